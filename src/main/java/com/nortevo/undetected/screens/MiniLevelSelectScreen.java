/*
 * Shows one main level's mini levels as a paged grid of buttons, seven per page, and launches a
 * LoadingScreen for the level keyed "mainLevel-miniLevel" when an unlocked one is touched. create
 * builds the camera, requests a bottom banner ad unless "removeads" was bought, and fills the
 * buttons array from LevelManager. update and render both index that array by currentPage, so
 * create must run before either of them. Two roaming light textures fade, and each moves to a
 * random spot whenever its alpha reaches zero. dispose clears input listeners and destroys the ad
 * using the same width test that loaded it.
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

public class MiniLevelSelectScreen implements Screen {

    private final Texture bg = TextureManager.getInstance().getTexture("levelSelectBg");
    private final Texture lock = TextureManager.getInstance().getTexture("lock");
    /**
     * Used in render only for its width and height, to centre the level number on a button.
     */
    private final Texture levelBtn = TextureManager.getInstance().getTexture("lockedLevelBtn");
    private final BitmapFont levelFont = TextureManager.getInstance().getFont("levelFont");

    /**
     * Indexed [page][slot]; slots past the last mini level on the final page stay null, and every
     * loop here skips null slots.
     */
    private PageButton[][] buttons;
    private final PictureButton returnBtn, backBtn, nextBtn;
    private OrthoCamera camera;
    /**
     * Set in create and after level or page presses, so touches are ignored for 200 ms after the
     * screen opens and after each such press.
     */
    private long lastClick;

    /**
     * One-based, so array and level-number arithmetic subtract one.
     */
    private int currentPage = 1;
    private int totalPages;
    private FadingTexture roamBlue;
    private FadingTexture roamRed;

    // button positions on a page: four on the top row, three on the bottom row
    private final Vector2[] locations = {
            new Vector2(65, 192),
            new Vector2(241, 192),
            new Vector2(417, 192),
            new Vector2(593, 192),

            new Vector2(149, 23),
            new Vector2(331, 23),
            new Vector2(507, 23)
    };

    /**
     * Passed to getMiniLevelCount and used as the prefix of the level key; the unlock check
     * receives only the mini-level number.
     */
    private int mainLevel;

    public MiniLevelSelectScreen(int mainLevel) {
        // The two lights differ only in texture and in the last constructor argument (1f versus
        // 0f).
        roamBlue = new FadingTexture(TextureManager.getInstance().getTexture("blueRoamLight"), 0,0,0f, .75f, .02f, .02f, 1f);
        roamRed = new FadingTexture(TextureManager.getInstance().getTexture("redRoamLight"), 0,0,0f, .75f, .02f, .02f, 0f);
        // The return button's top edge sits 30 px below the top of the screen.
        returnBtn = new PictureButton(TextureManager.getInstance().getTexture("returnBtn"), 55, Settings.getHeight() - 30 - TextureManager.getInstance().getTexture("returnBtn").getHeight());
        backBtn = new PictureButton(TextureManager.getInstance().getTexture("backBtn"), 20, (Settings.getHeight() / 2) - 100);
        // Right-aligned 20 px from the right edge, with the back button texture's width used for
        // the offset.
        nextBtn = new PictureButton(TextureManager.getInstance().getTexture("nextBtn"), Settings.getWidth() - 20 - TextureManager.getInstance().getTexture("backBtn").getWidth(), (Settings.getHeight() / 2) - 100);
        this.mainLevel = mainLevel;
    }

    public void create() {
        camera = new OrthoCamera(); //initialize main camera
        camera.setPosition(0, 0); //sets position
        camera.resize();
        lastClick = System.currentTimeMillis();

        // Widths under 1000 px use the small banner controller and wider screens use the large
        // one; no ad is requested when iap is null or "removeads" is owned.
        if(MainGame.iap != null && !MainGame.iap.alreadyPurchased("removeads")) {
            if(MainGame.bottomAdControllerSmall != null && Gdx.graphics.getWidth() < 1000) {
                MainGame.bottomAdControllerSmall.loadAd();
            } else if(MainGame.bottomAdControllerLarge != null && Gdx.graphics.getWidth() >= 1000) {
                MainGame.bottomAdControllerLarge.loadAd();
            }

        }

        double amount = LevelManager.getInstance().getMiniLevelCount(mainLevel);
        // amount is a double, so the division is not truncated: 15 mini levels gives ceil(2.14) =
        // 3 pages. Zero mini levels gives zero pages and an empty array, while update and render
        // need row 0 to exist.
        totalPages = (int) Math.ceil(amount / 7);

        int count = 0;
        buttons = new PageButton[totalPages][7];
        for(int p = 0; p < totalPages; p++) {
            for(int i = 0; i < 7; i++) {
                // Stops filling once every mini level has a button; with 15 levels, page 3 gets
                // only slot 0 and its other six slots stay null.
                if (count > amount - 1)
                    break;
                // Numbers run on across pages: p = 1, i = 2 gives 1*7 + 2 + 1 = 10.
                int miniLevel = p * 7 + i + 1;
                // The locked or unlocked texture is fixed here; render later decides whether to
                // draw the number by checking which texture the button holds.
                buttons[p][i] = new PageButton(LevelManager.getInstance().miniLevelUnlocked(miniLevel) ?
                        TextureManager.getInstance().getTexture("unlockedLevelBtn") :
                        TextureManager.getInstance().getTexture("lockedLevelBtn"),
                        locations[i].x, locations[i].y, p);
                count++;
            }
        }

        randomizeBlueRoamPos();
        randomizeRedRoamPos();
    }

    public void update() {
        InputController.getInstance().checkInput(camera);
        camera.update();

        roamBlue.update();
        roamRed.update();
        if(roamBlue.getAlpha() <= 0)
            randomizeBlueRoamPos();
        if(roamRed.getAlpha() <= 0)
            randomizeRedRoamPos();

        if(Gdx.input.isTouched() && System.currentTimeMillis() - lastClick > 200) {
            // Converts the touch from screen pixels to camera coordinates so it can be compared
            // with button bounds.
            Vector2 pos = camera.unprojectCoordinates(Gdx.input.getX(), Gdx.input.getY());

            for(int i = 0; i < 7; i++) {
                if(buttons[currentPage - 1][i] != null &&
                        buttons[currentPage - 1][i].isPressed(pos.x, pos.y)) {

                    SoundManager.getInstance().playSound("buttonClick");
                    int miniLevel = (currentPage - 1) * 7 + i + 1;
                    String key = mainLevel + "-" + miniLevel;

                    // A locked button still clicks and resets the debounce, but it opens nothing.
                    if(LevelManager.getInstance().miniLevelUnlocked(miniLevel))
                        ScreenManager.setScreen(new LoadingScreen(LevelManager.getInstance().getLevel(key)));
                    lastClick = System.currentTimeMillis();
                }
            }

            // Arrows are tested even when they are not drawn. The page bounds are checked again
            // here, so a hidden arrow only plays the click sound.
            if(nextBtn.isPressed(pos.x, pos.y)) {
                SoundManager.getInstance().playSound("buttonClick");
                if(currentPage < totalPages) {
                    currentPage++;
                    lastClick = System.currentTimeMillis();
                }
            } else if(backBtn.isPressed(pos.x, pos.y)) {
                SoundManager.getInstance().playSound("buttonClick");
                if(currentPage > 1) {
                    currentPage--;
                    lastClick = System.currentTimeMillis();
                }
            } else if(returnBtn.isPressed(pos.x, pos.y)) {
                SoundManager.getInstance().playSound("buttonClick");
                // The debounce is not reset here, because the screen is replaced.
                onBackPressed();
            }
        }
    }

    public void render(SpriteBatch sb) {
        sb.setProjectionMatrix(camera.combined);
        sb.begin();
        sb.draw(bg, -1, -1);
        roamBlue.render(sb);
        roamRed.render(sb);
        for (int i = 0; i < 7; i++) {
            if (buttons[currentPage - 1][i] != null) {
                buttons[currentPage - 1][i].render(sb);

                int level = (currentPage - 1) * 7 + i + 1;
                // The number is centred on the button: slot x + half the button width - half the
                // text width. The height is added rather than subtracted because BitmapFont draws
                // from the top of the text.
                float width = new GlyphLayout(levelFont, String.valueOf(level)).width; //get size of font
                float height = new GlyphLayout(levelFont, String.valueOf(level)).height;

                // The reference is compared with the unlocked texture, so locked buttons show no
                // number.
                if(buttons[currentPage - 1][i].getTexture() == TextureManager.getInstance().getTexture("unlockedLevelBtn"))
                    levelFont.draw(sb, String.valueOf(level), locations[i].x + levelBtn.getWidth() / 2 - (width / 2), locations[i].y + levelBtn.getHeight() / 2 + (height / 2));

            }
        }

        // Arrows appear only when a page exists in that direction.
        if(currentPage < totalPages)
            nextBtn.render(sb);
        if(currentPage > 1)
            backBtn.render(sb);
        returnBtn.render(sb);

        sb.end();
    }

    private void randomizeBlueRoamPos() {
        // MathUtils.random(int, int) is inclusive, so x ranges over 0 to width-245 and y over 0 to
        // height-245.
        roamBlue.setPos(MathUtils.random(0, Settings.getWidth() - 245),
                MathUtils.random(0, Settings.getHeight() - 245));
    }

    private void randomizeRedRoamPos() {
        roamRed.setPos(MathUtils.random(0, Settings.getWidth() - 245),
                MathUtils.random(0, Settings.getHeight() - 245));
    }

    public void dispose() {
        // Ad teardown repeats create's conditions so it targets the controller that was loaded.
        InputController.getInstance().clearListeners();
        if(MainGame.iap != null && !MainGame.iap.alreadyPurchased("removeads")) {
            if(MainGame.bottomAdControllerSmall != null && Gdx.graphics.getWidth() < 1000) {
                MainGame.bottomAdControllerSmall.destroyAd();
            } else if(MainGame.bottomAdControllerLarge != null && Gdx.graphics.getWidth() >= 1000) {
                MainGame.bottomAdControllerLarge.destroyAd();
            }

        }
    }

    public void pause() { }

    public void resume() { }

    public void resize(int width, int height) {
        camera.resize(); //update camera on resize
    }

    public void onBackPressed() {
        ScreenManager.setScreen(new MenuScreen());
    }

}
