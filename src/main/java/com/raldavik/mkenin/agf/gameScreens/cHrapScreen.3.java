package com.raldavik.mkenin.agf.gameScreens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.raldavik.mkenin.agf.agreeds.HrapAgreed;
import com.raldavik.mkenin.agf.cardPacks.cCard;
import com.raldavik.mkenin.agf.cardPacks.cCardPack;
import com.raldavik.mkenin.agf.cardPacks.cPlayerCardPack;
import com.raldavik.mkenin.agf.graph.GlyphObject;
import com.raldavik.mkenin.agf.graph.TextActor;
import com.raldavik.mkenin.agf.graph.cBaseBetList;
import com.raldavik.mkenin.agf.graph.cSimpleDialog;
import com.raldavik.mkenin.agf.players.cPlayerComputerHrap;
import com.raldavik.mkenin.agf.settings.cSettings;
import com.raldavik.mkenin.agf.statistic.cStatistic;
import com.raldavik.mkenin.agf.statistic.cStatisticHrap;
import com.raldavik.mkenin.netmsg.cSocketMessage;

/**
 * Game screen for Hrap. The local player is always seat 0; the other seats are numbered relative
 * to it.
 */
public class cHrapScreen extends cBaseMultiplayerGameScreen
{
    int numPlayersInRound = 0;
    int numPass = 0;
    boolean needChangeTrump = false;
    boolean waitDropCards = false;
    boolean waitTypeOfGame = false;
    boolean needSetSecondBet = false;
    boolean needSetFirstBet = false;

    cBaseBetList firstBetList;
    cBaseBetList secondBetList;
    cBaseBetList thirdBetList;
    TextureRegion buttonTR;
    GlyphObject returnButtonGlyph;
    GlyphObject addBankButtonGlyph;
    Sprite returnButtonSprite;
    boolean dontStartMove = true;
    public boolean hiddenRound = false;
    GlyphObject bankGlyph;
    GlyphObject bankNumGlyph;
    Sprite bankSprite;
    int numRounds = 0;
    int roundFinishBank = 0;

    TextureRegion [] suitsTR;

    GlyphObject [] roundBetSayPass;
    GlyphObject [] roundBetSayPlay;
    GlyphObject [] roundBetSayHelp;
    GlyphObject [] roundBetSayFive;
    int [] roundTorg;

    public cCardPack [] playersWinPacks;

    cSimpleDialog typeGameDialog;
    cSimpleDialog hiddenDialog;

    boolean dontClick = false;

    /**
     * Sized for the most seats the name layout handles (five), so it holds for any NUM_PLAYERS
     * from 2 to 5.
     */
    boolean [] playerQuit = new boolean[5];

    boolean [] playerAFK = new boolean[5];
    boolean [] playerNeedConnetBet = new boolean[5];

    float timeToRenderRoundTorg = 0;

    String [] returnStr;

    int baseBet;
    int numTurns;
    int maxWin;
    int maxLost;


