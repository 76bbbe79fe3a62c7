/*
 * Runs the rules and scoring for a trick-taking card game with 8 ranks per suit, 10 cards per seat
 * and one or two prikup packs, on top of cBaseMultiplayerGame. A round moves through dealing
 * (OnEndDealCards), the first bidding round (OnFirstBetRoundMove), the prikup take and two-card
 * drop (TakePrikup, ReceiveMessageDrop, WaitDropCards), an optional second bet
 * (OnSecondBetRoundMove), the vist round (WaitSayVist, WaitDarkQuestion), then play
 * (CheckPlayerCard, OnGameMove, DropTableCards). RoundOver picks one of four scoring routines,
 * which write running totals into the per-seat cPlayerPoints records. CalcRealPoints then turns
 * those records into the points array. The allBet table built by InitAllBets is shared by every
 * phase: playersBet, maxBet and curBet all hold indexes into it.
 */
package com.raldavik.mkenin.agf.games;

import com.raldavik.mkenin.agf.agreeds.PreferanseAgreed;
import com.raldavik.mkenin.netmsg.cSocketMessage;

import java.io.Serializable;

public class cPreferanseGame extends cBaseMultiplayerGame {

    /**
     * Fixed serialization id, so saved or sent game states stay readable while the class layout is
     * unchanged.
     */
    static final long serialVersionUID = -4862926644813433709L;

    /**
     * Tricks taken this round, one slot per seat; RoundOver's scoring routines read these counts.
     */
    public int[] numTakes;
    /**
     * One pack per prikup; InitPrikups creates two when NUM_PLAYERS is 2 and one otherwise.
     */
    public cCardPack[] prikup;
    /**
     * Holds the two cards the declarer gives up after taking the prikup, until DropCardsFromPlayer
     * moves them to freePack.
     */
    public cCardPack dropPack;
    /**
     * allBet index of the single bet whose numTakes is -1; InitAllBets sets it to 15.
     */
    public int mizerBetNum;

    /**
     * Per-seat score sheet. Every Add call appends a new running total, so the latest slot is the
     * current sum and earlier slots keep the history.
     */
    public static class cPlayerPoints implements Serializable {
        public int numHills;
        public int numBullets;
        public int[] vstPl;
        public int[] allHils;
        public int[] allBullets;
        /**
         * Two history rows, one for each seat listed in vstPl, each holding running vist totals
         * against that seat.
         */
        public int[][] allVists;
        public int[] numVists;

        /**
         * Each history has room for 1000 entries; one more Add on a full row throws
         * ArrayIndexOutOfBoundsException.
         */
        public cPlayerPoints() {
            vstPl = new int[2];
            allHils = new int[1000];
            allBullets = new int[1000];
            allVists = new int[2][1000];
            numVists = new int[2];
        }

        /**
         * Stores the new cumulative total in the next slot. Example: AddBullet(2) then
         * AddBullet(3) leaves allBullets {2, 5}, numBullets 2, and GetBullets() returns 5.
         */
        void AddBullet(int num) {
            if (numBullets > 0)
                allBullets[numBullets] = num + allBullets[numBullets - 1];
            else
                allBullets[numBullets] = num;
            numBullets++;
        }

        /**
         * Same running-total scheme as AddBullet. Negative num lowers the total; DivideBullets and
         * CalcRaspasPoints use this to take hills away.
         */
        void AddHill(int num) {
            if (numHills > 0)
                allHils[numHills] = num + allHils[numHills - 1];
            else
                allHils[numHills] = num;
            numHills++;
        }

        /**
         * Row 0 is used only when numPlayer equals vstPl[0]. Any other seat number, not just
         * vstPl[1], lands in row 1.
         */
        void AddVist(int numPlayer, int n) {
            if (vstPl[0] == numPlayer) {
                if (numVists[0] > 0)
                    allVists[0][numVists[0]] = n + allVists[0][numVists[0] - 1];
                else
                    allVists[0][0] = n;
                numVists[0]++;
            } else {
                if (numVists[1] > 0)
                    allVists[1][numVists[1]] = n + allVists[1][numVists[1] - 1];
                else
                    allVists[1][0] = n;
                numVists[1]++;
            }
        }

        /**
         * Latest running total, or 0 when nothing has been added yet.
         */
        int GetBullets() {
            return numBullets > 0 ? allBullets[numBullets - 1] : 0;
        }

        int GetHills() {
            return numHills > 0 ? allHils[numHills - 1] : 0;
        }

        int GetVistFromNum(int n) {
            return numVists[n] > 0 ? allVists[n][numVists[n] - 1] : 0;
        }

        /**
         * Returns the running total at history index n. It is checked against emptiness only, not
         * against numBullets, so an n past the last entry reads an unwritten slot.
         */
        int GetBullets(int n) {
            if (numBullets > 0)
                return allBullets[n];
            else
                return 0;
        }

        int GetHills(int n) {
            if (numHills > 0)
                return allHils[n];
            else
                return 0;
        }

        int GetVistFromNum(int n, int num) {
            if (numVists[n] > 0)
                return allVists[n][num];
            else
                return 0;
        }

        /**
         * Deep copy: each array is copied into a new record, so RoundOver's snapshot in
         * prevPlayerPoints does not change when playerPoints is scored afterwards.
         */
        public Object clonePoints() {
            cPlayerPoints tPl = new cPlayerPoints();
            System.arraycopy(vstPl, 0, tPl.vstPl, 0, vstPl.length);
            System.arraycopy(allHils, 0, tPl.allHils, 0, allHils.length);
            System.arraycopy(allBullets, 0, tPl.allBullets, 0, allBullets.length);
            System.arraycopy(allVists[0], 0, tPl.allVists[0], 0, allVists[0].length);
            System.arraycopy(allVists[1], 0, tPl.allVists[1], 0, allVists[1].length);
            System.arraycopy(numVists, 0, tPl.numVists, 0, numVists.length);
            tPl.numHills = numHills;
            tPl.numBullets = numBullets;
            return tPl;
        }
    }

    public int[] playersBet;
    public int[] playersVist;

    /**
     * Values for canUpBet, set from prAgreed.canJumpFirstBet and IsBigHand while bidding.
     */
    final byte UP_NONE = 0;
    final byte UP_ONE = 1;
    final byte UP_ALL = 2;

    /**
     * Bet table built by InitAllBets; every bet number in this class is an index into it.
     */
    public roundBet[] allBet = null;
    /**
     * Index of the highest bet so far; -1 means no bet, and later phases and RoundOver treat the
     * round as a raspas.
     */
    public int maxBet = -1;
    public int firstHand = -1;
    public int numTurns = 0;
    public int maxWin = 0;
    public int maxLost = 0;
    public byte canUpBet = UP_NONE;
    public boolean bistrieVsatki = false;
    /**
     * True until the seat has spoken in the first bidding round; reset for every seat in NewRound.
     */
    public boolean[] firstSay = new boolean[4];
    public boolean vistBetRound = false;
    public boolean halfVistInRound = false;
    public boolean bez3RoundOver = false;
    /**
     * Hill multiplier used by CalcRaspasPoints, chosen in NewRound from raspasHillProgress.
     */
    public int currentRaspasHill = 1;
    public int raspasMoveRound = -1;//-1 время не смотреть ;0 - первый взятки, 1 - второй...
    /**
     * Counts consecutive rounds in which nobody bid. SetStartGameRound raises it, and the scoring
     * routines set it back to -1 when a played game ends the streak; NewRound uses it as an index
     * into the progress arrays.
     */
    public int raspasGameNum = -1;
    int dx = 40, dy = 30;
    /**
     * Lowest bet index the current speaker may name; kept in step with curBet by the bidding
     * handlers.
     */
    public int startBetCurSay = 0;
    public boolean darkRound = false;

