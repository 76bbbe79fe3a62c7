/*
 * Computes a Bounds centred on half the view width. The height band is 1.9 times the scaled
 * state.height, or 1.3 times more on narrow screens, and the scale is derived from that band. When
 * nine scaled state.width units at that scale exceed the view width, the scale is shrunk so they
 * fit exactly, and the band is rebuilt from it.
 */
package layout.carousel;

import carousel.CarState;
import carousel.CarouselLayout;
import com.raldavik.mkenin.cardgames.CardGame;
import geometry.Bounds;

public class FanItemLayout extends CarouselLayout
{
    public FanItemLayout(CardGame game, CarState state)
    {
        super(game,state);
    }

    @Override
    protected void setItemSize(Bounds bounds, int index)
    {
        bounds.itemWidth = 1.0f * this.state.width * scaleFactor(index);
        bounds.itemHeight = 1.0f * this.state.width * scaleFactor(index);
    }

    protected float scaleFactor(int index)
    {
        return 1.1f;
    }

    @Override
    public Bounds getBounds(int index)
    {
        Bounds bounds = new Bounds();

        float x = game.getHalfViewWidth();
        float y = game.getHalfViewHeight() - 0.5f * game.getTopInset() +  0.35f * this.state.height;

        // on narrow screens with a large scale the row is moved up
        if (!game.isWideScreen() && game.getScaleFactor() > 1.6f)
        {
            y -= this.state.height / game.getScaleFactor();
        }

        float h = this.state.height * game.getScaleFactor() * 1.9f;

        if (!game.isWideScreen())
            h *= 1.3f;

        bounds.top = y - 0.5f * h;
        bounds.bottom = y + 0.5f * h;

        // Because bottom - top equals h, the scale reduces to 0.25 * 1.9 = 0.475 on wide screens
        // and 0.6175 on narrow ones, whatever the state height or scale factor.
        bounds.scale = (0.25f * (bounds.bottom - bounds.top) / (this.state.height * game.getScaleFactor()));

        float s = 9 * this.state.width * game.getScaleFactor() * bounds.scale;
        float viewWidth = game.getViewWidth();

        if (s > viewWidth)
        {
            // Example on a wide screen with view 800, width 100 and factor 2: s = 855 > 800, so
            // the scale becomes 800/9/200 ≈ 0.444 and the band spans four scaled heights.
            bounds.scale = viewWidth / 9.0f / (this.state.width * game.getScaleFactor());
            bounds.top = y - this.state.height * game.getScaleFactor() * bounds.scale * 2;
            bounds.bottom = y + this.state.height * game.getScaleFactor() * bounds.scale * 2;
            s = viewWidth;
        }

        // Both edges shift right by half a scaled state.width, so the span is not centred on x.
        bounds.left = x - 0.5f * s + 0.5f * this.state.width  * game.getScaleFactor() * bounds.scale;
        bounds.right = x + 0.5f * s + 0.5f * this.state.width  * game.getScaleFactor() * bounds.scale;

        bounds.offsetX = 0;
        bounds.offsetY = 0;

        return bounds;
    }
}
