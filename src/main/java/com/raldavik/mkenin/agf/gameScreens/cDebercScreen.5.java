package com.raldavik.mkenin.agf.gameScreens;
import com.raldavik.mkenin.agf.cardPacks.cCard;
import com.raldavik.mkenin.agf.cardPacks.cCardPack;
import com.raldavik.mkenin.agf.cardPacks.cTablePack1000;
import com.raldavik.mkenin.agf.graph.cBaseBetList;
import com.raldavik.mkenin.agf.players.cPlayerComputerDeberc;
import com.raldavik.mkenin.netmsg.cSocketMessage;
import java.io.Serializable;

public class cDebercScreen extends cBaseMultiplayerGameScreen
{
    /**
     * Ordinal order ranks combinations against lastComb and indexes combPoints, so reordering the
     * constants changes both scoring and comparisons.
     */
    public enum DEBERC_COMB implements Serializable
    {
        NONE,
        TERC,
        BERC,
        NONE2,
        HUNDRED,
        DEBERC
    }
    public static class oneCombination
    {
        public DEBERC_COMB type;
        /**
         * cards[0] gives the suit and power used by GetCombPower to break ties between equal
         * combination types.
         */
        public cCard cards[] = new cCard[7];
    }
    public playerCombinations combinations[];
    cBaseBetList objavaAllList;
    public cCardPack playersWinPacks[];
    public int roundPoints[];

    int numDropTableCards;
    int lastCombPlayer;
    int lastCombKikerPower;
    int lastCombKikerSuit;
    public DEBERC_COMB lastComb;
    int needTurnChangedCard;
    int lastSayComb;
    int humanCombSay;
    int canSayBellaSecondCard;
    float showCombinationsStrings;
    float showBellaString;
    int lastBellaPlayer;
    boolean waitChangeSeven;
    boolean needAddCards;
    boolean waitSayCombinations;
    boolean waitSayAllCombinations;
    boolean needStartGameRound;
    boolean waitPlayerRedeal;
    boolean waitSayBella;
    int waitScoreBella;
    int lastPlayerHand;
    boolean waitPosled;
    int combPoints[];

    void OnEndChangeSeven()
    {
        waitChangeSeven = false;
        SetPlayerHand(roundFirstMove);
        // With fewer than 4 players, when the seven exchange is not set to happen before the deal,
        // combinations are declared right after the exchange. Otherwise the remaining cards are
        // dealt first.
        if (NUM_PLAYERS < 4 && !gdxGame.settings.debercAgreed.gameDebercZamena7Befor)
        {
            FindCombinations();
            InitObjavaList();
            waitSayCombinations = true;
        }
        else
        {
            needAddCards = true;
        }
        ConstructPlayerPack(true);
    }

