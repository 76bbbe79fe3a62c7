package com.raldavik.mkenin.agf.gameScreens;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.agf.cardPacks.cCard;
import com.raldavik.mkenin.agf.cardPacks.cCardPack;
import com.raldavik.mkenin.agf.graph.GlyphObject;
import com.raldavik.mkenin.agf.graph.GraphObjectText;
import com.raldavik.mkenin.agf.graph.cBaseBetList;
import com.raldavik.mkenin.agf.players.cPlayerComputerPreferance;
import com.raldavik.mkenin.agf.settings.cSettings;
import com.raldavik.mkenin.agf.statistic.cStatistic;
import com.raldavik.mkenin.agf.statistic.cStatisticPreferanse;

public class cPreferanceScreen extends cBaseMultiplayerGameScreen {
    public int[] playersBet;
    public int[] playersVist;

    public int maxBet;
    public int maxBetPlayer;
    public roundBet[] allBet;

    public cCardPack[] prikup;
    private cCardPack[] playersWinPacks;
    public int[] cardPowers;
    String[] dark;

    Vector2 takeAllPos;
    public boolean[] showTakeAllCards;
    Vector2 takeAllSize;
    Sprite takeAllSprite;

    TextureRegion[] suitsTR;
    TextureRegion[] suitsSmallTR;
    GraphObjectText darkTextObject;

    cBaseBetList firstBetList;
    cBaseBetList vistsBetList;
    cBaseBetList darkList;

    GlyphObject[] roundBetSay;

    GlyphObject numTakeCenterGlyph;
    GlyphObject numTakeHintGlyph;

    Sprite[] trumpSuitHint;
    int[] numTakes;


    boolean vistBetRound;

    boolean showDarkQuestion;
    int firstHand;
    boolean waitDropCards;
    boolean showPrikupCards;

    public int raspasMoveRound;

    void InitPlayers3() {
        players[1] = new cPlayerComputerPreferance(new cCardPack(GetScreenWidth() - CARD_HEIGHT * 2, GetScreenHeight(), CARD_HEIGHT * 2, GetScreenHeight()), this);
        players[1].pack.SetAngle(50, -50);
        players[1].pack.SetMaxDistances(CARD_WIDTH / 1.5f, 0);
        iconPos[1] = new Vector2(players[1].pack.maxX - CARD_WIDTH / 2 - CARD_WIDTH / 4, players[1].pack.y - CARD_HEIGHT / 1.6f);
        // Each seat's won-trick pack sits beyond the screen edge, so collected tricks are kept out
        // of view.
        playersWinPacks[1] = new cCardPack(players[1].pack.x + 100, GetScreenHeight() + 250, players[1].pack.x + 100, GetScreenHeight() + 250);

        players[2] = new cPlayerComputerPreferance(new cCardPack(GetScreenWidth(),CARD_HEIGHT / 1.5f, GetScreenWidth(), GetScreenHeight() - CARD_HEIGHT / 1.5f), this);
        players[2].pack.SetAngle(140, 40);
        players[2].pack.zeroAngle = 90;
        players[2].pack.SetMaxDistances(0, CARD_WIDTH / 1.5f);
        iconPos[2] = new Vector2(players[2].pack.x - CARD_WIDTH / 2 - CARD_WIDTH / 2, players[2].pack.y);
        playersWinPacks[2] = new cCardPack(GetScreenWidth() + 300, players[2].pack.y + 100, GetScreenWidth() + 300, players[2].pack.y + 100);
    }

