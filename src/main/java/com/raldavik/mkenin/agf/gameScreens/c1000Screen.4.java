package com.raldavik.mkenin.agf.gameScreens;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.agf.cardPacks.cCard;
import com.raldavik.mkenin.agf.cardPacks.cCardPack;
import com.raldavik.mkenin.agf.graph.GlyphObject;
import com.raldavik.mkenin.agf.graph.GraphObjectText;
import com.raldavik.mkenin.agf.graph.cBaseBetList;
import com.raldavik.mkenin.agf.players.cPlayerComputer1000;
import com.raldavik.mkenin.agf.settings.cSettings;
import com.raldavik.mkenin.agf.statistic.cStatistic;
import com.raldavik.mkenin.agf.statistic.cStatistic1000;
import com.raldavik.mkenin.netmsg.cSocketMessage;

public class c1000Screen extends cBaseMultiplayerGameScreen {

    GraphObjectText goldenTextObject;
    GraphObjectText darkTextObject;

    int goldenRound = 0;
    public boolean darkRound = false;

    boolean showDarkQuestion = false;
    boolean showPrikupCards = false;
    public int[] playersBet;
    public cCardPack[] prikup;
    private int[] roundPoints;
    private cCardPack[] playersWinPacks;
    private int maxBetPlayer = -1;
    public int[] maxBet = {120, 120, 120, 120};
    boolean waitSayBella = false;

    int checkedPrikup = 0;
    boolean waitCheckPrikup = false;
    boolean needTakePrikup = false;
    boolean waitDropCards = false;

    int playerCreateTrump = -1;
    int playerWrite = -1;
    public boolean[] showTakeAllCards = new boolean[4];
    boolean showPlus = false;
    boolean showMinus = false;

    TextureRegion boltTR, bochkaTR, bochkaDropTR, peroTR;
    int allRospis, allBochka, allBolts;
    cBaseBetList firstBetList, secondBetList, darkList;
    Sprite takeAllSprite;
    Vector2 takeAllPos, takeAllSize;

    float size100 = 1;
    float showGoldenHint = 0;
    byte typeRedeal = 0;

    public int curBet = 100;

    String[] golden = {"Золотой кон", "Золотий кін", "Golden round"};
    String[] dark = {"Темная", "Темна", "Dark"};

    public int[] cardPowers = {11, 4, 3, 2, 10, 0}; // points by card power
    int[] mariagePower = {40, 60, 80, 100}; // mariage value by suit

    boolean canDarkRound = false;

    cCard fantomTrump;

    GlyphObject []roundBetSay;

    @Override
    void OnEndDealCards() {
        super.OnEndDealCards();

        if (prikup == null) {
           InitPrikups();
        }

        // Integer division gives each prikup an equal share, and any remainder stays in mainPack.
        // For example, 3 cards into 1 prikup gives 3 each, and 5 cards into 2 prikups gives 2 each
        // with 1 left.
        int nCardsPerPrikup = (mainPack.numCards / prikup.length);
        for (int j = 0; j < prikup.length; j++) {
            for (int i = 0; i < nCardsPerPrikup; i++) {
                cCard card = mainPack.TakeLastCard(false);
                prikup[j].AddCard(card);
                card.turned = !globalturnedCards;
            }
        }

        // Runs after the prikups are filled, so the limits reflect only the cards the players
        // actually hold.
        CalcMaxCanBet();

        int nextPlayer = super.NextPlayer(playerDeal);

        if (canDarkRound) {
            for (int i = 0; i < players[0].pack.numCards; i++) {
                players[0].pack.cards[i].turned = false;
            }

            // Only the side that sends the message resolves the dark question at once. It sends
            // bet 1 only when darkRound is set. An online receiver shows the question to the
            // player after the dealer instead.
            if (NeedSendMessage()) {
                cSocketMessage.Bet1000Message bet1000Message = CreateBet1000Message(-1);
                if (darkRound) {
                    bet1000Message.bet = 1;
                }
                SendMessage(bet1000Message);

                showDarkQuestion = false;
                darkList.hide();
                OnEndDarkQuestion();
            } else if (onlineGame) {
                showDarkQuestion = true;
                SetPlayerHand(nextPlayer);
            } else {
                showDarkQuestion = false;
                darkList.hide();
                OnEndDarkQuestion();
            }
        } else {
            OnEndDarkQuestion();
        }

        // The game state is written to file only in offline games.
        if (!onlineGame) {
            writeFile();
        }

    }

