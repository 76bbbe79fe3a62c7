/*
 * Runs the King trick-taking card game on top of CardGameTable. A game is a fixed sequence of
 * rounds held in bidModes, one TakeMode per round, and the sequence is chosen from the agreed
 * settings (kingGameType, kingEralash, player count). Each trick passes through refreshTablePack,
 * which gives the cards to the winner found by findTrickWinner and adds scoreForCard plus
 * per-trick bonuses to roundPoints; finishRound then folds roundPoints into points and ends the
 * game after the last listed round. In HVAL rounds three cards are dealt first, play waits in
 * isWaitingForOthers/performAutoMove until a trump index arrives from the dialog, the computer
 * player or a network bet, and then the rest of the deck is dealt. Round state that must survive a
 * restart is written by saveState and read back by restoreState under matching keys.
 */
package game.board;

import ai.strategy.KingAiPlayer;
import ai.strategy.MoveStrategy;

import anim.Animator;

import app.minelor.CardGameScreen2.LayerSlot;
import app.cards.ShadowLabel;
import app.cardhand.BestCardPicker;
import app.cardhand.CardImage;
import app.cardhand.CardSelectionHand;
import app.cardhand.IndexedCardHand;
import app.outline2.BaseController;
import app.outline2.ScoreLabel;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.agf.agreeds.KingAgreed;
import com.raldavik.mkenin.agf.settings.cSettings;
import com.raldavik.mkenin.netmsg.cSocketMessage;

import panels.PlayerNamesPanel;
import panels.TrumpPanel;

/**
 * Card game implementation for king.
 */
public class KingGame extends CardGameTable {

    /**
     * Round types in declaration order. NOT_TAKE_* rounds score taken cards negatively and TAKE_*
     * rounds positively; the *_ALL pair stacks every category; HVAL is a round whose trump is
     * chosen after a partial deal. bidModes starts as values() in this order until resetGame or
     * onContinueGame replaces it.
     */
    public static enum TakeMode {
        NOT_TAKE,
        NOT_TAKE_BOY,
        NOT_TAKE_GIRL,
        NOT_TAKE_HEARTS,
        NOT_TAKE_KING,
        NOT_TAKE_LAST,
        NOT_TAKE_ALL,
        TAKE,
        TAKE_BOY,
        TAKE_GIRL,
        TAKE_HEARTS,
        TAKE_KING,
        TAKE_LAST,
        TAKE_ALL,
        HVAL
    }

    /**
     * Created in createRoundScoreTable and relabelled in resetGame and onContinueGame, which
     * dereference it without a null check, so the score table must be created before either runs.
     */
    private TrumpPanel trumpPanel;
    // A trump choice from the dialog, as suit index plus one; 0 when none
    int forcedMove;
    int trickSize;
    /**
     * Set in performAutoMove to the seat after the dealer when the remaining cards of an HVAL deal
     * are requested.
     */
    int pendingSeat;
    boolean moveRequested;
    /**
     * Seat recorded by onDealFinished as the current player when a deal completes; canPlayCard
     * exempts this seat from the trump-lead restriction, and isWaitingForOthers looks in its hand
     * for pendingCard. It is -1 until the first deal finishes.
     */
    int lastActiveSeat = -1;
    boolean moveAllowed;
    /**
     * Cleared after every super.resetRound call in resetRound.
     */
    boolean dealPending;
    /** A room client still shuffles the dealt deck when set (program A's ignoreNetShuffle); King never sets it. */
    boolean isServerConnected;
    /**
     * Set only when the final round ends: 0 if seat 0's total is positive, otherwise 1.
     */
    int winnerSeat;
    CardImage[] handCards;
    /**
     * Set to 0.1 on each resetGame.
     */
    float cardDelay;
    /**
     * Position in bidModes of the next round to start. resetRound reads bidModes[roundIndex] and
     * then increments it, so during a round the current mode is bidModes[roundIndex - 1] (as
     * restoreState uses) and finishRound ends the game when it equals bidModes.length.
     */
    int roundIndex = 0;
    /**
     * Indexed [seat][suit]; a true entry means that seat has shown it holds no card of that suit.
     * resetRound recreates it with four suits, onPlayMove sets entries, and saveState/restoreState
     * persist it together with its dimensions.
     */
    public boolean[][] playerNoSuit;
    /**
     * Points each seat earned in the current round, recreated in resetRound, grown per trick in
     * refreshTablePack, shown next to names by roundLabel and added to points in finishRound.
     */
    private int[] roundPoints;

    /**
     * One display text per bidModes entry, same order, rebuilt by buildActionLabels whenever
     * bidModes changes.
     */
    String[] actionLabels;
    /**
     * Created once in initUi; updateBidLabel uses it without a null check, so initUi must run
     * before the first resetRound.
     */
    ShadowLabel bidLabel;
    float panelWidth = 40;
    /**
     * Set by refreshTablePack once the round's deciding cards are all taken (the king of hearts in
     * king rounds, or dropCountdown reaching zero); shouldWaitForPlayer then ends the round even
     * though cards remain in hand.
     */
    boolean needRoundOver = false;


    /**
     * Round sequence; its length is the number of rounds in a game.
     */
    TakeMode[] bidModes = TakeMode.values();
    public TakeMode currentMode = KingGame.TakeMode.NOT_TAKE;
    String notTakeLabel = "Не брать";
    /**
     * Title for the trump dialog, filled in by initUi; null until then.
     */
    String suitLabelText;

    /**
     * True between the three-card HVAL deal and the moment a trump index is resolved;
     * isWaitingForOthers keeps calling performAutoMove while it is set.
     */
    public boolean waitTrumpSelect = false;
    /**
     * Seconds left before the face-down trump card taken from the last dealt card is turned back;
     * onDealFinished sets 3 and isWaitingForOthers counts it down.
     */
    float hintTimer = 0;
    /**
     * Scratch value in performAutoMove: the chosen move minus one, or -1.
     */
    int selectedIndex = -1;
    /**
     * Set when the trump is to be the suit of the last dealt card (network bet -2); resetRound
     * clears it.
     */
    public boolean suitOnLastCard = false;
    /**
     * Top card of mainPack captured in performAutoMove when suitOnLastCard is set; onDealFinished
     * takes its suit as trump.
     */
    CardImage pendingCard = null;

    /**
     * Scoring cards still out in boys or girls rounds: resetRound sets 4 (8 for boys when
     * kingAllBoys counts power 1 as well as power 3), and refreshTablePack decrements it per
     * scoring card taken, setting needRoundOver at zero. Other modes leave the previous value
     * untouched and never read it.
     */
    int dropCountdown = 0;
    
    // Language Labels (Multi-language support)
    String lastLabel;
    String noTrumpLabel;
    /**
     * These arrays are indexed by game.settings.language each time modeLabel runs, so a language
     * change after construction is picked up by the next buildActionLabels.
     */
    String[] notTakePrefixes;
    String[] takePrefixes;
    String[] takeCardsWords;
    String[] takeCardsPlural;
    String[] boysWords;
    String[] girlsWords;
    String[] heartsWords;
    String[] kingWords;
    String[] lastTwoWords;
    String[] allNegativeLabels;
    String[] allPositiveLabels;
    String selectTrumpLabel;

