/*
 * Runs the screen for a four-seat trick game with a bidding stage (pass, play or zole), a
 * card-drop stage, a special round built around the leftover prikup cards, and normal trick play.
 * Game messages arrive through CheckGameMessage, which handles bets, trump, special codes, dropped
 * cards and shown cards here and passes everything else to the base screen. On a playing client,
 * OnPlayerMove predicts who moves next and who takes each trick, so the hand can switch before the
 * game confirms it. _saveMoveToGame, _needSendMove and setWaitMoveID then hold the local seat's
 * next move until a fresh wait-move id arrives. The prikup and drop packs are laid out by resize
 * methods that run at creation and again through registered resize listeners.
 */
package com.raldavik.mkenin.agf.allGames.gameScreens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.raldavik.mkenin.agf.agreeds.BaseAgreed;
import com.raldavik.mkenin.agf.agreeds.ZoleAgreed;
import com.raldavik.mkenin.agf.newVersion.BaseGame;
import com.raldavik.mkenin.agf.newVersion.GAME_STATE;
import com.raldavik.mkenin.agf.newVersion.GameBoard;
import com.raldavik.mkenin.agf.newVersion.GameTablePack;
import com.raldavik.mkenin.agf.newVersion.zole.ZoleGame;
import com.raldavik.mkenin.agf.newVersion.zole.ZoleGameBoard;
import com.raldavik.mkenin.agf.newVersion.zole.ZoleGameMoveChecker;
import com.raldavik.mkenin.agf.settings.cSettings;
import com.raldavik.mkenin.netmsg.NotifyMessage;

import cards.CardPack2;
import cards.PlayingCard;
import cards.TableCardPack;
import cards.TablePack2;
import dialogs.BetListWindow;
import format.PointsFormatter;
import com.raldavik.mkenin.agf.GdxGame;
import initiators.FourPlayerInitiator;
import initiators.GameInitiator2;
import lists.BigPointsList2;
import points.BetMessageActor;
import text.GlyphLabel;
import ui.FirstBetList;
import ui.RoundsHintLabel;
import util.CardSizeUtil;

/**
 * NewRound resets the per-round fields, and restoreGameParameters rebuilds them from the board
 * when a saved or joined game is loaded.
 */
public class ZoleScreen extends BaseCardGameScreen{

    BetListWindow dropCardsDialog;
    CardPack2 dropPack;

    GlyphLabel trumpHintGlyph;
    Image trumpHintSuit;

    public int[] cardPowers = new int[]{11, 4, 3, 2, 10, 0, 0, 0, 0};
    /**
     * Indexed by card power 0..8. getCardSortRating uses it as the rating of trump cards, and the
     * same value plus 100 for non-trump cards.
     */
    public int[] cardPowersRating = new int[]{9, 11, 12, 13, 10, 14, 15, 16, 17};

    /**
     * Indexed by suit 0..3. getCardSortRating adds 1 to it for power-2 cards and 5 for power-3
     * cards, so those ratings run 1..4 and 5..8, below every value in cardPowersRating.
     */
    int[] suitPowersRating = new int[]{1, 0, 3, 2};

    private final Color halfWhiteColor = new Color(1, 1, 1, 0.6f);

    private RoundsHintLabel roundsHintOnTableLabel;
    private BigPointsList2 bigPointsListZole;

    /**
     * This array and the other text arrays are indexed by the language setting, with entries 0, 1
     * and 2.
     */
    String[] roundStr = new String[]{" раунд", " раунд", " round"};
    /**
     * NewRound increments it and OnGameOver resets it to zero; the rounds hint label on the table
     * shows it.
     */
    public int numRounds = 0;
    /**
     * A move made while _saveMoveToGame was set. It stays here until setWaitMoveID stamps it with
     * the new move id and sends it, then it is cleared.
     */
    NotifyMessage.PlayerMove _needSendMove = null;

    /**
     * Set when the client's own prediction says seat 0 moves next. SendMoveMessage then holds the
     * move instead of sending it with the current wait-move id.
     */
    private boolean _saveMoveToGame = false;

    /**
     * Raised right after a local SetPlayerHand call, so the next SetPlayerHand for the same
     * player, coming from the game, is skipped once instead of redoing the hand setup.
     */
    private boolean _playerHandLocalApply = false;
    boolean _firstMove = true;
    String[] passStr = new String[]{"Пас", "Пас", "Pass"};
    String[] dropStr = new String[]{"Сброс", "Сброс", "Drop"};
    String[] playStr = new String[]{"Играю", "Граю", "Play"};
    String[] zoleStr = new String[]{"Золе", "Золе", "Zole"};
    String[] yesStr = new String[]{"Да", "Да", "Yes"};
    String[] noStr = new String[]{"Нет", "Немае", "No"};
    FirstBetList _firstBetList;

    /**
     * Countdown in seconds, run down by update. DropTableCards cuts it to 0.01 so the hands are
     * restored on the next frame.
     */
    float _timeToReturnCards;
    private CardPack2 _prikup;

    /**
     * -1 after NewRound means no special round. Code 0 reveals the last prikup card, 1 removes one
     * card and reveals the next, and other values clear the prikup. While the code is 0 or above,
     * each taken trick also takes one prikup card.
     */
    private int _specialCode;
    /**
     * Round points per seat, filled by SetPlayerRoundPoints and reallocated at a new round, at
     * load and at round end.
     */
    private int[] _roundPoints;
    /**
     * Seat that won the bidding, or -1 before any non-pass bet in the round.
     */
    private int _roundBetWinner;
    private ZoleAgreed _zoleAgreed;
    private float bigPointsLineHeight = 40;

