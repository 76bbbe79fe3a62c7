package com.raldavik.mkenin.agf.gameScreens;

import com.raldavik.mkenin.agf.cardPacks.cCard;
import com.raldavik.mkenin.agf.cardPacks.cCardPack;
import com.raldavik.mkenin.agf.cardPacks.cTablePack1000;
import com.raldavik.mkenin.agf.graph.GraphObjectText;
import com.raldavik.mkenin.agf.graph.cBaseBetList;
import com.raldavik.mkenin.agf.players.cPlayerComputer1000;
import com.raldavik.mkenin.netmsg.cSocketMessage;

public class c1000Screen extends cBaseMultiplayerGameScreen {
    int allRospis;
    cBaseBetList darkList;
    GraphObjectText darkTextObject;
    cCard fantomTrump;
    GraphObjectText goldenTextObject;
    public int[] maxRospis;
    public int[] playersBet;
    private cCardPack[] playersWinPacks;
    public cCardPack[] prikup;
    private int[] roundPoints;
    cBaseBetList secondBetList;
    int startBetCurSay = 0;
    int goldenRound = 0;
    public boolean darkRound = false;
    boolean showDarkQuestion = false;
    boolean showPrikupCards = false;
    private int maxBetPlayer = -1;
    public int[] maxBet = {120, 120, 120, 120};
    boolean waitSayBella = false;
    int checkedPrikup = 0;
    int prikupPoints = 0;
    boolean waitCheckPrikup = false;
    boolean needTakePrikup = false;
    boolean waitDropCards = false;
    boolean needTurnDropedCards = false;
    boolean[] playerCheckedRedeal = new boolean[4];
    boolean showPlus = false;
    int numFirstRoundPass = 0;
    float showGoldenHint = 0.0F;
    byte typeRedeal = 0;
    int[] goldenRoundPoints = new int[4];
    public int curBet = 100;
    public int[] cardPowers = {11, 4, 3, 2, 10, 0};

    void DropTableCards() {
        // The trick is copied face up into prevTablePack before the winner takes it, so it can
        // still be shown after tablePack is emptied.
        prevTablePack.numCards = 0;
        for(int i=0;i<tablePack.numCards;i++){
            cCard cc = new cCard(tablePack.cards[i]);
            cc.turned = false;
            ((cTablePack1000)prevTablePack).AddCard(cc, tablePack.nPlayerCards[i], true);
        }

        int p = GetTableWin();
        SetPlayerHand(p);
        // The count is saved first because TakeLastCard shrinks numCards inside the loop.
        int nn = tablePack.numCards;
        for (int i = 0; i < nn; i++) {
            cCard card = tablePack.TakeLastCard(false);
            // freePack keeps a copy of every played card. SetPlayerHand treats an empty freePack
            // as "no trick played yet".
            freePack.AddCard(new cCard(card));
            card.turned = !globalturnedCards;
            gdxGame.playSound(gdxGame.assets.moveCardSound);
            playersWinPacks[p].AddCard(card);

            // GetPower() must be in 0..5 to index cardPowers. One suit totals 11+4+3+2+10+0 = 30,
            // so a full deck is worth 120, which matches the default maxBet.
            roundPoints[p] += cardPowers[card.GetPower()];
            if (goldenRound > 0) {
                // In a dark round with HiddenDoubleOnlyPlayer set, only maxBetPlayer gets the
                // doubled golden points.
                if(!(darkRound && gdxGame.settings.g1000Agreed.g1000HiddenDoubleOnlyPlayer && p!=maxBetPlayer))
                goldenRoundPoints[p] += cardPowers[card.GetPower()]*2;
            }
        }
        ConstructPlayerPack(false);
   }

    @Override
    void RunTimeUpdate(float delta) {
        if (fantomTrump != null) fantomTrump.Update(delta);
    }

