/*
 * Runs the shared table logic of a solitaire screen: it builds columns, home piles, free cells and
 * a main pack from layouts that subclasses supply, places them, and turns touches on playable
 * cards into drags that commitMove applies to the piles. Each move between piles is kept as a
 * MoveRecord, which undoMove replays backwards and which also drives the score. computeHints
 * collects suggested moves, and updateHintAnimation plays them as translucent copies. allStacks
 * gives every pile an index, and saveState and restoreState use it to store the move history and
 * the piles in Preferences. restoreState therefore has to build the whole board before it reads
 * the history back.
 */
package game.board;

import app.ui.dialog.QuitSurrenderDialog;

import app.ui.board.ScaleData;
import app.ui.board.SlotData;
import app.ui.board.StatsPanel;

import app.cards.ShadowLabel;
import app.cards.TextActor;

import app.domino.board.FanLayout;

import app.cardhand.CardImage;
import app.cardhand.CardSelectionHand;

import app.ui.button.BlueNinePatchButton;
import app.ui.button.IconTextButton;
import app.ui.button.PressFeedbackImageButton;

import app.game.TimeFormat;

import app.stats.DetailedStats;

import app.screens.StatisticsScreen;

import geometry.Bounds;
import carousel.CarState;

import app.minelor.CardGameScreen2.LayerSlot;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses supply the pile layouts, the button positions and the stacking rule canStackRun.
 * Throughout this class a card whose faceUp flag is set is treated as covered: it gets no drag
 * listener, the hints skip it, and commitMove turns it up by clearing the flag.
 */
public abstract class BaseGame2 extends CardGameScreen {
    TextActor winTitleLabel;
    TextActor lostLabel;
    TextActor winnerLabel;
    TextActor resultLabel;
    /**
     * The quit/surrender dialog built by showReplayDialog; any earlier one is removed from the
     * stage before a new one is made.
     */
    private QuitSurrenderDialog replayDialog;
    /**
     * Tableau piles, sized by getColumnLayout().index in createColumns; columnImages holds their
     * empty-slot boxes at the same indexes.
     */
    FanLayout[] columns;
    private StatsPanel statsPanel;

    /**
     * Foundation piles. canStackOnTarget lets an empty one take only power 0, then power 12 of the
     * same suit, then each card one power lower in that suit.
     */
    CardSelectionHand[] homeStacks;
    private NinePatch homeBoxPatch;
    /**
     * Single-card cells; tryMoveToFreeCell accepts a card only while the cell is empty.
     */
    CardSelectionHand[] freeCellStacks;
    /**
     * Task run by updateGame once actionDelay has counted down, and again every 10 frames after
     * that.
     */
    private ConnectionCheckTask pendingAction;
    /**
     * The cards being dragged, from the touched card to the end of its pile; startDrag sets it,
     * and commitMove or cancelDrag clears it.
     */
    CardSelectionHand draggedStack;
    /**
     * Counts frames rather than seconds: updateGame truncates actionDelay - delta to an int, so
     * with a frame delta below 1 it drops by one each frame.
     */
    private int actionDelay;
    /**
     * The pile the drag started from; commitMove takes the moved cards out of it, and undo records
     * it as the source.
     */
    CardSelectionHand sourceStack;

    Image mainPackImage;
    Image homeImages[];
    Image columnImages[];
    Image freeCellImages[];
    /**
     * Time of the previous click on a playable card, used for the 500 ms double-tap check; it is
     * reset to 0 after a double tap, so a third quick tap starts a new pair.
     */
    private long lastClickTime;
    /**
     * Translucent copies used by the hint animation; clearMovingStack takes them off the stage
     * before they are replaced.
     */
    CardSelectionHand movingStack;
    /**
     * The deal order as (suit, power) pairs; captureMainPack fills it so that a replay can deal
     * the same deck again.
     */
    GridPoint2[] savedMainPack;
    /**
     * Every pile in index order: the main pack at 0, then the homes, the columns and the free
     * cells. This index is what saveState stores for move records.
     */
    CardSelectionHand[] allStacks;
    long startTime2;
    long lastStartTime;
    PressFeedbackImageButton undoButton;
    PressFeedbackImageButton lampButton;
    IconTextButton autoButton;

    public NinePatch boxPatch;
    BitmapFont font;

    ShadowLabel scoreLabel;
    ShadowLabel timeLabel;
    /**
     * Undo stack; undoMove takes the last record first.
     */
    List<BaseGame2.MoveRecord> moveHistory = new ArrayList<>();
    protected float columnSpacing = 0.85F;
    protected float homeSpacing = 0.85F;
    protected float freeCellSpacing = 0.63F;
    /**
     * Fixed room for 50 hints; computeHints writes from slot 0, and hintCount marks the end of the
     * valid entries.
     */
    BaseGame2.HintMove[] hintMoves = new BaseGame2.HintMove[50];
    int hintCount = 0;
    /**
     * Next hint for updateHintAnimation to show; startHints sets it back to 0.
     */
    int hintIndex = 0;
    /**
     * Grows by the moved count on moves into a home and drops by one on each move out of a home.
     */
    int cardsAtHome = 0;
    /**
     * Drops by one each time commitMove turns a covered card up, and rises by one when undo covers
     * it again.
     */
    byte turnedCards = 0;
    private boolean hintsActive = false;
    /**
     * Seconds left before the next hint step. onLampPressed sets it to 0, so the first step runs
     * on the next frame.
     */
    float stepDelay = 1.0F;
    int numHints = 0;
    long unusedTime = 0L;
    /**
     * Set by the replay button so that restartGame deals the saved deck order instead of a new
     * one.
     */
    boolean replayRequested = false;
    long lastTimerUpdate = 0L;
    long elapsedTime = 0L;

    /**
     * Base scale of the score font; setScore switches it between 1.2 and 1.0 when the score
     * crosses 1000.
     */
    float scoreFontScale = 1.4F;
    ShadowLabel hintLabel = null;
    String timeText = "00:00:00";
    /**
     * Score given by resetGame at the start of a new round.
     */
    float startPoints = 100.0F;
    /**
     * Unit for every score change: turning a card adds 5, a move to a home adds 15, a move between
     * other piles adds 10, leaving a home costs 30, and an undo costs 25 (50 in an internet game).
     */
    float pointsStep = 5.0F;
    /**
     * Current score; setScore keeps it at 0 or above.
     */
    public float points2 = 100.0F;
    public String pointsText;
    int maxPoints;
    /**
     * Counts moves between different piles; each undo takes one off again.
     */
    int numTurns;
    int numUndo;
    /**
     * Set together with gameOver by a surrender, by the score reaching 0 and by the replay button.
     * endGame then skips the stats panel and calls endGame(1), and recordStats counts such a round
     * under numGamesLost.
     */
    boolean gameWon;
    private boolean showUndo;
    private boolean showAuto;
    boolean pendingRestart;
    /**
     * Score as it stood just before the latest commitMove.
     */
    float pointsBeforeMove;
    /**
     * When set, the next updateGame call runs exitGame instead of the normal frame.
     */
    boolean exitRequested;
    /**
     * When false, createMainPackImage makes the main pack's box fully transparent.
     */
    protected boolean showCardFaces;

    BaseGame2(CardGame game) {
        super(game);
        // String.valueOf(100.0F) gives "100.0" here; createScoreLabel later replaces it with
        // "100".
        pointsText = String.valueOf(100.0F);
        maxPoints = 0;
        numTurns = 0;
        numUndo = 0;
        gameWon = false;
        showUndo = false;
        showAuto = false;
        pendingRestart = false;
        pointsBeforeMove = 0.0F;
        exitRequested = false;
        gameTypeId = 101;
        showCardFaces = true;
    }

    /**
     * Puts the first dragged card at (x, y) and fans the rest downward, with the end y lowered by
     * 0.15 card heights per card. For example, 4 cards of height 200 end 120 below y.
     */
    private void updateDragPosition(float x, float y) {
        if (this.draggedStack != null) {
            float endY = y - this.cardSize.height * 0.15F * this.draggedStack.count();
            this.draggedStack.setBounds(x, y, x, endY);
            this.draggedStack.relayout();
        }

    }

    /**
     * Creates the free-cell piles and their box images only on the first call and keeps them on
     * later calls, but re-adds every image to the DOWN layer each time. When layout.speed is below
     * 1 the cells overlap, so only the first box is left visible.
     */
    private void initFreeCells() {
        ScaleData layout = this.getFreeCellLayout();
        if (layout.count != 0) {
            if (this.freeCellStacks == null) {
                this.freeCellStacks = new CardSelectionHand[layout.count];
            }

            if (this.freeCellImages == null) {
                this.freeCellImages = new Image[layout.count];
            }

            for(int i = 0; i < layout.count; ++i) {
                if (this.freeCellStacks[i] == null) {
                    this.freeCellStacks[i] = new CardSelectionHand();
                    this.freeCellImages[i] = new Image(this.boxPatch);
                    this.freeCellImages[i].setSize(this.cardSize.width * 0.92F, this.cardSize.height * 0.92F);
                    this.freeCellImages[i].setOrigin(Align.center);
                    this.freeCellImages[i].setPosition(this.freeCellStacks[i].getCenterX(), this.freeCellStacks[i].getCenterY(), Align.center);
                    if (layout.speed < 1.0F && i > 0) {
                        this.freeCellImages[i].setVisible(false);
                    }
                }

                this.addToLayer(this.freeCellImages[i], LayerSlot.DOWN);
            }

            this.layoutFreeCells();
        }
    }

    /**
     * Only the top card of each home pile keeps touch handling: the loop clears every card from
     * count-2 down to 0, then the top card gets listeners again so it can be dragged back out.
     * Because the row is a home pile, those listeners drop no card on a home.
     */
    private void clearHomeListeners() {
        if (this.isHomeEnabled()) {
            for(int i = 0; i < this.homeStacks.length; ++i) {
                if (this.homeStacks[i].count() > 0) {
                    for(int j = this.homeStacks[i].count() - 2; j >= 0; --j) {
                        this.homeStacks[i].cardAt(j).clearListeners();
                    }

                    this.attachCardListeners(this.homeStacks[i].topCard(), this.homeStacks[i]);
                }
            }
        }

    }

    /**
     * Lines the cells up from (layout.delay, layout.duration), side by side when layout.loop is
     * set and downward otherwise. For example, off a wide screen with card width 100 and card
     * scale 1, the step is 100 * 0.97 * 1 * 0.9 = 87.3, so the cells sit at x0, x0+87.3 and so on.
     */
    private void layoutFreeCells() {
        if (this.freeCellStacks != null) {
            ScaleData layout = this.getFreeCellLayout();
            if (layout.count != 0) {
                float cardScale = this.getCardScale();
                float x0 = layout.delay;
                float y0 = layout.duration;
                float scale = game.isWideScreen() ? freeCellSpacing : 0.9F;

                float spacingX = layout.loop ? cardSize.width * 0.97F * getCardScale() * scale : 0.0F;
                float spacingY = layout.loop ? 0.0F : cardSize.height * 0.97F * getCardScale() * scale;

                if (columns != null && columns[0] != null) {
                    // The cells' own scale then also follows the first column's scale, capped at
                    // 1; the spacing above was already computed without it.
                    scale *= Math.min(1.0F, columns[0].getScale());
                }

                for(int i = 0; i < layout.count; ++i) {
                    float x = x0 + i * spacingX;
                    float y = y0 - i * spacingY;

                    freeCellStacks[i].setBounds(x, y, x, y);
                    freeCellStacks[i].setScale(scale);
                    freeCellStacks[i].setCardScale(cardScale);
                    freeCellStacks[i].layoutAll(true);

                    // The box is scaled by card scale times pile scale so that it matches the card
                    // drawn over it.
                    freeCellImages[i].setScale(
                            freeCellStacks[i].getCardScale() * freeCellStacks[i].getScale()
                    );

                    freeCellImages[i].setPosition(
                            freeCellStacks[i].getCenterX(),
                            freeCellStacks[i].getCenterY(),
                            1
                    );
                }
            }
        }
    }

