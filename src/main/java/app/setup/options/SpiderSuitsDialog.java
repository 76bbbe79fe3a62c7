/*
 * Builds the SPIDER suits dialog with three exclusive buttons labelled 1, 2 and 4, each writing
 * its number into game.settings.spiderAgreed.spiderSuits. The first two share row 1 and the third
 * is centred alone in row 2. Each listener stores its count and clears the other two. The
 * constructor ends by selecting the button for the stored count.
 */
package app.setup.options;

import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.agf.settings.cSettings;

public class SpiderSuitsDialog extends GameSetupDialog {
    public SpiderSuitsDialog(final CardGame game, GameSetupDialog.Callback2 call) {
        super(game, cSettings.GAME_TYPE.SPIDER, call);

        String[] header = {
                "Масти",
                "Мастi",
                "Suits"
        };
        addTitle(header[game.getLanguage()], 0);

        final OptionButton btEasy = new OptionButton(game);
        final OptionButton btMiddle = new OptionButton(game);
        final OptionButton btHard = new OptionButton(game);

        btEasy.setListener(new OptionButton.OptionAction() {
            @Override
            public void onSelected() {
                game.settings.spiderAgreed.spiderSuits = 1;
                btMiddle.setSelected(false);
                btHard.setSelected(false);
            }
        });
        // All three buttons are 100 wide. The first ends at getColumnX(1) and the second starts 20
        // units before getColumnX(2).
        btEasy.setSize(100f, 60f);
        btEasy.setPosition(getColumnX(1), getRowY(1), Align.right);
        btEasy.setText("1");
        addActor(btEasy);


        btMiddle.setListener(new OptionButton.OptionAction() {
            @Override
            public void onSelected() {
                game.settings.spiderAgreed.spiderSuits = 2;
                btEasy.setSelected(false);
                btHard.setSelected(false);
            }
        });
        btMiddle.setSize(100f, 60f);
        btMiddle.setPosition(getColumnX(2) - 20f, getRowY(1), Align.left);
        btMiddle.setText("2");
        addActor(btMiddle);


        btHard.setListener(new OptionButton.OptionAction() {
            @Override
            public void onSelected() {
                game.settings.spiderAgreed.spiderSuits = 4;
                btMiddle.setSelected(false);
                btEasy.setSelected(false);
            }
        });
        btHard.setSize(100f, 60f);
        btHard.setPosition(getWidth()*0.5f, getRowY(2), Align.center);
        btHard.setText("4");
        addActor(btHard);

        // Only 1 and 2 are matched directly; anything else, for example 3, selects the "4" button
        // and is stored back as 4.
        if (game.settings.spiderAgreed.spiderSuits ==1) btEasy.setSelected(true);
        else if (game.settings.spiderAgreed.spiderSuits ==2) btMiddle.setSelected(true);
        else btHard.setSelected(true);
    }


    /**
     * Three rows, matching the layout: the title in row 0 and the buttons in rows 1 and 2.
     */
    @Override
    void fitScale() { setSize(600f,470f); }

    @Override
    int getRowCount() { return 3; }
}
