package com.raldavik.mkenin.agf.gameScreens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.agf.cardPacks.cCard;
import com.raldavik.mkenin.agf.cardPacks.cCardPack;
import com.raldavik.mkenin.agf.cardPacks.cPlayerCardPack;
import com.raldavik.mkenin.agf.gamedev.cGameRectangle;
import com.raldavik.mkenin.agf.graph.GlyphObject;
import com.raldavik.mkenin.agf.graph.GraphObject;
import com.raldavik.mkenin.agf.graph.GraphObjectText;
import com.raldavik.mkenin.agf.graph.TextActor;
import com.raldavik.mkenin.agf.graph.cBaseBetList;
import com.raldavik.mkenin.netmsg.cSocketMessage;

public class cPreferanceScreen extends cBaseMultiplayerGameScreen{

    public static class roundBet
    {
        public int suit;
        public int numTakes;
        public int price;
        public int minVist;

        public roundBet(int suit, int numTakes, int price, int minVist) {
            this.suit = suit;
            this.numTakes = numTakes;
            this.price = price;
            this.minVist = minVist;
        }
    }

    static class cPulkaPosition
    {
        float x;
        float y;
        float angle;
        float dx;
        float dy;

        cPulkaPosition(float x, float y, float angle, float dx, float dy)
        {
            this.x = x;
            this.y = y;
            this.angle = angle;
            this.dx = dx;
            this.dy = dy;
        }
    }

    /**
     * Values held in canUpBet.
     */
    final byte UP_NONE = 0;
    final byte UP_ONE = 1;
    final byte UP_ALL = 2;


    public roundBet allBet[] = null;
    public int maxBet = -1;
    boolean needStartGameRound = false;
    boolean needWaitDropCards = false;

    int numTakes[] = new int[3];
    int firstHand = -1;

    int numTurns = 0;
    int maxWin = 0;
    int maxLost = 0;

    byte canUpBet = 0;
    boolean showRoundResultList = true;

    boolean bistrieVsatki = false;


    boolean firstSay[] = new boolean[4];
    boolean vistBetRound = false;
    public boolean halfVistInRound = false;//были снятые пол висты в раунде
    boolean bez3RoundOver = false;

    cPulkaPosition bulletPositions[];
    cPulkaPosition vistPositions[][];
    cPulkaPosition hillPositions[];


    Group betLeftBez3 ;
    Group firstBetLeft;
    Group firstBetCenter;
    Group firstBetCenterMizer;
    Group firstBetRight;
    Group vistsBetLeft;
    Group vistsBetRight;
    Group vistsBetLeftPolVista;

    GraphObjectText darkTextObject;

    TextActor betListTextTrump;
    TextActor betListTextTrumpVists;
    Image betListTrump;
    Image betListTrumpVists;

    TextActor betListText;
    TextActor betListTextVists;

    GlyphObject numTakeHintGlyph;
    GlyphObject numTakeCenterGlyph;
    GlyphObject okDropListGlyphCenter;
    GlyphObject okDropListGlyphRight;
    GlyphObject titleDropListGlyph;
    GlyphObject waitDropHintGlyph;

    int currentRaspasHill = 1;
    public int raspasMoveRound = -1;
    int raspasGameNum = -1;
    boolean showNumTakes = false;


    cBaseBetList firstBetList;
    cBaseBetList vistsBetList;
    cBaseBetList darkList;
    public cCardPack dropPack;
    public cCardPack prikup[];


    /**
     * Each text array has one entry per language index: 0 Russian, 1 Ukrainian, 2 English,
     * matching the toasts in OnClickTackAllCards.
     */
    String bez3Str = new String[] {"Без 3", "Без 3", "Without 3" } [GetLang()];
    String raspasStr = new String[] {"распасы ", "распасы ", "passes "} [GetLang()];

    int dx = 40;
    int dy = 30;


