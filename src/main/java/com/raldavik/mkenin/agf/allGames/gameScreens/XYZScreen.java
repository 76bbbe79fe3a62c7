/*
 * Runs the screen for one card game on top of BaseCardGameScreen: it turns taps, the pass button
 * and the "send all" dialog into PlayerMove messages, and it replays incoming moves on the hand
 * and table packs. A move's suit value selects its kind. 0–3 is a single card, above 3 is every
 * held card of one power, and a negative suit is a pass that takes up to three cards from the
 * table. The public static methods are entry points that forward to private instance methods.
 * Message-listen timeouts are rescaled after each move, and in shootout mode a speed-up button
 * appears once the local hand is empty. Round-level flags are reset in NewRound and RoundOver.
 */
package com.raldavik.mkenin.agf.allGames.gameScreens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.agf.agreeds.BaseAgreed;
import com.raldavik.mkenin.agf.agreeds.XYZAgreed;
import com.raldavik.mkenin.agf.newVersion.BaseGame;
import com.raldavik.mkenin.agf.newVersion.GAME_STATE;
import com.raldavik.mkenin.agf.newVersion.GameBoard;
import com.raldavik.mkenin.agf.newVersion.GameTablePack;
import com.raldavik.mkenin.agf.newVersion.xyz.XYZGame;
import com.raldavik.mkenin.agf.settings.cSettings;
import com.raldavik.mkenin.netmsg.NotifyMessage;

import buttons.ButtonActor;
import buttons.ImageTextButton;
import com.raldavik.mkenin.agf.GdxGame;
import dialogs.ConfirmDialog;
import initiators.FourPlayerInitiator;
import initiators.GameInitiator2;
import utils.CardSizeUtil;

public class XYZScreen extends BaseCardGameScreen {
    /**
     * Countdown in seconds that update() decrements. When it crosses zero, every player pack is
     * unshifted and laid out again, and opponents' cards are turned face down again.
     */
    float _timeToReturnCards;
    private ImageTextButton _passButton;

    /**
     * Points per player for the current round, filled by SetPlayerRoundPoints and passed to
     * RoundOver. It is reallocated to getNumPlayers() entries at each new round, after a load and
     * after each round.
     */
    private int[] _roundPoints;

    private ConfirmDialog _sendMultiCardsDialog;
    public boolean firstMove = true;

    /**
     * A move waiting for a move id. setWaitMoveID stamps it with the new id, sends it and clears
     * it.
     */
    NotifyMessage.PlayerMove _needSendMove = null;
    private boolean _saveMoveToGame = false;
    /**
     * When true, one SetPlayerHand call for the player who already holds the turn is swallowed and
     * the flag is cleared.
     */
    private boolean _playerHandLocalApply = false;

    boolean _firstMove = true;
    /**
     * Indexed by getLang(), so its order must match the language indices.
     */
    String[] passStr = {"Пас", "Пас", "Pass"};

    private XYZAgreed _xyzAgreed;
    /**
     * Holds the game's avatarInGame flag from before this screen forced it off, so CloseGame can
     * put it back.
     */
    private final boolean _saveAvatartInGame;

    boolean speedUp = false;
    private ButtonActor speedUpButton;
    /**
     * Rank names indexed first by card power (0 is aces, down to 8 for sixes) and then by
     * settings.language. SendCardMove uses them in the "send all" question.
     */
    String[][] cardPowerName = {{"тузы", "тузи", "aces"}, {"короли", "короли", "kings"},
            {"дамы", "дамы", "queens"}, {"валеты", "валети", "jacks"}, {"десятки", "десятки", "tens"},
            {"девятки", "дев'ятки", "nines"}, {"восьмерки", "вісімки", "eights"}, {"семерки", "сімки", "sevens"},
            {"шестерки", "шістки", "sixes"}};

    private void OnReceiveBetMessage(int playerID, int points) {
    }


    /**
     * The global avatar display is switched off while this screen lives. The earlier value is kept
     * for CloseGame.
     */
    public XYZScreen(GdxGame game, XYZAgreed agreed) {
        super(game, cSettings.GAME_TYPE.XYZ, cSettings.GAME_CODE.XYZ, agreed);
        _saveAvatartInGame = _gdxGame.avatarInGame;
        _gdxGame.avatarInGame = false;
    }

