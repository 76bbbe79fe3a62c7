/*
 * Runs a domino game on top of TablePlayScreen. The 28 tile actors are shuffled into a bank with a
 * seeded Random, dealt to the seats, and placed through board, a DominoBoardScreen that holds the
 * chain and its open ends. A turn starts in setVictoryState, which marks fitting tiles for seat 0.
 * The move itself comes from a tap or drag (playDomino), a bot (pickTurnAction) or a network
 * message (getAutoAction). onPlayMove then handles it: a negative value draws or passes, anything
 * else runs finishMove. finishMove counts pip values, awards multiple-of-five points, and either
 * advances the seat or scores the round through scoreRound or scoreRoundPaired.
 */
package game.board;

import app.cardhand.CardFanLayout;
import app.outline2.BaseController;
import app.outline2.LayoutSimplePair;
import app.domino.board.DominoBoardScreen;
import app.domino.board.StackGroup;
import app.cards.ShadowLabel;
import layout.SeatLayout;
import carousel.CarState;
import metrics.DominoCarState;
import motion.BaseRenderer;
import motion.DominoRenderer;
import app.network.MessageQueue;
import app.minelor.CardGameScreen2.LayerSlot;
import ai.strategy.FirstFitTileStrategy;
import ai.strategy.MoveStrategy;
import ai.strategy.PieceLocator;
import app.ui.board.CardImage;
import game.ui.LabelPanel2;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.agf.agreeds.DominoAgreed;
import com.raldavik.mkenin.netmsg.cSocketMessage;

import java.util.Random;

public class DominoScreen extends TablePlayScreen {
    /**
     * Question dialog built by showSecondDoubleQuestion; a new call removes the old one first, and
     * pickTurnAction removes it when a bot turn arrives while waitDouble is set.
     */
    LabelPanel2 secondDoubleDialog;
    /**
     * Per pip value 0..6, how many played tile halves show that value this round; finishMove adds
     * to it and passes it to board.canCloseScore, whose true result ends the round.
     */
    int[] numbersInRound;
    CardFanLayout bankPack;
    /**
     * The 28 tile actors, one per pair (i, j) with 0 <= i <= j <= 6; layoutTableDominoes creates
     * them once and every later round reuses the same actors.
     */
    CardImage[] dominoes;
    Texture dominoTexture;
    /**
     * Texture regions cut by loadDominoTextures; layoutTableDominoes gives dominoes[n] the region
     * with the same index n.
     */
    TextureRegion[] dominoRegions;
    Texture backTexture;
    TextureRegion backRegion;
    Vector2 cardSize;
    /**
     * Off-view staging pack: restoreState loads the saved chain into it and then moves each tile
     * onto board in saved order; resetRound empties it.
     */
    CardFanLayout tablePack3;
    /**
     * When present, resetRound empties each seat's entry.
     */
    CardFanLayout[] savedPacks;
    /**
     * The local seat's hand; createPlayers wraps it in players[0], so these are the tiles the user
     * can tap or drag.
     */
    StackGroup tableLayout;
    public DominoBoardScreen board;
    /**
     * Bank draws per seat in the current turn. setVictoryState replaces it with zeros whenever the
     * turn moves to another seat, and dominoJustTakeOne refuses a second draw once the count
     * reaches 1.
     */
    int[] numTakes;
    BitmapFont font;
    /**
     * Per-seat flags that make countPlayerPoints return 0; paired scoring sets them for the
     * partner of a seat with an empty hand.
     */
    boolean[] ignorePoints;

    public String dealSound;
    public String dealShortSound;
    public String moveSound1;
    public String moveSound2;

    ShadowLabel bankLabel;//for showing card count in bank
    ShadowLabel pointsLabel;
    Random random = null;
    /**
     * Set when the round ends without the moving seat emptying its hand: either all seats passed
     * in a row or the chain closed. Scoring then runs with no finisher (-1).
     */
    boolean fishRound = false;
    /**
     * True while the second-double question is open; saved and restored with the round.
     */
    boolean waitDouble = false;
    /**
     * Seed for shuffleBank. The host copies its startTime here and clients take it from the start
     * message, so host and clients seed their shuffle with the same value.
     */
    long startTime3 = 0;
    /** Program A's receiveNewGame: a new game or round has started (set, not yet read here). */
    boolean newRound = false;
    /** Set for the domino table (no reader yet). */
    boolean tileGame = false;

    /**
     * Consecutive passes since the last placed tile. finishMove resets it, and when it equals
     * numPlayers onPlayMove ends the round as blocked.
     */
    int numEndMove = 0;
    /**
     * Points from the latest multiple-of-five award; showPointsPopup displays them and they are
     * saved with the round.
     */
    int lastPoints = 0;
    /**
     * Set to dontStartMove after a multiple-of-five award and to 0 by resetGame.
     */
    float waitChangeToTrump = 0;
    float dontStartMove = 2;
    /**
     * Seconds, set to 3 after a round is scored. updateTable counts it down while isLocalTurn() is
     * true and clears it otherwise.
     */
    float autoMoveDelay = 0;
    /**
     * Seat that opens the next round, or -1 so that findFirstMovePlayer searches the hands for the
     * opening tile. Paired scoring also uses it briefly as a sign that a team scored.
     */
    int lastWinRound = -1;
    /**
     * Seat that placed the most recent tile; scoring uses it as the default opener of the next
     * round.
     */
    int lastMove = -1;

    /**
     * Flipped on every finished move so that the two move sounds alternate.
     */
    boolean moveSoundToggle = false;
    boolean boysPoints = false;

    public DominoScreen(final CardGame game) {
        super(game, "domino", (byte) 10);
        usesCardDeck = false;
        tileGame = true;
        // Seat 0 with no fitting tile takes from the bank or passes (onPlayMove(-1)).
        allowsSpecialPlay = true;
        // buildUi and restoreState read the target score again, so a settings change made before
        // those calls still takes effect.
        gameWinPoints = game.settings.dominoAgreed.dominoPoints;
    }

