/*
 * Scene group that draws the Talvotix backgammon board and keeps a BackgammonGameBoard model in
 * step with it. Construction builds the model and sends it each hand's place mapping, then sizes
 * the nine-patch board and lays out 28 PointViews: 24 points, two bear-off slots and two bar
 * slots. Moves, additions and resets change the PointView first and then the model, so both hold
 * the same checkers. Rule queries and dice go straight to the model.
 */
package app.talvotix;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.agf.agreeds.TalvotixAgreed;
import com.raldavik.mkenin.agf.newVersion.Backgammon.BackgammonGameBoard;
import com.raldavik.mkenin.agf.newVersion.Backgammon.Checker;
import com.raldavik.mkenin.agf.settings.cSettings;
import com.raldavik.mkenin.netmsg.NotifyMessage;

public class GameBoardView extends Group {
    /**
     * Indexed by place id: 0-23 are board points, 24 and 25 bear-off, 26 and 27 bar. The last four
     * share objects with bearOffPlaces and barPlaces.
     */
    private final PointView[] places = new PointView[28];
    private final PointView[] bearOffPlaces = new PointView[2];
    private final PointView[] barPlaces = new PointView[2];
    /**
     * Flips after each move so the two checker sounds alternate.
     */
    boolean firstSoundToggle = true;
    /**
     * Board size and center in stage units, set by layoutBoard and read by the layout methods.
     */
    private Vector2 size;
    private Vector2 position;
    private Image boardImage;
    /**
     * One fifteenth of the board width, set by the layout methods.
     */
    private float checkerSize;
    private int playerHand;
    private final TalvotixAgreed agreed;

    private final BackgammonGameBoard gameBoard;
    private final CardGame app;

    public GameBoardView(CardGame app, int playerHand, TalvotixAgreed agreed) {
        this.app = app;
        this.playerHand = playerHand;
        this.agreed = agreed;
        // The model is created with a null first argument and started before any view exists.
        gameBoard = new BackgammonGameBoard(null, agreed);
        gameBoard.newGame();
        // The mapping goes to the model first; setupBackground then lays out the image and,
        // through layoutBoard, all places.
        setupPersonalBoard();
        setupBackground();
        setupBarPlaces();
    }

    private void setupBackground() {
        Texture boardTexture = app.assets2.loadTextureSync(
                "backgrounds/games/" + app.settings.getGameBoardFileName(cSettings.GAME_TYPE.TALVOTIX));
        NinePatch boardPatch;

        // Board 12 has a wider border, with insets of 25 on the sides, 76 on top and 83 on the
        // bottom, and gets the wide layout. Every other board uses 23-unit borders.
        if (app.settings.getGameBoard(cSettings.GAME_TYPE.TALVOTIX) != 12) {
            boardPatch = new NinePatch(boardTexture, 23, 23, 23, 23);
        } else {
            boardPatch = new NinePatch(boardTexture, 25, 25, 76, 83);
        }
        boardImage = new Image(boardPatch);
        addActor(boardImage);
        layoutBoard();
    }

    private void setupBarPlaces() {
        // This is the same setting test as in setupBackground, so the place grid matches the
        // nine-patch that is drawn.
        if (app.settings.getGameBoard(cSettings.GAME_TYPE.TALVOTIX) != 12) layoutNarrowBoard();
        else layoutWideBoard();

        // Slots are created once and only repositioned on later layouts, so checkers already on
        // them survive a relayout.
        if (barPlaces[0] == null)
            barPlaces[0] = new PointView(26);
        // Bar 26 sits 0.3 of the height above center and fans down by 0.2 of it; bar 27 mirrors it
        // below center, fanning up.
        barPlaces[0].setPosition(position.x, position.y + size.y * 0.3f, Align.center);
        barPlaces[0].setDownwardOffset(-size.y * 0.2f);
        barPlaces[0].setAnimationSpeed(0, checkerSize / 1.5f);

        if (barPlaces[1] == null)
            barPlaces[1] = new PointView(27);
        barPlaces[1].setPosition(position.x, position.y - size.y * 0.3f, Align.center);
        barPlaces[1].setDownwardOffset(size.y * 0.2f);
        barPlaces[1].setAnimationSpeed(0, checkerSize / 1.5f);

        // Also reachable through places, so ids 26 and 27 work in moveChecker and addChecker.
        places[26] = barPlaces[0];
        places[27] = barPlaces[1];
    }

