/*
 * Draws the touch controls, a detection meter and blueprint icons over the game, and turns touches
 * into player moves or a switch to the pause screen. render calls renderMeter, which finds the
 * nearest guard in range and sets desiredMeterLevel; update then moves currentMeterLevel one unit
 * per call toward that target. The meter arrow is drawn at currentMeterLevel, so it eases toward
 * the target rather than jumping. The constructor needs the level's player to exist, since it is
 * read once and cast to Player.
 */
package com.nortevo.undetected.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.nortevo.ge.camera.OrthoCamera;
import com.nortevo.ge.entity.AbstractEntity;
import com.nortevo.ge.prefs.PrefManager;
import com.nortevo.ge.screen.ScreenManager;
import com.nortevo.ge.setting.Settings;
import com.nortevo.ge.sound.SoundManager;
import com.nortevo.ge.textures.TextureManager;
import com.nortevo.ge.ui.PictureButton;
import com.nortevo.undetected.entity.GuardInterface;
import com.nortevo.undetected.entity.Player;
import com.nortevo.undetected.screens.GameScreen;
import com.nortevo.undetected.screens.PausedScreen;

public class Hud {
    private final GameScreen gameScreen;

    private final Player player;
    private final OrthoCamera camera;
    private final SpriteBatch sb;

    // Buttons
    private PictureButton btnDown;
    private PictureButton btnUp;
    private PictureButton btnLeft;
    private PictureButton btnRight;
    private PictureButton btnPaused;

    /**
     * Guard chosen by the last renderMeter call; its facing picks the head icon. It is null when
     * no guard is within range.
     */
    private AbstractEntity detectedGuard;

    // Meter
    private final Texture meterBox = TextureManager.getInstance().getTexture("meterHudBox");
    /**
     * Level the arrow is drawn at, measured in pixels of meterBar height and kept between 0 and
     * that height by update.
     */
    private float currentMeterLevel;
    /**
     * Target level, set by renderMeter on every render and approached gradually by update.
     */
    private float desiredMeterLevel;
    private final Texture meterBar = TextureManager.getInstance().getTexture("meterBar");

    private final Texture blueprintBg = TextureManager.getInstance().getTexture("bpBg");
    private final Texture bp1 = TextureManager.getInstance().getTexture("bpIcon1");
    private final Texture bp2 = TextureManager.getInstance().getTexture("bpIcon2");
    private final Texture bp3 = TextureManager.getInstance().getTexture("bpIcon3");
    private final Texture bp4 = TextureManager.getInstance().getTexture("bpIcon4");

    public Hud(GameScreen gameScreen) {
        this.gameScreen = gameScreen;

        // The cast throws ClassCastException if the entity manager's player is not a Player.
        player = (Player) gameScreen.getLevel().getMap().getEntityManager().getPlayer();

        camera = new OrthoCamera();
        resize(Settings.getWidth(), Settings.getHeight());

        sb = new SpriteBatch();
        setupButtons();
    }

