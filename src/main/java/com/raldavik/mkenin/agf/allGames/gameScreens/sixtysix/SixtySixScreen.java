/*
 * Drives the sixty-six card game screen. It turns incoming game messages into table actions: trump
 * selection, bets that either swap the trump card of power 5 with the bottom main-pack card or
 * close the main pack, deals in groups of three, moves and trick collection. It manages two lazily
 * created buttons, reveal (`_doezdButton`) and close, along with their confirmation dialogs, and
 * it keeps per-player round points in `_roundPoints`. When `onlineGameSimulateOffline` is set in a
 * client game, moves and trick winners are applied locally. In that mode a move the local player
 * makes before the server has issued a new move ID is parked in `_needSendMove`, and
 * `setWaitMoveID` sends it later. Two timers in `update` restore hand layout and turn opponents'
 * cards back.
 */
package com.raldavik.mkenin.agf.allGames.gameScreens.sixtysix;

import K6.ConfirmDialog;

import Q6.CardPack2;
import Q6.PlayingCard;
import Q6.SixtySixTablePack;
import Q6.TableCardPack;

import U5.ActionButton;

import A6.CardSizeUtil;
import B6.PlaceCreator;
import G6.FourPlayerInitiator;
import G6.GameInitiator2;
import com.raldavik.mkenin.agf.GdxGame;
import k7.ColorPalette;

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
import com.raldavik.mkenin.agf.agreeds.SixtySixAgreed;
import com.raldavik.mkenin.agf.allGames.gameScreens.BaseCardGameScreen;
import com.raldavik.mkenin.agf.allGames.graph.tableInfo.PlayerInfoOnTable;
import com.raldavik.mkenin.agf.allGames.graph.tableInfo.PlayerInfoOnTable.ROUND_INFO;
import com.raldavik.mkenin.agf.newVersion.BaseGame;
import com.raldavik.mkenin.agf.newVersion.GAME_STATE;
import com.raldavik.mkenin.agf.newVersion.GameBoard;
import com.raldavik.mkenin.agf.newVersion.GameTablePack;
import com.raldavik.mkenin.agf.newVersion.sixtysix.SixtySixGame;
import com.raldavik.mkenin.agf.newVersion.sixtysix.SixtySixGameBoard;
import com.raldavik.mkenin.agf.settings.cSettings;
import com.raldavik.mkenin.netmsg.NotifyMessage;

/**
 * Localized texts throughout are three-entry arrays indexed by `_gdxGame.settings.language`, with
 * index 2 also serving as the switch default in `CurrentPlayerSayDoezd`.
 */
public class SixtySixScreen extends BaseCardGameScreen {

    /**
     * Label drawn over a player's card when their move carries a declaration.
     */
    String[] bellaStr = {"Марьяж", "Мар'яж", "Marriage"};
    /**
     * Incremented once per `NewRound` call and never reset here.
     */
    public int numRounds = 0;
    String[] noStr = {"Нет", "Немае", "No"};
    String[] yesStr = {"Да", "Да", "Yes"};
    /**
     * Created on first need and afterwards only removed from and re-added to the stage.
     */
    ActionButton _doezdButton;
    /**
     * Countdown read in `update`; `DropTableCards` lowers it to 0.01 so hand layouts are restored
     * on the next frame.
     */
    float _timeToReturnCards;
    private ActionButton _closeButton;
    private ConfirmDialog _closeDialog;
    private ConfirmDialog _doezdDialog;
    /**
     * Set by `onCloseMainPack` and cleared in `NewRound`. While true it blocks the trump-card
     * swap, the close button, turning the first card and the free-move rule in `isCanMoveCard`.
     */
    private boolean _isMainPackClosed;
    /**
     * Indexed by local player ID and sized to `getNumPlayers()`. It is reallocated on each new
     * round and after a load, or lazily in `SetPlayerRoundPoints`.
     */
    private int[] _roundPoints;
    private String _selectCardsHintString;
    private SixtySixAgreed _sixtySixAgreed;
    /**
     * Set to 2 seconds when an opponent swaps the trump card, so their hands are turned face down
     * again once it runs out.
     */
    private float _timeToTurnChangedCard = 0;
    private boolean onlineGameSimulateOffline = false;
    /**
     * While true, `SendMoveMessage` stores the move in `_needSendMove` instead of sending it. Only
     * `setWaitMoveID` clears it.
     */
    private boolean _saveMoveToGame = false;
    /**
     * Set right after a locally applied `SetPlayerHand`, so the next `SetPlayerHand` for the same
     * hand is skipped once.
     */
    private boolean _playerHandLocalApply = false;
    NotifyMessage.PlayerMove _needSendMove = null;
    /**
     * Local ID of the player who closed the main pack, or -1. A value of 0 (the local player)
     * keeps the reveal button available after closing.
     */
    private int mainPackClosedPlayer = -1;

