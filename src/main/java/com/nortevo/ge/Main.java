/*
 * Bridges libGDX's lifecycle to whatever screen ScreenManager holds: each frame clears to black,
 * then updates and draws that screen with the one batch, and resize, pause, resume and dispose are
 * passed on only when a screen is set.
 */
package com.nortevo.ge;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.nortevo.ge.screen.Screen;
import com.nortevo.ge.screen.ScreenManager;
import com.nortevo.ge.textures.TextureManager;

/**
 * Base application: owns the one SpriteBatch and drives the current screen each frame.
 */
public class Main implements ApplicationListener {
	private SpriteBatch sb;

	@Override
	public void create() {
		sb = new SpriteBatch();
	}

	@Override
	public void render() {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		// Clearing happens first, so with no screen the frame is plain black.
		if(ScreenManager.getCurrent() == null)
			return;
		// update may set another screen; the one current afterwards is drawn.
		ScreenManager.getCurrent().update();
		ScreenManager.getCurrent().render(sb);
	}

	@Override
	public void resize(int width, int height) {
		Screen current = ScreenManager.getCurrent();
		if(current != null)
			current.resize(width, height);
	}

	@Override
	public void pause() {
		Screen current = ScreenManager.getCurrent();
		if(current != null)
			current.pause();
	}

	@Override
	public void resume() {
		Screen current = ScreenManager.getCurrent();
		if(current != null)
			current.resume();
	}

	@Override
	public void dispose() {
		Screen current = ScreenManager.getCurrent();
		if(current != null)
			current.dispose();
		// The screen is disposed before the batch and textures it may still use.
		sb.dispose();
		TextureManager.getInstance().dispose();
	}
}
