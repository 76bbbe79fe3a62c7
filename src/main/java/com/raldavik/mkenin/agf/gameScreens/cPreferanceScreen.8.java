package com.raldavik.mkenin.agf.gameScreens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.agf.cardPacks.cCard;
import com.raldavik.mkenin.agf.cardPacks.cCardPack;
import com.raldavik.mkenin.agf.graph.GlyphObject;
import com.raldavik.mkenin.agf.players.cPlayerComputerPreferance;

public class cPreferanceScreen extends cBaseMultiplayerGameScreen {
    cPulkaPosition[] bulletPositions;
    cPulkaPosition[] hillPositions;
    cPlayerPoints[] playerPoints;
    cPlayerPoints[] prevPlayerPoints;
    GlyphObject[] roundBetSay;
    cPulkaPosition[][] vistPositions;
    public int[] playersVist;
    public roundBet[] allBet;
    public int maxBet,mizerBetNum;
    public boolean halfVistInRound;
    boolean needStartGameRound;
    boolean vistBetRound;
    boolean showDarkQuestion;

    public int [] playersBet;
    String  vistStr,halfVistStr;
    public int maxBetPlayer,numSecondRoundPass;

    static class cPulkaPosition {
        float x;
        float y;
        float angle;
        float dx;
        float dy;

        cPulkaPosition(float x, float y, float angle, float dx, float dy) {
            this.x = x;
            this.y = y;
            this.angle = angle;
            this.dx = dx;
            this.dy = dy;
        }
    }

    /**
     * Runs only when roundResultSprite exists. Bullets are re-added only when their count changed
     * since the previous points.
     */
    void ConstructRoundResultPoints(){
        if (roundResultSprite!=null) {
            for (int i = 0; i < NUM_PLAYERS; i++) {
                for (int j = 0; j < playerPoints[i].numBullets; j++) {
                    if (prevPlayerPoints[i].numBullets != playerPoints[i].numBullets)
                        AddElemToTable(bulletPositions[i], playerPoints[i].GetBullets(j), 0, 0, (i > 1 ? playerPoints[i].numBullets > 7 : playerPoints[i].numBullets > 13), Color.BLACK);
                }
                for (int j = 0; j < playerPoints[i].numHills; j++) {
                    Color color = Color.BLACK;
                    if (i < 2)
                        AddElemToTable(hillPositions[i], playerPoints[i].GetHills(j), playerPoints[i].numHills / 9, (i > 0 ? 0.85f : 0), false, color);
                    else
                        AddElemToTable(hillPositions[i], playerPoints[i].GetHills(j), 0, 0, playerPoints[i].numHills > 5, color);
                }
                for (int k = 0; k < 2; k++)
                    for (int j = 0; j < playerPoints[i].numVists[k]; j++) {
                        // Vists shift back by count/div, with div 5 for seat 2 and 7 otherwise.
                        // For example, 14 vists at seat 0 give -2.
                        int div = i == 2 ? 5 : 7;
                        if (k == 0)
                            AddElemToTable(vistPositions[i][k], playerPoints[i].GetVistFromNum(k,j), -playerPoints[i].numVists[k] / div, i > 0 ? -1 : 0, false, Color.BLACK);
                        else
                            AddElemToTable(vistPositions[i][k], playerPoints[i].GetVistFromNum(k,j), -playerPoints[i].numVists[k] / div, 0, false, Color.BLACK);
                    }
            }
        }
    }

    public int GetAllBetSuit(int bb) {
        return allBet[bb].suit;
    }

    /**
     * Returns -1 while the game goes on, otherwise 0 or 1 depending on the sign of points[0]. An
     * endGamePulka of zero or less means no bullet limit.
     */
    int CheckGameOver() {
        if (gdxGame.settings.preferanseAgreed.endGamePulka<=0)
            return -1;
        int sum=0;
        for (int i=0;i<NUM_PLAYERS;i++)
            sum+=playerPoints[i].GetBullets();
        // The game ends when the total bullets reach endGamePulka per player. For example, 20 with
        // 3 players ends it at 60.
        if (sum>=gdxGame.settings.preferanseAgreed.endGamePulka*NUM_PLAYERS) {
            if (points[0]>=0)
                return 0;
            else
                return 1;
        }
        return -1;
    }


