/*
 * Base panel for one game type's stats table, laid out on a grid whose cells are a fifteenth of
 * the given size, in cell coordinates from the bottom-left. build draws the rules via layoutLines,
 * sizes the group to the furthest column and row reached, then adds captions and values via
 * layoutLabels; the constructor draws nothing. resetStats wipes and saves the stats, clears some
 * per-game records in settings and rebuilds.
 */
package app.paging;

import app.stats.GameStats;
import app.ui.theme.ThemeManager;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.agf.settings.cSettings;

public abstract class GameStatsPanel extends Group {

    final CardGame game;
    final GameStats stats;
    private final cSettings.GAME_TYPE gameType;

    protected final float cellSize;
    /**
     * Largest column and row reached by rules so far, which resizeToContent turns into the group
     * size; vertical lines count their start row, not their end.
     */
    private int maxRow, maxColumn;

    public GameStatsPanel(CardGame game, cSettings.GAME_TYPE gameType, float size) {
        this.game = game;
        this.stats = game.getGameRules(gameType);
        this.gameType = gameType;

        // Cell size in pixels; for example size 900 gives 60-pixel cells, so a 12-cell rule is 720
        // pixels long.
        cellSize = size / 15;

        setTouchable(Touchable.disabled);
    }

    void addLine(int x, int y, int size) {
        Image line = new Image(game.skin.getRegion("statisticLine"));
        line.setSize(size * cellSize, 3f);
        line.setPosition(x * cellSize, y * cellSize);
        line.setTouchable(Touchable.disabled);
        addActor(line);

        if (y > maxRow)
            maxRow = y;
    }

    void addNumber(int value, int x, int y, float dx, int align) {
        addLabel(String.valueOf(value), x, y, dx, align);
    }

    void addLabel(String text, int x, int y, float dx, int align) {
        // Scale grows with the view's height-to-width ratio but never drops below 0.7: ratio 2
        // gives 2 × 0.85 × 0.7 = 1.19, ratio 0.5 gives 0.2975, clamped to 0.7.
        float factor = (game.getViewHeight() / game.getViewWidth()) * 0.85f;

        Label label = new Label(text, new Label.LabelStyle(game.boldFont, ThemeManager.backgroundColor));
        label.setFontScale(Math.max(0.7f, factor * 0.7f));

        float w = label.getPrefWidth() * 0.5f;
        // Text is vertically centered half a cell above row y plus 3 pixels for the rule;
        // left-aligned labels start half a cell into column x, and any other align value centers
        // the text on that point by shifting it left by half its width.
        if (align == Align.left)
            label.setPosition(x * cellSize + cellSize * 0.5f + dx, y * cellSize + cellSize * 0.5f + 3f, align);
        else
            label.setPosition(x * cellSize + cellSize * 0.5f + dx - w, y * cellSize + cellSize * 0.5f + 3f, Align.left);
        label.setTouchable(Touchable.disabled);

        addActor(label);
    }

    void addTime(long time, int x, int y, float dx, int align) {
        String text;
        // Time is in milliseconds, split into hours, minutes and seconds, each padded to two
        // digits, so 3725000 gives 01:02:05; zero or negative times print 00:00.
        if (time > 0) {
            long hour = time / 3600000;
            long min = (time - hour * 3600000) / 60000;
            long sec = (time - hour * 3600000 - min * 60000) / 1000;

            text = hour < 10 ? "0" + hour : "" + hour;
            text = min < 10 ? text + ":0" + min : text + ":" + min;
            text = sec < 10 ? text + ":0" + sec : text + ":" + sec;
        } else
            text = "00:00";

        addLabel(text, x, y, dx, align);
    }

    void addVerticalLine(int x, int y, int size) {
        Image line = new Image(game.skin.getRegion("statisticLine"));
        line.setSize(size * cellSize, 3f);
        // The region is sized horizontally, then rotated 90 degrees about its left edge so it runs
        // upward from the grid point for size cells.
        line.setOrigin(Align.left);
        line.setRotation(90f);
        line.setPosition(x * cellSize, y * cellSize);
        line.setTouchable(Touchable.disabled);
        addActor(line);

        if (y > maxRow)
            maxRow = y;
        if (x > maxColumn)
            maxColumn = x;
    }

    void resizeToContent() {
        setSize(maxColumn * cellSize, maxRow * cellSize);
        setOrigin(Align.center);
    }

    protected abstract void layoutLines();
    protected abstract void layoutLabels();

    public void build() {
        layoutLines();
        resizeToContent();
        layoutLabels();
    }

    public cSettings.GAME_TYPE getGameType() {
        return gameType;
    }

    public void resetStats() {
        stats.reset();
        stats.save();

        // All children are removed so build can redraw the panel from the emptied stats.
        clear();

        if (gameType == cSettings.GAME_TYPE.FOOL) {
            game.settings.foolRecords = new int[3][10];
            game.settings.save();
        }

        if (gameType == cSettings.GAME_TYPE.CHEKERS) {
            game.settings.checkersRecords = new int[3][2];
            game.settings.save();
        }

        if (gameType == cSettings.GAME_TYPE.CHESS) {
            game.settings.chessRecords = new int[2];
            game.settings.save();
        }

        if (gameType == cSettings.GAME_TYPE.GOMOKU) {
            game.settings.gomokuRecord = new int[2];
            game.settings.save();
        }

        if (gameType == cSettings.GAME_TYPE.REVERSI) {
            game.settings.reversiRecord = new int[2];
            game.settings.save();
        }

        if (gameType == cSettings.GAME_TYPE.SEABATTLE) {
            game.settings.seaBattleRecord = new int[2];
            game.settings.save();
        }

        build();
    }
}