    void InitPlayers4() {

        freePack.y = 1000;
        freePack.maxY = 1000;

        players[1] = new cPlayerComputerPreferance(new cCardPack(700, GetScreenHeight() - 30, 450, GetScreenHeight() - 30), this);
        players[1].pack.SetAngle(60, -60);
        players[1].pack.SetMaxDistances(CARD_WIDTH / 2, 0);
        iconPos[1] = new Vector2(players[1].pack.maxX - CARD_WIDTH / 2 - CARD_WIDTH / 4, players[1].pack.y - CARD_HEIGHT / 1.6f);
        playersWinPacks[1] = new cCardPack(players[1].pack.x + 100, GetScreenHeight() + 300, players[1].pack.x + 100, GetScreenHeight() + 300);

        players[2] = new cPlayerComputerPreferance(new cCardPack(GetScreenWidth() - CARD_HEIGHT + 10, 650, GetScreenWidth() - CARD_HEIGHT - 70, 730), this);

        players[2].pack.SetAngle(175, 90);
        players[2].pack.zeroAngle =  90 + 35;
        players[2].pack.SetMaxDistances(0, CARD_WIDTH / 2);
        iconPos[2] = new Vector2(players[2].pack.x - CARD_WIDTH / 2 - CARD_WIDTH / 4, players[2].pack.y - CARD_HEIGHT / 2);
        playersWinPacks[2] = new cCardPack(GetScreenWidth() + 150, GetScreenHeight() + 150, GetScreenWidth() + 100, GetScreenHeight() + 100);

        players[3] = new cPlayerComputerPreferance(new cCardPack(GetScreenWidth() - CARD_HEIGHT / 2, 250, GetScreenWidth() - CARD_HEIGHT / 2, 350), this);

        players[3].pack.SetAngle(140, 40);
        players[3].pack.zeroAngle = 90 - 15;
        players[3].pack.SetMaxDistances(0, CARD_WIDTH / 2);
        iconPos[3] = new Vector2(players[3].pack.x - CARD_WIDTH / 2 - CARD_WIDTH / 2, players[3].pack.y - CARD_HEIGHT / 2 + 50);
        playersWinPacks[3] = new cCardPack(GetScreenWidth() + 300, players[3].pack.y + 100, GetScreenWidth() + 200, players[3].pack.y + 100);
    }

    void OnEndDarkQuestion() {
        int p = super.NextPlayer(playerDeal);
        if (playersBet == null) {
            playersBet = new int[NUM_PLAYERS];
        }
        firstHand = p;
        SetPlayerHand(p);
        if (gdxGame.settings.oneGameBlitz) {
            baseTimeToAutoMove = 50;
        }
        firstBetRound = true;
    }

    @Override
    void OnEndDealCards() {
        super.OnEndDealCards();

        if (prikup == null) {
            InitPrikups();
        }

        // The cards left in mainPack are split evenly across the prikups from the end of the pack.
        // For example, 2 cards and 1 prikup gives 2 cards. Any remainder of numCards /
        // prikup.length stays in mainPack.
        int n = mainPack.numCards / prikup.length, i, j;
        cCard c;
        for (i = 0; i < prikup.length; i++) {
            for (j = 0; j < n; j++) {
                c = mainPack.TakeLastCard(false);
                prikup[i].AddCard(c);
                c.turned = !globalturnedCards;
            }
        }
        // Bidding starts with the seat after the dealer.
        int p = super.NextPlayer(playerDeal);
        // playersBet is allocated once and kept across deals.
        if (playersBet == null) {
            playersBet = new int[NUM_PLAYERS];
        }
        firstHand = p;
        SetPlayerHand(p);
        if (gdxGame.settings.oneGameBlitz) {
            baseTimeToAutoMove = 50;
        }
        firstBetRound = true;

        // The deal state is written to file only in offline games.
        if (!onlineGame) writeFile();
    }

    @Override
    public boolean CheckPlayerCard(cCard card) {
        return CheckPlayerCard(playerPack, card, 0);
    }

    @Override
    void DrawTable() {
        // Prikup cards are drawn while showPrikupCards is set and during the first two raspasy
        // rounds, when a prikup card sets the lead.
        if (showPrikupCards || (raspasMoveRound >= 0 && raspasMoveRound < 2)) {
            for (int i = 0; i < prikup.length; i++) {
                DrawPack(prikup[i], true);
            }
        }
        DrawPack(tablePack, true);

        // The free pack is visible only before trick play starts.
        if (!startGameRound) {
            DrawPack(freePack, false);
        }
    }