    @Override
    public boolean CheckPlayerCard(cCard card) {
        return CheckPlayerCard(playerPack, card, 0);
    }

    @Override
    void DrawTable() {

        if (showPrikupCards)
            for (int i = 0; i < prikup.length; i++) {
                DrawPack(prikup[i], true);
            }

        DrawPack(tablePack, true);
    }

    @Override
    public void LoadResources() {
        super.LoadResources();

        Texture backTexture = LoadTexture("backgrounds/games/" + gdxGame.settings.backgrounds[gdxGame.settings.getGameBackground(cSettings.GAME_TYPE.G1000)].fileName);
        backGroundTR = new TextureRegion(backTexture, 0, 0, 1024, 682);

        Texture textBack;
        // Language 0 and 1 have their own images and anything else falls back to English, matching
        // the order of the golden and dark arrays.
        if (gdxGame.settings.language == 0)
            textBack = LoadTexture("universal/takeAllCards.png");
        else if (gdxGame.settings.language == 1)
            textBack = LoadTexture("universal/takeAllCardsUkr.png");
        else
            textBack = LoadTexture("universal/takeAllCardsEng.png");
        takeAllSprite = new Sprite(textBack);
        takeAllSprite.setSize(takeAllSize.x, takeAllSize.y);
        takeAllSprite.setCenter(takeAllPos.x, takeAllPos.y);

        boltTR = new TextureRegion(LoadTexture("universal/bolt.png"));
        bochkaTR = new TextureRegion(LoadTexture("universal/boch.png"));
        bochkaDropTR = new TextureRegion(LoadTexture("universal/bochDrop.png"));
        peroTR = new TextureRegion(LoadTexture("universal/pero.png"));

        goldenTextObject = new GraphObjectText(gdxGame.segoeFont, golden[GetLang()]);
        goldenTextObject.setColor(textColor);
        goldenTextObject.setScale(1);
        goldenTextObject.setPosition(GetScreenHalfWidth(), GetScreenHalfHeight() + 15, Align.center);

        darkTextObject = new GraphObjectText(gdxGame.segoeFont, dark[GetLang()]);
        darkTextObject.setColor(textColor);
        darkTextObject.setScale(1.1f);
        darkTextObject.setPosition(GetScreenHalfWidth(), GetScreenHalfHeight() + 15, Align.center);

        InitDropListButtonsGlyph();

        CreateFirstBetRoundList();
        CreateSecondBetRoundList();
        CreateDarkList();
        CreateBellaList();
    }

    /**
     * For the highest bidder this produces a string such as "Name (85/120)", showing round points
     * against the bet.
     */
    String GetPointsStr(int playerNum) {
        String str = playersNames[playerNum] + " (";
        str += String.valueOf(roundPoints[playerNum]);
        if (playerNum == maxBetPlayer)
            str += "/" + playersBet[playerNum];
        str += ")";
        return str;
    }

