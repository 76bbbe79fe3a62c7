package com.raldavik.mkenin.agf.gameScreens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.agf.cardPacks.cCard;
import com.raldavik.mkenin.agf.cardPacks.cCardPack;
import com.raldavik.mkenin.agf.cardPacks.cPlayerCardPack;
import com.raldavik.mkenin.agf.graph.GlyphObject;
import com.raldavik.mkenin.agf.graph.cBaseBetList;
import com.raldavik.mkenin.agf.graph.cSimpleDialog;
import com.raldavik.mkenin.agf.players.cPlayerComputerDeberc;
import com.raldavik.mkenin.agf.settings.cGameSettingsDeberc;
import com.raldavik.mkenin.agf.settings.cSettings;
import com.raldavik.mkenin.agf.statistic.cStatistic;
import com.raldavik.mkenin.agf.statistic.cStatisticDeberc;
import java.util.Arrays;

public class cDebercScreen extends cBaseMultiplayerGameScreen
{
    int needTurnChangedCard; //  нужно перевернуть замененную карту (если >0 то указывает какой игрок поменял)
    //-----------------------------------------------------------------------------
    public int checkedSuit;
    int lastSayComb;
    cSimpleDialog doezdDialog;
    public DEBERC_COMB lastComb; //  последняя вызванная комбинация для кнопки Объявить
    public playerCombinations[] combinations;
    public cCardPack[] playersWinPacks;
    float showCombinationsStrings;
    GlyphObject[] roundBetSayPass;
    Sprite listochek;
    GlyphObject sayGlyph;
    float showBellaString;
    int lastBellaPlayer;
    public boolean obyazGame;
    boolean notFindTrump;
    boolean waitChangeSeven;
    boolean needAddCards;
    boolean waitSayCombinations;
    boolean waitSayAllCombinations;
    cBaseBetList objavaList;
    cCardPack humanBestComb;
    float[] anglesComb;
    boolean needStartGameRound;
    boolean playerFindSeven;
    boolean waitPlayerRedeal;
    GlyphObject bellaText;
    String bellaString;
    Sprite firstBetSuit;
    Sprite[] secondBetSuits;
    Sprite[] trumpHintSuit;
    cCardPack seven4Pack;
    Vector2 suitSize;

    cBaseBetList firstBetList;
    cBaseBetList secondBetList;
    cBaseBetList changeSevenList;
    Vector2 winTorgPos;
    Vector2 sayPos;
    Vector2 saySize;
    int numPass;
    int[] roundTorg;
    Vector2[] suitPos;
    TextureRegion[] suitsTR;
    TextureRegion[] suitsSmallTR;
    Texture suitsTexture;

    GlyphObject trumpHintGlyph;
    String[] combStrings;

