package com.raldavik.mkenin.agf.gameScreens;

import com.badlogic.gdx.math.Vector2;
import com.raldavik.mkenin.agf.cardPacks.cCard;
import com.raldavik.mkenin.agf.cardPacks.cCardPack;
import com.raldavik.mkenin.agf.cardPacks.cPlayerCardPack;
import com.raldavik.mkenin.agf.cardPacks.cPlayerDebercCardPack;
import com.raldavik.mkenin.agf.graph.cBaseBetList;
import com.raldavik.mkenin.agf.players.cPlayerComputerDeberc;
import com.raldavik.mkenin.agf.players.cPlayerHuman;
import com.raldavik.mkenin.agf.settings.cGameSettingsDeberc;
import com.raldavik.mkenin.agf.settings.cSettings;
import java.io.Serializable;

public class cDebercScreen extends cBaseMultiplayerGameScreen {

    public enum DEBERC_COMB implements Serializable {
        NONE,
        TERC,
        BERC,
        NONE2,
        HUNDRED,
        DEBERC;
    }

    boolean playerFindSeven;
    boolean waitPlayerRedeal;
    boolean showCurrentPoints;
    String[] fullPointsStr;
    public playerCombinations[] combinations;
    public int[] roundPoints;
    public boolean[][] playerNoHaveSuit;
    public int checkedSuit;
    int lastCombPlayer;
    int lastCombKikerPower;
    int lastCombKikerSuit;
    public DEBERC_COMB lastComb;
    public boolean obyazGame;

    String[] combStrings;
    float[] anglesComb;

    int numPass;
    int[] roundTorg;

    int currentBite;
    int lastBellaPlayer;
    int humanCombSay;
    int waitScoreBella;

    boolean notFindTrump;
    boolean waitChangeSeven;
    boolean needAddCards;
    boolean waitSayCombinations;
    boolean waitSayAllCombinations;

    boolean needStartGameRound;
    boolean showAllCombinations;
    boolean roundBite;
    int[] numBites;
    int[] numZeroPoints;
    String byteShtrafStr;

    boolean waitSayBella;

    int numDropTableCards;

    int canSayBellaSecondCard;
    float showBellaString;

    boolean waitPosled;
    int playerWinRound;
    int needTurnChangedCard;

    public cCardPack[] playersWinPacks;
    Vector2 winTorgPos;

    cBaseBetList firstBetList;
    cBaseBetList secondBetList;
    cBaseBetList changeSevenList;
    cBaseBetList objavaList;
    cBaseBetList objavaAllList;
    cBaseBetList bellaList;

    int[] playersWaitBitePts;

    private final int cardPowersRating[];
    private final int cardPowersRatingTrump[];
    private final int cardPoints[];
    private final int cardPointsTrump[];

    @Override
    int AutoMove() {

        int result;

        // Player 0 is the human. Any other hand, or a pending net move, returns playerNetMove
        // unchanged instead of computing a move.
        if (playerNetMove != 0 || playerHand != 0)
            return playerNetMove;

        cPlayerComputerDeberc player = new cPlayerComputerDeberc(playerPack, this);

        player.mindLevel = 2;

        // The branch order is the priority of pending decisions, and only the first waiting one is
        // answered. Each branch hides its choice list before the computer answers for the human.
        if (waitSayBella) {
            bellaList.hide();
            result = player.SayBella();
        } else if (waitPlayerRedeal) {
            redealList.hide();
            result = player.CheckRedeal();
        } else if (waitChangeSeven) {
            changeSevenList.hide();
            result = player.ChangeSeven();
        } else if (firstBetRound) {
            firstBetList.hide();
            result = player.FirstBet();
        } else if (secondBetRound) {
            secondBetList.hide();
            result = player.SecondBet();
        } else if (startGameRound) {
            result = player.Attack();
            startMariage = IsMariageStart();
        } else if (waitSayCombinations) {
            objavaList.hide();
            result = player.SayCombination();
        } else if (waitSayAllCombinations) {
            objavaAllList.hide();
            result = player.SayCombination(humanCombSay);
        } else
            return 0;

        return result;
    }

    @Override
    void InitNumCardsOnSuit() {
        NUM_CARD = 8;
    }

    @Override
    void InitNumPlayers() {
        // More than 4 agreed players means a 2x2 game at 4 seats.
        NUM_PLAYERS = Math.min(4, gdxGame.settings.debercAgreed.players);
        g2x2 = (gdxGame.settings.debercAgreed.players > 4);
    }

    @Override
    void InitDealCards() {
        NUM_CARDS_ON_PLAYER = 6;
        DEAL_CARDS_QUEUE = 3;
    }

