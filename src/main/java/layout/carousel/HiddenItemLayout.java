/*
 * Produces a Bounds collapsed to one point, with left equal to right and top equal to bottom, zero
 * item size and scale 1. The point lies right of centre by 0.45 of the scaled state.height. It
 * sits above centre by 0.2 scaled heights plus the top inset on narrow screens, and below centre
 * by 0.2 scaled heights on wide ones. The index is ignored.
 */
package layout.carousel;

import carousel.CarState;
import carousel.CarouselLayout;
import com.raldavik.mkenin.cardgames.CardGame;
import geometry.Bounds;

public class HiddenItemLayout extends CarouselLayout
{
    public HiddenItemLayout(CardGame game, CarState state)
    {
        super(game,state);
    }

    @Override
    protected void setItemSize(Bounds bounds, int index)
    {
        bounds.itemWidth = 0.0f;
        bounds.itemHeight = 0.0f;
    }

    @Override
    public Bounds getBounds(int index)
    {
        Bounds bounds = new Bounds();

        // Example: state.height 100 and scale factor 2 put the point 90 units right of half the
        // view width.
        bounds.left = this.game.getHalfViewWidth() + 0.45f * this.state.height * this.game.getScaleFactor();
        bounds.right = this.game.getHalfViewWidth() + 0.45f * this.state.height * this.game.getScaleFactor();

        if (!this.game.isWideScreen())
        {
            bounds.top = this.game.getHalfViewHeight() - 0.2f * this.state.height * this.game.getScaleFactor() - this.game.getTopInset();
            bounds.bottom = this.game.getHalfViewHeight() - 0.2f * this.state.height * this.game.getScaleFactor() - this.game.getTopInset();
        }
        else
        {
            bounds.top = this.game.getHalfViewHeight() + 0.2f * this.state.height * this.game.getScaleFactor();
            bounds.bottom = this.game.getHalfViewHeight() + 0.2f * this.state.height * this.game.getScaleFactor();
        }

        bounds.offsetX = 0;
        bounds.offsetY = 0;
        bounds.scale = 1.0f;

        return bounds;
    }
}
