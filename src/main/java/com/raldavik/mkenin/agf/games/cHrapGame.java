/*
 * Runs one table of a betting trick-taking card game for up to five seats, with a shared bank
 * carried from round to round. A round moves through flags in order. NewRound collects antes and
 * deals, hiddenRound lets a seat claim zavorot, and firstBetRound picks a hrap player, with up to
 * maxChangeTrump trump changes. Then waitTypeOfGame takes its game type, secondBetRound collects
 * helpers and fives, waitDropCards runs the card exchange, startGameRound plays tricks, and
 * RoundOver settles the bank. roundTorg holds each seat's status through that flow and drives
 * nearly every turn search, while numTakes and needTakes decide the payout. Incoming moves must go
 * to the handler of whichever flag is active, and GetJoinMessage packs this whole state for a
 * joining seat.
 */
package com.raldavik.mkenin.agf.games;

import com.raldavik.mkenin.agf.agreeds.HrapAgreed;
import com.raldavik.mkenin.netmsg.cSocketMessage;

public class cHrapGame extends cBaseMultiplayerGame {
    /**
     * Cards a seat has chosen to discard; ReceiveMessageDrop fills it and DropCardsFromPlayer
     * empties it into freePack.
     */
    public cCardPack dropPack;
    /**
     * Per-seat trick target for the round; a seat below it at RoundOver pays a penalty. During the
     * exchange a value of 1 also marks a helper or five seat that has already dropped, because
     * WaitDropCards skips seats whose target is 1.
     */
    int[] needTakes;
    /**
     * Tricks won by each seat this round, counted by DropTableCards.
     */
    int[] numTakes;
    /**
     * Penalty each seat paid, as text. It stays null for seats that paid nothing, which RoundOver
     * relies on to choose who receives the bank remainder.
     */
    String[] toBankStr;
    public int minDrop = 1;
    /**
     * Tricks completed this round; reaching NUM_CARDS_ON_PLAYER ends the round.
     */
    int numDropTableCards = 0;
    /**
     * Seats taking part this round; it is both the card count that completes a trick and the pass
     * count that closes a bet round.
     */
    int numPlayersInRound = 0;
    public int bank = 0;
    public int[] roundTorg; // -1: pass, -2: player don't play, 0: no pass, 3: five, 2: help, 11: player
    /**
     * Passes counted in the current bidding pass; reset whenever a new pass starts.
     */
    int numPass = 0;

    /**
     * Trump changes tried after everyone passed; RoundOver halves the hrap or helper share
     * whenever this is above zero.
     */
    public int numChangeTrump = 0;
    public int lastChangeTrump = 0;
    boolean needChangeTrump = false;

    boolean lastRoundDontFindPlayer = false;

    int firstMovePlayer = -1; // first who moved
    public boolean waitDropCards = false;
    public boolean waitDropSecondRound = false;
    public boolean waitTypeOfGame = false;

    public boolean secondPass = false;   // second pass of the help bets
    boolean firstFive = true;
    int numHelp = 0;
    public int lastHrapPlayer = -1;
    /**
     * Per-trick payout from the last RoundOver, or the whole bank on a full win.
     */
    int lastOneTakeNum = 0;

    boolean dontStartMove = true; // true until the first card move of a round

    int numFives = 0;
    /**
     * Suits already offered as trump this round, indexed by suit, so ChangeTrump skips a suit it
     * has offered before.
     */
    boolean[] dealTrump = new boolean[4];

    public int typePlayerGame = -1;

    public boolean waitDropShootOne = false;

    public boolean hiddenRound = false;

    boolean fullWin = false;
    int hrap5TakePoints = 0;

    int bankBonus = 0; // remainder of the bank, given to the nearest player without a penalty
    int bonusPlayer = -1;

    /**
     * Five-card mode only: the first non-hrap seat with at least three tricks, found in RoundOver.
     */
    int helperWinRound = -1;
    int numRounds = 0;

    /**
     * Bank left at the end of a round; a seat rejoining pays an equal share of it.
     */
    int roundFinishBank = 0;
    int needToBankForReturn = 0;

    int numPlayersHaveCards = 0;

    public boolean[] playerQuit = new boolean[5];
    public boolean[] playerAFK = new boolean[5];

    /**
     * Set by ClearAFK; the seat pays needToBankForReturn when it next starts a round while a bank
     * is left over.
     */
    boolean[] playerNeedConnetBet = new boolean[5];
    public int[] playerBetForReturn = new int[5];

    float timeToRenderRoundTorg = 0;
    /**
     * STATUS_PASS - 1 (-2) marks a seat out of the round and STATUS_PASS + 1 (0) an undecided
     * seat. The many checks of the form "> STATUS_PASS - 1" mean "still in the round".
     */
    final int STATUS_PASS = -1;
    public final int STATUS_HELPER = 2;
    public final int STATUS_FIVE = 3;
    public final int STATUS_PLAYER = 11;
    /**
     * Values stored in typePlayerGame; the hrap player's roundTorg itself stays STATUS_PLAYER.
     */
    public final int STATUS_PLAYER_VERTOLET = 12;
    public final int STATUS_PLAYER_SHOOT = 13;
    public final int STATUS_PLAYER_ZAVOROT = 14;

    String[] helpStr = {"Помог","Помог","Help"};
    String[] hrapStr = {"Храп","Храп","Hrap"};
    /**
     * Tricks the hrap player must win: NewGame sets 2 when the agreed card count is 4 and 3
     * otherwise.
     */
    public int playerNeedTake = 2;
    int maxChangeTrump = 3;
    HrapAgreed hrAgreed;
    public int baseBet;

    int startGold = 200;
    int numTurns = 0;

    public cHrapGame(HrapAgreed h, int bet)
    {
        points = new int[6];
        hrAgreed = h;
        baseBet = bet;
        oneWinner = false;
        gameOver = true;
        newGameResetPoints = false;

        SetDefaults();
    }

    /**
     * Splits the final bank evenly, by integer division, over the seats that held cards: a bank of
     * 90 and 4 such seats gives 22 each. With an empty bank no return bet is due.
     */
    void CalcToBankReturn()
    {
        if (roundFinishBank > 0)
            for (int i=0;i<NUM_PLAYERS;i++)
                needToBankForReturn = roundFinishBank/numPlayersHaveCards;
        else
            needToBankForReturn = 0;
    }

    /**
     * Answers whether pretCard beats card. In the same suit the smaller power wins; otherwise
     * pretCard wins only when it is trump. GetTableWinCard passes the newer card first.
     */
    public boolean CardWin(cCard pretCard, cCard card) {
        if (pretCard.suit == card.suit)
            return pretCard.power < card.power;

        return pretCard.suit == trumpSuit;
    }