    /**
     * Both helper packs are built here, and each one registers its own resize listener.
     */
    public ZoleScreen(GdxGame gdxGame, ZoleAgreed agreed) {
        super(gdxGame, cSettings.GAME_TYPE.ZOLE, cSettings.GAME_CODE.ZOLE, agreed);

        createPrikupPack();
        createDropPack();
    }

    // Entry points used by ZoleScreenListener
    public static void onPrikupResize(ZoleScreen screen) {
        screen.resizePrikup();
    }

    public static void onZoleSelected(ZoleScreen screen) {
        screen.sendZoleBet();
    }

    public static void onDropPackResize(ZoleScreen screen) {
        screen.resizeDropPack();
    }

    public static void onPassSelected(ZoleScreen screen) {
        screen.sendPassBet();
    }

    public static void onPlaySelected(ZoleScreen screen) {
        screen.sendPlayBet();
    }

    /**
     * Bet values sent to the game are -1 for pass, 1 for play and 100 for zole;
     * OnReceiveBetMessage reads them back the same way.
     */
    private void sendPassBet() {
        _gdxGame.playSound(_gdxGame.sounds.betSound);
        SendMessageToGame(new NotifyMessage.PlayerBet(_myID, -1, getWaitMoveID()));
    }

    private void sendPlayBet() {
        _gdxGame.playSound(_gdxGame.sounds.betSound);
        SendMessageToGame(new NotifyMessage.PlayerBet(_myID, 1, getWaitMoveID()));
    }

    private void sendZoleBet() {
        _gdxGame.playSound(_gdxGame.sounds.betSound);
        SendMessageToGame(new NotifyMessage.PlayerBet(_myID, 100, getWaitMoveID()));
    }

    /**
     * Prikup cards draw at 80% of the base size and overlap with a horizontal step of 60% of the
     * scaled width. resizePrikup applies the layout at once.
     */
    private void createPrikupPack() {
        float cardWidth = _baseCardSize.width;
        float scale = 0.8f;
        cardWidth = CardSizeUtil.scale(_gdxGame, cardWidth, scale);

        _prikup = new CardPack2();
        _prikup.cardScale = scale;
        _prikup.stepX = cardWidth * 0.6f;
        _prikup.stepY = 0;
        _prikup.setOffset(0, 0);

        addResizeListener(new ZoleScreenListener(this, 4));
        resizePrikup();
    }

    private void resizePrikup() {
        if(_prikup == null) return;

        _prikup.setScale(_gdxGame.getScale());

        float cardWidth = _baseCardSize.width * _gdxGame.getScale();

        // In landscape the pack starts one card width in from the left, at screen-center height.
        // In portrait it sits closer to the edge, 25% higher and with a narrower span.
        if(_gdxGame.isLandscape())
            _prikup.setArea(cardWidth, _gdxGame.getCenterY(),
                    cardWidth * 1.5f, _gdxGame.getCenterY());
        else
            _prikup.setArea(cardWidth * 0.45f, _gdxGame.getCenterY() * 1.25f,
                    cardWidth * 0.8f, _gdxGame.getCenterY() * 1.25f);

        _prikup.updatePositions(true);
    }

    private void createDropPack() {
        dropPack = new CardPack2();
        // Selectable so the player can pick the cards to drop. Moves animate in 0.3 s times the
        // global animation multiplier, and the cards draw at 70%.
        dropPack.selectable = true;

        dropPack.moveTime = _gdxGame.settings.globalAnimationMultipler * 0.3f;
        dropPack.cardScale = 0.7f;

        resizeDropPack();

        addResizeListener(new ZoleScreenListener(this, 0));
    }

    private void resizeDropPack() {
        float cardWidth = _baseCardSize.width * _gdxGame.getScale();
        float cardHeight = _baseCardSize.height * _gdxGame.getScale();
        // The area spans from one card width left of center to one card width right of it, a
        // quarter card height above center.
        dropPack.setArea(_gdxGame.getCenterX() - cardWidth, _gdxGame.getCenterY() + cardHeight / 4,
                _gdxGame.getCenterX() + cardWidth, _gdxGame.getCenterY() + cardHeight / 4);
        dropPack.setScale(_gdxGame.getScale());
        dropPack.updatePositions(true);
    }

    @Override
    public BaseGame CreateGameObject(int numPlayers) {
        return new ZoleGame(isOnlineGame(), numPlayers);
    }

    @Override
    public void createPointsList() {
        super.createPointsList();
        // The agreed rules may not be loaded yet, so the rounds title is added only when they
        // exist.
        if(_zoleAgreed != null){
            String[] ss = new String[]{"раундов: ","раундів: ","rounds: "};
            _pointsList.addTitle(ss[getLang()] + _zoleAgreed.maxNumRounds,0.65f);
        }
    }

