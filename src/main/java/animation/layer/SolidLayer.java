/*
 * Draws a solid-colour layer whose colour comes from an animation built from the layer data and
 * driven by the host. A colour-filter animation can be installed later through a value callback.
 * Geometry and stroke settings go to BaseLayer, whose draw runs after this class sets the paint
 * colour and filter.
 */
package animation.layer;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;

import com.airbnb.lottie.J_2;
import com.airbnb.lottie.N_2;

public class SolidLayer extends BaseLayer {
    private final roundOpen.AnimatableValue colorAnimation;
    private final waitChangeToTrump.AnimationHost host;
    private final String name;
    private final boolean hidden;

    /**
     * Null until a callback for N_2.K arrives; it is replaced or cleared each time another such
     * callback arrives.
     */
    private roundOpen.AnimatableValue colorFilterAnimation;

    public SolidLayer(final J_2 lottieDrawable, final waitChangeToTrump.AnimationHost host, final model.LayerData solidLayerData) {
        super(lottieDrawable, host, solidLayerData.getStartPoint().getValue(), solidLayerData.getEndPoint().getValue(), solidLayerData.getStrokeWidth(),
                solidLayerData.getDashPattern(), solidLayerData.getDashOffset(), solidLayerData.getLineCap(), solidLayerData.getLineJoin());

        this.host = host;
        name = solidLayerData.getName();
        hidden = solidLayerData.isHidden();
        colorAnimation = solidLayerData.getColor().createAnimation();
        colorAnimation.addUpdateListener(this);
        host.addAnimation(colorAnimation);
    }

    @Override
    public void draw(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
        // A hidden layer returns before touching the paint or calling the base draw, so nothing is
        // drawn.
        if (hidden) {
            return;
        }

        // The cast requires the colour animation made from the layer data to be a
        // ColorAnimatableValue.
        paint.setColor(((roundOpen.ColorAnimatableValue) colorAnimation).getIntValue());

        if (colorFilterAnimation != null) {
            paint.setColorFilter((ColorFilter) colorFilterAnimation.getValue());
        }

        super.draw(canvas, parentMatrix, parentAlpha);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void addValueCallback(Object property, acesPoints.ValueCallback callback) {
        super.addValueCallback(property, callback);

        if (property == N_2.b) {
            colorAnimation.setValueCallback(callback);
        }
        else if (property == N_2.K) {
            // The previous filter animation is removed from the host first, so the host stops
            // updating a value this layer no longer uses.
            if (colorFilterAnimation != null) {
                host.removeAnimation(colorFilterAnimation);
            }

            // A null callback just clears the filter. Otherwise a new filter animation wraps the
            // callback, is listened to and is registered with the host.
            if (callback == null) {
                colorFilterAnimation = null;
            } else {
                colorFilterAnimation = new roundOpen.ColorFilterValue(callback);
                colorFilterAnimation.addUpdateListener(this);
                host.addAnimation(colorFilterAnimation);
            }
        }
    }
}
