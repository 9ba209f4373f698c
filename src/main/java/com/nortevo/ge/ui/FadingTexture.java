/*
 * Pulses a texture's alpha between two bounds: update steps it, and render draws with it while
 * leaving the batch tint as it was.
 */
package com.nortevo.ge.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * A texture whose alpha rises by fadeInSpeed to maxAlpha, then falls by fadeOutSpeed to minAlpha,
 * and again, one step per update. Without a start alpha it starts at maxAlpha.
 */
public class FadingTexture {
	private final Texture texture;
	private float x, y;
	private final float minAlpha, maxAlpha, fadeInSpeed, fadeOutSpeed;
	private float alpha;
	private boolean fadingIn = true;

	public FadingTexture(Texture texture, float x, float y, float minAlpha, float maxAlpha, float fadeInSpeed, float fadeOutSpeed) {
		// fadingIn starts true, so the first update clamps at maxAlpha and turns to fading out.
		this(texture, x, y, minAlpha, maxAlpha, fadeInSpeed, fadeOutSpeed, maxAlpha);
	}

	public FadingTexture(Texture texture, float x, float y, float minAlpha, float maxAlpha, float fadeInSpeed, float fadeOutSpeed, float startAlpha) {
		this.texture = texture;
		this.x = x;
		this.y = y;
		this.minAlpha = minAlpha;
		this.maxAlpha = maxAlpha;
		this.fadeInSpeed = fadeInSpeed;
		this.fadeOutSpeed = fadeOutSpeed;
		alpha = startAlpha;
	}

	public void update() {
		if(fadingIn) {
			// Steps are per update, not per second, so the pulse rate follows the frame rate.
			// Example: max 1, min 0.2, fade-out 0.3 goes 1, 0.7, 0.4, then 0.2 clamped, and rises
			// again.
			alpha += fadeInSpeed;
			if(alpha >= maxAlpha) {
				alpha = maxAlpha;
				fadingIn = false;
			}
		} else {
			alpha -= fadeOutSpeed;
			if(alpha <= minAlpha) {
				alpha = minAlpha;
				fadingIn = true;
			}
		}
	}

	public void render(SpriteBatch sb) {
		// Copied so the later setColor restores the original tint; only alpha changes.
		Color c = sb.getColor().cpy();
		sb.setColor(c.r, c.g, c.b, alpha);
		sb.draw(texture, x, y);
		sb.setColor(c);
	}

	public float getAlpha() {
		return alpha;
	}

	public void setPos(float x, float y) {
		this.x = x;
		this.y = y;
	}
}
