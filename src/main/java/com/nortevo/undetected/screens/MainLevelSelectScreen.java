/*
 * Pages the main levels seven at a time, one button per level, and opens the mini level select for
 * an unlocked level when its button is touched. create sizes a pages-by-seven grid from the main
 * level count and gives each button a locked or unlocked texture. update turns a debounced touch
 * into a level choice, a page change or a return to the menu. render draws the current page,
 * numbers only the unlocked buttons and shows an arrow only where another page exists. currentPage
 * is 1-based and indexes the grid as currentPage - 1.
 */
package com.nortevo.undetected.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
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
import com.nortevo.undetected.MainGame;
import com.nortevo.undetected.level.LevelManager;
import com.nortevo.undetected.ui.PageButton;

public class MainLevelSelectScreen implements Screen {

	private PageButton[][] buttons;
	private OrthoCamera camera;
	/**
	 * Time of the last page change, or of create. Touches within 200 ms after it are ignored,
	 * which also drops a touch still held from the previous screen.
	 */
	private long lastClick;
	private int totalPages;
	
	private final Texture bg = TextureManager.getInstance().getTexture("levelSelectBg");
	private final Texture lock = TextureManager.getInstance().getTexture("lock");
	private final Texture levelBtn = TextureManager.getInstance().getTexture("lockedLevelBtn");
	private final PictureButton returnBtn = new PictureButton(TextureManager.getInstance().getTexture("returnBtn"), 55,
			Settings.getHeight() - 30
					- TextureManager.getInstance().getTexture("returnBtn").getHeight());
	/**
	 * nextBtn sits 50 pixels from the left edge, uses the backBtn texture and advances the page.
	 */
	private final PictureButton nextBtn = new PictureButton(TextureManager.getInstance().getTexture("backBtn"), 50,
			(Settings.getHeight() / 2) 
					- (TextureManager.getInstance().getTexture("backBtn").getHeight() / 2));
	/**
	 * backBtn sits 50 pixels from the right edge, uses the nextBtn texture and goes back one page.
	 */
	private final PictureButton backBtn = new PictureButton(TextureManager.getInstance().getTexture("nextBtn"),
			(Settings.getWidth() - 50) - TextureManager.getInstance().getTexture("backBtn").getWidth(), (Settings.getHeight() / 2)
					- (TextureManager.getInstance().getTexture("backBtn").getHeight() / 2));
	private final BitmapFont levelFont = TextureManager.getInstance().getFont("levelFont");
	
	private FadingTexture roamBlue = new FadingTexture(TextureManager.getInstance().getTexture("blueRoamLight"), 0, 0,
			0, 0.75f, 0.02f, 0.02f, 1);
	private FadingTexture roamRed = new FadingTexture(TextureManager.getInstance().getTexture("redRoamLight"), 0, 0,
			0, 0.75f, 0.02f, 0.02f, 0);
	
	private int currentPage = 1;
	
	/**
	 * Slot positions shared by every page, four in the upper row and three in the lower. Button i
	 * on any page is placed at locations[i].
	 */
	private final Vector2[] locations = { new Vector2(65, 192), new Vector2(241, 192), new Vector2(417, 192), 
			new Vector2(593, 192), new Vector2(149, 23), new Vector2(331, 23), new Vector2(507, 23) };
	
