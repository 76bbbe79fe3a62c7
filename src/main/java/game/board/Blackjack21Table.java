package game.board;

import ai.strategy.BidStrategy21;
import ai.strategy.MoveStrategy;

import app.cardhand.CardImage;
import app.cardhand.CardSelectionHand;
import app.cards.ShadowLabel;
import app.minelor.CardGameScreen2.LayerSlot;
import app.ui.button.IconTextButton;
import app.ui.theme.ThemeManager;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.agf.agreeds.G21Agreed;
import com.raldavik.mkenin.cardgames.CardGame;

import game.ui.BaseDialog;

import java.util.Arrays;

/**
 * The game of 21 against a banker (program A's c21Screen under program B's names). The banker
 * (playerDeal) posts the bank; every other seat in turn stakes part of it and draws against the
 * banker. Moves: 1 takes a card, 2 takes a card dark, 3 declares 21, 4 declares a bust, 0 or less
 * stands. The computer seats are ai.strategy.BidStrategy21.
 */
public class Blackjack21Table extends CardGameTable {
    /** Points of card powers 0..8: ace 11, the three figures 4, 3 and 2, then 10 down to 6. */
    public int[] cardPowers = new int[]{11, 4, 3, 2, 10, 9, 8, 7, 6};
    public int bank = 0;
    public int minBet;
    public int maxBet;
    public int curBet;
    int startGold = 200;
    int startBet = 0;
    /** Stake of each seat this round: -2 for a seat out of the round, 0 before its bet. */
    int[] stakes;
    /** The challenger now playing against the banker. */
    int tryWinner = -1;
    int numPlayersInRound;
    int numFreeRounds;
    boolean hiddenRound;
    boolean lastRound;
    /** Seat 0's bet dialog (program A's firstBetList): the stake in steps of 5 between minBet and maxBet. */
    public BaseDialog betDialog;
    ShadowLabel betLabel;
    /** Seat 0's move buttons (program A's hit, dark, stay, 21 and bust), each playing its move code. */
    public IconTextButton[] moveButtons = new IconTextButton[5];
    static final int[] MOVE_CODES = {1, 2, -1, 3, 4};

    public Blackjack21Table(CardGame game) {
        super(game, "g21", (byte) 25);
        points = new int[6];
    }

    G21Agreed rules() {
        return game.settings.g21Agreed;
    }

    /**
     * Two aces make 21 with goldWin; five figures make 21 with win5Faces. Aces are counted last and
     * take 1 instead of 11 (with canAce1point) when 11 would pass 21 or leave less than one point
     * for each card still to add.
     */
    public int handValue(CardSelectionHand pack) {
        int n = pack.size();
        if (rules().goldWin && n == 2 && pack.get(0).getPower() == 0 && pack.get(1).getPower() == 0) {
            return 21;
        }
        int[] powers = new int[n];
        boolean allFigures = true;
        for (int i = 0; i < n; i++) {
            powers[i] = cardPowers[pack.get(i).getPower()];
            if (pack.get(i).getPower() == 0 || pack.get(i).getPower() > 3) allFigures = false;
        }
        if (n == 5 && allFigures && rules().win5Faces) return 21;
        Arrays.sort(powers);
        int res = 0;
        for (int i = 0; i < powers.length; i++) {
            if (powers[i] == 11 && rules().canAce1point) {
                if (res + powers[i] > 21 || powers[i] + res > 21 - (powers.length - 1 - i)) res++;
                else res += 11;
            } else {
                res += powers[i];
            }
        }
        return res;
    }

    int nextInRound(int seat) {
        for (int i = 1; i <= numPlayers; i++) {
            int s = (seat + i) % numPlayers;
            if (stakes == null || stakes[s] > -2) return s;
        }
        return seat;
    }