    @Override
    void InitSomePlayersValues() {
        playersWinPacks = new cCardPack[NUM_PLAYERS];
    }

    @Override
    void InitHumanPlayer() {

        playerPack = new cPlayerDebercCardPack(250, 0, GetScreenWidth() - 300, 0, this);

        players[0] = new cPlayerHuman(playerPack);

        playerPack.SetMaxDistances(CARD_WIDTH / 1.1f, 0.0f);
        iconPos[0] = new Vector2(playerPack.x - CARD_WIDTH * playerSizeMultipler / 2,
                playerPack.y + CARD_HEIGHT * playerSizeMultipler / 2 + ((cPlayerCardPack) playerPack).checkedLength / 1.2f);
        playerPack.SetAngle(50, -50);

        playersWinPacks[0] = new cCardPack(playerPack.x + 100, -300, playerPack.x + 100, -200);
    }

    void InitPlayers2() {

        players[1] = new cPlayerComputerDeberc(new cCardPack(900, GetScreenHeight(), 500, GetScreenHeight()), this);
        players[1].pack.SetAngle(60, -60);

        players[1].pack.SetMaxDistances(CARD_WIDTH / 2, 0);
        iconPos[1] = new Vector2(players[1].pack.maxX - CARD_WIDTH / 2 - CARD_WIDTH / 4, players[1].pack.y - CARD_HEIGHT / 1.6f);
        playersWinPacks[1] = new cCardPack(players[1].pack.x + 100, GetScreenHeight() + 300, players[1].pack.x + 100, GetScreenHeight() + 300);
    }

    void InitPlayers3() {

        InitPlayers2();

        players[2] = new cPlayerComputerDeberc(new cCardPack(GetScreenWidth() - CARD_HEIGHT / 4, 400, GetScreenWidth() - CARD_HEIGHT / 4, 650), this);
        players[2].pack.SetAngle(150, 30);
        players[2].pack.zeroAngle = 90;

        players[2].pack.SetMaxDistances(0, CARD_WIDTH / 2);
        iconPos[2] = new Vector2(players[2].pack.x - CARD_WIDTH / 2 - CARD_WIDTH / 2, players[2].pack.y);
        playersWinPacks[2] = new cCardPack(GetScreenWidth() + 300, players[2].pack.y + 100, GetScreenWidth() + 200, players[2].pack.y + 100);
    }

    void InitPlayers4() {

        // With four players the free pack is moved up to y = 1000.
        freePack.y = 1000;
        freePack.maxY = 1000;

        players[1] = new cPlayerComputerDeberc(new cCardPack(650, GetScreenHeight(), 450, GetScreenHeight()), this);
        players[1].pack.SetAngle(60, -60);

        players[1].pack.SetMaxDistances(CARD_WIDTH / 2, 0);
        iconPos[1] = new Vector2(players[1].pack.maxX - CARD_WIDTH / 2 - CARD_WIDTH / 4, players[1].pack.y - CARD_HEIGHT / 1.6f);
        playersWinPacks[1] = new cCardPack(players[1].pack.x + 100, GetScreenHeight() + 300, players[1].pack.x + 100, GetScreenHeight() + 300);

        players[2] = new cPlayerComputerDeberc(new cCardPack(GetScreenWidth() - CARD_HEIGHT * 1.3f, 700, GetScreenWidth() - CARD_HEIGHT * 1.3f - 70, 780), this);
        players[2].pack.SetAngle(175, 90);
        players[2].pack.zeroAngle = 125;

        players[2].pack.SetMaxDistances(0, CARD_WIDTH / 2);
        iconPos[2] = new Vector2(players[2].pack.x - CARD_WIDTH / 2 - CARD_WIDTH / 4, players[2].pack.y - CARD_HEIGHT / 2);
        playersWinPacks[2] = new cCardPack(GetScreenWidth() + 150, GetScreenHeight() + 150, GetScreenWidth() + 100, GetScreenHeight() + 100);

        players[3] = new cPlayerComputerDeberc(new cCardPack(GetScreenWidth() - CARD_HEIGHT / 4, 350, GetScreenWidth() - CARD_HEIGHT / 4, 500), this);
        players[3].pack.SetAngle(140, 40);
        players[3].pack.zeroAngle = 75;

        players[3].pack.SetMaxDistances(0, CARD_WIDTH / 2);
        iconPos[3] = new Vector2(players[3].pack.x - CARD_WIDTH / 2 - CARD_WIDTH / 2, players[3].pack.y - CARD_HEIGHT / 2 + 50);
        playersWinPacks[3] = new cCardPack(GetScreenWidth() + 300, players[3].pack.y + 100, GetScreenWidth() + 200, players[3].pack.y + 100);
    }

