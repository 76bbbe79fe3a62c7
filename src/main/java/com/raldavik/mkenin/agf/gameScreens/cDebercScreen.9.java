package com.raldavik.mkenin.agf.gameScreens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.agf.cardPacks.cCard;
import com.raldavik.mkenin.agf.cardPacks.cCardPack;
import com.raldavik.mkenin.agf.cardPacks.cTablePack1000;
import com.raldavik.mkenin.agf.games.cDebercGame;
import com.raldavik.mkenin.agf.graph.GameSettingsCreator;
import com.raldavik.mkenin.agf.graph.GlyphObject;
import com.raldavik.mkenin.agf.graph.GraphObjectGroup;
import com.raldavik.mkenin.agf.graph.GraphObjectText;
import com.raldavik.mkenin.agf.graph.cBaseBetList;
import com.raldavik.mkenin.agf.graph.cSimpleDialog;
import com.raldavik.mkenin.agf.settings.cGameSettingsDeberc;
import com.raldavik.mkenin.agf.settings.cSettings;
import com.raldavik.mkenin.netmsg.cSocketMessage;
import java.io.Serializable;

public class cDebercScreen extends cBaseMultiplayerGameScreen{
    /**
     * Holds up to three combinations per player. NewComb must precede AddCard for each
     * combination, because it resets the card counter and creates the slot at num.
     */
    public static class playerCombinations{
        public cDebercScreen.oneCombination[] comb = new cDebercScreen.oneCombination[3];
        public int num = 0;
        int nLastCard = 0;
        public int bestComb = -1;
        void NewComb(cDebercScreen.DEBERC_COMB type){
            nLastCard = 0;
            comb[num] = new cDebercScreen.oneCombination();
            comb[num].type = type;
        }
        /**
         * A combination closes once it holds its fixed card count: DEBERC 7, HUNDRED 6, BERC 4,
         * any other type 3. The slot then advances. Until the next NewComb the new slot is null,
         * so further cards are dropped by the check below.
         */
        void AddCard(cCard card){
            if (comb[num] == null)
                return;
            comb[num].cards[nLastCard++] = card;
            if (comb[num].type == cDebercScreen.DEBERC_COMB.DEBERC){
                if (nLastCard == 7)
                    num++;
            } else if (comb[num].type == cDebercScreen.DEBERC_COMB.HUNDRED){
                if (nLastCard == 6)
                    num++;
            } else if (comb[num].type == cDebercScreen.DEBERC_COMB.BERC){
                if (nLastCard == 4)
                    num++;
            } else{
                if (nLastCard == 3)
                    num++;
            }
        }
    }
    public static class oneCombination{
        public cDebercScreen.DEBERC_COMB type;
        public cCard[] cards = new cCard[7];
    }
    /**
     * Ordinals cross the wire. ReadSnapshot converts the snapshot's lastComb by ordinal, so keep
     * this order and count the same as the snapshot's enum, including NONE2.
     */
    public static enum DEBERC_COMB implements Serializable {
        NONE,
        TERC,
        BERC,
        NONE2,
        HUNDRED,
        DEBERC
    }
    GlyphObject[] roundResultPointsByteGlyph;
    GlyphObject[] roundResultPointsByteShtrafGlyph;
    int numDropTableCards;

