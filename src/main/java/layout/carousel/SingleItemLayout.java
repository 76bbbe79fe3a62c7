/*
 * Places one square Bounds with side s, half of state.width times the game scale factor, centred
 * horizontally and raised by the full top inset. For example, width 200 and scale 1.5 give a
 * 150-unit square. Item size is half of state.width, unscaled, and the index is ignored.
 */
package layout.carousel;

import carousel.CarState;
import carousel.CarouselLayout;
import com.raldavik.mkenin.cardgames.CardGame;
import geometry.Bounds;

public class SingleItemLayout extends CarouselLayout
{
    public SingleItemLayout(CardGame game, CarState state)
    {
        super(game,state);
    }

    @Override
    protected void setItemSize(Bounds bounds, int index)
    {
        bounds.itemWidth = 0.5f * this.state.width;
        bounds.itemHeight = 0.5f * this.state.width;
    }

    @Override
    public Bounds getBounds(int index)
    {
        Bounds bounds = new Bounds();

        float s = 0.5f * this.state.width * this.game.getScaleFactor();

        float x = this.game.getHalfViewWidth();
        float y = this.game.getHalfViewHeight() - this.game.getTopInset();

        bounds.left = x - 0.5f * s;
        bounds.right = x + 0.5f * s;
        bounds.top = y - 0.5f * s;
        bounds.bottom = y + 0.5f * s;

        bounds.offsetX = 0;
        bounds.offsetY = 0;
        bounds.scale = 1.0f;

        return bounds; 
    }
}