    public void layoutBoard() {
        // Landscape board: the width is the view width minus 80 at a 2.15 aspect, clamped to 95%
        // of the view height. On 1920x1080 this gives 1840x893, centered 40 units right of the
        // view center.
        float w = app.getViewWidth() - 80;
        float h = app.getViewWidth() / 2.15f;
        if (h > app.getViewHeight() * .95f) {
            h = app.getViewHeight() * 0.95f;
            w = h * 2.15f;
        }
        size = new Vector2(w, h);
        position = new Vector2(app.getHalfViewWidth() + 40, app.getHalfViewHeight());

        // Non-wide screens use the full view width and up to twice the landscape height, capped at
        // 80% of the view height: 1080x1920 gives 1080 by about 1005.
        if (!app.isWideScreen()) {
            h = Math.min(app.getViewHeight() * 0.8f, size.y * 2);
            size = new Vector2(app.getViewWidth(), h);
            position = new Vector2(app.getHalfViewWidth(), app.getHalfViewHeight());
        }

        // boardImage must already exist, so setupBackground adds it before calling this.
        boardImage.setSize(size.x, size.y);
        boardImage.setOrigin(Align.center);
        boardImage.setPosition(position.x, position.y, Align.center);
        // Recomputes every place's position from the new size before the highlight loops, which
        // need all 28 places to be present.
        setupBarPlaces();
        for (PointView place : places) place.highlight();
        for (PointView place : bearOffPlaces) place.highlight();
        for (PointView place : barPlaces) place.highlight();
    }

    protected void setFirstMovePlayer(int player) {
        gameBoard.setPrevFirstMovePlayer(player);
    }

    protected void clearPlaceListeners() {
        for (PointView place : places) {
            place.clearCheckerListeners();
        }
    }

    /**
     * Both players may take from home again before the model sees the new dice; disableHomeTake
     * turns this back off.
     */
    public void dropDices(NotifyMessage.Dices dices) {
        gameBoard.setCanTakeFromHome(0, true);
        gameBoard.setCanTakeFromHome(1, true);
        gameBoard.DropDices(dices);
    }

    /**
     * Searches the view side; if no place holds the id, throw null raises a NullPointerException.
     */
    int getPlaceIdOfChecker(int id) {
        for (PointView place : places) {
            if (place.hasChecker(id)) {
                return place.getId();
            }
        }
        throw null;
    }

    public NotifyMessage.CanMoveCheckers getCanMoveCheckers(int playerHand, int diceIndex) {
        return gameBoard.GetCanMoveCheckers(playerHand, diceIndex);
    }

    public NotifyMessage.CanMovePlaces getCanMovePlaces(int playerHand, int checkerId) {
        return gameBoard.GetCanMovePlaces(playerHand, checkerId);
    }

    @Override
    public float getHeight() {
        return size.y;
    }

    @Override
    public float getWidth() {
        return size.x;
    }

    /**
     * Each place gives the click handler to its top checker only when that checker has this
     * colour.
     */
    protected void setClickListeners(final Checker.COLOR color, final MoveListener listener) {
        for (final PointView place : places) {
            place.addClickListener(color, listener);
        }
    }