    public SixtySixScreen(GdxGame base, SixtySixAgreed agr) {
        super(base, cSettings.GAME_TYPE.SIXTY_SIX, cSettings.GAME_CODE.SIXTY_SIX, agr);
    }

    /**
     * Uses the base `SetPlayerRoundPoints`, not this class's override, so the announcer's stored
     * points are shown regardless of `hiddenPoints`. It then shows the localized announcement with
     * the player's name.
     */
    private void CurrentPlayerSayDoezd() {
        super.SetPlayerRoundPoints(_playerHand, _roundPoints[_playerHand]);
        String name = "" + _playersNames[_playerHand];
        String label = "";
        switch (_gdxGame.settings.language) {
            case 0:
                label = " объявил о завершении игры";
                break;
            case 1:
                label = " оголосив про завершення гри";
                break;
            default:
                label = " announced the completion of the game";
        }
        _gdxGame.showMessage(name + label);
    }

    /**
     * Runs after a move has been placed on the table. It first hides dialogs and buttons and shows
     * any declaration. In simulate mode it then either settles a complete trick locally or passes
     * the turn to the next seat.
     */
    private void OnPlayerMove(NotifyMessage.PlayerMove pm) {
        hideWindows();
        hideButtons();

        if (pm.declaration) {
            showMessageOnCard(pm.playerID, bellaStr[_gdxGame.settings.language], Color.BLACK, 2);
            _gdxGame.playSound( _gdxGame.sounds.marriageSound);
        }

        // A trick is complete when the table holds one card per player.
        if (_tablePack.cards.size() == getNumPlayers()) {
            _timeToListenMessage = 0;
            if (onlineGameSimulateOffline && isClientGame() && !_gdxGame.isWatchGame && _needSendMove == null && !_saveMoveToGame) {
                // The winner is computed locally from the table and the trump suit. If it is 0,
                // the local player leads next, so their next move must wait for a fresh move ID.
                int winnerHand = ((SixtySixTablePack) _tablePack).getWinner(_trumpSuit);
                if (winnerHand == 0) {
                    _saveMoveToGame = true;
                }
                Gdx.app.log("deberc winhand _saveMoveToGame", "" + _saveMoveToGame);
                // The hand is reset before the drop so that `DropTableCards` can hand the turn to
                // the winner afresh.
                _playerHand = -1;
                ReceiveDropTableCards(winnerHand);
            }
        } else if (onlineGameSimulateOffline && isClientGame() && _tablePack.cards.size() > 0 &&
                !_gdxGame.isWatchGame && _needSendMove == null && !_saveMoveToGame) {
            // Turn order wraps around: with 3 players, after player 2 comes player 0, and reaching
            // 0 turns on move deferral.
            int nextHand = pm.playerID == getNumPlayers() - 1 ? 0 : pm.playerID + 1;
            if (nextHand == 0){
                _saveMoveToGame = true;
            }
            Gdx.app.log("deberc _saveMoveToGame", "" + _saveMoveToGame);
            // The flag is false during the call so the hand is applied. It is set true afterwards
            // so the server's matching `SetPlayerHand` is swallowed once.
            _playerHandLocalApply = false;
            SetPlayerHand(nextHand);
            _playerHandLocalApply = true;
        }
    }

    /**
     * Handled only during `GAME_ROUND`. A positive bet is read as the trump-card swap; zero or a
     * negative bet is read as closing the main pack.
     */
    private void OnReceiveBetMessage(int msgPlayer, int bet) {
        if (_currentRoundState == GAME_STATE.GAME_ROUND) {
            _gdxGame.playSound( _gdxGame.sounds.cardSound);
            if (bet > 0) {
                onChangeNine(msgPlayer);
            } else {
                onCloseMainPack(msgPlayer);
            }
            _timeToListenMessageStatic = 0.01f;
        }
    }

    /**
     * Locks the hand and builds the move with the current wait-move ID. The second argument to
     * `InitPlayerPackToWaitMove` is true when 2 seconds or less remain on the auto-move timer, and
     * the card is placed on the table here only when more than 2 seconds remain.
     */
    private void SendMoveMessage(PlayingCard bCard, boolean declaration, boolean moveTakedCards) {
        InitPlayerPackToWaitMove(false, _timeToAutoMove <= 2);
        NotifyMessage.PlayerMove pm = new NotifyMessage.PlayerMove(_myID, bCard.suit, bCard.power, getWaitMoveID());
        pm.declaration = declaration;
        // If a local trick settlement has handed the turn to this player, the ID is not yet
        // current, so the move is parked until `setWaitMoveID`.
        if (_saveMoveToGame) {
            _needSendMove = pm;
        } else {
            SendMessageToGame(pm);
        }

        if (_timeToAutoMove > 2) {
            _tablePack.placeCard(bCard, _myID, false);
        }
    }

