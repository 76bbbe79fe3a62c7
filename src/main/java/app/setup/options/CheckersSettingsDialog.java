/*
 * Builds the settings dialog for the CHEKERS game type: a localized title and three mutually
 * exclusive option buttons that write 0, 1 or 2 into game.settings.checkersAgreed.checkersType.
 * Each button's listener stores its value and clears the other two, so only one stays highlighted.
 * The constructor ends by selecting the button that matches the stored value, which also runs that
 * button's listener.
 */
package app.setup.options;

import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.agf.settings.cSettings;

public class CheckersSettingsDialog extends GameSetupDialog {
    public CheckersSettingsDialog(final CardGame game, GameSetupDialog.Callback2 call) {
        super(game, cSettings.GAME_TYPE.CHEKERS, call);

        // Labels are picked by language index 0, 1 or 2; any other index throws
        // ArrayIndexOutOfBoundsException.
        String[] header = {
                "Тип игры",
                "Тип гри",
                "Game type"
        };
        addTitle(header[game.getLanguage()], 0);

        final OptionButton btEasy = new OptionButton(game);
        final OptionButton btMiddle = new OptionButton(game);
        final OptionButton btHard = new OptionButton(game);

        btEasy.setListener(new OptionButton.OptionAction() {
            @Override
            public void onSelected() {
                game.settings.checkersAgreed.checkersType = 0;
                btMiddle.setSelected(false);
                btHard.setSelected(false);
            }
        });
        // Size is set before the aligned setPosition because the alignment is resolved against the
        // current width. With Align.right the button's right edge lands on getColumnX(1), so at
        // 190 wide its left edge is 190 units further left.
        btEasy.setSize(190f, 60f);
        btEasy.setPosition(getColumnX(1), getRowY(1), Align.right);
        String[] str1 = {
                "Русские",
                "Росiйськi",
                "Russian"
        };
        btEasy.setText(str1[game.settings.language]);
        addActor(btEasy);


        btMiddle.setListener(new OptionButton.OptionAction() {
            @Override
            public void onSelected() {
                game.settings.checkersAgreed.checkersType = 1;
                btEasy.setSelected(false);
                btHard.setSelected(false);
            }
        });
        btMiddle.setSize(210f, 60f);
        btMiddle.setPosition(getColumnX(2) - 20f, getRowY(1), Align.left);
        String[] str2 = {
                "Поддавки",
                "Пiддавки",
                "Give away"
        };
        btMiddle.setText(str2[game.settings.language]);
        addActor(btMiddle);


        btHard.setListener(new OptionButton.OptionAction() {
            @Override
            public void onSelected() {
                game.settings.checkersAgreed.checkersType = 2;
                btMiddle.setSelected(false);
                btEasy.setSelected(false);
            }
        });
        btHard.setSize(180f, 60f);
        btHard.setPosition(getWidth()*0.5f, getRowY(2), Align.center);
        String[] str3 = {
                "Уголки",
                "Куточки",
                "Angles"
        };
        btHard.setText(str3[game.settings.language]);
        addActor(btHard);

        // Any stored value other than 0 or 1 selects the third button, whose listener then
        // overwrites it with 2; for example, a stored 7 becomes 2.
        if (game.settings.checkersAgreed.checkersType==0) btEasy.setSelected(true);
        else if (game.settings.checkersAgreed.checkersType==1) btMiddle.setSelected(true);
        else btHard.setSelected(true);
    }


    /**
     * Fixed 600 by 470 size and three rows, matching the rows used here: the title in row 0 and
     * the buttons in rows 1 and 2.
     */
    @Override
    void fitScale() { setSize(600f,470f); }

    @Override
    int getRowCount() { return 3; }
}
