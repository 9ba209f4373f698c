package com.nortevo.ge.prefs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Base64Coder;

/**
 * String preferences kept in libGDX Preferences; encoded values are stored in Base64 and decoded
 * by getString.
 */
public class PrefManager {
	/**
	 * All keys share this one preferences file.
	 */
	private static final String NAME = "com.nortevo.ge.prefs";

	private static Preferences getPrefs() {
		return Gdx.app.getPreferences(NAME);
	}

	public static boolean stringPrefExists(String key) {
		return getPrefs().contains(key);
	}

	public static void putEncodedString(String key, String value) {
		Preferences prefs = getPrefs();
		// flush writes the change to storage at once.
		prefs.putString(key, Base64Coder.encodeString(value));
		prefs.flush();
	}

	/**
	 * Expects a value written by putEncodedString; any other stored string is decoded as Base64
	 * anyway.
	 */
	public static String getString(String key) {
		return Base64Coder.decodeString(getPrefs().getString(key));
	}
}
