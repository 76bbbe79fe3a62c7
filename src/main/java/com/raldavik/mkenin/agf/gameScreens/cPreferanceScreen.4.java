package com.raldavik.mkenin.agf.gameScreens;

import com.badlogic.gdx.graphics.Color;
import com.raldavik.mkenin.agf.cardPacks.cCard;
import com.raldavik.mkenin.agf.cardPacks.cCardPack;
import com.raldavik.mkenin.agf.cardPacks.cTablePack1000;
import com.raldavik.mkenin.agf.graph.GlyphObject;
import com.raldavik.mkenin.agf.graph.cBaseBetList;
import com.raldavik.mkenin.agf.players.cPlayerComputerPreferance;
import com.raldavik.mkenin.netmsg.cSocketMessage;

public class cPreferanceScreen extends cBaseMultiplayerGameScreen {

    public int mizerBetNum;

    public int[] playersVist;
    public int[] playersBet;

    /**
     * One entry of the bid table allBet. A suit of 0 to 3 names a trump, numTakes below 0 marks
     * mizer, and price is compared with 10 for the checked ten.
     */
    public static class roundBet {
        public int suit;
        public int numTakes;
        public int price;
        public int minVist;

        public roundBet(int _suit, int _numTakes, int _price, int _minVist) {
            suit = _suit;
            numTakes = _numTakes;
            price = _price;
            minVist = _minVist;
        }
    }

    public roundBet[] allBet;

    public int maxBet;

    boolean needStartGameRound;

    int[] numTakes;

    int firstHand;
    byte canUpBet;
    boolean[] firstSay;

    GlyphObject[] roundBetSay;
    GlyphObject numTakeCenterGlyph;
    GlyphObject numTakeHintGlyph;
    cBaseBetList darkList;

    boolean vistBetRound;
    boolean bez3RoundOver;
    int currentRaspasHill;
    public int raspasMoveRound;

    boolean showNumTakes;
    int raspasGameNum;

    String raspasStr;
    String vistStr;

    int startBetCurSay;
    boolean showDarkQuestion;
    boolean useDarkQuestionInRound;
    boolean showPrikupCards;

    public cCardPack[] prikup;
    public int maxBetPlayer;
    int checkedPrikup;
    boolean needTakePrikup;

    private cCardPack[] playersWinPacks;
    cCard[] lastDropCards;

    cPlayerPoints[] prevPlayerPoints;
    cPlayerPoints[] playerPoints;

    /**
     * Keeps a face-up copy of the finished trick, credits it to the winner, picks the next leader
     * and moves the cards to the winner's pile.
     */
    void DropTableCards() {

        prevTablePack.numCards = 0;
        for (int i = 0; i < tablePack.numCards; i++) {
            cCard c = new cCard(tablePack.cards[i]);
            c.turned = false;
            ((cTablePack1000) prevTablePack).AddCard(c, tablePack.nPlayerCards[i], true);
        }

        int playerWin = GetTableWin();
        numTakes[playerWin]++;

        int nextPlayer = playerWin;

        if (maxBet < 0 && gdxGame.settings.preferanseAgreed.raspasShowPrikup) {

            // At this point freePack holds only earlier tricks, because this trick is added to it
            // below. Comparing its size with the table therefore counts completed tricks. While it
            // is smaller, the next prikup card is turned up. Once it is equal, the lead returns to
            // firstHand and the raspas prikup sequence ends with -1.
            if (freePack.numCards == tablePack.numCards) {

                nextPlayer = firstHand;
                raspasMoveRound = -1;

            } else {

                if (freePack.numCards < tablePack.numCards) {

                    if (raspasMoveRound < prikup[0].numCards) {
                        raspasMoveRound++;
                        prikup[0].cards[raspasMoveRound].turned = false;
                    } else {
                        raspasMoveRound = -1;
                    }

                }

            }

        }

        SetPlayerHand(nextPlayer);

        // The count is cached because TakeLastCard shrinks tablePack.numCards on every pass.
        int numCards = tablePack.numCards;
        for (int i = 0; i < numCards; i++) {
            cCard c = tablePack.TakeLastCard(false);
            // freePack gets a copy. The original card goes to the trick winner's pack, with its
            // face set from globalturnedCards.
            freePack.AddCard(new cCard(c));

            c.turned = !globalturnedCards;

            gdxGame.playSound(gdxGame.assets.moveCardSound);
            playersWinPacks[playerWin].AddCard(c);

        }

        ConstructPlayerPack(false);
    }

