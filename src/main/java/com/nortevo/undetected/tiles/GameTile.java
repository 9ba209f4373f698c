/*
 * Plain map tile type that does nothing on collision. Each registered GameTile works as a
 * prototype: getInstance copies its id, name, collision flag and bounds offset into a new tile at
 * the given position.
 */
package com.nortevo.undetected.tiles;

import com.badlogic.gdx.math.Rectangle;
import com.nortevo.ge.entity.AbstractEntity;
import com.nortevo.ge.entity.AbstractEntityManager;
import com.nortevo.ge.tile.Tile;

public class GameTile extends Tile {

    public GameTile(int id, String name, boolean collides) {
        super(id, name, collides);
    }
    public GameTile(int id, String name, boolean collides, Rectangle boundOffset) {
        super(id,name,collides,boundOffset);
    }

    public GameTile(int id, String name, boolean collides, Rectangle boundOffset, float x, float y) {
        super(id,name,collides,boundOffset,x,y);
    }

    /**
     * Entities touching this tile trigger no reaction; any effect of the collides flag comes from
     * the base Tile.
     */
    @Override
    public void onCollide(AbstractEntity entity, AbstractEntityManager entityManager) {

    }

    @Override
    public Tile getInstance(float x, float y) {
        // Copies the prototype's fields, so every placed tile of one type shares the same bounds
        // offset object.
        return new GameTile(id, name, collides, boundOffset, x, y);
    }
}
