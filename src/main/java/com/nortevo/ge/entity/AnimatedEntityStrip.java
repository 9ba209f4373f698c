/*
 * An entity whose texture is one horizontal strip of equal-width frames. Each constructor cuts the
 * strip into an animation, wraps it in an AnimatedSprite and sets width and height to the size of
 * one frame. Rendering draws the sprite's current frame at the entity's position.
 */
package com.nortevo.ge.entity;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Array;
import com.nortevo.ge.path.Node;
import com.nortevo.ge.setting.Settings;
import com.nortevo.ge.textures.AnimatedSprite;

public abstract class AnimatedEntityStrip extends AbstractEntity
{
    protected AnimatedSprite sprite;
    
    public AnimatedEntityStrip(int id, Texture texture, int frames, float speed, Rectangle boundOffset, float x, float y)
    {
        super(id, texture, speed, boundOffset, x, y);
        sprite = new AnimatedSprite(getAnimation(texture, frames));
        // This is integer division, so extra pixels are dropped: a 100-pixel strip with 3 frames
        // gives frames 33 pixels wide.
        this.width = texture.getWidth() / frames;
        this.height = texture.getHeight();
    }
    
    public AnimatedEntityStrip(int id, Texture texture, int frames, float speed, float x, float y)
    {
        super(id, texture, speed, x, y);
        sprite = new AnimatedSprite(getAnimation(texture, frames));
        this.width = texture.getWidth() / frames;
        this.height = texture.getHeight();
    }
    
    /**
     * With no bounds given, the bounds are one tile square at offset 0,0, and the entity starts at
     * 0,0.
     */
    public AnimatedEntityStrip(int id, Texture texture, int frames, float speed) { this(id, texture, frames, speed, new Rectangle(0, 0, Settings.getTileSize(), Settings.getTileSize()), 0, 0); }
    public AnimatedEntityStrip(int id, Texture texture, int frames, float speed, Rectangle boundOffset) { this(id, texture, frames, speed, boundOffset, 0, 0); }

    public AnimatedEntityStrip(int id, Texture texture, int frames, float speed, Rectangle boundOffset, float x, float y, Node goalNode)
    {
        super(id, texture, speed, boundOffset, x, y, goalNode);
        sprite = new AnimatedSprite(getAnimation(texture, frames));
        this.width = texture.getWidth() / frames;
        this.height = texture.getHeight();
    }
    
    public AnimatedEntityStrip(int id, Texture texture, int frames, float speed, float x, float y, Node goalNode)
    {
        super(id, texture, speed, x, y, goalNode);
        sprite = new AnimatedSprite(getAnimation(texture, frames));
        this.width = texture.getWidth() / frames;
        this.height = texture.getHeight();
    }
    
    @Override
    public void render(SpriteBatch sb) { sprite.render(sb, pos.x, pos.y); }
    
    protected Animation getAnimation(Texture texture, float time, int frames)
    {
        Array<TextureRegion> tr = new Array<>();
        // A new region is created after each add so every frame in the array is a separate object.
        // Reusing one region would leave every frame showing the last slice.
        TextureRegion textureRegion = new TextureRegion(texture);
        int width = texture.getWidth() / frames;
        int height = texture.getHeight();
        
        for(int i = 0; i < frames; i++)
        {
            // With 32-pixel frames, frame i = 2 starts at x = 64.
            textureRegion.setRegion(width * i, 0, width, height);
            tr.add(textureRegion);
            textureRegion = new TextureRegion(texture);
        }
        
        // time is how long each frame is shown.
        return new Animation(time, tr);
    }
    
    /**
     * The default frame duration is two thirds of a second.
     */
    protected Animation getAnimation(Texture texture, int frames) { return getAnimation(texture, 2.0f / 3.0f, frames); }
}