    @Override
    void InitComputerPlayers() {

        // The layout depends on the seat count. Each layout sets pack, icon and win-pack positions
        // for seats 1 and up.
        if (players.length == 2)
            InitPlayers2();

        if (players.length == 3)
            InitPlayers3();

        if (players.length == 4)
            InitPlayers4();

        // Computer hands are drawn at 90% of the card size.
        for (int i = 1; i < players.length; i++)
            players[i].pack.SetCardSize(CARD_WIDTH * 0.9f, CARD_HEIGHT * 0.9f);
    }

    @Override
    void NewRoundSetPlayerDeal() {

        // && binds tighter than ||, so the dealer stays in place after a redeal in both cases. The
        // round winner deals next, otherwise the deal passes on. The first deal, with playerDeal
        // below 0, picks a random seat.
        if (gdxGame.netClient == null && !lastRedeal || gdxGame.settings.internetGame && !lastRedeal) {

            if (playerDeal >= 0) {
                if (playerWinRound >= 0)
                    playerDeal = playerWinRound;
                else
                    playerDeal = NextPlayer(playerDeal);
            } else
                playerDeal = gdxGame.assets.rand.nextInt(players.length);
        }
    }

    @Override
    void NewRound() {

        NewRoundSetPlayerDeal();

        sendReady = false;
        notFindTrump = false;
        numDropTableCards = 0;

        showCurrentPoints = true;
        showFullGameList = false;
        waitPosled = false;
        // In a 2x2 game currentBite carries over between rounds.
        if (!g2x2)
            currentBite = 0;

        mainPack.rotateFirstCard = false;
        mainPack.turnFirstCard = false;

        super.NewRound();

        for (int i = 0; i < NUM_PLAYERS; i++) {
            if (playerNames != null)
                playerNames[i].setText(playersNames[i]);

            players[i].pack.needSort = true;
        }

        // a user-defined suit order turns off automatic sorting of the human hand
        if (((cGameSettingsDeberc) (gdxGame.settings.getGameSettings(cSettings.GAME_TYPE.DEBERC))).sortSuits > 0)
            playerPack.needSort = false;

        InitChangeSevenPack();

        // This reset must come before InitPlayersNamesColors, so no stale bid winner is shown
        // green.
        playerWinTorg = -1;

        InitPlayersNamesColors();

        trumpSuit = -1;
        playerWinRound = -1;

        checkedSuit = -1;
        roundPoints = new int[NUM_PLAYERS];
        combinations = new playerCombinations[NUM_PLAYERS];

        playerNoHaveSuit = new boolean[NUM_PLAYERS][4];

        lastCombPlayer = -1;
        lastCombKikerPower = -1;
        lastCombKikerSuit = -1;
        lastComb = DEBERC_COMB.NONE;

        combStrings = new String[NUM_PLAYERS];

        numPass = 0;

        roundTorg = new int[NUM_PLAYERS];

        winTorgPos = null;
        needTurnChangedCard = -1;
        humanCombSay = -1;
        waitScoreBella = -1;
        showBellaString = 0;
        canSayBellaSecondCard = -1;
        lastBellaPlayer = -1;

        // Requires every playersWinPacks entry to be created by the seat layout for this player
        // count.
        for (int i = 0; i < NUM_PLAYERS; i++) {
            playersWinPacks[i].Reset();
        }

        calcOnEndDeal = true;
        waitChangeSeven = false;
        needAddCards = false;
        waitSayCombinations = false;
        playerFindSeven = false;
        waitPlayerRedeal = false;
        waitSayAllCombinations = false;
        needStartGameRound = false;
        needDropTableCards = false;
        showAllCombinations = false;
        waitSayBella = false;
        renderSword = true;
        roundBite = false;

        if (!onlineGame)
            writeFile();

        waitNewRound = false;
        InitBetRounds();
    }