    /**
     * Every text array here has exactly three entries indexed by game.settings.language, so that
     * value must be 0, 1 or 2 or construction throws ArrayIndexOutOfBoundsException.
     */
    public KingGame(CardGame game) {
        super(game, "king", (byte) 13);
        String[] lastTexts = {"Последняя", "Остання", "On last"};
        lastLabel = lastTexts[game.settings.language];
        String[] noSuit = {"Без козыря", "Без козиря", "No trump"};
        noTrumpLabel = noSuit[game.settings.language];
        notTakePrefixes = new String[]{"Не брать ", "Не брати ", "Do not take "};
        takePrefixes = new String[]{"Брать ", "Брати ", "Take "};
        takeCardsWords = new String[]{"взяток", "взяток", "cards"};
        takeCardsPlural = new String[]{"взятки", "взятки", "cards"};
        boysWords = new String[]{"мальчиков", "хлопчиків", "boys"};
        girlsWords = new String[]{"девочек", "дівчаток", "girls"};
        heartsWords = new String[]{"черви", "черви", "hearts"};
        kingWords = new String[]{"кинга", "кинга", "king"};
        lastTwoWords = new String[]{"2 последние", "2 \u043e\u0441\u0442\u0430\u043d\u043di", "2 last"};
        allNegativeLabels = new String[]{"\u0415ралаш отрицательный", "\u0404ралаш негативний", "ALL negative"};
        allPositiveLabels = new String[]{"\u0415ралаш положительный", "\u0404ралаш позитивний", "ALL positive"};
        selectTrumpLabel = (new String[]{"Хваленка", "Хваленка", "Select trump"})[game.settings.language];
    }

    /**
     * Must run after every change to bidModes so the panel labels line up with the round sequence
     * index for index.
     */
    private void buildActionLabels() {
        actionLabels = new String[bidModes.length];
        for (int i = 0; i < bidModes.length; i++) {
            actionLabels[i] = this.modeLabel(bidModes[i]);
        }
    }

    /**
     * No-op before initUi creates the label. It is called from relayout and clearGroups so the
     * label is rescaled, recentred and put back on the DOWN layer after layout changes or group
     * clearing.
     */
    private void positionBidLabel() {
        if (bidLabel == null) {
            return;
        }
        bidLabel.setFontScale(game.getScaleFactor() * 0.85f);
        bidLabel.setPosition(centerX(), centerY() + 20f, Align.center);
        addToLayer(bidLabel, LayerSlot.DOWN);
    }

    /**
     * Reads one network bet for a trump choice. A return of 0 means nothing usable yet, which
     * resolveMoveIndex and performAutoMove treat as "keep waiting". Any other bet is passed
     * through unchanged, so bet 3 becomes trump suit 2 in performAutoMove.
     */
    public int readBetFromMessage() {
        Object message = this.pollMessage();
        if (message == null) {
            return 0;
        }
        // Only exact Bet1000Message instances count; a subclass or any other message type yields
        // 0.
        if (message.getClass() == cSocketMessage.Bet1000Message.class) {
            cSocketMessage.Bet1000Message betMessage = (cSocketMessage.Bet1000Message) message;
            int bet = betMessage.bet;
            this.lastReceivedId = betMessage.id;
            CardGameScreen.storeMessage(message);
            // -2 marks a trump chosen by the last dealt card
            if (bet == -2) {
                suitOnLastCard = true;
                return -1;
            }
            return bet;
        }
        return 0;
    }

    @Override
    protected void onInitLayout() {
        moveChecker = new Animator(game);
    }

    /**
     * Value of one taken card under currentMode, credited to the trick winner by refreshTablePack.
     * Boys are power 3 (and power 1 with kingAllBoys), girls power 2, hearts suit 3, the king is
     * suit 3 power 1; with 3 players each value is 2.5 times the 4-player value. In the *_ALL
     * modes the categories stack: queen of hearts (suit 3, power 2) under TAKE_ALL with 4 players
     * gives 4 + 2 = 6. Any mode that names no category returns 0.
     */
    int scoreForCard(CardImage card) {
        int total = 0;
        // This first branch assigns rather than adds; that only works because total is still 0
        // when it runs.
        if (currentMode == KingGame.TakeMode.NOT_TAKE_BOY || currentMode == KingGame.TakeMode.NOT_TAKE_ALL) {
            if (game.settings.kingAgreed.kingAllBoys) {
                if (card.getPower() == 1 || card.getPower() == 3) {
                    total = numPlayers == 3 ? -5 : -2;
                }
            } else if (card.getPower() == 3) {
                total = numPlayers == 3 ? -10 : -4;
            }
        }
        if (currentMode == KingGame.TakeMode.TAKE_BOY || currentMode == KingGame.TakeMode.TAKE_ALL) {
            if (game.settings.kingAgreed.kingAllBoys) {
                if (card.getPower() == 1 || card.getPower() == 3) {
                    total = numPlayers == 3 ? total + 5 : total + 2;
                }
            } else if (card.getPower() == 3) {
                total = numPlayers == 3 ? total + 10 : total + 4;
            }
        }
        if ((currentMode == KingGame.TakeMode.NOT_TAKE_GIRL || currentMode == KingGame.TakeMode.NOT_TAKE_ALL) && card.getPower() == 2) {
            total = numPlayers == 3 ? total - 10 : total - 4;
        }
        if ((currentMode == KingGame.TakeMode.TAKE_GIRL || currentMode == KingGame.TakeMode.TAKE_ALL) && card.getPower() == 2) {
            total = numPlayers == 3 ? total + 10 : total + 4;
        }
        if ((currentMode == KingGame.TakeMode.NOT_TAKE_HEARTS || currentMode == KingGame.TakeMode.NOT_TAKE_ALL) && card.getSuit() == 3) {
            total = numPlayers == 3 ? total - 5 : total - 2;
        }
        if ((currentMode == KingGame.TakeMode.TAKE_HEARTS || currentMode == KingGame.TakeMode.TAKE_ALL) && card.getSuit() == 3) {
            total = numPlayers == 3 ? total + 5 : total + 2;
        }
        // With 4 players in NOT_TAKE_ALL, suit 3 power 1 scores -2 as a heart and -16 as the king,
        // plus -2 as a boy when kingAllBoys is on: -20 in total.
        if ((currentMode == KingGame.TakeMode.NOT_TAKE_KING || currentMode == KingGame.TakeMode.NOT_TAKE_ALL) && card.getSuit() == 3 && card.getPower() == 1) {
            total = numPlayers == 3 ? total - 40 : total - 16;
        }
        if ((currentMode == KingGame.TakeMode.TAKE_KING || currentMode == KingGame.TakeMode.TAKE_ALL) && card.getSuit() == 3 && card.getPower() == 1) {
            total = numPlayers == 3 ? total + 40 : total + 16;
        }
        return total;
    }

