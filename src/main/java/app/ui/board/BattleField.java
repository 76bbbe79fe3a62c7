/*
 * Draws one 10x10 sea-battle grid as a scene2d group: a blue nine-patch background, axis labels, a
 * targeting cursor and ten draggable ship actors, with a per-cell shot state kept in grid. During
 * setup, dragging or tapping a ship moves or rotates it. validateShip then recolours the ship, and
 * notifyStateChanged tells the owner only when the "any ship misplaced" flag flips. In play,
 * enableTapping turns touches into cells, onCellTapped passes a chosen cell to the caller, and
 * shoot updates grid, hit and miss markers and ship damage. setSize must run before any ship
 * method, because it computes cellSize and creates the ships; saveState and loadState use the same
 * preference keys.
 */
package app.ui.board;

import app.cards.ShadowLabel;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.netmsg.cSocketMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * One 10x10 fleet grid.
 * Each screen holds two of these: our own and the enemy which we shoot at.
 */
public class BattleField extends Group {

    // состояния клетки: 0 - не стреляли, 1 - промах, 2 - попадание
    private static final int CELL_EMPTY = 0;
    private static final int CELL_WATER = 1;
    private static final int CELL_HIT = 2;

    /**
     * Callback receiving the column and row (row 0 at the top) of a cell the player has confirmed
     * as a target.
     */
    public interface CellSelectListener {
        void select(int cellX, int cellY);
    }

    private final CardGame context;
    /**
     * Run by notifyStateChanged only when the misplaced-ship flag changes; may be null, as for the
     * enemy field in BattleScreen.
     */
    private final Runnable changeListener;

    private final Image background;
    private final Image cursorImage;
    private ShadowLabel hintLabel;

    /**
     * Shot state indexed [column][row], row 0 being the top line; holds CELL_EMPTY, CELL_WATER or
     * CELL_HIT.
     */
    private final int[][] grid = new int[10][10];
    private final String[] numberLabels = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10"};
    /**
     * Column headings; replaced in the constructor when getLanguage() returns 2.
     */
    private String[] letterLabels = {"а", "б", "в", "г", "д", "е", "ж", "з", "и", "к"};

    // стартовое расположение кораблей, используется для сброса позиций, см. resetShipPositions
    private final Vector2[] shipPositions = new Vector2[10];
    /**
     * Created by createShips from setSize and null until then, so every ship method needs setSize
     * first.
     */
    private ShipSection[] shipActors;

    /**
     * Cell chosen by the first tap in two-tap mode; null when no target is pending.
     */
    private GridPoint2 pendingCell;
    /**
     * Set while randomizePlacement runs so that a nested call returns at once.
     */
    private boolean placementLocked;
    /**
     * Last value of hasSelection seen by notifyStateChanged; starts true, like BattleScreen's
     * notReady, so the two flags stay in step from the first flip.
     */
    private boolean anySelected = true;
    private int hitCount;

    /**
     * Side of one cell, a tenth of the field width; set in setSize.
     */
    private float cellSize;
    // метки промахов
    private final List<Image> hitMarkers = new ArrayList<>();

    // масштаб новой метки промаха и уже поставленных
    private final float largeScale = 0.5f;
    private final float smallScale = 0.25f;

    /**
     * Builds only the background and cursor; labels and ships wait for setSize because they need
     * the final cell size.
     */
    public BattleField(CardGame context, Runnable changeListener) {
        this.context = context;
        this.changeListener = changeListener;

        if (context.getLanguage() == 2) {
            letterLabels = new String[]{"a", "b", "c", "d", "e", "f", "g", "h", "i", "k"};
        }

        // 3,3,3,3 - зоны сжатия
        NinePatch patch = new NinePatch(context.assets2.loadTextureSync("universal/ninePatchRect.png"), 3, 3, 3, 3);
        background = new Image(patch);
        background.setColor(Color.BLUE);
        addActor(background);

        // The cursor starts hidden and ignores touches so that taps reach the field's own
        // listener.
        cursorImage = new Image(context.assets2.loadTextureSync("universal/pricel.png"));
        cursorImage.setVisible(false);
        cursorImage.setTouchable(Touchable.disabled);
        addActor(cursorImage);

        initShipPositions();
    }

