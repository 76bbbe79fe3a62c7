/*
 * Runs the table screen for a spades game of up to four seats. It takes bets through a pop-up
 * list, plays tricks, and shows each seat's takes against its bet and the round results.
 * CheckGameMessage handles trump and bet messages itself and passes the rest to the base screen.
 * In an unpaused client game, the screen may drop a full trick or pass the turn locally. When the
 * local seat acts next, _saveMoveToGame makes its move wait in _needSendMove until setWaitMoveID
 * supplies a fresh move id. Teams pair seats 0 and 2, and seats 1 and 3.
 */
package com.raldavik.mkenin.agf.allGames.gameScreens;

import com.raldavik.mkenin.agf.GdxGame;
import bets.FirstBetList;
import cards.BridgeTablePack;
import cards.PlayingCard;
import cards.TableCardPack;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.raldavik.mkenin.agf.agreeds.BaseAgreed;
import com.raldavik.mkenin.agf.agreeds.SpadesAgreed;
import com.raldavik.mkenin.agf.allGames.graph.tableInfo.PlayerInfoOnTable;
import com.raldavik.mkenin.agf.newVersion.BaseGame;
import com.raldavik.mkenin.agf.newVersion.GAME_STATE;
import com.raldavik.mkenin.agf.newVersion.GameBoard;
import com.raldavik.mkenin.agf.newVersion.GameTablePack;
import com.raldavik.mkenin.agf.newVersion.spades.SpadesGame;
import com.raldavik.mkenin.agf.newVersion.spades.SpadesGameBoard;
import com.raldavik.mkenin.agf.settings.cSettings;
import com.raldavik.mkenin.netmsg.NotifyMessage.DropTableCards;
import com.raldavik.mkenin.netmsg.NotifyMessage.InitStartRoundParametersComplite;
import com.raldavik.mkenin.netmsg.NotifyMessage.PlayerBet;
import com.raldavik.mkenin.netmsg.NotifyMessage.PlayerDeal;
import com.raldavik.mkenin.netmsg.NotifyMessage.PlayerMove;
import com.raldavik.mkenin.netmsg.NotifyMessage.PlayerSurrender;
import com.raldavik.mkenin.netmsg.NotifyMessage.RoundOver;
import com.raldavik.mkenin.netmsg.NotifyMessage.SetTrumpSuit;
import initiators.FourPlayerInitiator;
import initiators.GameInitiator2;
import lists.ListButtonAction;
import palette.ColorPalette;

import java.util.Arrays;

public class SpadesScreen extends BaseCardGameScreen {
	/**
	 * Counts NewRound calls and is not reset by this class.
	 */
	public int numRounds = 0;
	FirstBetList _firstBetList;
	/**
	 * Per-seat card counts restored from the board, added to the win-pack sizes before dividing by
	 * four; NewRound replaces it with zeros.
	 */
	private int[] _numTakeCards = new int[4];
	/**
	 * Per-seat bets, with -1 meaning the seat has not bid yet; NewRound fills it with -1 and
	 * restoreGameParameters copies it from the board.
	 */
	private final int[] _playerBet = new int[4];
	/**
	 * Sized to getNumPlayers, filled by SetPlayerRoundPoints and replaced with a fresh array after
	 * each RoundOver.
	 */
	private int[] _roundPoints;
	private SpadesAgreed _spadesAgreed;

	/**
	 * The avatarInGame flag as it was before this screen turned it off, so CloseGame can put it
	 * back.
	 */
	private final boolean _saveAvatartInGame;

	public SpadesScreen(GdxGame p_gdxGame, SpadesAgreed p_agreed) {
		super(p_gdxGame, cSettings.GAME_TYPE.SPADES, cSettings.GAME_CODE.SPADES, p_agreed);
		// The flag is saved before being cleared; CloseGame restores it after the base close.
		_saveAvatartInGame = _gdxGame.avatarInGame;
		_gdxGame.avatarInGame = false;
	}

	@Override
	public void CloseGame() {
		super.CloseGame();
		_gdxGame.avatarInGame = _saveAvatartInGame;
	}