    @Override
    public void LoadResources() {
        super.LoadResources();
        Texture texture;

        texture = LoadTexture("backgrounds/games/" + gdxGame.settings.backgrounds[gdxGame.settings.getGameBackground(cSettings.GAME_TYPE.PREFERANSE)].fileName);
        backGroundTR = new TextureRegion(texture, 0, 0, 1024, 682);

        // Language 0 and 1 have their own images. Every other value falls back to the English
        // image.
        if (gdxGame.settings.language == 0) {
            texture = LoadTexture("universal/takeAllCards.png");
        } else if (gdxGame.settings.language == 1) {
            texture = LoadTexture("universal/takeAllCardsUkr.png");
        } else {
            texture = LoadTexture("universal/takeAllCardsEng.png");
        }
        takeAllSprite = new Sprite(texture);
        // takeAllSize and takeAllPos must be set before LoadResources runs.
        takeAllSprite.setSize(takeAllSize.x, takeAllSize.y);
        takeAllSprite.setCenter(takeAllPos.x, takeAllPos.y);

        // dark needs one entry for every value GetLang can return.
        darkTextObject = new GraphObjectText(gdxGame.segoeFont, dark[GetLang()]);
        darkTextObject.setColor(textColor);
        darkTextObject.setScale(1.1f);
        darkTextObject.setPosition(GetScreenHalfWidth(), GetScreenHalfHeight() + 15, Align.center);

        texture = LoadTexture("universal/suits.png");
        // suits.png is a strip of four 128-pixel cells, one per suit index. Cell i starts at x = i
        // * 128.
        for (int i = 0; i < 4; i++) {
            suitsTR[i] = new TextureRegion(texture, i * 128, 0, 128, 128);
        }

        texture = LoadTexture("universal/suitsSmall.png");
        // suitsSmall.png uses the same layout with 64-pixel cells.
        for (int i = 0; i < 4; i++) {
            suitsSmallTR[i] = new TextureRegion(texture, i * 64, 0, 64, 64);
        }

        // All four trump hints share one position and the 30-degree tilt of the number glyphs.
        // Only the sprite for the current trump is meant to be drawn.
        for (int i = 0; i < 4; i++) {
            trumpSuitHint[i] = CreateSprite(suitsSmallTR[i]);
            trumpSuitHint[i].setSize(58, 58);
            trumpSuitHint[i].setCenter(233, GetScreenHeight() - 173);
            trumpSuitHint[i].setOriginCenter();
            trumpSuitHint[i].setRotation(30);
        }

        numTakeHintGlyph = new GlyphObject(gdxGame.segoeFont, "");
        numTakeHintGlyph.setScale(0.9f);
        numTakeHintGlyph.setRotation(30);
        numTakeHintGlyph.setPosition(207, GetScreenHeight() - 192, Align.right);
        numTakeHintGlyph.setColor(textColor);
        numTakeCenterGlyph = new GlyphObject(gdxGame.segoeFont, "");
        numTakeCenterGlyph.setScale(0.6f);
        numTakeCenterGlyph.setRotation(30);
        numTakeCenterGlyph.setPosition(202, GetScreenHeight() - 192, Align.center);
        numTakeCenterGlyph.setColor(textColor);
        InitDropListButtonsGlyph();
        CreateFirstBetRoundList();
        CreateVistsBetRoundList();
        CreateDarkList();

            winSprite.setCenter(GetScreenWidth() - 200, GetScreenHeight() / 2);
            lostSprite.setCenter(GetScreenWidth() - 200, GetScreenHeight() / 2);
            drawSprite.setCenter(GetScreenWidth() - 200, GetScreenHeight() / 2);
    }

    /**
     * Builds "name (taken/needed)" during play. For example, 3 tricks taken on a 6-trick contract
     * gives "name (3/6)". The "/needed" part is added only for the contract holder with a
     * non-negative bet whose contract has a positive trick count.
     */
    String GetPointsStr(int p) {
        String str = playersNames[p];
        if (startGameRound) {
            str += " (";
            str += String.valueOf(numTakes[p]);
            if (p == maxBetPlayer) {
                if (playersBet[p] >= 0) {
                    if (allBet[playersBet[p]].numTakes > 0) {
                        str += "/" + allBet[playersBet[p]].numTakes;
                    }
                }
            }
            str += ")";
        }

        return str;
    }

