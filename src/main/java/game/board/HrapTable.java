/*
 * Runs the Hrap card table on top of CardGameTable: resetRound collects stakes into a shared bank,
 * seats pass or accept turned-up trump offers, the declarer picks a game type, others help, play
 * five or pass, cards are dropped and redrawn, and tricks counted in refreshTablePack are paid out
 * of the bank by settleRound. Per-seat state sits in parallel arrays indexed by local seat, with
 * seat 0 the local player and server seats rotated by myPlayerIndex. roundTorg codes each seat's
 * standing: -2 out, -1 passed, 0 undecided, 2 help, 3 five, 11 declarer. Local choices arrive in
 * pendingAction from dialog buttons, network ones through onAutoTurn, handleMessage and the poll
 * helpers.
 */
package game.board;

import app.minelor.CardGameScreen2.LayerSlot;
import app.ui.dialog.ScaledGroup;

import app.ui.button.BlueNinePatchButton;

import app.cards.ShadowLabel;

import app.stats.HrapStats;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.agf.agreeds.HrapAgreed;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.agf.settings.cSettings;
import com.raldavik.mkenin.netmsg.cSocketMessage;

import anim.Animator;
import app.minelor.CardGameScreen2;
import app.cardhand.BestCardPicker;
import app.cardhand.CardImage;
import app.cardhand.IndexedCardHand;
import app.cardhand.CardSelectionHand;
import app.game.ActionItem;
import layout.carousel.FanItemLayout;
import app.network.MessageQueue;
import app.network.NetworkClient;
import app.ui.theme.ThemeManager;
import app.game.ui2.LabelBubble;
import ai.strategy.CardPlayer;
import ai.strategy.MoveStrategy;
import game.ui.ActionPanel;
import game.ui.BaseDialog;
import game.ui.LabelPanel2;

public class HrapTable extends CardGameTable {
    /**
     * Faded (alpha 0.4) copy of pack card 0, shown rotated under the pack once a Hidden game is
     * chosen, because the real card moves into the declarer's hand. resetRound removes it, resize
     * re-places it, and saveState/restoreState keep its suit, power and transform.
     */
    private CardImage fantomTrump;
    /**
     * Tricks each seat has taken this round. refreshTablePack counts them, and settleRound and
     * updateScores read them. resetRound replaces the array with a fresh one of 5 slots, one per
     * possible seat.
     */
    int[] numTakes;
    /**
     * Fewest tricks a seat must take: in settleRound a seat whose numTakes is below this pays into
     * the bank. Declarers get playerNeedTake, and a helper's value becomes 1 when it drops cards,
     * which onAutoPlay uses to tell helpers that have dropped from those still to drop.
     */
    int[] needTakes;
    /**
     * Each seat's standing in the round, coded as in the overview. Seats at -2 are skipped by
     * nextSeat, canDealToPlayer, handleTimeout and settleRound, and shouldWaitForPlayer turns -1
     * back into 0 when passed seats get to answer again.
     */
    int[] roundTorg;
    TextureRegion holdemButtonRegion;
    BlueNinePatchButton actionButton;
    LabelPanel2 gameChoiceDialog;
    LabelPanel2 hiddenGameDialog;
    /**
     * Four large suit images indexed by suit number; each bet dialog draws the one for trumpSuit
     * in its middle.
     */
    TextureRegion[] suitRegions;
    /**
     * Pass button of firstBetDialog; showFirstBetButtons greys it out when seat 0, as dealer, may
     * not pass.
     */
    Group firstBetButtons;
    /**
     * Play button of firstBetDialog, not of secondBetDialog; it is greyed out when seat 0 has no
     * gold.
     */
    Group secondBetButtons;
    /**
     * Five button of thirdBetDialog, disabled when seat 0 has no points.
     */
    Group thirdBetButtons;
    /**
     * Help button of secondBetDialog, disabled when seat 0 has no points.
     */
    Group fourthBetButtons;
    /**
     * Amount each seat paid into the bank in settleRound, as text, or null when it paid nothing.
     * The leftover-pot bonus goes only to a seat whose entry is null, and updateScores shows
     * non-empty entries in red.
     */
    String[] toBankStr;
    Image bankBackground;
    ShadowLabel bankTitleLabel;
    ShadowLabel bankSumLabel;
    BaseDialog firstBetDialog;
    BaseDialog secondBetDialog;
    BaseDialog thirdBetDialog;
    public int playerBankSumCount;
    /**
     * Tricks played this round; when it reaches numCardsOnPlayer, refreshTablePack settles the
     * round.
     */
    int numDropTableCards;
    /**
     * Seats playing this round. resetRound counts them, and the count drops when a passed seat
     * discards in endTrumpRound or a seat leaves. numPass is compared against it, and
     * startNextBetRound uses it to tell when a trick is full.
     */
    int numPlayersInRound;
    /**
     * Points in the shared pot. Base bets and return shares add to it, settleRound pays it out,
     * and penalties go back into it.
     */
    int bank;
    /**
     * Five zero entries handed to cardStack.updateAll when the score screen is built.
     */
    int[] bankPositions;
    /**
     * Passes in the current circuit of answers; once it reaches numPlayersInRound, every playing
     * seat has declined.
     */
    int numPass;
    /**
     * Index in mainPack of the card currently offered as trump beyond the first; pack cards
     * 0..numChangeTrump are the turned-up ones. settleRound and updateScores also use it as a
     * flag, where any value above 0 selects the half-pot rules.
     */
    public int numChangeTrump;
    /**
     * Starts at 1 each round and rises with every new trump offer; a joining client turns up this
     * many pack cards.
     */
    public int lastChangeTrump;
    /**
     * Asks shouldWaitForPlayer to call nextTurn on its next step, so the next trump card is turned
     * up only after the current pause.
     */
    boolean needChangeTrump;
    /**
     * Set when betting ended with the bank kept. The next resetRound then charges every seat
     * baseBet again, and updateScores shows only point differences.
     */
    boolean lastRoundDontFindPlayer;
    /**
     * Seat that leads the first trick, or -1. setFirstMoveTrump sets it to the declarer, and in a
     * second pass the first seat to call five takes it over unless the game is Helicopter.
     */
    int firstMovePlayer;
    /**
     * While true, each card a seat drops in dropCardsOnTable is replaced from mainPack.
     */
    public boolean waitDropSecondRound;
    /**
     * True while the declarer still has to choose a game type; isWaitingForOthers keeps polling
     * chooseGameType until an answer arrives.
     */
    boolean waitTypeOfGame;
    /**
     * True during the second circuit of answers, where seats that passed may call five instead of
     * help.
     */
    public boolean secondPass;
    /**
     * True until the first five of the round is called; once it is false, endTrumpRound deals
     * extra cards.
     */
    boolean firstFive;
    /**
     * Seats that answered help or five; showRoundDifferences shows taken/needed tricks only when
     * this is above 0.
     */
    int numHelp;
    /**
     * Deferred switch into the second bidding round, applied by shouldWaitForPlayer on the next
     * step so the pause after the previous answer runs first.
     */
    boolean needSetSecondBet;
    /**
     * Deferred switch back into the first bidding round, applied by shouldWaitForPlayer in the
     * same way as needSetSecondBet.
     */
    boolean needSetFirstBet;
    /**
     * Declarer seat of the current or last round, or -1. chooseFirstPlayer uses it to pick the
     * next dealer, and settleRound pays the declarer's share through it.
     */
    public int lastHrapPlayer;
    /**
     * Points per trick in the last settlement, or the whole gain when one seat took everything;
     * updateScores multiplies it by numTakes for the green labels.
     */
    int lastOneTakeNum;
    /**
     * True from resetRound until the first onPlayMove of the round.
     */
    boolean dontStartMove;
    /**
     * Number of seats that called five this round.
     */
    int numFives;
    /**
     * One flag per suit for the suits already offered as trump this round; nextTurn skips a turned
     * card whose suit is flagged and moves on to the next one.
     */
    boolean[] dealTrump;
    /**
     * Game chosen by the declarer: one of the TYPE_ values, or -1 before a choice.
     */
    public int typePlayerGame;
    /**
     * In a Shoot game, set after the declarer draws its single extra card, so its next drop passes
     * on to the other seats instead of drawing again.
     */
    public boolean waitDropShootOne;
    /**
     * True while seats are asked whether to play hidden. setTurn shows the hidden dialog for seat
     * 0, and pickTurnAction lets a strategy answer.
     */
    public boolean hiddenRound;
    /**
     * True when settleRound gave the whole pot to one seat; updateScores then shows a single plus
     * label with lastOneTakeNum.
     */
    boolean fullWin;
    /**
     * Half-pot amount settleRound paid to the declarer or helper under the five-card split, or 0.
     */
    int hrap5TakePoints;
    /**
     * Part of the pot left over after integer division in settleRound. It is added to the first
     * seat, counting from the declarer, that paid nothing.
     */
    int bankBonus;
    /**
     * Seat that received bankBonus, or -1.
     */
    int bonusPlayer;
    /**
     * In a five-card game, the first non-declarer seat with at least three tricks; settleRound
     * pays it in the declarer's place. -1 otherwise.
     */
    int helperWinRound;
    /**
     * True only while resetRound runs for a StartHoldemPartyMessage. It keeps the server's blind
     * and seat states: no local eligibility check, base bet, first-player choice or prevPoints
     * copy.
     */
    boolean roundStartedFromServer;
    /**
     * Rounds started since the table was created or since a JoinToHrapMessage; internet labels are
     * refreshed only after the first.
     */
    int numRounds;
    /**
     * Seats that started the round; the return share divides roundFinishBank by this count.
     */
    int numPlayersHaveCards;
    /**
     * Bank at the end of the last round. finishRoundSetup copies it and resetRound clears it.
     */
    int roundFinishBank;
    /**
     * Points a returning seat pays to rejoin: roundFinishBank / numPlayersHaveCards, rounded down.
     */
    int needToBankForReturn;
    /**
     * Set by the action button after a join request or a paid return share.
     */
    boolean actionPending;
    /**
     * Seats whose player left; their labels are blank and resetRound puts them at -2.
     */
    boolean[] playerQuit;
    /**
     * Seats marked away. They are skipped when dealing and choosing turns, and seat 0 being away
     * shows the join button.
     */
    boolean[] playerAFK;
    /**
     * Seats back from AFK that owe the return share at the next resetRound.
     */
    boolean[] playerNeedConnectBet;
    /**
     * Set to 3 in resetRound.
     */
    float roundDelay;
    /**
     * Codes for roundTorg and typePlayerGame; the methods below compare against the same numbers
     * written as literals.
     */
    final int NO_ACTION;
    final int ACTION_HELP;
    final int ACTION_FIVE;
    public final int TYPE_HRAP;
    public final int TYPE_HELICOPTER;
    public final int TYPE_SHOOT;
    public final int TYPE_HIDDEN;
    String[] helpNames;
    String[] hrapNames;
    String[] joinNames;
    String[] bankNames;
    /**
     * Tricks the declarer must take: 2 with 4-card hands, 3 otherwise, as set in resetGame.
     */
    public int playerNeedTake;
    /**
     * How many pack cards may be offered as trump in one round: 3 with 4-card hands, 2 otherwise.
     */
    int maxChangeTrump;
    /**
     * Starting points per seat; resetGame triples them for 5-card hands, so 200 becomes 600.
     */
    int startGold;
    /**
     * Stake each playing seat puts in the bank when a base bet is due. Online it comes from the
     * room, and it is 2 in a championship.
     */
    int baseBet;
    int hrapGamesWon;
    /**
     * Seat 0's round gains, summed by recordHrap5 and added to HrapStats.winMoney.
     */
    int hrap5Points;
    /**
     * Seat 0's round losses, summed by recordHrap5 and added to HrapStats.lostMoney.
     */
    int hrap5Penalty;
    String[] toBankNames;
    String[] takesNames;
    private boolean[] playerGone;
    /**
     * Kept so that reopening the hidden dialog can remove its previous Back-key listener from the
     * stage before adding a new one.
     */
    private InputListener hiddenBackListener;
    /**
     * Back-key listener of the game-choice dialog, replaced in the same way.
     */
    private InputListener choiceBackListener;
    /**
     * Time in ms of the last round setup or return. handleTimeout marks seat 0 away when this is
     * older than the idle limit, and 0 turns the check off.
     */
    long lastActionTime;
    boolean hiddenGame;
    boolean restartPending;
    boolean allowRestart;
    boolean hasLocalServer;
    boolean newGameResetPoints;
    Color infoColor = new Color(0.0f, 0.8f, 0.0f, 1.0f);
    
    /**
     * Gives seat n a fresh hand: its top cards go to freePack and replacements come from mainPack.
     * With min the smaller of hrapCards + 1 and cardCount - 1, it drops min(hrapCards, min - 1)
     * cards and draws min. For hrapCards 4 and 20 cards in the pack it drops 4 and draws 5; with 3
     * cards left it drops 1 and draws 2. The cardCount - 1 bound leaves at least one card in
     * mainPack.
     */
    void dealExtraCards(final int n) {
        final int min = Math.min(this.game.settings.hrapAgreed.hrapCards + 1, this.mainPack.cardCount() - 1);
        this.dropCardsToTable(n, Math.min(this.game.settings.hrapAgreed.hrapCards, min - 1));
        for (int i = 0; i < min; ++i) {
            final CardImage drawCard = this.mainPack.pop();
            // Seat 0's cards get faceUp false and the other seats follow CardGameScreen.cardsHidden.
            // Every draw in this class uses the same convention.
            if (n > 0) {
                drawCard.faceUp = !CardGameScreen.cardsHidden;
            }
            else {
                drawCard.faceUp = false;
            }
            this.players[n].moveList.add(drawCard);
        }
    }
    
    /**
     * Callback that newRuleSet attaches to the drop prompt; it locks the current selection in as
     * the drop.
     */
    protected void onSelectAction(final CardSelectionHand cardSelectionHand) {
        this.setDropSelection(true);
        this.game.playSound(this.game.assets2.clickSound);
        // pendingMove 1 confirms the current drop selection.
        this.pendingMove = 1;
    }
    
    /**
     * Turns up the next trump candidate after every seat passed. Seats still in the round go back
     * to 0, and the seat after the dealer answers first. While numChangeTrump < maxChangeTrump,
     * the card at numChangeTrump is shown. If its suit was already offered, numChangeTrump
     * advances and needChangeTrump brings this method back on the next step; otherwise that suit
     * becomes trump and a new first bet round begins. Example: maxChangeTrump 2 and card 1
     * repeating card 0's suit takes numChangeTrump to 2, and the next call ends betting.
     */
    void nextTurn() {
        for (int i = 0; i < this.numPlayers; ++i) {
            if (this.roundTorg[i] > -2) {
                this.roundTorg[i] = 0;
            }
        }
        this.setTurn(this.nextPlayerIndex(this.dealer));
        if (this.numChangeTrump < this.maxChangeTrump) {
            ++this.lastChangeTrump;
            this.showDealtCard(this.numChangeTrump);
            final int suit = this.mainPack.cardAt(this.numChangeTrump).getSuit();
            // A suit that was already offered is not offered again.
            if (this.dealTrump[suit]) {
                ++this.numChangeTrump;
                this.needChangeTrump = true;
            }
            else {
                this.numPass = 0;
                this.firstBetRound = true;
                this.dealTrump[suit] = true;
                this.handCards.setTrump(this.trumpSuit = this.mainPack.cardAt(this.numChangeTrump).getSuit());
                this.handCards.relayout();
                this.setTurn(this.currentPlayer);
            }
            // Both timers get twice animDelay as the pause before the next step.
            this.lastTime = this.lastAnimDelay = this.animDelay * 2.0f;
            return;
        }
        // No more trump changes are allowed, so betting ends.
        this.finishBettingRound();
    }
    
    /**
     * Sizes the faded trump like the pack's cards and places it rotated 90 degrees, slightly right
     * of and below the pack centre. It runs after resize and after a restore.
     */
    private void placeFantomTrump() {
        final CardImage fantomTrump = this.fantomTrump;
        if (fantomTrump != null) {
            fantomTrump.setScale(this.mainPack.getCardScale() * this.mainPack.getScale());
            this.fantomTrump.setRotation(this.mainPack.getRotationStart() + 90.0f);
            // The faded trump is rotated 90 degrees against the mainPack card and offset by 0.2
            // and -0.1 card heights times the scale factor.
            this.fantomTrump.setPosition(this.mainPack.getCenterX() + this.cardSize.height * this.game.getScaleFactor() * 0.2f, this.mainPack.getCenterY() - this.cardSize.height * this.game.getScaleFactor() * 0.1f, Align.center);
        }
    }
    
    /**
     * Turns pack card n face up; cards 0..numChangeTrump are the ones shown as trump offers.
     */
    private void showDealtCard(final int n) {
        this.mainPack.cardAt(n).setFaceUp(true);
    }
    
    /**
     * Scales the action button and centres it on the right edge of the view at 30% of its height.
     */
    private void layoutActionButton() {
        final BlueNinePatchButton actionButton = this.actionButton;
        if (actionButton != null) {
            actionButton.setScale(this.game.getScaleFactor());
            this.actionButton.setPosition(this.getViewWidth(), this.getViewHeight() * 0.3f, Align.center);
        }
    }
    
    /**
     * Adds a green "+amount" label 50 units above the player's column on the score screen; the
     * drop shadow is enabled only on platforms other than Android and iOS.
     */
    private void showPlusLabel(final int amount, final int playerIndex) {
        final ShadowLabel shadowLabel = new ShadowLabel(this.game.boldFont, "+" + amount);
        shadowLabel.setFontScale(0.6f);
        shadowLabel.setPosition(this.cardStack.getColumnX(playerIndex), this.cardStack.getColumnY(playerIndex) + 50.0f, Align.center);
        shadowLabel.setColor(new Color(0.0f, 0.8f, 0.0f, 1.0f));
        if (Gdx.app.getType() != Application.ApplicationType.Android && Gdx.app.getType() != Application.ApplicationType.iOS) {
            shadowLabel.setShadowOffset(1.0f, -1.0f);
            shadowLabel.setShadowEnabled(true);
        }
        this.cardStack.addActor(shadowLabel);
    }
    
    /**
     * Creates the bank background, title and sum labels once, guarded by the null check on
     * bankBackground, then lays them out.
     */
    private void initBankLabels() {
        if (this.bankBackground == null) {
            (this.bankBackground = this.createImageFromRegion(this.game.globalSkin.getRegion("fadeBack"))).getColor().a = 0.9f;
            (this.bankTitleLabel = new ShadowLabel(this.game.boldFont, new String[] { "Банк", "Банк", "Bank" }[this.getLanguage()])).setColor(Color.WHITE);
            (this.bankSumLabel = new ShadowLabel(this.game.boldFont, "0")).setColor(Color.GOLDENROD);
            this.layoutBankLabels();
        }
    }
    
    /**
     * Takes every bet and choice dialog off the stage; the null checks allow calls before initUi
     * has created them.
     */
    private void removeBetDialogs() {
        final ScaledGroup firstBetDialog = this.firstBetDialog;
        if (firstBetDialog != null) {
            firstBetDialog.remove();
        }
        final ScaledGroup secondBetDialog = this.secondBetDialog;
        if (secondBetDialog != null) {
            secondBetDialog.remove();
        }
        final ScaledGroup thirdBetDialog = this.thirdBetDialog;
        if (thirdBetDialog != null) {
            thirdBetDialog.remove();
        }
        final ActionPanel hiddenGameDialog = this.hiddenGameDialog;
        if (hiddenGameDialog != null) {
            hiddenGameDialog.remove();
        }
        final ActionPanel gameChoiceDialog = this.gameChoiceDialog;
        if (gameChoiceDialog != null) {
            gameChoiceDialog.remove();
        }
    }
    
    /**
     * Places the bank panel at a quarter of the view width on the top edge, sized 250 x 60 by
     * clampScale(1.7). On narrow screens it moves right by 75 scaled units and up by 0.95 card
     * heights. The title sits 5 units above the panel, and the sum sits 10 units in from its left
     * edge, centred vertically.
     */
    private void layoutBankLabels() {
        if (this.bankBackground != null) {
            this.bankBackground.setSize(this.game.clampScale(1.7f) * 250.0f, this.game.clampScale(1.7f) * 60.0f);
            this.bankBackground.setPosition(this.getViewWidth() / 4.0f, this.getViewHeight());
            if (!this.game.isWideScreen()) {
                this.bankBackground.moveBy(this.game.getScaleFactor() * 75.0f, this.cardSize.height * this.game.getScaleFactor() * 0.95f);
            }
            this.bankTitleLabel.setFontScale(this.game.clampScale(1.7f) * 0.6f);
            this.bankTitleLabel.setPosition(this.bankBackground.getX(), this.bankBackground.getY() + this.bankBackground.getHeight() + this.game.getScaleFactor() * 5.0f, Align.bottomLeft);
            this.bankSumLabel.setFontScale(this.game.clampScale(1.7f) * 0.75f);
            this.bankSumLabel.setPosition(this.bankBackground.getX() + this.game.getScaleFactor() * 10.0f, this.bankBackground.getY() + this.bankBackground.getHeight() / 2.0f, Align.left);
        }
    }
    
