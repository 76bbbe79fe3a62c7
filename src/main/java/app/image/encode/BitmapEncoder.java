/*
 * Compresses a bitmap resource in memory with a fixed format and quality and returns the encoded
 * bytes as a new b_2 resource.
 */
package app.image.encode;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

import e4.g_2;
import g4.c_2;
import n4.b_2;

public class BitmapEncoder implements ResourceEncoder {
    private final Bitmap.CompressFormat format;
    private final int quality;

    /**
     * Defaults to JPEG at quality 100.
     */
    public BitmapEncoder() {
        this(Bitmap.CompressFormat.JPEG, 100);
    }

    public BitmapEncoder(Bitmap.CompressFormat format, int quality) {
        this.format = format;
        this.quality = quality;
    }

    @Override
    public c_2 encode(c_2 resource, g_2 options) {
        // Compress writes the whole encoded image into this stream before resource.a() is called;
        // Android ignores the quality value for lossless formats such as PNG.
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        ((Bitmap) resource.get()).compress(this.format, this.quality, stream);
        resource.a();
        return new b_2(stream.toByteArray());
    }
}