    @Override
    void RenderBigList(){
        super.RenderRoundResult();
    }

    @Override
    public void ConstructPlayerPack(boolean justSort) {
        // This branch only lays out an open sitting-out hand (bet -2 or lower) at seat 1 or 2, and
        // only while the human is not the declarer. Every other case uses the base layout.
        if (playersBet!=null && playerHand>0 &&  startGameRound && playersBet[playerHand] <= -2  && maxBetPlayer!=0) {
            playerCanMove=true;
            for (int i=0;i< players[playerHand].pack.numCards;i++) {
                cCard c=players[playerHand].pack.cards[i];
                if (!c.turned) {
                    // Playable cards are offset by 20 toward the table. The checked card and
                    // unplayable cards stay in line, and the offset is dropped when visual hints
                    // are off.
                    int y=-20;
                    if (c==((cCardPack) players[playerHand].pack).checkedCard )
                        y=0;

                    if (!justSort && CheckPlayerCard( players[playerHand].pack, c,playerHand))
                        canMove[i]=true;
                    else {
                        canMove[i]=false;
                        y=0;
                    }
                    if (!GdxGame.visualCardHint)
                        y=0;
                    if (playerHand==1) {
                        // Cards still moving get a new target instead of being placed, so their
                        // animation is not cut off.
                        if (c.GetMoveTime()==0)
                            c.setCenter(c.GetCenterX(), players[playerHand].pack.y + y);
                        else c.ReplaceMovePositionY(players[playerHand].pack.y+y);
                        continue;
                    }
                    if (playerHand==2) {
                        if (c.GetMoveTime()==0)
                            c.setCenter(players[playerHand].pack.x+y, c.GetCenterY());
                        else c.ReplaceMovePositionX(players[playerHand].pack.x+y);
                        continue;
                    }
                }
            }
        } else
            super.ConstructPlayerPack(justSort);
    }

    int[]numTakes;

    void WaitDarkQuestion() {
        int ddddd = PlayerDarkAnswer();
        if (ddddd != 0) {
            playerNetMove = 0;
            if (NeedSendMessage())
                SendMessage(CreateBet1000Message(ddddd));
            if (ddddd > 0) {
                // A positive answer marks every non-declarer who neither bid positively nor visted
                // as sitting out (-2).
                for (int i = 0; i < NUM_PLAYERS; i++)
                    if (i != maxBetPlayer) {
                        if (playersBet[i] <= 0 && playersVist[i] <= 0)
                            playersBet[i] = -2;
                    }
                // Auto-move time is 60 seconds, or 50 in one-game blitz.
                baseTimeToAutoMove = 60f;
                if (gdxGame.settings.oneGameBlitz)
                    baseTimeToAutoMove  = 50f;
            }
            showDarkQuestion = false;
            needStartGameRound = true;
            pauseTime = pauseTimeValue;
            constPauseTime = constPauseValue;
        }
    }

    /**
     * Returns 0 while no answer is available yet. A human answers through playerNetMove unless
     * test mode or autoMove is on. Online, the server computes bot answers it must send, and every
     * other case reads the received message.
     */
    int PlayerDarkAnswer() {
        if (players == null)
            return 0;
        if (players[playerHand].typePlayer==0) {
            if (testMode || autoMove) {
                autoMove = false;
                return AutoMove();
            }
            return playerNetMove;
        }
        else {
            if (!onlineGame)
                return ((cPlayerComputerPreferance) players[playerHand]).DarkQuestion();
            else {
                if (gdxGame.netServer!=null && NeedSendMessage())
                    return ((cPlayerComputerPreferance) players[playerHand]).DarkQuestion();
                else
                    return CheckMessageDarkQuestion();
            }
        }
    }