    void layoutWideBoard() {
        // On a 1500-wide board, checkers are 100 units and points about 114 apart.
        checkerSize = size.x / 15f;
        float pf = size.x / 13.2f; // Distance between places
        // Bottom rows start 45 units above the board image's bottom edge, with the first point
        // 5.3% of the width in from the left.
        Vector2 sourcePoint = new Vector2(position.x - size.x * .5f + size.x * 0.053f, boardImage.getY() + 45); // x of 1st place.
        float x1 = pf, x2 = pf;
        int t = 0;

        //Bottom Left
        for (int i = 0; i < 6; i++, t++) {
            if (places[t] == null) {
                places[t] = new PointView(t);
            }
            places[t].setPosition(sourcePoint.x + i * x1, sourcePoint.y + i * 0.3f + checkerSize * .5f + 0f, Align.center);
            // Bottom points fan upward to just under the middle: an 893-high board with 122.7-unit
            // checkers leaves 191 units.
            places[t].setDownwardOffset(size.y / 2 - checkerSize * 2 - 10);
            places[t].setAnimationSpeed(0, checkerSize * 0.89f);
        }
        // Ids 6-11 continue left to right from just right of center.
        sourcePoint.x = position.x + size.x / 14.48f;
        x2 = size.x / 13.25f;
        //Bottom Right
        for (int i = 0; i < 6; i++, t++) {
            if (places[t] == null) {
                places[t] = new PointView(t);
            }
            places[t].setPosition(sourcePoint.x + i * x2, sourcePoint.y - i * 0.7f + checkerSize * .5f + 0f, Align.center);
            places[t].setDownwardOffset(size.y / 2 - checkerSize * 2 - 10);
            places[t].setAnimationSpeed(0, checkerSize * 0.89f);
        }

        //Bear Off Bottom
        if (bearOffPlaces[0] == null) bearOffPlaces[0] = new PointView(24);
        // Bear-off 24 sits under the board's bottom edge past the last bottom point and fans 600
        // units left. Bear-off 25 sits above the top edge at a fixed x of 500 and fans 600 units
        // right.
        bearOffPlaces[0].setPosition(sourcePoint.x + (x2 * 5.5f), boardImage.getY(Align.bottom) - checkerSize * 0.25f, Align.center);
        bearOffPlaces[0].setUpwardOffset(-600);
        bearOffPlaces[0].setAnimationSpeed(checkerSize * 0.89f, 0);

        //Bear Off Top
        if (bearOffPlaces[1] == null) bearOffPlaces[1] = new PointView(25);
        bearOffPlaces[1].setPosition(500, boardImage.getY(Align.top) + checkerSize * 0.25f, Align.center);
        bearOffPlaces[1].setUpwardOffset(600);
        bearOffPlaces[1].setAnimationSpeed(checkerSize * 0.89f, 0);

        places[24] = bearOffPlaces[0];
        places[25] = bearOffPlaces[1];

        // Top rows count right to left: ids 12-17 start 4.7% of the width in from the right edge,
        // 40 units under the top, and fan downward.
        sourcePoint.x = position.x + size.x * 0.5f - size.x * 0.047f;
        sourcePoint.y = boardImage.getY(Align.top) - 40;
        pf = size.x / 13.08f;
        //Top Right
        for (int i = 0; i < 6; i++, t++) {
            if (places[t] == null) {
                places[t] = new PointView(t);
            }
            places[t].setPosition(sourcePoint.x - i * pf, sourcePoint.y - checkerSize * .5f - 0 * i * 0.3f, Align.center);
            places[t].setDownwardOffset(-size.y / 2 + checkerSize * 2 + 10);
            places[t].setAnimationSpeed(0, checkerSize * 0.89f);
        }

        // Ids 18-23 run on leftward from just left of center, so id 23 is the top-left point.
        sourcePoint.x = position.x - size.x / 14.64f;
        pf = size.x / 13.16f;
        for (int i = 0; i < 6; i++, t++) {
            if (places[t] == null) {
                places[t] = new PointView(t);
            }
            places[t].setPosition(sourcePoint.x - i * pf, sourcePoint.y - checkerSize * .5f + 0f, Align.center);
            places[t].setDownwardOffset(-size.y / 2 + checkerSize * 2 + 10);
            places[t].setAnimationSpeed(0, checkerSize * 0.89f);
        }
    }

