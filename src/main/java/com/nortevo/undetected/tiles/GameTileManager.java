/*
 * Registers the 32 tile types, ids 0 to 31, into the inherited tiles list, adding them in id order
 * so each id matches its position in the order they are added. Most tiles collide; the optional
 * Rectangle sets a collision area inside the tile, and tiles without one fall back to the base
 * Tile's default. The tileset texture is loaded statically when the class initialises.
 */
package com.nortevo.undetected.tiles;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.nortevo.ge.setting.Settings;
import com.nortevo.ge.tile.TileManager;

public class GameTileManager extends TileManager {

    /**
     * Loaded in a static initialiser, so this class must not be loaded before Gdx.files is
     * available.
     */
    private static final TextureRegion tileset = new TextureRegion(new Texture(Gdx.files.internal("tileset.png")));

    @Override
    public void loadTiles() {
        // A strip the full tile width and 15 high starting at tileSize-15; with a tile size of 64
        // it spans y 49 to 64.
        tiles.add(new GameTile(0,"Turn Right",true,new Rectangle(0,Settings.getTileSize()-15,Settings.getTileSize(),15)));
        tiles.add(new GameTile(1,"Turn Left",true,new Rectangle(0,Settings.getTileSize()-15,Settings.getTileSize(),15)));
        // A 20-wide strip along the left edge at full height; tile 3 mirrors it at x =
        // tileSize-20.
        tiles.add(new GameTile(2,"Wall left",true,new Rectangle(0,0,20,Settings.getTileSize())));
        tiles.add(new GameTile(3,"Wall Right",true,new Rectangle(Settings.getTileSize()-20,0,20,Settings.getTileSize())));
        // No offset is given, so the three-argument constructor applies the base Tile's default
        // bounds.
        tiles.add(new GameTile(4,"",true));
        tiles.add(new GameTile(5,"Facing Wall",true,new Rectangle(0,Settings.getTileSize()-15,Settings.getTileSize(),15)));
        tiles.add(new GameTile(6,"Facing Wall With Mark",true,new Rectangle(0,Settings.getTileSize()-15,Settings.getTileSize(),15)));
        tiles.add(new GameTile(7,"Turn Wall Right",true,new Rectangle(0,Settings.getTileSize()-15,Settings.getTileSize(),15)));
        // Only a 20-by-15 corner at the top right collides; tile 9 uses the matching top-left
        // corner and tile 10 the top right again.
        tiles.add(new GameTile(8,"Turn Wall Left",true,new Rectangle(Settings.getTileSize()-20,Settings.getTileSize()-15,20,15)));
        tiles.add(new GameTile(9,"",true,new Rectangle(0,Settings.getTileSize()-15,20,15)));
        tiles.add(new GameTile(10,"",true,new Rectangle(Settings.getTileSize()-20,Settings.getTileSize()-15,20,15)));
        tiles.add(new GameTile(11,"",true));
        tiles.add(new GameTile(12,"",true));
        tiles.add(new GameTile(13,"",true));
        tiles.add(new GameTile(14,"",true));
        tiles.add(new GameTile(15,"",true,new Rectangle(0,0,20,Settings.getTileSize())));
        tiles.add(new GameTile(16,"",true));
        tiles.add(new GameTile(17,"",true));
        tiles.add(new GameTile(18,"",true));
        tiles.add(new GameTile(19,"",true));
        tiles.add(new GameTile(20, "", true));
        tiles.add(new GameTile(21, "", true));
        tiles.add(new GameTile(22, "", true));
        tiles.add(new GameTile(23, "", true));
        tiles.add(new GameTile(24, "", true));
        tiles.add(new GameTile(25, "", true,new Rectangle(0,Settings.getTileSize()-15,Settings.getTileSize(),15)));
        // Marked as colliding but with a zero-size area.
        tiles.add(new GameTile(26, "", true,new Rectangle(0,0,0,0)));
        // Tiles 27 and 29 are the only ones here that do not collide.
        tiles.add(new GameTile(27, "", false));
        tiles.add(new GameTile(28,"",true));
        tiles.add(new GameTile(29, "", false));
        tiles.add(new GameTile(30, "", true));
        tiles.add(new GameTile(31, "", true));
    }

}
