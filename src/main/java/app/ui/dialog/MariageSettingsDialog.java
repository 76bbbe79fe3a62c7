/*
 * Extends the settings dialog with a selector that makes the mariage announcement automatic or
 * manual, stored as an index in the G1000 settings' handMariage. The base build calls addOptions,
 * so this selector is appended after the base selectors. applySelections writes it back after the
 * base fields are applied.
 */
package app.ui.dialog;

import app.shop.LabeledSelector;

import com.badlogic.gdx.math.Vector2;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.agf.settings.cGameSettings;
import com.raldavik.mkenin.agf.settings.cGameSettings1000;
import com.raldavik.mkenin.agf.settings.cSettings;

public class MariageSettingsDialog extends SettingsDialog {
    /**
     * Assigned while the superclass constructor runs build and addOptions. A field initializer
     * here would run afterwards and reset it to null.
     */
    private LabeledSelector mariageSelector;

    public MariageSettingsDialog(CardGame g, cSettings.GAME_TYPE gameType, boolean cardsPlain) {
        super(g, gameType, cardsPlain);
    }

    private void addMariageOption() {
        String[] opt={game. localize("automaticStr"), game. localize("manualStr")};
        cGameSettings1000 settings = (cGameSettings1000) game.settings.getGameSettings(cSettings. GAME_TYPE.G1000);
        // handMariage is used directly as the option index: 0 is automatic, 1 is manual.
        int selected = settings.handMariage;
        mariageSelector =new LabeledSelector(game, opt, selected);
        mariageSelector.setText3(game. localize("sayMariageStr"),true);
        addSelector(mariageSelector);
    }

    void addOptions() {
        super.addOptions();
        addMariageOption();
    }

    @Override Vector2 getDialogSize() {
        // Height is the design height minus 200, and width is 1.5 times that height.
        float h=CardGame.screenDesignHeight-200;
        return new Vector2(h*1.5f,h);
    }


    void applySelections() {
        super.applySelections();
        // Stays null only if addOptions never ran. The check keeps applySelections from failing in
        // that case.
        if (mariageSelector!=null) {
            cGameSettings gs = game.settings.getGameSettings(cSettings. GAME_TYPE.G1000);
            ((cGameSettings1000)gs).handMariage = mariageSelector.getIndex();
        }
    }

    @Override float getSelectorX() {
        return getWidth()*0.5f;
    }
    @Override float getSelectorWidth() {
        return getWidth()*0.45f;
    }

}
