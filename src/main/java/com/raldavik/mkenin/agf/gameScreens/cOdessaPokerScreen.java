/*
 * Runs a trick-taking card game in which players bid how many tricks ("takes") they will win in
 * each deal, optionally with special deals, a joker with chosen power, and a scrolling score
 * sheet. NewGame calls InitRounds to build the deal schedule in rounds. Each NewRound advances
 * nRound, and InitDealCards turns the scheduled value into a card count or a special-deal code.
 * OnEndDealCards then starts bidding or play; OnFirstBetRoundMove collects bids, and OnGameMove,
 * NextGameMove and DropTableCards play out the tricks. RoundOver scores the deal into points and
 * roundsOdessa and feeds the sheet. State is shared through roundBet, numTake, JokerPower, JokerHi
 * and the phase flags, and WriteGame and ReadGame must keep the same field order.
 */
package com.raldavik.mkenin.agf.gameScreens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.agf.agreeds.OdessaAgreed;
import com.raldavik.mkenin.agf.cardPacks.cCard;
import com.raldavik.mkenin.agf.cardPacks.cCardPack;
import com.raldavik.mkenin.agf.cardPacks.cNineCardPack;
import com.raldavik.mkenin.agf.cardPacks.cTablePack1000;
import com.raldavik.mkenin.agf.gamedev.OverlapTester;
import com.raldavik.mkenin.agf.gamedev.cGameRectangle;
import com.raldavik.mkenin.agf.graph.GlyphObject;
import com.raldavik.mkenin.agf.graph.GraphObject;
import com.raldavik.mkenin.agf.graph.GraphObjectText;
import com.raldavik.mkenin.agf.graph.cBaseBetList;
import com.raldavik.mkenin.agf.players.cPlayerComputerOdessa;
import com.raldavik.mkenin.agf.players.cPlayerHuman;
import com.raldavik.mkenin.agf.settings.cSettings;
import com.raldavik.mkenin.agf.statistic.cStatistic;
import com.raldavik.mkenin.agf.statistic.cStatisticOdessa;
import com.raldavik.mkenin.netmsg.cSocketMessage;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Seat 0 is the human player (InitHumanPlayer) and the other seats are computer opponents. Human
 * clicks, computer choices and network messages are all reduced to int moves: a pending human
 * choice is left in playerNetMove, and the Player* methods either return it or ask a computer or
 * network source. A zero return means no decision has been made yet.
 */
public class cOdessaPokerScreen extends cBaseMultiplayerGameScreen {
    //region 'class roundResultOdessa implements Serializable static'
    static class roundResultOdessa implements Serializable {
        int points[] = new int[4];
        int prevPoints[] = new int[4];
        int numTakes[] = new int[4];
        int bet[] = new int[4];
    }

    //endregion

    Color darkYellowColor = new Color(0.8f,0.8f,0,1);
    Color darkRedColor = new Color(0.8f,0,0,1);
    Color darkGreenColor = new Color(0,0.8f,0,1);
    /**
     * One entry per finished deal, indexed by numRounds when RoundOver stores it. Entries stay
     * null until they are filled. WriteGame stops at the first null, so only a contiguous run of
     * filled entries is saved and restored.
     */
    roundResultOdessa roundsOdessa[] = new roundResultOdessa[300];
    /**
     * Special deals are stored in rounds as these negative codes, while positive values are card
     * counts. InitDealCards copies a negative code into currentGameCode, and 0 there means an
     * ordinary deal.
     */
    public final int HIDDEN_GAME = -1;
    final int UNTRUMP_GAME = -2;
    public final int MIZER_GAME = -3;
    public final int GOLD_GAME = -4;
    /**
     * Only saved and restored by WriteGame and ReadGame here.
     */
    int startRoundInList = 0;
    Array<GraphObject> roundResultObjects = new Array<>();

    /**
     * Bid per seat for the current deal: -1 means not yet bid (set in NewRound), 0 means pass, and
     * a positive value is the number of takes ordered.
     */
    public int roundBet[];
    /**
     * Tricks won per seat in the current deal. DropTableCards increments it for the trick winner.
     */
    public int numTake[];

    Vector2 fullListPosStart;
    Vector2 fullListPos;
    Vector2 suitSize;
    Vector2[] suitPos;
    cGameRectangle[] suitRect;

    Texture jokerTexture;
    TextureRegion jokerTR;

    Texture listochekTexture;
    TextureRegion listochekTR;

    private final TextureRegion[] suitsSmallTR = new TextureRegion[4];
    Sprite[] suitsSprite = new Sprite[4];
    private final TextureRegion[] suitsTR = new TextureRegion[4];
    cBaseBetList suitCheckList;

    Vector2 numTakesSize;
    Vector2[] numTakesPos;
    cGameRectangle[] numTakesRect;

    Vector2 jokerPowerSize;
    Vector2 minJokerPowerPos;
    Vector2 maxJokerPowerPos;
    cGameRectangle minJokerPowerRect;
    cGameRectangle maxJokerPowerRect;

    /**
     * Marks the schedule index where a new part of the game begins. RoundOver and ResetBigPoints
     * scan back to the nearest marked index, and in alternate-table mode each marker before a deal
     * pushes its sheet row down by one. InitRounds sets markers only in alternate-table mode.
     */
    boolean[] newRoundPart;
    /**
     * Deal schedule: a positive entry is the number of cards each player gets, and a negative
     * entry is a special-deal code.
     */
    int rounds[];
    int maxRounds = 0;
    int maxCards = 9;
    /**
     * Starts at -1 so that the first NewRound increments it to index 0.
     */
    int nRound = -1;

    public int currentGameCode = 0;
    /**
     * Per seat, stays true while every bid in the current bonus span has been hit. NewRound sets
     * it when a span starts, and RoundOver clears it on any miss and pays the span bonus from it.
     */
    boolean[] goodBet;
    cCardPack[] playersWinPacks;

    /**
     * Joker dialog choice: -1 means none, 0 means low card, 1 means high cards.
     */
    int minMaxChecked = -1;
    /**
     * Selected suit index 0 to 3, or -1 for none. The joker dialog and the trump-selection dialog
     * both use it.
     */
    int checkedSuit = -1;

    float showTorgTime = 0;

    float timeToHideTrump = 0;
    float showHiLoTime = 0;
    float showJokerPowerTime = 0;
    float showSpecialRoundHintTime = 0;
    float showRoundHintTime = 0;
    boolean checkHiLo = false;
    boolean showTrumpHint = false;
    boolean checkJokerSuitPower = false;
    boolean selectTrumpRound = false;
    public boolean waitTrumpSelect = false;
    /**
     * Per seat, counts deals in alternate-table mode (with the three-count option) where a bid was
     * made and no trick was taken. NewRound resets it at each part start, and RoundOver resets it
     * after the third such deal.
     */
    int numShatangaShtraf[] = new int[4];

    /**
     * Indexed by position in the current trick, not by seat. CheckHiLo writes the entry for the
     * joker just played, and GetTableWin reads it only for positions holding a joker.
     */
    public boolean JokerHi[] = new boolean[4];
    /**
     * Seat that led the joker. While it is negative, RenderJokerPower draws nothing.
     */
    int JokerPl = -1;
    /**
     * Led-joker demand. A value of 0 or more is a suit index with high cards demanded. A negative
     * value v means suit -v-1 with low card demanded. Example: suit 2 high is stored as 2, and
     * suit 2 low as -3.
     */
    public int JokerPower = 0;
    /**
     * Consecutive passes per seat. A real bid resets it. When seat 0 has two or more, pass is
     * disabled in the bid dialog if more than one card is held.
     */
    public int[] numPasses;
    /**
     * Bid value highlighted in the human's bid dialog, or -1 for none; the play button only
     * accepts a bid while this is positive.
     */
    int checkedNumTakes = -1;
    /**
     * Bid value the last bidder (the dealer) may not choose, from checkCantFirstBetNum; -1 when
     * nothing is forbidden. A value of 0 disables pass, because pass is bid 0.
     */
    int ignoreNumTakes = -1;

    GlyphObject titleFirstBetGlyph;
    GlyphObject[] numberTakeGlyph;
    GlyphObject passGlyph;
    GlyphObject playGlyph;

    /**
     * Each label array holds three entries and is indexed by gdxGame.settings.language.
     */
    String golden[] = {"Золотой раунд", "Золотий раунд", "Golden round"};
    String dark[] = {"Темная", "Темна", "Dark game"};
    String untrump[] = {"Бескозырка", "Бескозырка", "No trump"};
    String mizer[] = {"Мизер", "Мизер", "Mizer"};
    String goldenSmall[] = {"З", "З", "G"};
    String darkSmall[] = {"Т", "Т", "D"};
    String untrumpSmall[] = {"Б", "Б", "U"};
    String mizerSmall[] = {"М", "М", "M"};
    String rn[] = {"Раунд на ", "Раунд на ", "Round for "};
    String vz1[] = {" взятку", " взятку", " takes"};
    String vz234[] = {" взятки", " взятки", " takes"};
    String vz5[] = {" взяток", " взяток", " takes"};

    GlyphObject HiLoHintGlyph, lowPowerGlyph, hightPowerGlyph;
    GlyphObject titleJokerGlyph;
    GlyphObject chPowerOkGlyph, chPowerSmallGlyph, chPowerBigGlyph;
    GlyphObject smallGlyphHint, bigGlyphHint;
    GlyphObject roundHintGlyph;

    public cOdessaPokerScreen(GdxGame game) {
        super(game, "odessa", (byte)7);
        ShowList();
    }

    GlyphObject[] roundBetSay;

    /**
     * Scans back from roundNum to the first deal of its part, including that marked deal, and
     * finds the deal with the largest gain under 10000. That gain is removed from the running
     * total. The stored cumulative value for that deal becomes the previous deal's value + 10000 +
     * gain, so later scans (which skip gains of 10000 or more) do not pick it again. Example:
     * gains 30, 60, 20 give -60 and a stored gain of 10060.
     */
    void ResetBigPoints(int roundNum, int pl){
        int maxRound = roundNum;
        int points = 0;
        for (int i=roundNum; i >=0; i--){
            int gm = roundsOdessa[i].points[pl] - roundsOdessa[i].prevPoints[pl];
            // Negative gains, zero gains, and deals already raised by 10000 are not candidates.
            if(gm > 0 && gm < 10000){
                if(gm > points){
                    maxRound = i;
                    points  = gm;
                }
            }
            // The break comes after the marked deal is checked, so the first deal of the part is
            // included.
            if(newRoundPart[i])
                break;
        }
        if(points > 0){
            this.points[pl] -= points;
            // The previous deal's cumulative value is the base because prevPoints of a deal is the
            // prior deal's points. The first deal uses 0.
            roundsOdessa[maxRound].points[pl] = (maxRound > 0 ? roundsOdessa[maxRound - 1].points[pl] : 0) + 10000 + points;
            // Sheet rows are one-based, so deal index maxRound is drawn on row maxRound + 1.
            AddBiglistPoint("XXX", Color.BLACK, pl, maxRound + 1, 0.5f);
        }
    }

