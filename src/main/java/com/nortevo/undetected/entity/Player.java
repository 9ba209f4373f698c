/*
 * The player entity moves with the W, A, S and D keys each frame and reacts to collisions.
 * Touching a guard or laser part ends the run, touching the exit ends the level, and keys and
 * blueprints are taken out of the world into an inventory. The inventory is the state the methods
 * share: onCollide fills it, hasKey and unlockDoor read it and remove used keys, and getScoreCount
 * counts the blueprints in it.
 */
package com.nortevo.undetected.entity;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.utils.Array;
import com.nortevo.ge.entity.AbstractEntity;
import com.nortevo.ge.entity.AbstractEntityManager;
import com.nortevo.ge.entity.AnimatedEntity;
import com.nortevo.ge.entity.WorldObject;
import com.nortevo.ge.path.Node;
import com.nortevo.ge.screen.ScreenManager;
import com.nortevo.ge.setting.Settings;
import com.nortevo.ge.sound.SoundManager;
import com.nortevo.ge.textures.TextureManager;
import com.nortevo.undetected.level.LevelManager;
import com.nortevo.undetected.map.GameMap;
import com.nortevo.undetected.screens.EscapedScreen;
import com.nortevo.undetected.screens.GameOverScreen;
import com.nortevo.undetected.screens.GameScreen;
import com.nortevo.undetected.tiles.GameTile;

public class Player extends AnimatedEntity {
	
	/**
	 * Holds picked-up entities in pickup order; Key entries are used up by unlockDoor and
	 * Blueprint entries are counted by getScoreCount.
	 */
	private Array<AbstractEntity> inventory = new Array<AbstractEntity>();
	
	public Player() {
		// Id -1 is the same id GameMap.loadExtras reads for the player line; every constructor
		// passes the same texture and 150.0f value.
		super(-1, TextureManager.getInstance().getTexture("player"), 150.0f);
	}
	
	public Player(float x, float y) {
		super(-1, TextureManager.getInstance().getTexture("player"), 150.0f, x, y);
	}
	
	public Player(float x, float y, Node goalNode) {
		super(-1, TextureManager.getInstance().getTexture("player"), 150.0f, x, y, goalNode);
	}
	
	public void update() {
		super.update();
		// Each key is checked on its own, so holding two keys calls two moves in one frame, for
		// example A and W together move left and up.
		if(Gdx.input.isKeyPressed(Keys.A)) {
			moveLeft();
		}
		if(Gdx.input.isKeyPressed(Keys.D)) {
			moveRight();
		}
		if(Gdx.input.isKeyPressed(Keys.W)) {
			moveUp();
		}
		if(Gdx.input.isKeyPressed(Keys.S)) {
			moveDown();
		}
	}
	
	public void onCollide(WorldObject wo, AbstractEntityManager entityManager) {
		if(wo instanceof AbstractEntity) {
			AbstractEntity e = (AbstractEntity)wo;
			// Any guard or laser part ends the run, but only while a GameScreen is current,
			// because its camera is handed to the game-over screen.
			if(e instanceof GuardInterface || e instanceof LaserPart) {
				if(ScreenManager.getCurrent() instanceof GameScreen) {
					ScreenManager.setScreen(new GameOverScreen(LevelManager.getInstance().getCurrentLevel(), ((GameScreen)ScreenManager.getCurrent()).getCamera()));
				}
			}
			// The id picks the outcome: the exit builds an escaped screen from the current
			// GameScreen's level and camera.
			if(e.getId() == 1) { //Exit
				ScreenManager.setScreen(new EscapedScreen(((GameScreen)ScreenManager.getCurrent()).getLevel(), ((GameScreen)ScreenManager.getCurrent()).getCamera()));
			} else if(e.getId() == 2) { //Key
				SoundManager.getInstance().playSound("itemPickup");
				// The item leaves the entity manager so it is no longer in the world, while the
				// same object stays in the inventory where hasKey finds it by type.
				entityManager.removeEntity(e);
				addToInventory(e);
			} else if(e.getId() == 3 || e.getId() == 4 || e.getId() == 5 || e.getId() == 6) { //Blueprints
				SoundManager.getInstance().playSound("itemPickup");
				entityManager.removeEntity(e);
				addToInventory(e);
			}
		} else if(wo instanceof GameTile) {
			GameTile gt = (GameTile)wo;
			// A door opens only when a key is held, and unlockDoor also requires that key's door
			// position to match this tile's position.
			if(gt.getId() == 25 && hasKey()) { //Check for door
				unlockDoor(gt.getPos().x, gt.getPos().y);
			}
		}
	}
	
	public AbstractEntity getInstance(float x, float y) {
		return new Player(x, y);
	}
	
	public AbstractEntity getInstance(float x, float y, Node node) {
		return new Player(x, y, node);
	}

	/**
	 * Checks the Key type, not id 2, so only Key objects count.
	 */
	public boolean hasKey() {
		for(WorldObject wo : inventory) {
			if(wo instanceof Key) {
				return true;
			}
		}
		return false;
	}
	
	public void unlockDoor(float x, float y) {
		for(AbstractEntity e : inventory) {
			if(e instanceof Key) {
				Key key = (Key)e;
				// Uses exact float equality between the key's door position from the map file and
				// the tile position.
				if(key.getDoorPos().x == x && key.getDoorPos().y == y) {
					// The cast applies before the division, so a position of 70.5 with a tile size
					// of 32 gives cell 70 / 32 = 2.
					int x1 = (int)x / Settings.getTileSize();
					int y1 = (int)y / Settings.getTileSize();
					GameMap map = ((GameScreen)ScreenManager.getCurrent()).getLevel().getMap();
					map.setTopTileI(null, x1, y1);
					// The cell at y1 + 1 is also cleared when its top tile has id 26, so one key
					// clears both cells.
					if(map.getTopTileI(x1, y1 + 1).getId() == 26) map.setTopTileI(null, x1, y1 + 1);
					// The used key leaves the inventory, so each key opens one matching door.
					inventory.removeValue(e, false);
					SoundManager.getInstance().playSound("doorOpening");
				}
			}
		}
	}
	
	/**
	 * Counts Blueprint objects only, so three blueprints picked up give a score of 3.
	 */
	public int getScoreCount() {
		int ret = 0;
		for(WorldObject wo : inventory) {
			if(wo instanceof Blueprint) {
				ret++;
			}
		}
		return ret;
	}
	
	public void addToInventory(AbstractEntity e) {
		inventory.add(e);
	}
	
	public void removeFromInventory(AbstractEntity e) {
		inventory.removeValue(e, false);
	}
	
	/**
	 * Matches on entity id rather than type, so any held entity with that id counts.
	 */
	public boolean hasInInventory(int id) {
		for(AbstractEntity e : inventory) {
			if(e.getId() == id) {
				return true;
			}
		}
		return false;
	}
	
	public void clearInventory() {
		inventory.clear();
	}
	
}
