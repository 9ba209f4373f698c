/*
 * Holds a tile map as two grids, ground and top, indexed [x][y] in tile units, and draws only the
 * cells near a given position. A map is either read from a text file or built empty at a given
 * size, and saveMap writes it back in the same format. Subclasses supply the entity manager,
 * per-frame update, an extras section of the file and a hook that runs once loading is done. Tile
 * lookups by position turn pixels into cells by integer division by the tile size, and setters
 * place a fresh tile instance at that cell's pixel origin.
 */
package com.nortevo.ge.map;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.nortevo.ge.camera.OrthoCamera;
import com.nortevo.ge.entity.AbstractEntityManager;
import com.nortevo.ge.input.TextInput;
import com.nortevo.ge.light.LightManager;
import com.nortevo.ge.path.PathFinder;
import com.nortevo.ge.setting.Settings;
import com.nortevo.ge.tile.Tile;
import com.nortevo.ge.tile.TileManager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;

public abstract class Map {
	protected Tile[][] groundTiles, topTiles;
	protected String filename;
	protected int width, height;
	protected AbstractEntityManager entityManager;
	public String tilesetPath;
	public PathFinder pathFinder;
	
	protected LightManager lightManager;
	private boolean lightingEnabled = true;
	
	/**
	 * Order matters here: loadMap must run before the PathFinder is built, because it is loadMap
	 * that sets width and height. setEntityManager runs while the superclass constructor is still
	 * running, so field initialisers in the subclass have not run yet.
	 */
	public Map(String filename){
		this.filename = filename;
		setEntityManager();
		lightManager = new LightManager();
		loadMap(filename);
		pathFinder = new PathFinder(this, getWidth(), getHeight());
		onDoneLoading();
	}
	
	/**
	 * Builds an empty map of the given size in which every cell is null, and loads the tileset and
	 * tiles the same way loadMap does.
	 */
	public Map(String filename, String tilesetPath, int width, int height){
		this.width = width;
		this.height = height;
		this.tilesetPath = tilesetPath;
		groundTiles = new Tile[width][height];
		topTiles = new Tile[width][height];
		Tile.tileset = new TextureRegion(new Texture(Gdx.files.internal(tilesetPath)));
		TileManager.tileset = new TextureRegion(new Texture(Gdx.files.internal(tilesetPath)));
		TileManager.getInstance().loadTiles();
		
		this.filename = filename;
		pathFinder = new PathFinder(this, getWidth(), getHeight());
		setEntityManager();
		lightManager = new LightManager();
		onDoneLoading();
	}
	
	public void render(SpriteBatch sb, OrthoCamera camera, Vector2 area){
		if(lightingEnabled)
			lightManager.render(sb, camera);
		else{
			sb.setProjectionMatrix(camera.combined);
			sb.begin();
		}
		
		Array<Tile> ground = getGroundTilesOnScreen(area), top = getTopTilesOnScreen(area);
		// Ground tiles are drawn before top tiles so that the top layer covers the ground layer.
		for(Tile t : ground){
			if(t.getTexture() != null)
				t.render(sb);
		}
		
		for(Tile t : top){
			if(t.getTexture() != null)
				t.render(sb);
		}
		
	}
	
	public abstract void update(float dt, float shakeX);
	
	public void setLightingEnabled(boolean b){
		lightingEnabled = b;
	}
	public LightManager getLightManager(){
		return lightManager;
	}
	public String getFileName(){
		return filename;
	}
	
	public int getWidth(){
		return width;
	}
	
	public int getHeight(){
		return height;
	}
	
	public PathFinder getPathFinder(){
		return pathFinder;
	}
	
	public AbstractEntityManager getEntityManager(){
		return entityManager;
	}
	
	public Tile getGroundTileF(Vector2 pos){
		// The pixel position is cast to int and then divided, so with a tile size of 32 the
		// position (70, 10) reads cell (2, 0). A cell outside the grid throws an index exception.
		return groundTiles[(int)pos.x/Settings.getTileSize()][(int)pos.y/Settings.getTileSize()];
	}
	
	public Tile getGroundTileI(int x, int y){
		return groundTiles[x][y];
	}
	
	public Tile getTopTileF(Vector2 pos){
		return topTiles[(int)pos.x/Settings.getTileSize()][(int)pos.y/Settings.getTileSize()];
	}
	
	public Tile getTopTileI(int x, int y){
		return topTiles[x][y];
	}
	
	public void setGroundTileF(Tile t, Vector2 pos){
		int x = (int)pos.x/Settings.getTileSize();
		int y = (int)pos.y/Settings.getTileSize();
		// The stored tile is a new instance placed at the cell's pixel origin and not the tile
		// passed in; passing null clears the cell.
		if(t != null)
			groundTiles[x][y] = t.getInstance(x*Settings.getTileSize(), y*Settings.getTileSize());
		else
			groundTiles[x][y] = null;
	}
	
