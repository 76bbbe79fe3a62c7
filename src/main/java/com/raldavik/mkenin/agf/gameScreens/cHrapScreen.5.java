package com.raldavik.mkenin.agf.gameScreens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.raldavik.mkenin.agf.cardPacks.cCard;
import com.raldavik.mkenin.agf.cardPacks.cCardPack;
import com.raldavik.mkenin.agf.cardPacks.cTablePackHrap;
import com.raldavik.mkenin.agf.graph.GlyphObject;
import com.raldavik.mkenin.agf.graph.GraphObject;
import com.raldavik.mkenin.agf.graph.GraphObjectText;
import com.raldavik.mkenin.agf.graph.cBaseBetList;
import com.raldavik.mkenin.agf.graph.cSimpleDialog;

public class cHrapScreen extends cBaseMultiplayerGameScreen {
    GlyphObject bankNumGlyph;
    cCard fantomTrump;
    cBaseBetList firstBetList;
    Group fiveButton;
    Group helpButton;
    cSimpleDialog hiddenDialog;
    int[] needTakes;
    int[] numTakes;
    Group passButton;
    Group playButton;
    public cCardPack[] playersWinPacks;
    /**
     * Per-seat bid: -1 after a pass, and 11 doubles the fine in RoundOver.
     */
    int[] roundTorg;
    cBaseBetList secondBetList;
    cBaseBetList thirdBetList;
    /**
     * Per-seat fine text. A null entry means the seat paid nothing and can receive the bank bonus.
     */
    String[] toBankStr;
    cSimpleDialog typeGameDialog;
    int numDropTableCards = 0;
    int numPlayersInRound = 0;
    int bank = 0;
    int numPass = 0;
    public int numChangeTrump = 0;
    boolean needChangeTrump = false;
    boolean lastRoundDontFindPlayer = false;
    boolean waitDropCards = false;
    public boolean secondPass = false;
    int numHelp = 0;
    public int lastHrapPlayer = -1;
    int lastOneTakeNum = 0;
    public int typePlayerGame = -1;
    boolean fullWin = false;
    int hrap5TakePoints = 0;
    int bankBonus = 0;
    int bonusPlayer = -1;
    int helperWinRound = -1;
    /**
     * Indexed by seat, so NUM_PLAYERS must not exceed 5.
     */
    boolean[] playerQuit = new boolean[5];
    boolean[] playerAFK = new boolean[5];
    public int playerNeedTake;
    int maxChangeTrump;
    Array<GraphObject> roundResultObjects;

    void InitRoundResultPointsOld(boolean check) {
        if (roundResultSprite == null) return;
            roundResultObjects.clear();
            roundResultText = new String[NUM_PLAYERS];
            roundResultPointsGlyph = new GraphObjectText[NUM_PLAYERS];
            for (int i = 0; i < NUM_PLAYERS; i++) {
                currentRoundPointsNum[i] = points[i] - prevPoints[i];
                roundResultText[i] = "" + currentRoundPointsNum[i];
                roundResultPointsGlyph[i] = new GraphObjectText(gdxGame.segoeFontBold, roundResultText[i]);
                roundResultPointsGlyph[i].setScale(0.7f);
                // A zero result uses the text colour, a gain is green and a loss is red.
                if (currentRoundPointsNum[i] == 0)
                    roundResultPointsGlyph[i].setColor(textColor);
                else {
                    if (currentRoundPointsNum[i] > 0)
                        roundResultPointsGlyph[i].setColor(Color.GREEN);
                    else
                        roundResultPointsGlyph[i].setColor(Color.RED);
                }
                roundResultPointsGlyph[i].setPosition(roundResultPointsPos[i].x, roundResultPointsPos[i].y, Align.center);
                // taken / needed tricks above the points of each helping player
                if (!lastRoundDontFindPlayer)
                    if (needTakes[i] > 0 && numHelp > 0)
                    {
                        GraphObjectText txt = new GraphObjectText(gdxGame.segoeFontBold, "" + numTakes[i] + "/" + needTakes[i]);
                        txt.setScale(0.6f);
                        txt.setPosition(roundResultPointsPos[i].x, roundResultPointsPos[i].y + 70, Align.center);
                        txt.setColor(textColor);
                        roundResultObjects.add(txt);
                    }
            }

            // Keeps the continue hint below the result sprite. If its top edge is higher than 20
            // units under the sprite's y, it is re-centred at that height.
            float hintY = roundResultSprite.getY();
            float actionGlyphHeight = continueHintGlyph.getY(Align.top);
            if (actionGlyphHeight > hintY - 20)
                continueHintGlyph.setPosition(tableHintPos.x, hintY - 20, Align.center);

    }