    public boolean showDarkQuestion = false;
    public boolean useDarkQuestionInRound = false;

    String takeAllName = "";
    public int maxBetPlayer = -1;
    public int checkedPrikup = 0;
    public boolean waitDropCards = false;
    cCard[] lastDropCards = new cCard[2];

    /**
     * Per seat and suit: true once the seat failed to follow that suit. OnGameMove sets it;
     * NewRound resizes it to NUM_PLAYERS rows.
     */
    public boolean[][] playerNoHaveSuit = new boolean[4][4];

    public boolean[] showTakeAllCards = new boolean[4];
    public boolean takeAllCards = false;
    public boolean showPlus = false;
    public boolean showMinus = false;

    public int numFirstRoundPass = 0;
    public int numSecondRoundPass = 0;

    /**
     * Minimum bet index offered to the next speaker in the first round. It starts at the raspas
     * exit progress value and is then pushed up by bids.
     */
    public int curBet = 0;
    /**
     * Strength per card power: a lower power index maps to a higher value, so power 0 (11) beats
     * power 7 (4). CardWin and GetTableWin compare through this table.
     */
    public int[] cardPowers = new int[]{11, 10, 9, 8, 7, 6, 5, 4};
    /**
     * Identity mapping, so GetCardRating returns the card's power index.
     */
    public int[] cardPowersRating = new int[]{0, 1, 2, 3, 4, 5, 6, 7};
    PreferanseAgreed prAgreed;

    /**
     * Per-raspas-streak starting bet index and hill multiplier, built in NewGame from the agreed
     * options.
     */
    public int[] raspasExitProgress;
    public int[] raspasHillProgress;

    /**
     * Current score sheets; prevPlayerPoints holds the copies taken at the start of the last
     * RoundOver.
     */
    public cPlayerPoints[] playerPoints;
    public cPlayerPoints[] prevPlayerPoints;

    /**
     * prAgreed is assigned before SetDefaults, because overrides such as InitNumPlayers read it.
     * The game starts flagged as over until NewGame is called.
     */
    public cPreferanseGame(PreferanseAgreed prAgreed) {
        this.prAgreed = prAgreed;
        gameOver = true;
        points = new int[prAgreed.players];
        SetDefaults();
    }

    /**
     * One entry of the bet table: suit (0-3 give a trump, 4 and 5 none), tricks to take (-1 for
     * the mizerBetNum entry), price per trick, and the combined number of tricks the other seats
     * need (minVist).
     */
    public static class roundBet implements Serializable {
        public int suit;
        public int numTakes;
        public int price;
        public int minVist;


        public roundBet(int suit, int numTakes, int price, int minVist) {
            this.suit = suit;
            this.numTakes = numTakes;
            this.price = price;
            this.minVist = minVist;
        }
    }

    @Override
    void InitNumCardsOnSuit() {
        NUM_CARD = 8;
    }

    @Override
    void InitNumPlayers() {
        // Всего игроков
        NUM_PLAYERS = prAgreed.players;
    }

    @Override
    void InitSomePlayersValues() {

    }

    /**
     * Ten cards go to each seat that playerNeedCards accepts; what is left in mainPack becomes the
     * prikup in OnEndDealCards.
     */
    @Override
    void InitDealCards() {
        NUM_CARDS_ON_PLAYER = 10;
        DEAL_CARDS_QUEUE = 2;
    }

    /**
     * With four seats the dealer gets no cards and sits out; otherwise every seat is dealt.
     */
    @Override
    boolean playerNeedCards(int player) {
        if (NUM_PLAYERS == 4)
            return (player != playerDeal);
        else
            return true;
    }

    void InitPrikups() {
        if (NUM_PLAYERS == 2) {
            prikup = new cCardPack[2];
        } else {
            prikup = new cCardPack[1];
        }

        if (NUM_PLAYERS == 2) {
            prikup[0] = new cCardPack(0, 0, 0, 0);
            prikup[1] = new cCardPack(0, 0, 0, 0);
        } else {
            prikup[0] = new cCardPack(0, 0, 0, 0);
        }
    }

    /**
     * The drop pack is emptied again in each NewRound by setting numCards to 0.
     */
    void InitDropPack() {
        dropPack = new cCardPack(0, 0, 0, 0);
    }

    /**
     * Base defaults first, then fresh table, prikup and drop packs and a rebuilt bet table, so
     * each later phase starts from empty packs.
     */
    @Override
    public void SetDefaults() {
        super.SetDefaults();

        tablePack = new cCardPack(0, 0, 0, 0);
        InitPrikups();
        InitDropPack();
        InitAllBets();

    }

    /**
     * Builds 26 entries. Indexes 0-4 are 6 tricks (price 2, minVist 4), 5-9 are 7 tricks (price 4,
     * minVist 2), 10-14 are 8 tricks (price 6, minVist 1), and 15 is the mizerBetNum entry (price
     * 10, minVist 0). Indexes 16-20 are 9 tricks and 21-25 are 10 tricks (price 8 and 10, minVist
     * 1). numVist is halved before each group is filled, which yields 4, 2, 1.
     */
    void InitAllBets() {
        allBet = new roundBet[3 * 5 + 1 + 2 * 5];
        int k = 0;
        int numVist = 8;
        for (int t = 6; t <= 8; t++) {
            numVist /= 2;
            for (int i = 0; i < 5; i++) {
                allBet[k] = new roundBet(i, t, (t - 5) * 2, numVist);
                k++;
            }
        }
        mizerBetNum = k;
        allBet[k] = new roundBet(5, -1, 10, 0);
        k++;
        for (int t = 9; t <= 10; t++) {
            for (int i = 0; i < 5; i++) {
                allBet[k] = new roundBet(i, t, (t - 5) * 2, 1);
                k++;
            }
        }
    }

    public int GetAllBetSuit(int k) {
        return allBet[k].suit;
    }

    /**
     * Returns the seat that won the trick. The lead suit is tracked, and a card of that suit with
     * a higher cardPowers value takes over. A trump of another suit takes over outright and makes
     * trump the tracked suit, so later trumps are compared by strength. With trumpSuit -1 only the
     * lead suit can win.
     */
    int GetTableWin() {
        int power = tablePack.cards[0].power;
        int suit = tablePack.cards[0].suit;
        int nWin = tablePack.nPlayerCards[0];

        for (int k = 1; k < tablePack.numCards; k++) {
            int p = tablePack.nPlayerCards[k];

            if (tablePack.cards[k].suit == suit) {
                if (cardPowers[tablePack.cards[k].power] > cardPowers[power]) {
                    power = tablePack.cards[k].power;
                    suit = tablePack.cards[k].suit;
                    nWin = p;
                }
            } else if (tablePack.cards[k].suit == trumpSuit) {
                power = tablePack.cards[k].power;
                suit = tablePack.cards[k].suit;
                nWin = p;
            }
        }
        return nWin;
    }

    /**
     * Returns the position of the winning card within tablePack, not the seat; it uses CardWin
     * against the best card so far.
     */
    public int GetTableWinCard() {
        cCard card = tablePack.cards[0];
        int nCardWin = 0;

        for (int k = 1; k < tablePack.numCards; k++) {
            if (CardWin(tablePack.cards[k], card)) {
                card = tablePack.cards[k];
                nCardWin = k;
            }
        }
        return nCardWin;
    }

