/*
 * Texture whose GPU release is held back by retain calls: with n retains it is freed on the nth
 * dispose, and with none on the first.
 */
package app.cards;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;

public class RefCountedTexture extends Texture {
    private int refCount = 0;

    public RefCountedTexture(Pixmap pixmap) {
        super(pixmap);
    }

    @Override
    public void dispose() {
        refCount--;
        if (refCount <= 0) {
            super.dispose();
        }
    }

    public void retain() {
        refCount++;
    }
}
