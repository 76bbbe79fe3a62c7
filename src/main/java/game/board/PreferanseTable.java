/*
 * Runs Preferans for three scoring seats (a fourth seat, when present, is the dealer sitting out):
 * a deal with a two-card prikup, the bidding, the drop, the final contract, the vist answers,
 * trick play and scoring on a pulka sheet. Control moves mostly through flags rather than direct
 * calls: onFirstAnswer and finishBidding set needTakePrikup or needStartGameRound,
 * shouldWaitForPlayer performs one pending step per call, onAutoPlay queues the second bid round,
 * and onSecondAnswer either starts the vist round that isWaitingForOthers polls or queues play.
 * Tricks pass through onPlayMove, refreshTablePack and trickWinner, which count numTakes.
 * finishRound turns numTakes, playerBets and playerVists into PlayerScore entries; computeTotals
 * and checkGameEnd then derive points and the game end, and updateScores draws only the entries
 * added since the prevScores snapshot. saveState and restoreState carry the same fields under
 * matching keys.
 */
package game.board;

import app.minelor.CardGameScreen2.LayerSlot;
import app.game.ActionItem;
import ai.strategy.ComputerPlayer2;
import ai.strategy.MoveStrategy;
import anim.Animator;
import app.game.ui2.LabelBubble;
import app.ui.button.IconTextButton;
import app.cardhand.BestCardPicker;
import app.cardhand.CardImage;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import app.cardhand.CardSelectionHand;
import app.cardhand.IndexedCardHand;
import game.ui.BaseDialog;
import game.ui.LabelPanel2;
import game.ui.ResultBanner;
import game.ui.TextBadge;
import app.outline2.LayoutThree;
import app.outline2.BaseController;
import carousel.CarState;
import motion.BaseRenderer;
import motion.PreferanseRenderer;
import layout.carousel.FanItemLayout;
import app.minelor.CardGameScreen2;
import app.ui.theme.ThemeManager;
import app.cards.ShadowLabel;
import app.cards.TextOverlay;
import app.ui.dialog.ModalDialog;
import app.ui.dialog.ShadowLabelContainer;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.agf.agreeds.PreferanseAgreed;
import com.raldavik.mkenin.netmsg.cSocketMessage;

import java.io.Serializable;
import java.util.Iterator;

/**
 * The fields hold one round's bidding, vist, play and raspas state. resetRound clears them for
 * each deal, and saveState and restoreState persist most of them.
 */
public class PreferanseTable extends CardGameTable {
    /**
     * Seat indices for the score sheet. initPulkaPoints uses them to place each seat's columns:
     * bottom at rotation 0, top at 180 and right at 90.
     */
    final byte bottomSeat = 0;
    final byte topSeat = 1;
    final byte rightSeat = 2;
    /**
     * Modal pulka sheet. createCardStack builds it only while it is null, and resetGame and
     * destroyScoreSheet set it back to null, so every reader checks it for null first.
     */
    private ModalDialog scoreSheet;
    private Image sheetImage;
    /**
     * Side in pixels of the plus and minus step buttons. The suit images in the bet and vist
     * dialogs use 1.1 times this size.
     */
    private float buttonSize = 90;
    /**
     * Built by initBetOptions with 26 entries in rising order. Indices 0 to 14 are 6, 7 and 8 in
     * suits 0 to 4, index 15 is mizer, and indices 16 to 25 are 9 and 10 in suits 0 to 4. Suit 4
     * shows as noTrumpText. playerBets, maxBet and curBet all hold indices into this array.
     */
    public BetOption[] bets = null;
    /**
     * Index in bets of the highest bid, or -1 while nobody has bid. A value below zero after
     * bidding selects the raspas paths in restoreView, shouldWaitForPlayer, refreshTablePack and
     * trickWinner.
     */
    public int maxBet = -1;
    /**
     * Set once the contract and vists are settled, or after an all-pass. On its next call
     * shouldWaitForPlayer clears it and starts trick play, possibly asking the open-play question
     * first.
     */
    boolean needStartGameRound = false;
    /**
     * Set when the prikup cards go into a hand. The next shouldWaitForPlayer call clears it and
     * calls takeWaitingCards for the drop.
     */
    boolean needWaitDropCards = false;
    /**
     * Tricks taken by each seat this round. refreshTablePack adds one per trick. onSecondAnswer
     * and processVist write assumed counts when a deal ends without play. Its length of 3 ties it
     * to three scoring seats.
     */
    int[] numTakes = new int[3];
    /**
     * The talon. onDealFinished fills it from the cards left in mainPack, and shouldWaitForPlayer
     * empties it into the declarer's hand.
     */
    public CardSelectionHand prikup;
    /**
     * Index of the mizer entry in bets, which is 15 once initBetOptions has run.
     */
    public int mizerIndex;
    /**
     * Seat after the dealer, as chosen in onDealFinished. It leads the first trick and, in a
     * raspas, the trick after the prikup leads.
     */
    int firstHand = -1;
    int numTurns = 0;
    int maxWin = 0;
    int maxLost = 0;
    /**
     * Stepping mode of the first-round bid dialog, read by updateBetControls. 0 hides every step
     * button, 1 allows a single step from startBetCurSay, and 2 allows free stepping.
     * canJumpFirstBet forces 2.
     */
    byte canUpBet = 0;
    boolean newDeal = true;
    boolean extraMode = false;
    /**
     * Per-seat sheet entries. prevScores holds copies taken at the start of finishRound, and
     * updateScores draws only the entries added since those copies.
     */
    PlayerScore[] scores;
    PlayerScore[] prevScores;
    /**
     * True for each seat until its first bidding answer. The mizer button shows only while the
     * current seat's flag is still true.
     */
    boolean[] firstSay = new boolean[4];
    /**
     * True while the non-declarers answer the vist question. isWaitingForOthers polls processVist
     * for as long as it holds.
     */
    boolean vistBetRound = false;
    /**
     * Set when a seat chooses half vist. It hides the half-vist button for the rest of the round,
     * and it changes both the early settlement in processVist and the consolation rules in
     * settleRoundPoints.
     */
    public boolean halfVistInRound = false;
    /**
     * Set when the declarer answers the second bid round with a pass (without 3).
     * settleRoundPoints then gives the defenders no consolation for the undertricks.
     */
    boolean bez3RoundOver = false;
    /**
     * Hill written per trick above the lowest count in a raspas. resetRound picks it from
     * raspasHills by raspasGameNum.
     */
    int currentRaspasHill = 1;
    /**
     * Index of the prikup card that leads the current raspas trick, or -1 when a seat leads.
     * canPlayCard and trickWinner take the lead suit from that card.
     */
    public int raspasMoveRound = -1;
    /**
     * Number of the current deal within a run of consecutive raspas, -1 outside a run.
     * shouldWaitForPlayer raises it when a raspas starts, several settlement rules reset it to -1,
     * and resetRound uses it to index raspasHills and raspasExitBets.
     */
    int raspasGameNum = -1;
    /**
     * Hill per raspas along a run, and the opening bid index after a raspas. Both are built in
     * resetGame, and an index past the end uses the last entry.
     */
    int[] raspasHills;
    int[] raspasExitBets;
    /**
     * Sheet anchors per seat for the bullet, the hill and the two vist columns, set in
     * initPulkaPoints.
     */
    LabelPlacement[] bulletPlaces;
    LabelPlacement[] hillPlaces;
    LabelPlacement[][] vistPlaces;
    /**
     * When true, updateScores redraws the trick counts. It becomes true when trick play starts.
     */
    boolean showNumTakes = false;
    /**
     * Text arrays are indexed by getLanguage(): 0 Russian, 1 Ukrainian, 2 English.
     */
    String without3Text = (new String[]{"Без 3", "Без 3", "Without 3"})[getLanguage()];
    String raspasText = (new String[]{"распасы ", "распасы ", "passes "})[getLanguage()];

    /**
     * Used by updateVistControls: a one-digit contract value is moved left by twice this amount,
     * 100 pixels.
     */
    int valueShift = 50;
    String dropWaitText;
    /**
     * Vertical lift in pixels, above the dialog centre, of the value label, suit image and step
     * buttons in the bet and vist dialogs.
     */
    int labelRaise = 25;
    /**
     * One image per suit 0 to 3, all stacked at one spot in roundInfoTable. Only the trump suit's
     * image is made visible.
     */
    Image[] trumpImages = new Image[4];
    /**
     * Shows the contract value beside the trump image. The contractLabel below shows mizer,
     * no-trump or raspas text when there is no trump.
     */
    ShadowLabel trumpBetLabel;
    ShadowLabel contractLabel;
    String vistText = (new String[]{"Вист", "Вист", "Vist"})[getLanguage()];
    String halfVistText = (new String[]{"Полвиста", "Полвиста", "halfvist"})[getLanguage()];
    LabelPanel2 openPlayDialog;
    BaseDialog vistDialog;
    BaseDialog betDialog;
    CardSelectionHand droppedCards;
    String mizerText = (new String[]{"Мизер", "Мизер", "Mizer"})[getLanguage()];
    String noTrumpText = (new String[]{"БК", "БК", "NT"})[getLanguage()];
    /**
     * Rows are indexed by trick count, columns by getLanguage(). The 12 rows cover counts 0 to 11.
     */
    String[][] tricksWords = new String[][]{
            {" взяток", " взяток", " tricks"},
            {" взятка", " взятка", " tricks"},
            {" взятки", " взятки", " tricks"},
            {" взятки", " взятки", " tricks"},
            {" взятки", " взятки", " tricks"},
            {" взяток", " взяток", " tricks"},
            {" взяток", " взяток", " tricks"},
            {" взяток", " взяток", " tricks"},
            {" взяток", " взяток", " tricks"},
            {" взяток", " взяток", " tricks"},
            {" взяток", " взяток", " tricks"},
            {" взяток", " взяток", " tricks"}
    };
    String[] extraTitles = new String[4];
    String openText = (new String[]{"в открытую", "в відкриту", "not turned cards"})[getLanguage()];
    String[] extraHints = new String[4];
    /**
     * The two cards that moveToDropped took. onAutoPlay reads their suit and power for the network
     * drop message.
     */
    CardImage[] droppedPair = new CardImage[2];
    /**
     * Per seat: 0 is pass, 1 is vist and 2 is half vist, as set in processVist and onSecondAnswer.
     */
    public int[] playerVists;
    /**
     * Per-seat bid index into bets. -1 is a pass, and -2 marks a passer whose hand is played open
     * after processOpenChoice. onSecondAnswer sets 0 for every seat other than the declarer.
     */
    public int[] playerBets;
    /**
     * Lowest bid index the minus buttons may reach. It is set to curBet whenever a seat's answer
     * opens.
     */
    int startBetCurSay = 0;
    public boolean extraRound = false;
    /**
     * True while a vister is asked whether to play open. isWaitingForOthers polls
     * processOpenChoice while it holds.
     */
    boolean openQuestion = false;
    /**
     * Limits the open-play question to one asking per round, because needStartGameRound is set
     * again after the answer.
     */
    boolean useDarkQuestionInRound = false;
    boolean showPrikupCards = false;
    String takeAllName = "";
    public int maxBetPlayer = -1;
    /**
     * Set by finishBidding. shouldWaitForPlayer then moves the prikup into the current seat's
     * hand.
     */
    boolean needTakePrikup = false;
    /**
     * Per seat and suit. onPlayMove sets a suit when the seat fails to follow it, and also marks
     * trump when the seat did not trump either. resetRound clears it.
     */
    public boolean[][] playerNoHaveSuit = new boolean[4][4];
    public boolean[] showTakeAllCards = new boolean[4];
    ShadowLabel betValueLabel;
    ShadowLabel betNoTrumpLabel;
    Image betSuitImage;
    Group passButton;
    /**
     * Set by a take-all network message in getAutoAction. onPassRound clears it and ends the round
     * through takeAllCardsNow.
     */
    public boolean takeAllCards = false;
    /**
     * Starting visibility of the step buttons, saved and restored with the game.
     */
    boolean showPlus = false;
    boolean showMinus = false;
    ShadowLabel vistValueLabel;
    Image vistSuitImage;
    Group orderButton;
    /**
     * Passes in the first bid round. When every seat has passed, or every seat but the high
     * bidder, onFirstAnswer ends bidding.
     */
    int numFirstRoundPass = 0;
    Group bidButton;
    IconTextButton plusButton;
    ShadowLabel vistNoTrumpLabel;
    IconTextButton minusButton;
    Group mizerButton;
    IconTextButton plusFiveButton;
    Group without3Button;
    IconTextButton minusFiveButton;
    Group vistPassButton;
    Group halfVistButton;
    Group vistButton;
    /**
     * Number of seats that passed the vist question this round.
     */
    public int vistPassCount = 0;
    /**
     * Bid index on offer in the bet dialog. After bidding it holds the declarer's bid index.
     */
    public int curBet = 0;
    String[] darkTexts = new String[]{"Темная", "Темна", "Dark"};
    TextOverlay darkOverlay;
    Sprite takeAllSprite;
    /**
     * Rank by card power, where a higher rank beats a lower one. Power 0 ranks 11 and power 7
     * ranks 4, so a lower power value is a stronger card. beats and trickWinner compare cards
     * through this table.
     */
    public int[] powerRank = new int[]{11, 10, 9, 8, 7, 6, 5, 4};
    public int[] powerOrder = new int[]{0, 1, 2, 3, 4, 5, 6, 7};
    Vector2 takeAllCenter;
    Vector2 takeAllSize;
    Array takesLabels = new Array();
    /**
     * Last sheet label of the group being drawn. It is set right before createLabelAt, which
     * chains the new label after it.
     */
    private TrickLabel prevLabel;
    TextureRegion[] suitRegions = new TextureRegion[4];
    TextureRegion[] altSuitRegions = new TextureRegion[4];

    /**
     * TrickLabel entries for every label on the sheet, in drawing order. findScoreLabel returns
     * the oldest entry of a key and findLastScoreLabel the newest.
     */
    Array sheetLabels = new Array();
    boolean takeAllShown = false;
    boolean autoMoveRequested;
    long roundStartTime;
    boolean menuShown;
    int roundCounter;
    boolean roundClosed;
    boolean altMode;
    boolean resultShown;
    int talonSize;

    public PreferanseTable(CardGame game) {
        super(game, "preferance", (byte) 23);
        // Sheet heading texts, indexed by language like the other text arrays.
        pointsLabels = new String[]{"Висты:", "Висты:", "Vists:"};
        altMode = false;
    }

    /**
     * Hides every trump suit image. resetRound calls it so that the next contract shows only its
     * own suit.
     */
    private void hideTrickImages() {
        if (trumpImages == null) return;

        for (int i = 0; i < trumpImages.length; i++) {
            Image img = trumpImages[i];
            if (img != null) {
                img.setVisible(false);
            }
        }
    }

    /**
     * Scores a contract of cost 10 under proverka10; finishRound routes it here. If the declarer
     * took all 10 tricks, the contract cost goes to the bullet, and raspasExitNoVists ends a
     * raspas run. Otherwise each missing trick writes 10 to the hill, so 8 tricks write 20.
     */
    private void payTenPassRaspas() {
        int vists = numTakes[maxBetPlayer];

        if (vists == 10) {
            payCurrentBet();

            if (game.settings.preferanseAgreed.raspasExitNoVists) {
                raspasGameNum = -1;
            }

            return;
        }

        PlayerScore score = scores[maxBetPlayer];
        int losses = 10 - vists;
        score.addHill(losses * 10);
    }

    /**
     * Scores a mizer; finishRound routes it here when curBet is mizerIndex. Zero tricks pay the
     * mizer cost of 10 to the bullet. Each trick taken writes 10 to the hill, so 2 tricks write
     * 20.
     */
    private void payZeroPassRaspas() {
        int vists = numTakes[maxBetPlayer];

        if (vists == 0) {
            payCurrentBet();
            return;
        }

        PlayerScore score = scores[maxBetPlayer];
        score.addHill(vists * 10);
    }

    /**
     * Places the dropped-card pile 500 pixels beyond the view's width and height, outside the
     * visible area. resize calls it again after a size change.
     */
    private void positionAfterDropPack() {
        if (droppedCards != null) {
            droppedCards.setBounds(getViewWidth() + 500, getViewHeight() + 500, getViewWidth() + 500,
                    getViewHeight() + 500);
            droppedCards.arrange(true);
        }
    }

    /**
     * Centres the contract text just left of the middle of roundInfoTable, at height 40.
     */
    private void positionStatusLabel() {
        contractLabel.setPosition(roundInfoTable.getWidth() * 0.5f - 5, 40, Align.center);
    }

    /**
     * Scores a played contract. tricks is what the defenders took together. stavka is the price of
     * one vist trick and stavkaRemiz the price of one undertrick, and each has its own doubling
     * setting. The loop scores the declarer in its own branch and every other seat from its vist
     * state. Several outcomes end the raspas run by resetting raspasGameNum.
     */
    private void settleRoundPoints() {
        //проверка вистов и игры
        int tricks = 10 - numTakes[maxBetPlayer];
        BetOption bet = bets[playerBets[maxBetPlayer]];
        int stavka = bet.cost;

        // Example: a 7 in a suit costs 4, so with this setting each defender trick is worth 8.
        if (game.settings.preferanseAgreed.vsatkaNaVisteVdvoyne) {
            stavka = stavka * 2;
        }

        // Price per undertrick charged to the declarer, doubled independently of stavka.
        int stavkaRemiz = bet.cost;
        if (game.settings.preferanseAgreed.remizIgrokaVdvoine) {
            stavkaRemiz = stavkaRemiz * 2;
        }

        for (int i = 0; i < numPlayers; i++) {
            if (i == maxBetPlayer) {
                int gameBet = bets[playerBets[i]].value;

                // A made contract pays its cost to the bullet. Without raspasExitNoVists, the
                // raspas run ends only if another seat visted; with the setting, it always ends.
                if (gameBet <= numTakes[i]) {
                    payCurrentBet();

                    if (!game.settings.preferanseAgreed.raspasExitNoVists) {
                        for (int j = 0; j < numPlayers; j++) {
                            if (i != j && playerVists[j] > 0) {
                                raspasGameNum = -1;
                                break;
                            }
                        }
                    } else {
                        raspasGameNum = -1;
                    }
                } else {
                    // Failed contract. Example: a 7 bid (cost 4) with 5 tricks writes 2 * 4 = 8 to
                    // the hill, or 16 when doubled.
                    int losses = gameBet - numTakes[i];
                    scores[i].addHill(losses * stavkaRemiz);

                    if (game.settings.preferanseAgreed.raspasQuitRemiz) {
                        raspasGameNum = -1;
                    }
                }

                continue;
            }

            // sum pays for the defenders' combined tricks. minus is the consolation for the
            // declarer's undertricks, and it stays 0 after a without-3 answer.
            int sum = tricks * stavka;
            BetOption min = bets[playerBets[maxBetPlayer]];
            int minBet = min.value;
            int minus;

            // Example: a bid of 7 with 6 tricks gives over = 1, so minus is 10 with
            // konsolationConstSize and 1 * stavka otherwise.
            if (minBet > numTakes[maxBetPlayer] && !bez3RoundOver) {
                int over = minBet - numTakes[maxBetPlayer];

                if (game.settings.preferanseAgreed.konsolationConstSize) {
                    minus = over * 10;
                } else {
                    minus = over * stavka;
                }
            } else {
                minus = 0;
            }

            if (playerVists[i] > 0) {

                // vistTricks is 4 for a 6, 2 for a 7, and 1 for 8, 9 and 10, as built in
                // initBetOptions. In this branch the defenders met it.
                if (tricks >= min.vistTricks) {
                    // A lone full vister, with the other seat passed, is paid for every defender
                    // trick. When there is a consolation and neither JlobskiyVist nor a half vist
                    // applies, it takes half the trick pay plus the consolation instead.
                    if (vistPassCount > 0 && playerVists[i] == 1) {
                        if (minus != 0 &&
                                !game.settings.preferanseAgreed.JlobskiyVist &&
                                !halfVistInRound) {
                            if (minus > 0) {
                                scores[i].addVist(maxBetPlayer, sum / 2 + minus);
                            }
                        } else {
                            scores[i].addVist(maxBetPlayer, sum + minus);
                        }
                    } else if (numTakes[i] > 0) {
                        scores[i].addVist(maxBetPlayer, numTakes[i] * stavka + minus);
                    } else {
                        if (minus > 0) {
                            scores[i].addVist(maxBetPlayer, minus);
                        }
                    }
                } else {
                    // The defenders fell short with a lone vister. The vister is still paid for
                    // the tricks taken, but the missing vist tricks at the contract cost go to its
                    // hill, halved unless vistOtvetstvenniy. Example: vistTricks 4, defenders took
                    // 2 and cost is 2, giving 4, or 2 when halved.
                    if (vistPassCount > 0) {
                        if (tricks > 0) {
                            scores[i].addVist(maxBetPlayer, sum);
                        }

                        BetOption played = bets[playerBets[maxBetPlayer]];
                        int remiz = (played.vistTricks - tricks) * played.cost;

                        if (!game.settings.preferanseAgreed.vistOtvetstvenniy) {
                            remiz /= 2;
                        }

                        if (remiz > 0) {
                            scores[i].addHill(remiz);
                        }
                    } else {
                        // With two visters, each must take half of vistTricks. When that half is 0
                        // (bids of 8 to 10), the seat after the declarer needs 0 on an 8, and
                        // every other case keeps 1.
                        int minTricks = 1;
                        int half = min.vistTricks / 2;

                        if (half != 0 || minBet <= 8 && i == nextSeat(maxBetPlayer)) {
                            minTricks = half;
                        }

                        if (numTakes[i] > 0) {
                            scores[i].addVist(maxBetPlayer, numTakes[i] * stavka);
                        }

                        // The shortfall is capped by what the partner left this seat to make.
                        // Example: bid 6 (cost 2, vistTricks 4), this seat took 1 and the partner
                        // 2, so min(2, 4 - 2) - 1 = 1 trick. That costs 2 points, or 1 when
                        // halved.
                        if (numTakes[i] < minTricks) {
                            int tr = (Math.min(minTricks, bets[playerBets[maxBetPlayer]].vistTricks - (tricks - numTakes[i]))
                                    - numTakes[i]) * bets[playerBets[maxBetPlayer]].cost;

                            if (!game.settings.preferanseAgreed.vistOtvetstvenniy) {
                                tr /= 2;
                            }

                            if (tr > 0) {
                                scores[i].addHill(tr);
                            }
                        }
                    }
                }
            } else {
                // A passer gets consolation only when the defenders met vistTricks, there is an
                // undertrick and no half vist was chosen. With JlobskiyVist it gets just the
                // consolation, and only under passPlayerKonsolation; otherwise it gets half the
                // trick pay plus the consolation.
                if (tricks >= min.vistTricks && (minus > 0) && (!halfVistInRound)) {
                    if (game.settings.preferanseAgreed.JlobskiyVist) {
                        if (game.settings.preferanseAgreed.passPlayerKonsolation) {
                            scores[i].addVist(maxBetPlayer, minus);
                        }
                    } else {
                        scores[i].addVist(maxBetPlayer, sum / 2 + minus);
                    }
                }
            }
        }
    }