    /**
     * Creates new score sheets for every seat. The arraycopy copies only references, so
     * prevPlayerPoints shares the same objects until RoundOver replaces them with clones.
     */
    @Override
    public void NewGame(cCard[] first, int[] startedGameNumber) {
        g2x2 = false;
        playerPoints = new cPlayerPoints[NUM_PLAYERS];
        prevPlayerPoints = new cPlayerPoints[NUM_PLAYERS];
        for (int i = 0; i < NUM_PLAYERS; i++) {
            playerPoints[i] = new cPlayerPoints();
            prevPlayerPoints[i] = new cPlayerPoints();
        }
        // Sets the two opponent seats each sheet keeps vist rows for; only seats 0-2 get this
        // setup.
        playerPoints[0].vstPl[0] = 1;
        playerPoints[0].vstPl[1] = 2;

        playerPoints[1].vstPl[0] = 2;
        playerPoints[1].vstPl[1] = 0;

        playerPoints[2].vstPl[0] = 0;
        playerPoints[2].vstPl[1] = 1;

        System.arraycopy(playerPoints, 0, prevPlayerPoints, 0, NUM_PLAYERS);

        numRounds = 0;
        gameWinPoints = 0;
        raspasGameNum = -1;
        // Hill progress per raspas streak: start*2 then start*4 for the geometric option, start*2
        // then start*3 otherwise, or a single start value. Example: startRaspasHill 1 with the
        // geometric option gives {2, 4}.
        if (prAgreed.raspasProgress) {
            if (prAgreed.raspasGeometryProgress) {
                raspasHillProgress = new int[2];
                raspasHillProgress[0] = prAgreed.startRaspasHill * 2;
                raspasHillProgress[1] = prAgreed.startRaspasHill * 4;
            } else {
                raspasHillProgress = new int[2];
                raspasHillProgress[0] = prAgreed.startRaspasHill * 2;
                raspasHillProgress[1] = prAgreed.startRaspasHill * 3;
            }
        } else {
            raspasHillProgress = new int[1];
            raspasHillProgress[0] = prAgreed.startRaspasHill;
        }

        // Starting bet index per raspas streak: {0, 5, 10} for the hard option, else {0, 5, 5}.
        // Without the option it is a single 0, which NewRound never reads because it checks
        // raspasExitProgress first.
        if (prAgreed.raspasExitProgress) {
            if (prAgreed.raspasHardExitProgress) {
                raspasExitProgress = new int[3];
                raspasExitProgress[0] = 0;
                raspasExitProgress[1] = 5;
                raspasExitProgress[2] = 10;
            } else {
                raspasExitProgress = new int[3];
                raspasExitProgress[0] = 0;
                raspasExitProgress[1] = 5;
                raspasExitProgress[2] = 5;
            }
        } else
            raspasExitProgress = new int[1];
        super.NewGame(first, null);
    }

    /**
     * Uses the base NextPlayer rather than the override below, so the deal rotates through every
     * seat, including with four seats.
     */
    @Override
    void NewRoundSetPlayerDeal() {
        playerDeal = super.NextPlayer(playerDeal);
    }

    /**
     * Clockwise step that, with four seats, skips the dealer. Example: four seats, dealer 3,
     * player 2 gives 3, which is skipped to 4 and wraps to 0.
     */
    @Override
    public int NextPlayer(int player) {
        int next = player + 1;
        if (next >= NUM_PLAYERS)
            next = 0;
        // with four players the dealer sits the round out
        if ((NUM_PLAYERS == 4) && (next == playerDeal)) {
            next++;
            if (next >= NUM_PLAYERS)
                return 0;
        }
        return next;
    }

    /**
     * The dealer is advanced before super.NewRound and DealCards, because playerNeedCards and
     * NextPlayer both read playerDeal.
     */
    @Override
    public void NewRound(cCard[] c) {
        useDarkQuestionInRound = false;
        dropPack.numCards = 0;
        NewRoundSetPlayerDeal();
        numTakes = new int[NUM_PLAYERS];
        bez3RoundOver = false;
        darkRound = false;
        super.NewRound(c);
        vistBetRound = false;
        numTurns++;
        halfVistInRound = false;
        if (prAgreed.canJumpFirstBet)
            canUpBet = UP_ALL;
        else
            canUpBet = UP_NONE;
        numSecondRoundPass = 0;
        maxBet = -1;
        raspasMoveRound = -1;
        trumpSuit = -1;
        for (int i = 0; i < NUM_PLAYERS; i++) {
            firstSay[i] = true;
        }

        playersBet = new int[NUM_PLAYERS];
        playersVist = new int[NUM_PLAYERS];
        playerNoHaveSuit = new boolean[NUM_PLAYERS][4];
        showTakeAllCards = new boolean[4];
        takeAllCards = false;
        maxBetPlayer = -1;

        // Picks the starting bet index for the current raspas streak and clamps to the last entry.
        // Example: {0, 5, 10} with raspasGameNum 1 gives curBet 5, the first 7-trick bet;
        // raspasGameNum 4 gives 10.
        if ((raspasGameNum >= 0) && prAgreed.raspasExitProgress) {
            if (raspasGameNum >= raspasExitProgress.length)
                curBet = raspasExitProgress[raspasExitProgress.length - 1];
            else
                curBet = raspasExitProgress[raspasGameNum];
        } else
            curBet = 0;
        startBetCurSay = curBet;
        if ((raspasGameNum >= 0) && prAgreed.raspasProgress) {
            if (raspasGameNum >= raspasHillProgress.length)
                currentRaspasHill = raspasHillProgress[raspasHillProgress.length - 1];
            else
                currentRaspasHill = raspasHillProgress[raspasGameNum];
        } else
            currentRaspasHill = prAgreed.startRaspasHill;

        // Only prikup[0] is emptied here; OnEndDealCards refills every prikup from mainPack.
        prikup[0].numCards = 0;
        checkedPrikup = 0;
        numFirstRoundPass = 0;
        waitDropCards = false;
        lastDropCards = new cCard[2];
        DealCards();
        OnEndDealCards();
    }

    /**
     * Splits what is left in mainPack evenly over the prikups with integer division. Example: two
     * leftover cards and one prikup gives two cards, or one each with two prikups; any remainder
     * stays in mainPack. The first speaker is the base NextPlayer after the dealer.
     */
    @Override
    void OnEndDealCards() {
        super.OnEndDealCards();
        if (prikup == null)
            InitPrikups();

        int nByPrikup = mainPack.numCards / prikup.length;

        for (int i = 0; i < prikup.length; i++)
            for (int j = 0; j < nByPrikup; j++) {
                cCard card = mainPack.TakeLastCard(false);
                prikup[i].AddCard(card);
            }

        int firstPlayer = super.NextPlayer(playerDeal);
        if (playersBet == null)
            playersBet = new int[NUM_PLAYERS];

        firstHand = firstPlayer;
        SetPlayerHand(firstHand);
        firstBetRound = true;
    }

