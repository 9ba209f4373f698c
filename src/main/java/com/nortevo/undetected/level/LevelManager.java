/*
 * Keeps levels in a map keyed "main-mini", remembers the level being played and stores progress in
 * the "levelCompleted11" preference as a "main-mini" string. The first instance constructed
 * becomes the shared instance returned by getInstance. getLevel hands out fresh copies, and
 * setLevel opens a GameScreen for one. nextLevel updates the stored progress, then moves on
 * through setLevel.
 */
package com.nortevo.undetected.level;

import com.nortevo.ge.prefs.PrefManager;
import com.nortevo.ge.screen.ScreenManager;
import com.nortevo.undetected.map.GameMap;
import com.nortevo.undetected.screens.GameScreen;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class LevelManager {

	private static LevelManager instance;
	
	private final Map<String, Level> levels;
	
	private Level currentLevel;
	
	/**
	 * Only the first instance registers itself and loads the levels; any later instance keeps an
	 * empty map.
	 */
	public LevelManager() {
		levels = new HashMap<String, Level>();
		if(instance == null) {
			instance = this;
			loadLevels();
		}
	}
	
	private void loadLevels() {
		levels.put("1-1", new Level(1, 1, new GameMap("map1-1")));
		levels.put("1-2", new Level(1, 2, new GameMap("map1-2")));
		levels.put("1-3", new Level(1, 3, new GameMap("map1-3")));
		levels.put("1-4", new Level(1, 4, new GameMap("map1-4")));
		levels.put("1-5", new Level(1, 5, new GameMap("map1-5")));
		levels.put("1-6", new Level(1, 6, new GameMap("map1-6")));
		levels.put("1-7", new Level(1, 7, new GameMap("map1-7")));
		levels.put("1-8", new Level(1, 8, new GameMap("map1-8")));
		levels.put("1-9", new Level(1, 9, new GameMap("map1-9")));
		levels.put("1-10", new Level(1, 10, new GameMap("map1-10")));
	}
	
	/**
	 * Counts the keys whose part before the dash equals level; with the entries below, level 1
	 * gives 10.
	 */
	public int getMiniLevelCount(int level) {
		int ret = 0;
		Iterator<Map.Entry<String, Level>> it = levels.entrySet().iterator();
		while(it.hasNext()) {
			Map.Entry<String, Level> pairs = it.next();
			if(Integer.parseInt(pairs.getKey().split("-")[0]) == level) {
				ret++;
			}
		}
		return ret;
	}
	
	public boolean mainLevelUnlocked(int level) {
		// Reads the stored "main-mini" progress; a main level is unlocked when it is at most the
		// stored main number.
		String []split = PrefManager.getString("levelCompleted11").split("-");
		int main = Integer.parseInt(split[0]);
		System.out.println(main + " " +level);
		return level <= main;
	}
	
	/**
	 * Compares only the stored mini number, whichever main level the caller is asking about.
	 */
	public boolean miniLevelUnlocked(int mini) {
		String []split = PrefManager.getString("levelCompleted11").split("-");
		int min = Integer.parseInt(split[1]);
		return mini <= min;
	}
	
	
	public int getMainLevelCount() {
		// Starts at 1, so an empty map still reports one main level.
		int highest = 1;
		Iterator<Map.Entry<String, Level>> it = levels.entrySet().iterator();
		while(it.hasNext()) {
			Map.Entry<String, Level> pairs = it.next();
			int level = Integer.parseInt(pairs.getKey().split("-")[0]);
			if(level > highest) {
				highest = level;
			}
		}
		return highest;
	}
	
	public Level getLevel(String key) {
		Level level = levels.get(key);
		// Returns a copy on each call, so every caller gets its own freshly loaded map.
		if(level != null) return level.getInstance();
		return null;
	}
	
	public void setLevel(Level level) {
		// The screen is built before currentLevel is assigned, so during GameScreen construction
		// getCurrentLevel still returns the previous level.
		ScreenManager.setScreen(new GameScreen(level));
		currentLevel = level;
	}
	
	public boolean nextLevelExists() {
		// Looks for the next mini level first, then mini level 1 of the next main level; from 1-10
		// it tries 1-11, then 2-1.
		Level level = getLevel(currentLevel.getLevel() + "-" + (currentLevel.getMiniLevel() + 1));
		if(level != null) return true;
		else {
			level = getLevel((currentLevel.getLevel() + 1) + "-1");
			if(level != null) return true;
		}
		return false;
	}
	
	public void nextLevel() {		
		if(currentLevel != null) {
			String []split = PrefManager.getString("levelCompleted11").split("-");
			int main = Integer.parseInt(split[0]);
			int mini = Integer.parseInt(split[1]);
			// Progress moves by one mini level only when finishing the newest level of the stored
			// main level; with "1-3" stored, finishing 1-3 saves "1-4", while replaying 1-2
			// changes nothing.
			if(mini < currentLevel.getMiniLevel() + 1 && main == currentLevel.getLevel()) PrefManager.putEncodedString("levelCompleted11", main + "-" + (mini+1));
			Level level = getLevel(currentLevel.getLevel() + "-" + (currentLevel.getMiniLevel() + 1));
			if(level != null) {
				setLevel(level);
			} else {
				level = getLevel((currentLevel.getLevel() + 1) + "-1");
				if(level != null) {
					// On entering a new main level, progress becomes "main-1" only when the stored
					// main number is behind it.
					if(main < currentLevel.getLevel() + 1) {
						PrefManager.putEncodedString("levelCompleted11", (currentLevel.getLevel() + 1) + "-1");
					}
					setLevel(level);
				}
			}
		}
	}
	
	public void restartLevel() {
		// Loads a fresh copy under the same key, so the map starts over from its file.
		setLevel(getLevel(currentLevel.getLevel() + "-" + (currentLevel.getMiniLevel())));
	}
	
	public Level getCurrentLevel() {
		return currentLevel;
	}
	
	public static LevelManager getInstance() {
		return instance;
	}
	
}