    @Override
    void InitChatAnglesAndPos() {
        Vector2 sz2 = new Vector2(340, 150);
        Vector2 sz, center;
        float angle;

        sz = players[0].pack.GetCenterPoint(false); sz.y += CARD_HEIGHT;
        sz.x += CARD_WIDTH;
        chatPlace[0] = new cChatPlace(0, sz, sz2, 0);

        sz = players[1].pack.GetCenterPoint(false);
        sz.y -= CARD_WIDTH;
        sz.x += CARD_WIDTH;
        chatPlace[1] = new cChatPlace(0, sz, sz2, 1);

        if (NUM_PLAYERS == 3) {
            sz = players[2].pack.GetCenterPoint(false);
            sz.x -= CARD_HEIGHT;
            sz.y += CARD_WIDTH / 2f;
            chatPlace[2] = new cChatPlace(0, sz, sz2, 2);
        }

        if (NUM_PLAYERS == 4) {
            sz = players[2].pack.GetCenterPoint(false);
            sz.y -= CARD_HEIGHT / 1.5f;
            sz.x -= CARD_HEIGHT;
            chatPlace[2] = new cChatPlace(0, sz, sz2, 3);

            sz = players[3].pack.GetCenterPoint(false);
            sz.x -= CARD_HEIGHT;
            sz.y += CARD_WIDTH / 2f;
            chatPlace[3] = new cChatPlace(0, sz, sz2, 2);
        }

        // Seats 0 and 1 use angle 0 and take their chat y from the icon. Seat 2 uses 270 with
        // three players and 310 with four. Seat 3 uses 270. Seats 2 and 3 take their chat x from
        // the icon.
        for (int i = 0; i < NUM_PLAYERS; i++) {
            if (i == 2) {
                if (NUM_PLAYERS == 3) {
                    angle = 270;
                } else {
                    angle = 310;
                }
            } else if (i == 3) {
                angle = 270;
            } else {
                angle = 0;
            }
            center = players[i].pack.GetCenterPoint(false);
            if (i < 2) {
                center.y = iconPos[i].y;
            } else {
                if (NUM_PLAYERS == 4 && i == 2) {
                    center.x = iconPos[i].x - CARD_WIDTH / 2;
                    center.y = iconPos[i].y + CARD_WIDTH / 2;
                } else {
                    center.x = iconPos[i].x;
                }
            }
            chatAngles[i] = angle;
            chatPosition[i] = center;
        }
    }

    @Override
    boolean playerNeedCards(int i) {
        // In a 4-player game the dealer gets no cards. With 3 players every seat does.
        return NUM_PLAYERS != 4 || i != playerDeal;
    }

    @Override
    cStatistic getStatisticClass() {
        cStatisticPreferanse stat = new cStatisticPreferanse();
        return stat;
    }

    @Override
    int AutoMove() {
        // A pending network move takes priority over any local decision.
        if (playerNetMove != 0) {
            return playerNetMove;
        }

        // A temporary computer player is built on the current seat's pack with mindLevel 2, so the
        // automatic move is decided for whichever seat is on move. The checks below run in a fixed
        // order: dark question, vists, dropping cards, first bet, second bet, play. The first
        // active phase decides.
        cPlayerComputerPreferance player = new cPlayerComputerPreferance(players[playerHand].pack, this);
        player.mindLevel = 2;
        if (showDarkQuestion) {
            darkList.hide();
            return player.DarkQuestion();
        }
        if (vistBetRound) {
            vistsBetList.hide();
            return player.VistBet();
        }
        if (waitDropCards) {
            return player.DropCards();
        }
        if (firstBetRound) {
            firstBetList.hide();
            return player.FirstBet();
        }
        if (secondBetRound) {
            firstBetList.hide();
            return player.SecondBet();
        }
        if (startGameRound) {
            if (onlineGame) {
                // In an online game, seat 0 with a bet of -2 gets 0 during play instead of an
                // automatic attack.
                if (playersBet[playerHand] == -2 && playerHand == 0) {
                    return 0;
                }
            }
            return player.Attack();
        }

        return 0;
    }

