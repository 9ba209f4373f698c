/*
 * One drawable piece of a laser. It draws either as a static sprite through the base entity or,
 * when built with animated true, as a three-frame sprite cut from its texture. Copies from
 * getInstance keep the id, texture, speed, bounds and position. Those copies come from
 * constructors that leave animated false, so they always draw statically. Collisions do nothing.
 */
package com.nortevo.undetected.entity;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Array;
import com.nortevo.ge.entity.AbstractEntity;
import com.nortevo.ge.entity.AbstractEntityManager;
import com.nortevo.ge.entity.WorldObject;
import com.nortevo.ge.path.Node;
import com.nortevo.ge.setting.Settings;
import com.nortevo.ge.textures.AnimatedSprite;

public class LaserPart extends AbstractEntity
{

    /**
     * Set only by the constructor that takes a flag; anim is created only when that flag is true,
     * and render reads anim only in that case.
     */
    private boolean       animated;
    private AnimatedSprite anim;

    public LaserPart(final int id, final Texture texture, final float speed, final Rectangle boundOffset, final float x, final float y, final Node goalNode)
    {
        super(id, texture, speed, boundOffset, x, y, goalNode);
    }

    public LaserPart(final int id, final Texture texture, final float speed, final Rectangle boundOffset, final float x, final float y)
    {
        super(id, texture, speed, boundOffset, x, y);
    }

    public LaserPart(final int id, final Texture texture, final float speed, final float x, final float y)
    {
        // Bounds are a band one tile wide and 12 high, offset 4 up; with a 32-pixel tile that is x
        // 0 to 32 and y 4 to 16.
        super(id, texture, speed, new Rectangle(0, 4, Settings.getTileSize(), 12), x, y);
    }

    /**
     * Three frames side by side in the texture, each one tile square, shown 1/3 second each.
     */
    public LaserPart(final int id, final Texture texture, final float speed, final float x, final float y, final boolean animated)
    {
        super(id, texture, speed, new Rectangle(0, 4, Settings.getTileSize(), 12), x, y);
        this.animated = animated;
        if (animated)
        {
            final Array<TextureRegion> frames = new Array<TextureRegion>();

            // The frames are cut at x offsets 0, one tile and two tiles, e.g. 0, 32 and 64 for a
            // 32-pixel tile. The texture must therefore be at least three tiles wide and one tile
            // high.
            final TextureRegion frame1 = new TextureRegion(texture);
            frame1.setRegion(0, 0, Settings.getTileSize(), Settings.getTileSize());
            frames.add(frame1);

            final TextureRegion frame2 = new TextureRegion(texture);
            frame2.setRegion(Settings.getTileSize(), 0, Settings.getTileSize(), Settings.getTileSize());
            frames.add(frame2);

            final TextureRegion frame3 = new TextureRegion(texture);
            frame3.setRegion(2 * Settings.getTileSize(), 0, Settings.getTileSize(), Settings.getTileSize());
            frames.add(frame3);

            // NORMAL mode plays the three frames once, about one second in all, then holds the
            // last frame.
            anim = new AnimatedSprite(new Animation(1f / 3f, frames), Animation.PlayMode.NORMAL);
        }
    }

    public LaserPart(final int id, final Texture texture, final float speed, final Rectangle boundOffset)
    {
        super(id, texture, speed, boundOffset);
    }

    public LaserPart(final int id, final Texture texture, final float speed)
    {
        super(id, texture, speed);
    }

    @Override
    public void onCollide(final WorldObject wo, final AbstractEntityManager entityManager)
    {

    }

    @Override
    public void render(final SpriteBatch sb)
    {
        if (animated)
        {
            // The animation is drawn from the entity's corner position, not from the bounds
            // offset.
            anim.render(sb, pos.x, pos.y);
        }
        else
        {
            super.render(sb);
        }
    }

    @Override
    public AbstractEntity getInstance(final float x, final float y)
    {
        return new LaserPart(id, texture, speed, boundOffset, x, y);
    }

    @Override
    public AbstractEntity getInstance(final float x, final float y, final Node goalNode)
    {
        return new LaserPart(id, texture, speed, boundOffset, x, y, goalNode);
    }

}
