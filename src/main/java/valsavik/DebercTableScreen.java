/*
 * Runs the Deberc table screen on top of a shared card-game screen base, turning incoming game
 * messages into dialogs, card animations and outgoing bets and moves. handleMessage takes the
 * Deberc-specific messages (trump choice, bets, redeal and change questions, combination shows,
 * dealt cards) and passes the rest to the base class, whose callbacks (setTurn, onPlayerMove,
 * onDropTimerExpired, finishRound) are overridden here. When the local seat gets the turn, setTurn
 * opens the dialog that matches gameState, and the dialog buttons send PlayerBet or PlayerMove
 * messages through sendMessage2. In network client mode, moveWaiting, pendingMove and
 * handRequestSuppressed hold a local move until the server's next move ID arrives in
 * setWaitMoveId. loadGameTextures builds the dialogs, so it has to run before any of them is
 * shown.
 */
package valsavik;

import app.ui.dialog.MenuButton;

import app.ui.button.SmallBlueButton;

import app.cards.ShadowLabel;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.agf.agreeds.BaseAgreed;
import com.raldavik.mkenin.agf.agreeds.DebercAgreed;
import com.raldavik.mkenin.agf.newVersion.BaseGame;
import com.raldavik.mkenin.agf.newVersion.Card;
import com.raldavik.mkenin.agf.newVersion.CardGameBoard;
import com.raldavik.mkenin.agf.newVersion.GAME_STATE;
import com.raldavik.mkenin.agf.newVersion.GameTablePack;
import com.raldavik.mkenin.agf.newVersion.deberc.DebercGame;
import com.raldavik.mkenin.agf.newVersion.deberc.DebercGameMoveChecker;
import com.raldavik.mkenin.agf.settings.cSettings;
import com.raldavik.mkenin.netmsg.NotifyMessage;

import java.util.ArrayList;

import app.minelor.CardGameScreen;
import app.minelor.CardGameScreen2;

import game.ui.BaseDialog;
import game.ui.ActionPanel;
import game.ui.ResultBoard;
import game.ui.BattleResultBoard;
import game.ui.LabelPanel2;

import app.cardhand.CardSelectionHand;
import app.cardhand.BestCardPicker;
import app.cardhand.ArcLayout;
import app.cardhand.CardImage;
import app.cardhand.IndexedCardHand;
import app.cardhand.ScoreOrderLayout;

import app.outline2.BaseController;
import app.outline2.ScoreLabel;

import layout.SeatLayout;
import layouts.DebercLayout;
import panels.PlayerNamesPanel;
import panels.DebercNamesPanel;

/**
 * Экран дебёрца.
 */
public class DebercTableScreen extends CardGameScreen {
  /**
   * Raised by one on every restartRound.
   */
  public int declarationCount = 0;

  /**
   * Static, so every instance of the screen shares these two; the constructor resets both each
   * time a new table screen is built.
   */
  public static boolean wasEnded = false;
  public static int endCounter = 0;

  /**
   * Decision dialogs, one per bidding or declaration step. All of them are detached by
   * hideAllButtons. The first four are built once in loadGameTextures; declarationButtons and
   * declarationButtonsAll are rebuilt each time they are shown.
   */
  BaseDialog firstBetButtons;
  BaseDialog secondBetButtons;
  BaseDialog redealButtons;
  BaseDialog changeButtons;
  BaseDialog declarationButtons;
  BaseDialog declarationButtonsAll;

  /**
   * Trump indicator in the bottom-right corner. refreshTrumpIndicator rebuilds it, layoutTrump
   * places it, and onTurnChange and restartRound remove it.
   */
  ShadowLabel trumpLabel;
  Image trumpImage;
  /**
   * Three slot centres inside the trump dialogs, filled by buildTrumpPositions. showTrumpCard uses
   * the middle slot and buildTrumpChoice uses all three.
   */
  Vector2 trumpSelectPositions[];
  Vector2 trumpSelectSize;

  /**
   * trumpChoiceSuits maps a slot in the second-bet dialog to the suit shown there.
   * selectedTrumpIndex holds the suit taken from that map, or -1 while nothing is picked.
   */
  int trumpChoiceSuits[] = new int[3];
  int selectedTrumpIndex;

  /**
   * Both arrays are indexed by suit number 0 to 3 and filled by loadSuitRegions.
   */
  private TextureRegion[] bigSuitRegions;
  private TextureRegion[] suitRegions;
  /**
   * Set from a FailGame message and handed to battleBoard.setBonus in finishRound; restartRound
   * sets it back to 0.
   */
  private int failType;
  /**
   * The same object as agreed, typed as DebercAgreed. prepareGame, onAgreedLoaded,
   * restoreFullGame, restoreLoadedGame and startFreshGame keep the two fields equal.
   */
  private DebercAgreed debercAgreed;

  /**
   * Latest point delta per seat, written by onRoundPoints. A new array is allocated at round
   * start, at restart and at the end of finishRound.
   */
  private int[] roundPoints;
  /**
   * Seat whose SetTrumpSuit message was applied last. Its seat is painted green, and onRoundOver
   * and finishRound use it to pick the seat to highlight and judge.
   */
  private int dealerSeat;

  /**
   * Localized prompt set by loadActionText and shown while the local hand can play.
   */
  private String checkCardText;
  private BaseDialog lastTakeButton;
  /**
   * Code from the last RedealTypeQuestion. A value of 1 makes showRedealButtons show the four
   * sevens; any other value shows the under-13-points text.
   */
  protected int redealType;
  /**
   * redealRow holds four hidden cards of power 7, one per suit. changeRow is refilled by
   * refreshChangeRow for every change question.
   */
  CardSelectionHand redealRow;
  CardSelectionHand changeRow;
  Image finishImage;
  /**
   * A copy of the last completed trick, shown by the popup that opens when finishImage is clicked.
   */
  ArcLayout tableCardGroup;
  /**
   * Raw list of ShowPlayerCards messages received before play starts. It is drained by
   * showDealCards when the first card is played, or by showDeclarationButtons, and cleared by
   * setTurn when another seat is deciding on declarations.
   */
  ArrayList showCardsQueue = new ArrayList();

  BattleResultBoard battleBoard;
  /**
   * Seconds left before the hands shown by showDealCards are laid out again in update. It is set
   * to 3 and cut to 0.01 when a trick is collected.
   */
  float waitTimer;

  private MenuButton finishButton;
  /**
   * A local move made while moveWaiting was true. setWaitMoveId stamps it with the new move ID and
   * sends it.
   */
  NotifyMessage.PlayerMove pendingMove = null;
  /**
   * True while the local seat's next move must wait for a fresh move ID. saveMoveToGame sets it
   * when the next seat or the trick winner is seat 0, and setWaitMoveId clears it.
   */
  private boolean moveWaiting = false;
  /**
   * Set after this class calls setTurn on its own, so the server's matching request can be dropped
   * once; see setTurn.
   */
  private boolean handRequestSuppressed = false;
  /**
   * Set from MustPlaySetter. When the local seat is active, it removes the Pass choice from the
   * second trump dialog.
   */
  protected boolean mustPlay = false;
  /**
   * True once TryFinishRound has been sent. maybeShowFinish skips the button until onTurnChange
   * clears this flag.
   */
  private boolean finishRequested = false;

  /**
   * Cards are dealt in batches of this size, and handleMessage pauses only after each full batch.
   * It drops to 2 in four-player games once the active row holds 6 cards; restartRound sets it
   * back to 3.
   */
  private int dealSizeLimit = 3;
  /**
   * canDeclare is true when the last CanDeclarationPlayer message named the local playerId.
   * firstHandPending makes the first move of a round reveal the queued combinations.
   */
  boolean canDeclare = false;
  boolean firstHandPending = true;

  /**
   * Every label array is indexed by language: 0 and 1 for the first two texts, 2 for English.
   */
  String passLabels[] = { "Пас", "Пас", "Pass" };
  String trumpLabels[] = { "Козырь", "Козир", "Trump" };
  String playLabels[] = { "Играю", "Граю", "Play" };
  String changeLabels[] = { "Поменять", "Помiняти", "Change" };
  String announceLabels[] = { "Объявить", "Оголосити", "Announce" };
  String bellaLabels[] = { "Бэлла", "Белла", "Bella" };
  String yesLabels[] = { "Да", "Да", "Yes" };
  String noLabels[] = { "Нет", "Немае", "No" };
  String lessThan13Labels[] = { "Менее 13 очков на руках.", "Менше 13 очок на руках",
      "Less than 13 points on the hands" };

  /**
   * Indexed by card count minus 2 in showCombinationNames and by combStrId in
   * showCombinationDeclare. For example, a three-card pack gives index 1, "Терц", and a four-card
   * pack gives index 2, "Берц".
   */
  String combinationNames[] = { "", "Терц", "Берц", "", "Сотня", "Деберц" };
  String fromWord = "от";
  /**
   * Indexed by card power, so power 1 is the king, power 2 the queen and power 7 the seven.
   * trumpPowerWords uses the same index so the adjective agrees with the card name.
   */
  String powerNames[] = { "туза", "короля", "дамы", "валета", "десятки", "девятки", "восьмерки", "семерки" };
  String trumpPowerWords[] = { "козырного", "козырного", "козырной", "козырного", "козырной", "козырной", "козырной",
      "козырной" };

