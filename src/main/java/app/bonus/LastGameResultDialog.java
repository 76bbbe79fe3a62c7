/*
 * Modal dialog that summarizes a last-games delta message: a two-line localized heading, a
 * currency name with its signed change, and the rating change. The constructor fixes an 800 by 520
 * size, centers the dialog, adds the close button and then places labels from the top down,
 * measured from that fixed height.
 */
package app.bonus;

import app.ui.dialog.ModalDialog;
import app.ui.theme.ThemeManager;
import app.cards.ShadowLabel;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.netmsg.cSocketMessage;

public class LastGameResultDialog extends ModalDialog {

    public LastGameResultDialog(CardGame app, cSocketMessage.cLastGameDeltaInfo message) {
        super(app,  true, true);
        // The size is set before layout and before the labels, because centering and every label y
        // depend on it; with height 520 the labels land at 450, 400, 310, 260, 160 and 110.
        setSize(800,520);
        layout();
        addCloseButton();
        showGameInfo(message);
    }

    /**
     * Each label is centered horizontally on the dialog, with its center at yPos.
     */
    private void addLabel(String text, float yPos, float fontScale, Color color) {
        ShadowLabel label = new ShadowLabel(game.boldFont, text);
        label.setFontScale(fontScale);
        label.setPosition(getWidth() * 0.5f, yPos, Align.center);
        label.setColor(color);
        addActor(label);
    }

    private void showGameInfo(cSocketMessage.cLastGameDeltaInfo message) {
        // Both tables are indexed by game.getLanguage(), which must stay in 0..2. For index 2 the
        // words are split across the two lines in a different order, so each line reads correctly.
        String[] resultTranslations = {"Результат", "Результат", "Last games"};
        String result = resultTranslations[game.getLanguage()];
        addLabel(result, getHeight() - 70, 0.9f, ThemeManager.backgroundColor);
        String[] lastGamesTranslations ={"последних игр", "останніх ігор", "result"};
        addLabel(lastGamesTranslations[game.getLanguage()], getHeight() - 120, 0.9f, ThemeManager.backgroundColor);
        // Game codes of 1000 or more are reported in diamonds and smaller ones in gold; the amount
        // is read from message.gold in both cases.
        String currencyName = (message.game >= 1000) ? "diamondStr" : "goldStr";
        addLabel(game.localize(currencyName), getHeight() - 210, 0.9f, ThemeManager.backgroundColor);
        int cash = message.gold;
        // The sign sets the color: positive is green, negative is red and zero uses the theme
        // background color, so -50 shows as a red "-50".
        Color cashColor = (cash > 0) ? Color.GREEN : (cash < 0) ? Color.RED : ThemeManager.backgroundColor;
        addLabel(cash+"", getHeight() - 260, 0.8f, cashColor);
        addLabel(game.localize("ratingStr"), getHeight() - 360, 0.9f, ThemeManager.backgroundColor);
        int rating = message.rate;
        Color ratingColor = (rating > 0) ? Color.GREEN : (rating < 0) ? Color.RED : ThemeManager.backgroundColor;
        addLabel(rating+"", getHeight() - 410, 0.8f, ratingColor);
    }

    @Override
    protected void layout() {
        // Centers the dialog on the view using its current size, so it must run after setSize.
        setPosition(game.getHalfViewWidth(), game.getHalfViewHeight(), Align.center);
    }
}
