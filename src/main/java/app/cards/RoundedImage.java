/*
 * Image that, when rounded is set, draws its texture region through a fixed shader that is given
 * the region's UV rectangle. Otherwise it draws like a plain Image; either way it is fitted to its
 * bounds by Scaling.fit.
 */
package app.cards;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Scaling;

public class RoundedImage extends Image {
    private final ShaderProgram shader;
    private boolean rounded;

    public RoundedImage(TextureRegion region, ShaderProgram shader) {
        super(region);
        this.shader = shader;
        setScaling(Scaling.fit);
    }

    public RoundedImage(Texture texture, ShaderProgram shader) {
        super(texture);
        this.shader = shader;
        setScaling(Scaling.fit);
    }

    public void setRounded(boolean rounded) {
        this.rounded = rounded;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (rounded) {
            // Only region drawables carry UVs. Any other drawable logs an error and draws nothing,
            // on every frame for as long as it stays set.
            if (!(getDrawable() instanceof TextureRegionDrawable)) {
                Gdx.app.error("RoundedImage", "Drawable не является TextureRegionDrawable!");
                return;
            }

            TextureRegion region = ((TextureRegionDrawable) getDrawable()).getRegion();
            float u1 = region.getU();
            float v1 = region.getV();
            float u2 = region.getU2();
            float v2 = region.getV2();

            batch.setShader(shader);
            // Sends the UV origin and extent: a region spanning u 0.25 to 0.5 gives 0.25 as the
            // origin and 0.25 as the width.
            shader.setUniformf("u_uvParams", u1, v1, u2 - u1, v2 - v1);
            super.draw(batch, parentAlpha);
            // Resetting to null flushes the queued image with this uniform, and later actors then
            // use the default shader.
            batch.setShader(null);

        } else {
            super.draw(batch, parentAlpha);
        }
    }

}