    /**
     * Once both the dealer and the trump suit are known, the dealer's name colour is restored to
     * white.
     */
    private void SetTrumpSuit(int suit) {
        _trumpSuit = suit;
        SetTrumpToPlayerPack(suit);
        ShowMainPackTrumpHint();

        if (_dealPlayer >= 0 && _trumpSuit >= 0) {
            this._playerInfoOnTables[_dealPlayer].setColor(Color.WHITE);
        }
    }

    private void ShowDoezdButton() {
        // The button is shown while the pack is open, or when the local player was the one who
        // closed it.
        if (!_isMainPackClosed || mainPackClosedPlayer == 0) {
            if (_doezdButton == null) {
                createDoezdButton();
            }

            addStageActor(_doezdButton, STAGE_LAYER.MIDDLE);
        }
    }

    private void TryShowDoezdButton() {
        if (!_gdxGame.isWatchGame) {
            ShowDoezdButton();
        }
    }

    /**
     * Removes the swap listener that `InitPlayerPackToCanMove` put on the top main-pack card.
     */
    private void clearMainPackListeners() {
        if (_mainPack.cards.size() > 0) {
            PlayingCard card = (PlayingCard) _mainPack.peekCard();
            card.clearListeners();
        }
    }

    /**
     * A 245 by 110 button anchored at its bottom-right corner, with listener codes 2 for clicks
     * and 3 for resizes. `updateCloseButton` places it.
     */
    private void createCloseButton() {
        if (_closeButton == null) {
            Vector2 buttonSize = new Vector2(245, 110);

            _closeButton = new ActionButton(_gdxGame);
            _closeButton.setSize(buttonSize.x, buttonSize.y);
            _closeButton.setOrigin(Align.bottomRight);
            _closeButton.setClickListener(new ScreenListener(this, 2));

            String[] strings = {"Закрыть", "Закрити", "Close"};
            _closeButton.setText(strings[_gdxGame.settings.language], 0.7F);

            updateCloseButton();

            addResizeListener(new ScreenListener(this, 3));
        }
    }

    /**
     * Same layout as the close button, with listener codes 0 for clicks and 1 for resizes.
     */
    private void createDoezdButton() {
        if (_doezdButton == null) {
            Vector2 buttonSize = new Vector2(245, 110);

            _doezdButton = new ActionButton(_gdxGame);
            _doezdButton.setSize(buttonSize.x, buttonSize.y);
            _doezdButton.setOrigin(Align.bottomRight);
            _doezdButton.setClickListener(new ScreenListener(this, 0));

            String[] strings = {"Вскрыться", "Розкритися", "Reveal"};
            _doezdButton.setText(strings[_gdxGame.settings.language], 0.7F);

            updateDoezdButton();

            addResizeListener(new ScreenListener(this, 1));
        }
    }

    private void hideButtons() {
        hideDoezdButton();
        hideCloseButton();
    }

    final void hideCloseButton() {
        if (_closeButton != null) {
            _closeButton.remove();
        }
    }

    /**
     * Removing a dialog only takes it off the stage; the field keeps the reference until the next
     * `show*Dialog` replaces it.
     */
    private void hideCloseList() {
        if (_closeDialog != null) {
            _closeDialog.remove();
        }
    }

    final void hideDoezdButton() {
        if (_doezdButton != null) {
            _doezdButton.remove();
        }
    }

    private void hideDoezdList() {
        if (_doezdDialog != null) {
            _doezdDialog.remove();
        }
    }

    private void hideLastCard() {
        _mainPack.hideLast();
    }

    /**
     * Fixed hand size used by `restoreGameParameters` to decide whether the local player is
     * mid-round with a short hand.
     */
    private int GetMaxCardOnHand() {
        return 5;
    }

    /**
     * Static entry point that lets code holding only a screen reference re-run the private layout
     * method.
     */
    public static void refreshCloseButton(SixtySixScreen sixtySixScreen) {
        sixtySixScreen.updateCloseButton();
    }

    /**
     * `player` is used directly as an index into `_playerInfoOnTables`, so it must already be a
     * local ID. The closer's name turns green.
     */
    private void onCloseMainPack(int player) {
        _isMainPackClosed = true;
        mainPackClosedPlayer = player;
        if (_mainPack != null) {
            _mainPack.close();
            _playerInfoOnTables[player].setColor(Color.GREEN);
        }
    }

    public static void refreshDoezdButton(SixtySixScreen sixtySixScreen) {
        sixtySixScreen.updateDoezdButton();
    }

    /**
     * Shows the card at index 1 of the main pack with a -0.2 offset.
     */
    private void showLastCard() {
        PlayingCard card = (PlayingCard) _mainPack.getCard(1);
        _mainPack.showCard(card, -0.2F);
    }

