package com.raldavik.mkenin.agf.games;

import com.raldavik.mkenin.agf.agreeds.DebercAgreed;

import java.io.Serializable;

public class cDebercGame extends cBaseMultiplayerGame {
    static final long serialVersionUID = -4862926644813433711L;
    /**
     * suitsArr and pwrArr only spell out a card's suit and power index in log lines (OnEndTorg,
     * LogHandCards).
     */
    public static String[] suitsArr = {"pik", "tref", "bub", "cherv"};
    public static String[] pwrArr = {"tuz", "korol", "dama", "valet", "10", "9", "8", "7", "6", "5", "4", "3", "2"};

    /**
     * Count of tricks resolved this round: DropTableCards adds one per trick and NewRound sets it
     * back to zero.
     */
    public int numDropTableCards = 0;
    /**
     * Describes the combination currently leading the declarations: its owner seat, and the suit
     * and power of its first card, which is the run's lowest power index and so its top card. The
     * values are -1 and NONE while nobody has declared.
     */
    public int lastCombPlayer = -1, lastCombKikerPower = -1, lastCombKikerSuit = -1;
    public DEBERC_COMB lastComb = DEBERC_COMB.NONE;
    /**
     * Set by RoundOver only under gameDebercDealWinner, to the seat that gained most. When it is
     * non-negative, NewRoundSetPlayerDeal makes that seat the next dealer; NewRound and NewGame
     * set it back to -1.
     */
    public int playerWinRound = -1;
    /**
     * Suit chosen in the second bidding round (variant - 1). The value -1 means OnEndTorg takes
     * trump from mainPack card 0.
     */
    public int checkedSuit = -1;
    /**
     * Index into the current declarer's comb array while WaitSayAllCombinations asks about each
     * extra combination in turn.
     */
    public int lastSayComb = -1;
    public int lastSayCombPlayer = -1;
    public int humanCombSay = -1;
    public boolean tryDoezd = false;
    /**
     * Seat that declined a bella with gameDebercSayBella2 enabled. IsMariageStart lets this seat
     * announce when it plays the second card of the pair, then resets the value to -1.
     */
    public int canSayBellaSecondCard = -1;
    public float showCombinationsStrings = 0.0f;
    public float showBellaString = 0.0f;
    public int lastBellaPlayer = -1;
    public boolean obyazGame = false;
    public boolean notFindTrump = false;
    public boolean waitChangeSeven = false;
    public boolean waitSayCombinations = false, waitSayAllCombinations = false;
    public boolean playerFindSeven = false;
    public boolean waitPlayerRedeal = false;
    public boolean waitSayBella = false;
    public boolean roundBite = false;
    /**
     * Non-negative while a bella's 20 points are held back under gameDebercBellaScore.
     * DropTableCards gives them to whoever wins the current trick, not to the announcing seat, and
     * resets this to -1.
     */
    public int waitScoreBella = -1;
    public int lastPlayerHand = -1;
    /**
     * Per-seat count of rounds in which the bid winner was beaten or tied. Reaching
     * gameDebercByteNumGames costs gameDebercByteShtraf.
     */
    public int numBites[];
    public int numZeroPoints[];
    /**
     * Cards each seat has won this round. An empty pack means the seat has taken no trick, which
     * decides when combinations score and whether the zero-trick penalty applies.
     */
    public cCardPack playersWinPacks[];
    public int roundPoints[];
    /**
     * Bidding marks per seat: -1 for a pass, 1 for the bid winner. The array is reallocated in
     * NewRound and again at the first pass of the second bidding round.
     */
    public int roundTorg[] = new int[5];
    /**
     * The bid winner's round points held over after tied rounds. NewRound clears it only outside
     * g2x2, so in partner mode it carries into the next round until one team takes it.
     */
    public int currentBite;
    /**
     * Points waiting per seat for a tied round to be settled. The array always has five slots,
     * whatever the seat count, and is replaced wholesale once a single seat claims it.
     */
    public int[] playersWaitBitePts;
    /**
     * Set when an equal combination is declared and gameDebercEquallCombsPosled allows it.
     * DropTableCards then scores the combinations with the last trick instead of the owner's first
     * trick.
     */
    public boolean waitPosled = false;
    /**
     * [seat][suit] becomes true in OnGameMove once a seat fails to follow a led suit, and also for
     * trump when the card played was not trump either.
     */
    public boolean[][] playerNoHaveSuit;
    Vector2 roundResultGameOverPos;

    /**
     * combNumCards, combNames and combPoints are indexed by DEBERC_COMB ordinal, and the NONE and
     * NONE2 slots hold zero or empty values. For example, BERC (ordinal 2) means 4 cards worth 50
     * points.
     */
    int combNumCards[] = {0, 3, 4, 0, 6, 7};
    String[] combNames = {"", "Терц", "Берц", "", "Сотня", "Деберц"};
    public int[] combPoints = {0, 20, 50, 0, 100, 1002};
    String bellaString = "Бэлла";
    String BT = "BT";
    String fromString = "от";
    /**
     * powerStrings and trumpStrings each have one entry per power index 0..7.
     */
    String[] powerStrings = {"туза", "короля", "дамы", "валета", "десятки", "девятки", "восьмерки", "семерки"};

    String[] trumpStrings = {"козырного", "козырного", "козырной", "козырного", "козырной", "козырной", "козырной", "козырной"};

    /**
     * Indexed by power 0..7; a lower rating beats a higher one. Off trump, power 0 rates 0 and
     * power 4 rates 1; in the trump suit, power 3 rates 0 and power 5 rates 1. Power 7 rates 7,
     * the weakest, in both tables.
     */
    private final int[] cardPowersRating = {0, 2, 3, 4, 1, 5, 6, 7};
    private final int[] cardPowersRatingTrump = {2, 4, 5, 0, 3, 1, 6, 7};
    /**
     * Card values by power index. The trump table differs only at power 3 (20 instead of 2) and
     * power 5 (14 instead of 0). A trick holding trump powers 3 and 5 plus an off-trump power 0 is
     * worth 20 + 14 + 11 = 45.
     */
    private final int[] cardPoints = {11, 4, 3, 2, 10, 0, 0, 0};
    private final int[] cardPointsTrump = {11, 4, 3, 20, 10, 14, 0, 0};
    /**
     * Passes counted within the current bidding round. It is compared against players.length to
     * detect that every seat has passed.
     */
    public int numPass;
    /**
     * One entry per seat, rebuilt by each FindCombinations call. AddCardsToPlayers sets it to null
     * just before dealing and rebuilds it right after.
     */
    public playerCombinations[] combinations;
    /**
     * Holds the cards of seat 0's best combination, refreshed whenever FindCombinations or a Find*
     * method changes that seat's best.
     */
    public cCardPack humanBestComb;
    DebercAgreed debercAgreed;

    /**
     * points and roundPoints are first sized by debercAgreed.players, which can be 5 while
     * NUM_PLAYERS is capped at 4. NewRound later resizes roundPoints to NUM_PLAYERS.
     */
    public cDebercGame(DebercAgreed debercAgreed) {
        this.debercAgreed = debercAgreed;
        gameOver = true;
        points = new int[debercAgreed.players];
        roundPoints = new int[debercAgreed.players];
        SetDefaults();
    }

    String GetCombName(DEBERC_COMB comb) {
        // Looks the name up by ordinal, so NONE and NONE2 give the empty string.
        return combNames[comb.ordinal()];
    }

    @Override
    void InitNumCardsOnSuit() {
        NUM_CARD = 8;
    }

    @Override
    void InitNumPlayers() {
        // Any count above four runs as four seats with g2x2 set. Partner logic throughout treats
        // seats p and p+2 (mod 4) as a team.
        NUM_PLAYERS = Math.min(4, debercAgreed.players);
        if (debercAgreed.players > 4) {
            g2x2 = true;
        } else {
            g2x2 = false;
        }
    }

    @Override
    void InitDealCards() {
        // First deal only: six cards per player in packets of three. AddCardsToPlayers overwrites
        // both values for the second deal.
        NUM_CARDS_ON_PLAYER = 6;
        DEAL_CARDS_QUEUE = 3;
    }

    @Override
    void InitSomePlayersValues() {
        playersWinPacks = new cCardPack[NUM_PLAYERS];
    }

    @Override
    void NewRoundSetPlayerDeal() {
        // After a redeal (lastRedeal) the dealer stays put. Otherwise the previous round's
        // DealWinner seat deals if one was set, else the deal passes to the next seat.
        if (!lastRedeal) {
            if (playerWinRound >= 0) {
                playerDeal = playerWinRound;
            } else {
                playerDeal = NextPlayer(playerDeal);
            }
        }
    }