    /**
     * True when c1 beats c2: a higher cardPowers value in the same suit, or c1 is trump against a
     * different suit. If c2 is the only trump, c1 loses.
     */
    public boolean CardWin(cCard c1, cCard c2) {
        boolean b = true;
        if (c1.GetSuit() == c2.GetSuit()) {
            b = cardPowers[c1.GetPower()] > cardPowers[c2.GetPower()];
        } else {
            b = (c1.GetSuit() == trumpSuit);
        }
        return b;
    }

    /**
     * Index of the card played by the winning seat. The comparison loop below runs only if no
     * table card carries that seat's id.
     */
    public int GetTableWinCard() {
        int p = GetTableWin(), i;

        for (i = 0; i < tablePack.numCards; i++) {
            if (tablePack.nPlayerCards[i] == p) {
                return i;
            }
        }

        int win = 0;
        cCard c1 = tablePack.cards[0], c2;
        for (i = 1; i < tablePack.numCards; i++) {
            c2 = tablePack.cards[i];
            if (CardWin(c2, c1)) {
                win = i;
                c1 = tablePack.cards[i];
            }
        }
        return win;
    }

    /**
     * Follow-suit rule. The lead is the open prikup card while raspasMoveRound >= 0, otherwise the
     * first table card. With no lead, any card is legal. A player holding the lead suit must play
     * it. Without it, a player holding trump must play trump. Only when holding neither is any
     * card legal.
     */
    public boolean CheckPlayerCard(cCardPack pack, cCard card, int id) {
        cCard firstC = null;
        if (raspasMoveRound >= 0) {
            // Whenever raspasMoveRound is non-negative it must index an existing card in
            // prikup[0].
            firstC = prikup[0].cards[raspasMoveRound];
        } else {
            if (tablePack.numCards > 0) {
                firstC = tablePack.cards[0];
            }
        }

        if (firstC == null) {
            return true;
        }
        if (firstC.GetSuit() == card.GetSuit()) {
            return true;
        }

        int i;
        for (i = 0; i < pack.numCards; i++) {
            if (pack.cards[i].GetSuit() == firstC.GetSuit()) {
                return false;
            }
        }

        if (card.GetSuit() == trumpSuit) {
            return true;
        }

        for (i = 0; i < pack.numCards; i++) {
            if (pack.cards[i].GetSuit() == trumpSuit) {
                return false;
            }
        }
        return true;
    }