    /**
     * Returns the index of the winning card, or 0 when it is the only card. tablePack must not be
     * empty.
     */
    public int GetTableWinCard() {
        int index = 0;
        cCard win = tablePack.cards[0];
        for (int i = 1; i < tablePack.numCards; i++) {
            if (CardWin(tablePack.cards[i], win)) {
                win = tablePack.cards[i];
                index = i;
            }
        }
        return index;
    }

    /**
     * The trick is decided against the current winning card. Within a suit the lower GetPower
     * value wins, and a trump beats any other suit. Any other off-suit card never wins. At least
     * one card must be on the table.
     */
    public int GetTableWin()
    {
        int winPlayer = tablePack.nPlayerCards[0];
        cCard winCard = tablePack.cards[0];
        for (int i = 1; i < tablePack.numCards; i++)
        {
            int player = tablePack.nPlayerCards[i];
            cCard card = tablePack.cards[i];
            if (card.GetSuit() == winCard.GetSuit())
            {
                if (card.GetPower() < winCard.GetPower())
                {
                    winPlayer = player;
                    winCard = card;
                }
            }
            else
            {
                    if (card.GetSuit() == trumpSuit)
                    {
                        winPlayer = player;
                        winCard = card;
                    }
            }
        }
        return winPlayer;
    }

    void DropTableCards()
    {
        // The finished trick is copied face up into prevTablePack before the table is emptied.
        prevTablePack.numCards = 0;
        for (int i = 0; i < tablePack.numCards; i++)
        {
            cCard card = new cCard(tablePack.cards[i]);
            card.turned = false;
            ((cTablePackHrap) prevTablePack).AddCard(card, tablePack.nPlayerCards[i], true);
        }
        int winPlayer = GetTableWin();
        // A player who quit still collects the cards but gets no trick counted.
        if (!playerQuit[winPlayer])
            numTakes[winPlayer]++;
        // winPlayer - 1 is -1 for seat 0, so GetNextPlayer has to accept it. The dealer case in
        // OnFirstBetRoundMove uses the same pattern.
        this.SetPlayerHand(this.GetNextPlayer(winPlayer - 1));
        // The count is read once up front because cards are taken off the table inside the loop.
        for (int i = 0, len = this.tablePack.numCards; i < len; ++i)
        {
            cCard card = this.tablePack.TakeLastCard(false);
            card.turned = !globalturnedCards;
            gdxGame.playSound(gdxGame.assets.moveCardSound);
            playersWinPacks[winPlayer].AddCard(card);
        }
        numDropTableCards++;
        // Once every trick of the hand is played the round is scored; otherwise play continues.
        if (numDropTableCards == NUM_CARDS_ON_PLAYER)
        {
            RoundOver();
            for (int i = 0; i < NUM_PLAYERS; i++)
                if (playerNames != null) {
                    if (!playerQuit[i])
                        playerNames[i].setText(playersNames[i] + " (" + points[i] + ") ");
                    else
                        playerNames[i].setText("");
                }
        }
        else
            this.ConstructPlayerPack(false);
    }

