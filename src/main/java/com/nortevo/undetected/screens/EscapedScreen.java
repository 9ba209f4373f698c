/*
 * Shows the level-complete panel over the frozen level. The constructor stills on-screen
 * animations and counts blueprint items in the player's inventory to pick zero to three stars. It
 * also records whether a next level exists and loads a bottom ad. create must run before update,
 * render or resize, because it builds the UI camera that all three use. Each frame the level is
 * redrawn with the game camera and dimmed by translucent rectangles, and the panel, stars, time
 * and buttons are drawn on top; the go button advances the level and the menu button stops the
 * in-game music and opens the menu.
 */
package com.nortevo.undetected.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.nortevo.ge.Timer;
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
import com.nortevo.undetected.entity.Player;
import com.nortevo.undetected.level.Level;
import com.nortevo.undetected.level.LevelManager;

public class EscapedScreen implements Screen
{
    private OrthoCamera camera;

    /**
     * Panel texture; its size centres the panel on screen and anchors the buttons, stars and time
     * text to it.
     */
    private Texture bg = TextureManager.getInstance().getTexture("escapeBg");
    /**
     * Right edge lines up with the panel's right edge, and the top edge sits 5 pixels below the
     * panel's bottom edge.
     */
    private PictureButton goBtn = new PictureButton(TextureManager.getInstance().getTexture("goBtn"),
            Settings.getWidth() / 2 + bg.getWidth() / 2 - TextureManager.getInstance().getTexture("goBtn").getWidth(),
            Settings.getHeight() / 2 - bg.getHeight() / 2 - 5 - TextureManager.getInstance().getTexture("goBtn").getHeight());
    /**
     * Same x as the go button; its y is 30 pixels lower than the go button's and lowered further
     * by the "menuBtn" texture height, so it stacks beneath it.
     */
    private PictureButton menuBtn = new PictureButton(TextureManager.getInstance().getTexture("menuEscapeBtn"),
            Settings.getWidth() / 2 + bg.getWidth() / 2 - TextureManager.getInstance().getTexture("goBtn").getWidth(),
            Settings.getHeight() / 2 - bg.getHeight() / 2 - 35 - TextureManager.getInstance().getTexture("goBtn").getHeight() - TextureManager.getInstance().getTexture("menuBtn").getHeight());

    private ShapeRenderer sr = new ShapeRenderer();

    private Texture starIndent = TextureManager.getInstance().getTexture("starIndent");
    private Texture star = TextureManager.getInstance().getTexture("star");
    /**
     * The first star slot sits 20 pixels inside the panel's left edge and the third 20 pixels
     * inside its right edge, both at star13Y. The middle one is centred horizontally, and star2Y
     * lies 15 pixels above star13Y (+10 versus -5 from the vertical centre).
     */
    private final int star1X = Settings.getWidth() / 2 - bg.getWidth() / 2 + 20, star13Y = Settings.getHeight() / 2 - starIndent.getHeight() / 2 - 5;
    private final int star2X = Settings.getWidth() / 2 - starIndent.getWidth() / 2 - 1, star2Y = Settings.getHeight() / 2 - starIndent.getHeight() / 2 + 10;
    private final int star3X = Settings.getWidth() / 2 + bg.getWidth() / 2 - 20 - starIndent.getWidth();

    /**
     * Counts how many of inventory items 3 to 6 the player holds, so it ranges from 0 to 4.
     */
    private int blueprintCount = 0;
    /**
     * Set in the constructor from blueprintCount: 0 gives 0, 1 or 2 give 1, 3 gives 2 and 4 gives
     * 3. For example, holding items 3, 5 and 6 makes blueprintCount 3, which fills two stars.
     */
    private int starAmount = 0;

    private final Level level;
    private final OrthoCamera gameCamera;
    /**
     * Read once at construction; it both hides the go button in render and blocks its press in
     * update.
     */
    private final boolean nextLevelExists;

    public EscapedScreen(Level level, OrthoCamera gameCamera)
    {
        this.level = level;

        // Stills every animated entity on screen at the game camera's position, then the player,
        // so the level drawn behind the panel stays frozen.
        for(AbstractEntity e : level.getMap().getEntityManager().getEntitiesOnScreen(gameCamera.getPos().x, gameCamera.getPos().y))
            if(e instanceof AnimatedEntity)
                ((AnimatedEntity)e).setStillAnimation();

        Player player = (Player)level.getMap().getEntityManager().getPlayer();
        player.setStillAnimation();

        //Check for blueprints
        if(player.hasInInventory(3))
            blueprintCount++;
        if(player.hasInInventory(4))
            blueprintCount++;
        if(player.hasInInventory(5))
            blueprintCount++;
        if(player.hasInInventory(6))
            blueprintCount++;

        //Enum stars based on blueprints found
        if(blueprintCount == 0)
            starAmount = 0;
        else if(blueprintCount <= 2) //1-2
            starAmount = 1;
        else if(blueprintCount <= 3) //3
            starAmount = 2;
        else if(blueprintCount <= 4) //4
            starAmount = 3;

        // Kept so render can redraw the level from where play stopped and resize can resize it.
        this.gameCamera = gameCamera;

        this.nextLevelExists = LevelManager.getInstance().nextLevelExists();

        //Ads
        if(MainGame.iap != null && !MainGame.iap.alreadyPurchased("removeads"))
        {
            // The ad loads only when MainGame.iap exists and "removeads" has not been purchased.
            // Screens under 1000 pixels wide use the small bottom controller and wider ones the
            // large one; dispose repeats the same test to destroy it.
            if(MainGame.bottomAdControllerSmall != null && Gdx.graphics.getWidth() < 1000)
                MainGame.bottomAdControllerSmall.loadAd();
            else if(MainGame.bottomAdControllerLarge != null && Gdx.graphics.getWidth() >= 1000)
                MainGame.bottomAdControllerLarge.loadAd();
        }
    }

