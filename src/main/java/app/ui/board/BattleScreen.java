/*
 * Lays out two sea-battle fields and the setup buttons on a grid board whose unit, scale, is the
 * width divided by 27.05. Field 0 holds the player's fleet and can be edited until the battle
 * starts. Field 1 holds the opponent's ships, placed at random and kept hidden until start runs.
 * Field 0's change listener toggles notReady, which dims or brightens the battle button; the
 * button then calls start and the caller's stateChanged. After start, setActiveTurn gives tapping
 * on field 1 to colour 0, shootEnemy resolves shots on the field opposite getPlayerHand, and
 * savePlayerHand and loadPlayerHand store both fields under fixed prefixes plus the ready and
 * started flags.
 */
package app.ui.board;

import app.cards.ShadowLabel;
import app.ui.button.IconTextButton;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.netmsg.cSocketMessage;

/**
 * Layout with two battle fields and a row of setup buttons
 * (auto placement, start battle).
 */
public class BattleScreen extends GridBoard {

    // где в сетке (в клетках) левый край первого и второго поля соответственно
    private final int[] axisLetters = {1, 14};

    // поле игрока и поле соперника
    private final BattleField[] workzone = new BattleField[2];
    /**
     * Width of one grid unit, width / 27.05, set in setSize.
     */
    private float scale;

    private IconTextButton autoButton;
    private IconTextButton battleButton;
    private ShadowLabel subHeader;
    private final Runnable stateChanged;
    private final int fiveInRowHit;

    /**
     * Starts true; field 0's listener flips it each time the misplaced flag flips, so the two stay
     * in step.
     */
    private boolean notReady = true;
    /**
     * Set by start and saved, so loadPlayerHand can resume a battle in progress.
     */
    private boolean started;

    public BattleScreen(CardGame context, Runnable stateChanged) {
        super(context, 25);
        fiveInRowHit = 8;
        this.stateChanged = stateChanged;
    }

    private void positionFleets() {
        if (game.isWideScreen()) {
            // Wide screens put the fields side by side, e.g. field 0 from 2 to 12 units and field
            // 1 from 15 to 25, at row getFieldOffset. Narrow screens stack them at column 9, with
            // field 0 at row 13 above field 1 at row 1.
            workzone[0].setPosition(scale + axisLetters[0] * scale, getFieldOffset() * scale);
            workzone[1].setPosition(scale + axisLetters[1] * scale, getFieldOffset() * scale);
        }
        else {
            workzone[0].setPosition(scale + 8 * scale, 13 * scale);
            workzone[1].setPosition(scale + 8 * scale, 1 * scale);
        }
    }

    private void resetFirstFleet() {
        workzone[0].resetShipPositions();
    }

    private void positionButtons() {
        if (game.isWideScreen()) {
            // Wide layout: auto at 14 units and battle at 20, level with the fields and over the
            // area field 1 takes; start hides the buttons when field 1 appears.
            autoButton.setPosition((axisLetters[0] + 13) * scale, getFieldOffset() * scale);
            battleButton.setPosition((axisLetters[0] + 19) * scale, getFieldOffset() * scale);
        }
        else {
            autoButton.setPosition((axisLetters[0] + 8) * scale, 1 * scale);
            battleButton.setPosition((axisLetters[0] + 13) * scale, 1 * scale);
        }
    }

    private void positionTitle() {
        // Centred 2.5 units above field 0's top edge, so the fields must be placed first.
        subHeader.setPosition(getWidth() * 0.5f, workzone[0].getY(Align.top) + scale * 2.5f, Align.center);
    }

    // -------- компоновка --------

    private void createFields() {
        setField(0, createField(() -> {
            // Runs only when field 0's misplaced flag changes, which happens on ship validation
            // after createButtons has set battleButton.
            notReady = !notReady;

            // 40% alpha marks the button as not ready.
            if (notReady) battleButton.setColor(new Color(1f, 1f, 1f, 0.4f));
            else battleButton.setColor(Color.WHITE);
        }));

        workzone[0].showHint();
        setField(1, createField(null));
        // The enemy field and its ships stay hidden until start.
        workzone[1].setVisible(false);
        workzone[1].hideShips();
    }

    private BattleField createField(Runnable changeListener) {
        BattleField workArea = new BattleField(game, changeListener);
        // The width is 0.25% and the height 1% over ten units.
        workArea.setSize(scale * 10 * 1.0025f, scale * 10 * 1.01f);
        return workArea;
    }

    private void createButtons() {
        autoButton = new IconTextButton(game, new TextureRegion(game.assets2.loadTextureSync("universal/button.png")));
        battleButton = new IconTextButton(game, new TextureRegion(game.assets2.loadTextureSync("universal/button.png")));

        autoButton.setSize(scale * 4, scale *2.1f);
        String[] auto = new String[]{"авто", "авто", "auto"};
        autoButton.setText(auto[game.getLanguage()]);
        autoButton.getLabel().setColor(Color.BLUE);
        // Fills field 0 with a random valid layout.
        autoButton.setClickAction(() -> workzone[0].randomizePlacement());

        battleButton.setSize(scale * 5, scale * 2.1f);
        String[] tobattle = new String[]{"В бой!", "В бій!", "To battle!"};
        battleButton.setText(tobattle[game.getLanguage()]);
        battleButton.getLabel().setColor(Color.BLUE);
        battleButton.setColor(new Color(1f, 1f, 1f, 0.4f));
        battleButton.setClickAction(() -> {
            // Clicks are ignored while any ship is misplaced.
            if (notReady) {
                return;
            }

            // start runs before stateChanged, so the caller sees the started state.
            start();
            stateChanged.run();
        });

        addActor(autoButton);
        addActor(battleButton);
        positionButtons();
    }