    // timer for wait move
    @Override
    boolean TimerWaitMove(float delta) {

        if (waitSecondBetRound) {
            // The second bet round starts from the bidder's first-round bet.
            startBetCurSay = playersBet[maxBetPlayer];
            if (gdxGame.settings.oneGameBlitz) baseTimeToAutoMove = 50;
            waitSecondBetRound = false;
            secondBetRound = true;
            return true;
        }

        if (needDropTableCards) {
            DropTableCards();

            for (int i = 0; i < NUM_PLAYERS; i++) {
                if (playerNames != null)
                    playerNames[i].setText(GetPointsStr(i));
            }

            // The round ends when the player who won the trick has no cards left.
            if (players[playerHand].pack.numCards == 0) {
                RoundOver();
            } else ConstructPlayerPack(false);
            CheckCanTakeAllCards();

            needDropTableCards = false;
            return true;
        }

        if (needTurnDropedCards) {
            // In a 2-player game only the prikup is hidden. Otherwise the last card passed to each
            // other seat is turned.
            if (NUM_PLAYERS == 2) showPrikupCards = false;
            else {
                for (int i = 1; i < players.length; i++) {
                    cCard card = players[i].pack.GetLastCard();
                    if (card != null) card.turned = !globalturnedCards;
                }
            }
            playerPack.UncheckCard();

            needTurnDropedCards = false;
            for (int i = 0; i < NUM_PLAYERS; i++) {
                if (playerNames != null)
                    playerNames[i].setText(GetPointsStr(i));
            }

            startGameRound = true;
            InitPlayersNamesColors();

            SetPlayerHand(playerHand);

            if (playerHand == 0) ConstructPlayerPack(false);

            return true;
        }

        if (needTakePrikup) {
            if (prikup[checkedPrikup].numCards > 0) {
                // CheckRedeal may empty the prikup, so the count is checked again before taking
                // cards.
                CheckRedeal(playerHand);
                if (prikup[checkedPrikup].numCards > 0) {
                    int nn = prikup[checkedPrikup].numCards;
                    for (int i = 0; i < nn; i++) {
                        cCard card = prikup[checkedPrikup].TakeLastCard(false);
                        if (card != null) {
                            // A computer player's new cards stay face down unless
                            // globalturnedCards is set.
                            if (players[playerHand].typePlayer == 1) {
                                if (!globalturnedCards) card.turned = true;
                            } else card.turned = false;
                            players[playerHand].pack.AddCard(card);
                            waitDropCards = true;
                        }
                    }
                    if (playerHand > 0) pauseTime = pauseTimeValue;
                    else ConstructPlayerPack(false);
                    // In a 2-player game the prikup that was not chosen is moved aside.
                    if (NUM_PLAYERS == 2) {
                        if (checkedPrikup == 0)
                            prikup[1].MoveToPosition(GetScreenHalfWidth() + 270.0F, prikup[1].y + 50, 1);
                        else prikup[0].MoveToPosition(GetScreenHalfWidth() + 270.0F, prikup[0].y + 50, 1);
                    }
                }
                needTakePrikup = false;
            }
            return true;
        }

        return false;
    }

    @Override
    boolean GameUpdate(float delta) {

        // Order sets priority. Only one pending wait is handled per update.
        if (waitSayBella) {
            WaitSayBella();
            return true;
        }

        // The dark question is polled here only for computer seats.
        if (showDarkQuestion) {
            if (playerHand > 0) {
                WaitDarkQuestion();
                return true;
            }
        }

        if (waitDropCards) {
            WaitDropCards();
            return true;
        }

        if (waitCheckPrikup) {
            WaitCheckPrikup();
            return true;
        }

        return false;
    }

    cCard[] lastDropCards = new cCard[2];

