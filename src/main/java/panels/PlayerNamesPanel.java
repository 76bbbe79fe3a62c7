package panels;

import app.cards.ShadowLabel;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.netmsg.NotifyMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Table of the rounds played, shown over the table on demand (program A's BigPointsList): a dimmed
 * backdrop that removes the panel when clicked, one column per player (two in pair mode, each
 * headed by both partners' names) and one row of points per round, a dash for a zero score. The
 * rows scroll when dragged.
 */
public class PlayerNamesPanel extends Group {
    protected final CardGame game;
    protected final int playerCount;
    protected final boolean pairMode;
    protected String[] playerNames;
    protected final List<NotifyMessage.RoundInfo> rounds = new ArrayList<NotifyMessage.RoundInfo>();
    protected final Group rowGroup = new Group();
    protected final List<Actor> cells = new ArrayList<Actor>();
    protected Image sheet;
    protected ShadowLabel[] nameLabels;
    protected float[] columnX;
    protected float firstRowY;
    protected float rowHeight = 45;
    protected float startDragY;
    protected NotifyMessage.RoundInfo prevRoundInfo;

    public PlayerNamesPanel(CardGame game, String[] playerNames, int playerCount, boolean pairMode) {
        this.game = game;
        this.playerNames = playerNames;
        this.playerCount = playerCount;
        this.pairMode = pairMode;
        createPanel();
    }

    protected int columnCount() {
        return pairMode ? 2 : playerCount;
    }

    private void createPanel() {
        float viewWidth = game.getViewWidth();
        float viewHeight = game.getViewHeight();
        Image back = new Image(game.skin.getPatch("simpleBlueRect9"));
        back.setSize(viewWidth, viewHeight);
        back.setColor(0, 0, 0, 0.4f);
        back.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                remove();
            }
        });
        addActor(back);

        int columns = columnCount();
        float cellWidth = 204;
        float width = cellWidth * columns + cellWidth * columns / 3f;
        float height = viewHeight * 0.9f;
        sheet = new Image(game.skin.getPatch("simpleBlueRect9"));
        sheet.setSize(width, height);
        sheet.setPosition(viewWidth * 0.5f, viewHeight * 0.5f, Align.center);
        sheet.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                startDragY = y;
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                scrollBy(y - startDragY);
                startDragY = y;
                super.touchDragged(event, x, y, pointer);
            }
        });
        addActor(sheet);

        columnX = new float[columns];
        float step = width / columns;
        for (int i = 0; i < columns; i++) {
            columnX[i] = sheet.getX(Align.center) - step / 2 * (columns - 1) + step * i;
        }
        float namesY = sheet.getY(Align.top) - 40;
        firstRowY = namesY - (pairMode ? 110 : 60);

        nameLabels = new ShadowLabel[playerCount];
        for (int i = 0; i < columns; i++) {
            nameLabels[i] = addName(playerNames[i], columnX[i], namesY);
            if (pairMode) {
                nameLabels[i + 2] = addName(playerNames[i + 2], columnX[i], namesY - 50);
            }
        }
        rowGroup.setTouchable(Touchable.disabled);
        addActor(rowGroup);
    }

    private ShadowLabel addName(String name, float x, float y) {
        ShadowLabel label = new ShadowLabel(game.boldFont, shortName(name));
        label.setFontScale(0.7f);
        label.setPosition(x, y, Align.center);
        label.setTouchable(Touchable.disabled);
        addActor(label);
        return label;
    }

    private String shortName(String name) {
        if (name == null) return "";
        return name.length() > 10 ? name.substring(0, 10) : name;
    }

    /**
     * Rows move by dy, no further up than showing the last row at the sheet's bottom and no
     * further down than the first row's place.
     */
    protected void scrollBy(float dy) {
        if (cells.isEmpty()) return;
        float bottom = sheet.getY() + 5;
        if (dy > 0) {
            float lastY = cells.get(cells.size() - 1).getY();
            if (lastY >= bottom) return;
            dy = Math.min(bottom - lastY, dy);
        } else {
            float firstY = cells.get(0).getY(Align.center);
            if (firstY <= firstRowY) return;
            dy = Math.max(firstRowY - firstY, dy);
        }
        rowGroup.moveBy(0, dy);
    }

    public List getRounds() {
        return rounds;
    }

    /** Rebuilds the table from every round of info; dealer is the seat the columns start from. */
    public void updateRoundsInfo(NotifyMessage.GameRoundsInfo info, int dealer) {
        rounds.clear();
        cells.clear();
        rowGroup.clearChildren();
        rowGroup.setY(0);
        for (NotifyMessage.RoundInfo roundInfo : info.roundsInfo) {
            updateRoundInfo(roundInfo, dealer);
        }
    }

    /** Adds one row. */
    public void updateRoundInfo(NotifyMessage.RoundInfo roundInfo, int dealer) {
        float y = firstRowY - rounds.size() * rowHeight;
        rounds.add(roundInfo);
        for (int j = 0; j < roundInfo.points.length; j++) {
            int index = j - (pairMode && dealer > 1 ? dealer - 2 : dealer);
            if (index < 0) index += roundInfo.points.length;
            if (index >= columnX.length) continue;
            addCell(roundInfo.points[j] == 0 ? "-" : String.valueOf(roundInfo.points[j]), index, y);
        }
        prevRoundInfo = roundInfo;
        // A new row below the sheet lifts every row so that it shows.
        float lowest = y + rowGroup.getY();
        if (lowest < sheet.getY() + 5) rowGroup.moveBy(0, sheet.getY() + 5 - lowest);
    }

    /** Adds the row of one round from its points and codes. */
    public void setScores(int[] points, int[] roundCode, int dealer) {
        NotifyMessage.RoundInfo roundInfo = new NotifyMessage.RoundInfo();
        roundInfo.points = points;
        roundInfo.roundCode = roundCode;
        updateRoundInfo(roundInfo, dealer);
    }

    protected ShadowLabel addCell(String text, int column, float y) {
        ShadowLabel label = new ShadowLabel(game.boldFont, text, Color.WHITE);
        label.setFontScale(0.5f);
        label.setPosition(columnX[column], y, Align.center);
        rowGroup.addActor(label);
        cells.add(label);
        return label;
    }

    /** Relabels the column headers. */
    public void setPlayerNames(String[] names) {
        playerNames = names;
        for (int i = 0; i < nameLabels.length && i < names.length; i++) {
            if (nameLabels[i] != null) nameLabels[i].setText(shortName(names[i]));
        }
    }
}
