/*
 * Builds the MINELOR settings dialog: a localized title, a Yes/No pair bound to
 * game.settings.minelorAgreed.minelorHiddenCards, then player options. Selecting Yes stores true
 * and clears No; selecting No stores false and clears Yes. The constructor then selects the button
 * that matches the stored flag, which writes the same value back.
 */
package app.setup.options;

import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.agf.settings.cSettings;

public class MinelorSettingsDialog extends GameSetupDialog {


    public MinelorSettingsDialog(final CardGame game, GameSetupDialog.Callback2 call) {
        super(game, cSettings.GAME_TYPE.MINELOR, call);

        String[] header = {
                "В темную",
                "В темну",
                "Hidden game"
        };
        addTitle(header[game.getLanguage()], 0);

        final OptionButton btYes = new OptionButton(game);
        final OptionButton btNo = new OptionButton(game);

        btYes.setListener(new OptionButton.OptionAction() {
            @Override
            public void onSelected() {
                game.settings.minelorAgreed.minelorHiddenCards = true;
                btNo.setSelected(false);
            }
        });
        btYes.setSize(120f, 60f);
        // Both buttons are 120 wide. Yes ends at getColumnX(1) and No starts at getColumnX(2).
        btYes.setPosition(getColumnX(1), getRowY(1), Align.right);
        btYes.setText(game.localize("yesStr"));
        addActor(btYes);


        btNo.setListener(new OptionButton.OptionAction() {
            @Override
            public void onSelected() {
                game.settings.minelorAgreed.minelorHiddenCards = false;
                btYes.setSelected(false);
            }
        });
        btNo.setSize(120f, 60f);
        btNo.setPosition(getColumnX(2), getRowY(1), Align.left);
        btNo.setText(game.localize("noStr"));
        addActor(btNo);

        if (game.settings.minelorAgreed.minelorHiddenCards) btYes.setSelected(true);
        else btNo.setSelected(true);

        // Added after the initial Yes/No selection, in the same order as the other dialogs that
        // call it.
        addPlayerOptions(2,4,true);
    }
}
