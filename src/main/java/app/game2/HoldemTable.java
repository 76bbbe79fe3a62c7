package app.game2;

import ai.NullPlayer;
import ai.PokerStrategy;

import app.cardhand.CardImage;
import app.cardhand.CardSelectionHand;
import app.cards.ButtonDialog;
import app.cards.ShadowLabel;
import app.ui.button.BlueNinePatchButton;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.agf.agreeds.PokerAgreed;
import com.raldavik.mkenin.cardgames.CardGame;

import game.board.HandEvaluator;

import solitaire.Card2;
import solitaire.DraggablePile;
import solitaire.SpreadPile;

/**
 * Texas hold'em (program A's cHoldemPokerScreen under program B's names). Each seat gets two
 * cards, the table gets three, one and one more (cardTable.cardCount 0, 3, 4, 5 are the betting
 * rounds), and after the last round the best hand takes the bank. Seat 0 is the local player;
 * the others are ai.PokerStrategy. A bet below 0 folds when something is owed (or with -3), and
 * checks otherwise; a positive bet calls or raises by that much.
 */
public class HoldemTable extends BaseGameScreen {
    protected PokerAgreed currentAgreed;
    /** Cards each seat holds: two in hold'em, four in Omaha. */
    protected int cardsPerSeat = 2;
    public int bigBlind;
    public int smallBlind;
    public int curBet;
    public int numRaise = 0;
    public int maxRaise = -1;
    public int numPlayersCanBet = 0;
    public int bank;
    int playersInGame;
    int numPlayersBetRoundOK;
    public int[] playerBetsOnRound;
    public int[] playerTotalBets;
    boolean[] playerFold;
    public HandEvaluator.HandResult[] handRanks;
    /** The seat that took the bank of the last hand. */
    int roundWinner = -1;
    /** Seat 0's bet buttons (program A's fold, check or call, and raise by the big blind). */
    ButtonDialog betPanel;
    BlueNinePatchButton callButton;
    BlueNinePatchButton raiseButton;

    public HoldemTable(CardGame game) {
        this(game, "holdem", (byte) 4);
        currentAgreed = game.settings.holdemAgreed;
        playerCount = currentAgreed.players;
    }

    protected HoldemTable(CardGame game, String name, byte gameNumber) {
        super(game, name, gameNumber);
        playerDeal = -1;
    }

    /** Evaluates the seat's cards together with the table's into handRanks[player]. */
    public void showCombinationLabel(int player) {
        CardSelectionHand hand = new CardSelectionHand(0, 0, 0, 0);
        for (int i = 0; i < players[player].table.cardCount; i++) {
            Card2 c = players[player].table.cards[i];
            hand.add(new CardImage((TextureRegion) null, c.getSuit(), c.getRank()));
        }
        for (int i = 0; i < cardTable.cardCount; i++) {
            Card2 c = cardTable.cards[i];
            hand.add(new CardImage((TextureRegion) null, c.getSuit(), c.getRank()));
        }
        handRanks[player] = new HandEvaluator.HandResult();
        HandEvaluator.evaluate(hand, handRanks[player], false);
    }

    int nextBettor(int seat) {
        for (int i = 1; i <= playerCount; i++) {
            int s = (seat + i) % playerCount;
            if (!playerFold[s] && points[s] > 0) return s;
        }
        return -1;
    }

    void playerBet(int player, int bet) {
        if (player < 0) return;
        if (bet > points[player]) bet = points[player];
        if (bet > 0) {
            playerTotalBets[player] += bet;
            playerBetsOnRound[player] += bet;
            points[player] -= bet;
            bank += bet;
            if (playerBetsOnRound[player] > curBet) curBet = playerBetsOnRound[player];
        }
        if (points[player] == 0) numPlayersCanBet--;
    }

    int defaultBlind = 20;
    int startGold = 500;
    int bigBlindSeat;

    /**
     * A new game: offline every seat starts with three times startGold, and the big blind is
     * defaultBlind; an internet game takes the blind and each seat's gold from the agreement.
     * Limit games allow three raises per betting round.
     */
    void newHoldemGame() {
        points = new int[playerCount];
        bigBlind = defaultBlind;
        maxRaise = currentAgreed.limit ? 3 : -1;
        if (game.settings.internetServerGame && currentAgreed.gold != null) {
            bigBlind = currentAgreed.blind;
            for (int i = 0; i < playerCount && i < currentAgreed.gold.length; i++) points[i] = currentAgreed.gold[i];
        } else {
            for (int i = 0; i < playerCount; i++) points[i] = standalone ? startGold : startGold * 3;
        }
    }

