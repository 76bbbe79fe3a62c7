/*
 * Result board that treats one highlighted column specially: a zero or negative score there shows
 * the text "BT", or "BT(n)" when a positive bonus is set, instead of a number or bar. Every other
 * column shows its number, or the bar for zero. setHighlight and setBonus should be called before
 * updateAll, which runs this showValue for each column.
 */
package game.ui;

import com.raldavik.mkenin.cardgames.CardGame;

public class BattleResultBoard extends ResultBoard {

    private int bonusValue, highlightIndex;

    public BattleResultBoard(CardGame context, int maxPlayers, boolean pairMode) {
        super(context, maxPlayers, pairMode);
    }

    @Override
    public void showValue(int index, int value) {
        if (index < 0 || index >= scoreLabels.length) return;

        // Neither branch applies the bar offset or the animate flag the base method uses. A
        // negative value also appears in the red bonus line, so -3 shows "BT" above "-3".
        if (value <= 0 && index == highlightIndex) {
            if (bonusValue > 0) scoreLabels[index].setText("BT(" + bonusValue + ")");
            else scoreLabels[index].setText("BT");
            barImages[index].setVisible(false);
            scoreLabels[index].setVisible(true);
            if (value < 0) {
                bonusLabels[index].setText("" + value);
                bonusLabels[index].setVisible(true);
            } else {
                bonusLabels[index].setVisible(false);
            }
        } else {

            bonusLabels[index].setVisible(false);

            if (value == 0) {
                barImages[index].setVisible(true);
                scoreLabels[index].setVisible(false);
            } else {
                scoreLabels[index].setText("" + value);
                barImages[index].setVisible(false);
                scoreLabels[index].setVisible(true);
            }
        }
    }

    public void setHighlight(int highlight) {
        // In pair mode seats 2 and 3 share columns 0 and 1, so a highlight of 3 becomes column 1.
        highlightIndex = highlight;

        // correct highlight index for pair mode
        if (pairMode && highlight > 1) highlightIndex = highlight - 2;
    }

    public void setBonus(int bonus) {
        bonusValue = bonus;
    }
}