    void WaitSayVist() {
        int ddddd = PlayerSayVist();
        if (ddddd != 0) {
            playerNetMove = 0;
            if (NeedSendMessage())
                SendMessage(CreateBet1000Message(ddddd));
            int nextPlayerHand;
            boolean openBet=true;
            boolean halfVistCancelled=false;
            if (ddddd<0) { // pass
                numSecondRoundPass++;
                roundBetSay[playerHand].setText(passStr);
                playersBet[playerHand]=ddddd;
                playersVist[playerHand]=0;
                playerNames[playerHand].setColor(Color.GRAY);

                // The round ends without play when every other player has passed, or when someone
                // passes after a half vist has already been said.
                if (numSecondRoundPass == (NUM_PLAYERS-1) || halfVistInRound) {
                    vistBetRound=false;
                    if (halfVistInRound) {
                        // With a half vist the declarer is credited 10 minus minVist tricks and
                        // every other player minVist/2. For example, minVist 4 gives the declarer
                        // 6 and each other player 2.
                        int rem=allBet[maxBet].minVist/2;
                        numTakes[maxBetPlayer]=10-allBet[maxBet].minVist;
                        for (int i=0;i<NUM_PLAYERS;i++)
                            if (i!=maxBetPlayer)
                                numTakes[i]=rem;
                    } else {
                        // Nobody visted, so the declarer takes all 10 tricks.
                        numTakes[maxBetPlayer]=10;
                    }
                    // Opponents' cards are shown face up, trump-sorted, only when the agreed
                    // noGameShowCards option is on. Seat 0 is never turned.
                    if (gdxGame.settings.preferanseAgreed.noGameShowCards)
                        for (int i=1;i<NUM_PLAYERS;i++)
                            for (int j=0;j<players[i].pack.numCards;j++) {
                                players[i].pack.cards[j].turned=false;
                                players[i].pack.SetSuitTrump(trumpSuit);
                                players[i].pack.bubbleSortQuick();
                            }
                    RoundOver();
                    return;
                }
            }
            else
                if (ddddd==2) { // half vist
                roundBetSay[playerHand].setText(halfVistStr);
                playersVist[playerHand]=2;
                playerNames[playerHand].setColor(Color.OLIVE);
                    halfVistInRound=true;
                    // If the player right after the declarer half-vists when exactly one pass has
                    // been counted, openBet is cleared so nobody else is asked.
                    if (NextPlayer(maxBetPlayer)==playerHand && numSecondRoundPass==1)
                        openBet=false;
                } else { // vist, a previous half vist turns into pass
                roundBetSay[playerHand].setText(vistStr);
                playersVist[playerHand]=1;
                playerNames[playerHand].setColor(Color.OLIVE);
                for (int i=0;i<NUM_PLAYERS;i++) {
                    if (playersVist[i] == 2) {
                        playersVist[i] = 0;
                        playerNames[i].setColor(Color.GRAY);
                        roundBetSay[i].setText(passStr);
                        halfVistCancelled = true;
                        break;
                    }
                }
                }
            if (halfVistCancelled) {
                vistBetRound=false;
                needStartGameRound = true;
                return;
            }

            nextPlayerHand = NextPlayer(playerHand);
            // Another defender still has to answer. If that player passed in the bidding (negative
            // bet), play starts instead.
            if (nextPlayerHand != maxBetPlayer && openBet) {
                if (playersBet[nextPlayerHand]<0) {
                    vistBetRound=false;
                    needStartGameRound =true;
                }
                else
                    SetPlayerHand(nextPlayerHand);
            } else {
                // Contracts of 8 or more tricks and the mizer take no further vist round.
                if (allBet[maxBet].numTakes>=8 || maxBet==mizerBetNum) {
                    vistBetRound=false;
                    needStartGameRound =true;

                } else {
                   // Under the agreed vistPassPolvista rule with one pass so far, a closed half
                   // vist ends the round unplayed. An open pass skips to the player after the next
                   // one and pauses twice as long.
                   if (numSecondRoundPass == 1 && gdxGame.settings.preferanseAgreed.vistPassPolvista){
                       if (!openBet) {
                           vistBetRound=false;
                           if (halfVistInRound){
                               int rem=allBet[maxBet].minVist/2;
                               numTakes[maxBetPlayer]=10-allBet[maxBet].minVist;
                               for (int i=0;i<NUM_PLAYERS;i++)
                                   if (i!=maxBetPlayer)
                                       numTakes[i]=rem;
                           } else {
                               numTakes[maxBetPlayer]=10;
                           }
                           RoundOver();
                           return;
                       } else {
                           if (playersVist[playerHand]==0) {
                               SetPlayerHand(NextPlayer(nextPlayerHand));
                               pauseTime = pauseTimeValue*2f;
                               constPauseTime = constPauseValue*2f;
                               return;
                           }
                       }
                   }

                  // An open half vist gives the player after the next one a chance to answer.
                  // Otherwise play starts.
                  if (halfVistInRound && openBet)
                        SetPlayerHand(NextPlayer(nextPlayerHand));
                    else {
                        vistBetRound=false;
                        needStartGameRound = true;
                    }
                }
            }
            pauseTime = pauseTimeValue;
            constPauseTime = constPauseValue;
        }
    }

