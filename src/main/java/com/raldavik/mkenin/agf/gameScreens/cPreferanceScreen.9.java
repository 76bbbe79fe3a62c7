package com.raldavik.mkenin.agf.gameScreens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.raldavik.mkenin.agf.cardPacks.cCardPack;
import com.raldavik.mkenin.agf.cardPacks.cTablePack1000;
import com.raldavik.mkenin.agf.games.cPreferanseGame;
import com.raldavik.mkenin.agf.graph.GlyphObject;
import com.raldavik.mkenin.agf.graph.GraphObjectText;
import com.raldavik.mkenin.netmsg.cSocketMessage;
import java.io.Serializable;

public class cPreferanceScreen extends cBaseMultiplayerGameScreen {

    /**
     * One bid option: a suit, a number of tricks, a price and a minimum whist. A negative numTakes
     * marks a mizer.
     */
    public static class roundBet {
        public int suit, numTakes, price, minVist;

        public roundBet(int suit, int numTakes, int price, int minVist) {
            this.suit = suit;
            this.numTakes = numTakes;
            this.price = price;
            this.minVist = minVist;
        }
    }

    /**
     * Score sheet for one player. Each Add* call stores a running total, so the last entry is the
     * current sum and earlier entries keep the history. Example: AddBullet(2) then AddBullet(3)
     * gives allBullets = [2, 5], GetBullets() = 5 and GetBullets(0) = 2.
     */
    static class cPlayerPoints implements Serializable {
        int numHills, numBullets;
        int[] vstPl, allHils, allBullets, numVists;
        int allVists[][];