    /**
     * Sets how long to wait before the next queued message. Example with multiplier 1, offline,
     * with the local hand non-empty and another player to move: 0.2*3 = 0.6 and 0.1*3 = 0.3. A
     * pass of three cards then adds time_ = 1.05 to each, giving 1.65 and 1.35.
     */
    private void OnPlayerMove(float time_) {
        float mult = _gdxGame.settings.globalAnimationMultipler;
        _timeToListenMessage = 0.2f * mult;
        _timeToListenMessageStatic = mult * 0.1f;
        //если следующий ход у игрока, то таймаут сообщений увеличивается
        if (!isOnlineGame()) {
            if (_playerPack.cards.size() > 0) {
                if (_playerHand > 0) {
                    _timeToListenMessage = _timeToListenMessage * 3;
                    _timeToListenMessageStatic = _timeToListenMessageStatic * 3;
                } else {
                    _timeToListenMessage = _timeToListenMessage * 2.5f;
                    _timeToListenMessageStatic = _timeToListenMessageStatic * 2.5f;
                }
            } else {
                // Only reached offline with an empty local hand. The first call creates the
                // speed-up button, and later calls re-add it and speed up the table when the turn
                // returns to player 0.
                if (_xyzAgreed.shootout) {
                    if (speedUpButton == null) {
                        createSpeedUpButton();
                    } else {
                        if (_playerHand == 0) {
                            _tablePack.moveTime = 0.06f;
                            addStageActor(speedUpButton, STAGE_LAYER.DOWN_TOP);
                        }
                    }
                    if (!speedUp) {
                        _timeToListenMessage = _timeToListenMessage * 1.3f;
                        _timeToListenMessageStatic = _timeToListenMessageStatic * 1.3f;
                    } else {
                        // Once speed-up is on, the waits are zeroed, and the time_ addition below
                        // is also skipped.
                        _timeToListenMessage = 0;
                        _timeToListenMessageStatic = 0;
                    }
                }
            }
        }
        if (!speedUp) {
            _timeToListenMessage += time_ * _gdxGame.settings.globalAnimationMultipler;
            _timeToListenMessageStatic += time_ * _gdxGame.settings.globalAnimationMultipler;
        }

    }

    /**
     * Input is locked before sending, so no second move can be made while this one waits for its
     * reply. The move carries the current wait move id.
     */
    private void SendMoveMessage(int suit, int power, boolean sendToServer) {

        InitPlayerPackToWaitMove(true);
        NotifyMessage.PlayerMove move = new NotifyMessage.PlayerMove(this._myID, suit, power, getWaitMoveID());
        SendMessageToGame(move);

    }

    private void createSpeedUpButton() {

        speedUpButton = new ButtonActor(_gdxGame);
        speedUpButton.setText(_gdxGame.getString("speedUpStr"));
        speedUpButton.setSize(265, 110);
        speedUpButton.setOrigin(Align.bottom);
        // Listener code 0 routes to the speed-up click handler and code 1 to the resize handler.
        speedUpButton.setClickListener(new ScreenActionListener(this, 0));
        resizeSpeedupButton();
        addResizeListener(new ScreenActionListener(this, 1));
        addStageActor(speedUpButton, STAGE_LAYER.DOWN_TOP);
    }

    public static void sendAllCardsMove(XYZScreen screen, SekaSorters.PlayingCard card) {
        screen.sendAllCardsMoveAction(card);

    }

    private void sendAllCardsMoveAction(SekaSorters.PlayingCard card) {
        // Suit 4 is the "all cards of this power" encoding, which PlayerMove expands through its
        // suit > 3 branch.
        SendMoveMessage(4, card.power, (!_testMode));
    }

    public static void onSpeedUpClicked(XYZScreen screen) {
        screen.onSpeedUpButtonClickedAction();
    }

    /**
     * Speed-up stays on until NewRound clears it.
     */
    private void onSpeedUpButtonClickedAction() {
        speedUp = true;
        speedUpButton.remove();
    }