  /**
   * Конструктор.
   * 
   * @param game   основной класс
   * @param agreed описание игры
   */
  public DebercTableScreen(CardGame game, DebercAgreed agreed) {
    // The base constructor runs first, so tableLayout already exists when createTrumpGroup reads
    // it below.
    super(game, cSettings.GAME_TYPE.DEBERC, cSettings.GAME_CODE.DEBERC, agreed);

    wasEnded = false;
    endCounter = 0;

    // Only these four arrays are replaced for English. The other label arrays already carry their
    // English text at index 2.
    if (app.settings.language == 2) {
      fromWord = "from";
      combinationNames = new String[] { "", "Terc", "Berc", "", "Hundred", "Deberc" };
      powerNames = new String[] { "ace", "king", "queen", "jack", "10", "9", "8", "7" };
      trumpPowerWords = new String[] { "trump", "trump", "trump", "trump", "trump", "trump", "trump", "trump" };
    }

    createTrumpGroup();
  }

  @Override
  protected void dealPackToTable(GameTablePack pack, int playerNum) {

    // The pack arrives with server seat numbers; the arc layout uses local seats.
    playerNum = toLocalSeat(playerNum);

    ArcLayout group = (ArcLayout) tablePack;
    // The cards take the seats just before playerNum, wrapping around. Example: 4 players, local
    // playerNum 1, 3 cards gives 1 - 3 = -2, which becomes 2, so the cards go to seats 2, 3 and 0.
    int seat = playerNum - pack.getNumCards();
    if (seat < 0) {
      seat += getPlayerCount();
    }
    for (int i = 0; i < pack.getNumCards(); i++) {
      CardImage card = createCardActorFor(pack.getCard(i));
      card.faceUp = false;
      card.setTouchable(Touchable.disabled);
      addToLayer(card, CardGameScreen2.LayerSlot.MIDDLE);
      group.addWithIndex(card, seat, true);
      card.setGroupIndex(seat);
      playedCards.add(card);
      // Wraps from the last seat back to seat 0.
      if (seat == getPlayerCount() - 1) {
        seat = 0;
      } else {
        seat++;
      }
    }
  }

  @Override
  protected Image createTopWidget() {
    return createMenuButton("Deberc");
  }

  private void addChangedCard(int playerNum) {
    // Exchange with the deck. The top deck card goes into the hand, and the player's seven of that
    // suit (power 7) goes into deck slot 0.
    CardImage cardImage = mainPack.removeCardAt(0);

    CardSelectionHand cardSelectionHand = playerPacks[playerNum];
    CardImage replaceCard = (CardImage) cardSelectionHand.remove(cardSelectionHand.getCard(cardImage.getSuit(), 7));
    mainPack.insertCard(replaceCard, 0);
    cardSelectionHand.addToTop(cardImage);
    replaceCard.setColor(Color.WHITE);
    // Only the local player's own card keeps a tinted face; every other seat, and seat 0 in viewer
    // mode, gets faceUp set.
    if (playerNum == 0 && !app.viewersMode) {
      cardImage.setColor(getCardColor(cardImage));
    } else {
      cardImage.faceUp = true;
    }
    // Holds the next message until the deck animation ends, unless rounds advance on their own.
    if (!autoNextRound) {
      nextMessageDelayAlt = mainPack.getDuration() + 0.01f;
    }
  }

  private void createRedealRow() {
    // Centred in the redeal dialog, spanning 180 px either side of the middle and 20 px above
    // centre; this runs once from loadGameTextures.
    redealRow = new CardSelectionHand(redealButtons.getWidth() * 0.5f - 180, redealButtons.getHeight() * 0.5f + 20,
        redealButtons.getWidth() * 0.5f + 180, redealButtons.getHeight() * 0.5f + 20);
    redealRow.setDraggable(true);
    for (int i = 0; i < 4; i++) {
      CardImage cardImage = new CardImage(cardRegions[i][7], i, 7);
      redealRow.appendCard(cardImage, true);
      cardImage.faceUp = false;
      cardImage.setVisible(false);
    }
    redealRow.relayout();
  }

  private void createChangeRow() {
    // Same layout as the redeal row but narrower, 140 px each side; its cards are refilled by
    // refreshChangeRow.
    changeRow = new CardSelectionHand(changeButtons.getWidth() * 0.5f - 140, changeButtons.getHeight() * 0.5f + 20,
        changeButtons.getWidth() * 0.5f + 140, changeButtons.getHeight() * 0.5f + 20);
    changeRow.setDraggable(true);
  }

  @Override
  protected void onTurnStarted(int roundTurn) {
  }

  private void createFinishButton() {
    if (finishButton != null) {
      finishButton.remove();
    }
    // Despite the name, buttonPosition holds the button size, 230 by 100. The centre is set 230 /
    // 1.9, about 121 px, from the right edge and 200 px up.
    Vector2 buttonPosition = new Vector2(230, 100);
    Vector2 dialogPosition = new Vector2(app.getViewWidth() - buttonPosition.x / 1.9f, 200);
    finishButton = new SmallBlueButton(app);
    finishButton.setSize(buttonPosition.x, buttonPosition.y);
    finishButton.setPosition(dialogPosition.x, dialogPosition.y, Align.center);
    finishButton.setClickHandler(this::confirmFinishGame);

    String[] finishLabels = { "Доезд", "Доезд", "Finish" };
    finishButton.setText(finishLabels[app.settings.language], 0.7f);
  }

  private void createTrumpGroup() {
    // The spread comes from table height and is cut by 20% when cards are drawn larger.
    float spread = tableLayout.height;
    if (app.settings.globalCardMultipler > 1) {
      spread *= 0.8f;
    }

    // Group that keeps the cards of the last trick
    tableCardGroup = new ArcLayout(350 - spread * 0.1f, 200 - spread * 0.1f + 25, spread * 0.4f + 350,
        spread * 0.05f + 200 + 45);

    tableCardGroup.setScale(0.7f);
    tableCardGroup.setMaxStep(spread * 1.8f, 0);
    tableCardGroup.setRotationRange(0, 0);
  }

  private void createFinishImage() {

    // The icon sits 1.2 avatar sizes left of the HUD point and stays hidden until a trick is
    // collected; updateLayout repositions it on resize.
    finishImage = new Image(app.assets2.iconAt768);
    finishImage.setSize(avatarSize, avatarSize);
    finishImage.setOrigin(Align.topRight);
    finishImage.setScale(app.getScaleFactor());
    finishImage.setPosition(hudPosition.x - avatarSize * 1.2f, hudPosition.y, Align.center);
    // Image to show last take popup
    finishImage.addListener(new ClickListener() {
      @Override
      public void clicked(InputEvent event, float x, float y) {
        showLastTakeButton();
      }
    });
    addToLayer(finishImage, CardGameScreen2.LayerSlot.MIDDLE_TOP);
    hideFinishImage();
  }

  private void announceGameFinish() {
    // Runs for a TryFinishRound from any seat. It calls the base onRoundPoints directly, so that
    // seat's stored points are shown even when this class's override would hide them.
    super.onRoundPoints(turnPlayer, roundPoints[turnPlayer]);
    String msg = playerNames[turnPlayer];
    if (app.getLanguage() == 0) {
      msg += " объявил о завершении игры";
    } else if (app.getLanguage() == 1) {
      msg += " оголосив про завершення гри";
    } else {
      msg += " announced the completion of the game";
    }
    app.showToast(msg);
  }

  private int maxCardsPerHand() {
    // 8 with four players, 9 otherwise. restoreFullGame compares against it to tell whether the
    // local hand has already played a card.
    return (getPlayerCount() == 4) ? 8 : 9;
  }

  private void hideFinishButton() {
    if (finishButton != null) {
      finishButton.remove();
    }
  }

  private void hideFinishImage() {
    if (finishImage != null) {
      finishImage.setVisible(false);
    }
  }

  private boolean canDeclarePlayerCard(CardImage card) {
    // Only trump cards of power 1 or 2 (king or queen) qualify. The server's permission or holding
    // both of them in the local hand is enough.
    if (card.getSuit() == trumpSuit && (card.getPower() == 1 || card.getPower() == 2)) {
      if (canDeclare) {
        return true;
      }
      if (firstPlayerPack.hasCard(trumpSuit, 1) && firstPlayerPack.hasCard(trumpSuit, 2)) {
        return true;
      }
    }
    return false;
  }

  @Override
  protected void updateHandInteraction() {
    // The table's listener goes first: clearTableListeners locks the hand, which super then opens.
    enableTableClicks();
    super.updateHandInteraction();
    // The prompt shows only while the local hand still holds cards.
    if (firstPlayerPack != null && firstPlayerPack.size() > 0) {
      showStatusLabel(checkCardText);
    }
  }