    @Override
    public void DropTableCards(int winPlayer) {
        // Shortens any pending card-return countdown, so update restores the hands on the next
        // frame instead of waiting.
        if(_timeToReturnCards > 0.01f)
            _timeToReturnCards = 0.01f;

        int size = _tablePack.cards.size();
        // A negative winner means the trick has no taker, and its cards slide off screen instead
        // of going to a win pack.
        if(winPlayer >= 0) {

            addTablePackToPrevTablePack();

            for (int i = 0; i < size; i++) {
                PlayingCard c = _tablePack.popCard();
                c.clearActions();
                _winPacks.get(winPlayer).addCard(c);
            }
            // In a special round the taker also gets one prikup card, popped from the end of the
            // pack.
            if(_specialCode >= 0 && _prikup.cards.size() > 0){
                PlayingCard c = _prikup.popCard();
                c.clearActions();
                _winPacks.get(winPlayer).addCard(c);
            }
            // getIgnoreMovePlayer returns the seat opposite the bidder during the game round, so
            // the bet text refreshes when either of those two seats takes the trick.
            if (winPlayer == _roundBetWinner || winPlayer == getIgnoreMovePlayer()) {
                updateOnScreenBetText(winPlayer);
            }

            showPrevTableIcon();

            // Seat 0 won the predicted trick and no held move is pending. _playerHand is reset so
            // SetPlayerHand treats the hand as new, and the flag is raised afterwards so the
            // game's own SetPlayerHand for seat 0 is skipped once.
            if (isClientGame() && winPlayer == 0 && !_gdxGame.observerMode && _saveMoveToGame && _needSendMove == null) {
                Gdx.app.log("bridge", "dropTable setPlayerHand");
                _playerHand = -1;
                _playerHandLocalApply = false;
                SetPlayerHand(winPlayer);
                _playerHandLocalApply = true;
            }
        } else{
            for (int i = 0; i < size; i++){
                moveCardToFreePack(_tablePack.popCard());
            }
            if(_specialCode >= 0 && _prikup.cards.size() > 0){
                moveCardToFreePack(_prikup.popCard());
            }
        }

        hideTableHint();

        Gdx.app.log("bridge", "dropTableFinish");
    }

    /**
     * Stops running actions, slides the card over 0.3 s to screen-center height at a negative x
     * derived from the card height, then runs HideActorRunnable on it.
     */
    private void moveCardToFreePack(PlayingCard card){
        card.clearActions();
        float h = -_baseCardSize.height;
        card.addAction(Actions.sequence(Actions.moveTo(CardSizeUtil.scale(_gdxGame, h, 2), _gdxGame.getCenterY(), 0.3f),
                Actions.run(new HideActorRunnable(card, 7))));
    }

    /**
     * After each applied move, a playing client that is not observing, holding a move or already
     * set to hold one predicts turn order. With a full table it works out the trick winner itself;
     * with a partly filled table it passes the hand to the next seat.
     */
    private void OnPlayerMove(NotifyMessage.PlayerMove pie) {
        if(_tablePack.cards.size() == getNumPlayers()){
            _timeToListenMessage = 0;
            if (isClientGame() && !_gdxGame.observerMode && _needSendMove == null && !_saveMoveToGame) {
                TablePack2 tablePack = (TablePack2)_tablePack;
                int dropPosition = 0;
                int trump = _trumpSuit;

                // A card of the current best suit replaces the best only with a lower power value,
                // and a trump of another suit replaces it too. For example, with trump 2 and cards
                // (0,5), (2,7), (0,1), index 1 wins, because suit 0 neither matches suit 2 nor is
                // trump.
                PlayingCard firstCard = (PlayingCard)tablePack.getCard(0);
                PlayingCard maxCard = firstCard;
                for (int i = 1; i < tablePack.cards.size(); i++) {
                    PlayingCard card = (PlayingCard)tablePack.getCard(i);

                    int suit = card.suit;
                    if(suit == maxCard.suit){
                        if(card.power < maxCard.power){
                            dropPosition = i;
                            maxCard = (PlayingCard)tablePack.getCard(i);
                        }
                    } else{
                        if(suit == trump){
                            dropPosition = i;
                            maxCard = (PlayingCard)tablePack.getCard(i);
                        }
                    }
                }

                int winPlayer = tablePack.cardPlayers[dropPosition];
                // If seat 0 takes the trick it leads next, so its move must wait for the new
                // wait-move id.
                if(winPlayer == 0) _saveMoveToGame = true;

                Gdx.app.log("bridge winhand _saveMoveToGame", "" + _saveMoveToGame);
                _playerHand = -1;
                ReceiveDropTableCards(winPlayer);
            }
        } else if(isClientGame() && _tablePack.cards.size() > 0 && !_gdxGame.observerMode && _needSendMove == null && !_saveMoveToGame) {
            // Seats wrap, so after seat numPlayers - 1 comes seat 0; with 4 players, seat 3 is
            // followed by seat 0.
            int nextPlayer = pie.playerID == getNumPlayers() - 1 ? 0 : pie.playerID + 1;
            if(nextPlayer == 0) _saveMoveToGame = true;
            Gdx.app.log("bridge _saveMoveToGame", "" + _saveMoveToGame);
            // The flag is false during the call so the call is not skipped, then true so the
            // matching hand message from the game is dropped once.
            _playerHandLocalApply = false;
            SetPlayerHand(nextPlayer);
            _playerHandLocalApply = true;
        }
    }

    /**
     * Reacts only during FIRST_BET. Any non-negative bet makes that player the bidder and turns
     * their name green.
     */
    private void OnReceiveBetMessage(int playerID, int bet) {
        if(_currentRoundState == GAME_STATE.FIRST_BET){
            HideWindows();
            if (bet < 0) {
                showMessageOnCard(playerID, passStr[_gdxGame.settings.language], Color.BLACK, 1000);
            } else {
                _roundBetWinner = playerID;

                if(bet == 1) {
                    showMessageOnCard(playerID, playStr[_gdxGame.settings.language], Color.BLACK, 1000);
                } else {
                    showMessageOnCard(playerID, zoleStr[_gdxGame.settings.language], Color.BLACK, 1000);
                }
                _playerInfoOnTables[playerID].setColor(Color.GREEN);
            }

            // The sound for seat 0 already plays when its bet button is pressed, so here it plays
            // only for other seats.
            if(playerID != 0) _gdxGame.playSound(_gdxGame.sounds.betSound);

            // In local games outside test mode, a bot's bet delays the next message by 0.2 s times
            // the animation multiplier.
            if(playerID != 0 && !isOnlineGame() && !_testMode)
                _timeToListenMessageStatic = _gdxGame.settings.globalAnimationMultipler * 0.2f;
        }
    }