    @Override
    public void LoadResources()//===========================================================================
    {
        super.LoadResources();
        roundBetSayPass = new GlyphObject[NUM_PLAYERS];
        // Indexed by the language setting, so that setting must be 0, 1 or 2.
        String[] sayStr = {"Доезд","Доезд", "Finish"};
        sayGlyph = new GlyphObject(gdxGame.segoeFont, sayStr[gdxGame.settings.language]);
        sayGlyph.setScale(0.65f);
        sayGlyph.setPosition(sayPos.x,sayPos.y+10,Align.center);
        sayGlyph.setColor(textColor);

        listochek = CreateSprite("universal/listochek.png",0,0,512,205);
        listochek.setSize(saySize.x,saySize.y);
        listochek.setCenter(sayPos.x,sayPos.y);

        for (int i =0;i<NUM_PLAYERS;i++)
        {
            roundBetSayPass[i] = new GlyphObject(gdxGame.segoeFontBold, passStr);
            roundBetSayPass[i].setScale(0.75f);
            roundBetSayPass[i].setPosition(playerCenterPoint[i].x,playerCenterPoint[i].y,Align.center);
            roundBetSayPass[i].setColor(Color.BLACK);
        }


        firstBetSuit = new Sprite();
        firstBetSuit.setSize(suitSize.x,suitSize.y);
        // The first-round suit uses the middle of the three suit slots.
        firstBetSuit.setCenter(suitPos[1].x,suitPos[1].y);
        secondBetSuits = new Sprite[3];
        for (int i = 0; i < 3; i++)
        {
            secondBetSuits[i] = new Sprite();
            secondBetSuits[i].setSize(suitSize.x,suitSize.y);
            secondBetSuits[i].setCenter(suitPos[i].x,suitPos[i].y);
        }


        suitsTR = new TextureRegion[4];
        suitsSmallTR = new TextureRegion[4];
        trumpHintSuit = new Sprite[4];

        Texture backGroundTexture = LoadTexture("backgrounds/games/"+gdxGame.settings.backgrounds[gdxGame.settings.getGameBackground(cSettings.GAME_TYPE.DEBERC)].fileName);
        backGroundTR = new TextureRegion(backGroundTexture, 0, 0, 1024,682);

        suitsTexture = LoadTexture("universal/suits.png");
        // The suits are a strip of four 128 px cells, so suit 2 starts at x = 256. The small strip
        // uses 64 px cells.
        for (int s = 0; s < 4; s++)
            suitsTR[s] = new TextureRegion(suitsTexture, s*128, 0, 128, 128);

        Texture suitsSmallTexture = LoadTexture("universal/suitsSmall.png");
        for (int s = 0; s < 4; s++)
        {
            suitsSmallTR[s] = new TextureRegion(suitsSmallTexture, s*64, 0, 64, 64);
            trumpHintSuit[s] =  new Sprite(suitsSmallTR[s]);
            trumpHintSuit[s].setSize(100f,100f);
            trumpHintSuit[s].setPosition(GetScreenWidth()-120f,5);
        }

        // One face-up card of power 7 for each suit.
        for (int s = 0; s < 4; s++)
        {
            cCard card = new cCard(allCardsSprites[s][7], s,7);
            seven4Pack.AddCard(card);
            card.turned = false;
        }
        seven4Pack.CreateCardsPositions(0,true);

        trumpHintGlyph = new GlyphObject(gdxGame.segoeFont, trumpStr);
        trumpHintGlyph.setScale(0.45f);
        trumpHintGlyph.setPosition(GetScreenWidth() - 70f,140f,Align.center);
        trumpHintGlyph.setColor(halfWhiteColor);

        CreateFirstBetRoundList();
        CreateSecondBetRoundList();
        CreateChangeSevenList();
        CreateObjavaList();
        CreateObjavaAllList();
        CreateBellaList();
        CreateUpdateDialog();
    }

    @Override
    cStatistic getStatisticClass()
    {
        return new cStatisticDeberc();
    }

    @Override
    void OnTouchDownPlayerMove(Vector2 touchPos)
    {
        // No input is taken while the last redeal is running.
        if (lastRedeal)
            return;
        // кнопка "Доезд" на листочке
        if (!tryDoezd && startGameRound && playerPack.numCards > 0 && gdxGame.settings.debercAgreed.gameDebercDoezd
                && playerHand == 0 && tablePack.numCards == 0 && !IsRoundOver() && !gameOver && freePack.numCards > 0
                && playersWinPacks[0].numCards > 0 && listochek.getBoundingRectangle().contains(touchPos))
        {
            stage.addActor(doezdDialog);
            doezdDialog.show();
            return;
        }
        // With single tap, a tap plays the card at once. Otherwise the first tap selects it and a
        // second tap on the same card plays it.
        if (startGameRound && playerCanMove && !gdxGame.curGameSettings.dragMove)
        {
            cCard card = ClickOnCardIgnoreCanMove(playerPack, touchPos);
            if (card != null)
            {
                if (gdxGame.curGameSettings.singleTapMove)
                {
                    if (CanMoveCard(card))
                    {
                        ((cPlayerCardPack) playerPack).checkedCard = null;
                        playerPack.RemoveCard(card);
                        AddCardToTable(card);
                    }
                    return;
                }
                if (card == ((cPlayerCardPack) playerPack).checkedCard)
                {
                    if (CanMoveCard(card))
                    {
                        ((cPlayerCardPack) playerPack).checkedCard = null;
                        playerPack.RemoveCard(card);
                        tablePack.AddCard(card, 0);
                        // startMariage must be computed after the card is on the table and before
                        // GameMove runs.
                        startMariage = IsMariageStart();
                        playerNetMove = 1;
                        GameMove(0f);
                    }
                    else
                    {
                        // A selected card that may not be played is dropped back into the hand.
                        playerPack.UncheckCard();
                        playerPack.CreateCardsPositions();
                    }
                }
                else
                    playerPack.CheckCard(card, true);
            }
            else
            {
                playerPack.UncheckCard();
                playerPack.CreateCardsPositions();
            }
        }
    }