  private void loadSuitRegions() {

    bigSuitRegions = new TextureRegion[4];
    suitRegions = new TextureRegion[4];
    for (int i = 0; i < 4; i++) {
      // Keys are "suitBig" followed by the suit number 0 to 3.
      bigSuitRegions[i] = app.skin.getRegion("suitBig" + i);
    }
    for (int i = 0; i < 4; i++) {
      suitRegions[i] = app.skin.getRegion("suitBig" + i);
    }
  }

  private void saveMoveToGame(NotifyMessage.PlayerMove msg) {
    // Runs after every applied move, whether it came from the network or was replayed locally.
    hideFinishButton();

    if (msg.declaration) {
      showPlayerMessage(msg.playerID, bellaLabels[app.getLanguage()], Color.BLACK, 2f);
      app.playSound(app.assets2.moveCardSound);
    }
    // A full table means the trick is complete.
    if (tablePack.size() == getPlayerCount()) {
      nextMessageDelay = 0;
      if (hasNetworkClientFlag() && !app.viewersMode) {
        // pickBest returns the local seat of the winning card under the current trump. If it is
        // seat 0, the local player leads next, so their move must wait for a new move ID.
        int letterSeat = ((BestCardPicker) tablePack).pickBest(trumpSuit);

        if (letterSeat == 0)
          moveWaiting = true;
        Gdx.app.log("deberc winhand _saveMoveToGame", "" + moveWaiting);
        // onDropTableCards then collects the trick without waiting for the server's
        // DropTableCards, which handleMessage drops in this mode.
        turnPlayer = -1; // Гарантированно посылаем следующий запрос
        onDropTableCards(letterSeat);
      }
    } else {
      // The first card of the round reveals the combinations queued during declarations.
      if (firstHandPending) {
        firstHandPending = false;
        showDealCards();
      }
      if (hasNetworkClientFlag()) {
        // Only one move can be held at a time, so nothing advances while a move is pending or
        // awaited, and viewers never drive turns.
        if (tablePack.size() > 0 && !app.viewersMode && pendingMove == null && !moveWaiting) {
          int nextTurn;
          // Next seat clockwise, wrapping. Example: 4 players, playerID 3 gives nextTurn 0.
          if (msg.playerID == getPlayerCount() - 1) {
            nextTurn = 0;
          } else {
            nextTurn = msg.playerID + 1;
          }
          if (nextTurn == 0)
            moveWaiting = true;
          Gdx.app.log("deberc _saveMoveToGame", "" + moveWaiting);
          // Clearing the flag lets this call through; setting it afterwards drops the server's
          // identical request once.
          handRequestSuppressed = false;
          setTurn(nextTurn);
          handRequestSuppressed = true;
        }
      }
    }
  }

  private void onBetPlayed(int playerID, int bet) {
    // Negative bets are passes. Outside online and auto play, the next message waits 0.2 ×
    // animation multiplier, or 0.9 × during declarations, so an opponent's choice stays readable.
    if (gameState == GAME_STATE.FIRST_BET || gameState == GAME_STATE.SECOND_BET) {
      hideAllButtons();
      if (bet < 0) {
        showPlayerMessage(playerID, passLabels[app.getLanguage()], Color.BLACK, 5.0f);
      }
      if (playerID != 0) {
        app.playSound(app.assets2.clickSound);
      }
      if (playerID != 0 && !isOnlineGame() && !autoNextRound) {
        nextMessageDelayAlt = app.settings.globalAnimationMultipler * 0.2f;
      }
    }
    if (gameState == GAME_STATE.DECLARATIONS || gameState == GAME_STATE.DECLARATIONS_ALL) {
      if (playerID != 0 && !isOnlineGame() && !autoNextRound) {
        nextMessageDelayAlt = app.settings.globalAnimationMultipler * 0.9f;
      }
    }

  }

  private void clearAllRows() {
    // Calls remove on every card of every seat's row before one seat's revealed hand is rebuilt.
    for (CardSelectionHand row : playerPacks) {
      for (int ch = 0; ch < row.size(); ch++) {
        row.getCard(ch).remove();
      }
    }
  }

  private void sendBet(CardImage card, boolean declaration, boolean revertPlayer) {
    // Disables the hand first so a second card cannot be sent before this one is resolved.
    refreshHand(false);
    NotifyMessage.PlayerMove playerMove = new NotifyMessage.PlayerMove(playerId, card.getSuit(), card.getPower(),
        getWaitMoveID());
    playerMove.declaration = declaration;
    // While the move ID is stale, the move is kept for setWaitMoveId instead of being sent with an
    // old ID.
    if (moveWaiting) {
      pendingMove = playerMove;
    } else {
      sendMessage2(playerMove);
    }
    // After more than 2 units of turnTimeLeft, the move is also applied locally as seat 0, because
    // handleLocalMove reads the seat from the message.
    if (turnTimeLeft > 2 && revertPlayer) {
      // Seat 0 is the local player in local numbering, which lets onPlayerMove find the card in
      // playerPacks[0].
      playerMove = new NotifyMessage.PlayerMove(0, card.getSuit(), card.getPower(), getWaitMoveID());
      playerMove.declaration = declaration;
      handleLocalMove(playerMove);
    }
  }

  private void layoutTrump() {
    if (trumpLabel != null) {
      // Label and suit icon share a column 50·scale px from the right edge, at heights 140·scale
      // and 70·scale. Called both on viewport changes and on every indicator rebuild.
      float scale = app.clampScale(1.6f);
      trumpLabel.setFontScale(0.6f * scale);
      trumpLabel.setPosition(app.getViewWidth() - 50 * scale, 140 * scale, Align.center);
      trumpImage.setScale(scale);
      trumpImage.setPosition(app.getViewWidth() - 50 * scale, 70 * scale, Align.center);
    }
  }

  private void applyTrumpSuit(int playerID, int trumpSuit) {

    // Also reorders the local hand so the trump suit gets priority, then redraws the indicator.
    this.trumpSuit = trumpSuit;
    firstPlayerPack.setSuitPriority(trumpSuit);
    refreshTrumpIndicator();
    dealerSeat = playerID;
    // Recolouring only runs for a real suit; a negative suit leaves the seat colours as they are.
    if (activePlayer >= 0 && this.trumpSuit >= 0) {
      playerSeats[activePlayer].setColor(Color.WHITE);
    }
    if (this.dealerSeat >= 0 && this.trumpSuit >= 0) {
      playerSeats[this.dealerSeat].setColor(Color.GREEN);
    }

  }

  private void showChangeButtons() {
    changeButtons.clearItems();
    // Rebuilt every time, because the deck's top card changes between change questions.
    refreshChangeRow();
    changeButtons.addImages(changeRow);

    addToLayer(changeButtons, CardGameScreen2.LayerSlot.MIDDLE_TOP);
  }

  private void showDeclarationButtons() {
    if (declarationButtons != null) {
      declarationButtons.remove();
    }

    // A new dialog on each call. No sends bet -1 and Yes sends bet 1.
    declarationButtons = new BaseDialog(app, announceLabels[app.getLanguage()], 1.2f);
    declarationButtons.addLeftButton(noLabels[app.getLanguage()], 0.8f, 1, new ClickListener() {
      @Override
      public void clicked(InputEvent event, float x, float y) {
        sendMessage2(new NotifyMessage.PlayerBet(playerId, -1, getWaitMoveID()));
        declarationButtons.remove();

      }
    });

    declarationButtons.addRightButton(yesLabels[app.getLanguage()], 0.8f, 1, new ClickListener() {
      @Override
      public void clicked(InputEvent event, float x, float y) {
        sendMessage2(new NotifyMessage.PlayerBet(playerId, 1, getWaitMoveID()));
        declarationButtons.remove();
      }
    });

    declarationButtons.setVisible(true);

    CardSelectionHand row = new CardSelectionHand(declarationButtons.getWidth() * 0.5f - 150,
        declarationButtons.getHeight() * 0.5f + 20, declarationButtons.getWidth() * 0.5f + 150,
        declarationButtons.getHeight() * 0.5f + 20);
    row.setDraggable(true);

    // Only the first queued message's cards are shown, then the whole queue is emptied, so
    // showDealCards has nothing left to reveal from it.
    if (!showCardsQueue.isEmpty()) {
      for (int ch = 0; ch < ((NotifyMessage.ShowPlayerCards) showCardsQueue.get(0)).pack.getNumCards(); ch++) {
        Card card = ((NotifyMessage.ShowPlayerCards) showCardsQueue.get(0)).pack.getCard(ch);
        CardImage cImage = new CardImage(cardRegions[card.getSuit()][card.getPower()], card.getSuit(), card.getPower());
        cImage.faceUp = false;
        cImage.setVisible(false);
        row.appendCard(cImage, true);
      }
      showCardsQueue.clear();
    }
    row.relayout();

    declarationButtons.addImages(row);

    addToLayer(declarationButtons, CardGameScreen2.LayerSlot.MIDDLE_TOP);
  }