    /**
     * nBet < 0 is a pass; otherwise nBet is the chosen allBet index plus one. A pass records -1 in
     * playersBet; any other value, including 0, means the seat is still bidding.
     */
    @Override
    void OnFirstBetRoundMove(int nBet) {
        firstSay[playerHand] = false;
        if (nBet < 0) {
            playersBet[playerHand] = -1;
            numFirstRoundPass++;

            // Bidding ends when every seat passed, which leads to raspas, or when all but one
            // passed while a bet stands.
            if ((numFirstRoundPass == NUM_PLAYERS) || ((numFirstRoundPass == NUM_PLAYERS - 1) && (maxBetPlayer >= 0))) {
                OnEndFirstRoundBet();
            } else {
                // Skips at most one seat that already passed.
                int nextPlayer = NextPlayer(playerHand);
                if (playersBet[nextPlayer] < 0)
                    nextPlayer = NextPlayer(nextPlayer);
                // When the next speaker is the first active seat in speaking order (IsBigHand),
                // exactly one seat has passed and a non-mizer bet stands, curBet is lowered by one
                // so that seat may repeat the standing bet instead of raising.
                if (IsBigHand(nextPlayer) && (numFirstRoundPass == 1) && (curBet > 0) && (maxBet != mizerBetNum) && maxBet >= 0) {
                    curBet--;
                    startBetCurSay = curBet;
                    if (prAgreed.canJumpFirstBet)
                        canUpBet = UP_ALL;
                    else
                        canUpBet = UP_ONE;
                } else {
                    if (prAgreed.canJumpFirstBet)
                        canUpBet = UP_ALL;
                    else
                        canUpBet = UP_NONE;
                }
                SetPlayerHand(nextPlayer);
            }

        } else {
            // Records the bet. The previous top bidder's entry drops to 0, so it still counts as
            // active and not as passed.
            curBet = nBet - 1;
            maxBet = curBet;
            if (maxBetPlayer >= 0) {
                playersBet[maxBetPlayer] = 0;
            }
            playersBet[playerHand] = curBet;
            maxBetPlayer = playerHand;
            // Ends at once if every other seat has passed or the top entry, index 25, was named.
            if ((numFirstRoundPass == NUM_PLAYERS - 1) || (curBet == allBet.length - 1)) {
                OnEndFirstRoundBet();
                return;
            }
            // The next speaker must go at least one step higher. If that step is the mizer entry
            // it is skipped. Example: a bid of index 14 (nBet 15) makes curBet 15, whose numTakes
            // is -1, so it becomes 16.
            curBet = nBet;
            int nTakes = allBet[curBet].numTakes;
            if (nTakes < 0)
                curBet++;

            int nextPlayer = NextPlayer(playerHand);
            if (playersBet[nextPlayer] < 0)
                nextPlayer = NextPlayer(nextPlayer);
            if (IsBigHand(nextPlayer) && (numFirstRoundPass == 1) && (maxBet != mizerBetNum)) {
                curBet = nBet - 1;
                if (prAgreed.canJumpFirstBet)
                    canUpBet = UP_ALL;
                else
                    canUpBet = UP_ONE;
            } else {
                if (prAgreed.canJumpFirstBet)
                    canUpBet = UP_ALL;
                else
                    canUpBet = UP_NONE;
            }

            startBetCurSay = curBet;
            SetPlayerHand(nextPlayer);

        }

    }

    /**
     * With a declarer, the hand is set before TakePrikup because TakePrikup gives the cards to
     * playerHand; trump follows the bet's suit. With no bid the round goes straight to raspas
     * play.
     */
    void OnEndFirstRoundBet() {
        firstBetRound = false;
        if (maxBetPlayer >= 0) {
            SetPlayerHand(maxBetPlayer);
            TakePrikup();
            if (allBet[maxBet].suit >= 0 && allBet[maxBet].suit < 4)
                trumpSuit = allBet[maxBet].suit;
            else
                trumpSuit = -1;
        } else {
            SetPlayerHand(NextPlayer(playerDeal));
            SetStartGameRound();
        }
    }

    /**
     * Ends the round at once with made-up trick counts. If the leaving seat is the declarer it
     * falls three short, or takes 4 on a mizer, and the others split the rest. Example: a 6-trick
     * bet gives the declarer 3 and each other seat (10-3)/2 = 3. If anyone else leaves, the bet is
     * cancelled and the round is scored as raspas with the leaving seat on 8 tricks and the others
     * on 1.
     */
    public void OnExitPlayer(int player) {
        if (IsRoundOver() || gameOver)
            return;
        // A local copy of the bet index, because maxBet can be cleared to -1 inside the loop while
        // later seats still need the original case.
        int bet = maxBet;
        for (int i = 0; i < NUM_PLAYERS; i++) {
            if (bet >= 0) {
                if (i == player) {
                    if (maxBetPlayer == i) {
                        if (maxBet == mizerBetNum)
                            numTakes[i] = 4;
                        else
                            numTakes[i] = allBet[bet].numTakes - 3;
                    } else {
                        maxBet = -1;
                        numTakes[i] = 8;
                    }
                } else if (maxBetPlayer == player) {
                    if (maxBet == mizerBetNum)
                        numTakes[i] = 3;
                    else
                        numTakes[i] = (10 - (allBet[bet].numTakes - 3)) / 2;
                } else {
                    maxBet = -1;
                    numTakes[i] = 1;
                }
            } else if (i == player) {
                numTakes[i] = 8;
            } else {
                numTakes[i] = 1;
            }
        }
        if (maxBet < 0) {
            maxBetPlayer = -1;
            for (int i = 0; i < NUM_PLAYERS; i++) {
                playersBet[i] = -1;
                playersVist[i] = 0;
            }
        }
        RoundOver();
    }

    /**
     * Records suits a seat has shown it lacks. Not following the lead suit marks that suit, and
     * also not playing a trump marks trump as well. The trick is collected once the table holds
     * NUM_PLAYERS cards.
     */
    @Override
    void OnGameMove(int card) {
        if (tablePack.numCards > 1) {
            cCard c = tablePack.GetLastCard();
            int suit = tablePack.cards[0].suit;
            if (suit != c.suit) {
                playerNoHaveSuit[playerHand][suit] = true;
                if ((c.suit != trumpSuit) && (trumpSuit >= 0))
                    playerNoHaveSuit[playerHand][trumpSuit] = true;
            }
        }

        if (tablePack.numCards < NUM_PLAYERS)
            SetPlayerHand(NextPlayer(playerHand));
        else
            DropTableCards();
    }

    @Override
    int FindFirstHand() {
        return NextPlayer(playerDeal);
    }

    /**
     * The trick is credited to its real winner before any change to who leads next.
     */
    void DropTableCards() {
        {//take cards
            int nWinHand = GetTableWin();
            numTakes[nWinHand]++;

            //ищем отбойное взятку при распасе
            if (maxBet < 0) {
                // In raspas with the prikup shown, freePack's size tells which trick this is. An
                // empty-ish freePack (fewer cards than the table) moves raspasMoveRound on to the
                // next prikup card. A freePack holding exactly one table's worth hands the lead to
                // firstHand and stops using prikup cards.
                if (prAgreed.raspasShowPrikup) {
                    if (freePack.numCards == tablePack.numCards) {
                        nWinHand = firstHand;
                        raspasMoveRound = -1;
                    } else if (freePack.numCards < tablePack.numCards) {
                        if (raspasMoveRound < prikup[0].numCards) {
                            raspasMoveRound++;
                        } else {
                            raspasMoveRound = -1;
                        }
                    }
                }
            }

            SetPlayerHand(nWinHand);
            for (int i = 0, sz = tablePack.numCards; i < sz; i++) {
                cCard c = tablePack.TakeLastCard(false);
                freePack.AddCard(c);
            }

            // The round ends when the seat about to lead has no cards left.
            if (players[playerHand].numCards == 0)
                RoundOver();
        }
    }

    /**
     * Checks whether a card may be played. The suit to follow comes from the first table card or,
     * on an empty table during raspas, from the prikup card at raspasMoveRound. Following suit is
     * required when possible, then playing a trump is required when possible; with trumpSuit -1
     * the trump checks never reject.
     */
    public boolean CheckPlayerCard(cCardPack pack, cCard card, int status) {
        cCard layCard;
        if (tablePack.numCards > 0)
            layCard = tablePack.cards[0];
        else if (raspasMoveRound >= 0) {
            layCard = prikup[0].cards[raspasMoveRound];
        } else
            layCard = null;

        if (layCard == null)
            return true;

        if (layCard.suit == card.suit)
            return true;

        for (int i = 0; i < pack.numCards; i++)
            if (pack.cards[i].suit == layCard.suit)
                return false;

        if (card.suit == trumpSuit)
            return true;

        for (int i = 0; i < pack.numCards; i++)
            if (pack.cards[i].suit == trumpSuit)
                return false;

        return true;
    }