    Sprite trumpSuitHint[] = new Sprite[4];
    String vistStr = new String[] {"Вист", "Вист", "Vist" } [GetLang()];
    String halfVistStr = new String[] {"Полвиста", "Полвиста", "halfvist" } [GetLang()];
    /**
     * Row index is the number of tricks, 0 to 11. The Russian word form changes with the count: 1
     * takes взятка, 2 to 4 take взятки, the rest take взяток.
     */
    String takesStr[][] = new String[][] {
            {" взяток", " взяток", " tricks" },
            {" взятка", " взятка", " tricks" },
            {" взятки", " взятки", " tricks" },
            {" взятки", " взятки", " tricks" },
            {" взятки", " взятки", " tricks" },
            {" взяток", " взяток", " tricks" },
            {" взяток", " взяток", " tricks" },
            {" взяток", " взяток", " tricks" },
            {" взяток", " взяток", " tricks" },
            {" взяток", " взяток", " tricks" },
            {" взяток", " взяток", " tricks" },
            {" взяток", " взяток", " tricks" }};


    String roundPointsStr[] = new String[4];
    String fullPointsStr[] = new String[4];


    cPlayerPoints playerPoints[];
    cPlayerPoints prevPlayerPoints[];


    int startBetCurSay = 0;
    public boolean darkRound = false;
    boolean showDarkQuestion = false;
    boolean useDarkQuestionInRound = false;
    boolean showPrikupCards = false;

    String takeAllName = "";
    public int maxBetPlayer = -1;

    int checkedPrikup = 0;
    boolean needTakePrikup = false;
    boolean waitDropCards = false;
    cCard lastDropCards[] = new cCard[2];
    public boolean playerNoHaveSuit[][] = new boolean[4][4];


    public boolean showTakeAllCards[] = new boolean[4];
    public boolean takeAllCards = false;
    Sprite takeAllSprite;
    Vector2 takeAllPos, takeAllSize;
    boolean showPlus = false;
    boolean showMinus = false;
    int numFirstRoundPass = 0;
    public int numSecondRoundPass = 0;

    int[] raspasExitProgress;
    int[] raspasHillProgress;

    Image minusSuitImage;
    Image plusSuitImage;
    Image minusPowerImage;
    Image plusPowerImage;

    public int curBet = 0;

    String dark[] = new String[] {"Темная", "Темна", "Dark"} ;

    cGameRectangle DropListButton;
    Vector2 DropListButtonPos;
    Vector2 DropListSize;
    Vector2 DropListPos;

    /**
     * Maps card power to rating. GetCardRating and AllBiger compare cards by this rating, not by
     * raw power. It starts as the identity map.
     */
    public int[] cardPowersRating = new int[] {0, 1, 2, 3, 4, 5, 6, 7};
    public int GetCardRating(cCard card)
    {
        return cardPowersRating[card.GetPower()];
    }


    private cCardPack playersWinPacks[];

    private int[] roundPoints;
    public int[] playersVist;
    public int[] playersBet;
    public int mizerBetNum;

    public int[] cardPowers = new int[] {11, 10, 9, 8, 7, 6, 5, 4};

    Array<GraphObject> roundResultObjects = new Array<GraphObject>();
    Array<GraphObjectText> roundResultNumTakesObjects = new Array<GraphObjectText>();


    GlyphObject[] roundBetSay;


    TextureRegion suitsTR[] = new TextureRegion[4];
    TextureRegion suitsSmallTR[] = new TextureRegion[4];

    boolean canDarkRound = false;


    public cPreferanceScreen(GdxGame _gdxGame) {
        super(_gdxGame, "preferance", (byte)23);
        listTitles = new String[] {"Висты:", "Висты:", "Vists:"};

        // Moves are not sent automatically. OnGameMove builds and sends the move message itself.
        autoSendGameMove = false;
    }


