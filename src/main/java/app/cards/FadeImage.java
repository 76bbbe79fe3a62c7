/*
 * Image that, once given a shader, draws through it with fade-band and radius uniforms and skips
 * drawing when it lies wholly outside the fade band. Without a shader it acts as a plain Image
 * that is culled only when its top is below y 0. setFade and setRadius both store the shader, so
 * whichever ran last supplies the one used.
 */
package app.cards;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

public class FadeImage extends Image {
    protected ShaderProgram shader;
    protected float fadeUp;
    protected float fadeDown;
    protected float fadeLen;
    float angle = 0f;
    float radius;
    /**
     * Set to identity in every constructor and not changed by this class, so u_wrldTrans is
     * identity whenever this class sends it.
     */
    Matrix4 worldTransform;

    public FadeImage(Texture texture) {
        super(texture);
        worldTransform = new Matrix4();
        worldTransform.idt();
    }

    public FadeImage(TextureRegion textureRegion) {
        super(textureRegion);
        worldTransform = new Matrix4();
        worldTransform.idt();
    }

    public FadeImage(NinePatch patch) {
        super(patch);
        worldTransform = new Matrix4();
        worldTransform.idt();
    }

    public void setAngle(float a) {
        angle = a;
    }

    public void setFade(float up, float down, float len, ShaderProgram shaderProgram) {
        shader = shaderProgram;
        fadeUp = up;
        fadeDown = down;
        fadeLen = len;
    }

    public void setRadius(float r, ShaderProgram s) {
        shader = s;
        radius = r;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (shader != null) {
            // Culling uses the actor's own y. Nothing is drawn when its top is below 0, when its
            // bottom is above a positive fadeUp (fadeUp 500 with bottom 520 skips), or when its
            // top is below a positive fadeDown.
            if (getY(Align.top) < 0) return;
            if (fadeUp > 0) {
                if (getY(Align.bottom) > fadeUp) return;
            }
            if (fadeDown > 0) {
                if (getY(Align.top) < fadeDown) return;
            }

            // On a SpriteBatch that is drawing, setShader flushes and binds the shader, which the
            // uniform calls below rely on.
            batch.setShader(shader);
            shader.setUniformMatrix("u_wrldTrans", worldTransform);
            // With fadeUp 0 the shader receives 0, 0 and 1 whatever fadeDown and fadeLen hold.
            if (fadeUp == 0) {
                shader.setUniformf("u_upFade", 0);
                shader.setUniformf("u_dwnFade", 0);
                shader.setUniformf("u_lenFade", 1);
            } else {
                shader.setUniformf("u_upFade", fadeUp);
                shader.setUniformf("u_dwnFade", fadeDown);
                shader.setUniformf("u_lenFade", fadeLen);
            }
            if (radius > 0) {
                shader.setUniformf("u_radius", radius);
                shader.setUniformf("u_centerPoint", new Vector2(getX(Align.center), getY(Align.center)));
                // Negative angles are sent as 0.
                if (angle > 0) shader.setUniformf("u_angle", angle);
                else shader.setUniformf("u_angle", 0);
            }
            super.draw(batch, parentAlpha);
            // Resetting flushes the queued image with these uniforms before the default shader
            // returns.
            batch.setShader(null);
        } else {
            if (getY(Align.top) < 0) return;
            super.draw(batch, parentAlpha);
        }
    }
}