    @Override
    void InitChatAnglesAndPos() {
        Vector2 chatSize = new Vector2(340, 150);
        Vector2 chatCenter = players[0].pack.GetCenterPoint(false);
        chatCenter.y += CARD_HEIGHT;
        chatCenter.x += CARD_WIDTH;
        chatPlace[0] = new cChatPlace(0, chatCenter, chatSize, 0);

        chatCenter = players[1].pack.GetCenterPoint(false);
        chatCenter.y -= CARD_WIDTH;
        chatCenter.x += CARD_WIDTH;
        chatPlace[1] = new cChatPlace(0, chatCenter, chatSize, 1);

        if (NUM_PLAYERS == 3) {
            chatCenter = players[2].pack.GetCenterPoint(false);
            chatCenter.x -= CARD_HEIGHT;
            chatCenter.y += CARD_WIDTH / 2;
            chatPlace[2] = new cChatPlace(0, chatCenter, chatSize, 2);
        }

        if (NUM_PLAYERS == 4) {

            chatCenter = players[2].pack.GetCenterPoint(false);
            chatCenter.y -= CARD_HEIGHT / 1.5f;
            chatCenter.x -= CARD_HEIGHT;
            chatPlace[2] = new cChatPlace(0, chatCenter, chatSize, 3);

            chatCenter = players[3].pack.GetCenterPoint(false);
            chatCenter.x -= CARD_HEIGHT;
            chatCenter.y += CARD_WIDTH / 2;
            chatPlace[3] = new cChatPlace(0, chatCenter, chatSize, 2);
        }

        for (int i = 0; i < NUM_PLAYERS; i++) {
            float rotAngle = 0;
            if (i == 2) {
                if (NUM_PLAYERS == 3) {
                    rotAngle = 270;
                } else
                    rotAngle = 310;
            } else if (i == 3)
                rotAngle = 270;


            chatCenter = players[i].pack.GetCenterPoint(false);
            if (i < 2)
                chatCenter.y = iconPos[i].y;
            else if (NUM_PLAYERS == 4 && i == 2) {
                chatCenter.x = iconPos[i].x - CARD_WIDTH / 2;
                chatCenter.y = iconPos[i].y + CARD_WIDTH / 2;
            } else
                chatCenter.x = iconPos[i].x;

            chatAngles[i] = rotAngle;
            chatPosition[i] = chatCenter;
        }
    }

    @Override
    boolean playerNeedCards(int playerNum) {
        // In a four-player game the dealer gets no cards.
        return NUM_PLAYERS != 4 || playerNum != playerDeal;
    }

    @Override
    cStatistic getStatisticClass() {
        return new cStatistic1000();
    }

    @Override
    void WriteStatistic() {
        cStatistic1000 gameStats = new cStatistic1000();
        gameStats.read();

        long t = System.currentTimeMillis() - startTime;

        // Each stored average is multiplied back by the game count to rebuild a running total.
        // Integer division truncates every time, so the averages drift down slowly: avrPoints 500
        // over 3 games plus 620 gives 2120 / 4 = 530.
        int nRounds = gameStats.avrRounds * gameStats.numGames + numRounds;
        int points = gameStats.avrPoints * gameStats.numGames + this.points[0];
        int avrRospis = gameStats.avrRospis * gameStats.numGames + allRospis;
        int avrBolt = gameStats.avrBolt * gameStats.numGames + allBolts;
        int avrBochka = gameStats.avrBochka * gameStats.numGames + allBochka;

        gameStats.numGames++;
        gameStats.allTime += t;
        // With g1000bigGame a win needs 1001 points, otherwise 1000.
        int maxValue = (gdxGame.settings.g1000Agreed.g1000bigGame) ? 1001 : 1000;
        if (this.points[0] >= maxValue)
            gameStats.numWin++;

        // Whole-percent value, truncated. For example, 2 wins in 3 games gives 66.
        gameStats.percentWin = gameStats.numWin * 100 / gameStats.numGames;
        gameStats.avrRounds = nRounds / gameStats.numGames;
        gameStats.avrPoints = points / gameStats.numGames;
        gameStats.avrRospis = avrRospis / gameStats.numGames;
        gameStats.avrBolt = avrBolt / gameStats.numGames;
        gameStats.avrBochka = avrBochka / gameStats.numGames;

        gameStats.write();
    }

