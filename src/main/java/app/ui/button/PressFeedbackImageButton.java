/*
 * An image button that dims while pressed. During the first 0.1 s of a press, draw scales the
 * stored tint from 1 down toward 0.8 and applies it to the inner image, or to the button itself
 * when tintSelf is set. Once released, it restores the full tint. Click actions are attached as
 * change listeners, and each call adds one more.
 */
package app.ui.button;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import com.raldavik.mkenin.cardgames.CardGame;

public class PressFeedbackImageButton extends ImageButton {
    /**
     * Base tint, all 1 from the constructor; press dimming multiplies only the color channels,
     * never alpha.
     */
    private float tintRed, tintGreen, tintBlue, tintAlpha;
    protected CardGame game;
    private float pressTime;
    private boolean tintSelf;

    public PressFeedbackImageButton(CardGame game, Drawable drawable) {
        super(drawable);
        this.tintRed = 1;
        this.tintGreen = 1;
        this.tintBlue = 1;
        this.tintAlpha = 1;
        setTransform(true); // allow scaling
        this.game = game;
    }

    public PressFeedbackImageButton(CardGame game, TextureRegion textureRegion) {
        this(game, new TextureRegionDrawable(textureRegion));
    }

    public void setOnClick(final Runnable onClick) {
        this.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                onClick.run();
            }
        });
    }

    /** Same as setOnClick: the tables call it under this name. */
    public void setClickAction(Runnable onClick) {
        setOnClick(onClick);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The tint is set after the parent has drawn, so each change shows from the next frame.
        super.draw(batch, parentAlpha);
        if (isPressed()) {
            pressTime += Gdx.graphics.getDeltaTime();
            if (pressTime <= 0.1f) {
                // Recomputed from 1 on every frame, so this does not compound: at 0.05 s, s is
                // 0.9. After 0.1 s the last value set stays until release, for example 0.82 if a
                // frame landed at 0.09 s.
                float s = MathUtils.lerp(1f, 0.8f, pressTime * 10f);
                if(tintSelf) {
                    this.setColor(tintRed * s, tintGreen * s, tintBlue * s, tintAlpha);
                } else {
                    this.getImage().setColor(tintRed * s, tintGreen * s, tintBlue * s, tintAlpha);
                }
            }
        } else {
            pressTime = 0f;
            if(tintSelf) {
                this.setColor(tintRed, tintGreen, tintBlue, tintAlpha);
            } else {
                this.getImage().setColor(tintRed, tintGreen, tintBlue, tintAlpha);
            }
        }
    }
}
