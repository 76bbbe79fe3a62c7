/*
 * Runs the screen for a trick-taking card game with bidding. It deals ten cards to each seat and
 * puts the rest into one or two prikup packs, then runs the first bidding round, the prikup take
 * and two-card drop, the second bid, the vist round, an optional open-play question and trick
 * play. Each round is scored into per-seat bullet, hill and vist histories. Progress is driven by
 * flags such as needTakePrikup, needWaitDropCards, waitSecondBetRound, needStartGameRound and
 * needDropTableCards, which TimerWaitMove consumes one per tick, while GameUpdate polls the
 * dark-question, vist and drop waits every frame. Moves come from touch, from computer players
 * through AutoMove and PlayerMove, or from network messages decoded by the CheckMessage methods;
 * WriteGame/ReadGame and ReadSnapshot restore the state and OnFinishLoadingGame rebuilds the
 * visuals from it.
 */
package com.raldavik.mkenin.agf.gameScreens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.agf.agreeds.PreferanseAgreed;
import com.raldavik.mkenin.agf.cardPacks.cCard;
import com.raldavik.mkenin.agf.cardPacks.cCardPack;
import com.raldavik.mkenin.agf.cardPacks.cPlayerPreferanceCardPack;
import com.raldavik.mkenin.agf.cardPacks.cTablePack1000;
import com.raldavik.mkenin.agf.gamedev.cGameRectangle;
import com.raldavik.mkenin.agf.games.cPreferanseGame;
import com.raldavik.mkenin.agf.graph.GlyphObject;
import com.raldavik.mkenin.agf.graph.GraphObject;
import com.raldavik.mkenin.agf.graph.GraphObjectText;
import com.raldavik.mkenin.agf.graph.TextActor;
import com.raldavik.mkenin.agf.graph.cBaseBetList;
import com.raldavik.mkenin.agf.graph.cPreferanseFirstBetList;
import com.raldavik.mkenin.agf.players.cPlayerComputerPreferance;
import com.raldavik.mkenin.agf.players.cPlayerHuman;
import com.raldavik.mkenin.agf.settings.cSettings;
import com.raldavik.mkenin.agf.statistic.cStatistic;
import com.raldavik.mkenin.agf.statistic.cStatisticPreferanse;
import com.raldavik.mkenin.netmsg.cSocketMessage;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Keeps all round state in plain fields that rendering, input, the computer players, saving and
 * network code share. Seats are indexed 0..NUM_PLAYERS-1, and seat 0 is always the local human
 * (InitHumanPlayer puts a cPlayerHuman there).
 */
public class cPreferanceScreen extends cBaseMultiplayerGameScreen{

    /**
     * Named values for canUpBet as InitFirstBetRoundList reads it: 0 hides every bid arrow, 1 lets
     * the proposal only toggle between startBetCurSay and one step above it, and 2 allows free
     * stepping up and down.
     */
    final byte UP_NONE = 0;
    final byte UP_ONE = 1;
    final byte UP_ALL = 2;


    /**
     * The 26 possible contracts built by InitAllBets. playersBet, maxBet, curBet and
     * startBetCurSay are all indices into this table, and bid messages carry index + 1.
     */
    public roundBet allBet[] = null;
    /**
     * Index into allBet of the highest bid so far, or -1 while nobody has bid. It stays -1 through
     * a raspas round, which the scoring, trick and raspas code test as maxBet < 0.
     */
    public int maxBet = -1;
    /**
     * Set when bidding, dropping or the vist round ends; the next TimerWaitMove call either asks
     * the dark question or starts trick play.
     */
    boolean needStartGameRound = false;
    /**
     * Set once the prikup cards reach the declarer's hand; TimerWaitMove turns it into
     * waitDropCards on its next call, so the drop dialog opens one tick later.
     */
    boolean needWaitDropCards = false;

    /**
     * Tricks taken per seat this round. NewRound resizes it to NUM_PLAYERS; it is written directly
     * when a round ends without play (bez 3, all pass or a half vist in the vist round).
     */
    int numTakes[] = new int[3];
    /**
     * Seat that leads the first trick: the seat after the dealer, fixed when dealing ends or the
     * dark question closes.
     */
    int firstHand = -1;

    /**
     * Counts rounds started via NewRound; maxWin and maxLost add up the human's per-round gains
     * and losses in CheckMaxWinLost.
     */
    int numTurns = 0;
    int maxWin = 0;
    int maxLost = 0;

    /**
     * Holds one of the UP_* values and decides which arrows the first-bid dialog shows; NewRound
     * and each first-round bid or pass set it again.
     */
    byte canUpBet = 0;
    /**
     * Cleared by the first tap on the list icon after a round, which hides the round result
     * without opening the full game list.
     */
    boolean showRoundResultList = true;

    boolean bistrieVsatki = false;


    /**
     * True until the seat first speaks in the first bidding round; the mizer button is offered
     * only on that first say.
     */
    boolean firstSay[] = new boolean[4];
    /**
     * While true, GameUpdate polls WaitSayVist every frame and RenderGame shows the vist dialog to
     * seat 0 on its turn.
     */
    boolean vistBetRound = false;
    public boolean halfVistInRound = false;//были снятые пол висты в раунде
    /**
     * Marks a round closed by bez 3 so CalcRoundPoints gives the defenders no consolation for the
     * declarer's missing tricks.
     */
    boolean bez3RoundOver = false;

    /**
     * Anchors in the score sheet for each seat's bullet, hill and two vist columns, built by
     * InitPulkaPositions.
     */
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

    /**
     * Hills charged per trick above the lowest count in raspas. NewRound takes it from
     * raspasHillProgress while raspas rounds follow one another, otherwise from startRaspasHill.
     */
    int currentRaspasHill = 1;
    /**
     * Index of the face-up prikup card whose suit leads the current raspas trick, 0 or 1, and -1
     * when no prikup card is leading.
     */
    public int raspasMoveRound = -1;
    /**
     * Number of consecutive raspas rounds minus one, -1 when none is running. It indexes
     * raspasHillProgress and raspasExitProgress in NewRound; a made contract, a remiz under
     * raspasQuitRemiz or autoEndRaspas resets it.
     */
    int raspasGameNum = -1;
    boolean showNumTakes = false;


    cBaseBetList firstBetList;
    cBaseBetList vistsBetList;
    cBaseBetList darkList;
    public cCardPack dropPack;
    public cCardPack prikup[];


    /**
     * Localized strings are picked once at construction by GetLang(), whose value 0..2 selects the
     * column.
     */
    String bez3Str = new String[] {"Без 3", "Без 3", "Without 3" } [GetLang()];
    String raspasStr = new String[] {"распасы ", "распасы ", "passes "} [GetLang()];

    /**
     * Offsets used to place text, trump icons and arrows inside the bet dialogs.
     */
    int dx = 40;
    int dy = 30;


    Sprite trumpSuitHint[] = new Sprite[4];
    String vistStr = new String[] {"Вист", "Вист", "Vist" } [GetLang()];
    String halfVistStr = new String[] {"Полвиста", "Полвиста", "halfvist" } [GetLang()];
    /**
     * Row index is the trick count shown in the round result, 0..11, and the column is the
     * language; e.g. 3 tricks selects row 3, which gives " взятки" in Russian.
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


    /**
     * Per-seat score histories. prevPlayerPoints holds the copy taken at the start of RoundOver,
     * so InitRoundResultPoints can find the columns that changed this round.
     */
    cPlayerPoints playerPoints[];
    cPlayerPoints prevPlayerPoints[];


    /**
     * Lowest allBet index the bid arrows may step down to; it is set when the proposal is reset
     * and to the declarer's bid before the second bid.
     */
    int startBetCurSay = 0;
    public boolean darkRound = false;
    boolean showDarkQuestion = false;
    boolean useDarkQuestionInRound = false;
    boolean showPrikupCards = false;

    /**
     * Name of the seat that claimed all remaining tricks, shown in the toast and saved with the
     * game.
     */
    String takeAllName = "";
    public int maxBetPlayer = -1;

    /**
     * Index of the prikup being taken and revealed; NewRound resets it to 0.
     */
    int checkedPrikup = 0;
    /**
     * Tells TimerWaitMove to move the chosen prikup into the current hand on its next call.
     */
    boolean needTakePrikup = false;
    /**
     * While true, GameUpdate polls WaitDropCards and touches go to OnTouchUpDropCards instead of
     * card play.
     */
    boolean waitDropCards = false;
    /**
     * The two cards last dropped by the local declarer, copied into the DropCard1000Message by
     * WaitDropCards.
     */
    cCard lastDropCards[] = new cCard[2];
    /**
     * [seat][suit] flags learned in OnGameMove when a seat fails to follow the lead or to trump;
     * NewRound clears them.
     */
    public boolean playerNoHaveSuit[][] = new boolean[4][4];


    /**
     * Whether the take-all button is offered to a seat; CheckCanTakeAllCards clears it for the
     * current hand after each trick.
     */
    public boolean showTakeAllCards[] = new boolean[4];
    public boolean takeAllCards = false;
    Sprite takeAllSprite;
    Vector2 takeAllPos, takeAllSize;
    boolean showPlus = false;
    boolean showMinus = false;
    int numFirstRoundPass = 0;
    public int numSecondRoundPass = 0;

    /**
     * Per-raspas-round tables built in NewGame; once a run of raspas rounds is longer than a
     * table, its last entry keeps being used.
     */
    int[] raspasExitProgress;
    int[] raspasHillProgress;

    Image minusSuitImage;
    Image plusSuitImage;
    Image minusPowerImage;
    Image plusPowerImage;

    /**
     * Bid index currently proposed in the first-bid dialog. After a second bid it holds the final
     * contract, and RoundOver compares it with mizerBetNum.
     */
    public int curBet = 0;

    String dark[] = new String[] {"Темная", "Темна", "Dark"} ;

    cGameRectangle DropListButton;
    Vector2 DropListButtonPos;
    Vector2 DropListSize;
    Vector2 DropListPos;

    /**
     * Maps a card power to its rank, 0 being the strongest; with the identity table shown, rank
     * equals power.
     */
    public int[] cardPowersRating = new int[] {0, 1, 2, 3, 4, 5, 6, 7};


    /**
     * Per-seat packs that collect the face-down cards of tricks won, drawn off screen near each
     * seat.
     */
    private cCardPack playersWinPacks[];

    private int[] roundPoints;
    /**
     * Per-seat vist answer: 0 none or passed, 1 vist, 2 half vist.
     */
    public int[] playersVist;
    /**
     * Per-seat bid state: an allBet index when the seat holds a bid, 0 also when it has not
     * spoken, -1 pass, -2 a hand laid open and played by a vister after the dark question.
     */
    public int[] playersBet;
    /**
     * Index of the mizer entry in allBet, set to 15 by InitAllBets.
     */
    public int mizerBetNum;

    /**
     * Value of each power in trick comparisons and point sums; power 0 scores 11 and power 7
     * scores 4, so a lower power beats a higher one.
     */
    public int[] cardPowers = new int[] {11, 10, 9, 8, 7, 6, 5, 4};

    /**
     * Text objects that make up the drawn score sheet. Their positions carry meaning, because
     * GetPrevPulkaElement finds a row by matching exact coordinates.
     */
    Array<GraphObject> roundResultObjects = new Array<GraphObject>();
    Array<GraphObjectText> roundResultNumTakesObjects = new Array<GraphObjectText>();


    /**
     * One bold glyph per seat, centred on its playerCenterPoint, that shows the seat's bid, pass
     * or vist during bidding.
     */
    GlyphObject[] roundBetSay;


    /**
     * Four suit icons cut from one texture in LoadResources; a suit index 0..3 selects one.
     */
    TextureRegion suitsTR[] = new TextureRegion[4];
    TextureRegion suitsSmallTR[] = new TextureRegion[4];

    boolean canDarkRound = false;


    /**
     * One contract: suit 0..3 is a trump suit, 4 is drawn as no-trump text and 5 marks mizer;
     * numTakes is -1 for mizer. price is the bullet and per-trick value, and minVist is the
     * defenders' trick quota.
     */
    public static class roundBet
    {
        public int suit = 0;
        public int numTakes = 0;
        public int price = 0;
        public int minVist = 0;

        public roundBet(int suit, int numTakes, int price, int minVist) {
            this.suit = suit;
            this.numTakes = numTakes;
            this.price = price;
            this.minVist = minVist;
        }
    }

    /**
     * Anchor of one score-sheet column: start point, text rotation, and the unit direction (dx,
     * dy) in which later entries extend.
     */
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
     * Looks up the rank of a card's power in cardPowersRating.
     */
    public int GetCardRating(cCard card)
    {
        return cardPowersRating[card.GetPower()];
    }


    /**
     * Passes a screen key and a type code to the base. autoSendGameMove is off because OnGameMove
     * decides itself whether a card move is sent.
     */
    public cPreferanceScreen(GdxGame _gdxGame) {
        super(_gdxGame, "preferance", (byte)23);
        listTitles = new String[] {"Висты:", "Висты:", "Vists:"};

        autoSendGameMove = false;
    }


    @Override
    void OnGameMove(int moveNumber)
    {
        // The human's hand is re-sorted only (justSort true), so the cards are not re-checked for
        // playability while another seat moves.
        if (playerHand == 0)
        {
            ConstructPlayerPack(true);
        }

        // Resets the tint of the card just laid, which may have been dimmed as unplayable in its
        // hand.
        cCard lastCard = tablePack.GetLastCard();
        baseTimeToAutoMove = 30.0f;
        if (lastCard != null) {
            lastCard.setColor(Color.WHITE);
        }

        // When the last card does not follow the lead suit, the seat is recorded as void in that
        // suit; when it is not a trump either and a trump exists, it is also recorded as void in
        // trumps. The computer players can read these flags.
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


        // Online, a hand laid open (-2) is moved by its vister, so its move is sent only if some
        // vister seat is one this client must report for.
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

            // Only the card is copied into the message; the card is read back from the table
            // because it is already there.
            cSocketMessage.Move1000Message message = CreateMove1000Message();
            cCard preferenceCard = tablePack.GetLastCard();
            message.card.suit = (byte) preferenceCard.GetSuit();
            message.card.power = (byte) preferenceCard.GetPower();
            SendMessage(message);
        }

        // The trick is still open, so the turn passes on. Once every playing seat has laid a card,
        // the table is cleared after a pause.
        if (tablePack.numCards < (NUM_PLAYERS == 4 ? NUM_PLAYERS - 1 : NUM_PLAYERS)) {

            // on a mizer, the other players' cards are opened after the first card of a trick
            if (( freePack.numCards < NUM_PLAYERS)&&
                    ( tablePack.numCards == 1)&&
                    (maxBet == mizerBetNum)&&
                    (playerHand == maxBetPlayer))
            {
                // Each non-declarer hand is turned face up and re-sorted by trump order so the
                // declarer's opponents are visible from this point on.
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


            // Advancing playerHand goes through the overridden NextPlayer, which skips the dealer
            // with four players.
            SetPlayerHand(NextPlayer(playerHand));
            ConstructPlayerPack(false);
            pauseTime = pauseTimeValue;
        }
        else
        {
                // Resets the tint of the hand that completed the trick so its last dimmed cards do
                // not stay grey.
                if (playerHand >= 0) {
                    for (int i = 0; i < players[playerHand].pack.numCards; i++) {
                        players[playerHand].pack.cards[i].setColor(Color.WHITE);
                    }
                }


            // TimerWaitMove sees needDropTableCards once the pause runs out and calls
            // DropTableCards. The pause is four normal pauses; with dropTap it becomes a million
            // times longer offline and four times longer again online.
            needDropTableCards = true;
            pauseTime = pauseTimeValue * 4.0f;
            if (gdxGame.curGameSettings.dropTap) {
                if (onlineGame == false) {
                    pauseTime *= 1000000.0f;
                }
                else {
                    pauseTime *= 4.0f;
                }
            }
        }

    }

    /**
     * Keeps the take-all button hidden for the current hand; TimerWaitMove calls this after every
     * trick.
     */
    void CheckCanTakeAllCards()
    {
        showTakeAllCards[playerHand] = false;
    }