    private void tryShowCloseButton() {
        // All conditions must hold: closing allowed by the rules, more than `minCardsToClose`
        // cards left in the pack, pack not yet closed, the local player has won at least one
        // trick, a full hand of 6 cards and an empty table.
        if (!_gdxGame.isWatchGame &&
                _sixtySixAgreed.isCanCloseMainPack &&
                _mainPack.cards.size() > _sixtySixAgreed.minCardsToClose &&
                !_isMainPackClosed &&
                _winPacks.get(0).cards.size() > 0 &&
                _playerPack.cards.size() == 6 &&
                _tablePack.cards.size() == 0) {
            if (_closeButton == null) {
                createCloseButton();
            }
            this.addStageActor(_closeButton, STAGE_LAYER.MIDDLE);
        }
    }

    private void updateCloseButton() {
        if (_closeButton == null) {
            return;
        }
        // Example of the layout: with height 1000 and scale 1, the close button's bottom edge sits
        // at 635 and the reveal button's at 540. Both are right-aligned 20 scaled units from the
        // screen edge.
        float scale = _gdxGame.getScale(1.8F);

        _closeButton.setScale(scale);
        _closeButton.setPosition(CardSizeUtil.getScaledOffset(_gdxGame, 20, _gdxGame.getScreenWidth()),
                _gdxGame.getScreenHeight() * 0.65F - scale * 15, Align.bottomRight);
    }

    private void updateDoezdButton() {
        if (_doezdButton == null) {
            return;
        }
        float scale = _gdxGame.getScale(1.8F);

        _doezdButton.setScale(scale);
        _doezdButton.setPosition(CardSizeUtil.getScaledOffset(_gdxGame, 20, _gdxGame.getScreenWidth()), _gdxGame.getScreenHeight() * 0.65F -
                scale * 110, Align.bottomRight);
    }

    @Override
    public void CheckGameMessage(Object msg) {
        Gdx.app.log("CheckGameMessage", msg.toString());

        // The first chain only hides dialogs, or stops early; actual dispatch happens in the
        // second chain below.
        if (msg instanceof NotifyMessage.PlayerSurrender) {
            hideWindows();
        } else if (msg instanceof NotifyMessage.RoundOver) {
            hideWindows();
        } else if (msg instanceof NotifyMessage.PlayerMove) {
            hideWindows();
        } else if (msg instanceof NotifyMessage.DropTableCards) {
            // In simulate mode the client collects tricks itself in `OnPlayerMove`, so the
            // server's `DropTableCards` is ignored entirely.
            if (onlineGameSimulateOffline && isClientGame() && !_gdxGame.isWatchGame) {
                return;
            }
        }

        if (msg instanceof NotifyMessage.SetTrumpSuit) {
            int trumpSuit = ((NotifyMessage.SetTrumpSuit) msg).trumpSuit;
            clearMessagesOnCards(1);
            SetTrumpSuit(trumpSuit);
        } else if (msg instanceof NotifyMessage.TryFinishRound) {
            CurrentPlayerSayDoezd();
        } else if (msg instanceof NotifyMessage.PlayerBet) {
            NotifyMessage.PlayerBet bet = (NotifyMessage.PlayerBet) msg;
            int playerID = bet.playerID;
            hideWindows();
            OnReceiveBetMessage(playerID, bet.bet);
        } else if (msg instanceof NotifyMessage.ShowPlayerCards) {
            showTakedCards((NotifyMessage.ShowPlayerCards) msg);
        } else if (msg instanceof NotifyMessage.DealCardToPlayer && _dealPlayer >= 0) {
            NotifyMessage.DealCardToPlayer dcp = (NotifyMessage.DealCardToPlayer) msg;
            DealCardToPlayer(dcp.playerID, dcp.suit, dcp.power, false);

            // Cards arrive in threes. After 1 or 2 cards there is no pause; on the 3rd and 6th the
            // screen plays a sound and waits 1.5 times the base delay.
            if (_playersPacks[dcp.playerID].cards.size() % 3 != 0) {
                _timeToListenMessage = 0;
            } else {
                _gdxGame.playSound( _gdxGame.sounds.cardSound);
                _timeToListenMessage = _baseTimeToListenMessage * 1.5F;
                // After the local player's sixth card, the close button can appear if it is their
                // turn.
                if (_playerHand == 0 && dcp.playerID == 0) {
                    tryShowCloseButton();
                }
            }
        } else {
            super.CheckGameMessage(msg);
        }
    }

    @Override
    public BaseGame CreateGameObject(int numPlayers) {
        return new SixtySixGame(isOnlineGame(), numPlayers);
    }

    @Override
    public void CreateRoundResultList() {
        super.CreateRoundResultList();
    }