	@Override
	public void create() {
		camera = new OrthoCamera();
		camera.setPosition(0, 0);
		camera.resize();
		lastClick = System.currentTimeMillis();
		
		// The count is held as a double so amount / 7 is not truncated before ceil: 10 levels give
		// ceil(1.43) = 2 pages. At least one level is needed, because update and render always
		// read page currentPage - 1.
		double amount = LevelManager.getInstance().getMainLevelCount();
		totalPages = (int)Math.ceil(amount / 7);
		buttons = new PageButton[totalPages][7];
		// count runs across pages and ends the inner loop once it reaches amount, so only the last
		// page can have null slots. With 10 levels, page 2 holds levels 8 to 10 and slots 3 to 6
		// stay null.
		for (int p = 0, count = 0; p < totalPages; p++) {
			for (int i = 0; i < 7 && !(count > (amount - 1)); i++, count++) {
				// Level numbers are 1-based and continue across pages, so p = 1 and i = 4 give
				// level 12.
				int mainLevel=  ((p * 7) + i) + 1;
				System.out.println("main: " + mainLevel);
				buttons[p][i] = new PageButton((LevelManager.getInstance().mainLevelUnlocked(mainLevel)) ? 
						TextureManager.getInstance().getTexture("unlockedLevelBtn") : TextureManager.getInstance().getTexture("lockedLevelBtn"), 
						locations[i].x, locations[i].y, p);
			}
		}
		
		randomizeBlueRoamPos();
		randomizeRedRoamPos();
		
		if (MainGame.iap != null && !MainGame.iap.alreadyPurchased("removeads")) {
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
		
		if (roamBlue.getAlpha() <= 0) {
			randomizeBlueRoamPos();
		}

		if (roamRed.getAlpha() <= 0) {
			randomizeRedRoamPos();
		}
		
		// Only a touch more than 200 ms after lastClick is handled. lastClick is reset only when
		// the page changes.
		if (!Gdx.input.isTouched() || System.currentTimeMillis() - lastClick <= 200) {
			return;
		}

		Vector2 pos = camera.unprojectCoordinates(Gdx.input.getX(), Gdx.input.getY());
		for (int i = 0; i < 7; i++) {
			if (buttons[currentPage - 1][i] == null) {
				continue;
			}
			
			if (buttons[currentPage - 1][i].isPressed(pos.x, pos.y)) {
				SoundManager.getInstance().playSound("buttonClick");
				// The click sound plays on locked buttons too, but only an unlocked level opens
				// its mini level select, using the same 1-based number as create.
				if (LevelManager.getInstance().mainLevelUnlocked(((currentPage - 1) * 7) + i + 1)) {
					ScreenManager.setScreen(new MiniLevelSelectScreen(((currentPage - 1) * 7) + i + 1));
				}
			}
		}
		
		// The arrows are tested even while hidden, so their sound still plays, but the page only
		// moves within 1..totalPages. The return skips the return-button check.
		if (nextBtn.isPressed(pos.x, pos.y)) {
			SoundManager.getInstance().playSound("buttonClick");
			if (currentPage < totalPages) {
				currentPage ++;
				lastClick = System.currentTimeMillis();
			}
			return;
		} else if (backBtn.isPressed(pos.x, pos.y)) {
			SoundManager.getInstance().playSound("buttonClick");
			if (currentPage > 1) {
				currentPage --;
				lastClick = System.currentTimeMillis();
			}
			return;
		} else if (returnBtn.isPressed(pos.x, pos.y)) {
			SoundManager.getInstance().playSound("buttonClick");
			onBackPressed();
		}
	}

	@Override
	public void render(SpriteBatch sb) {
		sb.setProjectionMatrix(camera.combined);
		sb.begin();
		
		sb.draw(bg, -1, -1);
		roamBlue.render(sb);
		roamRed.render(sb);
		for (int i = 0; i < 7; i++){
			if (buttons[currentPage - 1][i] != null) {
				buttons[currentPage - 1][i].render(sb);
				int level = ((currentPage - 1) * 7) + i + 1;
				// Two GlyphLayouts are built per button per frame just to measure the number for
				// centring.
				float width = new GlyphLayout(levelFont, String.valueOf(level)).width;
				float height = new GlyphLayout(levelFont, String.valueOf(level)).height;
				// This is a reference comparison with the texture chosen in create, so only
				// unlocked buttons get a number. The number is centred using the lockedLevelBtn
				// size, and half the text height is added because BitmapFont draws downward from
				// y.
				if (buttons[currentPage - 1][i].getTexture() == TextureManager.getInstance().getTexture("unlockedLevelBtn")) {
					levelFont.draw(sb, String.valueOf(level), locations[i].x + (levelBtn.getWidth() / 2) - (width / 2f), 
							locations[i].y + (levelBtn.getHeight() / 2) + (height / 2f));	
				}
			}
		}
		
		// Each arrow is drawn only when a page exists in its direction, matching the limits update
		// enforces.
		if (currentPage < totalPages) {
			nextBtn.render(sb);
		}
		
		if (currentPage > 1) {
			backBtn.render(sb);
		}
		
		returnBtn.render(sb);
		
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
		ScreenManager.setScreen(new MenuScreen());
	}
	
	@Override
	public void pause() {
		
	}

	@Override
	public void resume() {
		
	}

}