  private void showCombinationNames() {
    /* Формируем строки комбинаций */
    String[] comb = new String[getPlayerCount()];

    // Several combinations of one seat are joined with " + ". Example: a three-card and a
    // four-card entry for seat 2 give "Терц + Берц".
    for (Object entry : showCardsQueue) {
      int playerID = ((NotifyMessage.ShowPlayerCards) entry).playerID;
      if (comb[playerID] == null) // Если нет ничего, то ставим
        comb[playerID] = combinationNames[((NotifyMessage.ShowPlayerCards) entry).pack.getNumCards() - 2];
      else { // Иначе дописываем ещё одну
        comb[playerID] += " + " + combinationNames[((NotifyMessage.ShowPlayerCards) entry).pack.getNumCards() - 2];
      }
    }
    for (int i = 0; i < getPlayerCount(); i++) {
      if (comb[i] != null) {
        showPlayerMessage(i, comb[i], Color.BLACK, 1.0f);
      }

    }
  }

  private void showCombinationDeclare(NotifyMessage.CombinationDeclareString msg) {
    int playerID = msg.playerID;
    String comb = combinationNames[msg.combStrId];

    // Example: combStrId 1, powerStrId 0 and trumpStrId ≥ 0 give "Терц от туза козырного".
    // trumpStrId is only checked for sign; the word comes from powerStrId.
    if (msg.powerStrId >= 0) {
      comb += (" " + fromWord + " " + powerNames[msg.powerStrId]);
      if (msg.trumpStrId >= 0) {
        comb += (" " + trumpPowerWords[msg.powerStrId]);
      }
    }
    showPlayerMessage(playerID, comb, Color.BLACK, 2.0f);
    app.playSound(app.assets2.clickSound);
  }

  private void showDealCards() {
    if (!showCardsQueue.isEmpty()) {
      // Show combination names on table
      showCombinationNames();
      // Собираем карты каждого игрока вместе
      int tablePileSize = getPlayerCount();
      // One slot per seat. A seat's later entries append their cards to the pack of its first
      // entry, so each seat is animated once.
      NotifyMessage.ShowPlayerCards[] tablePile = new NotifyMessage.ShowPlayerCards[tablePileSize];

      for (Object entry : showCardsQueue) {
        int playerID = ((NotifyMessage.ShowPlayerCards) entry).playerID;
        if (tablePile[playerID] == null) // Если нет ничего, то ставим
          tablePile[playerID] = new NotifyMessage.ShowPlayerCards(((NotifyMessage.ShowPlayerCards) entry).pack,
              playerID);
        else // Иначе дописываем карты
          for (int ch = 0; ch < ((NotifyMessage.ShowPlayerCards) entry).pack.getNumCards(); ch++) {
            tablePile[playerID].pack.addCard(((NotifyMessage.ShowPlayerCards) entry).pack.getCard(ch));
          }
      }
      for (int i = 0; i < tablePileSize; i++) {
        if (tablePile[i] != null)
          showPlayerCardsOnTable(tablePile[i]);
      }
      // After 3 seconds, update puts the revealed cards back into the hands.
      waitTimer = 3.0f;
      showCardsQueue.clear();
      app.playSound(app.assets2.dealCardSound);

      // A shorter pause for online and auto play, a longer one otherwise.
      if (isOnlineGame() || autoNextRound) {
        nextMessageDelayAlt = app.settings.globalAnimationMultipler * 0.2f;
      } else {
        nextMessageDelayAlt = app.settings.globalAnimationMultipler * 0.6f;
      }
    }
  }

  private void showDeclarationChoice(CardImage card) {
    showDeclarationDialog(card);
  }

  private void showFinishButton() {
    if (finishButton == null) {
      createFinishButton();
    }
    addToLayer(finishButton, CardGameScreen2.LayerSlot.MIDDLE);
  }

  private void showPlayerCardsOnTable(NotifyMessage.ShowPlayerCards msg) {
    int playerID = msg.playerID;
    CardSelectionHand row = playerPacks[playerID];
    // Suspended so the row does not snap the cards back; update lifts this when waitTimer runs
    // out.
    row.suspendLayout();

    SeatLayout table = seatManager.getSeat(playerID);
    // Cards run perpendicular to the seat direction and sit 0.4 × table height toward the centre.
    // Example: direction (0, 1), width 100, 3 cards gives dx 40, dy 0 and x positions seat.x - 60,
    // -20 and +20.
    float dx = tableLayout.width * 0.4f * table.getDirection().y;
    float dy = tableLayout.width * 0.4f * -table.getDirection().x;
    float startX = table.getX() - msg.pack.getNumCards() * dx / 2.0f + table.getDirection().x * tableLayout.height * 0.4f;
    float startY = table.getY() - msg.pack.getNumCards() * dy / 2.0f + table.getDirection().y * tableLayout.height * 0.4f;

    for (int i = 0; i < msg.pack.getNumCards(); i++) {
      Card cardData = msg.pack.getCard(i);
      CardImage card = row.getCard(cardData.getSuit(), cardData.getPower());
      if (card != null) {
        card.clearActions();
        // Re-adding the card to the same parent moves it to the end of the child list, so libGDX
        // draws it above its neighbours.
        if (msg.playerID != playerId) {
          Group gr = card.getParent();
          card.remove();
          gr.addActor(card);
        }
        float tX = startX + i * dx;
        float tY = startY + i * dy;
        float stepAngle = (table.getDirection().x != 0) ? 90 : 0;

        // The local player's cards are only lifted by 0.3 × table height. Other seats' cards fly
        // to the line, grow by 0.1 and turn 90° for seats facing sideways.
        if (playerID == 0) {
          card.faceUp = false;
          card.addAction(Actions.moveBy(0, tableLayout.height * 0.3f, 0.2f));
        } else {
          card.addAction(
              Actions.parallel(Actions.moveToAligned(tX, tY, Align.center, 0.2f), Actions.scaleBy(0.1f, 0.1f, 0.2f)));
          card.addAction(Actions.rotateTo(stepAngle, 0.2f));
          card.faceUp = false;
        }
      }
    }
  }

  private void showFinishImage() {
    // Viewers never get the last-trick icon.
    if (finishImage != null && !app.viewersMode) {
      finishImage.setVisible(true);
    }
  }

  private void showLastTakeButton() {
    if (lastTakeButton != null) {
      lastTakeButton.remove();
    }

    // A fresh dialog on each click, showing the last trick's copy kept in tableCardGroup.
    lastTakeButton = new BaseDialog(app, app.localize("lastTakeStr"), 1.0f);
    lastTakeButton.setVisible(true);
    lastTakeButton.addActors(tableCardGroup);
    lastTakeButton.fadeIn();
    addToLayer(lastTakeButton, CardGameScreen2.LayerSlot.MIDDLE_TOP);
  }

  private void showRedealButtons() {
    redealButtons.clearItems();
    if (redealType == 1) {
      redealButtons.addImages(redealRow);
    } else {
      ShadowLabel redealInfo = new ShadowLabel(app.boldFont, lessThan13Labels[app.settings.language]);
      redealInfo.setFontScale(0.7f);
      redealInfo.setPosition(redealButtons.getWidth() * 0.5f + 10, redealButtons.getHeight() * 0.5f, Align.center);
      redealInfo.setColor(CardGameScreen2.BACKGROUND_COLOR);
      redealButtons.addItem(redealInfo);
    }
    addToLayer(redealButtons, CardGameScreen2.LayerSlot.MIDDLE_TOP);
  }

  private void showPlayerCardsAtRound(NotifyMessage.ShowPlayerCards msg) {
    // Used during play or after game over. This seat's pile in handPacks is replaced by the
    // revealed cards and fanned out.
    clearAllRows();
    int playerNum = msg.playerID;
    handPacks.get(playerNum).clear();
    dealPackCards(msg.pack, handPacks.get(playerNum), false);
    fanOutHand(playerNum);
  }

  private void maybeShowFinish() {
    // Offered only when the agreement enables the finish option, there are at most four players,
    // no request was sent this turn and the user is not a viewer.
    if (debercAgreed.gameDebercDoezd && !isRoomSeatsFixed() && !finishRequested && !app.viewersMode) {
      showFinishButton();
    }
  }

  @Override
  protected void onDropTimerExpired(int winner) {
    // Ends any pending combination display on the next update.
    if (waitTimer > 0.01f) {
      waitTimer = 0.01f;
    }
    int tableCardCount = tablePack.size();
    // Убираем карты прошлой взятки
    for (int i = 0; i < tableCardGroup.size(); i++) {
      tableCardGroup.getCard(i).remove();
    }
    tableCardGroup.clear();
    // Копируем карты со стола в последнюю взятку
    for (int i = 0; i < tableCardCount; i++) {
      CardImage card = tablePack.getCard(i);
      if (card.getGroupIndex() >= 0) {
        CardImage tableCard = createCardActor(card.getSuit(), card.getPower());
        tableCard.faceUp = false;
        tableCard.setTouchable(Touchable.disabled);
        tableCardGroup.addWithIndex(tableCard, card.getGroupIndex(), true);
      }
    }
    // The real table cards move to the winner's pile; the copies above stay for the last-trick
    // popup.
    for (int i = 0; i < tableCardCount; i++) {
      CardImage tableCard = tablePack.pollCard();
      tableCard.clearActions();
      handPacks.get(winner).addToTop(tableCard);
    }
    showFinishImage();
    hideStatusLabel();
    // Finishing is offered only to a local winner who still holds cards.
    if (winner == 0 && firstPlayerPack.size() > 0) {
      maybeShowFinish();
    } else {
      hideFinishButton();
    }
    Gdx.app.log("deberc", "dropTableFinish");
    // Mirrors saveMoveToGame: a local winner whose move is awaited asks for its own turn directly.
    if (hasNetworkClientFlag() && winner == 0 && !app.viewersMode && moveWaiting && pendingMove == null) {
      Gdx.app.log("deberc", "dropTable setPlayerHand");
      turnPlayer = -1; // Гарантированно посылаем следующий запрос
      handRequestSuppressed = false;
      setTurn(winner);
      handRequestSuppressed = true;
    }
  }