    @Override
    protected MoveStrategy newSeat(
            CardSelectionHand hand) {
        // Each non-local seat gets its own computer player bound to its hand and to this table for
        // rule checks.
        return new KingAiPlayer(hand, this);
    }

    /**
     * Returns the bare name when no round points exist yet, the index is outside roundPoints, or
     * the seat has 0 this round; otherwise name and points, e.g. a seat with -6 shows as its name
     * followed by " (-6)".
     */
    String roundLabel(int index) {
        if (roundPoints == null || index >= roundPoints.length || roundPoints[index] == 0) {
            return playerNames[index];
        }
        String base = playerNames[index] + " (";
        return base + roundPoints[index] + ")";
    }

    /**
     * Builds the text from the language-indexed prefix and word arrays. Every TakeMode constant
     * has a branch, so the empty string is returned only for null.
     */
    String modeLabel(KingGame.TakeMode mode) {

        if (mode == KingGame.TakeMode.HVAL) {
            return selectTrumpLabel;
        }
        if (mode == KingGame.TakeMode.NOT_TAKE) {
            return notTakePrefixes[game.settings.language] + takeCardsWords[game.settings.language];
        }
        if (mode == KingGame.TakeMode.NOT_TAKE_BOY) {
            return notTakePrefixes[game.settings.language] + boysWords[game.settings.language];
        }
        if (mode == KingGame.TakeMode.NOT_TAKE_GIRL) {
            return notTakePrefixes[game.settings.language] + girlsWords[game.settings.language];
        }
        if (mode == KingGame.TakeMode.NOT_TAKE_HEARTS) {
            return notTakePrefixes[game.settings.language] + heartsWords[game.settings.language];
        }
        if (mode == KingGame.TakeMode.NOT_TAKE_KING) {
            return notTakePrefixes[game.settings.language] + kingWords[game.settings.language];
        }
        if (mode == KingGame.TakeMode.NOT_TAKE_LAST) {
            return notTakePrefixes[game.settings.language] + lastTwoWords[game.settings.language];
        }
        if (mode == KingGame.TakeMode.NOT_TAKE_ALL) {
            return allNegativeLabels[game.settings.language];
        }
        if (mode == KingGame.TakeMode.TAKE) {
            return takePrefixes[game.settings.language] + takeCardsPlural[game.settings.language];
        }
        if (mode == KingGame.TakeMode.TAKE_BOY) {
            return takePrefixes[game.settings.language] + boysWords[game.settings.language];
        }
        if (mode == KingGame.TakeMode.TAKE_GIRL) {
            return takePrefixes[game.settings.language] + girlsWords[game.settings.language];
        }
        if (mode == KingGame.TakeMode.TAKE_HEARTS) {
            return takePrefixes[game.settings.language] + heartsWords[game.settings.language];
        }
        if (mode == KingGame.TakeMode.TAKE_KING) {
            return takePrefixes[game.settings.language] + kingWords[game.settings.language];
        }
        if (mode == KingGame.TakeMode.TAKE_LAST) {
            return takePrefixes[game.settings.language] + lastTwoWords[game.settings.language];
        }
        if (mode == KingGame.TakeMode.TAKE_ALL) {
            return allPositiveLabels[game.settings.language];
        }
        return "";
    }

    /**
     * Returns the seat (from indexAt) whose card wins the trick on tablePack2; expects at least
     * one card there. A lower power beats a higher one of the same suit, and a trump beats any
     * non-trump; once a trump is best, only a lower-power trump can take over through the
     * same-suit branch. Example with trump 2: lead suit 0 power 4, then suit 0 power 1 (takes
     * over), then suit 2 power 6 (takes over), then suit 2 power 5 (takes over); the last seat
     * wins.
     */
    int findTrickWinner() {
        int winner = tablePack2.indexAt(0);
        CardImage best = tablePack2.cardAt(0);
        for (int i = 1; i < tablePack2.size(); i++) {
            int seat = tablePack2.indexAt(i);
            CardImage card = tablePack2.cardAt(i);
            if (card.getSuit() == best.getSuit()) {
                if (card.getPower() < best.getPower()) {
                    winner = seat;
                    best = card;
                }
                continue;
            }
            // With trumpSuit -1 no card matches, so off-suit cards can never win a no-trump trick.
            if (card.getSuit() == trumpSuit) {
                winner = seat;
                best = card;
            }
        }
        return winner;
    }

    @Override
    void onPrepareGame() {
        // settings.kingAgreed is replaced by the same object as agreedGame; the cast throws
        // ClassCastException if agreedGame is any other type.
        game.settings.kingAgreed = (KingAgreed) agreedGame;
    }

    /**
     * Starts the round at bidModes[roundIndex] and must not run once roundIndex equals
     * bidModes.length, since that index would be out of bounds; finishRound ends the game exactly
     * at that point.
     */
    @Override
    void resetRound() {
        // Clears the trump from the local hand and the table before chooseFirstPlayer moves the
        // dealer, so no trump leaks from the previous round.
        players[0].moveList.setTrump(-1);
        needRoundOver = false;
        this.trumpSuit = -1;
        this.playerNoSuit = new boolean[this.numPlayers][4];
        waitTrumpSelect = false;
        suitOnLastCard = false;
        hintTimer = 0;
        selectedIndex = -1;
        chooseFirstPlayer();
        // Read before the increment below, so after resetRound roundIndex counts the rounds
        // started and the current mode sits one position behind it.
        currentMode = this.bidModes[this.roundIndex];
        updateBidLabel();

        // Four jacks... no: four power-3 cards are boys; with kingAllBoys the four power-1 cards
        // count too, giving 8.
        if (this.currentMode == TakeMode.TAKE_BOY || this.currentMode == TakeMode.NOT_TAKE_BOY) {
            dropCountdown = 4;
            if (game.settings.kingAgreed.kingAllBoys) {
                dropCountdown = 8;
            }
        }
        if (this.currentMode == TakeMode.TAKE_GIRL || this.currentMode == TakeMode.NOT_TAKE_GIRL) {
            dropCountdown = 4;
        }
        ++this.roundIndex;
        roundStarted = false;
        // A fresh array per round, so the names set right after show no points until the first
        // trick is taken.
        this.roundPoints = new int[numPlayers];
        if (this.cardActors == null) {
            createCardActors();
        }
        for (int i = 0; i < numPlayers; i++) {
            if (this.cardActors != null) {
                this.cardActors[i].setText(playerNames[i]);
            }
        }
        // Base reset runs after the mode, counters and names are ready; the dealer highlight below
        // is applied after it so it is not overwritten.
        super.resetRound();
        this.dealPending = false;
        if (this.cardActors != null) {
            for (int i = 0; i < numPlayers; i++) {
                if (this.cardActors[i] == null) {
                    continue;
                }
                // The dealer is marked yellow and every other seat white.
                if (i == playerDeal) {
                    this.cardActors[i].setColor(Color.YELLOW);
                    continue;
                }
                this.cardActors[i].setColor(Color.WHITE);
            }
        }
    }

