/*
 * Reuses StaggeredItemLayout with visibleCount 4, so wide screens span four scaled state.width
 * units instead of three.
 */
package layout.carousel;

import carousel.CarState;
import com.raldavik.mkenin.cardgames.CardGame;

public class WideItemLayout extends StaggeredItemLayout
{
    public WideItemLayout(CardGame game, CarState state)
    {
        super(game,state);
    }

    @Override
    protected int visibleCount()
    {
        return 4;
    }
}