    @Override
    public void NewRound(cCard [] arrCards) {
        // The dealer must be picked before playerWinRound is cleared below, because
        // NewRoundSetPlayerDeal reads it.
        NewRoundSetPlayerDeal();
        notFindTrump = false;
        numDropTableCards = 0;
        waitPosled = false;

        // Outside partner mode each round starts with no held-over points.
        if (!g2x2) currentBite = 0;
        for (int i = 0; i < NUM_PLAYERS; i++) {
            // Win packs are emptied before the base NewRound runs; round state is reset after it
            // and before DealCards.
            playersWinPacks[i].Reset();
        }
        super.NewRound(arrCards);
        playerWinTorg = -1;
        // Trump stays undefined (-1) until OnEndTorg. The log below prints the suit of mainPack
        // card 0, which becomes trump if the first bidding round is accepted.
        trumpSuit = -1;
        playerWinRound = -1;
        checkedSuit = -1;
        roundPoints = new int[NUM_PLAYERS];
        combinations = new playerCombinations[NUM_PLAYERS];
        playerNoHaveSuit = new boolean[NUM_PLAYERS][4];
        lastCombPlayer = -1;
        lastCombKikerPower = -1;
        lastCombKikerSuit = -1;
        lastComb = DEBERC_COMB.NONE;
        numPass = 0;
        roundTorg = new int[NUM_PLAYERS];
        humanCombSay = -1;
        waitScoreBella = -1;
        canSayBellaSecondCard = -1;
        lastBellaPlayer = -1;
        showBellaString = 0.0f;
        calcOnEndDeal = true;
        waitChangeSeven = false;
        waitSayCombinations = false;
        playerFindSeven = false;
        waitPlayerRedeal = false;
        waitSayAllCombinations = false;
        waitSayBella = false;
        roundBite = false;
        gameLogger.log(" player deal ", playerDeal);
        gameLogger.log(" trump: " + mainPack.cards[0].suit, -1);

        // OnEndDealCards must follow the deal because it finds combinations in the freshly dealt
        // hands and opens the redeal or bidding prompts.
        DealCards();
        OnEndDealCards();
    }

    @Override
    public void NewGame(cCard [] arrCards, int[] arrPoints) {
        // Per-game counters are reset here, before the base NewGame runs.
        tryDoezd = false;
        playersWaitBitePts = new int[5];
        obyazGame = debercAgreed.gameDebercObyaz;
        gameWinPoints = debercAgreed.gameDebercWinPts;
        numBites = new int[NUM_PLAYERS];
        numZeroPoints = new int[NUM_PLAYERS];

        currentBite = 0;
        playerWinRound = -1;
        // This writes into the shared DebercAgreed object, so the option stays off after this game
        // as well.
        if (debercAgreed.players == 5) {
            debercAgreed.gameDebercDoezd = false;
        }
        super.NewGame(arrCards, arrPoints);
    }

    @Override
    void OnEndDealCards() {
        // Starts at the seat after the dealer. With either "redeal before" option on, WaitRedeal
        // prompts come first and begin at this seat; otherwise bidding opens at once.
        super.OnEndDealCards();
        SetPlayerHand(NextPlayer(playerDeal));
        if (debercAgreed.gameDeberc7redealBefore || debercAgreed.gameDeberc13redealBefore) {
            roundFirstMove = playerHand;
            waitPlayerRedeal = true;
        } else {
            firstBetRound = true;
        }
        // trumpSuit is still -1 here, so FindCombinations skips the trump-first searches and scans
        // all four suits in index order.
        FindCombinations();
    }

    int PrevPlayer(int p) {
        // Steps back one seat, wrapping seat 0 to NUM_PLAYERS - 1.
        p--;
        if (p < 0) return NUM_PLAYERS-1;
        return p;
    }

    @Override
    void OnEndDealCardsAlternative() {
        // Called after the second deal, when trump is known, so each combination search now tries
        // the trump suit first.
        FindCombinations();
    }

    public int GetCardRating(cCard card) {
        // A lower rating means a stronger card. Trump cards use their own ordering.
        if (card.suit == trumpSuit) return cardPowersRatingTrump[card.power];
        return cardPowersRating[card.power];
    }

    public int GetCardPoints(cCard card) {
        if (card.suit == trumpSuit) return cardPointsTrump[card.power];
        return cardPoints[card.power];
    }

    public boolean CardWin(cCard cardWiner, cCard cardWiser) {
        // Returns true when cardWiner beats cardWiser: either both share a suit and cardWiner has
        // the lower rating, or the suits differ and cardWiner is trump. For example, with trump 2
        // and both cards in suit 0, power 4 (rating 1) beats power 1 (rating 2).
        if (cardWiner.suit == cardWiser.suit) {
            return GetCardRating(cardWiner) < GetCardRating(cardWiser);
        } else return cardWiner.suit == trumpSuit;
    }

    public int GetTableWinCard() {
        // Starts from the led card at index 0 and keeps whichever later card beats the current
        // best, returning its table index, not a seat.
        int n = 0;
        cCard card = tablePack.cards[0];
        for (int i = 1; i < tablePack.numCards; i++) {
            if (CardWin(tablePack.cards[i], card)) {
                n = i;
                card = tablePack.cards[i];
            }
        }
        return n;
    }

    public boolean CheckPlayerCard(cCardPack playerPack, cCard card) {
        // Any card may lead an empty table. Otherwise the rules below apply in order: follow the
        // led suit, else play trump, else anything. With gameDebercKillTrump on, a weaker trump is
        // illegal while the hand still holds a trump stronger than the one currently winning.
        if (tablePack.numCards == 0) return true;
        cCard firstCard = tablePack.cards[0];
        if (firstCard.suit == card.suit) {
            // Following a trump lead: the card currently winning must itself be trump, so the
            // over-trump check below applies directly.
            if (firstCard.suit == trumpSuit) {
                cCard tableWinCard;
                int n = GetTableWinCard();
                if (n>=0 && n<tablePack.numCards && (tableWinCard = tablePack.cards[n]) != null) {
                    if (g2x2) {
                        // Table index of the partner's card. The card about to be placed goes at
                        // index numCards, and the partner played two cards earlier. For example, 2
                        // cards on the table gives 4 - 4 = 0, and 3 cards gives 5 - 4 = 1. With 1
                        // card the result is 3, which no card holds yet, so no partner exemption
                        // applies.
                        int playerN = tablePack.numCards + 2;
                        if (playerN > 3) playerN -= 4;
                        if (n == playerN) return true;
                    }
                    // This card rates weaker than the winning trump, so it is refused if the hand
                    // holds any stronger card of that suit.
                    if (debercAgreed.gameDebercKillTrump && GetCardRating(card) > GetCardRating(tableWinCard)) {
                        for(int i = 0; i < playerPack.numCards; i++) {
                            if (playerPack.cards[i].suit == tableWinCard.suit && GetCardRating(playerPack.cards[i]) < GetCardRating(tableWinCard)) {
                                return false;
                            }
                        }
                    }
                }
            }
            return true;
        }
        // A different suit is allowed only when the hand has no card of the led suit.
        for (int i = 0; i < playerPack.numCards; i++) {
            if (playerPack.cards[i].suit == firstCard.suit) return false;
        }
        // Trumping in: the over-trump rule applies only if the trick is already being won by a
        // trump.
        if (card.suit == trumpSuit) {
            cCard tableWinCard;
            int n = GetTableWinCard();
            if (n>=0 && n<tablePack.numCards && (tableWinCard = tablePack.cards[n]) != null && tableWinCard.suit == trumpSuit) {
                if (g2x2) {
                    int playerN = tablePack.numCards + 2;
                    if (playerN > 3) playerN -= 4;
                    if (n == playerN) return true;
                }
                if (debercAgreed.gameDebercKillTrump && GetCardRating(card) > GetCardRating(tableWinCard)) {
                    for(int i = 0; i < playerPack.numCards; i++) {
                        if (playerPack.cards[i].suit == tableWinCard.suit && GetCardRating(playerPack.cards[i]) < GetCardRating(tableWinCard)) {
                            return false;
                        }
                    }
                }
            }
            return true;
        }
        // Discarding a non-trump card is allowed only when the hand holds no trump at all.
        for (int i = 0; i < playerPack.numCards; i++) {
            if (playerPack.cards[i].suit == trumpSuit) return false;
        }
        return true;
    }

    public int GetNumSuits(cCardPack playerPack, int suit) {
        int n = 0;
        for (int i = 0; i < playerPack.numCards; i++) {
            if (playerPack.cards[i].suit == suit) n++;
        }
        return n;
    }

    /**
     * Counts cards of one power index. CheckRedeal uses it with power 7 to count the weakest rank.
     */
    public int GetNumCards(cCardPack playerPack, int power) {
        int n = 0;
        for (int i = 0; i < playerPack.numCards; i++) {
            if (playerPack.cards[i].power == power) n++;
        }
        return n;
    }

