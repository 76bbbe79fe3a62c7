/*
 * Runs the Odessa trick-taking table on top of BaseGameScreen. It builds a schedule of rounds,
 * deals, runs the bidding, the joker and trump choices and the trick play, scores each round and
 * keeps a scrolling score table. The base screen calls hooks such as isWaitingForPlay,
 * hasTimeLeft, drawTableCards and onPlayerTap every frame, and these advance a small state machine
 * held in flags: firstBetRound, startGameRound, hiLoPending, jokerSuitPending and
 * waitingTrumpSelect. Seat 0 acts through taps that set selectedAction; other seats act through
 * ComputerPlayer or through network Bet1000Message and Move1000Message. All round state is written
 * by saveGameState and read back by loadGameState under the same keys.
 */
package app.game2;

import app.cards.ButtonDialog;
import app.cards.ShadowLabel;
import app.cards.TextActor;
import app.game.CenteredRectangle;
import app.game.Geometry;
import app.ui.dialog.ImageWithChildren;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.agf.agreeds.OdessaAgreed;
import com.raldavik.mkenin.agf.settings.cSettings;
import com.raldavik.mkenin.netmsg.cSocketMessage;

import java.io.Serializable;
import java.util.Iterator;

import ai.ComputerPlayer;
import ai.NullPlayer;
import app.network.MessageQueue;
import solitaire.Card2;
import solitaire.DraggablePile;
import solitaire.FixedSlotPile;
import solitaire.SpreadPile;
import app.ui.theme.ThemeManager;

// Main screen for the Odessa rule variant
public class OdessaGame extends BaseGameScreen {

    /**
     * Set by advanceTurn once every seat has played to the trick. hasTimeLeft clears it and
     * collects the trick through playTrick.
     */
    boolean needDropTableCards = false;
    /**
     * Despite its name this is white at half alpha. It tints the round title and the suit images
     * in the trump dialog that are not picked.
     */
    Color colorBlack = new Color(1.0f, 1.0f, 1.0f, 0.5f);
    ButtonDialog choicePanel;
    TextActor roundLabel;
    /**
     * One label per seat, rebuilt by createBetLabels. An entry stays null for a seat whose bet was
     * below 0 when the labels were built.
     */
    TextActor[] betLabels;
    TextActor takesTitleLabel;
    TextActor betTitleLabel;
    /**
     * Centres of the nine take-count buttons laid out in buildUi. numberLabels and numberHitAreas
     * use the same indexing, so index i stands for a bid of i + 1 takes.
     */
    Vector2[] numberPositions;
    TextActor pointsTitleLabel;
    Vector2 numberButtonSize;
    TextActor[] numberLabels;
    /**
     * Hit boxes of the take-count buttons, tested in onPlayerTap during bidding.
     */
    CenteredRectangle[] numberHitAreas;
    TextActor jokerLabel;
    /**
     * Size of the lo and hi hit boxes in the dialog for a led joker; it is not used for a trump
     * choice.
     */
    Vector2 trumpButtonSize;
    TextActor cardPowerLabel;
    Vector2 loCardPos;
    TextActor loCardLabel;
    Vector2 hiCardsPos;
    TextActor hiCardLabel;
    /**
     * Tap area of the low choice in the led-joker dialog; a tap here sets minMaxChoice to 0.
     */
    CenteredRectangle loCardHitArea;
    TextActor okLabel;
    /**
     * Tap area of the high choice in the led-joker dialog; a tap here sets minMaxChoice to 1.
     */
    CenteredRectangle hiCardHitArea;
    TextActor loCardChoice;
    TextActor hiCardsChoice;
    TextActor loCardPowerLabel;
    TextActor hiCardsPowerLabel;
    /**
     * One pile per seat that receives the tricks that seat wins. The layout methods place them
     * beyond the max width or height, and resetRound empties them.
     */
    SpreadPile[] seatCardAreas;
    Texture jokerTexture;
    TextureRegion jokerRegion;
    /**
     * Anchors of the two cells in each seat's score-table column. addRightText writes the right
     * cell, and setPanelVisible sends points there; onTouchDrag moves these anchors while the
     * table scrolls, so later text lands in the scrolled place.
     */
    Vector2[] rightTextPositions;
    /**
     * Left cell anchors, where setPanelVisible writes the takes or take/bet text of each round.
     */
    Vector2[] leftTextPositions;
    /**
     * Centres of the four suit images in the trump dialog, built in buildUi.
     */
    Vector2[] choicePositions;
    Vector2 choiceSize;
    CenteredRectangle[] choiceHitAreas;
    // positive -> play-and-take round; negative -> special round
    int[] roundTypes;
    /**
     * One flag per schedule index. A true flag marks the first round of a new part of the table.
     * Only resetRoundTypes sets them, and only for the alternate table. They end the scans in
     * scoreRound and applyShatangaPenalty, reset shatangaPenalties, and add a separator row to the
     * score table.
     */
    boolean[] newRoundFlags;
    /**
     * Per-seat eligibility for a block bonus. resetRound sets every entry when a block of
     * max-card, dark or no-trump rounds begins and the matching option is on; scoreRound clears a
     * seat's entry when it misses or overtakes its bet.
     */
    boolean[] goodBetFlags;
    // turns without bet
    public int[] passCounts;
    /**
     * A value of -1 means the seat has not bid yet, 0 means it passed, and any other value is the
     * number of takes it bid.
     */
    public int[] roundBets;
    /**
     * Tricks won by each seat in the current round, counted up in playTrick and reset in
     * resetRound.
     */
    public int[] roundTakes;
    Color colorYellow = new Color(0.8f, 0.8f, 0.0f, 1.0f);
    Color colorRed = new Color(0.8f, 0.0f, 0.0f, 1.0f);
    Color colorGreen = new Color(0.0f, 0.8f, 0.0f, 1.0f);
    // history of rounds played
    RoundResult[] roundRecords = new RoundResult[300];

    /**
     * Codes of the special rounds. They are stored as negative entries of roundTypes and copied
     * into gameCode while such a round is played.
     */
    public final int darkGameCode = -1;
    final int untrampGameCode = -2;
    public final int mizerGameCode = -3;
    public final int goldGameCode = -4;
    /**
     * Only saved and restored with the game state.
     */
    int startRoundIndex = 0;
    /**
     * Suit icons indexed by suit 0..3, used for the trump badge beside the talon and for the joker
     * power badge.
     */
    private final TextureRegion[] suitIconRegions = new TextureRegion[4];
    /**
     * Suit buttons of the led-joker dialog. onPlayerTap tests their bounds, and
     * updateChoiceButtons dims the ones that are not picked.
     */
    Sprite[] suitSprites = new Sprite[4];
    private final TextureRegion[] suitRegions = new TextureRegion[4];
    // max rounds number
    int roundCount2 = 0;
    /**
     * Cards dealt in a full round: 9, or 6 in the short game. Special rounds deal this many.
     */
    int maxCardsPerRound = 9;
    // current round index
    int roundIndex = -1;
    // special game code
    public int gameCode = 0;
    /**
     * Choice in the led-joker dialog: -1 until chosen, 0 for low, 1 for high.
     */
    int minMaxChoice = -1;
    /**
     * Suit picked in the led-joker or trump dialog, -1 when none is picked.
     */
    int checkedSuit = -1;
    /**
     * Seconds to keep the bet badges on screen after the bidding ends. onFirstRoundBet sets it to
     * 2.
     */
    float torgTimer = 0.0f;
    /**
     * Counts down in updateScene; at zero the fanned talon is closed again. It is started only
     * when trumpSuit is negative.
     */
    float hideTrumpTimer = 0.0f;
    /**
     * Saved and restored, and cleared in playTrick.
     */
    float hiLoTimer = 0.0f;
    /**
     * applyMinMax sets it to 10000 seconds, so the joker badge stays until playTrick sets it to
     * zero.
     */
    float jokerPowerTimer = 0.0f;
    /**
     * setupHands sets this to 4 seconds for special rounds.
     */
    float specialHintTimer = 0.0f;
    /**
     * setupHands sets this to 4 seconds for ordinary rounds.
     */
    float roundHintTimer = 0.0f;
    /**
     * True while the seat that put a joker on top of other cards must call it high or low. While
     * it is true, isWaitingForPlay polls applyHiLoChoice every frame.
     */
    boolean hiLoPending = false;
    boolean trumpHintShown = false;
    /**
     * True while the seat that led a joker must name a suit and call it high or low.
     * isWaitingForPlay then polls applyMinMax.
     */
    boolean jokerSuitPending = false;
    /**
     * True for a 4-player 9-card round in which only 3 cards are dealt first, so that a trump can
     * be chosen.
     */
    boolean trumpSelectRound = false;
    /**
     * True while the trump choice of a trump-select round is awaited. hasTimeLeft keeps calling
     * handleTrumpSelect until a choice arrives.
     */
    public boolean waitingTrumpSelect = false;
    // shatanga penalties per player
    int[] shatangaPenalties = new int[4];
    /**
     * Indexed by the position in the current trick (0 is the lead), not by seat. An entry is true
     * when a joker at that position was played high.
     */
    public boolean[] jokerHiFlags = new boolean[4];
    /**
     * Seat that led the last joker; drawJokerPower centres its badge on that seat's hand.
     */
    int jokerPlayer = -1;
    /**
     * Suit named for a led joker. A value v of 0 or more means high in suit v; a negative value
     * means low in suit -v - 1. For example, -1 is low in suit 0.
     */
    public int jokerPower = 0;
    /**
     * Take count that is lit in the bidding panel, -1 when none. The bet button works only when it
     * is above 0.
     */
    int checkedTakes = -1;
    /**
     * Take count the last bidder may not pick, taken from seatOfFirst, or -1 when no limit
     * applies. A value of 0 blocks passing instead, since a pass counts as 0 takes.
     */
    int ignoredTakes = -1;
    /**
     * Last touch y, so onTouchDrag can scroll the score table by the difference.
     */
    float lastTouchY = 0.0f;
    /**
     * These text tables each hold three entries and are indexed by game.settings.language.
     */
    String[] goldRoundNames = {"Золотой раунд", "Золотий раунд", "Golden round"};
    String[] darkGameNames = {"Темная", "Темна", "Dark game"};
    String[] noTrumpNames = {"Бескозырка", "Бескозырка", "No trump"};
    String[] mizerNames = {"Мизер", "Мизер", "Mizer"};
    String[] goldLetters = {"З", "З", "G"};
    String[] darkLetters = {"Т", "Т", "D"};
    String[] untrampLetters = {"Б", "Б", "U"};
    String[] mizerLetters = {"М", "М", "M"};

    /**
     * Parts of the round title; updateRoundTitle joins a prefix, the card count and one of the
     * three suffix tables.
     */
    String[] roundForPrefixes = {"Раунд на ", "Раунд на ", "Round for "};
    String[] oneTakeSuffixes = {" взятку", " взятку", " takes"};
    String[] fewTakeSuffixes = {" взятки", " взятки", " takes"};
    String[] manyTakeSuffixes = {" взяток", " взяток", " takes"};


    //////////////////////////////////////////////////////////////////////
    public OdessaGame(CardGame game) {
        super(game, "odessa", (byte) 7);
        requestBigList();
    }

    //////////////////////////////////////////////////////////////////////
    @Override
    public void buildUi() {
        // Set before super.buildUi so the base layout uses 32-pixel rows. Every row offset in the
        // score table is a multiple of rowHeight.
        rowHeight = 32.0f;
        super.buildUi();
        // Anchor for the info display, 20 pixels in from the corner.
        infoPosition = new Vector2(getMaxHeight() - 20.0f, 20.0f);

        centerPoint = new Vector2(TableScreen.cardWidth, TableScreen.cardHeight);
        centerPoint = new Vector2(TableScreen.cardWidth * 1.1f, TableScreen.cardHeight * 1.1f);

        // The trick pile keeps each card in its seat's slot, and centerPoint spaces the slots.
        FixedSlotPile cardTableSlots = new FixedSlotPile(getViewHeight() - 150f, getViewWidth() - 50f, getViewHeight() + 50f, getViewWidth() + 50f);
        cardTable = cardTableSlots;
        cardTableSlots.setOriginPoint(centerPoint);

        // Second slot pile at a smaller scale; playTrick fills it with a face-down copy of the
        // last trick.
        FixedSlotPile handSlots = new FixedSlotPile(getViewHeight() - 50f, chatPosition.y, getViewHeight() + 20f, chatPosition.y + 80f);
        prevTablePack = handSlots;
        // set small table also
        handSlots.setOriginPoint(new Vector2(TableScreen.cardWidth * 0.8f, TableScreen.cardHeight * 0.8f));
        // Turns off sortOnAdd for the trick pile. findTrickWinner and jokerHiFlags read the cards
        // by play position, with index 0 as the lead.
        cardTableSlots.sortOnAdd = false;
        choicePositions = new Vector2[4];
        choiceHitAreas = new CenteredRectangle[4];
        choiceSize = new Vector2(110, 110);
        for (int i = 0; i < 4; i++) {
            // Four suit images 160 pixels apart around the screen centre: x = width / 2 - 230 + i
            // * 160, so the first one is 230 left of centre.
            choicePositions[i] = new Vector2(getViewWidth() * 0.5f - 230 + i * 160, getViewHeight() * 0.5f);
            choiceHitAreas[i] = new CenteredRectangle(choicePositions[i], choiceSize);
        }
        numberPositions = new Vector2[9];
        numberHitAreas = new CenteredRectangle[9];
        numberButtonSize = new Vector2(80, 80);
        // six numbers in the upper row, three below
        float px1 = chatPosition.x - 240;
        float py = chatPosition.y + 60;
        // Top row: six buttons 100 pixels apart, each 2 pixels lower than the one before it.
        for (int i = 0; i < 6; i++) {
            numberPositions[i] = new Vector2(px1 + i * 100, py - i * 2);
        }
        // The bottom row starts 145 pixels to the right of the top row, so its three buttons sit
        // under the middle ones. k carries the index on from 6.
        px1 = chatPosition.x - 95;
        py = chatPosition.y - 40;
        int k = 6;
        for (int i = 0; i < 3; i++) {
            numberPositions[k++] = new Vector2(px1 + i * 100, py - i * 2);
        }
        for (int i = 0; i < 9; i++) {
            numberHitAreas[i] = new CenteredRectangle(this.numberPositions[i], this.numberButtonSize);
        }
        trumpButtonSize = new Vector2(200, 50);
        // The lo and hi choices sit either side of chatPosition, above it.
        loCardPos = new Vector2(chatPosition.x - 170, chatPosition.y + 100);
        hiCardsPos = new Vector2(chatPosition.x + 160, chatPosition.y + 95);
        loCardHitArea = new CenteredRectangle(loCardPos, trumpButtonSize);
        hiCardHitArea = new CenteredRectangle(hiCardsPos, trumpButtonSize);
    }

    @Override
    boolean isWaitingForPlay(float delta) {

        // Returning true holds normal play while a joker choice is pending. Each call polls once,
        // and a flag is cleared only when a non-zero answer arrives.
        if (hiLoPending) {
            applyHiLoChoice();
            return true;
        }

        if (jokerSuitPending) {
            applyMinMax();
            return true;
        }
        return false;
    }

    @Override
    void setupState() {
        // Points the base at the Odessa options object, which onStateLoaded writes back into the
        // settings after a load.
        agreed = game.settings.odessaAgreed;
    }