    int PlayerDropCards() {
        if (players == null) return 0;

        if (players[playerHand].typePlayer == 0) {
            if (testMode || autoMove) {
                autoMove = false;
                return AutoMove();
            } else return playerNetMove;
        } else {
            if (!onlineGame) return ((cPlayerComputer1000) players[playerHand]).DropCards();
            else {
                if (gdxGame.netServer != null && NeedSendMessage()) return ((cPlayerComputer1000) players[playerHand]).DropCards();
                else return CheckMessageDrop();
            }
        }
    }

    int playerWrite = -1;

    void WaitDropCards() {
        // The result 0 means no decision yet. A positive value means two cards were dropped, and a
        // negative value means the bidder gives up.
        int p = PlayerDropCards();
        if (p != 0) {
            waitDropCards = false;
            showRedeal = false;
            InitAutoMoveTimer();

            if (NeedSendMessage()) {
                cSocketMessage.DropCard1000Message dropCards = new cSocketMessage.DropCard1000Message();
                // Two dropped cards are sent as suit/power pairs. A give-up is sent as a single -1
                // pair.
                if (p > 0) {
                    for (int i = 0; i < 2; i++) {
                        dropCards.SetCard(i, (byte) lastDropCards[i].GetSuit(), (byte) lastDropCards[i].GetPower());
                    }
                } else dropCards.SetCard(0, (byte) -1, (byte) -1);
                SendMessage(dropCards);
            }

            boolean writePass = true;

            if (p < 0) {
                // the bidder gives up: the other players get their share of the bet
                maxRospis[playerHand]--;
                playerWrite = playerHand;

                for (int i = 0; i < players.length; i++) {
                    if (i != playerHand) {
                        if (players[i].pack.numCards > 0) {
                            if(gdxGame.settings.g1000Agreed.g1000rospis60) roundPoints[i] = 60;
                            else{
                                // Half the bidder's bet is rounded to the nearest multiple of 5
                                // with integer math. Bet 125 gives 62, then 64, 12 and 60. Bet 135
                                // gives 67, then 69, 13 and 65.
                                roundPoints[i] = playersBet[playerHand] / 2;
                                roundPoints[i] += 2;
                                roundPoints[i] /= 5;
                                roundPoints[i] *= 5;
                            }
                            if (goldenRound > 0) {
                                if(!(darkRound && gdxGame.settings.g1000Agreed.g1000HiddenDoubleOnlyPlayer && i!=maxBetPlayer))
                                goldenRoundPoints[i] += roundPoints[i]*2;
                            }
                        }
                    }
                }
                // Only give-ups by seat 0 are counted.
                if (playerHand == 0)allRospis++;
                RoundOver();
            } else {
                if (playerHand > 0) {
                    pauseTime = pauseTimeValue * 5;
                }
                curBet = playersBet[playerHand];
                // A golden round skips the second bet round and goes straight to play.
                if (goldenRound == 0) {
                    waitSecondBetRound = true;
                } else {
                    needTurnDropedCards = true;
                    pauseTime = pauseTimeValue * 5;
                    constPauseTime = constPauseValue / 2;
                }
                // A network client works out its maximum from its own pack. Otherwise
                // CalcMaxCanBet fills maxBet itself.
                if (gdxGame.netClient != null) maxBet[0] = CalcMaxCanBet(playerPack);
                else CalcMaxCanBet();
                // The plus control is hidden once the current bet has reached the maximum.
                if (curBet >= maxBet[0]) writePass = false;
                showPlus = writePass;
                pauseTime = pauseTimeValue * 5;
                constPauseTime = constPauseValue * 3;
            }
            playerNetMove = 0;
        }
    }