    @Override
    void OnGameMove(int moveNumber)
    {
        // Rebuilds the local player's hand before the move is processed.
        if (playerHand == 0)
        {
            ConstructPlayerPack(true);
        }

        cCard lastCard = tablePack.GetLastCard();
        // Every move restarts the auto-move timer at 30 seconds.
        baseTimeToAutoMove = 30.0f;
        if (lastCard != null) {
            lastCard.setColor(Color.WHITE);
        }

        // The last table card is the one just played by playerHand, as the turn only passes
        // further down. A card off the led suit means that player has none of it, and a non-trump
        // card means no trumps either.
        if (tablePack.numCards > 1)
        {
            cCard prevLastCard = tablePack.GetLastCard();
            if (tablePack.cards[0].GetSuit() != prevLastCard.GetSuit()) {
                playerNoHaveSuit[playerHand][tablePack.cards[0].GetSuit()] = true;
                if ((prevLastCard.GetSuit() != trumpSuit) && (trumpSuit >= 0)) {
                    playerNoHaveSuit[playerHand][trumpSuit] = true;
                }

            }

        }


        // When the mover's bet is -2, the move goes out only if some player with vist value 1
        // needs messages sent for them.
        boolean needSendMove = NeedSendMessage();
        if (    onlineGame &&
                (playersBet[playerHand] == -2) )
        {
            needSendMove = false;
            for(int i = 0; i < NUM_PLAYERS; i++ )
            {
                if ((playersVist[i] == 1)&&(NeedSendMessage(i)))
                {
                    needSendMove = true;
                    break;
                }
            }

        }

        if (needSendMove)
        {

            cSocketMessage.Move1000Message message = CreateMove1000Message();
            cCard preferenceCard = tablePack.GetLastCard();
            message.card.suit = (byte) preferenceCard.GetSuit();
            message.card.power = (byte) preferenceCard.GetPower();
            SendMessage(message);
        }

        // The trick is still open, so the turn passes on. Once every player has laid a card, the
        // table is cleared after a pause.
        if (tablePack.numCards < NUM_PLAYERS) {

            // on a mizer, the other players' cards are opened after the first card of a trick
            if (( freePack.numCards < NUM_PLAYERS)&&
                    ( tablePack.numCards == 1)&&
                    (maxBet == mizerBetNum)&&
                    (playerHand == maxBetPlayer))
            {
                for ( int i = 0; i < NUM_PLAYERS; i++ )
                {
                    if (i != maxBetPlayer)
                    {
                        for (int j = 0; j < players[i].pack.numCards; j++)
                        {
                            players[i].pack.cards[j].turned = false;
                        }
                        players[i].pack.SetSuitTrump(trumpSuit);
                        players[i].pack.bubbleSortQuick();
                    }
                }

            }


            // The hand is rebuilt after the turn changes so it shows the new mover's state.
            SetPlayerHand(NextPlayer(playerHand));
            ConstructPlayerPack(false);
            pauseTime = pauseTimeValue;
        }
        else
        {
                // A negative playerHand would index outside players.
                if (playerHand >= 0) {
                    for (int i = 0; i < players[playerHand].pack.numCards; i++) {
                        players[playerHand].pack.cards[i].setColor(Color.WHITE);
                    }
                }


            needDropTableCards = true;
            pauseTime = pauseTimeValue * 4.0f;
            if (gdxGame.curGameSettings.dropTap) {
                if (onlineGame == false) {
                    // Offline tap-to-drop multiplies the pause about a millionfold, so the trick
                    // stays until tapped. Online it is only four times longer, so the game does
                    // not stall for other clients.
                    pauseTime *= 1000000.0f;
                }
                else {
                    pauseTime *= 4.0f;
                }
            }
        }

    }

    void CheckCanTakeAllCards()
    {
        // The take-all button is always hidden for the current hand here.
        showTakeAllCards[playerHand] = false;
    }


    /**
     * True when, for every card in pack, each lower rating of the same suit is found in freePack
     * or in pack itself. A card rated 2 needs ratings 0 and 1 of its suit there. An empty pack
     * gives true.
     */
    boolean AllBiger(cCardPack pack)
    {
        for(int i = 0; i < pack.numCards; i++)
        {
            cCard card = pack.cards[i];
            int rating = cardPowersRating[card.GetPower()];

            for(int j = 0; j < rating; j++)
            {
                boolean findRating = false;
                for(int st = 0; st < freePack.numCards; st++)
                {
                    cCard stCard = freePack.cards[st];

                    if ((stCard.GetSuit() == card.GetSuit()) &&
                        (cardPowersRating[stCard.GetPower()] == j) )
                    {
                        findRating = true;
                        break;
                    }
                }

                if (findRating == false)
                {
                    for(int st = 0; st < pack.numCards; st++)
                    {
                        cCard stCard = pack.cards[st];

                        if ((stCard.GetSuit() == card.GetSuit()) &&
                                (cardPowersRating[stCard.GetPower()] == j) )
                        {
                            findRating = true;
                            break;
                        }
                    }
                }


                if (findRating == false)
                    return false;
            }
        }


        return true;
    }


