/*
 * Drives the running game through GameHarness, inside run bodies on the render thread, with show,
 * touch and keys, and checks screen changes, stored preferences, purchases and ads. Every test
 * shares one game and one preferences file, so several put back what they change, such as level
 * progress, MainGame.iap or the small banner controller, before returning. Touch points are world
 * coordinates in the 800x480 view.
 */
package com.nortevo.undetected;

import static com.nortevo.undetected.GameHarness.keys;
import static com.nortevo.undetected.GameHarness.run;
import static com.nortevo.undetected.GameHarness.runVoid;
import static com.nortevo.undetected.GameHarness.show;
import static com.nortevo.undetected.GameHarness.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Base64Coder;
import com.nortevo.ge.entity.AbstractEntity;
import com.nortevo.ge.iap.Item;
import com.nortevo.ge.prefs.PrefManager;
import com.nortevo.ge.screen.ScreenManager;
import com.nortevo.undetected.desktop.DesktopIAP;
import com.nortevo.undetected.entity.GameEntityManager;
import com.nortevo.undetected.level.Level;
import com.nortevo.undetected.level.LevelManager;
import com.nortevo.undetected.map.GameMap;
import com.nortevo.undetected.screens.EscapedScreen;
import com.nortevo.undetected.screens.GameScreen;
import com.nortevo.undetected.screens.HowToPlayScreen;
import com.nortevo.undetected.screens.LoadingScreen;
import com.nortevo.undetected.screens.MainLevelSelectScreen;
import com.nortevo.undetected.screens.MenuScreen;
import com.nortevo.undetected.screens.MiniLevelSelectScreen;
import com.nortevo.undetected.screens.PausedScreen;
import com.nortevo.undetected.screens.SettingsScreen;
import com.nortevo.undetected.screens.ShopScreen;
import com.rhyrdzmiceeusn.AdController;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/** The jobs of the running game, one test each, driven by touches and keys. */
public class GameJobsTest {

    @BeforeClass
    public static void startGame() throws Exception {
        GameHarness.start();
    }

    @Test
    public void startSeedsProgressAndLayoutOnlyWhenAbsentAndShowsTheMenu() throws Exception {
        runVoid(() -> {
            // Progress is set and the layout key is removed first, so a second create shows both
            // rules: existing progress is kept and the missing layout is filled in with 1.
            PrefManager.putEncodedString("levelCompleted11", "1-5");
            Gdx.app.getPreferences("com.nortevo.ge.prefs").remove("controlSetting11");
            new MainGame().create();
            assertEquals("1-5", PrefManager.getString("levelCompleted11"));
            assertEquals("1", PrefManager.getString("controlSetting11"));
            assertTrue(ScreenManager.getCurrent() instanceof MenuScreen);
            // Puts progress back to 1-1 for the tests that follow, since the preferences last for
            // the whole JVM.
            PrefManager.putEncodedString("levelCompleted11", "1-1");
        });
    }

    @Test
    public void menuButtonsOpenTheirScreens() throws Exception {
        // Button centres down the menu, 70 apart, paired by index with the screen each opens.
        float[] buttonY = { 250, 180, 110, 40 };
        Class<?>[] opened = { MiniLevelSelectScreen.class, HowToPlayScreen.class, SettingsScreen.class, ShopScreen.class };
        for (int i = 0; i < buttonY.length; i++) {
            float y = buttonY[i];
            // Each button gets a fresh menu, so the screen change from an earlier touch does not
            // carry over.
            Class<?> screen = run(() -> {
                show(new MenuScreen());
                touch(400, y);
                return ScreenManager.getCurrent().getClass();
            });
            assertEquals(opened[i], screen);
        }
    }

    @Test
    public void howToPlayReturnsToTheMenuByButtonOrBack() throws Exception {
        runVoid(() -> {
            show(new HowToPlayScreen());
            touch(150, 430);
            assertTrue(ScreenManager.getCurrent() instanceof MenuScreen);
            show(new HowToPlayScreen());
            // ESCAPE, just pressed for a single update, acts as back here.
            keys(1, Keys.ESCAPE);
            assertTrue(ScreenManager.getCurrent() instanceof MenuScreen);
        });
    }

