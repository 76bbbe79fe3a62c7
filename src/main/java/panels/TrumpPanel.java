package panels;

import app.cards.ShadowLabel;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.netmsg.NotifyMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Round table of King: the rounds are played in a fixed order of modes, so row i is headed by
 * the label of mode i, at the left of the players' columns (the width the table passes is not
 * needed there).
 */
public class TrumpPanel extends PlayerNamesPanel {
    private String[] labels;
    private final List<ShadowLabel> rowLabels = new ArrayList<ShadowLabel>();

    public TrumpPanel(CardGame game, String[] playerNames, int playerCount) {
        super(game, playerNames, playerCount, false);
    }

    public void setLabels(String[] labels, float width) {
        this.labels = labels;
        for (int i = 0; i < rowLabels.size(); i++) {
            rowLabels.get(i).setText(labelAt(i));
        }
    }

    private String labelAt(int row) {
        return labels != null && row < labels.length ? labels[row] : "";
    }

    @Override
    public void updateRoundsInfo(NotifyMessage.GameRoundsInfo info, int dealer) {
        rowLabels.clear();
        super.updateRoundsInfo(info, dealer);
    }

    @Override
    public void updateRoundInfo(NotifyMessage.RoundInfo roundInfo, int dealer) {
        int row = rounds.size();
        float y = cells.isEmpty() ? columnPositions[0].y : cells.get(cells.size() - 1).getY(Align.center) - rowStep;
        ShadowLabel label = new ShadowLabel(game.boldFont, labelAt(row));
        label.setFontScale(0.45f);
        label.setAlignment(Align.left);
        label.setPosition(columnPositions[0].x - 160, y, Align.left);
        pointsGroup.addActor(label);
        rowLabels.add(label);
        super.updateRoundInfo(roundInfo, dealer);
    }
}