    /** The banker posts between the agreed minimum and three times it; a challenger stakes up to the bank. */
    void setBetRange(int seat) {
        if (seat == playerDeal) {
            maxBet = minBet = Math.min(rules().minBankBet, points[playerDeal]);
            maxBet = Math.max(maxBet, points[playerDeal]);
            maxBet = Math.min(maxBet, rules().minBankBet * 3);
        } else {
            minBet = Math.min(bank / Math.max(1, numPlayersInRound), points[seat]);
            maxBet = Math.min(bank, points[seat]);
            if (minBet == 0) minBet = Math.min(bank, points[seat]);
        }
        curBet = minBet;
    }

    void newGame21() {
        numPlayers = rules().players;
        points = new int[numPlayers];
        for (int i = 0; i < numPlayers; i++) points[i] = startGold;
        stakes = new int[numPlayers];
        bank = 0;
        startBet = 0;
        numFreeRounds = 0;
        lastRound = false;
        playerWin = -1;
        gameOver = false;
        playerDeal = playerDeal >= 0 ? (playerDeal + 1) % numPlayers : game.random.nextInt(numPlayers);
    }

    void newRound21() {
        numFreeRounds++;
        hiddenRound = false;
        if (bank == 0 && playerDeal >= 0 && points[playerDeal] <= 0) playerDeal = nextInRound(playerDeal);
        numPlayersInRound = 0;
        for (int i = 0; i < numPlayers; i++) {
            showSeatScore(i);
            players[i].moveList.clear();
            stakes[i] = (points[i] <= 0 && (bank <= 0 || i != playerDeal)) ? -2 : 0;
            if (stakes[i] > -2) numPlayersInRound++;
        }
        if (numPlayersInRound == 1) {
            // The last seat with gold takes the bank and wins the game.
            for (int i = 0; i < numPlayers; i++) {
                if (stakes[i] > -2) {
                    points[i] += bank;
                    bank = 0;
                    gameOver = true;
                    playerWin = i;
                    endGame(i);
                    return;
                }
            }
        }
        if (numFreeRounds == 4 || (bank >= startBet * 3 && bank > 0)) lastRound = true;
        // Each seat gets one card; the banker's card and seat 0's own lie open (faceUp false shows the face).
        for (int i = 0; i < numPlayers; i++) {
            if (stakes[i] > -2) {
                CardImage card = mainPack.removeLast();
                card.setFaceUp(i != playerDeal && i != 0);
                players[i].moveList.addToTop(card);
            }
        }
        firstBetRound = true;
        if (bank == 0) {
            setBetRange(playerDeal);
            currentPlayer = playerDeal;
        } else {
            int next = nextInRound(playerDeal);
            setBetRange(next);
            currentPlayer = next;
            tryWinner = next;
        }
    }

    /** A bet from the seat to move: the banker fills the bank, a challenger stakes against it. */
    void onBet(int bet) {
        firstBetRound = false;
        if (currentPlayer == playerDeal && bank == 0) {
            bank = bet;
            startBet = bet;
            points[playerDeal] -= bet;
            int next = nextInRound(playerDeal);
            setBetRange(next);
            currentPlayer = next;
            tryWinner = next;
            firstBetRound = true;
            return;
        }
        stakes[currentPlayer] = bet;
        points[currentPlayer] -= bet;
    }

    void onMove21(int move) {
        if (move > 0) {
            if (move == 3) {
                if (handValue(players[currentPlayer].moveList) == 21) findWinner();
                else tryWinnerLost(handValue(players[currentPlayer].moveList) >= 21);
                return;
            } else if (move == 4) {
                tryWinnerLost(false);
                return;
            }
            CardImage card = mainPack.removeLast();
            card.setFaceUp(!((currentPlayer == 0 && move < 2) || currentPlayer == playerDeal));
            players[currentPlayer].moveList.addToTop(card);
            int value = handValue(players[currentPlayer].moveList);
            if (move == 2) {
                hiddenRound = true;
                moveToBanker();
                return;
            } else if (!rules().hardGame || currentPlayer == playerDeal) {
                if (value >= 21) findWinner();
            }
        } else if (currentPlayer == playerDeal) {
            findWinner();
        } else {
            moveToBanker();
        }
    }