    @Override
    public void LoadResources()
    {
        super.LoadResources();
        // Only the top-left 1024x682 area of the background texture is used.
        Texture t = LoadTexture("backgrounds/games/" + gdxGame.settings.backgrounds[gdxGame.settings.getGameBackground(cSettings.GAME_TYPE.HRAP)].fileName);
        backGroundTR = new TextureRegion(t, 0, 0, 1024, 682);

        bankSprite = CreateSprite("universal/dialogFadeBack.png");
        SetSpriteBounds(bankSprite, GetScreenHalfWidth() / 2.3f, GetScreenHalfHeight(), GetScreenHeight() / 4f, GetScreenHeight() / 16f);
        bankSprite.setAlpha(0.9f);

        // Every localized string array has three entries, so GetLang() must return 0, 1 or 2.
        String bank = (new String[]{"\u0411\u0430\u043d\u043a", "\u0411\u0430\u043d\u043a", "Bank"})[GetLang()];
        bankGlyph = new GlyphObject(gdxGame.segoeFontBold, bank);
        bankGlyph.setColor(Color.WHITE);
        bankGlyph.setScale(0.6f);
        bankGlyph.setPosition(bankSprite.getX(), bankSprite.getY() + bankSprite.getHeight() + 5, 12);

        bankNumGlyph = new GlyphObject(gdxGame.segoeFontBold, "0");
        bankNumGlyph.setColor(Color.GOLDENROD);
        bankNumGlyph.setScale(0.75f);
        bankNumGlyph.setPosition(bankSprite.getX() + 10, bankSprite.getY() + bankSprite.getHeight() / 2, 8);

        Texture suitsT = LoadTexture("universal/suits.png");
        // The suit sheet is one row of four 128x128 icons; suit i starts at x = i * 128.
        suitsTR = new TextureRegion [4];
        for (int i = 0; i < 4; i++)
            suitsTR[i] = new TextureRegion(suitsT, i * 128, 0, 128, 128);

        roundBetSayPass = new GlyphObject[NUM_PLAYERS];
        roundBetSayPlay = new GlyphObject[NUM_PLAYERS];
        roundBetSayHelp = new GlyphObject[NUM_PLAYERS];
        roundBetSayFive = new GlyphObject[NUM_PLAYERS];

        for (int i = 0; i < NUM_PLAYERS; i++)
        {
            roundBetSayPass[i] = new GlyphObject(gdxGame.segoeFontBold, passStr);
            roundBetSayPass[i].setScale(0.6f);
            roundBetSayPass[i].setPosition(playerCenterPoint[i].x, playerCenterPoint[i].y, 1);
            roundBetSayPass[i].setColor(Color.BLACK);

            roundBetSayPlay[i] = new GlyphObject(gdxGame.segoeFontBold, playStr);
            roundBetSayPlay[i].setScale(0.55f);
            roundBetSayPlay[i].setPosition(playerCenterPoint[i].x, playerCenterPoint[i].y, 1);
            roundBetSayPlay[i].setColor(Color.BLACK);

            roundBetSayHelp[i] = new GlyphObject(gdxGame.segoeFontBold,
                    (new String[]{"\u041f\u043e\u043c\u043e\u0433", "\u041f\u043e\u043c\u043e\u0433", "Help"})[GetLang()]);
            roundBetSayHelp[i].setScale(0.6f);
            roundBetSayHelp[i].setPosition(playerCenterPoint[i].x, playerCenterPoint[i].y, 1);
            roundBetSayHelp[i].setColor(Color.BLACK);

            roundBetSayFive[i] = new GlyphObject(gdxGame.segoeFontBold,
                    (new String[]{"\u041f\u044f\u0442\u044c", "\u041f\u044f\u0442\u044c", "Five"})[GetLang()]);
            roundBetSayFive[i].setScale(0.7f);
            roundBetSayFive[i].setPosition(playerCenterPoint[i].x, playerCenterPoint[i].y, 1);
            roundBetSayFive[i].setColor(Color.BLACK);
        }

        buttonTR = new TextureRegion(LoadTexture("universal/holdemButton.png"), 0, 0, 465, 256);

        returnButtonSprite = CreateSprite(buttonTR);
        returnButtonSprite.setSize(betAFKButSize.x, betAFKButSize.y);

        returnButtonSprite.setCenter(betAFKButPos.x, betAFKButPos.y);
        // returnStr must be set before LoadResources runs, or this index fails.
        returnButtonGlyph = new GlyphObject(gdxGame.segoeFontBold, returnStr[GetLang()]);
        returnButtonGlyph.setScale(0.7f);
        returnButtonGlyph.setPosition(betAFKButPos.x, betAFKButPos.y, 1);

        // Starts empty and shows only its sprite until its text is set.
        addBankButtonGlyph = new GlyphObject(gdxGame.segoeFontBold, "");
        addBankButtonGlyph.setScale(0.6f);
        addBankButtonGlyph.setPosition(betAFKButPos.x, betAFKButPos.y, 1);


        CreateFirstBetRoundList();
        CreateSecondBetRoundList();
        CreateThirdBetRoundList();

        InitDropListButtonsGlyph();
    }