	public void setGroundTileI(Tile t, int x, int y){
		if(t != null)
			groundTiles[x][y] = t.getInstance(x*Settings.getTileSize(), y*Settings.getTileSize());
		else
			groundTiles[x][y] = null;
	}
	
	public void setTopTileF(Tile t, Vector2 pos){
		int x = (int)pos.x/Settings.getTileSize();
		int y = (int)pos.y/Settings.getTileSize();
		if(t != null)
			topTiles[x][y] = t.getInstance(x*Settings.getTileSize(), y*Settings.getTileSize());
		else
			topTiles[x][y] = null;
	}
	
	public void setTopTileI(Tile t, int x, int y){
		if(t != null)
			topTiles[x][y] = t.getInstance(x*Settings.getTileSize(), y*Settings.getTileSize());
		else
			topTiles[x][y] = null;
	}
	
	/**
	 * Collects the non-null ground tiles in a window of cells centred on pos, four cells wider and
	 * taller than the settings width and height. For example, a width of 800 and a tile size of 32
	 * give 25 + 4 = 29 columns, and a pos x of 320 gives cell 10, so the window starts at column
	 * 10 - 14 = -4.
	 */
	public Array<Tile> getGroundTilesOnScreen(Vector2 pos){
		Array<Tile> ret = new Array<Tile>();
		int tilesX = Settings.getWidth()/Settings.getTileSize()+4;
		int tilesY = Settings.getHeight()/Settings.getTileSize()+4;
		
		int posTileX = (int)pos.x/Settings.getTileSize();
		int posTileY = (int)pos.y/Settings.getTileSize();
		Vector2 bottomLeft = new Vector2(posTileX-tilesX/2, posTileY-tilesY/2);
		
		for(int y = 0; y < tilesY; y++){
			for(int x = 0; x < tilesX; x++){
				// Cells of the window that fall outside the grid are skipped, so near an edge the
				// list is shorter. Tiles are added row by row, starting with the bottom row.
				if((((int)(bottomLeft.x+x) >= 0) && (int)(bottomLeft.y+y) >= 0)
						&& (((int)(bottomLeft.x+x) < width) && ((int)(bottomLeft.y+y) < height))){
					if(groundTiles[(int)(bottomLeft.x+x)][(int)(bottomLeft.y+y)] != null){
						ret.add(groundTiles[(int)(bottomLeft.x+x)][(int)(bottomLeft.y+y)]);
					}
				}
			}
		}
		return ret;
	}
	
	/**
	 * Works the same way as getGroundTilesOnScreen, but reads the top layer.
	 */
	public Array<Tile> getTopTilesOnScreen(Vector2 pos){
		Array<Tile> ret = new Array<Tile>();
		int tilesX = Settings.getWidth()/Settings.getTileSize()+4;
		int tilesY = Settings.getHeight()/Settings.getTileSize()+4;
		
		int posTileX = (int)pos.x/Settings.getTileSize();
		int posTileY = (int)pos.y/Settings.getTileSize();
		Vector2 bottomLeft = new Vector2(posTileX-tilesX/2, posTileY-tilesY/2);
		for(int y = 0; y < tilesY; y++){
			for(int x = 0; x < tilesX; x++){
				if((((int)(bottomLeft.x+x) >= 0) && (int)(bottomLeft.y+y) >= 0)
						&& (((int)(bottomLeft.x+x) < width) && ((int)(bottomLeft.y+y) < height))){
					if(topTiles[(int)(bottomLeft.x+x)][(int)(bottomLeft.y+y)] != null){
						ret.add(topTiles[(int)(bottomLeft.x+x)][(int)(bottomLeft.y+y)]);
					}
				}
			}
		}
		
		return ret;
	}
	
