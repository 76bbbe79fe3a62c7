/*
 * Chooses whether klondike turns one or three cards at a time and stores 1 or 3 in
 * klondikeOpenCards. That field sits directly on game.settings rather than on one of its agreed
 * objects. The dialog uses the shorter three-row size and adds no player row.
 */
package app.setup.options;

import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.agf.settings.cSettings;

public class KlondikeOpenOption
extends GameSetupDialog
{
    public KlondikeOpenOption(final CardGame game, GameSetupDialog.Callback2 callback)
    {
        super(game, cSettings.GAME_TYPE.KLONDIKE, callback);

        String titles[] = {"Открывать", "\u0412i\u0434\u043a\u0440\u0438\u0432\u0430\u0442\u0438", "Open"};
        addTitle(titles[game.getLanguage()], 0);

        final OptionButton oneCardOption = new OptionButton(game);
        final OptionButton threeCardOption = new OptionButton(game);

        oneCardOption.setListener(new OptionButton.OptionAction() {
            @Override public void onSelected()
            {
                game.settings.klondikeOpenCards = 1;
                threeCardOption.setSelected(false);
            }
        });
        oneCardOption.setSize(230, 60);
        // Each 230-wide button is shifted 40 toward the middle, so at width 600 one card spans 50
        // to 280 and three cards spans 320 to 550.
        oneCardOption.setPosition(getColumnX(1) + 40, getRowY(1), Align.right);
        oneCardOption.setText(new String[] {"По 1 карте", "\u041f\u043e 1 \u043a\u0430\u0440\u0442i", "One card"} [game.getLanguage()]);
        addActor(oneCardOption);

        threeCardOption.setListener(new OptionButton.OptionAction() {
            @Override public void onSelected()
            {
                game.settings.klondikeOpenCards = 3;
                oneCardOption.setSelected(false);
            }
        });
        threeCardOption.setSize(230, 60);
        threeCardOption.setPosition(getColumnX(2) - 40, getRowY(1), Align.left);
        threeCardOption.setText(new String[] {"По 3 карты", "\u041f\u043e 3 \u043a\u0430\u0440\u0442i", "Three card"} [game.getLanguage()]);
        addActor(threeCardOption);

        // Any value other than 1 shows the three-card button.
        if (game.settings.klondikeOpenCards == 1)
            oneCardOption.setSelected(true);
        else
            threeCardOption.setSelected(true);
    }

    /**
     * Both overrides run from the base constructor, so the rows at 390, about 296.7 and about
     * 203.3 are fixed before this constructor places anything.
     */
    @Override int getRowCount() { return 3; }
    @Override
    void fitScale()
    {
        setSize(600, 470);
    }
}
