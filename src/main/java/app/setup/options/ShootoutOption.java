/*
 * Toggles a shootout mode in foolAgreed.foolChampionship and adds a 2 to 6 player row with 2x2,
 * which stores players as 7. Turning shootout on hides the 2x2 and two-player buttons and, if
 * either was chosen, selects the three-player button. Turning it off shows them again. Under
 * activeDiamond the yes button is never added.
 */
package app.setup.options;

import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.agf.settings.cSettings;

public class ShootoutOption
extends GameSetupDialog
{
    public ShootoutOption(final CardGame game, GameSetupDialog.Callback2 callback)
    {
        super(game, cSettings.GAME_TYPE.FOOL, callback);

        String[] names = {"На вылет", "На вил\u0456т", "Shootout"};
        addTitle(names[game.getLanguage()], 0);

        final OptionButton yesOption = new OptionButton(game);
        final OptionButton noOption = new OptionButton(game);

        yesOption.setListener(new OptionButton.OptionAction()
        {
            @Override public void onSelected()
            {
                game.settings.foolAgreed.foolChampionship = true;
                // Here buttons.get(0) is the 2x2 button, and get(1) and get(2) are the 2 and 3
                // player buttons. This holds only because addPlayerOptions ran with teams4 on and
                // without activeDiamond.
                if (game.settings.foolAgreed.players == 2 || game.settings.foolAgreed.players == 7)
                    ((OptionButton) buttons.get(2)).setSelected(true);
                // Shootout hides the 2x2 and the two-player options
                ((OptionButton) buttons.get(0)).setVisible(false);
                ((OptionButton) buttons.get(1)).setVisible(false);
                noOption.setSelected(false);
            }
        });
        yesOption.setSize(120, 60);
        yesOption.setPosition(getColumnX(1), getRowY(1), Align.right);
        yesOption.setText(game.localize("yesStr"));
        if (!game.settings.activeDiamond)
            addActor(yesOption);

        noOption.setListener(new OptionButton.OptionAction()
        {
            @Override public void onSelected()
            {
                game.settings.foolAgreed.foolChampionship = false;
                // Under activeDiamond, buttons holds only the single two-player button, so the
                // indexing is skipped.
                if(!game.settings.activeDiamond) {
                    ((OptionButton) buttons.get(0)).setVisible(true);
                    ((OptionButton) buttons.get(1)).setVisible(true);
                    yesOption.setSelected(false);
                }
            }
        });

        noOption.setSize(120, 60);
        noOption.setPosition(getColumnX(2), getRowY(1), Align.left);
        noOption.setText(game.localize("noStr"));
        addActor(noOption);

        addPlayerOptions(2, 6, true);
        
        // The yes/no selection is made only after addPlayerOptions, because yesOption's listener
        // indexes buttons, which stays empty until that call.
        cSettings settings = game.settings; 
        if (settings.foolAgreed.foolChampionship && !settings.activeDiamond)
            yesOption.setSelected(true);
        else
            noOption.setSelected(true);
    }
}