    public static void sendCardMoveMessage(XYZScreen screen, SekaSorters.PlayingCard card) {
        screen.sendCardMoveAction(card);

    }

    private void sendCardMoveAction(SekaSorters.PlayingCard card) {
        SendMoveMessage(card.suit, card.power, (!_testMode));
    }

    public static void resizePassButtonCallback(XYZScreen screen) {
        screen.resizePassButton();

    }

    private void resizePassButton() {
        if (_passButton != null) {
            _passButton.setScale(_gdxGame.getUiScale());
            // Centered on the table pack's x and placed half a card height away vertically, scaled
            // with the UI.
            _passButton.setPosition(_tablePack.posX, CardSizeUtil.offsetY(_gdxGame, _baseCardSize.height * 0.51f, _tablePack.posY), Align.top);
        }
    }

    public static void onPassButtonClicked(XYZScreen screen) {
        screen.onPassButtonClickedAction();
    }

    /**
     * The top table card loses its listeners too, so it can't be tapped again while the pass is in
     * flight. The -1/-1 pair is the pass encoding that PlayerMove handles in its negative-suit
     * branch.
     */
    private void onPassButtonClickedAction() {
        _passButton.remove();
        InitPlayerPackToWaitMove(true);
        SekaSorters.PlayingCard card = (SekaSorters.PlayingCard) _tablePack.getTopCard();
        card.clearListeners();
        SendCardMove(-1, -1);
    }

    public static void applyPlayerMoveToCard(XYZScreen screen, SekaSorters.PlayingCard card, NotifyMessage.PlayerMove move) {
        screen.applyPlayerMoveToCardAction(card, move);

    }

    /**
     * Moves one card from the table into the mover's pack. It is face up only for the local player
     * (id 0) or when all cards are globally turned.
     */
    private void applyPlayerMoveToCardAction(SekaSorters.PlayingCard card, NotifyMessage.PlayerMove move) {
        _tablePack.removeCard(card);
        card.resetState();
        card.faceDown = (move.playerID > 0 && !_globalTurnedCards);
        _playersPacks[move.playerID].resetCardStates();
        _playersPacks[move.playerID].addCard(card);
    }

    /**
     * Moves that name a card the player doesn't hold are dropped without any message. For the
     * local player the card must also be found in the pack before the base move runs. Timing is
     * then recomputed with no extra time.
     */
    private void tryMoveCard(NotifyMessage.PlayerMove move) {
        if (move.playerID == 0) {

            SekaSorters.CardPack2 pack = _playersPacks[move.playerID]; //выясняем есть ли такая карта у игрока
            if (!pack.hasCard(move.suit, move.power)) {

                return;
            }
            if (pack.findCard(move.suit, move.power) == null) {

                return;
            }

            super.PlayerMove(move);
            OnPlayerMove(0);

        } else {
            if (!_playersPacks[move.playerID].hasCard(move.suit, move.power)) {

                return;
            }
            super.PlayerMove(move);
            OnPlayerMove(0);

        }

    }


    @Override
    public void CheckGameMessage(Object message) {

        // Every incoming message is logged. Bet messages stop here and are not passed to the base
        // handler.
        Gdx.app.log("CheckGameMessage", message.toString());
        if (message instanceof NotifyMessage.PlayerBet) {
            NotifyMessage.PlayerBet playerBet = (NotifyMessage.PlayerBet) message;

            OnReceiveBetMessage(playerBet.playerID, playerBet.bet);

        } else
            super.CheckGameMessage(message);
    }

    @Override
    public void CloseGame() {
        // Restores the avatar flag saved in the constructor.
        super.CloseGame();
        _gdxGame.avatarInGame = _saveAvatartInGame;
    }

    @Override
    public BaseGame CreateGameObject(int number) {
        return new XYZGame(isOnlineGame(), number);
    }

