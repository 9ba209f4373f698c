/*
 * Checks movement, guard paths, sight, items, danger, scoring, lasers and map saving on small test
 * maps, each inside a run body on the render thread. play sets a level so that its GameScreen
 * becomes current and each screen.update applies the rules once; tests that need no screen build a
 * GameMap and call map.update or entity methods directly. Positions are world pixels, and going by
 * the asserts a tile is 50 pixels wide, so tile 3,1 begins at 150,50.
 */
package com.nortevo.undetected.map;

import static com.nortevo.undetected.GameHarness.run;
import static com.nortevo.undetected.GameHarness.runVoid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.ApplicationLogger;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.nortevo.ge.entity.AbstractEntity;
import com.nortevo.ge.entity.AbstractEntityManager;
import com.nortevo.ge.screen.ScreenManager;
import com.nortevo.ge.tile.Tile;
import com.nortevo.undetected.GameHarness;
import com.nortevo.undetected.entity.Laser;
import com.nortevo.undetected.entity.LaserPart;
import com.nortevo.undetected.entity.Player;
import com.nortevo.undetected.level.Level;
import com.nortevo.undetected.level.LevelManager;
import com.nortevo.undetected.screens.EscapedScreen;
import com.nortevo.undetected.screens.GameOverScreen;
import com.nortevo.undetected.screens.GameScreen;
import com.nortevo.undetected.screens.MenuScreen;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/** The rules a level rests on, on small maps from src/test/resources/maps. */
public class WorldRulesTest {

    @BeforeClass
    public static void startGame() throws Exception {
        GameHarness.start();
    }

    private static GameScreen play(String map) {
        // Level 1,1 wraps any test map so that LevelManager can switch to its GameScreen.
        LevelManager.getInstance().setLevel(new Level(1, 1, new GameMap(map)));
        return (GameScreen) ScreenManager.getCurrent();
    }

    private static Player player(GameMap map) {
        return (Player) map.getEntityManager().getPlayer();
    }

    @Test
    public void wallsStopThePlayer() throws Exception {
        float x = run(() -> {
            ScreenManager.setScreen(new MenuScreen());
            GameMap map = new GameMap("test-walk");
            Player player = player(map);
            for (int i = 0; i < 60; i++) {
                player.moveRight();
                map.update(200, 150);
            }
            return player.getPos().x;
        });
        // The wall on the right starts at 350 and the player is 32 wide.
        assertTrue(x > 300 && x <= 318);
    }

    @Test
    public void guardWalksRoundTheWallToItsGoalAndBack() throws Exception {
        runVoid(() -> {
            ScreenManager.setScreen(new MenuScreen());
            GameMap map = new GameMap("test-walk");
            // Entity 0 of test-walk is the guard, walking from 50,150 to its goal at 250,150,
            // going by the asserts below.
            AbstractEntity guard = map.getEntityManager().getEntity(0);
            boolean reachedGoal = false, cameBack = false;
            for (int i = 0; i < 700; i++) {
                map.update(200, 150);
                // Checked after every update, so a guard that overlaps a wall tile for even one
                // frame fails.
                assertFalse("in a wall at " + guard.getPos(), inWall(map, guard.getBounds()));
                // An epsilon of 0 needs the exact spot, so the guard must stop on its goal and not
                // just pass near it.
                if (guard.getPos().epsilonEquals(250, 150, 0))
                    reachedGoal = true;
                if (reachedGoal && guard.getPos().epsilonEquals(50, 150, 0))
                    cameBack = true;
            }
            assertTrue(reachedGoal);
            assertTrue(cameBack);
        });
    }

    private static boolean inWall(GameMap map, Rectangle bounds) {
        // Only top tiles that are collidable are tested; ground tiles are not checked.
        for (int x = 0; x < map.getWidth(); x++)
            for (int y = 0; y < map.getHeight(); y++) {
                Tile t = map.getTopTileI(x, y);
                if (t != null && t.isCollidable() && t.getBounds().overlaps(bounds))
                    return true;
            }
        return false;
    }

    @Test
    public void raycastSeesOnlyAheadWithinRangeAndNotThroughWalls() throws Exception {
        runVoid(() -> {
            GameMap map = new GameMap("test-walk");
            Player player = player(map);
            // Cameras (id 7) look down the screen.
            AbstractEntity camera = AbstractEntityManager.getStaticEntity(7, 250, 100);
            player.setPos(250, 50);
            // The player at 250,50 is 50 below the camera at 250,100: it is seen with a range of
            // 150 but not with 40.
            assertTrue(camera.raycast(map, player, 150, .3f));
            assertFalse("beyond range", camera.raycast(map, player, 40, .3f));
            // A null target is never seen.
            assertFalse(camera.raycast(map, null, 150, .3f));
            player.setPos(250, 160);
            // At 250,160 the player is above the camera, behind its downward view.
            assertFalse("behind", camera.raycast(map, player, 150, .3f));
            AbstractEntity aboveWall = AbstractEntityManager.getStaticEntity(7, 150, 200);
            player.setPos(150, 50);
            // In test-walk, wall tiles lie between 150,200 and 150,50, so even a range of 1000
            // does not see through them.
            assertFalse("through a wall", aboveWall.raycast(map, player, 1000, .3f));
        });
    }