    void WaitCheckPrikup() {
        int take = PlayerCheckPrikup();
        if (take != 0) {

            InitAutoMoveTimer();

            if (NeedSendMessage()) {
                cSocketMessage.Bet1000Message betMessage = CreateBet1000Message(1);
                // A bet of 0 tells the other side the first prikup was chosen.
                if (take < 0) betMessage.bet = 0;
                SendMessage(betMessage);
            }

            // A negative result picks prikup 0, and anything else picks prikup 1.
            if (take < 0) checkedPrikup = 0;
            else checkedPrikup = 1;

            waitCheckPrikup = false;
            needTakePrikup = true;

            TurnPrikupCards();

            // The pause is short when the prikup stays hidden and a computer holds the bet.
            // Otherwise it is longer so the revealed cards can be seen.
            if (((playersBet[maxBetPlayer] <= 100 && !gdxGame.settings.g1000Agreed.g1000ShowPrikup100) || darkRound) && maxBetPlayer!=0) {
                pauseTime = pauseTimeValue;
            } else {
                pauseTime = pauseTimeValue * 6;
                constPauseTime = constPauseValue;
            }

            playerNetMove = 0;
        }
    }

    int PlayerCheckPrikup() {
        if (playerHand == 0) {
            if (testMode || autoMove) {
                autoMove = false;
                return AutoMove();
            } else return playerNetMove;
        } else {
            if (!onlineGame) return ((cPlayerComputer1000) players[playerHand]).CheckPrikup();
            else{
               if (gdxGame.netServer != null && NeedSendMessage()) return ((cPlayerComputer1000) players[playerHand]).CheckPrikup();
               else return CheckMessagePrikup();
            }
        }
    }

    @Override
    void OnSecondBetRoundMove(int retBet) {
        if (retBet != 0) {

            InitAutoMoveTimer();
            pauseTime = pauseTimeValue;

            baseTimeToAutoMove = 30;
            secondBetRound = false;

            if (retBet < 0) {
                maxRospis[playerHand]--;
                playerWrite = playerHand;
                secondBetList.hide();

                for (int i = 0; i < players.length; i++) {
                    if (i != playerHand) {
                        if (players[i].pack.numCards > 0) {
                            if(gdxGame.settings.g1000Agreed.g1000rospis60) roundPoints[i] = 60;
                            else{
                                // Same rounding as in WaitDropCards: bet 140 gives 70, then 72, 14
                                // and 70. Keep the two copies in step.
                                roundPoints[i] = playersBet[playerHand] / 2;
                                roundPoints[i] += 2;
                                roundPoints[i] /= 5;
                                roundPoints[i] *= 5;
                            }
                            if (goldenRound > 0) {
                                if(!(darkRound && gdxGame.settings.g1000Agreed.g1000HiddenDoubleOnlyPlayer && i!=maxBetPlayer))
                                    goldenRoundPoints[i] += roundPoints[i]*2;
                            }
                        }
                    }
                }
                if (playerHand == 0)allRospis++;
                RoundOver();
            } else {
                curBet = retBet;
                playersBet[playerHand] = retBet;
                needTurnDropedCards = true;
            }
        }
    }

    void OnEndFirstRoundBet() {

        SetPlayerHand(maxBetPlayer);
        // The redeal flags are reset so each seat can be checked once more in the play phase.
        playerCheckedRedeal = new boolean[NUM_PLAYERS];
        baseTimeToAutoMove = 30;
        firstBetRound = false;
        ConstructPlayerPack(false);

        if (NUM_PLAYERS == 2) {
            playerNetMove = 0;
            waitCheckPrikup = true;
            pauseTime = pauseTimeValue;
        } else {
            needTakePrikup = true;
            TurnPrikupCards();
            if (((playersBet[maxBetPlayer] <= 100 && !gdxGame.settings.g1000Agreed.g1000ShowPrikup100) || darkRound) && maxBetPlayer!=0) {
                pauseTime = pauseTimeValue;
            } else {
                constPauseTime = constPauseValue * 2;
                pauseTime = pauseTimeValue * 6;
            }
        }

        curBet = playersBet[maxBetPlayer];
        // A dark round won at exactly 120 turns into a golden round.
        if(curBet==120 && darkRound) {
            goldenRound = 1;
            showGoldenHint = 3;
        }
    }