    /**
     * Sets needToBankForReturn to the round's final bank divided evenly among the seats that
     * played it, rounded down, or to 0 when either value is 0. Example: bank 50 with 3 seats gives
     * 16.
     */
    void computeRoundShare() {
        if (this.roundFinishBank > 0 && this.numPlayersHaveCards > 0) {
            for (int i = 0; i < this.numPlayers; ++i) {
                this.needToBankForReturn = this.roundFinishBank / this.numPlayersHaveCards;
            }
            return;
        }
        this.needToBankForReturn = 0;
    }
    
    /** The played cards fan out at the table's centre (the table pack is a BestCardPicker, as Deberc's). */
    @Override
    protected void addMoveActions() {
        this.seats.setLayout(new FanItemLayout(this.game, this.cardSize));
    }
    
    @Override
    protected void onInitLayout() {
        this.moveChecker = new Animator(this.game);
    }
    
    /**
     * True when card beats other. Within one suit the lower getPower wins; across different suits,
     * card wins only if it is the trump. Example with trump 2: suit 1 power 3 against suit 1 power
     * 5 gives true, and suit 0 against suit 1 gives false.
     */
    public boolean isStronger(final CardImage card, final CardImage other) {
        if (card.getSuit() == other.getSuit()) {
            return card.getPower() < other.getPower();
        }
        return card.getSuit() == this.trumpSuit;
    }
    
    @Override
    protected MoveStrategy newSeat(final CardSelectionHand cardSelectionHand) {
        return new CardPlayer(cardSelectionHand, this);
    }
    
    @Override
    void onPrepareGame() {
        this.game.settings.hrapAgreed = (HrapAgreed)this.agreedGame;
    }
    
    /**
     * Starts a round. It decides which seats play and collects the base bet, resets all per-round
     * state and sets the first trump. When fewer than two seats can play, it ends the round at
     * once. It relies on points and prevPoints being sized for numPlayers and on bankSumLabel from
     * initUi.
     */
    @Override
    void resetRound() {
        this.setDelay(1.0f);
        if (this.fantomTrump != null) {
            this.fantomTrump.remove();
            this.fantomTrump = null;
        }
        // every player pays the base bet when the bank is empty or nobody was found last round
        boolean payBaseBet = false;
        if (this.lastRoundDontFindPlayer || this.bank == 0) {
            payBaseBet = true;
        }
        for (int i = 0; i < this.numPlayers; ++i) {
            // A seat that left is out of the round whatever its points.
            if (this.playerQuit[i]) {
                this.roundTorg[i] = -2;
            }
            // Eligibility: when a base bet is due a seat needs at least baseBet points, otherwise
            // any positive points, and failing seats get -2. A round started by the server keeps
            // the roundTorg the server sent.
            if (this.roundTorg[i] > -2 && !this.roundStartedFromServer) {
                if (payBaseBet) {
                    if (this.points[i] >= this.baseBet) {
                        this.roundTorg[i] = 0;
                    }
                    else {
                        this.roundTorg[i] = -2;
                    }
                }
                else if (this.points[i] > 0) {
                    this.roundTorg[i] = 0;
                }
                else {
                    this.roundTorg[i] = -2;
                }
            }
        }
        if (!this.roundStartedFromServer) {
            this.chooseFirstPlayer();
        }
        // Increased once per round here; recordGameStats adds it to numTurns and resets it.
        ++this.hrapGamesWon;
        this.numTakes = new int[5];
        this.needTakes = new int[5];
        // Hidden games are offered only when the option is on and seat 0 has more than baseBet
        // points.
        this.hiddenGame = (this.points[0] > this.baseBet && this.game.settings.hrapAgreed.hiddenGame);
        // The base reset runs after numTakes and needTakes are replaced and before the trump is
        // read from mainPack card 0.
        super.resetRound();
        this.helperWinRound = -1;
        this.hiddenRound = false;
        this.waitDropShootOne = false;
        this.typePlayerGame = -1;
        this.waitTypeOfGame = false;
        for (int j = 0; j < 4; ++j) {
            this.dealTrump[j] = false;
        }
        this.toBankStr = new String[this.numPlayers];
        // The dealer's label is yellow, away seats are translucent and the rest are white.
        for (int k = 0; k < this.numPlayers; ++k) {
            if (k == this.dealer) {
                this.cardActors[k].setColor(Color.YELLOW);
            }
            else if (this.playerAFK[k]) {
                this.cardActors[k].setColor(this.transparentWhite);
            }
            else {
                this.cardActors[k].setColor(Color.WHITE);
            }
        }
        // Pack card 0's suit is the first trump and is marked as offered, so nextTurn will not
        // offer it again.
        this.dealTrump[this.trumpSuit = this.mainPack.cardAt(0).getSuit()] = true;
        this.closePackDialog();
        this.numFives = 0;
        this.firstMovePlayer = -1;
        this.needSetSecondBet = false;
        this.needSetFirstBet = false;
        this.numPass = 0;
        this.numHelp = 0;
        this.dontStartMove = true;
        this.secondPass = false;
        this.firstFive = true;
        this.numChangeTrump = 0;
        this.lastChangeTrump = 1;
        this.roundDelay = 3.0f;
        this.needChangeTrump = false;
        this.waitDropSecondRound = false;
        if (!this.roundStartedFromServer) {
            // Points before the round, used for the differences shown and sent at round end.
            System.arraycopy(this.points, 0, this.prevPoints, 0, this.numPlayers);
        }
        this.numPlayersInRound = 0;
        this.waitingForTurn = false;
        // Counts the playing seats and takes their stakes. A seat back from AFK first pays the
        // return share. Then, when a base bet is due, every playing seat moves baseBet into the
        // bank; for example, 3 seats with baseBet 4 add 12. Online, seat 0 also reports its stake
        // to the server.
        for (int l = 0; l < this.numPlayers; ++l) {
            if (this.roundTorg[l] > -2 && !this.playerAFK[l]) {
                ++this.numPlayersInRound;
                if (this.playerNeedConnectBet[l] && this.roundFinishBank > 0 && !this.roundStartedFromServer) {
                    this.payRoundBet(l, false);
                }
                this.playerNeedConnectBet[l] = false;
                if (payBaseBet && !this.roundStartedFromServer) {
                    this.points[l] -= this.baseBet;
                    this.bank += this.baseBet;
                    if (l == 0 && this.game.settings.internetGame && this.isOnline) {
                        final cSocketMessage.HoldemStartBetMessage holdemStartBetMessage = new cSocketMessage.HoldemStartBetMessage(this.baseBet);
                        if (this.game.networkClient != null) {
                            this.sendMessage(holdemStartBetMessage);
                        }
                    }
                }
            }
        }
        // The return share applies only to the round just finished, so it is cleared once it has
        // been paid.
        this.roundFinishBank = 0;
        this.numPlayersHaveCards = this.numPlayersInRound;
        this.bankBonus = 0;
        // Internet games refresh the name labels from the second round on.
        if (!this.game.settings.internetGame || this.numRounds > 0) {
            for (int seat = 0; seat < this.numPlayers; ++seat) {
                if (this.cardActors != null) {
                    if (this.playerQuit[seat]) {
                        this.cardActors[seat].setText("");
                    }
                    else {
                        this.cardActors[seat].setText(this.playerNames[seat] + " (" + this.points[seat] + ") ");
                    }
                }
            }
        }
        ++this.numRounds;
        this.bankSumLabel.setText(String.valueOf(this.bank));
        this.lastRoundDontFindPlayer = false;
        this.numDropTableCards = 0;
        // With no playing seat, the bank is dropped and the round closes without a deal.
        if (this.numPlayersInRound == 0) {
            this.bank = 0;
            this.finishRoundSetup();
            this.roundFinishBank = 0;
            return;
        }
        // A single playing seat takes the whole bank without a deal. lastOneTakeNum is its net
        // gain, so a base bet it just paid is subtracted; for example, a bank of 12 that includes
        // its own 4 gives 8.
        if (this.numPlayersInRound == 1) {
            this.animationTime = 0.0f;
            this.dealing = false;
            for (int seat = 0; seat < this.numPlayers; ++seat) {
                if (this.roundTorg[seat] > -2 && !this.playerAFK[seat] && !this.playerQuit[seat]) {
                    this.points[seat] += this.bank;
                    this.lastOneTakeNum = this.bank;
                    if (payBaseBet) {
                        this.lastOneTakeNum -= this.baseBet;
                    }
                    if (this.cardActors != null) {
                        this.cardActors[seat].setText(this.playerNames[seat] + " (" + this.points[seat] + ") ");
                    }
                    this.bank = 0;
                    this.bankSumLabel.setText(String.valueOf(0));
                    // Offline the next round is scheduled for this seat. In an internet
                    // championship only playerWin and gameOver are set, with no delayed
                    // turn.
                    if (!this.game.settings.internetGame) {
                        this.gameOver = true;
                        this.playerWin = seat;
                        this.endGame(seat);
                    }
                    else if (this.game.settings.hrapAgreed.championat) {
                        this.playerWin = seat;
                        this.gameOver = true;
                    }
                    // A positive gain is shown as a full win. A fresh roundTorg marks only this
                    // seat as declarer (11), and it is credited with all numCardsOnPlayer tricks.
                    if (this.lastOneTakeNum > 0) {
                        this.fullWin = true;
                        (this.roundTorg = new int[5])[seat] = 11;
                        this.numTakes[seat] = this.numCardsOnPlayer;
                    }
                    this.finishRoundSetup();
                    return;
                }
            }
        }
        else if (!this.isOnline && this.roundTorg[0] == -2 && !this.game.settings.internetGame) {
            // Offline, when seat 0 can no longer play, seat 1 is recorded as the winner and the
            // game ends.
            this.playerWin = 1;
            this.gameOver = true;
            this.endGame(1);
        }
    }
    
    /**
     * Polls one network message and returns the bet in a Bet1000Message. It returns 0 when there
     * is no message or the message is of another type. It also records the message id, restarts
     * the network timeout for that id in internet games and stores the message.
     */
    public int takeBetFromMessage() {
    	final Object pollMessage = this.pollMessage();
    	if (pollMessage == null) {
    		return 0;
    	}
        if (pollMessage.getClass() == cSocketMessage.Bet1000Message.class) {
            final cSocketMessage.Bet1000Message bet = (cSocketMessage.Bet1000Message)pollMessage;
            this.lastReceivedId = bet.id;
            if (this.game.settings.internetGame && this.game.networkClient != null) {
                this.game.networkClient.setTimeout(bet.id);
            }
            final int betIndex = bet.bet;
            CardGameScreen.storeMessage(bet);
            return betIndex;
        }
        return 0;
    }
    
    /**
     * Next seat after n that is in the round (roundTorg above -2) and not away, wrapping around. n
     * itself is tested last, and -1 means no seat qualifies. Example with 5 seats: n = 4 starts
     * the search at seat 0.
     */
    @Override
    public int nextSeat(int n) {
        int i = n + 1;
        if (i >= this.players.length) {
            i = 0;
        }
        for (int j = 0; j < this.players.length; ++j) {
            if (this.roundTorg[i] > -2 && !this.playerAFK[i]) {
                return i;
            }
            ++i;
            if (i >= this.players.length) {
                i = 0;
            }
        }
        n = -1;
        return n;
    }
    
    /**
     * Same polling as takeBetFromMessage; getAutoAttackType reads the declarer's game type through
     * it.
     */
    public int takeBetFromMessageInternet(){
        final Object message=this.pollMessage();
        if (message==null)
        {
            return 0;
        }
        if (message.getClass() == cSocketMessage.Bet1000Message.class) {
            final cSocketMessage.Bet1000Message bet = (cSocketMessage.Bet1000Message)message;
            this.lastReceivedId = bet.id;
            if (this.game.settings.internetGame && this.game.networkClient != null) {
                this.game.networkClient.setTimeout(bet.id);
            }
            final int betIndex = bet.bet;
            CardGameScreen.storeMessage(bet);
            return betIndex;
        }
        return 0;
    }
    
    /**
     * Starts a new game. Offline it reloads the agreed rules; online it takes the room's stake, or
     * 2 in a championship. It then resets bank and scores and sets the rules that depend on hand
     * size before the base reset.
     */
    @Override
    void resetGame() {
        if (!this.isOnline) {
            this.game.settings.loadAgreeds(this.game.gameSettings.gameType);
        }
        else {
            final cSettings settings = this.game.settings;
            if (settings.internetGame) {
                this.baseBet = settings.lastRoomInfoGold;
                if (settings.internetChampionat) {
                    this.baseBet = 2;
                }
            }
        }
        // A changed player count rebuilds the screen for that count.
        if (this.game.settings.hrapAgreed.players != this.numPlayers) {
            this.prepareScreen();
        }
        this.lastHrapPlayer = -1;
        this.bankBonus = 0;
        this.waitTimeout = 20.0f;
        this.playerCanMove = false;
        this.playerWin = -1;
        this.lastRoundDontFindPlayer = false;
        this.refreshWidgets();
        this.mainPack.clear();
        this.bank = 0;
        this.roundTorg = new int[5];
        this.points = new int[5];
        // All five slots are filled whatever numPlayers is.
        for (int i = 0; i < 5; ++i) {
            this.points[i] = this.startGold;
            if (this.numCardsOnPlayer == 5) {
                this.points[i] *= 3;
            }
        }
        if (this.cardActors != null) {
            for (final LabelBubble labelBubble : this.cardActors) {
                labelBubble.setColor(Color.WHITE);
            }
        }
        // With 4-card hands the declarer needs 2 tricks and 3 trump offers are allowed; otherwise
        // it needs 3 tricks and 2 offers are allowed.
        if (this.game.settings.hrapAgreed.hrapCards == 4) {
            this.playerNeedTake = 2;
        }
        else {
            this.playerNeedTake = 3;
        }
        if (this.game.settings.hrapAgreed.hrapCards == 4) {
            this.maxChangeTrump = 3;
        }
        else {
            this.maxChangeTrump = 2;
        }
        super.resetGame();
        // -1 clears the trump sorting of the local hand until a trump is set.
        this.handCards.setTrump(-1);
        this.gameDraw = false;
        this.enableSeatCards();
    }
    
    /**
     * Whether the current seat may call Helicopter. It must hold the trump of power 8, or of power
     * 7 when the trump 8 lies face down among the first four pack cards, and it must hold exactly
     * 2 trumps. With vertAce6 it must also hold the trump of power 0. Example: trump suit 2, a
     * hand whose only trumps are powers 8 and 0, vertAce6 on, gives true.
     */
    public boolean canCallHelicopter() {
        int n = 8;
        for (int i = 0; i < 4 && i < this.mainPack.cardCount(); ++i) {
            if (!this.mainPack.cardAt(i).faceUp && this.mainPack.cardAt(i).getSuit() == this.trumpSuit && this.mainPack.cardAt(i).getPower() == 8) {
                n = 7;
            }
        }
        return this.players[this.currentPlayer].moveList.getCard(this.trumpSuit, n) != null && this.countCardsOfSuit(this.players[this.currentPlayer].moveList, this.trumpSuit) == 2 && (!this.game.settings.hrapAgreed.vertAce6 || this.players[this.currentPlayer].moveList.getCard(this.trumpSuit, 0) != null);
    }
    
    /**
     * Handles a first-round answer. A negative value passes; any other value accepts the offered
     * trump and makes the current seat declarer through startFirstBetRound.
     */
    @Override
    void onFirstAnswer(final int n) {
        if (n < 0) {
            this.roundTorg[this.currentPlayer] = -1;
            this.showTextEffect(this.currentPlayer, this.passText, Color.BLACK, 1000.0f);
            ++this.numPass;
            // All playing seats passed, so the offer moves to the next pack card if one is
            // allowed. In a five-card game with objaz5Cards, the dealer must play if it has points
            // and has not left: numChangeTrump becomes 1, and nextPlayerIndex(dealer - 1) gives
            // the turn to the dealer itself when it holds cards. Otherwise betting ends in
            // finishBettingRound.
            if (this.numPass >= this.numPlayersInRound) {
                ++this.numChangeTrump;
                this.firstBetRound = false;
                this.setDelay(2.0f);
                if (this.numChangeTrump < this.maxChangeTrump) {
                    this.needChangeTrump = true;
                    this.lastTime = this.lastAnimDelay = this.animDelay * 2.0f;
                }
                else if (this.numCardsOnPlayer == 5 && this.game.settings.hrapAgreed.objaz5Cards && this.points[this.dealer] > 0 && !this.playerQuit[this.dealer]) {
                    this.numChangeTrump = 1;
                    this.setTurn(this.nextPlayerIndex(this.dealer - 1));
                    this.startFirstBetRound();
                }
                else {
                    this.finishBettingRound();
                }
            }
            else {
                // Not everyone has passed yet, so the next seat with cards answers.
                this.setTurn(this.nextPlayerIndex(this.currentPlayer));
            }
        }
        else {
            this.startFirstBetRound();
        }
        this.lastAnimDelay = this.animDelay;
    }
    
    @Override
    protected void relayout() {
        super.relayout();
        this.layoutActionButton();
    }
    
    /**
     * Brings seat n back from AFK and flags it to pay the return share at the next round. For seat
     * 0 the join button goes away. If seat 0 was waiting for its turn, the round-end setup runs
     * again with a fresh idle timestamp.
     */
    void clearPlayerAFK(final int n) {
        this.playerNeedConnectBet[n] = true;
        this.playerAFK[n] = false;
        if (n == 0) {
            this.actionButton.remove();
        }
        final LabelBubble labelBubble = this.cardActors[n];
        if (labelBubble != null) {
            labelBubble.setColor(Color.WHITE);
        }
        if (this.waitingForTurn && n == 0) {
            this.lastActionTime = System.currentTimeMillis();
            this.finishRoundSetup();
            this.waitingForTurn = false;
        }
    }
    
    /**
     * Called after a card is played. startNextBetRound either passes the turn on or, when the
     * trick is full, waits for it to be collected.
     */
    @Override
    void onPlayMove(final int n) {
        this.dontStartMove = false;
        this.startNextBetRound();
    }
    
    /**
     * Builds the trump offer dialog. Pass sets pendingAction to -1 and Play sets it to 1, each
     * closing the dialog; getAutoBetType then returns that value for seat 0.
     */
    void createFirstBetDialog() {
        this.firstBetButtons = (this.firstBetDialog = new BaseDialog(this.game, this.trumpText, 1.2f)).addLeftButton(this.passText, 0.9f, 1.0f, new ClickListener() {
            @Override
            public void clicked(final InputEvent inputEvent, final float x, final float y) {
                HrapTable.this.game.playSound(HrapTable.this.game.assets2.clickSound);
                HrapTable.this.pendingAction = -1;
                HrapTable.this.firstBetDialog.remove();
            }
        });
        this.secondBetButtons = this.firstBetDialog.addRightButton(this.playText, 0.9f, 1.0f, new ClickListener() {
            @Override
            public void clicked(final InputEvent inputEvent, final float x, final float y) {
                HrapTable.this.game.playSound(HrapTable.this.game.assets2.clickSound);
                HrapTable.this.pendingAction = 1;
                HrapTable.this.firstBetDialog.remove();
            }
        });
    }
    
    /**
     * After the deal, either the hidden-game question or the first bet round starts, and the seat
     * after the dealer gets the turn. Labels are refreshed from the second round on, and pack card
     * 0 is turned up as the first trump offer after a 0.3 pause.
     */
    @Override
    void onDealFinished() {
        this.lastAnimDelay = this.animDelay;
        this.startGameRound = false;
        this.numPass = 0;
        if (this.game.settings.hrapAgreed.hiddenGame) {
            this.hiddenRound = true;
        }
        else {
            this.firstBetRound = true;
        }
        super.onDealFinished();
        // The seat after the dealer answers first (program A's OnEndDealCards: SetPlayerHand(FindFirstHand())).
        if (this.nextSeatIndex() >= 0) {
            this.setTurn(this.nextSeatIndex());
        }
        for (int i = 0; i < this.numPlayers; ++i) {
            if (this.cardActors != null && this.numRounds > 1) {
                if (this.playerQuit[i]) {
                    this.cardActors[i].setText("");
                }
                else {
                    this.cardActors[i].setText(this.playerNames[i] + " (" + this.points[i] + ") ");
                }
            }
        }
        if (this.mainPack.cardCount() > 0) {
            this.showDealtCard(0);
            this.lastTime = 0.3f;
        }
    }
    
    @Override
    protected IndexedCardHand newTablePack() {
        return new BestCardPicker();
    }
    
