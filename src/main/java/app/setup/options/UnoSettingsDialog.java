/*
 * Builds the UNO short-game dialog: Yes stores 200 in game.settings.unoAgreed.gameWinPoints and No
 * stores 500, and each clears the other. Player options are added last. Before that, the
 * constructor selects the button that matches the stored points.
 */
package app.setup.options;

import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.agf.settings.cSettings;

public class UnoSettingsDialog extends GameSetupDialog {
    public UnoSettingsDialog(final CardGame game, GameSetupDialog.Callback2 call) {
        super(game, cSettings.GAME_TYPE.UNO, call);

        String[] header = {
                "Короткая игра",
                "Коротка гра",
                "Short game"
        };
        addTitle(header[game.getLanguage()], 0);

        final OptionButton bt200 = new OptionButton(game);
        final OptionButton bt500 = new OptionButton(game);

        bt200.setListener(new OptionButton.OptionAction() {
            @Override
            public void onSelected() {
                game.settings.unoAgreed.gameWinPoints = 200;
                bt500.setSelected(false);
            }
        });
        bt200.setSize(120f, 60f);
        bt200.setPosition(getColumnX(1), getRowY(1), Align.right);
        // The label is the localized yes string while the stored value is 200, so answering yes to
        // a short game means a 200-point target.
        bt200.setText(game.localize("yesStr"));
        addActor(bt200);


        bt500.setListener(new OptionButton.OptionAction() {
            @Override
            public void onSelected() {
                game.settings.unoAgreed.gameWinPoints = 500;
                bt200.setSelected(false);
            }
        });
        bt500.setSize(120f, 60f);
        bt500.setPosition(getColumnX(2), getRowY(1), Align.left);
        bt500.setText(game.localize("noStr"));
        addActor(bt500);

        // Only 200 maps to Yes; any other value, for example 300, selects No and is stored as 500.
        if (game.settings.unoAgreed.gameWinPoints == 200) bt200.setSelected(true);
        else bt500.setSelected(true);
        addPlayerOptions(2,5,false);
    }
}