    @Test
    public void aKeyOpensItsDoorAndTheTileAboveButNoOtherDoor() throws Exception {
        runVoid(() -> {
            GameScreen screen = play("test-items");
            GameMap map = screen.getLevel().getMap();
            Player player = player(map);
            // Each setPos followed by screen.update lets one update apply what the player touches
            // at that spot.
            player.setPos(100, 200);
            screen.update();
            assertTrue(player.hasKey());

            player.setPos(150, 60);
            screen.update();
            // At 150,60 the player touches the door on tile 3,1, which stays in place with id 25
            // although a key is held.
            assertEquals(25, map.getTopTileI(3, 1).getId());

            player.setPos(240, 110);
            screen.update();
            // At 240,110 the player reaches the key's own door on tile 5,2: it and tile 5,3 above
            // are removed, and the key is used up.
            assertNull(map.getTopTileI(5, 2));
            assertNull(map.getTopTileI(5, 3));
            assertFalse(player.hasKey());
        });
    }

    @Test
    public void seenByAGuardOrCameraOrTouchingAGuardOrLaserIsCaught() throws Exception {
        // Seen by the camera, seen by the guard walking left, touching the guard from behind, in the laser.
        float[][] places = { { 200, 110 }, { 300, 200 }, { 445, 200 }, { 100, 55 } };
        // Each place gets a fresh play of test-danger, so a catch at one place cannot carry over
        // to the next.
        for (float[] place : places) {
            boolean caught = run(() -> {
                GameScreen screen = play("test-danger");
                player(screen.getLevel().getMap()).setPos(place[0], place[1]);
                // Up to three updates, stopping as soon as the screen changes, since being caught
                // replaces the GameScreen.
                for (int i = 0; i < 3 && ScreenManager.getCurrent() == screen; i++)
                    screen.update();
                return ScreenManager.getCurrent() instanceof GameOverScreen;
            });
            assertTrue("caught at " + place[0] + "," + place[1], caught);
        }
        // The player's own start on test-danger must survive one update.
        boolean safe = run(() -> {
            GameScreen screen = play("test-danger");
            screen.update();
            return ScreenManager.getCurrent() == screen;
        });
        assertTrue(safe);
    }

    @Test
    public void reachingTheExitWithThreeBlueprintsGivesTwoStars() throws Exception {
        int stars = run(() -> {
            GameScreen screen = play("test-items");
            Player player = player(screen.getLevel().getMap());
            float[][] blueprints = { { 50, 200 }, { 150, 200 }, { 200, 150 } };
            for (float[] place : blueprints) {
                player.setPos(place[0], place[1]);
                screen.update();
            }
            assertEquals(3, player.getScoreCount());
            // Reaching the exit at 400,215 makes the current screen the EscapedScreen read below.
            player.setPos(400, 215);
            screen.update();
            // starAmount is private, so it is read by reflection on the current screen.
            Field stars1 = EscapedScreen.class.getDeclaredField("starAmount");
            stars1.setAccessible(true);
            return stars1.getInt(ScreenManager.getCurrent());
        });
        assertEquals(2, stars);
    }

    @Test
    public void aTimedLaserSwitchesOffAndOnAgain() throws Exception {
        runVoid(() -> {
            GameScreen screen = play("test-danger");
            Laser laser = null;
            for (AbstractEntity e : screen.getLevel().getMap().getEntityManager().getEntitiesInGame())
                if (e instanceof Laser)
                    laser = (Laser) e;
            // The laser is updated once after each real-time sleep of 1.1 s, so its switching
            // follows elapsed time rather than the number of updates.
            laser.update();
            assertTrue(laser.isActive());
            Thread.sleep(1100);
            laser.update();
            assertFalse(laser.isActive());
            Thread.sleep(1100);
            laser.update();
            assertTrue(laser.isActive());
            // A laser laid from right to left has its beams between its ends too.
            Laser backwards = new Laser(2, new Vector2(6, 1), new Vector2(2, 1), screen.getLevel().getMap());
            backwards.calculateLaserParts();
            for (LaserPart part : backwards.getParts())
                assertTrue("part at " + part.getPos().x, part.getPos().x >= 100 && part.getPos().x <= 300);
            ScreenManager.setScreen(new MenuScreen());
        });
    }

    @Test
    public void aSavedMapLoadsBackTheSame() throws Exception {
        runVoid(() -> {
            List<String> messages = new ArrayList<>();
            ApplicationLogger logger = Gdx.app.getApplicationLogger();
            GameMap map = new GameMap("test-items");
            // saveMap writes to the external maps folder; the file is copied into
            // test-classes/maps so that new GameMap can load it by name, and it is deleted in
            // finally.
            FileHandle saved = Gdx.files.external("maps/test-items.map");
            try {
                // A capturing logger collects the messages so the save notice can be checked; the
                // original logger is put back in finally.
                Gdx.app.setApplicationLogger(new com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationLogger() {
                    @Override
                    public void log(String tag, String message) {
                        messages.add(message);
                    }
                });
                map.saveMap();
                File copy = new File("target/test-classes/maps/test-items-saved.map");
                Files.copy(saved.file().toPath(), copy.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            } finally {
                Gdx.app.setApplicationLogger(logger);
                saved.delete();
            }
            assertTrue(messages.contains("Map was saved as test-items."));
            GameMap loaded = new GameMap("test-items-saved");
            assertEquals(map.getWidth(), loaded.getWidth());
            for (int x = 0; x < map.getWidth(); x++)
                for (int y = 0; y < map.getHeight(); y++) {
                    assertEquals(id(map.getGroundTileI(x, y)), id(loaded.getGroundTileI(x, y)));
                    assertEquals(id(map.getTopTileI(x, y)), id(loaded.getTopTileI(x, y)));
                }
            // A tile at the corner shows that the copy loaded real tiles, not an empty map where
            // every id would compare as -1.
            assertNotNull(loaded.getTopTileI(0, 0));
        });
    }

    private static int id(Tile t) {
        // A missing tile reads as -1, so empty cells compare equal between the two maps.
        return t == null ? -1 : t.getId();
    }
}