    /**
     * Returns the first card on the table played by the seat findTrickWinner picks, or null if no
     * card carries that seat index.
     */
    public CardImage findTrickWinningCard() {
        int winner = findTrickWinner();
        for (int i = 0; i < tablePack2.size(); i++) {
            if (tablePack2.indexAt(i) != winner) {
                continue;
            }
            return tablePack2.cardAt(i);
        }
        return null;
    }

    /**
     * Standard game: six negative rounds then the same six positive ones (12 rounds); kingEralash
     * adds NOT_TAKE_ALL and TAKE_ALL at the end of each half (14 rounds).
     */
    void setStandardModes() {
        if (game.settings.kingAgreed.kingEralash) {
            bidModes = new KingGame.TakeMode[]{
                KingGame.TakeMode.NOT_TAKE,
                KingGame.TakeMode.NOT_TAKE_HEARTS,
                KingGame.TakeMode.NOT_TAKE_BOY,
                KingGame.TakeMode.NOT_TAKE_GIRL,
                KingGame.TakeMode.NOT_TAKE_LAST,
                KingGame.TakeMode.NOT_TAKE_KING,
                KingGame.TakeMode.NOT_TAKE_ALL,
                KingGame.TakeMode.TAKE,
                KingGame.TakeMode.TAKE_HEARTS,
                KingGame.TakeMode.TAKE_BOY,
                KingGame.TakeMode.TAKE_GIRL,
                KingGame.TakeMode.TAKE_LAST,
                KingGame.TakeMode.TAKE_KING,
                KingGame.TakeMode.TAKE_ALL
            };
            return;
        }
        bidModes = new KingGame.TakeMode[]{
            KingGame.TakeMode.NOT_TAKE,
            KingGame.TakeMode.NOT_TAKE_HEARTS,
            KingGame.TakeMode.NOT_TAKE_BOY,
            KingGame.TakeMode.NOT_TAKE_GIRL,
            KingGame.TakeMode.NOT_TAKE_LAST,
            KingGame.TakeMode.NOT_TAKE_KING,
            KingGame.TakeMode.TAKE,
            KingGame.TakeMode.TAKE_HEARTS,
            KingGame.TakeMode.TAKE_BOY,
            KingGame.TakeMode.TAKE_GIRL,
            KingGame.TakeMode.TAKE_LAST,
            KingGame.TakeMode.TAKE_KING
        };
    }

    @Override
    void resetGame() {

        // Order matters: onLoadStart reloads agreedGame, the mode list is chosen from the agreed
        // type (1 trump variant, 0 standard; any other value keeps the previous bidModes), and
        // labels are rebuilt before super.resetGame starts the first round with roundIndex 0.
        createCardStack();
        cardDelay = 0.1f;
        startGameRound = false;
        this.roundIndex = 0;
        onLoadStart();
        if (game.settings.kingAgreed.kingGameType == 1) {
            setTrumpModes();
        } else if (game.settings.kingAgreed.kingGameType == 0) {
            setStandardModes();
        }
        buildActionLabels();
        trumpPanel.setLabels(actionLabels, panelWidth);
        super.resetGame();
    }

    /**
     * Requires bidLabel from initUi and currentMode already set by resetRound or restoreState.
     */
    void updateBidLabel() {
        bidLabel.setText(this.modeLabel(currentMode));
        bidLabel.setPosition(centerX(), centerY() + 20f, Align.center);
    }

    @Override
    protected void relayout() {
        super.relayout();
        positionBidLabel();
    }

    /**
     * Trump variant: the six negative rounds (plus NOT_TAKE_ALL with kingEralash) followed by one
     * HVAL round per player, four with 4 players and three for any other count, giving 10 or 11
     * rounds with 4 players and 9 or 10 otherwise.
     */
    void setTrumpModes() {
        if (game.settings.kingAgreed.kingEralash) {
            if (numPlayers == 4) {
                bidModes = new TakeMode[]{
                    KingGame.TakeMode.NOT_TAKE,
                    KingGame.TakeMode.NOT_TAKE_HEARTS,
                    KingGame.TakeMode.NOT_TAKE_BOY,
                    KingGame.TakeMode.NOT_TAKE_GIRL,
                    KingGame.TakeMode.NOT_TAKE_LAST,
                    KingGame.TakeMode.NOT_TAKE_KING,
                    KingGame.TakeMode.NOT_TAKE_ALL,
                    KingGame.TakeMode.HVAL,
                    KingGame.TakeMode.HVAL,
                    KingGame.TakeMode.HVAL,
                    KingGame.TakeMode.HVAL
                };
            } else {
                bidModes = new TakeMode[]{
                    KingGame.TakeMode.NOT_TAKE,
                    KingGame.TakeMode.NOT_TAKE_HEARTS,
                    KingGame.TakeMode.NOT_TAKE_BOY,
                    KingGame.TakeMode.NOT_TAKE_GIRL,
                    KingGame.TakeMode.NOT_TAKE_LAST,
                    KingGame.TakeMode.NOT_TAKE_KING,
                    KingGame.TakeMode.NOT_TAKE_ALL,
                    KingGame.TakeMode.HVAL,
                    KingGame.TakeMode.HVAL,
                    KingGame.TakeMode.HVAL
                };
            }
        } else if (numPlayers == 4) {
            bidModes = new TakeMode[]{
                KingGame.TakeMode.NOT_TAKE,
                KingGame.TakeMode.NOT_TAKE_HEARTS,
                KingGame.TakeMode.NOT_TAKE_BOY,
                KingGame.TakeMode.NOT_TAKE_GIRL,
                KingGame.TakeMode.NOT_TAKE_LAST,
                KingGame.TakeMode.NOT_TAKE_KING,
                KingGame.TakeMode.HVAL,
                KingGame.TakeMode.HVAL,
                KingGame.TakeMode.HVAL,
                KingGame.TakeMode.HVAL
            };
        } else {
            bidModes = new TakeMode[]{
                KingGame.TakeMode.NOT_TAKE,
                KingGame.TakeMode.NOT_TAKE_HEARTS,
                KingGame.TakeMode.NOT_TAKE_BOY,
                KingGame.TakeMode.NOT_TAKE_GIRL,
                KingGame.TakeMode.NOT_TAKE_LAST,
                KingGame.TakeMode.NOT_TAKE_KING,
                KingGame.TakeMode.HVAL,
                KingGame.TakeMode.HVAL,
                KingGame.TakeMode.HVAL
            };
        }
    }

