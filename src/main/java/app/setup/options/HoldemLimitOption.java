/*
 * Switches holdemAgreed.limit on or off through a yes/no pair, where each listener writes the flag
 * and clears the other button. It then adds a 2 to 6 player row without 2x2.
 */
package app.setup.options;

import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.agf.settings.cSettings;

public class HoldemLimitOption
extends GameSetupDialog
{
    public HoldemLimitOption(final CardGame game, GameSetupDialog.Callback2 callback)
    {
        super(game, cSettings.GAME_TYPE.HOLDEM, callback);

        String titles[] = {"Лимит", "Лимит", "Limit"};
        addTitle(titles[game.getLanguage()], 0);

        final OptionButton yesOption = new OptionButton(game);
        final OptionButton noOption = new OptionButton(game);

        yesOption.setListener(new OptionButton.OptionAction() {
            @Override public void onSelected()
            {
                game.settings.holdemAgreed.limit = true;
                noOption.setSelected(false);
            }
        });
        // Both 120-wide buttons meet the centre gap from either side: yes ends at x 240 and no
        // starts at x 360.
        yesOption.setSize(120, 60);
        yesOption.setPosition(getColumnX(1), getRowY(1), Align.right);
        yesOption.setText(game.localize("yesStr"));
        addActor(yesOption);

        noOption.setListener(new OptionButton.OptionAction() {
            @Override public void onSelected()
            {
                game.settings.holdemAgreed.limit = false;
                yesOption.setSelected(false);
            }
        });
        noOption.setSize(120, 60);
        noOption.setPosition(getColumnX(2), getRowY(1), Align.left);
        noOption.setText(game.localize("noStr"));
        addActor(noOption);
        
        // A true limit flag starts with yes selected, and false starts with no.
        if (game.settings.holdemAgreed.limit)
            yesOption.setSelected(true);
        else
            noOption.setSelected(true);

        // Five count buttons for 2 to 6 players are centred at x 80, 190, 300, 410 and 520 in the
        // 600-wide dialog.
        addPlayerOptions(2, 6, false);
    }
}