    @Override
    int AutoMove() {
        // A move received over the network takes precedence over the computer's choice.
        if (playerNetMove != 0 )
            return playerNetMove;

        cPlayerComputer1000 ai1000 = new cPlayerComputer1000(playerPack, this);
        ai1000.mindLevel = 2;

        if (showRedeal) {
            return ai1000.RedealAnswer();
        } else if (waitDropCards) {
            return ai1000.DropCards();
        } else if (waitCheckPrikup) {
            return ai1000.CheckPrikup();
        } else if (firstBetRound) {
            firstBetList.hide();
            return ai1000.FirstBet();
        } else if (secondBetRound) {
            secondBetList.hide();
            return ai1000.SecondBet();
        } else if (startGameRound) {

            // The ace mariage is considered only before any card is on the table or in freePack.
            if (freePack.numCards == 0 && tablePack.numCards == 0) {
                ai1000.findAceMariage = FindAceMariage(playerPack) > 0 && ai1000.GetNumAcesAndTen() > 4;
            }

            int retCode = ai1000.Attack();

            if (retCode < 100)
                startMariage = IsMariageStart();
            return retCode;
        } else
            return 0;
    }

    /**
     * Returns mariagePower[suit] when the pack holds both the power-1 and power-2 cards of that
     * suit, in either order, and 0 otherwise. suit must be 0 to 3 when a pair is found.
     */
    public int FindMariage(cCardPack pack, int suit) {
        for (int i = 0; i < pack.numCards; i++) {
            cCard card = pack.cards[i];
            if (card.GetSuit() == suit) {
                if (card.GetPower() == 1) {
                    for (int j = i + 1; j < pack.numCards; j++) {
                        cCard card1 = pack.cards[j];
                        if (card1.GetSuit() == suit && card1.GetPower() == 2)
                            return mariagePower[suit];
                    }
                }

                if (card.GetPower() == 2) {
                    for (int j = i + 1; j < pack.numCards; j++) {
                        cCard card1 = pack.cards[j];
                        if (card1.GetSuit() == suit && card1.GetPower() == 1)
                            return mariagePower[suit];
                    }
                }
            }
        }

        return 0;
    }

    /**
     * Counts power-0 cards across all suits. Exactly four is worth 200, and the agreed setting can
     * switch the rule off entirely.
     */
    public int FindAceMariage(cCardPack pack) {
        if (!gdxGame.settings.g1000Agreed.g1000AceMariage)
            return 0;

        int num = 0;
        for (int i = 0; i < pack.numCards; i++) {
            if (pack.cards[i].GetPower() == 0)
                num++;
        }

        if (num == 4)
            return 200;

        return 0;
    }

    /**
     * card1 is the challenger. With the same suit it needs strictly more points, so on a tie the
     * earlier card keeps the trick. With a different suit it wins only if it is trump.
     */
    public boolean CardWin(cCard card1, cCard card2) {
        int suit1 = card1.GetSuit();
        int suit2 = card2.GetSuit();

        if (suit1 == suit2) {
            return cardPowers[card1.GetPower()] > cardPowers[card2.GetPower()];
        } else {
            return card1.GetSuit() == trumpSuit;
        }
    }

    /**
     * Returns an index into tablePack, not a player number. The table must hold at least one card.
     */
    public int GetTableWinCard() {
        cCard winCard = tablePack.cards[0];
        int ret = 0;
        for (int i = 1; i < tablePack.numCards; i++) {
            if (CardWin(tablePack.cards[i], winCard)) {
                winCard = tablePack.cards[i];
                ret = i;
            }
        }
        return ret;
    }

    /**
     * When leading with the trumpMoveCreator rule on, only playerCreateTrump may lead trump,
     * unless the hand holds nothing but trumps. Otherwise the player must follow suit, then trump
     * if able, and after that may play any card.
     */
    public boolean CheckPlayerCard(cCardPack pack, cCard card, int player) {
        if (tablePack.numCards == 0) {
            if (gdxGame.settings.g1000Agreed.g1000trumpMoveCreator && card.GetSuit() == trumpSuit && player != playerCreateTrump) {
                for (int i = 0; i < pack.numCards; i++) {
                    if (pack.cards[i].GetSuit() != trumpSuit)
                        return false;
                }
            }

            return true;
        }

        cCard card1 = tablePack.cards[0];

        if (card1.GetSuit() == card.GetSuit())
            return true;


        for (int i = 0; i < pack.numCards; i++) {
            if (pack.cards[i].GetSuit() == card1.GetSuit())
                return false;
        }

        if (card.GetSuit() == trumpSuit)
            return true;

        for (int i = 0; i < pack.numCards; i++) {
            if (pack.cards[i].GetSuit() == trumpSuit)
                return false;
        }

        return true;
    }

