package com.nortevo.ge.image;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;

/* General interface for any generic image */
public interface Image {

	/**
	 * Called once per frame before render to advance any animation state.
	 */
	public void update();
	public void render(SpriteBatch sb, Vector2 pos);
}
