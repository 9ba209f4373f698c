/*
 * A zero-speed entity type that ignores collisions. Its copies are placed either centred inside
 * the tile at the given corner, or at the exact point given when a goal node is supplied.
 */
package com.nortevo.undetected.entity;

import com.badlogic.gdx.graphics.Texture;
import com.nortevo.ge.entity.AbstractEntity;
import com.nortevo.ge.entity.AbstractEntityManager;
import com.nortevo.ge.entity.WorldObject;
import com.nortevo.ge.path.Node;
import com.nortevo.ge.setting.Settings;

public class Blueprint extends AbstractEntity
{

    public Blueprint(final int id, final Texture texture, final float speed)
    {
        super(id, texture, speed);
    }

    public Blueprint(final int id, final Texture texture, final float x, final float y)
    {
        super(id, texture, 0f, x, y);
    }

    public Blueprint(final int id, final Texture texture, final float x, final float y, final Node goalNode)
    {
        super(id, texture, 0f, x, y, goalNode);
    }

    @Override
    public void onCollide(final WorldObject wo, final AbstractEntityManager entityManager)
    {

    }

    /**
     * With a tile size of 32 and a 16-pixel texture at x 64, the copy's x is 16 + 64 - 8 = 72, so
     * the texture spans 72 to 88 around the tile centre at 80. The texture size halves use integer
     * division, so a 15-pixel width loses half a pixel.
     */
    @Override
    public AbstractEntity getInstance(final float x, final float y)
    {
        // Centers the blueprint texture within the tile
        return new Blueprint(id, texture, Settings.getTileSize() / 2 + x - texture.getWidth() / 2, Settings.getTileSize() / 2 + y - texture.getHeight() / 2);
    }

    /**
     * No centring in this variant: x and y are used exactly as given.
     */
    @Override
    public AbstractEntity getInstance(final float x, final float y, final Node goalNode)
    {
        return new Blueprint(id, texture, x, y, goalNode);
    }

}
