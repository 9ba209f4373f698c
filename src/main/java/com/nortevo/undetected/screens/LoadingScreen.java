/*
 * Shows a progress bar that grows by random steps, not by any loading work in this file, while two
 * coloured lights fade at random spots; then it hands the stored Level to LevelManager. create
 * builds the camera and asks for ads. update moves the bar and, once the bar covers the bar
 * texture's width, swaps the menu music for the game music. render draws only the filled part of
 * the bar. The camera is built in create, so create must run before update, render or resize.
 */
package com.nortevo.undetected.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.nortevo.ge.camera.OrthoCamera;
import com.nortevo.ge.input.InputController;
import com.nortevo.ge.screen.Screen;
import com.nortevo.ge.setting.Settings;
import com.nortevo.ge.textures.TextureManager;
import com.nortevo.ge.ui.FadingTexture;
import com.nortevo.undetected.MainGame;
import com.nortevo.undetected.level.Level;
import com.nortevo.undetected.level.LevelManager;

public class LoadingScreen implements Screen {

	private OrthoCamera camera;
	/**
	 * Textures are fetched when the object is constructed, not in create, so TextureManager must
	 * already hold these keys by then.
	 */
	private final Texture bg = TextureManager.getInstance().getTexture("bgMenu");
	private final Texture text = TextureManager.getInstance().getTexture("loadingText");
	private final Texture loadingBar = TextureManager.getInstance().getTexture("loadingBar");
	private final Texture loadingBarBg = TextureManager.getInstance().getTexture("loadingBarBg");
	private FadingTexture roamBlue = new FadingTexture(TextureManager.getInstance().getTexture("blueRoamLight"), 0, 0,
			0, 0.75f, 0.02f, 0.02f, 1);
	private FadingTexture roamRed = new FadingTexture(TextureManager.getInstance().getTexture("redRoamLight"), 0, 0,
			0, 0.75f, 0.02f, 0.02f, 0);
	
	/**
	 * Filled width in pixels. It can end up to 7 past the bar texture's width, because the last
	 * random step is added before the check in update runs again.
	 */
	private int amountLoaded = 0;
	
	private final Level level;
	
	public LoadingScreen(Level level) {
		this.level = level;
	}
	
	@Override
	public void create() {
		camera = new OrthoCamera();
		camera.setPosition(0, 0);
		camera.resize();
		randomizeBlueRoamPos();
		randomizeRedRoamPos();
		
		// Ads load only when a purchase system exists and "removeads" is not owned. A screen under
		// 1000 pixels wide gets the small bottom ad and any wider screen gets the large one;
		// dispose repeats this test.
		if (MainGame.iap != null && !MainGame.iap.alreadyPurchased("removeads")) {
			if (MainGame.popupAdController != null) {
				MainGame.popupAdController.loadAd();
			}
			
			if (MainGame.bottomAdControllerSmall != null && Gdx.graphics.getWidth() < 1000) {
				MainGame.bottomAdControllerSmall.loadAd();
			} else if (MainGame.bottomAdControllerLarge != null && Gdx.graphics.getWidth() >= 1000) {
				MainGame.bottomAdControllerLarge.loadAd();
			}
		}
	}

	@Override
	public void update() {
		InputController.getInstance().checkInput(camera);
		camera.update();
		
		roamBlue.update();
		roamRed.update();
		
		if (amountLoaded >= loadingBar.getWidth()) {
			if (MenuScreen.menuSound != null) {
				MenuScreen.menuSound.stop();
			}
			// The menu music is stopped before the level is set, and the game loop starts after
			// it.
			LevelManager.getInstance().setLevel(level);
			if (GameScreen.gameSound != null) {
				GameScreen.gameSound.loop();
			}
		} else if (MathUtils.random(0, 100) < 35) { 
			amountLoaded += MathUtils.random(1, 8);
		}
		
		if (roamBlue.getAlpha() <= 0) {
			randomizeBlueRoamPos();
		}

		if (roamRed.getAlpha() <= 0) {
			randomizeRedRoamPos();
		}
	}

	@Override
	public void render(SpriteBatch sb) {
		sb.setProjectionMatrix(camera.combined);
		sb.begin();

		sb.draw(bg, -1, -1);
		sb.draw(text, (Settings.getWidth() / 2) - (text.getWidth() / 2), (Settings.getHeight() / 2) + 50);
		sb.draw(loadingBarBg, (Settings.getWidth() / 2) - (loadingBarBg.getWidth() / 2), (Settings.getHeight() / 2) - (loadingBarBg.getHeight() / 2));
		// This source-region overload draws only the leftmost amountLoaded pixels at full height.
		// With amountLoaded at 120, only a 120-pixel strip shows.
		sb.draw(loadingBar, (Settings.getWidth() / 2) - (loadingBar.getWidth() / 2) + 2, (Settings.getHeight() / 2) - (loadingBar.getHeight() / 2) - 6, 0, 0, amountLoaded, loadingBar.getHeight());
	
		roamBlue.render(sb);
		roamRed.render(sb);
		
		sb.end();
	}

	/**
	 * With int arguments MathUtils.random is inclusive, so x falls in 0..width-245 and y in
	 * 0..height-245.
	 */
	private void randomizeBlueRoamPos() {
		roamBlue.setPos(MathUtils.random(0, Settings.getWidth() - 245),
				MathUtils.random(0, Settings.getHeight() - 245));
	}

	private void randomizeRedRoamPos() {
		roamRed.setPos(MathUtils.random(0, Settings.getWidth() - 245),
				MathUtils.random(0, Settings.getHeight() - 245));
	}
	
	@Override
	public void dispose() {
		InputController.getInstance().clearListeners();
		
		if (MainGame.iap != null && !MainGame.iap.alreadyPurchased("removeads")) {
			if (MainGame.bottomAdControllerSmall != null && Gdx.graphics.getWidth() < 1000) {
				MainGame.bottomAdControllerSmall.destroyAd();
			} else if (MainGame.bottomAdControllerLarge != null && Gdx.graphics.getWidth() >= 1000) {
				MainGame.bottomAdControllerLarge.destroyAd();
			}
		}
	}

	@Override
	public void resize(int width, int height) {
		camera.resize();
	}

	@Override
	public void onBackPressed() {
		
	}
	
	@Override
	public void pause() {
		
	}

	@Override
	public void resume() {
		
	}

}