    void RenderObjavaComb()
    {
        // The announce list is offered only if the human's best combination ranks at least as high
        // as the last one called, compared by enum ordinal.
        if (combinations[0].comb[combinations[0].bestComb].type.ordinal() < lastComb.ordinal())
            return;
        if (!objavaList.isVisible())
            objavaList.show();
    }

    void RenderObjavaComb(int combIndex)
    {
        // The number of cards in a combination comes from its type's ordinal plus two: ordinal 0
        // gives 2 cards, ordinal 3 gives 5. The comb's cards array must hold at least that many.
        int numCombCards = combinations[0].comb[combIndex].type.ordinal() + 2;
        humanBestComb.Reset();
        for (int c = 0; c < numCombCards; c++)
        {
            humanBestComb.AddCard(combinations[0].comb[combIndex].cards[c]);
            combinations[0].comb[combIndex].cards[c].turned = false;
        }
        humanBestComb.CreateCardsPositions(0, true);
        DrawPack(humanBestComb, false);
    }

    void RenderBellaString()
    {
        GetBatcher().draw(gdxGame.assets.textRoundTR, playerCenterPoint[lastBellaPlayer].x - 100f,
                playerCenterPoint[lastBellaPlayer].y - 40f, 200f, 80f);
        bellaText.draw(GetBatcher());
    }

    void RenderTrumpHint()
    {
        if (trumpSuit < 5 && trumpSuit >= 0)
        {
            trumpHintGlyph.draw(GetBatcher());
            trumpHintSuit[trumpSuit].draw(GetBatcher());
        }
    }

    @Override
    void InitChatAnglesAndPos()
    {
        Vector2 chatSize = new Vector2(340f, 150f);
        Vector2 pos0 = players[0].pack.GetCenterPoint(false);
        pos0.y += CARD_HEIGHT;
        pos0.x += CARD_WIDTH;
        chatPlace[0] = new cBaseGameScreen.cChatPlace(0f, pos0, chatSize, 0);
        Vector2 pos1 = players[1].pack.GetCenterPoint(false);
        pos1.y -= CARD_WIDTH;
        pos1.x += CARD_WIDTH;
        chatPlace[1] = new cBaseGameScreen.cChatPlace(0f, pos1, chatSize, 1);
        if (NUM_PLAYERS == 3)
        {
            Vector2 pos2 = players[2].pack.GetCenterPoint(false);
            pos2.x -= CARD_HEIGHT;
            pos2.y += CARD_WIDTH / 2f;
            chatPlace[2] = new cBaseGameScreen.cChatPlace(0f, pos2, chatSize, 2);
        }
        if (NUM_PLAYERS == 4)
        {
            Vector2 pos2 = players[2].pack.GetCenterPoint(false);
            pos2.y -= CARD_HEIGHT / 1.5f;
            pos2.x -= CARD_HEIGHT;
            chatPlace[2] = new cBaseGameScreen.cChatPlace(0f, pos2, chatSize, 3);
            Vector2 pos3 = players[3].pack.GetCenterPoint(false);
            pos3.x -= CARD_HEIGHT;
            pos3.y += CARD_WIDTH / 2f;
            chatPlace[3] = new cBaseGameScreen.cChatPlace(0f, pos3, chatSize, 2);
        }
        for (int i = 0; i < NUM_PLAYERS; i++)
        {
            // Players 0 and 1 get 0 degrees and player 3 gets 270. Player 2 gets 270 with three
            // players and 310 with four.
            float angle = 270f;
            if (i == 2)
            {
                if (NUM_PLAYERS != 3)
                    angle = 310f;
            }
            else if (i != 3)
                angle = 0f;
            Vector2 pos = players[i].pack.GetCenterPoint(false);
            if (i < 2)
                pos.y = iconPos[i].y;
            else if (NUM_PLAYERS == 4 && i == 2)
            {
                pos.x = iconPos[i].x - CARD_WIDTH / 2f;
                pos.y = iconPos[i].y + CARD_WIDTH / 2f;
            }
            else
                pos.x = iconPos[i].x;
            chatAngles[i] = angle;
            chatPosition[i] = pos;
        }
    }