    int GetCombPower(DEBERC_COMB comb, int suit, int power) {
        // The type's ordinal weighs 100, the top card adds (10 - power) * 2, and a trump run gets
        // one extra point under gameDebercTrumpCombWinner. A trump BERC topped by power 0 scores
        // 200 + 20 + 1 = 221, and a plain TERC topped by power 1 scores 100 + 18 = 118. The kicker
        // part never reaches 100, so the type always dominates.
        int combPower = comb.ordinal() * 100;
        int kiker = (10 - power);
        combPower += kiker * 2;
        if (suit == trumpSuit && debercAgreed.gameDebercTrumpCombWinner) combPower++;
        return combPower;
    }

    boolean TryWinCombination(int p) {
        // Seat p declares its best combination. The first declaration simply takes the lead. A
        // stronger one takes the lead and resets waitPosled. An equal one from a non-partner only
        // sets waitPosled when gameDebercEquallCombsPosled is on. Returns true when p's
        // declaration stands.
        if (combinations[p].num > 0) {
            oneCombination oneComb = combinations[p].comb[combinations[p].bestComb];
            if (lastComb == DEBERC_COMB.NONE) {
                lastCombPlayer = p;
                lastCombKikerPower = oneComb.cards[0].power;
                lastCombKikerSuit = oneComb.cards[0].suit;
                lastComb = oneComb.type;
                waitPosled = false;
                return true;
            }
            int powerCursor = GetCombPower(lastComb, lastCombKikerSuit, lastCombKikerPower);
            int powerNew = GetCombPower(oneComb.type, oneComb.cards[0].suit, oneComb.cards[0].power);
            if (powerNew > powerCursor) {
                // Outside partner mode, every seat asked before p in this declaration pass (from
                // roundFirstMove up to p) loses its combinations, since p now outranks them all.
                if (!g2x2) {
                    int j = roundFirstMove;
                    for (int i = 0; i < NUM_PLAYERS; i++, j++) {
                        if (j >= NUM_PLAYERS) j = 0;
                        if (j == p) break;
                        if (j != -1) combinations[j].num = 0;
                    }
                }
                lastCombPlayer = p;
                lastCombKikerPower = oneComb.cards[0].power;
                lastCombKikerSuit = oneComb.cards[0].suit;
                lastComb = oneComb.type;
                waitPosled = false;
                return true;
            } else if (lastComb == oneComb.type && (powerNew == powerCursor)) {
                int partnerOfCursor = -1;
                if (g2x2) {
                    partnerOfCursor = lastCombPlayer + 2;
                    if (partnerOfCursor > 3) partnerOfCursor -= 4;
                }
                if (p != partnerOfCursor && debercAgreed.gameDebercEquallCombsPosled) {
                    waitPosled = true;
                    return true;
                }
            }
        }
        // A seat that fails to win while someone already leads loses its combinations outside
        // partner mode.
        if (!g2x2 && lastCombPlayer != -1) {
            combinations[p].num = 0;
        }
        return false;
    }

    @Override
    public void SetDefaults() {
        // Fills playersWinPacks, which InitSomePlayersValues allocates with NUM_PLAYERS slots;
        // that allocation must exist before this loop runs.
        super.SetDefaults();
        tablePack = new cCardPack(0.0f, 0.0f, 0.0f, 0.0f);
        humanBestComb = new cCardPack(0.0f, 0.0f, 0.0f, 0.0f);
        for (int i = 0; i < NUM_PLAYERS; i++) {
            playersWinPacks[i] = new cCardPack(0.0f, 0.0f, 0.0f, 0.0f);
        }
    }

    void FindCombinations() {
        // Every seat gets a fresh, empty combination list before any search, so combinations left
        // from an earlier deal cannot leak into this one.
        combinations = new playerCombinations[NUM_PLAYERS];
        for (int p = 0; p < NUM_PLAYERS; p++) {
            combinations[p] = new playerCombinations();
        }
        for (int p = 0; p < NUM_PLAYERS; p++) {
            FindCombinations(p);
        }
        if (combinations[0].num > 0) {
            humanBestComb.Reset();
            // The card count is ordinal + 2: TERC 1 gives 3, BERC 2 gives 4, HUNDRED 4 gives 6,
            // DEBERC 5 gives 7. NONE2 at ordinal 3 keeps HUNDRED at 4 so this arithmetic holds.
            int n = combinations[0].comb[combinations[0].bestComb].type.ordinal() + 2;
            for (int i = 0; i < n; i++) {
                humanBestComb.AddCard(combinations[0].comb[combinations[0].bestComb].cards[i]);
            }
        }
    }



    public void bubbleSort(cCard[] items, int count) {
        // Sorts the first count cards by ascending power index, so a run of adjacent ranks appears
        // as powers that each differ by exactly 1.
        cCard temp;
        for (int i=count-1; i>0; i--){    //outer loop
            for (int j=0; j<i; j++){      //inner loop
                if (items[j].power > items[j+1].power){
                    temp = items[j];
                    items[j] = items[j+1];
                    items[j+1] = temp;
                }
            }
        }
    }


