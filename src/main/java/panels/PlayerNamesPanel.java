/*
 * Shows a scrollable sheet of per-round scores over a dimmed backdrop. The constructor lays out
 * the backdrop, the sheet, the column positions and the name headers, then adds pointsGroup last
 * so score cells draw above the sheet. Rounds enter through updateRoundInfo, either directly,
 * through setScores, or replayed by updateRoundsInfo. It maps each score to a column counted from
 * the dealer and hands it to addCell. addCell stacks cells into rows by counting them against the
 * column count, and dragging the sheet moves every child of pointsGroup within limits set by the
 * first and last cells.
 */
package panels;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.netmsg.NotifyMessage;

import java.util.ArrayList;

/**
 * The table of every round's points (program A's allGames BigPointsList): a dimmed backdrop that
 * removes the panel when clicked, a sheet with one column per player (two in pair mode, where
 * partners share a column) and one row per round, scrolled by dragging the sheet.
 */
public class PlayerNamesPanel extends Group {
    protected static final Color POINTS_COLOR = new Color(0.18f, 0.38f, 0.8f, 1f);
    protected final CardGame game;
    protected final boolean pairMode;
    /**
     * Parent of every score cell and of anything a subclass adds to it; dragging and the
     * bottom-edge lift move all its children together.
     */
    protected Group pointsGroup;
    /**
     * Score cells in the order added: the last one decides the next cell's row and the drag-up
     * limit, the first one the drag-down limit.
     */
    protected ArrayList<Actor> cells = new ArrayList<Actor>();
    /**
     * The round shown before the current one, kept for subclasses that compare scores with it.
     */
    protected NotifyMessage.RoundInfo prevRoundInfo;
    /** Every round shown, in order. */
    protected final ArrayList<NotifyMessage.RoundInfo> rounds = new ArrayList<NotifyMessage.RoundInfo>();
    private final int playerCount;
    private String[] playerNames;
    /**
     * Indexed by dealer-relative column; each y is the height of the first row.
     */
    protected Vector2[] columnPositions;
    private Label[] nameLabels;
    private Vector2 sheetSize;
    protected float rowStep = 45;
    /**
     * Bottom of the first cell as it was placed; dragging down never moves the first cell below
     * it.
     */
    private float firstCellY;
    private float dragStartY;