    void RoundOver()
    {
        bonusPlayer = -1;
        int startBank = bank;
        // price of one trick; the remainder of the bank is handed out as a bonus at the end
        int takePrice = startBank / NUM_CARDS_ON_PLAYER;
        // Example: a bank of 23 with five cards gives a trick price of 4. That pays out 20 here
        // and leaves 3 for the bonus below. From here bank drops as each trick is paid.
        int paidOut = NUM_CARDS_ON_PLAYER * takePrice;
        bank = paidOut;
        lastOneTakeNum = takePrice;
        fullWin = false;
        hrap5TakePoints = 0;
        // With five cards, the first seat in order other than the hrap player that holds three or
        // more tricks wins as helper.
        if (NUM_CARDS_ON_PLAYER == 5)
        {
            for (int i = 0; i < NUM_PLAYERS; i++)
            {
                if (i != lastHrapPlayer && numTakes[i] >= 3)
                {
                    helperWinRound = i;
                    break;
                }
            }
        }
        if (helperWinRound >= 0)
        {
            // After a trump change the helper gets only half the bank, and the other half is split
            // into two trick prices. Example: startBank 23 gives 11 to the helper, a price of 5
            // and a bank of 10, leaving 1 for the bonus.
            if (numChangeTrump > 0)
            {
                int half = startBank / 2;
                points[helperWinRound] += half;
                bank = half;
                paidOut = half * 2;
                hrap5TakePoints = half;
                takePrice = half / 2;
                bank = takePrice * 2;
                lastOneTakeNum = takePrice;
            }
            else
            {
                points[helperWinRound] += startBank;
                bank = 0;
                lastOneTakeNum = startBank;
                fullWin = true;
                paidOut = startBank;
            }
            for (int i = 0; i < NUM_PLAYERS; i++)
            {
                if (i != helperWinRound)
                {
                    if (!fullWin)
                    {
                        points[i] += numTakes[i] * takePrice;
                        bank -= numTakes[i] * takePrice;
                    }
                    if (numTakes[i] < needTakes[i])
                    {
                        int fine;
                        // A bid of 11 doubles the fine. Every fine is capped at the player's
                        // current points, so a fine never takes a positive balance below zero.
                        if (roundTorg[i] == 11)
                            fine = Math.min(points[i], startBank * 2);
                        else
                            fine = Math.min(points[i], startBank);
                        points[i] -= fine;
                        bank += fine;
                        // A non-null entry marks the seat as fined this round, which keeps it out
                        // of the bonus below.
                        toBankStr[i] = "" + fine;
                    }
                }
                else
                if (!fullWin)
                {
                    // The half bank covers the helper's first three tricks, so only tricks beyond
                    // three earn the trick price.
                    points[i] += (numTakes[i] - 3) * takePrice;
                    bank -= (numTakes[i] - 3) * takePrice;
                }
            }
        }
        else
        if (NUM_CARDS_ON_PLAYER != 4 && numChangeTrump <= 0 && numTakes[lastHrapPlayer] >= playerNeedTake)
        {
            // With no trump change, a hrap player who made the needed tricks takes the whole bank.
            // This branch never applies with four cards. lastHrapPlayer must be a valid seat
            // whenever the first two conditions above hold, since numTakes is read with it.
            points[lastHrapPlayer] += startBank;
            bank = 0;
            for (int i = 0; i < NUM_PLAYERS; i++)
            {
                if (i != lastHrapPlayer && numTakes[i] < needTakes[i])
                {
                    // Here the fine scales with the tricks owed: a player needing 2 with a bank of
                    // 10 pays up to 20.
                    int fine = Math.min(points[i], needTakes[i] * startBank);
                    points[i] -= fine;
                    bank += fine;
                    toBankStr[i] = "" + fine;
                }
            }
            lastOneTakeNum = startBank;
            fullWin = true;
            paidOut = startBank;
        }
        else
        if (NUM_CARDS_ON_PLAYER != 5 || numTakes[lastHrapPlayer] < playerNeedTake)
        {
            for (int i = 0; i < NUM_PLAYERS; i++)
            {
                // If anyone who bid took every trick, bank is reset to the full start so that the
                // payout below empties it.
                if (roundTorg[i] >= 0 && numTakes[i] == NUM_CARDS_ON_PLAYER)
                {
                    bank = startBank;
                    break;
                }
            }
            for (int i = 0; i < NUM_PLAYERS; i++)
            {
                if (roundTorg[i] >= 0)
                {
                    if (numTakes[i] == NUM_CARDS_ON_PLAYER)
                    {
                        points[i] += startBank;
                        bank -= startBank;
                        lastOneTakeNum = startBank;
                        paidOut = startBank;
                    }
                    else
                    {
                        points[i] += numTakes[i] * takePrice;
                        bank -= numTakes[i] * takePrice;
                    }
                    if (numTakes[i] < needTakes[i])
                    {
                        int fine;
                        if (roundTorg[i] == 11)
                            fine = Math.min(points[i], startBank * 2);
                        else
                            fine = Math.min(points[i], startBank);
                        points[i] -= fine;
                        bank += fine;
                        toBankStr[i] = "" + fine;
                    }
                }
            }
        }
        else
        {
            // Five cards, and the hrap player made the needed tricks after a trump change. Half
            // the bank goes to that player, and the rest is paid out as two trick prices.
            int half = startBank / 2;
            points[lastHrapPlayer] += half;
            bank = half;
            paidOut = half * 2;
            hrap5TakePoints = half;
            int price = half / 2;
            bank = price * 2;
            lastOneTakeNum = price;
            // numTakes is reduced in place so that only tricks beyond three are paid. Anything
            // reading numTakes afterwards sees the reduced count.
            numTakes[lastHrapPlayer] -= 3;
            for (int i = 0; i < NUM_PLAYERS; i++)
            {
                points[i] += numTakes[i] * price;
                int takes = numTakes[i];
                bank = bank - price * takes;
                if (takes < needTakes[i] && i != lastHrapPlayer)
                {
                    int fine;
                    if (roundTorg[i] == 11)
                        fine = Math.min(points[i], startBank * 2);
                    else
                        fine = Math.min(points[i], startBank);
                    points[i] -= fine;
                    bank += fine;
                    toBankStr[i] = "" + fine;
                }
            }
        }
        UpdatePlayersNames();
        // The bank text is set before the bonus step, which changes only points and not bank.
        bankNumGlyph.setText(String.valueOf(bank));
        // This is zero whenever the whole bank was paid out. Otherwise it is the remainder left by
        // rounding the trick price.
        bankBonus = startBank - paidOut;
        if (bankBonus > 0)
        {
            // the bonus goes to the first player from the last hrap player on who paid nothing to the bank
            int player = lastHrapPlayer;
            if (player >= 0)
            {
                // Walks at most once round the table, wrapping from the last seat to 0. If every
                // seat was fined, bonusPlayer stays -1 and the remainder is not added to the bank.
                for (int i = 0; i < NUM_PLAYERS; i++)
                {
                    if (toBankStr[player] == null)
                    {
                        points[player] += bankBonus;
                        bonusPlayer = player;
                        break;
                    }
                    if (player < NUM_PLAYERS - 1)
                        player++;
                    else
                        player = 0;
                }
            }
        }
        // Runs after the bonus so that the round deltas include it.
        InitPointsList();
        SetRoundOver();
        CheckMaxWinLost();
    }

