/*
 * Holds a main level number, a mini level number and its map; getInstance returns a copy with a
 * new GameMap loaded from the same file, so each play starts from the file's state.
 */
package com.nortevo.undetected.level;

import com.nortevo.undetected.map.GameMap;

public class Level {

	private final int level;
	private final int miniLevel;
	private final GameMap map;
	
	public Level(int level, int miniLevel, GameMap map) {
		this.level = level;
		this.miniLevel = miniLevel;
		this.map = map;
	}
	
	public int getMiniLevel() {
		return miniLevel;
	}
	
	public int getLevel() {
		return level;
	}
	
	public GameMap getMap() {
		return map;
	}
	
	public Level getInstance() {
		return new Level(level, miniLevel, new GameMap(map.getFileName()));
	}
	
}
