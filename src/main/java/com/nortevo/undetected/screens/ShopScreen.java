/*
 * Shows the shop catalogue two items per page, with back/next buttons to page through it and a buy
 * button on each item that hands the item's SKU to MainGame.iap. create() builds the page grid of
 * ShopBox panels and the camera, so it must run before update() or render(), which index
 * boxes[currentPage]. Each frame update() moves two fading lights to a random spot once they fade
 * out and handles touches with a 200 ms debounce. A bottom banner ad is loaded in create() and
 * destroyed in dispose() unless "removeads" is owned, picking the small or large controller by
 * screen width.
 */
package com.nortevo.undetected.screens;

import com.badlogic.gdx.Gdx;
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
import com.nortevo.undetected.MainGame;
import com.nortevo.undetected.shop.ShopBox;
import com.nortevo.undetected.shop.ShopItemManager;

public class ShopScreen implements Screen {

    private final Texture bg = TextureManager.getInstance().getTexture("bgMenu");
    /**
     * Indexed [page][slot]. Rows have three slots, but only slots 0 and 1 are ever filled or read.
     */
    private ShopBox[][] boxes;
    private int currentPage;
    private int pageCount;
    /**
     * Time in milliseconds of the last page turn or purchase, used for the 200 ms debounce; the
     * return button does not set it.
     */
    private long lastClick;

    private FadingTexture roamBlue = new FadingTexture(TextureManager.getInstance().getTexture("blueRoamLight"), 0f, 0f, 0f, 0.75f, 0.02f, 0.02f, 1f);
    /**
     * Same settings as roamBlue except the last constructor argument.
     */
    private FadingTexture roamRed = new FadingTexture(TextureManager.getInstance().getTexture("redRoamLight"), 0f, 0f, 0f, 0.75f, 0.02f, 0.02f, 0f);

    /**
     * The y value subtracts the texture height, so the button's top edge sits 15 units below the
     * top of the screen.
     */
    private final PictureButton returnBtn = new PictureButton(TextureManager.getInstance().getTexture("returnBtn"),95,Settings.getHeight() - 15 - TextureManager.getInstance().getTexture("returnBtn").getHeight());
    private final PictureButton backBtn = new PictureButton(TextureManager.getInstance().getTexture("backBtn"),20,Settings.getHeight()/2 - 50);
    /**
     * Right-aligned 20 units from the screen edge, mirroring backBtn's 20-unit left margin; both
     * sit at half height minus 50.
     */
    private final PictureButton nextBtn = new PictureButton(TextureManager.getInstance().getTexture("nextBtn"),Settings.getWidth() - 20 - TextureManager.getInstance().getTexture("nextBtn").getWidth(),Settings.getHeight()/2 - 50);

    private OrthoCamera camera;