    /**
     * The limit is 120 plus every mariage held plus the ace mariage. A hand holding the suit 1 and
     * suit 3 mariages gives 120 + 60 + 100 = 280.
     */
    int CalcMaxCanBet(cCardPack pack) {
        int points = 120;
        points += FindAceMariage(pack);

        for (int i = 0; i < 4; i++) {
            points += FindMariage(pack, i);
        }

        return points;
    }

    void CalcMaxCanBet() {
        for (int i = 0; i < players.length; i++) {
            maxBet[i] = CalcMaxCanBet(players[i].pack);

            // Outside the second bet round, a player whose score is below g1000CantSayMin is held
            // to a bet of 100 whatever the hand allows.
            if (points[i] < gdxGame.settings.g1000Agreed.g1000CantSayMin && !secondBetRound && !waitSecondBetRound)
                maxBet[i] = 100;
        }

    }

    void CheckShowPlusMinus() {
        if (gdxGame.settings.g1000Agreed.g1000FreeBet && playerHand == 0) {
            // Plus is offered only to the local player while curBet is under their limit. Minus is
            // never shown here.
            showPlus = (curBet < maxBet[0]);
            showMinus = false;
        } else {
            showPlus = false;
            showMinus = false;
        }
    }

    void RenderStartBet(float delta) {
        // Shrinks back toward 1 at one unit per second, so a size of 1.5 settles after 0.5 s.
        if (size100 > 1) {
            size100 -= delta;
            if (size100 < 1)
                size100 = 1;
        }

        int nextPlayer = super.NextPlayer(playerDeal);

        for (int i = 0; i < players.length; i++) {
            if (playerCenterPoint == null || playerCenterPoint[i] == null)
                continue;

            int bet = playersBet[i];
            if (bet == 0)
                continue;

            float size = 1;

            // The pulse applies to a bet of 100, or to 120 in a golden round.
            if (bet == 100 || (bet == 120 && goldenRound > 0))
                size = size100;

            if (i == nextPlayer && darkRound) {
                if (bet == 120 && curBet == 125)
                    size += 0.5f;
            }

            SpriteBatch batch = GetBatcher();
            // The bubble is 160 by 80 at size 1 and is centred on the player's point.
            batch.draw(gdxGame.assets.textRoundTR, playerCenterPoint[i].x - size * 80, playerCenterPoint[i].y - size * 40, size * 160, size * 80);
        }

        if (roundBetSay != null)
        {
            for (int i = 0; i < NUM_PLAYERS; i++) {
                if (playersBet[i] == 0)
                    continue;

                GlyphObject glyphObject = roundBetSay[i];
                if (glyphObject != null)
                    glyphObject.draw(GetBatcher());
            }

        }
    }

    @Override
    void RenderGame(float delta) {
        if (showDarkQuestion && playerHand == 0 && !fullReconnectProcess)
            RenderDarkQuestion();

        // Bet bubbles are drawn only before play starts and while at least one of the first two
        // hands still has cards.
        if (!startGameRound && !processDealCard && !waitSayBella && (playerPack.numCards > 0 || players[1].pack.numCards > 0))
            RenderStartBet(delta);

        for (int i = 0; i < NUM_PLAYERS; i++) {
            DrawPack(playersWinPacks[i], true);
        }

        if (fantomTrump != null)
            fantomTrump.draw(GetBatcher(), 0.3f);

        if (playerHand == 0 && showTakeAllCards[0] && playerPack.numCards > 0)
            takeAllSprite.draw(GetBatcher());

        if (waitDropCards && playerHand == 0)
            RenderPlayerDropCards();

        if (showGoldenHint > 0) {
            showGoldenHint -= delta;
            RenderGoldRoundHint();
        }
    }

