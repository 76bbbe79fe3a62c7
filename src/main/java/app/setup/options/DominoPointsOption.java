/*
 * Picks a domino target of 100, 200 or 300 points into dominoAgreed.dominoPoints. Each button's
 * listener writes its value and clears the other two, so only one shows as selected. The dialog
 * ends with a 2 to 4 player row plus 2x2.
 */
package app.setup.options;

import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.agf.settings.cSettings;

public class DominoPointsOption
extends GameSetupDialog
{
    public DominoPointsOption(final CardGame game, GameSetupDialog.Callback2 callback)
    {
        super(game, cSettings.GAME_TYPE.DOMINO, callback);

        String[] names = {"Очки", "Очки", "Points"};
        addTitle(names[game.getLanguage()], 0);

        final OptionButton option100 = new OptionButton(game);
        final OptionButton option200 = new OptionButton(game);
        final OptionButton option300 = new OptionButton(game);

        option100.setListener(new OptionButton.OptionAction()
        {
            @Override public void onSelected()
            {
                game.settings.dominoAgreed.dominoPoints = 100;
                option200.setSelected(false);
                option300.setSelected(false);
            }
        });
        option100.setSize(120, 60);
        // The three buttons are centred on column 0, the dialog's middle and column 3. For a
        // 600-wide dialog that is x 120, 300 and 480, spaced 180 apart.
        option100.setPosition(getColumnX(0), getRowY(1), Align.center);
        option100.setText("100");
        addActor(option100);

        option200.setListener(new OptionButton.OptionAction()
        {
            @Override public void onSelected()
            {
                game.settings.dominoAgreed.dominoPoints = 200;
                option100.setSelected(false);
                option300.setSelected(false);
            }
        });
        option200.setSize(120, 60);
        option200.setPosition(0.5f* getWidth(), getRowY(1), Align.center);
        option200.setText("200");
        addActor(option200);

        option300.setListener(new OptionButton.OptionAction()
        {
            @Override public void onSelected()
            {
                game.settings.dominoAgreed.dominoPoints = 300;
                option200.setSelected(false);
                option100.setSelected(false);
            }
        });
        option300.setSize(120, 60);
        option300.setPosition(getColumnX(3), getRowY(1), Align.center);
        option300.setText("300");
        addActor(option300);

        // Only 100 and 200 are matched, so any other stored value, 300 or not, shows the 300
        // button.
        int pointsAgreed = game.settings.dominoAgreed.dominoPoints;
        if      (pointsAgreed == 100) option100.setSelected(true);
        else if (pointsAgreed == 200) option200.setSelected(true);
        else                          option300.setSelected(true);

        // With 2x2 enabled, choosing it stores 5 in players, one above the maximum of 4.
        addPlayerOptions(2, 4, true);
    }
}
