/*
 * Picks 4 or 5 cards into hrapAgreed.hrapCards for the HRAP game type. It then adds a 2 to 5
 * player row without 2x2.
 */
package app.setup.options;

import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.agf.settings.cSettings;

public class HrapCardsOption
extends GameSetupDialog
{
    public HrapCardsOption(final CardGame game, GameSetupDialog.Callback2 callback)
    {
        super(game, cSettings.GAME_TYPE.HRAP, callback);

        String[] names = {"Карт", "Карт", "Cards"};
        addTitle(names[game.getLanguage()], 0);

        final OptionButton cards4Option = new OptionButton(game);
        final OptionButton cards5Option = new OptionButton(game);

        cards4Option.setListener(new OptionButton.OptionAction()
        {
            @Override public void onSelected()
            {
                game.settings.hrapAgreed.hrapCards = 4;
                cards5Option.setSelected(false);
            }
        });
        // The two 90-wide buttons flank the centre: 4 ends at column 1 (x 240) and 5 starts at
        // column 2 (x 360).
        cards4Option.setSize(90, 60);
        cards4Option.setPosition(getColumnX(1), getRowY(1), Align.right);
        cards4Option.setText("4");
        addActor(cards4Option);

        cards5Option.setListener(new OptionButton.OptionAction()
        {
            @Override public void onSelected()
            {
                game.settings.hrapAgreed.hrapCards = 5;
                cards4Option.setSelected(false);
            }
        });
        cards5Option.setSize(90, 60);
        cards5Option.setPosition(getColumnX(2), getRowY(1), Align.left);
        cards5Option.setText("5");
        addActor(cards5Option);

        // Any stored count other than 4 shows the 5 button.
        if (game.settings.hrapAgreed.hrapCards == 4)
            cards4Option.setSelected(true);
        else
            cards5Option.setSelected(true);

        // Four options give deltaX 550 / 4 = 137.5 and startX 300 - 206.25 = 93.75, so the buttons
        // sit at 93.75, 231.25, 368.75 and 506.25.
        addPlayerOptions(2, 5, false);
    }
}