    @Override
    void RenderFirstBetList(float delta) {
        if (!firstBetList.isVisible() && !needRedeal && !lastRedeal && !showRedeal) {
            InitFirstBetRoundList();
            firstBetList.show();
        }
    }

    @Override
    void RenderSecondBetList(float delta) {
        // The list is not reopened once playerWrite is set to a player.
        if (!IsRoundOver() && !secondBetList.isVisible() && !needRedeal && !lastRedeal && !showRedeal && playerWrite < 0) {
            InitSecondBetRoundList();
            secondBetList.show();
        }
    }

    int GetNumCards(cCardPack pack, int power) {
        int num = 0;
        for (int i = 0; i < pack.numCards; i++) {
            if (pack.cards[i].GetPower() == power)
                num++;
        }

        return num;
    }

    int GetNumPoints(cCardPack pack) {
        int num = 0;
        for (int i = 0; i < pack.numCards; i++) {
            num += cardPowers[pack.cards[i].GetPower()];
        }

        return num;
    }

    void CheckRedeal(int playerNum) {

        showRedeal = false;

        if (firstBetRound) {
            // Очки для редила
            int numPointsForRedeal = 14;

            if (NUM_PLAYERS == 2)
                numPointsForRedeal = 18;


            if (GetNumPoints(players[playerNum].pack) < numPointsForRedeal && players[playerNum].pack.numCards > 0) {
                typeRedeal = 0;
                showRedeal = true;
            }

            // Four power-5 cards allow a redeal in any bet round and replace the type-0 reason.
            if (GetNumCards(players[playerNum].pack, 5) == 4) {
                typeRedeal = 1;
                showRedeal = true;
            }
        } else
          if (GetNumCards(players[playerNum].pack, 5) == 4) {
                typeRedeal = 1;
                showRedeal = true;
            }


        // Later checks overwrite typeRedeal, so the last matching rule sets the reported type.
        // Type 3, more than one power-5 card in the prikup, outranks the others.
        if (needTakePrikup) {
            if (NUM_PLAYERS > 2) {
                if (GetNumPoints(prikup[0]) < 5) {
                    typeRedeal = 2;
                    showRedeal = true;
                }

                // More than two power-3 cards in prikup[0] give type 4, which replaces type 2.
                if (GetNumCards(prikup[0], 3) > 2) {
                    showRedeal = true;
                    typeRedeal = 4;
                }
                } else {
                if (GetNumPoints(prikup[checkedPrikup]) < 3) {
                    typeRedeal = 2;
                    showRedeal = true;
                }
            }

            // This counts the hand of playerHand, not playerNum, together with the prikup at
            // checkedPrikup. Four power-5 cards across both give type 1.
            if (GetNumCards(players[playerHand].pack, 5) + GetNumCards(prikup[checkedPrikup], 5) == 4) {
                typeRedeal = 1;
                showRedeal = true;
            }
            if (GetNumCards(prikup[checkedPrikup], 5) > 1) {
                showRedeal = true;
                typeRedeal = 3;
            }
        }

        if (showRedeal)
            ShowRedealQuestion();
    }

    /**
     * Same beating rule as CardWin, but it returns the owner from nPlayerCards. The first card
     * leads, and the table must not be empty.
     */
    int GetTableWin() {
        int playerWin = tablePack.nPlayerCards[0];
        cCard winCard = tablePack.cards[0];
        for (int i = 1; i < tablePack.numCards; i++) {
            int curPlayer = tablePack.nPlayerCards[i];
            cCard card = tablePack.cards[i];
            boolean w = false;

            if (card.GetSuit() == winCard.GetSuit())
                w = cardPowers[card.GetPower()] > cardPowers[winCard.GetPower()];
            else
                w = (card.GetSuit() == trumpSuit);

            if (w) {
                winCard = card;
                playerWin = curPlayer;
            }
        }
        return playerWin;
    }


}
