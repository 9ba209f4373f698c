package com.nortevo.undetected.entity;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Rectangle;
import com.nortevo.ge.entity.AbstractEntity;
import com.nortevo.ge.entity.AbstractEntityManager;
import com.nortevo.ge.entity.WorldObject;
import com.nortevo.ge.path.Node;

/**
 * Plain entity that only carries texture, speed and bounds, and ignores collisions.
 */
public class GameEntity extends AbstractEntity
{

    /**
     * @param boundOffset Rectangle defining the bounds of this object
     * @param x           start pos x
     * @param y           start pos y
     * @param goalNode    goal node
     */
    public GameEntity(final int id, final Texture texture, final float speed, final Rectangle boundOffset, final float x, final float y, final Node goalNode)
    {
        super(id, texture, speed, boundOffset, x, y, goalNode);
    }

    /**
     * @param boundOffset Rectangle defining the bounds of this object
     * @param x           start pos x
     * @param y           start pos y
     */
    public GameEntity(final int id, final Texture texture, final float speed, final Rectangle boundOffset, final float x, final float y)
    {
        super(id, texture, speed, boundOffset, x, y);
    }

    /**
     * @param boundOffset Rectangle defining the bounds of this object
     */
    public GameEntity(final int id, final Texture texture, final float speed, final Rectangle boundOffset)
    {
        super(id, texture, speed, boundOffset);
    }

    /**
     * @param texture The texture of this Object
     */
    public GameEntity(final int id, final Texture texture, final float speed)
    {
        super(id, texture, speed);
    }

    @Override
    public void onCollide(final WorldObject wo, final AbstractEntityManager entityManager)
    {

    }

    /**
     * Copies id, texture, speed and bounds into a new entity at the given position.
     */
    @Override
    public AbstractEntity getInstance(final float x, final float y)
    {
        return new GameEntity(id, texture, speed, boundOffset, x, y);
    }

    @Override
    public AbstractEntity getInstance(final float x, final float y, final Node goalNode)
    {
        return new GameEntity(id, texture, speed, boundOffset, x, y, goalNode);
    }

}
