/*
 * Modal board that shows one round's results in columns: one per player or, in pair mode, one per
 * pair of seats. The constructor sizes the board and builds the hidden multiplier group.
 * setupPlayers must then create the per-column labels, bars and icon lists before showValue,
 * updateAll, addIconToColumn or clearIcons are used. Each column stacks names, a secondary value,
 * a red bonus line and a score that a bar replaces for zero. moveX and moveY record offsets
 * applied with moveBy so they can be undone.
 */
package game.ui;

import app.cards.ShadowLabel;
import app.ui.dialog.ModalDialog;
import app.ui.theme.ThemeManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;

import java.util.ArrayList;
import java.util.List;

public class ResultBoard extends ModalDialog {

    /**
     * Per-column arrays, all sized by setupPlayers to the column count. Subclasses read them
     * directly.
     */
    protected ShadowLabel[] scoreLabels, bonusLabels;
    protected Image[] barImages;
    private TextureRegion barTexture;
    /**
     * Icons added to each column, kept so clearIcons can remove them again.
     */
    protected List[] itemLists;
    private Vector2[] columnPositions;
    private Vector2 basePosition;
    private Group eggGroup;
    private ShadowLabel multiplierLabel, valueLabels[];
    private TextureRegion eggTexture;
    protected final boolean pairMode;
    /**
     * offsetY2 is added to score and bar positions. moveY and moveX hold the offsets currently
     * applied to the board's position.
     */
    float offsetY2, moveY, moveX;
    /**
     * startX is minus half the board width. shiftIn uses it to slide the board left by that much.
     */
    private float startX, marginX, columnWidth;
    /**
     * When false, a zero score shows neither the bar nor a number.
     */
    private boolean animateFlag = true;

    private final int playerCount;

    public ResultBoard(CardGame game, int playerCount, boolean pairMode) {
        super(game, false);

        this.pairMode = pairMode;
        this.playerCount = playerCount;

        // Runs after pairMode is set because the column count depends on it.
        setupColumns(playerCount);
    }

    private void setupColumns(int playerCount) {

        // For more than five players all setup is skipped, leaving the size, textures and
        // multiplier group unset.
        if (playerCount > 5) return;

        int columns = pairMode? 2 : playerCount;
        columnWidth = 200;
        marginX = 30;
        // Width is two 30-unit margins plus 200 per column. Four players give 860, and pair mode
        // always gives 460. Height is fixed at 380.
        float maxBoardWidth = marginX*2 + columns* columnWidth;
        startX = -maxBoardWidth*0.5f;
        setSize(maxBoardWidth, 380);
        // Called after setSize so the centring in layout uses the final size.
        layout();
        setTouchable(Touchable.disabled);
        setTitleScaled(game.localize("roundResultStr"), 0.8f);
        setTitleColor(ThemeManager.strokeColor);
        barTexture = game.skin.getRegion("statisticLine");
        eggTexture = new TextureRegion(game.assets2.loadTexture("universal/eggs.png"), 0, 0, 256, 167);
        createEggGroup();
    }

    private void createEggGroup() {

        eggGroup = new Group();

        Image eggImage = new Image(eggTexture);
        eggImage.setSize(90, 57);
        // The egg sits 10 units above the board centre. The multiplier label starts 5 units right
        // of it and 5 units above its bottom.
        eggImage.setPosition(getWidth()*0.5f, getHeight()*0.5f + 10, Align.center);
        eggGroup.addActor(eggImage);

        multiplierLabel = new ShadowLabel(game.boldFont, "x1");
        multiplierLabel.setFontScale(0.75f);
        multiplierLabel.setColor(ThemeManager.backgroundColor);
        multiplierLabel.setPosition(eggImage.getX(Align.right) + 5, eggImage.getY(Align.bottom) + 5, Align.bottomLeft);
        eggGroup.addActor(multiplierLabel);

        // Hidden until setMultiplier, and every updateAll hides it again.
        eggGroup.setVisible(false);
        addActor(eggGroup);
    }