    @Override
    void OnRoundOver()
    {
        // Records when the round ended, as a wall-clock time.
        timeToRoundOver = System.currentTimeMillis();
        SetRoundOver();
        return;
    }

    /**
     * Returns 1 only when the two drop cards are confirmed with the center button, otherwise 0.
     * The caller stores the result in playerNetMove.
     */
    int OnTouchUpDropCards(Vector2 touchVec)
    {
        // The confirm button works only with exactly two cards in the drop pile.
        if ( ( centerButtonSprite.getBoundingRectangle().contains(touchVec) ) &&
                ( dropPack.numCards == 2 ) )
        {
            gdxGame.playSound(gdxGame.assets.clickSound);
            DropCardsFromPlayer();

            return 1;
        }

        // Touching a card already in the drop pile returns it to the hand.
        cCard touchCard = PosUnderCard(dropPack, touchVec);
        if (touchCard != null)
        {
            dropPack.RemoveCard(touchCard);
            playerPack.AddCard(touchCard);
            ConstructPlayerPack(false);
            return 0;
        }


        cCard pressedCard = PosUnderCard(playerPack, touchVec);
        // The hand gives cards to the drop pile only while it holds fewer than two.
        if ( (pressedCard != null) && (dropPack.numCards < 2) )
        {
            // With single tap a card goes straight to the drop pile. Otherwise the first tap
            // selects it and a second tap on the same card drops it.
            if (gdxGame.curGameSettings.singleTapMove)
            {
                //снимаем этот скил на всякий случай
                ((cPlayerCardPack) playerPack).checkedCard = null;
                playerPack.RemoveCard(pressedCard);
                dropPack.AddCard(pressedCard);
                gdxGame.playSound(gdxGame.assets.moveCardSound);
            }
            else
            if (pressedCard == ((cPlayerCardPack) playerPack).checkedCard )
            {
                //снимаем этот скил на всякий случай
                ((cPlayerCardPack) playerPack).checkedCard = null;
                playerPack.RemoveCard(pressedCard);
                dropPack.AddCard(pressedCard);
                gdxGame.playSound(gdxGame.assets.moveCardSound);
            }
            else
            {
                playerPack.CheckCard(pressedCard, true);
            }

        }
        else
        {
            // A tap that picks no card clears the selection and lays the hand out again.
            playerPack.UncheckCard();
            playerPack.CreateCardsPositions();
        }

        return 0;
    }


    /**
     * Expects dropPack to hold at least two cards. Index 0 is taken twice because each take
     * removes the front card.
     */
    public void DropCardsFromPlayer()
    {
        for (int i = 0; i < 2; i++)
        {
            cCard dropCard = dropPack.TakeCard(0);
            lastDropCards[i] = dropCard;
            gdxGame.playSound(gdxGame.assets.moveCardSound);
            // Dropped cards go face down into freePack, and lastDropCards keeps the latest pair.
            dropCard.turned = true;
            freePack.AddCard(dropCard);
        }
    }