    /**
     * Moves every table card into the winner's win pack after snapshotting the table for the
     * previous-trick icon. Cards are popped from the top, and running actions are cleared so they
     * do not keep animating toward the table.
     */
    @Override
    public void DropTableCards(int winnerHand) {
        if (_timeToReturnCards > 0.01f) {
            _timeToReturnCards = 0.01f;
        }
        int numTableCards = _tablePack.cards.size();
        
        addTablePackToPrevTablePack();
        
        for (int i = 0; i < numTableCards; i++) {
            PlayingCard bCard = (PlayingCard) _tablePack.popCard();
            bCard.clearActions();
            _winPacks.get(winnerHand).addCard(bCard);
        }

        showPrevTableIcon();
        hideTableHint();

        // The local player may reveal right after winning a trick, as long as they still hold
        // cards.
        if (winnerHand == 0 && _playerPack.cards.size() > 0) {
            TryShowDoezdButton();
        } else {
            hideWindows();
        }
        Gdx.app.log("deberc", "dropTableFinish");
        // In simulate mode, when the local player wins while a move is deferred but not yet
        // stored, the turn is applied locally. The flags are arranged so the server's later
        // `SetPlayerHand` for the same hand is skipped.
        if (isClientGame() && winnerHand == 0 && !_gdxGame.isWatchGame && _saveMoveToGame && _needSendMove == null) {
            Gdx.app.log("deberc", "dropTable setPlayerHand");
            _playerHand = -1;
            _playerHandLocalApply = false;
            SetPlayerHand(winnerHand);
            _playerHandLocalApply = true;
        }
    }

    @Override
    public void FinishGame(int winnerID) {
        super.FinishGame(winnerID);
        hideWindows();
        hideButtons();
    }

    @Override
    public void InitHintTexts() {
        super.InitHintTexts();
        // The array is indexed immediately, so only the string for the current language is kept.
        _selectCardsHintString = new String[]{"Выберите карту", "Виберіть карту", "Check card"}[this._gdxGame.settings.language];
    }

    @Override
    public void InitPlayerPackToCanMove() {
        super.InitPlayerPackToCanMove();

        if (_playerPack != null && _playerPack.cards.size() > 0) {
            ShowTableHint(_selectCardsHintString);
        }
        AddTableActorListener();

        // The swap is offered only when the pack still has cards and is open, the hand holds the
        // trump card of power 5, the local player has won a trick and the table is empty. The
        // offer is a listener on the top main-pack card.
        if (_mainPack.cards.size() > 0 && !_isMainPackClosed && _playerPack.hasCard(_trumpSuit, 5) && _winPacks.get(0).cards.size() > 0 && _tablePack.cards.size() == 0) {
            PlayingCard card = (PlayingCard) _mainPack.peekCard();
            card.setTouchable(Touchable.enabled);
            card.addListener(new MainPackListener(this));
        }
    }

    @Override
    public void InitPlayerPackToWaitMove(boolean playerTouch) {
        super.InitPlayerPackToWaitMove(playerTouch);
        hideTableHint();
        clearMainPackListeners();
    }

    @Override
    public boolean IsCanShowBannerAdsAtRoundOver() {
        // Banner ads are allowed only when the local hand and the local win pack are both empty.
        return _playersPacks != null && _playersPacks[0] != null && _playersPacks[0].cards.size() == 0 && _winPacks.get(0).cards.size() == 0;
    }

    @Override
    public void LoadAgreedFromGame() {
        _sixtySixAgreed = (SixtySixAgreed) _gameObject.getAgreed();
        _gameAgreed = _sixtySixAgreed;
    }

    @Override
    public void LoadAgreedFromSettings() {
        _sixtySixAgreed = _gdxGame.settings.sixtySixAgreed;
        _gameAgreed = _sixtySixAgreed;
    }

    @Override
    public void NewRound() {
        super.NewRound();
        clearMessagesOnCards(1);
        hideWindows();
        _isMainPackClosed = false;
        mainPackClosedPlayer = -1;

        _needSendMove = null;
        _playerHandLocalApply = false;

        numRounds++;
        _roundPoints = new int[getNumPlayers()];
    }

    @Override
    public void OnFinishLoadGame() {
        super.OnFinishLoadGame();
        _roundPoints = new int[getNumPlayers()];
    }

    /**
     * When time runs out, the selection is cleared, the hand is locked unless watching, and table
     * drops are disabled.
     */
    @Override
    public void OnTimeToMoveOver() {
        if (_playersPacks != null && _playersPacks[0] != null) {
            this._playersPacks[0].resetSelection();
        }

        if (!_gdxGame.isWatchGame) {
            InitPlayerPackToWaitMove(true);
        }
        ClearTableActorListener();
    }

    @Override
    public void OnTurnFirstMainPackCard() {
        SetTrumpToPlayerPack(_trumpSuit);
        ShowMainPackTrumpHint();
    }

