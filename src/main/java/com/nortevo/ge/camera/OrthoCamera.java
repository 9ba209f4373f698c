package com.nortevo.ge.camera;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.nortevo.ge.setting.Settings;

public class OrthoCamera extends OrthographicCamera {

	/**
	 * Fits the settings' virtual size, with the view's bottom-left corner at 0,0.
	 */
	public void resize() {
		setToOrtho(false, Settings.getWidth(), Settings.getHeight());
	}

	/**
	 * Moves the centre of the view and updates the camera matrices straight away.
	 */
	public void setPosition(float x, float y) {
		position.set(x, y, 0);
		update();
	}

	/**
	 * The centre of the view in world coordinates.
	 */
	public Vector2 getPos() {
		return new Vector2(position.x, position.y);
	}

	/**
	 * Screen coordinates, with y down, to world coordinates under this camera.
	 */
	public Vector2 unprojectCoordinates(float x, float y) {
		Vector3 world = unproject(new Vector3(x, y, 0));
		return new Vector2(world.x, world.y);
	}
}