    /**
     * Scores the finished deal, adds span and part bonuses, stores the record in roundsOdessa,
     * updates labels, and sends totals online. OnGameOver runs first on the last deal, then
     * OnEndRound, then SetRoundOver.
     */
    void RoundOver() {
        // Copied before any scoring, so that points minus prevPoints later gives this deal's
        // change.
        System.arraycopy(points, 0, prevPoints, 0, NUM_PLAYERS);
        if(!gameOver) {
            timeToRoundOver = System.currentTimeMillis();
        }
        // баллы
        int k=1; // коэфициент умножения
        // Multiplier k is 1 except for dark and no-trump deals whose setting equals 20, where it
        // becomes 2. Both of those codes are scored by the ordinary branch below. Example: in a
        // doubled dark deal, a hit bid of 3 scores 3*10*2 = 60.
        if (currentGameCode < 0) { // спец. игра
            k = 1;
            if(currentGameCode == HIDDEN_GAME && gdxGame.settings.odessaAgreed.gameOdessaSpecHidden == 20) k *= 2;
            if(currentGameCode == UNTRUMP_GAME && gdxGame.settings.odessaAgreed.gameOdessaSpecUntramp == 20) k *= 2;
        }

        // A zero-take player gains the mizer bonus setting. Any other player loses the per-take
        // penalty setting times the takes, so 2 takes cost twice the setting.
        if(currentGameCode == MIZER_GAME) {
            for(int i=0; i<NUM_PLAYERS; i++) { //  расчет спец. игра мизер
                if(numTake[i] == 0) // Не взял ни одной взятки
                    points[i] += gdxGame.settings.odessaAgreed.gameOdessaMizerBonus;
                else // Отнимаем штраф за каждую взятку.
                    points[i] -= numTake[i] * gdxGame.settings.odessaAgreed.gameOdessaSpecMizer;
            }
        }else if(currentGameCode == GOLD_GAME) { // расчет специальной игры "золотой раунд"
            // A zero-take player loses 50 only when the penalty option is on. Any other player
            // gains the per-take setting times the takes.
            for(int i=0; i<NUM_PLAYERS; i++) {
                if(numTake[i] == 0) {// Каждый, кто не взял ни одной взятки на "золотом" отнимает 50 баллов.
                    if (gdxGame.settings.odessaAgreed.gameOdessaGoldShtraf)
                        points[i] -= 50;
                } else { // Баллы за каждую взятку на «Золотом»
                    points[i] += numTake[i] * gdxGame.settings.odessaAgreed.gameOdessaSpecGold;
                }
            }
        }else { // обычные раздачи
            // Ordinary and dark or no-trump deals: each seat falls into exactly one case, either
            // bid hit exactly, more takes than bid, or fewer.
            for(int i=0; i<NUM_PLAYERS; i++) {
                if(numTake[i] == roundBet[i]) { // набрал в точку
                    // Alternate table: ordering every card in the deal and making it pays 100 per
                    // take; any other exact hit pays 50 per take plus 50. Example: in a 5-card
                    // deal, a bid of 3 made scores 200 and a bid of 5 made scores 500.
                    if(gdxGame.settings.odessaAgreed.gameOdessaAlternateTable) {
                        if (rounds[nRound] == roundBet[i]) // заказал все взятки раздачи
                            points[i] += roundBet[i] * 100;
                        else // иначе 50 за взятку + 50
                            points[i] += roundBet[i] * 50 + 50;
                    }else {
                        // Standard table: 10*k per ordered take, or 5*k for making a zero bid.
                        // Example: a bid of 4 made with k=1 scores 40.
                        if (roundBet[i] > 0)
                            points[i] += roundBet[i] * 10 * k; // 10 баллов за каждую заказанную взятку * множитель
                        else
                            points[i] += 5 * k; // не написал взятку +5
                    }
                }else if(numTake[i] > roundBet[i]) { // набрал больше
                    // Overtaking breaks the span bonus. It pays 10 per take on the alternate
                    // table, otherwise k per take, so 4 takes on a bid of 2 score 4.
                    goodBet[i] = false;
                    if(gdxGame.settings.odessaAgreed.gameOdessaAlternateTable)
                        points[i] += numTake[i] * 10;
                    else
                        points[i] += numTake[i] * k; // по баллу за каждую взятку * множитель
                }else { // набрал меньше
                    // Undertaking also breaks the span bonus. The alternate table pays 10 per take
                    // if any were taken. With no takes it either costs 200 or, with the
                    // three-count option, adds to numShatangaShtraf.
                    goodBet[i] = false;
                    if(gdxGame.settings.odessaAgreed.gameOdessaAlternateTable) {
                        if (numTake[i] > 0)
                            points[i] += numTake[i] * 10;
                        else if(!gdxGame.settings.odessaAgreed.gameOdessa3ShtangaShtraf)
                            points[i] -= 200;
                        else {
                            numShatangaShtraf[i]++;
                            if(numShatangaShtraf[i] == 3) {
                                // On the third count, the scan starts at the previous deal,
                                // because this deal's record is only written further down. With
                                // nRound 0 the scan loop does not run.
                                ResetBigPoints(nRound - 1, i);
                                numShatangaShtraf[i] = 0;
                            }
                        }
                    }else {
                        // Standard table penalty: 10*k per missing take, or per ordered take when
                        // the ShtrafAll option is on. Example: bid 4, took 1 costs 30, or 40 with
                        // the option.
                        int diff = roundBet[i] - numTake[i];
                        if(gdxGame.settings.odessaAgreed.gameOdessaShtrafAll)
                            diff = roundBet[i];
                        points[i] -= diff * 10 * k; // отнимаем разницу между заказанным и взятым
                    }
                }
            }
        }

        // бонус за целую игру
        if(nRound < maxRounds - 1) {
            // A span bonus of 40 is paid when this deal is the last one of a consecutive run of
            // maxCards deals and the player hit every bid in it. The next two checks do the same
            // for dark (multiplied by k) and no-trump runs. NewRound sets goodBet when such a run
            // begins.
            if(rounds[nRound] == maxCards && rounds[nRound + 1] != maxCards && gdxGame.settings.odessaAgreed.gameOdessaFullGameBonus)
                for(int i=0; i<NUM_PLAYERS; i++)
                    if(goodBet[i])
                        points[i] += 40;
            if(rounds[nRound] == -1 && rounds[nRound + 1] != -1 && gdxGame.settings.odessaAgreed.gameOdessaDarkGameBonus)
                for(int i=0; i<NUM_PLAYERS; i++)
                    if(goodBet[i])
                        points[i] += 40 * k;
            if(rounds[nRound] == -2 && rounds[nRound + 1] != -2 && gdxGame.settings.odessaAgreed.gameOdessaUntrampGameBonus)
                for(int i=0; i<NUM_PLAYERS; i++)
                    if(goodBet[i])
                        points[i] += 40 * k;
        }else {
            // On the final deal there is no next entry to compare, so only the full-hand run bonus
            // is checked.
            if(rounds[nRound] == maxCards && gdxGame.settings.odessaAgreed.gameOdessaFullGameBonus)
                for(int i=0; i<NUM_PLAYERS; i++)
                    if(goodBet[i])
                        points[i] += 40;
        }
        // Stores this deal's record at index numRounds and advances the count. Later code reads
        // the record back at numRounds - 1.
        if (numRounds >= 0 && numRounds < 1000) {
            if(roundsOdessa[numRounds] == null)
                roundsOdessa[numRounds] = new roundResultOdessa();
            System.arraycopy(points, 0, roundsOdessa[numRounds].points, 0, NUM_PLAYERS);
            System.arraycopy(prevPoints, 0, roundsOdessa[numRounds].prevPoints, 0, NUM_PLAYERS);
            System.arraycopy(roundBet, 0, roundsOdessa[numRounds].bet, 0, NUM_PLAYERS);
            System.arraycopy(numTake, 0, roundsOdessa[numRounds].numTakes, 0, NUM_PLAYERS);
            numRounds++;
        }
        // Runs when the part ends, which is the final deal or a deal followed by a marked deal.
        // Without markers, the only such point is the last deal and the scan covers the whole
        // game. nl counts players who hit every bid in the part, and maxp holds each player's
        // largest single gain under 10000 in it.
        if(nRound == maxRounds - 1 || newRoundPart[nRound + 1]) {
            boolean equ[] = new boolean[4];
            int maxp[] = new int[4];
            int nl = NUM_PLAYERS;
            for(int i=0; i<NUM_PLAYERS; i++) {
                equ[i] = true;
                for(int j=nRound; j>=0;j--) {
                    // The first miss for a player drops them out of nl; later misses only keep equ
                    // false.
                    if(roundsOdessa[j].numTakes[i] != roundsOdessa[j].bet[i]) {
                        if(equ[i])
                            nl--;
                        equ[i] = false;
                    }
                    int gm = roundsOdessa[j].points[i] - roundsOdessa[j].prevPoints[i];
                    if(gm > 0 && gm < 10000) {
                        if (gm > maxp[i]) {
                            maxp[i] = gm;
                        }
                    }
                    if(newRoundPart[j])
                        break;
                }
            }
            // Each player who hit every bid gains their own largest gain again, in the running
            // total and in the stored record. When exactly one player managed it, every other
            // player loses their largest gain through ResetBigPoints. Example: with 3 players and
            // only seat 1 perfect with a best gain of 90, seat 1 gains 90 and seats 0 and 2 each
            // lose their own best.
            if(nl > 0) {
                for (int i = 0; i < NUM_PLAYERS; i++) {
                    if (equ[i]) {
                        points[i] += maxp[i];
                        roundsOdessa[nRound].points[i] += maxp[i];
                    } else if (nl == 1) {
                        ResetBigPoints(nRound, i);
                    }
                }
            }
        }
        if (nRound == maxRounds - 1) { // конец игры
            OnGameOver();
        }
        OnEndRound();
        // The record is copied again after the part bonus and OnEndRound, so the stored snapshot
        // matches the final points of the deal.
        if (numRounds >= 0 && numRounds < 1000) {
            System.arraycopy(points, 0, roundsOdessa[numRounds - 1].points, 0, NUM_PLAYERS);
            System.arraycopy(prevPoints, 0, roundsOdessa[numRounds - 1].prevPoints, 0, NUM_PLAYERS);
            System.arraycopy(roundBet, 0, roundsOdessa[numRounds - 1].bet, 0, NUM_PLAYERS);
            System.arraycopy(numTake, 0, roundsOdessa[numRounds - 1].numTakes, 0, NUM_PLAYERS);
        }
        // Per-deal change used by InitRoundResultPoints for the result panel.
        for(int i = 0; i< NUM_PLAYERS; i++) {
            currentRoundPointsNum[i] = points[i] - prevPoints[i];
            currentRoundPointsStr[i] = currentRoundPointsNum[i] + "";
            if(listPointsLabels != null)
                listPointsLabels[i].setText(points[i] + "");
        }

        // In an internet game the cumulative points of each seat are carried in the combCode field
        // of this message.
        if(gdxGame.settings.internetGame) { // онлайн игра
            cSocketMessage.HoldemCombMessage msg = new cSocketMessage.HoldemCombMessage();
            msg.combCode = new int[NUM_PLAYERS];
            for(int i=0;i<NUM_PLAYERS;i++)
                msg.combCode[i] = points[i];
            SendMessage(msg);
        }
        SetRoundOver();
    }

    /**
     * Finds the highest total; on a tie the lowest seat index wins. Example: totals {120, 150,
     * 150} give seat 1. gameOver is set after the base overload runs.
     */
    void OnGameOver() {
        int maxp = points[0];
        for(int i=1;i<NUM_PLAYERS;i++)
            if(maxp < points[i])
                maxp = points[i];
        for (int i=0;i<NUM_PLAYERS;i++) {
            if (maxp == points[i]) {
                playerWin = i;
                OnGameOver(playerWin);
                break;
            }
        }
        gameOver = true;
    }

    @Override
    void OnTouchDownPlayerMove(Vector2 position) {
        if(firstBetRound) {
            // Same rule as InitFirstBetListColors: when this is true the pass button is drawn
            // dimmed, and the click below accepts a pass only while it is false. It is true when 0
            // is the forbidden dealer bid, or after two straight passes with more than one card in
            // hand.
            boolean canPass = ignoreNumTakes == 0 || ((numPasses[0] >= 2 && playerPack.numCards > 1));
            boolean canMiz = false;
            // In a dark deal with the HiddenMinimum setting equal to 2, pass is disabled and bid 1
            // is hidden and unclickable.
            if(currentGameCode == HIDDEN_GAME && gdxGame.settings.odessaAgreed.gameOdessaHiddenMinimum == 2) {
                canPass = true;
                canMiz = true;
            }

            if(leftButtonSprite.getBoundingRectangle().contains(position) && !canPass) {
                gdxGame.playSound(gdxGame.assets.clickSound);
                // -1 is the pass signal; OnFirstBetRoundMove stores any negative bet as 0.
                playerNetMove = -1; // пас
                BetRoundMove(true);
            }else if(rightButtonSprite.getBoundingRectangle().contains(position) && checkedNumTakes > 0) {
                gdxGame.playSound(gdxGame.assets.clickSound);
                playerNetMove = checkedNumTakes;
                BetRoundMove(true);
            }else{
                for(int i = 0; i< playerPack.numCards; i++) {
                    // Rectangle index i stands for bid i+1, so index 0 is bid 1.
                    if(i == 0 && canMiz)
                        continue;
                    // Only nine bid rectangles exist, one for each possible hand size up to 9.
                    if(i >= numTakesRect.length)
                        break;
                    if(OverlapTester.pointInRectangle(numTakesRect[i], position)) {
                        // Clicking the forbidden dealer bid does nothing.
                        if(ignoreNumTakes != i+1) {
                            checkedNumTakes = i + 1;
                            InitFirstBetListColors();
                        }
                    }
                }
            }
        }else if(checkJokerSuitPower) {
            // 0 selects low card and 1 selects high cards; the colors are refreshed so the dialog
            // shows the choice.
            if(OverlapTester.pointInRectangle(minJokerPowerRect, position)) {
                gdxGame.playSound(gdxGame.assets.clickSound);
                minMaxChecked = 0;
                InitCheckJokerPowerColors();
            }else if(OverlapTester.pointInRectangle(maxJokerPowerRect, position)) {
                gdxGame.playSound(gdxGame.assets.clickSound);
                minMaxChecked = 1;
                InitCheckJokerPowerColors();
            }else {
                for (int i = 0; i < 4; i++)
                    if (OverlapTester.pointInRectangle(suitRect[i], position)) {
                        gdxGame.playSound(gdxGame.assets.clickSound);
                        checkedSuit = i;
                        InitCheckJokerPowerColors();
                        // Returns after a suit hit so that the same touch cannot also confirm
                        // through the OK button.
                        return;
                    }

                // OK is accepted only when both a suit and low or high are chosen. The move is
                // suit+1, negated for low. Example: suit 1 low gives -2, which CheckJokerSuitPower
                // stores as JokerPower -2.
                if(centerButtonSprite.getBoundingRectangle().contains(position) && checkedSuit >= 0 && minMaxChecked >= 0) {
                    gdxGame.playSound(gdxGame.assets.clickSound);
                    playerNetMove = (checkedSuit + 1);
                    if(minMaxChecked == 0)
                        playerNetMove *= -1;
                }
            }
        }else if(checkHiLo) {
            if(leftButtonSprite.getBoundingRectangle().contains(position)) {
                gdxGame.playSound(gdxGame.assets.clickSound);
                playerNetMove = -1; // младшая карта
            }else if(rightButtonSprite.getBoundingRectangle().contains(position)) {
                gdxGame.playSound(gdxGame.assets.clickSound);
                playerNetMove = 1; // старшая карта
            }
        }else if(!waitTrumpSelect || IsRoundOver()) {
            if(startGameRound) {
                if(playerCanMove) {
                    cCard card = ClickOnCardIgnoreCanMove(playerPack, position);
                    if (card != null) {
                        // Single-tap mode plays a legal card at once. Otherwise the first tap
                        // selects a card and a second tap on the same card plays it, or deselects
                        // it if the card is not legal.
                        if (gdxGame.curGameSettings.singleTapMove) {
                            if (CanMoveCard(card)) {
                                playerPack.checkedCard = null;
                                playerPack.RemoveCard(card);
                                gdxGame.playSound(gdxGame.assets.moveCardSound);
                                AddCardToTable(card);
                            }
                        } else {
                            if (card == playerPack.checkedCard) {
                                if (CanMoveCard(card)) {
                                    playerPack.checkedCard = null;
                                    playerPack.RemoveCard(card);
                                    gdxGame.playSound(gdxGame.assets.moveCardSound);
                                    AddCardToTable(card);
                                } else {
                                    playerPack.UncheckCard();
                                    playerPack.CreateCardsPositions();
                                }
                            } else {
                                playerPack.CheckCard(card, true);
                            }
                        }
                    } else {
                        playerPack.UncheckCard();
                        playerPack.CreateCardsPositions();
                    }
                }
            }
        }
    }

    @Override
    void NewRoundSetPlayerDeal(){
        // The dealer seat moves to the next player only when no network client object exists or
        // the game is an internet game, and never on the last redeal. The first deal goes to a
        // random seat.
        if((gdxGame.netClient == null && !lastRedeal) || (gdxGame.settings.internetGame && !lastRedeal)) {
            if(playerDeal >= 0)
                playerDeal = NextPlayer(playerDeal);
            else
                playerDeal = gdxGame.assets.rand.nextInt(players.length); // первая сдача - случайный игрок
        }
    }