    /**
     * Uses the same id order and bear-off placement as layoutWideBoard, with thinner margins (15
     * units plus 1% of the height) and its own spacing ratios for the narrow-border boards.
     */
    void layoutNarrowBoard() {
        checkerSize = size.x / 15f;
        // от этой точки вычисляем позиции для плейсов
        Vector2 sourcePoint = new Vector2(position.x - size.x * .5f + size.x * 0.05f, 15 + boardImage.getY() + boardImage.getHeight() * .01f);
        // рассстояние между плейсами - х
        float x1 = size.x / 13f, x2 = size.x / 13f;

        int t = 0;

        //Bottom Left
        for (int i = 0; i < 6; i++, t++) {
            if (places[t] == null) {
                places[t] = new PointView(t);
            }
            places[t].setPosition(sourcePoint.x + i * x1, sourcePoint.y + i * 0.3f + checkerSize * .5f + 0f, Align.center);
            places[t].setDownwardOffset(size.y / 2 - checkerSize * 2 - 10);
            places[t].setAnimationSpeed(0, checkerSize * 0.89f);
        }
        sourcePoint.x = position.x + size.x / 14.5f;
        x2 = size.x / 12.95f;
        for (int i = 0; i < 6; i++, t++) {
            if (places[t] == null) {
                places[t] = new PointView(t);
            }
            places[t].setPosition(sourcePoint.x + i * x2, sourcePoint.y + i * 0.5f + checkerSize * .5f + 0f, Align.center);
            places[t].setDownwardOffset(size.y / 2 - checkerSize * 2 - 10);
            places[t].setAnimationSpeed(0, checkerSize * 0.89f);
        }

        //Bear Off Bottom
        if (bearOffPlaces[0] == null) bearOffPlaces[0] = new PointView(24);
        bearOffPlaces[0].setPosition(sourcePoint.x + (x2 * 5.5f),
                boardImage.getY(Align.bottom) - checkerSize * 0.25f, Align.center);
        bearOffPlaces[0].setUpwardOffset(-600);
        bearOffPlaces[0].setAnimationSpeed(checkerSize * 0.89f, 0);

        //Bear Off Top
        if (bearOffPlaces[1] == null) bearOffPlaces[1] = new PointView(25);
        bearOffPlaces[1].setPosition(500, boardImage.getY(Align.top) + checkerSize * 0.25f, Align.center);
        bearOffPlaces[1].setUpwardOffset(600);
        bearOffPlaces[1].setAnimationSpeed(checkerSize * 0.89f, 0);

        places[24] = bearOffPlaces[0];
        places[25] = bearOffPlaces[1];

        sourcePoint.x = position.x + size.x * 0.5f - size.x * 0.05f;
        sourcePoint.y = boardImage.getY(Align.top) - 15 - boardImage.getHeight() * .01f;
        x1 = size.x / 12.85f;
        for (int i = 0; i < 6; i++, t++) {
            if (places[t] == null) {
                places[t] = new PointView(t);
            }
            places[t].setPosition(sourcePoint.x - i * x1, sourcePoint.y - checkerSize * .5f - 0 * i * 0.3f, Align.center);
            places[t].setDownwardOffset(-size.y / 2 + checkerSize * 2 + 10);
            places[t].setAnimationSpeed(0, checkerSize * 0.89f);
        }

        sourcePoint.x = position.x - size.x / 14.5f;
        x2 = size.x / 12.95f;
        for (int i = 0; i < 6; i++, t++) {
            if (places[t] == null) {
                places[t] = new PointView(t);
            }
            places[t].setPosition(sourcePoint.x - i * x2, sourcePoint.y - checkerSize * .5f + 0f, Align.center);
            places[t].setDownwardOffset(-size.y / 2 + checkerSize * 2 + 10);
            places[t].setAnimationSpeed(0, checkerSize * 0.89f);
        }
    }

    /**
     * Passes the hand to the model only; the playerHand field is not changed here.
     */
    protected void setPlayerHand(int newPlayerHand) {
        gameBoard.setPlayerHand(newPlayerHand);
    }

    /**
     * Accepts only a positive value, and only while the field is still 0.
     */
    protected void setPlayerHandIfUnset(int newPlayerHand) {
        if (newPlayerHand > 0 && playerHand == 0) playerHand = newPlayerHand;
    }

    /**
     * The view side animates the addition; the model receives the same checker object.
     */
    public void addChecker(CheckerView checker, int pointId) {
        places[pointId].addCheckerView(checker, true);
        gameBoard.addChecker(pointId, checker);
    }

    public void disableHomeTake() {
        gameBoard.setCanTakeFromHome(0, false);
        gameBoard.setCanTakeFromHome(1, false);
    }

    public float getCheckerSize() {
        return checkerSize;
    }

    /**
     * Where the next checker on that place would go, or the place's anchor if it is empty.
     */
    public Vector2 getPlacePosition(int placeId) {
        return places[placeId].getPosition();
    }

    /**
     * Left wins when both the left and right bits are set; with neither bit set, the center x is
     * returned.
     */
    public float getAlignedX(int alignment) {
        if ((alignment & Align.left) != 0) {
            return position.x - size.x * .5f;
        } else if ((alignment & Align.right) != 0) {
            return position.x + size.x * .5f;
        }
        return position.x;
    }