    /**
     * Same answer sources as PlayerDarkAnswer, but for the vist bet.
     */
    int PlayerSayVist() {
        if (players == null)
            return 0;
        if (players[playerHand].typePlayer==0) {
            if (testMode || autoMove) {
                autoMove = false;
                return AutoMove();
            }
            return playerNetMove;
        }
        else {
            if (!onlineGame)
                return ((cPlayerComputerPreferance) players[playerHand]).VistBet();
            else {
                if (gdxGame.netServer!=null && NeedSendMessage())
                    return ((cPlayerComputerPreferance) players[playerHand]).VistBet();
                else
                    return CheckMessageVistBet();
            }
        }
    }

    @Override
    int PlayerMove() {
        if (playerHand < 0)
            return 0;
        // 0 means no move yet. A nonzero playerNetMove is returned unchanged.
        if (playerNetMove == 0) {
            if (playerHand == 0) {
                if ((testMode || autoMove) && playersBet[0] != -2) {
                    autoMove = false;
                    return AutoMove();
                }
                // While the human sits out (-2), their hand is played like the others. Any other
                // bet means waiting for the human's own move.
                if (playersBet[0] > -2)
                    return 0;
            }
            if (!waitReconnect && !gameOver && !IsRoundOver()) {
                // a sitting-out hand is played by the human vister
                if (playerHand > 0 && playersBet[playerHand] == -2 && playersVist[0] == 1) {
                    if (!testMode && !autoMove)
                        return 0;
                    autoMove = false;
                    return AutoMove();
                }
                if (!onlineGame) {
                    int move;
                    if (playerHand == 0)
                        move = new cPlayerComputerPreferance(playerPack, this).Attack();
                    else
                        move = players[playerHand].Attack();
                    // Values below 100 are card moves, so the mariage flag is refreshed only for
                    // those.
                    if (move < 100)
                        startMariage = IsMariageStart();
                    return move;
                }
                if (gdxGame.netServer != null) {
                    // The human declares and this hand sits out. A vister on another device sends
                    // the move, otherwise the server computes it.
                    if (playerHand > 0 && playersBet[playerHand] == -2 && maxBetPlayer == 0) {
                        for (int i = 1; i < NUM_PLAYERS; i++) {
                            if (playersVist[i] == 1) {
                                if (!NeedSendMessage(i))
                                    return CheckMessageMove();
                                int move;
                                if (playerHand == 0)
                                    move = new cPlayerComputerPreferance(playerPack, this).Attack();
                                else
                                    move = players[playerHand].Attack();
                                if (move < 100)
                                    startMariage = IsMariageStart();
                                return move;
                            }
                        }
                    }
                    // The human's own sitting-out hand is computed here unless a remote vister
                    // plays it.
                    if (playerHand == 0 && playersBet[0] == -2) {
                        for (int i = 1; i < NUM_PLAYERS; i++) {
                            if (playersVist[i] == 1 && !NeedSendMessage(i))
                                return CheckMessageMove();
                        }
                    }
                    if (NeedSendMessage() || playerHand == 0 && playersBet[0] == -2) {
                        int move;
                        if (playerHand == 0)
                            move = new cPlayerComputerPreferance(playerPack, this).Attack();
                        else
                            move = players[playerHand].Attack();
                        if (move < 100)
                            startMariage = IsMariageStart();
                        return move;
                    }
                }
                return CheckMessageMove();
            }
        }
        return playerNetMove;
    }