    @Override
    void NewRound() {
        // The increment must come first, because the span checks and InitCurrentRoundHint read
        // rounds[nRound].
        nRound++;
        if(nRound > 0) {
            // Entering a run of full hands, dark deals or no-trump deals resets goodBet for all
            // seats so that RoundOver can pay the run bonus.
            if(rounds[nRound - 1] < maxCards && rounds[nRound] == maxCards && gdxGame.settings.odessaAgreed.gameOdessaFullGameBonus) // переход на полную
                for(int i=0; i<4; i++)
                    goodBet[i]=true;
            if(rounds[nRound - 1] != -1 && rounds[nRound] == -1 && gdxGame.settings.odessaAgreed.gameOdessaDarkGameBonus) // переход на темную
                for(int i=0; i<4; i++)
                    goodBet[i]=true;
            if(rounds[nRound - 1] != -2 && rounds[nRound] == -2 && gdxGame.settings.odessaAgreed.gameOdessaUntrampGameBonus) // переход на бескозырную
                for(int i=0; i<4; i++)
                    goodBet[i]=true;
        }
        InitCurrentRoundHint();
        // The count used in alternate-table scoring starts over at each new part.
        if(newRoundPart[nRound])
            numShatangaShtraf = new int[4];
        sendReady = false;
        showTrumpHint = false;
        checkedSuit = -1;
        minMaxChecked = -1;
        // Fresh per-deal arrays: every bid starts at -1 (not yet bid) and every take count at 0.
        roundBet = new int[NUM_PLAYERS];
        InitRoundBetSay();
        for(int i=0; i< NUM_PLAYERS; i++)
            roundBet[i] = -1;
        numTake = new int[NUM_PLAYERS];
        NewRoundSetPlayerDeal();
        mainPack.rotateFirstCard = false;
        mainPack.turnFirstCard = false;
        needDropTableCards = false;
        waitTrumpSelect = false;
        // Won-trick piles are emptied by count only.
        for(int i=0; i< NUM_PLAYERS; i++)
            playersWinPacks[i].numCards = 0;
        // Trump is read from mainPack.cards[0] after super.NewRound. No-trump deals have trump -1,
        // and so does a joker in that slot unless the JokerTrump option is on.
        super.NewRound();
        if(currentGameCode != UNTRUMP_GAME)
            trumpSuit = mainPack.cards[0].GetSuit();
        else
            trumpSuit = -1;
        if(IsJoker(mainPack.cards[0]) && !gdxGame.settings.odessaAgreed.gameOdessaJokerTrump)
            trumpSuit = -1;
        playerPack.SetSuitTrump(trumpSuit);
        playerPack.needSort = true;
        checkedNumTakes = -1;
        ignoreNumTakes = -1;
        checkJokerSuitPower = false;
        checkedSuit = -1;
        waitNewRound = false;
        checkHiLo = false;
        for(int i=0;i<NUM_PLAYERS;i++) {
            if (playerNames != null)
                playerNames[i].setText(playersNames[i]);
        }
        InitPlayersNamesColors();
        if(!onlineGame)
            writeFile();
    }

    @Override
    void InitPlayersNamesColors() {
        if(playerNames != null) {
            for (int i = 0; i < NUM_PLAYERS; i++) {
                if(playerNames[i] != null) {
                    // The dealer's name is yellow until trick play begins; all other names are
                    // white.
                    if (playerDeal == i && !startGameRound)
                        playerNames[i].setColor(1,1,0,1);
                    else
                        playerNames[i].setColor(1,1,1,1);}
            }
        }
    }

    /**
     * Builds the deal schedule. In standard mode with special games, 4 players and full length:
     * maxCards 9 and 2 singles give 9*2+2+16 = 36 deals. The order is 1..9, 9, 9, 9..1, then four
     * each of dark, no-trump, gold and mizer. Without GoldenLast the last two groups swap so mizer
     * comes last. In short mode maxCards is 6 and each special appears once.
     */
    void InitRounds() {
        // The alternate table forces special games off in the shared settings, so its schedule
        // always ends with NUM_PLAYERS full hands.
        if(gdxGame.settings.odessaAgreed.gameOdessaAlternateTable)
            gdxGame.settings.odessaAgreed.gameOdessaSpecialGames = false;
        maxRounds = 0;
        maxCards = 9;
        int specialGnum = NUM_PLAYERS;
        int numSingle = NUM_PLAYERS - 2; // число одиночных раздач
        if(gdxGame.settings.odessaAgreed.gameOdessaShort) {
            specialGnum = 1;
            maxCards = 6;
        }
        maxRounds = maxCards * 2 + numSingle;
        if(!gdxGame.settings.odessaAgreed.gameOdessaSpecialGames)
            maxRounds += NUM_PLAYERS;
        else
            maxRounds += specialGnum * 4;
        newRoundPart = new boolean[maxRounds];
        // Part markers for the alternate table. With 4 players and 9 cards the schedule is 1..9,
        // 9, 9, 9..1, 9×4, and markers at 8, 12 and 20 split it into 1..8, the four 9s, 8..1, and
        // the last four 9s. Short mode uses 5 instead of 8.
        if(gdxGame.settings.odessaAgreed.gameOdessaAlternateTable) {
            if (gdxGame.settings.odessaAgreed.gameOdessaShort) {
                newRoundPart[5] = true;
                newRoundPart[NUM_PLAYERS + 5] = true;
                newRoundPart[NUM_PLAYERS + 5 + 5] = true;
            } else {
                newRoundPart[8] = true;
                newRoundPart[NUM_PLAYERS + 8] = true;
                newRoundPart[NUM_PLAYERS + 8 + 8] = true;
            }
        }
        rounds = new int[maxRounds];
        int num = 0;
        for(int i=1; i<=maxCards; i++) {
            rounds[num] = i;
            num++;
        }
        for(int i=0; i<numSingle; i++) {
            rounds[num] = maxCards;
            num++;
        }
        for(int i=maxCards; i > 0; i--) {
            rounds[num] = i;
            num++;
        }
        if(!gdxGame.settings.odessaAgreed.gameOdessaSpecialGames) {
            for (int i = 0; i < NUM_PLAYERS; i++) {
                rounds[num] = maxCards;
                num++;
            }
        }
        else {
            for(int i=-1; i> -5; i--) { // специальные раздачи
                for(int j=0; j < specialGnum; j++){
                    rounds[num] = i;
                    num++;
                }
            }
            // Rewrites the last two special groups: the final specialGnum entries become mizer and
            // the specialGnum before them become gold.
            if(!gdxGame.settings.odessaAgreed.gameOdessaGoldenLast) {
                for (int i = 0; i < specialGnum; i++) {
                    rounds[num - 1 - i] = MIZER_GAME;
                    rounds[num - 1 - specialGnum - i] = GOLD_GAME;
                }
            }
        }
    }

    @Override
    void NewGame() {
        // Offline, settings are reloaded from storage. A changed player count sets NUM_PLAYERS to
        // -1 and reruns SetDefaults so the layout is rebuilt.
        canShowBigList = true;
        if(!onlineGame) {
            gdxGame.settings.load();
        }
        if(gdxGame.settings.odessaAgreed.players != NUM_PLAYERS) {
            NUM_PLAYERS = -1;
            SetDefaults();
        }
        playerCanMoveUse = false;
        // Gold penalty and run bonuses are switched off in the shared settings for the alternate
        // table, for games without special deals, and for short games.
        if(gdxGame.settings.odessaAgreed.gameOdessaAlternateTable || !gdxGame.settings.odessaAgreed.gameOdessaSpecialGames || gdxGame.settings.odessaAgreed.gameOdessaShort) {
            gdxGame.settings.odessaAgreed.gameOdessaGoldShtraf = false;
            gdxGame.settings.odessaAgreed.gameOdessaFullGameBonus = false;
            gdxGame.settings.odessaAgreed.gameOdessaDarkGameBonus = false;
            gdxGame.settings.odessaAgreed.gameOdessaUntrampGameBonus = false;
        }
        numShatangaShtraf = new int[4];
        numPasses = new int[NUM_PLAYERS];
        // The schedule and nRound are prepared before super.NewGame, and LoadBigList runs after
        // it, because LoadBigList sizes its rows from rounds and newRoundPart.
        InitRounds();
        nRound = -1;
        goodBet = new boolean[4];
        super.NewGame();
        InitAgreed();
        LoadRoundResultList();
        LoadBigList();
    }

    @Override
    void InitNumCardsOnSuit(){
        NUM_CARD = 9;
    }
    @Override
    void InitNumPlayers(){
        NUM_PLAYERS = gdxGame.settings.odessaAgreed.players;
    }

    @Override
    void InitSomePlayersValues(){
        playersWinPacks = new cCardPack[NUM_PLAYERS];
    }

    @Override
    public void SetDefaults() {
        // The sheet row height is set before the base defaults run.
        bigListDY = 27;
        super.SetDefaults();

        timePos = new Vector2(GetScreenWidth() - 20,20);
        tableCardSize = new Vector2(CARD_WIDTH,CARD_HEIGHT);
        // Table cards are drawn 10% larger than hand cards, and the previous trick 20% smaller.
        tableCardSize = new Vector2(CARD_WIDTH * 1.1f,CARD_HEIGHT * 1.1f);
        tablePack = new cTablePack1000(GetScreenHalfWidth() - 150, GetScreenHalfHeight() - 50,GetScreenHalfWidth() + 50,GetScreenHalfHeight() + 50);
        tablePack.SetCardSize(tableCardSize);
        prevTablePack = new cTablePack1000(GetScreenHalfWidth() - 50, GetScreenHalfHeight() + 50,GetScreenHalfWidth() + 20,GetScreenHalfHeight() + 100);
        prevTablePack.SetCardSize(new Vector2(CARD_WIDTH * 0.8f,CARD_HEIGHT * 0.8f));
        ((cCardPack) tablePack).needSort = false;
        suitPos = new Vector2[4];
        suitRect = new cGameRectangle[4];
        suitSize = new Vector2(110,110);
        {
            // Suit buttons sit 160 apart and step 5 lower each. Example: suit 2 is at x-230+320,
            // y+5-10.
            for (int i = 0; i < 4; i++) {
                suitPos[i] = new Vector2(betListPos.x - 230 + i * 160, betListPos.y + 5 - i * 5);
                suitRect[i] = new cGameRectangle(suitPos[i], suitSize);
            }
        }

        numTakesPos = new Vector2[9];
        numTakesRect = new cGameRectangle[9];
        numTakesSize = new Vector2(80,80);
        {
            Vector2 startPos = new Vector2(betListPos.x - 240, betListPos.y + 60);
            // Bid buttons 1 to 6 form the top row, 100 apart. Buttons 7 to 9 form a second row 100
            // lower, centred under it.
            for (int i = 0; i < 6; i++) {
                numTakesPos[i] = new Vector2(startPos.x + i * 100, startPos.y - i * 2);
            }
            startPos = new Vector2(betListPos.x - 95, betListPos.y - 40);
            for(int i =0;i<3;i++) {
                numTakesPos[6 + i] = new Vector2(startPos.x + i * 100, startPos.y - i * 2);
            }
            for (int i = 0; i < 9; i++) {
                numTakesRect[i] = new cGameRectangle(numTakesPos[i], numTakesSize);
            }
        }

        jokerPowerSize = new Vector2(200,50);
        minJokerPowerPos = new Vector2(betListPos.x - 170, betListPos.y + 100);
        maxJokerPowerPos = new Vector2(betListPos.x + 160, betListPos.y + 95);
        minJokerPowerRect = new cGameRectangle(minJokerPowerPos, jokerPowerSize);
        maxJokerPowerRect = new cGameRectangle(maxJokerPowerPos, jokerPowerSize);
    }

    @Override
    void InitDealCards() {
        // Sets cards per player and the deal type from rounds[nRound]. A negative entry becomes
        // currentGameCode and deals maxCards, and turns on humanTurnCard for dark deals. A
        // special-deal hint or a card-count hint is then shown for 4 seconds.
        currentGameCode = 0;
        selectTrumpRound = false;
        showSpecialRoundHintTime = 0;
        showRoundHintTime = 0;
        humanTurnCard = false;
        if(rounds == null) {
            NUM_CARDS_ON_PLAYER = 1;
            DEAL_CARDS_QUEUE = 1;
        }
        else {
            NUM_CARDS_ON_PLAYER = rounds[nRound];
            if (NUM_CARDS_ON_PLAYER < 0) {
                currentGameCode = NUM_CARDS_ON_PLAYER;
                NUM_CARDS_ON_PLAYER = maxCards;
                if(currentGameCode == HIDDEN_GAME)
                    humanTurnCard = true;
                showSpecialRoundHintTime = 4;
            }else{
                showRoundHintTime = 4;
            }
            // A 9-card hand with 4 players and the SelectTrump option (not no-trump, not dark)
            // deals 3 cards first; the rest follows after SelectTrump.
            if (NUM_CARDS_ON_PLAYER == 9) {
                if (currentGameCode != UNTRUMP_GAME && currentGameCode != HIDDEN_GAME)
                    if (NUM_PLAYERS == 4 && gdxGame.settings.odessaAgreed.gameOdessaSelectTrump) {
                        NUM_CARDS_ON_PLAYER = 3;
                        selectTrumpRound = true;
                    }
            }
            DEAL_CARDS_QUEUE = 1;
        }
    }

    @Override
    void InitHumanPlayer() {
        // The human's won tricks fly to a pile placed below the screen (y -300).
        playerPack = new cNineCardPack(250,30,GetScreenWidth() - 300,30,gdxGame);
        players[0] = new cPlayerHuman(playerPack);
        playerPack.SetMaxDistances(CARD_WIDTH / 1.1f, 0);
        iconPos[0] = new Vector2(playerPack.x - (CARD_WIDTH * playerSizeMultipler) / 2,playerPack.y + (CARD_HEIGHT * playerSizeMultipler) / 2 + playerPack.checkedLength / 1.2f);
        playerPack.SetAngle(50,-50);
        playersWinPacks[0] = new cCardPack(playerPack.x + 100,-300,playerPack.x + 100,-200);
    }

    @Override
    void InitChatAnglesAndPos(){
        Vector2 realsze = new Vector2(340,150);
        Vector2 pos = players[0].pack.GetCenterPoint(false);
        pos.y +=  CARD_HEIGHT;
        pos.x -=  CARD_WIDTH / 2;
        chatPlace[0] = new cChatPlace(0,pos,realsze,0);

        pos = players[1].pack.GetCenterPoint(false);
        pos.y -=  CARD_WIDTH;
        pos.x +=  CARD_WIDTH;
        chatPlace[1] = new cChatPlace(0,pos,realsze,1);

        if(NUM_PLAYERS == 3) {
            pos = players[2].pack.GetCenterPoint(false);
            pos.x -= CARD_HEIGHT;
            pos.y += CARD_WIDTH / 2;
            chatPlace[2] = new cChatPlace(0,pos,realsze,2);
        }

        if(NUM_PLAYERS == 4) {
            pos = players[2].pack.GetCenterPoint(false);
            pos.y -=  CARD_HEIGHT / 1.5f;
            pos.x -=  CARD_HEIGHT;
            chatPlace[2] = new cChatPlace(0,pos,realsze,3);

            pos = players[3].pack.GetCenterPoint(false);
            pos.x -=  CARD_HEIGHT;
            pos.y +=  CARD_WIDTH / 2;
            chatPlace[3] = new cChatPlace(0,pos,realsze,2);
        }
        // Chat bubble direction per seat: seats 0 and 1 use 0 degrees, seat 3 uses 270, and seat 2
        // uses 270 with three players or 310 with four.
        for(int i=0; i<NUM_PLAYERS; i++) {
            float angle = 0;
            if(i == 2 && NUM_PLAYERS == 3)
                angle = 270;
            if(i == 2 && NUM_PLAYERS != 3)
                angle = 310;
            if(i == 3)
                angle = 270;

            pos = players[i].pack.GetCenterPoint(false);
            if(i < 2)
                pos.y = iconPos[i].y;
            else {
                if(NUM_PLAYERS == 4 && i == 2) {
                    pos.x = iconPos[i].x - CARD_WIDTH / 2;
                    pos.y = iconPos[i].y + CARD_WIDTH / 2;
                }else
                    pos.x = iconPos[i].x;
            }
            chatAngles[i] = angle;
            chatPosition[i] = pos;
        }
    }