    /**
     * Builds the second-round dialog. Its left button passes (-1) and is labelled Pass with 4-card
     * hands and Six with 5-card hands. The right button answers help (1).
     */
    void createSecondBetDialog() {
        final BaseDialog baseDialog = new BaseDialog(this.game, this.trumpText, 1.2f);
        this.secondBetDialog = baseDialog;
        if (this.numCardsOnPlayer == 4) {
            baseDialog.addLeftButton(this.passText, 0.9f, 1.0f, new ClickListener() {
                @Override
                public void clicked(final InputEvent inputEvent, final float x, final float y) {
                    HrapTable.this.game.playSound(HrapTable.this.game.assets2.clickSound);
                    HrapTable.this.pendingAction = -1;
                    HrapTable.this.secondBetDialog.remove();
                }
            });
        }
        else {
            baseDialog.addLeftButton(new String[] { "Шесть", "Шість", "Six" }[this.getLanguage()], 0.9f, 1.0f, new ClickListener() {
                @Override
                public void clicked(final InputEvent inputEvent, final float x, final float y) {
                    HrapTable.this.game.playSound(HrapTable.this.game.assets2.clickSound);
                    HrapTable.this.pendingAction = -1;
                    HrapTable.this.secondBetDialog.remove();
                }
            });
        }
        this.fourthBetButtons = this.secondBetDialog.addRightButton(this.helpNames[this.getLanguage()], 0.9f, 1.0f, new ClickListener() {
            @Override
            public void clicked(final InputEvent inputEvent, final float x, final float y) {
                HrapTable.this.game.playSound(HrapTable.this.game.assets2.clickSound);
                HrapTable.this.pendingAction = 1;
                HrapTable.this.secondBetDialog.remove();
            }
        });
    }
    
    /**
     * Builds the dialog used in the second pass: Pass (-1) or Five (1).
     */
    void createThirdBetDialog() {
        (this.thirdBetDialog = new BaseDialog(this.game, this.trumpText, 1.2f)).addLeftButton(this.passText, 0.9f, 1.0f, new ClickListener() {
            @Override
            public void clicked(final InputEvent inputEvent, final float x, final float y) {
                HrapTable.this.game.playSound(HrapTable.this.game.assets2.clickSound);
                HrapTable.this.pendingAction = -1;
                HrapTable.this.thirdBetDialog.remove();
            }
        });
        this.thirdBetButtons = this.thirdBetDialog.addRightButton(new String[] { "Пять", "Пять", "Five" }[this.getLanguage()], 0.9f, 1.0f, new ClickListener() {
            @Override
            public void clicked(final InputEvent inputEvent, final float x, final float y) {
                HrapTable.this.game.playSound(HrapTable.this.game.assets2.clickSound);
                HrapTable.this.pendingAction = 1;
                HrapTable.this.thirdBetDialog.remove();
            }
        });
    }
    
    /**
     * Ends the trump offers when no seat took a trump. If any playing seat still has at least
     * baseBet points, the round closes at once with the bank carried over and
     * lastRoundDontFindPlayer set, so the next round charges base bets again. Only when no seat
     * can afford it does play start anyway: every playing seat is reset to 0 and the trump comes
     * from the last offered card, numChangeTrump - 1. For example, numChangeTrump 2 gives pack
     * card 1.
     */
    void finishBettingRound() {
        this.lastHrapPlayer = -1;
        boolean b = false;
        for (int i = 0; i < this.numPlayers; ++i) {
            if (this.roundTorg[i] > -2 && !this.playerQuit[i] && this.points[i] >= this.baseBet) {
                b = true;
            }
        }
        if (b) {
            this.lastRoundDontFindPlayer = true;
            this.computeRoundDifferences();
            this.finishRoundSetup();
            return;
        }
        for (int j = 0; j < this.numPlayers; ++j) {
            if (this.roundTorg[j] > -2 && !this.playerQuit[j]) {
                this.roundTorg[j] = 0;
            }
        }
        this.handCards.setTrump(this.trumpSuit = this.mainPack.cardAt(this.numChangeTrump - 1).getSuit());
        this.handCards.relayout();
        this.startGameRound = true;
        this.setDelay(1.0f);
        this.setTurn(this.currentPlayer);
    }
    
    /**
     * Handles a second-round answer. A negative value passes. Otherwise the seat joins as help
     * (2), or as five (3) during the second pass, and its label turns olive. The first five also
     * leads the first trick unless the game is Helicopter. nextMoveAfterDrop then finds the next
     * seat to answer.
     */
    @Override
    void onSecondAnswer(final int roundTorg) {
        if (roundTorg < 0) {
            this.roundTorg[this.currentPlayer] = -1;
            this.showTextEffect(this.currentPlayer, this.passText, Color.BLACK, 1000.0f);
        }
        else {
            // Online, seat 0 reports a stake of its points capped at the bank; with 30 points and
            // a bank of 20 it sends 20.
            if (this.currentPlayer == 0 && this.game.settings.internetGame && this.isOnline) {
                final int min = Math.min(this.points[0], this.bank);
                final cSocketMessage.HoldemStartBetMessage holdemStartBetMessage = new cSocketMessage.HoldemStartBetMessage(min);
                if (this.game.networkClient != null) {
                    this.sendMessage(holdemStartBetMessage);
                }
            }
            ++this.numHelp;
            if (this.secondPass) {
                ++this.numFives;
                this.roundTorg[this.currentPlayer] = 3;
                this.showTextEffect(this.currentPlayer, new String[] { "Пять", "Пять", "Five" }[this.getLanguage()], Color.BLACK, 1000.0f);
                if (this.firstFive) {
                    if (this.typePlayerGame != 12) {
                        this.firstMovePlayer = this.currentPlayer;
                    }
                    this.firstFive = false;
                }
            }
            else {
                this.showTextEffect(this.currentPlayer, this.helpNames[this.getLanguage()], Color.BLACK, 1000.0f);
                this.roundTorg[this.currentPlayer] = 2;
            }
            this.cardActors[this.currentPlayer].setColor(Color.OLIVE);
        }
        this.nextMoveAfterDrop();
        this.lastAnimDelay = this.animDelay;
    }
    
    /**
     * Builds the drop prompt for the current seat from its standing. A Hidden declarer drops 1
     * card, a Hrap declarer up to numCardsOnPlayer - 1, and a Shoot declarer 1 while its hand is
     * larger than the deal and numCardsOnPlayer - 1 otherwise. Help drops up to a whole hand and
     * five exactly 1. Both bounds are then capped at the cards in mainPack beyond the turned-up
     * offers; 10 cards with numChangeTrump 1 cap at 8.
     */
    @Override
    protected ActionItem newRuleSet() {
        final ActionItem actionItem = new ActionItem();
        final int n = this.roundTorg[this.currentPlayer];
        if (n == 11) {
            if (this.typePlayerGame == 14) {
                actionItem.index = 1;
                actionItem.count = 1;
            }
            else if (this.typePlayerGame == 11) {
                actionItem.index = 1;
                actionItem.count = this.numCardsOnPlayer - 1;
            }
            else if (this.typePlayerGame == 13) {
                if (this.handCards.cardCount() > this.numCardsOnPlayer) {
                    actionItem.index = 1;
                    actionItem.count = 1;
                }
                else {
                    actionItem.index = this.numCardsOnPlayer - 1;
                    actionItem.count = this.numCardsOnPlayer - 1;
                }
            }
        }
        else if (n == 2) {
            actionItem.index = 1;
            actionItem.count = this.numCardsOnPlayer;
        }
        else if (n == 3) {
            actionItem.index = 1;
            actionItem.count = 1;
        }
        final int min = this.mainPack.cardCount() - 1 - this.numChangeTrump;
        actionItem.index = Math.min(min, actionItem.index);
        actionItem.count = Math.min(min, actionItem.count);
        actionItem.hint = this.dropText;
        actionItem.callback = this::onSelectAction;
        return actionItem;
    }
    
    /**
     * Moves count cards from the top of a seat's hand to freePack; the sound plays even when count
     * is 0.
     */
    void dropCardsToTable(final int seat, final int count) {
        for (int i = 0; i < count; ++i) {
            this.freePack.add(this.players[seat].moveList.pop());
        }
        this.game.playSound(this.game.assets2.moveCardSound);
    }
    
    /**
     * A surrendering seat also closes every open bet dialog.
     */
    @Override
    void onSeatSurrender(final int n) {
        super.onSeatSurrender(n);
        this.removeBetDialogs();
    }
    
    /**
     * Moves the whole selection to freePack. Each card is replaced from mainPack while
     * waitDropSecondRound is on, or for a Shoot declarer before its one extra draw. No replacement
     * is drawn for a Hidden declarer or for a seat that has left. Example: a helper dropping 3
     * cards in the second round draws 3.
     */
    public void dropCardsOnTable(final CardSelectionHand cardSelectionHand) {
        final int size = cardSelectionHand.cardCount();
        for (int i = 0; i < size; ++i) {
            this.freePack.add(cardSelectionHand.removeCardAt(0));
            if ((this.typePlayerGame != 14 || this.currentPlayer != this.lastHrapPlayer) && (this.waitDropSecondRound || (!this.waitDropShootOne && this.typePlayerGame == 13 && this.currentPlayer == this.lastHrapPlayer)) && !this.playerQuit[this.currentPlayer]) {
                final CardImage drawCard = this.mainPack.pop();
                if (this.currentPlayer > 0) {
                    drawCard.faceUp = !CardGameScreen.cardsHidden;
                }
                else {
                    drawCard.faceUp = false;
                }
                this.players[this.currentPlayer].moveList.add(drawCard);
            }
        }
        if (size > 0) {
            this.game.playSound(this.game.assets2.moveCardSound);
        }
        this.handCards.relayout();
    }
    
    /**
     * Adds the round counter, the time elapsed since startTime and seat 0's gains and losses to
     * HrapStats, then saves them. It clears the counters and saves the game state.
     */
    @Override
    void recordGameStats() {
        final HrapStats hrapStats = (HrapStats)this.game.getGameRules(cSettings.GAME_TYPE.HRAP);
        final long n = System.currentTimeMillis() - this.startTime;
        hrapStats.numTurns += this.hrapGamesWon;
        hrapStats.allTime += n;
        hrapStats.winMoney += this.hrap5Points;
        hrapStats.lostMoney += this.hrap5Penalty;
        hrapStats.save();
        this.hrapGamesWon = 0;
        this.hrap5Points = 0;
        this.hrap5Penalty = 0;
        this.game.saveGameState();
    }
    
    /**
     * Next seat after playerIndex that holds cards and is not away, whatever its roundTorg.
     * Calling it with x - 1 makes x the first seat tested.
     */
    int nextPlayerIndex(final int playerIndex) {
        return this.findNextActivePlayer(playerIndex, false);
    }
    
    /**
     * Cards left in mainPack beyond the turned-up offers: cardCount - 1 - numChangeTrump.
     */
    protected String getRoundText(final int n) {
        return "" + (this.mainPack.cardCount() - 1 - this.numChangeTrump);
    }
    
    /**
     * Next seat after n, wrapping around, that holds cards, is not away and has roundTorg equal to
     * i. n itself is tested last, and -1 means none.
     */
    int findPlayerWithTorg(int n, int i) {
        int j = n + 1;
        if (j >= this.players.length) {
            j = 0;
        }
        int tried = 0;
        while (tried < this.players.length) {
            if (this.players[j].moveList.cardCount() > 0 && !this.playerAFK[j] && this.roundTorg[j] == i) {
                return j;
            }
            ++j;
            if (j >= this.players.length) {
                j = 0;
            }
            ++tried;
        }
        n = -1;
        i = n;
        return i;
    }
    
    /**
     * Works like nextPlayerIndex. With b true the seat must also be undecided (0) or passed (-1),
     * which skips the declarer and helpers.
     */
    int findNextActivePlayer(int n, final boolean b) {
        int i = n + 1;
        if (i >= this.players.length) {
            i = 0;
        }
        for (n = 0; n < this.players.length; ++n) {
            if (this.players[i].moveList.cardCount() > 0 && !this.playerAFK[i]) {
                if (!b) {
                    return i;
                }
                if (this.roundTorg[i] == 0 || this.roundTorg[i] == -1) {
                    return i;
                }
            }
            ++i;
            if (i >= this.players.length) {
                i = 0;
            }
        }
        return -1;
    }
    
    /**
     * Number of cards of one suit in a hand; canCallHelicopter needs exactly 2 trumps.
     */
    public int countCardsOfSuit(final CardSelectionHand cardSelectionHand, final int suit) {
        int count = 0;
        for (int i = 0; i < cardSelectionHand.cardCount(); ++i) {
            if (cardSelectionHand.cardAt(i).getSuit() == suit) {
                ++count;
            }
        }
        return count;
    }
    
    /** A computer seat's bets are its strategy's noMove (first round) and waitTurns (second). */
    @Override
    int pickBetAmount(final boolean first) {
        // Only computer seats in a running offline game decide here; seat 0, online play and
        // finished rounds go to the base.
        if (this.playerHand != 0 && !this.isOnline && !this.connectionLost && !this.gameOver && !this.roundFinished) {
            return first ? this.players[this.playerHand].noMove() : this.players[this.playerHand].waitTurns();
        }
        return super.pickBetAmount(first);
    }
    
    /**
     * Lets a strategy decide for the local seat when its turn ran out or autoplay is on. The phase
     * checks follow the order the round runs in, and the dialog shown for that phase is removed
     * first so it does not stay on screen after the automatic choice.
     */
    @Override
    int pickTurnAction() {
        final CardPlayer cardPlayer = new CardPlayer(this.handCards, this);
        if (this.firstBetRound) {
            this.firstBetDialog.remove();
            return cardPlayer.noMove();
        }
        if (this.secondBetRound) {
            this.thirdBetDialog.remove();
            this.secondBetDialog.remove();
            return cardPlayer.waitTurns();
        }
        if (this.isWaitingDrop()) {
            return cardPlayer.getStatus();
        }
        if (this.waitTypeOfGame) {
            final ActionPanel gameChoiceDialog = this.gameChoiceDialog;
            if (gameChoiceDialog != null) {
                gameChoiceDialog.remove();
            }
            return cardPlayer.getAction();
        }
        if (this.hiddenRound) {
            final ActionPanel hiddenGameDialog = this.hiddenGameDialog;
            if (hiddenGameDialog != null) {
                hiddenGameDialog.remove();
            }
            return cardPlayer.evaluateDeal();
        }
        return cardPlayer.chooseMove();
    }
    
    /**
     * Seat that wins the trick on tablePack2. The lead card holds until a card of its suit with
     * lower power, or a trump of another suit, replaces it; the seat stored with the final card is
     * returned. Example with trump 3: seat 2 leads suit 1 power 4, seat 0 plays suit 1 power 1,
     * seat 1 plays suit 3 power 6, and seat 1 wins.
     */
    public int findWeakestPlayerIndex() {
        int playerOf = this.tablePack2.indexAt(0);
        CardImage card = this.tablePack2.cardAt(0);
        for (int i = 1; i < this.tablePack2.cardCount(); ++i) {
            final int ownerOf = this.tablePack2.indexAt(i);
            final CardImage card2 = this.tablePack2.cardAt(i);
            if ((card2.getSuit() == card.getSuit()) ? (card2.getPower() < card.getPower()) : (card2.getSuit() == this.trumpSuit)) {
                playerOf = ownerOf;
                card = card2;
            }
        }
        return playerOf;
    }
    
    /**
     * Runs at round end. In online internet play it sends each seat's change since prevPoints and,
     * with an empty bank, that the round is over. The bank becomes roundFinishBank and the return
     * share is computed and shown on the action button. The turn goes to seat 0, and all hands are
     * dropped and dialogs closed before the base runs.
     */
    @Override
    void finishRoundSetup() {
        if (this.isOnline && this.game.settings.internetGame) {
            final cSocketMessage.HoldemCombMessage holdemCombMessage = new cSocketMessage.HoldemCombMessage();
            holdemCombMessage.combCode = new int[this.numPlayers];
            for (int i = 0; i < this.numPlayers; ++i) {
                holdemCombMessage.combCode[i] = this.points[i] - this.prevPoints[i];
            }
            this.sendMessage(holdemCombMessage);
            if (this.bank == 0) {
                this.sendMessage(new cSocketMessage.cHoldemRoundOver(0));
            }
        }
        this.roundFinishBank = this.bank;
        this.computeRoundShare();
        this.actionButton.setText(this.bankNames[this.getLanguage()] + this.needToBankForReturn);
        this.lastActionTime = System.currentTimeMillis();
        this.setTurn(0);
        for (int i = 0; i < this.numPlayers; ++i) {
            this.dropCardsToTable(i, this.players[i].moveList.cardCount());
        }
        this.removeBetDialogs();
        super.finishRoundSetup();
    }
    
    /**
     * Follow-suit rule: any card may lead an empty table. Otherwise the lead suit must be followed
     * if held, a trump must be played if the lead suit is not held, and only a hand with neither
     * may play any card. Example: lead suit 1 and a hand with no suit 1 but a trump allows only
     * trumps.
     */
    @Override
    public boolean canPlayCard(final CardSelectionHand cardSelectionHand, final CardImage card, final int n) {
        if (this.tablePack2.cardCount() == 0) {
            return true;
        }
        final CardImage firstCard = this.tablePack2.cardAt(0);
        if (firstCard.getSuit() == card.getSuit()) {
            return true;
        }
        for (int i = 0; i < cardSelectionHand.cardCount(); ++i) {
            if (cardSelectionHand.cardAt(i).getSuit() == firstCard.getSuit()) {
                return false;
            }
        }
        if (card.getSuit() == this.trumpSuit) {
            return true;
        }
        for (int j = 0; j < cardSelectionHand.cardCount(); ++j) {
            if (cardSelectionHand.cardAt(j).getSuit() == this.trumpSuit) {
                return false;
            }
        }
        return true;
    }
    
    /**
     * Position in tablePack2 (not the seat) of the strongest card by isStronger; the first card
     * wins ties.
     */
    public int findBestPlayerIndex() {
        CardImage card = this.tablePack2.cardAt(0);
        int n = 0;
        for (int i = 1; i < this.tablePack2.cardCount(); ++i) {
            if (this.isStronger(this.tablePack2.cardAt(i), card)) {
                card = this.tablePack2.cardAt(i);
                n = i;
            }
        }
        return n;
    }
    
    boolean isOnlineGame() {
        return this.isOnline;
    }
    
    @Override
    public boolean isLegal(final CardImage card) {
        return this.canPlayCard(this.handCards, card, 0);
    }
    
    /**
     * Clears the offer dialog and puts a 130 x 130 image of the current trump suit in its centre.
     */
    void layoutFirstBetDialog() {
        this.firstBetDialog.remove();
        this.firstBetDialog.clearItems();
        final Actor suitImage = this.createImageFromRegion(this.suitRegions[this.trumpSuit]);
        suitImage.setSize(130.0f, 130.0f);
        suitImage.setPosition(this.firstBetDialog.getWidth() * 0.5f, this.firstBetDialog.getHeight() * 0.5f, Align.center);
        this.firstBetDialog.addItem(suitImage);
    }
    
    /**
     * The base deal state does not advance while any bidding or choosing phase is open.
     */
    @Override
    protected void updateDealState() {
        if (this.firstBetRound || this.secondBetRound || this.waitTypeOfGame || this.hiddenRound) {
            return;
        }
        super.updateDealState();
    }
    
    /**
     * Stores each seat's point change since prevPoints, as a number and as text, for the score
     * display.
     */
    void computeRoundDifferences() {
        for (int i = 0; i < this.numPlayers; ++i) {
            this.currentRoundPointsNum[i] = this.points[i] - this.prevPoints[i];
            this.currentRoundPointsStr[i] = "" + this.currentRoundPointsNum[i];
        }
    }
    
    /**
     * Runs one pending step per call, in this order: collecting a full trick, turning up the next
     * trump offer, then switching into the second or first bidding round. Each step returns true
     * so the caller waits. The bidding switches turn passed seats back to undecided so they answer
     * again, and they re-run setTurn for seat 0 so its dialog appears.
     */
    @Override
    boolean shouldWaitForPlayer(final float n) {
        if (this.needsDropTableCards()) {
            this.setWaitingForBet(false);
            this.refreshTablePack();
            return true;
        }
        if (this.needChangeTrump) {
            this.needChangeTrump = false;
            this.nextTurn();
            return true;
        }
        if (this.needSetSecondBet) {
            this.needSetSecondBet = false;
            for (int i = 0; i < this.numPlayers; ++i) {
                if (this.roundTorg[i] == -1) {
                    this.roundTorg[i] = 0;
                }
            }
            this.secondBetRound = true;
            if (this.currentPlayer == 0) {
                this.setTurn(this.currentPlayer);
            }
            return true;
        }
        if (this.needSetFirstBet) {
            this.needSetFirstBet = false;
            for (int j = 0; j < this.numPlayers; ++j) {
                if (this.roundTorg[j] == -1) {
                    this.roundTorg[j] = 0;
                }
            }
            this.firstBetRound = true;
            if (this.currentPlayer == 0) {
                this.setTurn(this.currentPlayer);
            }
            return true;
        }
        return false;
    }
    