    @Override
    public void PlayerMove(NotifyMessage.PlayerMove pm) {
        if (pm.playerID == 0) {
            PlayingCard card = (PlayingCard) _playersPacks[pm.playerID].findCard(pm.suit, pm.power);
            if (card != null) {
                super.PlayerMove(pm);
                OnPlayerMove(pm);
            }
        } else {
            super.PlayerMove(pm);
            OnPlayerMove(pm);
        }
    }

    /**
     * Unlike `PlayerMove`, `OnPlayerMove` runs for every player here, but the base move is applied
     * only for player 0 with the card still in hand.
     */
    public void PlayerMoveLocal(NotifyMessage.PlayerMove pm) {
        if (pm.playerID == 0) {
            PlayingCard card = (PlayingCard) _playersPacks[pm.playerID].findCard(pm.suit, pm.power);
            if (card != null) {
                super.PlayerMove(pm);
            }
        }
        OnPlayerMove(pm);
    }

    @Override
    public void RestoreTablePack(GameTablePack tableCardPack, int mapPlayerID) {
        int tableCardPos = GetLocalPlayerID(mapPlayerID);
        TableCardPack tPack = (TableCardPack) _tablePack;
        // Число позиций на столе
        int maxPositionOnTable = getNumPlayers();
        int numTableCards = tableCardPack.getNumCards();
        int cardOwner = tableCardPos - numTableCards;// Владелец первой карты на столе
        if (cardOwner < 0)
            cardOwner += maxPositionOnTable;// Переход по кругу к последним игрокам

        for (int i = 0; i < tableCardPack.getNumCards(); i++) {
            PlayingCard bCard = CreateCard(tableCardPack.getCard(i));
            bCard.faceDown = false;
            bCard.setTouchable(Touchable.disabled);
            addStageActor(bCard, STAGE_LAYER.MIDDLE);
            tPack.placeCard(bCard, cardOwner, true);
            bCard.owner = cardOwner;
            _allCardsImages.add(bCard);
            // Следующий игрок по кругу
            if (cardOwner == maxPositionOnTable - 1)
                cardOwner = 0;
            else
                cardOwner++;
        }
    }

    @Override
    public void RoundOver(NotifyMessage.RoundOver roundOver) {
        // The base round-over handling receives the stored points. Afterwards every positive total
        // is shown, even when `hiddenPoints` is set.
        super.RoundOver(roundOver, _roundPoints);
        for (int i = 0; i < getNumPlayers(); i++) {
            if (_roundPoints[i] > 0) {
                _playerInfoOnTables[i].setRoundInfo(PlayerInfoOnTable.ROUND_INFO.POINTS, "" + _roundPoints[i]);
            }
        }
    }

    @Override
    public synchronized void SendCardMove(PlayingCard bCard) {
        SendMoveMessage(bCard, false, true);
    }

    @Override
    public void SetAgreed(BaseAgreed ag) {
        _sixtySixAgreed = (SixtySixAgreed) ag;
        _gameAgreed = _sixtySixAgreed;
    }

    @Override
    public void SetGameState(GAME_STATE state) {
        super.SetGameState(state);

        if (state == GAME_STATE.GAME_ROUND) {
            hideWindows();
        }
    }

    @Override
    public void SetPlayerDeal(NotifyMessage.PlayerDeal pd) {
        _dealPlayer = pd.playerID;

        // Dealer highlighting applies only before a trump is set. The `ResetColorPlayerName`
        // override below is empty, so that call changes nothing in this class.
        if (_playerInfoOnTables != null && _trumpSuit < 0) {
            if (_dealPlayer >= 0 && _dealPlayer < _playerInfoOnTables.length)
                ResetColorPlayerName(_dealPlayer);

            PickDealPlayerName();
        }
    }

    @Override
    public void ResetColorPlayerName(int player) {

    }

    /**
     * Skipped once when the same hand was already applied locally in simulate mode. Otherwise the
     * close button is tried before the base handler runs.
     */
    @Override
    public void SetPlayerHand(int playerHand) {
        Gdx.app.log("Receive hand", "" + playerHand);
        if (_playerHandLocalApply && _playerHand == playerHand && onlineGameSimulateOffline) {
            _playerHandLocalApply = false;
            return;
        }
        if (_playerPack != null)
            tryShowCloseButton();
        Gdx.app.log("Receive hand process", "" + playerHand);
        super.SetPlayerHand(playerHand);
    }

    @Override
    public void SetPlayerRoundPoints(int playerID, int points) {
        // The display respects `hiddenPoints`, but the value is always stored for `RoundOver` and
        // the reveal announcement.
        if (!_sixtySixAgreed.hiddenPoints) {
            _playerInfoOnTables[playerID].setRoundInfo(PlayerInfoOnTable.ROUND_INFO.POINTS, "" + points);
        }

        if (_roundPoints == null) {
            _roundPoints = new int[getNumPlayers()];
        }
        _roundPoints[playerID] = points;
    }