    @Override
    public void CreateScreenTablePack() {
        super.CreateScreenTablePack();
        _tablePack.cardSpacing = 4;
        _tablePack.shifted = true;
        // The pass button is built only once, and later calls keep the existing one. It stays
        // hidden in demo mode. Listener codes 2 and 3 handle the click and re-layout on resize.
        if (_passButton == null) {
            _passButton = new ImageTextButton(_gdxGame, new TextureRegion(_gdxGame.assets.getTexture("universal/buttonWhite.png")));
            _passButton.setSize(170, 80);
            _passButton.setOrigin(Align.top);
            _passButton.setLabel(passStr[getLang()], 0.65f);
            if (_gdxGame.demoMode)
                _passButton.setVisible(false);
            _passButton.setClickListener(new ScreenActionListener(this, 2));

            resizePassButton();

            addResizeListener(new ScreenActionListener(this, 3));

        }
    }

    @Override
    public void InitPlayerPackToCanMove() {
        // Besides the hand enabled by the base class, the top table card is made touchable and
        // given a listener.
        super.InitPlayerPackToCanMove();

        SekaSorters.PlayingCard card = (SekaSorters.PlayingCard) _tablePack.getTopCard();
        card.setTouchable(Touchable.enabled);
        card.addListener(new OkButtonListener(this, 1));
        AddTableActorListener();
    }

    @Override
    public void InitPlayerPackToWaitMove(boolean clearPack) {
        super.InitPlayerPackToWaitMove(clearPack);

        // Undoes InitPlayerPackToCanMove for every table card, not only the top one.
        for (int i = 0; i < _tablePack.cards.size(); i++) {
            ((SekaSorters.PlayingCard) _tablePack.getCard(i)).setTouchable(Touchable.disabled);
            ((SekaSorters.PlayingCard) _tablePack.getCard(i)).clearListeners();
        }

        hideTableHint();

    }

    @Override
    public boolean IsCanShowBannerAdsAtRoundOver() {
        // True only when the local hand and the first win pack are both empty. Null packs yield
        // false.
        return _playersPacks != null && _playersPacks[0] != null && _playersPacks[0].cards.size() == 0 && _winPacks.get(0).cards.size() == 0;
    }

    @Override
    public void LoadAgreedFromGame() {
        // Both the generic and the XYZ-typed agreed references point to one object. The same
        // pairing is kept in every setter below.
        _gameAgreed = _xyzAgreed = (XYZAgreed) _gameObject.getAgreed();
    }

    @Override
    public void LoadAgreedFromSettings() {
        _gameAgreed = _xyzAgreed = _gdxGame.settings.xyzAgreed;
    }


    @Override
    public void NewRound() {

        // Dialogs and the speed-up button from the last round are removed, and speed-up and
        // first-move flags are reset, so nothing carries over.
        super.NewRound();
        if (_sendMultiCardsDialog != null) _sendMultiCardsDialog.remove();
        if (speedUpButton != null) speedUpButton.remove();
        createPlaceManager();

        InitPlayersNamesOnTable();
        _needSendMove = null;
        speedUp = false;
        firstMove = true;
        _playerHandLocalApply = false;
        _roundPoints = new int[getNumPlayers()];
        _firstMove = true;


    }

    @Override
    public void OnFinishLoadGame() {
        super.OnFinishLoadGame();
        _roundPoints = new int[getNumPlayers()];
    }

    @Override
    public void OnGameOver(int playerID) {
        // In shootout mode the id is swapped: 0 becomes 1 and any other id becomes 0.
        if (_xyzAgreed.shootout)
            super.OnGameOver(playerID == 0 ? 1 : 0, false);
        else
            super.OnGameOver(playerID, false);
    }

    @Override
    public void OnTimeToMoveOver() {
        // When the move timer expires, hand highlights are cleared and input is locked. In demo
        // mode input is left as it is.
        if (_playersPacks != null && _playersPacks[0] != null)
            _playersPacks[0].resetCardStates();
        if (!_gdxGame.demoMode)
            InitPlayerPackToWaitMove(true);

        ClearTableActorListener();
    }