    @Override
    void InitRoundResultPoints(boolean createObjects){
        // Returns before reallocating the arrays, so RenderRoundResultAdd needs an earlier
        // successful call here to avoid null arrays.
        if (roundResultSprite == null)
            return;
        // In 2x2 mode only two result entries exist, and RenderRoundResultAdd uses the same bound.
        int numPlayers = NUM_PLAYERS;
        if (g2x2)
            numPlayers = 2;
        roundResultText = new String[numPlayers];
        roundResultPointsGlyph = new GraphObjectText[numPlayers];
        roundResultPointsByteGlyph = new GlyphObject[numPlayers];
        roundResultPointsByteShtrafGlyph = new GlyphObject[numPlayers];
        for (int i = 0; i < numPlayers; i++){
            GraphObjectGroup biglistLine = null;
            // A side with zero round points that did not win the bidding shows no result text,
            // only an empty big-list line.
            if (currentRoundPointsNum[i] == 0 && i != playerWinTorg){
                roundResultText[i] = null;
                if (createObjects)
                    AddBiglistLine(i);
            } else{
                int dx = 0;
                String biglistText = "";
                // biglistLine stays null when createObjects is false, and it is only touched under
                // createObjects.
                if (createObjects)
                    biglistLine = new GraphObjectGroup();
                if (!roundBite){
                    if (currentBite <= 0){
                        roundResultText[i] = "" + currentRoundPointsStr[i];
                        biglistText = String.valueOf(points[i]);
                    } else{
                        if (i == playerWinTorg){
                            roundResultText[i] = byteLongStr;
                            biglistText = roundResultText[i];
                        } else{
                            roundResultText[i] = "" + currentRoundPointsStr[i];
                            biglistText = String.valueOf(points[i]);
                        }
                        // The penalty label is added only for the bidding winner. This happens
                        // when penalties are enabled and the bite count reached the agreed number
                        // of games, or when no bites have been recorded yet.
                        if ((gdxGame.settings.debercAgreed.gameDebercByteShtraf > 0 &&
                                numBites[i] >= gdxGame.settings.debercAgreed.gameDebercByteNumGames) || numBites[i] == 0){
                            if (i == playerWinTorg){
                                roundResultPointsByteShtrafGlyph[i] = new GlyphObject(gdxGame.segoeFont, byteShtrafStr);
                                roundResultPointsByteShtrafGlyph[i].setScale(0.5f);
                                roundResultPointsByteShtrafGlyph[i].setColor(Color.RED);
                                roundResultPointsByteShtrafGlyph[i].setPosition(roundResultPointsPos[i].x, roundResultPointsPos[i].y + 60f, Align.center);
                            }
                        }
                    }
                } else{
                    if (i == playerWinTorg){
                        roundResultText[i] = BT;
                        biglistText = roundResultText[i];
                        // When the bite round leaves the bidding winner negative, the negative
                        // amount is drawn in red 60 above the result. In the big list it sits 40
                        // to the left, and dx moves the main text 30 to the right so the two don't
                        // overlap.
                        if (currentRoundPointsNum[i] < 0){
                            dx = 1;
                            roundResultPointsByteShtrafGlyph[i] = new GlyphObject(gdxGame.segoeFont, currentRoundPointsStr[i]);
                            roundResultPointsByteShtrafGlyph[i].setScale(0.5f);
                            roundResultPointsByteShtrafGlyph[i].setColor(Color.RED);
                            roundResultPointsByteShtrafGlyph[i].setPosition(roundResultPointsPos[i].x, roundResultPointsPos[i].y + 60f, Align.center);
                            if (createObjects){
                                GraphObjectText tmp = new GraphObjectText(gdxGame.segoeFontBold, currentRoundPointsStr[i]);
                                tmp.setScale(0.4f);
                                tmp.setColor(Color.RED);
                                tmp.SetDPos(-40f, 0);
                                tmp.setPosition(0, 0, Align.center);
                                biglistLine.addObject(tmp);
                            }
                        }
                    } else{
                        roundResultText[i] = "" + currentRoundPointsStr[i];
                        biglistText = String.valueOf(points[i]);
                    }
                }
                if (createObjects){
                    GraphObjectText tmp = new GraphObjectText(gdxGame.segoeFontBold, biglistText);
                    tmp.setScale(0.7f);
                    tmp.setColor(textColor);
                    tmp.SetDPos(dx == 1 ? 30f : 0, 0);
                    tmp.setPosition(0, 0, Align.center);
                    biglistLine.addObject(tmp);
                }
            }
            // The per-round bite glyph is shown only in bite rounds of a 2x2 game: red for the
            // bidding winner, green for the other side. Otherwise it is nulled so rendering skips
            // it.
            if (roundBite && g2x2){
                roundResultPointsByteGlyph[i] = new GlyphObject(gdxGame.segoeFont, roundPointsStr[i]);
                roundResultPointsByteGlyph[i].setScale(0.4f);
                if (i == playerWinTorg){
                    roundResultPointsByteGlyph[i].setColor(Color.RED);
                } else{
                    roundResultPointsByteGlyph[i].setColor(Color.GREEN);
                }
                roundResultPointsByteGlyph[i].setPosition(roundResultPointsPos[i].x, roundResultPointsPos[i].y - 40f, Align.center);
            } else{
                roundResultPointsByteGlyph[i] = null;
            }
            if (roundResultText[i] != null){
                roundResultPointsGlyph[i] = new GraphObjectText(gdxGame.segoeFontBold, roundResultText[i]);
                roundResultPointsGlyph[i].setScale(0.7f);
                roundResultPointsGlyph[i].setColor(textColor);
                roundResultPointsGlyph[i].setPosition(roundResultPointsPos[i].x, roundResultPointsPos[i].y, Align.center);
                if (createObjects)
                    AddBiglistPoint(biglistLine, i);
            }
        }
    }

    float[] anglesComb;