    @Override
    public GameInitiator2 createGameInitiator() {
        return new FourPlayerInitiator(8);
    }

    public void createMainPackPlaceCreator() {
        _placeManager.mainPackCreator = new PlaceCreator(8, _gdxGame, _baseCardSize).setup(_placeManager.config);
    }

    @Override
    public void createPointsList() {
        super.createPointsList();
        // The target shown in the points list is the rules' `pointsToWin`.
        _pointsList.setTargetText(_sixtySixAgreed.pointsToWin + "");
    }

    public void hideWindows() {
        hideDoezdList();
        hideCloseList();
    }

    @Override
    public boolean isCanMoveCard(PlayingCard srcCard, CardPack2 srcPack) {
        if (_mainPack.cards.size() > 0 && !_isMainPackClosed) {
            return true;
        } else {
            return super.isCanMoveCard(srcCard, srcPack);
        }
    }

    @Override
    public boolean isCanSurrender() {
        return !isGameOver();
    }

    @Override
    public boolean isCanTurnFirstCard() {
        return !_isMainPackClosed;
    }

    @Override
    public void loadAgreed(boolean forWatchGame) {
        if (!forWatchGame) {
            _sixtySixAgreed = (SixtySixAgreed) _gameAgreed;
        }
        super.loadAgreed(forWatchGame);
    }

    /**
     * Exchanges the trump card of power 5 from the player's hand with the main-pack card at index
     * 0. The received card is turned face up in the hand, and the given card animates over 0.3
     * seconds to the other card's position, rotation and pack scale. If the hand lacks the card,
     * nothing moves, but the opponent timer below is still set.
     */
    public void onChangeNine(int player) {
        CardPack2 pack = this._playersPacks[player];
        PlayingCard card = pack.removeCard(_trumpSuit, 5);

        if (card != null) {
            PlayingCard card2 = (PlayingCard) this._mainPack.removeCardAt(0);

            card.clearListeners();
            card2.faceDown = false;
            card2.clearListeners();

            _playersPacks[player].addCard(card2);
            _mainPack.putCard(card);

            card.setColor(Color.WHITE);
            card.faceDown = false;
            card.clearActions();

            MoveToAction m1 = Actions.moveToAligned(card2.getX(Align.center), card2.getY(Align.center), Align.center, 0.3F);
            RotateToAction r1 = Actions.rotateTo(card2.getRotation(), 0.3F);
            ScaleToAction s1 = Actions.scaleTo(_mainPack.cardScale * _mainPack.scaleFactor, _mainPack.cardScale * _mainPack.scaleFactor, 0.3F);
            card.addAction(Actions.parallel(m1, r1, s1));
        }

        if (player > 0) {
            // по истечении таймера перевернуть карты соперников
            _timeToTurnChangedCard = 2;
        }
    }

    @Override
    public void onEndInitStartParameters(NotifyMessage.InitStartRoundParametersComplite msg) {
        super.onEndInitStartParameters(msg);

        CreateRoundResultList();

        SetTrumpToPlayerPack(-1);

        _tablePack.setTrumpSuit(msg.trumpSuit);

        // Example: with a base delay of 0.5, 2 players and a multiplier of 1, the next message
        // waits 0.5 * 2 * 2 * 1 = 2 seconds.
        _timeToListenMessage = _baseTimeToListenMessage * 2 * getNumPlayers() * this._gdxGame.settings.globalAnimationMultipler;
    }

    /**
     * Restores the typed rules and drops any deferred move before the base restore runs.
     */
    @Override
    public void restoreGameParameters(GameBoard gameBoard) {
        _sixtySixAgreed = (SixtySixAgreed) gameBoard._agreed;
        _gameAgreed = _sixtySixAgreed;

        _needSendMove = null;

        hideWindows();
        SixtySixGameBoard sixGB = (SixtySixGameBoard) gameBoard;
        super.restoreGameParameters(gameBoard);

        // For an offline game already at the winning score, the game is ended with 1 and the
        // new-game button is shown.
        if (!isOnlineGame() && (this._pointsList.scores[0] >= _sixtySixAgreed.pointsToWin)) {
            this.OnGameOver(1);
            this.showNewGameButton();
        }

        if (_trumpSuit >= 0) {
            ShowMainPackTrumpHint();
        }
        mainPackClosedPlayer = sixGB.getPlayerWhoClosedDeck();
        if (mainPackClosedPlayer >= 0){
            // The assignment inside the argument stores the closer's local ID before the pack is
            // closed with it.
            onCloseMainPack(mainPackClosedPlayer = GetLocalPlayerID(mainPackClosedPlayer));
        }
        // The reveal button is offered when it is the local player's turn with fewer than 5 cards
        // and an empty table during `GAME_ROUND`.
        if  (_playerPack!= null && _playerPack.cards.size() < GetMaxCardOnHand() && gameBoard.getPlayerHand() >= 0 && GetLocalPlayerID(gameBoard.getPlayerHand()) == 0 && _tablePack.cards.size() == 0 && _currentRoundState == GAME_STATE.GAME_ROUND)
            TryShowDoezdButton();
    }