    @Override
    public void RoundOver(NotifyMessage.RoundOver rop) {
        int[] points = null;
        // Null points are passed when the bidder ended the round with a positive result; otherwise
        // the collected per-seat round points are passed.
        if(_roundBetWinner >= 0 && rop.roundResultPoints[_roundBetWinner] > 0)
            points = null;
        else points = _roundPoints;

        RoundOver(rop, points);
    }

    @Override
    public void RoundOver(NotifyMessage.RoundOver rop, int[] points) {
        _dealPlayer = -1;

        _roundResultList.setResults(rop.roundResultPoints, _roundPoints, _myID);

        hidePrevTableIcon();
        _pointsList.setPoints(_myID, rop.gamePoints);
        hideTableHint();

        // A non-negative playerID marks the game winner. Otherwise the game goes on and the table
        // is made clickable for the next round.
        if(rop.playerID >= 0){
            if(!isGameOver()){
                OnGameOver(rop.playerID);
            }

            // The game-over list is shown here only when the local hand is already empty.
            if(_playersPacks[0].cards.size() == 0) {
                _roundResultList.showGameOver();
            }
        } else {
            if (!isGameOver()) {
                _roundResultList.showNextRound();
            } else {
                _roundResultList.showGameOver();
            }
            AddTableActorListener();
        }

        TryShowBanner();

        if(_playersPacks[0].cards.size() == 0) {
            ShowRoundResultList();
        }

        // Fresh per-seat points are set for the next round, then the cards left in the main pack
        // are turned face up into the prikup.
        _roundPoints = new int[getNumPlayers()];

        showPrikup();
    }

    private void showPrikup(){
        addCardsToPrikup(true);
    }

    /**
     * Moves every main pack card to the prikup; true puts them face up and false face down.
     */
    private void addCardsToPrikup(boolean deside){
        int size = _mainPack.cards.size();
        for (int i = 0; i < size; i++) {
            PlayingCard c = _mainPack.popCard();
            c.faceDown = !deside;
            _prikup.addCard(c);
        }
    }

    @Override
    public void SetPlayerHand(int player) {
        Gdx.app.log("Receive hand", "" + player);
        // Skips one repeated hand for the same player after a local SetPlayerHand, and clears the
        // flag so later calls run normally.
        if(_playerHandLocalApply && _playerHand == player) {
            _playerHandLocalApply = false;
            return;
        }

        Gdx.app.log("Receive hand process", "" + player);

        HideWindows();
        ZoleGameMoveChecker gameMoveChecker = (ZoleGameMoveChecker)_canMoveChecker;
        // The lead-card constraint is cleared first. In a special round it is then set to the suit
        // and power of the last prikup card.
        gameMoveChecker.setFirstCard(-1, -1);

        if(_currentRoundState == GAME_STATE.SPECIAL_ROUND) {

            // Leftover main pack cards go face down into the prikup before the lead card is read
            // from it.
            if(_mainPack.cards.size() > 0)
                addCardsToPrikup(false);

            if(_prikup.cards.size() > 0){
                gameMoveChecker.setFirstCard(((PlayingCard)_prikup.getLastCard()).suit,
                        ((PlayingCard)_prikup.getLastCard()).power);
            }
        }

        super.SetPlayerHand(player);

        // Controls open only for the local seat, outside observer mode, once full game parameters
        // have arrived: the bet list in FIRST_BET, the drop dialog in DROP_CARDS and playable
        // cards in SPECIAL_ROUND.
        if(player == 0 && !_gdxGame.observerMode && !_waitFullGameParameters){
            if(_currentRoundState == GAME_STATE.FIRST_BET) {
                ShowFirstBetList();
            } else if(_currentRoundState == GAME_STATE.DROP_CARDS){
                showWaitDropCardsWindow();
                createDropCardsListeners();
            } else if(_currentRoundState == GAME_STATE.SPECIAL_ROUND){
                InitPlayerPackToCanMove();
            }
        }
		
		// This second pass, after super.SetPlayerHand, applies the special code to the prikup. The
		// main pack is normally already empty after the first pass.
		if(_currentRoundState == GAME_STATE.SPECIAL_ROUND) {

            if(_mainPack.cards.size() > 0)
                addCardsToPrikup(false);

			if(_specialCode == 0) {
			    // вскрываем карту прикупа
                if(_prikup.cards.size() > 0)
                    ((PlayingCard)_prikup.getLastCard()).faceDown = false;
			} else if(_specialCode == 1){
                // убираем 1 карту прикупа
				if(_prikup.cards.size() > 1){
				    // Pops the card and also removes its actor from the stage.
				    _prikup.popCard().remove();
                }
                // вскрываем 2 карту прикупа
                if(_prikup.cards.size() > 0) {
                    ((PlayingCard) _prikup.getLastCard()).faceDown = false;
                }
			} else{
			    //убираем весь прикуп
                for (int i = 0; i < _prikup.cards.size(); i++) {
                    ((PlayingCard)_prikup.getCard(i)).remove();
                }
                // The loop above removes the actors, and this empties the pack's card list.
                _prikup.clearCards();
            }
		}
    }