    cBaseBetList bellaList;
    cCardPack chSevenPack;

    String[] combStrings;
    public int[] roundPoints;
    public boolean[][] playerNoHaveSuit;
    public cCardPack[] playersWinPacks;
    public cDebercScreen.playerCombinations[] combinations;
    public boolean obyazGame;

    boolean waitChangeSeven;
    boolean waitPlayerRedeal;
    boolean waitPosled;

    int currentBite;
    int[] playersWaitBitePts;
    int[] numBites;
    int[] numZeroPoints;
    int[] roundTorg;
    boolean roundBite;

    public int checkedSuit;

    int lastSayComb;
    int lastSayCombPlayer;
    boolean waitSayCombinations;
    boolean waitSayAllCombinations;
    boolean waitSayBella;
    int canSayBellaSecondCard;
    int lastBellaPlayer;
    int waitScoreBella;

    int lastPlayerHand;

    int numPass;
    boolean notFindTrump;

    public cDebercScreen.DEBERC_COMB   lastComb;
    int lastCombPlayer;
    int lastCombKikerPower;
    int lastCombKikerSuit;
    String byteLongStr;
    String byteShtrafStr;
    String BT;
    String[] roundPointsStr;
    int playerWinRound;

    @Override
    boolean InitGameIcons() {
        if (!super.InitGameIcons())
            return false;
        InitGameIconRules("Deberc");
        return true;
    }

    cSimpleDialog doezdDialog;