    @Override
    void RenderGame(float delta)
    {
        // A negative trumpSuit means no trump has been chosen yet.
        if (trumpSuit >= 0)
            RenderTrumpHint();
        if (!firstBetRound && !secondBetRound)
            RenderWinTorgSuit();
        else
            RenderRoundTorg();
        // Redeal and seven swap prompts appear only on the human's turn while no answer is
        // pending.
        if (playerHand == 0 && playerNetMove == 0)
        {
            if (waitPlayerRedeal)
            {
                if (CheckRedeal(0))
                    RenderWaitRedeal();
            }
            else if (waitChangeSeven && playerFindSeven)
                RenderChangeSeven();
        }
        // Combination strings stay visible while waiting for announcements and before the round
        // starts, then for a timer that counts down by delta.
        if (waitSayCombinations || needStartGameRound || showCombinationsStrings > 0f)
        {
            if (showCombinationsStrings > 0f)
                showCombinationsStrings -= delta;
            RenderCombinationsString();
        }
        if (playerHand == 0 && waitSayCombinations && combinations[0].num > 0 && playerNetMove == 0)
            RenderObjavaComb();
        if (waitSayAllCombinations && playerNetMove == 0 && playerHand == 0)
            RenderObjavaComb(lastSayComb);
        for (int i = 0; i < NUM_PLAYERS; i++)
            DrawPack(playersWinPacks[i], false);
        if (showBellaString > 0f)
        {
            // The glyph is built once and then only moved to the current bella player.
            if (bellaText == null)
            {
                bellaText = new GlyphObject(gdxGame.segoeFontBold, bellaString);
                bellaText.setScale(0.7f);
                bellaText.setPosition(playerCenterPoint[lastBellaPlayer].x, playerCenterPoint[lastBellaPlayer].y, Align.center);
                bellaText.setColor(Color.BLACK);
            }
            else
                bellaText.setPosition(playerCenterPoint[lastBellaPlayer].x, playerCenterPoint[lastBellaPlayer].y, Align.center);
            showBellaString -= delta;
            RenderBellaString();
        }
        if (!tryDoezd && startGameRound && playerPack.numCards > 0 && gdxGame.settings.debercAgreed.gameDebercDoezd
                && playerHand == 0 && tablePack.numCards == 0 && !IsRoundOver() && !gameOver && freePack.numCards > 0
                && playersWinPacks[0].numCards > 0)
        {
            listochek.draw(GetBatcher());
            sayGlyph.draw(GetBatcher());
        }
    }

    void RenderCombinationsString()
    {
        // Rendering can start before these arrays exist, so each one is checked.
        if (playerCenterPoint != null && anglesComb != null && players != null && combStrings != null)
        {
            for (int i = 0; i < players.length; i++)
            {
                if (combStrings[i] != null && objavaCombGraph[i] != null && !objavaCombGraph[i].empty())
                    objavaCombGraph[i].draw(GetBatcher());
            }
        }
    }

    void RenderStartBet()
    {
        for (int i = 0; i < players.length; i++)
        {
            int torg = roundTorg[i];
            if (torg != 0 && playerCenterPoint != null && playerCenterPoint[i] != null)
            {
                // roundTorg uses 0 for not yet spoken, a negative value for pass, and a positive
                // one for taking the bid.
                if (torg < 0)
                    roundBetSayPass[i].draw(GetBatcher());
                else
                    GetBatcher().draw(suitsSmallTR[trumpSuit], playerCenterPoint[i].x, playerCenterPoint[i].y, 50f, 50f);
            }
        }
    }

    void RenderWinTorgSuit()
    {
        if (playerWinTorg >= 0 && processDealCard && playerCenterPoint != null
                && playerCenterPoint[playerWinTorg] != null)
        {
            GetBatcher().draw(gdxGame.assets.textRoundTR, playerCenterPoint[playerWinTorg].x - 80f,
                    playerCenterPoint[playerWinTorg].y - 40f, 160f, 80f);
            GetBatcher().draw(suitsSmallTR[trumpSuit], playerCenterPoint[playerWinTorg].x - 30f,
                    playerCenterPoint[playerWinTorg].y - 30f, 60f, 60f);
        }
    }