    @Override
    public void create()
    {
        // Separate camera at the origin, so the panel is laid out in screen coordinates whatever
        // the game camera's position.
        camera = new OrthoCamera();
        camera.setPosition(0, 0);
        camera.resize();

        SoundManager.getInstance().playSound("winSound");
    }

    @Override
    public void update()
    {
        InputController.getInstance().checkInput(camera);
        camera.update();

        if(Gdx.input.isTouched())
        {
            Vector2 pos = camera.unprojectCoordinates(Gdx.input.getX(), Gdx.input.getY());

            // The go button counts only when a next level exists, matching render, which hides it
            // otherwise.
            if(goBtn.isPressed(pos.x, pos.y) && nextLevelExists)
            {
                SoundManager.getInstance().playSound("buttonClick");
                LevelManager.getInstance().nextLevel();
            }
            else if(menuBtn.isPressed(pos.x, pos.y))
            {
                SoundManager.getInstance().playSound("buttonClick");

                // Stopped only if it was started; the menu music then loops over the new
                // MenuScreen.
                if(GameScreen.gameSound != null)
                    GameScreen.gameSound.stop();
                ScreenManager.setScreen(new MenuScreen());
                MenuScreen.menuSound.loop();
            }
        }
    }

    @Override
    public void render(SpriteBatch sb)
    {
        level.getMap().render(sb, gameCamera, gameCamera.getPos());
        // SpriteBatch.end requires the batch to be drawing, so the batch is still open after the
        // map render. It is closed here and its shader reset to the default before the
        // ShapeRenderer draws.
        sb.end();
        sb.setShader(null);

        sr.setProjectionMatrix(camera.combined);
        sr.setTransformMatrix(sb.getTransformMatrix());
        // Blending is needed for the 0.75 alpha. A black layer over the whole screen dims the
        // level, then a dark grey rectangle the size of the panel backs the panel texture;
        // blending is switched off once both are drawn.
        Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        sr.setColor(0, 0, 0, 0.75f);
        sr.begin(ShapeRenderer.ShapeType.Filled);
        sr.rect(0, 0, Settings.getWidth(), Settings.getHeight());
        sr.end();

        sr.setColor(47.f / 255.f, 47.f / 255.f, 47.f / 255.f, 0.75f);
        sr.begin(ShapeRenderer.ShapeType.Filled);
        sr.rect(Settings.getWidth() / 2 - bg.getWidth() / 2, Settings.getHeight() / 2 - bg.getHeight() / 2, bg.getWidth(), bg.getHeight());
        sr.end();
        Gdx.gl.glDisable(GL20.GL_BLEND);

        // Switched to the UI camera, since the map was drawn with the game camera.
        sb.setProjectionMatrix(camera.combined);
        sb.begin();
        sb.draw(bg, Settings.getWidth() / 2 - bg.getWidth() / 2, Settings.getHeight() / 2 - bg.getHeight() / 2);
        sb.draw(starIndent, star1X, star13Y);
        sb.draw(starIndent, star2X, star2Y);
        sb.draw(starIndent, star3X, star13Y);

        // The empty slots are always drawn, and filled stars cover the first starAmount of them in
        // left, middle, right order.
        if(starAmount >= 1)
            sb.draw(star, star1X, star13Y);
        if(starAmount >= 2)
            sb.draw(star, star2X, star2Y);
        if(starAmount >= 3)
            sb.draw(star, star3X, star13Y);

        if(nextLevelExists)
            goBtn.render(sb);
        menuBtn.render(sb);

        // Divides the elapsed game time by 60 into whole minutes and a remainder. For example,
        // 125.7 gives timeMin 2 and timeSecond 5, drawn as "2:5" at 112 pixels right of and 29
        // pixels above the panel's bottom-left corner.
        int timeMin = (int)(Timer.getGameTimeElapsed() / 60.f);
        int timeSecond = (int)(Timer.getGameTimeElapsed() - timeMin * 60);
        TextureManager.getInstance().getFont("escapeFont").draw(sb, timeMin + ":" + timeSecond, Settings.getWidth() / 2 - bg.getWidth() / 2 + 112, Settings.getHeight() / 2 - bg.getHeight() / 2 + 29);

        // The batch is left ended when render returns.
        sb.end();
    }

    @Override
    public void dispose()
    {
        // Clears the input listeners and frees the ShapeRenderer; the ad teardown below mirrors
        // the constructor's width test.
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
        // Both cameras are resized because render draws with each of them.
        camera.resize();
        gameCamera.resize();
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
