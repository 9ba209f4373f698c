/*
 * Checks that an AnimatedEntityStrip cuts its texture into equal frames and steps through them in
 * order. A 40x10 strip with 4 frames gives frames 10 pixels wide, and a SpriteBatch subclass
 * records the region x of each draw whenever it changes, so the list returned is the sequence of
 * frames shown.
 */
package com.nortevo.ge.entity;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.nortevo.ge.path.Node;
import com.nortevo.undetected.GameHarness;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class AnimatedEntityStripTest {

    private static class Spinner extends AnimatedEntityStrip {
        Spinner(Texture strip) {
            super(12, strip, 4, 0f);
        }

        @Override
        public void onCollide(WorldObject wo, AbstractEntityManager entityManager) {
        }

        @Override
        public AbstractEntity getInstance(float x, float y) {
            return null;
        }

        @Override
        public AbstractEntity getInstance(float x, float y, Node goalNode) {
            return null;
        }
    }

    @Test
    public void stepsThroughEqualSlicesOfTheStrip() throws Exception {
        GameHarness.start();
        List<Integer> shown = GameHarness.run(() -> {
            Texture strip = new Texture(new Pixmap(40, 10, Pixmap.Format.RGBA8888));
            List<Integer> slices = new ArrayList<>();
            SpriteBatch recorder = new SpriteBatch() {
                @Override
                public void draw(TextureRegion region, float x, float y) {
                    // Only a change of region x is recorded, so repeated draws of one frame count
                    // once; the Integer from the list is unboxed here, so the comparison is by
                    // value.
                    if (slices.isEmpty() || slices.get(slices.size() - 1) != region.getRegionX())
                        slices.add(region.getRegionX());
                }
            };
            Spinner spinner = new Spinner(strip);
            assertEquals(10, spinner.getWidth(), 0);
            // 2/3 of a second a frame at 60 frames a second.
            for (int i = 0; i < 170; i++)
                spinner.render(recorder);
            // 170 renders at a fixed 1/60 s make about 2.83 s; at 2/3 s a frame, four frames take
            // 2.67 s, so the strip shows frames 0 to 3 and wraps back to the first.
            recorder.dispose();
            strip.dispose();
            return slices;
        });
        assertEquals(List.of(0, 10, 20, 30, 0), shown);
    }
}