    /**
     * Replaces the current hand from the back of mainPack, leaving at least one card there. With
     * 10 cards in the pack and five per seat, needCards is 6: five cards go to freePack and six
     * are drawn. With only 4 left, needCards is 3, so two are dropped and three are drawn.
     */
    void ChangeAllCardsToFive()
    {
        int needCards = Math.min(hrAgreed.hrapCards + 1, mainPack.numCards-1);
        DropAllCards(playerHand, Math.min(hrAgreed.hrapCards, needCards - 1));
        for (int i = 0; i< needCards; i++ ) {
            cCard c = mainPack.TakeLastCard(false);
            players[playerHand].AddCard(c);
        }
    }

    /**
     * Offers the next card of mainPack as trump after all seats passed. Seats still in the round
     * go back to undecided, and bidding restarts after the dealer. A suit offered before is
     * counted as a used change and the method recurses, so the recursion ends when numChangeTrump
     * reaches maxChangeTrump and falls through to DontFindPlayer.
     */
    void ChangeTrump() {
        for (int i = 0; i< NUM_PLAYERS; i++)
            if(roundTorg[i] > STATUS_PASS - 1) roundTorg[i] = 0;
        SetPlayerHand(GetNextPlayer(playerDeal));
        if (numChangeTrump < maxChangeTrump) {
            lastChangeTrump++;
            // numChangeTrump indexes mainPack from the front: the first change reads cards[1],
            // since NewRound took the first trump from cards[0].
            int suit = mainPack.cards[numChangeTrump].suit;
            if (dealTrump[suit]) {
                numChangeTrump++;
                LogMessage("change trump: "+numChangeTrump);
                ChangeTrump();
            }
            else {
                numPass = 0;
                firstBetRound = true;
                dealTrump[suit] = true;
                trumpSuit = suit;
                LogMessage("FirstBet", -1);
            }
        }
        else
            DontFindPlayer();
    }

    /**
     * Lets a seat back into turn searches; the return-bet flag makes NewRound charge it
     * needToBankForReturn when a bank is left over.
     */
    public void ClearAFK(int i)
    {
        playerNeedConnetBet[i] = true;
        playerAFK[i] = false;
    }

    /**
     * Ends bidding without a hrap player. If any seat still in the round can pay the ante, the
     * round closes, and lastRoundDontFindPlayer makes the next NewRound collect fresh antes.
     * Otherwise play starts anyway, with the last trump offered and every seat undecided.
     */
    void DontFindPlayer()
    {
        LogMessage("DontFindPlayer", -1);

        lastHrapPlayer = -1;
        int numPlayers = 0;
        for (int i = 0;i< NUM_PLAYERS;i++)
            if (roundTorg[i] > STATUS_PASS - 1 && points[i] >= baseBet)
                numPlayers++;

        if (numPlayers != 0) {
            lastRoundDontFindPlayer = true;
            InitPointsList();
            SetRoundOver();
        }
        else {
            for (int i = 0; i < NUM_PLAYERS; i++)
                if (roundTorg[i] > STATUS_PASS - 1) roundTorg[i] = 0;
            trumpSuit = mainPack.cards[numChangeTrump-1].suit;
            startGameRound = true;
            LogMessage("StartGameRound", -1);
        }
    }

    /**
     * Moves the last numCards cards of a hand to freePack.
     */
    void DropAllCards(int player, int numCards)
    {
        for( int i=0; i<numCards; i++ )
        {
            cCard c = players[player].TakeLastCard(false);
            freePack.AddCard(c);
        }
    }

    /**
     * Discards dropPack into freePack and, card for card, draws a replacement from mainPack when
     * the exchange calls for it. That happens in the second drop stage, or on the hrap player's
     * first drop in shoot mode. The zavorot hrap player never draws here, and a seat that has quit
     * gets no cards.
     */
    public void DropCardsFromPlayer() {
        int numC = dropPack.numCards;
        for( int i=0; i<numC; i++ )
        {
            cCard c = dropPack.TakeCard(0);
            freePack.AddCard(c);
            if ((typePlayerGame != STATUS_PLAYER_ZAVOROT || playerHand != lastHrapPlayer)
                    && (waitDropSecondRound ||
                    ((!waitDropShootOne && typePlayerGame == STATUS_PLAYER_SHOOT && playerHand == lastHrapPlayer))))
            {
                if (!playerQuit[playerHand]) {
                    c = mainPack.TakeLastCard(false);
                    players[playerHand].AddCard(c);
                }
            }
        }
    }

    /**
     * Closes a full trick. The winner is credited unless it quit, and the turn goes to the first
     * seat from the winner onward that still holds cards. The table is emptied without adding its
     * cards to freePack.
     */
    void DropTableCards()
    {
        int pw = GetTableWin();
        if (!playerQuit[pw]) numTakes[pw]++;

        // GetNextPlayer starts searching at its argument plus one, so pw - 1 makes the winner
        // itself the first candidate; -1 becomes seat 0.
        int p = pw - 1;
        p = GetNextPlayer(p);
        SetPlayerHand(p);

        int numC = tablePack.numCards;
        for( int i=0; i<numC; i++ )
            tablePack.TakeLastCard(false);


        numDropTableCards++;
        if( numDropTableCards == NUM_CARDS_ON_PLAYER )
        {
            RoundOver();
        }
    }

    int FindFirstHand()
    {
        return GetNextPlayer(playerDeal);
    }