    /**
     * Right-aligns the contract value just left of the centre, beside the trump image set in
     * createRoundInfo.
     */
    private void positionBetLabel() {
        trumpBetLabel.setPosition(roundInfoTable.getWidth() * 0.5f - 10, 40,
                Align.right);
    }

    /**
     * Builds the off-screen pile for the two dropped cards. initUi calls it, and resetRound
     * empties the pile each deal.
     */
    private void createAfterDropPack() {
        droppedCards = new CardSelectionHand();
        droppedCards.setSpacing(0.2f);
        positionAfterDropPack();
    }

    /**
     * Fills both suit region arrays with the same four skin regions, suitBig0 to suitBig3.
     */
    private void loadSuitRegions() {
        suitRegions = new TextureRegion[4];
        altSuitRegions = new TextureRegion[4];

        for (int i = 0; i < 4; i++) {
            suitRegions[i] = game.skin.getRegion("suitBig" + i);
        }
        for (int i = 0; i < 4; i++) {
            altSuitRegions[i] = game.skin.getRegion("suitBig" + i);
        }
    }

    /**
     * Records a sheet label under its key. type 0 is bullet, 1 is hill and 2 is vist, with row
     * giving the vist column.
     */
    private void addScoreLabel(ShadowLabelContainer label, int playerIndex, int type, int row) {
        TrickLabel entry = new TrickLabel();
        entry.label = label;
        entry.player = playerIndex;
        entry.type = type;
        entry.row = row;

        sheetLabels.add(entry);
    }

    @Override
    public void buildUi() {
        // initUi, run by the base's buildUi, places the take-all image at these points.
        initLayoutVectors();
        super.buildUi();
        createPrikupPile();
        // Rebuilds the 26 bets entries and mizerIndex, which every bid dialog and scoring step
        // indexes. resetGame calls buildUi again when the agreed seat count changes.
        initBetOptions();
    }

    @Override
    protected BaseRenderer createRenderer(CarState context) {
        return new PreferanseRenderer(game, context);
    }

    @Override
    protected void addMoveActions() {
        seats.setLayout(new FanItemLayout(game, cardSize));
    }

    @Override
    protected void onInitLayout() {
        moveChecker = new Animator(game);
    }

    /**
     * Removes the oldest label of a key and slides the rest back one slot. The gap is measured
     * from the removed label's centre to the next oldest label. That label is blanked, and every
     * label of the key moves back by the gap: along x for seats 0 and 1, along y for seat 2.
     * updateScores pairs this with removeOldestBullet or removeOldestHill to keep a row within its
     * cap.
     */
    void removeScoreLabel(int playerIndex, int type, int row) {
        TrickLabel targetEntry = null;
        for (int i = 0; i < sheetLabels.size; i++) {
            TrickLabel entry = (TrickLabel) sheetLabels.get(i);
            if (entry.player == playerIndex && entry.type == type && entry.row == row) {
                targetEntry = entry;
                break;
            }
        }

        if (targetEntry == null) {
            return;
        }

        // Centre of the label being removed, read before removal because it is the slot the row
        // slides back into.
        float currentX = targetEntry.label.getX(Align.center);
        float currentY = targetEntry.label.getY(Align.center);

        // Удаляем текущую метку
        sheetLabels.removeValue(targetEntry, true);
        targetEntry.label.remove();

        TrickLabel replacementEntry = findScoreLabel(playerIndex, type, row);

        if (replacementEntry != null) {
            float deltaX = replacementEntry.label.getX(Align.center) - currentX;
            float deltaY = replacementEntry.label.getY(Align.center) - currentY;

            replacementEntry.label.setText(" ");

            for (int i = 0; i < sheetLabels.size; i++) {
                TrickLabel entry = (TrickLabel) sheetLabels.get(i);
                if (entry.player == playerIndex && entry.type == type && entry.row == row) {
                    if (playerIndex < 2) {
                        // Двигаем по X (горизонталь)
                        entry.label.moveBy(-deltaX, 0);
                    } else {
                        // Двигаем по Y (вертикаль)
                        entry.label.moveBy(0, -deltaY);
                    }
                }
            }
        }
    }