    /**
     * Returns true when every card in pack is the top remaining card of its suit. For each card it
     * looks at every stronger rank j of the same suit and requires that card to be in freePack
     * (already played) or in pack itself; an empty pack returns true. E.g. holding only the rank-1
     * card, the check passes if the rank-0 card of that suit has been played or is also held.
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
        // Stamps the end time and marks the round over; the scoring itself happens in RoundOver.
        timeToRoundOver = System.currentTimeMillis();
        SetRoundOver();
        return;
    }

    /**
     * Handles a tap while the human chooses two cards to drop. It returns 1 only when OK is
     * pressed with exactly two cards chosen; that value becomes playerNetMove and lets
     * WaitDropCards finish. Tapping a chosen card puts it back in the hand, and tapping a hand
     * card moves it to the drop pack (single-tap mode) or checks it first.
     */
    int OnTouchUpDropCards(Vector2 touchVec)
    {
        if ( ( centerButtonSprite.getBoundingRectangle().contains(touchVec) ) &&
                ( dropPack.numCards == 2 ) )
        {
            gdxGame.playSound(gdxGame.assets.clickSound);
            // Moves the two chosen cards to freePack before the 1 is returned, so WaitDropCards
            // finds lastDropCards filled in when it sends the drop message.
            DropCardsFromPlayer();

            return 1;
        }

        cCard touchCard = PosUnderCard(dropPack, touchVec);
        if (touchCard != null)
        {
            dropPack.RemoveCard(touchCard);
            playerPack.AddCard(touchCard);
            ConstructPlayerPack(false);
            return 0;
        }


        cCard pressedCard = PosUnderCard(playerPack, touchVec);
        // The cap of two chosen cards is enforced here, so a third card can only be checked, never
        // moved.
        if ( (pressedCard != null) && (dropPack.numCards < 2) )
        {
            if (gdxGame.curGameSettings.singleTapMove)
            {
                //снимаем этот скил на всякий случай
                playerPack.checkedCard = null;
                playerPack.RemoveCard(pressedCard);
                dropPack.AddCard(pressedCard);
                gdxGame.playSound(gdxGame.assets.moveCardSound);
            }
            else
            if (pressedCard == playerPack.checkedCard )
            {
                //снимаем этот скил на всякий случай
                playerPack.checkedCard = null;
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
            // A tap on empty space, or on a card once two are already chosen, clears any checked
            // card and re-lays the hand.
            playerPack.UncheckCard();
            playerPack.CreateCardsPositions();
        }

        return 0;
    }


    /**
     * Precondition: dropPack holds two cards. Each is taken from index 0, recorded in
     * lastDropCards, turned face down and added to freePack.
     */
    public void DropCardsFromPlayer()
    {
        for (int i = 0; i < 2; i++)
        {
            cCard dropCard = dropPack.TakeCard(0);
            lastDropCards[i] = dropCard;
            gdxGame.playSound(gdxGame.assets.moveCardSound);
            dropCard.turned = true;
            freePack.AddCard(dropCard);
        }
    }


    /**
     * Routes a touch-down during the human's turn. In drop mode it forwards to OnTouchUpDropCards
     * and zeroes the pauses so the result is acted on at once. During play it handles the take-all
     * button and, when dragging is off, select-then-play or single-tap play.
     */
    @Override
    void OnTouchDownPlayerMove(Vector2 touchVec)
    {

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

        // A human hand laid open after the dark question is played by its vister, never by touch
        // on seat 0.
        if (playersBet[0] == -2)
            return;


        if (showTakeAllCards[playerHand])
        {
            if (takeAllSprite.getBoundingRectangle().contains(touchVec))
            {
                showTakeAllCards[playerHand] = false;
                players[playerHand].pack.UncheckCard(gdxGame.curGameSettings.dragMove, playerHand == 2);
                takeAllCards = true;
                // 100 is the take-all code that GameMove passes on; SpecialMove then sends it and
                // ends the round.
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
                        players[playerHand].pack.checkedCard = null;

                        players[playerHand].pack.RemoveCard(pressedCard);
                        gdxGame.playSound(gdxGame.assets.moveCardSound);

                        AddCardToTable(pressedCard);
                    }

                    return;
                }
                // Second tap on the already checked card plays it. IsMariageStart is checked after
                // the card reaches the table, and playerNetMove 1 tells GameMove a card was laid.
                if (pressedCard == players[playerHand].pack.checkedCard )
                {
                    if (CanMoveCard(players[playerHand].pack, pressedCard))
                    {
                        //снимаем этот скил на всякий случай
                        players[playerHand].pack.checkedCard = null;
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
                    // A tap on a different card moves the check mark to it; the 2nd argument of
                    // the seat-2 test keeps side-seat geometry when this hand is the vertical one.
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


    /**
     * Runs when a move with the take-all code arrives. The message is sent only by the seat
     * responsible for it, then every hand is revealed and the round is scored.
     */
    @Override
    void SpecialMove()
    {
        if (takeAllCards)
        {
            takeAllCards = false;
            if (NeedSendMessage())
                SendMessage(new cSocketMessage.Game1000TakeAllMessage());
            OnClickTackAllCards();
        }
    }

    /**
     * Turns every hand face up, refreshes the name labels with take counts, shows a toast in the
     * current language and scores the round. The pause is seven normal pauses so the revealed
     * cards stay in view.
     */
    void OnClickTackAllCards()
    {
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
        // The claimant is the seat on move when the take-all code was played.
        takeAllName = playersNames[playerHand];
        if (gdxGame.settings.language == 0)
            gdxGame.ShowToast("Игрок \"" + takeAllName + "\" забирает все карты.");
        if (gdxGame.settings.language == 1)
            gdxGame.ShowToast("Гравець \"" + takeAllName + "\" забирає всі карти.");
        if (gdxGame.settings.language == 2)
            gdxGame.ShowToast("Player \"" + takeAllName + "\" take all cards.");

        RoundOver();
        pauseTime = pauseTimeValue * 7.0f;
    }


    @Override
    void NewRoundSetPlayerDeal()
    {
        // The dealer advances only offline or in an internet game, and not after a redeal. The
        // first deal of a game picks a random seat. The base NextPlayer is used, so with four
        // players the dealer seat can land on any seat.
        if  ( ( ( gdxGame.netClient == null ) && (lastRedeal == false) ) ||
                ( (gdxGame.settings.internetGame) && (lastRedeal == false)) )
        {
            if (playerDeal >= 0)
                playerDeal = super.NextPlayer(playerDeal);
            else
                playerDeal = gdxGame.assets.rand.nextInt(players.length);
        }

    }

    /**
     * Resets all per-round state before and after super.NewRound(). Arrays are rebuilt with the
     * current NUM_PLAYERS. The starting bid and the raspas hill value come from the progress
     * tables while a run of raspas rounds continues.
     */
    @Override
    void NewRound() {
        sendReady = false;
        waitSecondBetRound = false;

        useDarkQuestionInRound = false;
        dropPack.numCards = 0;
        numTakeCenterGlyph.setText("");
        NewRoundSetPlayerDeal();
        showRoundResultList = true;
        showNumTakes = false;
        numTakes = new int[NUM_PLAYERS];
        needStartGameRound = false;
        bez3RoundOver = false;
        needWaitDropCards = false;
        showPrikupCards = true;
        darkRound = false;
        super.NewRound();
        vistBetRound = false;
        numTurns++;
        canDarkRound = false;
        halfVistInRound = false;
        humanTurnCard = false;
        // canJumpFirstBet lets the first bidder step freely (2); otherwise no arrows are shown (0)
        // until a pass changes it.
        if (gdxGame.settings.preferanseAgreed.canJumpFirstBet)
            canUpBet = 2;
        else
            canUpBet = 0;

        numSecondRoundPass = 0;
        maxBet = -1;
        raspasMoveRound = -1;
        trumpSuit = -1;

        roundPoints = new int[NUM_PLAYERS];
        for (int i = 0; i < NUM_PLAYERS; i++) {
            playersWinPacks[i].numCards = 0;
            firstSay[i] = true;
        }
        playersBet = new int[NUM_PLAYERS];
        playersVist = new int[NUM_PLAYERS];
        playerNoHaveSuit = new boolean[NUM_PLAYERS][4];
        showTakeAllCards = new boolean[4];
        takeAllCards = false;
        maxBetPlayer = -1;

        // E.g. with raspasExitProgress {0, 5, 10} and raspasGameNum 1, bidding opens at index 5, a
        // 7-trick contract in suit 0; from raspasGameNum 2 on it stays at index 10, an 8-trick
        // contract in suit 0.
        if (raspasGameNum >= 0 && gdxGame.settings.preferanseAgreed.raspasExitProgress) {
            if (raspasGameNum >= raspasExitProgress.length) {
                curBet = raspasExitProgress[raspasExitProgress.length - 1];
            } else curBet = raspasExitProgress[raspasGameNum];
        } else curBet = 0;
        // Bidding cannot be stepped below this opening index.
        startBetCurSay = curBet;
        // E.g. with raspasHillProgress {2, 4, 8} and raspasGameNum 0, the next raspas charges 2
        // hills per trick; from raspasGameNum 2 on it charges 8.
        if (raspasGameNum >= 0 && gdxGame.settings.preferanseAgreed.raspasProgress) {
            if (raspasGameNum >= raspasHillProgress.length) {
                currentRaspasHill = raspasHillProgress[raspasHillProgress.length - 1];
            } else currentRaspasHill = raspasHillProgress[raspasGameNum];
        } else currentRaspasHill = gdxGame.settings.preferanseAgreed.startRaspasHill;
        prikup[0].numCards = 0;
        // The single prikup is laid out again from the screen centre, because a raspas round may
        // have moved it aside.
        prikup[0].x = GetScreenHalfWidth() - 200;
        prikup[0].maxX = GetScreenHalfWidth() + 20;
        prikup[0].SetMaxDistances(CARD_WIDTH * 1.1f, 0);
        checkedPrikup = 0;

        numFirstRoundPass = 0;
        needTakePrikup = false;
        waitDropCards = false;
        needDropTableCards = false;
        lastDropCards = new cCard[2];
        // Offline games are saved at the start of every round.
        if (!onlineGame) writeFile();
        waitNewRound = false;
        for (int p = 0; p < NUM_PLAYERS; p++) {
            if (playerNames != null)
                playerNames[p].setText(playersNames[p]);
        }
        InitPlayersNamesColors();
    }

    /**
     * Starts a game: reloads settings offline, rebuilds the layout if the agreed seat count
     * changed, creates empty score histories, and builds the raspas progress tables from the
     * agreed options before the base class starts dealing.
     */
    @Override
    void NewGame() {
        CanShowBigList();
        playerCanMoveUse = false;
        g2x2 = false;
        if (!onlineGame)
            gdxGame.settings.load();

        // NUM_PLAYERS is cleared to -1 before SetDefaults rebuilds the table layout for the new
        // seat count.
        if (gdxGame.settings.preferanseAgreed.players != NUM_PLAYERS) {
            NUM_PLAYERS = -1;
            SetDefaults();
        }

        playerPoints = new cPlayerPoints[NUM_PLAYERS];
        prevPlayerPoints = new cPlayerPoints[NUM_PLAYERS];
        for (int p = 0; p < NUM_PLAYERS; p++) {
            playerPoints[p] = new cPlayerPoints();
            prevPlayerPoints[p] = new cPlayerPoints();
        }
        // Each seat's two vstPl entries are the next two seats in turn order, e.g. seat 1 gets 2
        // then 0 with three players.
        for (int p = 0; p < NUM_PLAYERS; p++) {
            playerPoints[p].vstPl[0] = (p + 1) % NUM_PLAYERS;
            playerPoints[p].vstPl[1] = (p + 2) % NUM_PLAYERS;
        }

        // Copies references only, so prevPlayerPoints shares the same objects until RoundOver
        // replaces each entry with a clone.
        System.arraycopy(playerPoints, 0, prevPlayerPoints, 0, NUM_PLAYERS);
        InitRoundBetSay();
        ShowList();
        CanShowBigList();
        numRounds = 0;
        gameWinPoints = 0;
        raspasGameNum = -1;

        // E.g. with startRaspasHill 1, the geometric option gives {2, 4, 8} and the plain one {2,
        // 3, 4}; without progress the table is {1}.
        if (gdxGame.settings.preferanseAgreed.raspasProgress) {
            if (gdxGame.settings.preferanseAgreed.raspasGeometryProgress) {
                raspasHillProgress = new int[]{gdxGame.settings.preferanseAgreed.startRaspasHill * 2,
                        gdxGame.settings.preferanseAgreed.startRaspasHill * 4,
                        gdxGame.settings.preferanseAgreed.startRaspasHill * 8};
            } else {
                raspasHillProgress = new int[]{gdxGame.settings.preferanseAgreed.startRaspasHill * 2,
                        gdxGame.settings.preferanseAgreed.startRaspasHill * 3,
                        gdxGame.settings.preferanseAgreed.startRaspasHill * 4};
            }
        } else raspasHillProgress = new int[]{gdxGame.settings.preferanseAgreed.startRaspasHill};

        // Opening-bid indices for the 1st, 2nd and 3rd raspas in a row; index 5 is a 7-trick and
        // index 10 an 8-trick contract in suit 0.
        if (gdxGame.settings.preferanseAgreed.raspasExitProgress) {
            if (gdxGame.settings.preferanseAgreed.raspasHardExitProgress) {
                raspasExitProgress = new int[]{0, 5, 10};
            } else {
                raspasExitProgress = new int[]{0, 5, 5};
            }
        } else raspasExitProgress = new int[]{0};
        LoadBigList();
        super.NewGame();
    }

    /**
     * Appends this screen's state after the base state. ReadGame must read every value back in
     * exactly this order, so any addition here needs the matching read there.
     */
    @Override
    void WriteGame(ObjectOutputStream fout) throws IOException {
        super.WriteGame(fout);
        fout.writeUnshared(playerPoints);
        fout.writeUnshared(prevPlayerPoints);
        fout.writeUnshared(maxBet);
        fout.writeUnshared(needStartGameRound);
        fout.writeUnshared(needWaitDropCards);
        fout.writeUnshared(numTakes);
        fout.writeUnshared(firstHand);
        fout.writeUnshared(numTurns);
        fout.writeUnshared(maxWin);
        fout.writeUnshared(maxLost);
        fout.writeUnshared(canUpBet);
        fout.writeUnshared(playersVist);
        fout.writeUnshared(firstSay);
        fout.writeUnshared(vistBetRound);
        fout.writeUnshared(halfVistInRound);
        fout.writeUnshared(bez3RoundOver);
        fout.writeUnshared(currentRaspasHill);
        fout.writeUnshared(raspasMoveRound);
        fout.writeUnshared(raspasGameNum);
        fout.writeUnshared(raspasHillProgress);
        fout.writeUnshared(raspasExitProgress);
        WritePack(tablePack, fout);
        fout.writeUnshared(startBetCurSay);
        fout.writeUnshared(showPrikupCards);
        fout.writeUnshared(takeAllName);
        // Counts are written before the packs so ReadGame knows how many packs to read.
        fout.writeUnshared(playersWinPacks.length);
        for (int i = 0; i < playersWinPacks.length; i++)
            WritePack(playersWinPacks[i], fout);
        fout.writeUnshared(maxBetPlayer);
        fout.writeUnshared(prikup.length);
        for (cCardPack aPrikup : prikup) WritePack(aPrikup, fout, false);
        fout.writeUnshared(playersBet);
        fout.writeUnshared(needTakePrikup);
        fout.writeUnshared(waitDropCards);
        fout.writeUnshared(needDropTableCards);
        WritePack(dropPack, fout, false);
        fout.writeUnshared(playerNoHaveSuit);
        fout.writeUnshared(showTakeAllCards);
        fout.writeUnshared(takeAllCards);
        fout.writeUnshared(showPlus);
        fout.writeUnshared(showMinus);
        fout.writeUnshared(numFirstRoundPass);
        fout.writeUnshared(curBet);
        fout.writeUnshared(useDarkQuestionInRound);
        fout.writeUnshared(showNumTakes);
    }

    @Override
    boolean ReadGame(ObjectInputStream fin) throws IOException {
        // Reads in exactly the order WriteGame wrote. Primitives come back boxed, hence the
        // Integer, Boolean and Byte casts. A failed ReadPack or any exception makes the load
        // return false.
        if (!super.ReadGame(fin)) return false;
        try {
            playerPoints = (cPlayerPoints[]) fin.readUnshared();
            prevPlayerPoints = (cPlayerPoints[]) fin.readUnshared();
            maxBet = (Integer) fin.readUnshared();
            needStartGameRound = (Boolean) fin.readUnshared();
            needWaitDropCards = (Boolean) fin.readUnshared();
            numTakes = (int[]) fin.readUnshared();
            firstHand = (Integer) fin.readUnshared();
            numTurns = (Integer) fin.readUnshared();
            maxWin = (Integer) fin.readUnshared();
            maxLost = (Integer) fin.readUnshared();
            canUpBet = (Byte) fin.readUnshared();
            playersVist = (int[]) fin.readUnshared();
            firstSay = (boolean[]) fin.readUnshared();
            vistBetRound = (Boolean) fin.readUnshared();
            halfVistInRound = (Boolean) fin.readUnshared();
            bez3RoundOver = (Boolean) fin.readUnshared();
            currentRaspasHill = (Integer) fin.readUnshared();
            raspasMoveRound = (Integer) fin.readUnshared();
            raspasGameNum = (Integer) fin.readUnshared();
            raspasHillProgress = (int[]) fin.readUnshared();
            raspasExitProgress = (int[]) fin.readUnshared();
            if (!ReadPack(tablePack, fin)) return false;
            startBetCurSay = (Integer) fin.readUnshared();
            showPrikupCards = (Boolean) fin.readUnshared();
            takeAllName = (String) fin.readUnshared();
            int num = (Integer) fin.readUnshared();
            // Precondition: playersWinPacks and prikup already exist with at least as many entries
            // as the saved counts, which SetDefaults and InitSomePlayersValues provide.
            for (int i = 0; i < num; i++) {
                if (!ReadPack(playersWinPacks[i], fin)) return false;
            }
            maxBetPlayer = (Integer) fin.readUnshared();
            int numPrikups = (Integer) fin.readUnshared();
            for (int i = 0; i < numPrikups; i++) {
                if (!ReadPack(prikup[i], fin, false)) return false;
            }
            playersBet = (int[]) fin.readUnshared();
            needTakePrikup = (Boolean) fin.readUnshared();
            waitDropCards = (Boolean) fin.readUnshared();
            needDropTableCards = (Boolean) fin.readUnshared();
            ReadPack(dropPack, fin, false);
            playerNoHaveSuit = (boolean[][]) fin.readUnshared();
            showTakeAllCards = (boolean[]) fin.readUnshared();
            takeAllCards = (Boolean) fin.readUnshared();
            showPlus = (Boolean) fin.readUnshared();
            showMinus = (Boolean) fin.readUnshared();
            numFirstRoundPass = (Integer) fin.readUnshared();
            curBet = (Integer) fin.readUnshared();
            useDarkQuestionInRound = (Boolean) fin.readUnshared();
            showNumTakes = (Boolean) fin.readUnshared();
            // Cards chosen for the drop are shown face up again after loading.
            for (int i = 0; i < dropPack.numCards; i++) {
                dropPack.cards[i].turned = false;
            }
            // Visuals are rebuilt only after every field is read, because OnFinishLoadingGame
            // reads them.
            OnFinishLoadingGame();
            ConstructPlayerPack(false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Fixed layout for the drop list and its button, and for the take-all sprite at the left
     * middle of the screen.
     */
    void InitPositions1000() {
        DropListPos = new Vector2(GetScreenHalfWidth() - 120, GetScreenHalfHeight() + 20);
        DropListSize = new Vector2(450, 400);
        DropListButtonPos = new Vector2(DropListPos.x + 45, DropListPos.y - 133);
        DropListButton = new cGameRectangle(DropListButtonPos, butSize);

        takeAllPos = new Vector2(130, GetScreenHalfHeight() - 50);
        takeAllSize = new Vector2(256, 128);
    }

    @Override
    void InitNumCardsOnSuit() {
        // Eight cards per suit.
        NUM_CARD = 8;
    }

    @Override
    void InitNumPlayers() {
        NUM_PLAYERS = gdxGame.settings.preferanseAgreed.players;
    }

    /**
     * Builds the table layout: the trick pack and the smaller previous-trick pack in the centre,
     * freePack parked above the screen, then the prikups, the drop pack and the contract table.
     * InitDropPack needs betListPos from the base defaults, so it must follow super.SetDefaults.
     */
    @Override
    public void SetDefaults() {

        super.SetDefaults();
        plusSize = new Vector2(98.0f, 98.0f);
        minusSize = new Vector2(90.0f, 32.0f);
        timePos = new Vector2(GetScreenWidth() - 40.0f, 40.0f);
        tableCardSize = new Vector2(CARD_WIDTH * 1.1f, CARD_HEIGHT * 1.1f);
        tablePack = new cTablePack1000(GetScreenHalfWidth() - 150.0f, GetScreenHalfHeight() - 50.0f, GetScreenHalfWidth() + 50.0f, GetScreenHalfHeight() + 50.0f);
        tablePack.SetCardSize(tableCardSize);
        prevTablePack = new cTablePack1000(GetScreenHalfWidth() - 50.0f, GetScreenHalfHeight() + 50, GetScreenHalfWidth() + 20.0f, GetScreenHalfHeight() + 100);
        prevTablePack.SetCardSize(new Vector2(CARD_WIDTH * 0.8f, CARD_HEIGHT * 0.8f));
        freePack.y = 1300.0f;
        freePack.maxY = 1300.0f;
        // Two players get two prikups and all other counts get one; InitPrikups repeats this and
        // also creates the packs.
        if (NUM_PLAYERS == 2)
            prikup = new cCardPack[2];
        else
            prikup = new cCardPack[1];

        InitPrikups();
        InitPositions1000();
        InitDropPack();
        InitAllBets();
    }


    /**
     * The drop pack sits just above betListPos, sized from the card size divided by
     * globalCardMultipler and scaled by 0.8, so the two chosen cards fit inside the drop dialog.
     */
    void InitDropPack() {
        float cardDropWidth = CARD_WIDTH / gdxGame.settings.globalCardMultipler;
        float cardDropHeight = CARD_HEIGHT / gdxGame.settings.globalCardMultipler;
        float wdth = cardDropWidth / 2;
        dropPack = new cCardPack(betListPos.x - wdth, betListPos.y + 15, betListPos.x + wdth, betListPos.y + 15);
        dropPack.SetMaxDistances(cardDropWidth, 0);
        dropPack.SetCardSize(cardDropWidth * 0.8f, cardDropHeight * 0.8f);
        dropPack.addAnimationTime = gdxGame.settings.globalAnimationMultipler * 0.5f;
    }


    /**
     * Two players get a prikup on each side of the centre with tighter card spacing; otherwise one
     * prikup is centred.
     */
    void InitPrikups() {
        if (NUM_PLAYERS == 2)
            prikup = new cCardPack[2];
        else
            prikup = new cCardPack[1];

        if (NUM_PLAYERS == 2) {
            prikup[0] = new cCardPack(GetScreenHalfWidth() - 450, GetScreenHalfHeight(), GetScreenHalfWidth() - 200, GetScreenHalfHeight());

            prikup[0].SetMaxDistances(CARD_WIDTH / 1.6f, 0);
            prikup[0].SetCardSize(CARD_WIDTH, CARD_HEIGHT);
            prikup[0].addAnimationTime = gdxGame.settings.globalAnimationMultipler * 0.5f;
            prikup[1] = new cCardPack(GetScreenHalfWidth() + 250, GetScreenHalfHeight(), GetScreenHalfWidth() + 400, GetScreenHalfHeight());
            prikup[1].SetMaxDistances(CARD_WIDTH / 1.6f, 0);
            prikup[1].SetCardSize(CARD_WIDTH, CARD_HEIGHT);
            prikup[1].addAnimationTime = gdxGame.settings.globalAnimationMultipler * 0.5f;
        } else {
            prikup[0] = new cCardPack(GetScreenHalfWidth() - 200, GetScreenHalfHeight(), GetScreenHalfWidth() + 200, GetScreenHalfHeight());
            prikup[0].SetMaxDistances(CARD_WIDTH * 1.1f, 0);
            prikup[0].SetCardSize(CARD_WIDTH, CARD_HEIGHT);
            prikup[0].addAnimationTime = gdxGame.settings.globalAnimationMultipler * 0.5f;
        }
    }

    @Override
    void InitDealCards() {
        // Each seat gets ten cards dealt two at a time; whatever remains in mainPack after dealing
        // becomes the prikup.
        NUM_CARDS_ON_PLAYER = 10;
        DEAL_CARDS_QUEUE = 2;
    }

    @Override
    void InitSomePlayersValues() {
        // Only the array is made here; each seat's pack is created in InitHumanPlayer and
        // InitPlayers2/3/4.
        playersWinPacks = new cCardPack[NUM_PLAYERS];
    }

    /**
     * The human hand runs along the bottom edge from x 250 to the screen width minus 300, fanned
     * between angles 50 and -50. Its won-tricks pack sits below the screen.
     */
    @Override
    void InitHumanPlayer() {
        playerPack = new cPlayerPreferanceCardPack(250, 0, GetScreenWidth() - 300, 0, this);
        players[0] = new cPlayerHuman(playerPack);
        playerPack.SetMaxDistances(CARD_WIDTH / 1.1f, 0);
        iconPos[0] = new Vector2(playerPack.x - CARD_WIDTH * playerSizeMultipler / 2.0f, playerPack.y + CARD_HEIGHT * playerSizeMultipler / 2.0f + playerPack.checkedLength / 1.2f);
        playerPack.SetAngle(50, -50);
        playersWinPacks[0] = new cCardPack(playerPack.x + 100, -300, playerPack.x + 100, -200);
    }

    /**
     * Places the computer seats for the current seat count, then makes their cards slightly
     * smaller. The negative checkedLength makes a checked card in those hands move the other way
     * from the human's.
     */
    @Override
    void InitComputerPlayers() {
        if (NUM_PLAYERS == 2)
            InitPlayers2();
        if (NUM_PLAYERS == 3)
            InitPlayers3();
        if (NUM_PLAYERS == 4)
            InitPlayers4();
        for (int i = 1; i < NUM_PLAYERS; i++) {
            players[i].pack.SetCardSize(CARD_WIDTH * 0.95f, CARD_HEIGHT * 0.95f);
            players[i].pack.checkedLength = -70;
        }
    }

    /**
     * Two players: the opponent's hand is fanned along the top edge and its won cards collect
     * above the screen.
     */
    void InitPlayers2() {
        players[1] = new cPlayerComputerPreferance(new cCardPack(900, GetScreenHeight(), 500, GetScreenHeight()), this);
        players[1].pack.SetAngle(60, -60);
        players[1].pack.SetMaxDistances(CARD_WIDTH / 2.0f, 0);
        iconPos[1] = new Vector2(players[1].pack.maxX - CARD_WIDTH / 2.0f - CARD_WIDTH / 4.0f, players[1].pack.y - CARD_HEIGHT / 1.6f);
        playersWinPacks[1] = new cCardPack(players[1].pack.x + 100, GetScreenHeight() + 250, players[1].pack.x + 100, GetScreenHeight() + 250);
    }

    /**
     * Three players: seat 1 across the top and seat 2 vertical on the right edge, its cards turned
     * with zeroAngle 90; won cards go off screen beyond each hand.
     */
    void InitPlayers3() {
        players[1] = new cPlayerComputerPreferance(new cCardPack(GetScreenWidth() - CARD_HEIGHT * 2, GetScreenHeight(), CARD_HEIGHT * 2, GetScreenHeight()), this);
        players[1].pack.SetAngle(50, -50);
        players[1].pack.SetMaxDistances(CARD_WIDTH / 1.5f, 0);
        iconPos[1] = new Vector2(players[1].pack.maxX - CARD_WIDTH / 2 - CARD_WIDTH / 4, players[1].pack.y - CARD_HEIGHT / 1.6f);
        playersWinPacks[1] = new cCardPack(players[1].pack.x + 100, GetScreenHeight() + 250, players[1].pack.x + 100, GetScreenHeight() + 250);

        players[2] = new cPlayerComputerPreferance(new cCardPack(GetScreenWidth(),CARD_HEIGHT / 1.5f, GetScreenWidth(), GetScreenHeight() - CARD_HEIGHT / 1.5f), this);
        players[2].pack.SetAngle(140, 40);
        players[2].pack.zeroAngle = 90;
        players[2].pack.SetMaxDistances(0, CARD_WIDTH / 1.5f);
        iconPos[2] = new Vector2(players[2].pack.x - CARD_WIDTH / 2 - CARD_WIDTH / 2, players[2].pack.y);
        playersWinPacks[2] = new cCardPack(GetScreenWidth() + 300, players[2].pack.y + 100, GetScreenWidth() + 300, players[2].pack.y + 100);
    }

    /**
     * Four players: seats 1 to 3 go round the top-right of the table, and freePack moves to y
     * 1000, lower than the 1300 used by SetDefaults.
     */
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

    /**
     * Restores the bidding start like OnEndDealCards without redealing the prikup: the seat after
     * the dealer leads, and firstBetRound is switched on.
     */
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

    /**
     * After dealing, the rest of mainPack is split evenly over the prikups. E.g. with 2 cards left
     * and one prikup it takes both; with 12 left and two prikups each takes 6. The seat after the
     * dealer then opens the first bidding round.
     */
    @Override
    void OnEndDealCards() {
        super.OnEndDealCards();

        if (prikup == null) {
            InitPrikups();
        }

        int n = mainPack.numCards / prikup.length, i, j;
        cCard c;
        for (i = 0; i < prikup.length; i++) {
            for (j = 0; j < n; j++) {
                c = mainPack.TakeLastCard(false);
                prikup[i].AddCard(c);
                // Prikup cards follow globalturnedCards: face down normally, face up when every
                // card is shown.
                c.turned = !globalturnedCards;
            }
        }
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

        if (!onlineGame) writeFile();
    }

    @Override
    public boolean CheckPlayerCard(cCard card) {
        return CheckPlayerCard(playerPack, card, 0);
    }

    /**
     * Prikups stay visible until a raspas round starts or a declarer takes them. During a raspas
     * the first two are drawn again because their cards lead tricks.
     */
    @Override
    void DrawTable() {
        if (showPrikupCards || (raspasMoveRound >= 0 && raspasMoveRound < 2)) {
            for (int i = 0; i < prikup.length; i++) {
                DrawPack(prikup[i], true);
            }
        }
        DrawPack(tablePack, true);

        if (!startGameRound) {
            DrawPack(freePack, false);
        }
    }

    /**
     * Loads the background, the take-all image chosen by language, the dark-question text and both
     * suit textures, and sets up the trump and take-count hints. The bet and dark dialogs are
     * built last because they use suitsTR.
     */
    @Override
    public void LoadResources() {
        super.LoadResources();
        Texture texture;

        texture = LoadTexture("backgrounds/games/" + gdxGame.settings.getBackgroundFileName(cSettings.GAME_TYPE.PREFERANSE));
        backGroundTR = new TextureRegion(texture, 0, 0, 1024, 682);

        if (gdxGame.settings.language == 0) {
            texture = LoadTexture("universal/takeAllCards.png");
        } else if (gdxGame.settings.language == 1) {
            texture = LoadTexture("universal/takeAllCardsUkr.png");
        } else {
            texture = LoadTexture("universal/takeAllCardsEng.png");
        }
        takeAllSprite = new Sprite(texture);
        takeAllSprite.setSize(takeAllSize.x, takeAllSize.y);
        takeAllSprite.setCenter(takeAllPos.x, takeAllPos.y);

        darkTextObject = new GraphObjectText(gdxGame.segoeFont, dark[GetLang()]);
        darkTextObject.setColor(textColor);
        darkTextObject.setScale(1.1f);
        darkTextObject.setPosition(GetScreenHalfWidth(), GetScreenHalfHeight() + 15, Align.center);

        texture = LoadTexture("universal/suits.png");
        // Both suit textures are a single row of four equal cells, so suit i starts at x = i *
        // cell width.
        for (int i = 0; i < 4; i++) {
            suitsTR[i] = new TextureRegion(texture, i * 128, 0, 128, 128);
        }

        texture = LoadTexture("universal/suitsSmall.png");
        for (int i = 0; i < 4; i++) {
            suitsSmallTR[i] = new TextureRegion(texture, i * 64, 0, 64, 64);
        }

        // All four trump hints share one position; RenderPacks draws only the one indexed by
        // trumpSuit.
        for (int i = 0; i < 4; i++) {
            trumpSuitHint[i] = CreateSprite(suitsSmallTR[i]);
            trumpSuitHint[i].setSize(58, 58);
            trumpSuitHint[i].setCenter(233, GetScreenHeight() - 173);
            trumpSuitHint[i].setOriginCenter();
            trumpSuitHint[i].setRotation(30);
        }

        // numTakeHintGlyph shows the trick count next to a trump icon; numTakeCenterGlyph shows
        // no-trump, mizer or raspas text when there is no trump.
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
     * Returns the seat name, followed during play by "(taken)" or, for the declarer with a
     * positive contract, "(taken/contracted)". E.g. a declarer with 3 of 6 tricks shows "Name
     * (3/6)", while a mizer shows only the taken count.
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

    /**
     * Places each seat's chat bubble next to its hand and sets the angle of its chat text: 270 or
     * 310 for the right-hand seats and 0 otherwise. Centres come from the hand or the icon
     * position depending on the seat.
     */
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

    /**
     * With four players the dealer gets no cards and sits the round out.
     */
    @Override
    boolean playerNeedCards(int i) {
        return NUM_PLAYERS != 4 || i != playerDeal;
    }

    @Override
    cStatistic getStatisticClass() {
        return new cStatisticPreferanse();
    }

    /**
     * Chooses a move for the seat on move through a fresh computer player at mindLevel 2, picking
     * the current phase in a fixed order: dark question, vist, drop, first bid, second bid, play.
     * A pending playerNetMove wins over all of them, and the open dialog is hidden before the
     * answer is returned.
     */
    @Override
    int AutoMove() {
        if (playerNetMove != 0) {
            return playerNetMove;
        }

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
                // Online, the human's own hand laid open (-2) is not played automatically here; 0
                // means no move yet.
                if (playersBet[playerHand] == -2 && playerHand == 0) {
                    return 0;
                }
            }
            return player.Attack();
        }

        return 0;
    }

    /**
     * True when c1 beats c2: in the same suit the higher cardPowers value wins, otherwise c1 wins
     * only if it is a trump. E.g. powers 2 and 5 in one suit give 9 against 6, so power 2 wins.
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
     * Returns the table index of the card that won the trick: the first card laid by the seat
     * GetTableWin names. If no card is tagged with that seat, it falls back to a pairwise CardWin
     * scan over the table.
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
     * Follow-suit rule for one card in pack. The lead is the face-up prikup card during raspas,
     * else the first table card. With no lead any card may be played. Otherwise the lead suit must
     * be followed if held, else a trump must be played if held, else any card. With trumpSuit -1
     * the trump steps never match, so a void hand may discard anything.
     */
    public boolean CheckPlayerCard(cCardPack pack, cCard card, int id) {
        cCard firstC = null;
        if (raspasMoveRound >= 0) {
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

    /**
     * Draws a speech bubble behind each seat that has spoken in bidding or vists, twice as wide
     * for a half vist. On a checked ten only the declarer's bubble is shown. Then it draws each
     * seat's bid glyph, plus a small suit icon for a suit bid by a non-vister.
     */
    void RenderStartBet(float dt) {

        for (int p = 0; p < players.length; p++) {
            if (playerCenterPoint == null) continue;
            if (playerCenterPoint[p] == null) continue;
            if (maxBet >= 0 && p != maxBetPlayer
                && allBet[maxBet].numTakes == 10 && gdxGame.settings.preferanseAgreed.proverka10) continue;

            // playersBet 0 also means "not spoken", so a seat with 0 that holds no bid and has no
            // vist is skipped.
            if (playersBet[p] == 0 && maxBetPlayer != p) {//p say nothing
                if (playersVist[p] <= 0) {
                    continue;
                }
            }
            float pl = 1f;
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

    /**
     * Draws the overlays: the dark question and the vist dialog for the human's turn, the bidding
     * bubbles before play, the won-trick packs, the take-all button and the drop dialog.
     */
    @Override
    void RenderGame(float dt) {
        if (showDarkQuestion && (playerHand == 0 && !fullReconnectProcess)) {
            RenderDarkQuestion();
        }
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

    /**
     * Opens the first-bid dialog with a fresh proposal whenever it is hidden, unless a redeal is
     * pending or shown.
     */
    @Override
    void RenderFirstBetList(float dt) {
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

    /**
     * Same pattern for the vist dialog; nothing opens once the round is over.
     */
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
     * Counts the cards of power n in pack.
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
     * Sums cardPowers over the pack, e.g. powers 0 and 7 give 11 + 4 = 15.
     */
    int GetNumPoints(cCardPack pack) {
        int num = 0;

        for (int i = 0; i < pack.numCards; i++) {
            num += cardPowers[pack.cards[i].GetPower()];
        }
        return num;
    }

    /**
     * Returns the seat that wins the trick. The lead starts as the first card; a later card takes
     * over if it has the same suit and a higher cardPowers value, or if it is a trump laid on a
     * non-trump. E.g. lead power 3, a later power 1 of that suit, then a trump: the trump's seat
     * wins.
     */
    int GetTableWin() {
        int p = tablePack.nPlayerCards[0], i;
        cCard win = tablePack.cards[0];
        i = 1;
        if (maxBet < 0 && raspasMoveRound >= 0 && raspasMoveRound < 2) {
            // in raspasy the lead suit comes from the open prikup card
            i = 0;
            cCard prik = prikup[0].cards[raspasMoveRound];

            // The first table card of the prikup suit becomes the card to beat; when no card
            // follows that suit the loop ends on the last card and its seat is returned.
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

    /**
     * Ends a trick. It keeps a face-up copy in prevTablePack, credits the winner's take and picks
     * the next leader, moves the cards face down into the winner's won pack with copies in
     * freePack, and re-lays the human hand.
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

        // During raspas with the prikup shown: after the first trick (freePack still smaller than
        // the table) the next prikup card turns up and leads. Once freePack equals one trick, the
        // lead returns to firstHand and prikup leading ends.
        if (maxBet < 0 && gdxGame.settings.preferanseAgreed.raspasShowPrikup) {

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

        int numCards = tablePack.numCards;
        // freePack gets new copies while the original cards go to the won pack, so both packs can
        // hold and move their own objects.
        for (int i = 0; i < numCards; i++) {
            cCard c = tablePack.TakeLastCard(false);
            freePack.AddCard(new cCard(c));

            c.turned = !globalturnedCards;

            gdxGame.playSound(gdxGame.assets.moveCardSound);
            playersWinPacks[playerWin].AddCard(c);

        }

        ConstructPlayerPack(false);
    }

    /**
     * Runs at most one pending stage per call and returns true when it did, so each stage gets its
     * own pause. Checked in order: opening the drop dialog, starting play (or first the dark
     * question), entering the second bid, clearing a finished trick, taking the prikup.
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

            // With a contract and at least one vist pass, the open-play question is asked once per
            // round, by the first seat that said vist.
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

            // From here play starts: trump comes from the contract, the human hand is sorted for
            // it, firstHand leads, and the hint glyph shows the contract.
            showNumTakes = true;

            if (maxBet >= 0 && allBet[maxBet].suit >= 0 && allBet[maxBet].suit < 4) {
                trumpSuit = allBet[maxBet].suit;
            } else {
                trumpSuit = -1;
            }

            playerPack.SetSuitTrump(trumpSuit);
            playerPack.SortPack();
            playerPack.CreateCardsPositions();

            SetPlayerHand(firstHand);

            // A computer leader waits a normal pause before its first card.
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
                    // Suits 2 and 3 get red hint text, suits 0 and 1 black.
                    if (trumpSuit > 1) {
                        numTakeHintGlyph.setColor(Color.RED);
                    } else {
                        numTakeHintGlyph.setColor(Color.BLACK);
                    }
                }

            } else {

                // A raspas round: the first prikup card is turned to lead the first trick, and
                // raspasGameNum counts the round. E.g. the second raspas in a row with hill
                // progress shows the raspas label with "x2" when currentRaspasHill is twice
                // startRaspasHill.
                if (gdxGame.settings.preferanseAgreed.raspasShowPrikup) {
                    raspasMoveRound = 0;
                    prikup[0].cards[raspasMoveRound].turned = false;
                }

                raspasGameNum++;
                if (raspasGameNum > 0 && gdxGame.settings.preferanseAgreed.raspasProgress) {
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

            // Seat 0 is never turned here; a seat is opened when open play or a checked ten
            // applies, or on a mizer led by someone other than the declarer.
            for (int p = 1; p < NUM_PLAYERS; p++) {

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

            // The declarer may raise but not lower the contract in the second bid, so the proposal
            // floor becomes the current bid.
            startBetCurSay = playersBet[maxBetPlayer];

            waitSecondBetRound = false;

            secondBetRound = true;

            return true;

        }

        // Clears the finished trick. The round ends when the new leader has no cards left, since
        // every seat holds the same number.
        if (needDropTableCards) {

            DropTableCards();

            for (int p = 0; p < NUM_PLAYERS; p++) {
                if (playerNames != null) {
                    playerNames[p].setText(GetPointsStr(p));
                }
            }

            if (players[playerHand].pack.numCards == 0) {
                RoundOver();
            } else {
                ConstructPlayerPack(false);
            }

            CheckCanTakeAllCards();

            needDropTableCards = false;

            return true;
        }

        // Moves the chosen prikup into the current hand: face down for a computer seat (typePlayer
        // 1) unless every card is shown, face up otherwise. needWaitDropCards then opens the drop
        // stage on the next tick.
        if (needTakePrikup) {

            if (prikup[checkedPrikup].numCards > 0) {

                if (prikup[checkedPrikup].numCards > 0) {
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

                        needWaitDropCards = true;
                    }

                    pauseTime = pauseTimeValue;
                    ConstructPlayerPack(false);

                    // With two players the other prikup slides to the right side once one prikup
                    // has been taken.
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

    /**
     * Polls the waits that do not advance through TimerWaitMove. Returning true stops the frame's
     * normal move handling while a question or the drop is pending.
     */
    @Override
    boolean GameUpdate(float delta) {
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

    /**
     * Returns the drop result for the seat on move, with the value greater than 0 once done. The
     * human uses playerNetMove, or AutoMove in test or auto mode. A computer seat drops through
     * its AI offline or when this server reports for it, and otherwise by reading the network
     * message.
     */
    int PlayerDropCards() {

        if (players == null) {
            return 0;
        }

        if (players[playerHand].typePlayer == 0) {

            if (testMode || autoMove) {
                autoMove = false;
                return AutoMove();
            }

            return playerNetMove;
        } else {

            if (onlineGame) {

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

    /**
     * Finishes the drop once a result greater than 0 arrives: sends the two cards if this client
     * reports for the seat, then stores the declarer's bid as curBet. A normal contract then goes
     * to the second bid; a mizer starts play at once.
     */
    void WaitDropCards() {

        if (PlayerDropCards() > 0) {

            playerNetMove = 0;

            waitDropCards = false;

            InitAutoMoveTimer();

            if (NeedSendMessage()) {

                cSocketMessage.DropCard1000Message mes = new cSocketMessage.DropCard1000Message();

                for (int i = 0; i < 2; i++) {
                    mes.SetCard(i, (byte) lastDropCards[i].GetSuit(), (byte) lastDropCards[i].GetPower());
                }

                SendMessage(mes);

            }

            if (playerHand > 0) {
                pauseTime = pauseTimeValue * 5;
            }

            curBet = playersBet[playerHand];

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

    /**
     * bet is index + 1 of the final contract. A positive value fixes maxBet, shows it, clears
     * every other seat's bid to 0 and opens the vist round. Under Stalingrad on index 0, or on a
     * checked ten, everyone vists automatically and play starts. A non-positive bet plays bez 3.
     */
    @Override
    void OnSecondBetRoundMove(int bet) {

        if (bet > 0) {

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
            for (int p = 0; p < NUM_PLAYERS; p++) {

                if (p != maxBetPlayer) {
                    // Other seats go back to 0 so bid indices from the first round are not read as
                    // vists or open hands later.
                    playersBet[p] = 0;
                }
            }

            // Index 0 is the 6-trick contract in suit 0.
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

                // A checked ten gets a longer auto-move limit: 60, or 100 in one-game blitz.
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

            // Bez 3: the declarer is scored as taking three tricks fewer than contracted, e.g. a
            // 7-trick contract records 4, and the round ends without play.
            numTakes[maxBetPlayer] = allBet[maxBet].numTakes - 3;
            bez3RoundOver = true;
            RoundOver();

        }

    }

    /**
     * Ends the first bidding round. With a bidder, the hand passes to the declarer, the prikup is
     * revealed and queued for taking, and trump is set from the bid; a computer declarer gets
     * longer pauses. With no bidder a raspas starts.
     */
    void OnEndFirstRoundBet() {

        firstBetRound = false;

        ConstructPlayerPack(false);

        if (maxBetPlayer >= 0) {

            SetPlayerHand(maxBetPlayer);

            needTakePrikup = true;

            TurnPrikupCards();

            if (allBet[maxBet].suit >= 0 && allBet[maxBet].suit < 4) {
                trumpSuit = allBet[maxBet].suit;
            } else {
                trumpSuit = -1;
            }

            if (maxBetPlayer > 0) {
                constPauseTime = 3;
                pauseTime = 8;
            } else {
                constPauseTime = 1;
                pauseTime = 5;
            }

            // On mizer the declarer's name turns green and the others white. If the declarer does
            // not lead, the auto-move limit rises to 60 (100 in blitz).
            if (maxBet == mizerBetNum) {
                numTakeCenterGlyph.setText(mizerStr);

                for (int p = 0; p < NUM_PLAYERS; p++) {
                    if (p != maxBetPlayer) {
                        playerNames[p].setColor(Color.WHITE);
                    }
                }

                playerNames[maxBetPlayer].setColor(Color.GREEN);

                if (maxBetPlayer != firstHand) {

                    baseTimeToAutoMove = 60;

                    if (gdxGame.settings.oneGameBlitz) {
                        baseTimeToAutoMove = 100;
                    }
                }
            }

        } else {

            // Raspas: the prikup moves to the left edge with tighter spacing so its cards can lead
            // the first tricks, and play starts from the seat after the dealer.
            prikup[0].MoveToPosition(CARD_WIDTH, prikup[0].y, 0.1f);
            prikup[0].SetMaxDistances(CARD_WIDTH / 2.0f, 0.0f);
            prikup[0].CreateCardsPositions();

            SetPlayerHand(NextPlayer(playerDeal));
            showPrikupCards = false;
            needStartGameRound = true;
            pauseTime = pauseTimeValue * 2;

        }

    }

    /**
     * Returns the next seat in turn order, wrapping to 0. E.g. with four players and dealer 2,
     * NextPlayer(1) is 3.
     */
    @Override
    public int NextPlayer(int player) {

        int next = player + 1;

        if (next >= NUM_PLAYERS) {
            next = 0;
        }

        // with four players the dealer sits out the round
        if (NUM_PLAYERS == 4) {

            if (next == playerDeal) {
                next++;
                if (next >= NUM_PLAYERS) {
                    next = 0;
                }
            }

        }

        return next;
    }

    /**
     * Applies a first-round answer: negative is a pass, otherwise bet - 1 is the bid index. The
     * round ends when everyone passed, or all but one passed and someone holds a bid. Otherwise
     * the turn moves on, and canUpBet and curBet set what the next seat may propose.
     */
    @Override
    void OnFirstBetRoundMove(int bet) {

        firstSay[playerHand] = false;

        if (bet < 0) {

            playersBet[playerHand] = -1;
            roundBetSay[playerHand].setText(passStr);

            numFirstRoundPass++;

            // E.g. with three players, two passes after a bid end bidding, and three passes with
            // no bid lead to raspas.
            if (numFirstRoundPass == NUM_PLAYERS || (numFirstRoundPass == NUM_PLAYERS - 1 && maxBetPlayer >= 0)) {

                OnEndFirstRoundBet();

            } else {

                int next = NextPlayer(playerHand);

                // A seat that already passed is skipped; only one seat is skipped here.
                if (playersBet[next] < 0) {

                    next = NextPlayer(next);
                }

                // After the first pass, the earliest seat after the dealer that has not passed may
                // hold the current bid: the proposal steps back by one so it can repeat the top
                // bid.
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

            // The previous holder's bid returns to 0 so it no longer shows as the top bid.
            int oldPlayerBet = 0;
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

            // A seat that held mizer and was outbid counts as passed.
            if (maxBetPlayer >= 0 && oldPlayerBet == mizerBetNum) {

                playersBet[maxBetPlayer] = -1;

                roundBetSay[maxBetPlayer].setText(passStr);

                numFirstRoundPass++;

            }

            maxBetPlayer = playerHand;

            boolean roundOver = false;

            // Bidding closes when all others passed or the top contract (index 25) was bid.
            if (numFirstRoundPass == NUM_PLAYERS - 1 || curBet == allBet.length - 1) {
                roundOver = true;
            } else {

                int saidBet = curBet;

                // The next proposal is one step higher. E.g. after index 14 the mizer index 15 is
                // skipped and index 16, the first 9-trick contract, is offered.
                curBet++;

                // skip the mizer bet
                if (allBet[curBet].numTakes < 0) {
                    curBet++;
                }

                int nextHand = NextPlayer(playerHand);

                if (playersBet[nextHand] < 0) {
                    nextHand = NextPlayer(nextHand);
                }

                // The earliest seat after the dealer may answer with the same bid, so the proposal
                // returns to the index just said.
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

    /**
     * Turns the chosen prikup face up for everyone.
     */
    void TurnPrikupCards() {

        for (int i = 0, n = prikup[checkedPrikup].numCards; i < n; i++) {

            prikup[checkedPrikup].cards[i].turned = false;

        }

    }

    /**
     * Resets the tint of the outgoing hand before switching seats, since playability dimming only
     * applies to the seat on move.
     */
    @Override
    void SetPlayerHand(int hand) {

        if (playerHand >= 0) {

            for (int i2 = 0; i2 < players[playerHand].pack.numCards; i2++) {

                players[playerHand].pack.cards[i2].setColor(Color.WHITE);

            }

        }

        super.SetPlayerHand(hand);

    }

    /**
     * Scores the finished round. Saves copies of points and playerPoints, picks raspas, mizer,
     * checked-ten or normal scoring, turns the histories into points, updates labels and
     * statistics, ends the game if CheckGameOver names a winner, and reports the human's points.
     */
    void RoundOver() {

        System.arraycopy(points, 0, prevPoints, 0, NUM_PLAYERS);
        for (int p = 0; p < NUM_PLAYERS; p++) {
            // The clones copy every history array, so later AddHill or AddVist calls do not change
            // the saved round.
            prevPlayerPoints[p] = (cPlayerPoints) playerPoints[p].clone();
        }

        if (gameOver == false) {
            timeToRoundOver = System.currentTimeMillis();
        }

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
	
	@Override
	void OnExit() {
		CheckMaxWinLost();
		WriteStatistic();
	}

	/**
	 * Draws computer hands face down or open. The hand of a seat the human controls as vister is
	 * drawn with playability tinting, then the human hand, then the contract hint: the trump icon
	 * and count, or the centre text when there is no trump.
	 */
	@Override
	void RenderPacks() {
		int i;
		
		RenderMainPack();
		
		for (i = 1; i < players.length; i++) {
			if (playerHand == i && IsPlayerMove() && !needDropTableCards) {
				DrawTurnedPack(players[i].pack, false);
			}
			else {
				DrawPack(players[i].pack, true);
			}
		}
		DrawHumanPack();
		
		if (IsRoundOver() || startGameRound || vistBetRound || needStartGameRound) {	
			if (trumpSuit >=0) {
				numTakeHintGlyph.draw(GetBatcher());
				trumpSuitHint[trumpSuit].draw(GetBatcher());
			}
			else {
				numTakeCenterGlyph.draw(GetBatcher());
			}
		}
	}

	/**
	 * Shows at most one table hint, in priority order: the online drop wait, a full trick, another
	 * seat's bidding turn, a finished round, then the prikup pause.
	 */
	@Override
	void RenderHint() {
		if (waitDropCards && playerHand != 0 && onlineGame) {
			RenderTableHint(waitDropHintGlyph);
		}
		else {
		if (tablePack.numCards == NUM_PLAYERS ||tablePack.numCards == 3) {
			RenderTableHint(speedHintGlyph);
		}
		else {
			if ((firstBetRound || secondBetRound) && playerHand != 0) {
				RenderTableHint(waitBetHintGlyph);
			}
			else {
				if (IsRoundOver() && gameOver == false) {
					RenderTableHint(continueHintGlyph);
				}
				else {
					if (needTakePrikup && (constPauseTime <= 0) ){
						RenderTableHint(speedHintGlyph);
					}
				}
			}
		}
		}
	}

	@Override
	void LoadAgreed() {
		gdxGame.settings.preferanseAgreed = (PreferanseAgreed) gameAgreed;
	}

	@Override
	void InitAgreed() {
		gameAgreed = gdxGame.settings.preferanseAgreed;
	}
	
	/**
	 * The OK button is drawn at half size until exactly two cards are chosen.
	 */
	void RenderPlayerDropCards()
	{
		float sizeCoeff = 0.5F;
		betListSprite.draw(GetBatcher());
		titleDropListGlyph.draw(GetBatcher());
		
		if (dropPack.numCards == 2) {
			sizeCoeff = 1;
		}
		
		centerButtonSprite.draw(GetBatcher(),sizeCoeff);
		okDropListGlyphCenter.draw(GetBatcher(),sizeCoeff);
		
		DrawPack(dropPack, false);
	}
	
	/**
	 * Reads one network card move. The card is taken by suit and power from the hand on move and
	 * laid on the table, and 1 is returned; a take-all message returns 100. Internet clients
	 * confirm each handled message with SendProcessOK.
	 */
	@Override
	public int CheckMessageMove() { 
		
		int type;
		Object netMess;
		cSocketMessage.Move1000Message m;
		
		netMess = GetNetMessage();
		
		if (netMess == null) {
			return 0;
		}
		
		type = 0;
		if (netMess.getClass() == cSocketMessage.Move1000Message.class) {
			m = (cSocketMessage.Move1000Message) netMess;
			lastMessageID = m.id;
			
			cCard firstCard;
			//first card	
			firstCard = players[playerHand].pack.TakeCard(m.card.suit, m.card.power); 

			// A card that is not in the hand makes the message be logged and dropped, and 0 is
			// returned so no move happens.
			if (firstCard == null) {
				System.err.println("ERROR card free:" + freePack.numCards);
				DestroyMessage(m);
				return 0;
			}
			
			firstCard.turned = false;
			tablePack.AddCard(firstCard, playerHand);

			gdxGame.playSound(gdxGame.assets.moveCardSound);	
			type = 1;
			startMariage = m.startMariage;
			if (gdxGame.settings.internetGame && (gdxGame.netClient != null)) {
				gdxGame.netClient.SendProcessOK(((cSocketMessage.cBaseMessage)netMess).id);
			}
			DestroyMessage(m);
			return type;
		} else if (netMess.getClass() == cSocketMessage.Game1000TakeAllMessage.class) {
			type = 100; //code of take all cards;
			takeAllCards = true;
			playerNetMove = type;
			if (gdxGame.settings.internetGame && (gdxGame.netClient != null)) {
				gdxGame.netClient.SendProcessOK(((cSocketMessage.cBaseMessage)netMess).id);
			}
			return type;
		}
		return 0;
	}
	
	/**
	 * Returns the bid carried by the next bid message, or 0 when none is waiting. The sound plays
	 * only when the seat on move is the last seat index.
	 */
	@Override
	public int CheckMessageFirstBet() {
		
		Object netMess;
		cSocketMessage.Bet1000Message m;
		int type;
		
		netMess = GetNetMessage();
				
		if (netMess == null) {
			return 0;
		}
		
		type = 0;
		if (netMess.getClass() == cSocketMessage.Bet1000Message.class) {
			m = (cSocketMessage.Bet1000Message) netMess;
			lastMessageID = m.id;
			
			type = NUM_PLAYERS - 1;
			if (playerHand == type) {
				gdxGame.playSound(gdxGame.assets.actionSound);
			}
			if (gdxGame.settings.internetGame && (gdxGame.netClient != null)) {
				gdxGame.netClient.SendProcessOK(((cSocketMessage.cBaseMessage)netMess).id);
			}
			
			type = m.bet;
			DestroyMessage(m);
			return type;
		}
		return 0;
	}
	
	/**
	 * Same decoding as CheckMessageFirstBet, used for vist answers (-1, 1 or 2).
	 */
	public int CheckMessageVistBet() {
		
		Object netMess;
		cSocketMessage.Bet1000Message m;
		int type;
		
		netMess = GetNetMessage();
		
		if (netMess == null) {
			return 0;
		}
		
		type =  0;
		if (netMess.getClass() == cSocketMessage.Bet1000Message.class) {
			m = (cSocketMessage.Bet1000Message) netMess;
			lastMessageID = m.id;
			
			type = NUM_PLAYERS - 1;
			if (playerHand == type) {
				gdxGame.playSound(gdxGame.assets.actionSound);
			}
			if (gdxGame.settings.internetGame && (gdxGame.netClient != null)) {
				gdxGame.netClient.SendProcessOK(((cSocketMessage.cBaseMessage)netMess).id);
			}
			
			type = m.bet;
			DestroyMessage(m);
			return type;
		}
		
		return 0;
	}
	
	@Override
	public int CheckMessageSecondBet() { 
		
		Object netMess;
		cSocketMessage.Bet1000Message m;
		int type;
		
		netMess = GetNetMessage();
		
		if (netMess == null) {
			return 0;
		}
		
		type = 0;
		if (netMess.getClass() == cSocketMessage.Bet1000Message.class) {
			m = (cSocketMessage.Bet1000Message) netMess;
			type = NUM_PLAYERS - 1;
			lastMessageID = m.id;
			
			if (playerHand == type) {
				gdxGame.playSound(gdxGame.assets.actionSound);
			}
			if (gdxGame.settings.internetGame && (gdxGame.netClient != null)) {
				gdxGame.netClient.SendProcessOK(((cSocketMessage.cBaseMessage)netMess).id);
			}
			
			type = m.bet;
			DestroyMessage(m);
			return type;
		}
		
		return 0;
	}
	
	
	/**
	 * Returns the carried answer (-1 no, 1 yes), or 0 when no bid message is waiting.
	 */
	int CheckMessageDarkQuestion() { 
	
		
		Object netMess;
		cSocketMessage.Bet1000Message m;
		int type;
		
		netMess = GetNetMessage();
		
		if (netMess == null) {
			return 0;
		}
		
		type = 0;
	if (netMess.getClass() == cSocketMessage.Bet1000Message.class) {
			m = (cSocketMessage.Bet1000Message) netMess;
			lastMessageID = m.id;
			
		
			if (gdxGame.settings.internetGame && (gdxGame.netClient != null)) {
				gdxGame.netClient.SendProcessOK(((cSocketMessage.cBaseMessage)netMess).id);
			}
			
			type = m.bet;
			DestroyMessage(m);
		}
		
		return type;
	}

	/**
	 * Applies a remote declarer's drop: returns -1 when the first card's suit is negative, else
	 * takes both named cards from the declarer's hand into freePack and returns 1. Cards that are
	 * not found are skipped.
	 */
	public int CheckMessageDrop() {
		int type;
		Object netMess;
		
		netMess = GetNetMessage();
		
		if (netMess == null) {
			return 0;
		}
		
		type = 0;
		if (netMess.getClass() == cSocketMessage.DropCard1000Message.class) {
			gdxGame.playSound(gdxGame.assets.moveCardSound);
			cSocketMessage.DropCard1000Message m = (cSocketMessage.DropCard1000Message) netMess;			
			lastMessageID = m.id;
			
			int i;
			// The drop always belongs to the declarer, so the hand is forced to that seat before
			// the cards are looked up.
			playerHand = maxBetPlayer;
			
			if (m.cards[0].suit < 0) {
				return -1;
			}
			
			for (i = 0; i < 2; i++) {
				cCard card;
				card = players[maxBetPlayer].pack.TakeCard(m.cards[i].suit, m.cards[i].power);
				if (card != null)
					freePack.AddCard(card);
			}
			
			return 1;
		}
		
		return 0;
	}
	/**
	 * Builds the first/second bid dialog: pass, bez 3, play (centre or right), mizer, and four
	 * arrows that step the proposal by one contract or by one trick level. InitFirstBetRoundList
	 * decides which are visible.
	 */
	void CreateFirstBetRoundList() {
		
		firstBetList = new cPreferanseFirstBetList(this, betStr);
		firstBetLeft = firstBetList.AddLeftButton(passStr, 0.7F, 1.0F, new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				gdxGame.playSound(gdxGame.assets.actionSound);
				// -1 is the pass code that OnFirstBetRoundMove reads as a pass.
				playerNetMove = -1;						
		    	BetRoundMove(firstBetRound);
		            }
		});
		
		betLeftBez3 = firstBetList.AddLeftButton(bez3Str, 0.65F, 1.0F,new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				gdxGame.playSound(gdxGame.assets.actionSound);
				// Also -1: in the second round OnSecondBetRoundMove treats any non-positive value
				// as bez 3.
				playerNetMove = -1;						
				secondBetRound = false;
		    	BetRoundMove(firstBetRound);
		            }
		});

		
		firstBetCenter = firstBetList.AddCenterButton(playStr, 0.7F, 1.0F,new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				gdxGame.playSound(gdxGame.assets.actionSound);
				// Answers are sent as index + 1 so that 0 can mean "no answer yet". E.g. proposing
				// index 0 sends 1.
				playerNetMove = curBet + 1;
		    	BetRoundMove(firstBetRound);					
		            }
		});
		
		firstBetCenterMizer = firstBetList.AddCenterButton(mizerStr, 0.7F, 1.0F,new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				gdxGame.playSound(gdxGame.assets.actionSound);
				// Sends 16, i.e. mizerBetNum + 1.
				playerNetMove = mizerBetNum + 1;
		    	BetRoundMove(firstBetRound);
		            }
		});

		firstBetRight = firstBetList.AddRightButton(playStr, 0.7F, 1.0F,new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				gdxGame.playSound(gdxGame.assets.actionSound);
				playerNetMove = curBet + 1;
		    	BetRoundMove(firstBetRound);
		            }
		});
		
		// Text showing the proposed trick count; the text "6" is only a placeholder until
		// InitFirstBetRoundList sets it.
		betListText = new TextActor(gdxGame.segoeFont, "6");
		betListText.setScale(1.9F);
		betListText.setPosition(firstBetList.betListPos.x - dx*2, firstBetList.betListPos.y + dy, Align.right);
		betListText.setColor(textColor);
		firstBetList.AddObject(betListText);
		
		String [] trumpRegStr = {"БК","БК","NT"};

		betListTextTrump = new TextActor(gdxGame.segoeFont, trumpRegStr[GetLang()]);
		betListTextTrump.setScale(1.3F);
		betListTextTrump.setPosition(firstBetList.betListPos.x + (dx*2), firstBetList.betListPos.y + dy - 5, Align.left);
		betListTextTrump.setColor(textColor);
		betListTextTrump.setVisible(false);
		firstBetList.AddObject(betListTextTrump);
		
		betListTrump = CreateImage(suitsTR[0]);
		betListTrump.setSize(plusSize.x*1.2F, plusSize.y*1.2F);
		betListTrump.setPosition(firstBetList.betListPos.x + (dx*2), firstBetList.betListPos.y + dy - 5, Align.left);
		betListTrump.setVisible(false);
		firstBetList.AddObject(betListTrump);
		
		// Plus arrows sit two dy above the arrow anchors and minus arrows three dy below.
		final float pdy = dy *2;
		final float mdy = -dy *3; 
		
		plusSuitImage = CreateImage(plusTR);
		plusSuitImage.setSize(plusSize.x, plusSize.y);
		plusSuitImage.setPosition(plusPos.x +dx, plusPos.y + pdy, Align.center);
		plusSuitImage.setVisible(showPlus);
		plusSuitImage.addListener(new ClickListener() {
		      @Override
		      public void clicked(InputEvent event, float x, float y) {				    	
		    	  // Steps up one contract, jumping over the mizer entry.
		    	  curBet++;
		    	  if (allBet[curBet].numTakes < 0) {
		    		  curBet++;
		    	  }
		    	  
		    	  InitFirstBetRoundList(false);
		            }
		          
		      @Override
		      public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
		    	  // Pressing shrinks the arrow by 10 and re-centres it; touchUp restores the size.
		    	  plusSuitImage.setSize(plusSize.x -10.0F, plusSize.y -10.0F);
		    	  plusSuitImage.setPosition(plusPos.x +dx, plusPos.y + pdy, Align.center);
		    	  return super.touchDown(event, x, y, pointer, button);
		      }
		      
		      @Override
		      public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
		    	  plusSuitImage.setSize(plusSize.x, plusSize.y);
		    	  plusSuitImage.setPosition(plusPos.x +dx, plusPos.y + pdy, Align.center);
		    	  super.touchUp(event, x, y, pointer, button);
		      }
		});
		firstBetList.AddObject(plusSuitImage);
		
		minusSuitImage = CreateImage(minusTR);
		minusSuitImage.setSize(minusSize.x, minusSize.y);
		minusSuitImage.setPosition(plusPos.x +dx, plusPos.y + mdy, Align.center);
		minusSuitImage.setVisible(showPlus);
		minusSuitImage.addListener(new ClickListener() {
		      @Override
		      public void clicked(InputEvent event, float x, float y) {				    	
		    	  // Steps down one contract, jumping over the mizer entry.
		    	  curBet--;
		    	  if (allBet[curBet].numTakes < 0) {
		    		  curBet--;
		    	  }
		    	  
		    	  InitFirstBetRoundList(false);
		    }
		          
		      @Override
		      public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
			    	  minusSuitImage.setSize(minusSize.x - 10.0F, minusSize.y - 10.0F);
			    	  minusSuitImage.setPosition(plusPos.x +dx, plusPos.y +mdy, Align.center);
			    	  return super.touchDown(event, x, y, pointer, button);
		      }
		      
		      @Override
		      public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
		    	  minusSuitImage.setSize(minusSize.x, minusSize.y);
		    	  minusSuitImage.setPosition(plusPos.x +dx, plusPos.y +mdy, Align.center);
		    	  super.touchUp(event, x, y, pointer, button);
		      }
		});
		firstBetList.AddObject(minusSuitImage);
		
		minusPowerImage = CreateImage(minusTR);
		minusPowerImage.setSize(minusSize.x, minusSize.y);
		minusPowerImage.setPosition(minusPos.x - dx, minusPos.y + mdy+5, Align.center);
		minusPowerImage.setVisible(showMinus);
		minusPowerImage.addListener(new ClickListener() {
		      @Override
		      public void clicked(InputEvent event, float x, float y) {	
		    	  // skip over the mizer bet when stepping down across it
		    	  if ((curBet > mizerBetNum) &&((curBet -5) <=mizerBetNum)) {
		    		  // Five suits make one trick level, so -5 keeps the suit; -6 is used when
		    		  // mizer lies in between. E.g. index 18 (9 tricks, suit 2) goes to 12 (8
		    		  // tricks, suit 2).
		    		  curBet-=6;
		    	  }
		    	  else {
		    		  curBet-=5;
		    	  }
		    	  InitFirstBetRoundList(false);
		      }
		          
		      @Override
		      public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
		    	  minusPowerImage.setSize(minusSize.x - 10.0F, minusSize.y - 10.0F);
		    	  minusPowerImage.setPosition(-dx + minusPos.x, mdy +minusPos.y, Align.center);
		    	  return super.touchDown(event, x, y, pointer, button);
		      }
		      
		      @Override
		      public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
		    	  minusPowerImage.setSize(minusSize.x, minusSize.y);
		    	  minusPowerImage.setPosition(-dx + minusPos.x, mdy +minusPos.y, Align.center);
		    	  super.touchUp(event, x, y, pointer, button);
		      }
		});
		firstBetList.AddObject(minusPowerImage);
		
		plusPowerImage = CreateImage(plusTR);
		plusPowerImage.setSize(plusSize.x, plusSize.y);
		plusPowerImage.setPosition(-dx + minusPos.x, pdy + minusPos.y+5, Align.center);
		plusPowerImage.setVisible(showMinus);
		plusPowerImage.addListener(new ClickListener() {
		      @Override
		      public void clicked(InputEvent event, float x, float y) {				    	
		    	  // skip over the mizer bet when stepping up across it
		    	  if ((curBet < mizerBetNum) &&((curBet +5) >=mizerBetNum)) {
		    		  // E.g. index 12 (8 tricks, suit 2) goes to 18 (9 tricks, suit 2), and index
		    		  // 10 goes to 16.
		    		  curBet+=6;
		    	  }
		    	  else {
		    		  curBet+=5;
		    	  }
		    	  InitFirstBetRoundList(false);
		      }
		          
		      @Override
		      public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
		    	  plusPowerImage.setSize(plusSize.x - 10.0F, plusSize.y - 10.0F);
		    	  plusPowerImage.setPosition(-dx + minusPos.x, minusPos.y + pdy, Align.center);
		    	  return super.touchDown(event, x, y, pointer, button);
		      }
		      
		      @Override
		      public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
		    	  plusPowerImage.setSize(plusSize.x, plusSize.y);
		    	  plusPowerImage.setPosition(-dx + minusPos.x, minusPos.y + pdy, Align.center);
		    	  super.touchUp(event, x, y, pointer, button);
		      }
		});
		firstBetList.AddObject(plusPowerImage);
		
		stage.addActor(firstBetList);
	}
	
	/**
	 * The second round reuses the first-round dialog; its visibility rules depend on
	 * firstBetRound.
	 */
	@Override
	void InitSecondBetRoundList(boolean isSecondRound) {
		InitFirstBetRoundList(isSecondRound);		
	}

    /**
     * Shows the proposal curBet and picks the visible buttons. The first round shows pass and
     * play; the second shows bez 3 and play when canBez3 is on, else only the centre play. The
     * arrows follow canUpBet, startBetCurSay and the ends of the allBet table.
     */
    @Override
    void InitFirstBetRoundList(boolean reset) {
        if (reset) firstBetList.hide();
        betListText.setText(String.valueOf(allBet[curBet].numTakes));
        // Two-digit counts such as 10 are placed further right so they stay inside the dialog.
        if (allBet[curBet].numTakes < 10)
            betListText.setPosition(firstBetList.betListPos.x - 2 * dx, firstBetList.betListPos.y + dy, Align.right);
        else
            betListText.setPosition(firstBetList.betListPos.x, firstBetList.betListPos.y + dy, Align.right);
        // Suits 0..3 show an icon; the no-trump and mizer entries show text.
        if (allBet[curBet].suit < 4) {
            betListTrump.setDrawable(CreateDrawable(suitsTR[allBet[curBet].suit]));
            betListTrump.setVisible(true);
            betListTextTrump.setVisible(false);
        } else {
            betListTextTrump.setVisible(true);
            betListTrump.setVisible(false);
        }

        if (firstBetRound) {
            firstBetLeft.setVisible(true);
            firstBetCenter.setVisible(false);
            firstBetRight.setVisible(true);
            betLeftBez3.setVisible(false);
        } else {
            if (gdxGame.settings.preferanseAgreed.canBez3) {
                betLeftBez3.setVisible(true);
                firstBetLeft.setVisible(false);
                firstBetCenter.setVisible(false);
                firstBetRight.setVisible(true);
            } else {
                betLeftBez3.setVisible(false);
                firstBetLeft.setVisible(false);
                firstBetCenter.setVisible(true);
                firstBetRight.setVisible(false);
            }
        }

        if (firstBetRound) {
            // Mizer can be proposed only on a seat's first say and while the proposal is still
            // below the mizer index.
            firstBetCenterMizer.setVisible(firstSay[playerHand] && (curBet < mizerBetNum));
        } else {
            firstBetCenterMizer.setVisible(false);
        }
        if (firstBetRound && canUpBet != 2) {
            if (canUpBet == 0) {
                plusSuitImage.setVisible(false);
                minusPowerImage.setVisible(false);
                plusPowerImage.setVisible(false);
                minusSuitImage.setVisible(false);
            } else {
                // With canUpBet 1 the proposal can only move between startBetCurSay and one step
                // above it.
                if (curBet > startBetCurSay) { //если ход на 1-ом круге и повышение не возможно
                    minusPowerImage.setVisible(false);
                    plusSuitImage.setVisible(false);
                    minusSuitImage.setVisible(true);
                    minusPowerImage.setVisible(false);
                } else {
                    minusPowerImage.setVisible(false);
                    plusSuitImage.setVisible(true);
                    minusPowerImage.setVisible(false);
                    minusSuitImage.setVisible(false);
                }
            }
        } else {
            // In free mode the +5 arrow needs five more entries above, i.e. curBet below 21, and
            // the -5 arrow needs curBet at least five above the floor.
            if (curBet < allBet.length - 1) {
                plusSuitImage.setVisible(true);
                plusPowerImage.setVisible(curBet < allBet.length - 5);
            } else {
                plusSuitImage.setVisible(false);
                plusPowerImage.setVisible(false);
            }
            if (curBet > startBetCurSay) {
                minusSuitImage.setVisible(true);
                minusPowerImage.setVisible(curBet > startBetCurSay + 4);
            } else {
                minusPowerImage.setVisible(false);
                minusSuitImage.setVisible(false);
            }
        }
    }

    /**
     * Builds the vist dialog with pass (-1), half vist (2) and vist (1). Each button stores its
     * code and calls WaitSayVist at once instead of waiting for the next frame.
     */
    void CreateVistsBetRoundList() {
        vistsBetList = new cBaseBetList(this, betStr, 1.2f);
        vistsBetLeft = vistsBetList.AddLeftButton(passStr, 0.7f, 1.0f, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                gdxGame.playSound(gdxGame.assets.actionSound);
                playerNetMove = -1;
                WaitSayVist();
            }
        });
        vistsBetLeftPolVista = vistsBetList.AddLeftButton(halfVistStr, 0.7f, 1.0f, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                gdxGame.playSound(gdxGame.assets.actionSound);
                playerNetMove = 2;
                WaitSayVist();
            }
        });

        vistsBetRight = vistsBetList.AddRightButton(vistStr, 0.7f, 1.0f, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                gdxGame.playSound(gdxGame.assets.actionSound);
                playerNetMove = 1;
                WaitSayVist();
            }
        });

        betListTextVists = new TextActor(gdxGame.segoeFont, "6");
        betListTextVists.setScale(1.5f);
        betListTextVists.setPosition(vistsBetList.betListPos.x - dx / 2, vistsBetList.betListPos.y + dy, Align.right);
        betListTextVists.setColor(textColor);
        vistsBetList.AddObject(betListTextVists);
        String[] noTrumpText = new String[]{"БК", "БК", "NT"};
        betListTextTrumpVists = new TextActor(gdxGame.segoeFont, noTrumpText[GetLang()]);
        betListTextTrumpVists.setScale(1.1f);
        betListTextTrumpVists.setPosition(vistsBetList.betListPos.x + dx / 2, vistsBetList.betListPos.y + dy - 5, Align.left);
        betListTextTrumpVists.setColor(textColor);
        betListTextTrumpVists.setVisible(false);
        vistsBetList.AddObject(betListTextTrumpVists);
        betListTrumpVists = CreateImage(suitsTR[0]);
        betListTrumpVists.setSize(plusSize.x * 1.1f, plusSize.y * 1.1f);
        betListTrumpVists.setPosition(vistsBetList.betListPos.x + dx / 2, vistsBetList.betListPos.y + dy - 5, Align.left);
        betListTrumpVists.setVisible(false);

        vistsBetList.AddObject(betListTrumpVists);
        stage.addActor(vistsBetList);
    }

    /**
     * Shows the contract being whisted and picks the left button. Half vist replaces pass only
     * after someone has passed, when no half vist was said yet and the contract is 7 tricks or
     * fewer.
     */
    void InitVistsBetRoundList(boolean reset) {
        if (reset) vistsBetList.hide();
        betListTextVists.setText(String.valueOf(allBet[maxBet].numTakes));
        if (allBet[maxBet].numTakes < 10)
            betListTextVists.setPosition(vistsBetList.betListPos.x - 2 * dx, vistsBetList.betListPos.y + dy, Align.right);
        else
            betListTextVists.setPosition(vistsBetList.betListPos.x, vistsBetList.betListPos.y + dy, Align.right);
        if (allBet[maxBet].suit < 4) {
            betListTrumpVists.setDrawable(CreateDrawable(suitsTR[allBet[curBet].suit]));
            betListTrumpVists.setVisible(true);
            betListTextTrumpVists.setVisible(false);
        } else {
            betListTextTrumpVists.setVisible(true);
            betListTrumpVists.setVisible(false);
        }
        if (numSecondRoundPass == 0) {
            vistsBetLeftPolVista.setVisible(false);
            vistsBetLeft.setVisible(true);
        } else {
            if (!halfVistInRound && allBet[maxBet].numTakes <= 7) {
                vistsBetLeftPolVista.setVisible(true);
                vistsBetLeft.setVisible(false);
            } else {
                vistsBetLeftPolVista.setVisible(false);
                vistsBetLeft.setVisible(true);
            }
        }
    }

    /**
     * Builds the open-play question: no stores -1, yes stores 1, and each calls WaitDarkQuestion
     * at once.
     */
    void CreateDarkList() {
        String[] lightText = new String[]{"Играть", "Грати", "Play with"};
        String[] darkText = new String[]{"в открытую?", "в відкриту?", "not turned cards?"};
        darkList = new cBaseBetList(this, lightText[GetLang()], 0.9f);
        darkList.AddTextLine(darkText[GetLang()], 0.8f, 0);
        darkList.AddLeftButton(noStr, 0.85f, 1.0f, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                gdxGame.playSound(gdxGame.assets.clickSound);
                playerNetMove = -1;
                WaitDarkQuestion();
            }
        });
        darkList.AddRightButton(yesStr, 0.85f, 1.0f, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                gdxGame.playSound(gdxGame.assets.clickSound);
                playerNetMove = 1;
                WaitDarkQuestion();
            }
        });
        stage.addActor(darkList);
    }

    /**
     * Adds the online hint shown while another seat drops its cards.
     */
    @Override
    void InitGlyphs() {
        super.InitGlyphs();
        String[] sd = new String[]{"Ожидание сброса карт.", "Очікування скидання карт.", "Drop cards waiting."};
        waitDropHintGlyph = new GlyphObject(gdxGame.segoeFont, sd[GetLang()]);
        waitDropHintGlyph.setScale(0.7f);
        waitDropHintGlyph.setPosition(tableHintPos.x, tableHintPos.y, Align.center);
        waitDropHintGlyph.setColor(1.0f, 1.0f, 1.0f, 0.7f);
    }

    /**
     * Colours names: the dealer yellow before play, the declarer green during play, all others
     * white.
     */
    @Override
    void InitPlayersNamesColors() {
        if (playerNames != null)
            for (int i = 0; i < NUM_PLAYERS; i++)
                if (playerNames[i] != null) {
                    if ((playerDeal == i) && !startGameRound)
                        playerNames[i].setColor(1, 1, 0, 1);
                    else if (startGameRound && (i == maxBetPlayer))
                        playerNames[i].setColor(0, 1, 0, 1);
                    else
                        playerNames[i].setColor(1, 1, 1, 1);
                }
    }

    /**
     * Creates one empty bid glyph per seat at its centre point; the base NextPlayer call does not
     * change state.
     */
    void InitRoundBetSay() {
        roundBetSay = new GlyphObject[NUM_PLAYERS];
        super.NextPlayer(playerDeal);
        for (int i = 0; i < NUM_PLAYERS; i++) {
            roundBetSay[i] = new GlyphObject(gdxGame.segoeFontBold, "");
            roundBetSay[i].setScale(0.75f);
            roundBetSay[i].setPosition(playerCenterPoint[i].x, playerCenterPoint[i].y, Align.center);
            roundBetSay[i].setColor(Color.BLACK);
        }
    }

    void InitDropListButtonsGlyph() {
        titleDropListGlyph = new GlyphObject(gdxGame.segoeFont, dropStr);
        titleDropListGlyph.setScale(1.2f);
        titleDropListGlyph.setPosition(betListTitlePos.x, betListTitlePos.y, Align.center);
        titleDropListGlyph.setColor(textColor);

        okDropListGlyphCenter = new GlyphObject(gdxGame.segoeFont, "OK");
        okDropListGlyphCenter.setScale(0.9f);
        okDropListGlyphCenter.setRotation(-2);
        okDropListGlyphCenter.setPosition(betCenterButPos.x, betCenterButPos.y, Align.center);

        okDropListGlyphCenter.setColor(textColor);
        okDropListGlyphRight = new GlyphObject(gdxGame.segoeFont, "OK");
        okDropListGlyphRight.setScale(0.9f);
        okDropListGlyphRight.setRotation(-2);
        okDropListGlyphRight.setPosition(betRightButPos.x, betRightButPos.y, Align.center);
        okDropListGlyphRight.setColor(textColor);
    }

    /**
     * Draws the score-sheet entries, and the take counts only when the round was actually played.
     */
    @Override
    void RenderRoundResultAdd() {
        for (GraphObject to : roundResultObjects)
            to.draw(GetBatcher());
        if (showNumTakes)
            for (GraphObjectText to : roundResultNumTakesObjects)
                to.draw(GetBatcher());
    }

    @Override
    boolean InitGameIcons() {
        if (!super.InitGameIcons()) return false;
        InitGameIconRules("Preferanse");
        return true;
    }

    /**
     * A score of 880 or more is shown in red.
     */
    @Override
    void SetListPoints(int player) {
        if (listPointsLabels != null) {
            listPointsLabels[player].setText(String.valueOf(points[player]));
            if (points[player] >= 880)
                listPointsLabels[player].setColor(Color.RED);
            else
                listPointsLabels[player].setColor(Color.BLACK);
        }
    }

    /**
     * Builds the 26 contracts. Indices 0..14 are 6, 7 and 8 tricks across suits 0..4, priced 2, 4
     * and 6 with minVist 4, 2 and 1 (halved each level from 8). Index 15 is mizer (suit 5, -1
     * tricks, price 10). Indices 16..25 are 9 and 10 tricks priced 8 and 10 with minVist 1.
     */
    void InitAllBets() {
        allBet = new roundBet[26];
        int l = 0;
        int minVist = 8;
        for (int numTakes = 6; numTakes <= 8; numTakes++) {
            minVist /= 2;
            for (int suit = 0; suit < 5; suit++) {
                allBet[l] = new roundBet(suit, numTakes, (numTakes - 5) * 2, minVist);
                l++;
            }
        }
        mizerBetNum = l;
        allBet[l] = new roundBet(5, -1, 10, 0);
        l++;
        for (int numTakes = 9; numTakes <= 10; numTakes++)
            for (int suit = 0; suit < 5; suit++) {
                allBet[l] = new roundBet(suit, numTakes, (numTakes - 5) * 2, 1);
                l++;
            }
    }

    /**
     * True when player is the earliest seat after the dealer that has not passed. The walk starts
     * after the dealer and skips seats with playersBet -1; a seat with 0 (silent) or a bid stops
     * it.
     */
    boolean IsBigHand(int player) {
        int curPlayer = NextPlayer(playerDeal);
        int i = 0;
        while (i < NUM_PLAYERS) {
            if (player == curPlayer) return true;
            if (playersBet[curPlayer] >= 0) break;
            curPlayer = NextPlayer(curPlayer);
            i++;
        }
        return false;
    }

    /**
     * Smallest value among the first NUM_PLAYERS entries.
     */
    int GetMin(int[] allNumber) {
        int min = allNumber[0];
        for (int i = 1; i < NUM_PLAYERS; i++)
            if (allNumber[i] < min) min = allNumber[i];
        return min;
    }

    /**
     * Scores a raspas from the trick counts. With raspasToVists, each seat above the minimum pays
     * the minimum holders numTakes*5 split among them, and a seat with 0 tricks writes off a hill
     * or gains a bullet. E.g. takes 5, 3, 2 give seat 2 vists of 25 on seat 0 and 15 on seat 1.
     * Otherwise each seat gets (takes - min) * currentRaspasHill hills, and 0 tricks earns 1
     * bullet.
     */
    void CalcRaspasPoints() {
        int min = GetMin(numTakes);
        if (gdxGame.settings.preferanseAgreed.raspasToVists) {
            int numMp = 0;
            for (int j = 0; j < NUM_PLAYERS; j++)
                if (numTakes[j] == min) numMp++;

            for (int i = 0; i < NUM_PLAYERS; i++) {
                if (numTakes[i] > min) {
                    for (int j = 0; j < NUM_PLAYERS; j++)
                        if ((j != i) && (numTakes[j] == min))
                            playerPoints[j].AddVist(i, (numTakes[i] * 5) / numMp);

                } else if (numTakes[i] == 0) {
                    if (playerPoints[i].GetHills() > 0)
                        playerPoints[i].AddHill(-1);
                    else
                        GoodGameMaxBetPlayer(i, 1);
                }
            }
        } else
            for (int i = 0; i < NUM_PLAYERS; i++) {
                if (numTakes[i] - min > 0) {
                    // E.g. takes 6, 3, 1 with hill 2 give seat 0 10 hills, seat 1 4 and seat 2
                    // none.
                    playerPoints[i].AddHill((numTakes[i] - min) * currentRaspasHill);
                }
                if (numTakes[i] == 0) GoodGameMaxBetPlayer(i, 1);
            }
        // With autoEndRaspas, a run of raspas rounds stops after the third in a row.
        if (gdxGame.settings.preferanseAgreed.autoEndRaspas && raspasGameNum >= 2)
            raspasGameNum = -1;//end train
    }

    /**
     * A clean mizer earns its price in bullets; otherwise each trick taken costs 10 hills.
     */
    private void CalcMizerPoints() {
        if (numTakes[maxBetPlayer] == 0)
            GoodGameMaxBetPlayer();
        else
            playerPoints[maxBetPlayer].AddHill(numTakes[maxBetPlayer] * 10);
    }

    /**
     * A checked ten earns bullets only with all ten tricks; each missing trick costs 10 hills.
     */
    private void Calc10checkedPoints() {
        if (numTakes[maxBetPlayer] == 10) {
            GoodGameMaxBetPlayer();
            if (gdxGame.settings.preferanseAgreed.raspasExitNoVists)
                raspasGameNum = -1; //end train
        } else
            playerPoints[maxBetPlayer].AddHill((10 - numTakes[maxBetPlayer]) * 10);
    }

	/**
	 * Scores a normal contract. challengede is the defenders' tricks. The declarer earns bullets
	 * or pays hills per missing trick. Each defender is scored by whether the defenders reached
	 * minVist, whether it whisted fully or by half, and whether someone passed. Consolation for a
	 * failed contract goes to defenders unless the round was bez 3.
	 */
	private void CalcRoundPoints()
	{
		int challengede = 10-numTakes[maxBetPlayer];
		int rndtrick = allBet[playersBet[maxBetPlayer]].price;
		int rndDowntrick = allBet[playersBet[maxBetPlayer]].price;
		if(gdxGame.settings.preferanseAgreed.vsatkaNaVisteVdvoyne)
			rndtrick*=2;
		if(gdxGame.settings.preferanseAgreed.remizIgrokaVdvoine)
			rndDowntrick*=2;
		for(int i=0; i<NUM_PLAYERS; i++)
		{
			if(i==maxBetPlayer)
			{
				if(allBet[playersBet[i]].numTakes<=numTakes[i]) //good game
				{
					GoodGameMaxBetPlayer();
					if(gdxGame.settings.preferanseAgreed.raspasExitNoVists==false){
						// raspas ends only if somebody whisted
						for(int j=0; j<NUM_PLAYERS; j++){
							if(i!=j && playersVist[j]>0){ raspasGameNum = -1; break; }
						}
					}
					else raspasGameNum = -1;
				}
				else { //plus hills
					// E.g. a 7-trick contract (price 4) with 5 taken costs 2 * 4 = 8 hills, or 16
					// when doubled.
					playerPoints[i].AddHill(
						(allBet[playersBet[i]].numTakes-numTakes[i])*rndDowntrick);
					if(gdxGame.settings.preferanseAgreed.raspasQuitRemiz) raspasGameNum=-1;
				}
			}
			else //may be must give vist or obvalish
			{
				// E.g. a 6-trick contract (price 2) with the declarer on 4 gives challengede 6,
				// quartPoints 12 and a consolation of 2 * 2 = 4, or 20 with konsolationConstSize.
				int quartPoints = challengede * rndtrick;
				int obvalish = 0;
				if((allBet[playersBet[maxBetPlayer]].numTakes > numTakes[maxBetPlayer]) && !bez3RoundOver){
					obvalish = (allBet[playersBet[maxBetPlayer]].numTakes - numTakes[maxBetPlayer]);
					if(gdxGame.settings.preferanseAgreed.konsolationConstSize)
						obvalish*=10;
					else obvalish *= rndtrick;
				}
				if(playersVist[i]>0){
					if(challengede>=allBet[playersBet[maxBetPlayer]].minVist)
					{
						// A lone vister after a pass is credited for all defender tricks. Without
						// JlobskiyVist or a half vist, a failed contract gives it only half of
						// that plus consolation, e.g. 12 / 2 + 4 = 10.
						if(numSecondRoundPass>0 && playersVist[i]==1)
						{
							if(obvalish==0 || gdxGame.settings.preferanseAgreed.JlobskiyVist || halfVistInRound)
								playerPoints[i].AddVist(maxBetPlayer,quartPoints+obvalish);
							else if(obvalish>0)
								playerPoints[i].AddVist(maxBetPlayer,quartPoints/2+obvalish);
						}
						else if(numTakes[i]>0)
							playerPoints[i].AddVist(maxBetPlayer, (numTakes[i] * rndtrick)+obvalish);
						else if(obvalish>0) playerPoints[i].AddVist(maxBetPlayer, obvalish);
					}
					else{ //vzyatki<premVist
						int temp;
						// With a pass, the lone vister is still paid for the defender tricks but
						// takes hills for the shortfall below minVist, halved unless
						// vistOtvetstvenniy. E.g. minVist 4 with 2 defender tricks gives (4 - 2) *
						// 2 = 4, so 2 hills.
						if(numSecondRoundPass>0){
							if(challengede>0) //at least 1 take
								playerPoints[i].AddVist(maxBetPlayer,quartPoints);
							temp = (allBet[playersBet[maxBetPlayer]].minVist-challengede) *
									allBet[playersBet[maxBetPlayer]].price;
							if(!gdxGame.settings.preferanseAgreed.vistOtvetstvenniy) temp/=2;
							if(temp>0) playerPoints[i].AddHill(temp);
						}
						else {
							// With two visters, each is responsible for half of minVist, raised
							// from 0 to 1 on 9- and 10-trick contracts or for the seat not
							// directly after the declarer. E.g. minVist 4, defenders on 3, a seat
							// with 1 trick: min(2, 4 - (3 - 1)) - 1 = 1, times price 2, halved to
							// 1 hill.
							int vist = allBet[playersBet[maxBetPlayer]].minVist/2;
							if(vist==0 && 
									( allBet[playersBet[maxBetPlayer]].numTakes>8 || i!=NextPlayer(maxBetPlayer)) )
								vist++;
							if(numTakes[i]>0){
								playerPoints[i].AddVist(maxBetPlayer,numTakes[i]*rndtrick);
							}
							if(numTakes[i]<vist){
								temp = (Math.min(vist,allBet[playersBet[maxBetPlayer]].minVist-
								(challengede-numTakes[i]))-numTakes[i])
								*allBet[playersBet[maxBetPlayer]].price;
								if(!gdxGame.settings.preferanseAgreed.vistOtvetstvenniy) temp/=2;
								if(temp>0) playerPoints[i].AddHill(temp);
							}
						}
					}
				}
				else {
					// A passer gets trick money only on a failed contract without a half vist.
					// Under JlobskiyVist it gets just the consolation, and only if
					// passPlayerKonsolation is on.
					if(challengede>=allBet[playersBet[maxBetPlayer]].minVist){
						if(!halfVistInRound && obvalish>0){
							if(gdxGame.settings.preferanseAgreed.JlobskiyVist){
								if(gdxGame.settings.preferanseAgreed.passPlayerKonsolation)
									playerPoints[i].AddVist(maxBetPlayer,obvalish);
							}
							else playerPoints[i].AddVist(maxBetPlayer,quartPoints/2+obvalish);
						}
					}
				}
			}
		}
	}

	/**
	 * Turns the cumulative histories into points, assigning rather than adding, since every
	 * history already holds running totals. maxH ends as the lowest hill total. Hills above it
	 * cost 10 per hill over NUM_PLAYERS to each other seat, and bullets pay back the same way at
	 * 10 or 20 per bullet. Each vist column is credited to its holder and debited from the seat it
	 * is written on. E.g. hills 12, 6, 6 give seat 0 -40 and the others +20 each.
	 */
	void CalcRealPoints()
	{
		int maxH = playerPoints[0].GetHills();
		for(int i=1; i<NUM_PLAYERS; i++) if(playerPoints[i].GetHills()<maxH)
			maxH=playerPoints[i].GetHills();
		int[] delta=new int[NUM_PLAYERS];
		for(int i=0; i<NUM_PLAYERS; i++){
			int diff = playerPoints[i].GetHills() - maxH;
			if(0<diff){
				diff=diff*10/NUM_PLAYERS;
				delta[i]-=diff*(NUM_PLAYERS-1);
				for(int j=0; j<NUM_PLAYERS; j++) if(i!=j) delta[j]+=diff;
			}
			if(0<playerPoints[i].GetBullets()){
				if(gdxGame.settings.preferanseAgreed.remizIgrokaVdvoine) diff=playerPoints[i].GetBullets()*20/NUM_PLAYERS;
				else diff=playerPoints[i].GetBullets()*10/NUM_PLAYERS;
				delta[i]+=diff*(NUM_PLAYERS-1);
				for(int j=0; j<NUM_PLAYERS; j++) if(i!=j) delta[j]-=diff;
			}
			for(int j=0; j<playerPoints[i].vstPl.length; j++)
			{
				delta[i]+=playerPoints[i].GetVistFromNum(j);
				delta[playerPoints[i].vstPl[j]]-=playerPoints[i].GetVistFromNum(j);
			}
		}
		for(int i=0; i<NUM_PLAYERS; i++) points[i]=delta[i];
	}


	@Override
	void HideAllDialogs()
	{
		firstBetList.hideFull();
		vistsBetList.hideFull();
		super.HideAllDialogs();
	}

	/**
	 * Compares the human's score with its value at the start of the round and adds the change to
	 * maxWin or maxLost.
	 */
	void CheckMaxWinLost(){
		if(points!=null && prevPoints!=null && points[0]>prevPoints[0]) maxWin+=points[0]-prevPoints[0];
		else if(points!=null && prevPoints!=null && points[0]<prevPoints[0]) maxLost+=prevPoints[0]-points[0];		
	}

	/**
	 * Builds the score sheet sprite at 80% of screen height with width 1.4 times that, centred.
	 * The sheet is cleared and the agreed bullet goal is written in the middle before the column
	 * anchors are computed.
	 */
	@Override
	void LoadRoundResultList(){
		if(NUM_PLAYERS>5) return;
		Vector2 listPosition = new Vector2(GetScreenHalfWidth(), GetScreenHalfHeight());
		float listSizeX;
		float listSizeY = GetScreenHeight()*0.8f;
		roundResultSprite = CreateSprite("universal/listPulka.png");
		listSizeX=listSizeY*1.4f;
		roundResultSprite.setSize(listSizeX, listSizeY);
		roundResultSprite.setCenter(listPosition.x, listPosition.y);
		roundResultObjects.clear();

		//Add to pulka text GOAL
		if(gdxGame.settings.preferanseAgreed.endGamePulka>0){
			GraphObjectText goalText = new GraphObjectText(gdxGame.segoeFont, ""+gdxGame.settings.preferanseAgreed.endGamePulka);
			goalText.setScale(0.6f);
			float goalX = roundResultSprite.getX()+roundResultSprite.getWidth()/2.1f;
			float goalY = roundResultSprite.getY()+roundResultSprite.getHeight()/1.96f;
			goalText.setColor(Color.BLACK);
			goalText.setPosition(goalX, goalY, Align.center);
			roundResultObjects.add(goalText);
		}
		InitPulkaPositions();
	}