	/**
	 * Once the table holds one card per player, the trick is complete. In an unpaused client game
	 * with no held move, the winner is computed with the trump suit and the cards are dropped at
	 * once. Otherwise the turn passes to the next seat cyclically, e.g. with four players a move
	 * by seat 3 gives seat 0. When the next actor is seat 0, _saveMoveToGame is set so the local
	 * move is held for a new move id.
	 */
	private void OnPlayerMove(PlayerMove p_move) {
		if (_tablePack.cards.size() == getNumPlayers()) {
			_timeToListenMessage = 0;
			if (isClientGame() && !_gdxGame.isPaused && _needSendMove == null && !_saveMoveToGame) {
				BridgeTablePack pack = (BridgeTablePack) _tablePack;
				int winPlayer = pack.getWinPlayer(_trumpSuit);
				if (winPlayer == 0)
					_saveMoveToGame = true;

				Gdx.app.log("bridge winhand _saveMoveToGame", "" + _saveMoveToGame);
				_playerHand = -1;
				ReceiveDropTableCards(winPlayer);
			}
		} else {
			if (isClientGame() && _tablePack.cards.size() > 0 && !_gdxGame.isPaused && _needSendMove == null && !_saveMoveToGame) {
				int nextPlayer = p_move.playerID == getNumPlayers() - 1 ? 0 : p_move.playerID + 1;
				if (nextPlayer == 0)
					_saveMoveToGame = true;

				Gdx.app.log("bridge _saveMoveToGame", "" + _saveMoveToGame);
				// Clearing the flag makes SetPlayerHand process this call. Setting it afterwards
				// makes the matching hand message for the same seat be skipped once.
				_playerHandLocalApply = false;
				SetPlayerHand(nextPlayer);
				_playerHandLocalApply = true;
			}
		}
	}

	/**
	 * Bets are handled only during FIRST_BET. A zero bet shows the localized zero string and any
	 * other bet shows its number on the seat's card.
	 */
	private void OnReceiveBetMessage(int p_playerID, int p_bet) {
		if (_currentRoundState == GAME_STATE.FIRST_BET) {
			HideWindows();

			if (p_bet > 0) {
				showMessageOnCard(p_playerID, " " + p_bet + " ", Color.BLACK, 1000);
			} else {
				String zeroStr = _gdxGame.getString("zeroStr");
				showMessageOnCard(p_playerID, zeroStr, Color.BLACK, 1000);
			}

			_playerBet[p_playerID] = p_bet;
			if (p_playerID != 0)
				_gdxGame.playSound(_gdxGame.sounds.button);

			// In an offline game outside test mode, another seat's bet sets a short static listen
			// delay scaled by the animation multiplier.
			if (p_playerID != 0 && !isOnlineGame() && !_testMode)
				_timeToListenMessageStatic = 0.2f * _gdxGame.settings.globalAnimationMultipler;
		}
	}

	/**
	 * Bets go out under the current wait move id, so the game can match them to the awaited move.
	 */
	private void sendFirstBetAmount(int number) {
		SendMessageToGame(new PlayerBet(_myID, number, getWaitMoveID()));
	}

	private void sendFirstBetZero() {
		SendMessageToGame(new PlayerBet(_myID, 0, getWaitMoveID()));
	}

	/**
	 * Shows "takes / bet" for a seat, e.g. "3 / 4". It returns early when _winPacks has no entry
	 * for that seat.
	 */
	private void updateOnScreenBetText(int player) {
		if (_winPacks.size() <= player)
			return;

		int numTakes = getNumTakes(player);
		_playerInfoOnTables[player].setRoundInfo(PlayerInfoOnTable.ROUND_INFO.TAKES, numTakes + " / " + _playerBet[player]);
	}

	@Override
	public void CheckGameMessage(Object message) {
		Gdx.app.log("CheckGameMessage", message.toString());
		// Surrender, round-over and move messages close the bet list. In an unpaused client game,
		// DropTableCards returns with no further handling, since such a client may already drop
		// trick cards from OnPlayerMove.
		if (message instanceof PlayerSurrender) {
			HideWindows();
		} else if (message instanceof RoundOver) {
			HideWindows();
		} else if (message instanceof PlayerMove) {
			HideWindows();
		} else if (message instanceof DropTableCards) {
			if (isClientGame() && !_gdxGame.isPaused)
				return;
		}

		if (message instanceof SetTrumpSuit) {
			int dealPlayerID = ((SetTrumpSuit) message).playerID;
			// The sound plays only when unpaused, before the game round, and for seats other than
			// 0.
			if (!_gdxGame.isPaused && _currentRoundState != GAME_STATE.GAME_ROUND && dealPlayerID != 0)
				_gdxGame.playSound(_gdxGame.sounds.button);

			clearMessagesOnCards(1f);
			SetTrumpSuit();
		} else if (message instanceof PlayerBet) {
			OnReceiveBetMessage(((PlayerBet) message).playerID, ((PlayerBet) message).bet);
		} else
			super.CheckGameMessage(message);
	}

