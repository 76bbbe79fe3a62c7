/*
 * Builds the RUS_POCKER complexity dialog with two exclusive buttons that write
 * game.settings.pockerComplexity: Easy stores 1 and Normal stores 0. Each selection clears the
 * other button. The constructor ends by selecting the button for the stored value, and the dialog
 * fixes its own size and row count.
 */
package app.setup.options;

import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.agf.settings.cSettings;

public class PockerComplexityDialog extends GameSetupDialog {
    public PockerComplexityDialog(final CardGame game, GameSetupDialog.Callback2 call) {
        super(game, cSettings.GAME_TYPE.RUS_POCKER, call);

        String[] header = {
                "Сложность",
                "Складнiсть",
                "Complexity"
        };
        addTitle(header[game.getLanguage()], 0);

        final OptionButton btEasy = new OptionButton(game);
        final OptionButton btNormal = new OptionButton(game);

        btEasy.setListener(new OptionButton.OptionAction() {
            @Override
            public void onSelected() {
                game.settings.pockerComplexity = 1;
                btNormal.setSelected(false);
            }
        });
        btEasy.setSize(190f, 60f);
        btEasy.setPosition(getColumnX(1), getRowY(1), Align.right);
        // Indexed by game.settings.language, while the header uses game.getLanguage(); both must
        // fall in 0 to 2.
        String[] easyStr = {
                "Просто",
                "Просто",
                "Easy"
        };
        btEasy.setText(easyStr[game.settings.language]);
        addActor(btEasy);

        btNormal.setListener(new OptionButton.OptionAction() {
            @Override
            public void onSelected() {
                game.settings.pockerComplexity = 0;
                btEasy.setSelected(false);
            }
        });
        // Normal is wider, 240 against 190, and its left edge starts 50 units before
        // getColumnX(2).
        btNormal.setSize(240f, 60f);
        btNormal.setPosition(getColumnX(2) - 50f, getRowY(1), Align.left);
        String[] normalStr = {
                "Нормально",
                "Нормально",
                "Normal"
        };
        btNormal.setText(normalStr[game.settings.language]);
        addActor(btNormal);

        // Only 1 counts as Easy; any other stored value, such as 2, selects Normal and is
        // rewritten to 0.
        if (game.settings.pockerComplexity == 1) btEasy.setSelected(true);
        else btNormal.setSelected(true);
    }


    @Override
    void fitScale() { setSize(600f,470f); }

    @Override
    int getRowCount() { return 3; }
}
