package com.nortevo.ge.textures;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * Plays an animation of texture regions, advancing by the frame time on each render; loops unless
 * another play mode is given.
 */
public class AnimatedSprite {
	private final Animation<TextureRegion> animation;
	/**
	 * Each sprite keeps its own time, so sprites sharing one Animation play independently.
	 */
	private float stateTime;

	public AnimatedSprite(Animation<TextureRegion> animation) {
		this(animation, Animation.PlayMode.LOOP);
	}

	public AnimatedSprite(Animation<TextureRegion> animation, Animation.PlayMode playMode) {
		this.animation = animation;
		// The play mode is set on the Animation itself and so applies to every user of that
		// Animation.
		animation.setPlayMode(playMode);
	}

	public void render(SpriteBatch sb, float x, float y) {
		// Time advances only while the sprite is drawn, so a sprite that isn't rendered stays
		// paused.
		stateTime += Gdx.graphics.getDeltaTime();
		sb.draw(animation.getKeyFrame(stateTime), x, y);
	}
}
