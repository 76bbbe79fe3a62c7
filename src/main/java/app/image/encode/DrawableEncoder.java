/*
 * Sends a drawable resource to one of two injected encoders, chosen by the drawable's runtime
 * type, and returns that encoder's result. A BitmapDrawable's bitmap is wrapped with g_2.d
 * together with the bitmap pool and passed to the bitmap encoder. A q4.c_2 drawable goes to the
 * other encoder as it is, and any other drawable gives null.
 */
package app.image.encode;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.resource.bitmap.g_2;

import g4.c_2;
import h4.d_2;

public final class DrawableEncoder implements ResourceEncoder {
    private final d_2 bitmapPool;
    private final ResourceEncoder bitmapEncoder;
    private final ResourceEncoder gifEncoder;

    public DrawableEncoder(d_2 bitmapPool, ResourceEncoder bitmapEncoder, ResourceEncoder gifEncoder) {
        this.bitmapPool = bitmapPool;
        this.bitmapEncoder = bitmapEncoder;
        this.gifEncoder = gifEncoder;
    }

    /**
     * Returns its argument unchanged, so the second encoder receives the original resource.
     */
    private static c_2 unwrap(c_2 resource) {
        return resource;
    }

    @Override
    public c_2 encode(c_2 resource, e4.g_2 options) {
        Drawable drawable = (Drawable) resource.get();
        if (drawable instanceof BitmapDrawable) {
            return this.bitmapEncoder.encode(g_2.d(((BitmapDrawable) drawable).getBitmap(), this.bitmapPool), options);
        } else {
            return drawable instanceof q4.c_2 ? this.gifEncoder.encode(unwrap(resource), options) : null;
        }
    }
}