  @Override
  public boolean isRoomSeatsFixed() {
    // More than four agreed players means fixed seats. getPlayerCount still caps the table at
    // four.
    return agreed.players > 4;
  }

  @Override
  protected boolean canSurrender() {
    // Surrender is allowed in two-player games or offline, and never after game over.
    return (getPlayerCount() == 2 || !onlineGame) && !isGameOver();
  }

  void createChangeButtons() {
    changeButtons = new BaseDialog(app, changeLabels[app.getLanguage()], 1.2f);
    changeButtons.addLeftButton(noLabels[app.getLanguage()], 0.8f, 1, new ClickListener() {
      @Override
      public void clicked(InputEvent event, float x, float y) {
        sendMessage2(new NotifyMessage.PlayerBet(playerId, -1, getWaitMoveID()));
        changeButtons.remove();
      }
    });
    changeButtons.addRightButton(yesLabels[app.getLanguage()], 0.8f, 1.0f, new ClickListener() {
      @Override
      public void clicked(InputEvent event, float x, float y) {
        sendMessage2(new NotifyMessage.PlayerBet(playerId, 1, getWaitMoveID()));
        changeButtons.remove();
      }
    });
    changeButtons.setVisible(true);
  }

  @Override
  protected void restoreFullGame(NotifyMessage.FullGameParameters parameters) {
    // The agreement and the held move are reset, and dialogs closed, before the base class
    // rebuilds the board.
    debercAgreed = (DebercAgreed) (agreed = parameters.gameAgreed);
    pendingMove = null;
    hideAllButtons();
    super.restoreFullGame(parameters);

    // Offline, a restored score at or over the target means the game is over: the turn menu and
    // the new-game button are shown.
    if (!isOnlineGame() && scorePanel.getScore(0) >= debercAgreed.gameDebercWinPts) {
      onTurnChange(1);
      newGameButton.setVisible(true);
    }

    if (gameState == GAME_STATE.FIRST_BET || gameState == GAME_STATE.SECOND_BET || gameState == GAME_STATE.REDEAL
        || gameState == GAME_STATE.REDEAL_IN_GAME) {
      refreshHand(true);
    }
    if (trumpSuit >= 0) {
      refreshTrumpIndicator();
    }

    // Fewer cards than a full hand, the local seat to move and an empty table together mean the
    // local player may lead, so finishing can be offered.
    if (firstPlayerPack != null && firstPlayerPack.size() < maxCardsPerHand()
        && parameters.gameBoard.getPlayerHand() >= 0 && toLocalSeat(parameters.gameBoard.getPlayerHand()) == 0
        && tablePack.size() == 0) {
      // Show finish button for own hand
      maybeShowFinish();
    }

    // Восстановление хода
    CardGameBoard deberc = (CardGameBoard) parameters.gameBoard;
    if (deberc.GetPlayerDeal() >= 0) {
      activePlayer = deberc.GetPlayerDeal();
      // The dealing seat is highlighted again only while bids are still open.
      if (gameState == GAME_STATE.FIRST_BET || gameState == GAME_STATE.SECOND_BET)
        highlightActivePlayer();
    }
  }

  @Override
  protected void refreshHand(boolean enabled) {
    super.refreshHand(enabled);
    hideStatusLabel();
  }

  @Override
  protected void onPlayerChanged(int turn) {
    super.onPlayerChanged(turn);
    hideFinishButton();
  }

  @Override
  protected void onRoundOver(NotifyMessage.RoundOver msg) {
    // With fixed seats, dealer seats above 1 map onto a two-side index; example: dealerSeat 3
    // reads result index 1. A positive result sends null as the second point list.
    int roundDealer = (!isRoomSeatsFixed() || dealerSeat <= 1) ? dealerSeat : dealerSeat - 2;
    if (msg.roundResultPoints[roundDealer] > 0) {
      finishRound(msg, null);
    } else {
      finishRound(msg, roundPoints);
    }
  }

  protected void handleLocalMove(NotifyMessage.PlayerMove msg) {
    int playerID = msg.playerID;

    // Unlike onPlayerMove, saveMoveToGame runs even when the seat-0 card is not found in the local
    // row.
    if (playerID == 0) {
      CardImage cardImage = playerPacks[playerID].getCard(msg.suit, msg.power);
      if (cardImage != null) { // Playing card from hand
        super.onPlayerMove(msg);
      }
    }
    saveMoveToGame(msg);
  }

  @Override
  protected void clearTableListeners() {
    // Drops any raised card and re-enables the hand, except for viewers, before the base clears
    // the listeners.
    if (playerPacks != null && playerPacks[0] != null) {
      playerPacks[0].deselectAll();
    }

    if (!app.viewersMode)
      refreshHand(true);
    super.clearTableListeners();
  }

  @Override
  protected void onRoundEnd() {
    super.onRoundEnd();
    // The subtitle shows the target score.
    scorePanel.setSubtitle("" + debercAgreed.gameDebercWinPts);
  }

  @Override
  protected void createClickListener() {
    tableClickListener = new ClickListener() {
      @Override
      public void clicked(InputEvent event, float x, float y) {
        // A click cuts the remaining delay to 0.001 s. dropTimer takes precedence over nextMessageDelay.
        if (dropTimer > 0) {
          dropTimer = 0.001f;
        } else if (nextMessageDelay > 0) {
          nextMessageDelay = 0.001f; // Убрать задержку
        }
      }
    };
  }

  void createFirstBetButtons() {
    // Play bids the suit of the deck's top card as a bet value; Pass bids -1.
    firstBetButtons = new BaseDialog(app, trumpLabels[app.getLanguage()], 1.2f);
    firstBetButtons.addLeftButton(passLabels[app.getLanguage()], 0.8f, 1, new ClickListener() {
      @Override
      public void clicked(InputEvent event, float x, float y) {
        app.playSound(app.assets2.clickSound);
        sendMessage2(new NotifyMessage.PlayerBet(playerId, -1, getWaitMoveID()));
        firstBetButtons.remove();
      }
    });

    firstBetButtons.addRightButton(playLabels[app.getLanguage()], 0.8f, 1, new ClickListener() {
      @Override
      public void clicked(InputEvent event, float x, float y) {
        app.playSound(app.assets2.clickSound);
        sendMessage2(new NotifyMessage.PlayerBet(playerId, mainPack.getCard(0).getSuit(), getWaitMoveID()));
        firstBetButtons.remove();
      }
    });
    firstBetButtons.setVisible(true);
  }

  @Override
  protected boolean isFirstPackEmpty() {
    // Counts as empty only when both the local row and the local pile in handPacks are empty;
    // false until the rows exist.
    if (playerPacks != null && playerPacks[0] != null && playerPacks[0].size() == 0
        && handPacks.get(0).size() == 0) {
      return true;
    }
    return false;
  }

  @Override
  protected boolean isCounterVisible() {
    return false;
  }

  @Override
  protected void prepareGame(boolean as) {
    // When as is false, the typed agreement is taken from agreed before the base setup reads it.
    if (!as) {
      debercAgreed = (DebercAgreed) agreed;
    }
    super.prepareGame(as);
  }

  @Override
  protected int getCardsPerSuit() {
    return 9;
  }

  void createRedealButtons() {
    // Same No/Yes bet values as the change dialog; redealLabel comes from the base class.
    redealButtons = new BaseDialog(app, redealLabel, 1.2f);
    redealButtons.addLeftButton(noLabels[app.getLanguage()], 0.8f, 1, new ClickListener() {
      @Override
      public void clicked(InputEvent event, float x, float y) {
        sendMessage2(new NotifyMessage.PlayerBet(playerId, -1, getWaitMoveID()));
        redealButtons.remove();
      }
    });

    redealButtons.addRightButton(yesLabels[app.getLanguage()], 0.8f, 1, new ClickListener() {
      @Override
      public void clicked(InputEvent event, float x, float y) {
        sendMessage2(new NotifyMessage.PlayerBet(playerId, 1, getWaitMoveID()));
        redealButtons.remove();
      }
    });
    redealButtons.setVisible(true);
  }

  @Override
  protected void onAgreedLoaded(BaseAgreed agreed) {
    this.agreed = debercAgreed = (DebercAgreed) agreed;
  }

  void createDealButtons() {
    // Only an empty frame; buildTrumpChoice refills its items and buttons each time.
    secondBetButtons = new BaseDialog(app, trumpLabels[app.getLanguage()], 1.2f);

    secondBetButtons.setVisible(true);
  }

