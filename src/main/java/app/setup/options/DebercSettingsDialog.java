/*
 * Builds the DEBERC settings dialog: a points row of three exclusive buttons for 301, 501 and 1001
 * stored in game.settings.debercAgreed.gameDebercWinPts, followed by the base dialog's player
 * options. Selecting a button stores its value and clears the other two. The constructor then
 * selects the button for the current value. Unlike some sibling dialogs, it keeps the base
 * dialog's size and row count.
 */
package app.setup.options;

import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.agf.settings.cSettings;

public class DebercSettingsDialog extends GameSetupDialog {
    public DebercSettingsDialog(final CardGame game, GameSetupDialog.Callback2 call) {
        super(game, cSettings.GAME_TYPE.DEBERC, call);

        // Indexed by game.getLanguage(), so only indices 0 to 2 are valid.
        String[] header = {
                "Очки",
                "Очки",
                "Points"
        };
        addTitle(header[game.getLanguage()], 0);

        final OptionButton bt301 = new OptionButton(game);
        final OptionButton bt501 = new OptionButton(game);
        final OptionButton bt1001 = new OptionButton(game);

        bt301.setListener(new OptionButton.OptionAction() {
            @Override
            public void onSelected() {
                game.settings.debercAgreed.gameDebercWinPts = 301;
                bt501.setSelected(false);
                bt1001.setSelected(false);
            }
        });
        // All three buttons are 130 wide and centre-aligned, so each one is centred on its own x
        // coordinate in row 1.
        bt301.setSize(130f, 60f);
        bt301.setPosition(getColumnX(0), getRowY(1), Align.center);
        bt301.setText("301");
        addActor(bt301);

        bt501.setListener(new OptionButton.OptionAction() {
            @Override
            public void onSelected() {
                game.settings.debercAgreed.gameDebercWinPts = 501;
                bt301.setSelected(false);
                bt1001.setSelected(false);
            }
        });
        bt501.setSize(130f, 60f);
        // The middle button is centred on the dialog width, and the outer ones on getColumnX(0) and getColumnX(3).
        bt501.setPosition(getWidth()*0.5f, getRowY(1), Align.center);
        bt501.setText("501");
        addActor(bt501);

        bt1001.setListener(new OptionButton.OptionAction() {
            @Override
            public void onSelected() {
                game.settings.debercAgreed.gameDebercWinPts = 1001;
                bt501.setSelected(false);
                bt301.setSelected(false);
            }
        });
        bt1001.setSize(130f, 60f);
        bt1001.setPosition(getColumnX(3), getRowY(1), Align.center);
        bt1001.setText("1001");
        addActor(bt1001);

        // Values other than 301 or 501 fall to the last branch and are rewritten to 1001 by that
        // button's listener; for example, 401 becomes 1001.
        if (game.settings.debercAgreed.gameDebercWinPts == 301) bt301.setSelected(true);
        else if (game.settings.debercAgreed.gameDebercWinPts == 501) bt501.setSelected(true);
        else bt1001.setSelected(true);

        // Player options are added only after the points row has its initial selection.
        addPlayerOptions(2,4,true);
    }
}