    @Test
    public void chosenLayoutIsStoredEncodedAndSetsTheHudButtons() throws Exception {
        runVoid(() -> {
            show(new SettingsScreen());
            // The touch at 375,245 picks layout 2, as the next assert shows.
            touch(375, 245);
            assertEquals("2", PrefManager.getString("controlSetting11"));
            SpriteBatch batch = new SpriteBatch();
            try {
                ScreenManager.getCurrent().render(batch);
                // The dimmed layouts leave the batch opaque for what is drawn next.
                assertEquals(1f, batch.getColor().a, 0f);
            } finally {
                batch.dispose();
            }
            String stored = GameHarness.prefsOnDisk().getString("controlSetting11");
            // On disk the value is the Base64 form of 2, not plain text, while
            // PrefManager.getString hands back the decoded value.
            assertNotEquals("2", stored);
            assertEquals("2", Base64Coder.decodeString(stored));
            // Layout 2 has its up button at the left, where layout 1 has none.
            assertTrue(upButtonMovesPlayerAt(150, 200));
            // Back on the settings screen, the touch at 160,210 picks layout 1 again.
            touch(160, 210);
            assertEquals("1", PrefManager.getString("controlSetting11"));
            assertTrue(!upButtonMovesPlayerAt(150, 200));
        });
    }

    private static boolean upButtonMovesPlayerAt(float x, float y) throws InterruptedException {
        // Setting a level makes its GameScreen current, which the cast on the next line relies on.
        LevelManager.getInstance().setLevel(new Level(1, 1, new GameMap("test-walk")));
        GameScreen screen = (GameScreen) ScreenManager.getCurrent();
        float start = screen.getLevel().getMap().getEntityManager().getPlayer().getPos().y;
        touch(x, y);
        // A second update is needed because a move is committed on the update after it is made.
        screen.update();
        boolean moved = screen.getLevel().getMap().getEntityManager().getPlayer().getPos().y > start;
        // Showing the settings screen again leaves it current for the next touch of the caller.
        show(new SettingsScreen());
        return moved;
    }

    private static class RecordingIAP extends DesktopIAP {
        /**
         * Records every sku passed to buy before DesktopIAP handles it.
         */
        final List<String> bought = new ArrayList<>();

        @Override
        public void buy(String sku) {
            bought.add(sku);
            super.buy(sku);
        }
    }

    @Test
    public void shopPagesStayInBoundsAndBuyHandsTheSkuUnlessBought() throws Exception {
        RecordingIAP iap = new RecordingIAP();
        List<String> bought = run(() -> {
            // Installed before the shop is shown and replaced in finally, so later tests get a
            // plain DesktopIAP.
            MainGame.iap = iap;
            try {
                show(new ShopScreen());
                // The expected list traces this path: the left touch keeps the first page, where
                // 270,105 buys removeads; five right touches reach a page where 270,105 buys
                // 900coins; once that is done the same touch hands nothing, and 570,105 buys
                // 1200coins.
                touch(38, 230);
                touch(270, 105);
                for (int i = 0; i < 5; i++)
                    touch(762, 230);
                touch(270, 105);
                iap.donePurchase(new Item("900coins"));
                touch(270, 105);
                touch(570, 105);
            } finally {
                MainGame.iap = new DesktopIAP();
            }
            return iap.bought;
        });
        assertEquals(List.of("removeads", "900coins", "1200coins"), bought);
    }

    private static class CountingAd extends AdController {
        /**
         * Counts the calls instead of loading or destroying a real ad.
         */
        int loads, destroys;

        CountingAd() {
            super("counting");
        }

        @Override
        public void loadAd() {
            loads++;
        }

        @Override
        public void destroyAd() {
            destroys++;
        }
    }