    @Override
    public void setWaitMoveID(int waitMoveID) {
        super.setWaitMoveID(waitMoveID);
        // A parked move is stamped with the new wait-move ID before it is sent. The deferral flag
        // is cleared whether or not a move was pending.
        if (_needSendMove != null) {
            _needSendMove.moveID = getWaitMoveID();
            SendMessageToGame(_needSendMove);
            _needSendMove = null;
        }
        _saveMoveToGame = false;
        Gdx.app.log("deberc", "receive waitMoveId");
    }

    public void showCloseDialog() {
        String[] strings = {"Закрыть колоду?", "Закрити колоду?", "Close the deck?"};
        String title = strings[_gdxGame.settings.language];
        // The message states that closing the deck commits the player to reaching 66 points by
        // round end.
        String[] strings1 = {"К концу раунда вы обязаны набрать 66 очков.", "До кiнця раунду ви зобов'язаi набрати 66 очок.", "By the end of the round, you must score 66 points."};
        String message = strings1[_gdxGame.settings.language];
        hideWindows();
        _closeDialog = new ConfirmDialog(_gdxGame, title, ColorPalette.dialogTitle, message, Color.RED);
        _closeDialog.setYesButton( 1F, new RoundResult(this), yesStr[_gdxGame.settings.language]);
        _closeDialog.setNoButton(noStr[_gdxGame.settings.language]);
        this.addStageActor(_closeDialog, STAGE_LAYER.MIDDLE_TOP);
        _closeDialog.setVisible(true);
    }

    public void showDoezdDialog() {
        String[] strings = {"Объявить о завершении партии?", "Оголосити про завершення партii?", "Announce round completion?"};
        String title = strings[_gdxGame.settings.language];
        String message;
        // The warning text differs between 2-player games and games with more players.
        if (getNumPlayers() == 2) {
            String[] strings1 = {"Нет права на ошибку", "Немає права на помилку", "No room for error"};
            message = strings1[_gdxGame.settings.language];
        } else {
            String[] strings1 = {"Oдна попытка", "Oдна спроба", "One attempt"};
            message = strings1[_gdxGame.settings.language];
        }
        hideWindows();
        _doezdDialog = new ConfirmDialog(_gdxGame, title, ColorPalette.dialogTitle, message, Color.RED);
        _doezdDialog.setYesButton(1F, new Decoder(this), yesStr[_gdxGame.settings.language]);
        _doezdDialog.setNoButton(noStr[_gdxGame.settings.language]);
        this.addStageActor(_doezdDialog, STAGE_LAYER.MIDDLE_TOP);
        _doezdDialog.setVisible(true);
    }

    @Override
    public void update(float delta) {
        super.update(delta);
        // When the return timer expires, every hand is unlocked, reset and laid out again. Only
        // opponents' hands, or all hands when watching, are turned to match `_globalTurnedCards`.
        if (_timeToReturnCards > 0) {
            _timeToReturnCards -= delta;
            if (_timeToReturnCards <= 0) {
                for (int playerID = 0; playerID < _playersPacks.length; playerID++) {
                    _playersPacks[playerID].locked = false;
                    _playersPacks[playerID].reset();
                    _playersPacks[playerID].updatePositions(_playersPacks[playerID].cards.size(), _playersPacks[playerID].cards.size() + 1);
                    if (playerID > 0 || _gdxGame.isWatchGame) {
                        for (int i = 0; i < _playersPacks[playerID].cards.size(); i++) {
                            ((PlayingCard) _playersPacks[playerID].getCard(i)).faceDown = !_globalTurnedCards;
                        }
                    }
                }
            }
        }
        // When the swap timer expires, opponents' hands (starting at player 1) are turned to match
        // `_globalTurnedCards`, hiding the card just exchanged.
        if (_timeToTurnChangedCard > 0) {
            _timeToTurnChangedCard -= delta;
            if (_timeToTurnChangedCard <= 0) {
                for (int playerID = 1; playerID < _playersPacks.length; playerID++) {
                    for (int i = 0; i < _playersPacks[playerID].cards.size(); i++) {
                        ((PlayingCard) _playersPacks[playerID].getCard(i)).faceDown = !_globalTurnedCards;
                    }
                }
            }
        }
    }
}