    void InitPointsList()
    {
        for (int i = 0; i < NUM_PLAYERS; i++)
        {
            currentRoundPointsNum[i] = points[i] - prevPoints[i];
            currentRoundPointsStr[i] = "" + currentRoundPointsNum[i];
        }
    }

    @Override
    void RunTimeUpdate(float delta)
    {
        freePack.update(delta);
    }

    @Override
    void RenderHint()
    {
        // When every player still in the round has a card on the table, the speed hint takes
        // precedence over the other hints.
        if (tablePack.numCards == numPlayersInRound)
        {
            RenderTableHint(speedHintGlyph);
        }
        else
        {
            if ((firstBetRound || secondBetRound) && playerHand != 0)
            {
                RenderTableHint(waitBetHintGlyph);
            }
            else
            if (IsRoundOver() && !gameOver)
            {
                RenderTableHint(continueHintGlyph);
            }
        }
        if (typePlayerGame == 14 && fantomTrump != null)
        {
            fantomTrump.draw(GetBatcher(), 0.2f);
        }
    }

    @Override
    boolean playerNeedCards(int numPlayer)
    {
        // Only seats with a bid of 0 that are not AFK are dealt cards. A pass (-1) or any other
        // bid gets none.
        return (roundTorg[numPlayer] == 0 && !playerAFK[numPlayer]);
    }