    // -------- утиль --------

    private void notifyStateChanged() {
        // Example: when the last misplaced ship becomes valid, sel turns false while anySelected
        // is true, so the listener runs once; later valid moves change nothing and stay silent.
        boolean sel = hasSelection();
        if (anySelected != sel && changeListener != null) changeListener.run();
        anySelected = sel;
    }

    private void placeShip(ShipSection ship, int gridX, int gridY) {
        ship.moveTo(gridX, gridY, cellSize);
    }

    // выстрел
    private void addHitImage(int cellX, int cellY) {
        // Uses the 128x128 top-left region of the texture, sized to 1.3 cells and drawn red.
        TextureRegion texture = new TextureRegion(context.assets2.loadTextureSync("universal/5inrow.png"), 0, 0, 128, 128);

        Image hit = new Image(texture);
        hit.setTouchable(Touchable.disabled);
        hit.setSize(this.cellSize * 1.3f, this.cellSize * 1.3f);
        hit.setColor(Color.RED);

        // Hit images are not put into hitMarkers, so shrinkMarkers leaves them at full size.
        positionImage(hit, cellX, cellY);
        addActor(hit);
        shrinkMarkers();
    }

    // подпись букв и цифр
    private void addAxisLabels() {
        // Recomputed from the width instead of read from the cellSize field, giving the same tenth
        // of the width.
        float cellSize = getWidth() * 0.1f;
        for (int indeks = 0; indeks < 10; indeks++) {
            // цифры сбоку поля
            ShadowLabel numberLabel = new ShadowLabel(context.smallFont, numberLabels[9 - indeks]);
            numberLabel.setFontScale(0.65f);
            numberLabel.setColor(Color.BLUE);
            // Placed half a cell left of the field, centred on its row.
            numberLabel.setPosition(-0.5f * cellSize, indeks * cellSize + 0.5f * cellSize, Align.center);
            addActor(numberLabel);
            // буквы сверху поля
            ShadowLabel letterLabel = new ShadowLabel(context.smallFont, letterLabels[indeks]);
            letterLabel.setFontScale(0.7f);
            letterLabel.setColor(Color.BLUE);
            // Placed half a cell above the top edge, centred on its column.
            letterLabel.setPosition(indeks * cellSize + 0.5f * cellSize, 0.5f * cellSize + getHeight(), Align.center);
            addActor(letterLabel);
        }
    }

    private void addMissMarker(int cellX, int cellY) {
        Image splash = new Image(context.assets2.loadTextureSync("universal/point.png"));
        splash.setTouchable(Touchable.disabled);
        splash.setSize(this.cellSize, this.cellSize);
        // Origin at the centre so that later scale changes shrink the marker in place.
        splash.setOrigin(Align.center);
        splash.setScale(largeScale);
        splash.setColor(Color.BLACK);

        positionImage(splash, cellX, cellY);
        addActor(splash);
        // Shrinks the earlier markers before this one joins the list, so only the newest miss
        // keeps largeScale and stands out.
        shrinkMarkers();
        hitMarkers.add(splash);
    }

    // сжимаем все добавленные спрайты
    private void shrinkMarkers() {
        for (Image marker : hitMarkers) marker.setScale(smallScale);
    }

    // кладём в центр нужной клетки, строки считаются сверху
    private void positionImage(Image image, int cellX, int cellY) {
        // Example with cellSize 40 and cell (2, 0): x = 80 + 18 = 98 and y = 9*40 + 22 = 382, so
        // the image centre lands in the top row, a little left of and above the exact cell centre.
        image.setPosition(cellX * cellSize + cellSize * 0.45f, (9 - cellY) * cellSize + cellSize * 0.55f, Align.center);
    }

    // -------- корабли --------