    /** The banker draws one face-up card per turn and settles at 21 or more. */
    void moveToBanker() {
        currentPlayer = playerDeal;
        CardImage card = mainPack.removeLast();
        card.setFaceUp(false);
        players[playerDeal].moveList.addToTop(card);
        if (handValue(players[playerDeal].moveList) >= 21) findWinner();
    }

    void findWinner() {
        int hand = handValue(players[tryWinner].moveList);
        int bankerHand = handValue(players[playerDeal].moveList);
        if (rules().hardGame && currentPlayer != tryWinner) {
            int seen = hand;
            if (hiddenRound) seen -= cardPowers[players[tryWinner].moveList.topCard().getPower()];
            if (seen >= 21) {
                tryWinnerLost(seen > 21);
                return;
            }
        }
        if (bankerHand > 21) {
            points[tryWinner] += stakes[tryWinner] * 2;
            bank -= stakes[tryWinner];
        } else {
            boolean won = false;
            if (hiddenRound) {
                int seen = hand - cardPowers[players[tryWinner].moveList.topCard().getPower()];
                won = seen <= 21 && seen >= bankerHand;
            }
            if (!won) won = hand <= 21 && (hand > bankerHand || (hand == bankerHand && hiddenRound));
            if (won) {
                points[tryWinner] += stakes[tryWinner] * 2;
                bank -= stakes[tryWinner];
            } else {
                bank += stakes[tryWinner];
            }
        }
        hiddenRound = false;
        nextChallenger();
    }

    /** A lost challenge: the stake goes to the bank, and with bigLose once more (as far as the gold lasts). */
    void tryWinnerLost(boolean bigLose) {
        hiddenRound = false;
        bank += stakes[tryWinner];
        if (bigLose) {
            int dx = Math.min(points[tryWinner], stakes[tryWinner]);
            points[tryWinner] -= dx;
            bank += dx;
        }
        nextChallenger();
    }

    /** After each challenge the next seat plays; when all have played, the bank returns to the banker on the last round. */
    void nextChallenger() {
        // The challenger's cards are turned up (program A's TurnCards); a hidden game shows them only to a banker seat 0.
        if (!rules().hiddenGame || playerDeal == 0) {
            for (int i = 0; i < players[tryWinner].moveList.size(); i++) players[tryWinner].moveList.get(i).setFaceUp(false);
        }
        int next = nextInRound(tryWinner);
        if (next == playerDeal || bank <= 0) {
            if (lastRound || bank <= 0) {
                points[playerDeal] += bank;
                bank = 0;
                numFreeRounds = 0;
                lastRound = false;
                playerDeal = nextInRound(playerDeal);
            }
            roundStarted = false;
            // Program A's SetRoundOver: the round is scored, and the next one is dealt.
            startGameRound = false;
            finishRoundSetup();
            return;
        }
        // The challenge stays in view (a tap shortens the wait) before shouldWaitForPlayer hands the table on.
        setWaitingForBet(true);
        lastAnimDelay = animDelay * 7;
    }

    /**
     * Program A's DropTableCards: the challenger's cards and the banker's (all but its first with
     * oneCardsBanker or a single card) go back under the deck, a banker left with none takes a
     * fresh open card, and the next seat stakes.
     */
    @Override
    boolean shouldWaitForPlayer(float delta) {
        if (!needsDropTableCards()) return false;
        setWaitingForBet(false);
        for (int seat : new int[]{tryWinner, playerDeal}) {
            CardSelectionHand pack = players[seat].moveList;
            int keep = seat == playerDeal && (rules().oneCardsBanker || pack.size() == 1) ? 1 : 0;
            while (pack.size() > keep) {
                CardImage card = pack.removeLast();
                // A flip still under way is dropped with the card's moves; the deck lies face down.
                card.clearActions();
                card.faceUp = true;
                mainPack.insertCard(card, 0);
            }
        }
        if (players[playerDeal].moveList.size() == 0) moveToBanker();
        tryWinner = nextInRound(tryWinner);
        setBetRange(tryWinner);
        currentPlayer = tryWinner;
        firstBetRound = true;
        setTurn(currentPlayer);
        return true;
    }

