/*
 * Passes each incoming resource, with the stored Resources, to z_2.d and returns that call's
 * result without any conversion of its own.
 */
package app.image.encode;

import android.content.res.Resources;

import com.bumptech.glide.load.resource.bitmap.z_2;

import e4.g_2;
import g4.c_2;
import z4.k_2;

public class ResourceDrawableDecoder implements ResourceEncoder {
    private final Resources resources;

    public ResourceDrawableDecoder(Resources resources) {
        this.resources = (Resources) k_2.d(resources);
    }

    @Override
    public c_2 encode(c_2 resource, g_2 options) {
        return z_2.d(this.resources, resource);
    }
}