    @Override
    void InitComputerPlayers() {
        // Seats are built for 2, 3 or 4 players, and opponent hands are drawn at 90% card size.
        if(players.length == 2)
            InitPlayers2();
        if(players.length == 3)
            InitPlayers3();
        if(players.length == 4)
            InitPlayers4();
        for(int i=1; i < players.length; i++)
            players[i].pack.SetCardSize(CARD_WIDTH * 0.9f,CARD_HEIGHT * 0.9f);
    }

    void InitPlayers2(){
        // Each opponent's won-trick pile is placed off screen, so collected tricks fly out of
        // view.
        players[1] = new cPlayerComputerOdessa(new cCardPack(900,GetScreenHeight() - 30,500,GetScreenHeight() - 30), this);
        players[1].pack.SetAngle(60,-60);
        players[1].pack.SetMaxDistances(CARD_WIDTH / 2,0);
        iconPos[1] = new Vector2(players[1].pack.maxX - CARD_WIDTH / 2 - CARD_WIDTH / 4,players[1].pack.y - CARD_HEIGHT / 1.6f);
        playersWinPacks[1] = new cCardPack(players[1].pack.x + 100,GetScreenHeight() + 300,players[1].pack.x + 100,GetScreenHeight() + 300);
    }

    void InitPlayers3(){
        players[1] = new cPlayerComputerOdessa(new cCardPack(900,GetScreenHeight() - 30,500,GetScreenHeight() - 30), this);
        players[1].pack.SetAngle(60,-60);
        players[1].pack.SetMaxDistances(CARD_WIDTH / 2,0);
        iconPos[1] = new Vector2(players[1].pack.maxX - CARD_WIDTH / 2 - CARD_WIDTH / 4,players[1].pack.y - CARD_HEIGHT / 1.6f);
        playersWinPacks[1] = new cCardPack(players[1].pack.x + 100,GetScreenHeight() + 300,players[1].pack.x + 100,GetScreenHeight() + 300);

        players[2] = new cPlayerComputerOdessa(new cCardPack(GetScreenWidth() - CARD_HEIGHT / 2,300,GetScreenWidth() - CARD_HEIGHT / 2,650), this);
        players[2].pack.SetAngle(150,30);
        players[2].pack.zeroAngle = 90;
        players[2].pack.SetMaxDistances(0,CARD_WIDTH / 2);
        iconPos[2] = new Vector2(players[2].pack.x - CARD_WIDTH / 2 - CARD_WIDTH / 2,players[2].pack.y);
        playersWinPacks[2] = new cCardPack(GetScreenWidth() + 300,players[2].pack.y + 100,GetScreenWidth() + 200, players[2].pack.y + 100);
    }

    void InitPlayers4(){
        freePack.y = 1000;
        freePack.maxY = 1000;

        players[1] = new cPlayerComputerOdessa(new cCardPack(700,GetScreenHeight() - 30,450,GetScreenHeight() - 30), this);
        players[1].pack.SetAngle(60,-60);
        players[1].pack.SetMaxDistances(CARD_WIDTH / 2,0);
        iconPos[1] = new Vector2(players[1].pack.maxX - CARD_WIDTH / 2 - CARD_WIDTH / 4,players[1].pack.y - CARD_HEIGHT / 1.6f);
        playersWinPacks[1] = new cCardPack(players[1].pack.x + 100,GetScreenHeight() + 300,players[1].pack.x + 100,GetScreenHeight() + 300);

        players[2] = new cPlayerComputerOdessa(new cCardPack(GetScreenWidth() - CARD_HEIGHT + 10,650,GetScreenWidth() - CARD_HEIGHT - 70, 730), this);
        players[2].pack.SetAngle(175,90);
        players[2].pack.zeroAngle = 125;
        players[2].pack.SetMaxDistances(0,CARD_WIDTH / 2);
        iconPos[2] = new Vector2(players[2].pack.x - CARD_WIDTH / 2 - CARD_WIDTH / 4,players[2].pack.y - CARD_HEIGHT / 2);
        playersWinPacks[2] = new cCardPack(GetScreenWidth() + 150, GetScreenHeight() + 150,GetScreenWidth() + 100, GetScreenHeight() + 100);

        players[3] = new cPlayerComputerOdessa(new cCardPack(GetScreenWidth() - CARD_HEIGHT / 2,250,GetScreenWidth() - CARD_HEIGHT / 2,350), this);
        players[3].pack.SetAngle(140,40);
        players[3].pack.zeroAngle = 75;
        players[3].pack.SetMaxDistances(0,CARD_WIDTH / 2);
        iconPos[3] = new Vector2(players[3].pack.x - CARD_WIDTH / 2 - CARD_WIDTH / 2,players[3].pack.y - CARD_HEIGHT / 2 + 50);
        playersWinPacks[3] = new cCardPack(GetScreenWidth() + 300,players[3].pack.y + 100,GetScreenWidth() + 200, players[3].pack.y + 100);
    }

    @Override
    int FindFirstHand() {
        // The seat after the dealer leads the first trick.
        return NextPlayer(playerDeal);
    }

    @Override
    void RunTimeUpdate(float deltaTime) {
        // Counts down timeToHideTrump, and on reaching zero turns the first main-pack card back.
        // OnEndDealCards and ReadGame set it to 3 seconds when no trump suit applies.
        if(timeToHideTrump > 0) {
            timeToHideTrump -= deltaTime;
            if(timeToHideTrump <= 0) {
                mainPack.rotateFirstCard = false;
                mainPack.turnFirstCard = false;
                if(mainPack.numCards > 0)
                    mainPack.ChangeCard(mainPack.cards[0]);
            }
        }
    }

    @Override
    void OnEndDealCards(){
        // After the first 3 cards of a select-trump deal, the seat after the dealer must choose
        // trump. Offline, a computer chooser gets a doubled pause. The method returns early, and
        // SelectTrump later deals the rest. The next call finds NUM_CARDS_ON_PLAYER at 9 and
        // clears selectTrumpRound.
        if(selectTrumpRound && NUM_CARDS_ON_PLAYER == 3) {
            SetPlayerHand(NextPlayer(playerDeal)); // сдающий не выбирает козырь
            if(playerHand > 0 && !onlineGame) {
                pauseTime = pauseTimeValue * 2;
                constPauseTime = constPauseValue;
            }
            waitTrumpSelect = true;
            return;
        }else if(selectTrumpRound){
            selectTrumpRound = false;
        }else {
            // Except in no-trump and dark deals, the trump card is flipped face up. If the main
            // pack is empty, a trump icon is shown instead.
            if(currentGameCode != UNTRUMP_GAME && currentGameCode != HIDDEN_GAME) {
                mainPack.rotateFirstCard = true;
                mainPack.turnFirstCard = true;
                if (mainPack.numCards > 0) {
                    mainPack.ChangeCard(mainPack.cards[0]);
                } else
                    showTrumpHint = true;
                if (trumpSuit < 0)
                    timeToHideTrump = 3;
            }
        }
        playerPack.SetSuitTrump(trumpSuit);
        playerPack.SortPack();
        playerPack.CreateCardsPositions();
        super.OnEndDealCards();
        // Gold and mizer deals have no bidding and start trick play at once.
        if(currentGameCode == GOLD_GAME || currentGameCode == MIZER_GAME)
            startGameRound = true;
        else{
            InitFirstBetListColors();
            firstBetRound = true;
        }
        if(!onlineGame)
            writeFile();
    }

    @Override
    public boolean CheckPlayerCard(cCard card) {
        return CheckPlayerCard(playerPack, card);
    }

    /**
     * Forbidden dealer bid: the cards in the deal minus the sum of bids already made. Unbid -1
     * entries are skipped and passes count as 0. Example: in a 5-card deal with bids 2 and 1, the
     * dealer may not bid 2. A negative result matches no bid, so nothing is forbidden.
     */
    public int checkCantFirstBetNum() {
        int num = rounds[nRound];
        if (num < 0)
            num = gdxGame.settings.odessaAgreed.gameOdessaShort ? 6 : 9;
        for(int i=0; i < NUM_PLAYERS; i++)
            if (roundBet[i] >= 0)
                num -= roundBet[i];
        return num;
    }

    /**
     * Legality of playing card from pack. Any card may be played to an empty table, and a joker
     * may always be played. After a joker lead, the suit is taken from JokerPower: a high demand
     * uses checkCanMoveHigh and a low demand uses checkCanMove. Otherwise the led card's suit is
     * followed.
     */
    public boolean CheckPlayerCard(cCardPack pack, cCard card) {
        if(tablePack.numCards == 0)
            return  true;
        if(IsJoker(card))
            return true;
        cCard firstCard = tablePack.cards[0];
        if(IsJoker(firstCard)) { // первой пошла джокер
            int checkSuit = JokerPower;
            boolean hi = true;
            if(JokerPower < 0) {
                checkSuit *= -1;
                checkSuit--;
                hi = false;
            }
            if(hi)
                return checkCanMoveHigh(card, pack, checkSuit);
            else
                return checkCanMove(card, pack, checkSuit);
        }else
            return checkCanMove(card, pack, firstCard.GetSuit());
    }

    /**
     * A lower power value is the stronger card, as GetTableWin shows. Following the demanded suit,
     * the card is legal only if no non-joker of that suit in the pack has a lower value. Off suit,
     * the rules are the same as checkCanMove. The played card is in pack too, but strict
     * comparisons keep it from blocking itself.
     */
    boolean checkCanMoveHigh(cCard card, cCardPack pack, int firstMoveSuit) {
        if(firstMoveSuit == card.GetSuit()) { // ходит в масть
            for(int i=0; i < pack.numCards; i++)
                if(pack.cards[i].GetSuit() == firstMoveSuit && !IsJoker(pack.cards[i]))
                    if(pack.cards[i].GetPower() < card.GetPower()) {
                        return false;
                    }
        }else { // ходит не в масть
            for(int i=0; i < pack.numCards; i++) // есть первая масть
                if(pack.cards[i].GetSuit() == firstMoveSuit && !IsJoker(pack.cards[i]))
                    return false;
            if(card.GetSuit() == trumpSuit)
                return true;
            for(int i=0; i < pack.numCards; i++)
                if(pack.cards[i].GetSuit() == trumpSuit && !IsJoker(pack.cards[i]))
                    return false;
        }
        return true;
    }

    /**
     * Follow suit if possible. Otherwise a trump is legal, and a non-trump is allowed only when
     * the pack has no non-joker trump. Jokers are never counted as holding a suit.
     */
    boolean checkCanMove(cCard card, cCardPack pack, int firstMoveSuit) {
        if(firstMoveSuit == card.GetSuit()) // ходит в масть
            return true;
        else { // ходит не в масть
            for(int i=0; i < pack.numCards; i++) // есть первая масть
                if(pack.cards[i].GetSuit() == firstMoveSuit && !IsJoker(pack.cards[i]))
                    return false;
            if(card.GetSuit() == trumpSuit)
                return true;
            for(int i=0; i < pack.numCards; i++)
                if(pack.cards[i].GetSuit() == trumpSuit && !IsJoker(pack.cards[i]))
                    return false;
        }
        return true;
    }

    @Override
    void DrawTable(){
        // The round hint is drawn beneath the cards on the table.
        roundHintGlyph.draw(GetBatcher());
        DrawPack(tablePack, false);
    }

    @Override
    public void LoadResources() {
        super.LoadResources();
        new cSettings();
        Texture tempTex = LoadTexture("backgrounds/games/" + gdxGame.settings.getBackgroundFileName(cSettings.GAME_TYPE.ODESSA));
        backGroundTR = new TextureRegion(tempTex,0,0,1024,682);

        listochekTexture = LoadTexture("universal/listochek.png");
        listochekTR = new TextureRegion(listochekTexture,0,0,512,205);

        jokerTexture = LoadTexture("universal/joker.png");
        // The joker overlay drawn by DrawCard and DrawHumanPack is cut from this texture.
        jokerTR = new TextureRegion(jokerTexture,30,0,196,256);

        tempTex = LoadTexture("universal/suitsSmall.png");
        for (int i = 0; i < 4; i++ )
        {
            suitsSmallTR[i] = new TextureRegion(tempTex, i * 64, 0, 64, 64);
        }

        tempTex = LoadTexture("universal/suits.png");
        // Suit sprites use suitPos and suitSize, so SetDefaults must run before this.
        for (int i = 0; i < 4; i++ )
        {
            suitsTR[i] = new TextureRegion(tempTex, i * 128, 0, 128, 128);
            suitsSprite[i] = new Sprite(suitsTR[i]);
            suitsSprite[i].setSize(suitSize.x,suitSize.y);
            suitsSprite[i].setCenter(suitPos[i].x,suitPos[i].y);
        }
        CreateCheckSuitList();
    }

    @Override
    cStatistic getStatisticClass(){ return new cStatisticOdessa();}

    @Override
    int AutoMove() {
        // A temporary computer player on the human's pack picks the move for seat 0 in test or
        // auto mode. Phases are checked in the same priority as the touch handler, and 0 is
        // returned when no phase applies.
        cPlayerComputerOdessa comp = new cPlayerComputerOdessa(playerPack, this);
        suitCheckList.hide();
        if(firstBetRound)
            return comp.FirstBet();
        else if(checkHiLo)
            return comp.CheckHiLo();
        else if(checkJokerSuitPower)
            return comp.CheckJokerSuitPower();
        else if(startGameRound) {
            if(playerPack.numCards > 0)
                return comp.Attack();
        }else if(waitTrumpSelect) {
            if(playerPack.numCards > 0)
                return comp.Attack();
        }
        return 0;
    }

    void RenderCheckSuit(float deltaTime) {
        // Builds and shows the trump dialog once while seat 0 must choose trump. It is not shown
        // while a redeal is pending.
        if(!suitCheckList.isVisible() && !needRedeal && !lastRedeal) {
            InitCheckSuitListList();
            suitCheckList.show();
        }
    }

