package panel;

import com.raldavik.mkenin.cardgames.CardGame;
import data.TableData;

/**
 * Terc's info panel (game.board.TercScreen.createInfoPanel). Only its constructor is called.
 */
public class TercInfoPanel extends InfoPanel {
    public TercInfoPanel(CardGame game, TableData data) {
    }
}
