/*
 * Builds the TERC settings dialog with two independent groups. In the points group, 501 or 1001
 * goes to game.settings.tercAgreed.tercPoints; in the rounding group, Yes or No sets tercRounding.
 * Each group has its own title and a pair of buttons whose listeners clear only their partner, so
 * choosing a rounding option leaves the points selection untouched. Each group takes its initial
 * selection from the stored value right after its buttons are added.
 */
package app.setup.options;

import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.agf.settings.cSettings;

public class TercSettingsDialog extends GameSetupDialog {
    public TercSettingsDialog(final CardGame game, GameSetupDialog.Callback2 call) {
        super(game, cSettings.GAME_TYPE.TERC, call);

        String[] header = {
                "Очки",
                "Очки",
                "Points"
        };
        addTitle(header[game.getLanguage()], 0);

        final OptionButton bt501 = new OptionButton(game);
        final OptionButton bt1001 = new OptionButton(game);

        bt501.setListener(new OptionButton.OptionAction() {
            @Override
            public void onSelected() {
                game.settings.tercAgreed.tercPoints = 501;
                bt1001.setSelected(false);
            }
        });
        // The 501 button ends at getColumnX(1), and the 1001 button, ten units wider, starts at
        // getColumnX(2).
        bt501.setSize(120f, 60f);
        bt501.setPosition(getColumnX(1), getRowY(1), Align.right);
        bt501.setText("501");
        addActor(bt501);


        bt1001.setListener(new OptionButton.OptionAction() {
            @Override
            public void onSelected() {
                game.settings.tercAgreed.tercPoints = 1001;
                bt501.setSelected(false);
            }
        });
        bt1001.setSize(130f, 60f);
        bt1001.setPosition(getColumnX(2), getRowY(1), Align.left);
        bt1001.setText("1001");
        addActor(bt1001);

        // Any points value other than 501, such as 301, selects 1001 and is rewritten to 1001.
        if (game.settings.tercAgreed.tercPoints == 501) bt501.setSelected(true);
        else bt1001.setSelected(true);


        String[] str1 = {
                "Округление",
                "Округлення",
                "Rounding"
        };
        // The second title goes in row 2 so that the rounding buttons can use row 3 below it.
        addTitle(str1[game.getLanguage()], 2);

        final OptionButton btYes = new OptionButton(game);
        final OptionButton btNo = new OptionButton(game);

        btYes.setListener(new OptionButton.OptionAction() {
            @Override
            public void onSelected() {
                game.settings.tercAgreed.tercRounding = true;
                btNo.setSelected(false);
            }
        });
        btYes.setSize(120f, 60f);
        btYes.setPosition(getColumnX(1), getRowY(3), Align.right);
        btYes.setText(game.localize("yesStr"));
        addActor(btYes);


        btNo.setListener(new OptionButton.OptionAction() {
            @Override
            public void onSelected() {
                game.settings.tercAgreed.tercRounding = false;
                btYes.setSelected(false);
            }
        });
        btNo.setSize(120f, 60f);
        btNo.setPosition(getColumnX(2), getRowY(3), Align.left);
        btNo.setText(game.localize("noStr"));
        addActor(btNo);

        // This initial selection fires only the rounding listeners, so the points value set above
        // stays as it is.
        if (game.settings.tercAgreed.tercRounding) btYes.setSelected(true);
        else btNo.setSelected(true);
    }
}