    void RenderRoundTorg()
    {
        if (players != null && roundTorg != null)
        {
            for (int i = 0; i < players.length; i++)
            {
                if (playerCenterPoint != null && playerCenterPoint[i] != null && roundTorg[i] != 0)
                    GetBatcher().draw(gdxGame.assets.textRoundTR, playerCenterPoint[i].x - 80f,
                            playerCenterPoint[i].y - 40f, 160f, 80f);
            }
        }
        RenderStartBet();
    }

    @Override
    void RenderSecondBetList(float delta)
    {
        // The second list is offered only while no trump is set and no redeal is pending.
        if (!secondBetList.isVisible() && !needRedeal && !lastRedeal && trumpSuit < 0)
            secondBetList.show();
    }

    void RenderWaitRedeal()
    {
        if (!redealList.isVisible())
        {
            InitRedealList();
            redealList.show();
        }
    }

    void RenderChangeSeven()
    {
        if (!changeSevenList.isVisible())
            changeSevenList.show();
    }

    @Override
    void RenderFirstBetList(float delta)
    {
        if (!firstBetList.isVisible() && !needRedeal && !lastRedeal)
            firstBetList.show();
    }

    @Override
    void OnFirstBetRoundMove(int bet)
    {
        if (bet < 0)
        {
            roundTorg[playerHand] = -1;
            // When all players have passed, the first round ends, the hand moves on, and the pass
            // count restarts for the second round.
            if (++numPass == players.length)
                firstBetRound = false;
            SetPlayerHand(NextPlayer(playerHand));
            // все спасовали - переходим ко второму кругу торга
            if (numPass == players.length)
            {
                secondBetRound = true;
                numPass = 0;
            }
        }
        else
            OnEndTorg();
        pauseTime = pauseTimeValue;
    }

    @Override
    void OnSecondBetRoundMove(int bet)
    {
        if (bet < 0)
        {
            // The first pass of the second round replaces roundTorg with a new all-zero array, so
            // the first round's pass marks disappear before this one is recorded.
            if (++numPass == 1)
                roundTorg = new int[NUM_PLAYERS];
            roundTorg[playerHand] = -1;
            // Everyone passed twice, so the deal is redone. Returning here keeps the hand where it
            // is and stops the tripled pause from being overwritten below.
            if (numPass == players.length)
            {
                obyazGame = gdxGame.settings.debercAgreed.gameDebercCompelledObyas;
                secondBetRound = false;
                notFindTrump = true;
                InitRedealProcessGlyph();
                needRedeal = true;
                pauseTime = pauseTimeValue * 3f;
                return;
            }
            SetPlayerHand(NextPlayer(playerHand));
        }
        else
        {
            // A non-negative bet is the suit plus one, so a bet of 3 picks suit 2. A bet of 0
            // gives -1, and OnEndTorg then takes the suit of the open card.
            checkedSuit = bet - 1;
            OnEndTorg();
        }
        pauseTime = pauseTimeValue;
    }