	public void loadMap(String filename){
		Array<String> mapInfo = new Array<String>();
		try{
			String line;
			// Reads maps/<filename>.map from internal files and drops blank lines. Any read
			// failure is rethrown as a GdxRuntimeException that names the map.
			FileHandle fh = Gdx.files.internal("maps/"+filename+".map");
			Reader read = fh.reader();
			BufferedReader br = new BufferedReader(read);
			while((line = br.readLine()) != null){
				if(!line.equalsIgnoreCase(""))
					mapInfo.add(line);
			}
			br.close();
			read.close();
		}catch(Exception e){
			throw new GdxRuntimeException("Map "+filename+" could not be read", e);
		}
		
		// The first line must be "width height tilesetPath", separated by single spaces.
		String[] dim = mapInfo.get(0).split(" ");
		width = Integer.parseInt(dim[0]);
		height = Integer.parseInt(dim[1]);
		tilesetPath = dim[2];
		
		groundTiles = new Tile[width][height];
		topTiles = new Tile[width][height];
		Tile.tileset = new TextureRegion(new Texture(Gdx.files.internal(tilesetPath)));
		TileManager.tileset = new TextureRegion(new Texture(Gdx.files.internal(tilesetPath)));
		// The tiles must be loaded before the layers are parsed, because every id below is looked
		// up through getTile.
		TileManager.getInstance().loadTiles();
		
		int i = 0, j = 0, y = 0, index = 2;
		String line;
		// The section headers are matched without regard to case. If the second line is not the
		// ground header, no layer is read and every cell stays null.
		if(mapInfo.get(1).equalsIgnoreCase("[GROUND LAYER]")){
			line = mapInfo.get(2);
			while(!line.equalsIgnoreCase("[TOP LAYER]")){
				String[] split = line.split(" ");
				for(i = 0; i < split.length; i++){
					// Each row is one y value and each column is one x value, and -1 marks an
					// empty cell. A row longer than width, or more rows than height, throws an
					// index exception.
					if(Integer.parseInt(split[i]) != -1){
						groundTiles[i][y] = TileManager.getInstance().getTile(Integer.parseInt(split[i])).
								getInstance(i*Settings.getTileSize(), y*Settings.getTileSize());
					}
				}
				y++;
				index++;
				// If the closing header is missing, reading goes past the last line and Array.get
				// throws.
				line = mapInfo.get(index);
			}
			
			if(line.equalsIgnoreCase("[TOP LAYER]")){
				y = 0;
				index++;
				line = mapInfo.get(index);
				while(!line.equalsIgnoreCase("[EXTRAS]")){
					String[] split = line.split(" ");
					for(j = 0; j < split.length; j++){
						if(Integer.parseInt(split[j]) != -1)
							topTiles[j][y] = TileManager.getInstance().getTile(Integer.parseInt(split[j])).
								getInstance(j*Settings.getTileSize(), y*Settings.getTileSize());
					}
					y++;
					index++;
					line = mapInfo.get(index);
				}
			}
			if(line.equalsIgnoreCase("[EXTRAS]")){
				index++;
				// index now points to the first line after [EXTRAS], and loadExtras receives all
				// the remaining lines from there.
				loadExtras(mapInfo, index);
			}
		}		
	}
	
	public void saveMap(){
		try{
			int x, y, id;
			// Saves to external storage under maps/ and creates the folder and file if needed.
			// writer(false) overwrites any existing content.
			FileHandle fh = Gdx.files.external("maps/");
			if(!fh.exists()) fh.mkdirs();
			
			fh = Gdx.files.external("maps/"+filename+".map");
			if(!fh.exists()) fh.file().createNewFile();
			
			Writer writer = fh.writer(false);
			BufferedWriter bw = new BufferedWriter(writer);

			bw.write(width+" "+height+" "+tilesetPath);
			bw.newLine();
			
			/* Ground Layer */
			bw.write("[GROUND LAYER]");
			bw.newLine();
			for(y = 0; y < height; y++){
				for(x = 0; x < width; x++){
					id = -1;
					if(groundTiles[x][y] != null)
						id = groundTiles[x][y].getId();
					// Each id is followed by a space. The trailing space is harmless when reading
					// back, because split drops trailing empty strings.
					bw.write(id+" ");
				}
				bw.newLine();
			}
			// This blank line separates the sections for readability; loadMap ignores blank lines.
			bw.newLine();
			
			/* Top Layer */
			bw.write("[TOP LAYER]");
			bw.newLine();
			for(y = 0; y < height; y++){
				for(x = 0; x < width; x++){
					id = -1;
					if(topTiles[x][y] != null)
						id = topTiles[x][y].getId();
					bw.write(id+" ");
				}
				bw.newLine();
			}
			bw.write("[EXTRAS]");
			bw.newLine();
			// Whatever saveExtras writes sits between [EXTRAS] and [END], where loadExtras will
			// find it.
			saveExtras(bw);
			bw.write("[END]");
			bw.newLine();			
			
			bw.close();
			writer.close();
			TextInput.showMessage("Map was saved as "+filename+".");
		}catch(IOException e){
			TextInput.showMessage("Map could not be saved as "+filename+".");
			e.printStackTrace();
		}
	}
	
	public void dispose(){
		lightManager.dispose();
	}
	
	public void resize(int width, int height){
		lightManager.resize(width, height);
	}
	
	/**
	 * Receives every non-blank line of the file and the index of the first line after [EXTRAS].
	 */
	protected abstract void loadExtras(Array<String> info, int index);
	protected abstract void saveExtras(BufferedWriter writer) throws IOException;
	/**
	 * Called as the last step of both constructors, after the tiles, the light manager and the
	 * path finder are in place.
	 */
	protected abstract void onDoneLoading();
	/**
	 * Called by both constructors and expected to assign entityManager.
	 */
	protected abstract void setEntityManager();
}
