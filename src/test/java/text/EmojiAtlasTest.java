/*
 * Checks that EmojiAtlas, loaded from a small atlas written to a temporary folder, swaps an emoji
 * that has a picture for a private-use character. The emoji without a picture is left unchanged. A
 * headless libGDX app and a GL proxy that does nothing let the atlas load its page texture with no
 * display.
 */
package text;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;

import org.junit.Test;

public class EmojiAtlasTest {

    /** GL calls do nothing and answer 0, so textures can be made without a display. */
    private static GL20 silentGl() {
        // Every GL call answers a zero of its return type, or null for any other type, so texture
        // creation succeeds without drawing.
        return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[]{GL20.class},
                (proxy, method, args) -> {
                    Class<?> type = method.getReturnType();
                    if (type == int.class) return 0;
                    if (type == boolean.class) return false;
                    if (type == float.class) return 0f;
                    return null;
                });
    }

    @Test
    public void emojiWithAPictureBecomesItsFontCharacter() throws Exception {
        HeadlessApplication app = new HeadlessApplication(new ApplicationAdapter() {
        }, new HeadlessApplicationConfiguration());
        try {
            // Set after the headless app is built, so the texture the atlas loads goes through
            // this proxy.
            Gdx.gl = Gdx.gl20 = silentGl();
            File dir = Files.createTempDirectory("emojis").toFile();
            // A 2x1 page, so each of the atlas's two 1x1 regions gets its own pixel, at x 0 and at
            // x 1.
            Pixmap pixmap = new Pixmap(2, 1, Pixmap.Format.RGBA8888);
            PixmapIO.writePNG(new FileHandle(new File(dir, "emojis.png")), pixmap);
            pixmap.dispose();
            FileHandle atlasFile = new FileHandle(new File(dir, "emojis.atlas"));
            atlasFile.writeString("emojis.png\nsize: 2, 1\nformat: RGBA8888\nfilter: Nearest, Nearest\nrepeat: none\n"
                    + "smile\nbounds: 0, 0, 1, 1\n1f600\nbounds: 1, 0, 1, 1\n", false);

            EmojiAtlas atlas = new EmojiAtlas();
            atlas.load(atlasFile);

            // U+1F600 has a picture and becomes the first emoji character; U+1F601 has none and
            // stays as it is.
            assertEquals("a\uE000b\uD83D\uDE01", atlas.replaceEmojis("a\uD83D\uDE00b\uD83D\uDE01"));
        } finally {
            // Exits in finally so the headless loop thread ends even when the assertion fails.
            app.exit();
        }
    }
}