    @Override
    void onPlayMove(int index) {
        if (this.currentPlayer == 0) {
            this.onBeforeDeal(true);
        }
        this.forcedMove = 0;
        if (tablePack2.size() > 1) {
            CardImage lastCard = tablePack2.topCard();
            if (tablePack2.cardAt(0).getSuit() != lastCard.getSuit()) {
                playerNoSuit[currentPlayer][tablePack2.cardAt(0).getSuit()] = true;
                if (lastCard.getSuit() != trumpSuit && trumpSuit >= 0) {
                    playerNoSuit[currentPlayer][trumpSuit] = true;
                }
            }
        }
        // Trick not complete yet: the turn passes to the next seat with the normal delay.
        if (tablePack2.size() < numPlayers) {
            this.setVictoryState(this.nextSeat(this.currentPlayer));
            this.lastAnimDelay = this.animDelay;
            return;
        }
        // Full trick: waits before the table is cleared, four times the normal delay.
        this.setWaitingForBet(true);
        this.lastAnimDelay = this.animDelay * 4.0f;
        // With dropTap set, an offline game multiplies the delay by a million so the trick stays
        // until it is tapped away; online it waits 16 times the normal delay.
        if (game.settings.getGameSettings(cSettings.GAME_TYPE.KING).dropTap) {
            if (!this.isOnline) {
                this.lastAnimDelay *= 1000000.0f;
            } else {
                this.lastAnimDelay *= 4.0f;
            }
        }
    }

    /**
     * Returns the trump decision during HVAL rounds: 0 means not decided yet, a positive value is
     * the chosen suit plus one, and a negative value means no suit or the last-card trump. A
     * dialog choice in forcedMove wins over everything; the local seat decides automatically only
     * with fast animation or an expired turn, and other seats use their computer player offline or
     * when they are handled locally, otherwise the network bet.
     */
    int resolveMoveIndex() {
        if (currentPlayer < 0) {
            return 0;
        }
        if (this.forcedMove != 0) {
            return this.forcedMove;
        }
        if (currentPlayer == 0) {
            if (CardGameScreen.fastAnimation || turnExpired) {
                turnExpired = false;
                return autoDropSeat();
            }
        } else if (!this.connectionLost && !this.gameOver && !isLocalTurn()) {
            if (!this.isOnline) {
                return players[currentPlayer].chooseMove();
            } else if (this.game.messageQueue != null && isSeatVisible()) {
                return players[currentPlayer].chooseMove();
            } else {
                return this.readBetFromMessage();
            }
        }
        return this.forcedMove;
    }

    /**
     * Called when a deal completes; the round's first turn goes to the seat after the dealer via
     * setVictoryState(next) at the end, which also opens the trump dialog when needed.
     */
    @Override
    void onDealFinished() {
        final int next = nextSeatIndex();
        if (next >= 0) {
            lastActiveSeat = currentPlayer;
        }
        game.hideBanner();
        // numCardsOnPlayer 3 means only the first part of an HVAL deal is out. Play waits for the
        // trump choice, and performAutoMove then deals the rest with the full numCardsOnPlayer, so
        // the second call takes the else branch.
        if (currentMode == KingGame.TakeMode.HVAL && numCardsOnPlayer == 3) {
            waitTrumpSelect = true;
            // An offline computer seat waits twice the normal delay before its trump is resolved.
            if (currentPlayer > 0 && !isOnline) {
                lastAnimDelay = animDelay * 2;
                lastTime = animationTime;
            }
        } else {
            if (currentMode == KingGame.TakeMode.HVAL) {
                // The last-card trump: pendingCard's suit becomes trump and the card is turned for
                // hintTimer's 3 seconds, after which isWaitingForOthers turns it back.
                if (suitOnLastCard) {
                    trumpSuit = pendingCard.getSuit();
                    hintTimer = 3f;
                    pendingCard.faceUp = false;
                    roundInfoTable.showSuit(trumpSuit);
                }
                if (trumpSuit >= 0) {
                    players[0].moveList.setTrump(trumpSuit);
                }
                // The mode text is blanked once an HVAL trump is settled.
                bidLabel.setText(" ");
            }
            startGameRound = true;
            lastAnimDelay = animDelay * 2;
            lastTime = animationTime;
        }
        setVictoryState(next);
    }

    @Override
    protected IndexedCardHand newTablePack() {
        return new BestCardPicker();
    }

    /**
     * Adds the round to the totals, ends the game after the last round in bidModes, and shows each
     * seat's change, e.g. a total of 10 with a round of -6 gives points 4 and a shown change of
     * "-6".
     */
    void finishRound() {
        // The snapshot lets currentRoundPointsNum below show only this round's change.
        System.arraycopy(this.points, 0, this.prevPoints, 0, this.numPlayers);
        startGameRound = false;
        for (int i = 0; i < this.numPlayers; ++i) {
            this.points[i] += this.roundPoints[i];
        }
        // Only two winners are possible here: seat 0 when its total is above 0, seat 1 otherwise.
        if (this.roundIndex == this.bidModes.length) {
            if (this.points[0] > 0) {
                this.winnerSeat = 0;
            } else {
                this.winnerSeat = 1;
            }
            this.gameOver = true;
            this.endGame(this.winnerSeat);
        }
        if (!this.gameOver) {
            this.lastMessageTime = System.currentTimeMillis();
        }
        for (int i = 0; i < this.numPlayers; ++i) {
            currentRoundPointsNum[i] = points[i] - prevPoints[i];
            currentRoundPointsStr[i] = "" + currentRoundPointsNum[i];
            showSeatScore(i);
        }

        // Internet games send every seat's new total, carried in the combCode array of a
        // HoldemCombMessage.
        if (game.settings.internetGame) {
            cSocketMessage.HoldemCombMessage msg = new cSocketMessage.HoldemCombMessage();
            msg.combCode = new int[this.numPlayers];
            for (int i = 0; i < this.numPlayers; i++) {
                msg.combCode[i] = points[i];
            }
            sendMessage(msg);
        }

        finishRoundSetup();
    }

    /**
     * Polled by isWaitingForOthers while waitTrumpSelect is set; returns at once until
     * resolveMoveIndex gives a nonzero value. Then it fixes the trump and requests the rest of the
     * deal. Example: the dialog picks index 1, forcedMove becomes 2, move is 2, selectedIndex 1,
     * so trumpSuit is 1.
     */
    void performAutoMove() {
        int move = resolveMoveIndex();
        if (move == 0) {
            return;
        }
        forcedMove = 0;
        // Only a seat handled on this device broadcasts the choice; a no-suit answer with
        // suitOnLastCard is sent as -2, the value readBetFromMessage turns back into
        // suitOnLastCard.
        if (isSeatVisible()) {
            if (move < 0 && suitOnLastCard) {
                move = -2;
            }
            sendMessage(CardGameScreen.popBetMessage(move));
        }
        if (move > 0) {
            selectedIndex = move - 1;
        } else {
            selectedIndex = -1;
        }
        waitTrumpSelect = false;
        if (suitOnLastCard) {
            // Captured before the remaining cards are dealt; onDealFinished later takes its suit.
            pendingCard = mainPack.topCard();
        }
        // The full hand size for the second deal: 32 / 4 = 8, or 32 / 3 = 10 with integer
        // division, matching the 30-card deck for three players.
        numCardsOnPlayer = 32 / numPlayers;
        pendingSeat = nextSeat(playerDeal);
        moveRequested = true;
        trumpSuit = selectedIndex;
        selectedIndex = -1;
        roundInfoTable.showSuit(trumpSuit);
        // Clears any tint left on the local hand while the trump was being chosen.
        for (int i = 0; i < players[0].moveList.size(); i++) {
            players[0].moveList.cardAt(i).setColor(Color.WHITE);
        }
    }