    public void HideWindows() {
        if(_firstBetList != null)_firstBetList.remove();
        if(dropCardsDialog != null) dropCardsDialog.remove();
    }

    public void ShowFirstBetList() {
        addStageActor(_firstBetList, BaseGameScreen.STAGE_LAYER.MIDDLE_TOP);
    }

    public void CreateFirstBetRoundList(){
        // The button row sits 65 units below the panel top and is 230 units wide. Listener codes
        // 1, 2 and 3 go with the pass, play and zole buttons.
        FirstBetListImpl firstBetList = new FirstBetListImpl(_gdxGame, false);
        firstBetList.buttonsY = firstBetList.panel.getHeight() - 65;
        firstBetList.buttonsWidth = 230;
        _firstBetList = firstBetList;

        firstBetList.addFirstButton(passStr[getLang()], 0.7f, new ZoleScreenListener(this, 1));
        _firstBetList.addButton(playStr[getLang()], 0.7f, new ZoleScreenListener(this, 2));
        _firstBetList.addLastButton(new ZoleScreenListener(this, 3),
                zoleStr[getLang()]);
    }

    @Override
    public void SetGameState(GAME_STATE currentRoundState) {
        super.SetGameState(currentRoundState);
        if(currentRoundState == GAME_STATE.GAME_ROUND) {
            HideWindows();
        }
    }

    @Override
    public void RestoreTablePack(GameTablePack last, int playerID) {
        // The restored cards' seats start numCards before the converted seat and wrap. For
        // example, with 4 players, seat 1 and 3 cards, c = -2 + 4 = 2, giving seats 2, 3 and 0.
        int lastCardPlayer = GetLocalPlayerID(playerID);
        TableCardPack tablePack = (TableCardPack)_tablePack;
        int c = lastCardPlayer - last.getNumCards();
        if(c < 0) c += getNumPlayers();
        for (int i = 0; i < last.getNumCards(); i++) {
            PlayingCard card = CreateCard(last.getCard(i));
            card.faceDown = false;
            // Restored table cards lie face up and cannot be touched.
            card.setTouchable(Touchable.disabled);
            addStageActor(card, STAGE_LAYER.MIDDLE);

            tablePack.putCard(card, c, true);
            card.player = c;
            _allCardsImages.add(card);

            if(c == getNumPlayers() - 1)
                c = 0;
            else c++;
        }
    }

    @Override
    public void OnFinishLoadGame() {
        super.OnFinishLoadGame();
        _roundPoints = new int[getNumPlayers()];
    }

    @Override
    public void LoadResources() {
        super.LoadResources();
        // The bet list is built once here and re-added to the stage by ShowFirstBetList at each
        // bidding turn.
        CreateFirstBetRoundList();
    }

    @Override
    public void restoreGameParameters(GameBoard gb) {
        // The agreed rules are taken from the board before super.restoreGameParameters runs.
        _zoleAgreed = (ZoleAgreed)gb._agreed;
        _gameAgreed = _zoleAgreed;
        _needSendMove = null;

        HideWindows();
        super.restoreGameParameters(gb);

        // In bidding and redeal states the local hand is set to wait instead of play.
        if(_currentRoundState == GAME_STATE.FIRST_BET ||
                _currentRoundState == GAME_STATE.REDEAL || _currentRoundState == GAME_STATE.REDEAL_IN_GAME){
            InitPlayerPackToWaitMove(true);
        }

        // Trump is fixed to suit 2 here and in onEndInitStartParameters; the trick prediction and
        // getCardSortRating read it.
        _trumpSuit = 2;
        SetTrumpToPlayerPack(2);

        ZoleGameBoard zgb = (ZoleGameBoard)gb;
        numRounds = zgb.getNumRounds();
        _specialCode = zgb.getSpecialRoundCode();

        _roundPoints = new int[zgb.getNumPlayers()];
        for (int i = 0; i < zgb.getNumPlayers(); i++) {
            _roundPoints[i] = zgb.getRoundPoints(i);
        }

        _roundBetWinner = zgb.getBetWinner();
        // The dealer's name is picked only when the game is restored during FIRST_BET.
        if(zgb.GetPlayerDeal() >= 0){
            _dealPlayer = (zgb.GetPlayerDeal());
            if(_currentRoundState == GAME_STATE.FIRST_BET)
                PickDealPlayerName();
        }
        if(_roundBetWinner >= 0){
            updateOnScreenBetText(_roundBetWinner);
        }
    }

    @Override
    public void PlayerMove(NotifyMessage.PlayerMove playerCard){
        // For the local seat the move is applied only if the card is found in the hand; otherwise
        // the message is ignored.
        if(playerCard.playerID == 0) {
            PlayingCard card = _playersPacks[playerCard.playerID].findCard(playerCard.suit, playerCard.power);
            if (card != null) {

                super.PlayerMove(playerCard);
                OnPlayerMove(playerCard);
            }
        } else{
            super.PlayerMove(playerCard);
            OnPlayerMove(playerCard);
        }
    }

    public void PlayerMoveLocal(NotifyMessage.PlayerMove playerCard){
        // Unlike PlayerMove, the prediction runs even when no card is applied, and moves of other
        // seats are never applied here.
        if(playerCard.playerID == 0 && _playersPacks[playerCard.playerID].findCard(playerCard.suit, playerCard.power) != null) {
            super.PlayerMove(playerCard);
        }
        OnPlayerMove(playerCard);
    }

