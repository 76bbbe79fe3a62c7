/*
 * Runs a two-player trick-taking card game with eight powers per suit, nine-card hands and a trump
 * suit read from the stock's face-up bottom card, adding announced combinations on top of card
 * points. Touch input, the computer player and network messages all drive one shared state
 * machine. Cards move from mainPack into the players' packs through DealCardsToPlayers, onto
 * tablePack through GameMove and OnGameMove, and into playersWinPacks through DropTableCards.
 * waitCombination, combOK, cardMoveHand and playerCombination control the announce-and-answer step
 * between tricks. roundPoints collects each deal's score and RoundOver or the early-finish paths
 * fold it into points, while WriteGame and ReadGame persist the extra state in one fixed order.
 */
package com.raldavik.mkenin.agf.gameScreens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.agf.agreeds.TercAgreed;
import com.raldavik.mkenin.agf.cardPacks.cCard;
import com.raldavik.mkenin.agf.cardPacks.cCardPack;
import com.raldavik.mkenin.agf.cardPacks.cPlayerCardPack;
import com.raldavik.mkenin.agf.cardPacks.cPlayerCardPackTerc;
import com.raldavik.mkenin.agf.cardPacks.cTablePack1000;
import com.raldavik.mkenin.agf.graph.GlyphObject;
import com.raldavik.mkenin.agf.graph.GraphObjectGroup;
import com.raldavik.mkenin.agf.graph.GraphObjectSprite;
import com.raldavik.mkenin.agf.graph.GraphObjectText;
import com.raldavik.mkenin.agf.graph.cSimpleDialog;
import com.raldavik.mkenin.agf.network.cNetworkServer;
import com.raldavik.mkenin.agf.players.cPlayerComputerTerc;
import com.raldavik.mkenin.agf.players.cPlayerHuman;
import com.raldavik.mkenin.agf.settings.cSettings;
import com.raldavik.mkenin.agf.statistic.cStatistic;
import com.raldavik.mkenin.agf.statistic.cStatisticTerc;
import com.raldavik.mkenin.netmsg.cSocketMessage;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class cTercScreen extends cBaseMultiplayerGameScreen {

    /**
     * The ordinal indexes combRank, combPower and combPoints and is sent as the type byte of
     * SendCombTercMessage. For runs, values()[n - 2] maps a run of n cards to TERC (3 cards)
     * through _108 (8 cards), so reordering constants breaks scoring, saved games and network
     * play.
     */
    public enum TERC_COMB implements Serializable {
        NONE, TERC, BERC, _105, _106, _107, _108, _4Q, _4K, _4A, _4J, bella
    }

    /**
     * Rank per ordinal, used as a floor for a player's next announcement in CheckCombinationError
     * and FindSmallCombination. NONE and bella both rank 0, and AddToMemoryCombination never
     * stores bella's rank.
     */
    int[] combRank = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 0};
    /**
     * Strength per ordinal for CheckCombinationWinner: a higher value wins outright, e.g. _4J (10)
     * beats _108 (6); equal values fall back to comparing the top cards.
     */
    int combPower[] = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 0};
    /**
     * Points per ordinal: a run of three 20, four 50, five to eight 100, four queens, kings or
     * aces 100, four jacks 200 and bella 20. The same values are taken as penalties when an
     * announcement is faulty.
     */
    int combPoints[] = {0, 20, 50, 100, 100, 100, 100, 100, 100, 100, 200, 20};
    /**
     * Two face-up cards shown in the swap dialog, the trump seven and a copy of the current trump
     * card, refilled in each NewRound.
     */
    cCardPack chSevenPack;

    /**
     * Copies of the cards the human has picked while the combination picker is open;
     * FindSelfCombination reads it, and several paths set numCards to 0 to empty the picker.
     */
    cCardPack selectComb;

    /**
     * Per-player piles of taken tricks, positioned outside the visible area by InitHumanPlayer and
     * InitPlayers2.
     */
    cCardPack[] playersWinPacks;
    /**
     * Screen anchor of each player's row of combination icons; AddCombIconByNum places icons to
     * the right of it using playerCombX.
     */
    Vector2[] playerCombStartPos = new Vector2[2];
    /**
     * combRank of each player's latest stored non-bella combination this deal, the floor that a
     * later announcement must not go below.
     */
    int[] lastCombinationRank = new int[2];
    /**
     * The previous floor saved by AddToMemoryCombination, restored when tercKilled cancels a
     * beaten combination.
     */
    int[] prevCombinationRank = new int[2];
    /**
     * Current candidate or announced combination per player, built by FindSelfCombination for the
     * human, FindSmallCombination for the computer, or decoded from a network message for player
     * 1.
     */
    public oneCombination[] playerCombination = new oneCombination[2];
    /**
     * Combinations each player has stored this deal, up to 20 per player, counted by
     * numAllCombinations; CombinationFound and CombinationFoundBigestPower search it.
     */
    oneCombination[][] allCombinations = new oneCombination[2][20];
    int[] numAllCombinations = new int[2];
    /**
     * Seconds until the opponent draws in manual-deal mode; GameUpdate counts it down and calls
     * DealCardsToPlayers(1) at zero, and 0 means no draw is pending.
     */
    float timeToDealCards = 0;
    GlyphObject sayGlyph;
    Vector2 sayPos;
    Vector2 saySize;
    Vector2 doezdPos;
    Vector2 doezdSize;

    GlyphObject waitCombAnswer;

    Sprite listochek;

    GlyphObject titleChangeGlyph;
    GlyphObject titlaSayGlyph;

    GlyphObject noGlyph;
    GlyphObject yesGlyph;
    Vector2 mainPackRoundPos;
    Vector2 mainPackTextPos;
    /**
     * fromString and the two tables below build labels such as a run name followed by " from ace";
     * the constructor swaps in English words for language 2.
     */
    String fromString = "от";
    /**
     * Indexed by card power, so this order fixes power 0 as ace, 1 king, 2 queen, 3 jack, 4 ten, 5
     * nine, 6 eight and 7 seven across the whole class.
     */
    String[] powerStrings = {"туза", "короля", "дамы", "валета", "десятки", "девятки", "восьмерки", "семерки"};
    /**
     * Adjective forms matched to powerStrings by the same power index; CheckCombinationWinner
     * appends one when equal runs are split by the trump suit.
     */
    String[] trumpStrings = {"козырного", "козырного", "козырной", "козырного", "козырной", "козырной", "козырной", "козырной"};

    String mainPackAddText = null;

    // старшинство карт по силе (меньше - старше)
    private final int[] cardPowersRating = {0, 2, 3, 4, 1, 5, 6, 7};
    // старшинство козырных карт по силе (меньше - старше)
    private final int[] cardPowersRatingTrump = {2, 4, 5, 0, 3, 1, 6, 7};
    // очки карт
    private final int[] cardPoints = {11, 3, 2, 1, 10, 0, 0, 0};
    // очки козырных карт
    private final int[] cardPointsTrump = {11, 3, 2, 20, 10, 13, 0, 0};

    Sprite listochekDoezd;

    GlyphObject doezdGlyph;

    cSimpleDialog doezdDialog;

    /**
     * Looks up trick points by power, switching to the trump table for trumpSuit: a trump jack
     * (power 3) is worth 20 and a trump nine (power 5) 13, while the same cards off trump are
     * worth 1 and 0.
     */
    public int GetCardPoints(cCard card) {
        if (card.GetSuit() == trumpSuit) return cardPointsTrump[card.GetPower()];
        return cardPoints[card.GetPower()];
    }

    /**
     * Seconds the hint panel stays up; while positive TimerWaitMove holds the game, and RenderGame
     * counts it down.
     */
    float showCombinationHint = 0;
    GlyphObject combHintTitle;
    GlyphObject combHintText;
    GlyphObject combHintText2;
    GlyphObject combHintPointsStr;
    GlyphObject passGlyph; // Пас
    GlyphObject passMinusGlyph;
    Sprite listScrebkaSprite;
    int combHintPoints = 0;
    /**
     * True from the end of the initial deal until the stock is empty; while set CheckPlayerCard
     * accepts any card and OnGameMove records no missing suits.
     */
    public boolean firstRound = false;
    /**
     * Player whose card play is due. The combination step may hand playerHand to the other player
     * for an answer, and comparing the two tells the opener from the responder.
     */
    public int cardMoveHand = -1;
    /**
     * Set when a bella is announced this deal, cleared in NewRound.
     */
    public boolean bellaOK = false;
    /**
     * Per player and suit, set once that player has shown they lack the suit; a fresh array is
     * made in NewRound.
     */
    public boolean[][] playerNoHaveSuit;
    public int[] roundPoints;
    /**
     * These three flags let each kind of penalty be charged once until OnEndDealCards sees a full
     * hand again or TimerWaitMove collects the trick.
     */
    boolean dealError = false;
    boolean moveError = false;
    boolean combError = false;
    /**
     * Per player, true once that player's combination step is over since their last draw.
     * DealCardsToPlayers clears it for the drawing player, and while it is set FindSelfCombination
     * and FindSmallCombination produce nothing.
     */
    boolean[] combOK = new boolean[2];
    /**
     * True while the human's combination picker is open; touches then go to the picker buttons and
     * cards instead of card play.
     */
    public boolean waitCombination = false;
    boolean combinationFound = false;
    /**
     * Index of the player whose bella label is shown, or -1 for none.
     */
    int showBellaString = 0;
    int lastBellaPlayer = -1;
    /**
     * Each label is picked by settings.language as index 0, 1 or 2; field initializers run after
     * the superclass constructor returns, so gdxGame must already be set by then.
     */
    String bellaString = new String[]{"Марьяж", "Марьяж", "Mariage"}[gdxGame.settings.language];
    String combWinStr = new String[]{"Комбинация прошла", "Комбінація пройшла", "Combinaion win"}[gdxGame.settings.language];
    String opponentStr = new String[]{"Соперник", "C\u0443\u043f\u0435\u0440\u043d\u0438\u043a", "Opponent"}[gdxGame.settings.language];
    String notChange7Str = new String[]{"Не заменена 7", "Чи не замінена 7", "Not replaced 7"}[gdxGame.settings.language];
    String errorCombStr = new String[]{"Ошибка комбинации", "Помилка комбінації", "Error combination"}[gdxGame.settings.language];
    String errorMoveStr = new String[]{"Ошибка порядка хода", "Помилка порядку ходу", "Error in running order"}[gdxGame.settings.language];
    String errorDealCardStr = new String[]{"Ошибка добора карт", "Помилка добору карт", "Error getting cards"}[gdxGame.settings.language];
    String errorCombAgaineStr = new String[]{"Повтор комбинации", "Повтор комбінації", "Repeat combination"}[gdxGame.settings.language];
    String onHandStr = new String[]{"на руках", "на руках", "on hands"}[gdxGame.settings.language];
    String less9CardStr = new String[]{"Менее 9 карт", "Менше 9 карт", "Less than 9 cards"}[gdxGame.settings.language];
    String combStr = new String[]{"комбинации", "комбінації", "combination"}[gdxGame.settings.language];
    String combOneStr = new String[]{"комбинация", "комбінація", "combination"}[gdxGame.settings.language];
    String cancelSayStr = new String[]{"Отмена объявления", "Скасування оголошення", "Cancel Announcement"}[gdxGame.settings.language];
    String lessRangStr = new String[]{"Уменьшение ранга", "Зменшення рангу", "Reduce rank"}[gdxGame.settings.language];
    String lessPowerStr = new String[]{"Ослабление силы", "Ослаблення сили", "Weakening of strength"}[gdxGame.settings.language];
    /**
     * True while the swap dialog for the trump seven is open; RenderGame draws it and the touch
     * handlers answer it before anything else.
     */
    boolean waitChangeSeven = false;
    boolean showCurrentPoints = true;
    boolean showTrumpHint = false;
    /**
     * Player who put the first card of the current trick on the table.
     */
    int firstCardOnTable = -1;
    boolean setAutoMove = false;
    Texture suitsSmallTexture;
    TextureRegion[] suitsSmallTR = new TextureRegion[4];
    TextureRegion[] tercCombTR = new TextureRegion[3];
    /**
     * Source widths of the three icon regions in tercComb.png; AddCombIconByNum uses 0.8 of them
     * for size and spacing.
     */
    float[] tercCombWidth = {27, 66, 70};
    String[] combStrings;
    /**
     * Running x offset for each player's next combination icon, added to playerCombStartPos.
     */
    float[] playerCombX;
    /**
     * Icon sprites per player drawn by RenderCombIcons and cleared in NewRound.
     */
    Array<Sprite>[] playerComb;

    /**
     * Turns off autoSendGameMove, because DropCardToTable sends Move1000Message itself, then calls
     * ShowList. For language 2 the power and trump tables and the bella label are overwritten in
     * place with English words.
     */
    public cTercScreen(GdxGame game) {
        super(game, "terc", (byte) 15);

        autoSendGameMove = false;
        ShowList();
        if (gdxGame.settings.language == 2) {
            bellaString = "Bella";
            fromString = "from";
            powerStrings[0] = "ace";
            powerStrings[1] = "king";
            powerStrings[2] = "queen";
            powerStrings[3] = "jack";
            powerStrings[4] = "10";
            powerStrings[5] = "9";
            powerStrings[6] = "8";
            powerStrings[7] = "7";
            trumpStrings[0] = "trump";
            trumpStrings[1] = "trump";
            trumpStrings[2] = "trump";
            trumpStrings[3] = "trump";
            trumpStrings[4] = "trump";
            trumpStrings[5] = "trump";
            trumpStrings[6] = "trump";
            trumpStrings[7] = "trump";
        }
    }

    public int GetCardRating(cCard card) {
        if (card.GetSuit() == trumpSuit) return cardPowersRatingTrump[card.GetPower()];
        return cardPowersRating[card.GetPower()];
    }

    /**
     * Needs sayPos, saySize, doezdPos, doezdSize and the bet-list positions from SetDefaults, so
     * SetDefaults must have run first. Both side buttons use the same region of listochek.png,
     * placed at sayPos and doezdPos.
     */
    @Override
    public void LoadResources() {
        super.LoadResources();
        Texture backTexture;
        backTexture = LoadTexture("backgrounds/games/" + gdxGame.settings.getBackgroundFileName(cSettings.GAME_TYPE.TERC));
        // Only the 1024 x 682 top-left region of the background texture is used.
        backGroundTR = new TextureRegion(backTexture, 0, 0, 1024, 682);

        listochek = CreateSprite("universal/listochek.png", 0, 0, 512, 205);
        listochek.setSize(saySize.x, saySize.y);
        listochek.setCenter(sayPos.x, sayPos.y);

        listochekDoezd = CreateSprite("universal/listochek.png", 0, 0, 512, 205);
        listochekDoezd.setSize(doezdSize.x, doezdSize.y);
        listochekDoezd.setCenter(doezdPos.x, doezdPos.y);

        // The swap and announce titles share one spot; RenderWaitChangeSeven and
        // RenderWaitCombination each draw only their own.
        titleChangeGlyph = new GlyphObject(gdxGame.segoeFont, changeStr);
        titleChangeGlyph.setScale(1);
        titleChangeGlyph.setPosition(betListTitlePos.x, betListTitlePos.y, Align.center);
        titleChangeGlyph.setColor(textColor);

        titlaSayGlyph = new GlyphObject(gdxGame.segoeFont, objavStr);
        titlaSayGlyph.setScale(1);
        titlaSayGlyph.setPosition(betListTitlePos.x, betListTitlePos.y, Align.center);
        titlaSayGlyph.setColor(textColor);


        noGlyph = new GlyphObject(gdxGame.segoeFont, noStr);
        noGlyph.setScale(0.7f);
        noGlyph.setPosition(betLeftButPos.x, betLeftButPos.y, Align.center);
        noGlyph.setColor(textColor);

        yesGlyph = new GlyphObject(gdxGame.segoeFont, yesStr);
        yesGlyph.setScale(0.7f);
        yesGlyph.setPosition(betRightButPos.x, betRightButPos.y, Align.center);
        yesGlyph.setColor(textColor);

        // Both button captions are drawn 10 px above their sprite's center.
        sayGlyph = new GlyphObject(gdxGame.segoeFontBold, combOneStr);
        sayGlyph.setScale(0.6f);
        sayGlyph.setPosition(sayPos.x, sayPos.y + 10, Align.center);
        sayGlyph.setColor(textColor);

        doezdGlyph = new GlyphObject(gdxGame.segoeFontBold,
                new String[]{"Доезд", "Доезд", "Finish"}[gdxGame.settings.language]);
        doezdGlyph.setScale(0.6f);
        doezdGlyph.setPosition(doezdPos.x, doezdPos.y + 10, Align.center);
        doezdGlyph.setColor(textColor);

        // The penalty in this caption is read from tercSayPenalty when the label is built.
        passMinusGlyph = new GlyphObject(gdxGame.segoeFont, passStr + "(-" + gdxGame.settings.tercAgreed.tercSayPenalty + ")");
        passMinusGlyph.setScale(0.65f);
        passMinusGlyph.setPosition(betLeftButPos.x, betLeftButPos.y, Align.center);
        passMinusGlyph.setColor(textColor);

        // passGlyph and passMinusGlyph share betLeftButPos; RenderWaitCombination draws exactly
        // one of them.
        passGlyph = new GlyphObject(gdxGame.segoeFont, passStr);
        passGlyph.setScale(0.7f);
        passGlyph.setPosition(betLeftButPos.x, betLeftButPos.y, Align.center);
        passGlyph.setColor(textColor);

        // Background of the hint panel: a 710 x 710 sprite centered 20 px left of screen center
        // and rotated 90 degrees about its own center.
        listScrebkaSprite = CreateSprite("universal/listSkrebkaSmall.png");
        listScrebkaSprite.setSize(710, 710);
        listScrebkaSprite.setCenter(GetScreenHalfWidth() - 20, GetScreenHalfHeight());
        listScrebkaSprite.setOriginCenter();
        listScrebkaSprite.rotate(90);

        suitsSmallTexture = LoadTexture("universal/suitsSmall.png");
        // Splits suitsSmall.png into four 64 x 64 regions, indexed by suit number, for the trump
        // hint.
        for (int i = 0; i < 4; ++i) suitsSmallTR[i] = new TextureRegion(suitsSmallTexture, i * 64, 0, 64, 64);
        Texture tercCombTexture;
        tercCombTexture = LoadTexture("universal/tercComb.png");
        // The three icons sit side by side in tercComb.png starting at x 0, 27 and 93; AddCombIcon
        // chooses among them by index.
        tercCombTR[0] = new TextureRegion(tercCombTexture, 0, 0, 27, 64);
        tercCombTR[1] = new TextureRegion(tercCombTexture, 27, 0, 66, 64);
        tercCombTR[2] = new TextureRegion(tercCombTexture, 27 + 66, 0, 75, 64);

        InitCombHintGlyphs();

        CreateUpdateDialog();
    }

    /**
     * Creates the four empty lines of the hint panel. NotChangedSeven, OpponentSayPass,
     * CheckCombinationError, the Error methods and CombinationGo fill them before setting
     * showCombinationHint.
     */
    void InitCombHintGlyphs() {
        combHintTitle = new GlyphObject(gdxGame.segoeFont, "");
        combHintTitle.setScale(1);
        combHintTitle.setPosition(GetScreenHalfWidth() + 10, GetScreenHalfHeight() + 50, Align.center);
        combHintTitle.setColor(textColor);
        combHintText = new GlyphObject(gdxGame.segoeFont, "");
        combHintText.setScale(0.7f);
        combHintText.setPosition(GetScreenHalfWidth() + 10, GetScreenHalfHeight() - 20, Align.center);
        combHintText.setColor(textColor);
        combHintText2 = new GlyphObject(gdxGame.segoeFont, "");
        combHintText2.setScale(0.7f);
        combHintText2.setPosition(GetScreenHalfWidth() + 10, GetScreenHalfHeight() - 55, Align.center);
        combHintText2.setColor(textColor);
        combHintPointsStr = new GlyphObject(gdxGame.segoeFont, "");
        combHintPointsStr.setScale(0.9f);
        combHintPointsStr.setPosition(GetScreenHalfWidth() + 10, GetScreenHalfHeight() - 120, Align.center);
        combHintPointsStr.setColor(Color.GREEN);
    }

    /**
     * Sets this game's counts and penalties before super.NewGame and InitAgreed read them. In soft
     * mode manual dealing is off, the move and deal penalties are 0 and the announce penalty is
     * fixed at 20. In hard mode the move timer is hidden and a deal penalty under 100 is raised to
     * 250, e.g. 50 becomes 250 while 150 stays. These writes change the shared tercAgreed settings
     * themselves.
     */
    @Override
    void NewGame() {
        NUM_PLAYERS = 2;
        combStrings = new String[2];
        playerCombX = new float[2];
        stopShowPlayerMessage = new long[10];
        gameWinPoints = gdxGame.settings.tercAgreed.tercPoints;
        autoSendGameMove = false;
        if (!gdxGame.settings.tercAgreed.tercHardMode) {
            gdxGame.settings.tercAgreed.tercManualDeal = false;
            gdxGame.settings.tercAgreed.tercMovePenalty = 0;
            gdxGame.settings.tercAgreed.tercSayPenalty = 20;
            gdxGame.settings.tercAgreed.tercDealPenalty = 0;
        } else {
            renderTimeMove = false;
            if (gdxGame.settings.tercAgreed.tercDealPenalty < 100) {
                gdxGame.settings.tercAgreed.tercDealPenalty = 250;
            }
        }
        renderSword = true;
        // Hands are marked for sorting before the base setup.
        for (int i = 0; i < NUM_PLAYERS; ++i) players[i].pack.needSort = true;
        super.NewGame();
        InitAgreed();
        // Loads the round result list only after the settings are applied.
        LoadRoundResultList();
    }

    /**
     * Clears every per-deal flag, combination record and icon before super.NewRound, then reads
     * the trump suit and refills the swap dialog pack.
     */
    @Override
    void NewRound() {
        mainPackAddText = null;
        combStrings = new String[2];
        dealError = false;
        moveError = false;
        combError = false;
        timeToDealCards = 0;
        // -1 means no bella label; it is set again below.
        showBellaString = -1;
        selectComb.numCards = 0;
        playerCanMoveUse = false;
        showTrumpHint = false;
        sendReady = false;
        showRoundResult = true;
        needTurnChangedCard = false;
        lastCombinationRank[1] = 0;
        lastCombinationRank[0] = 0;

        showCombinationHint = 0;

        waitCombination = false;
        playerCombination[0] = new oneCombination();
        playerCombination[1] = new oneCombination();
        playerComb[0].clear();
        playerComb[1].clear();

        combinationFound = false;
        bellaOK = false;
        combOK = new boolean[2];
        numAllCombinations[0] = 0;
        numAllCombinations[1] = 0;

        DEAL_ANIMATION_TIME = 0.15f;
        DEAL_CARDS_QUEUE = 3;
        showBellaString = -1;
        lastBellaPlayer = -1;

        // Fresh zeroed arrays each deal, so no score or void carries over.
        roundPoints = new int[NUM_PLAYERS];
        mainPack.rotateFirstCard = false;
        mainPack.turnFirstCard = false;
        needDropTableCards = false;
        playerNoHaveSuit = new boolean[NUM_PLAYERS][4];

        for (int p = 0; p < NUM_PLAYERS; ++p) {
            playersWinPacks[p].numCards = 0;
        }
        mainPack.rotateFirstCard = false;
        mainPack.turnFirstCard = false;

        waitChangeSeven = false;
        super.NewRound();
        // Taken after the base round setup, from the bottom card at index 0, which is the card
        // later swapped for the trump seven.
        trumpSuit = mainPack.cards[0].GetSuit();
        playerPack.SetSuitTrump(trumpSuit);
        chSevenPack.numCards = 0;
        // Power 7 is the seven; the dialog shows it beside a copy of the trump card, both face-up.
        chSevenPack.AddCard(new cCard(allCardsSprites[trumpSuit][7], trumpSuit, 7, 0.0f, 0.0f, CARD_WIDTH, CARD_HEIGHT, 0f));
        chSevenPack.AddCard(new cCard(mainPack.cards[0]));
        chSevenPack.cards[0].turned = false;
        chSevenPack.cards[1].turned = false;
        chSevenPack.CreateCardsPositions(0, true);
        waitNewRound = false;
        for (int p = 0; p < NUM_PLAYERS; ++p) {
            // Player names start without a round score; GetPointsStr adds it later when autoDoezd
            // is on.
            if (playerNames != null) playerNames[p].setText(playersNames[p]);
        }

        sendReady = false;
    }

    /**
     * Only allocates the array; InitHumanPlayer and InitPlayers2 fill both entries.
     */
    @Override
    void InitSomePlayersValues() {
        playersWinPacks = new cCardPack[NUM_PLAYERS];
    }

    /**
     * Acts for the human when the move timer runs out or in bot and test modes, through a
     * cPlayerComputerTerc built on playerPack. Bot and test modes use mindLevel 2, normal play 0.
     */
    @Override
    int AutoMove() {
        cPlayerComputerTerc computer = new cPlayerComputerTerc(playerPack, this);
        if (botMode || testMode) computer.mindLevel = 2;
        else computer.mindLevel = 0;

        // An open combination picker is closed as a pass.
        if (waitCombination) {
            CombinationPass();
            specialRound = false;
            startGameRound = true;
            waitCombination = false;
            InitAutoMoveTimer();
            return 0;
        }
        // In manual-deal mode a short hand first draws one card. Outside bot and test modes this
        // costs the deal penalty once per refill cycle.
        if (playerPack.numCards < 9 && mainPack.numCards > 0 && gdxGame.settings.tercAgreed.tercManualDeal) {
            if (!botMode && !testMode) {
                if (!dealError) ErrorDealCards(0);
                dealError = true;
            }
            InitAutoMoveTimer();
            DealCardsToPlayers(0);
            return 0;
        }
        // Swaps the trump seven before choosing a card, then lets the computer choose with Attack.
        if (playerPack.GetCard(trumpSuit, 7) != null && mainPack.numCards > 0) OnChangeSeven(0);
        return computer.Attack();
    }


    /**
     * Swaps the player's trump seven with the face-up trump at mainPack index 0 and sends bet code
     * 1. If the player holds no trump seven nothing moves, but the pause is still doubled. For the
     * opponent the trump they receive stays face-up for two seconds before RunTimeUpdate turns
     * their hand back.
     */
    void OnChangeSeven(int player) {
        if (NeedSendMessage()) SendMessage(CreateBet1000Message(1));
        cCard card1 = players[player].pack.TakeCard(trumpSuit, 7);
        if (card1 != null) {
            cCard card2 = mainPack.cards[0];
            mainPack.RemoveCard(card2);
            card2.turned = false;
            players[player].pack.AddCard(card2);
            mainPack.AddCard(card1, 0);
            mainPack.CreateCardsPositions();
            ConstructPlayerPack(false);
            if (player > 0) {
                needTurnChangedCard = true;
                timeToTurn = 2.0f;
            }
        }
        pauseTime = pauseTimeValue * 2;
    }

    /**
     * Handles a tap during normal play. The order matters: an open swap dialog or picker takes the
     * tap first, then the end-game and announce buttons, then card selection, and last a tap on
     * the stock in manual-deal mode draws a card.
     */
    @Override
    void OnTouchDownPlayerMove(Vector2 pos) {
        // Taps are ignored while lastRedeal or processDealCard is set.
        if (lastRedeal || processDealCard) return;
        // Two cards on the table means the trick is waiting for TimerWaitMove to collect it.
        if (tablePack.numCards == 2) return;
        // Left cancels the swap. Right swaps, but a hand under nine cards still owes a draw, so
        // the swap is refused and the deal penalty charged once.
        if (waitChangeSeven) {
            if (leftButtonSprite.getBoundingRectangle().contains(pos)) {
                gdxGame.playSound(gdxGame.assets.clickSound);
                waitChangeSeven = false;
            }
            if (rightButtonSprite.getBoundingRectangle().contains(pos)) {
                gdxGame.playSound(gdxGame.assets.clickSound);
                waitChangeSeven = false;
                if (playerPack.numCards < 9) {
                    if (!dealError) ErrorDealCards(0);
                    dealError = true;
                } else OnChangeSeven(0);
            }
            return;
        }
        if (waitCombination) {
            // With the picker open and the table empty, tapping the stock in manual-deal mode
            // draws the missing card and empties the picker.
            if (gdxGame.settings.tercAgreed.tercManualDeal && mainPack.numCards > 0 && PosUnderCard(mainPack, pos) != null) {
                if (playerPack.numCards < 9 && tablePack.numCards == 0) {
                    DealCardsToPlayers(0);
                    selectComb.Reset();
                    ConstructPlayerPack(true);
                    return;
                }
            }
            // Left button passes and resumes normal play.
            if (leftButtonSprite.getBoundingRectangle().contains(pos)) {
                gdxGame.playSound(gdxGame.assets.clickSound);
                CombinationPass();
                specialRound = false;
                startGameRound = true;
                waitCombination = false;
                return;
            }
            if (rightButtonSprite.getBoundingRectangle().contains(pos)) {
                gdxGame.playSound(gdxGame.assets.clickSound);
                // Exactly eight cards, an empty table and cards in the stock mean the draw was
                // skipped: the deal penalty is charged, the card is drawn and the picker stays
                // open with a fresh selection.
                if (players[0].pack.numCards == 8 && tablePack.numCards == 0 && mainPack.numCards > 0) {
                    if (!dealError) ErrorDealCards(0);
                    dealError = true;
                    DealCardsToPlayers(0);
                    selectComb.Reset();
                    ConstructPlayerPack(true);
                    for (int p = 0; p < NUM_PLAYERS; ++p) {
                        if (playerNames != null) playerNames[p].setText(GetPointsStr(p));
                    }
                    return;
                }
                // No valid selection: the first attempt costs 20 through ErrorCombination, and
                // closes the picker only for the player whose card play is due; a second invalid
                // attempt counts as a pass.
                if (!combinationFound) {
                    if (!combError) {
                        combError = true;
                        ErrorCombination(0);
                        selectComb.Reset();
                        ConstructPlayerPack(true);
                        for (int p = 0; p < NUM_PLAYERS; ++p) {
                            if (playerNames != null) playerNames[p].setText(GetPointsStr(p));
                        }
                        if (cardMoveHand == playerHand) {
                            specialRound = false;
                            startGameRound = true;
                            waitCombination = false;
                            ConstructPlayerPack(false);
                        }
                    } else {
                        CombinationPass();
                        specialRound = false;
                        startGameRound = true;
                        waitCombination = false;
                    }
                } else {
                    // A valid selection is announced, and the picker closes.
                    CombinationSay();
                    specialRound = false;
                    startGameRound = true;
                    waitCombination = false;
                }
                return;
            }
            // Any other tap inside the picker toggles a card in or out of the selection.
            OnTouchUpSelectComb(pos);
            return;
        }
        // While the combination step runs, startGameRound is false, so taps below are ignored.
        if (!startGameRound) return;
        // The end-game button works only with autoDoezd off, on the human's lead to an empty
        // table, after at least one trick of this deal (freePack not empty) and once the human has
        // taken a trick; the same test gates its drawing in RenderGame.
        if (playerPack.numCards > 0 && !gdxGame.settings.tercAgreed.autoDoezd && playerHand == 0 && tablePack.numCards == 0 && !IsRoundOver() && !gameOver &&
                freePack.numCards > 0 && playersWinPacks[0].numCards > 0) {
            if (listochekDoezd.getBoundingRectangle().contains(pos)) {
                stage.addActor(doezdDialog);
                doezdDialog.show();
                return;
            }
        }
        // Opening the picker needs the human's turn and at least two cards; specialRound is set
        // and startGameRound cleared so play pauses until the step ends.
        if (playerHand == 0 && playerPack.numCards > 1 && !IsRoundOver() && !gameOver) {
            if (listochek.getBoundingRectangle().contains(pos)) {
                gdxGame.playSound(gdxGame.assets.clickSound);
                playerPack.UncheckCard();
                playerPack.CreateCardsPositions();
                super.ConstructPlayerPack(true);
                specialRound = true;
                startGameRound = false;
                waitCombination = true;
                return;
            }
        }
        // Without drag mode the first tap raises a card and a second tap on it plays it. Playing
        // while the stock has cards and the hand is under nine costs the deal penalty once; a card
        // failing CanMoveCard is simply lowered again.
        if (!gdxGame.curGameSettings.dragMove) {
            cCard card1 = ClickOnCardIgnoreCanMove(playerPack, pos);
            if (card1 != null) {
                if (card1 == playerPack.checkedCard) {
                    if (playerPack.numCards < 9 && mainPack.numCards > 0) {
                        if (!dealError) ErrorDealCards(0);
                        dealError = true;
                        playerPack.UncheckCard();
                        playerPack.CreateCardsPositions();
                    } else if (CanMoveCard(card1)) {
                        playerPack.checkedCard = null;
                        playerPack.RemoveCard(card1);
                        tablePack.AddCard(card1, 0);
                        // IsMariageStart is overridden in this class to return false.
                        startMariage = IsMariageStart();
                        playerNetMove = 1;
                        GameMove(0);
                    } else {
                        playerPack.UncheckCard();
                        playerPack.CreateCardsPositions();
                    }
                } else {
                    // A card still animating cannot be raised.
                    if (card1.moveTime > 0) return;
                    playerPack.CheckCard(card1, true);
                }
            } else {
                // Tapping elsewhere lowers the raised card; if that card was the trump seven and
                // the tap is on the stock, the swap dialog opens.
                card1 = playerPack.checkedCard;
                playerPack.UncheckCard();
                playerPack.CreateCardsPositions();
                if (card1 != null && PosUnderCard(mainPack, pos) != null) {
                    if (card1.GetSuit() == trumpSuit && card1.GetPower() == 7) {
                        waitChangeSeven = true;
                        return;
                    }
                }
            }
        }
        // Outside drag or tap play, a tap on the stock in manual-deal mode draws while the hand is
        // short.
        if (gdxGame.settings.tercAgreed.tercManualDeal && mainPack.numCards > 0 && PosUnderCard(mainPack, pos) != null) {
            if (playerPack.numCards < 9) {
                DealCardsToPlayers(0);
            }
        }
    }

    /**
     * Reacts to a committed step. A negative value is a combination step: NONE means pass, any
     * other type an announcement. For a card it records voids, checks the trump seven rule and
     * then places the card through DropCardToTable.
     */
    @Override
    void OnGameMove(int card) {
        if (card < 0) {
            if (playerCombination[playerHand].type == TERC_COMB.NONE) CombinationPass();
            else CombinationSay();
            return;
        }
        // In hard mode the sword marker is switched off once play starts.
        if (gdxGame.settings.tercAgreed.tercHardMode) {
            renderSword = false;
        }

        // One card on the table means playerHand has just led.
        if (tablePack.numCards == 1) firstCardOnTable = playerHand;
        // After the stock is empty, a follower who breaks suit is marked void in the led suit,
        // and, unless they played a trump, void in trumps too, matching the follow and trump rules
        // of CheckPlayerCard. Example: hearts led and a club answered marks the player without
        // hearts and without trumps.
        if (tablePack.numCards > 1 && !firstRound) {
            cCard lastCard = tablePack.GetLastCard();
            if (tablePack.cards[0].GetSuit() != lastCard.GetSuit()) {
                playerNoHaveSuit[playerHand][tablePack.cards[0].GetSuit()] = true;
                if (lastCard.GetSuit() != trumpSuit) {
                    if (trumpSuit >= 0) playerNoHaveSuit[playerHand][trumpSuit] = true;
                }
            }
        }
        // With tercChange7 on, playing the trump seven while the stock still has cards costs 100
        // through NotChangedSeven.
        if (tablePack.numCards > 0 && gdxGame.settings.tercAgreed.tercChange7 && mainPack.numCards > 0) {
            if (tablePack.GetLastCard().GetSuit() == trumpSuit && tablePack.GetLastCard().GetPower() == 7) {
                NotChangedSeven(playerHand);
            }
        }

        pauseTime = pauseTimeValue;
        DropCardToTable();
    }

    /**
     * Sends the last table card as a Move1000Message when needed. With the table not yet full the
     * turn passes on and cardMoveHand follows it. A full table schedules the trick collection with
     * four normal pauses; dropTap raises that to 16 pauses online and to a million pauses offline,
     * so collection waits until pauseTime is reset elsewhere.
     */
    void DropCardToTable() {
        if (NeedSendMessage()) {
            cSocketMessage.Move1000Message message = CreateMove1000Message();
            cCard lastCard = tablePack.GetLastCard();
            message.card.suit = (byte) lastCard.GetSuit();
            message.card.power = (byte) lastCard.GetPower();
            SendMessage(message);
        }
        gdxGame.playSound(gdxGame.assets.moveCardSound);
        // After the second card playerHand stays on the player who played it, which GetTableWin
        // relies on.
        if (tablePack.numCards < NUM_PLAYERS) {
            playerPack.UncheckCard();
            playerPack.CreateCardsPositions();
            SetPlayerHand(NextPlayer(playerHand));
            cardMoveHand = playerHand;
        } else {
            needDropTableCards = true;
            pauseTime = pauseTimeValue * 4;
            if (gdxGame.curGameSettings.dropTap && onlineGame) pauseTime *= 4;
            else if (gdxGame.curGameSettings.dropTap) pauseTime *= 1000000;
        }
        // A full table is rebuilt through the base method, skipping the hard-mode override.
        if (tablePack.numCards != NUM_PLAYERS) ConstructPlayerPack(false);
        else super.ConstructPlayerPack(true);
    }

    /**
     * Eight powers per suit, 0 (ace) to 7 (seven).
     */
    @Override
    void InitNumCardsOnSuit() {
        NUM_CARD = 8;
    }

    @Override
    void InitNumPlayers() {
        NUM_PLAYERS = 2;
    }

    /**
     * Hands hold nine cards; DEAL_CARDS_QUEUE starts at 3 and DealCardsToPlayers lowers it to 1
     * for single draws.
     */
    @Override
    void InitDealCards() {
        NUM_CARDS_ON_PLAYER = 9;
        DEAL_CARDS_QUEUE = 3;
    }

    /**
     * Builds the human's pack along the bottom with a 50 to -50 fan, anchors the icon above the
     * raised-card height, puts the trick pile at y -300 below the screen and the combination icons
     * 250 px right of the icon.
     */
    @Override
    void InitHumanPlayer() {
        playerPack = new cPlayerCardPackTerc(250, 10, GetScreenWidth() - 300, 10, gdxGame);
        players[0] = new cPlayerHuman(playerPack);
        playerPack.SetMaxDistances(CARD_WIDTH * playerSizeMultipler, 0);
        iconPos[0] = new Vector2(playerPack.x - CARD_WIDTH * playerSizeMultipler / 2,
                playerPack.y + CARD_HEIGHT * playerSizeMultipler / 2 + playerPack.checkedLength / 1.2f);
        playerPack.SetAngle(50, -50);
        playersWinPacks[0] = new cCardPack(playerPack.x + 100, -300, playerPack.x + 100, -300);
        playerCombStartPos[0] = new Vector2(iconPos[0].x + 250, iconPos[0].y + 40);
    }

    @Override
    void InitComputerPlayers() {
        InitPlayers2();
        players[1].pack.SetCardSize(CARD_WIDTH * 0.9f, CARD_HEIGHT * 0.9f);
    }

    /**
     * Builds the computer opponent's pack along the top with a 60 to -60 fan and half-width
     * spacing; its trick pile sits 300 px above the screen and its icons 250 px right of and 100
     * px below its avatar.
     */
    void InitPlayers2() {
        players[1] = new cPlayerComputerTerc(new cCardPack(1100, GetScreenHeight() - 30, 500, GetScreenHeight() - 30), this);
        players[1].pack.SetAngle(60, -60);
        players[1].pack.SetMaxDistances(CARD_WIDTH / 2, 0);
        iconPos[1] = new Vector2(players[1].pack.maxX - CARD_WIDTH / 2 - CARD_WIDTH / 4, players[1].pack.y - CARD_HEIGHT / 1.6f);
        playersWinPacks[1] = new cCardPack(players[1].pack.x + 100, GetScreenHeight() + 300, players[1].pack.x + 100, GetScreenHeight() + 300);
        playerCombStartPos[1] = new Vector2(iconPos[1].x + 250, iconPos[1].y - 100);
    }

    /**
     * Lays out the bet-list dialog, table packs, the swap and picker packs and the two side
     * buttons relative to the screen center and edges. doezdPos sits one button height below
     * sayPos, e.g. sayPos.y = halfHeight + 100 gives doezdPos.y = halfHeight - 20.
     */
    @Override
    public void SetDefaults() {
        super.SetDefaults();
        playerCombX = new float[2];
        // Java cannot create generic arrays directly, so a raw Array[] is filled with typed
        // Arrays.
        playerComb = new Array[2];
        playerComb[0] = new Array<Sprite>();
        playerComb[1] = new Array<Sprite>();

        betListPos = new Vector2(GetScreenHalfWidth(), GetScreenHalfHeight());
        betListSize = new Vector2(700, 502);
        betListTitlePos = new Vector2(betListPos.x + 10, betListPos.y + 165);
        betListMaxPos = new Vector2(betListTitlePos.x, betListTitlePos.y - 65);
        betLeftButPos = new Vector2(betListPos.x - 140, betListPos.y - 128);
        betRightButPos = new Vector2(betListPos.x + 160, betListPos.y - 130);
        betCenterButPos = new Vector2(betListPos.x + 10, betListPos.y - 129);

        tableHintPos = new Vector2(GetScreenHalfWidth() - 170, playerPack.y + CARD_HEIGHT * playerSizeMultipler / 2 + playerPack.checkedLength + 20);
        timePos = new Vector2(GetScreenWidth() - 220, 40);

        tableCardSize = new Vector2(CARD_WIDTH * 1.1f, CARD_HEIGHT * 1.1f);
        // The table uses cTablePack1000; DropTableCards casts prevTablePack to it to record which
        // player played each card.
        tablePack = new cTablePack1000(GetScreenHalfWidth() - 150, GetScreenHalfHeight() - 30, GetScreenHalfWidth() + 50, GetScreenHalfHeight() + 70);
        tablePack.SetCardSize(tableCardSize);
        prevTablePack = new cTablePack1000(GetScreenHalfWidth() - 70, GetScreenHalfHeight() - 30, GetScreenHalfWidth() + 50, GetScreenHalfHeight() + 20);
        prevTablePack.SetCardSize(new Vector2(CARD_WIDTH * 0.9f, CARD_HEIGHT * 0.9f));

        mainPackRoundPos = new Vector2(mainPack.x, mainPack.y - 30);
        mainPackTextPos = new Vector2(mainPack.x + 10, mainPack.y + 15);
        // The swap and picker packs are centered on the dialog, 150 and 130 px either side of its
        // center.
        chSevenPack = new cCardPack(betListPos.x - 150, betListPos.y + 20, betListPos.x + 150, betListPos.y + 20);
        selectComb = new cPlayerCardPack(betListPos.x - 130, betListPos.y + 20, betListPos.x + 130, betListPos.y + 20, gdxGame);
        selectComb.needSort = true;
        chSevenPack.SetCardSize(new Vector2(CARD_WIDTH * 0.8f, CARD_HEIGHT * 0.8f));

        saySize = new Vector2(240, 120);
        sayPos = new Vector2(GetScreenWidth() - saySize.x + 70, GetScreenHalfHeight() + 100);
        doezdSize = new Vector2(240, 120);
        doezdPos = new Vector2(GetScreenWidth() - saySize.x + 70, sayPos.y - saySize.y);
    }

    /**
     * Returns "Name (42)" with the round score only when autoDoezd is on, else the bare name;
     * roundPoints must exist, so it is valid only after NewRound.
     */
    String GetPointsStr(int player) {
        String newPointsStr = playersNames[player];
        if(gdxGame.settings.tercAgreed.autoDoezd){
            newPointsStr += " (";
            newPointsStr += String.valueOf(roundPoints[player]);
            newPointsStr += ")";
        }
        return newPointsStr;
    }

    /**
     * Places the chat bubbles one card height above the human's hand and below and right of the
     * opponent's; the chat anchors share the x of each hand's center and the y of each icon.
     */
    @Override
    void InitChatAnglesAndPos() {
        Vector2 chatSize = new Vector2(340, 150);

        Vector2 chatPos = players[0].pack.GetCenterPoint(false);
        chatPos.y += CARD_HEIGHT;
        chatPos.x -= CARD_WIDTH / 2;
        chatPlace[0] = new cChatPlace(0, chatPos, chatSize, 0);

        chatPos = players[1].pack.GetCenterPoint(false);
        chatPos.y -= CARD_WIDTH;
        chatPos.x += CARD_WIDTH;
        chatPlace[1] = new cChatPlace(0, chatPos, chatSize, 1);

        for (int i = 0; i < NUM_PLAYERS; ++i) {
            Vector2 position = players[i].pack.GetCenterPoint(false);
            position.y = iconPos[i].y;
            chatAngles[i] = 0;
            chatPosition[i] = position;
        }
    }

    /**
     * Runs when a deal or a refill finishes. A non-empty freePack means tricks have been played,
     * so this is a single-card refill; otherwise it is the initial deal.
     */
    @Override
    void OnEndDealCards() {
        mainPackAddText = Integer.toString(mainPack.numCards);
        if (freePack.numCards > 0) {
            // A full human hand ends the refill cycle, so the once-only penalties may apply again.
            if (players[0].pack.numCards == 9) {
                dealError = false;
                moveError = false;
                combError = false;
            }
            if (playerHand == cardMoveHand) ConstructPlayerPack(false);
            // An empty stock turns on the trump hint and ends firstRound, enabling the follow and
            // trump rules.
            if (mainPack.numCards == 0) {
                showTrumpHint = true;
                firstRound = false;
            }
            InitAutoMoveTimer();
            pauseTime = pauseTimeValue;
            return;
        }
        super.OnEndDealCards();
        // Initial deal: the player after the dealer leads, and the bottom card is turned face-up
        // and rotated.
        SetPlayerHand(NextPlayer(playerDeal));
        cardMoveHand = playerHand;
        firstCardOnTable = playerHand;
        mainPack.rotateFirstCard = true;
        mainPack.turnFirstCard = true;
        if (mainPack.numCards > 0) {
            mainPack.ChangeCard(mainPack.cards[0]);
        }
        pauseTime = pauseTimeValue;
        firstRound = true;
        startGameRound = true;
        specialRound = false;
        // Offline, a computer that leads swaps its trump seven before the first card.
        if (playerHand == 1 && !onlineGame) {
            if (players[1].pack.GetCard(trumpSuit, 7) != null && mainPack.numCards > 0) OnChangeSeven(1);
        }
        ConstructPlayerPack(false);

        // writeFile runs only when neither a network client nor a server exists.
        if (gdxGame.netClient == null && gdxGame.netServer == null) writeFile();
    }

    @Override
    public boolean CheckPlayerCard(cCard card) {
        return CheckPlayerCard(playerPack, card);
    }

    // Проверка, можно ли сходить картой по правилам
    public boolean CheckPlayerCard(cCardPack packToCheck, cCard card) {
        // Decides whether card may be played from packToCheck. Worked example with the ten of
        // hearts led (rating 1): the heart king (rating 2) is refused while the hand also holds
        // the heart ace (rating 0), and with no higher heart any heart is allowed. Holding the
        // trump jack never forces a follow or a beat.
        if (firstRound) return true; // Первый кон - можно всем кидать
        if (tablePack.numCards == 0) return true; // я иду первый - мне можно кидать всем
        cCard firstCard = tablePack.cards[0];
        if (firstCard.GetSuit() == card.GetSuit()) { // я крою - по идее должен бить
            // With tercMustKillTrumpsOnly, beating is required only when trumps are led; any card
            // of a plain led suit passes.
            if (gdxGame.settings.tercAgreed.tercMustKillTrumpsOnly)
                if (card.GetSuit() != trumpSuit) return true;
            if (GetCardRating(card) < GetCardRating(firstCard)) return true;
            for (int i = 0; i < packToCheck.numCards; ++i)
                if (packToCheck.cards[i].GetSuit() == firstCard.GetSuit()) {
                    if (card != packToCheck.cards[i])
                        if (!(packToCheck.cards[i].GetSuit() == trumpSuit && packToCheck.cards[i].GetPower() == 3)) // козырной валет не обязывает
                            if (GetCardRating(packToCheck.cards[i]) < GetCardRating(firstCard)) return false;
                }
            return true;
        } else { // я не могу крыть
            for (int i = 0; i < packToCheck.numCards; ++i) // я могу перекрыть мастью
                if (packToCheck.cards[i].GetSuit() == firstCard.GetSuit())
                    if (!(packToCheck.cards[i].GetSuit() == trumpSuit && packToCheck.cards[i].GetPower() == 3)) // козырной валет не обязывает
                        return false;

            // Once the led suit is missing, a trump is always allowed; a non-trump is allowed only
            // if the hand has no trump other than the jack.
            if (card.GetSuit() == trumpSuit) return true;
            for (int i = 0; i < packToCheck.numCards; ++i) // я могу перекрыть козырем
                if (packToCheck.cards[i].GetSuit() == trumpSuit)
                    if (!(packToCheck.cards[i].GetSuit() == trumpSuit && packToCheck.cards[i].GetPower() == 3)) // козырной валет не обязывает
                        return false;
            return true;
        }
    }

    /**
     * Draws combination icons under the table pack and the trick piles.
     */
    @Override
    void DrawTable() {
        RenderCombIcons();
        DrawPack(tablePack, true);

        for (int i = 0; i < NUM_PLAYERS; ++i) {
            DrawPack(playersWinPacks[i], true);
        }
    }

    /**
     * True when card1 beats card2: same suit and lower rating, or card1 is trump and card2 is not.
     * A card of another non-trump suit never wins.
     */
    public boolean CardWin(cCard card1, cCard card2) {
        if (card1.GetSuit() == card2.GetSuit()) {
            if (GetCardRating(card1) < GetCardRating(card2)) return true;
        } else if (card1.GetSuit() == trumpSuit) return true;
        return false;
    }

    /**
     * Index of the winning card on the table; a later card must strictly beat the current winner
     * to take over.
     */
    public int GetTableWinCard() {
        cCard winCard = tablePack.cards[0];
        int winNum = 0;
        for (int i = 1; i < tablePack.numCards; ++i) {
            if (CardWin(tablePack.cards[i], winCard)) {
                winCard = tablePack.cards[i];
                winNum = i;
            }
        }
        return winNum;
    }

    /**
     * Same scan as GetTableWinCard but returns a player. With two cards down playerHand played the
     * last card, so the leader is NextPlayer(playerHand): if player 1 led and player 0 answered,
     * winPlayer starts at 1 and becomes 0 only when card 1 beats card 0.
     */
    int GetTableWin() {
        int winPlayer = NextPlayer(playerHand);
        int player = NextPlayer(winPlayer);
        cCard winCard = tablePack.cards[0];
        for (int i = 1; i < tablePack.numCards; ++i) {
            if (tablePack.cards[i].GetSuit() == winCard.GetSuit()) {
                if (GetCardRating(tablePack.cards[i]) < GetCardRating(winCard)) {
                    winPlayer = player;
                    winCard = tablePack.cards[i];
                }
            } else if (tablePack.cards[i].GetSuit() == trumpSuit) {
                winPlayer = player;
                winCard = tablePack.cards[i];
            }
            player = NextPlayer(player);
        }
        return winPlayer;
    }

    /**
     * Collects a full trick: copies it face-up to prevTablePack, hands the lead to the winner,
     * moves the cards to the winner's pile with copies in freePack, and adds their points to
     * roundPoints.
     */
    void DropTableCards() {
        prevTablePack.numCards = 0;
        for (int i = 0; i < tablePack.numCards; ++i) {
            cCard card = new cCard(tablePack.cards[i]);
            card.turned = false;
            ((cTablePack1000) prevTablePack).AddCard(card, tablePack.nPlayerCards[i], true);
        }
        // freePack is still empty only on the first trick, so the stock's bottom card is turned
        // over once here.
        if (freePack.numCards == 0) {
            mainPack.rotateFirstCard = false;
            mainPack.turnFirstCard = true;
            if (mainPack.numCards > 0) {
                mainPack.ChangeCard(mainPack.cards[0]);
            }
        }

        int winPlayer = GetTableWin();
        SetPlayerHand(winPlayer);
        cardMoveHand = playerHand;
        int numCards = tablePack.numCards;
        for (int i = 0; i < numCards; ++i) {
            cCard card = tablePack.TakeLastCard(false);
            // freePack takes a copy and the pile the original card; elsewhere freePack.numCards >
            // 0 marks that a trick has been played.
            freePack.AddCard(new cCard(card));
            card.turned = !(globalturnedCards);
            gdxGame.playSound(gdxGame.assets.moveCardSound);
            playersWinPacks[winPlayer].AddCard(card);
            roundPoints[winPlayer] += GetCardPoints(card);

        }
        // An empty human hand means this was the last trick, worth 10 extra points to its winner.
        if (playerPack.numCards == 0) roundPoints[winPlayer] += 10;
        // Under autoDoezd the trick winner is checked first; if that does not end the game and
        // tercDoezd is off, the other player is checked too. Either way both round scores are
        // added to points before SetRoundOver.
        if(gdxGame.settings.tercAgreed.autoDoezd) {
            if (points[winPlayer] + roundPoints[winPlayer] >= gameWinPoints) {
                playerWin = winPlayer;
                gameOver = true;
                OnGameOver(winPlayer);
                playerDeal = winPlayer;
                for (int p = 0; p < NUM_PLAYERS; ++p) {
                    prevPoints[p] = points[p];
                    points[p] += roundPoints[p];
                    currentRoundPointsNum[p] = points[p] - prevPoints[p];
                    currentRoundPointsStr[p] = "" + currentRoundPointsNum[p];

                    if (listPointsLabels != null) listPointsLabels[p].setText(String.valueOf(points[p]));
                }
                SetRoundOver();
            } else if (!gdxGame.settings.tercAgreed.tercDoezd) {
                winPlayer = NextPlayer(winPlayer);
                if (points[winPlayer] + roundPoints[winPlayer] >= gameWinPoints) {
                    playerWin = winPlayer;
                    gameOver = true;
                    playerDeal = playerWin;
                    OnGameOver(winPlayer);
                    for (int p = 0; p < NUM_PLAYERS; ++p) {
                        prevPoints[p] = points[p];
                        points[p] += roundPoints[p];
                        currentRoundPointsNum[p] = points[p] - prevPoints[p];
                        currentRoundPointsStr[p] = "" + currentRoundPointsNum[p];
                        if (listPointsLabels != null) listPointsLabels[p].setText(String.valueOf(points[p]));
                    }
                    SetRoundOver();
                }
            }
        }
    }

    /**
     * A hint on screen holds the game. Otherwise a pending collection runs DropTableCards, clears
     * all per-trick combination state and labels, ends the deal when the new leader has no cards,
     * and then refills the hands; false means nothing was pending.
     */
    @Override
    boolean TimerWaitMove(float deltaTimer) {
        if (showCombinationHint > 0 && !IsRoundOver() && !gameOver) return true;
        if (needDropTableCards) {
            DropTableCards();
            for (int p = 0; p < NUM_PLAYERS; ++p) {
                if (playerNames != null) playerNames[p].setText(GetPointsStr(p));
            }
            ConstructPlayerPack(false);
            selectComb.numCards = 0;
            HideCombinations();
            waitCombination = false;
            combStrings = new String[2];
            showBellaString = -1;
            if (objavaCombGraph[0] != null) objavaCombGraph[0].clear();
            else objavaCombGraph[0] = new GraphObjectGroup();
            if (objavaCombGraph[1] != null) objavaCombGraph[1].clear();
            else objavaCombGraph[1] = new GraphObjectGroup();

            combOK = new boolean[2];
            dealError = false;
            moveError = false;
            combError = false;
            playerCombination[0] = new oneCombination();
            playerCombination[1] = new oneCombination();
            combinationFound = false;

            // A game ended by DropTableCards skips the round end and refill.
            if (gameOver) {
                needDropTableCards = false;
                return true;
            }

            // The new leader having no cards ends the deal; each player's points go out in a
            // HoldemCombMessage, one value per entry of combCode.
            if (players[playerHand].pack.numCards == 0) {
                playerDeal = playerHand;
                RoundOver();
                cSocketMessage.HoldemCombMessage message = new cSocketMessage.HoldemCombMessage();
                message.combCode = new int[NUM_PLAYERS];
                for (int i = 0; i < NUM_PLAYERS; ++i) message.combCode[i] = points[i];
                SendMessage(message);
                if (!gameOver) timeToRoundOver = System.currentTimeMillis();
                constPauseTime = constPauseValue;

            }
            pauseTime = pauseTimeValue;

            // Automatic dealing gives one card to each, the trick winner first.
            if (mainPack.numCards > 0) {
                if (!gdxGame.settings.tercAgreed.tercManualDeal) {
                    DealCardsToPlayers(playerHand);
                    DealCardsToPlayers(NextPlayer(playerHand));
                } else {
                    if (gdxGame.netClient == null && gdxGame.netServer == null) {
                        // Manual deal offline with the computer leading: the computer draws after
                        // a random one or two seconds (nextInt(2) + 1) through timeToDealCards.
                        if (playerHand > 0) {
                            timeToDealCards = gdxGame.assets.rand.nextInt(2) + 1;
                            needDropTableCards = false;
                            return true;
                        }
                    }
                    // The move timer is started with a 12-second base, which is then set back to
                    // 30 for later timers.
                    baseTimeToAutoMove = 12;
                    InitAutoMoveTimer();
                    baseTimeToAutoMove = 30;
                    ConstructPlayerPack(false);
                }
            } else ConstructPlayerPack(false);
            cardMoveHand = playerHand;
            needDropTableCards = false;
            return true;
        }
        return false;
    }

    /**
     * Adds the deal's roundPoints into points, shows the totals and names with the round score,
     * and then checks for a winner unless autoDoezd already does so during play.
     */
    void RoundOver() {
        for (int p = 0; p < NUM_PLAYERS; ++p) {
            prevPoints[p] = points[p];
        }
        timeStartWaitMove = System.currentTimeMillis();
        // Rounds each round score to tens, halves going down: 134 becomes 130 ((134 + 4) / 10 *
        // 10), 135 becomes 130 and 136 becomes 140. Negatives mirror this because integer division
        // truncates toward zero, so -136 becomes -140.
        if (gdxGame.settings.tercAgreed.tercRounding) {
            for (int i = 0; i < 2; ++i) {
                if (roundPoints[i] > 0) {
                    roundPoints[i] += 4;
                    roundPoints[i] = roundPoints[i] / 10;
                    roundPoints[i] *= 10;
                } else {
                    roundPoints[i] -= 4;
                    roundPoints[i] = roundPoints[i] / 10;
                    roundPoints[i] *= 10;
                }
            }
        }
        points[0] += roundPoints[0];
        points[1] += roundPoints[1];
        SetPlayerHand(0);
        for (int p = 0; p < NUM_PLAYERS; ++p) {
            currentRoundPointsNum[p] = points[p] - prevPoints[p];
            currentRoundPointsStr[p] = "" + currentRoundPointsNum[p];
            if (listPointsLabels != null) listPointsLabels[p].setText(String.valueOf(points[p]));
        }
        for (int p = 0; p < NUM_PLAYERS; ++p) {
            playerNames[p].setText(playersNames[p] + " (" + roundPoints[p] + ") ");
        }
        if (!gdxGame.settings.tercAgreed.autoDoezd) CheckWinner();

        OnRoundOver();
    }

    /**
     * Equal totals never end the game, even above gameWinPoints; otherwise the higher total wins
     * once it reaches gameWinPoints, e.g. 510 against 480 with a target of 500 makes player 0 the
     * winner.
     */
    void CheckWinner() {
        if (points[0] == points[1]) return;
        int winPoints = -10000;
        int winNum = -1;
        for (int p = 0; p < NUM_PLAYERS; ++p) {
            if (points[p] > winPoints) {
                winPoints = points[p];
                winNum = p;
            }
        }
        if (winPoints >= gameWinPoints) {
            playerWin = winNum;
            gameOver = true;
            OnGameOver(playerWin);
        }
    }

    @Override
    void OnRoundOver() {
        timeToRoundOver = System.currentTimeMillis();
        SetRoundOver();
    }

    /**
     * Picks one table hint: continue after a deal, speed up a full trick, or wait for an answer
     * while the opponent holds the answer step that the human opened.
     */
    @Override
    void RenderHint() {
        if (IsRoundOver() && !gameOver) {
            RenderTableHint(continueHintGlyph, -45);
        } else if (tablePack.numCards == NUM_PLAYERS) {
            RenderTableHint(speedHintGlyph, -45);
        } else if (tablePack.numCards == 0 && playerHand == 1 && cardMoveHand == 0) {
            RenderTableHint(waitCombAnswer, 20);
        }
    }

    @Override
    void InitGlyphs() {
        super.InitGlyphs();
        // Text is chosen by GetLang() as index 0 to 2 and drawn at 70% opacity.
        waitCombAnswer = new GlyphObject(gdxGame.segoeFont, new String[]{"Ожидание ответа на комбинацию", "Очікування відповіді на комбінацію", "Waiting for a response to a combination"}[GetLang()]);
        waitCombAnswer.setScale(0.7f);
        waitCombAnswer.setPosition(tableHintPos.x, tableHintPos.y, Align.center);
        waitCombAnswer.setColor(1, 1, 1, 0.7f);
    }

    /**
     * Once a trick has been taken the stock is drawn by RenderMainPackTerc; the trump suit icon is
     * drawn over a round backdrop when showTrumpHint is on.
     */
    @Override
    void RenderPacks() {
        super.RenderPacks();
        if (freePack.numCards > 0) RenderMainPackTerc();
        RenderMainPackAddition();
        if (showTrumpHint && !IsRoundOver()) {
            if (trumpSuit >= 0 && startGameRound) {
                DrawSprite(mainPack.x + 50, mainPack.y, 100, 100, gdxGame.assets.textRoundTR);
                DrawSprite(mainPack.x + 50, mainPack.y, 65, 65, suitsSmallTR[trumpSuit]);
            }
        }
    }

    /**
     * Counts cards of a power; a count of 4 means one card of each suit, used for four of a kind.
     */
    int GetNumPower(cCardPack pack, int power) {
        int num = 0;
        for (int i = 0; i < pack.numCards; ++i) {
            if (pack.cards[i].GetPower() == power) num++;
        }
        return num;
    }

    int GetNumSuit(cCardPack pack, int suit) {
        int num = 0;
        for (int i = 0; i < pack.numCards; ++i) {
            if (pack.cards[i].GetSuit() == suit) num++;
        }
        return num;
    }

    /**
     * Copies the loaded agreement back into settings; InitAgreed goes the other way.
     */
    @Override
    void LoadAgreed() {
        gdxGame.settings.tercAgreed = (TercAgreed) gameAgreed;
    }

    @Override
    void InitAgreed() {
        gameAgreed = gdxGame.settings.tercAgreed;
    }

    @Override
    cStatistic getStatisticClass() {
        return new cStatisticTerc();
    }

    /**
     * Draws the swap dialog, then the picker or the announce and end-game buttons on the human's
     * turn, or at any turn in hard mode, where the human may act out of turn. The hint panel is
     * counted down and drawn, and combination labels come last.
     */
    @Override
    void RenderGame(float deltaTImer) {
        if (waitChangeSeven) {
            RenderWaitChangeSeven();
        }
        if (playerHand == 0 || gdxGame.settings.tercAgreed.tercHardMode)
            if (!processDealCard) {
                if (waitCombination) RenderWaitCombination();
                else {
                    if (playerPack.numCards > 1 && !IsRoundOver() && !gameOver) {
                        listochek.draw(GetBatcher());
                        sayGlyph.draw(GetBatcher());
                    }
                    if (playerPack.numCards > 0 && !gdxGame.settings.tercAgreed.autoDoezd && playerHand == 0 && tablePack.numCards == 0 && !IsRoundOver() && !gameOver &&
                            freePack.numCards > 0 && playersWinPacks[0].numCards > 0) {
                        listochekDoezd.draw(GetBatcher());
                        doezdGlyph.draw(GetBatcher());
                    }
                }
            }
        if (showCombinationHint > 0) {
            showCombinationHint -= deltaTImer;
            // In debug test games the hint is cut to zero at once.
            if (debagGame && testMode) showCombinationHint = 0;
            // When the hint expires pauseTime is reset so play resumes after a normal pause.
            if (showCombinationHint <= 0) pauseTime = pauseTimeValue;

            listScrebkaSprite.draw(GetBatcher());
            combHintTitle.draw(GetBatcher());
            combHintText.draw(GetBatcher());
            combHintText2.draw(GetBatcher());
            combHintPointsStr.draw(GetBatcher());
        }
        RenderCombinationsString();
    }

    void RenderWaitChangeSeven() {
        betListSprite.draw(GetBatcher());
        leftButtonSprite.draw(GetBatcher());
        rightButtonSprite.draw(GetBatcher());
        titleChangeGlyph.draw(GetBatcher());
        noGlyph.draw(GetBatcher());
        yesGlyph.draw(GetBatcher());

        DrawPack(chSevenPack, false);
    }

    /**
     * Delay and flag for turning the opponent's hand back after OnChangeSeven showed them the card
     * they received.
     */
    float timeToTurn = 0;
    boolean needTurnChangedCard = false;

    /**
     * Counts down the turn-back delay, then sets each opponent card to !globalturnedCards, the
     * state their dealt cards get; the picker pack is animated every frame.
     */
    @Override
    void RunTimeUpdate(float delta) {
        if (needTurnChangedCard) {
            timeToTurn -= delta;
            if (timeToTurn <= 0) {
                for (int i = 0; i < players[1].pack.numCards; ++i) {
                    players[1].pack.cards[i].turned = !(globalturnedCards);
                }
                needTurnChangedCard = false;
            }
        }
        if (selectComb != null) selectComb.update(delta);
    }

    /**
     * Draws the stock from the last index to 0 with only index 0, the trump card, face-up; used
     * once a trick is taken, when RenderMainPack draws nothing.
     */
    void RenderMainPackTerc() {
        if (freePack.numCards > 0) {
            cCard card;
            for (int i = mainPack.numCards - 1; i >= 0; --i) {
                card = mainPack.cards[i];
                if (card != null) {
                    card.turned = i > 0;
                    DrawCard(card, false, 1.0f);
                }
            }
        }
    }

    @Override
    void RenderMainPack() {
        if (freePack.numCards == 0) DrawPack(mainPack, false);
    }

    void RenderMainPackAddition() {
        // The remaining-card counter appears only with 1 to 4 cards left and after a count has
        // been recorded.
        if (mainPack.numCards > 0 && mainPack.numCards < 5 && mainPackAddText != null) {
            GetBatcher().setColor(1, 1, 1, 0.8f);
            GetBatcher().draw(gdxGame.assets.textRoundTR, mainPackRoundPos.x, mainPackRoundPos.y, 60, 60);
            GetBatcher().setColor(Color.WHITE);
            simpleFont.draw(GetBatcher(), mainPackAddText, mainPackTextPos.x, mainPackTextPos.y);
        }
    }

    /**
     * The left caption shows the plain pass to a responder and the penalised pass to the player
     * whose card play is due, matching CombinationPass.
     */
    void RenderWaitCombination() {
        betListSprite.draw(GetBatcher());
        leftButtonSprite.draw(GetBatcher());
        rightButtonSprite.draw(GetBatcher());
        titlaSayGlyph.draw(GetBatcher());
        if (cardMoveHand != playerHand) {
            passGlyph.draw(GetBatcher());
        } else {
            passMinusGlyph.draw(GetBatcher());
        }
        yesGlyph.draw(GetBatcher());

        DrawPack(selectComb, false);
    }

    /**
     * Tapping a picked card drops it and clears its mark in canMove, which flags picked hand cards
     * while the picker is open; tapping a hand card toggles it through AddCardToComb. The
     * candidate is re-evaluated each time; the return value is always 0.
     */
    int OnTouchUpSelectComb(Vector2 pos) {
        cCard card = PosUnderCard(selectComb, pos);
        if (card != null) {
            selectComb.RemoveCard(card);
            for (int i = 0; i < playerPack.numCards; ++i) {
                if (playerPack.cards[i].GetSuit() == card.GetSuit() && playerPack.cards[i].GetPower() == card.GetPower()) {
                    canMove[i] = false;
                    break;
                }
            }
            FindSelfCombination();
            return 0;
        }
        card = PosUnderCard(playerPack, pos);
        if (card != null) {
            AddCardToComb(card);
            FindSelfCombination();
        }
        return 0;
    }

    /**
     * Two picked cards are tested only as bella, the trump king (power 1) and queen (power 2).
     * Otherwise, unless this player's step is done, the pick is sorted and tested as a run of
     * three or more and, for exactly four cards, as four of a kind.
     */
    void FindSelfCombination() {
        combinationFound = false;
        playerCombination[0] = new oneCombination();

        if (selectComb.numCards == 2) {
            if (selectComb.Find(trumpSuit, 1) && selectComb.Find(trumpSuit, 2)) {
                playerCombination[0].type = TERC_COMB.bella;
                combinationFound = true;
            }
            return;
        }

        if (!combOK[0]) {
            selectComb.bubbleSortQuick();
            if (selectComb.numCards > 2) {
                if (FindCombLine()) combinationFound = true;
            }
            FindAnyComb4();
        }
    }

    /**
     * Tests queens, kings, aces, then jacks (powers 2, 1, 0, 3); at most one can match because
     * every picked card must share the power.
     */
    void FindAnyComb4() {
        if (selectComb.numCards == 4) {
            if (FindComb4(2)) {
                playerCombination[0].type = TERC_COMB._4Q;
                combinationFound = true;
            } else if (FindComb4(1)) {
                playerCombination[0].type = TERC_COMB._4K;
                combinationFound = true;
            } else if (FindComb4(0)) {
                playerCombination[0].type = TERC_COMB._4A;
                combinationFound = true;
            } else if (FindComb4(3)) {
                playerCombination[0].type = TERC_COMB._4J;
                combinationFound = true;
            }
        }
    }

    /**
     * True when every picked card has the power; with four cards from one hand that means one card
     * of each suit.
     */
    boolean FindComb4(int power) {
        for (int i = 0; i < selectComb.numCards; ++i) {
            if (selectComb.cards[i].GetPower() != power) return false;
        }
        return true;
    }

    /**
     * Accepts the pick only as one run in a single suit where each power is one below the
     * previous. Example: sorted powers 7, 6, 5 of one suit (seven, eight, nine) give three cards
     * and type values()[1], TERC. The last stored card has the lowest power number, the highest
     * card, which CheckCombinationWinner and CombinationSay read.
     */
    boolean FindCombLine() {
        playerCombination[0].numCards = 0;
        for (int i = 1; i < selectComb.numCards; ++i) {
            if (selectComb.cards[i].GetPower() - selectComb.cards[i - 1].GetPower() != -1 ||
                    selectComb.cards[i].GetSuit() != selectComb.cards[0].GetSuit()) {
                return false;
            }
        }

        for (int i = 0; i < selectComb.numCards; ++i) {
            playerCombination[0].cards[i] = new oneCombination.cCard(selectComb.cards[i].GetSuit(), selectComb.cards[i].GetPower());
        }
        playerCombination[0].numCards = selectComb.numCards;
        playerCombination[0].type = TERC_COMB.values()[selectComb.numCards - 2];
        return true;
    }

    /**
     * Finds the hand card with the same suit and power and toggles it: a marked card leaves
     * selectComb, an unmarked one joins as a face-up copy at 0.8 scale while fewer than 8 are
     * picked.
     */
    void AddCardToComb(cCard card) {
        for (int i = 0; i < playerPack.numCards; ++i) {
            if (playerPack.cards[i].GetSuit() == card.GetSuit() && playerPack.cards[i].GetPower() == card.GetPower()) {
                if (canMove[i]) {
                    selectComb.RemoveCard(card.GetSuit(), card.GetPower());
                    canMove[i] = false;
                } else if (selectComb.numCards < 8) {
                    cCard tmpCard = new cCard(allCardsSprites[card.GetSuit()][card.GetPower()], card.GetSuit(), card.GetPower(),
                            selectComb.x, selectComb.y, CARD_WIDTH * 0.8f, CARD_HEIGHT * 0.8f, 0.0f);
                    selectComb.AddCard(tmpCard);
                    tmpCard.turned = false;
                    canMove[i] = true;
                }
                return;
            }
        }
    }

    /**
     * True when the player already stored a combination of this type. Any earlier bella or four of
     * a kind of the same type counts, while a run counts only if the stored one matches card for
     * card; two terces in different suits are not repeats.
     */
    boolean CombinationFound(int winPlayer) {
        oneCombination check = playerCombination[winPlayer];
        for (int i = 0; i < numAllCombinations[winPlayer]; ++i) {
            if (allCombinations[winPlayer][i].type == check.type) {
                if (check.type == TERC_COMB.bella) return true;
                if (check.type == TERC_COMB._4Q) return true;
                if (check.type == TERC_COMB._4K) return true;
                if (check.type == TERC_COMB._4A) return true;
                if (check.type == TERC_COMB._4J) return true;
                int numFoundCards = 0;
                for (int j = 0; j < allCombinations[winPlayer][i].numCards; ++j) {
                    if (check.cards[j].GetSuit() == allCombinations[winPlayer][i].cards[j].GetSuit() &&
                            check.cards[j].GetPower() == allCombinations[winPlayer][i].cards[j].GetPower())
                        numFoundCards++;
                }
                if (numFoundCards == allCombinations[winPlayer][i].numCards) return true;
            }
        }
        return false;
    }

    /**
     * Runs only: true when an earlier run of the same type in the same suit had a higher top card
     * (lower power number). Example: a terc to the ace (power 0) stored earlier makes a new terc
     * of that suit to the king (power 1) return true.
     */
    boolean CombinationFoundBigestPower(int winPlayer) {
        oneCombination check = playerCombination[winPlayer];
        for (int i = 0; i < numAllCombinations[winPlayer]; ++i) {
            if (allCombinations[winPlayer][i].type == check.type) {
                if (check.type == TERC_COMB.bella) return false;
                if (check.type == TERC_COMB._4Q) return false;
                if (check.type == TERC_COMB._4K) return false;
                if (check.type == TERC_COMB._4A) return false;
                if (check.type == TERC_COMB._4J) return false;
                if (allCombinations[winPlayer][i].cards[allCombinations[winPlayer][i].numCards - 1].GetPower() <
                        check.cards[check.numCards - 1].GetPower())
                    if (allCombinations[winPlayer][i].cards[allCombinations[winPlayer][i].numCards - 1].GetSuit() ==
                            check.cards[check.numCards - 1].GetSuit())
                        return true;
            }
        }
        return false;
    }

    /**
     * Sets the spoken name for the type; types without a name here, NONE and bella, leave
     * combStrings as it was. The label graphics are then rebuilt.
     */
    void CreateCombString(int player) {
        if (playerCombination[player].type == TERC_COMB.TERC)
            combStrings[player] = new String[]{"Терц", "Терц", "Терц"}[gdxGame.settings.language];
        if (playerCombination[player].type == TERC_COMB.BERC)
            combStrings[player] = new String[]{"Пятьдесят", "П'ятдесят", "Fifty"}[gdxGame.settings.language];
        if (playerCombination[player].type == TERC_COMB._105)
            combStrings[player] = new String[]{"Сто-пять", "Сто-пять", "Hundred-five"}[gdxGame.settings.language];
        if (playerCombination[player].type == TERC_COMB._106)
            combStrings[player] = new String[]{"Сто-шесть", "Сто-шесть", "Hundred-six"}[gdxGame.settings.language];
        if (playerCombination[player].type == TERC_COMB._107)
            combStrings[player] = new String[]{"Сто-семь", "Сто-семь", "Hundred-seven"}[gdxGame.settings.language];
        if (playerCombination[player].type == TERC_COMB._108)
            combStrings[player] = new String[]{"Сто-восемь", "Сто-восемь", "Hundred-eight"}[gdxGame.settings.language];
        if (playerCombination[player].type == TERC_COMB._4Q)
            combStrings[player] = new String[]{"Сто-дам", "Сто-дам", "Hundred-queen"}[gdxGame.settings.language];
        if (playerCombination[player].type == TERC_COMB._4K)
            combStrings[player] = new String[]{"Сто-королей", "Сто-королей", "Hundred-king"}[gdxGame.settings.language];
        if (playerCombination[player].type == TERC_COMB._4A)
            combStrings[player] = new String[]{"Сто-тузов", "Сто-тузов", "Hundred-ace"}[gdxGame.settings.language];
        if (playerCombination[player].type == TERC_COMB._4J)
            combStrings[player] = new String[]{"Двести-валетов", "Двести-валетов", "200-jacks"}[gdxGame.settings.language];

        CreateCombObject(player);
    }

    /**
     * Rebuilds the player's label: width 200 for up to 5 characters, 450 above 5 and 750 above 15,
     * height 80. When the same player's bella is shown too, the box grows by 60 and the name moves
     * up 25 px; with no name but a bella, a 200 x 80 bella-only box is built.
     */
    void CreateCombObject(int player){
        if (objavaCombGraph[player] != null) objavaCombGraph[player].clear();
        else objavaCombGraph[player] = new GraphObjectGroup();
        if (combStrings[player] != null){
            float sizeX = 200;
            if (combStrings[player].length() > 5) sizeX = 450;
            if (combStrings[player].length() > 15) sizeX = sizeX + 300;
            GraphObjectSprite backSprite;
            backSprite = new GraphObjectSprite(gdxGame.assets.textRoundTR);
            backSprite.setSize(sizeX, 80);
            float bellaDyn = 0;
            if(showBellaString == player){
                backSprite.setSize(sizeX, 80 + 60);
                bellaDyn = 25;
            }

            backSprite.setPosition(playerCenterPoint[player].x, playerCenterPoint[player].y, Align.center);
            objavaCombGraph[player].addObject(backSprite);
            GraphObjectText textF = new GraphObjectText(gdxGame.segoeFontBold, combStrings[player]);
            textF.setScale(0.65f);
            textF.setColor(Color.BLACK);
            textF.setPosition(playerCenterPoint[player].x, playerCenterPoint[player].y + bellaDyn, Align.center);
            objavaCombGraph[player].addObject(textF);

            if(showBellaString == player) {
                GraphObjectText textF2 = new GraphObjectText(gdxGame.segoeFontBold, bellaString);
                textF2.setScale(0.65f);
                textF2.setColor(Color.BLACK);
                textF2.setPosition(playerCenterPoint[player].x, playerCenterPoint[player].y - 25, Align.center);
                objavaCombGraph[player].addObject(textF2);
            }
        }else if(showBellaString == player){
            GraphObjectSprite backSprite;
            backSprite = new GraphObjectSprite(gdxGame.assets.textRoundTR);
            backSprite.setSize(200, 80);
            backSprite.setPosition(playerCenterPoint[player].x, playerCenterPoint[player].y, Align.center);
            objavaCombGraph[player].addObject(backSprite);
            GraphObjectText textF = new GraphObjectText(gdxGame.segoeFontBold, bellaString);
            textF.setScale(0.65f);
            textF.setColor(Color.BLACK);
            textF.setPosition(playerCenterPoint[player].x, playerCenterPoint[player].y, Align.center);
            objavaCombGraph[player].addObject(textF);
        }
    }

    /**
     * Settles the opener's combination against the answer. A higher combPower wins outright; equal
     * power compares the top cards, where a lower power number is the higher card. E.g. player 0's
     * terc to the king (TP 1) against player 1's terc to the ace (SP 0) goes to player 1. Equal
     * top cards go to the trump run, else to cardMoveHand; the winner scores through
     * CombinationGo.
     */
    int CheckCombinationWinner() {
        selectComb.numCards = 0;
        if (combPower[playerCombination[0].type.ordinal()] >
                combPower[playerCombination[1].type.ordinal()]) {
            CombinationGo(0, true);
            return 0;
        }
        if (combPower[playerCombination[1].type.ordinal()] >
                combPower[playerCombination[0].type.ordinal()]) {
            CombinationGo(1, true);
            return 1;
        }

        int TP = playerCombination[0].cards[playerCombination[0].numCards - 1].GetPower();
        int SP = playerCombination[1].cards[playerCombination[1].numCards - 1].GetPower();
        // The " from <card>" suffix is added to the winner's label, and to the loser's only when
        // the loser's card play is due.
        if (SP < TP) {
            combStrings[1] += " " + fromString + " " + powerStrings[SP];
            if (cardMoveHand == 0)
                combStrings[0] += " " + fromString + " " + powerStrings[TP];
            CombinationGo(1, true);
            return 1;
        } else {
            if (SP > TP) {
                if (cardMoveHand == 1)
                    combStrings[1] += " " + fromString + " " + powerStrings[SP];
                combStrings[0] += " " + fromString + " " + powerStrings[TP];
                CombinationGo(0, true);
                return 0;
            } else {
                combStrings[0] += " " + fromString + " " + powerStrings[TP];
                combStrings[1] += " " + fromString + " " + powerStrings[SP];
                if (playerCombination[0].cards[playerCombination[0].numCards - 1].GetSuit() == trumpSuit) {
                    combStrings[0] += " " + trumpStrings[TP];
                    CombinationGo(0, true);
                    return 0;
                } else if (playerCombination[1].cards[playerCombination[1].numCards - 1].GetSuit() == trumpSuit) {
                    combStrings[1] += " " + trumpStrings[SP];
                    CombinationGo(1, true);
                    return 1;
                } else {
                    CombinationGo(cardMoveHand, true);
                    return cardMoveHand;
                }
            }
        }
    }

    /**
     * Sorts by power number from high to low, e.g. 0, 5, 2 becomes 5, 2, 0, so the highest card
     * comes last as FindCombLine expects.
     */
    public void bubbleSort(cCard[] m, int len) {
        for (int i = len - 1; i > 0; --i)
            for (int j = 0; j < i; ++j) {
                if (m[j].GetPower() < m[j + 1].GetPower()) {
                    cCard tmp = m[j];
                    m[j] = m[j + 1];
                    m[j + 1] = tmp;
                }
            }
    }

    /**
     * Chooses the computer's combination for player. The hand is split by suit and each suit
     * sorted; runs are tried per suit from 3 to 8 cards, then four of a kind. The first candidate
     * that is neither a repeat nor a weaker run in a suit already stored is kept; otherwise type
     * ends as NONE.
     */
    public void FindSmallCombination(int player) {
        cCardPack pack = players[player].pack;
        cCardPack[] cardPack = new cCardPack[4];
        for (int i = 0; i < 4; ++i) cardPack[i] = new cCardPack(0, 0, 0, 0);
        for (int i = 0; i < pack.numCards; ++i) {
            cCard card = pack.cards[i];
            // A suit outside 0 to 3 stops the search before playerCombination is reset.
            if (card.GetSuit() < 0 || card.GetSuit() > 3) return;
            cardPack[card.GetSuit()].AddCard(new cCard(allCardsSprites[card.GetSuit()][card.GetPower()], card.GetSuit(), card.GetPower()));
        }
        for (int i = 0; i < 4; ++i) {
            bubbleSort(cardPack[i].cards, cardPack[i].numCards);
        }
        // The floor is the player's own last rank, or when answering the higher of the opener's
        // combination rank and the current hand's last rank; e.g. a floor of 2 skips terces and
        // starts at four-card runs.
        int minRank = lastCombinationRank[player];
        if (cardMoveHand != playerHand)
            minRank = Math.max(combRank[playerCombination[cardMoveHand].type.ordinal()], lastCombinationRank[playerHand]);
        playerCombination[player] = new oneCombination();
        // A player whose step is done ends with the fresh NONE combination.
        if (combOK[player]) return;
        for (int suit = 0; suit < 4; ++suit) {
            if (minRank < 2) {
                FindCombLine(cardPack[suit], player, 3);
                if (playerCombination[player].type != TERC_COMB.NONE) {
                    if (!CombinationFound(player) && !CombinationFoundBigestPower(player))
                        return;
                    playerCombination[player].type = TERC_COMB.NONE;
                }
            }
            if (minRank < 3) {
                FindCombLine(cardPack[suit], player, 4);
                if (playerCombination[player].type != TERC_COMB.NONE) {
                    if (!CombinationFound(player) && !CombinationFoundBigestPower(player))
                        return;
                    playerCombination[player].type = TERC_COMB.NONE;
                }
            }
            if (minRank < 4) {
                FindCombLine(cardPack[suit], player, 5);
                if (playerCombination[player].type != TERC_COMB.NONE) {
                    if (!CombinationFound(player) && !CombinationFoundBigestPower(player))
                        return;
                    playerCombination[player].type = TERC_COMB.NONE;
                }
            }
            if (minRank < 5) {
                FindCombLine(cardPack[suit], player, 6);
                if (playerCombination[player].type != TERC_COMB.NONE) {
                    if (!CombinationFound(player) && !CombinationFoundBigestPower(player))
                        return;
                    playerCombination[player].type = TERC_COMB.NONE;
                }
            }
            if (minRank < 6) {
                FindCombLine(cardPack[suit], player, 7);
                if (playerCombination[player].type != TERC_COMB.NONE) {
                    if (!CombinationFound(player) && !CombinationFoundBigestPower(player))
                        return;
                    playerCombination[player].type = TERC_COMB.NONE;
                }
            }
            if (minRank < 7) {
                FindCombLine(cardPack[suit], player, 8);
                if (playerCombination[player].type != TERC_COMB.NONE) {
                    if (!CombinationFound(player) && !CombinationFoundBigestPower(player))
                        return;
                    playerCombination[player].type = TERC_COMB.NONE;
                }
            }
        }
        // Ищу четыре одинаковые карты
        if (minRank < 8) {
            if (GetNumPower(players[player].pack, 2) == 4) {
                playerCombination[player].type = TERC_COMB._4Q;
                if (!CombinationFound(player)) return;
                playerCombination[player].type = TERC_COMB.NONE;
            }
        }
        if (minRank < 9) {
            if (GetNumPower(players[player].pack, 1) == 4) {
                playerCombination[player].type = TERC_COMB._4K;
                if (!CombinationFound(player)) return;
                playerCombination[player].type = TERC_COMB.NONE;
            }
        }
        if (minRank < 10) {
            if (GetNumPower(players[player].pack, 0) == 4) {
                playerCombination[player].type = TERC_COMB._4A;
                if (!CombinationFound(player)) return;
                playerCombination[player].type = TERC_COMB.NONE;
            }
        }
        if (minRank < 11) {
            if (GetNumPower(players[player].pack, 3) == 4) {
                playerCombination[player].type = TERC_COMB._4J;
                // Jacks are the last choice, so a repeat is simply reset to NONE.
                if (CombinationFound(player)) playerCombination[player].type = TERC_COMB.NONE;
            }
        }
    }

    /**
     * Finds the first run of exactly numCards consecutive powers in one suit's sorted cards,
     * lowest cards first. Example: powers 7, 6, 5, 2, 1, 0 with numCards 3 yields seven, eight,
     * nine; with fewer than numCards cards nothing is set.
     */
    void FindCombLine(cCardPack pack, int player, int numCards) {
        if (pack.numCards < numCards) return; // в наличии таких карт нет
        int winCount = 0;
        int arrayIndex = 0;
        for (int i = 1; i < pack.numCards; ++i) {
            if (pack.cards[i].GetPower() - pack.cards[i - 1].GetPower() == -1) {
                winCount++;
                if (winCount == numCards - 1) {
                    playerCombination[player].numCards = numCards;
                    playerCombination[player].type = TERC_COMB.values()[numCards - 2];
                    // Copies the run from its first card to i, so the highest card lands at the
                    // last index.
                    for (int j = i - winCount; j <= i; ++j) {
                        cCard card = pack.cards[j];
                        playerCombination[player].cards[arrayIndex] = new oneCombination.cCard(card.GetSuit(), card.GetPower());
                        arrayIndex++;
                    }
                    return;
                }
            } else {
                if ((pack.numCards - i) < 3) return; // В данном пакете комбинация уже не появится
                winCount = 0;
            }
        }
    }

    void RenderCombinationsString() {
        RenderCombStrings();
    }


    /**
     * Draws each player's label group when they have a name or a bella; CreateCombObject builds
     * the groups.
     */
    void RenderCombStrings() {
        if (players != null) {
            if (combStrings != null) {
                for (int i = 0; i < players.length; ++i) {
                    if (players[i] != null) {
                        if (combStrings[i] != null)
                            objavaCombGraph[i].draw(GetBatcher());
                        else if (showBellaString == i){
                            objavaCombGraph[i].draw(GetBatcher());
                        }
                    }
                }
            }
        }
    }

    /**
     * Turns the opponent's combination cards face-up for the human to see; HideCombinations resets
     * them after the trick. Player 0 is left unchanged.
     */
    void ShowCombination(int player) {
        if (player == 1) {  // Показ комбинаций
            if (playerCombination[player].type == TERC_COMB.bella) {
                for (int i = 1; i < 3; ++i) {
                    cCard card = players[player].pack.GetCard(trumpSuit, i);
                    if (card != null) card.turned = false;
                }
                return;
            } else if (playerCombination[player].type.ordinal() < 7) {
                for (int i = 0; i < playerCombination[player].numCards; ++i) {
                    cCard card = players[player].pack.GetCard(playerCombination[player].cards[i].GetSuit(), playerCombination[player].cards[i].GetPower());
                    if (card != null) card.turned = false;
                }
            }
            if (playerCombination[player].type == TERC_COMB._4Q) {
                for (int i = 0; i < 4; ++i) {
                    cCard card = players[player].pack.GetCard(i, 2);
                    if (card != null) card.turned = false;
                }
            }
            if (playerCombination[player].type == TERC_COMB._4K) {
                for (int i = 0; i < 4; ++i) {
                    cCard card = players[player].pack.GetCard(i, 1);
                    if (card != null) card.turned = false;
                }
            }
            if (playerCombination[player].type == TERC_COMB._4A) {
                for (int i = 0; i < 4; ++i) {
                    cCard card = players[player].pack.GetCard(i, 0);
                    if (card != null) card.turned = false;
                }
            }
            if (playerCombination[player].type == TERC_COMB._4J) {
                for (int i = 0; i < 4; ++i) {
                    cCard card = players[player].pack.GetCard(i, 3);
                    if (card != null) card.turned = false;
                }
            }
        }
    }

    void HideCombinations() {
        for (int i = 0; i < players[1].pack.numCards; ++i) {
            players[1].pack.cards[i].turned = !(globalturnedCards);
        }
    }

    /**
     * Credits player with their combination's points, adds its icon, optionally shows a 2-second
     * win hint and reveals the cards. With tercDoezd off and autoDoezd on, reaching gameWinPoints
     * ends the game at once, committing only this player's round score to points.
     */
    void CombinationGo(int player, boolean showMessage) {
        roundPoints[player] += combPoints[playerCombination[player].type.ordinal()];
        AddCombIcon(player, combPoints[playerCombination[player].type.ordinal()]);
        if (showMessage) {
            combHintText.setText(combWinStr);
            combHintPoints = combPoints[playerCombination[player].type.ordinal()];
            combHintPointsStr.setText(String.valueOf(combHintPoints));
            combHintPointsStr.setColor(Color.GREEN);
            if (player == 1) combHintTitle.setText(opponentStr);
            else combHintTitle.setText("");
            showCombinationHint = 2;
        }
        ShowCombination(player);
        if(!gdxGame.settings.tercAgreed.tercDoezd) {
            if (gdxGame.settings.tercAgreed.autoDoezd &&
                    points[player] + roundPoints[player] >= gameWinPoints) {
                prevPoints[player] = points[player];
                points[player] += roundPoints[player];
                playerWin = player;
                gameOver = true;
                playerDeal = playerWin;
                OnGameOver(player);
                for (int p = 0; p < NUM_PLAYERS; ++p) {
                    currentRoundPointsNum[p] = points[p] - prevPoints[p];
                    currentRoundPointsStr[p] = "" + currentRoundPointsNum[p];
                    if (listPointsLabels != null) listPointsLabels[p].setText(String.valueOf(points[p]));
                }
            }
        }
        for (int p = 0; p < NUM_PLAYERS; ++p) {
            if (playerNames != null) playerNames[p].setText(GetPointsStr(p));
        }
    }

    /**
     * Sends bet code 2 and closes this player's step. If the passer's card play is due, they lose
     * tercSayPenalty, with a hint when the passer is the opponent; a responder's pass lets the
     * opener's combination score and gives the turn back to the opener.
     */
    void CombinationPass() {
        if (NeedSendMessage()) SendMessage(CreateBet1000Message(2));
        combOK[playerHand] = true;

        if (cardMoveHand == playerHand) {
            roundPoints[playerHand] -= gdxGame.settings.tercAgreed.tercSayPenalty;
            if (playerHand == 1) OpponentSayPass(playerHand);
        } else {
            CombinationGo(cardMoveHand, true);
            SetPlayerHand(cardMoveHand);
        }
        combinationFound = false;
        selectComb.numCards = 0;
        ConstructPlayerPack(false);
        for (int p = 0; p < NUM_PLAYERS; ++p) {
            if (playerNames != null) playerNames[p].setText(GetPointsStr(p));
        }
    }

    /**
     * Sends and validates an announcement. A faulty one is penalised by CheckCombinationError; for
     * a responder the opener then scores with no hint. Bella scores 20 at once. Any other
     * announcement by the player whose card play is due is stored, then either passed to the other
     * player for an answer or scored at once; a responder's announcement is settled by
     * CheckCombinationWinner.
     */
    void CombinationSay() {
        if (NeedSendMessage()) {
            cSocketMessage.SendCombTercMessage message = new cSocketMessage.SendCombTercMessage();
            message.type = (byte) playerCombination[playerHand].type.ordinal();
            // Only runs (ordinals 1 to 6) carry a top card; the receiver rebuilds the run from it.
            if (message.type < 7 && message.type != 0) {
                message.suit = (byte) playerCombination[playerHand].cards[playerCombination[playerHand].numCards - 1].GetSuit();
                message.power = (byte) playerCombination[playerHand].cards[playerCombination[playerHand].numCards - 1].GetPower();
            }
            SendMessage(message);
        }
        if (CheckCombinationError(playerHand)) {
            // In hard mode a faulty announcement is stored for repeat checks only with a full hand
            // or an empty stock.
            if (mainPack.numCards == 0 || players[playerHand].pack.numCards == 9 ||
                    (!gdxGame.settings.tercAgreed.tercHardMode))
                AddToMemoryCombination(playerHand);
            combOK[playerHand] = true;
            if (playerHand != cardMoveHand) {
                CombinationGo(cardMoveHand, false);
                SetPlayerHand(cardMoveHand);
            }
            combinationFound = false;
            selectComb.numCards = 0;
            ConstructPlayerPack(false);
            return;
        }
        if (playerCombination[playerHand].type == TERC_COMB.bella) {
            AddToMemoryCombination(playerHand);
            roundPoints[playerHand] += combPoints[playerCombination[playerHand].type.ordinal()];
            AddCombIcon(playerHand, 20);
            lastBellaPlayer = playerHand;
            showBellaString = playerHand;
            CreateCombObject(showBellaString);
            bellaOK = true;
            ShowCombination(playerHand);
            combinationFound = false;
            selectComb.numCards = 0;
            if (playerNames != null) playerNames[playerHand].setText(GetPointsStr(playerHand));
            // Under autoDoezd a bella that takes the total to gameWinPoints ends the game;
            // otherwise a responder's bella lets the opener's combination score and returns the
            // turn.
            if (points[playerHand] + roundPoints[playerHand] >= gameWinPoints && gdxGame.settings.tercAgreed.autoDoezd) {
                prevPoints[playerHand] = points[playerHand];
                points[playerHand] += roundPoints[playerHand];
                playerWin = playerHand;
                gameOver = true;
                playerDeal = playerWin;
                OnGameOver(playerHand);
                for (int p = 0; p < NUM_PLAYERS; ++p) {
                    currentRoundPointsNum[p] = points[p] - prevPoints[p];
                    currentRoundPointsStr[p] = "" + currentRoundPointsNum[p];
                    if (listPointsLabels != null) listPointsLabels[p].setText(String.valueOf(points[p]));
                }
            } else if (playerHand != cardMoveHand) {
                CombinationGo(cardMoveHand, true);
                SetPlayerHand(cardMoveHand);
            }
            ConstructPlayerPack(false);
        } else {
            combOK[playerHand] = true;
            CreateCombString(playerHand);
            if (playerHand != cardMoveHand) {
                if (CheckCombinationWinner() == playerHand) {
                    // With tercKilled the beaten opener loses the stored combination: their count
                    // drops by one and their floor returns to the previous rank, so that rank may
                    // be announced again.
                    if (gdxGame.settings.tercAgreed.tercKilled) {
                        lastCombinationRank[cardMoveHand] = prevCombinationRank[cardMoveHand];
                        numAllCombinations[cardMoveHand]--;
                    }
                    AddToMemoryCombination(playerHand);
                }

                SetPlayerHand(cardMoveHand);
                combinationFound = false;
                selectComb.numCards = 0;
                ConstructPlayerPack(false);
            } else {
                AddToMemoryCombination(playerHand);
                int nextHand = NextPlayer(playerHand);
                // The other player may answer only with nine cards, or eight while the table is
                // empty; for the human this reopens the picker.
                if (players[nextHand].pack.numCards == 9 || (players[nextHand].pack.numCards == 8 && tablePack.numCards == 0)) {
                    SetPlayerHand(nextHand);
                    if (playerHand == 0) {
                        specialRound = true;
                        startGameRound = false;
                        waitCombination = true;
                    }
                    super.ConstructPlayerPack(true);
                } else {
                    CombinationGo(playerHand, true);
                    ConstructPlayerPack(false);
                }
            }
        }
    }

    /**
     * Takes 100 from badPlayer and shows a 3-second hint, titled for the opponent when badPlayer
     * is 1.
     */
    void NotChangedSeven(int badPlayer) {
        combHintText2.setText("");
        roundPoints[badPlayer] -= 100;
        combHintText.setText(notChange7Str);
        combHintPoints = -100;
        combHintPointsStr.setText(String.valueOf(combHintPoints));
        combHintPointsStr.setColor(Color.RED);
        if (badPlayer == 1) combHintTitle.setText(opponentStr);
        else combHintTitle.setText("");
        showCombinationHint = 3;
    }

    /**
     * Shows the pass-penalty hint only; CombinationPass has already taken the points.
     */
    void OpponentSayPass(int player) {
        combHintText.setText(cancelSayStr);
        combHintText2.setText(combStr);
        combHintPoints = -gdxGame.settings.tercAgreed.tercSayPenalty;
        combHintPointsStr.setText(String.valueOf(combHintPoints));
        combHintPointsStr.setColor(Color.RED);
        if (player == 1) combHintTitle.setText(opponentStr);
        else combHintTitle.setText("");
        showCombinationHint = 3;
    }

    /**
     * Returns true and takes a penalty when the announcement breaks a rule, false when it is
     * accepted. In order: a non-bella with under nine cards costs its own value (a fifty costs
     * 50); a repeat costs its value; bella passes; with nine cards a rank below the floor costs
     * its value, and a same-rank run weaker in a suit already used costs 20 unless
     * tercOneSuitPowersCheck is on.
     */
    boolean CheckCombinationError(int player) {
        selectComb.numCards = 0;
        combHintText2.setText("");
        if (players[player].pack.numCards < 9 && playerCombination[player].type != TERC_COMB.bella) {
            combHintText.setText(less9CardStr);
            combHintText2.setText(onHandStr);
            combHintPoints = -combPoints[playerCombination[player].type.ordinal()];
            combHintPointsStr.setText(String.valueOf(combHintPoints));
            combHintPointsStr.setColor(Color.RED);
            roundPoints[player] -= combPoints[playerCombination[player].type.ordinal()];
        } else if (CombinationFound(player)) {
            roundPoints[player] -= combPoints[playerCombination[player].type.ordinal()];
            combHintText.setText(errorCombAgaineStr);
            combHintPoints = -combPoints[playerCombination[player].type.ordinal()];
            combHintPointsStr.setText(String.valueOf(combHintPoints));
            combHintPointsStr.setColor(Color.RED);
        } else if (playerCombination[player].type == TERC_COMB.bella) return false;
        else {
            if (players[player].pack.numCards == 9) {
                if (combRank[playerCombination[player].type.ordinal()] < lastCombinationRank[player]) {
                    roundPoints[player] -= combPoints[playerCombination[player].type.ordinal()];
                    combHintText.setText(lessRangStr);
                    combHintText2.setText(combStr);
                    combHintPoints = -combPoints[playerCombination[player].type.ordinal()];
                    combHintPointsStr.setText(String.valueOf(combHintPoints));
                    combHintPointsStr.setColor(Color.RED);
                } else if (playerCombination[player].type.ordinal() < 7 && !gdxGame.settings.tercAgreed.tercOneSuitPowersCheck &&
                        combRank[playerCombination[player].type.ordinal()] == lastCombinationRank[player]) {
                    if (CombinationFoundBigestPower(player)) {
                        roundPoints[player] -= 20;
                        combHintText.setText(lessPowerStr);
                        combHintText2.setText(combStr);
                        combHintPoints = -20;
                        combHintPointsStr.setText(String.valueOf(combHintPoints));
                        combHintPointsStr.setColor(Color.RED);
                    } else return false;
                } else return false;

            } else {
                combHintText.setText(less9CardStr);
                combHintText2.setText(onHandStr);
                combHintPoints = -combPoints[playerCombination[player].type.ordinal()];
                combHintPointsStr.setText(String.valueOf(combHintPoints));
                combHintPointsStr.setColor(Color.RED);
                roundPoints[player] -= combPoints[playerCombination[player].type.ordinal()];
            }
        }
        if (player == 1) combHintTitle.setText(opponentStr);
        else combHintTitle.setText("");
        showCombinationHint = 3;
        for (int p = 0; p < NUM_PLAYERS; ++p) {
            if (playerNames != null) playerNames[p].setText(GetPointsStr(p));
        }
        return true;
    }

    /**
     * Stores the combination for repeat checks and raises the floor to its rank; bella leaves the
     * floor alone. The old floor is kept in prevCombinationRank for tercKilled.
     */
    void AddToMemoryCombination(int player) {
        prevCombinationRank[player] = lastCombinationRank[player];
        if (playerCombination[player].type != TERC_COMB.bella && playerCombination[player].type.ordinal() < 7) {
            int prevType = lastCombinationRank[player];
            int curType = combRank[playerCombination[player].type.ordinal()];
        }
        if (playerCombination[player].type != TERC_COMB.bella) lastCombinationRank[player] = combRank[playerCombination[player].type.ordinal()];
        allCombinations[player][numAllCombinations[player]] = playerCombination[player];
        numAllCombinations[player]++;
    }

    /**
     * Handles a dragged card's release. Dropping the trump seven on the stock opens the swap
     * dialog. The table zone is the table's rectangle widened by two card widths and half a card
     * height; a drop there with a short hand while the stock has cards is a move error out of turn
     * or a deal error in turn. Returns true when the drop is handled here.
     */
    @Override
    boolean OnDragUp(Vector2 pos, cCard card) {
        if (mainPack.numCards > 0 && card.GetSuit() == trumpSuit && card.GetPower() == 7)
            if (PosUnderCard(mainPack, pos) != null) {
                waitChangeSeven = true;
                return true;
            }

        if (pos.x >= tablePack.x - CARD_WIDTH * 2 && pos.x <= tablePack.maxX + CARD_WIDTH * 2 &&
                pos.y >= tablePack.y - CARD_HEIGHT / 2 && pos.y <= tablePack.maxY + CARD_HEIGHT / 2) {

            if (playerPack.numCards < 9 && mainPack.numCards > 0) {
                if (playerHand != 0) {
                    if (!moveError) ErrorMove(0);
                    moveError = true;
                } else {
                    if (!dealError) ErrorDealCards(0);
                    dealError = true;
                }
                playerPack.UncheckCard();
                playerPack.CreateCardsPositions();
                return true;
            } else {
                // With a full hand, a drop on the table out of turn is a move error; in turn the
                // caller places the card.
                if (playerHand != 0) {
                    if (!moveError && cardMoveHand != 0) ErrorMove(0);
                    moveError = true;
                    playerPack.UncheckCard();
                    playerPack.CreateCardsPositions();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Moves the last card of mainPack into player's pack, face-up for the human and
     * !globalturnedCards for the opponent, and reopens that player's combination step. A human
     * draw is announced as bet code 3, or online as special message 3 when drawn out of turn.
     */
    void DealCardsToPlayers(int player) {
        if (onlineGame && player == 0 && playerHand == 1 && gdxGame.settings.tercAgreed.tercManualDeal) {
            SendMessage(new cSocketMessage.cSpecialMessage(3, myID));
        } else {
            if (NeedSendMessage()) if (gdxGame.settings.tercAgreed.tercManualDeal)
                if (player == 0) SendMessage(CreateBet1000Message(3));
        }

        combOK[player] = false;

        constPauseTime = 0.3f;
        // Two cards in freePack means just after the first trick, where the pause is tripled to
        // 0.9 s.
        if (freePack.numCards == 2) constPauseTime *= 3;
        DEAL_ANIMATION_TIME = 0.3f;
        DEAL_CARDS_QUEUE = 1;

        playerDealCards = playerHand;
        // Under tercChange7, holding the trump seven when fewer than three stock cards remain
        // costs 100; this is checked before each draw.
        if (mainPack.numCards < 3 && gdxGame.settings.tercAgreed.tercChange7) {
            if (players[player].pack.GetCard(trumpSuit, 7) != null) NotChangedSeven(player);
        }
        cCard card = mainPack.TakeLastCard();

        mainPackAddText = Integer.toString(mainPack.numCards);
        if (player == 0) card.turned = false;
        else card.turned = !(globalturnedCards);
        players[player].pack.AddCard(card);
        playerPack.UncheckCard();
        playerPack.CreateCardsPositions();
        // Offline, when the human draws in turn and the opponent still needs a card in manual-deal
        // mode, the opponent's draw is scheduled 0.5 s later through GameUpdate.
        if (gdxGame.netClient == null && gdxGame.netServer == null) {
            if (playerHand == 0) {
                if (players[1].pack.numCards < 9 && mainPack.numCards > 0 && tablePack.numCards == 0 &&
                        gdxGame.settings.tercAgreed.tercManualDeal) {
                    timeToDealCards = 0.5f;
                    ConstructPlayerPack(true);
                    return;
                }
            }
        }
        ConstructPlayerPack(false);
        if (mainPack.numCards == 0) {
            showTrumpHint = true;
            firstRound = false;
        }
        // The human reaching nine cards finishes the refill in OnEndDealCards.
        if (players[0].pack.numCards == 9) OnEndDealCards();
    }

    /**
     * In hard mode, while the stock has cards or the table is empty, the base marking of playable
     * cards is bypassed: playerCanMove is cleared and each canMove is set to !handMove, so
     * mistakes are caught by penalties instead.
     */
    @Override
    public void ConstructPlayerPack(boolean handMove) {
        if (gdxGame.settings.tercAgreed.tercHardMode && (mainPack.numCards != 0 || tablePack.numCards <= 0)) {
            playerCanMove = false;
            if (playerHand == 0 && !gdxGame.settings.tercAgreed.tercHardMode) {
                for (int i = 0; i < playerPack.numCards; ++i) {
                    cCard card = playerPack.cards[i];
                    if (card.turned) continue;
                    float moveToY = 20;
                    if (card == playerPack.checkedCard) moveToY = 0;
                    playerCanMove = true;
                    canMove[i] = true;
                    if (!GdxGame.visualCardHint) moveToY = 0;
                    if (card.GetMoveTime() == 0) card.setCenterY(playerPack.y + moveToY);
                    else card.ReplaceMovePositionY(playerPack.y + moveToY);
                }
                return;
            }
            for (int i = 0; i < playerPack.numCards; ++i) {
                playerPack.CreateCardsPositions(0);
                canMove[i] = !handMove;
            }
            return;
        }
        super.ConstructPlayerPack(handMove);
    }

    /**
     * Takes tercDealPenalty from player and shows a 3-second hint. A human error goes out as bet
     * code 4 in turn, or online as special message 4 out of turn; incoming code 4 applies it to
     * player 1.
     */
    void ErrorDealCards(int player) {
        if (playerHand == player) {
            if (NeedSendMessage()) SendMessage(CreateBet1000Message(4));
        } else {
            if (onlineGame && player == 0)
                SendMessage(new cSocketMessage.cSpecialMessage(4, myID));
        }
        combHintText2.setText("");
        roundPoints[player] -= gdxGame.settings.tercAgreed.tercDealPenalty;
        combHintText.setText(errorDealCardStr);
        combHintPoints = -gdxGame.settings.tercAgreed.tercDealPenalty;
        combHintPointsStr.setText(String.valueOf(combHintPoints));
        combHintPointsStr.setColor(Color.RED);
        if (player == 1) combHintTitle.setText(opponentStr);
        else combHintTitle.setText("");
        showCombinationHint = 3;
        for (int p = 0; p < NUM_PLAYERS; ++p) {
            if (playerNames != null) playerNames[p].setText(GetPointsStr(p));
        }
    }

    /**
     * Takes a fixed 20 and empties the picker; sent as code 10 like ErrorDealCards sends code 4.
     */
    void ErrorCombination(int player) {
        if (playerHand == player) {
            if (NeedSendMessage()) SendMessage(CreateBet1000Message(10));
        } else {
            if (onlineGame && player == 0)
                SendMessage(new cSocketMessage.cSpecialMessage(10, myID));
        }
        combHintText2.setText("");
        roundPoints[player] -= 20;
        combHintText.setText(errorCombStr);
        combHintPoints = -20;
        combHintPointsStr.setText(String.valueOf(combHintPoints));
        combHintPointsStr.setColor(Color.RED);
        if (player == 1) combHintTitle.setText(opponentStr);
        else combHintTitle.setText("");
        showCombinationHint = 3;
        selectComb.numCards = 0;
    }

    /**
     * Takes tercMovePenalty; only an out-of-turn human error is sent, as special message 5 online.
     */
    void ErrorMove(int player) {
        if (playerHand != player) {
            if (onlineGame && player == 0)
                SendMessage(new cSocketMessage.cSpecialMessage(5, myID));
        }
        combHintText2.setText("");
        roundPoints[player] -= gdxGame.settings.tercAgreed.tercMovePenalty;
        combHintText.setText(errorMoveStr);
        combHintPoints = -gdxGame.settings.tercAgreed.tercMovePenalty;
        combHintPointsStr.setText(String.valueOf(combHintPoints));
        combHintPointsStr.setColor(Color.RED);
        if (player == 1) combHintTitle.setText(opponentStr);
        else combHintTitle.setText("");
        showCombinationHint = 3;
        for (int p = 0; p < NUM_PLAYERS; ++p) {
            if (playerNames != null) playerNames[p].setText(GetPointsStr(p));
        }
    }

    /**
     * In hard mode while the opponent is due, releasing a dragged card is checked by OnDragUp and
     * otherwise counts as a move error if it lands on the table.
     */
    @Override
    public void OnTouchUp(Vector2 pos) {
        super.OnTouchUp(pos);
        if (playerHand == 0 || !gdxGame.settings.tercAgreed.tercHardMode) return;
        if (!gdxGame.curGameSettings.dragMove) return;
        // While stopSendMessages is set, the drag is just cancelled.
        if (stopSendMessages) {
            playerPack.UncheckCard();
            ConstructPlayerPack(false);
            return;
        }

        cCard card1 = playerPack.checkedCard;
        if (card1 != null) {
            playerPack.UncheckCard();
            playerPack.CreateCardsPositions(0);
            ConstructPlayerPack(false);
            if (OnDragUp(pos, card1)) return;
            if (pos.x >= tablePack.x - CARD_WIDTH * 2 && pos.x <= tablePack.maxX + CARD_WIDTH * 2 &&
                    pos.y >= tablePack.y - CARD_HEIGHT / 2 && pos.y <= tablePack.maxY + CARD_HEIGHT / 2) {
                if (!moveError && cardMoveHand != 0) ErrorMove(0);
                moveError = true;
            }
        }
    }

    /**
     * In hard mode out of turn, the raised card follows the pointer.
     */
    @Override
    public void OnTouchDrag(Vector2 pos) {
        super.OnTouchDrag(pos);
        if (playerHand == 0 || !gdxGame.settings.tercAgreed.tercHardMode) return;
        if (!gdxGame.curGameSettings.dragMove) return;
        if (playerPack.checkedCard != null) {
            playerPack.checkedCard.setCenter(pos.x, pos.y);
        }
    }

    /**
     * Lets the human act during the opponent's turn in hard mode. Picking and playing cards or
     * pressing the swap or announce buttons costs the move penalty once, unless the human's own
     * card play is due.
     */
    @Override
    public void OnTouchDown(Vector2 pos) {
        super.OnTouchDown(pos);
        if (playerHand == 0 || !gdxGame.settings.tercAgreed.tercHardMode) return;
        if (gdxGame.curGameSettings.dragMove) {
            cCard card1 = ClickOnCardIgnoreCanMove(playerPack, pos);
            if (card1 != null) {
                if (playerPack.checkedCard != card1) playerPack.CheckCard(card1);
                OnDragCard();
            } else {
                playerPack.UncheckCard();
                playerPack.CreateCardsPositions(0);
                ConstructPlayerPack(false);
            }
        }

        // With at most one card, or after the deal or game, only the drag handling above applies.
        if (playerPack.numCards <= 1 || IsRoundOver() || gameOver) return;

        if (waitChangeSeven) {
            if (leftButtonSprite.getBoundingRectangle().contains(pos)) {
                gdxGame.playSound(gdxGame.assets.clickSound);
                waitChangeSeven = false;
            }
            if (rightButtonSprite.getBoundingRectangle().contains(pos)) {
                gdxGame.playSound(gdxGame.assets.clickSound);
                waitChangeSeven = false;
                if (!moveError && cardMoveHand != 0) ErrorMove(0);
                moveError = true;
                playerPack.UncheckCard();
                playerPack.CreateCardsPositions();
            }
            return;
        }
        if (listochek.getBoundingRectangle().contains(pos)) {
            gdxGame.playSound(gdxGame.assets.clickSound);
            playerPack.UncheckCard();
            playerPack.CreateCardsPositions();
            super.ConstructPlayerPack(true);
            if (!moveError && cardMoveHand != 0) ErrorMove(0);
            moveError = true;
            return;
        }
        if (!gdxGame.curGameSettings.dragMove) {
            cCard card1 = ClickOnCardIgnoreCanMove(playerPack, pos);
            if (card1 != null) {
                if (card1 == playerPack.checkedCard) {
                    if (!moveError && cardMoveHand != 0) ErrorMove(0);
                    moveError = true;
                    playerPack.UncheckCard();
                    playerPack.CreateCardsPositions();
                } else {
                    if (card1.moveTime > 0) return;
                    playerPack.CheckCard(card1, true);
                }
            } else {
                card1 = playerPack.checkedCard;
                playerPack.UncheckCard();
                playerPack.CreateCardsPositions();
                if (card1 != null && PosUnderCard(mainPack, pos) != null) {
                    if (card1.GetSuit() == trumpSuit && card1.GetPower() == 7) {
                        waitChangeSeven = true;
                        return;
                    }
                }
            }
        }
        if (gdxGame.settings.tercAgreed.tercManualDeal && mainPack.numCards > 0 && PosUnderCard(mainPack, pos) != null) {
            // Tapping the stock with a full table cuts the trick pause to zero.
            if (tablePack.numCards == 2) {
                pauseTime = 0;
                return;
            }
            if (playerPack.numCards < 9) {
                // Drawing out of turn is allowed only once the opponent holds nine cards; earlier
                // it costs the deal penalty once.
                if (players[1].pack.numCards == 9) DealCardsToPlayers(0);
                else {
                    if (!dealError) ErrorDealCards(0);
                    dealError = true;
                }
            }
        }
    }

    /**
     * Applies a special message to player 1: 3 draws, 4 deal error, 5 move error, 10 combination
     * error.
     */
    @Override
    void CheckSpecialMessage(Object data) {
        cSocketMessage.cSpecialMessage message = (cSocketMessage.cSpecialMessage) data;
        lastMessageID = message.id;
        if (message.idMsg == 3) DealCardsToPlayers(1);
        if (message.idMsg == 4) ErrorDealCards(1);
        else if (message.idMsg == 5) ErrorMove(1);
        else if (message.idMsg == 10) ErrorCombination(1);
        if (playerHand > 0) timeStartWaitMove = System.currentTimeMillis();
    }

    /**
     * The server rebuilds the message with id 1 and handles it through the same path.
     */
    @Override
    void CheckSpecialMessageServer(cNetworkServer.cMessageClient messageClient) {
        cSocketMessage.cSpecialMessage message = (cSocketMessage.cSpecialMessage) messageClient.message;
        CheckSpecialMessage(new cSocketMessage.cSpecialMessage(message.idMsg, 1));
    }

    /**
     * When the draw countdown ends the opponent draws; offline, if the computer then holds the
     * turn, it swaps its trump seven when possible. Returns true on that frame.
     */
    @Override
    boolean GameUpdate(float deltaTime) {
        if (timeToDealCards > 0) {
            timeToDealCards -= deltaTime;
            if (timeToDealCards <= 0) {
                DealCardsToPlayers(1);
                if (playerHand == 0) ConstructPlayerPack(false);
                else {
                    if (!onlineGame) {
                        if (players[1].pack.GetCard(trumpSuit, 7) != null && mainPack.numCards > 0)
                            OnChangeSeven(1);
                    }
                }
                return true;
            }
        }
        return false;
    }

    @Override
    boolean InitGameIcons() {
        if (!super.InitGameIcons()) return false;
        InitGameIconRules("Terc");
        return true;
    }

    /**
     * Handles this game's messages for the client, where data is the message, and the server,
     * where it is wrapped in cMessageClient, in the same way. Bet codes: 1 swap seven, 2 pass, 3
     * draw, 4 deal error, 10 combination error; code 100 returns false and is left to
     * CheckMessageMove.
     */
    @Override
    boolean CheckSystemMessage(Object data) {
        if (gdxGame.netClient != null) {
            if (waitReconnectOKMessage) return super.CheckSystemMessage(data);
            if (data.getClass() == cSocketMessage.Bet1000Message.class) {
                // The human is in an answer step opened by the opponent; any bet message ends that
                // step and resumes play.
                if (!startGameRound && !processDealCard && tablePack.numCards == 0 && playerHand == 0 && cardMoveHand == 1) {
                    specialRound = false;
                    startGameRound = true;
                    waitCombination = false;
                    playerNetMove = -1;
                    GameMove(0);
                    return true;
                }
                if (startGameRound && !processDealCard) {
                    cSocketMessage.Bet1000Message message = (cSocketMessage.Bet1000Message) data;
                    if (message.bet == 100) return false;
                    lastMessageID = message.id;
                    if (message.bet == 1) OnChangeSeven(1);
                    else {
                        if (message.bet == 2) CombinationPass();
                        else if (message.bet == 3) DealCardsToPlayers(1);
                        else if (message.bet == 4) ErrorDealCards(1);
                        else if (message.bet == 10) ErrorCombination(1);
                    }
                    if (playerHand > 0) timeStartWaitMove = System.currentTimeMillis();
                    DestroyMessage(message);
                    return true;
                }
                return false;
            }
            if (data.getClass() == cSocketMessage.SendCombTercMessage.class) {
                if (processDealCard) return false;
                if (startGameRound || (playerHand == 0 && playerPack.numCards != 0)) {
                    gdxGame.playSound(gdxGame.assets.clickSound);
                    cSocketMessage.SendCombTercMessage message = (cSocketMessage.SendCombTercMessage) data;
                    lastMessageID = ((cSocketMessage.cBaseMessage) message).id;
                    // Rebuilds the run from its top card: type + 2 cards with powers rising from
                    // the sent one, e.g. a terc (type 1) topped by power 0 becomes powers 2, 1, 0
                    // at indexes 0 to 2.
                    playerCombination[1] = new oneCombination();
                    playerCombination[1].type = TERC_COMB.values()[message.type];
                    if (message.type < 7 && message.type != 0) {
                        int pp = 0;
                        playerCombination[1].numCards = message.type + 2;
                        for (int i = playerCombination[1].numCards - 1; i >= 0; --i) {
                            playerCombination[1].cards[i] = new oneCombination.cCard(message.suit, message.power + pp);
                            pp++;
                        }
                    }
                    playerNetMove = -1;
                    GameMove(0);
                    return true;
                }
                return false;
            }
        } else if (gdxGame.netServer != null) {
            cNetworkServer.cMessageClient messageClient = (cNetworkServer.cMessageClient) data;
            if (messageClient.message.getClass() == cSocketMessage.Bet1000Message.class) {
                if (!startGameRound && !processDealCard && tablePack.numCards == 0 && playerHand == 0 && cardMoveHand == 1) {
                    specialRound = false;
                    startGameRound = true;
                    waitCombination = false;
                    playerNetMove = -1;
                    GameMove(0);
                    return true;
                }
                if (startGameRound && !processDealCard) {
                    cSocketMessage.Bet1000Message message = (cSocketMessage.Bet1000Message) messageClient.message;
                    if (message.bet == 100) return false;
                    lastMessageID = ((cSocketMessage.cBaseMessage) message).id;
                    if (message.bet == 1) OnChangeSeven(1);
                    else {
                        if (message.bet == 2) CombinationPass();
                        else if (message.bet == 3) DealCardsToPlayers(1);
                        else if (message.bet == 4) ErrorDealCards(1);
                        else if (message.bet == 10) ErrorCombination(1);
                    }
                    if (playerHand > 0) timeStartWaitMove = System.currentTimeMillis();
                    DestroyMessage(message);
                    return true;
                }
                return false;
            } else if (messageClient.message.getClass() == cSocketMessage.SendCombTercMessage.class) {
                if (processDealCard) return false;
                if (startGameRound || (playerHand == 0 && playerPack.numCards != 0)) {
                    gdxGame.playSound(gdxGame.assets.clickSound);
                    cSocketMessage.SendCombTercMessage message = (cSocketMessage.SendCombTercMessage) messageClient.message;
                    lastMessageID = ((cSocketMessage.cBaseMessage) message).id;
                    playerCombination[1] = new oneCombination();
                    playerCombination[1].type = TERC_COMB.values()[message.type];
                    if (message.type < 7 && message.type != 0) {
                        int pp = 0;
                        playerCombination[1].numCards = message.type + 2;
                        for (int i = playerCombination[1].numCards - 1; i >= 0; --i) {
                            playerCombination[1].cards[i] = new oneCombination.cCard(message.suit, message.power + pp);
                            pp++;
                        }
                    }
                    playerNetMove = -1;
                    GameMove(0);
                    return true;
                }
                return false;
            }
        }
        return super.CheckSystemMessage(data);
    }

    /**
     * Returns 1 after placing the opponent's card, -1 for a combination step (pass, or an
     * announcement stored in playerCombination[1]), 100 for the end-game declaration and 0
     * otherwise. When the card is not in the mover's pack the message is not destroyed and 0 is
     * returned.
     */
    @Override
    public int CheckMessageMove() {
        Object data = GetNetMessage();
        if (data == null) return 0;
        if (data.getClass() == cSocketMessage.Move1000Message.class) {
            cSocketMessage.Move1000Message message = (cSocketMessage.Move1000Message) data;
            lastMessageID = message.id;
            cCard card = players[playerHand].pack.TakeCard(message.card.suit, message.card.power);
            if (card == null) return 0;
            card.turned = false;
            tablePack.AddCard(card, playerHand);
            if (gdxGame.settings.internetGame && gdxGame.netClient != null)
                gdxGame.netClient.SendProcessOK(((cSocketMessage.cBaseMessage) data).id);
            DestroyMessage(message);
            return 1;
        } else if (data.getClass() == cSocketMessage.Bet1000Message.class) {
            // Ends the human's answer step opened by the opponent, as in CheckSystemMessage.
            if (!startGameRound && !processDealCard && tablePack.numCards == 0 && playerHand == 0 && cardMoveHand == 1) {
                specialRound = false;
                startGameRound = true;
                waitCombination = false;
                return -1;
            }
            if (startGameRound && !processDealCard) {
                cSocketMessage.Bet1000Message message = (cSocketMessage.Bet1000Message) data;
                lastMessageID = message.id;
                if (message.bet == 100) {
                    DestroyMessage(data);
                    return 100;
                }
                if (message.bet == 1) OnChangeSeven(1);
                else {
                    if (message.bet == 2) return -1;
                    else {
                        if (message.bet == 3) DealCardsToPlayers(1);
                        else if (message.bet == 4) ErrorDealCards(1);
                        else if (message.bet == 10) ErrorCombination(1);
                    }
                }
                if (playerHand > 0) timeStartWaitMove = System.currentTimeMillis();
                if (gdxGame.settings.internetGame && gdxGame.netClient != null)
                    gdxGame.netClient.SendProcessOK(((cSocketMessage.cBaseMessage) data).id);
                DestroyMessage(message);
            }
            return 0;
        } else if (data.getClass() == cSocketMessage.SendCombTercMessage.class) {
            if (processDealCard) return 0;
            if (startGameRound || (playerHand == 0 && playerPack.numCards != 0)) {
                gdxGame.playSound(gdxGame.assets.clickSound);
                cSocketMessage.SendCombTercMessage message = (cSocketMessage.SendCombTercMessage) data;
                lastMessageID = ((cSocketMessage.cBaseMessage) message).id;
                playerCombination[1] = new oneCombination();
                playerCombination[1].type = TERC_COMB.values()[message.type];
                if (message.type < 7 && message.type != 0) {
                    int pp = 0;
                    playerCombination[1].numCards = message.type + 2;
                    for (int i = playerCombination[1].numCards - 1; i >= 0; --i) {
                        playerCombination[1].cards[i] = new oneCombination.cCard(message.suit, message.power + pp);
                        pp++;
                    }
                }
                return -1;
            }
        }
        return 0;
    }

    /**
     * Reads this class's state after the base state in exactly the order WriteGame writes it; a
     * failed pack read or any exception returns false. Label groups are rebuilt from the restored
     * strings and bella index, and the hand is rebuilt with handMove equal to waitCombination.
     */
    @Override
    boolean ReadGame(ObjectInputStream inputStream) throws IOException {
        if (!super.ReadGame(inputStream)) return false;
        try {
            if (!ReadPack(tablePack, inputStream)) return false;
            combStrings = (String[]) inputStream.readUnshared();
            lastCombinationRank = (int[]) inputStream.readUnshared();
            prevCombinationRank = (int[]) inputStream.readUnshared();
            playerCombination = (oneCombination[]) inputStream.readUnshared();
            allCombinations = (oneCombination[][]) inputStream.readUnshared();
            numAllCombinations = (int[]) inputStream.readUnshared();
            mainPackAddText = (String) inputStream.readUnshared();
            playerNoHaveSuit = (boolean[][]) inputStream.readUnshared();
            firstRound = (Boolean) inputStream.readUnshared();
            cardMoveHand = (Integer) inputStream.readUnshared();
            bellaOK = (Boolean) inputStream.readUnshared();
            combOK = (boolean[]) inputStream.readUnshared();
            needTurnChangedCard = (Boolean) inputStream.readUnshared();
            timeToTurn = (Float) inputStream.readUnshared();
            waitCombination = (Boolean) inputStream.readUnshared();
            combinationFound = (Boolean) inputStream.readUnshared();
            showBellaString = (Integer) inputStream.readUnshared();
            lastBellaPlayer = (Integer) inputStream.readUnshared();
            showCurrentPoints = (Boolean) inputStream.readUnshared();
            showTrumpHint = (Boolean) inputStream.readUnshared();
            firstCardOnTable = (Integer) inputStream.readUnshared();
            roundPoints = (int[]) inputStream.readUnshared();
            if (combStrings != null) {
                if (combStrings[0] != null)
                    if (combStrings[0].length() > 0) CreateCombObject(0);
                if (combStrings[1] != null)
                    if (combStrings[1].length() > 0) CreateCombObject(1);
            }
            if (showBellaString >= 0) CreateCombObject(showBellaString);
            playerCanMoveUse = false;
            ConstructPlayerPack(waitCombination);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Primitive values are boxed when written, matching the casts in ReadGame; a new field needs
     * the same position in both methods.
     */
    @Override
    void WriteGame(ObjectOutputStream outputStream) throws IOException {
        super.WriteGame(outputStream);
        WritePack(tablePack, outputStream);
        outputStream.writeUnshared(combStrings);
        outputStream.writeUnshared(lastCombinationRank);
        outputStream.writeUnshared(prevCombinationRank);
        outputStream.writeUnshared(playerCombination);
        outputStream.writeUnshared(allCombinations);
        outputStream.writeUnshared(numAllCombinations);
        outputStream.writeUnshared(mainPackAddText);
        outputStream.writeUnshared(playerNoHaveSuit);
        outputStream.writeUnshared(firstRound);
        outputStream.writeUnshared(cardMoveHand);
        outputStream.writeUnshared(bellaOK);
        outputStream.writeUnshared(combOK);
        outputStream.writeUnshared(needTurnChangedCard);
        outputStream.writeUnshared(timeToTurn);
        outputStream.writeUnshared(waitCombination);
        outputStream.writeUnshared(combinationFound);
        outputStream.writeUnshared(showBellaString);
        outputStream.writeUnshared(lastBellaPlayer);
        outputStream.writeUnshared(showCurrentPoints);
        outputStream.writeUnshared(showTrumpHint);
        outputStream.writeUnshared(firstCardOnTable);
        outputStream.writeUnshared(roundPoints);
    }

    /**
     * Declares the end of the game with bet code 100. If the declarer's total plus this deal
     * reaches gameWinPoints they win and their taken cards are shown; otherwise the opponent wins
     * and the declarer's taken cards are still shown.
     */
    @Override
    void SpecialMove() {
        if (NeedSendMessage()) SendMessage(CreateBet1000Message(100));
        for (int p = 0; p < NUM_PLAYERS; ++p) {
            playerNames[p].setText(playersNames[p] + " (" + roundPoints[p] + ") ");
        }
        String playerName = playersNames[playerHand];
        String infoString;
        infoString = GetLang() == 0 ? playerName + " объявил о завершении игры"
                : GetLang() == 1 ? playerName + " оголосив про завершення гри"
                : playerName + " announced the completion of the game";
        gdxGame.ShowToast(infoString);
        if (points[playerHand] + roundPoints[playerHand] >= gameWinPoints) {
            if (listPointsLabels != null) listPointsLabels[playerHand].setText(String.valueOf(points[playerHand] + roundPoints[playerHand]));
            playerWin = playerHand;
            gameOver = true;
            OnGameOver(playerWin);
            ShowTakesCards(playerWin);
        } else {
            int prevPlayer = playerHand;
            playerWin = NextPlayer(playerHand);
            gameOver = true;
            OnGameOver(playerWin);
            ShowTakesCards(prevPlayer);
        }
    }

    /**
     * Reveals every player's taken cards.
     */
    void ShowTakesCards() {
        for (int i = 0; i < NUM_PLAYERS; ++i) ShowTakesCards(i);
    }

    /**
     * Moves the player's hand into freePack and lays their taken tricks face-up in the hand pack,
     * unsorted, so they can be counted.
     */
    void ShowTakesCards(int player) {
        players[player].pack.needSort = false;
        int numCards = players[player].pack.numCards;
        for (int i = 0; i < numCards; ++i) {
            freePack.AddCard(players[player].pack.cards[i]);
        }
        players[player].pack.Reset();

        numCards = playersWinPacks[player].numCards;
        for (int i = 0; i < numCards; ++i) {
            cCard card = playersWinPacks[player].cards[i];
            card.turned = false;
            players[player].pack.AddCard(card);
        }
        playersWinPacks[player].Reset();
        if (player == 0) ConstructPlayerPack(false);
    }

    /**
     * Builds the end-game confirmation; the subtitle depends on NUM_PLAYERS at build time. Yes
     * rebuilds the hand and sends move 100 through GameMove; No only closes.
     */
    void CreateUpdateDialog() {
        String str1 = new String[]{"Объявить о завершении игры?", "Оголосити про завершення гри?", "Announce game completion?"}[gdxGame.settings.language];
        String str2;
        if (NUM_PLAYERS == 2)
            str2 = new String[]{"нет права на ошибку", "немає права на помилку", "no room for error"}[gdxGame.settings.language];
        else str2 = new String[]{"одна попытка", "одна спроба", "one attempt"}[gdxGame.settings.language];
        doezdDialog = new cSimpleDialog(this, str1, str2);
        doezdDialog.AddButton(new String[]{"Да", "Так", "Yes"}[gdxGame.settings.language], new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                ConstructPlayerPack(true);
                playerNetMove = 100;
                GameMove(0);
            }
        }, false, 1.1f);
        doezdDialog.AddButton(new String[]{"Нет", "Немає", "No"}[gdxGame.settings.language]);
    }

    void RenderCombIcons() {
        for (int i = 0; i < 2; ++i) {
            for (Sprite sprite : playerComb[i]) sprite.draw(GetBatcher());
        }
    }

    // иконка по очкам комбинации: 0 - малая, 1 - за 50, 2 - за 100 и больше
    void AddCombIcon(int player, int pointsValue) {
        // Chooses an icon by points: exactly 50 gives icon 1, above 50 icon 2, below 50 icon 0.
        int iconNum;
        if (pointsValue == 50) iconNum = 1;
        else if (pointsValue > 50) iconNum = 2;
        else iconNum = 0;
        AddCombIconByNum(player, iconNum);
        // Above 100 a second icon is added, e.g. four jacks (200) show two large icons while 100
        // shows one; a terc or bella (20) gets the small one.
        if (pointsValue > 100) AddCombIconByNum(player, iconNum);
    }

    /**
     * Each icon is 0.8 of its source width and 51.2 high (0.8 x 64), placed 5 px after the
     * previous; a small then a medium icon sit at offsets 0 and 26.6 (27 x 0.8 + 5).
     */
    void AddCombIconByNum(int player, int iconNum) {
        Sprite sprite = new Sprite(tercCombTR[iconNum]);
        sprite.setSize(tercCombWidth[iconNum] * 0.8f, 51.2f);
        sprite.setPosition(playerCombStartPos[player].x + playerCombX[player], playerCombStartPos[player].y);
        playerCombX[player] += tercCombWidth[iconNum] * 0.8f + 5;
        playerComb[player].add(sprite);
    }

    /**
     * Returns -1; the first lead is set in OnEndDealCards.
     */
    @Override
    int FindFirstHand() {
        return -1;
    }

    /**
     * Returns false, so startMariage is never set by this game.
     */
    @Override
    boolean IsMariageStart() {
        return false;
    }

    /**
     * Serializable record of one combination, written by WriteGame and read back by ReadGame: its
     * type and, for runs, up to 8 cards with the highest card last. Inside it the nested cCard
     * shadows the card-pack cCard and keeps only suit and power.
     */
    public static class oneCombination implements Serializable {
        cCard[] cards = new cCard[8];
        int numCards = 0;
        public TERC_COMB type = TERC_COMB.NONE;

        oneCombination() {
            numCards = 0;
        }

        public static class cCard implements Serializable {
            int suit;
            int power;

            public cCard(int suit, int power) {
                this.suit = suit;
                this.power = power;
            }

            public int GetSuit() {
                return suit;
            }

            public int GetPower() {
                return power;
            }
        }
    }
}