/**
 * Adds only what changed since prevPlayerPoints: the new running total of each changed bullet,
 * hill and vist column. Hills that went up are red and those that went down olive. The shift flag
 * drops the oldest entry once a column grows past its length.
 */
@Override
	void InitRoundResultPoints(boolean showNumDeals)
	{
		if(roundResultSprite==null) return;
		for(GraphObject obj: roundResultObjects) obj.setColor(Color.BLACK);
		if(showNumTakes)
			AddNumTakesToRoundResult();
		for(int i=0; i<NUM_PLAYERS; i++){
			if(prevPlayerPoints[i].numBullets!=playerPoints[i].numBullets){
				AddElemToTable(bulletPositions[i], playerPoints[i].GetBullets(), 0, 0, 
						(i>1?playerPoints[i].numBullets>7:playerPoints[i].numBullets>13), Color.OLIVE);
				// A player who reached the goal gets " >>" after the bullet total.
				if(playerPoints[i].GetBullets()==gdxGame.settings.preferanseAgreed.endGamePulka)
					AddElemToTable(bulletPositions[i], " >>", 0, 0, 
							 (i>1?playerPoints[i].numBullets>7:playerPoints[i].numBullets>12), Color.BLACK);
			}
			if(prevPlayerPoints[i].numHills!=playerPoints[i].numHills){
				Color color = Color.RED;
				if(playerPoints[i].GetHills()<prevPlayerPoints[i].GetHills())
					color = Color.OLIVE;
				if(i<2) AddElemToTable(hillPositions[i], playerPoints[i].GetHills(), playerPoints[i].numHills/9, 
						(i>0?0.85f:0), (playerPoints[i].numHills>8), color);
				else AddElemToTable(hillPositions[i], playerPoints[i].GetHills(), 0, 0, 
						(playerPoints[i].numHills>4), color);
			}
			// Vist rows wrap every 7 entries, or every 5 for seat 2, by passing a row number to
			// AddElemToTable.
			for(int j=0; j<2; j++){
				if(prevPlayerPoints[i].numVists[j]!=playerPoints[i].numVists[j]){
					int num = 7;
					if(i==2) num=5;
					if(j==0) AddElemToTable(vistPositions[i][j], playerPoints[i].GetVistFromNum(j), -playerPoints[i].numVists[j]/num, 
						(i>0?-1.0f:0), false, Color.OLIVE);
					else AddElemToTable(vistPositions[i][j], playerPoints[i].GetVistFromNum(j), -playerPoints[i].numVists[j]/num, 
							0, false, Color.OLIVE);
				}
			}
		}
	}
	

	/**
	 * Anchors for seats 0..2 as fractions of the sheet: seat 0 reads left to right, seat 1 upside
	 * down (180) and seat 2 along the side (90). The 0.1 offsets on the second vist columns keep
	 * rows that would share a coordinate apart, because rows are matched by exact equality.
	 */
	void InitPulkaPositions(){
		bulletPositions = new cPulkaPosition[NUM_PLAYERS];
		bulletPositions[0]= new cPulkaPosition(
			roundResultSprite.getX()+roundResultSprite.getWidth()/9,
			roundResultSprite.getY()+roundResultSprite.getHeight()/3.9f, 0, 1,0);
		bulletPositions[1]= new cPulkaPosition(
			roundResultSprite.getX()+roundResultSprite.getWidth()/1.5f,
			roundResultSprite.getY()+roundResultSprite.getHeight()/1.345f, 180, -1,0);
		bulletPositions[2]= new cPulkaPosition(
			roundResultSprite.getX()+roundResultSprite.getWidth()/1.4f,
			roundResultSprite.getY()+roundResultSprite.getHeight()/3.5f, 90, 0,1);

		hillPositions = new cPulkaPosition[NUM_PLAYERS];
		hillPositions[0]= new cPulkaPosition(
			roundResultSprite.getX()+roundResultSprite.getWidth()/8.7f,
			roundResultSprite.getY()+roundResultSprite.getHeight()/3.0f, 0, 1,0);
		hillPositions[1]= new cPulkaPosition(
			roundResultSprite.getX()+roundResultSprite.getWidth()/1.65f,
			roundResultSprite.getY()+roundResultSprite.getHeight()/1.47f, 180, -1,0);
		hillPositions[2]= new cPulkaPosition(
			roundResultSprite.getX()+roundResultSprite.getWidth()/1.54f,
			roundResultSprite.getY()+roundResultSprite.getHeight()/2.8f, 90, 0,1);

		vistPositions = new cPulkaPosition[NUM_PLAYERS][2];
		vistPositions[0][0]= new cPulkaPosition(
			roundResultSprite.getX()+roundResultSprite.getWidth()/8.9f,
			roundResultSprite.getY()+roundResultSprite.getHeight()/5.5f, 0, 1,0);
		vistPositions[0][1]= new cPulkaPosition(
			roundResultSprite.getX()+roundResultSprite.getWidth()/2.05f,
			roundResultSprite.getY()+roundResultSprite.getHeight()/5.5f+0.1f, 0, 1,0);
		vistPositions[1][0]= new cPulkaPosition(
			roundResultSprite.getX()+roundResultSprite.getWidth()/1.33f,
			roundResultSprite.getY()+roundResultSprite.getHeight()/1.22f, 180, -1,0);
		vistPositions[1][1]= new cPulkaPosition(
			roundResultSprite.getX()+roundResultSprite.getWidth()/2.2f,
			roundResultSprite.getY()+roundResultSprite.getHeight()/1.22f+0.1f, 180, -1,0);
		vistPositions[2][0]= new cPulkaPosition(
			roundResultSprite.getX()+roundResultSprite.getWidth()/1.29f,
			roundResultSprite.getY()+roundResultSprite.getHeight()/4.6f, 90, 0,1);
		vistPositions[2][1]= new cPulkaPosition(
			roundResultSprite.getX()+roundResultSprite.getWidth()/1.29f+0.1f,
			roundResultSprite.getY()+roundResultSprite.getHeight()/1.95f, 90, 0,1);
	}


	/**
	 * Writes a number as "N." text, e.g. 12 becomes "12.".
	 */
	void AddElemToTable(cPulkaPosition pos, int number, int mod, 
			float mod2, boolean shift, Color c){
		AddElemToTable(pos, number+".", mod, mod2, shift, c);
	}

	/**
	 * Appends str to a column. A non-zero mod starts a new row 25 units per step across the
	 * writing direction, with mod2 adding a per-row indent. The text goes just after the last
	 * entry found on the same row, or at the anchor when the row is empty.
	 */
	void AddElemToTable(cPulkaPosition pos, String str, int mod, 
			float mod2, boolean shift, Color c){
		float x = pos.x;
		float y = pos.y;
		if(mod!=0){
			if(pos.dx>0){
				y+=mod*25;
				if(mod2!=0) x+=mod2*25*Math.abs(mod);
			}
			else if(pos.dx<0){
				y-=mod*25;
				if(mod2!=0) x-=mod2*25*Math.abs(mod)*1.1f;
			}
			else{
				x-=mod*25;
				if(mod2!=0) y+=mod2*25*Math.abs(mod)*0.9f;
			}
		}

		if(shift) DeleteFirstPulkaElement(pos.dy, x, y, pos.angle);

		GraphObjectText obj = GetPrevPulkaElement(pos.dy, x, y, pos.angle);
		GraphObjectText el = new GraphObjectText(gdxGame.segoeFontBold, str);
		float dxy = 0;
		if(obj!=null){
			dxy = obj.getLength()/2.0f;
			x = obj.getSafeX();
			y = obj.getSafeY();
		}
		el.setScale(0.5f);
		el.setColor(c);
		el.setRotation(pos.angle);
		// The new text is placed half of the previous entry's getLength() plus 2 further along the
		// column direction.
		el.setPosition(x+pos.dx*dxy+pos.dx*2, y+pos.dy*dxy+pos.dy*2,
				Align.left);
		roundResultObjects.add(el);
	}

	/**
	 * Finds the newest text with the given rotation on the same row: the same y for horizontal
	 * columns (dy 0), the same x for vertical ones. Exact float comparison means only objects
	 * placed on identical coordinates match.
	 */
	GraphObjectText GetPrevPulkaElement(float dy, float x, float y, float angle){
		for(int i=roundResultObjects.size-1; i>=0; i--){
			GraphObject obj = roundResultObjects.get(i);
			if(obj.getClass() == GraphObjectText.class && 
					obj.getRotation()==angle)
			{
				if(dy==0){
					if(y==((GraphObjectText)obj).getSafeY())
						return (GraphObjectText)obj;
				}
				else{
					if(x==((GraphObjectText)obj).getSafeX())
						return (GraphObjectText)obj;
				}
			}
		}
		return null;
	}

	/**
	 * Removes the first entry on a row, relabels the next as "..." and shifts every entry on that
	 * row back by the gap between the two, so a long column keeps its length.
	 */
	void DeleteFirstPulkaElement(float dy, float x, float y, float angle)
	{
		GraphObjectText obj = GetFirstPulkaElement(dy, x, y, angle);
		if(obj!=null){
			float prevX = obj.getSafeX();
			float prevY = obj.getSafeY();
			roundResultObjects.removeValue(obj, true);
			
			GraphObjectText nex = GetFirstPulkaElement(dy,x,y,angle);
			if(nex!=null){
				float dx = nex.getSafeX()-prevX;
				float dy_ = nex.getSafeY()-prevY;

				nex.setText("...");
				for(int i=0; i<roundResultObjects.size; i++){
					GraphObject obj_ = roundResultObjects.get(i);
					if(obj_.getClass() == GraphObjectText.class &&
							obj_.getRotation()==angle){
						if(dy==0){
							if(y==((GraphObjectText)obj_).getSafeY())
								obj_.moveBy(-dx, 0);
						}
						else{
							if(x==((GraphObjectText)obj_).getSafeX())
								obj_.moveBy(0, -dy_);
						}
					}
				}
			}

		}
	}


	/**
	 * Same row match as GetPrevPulkaElement, but scanning from the oldest object.
	 */
	GraphObjectText GetFirstPulkaElement(float dy, float x, float y, float angle)
	{
		for(int i=0; i<roundResultObjects.size; i++){
			GraphObject obj = roundResultObjects.get(i);
			if(obj.getClass() == GraphObjectText.class && 
					obj.getRotation()==angle)
			{
				if(dy==0){
					if(y==((GraphObjectText)obj).getSafeY())
						return (GraphObjectText)obj;
				}
				else{
					if(x==((GraphObjectText)obj).getSafeX())
						return (GraphObjectText)obj;
				}
			}
		}
		return null;
	}

    /**
     * Rebuilds the sheet from the full histories after loading, writing every stored running total
     * in black in the same columns InitRoundResultPoints uses.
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
                        int div = i == 2 ? 5 : 7;
                        if (k == 0)
                            AddElemToTable(vistPositions[i][k], playerPoints[i].GetVistFromNum(k,j), -playerPoints[i].numVists[k] / div, i > 0 ? -1 : 0, false, Color.BLACK);
                        else
                            AddElemToTable(vistPositions[i][k], playerPoints[i].GetVistFromNum(k,j), -playerPoints[i].numVists[k] / div, 0, false, Color.BLACK);
                    }
            }
        }
    }

    /**
     * Returns the suit field of contract bb.
     */
    public int GetAllBetSuit(int bb) {
        return allBet[bb].suit;
    }

    /**
     * Returns -1 while the game continues or when endGamePulka is 0 or below. Otherwise the game
     * ends once the bullet totals reach endGamePulka per seat in all, e.g. goal 20 with three
     * seats needs 60. The result is 0 when the human's points are not negative, else 1.
     */
    int CheckGameOver() {
        if (gdxGame.settings.preferanseAgreed.endGamePulka<=0)
            return -1;
        int sum=0;
        for (int i=0;i<NUM_PLAYERS;i++)
            sum+=playerPoints[i].GetBullets();
        if (sum>=gdxGame.settings.preferanseAgreed.endGamePulka*NUM_PLAYERS) {
            if (points[0]>=0)
                return 0;
            else
                return 1;
        }
        return -1;
    }


    /**
     * Calls the base RenderRoundResult directly, so the big list is drawn even when
     * showRoundResultList is off.
     */
    @Override
    void RenderBigList(){
        super.RenderRoundResult();
    }

    /**
     * For an open computer hand (-2) on move during play while the human is not declarer, the
     * human controls it. Playable cards are marked in canMove and lifted 20 units for seats 1 and
     * 2 only; justSort or a missing visual hint keeps them flat. Every other case uses the base
     * layout.
     */
    @Override
    public void ConstructPlayerPack(boolean justSort) {
        if (playersBet!=null && playerHand>0 &&  startGameRound && playersBet[playerHand] <= -2  && maxBetPlayer!=0) {
            playerCanMove=true;
            for (int i=0;i< players[playerHand].pack.numCards;i++) {
                cCard c=players[playerHand].pack.cards[i];
                if (!c.turned) {
                    int y=-20;
                    if (c==players[playerHand].pack.checkedCard )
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

    /**
     * Applies the open-play answer once it is non-zero. On yes (> 0), every non-declarer without a
     * bid or vist becomes an open hand (-2) and the auto-move limit becomes 60, or 50 in blitz.
     * Either way play starts after a pause.
     */
    void WaitDarkQuestion() {
        int ddddd = PlayerDarkAnswer();
        if (ddddd != 0) {
            playerNetMove = 0;
            if (NeedSendMessage())
                SendMessage(CreateBet1000Message(ddddd));
            if (ddddd > 0) {
                for (int i = 0; i < NUM_PLAYERS; i++)
                    if (i != maxBetPlayer) {
                        if (playersBet[i] <= 0 && playersVist[i] <= 0)
                            playersBet[i] = -2;
                    }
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
     * Gets the dark answer the same way PlayerDropCards gets a drop: playerNetMove or AutoMove for
     * the human, the AI for a computer seat this client reports for, otherwise the network
     * message.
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

    /**
     * Applies one vist answer once it is non-zero: -1 pass, 2 half vist, 1 vist. It then either
     * ends the round without play, starts play, or passes the question on. openBet goes false when
     * the seat right after the declarer says half vist after one pass, which closes further
     * asking.
     */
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

                // The round ends unplayed when all others passed or a half vist is answered by a
                // pass. E.g. a 6-trick contract with minVist 4 and a half vist records the
                // declarer on 6 and each defender on 2; with all passes the declarer is recorded
                // on 10.
                if (numSecondRoundPass == (NUM_PLAYERS-1) || halfVistInRound) {
                    vistBetRound=false;
                    if (halfVistInRound) {
                        int rem=allBet[maxBet].minVist/2;
                        numTakes[maxBetPlayer]=10-allBet[maxBet].minVist;
                        for (int i=0;i<NUM_PLAYERS;i++)
                            if (i!=maxBetPlayer)
                                numTakes[i]=rem;
                    } else {
                        numTakes[maxBetPlayer]=10;
                    }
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
            // A full vist after a half vist starts play at once with a single vister.
            if (halfVistCancelled) {
                vistBetRound=false;
                needStartGameRound = true;
                return;
            }

            nextPlayerHand = NextPlayer(playerHand);
            // An open question moves to the next seat unless that seat already passed.
            if (nextPlayerHand != maxBetPlayer && openBet) {
                if (playersBet[nextPlayerHand]<0) {
                    vistBetRound=false;
                    needStartGameRound =true;
                }
                else
                    SetPlayerHand(nextPlayerHand);
            } else {
                // Contracts of 8 or more tricks and mizer are not asked a second time.
                if (allBet[maxBet].numTakes>=8 || maxBet==mizerBetNum) {
                    vistBetRound=false;
                    needStartGameRound =true;

                } else {
                   // With vistPassPolvista and one pass, a closed half vist ends the round like an
                   // all-pass. A seat that just passed hands the question to the seat after the
                   // declarer.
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

                  // A half vist that is still open goes round again, starting after the declarer.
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
     * Gets the vist answer the same way PlayerDarkAnswer gets the dark answer.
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

    /**
     * Returns the card move for the seat on move, or 0 to wait. The human waits for touch unless
     * its hand is open. A human vister controls an open hand. Offline, computer seats use their
     * AI; online, a server plays the AI for seats it reports for and otherwise reads the network.
     * Moves below 100 are cards, so IsMariageStart is checked.
     */
    @Override
    int PlayerMove() {
        if (playerHand < 0)
            return 0;
        if (playerNetMove == 0) {
            if (playerHand == 0) {
                if ((testMode || autoMove) && playersBet[0] != -2) {
                    autoMove = false;
                    return AutoMove();
                }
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
                    if (move < 100)
                        startMariage = IsMariageStart();
                    return move;
                }
                if (gdxGame.netServer != null) {
                    // On a server where the human is declarer, an open hand is played by the first
                    // vister seat: locally if this server reports for it, else by waiting for its
                    // message.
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
                    // The human's own open hand is played by a remote vister when there is one, so
                    // its message is awaited.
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

    /**
     * Dims the human hand whenever it is not seat 0's turn or the hand is open for a vister.
     */
    @Override
    void DrawHumanPack() {
        if (playerPack.numCards == 0)
            return;
        DrawTurnedPack(playerPack, playerHand > 0 || playersBet[0] == -2);
    }

    /**
     * Face-up cards of a real suit are drawn white when playable and 0.8 grey when dimmed or
     * unplayable, always white when the visual hint is off. Anything else is drawn as a card back
     * with the card's own position, origin, size and rotation.
     */
    void DrawTurnedPack(cCardPack pack, boolean dimmed) {
        for (int i = 0; i < pack.numCards; i++) {
            cCard c = pack.cards[i];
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

    /**
     * During play, the human also moves when the seat on move is an open hand and the human said
     * vist.
     */
    @Override
    boolean IsPlayerMove() {
        if (playerHand == 0)
            return true;
        if (startGameRound)
            return playersVist[0] == 1 && playersBet[playerHand] == -2;
        return false;
    }

    /**
     * Looks the card up by identity and returns its canMove flag, false when it is not in the
     * pack.
     */
    boolean CanMoveCard(cCardPack pack, cCard card) {
        for (int i = pack.numCards - 1; i >= 0; i--) {
            if (pack.cards[i] == card)
                return canMove[i];
        }
        return false;
    }

    /**
     * Returns the seat that actually chooses the move: the first vister seat for an open hand
     * during play, else playerHand.
     */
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

    /**
     * Starts a drag when drag mode is on and the human chooses the move: the card under the touch
     * is checked and pulled to the finger, and a touch on empty space unchecks the hand.
     * Exceptions are logged rather than thrown to the input system.
     */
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
                if (startGameRound && playerHand == 0 && playersBet[0] == -2)
                    return;
                if (GetRealPlayerMove() == 0 && gdxGame.curGameSettings.dragMove) {
                    cCard c = ClickOnCardIgnoreCanMove(players[playerHand].pack, vector);
                    if (c != null) {
                        if (players[playerHand].pack.checkedCard != c) {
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

    /**
     * Ends a drag. The checked card is released and the hand re-laid, then the card is played if
     * it may move and was dropped within two card widths and half a card height of the table. The
     * table's add animation is shortened for that card only.
     */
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
                cCard checkedCard = players[playerHand].pack.checkedCard;
                if (checkedCard != null) {
                    players[playerHand].pack.UncheckCard(true, false);
                    players[playerHand].pack.CreateCardsPositions(0);
                    ConstructPlayerPack(false);
                    if (OnDragUp(vector, checkedCard))
                        return;
                    if (CanMoveCard(checkedCard) && vector.x >= tablePack.x - CARD_WIDTH * 2f
                            && vector.x <= tablePack.maxX + CARD_WIDTH * 2f
                            && vector.y >= tablePack.y - CARD_HEIGHT / 2f
                            && vector.y <= tablePack.maxY + CARD_HEIGHT / 2f) {
                        players[playerHand].pack.RemoveCard(checkedCard);
                        gdxGame.playSound(gdxGame.assets.moveCardSound);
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

    /**
     * Moves the checked card with the finger during a drag.
     */
    @Override
    public void OnTouchDrag(Vector2 vector) {
        try {
            if (needDropTableCards)
                return;
            if (startGameRound && GetRealPlayerMove() == 0) {
                if (!gdxGame.curGameSettings.dragMove)
                    return;
                waitHumanMove = true;
                if (players[playerHand].pack.checkedCard != null)
                    players[playerHand].pack.checkedCard.MoveToPosition(vector,
                            players[playerHand].pack.checkedCard.getRotation(), 0.05f);
                OnDragCard();
                waitHumanMove = false;
            }
        } catch (Exception e) {
            gdxGame.LogException(e);
        }
    }

    /**
     * Awards the declarer's contract price in bullets.
     */
    void GoodGameMaxBetPlayer(){
        GoodGameMaxBetPlayer(maxBetPlayer,allBet[playersBet[maxBetPlayer]].price);
    }

    /**
     * Adds bullets up to the agreed goal and passes any excess to DivideBullets. The receiver is
     * the vstPl neighbour with more bullets, or on a tie the one with fewer hills. E.g. goal 20,
     * 18 held and 4 earned: 2 are kept and 2 are passed on.
     */
    void GoodGameMaxBetPlayer(int forPl,int bullets){
        if (playerPoints[forPl].GetBullets()<=gdxGame.settings.preferanseAgreed.endGamePulka-bullets)
            playerPoints[forPl].AddBullet(bullets);
        else {
            int rem=gdxGame.settings.preferanseAgreed.endGamePulka-playerPoints[forPl].GetBullets();
            if (rem>0) {
                bullets-=rem;
                playerPoints[forPl].AddBullet(rem);
            }
            int first=playerPoints[forPl].vstPl[0],second=playerPoints[forPl].vstPl[1];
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

    /**
     * One seat's score history. Hills, bullets and the two vist columns are stored as running
     * totals in fixed 1000-slot arrays, with counts marking the newest entry. vstPl names the seat
     * each vist column is written on.
     */
    static class cPlayerPoints implements Serializable {
        int numHills, numBullets;
        int[] vstPl, allHils, allBullets, numVists;
        int allVists[][];

        /**
         * Copies every array into a new instance, so the clone does not change when the original
         * grows.
         */
        @Override
        public Object clone() {
            cPlayerPoints pl = new cPlayerPoints();
            System.arraycopy(vstPl, 0, pl.vstPl, 0, vstPl.length);
            System.arraycopy(allHils, 0, pl.allHils, 0, allHils.length);
            System.arraycopy(allBullets, 0, pl.allBullets, 0, allBullets.length);
            System.arraycopy(allVists[0], 0, pl.allVists[0], 0, allVists[0].length);
            System.arraycopy(allVists[1], 0, pl.allVists[1], 0, allVists[1].length);
            System.arraycopy(numVists, 0, pl.numVists, 0, numVists.length);
            pl.numHills = numHills;
            pl.numBullets = numBullets;
            return pl;
        }

        cPlayerPoints() {
            vstPl = new int[2];
            allHils = new int[1000];
            allBullets = new int[1000];
            allVists = new int[2][1000];
            numVists = new int[2];
        }

        /**
         * Adds to column 0 when pl is vstPl[0], else to column 1, storing the new running total.
         */
        void AddVist(int pl, int vst) {
            if (vstPl[0] == pl) {
                allVists[0][numVists[0]] = numVists[0] > 0 ? vst + allVists[0][numVists[0] - 1] : vst;
                numVists[0]++;
            } else {
                allVists[1][numVists[1]] = numVists[1] > 0 ? vst + allVists[1][numVists[1] - 1] : vst;
                numVists[1]++;
            }
        }

        int GetVistFromNum(int pl) {
            return numVists[pl] > 0 ? allVists[pl][numVists[pl] - 1] : 0;
        }

        /**
         * Returns the num-th stored running total of a column.
         */
        int GetVistFromNum(int pl, int num) {
            return numVists[pl] > 0 ? allVists[pl][num] : 0;
        }

        void AddBullet(int b) {
            allBullets[numBullets] = numBullets > 0 ? b + allBullets[numBullets - 1] : b;
            numBullets++;
        }

        int GetBullets() {
            return numBullets > 0 ? allBullets[numBullets - 1] : 0;
        }

        int GetBullets(int num) {
            return numBullets > 0 ? allBullets[num] : 0;
        }

        /**
         * E.g. AddHill(4) then AddHill(-1) stores 4 and 3, and GetHills returns 3.
         */
        void AddHill(int h) {
            allHils[numHills] = numHills > 0 ? h + allHils[numHills - 1] : h;
            numHills++;
        }

        int GetHills() {
            return numHills > 0 ? allHils[numHills - 1] : 0;
        }

        int GetHills(int num) {
            return numHills > 0 ? allHils[num] : 0;
        }
    }

    /**
     * Rebuilds the round from a server snapshot. Seat ids go through ConvertServerPlID, and
     * per-seat arrays are rotated so the local player becomes seat 0. History arrays are taken
     * from the snapshot without copying.
     */
    @Override
    void ReadSnapshot(cSocketMessage.cGameSnapshot snap) {
        super.ReadSnapshot(snap);
        cPreferanseGame game = (cPreferanseGame) snap.snapshot;
        playerCanMoveUse = false;
        playersBet = new int[NUM_PLAYERS];
        playersVist = new int[NUM_PLAYERS];
        playerNoHaveSuit = new boolean[NUM_PLAYERS][4];
        showTakeAllCards = new boolean[4];
        maxBet = game.maxBet;
        numTakes = new int[NUM_PLAYERS];
        firstHand = ConvertServerPlID(game.firstHand);
        numTurns = game.numTurns;
        maxWin = game.maxWin;
        maxLost = game.maxLost;
        canUpBet = game.canUpBet;
        firstSay = new boolean[NUM_PLAYERS];
        vistBetRound = game.vistBetRound;
        halfVistInRound = game.halfVistInRound;
        bez3RoundOver = game.bez3RoundOver;
        currentRaspasHill = game.currentRaspasHill;
        raspasMoveRound = game.raspasMoveRound;
        raspasGameNum = game.raspasGameNum;
        raspasHillProgress = game.raspasHillProgress;
        raspasExitProgress = game.raspasExitProgress;
        startBetCurSay = game.startBetCurSay;
        darkRound = game.darkRound;
        showDarkQuestion = game.showDarkQuestion;
        useDarkQuestionInRound = game.useDarkQuestionInRound;
        maxBetPlayer = ConvertServerPlID(game.maxBetPlayer);
        InitPrikups();
        checkedPrikup = game.checkedPrikup;
        waitDropCards = game.waitDropCards;
        numFirstRoundPass = game.numFirstRoundPass;
        numSecondRoundPass = game.numSecondRoundPass;
        curBet = game.curBet;
        // Prikup cards are looked up face down, table cards face up, each tagged with its
        // converted seat.
        for (int c = 0; c < game.prikup[0].numCards; c++) {
            int suit = game.prikup[0].cards[c].suit;
            int power = game.prikup[0].cards[c].power;
            prikup[0].AddCard(FindCard(suit, power, true));
        }
        for (int c = 0; c < game.tablePack.numCards; c++) {
            int suit = game.tablePack.cards[c].suit;
            int power = game.tablePack.cards[c].power;
            tablePack.AddCard(FindCard(suit, power, false), ConvertServerPlID(game.tablePack.nPlayerCards[c]));
        }
        for (int c = 0; c < players[0].pack.numCards; c++)
            players[0].pack.cards[c].turned = false;
        playerPoints = new cPlayerPoints[NUM_PLAYERS];
        prevPlayerPoints = new cPlayerPoints[NUM_PLAYERS];
        // Server seat num starts at myID and wraps, e.g. three seats with myID 2 map local 0, 1, 2
        // to server 2, 0, 1.
        int num = myID;
        for (int c = 0; c < NUM_PLAYERS; c++) {
            playersBet[c] = game.playersBet[num];
            playersVist[c] = game.playersVist[num];
            firstSay[c] = game.firstSay[num];
            numTakes[c] = game.numTakes[num];
            playerPoints[c] = new cPlayerPoints();
            prevPlayerPoints[c] = new cPlayerPoints();
            playerPoints[c].allBullets = game.playerPoints[num].allBullets;
            playerPoints[c].numBullets = game.playerPoints[num].numBullets;
            playerPoints[c].allHils = game.playerPoints[num].allHils;
            playerPoints[c].numHills = game.playerPoints[num].numHills;
            playerPoints[c].allVists = game.playerPoints[num].allVists;
            playerPoints[c].vstPl[0] = ConvertServerPlID(game.playerPoints[num].vstPl[0]);
            playerPoints[c].vstPl[1] = ConvertServerPlID(game.playerPoints[num].vstPl[1]);
            playerPoints[c].numVists = game.playerPoints[num].numVists;
            prevPlayerPoints[c].allBullets = game.prevPlayerPoints[num].allBullets;
            prevPlayerPoints[c].numBullets = game.prevPlayerPoints[num].numBullets;
            prevPlayerPoints[c].allHils = game.prevPlayerPoints[num].allHils;
            prevPlayerPoints[c].numHills = game.prevPlayerPoints[num].numHills;
            prevPlayerPoints[c].allVists = game.prevPlayerPoints[num].allVists;
            prevPlayerPoints[c].vstPl[0] = ConvertServerPlID(game.prevPlayerPoints[num].vstPl[0]);
            prevPlayerPoints[c].vstPl[1] = ConvertServerPlID(game.prevPlayerPoints[num].vstPl[1]);
            prevPlayerPoints[c].numVists = game.prevPlayerPoints[num].numVists;

            num++;
            if (!(num < players.length))
                num = 0;
        }
    }

    /**
     * Returns -1 to mean no fixed first hand; the lead is chosen when dealing ends.
     */
    @Override
    int FindFirstHand() {
        return -1;
    }

    /**
     * Rebuilds the visuals after loading. Open hands are turned up, table cards are set back to
     * their owners' angles, the raspas prikup and hint glyphs are restored, and the same hands as
     * in TimerWaitMove are opened. Then the score sheet, bid glyphs and name colours are rebuilt,
     * and the vist dialog reopens if it was pending.
     */
    @Override
    void OnFinishLoadingGame() {
        super.OnFinishLoadingGame();

        if (startGameRound && maxBet > 0) {
            for (int c = 0; c < NUM_PLAYERS; c++) {
                if (playersBet[c] == -2) {
                    for (int i = 0; i < players[c].pack.numCards; i++)
                        players[c].pack.cards[i].turned = false;
                }
            }
        }
        if (needStartGameRound || startGameRound) {
            for (int c = 0; c < tablePack.numCards; c++) {
                tablePack.cards[c].turned = false;
                tablePack.cards[c].setOriginCenter();
                if (tablePack.cards[c].moveTime > 0) {
                    // Cards still moving finish at the middle of their owner's fan angle; settled
                    // cards are rotated to the fan's start angle.
                    float angle = players[((cTablePack1000) tablePack).GetPlayer(c)].pack.startAngle + (players[((cTablePack1000) tablePack).GetPlayer(c)].pack.endAngle - players[((cTablePack1000) tablePack).GetPlayer(c)].pack.startAngle) / 2;
                    tablePack.cards[c].MoveToPosition(tablePack.cards[c].targetPlace.x, tablePack.cards[c].targetPlace.y, angle, 0.001f);
                } else
                    tablePack.cards[c].rotate(players[((cTablePack1000) tablePack).GetPlayer(c)].pack.startAngle);
            }
            if (prikup[0].numCards > 0 && maxBet < 0 && gdxGame.settings.preferanseAgreed.raspasShowPrikup) {
                prikup[0].MoveToPosition(CARD_WIDTH, prikup[0].y, 0.1f);
                prikup[0].SetMaxDistances(CARD_WIDTH / 2f, 0);
                // The first raspasMoveRound + 1 prikup cards, at most two, are turned face up
                // again.
                for (int c = 0; c <= raspasMoveRound && c < 2; c++)
                    prikup[0].cards[c].turned = false;
                prikup[0].CreateCardsPositions();
            }
            if (maxBet >= 0) {
                if (trumpSuit < 0) {
                    if (allBet[maxBet].numTakes < 0)
                        numTakeCenterGlyph.setText(mizerStr);
                    else
                        numTakeCenterGlyph.setText(allBet[maxBet].numTakes + " " + bkStr);
                } else {
                    numTakeHintGlyph.setText(String.valueOf(allBet[maxBet].numTakes));
                    if (trumpSuit > 1)
                        numTakeHintGlyph.setColor(Color.RED);
                    else
                        numTakeHintGlyph.setColor(Color.BLACK);
                }
                for (int c = 1; c < NUM_PLAYERS; c++) {
                    if (allBet[maxBet].numTakes == 10 && gdxGame.settings.preferanseAgreed.proverka10 && c != maxBetPlayer ||
                            playersVist[c] == 0 && playersBet[c] == -2 ||
                            maxBet == mizerBetNum && c != maxBetPlayer && (playerHand != maxBetPlayer || freePack.numCards >= NUM_PLAYERS)) {
                        for (int i = 0; i < players[c].pack.numCards; i++)
                            players[c].pack.cards[i].turned = false;
                        players[c].pack.SetSuitTrump(trumpSuit);
                        players[c].pack.bubbleSortQuick();
                    }
                }
            } else {
                if (raspasGameNum > 0 && gdxGame.settings.preferanseAgreed.raspasProgress) {
                    numTakeCenterGlyph.setText(raspasStr + "x" + currentRaspasHill / gdxGame.settings.preferanseAgreed.startRaspasHill);
                } else
                    numTakeCenterGlyph.setText(raspasStr);
            }
        }
        if (playerHand >= 0)
            for (int c = 0; c < players[playerHand].pack.numCards; c++) {
                players[playerHand].pack.cards[c].setColor(Color.WHITE);
            }
        CanShowBigList();
        LoadBigList();
        if (!IsRoundOver())
            ConstructRoundResultPoints();
        InitRoundBetSay();

        // Before play the bid glyphs are restored from playersBet; once play has begun only the
        // name colours are.
        if (!startGameRound && !needStartGameRound) {
            for (int pl = 0; pl < NUM_PLAYERS; pl++) {
                if (playersBet[pl] >= 0) {
                    if (allBet[playersBet[pl]].suit >= 0 && allBet[playersBet[pl]].suit <= 3)
                        roundBetSay[pl].setText(allBet[playersBet[pl]].numTakes + "   ");
                    else {
                        if (allBet[playersBet[pl]].numTakes > 0) {
                            String[] str = {"БК", "БК", "NT"};
                            roundBetSay[pl].setText(allBet[playersBet[pl]].numTakes + str[GetLang()]);
                        } else
                            roundBetSay[pl].setText(mizerStr);
                    }
                } else if (playersBet[pl] < 0) {
                    roundBetSay[pl].setText(passStr);
                }
            }
        } else {
            if (maxBet >= 0) {
                for (int pl = 0; pl < NUM_PLAYERS; pl++) {
                    if (maxBetPlayer == pl) {
                        playerNames[pl].setColor(Color.GREEN);
                    } else if (playersVist[pl] > 0) {
                        playerNames[pl].setColor(Color.OLIVE);
                    } else {
                        playerNames[pl].setColor(Color.GRAY);
                    }
                }
            }
        }

        if (vistBetRound)
            InitVistsBetRoundList(true);

        showList = true;
    }

    /**
     * The list icon first hides the round result, then each later tap toggles the full game list.
     * A tap on the round result sheet while the full list is open closes the list.
     */
    @Override
    boolean ClickSpecialPlace(Vector2 vector) {
        if (gdxGame.assets.listImage.getBoundingRectangle().contains(vector) && canShowBigList) {
            // first click on the list closes the round result list
            if (IsRoundOver() && showRoundResult && showRoundResultList) {
                showRoundResultList = false;
                gdxGame.playSound(gdxGame.assets.bookSound);
                return true;
            }
            showFullGameList = !showFullGameList;
            gdxGame.playSound(gdxGame.assets.bookSound);
            if (!showFullGameList)
                FindInputProcessor();
            return true;
        }
        if (IsRoundOver() && showRoundResult && !showRoundResultList && showFullGameList
                && roundResultSprite.getBoundingRectangle().contains(vector)) {
            showFullGameList = false;
            gdxGame.playSound(gdxGame.assets.bookSound);
            FindInputProcessor();
        }
        return super.ClickSpecialPlace(vector);
    }

    @Override
    void OnRenderList() {

    }

    void RenderTrumpHint() {

    }

    /**
     * The round result is drawn only until the first tap on the list icon hides it.
     */
    @Override
    void RenderRoundResult() {
        if (showRoundResultList)
            super.RenderRoundResult();
    }

    /**
     * Spreads excess bullets. p1 takes as many as fit under the goal, then p2, and the giver
     * writes 10 vists per bullet (20 when remiz is doubled) on each. Anything left first cancels
     * the giver's hills, then adds hills to every other seat. E.g. goal 20, p1 on 19, p2 on 20, 3
     * bullets and 1 hill: p1 +1, the hill is cleared, and each other seat gets 1 hill.
     */
    void DivideBullets(int currentPl, int p1, int p2, int num) {
        if (playerPoints[p1].GetBullets() <= gdxGame.settings.preferanseAgreed.endGamePulka - num) {
            playerPoints[p1].AddBullet(num);
            if (gdxGame.settings.preferanseAgreed.remizIgrokaVdvoine)
                playerPoints[currentPl].AddVist(p1, num * 20);
            else
                playerPoints[currentPl].AddVist(p1, num * 10);
        } else { /// p1 еще много
            int tmp = gdxGame.settings.preferanseAgreed.endGamePulka - playerPoints[p1].GetBullets();
            if (tmp > 0) {
                num -= tmp;
                playerPoints[p1].AddBullet(tmp);
                if (gdxGame.settings.preferanseAgreed.remizIgrokaVdvoine)
                    playerPoints[currentPl].AddVist(p1, tmp * 20);
                else
                    playerPoints[currentPl].AddVist(p1, tmp * 10);
            }
            if (num > 0) {
                if (playerPoints[p2].GetBullets() <= gdxGame.settings.preferanseAgreed.endGamePulka - num) {
                    playerPoints[p2].AddBullet(num);
                    if (gdxGame.settings.preferanseAgreed.remizIgrokaVdvoine)
                        playerPoints[currentPl].AddVist(p2, num * 20);
                    else
                        playerPoints[currentPl].AddVist(p2, num * 10);
                } else {
                    tmp = gdxGame.settings.preferanseAgreed.endGamePulka - playerPoints[p2].GetBullets();
                    if (tmp > 0) {
                        num -= tmp;
                        playerPoints[p2].AddBullet(tmp);
                        if (gdxGame.settings.preferanseAgreed.remizIgrokaVdvoine)
                            playerPoints[currentPl].AddVist(p2, tmp * 20);
                        else
                            playerPoints[currentPl].AddVist(p2, tmp * 10);
                    }
                    if (num > 0) {
                        if (playerPoints[currentPl].GetHills() >= num)
                            playerPoints[currentPl].AddHill(-num);
                        else {
                            tmp = playerPoints[currentPl].GetHills();
                            num -= tmp;
                            if (tmp > 0)
                                playerPoints[currentPl].AddHill(-tmp);
                            if (num > 0) {
                                for (int c = 0; c < NUM_PLAYERS; c++) {
                                    if (c != currentPl)
                                        playerPoints[c].AddHill(num);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Writes each seat's take count with its word form on the sheet, for seats 0 to 2 only; seat
     * 2's text is rotated 90 degrees to match its side of the sheet.
     */
    void AddNumTakesToRoundResult() {
        roundResultNumTakesObjects.clear();
        GraphObjectText obj = new GraphObjectText(gdxGame.segoeFontBold, numTakes[0] + takesStr[numTakes[0]][GetLang()]);
        obj.setScale(0.5f);
        obj.setColor(textColor);
        obj.setPosition(roundResultSprite.getX() + roundResultSprite.getWidth() / 2.5f, roundResultSprite.getY() + roundResultSprite.getHeight() / 2.1f, Align.right);
        roundResultNumTakesObjects.add(obj);
        obj = new GraphObjectText(gdxGame.segoeFontBold, numTakes[1] + takesStr[numTakes[1]][GetLang()]);
        obj.setScale(0.5f);
        obj.setColor(textColor);
        obj.setPosition(roundResultSprite.getX() + roundResultSprite.getWidth() / 2.5f, roundResultSprite.getY() + roundResultSprite.getHeight() / 1.85f, Align.right);
        roundResultNumTakesObjects.add(obj);
        if (NUM_PLAYERS > 2) {
            obj = new GraphObjectText(gdxGame.segoeFontBold, numTakes[2] + takesStr[numTakes[2]][GetLang()]);
            obj.setScale(0.5f);
            obj.setColor(textColor);
            obj.setRotation(90f);
            obj.setPosition(roundResultSprite.getX() + roundResultSprite.getWidth() / 1.75f, roundResultSprite.getY() + roundResultSprite.getHeight() / 2f, Align.center);
            roundResultNumTakesObjects.add(obj);
        }
    }
}