    void RenderStartBet(float dt) {

        for (int p = 0; p < players.length; p++) {
            if (playerCenterPoint == null) continue;
            if (playerCenterPoint[p] == null) continue;
            // With a 10-trick contract and the proverka10 setting, only the contract holder's
            // bubble is drawn. allBet[maxBet] is read only after maxBet >= 0 is checked.
            if (maxBet >= 0 && p != maxBetPlayer
                && allBet[maxBet].numTakes == 10 && gdxGame.settings.preferanseAgreed.proverka10) continue;

            // A seat with bet 0 that is not the contract holder is shown only if playersVist is
            // positive.
            if (playersBet[p] == 0 && maxBetPlayer != p) {//p say nothing
                if (playersVist[p] <= 0) {
                    continue;
                }
            }
            float pl = 1f;
            // The bubble stays centred while its width doubles for playersVist == 2. For example,
            // 160 * 2 = 320 wide, starting 160 left of centre.
            if (playersVist[p] == 2) pl = 2;
            GetBatcher().draw(gdxGame.assets.textRoundTR, playerCenterPoint[p].x - 80 * pl, playerCenterPoint[p].y - 40, 160 * pl, 80);
        }

        if (roundBetSay == null) return;
        for (int i = 0; i < NUM_PLAYERS; i++) {
            if (maxBet >= 0 && i != maxBetPlayer
                && allBet[maxBet].numTakes == 10 && gdxGame.settings.preferanseAgreed.proverka10) {
            } else {
                if (playersBet[i] == 0 && maxBetPlayer != i) {//p say nothing
                    if (playersVist[i] <= 0) {
                        continue;
                    }
                }
                GlyphObject g = roundBetSay[i];
                if (g != null) {
                    g.draw(GetBatcher());
                    int n = playersBet[i];
                    if (n >= 0) {
                        // The suit icon appears only for a real bid, not a vist, and only for suit
                        // indexes 0..3.
                        if (playersVist[i] < 1) {
                            int suit = allBet[n].suit;
                            if (suit >= 0 && suit < 4) {
                                DrawSprite(playerCenterPoint[i].x + 25, playerCenterPoint[i].y, 40, 40, suitsSmallTR[suit]);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    void RenderGame(float dt) {
        if (showDarkQuestion && (playerHand == 0 && !fullReconnectProcess)) {
            RenderDarkQuestion();
        }
        // Bet bubbles are drawn only between the deal and the start of play, and only while
        // someone still holds cards.
        if (!startGameRound && !processDealCard && (playerPack.numCards > 0 || players[1].pack.numCards > 0)) {
            RenderStartBet(dt);
        }

        for (int i = 0; i < NUM_PLAYERS; i++) {
            DrawPack(playersWinPacks[i], true);
        }

        if (playerHand == 0 && showTakeAllCards[0] && playerPack.numCards > 0) {
            takeAllSprite.draw(GetBatcher());
        }
        if (waitDropCards && (playerHand == 0)) {
            RenderPlayerDropCards();
        }
        if (vistBetRound && (playerHand == 0)) {
            RenderVistsBetList(0);
        }
    }

    @Override
    void RenderFirstBetList(float dt) {
        // The list is rebuilt only when hidden and no redeal is pending, so it is not rebuilt
        // every frame.
        if (!firstBetList.isVisible()) {
            if (!needRedeal && !lastRedeal && !showRedeal) {
                InitFirstBetRoundList(true);
                firstBetList.show();
            }
        }
    }

    @Override
    void RenderSecondBetList(float dt) {
        if (!IsRoundOver()) {
            if (!firstBetList.isVisible()) {
                if (!needRedeal && !lastRedeal && !showRedeal) {
                    InitFirstBetRoundList(true);
                    firstBetList.show();
                }
            }
        }
    }

    void RenderVistsBetList(float dt) {
        if (!IsRoundOver()) {
            if (!vistsBetList.isVisible()) {
                if (!needRedeal && !lastRedeal && !showRedeal) {
                    InitVistsBetRoundList(true);
                    vistsBetList.show();
                }
            }
        }
    }

    /**
     * Counts the cards whose power index equals n.
     */
    int GetNumCards(cCardPack pack, int n) {
        int num = 0;

        for (int i = 0; i < pack.numCards; i++) {
            if (pack.cards[i].GetPower() == n) {
                num++;
            }
        }
        return num;
    }

    /**
     * Sums the cardPowers values of every card in the pack.
     */
    int GetNumPoints(cCardPack pack) {
        int num = 0;

        for (int i = 0; i < pack.numCards; i++) {
            num += cardPowers[pack.cards[i].GetPower()];
        }
        return num;
    }

    /**
     * Returns the seat that wins the trick on the table. The first table card starts as the
     * winner. A later card takes over only by being higher in the same suit through cardPowers, or
     * by being trump when the current winner is not. An off-suit non-trump card never wins.
     */
    int GetTableWin() {
        int p = tablePack.nPlayerCards[0], i;
        cCard win = tablePack.cards[0];
        i = 1;
        // In the first two raspasy rounds (no contract, maxBet < 0), the card to beat is the first
        // table card whose suit matches the open prikup card, not the first card played.
        if (maxBet < 0 && raspasMoveRound >= 0 && raspasMoveRound < 2) {
            // in raspasy the lead suit comes from the open prikup card
            i = 0;
            cCard prik = prikup[0].cards[raspasMoveRound];

            while (i < tablePack.numCards) {
                p = tablePack.nPlayerCards[i];
                win = tablePack.cards[i];
                if (win.GetSuit() == prik.GetSuit()) {
                    break;
                }
                i++;
            }
        }

        cCard t;
        int p2;
        for (; i < tablePack.numCards; i++) {
            p2 = tablePack.nPlayerCards[i];
            t = tablePack.cards[i];
            if (t.GetSuit() == win.GetSuit()) {
                if (cardPowers[t.GetPower()] > cardPowers[win.GetPower()]) {
                    p = p2;
                    win = t;
                }
            } else if (t.GetSuit() == trumpSuit) {
                p = p2;
                win = t;
            }
        }
        return p;
    }
}