    /**
     * Draws each seat's round result on the score stack: grey for 0, green for a gain, red for a
     * loss. When the round was played and someone helped, seats with a requirement also show
     * taken/needed tricks 70 units higher.
     */
    void showRoundDifferences(final boolean b) {
        if (this.cardStack != null) {
            for (int i = 0; i < this.numPlayers; ++i) {
                this.currentRoundPointsNum[i] = this.points[i] - this.prevPoints[i];
                final ShadowLabel shadowLabel = new ShadowLabel(this.game.boldFont, "" + this.currentRoundPointsNum[i]);
                shadowLabel.setFontScale(0.7f);
                if (this.currentRoundPointsNum[i] == 0) {
                    shadowLabel.setColor(ThemeManager.panelColor);
                }
                else if (this.currentRoundPointsNum[i] > 0) {
                    shadowLabel.setColor(Color.GREEN);
                }
                else {
                    shadowLabel.setColor(Color.RED);
                }
                shadowLabel.setPosition(this.cardStack.getColumnX(i), this.cardStack.getColumnY(i), Align.center);
                if (!this.lastRoundDontFindPlayer && this.needTakes[i] > 0 && this.numHelp > 0) {
                    final ShadowLabel shadowLabel2 = new ShadowLabel(this.game.boldFont, this.numTakes[i] + "/" + this.needTakes[i]);
                    shadowLabel2.setFontScale(0.6f);
                    shadowLabel2.setPosition(this.cardStack.getColumnX(i), this.cardStack.getColumnY(i) + 70.0f, Align.center);
                    shadowLabel2.setColor(this.infoColor);
                    this.cardStack.addActor(shadowLabel2);
                }
            }
        }
    }
    
    /**
     * Timeout handling depends on the mode; in demo or fast-animation mode only the final block
     * runs.
     */
    @Override
    void handleTimeout() {
        if (!CardGameScreen.demoMode && !CardGameScreen.fastAnimation) {
            final boolean waitingForRequest = this.gameOver;
            // Only online internet games without a local message queue check for idleness here.
            if (!waitingForRequest && this.isOnline && this.game.messageQueue == null && this.game.settings.internetGame) {
                final int idleLimitMillis = this.game.settings.internetChampionat ? 10000 : 15000;
                // Seat 0 is taken out when the idle limit has passed since lastActionTime, when it
                // cannot cover baseBet, or when it is already away. A championship sends ready
                // once; other games mark seat 0 away, show the join button and notify the server.
                if ((this.lastActionTime != 0L && System.currentTimeMillis() - this.lastActionTime > idleLimitMillis) || this.points[0] < this.baseBet || this.playerAFK[0]) {
                    if (this.game.settings.internetGame) {
                        if (this.game.settings.internetChampionat) {
                            if (!this.newGamePressed) {
                                this.sendMessage(new cSocketMessage.PlayerReadyMessage());
                            }
                            this.newGamePressed = true;
                        }
                        else {
                            final cSocketMessage.cPlayerAFK cPlayerAFK = new cSocketMessage.cPlayerAFK(this.myPlayerIndex);
                            this.playerAFK[0] = true;
                            this.addToLayer(this.actionButton, CardGameScreen2.LayerSlot.TOP);
                            this.sendMessage(cPlayerAFK);
                        }
                    }
                    else {
                        final cSocketMessage.cSpecialMessage cSpecialMessage = new cSocketMessage.cSpecialMessage(2, this.myPlayerIndex);
                        this.playerAFK[0] = true;
                        this.addToLayer(this.actionButton, CardGameScreen2.LayerSlot.TOP);
                        this.sendMessage(cSpecialMessage);
                    }
                    this.waitingForTurn = true;
                    this.refreshWidgets();
                    // Zero turns the idle check off until the next round setup.
                    this.lastActionTime = 0L;
                }
                return;
            }
            // With a local message queue, a seat 0 with no points waits while a new round starts
            // without it.
            if (this.points[0] == 0 && this.game.messageQueue != null && !waitingForRequest) {
                this.waitingForTurn = true;
                this.resetTurnState();
                this.resetTurnTimer();
                this.resetRound();
            }
            return;
        }
        // In demo or fast mode the base timeout runs only while at least two seats are still in
        // the round.
        int seatsInRound = 0;
        for (int i = 0; i < this.numPlayers; ++i) {
            if (this.roundTorg[i] > -2 && !this.playerQuit[i]) {
                ++seatsInRound;
            }
        }
        if (seatsInRound > 1) {
            super.handleTimeout();
        }
    }
    
    /**
     * After a trick, the winner takes the cards and scores a trick unless it has quit. The winner
     * leads next, because nextPlayerIndex(w - 1) starts at w itself. After numCardsOnPlayer tricks the
     * round is settled.
     */
    @Override
    public void refreshTablePack() {
        super.refreshTablePack();
        // A seat that left gets no trick counted, though the cards still go to its pile.
        final int weakestPlayerIndex = this.findWeakestPlayerIndex();
        if (!this.playerQuit[weakestPlayerIndex]) {
            ++this.numTakes[weakestPlayerIndex];
        }
        // Every trick card is popped off the table into the winner's pile and shown according to
        // cardsHidden.
        for (int size = this.tablePack2.cardCount(), i = 0; i < size; ++i) {
            final CardImage card = this.tablePack2.pop();
            card.faceUp = !CardGameScreen.cardsHidden;
            ((CardSelectionHand)this.winPacks.get(weakestPlayerIndex)).add(card);
        }
        this.setTurn(this.nextPlayerIndex(weakestPlayerIndex - 1));
        this.game.playSound(this.game.assets2.moveCardSound);
        ++this.numDropTableCards;
        if (this.numDropTableCards == this.numCardsOnPlayer) {
            this.settleRound();
            for (int j = 0; j < this.numPlayers; ++j) {
                if (this.cardActors != null) {
                    if (!this.playerQuit[j]) {
                        this.cardActors[j].setText(this.playerNames[j] + " (" + this.points[j] + ") ");
                    }
                    else {
                        this.cardActors[j].setText("");
                    }
                }
            }
        }
    }
    
    /**
     * Works like layoutFirstBetDialog, with the suit image 15 units higher.
     */
    void layoutSecondBetDialog() {
        this.secondBetDialog.remove();
        this.secondBetDialog.clearItems();
        final Actor suitImage = this.createImageFromRegion(this.suitRegions[this.trumpSuit]);
        suitImage.setSize(130.0f, 130.0f);
        suitImage.setPosition(this.secondBetDialog.getWidth() * 0.5f, this.secondBetDialog.getHeight() * 0.5f + 15.0f, Align.center);
        this.secondBetDialog.addItem(suitImage);
    }
    
    /**
     * Loads the round state written by saveState. Saves without newSaveVersion are rejected, and
     * any exception while reading makes it return false. Defaults cover missing keys, so
     * playerNeedTake 2 and maxChangeTrump 3 are the 4-card values.
     */
    @Override
    boolean restoreState(final Preferences preferences) {
        if (!preferences.contains("newSaveVersion")) {
            return false;
        }
        try {
            this.numDropTableCards = preferences.getInteger("numDropTableCards", 0);
            this.numPlayersInRound = preferences.getInteger("numPlayersInRound", 0);
            this.bank = preferences.getInteger("bank", 0);
            this.numTakes = this.loadIntArray(preferences, "numTakes");
            this.roundTorg = this.loadIntArray(preferences, "roundTorg");
            this.needTakes = this.loadIntArray(preferences, "needTakes");
            this.numPass = preferences.getInteger("numPass", 0);
            this.numChangeTrump = preferences.getInteger("numChangeTrump", 0);
            this.lastChangeTrump = preferences.getInteger("lastChangeTrump", 0);
            this.needChangeTrump = preferences.getBoolean("needChangeTrump", false);
            this.lastRoundDontFindPlayer = preferences.getBoolean("lastRoundDontFindPlayer", false);
            this.firstMovePlayer = preferences.getInteger("firstMovePlayer", -1);
            this.secondPass = preferences.getBoolean("secondPass", false);
            this.firstFive = preferences.getBoolean("firstFive", false);
            this.waitDropSecondRound = preferences.getBoolean("waitDropSecondRound", false);
            this.numHelp = preferences.getInteger("numHelp", 0);
            this.needSetSecondBet = preferences.getBoolean("needSetSecondBet", false);
            this.needSetFirstBet = preferences.getBoolean("needSetFirstBet", false);
            this.lastHrapPlayer = preferences.getInteger("lastHrapPlayer", -1);
            this.lastOneTakeNum = preferences.getInteger("lastOneTakeNum", 0);
            this.dontStartMove = preferences.getBoolean("dontStartMove", false);
            this.numFives = preferences.getInteger("numFives", 0);
            this.waitTypeOfGame = preferences.getBoolean("waitTypeOfGame", false);
            this.typePlayerGame = preferences.getInteger("typePlayerGame", -1);
            this.waitDropShootOne = preferences.getBoolean("waitDropShootOne", false);
            this.hiddenRound = preferences.getBoolean("hiddenRound", false);
            this.fullWin = preferences.getBoolean("fullWin", false);
            this.hrap5TakePoints = preferences.getInteger("hrap5TakePoints", 0);
            this.bankBonus = preferences.getInteger("bankBonus", 0);
            this.helperWinRound = preferences.getInteger("helperWinRound", -1);
            this.bonusPlayer = preferences.getInteger("bonusPlayer", -1);
            this.playerNeedTake = preferences.getInteger("playerNeedTake", 2);
            this.maxChangeTrump = preferences.getInteger("maxChangeTrump", 3);
            for (int i = 0; i < 4; ++i) {
                this.dealTrump[i] = preferences.getBoolean("dealTrump_" + i, false);
            }
            // These fields are read before super.restoreState, and a false result from it rejects the
            // whole load.
            if (!super.restoreState(preferences)) {
                return false;
            }
            // saveState writes null entries as empty strings, so both read back as null.
            this.toBankStr = new String[this.numPlayers];
            for (int j = 0; j < this.numPlayers; ++j) {
                final String savedToBank = preferences.getString("toBankStr_" + j, null);
                this.toBankStr[j] = (savedToBank == null || savedToBank.isEmpty()) ? null : savedToBank;
            }
            // The faded trump is rebuilt face down at alpha 0.4. placeFantomTrump then moves it to
            // the current pack, overriding the saved position and scale.
            if (preferences.getBoolean("hasFantomTrump", false)) {
                final int integer = preferences.getInteger("fantomTrump_suit", 0);
                final int integer2 = preferences.getInteger("fantomTrump_power", 0);
                (this.fantomTrump = new CardImage(this.cardRegions[integer][integer2], integer, integer2)).setSize(preferences.getFloat("fantomTrump_width", 0.0f), preferences.getFloat("fantomTrump_height", 0.0f));
                this.fantomTrump.setPosition(preferences.getFloat("fantomTrump_x", 0.0f), preferences.getFloat("fantomTrump_y", 0.0f));
                this.fantomTrump.setOrigin(Align.center);
                this.fantomTrump.setRotation(preferences.getFloat("fantomTrump_rotation", 0.0f));
                this.fantomTrump.setScale(preferences.getFloat("fantomTrump_scale", 1.0f));
                this.fantomTrump.faceUp = false;
                this.fantomTrump.getColor().a = 0.4f;
                this.placeFantomTrump();
                this.addToLayer(this.fantomTrump, CardGameScreen2.LayerSlot.DOWN);
            }
            else {
                this.fantomTrump = null;
            }
            this.layoutTablePack();
            if (this.cardActors != null) {
                for (int k = 0; k < this.numPlayers; ++k) {
                    this.cardActors[k].setText(this.playerNames[k] + " (" + this.points[k] + ") ");
                    // Declarers are green, helpers and five players olive, the rest white; the
                    // dealer is yellow only while no declarer exists.
                    if (this.roundTorg[k] >= 11) {
                        this.cardActors[k].setColor(Color.GREEN);
                    }
                    else if (this.roundTorg[k] == 2 || this.roundTorg[k] == 3) {
                        this.cardActors[k].setColor(Color.OLIVE);
                    }
                    else {
                        this.cardActors[k].setColor(Color.WHITE);
                    }
                }
                if (this.dealer >= 0 && this.lastHrapPlayer < 0) {
                    this.cardActors[this.dealer].setColor(Color.YELLOW);
                }
            }
            if (this.handCards.cardCount() > 0) {
                // While the hidden question is pending, the local hand is set faceUp true, the
                // reverse of the seat-0 draw convention; otherwise the hand is re-sorted for the
                // trump.
                if (this.hiddenRound) {
                    for (int l = 0; l < this.handCards.cardCount(); ++l) {
                        this.handCards.cardAt(l).faceUp = true;
                    }
                }
                else {
                    this.handCards.setTrump(this.trumpSuit);
                    this.handCards.relayout();
                }
            }
            // Shows pack card 0 and the numChangeTrump later offers again, except in a Hidden game
            // or when isLocalTurn is true.
            if (this.mainPack.cardCount() > 0 && this.typePlayerGame != 14 && !this.isLocalTurn()) {
                this.showDealtCard(0);
                for (int n = 0; n < this.numChangeTrump; ++n) {
                    this.showDealtCard(n + 1);
                }
            }
            this.bankSumLabel.setText(String.valueOf(this.bank));
            return true;
        }
        catch (Exception obj) {
            obj.printStackTrace();
            return false;
        }
    }
    
    /**
     * Same polling as takeBetFromMessage, plus a click sound when the bet comes from the last
     * seat.
     */
    @Override
    public int defaultBetAmount() {
    	final Object pollMessage = this.pollMessage();
    	if (pollMessage == null) {
    		return 0;
    	}
        if (pollMessage.getClass() == cSocketMessage.Bet1000Message.class) {
            final cSocketMessage.Bet1000Message bet = (cSocketMessage.Bet1000Message)pollMessage;
            this.lastReceivedId = bet.id;
            if (this.currentPlayer == this.numPlayers - 1) {
                this.game.playSound(this.game.assets2.clickSound);
            }
            if (this.game.settings.internetGame && this.game.networkClient != null) {
                this.game.networkClient.setTimeout(bet.id);
            }
            final int betIndex = bet.bet;
            CardGameScreen.storeMessage(bet);
            return betIndex;
        }
        return 0;
    }
    
    /**
     * After a deal, the first seat to act is the next seat with cards after the dealer.
     */
    @Override
    int nextSeatIndex() {
        return this.nextPlayerIndex(this.dealer);
    }
    
    @Override
    protected boolean isTableReady() {
        return true;
    }
    
    protected boolean hasDropTable() {
        return true;
    }
    
    /**
     * Works like layoutSecondBetDialog, for the five dialog.
     */
    void layoutThirdBetDialog() {
        this.thirdBetDialog.remove();
        this.thirdBetDialog.clearItems();
        final Actor suitImage = this.createImageFromRegion(this.suitRegions[this.trumpSuit]);
        suitImage.setSize(130.0f, 130.0f);
        suitImage.setPosition(this.thirdBetDialog.getWidth() * 0.5f, this.thirdBetDialog.getHeight() * 0.5f + 15.0f, Align.center);
        this.thirdBetDialog.addItem(suitImage);
    }
    
    /**
     * Plays a remote card. It polls a Move1000Message, finds that card in the current seat's hand,
     * puts it on the table tagged with the seat and returns 1. If the card is not in the hand, it
     * prints an error, stores the message and returns 0. It also returns 0 when there is no
     * message or the message is of another type.
     */
    @Override
    public int getAutoAction() {
    	final Object pollMessage = this.pollMessage();
    	if (pollMessage == null) {
    		return 0;
    	}
        if (pollMessage.getClass() == cSocketMessage.Move1000Message.class) {
            final cSocketMessage.Move1000Message move = (cSocketMessage.Move1000Message)pollMessage;
            this.lastReceivedId = move.id;
            final CardImage card = this.players[this.currentPlayer].moveList.findCard(move.card.suit, move.card.power);
            if (card == null) {
                System.err.println("ERROR card free:" + this.freePack.cardCount());
                CardGameScreen.storeMessage(move);
                return 0;
            }
            card.faceUp = false;
            this.tablePack2.addWithIndex(card, this.currentPlayer, false);
            this.game.playSound(this.game.assets2.moveCardSound);
            if (this.game.settings.internetGame && this.game.networkClient != null) {
                this.game.networkClient.setTimeout(move.id);
            }
            CardGameScreen.storeMessage(move);
            return 1;
        }
        return 0;
    }
    
    public boolean hasPoints(final int n) {
        return this.points[n] > 0;
    }
    
    protected boolean isSeatOnline() {
        return false;
    }
    