    /**
     * Builds a full snapshot for a joining seat. Arrays such as points and roundTorg go into the
     * message as the same objects, not copies. Each card is packed into one byte as
     * suit*NUM_CARD+power, so suit 2 with power 5 becomes 23.
     */
    public cSocketMessage.JoinToHrapMessage GetJoinMessage()
    {
        cSocketMessage.JoinToHrapMessage msg = new cSocketMessage.JoinToHrapMessage();
        msg.numDropTableCards = numDropTableCards;
        msg.numPlayersInRound = numPlayersInRound;
        msg.bank = bank;
        msg.numTakes = numTakes;
        msg.needTakes = needTakes;
        msg.roundTorg = roundTorg;
        msg.numPass = numPass;

        msg.numChangeTrump = numChangeTrump;
        msg.lastChangeTrump = lastChangeTrump;
        msg.needChangeTrump = needChangeTrump;

        msg.lastRoundDontFindPlayer = lastRoundDontFindPlayer;

        msg.firstMovePlayer = firstMovePlayer;
        msg.waitDropCards = waitDropCards;
        msg.waitDropSecondRound = waitDropSecondRound;
        msg.waitTypeOfGame = waitTypeOfGame;

        msg.secondPass = secondPass;
        msg.firstFive = firstFive;
        msg.numHelp = numHelp;

        msg.lastHrapPlayer = lastHrapPlayer;

        msg.toBankStr = toBankStr;
        msg.lastOneTakeNum = lastOneTakeNum;
        msg.dontStartMove = dontStartMove;

        msg.numFives = numFives;
        msg.dealTrump = dealTrump;
        msg.typePlayerGame = typePlayerGame;
        msg.waitDropShootOne = waitDropShootOne;

        msg.hiddenRound = hiddenRound;

        msg.fullWin = fullWin;
        msg.hrap5TakePoints = hrap5TakePoints;
        msg.bankBonus = bankBonus;
        msg.bonusPlayer = bonusPlayer;
        msg.helperWinRound = helperWinRound;
        msg.numRounds = numRounds;

        msg.roundFinishBank = roundFinishBank;
        msg.needToBankForReturn = needToBankForReturn;
        msg.numPlayersHaveCards = numPlayersHaveCards;

        msg.playerQuit = playerQuit;
        msg.playerAFK = playerAFK;
        msg.playerNeedConnetBet = playerNeedConnetBet;

        msg.prevPoints = prevPoints;
        msg.points = points;

        msg.playerHand = playerHand;
        msg.playerDeal = playerDeal;
        msg.playerDealCards = playerDealCards;
        msg.roundOver = roundOver;

        msg.firstBetRound = firstBetRound;
        msg.secondBetRound = secondBetRound;

        msg.mainPackNumCards = mainPack.numCards;

        msg.playersCards = new byte[NUM_PLAYERS][];
        for(int p = 0; p< NUM_PLAYERS; p++)
        {
            msg.playersCards[p] = new byte[players[p].numCards];
            for(int i = 0; i< players[p].numCards; i++)
            {
                cCard c = players[p].cards[i];
                byte col = (byte)(c.suit*NUM_CARD+c.power);
                msg.playersCards[p][i] = col;
            }
        }

        // The table arrays stay unset when the table is empty.
        int tableCardsNum = tablePack.numCards;
        if(tableCardsNum > 0)
        {
            msg.tableCards = new byte[tableCardsNum];
            msg.tableCardsPlayers = new byte[tableCardsNum];
            for(int i = 0; i< tablePack.numCards; i++) {
                cCard c = tablePack.cards[i];
                byte col = (byte)(c.suit*NUM_CARD+c.power);
                msg.tableCards[i] = col;
                msg.tableCardsPlayers[i] = (byte)tablePack.nPlayerCards[i];
            }
        }

        msg.baseBet = baseBet;
        msg.playerNeedTake = playerNeedTake;
        msg.maxChangeTrump = maxChangeTrump;

        msg.trumpSuit = trumpSuit;
        msg.newGameResetPoints = newGameResetPoints;
        msg.startGameRound = startGameRound;
        msg.gameStarted = gameStarted;
        msg.gameRoundStarted = gameRoundStarted;

        return msg;
    }

    /**
     * Next seat after the given one that still holds cards and is not AFK.
     */
    int GetNextPlayer(int playerHand) {
        return GetNextPlayer(playerHand, false);
    }

    /**
     * True for an undecided seat (status 0) that is not AFK.
     */
    boolean playerNeedCards(int player) {
        return roundTorg[player] == STATUS_PASS + 1 && !playerAFK[player];
    }

    public int GetNumSuit(cCardPack pack, int suit)
    {
        int res = 0;
        for( int i=0; i<pack.numCards; i++ )
        {
            cCard c = pack.cards[i];
            if(c.suit == suit) res++;
        }
        return res;
    }

    /**
     * Walks the table in play order, keeping the best card so far. A same-suit card beats it with
     * a smaller power, and an off-suit card beats it only if trump. With trump suit 3, cards
     * (1,4), (1,2), (3,8), (1,0) end at the seat of (3,8), since (1,0) no longer shares the best
     * card's suit.
     */
    public int GetTableWin() {
        int p = tablePack.nPlayerCards[0];
        cCard c = tablePack.cards[0];

        for (int i = 1; i < tablePack.numCards; i++) {
            int pNext = tablePack.nPlayerCards[i];
            cCard cNext = tablePack.cards[i];
            if (cNext.suit == c.suit) {
                if (cNext.power < c.power) {
                    p = pNext;
                    c = cNext;
                }
            } else {
                if (cNext.suit == trumpSuit) {
                    p = pNext;
                    c = cNext;
                }
            }
        }

        return p;
    }

    /**
     * Same comparison as GetTableWin, but returns the table index of the winning card rather than
     * its seat.
     */
    public int GetTableWinCard() {
        cCard pretCard = tablePack.cards[0];
        int pr = 0;
        for(int i = 1; i< tablePack.numCards; i++)
        {
            cCard c = tablePack.cards[i];
            if( CardWin(c, pretCard) )
            {
                pretCard = tablePack.cards[i];
                pr = i;
            }
        }
        return pr;
    }

    void InitDealCards()
    {
        // Cards per seat come from the agreed rules, and each deal step gives one card.
        NUM_CARDS_ON_PLAYER = hrAgreed.hrapCards;
        DEAL_CARDS_QUEUE = 1;
    }

    void InitDropPack()
    {
        dropPack = new cCardPack(0,0,0,0);
    }

    void InitNumCardsOnSuit()
    {
        // Nine cards per suit; the byte packing in GetJoinMessage depends on this value.
        NUM_CARD = 9;
    }

    void InitNumPlayers()
    {
        NUM_PLAYERS = hrAgreed.players;
    }

    /**
     * The round result per seat is current points minus the points NewRound saved before antes, so
     * an ante shows as a loss.
     */
    void InitPointsList() {
        for (int i = 0; i < NUM_PLAYERS; i++)
            currentRoundPointsNum[i] = points[i] - prevPoints[i];
    }

    void OnSurrender(int player)
    {
    }

    /**
     * A seat can help, or play below, as long as it has any points left.
     */
    public boolean IsCanHelp(int idx)
    {
        return points[idx] > 0;
    }

    public boolean IsCanPlay(int p)
    {
        return points[p] > 0;
    }

    /**
     * Resets the bank and round memory for a fresh game. Without split points each seat starts
     * with startGold, tripled to 600 when NUM_CARDS_ON_PLAYER is already 5; given points are
     * copied in seat order. An agreed card count of 4 needs two tricks and allows three trump
     * changes; any other count needs three tricks and allows two.
     */
    public void NewGame(cCard splitedCard[], int splitedPoints[]) {
        LogMessage("NewGame", -1);
        lastHrapPlayer = -1;
        bankBonus = 0;
        playerWin = -1;
        lastRoundDontFindPlayer = false;
        ClearRoundOver();
        bank = 0;

        roundTorg = new int[5];
        points = new int[5];

        if (splitedPoints == null) {
            for (int i = 0; i < 5; i++) {
                points[i] = startGold;
                if(NUM_CARDS_ON_PLAYER == 5) points[i] *= 3;
            }
        } else {
            System.arraycopy(splitedPoints, 0, points, 0, splitedPoints.length);
        }

        if(hrAgreed.hrapCards == 4) playerNeedTake = 2;
        else playerNeedTake = 3;

        if(hrAgreed.hrapCards == 4)
            maxChangeTrump = 3;
        else
            maxChangeTrump = 2;

        super.NewGame(splitedCard, splitedPoints);

        gameDraw = false;
    }