    @Override
    public void PlayerMove(NotifyMessage.PlayerMove move) {
        //если мастькоторый не пас - анимацию не делаем
        if (move.suit >= 0) {
            if (move.suit > 3) {
                // Every held card with the requested power is collected first. Each is then
                // replayed as its own single-card move with the original moveID.
                SekaSorters.CardPack2 pack = new SekaSorters.CardPack2();

                for (int i = 0; i < _playersPacks[move.playerID].cards.size(); i++) {
                    SekaSorters.PlayingCard card = (SekaSorters.PlayingCard) _playersPacks[move.playerID].getCard(i);
                    if (card.power == move.power) {
                        pack.insertCard(card, false);
                    }
                }

                for (int i = 0; i < pack.cards.size(); i++) {
                    SekaSorters.PlayingCard _card = (SekaSorters.PlayingCard) pack.getCard(i);
                    NotifyMessage.PlayerMove newMove = new NotifyMessage.PlayerMove(move.playerID, _card.suit, _card.power, move.moveID);
                    tryMoveCard(newMove);
                }


            } else {
                tryMoveCard(move);
            }
        } else {
            // A pass takes up to three cards but always leaves the bottom table card. With 5 table
            // cards it takes 3, with 2 it takes 1, and with 1 it takes none.
            int numCards = Math.min((_tablePack.cards.size() - 1), 3);
            for (int i = 0; i < numCards; i++) {
                //без анимации, если карта одна, включён тестовый режим или ускорение
                if (!(numCards > 1 && !_testMode && !speedUp)) {
                    SekaSorters.PlayingCard card = (SekaSorters.PlayingCard) _tablePack.takeTopCard();
                    card.resetState();
                    card.faceDown = (move.playerID > 0 && !_globalTurnedCards);
                    _playersPacks[move.playerID].resetCardStates();
                    _playersPacks[move.playerID].addCard(card);
                } else {

                    // Card i is counted from the top. With three cards: the top one slides one
                    // card width over 0.3s and waits 0.6s, the next slides half a width over 0.15s
                    // and waits 0.8s, and the third stays and waits 1.0s.
                    SekaSorters.PlayingCard _card = (SekaSorters.PlayingCard) _tablePack.getCard(_tablePack.cards.size() - 1 - i);
                    _card.clearActions();

                    _card.addAction(Actions.sequence(
                            Actions.moveBy(_card.getWidth() * 0.5f * (numCards - i - 1), 0, 0.15f * (numCards - i - 1)),
                            Actions.delay(0.2f * (i) + 0.6f),
                            Actions.run(new com.mbridge.msdk.config.manager.c_2(this, 6, _card, move))
                    ));
                }

            }

            // Adds 0.35s per taken card, so message handling waits for the animations.
            OnPlayerMove(numCards * 0.35f);

        }

    }

    /**
     * Applies only the local player's own moves through the base handler, without the timing
     * adjustment. Moves by other players are ignored.
     */
    public void PlayerMoveLocal(NotifyMessage.PlayerMove move) {

        if (move.playerID == 0) {
            SekaSorters.CardPack2 pack = _playersPacks[move.playerID]; //выясняем есть ли такая карта у игрока
            if (pack.findCard(move.suit, move.power) == null) {

                return;
            }
            super.PlayerMove(move);

        }
    }

    @Override
    public void RestoreTablePack(GameTablePack pack, int myPlayerId) {

        int playerID = GetLocalPlayerID(myPlayerId);
        int j = 0;
        if (pack.getNumCards() > 0) {
            SekaSorters.TablePack tableCards = _tablePack;
            // The first card's position is chosen so the last card lands just before the local
            // player. Example with 4 players, local id 1 and 3 cards: j = -2 wraps to 2, and the
            // cards go to positions 2, 3 and 0.
            j = playerID - pack.getNumCards();
            if (j < 0) j += getNumPlayers();

            for (int i = 0; i < pack.getNumCards(); i++) {
                SekaSorters.PlayingCard card = CreateCard(pack.getCard(i));
                // Restored table cards are always face up and not touchable.
                card.faceDown = false;
                card.setTouchable(Touchable.disabled);
                addStageActor(card, STAGE_LAYER.MIDDLE);
                tableCards.placeCard(card, j, true);
                card.tablePosition = j;
                _allCardsImages.add(card);
                if (j == getNumPlayers() - 1) j = 0; else j++;
            }

        }


    }

