package com.nortevo.ge.sound;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;

import java.util.HashMap;

public class SoundManager {
	private static final SoundManager instance = new SoundManager();

	private final HashMap<String, Sound> sounds = new HashMap<String, Sound>();

	public static SoundManager getInstance() {
		return instance;
	}

	public void loadSound(String key, String path) {
		sounds.put(key, Gdx.audio.newSound(Gdx.files.internal(path)));
	}

	public void playSound(String key) {
		// The key must have been loaded; an unknown key throws NullPointerException.
		sounds.get(key).play();
	}

	/**
	 * Starts the sound looping and returns it, so the caller can stop it or loop it again.
	 */
	public Sound loopSound(String key) {
		Sound sound = sounds.get(key);
		// Each call starts another looping instance; stop on the returned Sound stops all of them.
		sound.loop();
		return sound;
	}
}
