/*
 * Drives the on-screen play of a two-or-more-player trick game on top of BaseCardGameScreen. It
 * keeps the CoatAgreed rules, a running eye count per local player across rounds and the points of
 * the current round. It turns incoming NotifyMessage objects (bets, trump suit, fail codes, finish
 * requests, moves) into dialogs, labels and card animations. For an online client it can resolve a
 * full table or the next hand locally, holding the player's own move in _needSendMove until
 * setWaitMoveID supplies a fresh move id. Timers counted down in update unlock returned cards,
 * flip the main pack's second card and re-hide opponent cards after a swap.
 */
package com.raldavik.mkenin.agf.allGames.gameScreens.coat;

import dialogs.ConfirmDialog;

import SekaSorters.TablePackRules;
import SekaSorters.TableCardPack;
import SekaSorters.PlayingCard;

import buttons.ActionButton;

import colors.ColorPalette;

import com.raldavik.mkenin.agf.GdxGame;

import initiators.FourPlayerInitiator;
import initiators.GameInitiator2;

import layout.CardSizeUtil;

import places.PlaceCreator;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.RotateToAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.agf.agreeds.BaseAgreed;
import com.raldavik.mkenin.agf.agreeds.CoatAgreed;
import com.raldavik.mkenin.agf.allGames.gameScreens.BaseCardGameScreen;
import com.raldavik.mkenin.agf.allGames.graph.tableInfo.PlayerInfoOnTable.ROUND_INFO;
import com.raldavik.mkenin.agf.newVersion.BaseGame;
import com.raldavik.mkenin.agf.newVersion.GAME_STATE;
import com.raldavik.mkenin.agf.newVersion.GameBoard;
import com.raldavik.mkenin.agf.newVersion.GameTablePack;
import com.raldavik.mkenin.agf.newVersion.coat.CoatGame;
import com.raldavik.mkenin.agf.newVersion.coat.CoatGameBoard;
import com.raldavik.mkenin.agf.settings.cSettings;
import com.raldavik.mkenin.netmsg.NotifyMessage;

public class CoatScreen extends BaseCardGameScreen {

    /**
     * Incremented once in every NewRound and never reset here, so it counts all rounds this screen
     * has started.
     */
    public int numRounds = 0;
    /**
     * Move built by SendMoveMessage while _saveMoveToGame is true; setWaitMoveID stamps it with
     * the new move id, sends it and sets it back to null.
     */
    NotifyMessage.PlayerMove _needSendMove = null;
    /**
     * While true, the local player's move is stored instead of sent. It is set only when a locally
     * resolved trick or turn passes to hand 0, and cleared on every setWaitMoveID.
     */
    private boolean _saveMoveToGame = false;
    /**
     * Set true right after a locally applied SetPlayerHand so the next SetPlayerHand for the same
     * hand is skipped once; cleared again in that skip and in NewRound.
     */
    private boolean _playerHandLocalApply = false;
    private boolean onlineGameSimulateOffline = false;
    private CoatAgreed _coatAgreed;
    /**
     * Points per local player for the current round, indexed like _playerInfoOnTables; recreated
     * in NewRound and OnFinishLoadGame and also created lazily in SetPlayerRoundPoints.
     */
    private int[] _roundPoints;
    /**
     * Running eyes per local player; null until NewGame or restoreGameParameters creates it, which
     * ResetPlayerNameOnTable checks for.
     */
    private int[] _eyes;

    private ConfirmDialog mountainDialog;
    private ConfirmDialog _doezdDialog;
    ActionButton _doezdButton;

    private String _selectCardsHintString;
    private String _selectSuitHintString;
    /**
     * Set when a non-negative bet arrives in FIRST_BET. While set, round points are not shown, the
     * reveal button is not offered and RoundOver passes no point array.
     */
    private boolean mountainRound = false;

    public CoatScreen(final GdxGame g, CoatAgreed agreed) {
        super(g, cSettings.GAME_TYPE.COAT, cSettings.GAME_CODE.COAT, agreed);
    }

    @Override
    public void CreateRoundResultList() {

        super.CreateRoundResultList();
    }

    @Override
    public void createPointsList() {
        super.createPointsList();
        // The goal shown in the points list is the agreed coatToLose value.
        _pointsList.setGoalText(_coatAgreed.coatToLose + "");
    }

    @Override
    public void loadAgreed(boolean fromNewVersion) {
        if (!fromNewVersion) {
            // Outside the new-version path, _coatAgreed is taken from the already assigned
            // _gameAgreed before the base loading runs; the cast throws if that object is not a
            // CoatAgreed.
            _coatAgreed = (CoatAgreed) this._gameAgreed;
        }

        super.loadAgreed(fromNewVersion);
    }

    @Override
    public void LoadAgreedFromSettings() {
        _coatAgreed = _gdxGame.settings.coatAgreed;
        _gameAgreed = _coatAgreed;
    }

    @Override
    public void LoadAgreedFromGame() {
        _coatAgreed = (CoatAgreed) _gameObject.getAgreed();
        _gameAgreed = _coatAgreed;
    }

    @Override
    public void SetAgreed(BaseAgreed agreed) {
        _coatAgreed = (CoatAgreed) agreed;
        _gameAgreed = _coatAgreed;
    }