    /**
     * Applies a server message that starts or restores a game; each of the four kinds rebuilds the
     * pack faces first. Server seats are rotated so the local player is seat 0: local = server -
     * myPlayerIndex, plus the seat count when negative. Example: myPlayerIndex 2, server seat 1
     * and 5 seats give local seat 4.
     */
    @Override
    public void onAutoTurn() {
        final NetworkClient networkClient = this.game.networkClient;
        if (networkClient != null) {
        	final Object pollMessage = networkClient.pollMessage();
        	if (pollMessage != null) {
                final Class<?> cls = pollMessage.getClass();
                if (cls == cSocketMessage.StartPartyMessageInternet.class) {
                    final cSocketMessage.StartPartyMessageInternet startPartyMessageInternet = (cSocketMessage.StartPartyMessageInternet)pollMessage;
                    this.resetTurnState();
                    this.resetDeck();
                    this.mainPack.clear();
                    // card codes are suit * numCards + power
                    for (int i = 0; i < this.mainPack.cardCount(); ++i) {
                        // Example with numCards 9: code 20 gives suit 2 and power 2.
                        final byte code = startPartyMessageInternet.cards[i];
                        final int suit = code / this.numCards;
                        final int power = code - this.numCards * suit;
                        this.mainPack.cardAt(i).setFace(this.cardRegions[suit][power], suit, power);
                    }
                    // The first start message fixes the local index; later ones keep it.
                    if (this.myPlayerIndex < 0) {
                        this.myPlayerIndex = startPartyMessageInternet.ID;
                    }
                    // Internet games take the dealer's seat index as sent and keep the old dealer
                    // when it is negative; other games rotate it.
                    if (this.game.settings.internetGame) {
                        final byte deal = startPartyMessageInternet.deal;
                        if (deal >= 0) {
                            this.dealer = deal;
                        }
                    }
                    else {
                        final int dealer = startPartyMessageInternet.deal - startPartyMessageInternet.ID;
                        this.dealer = dealer < 0 ? dealer + this.players.length : dealer;
                    }
                    // Names are read from myPlayerIndex onward so local seat 0 gets the local
                    // name; a null name marks the seat as left.
                    int j = this.myPlayerIndex;
                    for (int seat = 0; seat < this.players.length; ++seat) {
                        final String name = startPartyMessageInternet.names[j];
                        if (name == null) {
                            this.playerQuit[seat] = true;
                            this.playerNames[seat] = "";
                        }
                        else {
                            this.playerNames[seat] = name;
                        }
                        ++j;
                        if (j >= this.players.length) {
                            j = 0;
                        }
                    }
                    this.resetGame();
                    return;
                }
                if (pollMessage.getClass() == cSocketMessage.StartPartyMessage.class) {
                    final cSocketMessage.StartPartyMessage startPartyMessage = (cSocketMessage.StartPartyMessage)pollMessage;
                    this.resetTurnState();
                    this.resetDeck();
                    this.mainPack.clear();
                    for (int k = 0; k < this.mainPack.cardCount(); ++k) {
                        final byte code = startPartyMessage.cards[k];
                        final int suit = code / this.numCards;
                        final int power = code - this.numCards * suit;
                        this.mainPack.cardAt(k).setFace(this.cardRegions[suit][power], suit, power);
                    }
                    // This start message sets the local index each time and rotates the dealer by
                    // numPlayers.
                    this.myPlayerIndex = startPartyMessage.ID;
                    final int dealer = startPartyMessage.deal - this.myPlayerIndex;
                    this.dealer = dealer < 0 ? dealer + this.numPlayers : dealer;
                    // A pending restart replays the round, a running game continues with a new
                    // round, and otherwise a new game starts.
                    if (this.restartPending) {
                        this.restartRound();
                        return;
                    }
                    if (!this.gameOver && this.points != null) {
                        this.resetRound();
                        return;
                    }
                    this.resetGame();
                    return;
                }
                // Restores a full table snapshot when joining a game in progress. Counters and
                // flags are copied as sent, and seat-valued fields are rotated to local seats,
                // with negative values still meaning none. Per-seat arrays are rebuilt, hands and
                // table cards are pulled out of mainPack by code, and labels and dialogs are set
                // to match the phase.
                if (pollMessage.getClass() == cSocketMessage.JoinToHrapMessage.class) {
                    final cSocketMessage.JoinToHrapMessage joinToHrapMessage = (cSocketMessage.JoinToHrapMessage)pollMessage;
                    this.newGamePressed = false;
                    this.myPlayerIndex = joinToHrapMessage.myID;
                    this.resetTurnState();
                    this.resetDeck();
                    this.mainPack.clear();
                    for (int l = 0; l < this.mainPack.cardCount(); ++l) {
                        final byte code = joinToHrapMessage.cards[l];
                        final int suit = code / this.numCards;
                        final int power = code - this.numCards * suit;
                        this.mainPack.cardAt(l).setFace(this.cardRegions[suit][power], suit, power);
                    }
                    this.numDropTableCards = joinToHrapMessage.numDropTableCards;
                    this.numPlayersInRound = joinToHrapMessage.numPlayersInRound;
                    this.bank = joinToHrapMessage.bank;
                    this.baseBet = joinToHrapMessage.baseBet;
                    this.numPass = joinToHrapMessage.numPass;
                    this.numChangeTrump = joinToHrapMessage.numChangeTrump;
                    this.lastChangeTrump = joinToHrapMessage.lastChangeTrump;
                    this.needChangeTrump = joinToHrapMessage.needChangeTrump;
                    this.lastRoundDontFindPlayer = joinToHrapMessage.lastRoundDontFindPlayer;
                    this.playerNeedTake = joinToHrapMessage.playerNeedTake;
                    this.maxChangeTrump = joinToHrapMessage.maxChangeTrump;
                    this.trumpSuit = joinToHrapMessage.trumpSuit;
                    this.resetScores = joinToHrapMessage.newGameResetPoints;
                    this.startGameRound = joinToHrapMessage.startGameRound;
                    this.gameStarted = joinToHrapMessage.gameStarted;
                    this.gameRoundStarted = joinToHrapMessage.gameRoundStarted;
                    if (joinToHrapMessage.waitDropCards) {
                        this.takeWaitingCards();
                    }
                    this.waitDropSecondRound = joinToHrapMessage.waitDropSecondRound;
                    this.waitTypeOfGame = joinToHrapMessage.waitTypeOfGame;
                    this.secondPass = joinToHrapMessage.secondPass;
                    this.firstFive = joinToHrapMessage.firstFive;
                    this.numHelp = joinToHrapMessage.numHelp;
                    this.lastOneTakeNum = joinToHrapMessage.lastOneTakeNum;
                    this.dontStartMove = joinToHrapMessage.dontStartMove;
                    this.numFives = joinToHrapMessage.numFives;
                    this.dealTrump = joinToHrapMessage.dealTrump;
                    this.typePlayerGame = joinToHrapMessage.typePlayerGame;
                    this.waitDropShootOne = joinToHrapMessage.waitDropShootOne;
                    this.hiddenRound = joinToHrapMessage.hiddenRound;
                    this.fullWin = joinToHrapMessage.fullWin;
                    this.hrap5TakePoints = joinToHrapMessage.hrap5TakePoints;
                    this.bankBonus = joinToHrapMessage.bankBonus;
                    this.numRounds = joinToHrapMessage.numRounds;
                    this.roundFinishBank = joinToHrapMessage.roundFinishBank;
                    this.needToBankForReturn = joinToHrapMessage.needToBankForReturn;
                    this.numPlayersHaveCards = joinToHrapMessage.numPlayersHaveCards;
                    this.firstBetRound = joinToHrapMessage.firstBetRound;
                    this.secondBetRound = joinToHrapMessage.secondBetRound;
                    final int myPlayerIndex = this.myPlayerIndex;
                    final int playerHand = joinToHrapMessage.playerHand - myPlayerIndex;
                    this.currentPlayer = playerHand < 0 ? playerHand + this.players.length : playerHand;
                    final int playerDeal = joinToHrapMessage.playerDeal - myPlayerIndex;
                    this.dealer = playerDeal < 0 ? playerDeal + this.players.length : playerDeal;
                    final int playerDealCards = joinToHrapMessage.playerDealCards - myPlayerIndex;
                    this.dealSeat = playerDealCards < 0 ? playerDealCards + this.players.length : playerDealCards;
                    if (joinToHrapMessage.helperWinRound >= 0) {
                        final int seat = joinToHrapMessage.helperWinRound - myPlayerIndex;
                        this.helperWinRound = seat < 0 ? seat + this.players.length : seat;
                    }
                    else {
                        this.helperWinRound = -1;
                    }
                    if (joinToHrapMessage.bonusPlayer >= 0) {
                        final int seat = joinToHrapMessage.bonusPlayer - myPlayerIndex;
                        this.bonusPlayer = seat < 0 ? seat + this.players.length : seat;
                    }
                    else {
                        this.bonusPlayer = -1;
                    }
                    if (joinToHrapMessage.firstMovePlayer >= 0) {
                        final int seat = joinToHrapMessage.firstMovePlayer - myPlayerIndex;
                        this.firstMovePlayer = seat < 0 ? seat + this.players.length : seat;
                    }
                    else {
                        this.firstMovePlayer = -1;
                    }
                    if (joinToHrapMessage.lastHrapPlayer >= 0) {
                        final int seat = joinToHrapMessage.lastHrapPlayer - myPlayerIndex;
                        this.lastHrapPlayer = seat < 0 ? seat + this.players.length : seat;
                    }
                    else {
                        this.lastHrapPlayer = -1;
                    }
                    // Per-seat arrays are recreated with 5 slots; seats without a name stay at 0
                    // and are marked as left.
                    this.prevPoints = new int[5];
                    this.points = new int[5];
                    this.numTakes = new int[5];
                    this.needTakes = new int[5];
                    this.roundTorg = new int[5];
                    this.toBankStr = new String[5];
                    int serverSeat = myPlayerIndex;
                    for (int seat = 0; seat < this.players.length; ++seat) {
                        final String name = joinToHrapMessage.names[serverSeat];
                        if (name == null) {
                            this.playerQuit[seat] = true;
                            this.playerNames[seat] = "";
                        }
                        else {
                            this.playerNames[seat] = name;
                            this.prevPoints[seat] = joinToHrapMessage.prevPoints[serverSeat];
                            this.points[seat] = joinToHrapMessage.points[serverSeat];
                            this.playerQuit[seat] = joinToHrapMessage.playerQuit[serverSeat];
                            this.playerAFK[seat] = joinToHrapMessage.playerAFK[serverSeat];
                            this.playerNeedConnectBet[seat] = joinToHrapMessage.playerNeedConnetBet[serverSeat];
                            if (joinToHrapMessage.toBankStr != null) {
                                this.toBankStr[seat] = joinToHrapMessage.toBankStr[serverSeat];
                            }
                            this.numTakes[seat] = joinToHrapMessage.numTakes[serverSeat];
                            this.needTakes[seat] = joinToHrapMessage.needTakes[serverSeat];
                            this.roundTorg[seat] = joinToHrapMessage.roundTorg[serverSeat];
                        }
                        ++serverSeat;
                        if (serverSeat >= this.players.length) {
                            serverSeat = 0;
                        }
                    }
                    // The local seat's difference starts at 0 for the round it joined.
                    this.prevPoints[0] = this.points[0];
                    this.createCardActors();
                    for (int seat = 0; seat < this.numPlayers; ++seat) {
                        if (this.cardActors != null) {
                            if (this.playerQuit[seat]) {
                                this.cardActors[seat].setText("");
                            }
                            else {
                                this.cardActors[seat].setText(this.playerNames[seat] + " (" + this.points[seat] + ") ");
                            }
                        }
                    }
                    this.waitingForTurn = false;
                    this.gameOver = false;
                    this.createCardStack();
                    this.bankSumLabel.setText(String.valueOf(this.bank));
                    // Remembers the first pack card so the check below can tell whether a Hidden
                    // declarer's trump card is still in the pack.
                    final CardImage card = this.mainPack.cardAt(0);
                    this.mainPack.clear();
                    // As many trump offers are shown as the server had turned up.
                    if (this.lastChangeTrump > 1) {
                        for (int candidate = 0; candidate < this.lastChangeTrump; ++candidate) {
                            this.showDealtCard(candidate);
                        }
                    }
                    else {
                        this.showDealtCard(0);
                    }
                    // Each seat's hand is rebuilt from its card codes by taking the matching cards
                    // out of mainPack, reading from the local player's server slot onward.
                    if (!joinToHrapMessage.roundOver) {
                        int messageSeat = this.myPlayerIndex;
                        for (int seat = 0; seat < this.numPlayers; ++seat) {
                            for (int cardIndex = 0; cardIndex < joinToHrapMessage.playersCards[messageSeat].length; ++cardIndex) {
                                final byte code = joinToHrapMessage.playersCards[messageSeat][cardIndex];
                                final int suit = code / this.numCards;
                                final CardImage card2 = this.mainPack.findCard(suit, code - this.numCards * suit);
                                card2.faceUp = true;
                                this.players[seat].moveList.add(card2);
                            }
                            ++messageSeat;
                            if (messageSeat >= this.players.length) {
                                messageSeat = 0;
                            }
                        }
                    }
                    // A Hidden game gets its faded trump copy back.
                    if (this.typePlayerGame == 14) {
                        (this.fantomTrump = new CardImage(this.mainPack.cardAt(0))).getColor().a = 0.4f;
                        this.fantomTrump.setRotation(this.mainPack.getRotationStart() + 90.0f);
                        this.addToLayer(this.fantomTrump, CardGameScreen2.LayerSlot.DOWN);
                    }
                    // Cards on the table keep the seat that played them, rotated by numPlayers.
                    if (joinToHrapMessage.tableCards != null && !joinToHrapMessage.roundOver) {
                        for (int index = 0; index < joinToHrapMessage.tableCards.length; ++index) {
                            final byte code = joinToHrapMessage.tableCards[index];
                            final int suit = code / this.numCards;
                            final CardImage card3 = this.mainPack.findCard(suit, code - this.numCards * suit);
                            card3.faceUp = false;
                            int seat = joinToHrapMessage.tableCardsPlayers[index] - this.myPlayerIndex;
                            if (seat < 0) {
                                seat += this.numPlayers;
                            }
                            this.tablePack2.addWithIndex(card3, seat, false);
                        }
                    }
                    // In a Hidden game, if pack card 0 is still the remembered trump card, it is
                    // removed, since the declarer took it.
                    if (this.mainPack.cardCount() > 0 && !joinToHrapMessage.roundOver && this.mainPack.cardAt(0) == card && this.typePlayerGame == 14) {
                        this.mainPack.removeCardAt(0);
                    }
                    // Extra cards are popped until mainPack holds as many as the server's pack.
                    if (!joinToHrapMessage.roundOver) {
                        for (int surplus = this.mainPack.cardCount() - joinToHrapMessage.mainPackNumCards, i = 0; i < surplus; ++i) {
                            this.mainPack.pop();
                        }
                    }
                    // The declarer's call is shown again.
                    if (this.typePlayerGame == 11) {
                        this.showTextEffect(this.lastHrapPlayer, this.hrapNames[this.getLanguage()], Color.BLACK, 1000.0f);
                    }
                    else if (this.typePlayerGame == 13) {
                        this.showTextEffect(this.lastHrapPlayer, new String[] { "Стреляю", "Стріляю", "Shoot" }[this.getLanguage()], Color.BLACK, 1000.0f);
                    }
                    else if (this.typePlayerGame == 12) {
                        this.showTextEffect(this.lastHrapPlayer, new String[] { "Вертолет", "Гелікоптер", "Helicopter" }[this.getLanguage()], Color.BLACK, 1000.0f);
                    }
                    else if (this.typePlayerGame == 14) {
                        this.showTextEffect(this.lastHrapPlayer, new String[] { "Заворачиваю", "Загортаю", "Hidden" }[this.getLanguage()], Color.BLACK, 1000.0f);
                    }
                    for (int seat = 0; seat < this.numPlayers; ++seat) {
                        if (this.cardActors != null && !this.playerQuit[seat]) {
                            this.cardActors[seat].setText(this.playerNames[seat] + " (" + this.points[seat] + ") ");
                            if (this.playerAFK[seat]) {
                                this.cardActors[seat].setColor(this.transparentWhite);
                            }
                            else if (this.roundTorg[seat] >= 11) {
                                this.cardActors[seat].setColor(Color.GREEN);
                            }
                            else if (this.roundTorg[seat] == 2 || this.roundTorg[seat] == 3) {
                                this.cardActors[seat].setColor(Color.OLIVE);
                            }
                            else {
                                this.cardActors[seat].setColor(Color.WHITE);
                            }
                        }
                    }
                    if (this.playerAFK[0]) {
                        this.addToLayer(this.actionButton, CardGameScreen2.LayerSlot.TOP);
                    }
                    // The dealer is yellow only while nobody has declared and the dealer is
                    // undecided and present.
                    if (this.dealer >= 0 && (this.firstBetRound || this.hiddenRound) && this.roundTorg[this.dealer] == 0 && !this.playerAFK[this.dealer] && this.cardActors != null) {
                        this.cardActors[this.dealer].setColor(Color.YELLOW);
                    }
                    // A round that already ended goes straight to the round-end setup.
                    if (joinToHrapMessage.roundOver) {
                        this.finishRoundSetup();
                        return;
                    }
                    this.newGamePressed = false;
                    this.refreshWidgets();
                    return;
                }
                // Starts a round whose blind and seat list come from the server. Seat names, gold
                // and away flags are rotated in, the bank becomes the round blind and roundTorg is
                // cleared. resetRound then runs with roundStartedFromServer on, so no local stakes
                // are taken.
                if (pollMessage.getClass() == cSocketMessage.StartHoldemPartyMessage.class) {
                    final cSocketMessage.StartHoldemPartyMessage startHoldemPartyMessage = (cSocketMessage.StartHoldemPartyMessage)pollMessage;
                    this.resetTurnState();
                    this.resetTurnTimer();
                    this.resetDeck();
                    for (int index = 0; index < this.mainPack.cardCount(); ++index) {
                        final byte code = startHoldemPartyMessage.cards[index];
                        final int suit = code / this.numCards;
                        final int power = code - this.numCards * suit;
                        this.mainPack.cardAt(index).setFace(this.cardRegions[suit][power], suit, power);
                    }
                    int myPlayerIndex = startHoldemPartyMessage.ID;
                    this.myPlayerIndex = myPlayerIndex;
                    final int dealer = startHoldemPartyMessage.deal - myPlayerIndex;
                    this.dealer = dealer < 0 ? dealer + this.players.length : dealer;
                    // The old points become prevPoints before the server's gold overwrites them.
                    System.arraycopy(this.points, 0, this.prevPoints, 0, this.numPlayers);
                    for (int seat = 0; seat < this.players.length; ++seat) {
                        this.playerAFK[seat] = startHoldemPartyMessage.afk[myPlayerIndex];
                        final String name = startHoldemPartyMessage.names[myPlayerIndex];
                        if (name != null) {
                            this.points[seat] = startHoldemPartyMessage.golds[myPlayerIndex];
                            this.playerNames[seat] = name;
                            this.playerQuit[seat] = false;
                            this.cardActors[seat].setText(this.playerNames[seat] + " (" + this.points[seat] + ") ");
                        }
                        else {
                            this.playerQuit[seat] = true;
                        }
                        ++myPlayerIndex;
                        if (myPlayerIndex >= this.players.length) {
                            myPlayerIndex = 0;
                        }
                    }
                    if (this.playerAFK[0]) {
                        this.addToLayer(this.actionButton, CardGameScreen2.LayerSlot.TOP);
                    }
                    this.lastActionTime = 0L;
                    this.bank = startHoldemPartyMessage.roundBlind;
                    this.roundTorg = new int[this.numPlayers];
                    this.roundStartedFromServer = true;
                    this.resetRound();
                    this.roundStartedFromServer = false;
                }
            }
        }
    }
    
    /**
     * Hand size comes from the agreed hrapCards, and cards are played one per turn.
     */
    @Override
    void initCards() {
        this.numCardsOnPlayer = this.game.settings.hrapAgreed.hrapCards;
        this.cardsPerTurn = 1;
    }
    
    /**
     * Same test as hasPoints; the two are used by different dialogs.
     */
    public boolean hasGold(final int n) {
        return this.points[n] > 0;
    }
    
    /**
     * Advances play after a card. While the table holds fewer cards than playing seats, the next
     * seat with cards moves. A full trick waits for collection with four times the pause. With
     * dropTap the pause is multiplied by 1,000,000 offline and by a further 4 online.
     */
    void startNextBetRound() {
        if (this.tablePack2.cardCount() < this.numPlayersInRound) {
            this.setTurn(this.nextPlayerIndex(this.currentPlayer));
            this.enableSeatCards();
            return;
        }
        this.setWaitingForBet(true);
        this.lastAnimDelay = this.animDelay * 4.0f;
        if (this.game.gameSettings.dropTap) {
            if (!this.isOnline) {
                this.lastAnimDelay *= 1000000.0f;
                return;
            }
            this.lastAnimDelay *= 4.0f;
        }
    }
    
    /**
     * Same as defaultBetAmount.
     */
    @Override
    public int defaultBet() {
    	final Object pollMessage = this.pollMessage();
    	if (pollMessage == null) {
    		return 0;
    	}
        if (pollMessage.getClass() == cSocketMessage.Bet1000Message.class) {
            final cSocketMessage.Bet1000Message bet = (cSocketMessage.Bet1000Message)pollMessage;
            final int n = this.numPlayers - 1;
            this.lastReceivedId = bet.id;
            if (this.currentPlayer == n) {
                this.game.playSound(this.game.assets2.clickSound);
            }
            if (this.game.settings.internetGame && this.game.networkClient != null) {
                this.game.networkClient.setTimeout(bet.id);
            }
            final int betIndex = bet.bet;
            CardGameScreen.storeMessage(bet);
            return betIndex;
        }
        return 0;
    }
    
    /**
     * The current seat accepts the trump. setFirstMoveTrump makes it declarer and first leader,
     * and it is asked for the game type after a pause of twice animDelay.
     */
    void startFirstBetRound() {
        this.firstBetRound = false;
        this.setFirstMoveTrump();
        this.waitTypeOfGame = true;
        this.setDelay(2.0f);
        this.setTurn(this.currentPlayer);
    }
    
    /**
     * Handles a seat event whose code is the server seat: idMsg 0 means the seat left, 1 that it
     * came back and 2 that it went away. Other values are ignored.
     */
    @Override
    void onSpecialMessage(final Object o) {
        final cSocketMessage.cSpecialMessage cSpecialMessage = (cSocketMessage.cSpecialMessage)o;
        int player = cSpecialMessage.code - this.myPlayerIndex;
        if (player < 0) {
            player += this.players.length;
        }
        final int idMsg = cSpecialMessage.idMsg;
        if (idMsg == 0) {
            this.onPlayerExit(player);
            this.playerGone[player] = false;
            return;
        }
        if (idMsg == 1) {
            this.clearPlayerAFK(player);
            return;
        }
        if (idMsg == 2) {
            this.playerAFK[player] = true;
            if (player == 0) {
                this.addToLayer(this.actionButton, CardGameScreen2.LayerSlot.TOP);
            }
        }
    }
    
    /**
     * numCards is the divisor used to split card codes into suit and power.
     */
    @Override
    void initRound() {
        this.numCards = 9;
    }
    
    /**
     * Adds each card named in a remote drop to the drop selection; null entries are skipped.
     */
    @Override
    protected void onDropCard(final cSocketMessage.DropCard1000Message dropCard1000Message) {
        for (int i = 0; i < dropCard1000Message.cards.length; ++i) {
            final cSocketMessage.cCard card = dropCard1000Message.cards[i];
            if (card != null) {
                this.addDropCard(this.players[this.currentPlayer].moveList.findCard(card.suit, card.power));
            }
        }
    }
    
    /**
     * Closes the second bidding round. The first trick goes to firstMovePlayer, or to the next
     * seat with cards. Seats that passed and still hold cards discard hrapCards cards and leave
     * the round. The single-holder check below settles the round directly; otherwise the drop
     * phase is set up according to the game type.
     */
    void endTrumpRound() {
        this.secondBetRound = false;
        this.setTurn(this.nextPlayerIndex(this.firstMovePlayer - 1));
        for (int i = 0; i < this.numPlayers; ++i) {
            if (this.roundTorg[i] == -1 && this.players[i].moveList.cardCount() > 0) {
                this.dropCardsToTable(i, this.game.settings.hrapAgreed.hrapCards);
                --this.numPlayersInRound;
            }
        }
        // the only player still holding cards takes all tricks
        int onlyPlayer = -1;
        for (int j = 0; j < this.numPlayers; ++j) {
            if (this.players[j].moveList.cardCount() > 0) {
                if (onlyPlayer >= 0) {
                    onlyPlayer = -1;
                    break;
                }
                onlyPlayer = j;
            }
        }
        if (onlyPlayer >= 0) {
            this.numTakes[onlyPlayer] = this.numCardsOnPlayer;
            this.settleRound();
        }
        else {
            // In Shoot the declarer drops first. After a five, the current seat gets extra cards.
            // Otherwise second-round drops start, led in a Hidden game by the first helper after
            // the declarer.
            if (this.typePlayerGame == 13) {
                this.setTurn(this.nextPlayerIndex(this.lastHrapPlayer - 1));
            }
            else if (!this.firstFive) {
                this.dealExtraCards(this.currentPlayer);
            }
            else {
                if (this.typePlayerGame == 14) {
                    this.setTurn(this.findPlayerWithTorg(this.lastHrapPlayer, 2));
                }
                this.waitDropSecondRound = true;
            }
            this.takeWaitingCards();
        }
        this.setDelay(2.0f);
    }
    