    private void setupButtons() {
		// The stored preference picks one of three layouts: "1", "2", or the default for any other
		// value. Buttons placed from Settings.getWidth() minus their texture width stay anchored
		// to the right edge at any screen width.
		if(PrefManager.getString("controlSetting11").equalsIgnoreCase("1")) {
			btnLeft = new PictureButton(TextureManager.getInstance().getTexture("leftBtn"), 50, 90, -60, -10, 135, 90);
			btnRight = new PictureButton(TextureManager.getInstance().getTexture("rightBtn"), 155, 90, -35, -10, 135, 90);
			btnUp = new PictureButton(TextureManager.getInstance().getTexture("upBtn"), Settings.getWidth() - 75 - TextureManager.getInstance().getTexture("upBtn").getWidth(), 160, -45, -20, 135, 135);
			btnDown = new PictureButton(TextureManager.getInstance().getTexture("downBtn"), Settings.getWidth() - 75 - TextureManager.getInstance().getTexture("downBtn").getWidth(), 50, -45, -60, 135, 145);
		}else if(PrefManager.getString("controlSetting11").equalsIgnoreCase("2")) {
			btnLeft = new PictureButton(TextureManager.getInstance().getTexture("leftBtn"), 50, 90, -40, -10, 100, 90);
			btnRight = new PictureButton(TextureManager.getInstance().getTexture("rightBtn"), 200, 90, -20, -10, 120, 90);
			btnUp = new PictureButton(TextureManager.getInstance().getTexture("upBtn"), 124, 170, -45, -5, 135, 120);
			btnDown = new PictureButton(TextureManager.getInstance().getTexture("downBtn"), 124, 20, -45, -60, 135, 130);
		}else {
			btnLeft = new PictureButton(TextureManager.getInstance().getTexture("leftBtn"), Settings.getWidth() - 150 - TextureManager.getInstance().getTexture("leftBtn").getWidth() * 2, 90, -60, -10, 135, 90);
	        btnRight = new PictureButton(TextureManager.getInstance().getTexture("rightBtn"), Settings.getWidth() - TextureManager.getInstance().getTexture("leftBtn").getWidth() - 75, 90, -35, -10, 135, 90);
	        btnUp = new PictureButton(TextureManager.getInstance().getTexture("upBtn"), 108, 160, -45, -20, 135, 135);
	        btnDown = new PictureButton(TextureManager.getInstance().getTexture("downBtn"), 108, 50, -45, -60, 135, 145);
		}

        // The pause button sits 25 pixels in from the top-right corner, using the texture's own
        // size.
        btnPaused = new PictureButton(TextureManager.getInstance().getTexture("pauseBtn"), Settings.getWidth() - TextureManager.getInstance().getTexture("pauseBtn").getWidth() - 25, Settings.getHeight() - TextureManager.getInstance().getTexture("pauseBtn").getHeight() - 25);
    }

    public void update() {
        // Moving one unit per call makes the arrow slide toward the target over several frames.
        if (desiredMeterLevel < currentMeterLevel) {
            currentMeterLevel--;
        } else if (desiredMeterLevel > currentMeterLevel) {
            currentMeterLevel++;
        }

        // The clamp is needed because desiredMeterLevel can exceed the bar height when the player
        // is inside a guard's view distance.
        if (currentMeterLevel > meterBar.getHeight()) {
            currentMeterLevel = meterBar.getHeight();
        } else if (currentMeterLevel < 0) {
            currentMeterLevel = 0;
        }

        // Only the first two touch pointers are read, so a third finger is ignored.
        for (int i = 0; i < 2; i++) {
            if (Gdx.input.isTouched(i)) {
                // Screen coordinates are mapped into HUD camera space so they line up with the
                // button positions.
                Vector2 pos = camera.unprojectCoordinates(Gdx.input.getX(i), Gdx.input.getY(i));

                // Horizontal and vertical buttons are tested separately, so two fingers can move
                // the player sideways and up or down in the same frame.
                if (btnLeft.isPressed(pos.x, pos.y)) {
                    player.moveLeft();
                } else if (btnRight.isPressed(pos.x, pos.y)) {
                    player.moveRight();
                }

                if (btnUp.isPressed(pos.x, pos.y)) {
                    player.moveUp();
                } else if (btnDown.isPressed(pos.x, pos.y)) {
                    player.moveDown();
                }

                if (btnPaused.isPressed(pos.x, pos.y)) {
                    SoundManager.getInstance().playSound("buttonClick");

                    // Returns at once, so a second finger on the pause button in the same frame
                    // neither pauses again nor clicks twice.
                    ScreenManager.setScreen(new PausedScreen(gameScreen.getLevel(), gameScreen.getCamera(), gameScreen));
                    return;
                }
            }
        }

    }

    /**
     * Every draw, including those in renderMeter, must happen between begin and end on the same
     * batch.
     */
    public void render() {
        sb.setProjectionMatrix(camera.combined);
        sb.begin();

        btnLeft.render(sb);
        btnRight.render(sb);
        btnUp.render(sb);
        btnDown.render(sb);
        btnPaused.render(sb);

        renderMeter();

        sb.draw(blueprintBg, 15, Settings.getHeight() - 35 - blueprintBg.getHeight());

        // Inventory ids 3 to 6 each light one blueprint icon on top of the background, at a fixed
        // offset.
        if (player.hasInInventory(3))
            sb.draw(bp1, 16, Settings.getHeight() - 25 - blueprintBg.getHeight());

		if (player.hasInInventory(4))
            sb.draw(bp2, 48, Settings.getHeight() - 33 - blueprintBg.getHeight());

		if (player.hasInInventory(5))
            sb.draw(bp3, 76, Settings.getHeight() - 22 - blueprintBg.getHeight());

		if (player.hasInInventory(6))
            sb.draw(bp4, 64, Settings.getHeight() - 10 - blueprintBg.getHeight());

        sb.end();
    }