    @Override
    public void RoundOver(NotifyMessage.RoundOver move, int[] roundPoints) {
        _passButton.remove();
        if (_sendMultiCardsDialog != null) _sendMultiCardsDialog.remove();
        _dealPlayer = -1;
        _roundResultList.setResults(move.roundResultPoints, null, this._myID);
        _pointsList.setPoints(this._myID, move.gamePoints);
        hideTableHint();

        // The round counts as bombed if any player has no cards left. In that case the full game
        // result is shown and the list opened.
        boolean bombing = false;
        for (int i = 0; i < getNumPlayers(); i++) {
            if (_playersPacks[i].cards.size() == 0) {
                bombing = true;
                break;
            }
        }

        // A non-negative playerID ends the game. Otherwise the round result is shown, and table
        // listeners are restored if the game goes on.
        if (move.playerID >= 0) {
            if (!isGameOver())
                OnGameOver(move.playerID);
            if (bombing) _roundResultList.showGameResult();
        } else {

            if (!isGameOver()) {
                _roundResultList.showRoundResult();
                AddTableActorListener();
            } else
                _roundResultList.showGameResult();

        }

        TryShowBanner();
        if (bombing) ShowRoundResultList();
        // Points are cleared after use, so the next round starts from zero.
        _roundPoints = new int[getNumPlayers()];
    }

    @Override
    public synchronized void SendCardMove(SekaSorters.PlayingCard card) {
        _passButton.remove();

        // The dialog is offered when all four cards of the power are held. It is also offered when
        // three are held and the power equals numCardsOnSuit - 1. For example, if numCardsOnSuit
        // is 9, three cards of power 8 are enough.
        int res = _playerPack.countCards(card.power);
        boolean sendAll = (res == 4 || (res == 3 && card.power == _xyzAgreed.numCardsOnSuit - 1));
        InitPlayerPackToWaitMove(true);

        if (sendAll) {
            String strAll = _gdxGame.getString("sendAllStr") + " " + cardPowerName[card.power][_gdxGame.settings.language] + "?";
            // Only one question dialog exists at a time, so an older one is removed first. The two
            // listeners (codes 0 and 1) handle the two answers for this card.
            if (_sendMultiCardsDialog != null) _sendMultiCardsDialog.remove();

            _sendMultiCardsDialog = createSimpleQuestionDialog(strAll, new CardConfirmListener(this, (SekaSorters.PlayingCard) card, 0), new CardConfirmListener(this, (SekaSorters.PlayingCard) card, 1));

            addStageActor(_sendMultiCardsDialog, STAGE_LAYER.TOP);
        } else {
            SendMoveMessage(card.suit, card.power, (!_testMode));
        }


    }

    @Override
    public void SetAgreed(BaseAgreed receiveGamePoints) {
        _gameAgreed = _xyzAgreed = (XYZAgreed) receiveGamePoints;
    }

    @Override
    public void SetPlayerDeal(NotifyMessage.PlayerDeal move) {
        _dealPlayer = move.playerID;
        // Name highlighting is skipped when there are no name labels or a trump suit is already
        // set.
        if (_playerInfoOnTables == null || _trumpSuit >= 0) return;
        if (_dealPlayer >= 0 && _dealPlayer < _playerInfoOnTables.length)
            ResetColorPlayerName(_dealPlayer);
        PickDealPlayerName();
    }

    @Override
    public void SetPlayerHand(int playerID) {
        Gdx.app.log("Receive hand", "" + playerID);
        // Drops a repeated hand notice for a turn that was already applied locally, then clears
        // the flag so later notices pass.
        if (_playerHandLocalApply && _playerHand == playerID) {
            _playerHandLocalApply = false;
            return;
        }
        Gdx.app.log("Receive hand process", "" + playerID);
        super.SetPlayerHand(playerID);

        if (playerID == 0) {
            // On the local turn the hand cards are brought above other actors. The pass button is
            // shown unless in demo mode or still waiting for full game parameters.
            for (int i = 0; i < _playerPack.cards.size(); i++)
                ((SekaSorters.PlayingCard) _playerPack.getCard(i)).toFront();
            if ((!_gdxGame.demoMode) && (!_waitFullGameParameters))
                addStageActor(_passButton, STAGE_LAYER.DOWN_TOP);

        } else {
            _passButton.remove();
        }
    }