    @Override
    void OnFirstBetRoundMove(int retBet) {
        if (retBet < 0) {
            // After a pass the next allowed bid is 5 above the leading bid.
            curBet = playersBet[maxBetPlayer] + 5;
            playersBet[playerHand] = -1;
            numFirstRoundPass++;
            // In a 4-player game NextPlayer skips the dealer, so only three seats bid and two
            // passes leave one bidder. In 2 or 3 players, NUM_PLAYERS - 1 passes end the bidding.
            if (numFirstRoundPass == NUM_PLAYERS - 1 || numFirstRoundPass == 2) {
                OnEndFirstRoundBet();
            } else {
                startBetCurSay = playersBet[maxBetPlayer] + 5;
                // skip a player who has already passed
                int next = NextPlayer(playerHand);
                // Only one seat is skipped. This works because at most one other bidder can have
                // passed while bidding goes on.
                SetPlayerHand(playersBet[next] < 0 ? NextPlayer(next) : next);
                ConstructPlayerPack(false);
                CheckShowPlusMinus();
            }
        } else {
            curBet = retBet;
            startBetCurSay = retBet + 5;
            // Any bid above 120 cancels the dark round.
            if (retBet > 120) darkRound = false;
            playersBet[playerHand] = curBet;
            // The leader changes only on a strictly higher bid, so an equal bid keeps the earlier
            // bidder.
            if(playersBet[playerHand]>playersBet[maxBetPlayer]) maxBetPlayer = playerHand;
            curBet += 5;
            int next = NextPlayer(playerHand);
            SetPlayerHand(playersBet[next] < 0 ? NextPlayer(next) : next);
            CheckShowPlusMinus();
        }

        InitRoundBetSay();
    }

    @Override
    public int NextPlayer(int pl){
        // In a 4-player game the dealer's seat is never returned. If the dealer is the last seat,
        // the wrap goes straight to 0.
        int n = pl + 1;
        if(n >= NUM_PLAYERS) n = 0;
        if(NUM_PLAYERS == 4 && n == playerDeal) {
            n++;
            if(n >= NUM_PLAYERS) return 0;
        }
        return n;
    }

    void TurnPrikupCards() {
        boolean turned = false;
        for (int i = 0; i < prikup[checkedPrikup].numCards; i++) {
            // The prikup is shown face up when the bet is over 100, or when ShowPrikup100 is set,
            // but never in a dark round. It is always shown when seat 0 holds the bet.
            if (((playersBet[maxBetPlayer] > 100 || gdxGame.settings.g1000Agreed.g1000ShowPrikup100) && !darkRound) || maxBetPlayer==0) {
                prikup[checkedPrikup].cards[i].turned = false;
                turned = true;
            }
            prikupPoints += cardPowers[prikup[checkedPrikup].cards[i].GetPower()];
            if (NUM_PLAYERS == 4) {
                goldenRoundPoints[playerDeal] += cardPowers[prikup[checkedPrikup].cards[i].GetPower()]*2;
            }
        }
        for (int i = 0; i < 4; i++) {
            prikupPoints += FindMariage(prikup[checkedPrikup], i);
            if (NUM_PLAYERS == 4) {
                goldenRoundPoints[playerDeal] += FindMariage(prikup[checkedPrikup], i);
            }
        }

        // With the double-marriage setting, prikup marriages are added a second time to the
        // dealer's golden points. This is skipped when the dark hidden-double rule applies.
        if ((goldenRound > 0 && NUM_PLAYERS == 4)) {
            if (darkRound ? gdxGame.settings.g1000Agreed.g1000DarkDblMarriage : gdxGame.settings.g1000Agreed.g1000GoldenDblMarriage) {
                if(!(darkRound && gdxGame.settings.g1000Agreed.g1000HiddenDoubleOnlyPlayer)){
                    for (int i = 0; i < 4; i++) {
                        goldenRoundPoints[playerDeal] += FindMariage(prikup[checkedPrikup], i);
                    }
                }
            }
        }

        // In a 4-player game the dealer is credited with the prikup points only when the prikup
        // was revealed. The points are then zeroed so they are not counted again.
        if(turned &&  NUM_PLAYERS == 4) {
            roundPoints[playerDeal] = prikupPoints;
            prikupPoints = 0;
        }
    }