	@Override
	public BaseGame CreateGameObject(int maxPlayers) {
		return new SpadesGame(isOnlineGame(), maxPlayers);
	}

	/**
	 * The card count is read first because popCard shrinks the table pack while the loop moves
	 * every card to the winner's win pack.
	 */
	@Override
	public void DropTableCards(int winPlayer) {
		int numCards = _tablePack.cards.size();
		addTablePackToPrevTablePack();
		PlayingCard card;
		for (int i = 0; i < numCards; i++) {
			card = _tablePack.popCard();
			card.clearActions();
			_winPacks.get(winPlayer).addCard(card);
		}

		updateOnScreenBetText(winPlayer);
		showPrevTableIcon();
		hideTableHint();

		Gdx.app.log("bridge", "dropTableFinish");

		// When seat 0 won in an unpaused client game with a move pending hold, the turn is handed
		// to seat 0 locally. The same flag handling as OnPlayerMove lets SetPlayerHand run and
		// then skip the echoed hand message.
		if (isClientGame() && winPlayer == 0 && !_gdxGame.isPaused && _saveMoveToGame && _needSendMove == null) {
			Gdx.app.log("bridge", "dropTable setPlayerHand");
			_playerHand = -1;
			_playerHandLocalApply = false;
			SetPlayerHand(winPlayer);
			_playerHandLocalApply = true;
		}
	}

	public void HideWindows() {
		if (_firstBetList != null)
			_firstBetList.remove();
	}

	@Override
	public boolean is2x2() {
		return true;
	}

	@Override
	public boolean IsCanShowBannerAdsAtRoundOver() {
		boolean isCanShow = false;
		// A banner is allowed only when seat 0 has no cards in hand and none in its win pack.
		if (_playersPacks != null && _playersPacks[0] != null && _playersPacks[0].cards.size() == 0 && _winPacks.get(0).cards.size() == 0) {
			isCanShow = true;
		}
		return isCanShow;
	}

	@Override
	public void LoadAgreedFromGame() {
		_spadesAgreed = (SpadesAgreed) _gameObject.getAgreed();
		_gameAgreed = _spadesAgreed;
	}

	@Override
	public void LoadAgreedFromSettings() {
		_spadesAgreed = _gdxGame.settings.spadesAgreed;
		_gameAgreed = _spadesAgreed;
	}

	@Override
	public void NewRound() {
		super.NewRound();

		createPlaceManager();
		InitPlayersNamesOnTable();
		_numTakeCards = new int[4];
		// A bet of -1 marks "not yet bid". createFirstBetRoundList and restoreGameParameters rely
		// on this when checking the partner's bet and which bets to show.
		Arrays.fill(_playerBet, -1);
		_needSendMove = null;
		_playerHandLocalApply = false;
		numRounds++;
		_roundPoints = new int[getNumPlayers()];
		SetTrumpSuit();
	}

	@Override
	public void OnFinishLoadGame() {
		super.OnFinishLoadGame();
		_roundPoints = new int[getNumPlayers()];
	}

	@Override
	public void OnTurnFirstMainPackCard() {
		// do nothing
	}

	@Override
	public void PlayerMove(PlayerMove message) {
		// For seat 0 the card must be placed from its own pack. If placeCard returns null, the
		// move is ignored entirely.
		if (message.playerID == 0) {
			if (_playersPacks[message.playerID].placeCard(message.suit, message.power) != null) {
				super.PlayerMove(message);
				OnPlayerMove(message);
			}
		} else {
			super.PlayerMove(message);
			OnPlayerMove(message);
		}
	}

	/**
	 * Unlike PlayerMove, moves from other seats do not reach the base handler. OnPlayerMove still
	 * runs for every message, even when placing seat 0's card fails.
	 */
	public void PlayerMoveLocal(PlayerMove message) {
		if (message.playerID == 0) {
			if (_playersPacks[message.playerID].placeCard(message.suit, message.power) != null) {
				super.PlayerMove(message);
			}
		}
		OnPlayerMove(message);
	}

	@Override
	public void ProcessRedeal(int player, int numRedeal) {
		// The wait is three units times the animation multiplier. The redeal text is picked by the
		// language setting used as an index into three strings.
		_timeToListenMessage = 3 * _gdxGame.settings.globalAnimationMultipler;
		InitRedealProcess(player, new String[] { "Контракт не выбран", "Контракт не обраний", "Contract not selected" }[_gdxGame.settings.language]);
	}