    /**
     * Turns a queued special message into a call to onSpecialMessage, with the envelope id + 1 as
     * the seat code.
     */
    @Override
    void onQueuedEnvelope(final MessageQueue.Envelope envelope) {
        final cSocketMessage.cSpecialMessage cSpecialMessage = (cSocketMessage.cSpecialMessage)envelope.payload;
        this.onSpecialMessage(new cSocketMessage.cSpecialMessage(cSpecialMessage.idMsg, envelope.id + 1));
    }
    
    /**
     * Marks seat n as left and blanks its label. When isLocalTurn is false and the game is not
     * over, a playing seat loses its cards and tricks. If it still had cards, it leaves the round,
     * and a declarer, helper or five player keeps a trick requirement, so settleRound charges it
     * with 0 tricks.
     */
    void onPlayerExit(final int n) {
        this.playerQuit[n] = true;
        this.cardActors[n].setText("");
        if (!this.isLocalTurn() && !this.gameOver) {
            if (this.roundTorg[n] > -2) {
                if (this.roundTorg[n] > -2 && this.players[n].moveList.cardCount() > 0) {
                    final int torg = this.roundTorg[n];
                    if (torg == 11) {
                        this.needTakes[n] = this.playerNeedTake;
                    }
                    else if (torg == 2 || torg == 3) {
                        this.needTakes[n] = 1;
                    }
                    --this.numPlayersInRound;
                }
                this.numTakes[n] = 0;
                this.dropCardsToTable(n, this.players[n].moveList.cardCount());
                // If the departed seat was on turn, its answer is made for it: a pass in the
                // bidding rounds, pendingAction 1 for a drop, game type code 1, no to hidden, or
                // passing the turn on during play.
                if (this.currentPlayer == n) {
                    if (this.firstBetRound) {
                        this.onFirstAnswer(-1);
                    }
                    else if (this.secondBetRound) {
                        this.onSecondAnswer(-1);
                    }
                    if (this.isWaitingDrop()) {
                        this.pendingAction = 1;
                    }
                    if (this.waitTypeOfGame) {
                        this.chooseGameType(1);
                    }
                    if (this.hiddenRound) {
                        this.chooseHiddenGame(-1);
                    }
                    else if (this.startGameRound) {
                        this.startNextBetRound();
                    }
                }
                // With one seat left, that seat gets its remaining cards as tricks, up to
                // numCardsOnPlayer. All phases and dialogs are closed and the round is settled.
                if (this.numPlayersInRound == 1) {
                    for (int i = 0; i < this.numPlayers; ++i) {
                        if (i != n && this.roundTorg[i] > -2 && !this.playerQuit[i] && !this.playerAFK[i]) {
                            this.numTakes[i] += Math.min(this.players[i].moveList.cardCount(), this.numCardsOnPlayer);
                            break;
                        }
                    }
                    this.firstBetRound = false;
                    this.secondBetRound = false;
                    this.closePackDialog();
                    this.waitTypeOfGame = false;
                    this.startGameRound = false;
                    this.needSetSecondBet = false;
                    this.hiddenRound = false;
                    final ScaledGroup firstBetDialog = this.firstBetDialog;
                    if (firstBetDialog != null) {
                        firstBetDialog.remove();
                    }
                    final ScaledGroup thirdBetDialog = this.thirdBetDialog;
                    if (thirdBetDialog != null) {
                        thirdBetDialog.remove();
                    }
                    final ScaledGroup secondBetDialog = this.secondBetDialog;
                    if (secondBetDialog != null) {
                        secondBetDialog.remove();
                    }
                    final ActionPanel gameChoiceDialog = this.gameChoiceDialog;
                    if (gameChoiceDialog != null) {
                        gameChoiceDialog.remove();
                    }
                    final ActionPanel hiddenGameDialog = this.hiddenGameDialog;
                    if (hiddenGameDialog != null) {
                        hiddenGameDialog.remove();
                    }
                    // In a championship the leaver's points are zeroed before the search for a
                    // lone remaining seat.
                    if (this.game.settings.hrapAgreed.championat) {
                        this.points[n] = 0;
                        // the only player left with points wins the championship game
                        int winner = -1;
                        for (int j = 0; j < this.numPlayers; ++j) {
                            if (this.points[j] > 0 && !this.playerQuit[j]) {
                                if (winner >= 0) {
                                    winner = -1;
                                    break;
                                }
                                winner = j;
                            }
                        }
                        if (winner >= 0) {
                            this.playerWin = winner;
                            this.gameOver = true;
                        }
                    }
                    this.settleRound();
                }
            }
        }
        // The exit notice is shown in every case, in the three interface languages.
        this.showMessage(new String[] { this.playerNames[n] + " вышел из игры", this.playerNames[n] + " вийшов з гри", this.playerNames[n] + " out of the game" });
    }
    
    /**
     * Seats a new player at n, with its gold as both points and prevPoints. It enters away with
     * roundTorg 0, so it is not dealt in until it returns; for seat 0 the join button appears.
     */
    void addPlayer(final int n, final String name, final int gold) {
        this.playerAFK[n] = true;
        this.roundTorg[n] = 0;
        this.points[n] = gold;
        this.playerNames[n] = name;
        this.playerQuit[n] = false;
        this.prevPoints[n] = gold;
        this.cardActors[n].setText(this.playerNames[n] + " (" + this.points[n] + ") ");
        this.cardActors[n].setColor(this.transparentWhite);
        if (n == 0) {
            this.addToLayer(this.actionButton, CardGameScreen2.LayerSlot.TOP);
        }
    }
    
    /**
     * Makes the current seat declarer and first leader, with playerNeedTake as its requirement.
     * Its label turns green, and the others turn white, or translucent if away. Online, seat 0
     * reports a stake of its points capped at twice the bank; a bank of 15 with 40 points sends
     * 30.
     */
    void setFirstMoveTrump() {
        this.firstMovePlayer = this.currentPlayer;
        this.lastHrapPlayer = this.currentPlayer;
        this.needTakes[this.currentPlayer] = this.playerNeedTake;
        for (int i = 0; i < this.numPlayers; ++i) {
            if (i == this.currentPlayer) {
                this.cardActors[i].setColor(Color.GREEN);
            }
            else if (this.playerAFK[i]) {
                this.cardActors[i].setColor(this.transparentWhite);
            }
            else {
                this.cardActors[i].setColor(Color.WHITE);
            }
        }
        if (this.currentPlayer == 0 && this.game.settings.internetGame && this.isOnline) {
            final int min = Math.min(this.points[0], this.bank * 2);
            final cSocketMessage.HoldemStartBetMessage holdemStartBetMessage = new cSocketMessage.HoldemStartBetMessage(min);
            if (this.game.networkClient != null) {
                this.sendMessage(holdemStartBetMessage);
            }
        }
        this.numPass = 0;
    }
    
    /**
     * Picks the next seat to answer in the bidding. With 5 seats and two or more fives in the
     * second pass, every undecided seat passes and the round moves on. Otherwise the next
     * undecided seat answers. When none is left and some seat passed during the first pass, the
     * second pass starts from the first passed seat after firstMovePlayer. In every other case
     * endTrumpRound runs.
     */
    void nextMoveAfterDrop() {
        if (this.secondPass && this.numFives > 1 && this.numPlayers == 5) {
            for (int i = 0; i < this.numPlayers; ++i) {
                if (this.roundTorg[i] == 0) {
                    this.roundTorg[i] = -1;
                    this.showTextEffect(i, this.passText, Color.BLACK, 1000.0f);
                }
            }
            this.endTrumpRound();
            return;
        }
        final int playerWithTorg = this.findPlayerWithTorg(this.currentPlayer, 0);
        if (playerWithTorg >= 0) {
            this.setTurn(playerWithTorg);
            this.lastAnimDelay = this.animDelay;
            this.lastTime = this.animationTime;
            return;
        }
        this.secondBetRound = false;
        if (!this.secondPass) {
            for (int j = 0; j < this.numPlayers; ++j) {
                if (this.roundTorg[j] == -1) {
                    this.secondPass = true;
                    // needSetSecondBet reopens the second round on the next step, with passed
                    // seats undecided again.
                    final int playerWithTorg2 = this.findPlayerWithTorg(this.firstMovePlayer, -1);
                    if (playerWithTorg2 >= 0) {
                        this.setTurn(playerWithTorg2);
                        this.lastAnimDelay = this.animDelay;
                        this.lastTime = this.animationTime;
                        this.needSetSecondBet = true;
                        return;
                    }
                    break;
                }
            }
        }
        this.endTrumpRound();
    }
    
    /**
     * Handles table events from the server; seat indexes are rotated to local seats as in
     * onAutoTurn.
     */
    @Override
    boolean handleMessage(final Object o) {
        if (o.getClass() == cSocketMessage.PlayerJoinToGameMessage.class) {
            final cSocketMessage.PlayerJoinToGameMessage playerJoinToGameMessage = (cSocketMessage.PlayerJoinToGameMessage)o;
            int playerIndex = playerJoinToGameMessage.place - this.myPlayerIndex;
            if (playerIndex < 0) {
                playerIndex += this.players.length;
            }
            this.addPlayer(playerIndex, playerJoinToGameMessage.name, playerJoinToGameMessage.gold);
            return true;
        }
        if (o.getClass() == cSocketMessage.cPlayerExit.class) {
            int playerIndex = ((cSocketMessage.cPlayerExit)o).plID - this.myPlayerIndex;
            if (playerIndex < 0) {
                playerIndex += this.players.length;
            }
            this.onPlayerExit(playerIndex);
            return true;
        }
        if (o.getClass() == cSocketMessage.cPlayerAFK.class) {
            int playerIndex = ((cSocketMessage.cPlayerAFK)o).plID - this.myPlayerIndex;
            if (playerIndex < 0) {
                playerIndex += this.players.length;
            }
            final LabelBubble labelBubble = this.cardActors[playerIndex];
            if (labelBubble != null) {
                labelBubble.setColor(this.transparentWhite);
            }
            this.playerAFK[playerIndex] = true;
            if (playerIndex == 0) {
                this.addToLayer(this.actionButton, CardGameScreen2.LayerSlot.TOP);
            }
            return true;
        }
        if (o.getClass() == cSocketMessage.cPlayerAFKClear.class) {
            int playerIndex = ((cSocketMessage.cPlayerAFKClear)o).plID - this.myPlayerIndex;
            if (playerIndex < 0) {
                playerIndex += this.players.length;
            }
            this.clearPlayerAFK(playerIndex);
            return true;
        }
        // Sets points from the server's totals, rotated to local seats, skipping slots beyond the
        // array. prevPoints take those totals, then every present seat pays baseBet, so the next
        // difference starts at minus the stake. numRounds 2 lets later deals refresh the labels.
        if (o.getClass() == cSocketMessage.HoldemCombMessage.class) {
            final cSocketMessage.HoldemCombMessage holdemCombMessage = (cSocketMessage.HoldemCombMessage)o;
            int seat = this.myPlayerIndex;
            for (int i = 0; i < this.players.length; ++i) {
                if (seat < holdemCombMessage.combCode.length) {
                    this.points[i] = holdemCombMessage.combCode[seat];
                }
                ++seat;
                if (seat >= this.players.length) {
                    seat = 0;
                }
            }
            System.arraycopy(this.points, 0, this.prevPoints, 0, this.numPlayers);
            for (int j = 0; j < this.players.length; ++j) {
                if (!this.playerQuit[j]) {
                    this.points[j] -= this.baseBet;
                }
            }
            this.updatePointLabels();
            this.numRounds = 2;
            return true;
        }
        return super.handleMessage(o);
    }
    
    /**
     * Moves the return share from seat n to the bank. When seat 0 pays from the action button, it
     * also reports ready, refreshes its label and the bank, and waits for its turn with the idle
     * check off.
     */
    void payRoundBet(final int n, final boolean waitingForHuman) {
        this.points[n] -= this.needToBankForReturn;
        this.bank += this.needToBankForReturn;
        if (n == 0 && waitingForHuman) {
            this.sendMessage(new cSocketMessage.PlayerReadyMessage());
            this.cardActors[0].setText(this.playerNames[0] + " (" + this.points[0] + ") ");
            this.bankSumLabel.setText(String.valueOf(this.bank));
            this.waitingForTurn = true;
            this.refreshWidgets();
            this.lastActionTime = 0L;
        }
    }
    
    /**
     * Besides the base turn change, giving seat 0 the turn opens the dialog for the current phase,
     * checked in this order: hidden question, trump offer, second round, game type.
     */
    @Override
    void setTurn(final int n) {
        super.setTurn(n);
        if (n == 0) {
            if (this.hiddenRound) {
                this.showHiddenGameButton();
            }
            else if (this.firstBetRound) {
                this.showFirstBetButtons(0.0f);
            }
            else if (this.secondBetRound) {
                this.showSecondBetButtons(0.0f);
            }
            else if (this.waitTypeOfGame) {
                this.showGameChoiceButton();
            }
        }
    }
    
    /**
     * Sets the dealer for the new round. Five-card games clear lastHrapPlayer first, and with
     * objaz5Cards after a round nobody played they keep the dealer while it is in the new round.
     * In 4-card games, nextSeat(lastHrapPlayer - 1) makes the last declarer dealer if it is still
     * in the round, else the next eligible seat. Otherwise, offline or internet games without a
     * pending restart advance the dealer, or draw one at random at the start. 0 is used when
     * nextSeat finds nobody.
     */
    @Override
    void chooseFirstPlayer() {
        if (this.numCardsOnPlayer == 5) {
            this.lastHrapPlayer = -1;
            if (this.game.settings.hrapAgreed.objaz5Cards && this.lastRoundDontFindPlayer && this.roundTorg[this.dealer] != -2) {
                return;
            }
        }
        int lastHrapPlayer = this.lastHrapPlayer;
        if (lastHrapPlayer >= 0) {
            --lastHrapPlayer;
            this.dealer = this.nextSeat(lastHrapPlayer);
            if (this.dealer < 0) {
                this.dealer = 0;
            }
        }
        else if ((this.game.networkClient == null && !this.restartPending) || (this.game.settings.internetGame && !this.restartPending)) {
            if (this.dealer >= 0) {
                this.dealer = this.nextSeat(this.dealer);
                if (this.dealer < 0) {
                    this.dealer = 0;
                }
            }
            else {
                this.dealer = this.game.assets2.random.nextInt(this.players.length);
            }
        }
    }
    
    /**
     * A controller with active 0 and no gold passes (-1). Otherwise it returns pendingAction until
     * autoplay or an expired turn lets pickTurnAction decide. Bots decide locally offline or under a
     * local server; other seats read the server's message, where 0 means none yet.
     */
    int getAutoBetType() {
        if (this.players == null) {
            return 0;
        }
        final MoveStrategy moveStrategy = this.players[this.currentPlayer];
        if (moveStrategy.priority == 0) {
            if (!this.hasGold(this.currentPlayer)) {
                return -1;
            }
            if (!CardGameScreen.demoMode && !this.turnExpired) {
                return this.pendingAction;
            }
            this.turnExpired = false;
            return this.pickTurnAction();
        }
        else if (!this.isOnline) {
            return ((CardPlayer)moveStrategy).evaluateDeal();
        }
        else if (this.game.messageQueue != null && this.isSeatVisible()) {
            return ((CardPlayer)this.players[this.currentPlayer]).evaluateDeal();
        }
        else {
            return this.takeBetFromMessage();
        }
    }
    
    /**
     * Name with the points in brackets, or just the name when points are 0 or not yet set.
     */
    @Override
    String playerName(final int n) {
        if (this.points == null || this.points[n] == 0) {
            return this.playerNames[n];
        }
        return this.playerNames[n] + " (" + this.points[n] + ")";
    }
    
    /**
     * Same routing as getAutoBetType, used for the game-type choice but without the no-gold pass.
     * The local seat uses pendingAction, local bots use CardPlayer.getAction, and other seats use
     * the server's message.
     */
    int getAutoAttackType() {
        if (this.players == null) {
            return 0;
        }
        final MoveStrategy moveStrategy = this.players[this.currentPlayer];
        if (moveStrategy.priority == 0) {
            if (!CardGameScreen.demoMode && !this.turnExpired) {
                return this.pendingAction;
            }
            this.turnExpired = false;
            return this.pickTurnAction();
        }
        else if (!this.isOnline) {
            return ((CardPlayer)moveStrategy).getAction();
        }
        else if (this.game.messageQueue != null && this.isSeatVisible()) {
            return ((CardPlayer)this.players[this.currentPlayer]).getAction();
        }
        else {
            return this.takeBetFromMessageInternet();
        }
    }
    
    /**
     * Shows the trump offer dialog for seat 0 unless a drop is pending, isLocalTurn is true or the
     * game is over. Without gold only Pass is enabled.
     */
    void showFirstBetButtons(final float n) {
        if (this.isWaitingDrop() || this.isLocalTurn() || this.gameOver) {
            return;
        }
        this.layoutFirstBetDialog();
        if (this.hasGold(0)) {
            // Matches the rule in onFirstAnswer: once a trump change has happened under
            // objaz5Cards in a five-card game, seat 0 as dealer cannot pass.
            if (this.numCardsOnPlayer == 5 && this.game.settings.hrapAgreed.objaz5Cards && this.dealer == 0 && this.numChangeTrump > 0) {
                this.firstBetButtons.setColor(1.0f, 1.0f, 1.0f, 0.5f);
                this.firstBetButtons.setTouchable(Touchable.disabled);
            }
            else {
                this.firstBetButtons.setColor(Color.WHITE);
                this.firstBetButtons.setTouchable(Touchable.enabled);
            }
            this.secondBetButtons.setColor(Color.WHITE);
            this.secondBetButtons.setTouchable(Touchable.enabled);
        }
        else {
            this.firstBetButtons.setColor(Color.WHITE);
            this.firstBetButtons.setTouchable(Touchable.enabled);
            this.secondBetButtons.setColor(1.0f, 1.0f, 1.0f, 0.5f);
            this.secondBetButtons.setTouchable(Touchable.disabled);
        }
        this.addToLayer(this.firstBetDialog, CardGameScreen2.LayerSlot.MIDDLE_TOP);
    }
    
    /**
     * Shows the five dialog during the second pass and the help dialog otherwise, with the same
     * guards as showFirstBetButtons. The answer button is disabled when seat 0 has no points.
     */
    void showSecondBetButtons(final float n) {
        if (this.secondPass) {
            if (this.isWaitingDrop() || this.isLocalTurn() || this.gameOver) {
                return;
            }
            this.layoutThirdBetDialog();
            if (this.hasPoints(0)) {
                this.thirdBetButtons.setColor(Color.WHITE);
                this.thirdBetButtons.setTouchable(Touchable.enabled);
            }
            else {
                this.thirdBetButtons.setColor(1.0f, 1.0f, 1.0f, 0.5f);
                this.thirdBetButtons.setTouchable(Touchable.disabled);
            }
            this.addToLayer(this.thirdBetDialog, CardGameScreen2.LayerSlot.MIDDLE_TOP);
        }
        else {
            if (this.isWaitingDrop() || this.isLocalTurn() || this.gameOver) {
                return;
            }
            this.layoutSecondBetDialog();
            if (this.hasPoints(0)) {
                this.fourthBetButtons.setColor(Color.WHITE);
                this.fourthBetButtons.setTouchable(Touchable.enabled);
            }
            else {
                this.fourthBetButtons.setColor(1.0f, 1.0f, 1.0f, 0.5f);
                this.fourthBetButtons.setTouchable(Touchable.disabled);
            }
            this.addToLayer(this.secondBetDialog, CardGameScreen2.LayerSlot.MIDDLE_TOP);
        }
    }
    
    /**
     * Opens the hidden question only for a seat 0 with gold, and only when the dialog is not
     * already on stage.
     */
    void showHiddenGameButton() {
        if (!this.hasGold(0)) {
            return;
        }
        if ((this.hiddenGameDialog == null || this.hiddenGameDialog.getStage() == null) && !this.isLocalTurn() && !this.gameOver) {
            this.showHiddenGameDialog();
        }
    }
    
    @Override
    protected Image createTableImage() {
        return this.createInfoButton("Hrap");
    }
    
    /**
     * Only undecided seats that are not away are dealt cards.
     */
    @Override
    boolean canDealToPlayer(final int n) {
        return this.roundTorg[n] == 0 && !this.playerAFK[n];
    }
    
    /**
     * Opens the game-choice dialog when it is not already on stage.
     */
    void showGameChoiceButton() {
        if ((this.gameChoiceDialog == null || this.gameChoiceDialog.getStage() == null) && !this.isLocalTurn() && !this.gameOver) {
            this.showGameChoiceDialog();
        }
    }
    