    /**
     * Decides who plays, collects bets and deals. When the previous round found no hrap player, or
     * the bank is empty, every seat must afford baseBet and pays it. Otherwise seats play for the
     * bank already there, needing only some points.
     */
    public void NewRound(cCard splitedCard[]) {
        LogMessage("NewRound", -1);

        boolean newGame = lastRoundDontFindPlayer || (bank == 0);

        // Quitting seats and seats that cannot pay get STATUS_PASS - 1, out of the round.
        for (int i = 0; i < NUM_PLAYERS; i++) {
            if(playerQuit[i])
                roundTorg[i] = STATUS_PASS - 1;
            if(roundTorg[i] > STATUS_PASS - 1)
            {
                if(newGame)
                {
                    if(points[i] >= baseBet)
                        roundTorg[i] = 0;
                    else
                        roundTorg[i] = STATUS_PASS - 1;
                }
                else
                {
                    if(points[i] > 0)
                        roundTorg[i] = 0;
                    else
                        roundTorg[i] = STATUS_PASS - 1;
                }
            }
        }

        NewRoundSetPlayerDeal();

        LogMessage("PlayerDeal: ",playerDeal);

        numTurns++;

        numTakes = new int[5];
        needTakes = new int[5];

        hiddenRound = false;

        numPass = 0;
        super.NewRound(splitedCard);

        helperWinRound = -1;
        waitDropShootOne = false;
        typePlayerGame = -1;

        waitTypeOfGame = false;

        for (int i = 0; i < 4; i++)
            dealTrump[i] = false;

        toBankStr = new String[NUM_PLAYERS];

        // The front card of mainPack sets the first trump; ChangeTrump reads cards[1] onward
        // later.
        trumpSuit = mainPack.cards[0].suit;
        dealTrump[trumpSuit] = true;

        waitDropCards = false;

        numFives = 0;

        firstMovePlayer = -1;
        numHelp = 0;
        dontStartMove = true;

        secondPass = false;
        firstFive = true;

        numChangeTrump = 0;
        lastChangeTrump = 1;
        timeToRenderRoundTorg = 3;

        needChangeTrump = false;

        waitDropSecondRound = false;

        // Points are saved before antes and return bets are taken, so InitPointsList includes them
        // in the round result.
        System.arraycopy(points, 0, prevPoints, 0, NUM_PLAYERS);

        numPlayersInRound = 0;
        for (int i = 0; i < NUM_PLAYERS; i++)
            if(roundTorg[i] > STATUS_PASS - 1 && !playerAFK[i] && !playerQuit[i])
            {
                LogMessage("round start: ",i);
                numPlayersInRound++;
                // A seat coming back while a bank remains pays the share CalcToBankReturn set at
                // the last round end: 90 left over by 3 seats costs it 30.
                if(playerNeedConnetBet[i] && roundFinishBank > 0)
                {
                    LogMessage("return to table bet: ",i);
                    playerBetForReturn[i] = needToBankForReturn;
                    PlayerReturnToGame(i);
                }
                else
                {
                    playerBetForReturn[i] = 0;
                }
                playerNeedConnetBet[i] = false;

                if (newGame) {
                    LogMessage("bet: ", i);
                    points[i] -= baseBet;
                    bank += baseBet;
                }
            }
            else
            {
                // Every seat not playing this round is marked AFK, so turn searches skip it.
                playerAFK[i] = true;
            }

        roundFinishBank = 0;
        numPlayersHaveCards = numPlayersInRound;

        bankBonus = 0;
        numRounds++;
        lastRoundDontFindPlayer = false;

        numDropTableCards = 0;

        // A lone seat takes the whole bank without play; with hrAgreed.championat this also ends
        // the game with that seat as winner.
        if (numPlayersInRound == 1)
        {
            for (int i = 0; i < NUM_PLAYERS; i++)
                if (roundTorg[i] > STATUS_PASS - 1 && !playerAFK[i] && !playerQuit[i]) {
                    points[i] += bank;
                    bank = 0;
                    if(hrAgreed.championat) {
                        playerWin = i;
                        gameOver = true;
                    }
                    SetRoundOver();
                    roundFinishBank = 0;
                    LogMessage("ONE Winner: ",i);
                    break;
                }
            return;
        }

        DealCards();
        OnEndDealCards();
    }

    /**
     * Chooses the dealer. In five-card mode the hrap player is forgotten, so the deal simply
     * rotates. Under objaz5Cards, a round that found no hrap player keeps the same dealer unless
     * that seat is out. Otherwise the deal goes to the last hrap player, or the first eligible
     * seat after it, or rotates on from the current dealer. If no seat qualifies, seat 0 deals.
     */
    void NewRoundSetPlayerDeal() {
        if (NUM_CARDS_ON_PLAYER == 5) {
            lastHrapPlayer = -1;
            if (hrAgreed.objaz5Cards && lastRoundDontFindPlayer) if(roundTorg[playerDeal] != STATUS_PASS - 1) return;
        }
        if (lastHrapPlayer >= 0) {
            playerDeal = NextPlayer(lastHrapPlayer - 1);
            if (playerDeal < 0)
                playerDeal = 0;
        } else {
            playerDeal = NextPlayer(playerDeal);
            if (playerDeal < 0)
                playerDeal = 0;
        }
    }

    /**
     * Next seat still in the round and not AFK. The scan goes once around the table from the seat
     * after playerNum and ends with playerNum itself; it returns -1 when none qualifies.
     */
    public int NextPlayer(int playerNum)
    {
        int p = playerNum+1;
        if(p >= players.length) p = 0;
        for(int i = 0; i< players.length; i++)
        {
            if(roundTorg[p] > STATUS_PASS - 1 && !playerAFK[p])
            {
                return p;
            }
            p++;
            if(p >= players.length) p = 0;
        }
        return -1;
    }

    /**
     * Passes the turn until every seat in the round has laid a card, then closes the trick.
     */
    void NextPlayerMoveCard()
    {
        if(tablePack.numCards < numPlayersInRound)
            SetPlayerHand(GetNextPlayer(this.playerHand));
        else
        {
            DropTableCards();
        }
    }

    /**
     * After dealing, the hidden round opens, in which a seat may claim zavorot before normal
     * bidding.
     */
    void OnEndDealCards()
    {
        super.OnEndDealCards();
        startGameRound = false;

        numPass = 0;

        hiddenRound = true;
        LogMessage("Hidden Round", -1);
    }