    @Override
    public boolean isCanSurrender() {
        // Surrender stays possible at any moment until the game is over.
        return !isGameOver();

    }

    public void createMainPackPlaceCreator() {
        // The main pack places are created inside the round rectangle of the place manager with
        // the base card size.
        _placeManager._mainPackPlaceCreator = new PlaceCreator(8, _gdxGame, _baseCardSize).create(_placeManager._roundRect);
    }

    @Override
    public void ResetPlayerNameOnTable(int playerID) {
        super.ResetPlayerNameOnTable(playerID);

        // Skipped before eyes exist. Otherwise each label shows "eyes/target", for example "eyes:
        // 3/12" if eyesToCoat were 12.
        if (_eyes != null) {
            for (int i = 0; i < this.getNumPlayers(); i++) {
                _playerInfoOnTables[i].setRoundInfo(ROUND_INFO.EYES, eyesStr[getLang()] + _eyes[i] + "/" + _coatAgreed.eyesToCoat);
            }
        }

    }

    @Override
    public BaseGame CreateGameObject(int numPlayers) {
        return new CoatGame(this.isOnlineGame(), numPlayers);
    }

    @Override
    public void OnTimeToMoveOver() {
        // Drops any half-made selection in the local hand, then locks the hand (including the main
        // pack) unless only watching, and removes table listeners.
        if (_playersPacks != null && _playersPacks[0] != null) {
            _playersPacks[0].cancelSelection();
        }


        if (!_gdxGame.watchMode) {
            InitPlayerPackToWaitMove(true);
        }
        ClearTableActorListener();
    }

    @Override
    public void DropTableCards(int takeHand) {

        // Caps the return timer at 0.01 s so update unlocks and re-arranges all player packs on
        // the next frame.
        if (this._timeToReturnCards > 0.01f) {
            this._timeToReturnCards = 0.01f;
        }

        // The count is taken before popping, because each popCard shrinks the table pack.
        int numC = _tablePack.cards.size();
        // Saved first so the previous table icon can show the trick just taken.
        addTablePackToPrevTablePack();
        for (int i = 0; i < numC; i++) {
            PlayingCard c = _tablePack.popCard();

            c.clearActions();
            _winPacks.get(takeHand).addCard(c);

        }
        showPrevTableIcon();
        hideTableHint();
        // The reveal button is offered only when the local hand took the trick and still holds
        // cards; any other outcome removes the reveal dialog.
        if (takeHand == 0 && _playerPack.cards.size() > 0) {
            TryShowDoezdButton();
        } else {
            HideDoezdList();

        }
        Gdx.app.log("deberc", "dropTableFinish");

        // In a client game, after the local player takes a trick while a move is being held, the
        // hand is applied locally. _playerHand is forced to -1 and the skip flag cleared so
        // SetPlayerHand really runs, then the flag is set so the matching server message is
        // ignored once.
        if (this.isClientGame() && takeHand == 0 && !_gdxGame.watchMode && _saveMoveToGame && _needSendMove == null) {
            Gdx.app.log("deberc", "dropTable setPlayerHand");
            this._playerHand = -1;
            this._playerHandLocalApply = false;
            SetPlayerHand(takeHand);
            this._playerHandLocalApply = true;
        }
    }

    private void clearMainPackListeners() {
        if (_mainPack.cards.size() > 0) {
            PlayingCard c = (PlayingCard) _mainPack.getLastCard();
            c.clearListeners();
        }
    }

    @Override
    public void PlayerMove(NotifyMessage.PlayerMove pm) {

        // A move by the local player is applied only while its card is still in the hand. A move
        // already applied locally finds no card and is dropped, while moves of other players
        // always pass through.
        if (pm.playerID == 0) {
            if (_playersPacks[pm.playerID].findCard(pm.suit, pm.power) != null) {
                super.PlayerMove(pm);
                OnPlayerMove(pm);
            }
        } else {
            super.PlayerMove(pm);
            OnPlayerMove(pm);
        }

    }

    /**
     * Local variant: the base move is applied only for a local card still in hand, but
     * OnPlayerMove (dialogs, labels, local resolution) runs in every case.
     */
    public void PlayerMoveLocal(NotifyMessage.PlayerMove pm) {
        if (pm.playerID == 0 && _playersPacks[pm.playerID].findCard(pm.suit, pm.power) != null) {
            super.PlayerMove(pm);
        }
        OnPlayerMove(pm);
    }