    private void dropPlayerCards(NotifyMessage.CardArrayMessage cam) {
        // Each card is looked up first in the hand, then in the drop pack, and cards found in
        // neither are skipped. Found cards go face down, with their listeners removed, to the main
        // pack.
        for (NotifyMessage.Card c : cam.cards) {
            if(_playersPacks[cam.playerID].hasCard(c.suit, c.power)) {
                PlayingCard card = _playersPacks[cam.playerID].removeCard(c.suit, c.power);
                card.faceDown = true;
                card.clearListeners();
                _mainPack.addCard(card);
            } else if(dropPack.hasCard(c.suit, c.power)){
                PlayingCard card = dropPack.removeCard(c.suit, c.power);
                card.faceDown = true;
                card.clearListeners();
                _mainPack.addCard(card);
            }
        }
        _mainPack.arrange();
    }

    @Override
    public void CheckGameMessage(Object bsm){
        Gdx.app.log("CheckGameMessage", bsm.toString());
        // The first chain hides open windows. DropTableCards is ignored on a playing client, which
        // works out trick winners itself in OnPlayerMove.
        if(bsm instanceof NotifyMessage.PlayerSurrender) {
            HideWindows();
        } else if(bsm instanceof NotifyMessage.RoundOver) {
            HideWindows();
        } else if(bsm instanceof NotifyMessage.PlayerMove) {
            HideWindows();
        } else if(bsm instanceof NotifyMessage.DropTableCards){
            if(isClientGame() && !_gdxGame.observerMode) return;
        }

        if (bsm instanceof NotifyMessage.SetTrumpSuit) {
            NotifyMessage.SetTrumpSuit st = (NotifyMessage.SetTrumpSuit)bsm;
            int trump = st.trumpSuit;
            int firstBetPlayer = st.playerID;

            // The bet sound plays for other seats, and only before the game round starts.
            if(!_gdxGame.observerMode && _currentRoundState != GAME_STATE.GAME_ROUND && firstBetPlayer != 0)
                _gdxGame.playSound(_gdxGame.sounds.betSound);

            clearMessagesOnCards(1f);
            SetTrumpSuit(firstBetPlayer, trump);
        } else if(bsm instanceof NotifyMessage.SpecialCode){
            _specialCode = (((NotifyMessage.SpecialCode) bsm).code);
        } else if(bsm instanceof NotifyMessage.CardArrayMessage){
            dropPlayerCards((NotifyMessage.CardArrayMessage)bsm);
        } else if(bsm instanceof NotifyMessage.ShowPlayerCards){
            showTakedCards((NotifyMessage.ShowPlayerCards)bsm);
        } else if(bsm instanceof NotifyMessage.PlayerBet){
            NotifyMessage.PlayerBet pb = (NotifyMessage.PlayerBet) bsm;
            OnReceiveBetMessage(pb.playerID, pb.bet);
        } else {
            super.CheckGameMessage(bsm);
        }

    }

    /**
     * The dealer's name returns to white and the bidder's name turns green.
     */
    private void SetTrumpSuit(int winPlayer, int trump) {
        _trumpSuit = trump;
        _roundBetWinner = winPlayer;
        if(_dealPlayer >= 0) _playerInfoOnTables[_dealPlayer].setColor(Color.WHITE);
        if(_roundBetWinner >= 0) _playerInfoOnTables[_roundBetWinner].setColor(Color.GREEN);
        updateOnScreenBetText(_roundBetWinner);
    }

    @Override
    public void OnTurnFirstMainPackCard() {

    }

    @Override
    public void OnGameOver(int winPlayerId) {
        // The second argument tells the base screen whether the local hand still holds cards.
        super.OnGameOver(winPlayerId, _playerPack.cards.size() > 0);
        numRounds = 0;
        if(trumpHintGlyph != null) trumpHintGlyph.remove();
        if(trumpHintSuit != null) trumpHintSuit.remove();
    }

    Group dropCardsOKbutton;
    private void showWaitDropCardsWindow() {
        if(dropCardsDialog != null)dropCardsDialog.remove();

        dropCardsDialog = new WaitDropCardsDialog(_gdxGame, dropStr[getLang()],
                1);
        dropCardsOKbutton= dropCardsDialog.addButton(0.9f, 1, new OkButtonListener(this, 3), "OK");
        // The OK button stays half transparent while the drop pack holds fewer than two cards.
        if(dropPack.cards.size() < 2)dropCardsOKbutton.getColor().a = 0.5f;
        addStageActor(dropCardsDialog, STAGE_LAYER.DOWN_TOP);
        dropCardsDialog.toFront();

        // The drop pack is laid out again each time the dialog opens, so it matches the current
        // screen.
        resizeDropPack();
    }

    private void createDropCardsListeners() {
        // Cards in the hand and in the drop pack both get click listeners, so cards can move
        // either way; observers get plain, disabled cards.
        for (int i = 0; i < _playerPack.cards.size(); i++) {
            PlayingCard c = (PlayingCard) _playerPack.getCard(i);
            c.clearListeners();
            if (_gdxGame.observerMode) {
                c.setColor(Color.WHITE);
                c.setTouchable(Touchable.disabled);
            } else {
                c.setColor(Color.WHITE);
                c.setTouchable(Touchable.enabled);
                addCardDropClickListener(c);
            }
        }
        for (int i = 0; i < dropPack.cards.size(); i++) {
            PlayingCard c = (PlayingCard) dropPack.getCard(i);
            c.clearListeners();
            if (_gdxGame.observerMode) {
                c.setColor(Color.WHITE);
                c.setTouchable(Touchable.disabled);
            } else {
                c.setColor(Color.WHITE);
                c.setTouchable(Touchable.enabled);
                addCardDropClickListener(c);
            }
        }
    }

