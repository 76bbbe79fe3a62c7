/*
 * Lists the card-type games in this menu after the inherited layout, in a fixed order. Whether the
 * four casino entries appear depends on the platform and on purchase rights, and two of them also
 * depend on the online-game settings.
 */
package app.game.ui;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.agf.settings.cSettings.GAME_TYPE;

public class CardGamesMenu extends GameTypeTabs {

    public CardGamesMenu(CardGame g) {
        super(g, 0);
    }

    @Override
    public void setLayout(float x, float y, final float width, float height, int add_left, int add_right) {
        super.setLayout(x, y, width, height, add_left, add_right);

        // On iOS these entries appear only when allowPurchases is set, while every other platform
        // gets them.
        if (Gdx.app.getType() != Application.ApplicationType.iOS || game.allowPurchases) {
            // BLACKJACK and RUS_POCKER are left out whenever either onlineCreateGame or
            // internetGame is set, while HOLDEM and OMAHA stay.
            if (!game.settings.onlineCreateGame && !game.settings.internetGame) {
                addGame(GAME_TYPE.BLACKJACK);
                addGame(GAME_TYPE.RUS_POCKER);
            }
            addGame(GAME_TYPE.HOLDEM);
            addGame(GAME_TYPE.OMAHA);
        }
        // The seven entries from here on are added in every case.
        addGame(GAME_TYPE.MINELOR);
        addGame(GAME_TYPE.HRAP);
        addGame(GAME_TYPE.BURA);
        addGame(GAME_TYPE.g21);
        addGame(GAME_TYPE.MUSHKA);
        addGame(GAME_TYPE.RAMS);
        addGame(GAME_TYPE.FURT);
    }

}
