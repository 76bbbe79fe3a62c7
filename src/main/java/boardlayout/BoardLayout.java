package boardlayout;

import carousel.CarState;
import carousel.CarouselLayout;
import com.raldavik.mkenin.cardgames.CardGame;
import geometry.Bounds;

/**
 * Where the main pack of a Nine table (game.board.NineGame) lies while a round is dealt: one pile
 * a little left of and above the view centre, over the middle of the card grid (program A's
 * cNineScreen puts its main pack 50 left of and 50 above the screen centre).
 */
public class BoardLayout extends CarouselLayout
{
    public BoardLayout(CardGame game, CarState state)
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

        // Program A's 50 units come to about 0.4 of its card width (a tenth of the screen width).
        float shift = 0.4f * this.state.width * this.game.getScaleFactor();
        float x = this.game.getHalfViewWidth() - shift;
        float y = this.game.getHalfViewHeight() - 0.5f * this.game.getTopInset() + shift;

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