    void CreateFirstBetRoundList()
    {
        firstBetList = new cBaseBetList(this, trumpStr, 1.2f);
        passButton = firstBetList.AddLeftButton(passStr, 0.9f, 1f, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                gdxGame.playSound(gdxGame.assets.actionSound);
                // -1 is a pass and 1 is play. true marks the first bet round.
                playerNetMove = -1;
                BetRoundMove(true);
            }
        });
        playButton = firstBetList.AddRightButton(playStr, 0.9f, 1f, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                gdxGame.playSound(gdxGame.assets.actionSound);
                playerNetMove = 1;
                BetRoundMove(true);
            }
        });
        stage.addActor(firstBetList);
    }

    void CreateSecondBetRoundList()
    {
        secondBetList = new cBaseBetList(this, trumpStr, 1.2f);
        if (NUM_CARDS_ON_PLAYER == 4)
            secondBetList.AddLeftButton(passStr, 0.9f, 1f, new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    gdxGame.playSound(gdxGame.assets.actionSound);
                    playerNetMove = -1;
                    BetRoundMove(false);
                }
            });
        else
        {
            // Labels are indexed by GetLang(), which must return 0, 1 or 2.
            String[] sixStr = {"Шесть", "Шість", "Six"};
            // For any deal other than four cards the left button reads Six, but it still sends the
            // pass move -1.
            secondBetList.AddLeftButton(sixStr[GetLang()], 0.9f, 1f, new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    gdxGame.playSound(gdxGame.assets.actionSound);
                    playerNetMove = -1;
                    BetRoundMove(false);
                }
            });
        }
        String[] helpStr = {"Помог", "Помог", "Help"};
        helpButton = secondBetList.AddRightButton(helpStr[GetLang()], 0.9f, 1f, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                gdxGame.playSound(gdxGame.assets.actionSound);
                playerNetMove = 1;
                BetRoundMove(false);
            }
        });
        stage.addActor(secondBetList);
    }

    void CreateThirdBetRoundList()
    {
        thirdBetList = new cBaseBetList(this, trumpStr, 1.2f);
        thirdBetList.AddLeftButton(passStr, 0.9f, 1f, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                gdxGame.playSound(gdxGame.assets.actionSound);
                playerNetMove = -1;
                BetRoundMove(false);
            }
        });
        String[] moreStr = {"Пять", "Пять", "Five"};
        fiveButton = thirdBetList.AddRightButton(moreStr[GetLang()], 0.9f, 1f, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                gdxGame.playSound(gdxGame.assets.actionSound);
                playerNetMove = 1;
                BetRoundMove(false);
            }
        });
        stage.addActor(thirdBetList);
    }

    @Override
    void RenderFirstBetList(float delta)
    {
        // Button states are set only when the list is shown, and are not refreshed while it stays
        // open.
        if (!waitDropCards)
        if (!firstBetList.isVisible())
        {
            if (IsCanPlay(0))
            {
                // Pass is disabled only when all of these hold: five cards, obligatory five-card
                // play on, seat 0 dealing, and at least one trump change done.
                if ((NUM_CARDS_ON_PLAYER != 5 || !gdxGame.settings.hrapAgreed.objaz5Cards || playerDeal != 0 || numChangeTrump <= 0)) {
                    passButton.setColor(Color.WHITE);
                    passButton.setTouchable(Touchable.enabled);
                }
                else
                {
                    // the dealer may not pass when five cards are obligatory
                    passButton.setColor(1f, 1f, 1f, 0.5f);
                    passButton.setTouchable(Touchable.disabled);
                }
                playButton.setColor(Color.WHITE);
                playButton.setTouchable(Touchable.enabled);
            } else
            {
                // When seat 0 cannot play, pass is the only choice.
                passButton.setColor(Color.WHITE);
                passButton.setTouchable(Touchable.enabled);
                playButton.setColor(1.0f, 1.0f, 1.0f, 0.5f);
                playButton.setTouchable(Touchable.disabled);
            }
            firstBetList.show();
        }
    }

    void RenderWaitTypeGame() {
        if (!typeGameDialog.isVisible())
            typeGameDialog.show();
    }

    void RenderWaitHidden()
    {
        if (this.hiddenDialog != null)
            if (IsCanPlay(0))
                if (!hiddenDialog.isVisible())
                    hiddenDialog.show();
    }

    @Override
    void RenderSecondBetList(float delta)
    {
        // secondPass switches from the Help list to the Five list. Both enable their right button
        // only when IsCanHelp(0) holds.
        if (secondPass)
        {
            if (!thirdBetList.isVisible() && !waitDropCards)
            {
                if (IsCanHelp(0))
                {
                    fiveButton.setColor(Color.WHITE);
                    fiveButton.setTouchable(Touchable.enabled);
                }
                else
                {
                    fiveButton.setColor(1f, 1f, 1f, 0.5f);
                    fiveButton.setTouchable(Touchable.disabled);
                }
                thirdBetList.show();
            }

        }
        else
        {
            if (!secondBetList.isVisible() && !waitDropCards)
            {
                if (IsCanHelp(0))
                {
                    helpButton.setColor(Color.WHITE);
                    helpButton.setTouchable(Touchable.enabled);
                }
                else
                {
                    helpButton.setColor(1f, 1f, 1f, 0.5f);
                    helpButton.setTouchable(Touchable.disabled);
                }
                secondBetList.show();
            }
        }
    }

    @Override
    void OnFirstBetRoundMove(int move) {
        if (move < 0) {
            roundTorg[playerHand] = -1;
            numPass++;
            // Everyone in the round passed, so a trump change is counted and the first bet round
            // ends.
            if (numPass >= numPlayersInRound) {
                numChangeTrump++;
                firstBetRound = false;
                // Below the limit, a new trump follows after a doubled pause.
                if (numChangeTrump < maxChangeTrump) {
                    needChangeTrump = true;
                    pauseTime = pauseTimeValue * 2;
                    constPauseTime = pauseTime;
                }
                else
                if (NUM_CARDS_ON_PLAYER == 5 && gdxGame.settings.hrapAgreed.objaz5Cards && points[playerDeal] > 0 && !playerQuit[playerDeal])
                {
                    // everybody passed: the dealer has to play with five cards
                    numChangeTrump = 1;
                    // numChangeTrump was forced to 1, so RoundOver treats this as a round after a
                    // trump change. A hrap player who makes the needed tricks then gets half the
                    // bank, not all of it.
                    SetPlayerHand(GetNextPlayer(playerDeal - 1));
                    OnEndTorgFirstBet();
                }
                else
                {
                    DontFindPlayer();
                }
            }
            else {
                SetPlayerHand(GetNextPlayer(playerHand));
            }
        }
        else {
            OnEndTorgFirstBet();
        }
        pauseTime = pauseTimeValue;
    }
}