    /**
     * Snapshots points and deep copies of the score sheets before scoring, so prevPoints and
     * prevPlayerPoints describe the state before this round.
     */
    void RoundOver() {
        System.arraycopy(points, 0, prevPoints, 0, NUM_PLAYERS);
        for (int i = 0; i < NUM_PLAYERS; i++) {
            prevPlayerPoints[i] = (cPlayerPoints) playerPoints[i].clonePoints();
        }

        if (!gameOver)
            timeToRoundOver = System.currentTimeMillis();

        // Picks the scoring: raspas when nobody declared, the mizer routine, the 10-trick check
        // routine when proverka10 is on, or the normal contract routine.
        if (maxBetPlayer < 0) {
            CalcRaspasPoints();
        } else if (maxBet == mizerBetNum) {
            CalcMizerPoints();
        } else if ((allBet[playersBet[maxBetPlayer]].numTakes == 10) && (prAgreed.proverka10)) {
            Calc10checkedPoints();
        } else
            CalcRoundPoints();

        // CalcRealPoints rebuilds points from the sheets, so it must run after the scoring routine
        // and before CheckGameOver reads points[0].
        CalcRealPoints();
        String sPoints = "Points: ";
        for (int i = 0; i < NUM_PLAYERS; i++) {
            sPoints = sPoints + points[i];
            if (i < NUM_PLAYERS - 1)
                sPoints = sPoints + ", ";
        }
        LogMessage(sPoints);
        int pWin = CheckGameOver();
        if (pWin >= 0) {
            playerWin = pWin;
            gameOver = true;
            OnGameOver(playerWin, 0);
            LogMessage(" Winner", playerWin);
        }

        OnRoundOver();
        CheckMaxWinLost();

    }

    /**
     * Adds seat 0's change this round to maxWin or maxLost. Example: points[0] going from 20 to
     * -10 adds 30 to maxLost.
     */
    void CheckMaxWinLost() {
        if ((points != null) && (prevPoints != null)) {
            int result = points[0] - prevPoints[0];
            if (result > 0)
                maxWin += result;
            else if (result < 0)
                maxLost += Math.abs(result);
        }
    }

    /**
     * True when pl is reached, walking from the seat after the dealer, before any seat whose
     * playersBet is 0 or more. In other words, pl is the first still-bidding seat in speaking
     * order, or only passed seats come before it.
     */
    boolean IsBigHand(int pl) {
        int p = NextPlayer(playerDeal);

        for (int i = 0; i < NUM_PLAYERS; i++) {
            if (pl == p)
                return true;
            if (playersBet[p] >= 0)
                return false;
            p = NextPlayer(p);
        }
        return false;
    }

    /**
     * Handles one seat's vist answer: negative is a pass, 2 a half vist, any other positive value
     * a full vist, and 0 is ignored.
     */
    public void WaitSayVist(int nVist) {
        if (nVist == 0)
            return;
        int nHalfVistPlayer = -1;
        int nPassPlayer = -1;
        // The pass is written into playersBet as well, so later checks treat playersBet < 0 as a
        // pass in this round too.
        if (nVist < 0) {
            numSecondRoundPass++;
            playersBet[playerHand] = nVist;
            playersVist[playerHand] = 0;

            // No play is needed once all other seats passed, or once a half vist was already said.
            // With a half vist the declarer is credited 10 - minVist tricks and each other seat
            // minVist/2. Example: a 6-trick bet (minVist 4) scores as 6, 2, 2; otherwise the
            // declarer gets all 10.
            if ((numSecondRoundPass == NUM_PLAYERS - 1) || halfVistInRound) {
                roundBet rb = allBet[maxBet];
                vistBetRound = false;
                if (halfVistInRound) {
                    int numTk = rb.minVist / 2;
                    numTakes[maxBetPlayer] = 10 - rb.minVist;

                    for (int i = 0; i < NUM_PLAYERS; i++) {
                        if (i != maxBetPlayer)
                            numTakes[i] = numTk;
                    }
                } else
                    numTakes[maxBetPlayer] = 10;
                RoundOver();
                return;
            }
        } else if (nVist == 2) {
            playersVist[playerHand] = 2;
            halfVistInRound = true;
            // Marks the half-vist seat for the end-without-play path only when it sits right after
            // the declarer and one seat has already passed.
            if ((NextPlayer(maxBetPlayer) == playerHand) && (numSecondRoundPass == 1))
                nHalfVistPlayer = playerHand;
        } else {
            // A full vist cancels any earlier half vist, which turns into a pass and starts play
            // straight away.
            playersVist[playerHand] = 1;
            for (int i = 0; i < NUM_PLAYERS; i++) {
                if (playersVist[i] == 2) {
                    playersVist[i] = 0;
                    nPassPlayer = i;
                    break;
                }
            }
        }

        //ищем кому ходить дальше
        if (nPassPlayer >= 0) {
            vistBetRound = false;
            SetStartGameRound();
        } else {
            int nextPlayer = NextPlayer(playerHand);
            // The round of answers has come back to the declarer, or a half vist was just said
            // after a pass. Bets of 8 tricks or more and the mizer bet always start play here.
            if ((nextPlayer == maxBetPlayer) || ((nHalfVistPlayer >= 0))) {
                roundBet rb = allBet[maxBet];
                if ((rb.numTakes >= 8) || (maxBet == mizerBetNum)) {
                    vistBetRound = false;
                    SetStartGameRound();
                } else {
                    // With the vistPassPolvista option and one pass, a half vist ends the round
                    // unplayed. If the current seat passed, the seat after the declarer is asked
                    // again.
                    if ((numSecondRoundPass == 1) && prAgreed.vistPassPolvista) {
                        if (nHalfVistPlayer >= 0) {
                            vistBetRound = false;
                            if (halfVistInRound) {
                                int numTk = rb.minVist / 2;
                                numTakes[maxBetPlayer] = 10 - rb.minVist;

                                for (int i = 0; i < NUM_PLAYERS; i++) {
                                    if (i != maxBetPlayer)
                                        numTakes[i] = numTk;
                                }
                            } else
                                numTakes[maxBetPlayer] = 10;
                            RoundOver();
                            return;
                        }
                        if (playersVist[playerHand] == 0) {
                            SetPlayerHand(NextPlayer(nextPlayer));
                            return;
                        }
                    }
                    if (halfVistInRound && (nHalfVistPlayer < 0)) {
                        SetPlayerHand(NextPlayer(nextPlayer));
                    } else {
                        vistBetRound = false;
                        SetStartGameRound();
                    }
                }
            } else {
                // Moving on to a seat that already passed means everyone has answered, so play
                // starts.
                if (playersBet[nextPlayer] < 0) {
                    vistBetRound = false;
                    SetStartGameRound();
                } else
                    SetPlayerHand(nextPlayer);
            }
        }
    }

    /**
     * A positive answer marks every non-declarer seat with no bet above 0 and no vist as -2. Any
     * nonzero answer then starts play; SetStartGameRound no longer stops, because
     * useDarkQuestionInRound is already true.
     */
    public void WaitDarkQuestion(int answer) {
        if (answer == 0)
            return;
        if (answer > 0) {
            for (int i = 0; i < NUM_PLAYERS; i++) {
                if ((i != maxBetPlayer) && (playersBet[i] <= 0) && (playersVist[i] <= 0)) {
                    playersBet[i] = -2;
                }
            }
        }
        showDarkQuestion = false;
        SetStartGameRound();
    }