    /** Blinds from the two seats after the dealer; the base then deals cardsPerSeat cards to each seat still playing. */
    void dealHand() {
        boolean newGame = true;
        for (int i = 0; points != null && i < points.length; i++) if (points[i] > 0) newGame = false;
        if (newGame || points.length != playerCount) newHoldemGame();
        playerBetsOnRound = new int[playerCount];
        playerTotalBets = new int[playerCount];
        playerFold = new boolean[playerCount];
        handRanks = new HandEvaluator.HandResult[playerCount];
        smallBlind = bigBlind / 2;
        cardsOnPlayer = cardsPerSeat;
        numRaise = 0;
        bank = 0;
        curBet = 0;
        playersInGame = 0;
        for (int i = 0; i < playerCount; i++) {
            playerFold[i] = points[i] <= 0;
            if (!playerFold[i]) playersInGame++;
        }
        numPlayersCanBet = playersInGame;
        playerDeal = playerDeal < 0 ? 0 : nextBettor(playerDeal);
        int small = nextBettor(playerDeal);
        playerBet(small, smallBlind);
        bigBlindSeat = nextBettor(small);
        playerBet(bigBlindSeat, bigBlind);
        numPlayersBetRoundOK = 0;
    }

    @Override
    void resetRound() {
        super.resetRound();
        dealHand();
    }

    /** The base deals to a seat while it still plays and holds fewer than cardsPerSeat cards. */
    @Override
    boolean isMovePossible(int seat) {
        return !playerFold[seat] && players[seat].table.cardCount < cardsPerSeat;
    }

    void onBetMove(int bet) {
        int minMove = curBet - playerBetsOnRound[currentPlayer];
        if (bet < 0) {
            if (minMove > 0 || bet == -3) {
                playerFold[currentPlayer] = true;
                playersInGame--;
                if (points[currentPlayer] > 0) numPlayersCanBet--;
            } else {
                numPlayersBetRoundOK++;
            }
        } else {
            if (bet > minMove) {
                numRaise++;
                numPlayersBetRoundOK = 1;
            } else {
                numPlayersBetRoundOK++;
            }
            playerBet(currentPlayer, bet);
        }
        if (playersInGame == 1) {
            for (int i = 0; i < playerCount; i++) {
                if (!playerFold[i]) playerWinRound(i);
            }
            return;
        }
        int next = nextBettor(currentPlayer);
        if ((numPlayersBetRoundOK >= numPlayersCanBet || numPlayersCanBet <= 1)
                && (next < 0 || numPlayersCanBet > 1 || playerBetsOnRound[next] >= curBet)) {
            endBetRound();
        } else {
            currentPlayer = nextBettor(currentPlayer);
        }
    }

    /** The flop, turn and river follow the betting rounds; after the river the hands are compared. */
    void endBetRound() {
        playerBetsOnRound = new int[playerCount];
        curBet = 0;
        numRaise = 0;
        numPlayersBetRoundOK = 0;
        if (cardTable.cardCount >= 5) {
            checkWinner();
            return;
        }
        int open = cardTable.cardCount == 0 ? 3 : 1;
        for (int i = 0; i < open; i++) {
            Card2 card = mainPile.removeTopCard(false);
            card.faceUp = false;
            cardTable.addCard(card);
        }
        currentPlayer = nextBettor(playerDeal);
        if (numPlayersCanBet <= 1) endBetRound();
    }

    void checkWinner() {
        int best = -1;
        for (int i = 0; i < playerCount; i++) {
            if (playerFold[i]) continue;
            for (int j = 0; j < players[i].table.cardCount; j++) players[i].table.cards[j].faceUp = false;
            showCombinationLabel(i);
            if (best < 0 || compareHands(handRanks[i], handRanks[best]) > 0) best = i;
        }
        playerWinRound(best);
    }

    /**
     * Higher rank wins; equal ranks compare the combination's cards, then the kickers, in order
     * (a lower power is the stronger card).
     */
    public int compareHands(HandEvaluator.HandResult a, HandEvaluator.HandResult b) {
        if (a.rank.ordinal() != b.rank.ordinal()) return a.rank.ordinal() - b.rank.ordinal();
        for (int i = 0; i < Math.min(a.cards.size(), b.cards.size()); i++) {
            if (a.cards.get(i).getPower() != b.cards.get(i).getPower()) return b.cards.get(i).getPower() - a.cards.get(i).getPower();
        }
        if (a.kickers != null && b.kickers != null) {
            for (int i = 0; i < Math.min(a.kickers.length, b.kickers.length); i++) {
                if (a.kickers[i] != b.kickers[i]) return b.kickers[i] - a.kickers[i];
            }
        }
        return 0;
    }

    void playerWinRound(int winPlayer) {
        roundWinner = winPlayer;
        points[winPlayer] += bank;
        bank = 0;
        int left = 0;
        for (int i = 0; i < playerCount; i++) if (points[i] > 0) left++;
        if (left <= 1) {
            gameOver = true;
        }
        roundStarted = false;
        firstBetRound = false;
        finishRound();
    }

    /** When the deal ends, the seat after the big blind bets first. */
    @Override
    void onRoundEnd() {
        currentPlayer = nextBettor(bigBlindSeat);
        firstBetRound = true;
    }

    /** The bets are made in the base's first betting round, each seat's by its decide(). */
    @Override
    void onFirstRoundBet(int bet) {
        onBetMove(bet);
    }

    /** Each seat's speech box and name sit over its cards. */
    @Override
    void createSeats() {
        Vector2 areaSize = new Vector2(340.0f, 150.0f);
        for (int i = 0; i < playerCount; i++) {
            Vector2 anchor = players[i].table.getCenterPoint(false);
            seatPositions[i] = new Vector2(anchor);
            seats[i] = new TableScreen.PlayerSeat(0.0f, anchor, areaSize, Math.min(i, 1));
        }
    }