    /**
     * A non-pass in the first bet round makes the current seat the hrap player, who then picks a
     * game type.
     */
    void OnEndTorgFirstBet() {
        firstBetRound = false;
        SetFindPlayer();

        waitTypeOfGame = true;
        LogMessage("WaitType Round", -1);
    }

    /**
     * Closes helper bidding. Seats that passed throw away their hands and leave the count. If only
     * one seat still has cards, it is credited with every trick and the round settles at once.
     * Otherwise the exchange starts. Shoot begins with the hrap player, and a round with no five
     * goes to the second drop stage. Once a five was bid, the seat found from firstMovePlayer,
     * which the first five recorded, trades its whole hand first.
     */
    void OnEndTorgSecondBet() {
        secondBetRound = false;
        SetPlayerHand(GetNextPlayer(firstMovePlayer-1));

        for(int i = 0; i< NUM_PLAYERS; i++) {
            if (roundTorg[i] == STATUS_PASS && players[i].numCards > 0) {
                LogMessage("Drop all cards",i);
                DropAllCards(i, players[i].numCards);
                numPlayersInRound--;
            }
        }

        int pp = -1;
        for(int i = 0; i< NUM_PLAYERS; i++) {
            if (players[i].numCards > 0) {
                if(pp >= 0) {
                    pp = -1;
                    break;
                }
                else
                    pp = i;
            }
        }
        if(pp >= 0)
        {
            numTakes[pp] = NUM_CARDS_ON_PLAYER;
            LogMessage("Winner ",pp);

            RoundOver();
        }
        else
        {
            if(typePlayerGame == STATUS_PLAYER_SHOOT)
            {
                SetPlayerHand(GetNextPlayer(lastHrapPlayer-1));
            }
            else
                if(firstFive) {
                    if(typePlayerGame == STATUS_PLAYER_ZAVOROT)
                    {
                        // Zavorot: the turn moves to the next helper after the hrap player, whose
                        // exchange already happened in WaitDropCards.
                        SetPlayerHand(GetNextPlayer(lastHrapPlayer, 2));  //help skip
                    }
                    waitDropSecondRound = true;
                }
                else
                    ChangeAllCardsToFive();

            waitDropCards = true;
            LogMessage("WaitDrop", -1);
        }
    }

    /**
     * Handles a seat leaving. A hrap, helper or five seat with cards keeps its trick target by
     * role but gets zero tricks, so RoundOver charges it the penalty, and its hand is discarded.
     * If it was that seat's turn, the active phase receives a pass or an empty drop so the game
     * moves on. When only one seat is left, it is credited with its remaining cards as tricks and
     * the round settles.
     */
    public void OnExitPlayer(int player)
    {
        playerQuit[player] = true;
        if (IsRoundOver() || gameOver) return;
        if (roundTorg[player] <= STATUS_PASS - 1 ) return;
        if (roundTorg[player] > STATUS_PASS-1 && players[player].numCards > 0) {
            if(roundTorg[player] == STATUS_PLAYER)
                needTakes[player] = playerNeedTake;
            else
                if(roundTorg[player] == STATUS_HELPER || roundTorg[player] == STATUS_FIVE)
                    needTakes[player] = 1;
            numPlayersInRound--;
        }
        numTakes[player] = 0;
        DropAllCards(player, players[player].numCards);

        if (playerHand == player) {
            // The checks run in sequence, and a handler may move the turn or change flags seen by
            // the later checks.
            if (firstBetRound)
                OnFirstBetRoundMove(-1);
            else if (secondBetRound)
                OnSecondBetRoundMove(-1);
            if (waitDropCards)
                WaitDropCards(1);
            if(waitTypeOfGame)
                WaitTypeGame(1);
            if(hiddenRound)
                WaitHiddenGame(STATUS_PASS);
            else if (startGameRound)
                NextPlayerMoveCard();
        }

        if ((numPlayersInRound == 1)) {
            for (int p=0;p<NUM_PLAYERS;p++)
                if (p!=player && roundTorg[p] > STATUS_PASS-1 && !playerQuit[p] && !playerAFK[p])
                {
                    numTakes[p] += Math.min(players[p].numCards, NUM_CARDS_ON_PLAYER);
                    break;
                }

            firstBetRound = false;
            secondBetRound = false;
            waitDropCards = false;
            waitTypeOfGame = false;
            startGameRound = false;
            hiddenRound = false;

            // In championship play the leaver's points are zeroed, and if exactly one remaining
            // seat still has points, it wins the game.
            if(hrAgreed.championat) {
                points[player] = 0;
                int winPlayer = -1;
                for (int i = 0; i<NUM_PLAYERS; i++)
                    if (points[i] > 0 && !playerQuit[i])
                    {
                        if (winPlayer >= 0) {
                            winPlayer = -1;
                            break;
                        }
                        winPlayer = i;
                    }
                if(winPlayer >= 0) {
                    playerWin = winPlayer;
                    gameOver = true;
                }
            }

            RoundOver();
        }
    }

    /**
     * A negative move is a pass. When every seat in the round has passed, the next trump is
     * offered until maxChangeTrump is used up. After that, five-card objaz rules make the dealer
     * the hrap player if it can still play; otherwise no player is found. Any other move makes the
     * current seat the hrap player.
     */
    void OnFirstBetRoundMove(int move) {
        if(move < 0) {
            roundTorg[playerHand] = STATUS_PASS;
            numPass++;
            if (numPass >= numPlayersInRound) {
                numChangeTrump++;
                firstBetRound = false;
                if (numChangeTrump < maxChangeTrump) {
                    LogMessage("change trump: "+numChangeTrump);
                    ChangeTrump();
                }
                else
                if (NUM_CARDS_ON_PLAYER == 5 && hrAgreed.objaz5Cards && points[playerDeal] > 0 && !playerQuit[playerDeal])
                {
                    // Counting this as one trump change makes RoundOver pay the forced round with
                    // halved shares.
                    numChangeTrump = 1;
                    // playerDeal - 1 makes the dealer itself the first candidate.
                    SetPlayerHand(GetNextPlayer(playerDeal-1));
                    OnEndTorgFirstBet();
                    LogMessage("Objaz", -1);
                }
                else
                    DontFindPlayer();
            } else {
                SetPlayerHand(GetNextPlayer(playerHand));
            }
        }
        else
        {
            OnEndTorgFirstBet();
        }
    }

    void OnGameMove(int move)
    {
        dontStartMove = false;
        NextPlayerMoveCard();
    }

