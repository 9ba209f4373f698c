/*
 * Shows the title menu with four stacked buttons over flashing and roaming lights, and starts the
 * menu music loop. update applies a 200 ms touch debounce, then hands the touched button's screen
 * to ScreenManager. Play goes straight to the mini level select for main level 1, and the other
 * buttons open how-to-play, settings or shop. Back exits the app.
 */
package com.nortevo.undetected.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.nortevo.ge.camera.OrthoCamera;
import com.nortevo.ge.input.InputController;
import com.nortevo.ge.screen.Screen;
import com.nortevo.ge.screen.ScreenManager;
import com.nortevo.ge.setting.Settings;
import com.nortevo.ge.sound.SoundManager;
import com.nortevo.ge.textures.TextureManager;
import com.nortevo.ge.ui.FadingTexture;
import com.nortevo.ge.ui.PictureButton;

public class MenuScreen implements Screen {

	/**
	 * Shared with other screens. create starts the loop only while this is null, so returning to
	 * the menu does not start a second loop, and LoadingScreen stops it before a level begins.
	 */
	public static Sound menuSound;
	private OrthoCamera camera;
	private long lastClick;

	private final Texture menuBg = TextureManager.getInstance().getTexture("bgMenu");
	private final Texture logo = TextureManager.getInstance().getTexture("logo");
	private final Texture colorBars = TextureManager.getInstance().getTexture("colorBars");
	
	/**
	 * Both flashes sit at half the screen height, 85 pixels to either side of the colour bars'
	 * left x.
	 */
	private FadingTexture blueFlash = new FadingTexture(TextureManager.getInstance().getTexture("blueFlash"), 
			(Settings.getWidth() / 2) - (colorBars.getWidth() / 2)+ 85, Settings.getHeight() / 2, 0.35f, 1, 0.15f, 0.02f);
	private FadingTexture redFlash = new FadingTexture(TextureManager.getInstance().getTexture("redFlash"), 
			(Settings.getWidth() / 2) - (colorBars.getWidth() / 2) - 85, Settings.getHeight() / 2, 0.35f, 1, 0.15f, 0.02f, 0.37f);
	
	private FadingTexture roamBlue = new FadingTexture(TextureManager.getInstance().getTexture("blueRoamLight"), 0, 0,
			0, 0.75f, 0.02f, 0.02f, 1);
	private FadingTexture roamRed = new FadingTexture(TextureManager.getInstance().getTexture("redRoamLight"), 0, 0,
			0, 0.75f, 0.02f, 0.02f, 0);

	/**
	 * The buttons share the centre x and step down in 70-pixel rows from height/2 - 15: play at 0,
	 * how to play at -70, settings at -140 and shop at -210.
	 */
	private PictureButton settingsBtn = new PictureButton(TextureManager.getInstance().getTexture("settingsBtn"),
			(Settings.getWidth() / 2) - (TextureManager.getInstance().getTexture("settingsBtn").getWidth() / 2),
			(Settings.getHeight() / 2) - 15 - 140);
	private PictureButton howToPlayBtn = new PictureButton(TextureManager.getInstance().getTexture("howToPlayBtn"),
			(Settings.getWidth() / 2) - (TextureManager.getInstance().getTexture("howToPlayBtn").getWidth() / 2),
			(Settings.getHeight() / 2) - 15 - 70);
	private PictureButton playBtn = new PictureButton(TextureManager.getInstance().getTexture("playBtn"),
			(Settings.getWidth() / 2) - (TextureManager.getInstance().getTexture("playBtn").getWidth() / 2),
			(Settings.getHeight() / 2) - 15);
	private PictureButton shopBtn = new PictureButton(TextureManager.getInstance().getTexture("shopBtn"),
			(Settings.getWidth() / 2) - (TextureManager.getInstance().getTexture("shopBtn").getWidth() / 2),
			(Settings.getHeight() / 2) - 15 - 210);

	@Override
	public void create() {
		if (menuSound == null) {
			menuSound = SoundManager.getInstance().loopSound("menuMusic");
		}
		
		camera = new OrthoCamera();
		camera.setPosition(0, 0);
		camera.resize();
		
		randomizeBlueRoamPos();
		randomizeRedRoamPos();
		
		// Starting the debounce here ignores touches in the first 200 ms, such as one still held
		// from the previous screen.
		lastClick = System.currentTimeMillis();
	}
	
	@Override
	public void update() {
		InputController.getInstance().checkInput(camera);
		camera.update();
		
		blueFlash.update();
		redFlash.update();
		roamBlue.update();
		roamRed.update();
		
		if (roamBlue.getAlpha() <= 0) {
			randomizeBlueRoamPos();
		}

		if (roamRed.getAlpha() <= 0) {
			randomizeRedRoamPos();
		}
		
		// Unlike the level select, lastClick is reset after every handled touch, hit or miss, so a
		// held touch is processed at most about once every 200 ms.
		if (!Gdx.input.isTouched() || System.currentTimeMillis() - lastClick <= 200) {
			return;
		}

		Vector2 pos = camera.unprojectCoordinates(Gdx.input.getX(), Gdx.input.getY());
		// Only the first matching button acts, checked in the order play, how to play, settings,
		// shop.
		if (playBtn.isPressed(pos.x, pos.y)) {

			SoundManager.getInstance().playSound("buttonClick");
			ScreenManager.setScreen(new MiniLevelSelectScreen(1));
			
		} else if (howToPlayBtn.isPressed(pos.x, pos.y)) {

			SoundManager.getInstance().playSound("buttonClick");
			ScreenManager.setScreen(new HowToPlayScreen());
			
		} else if (settingsBtn.isPressed(pos.x, pos.y)) {
			
			SoundManager.getInstance().playSound("buttonClick");
			ScreenManager.setScreen(new SettingsScreen());
	
		} else if (shopBtn.isPressed(pos.x, pos.y)) {
			
			SoundManager.getInstance().playSound("buttonClick");
			ScreenManager.setScreen(new ShopScreen());
	
		}
		
		lastClick = System.currentTimeMillis();
	}

	@Override
	public void render(SpriteBatch sb) {
		sb.setProjectionMatrix(camera.combined);
		sb.begin();

		// Draw order sets the layering: background, logo and bars, then the lights, then the
		// buttons on top.
		sb.draw(menuBg, -1, -1);

		sb.draw(logo, (Settings.getWidth() / 2) - (logo.getWidth() / 2), (Settings.getHeight() / 2) + 100);
		sb.draw(colorBars, (Settings.getWidth() / 2) - (colorBars.getWidth() / 2), (Settings.getHeight() / 2) + 65);
		
		blueFlash.render(sb);
		redFlash.render(sb);
		roamBlue.render(sb);
		roamRed.render(sb);
		
		playBtn.render(sb);
		howToPlayBtn.render(sb);
		settingsBtn.render(sb);
		shopBtn.render(sb);

		sb.end();
	}
	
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
		// Only input listeners are cleared; the menu music keeps playing after this screen is
		// left.
		InputController.getInstance().clearListeners();
	}
	
	@Override
	public void resize(int width, int height) {
		camera.resize();
	}

	@Override
	public void onBackPressed() {
		 Gdx.app.exit();
	}
	
	@Override
	public void pause() {
		
	}

	@Override
	public void resume() {
		
	}

}