    private void createPairLabels(String[] names) {

        // Always two columns, whatever playerCount is.
        scoreLabels = new ShadowLabel[2];
        barImages = new Image[2];
        itemLists = new ArrayList[2];
        valueLabels = new ShadowLabel[2];
        bonusLabels = new ShadowLabel[2];

        // A column's centre x is the left margin plus 45% of a column width: 120 for the first
        // column, 320 for the second.
        float x = marginX + columnWidth*0.45f;
        columnPositions = new Vector2[2];

        for (int i=0; i<2; i++) {

            itemLists[i] = new ArrayList<Image>();
            columnPositions[i] = new Vector2(i*columnWidth + x, getHeight()*0.5f - 85);

            // separator (it's player column separator, don't get confused)
            if (i == 0) {
                // Only one separator is needed here. Rotated 90 degrees about its left end, it
                // becomes a vertical line a quarter of the board height tall. It rises from y 60,
                // 104 units right of the first column's centre.
                Image sep = new Image(game.skin.getRegion("statisticLine"));
                sep.setSize(getHeight()*0.25f, 2);
                sep.setOrigin(Align.left);
                sep.setRotation(90);
                sep.setColor(ThemeManager.backgroundColor);
                sep.setPosition(columnPositions[i].x + columnWidth*0.52f, 60);
                sep.setTouchable(Touchable.disabled);
                addActor(sep);
            }

            // Column i pairs names[i] with names[i + 2], so seats 0 and 2 share column 0 and seats
            // 1 and 3 share column 1. Both names must be non-null here.
            String playerName0 = names[i];
            String playerName1 = names[i + 2];

            // Names are cut to their first ten characters.
            int maxPlayerNameLength = 10;
            if (playerName0.length() > maxPlayerNameLength) playerName0 = playerName0.substring(0, maxPlayerNameLength);
            if (playerName1.length() > maxPlayerNameLength) playerName1 = playerName1.substring(0, maxPlayerNameLength);

            ShadowLabel label = new ShadowLabel(game.boldFont, playerName0);
            label.setFontScale(0.6f);
            label.setColor(ThemeManager.backgroundColor);
            label.setPosition(columnPositions[i].x, columnPositions[i].y + 170, Align.center);
            addActor(label);

            label = new ShadowLabel(game.boldFont, playerName1);
            label.setFontScale(0.6f);
            label.setColor(ThemeManager.backgroundColor);
            label.setPosition(columnPositions[i].x, columnPositions[i].y + 140, Align.center);
            addActor(label);

            // value label
            valueLabels[i] = new ShadowLabel(game.boldFont, "0");
            // Starts 70 above the score here, but updateAll and setSecondaryText move it to 100
            // above.
            valueLabels[i].setFontScale(0.45f);
            valueLabels[i].setColor(ThemeManager.backgroundColor);
            valueLabels[i].setPosition(columnPositions[i].x, columnPositions[i].y + 70, Align.center);
            addActor(valueLabels[i]);

            // score label
            scoreLabels[i] = new ShadowLabel(game.boldFont, "0");
            scoreLabels[i].setFontScale(0.7f);
            scoreLabels[i].setColor(ThemeManager.backgroundColor);
            scoreLabels[i].setPosition(columnPositions[i].x, columnPositions[i].y, Align.center);
            addActor(scoreLabels[i]);

            // The base showValue never touches this red line; only subclasses show it.
            bonusLabels[i] = new ShadowLabel(game.boldFont, " ");
            bonusLabels[i].setFontScale(0.7f);
            bonusLabels[i].setColor(Color.RED);
            bonusLabels[i].setPosition(columnPositions[i].x, columnPositions[i].y + 40, Align.center);
            addActor(bonusLabels[i]);

            // bar shown in place of a zero score
            barImages[i] = new Image(barTexture);
            barImages[i].setSize(80, 2);
            barImages[i].setPosition(columnPositions[i].x, columnPositions[i].y, Align.center);
            barImages[i].setVisible(false);
            addActor(barImages[i]);
        }
    }

    public void addIconToColumn(int columnIndex, Image icon, float offsetX) {

        // Columns outside the arrays are ignored.
        if (columnIndex < 0 || columnIndex >= scoreLabels.length) return;

        // The score and bar are hidden so the icon replaces them. The icon sits 40 above the
        // column centre, the spot of the bonus line, shifted by offsetX.
        scoreLabels[columnIndex].setVisible(false);
        barImages[columnIndex].setVisible(false);
        itemLists[columnIndex].add(icon);
        icon.setPosition(columnPositions[columnIndex].x + offsetX, columnPositions[columnIndex].y + 40, Align.center);
        addActor(icon);
    }

