/*
 * Fills Deberc's points table one round at a time: each player's entry becomes a dash, the points,
 * or a "BT" mark taken from the round code, placed in a column found by rotating the player index
 * by the dealer. The previous round is kept so that points unchanged since then show as a dash.
 */
package panels;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.netmsg.NotifyMessage;

/**
 * Deberc's table of every round's points (program A's allGames BigPointsListDeberc): besides the
 * scores it shows the round codes as "BT" marks.
 */
public class DebercNamesPanel extends PlayerNamesPanel {

    public DebercNamesPanel(CardGame game, String[] playerNames, int playerCount, boolean pairMode) {
        super(game, playerNames, playerCount, pairMode);
    }

    @Override
    public void updateRoundInfo(NotifyMessage.RoundInfo roundInfo, int dealer) {
        for (int j = 0; j < roundInfo.points.length; j++) {
            // In pair mode a dealer above 1 shifts by dealer - 2: with dealer 3 and four entries,
            // j = 0 gives -1, which the next line wraps to 3.
            int index = j - (pairMode && dealer > 1 ? dealer - 2 : dealer);
            if (index < 0) index += roundInfo.points.length;
            if (roundInfo.points[j] == 0 && roundInfo.roundCode[j] == -1) {
                addDash(index);
            } else if (roundInfo.roundCode[j] <= -1) {
                // A code below -1, or -1 with nonzero points, shows the points unless they equal
                // the previous round's.
                if (prevRoundInfo != null && roundInfo.points[j] == prevRoundInfo.points[j]) addDash(index);
                else addPoint("" + roundInfo.points[j], POINTS_COLOR, index);
            } else if (roundInfo.roundCode[j] == 0) {
                addPoint("BT", Color.RED, index);
            } else {
                addPoint("BT(" + roundInfo.roundCode[j] + ")", Color.FIREBRICK, index);
            }
        }
        // Saved only after the loop, so every comparison above uses the earlier round.
        prevRoundInfo = roundInfo;
    }

    private void addDash(int index) {
        Image dash = game.createImageRegion("universal/roundResult2.png", 30, 410, 80, 17);
        dash.setSize(80, 17);
        addCell(dash, index, Align.center);
    }

    private void addPoint(String text, Color color, int index) {
        Label label = new Label(text, new Label.LabelStyle(game.boldFont, color));
        label.setFontScale(0.5f);
        addCell(label, index, Align.center);
    }
}