  @Override
  protected void setGameState(GAME_STATE state) {
    super.setGameState(state);
    // Entering play closes any bidding dialog still on screen.
    if (state == GAME_STATE.GAME_ROUND) {
      hideAllButtons();
    }
  }

  @Override
  public void startNewRound(NotifyMessage.InitStartRoundParametersComplite parameters) {
    super.startNewRound(parameters);
    // The name panel is rebuilt and the trump cleared before the deal starts.
    createNamePanel();
    setTrumpSuit(-1);
    // Example: 4 players and a multiplier of 1 give 8 × messageDelay before the round continues.
    nextMessageDelay = messageDelay * 2 * getPlayerCount() * app.settings.globalAnimationMultipler;
  }

  @Override
  protected void setTurn(int turn) {
    Gdx.app.log("Receive hand", "" + turn);
    // One-shot suppression. When this class has already asked for a hand for the same turn
    // (saveMoveToGame, onDropTimerExpired), the next identical request is dropped once and the
    // flag clears. Setting turnPlayer to -1 before the local call makes sure that call itself is
    // never swallowed.
    if (handRequestSuppressed && turnPlayer == turn) {
      handRequestSuppressed = false;
      return;
    }
    Gdx.app.log("Receive hand process", "" + turn);
    super.setTurn(turn);
    // Only the local seat gets a dialog, chosen by gameState; viewers and clients waiting to
    // reconnect get none.
    if (turn == 0) {
      if (app.viewersMode)
        return;

      if (waitingReconnect)
        return;

      if (gameState == GAME_STATE.FIRST_BET) {
        showFirstBetButtons();
      } else if (gameState == GAME_STATE.SECOND_BET) {
        showSecondBetButtons();
      } else if (gameState == GAME_STATE.REDEAL || gameState == GAME_STATE.REDEAL_IN_GAME) {
        showRedealButtons();
      } else if (gameState == GAME_STATE.CHANGE || gameState == GAME_STATE.CHANGE_IN_GAME) {
        showChangeButtons();
      } else if (gameState == GAME_STATE.DECLARATIONS || gameState == GAME_STATE.DECLARATIONS_ALL) {
        showDeclarationButtons();
      }
    } else if (gameState == GAME_STATE.DECLARATIONS || gameState == GAME_STATE.DECLARATIONS_ALL) {
      showCardsQueue.clear();
    }
  }

  @Override
  protected void onShowFirstCard() {
  }

  @Override
  protected void onRoundPoints(int playerID, int deltaPoints) {
    // Points reach the base display only when the finish option is off or seats are fixed, and
    // showing points is enabled. The delta is stored either way for later use.
    if ((!debercAgreed.gameDebercDoezd || isRoomSeatsFixed()) && debercAgreed.gameDebercShowPoints) {
      super.onRoundPoints(playerID, deltaPoints);
    }
    if (roundPoints == null) {
      roundPoints = new int[getPlayerCount()];
    }
    roundPoints[playerID] = deltaPoints;
  }

  @Override
  protected void updateViewport() {
    super.updateViewport();
    layoutTrump();
  }

  @Override
  protected void onPlayerMove(NotifyMessage.PlayerMove msg) {
    int playerID = msg.playerID;
    // A seat-0 move whose card is no longer in the local row is ignored entirely; other seats'
    // moves are always applied.
    if (playerID == 0) {
      CardImage cardImage = playerPacks[playerID].getCard(msg.suit, msg.power);
      if (cardImage != null) { // Playing card from hand
        super.onPlayerMove(msg);
        saveMoveToGame(msg);
      }
    } else {
      super.onPlayerMove(msg);
      saveMoveToGame(msg);
    }
  }

  protected void hideAllButtons() {
    // Null checks are needed because the declaration dialogs exist only after they were first
    // shown.
    if (firstBetButtons != null) {
      firstBetButtons.remove();
    }
    if (secondBetButtons != null) {
      secondBetButtons.remove();
    }
    if (redealButtons != null) {
      redealButtons.remove();
    }
    if (changeButtons != null) {
      changeButtons.remove();
    }
    if (declarationButtonsAll != null) {
      declarationButtonsAll.remove();
    }
    if (declarationButtons != null) {
      declarationButtons.remove();
    }
  }

  void refreshChangeRow() {
    // Builds the two hidden cards being traded: the seven of the top card's suit and the top card
    // itself. With an empty deck the previous row stays.
    if (mainPack.size() > 0) {
      changeRow.clear();
      CardImage card1 = mainPack.getCard(0);
      CardImage cImage1 = new CardImage(cardRegions[card1.getSuit()][7], card1.getSuit(), 7);
      CardImage cImage2 = new CardImage(cardRegions[card1.getSuit()][card1.getPower()], card1.getSuit(), card1.getPower());
      cImage1.faceUp = false;
      cImage2.faceUp = false;
      cImage1.setVisible(false);
      cImage2.setVisible(false);
      changeRow.appendCard(cImage1, true);
      changeRow.appendCard(cImage2, true);
      changeRow.relayout();
    }
  }

  @Override
  protected void onRedealNeeded(int playerID, int reason) {
    cSettings settings = app.settings;
    // Pauses for 3 × animation multiplier so the reason can be read. Reasons 0 to 2 have texts;
    // any other reason shows no dialog.
    nextMessageDelay = settings.globalAnimationMultipler * 3.0f;
    if (reason == 0) {
      String[] noTrumpLabels = { "Козырь не выбран", "Козир не обраний", "Trump not selected" };
      showRoundDialog(playerID, noTrumpLabels[settings.language]);
    } else if (reason == 1) {
      String[] fourSevensLabels = { "4 семерки", "4 сімки", "4 sevens" };
      showRoundDialog(playerID, fourSevensLabels[settings.language]);
    } else if (reason == 2) {
      showRoundDialog(playerID, lessThan13Labels[settings.language]);
    }
    if (playerID >= 0) {
      turnDownPack(playerID);
    }
  }

  void showTrumpCard() {
    // The middle slot shows the big icon of the deck top card's suit.
    firstBetButtons.clearItems();
    // add trump suit
    Actor trumpCard2 = new Image(bigSuitRegions[mainPack.getCard(0).getSuit()]);
    trumpCard2.setSize(trumpSelectSize.x, trumpSelectSize.y);
    trumpCard2.setPosition(trumpSelectPositions[1].x, trumpSelectPositions[1].y, Align.center);
    firstBetButtons.addItem(trumpCard2);
  }

  void buildTrumpPositions() {
    trumpSelectPositions = new Vector2[3];
    trumpSelectSize = new Vector2(130, 130);
    for (int i = 0; i < 3; i++) {
      // Slots are 180 px apart around the dialog centre. Example: width 600 gives x 120, 300 and
      // 480 at height/2 + 25.
      trumpSelectPositions[i] = new Vector2(firstBetButtons.getWidth() * 0.5f - 180 + i * 180,
          firstBetButtons.getHeight() * 0.5f + 25);
    }
  }

  @Override
  protected void loadActionText() {
    super.loadActionText();
    String checkCardTexts[] = { "Выберите карту", "Виберіть карту", "Check card" };
    checkCardText = checkCardTexts[app.settings.language];
  }

  void buildTrumpChoice() {
    secondBetButtons.clearItems();
    secondBetButtons.clearButtons();
    selectedTrumpIndex = -1;
    // The deck top card's suit was offered in the first round, so it is left out. Example: top
    // suit 2 gives slot suits {0, 1, 3}.
    int dealCard = mainPack.getCard(0).getSuit();
    int j = 0;
    for (int i = 0; i < 4; i++) {
      if (i != dealCard) {
        final Image card = new Image(bigSuitRegions[i]);
        card.setSize(trumpSelectSize.x, trumpSelectSize.y);
        card.setPosition(trumpSelectPositions[j].x, trumpSelectPositions[j].y, Align.center);
        card.setColor(1, 1, 1, 0.4f);
        final int m = j;
        card.addListener(new ClickListener() {
          @Override
          public void clicked(InputEvent event, float x, float y) {
            // A click dims every icon, lights the clicked one and brings the buttons up from 0.4
            // to full alpha.
            secondBetButtons.setItemsAlpha(0.4f);
            card.setColor(Color.WHITE);
            selectedTrumpIndex = trumpChoiceSuits[m];
            secondBetButtons.setButtonsAlpha(1.0f);
          }
        });
        secondBetButtons.addItem(card);
        trumpChoiceSuits[j] = i;
        j++;
      }
    }

    // A local player forced to play gets only a centred Play button. Both Play handlers do nothing
    // until a suit has been picked.
    if (activePlayer == 0 && mustPlay) {
      secondBetButtons.addCenterButton(playLabels[app.getLanguage()], 0.9f, 0.4f, new ClickListener() {
        @Override
        public void clicked(InputEvent event, float x, float y) {
          if (selectedTrumpIndex >= 0) {
            app.playSound(app.assets2.clickSound);
            sendMessage2(new NotifyMessage.PlayerBet(playerId, selectedTrumpIndex, getWaitMoveID()));
            secondBetButtons.remove();
          }
        }
      });
    } else {
      secondBetButtons.addLeftButton(passLabels[app.getLanguage()], 0.8f, 1, new ClickListener() {
        @Override
        public void clicked(InputEvent event, float x, float y) {
          app.playSound(app.assets2.clickSound);
          sendMessage2(new NotifyMessage.PlayerBet(playerId, -1, getWaitMoveID()));
          secondBetButtons.remove();
        }
      });

      secondBetButtons.addRightButton(playLabels[app.getLanguage()], 0.8f, 0.4f, new ClickListener() {
        @Override
        public void clicked(InputEvent event, float x, float y) {
          if (selectedTrumpIndex >= 0) {
            app.playSound(app.assets2.clickSound);
            sendMessage2(new NotifyMessage.PlayerBet(playerId, selectedTrumpIndex, getWaitMoveID()));
            secondBetButtons.remove();
          }
        }
      });
    }

    secondBetButtons.setVisible(true);
    secondBetButtons.setTouchable(Touchable.enabled);
  }