    private void addCardDropClickListener(PlayingCard c){
        c.addListener(new CardDropClickListener(this, c, 1));
    }

    /**
     * Locks the hand first, then sends every card of the pack with the current wait-move id.
     */
    final void tryDropCards(CardPack2 pack){
        InitPlayerPackToWaitMove(true);
        NotifyMessage.CardArrayMessage cam = new NotifyMessage.CardArrayMessage(_myID, getWaitMoveID());
        for (int i = 0, z = pack.cards.size(); i < z; i++) {
            cam.cards.add(new NotifyMessage.Card(((PlayingCard)pack.getCard(i)).suit,
                    ((PlayingCard)pack.getCard(i)).power));
        }
        SendMessageToGame(cam);
    }

    @Override
    public synchronized void SendCardMove(PlayingCard c){
        // The local animation to the table is skipped in test mode.
        SendMoveMessage(c, !_testMode);
    }

    @Override
    public GameInitiator2 createGameInitiator() {
        return new FourPlayerInitiator(12);
    }

    @Override
    public boolean IsCanShowBannerAdsAtRoundOver(){
        // True only when both the local hand and the local win pack are empty.
        boolean b = false;
        if(_playersPacks != null && _playersPacks[0] != null && _playersPacks[0].cards.size() == 0 &&
                _winPacks.get(0).cards.size() == 0)
            b = true;
        return b;
    }

    @Override
    public void LoadAgreedFromGame() {
        _zoleAgreed = (ZoleAgreed)_gameObject.getAgreed();
        _gameAgreed = _zoleAgreed;
    }

    @Override
    public void LoadAgreedFromSettings() {
        _zoleAgreed = _gdxGame.settings.zoleAgreed;
        _gameAgreed = _zoleAgreed;
    }

    @Override
    public boolean isCanSurrender() {
        // Surrender is allowed in 2-player or offline games, and only while the game is not over.
        return (getNumPlayers() == 2 || !isOnlineGame()) && !isGameOver();
    }

    @Override
    public void loadAgreed(boolean localSettings) {
        if(!localSettings)
            _zoleAgreed = (ZoleAgreed)_gameAgreed;

        super.loadAgreed(localSettings);
    }

    @Override
    public int getNumPlayers() {
        // Capped at four seats, whatever the agreed count says.
        return Math.min(_gameAgreed.players, 4);
    }

    @Override
    public void SetAgreed(BaseAgreed a) {
        _gameAgreed = _zoleAgreed = (ZoleAgreed)a;
    }

    @Override
    public void onEndInitStartParameters(NotifyMessage.InitStartRoundParametersComplite mess) {
        super.onEndInitStartParameters(mess);
        CreateRoundResultList();

        _trumpSuit = 2;
        SetTrumpToPlayerPack(2);

        // The listen delay scales with the seat count: 4 players with multiplier 1 give 8 times
        // the base time.
        _timeToListenMessage = 2 * _baseTimeToListenMessage * getNumPlayers() * _gdxGame.settings.globalAnimationMultipler;
    }

    @Override
    public void OnTimeToMoveOver(){
        // These checks cover a timer that ends before the packs exist.
        if(_playersPacks != null && _playersPacks[0] != null)
            _playersPacks[0].resetSelection();

        if(!_gdxGame.observerMode)
            InitPlayerPackToWaitMove(true);
        ClearTableActorListener();
    }

    @Override
    public void SetPlayerDeal(NotifyMessage.PlayerDeal playerDeal) {
        _dealPlayer = playerDeal.playerID;

        if(_playerInfoOnTables != null) {
            // The seat index comes from a message, so it is range-checked before indexing the name
            // array.
            if(_dealPlayer >= 0 && _dealPlayer < _playerInfoOnTables.length)
                ResetColorPlayerName(_dealPlayer);
            PickDealPlayerName();
        }
    }

    @Override
    public void ProcessRedeal(int mask, int type){
        String s = "";
        String[] ss = new String[]{"Контракт не выбран","Контракт не обраний","Contract not selected"};
        s = ss[_gdxGame.settings.language];

        cSettings _cSettings = _gdxGame.settings;
        // Waits three seconds times the animation multiplier before the next message is handled.
        _timeToListenMessage = _cSettings.globalAnimationMultipler * 3.0f;
        InitRedealProcess(mask, s);
    }

    private void createBigPointsListRoundNames(){
    }

    private void updateOnScreenBetText(int playerIndex){

    }

    @Override
    public void SetPlayerRoundPoints(int player, int roundPoints) {
        super.SetPlayerRoundPoints(player, roundPoints);
        // Allocated on demand when points arrive before a round has set up the array.
        if(_roundPoints == null) _roundPoints = new int[getNumPlayers()];
        _roundPoints[player] = roundPoints;
    }

    @Override
    public void ResetColorPlayerName(int i) {

    }

    private void showLabelOnTabel(){
        if(roundsHintOnTableLabel == null) createRoundHint();
        else{
            roundsHintOnTableLabel.setText(numRounds + roundStr[getLang()]);
        }
        roundsHintOnTableLabel.getColor().a = 1;
        roundsHintOnTableLabel.clearActions();
        // The label is shown fully opaque, then fades out over 1 s after a 5 s delay.
        roundsHintOnTableLabel.addAction(Actions.sequence(Actions.delay(5),
                Actions.fadeOut(1)));

        addStageActor(roundsHintOnTableLabel, BaseGameScreen.STAGE_LAYER.DOWN);
    }