    @Test
    public void screensLoadAndDestroyTheBannerUnlessAdsAreRemoved() throws Exception {
        CountingAd banner = new CountingAd();
        runVoid(() -> {
            ScreenManager.setScreen(new MenuScreen());
            AdController before = MainGame.bottomAdControllerSmall;
            MainGame.bottomAdControllerSmall = banner;
            try {
                ScreenManager.setScreen(new SettingsScreen());
                ScreenManager.setScreen(new MenuScreen());
                // One round trip from settings back to the menu loads the banner once and destroys
                // it once; after removeads is bought, the same round trip changes neither count.
                assertEquals(1, banner.loads);
                assertEquals(1, banner.destroys);
                // Goes through the shared MainGame.iap, which the finally replaces with a fresh
                // DesktopIAP so later screens show ads again.
                MainGame.iap.donePurchase(new Item("removeads"));
                ScreenManager.setScreen(new SettingsScreen());
                ScreenManager.setScreen(new MenuScreen());
                assertEquals(1, banner.loads);
                assertEquals(1, banner.destroys);
            } finally {
                MainGame.bottomAdControllerSmall = before;
                MainGame.iap = new DesktopIAP();
            }
        });
    }

    @Test
    public void levelSelectOpensOnlyUnlockedLevels() throws Exception {
        runVoid(() -> {
            // With progress at 1-1 only the first level is open: its tile at 140,267 leads to
            // loading, while the next tile at 316,267 keeps the mini select screen.
            PrefManager.putEncodedString("levelCompleted11", "1-1");
            show(new MainLevelSelectScreen());
            touch(140, 267);
            assertTrue(ScreenManager.getCurrent() instanceof MiniLevelSelectScreen);
            // An extra pause after the screen change, on top of the one in touch, before the first
            // touch on the new screen.
            Thread.sleep(250);
            touch(316, 267);
            assertTrue(ScreenManager.getCurrent() instanceof MiniLevelSelectScreen);
            touch(140, 267);
            assertTrue(ScreenManager.getCurrent() instanceof LoadingScreen);
        });
    }

    @Test
    public void loadingFillsItsBarThenPlaysTheLevel() throws Exception {
        runVoid(() -> {
            Level level = LevelManager.getInstance().getLevel("1-1");
            ScreenManager.setScreen(new LoadingScreen(level));
            // Updates are capped at 5000, so a bar that never fills ends the loop and the cast
            // below fails instead of hanging.
            for (int i = 0; i < 5000 && !(ScreenManager.getCurrent() instanceof GameScreen); i++)
                ScreenManager.getCurrent().update();
            assertSame(level, ((GameScreen) ScreenManager.getCurrent()).getLevel());
            // Leaves the menu current, so the next test does not start on this game screen.
            ScreenManager.setScreen(new MenuScreen());
        });
    }

    @Test
    public void playingMovesThePlayerWithKeysThroughOpeningsAndTheCameraAndGuardsFollow() throws Exception {
        runVoid(() -> {
            LevelManager.getInstance().setLevel(LevelManager.getInstance().getLevel("1-1"));
            GameScreen game = (GameScreen) ScreenManager.getCurrent();
            AbstractEntity player = game.getLevel().getMap().getEntityManager().getPlayer();
            assertSame(game.getLevel().getMap().getEntityManager(), GameEntityManager.getInstance());
            // The entity at index 5 of map 1-1 is the one watched; the test checks only that it
            // moves.
            AbstractEntity guard = game.getLevel().getMap().getEntityManager().getEntity(5);
            Vector2 guardStart = guard.getPos().cpy();
            // Right to the opening above, up it into the corridor, then along the corridor.
            keys(24, Keys.D);
            keys(84, Keys.W);
            // 24 updates of D and then 84 of W, at 1/60 s each, bring the player up into the
            // corridor at y 310, within 3 pixels.
            assertEquals(310, player.getPos().y, 3);
            keys(160, Keys.D);
            assertEquals(560, player.getPos().x, 3);
            // Moves are committed on the next update, after the camera has been centred.
            assertEquals(player.getPos().x + 16, game.getCamera().getPos().x, 3);
            assertNotEquals(guardStart, guard.getPos());
            assertSame(game, ScreenManager.getCurrent());
            ScreenManager.setScreen(new MenuScreen());
        });
    }