    @Override
    protected void clearGroups() {
        super.clearGroups();
        positionBidLabel();
    }

    @Override
    protected BaseController createBaseAnimation() {
        return new app.outline2.BaseController();
    }

    /**
     * Builds a new computer player over the local hand on every call, so it keeps no memory
     * between decisions.
     */
    @Override
    int autoDropSeat() {
        return new KingAiPlayer(players[0].moveList, this).chooseMove();
    }

    @Override
    void finishRoundSetup() {
        super.finishRoundSetup();
        roundInfoTable.clearSuit();
    }

    /**
     * Checks whether the card may be played under the suit, trump and king rules.
     */
    @Override
    public boolean canPlayCard(CardSelectionHand hand, CardImage card, int seat) {

        if (tablePack2.size() == 0) {
            if (card.getSuit() == 3) {
                if (currentMode == KingGame.TakeMode.NOT_TAKE_HEARTS
                        || currentMode == KingGame.TakeMode.NOT_TAKE_KING
                        || currentMode == KingGame.TakeMode.NOT_TAKE_ALL
                        || currentMode == KingGame.TakeMode.TAKE_HEARTS
                        || currentMode == KingGame.TakeMode.TAKE_KING
                        || currentMode == KingGame.TakeMode.TAKE_ALL) {
                    for (int i = 0; i < hand.size(); i++) {
                        if (hand.cardAt(i).getSuit() == 3) {
                            continue;
                        }
                        return false;
                    }
                }
            }
            // trumpSuit -1 (no trump) skips this check entirely.
            if (this.trumpSuit >= 0 && !game.settings.kingAgreed.kingMoveEnemyTrump && card.getSuit() == this.trumpSuit && lastActiveSeat != currentPlayer) {
                for (int i = 0; i < hand.size(); i++) {
                    if (hand.cardAt(i).getSuit() == this.trumpSuit) {
                        continue;
                    }
                    return false;
                }
            }
            return true;
        }
        CardImage leadCard = tablePack2.cardAt(0);
        if (leadCard.getSuit() == card.getSuit()) {
            return true;
        }
        // Holding any card of the lead suit makes every off-suit card illegal.
        for (int i = 0; i < hand.size(); i++) {
            if (hand.cardAt(i).getSuit() != leadCard.getSuit()) {
                continue;
            }
            return false;
        }
        // With trumpSuit -1 neither this test nor the loop below matches, so no-trump rounds go
        // straight to the king checks.
        if (card.getSuit() == this.trumpSuit) {
            return true;
        }
        for (int i = 0; i < hand.size(); i++) {
            if (hand.cardAt(i).getSuit() != this.trumpSuit) {
                continue;
            }
            return false;
        }
        // Suit 3 power 1 is the king of hearts; when the seat cannot follow or trump it may always
        // be played.
        if (card.getSuit() == 3 && card.getPower() == 1) {
            return true;
        }
        if (currentMode == KingGame.TakeMode.NOT_TAKE_KING || currentMode == KingGame.TakeMode.TAKE_KING) {
            for (int i = 0; i < hand.size(); i++) {
                if (hand.cardAt(i).getSuit() != 3 || hand.cardAt(i).getPower() != 1) {
                    continue;
                }
                return false;
            }
        }
        return true;
    }

    @Override
    boolean shouldWaitForPlayer(float elapsedTime) {
        if (needsDropTableCards()) {
            setWaitingForBet(false);
            
            refreshTablePack();
            
            for (int i = 0; i < this.numPlayers; ++i) {
                if (this.cardActors != null) {
                    this.cardActors[i].setText(roundLabel(i));
                }
            }
            if (this.players[this.currentPlayer].moveList.size() == 0 || this.needRoundOver) {
                this.needRoundOver = false;
                this.finishRound();
            }
            return true;
        }
        return false;
    }

    @Override
    void addCardsToPack(CardImage[] cards, int limit, boolean fullDeck) {
        if (limit <= 0) {
            // 0 or less means the whole deck: numCards * 4 = 32, minus 2 for 3 players gives 30.
            // CardGameTable.resetDeck passes deckCards.length, which rebuildHand already cut to 30.
            limit = this.numCards * 4;
        }
        if (this.numPlayers == 3 && limit == this.numCards * 4) {
            limit -= 2;
        }
        // cards must hold at least limit entries.
        for (int i = 0; i < limit; ++i) {
            CardImage card = cards[i];
            card.faceUp = !CardGameScreen.cardsHidden;
            this.mainPack.addToTop(card);
        }
        if ((this.game.networkClient == null || this.isServerConnected) && fullDeck) {
            mainPack.shuffle();
        }
    }