    private void OnPlayerMove(NotifyMessage.PlayerMove pm) {

        HideDoezdList();

        hideDoezdButton();

        // A declaration on the move shows the marriage label for 2 s on that player's card and
        // plays the declaration sound.
        if (pm.declaration) {
            showMessageOnCard(pm.playerID, bellaStr[_gdxGame.settings.language], Color.BLACK, 2);
            _gdxGame.playSound(_gdxGame.sounds.declarationSound);
        }


        // The table holds one card per player, so the trick is complete and message listening is
        // not delayed.
        if (_tablePack.cards.size() == this.getNumPlayers()) {
            _timeToListenMessage = 0;

            if (this.onlineGameSimulateOffline && this.isClientGame() && !_gdxGame.watchMode) {
                if (_needSendMove == null && !_saveMoveToGame) {
                    // The trick winner is computed locally with the current trump. If hand 0 wins,
                    // its next move is held until setWaitMoveID, and the drop is then performed
                    // without waiting for the server.
                    int winHand = ((TablePackRules) _tablePack).getWinHand(_trumpSuit);
                    if (winHand == 0) {
                        this._saveMoveToGame = true;
                    }
                    Gdx.app.log("deberc winhand _saveMoveToGame", "" + _saveMoveToGame);
                    this._playerHand = -1;
                    this.ReceiveDropTableCards(winHand);
                }

            }

        } else {
            // Trick still open: the next hand is computed locally and applied with the skip flag
            // cleared, then the flag is set so the server's echo is skipped.
            if (this.onlineGameSimulateOffline && this.isClientGame() && _tablePack.cards.size() > 0 && !_gdxGame.watchMode && _needSendMove == null && !_saveMoveToGame) {

                int nextHand;

                // Seats wrap around, for example with 4 players a move by player 3 gives next hand
                // 0, and a move by player 1 gives 2.
                if (pm.playerID == this.getNumPlayers() - 1) {
                    nextHand = 0;
                } else {
                    nextHand = pm.playerID + 1;
                }
                if (nextHand == 0) {
                    this._saveMoveToGame = true;
                }
                Gdx.app.log("deberc _saveMoveToGame", "" + _saveMoveToGame);
                this._playerHandLocalApply = false;
                this.SetPlayerHand(nextHand);
                this._playerHandLocalApply = true;

            }

        }
    }

    @Override
    public void InitHintTexts() {
        super.InitHintTexts();
        // Both hint arrays are indexed by the language setting in the order Russian, Ukrainian,
        // English, as their texts show.
        String[] hints = {"Выберите карту", "Виберіть карту", "Check card"};
        this._selectCardsHintString = hints[_gdxGame.settings.language];

        hints = new String[]{"Выбор масти соперником", "Вибiр мастi суперником", "Opponent's choice of suit"};
        this._selectSuitHintString = hints[_gdxGame.settings.language];
    }

    @Override
    public void InitPlayerPackToCanMove() {
        super.InitPlayerPackToCanMove();

        if (_playerPack != null && _playerPack.cards.size() > 0) {
            this.ShowTableHint(_selectCardsHintString);
        }
        // After the base enables the hand, a non-empty hand gets the choose-card hint and the
        // table listeners are attached.
        AddTableActorListener();

        // the trump card of the main pack can be taken when the player holds the trump nine
        if (_mainPack.cards.size() > 0 && _playerPack.hasCard(this._trumpSuit, 5)) {
            // The last card of the main pack becomes clickable; clearMainPackListeners removes
            // this listener again when the hand goes back to waiting.
            final PlayingCard c = (PlayingCard) _mainPack.getLastCard();
            c.setTouchable(Touchable.enabled);
            c.addListener(new MainCardListener(this));
        }
    }

    @Override
    public void InitPlayerPackToWaitMove(boolean includeMainPack) {
        super.InitPlayerPackToWaitMove(includeMainPack);
        hideTableHint();
        // Strips the listener that InitPlayerPackToCanMove may have put on the main pack's last
        // card.
        clearMainPackListeners();

    }

    @Override
    public void OnFinishLoadGame() {
        super.OnFinishLoadGame();
        // Round points are sized only after loading, when the player count is known.
        this._roundPoints = new int[this.getNumPlayers()];
    }

    @Override
    public void OnTurnFirstMainPackCard() {
        // The player pack is resorted by the new trump. If card 0 of the main pack has a non-zero
        // power, the flip of card 1 is scheduled after 0.5 s when card 1 has power 5, otherwise
        // after 1.5 s.
        this.SetTrumpToPlayerPack(_trumpSuit);
        if (((PlayingCard) _mainPack.getCard(0)).power != 0) {
            if (((PlayingCard) _mainPack.getCard(1)).power == 5) {
                timeToTurnLastCard = 0.5f;
            } else {
                timeToTurnLastCard = 1.5f;
            }
        }
    }

    /**
     * Countdown in seconds handled in update; a value of 0 or below means no flip is pending.
     */
    private float timeToTurnLastCard;