	@Override
	public void ResetColorPlayerName(int dealhPlayer) {
		// leave it empty
	}

	@Override
	public void RestoreTablePack(GameTablePack pack, int p_player) {
		int player = GetLocalPlayerID(p_player);
		TableCardPack tablePack = (TableCardPack) _tablePack;
		// Table cards were played by consecutive seats ending just before the given player, so the
		// first card's seat is the player minus the count, wrapped. For example, with four
		// players, local seat 1 and three cards: start = 1 - 3 + 4 = 2, and the cards go to seats
		// 2, 3 and 0.
		int start = player - pack.getNumCards();
		if (start < 0)
			start += getNumPlayers();

		PlayingCard card;
		for (int i = 0; i < pack.getNumCards(); i++) {
			card = CreateCard(pack.getCard(i));
			card.movable = false;
			card.setTouchable(Touchable.disabled);
			addStageActor(card, BaseGameScreen.STAGE_LAYER.MIDDLE);
			tablePack.addCardToTable(card, start, true);
			card.tablePlace = start;
			_allCardsImages.add(card);

			start = start == getNumPlayers() - 1 ? 0 : start + 1;
		}
	}

	@Override
	public void RoundOver(RoundOver p_roundOver) {
		RoundOver(p_roundOver, _roundPoints);
	}

	/**
	 * Fills the result list with round points and one takes/bets hint per team, then adds the game
	 * points.
	 */
	@Override
	public void RoundOver(RoundOver roundOver, int[] receivedRoundPoints) {
		_dealPlayer = -1;

		String[] hints = createRoundResultHints();

		_roundResultList.setRoundPoints(roundOver.roundResultPoints, null, _myID);
		_roundResultList.setHint(0, getHintColor(0), hints[0]);
		_roundResultList.setHint(1, getHintColor(1), hints[1]);

		_pointsList.addRoundPoints(_myID, roundOver.gamePoints);

		hideTableHint();

		// A non-negative playerID in the message starts OnGameOver unless the game is already
		// over. Otherwise the list is set for the next round or the last one.
		if (roundOver.playerID >= 0) {
			if (!isGameOver())
				OnGameOver(roundOver.playerID);

			if (_playersPacks[0].cards.size() == 0)
				_roundResultList.setLastRound();
		} else {

			if (!isGameOver())
				_roundResultList.setNextRound();
			else
				_roundResultList.setLastRound();

			AddTableActorListener();
		}

		TryShowBanner();
		// The result list is shown only once seat 0's hand is empty.
		if (_playersPacks[0].cards.size() == 0)
			ShowRoundResultList();

		_roundPoints = new int[getNumPlayers()];
	}

	/**
	 * Each hint reads team takes over team bets, with team 0 being seats 0 and 2.
	 */
	private String[] createRoundResultHints() {
		String[] hints = new String[] { getNumTakesTeam(0) + " / " + getNumBetTeam(0),
				getNumTakesTeam(1) + " / " + getNumBetTeam(1), };
		return hints;
	}

	/**
	 * Red means under the bet, yellow exact, green over. For example, a team that bid 5 and took 4
	 * gets red.
	 */
	private Color getHintColor(int team) {
		if (getNumTakesTeam(team) < getNumBetTeam(team))
			return ColorPalette.red;
		else if (getNumTakesTeam(team) == getNumBetTeam(team))
			return ColorPalette.yellow;
		else
			return ColorPalette.green;
	}

	/**
	 * A seat that has not bid still adds its -1 to the team sum.
	 */
	private int getNumBetTeam(int team) {
		return _playerBet[team] + _playerBet[team + 2];
	}

	/**
	 * Counts won cards rather than tricks. For example, 8 won cards plus 4 restored cards gives 12
	 * / 4 = 3 tricks, and integer division drops any remainder.
	 */
	private int getNumTakes(int player) {
		int result = 0;
		result = _winPacks.get(player).cards.size();
		result += _numTakeCards[player];
		// a trick holds four cards
		result /= 4;
		return result;
	}

	private int getNumTakesTeam(int team) {
		return getNumTakes(team) + getNumTakes(team + 2);
	}

	@Override
	public synchronized void SendCardMove(PlayingCard pc) {
		SendMoveMessage(pc, !_testMode);
	}