  @Override
  protected void setWaitMoveId(int moveID) {
    // A fresh move ID arrived: a held move is sent with it, and waiting ends even when nothing was
    // held.
    super.setWaitMoveId(moveID);
    if (pendingMove != null) {
      pendingMove.moveID = getWaitMoveID();
      sendMessage2(pendingMove);
      pendingMove = null;
    }
    moveWaiting = false;
    Gdx.app.log("deberc", "receive waitMoveId");
  }

  @Override
  protected void finishRound(NotifyMessage.RoundOver msg, int[] points2) {
    activePlayer = -1;
    // The board highlights the seat that chose trump and shows the fail bonus.
    battleBoard.setHighlight(dealerSeat);
    battleBoard.setBonus(failType);

    namePanel.updateAll(msg.roundResultPoints, points2, playerId);
    scorePanel.setScores(msg.gamePoints, playerId);
    // Seats whose rows are empty get their stored points shown through the base method, bypassing
    // this class's filter.
    for (int i = 0; i < getPlayerCount(); i++) {
      if (playerPacks[i].size() == 0) {
        super.onRoundPoints(i, roundPoints[i]);
      }
    }
    hideStatusLabel();
    // Without a named next player, the name panel is raised by 70 px and a tap on the table
    // continues.
    if (msg.playerID >= 0) {
      if (!isGameOver()) {
        onTurnChange(msg.playerID);
      }
      if (playerPacks[0].size() == 0) {
        namePanel.resetOffsetY();
      }
    } else {
      if (!isGameOver()) {
        namePanel.setOffsetY(70f);
      } else {
        namePanel.resetOffsetY();
      }
      enableTableClicks();
    }
    onFirstPackEmpty();
    if (playerPacks[0].size() == 0) {
      showNamePanel();
    }
    // Replaced only at the end, after the name panel has read the old array passed in by
    // onRoundOver.
    roundPoints = new int[getPlayerCount()];
  }

  @Override
  protected synchronized void sendPlayerMove(CardImage eventObj) {

    // A king or queen of trump that may be declared opens the Bella dialog, which then sends the
    // move itself.
    if (canDeclarePlayerCard(eventObj)) {
      showDeclarationChoice(eventObj);
      return;
    }
    sendBet(eventObj, false, true);
  }

  @Override
  protected boolean showHintEnabled() {

    return true;
  }

  @Override
  protected void updateLayout() {
    super.updateLayout();

    if (finishImage != null) {
      // The horizontal offset is multiplied by the scale factor so the icon keeps its gap from the
      // HUD when resized.
      finishImage.setScale(app.getScaleFactor());
      finishImage.setPosition(hudPosition.x - avatarSize * 1.2f * app.getScaleFactor(), hudPosition.y,
          Align.topRight);
    }
  }

  @Override
  protected void onPlayerDeal(NotifyMessage.PlayerDeal deal) {
    int playerID = deal.playerID;
    activePlayer = playerID;
    // A new dealer is highlighted only before trump is set; onTurnStarted does nothing here.
    if (playerSeats != null && trumpSuit < 0) {
      if (playerID >= 0 && playerID < playerSeats.length) {
        onTurnStarted(playerID);
      }
      highlightActivePlayer();
    }
  }

  @Override
  protected void refreshTrumpIndicator() {
    super.refreshTrumpIndicator();
    // Old actors are removed first so repeated calls do not stack indicators; with no trump
    // nothing is drawn.
    if (trumpLabel != null) {
      trumpLabel.remove();
    }
    if (trumpImage != null) {
      trumpImage.remove();
    }
    if (trumpSuit < 0) {
      return;
    }
    Color color = new Color(1.0f, 1.0f, 1.0f, 0.6f);
    trumpLabel = new ShadowLabel(app.boldFont, trumpLabels[app.getLanguage()]);
    trumpLabel.setFontScale(0.6f);
    trumpLabel.setOrigin(Align.center);
    trumpLabel.setColor(color);
    addToLayer(trumpLabel, CardGameScreen2.LayerSlot.DOWN);
    trumpImage = new Image(suitRegions[trumpSuit]);
    trumpImage.setSize(100, 100);
    trumpImage.setOrigin(Align.center);
    addToLayer(trumpImage, CardGameScreen2.LayerSlot.DOWN);
    layoutTrump();
  }

  // Диалог объявления бэллы (король и дама козыря)
  void showDeclarationDialog(final CardImage card) {
    // No sends the card as a plain move and Yes sends it flagged as a declaration, both through
    // sendBet.
    if (declarationButtonsAll != null) {
      declarationButtonsAll.remove();
    }
    declarationButtonsAll = new BaseDialog(app, announceLabels[app.getLanguage()], 1.2f);
    declarationButtonsAll.addLeftButton(noLabels[app.getLanguage()], 0.8f, 1, new ClickListener() {
      @Override
      public void clicked(InputEvent event, float x, float y) {
        sendBet(card, false, true);
        declarationButtonsAll.remove();
      }
    });
    declarationButtonsAll.addRightButton(yesLabels[app.getLanguage()], 0.8f, 1, new ClickListener() {
      @Override
      public void clicked(InputEvent event, float x, float y) {
        sendBet(card, true, true);
        declarationButtonsAll.remove();
      }
    });
    declarationButtonsAll.setVisible(true);
    CardImage trumpKing = new CardImage(cardRegions[trumpSuit][1], trumpSuit, 1);
    CardImage trumpQueen = new CardImage(cardRegions[trumpSuit][2], trumpSuit, 2);
    trumpKing.faceUp = false;
    trumpQueen.faceUp = false;
    trumpKing.setVisible(false);
    trumpQueen.setVisible(false);
    // The row is sized from changeButtons, which loadGameTextures has already built.
    CardSelectionHand row = new CardSelectionHand(changeButtons.getWidth() * 0.5f - 100,
        changeButtons.getHeight() * 0.5f + 20, changeButtons.getWidth() * 0.5f + 100,
        changeButtons.getHeight() * 0.5f + 20);
    row.setDraggable(true);
    row.appendCard(trumpKing, true);
    row.appendCard(trumpQueen, true);
    row.relayout();
    declarationButtonsAll.addImages(row);
    addToLayer(declarationButtonsAll, CardGameScreen2.LayerSlot.MIDDLE_TOP);
  }

  @Override
  protected void restoreLoadedGame() {
    agreed = debercAgreed = (DebercAgreed) game.getAgreed();
  }

  @Override
  protected void startFreshGame() {
    agreed = debercAgreed = app.settings.debercAgreed;
  }

  @Override
  protected void loadGameTextures() {
    // Order matters: buildTrumpPositions reads firstBetButtons' size, and the redeal and change
    // rows read their dialogs' sizes, so the dialogs are created first.
    super.loadGameTextures();
    loadSuitRegions();
    createFirstBetButtons();
    createDealButtons();
    createRedealButtons();
    createChangeButtons();
    createRedealRow();
    createChangeRow();
    createFinishImage();
    buildTrumpPositions();
  }

  @Override
  protected void queueRoundEnd() {
    // Replaces the seat layout with the Deberc one.
    seatManager.setLayout(new DebercLayout(app, tableLayout));
  }

  @Override
  protected IndexedCardHand createTablePackActor() {
    // saveMoveToGame casts tablePack to BestCardPicker to find the trick winner, so the table pack
    // has to be this type.
    return new BestCardPicker();
  }

  @Override
  protected void restartRound() {
    super.restartRound();
    hideFinishButton();
    // Clears everything tied to one round: the held move, the suppression flag, batch size,
    // points, fail type, the last-trick copy and the trump indicator.
    pendingMove = null;
    handRequestSuppressed = false;
    declarationCount++;
    dealSizeLimit = 3;
    roundPoints = new int[getPlayerCount()];
    failType = 0;
    firstHandPending = true;
    if (tableCardGroup != null) {
      hideFinishImage();
      for (int i = 0; i < tableCardGroup.size(); i++) {
        tableCardGroup.getCard(i).remove();
      }
      tableCardGroup.clear();
    }
    if (trumpLabel != null) {
      trumpLabel.remove();
    }
    if (trumpImage != null) {
      trumpImage.remove();
    }
  }