    void OnEndTorg()
    {
        renderSword = false;
        firstBetRound = false;
        secondBetRound = false;
        roundTorg[playerHand] = 1;
        // A negative checkedSuit means the trump is the suit of the open card at
        // mainPack.cards[0].
        if (checkedSuit < 0)
            trumpSuit = mainPack.cards[0].GetSuit();
        else
            trumpSuit = checkedSuit;
        if (((cGameSettingsDeberc) gdxGame.settings.getGameSettings(cSettings.GAME_TYPE.DEBERC)).sortSuits == 0)
        {
            playerPack.SetSuitTrump(trumpSuit);
            playerPack.SortPack();
        }
        else
            playerPack.needSort = false;
        playerWinTorg = playerHand;
        InitPlayersNamesColors();
        if (gdxGame.settings.debercAgreed.gameDebercFirstMoveWin)
            roundFirstMove = playerWinTorg;
        else
            roundFirstMove = NextPlayer(playerDeal);
        winTorgPos = playerCenterPoint[playerWinTorg];
        obyazGame = gdxGame.settings.debercAgreed.gameDebercObyaz;
        // With four players and trump taken from the open card, nobody may play until the seven
        // swap or the extra deal is done.
        if (NUM_PLAYERS == 4 && checkedSuit < 0)
        {
            Arrays.fill(canMove, false);
            if (gdxGame.settings.debercAgreed.gameDebercChangeSever4p)
            {
                for (int i = 0; i < playerPack.numCards; i++)
                {
                    if (playerPack.cards[i].GetSuit() == trumpSuit && playerPack.cards[i].GetPower() == 7)
                        playerFindSeven = true;
                }
                // The swap round starts with the player after roundFirstMove. ChangeSeven closes
                // it when the turn comes back to that player.
                SetPlayerHand(NextPlayer(roundFirstMove));
                waitChangeSeven = true;
            }
            else
                needAddCards = true;
        }
        else if (gdxGame.settings.debercAgreed.gameDebercZamena7Befor && checkedSuit < 0
                && (NUM_PLAYERS == 3 || gdxGame.settings.debercAgreed.gameDebercChangeSever2p))
        {
            for (int i = 0; i < playerPack.numCards; i++)
            {
                if (playerPack.cards[i].GetSuit() == trumpSuit && playerPack.cards[i].GetPower() == 7)
                    playerFindSeven = true;
            }
            InitChangeSevenList();
            Arrays.fill(canMove, false);
            SetPlayerHand(NextPlayer(roundFirstMove));
            waitChangeSeven = true;
        }
        else
            needAddCards = true;
        // The pause is scaled by the animation multiplier, so a multiplier of 1.5 gives 0.3.
        constPauseTime = 0f;
        constPauseValue = gdxGame.settings.globalAnimationMultipler * 0.2f;
    }

    /**
     * Returns 0 while no decision is made yet, a positive value to swap the trump seven, and a
     * negative one to decline. The human returns -1 at once when they hold no trump seven.
     */
    int PlayerChangeSeven()
    {
        if (playerHand == 0)
        {
            if (!playerFindSeven)
            {
                for (int i = 0; i < playerPack.numCards; i++)
                {
                    if (playerPack.cards[i].GetSuit() == trumpSuit && playerPack.cards[i].GetPower() == 7)
                        playerFindSeven = true;
                }
            }
            if (!playerFindSeven)
                return -1;
            // The human's answer arrives through playerNetMove, which stays 0 until chosen. Only
            // test or auto mode decides for them, and autoMove is cleared so that happens just
            // once.
            if (!testMode && !autoMove)
                return playerNetMove;
            autoMove = false;
            return AutoMove();
        }
        // Offline, the computer decides. Online, the sending host decides for computer players,
        // and everyone else reads the decision from the network.
        if (!onlineGame)
            return ((cPlayerComputerDeberc) players[playerHand]).ChangeSeven();
        if (gdxGame.netServer != null && NeedSendMessage())
            return ((cPlayerComputerDeberc) players[playerHand]).ChangeSeven();
        return CheckMessageChangeSeven();
    }

    void ChangeSeven()
    {
        int result = PlayerChangeSeven();
        if (result != 0)
        {
            // Both a swap and a refusal are sent before they are applied, so every peer applies
            // the same result.
            if (NeedSendMessage())
                SendMessage(CreateBet1000Message(result));
            if (result > 0)
            {
                // меняем козырную семерку на открытую карту колоды
                cCard seven = players[playerHand].pack.TakeCard(trumpSuit, 7);
                if (seven != null)
                {
                    // The open card sits at index 0. It is removed first, and the seven is then
                    // put at index 0 so it becomes the open card.
                    cCard trumpCard = mainPack.cards[0];
                    mainPack.RemoveCard(trumpCard);
                    players[playerHand].pack.AddCard(trumpCard);
                    seven.setColor(Color.WHITE);
                    mainPack.AddCard(seven, 0);
                    mainPack.CreateCardsPositions();
                    // Only opponents' swaps are recorded. The human's hand is already face up.
                    if (playerHand > 0)
                        needTurnChangedCard = playerHand;
                }
                pauseTime = pauseTimeValue * 2f;
                OnEndChangeSeven();
                playerNetMove = 0;
                return;
            }
            int nextPlayer = NextPlayer(playerHand);
            // Once the next player would be the one who opened the swap round, every player has
            // declined and the round ends.
            if (nextPlayer == NextPlayer(roundFirstMove))
            {
                SetPlayerHand(nextPlayer);
                OnEndChangeSeven();
            }
            else
                SetPlayerHand(nextPlayer);
            playerNetMove = 0;
        }
    }
}
