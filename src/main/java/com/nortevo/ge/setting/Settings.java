/*
 * Global integer settings by name; the getters read the keys width, height and tilesize.
 */
package com.nortevo.ge.setting;

import java.util.HashMap;

public class Settings {
	private static final HashMap<String, Integer> settings = new HashMap<String, Integer>();

	public static void addSetting(String name, int value) {
		settings.put(name, value);
	}

	public static int getWidth() {
		// A key never added makes the unboxing throw.
		return settings.get("width");
	}

	public static int getHeight() {
		return settings.get("height");
	}

	public static int getTileSize() {
		return settings.get("tilesize");
	}
}