        @Override
        public Object clone() {
            // The new instance allocates its own arrays in the constructor, so the copies below do
            // not share storage with this object.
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

        /**
         * Each history holds at most 1000 entries. One more Add* call throws
         * ArrayIndexOutOfBoundsException.
         */
        cPlayerPoints() {
            vstPl = new int[2];
            allHils = new int[1000];
            allBullets = new int[1000];
            allVists = new int[2][1000];
            numVists = new int[2];
        }

        /**
         * pl is a player id. It goes to row 0 only when it equals vstPl[0]. Any other id goes to
         * row 1 without being checked against vstPl[1].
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

        /**
         * pl here is a row index (0 or 1), not a player id. Returns 0 when that row is empty.
         */
        int GetVistFromNum(int pl) {
            return numVists[pl] > 0 ? allVists[pl][numVists[pl] - 1] : 0;
        }

        /**
         * Returns 0 when the row is empty, whatever num is.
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

    public int[] playersBet, playersVist;
    public int maxBet;
    public roundBet[] allBet;
    cPlayerPoints[] playerPoints, prevPlayerPoints;
    public boolean[][] playerNoHaveSuit;
    public boolean[] showTakeAllCards;
    public cCardPack prikup[];
    public int mizerBetNum;
    int[] numTakes;
    int firstHand, numTurns;
    GlyphObject[] roundBetSay;

    @Override
    void ReadSnapshot(cSocketMessage.cGameSnapshot snap) {
        super.ReadSnapshot(snap);
        // The snapshot payload must be a cPreferanseGame, or this cast throws ClassCastException.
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
        // Must run before the loop below, which adds cards into prikup[0].
        InitPrikups();
        checkedPrikup = game.checkedPrikup;
        waitDropCards = game.waitDropCards;
        numFirstRoundPass = game.numFirstRoundPass;
        numSecondRoundPass = game.numSecondRoundPass;
        curBet = game.curBet;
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
        // The local hand (index 0) is shown face up.
        for (int c = 0; c < players[0].pack.numCards; c++)
            players[0].pack.cards[c].turned = false;
        playerPoints = new cPlayerPoints[NUM_PLAYERS];
        prevPlayerPoints = new cPlayerPoints[NUM_PLAYERS];
        // The server indexes players in absolute seats. num starts at myID and wraps, so local
        // index 0 is always this client. Example with 3 players and myID = 1: local 0 reads server
        // 1, local 1 reads server 2, local 2 reads server 0.
        int num = myID;
        for (int c = 0; c < NUM_PLAYERS; c++) {
            playersBet[c] = game.playersBet[num];
            playersVist[c] = game.playersVist[num];
            firstSay[c] = game.firstSay[num];
            numTakes[c] = game.numTakes[num];
            playerPoints[c] = new cPlayerPoints();
            prevPlayerPoints[c] = new cPlayerPoints();
            // The arrays are assigned, not copied, so these sheets share them with the snapshot
            // object.
            playerPoints[c].allBullets = game.playerPoints[num].allBullets;
            playerPoints[c].numBullets = game.playerPoints[num].numBullets;
            playerPoints[c].allHils = game.playerPoints[num].allHils;
            playerPoints[c].numHills = game.playerPoints[num].numHills;
            playerPoints[c].allVists = game.playerPoints[num].allVists;
            // vstPl holds player ids, so they are converted to local seats like the other player
            // references.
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

    @Override
    int FindFirstHand() {
        return -1;
    }

    @Override
    void OnFinishLoadingGame() {
        super.OnFinishLoadingGame();

        if (startGameRound && maxBet > 0) {
            for (int c = 0; c < NUM_PLAYERS; c++) {
                // Once a contract exists, a bet of -2 means that player's hand is shown face up.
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
                // Cards still in flight are snapped to their target in 0.001 s. The angle is the
                // middle of the owner's fan, from startAngle to endAngle.
                if (tablePack.cards[c].moveTime > 0) {
                    float angle = players[((cTablePack1000) tablePack).GetPlayer(c)].pack.startAngle + (players[((cTablePack1000) tablePack).GetPlayer(c)].pack.endAngle - players[((cTablePack1000) tablePack).GetPlayer(c)].pack.startAngle) / 2;
                    tablePack.cards[c].MoveToPosition(tablePack.cards[c].targetPlace.x, tablePack.cards[c].targetPlace.y, angle, 0.001f);
                } else
                    tablePack.cards[c].rotate(players[((cTablePack1000) tablePack).GetPlayer(c)].pack.startAngle);
            }
            // maxBet < 0 means no contract was bid. The talon is laid out and opened one card per
            // raspas move round, at most its first two cards.
            if (prikup[0].numCards > 0 && maxBet < 0 && gdxGame.settings.preferanseAgreed.raspasShowPrikup) {
                prikup[0].MoveToPosition(CARD_WIDTH, prikup[0].y, 0.1f);
                prikup[0].SetMaxDistances(CARD_WIDTH / 2f, 0);
                for (int c = 0; c <= raspasMoveRound && c < 2; c++)
                    prikup[0].cards[c].turned = false;
                prikup[0].CreateCardsPositions();
            }
            if (maxBet >= 0) {
                // A negative trump with a contract means no trump. A negative trick count there is
                // shown as mizer.
                if (trumpSuit < 0) {
                    if (allBet[maxBet].numTakes < 0)
                        numTakeCenterGlyph.setText(mizerStr);
                    else
                        numTakeCenterGlyph.setText(allBet[maxBet].numTakes + " " + bkStr);
                } else {
                    numTakeHintGlyph.setText(String.valueOf(allBet[maxBet].numTakes));
                    // Suits above 1 are drawn red, the others black.
                    if (trumpSuit > 1)
                        numTakeHintGlyph.setColor(Color.RED);
                    else
                        numTakeHintGlyph.setColor(Color.BLACK);
                }
                // Starts at 1, so the local hand is never affected here. A hand is revealed and
                // sorted when any of these holds: a 10-trick contract under the check rule (for
                // everyone but the declarer); a bet of -2 with no whist; or a mizer, for
                // non-declarers, once the declarer is not to play or at least NUM_PLAYERS cards
                // are in freePack.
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
                    // Integer division. Example: currentRaspasHill 6 with startRaspasHill 2 shows
                    // "x3".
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

        if (!startGameRound && !needStartGameRound) {
            for (int pl = 0; pl < NUM_PLAYERS; pl++) {
                if (playersBet[pl] >= 0) {
                    // Suits 0..3 show only the trick count. Any other suit shows the no-trump
                    // label, picked from three entries by GetLang(), or mizer when numTakes is not
                    // positive.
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
                    // During play the declarer is green, whisting players olive and the rest gray.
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

    @Override
    boolean ClickSpecialPlace(Vector2 vector) {
        // While the round result list is open, the first click only closes it. A later click
        // toggles the full game list.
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
        // No return here, so this click also reaches the base class handler.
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

    boolean vistBetRound, bez3RoundOver, showDarkQuestion, waitDropCards;
    int numFirstRoundPass, checkedPrikup;
    public int numSecondRoundPass;
    public boolean halfVistInRound, darkRound;
    boolean firstSay[], useDarkQuestionInRound;

    int maxWin, maxLost;
    public int curBet;

    public int raspasMoveRound;
    int currentRaspasHill, raspasGameNum;
    int[] raspasHillProgress, raspasExitProgress;
    boolean needStartGameRound;
    Array<GraphObjectText> roundResultNumTakesObjects;
    GlyphObject numTakeCenterGlyph, numTakeHintGlyph;

    void RenderTrumpHint() {

    }

    @Override
    void RenderRoundResult() {
        // The base round result is drawn only while its list is open.
        if (showRoundResultList)
            super.RenderRoundResult();
    }

    /**
     * Charges num bullets against currentPl. p1 is filled up to endGamePulka first, then p2. Each
     * bullet credited gives currentPl a whist on the receiver worth 10, or 20 under
     * remizIgrokaVdvoine. Whatever is left first lowers currentPl's hill, and any remainder after
     * that is added to the hill of every other player. Example: endGamePulka 20, p1 at 18, num 5.
     * p1 gets 2 bullets and currentPl a 20 whist, and the remaining 3 go on to p2.
     */
    void DivideBullets(int currentPl, int p1, int p2, int num) {
        if (playerPoints[p1].GetBullets() <= gdxGame.settings.preferanseAgreed.endGamePulka - num) {
            playerPoints[p1].AddBullet(num);
            if (gdxGame.settings.preferanseAgreed.remizIgrokaVdvoine)
                playerPoints[currentPl].AddVist(p1, num * 20);
            else
                playerPoints[currentPl].AddVist(p1, num * 10);
        } else { /// p1 еще много
            // Room left in p1's pool. It is 0 or negative once p1 is full, and then nothing is
            // added.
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
                        // Hills are reduced only down to zero. The shortfall is spread to the
                        // opponents below.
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

    public int maxBetPlayer;
    int dx, dy;

    int startBetCurSay;
    boolean showRoundResultList;
    String[][] takesStr;

    String raspasStr;

    void AddNumTakesToRoundResult() {
        roundResultNumTakesObjects.clear();
        // takesStr is indexed by trick count and then language, so it needs a row for every count
        // numTakes can reach.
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
        // The third player's label is rotated 90 degrees to sit on the side of the sheet.
        if (NUM_PLAYERS > 2) {
            obj = new GraphObjectText(gdxGame.segoeFontBold, numTakes[2] + takesStr[numTakes[2]][GetLang()]);
            obj.setScale(0.5f);
            obj.setColor(textColor);
            obj.setRotation(90f);
            obj.setPosition(roundResultSprite.getX() + roundResultSprite.getWidth() / 1.75f, roundResultSprite.getY() + roundResultSprite.getHeight() / 2f, Align.center);
            roundResultNumTakesObjects.add(obj);
        }
    }

    static class cPulkaPosition {
        float x, y, angle, dx, dy;

        cPulkaPosition(float x, float y, float angle, float dx, float dy) {
            this.x = x;
            this.y = y;
            this.angle = angle;
            this.dx = dx;
            this.dy = dy;
        }
    }

    byte canUpBet;
}