    @Override
    public void initUi() {
        betDialog = new BaseDialog(game, betText, 1.2f);
        betDialog.addCenterButton("OK", 0.9f, 1.0f, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.playSound(game.assets2.clickSound);
                pendingAction = curBet;
                betDialog.remove();
                makeChoice(true);
            }
        });
        betLabel = new ShadowLabel(game.smallFont, "");
        betLabel.setFontScale(1.2f);
        betLabel.setPosition(betDialog.getWidth() * 0.5f, betDialog.getHeight() * 0.5f + 20, Align.center);
        betLabel.setColor(ThemeManager.backgroundColor);
        betDialog.addItem(betLabel);
        for (int step = -5; step <= 5; step += 10) {
            int change = step;
            IconTextButton button = new IconTextButton(game, step < 0 ? "-" : "+", game.skin.getPatch("darkRect9"));
            button.setSize(90, 90);
            button.setPosition(betDialog.getWidth() * 0.5f + step * 24, betLabel.getY(Align.center), Align.center);
            button.setClickAction(() -> {
                curBet = Math.max(minBet, Math.min(maxBet, curBet + change));
                betLabel.setText(String.valueOf(curBet));
            });
            betDialog.addItem(button);
        }
        String[][] names = {{"Еще", "Ще", "Hit"}, {"В темную", "В темну", "Dark"}, {"Хватит", "Досить", "Stay"}, {"21!", "21!", "21!"}, {"Перебор", "Перебір", "more 21"}};
        for (int i = 0; i < moveButtons.length; i++) {
            int move = MOVE_CODES[i];
            moveButtons[i] = new IconTextButton(game, names[i][getLanguage()], game.skin.getPatch("darkRect9"));
            moveButtons[i].setSize(230, 90);
            moveButtons[i].setPosition(getViewHeight() * 2 - 140, 80 + i * 100, Align.center);
            moveButtons[i].setClickAction(() -> {
                game.playSound(game.assets2.clickSound);
                pendingMove = move;
                for (IconTextButton b : moveButtons) b.remove();
            });
        }
    }

    /**
     * Seat 0 gets the bet dialog in the bet round (unless fastAnimation bets for it) and then the move
     * buttons (unless demoMode moves for it) that program A's OnTouchDownPlayerMove allows: no hit or
     * dark at the fifth card with max5cards; dark, 21 and bust (hardGame) only against a banker; a
     * banker may not stay below 17 (stayAfter17) or at 15 (take15stay17) short of that fifth card,
     * nor take at 17 or more (stayAfter17) or at 17 (take15stay17).
     */
    @Override
    void setTurn(int seat) {
        super.setTurn(seat);
        betDialog.remove();
        for (IconTextButton b : moveButtons) b.remove();
        if (seat != 0 || !startGameRound || gameOver || needsDropTableCards()) return;
        if (firstBetRound) {
            if (CardGameScreen.fastAnimation) return;
            betLabel.setText(String.valueOf(curBet));
            addToLayer(betDialog, LayerSlot.MIDDLE_TOP);
            return;
        }
        if (CardGameScreen.demoMode) return;
        int value = handValue(players[0].moveList);
        boolean max5 = players[0].moveList.size() >= 5 && rules().max5cards;
        boolean stay = false;
        if (playerDeal == 0) {
            stay = !max5 && (value == 15 && rules().take15stay17 || rules().stayAfter17 && value < 17);
            max5 = max5 || rules().stayAfter17 && value >= 17 || rules().take15stay17 && value == 17;
        }
        boolean[] shown = {!max5, !max5 && playerDeal != 0, !stay, rules().hardGame && playerDeal != 0, rules().hardGame && playerDeal != 0};
        for (int i = 0; i < moveButtons.length; i++) {
            if (shown[i]) addToLayer(moveButtons[i], LayerSlot.MIDDLE_TOP);
        }
    }

    @Override
    protected MoveStrategy newSeat(CardSelectionHand seat) {
        return new BidStrategy21(seat, this);
    }

    @Override
    void onPlayMove(int move) {
        if (firstBetRound) onBet(move);
        else onMove21(move);
        setTurn(currentPlayer);
    }

    /** The bets run through the base's makeChoice (program A's PlayerBet): a computer seat stakes with noMove (FirstBet). */
    @Override
    int pickBetAmount(boolean first) {
        if (playerHand != 0 && !isOnline && !connectionLost && !gameOver && !roundFinished) return players[playerHand].noMove();
        return super.pickBetAmount(first);
    }

    /** A bet made through makeChoice is played as onPlayMove's bet-round move. */
    @Override
    void onFirstAnswer(int answer) {
        onPlayMove(answer);
    }

    @Override
    public boolean canPlayCard(CardSelectionHand pack, CardImage c, int seat) {
        // Cards are never played from the hand in 21.
        return false;
    }

    @Override
    int nextSeatIndex() {
        return nextInRound(playerDeal);
    }

    @Override
    protected boolean isTableReady() {
        return true;
    }

    @Override
    void initCards() {
        numCardsOnPlayer = 1;
    }

    @Override
    void initRound() {
        numCards = 9;
    }

    /** Program A's NewGame: every seat's gold is set once the base has made the scores. */
    @Override
    void resetGame() {
        super.resetGame();
        newGame21();
    }

    /** Program A's NewRound with its deal: the seats exist and the deck is shuffled; the bets begin. */
    @Override
    void startDeal() {
        newRound21();
        startGameRound = true;
        setTurn(currentPlayer);
    }

    @Override
    void prepareScreen() {
        newGame21();
    }

    @Override
    int pickTurnAction() {
        return getAutoAction();
    }

    @Override
    public int getAutoAction() {
        BidStrategy21 strategy = new BidStrategy21(players[currentPlayer].moveList, this);
        return firstBetRound ? strategy.noMove() : strategy.chooseMove();
    }

    @Override
    public void onAutoTurn() {
        onPlayMove(getAutoAction());
    }

    @Override
    void initState() {
        gameOver = false;
    }

    /** The hands are saved, so a round left in play goes on with its bank and stakes. */
    @Override
    boolean savesHands() {
        return true;
    }

    @Override
    void saveState(Preferences prefs) {
        super.saveState(prefs);
        prefs.putInteger("bank", bank);
        prefs.putInteger("startBet", startBet);
        prefs.putInteger("tryWinner", tryWinner);
        prefs.putInteger("numPlayersInRound", numPlayersInRound);
        prefs.putInteger("numFreeRounds", numFreeRounds);
        prefs.putBoolean("hiddenRound", hiddenRound);
        prefs.putBoolean("lastRound", lastRound);
        saveIntArray(prefs, "stakes", stakes);
    }

    @Override
    boolean restoreState(Preferences prefs) {
        if (!super.restoreState(prefs)) return false;
        bank = prefs.getInteger("bank");
        startBet = prefs.getInteger("startBet");
        tryWinner = prefs.getInteger("tryWinner");
        numPlayersInRound = prefs.getInteger("numPlayersInRound");
        numFreeRounds = prefs.getInteger("numFreeRounds");
        hiddenRound = prefs.getBoolean("hiddenRound");
        lastRound = prefs.getBoolean("lastRound");
        stakes = loadIntArray(prefs, "stakes");
        // The deck is made again without the cards the hands hold.
        resetCards();
        resetDeck();
        for (int s = 0; s < numPlayers; s++) {
            for (int j = 0; j < players[s].moveList.size(); j++) {
                mainPack.findEquivalent(players[s].moveList.get(j)).remove();
            }
        }
        setBetRange(currentPlayer);
        return true;
    }
}
