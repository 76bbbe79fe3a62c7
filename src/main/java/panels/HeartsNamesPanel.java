package panels;

import com.raldavik.mkenin.cardgames.CardGame;

/**
 * The round-score table of the Hearts table (game.board.HeartsDropScreen): one column per player,
 * as Hearts plays without pairs.
 */
public class HeartsNamesPanel extends PlayerNamesPanel {

    public HeartsNamesPanel(CardGame game, String[] playerNames, int playerCount) {
        super(game, playerNames, playerCount, false);
    }
}
