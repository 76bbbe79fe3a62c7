/*
 * Checks that a LONG toast stays on screen for its time and then expires. A headless libGDX
 * application is started, with GL replaced by a dynamic proxy that does nothing. The toast is
 * built through ToastMessage's factory on a GdxGame with a 480 by 853 camera and rendered frame by
 * frame with a do-nothing Batch, where render answering true means still shown.
 */
package com.raldavik.mkenin.agf;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

import java.lang.reflect.Proxy;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class ToastMessageTest {

    private static HeadlessApplication app;

    /** An implementation of the interface that does nothing and answers 0, false or null. */
    @SuppressWarnings("unchecked")
    private static <T> T nothing(Class<T> type) {
        // Methods returning boolean, int, long or float answer false or zero; every other return
        // type answers null.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            Class<?> r = method.getReturnType();
            if (r == boolean.class) return false;
            if (r == int.class) return 0;
            if (r == long.class) return 0L;
            if (r == float.class) return 0f;
            return null;
        });
    }

    @BeforeClass
    public static void startHeadless() {
        // The empty listener only brings up the Gdx statics the toast and textures use.
        app = new HeadlessApplication(new ApplicationAdapter() {}, new HeadlessApplicationConfiguration());
        // The headless backend has no GL; textures only need calls that do nothing.
        Gdx.gl = Gdx.gl20 = nothing(GL20.class);
    }

    @AfterClass
    public static void stopHeadless() {
        app.exit();
    }

    private static ToastMessage toast(float fadingDuration) {
        // Only the camera is set on this game, since that is what the toast reads here.
        GdxGame game = new GdxGame(null, null);
        game.mCamera = new OrthographicCamera(480, 853);
        // Centring at half of 480 and 853 makes the view span 0 to 480 and 0 to 853.
        game.mCamera.position.set(240, 426.5f, 0);
        game.mCamera.update();
        ToastMessage.ToastFactory factory = new ToastMessage.ToastFactory.Builder().font(new BitmapFont())
                .backgroundColor(new Color(0.5f, 0.5f, 0.5f, 1)).fadingDuration(fadingDuration)
                .maxTextRelativeWidth(0.5f).positionY(50).build();
        return factory.create(game, "Searching for the room creator, please wait", ToastMessage.Length.LONG);
    }

    @Test
    public void longToastShowsForItsTimeAndThenExpires() {
        Batch batch = nothing(Batch.class);
        ToastMessage t = toast(1.2f);
        // Thirty-four frames of 0.1 s cover 3.4 s, and every one of them must still draw the
        // toast.
        for (int frame = 0; frame < 34; frame++)
            assertTrue("still shown after " + (frame + 1) * 0.1f + " s", t.render(batch, 0.1f));
        // One 0.2 s frame takes the clock to 3.6 s, past the 3.5 s the message names, so render
        // must now answer false.
        assertFalse("expired after 3.5 s", t.render(batch, 0.2f));
        // An expired toast must keep answering false on later frames.
        assertFalse("stays expired", t.render(batch, 0.1f));
    }
}
