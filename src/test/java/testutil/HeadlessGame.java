package testutil;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.android.AndroidHeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;

import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.Callable;

/**
 * Runs a libGDX game on the headless backend with a 1280x720 window and a GL that does nothing (shaders and
 * programs report compiled and linked), its preferences and local files in a new temporary folder, keeps what went
 * wrong on the render thread, and lets a test wait for a screen, run code on the render thread and click an actor.
 */
public class HeadlessGame implements ApplicationListener {
    public final Game game;
    public volatile Screen screen;
    public volatile Throwable failure;
    /** How many times faster than real time the game's frame time runs. */
    public volatile float speed = 1;
    private HeadlessApplication app;
    private String localPath;
    private volatile Thread renderThread;

    public HeadlessGame(Game game) {
        this.game = game;
    }

    /** Starts the game with its preferences in a new temporary folder. */
    public HeadlessGame start() throws IOException {
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        config.preferencesDirectory = Files.createTempDirectory("prefs").toString() + "/";
        localPath = Files.createTempDirectory("local").toString() + "/";
        app = new HeadlessApplication(this, config);
        return this;
    }

    public void exit() {
        if (app != null) app.exit();
    }

    @Override
    public void create() {
        renderThread = Thread.currentThread();
        Gdx.files = AndroidHeadlessApplication.localFilesIn(Gdx.files, localPath);
        Gdx.gl = Gdx.gl20 = AndroidHeadlessApplication.silentGl();
        // The loop keeps the frame time on its own graphics; the window size is added here.
        final Graphics loop = Gdx.graphics;
        Gdx.graphics = new MockGraphics() {
            @Override
            public float getDeltaTime() {
                return loop.getDeltaTime() * speed;
            }

            @Override
            public long getFrameId() {
                return loop.getFrameId();
            }

            @Override
            public int getWidth() {
                return 1280;
            }

            @Override
            public int getHeight() {
                return 720;
            }

            @Override
            public int getBackBufferWidth() {
                return 1280;
            }

            @Override
            public int getBackBufferHeight() {
                return 720;
            }
        };
        try {
            game.create();
            game.resize(1280, 720);
            screen = game.getScreen();
        } catch (Throwable t) {
            failure = t;
        }
    }

    @Override
    public void render() {
        if (failure != null) return;
        try {
            game.render();
            screen = game.getScreen();
        } catch (Throwable t) {
            failure = t;
        }
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void dispose() {
    }

    /** Waits up to 30 s for a screen of the given type; fails with the game's own failure if there was one. */
    @SuppressWarnings("unchecked")
    public <T> T waitForScreen(Class<T> type) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end && failure == null && !type.isInstance(screen)) {
            Thread.sleep(50);
        }
        if (failure != null) throw new AssertionError("the game failed", failure);
        assertEquals(type, screen == null ? null : screen.getClass());
        return (T) screen;
    }

    /** Runs the call on the render thread, waits for it, and hands back its result or rethrows its failure. */
    public <T> T onRenderThread(Callable<T> call) throws Exception {
        final Object[] result = new Object[1];
        final Throwable[] thrown = new Throwable[1];
        final boolean[] ran = new boolean[1];
        Gdx.app.postRunnable(() -> {
            try {
                result[0] = call.call();
            } catch (Throwable t) {
                thrown[0] = t;
            }
            synchronized (ran) {
                ran[0] = true;
                ran.notifyAll();
            }
        });
        synchronized (ran) {
            long end = System.currentTimeMillis() + 10000;
            while (!ran[0] && System.currentTimeMillis() < end) ran.wait(100);
        }
        if (thrown[0] != null) throw new AssertionError("failed on the render thread", thrown[0]);
        if (!ran[0]) throw new AssertionError("the render thread did not run the call; it was at " + java.util.Arrays.toString(renderThread.getStackTrace()));
        @SuppressWarnings("unchecked") T t = (T) result[0];
        return t;
    }

    /** A touch down and up at the middle of the actor, as a click there delivers them. */
    public static void click(Stage stage, Actor actor) {
        Vector2 middle = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        for (InputEvent.Type type : new InputEvent.Type[]{InputEvent.Type.touchDown, InputEvent.Type.touchUp}) {
            InputEvent event = new InputEvent();
            event.setType(type);
            event.setStage(stage);
            event.setStageX(middle.x);
            event.setStageY(middle.y);
            event.setPointer(0);
            event.setButton(0);
            actor.fire(event);
        }
    }
}