    void FindCombinations(int p) {
        // Copies the hand into four per-suit packs, so the Find* calls can remove run cards
        // without touching the real hand, and sorts each pack. Searches then run from the longest
        // combination type to the shortest, with trump first within each type. A suit outside 0..3
        // aborts the search and leaves this seat with no combinations.
        cCardPack playerPack = players[p];
        cCardPack[] packs = new cCardPack[4];
        for (int i = 0; i < 4; i++) {
            packs[i] = new cCardPack(0.0f, 0.0f, 0.0f, 0.0f);
        }
        for (int i = 0; i < playerPack.numCards; i++) {
            cCard card = playerPack.cards[i];
            if (card.suit < 0 || card.suit > 3) return;
            packs[card.suit].AddCard(new cCard(card.suit, card.power));
        }
        for (int i = 0; i < 4; i++) {
            bubbleSort(packs[i].cards, packs[i].numCards);
        }
        if (debercAgreed.gameDebercCombDeberc) {
            try {
                // Exceptions from FindDeberc are caught and printed, so the remaining searches
                // still run.
                if (trumpSuit >= 0 && trumpSuit < 4) FindDeberc(packs[trumpSuit], p);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (debercAgreed.gameDebercComb100) {
            if (trumpSuit >= 0 && trumpSuit < 4) FindHundred(packs[trumpSuit], p);
            for (int i = 0; i < 4; i++) {
                // With trumpSuit at -1, this test lets all four suits through.
                if (i != trumpSuit) FindHundred(packs[i], p);
            }
        }
        {
            if (trumpSuit >= 0 && trumpSuit < 4) FindBerc(packs[trumpSuit], p);
            for (int i = 0; i < 4; i++) {
                if (i != trumpSuit) FindBerc(packs[i], p);
            }
        }
        {
            if (trumpSuit >= 0 && trumpSuit < 4) FindTerc(packs[trumpSuit], p);
            for (int i = 0; i < 4; i++) {
                if (i != trumpSuit) FindTerc(packs[i], p);
            }
        }
    }

    void FindDeberc(cCardPack pack, int p) {
        // Looks for 7 adjacent powers; n counts consecutive steps of 1, and six steps make seven
        // cards.
        if (pack.numCards < 7) return;
        int n = 0;
        for (int i = 1; i < pack.numCards; i++) {
            if (pack.cards[i].power - pack.cards[i - 1].power == 1) {
                if (++n == 6) {
                    // pack.cards[i - 6] has the lowest power index in the run, which is its top
                    // card, and it is compared with the current best combination's first card.
                    cCard lastCard = pack.cards[i - 6];
                    int oldResult = combinations[p].bestComb;
                    if (combinations[p].num == 0) {
                        combinations[p].bestComb = 0;
                    } else {
                        cCard oldCard = combinations[p].comb[combinations[p].bestComb].cards[0];
                        // A lower top power index becomes the new best. On equal power, a run in
                        // the trump suit wins.
                        if (lastCard.power < oldCard.power) {
                            combinations[p].bestComb = combinations[p].num;
                        } else if (lastCard.power == oldCard.power && lastCard.suit == trumpSuit) {
                            combinations[p].bestComb = combinations[p].num;
                        }
                    }
                    combinations[p].NewComb(DEBERC_COMB.DEBERC);
                    for (int j = i - 6; j <= i; j++) {
                        cCard card = pack.cards[j];
                        combinations[p].AddCard(card);
                    }
                    // When seat 0's best changed, the run's cards move into humanBestComb.
                    // Otherwise they are only removed, so shorter searches on this pack cannot
                    // reuse them.
                    if (oldResult != combinations[p].bestComb && p == 0) {
                        humanBestComb.Reset();
                        for (int j = 0; j < 7; j++) {
                            cCard card = pack.TakeCard(i - j);
                            humanBestComb.AddCard(card);
                        }
                    } else {
                        for (int j = 0; j < 7; j++) {
                            pack.TakeCard(i - 6);
                        }
                    }
                    return;
                }
            } else {
                // After a gap, fewer than 7 cards remain from index i onward, so no run can still
                // fit.
                if (pack.numCards - i < 7) return;
                n = 0;
            }
        }
    }

    void FindHundred(cCardPack pack, int p) {
        // Six adjacent powers. The best is only recompared when the current best is itself a
        // HUNDRED, so a DEBERC found earlier keeps its place as best.
        if (pack.numCards < 6) return;
        int n = 0;
        for (int i = 1; i < pack.numCards; i++) {
            if (pack.cards[i].power - pack.cards[i - 1].power == 1) {
                if (++n == 5) {
                    cCard lastCard = pack.cards[i - 5];
                    int oldResult = combinations[p].bestComb;
                    if (combinations[p].num == 0) {
                        combinations[p].bestComb = 0;
                    } else {
                        if (combinations[p].comb[combinations[p].bestComb].type == DEBERC_COMB.HUNDRED) {
                            cCard oldCard = combinations[p].comb[combinations[p].bestComb].cards[0];
                            if (lastCard.power < oldCard.power) {
                                combinations[p].bestComb = combinations[p].num;
                            } else if (lastCard.power == oldCard.power && lastCard.suit == trumpSuit) {
                                combinations[p].bestComb = combinations[p].num;
                            }
                        }
                    }
                    combinations[p].NewComb(DEBERC_COMB.HUNDRED);
                    for (int j = i - 5; j <= i; j++) {
                        cCard card = pack.cards[j];
                        combinations[p].AddCard(card);
                    }
                    if (oldResult != combinations[p].bestComb && p == 0) {
                        humanBestComb.Reset();
                        for (int j = 0; j < 6; j++) {
                            cCard card = pack.TakeCard(i - j);
                            humanBestComb.AddCard(card);
                        }
                    } else {
                        for (int j = 0; j < 6; j++) {
                            pack.TakeCard(i - 5);
                        }
                    }
                    return;
                }
            } else {
                if (pack.numCards - i < 6) return;
                n = 0;
            }
        }
    }

    void FindBerc(cCardPack pack, int p) {
        // Four adjacent powers. After a match, the search recurses on the shrunken pack: a suit
        // holding powers 0..7 yields two runs, 0..3 and 4..7, when the longer searches are
        // disabled.
        if (pack.numCards < 4) return;
        int n = 0;
        for (int i = 1; i < pack.numCards; i++) {
            if (pack.cards[i].power - pack.cards[i - 1].power == 1) {
                if (++n == 3) {
                    // The comparison only happens against an existing BERC best; a longer
                    // combination found earlier stays best.
                    cCard lastCard = pack.cards[i - 3];
                    int oldResult = combinations[p].bestComb;
                    if (combinations[p].num == 0) {
                        combinations[p].bestComb = 0;
                    } else {
                        if (combinations[p].comb[combinations[p].bestComb].type == DEBERC_COMB.BERC) {
                            cCard oldCard = combinations[p].comb[combinations[p].bestComb].cards[0];
                            if (lastCard.power < oldCard.power) {
                                combinations[p].bestComb = combinations[p].num;
                            } else if (lastCard.power == oldCard.power && lastCard.suit == trumpSuit) {
                                combinations[p].bestComb = combinations[p].num;
                            }
                        }
                    }
                    combinations[p].NewComb(DEBERC_COMB.BERC);
                    for (int j = i - 3; j <= i; j++) {
                        cCard card = pack.cards[j];
                        combinations[p].AddCard(card);
                    }
                    if (oldResult != combinations[p].bestComb && p == 0) {
                        humanBestComb.Reset();
                        for (int j = 0; j < 4; j++) {
                            cCard card = pack.TakeCard(i - j);
                            humanBestComb.AddCard(card);
                        }
                    } else {
                        for (int j = 0; j < 4; j++) {
                            pack.TakeCard(i - 3);
                        }
                    }
                    // The recursion continues until no further run of four remains in this suit.
                    FindBerc(pack, p);
                    return;
                }
            } else {
                if (pack.numCards - i < 4) return;
                n = 0;
            }
        }
    }

    void FindTerc(cCardPack pack, int p) {
        // Three adjacent powers, handled like FindBerc. A suit holding powers 2, 3, 4, 6 and 7
        // yields a single TERC of 2..4, because 6 and 7 are too short.
        if (pack.numCards < 3) return;
        int n = 0;
        for (int i = 1; i < pack.numCards; i++) {
            if (pack.cards[i].power - pack.cards[i - 1].power == 1) {
                if (++n == 2) {
                    int oldResult = combinations[p].bestComb;
                    cCard lastCard = pack.cards[i - 2];
                    if (combinations[p].num == 0) {
                        combinations[p].bestComb = 0;
                    } else {
                        if (combinations[p].comb[combinations[p].bestComb].type == DEBERC_COMB.TERC) {
                            cCard oldCard = combinations[p].comb[combinations[p].bestComb].cards[0];
                            if (lastCard.power < oldCard.power) {
                                combinations[p].bestComb = combinations[p].num;
                            } else if (lastCard.power == oldCard.power && lastCard.suit == trumpSuit) {
                                combinations[p].bestComb = combinations[p].num;
                            }
                        }
                    }

                    combinations[p].NewComb(DEBERC_COMB.TERC);
                    for (int j = i - 2; j <= i; j++) {
                        cCard card = pack.cards[j];
                        combinations[p].AddCard(card);
                    }
                    // As in the longer searches, the trio moves into humanBestComb only when seat
                    // 0's best changed; otherwise it is simply removed from the pack.
                    if (oldResult != combinations[p].bestComb && p == 0) {
                        humanBestComb.Reset();
                        for (int j = 0; j < 3; j++) {
                            cCard card = pack.TakeCard(i - j);
                            humanBestComb.AddCard(card);
                        }
                    } else {
                        for (int j = 0; j < 3; j++) {
                            pack.TakeCard(i - 2);
                        }
                    }
                    FindTerc(pack, p);
                    return;
                }
            } else {
                if (pack.numCards - i < 3) return;
                n = 0;
            }
        }
    }

    @Override
    void OnFirstBetRoundMove(int variant) {
        // A negative variant is a pass. When every seat has passed the first round, the second
        // bidding round opens with the pass count reset. Any other variant accepts mainPack card
        // 0's suit as trump, because checkedSuit is still -1.
        if (variant < 0) {
            roundTorg[playerHand] = -1;
            numPass++;
            if (numPass == players.length) firstBetRound = false;
            SetPlayerHand(NextPlayer(playerHand));
            if (numPass == players.length) {
                secondBetRound = true;
                numPass = 0;
            }
        } else {
            OnEndTorg();
        }
    }

    @Override
    void OnSecondBetRoundMove(int variant) {
        if (variant < 0) {
            numPass++;
            // The first pass of the second round wipes the marks left by the first round.
            if (numPass == 1) {
                roundTorg = new int[NUM_PLAYERS];
            }
            roundTorg[playerHand] = -1;
            // Everyone passing both rounds triggers a redeal (needRedeal) with obyazGame set from
            // gameDebercCompelledObyas.
            if (numPass == players.length) {
                obyazGame = debercAgreed.gameDebercCompelledObyas;
                secondBetRound = false;
                notFindTrump = true;
                needRedeal = true;
            } else {
                SetPlayerHand(NextPlayer(playerHand));
            }
        } else {
            // Variants 1..4 pick suits 0..3 as trump.
            checkedSuit = variant - 1;
            OnEndTorg();
        }
    }

    void OnEndTorg() {
        // Closes bidding and fixes trump and the first mover. Then it either opens the
        // seven-exchange prompt at the seat after roundFirstMove, or deals the remaining cards at
        // once.
        renderSword = false;
        firstBetRound = false;
        secondBetRound = false;
        roundTorg[playerHand] = 1;
        if (checkedSuit < 0) trumpSuit = mainPack.cards[0].suit;
        else trumpSuit = checkedSuit;
        playerWinTorg = playerHand;
        if (debercAgreed.gameDebercFirstMoveWin) roundFirstMove = playerWinTorg;
        else roundFirstMove = NextPlayer(playerDeal);

        obyazGame = debercAgreed.gameDebercObyaz;

        // The seven exchange only applies when trump came from mainPack card 0. Four seats need
        // gameDebercChangeSever4p; fewer seats need gameDebercZamena7Befor and either three seats
        // or gameDebercChangeSever2p.
        if (NUM_PLAYERS == 4 && checkedSuit < 0) {
            if (debercAgreed.gameDebercChangeSever4p) {
                SetPlayerHand(NextPlayer(roundFirstMove));
                waitChangeSeven = true;
            } else AddCardsToPlayers();
        } else {
            if (debercAgreed.gameDebercZamena7Befor && checkedSuit < 0 && (NUM_PLAYERS == 3 ||
                    debercAgreed.gameDebercChangeSever2p)) {
                SetPlayerHand(NextPlayer(roundFirstMove));
                waitChangeSeven = true;
            } else AddCardsToPlayers();
        }

        gameLogger.log(" playerWinTorg: ", playerWinTorg);
        gameLogger.log(" trumpSuit: " + suitsArr[trumpSuit], -1);
    }

    public void ChangeSeven(int answer) {
        // An answer of 0 means no decision yet. A positive answer swaps the trump card of power
        // index 7 from the hand with mainPack card 0, and does nothing to the hand if it holds no
        // such card. A negative answer passes the prompt on.
        if (answer == 0) return;
        if (answer > 0) {
            int trumpPower = 7;
            cCard oneCard = players[playerHand].TakeCard(trumpSuit, trumpPower);
            if (oneCard != null) {
                cCard cardPlayer = mainPack.cards[0];
                mainPack.RemoveCard(cardPlayer);
                players[playerHand].AddCard(cardPlayer);
                mainPack.AddCard(oneCard, 0);
            }
            OnEndChangeSeven();
        } else {
            int nextPlayer = NextPlayer(playerHand);
            // The prompt started at NextPlayer(roundFirstMove). When it would come back there,
            // every seat has declined, so the exchange ends.
            if (nextPlayer == NextPlayer(roundFirstMove)) {
                SetPlayerHand(nextPlayer);
                OnEndChangeSeven();
            } else {
                SetPlayerHand(nextPlayer);
            }
        }
    }

    void OnEndChangeSeven() {
        // With fewer than four seats and no early exchange, the extra cards are already dealt. The
        // combinations are therefore recomputed for the swapped card and declarations start.
        // Otherwise the second deal happens now.
        waitChangeSeven = false;
        SetPlayerHand(roundFirstMove);
        if (NUM_PLAYERS < 4 && !debercAgreed.gameDebercZamena7Befor) {
            FindCombinations();
            waitSayCombinations = true;
        } else AddCardsToPlayers();
    }

    int GetNumPoints(cCardPack playerPack) {
        // Sums GetCardPoints over the hand, so its result depends on the current trumpSuit.
        int n = 0;
        for (int i = 0; i < playerPack.numCards; i++) {
            n += GetCardPoints(playerPack.cards[i]);
        }
        return n;
    }

    public boolean CheckRedeal(int p) {
        // A hand under 7 cards is still at the first deal and uses the "before" options; a larger
        // hand uses the others. With the seven rule on, holding four power-7 cards grants a
        // redeal. Fewer than four leaves only the 13-point rule: a hand worth 12 points qualifies,
        // one worth 13 does not.
        int numCards = players[p].numCards;
        if (numCards < 7) {
            if (debercAgreed.gameDeberc7redeal && debercAgreed.gameDeberc7redealBefore) {
                if (GetNumCards(players[p], 7) < 4) {
                    if (debercAgreed.gameDebercredeal13 && debercAgreed.gameDeberc13redealBefore) {
                        if (GetNumPoints(players[p]) < 13) return true;
                    }
                    return false;
                }
            } else if (debercAgreed.gameDebercredeal13 && debercAgreed.gameDeberc13redealBefore) {
                if (GetNumPoints(players[p]) < 13) return true;
                return false;
            } else {
                return false;
            }
        } else {
            if (debercAgreed.gameDeberc7redeal && !debercAgreed.gameDeberc7redealBefore) {
                if (GetNumCards(players[p], 7) < 4) {
                    if (debercAgreed.gameDebercredeal13 && !debercAgreed.gameDeberc13redealBefore) {
                        if (GetNumPoints(players[p]) < 13) return true;
                    }
                    return false;
                }
            } else if (debercAgreed.gameDebercredeal13 && !debercAgreed.gameDeberc13redealBefore) {
                if (GetNumPoints(players[p]) < 13) return true;
                return false;
            } else {
                return false;
            }
        }
        return true;
    }

    public void WaitRedeal(int answer) {
        // An answer of 0 means no decision yet, and a positive answer requests the redeal. On a
        // decline the prompt moves on. At the first deal, seat 0 holding 6 cards, it stops when it
        // returns to the seat after the dealer and bidding opens. After the second deal it stops
        // at the seat after roundFirstMove.
        if (answer == 0) return;
        if (answer > 0) {
            GetNumCards(players[playerHand], 7);
            needRedeal = true;
            waitPlayerRedeal = false;
        } else {
            int nextPlayer = NextPlayer(playerHand);
            int lastFromFirstMovePlayer = NextPlayer(roundFirstMove);
            if (nextPlayer == (players[0].numCards == 6 ? NextPlayer(playerDeal) : lastFromFirstMovePlayer)) {
                waitPlayerRedeal = false;
                if (players[0].numCards == 6) {
                    SetPlayerHand(NextPlayer(playerDeal));
                    firstBetRound = true;
                    return;
                }
                // With no exchange pending, declarations start at roundFirstMove, and hands of
                // seats 1 and above are re-sorted; seat 0's hand is left as is.
                if (!waitChangeSeven) {
                    FindCombinations();
                    SetPlayerHand(roundFirstMove);
                    waitSayCombinations = true;
                    for (int i = 1; i < NUM_PLAYERS; i++) {
                        players[i].bubbleSortQuick();
                    }
                } else SetPlayerHand(nextPlayer);
            } else SetPlayerHand(nextPlayer);
        }
    }

    public void WaitSayCombinations(int answer) {
        // An answer of 0 means no decision yet. A positive answer declares, unless this seat
        // already leads. A negative answer discards this seat's combinations, unless its partner
        // holds the lead in g2x2.
        if (answer == 0) return;
        if (answer > 0) {
            if (lastCombPlayer != playerHand) {
                TryWinCombination(playerHand);
            }
        }
        if (answer < 0) {
            int partnerOfPlayer = -1;
            if (g2x2) {
                partnerOfPlayer = playerHand + 2;
                if (partnerOfPlayer > 3) partnerOfPlayer -= 4;
            }
            if (!(lastCombPlayer >= 0 && lastCombPlayer == partnerOfPlayer)) {
                combinations[playerHand].num = 0;
            }
        }
        int nextPlayer = NextPlayer(playerHand);
        // The declaration pass ends when the next seat would be roundFirstMove again.
        if (nextPlayer == roundFirstMove) {
            if (g2x2) {
                int partnerOfCursor = lastCombPlayer + 2;
                if (partnerOfCursor > 3) partnerOfCursor -= 4;
                int powerCursor = GetCombPower(lastComb, lastCombKikerSuit, lastCombKikerPower);
                boolean haveEqual = false;
                // In partner mode the opposing team loses all its combinations, unless one of them
                // matches the leader's power exactly and gameDebercEquallCombsPosled is on. In
                // that case both opponents keep every combination.
                for(int i = 0; i < 4; i++) {
                    if (i != lastCombPlayer && i != partnerOfCursor) {
                        if (combinations[i].num > 0) {
                            oneCombination oneComb = combinations[i].comb[combinations[i].bestComb];
                            int powerNew = GetCombPower(oneComb.type, oneComb.cards[0].suit, oneComb.cards[0].power);
                            if (powerNew == powerCursor) haveEqual = true;
                        }
                    }
                }
                if (!haveEqual) {
                    for (int i = 0; i < 4; i++) {
                        if (i != lastCombPlayer && i != partnerOfCursor) {
                            combinations[i].num = 0;
                        }
                    }
                } else if (!debercAgreed.gameDebercEquallCombsPosled) {
                    for (int i = 0; i < 4; i++) {
                        if (i != lastCombPlayer && i != partnerOfCursor) {
                            combinations[i].num = 0;
                        }
                    }
                }
            }
            waitSayCombinations = false;
            nextPlayer = roundFirstMove;
            SetPlayerHand(nextPlayer);
            lastSayComb = 0;
            // Starting at the leader and going around, the first seat holding more than one
            // combination is asked about its extras. lastSayComb skips index 0 when that is the
            // already declared best. If no seat qualifies, play starts.
            if (lastCombPlayer >= 0) {
                int n = lastCombPlayer;
                for (int i = 0; i < NUM_PLAYERS; i++) {
                    if (combinations[n].num > 1) {
                        if (combinations[n].bestComb == 0) lastSayComb = 1;
                        SetPlayerHand(n);
                        waitSayAllCombinations = true;
                        break;
                    }
                    n++;
                    if (n >= NUM_PLAYERS) n = 0;
                }
                if (!waitSayAllCombinations) {
                    SetStartGameRound();
                }
            } else {
                SetStartGameRound();
            }
            if (lastComb != DEBERC_COMB.NONE) showCombinationsStrings = 5.0f;
        } else {
            SetPlayerHand(nextPlayer);
        }

    }

    public void WaitSayAllCombinations(int answer) {
        // If nobody leads there is nothing to confirm and play starts. An answer of 0 means no
        // decision yet. A negative answer turns the asked combination into NONE, which scores
        // combPoints[0] = 0.
        if (lastCombPlayer < 0) {
            waitSayAllCombinations = false;
            SetStartGameRound();
            return;
        }
        if (answer == 0) return;
        if (answer < 0) {
            if (combinations[playerHand].comb[lastSayComb] != null) {
                combinations[playerHand].comb[lastSayComb].type = DEBERC_COMB.NONE;
            }
        }
        // The already declared best combination is skipped. With bestComb 1 and num 3, the prompts
        // go 0 and then 2, and the next step reaches 3 and ends this seat.
        if (++lastSayComb == combinations[playerHand].bestComb) lastSayComb++;
        if (lastSayComb >= combinations[playerHand].num) {
            waitSayAllCombinations = false;
            // The search continues from the seat after this one for another seat with extras, and
            // stops when it wraps to the leader.
            int n = NextPlayer(playerHand);
            for (int i = 0; i < NUM_PLAYERS; i++) {
                if (n == lastCombPlayer) {
                    SetStartGameRound();
                    return;
                }
                if (combinations[n].num > 1) {
                    if (combinations[n].bestComb == 0) {
                        lastSayComb = 1;
                    } else lastSayComb = 0;
                    SetPlayerHand(n);
                    waitSayAllCombinations = true;
                    return;
                }
                n++;
                if (n >= NUM_PLAYERS) n = 0;
            }
            if (!waitSayAllCombinations) {
                SetStartGameRound();
            }
        }
    }

    public void WaitSayBella(int answer) {
        // An answer of 0 means no decision yet. Accepting scores 20 at once, or under
        // gameDebercBellaScore holds them for the current trick's winner. Declining under
        // gameDebercSayBella2 keeps the right to announce on the second card. Either way play
        // continues with the next seat or resolves the full trick.
        if (answer == 0) return;
        if (answer > 0) {
            if (!debercAgreed.gameDebercBellaScore) roundPoints[playerHand] += 20;
            else waitScoreBella = playerHand;
            lastBellaPlayer = playerHand;
            showBellaString = 3.0f;
        } else if (debercAgreed.gameDebercSayBella2) canSayBellaSecondCard = playerHand;
        if (tablePack.numCards < NUM_PLAYERS) {
            SetPlayerHand(NextPlayer(playerHand));
        } else {
            DropTableCards();
        }
        waitSayBella = false;
        startMariage = false;
        startGameRound = true;
    }

    int GetTableWin() {
        // This only works when the table holds one card per seat: the seat after the last player
        // is then the leader, and each following card belongs to the next seat. The winner uses
        // the same rules as CardWin.
        int win = NextPlayer(playerHand);
        int n = NextPlayer(win);
        cCard winCard = tablePack.cards[0];
        for (int i = 1; i < tablePack.numCards; i++) {
            cCard card = tablePack.cards[i];
            if (card.suit == winCard.suit) {
                if (GetCardRating(card) < GetCardRating(winCard)) {
                    winCard = card;
                    win = n;
                }
            } else if (card.suit == trumpSuit) {
                winCard = card;
                win = n;
            }
            n = NextPlayer(n);
        }
        return win;
    }


    void DropTableCards() {
        // Resolves a full trick. It pays any pending bella, scores combinations with the winner's
        // first trick, and moves the cards into the winner's pack while adding their points. On
        // the last trick it adds 10 plus any deferred combinations, then ends the round.
        lastPlayerHand = playerHand;
        int win = GetTableWin();
        gameLogger.log(" win table ", win);
        if (waitScoreBella >= 0) {
            waitScoreBella = -1;
            roundPoints[win] += 20;
        }
        int partnerOfWin = win + 2;
        if (partnerOfWin > 3) partnerOfWin -= 4;
        // combinations are scored with the first trick taken by their owner
        if (playersWinPacks[win].numCards == 0) {
            // A pending tie (waitPosled) defers all combination scoring to the last trick. In
            // partner mode the partner's combinations score along with the winner's.
            if (!waitPosled) {
                for (int i = 0; i < combinations[win].num; i++) {
                    oneCombination oneComb = combinations[win].comb[i];
                    if (oneComb != null) {
                        roundPoints[win] += combPoints[oneComb.type.ordinal()];
                    }
                }
                if (combinations[win] != null) combinations[win].num = 0;
                if (g2x2) {
                    for (int i = 0; i < combinations[partnerOfWin].num; i++) {
                        oneCombination oneComb = combinations[partnerOfWin].comb[i];
                        if (oneComb != null) {
                            roundPoints[partnerOfWin] += combPoints[oneComb.type.ordinal()];
                        }
                    }
                    if (combinations[partnerOfWin] != null) combinations[partnerOfWin].num = 0;
                }
            }
        }
        SetPlayerHand(win);
        int n = tablePack.numCards;
        for (int i = 0; i < n; i++) {
            cCard cardTmp = tablePack.TakeLastCard(false);
            // Each card is copied into freePack, and the original goes to the winner's pack.
            freePack.AddCard(new cCard(cardTmp));
            playersWinPacks[win].AddCard(cardTmp);
            roundPoints[win] += GetCardPoints(cardTmp);
        }

        // Seat 0's empty hand marks the last trick. Its winner gets 10 extra points.
        if (players[0].numCards == 0) {
            roundPoints[win] += 10;
            if (waitPosled) {
                for (int i = 0; i < combinations[win].num; i++) {
                    oneCombination oneComb = combinations[win].comb[i];
                    roundPoints[win] += combPoints[oneComb.type.ordinal()];
                }
                combinations[win].num = 0;
                if (g2x2) {
                    for (int i = 0; i < combinations[partnerOfWin].num; i++) {
                        oneCombination oneComb = combinations[partnerOfWin].comb[i];
                        roundPoints[partnerOfWin] += combPoints[oneComb.type.ordinal()];
                    }
                    combinations[partnerOfWin].num = 0;
                }

            }
        }
        numDropTableCards++;
        if (players[0].numCards == 0) {
            if (g2x2) RoundOver2x2();
            else RoundOver();
            OnRoundOver();
        }
    }

    void RoundOver() {
        // Every seat other than the bid winner banks its own roundPoints. The bid winner is
        // compared with the best other seat: losing or tying sends its points to the winner or
        // into waiting. For example, bidder 60, seat 1 90 and seat 2 30 gives seat 1 90 + 60, seat
        // 2 30, and the bidder nothing.
        for (int i = 0; i < NUM_PLAYERS; i++) {
            prevPoints[i] = points[i];
        }
        boolean[] torjestvoWon = new boolean[NUM_PLAYERS];
        int[] torjestvoRoundPoints = new int[NUM_PLAYERS];
        int maxNum = roundPoints[playerWinTorg];
        int maxPlayer = playerWinTorg;
        int countMaxPlayers = 0;
        for (int i = 0; i < NUM_PLAYERS; i++) {
            if (i != playerWinTorg) {
                points[i] += roundPoints[i];
                // countMaxPlayers counts the other seats holding the top score. While the bidder
                // is still the maximum, it counts seats tying the bidder.
                if (roundPoints[i] == maxNum) countMaxPlayers++;
                if (roundPoints[i] > maxNum) {
                    maxNum = roundPoints[i];
                    maxPlayer = i;
                    countMaxPlayers = 1;
                }
            }
            // A seat with no tricks loses gameDeberclizha, and a seat with tricks but zero points
            // loses gameDeberclizhaVzatka. The bid winner is exempt unless gameDebercLizhaByte is
            // on.
            if (i != playerWinTorg || debercAgreed.gameDebercLizhaByte) {
                if (playersWinPacks[i].numCards == 0) {
                    points[i] -= debercAgreed.gameDeberclizha;
                } else if (roundPoints[i] == 0) {
                    points[i] -= debercAgreed.gameDeberclizhaVzatka;
                }
            }
        }
        // A bidder who neither wins outright nor ties at the top loses any points still waiting
        // for it; a bidder tied at the top loses them as well.
        if (maxPlayer != playerWinTorg) {
            playersWaitBitePts[playerWinTorg] = 0;
        } else {
            if (countMaxPlayers > 0) {
                playersWaitBitePts[playerWinTorg] = 0;
            }
        }
        // points held back by earlier bites go to the single best of the waiting players
        int bitePlayer = -1;
        int bitePoints = 0;
        int countMax = 0;
        // Among seats still waiting for points, the one with the highest roundPoints this round
        // takes its waiting total, provided no other waiting seat ties it. Once that happens, all
        // waiting totals are cleared.
        for (int i = 0; i < NUM_PLAYERS; i++) {
            if (playersWaitBitePts[i] > 0) {
                if (bitePlayer < 0) {
                    bitePlayer = i;
                    bitePoints = roundPoints[i];
                    countMax++;
                } else {
                    if (bitePoints < roundPoints[i]) {
                        countMax = 1;
                        bitePlayer = i;
                        bitePoints = roundPoints[i];
                    } else if (bitePoints == roundPoints[i]) {
                        countMax++;
                    }
                }
            }
        }
        if (countMax == 1) {
            points[bitePlayer] += playersWaitBitePts[bitePlayer];
            playersWaitBitePts = new int[5];
        }
        if (maxPlayer == playerWinTorg) {
            // A tie with the bidder counts as a bite for the bidder. Its points go into
            // currentBite and are credited as waiting points to every tied seat, the bidder
            // included.
            if (countMaxPlayers > 0) {
                torjestvoWon[playerWinTorg] = true;
                numBites[playerWinTorg]++;
                if (numBites[playerWinTorg] >= debercAgreed.gameDebercByteNumGames) {
                    if (!debercAgreed.gameDebercShtrafByteAfter3) {
                        numBites[playerWinTorg] = 0;
                    }
                    points[playerWinTorg] -= debercAgreed.gameDebercByteShtraf;
                }
                currentBite += roundPoints[playerWinTorg];
                torjestvoRoundPoints[playerWinTorg] = currentBite;
                for (int i = 0; i < NUM_PLAYERS; i++) {
                    if (roundPoints[i] == maxNum) {
                        playersWaitBitePts[i] += roundPoints[playerWinTorg];
                    }
                }
            } else {
                points[playerWinTorg] += roundPoints[playerWinTorg];
            }
        } else {
            // The bidder was beaten. With one clear leader, that seat takes the bidder's points
            // and currentBite starts over. With several tied leaders, the points wait as in the
            // tie case.
            torjestvoWon[playerWinTorg] = true;
            numBites[playerWinTorg]++;
            if (numBites[playerWinTorg] >= debercAgreed.gameDebercByteNumGames) {
                if (!debercAgreed.gameDebercShtrafByteAfter3) {
                    numBites[playerWinTorg] = 0;
                }
                points[playerWinTorg] -= debercAgreed.gameDebercByteShtraf;
            }
            if (countMaxPlayers > 1) {
                currentBite += roundPoints[playerWinTorg];
                torjestvoRoundPoints[playerWinTorg] = currentBite;
                for (int i = 0; i < NUM_PLAYERS; i++) {
                    if (roundPoints[i] == maxNum) {
                        playersWaitBitePts[i] += roundPoints[playerWinTorg];
                    }
                }
            } else {
                roundBite = true;
                points[maxPlayer] += roundPoints[playerWinTorg];
                currentBite = 0;
            }
        }
        if (debercAgreed.gameDebercDealWinner) {
            // Picks the seat whose total grew most this round. Scanning starts after the bid
            // winner with a strict comparison, so a tie goes to the earliest seat in that order.
            maxNum = points[NextPlayer(playerWinTorg)] - prevPoints[NextPlayer(playerWinTorg)];
            maxPlayer = NextPlayer(playerWinTorg);
            int n = NextPlayer(maxPlayer);
            for (int i = 0; i < NUM_PLAYERS; i++) {
                int numPoints = points[n] - prevPoints[n];
                if (numPoints > maxNum) {
                    maxNum = numPoints;
                    maxPlayer = n;
                }
                n = NextPlayer(n);
            }
            playerWinRound = maxPlayer;
        }
        CheckWinner();
        numRounds++;
        SetRoundOver();
    }

    void CheckWinner() {
        // Starts from the bid winner so a tie keeps it; among other seats, only a higher total
        // replaces it. A total at or above gameWinPoints ends the game.
        int maxPoints = points[playerWinTorg];
        int maxPlayer = playerWinTorg;
        for (int i = 0; i < NUM_PLAYERS; i++) {
            if (points[i] > maxPoints) {
                maxPoints = points[i];
                maxPlayer = i;
            }
        }
        if (maxPoints >= gameWinPoints) {
            playerWin = maxPlayer;
            gameOver = true;
            OnGameOver(playerWin, 0);
        }
    }

    void RoundOver2x2() {
        // Team points are folded into seats 0 and 1, and playerWinTorg is remapped to its team
        // seat. From here on, playerWinTorg holds a team index and no longer a seat.
        roundPoints[0] += roundPoints[2];
        roundPoints[1] += roundPoints[3];
        roundPoints[3] = 0;
        roundPoints[2] = 0;

        for (int i = 0; i < 4; i++) {
            prevPoints[i] = points[i];
        }
        boolean[] torjestvoWon = new boolean[4];
        if (playerWinTorg == 2) playerWinTorg = 0;
        else if (playerWinTorg == 3) playerWinTorg = 1;
        int vistPlayer = playerWinTorg + 1;
        if (vistPlayer > 1) vistPlayer = 0;
        points[vistPlayer] += roundPoints[vistPlayer];
        // The opposing team (vistPlayer) banks its own points. Equal points from the opponents
        // push the bidder's points into currentBite. More points give the opponents the bidder's
        // points plus currentBite. Fewer let the bidding team bank its own points plus
        // currentBite.
        boolean vistEqual = roundPoints[vistPlayer] == roundPoints[playerWinTorg];
        boolean vistWon = roundPoints[vistPlayer] > roundPoints[playerWinTorg];
        // Zero-trick and zero-point penalties are doubled and judged on both seats of the team.
        if (playersWinPacks[vistPlayer].numCards + playersWinPacks[vistPlayer + 2].numCards == 0) {
            numZeroPoints[vistPlayer]++;
            points[vistPlayer] -= debercAgreed.gameDeberclizha * 2;
            numZeroPoints[vistPlayer] = 0;
        } else if (roundPoints[vistPlayer] == 0) {
            points[vistPlayer] -= debercAgreed.gameDeberclizhaVzatka * 2;
        }
        if (debercAgreed.gameDebercLizhaByte) {
            if (playersWinPacks[playerWinTorg].numCards + playersWinPacks[playerWinTorg + 2].numCards == 0) {
                numZeroPoints[playerWinTorg]++;
                points[playerWinTorg] -= debercAgreed.gameDeberclizha * 2;
                numZeroPoints[playerWinTorg] = 0;
            } else if (roundPoints[playerWinTorg] == 0) {
                points[playerWinTorg] -= debercAgreed.gameDeberclizhaVzatka * 2;
            }
        }
        if (vistEqual || vistWon) {
            if (vistWon) {
                points[vistPlayer] += roundPoints[playerWinTorg];
                points[vistPlayer] += currentBite;
                currentBite = 0;
            } else {
                currentBite += roundPoints[playerWinTorg];
            }
        } else {
            points[playerWinTorg] += roundPoints[playerWinTorg];
            points[playerWinTorg] += currentBite;
            currentBite = 0;
        }

        if (vistEqual || vistWon) {
            // An equal or losing result counts as a bite against the bidding team, with the same
            // counter and penalty as in RoundOver.
            if (vistWon)  roundBite = true;
            torjestvoWon[playerWinTorg] = true;
            numBites[playerWinTorg]++;
            if (numBites[playerWinTorg] >= debercAgreed.gameDebercByteNumGames) {
                if (!debercAgreed.gameDebercShtrafByteAfter3) {
                    numBites[playerWinTorg] = 0;
                }
                points[playerWinTorg] -= debercAgreed.gameDebercByteShtraf;
            }
        }

        CheckWinner2x2();
        numRounds++;
        SetRoundOver();
    }

    void CheckWinner2x2() {
        // Team totals are points[i] + points[i + 2]. Team 0 is always taken first, and team 1
        // replaces it only with a strictly higher total, so ties go to team 0.
        int maxPoints = points[playerWinTorg];
        int maxPlayer = -1;
        for (int i = 0; i < 2; i++) {
            int n;
            if (maxPlayer < 0) {
                n = points[i] + points[i + 2];
            } else {
                n = points[i] + points[i + 2];
                if (n <= maxPoints) continue;
            }
            maxPlayer = i;
            maxPoints = n;
        }

        if (maxPoints >= gameWinPoints) {
            playerWin = maxPlayer;
            gameOver = true;
            OnGameOver(playerWin, 0);
        }
    }

    void AddCardsToPlayers() {
        // Second deal: seats under four get 4 cards (gameDebercOneOnOne10) or 3, and four seats
        // get 2. Dealing starts after the bid winner or after the dealer, depending on
        // gameDebercLastCardsForPlayer. The redeal prompt is then always opened.
        combinations = null;
        calcOnEndDeal = false;
        if (NUM_PLAYERS < 4) {
            if (debercAgreed.gameDebercOneOnOne10) {
                NUM_CARDS_ON_PLAYER = 4;
                DEAL_CARDS_QUEUE = 4;
            } else {
                NUM_CARDS_ON_PLAYER = 3;
                DEAL_CARDS_QUEUE = 3;
            }
        } else {
            DEAL_CARDS_QUEUE = 2;
            NUM_CARDS_ON_PLAYER = 2;
        }
        if (debercAgreed.gameDebercLastCardsForPlayer) {
            playerDealCards = NextPlayer(playerWinTorg);
        } else {
            playerDealCards = NextPlayer(playerDeal);
        }
        SetPlayerHand(NextPlayer(roundFirstMove));
        DealCards();
        OnEndDealCardsAlternative();
        // When fewer than four seats play and trump still matches mainPack card 0, an exchange is
        // also queued for after the redeal prompt, but only if no early exchange happened.
        if (NUM_PLAYERS < 4 && trumpSuit == mainPack.cards[0].suit) {
            waitPlayerRedeal = true;
            if ((debercAgreed.gameDebercChangeSever2p || NUM_PLAYERS > 2) && !debercAgreed.gameDebercZamena7Befor) {
                waitChangeSeven = true;
            }
        } else waitPlayerRedeal = true;
        LogHandCards(playerDealCards);
    }

    void LogHandCards(int p) {
        // Writes each seat's hand, tagged with seat index 0..NUM_PLAYERS-1, as power and suit
        // names.
        for (int i = 0; i < NUM_PLAYERS; i++) {
            StringBuilder cards = new StringBuilder(" Add Cards (");
            for (int j = 0; j < players[i].numCards; j++) {
                if (j > 0) cards.append(", ");
                cards.append(pwrArr[players[i].cards[j].power]).append(" ").append(suitsArr[players[i].cards[j].suit]);
            }
            gameLogger.log(cards.append(")").toString(), i);
            p = NextPlayer(p);
        }
    }

    void SetStartGameRound() {
        // A leading DEBERC wins the whole game outright: that seat, or in g2x2 its team seat 0 or
        // 1, is set to gameWinPoints. Otherwise play begins from roundFirstMove.
        if (lastComb == DEBERC_COMB.DEBERC)
        {
            playerWin = lastCombPlayer;
            if (g2x2) {
                if (playerWin == 2) playerWin = 0;
                else if (playerWin == 3) playerWin = 1;
            }
            gameOver = true;
            roundPoints[playerWin] = gameWinPoints;
            points[playerWin] = gameWinPoints;
            OnGameOver(playerWin, 0);
            SetRoundOver();
        } else {
            SetPlayerHand(roundFirstMove);
            startGameRound = true;
            LogMessage("StartGameRound");
        }
    }

    @Override
    boolean IsMariageStart() {
        // Returns true when the card just played is trump of power 1 or 2 and the player either
        // deferred its bella earlier or still holds the matching trump of power 2 or 1.
        if (tablePack.GetLastCard().suit != trumpSuit) return false;
        if (tablePack.GetLastCard().power == 1) {
            if (canSayBellaSecondCard == playerHand && tablePack.GetLastCard().suit == trumpSuit) {
                canSayBellaSecondCard = -1;
                return true;
            }
            for (int i = 0; i < players[playerHand].numCards; i++)  {
                cCard card = players[playerHand].cards[i];
                if (card.power == 2 && card.suit == trumpSuit) {
                    return true;
                }
            }
        }
        if (tablePack.GetLastCard().power == 2) {
            if (canSayBellaSecondCard == playerHand && tablePack.GetLastCard().suit == trumpSuit) {
                canSayBellaSecondCard = -1;
                return true;
            }
            for (int i = 0; i < players[playerHand].numCards; i++)  {
                cCard card = players[playerHand].cards[i];
                if (card.power == 1 && card.suit == trumpSuit) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    void OnGameMove(int variant) {
        // Notes that this seat lacks the led suit, and also lacks trump when it did not trump in.
        if (tablePack.numCards > 1) {
            cCard card = tablePack.GetLastCard();
            if (tablePack.cards[0].suit != card.suit) {
                playerNoHaveSuit[playerHand][tablePack.cards[0].suit] = true;
                if (card.suit != trumpSuit && trumpSuit >= 0) {
                    playerNoHaveSuit[playerHand][trumpSuit] = true;
                }
            }
        }
        // A bella flagged by startMariage scores like an accepted WaitSayBella before play
        // continues.
        if (startMariage) {
            startMariage = false;
            lastBellaPlayer = playerHand;
            showBellaString = 3.0f;
            if (debercAgreed.gameDebercBellaScore) {
                waitScoreBella = playerHand;
            } else roundPoints[playerHand] += 20;
            if (tablePack.numCards < NUM_PLAYERS) {
                SetPlayerHand(NextPlayer(playerHand));
            } else {
                DropTableCards();
            }
        } else {
            if (tablePack.numCards < NUM_PLAYERS) {

                SetPlayerHand(NextPlayer(playerHand));

            } else {
                DropTableCards();
            }
        }
    }

    int CalcRoundPoints(int p) {
        // Returns how much a seat's total changed this round. In g2x2, p must be team seat 0 or 1,
        // because seat p + 2 is added in.
        if (g2x2) {
            int n = points[p] - prevPoints[p];
            n += points[p + 2] - prevPoints[p + 2];
            return n;
        } else {
            return points[p] - prevPoints[p];
        }
    }

    @Override
    void SpecialMove() {
        // The current seat wins if its total plus this round's points reach gameWinPoints. Failing
        // that, with two seats, the opponent wins. The round ends in every case.
        if (points[playerHand] + roundPoints[playerHand] >= gameWinPoints) {
            playerWin = playerHand;
            gameOver = true;
            OnGameOver(playerWin, 0);
        } else {
            if (NUM_PLAYERS == 2) {
                playerWin = NextPlayer(playerHand);
                gameOver = true;
                gameOver = true;
                OnGameOver(playerWin, 0);
            }
        }
        SetRoundOver();
    }

    @Override
    public void OnSurrender(int whoSurrender) {
        // The seat after the one surrendering is declared the winner.
        playerWin = NextPlayer(whoSurrender);
        gameOver = true;
        OnGameOver(playerWin, 0);
        SetRoundOver();
    }

    @Override
    void SetPlayerHand(int playerHand) {
        super.SetPlayerHand(playerHand);
        gameLogger.log("hand: ", playerHand);
    }

    @Override
    int FindFirstHand() {
        return -1;
    }

    public enum DEBERC_COMB implements Serializable {
        /**
         * Ordinals index combNumCards, combNames and combPoints, and GetCombPower weighs them by
         * 100 each.
         */
        NONE, TERC, BERC, NONE2, HUNDRED, DEBERC
    }

    public static class oneCombination implements Serializable {
        public DEBERC_COMB type;
        public cCard[] cards;

        public oneCombination() {
            // The seven slots fit the longest combination, DEBERC.
            cards = new cCard[7];
        }
    }

    public static class playerCombinations implements Serializable {
        public oneCombination[] comb;
        public int num;
        public int nLastCard;
        public int bestComb;

        public playerCombinations() {
            // Holds up to three combinations per seat. bestComb stays -1 until a Find* method
            // records one.
            comb = new oneCombination[3];
            num = 0;
            nLastCard = 0;
            bestComb = -1;
        }

        void NewComb(DEBERC_COMB type) {
            // Opens a new combination at slot num. num itself only grows once AddCard has filled
            // the combination.
            nLastCard = 0;
            comb[num] = new oneCombination();
            comb[num].type = type;
        }

        void AddCard(cCard card) {
            // Ignored before NewComb. num is incremented once the combination reaches its full
            // size for its type (7, 6, 4, otherwise 3), so num counts completed combinations only.
            if (comb[num] == null) return;
            comb[num].cards[nLastCard] = card;
            nLastCard++;
            if (comb[num].type == DEBERC_COMB.DEBERC) {
                if (nLastCard == 7) {
                    num++;
                }
            } else if (comb[num].type == DEBERC_COMB.HUNDRED) {
                if (nLastCard == 6) {
                    num++;
                }
            } else if (comb[num].type == DEBERC_COMB.BERC) {
                if (nLastCard == 4) {
                    num++;
                }
            } else {
                if (nLastCard == 3) {
                    num++;
                }
            }
        }
    }
}
