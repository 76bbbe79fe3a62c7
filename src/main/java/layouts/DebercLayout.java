package layouts;

import carousel.CarState;
import com.raldavik.mkenin.cardgames.CardGame;
import layout.carousel.FanItemLayout;

/**
 * The table row of valsavik's DebercTableScreen: the played cards fan out at the table's
 * centre, as FanItemLayout lays them.
 */
public class DebercLayout extends FanItemLayout
{
    public DebercLayout(CardGame game, CarState state)
    {
        super(game,state);
    }
}