    void CreateUpdateDialog(){
        String text1 = new String[]{"Объявить о завершении игры?", "Оголосити про завершення гри?", "Announce game completion?"}[gdxGame.settings.language];
        String text2;
        if (NUM_PLAYERS == 2)
            text2 = new String[]{"нет права на ошибку", "немає права на помилку", "no room for error"}[gdxGame.settings.language];
        else
            text2 = new String[]{"одна попытка", "одна спроба", "one attempt"}[gdxGame.settings.language];
        doezdDialog = new cSimpleDialog(this, text1, text2);
        doezdDialog.AddButton(new String[]{"Да", "Так", "Yes"}[gdxGame.settings.language],
                new ClickListener(){
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        ConstructPlayerPack(true);
                        tryDoezd = true;
                        // Move code 100 marks the game-completion announcement, the same code
                        // SpecialMove sends with CreateBet1000Message(100).
                        playerNetMove = 100;
                        GameMove(0);
                    }
                }, false, 1.1f);
        doezdDialog.AddButton(new String[]{"Нет", "Немає", "No"}[gdxGame.settings.language]);
    }

    @Override
    void SpecialMove(){
        if (NeedSendMessage())
            SendMessage(CreateBet1000Message(100));
        playerNames[playerHand].setText(playersNames[playerHand] + " (" + roundPoints[playerHand] + ") ");
        String tmp = playersNames[playerHand];
        if (GetLang() == 0)
            tmp += " объявил о завершении игры";
        else if (GetLang() == 1)
            tmp += " оголосив про завершення гри";
        else
            tmp += " announced the completion of the game";
        gdxGame.ShowToast(tmp);
        // If the announcer's total reaches the win threshold, the announcer wins. With two players
        // a short announcement gives the win to the opponent. With three or four the game goes on.
        if (points[playerHand] + roundPoints[playerHand] >= gameWinPoints) {
            if (listPointsLabels != null)
                listPointsLabels[playerHand].setText(String.valueOf(points[playerHand] + roundPoints[playerHand]));
            playerWin = playerHand;
            gameOver = true;
            OnGameOver(playerWin);
            ShowTakesCards(playerHand);
        } else if (NUM_PLAYERS == 2) {
            playerWin = NextPlayer(playerHand);
            gameOver = true;
            OnGameOver(playerWin);
            ShowTakesCards(playerHand);
        } else
            ConstructPlayerPack(false);
    }

    void ShowTakesCards(){
        for (int i = 0; i < NUM_PLAYERS; i++){
            ShowTakesCards(i);
        }
    }

    /**
     * Hand cards go back to freePack. The hand then shows the player's taken cards face up in
     * taken order, since sorting is off, and the win pack is emptied. Only the local player's hand
     * is rebuilt for display.
     */
    void ShowTakesCards(int nPlayer){
        players[nPlayer].pack.needSort = false;
        int num = players[nPlayer].pack.numCards;
        for (int i = 0; i < num; i++){
            freePack.AddCard(players[nPlayer].pack.cards[i]);
        }
        players[nPlayer].pack.Reset();
        num = playersWinPacks[nPlayer].numCards;
        for (int i = 0; i < num; i++){
            cCard card = playersWinPacks[nPlayer].cards[i];
            card.turned = false;
            players[nPlayer].pack.AddCard(card);
        }
        playersWinPacks[nPlayer].Reset();
        if (nPlayer == 0){
            ConstructPlayerPack(false);
        }
    }

    @Override
    void OnCreateCreateSettingsIcon(GameSettingsCreator st){
        // Choice index 0 is "on" and 1 is "off". The picked index is stored directly in sortSuits.
        st.AddValues(new String[]{"Сортировка карт", "Сортування карт", "Sorting cards"}[GetLang()], (GetLang() == 0) ? new String[]{"Включено", "Выключено"} :
            (GetLang() == 1) ? new String[]{"Включено", "Виключено"} : new String[]{"On", "Off"},
            ((cGameSettingsDeberc) gdxGame.settings.getGameSettings(cSettings.GAME_TYPE.DEBERC)).sortSuits,
            new GameSettingsCreator.SettingsValueListener() {
                @Override
                public void OnClick() {
                    ((cGameSettingsDeberc)gdxGame.settings.getGameSettings(cSettings.GAME_TYPE.DEBERC)).sortSuits = st.curAddValue;
                }
            });
    }

    @Override
    void ReadSnapshot(cSocketMessage.cGameSnapshot snapshot){
        super.ReadSnapshot(snapshot);
        cDebercGame gs = (cDebercGame)snapshot.snapshot;

        numDropTableCards = gs.numDropTableCards;

        combStrings = new String[NUM_PLAYERS];
        FindCombinations();

        //карты в центре стола
        for (int i = 0; i < gs.tablePack.numCards; i++){
            int suit = gs.tablePack.cards[i].suit;
            int power = gs.tablePack.cards[i].power;
            tablePack.AddCard(FindCard(suit, power, false), ConvertServerPlID(gs.tablePack.nPlayerCards[i]));
        }

        lastCombPlayer = gs.lastCombPlayer;
        lastCombKikerPower = gs.lastCombKikerPower;
        lastCombKikerSuit = gs.lastCombKikerSuit;
        lastComb = DEBERC_COMB.values()[gs.lastComb.ordinal()];

        int pl = myID;
        // Server slots are rotated so that local index 0 is this client. Local i reads server slot
        // (myID + i) mod players.length. For example, with myID 2 and four players, local 0..3
        // read server slots 2, 3, 0, 1.
        for (int i = 0; i < NUM_PLAYERS; i++){
            for (int j = 0; j < gs.playersWinPacks[pl].numCards; j++){
                int suit = gs.playersWinPacks[pl].cards[j].suit;
                int power = gs.playersWinPacks[pl].cards[j].power;
                playersWinPacks[i].AddCard(FindCard(suit, power, false));
            }
            if (gs.combinations != null)
                combinations[i].num = gs.combinations[pl].num;
            pl++;
            if (pl >= players.length)
                pl = 0;
        }

        playerWinRound = ConvertServerPlID(gs.playerWinRound);
        lastSayComb = gs.lastSayComb;
        lastSayCombPlayer = ConvertServerPlID(gs.lastSayCombPlayer);

        currentBite = gs.currentBite;
        playersWaitBitePts = new int[4];
        roundPoints = new int[4];
        numBites = new int[4];
        numZeroPoints = new int[4];
        roundTorg = new int[4];
        pl = myID;
        // This uses the same rotation as the win packs above. The arrays are sized 4 but only the
        // first NUM_PLAYERS entries are filled, and the rest stay 0.
        for (int i = 0; i < NUM_PLAYERS; i++){
            playersWaitBitePts[i] = gs.playersWaitBitePts[pl];
            roundPoints[i] = gs.roundPoints[pl];
            numBites[i] = gs.numBites[pl];
            numZeroPoints[i] = gs.numZeroPoints[pl];
            roundTorg[i] = gs.roundTorg[pl];
            pl++;
            if (pl >= players.length)
                pl = 0;
        }

        canSayBellaSecondCard = ConvertServerPlID(gs.canSayBellaSecondCard);
        lastBellaPlayer = ConvertServerPlID(gs.lastBellaPlayer);

        obyazGame = gs.obyazGame;
        notFindTrump = gs.notFindTrump;
        waitChangeSeven = gs.waitChangeSeven;
        waitSayCombinations = gs.waitSayCombinations;
        waitSayAllCombinations = gs.waitSayAllCombinations;
        waitPlayerRedeal = gs.waitPlayerRedeal;
        roundBite = gs.roundBite;
        tryDoezd = gs.tryDoezd;

        waitScoreBella = ConvertServerPlID(gs.waitScoreBella);
        lastPlayerHand = ConvertServerPlID(gs.lastPlayerHand);
        // Negative server ids mean "none" and are kept as -1 instead of being converted.
        if (gs.roundFirstMove >= 0)
            roundFirstMove = ConvertServerPlID(gs.roundFirstMove);
        else
            roundFirstMove = -1;
        if (gs.playerWinTorg >= 0)
            playerWinTorg = ConvertServerPlID(gs.playerWinTorg);
        else
            playerWinTorg = -1;

        playerNoHaveSuit = new boolean[NUM_PLAYERS][4];

        numPass = gs.numPass;

        chSevenPack.Reset();
        // The helper pack holds the trump seven and a copy of the main pack's first card, both
        // face up. It is built only once a trump is known and cards remain to deal.
        if (trumpSuit >= 0) {
            //раздаем вспомогательные карты
            if (mainPack.numCards > 0){
                chSevenPack.AddCard(new cCard(allCardsSprites[trumpSuit][7], trumpSuit, 7));
                chSevenPack.AddCard(new cCard(mainPack.cards[0]));
                chSevenPack.cards[0].turned = false;
                chSevenPack.cards[1].turned = false;
                chSevenPack.CreateCardsPositions(0, true);
            }
        }
        waitPosled = gs.waitPosled;

        // Players 0 and 1 keep the default angle 0.
        anglesComb = new float[NUM_PLAYERS];
        if (NUM_PLAYERS == 3)
            anglesComb[2] = 270;
        else if (NUM_PLAYERS == 4){
            anglesComb[2] = 310;
            anglesComb[3] = 270;
        }

        for (int i = 0; i < players[0].pack.numCards; i++){
            players[0].pack.cards[i].turned = false;    //отключаем переворачивание
        }
        // With more than six cards in the local hand, the main pack's last card is shown face up.
        if (players[0].pack.numCards > 6 && mainPack.numCards > 0){
            mainPack.GetLastCard().turned = false;
        }
    }

    /**
     * Always -1: the first hand is not computed by this screen.
     */
    @Override
    int FindFirstHand() {
        return -1;
    }

    @Override
    void RenderRoundResultAdd(){
        for (int i = 0; i < ((g2x2) ? 2 : NUM_PLAYERS); i++){
            if (roundResultPointsByteGlyph[i] != null)
                roundResultPointsByteGlyph[i].draw(GetBatcher());
            if (roundResultPointsByteShtrafGlyph[i] != null)
                roundResultPointsByteShtrafGlyph[i].draw(GetBatcher());
        }
    }

    @Override
    void OnFinishLoadingGame(){
        super.OnFinishLoadingGame();
        for (int i = 0; i < tablePack.numCards; i++){
            tablePack.cards[i].turned = false;      //отключаем переворачивание карт
            tablePack.cards[i].setOriginCenter();
            // A card still in flight snaps to its target almost instantly. It uses the angle
            // halfway between its owner's pack start and end angles, for example start 30 and end
            // 90 give 60. A settled card only takes the start angle.
            if (tablePack.cards[i].moveTime > 0){
                float angle = players[((cTablePack1000)tablePack).GetPlayer(i)].pack.startAngle + (players[((cTablePack1000)tablePack).GetPlayer(i)].pack.endAngle
                        - players[((cTablePack1000)tablePack).GetPlayer(i)].pack.startAngle) / 2;
                tablePack.cards[i].MoveToPosition(tablePack.cards[i].targetPlace.x,
                        tablePack.cards[i].targetPlace.y, angle, 0.001f);
            }
            else
                tablePack.cards[i].rotate(players[((cTablePack1000)tablePack).GetPlayer(i)].pack.startAngle);
        }
        // The main pack's first card is drawn turned and rotated, apart from the rest of the pack.
        if (mainPack.numCards > 0){
            mainPack.turnFirstCard = true;
            mainPack.rotateFirstCard = true;
            mainPack.ChangeCard(mainPack.cards[0]);
        }
        LoadBigList();
        InitChangeSevenPack();
        InitPlayersNamesColors();
        InitBetRounds();
        if (waitSayCombinations)
            InitObjavaList();
        if (waitSayAllCombinations)
            InitObjavaAllList(lastSayComb);
        // In the second bidding round no suit starts checked.
        if (secondBetRound)
            checkedSuit = -1;
        if (waitSayBella){
            InitBellaList();
            bellaList.show();
        }

    }

    void RenderObjavaBella(){

    }

    @Override
    void OnExit(){

    }
}
