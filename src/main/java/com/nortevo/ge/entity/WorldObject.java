/*
 * Base for anything placed in the world, holding its current, last and desired positions, its size
 * and a bounds offset. setPos moves both the current and desired positions at once, while addPos
 * only moves the desired one. getBounds builds a new rectangle from the current position on every
 * call.
 */
package com.nortevo.ge.entity;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.nortevo.ge.setting.Settings;

public abstract class WorldObject
{
    protected final Vector2 pos;
    protected final Vector2 last;
    protected final Vector2 desired;
    protected float width, height;
    protected Rectangle boundOffset;
    
    /**
     * Set only by the constructor that takes a bounds rectangle, and chooses which size getBounds
     * uses.
     */
    private boolean edited;
    
    public WorldObject(float x, float y, float width, float height)
    {
        pos = new Vector2(x, y);
        last = new Vector2(x, y);
        desired = new Vector2(x, y);
        this.width = width;
        this.height = height;
        // The offset defaults to a tile-sized square, but bounds still use the width and height
        // passed in.
        boundOffset = new Rectangle(0, 0, Settings.getTileSize(), Settings.getTileSize());
    }
    
    public WorldObject(float x, float y, Rectangle boundOffset)
    {
        pos = new Vector2(x, y);
        last = new Vector2(x, y);
        desired = new Vector2(x, y);
        this.boundOffset = boundOffset;
        width = boundOffset.width;
        height = boundOffset.height;
        
        edited = true;
    }

    public void setPos(float x, float y)
    {
        desired.x = x;
        desired.y = y;
        pos.x = x;
        pos.y = y;
    }
    
    public void addPos(float x, float y)
    {
        desired.x += x;
        desired.y += y;
    }

    public Vector2 getPos() { return pos; }
    
    public float getWidth()   { return width; }
    public float getHeight()  { return height; }
        
    /**
     * With pos (10, 20) and offset (2, 4, 28, 28) from the rectangle constructor, this gives a
     * rectangle at (12, 24) sized 28 by 28.
     */
    public Rectangle getBounds() { return !edited ? new Rectangle(pos.x + boundOffset.x, pos.y + boundOffset.y, width, height) : new Rectangle(pos.x + boundOffset.x, pos.y + boundOffset.y, boundOffset.width, boundOffset.height); }
}