    @Override
    void NewGame() {

        playerCanMoveUse = false;
        showFullGameList = false;
        tryDoezd = false;

        // Seats 0 and 1 keep angle 0. Only the side seats of 3- and 4-player tables are rotated.
        anglesComb = new float[NUM_PLAYERS];
        if (NUM_PLAYERS == 3)
            anglesComb[2] = 270;
        else if (NUM_PLAYERS == 4) {
            anglesComb[2] = 310;
            anglesComb[3] = 270;
        }

        for (int i = 0; i < NUM_PLAYERS; i++)
            fullPointsStr[i] = "0";

        mainPack.rotateFirstCard = false;
        mainPack.turnFirstCard = false;

        playersWaitBitePts = new int[5];

        // Offline games reload settings before debercAgreed is read below.
        if (!onlineGame)
            gdxGame.settings.load();

        obyazGame = gdxGame.settings.debercAgreed.gameDebercObyaz;
        gameWinPoints = gdxGame.settings.debercAgreed.gameDebercWinPts;

        numBites = new int[NUM_PLAYERS];
        numZeroPoints = new int[NUM_PLAYERS];

        currentBite = 0;
        byteShtrafStr = "-" + gdxGame.settings.debercAgreed.gameDebercByteShtraf;

        autoSendGameMove = false;

        playerWinRound = -1;

        super.NewGame();

        InitAgreed();
    }

    @Override
    void OnEndDealCards() {

        super.OnEndDealCards();

        // The player after the dealer moves first.
        SetPlayerHand(NextPlayer(playerDeal));

        mainPack.rotateFirstCard = true;
        mainPack.turnFirstCard = true;

        if (mainPack.numCards > 0)
            mainPack.ChangeCard(mainPack.cards[0]);

        pauseTime = pauseTimeValue;

        // When either redeal option is enabled, bidding waits for the redeal check. roundFirstMove
        // remembers who resumes.
        if (!gdxGame.settings.debercAgreed.gameDeberc7redealBefore && !gdxGame.settings.debercAgreed.gameDeberc13redealBefore)
            firstBetRound = true;
        else {
            roundFirstMove = playerHand;
            waitPlayerRedeal = true;
        }

        FindCombinations();

        if (!onlineGame)
            writeFile();
    }

    /**
     * Wraps backwards, so seat 0 is followed by NUM_PLAYERS - 1.
     */
    int PrevPlayer(int id) {

        int result = id - 1;
        if (result < 0)
            result = NUM_PLAYERS - 1;

        return result;
    }

    @Override
    void OnEndDealCardsAlternative() {
        FindCombinations();

        if (!onlineGame)
            writeFile();
    }

    /**
     * While trumpSuit is -1, as NewRound sets it, no suit matches and every card is rated from the
     * plain table.
     */
    public int GetCardRating(cCard card) {

        if (card.GetSuit() == trumpSuit)
            return cardPowersRatingTrump[card.GetPower()];
        else
            return cardPowersRating[card.GetPower()];
    }

    public int GetCardPoints(cCard card) {

        if (card.GetSuit() == trumpSuit)
            return cardPointsTrump[card.GetPower()];
        else
            return cardPoints[card.GetPower()];
    }

    /**
     * Returns true when card beats card1. It must be the same suit with a strictly higher rating,
     * or a trump against an off-suit card. On equal rating the earlier card keeps the trick, and
     * an off-suit non-trump never wins.
     */
    public boolean CardWin(cCard card, cCard card1) {

        if (card.GetSuit() == card1.GetSuit())
            return GetCardRating(card) >= GetCardRating(card1) ? false : true;
        else {
            if (card.GetSuit() == trumpSuit)
                return true;
            else
                return false;
        }
    }

    /**
     * Reads cards[0] without a count check, so the result is only meaningful with at least one
     * card on the table. A single card yields index 0.
     */
    public int GetTableWinCard() {

        int result = 0;
        cCard maxCard = tablePack.cards[0];

        for (int i = 1; i < tablePack.numCards; i++) {
            if (CardWin(tablePack.cards[i], maxCard)) {
                maxCard = tablePack.cards[i];
                result = i;
            }
        }

        return result;
    }

