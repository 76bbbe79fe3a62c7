/*
 * Sets the g21 hiddenGame flag through a yes/no pair, where each button writes the flag and clears
 * the other. It then adds a 2 to 6 player row without 2x2.
 */
package app.setup.options;

import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.agf.settings.cSettings;

public class HiddenGameOption
extends GameSetupDialog
{
    public HiddenGameOption(final CardGame game, GameSetupDialog.Callback2 callback)
    {
        super(game, cSettings.GAME_TYPE.g21, callback);

        String[] names = {"В темную", "В темну", "Hidden game"};
        addTitle(names[game.getLanguage()], 0);

        final OptionButton yesOption = new OptionButton(game);
        final OptionButton noOption = new OptionButton(game);

        yesOption.setListener(new OptionButton.OptionAction()
        {
            @Override public void onSelected()
            {
                game.settings.g21Agreed.hiddenGame = true;
                noOption.setSelected(false);
            }
        });
        yesOption.setSize(120, 60);
        // Yes is right-aligned to column 1 and no is left-aligned to column 2, so at width 600
        // they span 120 to 240 and 360 to 480, leaving the centre open.
        yesOption.setPosition(getColumnX(1), getRowY(1), Align.right);
        yesOption.setText(game.localize("yesStr"));
        addActor(yesOption);

        noOption.setListener(new OptionButton.OptionAction()
        {
            @Override public void onSelected()
            {
                game.settings.g21Agreed.hiddenGame = false;
                yesOption.setSelected(false);
            }
        });
        noOption.setSize(120, 60);
        noOption.setPosition(getColumnX(2), getRowY(1), Align.left);
        noOption.setText(game.localize("noStr"));
        addActor(noOption);

        // The stored flag decides which button starts selected: true shows yes and false shows no.
        if (game.settings.g21Agreed.hiddenGame)
            yesOption.setSelected(true);
        else
            noOption.setSelected(true);

        addPlayerOptions(2, 6, false);
    }
}