    /**
     * For a normal bet, the declarer moves on to the second bet round with its own bet as the
     * lowest choice. For the mizer bet, play starts at once. Zero or negative answers change
     * nothing.
     */
    public void WaitDropCards(int answer) {
        if (answer > 0) {
            waitDropCards = false;
            curBet = playersBet[playerHand];
            if (maxBet != mizerBetNum) {
                startBetCurSay = playersBet[maxBetPlayer];
                secondBetRound = true;
            } else {
                SetStartGameRound();
            }


        }
    }

    /**
     * The first call after a vist round with a pass stops here. It gives the hand to the first
     * full-vist seat and raises showDarkQuestion; WaitDarkQuestion calls back in. Later calls set
     * trump, give the lead to firstHand and, in raspas, start the prikup-card sequence and
     * increase the streak count.
     */
    void SetStartGameRound() {
        if ((maxBet >= 0) && !useDarkQuestionInRound && (numSecondRoundPass > 0)) {
            for (int i = 0; i < NUM_PLAYERS; i++) {
                if ((i != maxBetPlayer) && (playersVist[i] == 1)) {
                    SetPlayerHand(i);
                    break;
                }
            }
            useDarkQuestionInRound = true;
            showDarkQuestion = true;
            return;
        }

        if ((maxBet >= 0) && (allBet[maxBet].suit >= 0) && (allBet[maxBet].suit < 4))
            trumpSuit = allBet[maxBet].suit;
        else
            trumpSuit = -1;

        SetPlayerHand(firstHand);
        if (maxBet < 0) {
            if (prAgreed.raspasShowPrikup)
                raspasMoveRound = 0;
            raspasGameNum++;
        }

        LogMessage("StartGameRound");
        startGameRound = true;
    }

    /**
     * Minimum over the first NUM_PLAYERS entries; nums must have at least that many.
     */
    int GetMin(int[] nums) {
        int min = nums[0];
        for (int i = 1; i < NUM_PLAYERS; i++)
            if (nums[i] < min)
                min = nums[i];
        return min;
    }

    /**
     * True when c1 beats c2: same suit with higher cardPowers value, or c1 is trump and c2 is not
     * of c1's suit.
     */
    public boolean CardWin(cCard c1, cCard c2) {
        if (c1.suit == c2.suit) {
            return cardPowers[c1.power] > cardPowers[c2.power];
        } else if (c1.suit == trumpSuit)
            return true;
        else
            return false;
    }

    public int GetCardRating(cCard c) {
        return cardPowersRating[c.power];
    }

    /**
     * Credits n bullets to seat p up to endGamePulka. Whatever would pass the cap goes to the
     * opponent with more bullets first, or on a tie the one with fewer or equal hills. Example:
     * cap 10, p at 8, n 4: 8 > 6, so p gets 2 and the other 2 are passed to DivideBullets.
     */
    void GoodGameMaxBetPlayer(int p, int n) {
        if (playerPoints[p].GetBullets() <= prAgreed.endGamePulka - n) {
            playerPoints[p].AddBullet(n);
            return;

        } else {
            int s = prAgreed.endGamePulka - playerPoints[p].GetBullets();
            if (s > 0) {
                n -= s;
                playerPoints[p].AddBullet(s);
            }
        }

        cPlayerPoints pp = playerPoints[p];
        int n1 = pp.vstPl[0];
        int n2 = pp.vstPl[1];
        if (playerPoints[n1].GetBullets() > playerPoints[n2].GetBullets())
            DivideBullets(p, n1, n2, n);
        else if (playerPoints[n1].GetBullets() < playerPoints[n2].GetBullets())
            DivideBullets(p, n2, n1, n);
        else if (playerPoints[n1].GetHills() <= playerPoints[n2].GetHills())
            DivideBullets(p, n1, n2, n);
        else
            DivideBullets(p, n2, n1, n);
    }

    /**
     * Uses the price of the declarer's recorded bet as the bullet count.
     */
    void GoodGameMaxBetPlayer() {
        GoodGameMaxBetPlayer(maxBetPlayer, allBet[playersBet[maxBetPlayer]].price);
    }

    /**
     * Gives nBullets to n1, then n2, each only up to the cap. For each bullet placed, p records a
     * vist on that seat worth 10, or 20 with remizIgrokaVdvoine. Anything still left lowers p's
     * hills. If p's hills run out, the rest is added as hills to every other seat. Example: 3 left
     * and p has 1 hill, so p loses 1 and each other seat gains 2.
     */
    void DivideBullets(int p, int n1, int n2, int nBullets) {

        if (playerPoints[n1].GetBullets() <= prAgreed.endGamePulka - nBullets) {
            playerPoints[n1].AddBullet(nBullets);
            if (prAgreed.remizIgrokaVdvoine)
                playerPoints[p].AddVist(n1, nBullets * 20);
            else
                playerPoints[p].AddVist(n1, nBullets * 10);

            return;

        } else {
            int s = prAgreed.endGamePulka - playerPoints[n1].GetBullets();
            if (s > 0) {
                nBullets -= s;
                playerPoints[n1].AddBullet(s);
                if (prAgreed.remizIgrokaVdvoine)
                    playerPoints[p].AddVist(n1, s * 20);
                else
                    playerPoints[p].AddVist(n1, s * 10);
            }
        }
        if (nBullets > 0) {

            if (playerPoints[n2].GetBullets() <= prAgreed.endGamePulka - nBullets) {
                playerPoints[n2].AddBullet(nBullets);
                if (prAgreed.remizIgrokaVdvoine)
                    playerPoints[p].AddVist(n2, nBullets * 20);
                else
                    playerPoints[p].AddVist(n2, nBullets * 10);

                return;

            } else {
                int s = prAgreed.endGamePulka - playerPoints[n2].GetBullets();
                if (s > 0) {
                    nBullets -= s;
                    playerPoints[n2].AddBullet(s);
                    if (prAgreed.remizIgrokaVdvoine)
                        playerPoints[p].AddVist(n2, s * 20);
                    else
                        playerPoints[p].AddVist(n2, s * 10);
                }
            }
            if (nBullets > 0){
                if (playerPoints[p].GetHills() >= nBullets){
                    playerPoints[p].AddHill(-nBullets);
                } else {
                    int nn = playerPoints[p].GetHills();
                    int nHills = nBullets - nn;
                    if (nn > 0) playerPoints[p].AddHill(-nn);
                    if (nHills > 0){
                        for(int i = 0; i < NUM_PLAYERS; i++){
                            if (i != p)
                                playerPoints[i].AddHill(nHills);
                        }
                    }
                }
            }

        }
    }