    private void setField(int area, BattleField field) {
        // A field already in the slot is removed from the group first.
        if (workzone[area] != null) workzone[area].remove();
        workzone[area] = field;
        addActor(field);
    }

    /**
     * Clears ship listeners on both fields so that no fleet can be moved any more.
     */
    private void start() {
        hideButtons();
        workzone[0].clearShipListeners();
        workzone[1].clearShipListeners();
        workzone[0].hideHint();
        workzone[1].setVisible(true);
        started = true;
    }

    private void createTitle(String text) {
        subHeader = new ShadowLabel(game.boldFont, text);
        subHeader.setFontScale(0.9f);
        subHeader.setColor(Color.BLUE);
        subHeader.setAlignment(Align.center);
        positionTitle();
        addActor(subHeader);
    }

    // -------- публичный интерфейс --------

    public void applyEnemyShips(cSocketMessage.cSeaBattleShips gameShips) {
        workzone[1].applyShips(gameShips);
    }

    /**
     * Colour 0 enables targeting on the enemy field; any other value disables it and drops a
     * pending cursor.
     */
    public void setActiveTurn(int color, BattleField.CellSelectListener listener) {
        super.setPlayerHand(color);
        if (color == 0) workzone[1].enableTapping(listener);
        else workzone[1].disableField();
    }

    public void setTitleText(String text) {
        if (subHeader == null) createTitle(text);
        else
        {
            subHeader.setText(text);
            positionTitle();
        }
    }

    public boolean shootEnemy(int cellX, int cellY, Runnable shootSunkShip) {
        // When getPlayerHand() is 0 the shot lands on field 1, otherwise on field 0.
        int adversairy = getPlayerHand() == 0? 1 : 0;
        return workzone[adversairy].shoot(cellX, cellY, shootSunkShip);

    }

    public void showOpponentShips() {
        // Does nothing until setSize has created the fields.
        if (workzone != null && workzone[1] != null) workzone[1].showShips();
    }

    @Override
    public boolean loadPlayerHand(Preferences prefs) {
        // Nothing is restored if the base state fails to load.
        if (!super.loadPlayerHand(prefs)) return false;

        workzone[0].loadState("_playersGameFields0", prefs);
        workzone[1].loadState("_playersGameFields1", prefs);
        notReady = prefs.getBoolean("_error");
        started = prefs.getBoolean("_gameStarted");

        // Only the bright state needs setting, since createButtons leaves the button dimmed.
        if (!notReady) battleButton.setColor(Color.WHITE);
        // start repeats hiding the buttons and clearing ship listeners for a battle in progress.
        if (started) start();
        updateScale();
        return true;
    }

    @Override
    public void updateScale() {
        // Misplaced ships go back to their start slots before everything is repositioned.
        resetFirstFleet();
        positionFleets();
        positionTitle();
        positionButtons();
        super.updateScale();
    }

    @Override
    public void savePlayerHand(Preferences prefs) {
        super.savePlayerHand(prefs);

        workzone[0].saveState("_playersGameFields0", prefs);
        workzone[1].saveState("_playersGameFields1", prefs);
        // Top-level keys; each field's own "_error" key carries its prefix, so they do not clash.
        prefs.putBoolean("_error", notReady);
        prefs.putBoolean("_gameStarted", started);
    }

    public void randomizeFleet() {
        workzone[0].randomizePlacement();
    }

    public void disableFleet() {
        workzone[0].disableField();
    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
        // Example: a board 1082 wide gives scale 1082 / 27.05 = 40.
        scale = width / 27.05f;

        // Fields and buttons are built only once, on the first sizing with a listener; field 1 is
        // then filled at random.
        if (stateChanged != null && workzone[0] == null) {
            createFields();
            createButtons();
            workzone[1].randomizePlacement();
        }
    }

    public cSocketMessage.cSeaBattleShips getOwnShips() {
        return workzone[0].buildShips();
    }

    public int cellStateAt(int fieldIndex, int cellX, int cellY) {
        return workzone[fieldIndex].cellState(cellX, cellY);
    }

    /**
     * Grid column where the given field's left edge begins: 1 or 14.
     */
    public int getAxisOffset(int fieldIndex) {
        return axisLetters[fieldIndex];
    }

    public int getFieldOffset() {
        return 8;
    }

    public int countFieldSunk(int fieldIndex) {
        return workzone[fieldIndex].countSunk();
    }

    public void hideButtons() {
        battleButton.setVisible(false);
        autoButton.setVisible(false);
    }
}