    String GetRedealTypeString() {
        String infoStr = "";
        if (typeRedeal == 0) {
            // The thresholds shown depend on the seat count: 14 or 18 points in hand, 5 or 3 in
            // the prikup.
            int minValue = 14;
            if (NUM_PLAYERS == 2) minValue = 18;

            infoStr = "Менее " + minValue + " очков на руках.";
            if (gdxGame.settings.language == 1) {
                infoStr = "Менше " + minValue + " очок на руках";
            } else if (gdxGame.settings.language == 2) {
                infoStr = "Less than " + minValue + " points on the hands";
            }
        } else {
            if (typeRedeal == 1) {
                infoStr = "4 девятки";
                if (gdxGame.settings.language == 1) {
                    infoStr = "4 дев'ятки";
                } else if (gdxGame.settings.language == 2) {
                    infoStr = "4 nines";
                }
            } else if (typeRedeal == 2) {
                int minValue = 5;
                if (NUM_PLAYERS == 2) minValue = 3;
                infoStr = "Менее " + minValue + " очков в прикупе.";
                if (gdxGame.settings.language == 1) {
                    infoStr = "Менше " + minValue + " очок в прикупці";
                } else if (gdxGame.settings.language == 2) {
                    infoStr = "Less than " + minValue + " points in additional cards";
                }
            } else if (typeRedeal == 3) {
                infoStr = "Две девятки в прикупе.";
                if (gdxGame.settings.language == 1) {
                    infoStr = "2 дев'ятки в прикупці";
                } else if (gdxGame.settings.language == 2) {
                    infoStr = "2 nines in additional cards";
                }
            } else if (typeRedeal == 4) {
                infoStr = "Три валета в прикупе.";
                if (gdxGame.settings.language == 1) {
                    infoStr = "Три валета в прикупці";
                } else if (gdxGame.settings.language == 2) {
                    infoStr = "3 of Jacks in additional cards";
                }
            }
        }
        return infoStr;
    }

    void RenderGoldRoundHint(){
        listocheckSprite.draw(GetBatcher());
        if (darkRound) darkTextObject.draw(GetBatcher());
        else goldenTextObject.draw(GetBatcher());
    }

    @Override
    void InitRedealProcessGlyph() {
        InitRedealProcessGlyph(GetRedealTypeString());
    }

    void RenderDarkQuestion() {
        if (!darkList.isVisible()) darkList.show();
    }

    @Override
    void SetPlayerHand(int pl) {
        super.SetPlayerHand(pl);
        if (firstBetRound) {
            // The array is created lazily, because SetPlayerHand can run before it is set here.
            if (playerCheckedRedeal == null) playerCheckedRedeal = new boolean[NUM_PLAYERS];
            if (!playerCheckedRedeal[playerHand]) {
                playerCheckedRedeal[playerHand] = true;
                CheckRedeal(playerHand);
            }
        } else {
            if (startGameRound) {
                // The redeal check runs only before the first trick, only in 3/4-player or golden
                // rounds, and never for the bidder.
                if (freePack.numCards == 0 && (NUM_PLAYERS > 2 || goldenRound > 0)) {
                    if (playerCheckedRedeal == null) playerCheckedRedeal = new boolean[NUM_PLAYERS];
                    if (!playerCheckedRedeal[playerHand] && playerHand != maxBetPlayer) {
                        playerCheckedRedeal[playerHand] = true;
                        CheckRedeal(playerHand);
                        if (showRedeal) {
                            ShowRedealQuestion();
                        }
                    }
                }
            }
        }
    }

}
