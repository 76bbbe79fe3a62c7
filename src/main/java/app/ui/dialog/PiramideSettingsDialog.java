/*
 * Settings dialog that adds a selector for the number of deck restarts, 2, 3 or 4, stored in
 * piramideRounds. The selector index equals the rounds minus 2.
 */
package app.ui.dialog;

import app.shop.LabeledSelector;

import com.badlogic.gdx.math.Vector2;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.agf.settings.cSettings;

public class PiramideSettingsDialog extends SettingsDialog {
    private LabeledSelector roundsSelector;

    public PiramideSettingsDialog(CardGame g, cSettings.GAME_TYPE gameType, boolean cardsPlain) {
        super(g, gameType, cardsPlain);
    }

    private void addRoundsOption() {
        String[] opt={"2","3","4"};
        // Converts rounds to an index. For example, 3 rounds is index 1.
        int selected = game.settings.piramideRounds-2;
        roundsSelector =new LabeledSelector(game, opt, selected);
        roundsSelector.setText3(game. localize("restartDeckStr"),true);
        addSelector(roundsSelector);
    }

    void addOptions() {
        super.addOptions();
        addRoundsOption();
    }

    @Override Vector2 getDialogSize() {
        float h=CardGame.screenDesignHeight-200;
        // Width is 1.3 times the height.
        return new Vector2(h*1.3f,h);
    }


    void applySelections() {
        super.applySelections();
        // addOptions always creates roundsSelector during construction, so this reads it directly.
        // For example, index 2 gives 4 rounds.
        game.settings.piramideRounds = roundsSelector.getIndex()+2;
    }

    @Override float getSelectorX() {
        return getWidth()*0.5f;
    }
    @Override float getSelectorWidth() {
        return getWidth()*0.4f;
    }

}