    private void renderMeter() {
        Array<AbstractEntity> entities = gameScreen.getLevel().getMap().getEntityManager().getEntitiesInGame();

        // The large starting value means any guard that passes the 250 limit below replaces it.
        float closest = 100000;
        AbstractEntity closeGuard = null;
        for (AbstractEntity e : entities) {
            if (e instanceof GuardInterface) {
                GuardInterface guard = (GuardInterface) e;

                Vector2 dif = player.getPos().cpy().sub(e.getPos());
                // This is the distance left beyond the guard's view distance. It goes negative
                // once the player is inside that distance.
                float c = dif.len() - guard.getViewDistance();

                // The strict comparison keeps the first guard found when two are equally close.
                if (c < closest && c <= 250) {
                    closest = c;
                    closeGuard = e;
                }
            }
        }

        if (closeGuard != null) {
            detectedGuard = closeGuard;

            // The meter fills only if the raycast from the guard to the player succeeds, using the
            // guard's FOV plus 0.1. Otherwise the target drops to zero.
            if (closeGuard.raycast(gameScreen.getLevel().getMap(), player, 1000, ((GuardInterface) closeGuard).getFOV() + 0.1f)) {
                // For example, closest = 50 gives (250 - 50) / 250 = 0.8, so a bar 100 high
                // targets 80. With closest = -50 the target is 120, which update clamps to 100.
                float percent = (250 - closest) / 250f;
                desiredMeterLevel = meterBar.getHeight() * percent;

            } else {
                desiredMeterLevel = 0;
            }

        } else {
            desiredMeterLevel = 0;
            detectedGuard = null;
        }

        sb.draw(meterBox,
                Settings.getWidth() - meterBox.getWidth() - 100,
                Settings.getHeight() - meterBox.getHeight() - 20);

        sb.draw(meterBar,
                Settings.getWidth() - meterBox.getWidth() - 120,
                Settings.getHeight() - meterBox.getHeight() - 17);

        // One head texture is drawn per facing. Any other direction value draws no head.
        if (detectedGuard != null) {
            if (detectedGuard.getDirection() == AbstractEntity.Direction.DOWN) { // Front
                sb.draw(TextureManager.getInstance().getTexture("frontHead"),
                        Settings.getWidth() - meterBox.getWidth() - 100 + 15,
                        Settings.getHeight() - meterBox.getHeight() - 10);
            } else if (detectedGuard.getDirection() == AbstractEntity.Direction.UP) { // Back
                sb.draw(TextureManager.getInstance().getTexture("backHead"),
                        Settings.getWidth() - meterBox.getWidth() - 100 + 15,
                        Settings.getHeight() - meterBox.getHeight() - 10);
            } else if (detectedGuard.getDirection() == AbstractEntity.Direction.LEFT) { // Side
                sb.draw(TextureManager.getInstance().getTexture("leftHead"),
                        Settings.getWidth() - meterBox.getWidth() - 100 + 15,
                        Settings.getHeight() - meterBox.getHeight() - 10);
            } else if (detectedGuard.getDirection() == AbstractEntity.Direction.RIGHT) { // Side
                sb.draw(TextureManager.getInstance().getTexture("rightHead"),
                        Settings.getWidth() - meterBox.getWidth() - 100 + 15,
                        Settings.getHeight() - meterBox.getHeight() - 10);
            }
        }

        // The arrow's y is the fixed base plus currentMeterLevel, so it climbs the bar as the
        // level rises.
        sb.draw(TextureManager.getInstance().getTexture("arrow"),
                Settings.getWidth() - meterBox.getWidth() - 120 - meterBar.getWidth() - 10,
                Settings.getHeight() - meterBox.getHeight() - 23 + currentMeterLevel);
    }

    public OrthoCamera getCamera() {
        return this.camera;
    }

    public void resize(int width, int height) {
        this.camera.resize();
    }

    /**
     * Only the batch created here is released; the textures fetched from TextureManager are not
     * disposed by this class.
     */
    public void dispose() {
        sb.dispose();
    }
}