    @Override
    void setupNameLabels() {
    }

    /** Seat 0 plays the local hand (dragPile); the other seats are PokerStrategy players, each hand within its share of the width. */
    @Override
    void setupHands() {
        dragPile = new DraggablePile(250.0f, 30.0f, getMaxHeight() - 300.0f, 30.0f, game);
        players[0] = new NullPlayer(dragPile);
        for (int i = 1; i < playerCount; i++) {
            players[i] = new PokerStrategy(new SpreadPile(getMaxHeight() * i / playerCount, getMaxWidth() - 150.0f,
                    getMaxHeight() * i / playerCount + Math.min(100.0f, getMaxHeight() / playerCount - cardWidth), getMaxWidth() - 150.0f), this);
        }
    }

    @Override
    void drawTableCards(float delta) {
    }

    /** The community cards lie under everything else, as program A's DrawTable draws its table pack. */
    @Override
    void drawBackground() {
        drawPile(cardTable, false);
    }

    /** The five community cards lie in a row between seat 0's hand and the bet dialog above the middle. */
    @Override
    void setupTablePile() {
        if (cardTable == null) {
            cardTable = new SpreadPile(getViewHeight() - 250.0f, getViewWidth() - 200.0f, getViewHeight() + 250.0f, getViewWidth() - 200.0f);
            cardTable.setOrigin(cardWidth * 0.8f, cardHeight * 0.8f);
        }
    }

    /** A full deck of 52 cards. */
    @Override
    void initCardPositions() {
        cardTotal = 13;
    }

    @Override
    void initTablePositions() {
    }

    /**
     * The round result: each seat's gold won or lost in the hand (the winner's in green) and the
     * combination it showed. A game resumed at a round's end knows no hand, so it shows no result.
     */
    @Override
    void setPanelVisible(boolean visible) {
        showRoundResult = roundWinner >= 0;
        if (!showRoundResult || roundResultWindow == null) return;
        for (int i = 0; i < playerCount; i++) {
            int change = (i == roundWinner ? java.util.Arrays.stream(playerTotalBets).sum() : 0) - playerTotalBets[i];
            ShadowLabel label = new ShadowLabel(game.boldFont, (change > 0 ? "+" : "") + change + (handRanks[i] != null ? "\n" + handRanks[i].rank : ""));
            label.setFontScale(0.5f);
            label.setColor(i == roundWinner ? Color.GREEN : Color.WHITE);
            label.setPosition(statisticPositions[i].x, statisticPositions[i].y + 40, Align.center);
            roundResultWindow.addActor(label);
        }
    }

    @Override
    int chooseAutoAction() {
        // The turn timer may answer for seat 0: its buttons go.
        betPanel.hide();
        return new PokerStrategy(dragPile, this).decide();
    }

    @Override
    public void initUi() {
        super.initUi();
        betPanel = new ButtonDialog(this, betText, 1.2f);
        betPanel.addLeftButton("Fold", 0.9f, 1.0f, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.playSound(game.assets2.clickSound);
                selectedAction = -3;
            }
        });
        callButton = betPanel.addRightButton("Check", 0.9f, 1.0f, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.playSound(game.assets2.clickSound);
                int minMove = curBet - playerBetsOnRound[0];
                selectedAction = minMove == 0 ? -2 : Math.min(minMove, points[0]);
            }
        });
        raiseButton = betPanel.addButton(new Vector2(betPanel.dialogSize.x * 0.5f, betPanel.dialogSize.y * 0.5f), "Raise", 0.9f, 1.0f, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.playSound(game.assets2.clickSound);
                selectedAction = Math.min(points[0], curBet - playerBetsOnRound[0] + bigBlind);
            }
        });
        stage.addActor(betPanel);
    }

    /**
     * Seat 0's turn in a betting round: check when nothing is owed, else call (all in when the gold
     * does not cover it); a raise while the gold covers more, another seat can answer it and the
     * limit allows one more.
     */
    @Override
    void updateFirstBet(float delta) {
        if (betPanel.isVisible() || autoPlay) return;
        int minMove = curBet - playerBetsOnRound[0];
        callButton.setLabelText(minMove == 0 ? "Check" : "Call " + Math.min(minMove, points[0]), 0.9f);
        raiseButton.setVisible(minMove < points[0] && numPlayersCanBet > 1 && numRaise != maxRaise);
        betPanel.show();
    }

    @Override
    public boolean isCardPlayable(Card2 card) {
        // Poker cards are never played from the hand.
        return false;
    }

    @Override
    void clearTable() {
        cardTable.clear();
    }

    @Override
    boolean hasTimeLeft(float delta) {
        return false;
    }

    @Override
    void onMoveMade(int move) {
        onBetMove(move);
    }

    @Override
    void updateCardSprites() {
    }

    @Override
    int findFirstPlayer() {
        return nextBettor(playerDeal);
    }

    @Override
    void onPlayerTap(Vector2 pos) {
    }
}
