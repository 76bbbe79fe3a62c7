/*
 * Settings dialog that always passes reset=true to its base and adds a selector for column
 * placement, classic or from the top. spiderTopColumns maps to index 1 when true and 0 when false,
 * both when the selector is seeded and when applySelections writes the choice back.
 */
package app.ui.dialog;

import com.badlogic.gdx.math.Vector2;
import app.shop.LabeledSelector;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.agf.settings.cSettings;

public class SpiderColumnsDialog extends SettingsDialog {

    private LabeledSelector columnsSelector;

    public SpiderColumnsDialog(CardGame g, cSettings.GAME_TYPE game) {
        super(g, game, true);
    }

    private void addChoice() {
        String[] values = new String[2];
        values[0] = game.localize("classicColumnsStr");
        values[1] = game.localize("fromTopColumnsStr");
        columnsSelector = new LabeledSelector(game, values, game.settings.spiderAgreed.spiderTopColumns ? 1 : 0);
        columnsSelector.setText3(game.localize("columnsPosStr"), true);
        addSelector(columnsSelector);
    }

    @Override
    void addOptions() {
        super.addOptions();
        addChoice();
    }

    @Override
    Vector2 getDialogSize() {
        float height = CardGame.screenDesignHeight - 200;

        return new Vector2(1.5f * height, height);
    }

    @Override
    void applySelections() {
        super.applySelections();
        // The write is skipped when no selector was created.
        if (columnsSelector != null)
            game.settings.spiderAgreed.spiderTopColumns = columnsSelector.getIndex() == 1;
    }

    @Override
    float getSelectorX() {
        // The selector starts at 45% of the width and is 45% wide, which leaves 10% at the right
        // edge.
        return getWidth() * 0.45f;
    }

    @Override
    float getSelectorWidth() {
        return getWidth() * 0.45f;
    }
}