    @Override
    void DrawHumanPack() {
        if (playerPack.numCards == 0)
            return;
        DrawTurnedPack(playerPack, playerHand > 0 || playersBet[0] == -2);
    }

    void DrawTurnedPack(cCardPack pack, boolean dimmed) {
        for (int i = 0; i < pack.numCards; i++) {
            cCard c = pack.cards[i];
            // Only suits 0 to 3 are drawn face up. Turned cards and any other suit show the card
            // back.
            if (!c.turned && c.GetSuit() >= 0 && c.GetSuit() < 4) {
                if (!GdxGame.visualCardHint)
                    c.setColor(Color.WHITE);
                else if (dimmed)
                    c.setColor(0.8f, 0.8f, 0.8f, 1f);
                else if (canMove[i] && !processDealCard)
                    c.setColor(Color.WHITE);
                else
                    c.setColor(0.8f, 0.8f, 0.8f, 1f);
                c.draw(GetBatcher());
            } else
                GetBatcher().draw(backDrawable, c.getX(), c.getY(), c.getOriginX(), c.getOriginY(),
                        c.getWidth(), c.getHeight(), 1f, 1f, c.getRotation());
        }
    }

    @Override
    boolean IsPlayerMove() {
        if (playerHand == 0)
            return true;
        // During play the human also moves when they visted and the current hand sits out.
        if (startGameRound)
            return playersVist[0] == 1 && playersBet[playerHand] == -2;
        return false;
    }

    /**
     * Returns false when the card is not in the pack.
     */
    boolean CanMoveCard(cCardPack pack, cCard card) {
        for (int i = pack.numCards - 1; i >= 0; i--) {
            if (pack.cards[i] == card)
                return canMove[i];
        }
        return false;
    }

    @Override
    int GetRealPlayerMove() {
        // a sitting-out hand is moved by the player who said vist
        if (startGameRound && playerHand >= 0 && playersBet[playerHand] == -2) {
            for (int i = 0; i < NUM_PLAYERS; i++)
                if (playersVist[i] == 1)
                    return i;
        }
        return playerHand;
    }

    @Override
    public void OnTouchDown(Vector2 vector) {
        try {
            touchDownPos.set(vector);
            lastDragPos.set(vector);
            if (needDropTableCards)
                return;
            if (stopSendMessages)
                return;
            if (!gameOver && !IsRoundOver()) {
                if (showPrevTable)
                    return;
                if (!startGameRound)
                    return;
                // A human who sits out cannot touch cards.
                if (startGameRound && playerHand == 0 && playersBet[0] == -2)
                    return;
                if (GetRealPlayerMove() == 0 && gdxGame.curGameSettings.dragMove) {
                    cCard c = ClickOnCardIgnoreCanMove(players[playerHand].pack, vector);
                    if (c != null) {
                        if (((cCardPack) players[playerHand].pack).checkedCard != c) {
                            players[playerHand].pack.CheckCard(c);
                            c.MoveToPosition(vector, c.getRotation(), 0.1f);
                        }
                        OnDragCard();
                    } else {
                        players[playerHand].pack.UncheckCard(true, playerHand == 2);
                        players[playerHand].pack.CreateCardsPositions(0);
                        ConstructPlayerPack(false);
                    }
                }
            }
        } catch (Exception e) {
            gdxGame.LogException(e);
        }
    }