    public boolean CheckPlayerCard(cCardPack pack, cCard card) {

        // On an empty table any card may lead.
        if (tablePack.numCards == 0)
            return true;

        cCard tableCard = tablePack.cards[0];

        if (tableCard.GetSuit() == card.GetSuit()) {

            // When trump was led and followed, the played card may still be restricted against the
            // current winning trump.
            if (tableCard.GetSuit() == trumpSuit) {

                int winCard = GetTableWinCard();
                cCard maxCard = null;
                if (winCard >= 0 && winCard < tablePack.numCards)
                    maxCard = tablePack.cards[winCard];

                if (maxCard != null) {

                    // in a 2x2 game there is no need to beat the partner's winning card
                    if (g2x2) {
                        // The partner's card index follows from the number of cards already on the
                        // table. With 2 cards it is 4 - 4 = 0, and with 3 cards it is 5 - 4 = 1.
                        // With 1 card it is 3, which no winner index can reach yet.
                        int partnerCard = tablePack.numCards + 2;
                        if (partnerCard > 3)
                            partnerCard -= 4;

                        if (winCard == partnerCard)
                            return true;
                    }

                    // With gameDebercKillTrump, a card rated above the current winner is refused
                    // while the hand still holds a lower card of the winner's suit.
                    if (gdxGame.settings.debercAgreed.gameDebercKillTrump && GetCardRating(card) > GetCardRating(maxCard)) {
                        for (int i = 0; i < pack.numCards; i++) {
                            if (pack.cards[i].GetSuit() == maxCard.GetSuit() && GetCardRating(pack.cards[i]) < GetCardRating(maxCard))
                                return false;
                        }
                    }
                }
            }

            return true;
        }

        // A card of another suit is allowed only when the hand holds none of the led suit.
        for (int i = 0; i < pack.numCards; i++) {
            if (pack.cards[i].GetSuit() == tableCard.GetSuit()) {
                return false;
            }
        }

        if (card.GetSuit() == trumpSuit) {

            int winCard = GetTableWinCard();
            cCard maxCard = null;
            if (winCard >= 0 && winCard < tablePack.numCards)
                maxCard = tablePack.cards[winCard];

            if (maxCard != null && maxCard.GetSuit() == trumpSuit) {

                // in a 2x2 game there is no need to beat the partner's winning card
                if (g2x2) {
                    int partnerCard = tablePack.numCards + 2;
                    if (partnerCard > 3)
                        partnerCard -= 4;

                    if (winCard == partnerCard)
                        return true;
                }

                // This is the same kill-trump rule as above, applied when trumping a led suit that
                // the hand cannot follow.
                if (gdxGame.settings.debercAgreed.gameDebercKillTrump && GetCardRating(card) > GetCardRating(maxCard)) {
                    for (int i = 0; i < pack.numCards; i++) {
                        if (pack.cards[i].GetSuit() == maxCard.GetSuit() && GetCardRating(pack.cards[i]) < GetCardRating(maxCard))
                            return false;
                    }
                }
            }

            return true;
        }

        // A non-trump discard is allowed only when the hand holds neither the led suit nor a
        // trump.
        for (int i = 0; i < pack.numCards; i++) {
            if (pack.cards[i].GetSuit() == trumpSuit) {
                return false;
            }
        }

        return true;
    }

    @Override
    public boolean CheckPlayerCard(cCard card) {
        return CheckPlayerCard(playerPack, card);
    }

    @Override
    void DrawTable() {
        DrawPack(tablePack, true);
    }

    @Override
    void InitPlayersNamesColors() {

        // Green marks the bid winner. Yellow marks the dealer while nobody has won the bid.
        // Everyone else is white.
        if (playerNames != null) {

            for (int i = 0; i < NUM_PLAYERS; i++) {
                if (playerNames[i] != null) {
                    if (playerWinTorg == i)
                        playerNames[i].setColor(0, 1, 0, 1);
                    else if (playerDeal == i && playerWinTorg < 0)
                        playerNames[i].setColor(1, 1, 0, 1);
                    else
                        playerNames[i].setColor(1, 1, 1, 1);
                }
            }
        }
    }

    String GetPointsStr(int player) {

        // Points are shown only once play has started, for example " (42)".
        if (!startGameRound)
            return "";

        String result = " (" + String.valueOf(roundPoints[player]);

        result = result + ")";

        return result;
    }

    public int GetNumSuits(cCardPack pack, int suit) {

        int result = 0;

        for (int i = 0; i < pack.numCards; i++)
            if (pack.cards[i].GetSuit() == suit)
                result++;

        return result;
    }

    public int GetNumCards(cCardPack pack, int power) {

        int result = 0;

        for (int i = 0; i < pack.numCards; i++)
            if (pack.cards[i].GetPower() == power)
                result++;

        return result;
    }

    int GetCombPower(DEBERC_COMB comb, int suit, int power) {

        // The kind of combination dominates: while power stays within 0..10 the power term spans
        // 0..20, below one step of 100. Lower powers rank higher, and the step of 2 leaves room
        // for the trump bonus without overtaking a neighbouring power. For example, TERC (ordinal
        // 1) at power 3 gives 100 + 14 = 114, or 115 in trump when the setting is on. Reordering
        // DEBERC_COMB changes this ranking.
        int result = comb.ordinal() * 100 + (10 - power) * 2;

        if (suit == trumpSuit && gdxGame.settings.debercAgreed.gameDebercTrumpCombWinner)
            result++;

        return result;
    }

}
