/*
 * Picks a square dots board of 15, 25 or 35 cells per side and writes the same value to dotsSizeX
 * and dotsSizeY. It uses a shorter three-row layout and never calls addPlayerOptions, so it has no
 * player row.
 */
package app.setup.options;

import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.agf.settings.cSettings;

public class DotsSizeOption
extends GameSetupDialog
{
    public DotsSizeOption(final CardGame game, GameSetupDialog.Callback2 callback)
    {
        super(game, cSettings.GAME_TYPE.DOTS, callback);

        String[] names = {"Размер", "Розмiр", "Size"};
        addTitle(names[game.getLanguage()], 0);

        final OptionButton option15 = new OptionButton(game);
        final OptionButton option25 = new OptionButton(game);
        final OptionButton option35 = new OptionButton(game);

        option15.setListener(new OptionButton.OptionAction()
        {
            @Override public void onSelected()
            {
                game.settings.dotsAgreed.dotsSizeX = 15;
                game.settings.dotsAgreed.dotsSizeY = 15;
                option25.setSelected(false);
                option35.setSelected(false);
            }
        });
        option15.setSize(150, 60);
        // The 15 button's left edge sits on column 0 and the 25 button's right edge on column 3.
        // At width 600 they span 120 to 270 and 330 to 480, and the third button is centred on the
        // row below.
        option15.setPosition(getColumnX(0), getRowY(1), Align.left);
        option15.setText("15x15");
        addActor(option15);

        option25.setListener(new OptionButton.OptionAction()
        {
            @Override public void onSelected()
            {
                game.settings.dotsAgreed.dotsSizeX = 25;
                game.settings.dotsAgreed.dotsSizeY = 25;
                option15.setSelected(false);
                option35.setSelected(false);
            }
        });
        option25.setSize(150, 60);
        option25.setPosition(getColumnX(3), getRowY(1), Align.right);
        option25.setText("25x25");
        addActor(option25);

        option35.setListener(new OptionButton.OptionAction()
        {
            @Override public void onSelected()
            {
                game.settings.dotsAgreed.dotsSizeX = 35;
                game.settings.dotsAgreed.dotsSizeY = 35;
                option25.setSelected(false);
                option15.setSelected(false);
            }
        });
        option35.setSize(150, 60);
        option35.setPosition(0.5f* getWidth(), getRowY(2), Align.center);
        option35.setText("35\u044535");
        addActor(option35);

        // Only dotsSizeX is checked, so any width other than 15 or 25 shows the 35 button.
        switch (game.settings.dotsAgreed.dotsSizeX)
        {
            case 15: option15.setSelected(true); break;
            case 25: option25.setSelected(true); break;
            default: option35.setSelected(true); break;
        }
    }

    /**
     * Both overrides are called from the base constructor before this class's constructor body
     * runs. Three rows at height 470 give row Y values of 390, about 296.7 and about 203.3,
     * because the band from 390 down to 110 is split three ways.
     */
    @Override int getRowCount() { return 3; }
    @Override
    void fitScale()
    {
        setSize(600, 470);
    }
}