    @Override
    void RenderPacks()
    {
        super.RenderPacks();
        RenderMainPackAddition();
    }

    @Override
    void RenderGame(float delta)
    {
        if(SurrenderPlayer >= 0){
            if(firstSurrender){
                firstSurrender = false;
            }

            GetBatcher().draw(gdxGame.assets.sdausTextTextureRegion, playerCenterPoint[SurrenderPlayer].x - 110, playerCenterPoint[SurrenderPlayer].y - 50, 220, 100);
        }

        // The bidding text stays up until the first card move clears dontStartMove. After that it
        // stays only while timeToRenderRoundTorg counts down.
        if (!IsRoundOver() && !gameOver && dontStartMove)
            RenderRoundTorg();
        else
        {
            if (timeToRenderRoundTorg > 0)
            {
                timeToRenderRoundTorg -= delta;
                RenderRoundTorg();
            }
        }

        for (int i = 0; i < NUM_PLAYERS; i++)
            DrawPack(playersWinPacks[i], false);


        if (waitDropCards && playerHand == 0 && !IsRoundOver())
            RenderPlayerDropCards();

        if (waitTypeOfGame && playerHand == 0 && !IsRoundOver())
            RenderWaitTypeGame();

        if (hiddenRound && playerHand == 0 && !IsRoundOver())
            RenderWaitHidden();

        DrawPack(freePack, false);

        // The return button is offered only when the AFK local player still has at least the base
        // bet.
        if (playerAFK[0] && points[0] >= baseBet)
        {
            returnButtonSprite.draw(GetBatcher());
            returnButtonGlyph.draw(GetBatcher());
        }

        if (IsRoundOver() && playerNeedConnetBet[0] && roundFinishBank > 0)
        {
            returnButtonSprite.draw(GetBatcher());
            addBankButtonGlyph.draw(GetBatcher());
            // Set while the add-to-bank button is on screen at round end.
            dontClick = true;
        }
    }

    @Override
    void InitPlayersNamesColors() {
        for (TextActor textActor : playerNames) {
        }
    }

