/*
 * Runs a two-player Terc card table on top of CardGameTable: nine-card hands, tricks under trump
 * rules, announced combinations (runs of three to eight cards in one suit, four of a kind, and the
 * trump king-queen bella), penalties, and scoring toward a target total. Local clicks, computer
 * moves and network or queued messages all reach the same handlers: playCombination, passTurn,
 * dealCardPenalty, the penalty methods and dealOpeningCards. These change shared round state such
 * as roundPoints, playerCombs, allCombs, lastCombRank, combOK and the waiting flags.
 * shouldWaitForPlayer collects each finished trick, deals the next cards and, once the hands are
 * empty, closes the round through finishRound. saveState and restoreState write and read the same
 * key set, so an offline game can resume.
 */
package game.board;

import app.ui.dialog.ModalDialog;
import app.ui.dialog.ScaledGroup;

import app.ui.board.MessagePanel;

import app.ui.button.BlueNinePatchButton;

import ai.strategy.CheckersAiStrategy;
import ai.strategy.MoveStrategy;

import app.game.ActionItem;

import app.network.MessageQueue;
import app.network.NetworkClient;

import app.cardhand.BestCardPicker;
import app.cardhand.CardFanLayout;
import app.cardhand.CardImage;
import app.cardhand.IndexedCardHand;
import app.cardhand.CardSelectionHand;
import app.cardhand.ScoreOrderLayout;

import app.game.ui2.LabelBubble;

import game.ui.LabelPanel2;
import game.ui.BaseDialog;

import app.outline2.BaseController;
import app.outline2.LayoutSimplePair;

