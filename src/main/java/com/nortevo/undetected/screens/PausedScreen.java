/*
 * Draws a pause overlay on top of a frozen frame of the running level. The constructor switches
 * on-screen animated entities and the player to their still animation. render then draws the map
 * through the game camera, covers it with a 75% opaque dark rectangle, and draws the logo and the
 * resume and menu buttons through this screen's own camera. Resume hands control back to the same
 * GameScreen instance, keeping its state. Menu stops the game music, opens MenuScreen and loops
 * its music.
 */
package com.nortevo.undetected.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.nortevo.ge.camera.OrthoCamera;
import com.nortevo.ge.entity.AbstractEntity;
import com.nortevo.ge.entity.AnimatedEntity;
import com.nortevo.ge.input.InputController;
import com.nortevo.ge.screen.Screen;
import com.nortevo.ge.screen.ScreenManager;
import com.nortevo.ge.setting.Settings;
import com.nortevo.ge.sound.SoundManager;
import com.nortevo.ge.textures.TextureManager;
import com.nortevo.ge.ui.PictureButton;
import com.nortevo.undetected.MainGame;
import com.nortevo.undetected.level.Level;

public class PausedScreen implements Screen {

    private OrthoCamera camera;

    private Texture pausedLogo = TextureManager.getInstance().getTexture("pausedLogo");
    private Texture pausedIcon = TextureManager.getInstance().getTexture("pausedIcon");

    /**
     * Both buttons are horizontally centred: resume's top edge sits at the screen centre, and
     * menu's top edge sits 50 px lower.
     */
    private PictureButton menuBtn = new PictureButton(TextureManager.getInstance().getTexture("menuBtn"), (Settings.getWidth() / 2) - TextureManager.getInstance().getTexture("menuBtn").getWidth() / 2, (Settings.getHeight() / 2) - TextureManager.getInstance().getTexture("menuBtn").getHeight() - 50);
    private PictureButton resumeBtn = new PictureButton(TextureManager.getInstance().getTexture("resumeBtn"), (Settings.getWidth() / 2) -  TextureManager.getInstance().getTexture("resumeBtn").getWidth() / 2, (Settings.getHeight() / 2) - TextureManager.getInstance().getTexture("resumeBtn").getHeight());

    /**
     * Owned by this screen and released in dispose.
     */
    private ShapeRenderer sr = new ShapeRenderer();

    private final Level level;
    private final OrthoCamera gameCamera;
    private final GameScreen gameScreen;

    public PausedScreen(Level level, OrthoCamera gameCamera, GameScreen gameScreen) {
        this.level = level;

        // Only entities reported on screen at the game camera's position are frozen; off-screen
        // ones keep their current animation.
        for(AbstractEntity e : level.getMap().getEntityManager().getEntitiesOnScreen(gameCamera.getPos().x, gameCamera.getPos().y)) {
            if(e instanceof AnimatedEntity) {
                ((AnimatedEntity) e).setStillAnimation();
            }
        }

        ((AnimatedEntity) level.getMap().getEntityManager().getPlayer()).setStillAnimation();

        this.gameCamera = gameCamera;
        this.gameScreen = gameScreen;
    }

    public void create() {
        camera = new OrthoCamera(); //initialize main camera
        camera.setPosition(0,0); //sets position
        camera.resize(); //resize camera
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
        // There is no click debounce here, so a held touch is handled on every frame.
        if(Gdx.input.isTouched()) {
            Vector2 pos = camera.unprojectCoordinates(Gdx.input.getX(), Gdx.input.getY());

            if(menuBtn.isPressed(pos.x, pos.y)) {
                SoundManager.getInstance().playSound("buttonClick");
                if(GameScreen.gameSound != null)
                    GameScreen.gameSound.stop();
                ScreenManager.setScreen(new MenuScreen());
                // Menu music is started after the screen switch; game music is stopped only when
                // it exists.
                MenuScreen.menuSound.loop();
            }
            if(resumeBtn.isPressed(pos.x, pos.y)) {
                SoundManager.getInstance().playSound("buttonClick");
                // The stored GameScreen is reused rather than rebuilt, so level progress carries
                // over.
                ScreenManager.setScreen(gameScreen);
            }
        }
    }

    public void render(SpriteBatch sb) {
        level.getMap().render(sb, gameCamera, gameCamera.getPos());

        // The batch must already be in a begin state after the map render, because it is ended
        // here before the shape pass.
        sb.end();
        // Clears any custom shader left on the batch so later sprite drawing uses the default one.
        sb.setShader(null);
        sr.setProjectionMatrix(camera.combined);
        sr.setTransformMatrix(sb.getTransformMatrix());
        // Blending must be on, or the 0.75 alpha rectangle would paint solid gray instead of
        // darkening the level.
        Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        sr.setColor(40/255f, 40/255f, 40/255f, .75f);
        sr.begin(ShapeRenderer.ShapeType.Filled);
        sr.rect(0, 0, Settings.getWidth(), Settings.getHeight());
        sr.end();

        // Switches from the game camera to the fixed screen camera for the logo and buttons.
        sb.setProjectionMatrix(camera.combined);
        sb.begin();

        // The logo's bottom edge sits 50 px above the screen centre, above the resume button.
        sb.draw(pausedLogo, (Settings.getWidth() / 2) - pausedLogo.getWidth() / 2, (Settings.getHeight() / 2) + 50);
        resumeBtn.render(sb);
        menuBtn.render(sb);
        sb.end();
    }

    public void dispose() {
        InputController.getInstance().clearListeners();
        sr.dispose();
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
        // Both cameras are resized because render draws through both.
        gameCamera.resize();
    }

    /**
     * Back does nothing while paused; only the two buttons leave this screen.
     */
    public void onBackPressed() {
    }

}
