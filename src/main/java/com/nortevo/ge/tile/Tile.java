/*
 * Base for map cells: each tile cuts its picture from the shared tileset when constructed and
 * draws it at its position; subclasses define getInstance and how a tile reacts in onCollide.
 */
package com.nortevo.ge.tile;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.nortevo.ge.entity.AbstractEntity;
import com.nortevo.ge.entity.AbstractEntityManager;
import com.nortevo.ge.entity.WorldObject;
import com.nortevo.ge.setting.Settings;

/**
 * One map cell. Its picture is cell id of the tileset, counted row by row in tiles of the tile
 * size; only colliding tiles block entities.
 */
public abstract class Tile extends WorldObject {
	/**
	 * Must be set before tiles are built; a tile made while it is null keeps no picture.
	 */
	public static TextureRegion tileset;

	protected int id;
	protected String name;
	protected boolean collides;
	private TextureRegion texture;

	public Tile(int id, String name, boolean collides) {
		// Default bounds are one tile square at 0,0.
		super(0, 0, Settings.getTileSize(), Settings.getTileSize());
		init(id, name, collides);
	}

	public Tile(int id, String name, boolean collides, Rectangle boundOffset) {
		this(id, name, collides, boundOffset, 0, 0);
	}

	public Tile(int id, String name, boolean collides, Rectangle boundOffset, float x, float y) {
		super(x, y, boundOffset);
		init(id, name, collides);
	}

	private void init(int id, String name, boolean collides) {
		this.id = id;
		this.name = name;
		this.collides = collides;
		if(tileset != null) {
			int size = Settings.getTileSize();
			int columns = tileset.getRegionWidth() / size;
			// Example: a 128-wide tileset with tile size 32 has 4 columns, so id 6 is column 2,
			// row 1, cut at 64,32.
			texture = new TextureRegion(tileset, (id % columns) * size, (id / columns) * size, size, size);
		}
	}

	public int getId() {
		return id;
	}

	public boolean isCollidable() {
		return collides;
	}

	public TextureRegion getTexture() {
		return texture;
	}

	public void render(SpriteBatch sb) {
		sb.draw(texture, pos.x, pos.y);
	}

	public abstract Tile getInstance(float x, float y);
	public abstract void onCollide(AbstractEntity entity, AbstractEntityManager entityManager);
}
