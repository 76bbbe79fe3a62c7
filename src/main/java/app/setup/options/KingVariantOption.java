/*
 * Stores the KING variant as an int in kingAgreed.kingGameType, 0 for the classic button and 1 for
 * the trump button. It then adds a 3 or 4 player row without 2x2.
 */
package app.setup.options;

import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.agf.settings.cSettings;

public class KingVariantOption
extends GameSetupDialog
{
    public KingVariantOption(final CardGame game, GameSetupDialog.Callback2 callback)
    {
        super(game, cSettings.GAME_TYPE.KING, callback);

        String titles[] = {"Вариант", "Вариант", "Variant"};
        addTitle(titles[game.getLanguage()], 0);

        final OptionButton classicOption = new OptionButton(game);
        final OptionButton trumpOption = new OptionButton(game);

        classicOption.setListener(new OptionButton.OptionAction() {
            @Override public void onSelected()
            {
                game.settings.kingAgreed.kingGameType = 0;
                trumpOption.setSelected(false);
            }
        });
        classicOption.setSize(210, 60);
        // These buttons are wider than a column, so they are nudged outward. Classic ends at 240 +
        // 10 = 250 and spans 40 to 250. Trump starts at 360 - 20 = 340 and spans 340 to 560.
        classicOption.setPosition(getColumnX(1) + 10, getRowY(1), Align.right);
        classicOption.setText(new String[] {"Классик", "Классик", "Classic"} [game.getLanguage()]);
        addActor(classicOption);

        trumpOption.setListener(new OptionButton.OptionAction() {
            @Override public void onSelected()
            {
                game.settings.kingAgreed.kingGameType = 1;
                classicOption.setSelected(false);
            }
        });
        trumpOption.setSize(220, 60);
        trumpOption.setPosition(getColumnX(2) - 20, getRowY(1), Align.left);
        trumpOption.setText(new String[] {"Козырной", "\u041a\u043e\u0437\u0438\u0440\u043d\u043ei", "Trump"} [game.getLanguage()]);
        addActor(trumpOption);

        // Any kingGameType other than 0 shows the trump button as selected.
        if (game.settings.kingAgreed.kingGameType == 0)
            classicOption.setSelected(true);
        else
            trumpOption.setSelected(true);

        addPlayerOptions(3, 4, false);
    }
}
