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
        Bounds bounds = new Bounds();
        setItemSize(bounds, index);

        float x = this.game.getHalfViewWidth() - 1.5f * this.state.width * this.game.getScaleFactor();
        float y = this.game.getHalfViewHeight() - 0.5f * this.game.getTopInset();

        bounds.left = x;
        bounds.right = x;
        bounds.top = y;
        bounds.bottom = y;

        // Cards of the pile lie almost on one another.
        bounds.offsetX = 0.5f * this.game.getScaleFactor();
        bounds.offsetY = 0.5f * this.game.getScaleFactor();
        bounds.scale = 1.0f;

        return bounds;
    }
}
