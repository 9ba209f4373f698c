/*
 * Shows the game-over overlay: the constructor stills on-screen animations and the player, and
 * create places five blue and five red circles at random and loads ads. update moves the circles
 * and slides the "busted" texture down, and render draws them over the dimmed, frozen level.
 * Touching the retry button restarts the level through LevelManager. create has to run first,
 * because it builds the UI camera and fills the circle arrays that update and render read.
 */
package com.nortevo.undetected.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.nortevo.ge.camera.OrthoCamera;
import com.nortevo.ge.entity.AbstractEntity;
import com.nortevo.ge.entity.AnimatedEntity;
import com.nortevo.ge.input.InputController;
import com.nortevo.ge.screen.Screen;
import com.nortevo.ge.setting.Settings;
import com.nortevo.ge.sound.SoundManager;
import com.nortevo.ge.textures.TextureManager;
import com.nortevo.ge.ui.PictureButton;
import com.nortevo.undetected.MainGame;
import com.nortevo.undetected.level.Level;
import com.nortevo.undetected.level.LevelManager;
import com.nortevo.undetected.util.Vec4;

public class GameOverScreen implements Screen
{
    private OrthoCamera camera;

    private ShapeRenderer sr = new ShapeRenderer();

    private Texture busted = TextureManager.getInstance().getTexture("busted");
    private PictureButton retryBtn = new PictureButton(TextureManager.getInstance().getTexture("retryBtn"), Settings.getWidth() / 2 - TextureManager.getInstance().getTexture("retryBtn").getWidth() / 2,
            Settings.getHeight() / 2 - TextureManager.getInstance().getTexture("retryBtn").getHeight() / 2 - busted.getHeight() - 10);

    private Texture redCircle = TextureManager.getInstance().getTexture("redCircle");
    private Texture blueCircle = TextureManager.getInstance().getTexture("blueCircle");
    /**
     * Each Vec4 holds a circle's position in x and y and its velocity per update in z and w.
     */
    private Vec4[] blueCircles = new Vec4[5];
    private Vec4[] redCircles = new Vec4[5];

    /**
     * Starts above the top edge by the texture's height, so the texture slides in from off screen.
     */
    private Vector2 bustedPos = new Vector2(Settings.getWidth() / 2 - busted.getWidth() / 2, Settings.getHeight() + busted.getHeight());

    private final Level level;
    private final OrthoCamera gameCamera;

    public GameOverScreen(Level level, OrthoCamera gameCamera)
    {
        this.level = level;

        // Freezes the animated entities at the game camera's position, and the player, so the
        // level behind the overlay stays still.
        for(AbstractEntity e : level.getMap().getEntityManager().getEntitiesOnScreen(gameCamera.getPos().x, gameCamera.getPos().y))
            if(e instanceof AnimatedEntity)
                ((AnimatedEntity)e).setStillAnimation();
        ((AnimatedEntity)level.getMap().getEntityManager().getPlayer()).setStillAnimation();

        this.gameCamera = gameCamera;
    }

