package com.raldavik.mkenin.cardgames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.screens.GameMenuScreen;
import app.screens.MainMenuScreen;
import app.ui.button.IconTextButton;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.nio.file.Files;

import org.junit.Test;

/**
 * Starts program B as its desktop launcher builds it, under the headless backend: the logo screen
 * loads the assets and passes to the main menu, whose single-game button opens the game menu.
 */
public class CardGameStartTest {

    /**
     * GL calls do nothing; shaders and programs get a handle and report compiled and linked, so
     * SpriteBatch and the game's own shaders can be made without a display.
     */
    static GL20 silentGl() {
        return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[]{GL20.class},
                (proxy, method, args) -> {
                    String name = method.getName();
                    if (name.equals("glCreateShader") || name.equals("glCreateProgram")) return 1;
                    if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) {
                        int pname = (Integer) args[1];
                        boolean ok = pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS;
                        ((IntBuffer) args[2]).put(0, ok ? 1 : 0);
                        return null;
                    }
                    Class<?> type = method.getReturnType();
                    if (type == int.class) return 0;
                    if (type == boolean.class) return false;
                    if (type == float.class) return 0f;
                    if (type == String.class) return "";
                    return null;
                });
    }

    /** Runs the game on the headless loop with a 1280x720 window and keeps what went wrong. */
    static class Host implements ApplicationListener {
        final CardGame game;
        volatile Screen screen;
        volatile Throwable failure;

        Host(CardGame game) {
            this.game = game;
        }

        @Override
        public void create() {
            Gdx.gl = Gdx.gl20 = silentGl();
            // The loop keeps the frame time on its own graphics; the window size is added here.
            final Graphics loop = Gdx.graphics;
            Gdx.graphics = new MockGraphics() {
                @Override
                public float getDeltaTime() {
                    return loop.getDeltaTime();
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
    }

    static void waitForScreen(Host host, Class<?> type) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end && host.failure == null && !type.isInstance(host.screen)) {
            Thread.sleep(50);
        }
        if (host.failure != null) throw new AssertionError("the game failed", host.failure);
        assertEquals(type, host.screen == null ? null : host.screen.getClass());
    }

    static IconTextButton findButton(Group group, String text) {
        for (Actor actor : group.getChildren()) {
            if (actor instanceof IconTextButton && text.contentEquals(((IconTextButton) actor).getText())) {
                return (IconTextButton) actor;
            }
            if (actor instanceof Group) {
                IconTextButton found = findButton((Group) actor, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A touch down and up at the middle of the actor, as a click there delivers them. */
    static void click(Stage stage, Actor actor) {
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

    @Test
    public void logoScreenPassesToTheMenusAndTheSingleGameButtonOpensTheGameMenu() throws Exception {
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        config.preferencesDirectory = Files.createTempDirectory("cardgames-prefs").toString() + "/";
        final Host host = new Host(DesktopLauncher.createGame(new DesktopLauncher()));
        HeadlessApplication app = new HeadlessApplication(host, config);
        try {
            waitForScreen(host, MainMenuScreen.class);

            final Throwable[] clickFailure = new Throwable[1];
            final boolean[] found = new boolean[1];
            final Object done = new Object();
            final boolean[] ran = new boolean[1];
            Gdx.app.postRunnable(() -> {
                try {
                    MainMenuScreen menu = (MainMenuScreen) host.game.getScreen();
                    IconTextButton single = findButton(menu.stage.getRoot(), host.game.localize("singleWordStr"));
                    found[0] = single != null;
                    if (single != null) click(menu.stage, single);
                } catch (Throwable t) {
                    clickFailure[0] = t;
                }
                synchronized (done) {
                    ran[0] = true;
                    done.notifyAll();
                }
            });
            synchronized (done) {
                long end = System.currentTimeMillis() + 10000;
                while (!ran[0] && System.currentTimeMillis() < end) done.wait(100);
            }
            assertNull("clicking the single-game button failed", clickFailure[0]);
            assertTrue("the main menu shows no single-game button", found[0]);

            waitForScreen(host, GameMenuScreen.class);
        } finally {
            app.exit();
        }
    }
}