	/**
	 * Marks the pack as waiting. When the local player plays the partner's hand (_playerHand 2),
	 * the seat becomes _myID + 2 wrapped, e.g. _myID 3 with four players gives 1. A held move
	 * waits in _needSendMove.
	 */
	private void SendMoveMessage(PlayingCard p_pc, boolean sendToGame) {
		InitPlayerPackToWaitMove(true);
		int playerID = _myID;
		if (_playerHand == 2) {
			playerID = (playerID + 2);
			if (playerID >= getNumPlayers())
				playerID = playerID - getNumPlayers();
		}
		PlayerMove message = new PlayerMove(playerID, p_pc.suit, p_pc.power, getWaitMoveID());

		if (_saveMoveToGame) {
			_needSendMove = message;
		} else {
			SendMessageToGame(message);
		}

		// When the auto-move timer is above 2 and sending is enabled, the move is also applied
		// locally under the seat in _playerHand.
		if (_timeToAutoMove > 2 && sendToGame)
			PlayerMoveLocal(new PlayerMove(_playerHand, p_pc.suit, p_pc.power, getWaitMoveID()));
	}

	@Override
	public void SetAgreed(BaseAgreed agreed) {
		_spadesAgreed = (SpadesAgreed) agreed;
		_gameAgreed = _spadesAgreed;
	}

	@Override
	public void SetGameState(GAME_STATE state) {
		// FIRST_BET only records the state and skips the base handling. GAME_ROUND refreshes the
		// take text on all four seats and closes the bet list.
		if (state == GAME_STATE.FIRST_BET) {
			SetCurrentGameState(state);
		} else {
			super.SetGameState(state);
			if (state == GAME_STATE.GAME_ROUND) {
				for (int i = 0; i < 4; i++) {
					updateOnScreenBetText(i);
				}
				HideWindows();
			}
		}
	}

	@Override
	public void SetPlayerDeal(PlayerDeal message) {
		_dealPlayer = message.playerID;
		// The dealer's name is highlighted only while no trump is set (_trumpSuit below zero).
		if (_playerInfoOnTables != null && _trumpSuit < 0) {
			if (_dealPlayer >= 0 && _dealPlayer < _playerInfoOnTables.length)
				ResetColorPlayerName(_dealPlayer);

			PickDealPlayerName();
		}
	}

	@Override
	public void SetPlayerHand(int player) {
		Gdx.app.log("Receive hand", "" + player);
		// Skips one call when this seat was already applied locally, clearing the flag so later
		// calls proceed.
		if (_playerHandLocalApply && _playerHand == player) {
			_playerHandLocalApply = false;
			return;
		}

		Gdx.app.log("Receive hand process", "" + player);

		super.SetPlayerHand(player);

		// The bet list opens only when seat 0 gets the turn during FIRST_BET, unpaused and not
		// waiting for full game parameters.
		if (player == 0 && !_gdxGame.isPaused && !_waitFullGameParameters && _currentRoundState == GAME_STATE.FIRST_BET) {
			ShowFirstBetList();
		}
	}

	@Override
	public void SetPlayerRoundPoints(int player, int points) {
		// Creates the array if points arrive before NewRound or OnFinishLoadGame has made one.
		if (_roundPoints == null)
			_roundPoints = new int[getNumPlayers()];

		_roundPoints[player] = points;
	}

	private void SetTrumpSuit() {
		// Trump is fixed at suit 0 and pushed to the player pack, so nothing is chosen here.
		_trumpSuit = 0;
		SetTrumpToPlayerPack(0);
	}

	public void ShowFirstBetList() {
		createFirstBetRoundList();
		addStageActor(_firstBetList, STAGE_LAYER.MIDDLE_TOP);
	}

	/**
	 * The partner at seat 2 limits the range so the team total stays within 13. A partner bid of 5
	 * gives a maximum of 8. A partner bid of 0 passes true to initButtons with a maximum of 13 and
	 * adds no separate zero button. An unbid partner (-1) leaves 13 with a zero button.
	 */
	public void createFirstBetRoundList() {
		if (_firstBetList != null)
			_firstBetList.remove();

		_firstBetList = new FirstBetRoundList(_gdxGame);

		int max = 13;
		boolean isOneButton = false;

		if (_playerBet[2] == 0) {
			isOneButton = true;
			max = 13;
		} else if (_playerBet[2] > 0) {
			max = 13 - _playerBet[2];
		}

		_firstBetList.initNumbers(max, -1, false);
		_firstBetList.initButtons(isOneButton, number -> sendFirstBetAmount(number));

		if (!isOneButton) {
			_firstBetList.addButton(0.8f, new ListButtonAction(6, _firstBetList, () -> sendFirstBetZero()), _gdxGame.getString("zeroStr"));
		}
	}