    @Override
    boolean isWaitingForOthers(final float n) {
        // The bidding rounds are the choices the base makes next (its wantsTrue and wantsFalse).
        this.wantsTrue = this.firstBetRound;
        this.wantsFalse = this.secondBetRound;
        // When the base is not waiting, a pending game-type or hidden choice is polled; true tells
        // the caller to wait.
        if (!super.isWaitingForOthers(n)) {
            if (this.waitTypeOfGame) {
                this.chooseGameType(0);
                return true;
            }
            if (this.hiddenRound) {
                this.chooseHiddenGame(0);
                return true;
            }
        }
        else {
            return true;
        }
        return false;
    }
    
    /**
     * Pays out the pot after the last trick. The pot is split per trick with integer division, and
     * the case is chosen by helper, hand size, trump changes and the declarer's result. Seats
     * short of their requirement pay a penalty into the bank, and the rounding remainder goes to a
     * seat that paid nothing. Then the differences are shown, the round closes and seat 0's result
     * is recorded.
     */
    void settleRound() {
        this.bonusPlayer = -1;
        final int pot = this.bank;
        // Example: a pot of 22 with 4 cards gives 5 per trick, 20 paid out and 2 left over. The
        // bank holds the payable 20, and each payout below is subtracted from it.
        int perTrick = pot / this.numCardsOnPlayer;
        int paidOut = perTrick * this.numCardsOnPlayer;
        this.bank = paidOut;
        this.lastOneTakeNum = perTrick;
        this.fullWin = false;
        this.hrap5TakePoints = 0;
        // In five-card games a non-declarer with three or more tricks wins the round as helper.
        if (this.numCardsOnPlayer == 5) {
            for (int i = 0; i < this.numPlayers; ++i) {
                if (i != this.lastHrapPlayer && this.numTakes[i] >= 3) {
                    this.helperWinRound = i;
                    break;
                }
            }
        }
        if (this.helperWinRound >= 0) {
            // After a trump change the helper gets half the pot and the other half is paid per
            // trick; a pot of 30 gives 15 to the helper and 7 per trick from a bank of 14. Without
            // a change the helper takes the whole pot.
            if (this.numChangeTrump > 0) {
                final int half = pot / 2;
                this.points[this.helperWinRound] += half;
                paidOut = half * 2;
                this.hrap5TakePoints = half;
                perTrick = half / 2;
                this.bank = perTrick * 2;
                this.lastOneTakeNum = perTrick;
            }
            else {
                this.points[this.helperWinRound] += pot;
                this.bank = 0;
                this.lastOneTakeNum = pot;
                this.fullWin = true;
                paidOut = pot;
            }
            for (int j = 0; j < this.numPlayers; ++j) {
                if (j != this.helperWinRound) {
                    if (!this.fullWin) {
                        this.points[j] += this.numTakes[j] * perTrick;
                        this.bank -= this.numTakes[j] * perTrick;
                    }
                    // Penalty for missing the requirement: up to twice the pot for a declarer and
                    // up to the pot for others, never more than the seat's points.
                    if (this.numTakes[j] < this.needTakes[j]) {
                        int min;
                        if (this.roundTorg[j] == 11) {
                            min = Math.min(this.points[j], pot * 2);
                        }
                        else {
                            min = Math.min(this.points[j], pot);
                        }
                        this.points[j] -= min;
                        this.bank += min;
                        this.toBankStr[j] = "" + min;
                    }
                }
                else if (!this.fullWin) {
                    // The helper's first three tricks are already paid by the half pot, so only
                    // its extra tricks count.
                    this.points[j] += (this.numTakes[j] - 3) * perTrick;
                    this.bank -= (this.numTakes[j] - 3) * perTrick;
                }
            }
        }
        else if (this.numCardsOnPlayer == 4 || this.numChangeTrump > 0 || this.numTakes[this.lastHrapPlayer] < this.playerNeedTake) {
            // A five-card declarer that made its tricks after a trump change gets half the pot.
            // Three of its tricks are removed from numTakes, and the rest are paid per trick at a
            // quarter of the pot. Example: a pot of 40 and 4 tricks give +20, numTakes 1 and +10.
            if (this.numCardsOnPlayer == 5 && this.lastHrapPlayer >= 0 && this.numTakes[this.lastHrapPlayer] >= this.playerNeedTake) {
                final int halfPot = pot / 2;
                this.points[this.lastHrapPlayer] += halfPot;
                paidOut = halfPot * 2;
                this.hrap5TakePoints = halfPot;
                this.bank = halfPot / 2 * 2;
                this.lastOneTakeNum = halfPot / 2;
                this.numTakes[this.lastHrapPlayer] -= 3;
                for (int k = 0; k < this.numPlayers; ++k) {
                    this.points[k] += this.numTakes[k] * (halfPot / 2);
                    this.bank -= this.numTakes[k] * (halfPot / 2);
                    if (this.numTakes[k] < this.needTakes[k] && k != this.lastHrapPlayer) {
                        int min2;
                        if (this.roundTorg[k] == 11) {
                            min2 = Math.min(this.points[k], pot * 2);
                        }
                        else {
                            min2 = Math.min(this.points[k], pot);
                        }
                        this.points[k] -= min2;
                        this.bank += min2;
                        this.toBankStr[k] = "" + min2;
                    }
                }
            }
            else {
                // Otherwise a seat that took every trick gets the whole pot. The bank is reset to
                // the pot first so that this payout leaves it at 0; other seats are paid per
                // trick.
                for (int l = 0; l < this.numPlayers; ++l) {
                    if (this.roundTorg[l] >= 0 && this.numTakes[l] == this.numCardsOnPlayer) {
                        this.bank = pot;
                        break;
                    }
                }
                for (int seat = 0; seat < this.numPlayers; ++seat) {
                    if (this.roundTorg[seat] >= 0) {
                        if (this.numTakes[seat] == this.numCardsOnPlayer) {
                            this.points[seat] += pot;
                            this.bank -= pot;
                            this.lastOneTakeNum = pot;
                            paidOut = pot;
                        }
                        else {
                            this.points[seat] += this.numTakes[seat] * perTrick;
                            this.bank -= this.numTakes[seat] * perTrick;
                        }
                        if (this.numTakes[seat] < this.needTakes[seat]) {
                            int min3;
                            if (this.roundTorg[seat] == 11) {
                                min3 = Math.min(this.points[seat], pot * 2);
                            }
                            else {
                                min3 = Math.min(this.points[seat], pot);
                            }
                            this.points[seat] -= min3;
                            this.bank += min3;
                            this.toBankStr[seat] = "" + min3;
                        }
                    }
                }
            }
        }
        else {
            // A five-card declarer that made its tricks on the first trump takes the whole pot,
            // and each other seat short of its requirement pays up to needTakes times the pot.
            this.points[this.lastHrapPlayer] += pot;
            this.bank = 0;
            for (int seat = 0; seat < this.numPlayers; ++seat) {
                if (seat != this.lastHrapPlayer && this.numTakes[seat] < this.needTakes[seat]) {
                    final int min4 = Math.min(this.points[seat], this.needTakes[seat] * pot);
                    this.points[seat] -= min4;
                    this.bank += min4;
                    this.toBankStr[seat] = "" + min4;
                }
            }
            this.lastOneTakeNum = pot;
            this.fullWin = true;
            paidOut = pot;
        }
        this.updatePointLabels();
        this.bankSumLabel.setText(String.valueOf(this.bank));
        // the part of the pot that was not paid out goes to the first player from the hrap player who paid nothing to the bank
        if ((this.bankBonus = pot - paidOut) > 0 && this.lastHrapPlayer >= 0) {
            // The search starts at the declarer and wraps once around the table.
            int seat = this.lastHrapPlayer;
            for (int tried = 0; tried < this.numPlayers; ++tried) {
                if (this.toBankStr[seat] == null) {
                    this.points[seat] += this.bankBonus;
                    this.bonusPlayer = seat;
                    break;
                }
                if (seat < this.numPlayers - 1) {
                    ++seat;
                }
                else {
                    seat = 0;
                }
            }
        }
        this.computeRoundDifferences();
        this.finishRoundSetup();
        this.recordHrap5();
    }
    
    /**
     * Adds seat 0's change since prevPoints to hrap5Points when it is positive, or to hrap5Penalty
     * when it is negative.
     */
    void recordHrap5() {
        if (this.points != null && this.prevPoints != null) {
            final int diff = this.points[0] - this.prevPoints[0];
            if (diff > 0) {
                this.hrap5Points += diff;
                return;
            }
            if (diff < 0) {
                this.hrap5Penalty += Math.abs(diff);
            }
        }
    }
    
    /**
     * Writes the base state, then this table's round state under fixed keys that restoreState
     * reads back; flush writes them out.
     */
    @Override
    void saveState(final Preferences preferences) {
        super.saveState(preferences);
        // newSaveVersion marks the only format restoreState accepts.
        preferences.putBoolean("newSaveVersion", true);
        preferences.putInteger("numDropTableCards", this.numDropTableCards);
        preferences.putInteger("numPlayersInRound", this.numPlayersInRound);
        preferences.putInteger("bank", this.bank);
        this.saveIntArray(preferences, "numTakes", this.numTakes);
        this.saveIntArray(preferences, "roundTorg", this.roundTorg);
        this.saveIntArray(preferences, "needTakes", this.needTakes);
        preferences.putInteger("numPass", this.numPass);
        preferences.putInteger("numChangeTrump", this.numChangeTrump);
        preferences.putInteger("lastChangeTrump", this.lastChangeTrump);
        preferences.putBoolean("needChangeTrump", this.needChangeTrump);
        preferences.putBoolean("lastRoundDontFindPlayer", this.lastRoundDontFindPlayer);
        preferences.putInteger("firstMovePlayer", this.firstMovePlayer);
        preferences.putBoolean("secondPass", this.secondPass);
        preferences.putBoolean("firstFive", this.firstFive);
        preferences.putBoolean("waitDropSecondRound", this.waitDropSecondRound);
        preferences.putInteger("numHelp", this.numHelp);
        preferences.putBoolean("needSetSecondBet", this.needSetSecondBet);
        preferences.putBoolean("needSetFirstBet", this.needSetFirstBet);
        preferences.putInteger("lastHrapPlayer", this.lastHrapPlayer);
        preferences.putInteger("lastOneTakeNum", this.lastOneTakeNum);
        preferences.putBoolean("dontStartMove", this.dontStartMove);
        preferences.putInteger("numFives", this.numFives);
        preferences.putBoolean("waitTypeOfGame", this.waitTypeOfGame);
        preferences.putInteger("typePlayerGame", this.typePlayerGame);
        preferences.putBoolean("waitDropShootOne", this.waitDropShootOne);
        preferences.putBoolean("hiddenRound", this.hiddenRound);
        preferences.putBoolean("fullWin", this.fullWin);
        preferences.putInteger("hrap5TakePoints", this.hrap5TakePoints);
        preferences.putInteger("bankBonus", this.bankBonus);
        preferences.putInteger("helperWinRound", this.helperWinRound);
        preferences.putInteger("bonusPlayer", this.bonusPlayer);
        preferences.putInteger("playerNeedTake", this.playerNeedTake);
        preferences.putInteger("maxChangeTrump", this.maxChangeTrump);
        for (int i = 0; i < 4; ++i) {
            preferences.putBoolean("dealTrump_" + i, this.dealTrump[i]);
        }
        // Null entries are written as empty strings.
        for (int j = 0; j < this.numPlayers; ++j) {
            preferences.putString("toBankStr_" + j, (this.toBankStr[j] != null) ? this.toBankStr[j] : "");
        }
        if (this.fantomTrump != null) {
            preferences.putBoolean("hasFantomTrump", true);
            preferences.putInteger("fantomTrump_suit", this.fantomTrump.getSuit());
            preferences.putInteger("fantomTrump_power", this.fantomTrump.getPower());
            preferences.putFloat("fantomTrump_width", this.fantomTrump.getWidth());
            preferences.putFloat("fantomTrump_height", this.fantomTrump.getHeight());
            preferences.putFloat("fantomTrump_x", this.fantomTrump.getX());
            preferences.putFloat("fantomTrump_y", this.fantomTrump.getY());
            preferences.putFloat("fantomTrump_rotation", this.fantomTrump.getRotation());
            preferences.putFloat("fantomTrump_scale", this.fantomTrump.getScaleX());
        }
        else {
            preferences.putBoolean("hasFantomTrump", false);
        }
        preferences.flush();
    }
    
    /**
     * Shows the hidden question: Yes sets pendingAction to 1 and No to -1, which getAutoBetType
     * reads later. A Back-key listener on the stage calls onBackPressed and stops the event, and
     * the stage becomes the input processor so the buttons receive input.
     */
    void showHiddenGameDialog() {
        final String text = new String[] { "Заворачиваю?", "Загортаю?", "Hidden game?" }[this.game.settings.language];
        if (this.hiddenGameDialog != null) {
            this.hiddenGameDialog.remove();
        }
        (this.hiddenGameDialog = new LabelPanel2(this.game, text, 0.8f, false)).addListenedButton(this.yesText, new ClickListener() {
            @Override
            public void clicked(final InputEvent inputEvent, final float x, final float y) {
                super.clicked(inputEvent, x, y);
                HrapTable.this.pendingAction = 1;
            }
        }, 1.2f);
        this.hiddenGameDialog.addListenedButton(this.noText, new ClickListener() {
            @Override
            public void clicked(final InputEvent inputEvent, final float x, final float y) {
                super.clicked(inputEvent, x, y);
                HrapTable.this.pendingAction = -1;
            }
        }, 1.2f);
        if (this.hiddenBackListener != null) {
            this.stage.removeListener(this.hiddenBackListener);
        }
        this.stage.addListener(this.hiddenBackListener = new InputListener() {
            @Override
            public boolean handle(final Event event) {
                if (event instanceof InputEvent && !event.isHandled()) {
                    final InputEvent inputEvent = (InputEvent)event;
                    if (inputEvent.getType() == InputEvent.Type.keyDown && inputEvent.getKeyCode() == Input.Keys.BACK) {
                        HrapTable.this.onBackPressed();
                        event.stop();
                        return true;
                    }
                }
                return false;
            }
        });
        this.addToLayer(this.hiddenGameDialog, CardGameScreen2.LayerSlot.MIDDLE_TOP);
        Gdx.input.setInputProcessor(this.stage);
    }
    
    /**
     * Resizing also re-places the faded trump and the bank panel.
     */
    @Override
    public void resize(final int width, final int height) {
        super.resize(width, height);
        this.placeFantomTrump();
        this.layoutBankLabels();
    }
    
    /**
     * Shows the game choice: Hrap (11), Shoot (13) and, only when canCallHelicopter allows it,
     * Helicopter (12). The Back key is handled as in showHiddenGameDialog.
     */
    void showGameChoiceDialog() {
        if (this.gameChoiceDialog != null) {
            this.gameChoiceDialog.remove();
        }
        final String text = new String[] { "Выберите игру", "Виберіть гру", "Choose a game" }[this.game.settings.language];
        (this.gameChoiceDialog = new LabelPanel2(this.game, text, 0.8f, false)).addListenedButton(new String[] { "Храп", "Храп", "Hrap" }[this.game.settings.language], new ClickListener() {
            @Override
            public void clicked(final InputEvent inputEvent, final float x, final float y) {
                super.clicked(inputEvent, x, y);
                HrapTable.this.pendingAction = 11;
                // Only Hrap is applied immediately. Shoot and Helicopter set pendingAction and are
                // applied when the choice is next polled.
                HrapTable.this.chooseGameType(11);
            }
        }, 1.5f);
        this.gameChoiceDialog.addListenedButton(new String[] { "Стреляю", "Стріляю", "Shoot" }[this.game.settings.language], new ClickListener() {
            @Override
            public void clicked(final InputEvent inputEvent, final float x, final float y) {
                super.clicked(inputEvent, x, y);
                HrapTable.this.pendingAction = 13;
            }
        }, 1.5f);
        if (this.canCallHelicopter()) {
            this.gameChoiceDialog.addBottomButton(new String[] { "Вертолет", "Гелікоптер", "Helicopter" }[this.game.settings.language], new ClickListener() {
                @Override
                public void clicked(final InputEvent inputEvent, final float x, final float y) {
                    super.clicked(inputEvent, x, y);
                    HrapTable.this.pendingAction = 12;
                }
            }, 1.5f);
        }
        if (this.choiceBackListener != null) {
            this.stage.removeListener(this.choiceBackListener);
        }
        this.stage.addListener(this.choiceBackListener = new InputListener() {
            @Override
            public boolean handle(final Event event) {
                if (event instanceof InputEvent && !event.isHandled()) {
                    final InputEvent inputEvent = (InputEvent)event;
                    if (inputEvent.getType() == InputEvent.Type.keyDown && inputEvent.getKeyCode() == Input.Keys.BACK) {
                        HrapTable.this.onBackPressed();
                        event.stop();
                        return true;
                    }
                }
                return false;
            }
        });
        this.addToLayer(this.gameChoiceDialog, CardGameScreen2.LayerSlot.MIDDLE_TOP);
        Gdx.input.setInputProcessor(this.stage);
    }
    
    /**
     * The player count comes from the agreed Hrap settings.
     */
    @Override
    void prepareScreen() {
        this.numPlayers = this.game.settings.hrapAgreed.players;
    }

    @Override
    void initState() {
        prepareScreen();
    }
    
    protected boolean hasOwnCardBack() {
        return false;
    }
    
    /**
     * Writes "name (points)" on every label, or a blank for seats that left.
     */
    void updatePointLabels() {
        for (int i = 0; i < this.numPlayers; ++i) {
            if (this.cardActors != null) {
                if (this.playerQuit[i]) {
                    this.cardActors[i].setText("");
                }
                else {
                    this.cardActors[i].setText(this.playerNames[i] + " (" + this.points[i] + ") ");
                }
            }
        }
    }
    
    /**
     * Applies the hidden-game answer. 0 asks getAutoBetType, and 0 again means there is no answer
     * yet. A visible seat's answer is sent to the server. A negative answer passes to the next
     * seat, and when all playing seats have passed, the normal trump offer starts. A positive
     * answer makes the seat a Hidden declarer: a faded copy of pack card 0 stays under the pack
     * and the real card goes into the declarer's hand before the waiting cards are taken.
     */
    void chooseHiddenGame(int autoBetType) {
        if (autoBetType == 0) {
            autoBetType = this.getAutoBetType();
        }
        if (autoBetType == 0) {
            return;
        }
        this.pendingAction = 0;
        if (this.isSeatVisible()) {
            this.sendMessage(CardGameScreen.popBetMessage(autoBetType));
        }
        // The local hand is set faceUp false and sorted for the trump when seat 0 answers or when
        // any seat accepts.
        if ((this.currentPlayer == 0 || autoBetType > 0) && this.handCards.cardCount() > 0) {
            for (int i = 0; i < this.handCards.cardCount(); ++i) {
                this.handCards.cardAt(i).faceUp = false;
            }
            this.handCards.setTrump(this.trumpSuit);
            this.handCards.relayout();
        }
        if (autoBetType < 0) {
            ++this.numPass;
            if (this.numPass >= this.numPlayersInRound) {
                this.hiddenRound = false;
                for (int j = 0; j < this.handCards.cardCount(); ++j) {
                    this.handCards.cardAt(j).faceUp = false;
                }
                this.handCards.setTrump(this.trumpSuit);
                this.handCards.relayout();
                this.numPass = 0;
                this.firstBetRound = true;
                this.setTurn(this.nextPlayerIndex(this.currentPlayer));
            }
            else {
                this.setTurn(this.nextPlayerIndex(this.currentPlayer));
            }
        }
        else {
            this.numPass = 0;
            if (this.currentPlayer > 0) {
                this.handCards.setTrump(this.trumpSuit);
                this.handCards.relayout();
            }
            this.hiddenRound = false;
            this.showTextEffect(this.currentPlayer, new String[] { "Заворачиваю", "Загортаю", "Hidden" }[this.getLanguage()], Color.BLACK, 1000.0f);
            this.typePlayerGame = 14;
            this.roundTorg[this.currentPlayer] = 11;
            this.needTakes[this.currentPlayer] = this.playerNeedTake;
            this.setFirstMoveTrump();
            (this.fantomTrump = new CardImage(this.mainPack.cardAt(0))).getColor().a = 0.4f;
            this.fantomTrump.setRotation(this.mainPack.getRotationStart() + 90.0f);
            this.addToLayer(this.fantomTrump, CardGameScreen2.LayerSlot.DOWN);
            this.mainPack.clear();
            final CardImage takeCard = this.mainPack.removeCardAt(0);
            takeCard.faceUp = (this.currentPlayer > 0 && !CardGameScreen.cardsHidden);
            this.players[this.currentPlayer].moveList.add(takeCard);
            this.enableSeatCards();
            this.takeWaitingCards();
        }
    }
    