    // фиксированное размещение кораблей в момент создания
    private void initShipPositions() {
        // Start slots lie beside the grid (columns 12 and up, rows 0 to 6), one per entry of sizes
        // in createShips.
        shipPositions[0] = new Vector2(12, 0);
        shipPositions[1] = new Vector2(12, 2);
        shipPositions[2] = new Vector2(17, 2);
        shipPositions[3] = new Vector2(12, 4);
        shipPositions[4] = new Vector2(16, 4);
        shipPositions[5] = new Vector2(20, 4);
        shipPositions[6] = new Vector2(12, 6);
        shipPositions[7] = new Vector2(15, 6);
        shipPositions[8] = new Vector2(18, 6);
        shipPositions[9] = new Vector2(21, 6);
    }

    // создание актеров кораблей
    private void createShips() {
        // The background's nine-patch is reused to draw each ship.
        NinePatch patch = new NinePatch(context.assets2.loadTextureSync("universal/ninePatchRect.png"), 3, 3, 3, 3);
        shipActors = new ShipSection[10];

        int offsetCol = 0;
        int offsetRow = 0;
        // On a narrow screen the start slots shift 12 columns left and their row index grows by
        // 12, e.g. slot (12, 0) becomes (0, 12); resetShipPositions uses the same shift, so the
        // two must change together.
        if (!context.isWideScreen()) {
            offsetCol = -12; // сдвигаем, чтобы разбить по местам
            offsetRow = 12;
        }

        // порядок - сначала 4-палубный, потом 3, 2 и 1
        int[] sizes = {4, 3, 3, 2, 2, 2, 1, 1, 1, 1};
        for (int i = 0; i < shipPositions.length; ++i) {
            shipActors[i] = new ShipSection(patch, (int) shipPositions[i].x + offsetCol, (int) shipPositions[i].y + offsetRow, sizes[i], true);
        }

        for (int i = 0; i < shipActors.length; i++) {
            // Each ship starts red, the misplaced colour used by validateShip.
            shipActors[i].updateLayout(cellSize);
            shipActors[i].setColor(Color.RED);

            final int index = i;
            shipActors[i].addListener(new ClickListener() {
                // Per-ship gesture state: pressed tracks an active touch, and dragged tells a drag
                // from a tap on release.
                boolean pressed = false;
                boolean dragged = false;
                float lastX;
                float lastY;

                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    lastX = x;
                    lastY = y;
                    pressed = true;
                    dragged = false;
                    shipActors[index].toFront();
                    event.stop();
                    return super.touchDown(event, x, y, pointer, button);
                }

                @Override
                public void touchDragged(InputEvent event, float x, float y, int pointer) {
                    // x and y are in the ship's own coordinates, so after moveBy shifts the ship,
                    // the grab point is back at the same local spot; that is why lastX and lastY
                    // are never updated.
                    float deltaX = x - lastX;
                    float deltaY = y - lastY;
                    // Moves under one unit on both axes count as jitter, so a tap is still
                    // possible.
                    if (pressed && (Math.abs(deltaX) > 1 || Math.abs(deltaY) > 1)) {
                        dragged = true;
                        event.stop();
                        shipActors[index].moveBy(deltaX, deltaY);
                        // After each step the ship is refreshed with the current cellSize and
                        // revalidated at once, so its colour follows the drag.
                        shipActors[index].refresh(cellSize);
                        validateShip(shipActors[index]);
                    }
                    super.touchDragged(event, x, y, pointer);
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    pressed = false;
                    // A release without any drag counts as a tap: it rotates the ship and
                    // revalidates it.
                    if (!dragged){
                        shipActors[index].toggleOrientation(cellSize);
                        validateShip(shipActors[index]);
                    }
                    dragged = false;
                    super.touchUp(event, x, y, pointer, button);
                }
            });
            addActor(shipActors[i]);
        }
    }

    // проверка позиции корабля
    private void validateShip(ShipSection ship) {
        // Marks the ship misplaced first; each early return below leaves it red with errorPosition
        // true, and only passing every check clears it.
        ship.setColor(Color.RED);
        ship.errorPosition = true;
        // выход за границы
        if (ship.isHorizontal()) {
            // Example: a horizontal 4-deck ship at column 7 ends at 7 + 4 - 1 = 10, past column 9,
            // so it is rejected.
            if (ship.getGridX() + ship.getNumQuad() - 1 > 9){
                notifyStateChanged();
                return;
            }
            if (ship.getGridY() > 9) {
                notifyStateChanged();
                return;
            }
        }
        else {
            if (ship.getGridX() > 9){
                notifyStateChanged();
                return;
            }
            if (ship.getGridY() + ship.getNumQuad() - 1 > 9){
                notifyStateChanged();
                return;
            }
        }
        // пересечение
        for (ShipSection other : this.shipActors) {
            // Overlap is decided by ShipSection.collidesWith; a ship is never tested against
            // itself.
            if (ship != other && ship.collidesWith(other)) {
                notifyStateChanged();
                return;
            }
        }
        ship.errorPosition = false;
        ship.setColor(Color.BLACK);
        // Every path ends in notifyStateChanged, so the owner's ready state stays in step.
        notifyStateChanged();
    }

    // возвращаем корабли с ошибочной позицией на стартовые места
    public void resetShipPositions() {
        // Same narrow-screen shift as in createShips.
        int offsetCol = 0;
        int offsetRow = 0;

        if (!context.isWideScreen()) {
            offsetCol = -12; // сдвигаем, чтобы разбить по местам
            offsetRow = 12;
        }

        for (int i = 0; i < shipPositions.length; ++i) {
            // Only misplaced ships go back, laid horizontally in their start slot; valid ships
            // keep their place.
            if (!shipActors[i].errorPosition) continue;

            shipActors[i].setHorizontal(true);
            placeShip(shipActors[i], (int) shipPositions[i].x + offsetCol, (int) shipPositions[i].y + offsetRow);
        }
    }

    private void updateCursor() {
        // Requires pendingCell to be set.
        positionImage(cursorImage, pendingCell.x, pendingCell.y);
    }

    // -------- нажатия --------

    private void onCellTapped(CellSelectListener listener, int cellX, int cellY) {
        // Cells already shot at are ignored, so neither tap mode can pick them.
        if (grid[cellX][cellY] != CELL_EMPTY) return;

        // With singleTapMove the first tap fires at once and no cursor is shown.
        if (context.gameSettings.singleTapMove) {
            listener.select(cellX, cellY);
            return;
        }

        if (pendingCell != null) {
            // A second tap on the same cell confirms it: the cursor hides and the listener gets
            // the cell. A tap on another cell moves the pending choice instead.
            if (cellX == pendingCell.x && cellY == pendingCell.y) {
                pendingCell = null;
                cursorImage.setVisible(false);
                listener.select(cellX, cellY);
                return;
            }
            pendingCell.x = cellX;
            pendingCell.y = cellY;
        } else {
            pendingCell = new GridPoint2(cellX, cellY);
        }
        cursorImage.setVisible(true);
        updateCursor();
    }

    // -------- публичный интерфейс --------

    public void applyShips(cSocketMessage.cSeaBattleShips gameShips) {
        // Expects both shipActors and gameShips.ships to hold ten entries, in the same order.
        for (int i = 0; i < 10; i++) shipActors[i].applyShip(gameShips.ships[i], cellSize);
    }

    public void saveState(String prefix, Preferences prefs) {
        // Keys are prefix + "gameTables_" + column + "_" + row, e.g.
        // "_playersGameFields0gameTables_3_7"; loadState reads the same pattern.
        for (int i = 0; i < 10; i++)
            for (int j = 0; j < 10; j++)
                prefs.putInteger(prefix + ("gameTables_" + i) + "_" + j, grid[i][j]);
        prefs.putInteger(prefix + "_numHits", hitCount);
        // anySelected is stored so that loadState can restore it without running the change
        // listener.
        prefs.putBoolean(prefix + "_error", anySelected);

        int i = 0;
        // Ship keys follow shipActors order, so loading needs the ships created in the same order.
        for (ShipSection ship : shipActors) {
            ship.save(prefix + "ship" + i, prefs);
            ++i;
        }
    }

    // возвращает true, если попали
    public boolean shoot(int cellX, int cellY, Runnable shootSunkShip) {
        // A cell already shot at returns false with no change, the same result as a miss.
        if (grid[cellX][cellY] != CELL_EMPTY) return false;

        // The first ship whose cells include the target takes the hit.
        for (ShipSection ship : shipActors) {
            if (!ship.contains(cellX, cellY)) continue;

            grid[cellX][cellY] = CELL_HIT;
            ship.takeHit();
            addHitImage(cellX, cellY);

            // если корабль потоплен, ставим точки вокруг него
            hitCount++;
            if (!ship.isAlive()) {
                // The ring is the ship's box grown by one cell each way; e.g. a horizontal 2-deck
                // ship at (3, 5) gives a 4x3 block over columns 2-5 and rows 4-6, where the two
                // hit cells are skipped and the other ten become water.
                int markWidth = ship.isHorizontal() ? ship.getNumQuad() + 2 : 3;
                int markHeight = ship.isHorizontal() ? 3 : ship.getNumQuad() + 2;
                for (int i = 0; i < markWidth; ++i) {
                    for (int j = 0; j < markHeight; ++j) {
                        int markX = ship.getGridX() - 1 + i;
                        int markY = ship.getGridY() - 1 + j;
                        // Cells off the board are skipped, and cells already shot at keep their
                        // state.
                        if (markX < 0 || markX >= 10 || markY < 0 || markY >= 10) continue;
                        if (grid[markX][markY] != CELL_EMPTY) continue;
                        grid[markX][markY] = CELL_WATER;
                        addMissMarker(markX, markY);
                    }
                }
                // After a sinking every miss marker is shrunk, the newest included.
                shrinkMarkers();
                // Shows the sunk ship even on a field whose ships are hidden.
                ship.setVisible(true);
                shootSunkShip.run();
            }
            return true;
        }

        // No ship covers the cell, so it is recorded as water.
        grid[cellX][cellY] = CELL_WATER;
        addMissMarker(cellX, cellY);
        return false;
    }

    public void showHint() {
        if (hintLabel != null) hintLabel.remove();
        // Indexed by getLanguage(), so only values 0 to 2 have a text.
        String[] hint = new String[]{"Тап - поворот", "Тап - поворот", "Tap - Turn"};
        hintLabel = new ShadowLabel(context.smallFont, hint[context.getLanguage()]);
        hintLabel.setFontScale(0.6f);
        hintLabel.setColor(Color.BLACK);
        // Top-aligned 5 units below the field's bottom edge.
        hintLabel.setPosition(getWidth() * 0.5f, -5, Align.top);
        addActor(hintLabel);
    }

    public void showShips() {
        for (ShipSection ship : shipActors) ship.setVisible(true);
    }

    public void randomizePlacement() {
        // placementLocked makes any nested call made while the loop runs return at once.
        if (placementLocked) return;
        placementLocked = true;

        boolean placed = false;
        while (!placed) {
            // Every ship is first parked at (100, 100), far off the grid, so ships not yet placed
            // cannot collide with the one being placed.
            for (ShipSection ship : this.shipActors) ship.moveTo(100, 100, cellSize);

            placed = true;
            for (ShipSection ship : shipActors) {
                boolean error = true;
                int attempts = 0;
                while (error) {
                    // Each ship gets at most 50 tries; if any ship fails, the whole fleet is
                    // parked and placed again.
                    if (++attempts > 50) break;

                    ship.setHorizontal(context.assets2.random.nextBoolean());
                    // The random ranges keep the ship on the board: a horizontal 4-deck ship gets
                    // columns 0 to 5 from nextInt(6) and any row from 0 to 9.
                    int maxX = ship.isHorizontal() ? 10 - ship.getNumQuad() : 10;
                    int offsetY = 0;
                    int maxY = ship.isHorizontal() ? 10 : 10 - ship.getNumQuad();
                    ship.moveTo(context.assets2.random.nextInt(maxX), offsetY + context.assets2.random.nextInt(maxY), cellSize);
                    validateShip(ship);
                    error = ship.errorPosition;
                }
                if (error) {
                    placed = false;
                    break;
                }
            }
        }

        placementLocked = false;
        // Reports the final state once more after the lock is released.
        notifyStateChanged();
    }

    public void disableField() {
        // Drops any pending target and the tap listener; ship listeners stay in place.
        pendingCell = null;
        this.clearListeners();
        setTouchable(Touchable.disabled);
    }

    public void clearShipListeners() {
        for (ShipSection ship : shipActors) ship.clearListeners();
    }

    public cSocketMessage.cSeaBattleShips buildShips() {
        cSocketMessage.cSeaBattleShips sents = new cSocketMessage.cSeaBattleShips();
        sents.ships = new cSocketMessage.cShip[10];
        int i = 0;
        for (ShipSection ship: shipActors) {
            // сдвиг координат для сетевого сообщения
            sents.ships[i] = new cSocketMessage.cShip(ship.getGridX() + 1, ship.getGridY() + 8, ship.getNumQuad(), ship.isHorizontal());
            ++i;
        }
        return sents;
    }

    public int cellState(int cellX, int cellY) {
        // Returns CELL_EMPTY, CELL_WATER or CELL_HIT (0, 1, 2); both indices must be 0 to 9.
        return grid[cellX][cellY];
    }

    public int countSunk() {
        // Counts the ships for which isAlive() is true.
        int alive = 0;
        for (ShipSection ship: shipActors) if (ship.isAlive()){
            alive++;
        }
        return alive;
    }

    public void hideHint() {
        if (hintLabel != null) hintLabel.remove();
    }

    public void hideShips() {
        for (ShipSection ship : shipActors) ship.setVisible(false);
    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
        // cellSize comes from the width only; BattleScreen gives each field a height about 1%
        // larger.
        cellSize = getWidth() * 0.1f;

        // background is null until the constructor has set it, so this layout work waits for a
        // fully built field.
        if (background != null) {
            background.setSize(width, height);
            // The cursor is 1.8 cells wide, so around its centre it overlaps the neighbouring
            // cells.
            cursorImage.setSize(cellSize * 1.8f, cellSize * 1.8f);
            addAxisLabels();
            createShips();
        }
    }

    public void enableTapping(BattleField.CellSelectListener listener) {
        pendingCell = null;
        setTouchable(Touchable.enabled);
        this.clearListeners();

        // вычисляем расположение клетки на экране и вызываем основной обработчик
        this.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Column and row sizes come from the actual width and height, which differ
                // slightly.
                float cSize = getWidth() / 10f;
                float rSize = getHeight() / 10f;
                // Example with a 400 by 404 field: a tap at (399.9, 10) gives column 9 and
                // bottom-up row 0, so cellY is 9. The min clamps a tap on the far edge to 9.
                int cellX = Math.min((int) (x / cSize), 9);
                int cellY = 9 - Math.min((int) (y / rSize), 9);
                onCellTapped(listener, cellX, cellY);
            }
        });
    }

    public boolean hasSelection() {
        for (ShipSection ship : shipActors) {
            // True while any ship is misplaced; notifyStateChanged compares this with anySelected.
            if (ship.errorPosition) return true;
        }
        return false;
    }

    public void loadState(String prefix, Preferences prefs) {
        // Keys must match saveState; a missing key reads as 0, which is CELL_EMPTY.
        for (int i = 0; i < 10; ++i) {
            for (int j = 0; j < 10; ++j) {
                grid[i][j] = prefs.getInteger(prefix + "gameTables_" + i + "_" + j);
                // Markers are rebuilt from the stored cell states.
                if (grid[i][j] == CELL_WATER) addMissMarker(i, j);
                else if (grid[i][j] == CELL_HIT) addHitImage(i, j);
            }
        }
        shrinkMarkers();

        hitCount = prefs.getInteger(prefix + "_numHits");
        // Restored directly, so the change listener does not run.
        anySelected = prefs.getBoolean(prefix + "_error");

        int i = 0;
        for (ShipSection ship : shipActors) {
            // The ships must already exist, so setSize has to come first.
            ship.load(prefix + "ship" + i, cellSize, prefs);
            ++i;
        }
    }
}