    @Override
    void OnTouchDownPlayerMove(Vector2 touchVec)
    {

        // The discard phase is handled before the round and turn checks. The pauses are zeroed so
        // the result applies at once.
        if (waitDropCards) {
            playerNetMove = OnTouchUpDropCards(touchVec);
            pauseTime = 0.0f;
            constPauseTime = 0.0f;
            return;
        }

        if (startGameRound == false)
            return;

        if (playerCanMove == false)
            return;

        // Index 0 is the local player's seat. Touches are ignored while its bet is -2.
        if (playersBet[0] == -2)
            return;


        if (showTakeAllCards[playerHand])
        {
            if (takeAllSprite.getBoundingRectangle().contains(touchVec))
            {
                showTakeAllCards[playerHand] = false;
                players[playerHand].pack.UncheckCard(gdxGame.curGameSettings.dragMove, playerHand == 2);
                takeAllCards = true;
                // 100 marks a take-all move. SpecialMove picks it up through takeAllCards.
                playerNetMove = 100;
                GameMove(0);

                return;
            }


        }

        if (gdxGame.curGameSettings.dragMove == false)
        {
            cCard pressedCard = ClickOnCardIgnoreCanMove(players[playerHand].pack, touchVec);

            if (pressedCard != null)
            {
                if (gdxGame.curGameSettings.singleTapMove)
                {
                    //снимаем этот скил на всякий случай
                    if (CanMoveCard(players[playerHand].pack, pressedCard))
                    {
                        ((cCardPack) players[playerHand].pack).checkedCard = null;

                        players[playerHand].pack.RemoveCard(pressedCard);
                        gdxGame.playSound(gdxGame.assets.moveCardSound);

                        AddCardToTable(pressedCard);
                    }

                    return;
                }
                // Without single tap, the first tap selects a card and a second tap on it plays
                // it, if the move is allowed.
                if (pressedCard == ((cCardPack)players[playerHand].pack).checkedCard )
                {
                    if (CanMoveCard(players[playerHand].pack, pressedCard))
                    {
                        //снимаем этот скил на всякий случай
                        ((cCardPack) players[playerHand].pack).checkedCard = null;
                        players[playerHand].pack.RemoveCard(pressedCard);
                        gdxGame.playSound(gdxGame.assets.moveCardSound);
                        tablePack.AddCard(pressedCard, playerHand);
                        startMariage = IsMariageStart();
                        playerNetMove = 1;
                        GameMove(0.0f);
                    }
                    else
                    {
                        players[playerHand].pack.UncheckCard(false, playerHand == 2);
                        players[playerHand].pack.CreateCardsPositions();
                    }


                }
                else
                {
                    players[playerHand].pack.UncheckCard(false, playerHand == 2);
                    players[playerHand].pack.CheckCard(pressedCard, true, playerHand == 2);
                }
            }
            else
            {
                players[playerHand].pack.UncheckCard(false, playerHand == 2);
                players[playerHand].pack.CreateCardsPositions();
            }
        }
    }


    @Override
    void SpecialMove()
    {
        if (takeAllCards)
        {
            // The flag is cleared first so the take-all runs once per press.
            takeAllCards = false;
            if (NeedSendMessage())
                SendMessage(new cSocketMessage.Game1000TakeAllMessage());
            OnClickTackAllCards();
        }
    }

    void OnClickTackAllCards()
    {
        // Every hand is opened so all players can see the cards being claimed.
        for(int i = 0; i < NUM_PLAYERS; i++) {
            for (int j = 0; j < players[i].pack.numCards; j++) {
                players[i].pack.cards[j].turned = false;
            }
        }
        for (int i = 0; i < NUM_PLAYERS; i++)
        {
            if (playerNames != null)//текст для игрока
            {
                playerNames[i].setText(GetPointsStr(i));
            }

        }
        takeAllName = playersNames[playerHand];
        if (gdxGame.settings.language == 0)
            gdxGame.ShowToast("Игрок \"" + takeAllName + "\" забирает все карты.");
        if (gdxGame.settings.language == 1)
            gdxGame.ShowToast("Гравець \"" + takeAllName + "\" забирає всі карти.");
        if (gdxGame.settings.language == 2)
            gdxGame.ShowToast("Player \"" + takeAllName + "\" take all cards.");

        RoundOver();
        // A longer pause, seven times the base, leaves the opened hands visible after the round
        // ends.
        pauseTime = pauseTimeValue * 7.0f;
    }


    @Override
    void NewRoundSetPlayerDeal()
    {
        // The dealer moves on only when the deal is not a redeal, either offline or in an internet
        // game. The first deal picks a random dealer. A redeal keeps the same dealer.
        if  ( ( ( gdxGame.netClient == null ) && (lastRedeal == false) ) ||
                ( (gdxGame.settings.internetGame) && (lastRedeal == false)) )
        {
            if (playerDeal >= 0)
                playerDeal = super.NextPlayer(playerDeal);
            else
                playerDeal = gdxGame.assets.rand.nextInt(players.length);
        }

    }
}