    /**
     * In the first pass a bid makes the seat a helper. In the second pass, open only to seats that
     * passed before, a bid makes it a five. The first five records firstMovePlayer unless the game
     * type is vertolet.
     */
    void OnSecondBetRoundMove(int move) {
        if(move < 0)
            roundTorg[playerHand] = STATUS_PASS;
        else
        {
            numHelp ++;
            if (secondPass) {
                numFives ++;
                roundTorg[playerHand] = STATUS_FIVE;
                if (firstFive) {
                    if(typePlayerGame != STATUS_PLAYER_VERTOLET)
                        firstMovePlayer = playerHand;
                    firstFive = false;
                }
            } else
                roundTorg[playerHand] = STATUS_HELPER;
        }
        SetNextPlayerSecondBet();
    }

    void PlayerReturnToGame(int player)
    {
        points[player] -= needToBankForReturn;
        bank += needToBankForReturn;
    }

    /**
     * Moves the named cards from the current hand to dropPack, then processes the drop. A negative
     * suit in the first card means no cards: WaitDropCards(-1) does nothing, so the following call
     * handles an empty drop.
     */
    public void ReceiveMessageDrop(cSocketMessage.DropCard1000Message msg) {
        if(msg.cards[0].suit >= 0) {
            for (int i = 0; i < msg.cards.length; i++) {
                cCard c = players[playerHand].TakeCard(msg.cards[i].suit, msg.cards[i].power);
                if (c == null)
                    LogMessage("dont find card: " + (int) msg.cards[i].suit + " : " + (int) msg.cards[i].power);
                dropPack.AddCard(c);
            }
        }
        else
            WaitDropCards(-1);

        WaitDropCards(1);
    }

    /**
     * Pays out the bank. roundBank is split into a per-trick share, and the integer remainder
     * becomes bankBonus: with 103 in the bank and five cards, each trick pays 20, 100 is paid out
     * and 3 is left. A seat short of its target pays min(points, roundBank) into the new bank, and
     * a STATUS_PLAYER seat pays up to twice that.
     */
    void RoundOver()
    {
        bonusPlayer = -1;
        int roundBank = bank;
        int toEachPlayer = roundBank / NUM_CARDS_ON_PLAYER;
        int paidOut = toEachPlayer * NUM_CARDS_ON_PLAYER;
        // bank starts at the amount to pay out, and each trick share is subtracted as it is paid,
        // so what stays is unpaid shares plus penalties.
        bank = paidOut;
        lastOneTakeNum = toEachPlayer;
        fullWin = false;
        hrap5TakePoints = 0;
        // Five-card mode: the first non-hrap seat with at least three tricks wins as helper.
        if(NUM_CARDS_ON_PLAYER == 5 ) {
            for (int i = 0; i < NUM_PLAYERS; i++)
                if (i != lastHrapPlayer)
                    if (numTakes[i] >= 3) {
                        helperWinRound = i;
                        break;
                    }
        }
        if(helperWinRound >= 0)
        {
            // After a trump change the helper gets half the bank, and the other half pays per
            // trick: a bank of 100 gives 50 to the helper and 25 per trick. The helper's three
            // winning tricks are not paid again, so with tricks split 3 and 2 the others share 50.
            if(numChangeTrump > 0)
            {
                int halfRes = roundBank / 2;
                points[helperWinRound] += halfRes;
                paidOut = halfRes * 2;
                hrap5TakePoints = halfRes;

                toEachPlayer = halfRes / 2;
                bank = toEachPlayer * 2;
                lastOneTakeNum = toEachPlayer;
            }
            else
            {
                points[helperWinRound] += roundBank;
                bank = 0;
                lastOneTakeNum = roundBank;
                fullWin = true;
                paidOut = roundBank;
            }
            for (int i = 0; i < NUM_PLAYERS; i++)
                if (i != helperWinRound) {
                    if(!fullWin) {
                        points[i] += numTakes[i] * toEachPlayer;
                        bank -= numTakes[i] * toEachPlayer;
                    }
                    if (numTakes[i] < needTakes[i]) {
                        int dif;
                        if (roundTorg[i] == STATUS_PLAYER)
                            dif = Math.min(points[i], roundBank * 2);
                        else
                            dif = Math.min(points[i], roundBank);
                        points[i] -= dif;
                        bank += dif;
                        toBankStr[i] = "" + dif;
                    }
                } else {
                    if(!fullWin) {
                        points[i] += (numTakes[i] - 3) * toEachPlayer;
                        bank -= (numTakes[i] - 3) * toEachPlayer;
                    }
                }
        }
        else if(NUM_CARDS_ON_PLAYER == 4 || numChangeTrump > 0 || lastHrapPlayer < 0 || numTakes[lastHrapPlayer] < playerNeedTake)
        {
            // A five-card hrap player who met its target after a trump change gets half the bank,
            // and the rest pays a quarter of the bank per trick. Three of its tricks are struck
            // from numTakes in place, so only its extra tricks are paid.
            if(NUM_CARDS_ON_PLAYER == 5 && lastHrapPlayer >= 0 && numTakes[lastHrapPlayer] >= playerNeedTake)
            {
                int halfRes = roundBank / 2;
                points[lastHrapPlayer] += halfRes;
                paidOut = halfRes * 2;
                hrap5TakePoints = halfRes;

                halfRes /= 2;
                bank = halfRes * 2;
                lastOneTakeNum = halfRes;
                numTakes[lastHrapPlayer] -= 3;

                for (int i = 0; i < NUM_PLAYERS; i++)
                {
                    points[i] += numTakes[i] * halfRes;
                    bank -= numTakes[i] * halfRes;
                    if (numTakes[i] < needTakes[i] && (i != lastHrapPlayer)) {
                        int dif;
                        if (roundTorg[i] == STATUS_PLAYER)
                            dif = Math.min(points[i], roundBank * 2);
                        else
                            dif = Math.min(points[i], roundBank);
                        points[i] -= dif;
                        bank += dif;
                        toBankStr[i] = "" + dif;
                    }
                }
            }
            else {
                // Entered with four cards, with no hrap player, or when the five-card hrap player fell short. Seats
                // that passed or sat out get nothing.
                for (int i = 0; i < NUM_PLAYERS; i++)
                    if(roundTorg[i] >= STATUS_PASS + 1)
                        if (numTakes[i] == NUM_CARDS_ON_PLAYER) {
                            // A seat that took every trick gets the whole bank; bank is reset to
                            // roundBank so that payment empties it.
                            bank = roundBank;
                            break;
                        }
                for (int i = 0; i < NUM_PLAYERS; i++)
                    if (roundTorg[i] >= STATUS_PASS + 1) {
                        if (numTakes[i] == NUM_CARDS_ON_PLAYER) {
                            points[i] += roundBank;
                            bank -= roundBank;
                            lastOneTakeNum = roundBank;
                            paidOut = roundBank;
                        } else {
                            // Otherwise each trick pays toEachPlayer: with a bank of 100 and four
                            // cards, two tricks pay 50.
                            points[i] += numTakes[i] * toEachPlayer;
                            bank -= numTakes[i] * toEachPlayer;
                        }
                        if (numTakes[i] < needTakes[i]) {
                            int dif;
                            if (roundTorg[i] == STATUS_PLAYER)
                                dif = Math.min(points[i], roundBank * 2);
                            else
                                dif = Math.min(points[i], roundBank);
                            points[i] -= dif;
                            bank += dif;
                            toBankStr[i] = "" + dif;
                        }
                    }
            }
        }
        else
        {
            // A five-card hrap player who met its target on the first trump, with no winning
            // helper, takes the whole bank. Each other seat short of its target pays up to
            // needTakes times the bank.
            points[lastHrapPlayer] += roundBank;
            bank = 0;
            for (int i = 0; i < NUM_PLAYERS; i++)
                if (i != lastHrapPlayer) {
                    if (numTakes[i] < needTakes[i]) {
                        int dif = Math.min(points[i], needTakes[i] * roundBank);
                        points[i] -= dif;
                        bank += dif;
                        toBankStr[i] = "" + dif;
                    }
                }
            lastOneTakeNum = roundBank;
            fullWin = true;
            paidOut = roundBank;
        }

        // The remainder goes to the hrap player, or to the next seat after it that paid no
        // penalty. Nothing is given when there is no hrap player or every seat paid.
        bankBonus = roundBank - paidOut;
        if(bankBonus > 0) {
            if(lastHrapPlayer >= 0) {
                int pr = lastHrapPlayer;
                for (int j = 0; j < NUM_PLAYERS; j++) {
                    if (toBankStr[pr] == null) {
                        points[pr] += bankBonus;
                        bonusPlayer = pr;
                        break;
                    }
                    pr++;
                    if (pr >= NUM_PLAYERS)
                        pr = 0;
                }
            }
        }

        // Point deltas are fixed before SetRoundOver records the bank left for the next round.
        InitPointsList();
        SetRoundOver();
    }