    @Override
    public void OnTouchUp(Vector2 vector) {
        try {
            if (needDropTableCards)
                return;
            if (startGameRound && GetRealPlayerMove() == 0) {
                if (!gdxGame.curGameSettings.dragMove)
                    return;
                if (stopSendMessages) {
                    players[playerHand].pack.UncheckCard(true, true);
                    ConstructPlayerPack(false);
                    return;
                }
                waitHumanMove = true;
                cCard checkedCard = ((cCardPack) players[playerHand].pack).checkedCard;
                if (checkedCard != null) {
                    players[playerHand].pack.UncheckCard(true, false);
                    players[playerHand].pack.CreateCardsPositions(0);
                    ConstructPlayerPack(false);
                    // The card is unchecked and the pack relaid out before the drop is handled, so
                    // a drop that is refused leaves the card back in the hand.
                    if (OnDragUp(vector, checkedCard))
                        return;
                    // A drop counts as on the table within two card widths left or right and half
                    // a card height above or below the table pack.
                    if (CanMoveCard(checkedCard) && vector.x >= tablePack.x - CARD_WIDTH * 2f
                            && vector.x <= tablePack.maxX + CARD_WIDTH * 2f
                            && vector.y >= tablePack.y - CARD_HEIGHT / 2f
                            && vector.y <= tablePack.maxY + CARD_HEIGHT / 2f) {
                        players[playerHand].pack.RemoveCard(checkedCard);
                        gdxGame.playSound(gdxGame.assets.moveCardSound);
                        // The drop is animated faster, then the normal 0.4 multiplier is put back
                        // for later cards.
                        tablePack.addAnimationTime = gdxGame.settings.globalAnimationMultipler * 0.1f;
                        AddCardToTable(checkedCard);
                        tablePack.addAnimationTime = gdxGame.settings.globalAnimationMultipler * 0.4f;
                    }
                }
                waitHumanMove = false;
            }
        } catch (Exception e) {
            gdxGame.LogException(e);
        }
    }

    @Override
    public void OnTouchDrag(Vector2 vector) {
        try {
            if (needDropTableCards)
                return;
            if (startGameRound && GetRealPlayerMove() == 0) {
                if (!gdxGame.curGameSettings.dragMove)
                    return;
                waitHumanMove = true;
                if (((cCardPack) players[playerHand].pack).checkedCard != null)
                    ((cCardPack) players[playerHand].pack).checkedCard.MoveToPosition(vector,
                            ((cCardPack) players[playerHand].pack).checkedCard.getRotation(), 0.05f);
                OnDragCard();
                waitHumanMove = false;
            }
        } catch (Exception e) {
            gdxGame.LogException(e);
        }
    }

    /**
     * Credits the declarer the price of the contract they won.
     */
    void GoodGameMaxBetPlayer(){
        GoodGameMaxBetPlayer(maxBetPlayer,allBet[playersBet[maxBetPlayer]].price);
    }

    void GoodGameMaxBetPlayer(int forPl,int bullets){
        // Bullets beyond endGamePulka are not kept. For example, with a limit of 20, a player at
        // 16 adding 4 takes all 4, while one at 18 takes 2 and the remaining 2 are divided.
        if (playerPoints[forPl].GetBullets()<=gdxGame.settings.preferanseAgreed.endGamePulka-bullets)
            playerPoints[forPl].AddBullet(bullets);
        else {
            int rem=gdxGame.settings.preferanseAgreed.endGamePulka-playerPoints[forPl].GetBullets();
            if (rem>0) {
                bullets-=rem;
                playerPoints[forPl].AddBullet(rem);
            }
            int first=playerPoints[forPl].vstPl[0],second=playerPoints[forPl].vstPl[1];
            // The vister (vstPl) with more bullets is passed to DivideBullets first. On a tie, the
            // one with fewer or equal hills goes first.
            if (playerPoints[first].GetBullets()>playerPoints[second].GetBullets())
                DivideBullets(forPl,first,second,bullets);
            else {
                if (playerPoints[first].GetBullets()<playerPoints[second].GetBullets())
                    DivideBullets(forPl,second,first,bullets);
                else {
                    if (playerPoints[first].GetHills()<=playerPoints[second].GetHills())
                        DivideBullets(forPl,first,second,bullets);
                    else
                        DivideBullets(forPl,second,first,bullets);
                }
            }
        }
    }
}
