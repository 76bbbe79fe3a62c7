package layout.roundstart;

import carousel.CarState;
import carousel.CarouselLayout;
import com.raldavik.mkenin.cardgames.CardGame;
import geometry.Bounds;

/**
 * Where the main pack lies while a round is dealt: one pile a card width and a half left of the
 * view centre.
 */
public class RoundStartLayout extends CarouselLayout
{
    public RoundStartLayout(CardGame game, CarState state)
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
        return pile(index, -1.5f * this.state.width * this.game.getScaleFactor(), 0, 0.5f * this.game.getScaleFactor());
    }

    /**
     * One pile dx right of and dy above the view centre (less half the top inset), each card of it
     * spread further from the one below.
     */
    protected Bounds pile(int index, float dx, float dy, float spread)
    {
        Bounds bounds = new Bounds();
        setItemSize(bounds, index);

        float x = this.game.getHalfViewWidth() + dx;
        float y = this.game.getHalfViewHeight() - 0.5f * this.game.getTopInset() + dy;

        bounds.left = x;
        bounds.right = x;
        bounds.top = y;
        bounds.bottom = y;

        bounds.offsetX = spread;
        bounds.offsetY = spread;
        bounds.scale = 1.0f;

        return bounds;
    }
}
