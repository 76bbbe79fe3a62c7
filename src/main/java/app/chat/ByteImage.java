/*
 * Shows a chat image built from a raw byte array. The bytes are kept in a local file whose path is
 * the preference key, and this is skipped on WebGL. initContent hands the bytes to
 * app.signPayload. Its callback then sets content to a FadeImage of the returned texture, fitted
 * to maxWidth, or to an empty NinePatch when the texture is null.
 */
package app.chat;

import app.cards.FadeImage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.raldavik.mkenin.cardgames.CardGame;

public class ByteImage extends ChatItem {

    private byte[] bytes;

    public ByteImage(CardGame app, byte[] bytes) {
        super(app);
        this.bytes = bytes;
    }

    @Override
    public MessageElement copy() {
        // The copy gets the same array reference and runs initContent directly, not init() as
        // ElementFactory does.
        ByteImage copy = new ByteImage(app, bytes);
        copy.initContent();
        return copy;
    }

    @Override
    int getType() {
        return TYPE_BYTES;
    }

    @Override
    void load(Preferences prefs, String key) {
        // On WebGL nothing is read and bytes keep their current value. If that value is null,
        // initContent later builds nothing.
        if (app.isWebGl()) return;
        FileHandle handle = Gdx.files.local(key);
        if (handle.exists()) {
            // A missing file leaves bytes unchanged.
            bytes = handle.readBytes();
        }
    }

    @Override
    void save(Preferences prefs, String key) {
        if (app.isWebGl() || bytes == null) return;
        FileHandle file = Gdx.files.local(key);
        // Passing false overwrites any earlier file under the same key instead of appending to it.
        file.writeBytes(bytes, false);
    }

    @Override
    protected void initContent() {
        if (bytes == null) return;
        app.signPayload(bytes, t -> {
            // A null texture still gives a non-null content, an empty NinePatch image, so later
            // code that reads content has an actor to use.
            if (t == null) {
                content = new FadeImage(new NinePatch());
                return;
            }
            texture = t;
            content = new FadeImage(texture);
            FadeImage fadeicon = content;
            fitImage(fadeicon, maxWidth, texture);
        });
    }

    public ByteImage(CardGame app, Preferences prefs, String key) {
        super(app, prefs, key);
    }
}
