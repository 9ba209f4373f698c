/*
 * A map that reads the entity and light sections of a map file, fills a GameEntityManager and
 * counts blueprints. setEntityManager supplies a GameEntityManager, and loadExtras casts to that
 * type to set the player. Entity lines create keys, lasers, the player or static entities from
 * AbstractEntityManager. After loading, onDoneLoading sets entity paths and then computes laser
 * parts.
 */
package com.nortevo.undetected.map;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.nortevo.ge.camera.OrthoCamera;
import com.nortevo.ge.entity.AbstractEntity;
import com.nortevo.ge.entity.AbstractEntityManager;
import com.nortevo.ge.light.Light;
import com.nortevo.ge.map.Map;
import com.nortevo.ge.path.Node;
import com.nortevo.undetected.entity.GameEntityManager;
import com.nortevo.undetected.entity.Key;
import com.nortevo.undetected.entity.Laser;
import com.nortevo.undetected.entity.Player;

import java.io.BufferedWriter;
import java.io.IOException;

public class GameMap extends Map {

	private int blueprintCount;
	
	public GameMap(String filename, String tilesetPath, int width, int height) {
		super(filename, tilesetPath, width, height);
		// Walkable cells are set in the path finder once the base class has finished building the
		// map.
		pathFinder.setWalkables();
	}

	public GameMap(String filename) {
		super(filename);
		pathFinder.setWalkables();
	}

	protected void saveExtras(BufferedWriter bw) throws IOException {
		
	}

	/**
	 * Index i points at the current line; an [ENTITIES] section is read first, and [LIGHTS] is
	 * then checked at the line after it.
	 */
	protected void loadExtras(Array<String> mapInfo, int i) {
		String line = mapInfo.get(i);
		if(line.equalsIgnoreCase("[ENTITIES]")) {
			i++;
			line = mapInfo.get(i);
			while(!line.equalsIgnoreCase("[END ENTITIES]")) {
				// Fields are id, x and y, plus two more on five-field lines: floats for a key's
				// door position, or integer node coordinates for a goal.
				String []split = line.split(" ");
				int id = Integer.parseInt(split[0]);
				float x = Float.parseFloat(split[1]);
				float y = Float.parseFloat(split[2]);
				Node goal = null;
				Vector2 doorPos = null;
				if(split.length == 5) {
					if(id == 2) { //Key
						doorPos = new Vector2(Float.parseFloat(split[3]), Float.parseFloat(split[4]));
					} else {
						goal = new Node(Integer.parseInt(split[3]), Integer.parseInt(split[4]));
					}
				}
				if(id == 2) { //If its a key
					entityManager.addEntity(new Key(x, y, doorPos));
				} else if(id == 9) { //Laser
					// Laser lines carry at least ten fields: a unique id, start and end
					// coordinates, and active and rest values.
					int uniqueId = Integer.parseInt(split[3]);
					int startX = Integer.parseInt(split[4]);
					int startY = Integer.parseInt(split[5]);
					int endX = Integer.parseInt(split[6]);
					int endY = Integer.parseInt(split[7]);
					int active = Integer.parseInt(split[8]);
					int rest = Integer.parseInt(split[9]);
					entityManager.addEntity(new Laser(uniqueId, new Vector2(startX, startY), new Vector2(endX, endY), this, active, rest));
				} else if(id == -1) {
					if(goal != null) {
						((GameEntityManager)entityManager).setPlayer(new Player(x, y, goal));
					} else {
						((GameEntityManager)entityManager).setPlayer(new Player(x, y));
					}
				} else {
					// Ids 3 to 6 are the blueprint ids also used in Player.onCollide; each one
					// adds to the count returned by getBlueprintCount.
					if(id == 3 || id == 4 || id == 5 || id == 6) blueprintCount++;
					if(goal != null) {
						entityManager.addEntity(AbstractEntityManager.getStaticEntity(id, x, y, goal));
					} else {
						entityManager.addEntity(AbstractEntityManager.getStaticEntity(id, x, y));
					}
				}
				i++;
				line = mapInfo.get(i);
			}
			// Steps past the end marker so a [LIGHTS] header on the next line can be read.
			i++;
			line = mapInfo.get(i);
		}
		if(line.equalsIgnoreCase("[LIGHTS]")) {
			i++;
			line = mapInfo.get(i);
			while(!line.equalsIgnoreCase("[END LIGHTS]")) {
				String []split = line.split(" ");
				// Field 0 of a light line is not read; x, y, size and the flicker flag follow.
				float x = Float.parseFloat(split[1]);
				float y = Float.parseFloat(split[2]);
				float size = Float.parseFloat(split[3]);
				boolean flicker = Boolean.parseBoolean(split[4]);
				lightManager.addLight(new Light(x, y, size, flicker));
				i++;
				line = mapInfo.get(i);
			}
			return;
		}
	}
	
	public void setPaths() {
		entityManager.setAllPaths(this);
	}
	
	public void update(float x, float y) {
		entityManager.update(x, y);
	}
	
	public void render(SpriteBatch sb, OrthoCamera camera, Vector2 area) {
		super.render(sb, camera, area);
		entityManager.render(sb, area.x, area.y);
	}

	protected void setEntityManager() {
		this.entityManager = new GameEntityManager(this);
	}

	protected void onDoneLoading() {
		// Paths are set before laser parts are calculated, once every entity from the file exists.
		setPaths();
		for(AbstractEntity e : entityManager.getEntitiesInGame()) {
			if(e instanceof Laser) {
				((Laser)e).calculateLaserParts();
			}
		}
	}
	
	public GameMap getCopy() {
		// Builds a new map from the file name, so the copy reloads from the file instead of
		// sharing this map's entities.
		return new GameMap(filename);
	}
	
	public int getBlueprintCount() {
		return blueprintCount;
	}

}