    /**
     * Same build rules as the free cells. Overlapping homes (speed below 1) use the plain
     * boxPatch, and only the first box stays visible because layoutHomeStacks stretches it over
     * all of them; separate homes each get a homeBoxPatch.
     */
    private void initHomeStacks() {
        ScaleData layout = this.getHomeLayout();
        if (layout.count != 0) {
            if (this.homeStacks == null) {
                this.homeStacks = new CardSelectionHand[layout.count];
            }

            if (this.homeImages == null) {
                this.homeImages = new Image[layout.count];
            }

            for(int i = 0; i < layout.count; ++i) {
                if (this.homeStacks[i] == null) {
                    this.homeStacks[i] = new CardSelectionHand();
                    if (layout.speed < 1.0F) {
                        this.homeImages[i] = new Image(this.boxPatch);
                    } else {
                        this.homeImages[i] = new Image(this.homeBoxPatch);
                    }

                    this.homeImages[i].setSize(this.cardSize.width * 0.92F, this.cardSize.height * 0.92F);
                    this.homeImages[i].setOrigin(Align.center);
                    this.homeImages[i].setPosition(this.homeStacks[i].getCenterX(), this.homeStacks[i].getCenterY(), Align.center);
                    if (layout.speed < 1.0F && i > 0) {
                        this.homeImages[i].setVisible(false);
                    }
                }

                this.addToLayer(this.homeImages[i], LayerSlot.DOWN);
            }

            this.layoutHomeStacks();
        }
    }

    /**
     * Rebuilt on every call; the old button is removed from the stage first, so repeated resets
     * leave only one lamp button.
     */
    private void createLampButton() {
        if (this.lampButton != null) {
            this.lampButton.remove();
        }

        this.lampButton = new PressFeedbackImageButton(this.game, new TextureRegion(this.getTexture2("universal/lampa.png")));
        this.lampButton.setSize(125.0F, 125.0F);
        this.lampButton.setOrigin(Align.center);
        this.lampButton.setClickAction(this::onLampPressed);
        this.layoutLampButton();
        this.addToLayer(this.lampButton, LayerSlot.DOWN_TOP);
    }

    private void layoutLampButton() {
        if (this.lampButton != null) {
            Vector2 pos = this.getLampPosition();
            // clampScale(1.7F) is the same factor that the undo and auto buttons use, so the three
            // buttons scale alike.
            this.lampButton.setScale(this.game.clampScale(1.7F));
            this.lampButton.setPosition(pos.x, pos.y, Align.center);
        }

    }

    private void layoutStatsPanel() {
        // Only called while statsPanel exists; relayout checks for it before calling.
        this.statsPanel.setScale(this.game.getScaleFactor());
        this.statsPanel.setPosition(this.centerX(), this.centerY(), Align.center);
    }

    private void layoutTimeLabel() {
        if (this.timeLabel != null) {
            this.timeLabel.setFontScale(this.game.clampScale(1.7F) * 0.8F);
            this.timeLabel.setPosition(10.0F, 10.0F);
        }

    }

    /**
     * Resets the score to 100 and reuses the label if there is one; the font is created only once.
     */
    private void createScoreLabel() {
        this.points2 = 100.0F;
        this.pointsText = "100";
        if (this.font == null) {
            this.font = this.createFont("fonts/gothic.fnt", 1.6F, 1.6F, Color.WHITE);
        }

        if (this.scoreLabel == null) {
            this.scoreLabel = new ShadowLabel(this.font, this.pointsText);
        } else {
            this.scoreLabel.setText(this.pointsText);
        }

        this.layoutScore();
        this.addToLayer(this.scoreLabel, LayerSlot.DOWN);
    }

    private void layoutUndoButton() {
        if (this.undoButton != null) {
            Vector2 pos = this.getUndoPosition();
            this.undoButton.setScale(this.game.clampScale(1.7F));
            this.undoButton.setPosition(pos.x, pos.y, Align.center);
        }

    }

    /**
     * Resets the clock text and reuses the label if it exists.
     */
    private void createTimeLabel() {
        this.timeText = "00:00:00";
        if (this.timeLabel == null) {
            this.timeLabel = new ShadowLabel(this.game.boldFont, this.timeText);
        } else {
            this.timeLabel.setText("00:00:00");
        }

        this.layoutTimeLabel();
        this.addToLayer(this.timeLabel, LayerSlot.DOWN);
    }

    /**
     * The undo button starts hidden; showUndoButton reveals it after the first move between piles.
     */
    private void createUndoButton() {
        if (this.undoButton != null) {
            this.undoButton.remove();
        }

        this.undoButton = new PressFeedbackImageButton(this.game, new TextureRegion(this.getTexture2("universal/undo.png")));
        this.undoButton.setSize(108.0F, 81.0F);
        this.undoButton.setOrigin(Align.center);
        this.undoButton.setClickAction(this::undoMove);
        this.layoutUndoButton();
        this.addToLayer(this.undoButton, LayerSlot.DOWN_TOP);
        this.hideUndoButton();
    }

    /**
     * Ends a drag on touch-up. An empty drag is simply dropped; otherwise tryAutoMove looks for a
     * pile under the dragged card, and if none takes it, cancelDrag lays the source pile out
     * again.
     */
    private void endDrag(boolean allowHome) {
        if (this.draggedStack != null) {
            if (this.draggedStack.count() == 0) {
                this.draggedStack = null;
            } else {
                if (!this.tryAutoMove(allowHome)) {
                    this.cancelDrag();
                }

            }
        }
    }

    /**
     * Shifts all four bounds by the drag offset and lays the cards out again at once, so the fan
     * keeps its shape while it moves.
     */
    private void moveDraggedStack(float dx, float dy) {
        if (this.draggedStack != null) {
            this.draggedStack.setMinX(this.draggedStack.getMinX() + dx);
            this.draggedStack.setMinY(this.draggedStack.getMinY() + dy);
            this.draggedStack.setMaxX(this.draggedStack.getMaxX() + dx);
            this.draggedStack.setMaxY(this.draggedStack.getMaxY() + dy);
            this.draggedStack.layoutAll(true);
        }

    }

    /**
     * The copies are removed from the stage before the pile is cleared, so none of them stays
     * drawn.
     */
    private void clearMovingStack() {
        if (this.movingStack != null) {
            for(int i = 0; i < this.movingStack.count(); ++i) {
                this.movingStack.cardAt(i).remove();
            }

            this.movingStack.clear();
        }

    }

    /**
     * The label comes from localize("autoStr"); the button stays hidden until showAutoButton.
     */
    private void createAutoButton() {
        if (this.autoButton != null) {
            this.autoButton.remove();
        }

        this.autoButton = new BlueNinePatchButton(this.game, this.game.localize("autoStr"));
        this.autoButton.setSize(200.0F, 110.0F);
        this.autoButton.setOrigin(Align.center);
        this.autoButton.getLabel().setFontScale(0.7F);
        this.autoButton.setClickAction(this::onAutoClicked);
        this.layoutAutoButton();
        this.addToLayer(this.autoButton, LayerSlot.DOWN_TOP);
        this.hideAutoButton();
    }

    // Only the movable run at the bottom of a column gets touch listeners.
    private void attachColumnListeners(FanLayout column) {
        // The walk starts at the last card. Each uncovered card gets listeners while the run
        // holds, and depth is passed to canStackRun, so the first check (last card against the one
        // before it) uses depth 2. Once canStackRun fails or a covered card is met, flag stays
        // false and every card above loses its listeners.
        int count = column.count();
        boolean flag = true;
        int depth = 1;

        for(int j = count - 1; j >= 0; --j) {
            CardImage card = column.cardAt(j);
            if (flag && !card.faceUp) {
                this.attachCardListeners(card, column);
                depth++;
                if (j > 0) {
                    flag = this.canStackRun(card, column.cardAt(j - 1), depth);
                }
            } else {
                card.clearListeners();
            }
        }
    }

