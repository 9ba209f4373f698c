/*
 * start launches the game once per JVM and polls until a screen is current. run posts a body to
 * the render thread, blocks the caller on a latch and rethrows what the body threw, with
 * Gdx.graphics answering a fixed 1/60 s frame time during the body. show, touch and keys call into
 * the current screen, so tests call them inside a run body; touch and keys swap Gdx.input for a
 * dynamic proxy over one or more updates and always restore the real input. meshes and prefsOnDisk
 * read state for asserts.
 */
package com.nortevo.undetected;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3FileHandle;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Preferences;
import com.badlogic.gdx.graphics.Mesh;
import com.nortevo.ge.screen.Screen;
import com.nortevo.ge.screen.ScreenManager;
import com.nortevo.undetected.desktop.DesktopIAP;
import com.nortevo.undetected.desktop.DesktopLauncher;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Runs the real MainGame, joined as DesktopLauncher joins it, in one hidden 800x480 window for the
 * whole test JVM, with fresh preferences. Test bodies run on its render thread, where touches,
 * keys and a fixed frame time are scripted by swapping Gdx.input and Gdx.graphics.
 */
public final class GameHarness {
    /**
     * Resolved once against the working directory, so the preferences config and prefsOnDisk both
     * use this same absolute folder.
     */
    public static final String PREFS_DIR = new File("target/test-prefs").getAbsolutePath();
    /**
     * Read and set only inside the synchronized start, so only the first caller launches the game;
     * later calls return at once, even if that first launch failed.
     */
    private static boolean started;

    private GameHarness() {
    }

    public static synchronized void start() throws Exception {
        if (started)
            return;
        started = true;
        File prefs = new File(PREFS_DIR);
        // Deletes the files left by an earlier run, so each JVM starts with empty preferences;
        // only files directly in the folder are removed.
        if (prefs.exists())
            for (File f : prefs.listFiles())
                f.delete();
        MainGame.setIAP(new DesktopIAP());
        MainGame.setupLeadbolt(new DesktopLauncher());
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setWindowedMode(800, 480);
        config.setResizable(false);
        config.disableAudio(true);
        config.setPreferencesConfig(PREFS_DIR, Files.FileType.Absolute);
        // The application gets its own thread because its constructor runs the loop; as a daemon
        // thread it lets the JVM exit when the tests end without closing the window.
        Thread thread = new Thread(() -> new Lwjgl3Application(new MainGame(), config));
        thread.setDaemon(true);
        thread.start();
        long end = System.currentTimeMillis() + 60000;
        // Polls every 100 ms until Gdx.app exists and a screen is current, reading the screen on
        // the render thread through run, and gives up after 60 seconds.
        while (Gdx.app == null || run(() -> ScreenManager.getCurrent()) == null) {
            if (System.currentTimeMillis() > end)
                throw new IllegalStateException("the game did not start");
            Thread.sleep(100);
        }
    }

    /** Runs body on the render thread and hands back its result or its failure. */
    public static <T> T run(Callable<T> body) throws Exception {
        // Slot 0 holds the body's value and slot 1 anything it threw; the latch makes both visible
        // to the waiting thread once it is released.
        Object[] result = new Object[2];
        CountDownLatch done = new CountDownLatch(1);
        Gdx.app.postRunnable(() -> {
            // The real input and graphics are saved before the body runs, so the finally restores
            // them even when the body swapped them and then threw.
            Input input = Gdx.input;
            Graphics graphics = Gdx.graphics;
            try {
                Gdx.graphics = fixedFrameTime(graphics);
                result[0] = body.call();
            } catch (Throwable t) {
                result[1] = t;
            } finally {
                Gdx.input = input;
                Gdx.graphics = graphics;
                done.countDown();
            }
        });
        // Called from the render thread itself, this wait cannot end, because the posted runnable
        // only runs on a later frame; the timeout turns that into an exception after 120 seconds.
        if (!done.await(120, TimeUnit.SECONDS))
            throw new IllegalStateException("the render thread did not answer");
        // Exceptions and errors are rethrown unchanged, so an assertion failure inside the body
        // fails the calling test.
        if (result[1] instanceof Exception)
            throw (Exception) result[1];
        if (result[1] instanceof Error)
            throw (Error) result[1];
        @SuppressWarnings("unchecked")
        T value = (T) result[0];
        return value;
    }

    public static void runVoid(ThrowingRunnable body) throws Exception {
        run(() -> {
            body.run();
            return null;
        });
    }