    @Override
    void InitPlayerNames()
    {
        // Old actors are removed from the stage first; otherwise each re-init would leave
        // duplicate names drawn.
        if (playerNames != null)
        {
            for (TextActor textActor : playerNames)
            {
                if (textActor != null)
                    textActor.remove();
            }
        }

        playerNames = new TextActor[NUM_PLAYERS];
        TextActor textActor = new TextActor(gdxGame.segoeFontBold, playersNames[0]);
        textActor.setScale(0.6f);
        textActor.setPosition(iconPos[0].x + 50, iconPos[0].y, 8);
        stageDown.addActor(textActor);
        playerNames[0] = textActor;

        // Side seats are rotated 90 or 270 degrees to run along the screen edge. With any other
        // count only seat 0 gets a name.
        if (NUM_PLAYERS == 2)
        {

            textActor = new TextActor(gdxGame.segoeFontBold, playersNames[1]);
            textActor.setScale(0.6f);
            textActor.setPosition(iconPos[1].x + 50, iconPos[1].y, 8);
            stageDown.addActor(textActor);
            playerNames[1] = textActor;
        }
        else if (NUM_PLAYERS == 3)
        {
            textActor = new TextActor(gdxGame.segoeFontBold, playersNames[1]);
            textActor.setScale(0.6f);
            textActor.setPosition(iconPos[1].x + 50, iconPos[1].y, 8);
            stageDown.addActor(textActor);
            playerNames[1] = textActor;

            textActor = new TextActor(gdxGame.segoeFontBold, playersNames[2]);
            textActor.setScale(0.6f);
            textActor.setRotation(270);
            textActor.setPosition(iconPos[2].x, iconPos[2].y - 50, 8);
            stageDown.addActor(textActor);
            playerNames[2] = textActor;
        }
        else if (NUM_PLAYERS == 4)
        {
            textActor = new TextActor(gdxGame.segoeFontBold, playersNames[1]);
            textActor.setScale(0.6f);
            textActor.setRotation(90);
            textActor.setPosition(iconPos[1].x, iconPos[1].y - 50, 16);
            stageDown.addActor(textActor);
            playerNames[1] = textActor;

            textActor = new TextActor(gdxGame.segoeFontBold, playersNames[2]);
            textActor.setScale(0.6f);
            textActor.setPosition(iconPos[2].x + 50, iconPos[2].y, 8);
            stageDown.addActor(textActor);
            playerNames[2] = textActor;

            textActor = new TextActor(gdxGame.segoeFontBold, playersNames[3]);
            textActor.setScale(0.6f);
            textActor.setRotation(270);
            textActor.setPosition(iconPos[3].x, iconPos[3].y - 50, 8);
            stageDown.addActor(textActor);
            playerNames[3] = textActor;
        }
        else if (NUM_PLAYERS == 5)
        {
            textActor = new TextActor(gdxGame.segoeFontBold, playersNames[1]);
            textActor.setScale(0.6f);
            textActor.setRotation(90);
            textActor.setPosition(iconPos[1].x, iconPos[1].y - 50, 16);
            stageDown.addActor(textActor);
            playerNames[1] = textActor;

            textActor = new TextActor(gdxGame.segoeFontBold, playersNames[2]);
            textActor.setScale(0.6f);
            textActor.setPosition(iconPos[2].x + 50, iconPos[2].y, 8);
            stageDown.addActor(textActor);
            playerNames[2] = textActor;

            textActor = new TextActor(gdxGame.segoeFontBold, playersNames[3]);
            textActor.setScale(0.6f);
            textActor.setPosition(iconPos[3].x + 50, iconPos[3].y, 8);
            stageDown.addActor(textActor);
            playerNames[3] = textActor;

            textActor = new TextActor(gdxGame.segoeFontBold, playersNames[4]);
            textActor.setScale(0.6f);
            textActor.setRotation(270);
            textActor.setPosition(iconPos[4].x, iconPos[4].y - 50, 8);
            stageDown.addActor(textActor);
            playerNames[4] = textActor;
        }
    }

    @Override
    int FindFirstHand()
    {
        // The player after the dealer leads.
        return GetNextPlayer(playerDeal);
    }


    @Override
    public boolean CheckPlayerCard(cCard card)
    {
        // The local player is seat 0.
        return CheckPlayerCard(playerPack, card, 0);
    }

    @Override
    void OnEndDealCards()
    {
        super.OnEndDealCards();
        for (int i = 0; i < NUM_PLAYERS; i++)
        {
            // Point totals are shown next to names only from the second round on. Seats that quit
            // get an empty label.
            if (playerNames != null && numRounds > 1)
            {
                if (playerQuit[i])
                    playerNames[i].setText("");
                else
                    playerNames[i].setText(playersNames[i] + " (" + points[i] + ") ");
            }
        }

        InitMainPackText();
        if (mainPack.numCards > 0)
        {
            mainPack.rotateFirstCard = true;
            mainPack.turnFirstCard = true;
            mainPack.ChangeCard(mainPack.cards[0]);
        }

        pauseTime = pauseTimeValue;
        startGameRound = false;
        numPass = 0;

        // With the hidden-game rule, the round opens with the hidden question instead of the first
        // bet round.
        if (gdxGame.settings.hrapAgreed.hiddenGame)
            hiddenRound = true;
        else
            firstBetRound = true;
    }

