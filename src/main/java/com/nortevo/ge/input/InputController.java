package com.nortevo.ge.input;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.utils.Array;
import com.nortevo.ge.camera.OrthoCamera;
import com.nortevo.ge.screen.ScreenManager;

/**
 * Polled once per update by the current screen: Android's Back key, or Escape on the desktop,
 * goes to the screen's onBackPressed.
 */
public class InputController {
	/**
	 * Created on first use, which must come after Gdx.input exists.
	 */
	private static InputController instance;

	private final Array<MouseListener> listeners = new Array<MouseListener>();

	private InputController() {
		// Catching Back stops Android from handling the key itself, so it reaches checkInput.
		Gdx.input.setCatchKey(Keys.BACK, true);
	}

	public static InputController getInstance() {
		if(instance == null)
			instance = new InputController();
		return instance;
	}

	public void checkInput(OrthoCamera camera) {
		// Just-pressed fires once per press, not on every frame the key is held.
		if(Gdx.input.isKeyJustPressed(Keys.BACK) || Gdx.input.isKeyJustPressed(Keys.ESCAPE))
			ScreenManager.getCurrent().onBackPressed();
	}

	public void clearListeners() {
		listeners.clear();
	}

	public void clearProcessors() {
		Gdx.input.setInputProcessor(null);
	}
}