    public float getAlignedY(int alignment) {
        if ((alignment & Align.top) != 0) {
            return position.y + size.y * .5f;
        } else if ((alignment & Align.bottom) != 0) {
            return position.y - size.y * .5f;
        }
        return position.y;
    }

    protected void setupPersonalBoard() {
        // talvotixType 1 and 2 use the alternate mapping; any other value uses the default.
        if (agreed.talvotixType == 1 ||
                agreed.talvotixType == 2) {
            setupAlternateBoardPlaces();
        } else {
            setupDefaultBoardPlaces();
        }
    }

    protected void setupDefaultBoardPlaces() {
        int[][] personalBoardPlaces = new int[2][24];
        int i;
        int k;
        // Hand 1 maps index i to place i. Hand 0 starts at place 12, so its index 0 is place 12
        // and its index 12 is place 0.
        for (i = 0; i < 24; i++) personalBoardPlaces[1][i] = i;
        for (k = 0, i = 0; k < 12; k++, i++)
            personalBoardPlaces[0][i] = 12 + k;
        for (k = 0; k < 12; k++, i++)
            personalBoardPlaces[0][i] = k;
        gameBoard.setPersonalBoardPlaces(personalBoardPlaces);
    }

    protected void setupAlternateBoardPlaces() {
        int[][] personalBoardPlaces = new int[2][24];
        int i;
        int k;

        for (k = 0, i = 0; k < 12; k++, i++)
            personalBoardPlaces[0][i] = 12 + k;
        for (k = 0; k < 12; k++, i++)
            personalBoardPlaces[0][i] = k;
        // Hand 1 here walks from 11 down to 0, then from 23 down to 12: index 0 is place 11 and
        // index 12 is place 23.
        for (k = 0, i = 0; k < 12; k++, i++)
            personalBoardPlaces[1][i] = 11 - k;
        for (k = 0; k < 12; k++, i++)
            personalBoardPlaces[1][i] = 23 - k;

        gameBoard.setPersonalBoardPlaces(personalBoardPlaces);
    }

    protected boolean hasWinner() {
        // A bear-off slot holding all 15 checkers means a winner.
        return bearOffPlaces[0].getNumCheckers() == 15 || bearOffPlaces[1].getNumCheckers() == 15;
    }

    protected void moveChecker(int checkerId, int sourcePlaceId, int destPlaceId) {
        CheckerView checker = (CheckerView) places[sourcePlaceId].removeChecker(checkerId);

        // When the source place lacks the checker, nothing happens: no sound and no model update.
        if (checker == null) return;

        if (firstSoundToggle)
            playSound(app.assets2.checkersSoundPath, 0.2f,
                    0.85f);
        else playSound(app.assets2.checkersSound2Path, 0.2f,
                0.85f);
        firstSoundToggle = !firstSoundToggle;
        places[destPlaceId].pushChecker(checker);
        // Moves the image to the top of its parent's draw order.
        checker.getImage().toFront();
        // The model moves last, after the view already shows the checker at its destination.
        gameBoard.moveChecker(checkerId, sourcePlaceId, destPlaceId);
    }

    /**
     * Проигрывает звук
     *
     * @param sound  имя звука
     * @param volume громкость; если меньше 0,
     *               то проигрывает на громкости по умолчанию
     * @param pitch  тон
     */
    public void playSound(String sound, float volume, float pitch) {
        if (app.settings.soundEnabled && sound != null) {
            // A sound the asset manager has not yet loaded is skipped silently rather than loaded
            // here.
            if (!app.assets2.assets.isLoaded(sound)) return;
            Sound boing = app.assets2.assets.get(sound, Sound.class);
            if (volume >= 0)
                boing.play(volume, pitch, 0);
            else
                boing.play();
        }
    }

    public void reset() {
        for (PointView place : places)
            place.clearCheckers();
        gameBoard.Clear();
        // The place mapping is sent again after the model is cleared.
        setupPersonalBoard();
    }

    /**
     * Callback run with the place id and the checker when a touchable top checker is clicked.
     */
    public abstract static class MoveListener  {
        public abstract void onMove(int place_id, CheckerView checker);
    }
}