    /**
     * Builds the pulka sheet once: a 1060 by 800 modal that stays centred, closes on a click and
     * holds the 980 by 700 sheet image. When endGamePulka is positive it also shows that target.
     * Labels from an older sheet are dropped from sheetLabels. initPulkaPoints runs last because
     * it reads the positions of the sheet image and the dialog.
     */
    @Override
    void createCardStack() {
        if (numPlayers > 5) return;
        if (scoreSheet != null) return;

        Vector2 pos = new Vector2(game.getHalfViewWidth(), game.getHalfViewHeight());

        scoreSheet = new ModalDialog(game, false, true) {
            // Keeps the sheet centred on the view each time the dialog lays out.
            @Override
            protected void layout() {
                PreferanseTable.this.scoreSheet.setPosition(PreferanseTable.this.game.getHalfViewWidth(),
                        PreferanseTable.this.game.getHalfViewHeight(), Align.center);
            }
        };

        scoreSheet.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                hideCardStack();
            }
        });

        scoreSheet.setSize(1060, 800);

        sheetImage = game.createImageFromFile("universal/listPulka.png");
        sheetImage.setSize(980, 700);
        sheetImage.setPosition(scoreSheet.getWidth() * 0.5f, scoreSheet.getHeight() * 0.5f, Align.center);
        // The image ignores touches, so a tap reaches the dialog's click listener.
        sheetImage.setTouchable(Touchable.disabled);
        scoreSheet.addActor(sheetImage);

        sheetLabels.clear();

        if (game.settings.preferanseAgreed.endGamePulka > 0) {
            ShadowLabel l = new ShadowLabel(game.smallFont,
                    "" + game.settings.preferanseAgreed.endGamePulka);
            l.setFontScale(0.6f);
            l.setColor(Color.BLACK);
            l.setPosition(scoreSheet.getWidth() / 2.1f, scoreSheet.getHeight() / 1.96f, Align.center);
            l.setTouchable(Touchable.disabled);
            scoreSheet.addActor(l);
        }

        initPulkaPoints();
    }

    /**
     * Every seat gets a ComputerPlayer2. Seat 0 still takes the human's moves through pendingMove
     * and pendingAction in pickPlayAmount and pickTurnAction.
     */
    @Override
    protected MoveStrategy newSeat(CardSelectionHand hand) {
        hand.setEnabled(true);
        return new ComputerPlayer2(hand, this);
    }

    /**
     * Returns the oldest label of a key, or null if there is none.
     */
    TrickLabel findScoreLabel(int playerIndex, int type, int row) {
        for (int i = 0; i < sheetLabels.size; i++) {
            TrickLabel entry = (TrickLabel) sheetLabels.get(i);
            if (entry.player == playerIndex && entry.type == type && entry.row == row) {
                return entry;
            }
        }
        return null;
    }

    /**
     * Formats the value with a trailing dot, so 24 shows as "24.", and places it through
     * createLabelAt.
     */
    ShadowLabelContainer createPointLabel(LabelPlacement placement, int value,
                                          int rowOffset, float xMirror, boolean bold, Color color) {
        String text = value + ".";
        return createLabelAt(placement, text, rowOffset, xMirror, bold, color);
    }

    /**
     * Returns the newest label of a key, or null. Callers set prevLabel to it so that new labels
     * chain after it.
     */
    TrickLabel findLastScoreLabel(int playerIndex, int type, int row) {
        for (int i = sheetLabels.size - 1; i >= 0; i--) {
            TrickLabel entry = (TrickLabel) sheetLabels.get(i);
            if (entry.player == playerIndex && entry.type == type && entry.row == row) {
                return entry;
            }
        }
        return null;
    }

    /**
     * Shows the sheet again on the top layer.
     */
    protected void refreshScoreSheet() {
        showCardStackHint();
    }

    /**
     * Places a sheet label at its seat's anchor, rotated to face that seat. A label with rowOffset
     * 0 chains after prevLabel, moving along (dirX, dirY) by half of each label's width plus 5. A
     * nonzero rowOffset starts a new row from the anchor itself. Example: on the bottom seat, a
     * previous label 40 wide and a new one 30 wide give 20 + 5 + 15 = 40, so x is the previous
     * centre plus 40 plus the fixed 2.
     */
    ShadowLabelContainer createLabelAt(LabelPlacement placement, String text,
                                       int rowOffset, float xMirror, boolean bold, Color color) {
        // Базовая позиция
        float x = placement.x;
        float y = placement.y;

        ShadowLabelContainer label = new ShadowLabelContainer(game.smallFont, text);
        label.setFontScale(0.55f);
        label.setColor(color);
        label.setOrigin(Align.center);
        label.setRotation(placement.rotation);
        label.setTouchable(Touchable.disabled);

        TrickLabel prev = prevLabel;

        // Смещение от предыдущей метки
        float offset = 0;
        if (prev != null && rowOffset == 0) {
            offset = prev.label.getWidth() * 0.5f + 5 +
                    label.getWidth() * 0.5f;

            x = prev.label.getX(Align.center);
            y = prev.label.getY(Align.center);
        }

        // Смещение рядов
        if (rowOffset != 0) {
            // A row shift is 25 pixels per row, across the chaining direction: along y for the
            // bottom and top seats and along x for the right seat. xMirror adds a slant along the
            // row, scaled by 1.1 for the top seat and 0.9 for the right seat.
            if (placement.dirX > 0) {
                // Смещение по Y (вертикаль)
                y += rowOffset * 25;
                // Смещение по X (горизонталь)
                if (xMirror != 0) {
                    x += xMirror * 25 * Math.abs(rowOffset);
                }
            } else {
                if (placement.dirX < 0) {
                    // Смещение по Y (вертикаль)
                    y -= rowOffset * 25;
                    // Смещение по X (горизонталь)
                    if (xMirror != 0) {
                        x -= xMirror * 25 * Math.abs(rowOffset) * 1.1f;
                    }
                } else {
                    // Смещение по X (горизонталь)
                    x -= rowOffset * 25;
                    // Смещение по Y (вертикаль)
                    if (xMirror != 0) {
                        y += xMirror * 25 * Math.abs(rowOffset) * 0.9f;
                    }
                }
            }
        }

        // Применяем смещение с учетом поворота
        x += placement.dirX * offset + placement.dirX * 2;
        y += placement.dirY * offset + placement.dirY * 2;

        label.setPosition(x, y, Align.center);

        scoreSheet.addActor(label);

        return label;
    }

    /**
     * Stores the agreed rules in game.settings.preferanseAgreed, where all the scoring and bidding
     * code reads them.
     */
    @Override
    void onPrepareGame() {
        game.settings.preferanseAgreed = (PreferanseAgreed) agreedGame;
    }

    /**
     * Clears every per-round field before a new deal, then sets the round's opening bid and raspas
     * hill from the raspas run. The dealer advances through chooseFirstPlayer, and the per-seat
     * arrays are reallocated to numPlayers. It needs droppedCards and prikup, which initUi and
     * buildUi create.
     */
    @Override
    void resetRound() {
        clearEffects(2.0f);
        firstSay = new boolean[4];
        roundClosed = false;
        waitSecondBetRound = false;
        useDarkQuestionInRound = false;

        if (contractLabel != null) {
            contractLabel.setText(" ");
        }

        droppedCards.removeAll();

        chooseFirstPlayer();
        newDeal = true;
        showNumTakes = false;
        numTakes = new int[3];
        needStartGameRound = false;
        bez3RoundOver = false;
        needWaitDropCards = false;
        showPrikupCards = true;
        extraRound = false;
        super.resetRound();
        vistBetRound = false;
        numTurns++;
        takeAllShown = false;
        halfVistInRound = false;
        resultShown = false;
        // canJumpFirstBet gives free stepping (2). Otherwise stepping stays off until
        // onFirstAnswer grants a single step.
        if (game.settings.preferanseAgreed.canJumpFirstBet) {
            canUpBet = 2;
        } else canUpBet = 0;

        vistPassCount = 0;
        maxBet = -1;
        raspasMoveRound = -1;
        trumpSuit = -1;

        hideTrickImages();

        if (trumpBetLabel != null) {
            trumpBetLabel.setText(" ");
        }

        int[] progress;
        for (int i = 0; i < numPlayers; i++) {
            firstSay[i] = true;
        }
        playerBets = new int[numPlayers];
        playerVists = new int[numPlayers];
        playerNoHaveSuit = new boolean[numPlayers][4];
        showTakeAllCards = new boolean[4];
        takeAllCards = false;
        maxBetPlayer = -1;
        // After a raspas the opening bid rises. With raspasExitProgress and the hard table {0, 5,
        // 10}, run number 1 opens at index 5 (a 7 in suit 0), and every later run number stays at
        // index 10 (an 8 in suit 0).
        if (raspasGameNum >= 0) {
            if (game.settings.preferanseAgreed.raspasExitProgress) {
                progress = raspasExitBets;
                if (raspasGameNum >= progress.length) {
                    curBet = progress[progress.length - 1];
                } else curBet = progress[raspasGameNum];
            } else curBet = 0;
        } else curBet = 0;

        // The minus buttons cannot go below this opening index.
        startBetCurSay = curBet;

        // Example: startRaspasHill 2 with raspasProgress and geometric steps builds {4, 8, 16}.
        // Run number 0 gives 4, and run number 5 takes the last value, 16. Outside a run the hill
        // is startRaspasHill.
        if (raspasGameNum >= 0) {
            if (game.settings.preferanseAgreed.raspasProgress) {
                progress = raspasHills;
                if (raspasGameNum >= progress.length) {
                    currentRaspasHill = progress[progress.length - 1];
                } else currentRaspasHill = progress[raspasGameNum];
            } else currentRaspasHill = game.settings.preferanseAgreed.startRaspasHill;
        } else currentRaspasHill = game.settings.preferanseAgreed.startRaspasHill;

        prikup.removeAll();
        numFirstRoundPass = 0;
        needTakePrikup = false;
        droppedPair = new CardImage[2];

        // Offline games are saved at the start of each round.
        if (!isOnline) saveGameState();
        roundEnding = false;
        for (int i = 0; i < numPlayers; i++) {
            if (cardActors != null) cardActors[i].setText(playerNames[i]);
        }

        layoutCardActors();
    }

    /**
     * Shows the sheet centred on the top layer.
     */
    @Override
    protected void showCardStackHint() {
        if (scoreSheet != null) {
            scoreSheet.setPosition(game.getHalfViewWidth(), game.getHalfViewHeight(), Align.center);
            addToLayer(scoreSheet, CardGameScreen2.LayerSlot.TOP);
            // Once the round is over the sheet ignores touches, so a click does not close it.
            scoreSheet.setTouchable(roundFinished ? Touchable.disabled : Touchable.enabled);
        }
    }

    /**
     * Redraws the trick counts on the sheet. Old labels are removed first, so repeated calls do
     * not stack copies. Seats 0 and 1 get right-aligned labels (Align.right is 16 in libGDX) near
     * the sheet centre. With more than two seats, seat 2 gets a label rotated 90 degrees and
     * centred (Align.center is 1). tricksWords is indexed by the count, which runs from 0 to 10.
     */
    void showTakesLabels() {
        for (Iterator<ShadowLabel> it = takesLabels.iterator(); it.hasNext(); ) {
            ShadowLabel l = it.next();
            l.remove();
        }

        takesLabels.clear();

        ShadowLabel result = new ShadowLabel(this.game.smallFont, this.numTakes[0] +
                this.tricksWords[this.numTakes[0]][this.getLanguage()]);
        result.setFontScale(0.5f);
        result.setColor(Color.BLACK);
        result.setPosition(this.scoreSheet.getWidth() / 2.5F, this.scoreSheet.getHeight() /
                2.1F, 16);
        result.setTouchable(Touchable.disabled);
        this.takesLabels.add(result);
        this.scoreSheet.addActor(result);
        ShadowLabel c1Label = new ShadowLabel(this.game.smallFont,
                this.numTakes[1] +
                        this.tricksWords[this.numTakes[1]][this.getLanguage()]);
        c1Label.setFontScale(0.5F);
        c1Label.setColor(Color.BLACK);
        c1Label.setTouchable(Touchable.disabled);
        c1Label.setPosition(this.scoreSheet.getWidth() / 2.5F, this.scoreSheet.getHeight() /
                1.85F, 16);
        this.takesLabels.add(c1Label);
        this.scoreSheet.addActor(c1Label);
        if (this.numPlayers > 2) {
            ShadowLabel c2Label = new ShadowLabel(this.game.smallFont,
                    this.numTakes[2] +
                            this.tricksWords[this.numTakes[2]][this.getLanguage()]);
            c2Label.setFontScale(0.5F);
            c2Label.setColor(Color.BLACK);
            c2Label.setRotation(90.0F);
            c2Label.setTouchable(Touchable.disabled);
            c2Label.setPosition(this.scoreSheet.getWidth() / 1.75F, this.scoreSheet.getHeight() /
                    2F, 1);
            this.takesLabels.add(c2Label);
            this.scoreSheet.addActor(c2Label);
        }

    }

    /**
     * Shows a bid badge over the seat with the bid value and the suit's big image.
     */
    protected void showCardBet(int player, int cnt, int suit, float scale) {
        TextBadge img = new
                TextBadge(game, "" + cnt, game.skin.getRegion("suitBig" + suit));
        addSeatEffect(player, img, scale);
    }

    /**
     * Returns the next seat in index order, wrapping to 0. With four seats the dealer sits out and
     * is skipped: with dealer 2, nextSeat(1) steps to 2 and then on to 3. onDealFinished and
     * chooseFirstPlayer use the base version instead.
     */
    @Override
    public int nextSeat(int player) {
        player++;
        if (player >= numPlayers) {
            player = 0;
        }

        if (numPlayers == 4) {
            if (player == dealer) {
                player++;

                if (player >= numPlayers) {
                    player = 0;
                }
            }

        }

        return player;
    }

    /**
     * Asks the human at the current seat whether to play open. Yes stores 1 and no stores -1 in
     * pendingAction, which getOpenChoice hands to processOpenChoice. Any earlier dialog is removed
     * first.
     */
    void showPlayChoiceDialog() {
        if (openPlayDialog != null) openPlayDialog.remove();

        openPlayDialog = new LabelPanel2(game, (new
                String[]{"Играть в открытую?",
                "Грати в відкриту?",
                "Play open?"})[game.getLanguage()], 0.9f);
        openPlayDialog.addButton(yesText, new
                ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x,
                                        float y) {

                        pendingAction = 1;
                        game.playSound(game.assets2.clickSound);
                    }
                });
        openPlayDialog.addButton(noText, new
                ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x,
                                        float y) {

                        pendingAction = -1;
                        game.playSound(game.assets2.clickSound);
                    }
                });
        addToLayer(openPlayDialog, CardGameScreen2.LayerSlot.MIDDLE_TOP);
    }

    /**
     * Starts a new game. It reloads the rules offline, rebuilds the UI when the agreed seat count
     * differs, creates empty scores and the raspas tables, and rebuilds the sheet before the base
     * reset.
     */
    @Override
    void resetGame() {

        allowBigList();
        hideCardStack();
        menuShown = false;
        pairMode = false;
        if (!isOnline) game.settings.loadAgreeds(game.gameSettings.gameType);

        if (game.settings.preferanseAgreed.players != numPlayers) {
            numPlayers = -1;
            buildUi();
        }

        scores = new PlayerScore[numPlayers];
        prevScores = new PlayerScore[numPlayers];

        for (int i = 0; i < numPlayers; i++) {
            scores[i] = new PlayerScore();
            prevScores[i] = new PlayerScore();
        }

        // Each seat's two vist columns face the two other seats: column 0 of seat 0 is against
        // seat 1, column 1 against seat 2, and so on around the table. Seats 0 to 2 are written
        // here, so at least three scores are needed.
        scores[0].partners[0] = 1;
        scores[0].partners[1] = 2;
        scores[1].partners[0] = 2;
        scores[1].partners[1] = 0;
        scores[2].partners[0] = 0;
        scores[2].partners[1] = 1;

        // Copies references only, so prevScores and scores share the same objects until
        // finishRound replaces prevScores with copies.
        System.arraycopy(scores, 0, prevScores, 0, numPlayers);

        allowBigList();
        roundCounter = 0;
        raspasGameNum = -1;

        // Hill per raspas along a run: doubling gives 2x, 4x and 8x startRaspasHill, the linear
        // choice gives 2x, 3x and 4x, and with raspasProgress off there is only the start value.
        if (game.settings.preferanseAgreed.raspasProgress) {
            if (game.settings.preferanseAgreed.raspasGeometryProgress) {
                raspasHills = new int[]{game.settings.preferanseAgreed.startRaspasHill * 2,
                        game.settings.preferanseAgreed.startRaspasHill * 4, game.settings.preferanseAgreed.startRaspasHill * 8};
            } else
                raspasHills = new int[]{game.settings.preferanseAgreed.startRaspasHill * 2,
                        game.settings.preferanseAgreed.startRaspasHill * 3, game.settings.preferanseAgreed.startRaspasHill * 4};
        } else raspasHills = new int[]{game.settings.preferanseAgreed.startRaspasHill};

        // Opening bid indices along a raspas run: {0, 5, 10} for hard, {0, 5, 5} for soft, and {0}
        // when off. Index 5 is a 7 and index 10 an 8, both in suit 0.
        if (game.settings.preferanseAgreed.raspasExitProgress) {
            if (game.settings.preferanseAgreed.raspasHardExitProgress) {
                raspasExitBets = new int[]{0, 5, 10};
            } else
                raspasExitBets = new int[]{0, 5, 5};
        } else raspasExitBets = new int[]{0};

        // The sheet is dropped and rebuilt so that the old game's labels go with it.
        scoreSheet = null;
        createCardStack();
        super.resetGame();
    }

    /**
     * Redraws the table from the saved fields after a restore or resume: opened hands, prikup
     * cards in a raspas, contract labels, bid badges, seat colours and the vist dialog. It changes
     * no score and no turn.
     */
    @Override
    void restoreView() {
        super.restoreView();

        // Seats marked -2 play open, so their cards are shown again.
        if (startGameRound && maxBet > 0) {
            for (int i = 0; i < numPlayers; i++) {
                if (playerBets[i] == -2) {
                    for (int k = 0; k < players[i].moveList.size(); k++) {
                        players[i].moveList.cardAt(k).faceUp = false;
                    }

                    players[i].moveList.relayout();
                }
            }
        }

        if (needStartGameRound || startGameRound) {

            // In a raspas with raspasShowPrikup, the prikup cards already led are shown again, up
            // to index raspasMoveRound and at most the first two.
            if (prikup.size() > 0 && maxBet < 0) {
                if (game.settings.preferanseAgreed.raspasShowPrikup) {
                    for (int k = 0; k <= raspasMoveRound && k < 2; k++) {
                        prikup.cardAt(k).faceUp = false;
                    }

                    prikup.relayout();
                }
            }

            if (maxBet >= 0) {
                if (trumpSuit < 0) {
                    if (bets[maxBet].value < 0) {
                        contractLabel.setText(mizerText);
                    } else {
                        contractLabel.setText(bets[maxBet].value + " " + noTrumpText);
                    }

                    positionStatusLabel();
                } else {
                    trumpBetLabel.setText(String.valueOf(bets[maxBet].value));
                    positionBetLabel();
                    trumpImages[trumpSuit].setVisible(true);

                    if (trumpSuit > 1) {
                        trumpBetLabel.setColor(Color.RED);
                    } else {
                        trumpBetLabel.setColor(ThemeManager.strokeColor);
                    }
                }

                // Seats from 1 upward show their hand in three cases: a 10 played under proverka10
                // (non-declarers only), a passer that plays open (-2), or a mizer defender. A
                // mizer defender stays hidden only while the declarer is to move and freePack
                // holds fewer cards than there are seats.
                for (int i = 1; i < numPlayers; i++) {
                    if ((bets[maxBet].value != 10) || (!game.settings.preferanseAgreed.proverka10) || (i == maxBetPlayer)) {
                        if ((playerVists[i] != 0) || (playerBets[i] != -2)) {
                            if (maxBet != mizerIndex) {
                                continue;
                            }

                            if (i == maxBetPlayer) {
                                continue;
                            }

                            if (currentPlayer == maxBetPlayer &&
                                    freePack.size() < numPlayers) {
                                continue;
                            }
                        }
                    }

                    for (int k = 0; k < players[i].moveList.size(); k++) {
                        players[i].moveList.cardAt(k).faceUp = false;
                    }

                    players[i].moveList.setTrump(trumpSuit);
                    players[i].moveList.sortCards();
                    players[i].moveList.relayout();
                }
            } else {

                if ((raspasGameNum > 0) && (game.settings.preferanseAgreed.raspasProgress)) {
                    contractLabel.setText(raspasText + "x" + (currentRaspasHill /
                            game.settings.preferanseAgreed.startRaspasHill));
                } else {
                    contractLabel.setText(raspasText);
                }

                positionStatusLabel();
            }
        }

        // Clears any tint on the current seat's cards.
        if (currentPlayer >= 0) {
            for (int k = 0; k < players[currentPlayer].moveList.size(); k++) {
                players[currentPlayer].moveList.cardAt(k).setColor(Color.WHITE);
            }
        }

        allowBigList();
        drawPointLabels();

        if (roundFinished) showCardStackHint();

        // While bidding is still on, each seat's answer badge is shown again. Suit bids show only
        // for the current high bidder, no-trump and mizer texts show for each such bidder, and
        // each passer gets the pass text.
        if (!startGameRound && !needStartGameRound) {
            for (int i = 0; i < numPlayers; i++) {
                if (playerBets[i] >= 0) {
                    BetOption b = bets[playerBets[i]];

                    if ((b.suit >= 0) && (b.suit <=
                            3)) {
                        if (maxBetPlayer == i) {
                            showCardBet(i, b.value, b.suit, 1000);
                        }
                    } else if (b.value > 0) {
                        showTextEffect(i, bets[playerBets[i]].value + (new
                                String[]{"БК", "БК", "NT"})[getLanguage()], Color.BLACK, 1000);
                    } else {
                        showTextEffect(i, mizerText, Color.BLACK, 1000);
                    }
                } else if (playerBets[i] < 0) {
                    showTextEffect(i, passText, Color.BLACK, 1000);
                }
            }
        } else if (maxBet >= 0) {
            // Установка цвета в зависимости от роли игрока
            for (int i = 0; i < numPlayers; i++) {
                if (maxBetPlayer == i) {
                    // Играющий (зеленый)
                    cardActors[i].setColor(Color.GREEN);
                } else if (playerVists[i] > 0) {
                    // Вистующий (оливковый)
                    cardActors[i].setColor(Color.OLIVE);
                } else {
                    // Пасующий
                    cardActors[i].setColor(Color.GRAY);
                }
            }
        }

        if (vistBetRound) {
            updateVistControls(true);
        }
    }

    /**
     * Callback for the two-card selection that newRuleSet describes. Once exactly two cards are
     * picked, it relays out the hands and sets pendingMove to 1, which pickPlayAmount returns for
     * seat 0.
     */
    protected void onPrikupSelected(CardSelectionHand prikup) {
        if (prikup.size() == 2) {
            layoutHands(true);
            game.playSound(game.assets2.clickSound);
            pendingMove = 1;
        }
    }

    /**
     * Applies a first-round answer. numBet is the chosen bid index plus one, and a negative value
     * is a pass. A pass counts toward numFirstRoundPass and ends bidding when everyone has passed,
     * or everyone but the high bidder. A bid becomes maxBet, and the next offer is computed from
     * it. The next seat skips one seat that has already passed.
     */
    @Override
    void onFirstAnswer(int numBet) {
        firstSay[currentPlayer] = false;
        if (numBet < 0) {
            playerBets[currentPlayer] = -1;
            showTextEffect(currentPlayer, passText, Color.BLACK, 1000);
            numFirstRoundPass = numFirstRoundPass + 1;
            int plNext;

            if ((numFirstRoundPass == numPlayers) || (numFirstRoundPass == numPlayers - 1 &&
                    maxBetPlayer >= 0)) {
                finishBidding();
            } else {
                plNext = nextSeat(currentPlayer);
                if (playerBets[plNext] < 0) plNext = nextSeat(plNext);

                // After one pass, the first bidder may hold. Its offer drops back one index to the
                // standing bid, and canUpBet 1 lets it step up once. Example: standing bid 5 and
                // offer 6 give the first bidder an offer of 5.
                if ((isFirstBidder(plNext)) &&
                        (numFirstRoundPass == 1) &&
                        (curBet > 0) &&
                        (maxBet != mizerIndex) &&
                        (maxBet >= 0)) {
                    curBet = curBet - 1;
                    startBetCurSay = curBet;

                    if (game.settings.preferanseAgreed.canJumpFirstBet) {
                        canUpBet = 2;
                    } else canUpBet = 1;
                } else {
                    if (game.settings.preferanseAgreed.canJumpFirstBet) {
                        canUpBet = 2;
                    } else canUpBet = 0;
                }

                setTurn(plNext);
                enableSeatCards();
            }
        } else {
            // The answer becomes the new high bid. A previous high bidder is reset to 0 and loses
            // its badge.
            maxBet = curBet = numBet - 1;
            int betNext;

            if (maxBetPlayer >= 0) {
                betNext = playerBets[maxBetPlayer];
                playerBets[maxBetPlayer] = 0;
                removeSeatEffects(maxBetPlayer, 1);
            } else {
                betNext = 0;
            }

            playerBets[currentPlayer] = curBet;
            BetOption b = bets[curBet];

            if ((b.suit >= 0) && (b.suit
                    <= 3)) {
                showCardBet(currentPlayer, b.value,
                        b.suit, 1000);
            } else if (b.value > 0) {
                showTextEffect(currentPlayer, bets[curBet].value + noTrumpText, Color.BLACK, 1000);
            } else {
                showTextEffect(currentPlayer, mizerText, Color.BLACK, 1000);
            }

            if (maxBetPlayer >= 0) {
                // A previous high bidder on mizer counts as passed once it is outbid.
                if (betNext == mizerIndex) {
                    playerBets[maxBetPlayer] = -1;
                    showTextEffect(maxBetPlayer, passText, Color.BLACK, 1000);
                    numFirstRoundPass++;
                }
            }

            maxBetPlayer = currentPlayer;

            // Bidding ends when all the other seats have passed or the top bid, index 25, was
            // called.
            if ((numFirstRoundPass == numPlayers - 1) ||
                    (curBet ==
                            bets.length - 1)) {
                finishBidding();
            } else {
                // The next offer is one index up and skips the mizer, so after index 14 the offer
                // is 16.
                int prevBet = curBet;
                curBet = curBet + 1;

                // мизер пропускается
                if (bets[curBet].value < 0) {
                    curBet = prevBet + 2;
                }

                betNext = nextSeat(maxBetPlayer);

                if (playerBets[betNext] < 0) betNext = nextSeat(betNext);

                // The first bidder after a single pass is offered the same index it must meet,
                // with one step up allowed.
                if ((isFirstBidder(betNext)) &&
                        (numFirstRoundPass == 1) && maxBet != mizerIndex) {
                    curBet = prevBet;

                    if (game.settings.preferanseAgreed.canJumpFirstBet) {
                        canUpBet = 2;
                    } else canUpBet = 1;
                } else {
                    if (game.settings.preferanseAgreed.canJumpFirstBet) {
                        canUpBet = 2;
                    } else canUpBet = 0;
                }

                startBetCurSay = curBet;
                setTurn(betNext);
            }
        }
    }

    /**
     * Scores a raspas from numTakes, measured against the smallest count. With raspasToVists, the
     * seats with the fewest tricks are paid vists by each seat above them, 5 per trick shared
     * among them. Otherwise each seat's excess over the minimum goes to its hill at
     * currentRaspasHill per trick; for example, hill 2 and takes 6, 3, 1 make seat 0 write 10 and
     * seat 1 write 4. A seat with zero tricks earns a bullet of 1, or under raspasToVists first
     * takes 1 off a positive hill.
     */
    void settleRaspas() {
        int minVist = minOf(numTakes);

        if (game.settings.preferanseAgreed.raspasToVists) {
            int fraer = 0;

            for (int i = 0; i < numPlayers; i++) {
                if (numTakes[i] == minVist) {
                    fraer++;
                }
            }

            // Example with takes 5, 3, 2 and one seat on the minimum: seat 2 gets 25 against seat
            // 0 and 15 against seat 1.
            for (int i = 0; i < numPlayers; i++) {
                int stvist = numTakes[i];

                if (stvist > minVist) {
                    for (int j = 0; j < numPlayers; j++) {
                        if (i != j && numTakes[j] == minVist) {
                            scores[j].addVist(i, (numTakes[i] * 5) / fraer);
                        }
                    }
                } else if (numTakes[i] == 0) {
                    if (scores[i].popHill() > 0) {
                        scores[i].addHill(-1);
                    } else {
                        addBullets(i, 1);
                    }
                }
            }
        } else {
            for (int i = 0; i < numPlayers; i++) {

                if ((numTakes[i] - minVist) > 0) {
                    scores[i].addHill((numTakes[i] - minVist) * currentRaspasHill);
                }

                if (numTakes[i] == 0) addBullets(i, 1);
            }
        }

        // autoEndRaspas ends the run after its third raspas (run numbers 0, 1 and 2).
        if (game.settings.preferanseAgreed.autoEndRaspas) {
            if (raspasGameNum >= 2) raspasGameNum = -1;
        }
    }

    /**
     * Handles a card just added to tablePack2. It records voids, sends the move online, and then
     * either passes the turn or, when the trick is full, sets the waiting flag with a longer
     * delay.
     */
    @Override
    void onPlayMove(int move) {
        if (currentPlayer == 0) onBeforeDeal(true);

        CardImage card2 = tablePack2.topCard();
        waitTimeout = 30;

        if (card2 != null) card2.setColor(Color.WHITE);

        // Only a follow card, not the lead, can reveal a void. Not following marks the lead suit
        // as missing, and not trumping either marks trump as missing too.
        if (tablePack2.size() > 1) {
            CardImage card0 = tablePack2.topCard();

            if (tablePack2.cardAt(0).getSuit() != card0.getSuit()) {
                playerNoHaveSuit[currentPlayer][tablePack2.cardAt(0).getSuit()] = true;

                if (card0.getSuit() != trumpSuit) {
                    if (trumpSuit >= 0) {
                        playerNoHaveSuit[currentPlayer][trumpSuit] = true;
                    }
                }
            }
        }

        boolean send = isLocalTurn();

        // Online, a move from an open (-2) hand is sent only when an active seat has visted, since
        // that vister plays the open hand.
        if (isOnline) {
            if (playerBets[currentPlayer] == -2) {
                send = false;

                for (int i = 0; i < numPlayers; i++) {
                    if (playerVists[i] == 1 && isSeatActive(i)) {
                        send = true;
                        break;
                    }
                }
            }
        }

        if (send) {
            cSocketMessage.Move1000Message msg = CardGameScreen.popMoveMessage();
            CardImage card = tablePack2.topCard();
            msg.card.suit = (byte) card.getSuit();
            msg.card.power = (byte) card.getPower();
            sendMessage(msg);
        }

        // The trick is still open. On a mizer, the declarer's lead to the first trick opens the
        // defenders' hands.
        if (tablePack2.size() < numPlayers) {

            if (freePack.size() < numPlayers) {
                if (tablePack2.size() == 1) {
                    if (maxBet == mizerIndex) {
                        if (currentPlayer == maxBetPlayer) {
                            for (int i = 0; i < numPlayers; i++) {
                                if (i == maxBetPlayer) continue;

                                for (int k = 0; k < players[i].moveList.size(); k++) {
                                    players[i].moveList.cardAt(k).faceUp = false;
                                }

                                players[i].moveList.setTrump(trumpSuit);
                                players[i].moveList.sortCards();
                                players[i].moveList.relayout();
                            }
                        }
                    }
                }
            }

            setTurn(nextSeat(currentPlayer));
            enableSeatCards();
            lastAnimDelay = baseDelay;
            return;
        } else {
            if (currentPlayer >= 0) {
                for (int k = 0; k < players[currentPlayer].moveList.size(); k++) {
                    players[currentPlayer].moveList.cardAt(k).setColor(Color.WHITE);
                }
            }

            // The trick is full. The delay grows fourfold, and with dropTap it is further
            // multiplied by 1000000 offline or by 4 online.
            setWaitingForBet(true);
            lastAnimDelay = baseDelay * 4;

            if (game.gameSettings.dropTap) {
                if (!isOnline) {
                    lastAnimDelay = lastAnimDelay *
                            1000000F;
                } else lastAnimDelay = lastAnimDelay * 4;
            }
        }
    }

    /**
     * Turns the sheet into points as a zero-sum settlement between seats. The lowest hill is the
     * base, and each seat's hill above it, times 10 and divided by the seat count, is paid to
     * every other seat. Bullets are paid the other way, 10 per point (20 with remizIgrokaVdvoine)
     * divided by the seat count. Each vist column adds its total to the owner and takes it from
     * that column's partner.
     */
    void computeTotals() {
        int[] totals = new int[numPlayers];
        int polvist = scores[0].popHill();

        for (int i = 1; i < numPlayers; i++) {
            if (scores[i].popHill() < polvist) {
                polvist = scores[i].popHill();
            }
        }

        for (int i = 0; i < numPlayers; i++) {
            // Example with three seats and hills 10, 4, 4: the excess of 6 gives 60 / 3 = 20, so
            // seat 0 loses 40 and seats 1 and 2 gain 20 each. The division is integer, so
            // remainders are dropped.
            int rMiz = scores[i].popHill() - polvist;

            if (rMiz > 0) {
                rMiz = (rMiz * 10) / numPlayers;
                totals[i] -= rMiz * (numPlayers - 1);

                for (int k = 0; k < numPlayers; k++) {
                    if (i != k) {
                        totals[k] += rMiz;
                    }
                }
            }

            if (scores[i].popBullet() > 0) {
                int remiz;

                if (game.settings.preferanseAgreed.remizIgrokaVdvoine) {
                    remiz = (scores[i].popBullet() * 20) / numPlayers;
                } else remiz = (scores[i].popBullet() * 10) / numPlayers;

                totals[i] += remiz * (numPlayers - 1);

                for (int k = 0; k < numPlayers; k++) {
                    if (i != k) {
                        totals[k] -= remiz;
                    }
                }
            }

            for (int k = 0; k < scores[i].partners.length; k++) {
                totals[i] += scores[i].visitAt(k);
                totals[scores[i].partners[k]] -= scores[i].visitAt(k);
            }
        }

        for (int i = 0; i < numPlayers; i++) {
            points[i] = totals[i];
        }
    }

    /**
     * After the deal, the cards left in mainPack form the prikup: two of them, with ten cards per
     * seat. Bidding opens at the base's next seat after the dealer, which also becomes firstHand.
     */
    @Override
    void onDealFinished() {
        super.onDealFinished();

        if (prikup == null) {
            createPrikupPile();
        }

        int size = mainPack.size();

        // The size is read once because pop shrinks the pack.
        for (int i = 0; i < size; i++) {
            CardImage next = mainPack.pop();
            prikup.add(next);
            next.faceUp = !CardGameScreen.cardsHidden;
        }

        int next = super.nextSeat(dealer);

        if (playerBets == null) {
            playerBets = new int[numPlayers];
        }

        firstHand = next;

        if (game.settings.oneGameBlitz) {
            waitTimeout = 50;
        }

        firstBetRound = true;
        setTurn(next);

        if (!isOnline) saveGameState();
    }

    @Override
    protected IndexedCardHand newTablePack() {
        return new BestCardPicker();
    }

    /**
     * True when card1 beats card2 in a trick: either a higher rank in the same suit, or a trump
     * against another suit. Cards of two different non-trump suits never beat each other here.
     */
    public boolean beats(CardImage card1, CardImage card2) {
        if (card1.getSuit() == card2.getSuit()) {
            return (powerRank[card1.getPower()] >
                    powerRank[card2.getPower()]);
        }

        return card1.getSuit() == trumpSuit;
    }

    /**
     * Portrait puts the prikup near the left edge at half height; landscape puts it near the
     * centre at 80 percent height. The cards overlap by spacing times the scaled card width.
     */
    void positionPrikup() {
        if (prikup == null) return;

        if (!game.landscape) {
            prikup.setBounds(cardSize.width * game.getScaleFactor() * 0.7f, game.getHalfViewHeight(), cardSize.width * game.getScaleFactor() * 1.5f,
                    game.getHalfViewHeight());
        } else {
            prikup.setBounds(game.getHalfViewWidth() - cardSize.width * game.getScaleFactor() * 0.2f, getViewHeight() * 0.8f,
                    game.getHalfViewWidth() + cardSize.width * game.getScaleFactor() * 0.8f, getViewHeight() * 0.8f);
        }

        prikup.setCardScale(game.getScaleFactor());
        prikup.setOffset(cardSize.width * prikup.getCardScale() * prikup.getSpacing(), 0);
        prikup.arrange(true);
    }

    void markRoundTime() {
        roundStartTime = System.currentTimeMillis();
        finishRoundSetup();
    }

    void clearTakeAllFlag() {
        showTakeAllCards[currentPlayer] = false;
    }

    /**
     * Takes the declarer's final contract after the drop. A positive answer is a bid index plus
     * one: it sets maxBet, shows it and sets the other seats' bids to 0. It then either forces
     * every other seat to vist and queues play (Stalingrad on a 6 in suit 0, or a 10 under
     * proverka10), or starts the vist round at the next seat. Any other answer is without 3: the
     * declarer is credited value minus 3 tricks and the round is scored at once.
     */
    @Override
    void onSecondAnswer(int numBet) {
        if (numBet > 0) {
            curBet = numBet - 1;
            maxBet = curBet;
            resetTurnTimer();
            lastAnimDelay = baseDelay;
            secondBetRound = false;
            curBet = maxBet;
            playerBets[currentPlayer] = maxBet;
            BetOption b = bets[maxBet];

            if ((b.suit >= 0) && (b.suit <= 3)) {
                showCardBet(currentPlayer, b.value, b.suit,
                        1000);
            } else {
                showTextEffect(currentPlayer, bets[curBet].value + noTrumpText, Color.BLACK, 1000F);
            }

            cardActors[currentPlayer].setColor(Color.GREEN);

            for (int i = 0; i < numPlayers; i++) {
                if (i == maxBetPlayer) {
                    continue;
                } else {
                    playerBets[i] = 0;
                }
            }

            // Index 0 in bets is a 6 in suit 0.
            if ((game.settings.preferanseAgreed.Stalingrad && curBet == 0) ||
                    (game.settings.preferanseAgreed.proverka10) && (bets[maxBet].value == 10)) {
                for (int i = 0; i < numPlayers; i++) {
                    if (i == maxBetPlayer) {
                        continue;
                    }

                    playerVists[i] = 1;
                    showTextEffect(i, vistText, Color.BLACK, 1000);
                    cardActors[i].setColor(Color.OLIVE);
                }

                if ((maxBet >= 0) && (bets[maxBet].suit >= 0) &&
                        (bets[maxBet].suit < 4)) {
                    trumpSuit = bets[maxBet].suit;
                } else {
                    trumpSuit = -1;
                }

                if (trumpSuit < 0) {
                    if (bets[maxBet].value < 0) {
                        contractLabel.setText(mizerText);
                    } else {
                        contractLabel.setText(bets[maxBet].value + " " + noTrumpText);
                    }

                    positionStatusLabel();
                } else {
                    trumpBetLabel.setText(String.valueOf(bets[maxBet].value));
                    positionBetLabel();
                    trumpImages[trumpSuit].setVisible(true);

                    if (trumpSuit > 1) {
                        trumpBetLabel.setColor(Color.RED);
                    } else {
                        trumpBetLabel.setColor(ThemeManager.strokeColor);
                    }
                }

                if ((game.settings.preferanseAgreed.proverka10) && (bets[maxBet].value == 10)) {
                    waitTimeout = 60;

                    if (game.settings.oneGameBlitz) {
                        waitTimeout = 100;
                    }
                }

                needStartGameRound = true;
                lastAnimDelay = baseDelay * 2;
                lastTime = animationTime * 2;

            } else {
                if ((maxBet >= 0) && (bets[maxBet].suit >= 0) &&
                        (bets[maxBet].suit < 4)) {
                    trumpSuit = bets[maxBet].suit;
                } else {
                    trumpSuit = -1;
                }

                if (trumpSuit < 0) {
                    if (bets[maxBet].value < 0) {
                        contractLabel.setText(mizerText);
                    } else {
                        contractLabel.setText(bets[maxBet].value + " " + noTrumpText);
                    }

                    positionStatusLabel();
                } else {
                    trumpBetLabel.setText(String.valueOf(bets[maxBet].value));
                    positionBetLabel();
                    trumpImages[trumpSuit].setVisible(true);

                    if (trumpSuit > 1) {
                        trumpBetLabel.setColor(Color.RED);
                    } else {
                        trumpBetLabel.setColor(ThemeManager.strokeColor);
                    }
                }

                vistBetRound = true;
                setTurn(nextSeat(currentPlayer));
            }
        } else {
            // Example: a declared 8 answered without 3 records 5 tricks for the declarer.
            numTakes[maxBetPlayer] = bets[maxBet].value - 3;
            bez3RoundOver = true;
            finishRound();
        }

        onBeforeDeal(false);
    }

    /**
     * Describes the drop: exactly two cards, labelled dropText and reported to onPrikupSelected.
     */
    @Override
    protected ActionItem newRuleSet() {
        ActionItem result = new ActionItem();
        result.index = 2;
        result.count = 2;
        result.label = this.dropText;
        result.callback = this::onPrikupSelected;
        return result;
    }

    /**
     * The game ends when all bullets together reach endGamePulka per seat; with 20 and three
     * seats, that is 60. Returns 0 when seat 0's points are not negative, 1 otherwise, and -1 to
     * go on. An endGamePulka of 0 or less never ends the game.
     */
    int checkGameEnd() {
        if (game.settings.preferanseAgreed.endGamePulka <= 0) return -1;

        int sumPulka = 0;

        for (int i = 0; i < numPlayers; i++) {
            sumPulka += scores[i].popBullet();
        }

        if (sumPulka >= game.settings.preferanseAgreed.endGamePulka * numPlayers) {
            if (points[0] >= 0) {
                return 0;
            } else return 1;
        }

        return -1;
    }

    /**
     * Adds seat 0's gain or loss since the previous round to maxWin or maxLost. Both points arrays
     * must exist.
     */
    void updateWinLoss() {
        if (points == null) return;
        if (prevPoints == null) return;
        int dif = points[0] - prevPoints[0];

        if (dif > 0) {
            maxWin = maxWin + dif;
        } else if (dif < 0) {
            maxLost = maxLost + Math.abs(dif);
        }
    }

    /**
     * Reads a remote open-play answer. It returns 0, meaning still waiting, when no message is
     * queued or the queued message is not a bet message.
     */
    int readOpenChoiceMessage() {
        int result = 0;
        Object msg = pollMessage();

        if (msg == null) return result;
        if (msg.getClass() == cSocketMessage.Bet1000Message.class) {
            cSocketMessage.Bet1000Message m = (cSocketMessage.Bet1000Message) msg;
            lastMessageId = m.id;

            if (game.settings.internetGame && game.networkClient != null) game.networkClient.setTimeout(((cSocketMessage.cBaseMessage) msg).id);

            result = m.bet;
            CardGameScreen.storeMessage(m);
        }

        return result;
    }

    /**
     * Picks the next card move. A pending dialog action comes first. Seat 0 plays by hand through
     * pendingMove unless demo or auto play takes over, and a vister at seat 0 plays an open hand
     * the same way. Offline, the seat's strategy chooses, with seat 0 using a fresh
     * ComputerPlayer2 on handCards. Online, only local seats choose and the rest come from
     * getAutoAction. A result below 100 is a card and refreshes startMariage.
     */
    @Override
    int pickPlayAmount() {

        if (currentPlayer < 0) return 0;

        int turn = 0;
        if (pendingAction != 0) {
            return pendingAction;
        }

        if (currentPlayer == 0) {
            if ((CardGameScreen.demoMode ||
                    autoMoveRequested) && playerBets[0] != -2) {
                autoMoveRequested = false;
                return pickTurnAction();
            }
            if (playerBets[0] > -2) return pendingMove;
        }

        if (!connectionLost && !gameOver && !roundFinished) {
            // An open hand at another seat is played by the human when seat 0 has visted.
            if ((currentPlayer > 0 && playerBets[currentPlayer] == -2) && playerVists[0] == 1) {
                if (CardGameScreen.demoMode ||
                        autoMoveRequested) {
                    autoMoveRequested = false;
                    return pickTurnAction();
                } else return pendingMove;
            }

            if (!isOnline) {
                if (currentPlayer == 0) {
                    turn = new ComputerPlayer2(handCards, this).chooseMove();
                } else {
                    turn = players[currentPlayer].chooseMove();
                }

                if (turn < 100) {
                    startMariage = shouldStartMariage();
                }

                return turn;
            } else {
                // Online with seat 0 declaring, the moves of an open hand are chosen here while
                // its vister is active. An inactive vister falls back to the network.
                if (game.messageQueue != null) {
                    if (currentPlayer > 0 && playerBets[currentPlayer] == -2) {
                        if (maxBetPlayer == 0) {
                            for (int i = 1; i < numPlayers; i++) {
                                if (playerVists[i] == 1) {
                                    if (!isSeatActive(i)) return getAutoAction();

                                    if (currentPlayer == 0) {
                                        turn = new ComputerPlayer2(handCards, this).chooseMove();
                                    } else {
                                        turn = players[currentPlayer].chooseMove();
                                    }

                                    if (turn < 100) {
                                        startMariage = shouldStartMariage();
                                    }

                                    return turn;
                                }
                            }
                        }
                    }

                    if (currentPlayer == 0 && playerBets[currentPlayer]
                            == -2) {
                        for (int i = 1; i < numPlayers; i++) {
                            if (playerVists[i] == 1) {
                                if (!isSeatActive(i)) return
                                        getAutoAction();
                            }
                        }
                    }

                    if (isLocalTurn() || (currentPlayer == 0 &&
                            playerBets[currentPlayer] == -2)) {
                        if (currentPlayer == 0) {
                            turn = new ComputerPlayer2(handCards, this).chooseMove();
                        } else {
                            turn = players[currentPlayer].chooseMove();
                        }

                        if (turn < 100) {
                            startMariage = shouldStartMariage();
                        }

                        return turn;
                    }
                }
            }

            return getAutoAction();
        }

        return this.pendingMove;
    }

    /**
     * Reads a remote vist answer, where 0 means still waiting. A click sounds when the message is
     * for the last seat, and in internet games the message id resets the network timeout.
     */
    public int readVistMessage() {
        int result = 0;
        Object msg = pollMessage();

        if (msg == null) return result;

        if (msg.getClass() == cSocketMessage.Bet1000Message.class) {
            cSocketMessage.Bet1000Message m = (cSocketMessage.Bet1000Message) msg;
            lastMessageId = m.id;
            int last = 0;
            last = numPlayers - 1;

            if (currentPlayer == last) {
                game.playSound(game.assets2.clickSound);
            }

            if (game.settings.internetGame && game.networkClient != null) game.networkClient.setTimeout(((cSocketMessage.cBaseMessage) msg).id);

            result = m.bet;
            CardGameScreen.storeMessage(m);
        }

        return result;
    }

    @Override
    public void exitGame() {
        // The sheet is removed before the base exit.
        destroyScoreSheet();
        super.exitGame();
    }

    /**
     * Rebuilds the sheet labels from the scores, chaining each entry after the previous one of its
     * key. Bullets are drawn only when their count changed since prevScores, while hills and both
     * vist columns are always drawn.
     */
    void drawPointLabels() {
        if (scoreSheet != null) {
            // Для каждого игрока рисуем все элементы счета
            for (int p = 0; p < numPlayers; p++) {
                int n;
                int tm;

                // 1. Пуля - тип 0
                for (n = 0; n < scores[p].bulletCount; n++) {
                    if (prevScores[p].bulletCount != scores[p].bulletCount) {
                        prevLabel =
                                findLastScoreLabel(p, 0, 0);
                        LabelPlacement base = bulletPlaces[p];
                        addScoreLabel(createPointLabel(base, scores[p].bulletAt(n), 0, 0, p > 1
                                ? (scores[p].bulletCount > 7) :
                                (scores[p].bulletCount > 13), Color.BLACK), p, 0, 0);
                    }
                }

                // 2. Гора - тип 1
                for (n = 0; n < scores[p].hillCount; n++) {
                    prevLabel =
                            findLastScoreLabel(p, 1, 0);
                    ShadowLabelContainer newLabel = null;

                    if (p < 2) {
                        LabelPlacement base =
                                hillPlaces[p];
                        newLabel = createPointLabel(base, scores[p].hillAt(n), 0, p > 0 ? 0.85f : 0, false, Color.BLACK);
                    } else {
                        newLabel = createPointLabel(hillPlaces[p], scores[p].hillAt(n), 0, 0, false, Color.BLACK);
                    }

                    addScoreLabel(newLabel, p, 1, 0);
                }

                // 3. Висты - тип 2
                for (tm = 0; tm < 2; tm++) {
                    for (n = 0; n < scores[p].vistCounts[tm]; n++) {
                        int maxInGroup;
                        if (p == 2) {
                            maxInGroup = 5;
                        } else {
                            maxInGroup = 7;
                        }

                        prevLabel =
                                findLastScoreLabel(p, 2, tm);

                        // Вычисляем, на каком ряду мы находимся
                        int row = n / maxInGroup;
                        float maxR = ((float) n / maxInGroup);
                        if (maxR != row) {
                            row = 0;
                        }

                        ShadowLabelContainer newLabel = null;
                        if (tm == 0) {
                            newLabel = createPointLabel(vistPlaces[p][tm], scores[p].vistAt(tm, n), -row,
                                    p > 0 ? -1 : 0, false, Color.BLACK);
                        } else {
                            newLabel = createPointLabel(vistPlaces[p][tm], scores[p].vistAt(tm, n), -row
                                    , 0, false, Color.BLACK);
                        }

                        addScoreLabel(newLabel, p, 2, tm);
                    }
                }
            }
        }
    }

    /**
     * Builds the bid dialog. Every answer is stored in pendingAction as a bid index plus one, so 0
     * stays free for "no answer yet". Pass and without 3 both store -1, which the first round
     * reads as a pass and the second round as without 3.
     */
    void buildRoundControls() {
        betDialog = new BaseDialog(game,
                betText, 1.2f, 0f, 0.85f);
        passButton = betDialog.addLeftButton(passText, 0.7f, 1, new
                ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        game.playSound(game.assets2.clickSound);
                        pendingAction = -1;
                        betDialog.remove();
                    }
                });
        without3Button =
                betDialog.addLeftButton(without3Text, 0.65f, 1, new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        game.playSound(game.assets2.clickSound);
                        pendingAction = -1;
                        betDialog.remove();
                    }
                });
        orderButton =
                betDialog.addCenterButton(betText, 0.7f, 1, new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        game.playSound(game.assets2.clickSound);

                        pendingAction = curBet + 1;
                        betDialog.remove();
                    }
                });
        mizerButton =
                betDialog.addCenterButton(mizerText, 0.7f, 1, new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        game.playSound(game.assets2.clickSound);

                        pendingAction = mizerIndex + 1;
                        betDialog.remove();
                    }
                });
        bidButton =
                betDialog.addRightButton(betText, 0.7f, 1, new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        game.playSound(game.assets2.clickSound);

                        pendingAction = curBet + 1;
                        betDialog.remove();
                    }
                });
        betValueLabel = new ShadowLabel(game.smallFont, "6");
        betValueLabel.setFontScale(1.6f);
        betValueLabel.setPosition(betDialog.getWidth() * 0.5f - 15, betDialog.getHeight() * 0.5f + labelRaise, Align.right);
        betValueLabel.setColor(ThemeManager.backgroundColor);
        betDialog.addItem(betValueLabel);
        betNoTrumpLabel =
                new ShadowLabel(game.smallFont, (new String[]{"БК", "БК", "NT"})[getLanguage()]);
        betNoTrumpLabel.setFontScale(1.6f);
        betNoTrumpLabel.setPosition(betDialog.getWidth() * 0.5f + 15, betDialog.getHeight() * 0.5f + labelRaise, Align.left);
        betNoTrumpLabel.setColor(ThemeManager.backgroundColor);
        betNoTrumpLabel.setVisible(false);
        betDialog.addItem(betNoTrumpLabel);
        betSuitImage = createImageFromRegion(suitRegions[0]);
        betSuitImage.setSize(buttonSize *
                1.1f, buttonSize * 1.1f);
        betSuitImage.setPosition(betDialog.getWidth() * 0.5f + 15, betDialog.getHeight() * 0.5f + labelRaise, Align.left);
        betSuitImage.setVisible(false);
        betDialog.addItem(betSuitImage);
        plusButton = new IconTextButton(game,
                game.skin.getPatch("darkRect9"));
        plusButton.setSize(buttonSize, buttonSize);
        plusButton.setPosition(betDialog.getWidth() * 0.75f, betDialog.getHeight() * 0.5f + labelRaise * 3, Align.left);
        plusButton.setVisible(showPlus);
        plusButton.setText("+");
        plusButton.getLabel().setFontScale(1.3f);
        // Single steps skip the mizer: from 14, plus gives 16, and from 16, minus gives 14.
        plusButton.setClickAction(() ->
        {
            curBet = curBet + 1;

            if (bets[curBet].value < 0) {
                curBet = curBet + 1;
            }

            updateBetControls(false);
        }
        );
        betDialog.addItem(plusButton);
        minusButton = new IconTextButton(game,
                game.skin.getPatch("darkRect9"));
        minusButton.setSize(buttonSize, buttonSize);
        minusButton.setPosition(betDialog.getWidth() * 0.75f, betDialog.getHeight() * 0.5f + -labelRaise * 1.9f, Align.left);
        minusButton.setVisible(showPlus);
        minusButton.setText("-");
        minusButton.getLabel().setFontScale(1.3f);
        minusButton.setClickAction(() ->
        {
            curBet = curBet - 1;

            if (bets[curBet].value < 0) {
                curBet = curBet - 1;
            }

            updateBetControls(false);
        }
        );
        betDialog.addItem(minusButton);
        minusFiveButton = new IconTextButton(game,
                game.skin.getPatch("darkRect9"));
        minusFiveButton.setSize(buttonSize, buttonSize);
        minusFiveButton.setPosition(betDialog.getWidth() * 0.25f, betDialog.getHeight() * 0.5f + -labelRaise * 1.9f,
                16);
        minusFiveButton.setVisible(showMinus);
        minusFiveButton.setText("-");
        minusFiveButton.getLabel().setFontScale(1.3f);
        // A five-step jump across the mizer takes six indices. From 18, the target 13 is at or
        // below 15, so the result is 12.
        minusFiveButton.setClickAction(() ->
        {
            // при переходе через мизер шаг на одну ставку больше
            if (curBet > mizerIndex) {

                if (curBet - 5 <= mizerIndex) {
                    curBet = curBet - 5 - 1;
                } else {
                    curBet = curBet - 5;
                }
            } else {
                curBet = curBet - 5;
            }

            updateBetControls(false);
        }
        );
        betDialog.addItem(minusFiveButton);
        plusFiveButton = new IconTextButton(game,
                game.skin.getPatch("darkRect9"));
        plusFiveButton.setSize(buttonSize, buttonSize);
        plusFiveButton.setPosition(betDialog.getWidth() * 0.25f, betDialog.getHeight() * 0.5f + labelRaise * 3, Align.right);
        plusFiveButton.setVisible(showMinus);
        plusFiveButton.setText("+");
        plusFiveButton.getLabel().setFontScale(1.3f);
        // From 12, the target 17 is at or above 15, so the result is 18. A landing exactly on 15
        // moves on to 16.
        plusFiveButton.setClickAction(() ->
        {
            if (curBet
                    < mizerIndex) {

                if (curBet + 5 >= mizerIndex) {
                    curBet = curBet + 5 + 1;
                } else {
                    curBet = curBet + 5;
                }
            } else {
                curBet = curBet + 5;
            }

            updateBetControls(false);
        }
        );
        betDialog.addItem(plusFiveButton);
    }

    @Override
    protected BaseController createBaseAnimation() {
        return new LayoutThree();
    }

    /** A computer seat's bets are its strategy's noMove (first round) and waitTurns (second). */
    @Override
    int pickBetAmount(boolean first) {
        if (playerHand != 0 && !isOnline && !connectionLost && !gameOver && !roundFinished)
            return first ? players[playerHand].noMove() : players[playerHand].waitTurns();
        // Seat 0, online games and finished rounds fall back to the base choice.
        return super.pickBetAmount(first);
    }

    /**
     * Auto answer for the current phase. A pending dialog action is returned as is. Otherwise a
     * fresh ComputerPlayer2 at minLevel 2 on the current hand answers the open question, vist,
     * drop, first bid, second bid or move, after removing that phase's dialog. 0 comes back when
     * no phase matches.
     */
    @Override
    int pickTurnAction() {
        int turn = pendingAction;

        if (pendingAction == 0) {
            ComputerPlayer2 m = new
                    ComputerPlayer2(players[currentPlayer].moveList, this);
            m.minLevel = 2;

            if (openQuestion) {
                openPlayDialog.remove();
                return m.chooseRaise();
            }

            if (vistBetRound) {
                vistDialog.remove();
                return m.chooseAction();
            }

            if (isWaitingDrop()) {
                closePackDialog();
                return m.getStatus();
            }

            if (firstBetRound) {
                betDialog.remove();
                return m.noMove();
            }

            if (secondBetRound) {
                betDialog.remove();
                return m.waitTurns();
            }

            // Online, seat 0 as an open hand returns 0 and waits.
            if (startGameRound) {
                if (isOnline) {
                    if (playerBets[currentPlayer] == -2) {
                        if (currentPlayer == 0) return 0;
                    }
                }

                return m.chooseMove();
            }
        }

        return turn;
    }

    /**
     * Builds the vist dialog: pass stores -1, half vist 2 and vist 1 in pendingAction for
     * processVist.
     */
    void buildVistControls() {
        vistDialog = new BaseDialog(game, betText, 1.2f);
        vistPassButton = vistDialog.addLeftButton(passText, 0.7f, 1, new
                ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        game.playSound(game.assets2.clickSound);

                        pendingAction = -1;
                        vistDialog.remove();
                    }
                });
        halfVistButton =
                vistDialog.addLeftButton(halfVistText, 0.7f, 1, new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        game.playSound(game.assets2.clickSound);

                        pendingAction = 2;
                        vistDialog.remove();
                    }
                });
        vistButton =
                vistDialog.addRightButton(vistText, 0.7f, 1, new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        game.playSound(game.assets2.clickSound);

                        pendingAction = 1;
                        vistDialog.remove();
                    }
                });
        vistValueLabel = new ShadowLabel(game.smallFont, "6");
        vistValueLabel.setFontScale(1.5f);
        vistValueLabel.setPosition(vistDialog.getWidth() * 0.5f - 15, vistDialog.getHeight() * 0.5f + labelRaise, Align.right);
        vistValueLabel.setColor(ThemeManager.backgroundColor);
        vistDialog.addItem(vistValueLabel);
        vistNoTrumpLabel =
                new ShadowLabel(game.smallFont, (new String[]{"БК", "БК", "NT"})[getLanguage()]);
        vistNoTrumpLabel.setFontScale(1.5f);
        vistNoTrumpLabel.setPosition(vistDialog.getWidth() * 0.5f + 15, vistDialog.getHeight() * 0.5f + labelRaise, Align.left);
        vistNoTrumpLabel.setColor(ThemeManager.backgroundColor);
        vistNoTrumpLabel.setVisible(false);
        vistDialog.addItem(vistNoTrumpLabel);
        vistSuitImage = createImageFromRegion(suitRegions[0]);
        vistSuitImage.setSize(buttonSize *
                1.1f, buttonSize * 1.1f);
        vistSuitImage.setPosition(vistDialog.getWidth() * 0.5f + 15, vistDialog.getHeight() * 0.5f + labelRaise, Align.left);
        vistSuitImage.setVisible(false);
        vistDialog.addItem(vistSuitImage);
    }

    /**
     * Follow-suit rule. The lead is the first table card, or in a raspas the prikup card leading
     * the trick. A card of the lead suit is always playable; without that suit, a trump is
     * required if one is held; otherwise any card goes. Example: with spades trump and hearts led,
     * a hand with no hearts but one spade may play only that spade. With trumpSuit -1 no suit
     * matches, so a void hand plays freely.
     */
    @Override
    public boolean canPlayCard(CardSelectionHand hand, CardImage card,
                               int player) {
        CardImage firstCard = null;

        // в распасах первой идёт открытая карта прикупа
        if (raspasMoveRound >= 0) {
            firstCard = prikup.cardAt(raspasMoveRound);
        } else {
            if (tablePack2.size() > 0) {
                firstCard = tablePack2.cardAt(0);
            }
        }

        if (firstCard == null) return true;

        if (firstCard.getSuit() == card.getSuit()) return true;

        boolean hasSuit = false;

        for (int i = 0; i < hand.size(); i++) {
            if (hand.get(i).getSuit() ==
                    firstCard.getSuit()) {
                hasSuit = true;
                break;
            }
        }

        if (hasSuit) {
            return false;
        }

        if (card.getSuit() == trumpSuit) {
            return true;
        } else {
            for (int i = 0; i < hand.size(); i++) {
                if (hand.get(i).getSuit() == trumpSuit) {
                    return false;
                }
            }

            return true;
        }
    }

    /**
     * Spreads a bullet overflow. The sum goes onto z1's bullet up to endGamePulka and then onto
     * z2's, and seat p gets vists against that seat: 10 per point, or 20 with remizIgrokaVdvoine.
     * Whatever still remains comes off p's hill first, and anything beyond that is added to every
     * other seat's hill. Example: limit 20, z1 at 18, z2 at 15, sum 5: z1 gets 2 and p gets 20
     * vists on it, then z2 gets 3 and p gets 30 vists on it.
     */
    void chargeRemiz(int p, int z1, int z2, int sum) {
        int endGamePulka = game.settings.preferanseAgreed.endGamePulka;

        if (scores[z1].popBullet() <= endGamePulka - sum) {
            scores[z1].addBullet(sum);

            if (game.settings.preferanseAgreed.remizIgrokaVdvoine) {
                scores[p].addVist(z1, sum * 20);
                return;
            }

            scores[p].addVist(z1, sum * 10);
            return;
        }

        int fromz2 = endGamePulka - scores[z1].popBullet();

        if (fromz2 > 0) {
            sum -= fromz2;
            scores[z1].addBullet(fromz2);

            if (game.settings.preferanseAgreed.remizIgrokaVdvoine) {
                scores[p].addVist(z1, fromz2 * 20);
            } else {
                scores[p].addVist(z1, fromz2 * 10);
            }
        }

        if (sum > 0) {
            if (scores[z2].popBullet() <= endGamePulka - sum) {
                scores[z2].addBullet(sum);

                if (game.settings.preferanseAgreed.remizIgrokaVdvoine) {
                    scores[p].addVist(z2, sum * 20);
                    return;
                }

                scores[p].addVist(z2, sum * 10);
                return;
            }

            fromz2 = endGamePulka - scores[z2].popBullet();

            if (fromz2 > 0) {
                sum -= fromz2;
                scores[z2].addBullet(fromz2);

                if (game.settings.preferanseAgreed.remizIgrokaVdvoine) {
                    scores[p].addVist(z2, fromz2 * 20);
                } else {
                    scores[p].addVist(z2, fromz2 * 10);
                }
            }

            if (sum > 0) {
                if (scores[p].popHill() >= sum) {
                    scores[p].addHill(-sum);
                    return;
                }

                fromz2 = scores[p].popHill();
                int rest = sum - fromz2;

                if (fromz2 > 0) {
                    scores[p].addHill(-fromz2);
                }

                if (rest > 0) {
                    for (int i = 0; i < numPlayers; i++) {
                        if (i != p) {
                            scores[i].addHill(rest);
                        }
                    }
                }
            }
        }
    }

    /**
     * Takes the first two cards of hand as the drop, so hand must hold at least two cards.
     * newRuleSet asks for exactly two.
     */
    public void moveToDropped(CardSelectionHand hand) {
        for (int i = 0; i < 2; i++) {
            CardImage card = hand.removeCardAt(0);
            droppedPair[i] = card;
            card.faceUp = false;
            droppedCards.add(card);
        }

        game.playSound(game.assets2.moveCardSound);
    }

    /**
     * Applies a take-all answer. A local seat forwards it over the network before takeAllCardsNow
     * ends the round.
     */
    @Override
    void onPassRound() {
        if (takeAllCards) {
            takeAllCards = false;

            if (isLocalTurn()) {
                sendMessage(new cSocketMessage.Game1000TakeAllMessage());
            }

            takeAllCardsNow();
        }
    }

    @Override
    protected void enableSeatCards() {
        if (gameOver || roundFinished) return;

        layoutHands(true);

        // Hand controls appear during play for a declarer at seat 0 or with none, for a seat 0
        // that visted, or for a seat 0 with its own hand. They also appear while discarding. A
        // seat 0 that visted plays the open seat's hand in its turn; its own cards take taps only
        // in its own turn.
        if (playerVists != null && (startGameRound && (maxBetPlayer <= 0 || playerVists[0] == 1 || playerBets[0] > -2)
                || isWaitingDrop())) {
            if (currentPlayer > 0 && playerBets[currentPlayer] == -2 && playerVists[0] == 1) {
                enableLegalCards(players[currentPlayer].moveList);
            } else if (currentPlayer == 0) super.enableSeatCards();
        }
    }

    public int betSuit(int bet) {
        return bets[bet].suit;
    }

    /**
     * Performs one step of the round machine per call and returns true when it did something. The
     * checks run in dependency order: a waiting drop, the start of trick play, the declarer's
     * second bid, collecting a full trick, and taking the prikup. It returns false when nothing is
     * pending.
     */
    @Override
    boolean shouldWaitForPlayer(float time) {
        if (needWaitDropCards) {
            needWaitDropCards = false;

            if (currentPlayer == 0) {
                enableSeatCards();
            }

            takeWaitingCards();
            return true;
        }

        if (needStartGameRound) {
            needStartGameRound = false;
            clearEffects(3.0F);

            // With a contract and a pass in the vist round, the first vister is asked once whether
            // to play open. processOpenChoice sets needStartGameRound again, and
            // useDarkQuestionInRound lets play start on the next call.
            if (maxBet >= 0 && !useDarkQuestionInRound) {
                if (vistPassCount > 0) {
                    int targetPlayer = 0;

                    for (int i = 0; i < numPlayers; i++) {
                        if (i != maxBetPlayer && playerVists[i] == 1) {
                            targetPlayer = i;
                            break;
                        }
                    }

                    useDarkQuestionInRound = true;
                    openQuestion = true;
                    setTurn(targetPlayer);

                    return true;
                }
            }

            int nextPlayer;
            showNumTakes = true;

            if ((maxBet >= 0) && (bets[maxBet].suit
                    >= 0) &&
                    (bets[maxBet].suit < 4)) {
                trumpSuit = bets[maxBet].suit;
                trumpImages[trumpSuit].setVisible(true);
            } else {
                trumpSuit = -1;
            }

            handCards.setTrump(trumpSuit);
            handCards.sortCards();

            if (firstHand != 0) {
                lastAnimDelay = baseDelay;
            }

            if (maxBet >= 0) {
                if (trumpSuit < 0) {
                    if (bets[maxBet].value < 0) {
                        contractLabel.setText(mizerText);
                    } else {
                        contractLabel.setText(bets[maxBet].value + " " + noTrumpText);
                    }

                    positionStatusLabel();
                } else {
                    trumpBetLabel.setText(String.valueOf(bets[maxBet].value));
                    positionBetLabel();
                    trumpImages[trumpSuit].setVisible(true);

                    if (trumpSuit > 1) {
                        trumpBetLabel.setColor(Color.RED);
                    } else {
                        trumpBetLabel.setColor(ThemeManager.strokeColor);
                    }
                }
            } else {
                // In a raspas with raspasShowPrikup, the first prikup card opens and leads the
                // first trick. The run number then grows, and from the second raspas on the label
                // shows the hill multiple, such as x2.
                if (game.settings.preferanseAgreed.raspasShowPrikup) {
                    raspasMoveRound = 0;
                    prikup.cardAt(0).faceUp = false;
                }

                raspasGameNum = raspasGameNum + 1;

                if ((raspasGameNum > 0) && (game.settings.preferanseAgreed.raspasProgress)) {
                    contractLabel.setText(raspasText + "x" + (currentRaspasHill /
                            game.settings.preferanseAgreed.startRaspasHill));
                } else {
                    contractLabel.setText(raspasText);
                }

                positionStatusLabel();
            }

            // canMove is true when some seat with no vist plays open (-2), and for any contract of
            // 10 under proverka10. Non-declarer hands from seat 1 are then shown; without canMove
            // they are shown only on a mizer when the declarer is not to move.
            boolean canMove = false;
            nextPlayer = 0;

            while (nextPlayer < numPlayers) {
                if (playerVists[nextPlayer] == 0) {
                    if (playerBets[nextPlayer] == -2) {
                        canMove = true;
                        break;
                    }
                }

                if (maxBet >= 0) {
                    if (game.settings.preferanseAgreed.proverka10) {
                        if (bets[maxBet].value == 10) {
                            canMove = true;
                        }
                    }
                }

                ++nextPlayer;
            }

            for (int i = 1; i < numPlayers; i++) {
                if (i == maxBetPlayer) {
                    continue;
                }

                if (!canMove) {
                    if (maxBet != mizerIndex) {
                        continue;
                    }

                    if (currentPlayer == maxBetPlayer) {
                        continue;
                    }
                }

                for (int k = 0; k < players[i].moveList.size(); k++) {
                    players[i].moveList.cardAt(k).faceUp = false;
                }

                players[i].moveList.setTrump(trumpSuit);
                players[i].moveList.sortCards();
                players[i].moveList.relayout();
            }

            startGameRound = true;
            setTurn(firstHand);

            return true;
        } else {
            // After the drop the declarer names the final contract, and its bid becomes the floor
            // for the minus buttons.
            if (waitSecondBetRound) {
                startBetCurSay = playerBets[maxBetPlayer];
                waitSecondBetRound = false;
                secondBetRound = true;
                setTurn(maxBetPlayer);
                return true;
            } else {
                // A full trick is collected and the labels show the new counts. The round ends
                // when the seat to lead has no cards left.
                if (needsDropTableCards()) {
                    setWaitingForBet(false);
                    refreshTablePack();

                    for (int i = 0; i < numPlayers; i++) {
                        if (cardActors != null) {
                            cardActors[i].setText(playerLabel(i));
                        }
                    }

                    if (players[currentPlayer].moveList.size() == 0) {
                        finishRound();
                    } else {
                        enableSeatCards();
                    }

                    clearTakeAllFlag();
                    return true;
                } else if (needTakePrikup) {
                    if (prikup.size() > 0) {
                        CardImage card;
                        int cardNum;

                        if (prikup.size() > 0) {
                            cardNum = prikup.size();

                            for (int j = 0; j < cardNum; ++j) {
                                card = prikup.pop();
                                if (card != null) {
                                    // The computer seats (priority 1) keep the prikup cards turned
                                    // unless CardGameScreen.cardsHidden is set; seat 0 takes them open.
                                    if (players[currentPlayer].priority == 1) {
                                        if (CardGameScreen.cardsHidden) {
                                            card.faceUp = false;
                                        }
                                    } else card.faceUp = false;

                                    players[currentPlayer].moveList.add(card);
                                    needWaitDropCards = true;
                                }
                            }

                            lastAnimDelay = baseDelay;
                            enableSeatCards();
                        }

                        needTakePrikup = false;
                    }

                    if (currentPlayer > 0) {
                        showStatus(this.dropWaitText);
                    } else {
                        onBeforeDeal(false);
                    }
                } else {
                    return false;
                }
            }


            return true;
        }
    }

    /**
     * The dark flag is not used; every hand's cards lose their listeners, and only seat 0's, the
     * local hand, take their seat tint again (the base's setCardsEnabled).
     */
    protected void layoutHands(boolean dark) {
        for (int i = 0; i < players.length; i++) {
            setCardsEnabled(players[i].moveList, i == 0);
        }
    }

    /**
     * Returns the smallest of the first numPlayers entries.
     */
    int minOf(int[] array) {
        int result = array[0];

        for (int i = 1; i < numPlayers; i++) {
            if (array[i] < result) {
                result = array[i];
            }
        }

        return result;
    }

    /**
     * Scores a full trick. The winner's count goes up and the cards move into its win pack. The
     * winner leads next, unless the raspas prikup lead hands the lead to firstHand.
     */
    @Override
    protected void refreshTablePack() {
        super.refreshTablePack();
        int taker = trickWinner();

        numTakes[taker]++;

        int nextPlayer = taker;

        if (maxBet < 0) {
            if (game.settings.preferanseAgreed.raspasShowPrikup) {
                // freePack here holds cards of earlier tricks only, because this trick's cards
                // are moved below. Equal sizes mean exactly one earlier trick. In that case the
                // prikup lead ends and firstHand leads next.
                if (freePack.size() == tablePack2.size()) {
                    raspasMoveRound = -1;
                    nextPlayer = firstHand;
                } else {
                    // There is no earlier trick yet, so the next prikup card opens and leads the
                    // second trick, with raspasMoveRound going from 0 to 1.
                    if (freePack.size() < tablePack2.size()) {
                        if (raspasMoveRound < prikup.size()) {
                            raspasMoveRound++;
                            prikup.cardAt(raspasMoveRound).faceUp = false;
                        } else raspasMoveRound = -1;
                    }
                }
            }
        }

        int num = tablePack2.size();
        CardImage c;

        for (int i = 0; i < num; i++) {
            c = tablePack2.pop();
            // freePack keeps a copy of each card, so its size counts every card played in earlier
            // tricks.
            freePack.add(new CardImage(c));
            c.faceUp = !CardGameScreen.cardsHidden;
            ((CardSelectionHand) winPacks.get(taker)).add(c);
        }

        setTurn(nextPlayer);

        game.playSound(game.assets2.moveCardSound);
        enableSeatCards();
    }

    /**
     * Seat label during play: the name and tricks taken, plus the bid value for the declarer, as
     * in "Name (3/7)". A mizer's negative value is left out.
     */
    String playerLabel(int p) {
        String btext = playerNames[p];

        if (startGameRound) {
            btext = btext + " (";
            btext += String.valueOf(numTakes[p]);

            if (p == maxBetPlayer) {
                if (playerBets[p] >= 0) {
                    BetOption b = bets[playerBets[p]];

                    if (b.value > 0) {
                        btext += "/" + bets[playerBets[p]].value;
                    }
                }
            }

            btext += ")";
        }

        return btext;
    }

    /** CardGameTable saves and reads back the seats' hands, so a round left in play goes on when the game is opened again. */
    @Override
    boolean savesHands() {
        return true;
    }

    /**
     * Rebuilds this table's fields after the base restore succeeds, using the same keys as
     * saveState. Scores are rebuilt entry by entry from their saved counts. The load fails when a
     * pack does not load, when a high bidder is stored without a high bid, or on any exception. On
     * success the view is redrawn, the seat cards are enabled and the turn is set again, which
     * reopens seat 0's dialog.
     */
    @Override
    boolean restoreState(Preferences data) {
        if (super.restoreState(data)) {

            try {
                scores = new PlayerScore[numPlayers];
                prevScores = new PlayerScore[numPlayers];

                for (int i = 0; i < numPlayers; i++) {
                    scores[i] = new PlayerScore();
                    prevScores[i] = new PlayerScore();
                }

                playerBets = loadIntArray(data, "playersBet");
                playerVists = loadIntArray(data, "playersVist");
                showTakeAllCards = loadBooleans(data, "showTakeAllCards");
                raspasExitBets = loadIntArray(data, "raspasExitProgress");
                raspasHills = loadIntArray(data, "raspasHillProgress");
                numTakes = loadIntArray(data, "numTakes");
                firstSay = loadBooleans(data, "firstSay");
                // Void knowledge is rebuilt for numPlayers seats; saveState writes one key per
                // seat and suit.
                playerNoHaveSuit = new boolean[numPlayers][4];

                for (int i = 0; i < scores.length; i++) {
                    scores[i].partners[0] = data.getInteger("playerPoints_" + i + "_vstPl0", 0);
                    scores[i].partners[1] = data.getInteger("playerPoints_" + i + "_vstPl1", 0);
                    scores[i].hillCount = data.getInteger("playerPoints_" + i + "_numHills", 0);

                    for (int j = 0; j < scores[i].hillCount; j++) {
                        scores[i].hills[j] = data.getInteger("playerPoints_" + i + "_allHils_" + j, 0);
                    }

                    scores[i].bulletCount = data.getInteger("playerPoints_" + i + "_numBullets", 0);

                    for (int j = 0; j < scores[i].bulletCount; j++) {
                        scores[i].bullets[j] = data.getInteger("playerPoints_" + i + "_allBullets_" + j, 0);
                    }

                    for (int k = 0; k < 2; k++) {
                        scores[i].vistCounts[k] = data.getInteger("playerPoints_" + i + "_numVists_" + k, 0);

                        for (int j = 0; j < scores[i].vistCounts[k]; j++) {
                            scores[i].vists[k][j] = data.getInteger("playerPoints_" + i + "_allVists_" + k + "_" + j, 0);
                        }
                    }
                }

                maxBet = data.getInteger("maxBet", -1);
                needStartGameRound = data.getBoolean("needStartGameRound", false);
                needWaitDropCards = data.getBoolean("needWaitDropCards", false);
                firstHand = data.getInteger("firstHand", -1);
                numTurns = data.getInteger("numTurns", 0);
                maxWin = data.getInteger("maxWin", 0);
                maxLost = data.getInteger("maxLost", 0);
                canUpBet = (byte) data.getInteger("canUpBet", 0);
                vistBetRound = data.getBoolean("vistBetRound", false);
                halfVistInRound = data.getBoolean("halfVistInRound", false);
                bez3RoundOver = data.getBoolean("bez3RoundOver", false);
                currentRaspasHill = data.getInteger("currentRaspasHill", 1);
                raspasMoveRound = data.getInteger("raspasMoveRound", -1);
                raspasGameNum = data.getInteger("raspasGameNum", -1);
                startBetCurSay = data.getInteger("startBetCurSay", 0);
                showPrikupCards = data.getBoolean("showPrikupCards", true);
                takeAllName = data.getString("takeAllName", "");
                maxBetPlayer = data.getInteger("maxBetPlayer", -1);

                if (!loadPack("prikup", prikup, data)) return false;
                if (!loadPack("afterDropPack", droppedCards, data)) return false;
                // The loaded cards show the back while turned, as rebuildHand's deck cards.
                for (Actor a : getLayer(LayerSlot.MIDDLE).getChildren()) if (a instanceof CardImage) ((CardImage) a).setFaceDrawable(new TextureRegionDrawable(cardBackRegion));

                needTakePrikup = data.getBoolean("needTakePrikup", false);

                for (int i = 0; i < playerNoHaveSuit.length; i++) {
                    for (int k = 0; k < playerNoHaveSuit[i].length; k++) {
                        playerNoHaveSuit[i][k] = data.getBoolean("playerNoHaveSuit_" + i + "_" + k, false);
                    }
                }

                takeAllCards = data.getBoolean("takeAllCards", false);
                showPlus = data.getBoolean("showPlus", false);
                showMinus = data.getBoolean("showMinus", false);
                numFirstRoundPass = data.getInteger("numFirstRoundPass", 0);
                curBet = data.getInteger("curBet", 0);
                useDarkQuestionInRound = data.getBoolean("useDarkQuestionInRound", false);
                showNumTakes = data.getBoolean("showNumTakes", false);

                // Bid controls are refreshed before restoreView, so the dialog matches the
                // restored offer.
                if (firstBetRound || secondBetRound) {
                    updateBetControls(false);
                }

                if (maxBetPlayer >= 0 && maxBet < 0) {
                    return false;
                }

                positionPrikup();
                restoreView();
                enableSeatCards();
                setTurn(currentPlayer);

                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        return false;
    }

    /**
     * Reads a remote bid answer the same way as readVistMessage, where 0 means still waiting.
     */
    @Override
    public int defaultBet() {
        int result = 0;
        Object msg = pollMessage();

        if (msg == null) return result;

        if (msg.getClass() == cSocketMessage.Bet1000Message.class) {
            cSocketMessage.Bet1000Message m = (cSocketMessage.Bet1000Message) msg;
            lastMessageId = m.id;

            int last = numPlayers - 1;

            if (currentPlayer == last) {
                game.playSound(game.assets2.clickSound);
            }

            if (game.settings.internetGame && game.networkClient != null) game.networkClient.setTimeout(((cSocketMessage.cBaseMessage) msg).id);

            result = m.bet;
            CardGameScreen.storeMessage(m);
        }

        return result;
    }

    @Override
    int nextSeatIndex() {
        return -1;
    }

    @Override
    protected boolean isTableReady() {
        return true;
    }

    protected boolean usesPrikup() {
        return true;
    }

    /**
     * Returns the seat that wins the trick on tablePack2, whose indexAt gives each card's owner.
     * The first table card leads. In a raspas led from the prikup, the lead suit is the prikup
     * card's: the first table card of that suit starts as best, and the scan goes on after it. A
     * card then beats the best by a higher rank in its suit or by trump over another suit.
     * Example: the prikup leads hearts and the table holds a spade, the queen of hearts and the
     * king of hearts; the queen starts as best and the king wins.
     */
    int trickWinner() {
        int max = tablePack2.indexAt(0);
        CardImage best = tablePack2.cardAt(0);
        int start = 1;

        // в распасах первой ходит открытая карта прикупа
        if (maxBet < 0 && (raspasMoveRound >= 0) && (raspasMoveRound < 2)) {
            CardImage lead = prikup.cardAt(raspasMoveRound);

            for (int i = 0; i < tablePack2.size(); i++) {
                max = tablePack2.indexAt(i);
                best = tablePack2.cardAt(i);
                if (best.getSuit() == lead.getSuit()) break;
                start++;
            }
        }

        for (int i = start; i < tablePack2.size(); i++) {
            int owner = tablePack2.indexAt(i);
            CardImage card = tablePack2.cardAt(i);

            if (card.getSuit() == best.getSuit()
                    ? powerRank[card.getPower()] > powerRank[best.getPower()]
                    : card.getSuit() == trumpSuit) {
                max = owner;
                best = card;
            }
        }

        return max;
    }

    /**
     * Reads one remote move. A move message puts that card from the current hand onto the table
     * and returns 1; if the card is not found, the error is logged and 0 is returned. A take-all
     * message returns 100 and sets takeAllCards, which onPassRound acts on.
     */
    @Override
    public int getAutoAction() {
        int res = 0;
        Object msg = pollMessage();

        if (msg == null) return res;

        if (msg.getClass() == cSocketMessage.Move1000Message.class) {
            cSocketMessage.Move1000Message m =
                    (cSocketMessage.Move1000Message) msg;
            lastMessageId = m.id;
            CardImage c = players[currentPlayer].moveList.findCard(m.card.suit, m.card.power);

            if (c == null) {
                System.err.println(
                        "ERROR card free:" + freePack.size());
                CardGameScreen.storeMessage(m);
                return 0;

            }

            c.faceUp = true;
            tablePack2.addWithIndex(c, currentPlayer, false);
            game.playSound(game.assets2.moveCardSound);
            res = 1;
            startMariage = m.startMariage;

            if (game.settings.internetGame && game.networkClient != null) game.networkClient.setTimeout(((cSocketMessage.cBaseMessage) msg).id);

            CardGameScreen.storeMessage(m);
        } else if (msg.getClass() == cSocketMessage.Game1000TakeAllMessage.class) {
            res = 100;
            takeAllCards = true;
            pendingAction = res;

            if (game.settings.internetGame && game.networkClient != null) game.networkClient.setTimeout(((cSocketMessage.cBaseMessage) msg).id);
        }

        return res;

    }

    /**
     * Returns the position in tablePack2 of the winning card. If no slot's owner matches, it falls
     * back to comparing the cards with beats, starting from the first card.
     */
    public int trickWinnerSlot() {
        int maxSlot = trickWinner();

        CardImage max;
        int result;
        for (result = 0; result < tablePack2.size(); ++result) {
            if (tablePack2.indexAt(result) == maxSlot) {
                return result;
            }
        }

        result = 0;
        max = tablePack2.cardAt(0);

        for (int i = 1; i < tablePack2.size(); ++i) {
            if (beats(tablePack2.cardAt(i), max)) {
                max = tablePack2.cardAt(i);
                result = i;
            }
        }

        return result;
    }

    /**
     * Ten cards per seat and a two-card talon.
     */
    @Override
    void initCards() {
        numCardsOnPlayer = 10;
        talonSize = 2;
    }

    /**
     * The declarer's bid cost goes to its bullet through addBullets, which handles any overflow.
     */
    void payCurrentBet() {
        addBullets(maxBetPlayer, bets[playerBets[maxBetPlayer]].cost);
    }

    /**
     * Adds sum to a bullet. If it fits under endGamePulka it is added whole. Otherwise the bullet
     * is filled to the limit and the rest goes through chargeRemiz to the partners: first to the
     * one with the larger bullet, and on a tie to the one whose hill is smaller or equal. Example:
     * limit 20, bullet 18, sum 4: 2 fill the bullet and 2 pass on.
     */
    void addBullets(int z1, int sum) {
        if (scores[z1].popBullet() > game.settings.preferanseAgreed.endGamePulka -
                sum) {
            int fromz2 = game.settings.preferanseAgreed.endGamePulka -
                    scores[z1].popBullet();

            if (fromz2 > 0) {
                sum -= fromz2;
                scores[z1].addBullet(fromz2);
            }
        } else {
            scores[z1].addBullet(sum);
            return;
        }

        // остаток пули переходит к партнёрам
        int p1 = scores[z1].partners[0];
        int p2 = scores[z1].partners[1];

        if (scores[p1].popBullet() > scores[p2].popBullet()) {
            chargeRemiz(z1, p1, p2, sum);
        } else if (scores[p1].popBullet() < scores[p2].popBullet()) {
            chargeRemiz(z1, p2, p1, sum);
        } else {
            if (scores[p1].popHill() <= scores[p2].popHill()) {
                chargeRemiz(z1, p1, p2, sum);
            } else {
                chargeRemiz(z1, p2, p1, sum);
            }
        }
    }

    @Override
    public int defaultBetAmount() {
        int result = 0;
        Object msg = pollMessage();
        if (msg == null) return result;

        if (msg.getClass() == cSocketMessage.Bet1000Message.class) {
            cSocketMessage.Bet1000Message m = (cSocketMessage.Bet1000Message) msg;
            int last = numPlayers - 1;
            lastMessageId = m.id;

            if (currentPlayer == last) {
                game.playSound(game.assets2.clickSound);
            }

            if (game.settings.internetGame && game.networkClient != null) game.networkClient.setTimeout(((cSocketMessage.cBaseMessage) msg).id);

            result = m.bet;
            CardGameScreen.storeMessage(m);
        }

        return result;
    }

    @Override
    void initRound() {
        numCards = (byte) 8;
    }

    /**
     * Applies a remote drop. Each listed card is found in the current seat's hand by suit and
     * power and passed to addDropCard; null slots are skipped.
     */
    @Override
    protected void onDropCard(cSocketMessage.DropCard1000Message msg) {
        cSocketMessage.cCard card;

        for (int i = 0; i < msg.cards.length; i++) {
            card = msg.cards[i];

            if (card == null) continue;

            addDropCard(players[currentPlayer].moveList.findCard(card.suit, card.power));
        }
    }

    /**
     * Fills bets in rising order. cost is (value - 5) * 2, so 2 for a 6 up to 10 for a 10.
     * vistTricks halves from 8 at each level, giving 4 for a 6, 2 for a 7 and 1 for an 8, and it
     * is 1 for 9 and 10. The mizer sits between 8 and 9 with suit 5, value -1, cost 10 and 0 vist
     * tricks.
     */
    void initBetOptions() {
        int count = 0;
        bets = new BetOption[26];
        int koefRaspas = 8;

        for (int bet = 6; bet <= 8; bet++) {
            koefRaspas = (koefRaspas / 2);

            for (int suit = 0; suit < 5; suit++) {
                bets[count++] = new BetOption(suit, bet, (bet - 5) * 2,
                        koefRaspas);
            }
        }

        mizerIndex = count;
        bets[count++] = new BetOption(5, -1, 10, 0);

        for (int bet = 9; bet <= 10; bet++) {
            for (int suit = 0; suit < 5; suit++) {
                bets[count++] = new BetOption(suit, bet, (bet - 5) * 2, 1);
            }
        }
    }

    /**
     * Updates the bid dialog for curBet: the value label, the suit image or no-trump text, which
     * answer buttons show in this round, and which step buttons stay within the allowed range.
     * resizeBid removes the dialog so that showBidPanel can add it back.
     */
    void updateBetControls(boolean resizeBid) {
        if (resizeBid) betDialog.remove();

        betValueLabel.setText(String.valueOf(bets[curBet].value));

        // Suits 0 to 3 show their image. Suit 4 (no trump) shows the text instead.
        if (bets[curBet].suit < 4) {
            betSuitImage.setDrawable(createDrawable(suitRegions[bets[curBet].suit]));
            betSuitImage.setVisible(true);
            betNoTrumpLabel.setVisible(false);
        } else {
            betNoTrumpLabel.setVisible(true);
            betSuitImage.setVisible(false);
        }

        if (firstBetRound) {
            passButton.setVisible(true);
            orderButton.setVisible(false);
            bidButton.setVisible(true);
            without3Button.setVisible(false);
            // Mizer is offered only on a seat's first answer, and only while the offer is still
            // below it.
            mizerButton.setVisible(firstSay[currentPlayer] && curBet
                    < mizerIndex);
        } else {
            passButton.setVisible(false);

            if (game.settings.preferanseAgreed.canBez3) {
                without3Button.setVisible(true);
                orderButton.setVisible(false);
                bidButton.setVisible(true);
            } else {
                orderButton.setVisible(true);
                without3Button.setVisible(false);
                bidButton.setVisible(false);
            }

            mizerButton.setVisible(false);
        }

        // With limited stepping, mode 1 offers one step back down when the offer is above the
        // floor, and otherwise one step up.
        if (firstBetRound && canUpBet != 2) {
            if (canUpBet == 0) {
                plusButton.setVisible(false);
                minusFiveButton.setVisible(false);
                plusFiveButton.setVisible(false);
                minusButton.setVisible(false);
            } else if (curBet > startBetCurSay) {
                minusFiveButton.setVisible(false);
                plusButton.setVisible(false);
                minusButton.setVisible(true);
                minusFiveButton.setVisible(false);
            } else {
                minusFiveButton.setVisible(false);
                plusButton.setVisible(true);
                minusFiveButton.setVisible(false);
                minusButton.setVisible(false);
            }
        } else {
            // Free stepping: plus up to index 25, plus five below index 21, minus above the floor,
            // and minus five when more than four above it.
            if (curBet < bets.length - 1) {
                plusButton.setVisible(true);
                plusFiveButton.setVisible(curBet < bets.length - 5);
            } else {
                plusButton.setVisible(false);
                plusFiveButton.setVisible(false);
            }

            if (curBet > startBetCurSay) {
                minusButton.setVisible(true);
                minusFiveButton.setVisible(curBet > startBetCurSay + 4);
            } else {
                minusFiveButton.setVisible(false);
                minusButton.setVisible(false);
            }

        }

        betValueLabel.setPosition(betDialog.getWidth() * 0.5f - 15, betDialog.getHeight() * 0.5f + labelRaise, Align.right);
    }

    void initLayoutVectors() {
        takeAllCenter = new Vector2(130, game.getHalfViewHeight() - 50);
        takeAllSize = new Vector2(256, 128);
    }

    void createPrikupPile() {
        prikup = new CardSelectionHand();
        prikup.setSpacing(0.8f);
        positionPrikup();
    }

    /**
     * Passes the turn after clearing the previous seat's card tint. For seat 0 it opens the dialog
     * of the current phase, checked in the order first bid, second bid, vist, open question. For
     * another seat during play, when the declarer is not seat 0 and seat 0 visted, a non-visting
     * defender's legal cards are enabled.
     */
    @Override
    void setTurn(int playerIndex) {
        if (currentPlayer >= 0) {
            for (int i = 0; i < players[currentPlayer].moveList.size(); i++) {
                players[currentPlayer].moveList.cardAt(i).setColor(Color.WHITE);
            }
        }

        // ВЫЗОВ СУПЕРКЛАССА
        super.setTurn(playerIndex);

        if (playerIndex == 0) {
            if (firstBetRound) {
                showBidPanel(0);
                return;
            } else if (secondBetRound) {
                showBidPanelDelayed(0);
                return;
            } else if (vistBetRound) {
                showVistPanel(0);
                return;
            } else if (openQuestion) {
                showPlayChoiceDialog();
                return;
            }
        } else {
            // вистующий человек видит карты пасующего
            if (playerVists != null && startGameRound) {
                if (maxBetPlayer > 0) {
                    if (maxBetPlayer != currentPlayer && playerVists[0] == 1 && playerVists[currentPlayer] != 1) {
                        enableLegalCards(players[currentPlayer].moveList);
                    }
                }
            }
        }
    }

    /**
     * Advances the dealer to the next seat, or picks one at random for the first deal. A redeal
     * keeps the dealer, and online games outside internet mode leave it unchanged here.
     */
    @Override
    void chooseFirstPlayer() {
        if (game.networkClient == null && !lastRedeal || game.settings.internetGame && !lastRedeal) {
            if (dealer >= 0) {
                dealer = super.nextSeat(dealer);
            } else {
                dealer = game.assets2.random.nextInt(players.length);
            }
        }
    }

    /**
     * Sets the anchor, rotation and chaining direction of every sheet column. The bottom seat
     * reads left to right, the top seat is mirrored at 180 degrees, and the right seat runs upward
     * at 90. Positions are fractions of the sheet image's size, shifted by the dialog's position
     * at the time of the call. The vist loop covers seats 0 to 2.
     */
    void initPulkaPoints() {
        // === bulletPlaces: пуля ===
        // Игрок 0 (снизу)
        bulletPlaces = new LabelPlacement[numPlayers];
        bulletPlaces[bottomSeat] = new LabelPlacement(sheetImage.getX() + sheetImage.getWidth() / 8.9f, sheetImage.getY() + sheetImage.getHeight() / 3.9f,
                0, 1, 0);
        // Игрок 1 (сверху) - зеркальное отображение
        bulletPlaces[topSeat] = new LabelPlacement(sheetImage.getX() + sheetImage.getWidth() / 1.5f, sheetImage.getY() + sheetImage.getHeight() / 1.33f,
                180, -1, 0);
        // Игрок 2 (справа)
        bulletPlaces[rightSeat] = new LabelPlacement(sheetImage.getX() + sheetImage.getWidth() / 1.4f, sheetImage.getY() + sheetImage.getHeight() / 3.5f,
                90, 0, 1);

        for (LabelPlacement place : bulletPlaces) {
            place.x = place.x + scoreSheet.getX();
            place.y = place.y + scoreSheet.getY();
        }

        // === hillPlaces: гора ===
        // Игрок 0 (снизу)
        hillPlaces = new LabelPlacement[numPlayers];
        hillPlaces[bottomSeat] = new LabelPlacement(sheetImage.getX() + sheetImage.getWidth() / 8.7f, sheetImage.getY() + sheetImage.getHeight() / 3f,
                0, 1, 0);
        // Игрок 1 (сверху) - зеркальное отображение
        hillPlaces[topSeat] = new LabelPlacement(sheetImage.getX() + sheetImage.getWidth() / 1.65f, sheetImage.getY() + sheetImage.getHeight() / 1.47f,
                180, -1, 0);
        // Игрок 2 (справа)
        hillPlaces[rightSeat] = new LabelPlacement(sheetImage.getX() + sheetImage.getWidth() / 1.54f, sheetImage.getY() + sheetImage.getHeight() / 2.8f,
                90, 0, 1);

        for (LabelPlacement place : hillPlaces) {
            place.x = place.x + scoreSheet.getX();
            place.y = place.y + scoreSheet.getY();
        }

        // === vistPlaces: висты на двух соперников ===
        vistPlaces = new LabelPlacement[numPlayers][2];    // Игрок 0 (снизу) - два столбца
        vistPlaces[bottomSeat][0] = new LabelPlacement(sheetImage.getX() + sheetImage.getWidth() / 8.6f, sheetImage.getY() + sheetImage.getHeight() / 5.4F,
                0, 1, 0);        // Первый столбец
        vistPlaces[bottomSeat][1] = new LabelPlacement(sheetImage.getX() + sheetImage.getWidth() / 2.03f, sheetImage.getY() + sheetImage.getHeight() / 5.5f,
                0, 1, 0);

        // Игрок 1 (сверху) - зеркальное отображение
        vistPlaces[topSeat][0] = new LabelPlacement(sheetImage.getX() + sheetImage.getWidth() / 1.33f, sheetImage.getY() + sheetImage.getHeight() / 1.22f,
                180, -1, 0);      // Первый столбец
        vistPlaces[topSeat][1] = new LabelPlacement(sheetImage.getX() + sheetImage.getWidth() / 2.2f, sheetImage.getY() + sheetImage.getHeight() / 1.22f +
                0.1f, 180, -1, 0);

        // Игрок 2 (справа) - два столбца
        vistPlaces[rightSeat][0] = new LabelPlacement(sheetImage.getX() + sheetImage.getWidth() / 1.29f, sheetImage.getY() + sheetImage.getHeight() / 4.4f,
                90, 0, 1);        // Первый столбец
        vistPlaces[rightSeat][1] = new LabelPlacement(sheetImage.getX() + sheetImage.getWidth() / 1.29f + 0.1f, sheetImage.getY() + sheetImage.getHeight() /
                1.85f, 90, 0, 1);

        for (int i = 0; i < 3; i++) {
            for (LabelPlacement place : vistPlaces[i]) {
                place.x = place.x + scoreSheet.getX();
                place.y = place.y + scoreSheet.getY();
            }
        }
    }

    /**
     * Replaces the result banner. Its reposition scales it to the screen and puts it at the top
     * right in portrait and near the top left in landscape.
     */
    @Override
    protected void showResultBanner(int score, boolean game) {
        if (resultBanner != null) {
            resultBanner.remove();
        }

        resultBanner = new ResultBanner(this.game, score, game) {
            @Override
            public void reposition() {
                setScale(PreferanseTable.this.game.getScaleFactor());

                if (!PreferanseTable.this.game.landscape) {
                    setPosition(PreferanseTable.this.game.getViewWidth() -
                                    10,
                            PreferanseTable.this.game.getViewHeight(), Align.right);
                    return;
                }

                setPosition(0 + 100
                        , PreferanseTable.this.game.getViewHeight() - 50, Align.top);
            }
        };
    }

    /**
     * Fills the vist dialog with the contract. Pass shows until another seat has passed. After
     * that the half-vist button replaces it, unless half vist was already chosen or the contract
     * value is above 7.
     */
    void updateVistControls(boolean remove) {
        if (remove) {
            vistDialog.remove();
        }

        vistValueLabel.setText(String.valueOf(bets[maxBet].value));

        if (bets[maxBet].value < 10) {
            vistValueLabel.setPosition(vistDialog.getWidth() * 0.5f - valueShift * 2, vistDialog.getHeight() * 0.5f + labelRaise, Align.right);
        } else {
            vistValueLabel.setPosition(vistDialog.getWidth() * 0.5f, vistDialog.getHeight() * 0.5f + labelRaise, Align.right);
        }

        if (bets[maxBet].suit < 4) {
            // curBet equals maxBet here, since onSecondAnswer sets both.
            vistSuitImage.setDrawable(createDrawable(suitRegions[bets[curBet].suit]));
            vistSuitImage.setVisible(true);
            vistNoTrumpLabel.setVisible(false);
        } else {
            vistNoTrumpLabel.setVisible(true);
            vistSuitImage.setVisible(false);
        }

        if (vistPassCount == 0) {
            halfVistButton.setVisible(false);
            vistPassButton.setVisible(true);
        } else {
            if (halfVistInRound || (bets[maxBet].value >
                    7)) {
                halfVistButton.setVisible(false);
                vistPassButton.setVisible(true);
            } else {
                halfVistButton.setVisible(true);
                vistPassButton.setVisible(false);
            }
        }
    }

    /**
     * True when plNext is reached, starting from the seat after the dealer, before any seat
     * holding a bid index of 0 or more. Unspoken seats hold 0 from resetRound, so they count as
     * holding a bid. Example: with dealer 0 and seat 1 passed, seat 2 is the first bidder.
     */
    boolean isFirstBidder(int plNext) {
        int plNext2 = plNext;
        plNext = nextSeat(dealer);

        for (int i = 0; i < numPlayers; i++) {
            if (plNext2 == plNext) return true;

            if (playerBets[plNext] >= 0) {
                return false;
            }

            plNext = nextSeat(plNext);
        }

        return false;
    }

    @Override
    protected void hideCardStack() {
        if (scoreSheet != null) {
            scoreSheet.remove();
        }
    }

    /**
     * Ends the round for a take-all. Every hand is opened, the seat labels refresh, a message
     * names the seat in the game's language, and the round is scored with a long delay.
     */
    void takeAllCardsNow() {
        int i;

        for (i = 0; i < numPlayers; i++) {
            for (int k = 0; k < players[i].moveList.size(); k++) {
                players[i].moveList.cardAt(k).faceUp = false;
            }
        }

        for (i = 0; i < numPlayers; i++) {
            if (cardActors != null) {
                cardActors[i].setText(playerLabel(i));
            }
        }

        takeAllName = playerNames[currentPlayer];

        if (game.settings.language == 0) {
            game.showMessageText("Игрок \"" +
                    takeAllName + "\" забирает все карты.");
        }

        if (game.settings.language == 1) {
            game.showMessageText("Гравець \"" +
                    takeAllName + "\" забирає всі карти.");
        }

        if (game.settings.language == 2) {
            game.showMessageText("Player \"" +
                    takeAllName + "\" take all cards.");
        }

        finishRound();

        lastAnimDelay = baseDelay * 7;

    }

    @Override
    protected Image createTableImage() {
        return createInfoButton("Preferanse");
    }

    /**
     * With four seats the dealer gets no cards.
     */
    @Override
    boolean canDealToPlayer(int nextPlayer) {
        if (numPlayers == 4) {
            if (nextPlayer != dealer) {
                return true;
            }

            return false;
        }

        return true;
    }

    /**
     * Ends the first bid round. With a high bidder, its rivals' badges are removed, the prikup
     * waits for it to take, and the trump comes from its bid. Pacing is slower for a computer
     * declarer, and a mizer also sets its label and colours. With no bidder, play starts as a
     * raspas from the seat after the dealer.
     */
    void finishBidding() {
        if (maxBetPlayer >= 0) {
            for (int i = 0; i < numPlayers; i++) {
                if (i != maxBetPlayer) removeSeatEffects(i, 1);
            }
        } else clearEffects(3.0F);

        firstBetRound = false;
        enableSeatCards();

        if (maxBetPlayer >= 0) {
            showStatus(this.dropWaitText);

            needTakePrikup = true;
            clearPrikupFlags();
            setTurn(maxBetPlayer);
            // Suit 4 (no trump) and suit 5 (mizer) both leave no trump.
            trumpSuit = bets[maxBet].suit;

            if ((trumpSuit >= 0) && (bets[maxBet].suit < 4)) {
                trumpSuit = bets[maxBet].suit;
            } else {
                trumpSuit = -1;
            }

            if (maxBetPlayer > 0) {
                lastTime = 3F;
                lastAnimDelay = 8F;
            } else {
                lastTime = 1F;
                lastAnimDelay = 5F;
            }

            if (maxBet == mizerIndex) {
                contractLabel.setText(mizerText);
                positionStatusLabel();

                for (int i = 0; i < numPlayers; i++) {
                    if (i == maxBetPlayer) {
                        continue;
                    }

                    cardActors[i].setColor(Color.WHITE);
                }

                cardActors[maxBetPlayer].setColor(Color.GREEN);

                if (maxBetPlayer != firstHand) {
                    this.waitTimeout = 60;
                    if (game.settings.oneGameBlitz) {
                        this.waitTimeout = 100;
                    }
                }
            }
        } else {
            showPrikupCards = false;
            needStartGameRound = true;
            setTurn(nextSeat(dealer));
            lastAnimDelay = baseDelay * 2;
        }
    }

    /**
     * The base waits first. After that the open question and the vist round are polled, and each
     * holds back the other steps while active.
     */
    @Override
    boolean isWaitingForOthers(float time) {
        if (super.isWaitingForOthers(time)) {
            return true;
        }

        if (openQuestion) {
            processOpenChoice();
            return true;
        }

        if (vistBetRound) {
            processVist();
            return true;
        }

        return false;
    }

    /**
     * Gets the open-play answer. A human seat (priority 0) answers from pendingAction or auto
     * play. A computer seat answers from its chooseRaise offline, or online when it is local;
     * otherwise the answer comes from the network. 0 means no answer yet.
     */
    int getOpenChoice() {
        if (players == null) {
            return 0;
        }

        int turn;

        if (players[currentPlayer].priority == 0) {
            if (CardGameScreen.demoMode ||
                    autoMoveRequested) {
                autoMoveRequested = false;
                turn = pickTurnAction();
            } else {
                turn = pendingAction;
            }
        } else {
            if (!isOnline) {
                turn =
                        ((ComputerPlayer2) players[currentPlayer]).chooseRaise();
            } else {
                if (game.messageQueue != null && isLocalTurn()) {
                    turn =
                            ((ComputerPlayer2) players[currentPlayer]).chooseRaise();
                } else {
                    turn = readOpenChoiceMessage();
                }
            }
        }

        return turn;
    }

    /**
     * Keys here must match restoreState exactly, or those values load as their defaults.
     */
    @Override
    void saveState(Preferences data) {
        super.saveState(data);

        saveIntArray(data, "playersBet", playerBets);
        saveIntArray(data, "playersVist", playerVists);
        saveBooleanArray(data, "showTakeAllCards", showTakeAllCards);
        saveIntArray(data, "raspasExitProgress", raspasExitBets);
        saveIntArray(data, "raspasHillProgress", raspasHills);

        saveIntArray(data, "numTakes", numTakes);
        saveBooleanArray(data, "firstSay", firstSay);

        // Score entries are written as a count followed by that many values, which restoreState
        // reads back in the same order.
        for (int i = 0; i < scores.length; i++) {
            data.putInteger("playerPoints_" + i + "_vstPl0", scores[i].partners[0]);
            data.putInteger("playerPoints_" + i + "_vstPl1", scores[i].partners[1]);

            data.putInteger("playerPoints_" + i + "_numHills", scores[i].hillCount);

            for (int j = 0; j < scores[i].hillCount; j++) {
                data.putInteger("playerPoints_" + i + "_allHils_" + j, scores[i].hills[j]);
            }

            data.putInteger("playerPoints_" + i + "_numBullets", scores[i].bulletCount);

            for (int j = 0; j < scores[i].bulletCount; j++) {
                data.putInteger("playerPoints_" + i + "_allBullets_" + j, scores[i].bullets[j]);
            }

            for (int k = 0; k < 2; k++) {
                data.putInteger("playerPoints_" + i + "_numVists_" + k, scores[i].vistCounts[k]);

                for (int j = 0; j < scores[i].vistCounts[k]; j++) {
                    data.putInteger("playerPoints_" + i + "_allVists_" + k + "_" + j, scores[i].vists[k][j]);
                }
            }
        }

        data.putInteger("maxBet", maxBet);
        data.putBoolean("needStartGameRound", needStartGameRound);
        data.putBoolean("needWaitDropCards", needWaitDropCards);
        data.putInteger("firstHand", firstHand);
        data.putInteger("numTurns", numTurns);

        data.putInteger("maxWin", maxWin);
        data.putInteger("maxLost", maxLost);
        data.putInteger("canUpBet", canUpBet);
        data.putBoolean("vistBetRound", vistBetRound);
        data.putBoolean("halfVistInRound", halfVistInRound);
        data.putBoolean("bez3RoundOver", bez3RoundOver);
        data.putInteger("currentRaspasHill", currentRaspasHill);
        data.putInteger("raspasMoveRound", raspasMoveRound);
        data.putInteger("raspasGameNum", raspasGameNum);
        data.putInteger("startBetCurSay", startBetCurSay);
        data.putBoolean("showPrikupCards", showPrikupCards);
        data.putString("takeAllName", takeAllName);
        data.putInteger("maxBetPlayer", maxBetPlayer);
        savePack("prikup", prikup, data);
        savePack("afterDropPack", droppedCards, data);

        data.putBoolean("needTakePrikup", needTakePrikup);

        for (int i = 0; i < playerNoHaveSuit.length; i++) {
            for (int k = 0; k < playerNoHaveSuit[i].length; k++) {
                data.putBoolean("playerNoHaveSuit_" + i + "_" + k, playerNoHaveSuit[i][k]);
            }
        }

        data.putBoolean("takeAllCards", takeAllCards);
        data.putBoolean("showPlus", showPlus);
        data.putBoolean("showMinus", showMinus);
        data.putInteger("numFirstRoundPass", numFirstRoundPass);
        data.putInteger("curBet", curBet);
        data.putBoolean("useDarkQuestionInRound", useDarkQuestionInRound);
        data.putBoolean("showNumTakes", showNumTakes);
    }

    /**
     * Works like getOpenChoice for the vist answer, using chooseAction and readVistMessage.
     */
    int getVistChoice() {
        if (players == null) {
            return 0;
        }

        int turn;

        if (players[currentPlayer].priority == 0) {
            if (CardGameScreen.demoMode ||
                    autoMoveRequested) {
                autoMoveRequested = false;
                turn = pickTurnAction();
            } else {
                turn = pendingAction;
            }
        } else {
            if (!isOnline) {
                turn =
                        ((ComputerPlayer2) players[currentPlayer]).chooseAction();
            } else {
                if (game.messageQueue != null && isLocalTurn()) {
                    turn =
                            ((ComputerPlayer2) players[currentPlayer]).chooseAction();
                } else {
                    turn = readVistMessage();
                }
            }
        }

        return turn;
    }

    @Override
    void removeDialogs() {
        betDialog.remove();
        vistDialog.remove();
        super.removeDialogs();
    }

    protected boolean hasScoreSheet() {
        return true;
    }

    /**
     * Opens the bid dialog unless a busy state, a redeal, a pending drop or the end of the round
     * or game blocks it.
     */
    void showBidPanel(float dl) {
        if (busy || lastRedeal || showRedeal || isWaitingDrop() || roundFinished || gameOver) {
            return;
        }

        updateBetControls(true);
        addToLayer(betDialog, CardGameScreen2.LayerSlot.MIDDLE_TOP);
    }

    @Override
    void loadLocalizedTexts() {
        super.loadLocalizedTexts();
        this.dropWaitText = (new String[]{"Ожидание сброса карт.", "Очікування скидання карт.", "Drop cards waiting."})[getLanguage()];
    }

    void showBidPanelDelayed(float dl) {
        if (busy || lastRedeal || showRedeal) return;

        if (isWaitingDrop() || roundFinished || gameOver) {
            return;
        }

        updateBetControls(true);
        addToLayer(betDialog, CardGameScreen2.LayerSlot.MIDDLE_TOP);
    }

    @Override
    public void resize(int requestedW, int requestedH) {
        super.resize(requestedW, requestedH);
        positionAfterDropPack();
        positionPrikup();
    }

    /**
     * Adds four suit images, the contract value label and the contract text label to
     * roundInfoTable. suitRegions must already be loaded.
     */
    @Override
    void createRoundInfo() {
        super.createRoundInfo();

        for (int i = 0; i < 4; i++) {
            trumpImages[i] = new Image(suitRegions[i]);
            trumpImages[i].setSize(50, 50);
            trumpImages[i].setPosition(roundInfoTable.getWidth() * 0.5f + 5, 40, Align.left);
            trumpImages[i].setVisible(false);
            roundInfoTable.addActor(trumpImages[i]);
        }

        trumpBetLabel = new ShadowLabel(game.boldFont, " ");
        trumpBetLabel.setFontScale(1F);
        trumpBetLabel.setPosition(roundInfoTable.getWidth() * 0.5f - 10, 40, Align.right);
        trumpBetLabel.setColor(ThemeManager.backgroundColor);
        roundInfoTable.addActor(trumpBetLabel);
        contractLabel = new ShadowLabel(game.boldFont, " ");
        contractLabel.setFontScale(0.7F);
        contractLabel.setColor(ThemeManager.backgroundColor);
        roundInfoTable.addActor(contractLabel);
    }

    void showVistPanel(float dl) {
        if (roundFinished) {
            return;
        }

        if (busy || lastRedeal || showRedeal) return;

        updateVistControls(true);
        addToLayer(vistDialog, CardGameScreen2.LayerSlot.MIDDLE_TOP);
    }

    @Override
    void prepareScreen() {
        numPlayers = game.settings.preferanseAgreed.players;
    }

    @Override
    void initState() {
        prepareScreen();
    }

    /**
     * Scores the finished round. Points and scores are snapshotted first, because updateScores
     * and updateWinLoss compare against those copies.
     */
    void finishRound() {
        clearEffects(3.0F);
        System.arraycopy(points, 0, prevPoints, 0, numPlayers);

        for (int i = 0; i < numPlayers; i++) {
            prevScores[i] = (PlayerScore) scores[i].copy();
        }

        if (!gameOver) {
            roundStartTime = System.currentTimeMillis();
        }

        // A mizer is detected by curBet and a 10 under proverka10 by the bid's cost; every other
        // contract goes to settleRoundPoints. No declarer means a raspas.
        if (maxBetPlayer >= 0) {
            if (curBet == mizerIndex) {
                payZeroPassRaspas();
            } else if (bets[playerBets[maxBetPlayer]].cost == 10 &&
                    game.settings.preferanseAgreed.proverka10) {
                payTenPassRaspas();
            } else {
                settleRoundPoints();
            }
        } else {
            settleRaspas();
        }

        computeTotals();
        int winner = checkGameEnd();

        for (int i = 0; i < numPlayers; i++) {
            showSeatScore(i);
        }

        markRoundTime();
        updateWinLoss();

        if (winner >= 0) {
            playerWin = winner;
            gameOver = true;
            endGame(winner);
        }

        // Seat 0's points are sent out as the round result.
        sendMessage(new cSocketMessage.cHoldemRoundOver(points[0]));
    }

    void clearPrikupFlags() {
        for (int i = 0; i < prikup.size(); i++) {
            prikup.cardAt(i).faceUp = true;
        }
    }

    /**
     * Seat bubble colours: the dealer is yellow before play, the declarer green during play, and
     * the others white.
     */
    @Override
    void layoutCardActors() {
        if (cardActors != null) {
            for (int i = 0; i < numPlayers; i++) {
                LabelBubble b = cardActors[i];
                if (b == null) continue;
                if (dealer == i && !startGameRound) {
                    b.setColor(Color.YELLOW);
                } else if (startGameRound && i == maxBetPlayer) {
                    b.setColor(Color.GREEN);
                } else {
                    b.setColor(Color.WHITE);
                }
            }
        }
    }

    /**
     * Applies the open-play answer once it is nonzero. Yes marks every other passer, one that
     * neither bid nor visted, as an open hand (-2) and lengthens the timeout. Either answer clears
     * the question and queues play.
     */
    void processOpenChoice() {
        int turn = getOpenChoice();
        if (turn != 0) {
            pendingAction = 0;
            if (isLocalTurn()) {
                sendMessage(CardGameScreen.popBetMessage(turn));
            }
            if (turn > 0) {
                for (int i = 0; i < numPlayers; i++) {
                    if (i == maxBetPlayer) continue;
                    if (playerBets[i] > 0 || playerVists[i] > 0) continue;
                    playerBets[i] = -2;
                }
                showTextEffect(currentPlayer, openText, Color.BLACK, 5);
                waitTimeout = 60;
                if (game.settings.oneGameBlitz) {
                    waitTimeout = 50;
                }
            }
            openQuestion = false;
            needStartGameRound = true;
            lastAnimDelay = baseDelay;
            lastTime = animationTime;
        }
    }

    /**
     * Queues the sheet texture and the take-all picture for the current language, which initUi
     * reads.
     */
    @Override
    public void loadAssets() {
        super.loadAssets();
        loadTexture("universal/listPulka.png");
        int lang = game.settings.language;
        if (lang == 0) {
            loadTexture("universal/takeAllCards.png");
        } else if (lang == 1) {
            loadTexture("universal/takeAllCardsUkr.png");
        } else {
            loadTexture("universal/takeAllCardsEng.png");
        }
    }

    /**
     * Applies one vist answer (-1 pass, 1 vist, 2 half vist) and decides who answers next or
     * whether play starts. When every non-declarer passes, or a seat passes after a half vist, the
     * round is scored without play. A vist after a half vist turns the half-vister into a passer
     * and queues play at once.
     */
    void processVist() {
        int turn = getVistChoice();
        if (turn == 0) return;
        boolean finished = false;
        boolean nextAfter = false;
        pendingAction = 0;
        if (isLocalTurn()) {
            sendMessage(CardGameScreen.popBetMessage(turn));
        }
        if (turn < 0) {
            vistPassCount++;
            showTextEffect(currentPlayer, passText, Color.BLACK, 1000);
            playerBets[currentPlayer] = turn;
            playerVists[currentPlayer] = 0;
            cardActors[currentPlayer].setColor(Color.GRAY);

            // Scoring without play: after a half vist the declarer is credited 10 minus vistTricks
            // and each other seat half of vistTricks, so a 6 gives 6 and 2 each. Otherwise the
            // declarer is credited all 10 tricks.
            if (vistPassCount == numPlayers - 1 || halfVistInRound) {
                vistBetRound = false;
                if (halfVistInRound) {
                    int max = bets[maxBet].vistTricks;
                    int rm = max / 2;
                    numTakes[maxBetPlayer] = 10 - max;

                    for (int i = 0; i < numPlayers; i++) {
                        if (!(i == maxBetPlayer)) numTakes[i] = rm;
                    }
                } else {
                    numTakes[maxBetPlayer] = 10;
                }

                if (game.settings.preferanseAgreed.noGameShowCards) {
                    for (int i = 1; i < numPlayers; i++) {
                        for (int k = 0; k < players[i].moveList.size(); k++) {
                            players[i].moveList.cardAt(k).faceUp = false;
                            players[i].moveList.setTrump(trumpSuit);
                            players[i].moveList.sortCards();
                            players[i].moveList.relayout();
                        }
                    }
                }
                finishRound();
                return;
            }
        } else if (turn != 2) {
            showTextEffect(currentPlayer, vistText, Color.BLACK, 1000);
            playerVists[currentPlayer] = 1;
            cardActors[currentPlayer].setColor(Color.OLIVE);
            for (int i = 0; i < numPlayers; i++) {
                if (playerVists[i] == 2) {
                    playerVists[i] = 0;
                    cardActors[i].setColor(Color.GRAY);
                    showTextEffect(i, passText, Color.BLACK, 1000);
                    nextAfter = true;
                    finished = true;
                    break;
                }
            }
        } else {
            showTextEffect(currentPlayer, halfVistText, Color.BLACK, 1000);
            playerVists[currentPlayer] = 2;
            cardActors[currentPlayer].setColor(Color.OLIVE);
            halfVistInRound = true;
            // A half vist from the seat right after the declarer, after one pass, goes straight to
            // the closing check below.
            if (nextSeat(maxBetPlayer) == currentPlayer && vistPassCount == 1) {
                nextAfter = true;
            }
        }
        if (finished) {
            vistBetRound = false;
            needStartGameRound = true;
            return;
        }
        // When the answers come back round to the declarer, on a contract under 8 other than
        // mizer: under vistPassPolvista with one pass, the round is either scored at once or the
        // seat after the declarer is asked again. A pending half vist gets one more answer;
        // otherwise play starts.
        int betDepth = nextSeat(currentPlayer);
        if (betDepth == maxBetPlayer || nextAfter) {
            BetOption bet = bets[maxBet];
            if (bet.value < 8 && maxBet != mizerIndex) {
                if (vistPassCount == 1 && game.settings.preferanseAgreed.vistPassPolvista) {
                    if (nextAfter) {
                        vistBetRound = false;
                        if (halfVistInRound) {
                            int max = bet.vistTricks;
                            int rm = max / 2;
                            numTakes[maxBetPlayer] = 10 - max;

                            for (int i = 0; i < numPlayers; i++) {
                                if (i == maxBetPlayer) continue;
                                numTakes[i] = rm;
                            }
                        } else {
                            numTakes[maxBetPlayer] = 10;
                        }
                        finishRound();
                        return;
                    } else if (playerVists[currentPlayer] == 0) {
                        setTurn(nextSeat(betDepth));
                        lastAnimDelay = baseDelay * 2;
                        lastTime = animationTime * 2;
                        return;
                    }
                }
                if (halfVistInRound && !nextAfter) {
                    setTurn(nextSeat(betDepth));
                } else {
                    vistBetRound = false;
                    needStartGameRound = true;
                }
            } else {
                vistBetRound = false;
                needStartGameRound = true;
            }
        } else {
            // The next seat has a negative bid, so play starts without asking it.
            if (playerBets[betDepth] < 0) {
                vistBetRound = false;
                needStartGameRound = true;
            } else {
                setTurn(betDepth);
            }
        }
        lastAnimDelay = baseDelay;
        lastTime = animationTime;
    }

    /**
     * During play, an open hand's moves belong to the first seat that visted, so that seat is
     * returned instead.
     */
    @Override
    protected int currentSeat() {
        if (startGameRound) {
            if (currentPlayer >= 0) {
                if (playerBets[currentPlayer] == -2) {
                    for (int i = 0; i < numPlayers; i++) {
                        if (playerVists[i] == 1) return i;
                    }
                }
            }
        }
        return currentPlayer;
    }

    /**
     * Completes the drop once turn is positive. The first two cards of the hand go to the dropped
     * pile, a local drop is sent, and curBet returns to the declarer's bid. The second bid round
     * is then queued, except on a mizer, where play is queued instead.
     */
    @Override
    protected void onAutoPlay(int turn, CardSelectionHand hand) {
        if (turn <= 0) return;
        pendingAction = 0;
        closePackDialog();
        resetTurnTimer();
        moveToDropped(hand);
        if (isLocalTurn()) {
            cSocketMessage.DropCard1000Message dropMsg = new cSocketMessage.DropCard1000Message();
            for (int i = 0; i < 2; i++) {
                dropMsg.SetCard(i, (byte) droppedPair[i].getSuit(), (byte) droppedPair[i].getPower());
            }
            sendMessage(dropMsg);
        }
        if (currentPlayer > 0) {
            lastAnimDelay = baseDelay * 5;
        }
        curBet = playerBets[currentPlayer];
        if (maxBet != mizerIndex) {
            waitSecondBetRound = true;
            if (currentPlayer > 0) {
                showStatus(betWaitingText);
            }
        } else {
            needStartGameRound = true;
            onBeforeDeal(false);
        }
        if (currentPlayer > 0) {
            lastAnimDelay = baseDelay;
            lastTime = animationTime;
        }
    }

    /**
     * Builds this table's UI: the suit regions before the base, then the take-all sprite for the
     * language, the dark text overlay, the bid and vist dialogs and the dropped pile.
     */
    @Override
    public void initUi() {
        loadSuitRegions();
        super.initUi();
        Texture t;
        int lang = game.settings.language;
        if (lang == 0) {
            t = getTexture2("universal/takeAllCards.png");
        } else if (lang == 1) {
            t = getTexture2("universal/takeAllCardsUkr.png");
        } else {
            t = getTexture2("universal/takeAllCardsEng.png");
        }
        takeAllSprite = new Sprite(t);
        takeAllSprite.setSize(takeAllSize.x, takeAllSize.y);
        takeAllSprite.setCenter(takeAllCenter.x, takeAllCenter.y);
        darkOverlay = new TextOverlay(game.boldFont, darkTexts[getLanguage()]);
        darkOverlay.attachTo(getLayer(LayerSlot.TOP));
        // Program A makes its dark text and never draws it (its darkRound is never set): no dark game shows it.
        darkOverlay.setColor(Color.CLEAR);
        darkOverlay.setScale(1.1f);
        darkOverlay.setPosition(game.getHalfViewWidth(), game.getHalfViewHeight() + 15, Align.center);
        for (int i = 0; i < 4; i++) suitRegions[i] = game
                .skin.getRegion("suitBig" + i);
        for (int i = 0; i < 4; i++) altSuitRegions[i] = game
                .skin.getRegion("suitBig" + i);
        buildRoundControls();
        buildVistControls();
        createAfterDropPack();
    }

    @Override
    void onLoadStart() {
        agreedGame = game.settings.preferanseAgreed;
    }

    /**
     * Appends sheet labels in olive for the entries added since prevScores, after turning all
     * earlier labels black. Rows are capped by removing the oldest label and entry: bullets at 13
     * entries (7 for seat 2), hills at 11 (5 for seat 2). A bullet that reaches endGamePulka gets
     * a " >>" marker. A new hill entry is red, or olive when the hill went down.
     */
    @Override
    void updateScores(boolean winner) {
        if (scoreSheet != null) {
            for (Object entry : sheetLabels) {
                TrickLabel label = (TrickLabel) entry;
                label.label.setColor(Color.BLACK);
            }

            if (showNumTakes) {
                showTakesLabels();
            }

            for (int i = 0; i < numPlayers; i++) {
                if (prevScores[i].bulletCount < scores[i].bulletCount) {
                    if (i > 1 ? scores[i].bulletCount >
                            7 : scores[i].bulletCount > 13) {
                        removeScoreLabel(i, 0, 0);
                        scores[i].removeOldestBullet();
                    }

                    prevLabel =
                            findLastScoreLabel(i, 0, 0);
                    ShadowLabelContainer bulletLabel = createPointLabel(bulletPlaces[i], scores[i].popBullet(), 0, 0,
                            i > 1 ? (scores[i].bulletCount > 7) :
                                    (scores[i].bulletCount > 13),
                            Color.OLIVE);

                    addScoreLabel(bulletLabel, i, 0, 0);

                    if (scores[i].popBullet() == game.settings.preferanseAgreed.endGamePulka) {
                        if (i > 1 ? scores[i].bulletCount
                                > 7 : scores[i].bulletCount > 12) {
                            removeScoreLabel(i, 0, 0);
                            scores[i].removeOldestBullet();
                        }

                        prevLabel =
                                findLastScoreLabel(i, 0, 0);
                        ShadowLabelContainer markerLabel = createLabelAt(bulletPlaces[i], " >>", 0, 0, i > 1 ? (scores[i].bulletCount > 7) :
                                        (scores[i].bulletCount > 12),
                                Color.BLACK);
                        addScoreLabel(markerLabel, i, 0, 0);
                    }
                }

                if (prevScores[i].hillCount < scores[i].hillCount) {
                    Color color = Color.RED;

                    if (scores[i].popHill() < prevScores[i].popHill()) {
                        color = Color.OLIVE;
                    }

                    if ((i < 2) && scores[i].hillCount > 11 || (i == 2) && scores[i].hillCount > 5) {
                        removeScoreLabel(i, 1, 0);
                        scores[i].removeOldestHill();
                    }

                    prevLabel = findLastScoreLabel(i, 1, 0);
                    ShadowLabelContainer hillLabel = null;

                    if (i < 2) {
                        LabelPlacement place =
                                hillPlaces[i];
                        hillLabel = createPointLabel(place, scores[i].popHill(), 0, i > 0 ? 0.85f : 0, scores[i].hillCount > 8,
                                color);
                    } else {
                        hillLabel = createPointLabel(hillPlaces[i], scores[i].popHill(), 0, 0, scores[i].hillCount > 4, color);
                    }

                    addScoreLabel(hillLabel, i, 1, 0);
                }

                for (int tm = 0; tm < 2; tm++) {
                    if (prevScores[i].vistCounts[tm] < scores[i].vistCounts[tm]) {
                        int maxInGroup;

                        if (i == 2) {
                            maxInGroup = 5;
                        } else {
                            maxInGroup = 7;
                        }

                        prevLabel =
                                findLastScoreLabel(i, 2, tm);
                        // The row is the count divided by the group size when that division is
                        // exact, and 0 otherwise, as in drawPointLabels.
                        int row = scores[i].vistCounts[tm] / maxInGroup;
                        float maxR = ((float) scores[i].vistCounts[tm] / maxInGroup);

                        if (maxR != row) {
                            row = 0;
                        }

                        ShadowLabelContainer vistLabel = null;

                        if (tm == 0) {
                            vistLabel = createPointLabel(vistPlaces[i][tm], scores[i].visitAt(tm), -row,
                                    i > 0 ? -1 : 0, false, Color.OLIVE);
                        } else {
                            vistLabel = createPointLabel(vistPlaces[i][tm], scores[i].visitAt(tm), -row
                                    , 0, false, Color.OLIVE);
                        }

                        addScoreLabel(vistLabel, i, 2, tm);
                    }
                }
            }
        }
    }

    void destroyScoreSheet() {
        if (scoreSheet != null) {
            scoreSheet.remove();
        }

        scoreSheet = null;
    }

    /**
     * One entry of bets. suit is 0 to 3, 4 for no trump or 5 for mizer; value is the trick count,
     * or -1 for mizer; cost is the bullet price; vistTricks is the defenders' quota.
     */
    public static class BetOption {
        public int suit;
        public int value;
        public int cost;
        public int vistTricks;

        public BetOption(int suit, int value, int cost, int rasHill) {
            this.suit = suit;
            this.value = value;
            this.cost = cost;
            this.vistTricks = rasHill;
        }
    }

    /**
     * Anchor of a sheet column: rotation turns the text, and (dirX, dirY) is the direction in
     * which labels chain.
     */
    static class LabelPlacement {
        float x;
        float y;
        float rotation;
        float dirX;
        float dirY;

        LabelPlacement(float x, float y, float rot, float mirrorX, float mirrorY) {
            this.x = x;
            this.y = y;
            this.rotation = rot;
            this.dirX = mirrorX;
            this.dirY = mirrorY;
        }
    }

    /**
     * One seat's pulka: bullets, hills and two vist columns, one per partner. Each add stores the
     * previous running total plus the value, so the arrays hold the history of totals, and
     * popBullet, popHill and visitAt return the current total. Example: addHill(4) then addHill(6)
     * stores 4 and 10. Each array holds up to 1000 entries.
     */
    static class PlayerScore implements Serializable {
        int hillCount;
        int bulletCount;
        int[] partners = new int[2];
        int[] hills = new int[1000];
        int[] bullets = new int[1000];
        int[][] vists = new int[2][1000];
        int[] vistCounts = new int[2];


        PlayerScore() {
        }

        void addBullet(int value) {
            if (bulletCount > 0) {
                value += bullets[bulletCount - 1];
            }

            bullets[bulletCount] = value;
            bulletCount++;
        }

        void addHill(int value) {
            if (hillCount > 0) {
                value += hills[hillCount - 1];
            }

            hills[hillCount] = value;
            hillCount++;
        }

        /**
         * Column 0 takes vists against partners[0]; any other index goes to column 1.
         */
        void addVist(int index, int value) {
            if (partners[0] == index) {
                if (vistCounts[0] > 0) {
                    value += vists[0][vistCounts[0] - 1];
                }

                vists[0][vistCounts[0]] = value;
                ++vistCounts[0];
            } else {
                if (vistCounts[1] > 0) {
                    value += vists[1][vistCounts[1] - 1];
                }

                vists[1][vistCounts[1]] = value;
                ++vistCounts[1];
            }
        }

        int popBullet() {
            return bulletCount > 0 ? bullets[bulletCount - 1] : 0;
        }

        /**
         * Returns entry i, or 0 when the list is empty.
         */
        int bulletAt(int i) {
            return bulletCount > 0 ? bullets[i] : 0;
        }

        int popHill() {
            return hillCount > 0 ? hills[hillCount - 1] : 0;
        }

        int hillAt(int i) {
            return hillCount > 0 ? hills[i] : 0;
        }

        int visitAt(int index) {
            int value;

            if (vistCounts[index] > 0) {
                value = vists[index][vistCounts[index] - 1];
            } else {
                value = 0;
            }

            return value;
        }

        int vistAt(int index, int k) {
            int value;

            if (vistCounts[index] > 0) {
                value = vists[index][k];
            } else {
                value = 0;
            }

            return value;
        }

        /**
         * Copies every array and count into a new object, so later adds to this score do not
         * change the copy.
         */
        public Object copy() {
            PlayerScore other = new PlayerScore();
            System.arraycopy(partners, 0, other.partners, 0, partners.length);
            System.arraycopy(hills, 0, other.hills, 0, hills.length);
            System.arraycopy(bullets, 0, other.bullets, 0, bullets.length);
            System.arraycopy(vists[0], 0, other.vists[0], 0, vists[0].length);
            System.arraycopy(vists[1], 0, other.vists[1], 0, vists[1].length);
            System.arraycopy(vistCounts, 0, other.vistCounts, 0, vistCounts.length);
            other.hillCount = hillCount;
            other.bulletCount = bulletCount;
            return other;
        }

        /**
         * Shifts out the oldest entry. The latest total is kept, since the entries are running
         * totals.
         */
        void removeOldestBullet() {
            for (int i = 1; i < bulletCount; i++) {
                bullets[i - 1] = bullets[i];
            }

            bulletCount--;
        }

        void removeOldestHill() {
            for (int i = 1; i < hillCount; i++) {
                hills[i - 1] = hills[i];
            }

            hillCount--;
        }
    }

    /**
     * A sheet label with its key: player, type (0 bullet, 1 hill, 2 vist) and row (the vist
     * column).
     */
    private static class TrickLabel {
        ShadowLabelContainer label;
        int player;
        int type;
        int row;
    }
}