    @Override
    public boolean IsCanShowBannerAdsAtRoundOver() {
        if (_playersPacks != null && _playersPacks[0] != null) {
            if (_playersPacks[0].cards.size() == 0 && _winPacks.get(0).cards.size() == 0) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }


    @Override
    public void NewGame() {
        super.NewGame();
        // Eyes start at zero for every player in a new game.
        this._eyes = new int[this.getNumPlayers()];
    }

    @Override
    public void NewRound() {
        super.NewRound();
        // Per-round state is cleared: messages, reveal dialog, fail code, mountain flag, held move
        // and skip flag, and round points.
        clearMessagesOnCards(1);
        HideDoezdList();
        this._failTypeCode = 0;
        this.mountainRound = false;
        this._needSendMove = null;
        this._playerHandLocalApply = false;
        this.numRounds++;
        this._roundPoints = new int[this.getNumPlayers()];
    }


    @Override
    public void CheckGameMessage(Object o) {
        Gdx.app.log("CheckGameMessage", o.toString());
        // First pass: surrender, round-over and move messages close open dialogs. A table drop is
        // ignored entirely in the local-simulation client, because the trick was already dropped
        // locally.
        if (o instanceof NotifyMessage.PlayerSurrender) {
            HideWindows();
        } else if (o instanceof NotifyMessage.RoundOver) {
            HideWindows();
        } else if (o instanceof NotifyMessage.PlayerMove) {
            HideWindows();
        } else if (o instanceof NotifyMessage.DropTableCards) {

            if (this.onlineGameSimulateOffline && this.isClientGame() && !_gdxGame.watchMode) {
                return;
            }
        }

        // Second pass handles the messages specific to this game; everything else, including the
        // messages hidden above, falls through to the base handler.
        if (o instanceof NotifyMessage.SetTrumpSuit) {
            final int trumpSuit = ((NotifyMessage.SetTrumpSuit) o).trumpSuit;
            clearMessagesOnCards(1);
            SetTrumpSuit(trumpSuit);
        } else if (o instanceof NotifyMessage.FailGame) {
            this._failTypeCode = ((NotifyMessage.FailGame) o).type;
        } else if (o instanceof NotifyMessage.TryFinishRound) {
            CurrentPlayerSayDoezd();
        } else if (o instanceof NotifyMessage.PlayerBet) {
            final NotifyMessage.PlayerBet pb = (NotifyMessage.PlayerBet) o;
            final int playerID = pb.playerID;
            HideWindows();
            OnReceiveBetMessage(playerID, pb.bet);
        } else if (o instanceof NotifyMessage.ShowPlayerCards) {
            showTakedCards((NotifyMessage.ShowPlayerCards) o);
        } else {
            super.CheckGameMessage(o);
        }
    }

    @Override
    public void update(float delta) {
        super.update(delta);

        // When the return timer runs out, each pack is unlocked and laid out again. Opponent
        // packs, and every pack in watch mode, get their face-down state from _globalTurnedCards.
        if (this._timeToReturnCards > 0) {
            this._timeToReturnCards -= delta;
            if (this._timeToReturnCards <= 0) {
                for (int i = 0; i < _playersPacks.length; i++) {
                    _playersPacks[i].locked = false;
                    _playersPacks[i].arrange();
                    _playersPacks[i].updateLayout(_playersPacks[i].cards.size(), _playersPacks[i].cards.size() + 1);
                    if (i > 0 || _gdxGame.watchMode) {
                        for (int j = 0; j < _playersPacks[i].cards.size(); j++) {
                            ((PlayingCard) (_playersPacks[i].getCard(j))).faceDown = !_globalTurnedCards;
                        }
                    }

                }
            }

        }
        if (this.timeToTurnLastCard > 0) {
            this.timeToTurnLastCard -= delta;
            if (this.timeToTurnLastCard <= 0) {

                // At expiry a face-up card 1 is closed. A closed one is opened for the local
                // dealer or when its power is 5; in the first case the timer is re-armed for 3 s,
                // so for example 1.5 s after the turn it opens and 3 s later it closes again.
                if (!((PlayingCard) _mainPack.getCard(1)).faceDown) {
                    hideLastCard();
                } else if (this._dealPlayer == 0 || ((PlayingCard) _mainPack.getCard(1)).power == 5) {
                    showLastCard();
                    if (((PlayingCard) _mainPack.getCard(1)).power != 5) {
                        timeToTurnLastCard = 3f;
                    }
                }
            }

        }

        // Two seconds after an opponent swaps a card, all opponent packs are turned back according
        // to _globalTurnedCards.
        if (_timeToTurnChangedCard > 0) {
            _timeToTurnChangedCard -= delta;
            if (_timeToTurnChangedCard <= 0) {
                for (int i = 1; i < _playersPacks.length; i++) {
                    for (int j = 0; j < _playersPacks[i].cards.size(); j++) {
                        ((PlayingCard) (_playersPacks[i].getCard(j))).faceDown = !_globalTurnedCards;
                    }
                }
            }

        }
    }

    /**
     * Countdown set to 2 by onChangeNine when the swapping hand is not the local one.
     */
    private float _timeToTurnChangedCard = 0f;

    private void hideLastCard() {
        _mainPack.closeLastCard();
    }

    private void showLastCard() {
        _mainPack.openCard((PlayingCard) _mainPack.getCard(1), -0.2f);
    }

    private void OnReceiveBetMessage(int playerID, int bet) {

        // In the first bet, a negative bet is shown as a pass and any other value starts a
        // mountain round, with a 5 s label on the player's card; only opponents' bets play a
        // sound.
        if (_currentRoundState == GAME_STATE.FIRST_BET) {
            this.HideWindows();
            if (bet < 0) {
                showMessageOnCard(playerID, passStr[_gdxGame.settings.language], Color.BLACK, 5);
            } else {
                this.mountainRound = true;
                showMessageOnCard(playerID, mountainStr[_gdxGame.settings.language], Color.BLACK, 5);
            }
            if (playerID != 0) {
                _gdxGame.playSound(_gdxGame.sounds.betSound);
            }
        }

        // In the special round the bet value is a suit, shown on the card. The pack of the other
        // of the first two seats is disabled.
        if (_currentRoundState == GAME_STATE.SPECIAL_ROUND) {
            showSuitMessageOnCard(playerID, bet, 50);
            if (playerID != 0) {
                _gdxGame.playSound(_gdxGame.sounds.betSound);
            }
            if (!_testMode) {
                // Listening pauses for half a second scaled by the animation multiplier, except in
                // test mode.
                _timeToListenMessageStatic = _gdxGame.settings.globalAnimationMultipler * 0.5f;
            }

            _playersPacks[playerID == 0 ? 1 : 0].setCardsEnabled(false);
        }
        // During play a bet message stands for the trump card swap.
        if (_currentRoundState == GAME_STATE.GAME_ROUND) {
            _gdxGame.playSound(_gdxGame.sounds.swapCardSound);
            onChangeNine(playerID);
            _timeToListenMessageStatic = 0.01f;
        }
    }

    private int GetMaxCardOnHand() {
        // Hand size used by restoreGameParameters to decide whether a trick has already been
        // played from the hand.
        return 5;
    }

    private void SetTrumpSuit(int trumpSuit) {
        _trumpSuit = trumpSuit;

        this.SetTrumpToPlayerPack(trumpSuit);

        ShowMainPackTrumpHint();

        // Once both a dealer and a trump are known, the dealer's name goes back to white.
        if (this._dealPlayer >= 0 && this._trumpSuit >= 0) {
            this._playerInfoOnTables[_dealPlayer].setColor(Color.WHITE);
        }
    }

    String[] passStr = new String[]{"Пас", "Пас", "Pass"}, pointsStr = new String[]{"Очки: ", "Очки: ", "Points: "}, eyesStr = new String[]{"глаза: ", "очi: ", "eyes: "};
    String[] yesStr = {"Да", "Да", "Yes"}, noStr = {"Нет", "Немае", "No"};
    String[] bellaStr = new String[]{"Марьяж", "Мар'яж", "Marriage"};
    String[] acesStr = new String[]{"Три туза", "Три тузи", "Three aces"};
    String[] ninesStr = new String[]{"Три девятки", "Три дев'ятки", "Three nines"};
    private String[] oneAceStr = new String[]{"туз", "туз", "ace"};
    private String[] oneNineStr = new String[]{"девятка", "дев'ятка", "nine"};

    String[] mountainStr = new String[]{"Иду с горы", "Iду з гори", "I'm walking down the mountain"};

    @Override
    public void SetPlayerRoundPoints(int playerID, int point) {
        // The label is shown only when the agreement does not hide points and no mountain round is
        // on, but the value is stored in either case.
        boolean showPoints = !this._coatAgreed.hiddenPoints && !this.mountainRound;
        if (showPoints) {
            _playerInfoOnTables[playerID].setRoundInfo(ROUND_INFO.POINTS, pointsStr[getLang()] + point);
        }

        if (this._roundPoints == null) {
            _roundPoints = new int[this.getNumPlayers()];
        }
        _roundPoints[playerID] = point;
    }


    private void SendMoveMessage(PlayingCard movedCard, boolean declaration, boolean autoCancelBell) {
        // The hand is locked without the main pack before the message is built, so no second card
        // can be picked.
        InitPlayerPackToWaitMove(false, _timeToAutoMove <= 2);
        // The move carries the current wait-move id; a held move gets a newer id later in
        // setWaitMoveID.
        final NotifyMessage.PlayerMove m = new NotifyMessage.PlayerMove(this._myID, movedCard.suit, movedCard.power, getWaitMoveID());
        m.declaration = declaration;

        // the move is held back until the game confirms the next move id
        if (_saveMoveToGame) {
            _needSendMove = m;
        } else {
            SendMessageToGame(m);
        }

        // Only when more than 2 s of the automatic move time remain is the card placed on the
        // table at once.
        if (_timeToAutoMove > 2) {
            _tablePack.putCard(movedCard, _myID, false);
        }
    }

    @Override
    public synchronized void SendCardMove(PlayingCard movedCard) {
        SendMoveMessage(movedCard, false, true);
    }


    @Override
    public void onEndInitStartParameters(NotifyMessage.InitStartRoundParametersComplite msg) {
        super.onEndInitStartParameters(msg);

        CreateRoundResultList();
        this.SetTrumpToPlayerPack(-1);

        // The table pack receives the trump from the start parameters, and listening waits base
        // time × 2 × players × multiplier, for example 0.5 × 2 × 2 × 1 = 2 s.
        this._tablePack.setTrump(msg.trumpSuit);
        this._timeToListenMessage = this._baseTimeToListenMessage * 2f * this.getNumPlayers() * this._gdxGame.settings.globalAnimationMultipler;
    }

    private void HideDoezdList() {
        if (_doezdDialog != null) {
            _doezdDialog.remove();
        }
    }

    private int _failTypeCode = 0;

    @Override
    public void RoundOver(NotifyMessage.RoundOver m) {

        // Result points are indexed by game seat and mapped to local hands. Positive results add
        // eyes until one hand reaches eyesToCoat or a 100 appears, which ends the loop.
        for (int p = 0; p < m.roundResultPoints.length; p++) {
            // a result of 100 resets the eyes of both players
            if (m.roundResultPoints[p] == 100) {
                this._eyes[0] = 0;
                this._eyes[1] = 0;
                break;
            }else if(m.roundResultPoints[p] > 0) {
                int playerHand = this.GetLocalPlayerID(p);
                int eyes = this._eyes[playerHand];
                eyes += m.roundResultPoints[p];
                // Reaching the target clears the eyes of the scoring hand and of hand 0 or 1
                // opposite it. For example, a target of 12, with 10 eyes plus 3, gives 13, so both
                // become 0.
                if (eyes >= _coatAgreed.eyesToCoat) {
                    this._eyes[playerHand] = 0;
                    this._eyes[playerHand != 0 ? 0 : 1] = 0;
                    break;
                } else {
                    this._eyes[playerHand] = eyes;
                }
            }
        }

        // Eye labels are refreshed for everyone, and point labels only for players with positive
        // round points, even in a mountain round or when points are hidden.
        for (int i = 0; i < this.getNumPlayers(); i++) {
            _playerInfoOnTables[i].setRoundInfo(ROUND_INFO.EYES, eyesStr[getLang()] + this._eyes[i] + "/" + _coatAgreed.eyesToCoat);
            if (this._roundPoints[i] > 0) {
                _playerInfoOnTables[i].setRoundInfo(ROUND_INFO.POINTS, pointsStr[getLang()] + this._roundPoints[i]);
            }
        }

        // A non-zero fail code adds the fail text as a note for each player with a positive
        // result, and for the player i where code+1 or code+5 equals -i. For example, code -2
        // marks player 1, and code -6 marks player 1 as well.
        if (this._failTypeCode != 0) {
            RoundOver(m, null);

            for (int i = 0; i < getNumPlayers(); i++) {
                if (m.roundResultPoints[i] > 0) {
                    this._roundResultList.setPlayerNote(i, getFailString(this._failTypeCode));
                } else if ((this._failTypeCode + 1) == -i) {
                    this._roundResultList.setPlayerNote(i, getFailString(this._failTypeCode));
                } else if ((this._failTypeCode + 5) == -i) {
                    this._roundResultList.setPlayerNote(i, getFailString(this._failTypeCode));
                }
            }

        } else if(this.mountainRound){
            // A mountain round ends without passing round points, unlike a normal round, which
            // passes _roundPoints.
            RoundOver(m, null);
        }else{
            RoundOver(m, _roundPoints);
        }
    }

    /**
     * Countdown in seconds until returned cards are unlocked; DropTableCards caps it at 0.01.
     */
    float _timeToReturnCards;

    @Override
    public void RestoreTablePack(GameTablePack tablePack, int playerID) {
        // Cards on the table were laid in seat order ending just before the player to move, so the
        // first card's owner is that hand minus the card count, wrapped. For example, with 4
        // players, hand 1 and 3 cards, the owners are 2, 3 and 0.
        int hand = GetLocalPlayerID(playerID);
        TableCardPack tp = (TableCardPack) this._tablePack;
        int playerHand = hand - tablePack.getNumCards();
        if (playerHand < 0) {
            playerHand += this.getNumPlayers();
        }
        for (int c = 0; c < tablePack.getNumCards(); c++) {
            PlayingCard tableCard = CreateCard(tablePack.getCard(c));

            tableCard.faceDown = false;
            tableCard.setTouchable(Touchable.disabled);

            addStageActor(tableCard, STAGE_LAYER.MIDDLE);
            tp.putCard(tableCard, playerHand, true);

            tableCard.owner = playerHand;
            _allCardsImages.add(tableCard);

            if (playerHand == getNumPlayers() - 1) {
                playerHand = 0;
            } else {
                playerHand++;
            }
        }

    }

    private String getFailString(int type) {
        // Codes -1 and -2 give the one-ace text, 1 gives three aces, 5 gives three nines, and any
        // other code gives the one-nine text.
        if (type == -1 || type == -2) {
            return oneAceStr[_gdxGame.settings.language];
        }

        if (type == 1) {
            return acesStr[_gdxGame.settings.language];
        }

        if (type == 5) {
            return ninesStr[_gdxGame.settings.language];
        }

        return oneNineStr[_gdxGame.settings.language];
    }

    @Override
    public void FinishGame(int winnerHand) {

        super.FinishGame(winnerHand);

        // Any open reveal dialog and button are removed when the game ends.
        HideDoezdList();

        hideDoezdButton();
    }

    private void hideDoezdButton() {
        if (_doezdButton != null) {
            _doezdButton.remove();
        }
    }

    private void CreateDoezdButton() {
        // The button is built only once; later calls only re-add it. Clicks use
        // DoezdButtonListener with mode 0, and resizes the same class with mode 1.
        if (_doezdButton == null) {
            final String doezdText = new String[]{"Вскрыться", "Розкритися", "Reveal"}[_gdxGame.settings.language];
            Vector2 doezdButtonSize = new Vector2(245, 110);
            _doezdButton = new ActionButton(_gdxGame);
            _doezdButton.setSize(doezdButtonSize.x, doezdButtonSize.y);
            _doezdButton.setOrigin(Align.bottomRight);
            _doezdButton.setClickListener(new DoezdButtonListener(this, 0));
            _doezdButton.setText(doezdText, 0.7f);
            updateDoezdButton();

            this.addResizeListener(new DoezdButtonListener(this, 1));
        }
    }

    public static void refreshDoezdButton(CoatScreen coatScreen) {
        coatScreen.updateDoezdButton();
    }

    private void updateDoezdButton() {
        if (_doezdButton == null) {
            return;
        }
        // The button is anchored by its bottom-right corner at safeX of 20 and at 65 % of the
        // screen height minus 100 × scale. For example, a height of 1000 and a scale of 1 give y =
        // 550.
        float scale = _gdxGame.scaleValue(1.8f);
        _doezdButton.setScale(scale);
        _doezdButton.setPosition(CardSizeUtil.safeX(_gdxGame, 20, _gdxGame.getScreenWidth()), _gdxGame.getScreenHeight() * 0.65f - (100f * scale), Align.bottomRight);
    }

    private void ShowDoezdButton() {
        if (_doezdButton == null) {
            CreateDoezdButton();

        }

        addStageActor(_doezdButton, STAGE_LAYER.MIDDLE);
    }

    private void TryShowDoezdButton() {
        // Never offered to spectators or during a mountain round.
        if (!_gdxGame.watchMode && !mountainRound) {
            ShowDoezdButton();
        }
    }

    private void sendBetMessage(int bet) {
        SendMessageToGame(new NotifyMessage.PlayerBet(this._myID, bet, getWaitMoveID()));
    }

    private void CurrentPlayerSayDoezd() {
        // The base setter is called directly, so the caller's points appear even when this class
        // would hide them. _playerHand must be a valid index into _roundPoints.
        super.SetPlayerRoundPoints(this._playerHand, this._roundPoints[this._playerHand]);
        String message = _playersNames[_playerHand];
        {
            if (_gdxGame.settings.language == 0) {
                message += " объявил о завершении игры";
            } else if (_gdxGame.settings.language == 1) {
                message += " оголосив про завершення гри";
            } else {
                message += " announced the completion of the game";
            }
        }

        _gdxGame.showMessage(message);
    }

    @Override
    public void SetPlayerHand(int playerID) {
        Gdx.app.log("Receive hand", "" + playerID);
        // the hand was already applied locally while simulating the offline game
        if (_playerHandLocalApply && _playerHand == playerID && onlineGameSimulateOffline) {
            // The flag is cleared so only one echo of a locally applied hand is skipped.
            _playerHandLocalApply = false;
            return;
        }
        Gdx.app.log("Receive hand process", "" + playerID);
        super.SetPlayerHand(playerID);
        if (playerID == 0) {

            // On the local player's turn: nothing is shown while watching or waiting for full
            // parameters, the mountain question is asked in the first bet, and the suit list in
            // the special round sends the chosen index as the bet.
            if (_gdxGame.watchMode || this._waitFullGameParameters) {
                return;
            } else if (_currentRoundState == GAME_STATE.FIRST_BET) {
                this.showMountainDialog();
            } else if (_currentRoundState == GAME_STATE.SPECIAL_ROUND) {
                showSuitCheckList(suitSelectTitle[getLang()], "OK", (text, selectedIndex, actor) -> {
                    sendBetMessage(selectedIndex);
                    return true;
                });
            }
        } else if (_currentRoundState == GAME_STATE.SPECIAL_ROUND) {
            // While an opponent picks the suit, the local player sees a waiting hint.
            this.ShowTableHint(_selectSuitHintString);
        }

    }

    @Override
    public void SetCurrentGameState(GAME_STATE state) {
        super.SetCurrentGameState(state);
        if (state == GAME_STATE.SPECIAL_ROUND) {
            _gdxGame.showMessage(ninesStr[getLang()]);
        }
    }

    @Override
    public void SetGameState(GAME_STATE state) {
        super.SetGameState(state);
        if (state == GAME_STATE.GAME_ROUND) {
            HideWindows();
        }
    }

    @Override
    public void SetPlayerDeal(NotifyMessage.PlayerDeal deal) {
        int playerID = deal.playerID;
        _dealPlayer = playerID;
        // The dealer is highlighted only before a trump is set; the name colour reset here does
        // nothing, because ResetColorPlayerName is empty in this class.
        if (_playerInfoOnTables != null && _trumpSuit < 0) {
            if (playerID >= 0 && playerID < _playerInfoOnTables.length) {
                ResetColorPlayerName(playerID);
            }
            PickDealPlayerName();
        }
    }

    public void HideWindows() {
        hideSuitSelectList();

        if (mountainDialog != null) {
            mountainDialog.remove();
        }

        if (_doezdDialog != null) {
            _doezdDialog.remove();
        }
    }

    private String[] suitSelectTitle = new String[]{"Выберите масть", "Виберіть масть", "Choose a suit"};

    /**
     * Left empty, so player name colours are not reset by this screen.
     */
    @Override
    public void ResetColorPlayerName(int playerID) {
    }


    public void showMountainDialog() {
        String title = new String[]{"Идти с горы?", "Iти з гори?", "Go down the mountain?"}[_gdxGame.settings.language];
        // Any earlier mountain dialog is removed first, so only one is on stage.
        if (mountainDialog != null) {
            mountainDialog.remove();
        }

        mountainDialog = new ConfirmDialog(0, _gdxGame, title);


        // "Yes" runs a RoundResult with this screen and "No" a HideActorRunnable.
        this.mountainDialog.addButton(1.2f, new RoundResult(this), yesStr[getLang()]);
        mountainDialog.addButton(1.2f, new HideActorRunnable(this), noStr[getLang()]);
        addStageActor(mountainDialog, STAGE_LAYER.MIDDLE_TOP);
    }

    public void onChangeNine(int playerHand) {
        // The hand gives up its trump card of power 5, and the main pack's card 0 takes its place
        // face up in the hand. Nothing is swapped if the hand lacks that card.
        PlayingCard card = this._playersPacks[playerHand].takeCard(_trumpSuit, 5);

        // the trump nine is swapped with the open trump card of the main pack
        if (card != null) {
            PlayingCard main9Card = _mainPack.removeCard(0);
            card.clearListeners();
            main9Card.faceDown = false;
            main9Card.clearListeners();
            this._playersPacks[playerHand].addCard(main9Card);
            _mainPack.insertCard(card);

            card.setColor(Color.WHITE);
            card.faceDown = false;
            card.clearActions();
            // The given-up card is animated over 0.3 s to the centre, rotation and pack scale of
            // the card it replaced.
            MoveToAction moveToAction = Actions.moveToAligned(main9Card.getX(Align.center), main9Card.getY(Align.center), Align.center, 0.3f);
            RotateToAction rotateToAction = Actions.rotateTo(main9Card.getRotation(), 0.3f);
            float s = this._mainPack.baseScale * this._mainPack.scaleMult;
            ScaleToAction scaleToAction = Actions.scaleTo(s, s, 0.3f);
            card.addAction(Actions.parallel(moveToAction, rotateToAction, scaleToAction));

        }

        // Only an opponent's swap arms the timer that turns its cards back after 2 s.
        if (playerHand > 0) {
            this._timeToTurnChangedCard = 2;
        }
    }

    @Override
    public void restoreGameParameters(GameBoard board) {
        // Agreement, eyes (mapped from game seats to local hands) and the mountain flag are set
        // before the base restore runs; any held move and open dialogs are dropped.
        _coatAgreed = (CoatAgreed) (_gameAgreed = board._agreed);
        _needSendMove = null;
        HideWindows();
        CoatGameBoard coatBoard = (CoatGameBoard) board;
        _eyes = new int[getNumPlayers()];
        for (int i = 0; i < getNumPlayers(); i++) {
            int localID = GetLocalPlayerID(i);
            _eyes[localID] = coatBoard.getNumEyes(i);
        }
        mountainRound = coatBoard.isMountainRound();
        super.restoreGameParameters(board);
        // In bet and redeal states the hand and main pack stay locked.
        if (_currentRoundState == GAME_STATE.FIRST_BET || _currentRoundState == GAME_STATE.SECOND_BET
                || _currentRoundState == GAME_STATE.REDEAL || _currentRoundState == GAME_STATE.REDEAL_IN_GAME) {
            InitPlayerPackToWaitMove(true);
        }
        if (_trumpSuit >= 0) {
            ShowMainPackTrumpHint();
        }
        // The reveal button comes back only in play, on the local player's turn, with an empty
        // table and fewer than GetMaxCardOnHand cards in hand.
        if (_playerPack != null && _playerPack.cards.size() < GetMaxCardOnHand() && board.getPlayerHand() >= 0 && GetLocalPlayerID(board.getPlayerHand()) == 0
                && _tablePack.cards.size() == 0 && _currentRoundState == GAME_STATE.GAME_ROUND) {
            TryShowDoezdButton();
        }
        if (coatBoard.GetPlayerDeal() >= 0) {
            // The dealer is restored from the board, and its name is highlighted only during the
            // first bet.
            _dealPlayer = coatBoard.GetPlayerDeal();
            if (_currentRoundState == GAME_STATE.FIRST_BET) {
                PickDealPlayerName();
            }
        }
    }

    @Override
    public void setWaitMoveID(int _waitMoveID) {
        {

            super.setWaitMoveID(_waitMoveID);

            // A held move is sent now with the new id and forgotten; holding stops whether or not
            // a move was waiting.
            if (this._needSendMove != null) {
                _needSendMove.moveID = getWaitMoveID();
                SendMessageToGame(this._needSendMove);
                _needSendMove = null;
            }
            _saveMoveToGame = false;
            Gdx.app.log("deberc", "receive waitMoveId");
        }

    }

    public void ShowDoezdDialog() {

        String title = new String[]{"Объявить о завершении партии?", "Оголосити про завершення партii?", "Announce round completion?"}[_gdxGame.settings.language];
        String subtitle;
        // The warning subtitle depends on whether exactly two players are seated.
        if (getNumPlayers() == 2) {
            subtitle = new String[]{"Нет права на ошибку", "Немає права на помилку", "No room for error"}[_gdxGame.settings.language];

        } else {
            subtitle = new String[]{"Oдна попытка", "Oдна спроба", "One attempt"}[_gdxGame.settings.language];
        }
        HideDoezdList();
        this._doezdDialog = new ConfirmDialog(_gdxGame, title, ColorPalette.dialogTitleColor, subtitle, Color.RED);
        // "Yes" runs a Decoder for this screen; the cancel button only closes the dialog.
        _doezdDialog.addButton(1f, new Decoder(this), yesStr[_gdxGame.settings.language]);
        _doezdDialog.addCancelButton(noStr[_gdxGame.settings.language]);
        addStageActor(_doezdDialog, STAGE_LAYER.MIDDLE_TOP);
        _doezdDialog.setVisible(true);

    }

    @Override
    public GameInitiator2 createGameInitiator() {

        // The game is started through a FourPlayerInitiator created with 0.
        return new FourPlayerInitiator(0);
    }
}