    @Override
    void RenderGame(float deltaTime) {
        if(playerHand == 0 && waitTrumpSelect)
            RenderCheckSuit(deltaTime);
        GetBatcher().setColor(1,1,1,1);
        // Bid bubbles stay on screen during bidding and for showTorgTime (2 seconds) afterwards.
        if(firstBetRound || showTorgTime > 0) {
            showTorgTime -= deltaTime;
            RenderRoundTorg();
        }
        for (int i = 0; i < NUM_PLAYERS; i++)
            DrawPack(playersWinPacks[i], false);

        if(showJokerPowerTime > 0) {
            showJokerPowerTime -= deltaTime;
            RenderJokerPower();
        }

        if(playerHand == 0 && checkHiLo)
            RenderCheckHiLo(deltaTime);

        if(playerHand == 0 && checkJokerSuitPower)
            RenderCheckJokerPower(deltaTime);
    }

    void SetCardHintCards(int cards) {
        String[] s = {" карт", " карт", " card"};
        String[] s1 = {" карт" + "a", " карт" + "a", " card"};
        String[] s2 = {" карты", " карти", " cards"};
        // Chooses the word form by count: 1, 2 to 4, or anything else.
        if(cards == 1)
            SetCardHint(cards + s1[gdxGame.settings.language]);
        else if(cards > 1 && cards < 5)
            SetCardHint(cards + s2[gdxGame.settings.language]);
        else
            SetCardHint(cards + s[gdxGame.settings.language]);
    }

    @Override
    void RenderHint(){
        if(IsRoundOver() && !gameOver)
            RenderTableHint(continueHintGlyph);
        // The speed hint appears when every seat has played to the trick.
        if (tablePack.numCards == NUM_PLAYERS)
            RenderTableHint(speedHintGlyph);
    }

    @Override
    void LoadAgreed() {
        // Both directions keep gameAgreed and settings.odessaAgreed as the same object.
        gdxGame.settings.odessaAgreed = (OdessaAgreed)gameAgreed;
    }

    @Override
    void InitAgreed() {
        gameAgreed = gdxGame.settings.odessaAgreed;
    }

    /**
     * Only seats that have bid (roundBet 0 or more) get a label.
     */
    void RenderStartBet() {
        if(roundBetSay == null) return;
        for(int i=0;i<players.length;i++) {
           if(roundBetSay[i] != null && roundBet[i] >= 0)
               roundBetSay[i].draw(GetBatcher());
        }
    }

    void RenderRoundTorg() {
        if(roundBetSay != null) {
            if(players != null && roundBet != null)
                for(int i=0;i<players.length;i++) {
                    if(roundBet[i] >= 0 && roundBetSay[i] != null)
                        GetBatcher().draw(gdxGame.assets.textRoundTR,playerCenterPoint[i].x - 80,playerCenterPoint[i].y - 40, 160,80);
            }
        }
        RenderStartBet();
    }

    void RenderJokerPower() {
        if(players != null && roundBet != null) {
            // Draws a banner at the joker leader's hand with a high or low label and the suit
            // icon. The suit is decoded as in CheckPlayerCard. Example: JokerPower -3 shows low
            // card with suit 2.
            if(JokerPl < 0)
                return;
            Vector2 pos = players[JokerPl].pack.GetCenterPoint();
            DrawSprite(pos.x, pos.y, 400, 100, gdxGame.assets.textRoundTR);
            if(JokerPower >= 0) {
                bigGlyphHint.setPosition(pos.x - 40, pos.y, Align.center);
                bigGlyphHint.draw(GetBatcher());
            }else{
                smallGlyphHint.setPosition(pos.x - 40, pos.y, Align.center);
                smallGlyphHint.draw(GetBatcher());
            }
            int checkSuit = JokerPower;
            if(JokerPower < 0) {
                checkSuit *= -1;
                checkSuit--;
            }
            DrawSprite(pos.x + 100, pos.y - 2, 50,50,suitsSmallTR[checkSuit]);
        }
    }

    @Override
    void OnFirstBetRoundMove(int bet) {
        if(bet < 0) {
            roundBet[playerHand] = 0; // пас
            if(!gdxGame.settings.odessaAgreed.gameOdessaMore3passes)
                numPasses[playerHand]++;
        }else {
            roundBet[playerHand] = bet;
            numPasses[playerHand] = 0;
        }
        // The dealer bids last, because bidding starts with the seat after the dealer. The
        // dealer's bid ends bidding and starts play with the seat after the dealer. In a dark
        // deal, the human's cards and the trump card are revealed only now.
        if(playerHand == playerDeal) { // ставка сдающего - торг окончен
            showTorgTime = 2;
            firstBetRound = false;
            startGameRound = true;
            InitPlayersNamesColors();
            if(currentGameCode == HIDDEN_GAME) {
                for(int i=0;i<playerPack.numCards;i++)
                    playerPack.cards[i].turned = false;
                if(mainPack.numCards > 0) {
                    mainPack.rotateFirstCard = true;
                    mainPack.turnFirstCard = true;
                    mainPack.ChangeCard(mainPack.cards[0]);
                }else // подсказка козыря
                    showTrumpHint = true;
                if(trumpSuit < 0)
                    timeToHideTrump = 3;
            }
        }
        int newPl = NextPlayer(playerHand);
        // When the dealer is next, the forbidden bid is computed before the dealer acts, and the
        // bid dialog colors are refreshed.
        if(newPl == playerDeal) { // следующая ставка последняя
            ignoreNumTakes = checkCantFirstBetNum(); // запрещено
        }
        InitFirstBetListColors();
        SetPlayerHand(newPl);
        if(startGameRound)
            ConstructPlayerPack(false);
        pauseTime = pauseTimeValue;
        InitRoundBetSay();
    }

    void NextGameMove() {
        // While the trick is not full, the next seat plays. A full trick sets needDropTableCards,
        // which TimerWaitMove handles after a pause four times the normal one.
        if(tablePack.numCards < NUM_PLAYERS ) {
            SetPlayerHand(NextPlayer(playerHand));
            pauseTime = pauseTimeValue;
            ConstructPlayerPack(false);
        }else {
            needDropTableCards = true;
            pauseTime = pauseTimeValue * 4;
            // With dropTap on, the pause is multiplied by 1,000,000 offline and by 4 more online.
            if(gdxGame.curGameSettings.dropTap) {
                if (!onlineGame)
                    pauseTime *= 1000000;
                else
                    pauseTime *= 4;
            }
        }
    }

    @Override
    void OnGameMove(int move){
        // The card just played is the last one on the table.
        if(waitNewRound) return;
        if(playerHand == 0)
            ConstructPlayerPack(true);
        // A joker played into a trick spins once and asks its player for high or low. A joker lead
        // spins and asks for suit and power. Any other card advances play.
        if(IsJoker(tablePack.GetLastCard()) && tablePack.numCards > 1) {
            tablePack.GetLastCard().MoveToPosition(tablePack.GetLastCard().targetPlace,tablePack.GetLastCard().targetAngle + 360,tablePack.GetLastCard().moveTime + 0.5f);
            checkHiLo = true;
        }
        else if(IsJoker(tablePack.GetLastCard()) && tablePack.numCards == 1) {
            tablePack.GetLastCard().MoveToPosition(tablePack.GetLastCard().targetPlace,tablePack.GetLastCard().targetAngle + 360,tablePack.GetLastCard().moveTime + 0.5f);
            InitCheckJokerPowerColors();
            checkJokerSuitPower = true;
        }
        else
            NextGameMove();
    }

    /**
     * Builds the name label. Example: "Player (2/3)" means 2 takes on a bid of 3; gold and mizer
     * show only takes.
     */
    String GetPointsStr(int pl) {
        String p = playersNames[pl] + " (";
        if(currentGameCode == GOLD_GAME || currentGameCode == MIZER_GAME)
            p += numTake[pl];
        else
            p += numTake[pl] + "/" + roundBet[pl];
        p += ")";
        return p;
    }

    @Override
    boolean TimerWaitMove(float deltaTime){
        // Resolves a full trick. The winner becomes playerHand in DropTableCards, so an empty hand
        // for that seat means the deal is over and RoundOver runs. Returns true when this tick was
        // used.
        if (needDropTableCards) {
            DropTableCards();
            for(int i = 0; i< NUM_PLAYERS; i++)
                if(playerNames != null)
                    playerNames[i].setText(GetPointsStr(i));
            // конец раунда
            if(players[playerHand].pack.numCards == 0) {
                RoundOver();
            }else {
                ConstructPlayerPack(false);
            }
            needDropTableCards = false;
            return true;
        }
        // While a trump choice is pending, it is polled each tick until SelectTrump receives a
        // nonzero move.
        if(waitTrumpSelect) {
            SelectTrump();
            return true;
        }
        return false;
    }

    void DropTableCards() {
        // The trick is copied face up into prevTablePack for display before the table cards move
        // to the winner.
        prevTablePack.numCards = 0;
        for(int i=0; i<tablePack.numCards; i++) {
            cCard copyCard = new cCard(tablePack.cards[i]);
            copyCard.turned = false;
            ((cTablePack1000)prevTablePack).AddCard(copyCard, tablePack.nPlayerCards[i], true);
        }

        // The winner is found before the joker state is reset, because GetTableWin reads
        // JokerPower. JokerHi needs no reset: each entry is rewritten when a joker is played at
        // that position.
        int win = GetTableWin();
        showHiLoTime = 0;
        showJokerPowerTime = 0;
        JokerPower = 0;
        SetPlayerHand(win);
        int count = tablePack.numCards;
        for(int i=0;i<count;i++) {
            // Each card goes to the winner's off-screen pile and a copy is added to freePack.
            cCard c = tablePack.TakeLastCard(false);
            freePack.AddCard(new cCard(c));
            c.turned = !globalturnedCards;
            gdxGame.playSound(gdxGame.assets.moveCardSound);
            playersWinPacks[win].AddCard(c);
        }
        numTake[win]++;
        SetPlayerHand(win);
        ConstructPlayerPack(false);
    }

    /**
     * Finds the card played by the current winner, matched by seat through nPlayerCards, or
     * returns null if no table card has that seat.
     */
    public cCard GetTableWinCard() {
        int id = GetTableWin();
        for(int i=0;i<tablePack.numCards;i++)
            if(tablePack.nPlayerCards[i] == id)
                return tablePack.cards[i];
        return null;
    }

    /**
     * Walks the trick from the leader, assuming table positions follow seat order through
     * NextPlayer. A joker lead is replaced by a card built from checkSuit (or trumpSuit when
     * BigJokerNotKill is set) and power 0 for high, or checkSuit with power 100 for low. A lower
     * value beats a higher one in the same suit, so any card of that suit beats the low joker.
     */
    int GetTableWin(){
        int win = tablePack.nPlayerCards[0];
        int pl = NextPlayer(win);
        cCard firstCard = tablePack.cards[0];
        boolean sameTrump = false;
        if(IsJoker(firstCard))
        {
            int checkSuit = JokerPower;
            boolean hi = true;
            if(JokerPower < 0) {
                checkSuit *= -1;
                checkSuit--;
                hi = false;
            }
            if(hi) {
                if(gdxGame.settings.odessaAgreed.gameOdessaBigJokerNotKill) {
                    firstCard = new cCard(allCardsSprites[firstCard.GetSuit()][firstCard.GetPower()], trumpSuit, 0);
                }else {
                    firstCard = new cCard(allCardsSprites[firstCard.GetSuit()][firstCard.GetPower()], checkSuit, 0);
                }
            } else
                firstCard = new cCard(allCardsSprites[firstCard.GetSuit()][firstCard.GetPower()], checkSuit, 100);
        }
        for(int i=1;i<tablePack.numCards;i++) {
            cCard card = tablePack.cards[i];
            // A joker marked high takes the trick. After that, non-joker cards cannot win, but a
            // later high joker takes over. A low joker never wins.
            if(IsJoker(card)) {
                if(JokerHi[i]) {
                    sameTrump = true;
                    win = pl;
                    pl = NextPlayer(pl);
                }else {
                    pl = NextPlayer(pl);
                }
            }else {
                if(sameTrump)
                    pl = NextPlayer(pl);
                else {
                    boolean isTrueWin = false;
                    // A card of the best card's suit with a lower power value wins, and any trump
                    // beats a non-trump best. Example: led suit power 4, then the same suit power
                    // 2 wins, then a trump wins. A later led-suit card of power 0 then loses,
                    // because the best card is now a trump.
                    if (card.GetSuit() == firstCard.GetSuit()) {
                        if(card.GetPower() < firstCard.GetPower())
                            isTrueWin = true;
                    }else if(card.GetSuit() == trumpSuit)
                        isTrueWin = true;
                    if(isTrueWin) {
                        win = pl;
                        firstCard = card;
                    }
                    pl = NextPlayer(pl);
                }
            }
        }
        return win;
    }

    void InitFirstBetListColors()
    {
        // As in the touch handler, canPass true dims the pass button and disables it. canMiz hides
        // bid 1 in dark deals with HiddenMinimum 2.
        boolean canPass = true, canMiz = false;
        if(ignoreNumTakes == 0 || (numPasses[0] >= 2 && playerPack.numCards > 1))
            canPass = true;
        else{ canPass = false; canMiz = false;}
        if(currentGameCode == HIDDEN_GAME && gdxGame.settings.odessaAgreed.gameOdessaHiddenMinimum == 2) {
            canMiz = true;
            canPass = true;
        }

        if(canPass) {
            leftButtonSprite.setAlpha(0.5f);
            passGlyph.setColor(textHalfColor);
        }
        else {
            leftButtonSprite.setAlpha(1);
            passGlyph.setColor(textColor);
        }
        if(checkedNumTakes < 0) {
            rightButtonSprite.setAlpha(0.5f);
            playGlyph.setColor(textHalfColor);
        }
        else {
            rightButtonSprite.setAlpha(1);
            playGlyph.setColor(textColor);
        }

        // Bid glyphs beyond the hand size are not touched, and the forbidden and hidden values
        // keep whatever color they had.
        for(int i=0; i < playerPack.numCards; i++){
            if(i >= numTakesPos.length)
                break;
            if(i+1 == ignoreNumTakes || (i == 0 && canMiz))
                continue;
            if(checkedNumTakes != (i+1)) {
                numberTakeGlyph[i].setColor(textHalfColor);
            }else {
                numberTakeGlyph[i].setColor(textColor);
            }
        }
    }

    @Override
    void RenderFirstBetList(float deltaTime)
    {
        // Only bids up to the number of cards in hand are drawn, and the forbidden and hidden
        // values are skipped.
        boolean canMiz = currentGameCode == HIDDEN_GAME && gdxGame.settings.odessaAgreed.gameOdessaHiddenMinimum == 2;

        betListSprite.draw(GetBatcher());
        titleFirstBetGlyph.draw(GetBatcher());

        leftButtonSprite.draw(GetBatcher());
        GetBatcher().setColor(Color.WHITE);
        rightButtonSprite.draw(GetBatcher());
        passGlyph.draw(GetBatcher());
        playGlyph.draw(GetBatcher());
        // рисуем ставки

        for(int i=0; i < playerPack.numCards; i++){
            if(i >= numTakesPos.length)
                break;
            if(i+1 == ignoreNumTakes || (i == 0 && canMiz)) // запрещено заказывать
                continue;
            numberTakeGlyph[i].draw(GetBatcher());
        }
    }