    /**
     * Follow-suit rule. Any card may lead an empty table. Otherwise the first table card sets the
     * suit. A player holding that suit must play it. A player without it must play a trump if
     * holding one. Only when neither is held is any card allowed.
     */
    public boolean CheckPlayerCard(cCardPack pack, cCard card, int playerNum)
    {
        if (tablePack.numCards == 0)
            return true;

        cCard cardDeck = tablePack.cards[0];
        if (cardDeck.GetSuit() == card.GetSuit())
        {
            return true;
        }

        for (int i = 0; i < pack.numCards; i++)
        {
            if (pack.cards[i].GetSuit() == cardDeck.GetSuit())
                return false;
        }

        if (card.GetSuit() == trumpSuit)
        {
            return true;
        }

        for (int i = 0; i < pack.numCards; i++)
        {
            if (pack.cards[i].GetSuit() == trumpSuit)
                return false;
        }

        return true;
    }

    @Override
    void DrawTable()
    {
        bankSprite.draw(GetBatcher());
        bankGlyph.draw(GetBatcher());
        bankNumGlyph.draw(GetBatcher());

        DrawPack(tablePack.cards, tablePack.numCards, true);
    }


    @Override
    void OnGameMove(int player)
    {
        dontStartMove = false;
        NextPlayerMoveCard();
    }


    void NextPlayerMoveCard()
    {
        // The trick is complete once every player still in the round has put one card down.
        if (tablePack.numCards < numPlayersInRound)
        {
            SetPlayerHand(GetNextPlayer(playerHand));
            ConstructPlayerPack(false);
        }
        else
        {
            needDropTableCards = true;
            // The finished trick stays on the table for four normal pauses.
            pauseTime = pauseTimeValue * 4;
            if (gdxGame.curGameSettings.dropTap)
            {
                // offline the cards wait for a tap to be dropped
                if (!onlineGame)
                    pauseTime *= 1E06F;
                else
                    pauseTime *= 4;
            }
        }
    }

@Override
    int AutoMove()
    {
        // A new computer helper is built over the current hand on each call. The phase checks run
        // in the same order as the phase flags, and any open list or dialog is hidden first so it
        // does not stay on screen after the automatic answer.
        cPlayerComputerHrap playerComputer = new cPlayerComputerHrap(playerPack, this);
        if (firstBetRound)
        {
            firstBetList.hide();
            return playerComputer.FirstBet();
        }
        else if (secondBetRound)
        {
            thirdBetList.hide();
            secondBetList.hide();
            return playerComputer.SecondBet();
        }
        else if (waitDropCards)
        {
            return  playerComputer.DropCards();
        }
        else if (waitTypeOfGame)
        {
            typeGameDialog.hide();
            return playerComputer.CheckType();
        }
        else if (hiddenRound)
        {
            hiddenDialog.hide();
            return  playerComputer.HiddenAnswer();
        }
        else
        {
            return playerComputer.Attack();
        }
    }



@Override
    void OnTouchDownPlayerMove(Vector2 touchPoint)
    {
            // Cards are only played after the round has started and no game-type choice is
            // pending. Drag mode is not handled here.
            if (waitDropCards)
            {
                playerNetMove = OnTouchUpDropCards(touchPoint);
            }
            else if (!waitTypeOfGame && startGameRound)
            {
                if (!gdxGame.curGameSettings.dragMove)
                {
                    cCard card = ClickOnCardIgnoreCanMove(playerPack, touchPoint);

                    if (card != null)
                    {
                        // Single-tap mode plays a legal card at once. Otherwise the first tap
                        // selects a card and a second tap on the same card plays it. An illegal
                        // card is deselected, and a tap off the cards clears the selection.
                        if(gdxGame.curGameSettings.singleTapMove){
                            if (CanMoveCard(card))
                            {
                                ((cPlayerCardPack) playerPack).checkedCard = null;
                                playerPack.RemoveCard(card);
                                gdxGame.playSound(gdxGame.assets.moveCardSound);
                                AddCardToTable(card);
                            }
                        }
                        else{
                            if (card == ((cPlayerCardPack) playerPack).checkedCard)
                            {
                                if (CanMoveCard(card))
                                {
                                    ((cPlayerCardPack) playerPack).checkedCard = null;
                                    playerPack.RemoveCard(card);
                                    gdxGame.playSound(gdxGame.assets.moveCardSound);
                                    AddCardToTable(card);
                                }
                                else
                                {
                                    playerPack.UncheckCard();
                                    playerPack.CreateCardsPositions();
                                }
                            }
                            else
                            {
                                playerPack.CheckCard(card, true);
                            }
                        }

                    }
                    else
                    {
                        playerPack.UncheckCard();
                        playerPack.CreateCardsPositions();
                    }
                }
            }
    }