import data.TableData;
import effects.ActorEffects;
import anim.Animator;
import app.minelor.CardGameScreen2.LayerSlot;
import panel.InfoPanel;
import panel.TercInfoPanel;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.agf.agreeds.TercAgreed;
import com.raldavik.mkenin.netmsg.cSocketMessage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TercScreen
      extends CardGameTable {
   /**
    * Set once the trump seven has been swapped this round. While it is set, enableSeatCards stops
    * offering the swap, and restoreState uses it to decide how to flip the deck card and whether
    * to show the suit badge.
    */
   private boolean sevenChanged;
   /**
    * The pack created by newFreePack, kept with its concrete type. Its trump mode is switched on
    * in resetRound, switched off in dealCardPenalty when the deck empties, and set from the deck
    * size in restoreState.
    */
   private ScoreOrderLayout tableDeck;
   Array[] combActors;
   /**
    * Announcement text for each seat, built by setCombinationName and extended by
    * resolveCombWinner with the word from and a rank name. A null value, or one of a single
    * character, shows nothing.
    */
   String[] combStrings;
   CardSelectionHand bottomDeck;
   /**
    * This round's score for each seat: trick card points, the last-trick bonus, combination
    * awards, and penalties as negative amounts. finishRound adds it into points. The autoDoezd
    * checks compare points plus this value with gameWinPoints.
    */
   public int[] roundPoints;
   BlueNinePatchButton combButton;
   BlueNinePatchButton finishButton;
   Vector2 combButtonSize;
   Vector2 finishButtonSize;
   String waitingText;
   LabelPanel2 announceDialog;
   /**
    * Indexed [seat][suit]. Set when a seat did not follow the led suit, and for trump too when the
    * off-suit card was not a trump. Saved and restored with the game.
    */
   public boolean[][] noSuitFlags;
   /**
    * Point chips drawn for each seat by addCombActor. resetRound removes them, and
    * layoutCombActors moves them after a resize.
    */
   private final List[] pileActors = new List[2];
   /**
    * Indexed by CombinationType ordinal. It is the rank a new announcement must not fall below the
    * seat's previous one. Bella maps to 0, so it never raises lastCombRank.
    */
   int[] combRank = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 0};
   /**
    * Same ordinal indexing, read only by resolveCombWinner. Equal values fall through to the
    * top-card tie-break there.
    */
   int[] compareRank = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 0};
   /**
    * Points for each combination type by ordinal: terc 20, fifty 50, the 105 to 108 runs and three
    * of the four-of-a-kinds 100, four jacks 200, bella 20. The same amount is taken off as the
    * penalty for a faulty announcement.
    */
   int[] combPoints = {0, 20, 50, 100, 100, 100, 100, 100, 100, 100, 200, 20};
   /**
    * Running x offset for the next chip of each seat. Each chip adds 80% of its region width plus
    * 5, times getScaleFactor.
    */
   float[] actorSpacing = new float[2];
   /**
    * combRank of the last non-bella combination stored for each seat. detectCombinations and
    * announceCombination compare new announcements with it.
    */
   int[] lastCombRank = new int[2];
   /**
    * Value of lastCombRank just before the latest storeCombination, so tercKilled can undo an
    * announcement that was beaten.
    */
   int[] prevCombRank = new int[2];
   /**
    * The combination each seat is announcing now. resetRound and each trick collection replace
    * both entries with fresh NONE combinations.
    */
   public Combination[] playerCombs = new Combination[2];
   /**
    * Combinations stored for each seat this round, used by the repeat and weakening checks.
    * numCombs holds the number of filled slots, and each row has 20 slots.
    */
   Combination[][] allCombs;
   int[] numCombs;
   /**
    * Seconds until isWaitingForOthers draws a card for seat 1. Zero or less means no draw is
    * pending.
    */
   float bellaTimer;
   String fromWord;
   String[] rankNames;
   String[] suitNames2;
   /**
    * Strength by power index for non-trump cards, where lower means stronger: ace 0, ten 1, king
    * 2, queen 3, jack 4, then nine, eight and seven.
    */
   private final int[] otherRankOrder;
   /**
    * Trump strength by power index: jack 0, nine 1, ace 2, ten 3, king 4, queen 5, eight 6, seven
    * 7.
    */
   private final int[] trumpRankOrder;
   /**
    * Card points by power for non-trump cards: ace 11, ten 10, king 3, queen 2, jack 1, and 0 for
    * the nine, eight and seven.
    */
   private final int[] otherCardPoints;
   private final int[] trumpCardPoints;
   MessagePanel pointsPopup;
   /**
    * Signed amount shown in the latest points popup. Awards also store a positive amount here.
    */
   int lastPenalty;
   BaseDialog choiceDialog;
   BaseDialog secondDialog;
   public boolean firstRound;
   /**
    * Seat treated as the first announcer by passTurn, playCombination, resolveCombWinner and
    * detectCombinations. sendMoveMessage resets it after each card, and -1 means unset.
    */
   public int firstPlayer;
   public boolean bellaOK;
   /**
    * Each of these three flags lets its penalty be charged once. They are cleared when seat 0
    * reaches nine cards during a draw, after each trick, and when a round is reset.
    */
   boolean dealPenaltyApplied;
   boolean movePenaltyApplied;
   boolean tenPenaltyApplied;
   /**
    * For each seat, true once it has announced or passed. While it is set, detectCombinations and
    * detectCombination skip runs and four-of-a-kinds. dealCardPenalty clears it for the seat that
    * draws.
    */
   boolean[] combOK;
   /**
    * playSeven sets this, with timeToTurn at 2 seconds, when seat 1 swaps its seven. updateTable
    * then resets seat 1's card faces once the time runs out.
    */
   boolean needTurnChangedCard;
   float timeToTurn;
   /**
    * True while an announcement waits for the other seat's answer. autoDropSeat answers such a
    * wait by passing.
    */
   public boolean waitCombination;
   public boolean combinationFound;
   int winnerIndex;
   boolean roundPending;
   boolean waitingDeal;
   boolean reconnectSent;
   int maxCards;
   int roundWinner;
   /**
    * Seat whose chat bubble appends the bella name, or -1 for none.
    */
   int showBellaString;
   int lastBellaPlayer;
   String marriageName;
   String combWonText;
   String opponentText;
   String sevenNotReplacedText;
   String combErrorText;
   String orderErrorText;
   String dealErrorText;
   String repeatCombText;
   String onHandsText;
   String lessThan9Text;
   String combinationText;
   String combButtonText;
   String cancelAnnounceText;
   String reduceRankText;
   String weakenText;
   boolean announceSuppressed;
   boolean showCurrentPoints;
   int firstCardOnTable;
   TextureRegion[] suitIcons;
   TextureRegion[] pointRegions;
   /**
    * Widths of the three chip regions. Chips are drawn at 80% of these, so the first is 21.6 wide,
    * and every chip is 51.2 high.
    */
   float[] pointRegionWidths;

   public TercScreen(CardGame game) {
      super(game, "terc", (byte) 15);
      this.allCombs = new Combination[2][20];
      this.numCombs = new int[2];
      this.bellaTimer = 0.0F;
      this.fromWord = "от";
      // rankNames and suitNames2 are indexed by card power, ace 0 through seven 7.
      // resolveCombWinner appends them to combStrings.
      this.rankNames = new String[]{"туза", "короля", "дамы", "валета", "десятки", "девятки", "восьмерки", "семерки"};
      this.suitNames2 = new String[]{"козырного", "козырного", "козырной", "козырного", "козырной", "козырной", "козырной", "козырной"};
      this.otherRankOrder = new int[]{0, 2, 3, 4, 1, 5, 6, 7};
      this.trumpRankOrder = new int[]{2, 4, 5, 0, 3, 1, 6, 7};
      this.otherCardPoints = new int[]{11, 3, 2, 1, 10, 0, 0, 0};
      // The trump jack is worth 20 and the trump nine 13. The trump suit is worth 59 and the deck
      // 3 * 27 + 59 = 140; with the 10 that dealOpeningCards adds for the last trick, 150 per
      // round.
      this.trumpCardPoints = new int[]{11, 3, 2, 20, 10, 13, 0, 0};
      this.pointsPopup = null;
      this.lastPenalty = 0;
      this.choiceDialog = null;
      this.secondDialog = null;
      this.firstRound = false;
      this.firstPlayer = -1;
      this.bellaOK = false;
      this.dealPenaltyApplied = false;
      this.movePenaltyApplied = false;
      this.tenPenaltyApplied = false;
      this.combOK = new boolean[2];
      this.needTurnChangedCard = false;
      this.timeToTurn = 0.0F;
      this.waitCombination = false;
      this.combinationFound = false;
      this.showBellaString = 0;
      this.lastBellaPlayer = -1;
      // Every localized text is picked by settings.language as index 0, 1 or 2 into a three-entry
      // array. Index 2 also swaps in English rank and trump words further down.
      String[] texts = new String[]{"Марьяж", "Марьяж", "Mariage"};
      int language = this.game.settings.language;
      this.marriageName = texts[language];
      texts = new String[]{"Комбинация прошла", "Комбінація пройшла", "Combinaion win"};
      this.combWonText = texts[language];
      texts = new String[]{"Соперник", "Cуперник", "Opponent"};
      this.opponentText = texts[language];
      texts = new String[]{"Не заменена 7", "Чи не замінена 7", "Not replaced 7"};
      this.sevenNotReplacedText = texts[language];
      texts = new String[]{"Ошибка комбинации", "Помилка комбінації", "Error combination"};
      this.combErrorText = texts[language];
      texts = new String[]{"Ошибка порядка хода", "Помилка порядку ходу", "Error in running order"};
      this.orderErrorText = texts[language];
      texts = new String[]{"Ошибка добора карт", "Помилка добору карт", "Error getting cards"};
      this.dealErrorText = texts[language];
      texts = new String[]{"Повтор комбинации", "Повтор комбінації", "Repeat combination"};
      this.repeatCombText = texts[language];
      texts = new String[]{"на руках", "на руках", "on hands"};
      this.onHandsText = texts[language];
      texts = new String[]{"Менее 9 карт", "Менше 9 карт", "Less than 9 cards"};
      this.lessThan9Text = texts[language];
      texts = new String[]{"Комбинации", "Комбінації", "Combination"};
      this.combinationText = texts[language];
      texts = new String[]{"Комбинация", "Комбінація", "Combination"};
      this.combButtonText = texts[language];
      texts = new String[]{"Отмена объявления", "Скасування оголошення", "Cancel Announcement"};
      this.cancelAnnounceText = texts[language];
      texts = new String[]{"Уменьшение ранга", "Зменшення рангу", "Reduce rank"};
      this.reduceRankText = texts[language];
      texts = new String[]{"Ослабление силы", "Ослаблення сили", "Weakening of strength"};
      this.weakenText = texts[language];
      this.announceSuppressed = false;
      this.showCurrentPoints = true;
      this.firstCardOnTable = -1;
      this.suitIcons = new TextureRegion[4];
      this.pointRegions = new TextureRegion[3];
      this.pointRegionWidths = new float[]{27.0F, 66.0F, 70.0F};
      // pileActors is final and filled here, so addCombActor and layoutCombActors can use both
      // lists from the start.
      this.pileActors[0] = new ArrayList();
      this.pileActors[1] = new ArrayList();
      this.roundPending = false;
      if (game.settings.language == 2) {
         this.marriageName = "Bella";
         this.fromWord = "from";
         String[] englishRanks = new String[]{"ace", "king", "queen", "jack", "10", "9", "8", "7"};
         String[] englishTrumps = new String[]{"trump", "trump", "trump", "trump", "trump", "trump", "trump", "trump"};
         this.rankNames = englishRanks;
         this.suitNames2 = englishTrumps;
      }

   }

   /**
    * Adds the combination button when tablePack2 holds more than one card, it is not the local
    * turn and the game is still running.
    */
   private void showCombButton() {
      if (this.tablePack2.size() > 1 && !this.isLocalTurn() && !this.gameOver) {
         this.addToLayer(this.combButton, LayerSlot.MIDDLE);
      }

   }

   /**
    * Places both buttons right-aligned at the right edge. Wide screens use fixed offsets, other
    * screens offsets scaled by getScaleFactor. The finish button sits 100 units below the
    * combination button, scaled on narrow screens. The null checks let this run before createUi
    * has built the buttons.
    */
   private void layoutButtons() {
      if (this.combButton != null) {
         this.combButton.setScale(this.game.clampScale(1.8F));
         if (this.game.isWideScreen()) {
            this.combButton.setPosition(this.getViewWidth() - 20.0F, this.getViewHeight() * 0.8F, Align.right);
         } else {
            this.combButton.setPosition(this.getViewWidth() - this.game.getScaleFactor() * 20.0F, this.getViewHeight() * 0.68F, Align.right);
         }
      }

      if (this.finishButton != null) {
         this.finishButton.setScale(this.game.clampScale(1.8F));
         if (this.game.isWideScreen()) {
            this.finishButton.setPosition(this.getViewWidth() - 20.0F, this.getViewHeight() * 0.8F - 100.0F, Align.right);
         } else {
            this.finishButton.setPosition(this.getViewWidth() - this.game.getScaleFactor() * 20.0F, this.getViewHeight() * 0.68F - this.game.clampScale(1.7F) * 100.0F, Align.right);
         }
      }

   }

   /**
    * Positions the two-card preview used by the seven-swap dialog. It goes inside choiceDialog
    * when that exists. Otherwise it is centred at the top of the view, reaching 1.1 scaled card
    * widths to each side of the middle.
    */
   private void layoutDeck() {
      CardFanLayout deck = this.bottomDeck;
      if (deck == null) {
         return;
      }

      ScaledGroup dialog = this.choiceDialog;
      if (dialog != null) {
         deck.setBounds(dialog.getWidth() * 0.5F - 140.0F, this.choiceDialog.getHeight() * 0.5F + 20.0F, this.choiceDialog.getWidth() * 0.5F + 140.0F, this.choiceDialog.getHeight() * 0.5F + 20.0F);
      } else {
         deck.setBounds(this.game.getHalfViewWidth() - this.cardSize.width * this.game.clampScale(1.7F) * 1.1F, this.getViewHeight(), this.game.getHalfViewWidth() + this.cardSize.width * this.game.clampScale(1.7F) * 1.1F, this.getViewHeight());
      }

      this.bottomDeck.setCardScale(this.game.clampScale(1.7F));
      this.bottomDeck.setVisibleCards(true);
   }

   /**
    * Recomputes chip positions after a resize with the same formula as addCombActor. It resets
    * actorSpacing and walks each seat's chips in order. Seat 0's chips sit a card height above its
    * hand anchor and seat 1's below it, times 0.75 on wide screens or 0.8 otherwise.
    */
   private void layoutCombActors() {
      if (this.actorSpacing != null) {
         float scale = this.game.clampScale(1.7F);

         for (int player = 0; player < 2; ++player) {
            float offsetFactor = this.game.isWideScreen() ? 0.75F : 0.8F;
            this.actorSpacing[player] = 0.0F;

            for (int i = 0; i < this.pileActors[player].size(); ++i) {
               Actor actor = (Image) this.pileActors[player].get(i);
               actor.setScale(scale);
               actor.setPosition(this.players[player].moveList.getAnchorX() - this.game.getScaleFactor() * 100.0F + this.actorSpacing[player], this.players[player].moveList.getAnchorY());
               float offset = this.cardSize.height;
               if (player != 0) {
                  offset = -offset;
               }

               actor.moveBy(0.0F, offset * offsetFactor * this.game.getScaleFactor());
               this.actorSpacing[player] += (actor.getWidth() + 5.0F) * this.game.getScaleFactor();
            }
         }
      }

   }

   /**
    * Rebuilds the two-card preview: an image of the trump seven and a copy of mainPack card 0,
    * both with the face flag cleared, with the seven selected. When the deck is empty the preview
    * stays empty.
    */
   private void refreshTableDeck() {
      for (int i = 0; i < this.bottomDeck.size(); ++i) {
         this.bottomDeck.get(i).remove();
      }

      this.bottomDeck.clear();
      if (this.mainPack.size() > 0) {
         int trump = this.trumpSuit;
         this.bottomDeck.add(new CardImage(this.cardRegions[trump][7], trump, 7));
         this.bottomDeck.add(new CardImage(this.mainPack.cardAt(0)));
         this.bottomDeck.cardAt(0).faceUp = false;
         this.bottomDeck.cardAt(1).faceUp = false;
         this.bottomDeck.selectCard(this.bottomDeck.cardAt(0));
      }

   }

   /**
    * Strips click listeners from the top card and from card 0 of mainPack, so an earlier draw or
    * swap handler cannot fire. Callers attach a new listener afterwards when one is needed.
    */
   private void clearListeners2() {
      if (this.mainPack.size() > 0) {
         this.mainPack.topCard().clearListeners();
         if (this.mainPack.size() > 1) {
            this.mainPack.get(0).clearListeners();
         }
      }

   }

   /**
    * For seat 0, cards already moved to the drop pack for an announcement still count as held. A
    * seat showing a combination is therefore judged on its full card count.
    */
   private int countCards(int player) {
      return this.isTwoPlayerGame() && player == 0 ? this.players[player].moveList.size() + this.dropPackOrNull().size() : this.players[player].moveList.size();
   }

   private void removeFinishButton() {
      this.finishButton.remove();
   }

   private void removeCombButton() {
      this.combButton.remove();
   }

   /**
    * Action of the announcement menu entry. It passes, returns the selected cards from the drop
    * pack to seat 0, and gives the move back to firstPlayer.
    */
   private void confirmAnnounce() {
      CardGame game = this.game;
      game.playSound(game.assets2.clickSound);
      this.passTurn();
      this.specialRound = false;
      this.startGameRound = true;
      this.waitCombination = false;
      this.addCardsToPlayer(0, this.dropPackOrNull());
      this.setVictoryState(this.firstPlayer);
   }

   /**
    * Pops every card of the source hand into the player's hand, so the source ends empty. The
    * count is read first because each pop shrinks the source.
    */
   private void addCardsToPlayer(int player, CardSelectionHand cards) {
      int count = cards.size();

      for (int i = 0; i < count; ++i) {
         CardImage card = cards.pop();
         this.players[player].moveList.add(card);
      }

      this.onBeforeDeal(false);
   }

   /**
    * The finish button appears only when all of these hold: autoDoezd is off, it is seat 0's hand,
    * the table is empty, isLocalTurn returns false, the game is running, freePack holds recorded
    * trick cards, and seat 0 has won at least one trick.
    */
   private void maybeShowFinish() {
      if (!this.game.settings.tercAgreed.autoDoezd && this.playerHand == 0 && this.tablePack2.size() == 0 && !this.isLocalTurn() && !this.gameOver && this.freePack.size() > 0 && ((CardSelectionHand) this.winPacks.get(0)).size() > 0) {
         this.addToLayer(this.finishButton, LayerSlot.MIDDLE);
      }

   }

   /**
    * Only one popup is shown at a time, so the previous one is removed. Seat 1 gets the opponent
    * header. A points value of 0 shows no footer, a negative value is red and a positive one
    * green. After the scale-in ends, removal is scheduled delay seconds later, but only if this
    * popup is still on the stage.
    */
   private void showPenaltyPopup(int player, String line1, String line2, int points, float delay) {
      MessagePanel previous = this.pointsPopup;
      if (previous != null) {
         previous.remove();
      }

      MessagePanel panel = this.pointsPopup = new MessagePanel(this.game);
      if (player == 1) {
         panel.setHeader(this.opponentText);
      }

      if (line1 != null) {
         this.pointsPopup.addLine(line1);
      }

      if (line2 != null) {
         this.pointsPopup.addLine(line2);
      }

      if (points != 0) {
         this.pointsPopup.setFooter(String.valueOf(points), points < 0 ? Color.RED : Color.GREEN);
      }

      ActorEffects.scaleIn(this.pointsPopup, this.game.clampScale(1.8F), 0.0F, () -> {
         MessagePanel shown = this.pointsPopup;
         if (shown != null && shown.getStage() == this.stage) {
            SequenceAction sequence = new SequenceAction();
            sequence.addAction(Actions.delay(delay));
            sequence.addAction(Actions.run(() -> shown.remove()));
            shown.addAction(sequence);
         }

      });
      this.addToLayer(this.pointsPopup, LayerSlot.MIDDLE_TOP);
   }

   /**
    * The button sizes are set before super.buildUi because createUi, which that call runs, sizes
    * the buttons from them.
    */
   @Override
   public void buildUi() {
      // The button sizes come first: createUi, run by the base's buildUi, sizes the buttons.
      this.combButtonSize = new Vector2(240.0F, 100.0F);
      this.finishButtonSize = new Vector2(240.0F, 100.0F);
      super.buildUi();
      // combActors and bottomDeck exist only from here on. layoutDeck returns early while
      // bottomDeck is still null.
      this.combActors = new Array[2];
      this.combActors[0] = new Array();
      this.combActors[1] = new Array();
      this.bottomDeck = new CardSelectionHand();
      this.bottomDeck.setCentered(true);
      this.layoutDeck();
   }

   /**
    * Opens the rules screen for Terc on top of this one, with a listener that leads back to this
    * stage.
    */
   protected void pushRulesScreen() {
      this.game.pushScreen(new StageReturnScreen(new StageClickListener(this, "Terc", this.stage), this.game, "Terc"));
   }

   @Override
   protected void onInitLayout() {
      this.moveChecker = new Animator(this.game);
   }

   /**
    * Draws chips for an amount of points. Kind 0 is used below 50, kind 1 at exactly 50 and kind 2
    * above 50, with a second chip above 100. So 20 draws one small chip, 100 one large chip, and
    * 200 two large chips.
    */
   void addRoundPoints(int player, int points) {
      int kind = points == 50 ? 1 : (points > 50 ? 2 : 0);
      this.addCombActor(player, kind);
      if (points > 100) {
         this.addCombActor(player, kind);
      }

   }

   /**
    * Callback of the announcement menu entry. It sorts the selected cards, detects what they form,
    * and sets pendingAction to 1 for the base turn loop.
    */
   protected void prepareTrick(CardSelectionHand hand) {
      CardGame game = this.game;
      game.playSound(game.assets2.clickSound);
      hand.sortCards();
      this.detectCombination(hand);
      this.pendingAction = 1;
   }

   @Override
   protected MoveStrategy newSeat(CardSelectionHand hand) {
      return new CheckersAiStrategy(hand, this);
   }

   /**
    * Creates one chip of the given kind at the seat's next free spot and advances actorSpacing.
    * For kind 1 the advance is (66 * 0.8 + 5) = 57.8 times getScaleFactor.
    */
   void addCombActor(int player, int kind) {
      Actor actor = new Image(this.pointRegions[kind]);
      float scale = this.game.clampScale(1.7F);
      float offsetFactor = this.game.isWideScreen() ? 0.75F : 0.8F;
      actor.setSize(this.pointRegionWidths[kind] * 0.8F, 51.2F);
      actor.setOrigin(Align.center);
      actor.setScale(scale);
      actor.setPosition(this.players[player].moveList.getAnchorX() - this.game.getScaleFactor() * 100.0F + this.actorSpacing[player], this.players[player].moveList.getAnchorY());
      float offset = this.cardSize.height;
      actor.moveBy(0.0F, (player != 0 ? -offset : offset) * offsetFactor * this.game.getScaleFactor());
      this.actorSpacing[player] += (this.pointRegionWidths[kind] * 0.8F + 5.0F) * this.game.getScaleFactor();
      this.addToLayer(actor, LayerSlot.DOWN);
      this.pileActors[player].add(actor);
   }

   /**
    * Saves the previous rank, raises lastCombRank unless the combination is bella, and appends the
    * current combination object to allCombs. The trick and round resets put new objects into
    * playerCombs, so later detections do not overwrite stored entries.
    */
   void storeCombination(int player) {
      int[] prev = this.prevCombRank;
      int[] last = this.lastCombRank;
      prev[player] = last[player];
      CombinationType type = this.playerCombs[player].type;
      if (type != CombinationType.bella) {
         last[player] = this.combRank[type.ordinal()];
      }

      Combination[] stored = this.allCombs[player];
      int[] counts = this.numCombs;
      int index = counts[player];
      stored[index] = this.playerCombs[player];
      counts[player] = index + 1;
   }

   @Override
   protected CardSelectionHand newDropPack() {
      ScoreOrderLayout layout = new ScoreOrderLayout();
      layout.setTrumpMode(true);
      return layout;
   }

   /**
    * Within one suit, the lower cardRankOf wins. Across suits, the card wins only if it is a
    * trump. With hearts as trump, a heart seven beats a spade ace, and a spade ten (rank 1) beats
    * a spade king (rank 2).
    */
   public boolean isHigherCard(CardImage card, CardImage other) {
      if (card.getSuit() == other.getSuit()) {
         return this.cardRankOf(card) < this.cardRankOf(other);
      } else {
         return card.getSuit() == this.trumpSuit;
      }
   }

   /**
    * Writes agreedGame back into settings, so every later read of tercAgreed sees the agreed
    * options.
    */
   @Override
   void onPrepareGame() {
      this.game.settings.tercAgreed = (TercAgreed) this.agreedGame;
   }

   /**
    * Shows the spinner only once the deck has two cards or fewer. A null deck skips it.
    */
   @Override
   protected void addWaitSpinner() {
      CardSelectionHand deck = this.mainPack;
      if (deck == null || deck.size() > 2) {
         return;
      }

      super.addWaitSpinner();
   }

   @Override
   void resetRound() {
      // Dialogs, buttons and chips from the previous round are cleared before any state is reset.
      ModalDialog dialog = this.choiceDialog;
      if (dialog != null) {
         dialog.remove();
      }

      ModalDialog second = this.secondDialog;
      if (second != null) {
         second.remove();
      }

      if (this.game.settings.tercAgreed.tercHardMode) {
         this.hideAvatar();
      }

      this.removeFinishButton();
      this.removeCombButton();
      this.resetTurnTimer();

      for (int player = 0; player < 2; ++player) {
         for (Iterator iterator = this.pileActors[player].iterator(); iterator.hasNext();) {
            Image image = (Image) iterator.next();
            image.remove();
         }
      }

      float[] spacing = this.actorSpacing;
      spacing[1] = 0.0F;
      spacing[0] = 0.0F;
      this.tableDeck.setTrumpMode(true);
      this.pileActors[0].clear();
      this.pileActors[1].clear();
      this.sevenChanged = false;
      this.combStrings = new String[2];
      this.dealPenaltyApplied = false;
      this.movePenaltyApplied = false;
      this.tenPenaltyApplied = false;
      this.bellaTimer = 0.0F;
      this.showBellaString = -1;
      this.roundFinished = false;
      this.newGamePressed = false;
      this.needTurnChangedCard = false;
      // Both seats start the round with no combination rank, so any combination may be announced
      // first.
      int[] ranks = this.lastCombRank;
      ranks[1] = 0;
      ranks[0] = 0;
      MessagePanel popup = this.pointsPopup;
      if (popup != null) {
         popup.remove();
         this.pointsPopup = null;
      }

      this.waitCombination = false;
      this.resetTurnTimer();
      this.playerCombs[0] = new Combination();
      this.playerCombs[1] = new Combination();

      for (int player = 0; player < 2; ++player) {
         Iterator iterator = this.combActors[player].iterator();

         while (iterator.hasNext()) {
            Actor actor = (Image) iterator.next();
            if (actor != null) {
               actor.remove();
            }
         }
      }

      this.combActors[0].clear();
      this.combActors[1].clear();
      this.combinationFound = false;
      this.bellaOK = false;
      this.combOK = new boolean[2];
      int[] counts = this.numCombs;
      counts[1] = 0;
      counts[0] = 0;
      this.cardDelay = 0.15F;
      this.cardsPerTurn = 3;
      this.showBellaString = -1;
      this.lastBellaPlayer = -1;
      // roundPoints and noSuitFlags are sized by numPlayers, which resetGame and initState set to
      // 2.
      this.roundPoints = new int[this.numPlayers];
      // The shuffle and super.resetRound must come before cardAt(0) is read. That card's suit
      // becomes the trump for the table ordering and for the preview built by refreshTableDeck.
      this.mainPack.shuffle();
      this.noSuitFlags = new boolean[this.numPlayers][4];
      this.announceSuppressed = false;
      super.resetRound();
      int trump = this.trumpSuit = this.mainPack.cardAt(0).getSuit();
      this.tablePack2.setTrump(trump);
      this.refreshTableDeck();
      this.waitingDeal = false;

      // Labels go back to plain names because the round points are now zero.
      for (int i = 0; i < this.numPlayers; ++i) {
         LabelBubble[] labels = this.cardActors;
         if (labels != null) {
            labels[i].setText(this.playerNames[i]);
         }
      }

      this.newGamePressed = false;
   }

   /**
    * Checks an announcement against the rules. If it breaks one, charges a penalty equal to the
    * combination's points (20 for weakening), shows the popup and returns true. False means the
    * announcement stands. A terc announced while holding eight cards costs -20 with the under-nine
    * texts.
    */
   boolean announceCombination(int player) {
      int count = this.countCards(player);
      CombinationType type;
      String line1;
      String line2;
      // Under nine cards only a non-bella announcement is penalized here; bella moves on to the
      // repeat check.
      if (count < 9 && (type = this.playerCombs[player].type) != CombinationType.bella) {
         line1 = this.lessThan9Text;
         line2 = this.onHandsText;
         this.lastPenalty = -this.combPoints[type.ordinal()];
         this.roundPoints[player] -= this.combPoints[this.playerCombs[player].type.ordinal()];
      } else if (this.hasSameCombination(player)) {
         this.roundPoints[player] -= this.combPoints[this.playerCombs[player].type.ordinal()];
         line1 = this.repeatCombText;
         this.lastPenalty = -this.combPoints[this.playerCombs[player].type.ordinal()];
         line2 = null;
      } else {
         if (this.playerCombs[player].type == CombinationType.bella) {
            return false;
         }

         // With exactly nine cards, a combination ranked below the seat's previous one costs its
         // points.
         if (this.countCards(player) == 9) {
            if (this.combRank[this.playerCombs[player].type.ordinal()] < this.lastCombRank[player]) {
               this.roundPoints[player] -= this.combPoints[this.playerCombs[player].type.ordinal()];
               line1 = this.reduceRankText;
               line2 = this.combinationText;
               this.lastPenalty = -this.combPoints[this.playerCombs[player].type.ordinal()];
            } else {
               // A run of the same rank that is weaker than one already announced in that suit
               // costs 20. Four-of-a-kinds and bella (ordinal 7 and up) are exempt, and so is
               // every case when tercOneSuitPowersCheck is set.
               if (this.playerCombs[player].type.ordinal() >= 7 || this.game.settings.tercAgreed.tercOneSuitPowersCheck
                     || this.combRank[this.playerCombs[player].type.ordinal()] != this.lastCombRank[player] || !this.beatsCombination(player)) {
                  return false;
               }

               this.roundPoints[player] -= 20;
               line1 = this.weakenText;
               line2 = this.combinationText;
               this.lastPenalty = -20;
            }
         } else {
            // Any count other than nine reaching this branch costs the full points, shown with the
            // under-nine texts.
            line1 = this.lessThan9Text;
            line2 = this.onHandsText;
            this.lastPenalty = -this.combPoints[this.playerCombs[player].type.ordinal()];
            this.roundPoints[player] -= this.combPoints[this.playerCombs[player].type.ordinal()];
         }
      }

      this.showPenaltyPopup(player, line1, line2, this.lastPenalty, 3.0F);

      // Labels are refreshed so the new round total shows next to each name.
      for (int i = 0; i < this.numPlayers; ++i) {
         LabelBubble[] labels = this.cardActors;
         if (labels != null) {
            labels[i].setText(this.playerLabelText(i));
         }
      }

      return true;
   }

   /**
    * In hard mode the avatar stays hidden, matching resetRound, which hides it in that mode.
    */
   @Override
   protected void showAvatar() {
      if (this.game.settings.tercAgreed.tercHardMode) {
         return;
      }

      super.showAvatar();
   }

   @Override
   protected CardSelectionHand newFreePack() {
      return this.tableDeck = new ScoreOrderLayout();
   }

   /**
    * Awards the stronger of the two announced combinations. A higher compareRank wins. Equal ranks
    * compare the top card's power, where lower is higher. Equal powers prefer a trump top card,
    * checked for seat 0 first, and then firstPlayer. With seat 0's terc topped by a king (power 1)
    * and seat 1's by an ace (power 0), seat 1 wins and its text gains from ace.
    */
   int resolveCombWinner() {
      if (this.compareRank[this.playerCombs[0].type.ordinal()] > this.compareRank[this.playerCombs[1].type.ordinal()]) {
         this.awardCombination(0, true);
         return 0;
      }

      if (this.compareRank[this.playerCombs[1].type.ordinal()] > this.compareRank[this.playerCombs[0].type.ordinal()]) {
         this.awardCombination(1, true);
         return 1;
      }

      Combination first = this.playerCombs[0];
      int firstPower = first.cards[first.cardCount - 1].getPower();
      Combination second = this.playerCombs[1];
      int secondPower = second.cards[second.cardCount - 1].getPower();
      // The loser's text gets its rank only when the loser was firstPlayer; the winner's always
      // does.
      if (secondPower < firstPower) {
         this.combStrings[1] = this.combStrings[1] + " " + this.fromWord + " " + this.rankNames[secondPower];
         if (this.firstPlayer == 0) {
            this.combStrings[0] = this.combStrings[0] + " " + this.fromWord + " " + this.rankNames[firstPower];
         }

         this.awardCombination(1, true);
         return 1;
      }

      if (secondPower > firstPower) {
         if (this.firstPlayer == 1) {
            this.combStrings[1] = this.combStrings[1] + " " + this.fromWord + " " + this.rankNames[secondPower];
         }

         this.combStrings[0] = this.combStrings[0] + " " + this.fromWord + " " + this.rankNames[firstPower];
         this.awardCombination(0, true);
         return 0;
      }

      this.combStrings[0] = this.combStrings[0] + " " + this.fromWord + " " + this.rankNames[firstPower];
      this.combStrings[1] = this.combStrings[1] + " " + this.fromWord + " " + this.rankNames[secondPower];
      Combination firstAgain = this.playerCombs[0];
      if (firstAgain.cards[firstAgain.cardCount - 1].getSuit() == this.trumpSuit) {
         this.combStrings[0] = this.combStrings[0] + " " + this.suitNames2[firstPower];
         this.awardCombination(0, true);
         return 0;
      }

      Combination secondAgain = this.playerCombs[1];
      if (secondAgain.cards[secondAgain.cardCount - 1].getSuit() == this.trumpSuit) {
         this.combStrings[1] = this.combStrings[1] + " " + this.suitNames2[secondPower];
         this.awardCombination(1, true);
         return 1;
      }

      this.awardCombination(this.firstPlayer, true);
      return this.firstPlayer;
   }

   /**
    * Outside hard mode the penalty options are overwritten in the stored profile; in hard mode a
    * deal penalty under 100 is raised to 250. This must run before super.resetGame and
    * onLoadStart so both see the adjusted values.
    */
   @Override
   void resetGame() {
      this.numPlayers = 2;
      this.combStrings = new String[2];
      TercAgreed agreed = this.game.settings.tercAgreed;
      this.gameWinPoints = agreed.tercPoints;
      this.roundPending = false;
      if (!agreed.tercHardMode) {
         agreed.tercManualDeal = false;
         agreed.tercMovePenalty = 0;
         agreed.tercSayPenalty = 20;
         agreed.tercDealPenalty = 0;
      } else if (agreed.tercDealPenalty < 100) {
         agreed.tercDealPenalty = 250;
      }

      super.resetGame();
      this.onLoadStart();
      this.createCardStack();
   }

   /**
    * Ends the game when the leader has reached gameWinPoints. Equal totals never end it, even above
    * the target.
    */
   void checkDoezd() {
      int[] scores = this.points;
      if (scores[0] != scores[1]) {
         // best starts at -10000 so that a leader with a negative total is still found. On equal
         // scores the loop keeps the first seat, though equal totals never reach this point.
         int best = -10000;
         int bestPlayer = -1;

         for (int i = 0; i < this.numPlayers; ++i) {
            int score = this.points[i];
            if (score > best) {
               bestPlayer = i;
               best = score;
            }
         }

         if (best >= this.gameWinPoints) {
            this.winnerIndex = bestPlayer;
            this.gameOver = true;
            this.endGame(bestPlayer);
         }
      }

   }

   /**
    * True when the seat has already stored a combination of the same type. For bella and the
    * four-of-a-kinds any such entry counts. For runs, every stored card must match the current one
    * in suit and power at the same index, so terc runs in different suits are not repeats.
    */
   boolean hasSameCombination(int player) {
      Combination current = this.playerCombs[player];

      for (int i = 0; i < this.numCombs[player]; ++i) {
         if (this.allCombs[player][i].type == current.type) {
            if (current.type == CombinationType.bella) {
               return true;
            }

            if (current.type == CombinationType._4Q) {
               return true;
            }

            if (current.type == CombinationType._4K) {
               return true;
            }

            if (current.type == CombinationType._4A) {
               return true;
            }

            if (current.type == CombinationType._4J) {
               return true;
            }

            int matches = 0;

            for (int j = 0; j < this.allCombs[player][i].cardCount; ++j) {
               if (current.cards[j].getSuit() == this.allCombs[player][i].cards[j].getSuit() && current.cards[j].getPower() == this.allCombs[player][i].cards[j].getPower()) {
                  ++matches;
               }
            }

            if (matches == this.allCombs[player][i].cardCount) {
               return true;
            }
         }
      }

      return false;
   }

   /**
    * Handles a move chosen by the seat whose turn it is.
    */
   @Override
   void onPlayMove(int move) {
      // A negative move is the announcement turn. With nothing detected the seat passes; otherwise
      // it announces.
      if (move < 0) {
         if (this.playerCombs[this.playerHand].type == CombinationType.NONE) {
            this.passTurn();
            return;
         }

         this.playCombination();
         return;
      }

      // A single card on the table is the lead just played, so its seat is remembered.
      if (this.tablePack2.size() == 1) {
         this.firstCardOnTable = this.playerHand;
      }

      // From the second card on, outside firstRound, an off-suit card marks the seat as void in
      // the led suit, and also in trump unless the card is a trump. With spades led and hearts
      // trump, a club marks both spades and hearts.
      if (this.tablePack2.size() > 1 && !this.firstRound) {
         CardImage last = this.tablePack2.topCard();
         if (this.tablePack2.cardAt(0).getSuit() != last.getSuit()) {
            this.noSuitFlags[this.playerHand][this.tablePack2.cardAt(0).getSuit()] = true;
            int lastSuit = last.getSuit();
            int trump = this.trumpSuit;
            if (lastSuit != trump && trump >= 0) {
               this.noSuitFlags[this.playerHand][trump] = true;
            }
         }
      }

      // Playing the trump seven while tercChange7 is on and the deck still has cards costs 100.
      if (this.tablePack2.size() > 0 && this.game.settings.tercAgreed.tercChange7 && this.mainPack.size() > 0 && this.tablePack2.topCard().getSuit() == this.trumpSuit && this.tablePack2.topCard().getPower() == 7) {
         this.applySevenPenalty(this.playerHand);
      }

      this.lastAnimDelay = this.animDelay;
      this.sendMoveMessage();
   }

   /**
    * True when a stored run of the same type and suit has a top card of lower power than the
    * current one, so the current run is a weaker copy in that suit. A stored terc topped by the
    * ace (power 0) makes a current terc topped by the king (power 1) true. Bella and the
    * four-of-a-kinds always give false.
    */
   boolean beatsCombination(int player) {
      Combination current = this.playerCombs[player];

      for (int i = 0; i < this.numCombs[player]; ++i) {
         Combination stored = this.allCombs[player][i];
         if (stored.type == current.type) {
            if (current.type == CombinationType.bella) {
               return false;
            }

            if (current.type == CombinationType._4Q) {
               return false;
            }

            if (current.type == CombinationType._4K) {
               return false;
            }

            if (current.type == CombinationType._4A) {
               return false;
            }

            if (current.type == CombinationType._4J) {
               return false;
            }

            if (stored.cards[stored.cardCount - 1].getPower() < current.cards[current.cardCount - 1].getPower()) {
               Combination again = this.allCombs[player][i];
               if (again.cards[again.cardCount - 1].getSuit() == current.cards[current.cardCount - 1].getSuit()) {
                  return true;
               }
            }
         }
      }

      return false;
   }

   @Override
   void onDealFinished() {
      // freePack holding recorded trick cards means this is a draw in mid-round. Reaching nine
      // cards clears the penalty flags. The first player's seat is refreshed, and an empty deck
      // ends the firstRound phase.
      if (this.freePack.size() > 0) {
         if (this.players[0].moveList.size() == 9) {
            this.dealPenaltyApplied = false;
            this.movePenaltyApplied = false;
            this.tenPenaltyApplied = false;
         }

         if (this.playerHand == this.firstPlayer) {
            this.onBeforeDeal(false);
         }

         if (this.mainPack.size() == 0) {
            this.initSuitBadge();
            this.firstRound = false;
         }

         this.resetTurnState();
         this.lastAnimDelay = this.animDelay;
         return;
      }

      // Otherwise this is the opening deal. The seat after the last round winner gets the move and
      // becomes both firstPlayer and firstCardOnTable.
      super.onDealFinished();
      this.setVictoryState(this.nextSeat(this.roundWinner));
      this.firstCardOnTable = this.firstPlayer = this.playerHand;
      this.mainPack.settleFrom(0);
      this.lastAnimDelay = this.animDelay;
      this.firstRound = true;
      this.startGameRound = true;
      this.specialRound = false;
      this.onBeforeDeal(false);
      // The deal is saved only in offline games, meaning with no network client and no message
      // queue.
      if (this.game.networkClient == null && this.game.messageQueue == null) {
         this.saveGameState();
      }

   }

   @Override
   protected IndexedCardHand newTablePack() {
      return new BestCardPicker();
   }

   /**
    * Adds the combination's points to the round, draws its chips and opens the opponent's
    * combination cards. Callers pass showPopup false when a penalty popup is already up. With
    * autoDoezd on and tercDoezd off, reaching gameWinPoints with points plus round points ends the
    * game at once and moves the round points into points.
    */
   void awardCombination(int player, boolean showPopup) {
      this.roundPoints[player] += this.combPoints[this.playerCombs[player].type.ordinal()];
      this.addRoundPoints(player, this.combPoints[this.playerCombs[player].type.ordinal()]);
      if (showPopup) {
         int awarded = this.lastPenalty = this.combPoints[this.playerCombs[player].type.ordinal()];
         this.showPenaltyPopup(player, this.combWonText, null, awarded, 2.0F);
      }

      this.checkPlayerTurnEnd(player);
      TercAgreed agreed = this.game.settings.tercAgreed;
      if (!agreed.tercDoezd && agreed.autoDoezd) {
         int[] scores = this.points;
         int before = scores[player];
         int[] round = this.roundPoints;
         // With points 480, round points 30 and a target of 501, 510 reaches the target and the
         // game ends for this seat.
         if (round[player] + before >= this.gameWinPoints) {
            this.prevPoints[player] = before;
            scores[player] += round[player];
            this.winnerIndex = player;
            this.gameOver = true;
            this.roundWinner = player;
            this.endGame(player);

            for (int i = 0; i < this.numPlayers; ++i) {
               this.currentRoundPointsNum[i] = this.points[i] - this.prevPoints[i];
               this.currentRoundPointsStr[i] = "" + this.currentRoundPointsNum[i];
               this.showSeatScore(i);
            }
         }
      }

      for (int i = 0; i < this.numPlayers; ++i) {
         LabelBubble[] labels = this.cardActors;
         if (labels != null) {
            labels[i].setText(this.playerLabelText(i));
         }
      }

   }

   /**
    * Records that the seat declined. If it was firstPlayer, it pays tercSayPenalty (20 outside
    * hard mode). If it was answering, firstPlayer's combination scores and the move returns to
    * firstPlayer.
    */
   void passTurn() {
      if (this.isSeatVisible()) {
         // A pass is sent as bet 2. Receivers either call passTurn or return -1 to the turn loop.
         this.sendMessage(CardGameScreen.popBetMessage(2));
      }

      int hand = this.playerHand;
      this.combOK[hand] = true;
      int first = this.firstPlayer;
      if (first == hand) {
         int penalty = this.game.settings.tercAgreed.tercSayPenalty;
         this.roundPoints[hand] -= penalty;
         int shown = this.lastPenalty = -penalty;
         this.showPenaltyPopup(hand, this.cancelAnnounceText, this.combinationText, shown, 3.0F);
      } else {
         this.awardCombination(first, true);
         this.setVictoryState(this.firstPlayer);
      }

      this.combinationFound = false;
      this.onBeforeDeal(false);

      for (int i = 0; i < this.numPlayers; ++i) {
         LabelBubble[] labels = this.cardActors;
         if (labels != null) {
            labels[i].setText(this.playerLabelText(i));
         }
      }

   }

   /**
    * Stamps lastMessageTime before the base round setup runs.
    */
   void startRoundTimer() {
      this.lastMessageTime = System.currentTimeMillis();
      this.finishRoundSetup();
   }

   @Override
   protected float cardOffset(CardImage card) {
      return 0.0F;
   }

   /**
    * Announces the current seat's combination and settles it. When announceCombination charges a
    * penalty, the combination is still stored if the deck is empty, the seat holds nine, or hard
    * mode is off, and a pending first announcement scores. Otherwise bella scores at once, while a
    * run or four-of-a-kind is either compared with firstPlayer's or stored as the first
    * announcement.
    */
   void playCombination() {
      if (this.isSeatVisible()) {
         cSocketMessage.SendCombTercMessage message = new cSocketMessage.SendCombTercMessage();
         // The message carries the type ordinal. For runs (ordinals 1 to 6) it also carries only
         // the top card's suit and power, and receivers rebuild the run downward from that card.
         byte type = (byte) this.playerCombs[this.playerHand].type.ordinal();
         message.type = type;
         if (type < 7 && type != 0) {
            Combination comb = this.playerCombs[this.playerHand];
            message.suit = (byte) comb.cards[comb.cardCount - 1].getSuit();
            Combination same = this.playerCombs[this.playerHand];
            message.power = (byte) same.cards[same.cardCount - 1].getPower();
         }

         this.sendMessage(message);
      }

      if (!this.announceCombination(this.playerHand)) {
         int hand = this.playerHand;
         // Bella scores 20 on its own, opens the king and queen for seat 1 and shows the bella
         // bubble. It never waits for an answer.
         if (this.playerCombs[hand].type == CombinationType.bella) {
            this.storeCombination(hand);
            this.roundPoints[this.playerHand] += this.combPoints[this.playerCombs[this.playerHand].type.ordinal()];
            this.addRoundPoints(this.playerHand, 20);
            this.lastBellaPlayer = this.showBellaString = this.playerHand;
            this.showBellaMessage(this.playerHand);
            this.bellaOK = true;
            this.checkPlayerTurnEnd(this.playerHand);
            this.combinationFound = false;
            LabelBubble[] labels = this.cardActors;
            if (labels != null) {
               labels[this.playerHand].setText(this.playerLabelText(this.playerHand));
            }

            int bellaHand = this.playerHand;
            int score = this.points[bellaHand];
            // With autoDoezd on, bella alone can end the game. Otherwise a pending first
            // announcement by the other seat scores now.
            if (this.roundPoints[bellaHand] + score >= this.gameWinPoints && this.game.settings.tercAgreed.autoDoezd) {
               this.prevPoints[bellaHand] = score;
               this.points[bellaHand] += this.roundPoints[bellaHand];
               this.winnerIndex = bellaHand;
               this.gameOver = true;
               this.roundWinner = bellaHand;
               this.endGame(bellaHand);

               for (int i = 0; i < this.numPlayers; ++i) {
                  this.currentRoundPointsNum[i] = this.points[i] - this.prevPoints[i];
                  this.currentRoundPointsStr[i] = "" + this.currentRoundPointsNum[i];
                  this.showSeatScore(i);
               }
            } else {
               int first = this.firstPlayer;
               if (bellaHand != first) {
                  this.awardCombination(first, true);
               }

               this.specialRound = false;
               this.startGameRound = true;
               this.waitCombination = false;
               this.setVictoryState(this.firstPlayer);
            }

            this.onBeforeDeal(false);
            return;
         }

         // A run or four-of-a-kind without a penalty: the seat is marked as answered and its text
         // is built.
         this.combOK[hand] = true;
         this.setCombinationName(hand);
         int current = this.playerHand;
         // An answer to firstPlayer's announcement: resolveCombWinner scores the stronger one. If
         // the answer wins and tercKilled is on, firstPlayer's stored combination is dropped and
         // its rank restored from prevCombRank before the answer is stored.
         if (current != this.firstPlayer) {
            int winner = this.resolveCombWinner();
            int mover = this.playerHand;
            if (winner == mover) {
               if (this.game.settings.tercAgreed.tercKilled) {
                  int first = this.firstPlayer;
                  this.lastCombRank[first] = this.prevCombRank[first];
                  this.numCombs[first]--;
               }

               this.storeCombination(mover);
            }

            this.specialRound = false;
            this.startGameRound = true;
            this.waitCombination = false;
            this.resetTurnTimer();
            this.setVictoryState(this.firstPlayer);
            this.combinationFound = false;
            this.onBeforeDeal(false);
            return;
         }

         // A first announcement is stored and waits for an answer only while the other seat holds
         // nine cards, or eight with an empty table. Otherwise it scores at once and the
         // announcing seat keeps the move.
         this.storeCombination(current);
         int next = this.nextSeat(this.playerHand);
         if (this.countCards(next) != 9 && (this.countCards(next) != 8 || this.tablePack2.size() != 0)) {
            this.awardCombination(this.playerHand, true);
            this.onBeforeDeal(false);
            this.specialRound = false;
            this.startGameRound = true;
            this.waitCombination = false;
            this.resetTurnTimer();
            this.setVictoryState(this.playerHand);
            return;
         }

         // The move passes to the answering seat. Seat 0 enters the selection mode to pick its
         // answer, while seat 1 is simply waited for.
         this.setVictoryState(next);
         if (this.playerHand == 0) {
            this.specialRound = true;
            this.startGameRound = false;
            this.waitCombination = true;
            this.onBeforeDeal(true);
         } else {
            this.startGameRound = true;
            this.waitCombination = true;
            this.resetTurnTimer();
         }

         super.onBeforeDeal(true);
         return;
      }

      // Penalized combinations are still recorded when the deck is empty, the seat holds nine
      // cards, or hard mode is off, so later repeats are caught.
      if (this.mainPack.size() == 0 || this.countCards(this.playerHand) == 9 || !this.game.settings.tercAgreed.tercHardMode) {
         this.storeCombination(this.playerHand);
      }

      int hand = this.playerHand;
      this.combOK[hand] = true;
      int first = this.firstPlayer;
      if (hand != first) {
         this.awardCombination(first, false);
      }

      this.specialRound = false;
      this.startGameRound = true;
      this.waitCombination = false;
      this.resetTurnTimer();
      this.setVictoryState(this.firstPlayer);
      this.combinationFound = false;
      this.onBeforeDeal(false);
   }

   /**
    * Both buttons go away so no announcement or finish can follow the end of the game.
    */
   @Override
   void endGame(int winner) {
      super.endGame(winner);
      this.removeFinishButton();
      this.removeCombButton();
   }

   /**
    * Menu entry for announcing: prepareTrick runs when cards are selected and confirmAnnounce when
    * the entry is confirmed. The hint shows (-20) except when firstPlayer is 1.
    */
   @Override
   protected ActionItem newRuleSet() {
      ActionItem item = new ActionItem();
      item.label = this.combinationText;
      item.index = 2;
      item.count = 8;
      StringBuilder hint = new StringBuilder();
      hint.append(this.passText);
      hint.append(this.firstPlayer == 1 ? "" : "(-20)");
      item.hint = hint.toString();
      item.callback = this::prepareTrick;
      item.action = this::confirmAnnounce;
      return item;
   }

   /**
    * Text longer than one character is shown for 1000 seconds, with the bella name appended when
    * showBellaString is this seat. With no text, bella alone shows for 5 seconds.
    */
   void showBellaMessage(int player) {
      String text = this.combStrings[player];
      if (text != null && text.length() > 1) {
         if (this.showBellaString == player) {
            this.showChatBubble(player, this.combStrings[player] + " + " + this.marriageName, 1000.0F);
         } else {
            this.showChatBubble(player, this.combStrings[player], 1000.0F);
         }
      } else {
         if (this.showBellaString == player) {
            this.showChatBubble(player, this.marriageName, 5.0F);
         }

      }
   }

   /**
    * Sets combStrings from the type in the chosen language, then shows it. NONE and bella keep
    * whatever text was there before.
    */
   void setCombinationName(int player) {
      if (this.playerCombs[player].type == CombinationType.TERC) {
         String[] names = new String[]{"Терц", "Терц", "Терц"};
         this.combStrings[player] = names[this.game.settings.language];
      }

      if (this.playerCombs[player].type == CombinationType.BERC) {
         String[] names = new String[]{"Пятьдесят", "П'ятдесят", "Fifty"};
         this.combStrings[player] = names[this.game.settings.language];
      }

      if (this.playerCombs[player].type == CombinationType._105) {
         String[] names = new String[]{"Сто-пять", "Сто-пять", "Hundred-five"};
         this.combStrings[player] = names[this.game.settings.language];
      }

      if (this.playerCombs[player].type == CombinationType._106) {
         String[] names = new String[]{"Сто-шесть", "Сто-шесть", "Hundred-six"};
         this.combStrings[player] = names[this.game.settings.language];
      }

      if (this.playerCombs[player].type == CombinationType._107) {
         String[] names = new String[]{"Сто-семь", "Сто-семь", "Hundred-seven"};
         this.combStrings[player] = names[this.game.settings.language];
      }

      if (this.playerCombs[player].type == CombinationType._108) {
         String[] names = new String[]{"Сто-восемь", "Сто-восемь", "Hundred-eight"};
         this.combStrings[player] = names[this.game.settings.language];
      }

      if (this.playerCombs[player].type == CombinationType._4Q) {
         String[] names = new String[]{"Сто-дам", "Сто-дам", "Hundred-queen"};
         this.combStrings[player] = names[this.game.settings.language];
      }

      if (this.playerCombs[player].type == CombinationType._4K) {
         String[] names = new String[]{"Сто-королей", "Сто-королей", "Hundred-king"};
         this.combStrings[player] = names[this.game.settings.language];
      }

      if (this.playerCombs[player].type == CombinationType._4A) {
         String[] names = new String[]{"Сто-тузов", "Сто-тузов", "Hundred-ace"};
         this.combStrings[player] = names[this.game.settings.language];
      }

      if (this.playerCombs[player].type == CombinationType._4J) {
         String[] names = new String[]{"Двести-валетов", "Двести-валетов", "200-jacks"};
         this.combStrings[player] = names[this.game.settings.language];
      }

      this.showBellaMessage(player);
   }

   /**
    * Draws one card from mainPack into the seat's hand and tells the peer. A manual-deal draw by
    * seat 0 goes out as special message 3 when online and seat 1 is to move, and otherwise as bet
    * 3 when the seat is visible.
    */
   void dealCardPenalty(int hand) {
      if (this.isOnline && hand == 0 && this.playerHand == 1 && this.game.settings.tercAgreed.tercManualDeal) {
         this.sendMessage(new cSocketMessage.cSpecialMessage(3, this.myPlayerIndex));
      } else if (this.isSeatVisible() && this.game.settings.tercAgreed.tercManualDeal && hand == 0) {
         this.sendMessage(CardGameScreen.popBetMessage(3));
      }

      // Drawing clears the seat's combination flag so it can announce again with the new card.
      this.combOK[hand] = false;
      this.animDelay = 0.3F;
      // The draws after the first trick (two cards collected) deal slower: 0.3 s becomes 0.9 s.
      if (this.freePack.size() == 2) {
         // With animDelay at 0.3 s, this draw runs at 0.9 s.
         this.animDelay *= 3.0F;
      }

      this.cardDelay = 0.3F;
      // From here on cards are dealt one at a time, from the seat that is to move.
      this.cardsPerTurn = 1;
      this.dealSeat = this.playerHand;
      // Offline, the computer seat swaps its trump seven once trick play has begun and the deck
      // still has cards.
      if (hand == 1 && !this.isOnline && this.freePack.size() > 0 && this.players[1].moveList.getCard(this.trumpSuit, 7) != null && this.mainPack.size() > 0) {
         this.playSeven(1);
      }

      // With fewer than three cards left in the deck, holding the trump seven while tercChange7 is
      // on costs 100 with the not-replaced text.
      if (this.mainPack.size() < 3 && this.game.settings.tercAgreed.tercChange7 && this.players[hand].moveList.getCard(this.trumpSuit, 7) != null) {
         this.applySevenPenalty(hand);
      }

      CardSelectionHand deck = this.mainPack;
      // While more than one card remains, the second-to-last card is drawn, so the last card stays
      // until it is the only one left.
      CardImage dealtCard = deck.removeCardAt(deck.size() - (this.mainPack.size() > 1 ? 2 : 1));
      if (hand == 0) {
         dealtCard.faceUp = false;
      } else {
         dealtCard.faceUp = !CardGameScreen.cardsHidden;
      }

      dealtCard.clearListeners();
      this.players[hand].moveList.add(dealtCard);
      this.tablePack2.layoutAndAnimate();
      this.tablePack2.relayout();
      if (this.mainPack.size() == 2 && this.game.settings.tercAgreed.tercHardMode) {
         this.addWaitSpinner();
      }

      // Offline manual deal: after seat 0 draws on its own hand, seat 1's draw follows through
      // bellaTimer in 0.5 s.
      if (this.game.networkClient == null && this.game.messageQueue == null && this.playerHand == 0 && this.players[1].moveList.size() < 9 && this.mainPack.size() > 0 && this.tablePack2.size() == 0
            && this.game.settings.tercAgreed.tercManualDeal) {
         this.bellaTimer = 0.5F;
         this.onBeforeDeal(true);
         return;
      }

      this.onBeforeDeal(false);
      // Once the deck is empty, trump ordering of the free pack is turned off and the firstRound
      // phase ends.
      if (this.mainPack.size() == 0) {
         this.tableDeck.setTrumpMode(false);
         this.initSuitBadge();
         this.firstRound = false;
      }

      // Seat 0 reaching nine cards completes the deal and runs the end-of-deal handling.
      if (this.players[0].moveList.size() == 9) {
         this.onDealFinished();
      }

   }

   /**
    * Sends the card just placed on tablePack2 and moves play on. While the trick is open the next
    * seat moves and firstPlayer becomes that seat. With a full trick play waits: lastAnimDelay
    * becomes four animDelays, so 0.3 s gives 1.2 s. With dropTap that value is multiplied by
    * 1,000,000 offline, and by 4 again online (4.8 s).
    */
   void sendMoveMessage() {
      if (this.isSeatVisible()) {
         cSocketMessage.Move1000Message message = CardGameScreen.popMoveMessage();
         CardImage card = this.tablePack2.topCard();
         message.card.suit = (byte) card.getSuit();
         message.card.power = (byte) card.getPower();
         this.sendMessage(message);
      }

      CardGame game = this.game;
      game.playSound(game.assets2.moveCardSound);
      if (this.tablePack2.size() < this.numPlayers) {
         this.tablePack2.layoutAndAnimate();
         this.tablePack2.relayout();
         this.setVictoryState(this.nextSeat(this.playerHand));
         this.firstPlayer = this.playerHand;
      } else {
         this.setWaitingForBet(true);
         float delay = this.animDelay * 4.0F;
         this.lastAnimDelay = delay;
         if (this.game.gameSettings.dropTap) {
            if (!this.isOnline) {
               this.lastAnimDelay = delay * 1000000.0F;
            } else {
               this.lastAnimDelay = delay * 4.0F;
            }
         }
      }

      if (this.tablePack2.size() != this.numPlayers) {
         this.onBeforeDeal(false);
         return;
      }

      super.onBeforeDeal(true);
   }

   /**
    * Collects the finished trick into the winner's win pack and adds its card points to the
    * winner's round score. On a round's first trick (empty freePack) the deck is reshuffled, its
    * card 0 moved to the end face down, and hard mode hides the deck. Every trick card is also
    * copied into freePack, whose size later tells that trick play has begun.
    */
   public void dealOpeningCards(int winner) {
      super.saveLastTake();
      if (this.freePack.size() == 0) {
         this.mainPack.shuffle();
         CardImage bottom = this.mainPack.removeCardAt(0);
         this.mainPack.add(bottom);
         bottom.faceUp = false;
         if (this.game.settings.tercAgreed.tercHardMode) {
            this.hideDeck();
         }
      }

      int count = this.tablePack2.size();

      for (int i = 0; i < count; ++i) {
         CardImage card = this.tablePack2.pop();
         this.freePack.add(new CardImage(card));
         card.faceUp = !CardGameScreen.cardsHidden;
         ((CardSelectionHand) this.winPacks.get(winner)).add(card);
         // With hearts as trump, a trick of the heart jack and the spade ace adds 20 + 11 = 31.
         this.roundPoints[winner] += this.cardPointsOf(card);
      }

      CardGame game = this.game;
      game.playSound(game.assets2.moveCardSound);
      // The last trick of the round, the one that leaves the hands empty, earns 10 extra.
      if (this.mainPack.size() == 0 && this.players[this.playerHand].moveList.size() == 0) {
         this.roundPoints[winner] += 10;
      }

      TercAgreed agreed = this.game.settings.tercAgreed;
      // With autoDoezd the game ends the moment the trick winner's running total reaches
      // gameWinPoints. Without tercDoezd the other player's total is checked too.
      if (agreed.autoDoezd) {
         if (this.points[winner] + this.roundPoints[winner] >= this.gameWinPoints) {
            this.winnerIndex = winner;
            this.gameOver = true;
            this.endGame(winner);
            this.roundWinner = winner;

            // Every seat's round points are folded into points here, so the scoreboard shows the
            // final totals.
            for (int i = 0; i < this.numPlayers; ++i) {
               this.prevPoints[i] = this.points[i];
               this.points[i] += this.roundPoints[i];
               this.currentRoundPointsNum[i] = this.points[i] - this.prevPoints[i];
               this.currentRoundPointsStr[i] = "" + this.currentRoundPointsNum[i];
               this.showSeatScore(i);
            }

            this.finishRoundSetup();
            return;
         }

         if (!agreed.tercDoezd) {
            int other = this.nextSeat(winner);
            if (this.points[other] + this.roundPoints[other] >= this.gameWinPoints) {
               this.winnerIndex = other;
               this.gameOver = true;
               this.roundWinner = other;
               this.endGame(other);

               for (int i = 0; i < this.numPlayers; ++i) {
                  this.prevPoints[i] = this.points[i];
                  this.points[i] += this.roundPoints[i];
                  this.currentRoundPointsNum[i] = this.points[i] - this.prevPoints[i];
                  this.currentRoundPointsStr[i] = "" + this.currentRoundPointsNum[i];
                  this.showSeatScore(i);
               }

               this.finishRoundSetup();
            }
         }
      }

   }

   protected int initialPlayerIndex() {
      return 0;
   }

   /**
    * Fixed 20-point penalty with the combination-error text. If the penalized seat is the one to
    * move, it is sent as bet 10; otherwise an online penalty on seat 0 is sent as special message
    * 10.
    */
   void applyTenPenalty(int player) {
      if (this.playerHand == player) {
         if (this.isSeatVisible()) {
            this.sendMessage(CardGameScreen.popBetMessage(10));
         }
      } else if (this.isOnline && player == 0) {
         this.sendMessage(new cSocketMessage.cSpecialMessage(10, this.myPlayerIndex));
      }

      this.roundPoints[player] -= 20;
      this.lastPenalty = -20;
      this.showPenaltyPopup(player, this.combErrorText, null, -20, 3.0F);
   }

   @Override
   protected BaseController createBaseAnimation() {
      return new LayoutSimplePair();
   }

   /**
    * Chooses the local seat's automatic action, with strategy difficulty 0 at normal speed and 2
    * in the fast bot or animation modes. A pending answer becomes a pass. Under nine cards with
    * manual deal, the seat draws, first paying the deal penalty once at normal speed. Otherwise
    * the strategy picks the card. Both handled cases return 0.
    */
   @Override
   int autoDropSeat() {
      CheckersAiStrategy strategy = new CheckersAiStrategy(this.handCards, this);
      if (!CardGameScreen.botsFastMode && !CardGameScreen.fastAnimation) {
         strategy.difficulty = 0;
      } else {
         strategy.difficulty = 2;
      }

      if (this.waitCombination) {
         this.passTurn();
         this.specialRound = false;
         this.startGameRound = true;
         this.waitCombination = false;
         this.resetTurnTimer();
         this.resetTurnState();
         ModalDialog second = this.secondDialog;
         if (second != null) {
            second.remove();
         }

         return 0;
      }

      if (this.countCards(0) < 9 && this.mainPack.size() > 0 && this.game.settings.tercAgreed.tercManualDeal) {
         if (!CardGameScreen.botsFastMode && !CardGameScreen.fastAnimation) {
            if (!this.dealPenaltyApplied) {
               this.applyDealPenalty(0);
            }

            this.dealPenaltyApplied = true;
         }

         this.resetTurnState();
         this.dealCardPenalty(0);
         return 0;
      }

      ModalDialog dialog = this.choiceDialog;
      if (dialog != null) {
         dialog.remove();
      }

      return strategy.chooseMove();
   }

   /**
    * Counts timeToTurn down by delta. At zero or below, seat 1's card faces are reset once and the
    * flag is cleared.
    */
   @Override
   void updateTable(float delta) {
      if (this.needTurnChangedCard && (this.timeToTurn -= delta) <= 0.0F) {
         for (int i = 0; i < this.players[1].moveList.size(); ++i) {
            this.players[1].moveList.cardAt(i).faceUp = !CardGameScreen.cardsHidden;
         }

         this.needTurnChangedCard = false;
      }

   }

   /**
    * Charges tercDealPenalty for a dealing error. If the penalized seat is the one to move it
    * sends bet 4; otherwise an online penalty on seat 0 goes out as special message 4. Labels are
    * then refreshed.
    */
   void applyDealPenalty(int player) {
      if (this.playerHand == player) {
         if (this.isSeatVisible()) {
            this.sendMessage(CardGameScreen.popBetMessage(4));
         }
      } else if (this.isOnline && player == 0) {
         this.sendMessage(new cSocketMessage.cSpecialMessage(4, this.myPlayerIndex));
      }

      int penalty = this.game.settings.tercAgreed.tercDealPenalty;
      this.roundPoints[player] -= penalty;
      int shown = this.lastPenalty = -penalty;
      this.showPenaltyPopup(player, this.dealErrorText, null, shown, 3.0F);

      for (int i = 0; i < this.numPlayers; ++i) {
         LabelBubble[] labels = this.cardActors;
         if (labels != null) {
            labels[i].setText(this.playerLabelText(i));
         }
      }

   }

   @Override
   void finishRoundSetup() {
      super.finishRoundSetup();
      this.removeFinishButton();
      this.removeCombButton();
   }

   /**
    * Checks the candidate card against the lead at cardAt(0). A card of the led suit must beat the
    * lead whenever another card of that suit in hand could, and only in trump when
    * tercMustKillTrumpsOnly is set. Without the led suit a trump is required if held. The trump
    * jack (power 3) never obliges following or trumping. During firstRound, or on an empty table,
    * any card is allowed.
    */
   @Override
   public boolean canPlayCard(CardSelectionHand hand, CardImage card, int playerIndex) {
      if (this.firstRound) {
         return true;
      }

      if (this.tablePack2.size() == 0) {
         return true;
      }

      CardImage lead = this.tablePack2.cardAt(0);
      if (lead.getSuit() == card.getSuit()) {
         if (!this.game.settings.tercAgreed.tercMustKillTrumpsOnly || card.getSuit() == this.trumpSuit) {
            // With a spade king led (rank 2), a spade queen (rank 3) is refused when the hand also
            // holds the spade ten (rank 1).
            if (this.cardRankOf(card) < this.cardRankOf(lead)) {
               return true;
            }

            for (int i = 0; i < hand.size(); ++i) {
               if (hand.cardAt(i).getSuit() == lead.getSuit() && card != hand.cardAt(i) && (hand.cardAt(i).getSuit() != this.trumpSuit || hand.cardAt(i).getPower() != 3)
                     && this.cardRankOf(hand.cardAt(i)) < this.cardRankOf(lead)) {
                  return false;
               }
            }
         }

         return true;
      }

      // Any card of the led suit other than the trump jack forbids playing off suit.
      for (int i = 0; i < hand.size(); ++i) {
         if (hand.cardAt(i).getSuit() == lead.getSuit() && (hand.cardAt(i).getSuit() != this.trumpSuit || hand.cardAt(i).getPower() != 3)) {
            return false;
         }
      }

      if (card.getSuit() == this.trumpSuit) {
         return true;
      }

      for (int i = 0; i < hand.size(); ++i) {
         // Any trump other than the jack forbids discarding a non-trump.
         if (hand.cardAt(i).getSuit() == this.trumpSuit && (hand.cardAt(i).getSuit() != this.trumpSuit || hand.cardAt(i).getPower() != 3)) {
            return false;
         }
      }

      return true;
   }

   /**
    * Charges tercMovePenalty, which resetGame sets to 0 outside hard mode, for playing out of
    * turn. Only an online penalty on seat 0, charged while another seat is to move, is sent, as
    * special message 5.
    */
   void applyMovePenalty(int player) {
      if (this.playerHand != player && this.isOnline && player == 0) {
         this.sendMessage(new cSocketMessage.cSpecialMessage(5, this.myPlayerIndex));
      }

      int penalty = this.game.settings.tercAgreed.tercMovePenalty;
      this.roundPoints[player] -= penalty;
      int shown = this.lastPenalty = -penalty;
      this.showPenaltyPopup(player, this.orderErrorText, null, shown, 3.0F);

      for (int i = 0; i < this.numPlayers; ++i) {
         LabelBubble[] labels = this.cardActors;
         if (labels != null) {
            labels[i].setText(this.playerLabelText(i));
         }
      }

   }

   @Override
   public boolean isLegal(CardImage card) {
      return this.canPlayCard(this.tablePack2, card, 0);
   }

   /**
    * Only for exactly four selected cards: checks whether every drop-pack card has the same power,
    * in the order queen, king, ace, jack, and sets the matching four-of-a-kind for seat 0.
    */
   void detectBella(CardSelectionHand hand) {
      if (hand.size() == 4) {
         if (this.allSameSuit(2, this.dropPackOrNull())) {
            this.playerCombs[0].type = CombinationType._4Q;
            this.combinationFound = true;
            return;
         }

         if (this.allSameSuit(1, this.dropPackOrNull())) {
            this.playerCombs[0].type = CombinationType._4K;
            this.combinationFound = true;
            return;
         }

         if (this.allSameSuit(0, this.dropPackOrNull())) {
            this.playerCombs[0].type = CombinationType._4A;
            this.combinationFound = true;
            return;
         }

         if (this.allSameSuit(3, this.dropPackOrNull())) {
            this.playerCombs[0].type = CombinationType._4J;
            this.combinationFound = true;
         }
      }

   }

   /**
    * Finish announced by the seat to move: reaching gameWinPoints with this round's points wins,
    * otherwise the other player wins at once.
    */
   @Override
   void onPassRound() {
      if (this.isSeatVisible()) {
         this.sendMessage(CardGameScreen.popBetMessage(100));
      }

      for (int i = 0; i < this.numPlayers; ++i) {
         // Labels show each seat's round points in brackets.
         this.cardActors[i].setText(this.playerNames[i] + " (" + this.roundPoints[i] + ") ");
      }

      String name = this.playerNames[this.playerHand];
      String text;
      if (this.getLanguage() == 0) {
         text = name + " объявил о завершении игры";
      } else if (this.getLanguage() == 1) {
         text = name + " оголосив про завершення гри";
      } else {
         text = name + " announced the completion of the game";
      }

      this.game.showToast(text);
      int hand = this.playerHand;
      int score = this.points[hand];
      int round = this.roundPoints[hand];
      // With a target of 501, points 470 plus round points 40 give 510 and the announcer wins; 470
      // plus 20 gives 490 and the other seat wins.
      if (score + round >= this.gameWinPoints) {
         this.sendSeatPoints(hand, score + round);
         int winner = this.winnerIndex = this.playerHand;
         this.gameOver = true;
         this.endGame(winner);
         // Both branches pass the announcing seat to clearBetDialog, which lays out that seat's
         // taken cards.
         this.clearBetDialog(this.winnerIndex);
         return;
      }

      int winner = this.winnerIndex = this.nextSeat(hand);
      this.gameOver = true;
      this.endGame(winner);
      this.clearBetDialog(hand);
   }

   /**
    * After the base enables the cards, and while the deck has cards, the deck's top card gets one
    * click handler. If tablePack2 holds nine cards and the seven is not yet swapped, the click
    * opens the seven dialog. Under nine cards with manual deal, the click draws for seat 0, except
    * when tablePack2 holds one card whose index is 0.
    */
   @Override
   protected void enableSeatCards() {
      super.enableSeatCards();
      if (this.mainPack.size() > 0) {
         if (this.tablePack2.size() == 9) {
            if (!this.sevenChanged && this.tablePack2.hasCard(this.trumpSuit, 7)) {
               this.clearListeners2();
               this.mainPack.topCard().addListener(new ClickListener() {
                  @Override
                  public void clicked(InputEvent event, float x, float y) {
                     TercScreen.this.showSevenDialog();
                  }
               });
               return;
            }
         } else if (this.tablePack2.size() < 9 && (this.tablePack2.size() != 1 || this.tablePack2.indexAt(0) != 0) && this.game.settings.tercAgreed.tercManualDeal && this.mainPack.size() > 0) {
            this.clearListeners2();
            this.mainPack.topCard().addListener(new ClickListener() {
               @Override
               public void clicked(InputEvent event, float x, float y) {
                  if (TercScreen.this.tablePack2.size() < 9) {
                     TercScreen.this.dealCardPenalty(0);
                     TercScreen.this.clearListeners2();
                     TercScreen screen = TercScreen.this;
                     if (screen.playerHand == 0) {
                        screen.enableSeatCards();
                     }
                  }

               }
            });
         }
      }
   }

   /**
    * True when every card has the given power. An empty hand also gives true.
    */
   boolean allSameSuit(int power, CardSelectionHand hand) {
      for (int i = 0; i < hand.size(); ++i) {
         if (hand.cardAt(i).getPower() != power) {
            return false;
         }
      }

      return true;
   }

   /**
    * Per-frame gate. Returns true while a points popup is up off the local turn. When the trick is
    * complete it collects it, clears the per-trick announcement state, closes the round if the
    * hands are empty, deals the next card to each seat and gives the move to the trick winner,
    * returning true. Otherwise returns false.
    */
   @Override
   boolean shouldWaitForPlayer(float delta) {
      Actor popup = this.pointsPopup;
      if (popup != null && popup.getStage() == this.getStage2() && !this.isLocalTurn() && !this.gameOver) {
         return true;
      }

      if (this.needsDropTableCards()) {
         this.setWaitingForBet(false);
         // The winner must be found before dealOpeningCards empties tablePack2.
         int winner = this.nextPlayerIndex();
         this.dealOpeningCards(winner);

         for (int i = 0; i < this.numPlayers; ++i) {
            LabelBubble[] labels = this.cardActors;
            if (labels != null) {
               labels[i].setText(this.playerLabelText(i));
            }
         }

         this.onBeforeDeal(false);
         this.resetSevenActors();
         this.waitCombination = false;
         this.resetTurnTimer();
         this.combStrings = new String[2];
         this.showBellaString = -1;
         this.combOK = new boolean[2];
         this.dealPenaltyApplied = false;
         this.movePenaltyApplied = false;
         this.tenPenaltyApplied = false;
         this.playerCombs[0] = new Combination();
         this.playerCombs[1] = new Combination();
         this.combinationFound = false;
         // A game that dealOpeningCards has just ended stops here, before any dealing.
         if (this.gameOver) {
            return true;
         }

         // Empty hands end the round; the new totals go to the peer in the combCode array of a
         // HoldemCombMessage.
         if (this.players[this.playerHand].moveList.size() == 0) {
            this.roundWinner = winner;
            this.finishRound();
            cSocketMessage.HoldemCombMessage message = new cSocketMessage.HoldemCombMessage();
            int count = this.numPlayers;
            int[] codes = message.combCode = new int[count];
            System.arraycopy(this.points, 0, codes, 0, count);
            this.sendMessage(message);
            if (!this.gameOver) {
               this.lastMessageTime = System.currentTimeMillis();
            }

            this.animDelay = this.animationTime;
         }

         this.lastAnimDelay = this.animDelay;
         if (this.mainPack.size() > 0) {
            CardGame game = this.game;
            // Automatic deal: the trick winner draws first, then the other seat.
            if (!game.settings.tercAgreed.tercManualDeal) {
               this.dealCardPenalty(winner);
               this.dealCardPenalty(this.nextSeat(winner));
            } else {
               // Offline manual deal when seat 1 wins the trick: seat 1's draw is delayed by one
               // or two seconds through bellaTimer.
               if (game.networkClient == null && this.game.messageQueue == null && winner > 0) {
                  if (!this.isLocalTurn()) {
                     this.setVictoryState(winner);
                  }

                  this.firstPlayer = this.playerHand;
                  this.bellaTimer = this.game.assets2.random.nextInt(2) + 1;
                  return true;
               }

               this.waitTimeout = 12.0F;
               this.resetTurnState();
               this.waitTimeout = 30.0F;
               this.onBeforeDeal(false);
            }
         } else {
            this.onBeforeDeal(false);
         }

         if (!this.isLocalTurn()) {
            this.setVictoryState(winner);
         }

         this.firstPlayer = this.playerHand;
         return true;
      }

      return false;
   }

   /**
    * While the deck has cards, re-arms the deck click for manual deal when tablePack2 holds fewer
    * than nine cards. On seat 0's hand the click draws. On the other hand it charges the deal
    * penalty once while seat 1's cards plus the table number fewer than nine, and otherwise draws
    * for seat 0. Hard mode also re-enables seat cards.
    */
   @Override
   protected void refreshDropPack(boolean refresh) {
      super.refreshDropPack(refresh);
      if (this.mainPack.size() > 0) {
         this.clearListeners2();
         if (this.game.settings.tercAgreed.tercManualDeal && this.tablePack2.size() < 9) {
            if (this.tablePack2.size() == 1 && this.tablePack2.indexAt(0) == 0) {
               return;
            }

            this.mainPack.topCard().addListener(new ClickListener() {
               @Override
               public void clicked(InputEvent event, float x, float y) {
                  if (TercScreen.this.tablePack2.size() < 9) {
                     TercScreen screen = TercScreen.this;
                     if (screen.playerHand == 0) {
                        screen.dealCardPenalty(0);
                        TercScreen.this.clearListeners2();
                        TercScreen.this.enableSeatCards();
                        return;
                     }

                     if (screen.players[1].moveList.size() + TercScreen.this.tablePack2.size() < 9) {
                        TercScreen penalized = TercScreen.this;
                        if (!penalized.dealPenaltyApplied) {
                           penalized.applyDealPenalty(0);
                        }

                        TercScreen.this.dealPenaltyApplied = true;
                        return;
                     }

                     TercScreen.this.dealCardPenalty(0);
                     TercScreen.this.clearListeners2();
                  }

               }
            });
         }
      }

      if (this.game.settings.tercAgreed.tercHardMode) {
         super.enableSeatCards();
      }

   }

   /**
    * Scans one suit's sorted cards for length consecutive cards, each one power below the card
    * before it, and writes the first such run into playerCombs[player] with type values()[length -
    * 2]. Powers 4, 3, 2 (ten, jack, queen) make a terc whose last card, the queen, is its top.
    */
   void findRun(CardSelectionHand pack, int player, int length) {
      if (pack.size() >= length) {
         int index = 0;
         int run = 0;

         for (int i = 1; i < pack.size(); ++i) {
            if (pack.cardAt(i).getPower() - pack.cardAt(i - 1).getPower() == -1) {
               ++run;
               int needed = length - 1;
               if (run == needed) {
                  Combination comb = this.playerCombs[player];
                  comb.cardCount = length;
                  comb.type = CombinationType.values()[length - 2];

                  for (int j = i - needed; j <= i; ++j) {
                     CardImage card = pack.cardAt(j);
                     this.playerCombs[player].cards[index] = new Combination.Card2(card.getSuit(), card.getPower());
                     ++index;
                  }

                  return;
               }
            } else {
               // After a break, a search stops once fewer than three cards remain.
               if (pack.size() - i < 3) {
                  return;
               }

               run = 0;
            }
         }
      }

   }

   /**
    * True when the whole sorted selection forms one run in one suit. The selection then becomes
    * seat 0's combination with type values()[size - 2]. cardCount is cleared first, so a failed
    * check leaves it at 0.
    */
   boolean detectBellaRun(CardSelectionHand hand) {
      this.playerCombs[0].cardCount = 0;

      for (int i = 1; i < hand.size(); ++i) {
         if (hand.cardAt(i).getPower() - hand.cardAt(i - 1).getPower() != -1 || hand.cardAt(i).getSuit() != hand.cardAt(0).getSuit()) {
            return false;
         }
      }

      for (int i = 0; i < hand.size(); ++i) {
         this.playerCombs[0].cards[i] = new Combination.Card2(hand.cardAt(i).getSuit(), hand.cardAt(i).getPower());
      }

      this.playerCombs[0].cardCount = hand.size();
      this.playerCombs[0].type = CombinationType.values()[hand.size() - 2];
      return true;
   }

   @Override
   boolean restoreState(Preferences preferences) {
      this.firstRound = preferences.getBoolean("firstRound", false);
      if (!super.restoreState(preferences)) {
         return false;
      }

      // Any exception while reading ends the restore with false.
      try {
         String first = preferences.getString("combStrings0", null);
         String second = preferences.getString("combStrings1", null);
         if (first != null || second != null) {
            String[] strings = new String[2];
            this.combStrings = strings;
            strings[0] = first;
            strings[1] = second;
         }

         this.lastCombRank = this.loadIntArray(preferences, "lastCombinationRank");
         this.prevCombRank = this.loadIntArray(preferences, "prevCombinationRank");
         this.numCombs = this.loadIntArray(preferences, "numAllCombinations");
         this.playerCombs = new Combination[2];

         // A combination is rebuilt only where its exists key was saved; the other slot stays
         // null.
         for (int player = 0; player < 2; ++player) {
            if (preferences.getBoolean("playerCombination" + player + "_exists", false)) {
               this.playerCombs[player] = new Combination();
               this.playerCombs[player].type = CombinationType.values()[preferences.getInteger("playerCombination" + player + "_type", 0)];
               this.playerCombs[player].cardCount = preferences.getInteger("playerCombination" + player + "_numCards", 0);

               for (int i = 0; i < this.playerCombs[player].cardCount; ++i) {
                  int suit = preferences.getInteger("playerCombination" + player + "_card" + i + "_suit", 0);
                  int power = preferences.getInteger("playerCombination" + player + "_card" + i + "_power", 0);
                  this.playerCombs[player].cards[i] = new Combination.Card2(suit, power);
               }
            }
         }

         for (int player = 0; player < 2; ++player) {
            // Stored combinations load until numCombs or the first missing entry. Each one also
            // redraws its chips through addRoundPoints.
            for (int index = 0; index < this.numCombs[player] && preferences.getBoolean("allCombinations_" + player + "_" + index + "_exists", false); ++index) {
               this.allCombs[player][index] = new Combination();
               this.allCombs[player][index].type = CombinationType.values()[preferences.getInteger("allCombinations_" + player + "_" + index + "_type", 0)];
               this.allCombs[player][index].cardCount = preferences.getInteger("allCombinations_" + player + "_" + index + "_numCards", 0);
               Combination comb = this.allCombs[player][index];

               for (int i = 0; i < comb.cardCount; ++i) {
                  int suit = preferences.getInteger("allCombinations_" + player + "_" + index + "_card" + i + "_suit", 0);
                  int power = preferences.getInteger("allCombinations_" + player + "_" + index + "_card" + i + "_power", 0);
                  this.allCombs[player][index].cards[i] = new Combination.Card2(suit, power);
               }

               this.addRoundPoints(player, this.combPoints[comb.type.ordinal()]);
            }
         }

         this.noSuitFlags = new boolean[2][4];

         for (int player = 0; player < 2; ++player) {
            for (int suit = 0; suit < 4; ++suit) {
               this.noSuitFlags[player][suit] = preferences.getBoolean("playerNoHaveSuit_" + player + "_" + suit, false);
            }
         }

         this.firstPlayer = preferences.getInteger("cardMoveHand", -1);
         this.bellaOK = preferences.getBoolean("bellaOK", false);
         this.combOK = new boolean[2];
         this.combOK[0] = preferences.getBoolean("combOK_0", false);
         this.combOK[1] = preferences.getBoolean("combOK_1", false);
         this.needTurnChangedCard = preferences.getBoolean("needTurnChangedCard", false);
         this.timeToTurn = preferences.getFloat("timeToTurn", 0.0F);
         this.waitCombination = preferences.getBoolean("waitCombination", false);
         this.sevenChanged = preferences.getBoolean("sevenChanged", false);
         this.combinationFound = preferences.getBoolean("combinationFound", false);
         this.showBellaString = preferences.getInteger("showBellaString", -1);
         this.lastBellaPlayer = preferences.getInteger("lastBellaPlayer", -1);
         this.showCurrentPoints = preferences.getBoolean("showCurrentPoints", true);
         this.firstCardOnTable = preferences.getInteger("firstCardOnTable", -1);
         this.roundPoints = this.loadIntArray(preferences, "roundPoints");
         String[] strings = this.combStrings;
         if (strings != null) {
            String text = strings[0];
            // saveState writes a single space for null text, and the length above 2 keeps such
            // entries from being shown.
            if (text != null && text.length() > 2) {
               this.showBellaMessage(0);
            }

            text = this.combStrings[1];
            if (text != null && text.length() > 2) {
               this.showBellaMessage(1);
            }
         }

         this.refreshTableDeck();
         int bellaPlayer = this.showBellaString;
         if (bellaPlayer >= 0) {
            this.showBellaMessage(bellaPlayer);
         }

         // Without a swap, the deck's top card face is reset once trick play has begun; before
         // that the first card is flipped.
         if (!this.sevenChanged) {
            if (this.freePack.size() > 0) {
               if (this.mainPack.size() > 0) {
                  this.mainPack.topCard().faceUp = false;
               }
            } else {
               this.mainPack.flipFirst(true);
            }
         }

         if (this.mainPack.size() == 0 || this.sevenChanged) {
            this.initSuitBadge();
         }

         for (int i = 0; i < this.numPlayers; ++i) {
            LabelBubble[] labels = this.cardActors;
            if (labels != null) {
               labels[i].setText(this.playerLabelText(i));
            }
         }

         if (this.waitCombination && this.playerHand == 0) {
            this.onBeforeDeal(true);
         }

         // Trump ordering of the free pack follows whether the deck still has cards, as
         // dealCardPenalty leaves it.
         this.tableDeck.setTrumpMode(this.mainPack.size() > 0);
         this.roundFinished = false;
         this.onBeforeDeal(this.waitCombination);
         super.showAvatar();
         return true;
      } catch (Exception e) {
      }

      return false;
   }

   @Override
   int nextSeatIndex() {
      return -1;
   }

   @Override
   protected boolean isTableReady() {
      return false;
   }

   /**
    * Finds the first combination the seat may announce and leaves it in playerCombs[player], or
    * NONE. Cards are split by suit and sorted. A candidate must rank above minRank and must be
    * neither a repeat nor a weaker run in an announced suit. Runs are tried suit by suit from
    * three to eight cards, then four queens, kings, aces and jacks.
    */
   public void detectCombinations(int player) {
      CardSelectionHand hand = this.players[player].moveList;
      CardSelectionHand[] suits = new CardSelectionHand[4];

      for (int i = 0; i < 4; ++i) {
         suits[i] = new CardSelectionHand(0.0F, 0.0F, 0.0F, 0.0F);
      }

      for (int i = 0; i < hand.size(); ++i) {
         CardImage card = hand.cardAt(i);
         // A card outside suits 0 to 3 stops the search with playerCombs left unchanged.
         if (card.getSuit() < 0 || card.getSuit() > 3) {
            return;
         }

         suits[card.getSuit()].add(new CardImage(this.cardRegions[card.getSuit()][card.getPower()], card.getSuit(), card.getPower()));
      }

      for (int i = 0; i < 4; ++i) {
         suits[i].sortCards();
      }

      // When answering another seat's announcement, minRank becomes the higher of that
      // combination's rank and the mover's own last rank.
      int minRank = this.lastCombRank[player];
      int first = this.firstPlayer;
      if (first != this.playerHand) {
         minRank = Math.max(this.combRank[this.playerCombs[first].type.ordinal()], this.lastCombRank[this.playerHand]);
      }

      this.playerCombs[player] = new Combination();
      if (!this.combOK[player]) {
         for (int suit = 0; suit < 4; ++suit) {
            // minRank below 2 allows a terc (rank 1), below 3 a fifty, and so on up to four jacks
            // at rank 10.
            if (minRank < 2) {
               this.findRun(suits[suit], player, 3);
               CombinationType found = this.playerCombs[player].type;
               CombinationType none = CombinationType.NONE;
               if (found != none) {
                  if (!this.hasSameCombination(player) && !this.beatsCombination(player)) {
                     return;
                  }

                  // A rejected candidate is cleared to NONE so the next length or suit can be
                  // tried.
                  this.playerCombs[player].type = none;
               }
            }

            if (minRank < 3) {
               this.findRun(suits[suit], player, 4);
               CombinationType found = this.playerCombs[player].type;
               CombinationType none = CombinationType.NONE;
               if (found != none) {
                  if (!this.hasSameCombination(player) && !this.beatsCombination(player)) {
                     return;
                  }

                  this.playerCombs[player].type = none;
               }
            }

            if (minRank < 4) {
               this.findRun(suits[suit], player, 5);
               CombinationType found = this.playerCombs[player].type;
               CombinationType none = CombinationType.NONE;
               if (found != none) {
                  if (!this.hasSameCombination(player) && !this.beatsCombination(player)) {
                     return;
                  }

                  this.playerCombs[player].type = none;
               }
            }

            if (minRank < 5) {
               this.findRun(suits[suit], player, 6);
               CombinationType found = this.playerCombs[player].type;
               CombinationType none = CombinationType.NONE;
               if (found != none) {
                  if (!this.hasSameCombination(player) && !this.beatsCombination(player)) {
                     return;
                  }

                  this.playerCombs[player].type = none;
               }
            }

            if (minRank < 6) {
               this.findRun(suits[suit], player, 7);
               CombinationType found = this.playerCombs[player].type;
               CombinationType none = CombinationType.NONE;
               if (found != none) {
                  if (!this.hasSameCombination(player) && !this.beatsCombination(player)) {
                     return;
                  }

                  this.playerCombs[player].type = none;
               }
            }

            if (minRank < 7) {
               this.findRun(suits[suit], player, 8);
               CombinationType found = this.playerCombs[player].type;
               CombinationType none = CombinationType.NONE;
               if (found != none) {
                  if (!this.hasSameCombination(player) && !this.beatsCombination(player)) {
                     return;
                  }

                  this.playerCombs[player].type = none;
               }
            }
         }

         // The four-of-a-kinds are checked only for repeats, since they are never weaker copies.
         if (minRank < 8 && this.countSuit2(this.players[player].moveList, 2) == 4) {
            this.playerCombs[player].type = CombinationType._4Q;
            if (!this.hasSameCombination(player)) {
               return;
            }

            this.playerCombs[player].type = CombinationType.NONE;
         }

         if (minRank < 9 && this.countSuit2(this.players[player].moveList, 1) == 4) {
            this.playerCombs[player].type = CombinationType._4K;
            if (!this.hasSameCombination(player)) {
               return;
            }

            this.playerCombs[player].type = CombinationType.NONE;
         }

         if (minRank < 10 && this.countSuit2(this.players[player].moveList, 0) == 4) {
            this.playerCombs[player].type = CombinationType._4A;
            if (!this.hasSameCombination(player)) {
               return;
            }

            this.playerCombs[player].type = CombinationType.NONE;
         }

         if (minRank < 11 && this.countSuit2(this.players[player].moveList, 3) == 4) {
            this.playerCombs[player].type = CombinationType._4J;
            if (this.hasSameCombination(player)) {
               this.playerCombs[player].type = CombinationType.NONE;
            }
         }
      }

   }

   /**
    * Takes one message from pollMessage and applies it. Returns 1 after placing a received card,
    * -1 when a pass or a combination must be processed, 100 for a finish announcement, and 0
    * otherwise, including an empty queue or a card not found in the hand.
    */
   @Override
   public int getAutoAction() {
      Object message = this.pollMessage();
      int offset = 0;
      if (message == null) {
         return 0;
      }

      if (message.getClass() == cSocketMessage.Move1000Message.class) {
         cSocketMessage.Move1000Message move = (cSocketMessage.Move1000Message) message;
         this.lastReceivedId = move.id;
         CardSelectionHand hand = this.players[this.playerHand].moveList;
         cSocketMessage.cCard card = move.card;
         CardImage played = hand.findCard(card.suit, card.power);
         if (played == null) {
            return 0;
         }

         played.faceUp = false;
         this.tablePack2.addWithIndex(played, this.playerHand, false);
         CardGame game = this.game;
         if (game.settings.internetGame && game.networkClient != null) {
            this.game.networkClient.setTimeout(((cSocketMessage.cBaseMessage) message).id);
         }

         CardGameScreen.storeMessage(move);
         return 1;
      }

      if (message.getClass() == cSocketMessage.Bet1000Message.class) {
         // A bet received while seat 0 is to answer firstPlayer 1's announcement, before trick
         // play resumes, only ends the waiting.
         if (!this.startGameRound && !this.dealing && this.tablePack2.size() == 0 && this.playerHand == 0 && this.firstPlayer == 1) {
            this.specialRound = false;
            this.startGameRound = true;
            this.waitCombination = false;
            this.resetTurnTimer();
            return -1;
         }

         if (this.startGameRound && !this.dealing) {
            cSocketMessage.Bet1000Message bet = (cSocketMessage.Bet1000Message) message;
            this.lastReceivedId = bet.id;
            int value = bet.bet;
            // Bet codes as sent in this class: 1 seven swap, 2 pass, 3 draw, 4 deal penalty, 10
            // combination error, 100 finish.
            if (value == 100) {
               CardGameScreen.storeMessage(message);
               return 100;
            }

            if (value == 1) {
               this.playSeven(1);
            } else {
               if (value == 2) {
                  return -1;
               }

               if (value == 3) {
                  this.dealCardPenalty(1);
               } else if (value == 4) {
                  this.applyDealPenalty(1);
               } else if (value == 10) {
                  this.applyTenPenalty(1);
               }
            }

            if (this.playerHand > 0) {
               this.lastMessageReceived = System.currentTimeMillis();
            }

            CardGame game = this.game;
            if (game.settings.internetGame && game.networkClient != null) {
               this.game.networkClient.setTimeout(((cSocketMessage.cBaseMessage) message).id);
            }

            CardGameScreen.storeMessage(bet);
         }

         return 0;
      }

      if (message.getClass() == cSocketMessage.SendCombTercMessage.class) {
         if (this.dealing) {
            return 0;
         }

         // Combinations are accepted during trick play, or while seat 0 is to move with cards on
         // the table.
         if (!this.startGameRound && (this.playerHand != 0 || this.tablePack2.size() == 0)) {
            return 0;
         }

         CardGame game = this.game;
         game.playSound(game.assets2.clickSound);
         cSocketMessage.SendCombTercMessage comb = (cSocketMessage.SendCombTercMessage) message;
         this.lastReceivedId = comb.id;
         if (!this.isValidCombMessage(comb)) {
            return 0;
         }

         this.playerCombs[1] = new Combination();
         Combination opponent = this.playerCombs[1];
         CombinationType[] types = CombinationType.values();
         byte type = comb.type;
         opponent.type = types[type];
         if (type < 7 && type != 0) {
            // cardCount = type + 2 reverses the run-length-to-ordinal mapping. The loop fills
            // cards[type + 1] with the sent power and each lower index one power higher, so a terc
            // (type 1) sent with power 0 becomes powers 2, 1, 0.
            this.playerCombs[1].cardCount = type + 2;

            for (int i = type + 1; i >= 0; --i) {
               this.playerCombs[1].cards[i] = new Combination.Card2(comb.suit, comb.power + offset);
               ++offset;
            }
         }

         return -1;
      }

      return 0;
   }

   /**
    * Guards the enum lookup and the rebuilt run. The type must be a valid ordinal. For runs, the
    * suit must be 0 to 3 and the largest power, power + type + 1, must be below 8. A terc with
    * power 5 gives 7 and passes; with power 6 it gives 8 and is rejected.
    */
   private boolean isValidCombMessage(cSocketMessage.SendCombTercMessage comb) {
      int type = comb.type;
      if (type < 0 || type >= CombinationType.values().length) {
         return false;
      }

      if (type < 7 && type != 0) {
         return comb.suit >= 0 && comb.suit < 4 && comb.power >= 0 && comb.power + type + 1 < this.rankNames.length;
      }

      return true;
   }

   /**
    * Card points by power from the trump or the non-trump table; an ace gives 11 in either.
    */
   public int cardPointsOf(CardImage card) {
      return card.getSuit() == this.trumpSuit ? this.trumpCardPoints[card.getPower()] : this.otherCardPoints[card.getPower()];
   }

   /**
    * Nine cards for each seat, dealt three at a time. dealCardPenalty later switches cardsPerTurn
    * to 1, and resetRound sets it back to 3.
    */
   @Override
   void initCards() {
      this.numCardsOnPlayer = 9;
      this.cardsPerTurn = 3;
   }

   /**
    * Lower is stronger, read from the trump or the non-trump order table.
    */
   public int cardRankOf(CardImage card) {
      return card.getSuit() == this.trumpSuit ? this.trumpRankOrder[card.getPower()] : this.otherRankOrder[card.getPower()];
   }

   /**
    * Counts the cards of the given power in any suit; a count of 4 means a four-of-a-kind.
    */
   int countSuit2(CardSelectionHand hand, int power) {
      int count = 0;

      for (int i = 0; i < hand.size(); ++i) {
         if (hand.cardAt(i).getPower() == power) {
            ++count;
         }
      }

      return count;
   }

   /**
    * Trick winner of a full table. cardAt(0) belongs to the seat after playerHand, and each later
    * card to the next seat. A card replaces the best if it is stronger in the same suit, or a
    * trump over a non-trump. A spade ace led and a trump seven following: the trump wins.
    */
   int nextPlayerIndex() {
      int winner = this.nextSeat(this.playerHand);
      int seat = this.nextSeat(winner);
      CardImage best = this.tablePack2.cardAt(0);

      for (int i = 1; i < this.tablePack2.size(); ++i) {
         CardImage card = this.tablePack2.cardAt(i);
         if (card.getSuit() == best.getSuit() ? this.cardRankOf(card) < this.cardRankOf(best) : card.getSuit() == this.trumpSuit) {
            winner = seat;
            best = card;
         }

         seat = this.nextSeat(seat);
      }

      return winner;
   }

   /**
    * Applies a peer's special message to seat 1: 3 draw, 4 deal penalty, 5 move penalty, 10
    * combination error.
    */
   @Override
   void onSpecialMessage(Object message) {
      cSocketMessage.cSpecialMessage special = (cSocketMessage.cSpecialMessage) message;
      this.lastReceivedId = special.id;
      if (special.idMsg == 3) {
         this.dealCardPenalty(1);
      }

      int id = special.idMsg;
      if (id == 4) {
         this.applyDealPenalty(1);
      } else if (id == 5) {
         this.applyMovePenalty(1);
      } else if (id == 10) {
         this.applyTenPenalty(1);
      }

      if (this.playerHand > 0) {
         this.lastMessageReceived = System.currentTimeMillis();
      }

   }

   @Override
   void initRound() {
      this.numCards = 8;
   }

   /**
    * Finds the first seat whose hand holds the message's first card and plays the listed cards
    * from that hand until one is missing, then stops.
    */
   @Override
   protected void onDropCard(cSocketMessage.DropCard1000Message message) {
      this.lastReceivedId = message.id;
      boolean dropped = false;

      for (int player = 0; player < this.numPlayers; ++player) {
         for (int i = 0; i < message.cards.length; ++i) {
            CardSelectionHand hand = this.players[player].moveList;
            cSocketMessage.cCard card = message.cards[i];
            if (!hand.hasCard(card.suit, card.power)) {
               break;
            }

            CardSelectionHand same = this.players[player].moveList;
            cSocketMessage.cCard dropCard = message.cards[i];
            this.playDropCard(same.findCard(dropCard.suit, dropCard.power));
            dropped = true;
         }

         if (dropped) {
            return;
         }
      }

   }

   /**
    * Index of the strongest table card by isHigherCard. Ties keep the earlier card, and the table
    * must not be empty.
    */
   public int highestCardIndex() {
      CardSelectionHand table = this.tablePack2;
      int index = 0;
      CardImage best = table.cardAt(0);

      for (int i = 1; i < this.tablePack2.size(); ++i) {
         if (this.isHigherCard(this.tablePack2.cardAt(i), best)) {
            best = this.tablePack2.cardAt(i);
            index = i;
         }
      }

      return index;
   }

   /**
    * Queued envelopes are replayed as special messages for player index 1.
    */
   @Override
   void onQueuedEnvelope(MessageQueue.Envelope envelope) {
      cSocketMessage.cSpecialMessage special = (cSocketMessage.cSpecialMessage) envelope.payload;
      this.onSpecialMessage(new cSocketMessage.cSpecialMessage(special.idMsg, 1));
   }

   /**
    * Resets seat 1's card faces and the full fade alpha after a trick.
    */
   void resetSevenActors() {
      for (int i = 0; i < this.players[1].moveList.size(); ++i) {
         this.players[1].moveList.cardAt(i).faceUp = !CardGameScreen.cardsHidden;
      }

      this.setFadeAlpha(1.0F);
   }

   /**
    * Fixed 100-point penalty; only the penalized seat's label is refreshed.
    */
   void applySevenPenalty(int player) {
      this.roundPoints[player] -= 100;
      this.cardActors[player].setText(this.playerLabelText(player));
      this.lastPenalty = -100;
      this.showPenaltyPopup(player, this.sevenNotReplacedText, null, -100, 3.0F);
   }

   /**
    * Network and local-queue version of getAutoAction's handling of bets and combinations. Results
    * are applied at once through pendingAction -1 and tryAdvanceTurn instead of returned as codes,
    * and a pass calls passTurn directly. Once a reconnect was sent, every message goes to the base
    * handler.
    */
   @Override
   boolean handleMessage(Object message) {
      NetworkClient client = this.game.networkClient;
      int offset = 0;
      if (client != null) {
         if (this.reconnectSent) {
            return super.handleMessage(message);
         }

         if (message.getClass() == cSocketMessage.Bet1000Message.class) {
            if (!this.startGameRound && !this.dealing && this.tablePack2.size() == 0 && this.playerHand == 0 && this.firstPlayer == 1) {
               this.specialRound = false;
               this.startGameRound = true;
               this.waitCombination = false;
               this.resetTurnTimer();
               this.pendingAction = -1;
               this.tryAdvanceTurn(0.0F);
               return true;
            }

            if (this.startGameRound && !this.dealing) {
               cSocketMessage.Bet1000Message bet = (cSocketMessage.Bet1000Message) message;
               int value = bet.bet;
               // A finish bet is left unconsumed here by returning false.
               if (value == 100) {
                  return false;
               }

               this.lastReceivedId = bet.id;
               if (value == 1) {
                  this.playSeven(1);
               } else if (value == 2) {
                  this.passTurn();
               } else if (value == 3) {
                  this.dealCardPenalty(1);
               } else if (value == 4) {
                  this.applyDealPenalty(1);
               } else if (value == 10) {
                  this.applyTenPenalty(1);
               }

               if (this.playerHand > 0) {
                  this.lastMessageReceived = System.currentTimeMillis();
               }

               CardGameScreen.storeMessage(bet);
               return true;
            }

            return false;
         }

         if (message.getClass() == cSocketMessage.SendCombTercMessage.class) {
            if (this.dealing) {
               return false;
            }

            if (!this.startGameRound && (this.playerHand != 0 || this.tablePack2.size() == 0)) {
               return false;
            }

            CardGame game = this.game;
            game.playSound(game.assets2.clickSound);
            cSocketMessage.SendCombTercMessage comb = (cSocketMessage.SendCombTercMessage) message;
            this.lastReceivedId = comb.id;
            if (!this.isValidCombMessage(comb)) {
               return false;
            }

            this.playerCombs[1] = new Combination();
            Combination opponent = this.playerCombs[1];
            CombinationType[] types = CombinationType.values();
            byte type = comb.type;
            opponent.type = types[type];
            if (type < 7 && type != 0) {
               this.playerCombs[1].cardCount = type + 2;

               for (int i = type + 1; i >= 0; --i) {
                  this.playerCombs[1].cards[i] = new Combination.Card2(comb.suit, comb.power + offset);
                  ++offset;
               }
            }

            this.pendingAction = -1;
            this.tryAdvanceTurn(0.0F);
            return true;
         }
      } else if (this.game.messageQueue != null) {
         MessageQueue.Envelope envelope = (MessageQueue.Envelope) message;
         if (envelope.payload.getClass() == cSocketMessage.Bet1000Message.class) {
            if (!this.startGameRound && !this.dealing && this.tablePack2.size() == 0 && this.playerHand == 0 && this.firstPlayer == 1) {
               this.specialRound = false;
               this.startGameRound = true;
               this.waitCombination = false;
               this.resetTurnTimer();
               this.pendingAction = -1;
               this.tryAdvanceTurn(0.0F);
               return true;
            }

            if (this.startGameRound && !this.dealing) {
               cSocketMessage.Bet1000Message bet = (cSocketMessage.Bet1000Message) envelope.payload;
               this.lastReceivedId = bet.id;
               int value = bet.bet;
               if (value == 1) {
                  this.playSeven(1);
               } else if (value == 2) {
                  this.passTurn();
               } else if (value == 3) {
                  this.dealCardPenalty(1);
               } else if (value == 4) {
                  this.applyDealPenalty(1);
               } else if (value == 10) {
                  this.applyTenPenalty(1);
               }

               if (this.playerHand > 0) {
                  this.lastMessageReceived = System.currentTimeMillis();
               }

               CardGameScreen.storeMessage(bet);
               return true;
            }

            return false;
         }

         if (envelope.payload.getClass() == cSocketMessage.SendCombTercMessage.class) {
            if (this.dealing) {
               return false;
            }

            if (!this.startGameRound && (this.playerHand != 0 || this.tablePack2.size() == 0)) {
               return false;
            }

            CardGame game = this.game;
            game.playSound(game.assets2.clickSound);
            cSocketMessage.SendCombTercMessage comb = (cSocketMessage.SendCombTercMessage) envelope.payload;
            this.lastReceivedId = comb.id;
            if (!this.isValidCombMessage(comb)) {
               return false;
            }

            this.playerCombs[1] = new Combination();
            Combination opponent = this.playerCombs[1];
            CombinationType[] types = CombinationType.values();
            byte type = comb.type;
            opponent.type = types[type];
            if (type < 7 && type != 0) {
               this.playerCombs[1].cardCount = type + 2;

               for (int i = type + 1; i >= 0; --i) {
                  this.playerCombs[1].cards[i] = new Combination.Card2(comb.suit, comb.power + offset);
                  ++offset;
               }
            }

            this.pendingAction = -1;
            this.tryAdvanceTurn(0.0F);
            return true;
         }
      }

      return super.handleMessage(message);
   }

   /**
    * Swaps the seat's trump seven for the trump card in mainPack. If card 0 has its face flag
    * cleared, the trump card is taken from index 0 and the seven moves into that spot over 0.3 s.
    * Otherwise the top card is popped and the seven added on top. Seat 1's faces reset after 2 s.
    * lastAnimDelay doubles even when the seat has no seven.
    */
   void playSeven(int player) {
      if (this.isSeatVisible()) {
         this.sendMessage(CardGameScreen.popBetMessage(1));
      }

      CardImage seven = this.players[player].moveList.findCard(this.trumpSuit, 7);
      if (seven != null) {
         this.sevenChanged = true;
         CardImage trumpCard;
         boolean fromBottom;
         if (!this.mainPack.cardAt(0).faceUp) {
            trumpCard = this.mainPack.removeCardAt(0);
            fromBottom = true;
         } else {
            trumpCard = this.mainPack.pop();
            fromBottom = false;
         }

         trumpCard.faceUp = false;
         trumpCard.clearListeners();
         this.players[player].moveList.add(trumpCard);
         if (fromBottom) {
            this.mainPack.insertCard(seven, 0);
            this.mainPack.flipFirst(true);
         } else {
            this.mainPack.add(seven);
         }

         seven.faceUp = false;
         this.mainPack.relayout();
         this.onBeforeDeal(false);
         if (fromBottom) {
            seven.clearActions();
            seven.addAction(Actions.parallel(Actions.moveToAligned(trumpCard.getX(Align.center), trumpCard.getY(Align.center), Align.center, 0.3F),
                  Actions.rotateTo(trumpCard.getRotation(), 0.3F),
                  Actions.scaleTo(this.mainPack.getCardScale() * this.mainPack.getScale(), this.mainPack.getCardScale() * this.mainPack.getScale(), 0.3F)));
         }

         if (player > 0) {
            this.needTurnChangedCard = true;
            this.timeToTurn = 2.0F;
         }

         this.initSuitBadge();
         super.enableSeatCards();
      }

      this.lastAnimDelay = this.animDelay * 2.0F;
   }

   /**
    * With seat 0 to move, the combination button appears and, on an empty table, possibly the
    * finish button. With seat 1 to move, the finish button goes and, outside hard mode, the
    * combination button too.
    */
   @Override
   void setVictoryState(int player) {
      super.setVictoryState(player);
      if (player == 0) {
         this.showCombButton();
         if (this.tablePack2.size() == 0) {
            this.maybeShowFinish();
         }

         return;
      }

      if (!this.game.settings.tercAgreed.tercHardMode) {
         this.removeCombButton();
      }

      this.removeFinishButton();
   }

   void finishRound() {
      int count = this.numPlayers;
      // prevPoints keep the totals from before this round, so each seat's round difference can be
      // shown.
      if (count >= 0) {
         System.arraycopy(this.points, 0, this.prevPoints, 0, count);
      }

      this.lastMessageReceived = System.currentTimeMillis();
      // tercRounding rounds each round score half away from zero to tens: 76 becomes 80, 74
      // becomes 70 and -76 becomes -80. A score of 0 becomes -4 and then 0.
      if (this.game.settings.tercAgreed.tercRounding) {
         for (int i = 0; i < 2; ++i) {
            int value = this.roundPoints[i];
            if (value > 0) {
               value += 4;
            } else {
               value -= 4;
            }

            this.roundPoints[i] = value;
            this.roundPoints[i] = (this.roundPoints[i] / 10) * 10;
         }
      }

      this.points[0] += this.roundPoints[0];
      this.points[1] += this.roundPoints[1];
      this.setVictoryState(0);

      for (int i = 0; i < this.numPlayers; ++i) {
         this.currentRoundPointsNum[i] = this.points[i] - this.prevPoints[i];
         this.currentRoundPointsStr[i] = "" + this.currentRoundPointsNum[i];
         this.showSeatScore(i);
      }

      for (int i = 0; i < this.numPlayers; ++i) {
         this.cardActors[i].setText(this.playerNames[i] + " (" + this.roundPoints[i] + ") ");
      }

      // Without autoDoezd, the end-of-game check runs only here, once per round.
      if (!this.game.settings.tercAgreed.autoDoezd) {
         this.checkDoezd();
      }

      this.startRoundTimer();
   }

   String getPlayerLabel(int player) {
      return this.playerLabelText(player);
   }

   // Opens the opponent's announced combination cards.
   void checkPlayerTurnEnd(int player) {
      if (player == 1) {
         CombinationType type = this.playerCombs[player].type;
         // Bella opens the trump king and queen (powers 1 and 2).
         if (type == CombinationType.bella) {
            for (int power = 1; power < 3; ++power) {
               CardImage card = this.players[player].moveList.getCard(this.trumpSuit, power);
               if (card != null) {
                  card.faceUp = false;
               }
            }
         } else {
            // Runs open each card listed in the combination; four-of-a-kinds open that power in
            // all four suits.
            if (type.ordinal() < 7) {
               for (int i = 0; i < this.playerCombs[player].cardCount; ++i) {
                  Combination comb = this.playerCombs[player];
                  CardImage card = this.players[player].moveList.getCard(comb.cards[i].getSuit(), this.playerCombs[player].cards[i].getPower());
                  if (card != null) {
                     card.faceUp = false;
                  }
               }
            }

            if (this.playerCombs[player].type == CombinationType._4Q) {
               for (int suit = 0; suit < 4; ++suit) {
                  CardImage card = this.players[player].moveList.getCard(suit, 2);
                  if (card != null) {
                     card.faceUp = false;
                  }
               }
            }

            if (this.playerCombs[player].type == CombinationType._4K) {
               for (int suit = 0; suit < 4; ++suit) {
                  CardImage card = this.players[player].moveList.getCard(suit, 1);
                  if (card != null) {
                     card.faceUp = false;
                  }
               }
            }

            if (this.playerCombs[player].type == CombinationType._4A) {
               for (int suit = 0; suit < 4; ++suit) {
                  CardImage card = this.players[player].moveList.getCard(suit, 0);
                  if (card != null) {
                     card.faceUp = false;
                  }
               }
            }

            if (this.playerCombs[player].type == CombinationType._4J) {
               for (int suit = 0; suit < 4; ++suit) {
                  CardImage card = this.players[player].moveList.getCard(suit, 3);
                  if (card != null) {
                     card.faceUp = false;
                  }
               }
            }
         }
      }

   }

   // Returns the player's taken cards to the hand.
   void clearBetDialog(int player) {
      int count = this.players[player].moveList.size();

      // The seat's current hand actors are removed and the hand is emptied first.
      for (int i = 0; i < count; ++i) {
         this.players[player].moveList.get(i).remove();
      }

      this.players[player].moveList.clear();
      int won = ((CardSelectionHand) this.winPacks.get(player)).size();

      for (int i = 0; i < won; ++i) {
         CardImage card = ((CardSelectionHand) this.winPacks.get(player)).cardAt(i);
         card.faceUp = false;
         this.players[player].moveList.add(card);
      }

      ((CardSelectionHand) this.winPacks.get(player)).clear();
      // Seat 0 also refreshes its dealing and turn state.
      if (player == 0) {
         this.onBeforeDeal(false);
      }

   }

   /**
    * Local play penalties: playing with fewer than nine cards while the deck has cards costs the
    * deal penalty, and playing out of turn costs the move penalty. Each is charged once until its
    * flag is reset (at nine cards in onDealFinished or at the next trick), and the card returns to the
    * hand layout.
    */
   @Override
   protected void playCard(CardSelectionHand hand, CardImage card) {
      if (hand.size() < 9 && this.mainPack.size() > 0) {
         if (!this.dealPenaltyApplied) {
            this.applyDealPenalty(0);
         }

         this.dealPenaltyApplied = true;
         this.tablePack2.layoutAndAnimate();
         this.tablePack2.relayout();
         return;
      }

      if (this.playerHand != 0) {
         if (!this.movePenaltyApplied) {
            this.applyMovePenalty(0);
         }

         this.movePenaltyApplied = true;
         this.tablePack2.layoutAndAnimate();
         this.tablePack2.relayout();
         return;
      }

      super.playCard(hand, card);
      // After a valid play, the deck's click handlers are removed.
      this.clearListeners2();
   }

   @Override
   protected Image createTableImage() {
      return this.createInfoButton("Terc");
   }

   /**
    * After the base check, counts bellaTimer down. When it crosses zero, seat 1 draws, and then
    * seat 0 is refreshed if it is to move, or, offline with cards left in the deck, seat 1 swaps
    * its trump seven. Returns true on that frame.
    */
   @Override
   boolean isWaitingForOthers(float delta) {
      if (super.isWaitingForOthers(delta)) {
         return true;
      }

      float timer = this.bellaTimer;
      if (timer > 0.0F && (this.bellaTimer = timer - delta) <= 0.0F) {
         this.dealCardPenalty(1);
         if (this.playerHand == 0) {
            this.onBeforeDeal(false);
         } else if (!this.isOnline && this.players[1].moveList.getCard(this.trumpSuit, 7) != null && this.mainPack.size() > 0) {
            this.playSeven(1);
         }

         return true;
      }

      return false;
   }

   protected InfoPanel createInfoPanel(TableData data) {
      return new TercInfoPanel(this.game, data);
   }

   /**
    * restoreState reads back these keys and defaults; renaming one loses that value on restore.
    */
   @Override
   void saveState(Preferences preferences) {
      super.saveState(preferences);
      String[] strings = this.combStrings;
      if (strings != null) {
         String first = strings[0];
         // Null text is saved as a single space.
         preferences.putString("combStrings0", first == null ? " " : first);
         String second = this.combStrings[1];
         preferences.putString("combStrings1", second != null ? second : " ");
      }

      this.saveIntArray(preferences, "lastCombinationRank", this.lastCombRank);
      this.saveIntArray(preferences, "prevCombinationRank", this.prevCombRank);
      this.saveIntArray(preferences, "numAllCombinations", this.numCombs);

      for (int player = 0; player < 2; ++player) {
         if (this.playerCombs[player] != null) {
            preferences.putBoolean("playerCombination" + player + "_exists", true);
            preferences.putInteger("playerCombination" + player + "_type", this.playerCombs[player].type.ordinal());
            preferences.putInteger("playerCombination" + player + "_numCards", this.playerCombs[player].cardCount);

            for (int i = 0; i < this.playerCombs[player].cardCount; ++i) {
               preferences.putInteger("playerCombination" + player + "_card" + i + "_suit", this.playerCombs[player].cards[i].getSuit());
               preferences.putInteger("playerCombination" + player + "_card" + i + "_power", this.playerCombs[player].cards[i].getPower());
            }
         }
      }

      for (int player = 0; player < 2; ++player) {
         // Only slots below numCombs are written, matching the loop in restoreState.
         for (int index = 0; index < this.numCombs[player]; ++index) {
            if (this.allCombs[player][index] != null) {
               preferences.putBoolean("allCombinations_" + player + "_" + index + "_exists", true);
               preferences.putInteger("allCombinations_" + player + "_" + index + "_type", this.allCombs[player][index].type.ordinal());
               preferences.putInteger("allCombinations_" + player + "_" + index + "_numCards", this.allCombs[player][index].cardCount);

               for (int i = 0; i < this.allCombs[player][index].cardCount; ++i) {
                  preferences.putInteger("allCombinations_" + player + "_" + index + "_card" + i + "_suit",
                        this.allCombs[player][index].cards[i].getSuit());
                  preferences.putInteger("allCombinations_" + player + "_" + index + "_card" + i + "_power",
                        this.allCombs[player][index].cards[i].getPower());
               }
            }
         }
      }

      for (int player = 0; player < 2; ++player) {
         for (int suit = 0; suit < 4; ++suit) {
            preferences.putBoolean("playerNoHaveSuit_" + player + "_" + suit, this.noSuitFlags[player][suit]);
         }
      }

      preferences.putBoolean("firstRound", this.firstRound);
      preferences.putInteger("cardMoveHand", this.firstPlayer);
      preferences.putBoolean("bellaOK", this.bellaOK);
      preferences.putBoolean("sevenChanged", this.sevenChanged);
      preferences.putBoolean("combOK_0", this.combOK[0]);
      preferences.putBoolean("combOK_1", this.combOK[1]);
      preferences.putBoolean("needTurnChangedCard", this.needTurnChangedCard);
      preferences.putFloat("timeToTurn", this.timeToTurn);
      preferences.putBoolean("waitCombination", this.waitCombination);
      preferences.putBoolean("combinationFound", this.combinationFound);
      preferences.putInteger("showBellaString", this.showBellaString);
      preferences.putInteger("lastBellaPlayer", this.lastBellaPlayer);
      preferences.putBoolean("showCurrentPoints", this.showCurrentPoints);
      preferences.putInteger("firstCardOnTable", this.firstCardOnTable);
      this.saveIntArray(preferences, "roundPoints", this.roundPoints);
   }

   /**
    * Checks seat 0's selected cards. Two cards holding the trump king and queen form bella. Other
    * sizes, unless the seat has already answered, are sorted and tested as one run and then as a
    * four-of-a-kind. combinationFound reports whether anything was found.
    */
   void detectCombination(CardSelectionHand hand) {
      this.combinationFound = false;
      this.playerCombs[0] = new Combination();
      if (hand.size() == 2) {
         if (hand.hasCard(this.trumpSuit, 1) && hand.hasCard(this.trumpSuit, 2)) {
            this.playerCombs[0].type = CombinationType.bella;
            this.combinationFound = true;
            return;
         }
      } else if (!this.combOK[0]) {
         hand.sortCards();
         if (hand.size() > 2 && this.detectBellaRun(hand)) {
            this.combinationFound = true;
         }

         this.detectBella(this.dropPackOrNull());
      }

   }

   protected boolean isTrumpGame() {
      return true;
   }

   @Override
   void loadLocalizedTexts() {
      super.loadLocalizedTexts();
      this.waitingText = (new String[]{"Ожидание ответа на комбинацию",
            "Очікування відповіді на комбінацію",
            "Waiting for a response to a combination"})[this.getLanguage()];
   }

   /**
    * With autoDoezd on, a nonzero round score is added in brackets, as in Name (-20).
    */
   String playerLabelText(int player) {
      String name = this.playerNames[player];
      if (this.game.settings.tercAgreed.autoDoezd) {
         int[] round = this.roundPoints;
         if (round != null && round[player] != 0) {
            String prefix = name + " (";
            String withPoints = prefix + String.valueOf(this.roundPoints[player]);
            return withPoints + ")";
         }
      }

      return name;
   }

   /**
    * Re-lays the preview, buttons and chips for the new size; each of these tolerates actors that
    * do not exist yet.
    */
   @Override
   public void resize(int width, int height) {
      super.resize(width, height);
      this.layoutDeck();
      this.layoutButtons();
      this.layoutCombActors();
   }

   /**
    * The round info subtitle shows the target score.
    */
   @Override
   void createRoundInfo() {
      super.createRoundInfo();
      this.roundInfoTable.setSubtitle(String.valueOf(this.gameWinPoints));
   }

   /** The local seat's automatic move is the computer player's (program A's AutoMove). */
   @Override
   int pickTurnAction() {
      return this.autoDropSeat();
   }

   @Override
   void prepareScreen() {
      this.initState();
   }

   @Override
   void initState() {
      this.numPlayers = 2;
   }

   /**
    * Offers the trump seven swap with the two-card preview. No closes the dialog. Yes on seat 1's
    * hand in hard mode charges the move penalty once, unless firstPlayer is 0. Yes on seat 0's
    * hand charges the deal penalty once when tablePack2 holds fewer than nine cards, and swaps
    * otherwise. In any other case yes just closes.
    */
   void showSevenDialog() {
      ModalDialog previous = this.choiceDialog;
      if (previous != null) {
         previous.remove();
      }

      (this.choiceDialog = new BaseDialog(this.game, this.changeText, 1.2F)).addLeftButton(this.noText, 0.8F, 1.0F, new ClickListener() {
         @Override
         public void clicked(InputEvent event, float x, float y) {
            CardGame game = TercScreen.this.game;
            game.playSound(game.assets2.clickSound);
            TercScreen.this.choiceDialog.remove();
         }
      });
      this.choiceDialog.addRightButton(this.yesText, 0.8F, 1.0F, new ClickListener() {
         @Override
         public void clicked(InputEvent event, float x, float y) {
            TercScreen screen = TercScreen.this;
            int hand = screen.playerHand;
            CardGame game;
            if (hand != 0 && (game = screen.game).settings.tercAgreed.tercHardMode) {
               game.playSound(game.assets2.clickSound);
               TercScreen current = TercScreen.this;
               current.announceSuppressed = false;
               if (!current.movePenaltyApplied && current.firstPlayer != 0) {
                  current.applyMovePenalty(0);
               }

               TercScreen penalized = TercScreen.this;
               penalized.movePenaltyApplied = true;
               penalized.tablePack2.layoutAndAnimate();
               TercScreen.this.tablePack2.relayout();
            } else if (hand == 0) {
               CardGame sameGame = screen.game;
               sameGame.playSound(sameGame.assets2.clickSound);
               TercScreen current = TercScreen.this;
               current.announceSuppressed = false;
               if (current.tablePack2.size() < 9) {
                  TercScreen penalized = TercScreen.this;
                  if (!penalized.dealPenaltyApplied) {
                     penalized.applyDealPenalty(0);
                  }

                  TercScreen.this.dealPenaltyApplied = true;
               } else {
                  TercScreen.this.playSeven(0);
               }
            }

            TercScreen.this.choiceDialog.remove();
         }
      });
      this.choiceDialog.setVisible(true);
      this.choiceDialog.arrange();
      // layoutDeck runs once choiceDialog exists, so the preview is placed inside the dialog.
      this.layoutDeck();
      this.choiceDialog.addActors(this.bottomDeck);
      this.addToLayer(this.choiceDialog, LayerSlot.MIDDLE_TOP);
   }

   @Override
   public void loadAssets() {
      super.loadAssets();
      this.loadTexture("universal/tercComb.png");
   }

   /**
    * Handles announcement cards confirmed by seat 0. Eight cards with an empty table and cards
    * left in the deck means the seat announced before drawing: the deal penalty is charged once,
    * the cards return and one is drawn. Cards forming nothing cost the combination-error penalty
    * the first time and count as a pass after that. Otherwise the cards return and playCombination
    * settles them.
    */
   protected void onCardsAnnounced(int player, CardSelectionHand hand) {
      this.pendingAction = 0;
      CardGame game = this.game;
      game.playSound(game.assets2.clickSound);
      if (this.countCards(this.playerHand) == 8 && this.tablePack2.size() == 0 && this.mainPack.size() > 0) {
         if (!this.dealPenaltyApplied) {
            this.applyDealPenalty(0);
         }

         this.dealPenaltyApplied = true;
         this.addCardsToPlayer(0, hand);
         this.dealCardPenalty(0);
         this.onBeforeDeal(true);

         for (int i = 0; i < this.numPlayers; ++i) {
            LabelBubble[] labels = this.cardActors;
            if (labels != null) {
               labels[i].setText(this.playerLabelText(i));
            }
         }

         this.specialRound = false;
         this.startGameRound = true;
         this.waitCombination = false;
         this.resetTurnTimer();
         this.setVictoryState(this.firstPlayer);
         return;
      }

      if (!this.combinationFound) {
         if (!this.tenPenaltyApplied) {
            this.tenPenaltyApplied = true;
            this.applyTenPenalty(0);
            this.addCardsToPlayer(0, hand);
            this.onBeforeDeal(true);

            for (int i = 0; i < this.numPlayers; ++i) {
               LabelBubble[] labels = this.cardActors;
               if (labels != null) {
                  labels[i].setText(this.playerLabelText(i));
               }
            }

            // When seat 0 was the first announcer, play resumes with it.
            int first = this.firstPlayer;
            int current = this.playerHand;
            if (first == current) {
               this.specialRound = false;
               this.startGameRound = true;
               this.waitCombination = false;
               this.setVictoryState(current);
               this.onBeforeDeal(false);
            }

            return;
         }

         this.passTurn();
         this.addCardsToPlayer(0, hand);
         this.specialRound = false;
         this.startGameRound = true;
         this.waitCombination = false;
         this.setVictoryState(this.playerHand);
         return;
      }

      this.addCardsToPlayer(0, hand);
      this.playCombination();
   }

   /**
    * Asks to confirm a finish announcement. Yes sets pendingAction to 100 and advances the turn so
    * the base turn code handles it; the no button has no listener.
    */
   void showFinishDialog() {
      String[] titles = {"Объявить о завершении игры?",
            "Оголосити про завершення гри?",
            "Announce game completion?"};
      int language = this.game.settings.language;
      String title = titles[language];
      String subtitle = this.numPlayers == 2
            ? (new String[]{"нет права на ошибку", "немає права на помилку", "no room for error"})[language]
            : (new String[]{"одна попытка", "одна спроба", "one attempt"})[language];
      LabelPanel2 previous = this.announceDialog;
      if (previous != null) {
         previous.remove();
      }

      (this.announceDialog = new LabelPanel2(this.game, title, subtitle, 0.8F))
            .addListenedButton((new String[]{"Да", "Так", "Yes"})[this.game.settings.language], new ClickListener() {
               @Override
               public void clicked(InputEvent event, float x, float y) {
                  super.clicked(event, x, y);
                  TercScreen.this.onBeforeDeal(true);
                  TercScreen screen = TercScreen.this;
                  screen.pendingAction = 100;
                  screen.tryAdvanceTurn(0.0F);
               }
            }, 1.1F);
      this.announceDialog.addListenedButton((new String[]{"Нет", "Немає", "No"})[this.game.settings.language], null, 1.1F);
      this.addToLayer(this.announceDialog, LayerSlot.MIDDLE_TOP);
   }

   /**
    * Rebuilds both buttons on every call, removing the old ones first so repeated calls do not
    * stack them.
    */
   @Override
   public void createUi() {
      super.createUi();
      this.setupMainPack();
      Actor oldComb = this.combButton;
      if (oldComb != null) {
         oldComb.remove();
      }

      Actor oldFinish = this.finishButton;
      if (oldFinish != null) {
         oldFinish.remove();
      }

      BlueNinePatchButton comb = this.combButton = new BlueNinePatchButton(this.game, this.combButtonText);
      Vector2 combSize = this.combButtonSize;
      comb.setSize(combSize.x, combSize.y);
      this.combButton.setOrigin(Align.right);
      this.combButton.getLabel().setFontScale(0.65F);
      this.combButton.addListener(new ChangeListener() {
         @Override
         public void changed(ChangeListener.ChangeEvent event, Actor actor) {
            CardGame game = TercScreen.this.game;
            game.playSound(game.assets2.clickSound);
            TercScreen.this.tablePack2.layoutAndAnimate();
            TercScreen screen = TercScreen.this;
            // On seat 0's hand the button enters the selection mode; pressed on the other seat's
            // hand it charges the move penalty.
            if (screen.playerHand == 0) {
               screen.specialRound = true;
               screen.startGameRound = false;
               screen.waitCombination = true;
               screen.onBeforeDeal(true);
               return;
            }

            screen.applyMovePenalty(0);
         }
      });
      CardGame game;
      BlueNinePatchButton finish = this.finishButton = new BlueNinePatchButton(game = this.game,
            (new String[]{"Доезд", "Доезд", "Finish"})[game.settings.language]);
      Vector2 finishSize = this.finishButtonSize;
      finish.setSize(finishSize.x, finishSize.y);
      this.finishButton.setOrigin(Align.right);
      this.finishButton.getLabel().setFontScale(0.65F);
      this.finishButton.addListener(new ChangeListener() {
         @Override
         public void changed(ChangeListener.ChangeEvent event, Actor actor) {
            TercScreen.this.showFinishDialog();
         }
      });

      for (int i = 0; i < 4; ++i) {
         this.suitIcons[i] = this.game.skin.getRegion("suitBig" + i);
      }

      // Chip regions are cut from one strip: x 0 to 27, 27 to 93 and 93 to 168, all 64 high.
      Texture texture = this.getTexture2("universal/tercComb.png");
      this.pointRegions[0] = new TextureRegion(texture, 0, 0, 27, 64);
      this.pointRegions[1] = new TextureRegion(texture, 27, 0, 66, 64);
      this.pointRegions[2] = new TextureRegion(texture, 93, 0, 75, 64);
      this.layoutButtons();
   }

   @Override
   void onLoadStart() {
      this.agreedGame = this.game.settings.tercAgreed;
   }

   /**
    * An announced combination: up to eight cards with cardCount of them used, plus its type.
    * Stored in allCombs and saved key by key.
    */
   public static class Combination implements Serializable {
      /**
       * For runs, the last used slot holds the highest-ranked card, which comparisons and messages
       * read.
       */
      Card2[] cards = new Card2[8];
      public CombinationType type = CombinationType.NONE;
      int cardCount = 0;

      Combination() {
      }

      /**
       * A suit and power pair, where power runs from 0 for the ace to 7 for the seven.
       */
      public static class Card2 implements Serializable {
         int suit;
         int power;

         public Card2(int suit, int power) {
            this.suit = suit;
            this.power = power;
         }

         public int getPower() {
            return this.power;
         }

         public int getSuit() {
            return this.suit;
         }
      }
   }

   /**
    * The ordinal indexes combRank, compareRank and combPoints and is sent as the message type
    * byte. findRun gives a run of length n the ordinal n - 2, so the order of the constants must
    * not change.
    */
   public enum CombinationType implements Serializable {
      NONE,
      TERC,
      BERC,
      _105,
      _106,
      _107,
      _108,
      _4Q,
      _4K,
      _4A,
      _4J,
      bella
   }
}
