/*
 * Picks a hearts game length of 50, 100 or 150 points into heartsAgreed.heartsPoints, with each
 * listener clearing the other two buttons. It then adds a 3 or 4 player row without 2x2.
 */
package app.setup.options;

import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.agf.settings.cSettings;

public class HeartsPointsOption
extends GameSetupDialog
{
    public HeartsPointsOption(final CardGame game, GameSetupDialog.Callback2 callback)
    {
        super(game, cSettings.GAME_TYPE.HEARTS, callback);

        String[] names = {"Очки", "Очки", "Points"};
        addTitle(names[game.getLanguage()], 0);

        final OptionButton option50 = new OptionButton(game);
        final OptionButton option100 = new OptionButton(game);
        final OptionButton option150 = new OptionButton(game);

        option50.setListener(new OptionButton.OptionAction()
        {
            @Override public void onSelected()
            {
                game.settings.heartsAgreed.heartsPoints = 50;
                option100.setSelected(false);
                option150.setSelected(false);
            }
        });
        option50.setSize(120, 60);
        // The buttons are centred at column 0, the dialog middle and column 3, which is x 120, 300
        // and 480 at width 600.
        option50.setPosition(getColumnX(0), getRowY(1), Align.center);
        option50.setText("50");
        addActor(option50);

        option100.setListener(new OptionButton.OptionAction()
        {
            @Override public void onSelected()
            {
                game.settings.heartsAgreed.heartsPoints = 100;
                option50.setSelected(false);
                option150.setSelected(false);
            }
        });
        option100.setSize(120, 60);
        option100.setPosition(0.5f* getWidth(), getRowY(1), Align.center);
        option100.setText("100");
        addActor(option100);

        option150.setListener(new OptionButton.OptionAction()
        {
            @Override public void onSelected()
            {
                game.settings.heartsAgreed.heartsPoints = 150;
                option100.setSelected(false);
                option50.setSelected(false);
            }
        });
        option150.setSize(120, 60);
        option150.setPosition(getColumnX(3), getRowY(1), Align.center);
        option150.setText("150");
        addActor(option150);

        // Stored values other than 50 and 100 all show the 150 button.
        int pointsAgreed = game.settings.heartsAgreed.heartsPoints;
        if      (pointsAgreed == 50)  option50.setSelected(true);
        else if (pointsAgreed == 100) option100.setSelected(true);
        else                          option150.setSelected(true);

        // With two options, deltaX is 550 / 2 = 275 and startX is 300 - 137.5 = 162.5, so the 3
        // and 4 buttons are centred at 162.5 and 437.5. Under activeDiamond this call adds
        // nothing, since the minimum is above two.
        addPlayerOptions(3, 4, false);
    }
}