    @Override
    public void create()
    {
        camera = new OrthoCamera();
        camera.setPosition(0, 0);
        camera.resize();

        // Each circle starts at a random point between 0 and the screen size minus twice the blue
        // circle's size. Its speed is 4 on each axis, with the sign picked roughly evenly (values
        // 0 to 49 out of 0 to 100 give -4).
        for(int i = 0; i < blueCircles.length; i++)
            blueCircles[i] = new Vec4(MathUtils.random(0, Settings.getWidth() - blueCircle.getWidth() * 2), MathUtils.random(0, Settings.getHeight() - blueCircle.getHeight() * 2),
                    MathUtils.random(0, 100) < 50 ? -4 : 4, MathUtils.random(0, 100) < 50 ? -4 : 4);

        for(int i = 0; i < redCircles.length; i++)
            redCircles[i] = new Vec4(MathUtils.random(0, Settings.getWidth() - blueCircle.getWidth() * 2), MathUtils.random(0, Settings.getHeight() - blueCircle.getHeight() * 2),
                    MathUtils.random(0, 100) < 50 ? -4 : 4, MathUtils.random(0, 100) < 50 ? -4 : 4);

        //Ads
        if(MainGame.iap != null && !MainGame.iap.alreadyPurchased("removeads"))
        {
            // The popup and bottom ads load only when MainGame.iap exists and "removeads" is not
            // purchased. The bottom controller is chosen by the 1000-pixel width test, which
            // dispose repeats to destroy that ad.
            if(MainGame.popupAdController != null)
                MainGame.popupAdController.loadAd();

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

        if(Gdx.input.isTouched())
        {
            Vector2 pos = camera.unprojectCoordinates(Gdx.input.getX(), Gdx.input.getY());

            if(retryBtn.isPressed(pos.x, pos.y))
            {
                SoundManager.getInstance().playSound("buttonClick");
                LevelManager.getInstance().restartLevel();
            }
        }

        // Moves down 7 pixels per update until it reaches the centred position. For example, with
        // a screen height of 480 and a texture height of 100, it starts at 580 with a target of
        // 190. A step is taken whenever y is still above the target, so after 56 steps it stops at
        // 188.
        if(bustedPos.y > Settings.getHeight() / 2 - busted.getHeight() / 2)
            bustedPos.add(0, -7);

        for(Vec4 v : blueCircles)
        {
            // Advances x and y by the velocity and leaves z and w unchanged.
            v.add(v.z, v.w, 0, 0);

            // Reverses a velocity component once the circle is more than twice its width beyond
            // the left or bottom edge, or more than one width or height beyond the right or top
            // edge. Circles can therefore drift partly off screen before turning back.
            if(v.x < 0 - blueCircle.getWidth() * 2 || v.x > Settings.getWidth() + blueCircle.getWidth())
                v.z = -v.z;
            if(v.y < 0 - blueCircle.getWidth() * 2 || v.y > Settings.getHeight() + blueCircle.getHeight())
                v.w = -v.w;
        }

        for(Vec4 v : redCircles)
        {
            v.add(v.z, v.w, 0, 0);

            if(v.x < 0 - redCircle.getWidth() * 2 || v.x > Settings.getWidth() + redCircle.getWidth())
                v.z = -v.z;
            if(v.y < 0 - redCircle.getWidth() * 2 || v.y > Settings.getHeight() + redCircle.getHeight())
                v.w = -v.w;
        }
    }

    @Override
    public void render(SpriteBatch sb)
    {
        level.getMap().render(sb, gameCamera, gameCamera.getPos());
        // The batch is still drawing after the map render, so it is ended and its shader reset
        // before the ShapeRenderer dims the screen with 75% black.
        sb.end();
        sb.setShader(null);

        sr.setProjectionMatrix(camera.combined);
        sr.setTransformMatrix(sb.getTransformMatrix());
        Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        sr.begin(ShapeRenderer.ShapeType.Filled);
        sr.setColor(0, 0, 0, 0.75f);
        sr.rect(0, 0, Settings.getWidth(), Settings.getHeight());
        sr.end();
        Gdx.gl.glDisable(GL20.GL_BLEND);

        sb.setProjectionMatrix(camera.combined);
        sb.begin();
        // The circles are drawn first, scaled to 160 by 160, so the retry button and the busted
        // texture sit on top.
        for(Vec4 v : blueCircles)
            sb.draw(blueCircle, v.x, v.y, 160, 160);
        for(Vec4 v : redCircles)
            sb.draw(redCircle, v.x, v.y, 160, 160);

        retryBtn.render(sb);
        sb.draw(busted, bustedPos.x, bustedPos.y);
        sb.end();
    }

    @Override
    public void dispose()
    {
        InputController.getInstance().clearListeners();
        sr.dispose();

        //Ads
        if(MainGame.iap != null && !MainGame.iap.alreadyPurchased("removeads"))
        {
            if(MainGame.bottomAdControllerSmall != null && Gdx.graphics.getWidth() < 1000)
                MainGame.bottomAdControllerSmall.destroyAd();
            else if(MainGame.bottomAdControllerLarge != null && Gdx.graphics.getWidth() >= 1000)
                MainGame.bottomAdControllerLarge.destroyAd();
        }
    }

    @Override
    public void resize(int width, int height)
    {
        // Only the UI camera is resized here; the game camera passed in is left as it is.
        camera.resize();
    }

    @Override
    public void onBackPressed()
    {
    }

    @Override
    public void pause()
    {
    }

    @Override
    public void resume()
    {
    }
}