    @Override
    public void refreshTablePack() {
        super.refreshTablePack();

        int winnerSeat = findTrickWinner();
        int size = tablePack2.size();
        CardImage card;

        game.playSound(game.assets2.moveCardSound);

        for (int i = 0; i < size; ++i) {
            card = tablePack2.pop();
            freePack.addToTop(new CardImage(card));
            card.faceUp = !CardGameScreen.cardsHidden;
            ((CardSelectionHand) winPacks.get(winnerSeat)).addToTop(card);
            int n = winnerSeat;

            roundPoints[n] = roundPoints[n] + 
                    this.scoreForCard(card);

            // Taking the king of hearts decides king rounds, so the round is ended at once.
            if ((currentMode == KingGame.TakeMode.NOT_TAKE_KING 
                    || currentMode == KingGame.TakeMode.TAKE_KING) 
                    && card.getPower() == 1 && card.getSuit() == 3) {
                needRoundOver = true;
            }
            
            if (currentMode == KingGame.TakeMode.TAKE_BOY || currentMode == KingGame.TakeMode.NOT_TAKE_BOY) {
                if (card.getPower() == 3) {
                    --dropCountdown;
                }
                if (game.settings.kingAgreed.kingAllBoys && card.getPower() == 1) {
                    --dropCountdown;
                }
                // Checked per card, so the round ends on the card that takes the last boy or girl;
                // kingAllBoys counts power 1 and power 3, which never coincide on one card.
                if (dropCountdown == 0) {
                    needRoundOver = true;
                }
            }
            if (currentMode == KingGame.TakeMode.TAKE_GIRL || currentMode == KingGame.TakeMode.NOT_TAKE_GIRL) {
                if (card.getPower() == 2) {
                    --dropCountdown;
                }
                if (dropCountdown == 0) {
                    needRoundOver = true;
                }
            }
        }
        // Each HVAL trick is worth 3 to the winner with 4 players (6 with kingEralash) and 8
        // otherwise (16 with kingEralash).
        if (currentMode == KingGame.TakeMode.HVAL) {

            if (numPlayers == 4) {
                if (game.settings.kingAgreed.kingEralash) {
                    roundPoints[winnerSeat] = roundPoints[winnerSeat] + 6;
                } else {
                    roundPoints[winnerSeat] = roundPoints[winnerSeat] + 3;
                }

            } else {
                if (game.settings.kingAgreed.kingEralash) {
                    roundPoints[winnerSeat] = roundPoints[winnerSeat] + 16;
                } else {
                    roundPoints[winnerSeat] = roundPoints[winnerSeat] + 8;
                }
            }
        }
        // Per-trick score for plain trick rounds: NOT_TAKE with 4 players costs 2 per trick, 16
        // over 8 tricks; with 3 players 4 per trick, 40 over 10 tricks. The *_ALL modes add this
        // on top of the card values.
        if (currentMode == KingGame.TakeMode.NOT_TAKE 
                || currentMode == KingGame.TakeMode.NOT_TAKE_ALL) {
            if (this.numPlayers == 3) {
                this.roundPoints[winnerSeat] = this.roundPoints[winnerSeat] - 4;
            } else {
                this.roundPoints[winnerSeat] = this.roundPoints[winnerSeat] - 2;
            }
        }
        if (currentMode == KingGame.TakeMode.TAKE 
                || currentMode == KingGame.TakeMode.TAKE_ALL) {
            if (this.numPlayers == 3) {
                this.roundPoints[winnerSeat] = this.roundPoints[winnerSeat] + 4;
            } else {
                this.roundPoints[winnerSeat] = this.roundPoints[winnerSeat] + 2;
            }
        }
        // Holds for the last two tricks only, since players[0].moveList loses one card per trick: one card
        // is left after the second-to-last trick and none after the last. Each of those tricks
        // costs 8 with 4 players and 20 with 3 (8 plus 12), so 16 or 40 for the round, the same as
        // the other negative modes.
        if ((currentMode == KingGame.TakeMode.NOT_TAKE_LAST 
                || currentMode == KingGame.TakeMode.NOT_TAKE_ALL) 
                && players[0].moveList.size() < 2) {
            roundPoints[winnerSeat] = roundPoints[winnerSeat] - 8;
            if (numPlayers == 3) {
                roundPoints[winnerSeat] = roundPoints[winnerSeat] - 12;
            }
        }
        if ((currentMode == KingGame.TakeMode.TAKE_LAST 
                || currentMode == KingGame.TakeMode.TAKE_ALL) 
                && players[0].moveList.size() < 2) {
            roundPoints[winnerSeat] = roundPoints[winnerSeat] + 8;
            if (numPlayers == 3) {
                roundPoints[winnerSeat] = roundPoints[winnerSeat] + 12;
            }
        }

        // Actors are rebuilt and the turn goes to the trick winner, who leads next.
        createCardActors();
        setVictoryState(winnerSeat);
    }