    @Override
    boolean TimerWaitMove(float delta)
    {
        // Only one pending action runs per call, in this priority order. Returning true tells the
        // caller an action was consumed.
        if (needDropTableCards)
        {
            DropTableCards();

            needDropTableCards = false;

            return true;
        }
        else if (needChangeTrump)
        {
            needChangeTrump = false;

            ChangeTrump();

            return true;
        }
        else if (needSetSecondBet)
        {
            needSetSecondBet = false;

            // Any seat still at -1 is reset to 0 before the next bet round starts.
            for (int i = 0; i < NUM_PLAYERS; i++)
                if (roundTorg[i] == -1)
                    roundTorg[i] = 0;
            secondBetRound = true;

            return true;
        }
        else if (needSetFirstBet)
        {
            needSetFirstBet = false;
            for (int i = 0; i < NUM_PLAYERS; i++)
                if (roundTorg[i] == -1)
                    roundTorg[i] = 0;
            firstBetRound = true;
            return true;
        }
        return false;
    }


    @Override
    void OnExit() {
        CheckMaxWinLost();
        WriteStatistic();
    }

    void CheckMaxWinLost()
    {
        // Adds this session's change to the running totals. For example, prevPoints[0] = 100 and
        // points[0] = 70 add 30 to maxLost. With no points recorded nothing is added.
        if (points != null && prevPoints != null)
        {
            int diff = points[0] - prevPoints[0];
            if (diff > 0)
                maxWin += diff;
            else if (diff < 0)
                maxLost += Math.abs(diff);
            else
                return;
        }
    }

    @Override
    cStatistic getStatisticClass()
    {
        return new cStatisticHrap();
    }

    /**
     * Adds this session's counters to the stored totals and writes them back. The counters are
     * then zeroed, so a second call does not count the same turns or money twice.
     */
    @Override
    void WriteStatistic()
    {
        cStatisticHrap st;
        st = new cStatisticHrap();
        st.read();
        // Elapsed milliseconds since startTime.
        long finishTime = System.currentTimeMillis() - startTime;
        st.numTurns += this.numTurns;
        st.allTime += finishTime;
        st.winMoney += this.maxWin;
        st.lostMoney += this.maxLost;
        st.write();

        this.numTurns = 0;
        this.maxWin = 0;
        this.maxLost = 0;
    }

    @Override
    void LoadAgreed()
    {
        gdxGame.settings.hrapAgreed = (HrapAgreed)gameAgreed;
    }

    @Override
    void InitAgreed()
    {
        gameAgreed = gdxGame.settings.hrapAgreed;
    }

    @Override
    void SetPlayerHand(int player)
    {
        super.SetPlayerHand(player);
        // The flag is false only for the local seat.
        ConstructPlayerPack(player == 0 ? false : true);
    }

    @Override
    void CheckSpecialMessage(Object m)
    {
        cSocketMessage.cSpecialMessage mess = (cSocketMessage.cSpecialMessage) m;
        // Converts the sender's id into a seat number relative to this client. Example: code 1,
        // myID 3, five players gives 1 - 3 = -2, wrapped to 3.
        int num = mess.code - myID;
        if (num < 0)
            num += players.length;
        // Message 0 means the player left, and that seat's chat flag is cleared. Message 1 clears
        // AFK, and message 2 marks the seat AFK.
        if (mess.idMsg == 0)
        {
            OnExitPlayer(num);
            chatDisabled[num] = false;
        }
        else if (mess.idMsg == 1)
        {
            ClearAFK(num);
        }
        else if (mess.idMsg == 2)
        {
            playerAFK[num] = true;
        }
    }
}