    void InitCheckJokerPowerColors()
    {
        // OK stays dimmed until both a suit and low or high are chosen; the chosen suit is drawn
        // opaque and the others at half alpha.
        if(checkedSuit < 0 || minMaxChecked < 0) {
            centerButtonSprite.setAlpha(0.5f);
            chPowerOkGlyph.setColor(textHalfColor);
        }else{
            centerButtonSprite.setAlpha(1);
            chPowerOkGlyph.setColor(textColor);
        }
        for(int i = 0; i < 4; i++) {
            if(checkedSuit != i)
                suitsSprite[i].setAlpha(0.5f);
            else
                suitsSprite[i].setAlpha(1);
        }
        if(minMaxChecked == 0)
            chPowerSmallGlyph.setColor(textColor);
        else
            chPowerSmallGlyph.setColor(textHalfColor);
        if(minMaxChecked == 1)
            chPowerBigGlyph.setColor(textColor);
        else
            chPowerBigGlyph.setColor(textHalfColor);
    }

    void RenderCheckJokerPower(float deltaTime)
    {
        betListSprite.draw(GetBatcher());
        titleJokerGlyph.draw(GetBatcher());
        centerButtonSprite.draw(GetBatcher());
        chPowerOkGlyph.draw(GetBatcher());
        chPowerSmallGlyph.draw(GetBatcher());
        chPowerBigGlyph.draw(GetBatcher());
        for (int i = 0; i < 4; i++) {
            suitsSprite[i].draw(GetBatcher());
        }
    }


    @Override
    boolean GameUpdate(float deltaTime) {
        // Returns true while a joker high/low or suit choice is pending, and polls it each update.
        if(checkHiLo) {
            CheckHiLo();
            return true;
        }
        if(checkJokerSuitPower) {
            CheckJokerSuitPower();
            return true;
        }
        return false;
    }

    /**
     * Applies the joker lead choice. A positive move (suit+1) becomes the suit index, and a
     * negative one is kept as -(suit+1). The raw move is sent to peers. showJokerPowerTime is set
     * very high so the banner lasts until DropTableCards clears it.
     */
    void CheckJokerSuitPower() {
        int move = PlayerCheckJokerSuitPower();
        if(move != 0) {
            playerNetMove = 0;
            int pow = move;
            if(pow > 0) pow--;
            if(NeedSendMessage())
                SendMessage(CreateBet1000Message(move));
            JokerPower = pow;
            JokerPl = playerHand;
            showJokerPowerTime = 10000;
            checkJokerSuitPower = false;
            NextGameMove();
        }
    }

    /**
     * A positive move marks the joker at this trick position as high. A negative move marks it low
     * and turns the card over.
     */
    void CheckHiLo() {
        int move = PlayerCheckHiLo();
        if(move != 0) {
            playerNetMove = 0;
            if(NeedSendMessage())
                SendMessage(CreateBet1000Message(move));
            if(move > 0)
                JokerHi[tablePack.numCards - 1] = true;
            else {
                JokerHi[tablePack.numCards - 1] = false;
                tablePack.GetLastCard().turned = true;
            }
            checkHiLo = false;
            NextGameMove();
        }
    }

    /**
     * Source of the choice. Seat 0 uses auto move or the human's playerNetMove. Offline, computer
     * seats decide themselves. Online, on the server, seats numbered above the client count are
     * computers, and any other seat waits for a network message. A result of 0 means still
     * waiting.
     */
    int PlayerCheckJokerSuitPower() {
        if(playerHand == 0){
            if(testMode || autoMove) {
                autoMove = false;
                return AutoMove();
            }else
                return  playerNetMove;
        }
        if(!onlineGame) {
            return ((cPlayerComputerOdessa)players[playerHand]).CheckJokerSuitPower();
        }
        if(gdxGame.netServer != null && playerHand > gdxGame.netServer.GetNumClients()) {
            return ((cPlayerComputerOdessa)players[playerHand]).CheckJokerSuitPower();
        }
        return CheckMessageCheckJokerSuitPower();
    }

    int PlayerCheckHiLo() {
        if(playerHand == 0){
            if(testMode || autoMove) {
                autoMove = false;
                return AutoMove();
            }else
                return  playerNetMove;
        }
        if(!onlineGame) {
            return ((cPlayerComputerOdessa)players[playerHand]).CheckHiLo();
        }
        if(gdxGame.netServer != null && playerHand > gdxGame.netServer.GetNumClients()) {
            return ((cPlayerComputerOdessa)players[playerHand]).CheckHiLo();
        }
        return CheckMessageCheckHiLo();
    }

    void RenderCheckHiLo(float deltaTime)
    {
        betListSprite.draw(GetBatcher());
        leftButtonSprite.draw(GetBatcher());
        rightButtonSprite.draw(GetBatcher());
        titleJokerGlyph.draw(GetBatcher());
        HiLoHintGlyph.draw(GetBatcher());
        lowPowerGlyph.draw(GetBatcher());
        hightPowerGlyph.draw(GetBatcher());
    }

    @Override
    void RenderPacks(){
        super.RenderPacks();
        // When the trump card itself is not visible, a trump suit icon is drawn over the main
        // pack.
        if(showTrumpHint && !IsRoundOver() && trumpSuit >= 0) {
            {
                GetBatcher().draw(gdxGame.assets.textRoundTR, mainPack.x - 12, mainPack.y - 42, 85, 85);
                GetBatcher().draw(suitsSmallTR[trumpSuit], mainPack.x + 3, mainPack.y - 27, 55, 55);
            }
        }
    }

    @Override
    void DrawCard(cCard card,boolean canMove,float size) {
        super.DrawCard(card,canMove,size);
        // Face-up jokers get a translucent joker overlay on top of the normal card image.
        if(!card.turned && IsJoker(card)) {
            GetBatcher().setColor(1,1,1,0.7f);
            GetBatcher().draw(jokerTR,card.getX(),card.getY(),card.getOriginX(), card.getOriginY(),card.getWidth(),card.getHeight(),1,1,card.getRotation());
            GetBatcher().setColor(Color.WHITE);
        }
    }

    @Override
    void DrawHumanPack(){
        cCardPack pack = playerPack;
        if(pack.numCards == 0)
            return;
        for(int i=0; i < pack.numCards; i++) {
            cCard card = pack.cards[i];
            // Turned cards and cards with a suit outside 0 to 3 are drawn plainly without the
            // legal-move tint. With visualCardHint on, cards not allowed by canMove are greyed,
            // and all cards are greyed while dealing.
            if(card.turned == true || card.GetSuit() < 0 || card.GetSuit() >= 4) {
                super.DrawCard(card,false,1);
                continue;
            }
            // подсветка карт, которыми можно ходить
            if(!GdxGame.visualCardHint)
                card.setColor(Color.WHITE);
            else{
                if(canMove[i] && !processDealCard)
                    card.setColor(Color.WHITE);
                else
                    card.setColor(0.8f,0.8f,0.8f,1);
            }
            card.draw(GetBatcher());
            if(IsJoker(card)) {
                GetBatcher().setColor(1,1,1,0.7f);
                GetBatcher().draw(jokerTR,card.getX(),card.getY(),card.getOriginX(), card.getOriginY(),card.getWidth(),card.getHeight(),1,1,card.getRotation());
                GetBatcher().setColor(Color.WHITE);
            }
        }
    }

    float prevY = 0;

    @Override
    public void OnTouchDrag(Vector2 touchScreenPos) {
        // While the full sheet is open, a drag scrolls every sheet element and the column anchor
        // positions by the drag delta. Points added later then land in the scrolled place.
        if(showFullGameList) {
            float mv = touchScreenPos.y - prevY;
            prevY = touchScreenPos.y;
            for (GraphObject o : bigListPoints)
                o.moveBy(0,mv);
            bigListResult.translateY(mv);
            for(GlyphObject g: bigListNames)
                g.moveBy(0,mv);
            for(Sprite g: bigLines)
                g.translateY(mv);
            for(int i=0; i<NUM_PLAYERS; i++) {
                bigListPtsPos[i].y += mv;
                bigListRealPtsPos[i].y += mv;
                bigListAddInfoPos[i].y += mv;
            }
        }else
            super.OnTouchDrag(touchScreenPos);
    }

    @Override
    public void OnTouchDown(Vector2 touchScreenPos) {
        // Records the touch start so that the first drag delta is measured from it.
        prevY = touchScreenPos.y;
        super.OnTouchDown(touchScreenPos);
    }

    public boolean IsJoker(cCard card) {
        // With the TwoJokers option, cards of power 8 in suits 0 or 1 are jokers. Otherwise only
        // suit 0 power 7 is.
        if(gdxGame.settings.odessaAgreed.gameOdessaTwoJokers) {
            if(card.GetPower() != 8)
                return false;
            if(card.GetSuit() == 0 || card.GetSuit() == 1)
                return true;
            return false;
        }
        if(card.GetSuit() != 0 || card.GetPower() != 7)
            return false;
        return true;
    }

    /**
     * Applies the trump choice. A positive move gives suit move-1, and a negative one means no
     * trump. Dealing then resumes from the seat after the dealer up to 9 cards, which leads back
     * into OnEndDealCards.
     */
    void SelectTrump() {
        int move = PlayerSelectTrump();
        if( move != 0) {
            playerNetMove = 0;
            if(NeedSendMessage())
                SendMessage(CreateBet1000Message(move));
            if(move > 0)
                checkedSuit = (move - 1);
            else
                checkedSuit = -1;
            waitTrumpSelect = false;
            NUM_CARDS_ON_PLAYER = 9;
            playerDealCards =  NextPlayer(playerDeal);
            processDealCard = true;
            trumpSuit = checkedSuit;
            if(trumpSuit >= 0) {
                showTrumpHint = true;
            }
            checkedSuit = -1;
        }
    }

    int PlayerSelectTrump() {
        if(playerHand < 0) {
            return 0;
        }
        // A choice already stored in playerNetMove is returned for any seat. That covers the
        // human's dialog button and network input already received.
        if(playerNetMove != 0)
            return playerNetMove;
        if(playerHand == 0) {
            if(testMode || autoMove) {
                autoMove = false;
                return AutoMove();
            }else
                return  playerNetMove;
        }
        if(waitReconnect || gameOver || IsRoundOver())
            return playerNetMove;
        // Computer seats choose trump through Attack, whose result is read with the same suit+1
        // encoding.
        if(!onlineGame) {
            return players[playerHand].Attack();
        }
        if(gdxGame.netServer != null && playerHand > gdxGame.netServer.GetNumClients()) {
            return players[playerHand].Attack();
        }
        return CheckMessageSelectTrump();
    }

    @Override
    void OnExit() {
    }

    @Override
    boolean InitGameIcons() {
        if(!super.InitGameIcons())
            return false;
        InitGameIconRules("Joker");
        return true;
    }

    void InitCurrentRoundHint(){
        // Example: a deal of 3 shows "Round for 3 takes". Counts of 1, 2 to 4, and 5 or more pick
        // different word forms in the other two languages.
        int num = rounds[nRound];
        String r;
        if(num > 0) {
            if (num == 1)
                r = rn[gdxGame.settings.language] + num + vz1[gdxGame.settings.language];
            else if (num < 5)
                r = rn[gdxGame.settings.language] + num + vz234[gdxGame.settings.language];
            else
                r = rn[gdxGame.settings.language] + num + vz5[gdxGame.settings.language];
        }else {
            if(num == HIDDEN_GAME)
                r = dark[gdxGame.settings.language];
            else if(num == MIZER_GAME)
                r = mizer[gdxGame.settings.language];
            else if(num == GOLD_GAME)
                r = golden[gdxGame.settings.language];
            else // UNTRUMP_GAME
                r = untrump[gdxGame.settings.language];
        }
        roundHintGlyph.setText(r);
    }

    void InitRoundBetSay() {
        // Rebuilt after every bid, so a label exists only for seats whose bid is 0 or more; a pass
        // is shown as passStr.
        roundBetSay = new GlyphObject[NUM_PLAYERS];
        for (int i = 0; i < NUM_PLAYERS; i++) {
            if(roundBet[i] >= 0) {
                String bet = roundBet[i] == 0 ? passStr : ""+ roundBet[i];
                roundBetSay[i] = new GlyphObject(gdxGame.segoeFontBold, bet);
                roundBetSay[i].setScale(0.75f);
                roundBetSay[i].setPosition(playerCenterPoint[i].x,playerCenterPoint[i].y,Align.center);
                roundBetSay[i].setColor(Color.BLACK);
            }
        }
    }