    /**
     * Applies the declarer's game type. 0 asks getAutoAttackType, and a value of 0 or less means
     * there is no choice yet. The seat becomes declarer with code 11. Helicopter makes every other
     * playing seat a helper needing 1 trick and starts play at once. With 4-card hands a second
     * bidding round follows. With 5-card hands every other playing seat becomes a helper needing 0
     * tricks and the drops begin.
     */
    void chooseGameType(int autoAttackType) {
        if (autoAttackType == 0) {
            autoAttackType = this.getAutoAttackType();
        }
        if (autoAttackType <= 0) {
            return;
        }
        if (this.isSeatVisible()) {
            this.sendMessage(CardGameScreen.popBetMessage(autoAttackType));
        }
        this.pendingAction = 0;
        if (autoAttackType == 11) {
            this.showTextEffect(this.currentPlayer, this.hrapNames[this.getLanguage()], Color.BLACK, 1000.0f);
        }
        else if (autoAttackType == 13) {
            this.showTextEffect(this.currentPlayer, new String[] { "Стреляю", "Стріляю", "Shoot" }[this.getLanguage()], Color.BLACK, 1000.0f);
        }
        else if (autoAttackType == 12) {
            this.showTextEffect(this.currentPlayer, new String[] { "Вертолет", "Гелікоптер", "Helicopter" }[this.getLanguage()], Color.BLACK, 1000.0f);
        }
        this.typePlayerGame = autoAttackType;
        this.roundTorg[this.currentPlayer] = 11;
        this.waitTypeOfGame = false;
        if (autoAttackType == 12) {
            this.needTakes[this.currentPlayer] = this.playerNeedTake;
            for (int i = 0; i < this.numPlayers; ++i) {
                if (i != this.currentPlayer && this.roundTorg[i] > -2) {
                    this.cardActors[i].setColor(Color.OLIVE);
                    this.roundTorg[i] = 2;
                    this.needTakes[i] = 1;
                    if (i == 0 && this.game.settings.internetGame && this.isOnline) {
                        final int min = Math.min(this.points[0], this.bank);
                        final cSocketMessage.HoldemStartBetMessage holdemStartBetMessage = new cSocketMessage.HoldemStartBetMessage(min);
                        if (this.game.networkClient != null) {
                            this.sendMessage(holdemStartBetMessage);
                        }
                    }
                }
            }
            this.startGameRound = true;
            this.setDelay(1.0f);
            this.setTurn(this.currentPlayer);
        }
        else if (this.numCardsOnPlayer == 4) {
            this.setTurn(this.findNextActivePlayer(this.currentPlayer, true));
            this.lastAnimDelay = this.animDelay;
            this.lastTime = this.animationTime;
            this.needSetSecondBet = true;
        }
        else {
            this.needTakes[this.currentPlayer] = this.playerNeedTake;
            for (int j = 0; j < this.numPlayers; ++j) {
                if (j != this.currentPlayer && this.roundTorg[j] > -2) {
                    this.cardActors[j].setColor(Color.OLIVE);
                    this.roundTorg[j] = 2;
                    this.needTakes[j] = 0;
                    if (j == 0 && this.game.settings.internetGame && this.isOnline) {
                        final int min2 = Math.min(this.points[0], this.bank);
                        final cSocketMessage.HoldemStartBetMessage holdemStartBetMessage2 = new cSocketMessage.HoldemStartBetMessage(min2);
                        if (this.game.networkClient != null) {
                            this.sendMessage(holdemStartBetMessage2);
                        }
                    }
                }
            }
            // Shoot leaves waitDropSecondRound off so the declarer's single draw in onAutoPlay
            // happens first.
            this.waitDropSecondRound = (autoAttackType != 13);
            this.takeWaitingCards();
        }
    }
    
    @Override
    public void loadExtraAssets() {
        super.loadExtraAssets();
        this.loadTexture("universal/holdemButton.png");
    }
    
    /**
     * Completes a drop by the current seat. A visible seat sends the dropped cards, or a single
     * card with suit -1 for an empty drop. The cards go to the table with replacements. Then the
     * next dropping seat is chosen by game type, or play starts with the leader found from
     * firstMovePlayer - 1.
     */
    @Override
    protected void onAutoPlay(final int n, final CardSelectionHand cardSelectionHand) {
        if (this.isSeatVisible()) {
            final cSocketMessage.DropCard1000Message dropCard1000Message = new cSocketMessage.DropCard1000Message();
            if (cardSelectionHand.cardCount() > 0) {
                dropCard1000Message.cards = new cSocketMessage.cCard[cardSelectionHand.cardCount()];
                for (int i = 0; i < cardSelectionHand.cardCount(); ++i) {
                    dropCard1000Message.cards[i] = new cSocketMessage.cCard();
                    dropCard1000Message.cards[i].suit = (byte)cardSelectionHand.cardAt(i).getSuit();
                    dropCard1000Message.cards[i].power = (byte)cardSelectionHand.cardAt(i).getPower();
                }
            }
            else {
                (dropCard1000Message.cards = new cSocketMessage.cCard[1])[0] = new cSocketMessage.cCard();
                dropCard1000Message.cards[0].suit = -1;
            }
            this.sendMessage(dropCard1000Message);
        }
        this.pendingAction = 0;
        if (this.roundTorg[this.currentPlayer] == 2) {
            this.showTextEffect(this.currentPlayer, this.helpNames[this.getLanguage()] + " (" + cardSelectionHand.cardCount() + ")", Color.BLACK, 1000.0f);
        }
        else if (this.roundTorg[this.currentPlayer] == 11 && this.typePlayerGame == 11) {
            this.showTextEffect(this.currentPlayer, this.hrapNames[this.getLanguage()] + " (" + cardSelectionHand.cardCount() + ")", Color.BLACK, 1000.0f);
        }
        this.dropCardsOnTable(cardSelectionHand);
        // A Hidden declarer's drop opens the next phase. With 4-card hands a second bidding round
        // follows; with 5-card hands the other seats become helpers needing 0 tricks, and the
        // first helper after the declarer drops next.
        if (this.typePlayerGame == 14 && this.currentPlayer == this.lastHrapPlayer) {
            this.closePackDialog();
            if (this.numCardsOnPlayer == 4) {
                this.setTurn(this.findNextActivePlayer(this.currentPlayer, true));
                this.lastAnimDelay = this.animDelay;
                this.lastTime = this.animationTime;
                this.needSetSecondBet = true;
                return;
            }
            this.needTakes[this.currentPlayer] = this.playerNeedTake;
            for (int j = 0; j < this.numPlayers; ++j) {
                if (j != this.currentPlayer && this.roundTorg[j] > -2) {
                    this.cardActors[j].setColor(Color.OLIVE);
                    this.roundTorg[j] = 2;
                    this.needTakes[j] = 0;
                    if (j == 0 && this.game.settings.internetGame && this.isOnline) {
                        final int min = Math.min(this.points[0], this.bank);
                        final cSocketMessage.HoldemStartBetMessage holdemStartBetMessage = new cSocketMessage.HoldemStartBetMessage(min);
                        if (this.game.networkClient != null) {
                            this.sendMessage(holdemStartBetMessage);
                        }
                    }
                }
            }
            this.setTurn(this.findPlayerWithTorg(this.currentPlayer, 2));
            this.waitDropSecondRound = true;
            this.takeWaitingCards();
            return;
        }
        // A drop fixes the seat's requirement: playerNeedTake for a declarer, 1 for any other
        // seat. The searches below rely on a needTakes of 1 meaning the seat has dropped.
        if (this.roundTorg[this.currentPlayer] >= 11) {
            this.needTakes[this.currentPlayer] = this.playerNeedTake;
        }
        else {
            this.needTakes[this.currentPlayer] = 1;
        }
        if (!this.waitDropSecondRound) {
            // First drop phase. A Shoot declarer draws one card and drops again. Otherwise a five
            // seat that has not dropped yet (needTakes still 0) gets a fresh hand, and if there is
            // none the second drop phase begins.
            if (this.roundTorg[this.currentPlayer] == 11 && this.typePlayerGame == 13 && !this.waitDropShootOne && !this.playerQuit[this.currentPlayer]) {
                final CardImage drawCard = this.mainPack.pop();
                if (this.currentPlayer == 0) {
                    drawCard.faceUp = false;
                }
                else {
                    drawCard.faceUp = !CardGameScreen.cardsHidden;
                }
                this.players[this.currentPlayer].moveList.add(drawCard);
                this.enableSeatCards();
                this.waitDropShootOne = true;
                this.setTurn(this.currentPlayer);
            }
            else {
                this.waitDropShootOne = false;
                int setTurn = this.findPlayerWithTorg(this.currentPlayer, 3);
                if (setTurn >= 0 && this.needTakes[setTurn] <= 0) {
                    this.dealExtraCards(setTurn);
                    this.setTurn(setTurn);
                }
                else {
                    // The second drop phase begins. The next seat still to drop is a declarer
                    // (code 11) in Hrap and Helicopter, or a helper in Shoot and Hidden; when none
                    // remains, play starts.
                    this.waitDropSecondRound = true;
                    if (this.typePlayerGame != 13 && this.typePlayerGame != 14) {
                        setTurn = this.findPlayerWithTorg(this.currentPlayer, 11);
                    }
                    else {
                        setTurn = this.findPlayerWithTorg(this.currentPlayer, 2);
                    }
                    if (setTurn >= 0 && this.needTakes[setTurn] != 1) {
                        this.setTurn(setTurn);
                    }
                    else {
                        this.closePackDialog();
                        this.startGameRound = true;
                        this.setTurn(this.nextPlayerIndex(this.firstMovePlayer - 1));
                        this.setDelay(1.0f);
                    }
                }
            }
        }
        else {
            // Already in the second drop phase: the next helper still to drop goes next, or play
            // starts.
            this.waitDropShootOne = false;
            final int setTurn2 = this.findPlayerWithTorg(this.currentPlayer, 2);
            if (setTurn2 >= 0 && this.needTakes[setTurn2] != 1) {
                this.setTurn(setTurn2);
            }
            else {
                this.closePackDialog();
                this.startGameRound = true;
                this.setTurn(this.nextPlayerIndex(this.firstMovePlayer - 1));
                this.setDelay(1.0f);
            }
        }
        this.lastAnimDelay = this.animDelay;
        this.lastTime = this.animationTime;
    }
    
    /**
     * Builds the table's widgets: the bank panel, the four suit images, a 465 x 256 button texture
     * region and the 500 x 140 action button. Then the base UI and the three bet dialogs are
     * created.
     */
    @Override
    public void initUi() {
        this.initBankLabels();
        this.addToLayer(this.bankBackground, CardGameScreen2.LayerSlot.DOWN);
        this.addToLayer(this.bankTitleLabel, CardGameScreen2.LayerSlot.DOWN);
        this.addToLayer(this.bankSumLabel, CardGameScreen2.LayerSlot.DOWN);
        this.suitRegions = new TextureRegion[4];
        for (int i = 0; i < 4; ++i) {
            this.suitRegions[i] = this.game.skin.getRegion("suitBig" + i);
        }
        this.holdemButtonRegion = new TextureRegion(this.getTexture2("universal/holdemButton.png"), 0, 0, 465, 256);
        (this.actionButton = new BlueNinePatchButton(this.game)).setSize(500.0f, 140.0f);
        this.actionButton.setOrigin(Align.center);
        this.actionButton.setText(this.joinNames[this.getLanguage()]);
        // The button has two roles. While seat 0 is AFK with at least baseBet points, it asks to
        // return: cPlayerAFKClear online, or special message 1 otherwise, which
        // onSpecialMessage turns into clearPlayerAFK. After a round, it pays the return share
        // if seat 0's points cover it.
        this.actionButton.setClickAction(() -> {
            if (this.playerAFK[0] && this.points[0] >= this.baseBet) {
                if (this.game.settings.internetGame) {
                    this.sendMessage(new cSocketMessage.cPlayerAFKClear(this.myPlayerIndex));
                }
                else {
                    this.sendMessage(new cSocketMessage.cSpecialMessage(1, this.myPlayerIndex));
                }
                this.actionPending = true;
                return;
            }
            if (this.isLocalTurn()) {
                if (this.playerNeedConnectBet[0] && this.roundFinishBank > 0) {
                    if (this.points[0] >= this.needToBankForReturn) {
                        this.playerNeedConnectBet[0] = false;
                        this.payRoundBet(0, true);
                    }
                    this.actionPending = true;
                }
            }
        });
        this.layoutActionButton();
        super.initUi();
        this.createFirstBetDialog();
        this.createSecondBetDialog();
        this.createThirdBetDialog();
    }
    
    @Override
    void onLoadStart() {
        this.agreedGame = this.game.settings.hrapAgreed;
    }
    
    /**
     * Builds the score screen. After a round nobody played, only the differences are shown.
     * Otherwise each playing seat gets its trick count, a green gain label that follows the payout
     * case settleRound used, and in red any amount it paid to the bank.
     */
    @Override
    void updateScores(final boolean b) {
        this.createCardStack();
        this.cardStack.clearIcons();
        this.cardStack.setAnimate(false);
        this.cardStack.updateAll(this.bankPositions, null, 0);
        if (this.lastRoundDontFindPlayer) {
            this.showRoundDifferences(b);
            return;
        }
        for (int i = 0; i < this.numPlayers; ++i) {
            if (this.roundTorg[i] >= 0 && !this.playerQuit[i]) {
                int takes = this.numTakes[i];
                // settleRound removed three tricks from a declarer paid the half pot, so they are
                // added back for display: 4 tricks show as 4, not 1.
                if (this.hrap5TakePoints > 0 && i == this.lastHrapPlayer && this.helperWinRound < 0) {
                    takes += 3;
                }
                final ShadowLabel shadowLabel = new ShadowLabel(this.game.boldFont, this.takesNames[this.getLanguage()] + takes);
                shadowLabel.setFontScale(0.5f);
                shadowLabel.setPosition(this.cardStack.getColumnX(i), this.cardStack.getColumnY(i) + 90.0f, Align.center);
                shadowLabel.setColor(this.infoColor);
                this.cardStack.addActor(shadowLabel);
                if (this.fullWin) {
                    if (this.helperWinRound >= 0) {
                        if (i == this.helperWinRound) {
                            this.showPlusLabel(this.lastOneTakeNum, i);
                        }
                    }
                    else if (this.roundTorg[i] == 11) {
                        this.showPlusLabel(this.lastOneTakeNum, i);
                    }
                }
                else if (this.helperWinRound >= 0) {
                    // A helper paid the half pot shows the half pot plus its extra tricks plus any
                    // bonus; 15 + 1 x 7 gives 22.
                    if (i == this.helperWinRound && this.numChangeTrump > 0 && this.hrap5TakePoints > 0) {
                        this.showPlusLabel(this.hrap5TakePoints + (this.numTakes[i] - 3) * this.lastOneTakeNum + ((this.bonusPlayer == i) ? this.bankBonus : 0), i);
                    }
                    else if (this.numTakes[i] > 0) {
                        this.showPlusLabel(this.numTakes[i] * this.lastOneTakeNum + ((this.bonusPlayer == i) ? this.bankBonus : 0), i);
                    }
                }
                else if (this.numTakes[i] > 0 || (this.hrap5TakePoints > 0 && i == this.lastHrapPlayer)) {
                    // A declarer paid the half pot shows the half pot plus its remaining tricks at
                    // lastOneTakeNum plus any bonus.
                    if (i == this.lastHrapPlayer && this.numChangeTrump > 0 && this.hrap5TakePoints > 0) {
                        this.showPlusLabel(this.hrap5TakePoints + this.numTakes[i] * this.lastOneTakeNum + ((this.bonusPlayer == i) ? this.bankBonus : 0), i);
                    }
                    else {
                        int gain;
                        if (this.bonusPlayer == i) {
                            gain = this.numTakes[i] * this.lastOneTakeNum + this.bankBonus;
                        }
                        else if (this.numTakes[i] == this.numCardsOnPlayer) {
                            // A seat that took every trick got the whole pot, which is already
                            // stored in lastOneTakeNum.
                            gain = this.lastOneTakeNum;
                        }
                        else {
                            gain = this.numTakes[i] * this.lastOneTakeNum;
                        }
                        this.showPlusLabel(gain, i);
                    }
                }
                // The penalty is shown as a "to bank" label in the panel colour, with the amount
                // 30 units lower in red.
                if (this.toBankStr[i] != null && !this.toBankStr[i].isEmpty()) {
                    final ShadowLabel shadowLabel2 = new ShadowLabel(this.game.boldFont, this.toBankNames[this.getLanguage()]);
                    shadowLabel2.setFontScale(0.5f);
                    shadowLabel2.setColor(ThemeManager.panelColor);
                    shadowLabel2.setPosition(this.cardStack.getColumnX(i), this.cardStack.getColumnY(i) - 5.0f, Align.center);
                    this.cardStack.addActor(shadowLabel2);
                    final ShadowLabel shadowLabel3 = new ShadowLabel(this.game.boldFont, this.toBankStr[i]);
                    shadowLabel3.setFontScale(0.6f);
                    shadowLabel3.setPosition(this.cardStack.getColumnX(i), this.cardStack.getColumnY(i) - 35.0f, Align.center);
                    if (Gdx.app.getType() != Application.ApplicationType.Android && Gdx.app.getType() != Application.ApplicationType.iOS) {
                        shadowLabel3.setShadowOffset(1.0f, -1.0f);
                        shadowLabel3.setShadowEnabled(true);
                    }
                    shadowLabel3.setColor(Color.RED);
                    this.cardStack.addActor(shadowLabel3);
                }
            }
        }
    }
    
    /**
     * Sets the defaults for a new table. gameOver starts true, so no round runs until a start
     * message or resetGame. The first points array has 6 slots, and resetGame replaces it with one
     * of 5.
     */
    public HrapTable(final CardGame cardGame) {
        super(cardGame, "hrap", (byte)22);
        this.playerBankSumCount = 1;
        this.numDropTableCards = 0;
        this.numPlayersInRound = 0;
        this.bank = 0;
        this.bankPositions = new int[] { 0, 0, 0, 0, 0 };
        this.numPass = 0;
        this.numChangeTrump = 0;
        this.lastChangeTrump = 0;
        this.needChangeTrump = false;
        this.lastRoundDontFindPlayer = false;
        this.firstMovePlayer = -1;
        this.waitDropSecondRound = false;
        this.waitTypeOfGame = false;
        this.secondPass = false;
        this.firstFive = true;
        this.numHelp = 0;
        this.needSetSecondBet = false;
        this.needSetFirstBet = false;
        this.lastHrapPlayer = -1;
        this.lastOneTakeNum = 0;
        this.dontStartMove = true;
        this.numFives = 0;
        this.dealTrump = new boolean[4];
        this.typePlayerGame = -1;
        this.waitDropShootOne = false;
        this.hiddenRound = false;
        this.fullWin = false;
        this.hrap5TakePoints = 0;
        this.bankBonus = 0;
        this.bonusPlayer = -1;
        this.helperWinRound = -1;
        this.roundStartedFromServer = false;
        this.numRounds = 0;
        this.numPlayersHaveCards = 0;
        this.roundFinishBank = 0;
        this.needToBankForReturn = 0;
        this.actionPending = false;
        this.playerQuit = new boolean[5];
        this.playerAFK = new boolean[5];
        this.playerNeedConnectBet = new boolean[5];
        this.roundDelay = 0.0f;
        this.NO_ACTION = -1;
        this.ACTION_HELP = 2;
        this.ACTION_FIVE = 3;
        this.TYPE_HRAP = 11;
        this.TYPE_HELICOPTER = 12;
        this.TYPE_SHOOT = 13;
        this.TYPE_HIDDEN = 14;
        this.helpNames = new String[] { "Помог", "Помог", "Help" };
        this.hrapNames = new String[] { "Храп", "Храп", "Hrap" };
        this.joinNames = new String[] { "Присоединиться", "Приєднатися", "Join" };
        this.bankNames = new String[] { "Внести в банк: ", "Внести в банк: ", "Add to bank: " };
        this.playerNeedTake = 2;
        this.maxChangeTrump = 3;
        this.startGold = 200;
        this.baseBet = 4;
        this.hrapGamesWon = 0;
        this.hrap5Points = 0;
        this.hrap5Penalty = 0;
        this.toBankNames = new String[] { "в банк", "в банк", "to bank" };
        this.takesNames = new String[] { "взяток ", "взяток ", "tricks " };
        this.playerGone = new boolean[10];
        this.allowRestart = false;
        this.hasLocalServer = true;
        this.playerCanMove = false;
        this.gameOver = true;
        this.resetScores = false;
        this.points = new int[6];
    }
    
    /**
     * Program A's pauseTime = pauseTimeValue * factor: the pause before the next step.
     */
    void setDelay(float factor) {
        // Example: animDelay 0.5 and factor 2 give a pause of 1.0.
        this.lastAnimDelay = this.animDelay * factor;
    }
}
