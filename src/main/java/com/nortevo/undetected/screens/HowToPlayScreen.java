/*
 * Shows the how-to-play picture over the menu background, with a blue and a red FadingTexture that
 * each jump to a new random spot whenever their alpha drops to zero. The return button and the
 * back action both go to a new MenuScreen. create must run before the other methods, because it
 * builds the camera they use.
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

public class HowToPlayScreen implements Screen {
    private OrthoCamera camera;

    /**
     * Touches are handled only when more than 200 milliseconds have passed since this time.
     */
    private long lastClick;

    private final Texture bg = TextureManager.getInstance().getTexture("bgMenu");
    private FadingTexture roamBlue = new FadingTexture(TextureManager.getInstance().getTexture("blueRoamLight"), 0, 0, 0, 0.75f, 0.02f, 0.02f, 1);
    private FadingTexture roamRed = new FadingTexture(TextureManager.getInstance().getTexture("redRoamLight"), 0, 0, 0, 0.75f, 0.02f, 0.02f, 0);
    private final PictureButton returnBtn = new PictureButton(TextureManager.getInstance().getTexture("returnBtn"), 95, Settings.getHeight() - 15 - TextureManager.getInstance().getTexture("returnBtn").getHeight());

    @Override
    public void create() {
        camera = new OrthoCamera();
        camera.setPosition(0, 0);
        camera.resize();

        randomizeBlueRoamPos();
        randomizeRedRoamPos();
    }

    @Override
    public void update() {
        InputController.getInstance().checkInput(camera);
        camera.update();

        roamBlue.update();
        roamRed.update();

        // Each texture moves only when its alpha is at or below zero.
        if(roamBlue.getAlpha() <= 0)
            randomizeBlueRoamPos();
        if(roamRed.getAlpha() <= 0)
            randomizeRedRoamPos();

        if(Gdx.input.isTouched() && System.currentTimeMillis() - lastClick > 200) {
            Vector2 pos = camera.unprojectCoordinates(Gdx.input.getX(), Gdx.input.getY());

            // The button path plays the click sound before delegating to onBackPressed; a back
            // action that reaches onBackPressed directly switches without the sound.
            if(returnBtn.isPressed(pos.x, pos.y)) {
                SoundManager.getInstance().playSound("buttonClick");
                onBackPressed();
            }

        }
    }

    @Override
    public void render(SpriteBatch sb) {
        sb.setProjectionMatrix(camera.combined);
        sb.begin();

        sb.draw(bg, -1, -1);
        sb.draw(TextureManager.getInstance().getTexture("howToPlayBg"), 0, 0);
        roamBlue.render(sb);
        roamRed.render(sb);
        returnBtn.render(sb);

        sb.end();
    }

    private void randomizeBlueRoamPos() {
        // Picks a random point from 0 to the screen size minus 245 on each axis, for example 0 to
        // 555 on an 800-pixel-wide screen.
        roamBlue.setPos(MathUtils.random(0, Settings.getWidth() - 245), MathUtils.random(0, Settings.getHeight() - 245));
    }

    private void randomizeRedRoamPos() {
        roamRed.setPos(MathUtils.random(0, Settings.getWidth() - 245), MathUtils.random(0, Settings.getHeight() - 245));
    }



    @Override
    public void dispose() {
        // Only the input listeners need clearing, since this screen creates no ShapeRenderer and
        // loads no ads.
        InputController.getInstance().clearListeners();
    }

    @Override
    public void resize(int width, int height)
    {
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