    /**
     * Rebuilds points from scratch. Each seat's hills above the lowest cost it s*(NUM_PLAYERS-1)
     * and pay s to each other seat, with s = excess*10/NUM_PLAYERS. Bullets pay the other way, and
     * vists are moved between the two seats. Example: three seats with hills 0, 6, 12 make seat 1
     * pay 20 to each other seat. Every transfer is zero-sum, so the points always total 0.
     */
    void CalcRealPoints() {
        int minHill = playerPoints[0].GetHills();
        for (int i = 1; i < NUM_PLAYERS; i++) {
            if (playerPoints[i].GetHills() < minHill)
                minHill = playerPoints[i].GetHills();
        }
        int[] nPointHill = new int[NUM_PLAYERS];

        for (int k = 0; k < NUM_PLAYERS; k++) {
            int s = playerPoints[k].GetHills() - minHill;
            if (s > 0) {
                s = s * 10 / NUM_PLAYERS;
                nPointHill[k] -= s * (NUM_PLAYERS - 1);
                for (int i = 0; i < NUM_PLAYERS; i++) {
                    if (k != i)
                        nPointHill[i] += s;
                }
            }

            if (playerPoints[k].GetBullets() > 0) {
                if (prAgreed.remizIgrokaVdvoine)
                    s = playerPoints[k].GetBullets() * 20 / NUM_PLAYERS;
                else
                    s = playerPoints[k].GetBullets() * 10 / NUM_PLAYERS;
                nPointHill[k] += s * (NUM_PLAYERS - 1);
                for (int i = 0; i < NUM_PLAYERS; i++) {
                    if (k != i)
                        nPointHill[i] -= s;
                }
            }

            // Each vist row adds to this seat and takes the same amount from the seat that row is
            // kept against.
            for (int i = 0; i < playerPoints[k].vstPl.length; i++) {
                nPointHill[k] += playerPoints[k].GetVistFromNum(i);
                nPointHill[playerPoints[k].vstPl[i]] -= playerPoints[k].GetVistFromNum(i);
            }
        }
        for (int i = 0; i < NUM_PLAYERS; i++)
            points[i] = nPointHill[i];
    }

    /**
     * Scores a played contract. passScof is taken from the undoubled price before
     * remizIgrokaVdvoine doubles price, so the declarer's shortfall hills may be doubled while the
     * vist rate is not.
     */
    private void CalcRoundPoints() {
        int numPassTakes = 10 - numTakes[maxBetPlayer];
        int price = allBet[playersBet[maxBetPlayer]].price;
        int passScof = price;
        if (prAgreed.vsatkaNaVisteVdvoyne)
            passScof = price * 2;

        if (prAgreed.remizIgrokaVdvoine)
            price *= 2;

        for (int player = 0; player < NUM_PLAYERS; player++) {
            if (player == maxBetPlayer) {
                // Made contract: bullets for the declarer. The raspas streak ends either always
                // (raspasExitNoVists) or only if some other seat played a vist.
                if (allBet[playersBet[player]].numTakes <= numTakes[player]) {

                    GoodGameMaxBetPlayer();

                    if (prAgreed.raspasExitNoVists){
                        raspasGameNum = -1;
                    } else {
                        for(int i = 0; i< NUM_PLAYERS; i++){
                            if ((player != i) && (playersVist[i] > 0)){
                                raspasGameNum = -1;
                                break;
                            }

                        }
                    }

                } else {
                    // Failed contract: shortfall times price in hills. Example: a 7-trick bet with
                    // 5 taken and price 4 gives 8 hills, or 16 when doubled.
                    playerPoints[player].AddHill((allBet[playersBet[player]].numTakes - numTakes[player]) * price);
                    if (prAgreed.raspasQuitRemiz)
                        raspasGameNum = -1;
                }
            } else {
                int passTakes = numPassTakes * passScof;
                int getTakes = 0;

                // Shortfall tricks for the other seats, except when the declarer gave up in the
                // second bet round (bez3RoundOver). They are scaled by passScof, or by a fixed 10
                // with konsolationConstSize.
                if ((allBet[playersBet[maxBetPlayer]].numTakes > numTakes[maxBetPlayer]) && (!bez3RoundOver))
                    getTakes = (allBet[playersBet[maxBetPlayer]].numTakes - numTakes[maxBetPlayer]);
                if (!prAgreed.konsolationConstSize)
                    getTakes = getTakes * passScof;
                else
                    getTakes = getTakes * 10;

                if (playersVist[player] > 0) {
                    // The defenders together met minVist, so this vist seat is paid.
                    if (numPassTakes >= allBet[playersBet[maxBetPlayer]].minVist) {
                        // A lone full-vist seat with the other seat passed normally takes all
                        // defenders' tricks. It gets only half of them plus the shortfall when the
                        // declarer fell short, unless JlobskiyVist or a half vist applies.
                        if ((numSecondRoundPass > 0) && (playersVist[player] == 1)) {
                            if ((getTakes == 0) || prAgreed.JlobskiyVist || halfVistInRound) {
                                playerPoints[player].AddVist(maxBetPlayer, passTakes + getTakes);
                            } else {
                                if (getTakes > 0) {
                                    playerPoints[player].AddVist(maxBetPlayer, passTakes / 2 + getTakes);
                                }
                            }
                        } else {

                            //получил сколько хотел
                            if (numTakes[player] > 0)
                                playerPoints[player].AddVist(maxBetPlayer, numTakes[player] * passScof + getTakes);
                            else {
                                if (getTakes > 0)
                                    playerPoints[player].AddVist(maxBetPlayer, getTakes);
                            }
                        }

                    } else {

                        // Defenders fell short with one seat passed. This seat is still paid for
                        // all defender tricks, and takes hills for the missing tricks at the bet's
                        // undoubled price, halved unless vistOtvetstvenniy. Example: a 6-trick bet
                        // (minVist 4, price 2) with 3 taken gives 2, or 1 when halved.
                        if (numSecondRoundPass > 0) {
                            if (numPassTakes > 0)
                                playerPoints[player].AddVist(maxBetPlayer, passTakes);

                            int bh = (allBet[playersBet[maxBetPlayer]].minVist - numPassTakes) * allBet[playersBet[maxBetPlayer]].price;
                            if (!prAgreed.vistOtvetstvenniy)
                                bh = bh / 2;

                            if (bh > 0)
                                playerPoints[player].AddHill(bh);

                        } else {
                            // Both seats played vist and defenders fell short: each seat owes
                            // minVist/2 tricks, raised from 0 to 1 for bets over 8 tricks or for
                            // the seat not right after the declarer.
                            int minTk = allBet[playersBet[maxBetPlayer]].minVist / 2;
                            //Полвиста
                            if ((minTk == 0) && ((allBet[playersBet[maxBetPlayer]].numTakes > 8) || (player != NextPlayer(maxBetPlayer))))
                                minTk = 1;
                            //получил полвиста
                            if (numTakes[player] > 0)
                                playerPoints[player].AddVist(maxBetPlayer, numTakes[player] * passScof);

                            // Hills only for this seat's own part of the shortfall, capped by what
                            // the partner already covered. Example: minVist 4, minTk 2, defenders
                            // 3, this seat 0 gives min(2, 4-3) - 0 = 1 trick times the price.
                            if (numTakes[player] < minTk) {
                                int bh = (Math.min(minTk, allBet[playersBet[maxBetPlayer]].minVist - (numPassTakes - numTakes[player])) - numTakes[player]) * allBet[playersBet[maxBetPlayer]].price;
                                if (!prAgreed.vistOtvetstvenniy)
                                    bh = bh / 2;

                                if (bh > 0)
                                    playerPoints[player].AddHill(bh);
                            }
                        }
                    }
                } else {
                    // A seat that played no vist still gets consolation when the defenders met
                    // minVist, the declarer fell short and no half vist was said.
                    if ((numPassTakes >= allBet[playersBet[maxBetPlayer]].minVist) && (getTakes > 0) && !halfVistInRound) {
                        if (prAgreed.JlobskiyVist) {
                            if (prAgreed.passPlayerKonsolation) {
                                playerPoints[player].AddVist(maxBetPlayer, getTakes);
                            }
                        } else {
                            playerPoints[player].AddVist(maxBetPlayer, passTakes / 2 + getTakes);
                        }
                    }
                }
            }
        }
    }

    /**
     * The mizer bet succeeds only with zero tricks; each trick taken costs 10 hills.
     */
    private void CalcMizerPoints() {
        if (numTakes[maxBetPlayer] == 0) {
            GoodGameMaxBetPlayer();
        } else {
            playerPoints[maxBetPlayer].AddHill(numTakes[maxBetPlayer] * 10);
        }
    }