    @Test
    public void everyLevelLoadsWithPlayerExitAndFourBlueprints() throws Exception {
        runVoid(() -> {
            // Levels 1-1 to 1-10 are each loaded; id 1 marks the exit entity.
            for (int i = 1; i <= 10; i++) {
                GameMap map = LevelManager.getInstance().getLevel("1-" + i).getMap();
                assertTrue(map.getEntityManager().getPlayer() != null);
                boolean exit = false;
                for (AbstractEntity e : map.getEntityManager().getEntitiesInGame())
                    exit |= e.getId() == 1;
                assertTrue("exit in 1-" + i, exit);
                assertEquals(4, map.getBlueprintCount());
            }
        });
    }

    @Test
    public void pauseFreezesAndResumesTheSameGameOrGoesToTheMenu() throws Exception {
        runVoid(() -> {
            LevelManager.getInstance().setLevel(new Level(1, 1, new GameMap("test-walk")));
            GameScreen game = (GameScreen) ScreenManager.getCurrent();
            // The mesh count before pausing is compared after resuming, so a batch left undisposed
            // shows up as an extra mesh.
            int meshes = GameHarness.meshes();
            // Calls the application listener's pause straight away, with no window event.
            Gdx.app.getApplicationListener().pause();
            assertTrue(ScreenManager.getCurrent() instanceof PausedScreen);
            // Going by the asserts, 400,218 resumes the same game and 400,168 goes to the menu on
            // the paused screen.
            touch(400, 218);
            assertSame(game, ScreenManager.getCurrent());
            // Pausing and resuming leave no batch behind.
            assertEquals(meshes, GameHarness.meshes());
            // The touch at 745,425, near the top right of the game screen, pauses it too.
            touch(745, 425);
            assertTrue(ScreenManager.getCurrent() instanceof PausedScreen);
            touch(400, 218);
            assertSame(game, ScreenManager.getCurrent());
            keys(1, Keys.ESCAPE);
            assertTrue(ScreenManager.getCurrent() instanceof PausedScreen);
            touch(400, 168);
            assertTrue(ScreenManager.getCurrent() instanceof MenuScreen);
        });
    }

    @Test
    public void escapedGoPlaysAndUnlocksTheNextLevelButNotAfterTheLast() throws Exception {
        runVoid(() -> {
            // Progress and the level playing are both 1-9, so going on from it should unlock and
            // play 1-10.
            PrefManager.putEncodedString("levelCompleted11", "1-9");
            LevelManager.getInstance().setLevel(LevelManager.getInstance().getLevel("1-9"));
            GameScreen game = (GameScreen) ScreenManager.getCurrent();
            show(new EscapedScreen(game.getLevel(), game.getCamera()));
            touch(525, 110);
            assertEquals(10, ((GameScreen) ScreenManager.getCurrent()).getLevel().getMiniLevel());
            assertEquals("1-10", PrefManager.getString("levelCompleted11"));

            game = (GameScreen) ScreenManager.getCurrent();
            EscapedScreen last = new EscapedScreen(game.getLevel(), game.getCamera());
            show(last);
            // On level 1-10, the last, go does nothing and the same EscapedScreen stays current;
            // 525,36 goes to the menu.
            touch(525, 110);
            assertSame(last, ScreenManager.getCurrent());
            touch(525, 36);
            assertTrue(ScreenManager.getCurrent() instanceof MenuScreen);
            // Puts progress back to 1-1 for later tests.
            PrefManager.putEncodedString("levelCompleted11", "1-1");
        });
    }
}