    public PlayerNamesPanel(CardGame game, String[] playerNames, int playerCount, boolean pairMode) {
        this.game = game;
        this.pairMode = pairMode;
        this.playerCount = playerCount;
        this.playerNames = playerNames;
        Image back = game.createImageFromFile("universal/dialogFadeBack.png");
        back.setSize(game.getViewWidth(), game.getViewHeight());
        back.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Clicking the dimmed backdrop outside the sheet removes the whole panel.
                remove();
            }
        });
        back.setColor(1, 1, 1, 0.4f);
        addActor(back);
        createSheet();
        // Created after createSheet, which works because the drag listener reads pointsGroup only
        // when a drag happens.
        addActor(pointsGroup = new Group());
    }

    private int columnCount() {
        return pairMode ? 2 : playerCount;
    }

    private void createSheet() {
        int cellWidth = 204;
        int listWidth = cellWidth * columnCount();
        String bg = "universal/listbigFree" + columnCount() + ".png";
        // Width is the cells plus a third, e.g. three columns give 612 + 204 = 816; the
        // 808-pixel-high image region is stretched to 1077.
        sheetSize = new Vector2(listWidth + listWidth / 3, 1077);
        // Puts the sheet's top 50 above the view's top edge.
        final Vector2 center = new Vector2(game.getHalfViewWidth() - 100, game.getViewHeight() - sheetSize.y / 2 + 50);
        Image sheet = game.createImageRegion(bg, 0, 0, listWidth, 808);
        sheet.setSize(sheetSize.x, sheetSize.y);
        sheet.setPosition(center.x, center.y, Align.center);
        sheet.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                dragStartY = y;
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                if (cells.size() == 0) return;
                float dy = y - dragStartY;
                if (dy > 0) {
                    // Dragging up stops once the newest cell's bottom reaches y 5, and dy is cut
                    // so it ends exactly there.
                    if (cells.get(cells.size() - 1).getY() >= 5) return;
                    dy = Math.min(5 - cells.get(cells.size() - 1).getY(), dy);
                } else {
                    // Dragging down stops once the first cell is back at its original y.
                    if (cells.get(0).getY() <= firstCellY) return;
                    dy = Math.max(firstCellY - cells.get(0).getY(), dy);
                }
                for (Actor cell : pointsGroup.getChildren()) {
                    cell.moveBy(0, dy);
                }
                // Reset on each event, so dy is the step since the previous event and not since
                // the touch began.
                dragStartY = y;
                super.touchDragged(event, x, y, pointer);
            }
        });
        addActor(sheet);

        int columns = columnCount();
        columnPositions = new Vector2[playerCount];
        float step = sheetSize.x / columns;
        for (int i = 0; i < playerCount; i++) {
            // Spreads columns evenly about the sheet's center: with three columns and width 816
            // the step is 272, giving x values center.x - 272, center.x and center.x + 272.
            columnPositions[i] = new Vector2(center.x - step / 2 * (columns - 1) + step * i,
                    game.getViewHeight() - 100 - (pairMode ? 55 : 0));
        }
        nameLabels = new Label[playerCount];
        for (int i = 0; i < columns; i++) {
            // In pair mode players i and i + 2 share column i, the first name 100 above the column
            // and the partner's 60 above it; otherwise each name sits 50 above its column.
            addNameLabel(i, i, columnPositions[i].y + 50 + (pairMode ? 50 : 0));
            if (pairMode) {
                addNameLabel(i + 2, i, columnPositions[i].y + 60);
            }
        }
    }

    private void addNameLabel(int player, int column, float y) {
        // A missing or null name gets no label, so its nameLabels entry stays null.
        if (player >= playerNames.length || playerNames[player] == null) return;
        Label label = new Label(shortName(playerNames[player]), new Label.LabelStyle(game.boldFont, Color.BLACK));
        label.setFontScale(0.7f);
        label.setPosition(columnPositions[column].x, y, Align.center);
        // Labels ignore touches so clicks reach the sheet and backdrop below.
        label.setTouchable(Touchable.disabled);
        nameLabels[player] = label;
        addActor(label);
    }

    private static String shortName(String name) {
        // Keeps the first 10 characters, e.g. a 12-letter name loses its last two.
        return name.length() > 10 ? name.substring(0, 10) : name;
    }

    /** Rebuilds the table from every round played so far. */
    public void updateRoundsInfo(NotifyMessage.GameRoundsInfo info, int dealer) {
        // All three are emptied before the replay because updateRoundInfo appends to each again.
        pointsGroup.clear();
        cells.clear();
        rounds.clear();
        for (NotifyMessage.RoundInfo roundInfo : info.roundsInfo) {
            updateRoundInfo(roundInfo, dealer);
        }
    }

    /** Adds one round's row; columns are counted from the dealer. */
    public void updateRoundInfo(NotifyMessage.RoundInfo roundInfo, int dealer) {
        rounds.add(roundInfo);
        for (int j = 0; j < roundInfo.points.length; j++) {
            // Shifts columns so the dealer's score lands in column 0, e.g. three players with
            // dealer 1: j 0 gives -1 and wraps to column 2, j 1 goes to 0, j 2 to 1; in pair mode
            // dealers 2 and 3 shift by 0 and 1.
            int index = j - (pairMode && dealer > 1 ? dealer - 2 : dealer);
            if (index < 0) index += roundInfo.points.length;
            // A zero score shows as a dash image instead of the number.
            if (roundInfo.points[j] == 0) {
                Image dash = game.createImageRegion("universal/roundResult2.png", 30, 410, 80, 17);
                dash.setSize(80, 17);
                addCell(dash, index, Align.center);
            } else {
                Label label = new Label("" + roundInfo.points[j], new Label.LabelStyle(game.boldFont, POINTS_COLOR));
                label.setFontScale(0.5f);
                addCell(label, index, Align.center);
            }
        }
        prevRoundInfo = roundInfo;
    }

    /** A new row starts whenever the cell count is a multiple of the column count. */
    protected void addCell(Actor cell, int index, int align) {
        float y = columnPositions[index].y;
        if (cells.size() > 0) {
            Actor last = cells.get(cells.size() - 1);
            // With three columns, cells 0 to 2 share a row and cell 3 starts 45 (rowStep) below
            // the last cell's center.
            y = cells.size() % columnCount() == 0 ? last.getY(Align.center) - rowStep : last.getY(Align.center);
        }
        cell.setPosition(columnPositions[index].x, y, align);
        cell.setTouchable(Touchable.disabled);
        pointsGroup.addActor(cell);
        cells.add(cell);
        // Records the first cell's bottom as the drag-down limit.
        if (cells.size() == 1) firstCellY = cell.getY();
        // A cell whose bottom is below y 5 lifts every child of pointsGroup until that cell sits
        // at 5, keeping the newest row on screen; the first cell then rises above firstCellY, so
        // the sheet can be dragged back down.
        if (cell.getY() < 5) {
            float lift = 5 - cell.getY();
            for (Actor c : pointsGroup.getChildren()) c.moveBy(0, lift);
        }
    }

    public ArrayList<NotifyMessage.RoundInfo> getRounds() {
        // Returns the list itself, so a later rebuild also empties what the caller holds.
        return rounds;
    }

    /** Adds the row of one round from its points and codes. */
    public void setScores(int[] points, int[] roundCode, int dealer) {
        // The arrays are used as given; going through updateRoundInfo lets a subclass's override
        // draw the row.
        NotifyMessage.RoundInfo roundInfo = new NotifyMessage.RoundInfo();
        roundInfo.points = points;
        roundInfo.roundCode = roundCode;
        updateRoundInfo(roundInfo, dealer);
    }

    /** Relabels the column headers. */
    public void setPlayerNames(String[] names) {
        playerNames = names;
        // Changes only headers made at construction; the new names are cut by shortName like the
        // first ones.
        for (int i = 0; i < playerCount && i < names.length; i++) {
            if (nameLabels[i] != null && names[i] != null) {
                nameLabels[i].setText(shortName(names[i]));
            }
        }
    }
}