    /**
     * Succeeds only with all 10 tricks; each missing trick costs 10 hills.
     */
    private void Calc10checkedPoints() {
        if (numTakes[maxBetPlayer] == 10) {
            GoodGameMaxBetPlayer();

            if (prAgreed.raspasExitNoVists){
                raspasGameNum = -1;
            }

        } else {
            playerPoints[maxBetPlayer].AddHill((10 - numTakes[maxBetPlayer]) * 10);
        }
    }

    /**
     * Sums cardPowers values of all cards in the pack.
     */
    int GetNumPoints(cCardPack pack) {
        int num = 0;
        for (int k = 0; k < pack.numCards; k++) {
            num += cardPowers[pack.cards[k].power];
        }
        return num;
    }

    /**
     * Counts cards in the pack with the given power index.
     */
    int GetNumCards(cCardPack pack, int power) {
        int num = 0;
        for (int k = 0; k < pack.numCards; k++) {
            if (pack.cards[k].power == power)
                num++;
        }
        return num;
    }

    /**
     * Scores a round in which nobody declared. Seats above the minimum trick count are charged,
     * and a seat with zero tricks is rewarded with one hill removed or one bullet.
     */
    void CalcRaspasPoints() {
        int nMinTakes = GetMin(numTakes);
        if (prAgreed.raspasToVists) {
            int numHill = 0;
            for (int i = 0; i < NUM_PLAYERS; i++) {
                if (numTakes[i] == nMinTakes)
                    numHill++;
            }

            // In vist mode, each seat above the minimum gives every minimum seat a vist of its
            // tricks*5 divided by the number of minimum seats. Example: tricks 2, 2, 6 give seats
            // 0 and 1 each 15 against seat 2.
            for (int i = 0; i < NUM_PLAYERS; i++) {
                int s = numTakes[i];
                if (s > nMinTakes) {
                    for (int k = 0; k < NUM_PLAYERS; k++) {
                        if ((k != i) && (numTakes[k] == nMinTakes))
                            playerPoints[k].AddVist(i, numTakes[i] * 5 / numHill);
                    }
                } else if (s == 0) {
                    if (playerPoints[i].GetHills() > 0)
                        playerPoints[i].AddHill(-1);
                    else
                        GoodGameMaxBetPlayer(i, 1);
                }
            }
        } else {
            // In hill mode, each seat pays hills for its tricks above the minimum times
            // currentRaspasHill.
            for (int i = 0; i < NUM_PLAYERS; i++) {
                if (numTakes[i] - nMinTakes > 0) {
                    playerPoints[i].AddHill((numTakes[i] - nMinTakes) * currentRaspasHill);
                }
                if (numTakes[i] == 0)
                    GoodGameMaxBetPlayer(i, 1);
            }
        }

        // With autoEndRaspas, the streak resets once the third raspas in a row has been scored, so
        // the next round starts from the first progress entries.
        if (prAgreed.autoEndRaspas && (raspasGameNum >= 2)){
            raspasGameNum = -1;
        }
    }


    /**
     * Returns -1 while play goes on or when endGamePulka is 0 or less. The game ends once all
     * seats together hold endGamePulka*NUM_PLAYERS bullets, and then returns 0 when seat 0's
     * points are not negative, else 1.
     */
    int CheckGameOver() {
        if (prAgreed.endGamePulka <= 0)
            return -1;

        int nBullets = 0;
        for (int i = 0; i < NUM_PLAYERS; i++)
            nBullets += playerPoints[i].GetBullets();

        if (nBullets >= prAgreed.endGamePulka * NUM_PLAYERS)
            if (points[0] >= 0)
                return 0;
            else
                return 1;
        return -1;
    }


    /**
     * Moves the card at position 0 of dropPack to freePack twice, keeping each in lastDropCards;
     * dropPack must hold at least two cards.
     */
    public void DropCardsFromPlayer() {
        for (int i = 0; i < 2; i++){
            cCard cc = dropPack.TakeCard(0);
            lastDropCards[i] = cc;
            freePack.AddCard(cc);
        }
    }

    /**
     * Gives every card of the chosen prikup to playerHand, so callers set the hand first. It then
     * waits for the drop answer.
     */
    void TakePrikup() {
        LogMessage("Take prikup");

        int nCards = prikup[checkedPrikup].numCards;
        if (nCards > 0) {
            for (int i = 0; i < nCards; i++) {
                cCard c = prikup[checkedPrikup].TakeLastCard(false);
                if (c != null)
                    players[playerHand].AddCard(c);
            }
        }
        waitDropCards = true;
    }

    void OnClickTackAllCards(){
        RoundOver();
    }

    /**
     * Handles the takeAllCards request once: the flag is cleared before the round is ended.
     */
    @Override
    void SpecialMove() {
        if (takeAllCards){
            takeAllCards = false;
            OnClickTackAllCards();
        }
    }

    @Override
    void OnRoundOver() {
        timeToRoundOver = System.currentTimeMillis();
        SetRoundOver();
    }

    @Override
    boolean TimerWaitMove(float delta) {
        return false;
    }

    /**
     * nBet > 0 fixes the final contract as index nBet-1 and clears other seats' bets to 0. With
     * Stalingrad on bet index 0, or proverka10 on a 10-trick bet, every other seat is forced into
     * full vist and play starts; otherwise the vist round begins.
     */
    @Override
    void OnSecondBetRoundMove(int nBet) {
        if (nBet > 0) {
            curBet = nBet - 1;
            maxBet = curBet;
            secondBetRound = false;
            playersBet[playerHand] = nBet - 1;
            SetPlayerHand(NextPlayer(playerHand));

            for (int i = 0; i < NUM_PLAYERS; i++) {
                if (i != maxBetPlayer)
                    playersBet[i] = 0;
            }

            if (((prAgreed.Stalingrad) && (curBet == 0)) || ((prAgreed.proverka10) && (allBet[maxBet].numTakes == 10))) {
                for (int i = 0; i < NUM_PLAYERS; i++) {
                    if (i != maxBetPlayer)
                        playersVist[i] = 1;
                }
                if ((maxBet >= 0) && (allBet[maxBet].suit >= 0) && (allBet[maxBet].suit < 4))
                    trumpSuit = allBet[maxBet].suit;
                else
                    trumpSuit = -1;
                SetStartGameRound();
            } else {
                if ((maxBet >= 0) && (allBet[maxBet].suit >= 0) && (allBet[maxBet].suit < 4))
                    trumpSuit = allBet[maxBet].suit;
                else
                    trumpSuit = -1;
                vistBetRound = true;
            }
        } else {
            // Any other answer gives up the contract as three tricks short. Example: a 7-trick bet
            // is scored as 4 taken, and bez3RoundOver keeps the other seats' shortfall payment at
            // 0.
            numTakes[maxBetPlayer] = allBet[maxBet].numTakes - 3;
            bez3RoundOver = true;
            RoundOver();
        }
    }

    /**
     * A first card with a negative suit means nothing was sent. Otherwise each listed card is
     * taken from the current hand into dropPack by suit and power. Either way WaitDropCards(1)
     * then ends the drop wait.
     */
    public void ReceiveMessageDrop(cSocketMessage.DropCard1000Message ch){
        if (ch.cards[0].suit >= 0){
            for (int i = 0; i < ch.cards.length; i++){
                cCard c = players[playerHand].TakeCard(ch.cards[i].suit, ch.cards[i].power);
                if (c == null)
                    LogMessage("dont find card: " + (int) ch.cards[i].suit +" : " + (int) ch.cards[i].power );
                dropPack.AddCard(c);
            }
        } else {
            WaitDropCards(-1);
        }
        WaitDropCards(1);
    }

}
