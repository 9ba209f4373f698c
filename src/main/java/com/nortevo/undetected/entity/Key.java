/*
 * A zero-speed pickup entity that always uses id 2 and the "key" texture and remembers a door
 * position. Collisions are ignored. Copies from getInstance keep the door position and take a new
 * place.
 */
package com.nortevo.undetected.entity;

import com.badlogic.gdx.math.Vector2;
import com.nortevo.ge.entity.AbstractEntity;
import com.nortevo.ge.entity.AbstractEntityManager;
import com.nortevo.ge.entity.WorldObject;
import com.nortevo.ge.path.Node;
import com.nortevo.ge.textures.TextureManager;

public class Key extends AbstractEntity
{

    /**
     * Stored by reference, and getInstance hands the same Vector2 to every copy, so changing its
     * fields changes the door position for all of them.
     */
    private final Vector2 doorPos;

    public Key(final Vector2 doorPos)
    {
        super(2, TextureManager.getInstance().getTexture("key"), 0);
        this.doorPos = doorPos;
    }

    public Key(final float x, final float y, final Vector2 doorPos)
    {
        super(2, TextureManager.getInstance().getTexture("key"), 0, x, y);
        this.doorPos = doorPos;
    }

    public Key(final float x, final float y, final Node goalNode, final Vector2 doorPos)
    {
        super(2, TextureManager.getInstance().getTexture("key"), 0, x, y, goalNode);
        this.doorPos = doorPos;
    }

    @Override
    public void onCollide(final WorldObject wo, final AbstractEntityManager entityManager)
    {

    }

    public Vector2 getDoorPos()
    {
        return doorPos;
    }

    @Override
    public AbstractEntity getInstance(final float x, final float y)
    {
        // The prototype's own position is dropped; only x, y and the shared door vector are
        // carried over.
        return new Key(x, y, doorPos);
    }

    @Override
    public AbstractEntity getInstance(final float x, final float y, final Node goalNode)
    {
        return new Key(x, y, goalNode, doorPos);
    }

}