    @Override
    public void SetPlayerRoundPoints(int playerID, int roundPoints) {
        // Allocated lazily in case points arrive before a round has sized the array.
        if (_roundPoints == null) _roundPoints = new int[getNumPlayers()];
        _roundPoints[playerID] = roundPoints;
    }

    @Override
    public GameInitiator2 createGameInitiator() {
        FourPlayerInitiator temp = new FourPlayerInitiator(11);
        return temp;
    }

    @Override
    public void createPointsList() {
        super.createPointsList();
        if (_xyzAgreed != null) {

            _pointsList.setPointsToWin("" + _xyzAgreed.pointsToWin);
        }
    }

    @Override
    public boolean isCanSurrender() {
        // Surrender is allowed in two-player or offline games, and never after game over.
        return (getNumPlayers() == 2 || !isOnlineGame()) && !isGameOver();
    }

    @Override
    public void onEndInitStartParameters(NotifyMessage.InitStartRoundParametersComplite message) {
        super.onEndInitStartParameters(message);

        CreateRoundResultList();

        SetTrumpToPlayerPack(-1);

        // Scales the first wait with the number of players. For example, with 4 players and
        // multiplier 1 it is eight times the base time.
        _timeToListenMessage = (_baseTimeToListenMessage * 2) * getNumPlayers() * _gdxGame.settings.globalAnimationMultipler;

    }

    public void resizeSpeedupButton() {
        speedUpButton.setScale(_gdxGame.getUiScale());
        // Centered horizontally, 130 scaled units above the bottom edge.
        speedUpButton.setPosition(_gdxGame.getCenterX(), _gdxGame.getUiScale() * 130, Align.bottom);
    }

    @Override
    public void restoreGameParameters(GameBoard roundParameters) {
        // The XYZ-specific rules are set before the base restore runs. In first-bet and redeal
        // states input is locked after the restore.
        _gameAgreed = _xyzAgreed = (XYZAgreed) roundParameters._agreed;
        _needSendMove = null;
        super.restoreGameParameters(roundParameters);
        if (_currentRoundState == GAME_STATE.FIRST_BET || _currentRoundState == GAME_STATE.REDEAL || _currentRoundState == GAME_STATE.REDEAL_IN_GAME) {
            InitPlayerPackToWaitMove(true);
        }

    }

    @Override
    public void setWaitMoveID(int _moveID) {
        super.setWaitMoveID(_moveID);
        // A deferred move is sent only once a fresh wait id is known, so it carries the id the
        // game now expects.
        if (_needSendMove != null) {
            _needSendMove.moveID = getWaitMoveID();
            SendMessageToGame(_needSendMove);
            _needSendMove = null;
        }
        _saveMoveToGame = false;
        Gdx.app.log("bridge", "receive waitMoveId");
    }

    @Override
    public void update(float delta) {
        super.update(delta);
        if (_timeToReturnCards > 0) {

            _timeToReturnCards -= delta;
            if (_timeToReturnCards <= 0) {
                for (int i = 0; i < _playersPacks.length; i++) {
                    _playersPacks[i].shifted = false;
                    _playersPacks[i].arrangeCards();
                    // Called with the range from the card count to one past it, right after the
                    // pack is laid out again.
                    _playersPacks[i].updateCardRange(_playersPacks[i].cards.size(), _playersPacks[i].cards.size() + 1);
                    // Opponents' cards, and in demo mode the local player's too, are turned face
                    // down again unless all cards are globally shown.
                    if (i > 0 || _gdxGame.demoMode) {
                        for (int j = 0; j < _playersPacks[i].cards.size(); j++) {
                            SekaSorters.PlayingCard card = (SekaSorters.PlayingCard) _playersPacks[i].getCard(j);
                            card.faceDown = !_globalTurnedCards;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void RoundOver(NotifyMessage.RoundOver move) {
        // Forwards the points gathered during the round, then removes the speed-up button if one
        // exists.
        RoundOver(move, _roundPoints);
        if (speedUpButton != null)
            speedUpButton.remove();
    }

}