    @Override
    public void create() {
        // Split items into boxes
        final int itemCount = ShopItemManager.getInstance().getItems().size;
        // Counts full pages first: with 8 items that gives 4 pages and no remainder; with 7 items
        // it gives 3 pages, a remainder of 1 and a 4-row array.
        pageCount = itemCount/2;
        int remainingBoxes = itemCount - (pageCount*2);
        boxes = new ShopBox[pageCount + ((remainingBoxes > 0) ? 1 : 0)][3];
        for (int i = 0; i < pageCount; i++) {
            for (int j = 0; j < 2; j++) {
                // Slot 0 sits at x 125 and slot 1 at x 425; item index i*2+j walks the catalogue
                // in order.
                boxes[i][j] = new ShopBox(125 + j * 300, 50, ShopItemManager.getInstance().getItems().get((i*2) + j));
            }
        }
        // A leftover odd item goes alone on an extra last page in slot 0, so slot 1 stays null;
        // update and render skip null slots.
        if (remainingBoxes > 0) {
            pageCount++;
            for (int i = 0; i < remainingBoxes; i++) {
                boxes[pageCount-1][i] = new ShopBox(125 + i*300, 50, ShopItemManager.getInstance().getItems().get(((pageCount-1) *2) + i));
            }
        }
        // Create camera
        camera = new OrthoCamera();
        camera.setPosition(0, 0);
        camera.resize();
        // Randomize roaming lights
        randomizeBlueRoamPos();
        randomizeRedRoamPos();
        // Load banner ad
        if (MainGame.iap != null && !MainGame.iap.alreadyPurchased("removeads")) {
            // Both branches test the same width, so at most one banner loads; dispose repeats this
            // test to destroy the same one.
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
        // Check for randomizing roaming lights
        if (roamBlue.getAlpha() <= 0) {
            randomizeBlueRoamPos();
        }
        if (roamRed.getAlpha() <= 0) {
            randomizeRedRoamPos();
        }
        // Handle touches
        if (Gdx.input.isTouched() && System.currentTimeMillis() - lastClick > 200) {
            // Get touch position
            Vector2 pos = camera.unprojectCoordinates(Gdx.input.getX(), Gdx.input.getY());
            // Check buttons / buy buttons
            if (returnBtn.isPressed(pos.x, pos.y)) {
                SoundManager.getInstance().playSound("buttonClick");
                onBackPressed();
            }
            // Tested even on page 0, where render hides the button; the bound check keeps
            // currentPage at 0 or above, but the press still resets the debounce timer.
            if (backBtn.isPressed(pos.x,pos.y)) {
                if (currentPage > 0) {
                    currentPage--;
                }
                lastClick = System.currentTimeMillis();
            }
            if (nextBtn.isPressed(pos.x,pos.y)) {
                if (currentPage < pageCount - 1) {
                    currentPage++;
                }
                lastClick = System.currentTimeMillis();
            }
            // Only the two slots of the visible page are hit-tested.
            for (int i = 0; i < 2; i++) {
                final ShopBox box = boxes[currentPage][i];
                if (box != null) {
                    if (box.getBuyBtn().isPressed(pos.x,pos.y)) {
                        // A purchase starts only when billing exists and the SKU is not owned yet;
                        // only then is the debounce timer reset.
                        if (MainGame.iap != null && !MainGame.iap.alreadyPurchased(box.getItem().getSku())) {
                            MainGame.iap.buy(box.getItem().getSku());
                            lastClick = System.currentTimeMillis();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void render(SpriteBatch sb) {
        // Draw order sets layering: background, item boxes, page buttons, then the lights and
        // return button on top.
        sb.setProjectionMatrix(camera.combined);
        sb.begin();
        sb.draw(bg,-1,-1);
        for (int i = 0; i < 2; i++) {
            final ShopBox box = boxes[currentPage][i];
            if (box != null) {
                box.render(sb);
            }
        }
        // Next appears only when a later page exists and back only after page 0, matching the
        // bounds used in update.
        if (currentPage < pageCount-1) {
            nextBtn.render(sb);
        }
        if (currentPage > 0) {
            backBtn.render(sb);
        }
        roamBlue.render(sb);
        roamRed.render(sb);
        returnBtn.render(sb);
        sb.end();
    }

    private void randomizeBlueRoamPos() {
        // MathUtils.random(int, int) includes both ends, so with width 800 x falls in 0 to 555,
        // keeping the light at least 245 units from the right and top edges.
        roamBlue.setPos(MathUtils.random(0, Settings.getWidth()-245),MathUtils.random(0, Settings.getHeight()-245));
    }

    private void randomizeRedRoamPos() {
        roamRed.setPos(MathUtils.random(0, Settings.getWidth()-245),MathUtils.random(0, Settings.getHeight()-245));
    }

    @Override
    public void dispose() {
        // Clears the input listeners before the ad cleanup.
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
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void resize(int width, int height) {
        // The width and height arguments are not used; the camera recomputes its own size.
        camera.resize();
    }

    @Override
    public void onBackPressed() {
        // Builds a new MenuScreen each time rather than reusing one.
        ScreenManager.setScreen(new MenuScreen());
    }
}
