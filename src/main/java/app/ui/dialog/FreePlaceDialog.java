/*
 * Settings dialog that adds one two-way selector, king or any card on a free place, after the base
 * options, and seeds it from settings.scorpioAmptyPlace. applySelections runs the base logic first
 * and then writes the selector index back to that same setting, so 0 means the first label and 1
 * the second.
 */
package app.ui.dialog;

import com.badlogic.gdx.math.Vector2;
import app.shop.LabeledSelector;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.agf.settings.cSettings;

public class FreePlaceDialog extends SettingsDialog {

    private LabeledSelector freePlaceSelector;

    public FreePlaceDialog(CardGame g, cSettings.GAME_TYPE game, boolean reset) {
        super(g, game, reset);
    }

    private void addChoice() {
        String[] values = new String[2];
        values[0] = game.localize("kingStr");
        values[1] = game.localize("anyCardStr");
        freePlaceSelector = new LabeledSelector(game, values, game.settings.scorpioAmptyPlace);
        freePlaceSelector.setText3(game.localize("onFreePlaceStr"), true);
        addSelector(freePlaceSelector);
    }

    @Override
    void addOptions() {
        super.addOptions();
        addChoice();
    }

    @Override
    Vector2 getDialogSize() {
        // Width is 1.4 times a height that is 200 below the design height.
        float height = CardGame.screenDesignHeight - 200;

        return new Vector2(1.4f * height, height);
    }

    @Override
    void applySelections() {
        super.applySelections();

        game.settings.scorpioAmptyPlace = freePlaceSelector.getIndex();
    }
}
