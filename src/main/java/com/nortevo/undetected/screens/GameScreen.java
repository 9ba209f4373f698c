/*
 * Runs active play: create resets input, starts the game timer, builds the camera and Hud, and
 * centres the camera on the player. Each update refocuses the camera on the player, updates the
 * map around the camera position and then updates the Hud. render draws the map, closes the batch
 * and lets the Hud draw itself. Back and pause both hand over to a PausedScreen built with this
 * screen's level and camera.
 */
package com.nortevo.undetected.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.nortevo.ge.Timer;
import com.nortevo.ge.camera.OrthoCamera;
import com.nortevo.ge.input.InputController;
import com.nortevo.ge.screen.Screen;
import com.nortevo.ge.screen.ScreenManager;
import com.nortevo.ge.sound.SoundManager;
import com.nortevo.undetected.MainGame;
import com.nortevo.undetected.level.Level;
import com.nortevo.undetected.ui.Hud;

public class GameScreen implements Screen
{
    /**
     * Static, so it is shared across screens; EscapedScreen stops it before going to the menu.
     */
    public static Sound gameSound;

    private OrthoCamera camera;

    private Hud hud;

    private final Level level;

    public GameScreen(Level level)
    {
        this.level = level;
    }

    @Override
    public void create()
    {
        InputController.getInstance().clearListeners();
        // Input listeners and processors left by earlier screens are cleared before this screen's
        // Hud is built.
        InputController.getInstance().clearProcessors();

        Timer.startGameTime();
        camera = new OrthoCamera();
        camera.resize();

        hud = new Hud(this);

        level.getMap().getEntityManager().getPlayer().focusCamera(level.getMap(), camera);

        // Looping starts only while the field is null, so creating another GameScreen while it is
        // set does not start a second loop.
        if(gameSound == null)
            gameSound = SoundManager.getInstance().loopSound("inGameMusic");

        //Ads
        if(MainGame.iap != null && !MainGame.iap.alreadyPurchased("removeads"))
        {
            if(MainGame.bottomAdControllerSmall != null && Gdx.graphics.getWidth() < 1000)
                MainGame.bottomAdControllerSmall.loadAd();
            else if(MainGame.bottomAdControllerLarge != null && Gdx.graphics.getWidth() >= 1000)
                MainGame.bottomAdControllerLarge.loadAd();
        }
    }

    @Override
    public void update()
    {
        InputController.getInstance().checkInput(camera);
        camera.update();

        // Refocusing before the map update lets the map update around the camera position that
        // follows the player this frame.
        level.getMap().getEntityManager().getPlayer().focusCamera(level.getMap(), camera);
        level.getMap().update(camera.getPos().x, camera.getPos().y);

        hud.update();
    }

    @Override
    public void render(SpriteBatch sb)
    {
        level.getMap().render(sb, camera, camera.getPos());
        // The batch is still drawing after the map render, so it is ended and the default shader
        // restored before the Hud renders on its own.
        sb.end();
        sb.setShader(null);

        hud.render();
    }

    @Override
    public void dispose()
    {
        InputController.getInstance().clearListeners();
        Timer.stopGameTime();
        hud.dispose();

        //Ads
        if(MainGame.iap != null && !MainGame.iap.alreadyPurchased("removeads"))
        {
            // Destroys the bottom ad chosen by the same 1000-pixel width test that create used to
            // load it.
            if(MainGame.bottomAdControllerSmall != null && Gdx.graphics.getWidth() < 1000)
                MainGame.bottomAdControllerSmall.destroyAd();
            else if(MainGame.bottomAdControllerLarge != null && Gdx.graphics.getWidth() >= 1000)
                MainGame.bottomAdControllerLarge.destroyAd();
        }
    }

    @Override
    public void resize(int width, int height)
    {
        camera.resize();
        hud.resize(width, height);
        level.getMap().resize(width, height);
    }

    @Override
    public void onBackPressed()
    {
        SoundManager.getInstance().playSound("buttonClick");
        ScreenManager.setScreen(new PausedScreen(level, camera, this));
    }

    public Level getLevel()
    {
        return level;
    }

    @Override
    public void pause()
    {
        // Stops the game timer that create started, then switches to a PausedScreen as
        // onBackPressed does, but without the click sound.
        Timer.stopGameTime();
        ScreenManager.setScreen(new PausedScreen(level, camera, this));
    }

    @Override
    public void resume()
    {

    }

    public OrthoCamera getCamera()
    {
        return camera;
    }
}
