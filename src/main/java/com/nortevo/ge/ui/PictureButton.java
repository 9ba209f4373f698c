package com.nortevo.ge.ui;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;

/**
 * A texture drawn at x,y that can be pressed; the hit box is the texture's area unless a box
 * offset from x,y is given.
 */
public class PictureButton {
	private final Texture texture;
	private final float x, y;
	private final Rectangle hitBox;

	public PictureButton(Texture texture, float x, float y) {
		this(texture, x, y, 0, 0, texture.getWidth(), texture.getHeight());
	}

	public PictureButton(Texture texture, float x, float y, float hitX, float hitY, float hitWidth, float hitHeight) {
		this.texture = texture;
		this.x = x;
		this.y = y;
		// Fixed at construction in the same space as x,y; e.g. x 100 with hitX 10 puts the left
		// edge at 110.
		hitBox = new Rectangle(x + hitX, y + hitY, hitWidth, hitHeight);
	}

	/**
	 * x,y must be in the space the button is drawn in, e.g. world coordinates from
	 * unprojectCoordinates.
	 */
	public boolean isPressed(float x, float y) {
		return hitBox.contains(x, y);
	}

	public void render(SpriteBatch sb) {
		sb.draw(texture, x, y);
	}

	public Texture getTexture() {
		return texture;
	}
}