    /**
     * Drop targets are tried in a fixed order: homes (single card, and only when allowHome), then
     * free cells (single card), then columns. An empty column is hit-tested against its box image,
     * a filled one against its top card. The first pile that accepts ends the search; a failed
     * free-cell or column try calls refreshBoard.
     */
    private boolean tryAutoMove(boolean allowHome) {
        CardImage topCard = this.draggedStack.cardAt(0);
        if (allowHome && draggedStack.count() == 1) {
            for(int i = 0; i < this.homeStacks.length; ++i) {
                if (this.overlaps(this.homeImages[i], topCard)) {
                    if (this.tryMoveSelectedTo(this.homeStacks[i])) {
                        return true;
                    }
                }
            }
        }
        if (freeCellStacks != null && draggedStack.count() == 1) {
            for(int i = 0; i < freeCellStacks.length; ++i) {
                if (this.overlaps(this.freeCellImages[i], topCard)) {
                    if (this.tryMoveToFreeCell(this.freeCellStacks[i])) {
                        return true;
                    }
                }
            }
        }

        if (this.usesColumns()) {
            for(int i = 0; i < columns.length; ++i) {
                if (columns[i].count() == 0) {
                    if (this.overlaps(this.columnImages[i], topCard)) {
                        if (this.tryMoveStack(columns[i], false)) {
                            // The column has grown, so its fan layout is reset and laid out again.
                            columns[i].onLayoutReset();
                            columns[i].relayout();
                            return true;
                        }
                    }
                } else if (this.overlaps((Image) columns[i].topCard(), topCard)) {
                    if (this.tryMoveStack(columns[i], false)) {
                        columns[i].onLayoutReset();
                        columns[i].relayout();
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private void attachAllColumnListeners() {
        if (this.columns != null) {
            for(int i = 0; i < this.columns.length; ++i) {
                if (this.columns[i].count() > 0) {
                    this.attachColumnListeners(this.columns[i]);
                }
            }
        }

    }

    /**
     * A free cell holds one card, so only an empty cell accepts the move.
     */
    private boolean tryMoveToFreeCell(CardSelectionHand hand) {
        if (hand != null && hand.count() == 0) {
            this.commitMove(hand);
            hand.relayout();
            return true;
        } else {
            this.refreshBoard();
            return false;
        }
    }

    private void layoutAutoButton() {
        if (this.autoButton != null) {
            Vector2 pos = this.getAutoButtonPosition();
            this.autoButton.setScale(this.game.clampScale(1.7F));
            this.autoButton.setPosition(pos.x, pos.y, Align.center);
        }

    }

    @Override
    public void loadTextures() {
        // The base setup is loaded first; after it, a flat hand angle, 13 ranks and no automatic
        // sorting are set for the solitaire table.
        super.loadTextures();
        this.handAngle = 0.0F;
        this.numRanks = 13;
        this.autoSort = false;
        // Both boxes cut the 128x185 top-left region of their texture and keep 20-pixel borders
        // unstretched.
        this.boxPatch = new NinePatch(new TextureRegion(this.getTexture2("universal/soliterBox.png"), 0, 0, 128, 185), 20, 20, 20, 20);
        this.homeBoxPatch = new NinePatch(new TextureRegion(this.getTexture2("universal/soliterHomeBox.png"), 0, 0, 128, 185), 20, 20, 20, 20);
    }

    protected void clearFreeCellListeners() {
        if (this.freeCellStacks != null) {
            for(int i = 0; i < this.freeCellStacks.length; ++i) {
                if (this.freeCellStacks[i].count() > 0) {
                    // Only the top card of a filled cell gets listeners again; a cell holds at
                    // most one card once moves go through tryMoveToFreeCell.
                    this.freeCellStacks[i].topCard().clearListeners();
                    this.attachCardListeners(this.freeCellStacks[i].topCard(), this.freeCellStacks[i]);
                }
            }
        }

    }

    @Override
    protected void openStatsScreen() {
        this.game.setScreen(new StatisticsScreen(this.game));
    }

    /**
     * Splits getMaxHeight() into slots (columns plus layout.width and layout.height) and centres
     * each column in its slot after layout.width leading slots. For example, 7 columns with width
     * 1 and height 1 give 9 slots; with 900 the slot is 100, so the columns sit at x 150, 250, and
     * so on.
     */
    void layoutColumns() {
        if (this.columns != null) {
            SlotData layout = this.getColumnLayout();
            float slots = layout.index + layout.width + layout.height;
            float slotWidth = this.getMaxHeight() / slots;
            float halfSlot = slotWidth * 0.5F;
            float firstX = halfSlot + layout.width * slotWidth;
            // Columns start one scaled card height below the main pack's top. On wide screens with
            // columnSpacing 0.85 the factor is 1 - 0.15 * 0.5 = 0.925, and layout.scale multiplies
            // it further.
            float offsetY = -this.cardSize.height * this.getCardScale() * (this.game.isWideScreen() ? 1.0F - (1.0F - this.columnSpacing) * 0.5F : 1.0F) * layout.scale;
            float totalWidth = slots * this.cardSize.width * this.getCardScale();

            // Shrinks the columns when the row of cards is wider than the space, and lets them
            // grow up to 1.1. For example, 9 slots of card width 100 give 900 - 65 = 835, and 900
            // / 835 is about 1.08.
            float groupScale = Math.min(this.getMaxHeight() / (totalWidth - this.cardSize.width * this.getCardScale() * 0.65F), 1.1F);

            Bounds bounds = seats.getMainPackBounds();

            for(int i = 0; i < layout.index; ++i) {
                float x = i * slotWidth + firstX;
                // Each column hangs down from its start y to 0 at a fixed x, which gives a
                // vertical fan.
                columns[i].setBounds(x, bounds.top + offsetY, x, 0.0F);
                columns[i].setScale(groupScale);
                columns[i].setCardScale(this.getCardScale());
                columns[i].setRotationRange(0.0F, 0.0F);
                if (this.game.isWideScreen()) {
                    // The fan step is a quarter of a card height on wide screens and a third
                    // otherwise.
                    columns[i].setOffset(0.0F, this.cardSize.height * this.getCardScale() / 4.0F);
                } else {
                    columns[i].setOffset(0.0F, this.cardSize.height * this.getCardScale() / 3.0F);
                }

                columns[i].layoutAll(true);
                columnImages[i].setScale(this.getCardScale() * groupScale);
                columnImages[i].setPosition(x, columns[i].getCenterY(), Align.center);
            }
        }

    }

    // Plays the found hints one after another as semi-transparent card copies.
    protected void updateHintAnimation(float delta) {
        // stepDelay counts down every frame. When it runs out the next hint is shown and stepDelay
        // becomes that step's duration, so the hints play one after another. Past hintCount, or on
        // a hint whose index is outside its source pile, the animation stops.
        stepDelay -= delta;
        if (stepDelay <= 0.0F) {
            if (this.hintIndex >= this.hintCount) {
                this.stopHintAnimation();
            } else {
                this.clearMovingStack();
                BaseGame2.HintMove move = this.hintMoves[this.hintIndex];
                if (move.source != null && move.index >= 0 && move.index < move.source.count()) {
                    float duration;
                    if (move.target != null) {
                        CardImage first = move.source.cardAt(move.index);
                        // The copies start on the real cards, from the hinted card down to the
                        // source's top card, and take the source's scale so they cover the
                        // originals exactly.
                        this.movingStack = new CardSelectionHand(first.getX(Align.center), first.getY(Align.center), first.getX(Align.center), move.source.topCard().getY(Align.center));
                        this.movingStack.setScale(move.source.getScale());
                        this.movingStack.setCardScale(this.getCardScale());

                        for (int i = move.index; i < move.source.count(); ++i) {
                            CardImage copy = new CardImage(move.source.cardAt(i));
                            // Every copy takes the first card's faceUp flag.
                            copy.faceUp = first.faceUp;
                            this.movingStack.add(copy);
                        }
                        this.movingStack.layoutFrom(0, true);
                        Actor targetTop = move.target.topCard();
                        float targetX;
                        float targetY;
                        // An empty target has no top card, so the copies head for the pile's
                        // centre instead.
                        if (targetTop != null) {
                            targetX = targetTop.getX(Align.center);
                            targetY = targetTop.getY(Align.center);
                        } else {
                            targetX = move.target.getCenterX();
                            targetY = move.target.getCenterY();
                        }

                        Vector2 offset = new Vector2(targetX - this.movingStack.getCenterX(), targetY - this.movingStack.getCenterY());
                        // Travel runs at 500 units per second, so a 250-unit move takes 0.5 s and
                        // sets the wait before the next hint.
                        duration = offset.len() / 500.0F;
                        for(int i = 0; i < this.movingStack.count(); ++i) {
                            this.movingStack.cardAt(i).addAction(Actions.moveBy(offset.x, offset.y, duration));
                        }
                    } else {
                        // Hints without a target pile copy the source's top card (or hint.card
                        // when there is no source) and targetCard, and hold both copies on their
                        // own cards for 0.5 s.
                        CardImage extraCard = move.targetCard;
                        CardImage from = move.source != null ? move.source.topCard() : move.card;
                        this.movingStack = new CardSelectionHand(from.getX(Align.center), from.getY(Align.center), from.getX(Align.center), from.getY(Align.center));
                        CardImage copy = new CardImage(from);
                        copy.faceUp = from.faceUp;
                        this.movingStack.add(copy);
                        if (extraCard != null) {
                            CardImage extraCopy = new CardImage(extraCard);
                            extraCopy.faceUp = extraCard.faceUp;
                            this.movingStack.add(extraCopy);
                            extraCopy.addAction(Actions.moveToAligned(extraCard.getX(Align.center), extraCard.getY(Align.center), Align.center, 0.5F));
                        }

                        copy.addAction(Actions.moveToAligned(from.getX(Align.center), from.getY(Align.center), Align.center, 0.5F));
                        duration = 0.5F;
                    }

                    for(int i = 0; i < this.movingStack.count(); ++i) {
                        Actor card = this.movingStack.cardAt(i);
                        // Alpha 0.65 on the MIDDLE_TOP layer draws the copies over the table while
                        // the real cards still show through.
                        card.getColor().a = 0.65F;
                        this.addToLayer(card, LayerSlot.MIDDLE_TOP);
                    }

                    this.stepDelay = duration;
                    ++this.hintIndex;
                } else {
                    this.stopHintAnimation();
                }
            }
        }
    }

    @Override
    protected void showReplayDialog() {
        if (this.replayDialog != null) {
            this.replayDialog.remove();
        }

        Runnable playAction;

        // No surrender is offered once a started round is over, or online when internetGame is
        // off; the dialog then also gets no replay button.
        if (startTime != 0L && gameOver || isOnline && !game.settings.internetGame) {
            playAction = null;
        } else {
            playAction = ()->{
                if (!this.gameOver) {
                    this.gameOver = true;
                    this.gameWon = true;
                    this.endGame();
                }
            };
        }

        this.replayDialog = new QuitSurrenderDialog(this.game, ()-> {
                this.onGameEnd();
                this.exitGame();
        }, playAction) {

            @Override
            protected void onNo() {
                super.onNo();
            }
        };

        if (playAction != null && !isOnline) {
            // Picked by settings.language, which the class indexes as 0, 1 or 2 wherever it
            // chooses a text.
            String[] labels = new String[]{"Повтор", "Повтор", "Replay"};
            replayDialog.addRightToggleButton(labels[this.game.settings.language], 0.7F, () -> {
                // The round is marked over before onNewGame, and replayRequested makes restartGame
                // re-deal the saved deck order.
                this.replayRequested = true;
                this.gameOver = true;
                this.gameWon = true;
                this.onNewGame();
                // When connected and playing offline, an interstitial is shown first with
                // restartGame passed as its callback; otherwise the restart happens at once.
                if (this.game.isConnected() && !this.isOnline) {
                    this.game.showInterstitial(() -> {
                        this.restartGame();
                    });
                } else {
                    this.restartGame();
                }

            }, true);
        }

        this.addToLayer(this.replayDialog, LayerSlot.MIDDLE_TOP);
    }

    /**
     * allowHome is false for cards that sit on a home pile, which turns off both the double tap
     * and home drops for them. A covered card's touchDown returns false, so it never receives
     * drag, click or touch-up events, and clicks only pass on to the ClickListener after the
     * double-tap check.
     */
    protected void attachCardListeners(final CardImage card, final CardSelectionHand row) {
        final boolean allowHome = this.isHomeEnabled() && !this.isHomeStack(row);
        card.setTouchable(Touchable.enabled);
        card.clearListeners();
        card.addListener(new ClickListener() {
            private float startY;
            private float startX;

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (card.faceUp) {
                    return false;
                } else {
                    cancelDrag();
                    sourceStack = row;
                    startDrag(card, sourceStack);
                    // The touch start is kept in the card's own coordinates; touchDragged moves
                    // the pile by the change from this point.
                    startX = x;
                    startY = y;
                    return super.touchDown(event, x, y, pointer, button);
                }
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (card.faceUp) {
                    return;
                }

                if (allowHome && homeStacks != null) {
                    long now = System.currentTimeMillis();
                    // Two clicks less than 500 ms apart count as a double tap and send the card to
                    // onCardDoubleTapped.
                    if (now - lastClickTime < 500L) {
                        cancelDrag();
                        sourceStack = row;
                        onCardDoubleTapped(card);
                        lastClickTime = 0L;
                    } else {
                        lastClickTime = now;
                    }
                }

                super.clicked(event, x, y);
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                if (card.faceUp) {
                    return;
                }

                moveDraggedStack(x - startX, y - startY);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                endDrag(allowHome);
                super.touchUp(event, x, y, pointer, button);
            }
        });
    }

    /**
     * Home piles are spaced like free cells, but each step is multiplied by layout.speed. For
     * example, speed 0.2 on an 87.3 step puts the piles 17.46 apart, so they overlap and share one
     * box.
     */
    void layoutHomeStacks() {
        if (homeStacks != null) {
            ScaleData layout = this.getHomeLayout();
            if (layout.count != 0) {
                float cardScale = this.getCardScale();
                float x0 = layout.delay;
                float y0 = layout.duration;

                float scale = game.isWideScreen() ? homeSpacing : 0.9f;

                float spacingX = layout.loop ? cardSize.width * 0.97f * getCardScale() * scale : 0.0f;
                float spacingY = layout.loop ? 0.0f : cardSize.height * 0.97f * getCardScale() * scale;

                float columnScale = 1.0f;
                if (columns != null && columns[0] != null) {
                    columnScale = Math.min(1.0f, columns[0].getScale());
                }

                for(int i = 0; i < layout.count; ++i) {
                    homeStacks[i].setBounds(
                            x0 + i * spacingX * layout.speed,
                            y0 - i * spacingY * layout.speed,
                            i * spacingX * layout.speed + x0,
                            y0 - i * spacingY * layout.speed
                    );
                    // The pile scale is the first column's scale (capped at 1) times the spacing
                    // scale.
                    homeStacks[i].setScale(columnScale * scale);
                    homeStacks[i].setCardScale(cardScale);
                    homeStacks[i].layoutAll(true);

                    homeImages[i].setScale(homeStacks[i].getCardScale() * homeStacks[i].getScale());
                    homeImages[i].setPosition(
                            homeStacks[i].getCenterX(),
                            homeStacks[i].getCenterY(),
                            1
                    );
                }

                // Overlapping home stacks share one background box.
                if (layout.speed < 1.0F) {
                    // The shared box is stretched along the row of piles. For example, in a row
                    // with card width 100, 4 piles, speed 0.2 and scale 0.9, the width is 100 *
                    // 0.88 * 4 * 0.2 + 100 * 0.9 * 0.88 = 70.4 + 79.2 = 149.6.
                    if (layout.loop) {
                        homeImages[0].setWidth(cardSize.width * 0.88F * layout.count * layout.speed + cardSize.width * scale * 0.88F);
                        homeImages[0].setHeight(cardSize.height * 0.92F * scale);
                    } else {
                        homeImages[0].setWidth(cardSize.width * 0.92F * scale);
                        homeImages[0].setHeight(0.92F * cardSize.height * layout.count * layout.speed + cardSize.height * scale * 0.88F);
                    }

                    homeImages[0].setOrigin(Align.center);
                    homeImages[0].setScale(this.getCardScale() * columnScale);
                    Actor box = homeImages[0];
                    // The box is centred midway between the first and the last home pile.
                    float boxX = homeStacks[0].getCenterX() + (homeStacks[homeStacks.length - 1].getCenterX() - homeStacks[0].getCenterX()) * 0.5F;
                    float boxY = homeStacks[0].getCenterY() + (homeStacks[homeStacks.length - 1].getCenterY() - homeStacks[0].getCenterY()) * 0.5F;
                    box.setPosition(boxX, boxY, Align.center);
                }
            }
        }

    }

    /**
     * Subclasses run their beforeRefresh hook first; then the listeners are rebuilt so that only
     * playable cards answer touches.
     */
    protected void refreshBoard() {
        beforeRefresh();
        attachAllColumnListeners();
        clearHomeListeners();
        clearFreeCellListeners();
    }

    protected void updateTimer() {
        long now = System.currentTimeMillis();
        // The label is updated at most every 900 ms. elapsedTime is counted from startTime, so a
        // startTime shifted back by restoreState carries on the saved time.
        if (now - lastTimerUpdate > 900L) {
            elapsedTime = now - startTime;
            timeText = TimeFormat.formatDuration(elapsedTime);
            lastTimerUpdate = now;
            timeLabel.setText(timeText);
        }
    }

    @Override
    void restartGame() {
        if (resultBanner != null) {
            resultBanner.remove();
        }

        if (statsPanel != null) {
            statsPanel.remove();
        }

        this.hintCount = 0;
        if (this.draggedStack != null) {
            this.draggedStack.clear();
        }

        this.roundFinished = false;
        this.pendingRestart = false;
        this.hintLabel = null;
        this.resultLabel = null;
        this.game.saveGameState();
        // An unfinished round with at least one move or undo is ended through endGame before the
        // counters reset.
        if (!this.gameOver && (this.numTurns > 0 || this.numUndo > 0)) {
            this.endGame();
        }

        this.numTurns = 0;
        this.numUndo = 0;
        this.numHints = 0;
        this.startTime = this.lastStartTime = System.currentTimeMillis();
        this.timeText = "00:00:00";
        this.elapsedTime = 0L;

        clearSavedState();
        resetDeck();

        resetGame();

        isServerConnected = true;

        // A replay lays out the saved deal again; otherwise a new deck is dealt, startDeal runs,
        // and the order is captured for a later replay.
        if (replayRequested) {
            restoreCardPositions();
        } else {
            resetDeck2();
            startDeal();
            captureMainPack();
        }

        this.replayRequested = false;

        this.gameStarted = false;
        this.moveHistory.clear();
        // Only without a network client are the home piles created and gameStarted set here.
        if (this.game.networkClient == null) {
            this.createHomeStacks();
            this.layoutAll();
            this.gameStarted = true;
        }

        this.gameOver = false;
        this.gameWon = false;
        this.game.saveGameState();
        this.gameActive = true;
        this.gameRoundStarted = true;
        this.canSendMessages = false;
        this.sentMessages.clear();
        // Listeners are rebuilt before relayout so that the new deal's cards can be touched.
        this.refreshBoard();
        this.relayout();
    }

    protected void beforeRefresh() {
    }

    protected void createBoard() {
        // Columns are built first because the home, free-cell and main-pack layouts read
        // columns[0]'s scale; buildAllStackArray comes last because it needs every pile.
        this.createColumns();
        this.createMainPackImage();
        this.initHomeStacks();
        this.initFreeCells();
        this.buildAllStackArray();
    }

    @Override
    public void updateGame(float delta) {
        // An exit request replaces the whole frame, and so do running hints: super.updateGame is
        // not called while they play.
        if (this.exitRequested) {
            this.exitRequested = false;
            this.exitGame();
        } else if (this.hintsActive) {
            this.updateHintAnimation(delta);
        } else {
            // The clock runs only offline, before the game is over and while canSendMessages is
            // false.
            if (!this.gameOver && !this.canSendMessages && !isOnline) {
                updateTimer();
            }

            if (actionDelay > 0 && pendingAction != null) {
                // Truncating to int makes this a frame count. For example, 5 - 0.016 truncates to
                // 4, so the task runs on the fifth frame and then every 10 frames.
                actionDelay = (int)((float)actionDelay - delta);
                if (actionDelay <= 0) {
                    pendingAction.run();
                    actionDelay = 10;
                }
            }

            super.updateGame(delta);
        }
    }

    @Override
    void layoutAll() {
        // Only the score and the buttons are placed here; relayout covers the piles as well.
        layoutScore();
        layoutUndoButton();
        layoutLampButton();
        layoutAutoButton();
    }

    protected void layoutScore() {
        // The score is placed only once both its label and the main pack exist, left-aligned at
        // getScorePosition.
        if (scoreLabel != null && mainPack != null) {
            scoreLabel.setFontScale(scoreFontScale * game.clampScale(1.3F));
            Vector2 pos = getScorePosition();
            scoreLabel.setPosition(pos.x, pos.y, Align.left);
        }
    }

    @Override
    protected void setupMainPack() {
        if (mainPack != null) {
            // The main pack follows the first column's scale capped at 1, times columnSpacing on
            // wide screens and 0.9 otherwise. For example, a column scale of 1.05 on a wide screen
            // gives 1 * 0.85.
            float scale = columns != null && columns[0] != null ? Math.min(1.0F, columns[0].getScale()) : 1.0F;
            mainPack.setScale(scale * (game.isWideScreen() ? columnSpacing : 0.9F));
            super.setupMainPack();

            if (mainPackImage != null) {
                // The box under the pack is scaled and centred to match the pack after the base
                // setup has placed it.
                mainPackImage.setScale(getCardScale() * mainPack.getScale());
                mainPackImage.setPosition(mainPack.getCenterX(), mainPack.getCenterY(), Align.center);
            }
        }
    }

    protected Vector2 getAutoButtonPosition() {
        return new Vector2(1000.0F, 0.0F);
    }

    @Override
    protected float getCardScale() {
        return game.clampScale(1.25F);
    }

    protected int getBasePoints() {
        return 100;
    }

    boolean canDropOn(CardImage card) {
        // True only while a drag is going; its first card is checked against card with the
        // single-card rule.
        return this.draggedStack != null && this.draggedStack.count() != 0 ? this.canStack(this.draggedStack.cardAt(0), card) : false;
    }

    /**
     * The board counts as cleared once the columns, the free cells and the main pack are empty;
     * the home piles are not checked.
     */
    protected boolean isBoardCleared() {
        if (columns != null) {
            for(int i = 0; i < this.columns.length; ++i) {
                if (this.columns[i].count() > 0) {
                    return false;
                }
            }
        }

        if (this.freeCellStacks != null) {
            for(int i = 0; i < this.freeCellStacks.length; ++i) {
                if (this.freeCellStacks[i].count() > 0) {
                    return false;
                }
            }
        }

        return this.mainPack.count() <= 0;
    }

    void commitMove(CardSelectionHand target) {
        // Saves the score, counts a turn only for a move between different piles, and plays the
        // click sound.
        pointsBeforeMove = points2;
        CardSelectionHand dragged = draggedStack;
        CardSelectionHand source = sourceStack;
        if (target != source) {
            ++numTurns;
        }

        game.playSound(game.assets2.clickSound);
        int movedCount = dragged.count();
        // The moved cards sit at the end of the source, so the same index is taken movedCount
        // times as later cards shift down. For example, with 10 cards and 3 moved, index 7 is
        // taken three times, which removes positions 7, 8 and 9.
        int takeIndex = source.count() - movedCount;
        CardImage previousTop = target.topCard();

        for(int i = 0; i < movedCount; ++i) {
            CardImage card = dragged.cardAt(i);
            card.clearListeners();
            if (takeIndex >= 0 && takeIndex < source.count()) {
                source.takeCard(takeIndex);
            }

            target.add(card);
        }

        source.relayout();
        target.relayout();
        BaseGame2.MoveRecord record = new BaseGame2.MoveRecord();
        this.moveHistory.add(record);
        // Only moves between different piles fill the record; a same-pile record keeps a null
        // source, which undoMove drops and saveState treats as broken.
        if (source != target) {
            record.source = source;
            record.target[0] = target;
            record.count = 0;
            showUndoButton();
            record.turnLast = false;
            record.count = movedCount;
        }

        CardImage newTop = source.topCard();
        // If the move left a covered card on top of the source, that card is turned up, given
        // listeners, marked in the record (while undo is allowed) and rewarded with 5 points.
        if (newTop != null && newTop.faceUp) {
            newTop.setFaceUp(false);
            this.attachCardListeners(newTop, source);
            if (isUndoAllowed()) {
                record.turnLast = true;
            }

            addScore(pointsStep);
            --turnedCards;
        }

        if (source != target) {
            boolean toHome = isHomeStack(target);
            // A card taken back from a home costs 30 points, and if the score hits 0 the round
            // ends as given up.
            if (isHomeStack(source)) {
                --cardsAtHome;
                addScore(-(pointsStep * 6.0F));
                if (getPoints() <= 0.0F) {
                    gameOver = true;
                    gameWon = true;
                    endGame();
                }
            } else if (toHome) {
                cardsAtHome += movedCount;
                addScore(pointsStep * 3.0F);
            } else {
                // A move between other piles earns 10 when the target was not empty and either the
                // source is now empty or its new top differs in power from the target's old top.
                if (previousTop != null) {
                    if (newTop != null) {
                        if (previousTop.getPower() != newTop.getPower()) {
                            addScore(pointsStep * 2.0F);
                        }
                    } else {
                        addScore(pointsStep * 2.0F);
                    }
                }
            }
        }
        draggedStack = null;
        sourceStack = null;
        // If the round already ended above, the win check and the listener rebuild are skipped.
        if (gameOver) return;
        if (this.isBoardCleared()) {
            gameOver = true;
            this.onGameWon();
        } else {
            this.refreshBoard();
        }

    }

    /**
     * force skips the stacking rule. For an empty pile, top is null and canDropOn passes null on
     * to canStackRun to decide.
     */
    boolean tryMoveStack(CardSelectionHand stack, boolean force) {
        if (stack != null) {
            CardImage top = stack.topCard();

            if (force || this.canDropOn(top)) {
                this.commitMove(stack);
                stack.relayout();
                return true;
            }
        }

        this.refreshBoard();
        return false;
    }

    protected Vector2 getScorePosition() {
        return new Vector2(0.0F, 0.0F);
    }

    // Collects possible moves: column tops onto home stacks, then runs between columns.
    void computeHints() {
        // First part: for each home pile, the first column whose last card fits that home becomes
        // a hint, so there is at most one hint per home. A home's top of power 0 counts as 13,
        // which makes power 12 the next fit; an empty home counts as 14, which only a power-0 card
        // (read as 13) fits.
        this.hintCount = 0;
        if (homeStacks != null && hasHomeStacks()) {
            int emptyHomeStacks = 0;
            for(int j = 0; j < homeStacks.length; ++j) {
                CardSelectionHand home = this.homeStacks[j];
                CardImage topCard = home.topCard();
                int homeRank;
                if (topCard != null) {
                    homeRank = topCard.getPower() == 0 ? 13 : topCard.getPower();
                } else {
                    ++emptyHomeStacks;

                    homeRank = 14;
                }

                for(int i = 0; i < this.columns.length; ++i) {
                    CardSelectionHand column = this.columns[i];
                    if (column.count() != 0) {
                        CardImage columnTop = column.topCard();
                        if (columnTop.faceUp) {
                            break;
                        }

                        int rank = columnTop.getPower();
                        if (rank == 0) {
                            // A power-0 card is offered only while at most one empty home has been
                            // passed, so it is suggested for the first empty home alone.
                            if (emptyHomeStacks > 1) {
                                continue;
                            }

                            rank = 13;
                        }

                        if (rank <= homeRank && isNextRank(rank, homeRank)
                                && (topCard == null || topCard.getSuit() == columnTop.getSuit())) {
                            BaseGame2.HintMove hint = new BaseGame2.HintMove();
                            hint.source = column;
                            hint.target = home;
                            hint.index = column.count() - 1;
                            this.hintMoves[this.hintCount] = hint;
                            ++this.hintCount;
                            break;
                        }
                    }
                }
            }
        }

        // Second part: for each target column, walk up each other column's uncovered run from its
        // last card and suggest moving the part that starts at a card one rank above the target's
        // top.
        if (this.usesColumns()) {
            for(int j = 0; j < this.columns.length; ++j) {
                CardSelectionHand target = this.columns[j];
                CardImage topCard = target.topCard();
                // A column whose top has power 0 takes nothing in this search.
                if (topCard == null || topCard.getPower() != 0) {
                    int targetRank = topCard != null ? topCard.getPower() : 0;
                    for(int i = 0; i < this.columns.length; ++i) {
                        CardSelectionHand source = this.columns[i];
                        if (i != j && source.count() != 0) {
                            int previousRank = -1;
                            int runLength = 0;

                            // For an empty target the walk stops before index 0, so a whole column
                            // is never suggested for an empty one.
                            for(int k = source.count() - 1; k >= 0 && (topCard != null || k != 0); --k) {
                                CardImage card = source.cardAt(k);
                                if (card.faceUp) {
                                    break;
                                }

                                ++runLength;
                                int rank = card.getPower();
                                if (rank == 0) {
                                    rank = 13;
                                }

                                if (rank < targetRank) {
                                    if (previousRank >= 0) {
                                        continue;
                                    }
                                } else {
                                    // Once the walk has begun, it stops where canStackRun no
                                    // longer links a card to the one after it.
                                    if (previousRank >= 0 && !this.canStackRun(source.cardAt(k + 1), card, 1)) {
                                        break;
                                    }

                                    // For example, with a target top of power 8, a card of rank 9
                                    // found at index 5 of a 7-card source gives a hint that moves
                                    // cards 5 and 6.
                                    if (rank - targetRank == 1) {
                                        boolean alreadyPlaced = false;
                                        if (k > 0) {
                                            CardImage below = source.cardAt(k - 1);
                                            // The move is skipped when the card beneath the
                                            // candidate is uncovered, already has the target's
                                            // rank and already takes the candidate.
                                            alreadyPlaced = below.getPower() != 0 && !below.faceUp
                                                    && below.getPower() == targetRank && this.canStack(card, below);
                                        }

                                        if (!alreadyPlaced) {
                                            boolean runOk = runLength <= 1 ? true : this.canStackRun(source.cardAt(k + 1), card, runLength);
                                            if (runOk && this.canStack(card, topCard)) {
                                                BaseGame2.HintMove hint = new BaseGame2.HintMove();
                                                hint.source = source;
                                                hint.target = target;
                                                hint.index = k;
                                                this.hintMoves[this.hintCount] = hint;
                                                ++this.hintCount;
                                            }
                                        }
                                    }
                                }

                                previousRank = rank;
                            }
                        }
                    }
                }
            }
        }

    }

    protected BaseGame2.CardColor getCardColor(CardImage card) {
        // Suits 0 and 1 count as black and every other suit as red.
        return card.getSuit() < 2 ? BaseGame2.CardColor.BLACK : BaseGame2.CardColor.RED;
    }

    public float getPoints() {
        return this.points2;
    }

    void createWinnerLabels() {
        String[] youTexts = new String[] {"Вы","Ви","You"};
        String[] lostTexts = new String[] {"проиграли!","програли!","lost!"};

        String[] winnerTexts = new String[] {"Победитель:","Переможець:","Winner:"};

        // The three labels are stacked from 150 above the centre down to 10 below it and tilted 5
        // degrees.
        winTitleLabel = createLabel(youTexts[game.settings.language], centerX(), centerY() + 150f, 1, 1f);
        winTitleLabel.setRotation(5);
        lostLabel = createLabel(lostTexts[game.settings.language], centerX(), centerY() + 90f, 1, 1f);
        lostLabel.setRotation(5);
        winnerLabel = createLabel(winnerTexts[game.settings.language], centerX(), centerY() - 10f, 1, 0.9f);
        winnerLabel.setRotation(5);
    }

    protected void hideAutoButton() {
        this.showAuto = false;
        if (this.autoButton != null) {
            this.autoButton.setVisible(false);
        }

    }

    /**
     * alignment is a scene2d Align value that sets which point of the label lands on (x, y).
     */
    TextActor createLabel(String text, float x, float y, int alignment, float scale) {
        TextActor label = new TextActor(game.boldFont, text);
        label.setScale(scale);
        label.setPosition(x, y, alignment);
        label.setColor(Color.BLACK);
        return label;
    }

    protected void stopHintAnimation() {
        // Stopping the hints also takes their copies off the stage.
        this.hintsActive = false;
        this.clearMovingStack();
    }

    @Override
    boolean restoreState(Preferences prefs) {
        if (game.networkClient == null && game.networkClient == null) {
            try {
                assets.finishLoading();
                loadTextures();
                initUi();
                resetDeck();
                createBoard();
                createTimeLabel();
                createScoreLabel();
                createUndoButton();
                createLampButton();
                createAutoButton();
                long offset = prefs.getLong("startTimeOffset", 0L);
                // startTime is shifted back by the saved offset, so the clock carries on from the
                // saved time.
                startTime = System.currentTimeMillis() - offset;
                numTurns = prefs.getInteger("numTurns", 0);
                numUndo = prefs.getInteger("numUndo", 0);
                numHints = prefs.getInteger("numFindHint", 0);
                points2 = prefs.getFloat("points", 0.0F);
                maxPoints = prefs.getInteger("maxPoints", 0);
                cardsAtHome = prefs.getInteger("numCardsAtHome", 0);
                turnedCards = (byte)prefs.getInteger("numTurnedCards", 0);
                // setScore updates the label and its font size for the restored points.
                setScore(points2);
                showAuto = prefs.getBoolean("showAuto", false);
                gameStarted = prefs.getBoolean("gameStarted", false);
                showUndo = prefs.getBoolean("showUndo", false);
                int numMoves = prefs.getInteger("numMove", 0);
                if (numMoves == 0) {
                    showUndo = false;
                }

                boolean broken = false;

                for(int i = 0; i < numMoves; ++i) {
                    BaseGame2.MoveRecord record = new BaseGame2.MoveRecord();
                    record.count = prefs.getInteger("numCards" + i, 0);
                    int sourceId = prefs.getInteger("id" + i, -1);
                    // A missing pile id marks the history as broken; the whole history is then
                    // dropped and the undo button hidden.
                    if (sourceId < 0) {
                        broken = true;
                        break;
                    }

                    // These ids are positions in allStacks, so they only match if
                    // buildAllStackArray keeps the order used at save time.
                    record.source = this.allStacks[sourceId];
                    int targetsLength = prefs.getInteger("targets_length" + i, 0);
                    record.target = new CardSelectionHand[targetsLength];

                    for(int j = 0; j < targetsLength; ++j) {
                        int targetId = prefs.getInteger("target_id_" + i + "_" + j, -1);
                        if (targetId < 0) {
                            broken = true;
                            break;
                        }

                        record.target[j] = this.allStacks[targetId];
                    }

                    if (broken) {
                        break;
                    }

                    record.turnLast = prefs.getBoolean("turnLastCard" + i, false);
                    this.moveHistory.add(record);
                }

                if (broken) {
                    this.moveHistory.clear();
                    this.showUndo = false;
                }

                int packLength = prefs.getInteger("mainPackSave_length", 0);
                this.savedMainPack = new GridPoint2[packLength];

                for(int i = 0; i < packLength; ++i) {
                    int x = prefs.getInteger("mainPackSaveX" + i, 0);
                    int y = prefs.getInteger("mainPackSaveY" + i, 0);
                    this.savedMainPack[i] = new GridPoint2(x, y);
                }

                // If any pile fails to load, or every pile loads empty, the restore fails; any
                // exception along the way also returns false.
                if (!this.loadBoard(prefs)) {
                    return false;
                } else {
                    if (this.showUndo) {
                        this.showUndoButton();
                    }

                    this.relayout();
                    this.refreshBoard();
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    protected boolean canShowStikers() {
        return false;
    }

    void onBoardReady() {
    }

    protected void hideUndoButton() {
        showUndo = false;
        if (undoButton != null) {
            undoButton.setVisible(false);
        }
    }

    void endGame() {
        // Stops the hints, hides the controls and removes all card listeners so the finished board
        // no longer takes moves.
        this.stopHintAnimation();
        this.hideUndoButton();
        this.hideAutoButton();
        this.lampButton.setVisible(false);
        this.clearAllListeners();
        // The stats panel is shown only when gameWon is not set.
        if (!this.gameWon) {
            this.showStatsPanel();
        }

        this.resetBoard();
        // Offline, an interstitial is requested and onNewGame is called before showNewGame.
        if (!isOnline) {
            game.showInterstitial(null);
            onNewGame();
        }

        showNewGame();

        if (gameWon) {
            endGame(1);
        }

    }

    protected boolean canStack(CardImage card, CardImage target) {
        return this.canStackRun(card, target, 1);
    }

    void onGameWon() {
        // The time bonus is 3600 minus the elapsed whole seconds, floored at 0. For example, 600 s
        // adds 3000 points.
        int bonus = (int) Math.max(0L, 3600L - (System.currentTimeMillis() - this.startTime) / 1000L);
        addScore(bonus);
        // Beating maxPoints gives 1.5 times getBasePoints in XP (150 with the default 100), and
        // otherwise the base amount; XP is only given offline.
        if (this.points2 > this.maxPoints) {
            this.onNewBestScore();
            if (!this.isOnline) {
                this.game.addXp((int)((float) getBasePoints() * 1.5F));
            }
        } else if (!this.isOnline) {
            this.game.addXp(getBasePoints());
        }

        this.endGame();
    }

    boolean canStackOnTarget(CardSelectionHand target, CardImage card) {
        // An empty pile takes only power 0, a pile of one card takes power 12 of the same suit,
        // and after that each card must be one power below the top in the same suit. For example,
        // a top of 12 takes 11.
        if (target.count() == 0) {
            return card.getPower() == 0;
        } else {
            if (target.count() == 1) {
                CardImage bottom = target.cardAt(0);
                return card.getPower() == 12 && card.getSuit() == bottom.getSuit();
            } else {
                CardImage top = target.topCard();
                return top.getSuit() == card.getSuit() && top.getPower() - card.getPower() == 1;
            }
        }
    }

    void resetGame() {
        // Empties every pile, then rebuilds the labels, the buttons and the board and gives the
        // starting score.
        this.turnedCards = 0;
        this.cardsAtHome = 0;
        this.hintCount = 0;
        if (this.columns != null) {
            for(int i = 0; i < this.columns.length; ++i) {
                CardSelectionHand column = this.columns[i];
                if (column != null) {
                    column.clear();
                }
            }
        }

        if (this.homeStacks != null) {
            for(int i = 0; i < this.homeStacks.length; ++i) {
                CardSelectionHand home = this.homeStacks[i];
                if (home != null) {
                    home.clear();
                }
            }
        }

        if (this.freeCellStacks != null) {
            for(int i = 0; i < this.freeCellStacks.length; ++i) {
                CardSelectionHand freeCell = this.freeCellStacks[i];
                if (freeCell != null) {
                    freeCell.clear();
                }
            }
        }

        this.draggedStack = null;
        this.hideUndoButton();
        this.sourceStack = null;
        this.gameOver = false;
        this.gameWon = false;
        resetBoard();
        clearTable();
        loadBackground();
        createScoreLabel();
        createTimeLabel();
        createAutoButton();
        createLampButton();
        createUndoButton();
        createBoard();
        setScore(startPoints);
        relayout();
    }

    protected boolean usesColumns() {
        return true;
    }

    void restoreCardPositions() {
        // Refills the pack with handCards (plus extraCards when more than 52 cards were saved),
        // then gives each position the face saved for it, so the pack shows the saved order.
        this.mainPack.clear();
        this.addCardsToPack(this.handCards, 0, false);
        if (this.savedMainPack.length > 52) {
            this.addCardsToPack(this.extraCards, 0, false);
        }

        for(int i = 0; i < this.mainPack.count(); ++i) {
            // savedMainPack needs at least as many entries as the pack now holds.
            GridPoint2 point = this.savedMainPack[i];
            int x = point.x;
            int y = point.y;
            CardImage card = this.mainPack.cardAt(i);
            card.setFace(this.cardRegions[x][y], x, y);
        }

        this.mainPack.layoutAll(true);
    }

    @Override
    protected boolean hasTimer() {
        return true;
    }

    void captureMainPack() {
        // Records (suit, power) for each position of the freshly dealt pack; restoreCardPositions
        // reads them as cardRegions indexes.
        this.savedMainPack = new GridPoint2[this.mainPack.count()];

        for(int i = 0; i < this.mainPack.count(); ++i) {
            CardImage card = this.mainPack.cardAt(i);
            this.savedMainPack[i] = new GridPoint2(card.getSuit(), card.getPower());
        }

    }

    void onNewBestScore() {
    }

    protected boolean isHomeStack(CardSelectionHand stack) {
        // Matches piles by identity, so an equal but different pile does not count.
        if (this.homeStacks != null && stack != null) {
            CardSelectionHand[] stacks = this.homeStacks;
            int length = stacks.length;

            for(int i = 0; i < length; ++i) {
                CardSelectionHand home = stacks[i];
                if (home == stack) {
                    return true;
                }
            }
        }

        return false;
    }

    void recordStats(DetailedStats stats, int p) {
        // p selects the stats slot. A round with gameWon set adds its time to the lost totals,
        // while an ended round without it updates the win averages.
        stats.numGamesStarted[p]++;
        if (gameOver) {
            ++stats.numGamesEnded[p];
            if (gameWon) {
                stats.allLostTime[p] += elapsedTime;
                ++stats.numGamesLost[p];
            } else {
                stats.allWinTime[p] += elapsedTime;
                int avgPoints = stats.avgWinPoints[p];
                int wins = stats.numGamesWin[p];
                float points = points2;
                int turnsSum = stats.avgWinTurns[p] * wins + numTurns;
                long timeSum = stats.avgWinTime[p] * wins + elapsedTime;
                long turnTimeSum = stats.avgTurnTime[p] * wins + elapsedTime / numTurns;
                int undoSum = stats.avgWinUndo[p] * wins + numUndo;
                int hintSum = stats.avgWinHint[p] * wins + numHints;
                // Running average: for example, an average of 100 over 2 wins plus a new 160 gives
                // (200 + 160) / 3 = 120, and the pre-increment also raises numGamesWin.
                stats.avgWinPoints[p] = (avgPoints * wins + (int)points) / ++stats.numGamesWin[p];
                stats.avgWinTurns[p] = turnsSum / stats.numGamesWin[p];
                stats.avgWinTime[p] = timeSum / stats.numGamesWin[p];
                stats.avgTurnTime[p] = turnTimeSum / stats.numGamesWin[p];
                stats.avgWinUndo[p] = undoSum / stats.numGamesWin[p];
                stats.avgWinHint[p] = hintSum / stats.numGamesWin[p];
                // A stored 0 counts as unset for the minimum and maximum records, so the first win
                // always fills them.
                if (stats.minWinPoints[p] > 0) {
                    if (stats.minWinPoints[p] > points) {
                        stats.minWinPoints[p] = (int)points;
                    }
                } else {
                    stats.minWinPoints[p] = (int)points;
                }

                if (stats.minWinTurns[p] > 0) {
                    if (stats.minWinTurns[p] > numTurns) {
                        stats.minWinTurns[p] = numTurns;
                    }
                } else {
                    stats.minWinTurns[p] = numTurns;
                }

                if (stats.maxWinTurns[p] > 0) {
                    if (stats.maxWinTurns[p] < numTurns) {
                        stats.maxWinTurns[p] = numTurns;
                    }
                } else {
                    stats.maxWinTurns[p] = numTurns;
                }

                if (stats.minWinTime[p] > 0L) {
                    if (stats.minWinTime[p] > elapsedTime) {
                        stats.minWinTime[p] = elapsedTime;
                    }
                } else {
                    stats.minWinTime[p] = elapsedTime;
                }

                if (stats.maxWinTime[p] > 0L) {
                    if (stats.maxWinTime[p] < elapsedTime) {
                        stats.maxWinTime[p] = elapsedTime;
                    }
                } else {
                    stats.maxWinTime[p] = elapsedTime;
                }
            }
        } else {
            stats.allLostTime[p] += elapsedTime;
        }

        // Integer percent; for example, 3 wins out of 7 started games gives 42.
        stats.winPercent[p] = stats.numGamesWin[p] * 100 / stats.numGamesStarted[p];
        stats.save();
        game.settings.save();
    }

    protected boolean isUndoAllowed() {
        // Undo counts as allowed exactly while the undo button is meant to show.
        return this.showUndo;
    }

    protected boolean loadBoard(Preferences prefs) {
        // Reads the piles with the keys and counts saveBoard wrote. The saved counts must not
        // exceed the current arrays, and a board that loads with no cards at all is rejected.
        if (!this.loadPack("mainPack", this.mainPack, prefs, false)) {
            return false;
        } else {
            int homeLength = prefs.getInteger("homeLength", 0);
            int total = 0;
            if (homeLength > 0) {
                for(int i = 0; i < homeLength; ++i) {
                    if (!this.loadPack("homePack" + i, this.homeStacks[i], prefs, false)) {
                        return false;
                    }

                    total += this.homeStacks[i].count();
                }
            }

            int columnLength = prefs.getInteger("columnLength", 0);
            if (columnLength > 0) {
                for(int i = 0; i < columnLength; ++i) {
                    if (!this.loadPack("columnPack" + i, this.columns[i], prefs, false)) {
                        return false;
                    }

                    total += this.columns[i].count();
                }
            }

            int freeCellLength = prefs.getInteger("freeCellLength", 0);
            if (freeCellLength > 0) {
                for(int i = 0; i < freeCellLength; ++i) {
                    if (!this.loadPack("freeCellPack" + i, this.freeCellStacks[i], prefs, false)) {
                        return false;
                    }

                    total += this.freeCellStacks[i].count();
                }
            }

            return total != 0;
        }
    }

    protected void onAutoClicked() {
    }

    protected void onLampPressed() {
        // The cost grows with each use through integer division: hints 0 to 4 cost nothing, 5 to 9
        // cost 1 point each, and so on.
        this.addScore(-this.numHints / 5);
        ++this.numHints;
        this.hintCount = 0;
        this.computeHints();
        if (this.hintCount > 0) {
            this.startHints();
        }

        this.stepDelay = 0.0F;
    }

    protected void undoMove() {
        // Undoing counts as an undo and takes back one turn; once the history is empty the undo
        // button hides.
        if (!this.moveHistory.isEmpty()) {
            ++this.numUndo;
            --this.numTurns;
            BaseGame2.MoveRecord record = this.moveHistory.remove(this.moveHistory.size() - 1);
            if (this.moveHistory.isEmpty()) {
                this.hideUndoButton();
            }

            if (record.source == null) {
                this.hideUndoButton();
                return;
            }

            this.game.playSound(this.game.assets2.clickSound);
            CardSelectionHand taken = new CardSelectionHand(0F, 0F, 0F, 0F);

            // When the record has one target per card, each card comes back from its own pile;
            // otherwise all the cards come off target[0].
            for(int i = 0; i < record.count; ++i) {
                CardImage card;
                if (record.target.length == record.count) {
                    CardSelectionHand target = record.target[i];
                    if (target == null || target.count() == 0) {
                        this.hideUndoButton();
                        return;
                    }

                    card = record.target[i].removeLast();
                    record.target[i].relayout();
                } else {
                    card = record.target[0].removeLast();
                }

                taken.add(card);
            }

            for(int i = 0; i < record.count; ++i) {
                CardImage card;
                // Cards going back to the main pack are covered again and keep the order they were
                // collected in. In the other case removeLast reverses that order, which restores
                // the original run: C, B, A taken becomes A, B, C.
                if (record.source == this.mainPack) {
                    card = taken.cardAt(i);
                    card.faceUp = true;
                } else if (record.target[0] == this.mainPack) {
                    card = taken.cardAt(i);
                    card.faceUp = false;
                } else {
                    card = taken.removeLast();
                    card.faceUp = false;
                }

                record.source.add(card);
            }

            if (record.turnLast) {
                // The card just below the restored run is the one the move had turned up, so it is
                // covered again.
                CardImage turned = record.source.cardAt(record.source.count() - 1 - record.count);
                if (turned != null) {
                    turned.setFaceUp(true);
                    ++this.turnedCards;
                }
            }

            record.target[0].relayout();
            taken.relayout();
            record.source.relayout();
            // Undo costs 50 points in an internet game and 25 otherwise, and a score of 0 ends the
            // round as given up.
            if (game.settings.internetGame) {
                addScore(-(pointsStep * 10f));
            } else {
                addScore(-(pointsStep * 5f));
            }
            if (getPoints() <= 0.0F) {
                this.gameOver = true;
                this.gameWon = true;
                this.endGame();
            } else {
                this.refreshBoard();
            }
        }
    }

    public void addScore(float delta) {
        setScore(this.points2 + delta);
    }

    protected boolean isNextRank(int rank, int nextRank) {
        // True only for consecutive values, for example (12, 13).
        return nextRank - rank == 1;
    }

    void showStatsPanel() {
        if (this.statsPanel != null) {
            this.statsPanel.remove();
        }

        // The panel gets the final points, time, turns, undos and hints as one row.
        this.statsPanel = new StatsPanel(this.game, !this.gameWon);
        this.layoutStatsPanel();
        this.statsPanel.addStatRow((int)this.points2, this.timeText, this.elapsedTime, this.numTurns, this.numUndo, this.numHints);
        this.addToLayer(this.statsPanel, LayerSlot.MIDDLE_TOP);
    }

    @Override
    void saveState(Preferences prefs) {
        try {
            prefs.putLong("startTimeOffset", System.currentTimeMillis() - startTime);
            prefs.putInteger("numTurns", numTurns);
            prefs.putInteger("numUndo", numUndo);
            prefs.putInteger("numFindHint", numHints);
            prefs.putFloat("points", points2);
            prefs.putInteger("maxPoints", this.maxPoints);
            prefs.putInteger("numCardsAtHome", cardsAtHome);
            prefs.putInteger("numTurnedCards", turnedCards);
            prefs.putBoolean("showAuto", showAuto);
            prefs.putBoolean("gameStarted", gameStarted);
            prefs.putBoolean("showUndo", showUndo);
            prefs.putInteger("numMove", moveHistory.size());
            boolean broken = false;
            for(int i = 0; i < moveHistory.size(); ++i) {
                BaseGame2.MoveRecord record = moveHistory.get(i);
                // A record without a source (a same-pile move) or target stops the loop. numMove
                // is then written as 0 and the in-memory history is cleared too.
                if (record.source == null || record.target == null) {
                    broken = true;
                    break;
                }

                prefs.putInteger("numCards" + i, record.count);
                prefs.putInteger("id" + i, record.source.getIndex());
                prefs.putInteger("targets_length" + i, record.target.length);
                for(int j = 0; j < record.target.length; ++j) {
                    if (record.target[j] == null) {
                        broken = true;
                        break;
                    }

                    prefs.putInteger("target_id_" + i + "_" + j, record.target[j].getIndex());
                }

                if (broken) {
                    break;
                }

                prefs.putBoolean("turnLastCard" + i, record.turnLast);
            }

            if (broken) {
                prefs.putInteger("numMove", 0);
                moveHistory.clear();
                hideUndoButton();
            }

            // The deal order is saved so that a restored game can still be replayed.
            prefs.putInteger("mainPackSave_length", savedMainPack.length);
            for(int i = 0; i < savedMainPack.length; ++i) {
                prefs.putInteger("mainPackSaveX" + i, savedMainPack[i].x);
                prefs.putInteger("mainPackSaveY" + i, savedMainPack[i].y);
            }

            saveBoard(prefs);
        } catch (Exception e) {
            e.printStackTrace();
            // If saving fails, the saved state is cleared.
            clearSavedState();
        }

    }

    protected void onCardDoubleTapped(CardImage card) {
        // Only a single card is sent home; each home is tried in order, and if none takes it the
        // drag is cancelled.
        this.startDrag(card, this.sourceStack);
        if (this.draggedStack != null && this.draggedStack.count() == 1) {
            for(int i = 0; i < this.homeStacks.length; ++i) {
                if (this.tryMoveSelectedTo(this.homeStacks[i])) {
                    return;
                }
            }
        }

        this.cancelDrag();
    }

    protected void relayout() {
        // Columns are laid out first because the main pack, homes and free cells take their scale
        // from columns[0].
        layoutColumns();
        setupMainPack();
        layoutHomeStacks();
        layoutFreeCells();
        layoutScore();
        layoutTimeLabel();
        layoutUndoButton();
        layoutLampButton();
        layoutAutoButton();
        if (statsPanel != null) {
            layoutStatsPanel();
        }
    }

    @Override
    public void pause() {
        super.pause();
        if (!isOnline) {
            // Offline, an unfinished game is saved on pause and a finished one has its save
            // cleared.
            if (!gameOver) {
                saveGameState();
            } else {
                clearSavedState();
            }
        }
    }

    protected boolean hitTest(Image image, float touchX, float touchY) {
        // Tests the point against the image's scaled rectangle about its origin. For example, x
        // 100, origin 50, scale 0.5 and width 100 give x1 = 125 and x2 = 175.
        float originX = image.getOriginX();
        float originY = image.getOriginY();
        float scaleX = image.getScaleX();
        float scaleY = image.getScaleY();
        float width = image.getWidth();
        float height = image.getHeight();
        float x0 = image.getX();
        float y0 = image.getY();
        float x1 = x0 + originX * (1.0F - scaleX);
        float y1 = y0 + originY * (1.0F - scaleY);
        float x2 = x1 + width * scaleX;
        float y2 = y1 + height * scaleY;

        float xMin = Math.min(x1, x2);
        float xMax = Math.max(x1, x2);
        float yMin = Math.min(y1, y2);
        float yMax = Math.max(y1, y2);

        return touchX >= xMin && touchX <= xMax && touchY >= yMin && touchY <= yMax;
    }

    protected void cancelDrag() {
        // Does nothing unless a drag has a source; laying the source out again puts its cards back
        // in their fanned places.
        if (sourceStack != null) {
            sourceStack.relayout();
            sourceStack = null;
            draggedStack = null;
            refreshBoard();
        }
    }

    protected boolean overlaps(Image target, Image card) {
        // A card counts as over the target when its centre or its top-centre point falls inside
        // the target's scaled box.
        return this.hitTest(target, card.getX(Align.center), card.getY(Align.center)) || this.hitTest(target, card.getX(Align.center), card.getY(Align.top));
    }

    protected void saveBoard(Preferences prefs) {
        // Each group writes its length even when it is absent (as 0), so that loadBoard finds
        // every count it reads.
        this.savePack("mainPack", this.mainPack, prefs);
        if (this.homeStacks != null) {
            prefs.putInteger("homeLength", this.homeStacks.length);

            for(int i = 0; i < this.homeStacks.length; ++i) {
                this.savePack("homePack" + i, this.homeStacks[i], prefs);
            }
        } else {
            prefs.putInteger("homeLength", 0);
        }

        if (this.columns != null) {
            prefs.putInteger("columnLength", this.columns.length);

            for(int i = 0; i < this.columns.length; ++i) {
                this.savePack("columnPack" + i, this.columns[i], prefs);
            }
        } else {
            prefs.putInteger("columnLength", 0);
        }

        if (this.freeCellStacks != null) {
            prefs.putInteger("freeCellLength", this.freeCellStacks.length);

            for(int i = 0; i < this.freeCellStacks.length; ++i) {
                this.savePack("freeCellPack" + i, this.freeCellStacks[i], prefs);
            }
        } else {
            prefs.putInteger("freeCellLength", 0);
        }

    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        // Game.setScreen resizes before the table is built (BaseScreen.render builds it once the assets load).
        if (!loading) this.relayout();
    }

    @Override
    public void resume() {
        super.resume();
        // In an internet game the pending task runs about five frames after resuming.
        if (game.settings.internetGame) {
            actionDelay = 5;
        }

    }

    protected void clearAllListeners() {
        // Clears the listeners on every card in every pile; refreshBoard or attachCardListeners
        // must add them again.
        CardSelectionHand[] stacks = allStacks;
        int length = stacks.length;

        for(int i = 0; i < length; ++i) {
            CardSelectionHand stack = stacks[i];

            for(int j = 0; j < stack.count(); ++j) {
                stack.cardAt(j).clearListeners();
            }
        }

    }

    public void setScore(float value) {
        float previous = points2;
        // The score never goes below 0. The font shrinks when it first reaches 1000; for example,
        // going from 995 to 1005 sets scale 1.0.
        points2 = Math.max(0.0F, value);
        pointsText = String.valueOf((int)points2);
        scoreLabel.setText(pointsText);
        if (points2 < 1000.0F && previous >= 1000.0F) {
            scoreFontScale = 1.2F;
            scoreLabel.setFontScale(1.2F * game.clampScale(1.5F));
        } else if (points2 >= 1000.0F && previous < 1000.0F) {
            scoreFontScale = 1.0F;
            scoreLabel.setFontScale(1.0F * game.clampScale(1.5F));
        }

    }

    /** With no saved game to go on with, a new one is dealt (program A's show: NewGame when no game was loaded). */
    @Override
    protected void onLoaded() {
        super.onLoaded();
        if (!isOnline && !gameStarted) restartGame();
    }

    @Override
    public void show() {
        super.show();
        // For an internet game with a client, a connection check is queued to run five frames
        // later through updateGame.
        if (this.game.settings.internetGame && this.game.networkClient != null) {
            this.pendingAction = new ConnectionCheckTask();
            this.actionDelay = 5;
        }

    }

    protected void buildAllStackArray() {
        // One slot is always counted for the main pack.
        int total = (columns != null ? columns.length : 0) + 1;
        if (this.homeStacks != null) {
            total += homeStacks.length;
        }

        if (this.freeCellStacks != null) {
            total += freeCellStacks.length;
        }

        allStacks = new CardSelectionHand[total];
        allStacks[0] = mainPack;
        mainPack.setIndex(0);
        int index = 1;
        if (this.homeStacks != null) {
            for(int i = 0; i < this.homeStacks.length; ++i) {
                allStacks[index] = this.homeStacks[i];
                this.homeStacks[i].setIndex(index);
                ++index;
            }
        }

        if (this.columns != null) {
            for(int i = 0; i < this.columns.length; ++i) {
                this.allStacks[index] = this.columns[i];
                this.columns[i].setIndex(index);
                ++index;
            }
        }

        if (this.freeCellStacks != null) {
            for(int i = 0; i < this.freeCellStacks.length; ++i) {
                this.allStacks[index] = this.freeCellStacks[i];
                this.freeCellStacks[i].setIndex(index);
                ++index;
            }
        }

    }

    protected void showAutoButton() {
        this.showAuto = true;
        if (this.autoButton != null) {
            this.autoButton.setVisible(true);
        }

    }

    @Override
    protected void restartAfterConnect() {
        super.restartAfterConnect();
        // After reconnecting, every pile lays its cards out again.
        if (this.allStacks != null) {
            CardSelectionHand[] hand = allStacks;
            int len = hand.length;

            for(int i = 0; i < len; ++i) {
               hand[i].layoutAll(true);
            }
        }
    }

    void startHints() {
        // updateHintAnimation takes over the frame until the hints run out or a touch stops them.
        this.hintsActive = true;
        this.hintIndex = 0;
    }

    // Builds the dragged stack from the touched card down to the end of its stack.
    protected void startDrag(CardImage card, CardSelectionHand stack) {
        // If card is not in stack, the drag stays empty and endDrag later drops it.
        float x = card.getX(Align.center);
        float y = card.getY(Align.center);
        this.draggedStack = new CardSelectionHand();
        this.draggedStack.setScale(stack.getScale());
        this.draggedStack.setCardScale(stack.getCardScale());
        boolean found = false;

        for(int i = 0; i < stack.count(); ++i) {
            CardImage current = stack.cardAt(i);
            if (found) {
                this.draggedStack.add(current);
            } else if (current == card) {
                this.draggedStack.add(current);
                found = true;
            }
        }

        this.updateDragPosition(x, y);
    }

    protected void showUndoButton() {
        // If no button exists yet, it is created, which hides it, and is then shown again.
        this.showUndo = true;
        if (this.undoButton != null) {
            this.undoButton.setVisible(true);
        } else {
            this.createUndoButton();
            this.showUndo = true;
            this.undoButton.setVisible(true);
        }

    }

    @Override
    public void loadAssets() {
        super.loadAssets();
        loadTexture("universal/lampa.png");
        loadTexture("universal/undo.png");
        loadTexture("universal/soliterBox.png");
        loadTexture("universal/soliterHomeBox.png");
        // The stats sheet is picked by language: 0, 1, or any other value for the third.
        int language = this.game.settings.language;
        // The stats sheet is drawn by StatsPanel, which takes it from the game's assets (assets2).
        if (language == 0) {
            game.assets2.loadTextureSync("universal/statList.png");
        } else if (language == 1) {
            game.assets2.loadTextureSync("universal/statListUkr.png");
        } else {
            game.assets2.loadTextureSync("universal/statListEng.png");
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back is always consumed: if the base class does not handle it, the quit dialog opens.
        if (super.onBackPressed()) {
            return true;
        } else {
            showReplayDialog();
            return true;
        }
    }

    @Override
    protected CarState createCardState() {
        return new FixedSizeActor(this.game);
    }

    protected FanLayout createColumn() {
        return new FanLayout();
    }

    boolean tryMoveSelectedTo(CardSelectionHand target) {
        // Only single cards go through this check.
        if (draggedStack.count() > 1) {
            return false;
        }

        CardImage topCard = draggedStack.cardAt(0);
        if (canStackOnTarget(target, topCard)) {
            commitMove(target);
            target.relayout();
            return true;
        }
        return false;
    }

    @Override
    public void initUi() {
        if (this.font == null) {
            this.font = this.createFont("fonts/gothic.fnt", 1.6F, 1.6F, Color.WHITE);
        }

        super.initUi();
        createWinnerLabels();
        // Any touch on the stage stops a running hint animation.
        stage.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (hintsActive) {
                    stopHintAnimation();
                }

                return super.touchDown(event, x, y, pointer, button);
            }
        });
        stage.addListener(new InputListener() {
            @Override
            public boolean handle(Event event) {
                if (event instanceof InputEvent && !event.isHandled()) {
                    InputEvent inputEvent = (InputEvent)event;
                    // Input.Keys.BACK is the libGDX Android back key. The event is stopped so nothing
                    // else handles it twice.
                    if (inputEvent.getType() == InputEvent.Type.keyDown && inputEvent.getKeyCode() == Input.Keys.BACK) {
                        BaseGame2.this.onBackPressed();
                        event.stop();
                        return true;
                    }
                }

                return false;
            }
        });
    }

    @Override
    protected void createMainPackImage() {
        super.createMainPackImage();
        // The box is created once but re-added to the DOWN layer on every call.
        if (this.mainPackImage == null) {
            this.mainPackImage = new Image(boxPatch);
            this.mainPackImage.setSize(this.cardSize.width * 0.92f, this.cardSize.height * 0.92f);
            this.mainPackImage.setOrigin(Align.center);
            this.mainPackImage.setPosition(this.mainPack.getCenterX(), this.mainPack.getCenterY(), Align.center);
            if (!this.showCardFaces) {
                this.mainPackImage.setColor(Color.CLEAR);
            }
        }

        this.addToLayer(this.mainPackImage, LayerSlot.DOWN);
    }

    protected void createColumns() {
        SlotData layout = this.getColumnLayout();
        if (layout.index != 0) {
            if (this.columns == null) {
                this.columns = new FanLayout[layout.index];
            }

            if (this.columnImages == null) {
                this.columnImages = new Image[layout.index];
            }

            for(int i = 0; i < layout.index; ++i) {
                if (this.columns[i] == null) {
                    this.columns[i] = this.createColumn();
                    // Start values for the column's offset; layoutColumns later sets it from the
                    // card height.
                    Vector2 offset = this.columns[i].offset;
                    offset.x = 1F;
                    offset.y = 0.25F;
                    this.columnImages[i] = new Image(this.boxPatch);
                    this.columnImages[i].setSize(this.cardSize.width * 0.92F, this.cardSize.height * 0.92F);
                    this.columnImages[i].setOrigin(Align.center);
                }

                this.addToLayer(this.columnImages[i], LayerSlot.DOWN);
            }

            this.layoutColumns();
        }

    }

    /** The round's end was handled (the board games' roundFinished). */
    boolean roundFinished;
    /** The room server answers; set at each new deal. */
    boolean isServerConnected;
    /** A round is being played. */
    boolean gameActive;
    /** The game's code (101 for the solitaires). */
    int gameTypeId;
    /** The deck's card images (program A's allCards); rebuildHand makes them. */
    CardImage[] handCards;
    /** A second deck's images when the game plays with two (program A's allCards2). */
    CardImage[] extraCards;

    /** Covered cards still to be turned up (program A's numTurnedCards). */
    int hasTimer;
    /** The name the game's save goes under, when the game sets one. */
    protected String prefsKey;

    @Override
    protected String getSaveName() {
        // Uses the game's own save name when one is set.
        return prefsKey != null ? prefsKey : super.getSaveName();
    }

    /** Makes the deck's card images (program A's CreateAllCards). */
    void resetDeck() {
        rebuildHand(true);
    }

    /**
     * Builds handCards, rank by rank and suit by suit, faces from cardRegions; without
     * forceRebuild the existing images only take their faces again.
     */
    public void rebuildHand(boolean forceRebuild) {
        // As SpiderScreen.rebuildHand does with its second deck: the old images leave the table,
        // every card shows the back while faceUp is set and lies on the MIDDLE layer.
        if (handCards != null) {
            for (Actor image : handCards) if (image != null) image.remove();
        }
        if (handCards == null || forceRebuild) handCards = new CardImage[numRanks * 4];
        int n = 0;
        // Images are stored rank by rank and suit by suit, so n = rank * 4 + suit. For example,
        // rank 2 and suit 1 give index 9, and 13 ranks give 52 images.
        for (int rank = 0; rank < numRanks; rank++) {
            for (int suit = 0; suit < 4; suit++, n++) {
                if (handCards[n] == null || forceRebuild) {
                    handCards[n] = new CardImage(cardRegions[suit][rank], suit, rank);
                } else {
                    handCards[n].setFace(cardRegions[suit][rank], suit, rank);
                    handCards[n].setColor(Color.WHITE);
                }
                // Every card gets the back drawable, then is put on the MIDDLE layer.
                handCards[n].setFaceDrawable(new TextureRegionDrawable(backRegion));
                addToLayer(handCards[n], LayerSlot.MIDDLE);
            }
        }
    }

    /**
     * A restored pile's cards show the back while faceUp is set, as rebuildHand's do; the restore
     * makes new images, so the deck rebuildHand laid out leaves the table.
     */
    @Override
    boolean loadPack(String prefix, CardSelectionHand pack, Preferences prefs, boolean withGeometry) {
        if (handCards != null) {
            for (Actor image : handCards) if (image != null) image.remove();
        }
        if (extraCards != null) {
            for (Actor image : extraCards) if (image != null) image.remove();
        }
        if (!super.loadPack(prefix, pack, prefs, withGeometry)) return false;
        // Each loaded card gets the back drawable, matching the deck built by rebuildHand.
        for (int i = 0; i < pack.size(); i++) pack.get(i).setFaceDrawable(new TextureRegionDrawable(backRegion));
        return true;
    }

    /** Fills mainPack with the shuffled deck (program A's CreateMainPack). */
    void resetDeck2() {
        mainPack.clear();
        // The images come from handCards, so resetDeck must have run first.
        addCardsToPack(handCards, 0, true);
        mainPack.layoutFrom(0, true);
    }

    /** Runs once the new main pack is made, before it is captured for a replay (program A's OnEndCreateMainPack). */
    void startDeal() {
    }

    /** Resets the board's own state at a game's end and before a new one. */
    void resetBoard() {
    }

    /** Clears what the game left on the table before a new one. */
    void clearTable() {
    }

    /** Offers a new game once one is over. */
    void showNewGame() {
    }

    abstract void createHomeStacks();

    protected abstract SlotData getColumnLayout();

    protected abstract ScaleData getFreeCellLayout();

    protected abstract ScaleData getHomeLayout();

    protected abstract Vector2 getLampPosition();

    protected abstract Vector2 getUndoPosition();

    protected abstract boolean hasHomeStacks();

    protected abstract boolean isHomeEnabled();

    protected abstract boolean canStackRun(CardImage card, CardImage target, int runLength);

    abstract void onNewGame();

    static class HintMove {
        /**
         * card and targetCard are only used by hints without a target pile.
         */
        CardImage card;
        CardImage targetCard;
        CardSelectionHand target;
        CardSelectionHand source;
        /**
         * Position in source of the first card that the hint moves.
         */
        int index;

        HintMove() {
        }
    }

    static class MoveRecord {
        CardSelectionHand source;
        int count = 0;
        /**
         * Holds one target unless restoreState sized it from the saved length; undoMove treats a
         * length equal to count as one target per card.
         */
        CardSelectionHand[] target = new CardSelectionHand[1];
        boolean turnLast = false;

        MoveRecord() {
        }
    }

    enum CardColor {
        BLACK,
        RED;

        CardColor() {
        }
    }

    // Members used by PyramidScreen and SpiderScreen

    /** Where a button goes while the table has no deck to place it by: the bottom-left corner. */
    protected Vector2 bottomAnchor() {
        // Default anchor at the origin.
        return new Vector2(0.0F, 0.0F);
    }

    /** The solitaire's piles are placed by the seats' layouts (mainPack where the deal starts). */
    @Override
    public void initGame() {
        super.initGame();
        createSeats();
    }

    /** The deck lies in the top-left corner, as program A's cSolitaireScreen.SetDefaults puts mainPack. */
    @Override
    protected void addDealActions() {
        seats.setRoundStartLayout(new layout.roundstart.RoundStartLayout(game, cardSize) {
            @Override
            public Bounds getBounds(int index) {
                Bounds b = super.getBounds(index);
                // Both x bounds are half a scaled card in from the left edge. For example, width
                // 100 at scale 1.25 gives 62.5.
                b.left = b.right = cardSize.width * getCardScale() * 0.5f;
                // The y bounds sit half a scaled card below the top inset.
                b.top = b.bottom = game.getViewHeight() - game.getTopInset() - cardSize.height * getCardScale() * 0.5f;
                return b;
            }
        });
    }

    /** A turn begins. */
    protected void onTurnStart() {
    }
}