    @Override
    void InitGlyphs() {
        super.InitGlyphs();
        roundHintGlyph = new GlyphObject(gdxGame.segoeFont, "");
        roundHintGlyph.setScale(1);
        roundHintGlyph.setPosition(GetScreenHalfWidth(),GetScreenHalfHeight(),Align.center);
        roundHintGlyph.setColor(halfWhiteColor);

        passGlyph = new GlyphObject(gdxGame.segoeFont, passStr);
        passGlyph.setScale(0.7f);
        passGlyph.setPosition(betLeftButPos.x,betLeftButPos.y,Align.center);
        passGlyph.setColor(textColor);

        {
            String[] s = new String[]{"Количество взяток", "Кількість взяток", "Number of takes"};
            titleFirstBetGlyph = new GlyphObject(gdxGame.segoeFont, s[GetLang()]);
        }
        titleFirstBetGlyph.setScale(0.8f);
        titleFirstBetGlyph.setPosition(betListTitlePos.x,betListTitlePos.y,Align.center);
        titleFirstBetGlyph.setColor(textColor);

        playGlyph = new GlyphObject(gdxGame.segoeFont, playStr);
        playGlyph.setScale(0.7f);
        playGlyph.setPosition(betRightButPos.x,betRightButPos.y,Align.center);
        playGlyph.setColor(textColor);

        // Nine bid glyphs labelled 1 to 9 at numTakesPos, so SetDefaults must have run first.
        numberTakeGlyph = new GlyphObject[9];
        for(int i=0;i<9;i++) {
            numberTakeGlyph[i] = new GlyphObject(gdxGame.segoeFont, "" + (i + 1));
            numberTakeGlyph[i].setScale(1);
            numberTakeGlyph[i].setPosition(numTakesPos[i].x,numTakesPos[i].y,Align.center);
            numberTakeGlyph[i].setColor(textHalfColor);
        }

        {
            String[] s = new String[]{"Джокер", "Джокер", "Joker"};
            titleJokerGlyph = new GlyphObject(gdxGame.segoeFont, s[gdxGame.settings.language]);
        }
        titleJokerGlyph.setScale(1.1f);
        titleJokerGlyph.setPosition(betListTitlePos.x,betListTitlePos.y,Align.center);
        titleJokerGlyph.setColor(textColor);

        {
            String[] s = new String[]{"Младшая", "Молодша", "Lo card"};
            lowPowerGlyph = new GlyphObject(gdxGame.segoeFont, s[gdxGame.settings.language]);
        }
        lowPowerGlyph.setScale(0.6f);
        lowPowerGlyph.setPosition(betLeftButPos.x,betLeftButPos.y,Align.center);
        lowPowerGlyph.setColor(textColor);

        {
            String[] s = new String[]{"Старшая", "Старша", "Hi card"};
            hightPowerGlyph = new GlyphObject(gdxGame.segoeFont, s[gdxGame.settings.language]);
        }
        hightPowerGlyph.setScale(0.6f);
        hightPowerGlyph.setPosition(betRightButPos.x,betRightButPos.y,Align.center);
        hightPowerGlyph.setColor(textColor);



        {
            String[] s = new String[]{"Сила карты", "Сила карты", "Power of card"};
            HiLoHintGlyph = new GlyphObject(gdxGame.segoeFont, s[gdxGame.settings.language]);
        }
        HiLoHintGlyph.setScale(0.8f);
        HiLoHintGlyph.setPosition(betListPos.x,betListPos.y,Align.center);
        HiLoHintGlyph.setColor(textColor);

        chPowerOkGlyph = new GlyphObject(gdxGame.segoeFont, "OK");
        chPowerOkGlyph.setScale(0.7f);
        chPowerOkGlyph.setPosition(betCenterButPos.x,betCenterButPos.y,Align.center);
        chPowerOkGlyph.setColor(textColor);

        {
            String[] s = new String[]{"Младшая", "Молодша", "Lo card"};
            chPowerSmallGlyph = new GlyphObject(gdxGame.segoeFont, s[gdxGame.settings.language]);
        }
        chPowerSmallGlyph.setScale(0.8f);
        chPowerSmallGlyph.setPosition(minJokerPowerPos.x,minJokerPowerPos.y,Align.center);
        chPowerSmallGlyph.setColor(textHalfColor);

        {
            String[] s = new String[]{"По старшим", "По старшим", "Hi cards"};
            chPowerBigGlyph = new GlyphObject(gdxGame.segoeFont, s[gdxGame.settings.language]);
        }
        chPowerBigGlyph.setScale(0.8f);
        chPowerBigGlyph.setPosition(maxJokerPowerPos.x,maxJokerPowerPos.y,Align.center);
        chPowerBigGlyph.setColor(textHalfColor);

        {
            String[] s = new String[]{"По старшим", "По старшим", "Hi cards"};
            bigGlyphHint = new GlyphObject(gdxGame.segoeFontBold, s[gdxGame.settings.language]);
        }
        bigGlyphHint.setScale(0.65f);
        bigGlyphHint.setPosition(maxJokerPowerPos.x,maxJokerPowerPos.y,Align.center);
        bigGlyphHint.setColor(Color.BLACK);

        {
            String[] s = new String[]{"Младшая", "Молодша", "Lo card"};
            smallGlyphHint = new GlyphObject(gdxGame.segoeFontBold, s[gdxGame.settings.language]);
        }
        smallGlyphHint.setScale(0.65f);
        smallGlyphHint.setPosition(minJokerPowerPos.x,minJokerPowerPos.y,Align.center);
        smallGlyphHint.setColor(Color.BLACK);
    }

    void RenderListResults() {}

    @Override
    void RenderRoundResultAdd(){
        for (GraphObject o: roundResultObjects) {
            o.draw(GetBatcher());
        }
    }

    @Override
    void InitRoundResultPoints(boolean bigListAdd){
        if(roundResultSprite == null)
            return;
        // Builds the result panel. Gold deals are green with takes and yellow without, and mizer
        // deals are red with takes and green without. Other deals are yellow if overtaken, green
        // if exact and red if short. On the alternate table, a short deal with some takes is
        // yellow.
        roundResultText = new String[NUM_PLAYERS];
        roundResultPointsGlyph = new GraphObjectText[NUM_PLAYERS];
        roundResultObjects.clear();
        for (int i = 0; i < NUM_PLAYERS; i++) {
            float scale = 0.5f;
            String text;
            Color color = null;
            if(currentGameCode == GOLD_GAME || currentGameCode == MIZER_GAME) {
                text = numTake[i] + "";
                if(currentGameCode == GOLD_GAME){
                    if(numTake[i] > 0)
                        color = darkGreenColor;
                    else
                        color = darkYellowColor;
                }else {
                    if(numTake[i] > 0)
                        color = darkRedColor;
                    else
                        color = darkGreenColor;
                }
            }
            else {
                // The alternate table shows only takes, or a larger "-" for none. The standard
                // table shows "takes / bid".
                if(gdxGame.settings.odessaAgreed.gameOdessaAlternateTable) {
                    if(numTake[i] > 0)
                        text = numTake[i] + "";
                    else {
                        scale = 0.9f;
                        text = "-";
                    }
                }else
                    text = numTake[i] + " / " + roundBet[i];
                // набрал взяток: больше заказанного, как заказал, меньше заказаного
                if(numTake[i] > roundBet[i]) {
                    color = darkYellowColor;
                }else if(numTake[i] == roundBet[i]) {
                    color = darkGreenColor;
                }else {
                    color = darkRedColor;
                }
                if(gdxGame.settings.odessaAgreed.gameOdessaAlternateTable) {
                    if(numTake[i] < roundBet[i] && numTake[i] > 0)
                        color = darkYellowColor;
                }
            }
            {
                float posx = roundResultPointsPos[i].x;
                float posy = roundResultPointsPos[i].y + 70;
                GraphObjectText gl = new GraphObjectText(gdxGame.segoeFont, text);
                gl.setScale(scale);
                gl.setColor(color);
                gl.setPosition(posx,posy,Align.center);
                roundResultObjects.add(gl);
            }

            // Seats whose points did not change get no points glyph.
            if(currentRoundPointsNum[i] == 0)
                roundResultText[i] = null;
            else {
                {
                    float posx = roundResultPointsPos[i].x;
                    float posy = roundResultPointsPos[i].y;
                    GraphObjectText gl = new GraphObjectText(gdxGame.segoeFontBold,currentRoundPointsStr[i]);
                    gl.setScale(0.7f);
                    gl.setColor(textColor);
                    gl.setPosition(posx,posy,Align.center);
                    roundResultPointsGlyph[i] = gl;
                }
                roundResultText[i] = currentRoundPointsStr[i];
            }

            // Adds this deal's info column entry and points to the sheet. On the alternate table,
            // a bid with no takes shows a strike mark and no points, and other deals show the
            // change. The standard table shows the running total.
            if(bigListAdd) {
                AddBiglistAddInfo(text, color, i, numRounds, scale, true);
                if(gdxGame.settings.odessaAgreed.gameOdessaAlternateTable)
                    if(roundBet[i] > 0 && numTake[i] == 0) {
                        AddBiglistPoint("||-------||", textColor, i, numRounds, 0.3f);
                        continue;
                    }else {
                        text = currentRoundPointsStr[i];
                    }
                else
                 text = points[i] + "";
                AddBiglistPoint(text, textColor, i);
            }
        }
    }

    void CreateCheckSuitList(){
        suitCheckList = new cBaseBetList(this, trumpStr, 1.2f);
        stage.addActor(suitCheckList);
    }

    /**
     * Rebuilds the trump dialog each time it opens. Clicking a suit dims the others and records
     * checkedSuit. The button sends suit+1, or -1 (no trump) if no suit was chosen.
     */
    void InitCheckSuitListList() {
        suitCheckList.hide();
        suitCheckList.RemoveObjects();
        suitCheckList.RemoveButtons();
        for(int i=0; i<4; i++) {
            final int curN = i;
            final Image suit = CreateImage(suitsTR[i]);
            suit.setSize(suitSize.x,suitSize.y);
            suit.setPosition(suitPos[i].x,suitPos[i].y,Align.center);
            suit.setColor(halfWhiteColor);
            suit.addListener(new ClickListener(){ @Override public void clicked (InputEvent event, float x, float y) {
                suitCheckList.SetObjectsAlpha(0.4f);
                suit.setColor(Color.WHITE);
                checkedSuit = curN;
                suitCheckList.SetButtonsAlpha(1.0f);
            } });
            suitCheckList.AddObject(suit);
        }
        suitCheckList.AddCenterButton(playStr, 0.9f, 1.0f, new ClickListener(){ @Override public void clicked (InputEvent event, float x, float y) {
            gdxGame.playSound(gdxGame.assets.actionSound);
            if(checkedSuit < 0)
                playerNetMove = -1;
            else
                playerNetMove = checkedSuit + 1;
        } });
    }