    public void SetDefaults()
    {
        super.SetDefaults();
        // Create the tablePack
        tablePack = new cCardPack(0,0,0,0);
        InitDropPack();
    }

    /**
     * Makes the current seat the hrap player and first to lead, with a target of playerNeedTake
     * tricks.
     */
    void SetFindPlayer()
    {
        firstMovePlayer = playerHand;

        lastHrapPlayer = playerHand;
        needTakes[playerHand] = playerNeedTake;
        numPass = 0;
    }

    /**
     * Moves helper bidding on. Normally the turn goes to the next undecided seat with cards. When
     * none is left on the first pass and someone passed, a second pass opens for the passers,
     * starting after firstMovePlayer, with their status reset to undecided. With five seats, a
     * second five bid on the second pass closes bidding and marks every still-undecided seat as
     * passed.
     */
    void SetNextPlayerSecondBet()
    {
        if( secondPass == false || numFives <= 1 || (NUM_PLAYERS != 5))
        {
            int p = GetNextPlayer(playerHand, 0);
            if( p >= 0 )
            {
                SetPlayerHand(p);
                return;
            }

            secondBetRound = false;
            if( secondPass == false )
            {
                for( int i=0; i<NUM_PLAYERS; i++)
                    if(roundTorg[i] == STATUS_PASS)
                    {
                        secondPass = true;

                        // The search runs before the reset, while passers still hold STATUS_PASS.
                        int p2 = GetNextPlayer(firstMovePlayer, STATUS_PASS);
                        if( p2 >= 0 )
                        {
                            SetPlayerHand(p2);

                            for(int i2 = 0; i2 < NUM_PLAYERS; i2++)
                                if (roundTorg[i2] == STATUS_PASS)
                                    roundTorg[i2] = STATUS_PASS + 1;

                            secondBetRound = true;
                            LogMessage("SecondBet", -1);
                            return;
                        }
                        break;
                    }
            }
        }
        else
        {
            for (int i = 0; i < NUM_PLAYERS; i++)
                if (roundTorg[i] == STATUS_PASS + 1)
                    roundTorg[i] = STATUS_PASS;
        }

        OnEndTorgSecondBet();
    }

    void SetPlayerHand(int n)
    {
        super.SetPlayerHand(n);
        LogMessage("playerHand: ",n);
    }

    /**
     * Stops every phase and stores the bank left over, from which the return bet for seats coming
     * back is computed.
     */
    void SetRoundOver()
    {
        super.SetRoundOver();
        roundFinishBank = bank;

        firstBetRound = false;
        secondBetRound = false;
        waitDropCards = false;
        waitTypeOfGame = false;
        startGameRound = false;

        hiddenRound = false;
        CalcToBankReturn();
    }

    /**
     * Runs a pending trump change from the timer and returns true when it did.
     */
    boolean TimerWaitMove(float dt) {
        if(needChangeTrump) {
            needChangeTrump = false;
            ChangeTrump();
            return true;
        }
        return false;
    }

