/*
 * Settings dialog that adds an on/off selector for sorting cards by suit, stored as an index in
 * the Deberc settings' sortSuits. The dialog is 1.4 times as wide as it is high. Its selector
 * column starts at 42% of the width instead of the base 40%.
 */
package app.ui.dialog;

import app.shop.LabeledSelector;

import com.badlogic.gdx.math.Vector2;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.agf.settings.cGameSettings;
import com.raldavik.mkenin.agf.settings.cGameSettingsDeberc;
import com.raldavik.mkenin.agf.settings.cSettings;

public class SortCardsSettingsDialog extends SettingsDialog {
    private LabeledSelector sortSuitsSelector;

    public SortCardsSettingsDialog(CardGame g, cSettings.GAME_TYPE gameType, boolean cardsPlain) {
        super(g, gameType, cardsPlain);
    }

    private void addSortSuitsOption() {
        String[] opt={game. localize("onStr"), game. localize("offStr")};
        cGameSettingsDeberc settings = (cGameSettingsDeberc) game.settings.getGameSettings(cSettings. GAME_TYPE.DEBERC);
        // sortSuits is the option index, where 0 means on and 1 means off.
        int selected = settings.sortSuits;
        sortSuitsSelector =new LabeledSelector(game, opt, selected);
        sortSuitsSelector.setText3(game. localize("sortCardsStr"),true);
        addSelector(sortSuitsSelector);
    }

    void addOptions() {
        super.addOptions();
        addSortSuitsOption();
    }

    @Override Vector2 getDialogSize() {
        float h=CardGame.screenDesignHeight-200;
        return new Vector2(h*1.4f,h);
    }


    void applySelections() {
        super.applySelections();
        // Set by addOptions during construction; the null check only guards the case where it
        // never ran.
        if (sortSuitsSelector!=null) {
            cGameSettings gs = game.settings.getGameSettings(cSettings. GAME_TYPE.DEBERC);
            ((cGameSettingsDeberc)gs).sortSuits = sortSuitsSelector.getIndex();
        }
    }

    @Override float getSelectorX() {
        return getWidth()*0.5f-getWidth()*0.08f;
    }

}