    public int curBet;
    boolean needWaitDropCards;

    /**
     * Handles at most one pending step per tick, in this order. Returns true when a step was
     * taken.
     */
    @Override
    boolean TimerWaitMove(float delta) {

        if (needWaitDropCards) {

            needWaitDropCards = false;
            if (playerHand == 0) {
                ConstructPlayerPack(false);
            }
            waitDropCards = true;

            return true;
        }

        if (needStartGameRound) {

            needStartGameRound = false;

            // The dark question is asked at most once per round, by the first visting defender,
            // and only after a second-round pass. Play does not start on this tick.
            if (maxBet >= 0 && useDarkQuestionInRound == false && numSecondRoundPass > 0) {

                for (int p = 0; p < NUM_PLAYERS; p++) {
                    if (p != maxBetPlayer && playersVist[p] == 1) {
                        SetPlayerHand(p);
                        break;
                    }
                }

                useDarkQuestionInRound = true;
                showDarkQuestion = true;

                return true;
            }

            showNumTakes = true;

            // Only suits 0 to 3 are trumps. No-trump, mizer and raspas all use -1.
            if (maxBet >= 0 && allBet[maxBet].suit >= 0 && allBet[maxBet].suit < 4) {
                trumpSuit = allBet[maxBet].suit;
            } else {
                trumpSuit = -1;
            }

            playerPack.SetSuitTrump(trumpSuit);
            playerPack.SortPack();
            playerPack.CreateCardsPositions();

            SetPlayerHand(firstHand);

            if (firstHand != 0) {
                pauseTime = pauseTimeValue;
            }

            if (maxBet >= 0) {

                if (trumpSuit < 0) {
                    if (allBet[maxBet].numTakes < 0) {
                        numTakeCenterGlyph.setText(mizerStr);
                    } else {
                        numTakeCenterGlyph.setText(allBet[maxBet].numTakes + " " + bkStr);
                    }
                } else {
                    numTakeHintGlyph.setText(String.valueOf(allBet[maxBet].numTakes));
                    // Suits above 1 are drawn red.
                    if (trumpSuit > 1) {
                        numTakeHintGlyph.setColor(Color.RED);
                    } else {
                        numTakeHintGlyph.setColor(Color.BLACK);
                    }
                }

            } else {

                if (gdxGame.settings.preferanseAgreed.raspasShowPrikup) {
                    // In raspas with the prikup shown, its first card is turned up at the start of
                    // play.
                    raspasMoveRound = 0;
                    prikup[0].cards[raspasMoveRound].turned = false;
                }

                raspasGameNum++;
                if (raspasGameNum > 0 && gdxGame.settings.preferanseAgreed.raspasProgress) {
                    // Integer division gives the raspas multiplier. A hill of 4 with a starting
                    // hill of 2 shows "x2".
                    numTakeCenterGlyph.setText(
                            raspasStr + "x" + currentRaspasHill / gdxGame.settings.preferanseAgreed.startRaspasHill);
                } else {
                    numTakeCenterGlyph.setText(raspasStr);
                }
            }

            // open the other hands when a player plays without vist or on a checked ten
            boolean vist = false;
            for (int p = 0; p < NUM_PLAYERS; p++) {
                if (playersVist[p] == 0 && playersBet[p] == -2) {
                    vist = true;
                    break;
                }
                if (maxBet >= 0 && gdxGame.settings.preferanseAgreed.proverka10 && allBet[maxBet].numTakes == 10) {
                    vist = true;
                }
            }

            // Seat 0 is skipped because its cards are shown through playerPack.
            for (int p = 1; p < NUM_PLAYERS; p++) {

                // && binds tighter than ||. Hands open when vist is set, or on a mizer while
                // someone other than the declarer is on lead.
                if (p != maxBetPlayer && (vist || maxBet == mizerBetNum && playerHand != maxBetPlayer)) {
                    for (int i2 = 0; i2 < players[p].pack.numCards; i2++) {
                        players[p].pack.cards[i2].turned = false;
                    }
                    players[p].pack.SetSuitTrump(trumpSuit);
                    players[p].pack.bubbleSortQuick();
                }
            }

            startGameRound = true;

            ConstructPlayerPack(false);

            return true;
        }

        if (waitSecondBetRound) {

            // The second bid round is offered from the declarer's own first-round bid.
            startBetCurSay = playersBet[maxBetPlayer];

            waitSecondBetRound = false;

            secondBetRound = true;

            return true;

        }

        if (needDropTableCards) {

            DropTableCards();

            for (int p = 0; p < NUM_PLAYERS; p++) {
                if (playerNames != null) {
                    playerNames[p].setText(GetPointsStr(p));
                }
            }

            // The round ends when the new leader has no cards left.
            if (players[playerHand].pack.numCards == 0) {
                RoundOver();
            } else {
                ConstructPlayerPack(false);
            }

            CheckCanTakeAllCards();

            needDropTableCards = false;

            return true;
        }

        // The chosen prikup goes into the declarer's hand. Computer seats keep it face down unless
        // globalturnedCards is set, and other seats see it face up.
        if (needTakePrikup) {

            if (prikup[checkedPrikup].numCards > 0) {

                if (prikup[checkedPrikup].numCards > 0) {
                    // n is fixed first because TakeLastCard lowers numCards.
                    for (int i = 0, n = prikup[checkedPrikup].numCards; i < n; i++) {

                        cCard c = prikup[checkedPrikup].TakeLastCard(false);

                        if (c == null)
                            continue;

                        if (players[playerHand].typePlayer == 1) {

                            if (globalturnedCards == false) {
                                c.turned = true;
                            }

                        } else {

                            c.turned = false;

                        }

                        players[playerHand].pack.AddCard(c);

                        // The discard wait begins on the next timer tick.
                        needWaitDropCards = true;
                    }

                    pauseTime = pauseTimeValue;
                    ConstructPlayerPack(false);

                    // With two players the unused prikup is moved aside.
                    if (NUM_PLAYERS == 2) {
                        if (checkedPrikup == 0) {
                            prikup[1].MoveToPosition(GetScreenHalfWidth() + 270, prikup[1].y + 50, 1);

                        } else {
                            prikup[0].MoveToPosition(GetScreenHalfWidth() + 270, prikup[0].y + 50, 1);

                        }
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
        // Checks run in this order: dark question, then vist answers, then the discard, one per
        // frame.
        if (showDarkQuestion) {

            WaitDarkQuestion();
            return true;
        }

        if (vistBetRound) {

            WaitSayVist();
            return true;
        }

        if (waitDropCards) {

            WaitDropCards();
            return true;
        }

        return false;

    }

    int PlayerDropCards() {

        if (players == null) {
            return 0;
        }

        // typePlayer 0 is a seat moved by local input, auto-move or the network. Other types are
        // computer players.
        if (players[playerHand].typePlayer == 0) {

            if (testMode || autoMove) {
                autoMove = false;
                return AutoMove();
            }

            return playerNetMove;
        } else {

            if (onlineGame) {

                // On the hosting side the computer seat decides its own discard. Otherwise the
                // discard arrives by message.
                if (gdxGame.netServer != null) {

                    if (NeedSendMessage()) {

                        return ((cPlayerComputerPreferance) players[playerHand]).DropCards();

                    }
                }

                return CheckMessageDrop();

            } else {
                return ((cPlayerComputerPreferance) players[playerHand]).DropCards();
            }

        }

    }

    boolean waitDropCards;

    void WaitDropCards() {

        if (PlayerDropCards() > 0) {

            playerNetMove = 0;

            waitDropCards = false;

            InitAutoMoveTimer();

            if (NeedSendMessage()) {

                cSocketMessage.DropCard1000Message mes = new cSocketMessage.DropCard1000Message();

                for (int i = 0; i < 2; i++) {
                    // The two discarded cards are sent so peers remove the same cards.
                    mes.SetCard(i, (byte) lastDropCards[i].GetSuit(), (byte) lastDropCards[i].GetPower());
                }

                SendMessage(mes);

            }

            if (playerHand > 0) {
                pauseTime = pauseTimeValue * 5;
            }

            curBet = playersBet[playerHand];

            // Mizer has no second bid round. Play starts right after the discard.
            if (maxBet != mizerBetNum) {
                waitSecondBetRound = true;
            } else {
                needStartGameRound = true;
            }

            if (playerHand > 0) {
                pauseTime = pauseTimeValue;
                constPauseTime = constPauseValue;
            }

        }

    }

    int numFirstRoundPass;
    public int numSecondRoundPass;

    @Override
    void OnSecondBetRoundMove(int bet) {

        if (bet > 0) {

            // bet is one-based into allBet. Zero or less is a pass and ends the round unplayed.
            maxBet = bet - 1;

            InitAutoMoveTimer();

            pauseTime = pauseTimeValue;

            secondBetRound = false;

            curBet = maxBet;

            playersBet[playerHand] = curBet;

            if (allBet[curBet].suit >= 0 && allBet[curBet].suit <= 3) {

                roundBetSay[playerHand].setText(allBet[curBet].numTakes + "   ");

            } else {
                roundBetSay[playerHand].setText(allBet[curBet].numTakes + bkStr);
            }

            playerNames[playerHand].setColor(Color.GREEN);

            SetPlayerHand(NextPlayer(playerHand));
            // Defenders' bids are cleared so that their vist answers start fresh.
            for (int p = 0; p < NUM_PLAYERS; p++) {

                if (p != maxBetPlayer) {
                    playersBet[p] = 0;
                }
            }

            // && binds tighter than ||, so this reads (Stalingrad and lowest bid allBet[0]) or
            // (checked ten with a 10-trick contract). In both cases every defender is forced to
            // vist, the vist round is skipped and play starts directly.
            if (gdxGame.settings.preferanseAgreed.Stalingrad && curBet == 0 || gdxGame.settings.preferanseAgreed.proverka10 && allBet[maxBet].numTakes == 10) {

                for (int p = 0; p < NUM_PLAYERS; p++) {
                    if (p != maxBetPlayer) {
                        playersVist[p] = 1;
                        roundBetSay[p].setText(vistStr);
                        playerNames[p].setColor(Color.OLIVE);
                    }

                }

                if (maxBet >= 0 && allBet[maxBet].suit >= 0 && allBet[maxBet].suit < 4) {
                    trumpSuit = allBet[maxBet].suit;
                } else {
                    trumpSuit = -1;
                }

                if (trumpSuit < 0) {
                    if (allBet[maxBet].numTakes < 0) {
                        numTakeCenterGlyph.setText(mizerStr);
                    } else {
                        numTakeCenterGlyph.setText(allBet[maxBet].numTakes + " " + bkStr);
                    }
                } else {
                    numTakeHintGlyph.setText(String.valueOf(allBet[maxBet].numTakes));
                    if (trumpSuit > 1) {
                        numTakeHintGlyph.setColor(Color.RED);
                    } else {
                        numTakeHintGlyph.setColor(Color.BLACK);
                    }

                }

                if (gdxGame.settings.preferanseAgreed.proverka10 && allBet[maxBet].numTakes == 10) {

                    baseTimeToAutoMove = 60;

                    if (gdxGame.settings.oneGameBlitz) {
                        baseTimeToAutoMove = 100;
                    }

                }

                needStartGameRound = true;

                pauseTime = pauseTimeValue * 2;
                constPauseTime = constPauseValue * 2;

            } else {

                if (maxBet >= 0 && allBet[maxBet].suit >= 0 && allBet[maxBet].suit < 4) {
                    trumpSuit = allBet[maxBet].suit;
                } else {
                    trumpSuit = -1;
                }

                if (trumpSuit < 0) {
                    if (allBet[maxBet].numTakes < 0) {
                        numTakeCenterGlyph.setText(mizerStr);
                    } else {
                        numTakeCenterGlyph.setText(allBet[maxBet].numTakes + " " + bkStr);
                    }
                } else {
                    numTakeHintGlyph.setText(String.valueOf(allBet[maxBet].numTakes));
                    if (trumpSuit > 1) {
                        numTakeHintGlyph.setColor(Color.RED);
                    } else {
                        numTakeHintGlyph.setColor(Color.BLACK);
                    }

                }

                vistBetRound = true;

            }

        } else {

            // A pass in the second round scores the declarer as three tricks short of the
            // contract. For a 6-trick contract numTakes is recorded as 3.
            numTakes[maxBetPlayer] = allBet[maxBet].numTakes - 3;
            bez3RoundOver = true;
            RoundOver();

        }

    }

    void OnEndFirstRoundBet() {

        firstBetRound = false;

        ConstructPlayerPack(false);

        // A declarer exists, so they take the prikup. If everyone passed, the prikup is laid out
        // and a raspas starts after the dealer.
        if (maxBetPlayer >= 0) {

            SetPlayerHand(maxBetPlayer);

            needTakePrikup = true;

            TurnPrikupCards();

            if (allBet[maxBet].suit >= 0 && allBet[maxBet].suit < 4) {
                trumpSuit = allBet[maxBet].suit;
            } else {
                trumpSuit = -1;
            }

            // A computer declarer gets a longer pause before the prikup is taken.
            if (maxBetPlayer > 0) {
                constPauseTime = 3;
                pauseTime = 8;
            } else {
                constPauseTime = 1;
                pauseTime = 5;
            }

            if (maxBet == mizerBetNum) {
                numTakeCenterGlyph.setText(mizerStr);

                for (int p = 0; p < NUM_PLAYERS; p++) {
                    if (p != maxBetPlayer) {
                        playerNames[p].setColor(Color.WHITE);
                    }
                }

                playerNames[maxBetPlayer].setColor(Color.GREEN);

                // A mizer not led by the declarer gets a longer auto-move time.
                if (maxBetPlayer != firstHand) {

                    baseTimeToAutoMove = 60;

                    if (gdxGame.settings.oneGameBlitz) {
                        baseTimeToAutoMove = 100;
                    }
                }
            }

        } else {

            prikup[0].MoveToPosition(CARD_WIDTH, prikup[0].y, 0.1f);
            prikup[0].SetMaxDistances(CARD_WIDTH / 2.0f, 0.0f);
            prikup[0].CreateCardsPositions();

            SetPlayerHand(NextPlayer(playerDeal));
            showPrikupCards = false;
            needStartGameRound = true;
            pauseTime = pauseTimeValue * 2;

        }

    }

    @Override
    public int NextPlayer(int player) {

        int next = player + 1;

        if (next >= NUM_PLAYERS) {
            next = 0;
        }

        // with four players the dealer sits out the round
        if (NUM_PLAYERS == 4) {

            // With four players, dealer 0 and player 3 give NextPlayer(3) = 1.
            if (next == playerDeal) {
                next++;
                if (next >= NUM_PLAYERS) {
                    next = 0;
                }
            }

        }

        return next;
    }

    @Override
    void OnFirstBetRoundMove(int bet) {

        firstSay[playerHand] = false;

        if (bet < 0) {

            playersBet[playerHand] = -1;
            roundBetSay[playerHand].setText(passStr);

            numFirstRoundPass++;

            // The auction ends when everyone has passed, or when all but one have passed and a bid
            // stands.
            if (numFirstRoundPass == NUM_PLAYERS || (numFirstRoundPass == NUM_PLAYERS - 1 && maxBetPlayer >= 0)) {

                OnEndFirstRoundBet();

            } else {

                int next = NextPlayer(playerHand);

                // Only one passed seat is stepped over.
                if (playersBet[next] < 0) {

                    next = NextPlayer(next);
                }

                // When the first pass hands the turn to the big hand, the offered bid drops back
                // by one so that hand can hold the current bid. A mizer bid or no bid leaves the
                // offer unchanged.
                if (IsBigHand(next) && numFirstRoundPass == 1) {
                    if (curBet > 0 && maxBet != mizerBetNum && maxBet >= 0) {

                        curBet--;

                        startBetCurSay = curBet;

                        if (gdxGame.settings.preferanseAgreed.canJumpFirstBet) {
                            canUpBet = 2;
                        } else {
                            canUpBet = 1;
                        }

                    } else if (gdxGame.settings.preferanseAgreed.canJumpFirstBet) {
                        canUpBet = 2;
                    } else {
                        canUpBet = 0;
                    }
                } else {
                    if (gdxGame.settings.preferanseAgreed.canJumpFirstBet) {
                        canUpBet = 2;
                    } else {
                        canUpBet = 0;
                    }
                }

                SetPlayerHand(next);

                ConstructPlayerPack(false);

            }

        } else {

            int oldPlayerBet = 0;
            // bet is one-based into allBet. Values below 1 mean pass.
            curBet = bet - 1;
            maxBet = curBet;

            if (maxBetPlayer >= 0) {

                oldPlayerBet = playersBet[maxBetPlayer];

                playersBet[maxBetPlayer] = 0;
            }

            playersBet[playerHand] = curBet;

            if (allBet[curBet].suit >= 0 && allBet[curBet].suit <= 3) {

                roundBetSay[playerHand].setText(allBet[curBet].numTakes + "   ");

            } else if (allBet[curBet].numTakes > 0) {
                roundBetSay[playerHand].setText(allBet[curBet].numTakes + new String[]{"БК", "БК", "NT"}[GetLang()]);
            } else {
                roundBetSay[playerHand].setText(mizerStr);
            }

            // A player who had bid mizer and is then overbid is recorded as a pass.
            if (maxBetPlayer >= 0 && oldPlayerBet == mizerBetNum) {

                playersBet[maxBetPlayer] = -1;

                roundBetSay[maxBetPlayer].setText(passStr);

                numFirstRoundPass++;

            }

            maxBetPlayer = playerHand;

            boolean roundOver = false;

            // The auction also ends when the last entry of allBet is reached, since no higher bid
            // exists.
            if (numFirstRoundPass == NUM_PLAYERS - 1 || curBet == allBet.length - 1) {
                roundOver = true;
            } else {

                int saidBet = curBet;

                // The next offer is one step above the bid just made. The mizer entry is not
                // offered again.
                curBet++;

                // skip the mizer bet
                if (allBet[curBet].numTakes < 0) {
                    curBet++;
                }

                int nextHand = NextPlayer(playerHand);

                if (playersBet[nextHand] < 0) {
                    nextHand = NextPlayer(nextHand);
                }

                // The big hand may hold the bid just made instead of raising, so the offer stays
                // at saidBet.
                if (IsBigHand(nextHand) && numFirstRoundPass == 1 && maxBet != mizerBetNum) {

                    curBet = saidBet;

                    if (gdxGame.settings.preferanseAgreed.canJumpFirstBet) {
                        canUpBet = 2;
                    } else {
                        canUpBet = 1;
                    }
                } else {
                    if (gdxGame.settings.preferanseAgreed.canJumpFirstBet) {
                        canUpBet = 2;
                    } else {
                        canUpBet = 0;
                    }
                }

                startBetCurSay = curBet;

                SetPlayerHand(nextHand);
            }

            if (roundOver) {

                OnEndFirstRoundBet();

            }

        }

    }

    void RenderDarkQuestion() {

        if (darkList.isVisible() == false) {
            darkList.show();
        }

    }

    void TurnPrikupCards() {

        for (int i = 0, n = prikup[checkedPrikup].numCards; i < n; i++) {

            prikup[checkedPrikup].cards[i].turned = false;

        }

    }

    @Override
    void SetPlayerHand(int hand) {

        // Card tints of the outgoing hand are reset, except at -1 when there is no hand yet.
        if (playerHand >= 0) {

            for (int i2 = 0; i2 < players[playerHand].pack.numCards; i2++) {

                players[playerHand].pack.cards[i2].setColor(Color.WHITE);

            }

        }

        super.SetPlayerHand(hand);

    }

    void RoundOver() {

        // Totals are copied before scoring so the previous round's points stay available.
        System.arraycopy(points, 0, prevPoints, 0, NUM_PLAYERS);
        for (int p = 0; p < NUM_PLAYERS; p++) {
            prevPlayerPoints[p] = (cPlayerPoints) playerPoints[p].clone();
        }

        // timeToRoundOver is not updated once the game is over.
        if (gameOver == false) {
            timeToRoundOver = System.currentTimeMillis();
        }

        // Scoring depends on the contract: no declarer means raspas, then mizer, then the checked
        // ten, otherwise a normal contract.
        if (maxBetPlayer < 0) {
            CalcRaspasPoints();
        } else if (curBet == mizerBetNum) {
            CalcMizerPoints();
        } else if (allBet[playersBet[maxBetPlayer]].price == 10 && gdxGame.settings.preferanseAgreed.proverka10) {
            Calc10checkedPoints();
        } else {
            CalcRoundPoints();
        }

        CalcRealPoints();
        int playerWin = CheckGameOver();

        for (int i = 0; i < NUM_PLAYERS; i++) {
            if (listPointsLabels != null) {
                listPointsLabels[i].setText(String.valueOf(points[i]));
            }
        }

        OnRoundOver();
        CheckMaxWinLost();

        if (playerWin >= 0) {
            this.playerWin = playerWin;
            gameOver = true;

            OnGameOver(this.playerWin);
        }

        SendMessage(new cSocketMessage.cHoldemRoundOver(points[0]));

    }

}