    /**
     * Processes one seat's exchange and picks the next seat to drop; only a positive message acts.
     * The exchange has two stages. First come the hrap player in shoot mode and any five seats.
     * Then come helpers, or the hrap player, with one-for-one replacement while
     * waitDropSecondRound is set. When no seat is left to drop, play starts from firstMovePlayer.
     */
    void WaitDropCards(int mess) {
        if (mess > 0) {
            DropCardsFromPlayer();
            // The zavorot hrap player has dropped. Four-card play moves to helper bidding;
            // five-card play turns every other seat into a helper and starts the second drop stage
            // with the next helper.
            if (typePlayerGame == STATUS_PLAYER_ZAVOROT && playerHand == lastHrapPlayer) {
                waitDropCards = false; // first Bet zavorot card
                if (NUM_CARDS_ON_PLAYER == 4) {
                    SetPlayerHand(GetNextPlayer(playerHand, true));
                    for (int i2 = 0; i2 < NUM_PLAYERS; i2++)
                        if (roundTorg[i2] == STATUS_PASS)
                            roundTorg[i2] = STATUS_PASS + 1;
                    secondBetRound = true;
                    LogMessage("SecondBet", -1);
                    return;
                }
                needTakes[playerHand] = playerNeedTake;
                for (int i = 0; i < NUM_PLAYERS; i++)
                    if (i != playerHand && roundTorg[i] > STATUS_PASS - 1) {
                        roundTorg[i] = STATUS_HELPER;
                        needTakes[i] = 0;
                    }
                SetPlayerHand(GetNextPlayer(playerHand, STATUS_HELPER));
                waitDropSecondRound = true;
                waitDropCards = true;
                LogMessage("WaitDrop", -1);
                return;
            }

            // A target of 1 for a helper or five seat also marks it as having dropped, so the
            // searches below skip it.
            if (roundTorg[playerHand] >= STATUS_PLAYER)
                needTakes[playerHand] = playerNeedTake;
            else
                needTakes[playerHand] = 1;

            if (waitDropSecondRound) {
                waitDropShootOne = false;
                int p2 = GetNextPlayer(playerHand, STATUS_HELPER);
                if (p2 >= 0 && needTakes[p2] != 1) {
                    SetPlayerHand(p2);
                    return;
                }

                waitDropCards = false;
                SetPlayerHand(GetNextPlayer(firstMovePlayer - 1));
                startGameRound = true;
                LogMessage("SartGameRound", -1);
            } else {
                // Shoot: after its replaced drop, the hrap player draws one extra card and must
                // drop once more, this time without replacement.
                if (roundTorg[playerHand] == STATUS_PLAYER && typePlayerGame == STATUS_PLAYER_SHOOT && !waitDropShootOne && !playerQuit[playerHand]) {
                    cCard c = mainPack.TakeLastCard(false);
                    players[playerHand].AddCard(c);

                    waitDropShootOne = true;
                    LogMessage("WaitDrop ONE", -1);
                    return;
                }
                waitDropShootOne = false;
                // A five seat with no target yet has not traded; it swaps its whole hand now, and
                // waiting continues with it.
                int p2 = GetNextPlayer(playerHand, 3); // first FIVE
                if (p2 >= 0 && needTakes[p2] <= 0) {
                    SetPlayerHand(p2);
                    ChangeAllCardsToFive();
                    return;
                }

                waitDropSecondRound = true;
                if (typePlayerGame == STATUS_PLAYER_SHOOT || typePlayerGame == STATUS_PLAYER_ZAVOROT)
                    p2 = GetNextPlayer(playerHand, STATUS_HELPER);  // next helper
                else
                    p2 = GetNextPlayer(playerHand, STATUS_PLAYER);
                if (p2 >= 0 && needTakes[p2] != 1) {
                    SetPlayerHand(p2);
                    return;
                }

                waitDropCards = false;
                SetPlayerHand(GetNextPlayer(firstMovePlayer - 1));
                startGameRound = true;
                LogMessage("SartGameRound", -1);
            }
        }
    }

    /**
     * Zero is ignored, and a negative message is a pass; once every seat in the round passes, the
     * first bet round starts with the next seat. A positive message is zavorot: the seat becomes
     * hrap player, takes mainPack.cards[0], the slot NewRound read the trump from, and must drop.
     */
    public void WaitHiddenGame(int mess)
    {
        if(mess != 0)
        {
            if(mess < 0) {
                numPass++;
                if (numPass >= numPlayersInRound) {
                    hiddenRound = false;
                    SetPlayerHand(GetNextPlayer(playerHand));
                    numPass = 0;
                    firstBetRound = true;
                    LogMessage("FirstBet Round", -1);
                } else {
                    SetPlayerHand(GetNextPlayer(playerHand));
                }
            }
            else {
                numPass = 0;
                LogMessage("Zavorot! ",playerHand);
                hiddenRound = false;
                typePlayerGame = STATUS_PLAYER_ZAVOROT;
                roundTorg[playerHand] = STATUS_PLAYER;
                needTakes[playerHand] = playerNeedTake;
                SetFindPlayer();
                cCard c = mainPack.TakeCard(0);
                players[playerHand].AddCard(c);
                LogMessage("Add card: "+c.suit+":"+c.power);
                waitDropCards = true;
                LogMessage("Wait drop ",playerHand);
            }
        }
    }

    /**
     * Applies the hrap player's game type. Vertolet skips all exchange: every other seat becomes a
     * helper needing one trick, and play starts. In four-card play the other types go to helper
     * bidding. In five-card play every other seat becomes a helper with no target yet. Shoot then
     * starts with the hrap player's own replaced drop; other types begin the one-for-one stage
     * with the hrap player.
     */
    public void WaitTypeGame(int mess)
    {
        if(mess > 0) {
            typePlayerGame = mess;
            roundTorg[playerHand] = STATUS_PLAYER;

            waitTypeOfGame = false;
            if(mess == STATUS_PLAYER_VERTOLET)
            {
                LogMessage("VERTOLET",playerHand);
                needTakes[playerHand] = playerNeedTake;
                for (int i = 0; i < NUM_PLAYERS; i++)
                    if (i != playerHand && roundTorg[i] > STATUS_PASS - 1) {
                        roundTorg[i] = STATUS_HELPER;
                        needTakes[i] = 1;
                    }
                startGameRound = true;
                LogMessage("SartGameRound", -1);
                return;
            }
            if(NUM_CARDS_ON_PLAYER == 4) {
                SetPlayerHand(GetNextPlayer(playerHand, true));
                for (int i2 = 0; i2 < NUM_PLAYERS; i2++)
                    if (roundTorg[i2] == STATUS_PASS)
                        roundTorg[i2] = STATUS_PASS + 1;
                secondBetRound = true;
                LogMessage("SecondBet", -1);
                return;
            }
            needTakes[playerHand] = playerNeedTake;
            for (int i = 0;i < NUM_PLAYERS; i++)
                if(i != playerHand && roundTorg[i] > STATUS_PASS-1) {
                    roundTorg[i] = STATUS_HELPER;
                    needTakes[i] = 0;
                }
            if(mess == STATUS_PLAYER_SHOOT){
                LogMessage(" SHOOT",playerHand);
                waitDropSecondRound = false;
            } else
                waitDropSecondRound = true;
            waitDropCards = true;
            LogMessage("WaitDrop", -1);
        }
    }

    /**
     * Next seat after playerHand that holds cards and is not AFK; with hasTorgRound it must also
     * be undecided or passed. Returns -1 when none qualifies.
     */
    int GetNextPlayer(int playerHand, boolean hasTorgRound)
    {
        int p = playerHand + 1;
        if(p >= players.length) p = 0;
        for(int i = 0; i< players.length; i++)
        {
            if(players[p].numCards > 0 && !playerAFK[p])
            {
                if(hasTorgRound) {
                    if(roundTorg[p] == STATUS_PASS + 1 || roundTorg[p] == STATUS_PASS)
                        return p;
                }
                else
                    return p;
            }
            p++;
            if(p >= players.length) p = 0;
        }
        return -1;
    }

    /**
     * Like the boolean overload, but requires an exact roundTorg status, such as STATUS_HELPER or
     * 0 for undecided.
     */
    int GetNextPlayer(int playerHand, int torgStatus)
    {
        int p = playerHand + 1;
        if(p >= players.length) p = 0;
        for(int i = 0; i< players.length; i++)
        {
            if(players[p].numCards > 0 && !playerAFK[p] && roundTorg[p] == torgStatus)
            {
                return p;
            }
            p++;
            if(p >= players.length) p = 0;
        }
        return -1;
    }
}