    @Override
    boolean restoreState(Preferences prefs) {
        this.waitTrumpSelect = prefs.getBoolean("waitTrumpSelect", false);
        if (!super.restoreState(prefs)) {
            return false;
        }
        try {
            this.roundIndex = prefs.getInteger("nRound", 0);
            int savedPlayers = prefs.getInteger("playerNoHaveSuit_numPlayers", 0);
            int savedSuits = prefs.getInteger("playerNoHaveSuit_numSuits", 0);
            if (savedPlayers > 0 && savedSuits > 0) {
                this.playerNoSuit = new boolean[savedPlayers][savedSuits];
                for (int p = 0; p < savedPlayers; ++p) {
                    for (int s = 0; s < savedSuits; ++s) {
                        this.playerNoSuit[p][s] = prefs.getBoolean(
                                "playerNoHaveSuit_" + p + "_" + s, 
                                false
                        );
                    }
                }
            }
            this.currentMode = this.bidModes[this.roundIndex - 1];
            int pointsCount = prefs.getInteger("roundPoints_count", 0);
            if (pointsCount > 0) {
                this.roundPoints = new int[pointsCount];
                for (int i = 0; i < pointsCount; ++i) {
                    this.roundPoints[i] = prefs.getInteger(
                            "roundPoints_" + i, 
                            0
                    );
                }
            }
            this.suitOnLastCard = prefs.getBoolean("suitOnLastCard", false);
            // The key names here must stay equal to those written by saveState.
            this.dropCountdown = prefs.getInteger("needDropBlysGirls", 0);
            this.needRoundOver = prefs.getBoolean("needRoundOver", false);
            // The trump is shown again only when it is not the local turn.
            if (trumpSuit >= 0 && !this.isLocalTurn()) {
                roundInfoTable.showSuit(trumpSuit);
            }
            this.updateBidLabel();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    int nextSeatIndex() {
        if (this.playerDeal + 1 >= this.numPlayers) {
            return 0;
        }
        return this.playerDeal + 1;
    }

    @Override
    protected boolean isTableReady() {
        return true;
    }

    @Override
    public int getAutoAction() {
        Object message = this.pollMessage();
        if (message == null) {
            return 0;
        }
        if (message.getClass() != cSocketMessage.Move1000Message.class) {
            return 0;
        }
        if (!this.startGameRound) {
            return 0;
        }
        cSocketMessage.Move1000Message move = (cSocketMessage.Move1000Message) message;
        this.lastReceivedId = move.id;
        CardSelectionHand p = this.players[this.currentPlayer].moveList;
        cSocketMessage.cCard desc = move.card;
        CardImage mcard = p.findCard(desc.suit, desc.power);
        if (mcard == null) {
            return 0;
        }
        mcard.faceUp = false;
        tablePack2.addWithIndex(mcard, currentPlayer, false);
        CardGameScreen.storeMessage(move);
        return 1;
    }

    @Override
    void initCards() {
        // HVAL rounds first deal three cards each; performAutoMove later raises the count for the
        // rest of the deal.
        if (this.currentMode == KingGame.TakeMode.HVAL) {
            this.numCardsOnPlayer = 3;
        } else {
            // 8 cards each with 4 players, 10 with 3 (32 / 3 in integer division).
            this.numCardsOnPlayer = 32 / this.numPlayers;
        }
        this.cardsPerTurn = 1;
    }

    @Override
    protected PlayerNamesPanel createRoundScoreTable() {
        trumpPanel = new TrumpPanel(game, this.playerNames, this.getPlayerCount());
        trumpPanel.setLabels(this.actionLabels, this.panelWidth);
        return trumpPanel;
    }

    @Override
    void initRound() {
        // Eight ranks in each of four suits: the 32-card deck the rest of the class divides by
        // numPlayers.
        this.numCards = 8;
    }

    /**
     * Updates the deck card actors, creating them anew when the set needs to be rebuilt.
     */
    @Override
    public void rebuildHand(boolean rebuild) {
        // Expected deck size: 32, or 30 for three players.
        int total = this.numCards * 4;
        if (this.numPlayers == 3) {
            total -= 2;
        }
        if (this.deckCards != null) {
            for (int i = 0; i < this.deckCards.length; ++i) {
                if (this.deckCards[i] == null) {
                    continue;
                }
                this.deckCards[i].remove();
            }
        }
        // The array is reused when it exists and no rebuild is asked for; if it then has fewer
        // slots than the cards generated, the loop stops early at the length check.
        if (this.deckCards == null || rebuild) {
            this.deckCards = new CardImage[total];
        }
        int cardIndex = 0;
        int rank = 0;
        // Cards are generated rank by rank, four suits per rank, so the index order is rank-major.
        while (rank < this.numCards) {
            for (int suit = 0; suit < 4; ++suit) {
                // three players play without the lowest cards of the first two suits
                if (this.numPlayers != 3 
                        || (suit != 0 || rank != this.numCards - 1) 
                        && (suit != 1 || rank != this.numCards - 1)) {
                    if (this.deckCards.length <= cardIndex) {
                        return;
                    }
                    
                    CardImage desiredCard = this.deckCards[cardIndex];
                    // An existing actor keeps its own suit and power and only has its face reset;
                    // a new actor takes the suit and rank of its position, and only new actors get
                    // faceUp set here.
                    if (desiredCard != null && !rebuild) {
                        this.deckCards[cardIndex].setFace(
                            cardRegions[desiredCard.getSuit()][desiredCard.getPower()],
                            desiredCard.getSuit(),
                            desiredCard.getPower()
                        );
                        this.deckCards[cardIndex].setColor(Color.WHITE);
                    } else {
                        this.deckCards[cardIndex] = new CardImage(
                            cardRegions[suit][rank], suit, rank
                        );
                    this.deckCards[cardIndex].faceUp = !CardGameScreen.cardsHidden;
                    }
                    
                    this.deckCards[cardIndex].setFaceDrawable(
                            new TextureRegionDrawable(cardBackRegion));
                    this.deckCards[cardIndex].setOrigin(Align.center);
                    // Every actor was removed from its parent above, so each one is added to the
                    // MIDDLE layer again here.
                    if (this.deckCards[cardIndex].getParent() != this.layers[LayerSlot.MIDDLE.ordinal()]) {
                        this.addToLayer(
                                this.deckCards[cardIndex], 
                                LayerSlot.MIDDLE
                        );
                    }
                    ++cardIndex;
                }
            }
            ++rank;
        }
    }

    @Override
    void setVictoryState(int activeSeat) {
        super.setVictoryState(activeSeat);
        if (this.currentPlayer == 0 && this.waitTrumpSelect) {
            KingGame self = this;
            showRedealDialog(
                    suitLabelText, 
                    idx -> self.forcedMove = idx + 1
            );
        }
    }

    @Override
    void chooseFirstPlayer() {
        // Holds the previous dealer; restored games (lastRedeal) and network games that are not
        // internet games keep playerDeal unchanged.
        int num1000 = this.playerDeal;
        if (this.game.networkClient == null && !this.lastRedeal 
                || this.game.settings.internetGame && !this.lastRedeal) {
            // Only offline or internet games that were not restored move the first seat. It
            // advances one seat each round and is random on the first round, when playerDeal is
            // negative.
            if (num1000 >= 0) {
                this.playerDeal = super.nextSeat(num1000);
            } else {
                this.playerDeal = this.game.assets2.random.nextInt(this.players.length);
            }
        }
    }

    @Override
    String playerName(int index) {
        return roundLabel(index);
    }

    @Override
    void onContinueGame() {
        super.onContinueGame();

        if (((KingAgreed) this.agreedGame).kingGameType == 1) {
            this.setTrumpModes();
        } else if (((KingAgreed) this.agreedGame).kingGameType == 0) {
            this.setStandardModes();
        }
        this.buildActionLabels();
        trumpPanel.setLabels(this.actionLabels, this.panelWidth);
    }

    @Override
    protected Image createTableImage() {
        // Table button labelled with the game name.
        return this.createInfoButton("King");
    }

    @Override
    boolean isWaitingForOthers(float deltaTime) {
        if (this.hintTimer > 0 && (this.hintTimer -= deltaTime) <= 0) {
            if (lastActiveSeat != 0 && 
                    players[lastActiveSeat].moveList.findCard(
                    pendingCard.getSuit(), pendingCard.getPower()) != null) {
                pendingCard.faceUp = !CardGameScreen.cardsHidden;
                players[lastActiveSeat].moveList.relayout();
            }
        }
        if (waitTrumpSelect) {
            performAutoMove();
            return true;
        }
        return false;
    }

    @Override
    void saveState(Preferences prefs) {
        super.saveState(prefs);
        prefs.putInteger("nRound", this.roundIndex);
        if (this.playerNoSuit != null) {
            prefs.putInteger("playerNoHaveSuit_numPlayers", this.playerNoSuit.length);
            prefs.putInteger("playerNoHaveSuit_numSuits", this.playerNoSuit[0].length);
            for (int p = 0; p < this.playerNoSuit.length; ++p) {
                for (int s = 0; s < this.playerNoSuit[p].length; ++s) {
                    prefs.putBoolean(
                            "playerNoHaveSuit_" + p + "_" + s, 
                            this.playerNoSuit[p][s]
                    );
                }
            }
        }
        if (this.roundPoints != null) {
            prefs.putInteger("roundPoints_count", this.roundPoints.length);
            for (int k = 0; k < this.roundPoints.length; ++k) {
                prefs.putInteger("roundPoints_" + k, this.roundPoints[k]);
            }
        }
        prefs.putBoolean("waitTrumpSelect", this.waitTrumpSelect);
        prefs.putBoolean("suitOnLastCard", this.suitOnLastCard);
        prefs.putInteger("needDropBlysGirls", this.dropCountdown);
        prefs.putBoolean("needRoundOver", this.needRoundOver);
    }

    @Override
    protected boolean isTwoPlayerGame() {
        return true;
    }

    /** The local seat's automatic move is the computer player's (program A's AutoMove). */
    @Override
    int pickTurnAction() {
        return autoDropSeat();
    }

    @Override
    void prepareScreen() {
        initState();
    }

    @Override
    void initState() {
        // Player count comes from the agreed settings, which the deck size, hand sizes and scoring
        // all branch on (3 or 4 in the shown code).
        numPlayers = game.settings.kingAgreed.players;
    }

    /**
     * Change active players marker color.
     */
    @Override
    void layoutCardActors() {
        // Marks the dealer only before play begins in the round and when a dealer exists;
        // resetRound turns the other seats white.
        int n = playerDeal;
        if (n < 0 || startGameRound) {
            return;
        }
        if ((cardActors != null) && (n < cardActors.length)
                && (cardActors[n] != null)) {
            cardActors[n].setColor(Color.YELLOW);
        }
    }

    @Override
    public void loadExtraAssets() {
        super.loadExtraAssets();
        loadTexture("backgrounds/games/" + game.settings.getBackgroundFileName(cSettings.GAME_TYPE.KING));
    }

    @Override
    public void initUi() {
        super.initUi();
        if (bidLabel == null) {
            String[] suitTexts = {"Масть", "Масть", "Suit"};
            suitLabelText = suitTexts[game.settings.language];
            bidLabel = new ShadowLabel(this.game.boldFont, " ");
            bidLabel.setColor(1f, 1f, 1f, 0.8f);
            positionBidLabel();
        }
    }

    @Override
    void onLoadStart() {
        agreedGame = game.settings.kingAgreed;
    }
}
