/*
 * Offers a yes/no choice for the G1000 game and writes it straight into the shared g1000Agreed
 * settings as each button is picked. It then adds a 2 to 4 player row with no 2x2 option.
 */
package app.setup.options;

import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.agf.settings.cSettings;

public class BetStepOption
extends GameSetupDialog
{
    public BetStepOption(final CardGame game, GameSetupDialog.Callback2 callback)
    {
        super(game, cSettings.GAME_TYPE.G1000, callback);

        // The title is picked by getLanguage(), so that index must be 0, 1 or 2 for this
        // three-entry array.
        String[] names = {"Торг по 5", "Торг по 5", "Bet step 5"};
        addTitle(names[game.getLanguage()], 0);

        final OptionButton yesOption = new OptionButton(game);
        final OptionButton noOption = new OptionButton(game);

        yesOption.setListener(new OptionButton.OptionAction()
        {
            @Override public void onSelected()
            {
                // "Yes" stores false in g1000FreeBet and "no" stores true. The starting selection
                // below reads the flag the same way, so a false flag shows "yes".
                game.settings.g1000Agreed.g1000FreeBet = false;
                noOption.setSelected(false);
            }
        });
        yesOption.setSize(120, 60);
        yesOption.setPosition(getColumnX(1), getRowY(1), Align.right);
        yesOption.setText(game.localize("yesStr"));
        addActor(yesOption);

        noOption.setListener(new OptionButton.OptionAction()
        {
            @Override public void onSelected()
            {
                game.settings.g1000Agreed.g1000FreeBet = true;
                yesOption.setSelected(false);
            }
        });
        noOption.setSize(120, 60);
        noOption.setPosition(getColumnX(2), getRowY(1), Align.left);
        noOption.setText(game.localize("noStr"));
        addActor(noOption);

        if (!game.settings.g1000Agreed.g1000FreeBet)
            yesOption.setSelected(true);
        else
            noOption.setSelected(true);

        addPlayerOptions(2, 4, false);
    }
}