    /**
     * Rebuilds a pack from the keys savePack writes under the same prefix: a packExist flag, a
     * count, and n1, n2 and turned for each index. Each entry is matched by suit and rank to an
     * existing actor in dominoes, so layoutTableDominoes must run first. Returns false when the
     * flag is off, a tile is not found or any exception is thrown. The pack is cleared at the
     * start, so a failed load leaves it holding only the tiles read so far.
     */
    private boolean loadPack(String prefix, CardFanLayout pack, Preferences prefs) {
        try {
            if (!prefs.getBoolean(prefix + "packExist")) return false;
            pack.clear();
            int len = prefs.getInteger(prefix + "pack.numObjects");
            int suit, rank;
            boolean turned;
            CardImage dom;
            for (int i = 0; i < len; i++) {
                suit = prefs.getInteger(prefix + "n1" + i);
                rank = prefs.getInteger(prefix + "n2" + i);
                turned = prefs.getBoolean(prefix + "turned" + i);
                dom = findDomino(suit, rank);
                // Actors are built with suit <= rank, so an entry stored the other way round is
                // not found and the whole restore fails.
                if (dom == null) return false;
                // showBack is the saved face-down state, so bot tiles come back hidden.
                dom.showBack = turned;
                pack.add(dom);
            }
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Shows lastPoints centred at double font scale; the label starts transparent and untouchable
     * so that it does not catch taps.
     */
    private void showPointsPopup() {
        pointsLabel.setText(String.valueOf(lastPoints));
        pointsLabel.setFontScale(game.getScaleFactor() * 2f);
        pointsLabel.setPosition(game.getHalfViewWidth(), game.getHalfViewHeight(), Align.center);
        pointsLabel.getColor().a = 0f;
        pointsLabel.setTouchable(Touchable.disabled);
        // In libGDX SequenceAction extends ParallelAction, so the 0.5 s fade-in, the 1 s hold and
        // the 0.25 s fade-out run one after another, 1.75 s in total.
        ParallelAction pa = new SequenceAction();
        pa.addAction(Actions.fadeIn(0.5f));
        pa.addAction(Actions.delay(1f));
        pa.addAction(Actions.fadeOut(0.25f));
        // Actions.after waits for the actions already on the label, so a second award shown
        // quickly starts after the first popup ends.
        pointsLabel.addAction(Actions.after(pa));
        addToLayer(pointsLabel, LayerSlot.TOP);
    }

    /**
     * Returns until initTable has created tableLayout. Otherwise it lowers every tile and fits
     * each seat's pack to its SeatLayout bounds, offset, rotation range and spacing, then lays out
     * all of its tiles. Every players entry must be a PieceLocator for the cast.
     */
    private void layoutDominoes() {
        if (tableLayout == null) {
            return;
        }

        if (dominoes != null) {
            for (int i = 0; i < dominoes.length; i++) {
                if (dominoes[i] != null) dominoes[i].lower();
            }
        }

        for (int i = 0; i < numPlayers; i++) {
            SeatLayout seat = seats.getSeat(i);
            CardFanLayout pack = ((PieceLocator) players[i]).pieces;
            pack.setBounds(seat.getX1(), seat.getY1(), seat.getX2(), seat.getY2());
            pack.setOffset(seat.getOffsetX(), seat.getOffsetY());
            pack.setRotationRange(seat.getRangeStart(), seat.getRangeEnd());
            // Only seat 0 is shown face up; every other seat's pack draws its tiles face down.
            pack.setFaceDown((i > 0));
            pack.setSpacingFactor(seat.getSpacing());
            pack.setScale(game.getScaleFactor());
            pack.setDuration(game.settings.globalAnimationMultipler * 0.2f);
            pack.layoutAll(true);
        }
    }

    /**
     * Places the chain area using the helper methods below and lays the chain out again; resize
     * calls it so that the chain follows the new view size.
     */
    private void layoutBoard() {
        float startX = boardLeftX();
        float startY = boardTopY();
        float width = boardWidth();
        float space = boardSpacing();
        board.setArea(space, width, startX, startY);
        board.setSpacingFactor(1.1f);
        board.setScale(game.getScaleFactor());
        board.layoutChain(true);
    }

    /**
     * Writes the keys that loadPack reads; a null pack stores packExist false, so the matching
     * loadPack returns false.
     */
    private void savePack(String prefix, CardFanLayout pack, Preferences prefs) {
        if (pack == null) {
            prefs.putBoolean(prefix + "packExist", false);
            return;
        }
        prefs.putBoolean(prefix + "packExist", true);
        prefs.putInteger(prefix + "pack.numObjects", pack.size());
        for (int i = 0; i < pack.size(); i++) {
            if (pack.get(i) == null) continue;
            prefs.putInteger(prefix + "n1" + i, ((CardImage) pack.get(i)).suit);
            prefs.putInteger(prefix + "n2" + i, ((CardImage) pack.get(i)).rank);
            prefs.putBoolean(prefix + "turned" + i, ((CardImage) pack.get(i)).showBack);
        }
    }

    /**
     * Seats 1 and up each get a fresh pack, wrapped by createPlayerView in a bot strategy; seat 0
     * comes from createPlayers, which initTable calls first.
     */
    private void createPlayerPacks() {
        for (int i = 1; i < numPlayers; i++) {
            CardFanLayout pack = new CardFanLayout();
            players[i] = createPlayerView(pack);
        }
    }

    /**
     * Creates the local hand layout and its locator for seat 0.
     */
    private void createPlayers() {
        tableLayout = createTableLayout();
        players[0] = new PieceLocator(tableLayout);
    }

    /**
     * True only when the chain already has tiles and board reports more than one place for this
     * tile, so the user must pick an end; in drag or single-tap mode those ends are highlighted
     * here. A null tile, an empty chain or a tile with at most one option gives false, and
     * playDomino then places it at side 0 at once.
     */
    private boolean canDragDomino(CardImage dom) {
        if (dom == null) return false;
        if (board.chain.first == null) return false;
        if (board.countPlayOptions(dom) > 1) {
            if (game.gameSettings.dragMove || game.gameSettings.singleTapMove) highlightPlayable(dom);
            return true;
        }
        return false;
    }

    /**
     * Resets every chain tile: listeners are removed and touch is disabled, then the tile is
     * coloured white, or shaded when state is true and hints are visible. highlightPlayable calls
     * it with true before adding handlers back to the fitting ends; calling it with false after a
     * move clears those handlers.
     */
    final void setTablePickable(boolean state) {
        for (int i = 0; i < board.size(); i++) {
            CardImage dom = (CardImage) board.get(i);
            if (!state || !CardGame.cardHintVisible) dom.setColor(Color.WHITE);
            else dom.setColor(shadeColor);
            dom.setTouchable(Touchable.disabled);
            dom.clearListeners();
        }
    }

    /**
     * n runs over every pair (i, j) with j >= i, giving 7 + 6 + ... + 1 = 28 actors to match the
     * array, and actor n is built from (i, j). Existing actors are kept and only reset: lowered,
     * sized to the table's card size, unscaled, parked left of the view at x = -100 and added to
     * the middle layer.
     */
    private void layoutTableDominoes() {
        byte n =0;
        for (int i = 0; i < 7; i++) {
            for (int j = 0; j < 7; j++) {
                // Skipping j < i keeps each unordered pair once; for example 2:5 is built but 5:2
                // is not.
                if (j < i) continue;
                if (dominoes[n] == null) {
                    dominoes[n] = new CardImage(dominoRegions[n], (byte) i, (byte) j);
                    dominoes[n].setBackRegion(backRegion);
                }
                dominoes[n].lower();
                dominoes[n].setSize(super.cardSize.width, super.cardSize.height);
                dominoes[n].setOrigin(Align.center);
                dominoes[n].setScale(1);
                dominoes[n].setPosition(-100, game.getHalfViewHeight(), Align.center);
                addToLayer(dominoes[n], LayerSlot.MIDDLE);
                n++;
            }
        }
    }

    /**
     * Puts all 28 actors into the bank in array order, reset to their unscaled size; the bank pack
     * is created once at the same off-view point as the parked tiles. Every array slot must
     * already hold an actor, so callers run layoutTableDominoes first, and shuffleBank afterwards
     * sets the deal order.
     */
    private void layoutBankDominoes() {
        if (bankPack == null) {
            bankPack = new CardFanLayout(-100, game.getHalfViewHeight(), -100, game.getHalfViewHeight());
        }
        bankPack.clear();

        for (int i = 0; i < dominoes.length; i++) {
            dominoes[i].lower();
            dominoes[i].setSize(super.cardSize.width, super.cardSize.height);
            dominoes[i].setOrigin(Align.center);
            dominoes[i].setScale(1);
            bankPack.add(dominoes[i]);
        }
    }

    /**
     * Turns the chain tile target into a button for one end. Sides 0 and 1 are the left and right
     * ends, and 2 and 3 are the krest ends chosen by highlightPlayable. Clearing the listeners
     * first keeps one handler per end.
     */
    private void addPlayClickHandler(CardImage target, final CardImage dominoTiles, final byte side) {
        target.clearListeners();
        target.setColor(Color.WHITE);
        target.setTouchable(Touchable.enabled);
        target.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                ((PieceLocator) players[0]).pieces.remove(dominoTiles);
                // The tile leaves the hand before it is placed, and pendingAction 1 reports the
                // move; the final call removes the handlers from all ends so that no second
                // placement can happen.
                placeDomino(dominoTiles, side);
                pendingAction = 1;
                setTablePickable(false);
            }
        });

    }

    /**
     * Linear search by suit and rank over the built actors; returns null before dominoes is
     * allocated or when no actor has that exact pair.
     */
    private CardImage findDomino(int suit, int rank) {
        if (dominoes == null) return null;
        for (int i = 0; i < dominoes.length; i++) {
            if (dominoes[i].suit != suit) continue;
            if (dominoes[i].rank != rank) continue;
            return dominoes[i];
        }
        return null;
    }

    /**
     * Returns the chain's left edge, measured back from getMaxHeight(). The margin is 5% of a tile
     * height with fewer than 3 seats, or with 3 seats in landscape, and 75% plus 20 units
     * otherwise. With a tile height of 100 at scale 1 the margins are 5 and 95.
     */
    private float boardLeftX() {
        float x;
        if (numPlayers < 3) {
            x = getMaxHeight() - (super.cardSize.height * 0.05f) * game.getScaleFactor();
        } else if (numPlayers < 4 && game.landscape) {
            x = getMaxHeight() - (super.cardSize.height * 0.05f) * game.getScaleFactor();
        } else {
            x = getMaxHeight() - (super.cardSize.height * 0.75f) * game.getScaleFactor() - 20;
        }
        return x;
    }

    /**
     * Leaves room above the chain for the top seat: 1.5 tile heights in portrait, 0.75 in
     * landscape.
     */
    private float boardTopY() {
        float y;
        if (!game.landscape)
            y = game.getViewHeight() - (super.cardSize.height * 1.5f) * game.getScaleFactor();
        else
            y = game.getViewHeight() - (super.cardSize.height * 0.75f) * game.getScaleFactor();
        return y;
    }

    /**
     * Chain width as a multiple of the scaled tile height: 2 in portrait when a message queue or
     * network client exists, and 1.5 in every other case.
     */
    private float boardWidth() {
        float w;
        if (!game.landscape) {
            if (game.messageQueue != null || game.networkClient != null) {
                w = (super.cardSize.height * game.getScaleFactor()) * 2;
            } else {
                w = (super.cardSize.height * game.getScaleFactor()) * 1.5f;
            }
        } else w = (super.cardSize.height * game.getScaleFactor()) * 1.5f;
        return w;
    }

    /**
     * Gap of half a tile height in networked landscape play, and 5% of one otherwise.
     */
    private float boardSpacing() {
        float space;
        if (game.landscape && (game.networkClient != null || game.messageQueue != null)) {
            space = (super.cardSize.height * 0.5f) * game.getScaleFactor();
        } else {
            space = (super.cardSize.height * 0.05f) * game.getScaleFactor();
        }
        return space;
    }

    /**
     * Starts from a clean chain via setTablePickable(true), then adds a click handler to each end
     * the tile fits. The right end and the two krest ends are skipped if their tile is already
     * touchable, so an actor that already took a handler for an earlier end keeps that earlier
     * side. The krest ends are offered only when board.hasKrest is set and that end exists.
     */
    final void highlightPlayable(CardImage dom) {
        setTablePickable(true);
        if (board.chain.first == null) return;
        if (board.matchesLeftEnd(dom))
            addPlayClickHandler(board.chain.first.tile, dom, (byte) 0);
        if (board.matchesRightEnd(dom)) {
            if (!board.chain.last.tile.isTouchable())
                addPlayClickHandler(board.chain.last.tile, dom, (byte) 1);
        }
        if (!board.hasKrest) return;
        if (board.chain.krestD != null && !board.chain.krestD.tile.isTouchable() && board.matchesKrestEnd(dom))
            addPlayClickHandler(board.chain.krestD.tile, dom, (byte) 2);
        if (board.chain.krestE != null && !board.chain.krestE.tile.isTouchable() && board.canPlayTail(dom))
            addPlayClickHandler(board.chain.krestE.tile, dom, (byte) 3);
    }

    /**
     * The local cardSize is 81 x 151, scaled by globalCardMultipler; the tile sizes in the layout
     * methods use super.cardSize instead. The target score is read before super.buildUi, the
     * dominoes array starts empty for layoutTableDominoes to fill, and initTable runs last to
     * create the seats and lay out the hands.
     */
    @Override
    public void buildUi() {
        cardSize = new Vector2(81f, 151f);
        cardSize.scl(game.settings.globalCardMultipler);

        gameWinPoints = game.settings.dominoAgreed.dominoPoints;

        super.buildUi();

        dominoes = new CardImage[28];

        board = new DominoBoardScreen(game);
        board.setDuration(game.settings.globalAnimationMultipler * 0.4f);
        layoutBoard();

        // The staging pack sits beyond the maximum view size, so tiles in it stay off view during
        // a restore.
        tablePack3 = new CardFanLayout(getMaxHeight() + 100, getMaxWidth() + 100, getMaxHeight() + 100, getMaxWidth() + 100);
        tablePack3.setDuration(game.settings.globalAnimationMultipler * 0.5f);

        initTable();
    }

    /**
     * Acts only on tiles in the local hand. If the tile fits several ends, handleClick selects it
     * and, while it stays checked, the move waits for an end to be chosen. Otherwise it is played
     * at side 0 at once and `pendingAction` reports the move.
     */
    protected void playDomino(CardImage dom) {
        if (tableLayout.contains(dom)) {
            if (canDragDomino(dom)) {
                SeatLayout seat = seats.getSeat(currentPlayer);
                tableLayout.handleClick(dom, seat.direction, null);
                if (dom.isChecked()) return;
                setTablePickable(false);
            } else {
                tableLayout.remove(dom);
                dom.setColor(Color.WHITE);
                // setHandsPickable(true) strips listeners from the remaining hand tiles and shades
                // them, so no second tile can be played before markPlayableDominoes runs again.
                setHandsPickable(true);
                placeDomino(dom, (byte) 0);
                pendingAction = 1;
                setTablePickable(false);
            }
        }
    }

    /**
     * Always removes the tile's listeners; true also shades the tile, and false leaves its colour
     * as it is.
     */
    protected void setDominoHighlight(CardImage dom, boolean state) {
        dom.clearListeners();
        if (state) dom.setColor(shadeColor);
    }

    /**
     * Offers the local player a second double after a double, with the prompt picked by
     * getLanguage() from three strings. "No" finishes the move as a single tile. "Yes" plays the
     * last fitting double in the hand, scanning from the end, and finishes it as a two-double
     * move; if no double fits, it falls back to the "no" path.
     */
    void showSecondDoubleQuestion() {
        if (secondDoubleDialog != null) secondDoubleDialog.remove();
        String[] str = new String[]{"Положить второй дубль?", "Покласти другий дубль?", "Put a second double?"};
        secondDoubleDialog = new LabelPanel2(game, str[getLanguage()], 0.9f);
        secondDoubleDialog.addButton(noText, new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                game.playSound(game.assets2.clickSound);
                waitDouble = false;
                finishMove(false, 0);
            }
        });
        secondDoubleDialog.addButton(yesText, new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                game.playSound(game.assets2.clickSound);
                waitDouble = false;
                for (int j = tableLayout.size() - 1; j >= 0; j--) {
                    CardImage dom = (CardImage) tableLayout.get(j);
                    if (dom.suit != dom.rank) continue;
                    if (canPlayDomino(dom, tableLayout)) {
                        tableLayout.takeAt(j);
                        // The value of the double already on the chain is read before the second
                        // one is placed, since placeDomino changes board.lastTile; finishMove
                        // needs it as s.
                        byte s = board.lastTile.suit;
                        placeDomino(dom, (byte) 0);
                        finishMove(true, s);
                        return;
                    }
                }
                finishMove(false, 0);
            }
        });
        addToLayer(secondDoubleDialog, LayerSlot.MIDDLE_TOP);
    }

    @Override
    void onPrepareGame() {
        // Stores the agreed rules for this game in settings, where the rest of the class reads
        // them.
        game.settings.dominoAgreed = (DominoAgreed) agreedGame;
    }

    @Override
    void resetRound() {
        // Seven counters, one per pip value 0..6, cleared for the new round.
        numbersInRound = new int[7];
        newRound = true;
        hideStatus();
        createCardStack();
        // The host (a message queue is present) is always seat 0 and dealer 0. ignorePoints is
        // assigned further down, so it is still null only if no round has been reset or restored
        // on this screen. In that case every peer gets a full start message with the seed and
        // names; otherwise one broadcast starts the next round.
        if (game.messageQueue != null) {
            myPlayerIndex = 0;
            dealer = 0;
            if (ignorePoints == null) {
                startTime3 = startTime;
                for (byte j = 0; j < game.messageQueue.getSize(); j++) {
                    cSocketMessage.StartPartyDominoMessageInternet msg = new cSocketMessage.StartPartyDominoMessageInternet();
                    msg.startTime = startTime;
                    msg.deal = (byte) dealer;
                    // In 2x2 humans-versus-bots pair mode each peer is given seat 2, the host's
                    // partner; otherwise peer j gets seat j + 1.
                    if (pairMode && game.settings.humansVSbots2x2) msg.ID = 2;
                    else msg.ID = j + 1;
                    if (numPlayers >= 0) System.arraycopy(playerNames, 0, msg.names, 0, numPlayers);
                    sendToPlayer(j, msg);
                }
            } else {
                cSocketMessage.StartPartyDominoMessage msg = new cSocketMessage.StartPartyDominoMessage();
                broadcast(msg, -1);
            }
        }
        sentMessages.clear();
        fishRound = false;
        waitDouble = false;
        roundFinished = false;
        // Fresh flags for this round; paired scoring may set entries when the round ends.
        ignorePoints = new boolean[numPlayers];
        board.clear();
        for (int i = 0; i < numPlayers; i++) {
            // prevPoints keeps the score from before the round so that scoring can show each
            // seat's gain for the round.
            prevPoints[i] = points[i];
            if (savedPacks != null && savedPacks[i] != null) savedPacks[i].clear();
            ((PieceLocator) players[i]).pieces.clear();
            SeatLayout seat = seats.getSeat(i);
            ((PieceLocator) players[i]).pieces.setSpacingFactor(seat.getSpacing());
        }
        tablePack3.clear();
        // Textures are loaded here if loadAssets has not done so yet.
        if (dominoTexture == null) loadDominoTextures();

        numEndMove = 0;

        // Order matters: the actors must exist before the bank is filled, the bank must be full
        // before shuffleBank runs, and dealDominoes takes tiles from the end of the shuffled bank.
        layoutTableDominoes();
        layoutBankDominoes();

        numTakes = new int[numPlayers];
        shuffleBank();
        dealDominoes();

        game.playSoundPath(dealSound);

        resetTurnTimer();
        restarting = false;
    }

    /**
     * Scales the bank count label and anchors its right edge 150 scaled units left of
     * getMaxHeight(), just below the top of the view.
     */
    void layoutBankLabel() {
        if (bankLabel == null) return;
        bankLabel.setFontScale(game.getScaleFactor() * 0.7f);
        bankLabel.setPosition(getMaxHeight() - game.getScaleFactor() * 150, game.getViewHeight() - bankLabel.getHeight() * 0.6f, Align.right);
    }

    /**
     * Rule settings are normalised before onLoadStart, so the stored copy already holds the
     * adjusted values.
     */
    @Override
    void resetGame() {
        if (gameResultPanel != null) gameResultPanel.remove();
        if (popupActor != null) popupActor.remove();

        sentMessages.clear();
        startTime = System.currentTimeMillis();
        waitChangeToTrump = 0;

        newRound = true;
        // The Random is seeded once per screen: clients use the host's startTime3 and everyone
        // else uses their own startTime. In demo mode it stays null here, and shuffleBank later
        // seeds it from startTime3.
        if (random == null && !demoMode) {
            dealer = 0;
            random = new Random(game.networkClient != null ? startTime3 : startTime);
        }
        // A dominoOne66 of 0 or 10 is replaced by 12, the plain pip sum of 6:6, so a lone 6:6 then
        // scores like any other tile in countPlayerPoints.
        if (game.settings.dominoAgreed.dominoOne66 == 10 || game.settings.dominoAgreed.dominoOne66 == 0)
            game.settings.dominoAgreed.dominoOne66 = 12;
        // Multiple-of-five scoring turns off penalty mode and every bonus, and sets the lone-6:6
        // value back to the plain sum.
        if (game.settings.dominoAgreed.dominoPointsFor5) {
            game.settings.dominoAgreed.dominoShtrafPoints = false;
            //disable all points getting
            game.settings.dominoAgreed.dominoOneEmptyEmpty = 0;
            game.settings.dominoAgreed.dominoOne66 = 12;
            game.settings.dominoAgreed.dominoWin00 = 0;
            game.settings.dominoAgreed.dominoWin66 = 0;
        } else createCardStack();
        // Penalty mode pays nothing for going out, and with more than two seats and no pairs it
        // also drops the 0:0 and 6:6 finish bonuses. Outside penalty mode the full-fish team rule
        // is off.
        if (game.settings.dominoAgreed.dominoShtrafPoints) {
            game.settings.dominoAgreed.dominoPointsQuit = 0;
            if (numPlayers > 2 && !pairMode) {//points not earned for win 0:0 or 6:6 in 4 player mode
                game.settings.dominoAgreed.dominoWin00 = 0;
                game.settings.dominoAgreed.dominoWin66 = 0;
            }
        } else {
            game.settings.dominoAgreed.domino2x2FullFish = false;
        }
        // A krest on the first double turns off the second-double question in onPlayMove.
        if (game.settings.dominoAgreed.dominoFirstDoubleKrest) game.settings.dominoAgreed.dominoTwoDouble = false;
        usesCardDeck = false;
        roundFinished = false;
        playerCanMove = false;

        pendingAction = -1;

        points = new int[numPlayers];
        prevPoints = new int[numPlayers];

        gameOver = false;
        resetTurnTimer();
        paused = false;
        gameRoundStarted = true;

        // onLoadStart points agreedGame at the adjusted settings before the round info and the
        // first round are built.
        onLoadStart();

        createCardStack();
        createRoundInfo();

        resetRound();
        restarting = false;
        game.hideBanner();
        initialize();
    }

    @Override
    void onPlayMove(int move) {
        // Nothing is handled while isLocalTurn() reports true or after the game has ended. A
        // negative move is a request to draw or pass.
        if (isLocalTurn() || gameOver) {
            return;
        }
        // When isSeatVisible() is true, side -1 tells peers that the seat draws or passes.
        if (move < 0) {
            if (isSeatVisible()) {
                cSocketMessage.DominoMoveMessage msg = new cSocketMessage.DominoMoveMessage();
                msg.side = -1;
                sendMessage(msg);
            }
            // Drawing needs dominoNeedTakes and a non-empty bank; with dominoDontTakeLast the last
            // bank tile stays, so a single remaining tile means a pass. Under dominoJustTakeOne, a
            // second request in one turn only shows the pass bubble, does not count toward a
            // blocked round, and the turn moves on.
            boolean can = game.settings.dominoAgreed.dominoNeedTakes;
            if (bankPack.size() < 2 && game.settings.dominoAgreed.dominoDontTakeLast) can = false;
            if (bankPack.size() > 0 && can) {
                if (game.settings.dominoAgreed.dominoJustTakeOne && numTakes[currentPlayer] == 1) {
                    showChatBubble(currentPlayer, passText, 2);
                } else {
                    // A draw returns without changing the seat, so the same seat decides again
                    // with its new tile; for seat 0 the hand is marked again so that the drawn
                    // tile can be played.
                    numTakes[currentPlayer]++;
                    drawForPlayer(currentPlayer);
                    game.playSoundPath(dealShortSound);
                    if (currentPlayer == 0) markPlayableDominoes();
                    return;
                }
            } else {
                // A real pass. When every seat has passed in a row, for example four passes with
                // four seats, the round is blocked: it is scored with no finisher and the
                // resulting scores are sent to peers.
                numEndMove++;
                showChatBubble(currentPlayer, passText, 2);
                if (numEndMove == numPlayers) {
                    fishRound = true;
                    scoreRound(false, -1, -1);
                    cSocketMessage.HoldemCombMessage msg = new cSocketMessage.HoldemCombMessage();
                    msg.combCode = new int[numPlayers];
                    System.arraycopy(points, 0, msg.combCode, 0, numPlayers);
                    sendMessage(msg);
                    return;
                }
            }

            // After a pass or a refused draw the next seat moves; animDelay is set to twice
            // baseDelay if it is still 0.
            setVictoryState(nextSeat(currentPlayer));
            if (animDelay == 0) {
                animDelay = baseDelay * 2;
            }
        } else {
            // A non-negative move means the tile is already on the chain, so a missing board or
            // last tile is only logged and the move is dropped.
            if (board == null) {
                game.logEvent("cardgames", "table == null", "true");
                return;
            }
            if (board.lastTile == null) {
                game.logEvent("cardgames", "table.lastDomino == null", "true");
                return;
            }
            // Only the local seat, after playing a double, may be asked about a second double.
            // pickTurnAction sets `boysPoints`, so bot moves skip the question.
            if (!boysPoints && board.lastTile.suit == board.lastTile.rank && currentPlayer == 0 && game.settings.dominoAgreed.dominoTwoDouble && !game.settings.dominoAgreed.dominoFirstDoubleKrest) {
                // The hand is marked first so that hasPlayableDouble and the dialog see the
                // current fitting tiles; the move stays open while waitDouble is set, and the
                // dialog's buttons finish it.
                markPlayableDominoes();
                if (hasPlayableDouble()) {
                    waitDouble = true;
                    showSecondDoubleQuestion();
                    return;
                }
            }
            // Cleared so that the next local double can trigger the question again.
            boysPoints = false;
            finishMove(false, 0);
        }
    }

    @Override
    void onSeatSurrender(int winPlayer) {
        // In multiple-of-five mode the given seat opens the next round; otherwise
        // findFirstMovePlayer picks the opener from the deal.
        if (game.settings.dominoAgreed.dominoPointsFor5) {
            lastWinRound = winPlayer;
        } else {
            lastWinRound = -1;
        }
    }

    /**
     * Moves the bank's last tile into the seat's hand, face down for every seat except 0, and
     * refreshes the count, using a label prefix picked by the language index from a three-entry
     * array. The bank must not be empty; onPlayMove checks its size before calling.
     */
    void drawForPlayer(int playerID) {
        ((CardImage) bankPack.top()).showBack = playerID > 0;
        ((PieceLocator) players[playerID]).pieces.add((CardImage) bankPack.removeLast());
        bankLabel.setText(new String[]{"Банк: ", "Банк: ", "Bank: "}[game.settings.language] + bankPack.size());
    }

    /**
     * Sets playerCanMove when at least one hand tile fits the chain. Fitting tiles turn white and
     * touchable and get the drag and tap listener. The other tiles are shaded when hints are
     * shown; otherwise they look and respond like fitting tiles but keep their existing listeners.
     */
    void markPlayableDominoes() {
        playerCanMove = false;
        for (int i = 0; i < tableLayout.size(); i++) {
            CardImage dom = (CardImage) tableLayout.get(i);
            if (canPlayDomino(dom, tableLayout)) {
                playerCanMove = true;
                dom.setColor(Color.WHITE);
                dom.setTouchable(Touchable.enabled);
                enableDragging(dom);
            } else if (!CardGame.cardHintVisible) {
                dom.setColor(Color.WHITE);
                dom.setTouchable(Touchable.enabled);
            } else dom.setColor(shadeColor);
        }
    }

    /**
     * Deals from the end of the bank, starting at the dealer and wrapping round: 7 tiles each, or
     * 5 each with more than two seats unless dominoDealSeven is set. Four seats with 5 tiles use
     * 20 tiles and leave 8 in the bank; two seats leave 14. Every hand except seat 0 is dealt face
     * down.
     */
    void dealDominoes() {
        byte NC = 7;

        if (numPlayers > 2) {
            if (game.settings.dominoAgreed.dominoDealSeven == false) NC = 5;
        }
        int playerID = dealer;
        for (int i = 0; i < numPlayers; i++) {
            for (int j = 0; j < NC; j++) {
                CardImage dom = (CardImage) bankPack.removeLast();
                ((PieceLocator) players[playerID]).pieces.add(dom);
                dom.showBack = playerID > 0;
            }
            playerID++;
            if (playerID >= numPlayers) playerID = 0;
        }
        animDelay = baseDelay * 2;//double speed after deal
        // The turn starts at the opener, taken from lastWinRound if it is set and otherwise found
        // in the dealt hands.
        this.setVictoryState(findFirstMovePlayer());

        startGameRound = true;
        bankLabel.setText(new String[]{"Банк: ", "Банк: ", "Bank: "}[game.settings.language] + bankPack.size());
        layoutBankLabel();

        addToLayer(bankLabel, LayerSlot.DOWN);
    }

    /** Two seats sit at the bottom and top edges (as Terc's), clear of the chain in the middle. */
    @Override
    protected BaseController createBaseAnimation() {
        return getPlayerCount() == 2 ? new LayoutSimplePair() : new BaseController();
    }

    /**
     * A pending second-double question is dismissed as "no" and the move finished, returning 0.
     * `boysPoints` tells onPlayMove this move came from a bot.
     */
    @Override
    int pickTurnAction() {
        if (secondDoubleDialog != null && this.waitDouble) {
            secondDoubleDialog.remove();
            waitDouble = false;
            finishMove(false, 0);
            return 0;
        }
        // A fresh strategy over the local hand picks the move, and boysPoints marks it as a bot
        // move so that onPlayMove skips the second-double question.
        FirstFitTileStrategy fcs = new FirstFitTileStrategy(tableLayout, this);
        boysPoints = true;
        return fcs.chooseMove();
    }

    @Override
    void updateTable(float delta) {
        // The delay only counts down on turns where isLocalTurn() is true; any other turn sets it
        // to 0 at once.
        if (autoMoveDelay > 0) {
            if (!isLocalTurn()) {
                autoMoveDelay = 0;
                return;
            }
            autoMoveDelay -= delta;
        }
    }

    /**
     * Scans the local hand from the end for a double that fits the chain; the dialog's "yes"
     * button scans in the same order, so it plays the tile found here.
     */
    boolean hasPlayableDouble() {
        for (int i = tableLayout.size() - 1; i >= 0; i--) {
            CardImage dom = (CardImage) tableLayout.get(i);
            if (dom.suit != dom.rank) continue;
            if (canPlayDomino(dom, tableLayout)) return true;
        }
        return false;
    }

    //determines next player after deal
    int findFirstMovePlayer() {
        // A stored opener (lastWinRound >= 0) is used as it is.
        if (lastWinRound >= 0) return lastWinRound;
        // The first search looks for the lowest double from 1:1 (or 0:0 if
        // dominoFirstMoveEmptyEmpty) up to 6:6; with dominoFirstMoveSmall off it runs from 6:6
        // down to 1:1 or 0:0.
        int last = 1;
        if (game.settings.dominoAgreed.dominoFirstMoveEmptyEmpty) last = 0;
        int last2 = 6;
        int step = 1;
        if (!game.settings.dominoAgreed.dominoFirstMoveSmall) {
            last2 = last;
            last = 6;
            step = -1;
        }
        // Multiplying by step lets one loop count either way. With step -1, last 6 and last2 1, j
        // runs from 6 to 1, because -j <= -1 first fails at j = 0. Seats are searched from the
        // dealer on, and each double exists only once, so whoever holds the first double found is
        // the opener.
        for (int j = last; j * step <= last2 * step; j += step) {
            int playerID = dealer;
            for (int i = 0; i < numPlayers; i++) {
                for (int k = 0; k < ((PieceLocator) players[playerID]).pieces.size(); k++) {
                    CardImage dom = (CardImage) ((PieceLocator) players[playerID]).pieces.get(k);
                    if (dom.suit == j && dom.rank == j) return playerID;
                }
                playerID++;
                if (playerID >= numPlayers) playerID = 0;
            }
        }
        // When no searched double is in any hand, the opener holds the tile with the smallest pip
        // sum (or the largest), skipping 0:0 unless dominoFirstMoveEmptyEmpty. The strict
        // comparison keeps the first seat from the dealer on a tie, and 0 is returned if no tile
        // qualifies.
        int minOrMax;
        int index = 0;
        if (game.settings.dominoAgreed.dominoFirstMoveSmall) {
            minOrMax = 20;
        } else {
            minOrMax = -1;
        }

        int playerID = dealer;
        for (int i = 0; i < numPlayers; i++) {
            for (int k = 0; k < ((PieceLocator) players[playerID]).pieces.size(); k++) {
                CardImage dom = (CardImage) ((PieceLocator) players[playerID]).pieces.get(k);
                int dd = dom.suit + dom.rank;
                if (dd > 0 || game.settings.dominoAgreed.dominoFirstMoveEmptyEmpty) {
                    if (game.settings.dominoAgreed.dominoFirstMoveSmall) {
                        if (dd < minOrMax) {
                            minOrMax = dd;
                            index = playerID;
                        }
                    } else {
                        if (dd > minOrMax) {
                            minOrMax = dd;
                            index = playerID;
                        }
                    }
                }
            }
            playerID++;
            if (playerID >= numPlayers) playerID = 0;
        }
        return index;
    }

    /**
     * Remaining pips in a hand, or 0 when ignorePoints marks the seat. A hand of only 0:0 is worth
     * dominoOneEmptyEmpty, and a hand of only 6:6 is worth dominoOne66. Both checks need a single
     * tile, so larger hands always add plain sums. For example, with dominoOne66 at 25, a lone 6:6
     * counts 25 instead of 12.
     */
    int countPlayerPoints(int playerID) {
        if (ignorePoints[playerID]) return 0;
        int sum = 0;
        for (int j = 0; j < ((PieceLocator) players[playerID]).pieces.size(); j++) {
            CardImage dom = (CardImage) ((PieceLocator) players[playerID]).pieces.get(j);
            sum += dom.suit + dom.rank;
            if (sum == 0 && ((PieceLocator) players[playerID]).pieces.size() == 1) {
                return game.settings.dominoAgreed.dominoOneEmptyEmpty;
            }
            if (sum == 12 && ((PieceLocator) players[playerID]).pieces.size() == 1) {
                return game.settings.dominoAgreed.dominoOne66;
            }
        }

        return sum;
    }

    /**
     * Creates both labels once; the points label uses font, which loadAssets creates before
     * calling here.
     */
    void createBankLabels() {
        if (bankLabel != null) return;
        bankLabel = new ShadowLabel(game.smallFont, "32");
        layoutBankLabel();

        pointsLabel = new ShadowLabel(font, "5");
        pointsLabel.setFontScale(game.getScaleFactor() * 2f);
        pointsLabel.setPosition(game.getHalfViewWidth(), game.getHalfViewHeight(), Align.center);
    }

    /**
     * The back is a 123 x 240 region. The tile sheet is cut into 7 columns 137 wide and 4 rows 253
     * high, each region inset by one pixel and one pixel smaller. n = 4 * column + row, so region
     * 5 starts at (138, 254).
     */
    void loadDominoTextures() {
        backTexture = getTexture2("universal/dominoBack.png");
        backRegion = new TextureRegion(backTexture, 0, 0, 123, 240);
        dominoTexture = getTexture2("universal/domino.png");

        int n = 0;
        dominoRegions = new TextureRegion[28];
        for (int i = 0; i < 7; i++) {
            for (int j = 0; j < 4; j++) {
                dominoRegions[n] = new TextureRegion(dominoTexture,
                        i * ((int) 137f) + 1, j * ((int) 253f) + 1, ((int) 137f - 1), ((int) 253f - 1));
                n++;
            }
        }
    }

    @Override
    boolean restoreState(Preferences prefs) {
        // Apart from the base state, a negative dealer also means there is no usable save.
        if (!super.restoreState(prefs)) return false;
        if (dealer < 0) return false;
        gameWinPoints = game.settings.dominoAgreed.dominoPoints;

        // The actors and a full bank are rebuilt first, because loadPack finds saved tiles among
        // the existing actors.
        layoutTableDominoes();
        layoutBankDominoes();

        // Hands are read first, then the bank, then the chain; any missing or unmatched pack
        // aborts the restore with false.
        for (int i = 0; i < numPlayers; i++) {
            if (!loadPack("playerPack" + i, ((PieceLocator) players[i]).pieces, prefs)) return false;
        }

        if (!loadPack("mainDominoPack", bankPack, prefs)) return false;

        if (!loadPack("table", tablePack3, prefs)) return false;
        // sides is the board's value history written by saveState; it needs one entry per chain
        // tile.
        int[] sides = loadIntArray(prefs, "sides");
        int len = tablePack3.size();
        if (sides.length < len) return false;

        // Replays the chain in saved order through board.playTile with each tile's recorded side,
        // which rebuilds the ends, then lays the chain out.
        for (int i = 0; i < len; i++) {
            CardImage dom = (CardImage) tablePack3.takeAt(0);
            dom.setTouchable(Touchable.disabled);
            //pieces are taken from the front in the saved order
            board.playTile(dom, (byte) sides[i]);
        }
        board.layoutChain(true);
        int[] ini = loadIntArray(prefs, "numbersInRound");
        numbersInRound = ini;
        ini = loadIntArray(prefs, "numTakes");
        numTakes = ini;
        boolean[] bi = loadBooleans(prefs, "ignorePoints");
        ignorePoints = bi;
        // An absent or empty array falls back to no ignored seats.
        if (ignorePoints == null || ignorePoints.length == 0) ignorePoints = new boolean[numPlayers];
        fishRound = prefs.getBoolean("fishRound");
        waitDouble = prefs.getBoolean("waitDouble");
        numEndMove = prefs.getInteger("numEndMove");
        lastPoints = prefs.getInteger("lastPoints");
        lastWinRound = prefs.getInteger("lastWinRound");
        lastMove = prefs.getInteger("lastMove");
        // The bank label is added back only when isLocalTurn() is false.
        if (!isLocalTurn()) {
            bankLabel.setText(new String[]{"Банк: ", "Банк: ", "Bank: "}[game.settings.language] + bankPack.size());
            layoutBankLabel();
            addToLayer(bankLabel, LayerSlot.DOWN);
        }
        // The turn is restored to the same seat, so the numTakes loaded above is kept and seat 0's
        // playable tiles are marked again.
        setVictoryState(currentPlayer);
        return true;
    }

    @Override
    public int getAutoAction() {
        // Reads at most one queued message per call. Returns -1 for a draw or pass and 1 when a
        // tile was placed. Returns 0 for no message, for another message type, or when the tile is
        // not in the current seat's hand.
        Object obj = pollMessage();
        if (obj == null) return 0;
        if (obj.getClass() == cSocketMessage.DominoMoveMessage.class) {
            cSocketMessage.DominoMoveMessage msg = (cSocketMessage.DominoMoveMessage) obj;
            // Records the id of the handled message.
            lastMessageId = msg.id;
            if (msg.side < 0) {
                return -1;//to take
            }
            CardImage dom;
            // Non-negative values name the tile directly, and side says where it goes. Negative
            // values carry a two-double move from finishMove: each double is looked up by its
            // negated value, and both go to side 0.
            if (msg.n1 >= 0 && msg.n2 >= 0) {
                dom = ((PieceLocator) players[currentPlayer]).findPieceAt(msg.n1, msg.n2);
                if (dom == null) {
                    if (currentPlayer != 0) {
                        MessageQueue server = game.messageQueue;
                    }
                    return 0;
                }
                placeDomino(dom, msg.side);
                return 1;
            } else {
                CardImage dom1 = ((PieceLocator) players[currentPlayer]).findPieceAt(-msg.n1, -msg.n1);
                CardImage dom2 = ((PieceLocator) players[currentPlayer]).findPieceAt(-msg.n2, -msg.n2);
                if (dom1 == null || dom2 == null) return 0;
                // numbersInRound gets the first placed double's halves here, before the second
                // double becomes board.lastTile.
                placeDomino(dom1, (byte) 0);
                numbersInRound[dom1.suit]++;
                numbersInRound[dom1.rank]++;
                placeDomino(dom2, (byte) 0);
                return 1;
            }
        } else return 0;
    }

    /**
     * Seat 0 is created first, then the bot seats, then the hand layout.
     */
    void initTable() {
        createPlayers();
        createPlayerPacks();
        layoutDominoes();
    }

    @Override
    public void onAutoTurn() {
        // Client side only: does nothing without a network client and handles at most one message
        // per call.
        if (game.networkClient == null) return;
        Object obj;
        obj = game.networkClient.pollMessage();
        if (obj != null) {
            // Full start from the host: the seed, this client's seat id and the dealer, shifted
            // into local numbering. With 4 seats, deal 0 and id 2, the dealer becomes -2 + 4 = 2.
            if (obj.getClass() == cSocketMessage.StartPartyDominoMessageInternet.class) {
                cSocketMessage.StartPartyDominoMessageInternet msg = (cSocketMessage.StartPartyDominoMessageInternet) obj;
                startTime3 = msg.startTime;
                int id = msg.ID;
                myPlayerIndex = id;
                dealer = msg.deal - id;
                if (dealer < 0) dealer += players.length;

                // Names are rotated the same way so that local seat 0 shows names[id]; id 2 gives
                // names 2, 3, 0, 1.
                for (int i = 0; i < players.length; i++) {
                    playerNames[i] = msg.names[id];
                    id++;
                    if (id >= players.length) id = 0;
                }
                createCardActors();
                resetGame();
            } else if (obj.getClass() == cSocketMessage.StartPartyDominoMessage.class) {
                if (!gameOver && points != null) resetRound();
                else resetGame();
            }
            // The local-network start carries the seed, seat and dealer but no names.
            if (obj.getClass() == cSocketMessage.StartPartyDominoMessageLocal.class) {
                cSocketMessage.StartPartyDominoMessageLocal msg = (cSocketMessage.StartPartyDominoMessageLocal) obj;
                startTime3 = msg.startTime;
                int id = myPlayerIndex = msg.ID;
                dealer = msg.deal - id;
                if (dealer < 0) dealer += players.length;
                resetGame();
            }
        }
    }

    //isRotateMove: two doubles were played in one move, s is the value of the first one
    void finishMove(boolean isRotateMove, int s) {
        // When isSeatVisible() is true the move goes to peers. side is board.selectedValue, and
        // n1, n2 are the tile's values, or for a two-double move the negated values of the second
        // and first double, which getAutoAction recognises by the sign.
        if (isSeatVisible()) {
            cSocketMessage.DominoMoveMessage msg = new cSocketMessage.DominoMoveMessage();
            msg.side = board.selectedValue;
            if (isRotateMove) {
                msg.n1 = (byte) -board.lastTile.suit;
                msg.n2 = (byte) -s;
            } else {
                msg.n1 = board.lastTile.suit;
                msg.n2 = board.lastTile.rank;
            }
            this.sendMessage(msg);
        }
        // Each played half counts toward its pip value, so 3:5 adds one to counts 3 and 5; a
        // two-double move adds two more for the first double s.
        numbersInRound[board.lastTile.suit]++;
        numbersInRound[board.lastTile.rank]++;
        if (isRotateMove) {numbersInRound[s] += 2;}
        lastMove = currentPlayer;

        moveSoundToggle = !moveSoundToggle;
        if (moveSoundToggle) game.playSoundPath(moveSound1);
        else game.playSoundPath(moveSound2);

        // A placed tile breaks any run of passes.
        numEndMove = 0;
        // Multiple-of-five mode scores the open ends at once. If getOpenPips returns 10, then n =
        // 2, 10 == 2 * 5, and 10 points are paid; 7 gives n = 1 and pays nothing, and 0 never
        // pays. In pair mode seats 2 and 3 score into entries 0 and 1.
        if (game.settings.dominoAgreed.dominoPointsFor5) {
            int pips = board.getOpenPips();
            int n = pips / 5;//test for points
            animDelay = 0f;
            if (pips == n * 5 && pips > 0) {
                int playerID = currentPlayer;
                if (pairMode) {
                    if (playerID > 1) playerID -= 2;
                }
                points[playerID] += pips;
                showSeatScore(playerID);

                animDelay = 2f;
                lastPoints = pips;
                showPointsPopup();
                waitChangeToTrump = dontStartMove;
                // In pair mode playerID is a team index of 0 or 1, so the team total adds the
                // partner seat's entry at playerID + 2. Reaching gameWinPoints ends the game here,
                // before the round-end check.
                int pp = points[playerID];
                if(pairMode)pp = pp + points[playerID + 2];
                if(pp >= gameWinPoints){//end of game
                        lastWinRound = currentPlayer;
                        gameOver = true;
                        this.playerWin = playerID;
                        endGame(playerID);
                        if (!demoMode) {
                            clearSavedState();
                        }
                        setVictoryState(0);
                        return;
                }
            }
        }
        // The round continues, and the turn passes on, unless the seat has emptied its hand or
        // board.canCloseScore returns true for the counted values.
        if (((PieceLocator) players[currentPlayer]).pieces.size() == 0 || board.canCloseScore(numbersInRound)) {
            ;//in either case means finish
        } else {
            setVictoryState(nextSeat(currentPlayer));
            if (animDelay == 0) {
                animDelay = baseDelay * 2;
            }
            return;
        }
        // Going out pays dominoPointsQuit. Outside penalty mode, finishing on 0:0 or 6:6 also pays
        // that tile's bonus, and a two-double finish that pairs 6:6 with 0:0 in either order pays
        // both bonuses.
        if (((PieceLocator) players[currentPlayer]).pieces.size() == 0) {//points for going out
            points[currentPlayer] += game.settings.dominoAgreed.dominoPointsQuit;
            if (!game.settings.dominoAgreed.dominoShtrafPoints) {
                if (isRotateMove) {
                    byte r = board.lastTile.suit;
                    if (r == 6 && s == 0) {
                        points[currentPlayer] += game.settings.dominoAgreed.dominoWin00 + game.settings.dominoAgreed.dominoWin66;
                    }
                    if (r == 0 && s == 6) {
                        points[currentPlayer] += game.settings.dominoAgreed.dominoWin66 + game.settings.dominoAgreed.dominoWin00;
                    }
                } else {
                    byte r = board.lastTile.suit;
                    byte h = board.lastTile.rank;
                    if (r == h && r == 0) {
                        points[currentPlayer] += game.settings.dominoAgreed.dominoWin00;
                    }
                    if (r == h && r == 6) {
                        points[currentPlayer] += game.settings.dominoAgreed.dominoWin66;
                    }
                }
            }
        } else {
            // The round ended before anyone went out, so it is scored as blocked with no finisher.
            fishRound = true;
		}
		// However the round ended, the scores are sent to peers after scoring.
		scoreRound(isRotateMove, s, (fishRound)?-1:currentPlayer);
		cSocketMessage.HoldemCombMessage msg = new cSocketMessage.HoldemCombMessage();
		msg.combCode = new int[numPlayers];
		System.arraycopy(points, 0, msg.combCode, 0, numPlayers);
		this.sendMessage(msg);
	}

	/**
	 * Ends a round. Pair mode goes to scoreRoundPaired. Penalty mode adds each seat's leftover
	 * pips to its score. Otherwise the lowest hand wins the other seats' pips. Afterwards the bot
	 * hands are revealed and each seat's gain is shown. Nothing happens while isLocalTurn() is
	 * true or after the game has ended.
	 */
	void scoreRound(boolean isRotateMove, int s, int finishPlayer) {
		if (isLocalTurn() || gameOver) return;
		if (pairMode) {
			scoreRoundPaired(isRotateMove, s, finishPlayer);
			return;
		} else if (game.settings.dominoAgreed.dominoShtrafPoints == true) {//STRAF mode
			lastWinRound = lastMove;
			// Every seat's leftover pips are added as a penalty, and the last mover opens the next
			// round.
			for (int i = 0; i < numPlayers; i++) points[i] += countPlayerPoints(i);

			// With two seats, the finisher's opponent also takes the 0:0 and 6:6 bonuses as a
			// penalty; the two-double case needs both bonus values above zero.
			if (numPlayers == 2 && finishPlayer >= 0) {
				int otherPlayer = (finishPlayer == 0)?1:0;
				if (isRotateMove) {
					if (game.settings.dominoAgreed.dominoWin66 > 0 && game.settings.dominoAgreed.dominoWin00 > 0) {
						byte r = board.lastTile.suit;
						if ((r == 6 && s == 0) || (r == 0 && s == 6)) {
							points[otherPlayer] += game.settings.dominoAgreed.dominoWin66 + game.settings.dominoAgreed.dominoWin00;
						}
					}
				} else {
					byte r = board.lastTile.suit;
					byte h = board.lastTile.rank;
					if (r == h && r == 0) {
						points[otherPlayer] += game.settings.dominoAgreed.dominoWin00;
					}
					if (r == h && r == 6) {
						points[otherPlayer] += game.settings.dominoAgreed.dominoWin66;
					}
				}
			}
			// Example with a limit of 100: scores 110 and 120 end the game, since 120 is the
			// single highest, while 110 and 110 give sameCount2 = 2 and play continues.
			int sameCount2 = 0;
			int maxScore2 = 0;
			int maxPlayer2 = 0;
			for (int i = 0; i < numPlayers; i++) {//the game ends only when a single player has the highest score over the limit
				if (points[i] > gameWinPoints) {
					if ((points[i] == maxScore2) || (maxScore2 == 0)) {
						sameCount2++;
						if (maxScore2 == 0) maxPlayer2 = i;
						maxScore2 = points[i];
					} else if (points[i] > maxScore2) {
						maxScore2 = points[i];
						sameCount2 = 1;
						maxPlayer2 = i;
					}
				}
			}
			if (sameCount2 == 1) {
				gameOver = true;
				// The winner is the player holding the lowest penalty.
				playerWin = 0;
				for (int i = 1; i < numPlayers; i++) if (points[i] < points[playerWin]) playerWin = i;
				endGame(playerWin);
				lastWinRound = playerWin;
				if (!demoMode) {
					clearSavedState();
				}
				setVictoryState(0);
			}
		} else {//count points of winners
			// The winner has the fewest pips. A tie on pips goes to the seat with fewer tiles, and
			// a tie on both sets dominos so that every seat with the minimum shares the award.
			// sameCount stays true only if all seats tie on both, and then nobody scores.
			int minScore = countPlayerPoints(0);
			int minPlayer = 0;
			boolean sameCount = true;
			boolean dominos = false;
			for (int i = 1; i < numPlayers; i++) {
				int ii = countPlayerPoints(i);
				if (ii < minScore) {
					sameCount = false;
					minScore = ii;
					minPlayer = i;
					dominos = false;
				} else if (ii > minScore) {
					sameCount = false;
				} else if (((PieceLocator) players[i]).pieces.size() < ((PieceLocator) players[minPlayer]).pieces.size()) {
					sameCount = false;
					minPlayer = i;
					dominos = false;
				} else if (((PieceLocator) players[i]).pieces.size() == ((PieceLocator) players[minPlayer]).pieces.size()) {
					dominos = true;
				} else {
					sameCount = false;
				}
			}
			// The award is the other seats' pips minus the winner's own. For leftovers of 4, 10
			// and 15 the winner gets 25 - 4 = 21, or ((21 + 2) / 5) * 5 = 20 in multiple-of-five
			// mode, which rounds to the nearest 5.
			int mm = 0;
			if (dominos) {
				for (int i = 0; i < numPlayers; i++) {
					int ii = countPlayerPoints(i);
					if (ii != minScore) mm += ii;
				}
			} else {
				for (int i = 0; i < numPlayers; i++) {
					int ii = countPlayerPoints(i);
					if (i == minPlayer) continue;
					mm += ii;
				}
			}
			mm -= minScore;// mm now remaining score
			lastWinRound = lastMove;
			if (game.settings.dominoAgreed.dominoPointsFor5) {// not shtraf mode, rounded to multiples of five
				if (!sameCount) {
					if (dominos) {
						for (int i = 0; i < numPlayers; i++) {
							if (countPlayerPoints(i) == minScore) {
								points[i] += ((mm + 2) / 5) * 5;
							}
						}
					} else {
						points[minPlayer] += ((mm + 2) / 5) * 5;
					}
				}
			} else {// not shtraf mode, 5 mode not active
				if (!sameCount) {
					if (dominos) {
						for (int i = 0; i < numPlayers; i++) {
							if (countPlayerPoints(i) == minScore) {
								points[i] += mm;
							}
						}
					} else {
						points[minPlayer] += mm;
					}
				}
			}
			// Internet games report the winner's total as 10000 plus the points.
			if (game.settings.internetGame) {
				cSocketMessage.cMessageOK msg3 = new cSocketMessage.cMessageOK();
				msg3.id = 10000 + points[minPlayer];
				if (game.networkClient != null) game.networkClient.sendMessage(msg3);
			}
			// Reaching the target ends the game, with minPlayer as both winner and opener.
			if (points[minPlayer] >= gameWinPoints) {
				gameOver = true;
				playerWin = minPlayer;
				endGame(playerWin);
				lastWinRound = playerWin;

				if (!demoMode) {
					clearSavedState();
				}
				setVictoryState(0);
			}
		}
		// Chain tiles lose their handlers. Then each bot seat's tiles turn face up, move half a
		// tile height along the seat direction and come to the front.
		setTablePickable(true);
		for (int i = 1; i < numPlayers; i++) {
			PieceLocator dp = (PieceLocator) players[i];
			int size = dp.pieces.size();
			for (int j = 0; j < size; j++) {
				CardImage dom = (CardImage) dp.pieces.get(j);
				dom.showBack = false;
				SeatLayout seat = seats.getSeat(i);
				dom.addAction(Actions.moveBy(seat.direction.x * super.cardSize.height * 0.5f * game.getScaleFactor(), seat.direction.y * super.cardSize.height * 0.5f * game.getScaleFactor()));
				dom.toFront();
			}
		}
		// Each seat's round gain is its new score minus the prevPoints saved in resetRound.
		for (int i = 0; i < numPlayers; i++) {
			currentRoundPointsNum[i] = points[i] - prevPoints[i];
			currentRoundPointsStr[i] = "" + currentRoundPointsNum[i];
			showSeatScore(i);
		}
		// Three seconds for updateTable to count down before the next step.
		autoMoveDelay = 3f;
		this.finishRoundSetup();
		if (!gameOver) lastMessageTime = System.currentTimeMillis();
	}

	/**
	 * Four seats play in two teams: seats 0 and 2 score into points[0], seats 1 and 3 into
	 * points[1]. Each of the three modes (penalty with full fish, penalty, and plain) updates the
	 * team totals, checks for a game end and sets the opener. Afterwards the hands are revealed
	 * and each team's gain and total are sent.
	 */
	void scoreRoundPaired(boolean isRotateMove, int s, int finishPlayer) {
        if (game.settings.dominoAgreed.dominoShtrafPoints) {
            if (fishRound && game.settings.dominoAgreed.domino2x2FullFish) {// paired fish rounds, points to teams not individuals
				int sc1 = countPlayerPoints(0) + countPlayerPoints(2);
				int sc2 = countPlayerPoints(1) + countPlayerPoints(3);
				// On a full fish the team with more pips takes both teams' pips, so 8 against 21
				// puts 29 on team 1; equal totals each keep their own.
				if(sc1 < sc2){
					points[1] += sc1 + sc2;
				}
				else if(sc2 < sc1){
					points[0] += sc1 + sc2;
				}
				else {
					points[0] += sc1; points[1] += sc2;
				}
				// The team opposite the finishing seat takes the 0:0 and 6:6 bonuses as a penalty,
				// as in scoreRound.
				if(finishPlayer >= 0){
					int otherTeam = (finishPlayer == 0 || finishPlayer == 2)?1:0;
					if(isRotateMove){
						if (game.settings.dominoAgreed.dominoWin66 > 0 && game.settings.dominoAgreed.dominoWin00 > 0) {
							byte r = board.lastTile.suit;
							if ((r == 6 && s == 0) || (r == 0 && s == 6)) {
								points[otherTeam] += game.settings.dominoAgreed.dominoWin66 + game.settings.dominoAgreed.dominoWin00;
							}
						}
					}
					else{
						byte r = board.lastTile.suit;
						byte h = board.lastTile.rank;
						if (r == h && r == 0) {
							points[otherTeam] += game.settings.dominoAgreed.dominoWin00;
						}
						if (r == h && r == 6) {
							points[otherTeam] += game.settings.dominoAgreed.dominoWin66;
						}			
					}
				}
				int sameCount2 = 0;
				int maxScore2 = 0;
				int maxPlayer2 = 0;
				for (int i = 0; i < 2; i++) {//the game ends only when a single team has the highest score over the limit
					if (points[i] > gameWinPoints) {
						if ((points[i] == maxScore2) || (maxScore2 == 0)) {
							sameCount2++;
							if (maxScore2 == 0) maxPlayer2 = i;
							maxScore2 = points[i];
						} else if (points[i] > maxScore2) {
							maxScore2 = points[i];
							sameCount2 = 1;
							maxPlayer2 = i;
						}
					}
				}
				lastWinRound = lastMove;
				if (sameCount2 == 1) {
					gameOver = true;
					// The team over the limit loses, so the winner is the other team.
					if (maxPlayer2 != 0) playerWin = 0;
					else playerWin = 1;
					endGame(playerWin);
					// The opener is the first seat of the winning team met from lastMove onward;
					// lastMove 3 with team 0 winning gives seat 0.
					if (playerWin == 0) {
						int ii = lastMove;
						for (int i = 0; i < 4; i++) {
							if ((ii == 0) || (ii == 2)) {
								lastWinRound = ii;
								break;
							}
							ii++;
							if (ii >= 4) ii = 0;
						}
					} else {
						int ii = lastMove;
						for (int i = 0; i < 4; i++) {
							if ((ii == 1) || (ii == 3)) {
								lastWinRound = ii;
								break;
							}
							ii++;
							if (ii >= 4) ii = 0;
						}
					}
					if (!demoMode) {
						clearSavedState();
					}
					setVictoryState(0);
				}
			}
			else {
				// A seat that went out makes its partner's leftovers count as 0, so the finishing
				// team takes no penalty.
				if (((PieceLocator) players[0]).pieces.size() == 0) ignorePoints[2] = true;
				if (((PieceLocator) players[1]).pieces.size() == 0) ignorePoints[3] = true;
				if (((PieceLocator) players[2]).pieces.size() == 0) ignorePoints[0] = true;
				if (((PieceLocator) players[3]).pieces.size() == 0) ignorePoints[1] = true;

				// Each team's penalty is the sum of both its seats.
				for (int i = 0; i < 2; i++) {
					points[i] += countPlayerPoints(i);
					points[i] += countPlayerPoints(i + 2);
				}
				if(finishPlayer >= 0){
					int otherTeam = (finishPlayer == 0 || finishPlayer == 2)?1:0;
					if(isRotateMove){
						if (game.settings.dominoAgreed.dominoWin66 > 0 && game.settings.dominoAgreed.dominoWin00 > 0) {
							byte r = board.lastTile.suit;
							if ((r == 6 && s == 0) || (r == 0 && s == 6)) {
								points[otherTeam] += game.settings.dominoAgreed.dominoWin66 + game.settings.dominoAgreed.dominoWin00;
							}
						}
					}
					else{
						byte r = board.lastTile.suit;
						byte h = board.lastTile.rank;
						if (r == h && r == 0) {
							points[otherTeam] += game.settings.dominoAgreed.dominoWin00;
						}
						if (r == h && r == 6) {
							points[otherTeam] += game.settings.dominoAgreed.dominoWin66;
						}			
					}
				}					
				int sameCount2 = 0;
				int maxScore2 = 0;
				int maxPlayer2 = 0;
				for (int i = 0; i < 2; i++) {//the game ends only when a single team has the highest score over the limit
					if (points[i] > gameWinPoints) {
						if ((points[i] == maxScore2) || (maxScore2 == 0)) {
							sameCount2++;
							if (maxScore2 == 0) maxPlayer2 = i;
							maxScore2 = points[i];
						} else if (points[i] > maxScore2) {
							maxScore2 = points[i];
							sameCount2 = 1;
							maxPlayer2 = i;
						}
					}
				}
				lastWinRound = lastMove;
				if (sameCount2 == 1) {
					gameOver = true;
					if (maxPlayer2 != 0) playerWin = 0;
					else playerWin = 1;
					endGame(playerWin);
					if (playerWin == 0) {
						int ii = lastMove;
						for (int i = 0; i < 4; i++) {
							if ((ii == 0) || (ii == 2)) {
								lastWinRound = ii;
								break;
							}
							ii++;
							if (ii >= 4) ii = 0;
						}
					} else {
						int ii = lastMove;
						for (int i = 0; i < 4; i++) {
							if ((ii == 1) || (ii == 3)) {
								lastWinRound = ii;
								break;
							}
							ii++;
							if (ii >= 4) ii = 0;
						}
					}
					if (!demoMode) {
						clearSavedState();
					}
					setVictoryState(0);
				}
			}
        } else {
            // Same partner rule as in penalty mode, applied before the team totals are taken.
            if (((PieceLocator) players[0]).pieces.size() == 0) ignorePoints[2] = true;
            if (((PieceLocator) players[1]).pieces.size() == 0) ignorePoints[3] = true;
            if (((PieceLocator) players[2]).pieces.size() == 0) ignorePoints[0] = true;
            if (((PieceLocator) players[3]).pieces.size() == 0) ignorePoints[1] = true;

            int sc1 = countPlayerPoints(0) + countPlayerPoints(2);
            int sc2 = countPlayerPoints(1) + countPlayerPoints(3);
            // Reset right after the totals so that later countPlayerPoints calls count every seat.
            ignorePoints = new boolean[4];

            lastWinRound = -1;
            int sameCount;
            int mm1;
            // The lower team gains the difference: 8 against 21 gives team 0 13 points, or ((13 +
            // 2) / 5) * 5 = 15 in multiple-of-five mode, and equal totals give nothing. The seat
            // search only sets lastWinRound >= 0 as a sign that a team scored.
            if (sc1 < sc2) {
                int ii = lastMove;
                for (int i = 0; i < 4; i++) {
                    if ((ii == 0) || (ii == 2)) {
                        lastWinRound = ii;
                        break;
                    }
                    ii++;
                    if (ii >= 4) ii = 0;
                }
                mm1 = 0;
                sameCount = sc2 - sc1;
            } else if (sc1 > sc2) {
                int ii = lastMove;
                for (int i = 0; i < 4; i++) {
                    if ((ii == 1) || (ii == 3)) {
                        lastWinRound = ii;
                        break;
                    }
                    ii++;
                    if (ii >= 4) ii = 0;
                }
                mm1 = 1;
                sameCount = sc1 - sc2;
            } else {
                mm1 = 0;
                sameCount = 0;
            }
            if (lastWinRound >= 0) {
                if (game.settings.dominoAgreed.dominoPointsFor5) {
                    points[mm1] += ((sameCount + 2) / 5) * 5;
                } else {
                    points[mm1] += sameCount;
                }
            }
            // The last mover opens the next round unless the game ends below.
            lastWinRound = lastMove;
            // mm1 is the scoring team (0 on a tie), and only its total is checked against the
            // target.
            if (points[mm1] >= gameWinPoints) {
                gameOver = true;
                playerWin = mm1;
                endGame(playerWin);
                if (playerWin == 0) {
					int ii = lastMove;
					for (int i = 0; i < 4; i++) {
                        if ((ii == 0) || (ii == 2)) {
                            lastWinRound = ii;
                            break;
                        }
                        ii++;
                        if (ii >= 4) ii = 0;
					}
				} else {
					int ii = lastMove;
					for (int i = 0; i < 4; i++) {
                        if ((ii == 1) || (ii == 3)) {
                            lastWinRound = ii;
                            break;
                        }
                        ii++;
                        if (ii >= 4) ii = 0;
					}
				}
                if (!demoMode) {
                    clearSavedState();
                }
                setVictoryState(0);
            }
        }
        // Bot hands are revealed as in scoreRound.
        for (int i = 1; i < numPlayers; i++) {
            PieceLocator dp = (PieceLocator) players[i];
            int size = dp.pieces.size();
            for (int j = 0; j < size; j++) {
                CardImage dom = (CardImage) dp.pieces.get(j);
                dom.showBack = false;
                SeatLayout seat = seats.getSeat(i);
                dom.addAction(Actions.moveBy(seat.direction.x * super.cardSize.height * 0.5f * game.getScaleFactor(), seat.direction.y * super.cardSize.height * 0.5f * game.getScaleFactor()));
                dom.toFront();
            }
        }
        // A team's gain combines both partner seats' deltas, and each team's total is sent.
        for (int i = 0; i < 2; i++) {
            currentRoundPointsNum[i] = (points[i] - prevPoints[i]) + (points[i + 2] - prevPoints[i + 2]);
            currentRoundPointsStr[i] = "" + currentRoundPointsNum[i];
            sendSeatPoints(i, points[i] + points[i + 2]);
        }
        finishRoundSetup();
        autoMoveDelay = 3f;
        if (!gameOver) lastMessageTime = System.currentTimeMillis();
    }

    @Override
    public void dispose() {
        // The base screen is disposed first, then the chain and the staging pack are dropped.
        super.dispose();
        board = null;
        tablePack3 = null;
    }

    /**
     * Fisher-Yates shuffle: position i swaps with a random index in [i, size). The same seed and
     * the same starting order give the same deal, so peers seeded alike deal alike. Seeds from
     * startTime3 if no Random exists yet.
     */
    void shuffleBank() {
        if (random == null) random = new Random(startTime3);
        for (int i = 0; i < bankPack.size(); i++) {
            int r = random.nextInt(bankPack.size() - i) + i;
            bankPack.swap(i, r);
        }
    }

    /**
     * Replaces every listener with a single DominoTouchListener, which handles drag, single tap
     * and two-step play.
     */
    protected void enableDragging(CardImage dom) {
        dom.clearListeners();
        dom.addListener(new DominoTouchListener(this, dom));
    }

    @Override
    void setVictoryState(int newPlayer) {
        // All hand tiles are shaded and stripped first, and only seat 0 then gets its fitting
        // tiles back. numTakes is kept when the same seat continues, so the one-draw limit holds
        // across repeated draws.
        setHandsPickable(true);
        if (newPlayer == 0) markPlayableDominoes();
        if (newPlayer != currentPlayer) numTakes = new int[numPlayers];
        super.setVictoryState(newPlayer);
        // currentPlayer is set after the base call, so super.setVictoryState still sees the
        // previous seat.
        currentPlayer = newPlayer;
    }

    /**
     * Shows the tile face up and inert, then adds it at side; the caller removes it from its hand.
     */
    public void placeDomino(CardImage dom, byte side) {
        dom.showBack = false;
        dom.setColor(Color.WHITE);
        dom.setTouchable(Touchable.disabled);
        board.playTile(dom, side);
    }

    /**
     * The hand is passed to the board check along with the tile.
     */
    boolean canPlayDomino(CardImage dom, CardFanLayout tablePack) {
        return board.canPlayTile(dom, tablePack);
    }

    @Override
    protected Image createTableImage() {
        return createInfoButton("Domino");
    }

    /**
     * Bot seats get a first-fit strategy over their own pack.
     */
    protected MoveStrategy createPlayerView(CardFanLayout receivedCards) {
        return new FirstFitTileStrategy(receivedCards, this);
    }

    protected StackGroup createTableLayout() {
        return newTableLayout();
    }

    @Override
    void saveState(Preferences prefs) {
        // Keys and order mirror restoreState: seat hands, bank, the chain as a pack plus its side
        // history, then the round counters and flags.
        super.saveState(prefs);
        for (int i = 0; i < numPlayers; i++) {
            savePack("playerPack" + i, ((PieceLocator) players[i]).pieces, prefs);
        }

        savePack("mainDominoPack", bankPack, prefs);
        savePack("table", board, prefs);
        saveIntArray(prefs, "sides", board.getValueHistory());
        saveIntArray(prefs, "numbersInRound", numbersInRound);
        saveIntArray(prefs, "numTakes", numTakes);

        saveBooleanArray(prefs, "ignorePoints", ignorePoints);

        prefs.putBoolean("fishRound", fishRound);
        prefs.putBoolean("waitDouble", waitDouble);
        prefs.putInteger("numEndMove", numEndMove);
        prefs.putInteger("lastPoints", lastPoints);
        prefs.putInteger("lastWinRound", lastWinRound);
        prefs.putInteger("lastMove", lastMove);
    }

    protected StackGroup newTableLayout() {
        return new StackGroup();
    }

    @Override
    public BaseRenderer createRenderer(CarState carState) {
        return new DominoRenderer(game, carState);
    }

    @Override
    public void resize(int w, int h) {
        // After the base resize, the chain, hands and bank label are laid out again; the chain
        // only once board exists.
        super.resize(w, h);
        if (board != null) {
            layoutBoard();
        }
        layoutDominoes();
        layoutBankLabel();
    }

    @Override
    void createRoundInfo() {
        super.createRoundInfo();
        // The round info subtitle shows the target score.
        roundInfoTable.setSubtitle(String.valueOf(gameWinPoints));
    }

    @Override
    public void show() {
        super.show();
        pointsLabels = new String[]{"Очки:", "Очки:", "Points:"};
        // Penalty mode labels the scores as penalties.
        if (game.settings.dominoAgreed.dominoShtrafPoints) {
            pointsLabels = new String[]{"Штраф:", "Штраф:", "Penalty:"};
        }
    }

    @Override
    void initState() {
        int n = game.settings.dominoAgreed.players;
        // More than four players means four seats in two teams; a setting of 5 gives numPlayers 4
        // with pairMode on.
        if (n > 4) {
            numPlayers = 4;
            pairMode = true;
        } else {
            numPlayers = n;
            pairMode = false;
        }
    }

    @Override
    public void loadExtraAssets() {
        super.loadExtraAssets();
        loadTexture("universal/dominoBack.png");
        loadTexture("universal/domino.png");
    }

    @Override
    protected CarState createCardState() {
        return new DominoCarState(game);
    }

    @Override
    public void loadAssets() {
        super.loadAssets();
        font = createFont("fonts/gothicRound.fnt", 1, 1, Color.WHITE);
        dealSound = "sounds/dominoDeal.mp3";
        dealShortSound = "sounds/dominoDealShort.mp3";
        moveSound1 = "sounds/dominoMove1.mp3";
        moveSound2 = "sounds/dominoMove2.mp3";
        loadDominoTextures();
        // The labels are created after the font they use.
        createBankLabels();
    }

    @Override
    void onLoadStart() {
        // agreedGame now refers to the same object the screen reads from settings.
        agreedGame = game.settings.dominoAgreed;
    }

    /**
     * true shades every hand tile and removes its listeners; false only removes the listeners.
     */
    protected void setHandsPickable(boolean state) {
        if (tableLayout != null) {
            for (int i = 0; i < tableLayout.size(); i++) {
                setDominoHighlight((CardImage) tableLayout.get(i), state);
            }
        }
    }
}