    @Override
    boolean ReadGame(ObjectInputStream oin) throws IOException {
        try {
            rounds = (int[])oin.readUnshared();
            nRound = (Integer)oin.readUnshared();
            currentGameCode = (Integer)oin.readUnshared();
            newRoundPart = (boolean[])oin.readUnshared();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        if(!super.ReadGame(oin)) return false;
        try {
            if(!ReadPack(tablePack, oin))
                return false;
            for(int i=0; i < roundsOdessa.length; i++) {
                if(!(Boolean)oin.readUnshared())
                    break;
                roundsOdessa[i] = new roundResultOdessa();
                roundsOdessa[i].bet = (int[])oin.readUnshared();
                roundsOdessa[i].numTakes = (int[])oin.readUnshared();
                roundsOdessa[i].points = (int[])oin.readUnshared();
                roundsOdessa[i].prevPoints = (int[])oin.readUnshared();
            }
            startRoundInList = (Integer)oin.readUnshared();
            goodBet = (boolean[])oin.readUnshared();
            numPasses = (int[])oin.readUnshared();
            maxRounds = (Integer)oin.readUnshared();
            maxCards = (Integer)oin.readUnshared();
            minMaxChecked = (Integer)oin.readUnshared();
            checkedSuit = (Integer)oin.readUnshared();
            roundBet = (int[])oin.readUnshared();
            numTake = (int[])oin.readUnshared();
            showTorgTime = (Float)oin.readUnshared();
            timeToHideTrump = (Float)oin.readUnshared();
            showHiLoTime = (Float)oin.readUnshared();
            showJokerPowerTime = (Float)oin.readUnshared();
            showSpecialRoundHintTime = (Float)oin.readUnshared();
            showRoundHintTime = (Float)oin.readUnshared();
            checkHiLo = (Boolean)oin.readUnshared();
            showTrumpHint = (Boolean)oin.readUnshared();
            checkJokerSuitPower = (Boolean)oin.readUnshared();
            selectTrumpRound = (Boolean)oin.readUnshared();
            waitTrumpSelect = (Boolean)oin.readUnshared();
            numShatangaShtraf = (int[])oin.readUnshared();
            JokerHi = (boolean[])oin.readUnshared();
            JokerPl = (Integer)oin.readUnshared();
            JokerPower = (Integer)oin.readUnshared();
            checkedNumTakes = (Integer)oin.readUnshared();
            ignoreNumTakes = (Integer)oin.readUnshared();
            playerCanMoveUse = false;
            ConstructPlayerPack(false);
            InitCheckJokerPowerColors();
            InitFirstBetListColors();
            if(firstBetRound && currentGameCode == HIDDEN_GAME) {
                for(int i=0;i<playerPack.numCards;i++)
                    playerPack.cards[i].turned = true;
            }
            // Table cards are set face up. A card still moving is sent to its place at once,
            // angled midway across its owner's hand arc; a resting card gets its owner's start
            // angle.
            for(int i=0;i<tablePack.numCards;i++) {
                tablePack.cards[i].turned = false;
                tablePack.cards[i].setOriginCenter();
                if(tablePack.cards[i].moveTime > 0)
                    tablePack.cards[i].MoveToPosition(tablePack.cards[i].targetPlace.x, tablePack.cards[i].targetPlace.y,
                            players[((cTablePack1000)tablePack).GetPlayer(i)].pack.startAngle + (players[((cTablePack1000)tablePack).GetPlayer(i)].pack.endAngle - players[((cTablePack1000)tablePack).GetPlayer(i)].pack.startAngle) / 2,0.001f);
                else
                    tablePack.cards[i].rotate(players[((cTablePack1000)tablePack).GetPlayer(i)].pack.startAngle);
            }

            if(mainPack.numCards > 0) {
                if(currentGameCode != UNTRUMP_GAME && currentGameCode != HIDDEN_GAME) {
                    mainPack.rotateFirstCard = true;
                    mainPack.turnFirstCard = true;
                    mainPack.ChangeCard(mainPack.cards[0]);
                    if (trumpSuit < 0)
                        timeToHideTrump = 3;
                }
            }else {
                if (mainPack.numCards == 0)
                    showTrumpHint = true;
            }
            InitRoundBetSay();
            CanShowBigList();
        } catch(Exception e) {
            return false;
        }
        return true;
    }


    @Override
    void WriteGame(ObjectOutputStream oout) throws IOException {
        // The order here must match ReadGame field by field. The four schedule fields come before
        // the base state because ReadGame reads them first.
        oout.writeUnshared(rounds);
        oout.writeUnshared(nRound);
        oout.writeUnshared(currentGameCode);
        oout.writeUnshared(newRoundPart);
        super.WriteGame(oout);

        WritePack(tablePack,oout);

        // Each filled record is preceded by true, and the first null writes false and stops. A
        // full array writes no false, and ReadGame then stops at the array length.
        for(int i=0; i < roundsOdessa.length; i++) {
            if (roundsOdessa[i] == null) {
                oout.writeUnshared(false);
                break;
            }else
                oout.writeUnshared(true);
            oout.writeUnshared(roundsOdessa[i].bet);
            oout.writeUnshared(roundsOdessa[i].numTakes);
            oout.writeUnshared(roundsOdessa[i].points);
            oout.writeUnshared(roundsOdessa[i].prevPoints);
        }
        oout.writeUnshared(startRoundInList);

        oout.writeUnshared(goodBet);
        oout.writeUnshared(numPasses);
        oout.writeUnshared(maxRounds);
        oout.writeUnshared(maxCards);
        oout.writeUnshared(minMaxChecked);
        oout.writeUnshared(checkedSuit);
        oout.writeUnshared(roundBet);
        oout.writeUnshared(numTake);

        oout.writeUnshared(showTorgTime);
        oout.writeUnshared(timeToHideTrump);
        oout.writeUnshared(showHiLoTime);
        oout.writeUnshared(showJokerPowerTime);
        oout.writeUnshared(showSpecialRoundHintTime);
        oout.writeUnshared(showRoundHintTime);
        oout.writeUnshared(checkHiLo);
        oout.writeUnshared(showTrumpHint);
        oout.writeUnshared(checkJokerSuitPower);
        oout.writeUnshared(selectTrumpRound);
        oout.writeUnshared(waitTrumpSelect);
        oout.writeUnshared(numShatangaShtraf);
        oout.writeUnshared(JokerHi);
        oout.writeUnshared(JokerPl);
        oout.writeUnshared(JokerPower);
        oout.writeUnshared(checkedNumTakes);
        oout.writeUnshared(ignoreNumTakes);
    }

    Vector2[] bigListAddInfoPos;
    Vector2[] bigListRealPtsPos;

    @Override
    void LoadBigList(){
        if(NUM_PLAYERS > 4)
            return;
        roundListDX = (408 + 204 * (NUM_PLAYERS - 2));

        String strCom = "universal/listbigFree" + NUM_PLAYERS ;
        strCom += ".png";
        roundListSize = new Vector2(roundListDX + roundListDX/3,1077);
        Vector2 listPos = new Vector2(GetScreenHalfWidth() - 100,GetScreenHeight() - roundListSize.y / 2.1f);
        bigListResult = CreateSprite(strCom, 0, 0, (int)roundListDX, 808);
        bigListResult.setSize(roundListSize.x,roundListSize.y);
        bigListResult.setCenter(listPos.x,listPos.y);

        float n = NUM_PLAYERS;
        bigListPtsPos = new Vector2[NUM_PLAYERS];
        bigListRealPtsPos = new Vector2[NUM_PLAYERS];
        bigListAddInfoPos = new Vector2[NUM_PLAYERS];
        float playersPointsDX = roundListSize.x / (n + 0.2f);
        for(int i=0; i< NUM_PLAYERS; i++) {
            bigListPtsPos[(NUM_PLAYERS - i - 1)] = new Vector2(listPos.x + roundListSize.x / 2 - playersPointsDX / 2 - i * playersPointsDX,listPos.y + roundListSize.y  / 2.31f);
        }
        {
            // Each player gets an info column and a points column. On the alternate table, eDy
            // shifts the inner divider so the info column is narrower.
            float dbigX = (bigListPtsPos[1].x - bigListPtsPos[0].x) / 2;
            float eDy = 0;
            if (gdxGame.settings.odessaAgreed.gameOdessaAlternateTable)
                eDy = dbigX / 1.7f;
            // The alternate table gets four extra horizontal rows, the standard table one.
            int add = gdxGame.settings.odessaAgreed.gameOdessaAlternateTable ? 4 : 1;
            bigLines = new Sprite[2 * NUM_PLAYERS + rounds.length + add];
            bigListNames = new GlyphObject[NUM_PLAYERS + rounds.length];
            int curN = 0;
            // вертикальные линии между колонками игроков
            float dx = (bigListPtsPos[1].x - bigListPtsPos[0].x);
            for (int i = 0; i < NUM_PLAYERS; i++) {
                float posX = bigListPtsPos[i].x - dbigX;
                bigLines[curN] = CreateSprite("universal/line.png");
                bigLines[curN].setSize(roundListSize.y - 70, 5);
                bigLines[curN].setCenter(posX,listPos.y - 15);
                bigLines[curN].setOriginCenter();
                bigLines[curN].setRotation(90);
                if (gdxGame.settings.odessaAgreed.gameOdessaAlternateTable) {
                    bigListAddInfoPos[i] = new Vector2(posX + (dbigX - eDy) / 2, bigListPtsPos[i].y);
                    bigListRealPtsPos[i] = new Vector2(posX + (dbigX - eDy) + (dx - (dbigX - eDy)) / 2, bigListPtsPos[i].y);
                } else {
                    bigListRealPtsPos[i] = new Vector2(bigListPtsPos[i].x + dbigX / 2, bigListPtsPos[i].y);
                    bigListAddInfoPos[i] = new Vector2(bigListPtsPos[i].x - (dx - dbigX) / 2, bigListPtsPos[i].y);
                }
                curN++;
            }
            for (int i = 0; i < NUM_PLAYERS; i++) {
                float posX = bigListPtsPos[i].x - eDy;
                bigLines[curN] = CreateSprite("universal/line.png");
                bigLines[curN].setSize(roundListSize.y - 100, 5);
                bigLines[curN].setCenter(posX, listPos.y - 30);
                bigLines[curN].setOriginCenter();
                bigLines[curN].setRotation(90);
                curN++;
            }

            // горизонтальные линии
            float posX = listPos.x;
            float posY = bigListPtsPos[0].y - bigListDY / 2;
            float mulDY = bigListDY;
            for (int i = 0; i < rounds.length + add; i++) {
                bigLines[curN] = CreateSprite("universal/line.png");
                bigLines[curN].setSize(roundListSize.x - 30, 6);
                bigLines[curN].setCenter(posX, posY);
                bigLines[curN].setOriginCenter();
                posY -= mulDY;
                curN++;
            }

            curN = 0;
            // имена игроков
            for (int i = 0; i < NUM_PLAYERS; i++, curN++) {
                String str = playersNames[i];
                // Names longer than 10 characters are cut to their first 10.
                if(str.length() > 10)
                    str = str.substring(0,10);
                bigListNames[curN] = new GlyphObject(gdxGame.segoeFontBold, str);
                bigListNames[curN].setScale(0.5f);
                bigListNames[curN].setColor(Color.BLACK);
                bigListNames[curN].setPosition(bigListPtsPos[i].x, bigListPtsPos[i].y + 10,Align.center);
            }
            int nr = 0;
            for (int i = 0; i < rounds.length; i++, curN++) {
                // On reaching a part marker, nr grows and an "X" is placed in every info column at
                // row nr. Later row labels drop by one row per marker. Example with row height 27:
                // after one marker, deal index 8 is labelled 270 below the header.
                if(newRoundPart[i]) {
                    nr++;
                    for(int j=0; j<NUM_PLAYERS; j++) {
                        AddBiglistAddInfo("X", Color.BLACK, j, nr, 0.5f, false);
                    }
                }
                bigListNames[curN] = new GlyphObject(gdxGame.segoeFontBold, GetRoundHintText(i));
                bigListNames[curN].setScale(0.5f);
                bigListNames[curN].setColor(Color.BLACK);
                bigListNames[curN].setPosition(listPos.x - roundListSize.x / 2 +30, bigListPtsPos[0].y - (i + 1 + nr) * bigListDY,Align.center);
            }
        }
    }

    @Override
    void AddBiglistPoint(String str, Color color, int pl){ AddBiglistPoint(str, color, pl, numRounds, 0.5f); }
    @Override
    void AddBiglistPoint( GraphObject obj, int player){
        // Restored objects use the same row rule: numRounds, plus one per earlier part marker on
        // the alternate table. When g2x2 is set, seats 2 and 3 use the columns of seats 0 and 1.
        int _numRounds = numRounds;
        if(gdxGame.settings.odessaAgreed.gameOdessaAlternateTable)
            for(int i=0; i<numRounds; i++) if(newRoundPart[i]) _numRounds++;
        if(g2x2 && player > 1) player -= 2;
        float dy = bigListDY;
        bigListPoints.add(obj);
        obj.moveBy(bigListRealPtsPos[player].x,bigListRealPtsPos[player].y - _numRounds * dy + currentBigListDY, true);
    }

    void AddBiglistPoint(String str, Color color, int pl, int numRounds, float size){
        // Row is numRounds plus the number of part markers before it. Example: with a marker at
        // index 8, deal row 10 becomes row 11, drawn 11*27 below the column anchor plus the scroll
        // offset.
        if(gdxGame.settings.odessaAgreed.gameOdessaAlternateTable) {
            int nr = numRounds;
            for(int i=0; i<numRounds; i++) if(newRoundPart[i]) nr++;
            numRounds = nr;
        }
        float dy = bigListDY;
        GraphObjectText point = new GraphObjectText(gdxGame.segoeFontBold, str);
        bigListPoints.add(point);
        point.setScale(size);
        point.setColor(color);
        point.setPosition(bigListRealPtsPos[pl].x,bigListRealPtsPos[pl].y - numRounds * dy + currentBigListDY,Align.center);
    }

    void AddBiglistAddInfo(String str, Color color, int pl) {AddBiglistAddInfo(str, color, pl, numRounds, 0.5f, true);}
    void AddBiglistAddInfo(GraphObject obj, int player) {
        int _numRounds = numRounds;
        if(gdxGame.settings.odessaAgreed.gameOdessaAlternateTable)
            for(int i=0; i<numRounds; i++) if(newRoundPart[i]) _numRounds++;
        if(g2x2 && player > 1) player -= 2;
        float dy = bigListDY;
        bigListPoints.add(obj);
        obj.moveBy(bigListAddInfoPos[player].x,bigListAddInfoPos[player].y  - _numRounds * dy + currentBigListDY, true);
    }
    void AddBiglistAddInfo(String str, Color color, int pl, int numRounds, float size, boolean addPart){
        // When addPart is false the row is used as given, which is how the part "X" marks are
        // placed.
        if(gdxGame.settings.odessaAgreed.gameOdessaAlternateTable && addPart) {
            int nr = numRounds;
            for(int i=0; i<numRounds; i++) if(newRoundPart[i]) nr++;
            numRounds = nr;
        }

        float dy = bigListDY;
        GraphObjectText point = new GraphObjectText(gdxGame.segoeFontBold, str);
        bigListPoints.add(point);
        point.setScale(size);
        point.setColor(color);
        point.setPosition(bigListAddInfoPos[pl].x,bigListAddInfoPos[pl].y - numRounds * dy + currentBigListDY,Align.center);
    }

    String GetRoundHintText(int i){
        int num = rounds[i];
        if(num > 0)
            return "" + num;
        if(num == HIDDEN_GAME)
            return darkSmall[gdxGame.settings.language];
        if(num == MIZER_GAME)
            return mizerSmall[gdxGame.settings.language];
        if(num == GOLD_GAME)
            return goldenSmall[gdxGame.settings.language];
        return untrumpSmall[gdxGame.settings.language];

    }

    @Override
    public int CheckMessageFirstBet() {
        Object msg = GetNetMessage();
        if(msg == null)
            return 0;

        // Only a Bet1000Message yields a bid; any other message type, or no message, returns 0.
        if(msg.getClass() == cSocketMessage.Bet1000Message.class){
            cSocketMessage.Bet1000Message betMsg = (cSocketMessage.Bet1000Message) msg;
            lastMessageID = betMsg.id;
            playerNetMove = betMsg.bet;
            int res = betMsg.bet;
            DestroyMessage(betMsg);
            return res;
        }
        return 0;
    }

    public int CheckMessageCheckHiLo() {
        Object msg = GetNetMessage();
        if(msg == null)
            return 0;

        if(msg.getClass() == cSocketMessage.Bet1000Message.class){
            cSocketMessage.Bet1000Message betMsg = (cSocketMessage.Bet1000Message) msg;
            lastMessageID = betMsg.id;
            playerNetMove = betMsg.bet;
            int res = betMsg.bet;
            DestroyMessage(betMsg);
            return res;
        }
        return 0;
    }

    public int CheckMessageCheckJokerSuitPower(){
        Object msg = GetNetMessage();
        if(msg == null)
            return 0;

        if(msg.getClass() == cSocketMessage.Bet1000Message.class){
            cSocketMessage.Bet1000Message betMsg = (cSocketMessage.Bet1000Message) msg;
            lastMessageID = betMsg.id;
            // Bets outside -4 to 4 are discarded and treated as no decision yet.
            if(betMsg.bet < -suitsSmallTR.length || betMsg.bet > suitsSmallTR.length) {
                DestroyMessage(betMsg);
                return 0;
            }
            playerNetMove = betMsg.bet;
            int res = betMsg.bet;
            DestroyMessage(betMsg);
            return res;
        }
        return 0;
    }

    public int CheckMessageSelectTrump(){
        Object msg = GetNetMessage();
        if(msg == null)
            return 0;

        if(msg.getClass() == cSocketMessage.Bet1000Message.class){
            cSocketMessage.Bet1000Message betMsg = (cSocketMessage.Bet1000Message) msg;
            lastMessageID = betMsg.id;
            // Values above 4 are discarded; negative values are kept and mean no trump.
            if(betMsg.bet > suitsSmallTR.length) {
                DestroyMessage(betMsg);
                return 0;
            }
            playerNetMove = betMsg.bet;
            int res = betMsg.bet;
            DestroyMessage(betMsg);
            return res;
        }
        return 0;
    }

    @Override
    public int CheckMessageMove() {
        Object msg = GetNetMessage();
        if(msg == null)
            return 0;

        if(msg.getClass() == cSocketMessage.Move1000Message.class){
            cSocketMessage.Move1000Message moveMsg = (cSocketMessage.Move1000Message) msg;
            lastMessageID = moveMsg.id;

            // Takes the named card out of the moving seat's pack and puts it face up on the table.
            // Returns 1 on success, or 0 after discarding the message if the card is not in that
            // pack.
            cCard card = players[playerHand].pack.TakeCard(moveMsg.card.suit, moveMsg.card.power);
            if(card != null) {
                card.turned = false;
                tablePack.AddCard(card,playerHand);
                gdxGame.playSound(gdxGame.assets.moveCardSound);
                DestroyMessage(moveMsg);
                return 1;
            }
            // не удалось найти карту в паке игрока
            System.err.println("ERROR card free:" + freePack.numCards);
            DestroyMessage(moveMsg);
            return 0;
        }
        return 0;
    }

    @Override
    boolean ReadBigListPoints(ObjectInputStream oin) throws IOException {
        try {
            // Restores sheet entries. Objects whose text contains "X" are skipped. The rest are
            // read in pairs of info and points per seat, cycling through the seats and advancing
            // numRounds after each full cycle, starting from row 1. Returns true early if the
            // count runs out while skipping.
            int resCount = (Integer)oin.readUnshared();
            int player = 0;
            numRounds = 1;
            for(int i=0;i<resCount;i++) {
                GraphObject obj = ReadBigListPointsObject(oin);
                while(obj != null && obj.getClass() == GraphObjectText.class && ((GraphObjectText)obj).getText().contains("X")) {
                    i++;
                    if(i == resCount)
                        break;
                    obj = ReadBigListPointsObject(oin);
                }
                if(i == resCount) // закончили
                    return true;
                i++;
                GraphObject obj2 = ReadBigListPointsObject(oin);
                if(obj == null || obj2 == null)
                    return false;
                AddBiglistAddInfo(obj, player);
                AddBiglistPoint(obj2, player);
                player++;
                if(player >= NUM_PLAYERS)
                    player = 0;
                if(player == 0)
                    numRounds++;
            }
            return true;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    boolean playerNeedCards(int hand) {return true;}
    void RenderCardHint(float deltaTime){}
    void SetCardHint(String str){}
    void ResetCardHint(){}
}
