package deal;

import carousel.CarState;
import carousel.CarouselLayout;
import com.raldavik.mkenin.cardgames.CardGame;
import geometry.Bounds;

/**
 * The two piles of a rummy table (app.minelor.RummyTable): index 0 the draw pile left of the view
 * centre, index 1 the discard pile right of it.
 */
public class DealLayout extends CarouselLayout
{
    public DealLayout(CardGame game, CarState state)
    {
        super(game,state);
    }

    @Override
    protected void setItemSize(Bounds bounds, int index)
    {
        bounds.itemWidth = this.state.width;
        bounds.itemHeight = this.state.height;
    }

    @Override
    public Bounds getBounds(int index)
    {
        Bounds bounds = new Bounds();
        setItemSize(bounds, index);

        float side = (index == 0 ? -0.75f : 0.75f) * this.state.width * this.game.getScaleFactor();
        float x = this.game.getHalfViewWidth() + side;
        float y = this.game.getHalfViewHeight() - 0.5f * this.game.getTopInset();

        bounds.left = x;
        bounds.right = x;
        bounds.top = y;
        bounds.bottom = y;

        bounds.offsetX = 0;
        bounds.offsetY = 0;
        bounds.scale = 1.0f;

        return bounds;
    }
}