    public void setupPlayers(String[] playerNames) {
        if (pairMode) {
            // Pair mode needs at least four names. With fewer, nothing is built.
            if (playerNames.length < 4) return;
            createPairLabels(playerNames);
        } else {

            scoreLabels = new ShadowLabel[playerCount];
            barImages = new Image[playerCount];
            itemLists = new ArrayList[playerCount];
            valueLabels = new ShadowLabel[playerCount];
            bonusLabels = new ShadowLabel[playerCount];

            float x = marginX + columnWidth*0.45f;
            columnPositions = new Vector2[playerCount];

            for (int i = 0; i< playerCount; i++) {

                itemLists[i] = new ArrayList<Image>();
                // Columns are 200 apart and sit 80 below the middle, 5 units higher than in pair
                // mode.
                columnPositions[i] = new Vector2(i*columnWidth + x, getHeight()*0.5f - 80);

                // separator
                if (i < this.playerCount-1) {
                    // A separator follows every column except the last, so four players get three.
                    Image sep = new Image(game.skin.getRegion("statisticLine"));
                    sep.setSize(getHeight()*0.25f, 2);
                    sep.setOrigin(Align.left);
                    sep.setRotation(90);
                    sep.setColor(ThemeManager.backgroundColor);
                    sep.setPosition(columnPositions[i].x + columnWidth*0.52f, 60);
                    sep.setTouchable(Touchable.disabled);
                    addActor(sep);
                }

                String playerName;
                // A null name is shown as a placeholder, but playerNames must still hold at least
                // playerCount entries.
                if (playerNames[i] == null) playerName = "player";
                else playerName = playerNames[i];

                int maxPlayerNameLength = 10;
                if (playerName.length() > maxPlayerNameLength) playerName = playerName.substring(0, maxPlayerNameLength);

                ShadowLabel label = new ShadowLabel(game.boldFont, playerName);
                label.setFontScale(0.6f);
                label.setColor(ThemeManager.strokeColor);
                label.setPosition(columnPositions[i].x, columnPositions[i].y + 140, Align.center);
                addActor(label);

                // value label
                valueLabels[i] = new ShadowLabel(game.boldFont, "0");
                valueLabels[i].setFontScale(0.45f);
                valueLabels[i].setColor(ThemeManager.strokeColor);
                valueLabels[i].setPosition(columnPositions[i].x, columnPositions[i].y + 100, Align.center);
                addActor(valueLabels[i]);

                // score label
                scoreLabels[i] = new ShadowLabel(game.boldFont, "0");
                scoreLabels[i].setFontScale(0.7f);
                scoreLabels[i].setColor(ThemeManager.backgroundColor);
                scoreLabels[i].setPosition(columnPositions[i].x, columnPositions[i].y, Align.center);
                addActor(scoreLabels[i]);

                bonusLabels[i] = new ShadowLabel(game.boldFont, " ");
                bonusLabels[i].setFontScale(0.7f);
                bonusLabels[i].setColor(Color.RED);
                bonusLabels[i].setPosition(columnPositions[i].x, columnPositions[i].y + 40, Align.center);
                addActor(bonusLabels[i]);

                // bar shown in place of a zero score
                barImages[i] = new Image(barTexture);
                barImages[i].setSize(80, 2);
                barImages[i].setPosition(columnPositions[i].x, columnPositions[i].y, Align.center);
                barImages[i].setColor(ThemeManager.backgroundColor);
                barImages[i].setVisible(false);
                addActor(barImages[i]);
            }
        }
    }

    public float getColumnX(int column) {
        return columnPositions[column].x;
    }

    public float getColumnY(int column) {
        return columnPositions[column].y;
    }

    /**
     * Moves the board back by the recorded vertical offset and clears the record.
     */
    public void resetOffsetY() {
        if (moveY == 0) return;
        moveBy(0, -moveY);
        moveY = 0;
    }

    /**
     * Moves by startX only if that offset is not already recorded. resetOffsetX moves the board
     * back.
     */
    public void shiftIn() {
        if (moveX == startX) return;
        moveX = startX;
        moveBy(moveX, 0);
    }

    public void resetOffsetX() {
        if (moveX == 0) return;
        moveBy(-moveX, 0);
        moveX = 0;
    }

    /**
     * moveBy applies the whole new offset, not the difference. After setOffsetY(10) and then
     * setOffsetY(20), the board has moved 30 while moveY holds 20, and resetOffsetY undoes only
     * 20.
     */
    public void setOffsetY(float offsetY) {
        if (moveY == offsetY) return;
        moveY = offsetY;
        moveBy(0, offsetY);
    }