    @Override
    boolean restoreBigList(Preferences prefs) {
        try {
            // Rebuilds the score table from the saved actors bigListPoints_0 up to size - 1. They
            // are taken as left/right pairs, one pair per seat and playerCount pairs per row.
            int actorsTotal = prefs.getInteger("bigListPoints_size");
            // roundCount is counted again here: it starts at 1 and grows each time a row of
            // playerCount pairs is complete.
            roundCount = 1;
            int positionIdx = 0;
            int seat = 0;
            while (seat < actorsTotal) {
                Actor actor = loadActor(prefs, "bigListPoints_" + seat);
                if (actor == null) {
                    return false;
                }
                if (actor instanceof ShadowLabel) {
                    ShadowLabel action = (ShadowLabel) actor;
                    // "X" marks a new part of the table
                    if (action.getText().toString().contains("X")) {
                        // The label holding X is dropped. createBigListPanel draws the X marks
                        // again from newRoundFlags, so only the next saved actor is placed.
                        seat++;
                        if (seat >= actorsTotal) {
                            return true;
                        }
                        actor = loadActor(prefs, "bigListPoints_" + seat);
                    }
                }
                if (actor instanceof ShadowLabel) {
                    // Restored labels get the same shadow that addLeftText and addRightText give
                    // new ones.
                    ShadowLabel action = (ShadowLabel) actor;
                    action.setShadowOffset(1, -1);
                    action.setShadowEnabled(true);
                }
                if (seat >= actorsTotal) {
                    return true;
                }
                Actor actor2 = loadActor(prefs, "bigListPoints_" + (seat + 1));
                if (actor2 == null) {
                    return false;
                }
                // Both cells of the row are placed at the current roundCount before the index
                // moves on by two.
                addLeftActor(actor, positionIdx);
                addRightActor(actor2, positionIdx);
                seat += 2;
                positionIdx++;
                // positionIdx wraps after playerCount pairs, which ends the row and raises
                // roundCount.
                if (positionIdx >= playerCount) {

                    positionIdx = 0;
                }
                if (positionIdx == 0) {
                    roundCount++;
                }
            }
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }


    @Override
    void createSeats() {
        // Each anchor is the vector that getCenterPoint(false) returns, shifted in place by card
        // sizes so that the seat box sits beside that hand.
        Vector2 anchor;
        Vector2 areaSize = new Vector2(340.0f, 150.0f);
        anchor = players[0].table.getCenterPoint(false);
        anchor.y += TableScreen.cardHeight;
        anchor.x -= TableScreen.cardWidth / 2;
        seats[0] = new TableScreen.PlayerSeat(0.0f, anchor, areaSize, 0);
        anchor = players[1].table.getCenterPoint(false);
        anchor.y -= TableScreen.cardWidth;
        anchor.x += TableScreen.cardWidth;
        seats[1] = new TableScreen.PlayerSeat(0.0f, anchor, areaSize, 1);
        if (playerCount == 3) {
            anchor = players[2].table.getCenterPoint(false);
            anchor.x -= TableScreen.cardHeight;
            anchor.y += TableScreen.cardWidth / 2;
            seats[2] = new TableScreen.PlayerSeat(0.0f, anchor, areaSize, 2);
        }
        if (playerCount == 4) {
            anchor = players[2].table.getCenterPoint(false);
            anchor.y -= TableScreen.cardHeight / 1.5f;
            anchor.x -= TableScreen.cardHeight;
            seats[2] = new TableScreen.PlayerSeat(0.0f, anchor, areaSize, 3);
            anchor = players[3].table.getCenterPoint(false);
            anchor.x -= TableScreen.cardHeight;
            anchor.y += TableScreen.cardWidth / 2;
            seats[3] = new TableScreen.PlayerSeat(0.0f, anchor, areaSize, 2);
        }
        // Card angles: seat 2 is turned 270 degrees at a 3-seat table and 310 at a 4-seat table,
        // seat 3 is turned 270, and seats 0 and 1 stay at 0.
        for (int i = 0; i < playerCount; i++) {
            float angle = 0.0f;
            if (i == 2) {
                if (playerCount == 3) {
                    angle = 270;
                } else {
                    angle = 310;
                }
            } else if (i == 3) {
                angle = 270;
            }
            anchor = players[i].table.getCenterPoint(false);
            // Seats 0 and 1 keep the x of their hand centre and take y from seatPositions; the
            // side seats take x instead, and seat 2 at a 4-seat table is also moved half a card
            // width.
            if (i < 2) {
                anchor.y = seatPositions[i].y;
            } else {
                if (playerCount == 4 && i == 2) {
                    anchor.x = seatPositions[i].x - TableScreen.cardWidth / 2;
                    anchor.y = seatPositions[i].y + TableScreen.cardWidth / 2;

                } else {
                    anchor.x = seatPositions[i].x;
                }
            }
            cardAngles[i] = angle;
            avatarPositions[i] = anchor;
        }
    }

    @Override
    boolean isMovePossible(int player) {
        // Every seat is treated as able to move; play legality is checked per card in
        // canFollowSuit.
        return true;
    }

    @Override
    void onStateLoaded() {
        game.settings.odessaAgreed = (OdessaAgreed) agreed;
    }

    @Override
    void setupNameLabels() {
        // Builds the computer opponents and their piles for the player count. Seat 0 is built by
        // setupTablePile.
        if (players.length == 2) {
            layoutSecondSeat();
        }
        if (players.length == 3) {
            layoutThreeSeats();
        }
        if (players.length == 4) {
            layoutFourSeats();
        }

        // Opponent hands get an origin at 0.9 of the card size, so their cards turn around that
        // point.
        for (int i = 1; i < players.length; i++) {
            players[i].table.setOrigin(TableScreen.cardWidth * 0.9f, TableScreen.cardHeight * 0.9f);
        }
    }

    /**
     * Places a restored actor in the left cell of a seat's column on row roundCount.
     */
    void addLeftActor(Actor actor, int positionIdx) {
        // rows taken by part separators shift the row index
        int roundsActual = roundCount;
        if (game.settings.odessaAgreed.gameOdessaAlternateTable) {
            for (int i = 0; i < roundCount; i++) {
                if (newRoundFlags[i]) {
                    roundsActual++;
                }
            }
        }
        int textIdx;
        // In 2x2 mode positions 2 and 3 share columns with 0 and 1.
        if (is2x2) {
            if (positionIdx > 1) {
                textIdx = positionIdx - 2;
            } else {
                textIdx = positionIdx;
            }
        } else {
            textIdx = positionIdx;
        }
        float dy = rowHeight;
        bigListActors.add(actor);
        Vector2 pos = leftTextPositions[textIdx];
        float x = pos.x;
        float y = pos.y - roundsActual * dy + scrollOffset;
        // moveBy adds the cell offset to the position the actor was loaded with, rather than
        // replacing it.
        actor.moveBy(x, y);
    }

    //////////////////////////////////////////
    @Override
    void onNewRound() {
        // Runs at the start of a whole game: it reloads the options, rebuilds the layout if the
        // player count changed, and resets the schedule and per-game counters.
        useScoreboard = true;
        if (!standalone) {
            game.settings.loadAgreeds(game.gameSettings.gameType);
        }
        // player count changed in the settings
        if (game.settings.odessaAgreed.players != playerCount) {
            playerCount = -1;
            buildUi();
            rebuildNameLabels();
        }
        autoPassAllowed = false;
        final OdessaAgreed agreed = game.settings.odessaAgreed;
        // Bonus and gold penalty options are switched off for the alternate table, without special
        // games, and in the short game, so scoreRound never pays them there. The change is written
        // into the shared settings object.
        if (agreed.gameOdessaAlternateTable || !agreed.gameOdessaSpecialGames || agreed.gameOdessaShort) {
            agreed.gameOdessaGoldShtraf = false;
            agreed.gameOdessaFullGameBonus = false;
            agreed.gameOdessaDarkGameBonus = false;
            agreed.gameOdessaUntrampGameBonus = false;
        }
        // Shatanga counts, pass counts and bonus eligibility start fresh for each game.
        shatangaPenalties = new int[4];
        passCounts = new int[playerCount];
        // The schedule must exist before createBigListPanel, which sizes its rows from roundTypes
        // and newRoundFlags. A roundIndex of -1 lets the first resetRound step to 0.
        resetRoundTypes();
        roundIndex = -1;
        goodBetFlags = new boolean[4];
        super.onNewRound();
        setupState();
        createResultBox();
        createBigListPanel();
    }

    @Override
    void setupHands() {
        // Reads the current schedule entry: a positive value is the hand size, and a negative one
        // selects a special round dealt with maxCardsPerRound cards.
        gameCode = 0;
        trumpSelectRound = false;
        specialHintTimer = 0.0f;
        roundHintTimer = 0.0f;
        humanTurnCard = false;

        if (roundTypes != null && roundTypes.length > 0) {
            // roundIndex must already point at the current round; resetRound moves it forward.
            cardsOnPlayer = roundTypes[roundIndex];
            if (cardsOnPlayer < 0) {
                gameCode = cardsOnPlayer;
                cardsOnPlayer = maxCardsPerRound;
                if (gameCode == darkGameCode) {
                    humanTurnCard = true;
                }
                specialHintTimer = 4.0f;
            } else {
                roundHintTimer = 4.0f;
            }
            // The literal 9 means this never applies in the short game, whose rounds go up to 6.
            if (cardsOnPlayer == 9 && gameCode != untrampGameCode && gameCode != darkGameCode) {
                // deal 3 cards first so the trump can be chosen
                if (playerCount == 4 && game.settings.odessaAgreed.gameOdessaSelectTrump) {
                    cardsOnPlayer = 3;
                    trumpSelectRound = true;
                }
            }
            // One card per step, for ordinary and special rounds alike.
            stepsPerTurn = 1;
        } else {
            cardsOnPlayer = 1;
            stepsPerTurn = 1;
        }
    }


    /**
     * Adds a shadowed label to the left cell of a seat's column at the given row. With
     * alternateAdjust, one row is added for each part separator before it: flags at 8 and 12 move
     * row 13 to row 15.
     */
    void addLeftText(String msg, Color textColor, int seat, int roundNumber, float scale, boolean alternateAdjust) {
        if (game.settings.odessaAgreed.gameOdessaAlternateTable && alternateAdjust) {
            int roundNumberActual = roundNumber;
            int totalNow = roundNumber;
            for (int i = 0; i < totalNow; i++) {
                if (newRoundFlags[i]) {
                    roundNumberActual++;
                }
            }
            roundNumber = roundNumberActual;
        }
        float dy = rowHeight;
        ShadowLabel actionLabel = new ShadowLabel(game.smallFont, msg);
        bigListActors.add(actionLabel);
        actionLabel.setFontScale(scale);
        actionLabel.setColor(textColor);
        Vector2 pos = leftTextPositions[seat];
        float x = pos.x;
        float y = pos.y - roundNumber * dy + scrollOffset;
        actionLabel.setPosition(x, y, Align.center);
        actionLabel.setShadowOffset(1, -1);
        actionLabel.setShadowEnabled(true);
    }

    /**
     * Same as addLeftActor, but the actor goes into the right cell of the column.
     */
    void addRightActor(Actor actor, int positionIdx) {
        // rows taken by part separators shift the row index
        int roundsActual = roundCount;
        if (game.settings.odessaAgreed.gameOdessaAlternateTable) {
            for (int i = 0; i < roundCount; i++) {
                if (newRoundFlags[i]) {
                    roundsActual++;
                }
            }
        }
        int textIdx;
        if (is2x2) {
            if (positionIdx > 1) {
                textIdx = positionIdx - 2;
            } else {
                textIdx = positionIdx;
            }
        } else {
            textIdx = positionIdx;
        }
        float dy = rowHeight;
        bigListActors.add(actor);
        Vector2 pos = rightTextPositions[textIdx];
        float x = pos.x;
        float y = pos.y - roundsActual * dy + scrollOffset;
        actor.moveBy(x, y);
    }

    @Override
    void onRoundEnd() {
        // With only the first 3 cards dealt in a trump-select round, play stops here: the seat
        // after the dealer takes the turn, and hasTimeLeft waits for the trump choice before the
        // rest is dealt.
        if (trumpSelectRound && cardsOnPlayer == 3) {
            setPlayerHand(nextSeat(playerDeal));
            if (currentPlayer > 0 && !standalone) {
                // When the chooser is not seat 0 and standalone is false, touchSpeed is doubled
                // and resultSpeed is set to animSpeed.
                touchSpeed = cardSpeed * 2.0f;
                resultSpeed = animSpeed;
            }
            waitingTrumpSelect = true;
            return;
        }
        // This is the second pass of a trump-select round: the trump was chosen, so the talon is
        // not fanned open.
        if (trumpSelectRound) {
            trumpSelectRound = false;
        } else if (gameCode != untrampGameCode && gameCode != darkGameCode) {
            // Other rounds with a trump fan the talon face down and refresh its first card; an
            // empty talon sets trumpHintShown, so drawPiles shows the trump icon instead.
            mainPile.fanned = true;
            mainPile.faceDown = true;
            if (mainPile.cardCount > 0) {
                mainPile.onCardPlaced(mainPile.cards[0]);
            } else {
                trumpHintShown = true;
            }
            if (trumpSuit < 0) {
                hideTrumpTimer = 3.0f;
            }
        }
        // The hand is sorted again with the trump as the preferred suit.
        dragPile.setPreferredSuit(trumpSuit);
        dragPile.sortIfNeeded();
        dragPile.relayout();
        super.onRoundEnd();
        // Gold and mizer rounds have no bidding, so play starts at once; other rounds open the
        // bidding panel.
        if (gameCode != goldGameCode && gameCode != mizerGameCode) {
            updateTakeColors();
            firstBetRound = true;
        } else {
            startGameRound = true;
        }
        if (!standalone) {
            saveGame();
        }
    }

    @Override
    void updateFirstBet(float delta) {
        // Draws the bidding panel: window, title, pass and bet buttons, and the take-count
        // numbers.
        if (ignoredTakes != 0 && passCounts[0] >= 2) {
            int playerHandSize = dragPile.cardCount;
        }
        // In a dark game with hidden minimum 2, button 1 is hidden, so the smallest bid is 2.
        boolean firstHidden = gameCode == darkGameCode && game.settings.odessaAgreed.gameOdessaHiddenMinimum == 2;
        statsWindow.drawWindow(getBatch());
        takesTitleLabel.draw2(getBatch());
        leftButtonSprite.draw(getBatch());
        getBatch().setColor(Color.WHITE);
        rightButtonSprite.draw(getBatch());
        betTitleLabel.draw2(getBatch());
        pointsTitleLabel.draw2(getBatch());
        // Only numbers up to the hand size are drawn, and the forbidden count is left out.
        for (int i = 0; i < dragPile.cardCount && i < numberPositions.length; i++) {
            int suitValue = i + 1;
            if (suitValue != ignoredTakes && (i != 0 || !firstHidden)) {
                numberLabels[i].draw2(getBatch());
            }
        }
    }


    /**
     * Writes the right cell of row roundCount, always at scale 0.5.
     */
    void addCenteredText(String msg, Color textColor, int seat, float scale) {
        int roundNumber = roundCount;
        addRightText(msg, textColor, seat, roundNumber, 0.5f);
    }


    @Override
    boolean initButtons() {
        // After the base buttons are ready, the Joker message is shown.
        if (!super.initButtons()) {
            return false;
        }
        showMessage("Joker");
        return true;
    }

    @Override
    void drawTableCards(float delta) {
        // The trump dialog opens only for seat 0; other seats answer through readPlayInput.
        if (currentPlayer == 0 && waitingTrumpSelect) {
            showChoicePanel(delta);
        }
        getBatch().setColor(1.0f, 1.0f, 1.0f, 1.0f);
        // The bet badges stay up during bidding and for the 2 seconds set when it ends.
        if (firstBetRound || torgTimer > 0) {
            torgTimer -= delta;
            drawBetCards();
        }
        for (int i = 0; i < playerCount; i++) {
            drawPile(seatCardAreas[i], false);
        }
        // The joker badge shows until playTrick sets jokerPowerTimer to 0.
        if (jokerPowerTimer > 0) {
            jokerPowerTimer -= delta;
            drawJokerPower();
        }
        if (currentPlayer == 0 && hiLoPending) {
            drawLoChoice(delta);
        }
        if (currentPlayer == 0 && jokerSuitPending) {
            drawHiChoice(delta);
        }
    }


    /**
     * Same as addLeftText with the adjustment always on: on the alternate table one row is added
     * for each separator before the given row.
     */
    void addRightText(String msg, Color textColor, int seat, int roundNumber, float scale) {
        if (game.settings.odessaAgreed.gameOdessaAlternateTable) {
            int roundNumberActual = roundNumber;
            int totalNow = roundNumber;
            for (int i = 0; i < totalNow; i++) {
                if (newRoundFlags[i]) {
                    roundNumberActual++;
                }
            }
            roundNumber = roundNumberActual;
        }
        float dy = rowHeight;
        ShadowLabel actionLabel = new ShadowLabel(game.smallFont, msg);
        bigListActors.add(actionLabel);
        actionLabel.setFontScale(scale);
        actionLabel.setColor(textColor);
        Vector2 pos = rightTextPositions[seat];
        float x = pos.x;
        float y = pos.y - roundNumber * dy + scrollOffset;
        actionLabel.setPosition(x, y, Align.center);
        actionLabel.setShadowOffset(1, -1);
        actionLabel.setShadowEnabled(true);
    }

    @Override
    void createStatusLabels() {
        super.createStatusLabels();
        // The round title, filled by updateRoundTitle and drawn in updateCardSprites.
        roundLabel = new TextActor(game.boldFont, "");
        roundLabel.setScale(1.0f);
        roundLabel.setPosition(getViewHeight(), getViewWidth(), Align.center);
        roundLabel.setColor(colorBlack);

        // The pass and bet button captions reuse passText and playText from the base.
        betTitleLabel = new TextActor(game.smallFont, passText);
        betTitleLabel.setScale(0.7f);
        betTitleLabel.setPosition(leftButtonPosition.x, leftButtonPosition.y + panelSize.y * 0.05f, Align.center);
        betTitleLabel.setColor(labelColor);
        pointsTitleLabel = new TextActor(game.smallFont, playText);
        pointsTitleLabel.setScale(0.7f);
        pointsTitleLabel.setPosition(rightButtonPosition.x, rightButtonPosition.y + panelSize.y * 0.05f, Align.center);
        pointsTitleLabel.setColor(labelColor);

        // Texts in three languages, picked by getLanguage() or game.settings.language.
        String[] messages = {"Количество взяток", "Кількість взяток", "Number of takes"};
        takesTitleLabel = new TextActor(game.boldFont, messages[getLanguage()]);
        takesTitleLabel.setScale(0.8f);
        takesTitleLabel.setPosition(dialogTitlePosition.x, dialogTitlePosition.y, Align.center);
        takesTitleLabel.setColor(labelColor);

        // Labels 1 to 9 start dim; updateTakeColors lights the chosen one.
        numberLabels = new TextActor[9];
        for (int i = 0; i < 9; i++) {
            numberLabels[i] = new TextActor(game.smallFont, String.valueOf(i + 1));
            numberLabels[i].setScale(1.0f);
            numberLabels[i].setPosition(numberPositions[i].x, numberPositions[i].y, Align.center);
            numberLabels[i].setColor(dimColor);
        }

        String[] jokerTexts = {"Джокер", "Джокер", "Joker"};
        jokerLabel = new TextActor(game.smallFont, jokerTexts[game.settings.language]);
        jokerLabel.setScale(1.1f);
        jokerLabel.setPosition(dialogTitlePosition.x, dialogTitlePosition.y, Align.center);
        jokerLabel.setColor(labelColor);
        // The lo and hi captions are used in three places: on the hi/lo buttons, as the choices in
        // the led-joker dialog, and as the badge in drawJokerPower.
        String[] loCardLabels = {"Младшая", "Молодша", "Lo card"};
        loCardLabel = new TextActor(game.smallFont, loCardLabels[game.settings.language]);
        loCardLabel.setScale(0.6f);
        loCardLabel.setPosition(leftButtonPosition.x, leftButtonPosition.y + panelSize.y * 0.05f, Align.center);
        loCardLabel.setColor(labelColor);
        String[] hiCardLabelTexts = {"Старшая", "Старша", "Hi card"};
        hiCardLabel = new TextActor(game.boldFont, hiCardLabelTexts[game.settings.language]);
        hiCardLabel.setScale(0.6f);
        hiCardLabel.setPosition(rightButtonPosition.x, rightButtonPosition.y + panelSize.y * 0.05f, Align.center);
        hiCardLabel.setColor(labelColor);
        String[] powerLabels = {"Сила карты", "Сила карты", "Power of card"};
        cardPowerLabel = new TextActor(game.boldFont, powerLabels[game.settings.language]);
        cardPowerLabel.setScale(0.8f);
        cardPowerLabel.setPosition(chatPosition.x, chatPosition.y, Align.center);
        cardPowerLabel.setColor(labelColor);
        okLabel = new TextActor(game.boldFont, "OK");
        okLabel.setScale(0.7f);
        okLabel.setPosition(middleButtonPosition.x, middleButtonPosition.y + panelSize.y * 0.05f, Align.center);
        okLabel.setColor(labelColor);
        loCardChoice = new TextActor(game.boldFont, loCardLabels[game.settings.language]);
        loCardChoice.setScale(0.8f);
        loCardChoice.setPosition(loCardPos.x, loCardPos.y + panelSize.y * 0.05f, Align.center);
        loCardChoice.setColor(dimColor);
        String[] hiCardsTexts = {"По старшим", "По старшим", "Hi cards"};
        hiCardsChoice = new TextActor(game.boldFont, hiCardsTexts[game.settings.language]);
        hiCardsChoice.setScale(0.8f);
        hiCardsChoice.setPosition(hiCardsPos.x, hiCardsPos.y + panelSize.y * 0.05f, Align.center);
        hiCardsChoice.setColor(dimColor);
        hiCardsPowerLabel = new TextActor(game.smallFont, hiCardsTexts[game.settings.language]);
        hiCardsPowerLabel.setScale(0.65f);
        hiCardsPowerLabel.setPosition(hiCardsPos.x, hiCardsPos.y, Align.center);
        hiCardsPowerLabel.setColor(Color.BLACK);
        loCardPowerLabel = new TextActor(game.smallFont, loCardLabels[game.settings.language]);
        loCardPowerLabel.setScale(0.65f);
        loCardPowerLabel.setPosition(loCardPos.x, loCardPos.y, Align.center);
        loCardPowerLabel.setColor(Color.BLACK);
    }

    @Override
    void drawBackground() {
        // The continue hint shows between rounds, and the accelerate hint shows while a full trick
        // lies on the table.
        if (isRoundOver() && !gameOver) {
            drawLabelItem(continueHintLabel);
        }
        if (cardTable.cardCount == playerCount) {
            drawLabelItem(accelerateLabel);
        }
    }


    // joker played on top of other cards: it takes the trick (hi) or gives it away (lo)
    void applyHiLoChoice() {
        // Nothing happens while readTurnBet yields 0. A choice is sent to peers only on this
        // device's move, and is then recorded at the joker's trick position, cardCount - 1.
        int bet = readTurnBet();
        if (bet != 0) {
            selectedAction = 0;

            if (isMyMove()) {
                sendMessage(TableScreen.obtainBet(bet));
            }
            // 1 from the hi button calls the joker high, so findTrickWinner gives it the trick; -1
            // calls it low.
            if (bet > 0) {
                jokerHiFlags[cardTable.cardCount - 1] = true;
            } else {
                jokerHiFlags[cardTable.cardCount - 1] = false;
                // A low joker is marked faceUp, so drawCard does not paint the joker overlay on
                // it.
                cardTable.peekTopCard().faceUp = true;
            }
            hiLoPending = false;
            advanceTurn();
        }
    }

    @Override
    void setupTablePile() {
        // Seat 0 is the local hand: a draggable fan with a NullPlayer, spread across 50 to -50
        // degrees.
        DraggablePile hand = new DraggablePile(250.0f, 30.0f, getMaxHeight() - 300.0f, 30.0f, game);
        dragPile = hand;
        players[0] = new NullPlayer(hand);
        dragPile.setMaxSpacing(TableScreen.cardWidth / 1.1f, 0.0f);
        seatPositions[0] = new Vector2(dragPile.minX - TableScreen.cardWidth * cardScale / 2.0f,
                dragPile.minY + TableScreen.cardHeight * cardScale / 2.0f + dragPile.liftOffset / 1.2f);
        dragPile.spreadRotation(50.0f, -50.0f);
        // Seat 0's pile of won tricks sits below the bottom edge.
        seatCardAreas[0] = new SpreadPile(dragPile.minX + 100.0f, -300.0f, dragPile.minX + 100.0f, -200.0f);
    }

    // joker led: the player names the suit and whether it plays low or high
    void applyMinMax() {
        // Nothing happens while readTurnChoice yields 0. The answer comes from the OK tap in
        // onPlayerTap or from ComputerPlayer.chooseBid.
        int bet = readTurnChoice();
        if (bet != 0) {
            selectedAction = 0;

            // selectedAction carries suit + 1, negated for a low call. A positive value loses the
            // +1 here, while a negative value is kept as is and decoded later with -x - 1. For
            // example, suit 2 low arrives as -3 and stays -3.
            int jokerSuite;
            if (bet > 0) {
                jokerSuite = bet - 1;
            } else {
                jokerSuite = bet;
            }

            if (isMyMove()) {
                sendMessage(TableScreen.obtainBet(bet));
            }
            // jokerPower keeps the suit in the encoding that canFollowSuit, findTrickWinner and
            // drawJokerPower decode.
            jokerPower = jokerSuite;
            jokerPlayer = currentPlayer;
            // A very long time, so the badge stays up for the whole trick; playTrick sets it to 0.
            jokerPowerTimer = 10000.0f;
            jokerSuitPending = false;

            advanceTurn();
        }
    }

    /**
     * Polls one network message. Only a Bet1000Message yields a value: it is also stored in
     * selectedAction, its id goes to lastMessageId, and the message is released. Any other type,
     * or no message, gives 0, which means no answer yet.
     */
    public int readBetForSeat() {
        Object message = pollNetworkMessage();
        if (message == null) {
            return 0;
        }

        int moveBet = 0;

        if (message.getClass() == cSocketMessage.Bet1000Message.class) {
            cSocketMessage.Bet1000Message message2 = (cSocketMessage.Bet1000Message) message;
            lastMessageId = message2.id;
            moveBet = message2.bet;
            selectedAction = moveBet;
            TableScreen.releaseMessage(message2);
        }
        return moveBet;
    }

    @Override
    void initCardPositions() {
        // The deck setup counts 9 card positions.
        cardTotal = 9;
    }

    @Override
    void drawPiles() {
        super.drawPiles();
        if (trumpHintShown && !isRoundOver() && trumpSuit >= 0) {
            // trump suit icon next to the talon
            getBatch().draw(game.assets2.smallOvalRegion, mainPile.minX, mainPile.minY - 32.0f, 60.0f, 60.0f);
            getBatch().draw(suitIconRegions[trumpSuit], mainPile.minX + 3.0f, mainPile.minY - 30.0f, 55.0f, 55.0f);
        }
    }

    /**
     * Same polling as readBetForSeat; readTurnChoice uses it for the led-joker answer of remote
     * seats.
     */
    public int readPlayBet() {
        Object message = pollNetworkMessage();
        if (message == null) {
            return 0;
        }

        int moveBet = 0;

        if (message.getClass() == cSocketMessage.Bet1000Message.class) {
            cSocketMessage.Bet1000Message message2 = (cSocketMessage.Bet1000Message) message;
            lastMessageId = message2.id;
            moveBet = message2.bet;
            selectedAction = moveBet;
            TableScreen.releaseMessage(message2);
        }

        return moveBet;
    }


    @Override
    void initTablePositions() {
        playerCount = game.settings.odessaAgreed.players;
    }

    /**
     * Same polling again; readPlayInput uses it for the trump choice of remote seats.
     */
    public int readTrumpBet() {
        Object message = pollNetworkMessage();
        if (message == null) {
            return 0;
        }

        int moveBet = 0;

        if (message.getClass() == cSocketMessage.Bet1000Message.class) {
            cSocketMessage.Bet1000Message message2 = (cSocketMessage.Bet1000Message) message;
            lastMessageId = message2.id;
            moveBet = message2.bet;
            selectedAction = moveBet;

            TableScreen.releaseMessage(message2);
        }
        return moveBet;
    }

    /**
     * Checks whether a card from the pile may go on the trick. For example, a lead of a low joker
     * with power -3 gives target suit 2, and isLegalLowPlay decides.
     */
    public boolean canFollowSuit(SpreadPile pile, Card2 card) {
        if (cardTable.cardCount == 0) {
            return true;
        }
        if (isJoker(card)) {
            return true;
        }
        // Only the lead card sets the suit to follow; later cards, jokers included, do not change
        // it.
        Card2 firstCard = cardTable.cards[0];
        if (isJoker(firstCard)) {
            boolean touchToRight = true;
            int targetSuit = jokerPower;
            // negative power means the joker asked for the lowest card
            if (targetSuit < 0) {
                targetSuit = targetSuit * -1 - 1;
                touchToRight = false;
            }
            if (touchToRight == false) {
                return isLegalLowPlay(card, pile, targetSuit);
            }
            return isLegalHighPlay(card, pile, targetSuit);
        }
        // A plain lead: follow its suit, or else play a trump.
        return isLegalLowPlay(card, pile, firstCard.getSuit());
    }

    // remember where touched
    @Override
    public void onTouchStart(Vector2 touchPoint) {
        lastTouchY = touchPoint.y;
        super.onTouchStart(touchPoint);
    }

    ////////////////////////////////////////////////////////
    void createChoicePanel() {
        // The dialog for the trump choice, filled by createChoiceListeners each time it opens.
        choicePanel = new ButtonDialog(this, trumpText, 1.2f);
        stage.addActor(choicePanel);
    }

    @Override
    public void onTouchDrag(Vector2 touchPoint) {
        if (bigListVisible) {
            // scroll the score table vertically
            float deltaY = touchPoint.y - lastTouchY;
            lastTouchY = touchPoint.y;
            Iterator iterator = bigListActors.iterator();
            while (iterator.hasNext()) {
                ((Actor) iterator.next()).moveBy(0, deltaY);
            }
            bigListPanel.moveBy(0.0f, deltaY);
            for (TextActor tActor : bigListNameLabels) {
                tActor.moveBy(0, deltaY);
            }
            for (ImageWithChildren image : dividerLines) {
                image.moveBy(0.0f, deltaY);
            }
            for (int i = 0; i < playerCount; i++) {
                // Column anchors move too, so text added later lines up with the scrolled table.
                bigListColumns[i].y += deltaY;
                rightTextPositions[i].y += deltaY;
                leftTextPositions[i].y += deltaY;
            }
        } else {
            super.onTouchDrag(touchPoint);
        }
    }

    // highlight the round starter while bidding
    @Override
    void onNamesRebuilt() {
        if (nameLabels != null) {
            for (int i = 0; i < playerCount; i++) {
                TextActor referenceActor = nameLabels[i];
                if (referenceActor != null) {
                    // The dealer's name is yellow until play starts; the dealer bids last.
                    if (playerDeal == i && !startGameRound) {
                        referenceActor.setColor(1.0f, 1.0f, 0.0f, 1.0f);
                    } else {
                        referenceActor.setColor(1.0f, 1.0f, 1.0f, 1.0f);
                    }
                }
            }
        }
    }

    /**
     * Copies the trick face down into prevTablePack, each card in its seat's slot. It then finds
     * the winner, clears the joker state of the trick, and moves the cards to the winner's pile
     * with a copy in freePile; the winner gets the next lead.
     */
    void playTrick() {
        prevTablePack.cardCount = 0;
        for (int i = 0; i < cardTable.cardCount; i++) {
            Card2 card = new Card2(cardTable.cards[i]);
            card.faceUp = false;
            ((FixedSlotPile) prevTablePack).placeInSlot(card, cardTable.cardIndices[i], true);
        }
        // The winner must be found before removeTopCard empties the trick.
        int winnerSeat = findTrickWinner();
        hiLoTimer = 0.0f;
        // Joker power ends with the trick, so the next lead starts with power 0.
        jokerPowerTimer = 0.0f;
        jokerPower = 0;
        setPlayerHand(winnerSeat);
        int n = cardTable.cardCount;
        for (int i = 0; i < n; i++) {
            Card2 card = cardTable.removeTopCard(false);
            freePile.addCard(new Card2(card));
            card.faceUp = !TableScreen.hideCards;
            seatCardAreas[winnerSeat].addCard(card);
        }
        game.playSound(game.assets2.moveCardSound);
        // One take per trick for the winner; scoreRound compares this with roundBets.
        roundTakes[winnerSeat]++;
        setPlayerHand(winnerSeat);
        setCardsVisible(false);
    }

    /**
     * Builds the name shown under a hand. For example, 2 takes on a bet of 3 gives "Name (2/3)";
     * gold and mizer rounds show only the takes, as "Name (2)".
     */
    String formatRoundLabel(int seat) {
        String roundStr = playerNames[seat] + " (";
        if (gameCode != goldGameCode && gameCode != mizerGameCode) {
            roundStr = roundStr + roundTakes[seat] + "/" + roundBets[seat];
        } else {
            roundStr = roundStr + roundTakes[seat];
        }
        roundStr = roundStr + ")";
        return roundStr;
    }

    /**
     * Text for a row of the round-type column: the card count, or the letter of a special round.
     */
    String roundTypeLabel(int index) {
        int cardsOpen = roundTypes[index];
        if (cardsOpen > 0) {
            return String.valueOf(cardsOpen);
        }
        if (cardsOpen == darkGameCode) {
            return darkLetters[game.settings.language];
        }
        if (cardsOpen == mizerGameCode) {
            return mizerLetters[game.settings.language];
        }
        if (cardsOpen == goldGameCode) {
            return goldLetters[game.settings.language];
        }
        // Any other negative code falls back to the no-trump letter.
        return untrampLetters[game.settings.language];
    }

    /**
     * Walks the trick in play order from the lead and moves the seat on with nextSeat for each
     * card. Within a suit a lower rank value beats a higher one, and a trump beats a card of any
     * other suit.
     */
    int findTrickWinner() {
        int trickWinner = cardTable.cardIndices[0];
        int seat = nextSeat(trickWinner);
        Card2 topCard = cardTable.cards[0];
        boolean topJoker;
        // A led joker is compared as a made-up card. When low it has rank 100 in the named suit.
        // When high it has rank 0, so no card of its suit can beat it; that suit is the named
        // suit, or the trump suit when gameOdessaBigJokerNotKill is on.
        if (isJoker(topCard)) {
            int targetTrump = jokerPower;
            if (targetTrump < 0) {
                targetTrump = targetTrump * -1 - 1;
                topJoker = false;
            } else {
                topJoker = true;
            }
            if (!topJoker) {
                // a low joker is beaten by any card of the named suit
                topCard = new Card2(cardSprites[topCard.getSuit()][topCard.getRank()], targetTrump, 100);
            } else if (game.settings.odessaAgreed.gameOdessaBigJokerNotKill) {
                topCard = new Card2(cardSprites[topCard.getSuit()][topCard.getRank()], trumpSuit, 0);
            } else {
                topCard = new Card2(cardSprites[topCard.getSuit()][topCard.getRank()], targetTrump, 0);
            }
        }
        boolean skipNext = false;
        for (int i = 1; i < cardTable.cardCount; i++) {
            Card2 card = cardTable.cards[i];
            // A joker played high after the lead takes the trick, and skipNext then ignores every
            // later plain card. A low one never wins; the seat just moves on.
            if (isJoker(card)) {
                boolean adjusted = jokerHiFlags[i];
                if (adjusted) {
                    skipNext = true;
                    trickWinner = seat;
                    seat = nextSeat(seat);
                } else {
                    seat = nextSeat(seat);
                }
            } else if (skipNext) {
                seat = nextSeat(seat);
            } else {
                // Example: after a lead of rank 5 in suit 1, rank 3 in suit 1 takes over. A trump
                // takes over from a top card of another suit; once the top card is a trump, only a
                // lower trump rank beats it.
                if (card.getSuit() == topCard.getSuit()) {
                    if (card.getRank() < topCard.getRank()) {
                        topCard = card;
                        trickWinner = seat;
                    }
                } else if (card.getSuit() == trumpSuit) {
                    topCard = card;
                    trickWinner = seat;
                }
                seat = nextSeat(seat);
            }
        }
        return trickWinner;
    }

    /**
     * Returns the card that the winning seat put on the trick, or null if that seat has no card
     * there.
     */
    public Card2 findWinningCard() {
        int trickWinner = findTrickWinner();
        for (int i = 0; i < cardTable.cardCount; i++) {
            if (cardTable.cardIndices[i] == trickWinner) {
                return cardTable.cards[i];
            }
        }
        return null;
    }

    @Override
    void setPanelVisible(boolean delta) {
        // Fills roundResultWindow with a score label per seat. When delta is true, it also writes
        // the result into the score table on row roundCount.
        if (roundResultWindow != null) {
            roundResultText = new String[playerCount];
            for (int i = 0; i < playerCount; i++) {
                float labelScale = 0.5f;
                String scoreText;
                Color textColor;
                // Gold is green with takes and yellow without; mizer is red with takes and green
                // without.
                if (gameCode == goldGameCode || gameCode == mizerGameCode) {
                    scoreText = String.valueOf(roundTakes[i]);
                    if (gameCode == goldGameCode) {
                        if (roundTakes[i] > 0) {
                            textColor = colorGreen;
                        } else {
                            textColor = colorYellow;
                        }
                    } else {
                        if (roundTakes[i] > 0) {
                            textColor = colorRed;
                        } else {
                            textColor = colorGreen;
                        }
                    }
                } else {
                    // The alternate table shows the takes alone, or a larger "-" for none; the
                    // standard table shows "takes / bet".
                    if (game.settings.odessaAgreed.gameOdessaAlternateTable) {
                        if (roundTakes[i] > 0) {
                            scoreText = String.valueOf(roundTakes[i]);
                        } else {
                            scoreText = "-";
                            labelScale = 0.9f;
                        }
                    } else {
                        scoreText = String.format("%s / %s", roundTakes[i], roundBets[i]);
                    }
                    // Yellow for overtaking, green for an exact bet, red for a shortfall.
                    if (roundTakes[i] > roundBets[i]) {
                        textColor = colorYellow;
                    } else if (roundTakes[i] == roundBets[i]) {
                        textColor = colorGreen;
                    } else {
                        textColor = colorRed;
                    }

                    // On the alternate table, a short bet with at least one take shows yellow, not
                    // red.
                    if (game.settings.odessaAgreed.gameOdessaAlternateTable) {
                        if (roundTakes[i] < roundBets[i]) {
                            if (roundTakes[i] > 0) {
                                textColor = colorYellow;
                            }
                        }
                    }
                }
                ShadowLabel label = new ShadowLabel(game.boldFont, scoreText);
                label.setFontScale(labelScale);
                label.setColor(textColor);
                Vector2 pos = statisticPositions[i];
                label.setPosition(pos.x, pos.y + 70, Align.center);
                label.setShadowOffset(1, -1);
                label.setShadowEnabled(true);
                roundResultWindow.addActor(label);
                // A round with zero points change shows no points label and clears roundResultText for
                // that seat.
                if (roundPointsNum[i] == 0) {
                    roundResultText[i] = null;
                } else {
                    ShadowLabel pointLabel = new ShadowLabel(game.smallFont, roundPointsText[i]);
                    pointLabel.setFontScale(0.7f);
                    pointLabel.setColor(ThemeManager.backgroundColor);
                    pos = statisticPositions[i];
                    pointLabel.setPosition(pos.x, pos.y, Align.center);
                    roundResultWindow.addActor(pointLabel);
                    roundResultText[i] = roundPointsText[i];
                }
                // On the alternate table, alternateAdjust shifts the row past the separators.
                if (delta) {
                    addLeftText(scoreText, textColor, i, roundCount, labelScale, true);
                    String scoreStr;
                    if (game.settings.odessaAgreed.gameOdessaAlternateTable) {
                        // A missed bet with no takes gets a bar marker in the points cell instead
                        // of a number.
                        if (roundBets[i] > 0) {
                            if (roundTakes[i] == 0) {
                                addRightText("||-------||", labelColor, i, roundCount, 0.3f);
                                continue;
                            }
                        }
                        // The alternate table shows the round's gain; the standard table shows the
                        // running total.
                        scoreStr = roundPointsText[i];
                    } else {
                        scoreStr = String.valueOf(points[i]);
                    }
                    addCenteredText(scoreStr, ThemeManager.backgroundColor, i, 0.0f);
                }
            }
        }
    }

    @Override
    void beforeTurn() {

    }

    /**
     * OK is only fully bright when both a suit and low or high are picked, the same condition
     * onPlayerTap needs before the OK tap counts.
     */
    void updateChoiceButtons() {
        if (checkedSuit >= 0 && minMaxChoice >= 0) {
            middleButtonSprite.setAlpha(1.0f);
            okLabel.setColor(labelColor);
        } else {
            middleButtonSprite.setAlpha(0.5f);
            okLabel.setColor(dimColor);
        }
        for (int i = 0; i < 4; i++) {
            if (checkedSuit != i) {
                suitSprites[i].setAlpha(0.5f);
            } else {
                suitSprites[i].setAlpha(1.0f);
            }
        }
        if (minMaxChoice == 0) {
            loCardChoice.setColor(labelColor);
        } else {
            loCardChoice.setColor(dimColor);
        }
        if (minMaxChoice == 1) {
            hiCardsChoice.setColor(labelColor);
        } else {
            hiCardsChoice.setColor(dimColor);
        }
    }

    @Override
    boolean loadGameState(Preferences prefs2) {

        // The schedule fields are read before super.loadGameState. A missing or empty schedule is
        // built again and the load reports failure.
        try {
            roundTypes = loadInts(prefs2, "rounds");
            roundIndex = prefs2.getInteger("nRound");
            gameCode = prefs2.getInteger("currentGameCode");
            newRoundFlags = loadBooleanArray(prefs2, "newRoundPart");
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        if (!super.loadGameState(prefs2)) {
            return false;
        }

        if (roundTypes == null || roundTypes.length == 0) {
            resetRoundTypes();
            return false;
        }
        if (!loadPack("tablePack", cardTable, prefs2)) {
            return false;
        }

        // Round records are read until the first index whose _exists flag is false, which is where
        // saveGameState ends the chain.
        try {
            for (int i = 0; i < roundRecords.length; i++) {
                String prefix = "roundsOdessa_" + i;
                if (!prefs2.getBoolean(prefix + "_exists", false)) {
                    break;
                }
                roundRecords[i] = new RoundResult();
                roundRecords[i].bets = loadInts(prefs2, prefix + "_bet");
                roundRecords[i].takes = loadInts(prefs2, prefix + "_numTakes");
                roundRecords[i].points = loadInts(prefs2, prefix + "_points");
                roundRecords[i].prevPoints = loadInts(prefs2, prefix + "_prevPoints");
            }
            needDropTableCards = prefs2.getBoolean("needDropTableCards");
            startRoundIndex = prefs2.getInteger("startRoundInList");
            goodBetFlags = loadBooleanArray(prefs2, "goodBet");
            passCounts = loadInts(prefs2, "numPasses");
            roundCount2 = prefs2.getInteger("maxRounds");
            maxCardsPerRound = prefs2.getInteger("maxCards");
            minMaxChoice = prefs2.getInteger("minMaxChecked");
            checkedSuit = prefs2.getInteger("checkedSuit");
            roundBets = loadInts(prefs2, "roundBet");
            roundTakes = loadInts(prefs2, "numTake");
            torgTimer = prefs2.getFloat("showTorgTime");
            hideTrumpTimer = prefs2.getFloat("timeToHideTrump");
            hiLoTimer = prefs2.getFloat("showHiLoTime");
            jokerPowerTimer = prefs2.getFloat("showJokerPowerTime");
            specialHintTimer = prefs2.getFloat("showSpecialRoundHintTime");
            roundHintTimer = prefs2.getFloat("showRoundHintTime");
            hiLoPending = prefs2.getBoolean("checkHiLo");
            trumpHintShown = prefs2.getBoolean("showTrumpHint");
            jokerSuitPending = prefs2.getBoolean("checkJokerSuitPower");
            trumpSelectRound = prefs2.getBoolean("selectTrumpRound");
            waitingTrumpSelect = prefs2.getBoolean("waitTrumpSelect");
            shatangaPenalties = loadInts(prefs2, "numShatangaShtraf");
            jokerHiFlags = loadBooleanArray(prefs2, "JokerHi");
            jokerPlayer = prefs2.getInteger("JokerPl");
            jokerPower = prefs2.getInteger("JokerPower");
            checkedTakes = prefs2.getInteger("checkedNumTakes");
            ignoredTakes = prefs2.getInteger("ignoreNumTakes");

            // Choice and take highlights are redrawn from the restored fields.
            autoPassAllowed = false;
            setCardsVisible(false);
            updateChoiceButtons();
            updateTakeColors();
            // dark game: hand stays hidden while bidding
            if (firstBetRound && gameCode == darkGameCode) {
                for (int i = 0; i < dragPile.cardCount; i++) {
                    dragPile.cards[i].faceUp = true;
                }
            }
            // The trick cards are restored. Cards still moving (lifeTime above 0) are launched
            // again to their target at the middle angle of their seat's hand arc; settled ones are
            // turned to its start angle.
            for (int i = 0; i < cardTable.cardCount; i++) {
                cardTable.cards[i].faceUp = false;
                cardTable.cards[i].setOriginCenter();
                Card2 card = cardTable.cards[i];
                if (card.lifeTime > 0) {
                    float cardAngle = players[((FixedSlotPile) cardTable).getSlotOf(i)].table.startAngle + ((players[((FixedSlotPile) cardTable).getSlotOf(i)].table.endAngle - players[((FixedSlotPile) cardTable).getSlotOf(i)].table.startAngle) / 2.0f);
                    cardTable.cards[i].launch(cardTable.cards[i].target.x, cardTable.cards[i].target.y, cardAngle, 0.001f);
                } else {
                    card.rotate(players[((FixedSlotPile) cardTable).getSlotOf(i)].table.startAngle);
                }
            }
            // The talon is shown again as onRoundEnd shows it, and an empty talon falls back to
            // the trump icon.
            if (mainPile.cardCount > 0) {
                if (gameCode != untrampGameCode && gameCode != darkGameCode) {
                    mainPile.fanned = true;
                    mainPile.faceDown = true;
                    mainPile.onCardPlaced(mainPile.cards[0]);
                    if (trumpSuit < 0) {
                        hideTrumpTimer = 3.0f;
                    }
                }
            } else if (mainPile.cardCount == 0) {
                trumpHintShown = true;
            }
            // Bet labels and the score table are rebuilt from the restored bets and history.
            createBetLabels();
            showList();
            requestBigList();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    int chooseAutoAction() {
        // Picks the automatic answer for the current phase in this order: bidding, the hi/lo call,
        // the led-joker suit, a card play, and the trump choice. It gives 0 when none applies.
        ComputerPlayer comp = new ComputerPlayer(dragPile, this);
        // Hides the trump dialog, so an automatic answer also closes it.
        choicePanel.hide();
        if (firstBetRound) {
            return comp.decide();
        }
        if (hiLoPending) {
            return comp.getDirection();
        }
        if (jokerSuitPending) {
            return comp.chooseBid();
        }
        if (startGameRound && dragPile.cardCount > 0) {
            return comp.minBet();
        }
        if (waitingTrumpSelect && dragPile.cardCount > 0) {
            return comp.minBet();
        }
        return 0;
    }

    void createChoiceListeners() {
        // Rebuilds the trump dialog each time it opens: four suit images and a play button.
        choicePanel.hide();
        choicePanel.clearActors();
        choicePanel.clearButtons();
        for (int i = 0; i < 4; i++) {
            Image choiceImage = createImageFromRegion(suitRegions[i]);
            choiceImage.setSize(choiceSize.x, choiceSize.y);
            choiceImage.setPosition(choicePositions[i].x, choicePositions[i].y, Align.center);
            choiceImage.setColor(colorBlack);
            // A copy of the loop index for the listener, which uses it later to set checkedSuit.
            int index = i;
            choiceImage.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // Dims every image to 0.4, then lights the clicked one, so only one suit looks
                    // picked.
                    choicePanel.setActorAlpha(0.4f);
                    choiceImage.setColor(Color.WHITE);
                    checkedSuit = index;
                    choicePanel.setButtonAlpha(1.0f);
                }
            });
            choicePanel.addItem(choiceImage);
        }
        choicePanel.setActorAlpha(0.4f);
        choicePanel.addCenterButton(playText, 0.9f, 1.0f, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.playSound(game.assets2.clickSound);
                // Play with no suit sends -1, which handleTrumpSelect turns into no trump. A
                // picked suit s sends s + 1, so 0 can still mean no answer yet.
                if (checkedSuit < 0) {
                    selectedAction = -1;
                } else {
                    selectedAction = checkedSuit + 1;
                }
            }
        });
    }

    @Override
    void prepareLayout() {
        // Sized before the layout methods fill one pile per seat.
        seatCardAreas = new SpreadPile[playerCount];
    }

    void updateRoundTitle() {
        // Example: code 3 gives the prefix, then 3, then the suffix for 2 to 4. Code 1 takes the
        // single suffix, and 5 or more takes the third table.
        int code = roundTypes[roundIndex];
        String title;
        if (code > 0) {
            if (code == 1) {
                title = roundForPrefixes[game.settings.language] + code + oneTakeSuffixes[game.settings.language];
            } else if (code < 5) {
                title = roundForPrefixes[game.settings.language] + code + fewTakeSuffixes[game.settings.language];
            } else {
                title = roundForPrefixes[game.settings.language] + code + manyTakeSuffixes[game.settings.language];
            }
        } else {
            if (code == darkGameCode) {
                title = darkGameNames[game.settings.language];
            } else {
                if (code == mizerGameCode) {
                    title = mizerNames[game.settings.language];
                } else {
                    if (code == goldGameCode) {
                        title = goldRoundNames[game.settings.language];
                    } else {
                        // Any other negative code is titled as no trump.
                        title = noTrumpNames[game.settings.language];
                    }
                }
            }
        }
        roundLabel.setText(title);
    }

    void updateTakeColors() {
        // && binds tighter, so passing is blocked when ignoredTakes is 0, or when seat 0 has
        // passed at least twice in a row and holds more than one card.
        boolean jokerOnly = ignoredTakes == 0 || passCounts[0] >= 2 && dragPile.cardCount > 1;
        boolean myFirstOnly = false;
        if (gameCode == darkGameCode && game.settings.odessaAgreed.gameOdessaHiddenMinimum == 2) {
            jokerOnly = true;
            myFirstOnly = true;
        }

        if (jokerOnly) {
            leftButtonSprite.setAlpha(0.5f);
            betTitleLabel.setColor(dimColor);
        } else {
            leftButtonSprite.setAlpha(1.0f);
            betTitleLabel.setColor(labelColor);
        }
        // The bet button stays dim until a take count is picked.
        if (checkedTakes < 0) {
            rightButtonSprite.setAlpha(0.5f);
            pointsTitleLabel.setColor(dimColor);
        } else {
            rightButtonSprite.setAlpha(1.0f);
            pointsTitleLabel.setColor(labelColor);
        }
        // The forbidden count and a hidden first button keep their current colour; the others are
        // lit only when they equal checkedTakes.
        for (int i = 0; i < dragPile.cardCount && i < numberPositions.length; i++) {
            int suitValue = i + 1;
            if (suitValue == ignoredTakes) {
                continue;
            }
            if (myFirstOnly && i == 0) {
                continue;
            }
            if (checkedTakes != suitValue) {
                numberLabels[i].setColor(dimColor);
            } else {
                numberLabels[i].setColor(labelColor);
            }
        }
    }

    void layoutSecondSeat() {
        // The opponent at seat 1 holds a fan turned from 60 to -60 degrees, near the top right.
        players[1] = new ComputerPlayer(new SpreadPile(900.0f, getMaxWidth() - 30.0f, 500.0f, getMaxWidth() - 30.0f), this);
        players[1].table.spreadRotation(60.0f, -60.0f);
        players[1].table.setMaxSpacing(TableScreen.cardWidth / 2.0f, 0.0f);
        seatPositions[1] = new Vector2(players[1].table.maxX - TableScreen.cardWidth / 2.0f - TableScreen.cardWidth / 4.0f, players[1].table.minY - TableScreen.cardHeight / 1.6f);
        // The pile of won tricks is 300 past getMaxWidth(), so taken cards fly beyond that edge.
        seatCardAreas[1] = new SpreadPile(players[1].table.minX + 100, getMaxWidth() + 300, players[1].table.minX + 100, getMaxWidth() + 300);

    }

    void layoutThreeSeats() {
        // Seat 1 is built as in layoutSecondSeat, and seat 2 is added as a fan along the opposite
        // side.
        players[1] = new ComputerPlayer(new SpreadPile(900.0f, getMaxWidth() - 30.0f, 500.0f, getMaxWidth() - 30.0f), this);
        players[1].table.spreadRotation(60.0f, -60.0f);
        players[1].table.setMaxSpacing(TableScreen.cardWidth / 2.0f, 0.0f);
        seatPositions[1] = new Vector2(players[1].table.maxX - TableScreen.cardWidth / 2.0f - TableScreen.cardWidth / 4.0f, players[1].table.minY - TableScreen.cardHeight / 1.6f);
        seatCardAreas[1] = new SpreadPile(players[1].table.minX + 100, getMaxWidth() + 300, players[1].table.minX + 100, getMaxWidth() + 300);
        // Seat 2's fan runs from 150 to 30 degrees with a base offset of 90.
        players[2] = new ComputerPlayer(new SpreadPile(getMaxHeight() - TableScreen.cardHeight / 2.0f, 300.0f, getMaxHeight() - TableScreen.cardHeight / 2.0f, 650.0f), this);
        players[2].table.spreadRotation(150f, 30.0f);
        players[2].table.baseOffset = 90.0f;
        players[2].table.setMaxSpacing(0.0f, TableScreen.cardWidth / 2.0f);
        seatPositions[2] = new Vector2(players[2].table.minX - TableScreen.cardWidth / 2.0f - TableScreen.cardWidth / 2.0f, players[2].table.minY);
        seatCardAreas[2] = new SpreadPile(getMaxHeight() + 300, players[2].table.minY + 100, getMaxHeight() + 200, players[2].table.minY + 100);
    }

    // builds the score table
    @Override
    void createBigListPanel() {
        // The score table for up to four seats: name headers, a column per seat, a round-type
        // column, and separator and row lines.
        if (this.playerCount <= 4) {
            // The width grows by 204 per seat over 2: 408, 612 and 816. bigListSize adds a third
            // of that for the round-type column.
            bigListWidth = 408 + (playerCount - 2) * 204;
            String messagePath = "universal/listbigFree" + playerCount;
            bigListSize = new Vector2(bigListWidth + bigListWidth / 3.0f, 1346.6667f);
            Vector2 aesPointsPosition = new Vector2(getViewHeight() - 100, getMaxWidth() - bigListSize.y / 2.1f);
            bigListPanel = new Image(game.skin.getPatch("window9"));
            bigListPanel.setSize(bigListSize.x + 40, bigListSize.y);
            bigListPanel.setPosition(aesPointsPosition.x, aesPointsPosition.y, Align.center);
            bigListBounds = new Rectangle(bigListPanel.getX(), bigListPanel.getY(),
                    bigListPanel.getWidth(), bigListPanel.getHeight());
            bigListColumns = new Vector2[playerCount];
            rightTextPositions = new Vector2[playerCount];
            leftTextPositions = new Vector2[playerCount];
            // Column spacing: the width is shared among the seats plus a fifth of one.
            float lineLength = bigListSize.x / (playerCount + 0.2f);
            for (int i = 0; i < playerCount; i++) {
                // Columns are placed right to left: i = 0 gives the last seat the rightmost
                // column.
                int seat = playerCount - i - 1;
                bigListColumns[seat] = new Vector2((aesPointsPosition.x + bigListSize.x / 2 - lineLength / 2 - i * lineLength), aesPointsPosition.y + bigListSize.y / 2.31f);
            }
            // linesRight is the column spacing, and centerSize is half of it, where the separator
            // line falls.
            float linesRight = bigListColumns[1].x - bigListColumns[0].x;
            float centerSize = linesRight / 2;
            float marginSize2;
            // horizontal lines beyond one per round type
            int extraLines = 4;
            // The alternate table needs one row more for each of its three part separators, so it
            // adds 4 extra lines instead of 1.
            if (game.settings.odessaAgreed.gameOdessaAlternateTable) {
                marginSize2 = centerSize / 1.7f;
            } else {
                marginSize2 = 0.0f;
                extraLines = 1;
            }
            dividerLines = new ImageWithChildren[playerCount + playerCount + roundTypes.length + extraLines];
            bigListNameLabels = new TextActor[playerCount + roundTypes.length];
            int objectIndex = 0;
            // column separators
            for (int i = 0; i < playerCount; i++) {
                float startX = bigListColumns[i].x - centerSize;
                dividerLines[objectIndex] = new ImageWithChildren(game.skin.getRegion("whiteLine"));
                dividerLines[objectIndex].setSize(bigListSize.y - 120, 2);
                dividerLines[objectIndex].setCenterPosition(startX, aesPointsPosition.y - 15);
                dividerLines[objectIndex].centerOrigin();
                dividerLines[objectIndex].setRotation(90.0f);
                dividerLines[objectIndex].setColor(ThemeManager.backgroundColor);
                // On the alternate table the inner line is offset left by centerSize / 1.7, so the
                // left cell is narrower than the right one.
                if (game.settings.odessaAgreed.gameOdessaAlternateTable) {
                    float marginSize = centerSize - marginSize2;
                    leftTextPositions[i] = new Vector2(startX + marginSize / 2, bigListColumns[i].y);
                    rightTextPositions[i] = new Vector2(startX + marginSize + (linesRight - marginSize) / 2, bigListColumns[i].y);
                } else {
                    // On the standard table the inner line is at the column centre, and the cells
                    // are centred a quarter spacing to each side.
                    rightTextPositions[i] = new Vector2(bigListColumns[i].x + centerSize / 2, bigListColumns[i].y);
                    leftTextPositions[i] = new Vector2(bigListColumns[i].x - (linesRight - centerSize) / 2, bigListColumns[i].y);
                }
                objectIndex++;
            }
            // separators inside each player's column
            for (int i = 0; i < playerCount; i++) {
                float startX = bigListColumns[i].x - marginSize2;
                dividerLines[objectIndex] = new ImageWithChildren(game.skin.getRegion("whiteLine"));
                dividerLines[objectIndex].setSize(bigListSize.y - 150, 2);
                dividerLines[objectIndex].setCenterPosition(startX, aesPointsPosition.y - 30);
                dividerLines[objectIndex].centerOrigin();
                dividerLines[objectIndex].setRotation(90.0f);
                dividerLines[objectIndex].setColor(ThemeManager.backgroundColor);
                objectIndex++;
            }
            // row lines
            float y = bigListColumns[0].y - rowHeight / 2;
            float x = aesPointsPosition.x;
            for (int i = 0; i < roundTypes.length + extraLines; i++) {
                dividerLines[objectIndex] = new ImageWithChildren(game.skin.getRegion("whiteLine"));
                dividerLines[objectIndex].setSize(bigListSize.x - 30, 2);
                dividerLines[objectIndex].setCenterPosition(x, y);
                dividerLines[objectIndex].centerOrigin();
                dividerLines[objectIndex++].setColor(ThemeManager.backgroundColor);
                y = y - rowHeight;
            }
            // objectIndex restarts at 0 because ramsPlayed is a separate array from dividerLines.
            for (int i = objectIndex = 0; i < playerCount; i++, objectIndex++) {
                String username = playerNames[i];
                // Names are cut to 10 characters to fit the header.
                if (username.length() > 10) {
                    username = username.substring(0, 10);
                }
                bigListNameLabels[objectIndex] = new TextActor(game.smallFont, username);
                bigListNameLabels[objectIndex].setScale(0.65f);
                bigListNameLabels[objectIndex].setColor(ThemeManager.textColor);
                bigListNameLabels[objectIndex].setPosition(bigListColumns[i].x, bigListColumns[i].y + 10, Align.center);
            }
            int roundNumber = 0;
            // round type column
            for (int i = 0; i < roundTypes.length; i++) {
                // A part start first takes a row of X marks in every seat's left cell, so the type
                // label lands one row lower. alternateAdjust is false because roundNumber already
                // counts separators.
                if (newRoundFlags[i]) {
                    roundNumber++;
                    for (int q = 0; q < playerCount; q++) {
                        addLeftText("X", Color.BLACK, q, roundNumber, 0.5f, false);
                    }
                }
                bigListNameLabels[objectIndex] = new TextActor(game.smallFont, roundTypeLabel(i));
                bigListNameLabels[objectIndex].setScale(0.65f);
                bigListNameLabels[objectIndex].setColor(ThemeManager.textColor);
                // The label at roundNumber + 1 lines up with the score rows, which start one row
                // below the header.
                bigListNameLabels[objectIndex].setPosition(aesPointsPosition.x - bigListSize.x / 2 + 30, bigListColumns[0].y - (roundNumber + 1) * rowHeight, Align.center);
                roundNumber++;
                objectIndex++;
            }
        }
    }

    void layoutFourSeats() {
        // The free pile is moved to y 1000 at a 4-seat table.
        freePile.minY = 1000;
        freePile.maxY = 1000;
        players[1] = new ComputerPlayer(new SpreadPile(700.0f, getMaxWidth() - 30.0f, 450.0f, getMaxWidth() - 30.0f), this);
        players[1].table.spreadRotation(60.0f, -60.0f);
        players[1].table.setMaxSpacing(TableScreen.cardWidth / 2.0f, 0.0f);
        seatPositions[1] = new Vector2(players[1].table.maxX - TableScreen.cardWidth / 2.0f - TableScreen.cardWidth / 4.0f, players[1].table.minY - TableScreen.cardHeight / 1.6f);
        seatCardAreas[1] = new SpreadPile(players[1].table.minX + 100, getMaxWidth() + 300, players[1].table.minX + 100, getMaxWidth() + 300);
        players[2] = new ComputerPlayer(new SpreadPile(getMaxHeight() - TableScreen.cardHeight + 10.0f, 650.0f, getMaxHeight() - TableScreen.cardHeight - 70.0f, 730.0f), this);
        players[2].table.spreadRotation(175f, 90.0f);
        players[2].table.baseOffset = 125.0f;
        players[2].table.setMaxSpacing(0.0f, TableScreen.cardWidth / 2.0f);
        seatPositions[2] = new Vector2(players[2].table.minX - TableScreen.cardWidth / 2.0f - TableScreen.cardWidth / 4.0f, players[2].table.minY - TableScreen.cardHeight / 2.0f);
        seatCardAreas[2] = new SpreadPile(getMaxHeight() + 150, getMaxWidth() + 150, getMaxHeight() + 100, getMaxWidth() + 100);
        players[3] = new ComputerPlayer(new SpreadPile(getMaxHeight() - TableScreen.cardHeight / 2.0f, 250.0f, getMaxHeight() - TableScreen.cardHeight / 2.0f, 350.0f), this);
        players[3].table.spreadRotation(140f, 40.0f);
        players[3].table.baseOffset = 75.0f;
        players[3].table.setMaxSpacing(0.0f, TableScreen.cardWidth / 2.0f);
        seatPositions[3] = new Vector2(players[3].table.minX - TableScreen.cardWidth / 2.0f - TableScreen.cardWidth / 2.0f, players[3].table.minY - TableScreen.cardHeight / 2.0f + 50.0f);
        seatCardAreas[3] = new SpreadPile(getMaxHeight() + 300, players[3].table.minY + 100, getMaxHeight() + 200, players[3].table.minY + 100);
    }

    void createBetLabels() {
        // Only seats with a bet of 0 or more get a label, and 0 shows passText. drawBetTexts
        // checks roundBets again, so labels built from resetRound's fresh zero array stay hidden
        // once the bets are set to -1.
        betLabels = new TextActor[(playerCount)];

        for (int seat = 0; seat < playerCount; seat++) {
            int bet = roundBets[seat];
            if (bet >= 0) {
                String betStr = String.valueOf(bet);
                if (bet == 0) {
                    betStr = passText;
                }
                betLabels[seat] = new TextActor(game.smallFont, betStr);
                betLabels[seat].setScale(0.75f);
                betLabels[seat].setPosition(handPositions[seat].x, handPositions[seat].y, Align.center);
                betLabels[seat].setColor(Color.BLACK);
            }
        }
    }

    ///////////////////////////////////////////////////
    @Override
    public int getDefaultMove() {
        // Same Bet1000Message polling as readBetForSeat, used when the base asks for the default
        // move.
        Object message = pollNetworkMessage();
        if (message == null) {
            return 0;
        }

        int moveBet = 0;

        if (message.getClass() == cSocketMessage.Bet1000Message.class) {
            cSocketMessage.Bet1000Message message2 = (cSocketMessage.Bet1000Message) message;
            lastMessageId = message2.id;
            moveBet = message2.bet;
            selectedAction = moveBet;
            TableScreen.releaseMessage(message2);
        }

        return moveBet;
    }


    void resetRoundTypes() {
        // Builds the schedule. For 4 players with special games in a full game: 1..9, then 9 and
        // 9, then 9..1, then four rounds of each code -1 to -4, giving 18 + 2 + 16 = 36 rounds.
        OdessaAgreed agreed = game.settings.odessaAgreed;
        boolean alternateTable = agreed.gameOdessaAlternateTable;
        // The alternate table switches special games off in the shared settings.
        if (alternateTable) {
            agreed.gameOdessaSpecialGames = false;
        }
        roundCount2 = 0;
        maxCardsPerRound = 9;
        int sizeDiff = playerCount - 2;
        boolean shortGame = agreed.gameOdessaShort;
        int specialGamesMultiplies;
        if (shortGame) {
            maxCardsPerRound = 6;
            specialGamesMultiplies = 1;
        } else {
            specialGamesMultiplies = playerCount;
        }
        // Rising and falling runs plus one extra max round per seat over 2, then the closing
        // block.
        roundCount2 = maxCardsPerRound * 2 + sizeDiff;
        if (!agreed.gameOdessaSpecialGames) {
            roundCount2 += playerCount;
        } else {
            roundCount2 += specialGamesMultiplies * 4;
        }
        newRoundFlags = new boolean[roundCount2];
        // separators between table parts
        if (alternateTable) {
            // The flags split the schedule into parts: rounds rising to max - 1, a block of
            // playerCount max rounds, rounds falling from max - 1 to 1, and the closing max
            // rounds. A full game with 4 players flags 8, 12 and 20.
            if (shortGame) {
                newRoundFlags[5] = true;
                newRoundFlags[playerCount + 5] = true;
                newRoundFlags[playerCount + 10] = true;
            } else {
                newRoundFlags[8] = true;
                newRoundFlags[playerCount + 8] = true;
                newRoundFlags[playerCount + 16] = true;
            }
        }
        roundTypes = new int[roundCount2];
        int roundNumber = 0;
        // rising 1..max, max repeated, falling max..1
        for (int i = 1; i <= maxCardsPerRound; i++) {
            roundTypes[roundNumber++] = i;
        }
        // Extra max-card rounds between the rising and falling runs, playerCount - 2 of them.
        for (int i = 0; i < sizeDiff; i++) {
            roundTypes[roundNumber++] = maxCardsPerRound;
        }
        for (int i = maxCardsPerRound; i > 0; i--) {
            roundTypes[roundNumber++] = i;
        }
        // Without special games, playerCount max-card rounds close the schedule.
        if (!game.settings.odessaAgreed.gameOdessaSpecialGames) {
            for (int i = 0; i < playerCount; i++) {
                roundTypes[roundNumber++] = maxCardsPerRound;
            }
        } else {
            // With special games, each code from -1 to -4 repeats specialGamesMultiplies times, in
            // the order dark, no trump, mizer, gold.
            for (int i = -1; i > -5; i--) {
                for (int k = 0; k < specialGamesMultiplies; k++) {
                    roundTypes[roundNumber++] = i;
                }
            }
            // golden round not last: swap with mizer
            if (!game.settings.odessaAgreed.gameOdessaGoldenLast) {
                // Overwrites the last two blocks so that gold (-4) comes before mizer (-3).
                for (int i = 0; i < specialGamesMultiplies; i++) {
                    roundTypes[roundNumber - 1 - i] = -3;
                    roundTypes[roundNumber - 1 - specialGamesMultiplies - i] = -4;
                }
            }
        }
    }

    @Override
    public int getFallbackMove() {
        // Applies a remote card play. The card named by suit and power is taken from the current
        // seat's hand and put on the trick in that seat's slot. It returns 1 when a card moved,
        // and 0 when there is no message, the type is different, or the card is not in hand.
        Object message = pollNetworkMessage();
        if (message == null) {
            return 0;
        }

        if (message.getClass() == cSocketMessage.Move1000Message.class) {
            cSocketMessage.Move1000Message message2 = (cSocketMessage.Move1000Message) message;
            lastMessageId = message2.id;

            // removeCardOf gives null when the hand has no such card; that path logs, releases the
            // message and returns 0.
            Card2 card = players[currentPlayer].table.removeCardOf(message2.card.suit, message2.card.power);
            if (card == null) {
                System.err.println("ERROR card free:" + freePile.cardCount);
                TableScreen.releaseMessage(message2);
                return 0;
            } else {
                card.faceUp = false;
                cardTable.insertCard(card, currentPlayer);
            }

            game.playSound(game.assets2.moveCardSound);

            TableScreen.releaseMessage(message2);
            return 1;
        }

        return 0;
    }

    public boolean isJoker(Card2 card) {
        // With two jokers, rank 8 of suits 0 and 1 counts as a joker; otherwise only rank 7 of
        // suit 0 does.
        if (game.settings.odessaAgreed.gameOdessaTwoJokers) {
            if (card.getRank() == 8) {
                return card.getSuit() == 0 || card.getSuit() == 1;
            }
            return false;
        } else {
            return card.getSuit() == 0 && card.getRank() == 7;
        }
    }

    @Override
    void resetRound() {
        // Moves to the next schedule entry and sets the block bonus eligibility before the deal.
        int prevIndex = roundIndex;
        roundIndex++;
        if (roundIndex > 0) {
            int prevRoundType = roundTypes[prevIndex];
            // A full-game block starts when a smaller round is followed by a max round, for
            // example 8 then 9. Every entry is set, and scoreRound later clears the seats that
            // miss.
            if (prevRoundType < maxCardsPerRound && roundTypes[roundIndex] == maxCardsPerRound && game.settings.odessaAgreed.gameOdessaFullGameBonus) {
                for (int i = 0; i < 4; i++) {
                    goodBetFlags[i] = true;
                }
            }
            // Dark and no-trump blocks start when the previous round had a different code.
            if (roundTypes[roundIndex - 1] != darkGameCode && roundTypes[roundIndex] == darkGameCode && game.settings.odessaAgreed.gameOdessaDarkGameBonus) {
                for (int i = 0; i < 4; i++) {
                    goodBetFlags[i] = true;
                }
            }
            if (roundTypes[roundIndex - 1] != untrampGameCode && roundTypes[roundIndex] == untrampGameCode && game.settings.odessaAgreed.gameOdessaUntrampGameBonus) {
                for (int i = 0; i < 4; i++) {
                    goodBetFlags[i] = true;
                }
            }
        }
        updateRoundTitle();
        // The shatanga counts start again at each part start.
        if (newRoundFlags[roundIndex]) {
            shatangaPenalties = new int[4];
        }
        readySent = false;
        trumpHintShown = false;
        checkedSuit = -1;
        minMaxChoice = -1;
        // Bets start at -1, meaning not yet bid. The labels are built from the fresh zero array
        // before that reset.
        roundBets = new int[playerCount];
        createBetLabels();
        for (int i = 0; i < playerCount; i++) {
            roundBets[i] = -1;
        }
        roundTakes = new int[playerCount];
        // The deal moves on, and the seat after the dealer leads and bids first.
        chooseLeader();
        mainPile.fanned = false;
        mainPile.faceDown = false;
        needDropTableCards = false;
        waitingTrumpSelect = false;
        for (int i = 0; i < playerCount; i++) {
            seatCardAreas[i].cardCount = 0;
        }
        // The base deals the new round, so the talon exists for the trump read below.
        super.resetRound();

        // The trump is the suit of the talon's first card, except in no-trump rounds.
        if (gameCode != untrampGameCode) {
            trumpSuit = mainPile.cards[0].getSuit();
        } else {
            trumpSuit = -1;
        }
        // A joker on the talon gives no trump unless gameOdessaJokerTrump is on.
        if (isJoker(mainPile.cards[0]) && !game.settings.odessaAgreed.gameOdessaJokerTrump) {
            trumpSuit = -1;
        }
        dragPile.setPreferredSuit(trumpSuit);
        dragPile.sortOnAdd = true;
        checkedTakes = -1;
        ignoredTakes = -1;
        jokerSuitPending = false;
        checkedSuit = -1;
        restorePending = false;
        hiLoPending = false;
        for (int i = 0; i < playerCount; i++) {
            if (nameLabels != null) {
                nameLabels[i].setText(this.playerNames[i]);
            }
        }
        onNamesRebuilt();

        // Saved at each round start when standalone is false.
        if (!standalone) {
            saveGame();
        }
    }

    @Override
    void updateScene(float delta) {
        // When hideTrumpTimer runs out, the talon is folded and turned up again.
        if (hideTrumpTimer > 0) {
            hideTrumpTimer -= delta;
            if (hideTrumpTimer <= 0) {
                mainPile.fanned = false;
                mainPile.faceDown = false;
                if (mainPile.cardCount > 0) {
                    mainPile.onCardPlaced(mainPile.cards[0]);
                }
            }
        }
    }

    // Program A's OnEndRound: an empty hook in its base that the Odessa table does not fill.
    void updateScores2() {
    }

    void chooseLeader() {
        // The deal rotates only in a local or internet game and not after lastRedeal. With no
        // dealer yet (playerDeal below 0), a random seat deals.
        if ((game.networkClient == null && !lastRedeal) || (game.settings.internetGame && !lastRedeal)) {
            if (playerDeal >= 0) {
                int seat = nextSeat(playerDeal);
                playerDeal = seat;
            } else {
                playerDeal = game.assets2.random.nextInt(players.length);
            }
        }
    }

    void advanceTurn() {
        // While the trick has room, the turn passes to the next seat; a full trick sets
        // needDropTableCards so hasTimeLeft collects it.
        if (cardTable.cardCount < playerCount) {
            setPlayerHand(nextSeat(currentPlayer));
            touchSpeed = cardSpeed;
            setCardsVisible(false);
        } else {
            needDropTableCards = true;
            float coeff = 4.0f;
            touchSpeed = cardSpeed * coeff;
            // With dropTap on, touchSpeed is multiplied by a further 1000000 when standalone is
            // false, or by 4 more otherwise.
            if (game.gameSettings.dropTap) {
                if (!standalone) {
                    touchSpeed = touchSpeed * 1000000;
                } else {
                    touchSpeed = touchSpeed * 4.0f;
                }
            }
        }
    }

    void chooseRoundWinner() {
        // Finds the highest total first, then takes the first seat holding it, so a tie goes to
        // the lowest seat index.
        int playerWithMaxScore = points[0];
        for (int i = 1; i < playerCount; i++) {
            if (playerWithMaxScore < points[i]) {
                playerWithMaxScore = points[i];
            }
        }
        for (int i = 0; i < playerCount; i++) {
            if (playerWithMaxScore == points[i]) {
                playerWin = i;
                recordResult(playerWin);
                break;
            }
        }
        gameOver = true;
    }

    @Override
    public boolean isCardPlayable(Card2 card) {
        // The local hand is checked by the same rules the AI seats use.
        return canFollowSuit(dragPile, card);
    }


    int readTurnBet() {
        int move;

        // Seat 0 uses selectedAction from taps, unless autoplay or the turn timer has fired, which
        // hands the choice to chooseAutoAction.
        if (currentPlayer == 0) {
            if (TableScreen.autoPlay || turnTimerOn) {
                turnTimerOn = false;
                return chooseAutoAction();
            } else {
                return selectedAction;
            }
        } else if (!standalone) {
            // When standalone is false, other seats are played by their ComputerPlayer.
            move = ((ComputerPlayer) players[currentPlayer]).getDirection();
        } else {
            MessageQueue queue = game.messageQueue;
            // With a message queue, seats numbered above its size are played by the local
            // ComputerPlayer; the others wait for a network bet.
            if (queue != null && currentPlayer > queue.getSize()) {
                move = ((ComputerPlayer) players[currentPlayer]).getDirection();
            } else {
                move = readBetForSeat();
            }
        }
        return move;
    }

    int readTurnChoice() {
        int move;

        if (currentPlayer == 0) {
            if (TableScreen.autoPlay || turnTimerOn) {
                turnTimerOn = false;
                return chooseAutoAction();
            } else {
                return selectedAction;
            }
        } else if (!standalone) {
            // The led-joker answer of an AI seat comes from chooseBid.
            move = ((ComputerPlayer) players[currentPlayer]).chooseBid();
        } else {
            MessageQueue queue = game.messageQueue;
            if (queue != null && currentPlayer > queue.getSize()) {
                move = ((ComputerPlayer) players[currentPlayer]).chooseBid();
            } else {
                move = readPlayBet();
            }
        }
        return move;
    }

    int readPlayInput() {

        // A value of 0 from here means no move yet. Seat 0 without autoplay returns the tapped
        // selectedAction.
        if (currentPlayer < 0) {
            return 0;
        }
        // A pending selectedAction is returned at once; only when it is 0 are the automatic and
        // remote sources asked.
        if (selectedAction == 0) {
            if (currentPlayer == 0) {
                if (TableScreen.autoPlay || turnTimerOn) {
                    turnTimerOn = false;
                    return chooseAutoAction();
                }
            } else if (!connectionLost && !gameOver && !isRoundOver()) {
                // When standalone is false, other seats answer with minBet; queued seats read the
                // network through readTrumpBet.
                if (!standalone) {
                    return players[currentPlayer].minBet();
                }
                MessageQueue queue = game.messageQueue;
                if (queue != null && currentPlayer > queue.getSize()) {
                    return players[currentPlayer].minBet();
                }
                return readTrumpBet();
            }
        }
        return selectedAction;
    }

    // hi/lo choice for a joker played on top of other cards
    void drawLoChoice(float delta) {
        // The panel for a joker played on top of others: lo and hi buttons with the joker and card
        // power captions.
        statsWindow.drawWindow(getBatch());
        leftButtonSprite.draw(getBatch());
        rightButtonSprite.draw(getBatch());
        jokerLabel.draw2(getBatch());
        cardPowerLabel.draw2(getBatch());
        loCardLabel.draw2(getBatch());
        hiCardLabel.draw2(getBatch());
    }

    @Override
    void saveGameState(Preferences prefs2) {

        super.saveGameState(prefs2);

        // The schedule, the current index and the part flags are saved first; loadGameState reads
        // them first too.
        savePoints(prefs2, "rounds", roundTypes);
        prefs2.putInteger("nRound", roundIndex);
        prefs2.putInteger("currentGameCode", gameCode);
        saveBooleans(prefs2, "newRoundPart", newRoundFlags);
        savePackSimple("tablePack", cardTable, prefs2);
        // Records are written in order, and the chain ends with _exists false at the first null
        // entry.
        for (int i = 0; i < roundRecords.length; i++) {
            String prefix = "roundsOdessa_" + i;
            if (roundRecords[i] == null) {
                prefs2.putBoolean(prefix + "_exists", false);
                break;
            }
            prefs2.putBoolean(prefix + "_exists", true);
            savePoints(prefs2, prefix + "_bet", roundRecords[i].bets);
            savePoints(prefs2, prefix + "_numTakes", roundRecords[i].takes);
            savePoints(prefs2, prefix + "_points", roundRecords[i].points);
            savePoints(prefs2, prefix + "_prevPoints", roundRecords[i].prevPoints);
        }
        prefs2.putBoolean("needDropTableCards", needDropTableCards);
        prefs2.putInteger("startRoundInList", startRoundIndex);
        saveBooleans(prefs2, "goodBet", goodBetFlags);
        savePoints(prefs2, "numPasses", passCounts);
        prefs2.putInteger("maxRounds", roundCount2);
        prefs2.putInteger("maxCards", maxCardsPerRound);
        prefs2.putInteger("minMaxChecked", minMaxChoice);
        prefs2.putInteger("checkedSuit", checkedSuit);
        savePoints(prefs2, "roundBet", roundBets);
        savePoints(prefs2, "numTake", roundTakes);
        prefs2.putFloat("showTorgTime", torgTimer);
        prefs2.putFloat("timeToHideTrump", hideTrumpTimer);
        prefs2.putFloat("showHiLoTime", hiLoTimer);
        prefs2.putFloat("showJokerPowerTime", jokerPowerTimer);
        prefs2.putFloat("showSpecialRoundHintTime", specialHintTimer);
        prefs2.putFloat("showRoundHintTime", roundHintTimer);
        prefs2.putBoolean("checkHiLo", hiLoPending);
        prefs2.putBoolean("showTrumpHint", trumpHintShown);
        prefs2.putBoolean("checkJokerSuitPower", jokerSuitPending);
        prefs2.putBoolean("selectTrumpRound", trumpSelectRound);
        prefs2.putBoolean("waitTrumpSelect", waitingTrumpSelect);
        savePoints(prefs2, "numShatangaShtraf", shatangaPenalties);
        saveBooleans(prefs2, "JokerHi", jokerHiFlags);
        prefs2.putInteger("JokerPl", jokerPlayer);
        prefs2.putInteger("JokerPower", jokerPower);
        prefs2.putInteger("checkedNumTakes", checkedTakes);
        prefs2.putInteger("ignoreNumTakes", ignoredTakes);
    }

    @Override
    void clearTable() {
    }

    // suit and lo/hi choice for a led joker
    void drawHiChoice(float delta) {
        // The led-joker dialog: the four suit buttons, the lo and hi choices, and OK.
        statsWindow.drawWindow(getBatch());
        jokerLabel.draw2(getBatch());
        middleButtonSprite.draw(getBatch());
        okLabel.draw2(getBatch());
        loCardChoice.draw2(getBatch());
        hiCardsChoice.draw2(getBatch());
        for (int i = 0; i < 4; i++) {
            suitSprites[i].draw(getBatch());
        }
    }

    @Override
    boolean hasTimeLeft(float delta) {
        // Returns true when it handled this frame's step: collecting a full trick, or polling the
        // trump choice.
        if (needDropTableCards) {
            needDropTableCards = false;
            playTrick();
            for (int i = 0; i < playerCount; i++) {
                if (nameLabels != null) {
                    // The names now show the takes against the bets.
                    nameLabels[i].setText(formatRoundLabel(i));
                }
            }
            // The current player is now the trick winner, and an empty hand there ends the round,
            // so it is scored.
            if (players[currentPlayer].table.cardCount == 0) {
                scoreRound();
            } else {
                setCardsVisible(false);
            }
            return true;
        }
        if (waitingTrumpSelect) {
            handleTrumpSelect();
            return true;
        }
        return false;
    }

    void showChoicePanel(float delta) {
        // The dialog is rebuilt and shown only when it is not already open and no other dialog or
        // party start blocks it.
        if (!choicePanel.isVisible() && !dialogOpen && !needsStartParty) {
            createChoiceListeners();
            choicePanel.show();
        }
    }

    // a bet was made by the current seat
    @Override
    void onFirstRoundBet(int bet) {
        // A negative bet is a pass, stored as 0 takes. passCounts counts passes in a row unless
        // gameOdessaMore3passes is on, and any real bid sets the count back to 0.
        if (bet < 0) {
            roundBets[currentPlayer] = 0;
            if (!game.settings.odessaAgreed.gameOdessaMore3passes) {
                passCounts[currentPlayer]++;
            }
        } else {
            roundBets[currentPlayer] = bet;
            passCounts[currentPlayer] = 0;
        }
        // the round starter bets last: bidding is over
        if (currentPlayer == playerDeal) {
            // The badges stay 2 more seconds, then play starts with the seat after the dealer.
            torgTimer = 2.0f;
            firstBetRound = false;
            startGameRound = true;
            onNamesRebuilt();
            // When bidding ends in a dark game, faceUp is cleared on every hand card and the talon
            // is shown as onRoundEnd shows it.
            if (gameCode == darkGameCode) {
                for (int i = 0; i < dragPile.cardCount; i++) {
                    dragPile.cards[i].faceUp = false;
                }
                if (mainPile.cardCount > 0) {
                    mainPile.fanned = true;
                    mainPile.faceDown = true;
                    mainPile.onCardPlaced(mainPile.cards[0]);
                } else {
                    trumpHintShown = true;
                }
                if (trumpSuit < 0) {
                    hideTrumpTimer = 3.0f;
                }
            }
        }
        int nextSeat = nextSeat(currentPlayer);
        // the last bidder may not make the total match the cards dealt
        if (nextSeat == playerDeal) {
            // seatOfFirst runs after this seat's bet is stored, so it covers every bet except the
            // last bidder's.
            ignoredTakes = seatOfFirst();
        }
        updateTakeColors();
        setPlayerHand(nextSeat);
        if (startGameRound) {
            setCardsVisible(false);
        }
        touchSpeed = cardSpeed;
        createBetLabels();
    }

    void drawJokerPower() {

        // Draws the badge on the joker leader's hand: the lo or hi caption and the icon of the
        // decoded suit, where a negative power v maps to suit -v - 1.
        if (players != null && roundBets != null) {
            if (jokerPlayer >= 0) {
                Vector2 center = players[jokerPlayer].table.getCenter();
                drawRegion(center.x, center.y, 300f, 60f, game.assets2.smallOvalRegion);
                if (jokerPower >= 0) {
                    hiCardsPowerLabel.setPosition(center.x - 40, center.y, Align.center);
                    hiCardsPowerLabel.draw2(getBatch());
                } else {
                    loCardPowerLabel.setPosition(center.x - 40, center.y, Align.center);
                    loCardPowerLabel.draw2(getBatch());
                }
                int code = jokerPower;
                if (code < 0) {
                    code = code * -1 - 1;
                }
                drawRegion(center.x + 100, center.y - 2, 50f, 50f, suitIconRegions[code]);
            }
        }
    }

    @Override
    void onMoveMade(int lastSeat) {
        // No prompt or turn change happens while a restore is pending.
        if (restorePending) {
            return;
        }
        // After each card, the playable hints are refreshed for seat 0.
        if (currentPlayer == 0) {
            setCardsVisible(true);
        }
        // joker on top of other cards: ask hi or lo
        if (isJoker(cardTable.peekTopCard()) && cardTable.cardCount > 1) {
            // The spin adds 360 degrees and half a second to the card's flight before the hi/lo
            // prompt.
            cardTable.peekTopCard().launchFrom(cardTable.peekTopCard().target, cardTable.peekTopCard().baseRotation + 360.0f, cardTable.peekTopCard().lifeTime + 0.5f);
            hiLoPending = true;
            return;
        }
        // joker led: ask for the suit
        if (isJoker(cardTable.peekTopCard()) && cardTable.cardCount == 1) {
            // The led joker spins the same way, and the suit dialog opens with its buttons set
            // from the current picks.
            cardTable.peekTopCard().launchFrom(cardTable.peekTopCard().target, cardTable.peekTopCard().baseRotation + 360.0f, cardTable.peekTopCard().lifeTime + 0.5f);

            updateChoiceButtons();
            jokerSuitPending = true;
            return;
        }
        advanceTurn();
    }

    void drawBetCards() {
        // An oval is drawn under each seat that has a bet label and a bet of 0 or more, then the
        // texts on top.
        if (betLabels != null && players != null && roundBets != null) {
            for (int i = 0; i < players.length; i++) {
                if (roundBets[i] >= 0 && betLabels[i] != null) {
                    getBatch().draw(game.assets2.smallOvalRegion, handPositions[i].x - 55, handPositions[i].y - 25, 110, 50);
                }
            }
        }
        drawBetTexts();
    }

    @Override
    void drawCard(Card2 card, boolean force, float delta) {
        // Jokers that are not faceUp get a semi-transparent overlay over the normal card face.
        super.drawCard(card, force, delta);

        if (!card.faceUp) {
            if (isJoker(card)) {
                getBatch().setColor(1.0f, 1.0f, 1.0f, 0.7f);
                getBatch().draw(jokerRegion, card.getX(), card.getY(), card.getOriginX(), card.getOriginY(), card.getWidth(), card.getHeight(), 1.0f, 1.0f, card.getRotation());
                getBatch().setColor(Color.WHITE);
            }
        }
    }

    void drawBetTexts() {
        // Draws only labels whose seat currently has a bet of 0 or more.
        if (betLabels == null) {
            return;
        }
        for (int i = 0; i < players.length; i++) {
            if (betLabels[i] != null) {
                if (roundBets[i] >= 0) {
                    betLabels[i].draw2(getBatch());
                }
            }
        }
    }

    // removes the best round score of the current table part
    void applyShatangaPenalty(int finishIndex, int seat) {
        // Walks back from finishIndex to the part start and keeps the largest gain below 10000.
        // Gains of 30, 50 and 20 strike the 50; on a tie the later round wins, because the walk
        // sees it first.
        int lastSize = 0;
        int index = finishIndex;
        int found = index;
        while (index >= 0) {
            // roundRecords holds running totals, so a round's gain is its total minus the total
            // before it (prevPoints).
            int scoreDiff = roundRecords[index].points[seat] - roundRecords[index].prevPoints[seat];
            if (scoreDiff > 0) {
                // Gains of 10000 or more belong to rounds already struck out and are skipped, so
                // the same round is never struck twice.
                if (scoreDiff < 10000 && scoreDiff > lastSize) {
                    found = index;
                    lastSize = scoreDiff;
                }
            }
            if (newRoundFlags[index]) {
                break;
            }
            index--;
        }
        // Nothing is struck when the part has no positive gain.
        if (lastSize > 0) {
            points[seat] = points[seat] - lastSize;
            int saved;
            // The stored total becomes the previous record's total plus 10000 plus the gain, so
            // its gain reads above 10000 and later scans skip it.
            if (found > 0) {
                saved = roundRecords[found - 1].points[seat];
            } else {
                saved = 0;
            }
            // 10000 marks the struck-out score
            roundRecords[found].points[seat] = saved + 10000 + lastSize;
            // The XXX mark goes in the right cell of row found + 1.
            addRightText("XXX", Color.BLACK, seat, found + 1, 0.5f);
        }
    }

    @Override
    void drawCards() {
        // Draws seat 0's hand: face-up cards and cards with a suit outside 0..3 go through the
        // base drawCard, and the others are tinted here.
        if (dragPile.cardCount != 0) {
            for (int j = 0; j < dragPile.cardCount; j++) {
                Card2 card = dragPile.cards[j];
                if (card.faceUp || card.getSuit() < 0 || card.getSuit() >= 4) {
                    super.drawCard(card, false, 1.0f);
                } else {
                    // Cards are white when hints are off, or when they are playable and no deal is
                    // running; the rest are greyed to 0.8.
                    if (!CardGame.cardHintVisible) {
                        card.setColor(Color.WHITE);
                    } else if (cardVisible[j] && !dealingActive) {
                        card.setColor(Color.WHITE);
                    } else {
                        card.setColor(0.8f, 0.8f, 0.8f, 1.0f);
                    }
                    card.draw(getBatch());
                    if (isJoker(card)) {
                        getBatch().setColor(1.0f, 1.0f, 1.0f, 0.7f);
                        getBatch().draw(jokerRegion, card.getX(), card.getY(), card.getOriginX(), card.getOriginY(), card.getWidth(), card.getHeight(), 1.0f, 1.0f, card.getRotation());
                        getBatch().setColor(Color.WHITE);
                    }
                }
            }
        }
    }

    // points the round and applies bonuses and penalties
    void scoreRound() {
        // prevPoints keeps the totals from before this round, so every gain below is points minus
        // prevPoints.
        System.arraycopy(points, 0, prevPoints, 0, playerCount);
        if (!gameOver) {
            lastReceiveTime = System.currentTimeMillis();
        }

        int scoreK = 1;
        // scoreK doubles standard scoring and the dark or no-trump block bonus when the matching
        // option holds 20.
        if (gameCode == darkGameCode && game.settings.odessaAgreed.gameOdessaSpecHidden == 20) {
            scoreK = 2;
        }
        if (gameCode == untrampGameCode && game.settings.odessaAgreed.gameOdessaSpecUntramp == 20) {
            scoreK = 2;
        }
        // Mizer: no takes earns gameOdessaMizerBonus, and each take costs gameOdessaSpecMizer.
        if (gameCode == mizerGameCode) {
            for (int i = 0; i < playerCount; i++) {
                if (roundTakes[i] == 0) {
                    points[i] += game.settings.odessaAgreed.gameOdessaMizerBonus;
                } else {
                    points[i] -= roundTakes[i] * game.settings.odessaAgreed.gameOdessaSpecMizer;
                }
            }
        } else if (gameCode == goldGameCode) {
            // Gold: each take earns gameOdessaSpecGold, and no takes costs 50 when
            // gameOdessaGoldShtraf is on.
            for (int i = 0; i < playerCount; i++) {
                if (roundTakes[i] == 0) {
                    if (game.settings.odessaAgreed.gameOdessaGoldShtraf) {
                        points[i] -= 50;
                    }
                } else {
                    points[i] += roundTakes[i] * game.settings.odessaAgreed.gameOdessaSpecGold;
                }
            }
        } else {
            for (int i = 0; i < playerCount; i++) {
                // Standard table: a made bet points bet * 10 * scoreK, for example 3 of 3 gives
                // 30, or 60 in a doubled dark game. A made pass gives 5 * scoreK.
                if (roundTakes[i] == roundBets[i]) {
                    if (game.settings.odessaAgreed.gameOdessaAlternateTable) {
                        // Alternate table: a bet equal to the round's card count points bet * 100,
                        // so 5 of 5 gives 500. Any other made bet points bet * 50 + 50, so 2 gives
                        // 150 and a made pass gives 50.
                        if (roundTypes[roundIndex] == roundBets[i]) {
                            points[i] += roundBets[i] * 100;
                        } else {
                            points[i] += roundBets[i] * 50 + 50;
                        }
                    } else {
                        if (roundBets[i] > 0) {
                            points[i] += roundBets[i] * 10 * scoreK;
                        } else {
                            points[i] += scoreK * 5;
                        }
                    }
                } else if (roundTakes[i] > roundBets[i]) {
                    // Overtaking clears the seat's block bonus eligibility; the alternate table
                    // pays 10 per trick.
                    goodBetFlags[i] = false;
                    if (game.settings.odessaAgreed.gameOdessaAlternateTable) {
                        points[i] += roundTakes[i] * 10;
                    } else {
                        // Overtaking still points, at one point per trick times scoreK, for
                        // example 4 tricks on a bet of 2 gives 4. It does clear the seat's bonus
                        // eligibility.
                        points[i] += roundTakes[i] * scoreK;
                    }
                } else {
                    // A shortfall also clears eligibility. The alternate table still pays 10 per
                    // trick when at least one trick was won.
                    goodBetFlags[i] = false;
                    if (game.settings.odessaAgreed.gameOdessaAlternateTable) {
                        if (roundTakes[i] > 0) {
                            points[i] += roundTakes[i] * 10;
                        } else {
                            // No takes on the alternate table costs 200, or with the
                            // three-shatanga option it adds a count; the third count strikes out
                            // the best earlier round of the part and starts the count again.
                            if (!game.settings.odessaAgreed.gameOdessa3ShtangaShtraf) {
                                points[i] += -200;
                            } else {
                                shatangaPenalties[i]++;
                                // third miss strikes out the best round of the part
                                if (shatangaPenalties[i] == 3) {
                                    applyShatangaPenalty(roundIndex - 1, i);
                                    shatangaPenalties[i] = 0;
                                }
                            }
                        }
                    } else {
                        // Example: a bet of 4 with 1 take costs 30, or 40 with
                        // gameOdessaShtrafAll; a scoreK of 2 doubles it.
                        int shtrafSize = roundBets[i] - roundTakes[i];
                        if (game.settings.odessaAgreed.gameOdessaShtrafAll) {
                            shtrafSize = roundBets[i];
                        }
                        points[i] -= shtrafSize * 10 * scoreK;
                    }
                }
            }
        }
        // Block bonuses are paid on the last round of a block, found by comparing it with the type
        // of the next round.
        if (roundIndex < roundCount2 - 1) {
            if (roundTypes[roundIndex] == maxCardsPerRound && roundTypes[roundIndex + 1] != maxCardsPerRound) {
                if (game.settings.odessaAgreed.gameOdessaFullGameBonus) {
                    for (int i = 0; i < playerCount; i++) {
                        if (goodBetFlags[i]) {
                            points[i] += 40;
                        }
                    }
                }
            }
            if (roundTypes[roundIndex] == darkGameCode && roundTypes[roundIndex + 1] != darkGameCode) {
                if (game.settings.odessaAgreed.gameOdessaDarkGameBonus) {
                    for (int i = 0; i < playerCount; i++) {
                        if (goodBetFlags[i]) {
                            points[i] += scoreK * 40;
                        }
                    }
                }
            }
            if (roundTypes[roundIndex] == untrampGameCode && roundTypes[roundIndex + 1] != untrampGameCode) {
                if (game.settings.odessaAgreed.gameOdessaUntrampGameBonus) {
                    for (int i = 0; i < playerCount; i++) {
                        if (goodBetFlags[i]) {
                            points[i] += scoreK * 40;
                        }
                    }
                }
            }
        } else {
            // On the final round, only the full-game bonus can apply.
            if (roundTypes[roundIndex] == maxCardsPerRound) {
                if (game.settings.odessaAgreed.gameOdessaFullGameBonus) {
                    for (int i = 0; i < playerCount; i++) {
                        if (goodBetFlags[i]) {
                            points[i] += 40;
                        }
                    }
                }
            }
        }
        // Stores this round's totals, previous totals, bets and takes as a record, then counts the
        // round.
        if (roundCount >= 0 && roundCount < 1000) {
            if (roundRecords[roundCount] == null) {
                roundRecords[roundCount] = new RoundResult();
            }
            System.arraycopy(points, 0, roundRecords[roundCount].points, 0, playerCount);
            System.arraycopy(prevPoints, 0, roundRecords[roundCount].prevPoints, 0, playerCount);
            System.arraycopy(roundBets, 0, roundRecords[roundCount].bets, 0, playerCount);
            System.arraycopy(roundTakes, 0, roundRecords[roundCount].takes, 0, playerCount);
            roundCount++;
        }
        // end of a table part: players who made every bet get their best round again
        if (roundIndex == roundCount2 - 1 || newRoundFlags[roundIndex + 1]) {
            // At a part end, each seat is checked from this round back to the part start: exists
            // stays true only if every bet was met, and pointsMax keeps the best gain that was not
            // struck out.
            boolean[] exists = new boolean[4];
            int[] pointsMax = new int[4];
            int activeSeats = playerCount;
            for (int i = 0; i < playerCount; i++) {
                exists[i] = true;
                for (int k = roundIndex; k >= 0; k--) {
                    if (roundRecords[k].takes[i] != roundRecords[k].bets[i]) {
                        if (exists[i]) {
                            activeSeats--;
                        }
                        exists[i] = false;
                    }
                    int scoreDiff = roundRecords[k].points[i] - roundRecords[k].prevPoints[i];
                    if (scoreDiff > 0) {
                        if (scoreDiff < 10000 && scoreDiff > pointsMax[i]) {
                            pointsMax[i] = scoreDiff;
                        }
                    }
                    if (newRoundFlags[k]) {
                        break;
                    }
                }
            }
            // Seats that met every bet of the part get their best gain again. If only one seat
            // did, each other seat loses its best gain through applyShatangaPenalty.
            if (activeSeats > 0) {
                for (int i = 0; i < playerCount; i++) {
                    if (exists[i]) {
                        points[i] += pointsMax[i];
                        roundRecords[roundIndex].points[i] += pointsMax[i];
                    } else if (activeSeats == 1) {
                        applyShatangaPenalty(roundIndex, i);
                    }
                }
            }
        }
        // The final round of the schedule ends the game.
        if (roundIndex == roundCount2 - 1) {
            chooseRoundWinner();
        }
        updateScores2();
        if (roundCount >= 0 && roundCount < 1000) {
            // The same record is written again after the part bonus and strike-outs, so the saved
            // history matches the final points of the round.
            System.arraycopy(points, 0, roundRecords[roundCount - 1].points, 0, playerCount);
            System.arraycopy(prevPoints, 0, roundRecords[roundCount - 1].prevPoints, 0, playerCount);
            System.arraycopy(roundBets, 0, roundRecords[roundCount - 1].bets, 0, playerCount);
            System.arraycopy(roundTakes, 0, roundRecords[roundCount - 1].takes, 0, playerCount);
        }
        // The gain shown in the result window and in the points cells is the new total minus
        // prevPoints.
        for (int i = 0; i < playerCount; i++) {
            roundPointsNum[i] = points[i] - prevPoints[i];
            roundPointsText[i] = "" + roundPointsNum[i];
            updateBigListPoints(i);
        }
        // In an internet game, the new totals go to peers in a HoldemCombMessage, one per seat in
        // combCode.
        if (game.settings.internetGame) {
            cSocketMessage.HoldemCombMessage message = new cSocketMessage.HoldemCombMessage();
            message.combCode = new int[playerCount];
            for (int i = 0; i < playerCount; i++) {
                message.combCode[i] = points[i];
            }
            sendMessage(message);
        }
        finishRound();
    }

    @Override
    public void loadExtraAssets() {
        super.loadExtraAssets();
        loadTexture("backgrounds/games/" + game.settings.getBackgroundFileName(cSettings.GAME_TYPE.ODESSA));
        loadTexture("universal/joker.png");
    }

    @Override
    void updateCardSprites() {
        roundLabel.draw2(getBatch());
        drawPile(cardTable, false);
    }

    void handleTrumpSelect() {
        // Nothing changes while readPlayInput yields 0.
        int choice = readPlayInput();
        if (choice != 0) {
            selectedAction = 0;
            if (isMyMove()) {
                sendMessage(TableScreen.obtainBet(choice));
            }
            // A positive choice s names suit s - 1, so 3 gives trump 2; -1 gives no trump.
            if (choice > 0) {
                checkedSuit = choice - 1;
            } else {
                checkedSuit = -1;
            }
            waitingTrumpSelect = false;
            // The hand size goes back to 9 and dealingActive is set, with the seat after the
            // dealer as current player.
            cardsOnPlayer = 9;
            currentPlayer = nextSeat(playerDeal);
            dealingActive = true;
            trumpSuit = checkedSuit;
            if (trumpSuit >= 0) {
                trumpHintShown = true;
            }
            checkedSuit = -1;
        }
    }

    // must follow the target suit, else trump
    boolean isLegalLowPlay(Card2 card, SpreadPile pile, int targetSuit) {
        // Jokers in hand never force a follow. trumpSuit -1 matches no card, so then any card
        // passes once the target suit is void.
        if (targetSuit == card.getSuit()) {
            return true;
        }
        for (int s = 0; s < pile.cardCount; s++) {
            if (pile.cards[s].getSuit() == targetSuit) {
                if (!isJoker(pile.cards[s])) {
                    return false;
                }
            }
        }
        if (card.getSuit() == trumpSuit) {
            return true;
        }
        for (int s = 0; s < pile.cardCount; s++) {
            if (pile.cards[s].getSuit() == trumpSuit) {
                if (!isJoker(pile.cards[s])) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    int findFirstPlayer() {
        // The seat after the dealer opens each trick sequence and each bidding.
        return nextSeat(playerDeal);
    }

    // as isLegalLowPlay, but the highest card of the target suit must be played
    boolean isLegalHighPlay(Card2 card, SpreadPile pile, int targetSuit) {
        // Of the target suit, only the card with the lowest rank value in hand passes; holding
        // ranks 2 and 5, only 2 may be played.
        if (targetSuit == card.getSuit()) {
            for (int s = 0; s < pile.cardCount; s++) {
                if (pile.cards[s].getSuit() == targetSuit) {
                    if (!isJoker(pile.cards[s])) {
                        if (pile.cards[s].getRank() < card.getRank()) {
                            return false;
                        }
                    }
                }
            }
            return true;
        } else {
            // Without the target suit, the rules match isLegalLowPlay.
            for (int s = 0; s < pile.cardCount; s++) {
                if (pile.cards[s].getSuit() == targetSuit) {
                    if (!isJoker(pile.cards[s])) {
                        return false;
                    }
                }
            }
            if (card.getSuit() == trumpSuit) {
                return true;
            }
            for (int s = 0; s < pile.cardCount; s++) {
                if (pile.cards[s].getSuit() == trumpSuit) {
                    if (!isJoker(pile.cards[s])) {
                        return false;
                    }
                }
            }
            return true;
        }
    }

    @Override
    public void initUi() {
        // Loads the background, the joker overlay and the suit icons, then builds the trump
        // dialog.
        super.initUi();

        String name = "backgrounds/games/" + game.settings.getBackgroundFileName(cSettings.GAME_TYPE.ODESSA);
        Texture bgTexture = getTexture2(name);
        // Only the 1024 x 682 part of the background texture is used.
        backgroundRegion = new TextureRegion(bgTexture, 0, 0, 1024, 682);
        jokerTexture = getTexture2("universal/joker.png");
        // The overlay is the 196 x 256 part of the joker texture, starting 30 pixels in.
        jokerRegion = new TextureRegion(jokerTexture, 30, 0, 196, 256);
        for (int i = 0; i < 4; i++) {
            suitIconRegions[i] = game.skin.getRegion("suitBig" + i);
        }
        for (int i = 0; i < 4; i++) {
            suitRegions[i] = game.skin.getRegion("suitBig" + i);
            suitSprites[i] = new Sprite(suitRegions[i]);
            suitSprites[i].setSize(choiceSize.x, choiceSize.y);
            // The suit buttons are centred 160 pixels apart around chatPosition, matching the four
            // choice positions.
            suitSprites[i].setCenter(chatPosition.x - 230 + i * 160, chatPosition.y);
        }
        createChoicePanel();
    }

    @Override
    void onPlayerTap(Vector2 touchPos) {
        // Taps are read by phase: bidding, the led-joker dialog, the hi/lo call, then card play.
        if (firstBetRound) {
            boolean passBlocked = ignoredTakes == 0 || passCounts[0] >= 2 && dragPile.cardCount > 1;
            boolean firstHidden = false;
            if (gameCode == darkGameCode && game.settings.odessaAgreed.gameOdessaHiddenMinimum == 2) {
                passBlocked = true;
                firstHidden = true;
            }
            // Pass sends -1 through makeBet; it is ignored while pass is blocked.
            if (leftButtonSprite.getBoundingRectangle().contains(touchPos) && !passBlocked) {
                game.playSound(game.assets2.clickSound);
                selectedAction = -1;
                makeBet(true);
                return;
            }
            // The bet button sends the lit take count and needs one above 0.
            if (rightButtonSprite.getBoundingRectangle().contains(touchPos) && checkedTakes > 0) {
                game.playSound(game.assets2.clickSound);
                selectedAction = checkedTakes;
                makeBet(true);
                return;
            }
            // The number buttons follow the hand size. A hidden first button is skipped, and taps
            // stop at the ninth button.
            for (int i = 0; i < dragPile.cardCount; i++) {
                if (i != 0 || !firstHidden) {
                    if (i >= numberHitAreas.length) {
                        return;
                    }
                    if (Geometry.containsVector(numberHitAreas[i], touchPos)) {
                        int suitValue = i + 1;
                        if (ignoredTakes != suitValue) {
                            checkedTakes = suitValue;
                            updateTakeColors();
                        }
                    }
                }
            }
        } else if (jokerSuitPending) {
            // Picks in the led-joker dialog only set minMaxChoice or checkedSuit; nothing is sent
            // until OK.
            if (Geometry.containsVector(loCardHitArea, touchPos)) {
                game.playSound(game.assets2.clickSound);
                minMaxChoice = 0;
                updateChoiceButtons();
                return;
            }
            if (Geometry.containsVector(hiCardHitArea, touchPos)) {
                game.playSound(game.assets2.clickSound);
                minMaxChoice = 1;
                updateChoiceButtons();
                return;
            }
            for (int i = 0; i < 4; i++) {
                if (suitSprites[i].getBoundingRectangle().contains(touchPos)) {
                    game.playSound(game.assets2.clickSound);
                    checkedSuit = i;
                    updateChoiceButtons();
                    return;
                }
            }
            // OK sends suit + 1, negated for low, which applyMinMax then reads.
            if (middleButtonSprite.getBoundingRectangle().contains(touchPos) && checkedSuit >= 0 && minMaxChoice >= 0) {
                game.playSound(game.assets2.clickSound);
                selectedAction = checkedSuit + 1;
                // negative value means the lowest card is asked for
                if (minMaxChoice == 0) {
                    selectedAction = selectedAction * -1;
                }
            }
        } else if (hiLoPending) {
            // The left button calls the joker low (-1) and the right one high (1).
            if (leftButtonSprite.getBoundingRectangle().contains(touchPos)) {
                game.playSound(game.assets2.clickSound);
                selectedAction = -1;
            } else if (rightButtonSprite.getBoundingRectangle().contains(touchPos)) {
                game.playSound(game.assets2.clickSound);
                selectedAction = 1;
            }
        } else if ((!waitingTrumpSelect || isRoundOver()) && startGameRound && interactive) {
            // A card can be played once bidding is done, when no trump choice is waiting, and only
            // while interactive.
            Card2 card = findCardAt(dragPile, touchPos);
            if (card != null) {
                if (!game.gameSettings.singleTapMove) {
                    // first tap selects, second tap plays
                    if (card == dragPile.movingCard) {
                        if (isCardVisible(card)) {
                            dragPile.movingCard = null;
                            dragPile.removeCard(card);
                            game.playSound(game.assets2.moveCardSound);
                            playCardAnimated(card);
                            return;
                        }
                        dragPile.deselectCard();
                        dragPile.relayout();
                        return;
                    }
                    dragPile.selectCardIf(card, true);
                    return;
                }
                // With single tap, a playable card goes straight to the trick.
                if (isCardVisible(card)) {
                    dragPile.movingCard = null;
                    dragPile.removeCard(card);
                    game.playSound(game.assets2.moveCardSound);
                    playCardAnimated(card);
                }
            } else {
                dragPile.deselectCard();
                dragPile.relayout();
            }
        }
    }

    // takes left over after all bets made so far
    public int seatOfFirst() {
        // Example: a 5-card round with bets of 2 and 1 and one seat still to bid gives 2. Special
        // rounds count 9, or 6 in the short game; unset bets of -1 are skipped.
        int roundType = roundTypes[roundIndex];
        if (roundType < 0) {
            if (game.settings.odessaAgreed.gameOdessaShort) {
                roundType = 6;
            } else {
                roundType = 9;
            }
        }
        for (int i = 0; i < playerCount; i++) {
            int bet = roundBets[i];
            if (bet >= 0) {
                roundType -= bet;
            }
        }
        return roundType;
    }


    static class RoundResult implements Serializable {
        /**
         * The running totals after the round, then the totals before it, the takes and the bets,
         * one entry per seat.
         */
        int[] points = new int[4];
        int[] prevPoints = new int[4];
        int[] takes = new int[4];
        int[] bets = new int[4];
    }
}