    /**
     * Sums card points over the pack. An empty pack gives 0.
     */
    int GetNumPoints(cCardPack cards)
    {
        int numPoints = 0;
        for (int i = 0; i < cards.numCards; i++)
        {
            cCard card = cards.cards[i];
            numPoints += GetCardPoints(card);
        }
        return numPoints;
    }
    /**
     * Returns true when the hand qualifies for a redeal. There are two rules: four sevens, and
     * fewer than 13 card points. Each rule's "Before" flag decides whether it is checked while the
     * hand still has fewer than 7 cards or only once the hand is full.
     */
    public boolean CheckRedeal(int hand)
    {
        if (players[hand].pack.numCards < 7)
        {
            if (gdxGame.settings.debercAgreed.gameDeberc7redeal && gdxGame.settings.debercAgreed.gameDeberc7redealBefore)
            {
                int num = GetNumCards(players[hand].pack, 7);
                if (num >= 4) return true;
                if (gdxGame.settings.debercAgreed.gameDebercredeal13 && gdxGame.settings.debercAgreed.gameDeberc13redealBefore)
                {
                    return (GetNumPoints(players[hand].pack) >= 13) ? false : true;
                }
                return false;
            }
            if (gdxGame.settings.debercAgreed.gameDebercredeal13 && gdxGame.settings.debercAgreed.gameDeberc13redealBefore)
            {
                return (GetNumPoints(players[hand].pack) >= 13) ? false : true;
            }
            return false;
        }
        if (gdxGame.settings.debercAgreed.gameDeberc7redeal && !gdxGame.settings.debercAgreed.gameDeberc7redealBefore)
        {
            int num = GetNumCards(players[hand].pack, 7);
            if (num >= 4) return true;
            if (gdxGame.settings.debercAgreed.gameDebercredeal13 && !gdxGame.settings.debercAgreed.gameDeberc13redealBefore)
            {
                return (GetNumPoints(players[hand].pack) >= 13) ? false : true;
            }
            return false;
        }
        if (gdxGame.settings.debercAgreed.gameDebercredeal13 && !gdxGame.settings.debercAgreed.gameDeberc13redealBefore)
        {
            return (GetNumPoints(players[hand].pack) >= 13) ? false : true;
        }
        return false;
    }
    int PlayerWaitRedeal()
    {
        if (playerHand == 0)
        {
            if (CheckRedeal(0))
            {
                if (!testMode && !autoMove)
                {
                    return playerNetMove;
                }
                autoMove = false;
                return AutoMove();
            }
            return -1;
        }
        if (!onlineGame)
        {
            return ((cPlayerComputerDeberc)players[playerHand]).CheckRedeal();
        }
        else if (gdxGame.netServer != null && NeedSendMessage())
        {
            return ((cPlayerComputerDeberc)players[playerHand]).CheckRedeal();
        }
        return CheckMessageRedeal();
    }
    void WaitRedeal()
    {
        int ret = PlayerWaitRedeal();
        // ret 0 means no decision yet, so nothing changes and the same player is polled again next
        // frame.
        if (ret != 0)
        {
            if (redealList != null) redealList.hide();
            if (NeedSendMessage())
            {
                SendMessage(CreateBet1000Message(ret));
            }

            if (ret > 0)
            {
                // On a redeal, four sevens reveal only the sevens. Otherwise the low-point rule
                // applies, and the whole hand is shown.
                int numSevens = GetNumCards(players[playerHand].pack, 7);
                for (int i = 0; i < players[playerHand].pack.numCards; i++)
                {
                    cCard card = players[playerHand].pack.cards[i];
                    if (numSevens == 4)
                    {
                        if (card.GetPower() == 7)
                        {
                            card.turned = false;
                        }
                    }
                    else
                    {
                        card.turned = false;
                    }
                }
                InitRedealProcessGlyph();
                needRedeal = true;
                waitPlayerRedeal = false;
                pauseTime = pauseTimeValue * 4.0f;
            }
            else
            {
                // next player for redeal/refuse
                int nextp = NextPlayer(playerHand);
                // With 6 cards in playerPack, redeal offers start left of the dealer and lead into
                // the first betting round. Otherwise they start at roundFirstMove and lead into
                // declaring combinations, unless a seven exchange is still pending.
                int roundFirstPack = playerPack.numCards == 6 ? NextPlayer(playerDeal) : NextPlayer(roundFirstMove);
                if (nextp == roundFirstPack)
                {
                    waitPlayerRedeal = false;
                    if (playerPack.numCards == 6)
                    {
                        SetPlayerHand(NextPlayer(playerDeal));
                        firstBetRound = true;
                    }
                    else if (!waitChangeSeven)
                    {
                        FindCombinations();
                        SetPlayerHand((roundFirstMove));
                        InitObjavaList();
                        waitSayCombinations = true;
                        for (int i = 1; i < NUM_PLAYERS; i++)
                        {
                            players[i].pack.bubbleSortQuick();
                        }
                        ConstructPlayerPack(false);
                    }
                    else SetPlayerHand(nextp);
                }
                else SetPlayerHand(nextp);
            }
            playerNetMove = 0;
        }
    }
    @Override
    void RenderHint()
    {
        // A full table means a trick is waiting to be collected.
        if (tablePack.numCards == NUM_PLAYERS)
        {
            RenderTableHint(speedHintGlyph);
        }
        else if ((firstBetRound || secondBetRound) && playerHand != 0)
        {
            RenderTableHint(waitBetHintGlyph);
        }
        else if (IsRoundOver() && !gameOver)
        {
            RenderTableHint(continueHintGlyph);
        }
    }
    @Override
    void RunTimeUpdate(float deltaTime)
    {
        // Only computer seats (1 to NUM_PLAYERS-1) have their newly taken card re-turned. The -1
        // reset makes this run once per exchange.
        if (needTurnChangedCard > 0 && needTurnChangedCard < NUM_PLAYERS)
        {
            cCard card = players[needTurnChangedCard].pack.GetLastCard();
            if (card != null)
            {
                card.turned = !globalturnedCards;
            }
            needTurnChangedCard = -1;
        }
    }
    int PlayerSayCombination()
    {
        if (playerHand == 0)
        {
            if (combinations[playerHand].num == 0)
            {
                return -1;
            }
            // The human passes automatically when holding no combination or only one ranked below
            // lastComb.
            if (combinations[0].comb[combinations[0].bestComb].type.ordinal() < lastComb.ordinal())
            {
                return -1;
            }
            if (!testMode && !autoMove)
            {
                // playerNetMove stays 0 until input arrives, so the caller keeps waiting.
                return playerNetMove;
            }
            autoMove = false;
            return AutoMove();
        }
        if (!onlineGame)
        {
            return ((cPlayerComputerDeberc)players[playerHand]).SayCombination();
        }
        else if (gdxGame.netServer != null && NeedSendMessage())
        {
            return ((cPlayerComputerDeberc)players[playerHand]).SayCombination();
        }
        return CheckMessageSayCombination();
    }
    void WaitSayCombinations()
    {
        int ret = PlayerSayCombination();
        if (ret != 0)
        {
            if (NeedSendMessage())
            {
                SendMessage(CreateBet1000Message(ret));
            }

            if (ret > 0 && lastCombPlayer != playerHand)
            {
                TryWinCombination(playerHand);
                InitCombGraph();
            }

            if (ret < 0)
            {
                int partnerIndex = -1;
                if (g2x2)
                {
                    partnerIndex = playerHand + 2;
                    if (partnerIndex > 3) partnerIndex -= 4;
                }
                // A pass clears this player's combinations unless the partner holds the current
                // best one. If nobody has declared yet, it always clears them.
                if (lastCombPlayer < 0 || lastCombPlayer != partnerIndex)
                    combinations[playerHand].num = 0;
            }

            // next player
            int nextp = NextPlayer(playerHand);
            // The declaring round ends when the turn comes back to roundFirstMove.
            if (nextp == roundFirstMove)
            {
                // In 2x2, the pair that did not declare loses its combinations unless its best one
                // matches the declared power exactly and
                // gdxGame.settings.debercAgreed.gameDebercEquallCombsPosled is set.
                if (g2x2)
                {
                    int lastCombPlayerPartner = lastCombPlayer + 2;
                    if (lastCombPlayerPartner > 3) lastCombPlayerPartner -= 4;
                    boolean similar = false;
                    int curPower = GetCombPower(lastComb, lastCombKikerSuit, lastCombKikerPower);
                    for (int i = 0; i < 4; i++)
                    {
                        if (i == lastCombPlayer || i == lastCombPlayerPartner) continue;
                        if (combinations[i].num <= 0) continue;
                        oneCombination comb = combinations[i].comb[combinations[i].bestComb];
                        if (GetCombPower(comb.type, comb.cards[0].GetSuit(), comb.cards[0].GetPower()) == curPower)
                        {
                            similar = true;
                        }
                    }
                    if (!similar)
                    {
                        for (int i = 0; i < 4; i++)
                        {
                            if (i == lastCombPlayer || i == lastCombPlayerPartner) continue;
                            combinations[i].num = 0;
                        }
                    }
                    else if (!gdxGame.settings.debercAgreed.gameDebercEquallCombsPosled)
                    {
                        for (int i = 0; i < 4; i++)
                        {
                            if (i == lastCombPlayer || i == lastCombPlayerPartner) continue;
                            combinations[i].num = 0;
                        }

                    }
                }
                waitSayCombinations = false;
                SetPlayerHand(nextp);
                lastSayComb = 0;
                // Starting from the player who declared, the first player holding more than one
                // combination is asked to show the others. lastSayComb skips bestComb, which was
                // already declared. When no one holds more, the game round starts.
                int startPlayer = lastCombPlayer;
                int i = 0;
                if (startPlayer >= 0)
                {
                    for (i = 0; i < NUM_PLAYERS; )
                    {
                        if (combinations[startPlayer].num > 1)
                        {
                            if (combinations[startPlayer].bestComb == 0) lastSayComb = 1;
                            SetPlayerHand(startPlayer);
                            if (startPlayer == 0)
                            {
                                InitObjavaAllList(lastSayComb);
                                objavaAllList.show();
                            }
                            waitSayAllCombinations = true;
                            break;
                        }
                        startPlayer++;
                        if (startPlayer >= NUM_PLAYERS) startPlayer = 0;
                        i++;
                    }
                    if (!waitSayAllCombinations)
                        needStartGameRound = true;
                }
                else
                    needStartGameRound = true;

                if (lastComb != DEBERC_COMB.NONE)
                {
                    showCombinationsStrings = 5.0f;
                    if (!waitSayAllCombinations) pauseTime = pauseTimeValue * 3.0f;
                }
            }
            else
            {
                SetPlayerHand(nextp);
            }
            playerNetMove = 0;
        }
    }
    int PlayerSayCombination(int player, int sayComb)
    {
        if (player == 0)
        {
            if (!testMode && !autoMove) return playerNetMove;
            autoMove = false;
            humanCombSay = sayComb;
            return AutoMove();
        }
        else if (!onlineGame)
        {
            return ((cPlayerComputerDeberc)players[player]).SayCombination(sayComb);
        }
        else if (gdxGame.netServer != null && NeedSendMessage(player))
        {
            return ((cPlayerComputerDeberc)players[player]).SayCombination(sayComb);
        }
        return CheckMessageSayAllCombination();
    }
    void WaitSayAllCombinations()
    {
        // A negative lastCombPlayer means no combination was declared, so the round starts at
        // once.
        if (lastCombPlayer < 0)
        {
            waitSayAllCombinations = false;
            needStartGameRound = true;
            playerNetMove = 0;
            return;
        }
        int ret = PlayerSayCombination(playerHand, lastSayComb);
        if (ret != 0)
        {
            if (NeedSendMessage())
            {
                SendMessage(CreateBet1000Message(ret));
            }

            if (ret < 0 && combinations[playerHand].comb[lastSayComb] != null)
                combinations[playerHand].comb[lastSayComb].type = DEBERC_COMB.NONE;

            lastSayComb++;
            // Extra combinations are offered by index, so bestComb is skipped. A refused one
            // becomes NONE, and DropTableCards then scores it as combPoints[0].
            if (lastSayComb == combinations[playerHand].bestComb)
                lastSayComb++;
            if (lastSayComb >= combinations[playerHand].num)
            {
                int startPlayer;
                // next player say all combinations
                waitSayAllCombinations = false;
                startPlayer = NextPlayer(playerHand);
                // The loop stops on reaching lastCombPlayer again, so each player is asked at most
                // once.
                for (int i = 0; i < NUM_PLAYERS; )
                {
                    if (startPlayer == lastCombPlayer) break;

                    if (combinations[startPlayer].num > 1)
                    {
                        if (combinations[startPlayer].bestComb == 0)
                            lastSayComb = 1;
                        else
                            lastSayComb = 0;
                        SetPlayerHand(startPlayer);
                        waitSayAllCombinations = true;
                        break;
                    }
                    startPlayer++;
                    if (startPlayer >= NUM_PLAYERS)
                        startPlayer = 0;
                    i++;
                }
                if (!waitSayAllCombinations)
                    needStartGameRound = true;
            }
            else
            {
                if (playerHand == 0)
                {
                    InitObjavaAllList(lastSayComb);
                    objavaAllList.show();
                }
            }

            playerNetMove = 0;
        }
    }
    int PlayerSayBella()
    {
        if (playerHand == 0)
        {
            if (testMode || autoMove)
            {
                autoMove = false;
                return AutoMove();
            }
        }
        else if (!onlineGame)
        {
            return ((cPlayerComputerDeberc)players[playerHand]).SayBella();
        }
        else if (gdxGame.netServer != null && NeedSendMessage())
        {
            return ((cPlayerComputerDeberc)players[playerHand]).SayBella();
        }
        return playerNetMove;
    }
    void WaitSayBella()
    {
        int ret = PlayerSayBella();
        if (ret != 0)
        {
            if (ret > 0)
            {
                // Bella is worth 20 points. It is added at once, or with
                // gdxGame.settings.debercAgreed.gameDebercBellaScore it is deferred to the winner
                // of this trick.
                if (!gdxGame.settings.debercAgreed.gameDebercBellaScore)
                    roundPoints[playerHand] += 20;
                else
                    waitScoreBella = playerHand;
                lastBellaPlayer = playerHand;
                showBellaString = 3.0f;
            }
            else if (gdxGame.settings.debercAgreed.gameDebercSayBella2)
            {
                // A refused bella may be said later on the second card when
                // gdxGame.settings.debercAgreed.gameDebercSayBella2 allows it.
                canSayBellaSecondCard = playerHand;
            }
            if (NeedSendMessage())
            {
                cSocketMessage.Move1000Message msg = CreateMove1000Message();
                // The message reports the card just played. tablePack must hold at least one card
                // here.
                cCard card = tablePack.GetLastCard();
                msg.card.suit = (byte)card.GetSuit();
                msg.card.power = (byte)card.GetPower();
                msg.startMariage = ret > 0;
                SendMessage(msg);
            }

            if (tablePack.numCards < NUM_PLAYERS)
            {
                SetPlayerHand(NextPlayer(playerHand));
                ConstructPlayerPack(false);
            }
            else
            {
                needDropTableCards = true;
                pauseTime = pauseTimeValue * 4.0f;
                if (gdxGame.curGameSettings.dropTap)
                {
                    // Offline, the huge multiplier keeps the trick on the table until it is
                    // tapped. Online it only stretches the pause, so clients stay in step.
                    if (!onlineGame)
                        pauseTime *= 1000000.0f;
                    else
                        pauseTime *= 4.0f;
                }
            }
            waitSayBella = false;
            startMariage = false;
            startGameRound = true;
            playerNetMove = 0;
        }
    }
    @Override
    boolean GameUpdate(float deltaTime)
    {
        // Only one waiting phase runs per frame, in this priority order. Returning true means the
        // frame was spent on that phase.
        if (waitSayBella)
        {
            WaitSayBella();
            return true;
        }
        else if (waitPlayerRedeal)
        {
            WaitRedeal();
            return true;
        }
        else if (waitChangeSeven)
        {
            ChangeSeven();
            return true;
        }
        else if (waitSayCombinations)
        {
            WaitSayCombinations();
            return true;
        }
        else if (waitSayAllCombinations)
        {
            WaitSayAllCombinations();
            return true;
        }
        return false;
    }
    /**
     * The winner is found by walking the table cards from the player who led: after a full round,
     * the player after playerHand is the one who led. With 4 players and playerHand 2, player 3
     * led and owns cards[0].
     */
    int GetTableWin()
    {
        // next player open cards
        int plr = NextPlayer(playerHand);

        int plrMax = NextPlayer(plr);
        int n = plr;
        // card2 is the current winning card, not the led card. A same-suit card wins only with a
        // lower GetCardRating, and a trump beats any non-trump winner.
        cCard card2 = tablePack.cards[0];
        for (int i = 1; i < tablePack.numCards; i++)
        {
            cCard card = tablePack.cards[i];
            if (card.GetSuit() == card2.GetSuit())
            {
                if (GetCardRating(card) < GetCardRating(card2))
                {
                    n = plrMax;
                    card2 = card;
                }
            }
            else if (card.GetSuit() == trumpSuit)
            {
                n = plrMax;
                card2 = card;
            }
            // plrMax is the owner of card i+1, so it moves on every step whether or not card i
            // won.
            plrMax = NextPlayer(plrMax);
        }
        return n;
    }
    void DropTableCards()
    {
        // The trick is copied face up into prevTablePack before tablePack is emptied, so the last
        // trick can still be shown afterwards.
        prevTablePack.Reset();
        for (int i = 0; i < tablePack.numCards; i++)
        {
            cCard card = new cCard((tablePack.cards[i]));
            card.turned = false;
            ((cTablePack1000)prevTablePack).AddCard(card, tablePack.nPlayerCards[i], true);
        }
        lastPlayerHand = playerHand;

        int plr = GetTableWin();

        // A deferred bella goes to whoever takes this trick, which is not always the player who
        // said it.
        if (waitScoreBella >= 0)
        {
            waitScoreBella = -1;
            roundPoints[plr] += 20;
        }

        // plrMax is the partner seat in a 4-player 2x2 game. With plr 3 it is 1. It is only used
        // when g2x2 is set.
        int plrMax = plr + 2;
        if (plrMax > 3) plrMax -= 4;
        // Combination points go to the winner of their first trick, and to the partner's side in
        // 2x2. With waitPosled they are held back until the last trick. Setting num to 0 keeps
        // them from being counted twice.
        if (playersWinPacks[plr].numCards == 0 && !waitPosled)
        {
            for (int i = 0; i < combinations[plr].num; i++)
            {
                oneCombination comb = combinations[plr].comb[i];
                if (comb == null) continue;
                roundPoints[plr] += combPoints[comb.type.ordinal()];
            }
            if (combinations[plr] != null)
                combinations[plr].num = 0;

            if (g2x2)
            {
                for (int i = 0; i < combinations[plrMax].num; i++)
                {
                    oneCombination comb = combinations[plrMax].comb[i];
                    if (comb == null) continue;
                    roundPoints[plrMax] += combPoints[comb.type.ordinal()];
                }
                if (combinations[plrMax] != null) combinations[plrMax].num = 0;
            }
        }

        SetPlayerHand((plr));
        int count = tablePack.numCards;

        for (int i = 0; i < count; i++)
        {
            cCard card = tablePack.TakeLastCard(false);
            freePack.AddCard(new cCard((card)));
            card.turned = !globalturnedCards;
            gdxGame.playSound(gdxGame.assets.moveCardSound);
            playersWinPacks[plr].AddCard(card);
            roundPoints[plr] += GetCardPoints(card);
        }
        // An empty playerPack means this was the last trick, which is worth 10 extra points.
        if (playerPack.numCards == 0)
        {
            roundPoints[plr] += 10;
            if (waitPosled)
            {
                for (int i = 0; i < combinations[plr].num; i++)
                {
                    oneCombination comb = combinations[plr].comb[i];
                    roundPoints[plr] += combPoints[comb.type.ordinal()];
                }
                combinations[plr].num = 0;
                if (g2x2)
                {
                    for (int i = 0; i < combinations[plrMax].num; i++)
                    {
                        oneCombination comb = combinations[plrMax].comb[i];
                        roundPoints[plrMax] += combPoints[comb.type.ordinal()];
                    }
                    combinations[plrMax].num = 0;
                }
            }
        }
        numDropTableCards++;
    }
}