    /**
     * Removes every icon added by addIconToColumn. The scores those icons hid stay hidden until
     * showValue changes them.
     */
    public void clearIcons() {
        for (List itemList: itemLists) {

            // remove actors
            for (int i = 0; i < itemList.size(); i++) {
                ((Image) itemList.get(i)).remove();
            }

            // clear list
            itemList.clear();
        }
    }

    /**
     * Indexes outside the arrays are ignored, and setupPlayers must have built the arrays first.
     */
    public void showValue(int index, int value) {
        // a zero value shows the bar instead of the number
        if (index < 0 || index >= scoreLabels.length) return;

        if (value == 0) {
            // With animation off, a zero leaves the column blank.
            if (animateFlag) {
                barImages[index].setY(columnPositions[index].y + offsetY2, Align.center);
                barImages[index].setVisible(true);
                scoreLabels[index].setVisible(false);
            } else {
                scoreLabels[index].setVisible(false);
                barImages[index].setVisible(false);
            }
            return;
        }

        scoreLabels[index].setText(""+value);
        // Repositioned on every call, so a new setBarOffset takes effect with the next value
        // shown.
        scoreLabels[index].setPosition(columnPositions[index].x, columnPositions[index].y + offsetY2, Align.center);
        barImages[index].setVisible(false);
        scoreLabels[index].setVisible(true);
    }

    /**
     * Passing null bonuses hides every value label.
     */
    public void updateValues(int[] values, int startIndex) {
        // this method does not update bonuses
        updateAll(values, null, startIndex);
    }

    /**
     * Column i shows values[(startIndex + i) mod count], and showValue is called through dynamic
     * dispatch so subclass overrides apply. With four players and startIndex 2, the columns show
     * values 2, 3, 0 and 1. Bonuses are not rotated: column i uses bonuses[i].
     */
    public void updateAll(int[] values, int[] bonuses, int startIndex) {
        int count;
        if (pairMode) count = 2;
        else count = playerCount;

        eggGroup.setVisible(false);

        if (pairMode) {
            // Pair mode has two columns, so start seats 0 and 2 map to 0 and any other seat to 1.
            // Start 3 makes column 0 show values[1] and column 1 show values[0].
            if (startIndex == 0 || startIndex == 2) startIndex = 0;
            else startIndex = 1;
        }

        for (int i=0; i<count; i++) {
            showValue(i, values[startIndex]);

            if (bonuses != null) {
                // In pair mode the partner seat's bonus is added, so bonuses {5, 3, 2, -1} show 7
                // and 2.
                int bonus = bonuses[i];

                // add 2nd player bonus to 1st player
                if (pairMode) bonus += i == 0 ? bonuses[2] : bonuses[3];

                valueLabels[i].setText("" + bonus);
                valueLabels[i].setVisible(true);
                valueLabels[i].setPosition(columnPositions[i].x, columnPositions[i].y + 100, Align.center);
            } else valueLabels[i].setVisible(false);

            // Wraps at count, so only values[0] to values[count - 1] are ever read.
            startIndex++;
            if (startIndex >= count) startIndex = 0;
        }
    }

    public void setBarOffset(float offset) {
        // vertical offset applied to score labels and bars
        offsetY2 = offset;
    }

    /**
     * Shows any text in a column's value slot, 100 above its centre. The index must be a valid
     * column.
     */
    public void setSecondaryText(int index, String value) {
        valueLabels[index].setText(value);
        valueLabels[index].setVisible(true);
        valueLabels[index].setPosition(columnPositions[index].x, columnPositions[index].y + 100, Align.center);
    }

    public void setAnimate(boolean animate) {
        animateFlag = animate;
    }

    /**
     * Shows the egg group with the given multiplier, so 3 shows "x3", until the next updateAll
     * hides it.
     */
    public void setMultiplier(int value) {
        multiplierLabel.setText("x" + value);
        eggGroup.setVisible(true);
    }

    @Override
    protected void layout() {

        // On wide screens the board is centred. Otherwise its centre drops to 0.65 of half the
        // view height, so a 720-high view places it at 234 instead of 360.
        if (game.isWideScreen()) {
            basePosition = new Vector2(game.getHalfViewWidth(), game.getHalfViewHeight());
        } else {
            basePosition = new Vector2(game.getHalfViewWidth(), game.getHalfViewHeight()*0.65f);
        }

        setPosition(basePosition.x, basePosition.y, Align.center);
    }
}
