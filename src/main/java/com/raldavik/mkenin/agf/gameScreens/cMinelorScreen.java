/*
 * Runs one table of a trick-taking card game for two to four seats, or two teams of two, with nine
 * powers per suit, four-card hands and a trump taken from the main pack's bottom card. Each round
 * begins in NewRound; FindCombinations and FindFirstHand decide who leads, and the players then
 * lay lines of cards onto tblPack. The human's moves go through OnTouchDownPlayerMove or AutoMove
 * into GameMove and OnGameMove, and remote moves are checked and applied in CheckMessageMove. Once
 * every active seat has played, TimerWaitMove collects the trick with DropTableCards and refills
 * hands from the main pack, leaving OnEndDealCards to run from RunTimeUpdate. When the hands run
 * out, RoundOver or RoundOver2x2 turns trick points into penalty points, and a seat at LostPoints
 * is out. Much state is shared with the base screen (points, players, mainPack, freePack,
 * playerHand), and ReadGame must read fields in the exact order WriteGame writes them.
 */
package com.raldavik.mkenin.agf.gameScreens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.agf.agreeds.MinelorAgreed;
import com.raldavik.mkenin.agf.cardPacks.cMinelorTablePack;
import com.raldavik.mkenin.agf.cardPacks.cCard;
import com.raldavik.mkenin.agf.cardPacks.cCardPack;
import com.raldavik.mkenin.agf.cardPacks.cPlayerMinelorCardPack;
import com.raldavik.mkenin.agf.graph.GlyphObject;
import com.raldavik.mkenin.agf.graph.GraphObject;
import com.raldavik.mkenin.agf.graph.GraphObjectSprite;
import com.raldavik.mkenin.agf.graph.GraphObjectText;
import com.raldavik.mkenin.agf.players.cPlayerComputerMinelor;
import com.raldavik.mkenin.agf.players.cPlayerHuman;
import com.raldavik.mkenin.agf.settings.cSettings;
import com.raldavik.mkenin.agf.statistic.cStatistic;
import com.raldavik.mkenin.agf.statistic.cStatisticMinelor;
import com.raldavik.mkenin.netmsg.cSocketMessage;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class cMinelorScreen extends cBaseMultiplayerGameScreen {

    /**
     * The same object as the inherited tablePack, assigned in SetDefaults and kept under this type
     * so the card lines, winHand and CheckWinnerMove can be reached without casts.
     */
    public cMinelorTablePack tblPack;
    /**
     * One entry per seat, rebuilt by each FindCombinations call and left null while combinations
     * are disabled; FindFirstHand checks for null for that reason.
     */
    public combType[] playerComb;
    TextureRegion eggsTR;

    /**
     * Declaration order is the ranking: when several seats hold a combination, the one with the
     * higher ordinal leads, so GOLD_MOSCOW beats all the others and MOSCOW beats only NONE.
     * Serializable because the playerComb array is written by WriteGame.
     */
    public enum combType implements Serializable {
        NONE, MOSCOW, MOLODKA, ENDS4, BURA, GOLD_MOSCOW;
    }

    Sprite dropButSprite;
    GlyphObject dropButText;

    GlyphObject selectHintGlyph;
    GlyphObject tapMoveHintGlyph;
    /**
     * Aliases playerPack (both are assigned in InitHumanPlayer) and exposes the checked flags,
     * numChecked and Move used for multi-card selection.
     */
    cPlayerMinelorCardPack bkPack;
    /**
     * Display strings for the round result, filled in RoundOver and RoundOver2x2 and saved with
     * the game.
     */
    String[] roundPointsStr = new String[4];
    String[] fullPointsStr = new String[4];
    /**
     * Seconds left before the face-up trump is turned back; any value above zero means the
     * countdown in GameUpdate is running.
     */
    float timeToHideTrump = 0;
    boolean showCurrentPoints = true;
    boolean showTrumpHint = false;
    public boolean combinationMove = false;
    /**
     * Set by TimerWaitMove after refilling hands, then consumed by RunTimeUpdate, so
     * OnEndDealCards runs on a later update rather than inside the drop step.
     */
    boolean needOnEndDeal = false;
    /**
     * True for a move made through the drop button, or for a received move whose suits arrive
     * negative; it is passed to CheckWinnerMove and cleared right after.
     */
    boolean dropMove = false;
    /**
     * Seat whose dealt hand held a combination in restart mode; InitRedealProcessGlyph makes it
     * the current hand.
     */
    int redealPlayer = -1;
    /**
     * Seat that took the last trick, which FindFirstHand makes the leader of the next round; -1
     * means no trick has been taken yet in this game.
     */
    int lastWinRound = -1;
    int[] roundPoints; //очки игроков за раунд
    int playersInGame; //сколько участвует игроков

    /**
     * Penalty multiplier that doubles on each tied (egg) round and returns to 1 after a round that
     * is scored, or when it would reach 16.
     */
    int eggMultiply = 1;
    boolean eggRound = false;
    /**
     * Count of cards left in the main pack, drawn over it by RenderMainPackAddition; it stays null
     * until the first deal of a game finishes.
     */
    String mainPackAddText = null;
    Vector2 mainPackRoundPos;
    Vector2 mainPackTextPos;
    Array<GraphObject> roundResultObjects = new Array<GraphObject>();

    /**
     * Trick points per card power, added to roundPoints in DropTableCards. One suit is worth
     * 11+4+3+2+10 = 30, so four suits hold 120, and a win threshold of 61 is just over half of
     * that.
     */
    int[] cardPowers = {11, 4, 3, 2, 10, 0, 0, 0, 0};
    /**
     * Strength order per power, where a lower value beats a higher one: power 0 rates 0, power 4
     * rates 1, then powers 1, 2 and 3, then 5 to 8. A rating below 2 therefore means power 0 or 4.
     */
    int[] cardPowersRating = {0, 2, 3, 4, 1, 5, 6, 7, 8};
    /**
     * Penalty cap: a seat whose points reach this value is out of the game, and RoundOver clamps
     * points to it.
     */
    int LostPoints = 12;

    /**
     * One small icon per suit index 0..3, used for the trump hint badge.
     */
    TextureRegion[] suitsSmallTR = new TextureRegion[4];

    /**
     * Set by FindFirstHand when the human leads because of a combination; OnEndDealCards copies it
     * into autoMove once and clears it.
     */
    boolean setAutoMove = false;
    int lastWinPack = -1;

    public cMinelorScreen(GdxGame game) {
        // Passes this game's name and settings key to the base screen; moves are not sent
        // automatically because OnGameMove builds and sends its own MinelorMoveMessage.
        super(game, "minelor", (byte) 5);
        autoSendGameMove = false;
        // Penalty column titles in the three language variants, indexed by language.
        listTitles = new String[]{"Штраф:", "Штраф:", "Penalty:"};
        ShowList();
    }

    @Override
    public void LoadResources() {
        super.LoadResources();
        // With a factor of 1, every region below uses the raw pixel size of its texture.
        float scaleFactor = 1;
        Texture backgroundTexture = LoadTexture("backgrounds/games/" + gdxGame.settings.getBackgroundFileName(cSettings.GAME_TYPE.MINELOR));
        backGroundTR = new TextureRegion(backgroundTexture, 0, 0, (int)(1024 * scaleFactor), (int)(682 * scaleFactor));
        Texture texture = LoadTexture("universal/eggs.png");
        eggsTR = new TextureRegion(texture, 0,0,(int)(256 * scaleFactor),(int)(167 * scaleFactor));

        Texture smallsuit = LoadTexture("universal/suitsSmall.png");
        // The small-suit texture is a strip of 64-pixel cells, so suit i is cut at x = 64 * i;
        // suit 2, for example, starts at x 128.
        for (int i = 0; i < 4; i++)//suits
            suitsSmallTR[i] = new TextureRegion(smallsuit, 64 * i, 0, (int)(64 * scaleFactor), (int)(64 * scaleFactor));

        dropButSprite = CreateSprite("universal/buttonWhite.png");
        // The drop button and its label share the centre point (screen width - 140, 60), so the
        // label sits inside the 250x100 button.
        dropButSprite.setSize(250,100);
        dropButSprite.setCenter(GetScreenWidth() - 140, 60);

        String[] buttonTexts = {"Сброс","Скидання","Throw"};
        dropButText = new GlyphObject(gdxGame.segoeFont,buttonTexts[GetLang()]);
        dropButText.setScale(0.75f);
        dropButText.setPosition(GetScreenWidth() - 140, 60, Align.center);
    }

    @Override
    void NewGame() {
        // The egg multiplier is reset before super.NewGame so that a new game never starts with a
        // penalty multiplier left over from the last one.
        eggMultiply = 1;
        stopShowPlayerMessage = new long[10];
        super.NewGame();
        // Binds gameAgreed to the settings' agreed rules and then loads the penalty list, after
        // the base has reset the game.
        InitAgreed();
        LoadRoundResultList();
    }

    @Override
    void NewRoundSetPlayerDeal() {
        // && binds tighter than ||, so the dealer only moves when this is not a redeal, either
        // offline (no netClient) or in an internet game; in any other networked case playerDeal is
        // left as it is.
        if (gdxGame.netClient == null && !lastRedeal || (gdxGame.settings.internetGame && !lastRedeal)) {
            if (playerDeal >= 0)
                playerDeal = NextPlayer(playerDeal);
            else
                playerDeal = gdxGame.assets.rand.nextInt(players.length);
        }
    }

    @Override
    void NewRound() {
        NewRoundSetPlayerDeal();

        // Per-round flags are cleared before super.NewRound so that the base deal starts from a
        // clean state.
        needOnEndDeal = false;
        dropMove = false;
        playerCanMoveUse = false;
        showTrumpHint = false;
        DEAL_ANIMATION_TIME = 0.15f;
        showRoundResult = true;

        // Fresh trick-point counters for each seat; DropTableCards adds to them, and the round
        // scoring reads them.
        roundPoints = new int[NUM_PLAYERS];

        mainPack.rotateFirstCard = false;
        mainPack.turnFirstCard = false;
        timeToHideTrump = 0;

        needDropTableCards = false;

        super.NewRound();

        // The trump is the suit of cards[0] of the main pack; DealCards takes from the end, so
        // this card is the last one to be drawn.
        trumpSuit = mainPack.cards[0].GetSuit();
        playerPack.SetSuitTrump(trumpSuit);
        tblPack.SetSuitTrump(trumpSuit);

        //считаем сколько участвует в игре
        playersInGame = 0;
        // Counts active seats (penalty under LostPoints); this count sets both the win thresholds
        // and when a trick is complete.
        for (int i = 0; i < NUM_PLAYERS; i++)
            if (points[i] < LostPoints)
                playersInGame++;

        //цвета имен для раунда
        for (int i = 0; i < NUM_PLAYERS; i++) {
            // Names are reset to plain text here because TimerWaitMove appends the round points to
            // them.
            if (playerNames != null)
                playerNames[i].setText(playersNames[i]);
        }
        if (playerNames != null)
            for (int i = 0; i < NUM_PLAYERS; i++) {
                if (playerNames[i] != null) {
                    // The dealer is shown in yellow, and seats already out in red, except in team
                    // mode, where points are kept on the first team seat only.
                    if (i == playerDeal)
                        playerNames[i].setColor(Color.YELLOW);
                    else if (points[i] >= LostPoints && !g2x2)
                        playerNames[i].setColor(Color.RED);
                }
            }

        waitNewRound = false;
        sendReady = false;
    }

    @Override
    void InitSomePlayersValues() {
        // Allocated here so that it exists before InitHumanPlayer and InitComputerPlayers fill in
        // one entry per seat.
        playersWinPacks = new cCardPack[NUM_PLAYERS];
    }

    /**
     * One pile per seat of won trick cards, placed off screen; RoundOver uses an empty pile to
     * give the heaviest penalty and then empties it by setting numCards to 0.
     */
    cCardPack[] playersWinPacks;

    @Override
    int AutoMove() {
        // Clears any selection the human made before the computer logic picks cards for seat 0.
        bkPack.ResetCheck();
        // A computer player is built over the human's own pack, so Attack chooses from the cards
        // actually held in seat 0.
        cPlayerComputerMinelor minelor = new cPlayerComputerMinelor(playerPack, this); //по сути, это игрок 0

        //если комбинация, то специально берем другое
        if (combinationMove)
            minelor.mindLevel = 10;
        else if (!botMode && !testMode)
            minelor.mindLevel = -1;
        else
            minelor.mindLevel = 2;

        int move = minelor.Attack();

        return move;
    }

    @Override
    void OnTouchDownPlayerMove(Vector2 touchPos) {
        // Acts only once the round has started, the turn marker is shown and bkPack.OnClick does
        // not take the tap as a selection change; at least one card must be checked.
        if (startGameRound && renderSword && !bkPack.OnClick(touchPos)) {
            if (bkPack.GetNumCheckedCards() > 0) {
                // The table zone is tblPack's bounds widened by two card widths on each side and
                // one card height above and below; a tap here may either lead on an empty table or
                // follow.
                if (touchPos.x >= tablePack.x - CARD_WIDTH * 2 && touchPos.x <= tablePack.maxX + CARD_WIDTH * 2 &&
                        touchPos.y >= tablePack.y - CARD_HEIGHT && touchPos.y <= tablePack.maxY + CARD_HEIGHT) {
                    // When following, exactly as many cards must be checked as the leading line
                    // holds: if the leader played 3 cards, a 2-card selection is ignored.
                    if (tblPack.numCardLines > 0 && tblPack.cardLines[0].numCards != bkPack.numChecked)
                        return;
                    // A tap inside the drop button's bounds marks this move as a drop; the move
                    // itself is made in the same way.
                    if (dropButSprite.getBoundingRectangle().contains(touchPos)) {
                        dropMove = true;
                    }
                    gdxGame.playSound(gdxGame.assets.moveCardSound);
                    bkPack.Move();
                    // Marks the move for the network path, and GameMove(0) then ends in
                    // OnGameMove.
                    playerNetMove = 1;
                    GameMove(0);
                } else {
                    // Outside the table zone a tap can only follow a move already on the table,
                    // never lead.
                    if (tblPack.numCardLines == 0)
                        return;
                    if (tblPack.cardLines[0].numCards != bkPack.numChecked)
                        return;

                    if (dropButSprite.getBoundingRectangle().contains(touchPos)) {
                        dropMove = true;
                    }
                    gdxGame.playSound(gdxGame.assets.moveCardSound);
                    bkPack.Move();
                    playerNetMove = 1;
                    GameMove(0);
                }
            }
        }
    }

    String GetCombStr(combType c) {
        // Each combination name has three language variants indexed by settings.language; NONE and
        // any unmatched value give an empty string.
        if (c == combType.GOLD_MOSCOW)
            return new String[]{"Золотая москва", "Золота москва", "Gold moscow"}[gdxGame.settings.language];
        if (c == combType.BURA)
            return new String[]{"Бура", "Бура", "Bura"}[gdxGame.settings.language];
        if (c == combType.ENDS4)
            return new String[]{"4 конца", "4 конца", "4 ends"}[gdxGame.settings.language];
        if (c == combType.MOLODKA)
            return new String[]{"Молодка", "Молодка", "Molodka"}[gdxGame.settings.language];
        if (c == combType.MOSCOW)
            return new String[]{"Москва", "Москва", "Moscow"}[gdxGame.settings.language];
        return "";
    }

    @Override
    void OnGameMove(int moveNumber) {
        // Sends every card in tablePack as suit and power bytes; for a drop move each suit is
        // encoded as -(suit + 1), so suit 0 becomes -1 and suit 3 becomes -4, and CheckMessageMove
        // decodes it back.
        if (NeedSendMessage()) {
            cSocketMessage.MinelorMoveMessage msg = new cSocketMessage.MinelorMoveMessage();
            msg.suit = new byte[tablePack.numCards];
            msg.power = new byte[tablePack.numCards];
            for (int i = 0; i < tablePack.numCards; i++) {
                msg.suit[i] = (byte) tablePack.cards[i].GetSuit();
                msg.power[i] = (byte) tablePack.cards[i].GetPower();
                if (dropMove)
                    msg.suit[i] = (byte) ((msg.suit[i] + 1) * -1);
            }
            SendMessage(msg);
        }
        // Decides the trick's current winner from the new line, taking the drop flag into account,
        // before the names are recoloured to show it.
        tblPack.CheckWinnerMove(dropMove);
        InitPlayersNamesColors();

        dropMove = false;

        // Only the first move after a combination is handled here, and the flag is cleared so that
        // later moves play normally.
        if (combinationMove) {
            combinationMove = false;
            int hand = playerHand;
            // Gold moscow ends the whole game at once in favour of the holder; in team mode seats
            // 2 and 3 are folded into team 0 and team 1.
            if (playerComb[playerHand] == combType.GOLD_MOSCOW) {
                gameOver = true;
                SetRoundOver();
                playerWin = playerHand;
                if (g2x2)
                    if (playerWin > 1)
                        playerWin -= 2;

                OnGameOver(playerWin);
                showRoundResult = false;
            } else if (playerComb[playerHand] == combType.BURA && gdxGame.settings.minelorAgreed.minelorBuraWin) {
                for (int i = 0; i < NUM_PLAYERS; i++) {
                    if (playerNames != null)
                        playerNames[i].setText(playersNames[i]);
                }

                if (g2x2) {
                    int playerWin = playerHand;
                    if (playerWin > 1)
                        playerWin -= 2;
                    int losePlayer = playerWin == 0 ? 1 : 0;
                    // The holder's team gets 61 and the other team 59 on their first seat, with 0
                    // on the partners; RoundOver2x2 then sees 61 as a win and 59 as an ordinary
                    // loss of 2 times the multiplier.
                    roundPoints[playerWin] = 61;
                    roundPoints[playerWin + 2] = 0;
                    roundPoints[losePlayer] = 59;
                    roundPoints[losePlayer + 2] = 0;
                    RoundOver2x2();
                } else {

                    //ищем сколько победных и проигравших очков
                    int winPoints = 61;
                    int losePoints = 31;
                    if (playersInGame == 3) {    //3 player and 4 player
                        winPoints = 41;
                        losePoints = 21;
                    } else if (playersInGame == 4) {
                        winPoints = 31;
                        losePoints = 16;
                    }

                    // The holder gets the win total and every other seat the loss total. With two
                    // players that is 61 and 31, so RoundOver gives the other seat 2 times
                    // eggMultiply, and unequal points rule out an egg round.
                    for (int i = 0; i < NUM_PLAYERS; i++)
                        if (i == playerHand)
                            roundPoints[i] = winPoints;
                        else
                            roundPoints[i] = losePoints;

                    RoundOver();
                }
            }

            // The combination name appears as a chat bubble from its holder, with 5000 passed as
            // the display duration.
            AcceptPlayerChatMessage(hand, GetCombStr(playerComb[hand]), 5000);

            if (gameOver)
                return;
            if (IsRoundOver())
                return;
        }


        // While fewer lines lie on the table than there are active seats, the turn passes on;
        // NextPlayer may return the same seat when only one remains active, and in that case the
        // hand is not changed.
        if (tblPack.numCardLines < playersInGame) {
            int newPlayerHand = NextPlayer(playerHand);
            if (newPlayerHand != playerHand) {
                SetPlayerHand(newPlayerHand);
                ConstructPlayerPack(false);
            }
            pauseTime = pauseTimeValue;
        } else {
            // The trick is complete: the turn marker is hidden and the collection is left to
            // TimerWaitMove.
            renderSword = false;
            needDropTableCards = true;
            if (timeToHideTrump > 0)
                timeToHideTrump = 0.001f; //скрываем если таймер еще не дошел
            pauseTime = pauseTimeValue * 4;   //висение карт на столе
            constPauseTime = constPauseValue / 2;

            // With the drop-by-tap option, offline play multiplies the pause by 10000, so the
            // trick stays on the table far longer, while online play only adds 2 to it.
            if (gdxGame.curGameSettings.dropTap) {
                if (!onlineGame)
                    pauseTime *= 10000;
                else
                    pauseTime += 2;
            }

            ConstructPlayerPack(true);
        }
    }

    @Override
    public int NextPlayer(int player) {
        // Walks the seats cyclically, starting after player and coming back to player itself on
        // the last step, and returns the first seat below LostPoints. With 4 seats, player 3 and
        // seat 0 out, the result is 1; -1 comes back only when every seat is out.
        int newPlayer = player + 1;
        if (newPlayer >= players.length)
            newPlayer = 0;
        for (int i = 0; i < players.length; i++) {
            if (points[newPlayer] < LostPoints)
                return newPlayer;
            newPlayer++;
            if (newPlayer >= players.length)
                newPlayer = 0;
        }
        return -1;
    }

    @Override
    void InitNumCardsOnSuit() {
        NUM_CARD = 9;
    }


    @Override
    void InitNumPlayers() {
        // A setting above 4 means team play: four seats are used, and teams pair seats 0 with 2
        // and 1 with 3, as RoundOver2x2 expects.
        NUM_PLAYERS = Math.min(4, gdxGame.settings.minelorAgreed.players);
        playersInGame = NUM_PLAYERS;
        g2x2 = gdxGame.settings.minelorAgreed.players > 4;
    }

    @Override
    void InitDealCards() {
        // Each hand is kept at four cards; TimerWaitMove refills hands up to this size.
        NUM_CARDS_ON_PLAYER = 4;
        DEAL_CARDS_QUEUE = 1;
    }

    @Override
    void InitHumanPlayer() {
        // playerPack and bkPack are the same object, spread between x 250 and screen width - 300
        // at the bottom.
        playerPack = bkPack = new cPlayerMinelorCardPack(250, 0, GetScreenWidth() - 300, 0, this);
        players[0] = new cPlayerHuman(playerPack);

        playerPack.SetMaxDistances(CARD_WIDTH * playerSizeMultipler, 0);
        iconPos[0] = new Vector2(playerPack.x - CARD_WIDTH * playerSizeMultipler / 2,
                playerPack.y + CARD_HEIGHT * playerSizeMultipler / 2 + playerPack.checkedLength / 1.2f);
        //чуть выпрямляем карты
        playerPack.SetAngle(50, -50);

        // The human's won cards move to a pile below the screen edge (y -300), out of sight.
        playersWinPacks[0] = new cCardPack(playerPack.x + 100, -300, playerPack.x + 100, -200);
    }

    @Override
    void InitComputerPlayers() {
        // Seat positions depend on the table size; any other seat count leaves seats 1..3
        // unassigned.
        if (players.length == 2)
            InitPlayers2();
        if (players.length == 3)
            InitPlayers3();
        if (players.length == 4)
            InitPlayers4();

        // Opponents' cards are drawn at 90% of the card size.
        for (int i = 1; i < players.length; i++)
            players[i].pack.SetCardSize(CARD_WIDTH * 0.9f, CARD_HEIGHT * 0.9f);
    }

    void InitPlayers2() {
        // Seat 1 holds its cards along the top edge, fanned with a small horizontal spacing; its
        // won cards go above the screen.
        players[1] = new cPlayerComputerMinelor(new cCardPack(900, GetScreenHeight() - 30, 500, GetScreenHeight() - 30), this);
        players[1].pack.SetAngle(60, -60);
        players[1].pack.SetMaxDistances(CARD_WIDTH / 2, 0);
        iconPos[1] = new Vector2(players[1].pack.maxX - CARD_WIDTH / 2 - CARD_WIDTH / 4, players[1].pack.y - CARD_HEIGHT / 1.6f);
        playersWinPacks[1] = new cCardPack(players[1].pack.x + 100, GetScreenHeight() + 300, players[1].pack.x + 100, GetScreenHeight() + 300);
    }

    void InitPlayers3() {
        players[1] = new cPlayerComputerMinelor(new cCardPack(900, GetScreenHeight() - 30, 500, GetScreenHeight() - 30), this);
        players[1].pack.SetAngle(60, -60);
        players[1].pack.SetMaxDistances(CARD_WIDTH / 2, 0);
        iconPos[1] = new Vector2(players[1].pack.maxX - CARD_WIDTH / 2 - CARD_WIDTH / 4, players[1].pack.y - CARD_HEIGHT / 1.6f);
        playersWinPacks[1] = new cCardPack(players[1].pack.x + 100, GetScreenHeight() + 300, players[1].pack.x + 100, GetScreenHeight() + 300);

        //#2
        players[2] = new cPlayerComputerMinelor(new cCardPack(GetScreenWidth(), 300, GetScreenWidth(), 650), this);
        players[2].pack.SetAngle(150, 30);
        players[2].pack.zeroAngle = 90;
        players[2].pack.SetMaxDistances(0, CARD_WIDTH / 2);
        iconPos[2] = new Vector2(players[2].pack.x - CARD_WIDTH / 2 - CARD_WIDTH / 2, players[2].pack.y);
        playersWinPacks[2] = new cCardPack(GetScreenWidth() + 300, players[2].pack.y + 100, GetScreenWidth() + 200, players[2].pack.y + 100);
    }

    void InitPlayers4() {
        // With four seats the free pack is moved to y 1000, where it stays out of the way of the
        // extra seats.
        freePack.y = 1000;
        freePack.maxY = 1000;

        players[1] = new cPlayerComputerMinelor(new cCardPack(700, GetScreenHeight() - 30, 450, GetScreenHeight() - 30), this);
        players[1].pack.SetAngle(60, -60);
        players[1].pack.SetMaxDistances(CARD_WIDTH / 2, 0);
        iconPos[1] = new Vector2(players[1].pack.maxX - CARD_WIDTH / 2 - CARD_WIDTH / 4, players[1].pack.y - CARD_HEIGHT / 1.6f);
        playersWinPacks[1] = new cCardPack(players[1].pack.x + 100, GetScreenHeight() + 300, players[1].pack.x + 100, GetScreenHeight() + 300);

        //#2
        players[2] = new cPlayerComputerMinelor(new cCardPack(GetScreenWidth() - CARD_HEIGHT + 40, 650, GetScreenWidth() - CARD_HEIGHT - 40, 730), this);
        players[2].pack.SetAngle(175, 90);
        players[2].pack.zeroAngle = 125;
        players[2].pack.SetMaxDistances(0, CARD_WIDTH / 2);
        iconPos[2] = new Vector2(players[2].pack.x - CARD_WIDTH / 2 - CARD_WIDTH / 4, players[2].pack.y - CARD_HEIGHT / 2);
        playersWinPacks[2] = new cCardPack(GetScreenWidth() + 150, GetScreenHeight() + 150, GetScreenWidth() + 100, GetScreenHeight() + 100);

        //#3
        players[3] = new cPlayerComputerMinelor(new cCardPack(GetScreenWidth(), 250, GetScreenWidth(), 350), this);
        players[3].pack.SetAngle(140, 40);
        players[3].pack.zeroAngle = 75;
        players[3].pack.SetMaxDistances(0, CARD_WIDTH / 2);
        iconPos[3] = new Vector2(players[3].pack.x - CARD_WIDTH / 2 - CARD_WIDTH / 2, players[3].pack.y - CARD_HEIGHT / 2 + 50);
        playersWinPacks[3] = new cCardPack(GetScreenWidth() + 300, players[3].pack.y + 100, GetScreenWidth() + 200, players[3].pack.y + 100);
    }

    @Override
    public void SetDefaults() {
        super.SetDefaults();

        // Fixed offsets from the main pack for the card-count badge and its text.
        mainPackRoundPos = new Vector2(mainPack.x, mainPack.y + 30);
        mainPackTextPos = new Vector2(mainPack.x + 10, mainPack.y + 75);
        timePos = new Vector2(GetScreenWidth() - 220, 40);

        tableCardSize = new Vector2(CARD_WIDTH, CARD_HEIGHT);

        // tablePack and tblPack are the same object, spanning from half width - 350 to half width
        // + 400 just above the vertical centre.
        tablePack = tblPack = new cMinelorTablePack(GetScreenHalfWidth() - 350, GetScreenHalfHeight() + 50,
                GetScreenHalfWidth() + 400, GetScreenHalfHeight() + 50, this);
        tablePack.SetCardSize(tableCardSize);
        // Lines on the table may sit up to 1.8 card widths apart horizontally.
        tablePack.SetMaxDistances(CARD_WIDTH * 1.8f, 0);
    }

    @Override
    void InitChatAnglesAndPos() {
        Vector2 boxSize = new Vector2(340, 150);
        //player0
        Vector2 p = players[0].pack.GetCenterPoint(false);
        p.y += CARD_HEIGHT;
        p.x += CARD_WIDTH;
        chatPlace[0] = new cChatPlace(0, p, boxSize, 0);

        //player1
        p = players[1].pack.GetCenterPoint(false);
        p.y -= CARD_WIDTH;
        p.x += CARD_WIDTH;
        chatPlace[1] = new cChatPlace(0, p, boxSize, 1);

        if (NUM_PLAYERS == 3) {
            p = players[2].pack.GetCenterPoint(false);
            p.x -= CARD_HEIGHT;
            p.y += CARD_WIDTH / 2;
            chatPlace[2] = new cChatPlace(0, p, boxSize, 2);
        }
        if (NUM_PLAYERS == 4) {
            p = players[2].pack.GetCenterPoint(false);
            p.y -= CARD_HEIGHT / 1.5f;
            p.x -= CARD_HEIGHT;
            chatPlace[2] = new cChatPlace(0, p, boxSize, 3);

            p = players[3].pack.GetCenterPoint(false);
            p.x -= CARD_HEIGHT;
            p.y += CARD_WIDTH / 2;
            chatPlace[3] = new cChatPlace(0, p, boxSize, 2);
        }

        // Bubble angles come out as 0 for seats 0 and 1, 310 for seat 2 with four players or 270
        // with three, and 270 for seat 3.
        for (int i = 0; i < NUM_PLAYERS; i++) {
            float chatpos_angle = 270;
            if (i == 2) {
                if (NUM_PLAYERS != 3)
                    chatpos_angle = 310;
            } else if (i != 3)
                chatpos_angle = 0;

            Vector2 chat_pos = players[i].pack.GetCenterPoint(false);
            // Top seats align their bubbles with their icon's height, seat 2 at a four-seat table
            // sits half a card left of and above its icon, and the remaining side seats align with
            // their icon's x.
            if (i < 2) {  //два сверху
                chat_pos.y = iconPos[i].y;
            } else if (NUM_PLAYERS == 4 && i == 2) {
                chat_pos.x = iconPos[i].x - CARD_WIDTH / 2;
                chat_pos.y = iconPos[i].y + CARD_WIDTH / 2;
            } else //один сбоку
                chat_pos.x = iconPos[i].x;

            chatAngles[i] = chatpos_angle;
            chatPosition[i] = chat_pos;
        }
    }

    @Override
    void OnEndDealCards() {
        //ищем у кого больше комбинаций
        mainPackAddText = Integer.toString(mainPack.numCards);

        // A non-empty free pack means cards have already been played this round, so this is the
        // refill after a trick rather than the first deal.
        if (freePack.numCards > 0) {
            if (mainPack.numCards == 0)
                showTrumpHint = true;

            // After a refill, combinations are checked again, and the seat holding the best one
            // leads the next trick instead of the trick winner.
            FindCombinations();

            int firstHand = tblPack.winHand;
            int hand = tblPack.winHand;
            combType maxComb = combType.NONE;
            int maxCombPlayer = -1;
            int countCombinations = 0;
            boolean autoMove = false;
            if (gdxGame.settings.minelorAgreed.minelorCombinations)
                for (int i = 0; i < NUM_PLAYERS; i++) {
                    if (points[hand] < LostPoints &&
                            playerComb[hand] != combType.NONE) {
                        countCombinations++;
                        if (maxCombPlayer < 0) {
                            maxComb = playerComb[hand];
                            maxCombPlayer = hand;
                        } else {
                            if (playerComb[hand].ordinal() > maxComb.ordinal()) {
                                maxComb = playerComb[hand];
                                maxCombPlayer = hand;
                            }
                        }
                    }
                    hand++;
                    if (hand >= NUM_PLAYERS)
                        hand = 0;
                }

            if (maxCombPlayer >= 0) {

                tblPack.winHand = maxCombPlayer;
                combinationMove = true; //ход после комбинации, карты открыты

                // When the human holds the best combination, the move is played automatically
                // unless it is a lone MOLODKA held by the human who already leads; in that one
                // case it is an ordinary move.
                if (tblPack.winHand == 0 &&
                        (countCombinations > 1 || firstHand != 0 || maxComb != combType.MOLODKA))
                    autoMove = true;
                else if (tblPack.winHand == 0)
                    combinationMove = false;


                // A lone MOLODKA held by a computer seat that already won the trick also stays an
                // ordinary move.
                if (tblPack.winHand > 0 && countCombinations == 1) {
                    if (firstHand == tblPack.winHand) {    //если только молодка, то обычный ход
                        if (maxComb == combType.MOLODKA)
                            combinationMove = false;
                    }
                }
            }

            // The chosen seat becomes the hand, and tblPack is reset only after winHand has been
            // read from it.
            SetPlayerHand(tblPack.winHand);
            this.autoMove = autoMove;
            ConstructPlayerPack(false);

            renderSword = true;
            tblPack.Reset();
            InitPlayersNamesColors();
            pauseTime = pauseTimeValue;

            return;
        }

        // First deal of the round: a combination in restart mode sets needRedeal, and in that case
        // nothing below runs.
        FindCombinations();
        if (needRedeal)
            return;

        super.OnEndDealCards();

        timeStartWaitMove = System.currentTimeMillis();
        // Takes the auto-move decision that FindFirstHand stored for this round's first move, and
        // clears it so that it is used only once.
        autoMove = setAutoMove;
        setAutoMove = false;

        if (mainPack.numCards > 0) {
            // The trump card is turned face up on the main pack.
            mainPack.rotateFirstCard = true;
            mainPack.turnFirstCard = true;
            mainPack.ChangeCard(mainPack.cards[0]);
            // When hiding is on, the trump is turned back after 5 seconds. With the high-trump
            // option only a trump rated below 2 (power 0 or 4) is hidden; without it, every trump
            // is. A power-1 trump (rating 2) therefore stays visible under the high-trump option.
            if (((MinelorAgreed) gameAgreed).minelorHideTrump && (!((MinelorAgreed) gameAgreed).minelorHideHighTrump
                    || GetCardRating(mainPack.cards[0]) < 2))
                timeToHideTrump = 5;
        }

        pauseTime = pauseTimeValue;  //чтоб запустить таймер хода

        startGameRound = true;
        renderSword = true;
    }

    @Override
    void OnNewGame() {
        super.OnNewGame();
        lastWinRound = -1;
    }

    public int GetCardRating(cCard card) {
        // Looks up the strength rating by power index; a lower result means a stronger card within
        // its suit.
        return cardPowersRating[card.GetPower()];
    }

    @Override
    int FindFirstHand() {
        int firstHand;
        // The first leader of a game is playerDealCards online and a random seat offline; after
        // that it is the last trick winner, moved on to the next active seat if that seat is out.
        if (lastWinRound == -1) {
            if (onlineGame)
                firstHand = playerDealCards;
            else //computer
                firstHand = (byte) gdxGame.assets.rand.nextInt(NUM_PLAYERS);
        } else {
            firstHand = lastWinRound;
            if (points[firstHand] >= LostPoints)
                firstHand = NextPlayer(firstHand);
        }

        //проверяем, есть ли у игроков комбинация
        combinationMove = false;
        int maxCombPlayer = -1;
        combType maxComb = combType.NONE;
        int countCombinations = 0;
        int hand = firstHand;
        // Uses the same best-combination scan as OnEndDealCards, but null-safe, because playerComb
        // exists only when combinations are enabled.
        for (int i = 0; i < NUM_PLAYERS; i++) {
            if (points[hand] < LostPoints) {
                if (playerComb != null && playerComb[hand] != null && playerComb[hand] != combType.NONE) {
                    countCombinations++;
                    if (maxCombPlayer < 0) {
                        maxComb = playerComb[hand];
                        maxCombPlayer = hand;
                    } else {
                        if (playerComb[hand].ordinal() > maxComb.ordinal()) {
                            maxComb = playerComb[hand];
                            maxCombPlayer = hand;
                        }
                    }
                }
            }
            hand++;
            if (hand >= NUM_PLAYERS)
                hand = 0;
        }

        if (maxCombPlayer >= 0) {
            combinationMove = true;

            // The human's decision is stored in setAutoMove rather than autoMove, because
            // OnEndDealCards applies it after the base deal has finished.
            if (maxCombPlayer == 0 &&
                    (countCombinations > 1 || firstHand != 0 || maxComb != combType.MOLODKA))
                setAutoMove = true;

            else if (maxCombPlayer == 0)
                combinationMove = false;


            if (maxCombPlayer > 0 && countCombinations == 1) {
                if (firstHand == maxCombPlayer) {    //если только молодка, то обычный ход
                    if (maxComb == combType.MOLODKA)
                        combinationMove = false;
                }
            }
            // The combination holder leads the first trick, replacing the normal leader.
            firstHand = maxCombPlayer;
        }

        return firstHand;
    }

    @Override
    void DrawTable() {
        if (tblPack.numCardLines > 0) {
            for (int i = tblPack.numCardLines - 1; i >= 0; i--) {
                cMinelorTablePack.cardLine line = tblPack.cardLines[i];
                DrawPack(line.cards, line.numCards, true);
            }
        }

        for (int i = 0; i < NUM_PLAYERS; i++)
            DrawPack(playersWinPacks[i], true);

        RenderDropButton();
    }

    void RenderDropButton() {
        // The drop button appears only on the human's own turn in a running round with cards in
        // hand.
        if (IsRoundOver() || gameOver || !startGameRound || playerHand != 0 || playerPack.numCards <= 0)
            return;

        // It is also shown only when following and when the selection matches the leading line's
        // card count, which is the same rule the touch handler applies.
        if (tblPack.numCardLines > 0 && tblPack.cardLines[0].numCards == bkPack.numChecked) {
            dropButSprite.draw(GetBatcher());
            dropButText.draw(GetBatcher());
        }
    }

    public boolean CardWin(cCard atackCard, cCard card) {
        // Returns whether atackCard beats card. In the same suit the lower rating wins, so power 4
        // (rating 1) beats power 1 (rating 2); against another suit it wins only when atackCard is
        // a trump.
        if (atackCard.GetSuit() == card.GetSuit())
            return GetCardRating(atackCard) < GetCardRating(card);
        else
        if (atackCard.GetSuit() == trumpSuit)
            return true;
        return false;
    }


    void DropTableCards() {
        int winHand = tblPack.winHand;

        // The trick winner is recorded before the cards move; lastWinRound makes this seat lead
        // the next round's first trick.
        lastWinPack = winHand;
        dropMove = false;
        lastWinRound = winHand; //последний победитель ходит первым следующий ход

        for (int j = 0; j < tblPack.numCardLines; j++) {
            cMinelorTablePack.cardLine line = tblPack.cardLines[j];
            for (int i = 0; i < line.numCards; i++) {
                cCard card = line.cards[i];

                // A copy of each card goes into freePack, whose card count marks that play has
                // started this round; the card itself moves to the winner's pile.
                freePack.AddCard(new cCard(card));

                // Collected cards lie face down unless cards are globally shown face up.
                card.turned = !globalturnedCards;

                gdxGame.playSound(gdxGame.assets.moveCardSound);
                playersWinPacks[winHand].AddCard(card);

                // Trick points accumulate by power, for example a power-0 card adds 11 and a
                // power-5 card adds 0.
                roundPoints[winHand] += cardPowers[card.GetPower()];
            }
        }
    }

    void DealCards(cCardPack pack, boolean hide, int maxCards) {
        // Deals only enough to bring the pack up to maxCards and never a negative number: with
        // maxCards 4 and a pack of 1 card, 3 cards are dealt.
        int addCard = Math.min(maxCards, Math.max(0, maxCards - pack.numCards));
        for (int i = 0; i < addCard; i++) {
            // Cards come from the end of the main pack, so the trump at index 0 is drawn last.
            cCard card = mainPack.TakeLastCard(false);
            card.turned = hide;
            if (globalturnedCards)
                card.turned = false;
            pack.AddCard(card);
        }
        mainPackAddText = Integer.toString(mainPack.numCards);
    }

    @Override
    boolean GameUpdate(float deltaTime) {
        //проверяем скрывать или нет козырь
        if (timeToHideTrump > 0) {
            // When the countdown runs out, the trump is turned back and the trump hint badge takes
            // over on the main pack.
            timeToHideTrump -= deltaTime;
            if (timeToHideTrump <= 0) {
                mainPack.rotateFirstCard = false;
                mainPack.turnFirstCard = false;
                mainPack.ChangeCard(mainPack.cards[0]);

                // The bottom card is passed to Change on the main pack card at index (suit + 2) *
                // 2; for suit 1 that index is 6.
                int cardN = (mainPack.cards[0].GetSuit() + 2) * 2;
                mainPack.cards[cardN].Change(mainPack.cards[0]);

                timeToHideTrump = 0;
                showTrumpHint = true;
            }
        }


        // Never asks the base loop to stop.
        return false;
    }

    @Override
    boolean TimerWaitMove(float deltaTime) {

        //добавление карт
        if (needDropTableCards) {
            DropTableCards();

            // Unless cards are hidden, every name shows its running trick points, such as "Name
            // (34) ".
            if (!gdxGame.settings.minelorAgreed.minelorHiddenCards) {
                for (int i = 0; i < NUM_PLAYERS; i++) {
                    if (playerNames != null)
                        playerNames[i].setText(playersNames[i] + " (" + roundPoints[i] + ") ");
                }
            }

            stopShowPlayerMessage = new long[10];
            needOnEndDeal = false;
            if (mainPack.numCards > 0) {
                constPauseTime = 0.3f;
                // When exactly two cards have been played in the round, the refill pause is three
                // times longer.
                if (freePack.numCards == 2)
                    constPauseTime *= 3;

                int numNeedPlayers = 0;

                for (int i = 0; i < NUM_PLAYERS; i++) {
                    if (playerNeedCards(i))
                        numNeedPlayers++;
                }

                // The remaining cards are shared among active seats, so every active seat gets the
                // same share and no seat is filled past 4.
                int addCardsPerPlayerSingle = mainPack.numCards / numNeedPlayers;

                int playerNum = tblPack.winHand;
                // Dealing starts with the trick winner and goes round the table. For example, with
                // 5 cards left, 2 seats needing cards and a 1-card hand, addCards = min(4, 1 + 2)
                // = 3, so 2 cards are dealt to that seat.
                for (int i = 0; i < NUM_PLAYERS; i++) { //раздача начиная с победителя
                    if (playerNeedCards(playerNum)) {
                        int addCardsFreePack = players[playerNum].pack.numCards;
                        int addCards = Math.min(4, addCardsFreePack + addCardsPerPlayerSingle);

                        // Every seat but the human's gets its cards face down.
                        DealCards(players[playerNum].pack, playerNum != 0, addCards);
                    }
                    playerNum++;
                    if (playerNum >= NUM_PLAYERS)
                        playerNum = 0;
                }
                // OnEndDealCards is left to RunTimeUpdate, and tblPack.winHand is kept so that the
                // refill path can start its combination scan from the trick winner.
                needOnEndDeal = true;
            } else {

                //конец раунда, если у игрока не осталось карт
                if (players[playerHand].pack.numCards == 0) {

                    if (g2x2)
                        RoundOver2x2();
                    else
                        RoundOver();
                    if (gdxGame.settings.minelorAgreed.minelorHiddenCards) {
                        for (int i = 0; i < NUM_PLAYERS; i++)
                            if (playerNames != null)
                                playerNames[i].setText(playersNames[i] + " (" + roundPoints[i] + ") ");
                    }
                    if (gdxGame.netServer != null) {
                        // A network server holds the finished round on screen with longer pauses.
                        pauseTime = 3;  //for draw round
                        constPauseTime = 2; //for draw round
                    }
                } else {
                    //ходит победитель взятки
                    SetPlayerHand(tblPack.winHand);
                    ConstructPlayerPack(false);
                    renderSword = true;
                    pauseTime = pauseTimeValue;
                }
                tblPack.Reset();
            }

            // The table lines are cleared in every branch, after they have been counted into the
            // pile and the points.
            tblPack.numCardLines = 0;

            InitPlayersNamesColors();
            needDropTableCards = false;
            return true;
        }
        return false;
    }

    @Override
    public void ConstructPlayerPack(boolean gameNoStarted) {
        // Outside the human's turn, or before play starts, every card is locked and unchecked; on
        // the human's turn every card can be chosen, since CheckPlayerCard allows any card.
        if (playerHand != 0 || gameNoStarted)
        {
            for (int i = 0; i < playerPack.numCards; i++) {
                canMove[i] = false;
                bkPack.checked[i] = false;
            }
            playerCanMove = false;
            return;
        }
        for (int i = 0; i < playerPack.numCards; i++) {
            canMove[i] = true;
            bkPack.checked[i] = false;
        }
        playerCanMove = true;
    }

    void RoundOver() {
        for (short i = 0; i < NUM_PLAYERS; i++) {
            prevPoints[i] = points[i];
        }

        //ищем сколько победных и проигравших очков
        int winPoints = 61;
        int losePoints = 31;
        if (playersInGame == 3) {    //3 player and 4 player
            winPoints = 41;
            losePoints = 21;
        } else if (playersInGame == 4) {
            winPoints = 31;
            losePoints = 16;
        }

        //является ли раунд яичным
        eggRound = true;

        // It is an egg round when every active seat took the same trick points and at least two
        // seats are active, for example 60 and 60 with two players.
        int eggPoints = -1;
        int countPlayersEgg = 0;
        for (int i = 0; i < NUM_PLAYERS; i++)
            if (points[i] < LostPoints) {
                countPlayersEgg++;
                if (eggPoints < 0)
                    eggPoints = roundPoints[i];
                else if (roundPoints[i] != eggPoints) {
                    eggRound = false;
                    break;
                }
            }
        if (countPlayersEgg < 2)
            eggRound = false;

        if (eggRound) {
            // Each egg round doubles the multiplier, 1, 2, 4, 8; reaching 16 resets it to 1 and
            // scores the round as a plain round with no penalties.
            eggMultiply *= 2;
            if (eggMultiply == 16) { //небольшое обнуление
                eggMultiply = 1;
                eggRound = false;
            }
        } else {
            for (int i = 0; i < NUM_PLAYERS; i++) {
                // Seats at or above the win total pay nothing, those at or above the loss total
                // pay 2, seats that took no cards pay 6 and the rest pay 4, each times
                // eggMultiply. For example, after two egg rounds (multiplier 4), a seat with 20
                // points and some cards pays 16.
                if (points[i] < LostPoints) { //только тем кто не вышел
                    if (roundPoints[i] >= winPoints) //побеждает, штраф не начисляем
                        continue;
                    if (roundPoints[i] >= losePoints)
                        points[i] += eggMultiply * 2;
                    else if (playersWinPacks[i].numCards == 0)
                        points[i] += eggMultiply * 6;
                    else
                        points[i] += eggMultiply * 4;
                }
            }
            eggMultiply = 1;
        }
        timeToRoundOver = System.currentTimeMillis();

        for (int i = 0; i < NUM_PLAYERS; i++) {
            // Points are capped at LostPoints, so a penalty of 16 on 4 points leaves the seat at
            // 12, and the round change shown below is 8.
            if (points[i] > LostPoints)
                points[i] = LostPoints;
            playersWinPacks[i].numCards = 0;
        }

        //ищем сколько проигравших и победителей
        int countWins = 0;
        int playerNum = 0;
        // The game ends when only one active seat is left.
        for (int i = 0; i < NUM_PLAYERS; i++) {
            if (points[i] < LostPoints) {
                countWins++;
                playerNum = i;
            }
        }

        if (countWins == 1) {
            playerWin = playerNum;
            OnGameOver(playerNum);
            gameOver = true;
        } else {
            // If the human is out while others play on, an internet game reports the loss with an
            // unknown rating, and an offline game ends with seat 1 recorded as the winner.
            if (points[0] >= LostPoints) {
                if (onlineGame && gdxGame.settings.internetGame)
                {
                    cSocketMessage.LostMessage msg = new cSocketMessage.LostMessage();
                    msg.rating = 0; //неизвестно
                    SendMessage(msg);
                } else if (!onlineGame) { //другие победили
                    playerWin = 1;
                    OnGameOver(1);
                    gameOver = true;
                }
            }
        }
        playerHand = 0;

        for (short i = 0; i < NUM_PLAYERS; i++) {
            // The round change is computed from the capped points, so a seat that went out shows
            // only the amount it actually gained.
            currentRoundPointsNum[i] = points[i] - prevPoints[i];
            currentRoundPointsStr[i] = "" + currentRoundPointsNum[i];

            roundPointsStr[i] = "(" + roundPoints[i] + ")";
            fullPointsStr[i] = String.valueOf(points[i]);

            if (listPointsLabels != null)
                listPointsLabels[i].setText(String.valueOf(points[i]));
        }

        OnRoundOver();
    }

    @Override
    void OnRoundOver() {
        timeToRoundOver = System.currentTimeMillis();
        SetRoundOver();
    }

    void RoundOver2x2() {

        for (int i = 0; i < NUM_PLAYERS; i++) {
            prevPoints[i] = points[i];
        }

        //является ли раунд яичным
        eggRound = roundPoints[0] + roundPoints[2] == roundPoints[1] + roundPoints[3];

        if (eggRound) {
            eggMultiply *= 2;
            // Reaching 16 resets the multiplier to 1.
            if (eggMultiply == 16) { //небольшое обнуление
                eggMultiply = 1;
            }
        } else {
            // Team penalties use fixed thresholds of 61 and 31 and are added only to each team's
            // first seat, 0 or 1, so points[i] + points[i + 2] is the team total.
            for (int i = 0; i < 2; i++) {
                if (roundPoints[i] + roundPoints[i + 2] >= 61) //команда победила, штраф не начисляем
                    continue;
                if (roundPoints[i] + roundPoints[i + 2] >= 31)  //обычный проигрыш обоих
                    points[i] += eggMultiply * 2;
                else if (playersWinPacks[i].numCards + playersWinPacks[i + 2].numCards == 0)  //разгром в 0 обоих
                    points[i] += eggMultiply * 6;
                else
                    points[i] += eggMultiply * 4;
            }
            eggMultiply = 1;
        }
        timeToRoundOver = System.currentTimeMillis();

        for (int i = 0; i < NUM_PLAYERS; i++) {
            playersWinPacks[i].numCards = 0;
        }

        //ищем победитель
        int countWins = 0;
        int playerNum = 0;
        // The game ends when exactly one team total is still below LostPoints; playerWin is then a
        // team index of 0 or 1.
        for (int i = 0; i < 2; i++) {
            if (points[i] + points[i + 2] < LostPoints) {
                countWins++;
                playerNum = i;
            }
        }

        if (countWins == 1) {
            playerWin = playerNum;
            OnGameOver(playerNum);
            gameOver = true;
        }

        // Slots 0 and 1 of the display arrays hold team figures: the round change of both seats
        // together and the team total.
        for (short i = 0; i < 2; i++) {
            currentRoundPointsNum[i] = points[i] - prevPoints[i] +
                    (points[i + 2] - prevPoints[i + 2]);
            currentRoundPointsStr[i] = "" + currentRoundPointsNum[i];

            roundPointsStr[i] = "(" + roundPoints[i] + ")";
            fullPointsStr[i] = String.valueOf(points[i] + points[i + 2]);

            if (listPointsLabels != null)
                listPointsLabels[i].setText(fullPointsStr[i]);

        }

        OnRoundOver();
    }

    @Override
    void CheckAutoNewRoundOrGame() {
        // The base handling covers finished games, offline play, two-seat tables and team play;
        // the rest applies to online tables of three or four seats.
        if (gameOver || !onlineGame || NUM_PLAYERS <= 2 || g2x2) {
            super.CheckAutoNewRoundOrGame();
            return;
        }

        // A human who is out does not wait on the result screen: an internet client sends ready at
        // once, and a local server rebuilds the cards and starts the next round or game straight
        // away.
        if ((timeToRoundOver > 0 && points[0] >= LostPoints)) {
            if (gdxGame.settings.internetGame && !sendReady) {
                SendMessage(readyMsg);
                sendReady = true;
                waitNewRound = true;

                ClearRoundOver();
                timeToRoundOver = 0;
            } else if (gdxGame.netServer != null) //for LOCAL GAME
            {
                waitNewRound = true;

                CreateAllCards();
                CreateMainPack();
                if (gameOver)
                    NewGame();
                else
                    NewRound();
                pauseTime = pauseTimeValue;  //чтоб запустить таймер хода
            }
        } else if (testMode || (autoMove && botMode)) {
            if (gdxGame.settings.internetGame && !sendReady) {
                SendMessage(readyMsg);
                sendReady = true;
                waitNewRound = true;
                ClearRoundOver();
                timeToRoundOver = 0;
            } else
                super.CheckAutoNewRoundOrGame();
        }
    }

    @Override
    void RenderHint() {
        // No hint is drawn while cards are being dealt.
        if (processDealCard)
            return;

        if (IsRoundOver() || gameOver || !startGameRound || playerHand != 0 || playerPack.numCards <= 0) {
            // Off the human's turn: a finished round with cards still on the table shows the
            // continue hint, and a complete trick shows the speed hint.
            if (IsRoundOver() && !gameOver) {
                if (tblPack.numCardLines > 0) {
                    RenderTableHint(continueHintGlyph);
                }
            } else if (tblPack.numCardLines == playersInGame) {
                RenderTableHint(speedHintGlyph);
            }
            return;
        }

        // On the human's turn: a wrong-size selection while following, or an empty selection while
        // leading, asks for cards to be checked; a matching selection while following shows the
        // tap hint. A partial selection while leading shows no hint.
        if (tblPack.numCardLines > 0 && tblPack.numCardLines < playersInGame && tblPack.cardLines[0].numCards != bkPack.numChecked) {
            RenderTableHint(this.selectHintGlyph);
        } else if (tblPack.numCardLines == 0 && bkPack.numChecked == 0) {
            RenderTableHint(this.selectHintGlyph);
        } else if (!needDropTableCards && tblPack.numCardLines > 0) {  // only tap
            RenderTableHint(this.tapMoveHintGlyph);
        }
    }

    @Override
    void InitGlyphs() {

        super.InitGlyphs();

        // Both hints are centred on tableHintPos in 70% opaque white, one text for each of the
        // three languages.
        String[] hintmsg = {"Выберите карты", "Виберіть карти", "Check cards"};
        selectHintGlyph = new GlyphObject(gdxGame.segoeFont, hintmsg[GetLang()]);
        selectHintGlyph.setScale(0.7f);
        selectHintGlyph.setPosition(tableHintPos.x, tableHintPos.y, Align.center);
        selectHintGlyph.setColor(1, 1, 1, 0.7f);

        String[] hintmsg1 = {"Тап - ход.", "Тап - хiд.", "Tap - move."};
        tapMoveHintGlyph = new GlyphObject(gdxGame.segoeFont, hintmsg1[GetLang()]);
        tapMoveHintGlyph.setScale(0.7f);
        tapMoveHintGlyph.setPosition(tableHintPos.x, tableHintPos.y, Align.center);
        tapMoveHintGlyph.setColor(1, 1, 1, 0.7f);
    }

    @Override
    boolean playerNeedCards(int player) {
        // Only active seats are refilled, so seats that are out keep no cards in play.
        return points[player] < LostPoints;
    }

    @Override
    void RenderPacks() {
        super.RenderPacks();

        // The suit badge on the main pack shows the trump after it has been hidden or after the
        // pack has run out.
        if (showTrumpHint && !IsRoundOver()) {
            GetBatcher().draw(gdxGame.assets.textRoundTR, mainPack.x - 12, mainPack.y - 42, 85, 85);
            GetBatcher().draw(suitsSmallTR[trumpSuit], mainPack.x + 3, mainPack.y - 27, 55, 55);
        }

        RenderMainPackAddition();
    }

    void RenderMainPackAddition() {
        // The card count is drawn on a half-transparent disc while the main pack still has cards,
        // and the batch colour is then restored to white.
        if (mainPack.numCards > 0 && mainPackAddText != null) {
            GetBatcher().setColor(1, 1, 1, 0.7f);
            GetBatcher().draw(gdxGame.assets.textRoundTR, mainPackRoundPos.x, mainPackRoundPos.y, 60, 60);
            GetBatcher().setColor(Color.WHITE);
            simpleFont.draw(GetBatcher(), mainPackAddText, mainPackTextPos.x, mainPackTextPos.y);
        }
    }

    void FindCombinations() {
        if (!gdxGame.settings.minelorAgreed.minelorCombinations) //в обычном бурке такого нет
            return;

        // Each call builds a new array, so seats that are out, and seats not reached before a
        // redeal, keep NONE.
        playerComb = new combType[NUM_PLAYERS];
        for (int i = 0; i < NUM_PLAYERS; i++) {
            playerComb[i] = combType.NONE;
            if (points[i] < LostPoints) {
                FindCombination(i);

                //если комбинация с раздачи, то перераздаем
                if (freePack.numCards == 0 && playerComb[i] != combType.NONE && gdxGame.settings.minelorAgreed.minelorRestartMode) {
                    pauseTime = pauseTimeValue * 4;
                    constPauseTime = constPauseValue / 2;

                    //показываем карты игрока
                    for (int j = 0; j < players[i].pack.numCards; j++)
                        players[i].pack.cards[j].turned = false;
                    redealPlayer = i;
                    InitRedealProcessGlyph();
                    needRedeal = true;
                    return;
                }
            }
        }
    }

    /**
     * Counts the cards of one power in the pack, from 0 to the pack size.
     */
    int GetNumPower(cCardPack pack, int power) {
        int numcards = 0;
        for (int j = 0; j < pack.numCards; j++)
            if (pack.cards[j].GetPower() == power)
                numcards++;
        return numcards;
    }

    /**
     * Counts the cards of one suit in the pack, from 0 to the pack size.
     */
    int GetNumSuit(cCardPack pack, int suit) {
        int numcards = 0;
        for (int j = 0; j < pack.numCards; j++)
            if (pack.cards[j].GetSuit() == suit)
                numcards++;
        return numcards;
    }

    void FindCombination(int playerHand) {
        cCardPack curPack = players[playerHand].pack;

        // Tests run from the strongest combination down, matching the enum order, and the first
        // match wins; each test except bura can be switched off in the agreed rules.
        int numAt = GetNumPower(curPack, 0);
        if (numAt == 4 && gdxGame.settings.minelorAgreed.minelorCombGoldMoscow) {
            playerComb[playerHand] = combType.GOLD_MOSCOW;
            return;
        }

        //ищем 4 козыря
        numAt = GetNumSuit(curPack, trumpSuit);
        if (numAt == 4) {
            playerComb[playerHand] = combType.BURA;
            return;
        }

        //количество тузов и десяток 4
        int num1 = GetNumPower(curPack, 0);
        int num2 = GetNumPower(curPack, 4);
        // Four cards of powers 0 and 4 together count only if one of them is a trump.
        if (num1 + num2 == 4 && gdxGame.settings.minelorAgreed.minelorComb4ends) {
            if (curPack.GetCard(trumpSuit, 0) != null ||
                    curPack.GetCard(trumpSuit, 4) != null) {
                playerComb[playerHand] = combType.ENDS4;
                return;
            }

        }

        //ищем 4 карты одной масти
        if (gdxGame.settings.minelorAgreed.minelorCombMolodka)
            for (int suit = 0; suit < 4; suit++) {
                if (suit != trumpSuit) {
                    numAt = GetNumSuit(curPack, suit);
                    if (numAt == 4) {
                        playerComb[playerHand] = combType.MOLODKA;
                        return;
                    }
                }
            }

        // Three power-0 cards, one of them in trump: for example trump power 0, two other power 0
        // cards and a power 7 card give MOSCOW.
        if (GetNumPower(curPack, 0) == 3 && curPack.GetCard(trumpSuit, 0) != null && gdxGame.settings.minelorAgreed.minelorCombMoscow) {
            playerComb[playerHand] = combType.MOSCOW;
            return;
        }
    }

    @Override
    void InitRedealProcessGlyph() {
        // The seat with the combination becomes the hand before the redeal message is built, in
        // one of three languages.
        playerHand = redealPlayer;
        InitRedealProcessGlyph(new String[]{"Комбинация с раздачи",
                "Комбінація з роздачі", "Combination in first cards"}[GetLang()]);
    }

    @Override
    void LoadAgreed() {
        // Copies the loaded rules back into the settings; the cast requires gameAgreed to hold a
        // MinelorAgreed.
        gdxGame.settings.minelorAgreed = (MinelorAgreed) gameAgreed;
    }

    @Override
    void InitAgreed() {
        gameAgreed = gdxGame.settings.minelorAgreed;
    }

    @Override
    void RenderRoundResultAdd() {
        for (GraphObject graphObject : roundResultObjects)
            graphObject.draw(GetBatcher());
    }

    @Override
    void InitRoundResultPoints(boolean getCurrentPoints) {
        // The base always gets false here, whatever was asked for.
        super.InitRoundResultPoints(false);
        if (roundResultSprite == null)
            return;
        // The extra objects are rebuilt on each call, so repeated calls do not pile them up.
        roundResultObjects.clear();
        // An egg round adds an egg picture and an "x" label with the new multiplier, set 70 units
        // above the first points row around the centre of the result panel.
        if (eggRound) {
            float roundResultPos_center_x = roundResultSprite.getX() + roundResultSprite.getWidth() / 2;
            GraphObjectSprite eggsSprite = new GraphObjectSprite(eggsTR);
            eggsSprite.setSize(110,70);
            eggsSprite.setPosition(roundResultPos_center_x - 30 , roundResultPointsPos[0].y + 70, Align.center);
            roundResultObjects.add(eggsSprite);

            GraphObjectText eggsMultiplyText = new GraphObjectText(gdxGame.segoeFontBold,"x" + eggMultiply);
            eggsMultiplyText.setScale(0.9f);
            eggsMultiplyText.setColor(textColor);
            eggsMultiplyText.setPosition(roundResultPos_center_x + 20, roundResultPointsPos[0].y + 70, Align.left);
            roundResultObjects.add(eggsMultiplyText);
        }
    }

    @Override
    cStatistic getStatisticClass() {
        return new cStatisticMinelor();
    }

    @Override
    boolean ReadGame(ObjectInputStream ois) throws IOException {

        // The fields below must be read in exactly the order WriteGame writes them, each with the
        // boxed type it was written as; any failure returns false.
        if (!super.ReadGame(ois))
            return false;

        try {
            roundPointsStr = (String[]) ois.readUnshared();
            fullPointsStr = (String[]) ois.readUnshared();
            playerComb = (cMinelorScreen.combType[]) ois.readUnshared();
            timeToHideTrump = (Float) ois.readUnshared();
            showCurrentPoints = (Boolean) ois.readUnshared();
            needDropTableCards = (Boolean) ois.readUnshared();
            showTrumpHint = (Boolean) ois.readUnshared();
            combinationMove = (Boolean) ois.readUnshared();
            dropMove = (Boolean) ois.readUnshared();
            roundPoints = (int[]) ois.readUnshared();
            redealPlayer = (Integer) ois.readUnshared();
            lastWinRound = (Integer) ois.readUnshared();
            playersInGame = (Integer) ois.readUnshared();
            eggMultiply = (Integer) ois.readUnshared();
            eggRound = (Boolean) ois.readUnshared();

            // The saved pile count is trusted, so playersWinPacks must already hold at least that
            // many piles.
            int numPacks = (Integer) ois.readUnshared();
            for (int pack = 0; pack < numPacks; pack++) {
                if (!ReadPack(playersWinPacks[pack], ois))
                    return false;
            }

            if (!ReadTablePack(ois))
                return false;

            // Rebuilds the trump display: when hiding applies, the trump is face up only while its
            // saved countdown is still running, and otherwise the hint badge is shown.
            if (mainPack.numCards > 0) {
                boolean turnedCard = true;
                if (gdxGame.settings.minelorAgreed.minelorHideTrump && (!gdxGame.settings.minelorAgreed.minelorHideHighTrump
                        || GetCardRating(mainPack.cards[0]) < 2))
                    turnedCard = timeToHideTrump > 0;

                if (turnedCard) {
                    mainPack.turnFirstCard = true;
                    mainPack.rotateFirstCard = true;
                    mainPack.ChangeCard(mainPack.cards[0]);
                } else
                    showTrumpHint = true;
            } else if (mainPack.numCards == 0)
                showTrumpHint = true;

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    void WriteGame(ObjectOutputStream oos) throws IOException {
        super.WriteGame(oos);

        // Saved in the order ReadGame reads it; the primitives are boxed by writeUnshared, which
        // is why ReadGame casts to Float, Boolean and Integer.
        oos.writeUnshared(roundPointsStr);
        oos.writeUnshared(fullPointsStr);
        oos.writeUnshared(this.playerComb);
        oos.writeUnshared(this.timeToHideTrump);
        //boolean menu
        oos.writeUnshared(showCurrentPoints);
        oos.writeUnshared(needDropTableCards);
        oos.writeUnshared(showTrumpHint);
        oos.writeUnshared(combinationMove);
        oos.writeUnshared(dropMove);

        oos.writeUnshared(roundPoints);
        oos.writeUnshared(redealPlayer);
        oos.writeUnshared(lastWinRound);
        oos.writeUnshared(playersInGame);
        oos.writeUnshared(eggMultiply);
        oos.writeUnshared(eggRound);

        //players win packs
        oos.writeUnshared(playersWinPacks.length);
        for (int pack = 0; pack < playersWinPacks.length; pack++)
            WritePack(playersWinPacks[pack], oos);

        WriteTablePack(oos);
    }

    void WriteTablePack(ObjectOutputStream oos) throws IOException {
        //текущие карты на столе
        oos.writeUnshared(tblPack.winHand);
        oos.writeUnshared(tblPack.numCardLines);
        if (tblPack.numCardLines > 0) {
            for (int i = 0; i < tblPack.numCardLines; i++) {
                oos.writeUnshared(tblPack.cardLines[i].numCards);
                for (int j = 0; j < tblPack.cardLines[i].numCards; j++) {
                    oos.writeUnshared(tblPack.cardLines[i].cards[j].GetSuit());
                    oos.writeUnshared(tblPack.cardLines[i].cards[j].GetPower());

                    oos.writeUnshared(tblPack.cardLines[i].cards[j].turned);

                    oos.writeUnshared(tblPack.cardLines[i].cards[j].getWidth());
                    oos.writeUnshared(tblPack.cardLines[i].cards[j].getHeight());
                    oos.writeUnshared(tblPack.cardLines[i].cards[j].getX());
                    oos.writeUnshared(tblPack.cardLines[i].cards[j].getY());
                    oos.writeUnshared(tblPack.cardLines[i].cards[j].getRotation());
                }
            }
        }
    }

    boolean ReadTablePack(ObjectInputStream ois) throws IOException, ClassNotFoundException {
        //текущие карты на столе
        tblPack.winHand = (Integer) ois.readUnshared();
        tblPack.numCardLines = (Integer) ois.readUnshared();
        if (tblPack.numCardLines > 0) {
            for (int i = 0; i < tblPack.numCardLines; i++) {
                // Each line gets a new cardLine, and its cards are taken from the shared allCards
                // pool by advancing allReadCards, so every table card uses a pool slot that
                // nothing else has read.
                tblPack.cardLines[i] = new cMinelorTablePack.cardLine();
                tblPack.cardLines[i].numCards = (Integer) ois.readUnshared();
                for (int j = 0; j < tblPack.cardLines[i].numCards; j++) {
                    int suit = (Integer) ois.readUnshared();
                    int power = (Integer) ois.readUnshared();

                    boolean turned = (Boolean) ois.readUnshared();

                    float width = (Float) ois.readUnshared();
                    float height = (Float) ois.readUnshared();
                    float x = (Float) ois.readUnshared();
                    float y = (Float) ois.readUnshared();
                    float angle = (Float) ois.readUnshared();

                    cCard card = allCards[allReadCards];
                    allReadCards++;
                    // The card is rebuilt from its suit and power sprite and given back its saved
                    // face state, size, position and rotation.
                    card.Set(allCardsSprites[suit][power], suit, power);
                    card.turned = turned;
                    card.setSize(width, height);
                    card.setPosition(x, y);
                    card.setRotation(angle);
                    tblPack.cardLines[i].cards[j] = card;
                }
            }
        }
        return true;
    }

    //цвета имен для раунда
    @Override
    void InitPlayersNamesColors() {
        if (playerNames != null) {
            for (int i = 0; i < NUM_PLAYERS; i++) {
                if (playerNames[i] == null)
                    continue;
                // Seats that are out keep the red set in NewRound; among active seats, the current
                // trick winner is shown in green while cards are on the table.
                if (points[i] >= LostPoints)
                    continue;
                if (tblPack.numCardLines > 0 && i == tblPack.winHand)
                    playerNames[i].setColor(0, 1, 0, 1);
                else
                    playerNames[i].setColor(1, 1, 1, 1);
            }
        }
    }

    @Override
    boolean InitGameIcons() {
        if (!super.InitGameIcons())
            return false;

        InitGameIconRules("Minelor");
        return true;
    }

    @Override
    public int CheckMessageMove() {
        Object obj = GetNetMessage();
        // Returns 1 when a valid move was applied to the table and 0 otherwise, including when no
        // message is waiting.
        if (obj == null)
            return 0;
        if (obj.getClass() == cSocketMessage.MinelorMoveMessage.class) {
            cSocketMessage.MinelorMoveMessage msg = (cSocketMessage.MinelorMoveMessage) obj;
            lastMessageID = msg.id;

            cCard[] cards = new cCard[msg.suit.length];
            dropMove = false;

            //проверяем, что все карты хода есть у игрока
            for (int i = 0; i < msg.suit.length; i++) {
                int suit = msg.suit[i];
                if (suit < 0) {
                    dropMove = true;
                    suit = (byte) ((suit * -1) - 1);
                }
                cards[i] = players[playerHand].pack.GetCard(suit, msg.power[i]);
                if (cards[i] == null) {
                    //сообщаем, у какого игрока оказалась эта карта
                    for (int j = 0; j < NUM_PLAYERS; j++) {
                        // In an internet game, a card found in another seat is reported with an OK
                        // message whose id is 50000 plus that seat index.
                        if (players[j].pack.GetCard(suit, msg.power[i]) != null && gdxGame.settings.internetGame) {
                            cSocketMessage.cMessageOK mok = new cSocketMessage.cMessageOK();
                            mok.id = 50000 + j;
                            if (gdxGame.netClient != null)
                                gdxGame.netClient.SendObject(mok);
                        }
                    }
                    return 0;
                }
            }

            //забираем карты у игрока и кладем на стол
            for (int i = 0; i < msg.suit.length; i++) {
                int suit = msg.suit[i];
                if (suit < 0) {
                    dropMove = true;
                    suit = (byte) ((suit * -1) - 1);
                }

                players[playerHand].pack.TakeCard(suit, msg.power[i]);
                tblPack.AddCard(cards[i]);
            }

            return 1;
        }

        return 0;
    }

    @Override
    void PlayerLeaveRoom(int player)
    {
        if (gameOver)
            super.PlayerLeaveRoom(player);

        // Only an active seat needs to leave the game here; the base leave handling runs only once
        // the game is over.
        if (points[player] < LostPoints) {//если из комнаты ушел
            PlayerExitRoom(player);
        }
    }

    @Override
    void CheckSpecialMessage(Object obj) {
        cSocketMessage.cSpecialMessage msg = (cSocketMessage.cSpecialMessage) obj;
        // Turns the sender's seat number into a local seat by its offset from myID, wrapping below
        // zero: with 4 seats, myID 2 and code 1 the result is -1 + 4 = 3.
        int actualPlayer = msg.code - myID;
        if (actualPlayer < 0)
            actualPlayer += players.length;

        if (msg.idMsg == 0) { //сообщение выход из игры
            if (points[actualPlayer] < LostPoints)
                PlayerExitRoom(actualPlayer);

            showToast(new String[]{playersNames[actualPlayer] + " вышел из игры", playersNames[actualPlayer] + " вийшов з гри", playersNames[actualPlayer] + " out of the game"});
        }
    }

    //онлайн-алгоритм при выходе из комнаты
    public void PlayerExitRoom(int player) {
        if (!gameOver) //страховка
        {
            // The player is set to the LostPoints value, which makes the seat count as out.
            points[player] = 12; //игрок выбывает
            roundPoints[player] = 0; //ему же 0

            if (!IsRoundOver()) //если раунд еще не окончен, завершаем его
            {
                //остальным даем победные очки
                for (int i = 0; i < NUM_PLAYERS; i++)
                    if (i != player)
                        roundPoints[i] = 61 + i;
                RoundOver();
            }
        }
    }

    @Override
    void RunTimeUpdate(float deltaTime) {
        // Runs the deferred OnEndDealCards once after a refill, clearing the flag first so that it
        // does not run twice.
        if (needOnEndDeal) {
            needOnEndDeal = false;
            OnEndDealCards();
        }
    }

    @Override
    public boolean CheckPlayerCard(cCard card) {
        // Any card in hand may be chosen; the only rule applied to a move is that its card count
        // matches the leading line.
        return true;
    }
}
