package com.nortevo.ge.tile;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

/**
 * Holds the tile prototypes; the one created last is the instance.
 */
public abstract class TileManager {
	private static TileManager instance;
	public static TextureRegion tileset;

	protected final Array<Tile> tiles = new Array<Tile>();

	public TileManager() {
		// Constructing any TileManager replaces the shared instance.
		instance = this;
	}

	public static TileManager getInstance() {
		return instance;
	}

	/**
	 * Tiles are kept in id order, so the id is the index.
	 */
	public Tile getTile(int id) {
		// An id past the loaded tiles throws IndexOutOfBoundsException.
		return tiles.get(id);
	}

	public abstract void loadTiles();
}