    public interface ThrowingRunnable {
        void run() throws Exception;
    }

    private static Graphics fixedFrameTime(Graphics real) {
        // Only the two delta-time calls are answered here; every other Graphics call goes to the
        // real object, so sizes and frame ids stay real.
        return (Graphics) Proxy.newProxyInstance(Graphics.class.getClassLoader(), new Class<?>[] { Graphics.class }, (proxy, method, args) -> {
            if (method.getName().equals("getDeltaTime") || method.getName().equals("getRawDeltaTime"))
                return 1 / 60f;
            return invoke(real, method, args);
        });
    }

    /** Sets the screen and lets its click delay pass, so that the next touch is taken. */
    public static void show(Screen screen) throws InterruptedException {
        ScreenManager.setScreen(screen);
        Thread.sleep(250);
    }

    /** One update of the current screen with a finger at world point x, y (800x480 view). */
    public static void touch(float x, float y) throws InterruptedException {
        Input real = Gdx.input;
        // Maps the 800x480 world point to window pixels with y flipped, because input y grows
        // downward: in an 800x480 window, world 150,430 becomes pixel 150,50.
        int screenX = Math.round(x * Gdx.graphics.getWidth() / 800f);
        int screenY = Math.round(Gdx.graphics.getHeight() - y * Gdx.graphics.getHeight() / 480f);
        // The key set is new and empty, so no key reads as held during the touch.
        Gdx.input = scripted(real, true, screenX, screenY, new HashSet<>());
        try {
            ScreenManager.getCurrent().update();
        } finally {
            Gdx.input = real;
        }
        // The pause after the update keeps consecutive touches apart in time, as show does after
        // it sets a screen.
        Thread.sleep(250);
    }

    /** Updates of the current screen with these keys held down, and just pressed on the first. */
    public static void keys(int updates, Integer... keys) {
        Input real = Gdx.input;
        Set<Integer> held = new HashSet<>(Arrays.asList(keys));
        try {
            for (int i = 0; i < updates; i++) {
                // A fresh proxy is built for each update, and only the first is wrapped with
                // justPressed, so the keys read as just pressed once and as held on every update.
                Gdx.input = scripted(real, false, 0, 0, held);
                if (i == 0)
                    Gdx.input = justPressed(Gdx.input, held);
                ScreenManager.getCurrent().update();
            }
        } finally {
            Gdx.input = real;
        }
    }

    private static Input scripted(Input real, boolean touched, int x, int y, Set<Integer> held) {
        return (Input) Proxy.newProxyInstance(Input.class.getClassLoader(), new Class<?>[] { Input.class }, (proxy, method, args) -> {
            switch (method.getName()) {
            case "isTouched":
                // The no-argument form and pointer 0 report the touch; any other pointer reads as
                // untouched.
                return touched && (args == null || (Integer) args[0] == 0);
            case "justTouched":
                return touched;
            case "getX":
                return x;
            case "getY":
                return y;
            case "isKeyPressed":
                return held.contains(args[0]);
            case "isKeyJustPressed":
                // Always false here; keys wraps this proxy with justPressed when a key should
                // count as newly pressed.
                return false;
            default:
                return invoke(real, method, args);
            }
        });
    }

    private static Input justPressed(Input input, Set<Integer> keys) {
        return (Input) Proxy.newProxyInstance(Input.class.getClassLoader(), new Class<?>[] { Input.class }, (proxy, method, args) -> {
            if (method.getName().equals("isKeyJustPressed"))
                return keys.contains(args[0]);
            return invoke(input, method, args);
        });
    }

    private static Object invoke(Object target, java.lang.reflect.Method method, Object[] args) throws Throwable {
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            // Unwraps the reflective wrapper, so the proxy's caller sees the real exception.
            throw e.getCause();
        }
    }

    /** The GPU meshes that the game holds; each SpriteBatch and ShapeRenderer has one. */
    public static int meshes() {
        // Keeps only the digits of the managed-status text and reads them as one number, which
        // holds while that text carries a single count for the one running application.
        return Integer.parseInt(Mesh.getManagedStatus().replaceAll("\\D", ""));
    }

    /** The preferences as a fresh reader finds them on disk. */
    public static Lwjgl3Preferences prefsOnDisk() {
        // Builds a new reader on the file for each call, so values come from disk and not from the
        // game's preferences in memory.
        return new Lwjgl3Preferences(new Lwjgl3FileHandle(new File(PREFS_DIR, "com.nortevo.ge.prefs"), Files.FileType.Absolute));
    }
}
