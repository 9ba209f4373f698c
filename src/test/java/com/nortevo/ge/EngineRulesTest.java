/*
 * Checks three engine rules: how a PictureButton decides a press, how a FadingTexture's alpha
 * swings between its bounds, and that ScreenManager disposes the old screen before creating the
 * new one. The button and screen checks run on the game's render thread through GameHarness, while
 * the fading check calls update directly.
 */
package com.nortevo.ge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.nortevo.ge.screen.Screen;
import com.nortevo.ge.screen.ScreenManager;
import com.nortevo.ge.textures.TextureManager;
import com.nortevo.ge.ui.FadingTexture;
import com.nortevo.ge.ui.PictureButton;
import com.nortevo.undetected.GameHarness;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class EngineRulesTest {

    @Test
    public void buttonHitBoxIsTheTextureOrTheOffsetBox() throws Exception {
        GameHarness.start();
        GameHarness.runVoid(() -> {
            // play.png is 220x56.
            PictureButton plain = new PictureButton(TextureManager.getInstance().getTexture("playBtn"), 100, 100);
            // With the button at 100,100 and the texture 220x56, the box spans x 100 to 320 and y
            // 100 to 156, so 110,150 is inside, 330 is past the right edge and y 160 is above the
            // top.
            assertTrue(plain.isPressed(110, 150));
            assertFalse(plain.isPressed(330, 150));
            assertFalse(plain.isPressed(110, 160));
            // The asserts fit a box that starts at 50-60, 90-10, which is -10,80, and is 135x90 in
            // size: -5,85 is inside, 130 is past x 125 and y 75 is below 80.
            PictureButton offset = new PictureButton(null, 50, 90, -60, -10, 135, 90);
            assertTrue(offset.isPressed(-5, 85));
            assertFalse(offset.isPressed(130, 85));
            assertFalse(offset.isPressed(60, 75));
        });
    }

    @Test
    public void fadingTextureSwingsBetweenItsBounds() {
        // The asserts expect the first update to reach 0.75, later updates to fall until alpha
        // stops at exactly 0, and the next update to turn back up by one step of 0.02.
        FadingTexture roaming = new FadingTexture(null, 0, 0, 0, 0.75f, 0.02f, 0.02f, 1);
        roaming.update();
        assertEquals(0.75f, roaming.getAlpha(), 0);
        int updates = 0;
        // The counter caps the loop at 100 updates, so a fade that never reaches zero fails the
        // assert instead of hanging.
        while (roaming.getAlpha() > 0 && updates++ < 100)
            roaming.update();
        assertEquals(0, roaming.getAlpha(), 0);
        roaming.update();
        assertEquals(0.02f, roaming.getAlpha(), 1e-6);
    }

    @Test
    public void setScreenDisposesTheOldScreenBeforeCreatingTheNew() throws Exception {
        GameHarness.start();
        List<String> calls = new ArrayList<>();
        GameHarness.runVoid(() -> {
            ScreenManager.setScreen(new Recording("a", calls));
            ScreenManager.setScreen(new Recording("b", calls));
        });
        assertEquals(List.of("create a", "dispose a", "create b"), calls);
    }

    private static class Recording implements Screen {
        private final String name;
        private final List<String> calls;

        Recording(String name, List<String> calls) {
            this.name = name;
            this.calls = calls;
        }

        public void create() { calls.add("create " + name); }
        public void update() { }
        public void render(SpriteBatch sb) { }
        public void dispose() { calls.add("dispose " + name); }
        public void resize(int width, int height) { }
        public void onBackPressed() { }
        public void pause() { }
        public void resume() { }
    }
}
