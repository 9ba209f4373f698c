/*
 * Lets the player choose one of three control layouts. The choice is written as "1", "2" or "3"
 * under the "controlSetting11" preference and read back on every render. The selected layout is
 * drawn opaque and the other two at half alpha. It shares the menu screens' roaming lights,
 * banner-ad handling, 200 ms touch debounce and return-to-menu behaviour. create must run before
 * update, render or resize, because all three use the camera it builds.
 */
package com.nortevo.undetected.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.nortevo.ge.camera.OrthoCamera;
import com.nortevo.ge.input.InputController;
import com.nortevo.ge.prefs.PrefManager;
import com.nortevo.ge.screen.Screen;
import com.nortevo.ge.screen.ScreenManager;
import com.nortevo.ge.setting.Settings;
import com.nortevo.ge.sound.SoundManager;
import com.nortevo.ge.textures.TextureManager;
import com.nortevo.ge.ui.FadingTexture;
import com.nortevo.ge.ui.PictureButton;
import com.nortevo.undetected.MainGame;

public class SettingsScreen implements Screen {

    private final Texture bg = TextureManager.getInstance().getTexture("bgMenu");
    private final PictureButton returnBtn;
    private final PictureButton leftControls, centerControls, rightControls;
    private OrthoCamera camera;
    /**
     * Starts at zero and is not set in create, so the first touch after opening is handled
     * immediately.
     */
    private long lastClick;
    private FadingTexture roamBlue;
    private FadingTexture roamRed;

    public SettingsScreen() {
        // The two lights differ only in texture and in the last constructor argument (1f versus
        // 0f).
        roamBlue = new FadingTexture(TextureManager.getInstance().getTexture("blueRoamLight"), 0,0,0f, .75f, .02f, .02f, 1f);
        roamRed = new FadingTexture(TextureManager.getInstance().getTexture("redRoamLight"), 0,0,0f, .75f, .02f, .02f, 0f);
        returnBtn = new PictureButton(TextureManager.getInstance().getTexture("returnBtn"), 55, Settings.getHeight() - 30 - TextureManager.getInstance().getTexture("returnBtn").getHeight());
        // The three layouts sit left to right starting 60 px from the left edge; the centre one is
        // raised to y 150 while the side ones sit at y 115.
        leftControls = new PictureButton(TextureManager.getInstance().getTexture("leftControls"), 60, 115);
        centerControls = new PictureButton(TextureManager.getInstance().getTexture("centerControls"), TextureManager.getInstance().getTexture("rightControls").getWidth() + 60 + 30, 150);
        rightControls = new PictureButton(TextureManager.getInstance().getTexture("rightControls"), TextureManager.getInstance().getTexture("rightControls").getWidth() + 60 + TextureManager.getInstance().getTexture("centerControls").getWidth() + 60, 115);

    }

    public void create() {
        camera = new OrthoCamera(); //initialize main camera
        camera.setPosition(0, 0); //sets position
        camera.resize(); //resize camera

        randomizeBlueRoamPos();
        randomizeRedRoamPos();

        // Widths under 1000 px use the small banner controller and wider screens use the large
        // one.
        if(MainGame.iap != null && !MainGame.iap.alreadyPurchased("removeads")) {
            if(MainGame.bottomAdControllerSmall != null && Gdx.graphics.getWidth() < 1000) {
                MainGame.bottomAdControllerSmall.loadAd();
            } else if(MainGame.bottomAdControllerLarge != null && Gdx.graphics.getWidth() >= 1000) {
                MainGame.bottomAdControllerLarge.loadAd();
            }

        }
    }

    public void update() {
        InputController.getInstance().checkInput(camera); //check input on camera
        camera.update(); //update camera

        roamBlue.update();
        roamRed.update();
        // A light that has faded out is moved to a new random position.
        if(roamBlue.getAlpha() <= 0)
            randomizeBlueRoamPos();
        if(roamRed.getAlpha() <= 0)
            randomizeRedRoamPos();

        // Touches within 200 ms of the last handled one are ignored, so a held finger does not
        // rewrite the preference every frame.
        if(Gdx.input.isTouched() && System.currentTimeMillis() - lastClick > 200) {
            Vector2 pos = camera.unprojectCoordinates(Gdx.input.getX(), Gdx.input.getY());

            // Only the first matching button in this order acts on a given touch.
            if(returnBtn.isPressed(pos.x, pos.y)) {
                SoundManager.getInstance().playSound("buttonClick");
                onBackPressed();
            } else if(leftControls.isPressed(pos.x, pos.y)) {
                SoundManager.getInstance().playSound("buttonClick");
                PrefManager.putEncodedString("controlSetting11", "1");
            } else if(centerControls.isPressed(pos.x, pos.y)) {
                SoundManager.getInstance().playSound("buttonClick");
                PrefManager.putEncodedString("controlSetting11", "2");
            } else if(rightControls.isPressed(pos.x, pos.y)) {
                SoundManager.getInstance().playSound("buttonClick");
                PrefManager.putEncodedString("controlSetting11", "3");
            }

            // Reset on every accepted touch, even one that hits no button.
            lastClick = System.currentTimeMillis();
        }
    }

    public void render(SpriteBatch sb) {
        sb.setProjectionMatrix(camera.combined);
        sb.begin();
        sb.draw(bg, -1, -1);
        roamBlue.render(sb);
        roamRed.render(sb);
        returnBtn.render(sb);

        // Read each frame, so a choice made in update shows on the next render without extra
        // state.
        String control = PrefManager.getString("controlSetting11");
        // The selected layout is drawn first at full alpha. If the stored value is none of the
        // three, nothing is drawn here and all three appear faded below.
        if(control.equalsIgnoreCase("1"))
            leftControls.render(sb);
        else if(control.equalsIgnoreCase("2"))
            centerControls.render(sb);
        else if(control.equalsIgnoreCase("3"))
            rightControls.render(sb);

        // unselected control layouts are drawn half transparent
        final Color c = sb.getColor().cpy();
        // SpriteBatch.getColor returns the batch's own colour object, so it is copied first. Only
        // alpha is changed, to 0.5, and the copy is restored afterwards so later drawing is not
        // left half transparent.
        sb.setColor(c.r, c.g, c.b, .5f);
        if(!control.equalsIgnoreCase("1"))
            leftControls.render(sb);
        if(!control.equalsIgnoreCase("2"))
            centerControls.render(sb);
        if(!control.equalsIgnoreCase("3"))
            rightControls.render(sb);
        sb.setColor(c);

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
        // Back and the return button both lead here, to a new MenuScreen.
        ScreenManager.setScreen(new MenuScreen());
    }

}