	@Override
	public GameInitiator2 createGameInitiator() {
		return new FourPlayerInitiator(9);
	}

	@Override
	public void createPointsList() {
		super.createPointsList();
		if (_spadesAgreed != null)
			_pointsList.setPointsToWin(_spadesAgreed.pointsToWin + "");
	}

	@Override
	public int getNumPlayers() {
		// Capped at four because the per-seat arrays and loops here use four entries.
		return Math.min(_gameAgreed.players, 4);
	}

	@Override
	public boolean isCanSurrender() {
		// Surrender is allowed in two-player or offline games, and never after game over.
		return (getNumPlayers() == 2 || !isOnlineGame()) && !isGameOver();
	}

	@Override
	public void loadAgreed(boolean loadFromGame) {
		// When not loading from the game, the spades terms are taken from the current agreed
		// object before the base load.
		if (!loadFromGame)
			_spadesAgreed = (SpadesAgreed) _gameAgreed;
		super.loadAgreed(loadFromGame);
	}

	@Override
	public void onEndInitStartParameters(InitStartRoundParametersComplite message) {
		super.onEndInitStartParameters(message);

		CreateRoundResultList();
		SetTrumpToPlayerPack(0);
		// The listen time grows with the player count: 2 × base time × players × animation
		// multiplier.
		_timeToListenMessage = 2 * _baseTimeToListenMessage * getNumPlayers() * _gdxGame.settings.globalAnimationMultipler;
	}

	@Override
	public void restoreGameParameters(GameBoard p_day) {
		// The agreed object is cast and any held move is discarded before the base restore runs on
		// the board.
		_gameAgreed = _spadesAgreed = (SpadesAgreed) p_day._agreed;
		_needSendMove = null;
		HideWindows();

		super.restoreGameParameters(p_day);

		// In bet or redeal states the local pack is set to wait for a move.
		if (_currentRoundState == GAME_STATE.FIRST_BET || _currentRoundState == GAME_STATE.REDEAL
				|| _currentRoundState == GAME_STATE.REDEAL_IN_GAME)
			InitPlayerPackToWaitMove(true);

		if (_trumpSuit >= 0)
			ShowMainPackTrumpHint();

		// Takes and bets are copied from the board. During FIRST_BET, bets of 0 or more reappear
		// on the cards; otherwise the take text is refreshed. The trump is reapplied last.
		SpadesGameBoard bridgeGameBoard = (SpadesGameBoard) p_day;
		for (int i = 0; i < 4; i++) {
			_numTakeCards[i] = bridgeGameBoard.getNumTakeCards(i);
			_playerBet[i] = bridgeGameBoard.getRoundBet(i);
		}
		if (bridgeGameBoard.GetPlayerDeal() >= 0) {
			_dealPlayer = bridgeGameBoard.GetPlayerDeal();
			if (_currentRoundState == GAME_STATE.FIRST_BET) {
				PickDealPlayerName();
				for (int i = 0; i < 4; i++) {
					if (_playerBet[i] >= 0)
						showMessageOnCard(i, " " + _playerBet[i] + " ", Color.BLACK, 1000);
				}
			} else {
				for (int i = 0; i < 4; i++) {
					updateOnScreenBetText(i);
				}
			}
		}

		SetTrumpSuit();
	}

	@Override
	public void setWaitMoveID(int value) {
		super.setWaitMoveID(value);
		// A held move gets the new id and is sent once, then cleared. The hold flag is cleared on
		// every call, so later moves go out directly.
		if (_needSendMove != null) {
			_needSendMove.moveID = getWaitMoveID();
			SendMessageToGame(_needSendMove);
			_needSendMove = null;
		}
		_saveMoveToGame = false;
		Gdx.app.log("bridge", "receive waitMoveId");
	}

	@Override
	public void ShowMainPackTrumpHint() {
		// leave it empty
	}

	/**
	 * The local move held while _saveMoveToGame is set, sent by setWaitMoveID.
	 */
	PlayerMove _needSendMove = null;
	private boolean _saveMoveToGame = false;
	/**
	 * Set after a locally applied hand so the next SetPlayerHand for that same seat is skipped
	 * once.
	 */
	private boolean _playerHandLocalApply = false;

}