    private void createRoundHint(){
        roundsHintOnTableLabel = new RoundsHintLabelImpl(_gdxGame,
                _gdxGame.font,
                numRounds + roundStr[getLang()]);

        roundsHintOnTableLabel.getColor().a = 0.5f;

    }

    @Override
    public void ShowMainPackTrumpHint() {

    }

    @Override
    public void NewRound() {
        super.NewRound();

        createPlaceManager();

        InitPlayersNamesOnTable();
        createBigPointsListRoundNames();

        // The bid, special code, held move and local-hand flag are reset so no state leaks between
        // rounds.
        _prikup.clearCards();
        _needSendMove = null;
        _roundBetWinner = -1;
        _specialCode = -1;
        _playerHandLocalApply = false;
        // Incremented before the label is shown, so the first round reads 1.
        numRounds++;
        _roundPoints = new int[getNumPlayers()];
        _firstMove = true;
        showLabelOnTabel();
        if(trumpHintGlyph != null)trumpHintGlyph.remove();
        if(trumpHintSuit != null)trumpHintSuit.remove();

    }

    @Override
    public void InitPlayerPackToCanMove() {
        super.InitPlayerPackToCanMove();
        AddTableActorListener();
    }

    @Override
    public void InitPlayerPackToWaitMove(boolean clearListeners) {
        super.InitPlayerPackToWaitMove(clearListeners);
        hideTableHint();
    }

    private void SendMoveMessage(PlayingCard c, boolean animateToTable) {
        // When the seat that skips moves is seat 2, its pack is set to wait as well.
        if(getIgnoreMovePlayer() == 2)InitPackToWaitMove(_playersPacks[2], true);
        InitPlayerPackToWaitMove(true);

        int p = _myID;
        // Hand 2 is the seat across from the local one, so 2 is added to _myID and wrapped; with 4
        // players, _myID 3 gives 5 - 4 = 1.
        if(_playerHand == 2) {
            p += 2;
            if (p >= getNumPlayers()) p -= getNumPlayers();
        }

        NotifyMessage.PlayerMove move = new NotifyMessage.PlayerMove(p, c.suit, c.power, getWaitMoveID());
        // Held until setWaitMoveID when the prediction already expects seat 0 to move next.
        if(_saveMoveToGame)
            _needSendMove = move;
        else
            SendMessageToGame(move);

        // The card is played on the table locally at once only when more than 2 s remain before
        // the auto move.
        if(_timeToAutoMove > 2 && animateToTable) {
            PlayerMoveLocal(new NotifyMessage.PlayerMove(_playerHand, c.suit, c.power, getWaitMoveID()));
        }
    }

    private int getIgnoreMovePlayer(){
        // In the game round it returns the seat opposite the bidder: 0 gives 2, 1 gives 3, 2 gives
        // 0 and 3 gives 1. Other states return -1.
        if(_currentRoundState == GAME_STATE.GAME_ROUND){
            if ( _roundBetWinner > 1){
                return _roundBetWinner - 2;
            }else{
                return _roundBetWinner + 2;
            }
        }
        return -1;
    }

    public int getCardSortRating(PlayingCard card){
        // Suit 1 with power 7 or 8 rates 0, the lowest. Power-2 cards rate 1..4 and power-3 cards
        // 5..8 by suit, trumps 9..17 and others 100 or more. For example, power 2 of suit 0 rates
        // 1 + 1 = 2.
        if(card.suit == 1){
            if(card.power == 7 || card.power == 8){
                return 0;
            }
        }
        if(card.power == 2) {
            return suitPowersRating[card.suit] + 1;
        }
        if(card.power == 3) {
            return suitPowersRating[card.suit] + 5;
        }

        if(card.suit == _trumpSuit){
            return cardPowersRating[card.power];
        } else{
            return cardPowersRating[card.power] + 100;
        }
    }

    @Override
    public void setWaitMoveID(int moveID) {
        super.setWaitMoveID(moveID);
        // A held move gets the new id and is sent. _saveMoveToGame is cleared whether or not a
        // move was held.
        NotifyMessage.PlayerMove move = _needSendMove;
        if(move != null) {
            move.moveID = getWaitMoveID();
            SendMessageToGame(_needSendMove);
            _needSendMove = null;
        }
        _saveMoveToGame = false;
        Gdx.app.log("bridge", "receive waitMoveId");
    }

    @Override
    public void update(float delta) {
        super.update(delta);

        // When the countdown runs out, every pack is unlocked, sorted and laid out again.
        if(_timeToReturnCards > 0){
            _timeToReturnCards -= delta;
            if(_timeToReturnCards <= 0){
                for (int i = 0; i < _playersPacks.length; i++) {
                    _playersPacks[i].locked = false;
                    _playersPacks[i].arrange();
                    _playersPacks[i].updateLayout(_playersPacks[i].cards.size(), _playersPacks[i].cards.size() + 1);
                    // Other seats' cards are turned face down, and so are all cards when
                    // observing.
                    if(i > 0 || _gdxGame.observerMode) {
                        for (int j = 0; j < _playersPacks[i].cards.size(); j++) {
                            ((PlayingCard)_playersPacks[i].getCard(j)).faceDown = true;
                        }
                    }
                }
            }
        }
    }

    public void showBetMessageOnCard(int playerID, int bet, int suit, float time) {
        // The suit icon is the atlas region named "suitBig" followed by the suit number.
        BetMessageActor betMessageActor = new BetMessageActor(_gdxGame,
                PointsFormatter.format(bet, ""), _gdxGame.atlas.getRegion("suitBig" + suit));
        addMessageOnCards(playerID, betMessageActor, time);
    }
}
