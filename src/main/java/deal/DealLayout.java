package deal;

import carousel.CarState;
import com.raldavik.mkenin.cardgames.CardGame;
import geometry.Bounds;
import layout.roundstart.RoundStartLayout;

/**
 * The two piles of a rummy table (app.minelor.RummyTable): index 0 the draw pile left of the view
 * centre, index 1 the discard pile right of it.
 */
public class DealLayout extends RoundStartLayout
{
    public DealLayout(CardGame game, CarState state)
    {
        super(game,state);
    }

    @Override
    public Bounds getBounds(int index)
    {
        return pile(index, (index == 0 ? -0.75f : 0.75f) * this.state.width * this.game.getScaleFactor(), 0, 0);
    }
}
