package boardlayout;

import carousel.CarState;
import com.raldavik.mkenin.cardgames.CardGame;
import geometry.Bounds;
import layout.roundstart.RoundStartLayout;

/**
 * Where the main pack of a Nine table (game.board.NineGame) lies while a round is dealt: one pile
 * a little left of and above the view centre, over the middle of the card grid (program A's
 * cNineScreen puts its main pack 50 left of and 50 above the screen centre).
 */
public class BoardLayout extends RoundStartLayout
{
    public BoardLayout(CardGame game, CarState state)
    {
        super(game,state);
    }

    @Override
    public Bounds getBounds(int index)
    {
        // Program A's 50 units come to about 0.4 of its card width (a tenth of the screen width).
        float shift = 0.4f * this.state.width * this.game.getScaleFactor();
        return pile(index, -shift, shift, 0.5f * this.game.getScaleFactor());
    }
}
