/*
 * Builds a modal dialog, centered on the view, that lists opponents as numbered rows and can hold
 * a start button at its bottom. Titles and button text come from three-entry arrays indexed by the
 * game's language, which must be 0, 1 or 2, or the lookup throws ArrayIndexOutOfBoundsException.
 */
package app.ui.board;

import app.cards.ShadowLabel;
import app.ui.button.FlatBlueButton;
import app.ui.dialog.ModalDialog;
import app.ui.theme.ThemeManager;

import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;

public class OpponentListWindow extends ModalDialog {

    public OpponentListWindow(CardGame context) {
        super(context, true, true);
        String[] titles = {"Соперники:", "Суперники:", "Opponents:"};
        setTitle(titles[context.getLanguage()]);
        setSize(750, 780);
        // layout() runs after setSize because centering with Align.center subtracts half of the
        // current width and height.
        layout();
    }

    public void addLines(String[] players) {
        // Rows start 140 below the top and step down by 50, so at height 780 row i sits at y 640 -
        // 50i, left-aligned at x 50. An empty name gives just "3: ", and a null entry throws
        // NullPointerException.
        float startY = getHeight() - 140;
        for (int i = 0; i < players.length; i++) {
            String line = (i + 1) + ": ";
            if (players[i].length() > 0)
                line += players[i];
            ShadowLabel label = new ShadowLabel(game.boldFont, line);
            label.setFontScale(0.7f);
            label.setColor(ThemeManager.backgroundColor);
            label.setPosition(50, startY - i*50, Align.left);
            addActor(label);
        }
    }

    @Override
    protected void layout() {
        float halfW = game.getHalfViewWidth();
        float halfH = game.getHalfViewHeight();
        setPosition(halfW, halfH, Align.center);
    }

    public void addStartButton(Runnable runnable) {
        FlatBlueButton button = new FlatBlueButton(game);
        button.setSize(350, 100);
        button.setPosition(getWidth()*0.5f, 60, Align.bottom);
        button.setClickAction(runnable);
        addActor(button);
        String[] labelText = {"Старт!", "Старт!", "Start!"};
        button.setLabelText(labelText[game.getLanguage()], 0.75f);
    }
}
