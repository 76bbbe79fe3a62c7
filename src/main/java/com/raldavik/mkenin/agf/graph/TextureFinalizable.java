package com.raldavik.mkenin.agf.graph;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.TextureData;

/**
 * Texture whose finalize() hands dispose() to the render thread, which holds the GL context. A
 * texture dropped without an explicit dispose is released only if and when the JVM finalizes it,
 * and that timing is not under program control.
 */
public class TextureFinalizable extends Texture {
    public TextureFinalizable(String internalPath) {
        super(internalPath);
    }

    public TextureFinalizable(FileHandle file) {
        super(file);
    }

    public TextureFinalizable(FileHandle file, boolean useMipMaps) {
        super(file, useMipMaps);
    }

    public TextureFinalizable(FileHandle file, Pixmap.Format format, boolean useMipMaps) {
        super(file, format, useMipMaps);
    }

    public TextureFinalizable(Pixmap pixmap) {
        super(pixmap);
    }

    public TextureFinalizable(Pixmap pixmap, boolean useMipMaps) {
        super(pixmap, useMipMaps);
    }

    public TextureFinalizable(Pixmap pixmap, Pixmap.Format format, boolean useMipMaps) {
        super(pixmap, format, useMipMaps);
    }

    public TextureFinalizable(int width, int height, Pixmap.Format format) {
        super(width, height, format);
    }

    public TextureFinalizable(TextureData data) {
        super(data);
    }

    protected TextureFinalizable(int glTarget, int glHandle, TextureData data) {
        super(glTarget, glHandle, data);
    }


    @Override
    protected void finalize() throws Throwable {
        System.out.println("Texture finalize()");
        Gdx.app.postRunnable(this::dispose);
    }
}