  @Override
  protected void initGameSpecific() {
    // The checker gets the agreement, so debercAgreed must already be set.
    moveChecker = new DebercGameMoveChecker(debercAgreed, isRoomSeatsFixed());
  }

  void showSecondBetButtons() {
    buildTrumpChoice();
    addToLayer(secondBetButtons, CardGameScreen2.LayerSlot.MIDDLE_TOP);
  }

  void confirmFinishGame() {
    String confirmStrings[] = { "Объявить о завершении игры?", "Оголосити про завершення гри?",
        "Announce game completion?" };
    String descriptionStrings[] = { "Нет права на ошибку", "Немає права на помилку", "No room for error" };
    String instructionStrings[] = { "Oдна попытка", "Oдна спроба", "One attempt" };

    // With two players the warning reads "No room for error", otherwise "One attempt".
    ActionPanel dialog = new LabelPanel2(app, confirmStrings[app.settings.language],
        CardGameScreen2.BACKGROUND_COLOR, 1, 0, 0,
        getPlayerCount() == 2 ? descriptionStrings[app.settings.language] : instructionStrings[app.settings.language],
        Color.RED, 0.95f, 0, 0);

    String buttonStrings[] = { "Да", "Так", "Yes" };
    dialog.addListenedButton(buttonStrings[app.settings.language], new ClickListener() {
      @Override
      public void clicked(InputEvent event, float x, float y) {
        super.clicked(event, x, y);
        // finishRequested blocks the button until onTurnChange, so only one request can be sent
        // per turn.
        sendMessage2(new NotifyMessage.TryFinishRound(playerId, getWaitMoveID()));

        finishRequested = true;
        finishButton.remove();
      }
    }, 1.0f);

    String buttonStrings2[] = { "Нет", "Hi", "No" };
    dialog.addLabelButton(buttonStrings2[app.settings.language]);

    addToLayer(dialog, CardGameScreen2.LayerSlot.MIDDLE_TOP);
    dialog.show();
  }

  @Override
  protected void onRoundStart() {
    super.onRoundStart();
    // Starts each round with zero points for every seat.
    roundPoints = new int[getPlayerCount()];
  }

  @Override
  protected void handleMessage(Object msg) {
    Gdx.app.log("CheckGameMessage", msg.toString());
    // A surrender, round end or move makes any open decision dialog stale.
    if (msg instanceof NotifyMessage.PlayerSurrender) {
      hideAllButtons();
    } else if (msg instanceof NotifyMessage.RoundOver) {
      hideAllButtons();
    } else if (msg instanceof NotifyMessage.PlayerMove) {
      hideAllButtons();
    } else if (msg instanceof NotifyMessage.DropTableCards && hasNetworkClientFlag() && !app.viewersMode) {
      return;
    }

    if (msg instanceof NotifyMessage.SetTrumpSuit) {
      int num = ((NotifyMessage.SetTrumpSuit) msg).trumpSuit;
      int playerID = ((NotifyMessage.SetTrumpSuit) msg).playerID;

      // The trump announcement is shown only while bidding and for a real suit; the trump is
      // applied either way.
      if (!app.viewersMode && gameState != GAME_STATE.GAME_ROUND && num >= 0) {
        showTrumpMessage(playerID, num, 2.0f);
        if (playerID != 0) {
          app.playSound(app.assets2.clickSound);
        }
      }
      clearMessages();
      applyTrumpSuit(playerID, num);
    } else if (msg instanceof NotifyMessage.TryFinishRound) {
      announceGameFinish();
    } else if (msg instanceof NotifyMessage.PlayerBet) {
      onBetPlayed(((NotifyMessage.PlayerBet) msg).playerID, ((NotifyMessage.PlayerBet) msg).bet);
    } else if (msg instanceof NotifyMessage.MustPlaySetter) {
      mustPlay = ((NotifyMessage.MustPlaySetter) msg).mustPlay;
    } else if (msg instanceof NotifyMessage.RedealTypeQuestion) {
      redealType = ((NotifyMessage.RedealTypeQuestion) msg).codeOfRedeal;
    } else if (msg instanceof NotifyMessage.PlayerChange) {
      addChangedCard(((NotifyMessage.PlayerChange) msg).playerID);
    } else if (msg instanceof NotifyMessage.CanDeclarationPlayer) {
      canDeclare = (((NotifyMessage.CanDeclarationPlayer) msg).playerID == playerId);
    } else if (msg instanceof NotifyMessage.FailGame) {
      failType = ((NotifyMessage.FailGame) msg).type;
    } else if (msg instanceof NotifyMessage.ShowPlayerCards) {
      // During play or after game over a hand is shown at once; before that it is queued for
      // showDealCards or the declaration dialog.
      if (gameState == GAME_STATE.GAME_OVER || gameState == GAME_STATE.GAME_ROUND) {
        showPlayerCardsAtRound((NotifyMessage.ShowPlayerCards) msg);
      } else {
        showCardsQueue.add((NotifyMessage.ShowPlayerCards) msg);
      }
    } else if (msg instanceof NotifyMessage.CombinationDeclareString) {
      showCombinationDeclare((NotifyMessage.CombinationDeclareString) msg);
      // Leaves time to read the announcement: 0.4 × multiplier online, 0.6 × offline unless rounds
      // advance on their own.
      if (isOnlineGame()) {
        nextMessageDelayAlt = app.settings.globalAnimationMultipler * 0.4f;
      } else if (!autoNextRound) {
        nextMessageDelayAlt = app.settings.globalAnimationMultipler * 0.6f;
      }

    } else if (msg instanceof NotifyMessage.DealCardToPlayer && activePlayer >= 0) {
      int playerID = ((NotifyMessage.DealCardToPlayer) msg).playerID;
      addCardToPack(playerID, ((NotifyMessage.DealCardToPlayer) msg).suit, ((NotifyMessage.DealCardToPlayer) msg).power,
          false);

      // Batched dealing: until a row reaches a multiple of dealSizeLimit there is no pause.
      // Example with limit 3: sizes 1 and 2 go on at once, size 3 pauses with a sound; from size 6
      // in four-player games the limit becomes 2, so the next pause is at 8.
      if (playerPacks[playerID].size() % dealSizeLimit != 0) {
        nextMessageDelay = 0;
        return;
      } else {
        if (playerPacks[activePlayer].size() == 6 && getPlayerCount() == 4) {
          dealSizeLimit = 2;
        }
      }
      app.playSound(app.assets2.dealCardSound);
      nextMessageDelay = (messageDelay * 1.5f);
    } else {
      // Everything else, including dealt cards while no seat is active, goes to the base handler.
      super.handleMessage(msg);
    }
  }

  @Override
  protected int getCardsPerSuitLimit() {
    return 9;
  }

  void showFirstBetButtons() {
    showTrumpCard();
    addToLayer(firstBetButtons, CardGameScreen2.LayerSlot.MIDDLE_TOP);
  }

  @Override
  protected void onTurnChange(int turn) {
    // Shows the turn menu, removes the trump indicator and allows a new finish request.
    super.showTurnMenu(turn, firstPlayerPack.size() > 0);

    if (trumpLabel != null)
      trumpLabel.remove();
    if (trumpImage != null)
      trumpImage.remove();
    finishRequested = false;
  }

  @Override
  protected CardSelectionHand createPlayerPack() {
    return new ScoreOrderLayout();
  }

  @Override
  protected PlayerNamesPanel createScorePanel() {
    return new DebercNamesPanel(app, playerNames, getPlayerCount(), isRoomSeatsFixed());
  }

  @Override
  protected BaseGame createBaseGame(int lttv) {
    // lttv is passed through to the Deberc game model unchanged.
    return new DebercGame(isOnlineGame(), lttv);
  }

  @Override
  public void update(float delta) {
    super.update(delta);
    if (waitTimer > 0) {
      waitTimer -= delta;
      // When the timer crosses zero, every row resumes layout and is reindexed. Other seats' cards
      // get faceUp set, and so does seat 0 for viewers.
      if (waitTimer <= 0) {
        for (int i = 0; i < playerPacks.length; i++) {
          playerPacks[i].setLayoutSuspended(false);
          playerPacks[i].relayout();
          playerPacks[i].reindex(playerPacks[i].size(), playerPacks[i].size() + 1);
          if (i > 0 || app.viewersMode) {
            for (int ii = 0; ii < playerPacks[i].size(); ii++) {
              playerPacks[i].getCard(ii).faceUp = true;
            }
          }
        }

      }

    }
  }

  @Override
  protected BaseController createModelFactory() {
    return new ScoreLabel();
  }

  @Override
  protected ResultBoard newPlayersPanel() {

    // Also stored in battleBoard for finishRound.
    return battleBoard = new BattleResultBoard(app, getPlayerCount(), isRoomSeatsFixed());
  }

  @Override
  public int getPlayerCount() {
    // The table never uses more than four seats. A five-player agreement is detected separately by
    // isRoomSeatsFixed.
    return Math.min(agreed.players, 4);
  }

}
