/*
 * Runs the Squirrel card game on top of BaseCardGameScreen. It reacts to game messages about the
 * trump suit, the egg multiplier and revealed cards. It records which suits have led a trick and
 * each player's round points, and passes that state to move checking and to the round-result
 * display. NewRound clears the per-round state, SetPlayerRoundPoints fills _roundPoints, and
 * RoundOver hands those points to the result list and then clears them. The constructor saves and
 * clears the game's avatar-in-game flag, which CloseGame restores, so the two calls belong
 * together.
 */
package com.raldavik.mkenin.agf.allGames.gameScreens;

import com.raldavik.mkenin.agf.GdxGame;
import cards.CardPack2;
import cards.PlayingCard;
import cards.TableCardPack;
import initiators.FourPlayerInitiator;
import initiators.GameInitiator2;
import com.raldavik.mkenin.agf.allGames.graph.tableInfo.PlayerInfoOnTable;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.raldavik.mkenin.agf.agreeds.BaseAgreed;
import com.raldavik.mkenin.agf.agreeds.SquirrelAgreed;
import com.raldavik.mkenin.agf.newVersion.BaseGame;
import com.raldavik.mkenin.agf.newVersion.GAME_STATE;
import com.raldavik.mkenin.agf.newVersion.GameBoard;
import com.raldavik.mkenin.agf.newVersion.GameTablePack;
import com.raldavik.mkenin.agf.newVersion.squirrel.SquirrelGame;
import com.raldavik.mkenin.agf.newVersion.squirrel.SquirrelGameBoard;
import com.raldavik.mkenin.agf.newVersion.squirrel.SquirrelGameMoveChecker;
import com.raldavik.mkenin.agf.settings.cSettings;
import com.raldavik.mkenin.netmsg.NotifyMessage;

public class SquirrelScreen extends BaseCardGameScreen
{	
	/**
	 * Counts the rounds started through NewRound; nothing in this class resets it.
	 */
	public int						numRounds			= 0;
	/**
	 * Index of the player who announced the trump suit, or -1 after NewRound until someone does;
	 * PickDealPlayerName colours that player green.
	 */
	private int						_playerSetSuit;
	// Egg multiplier
	private int						_eggMultiply		= 1;
	
	private SquirrelAgreed			_squirrelAgreed;
	// used to detect start move cards
	private boolean[]				_suitStart			= new boolean[4];
	/**
	 * Points per player for the current round, one slot per player from getNumPlayers. It is
	 * recreated in NewRound and OnFinishLoadGame, after each RoundOver, and lazily in
	 * SetPlayerRoundPoints.
	 */
	private int[]					_roundPoints;
	// avatar-in-game flag restored on close
	private final boolean			_saveAvatartInGame;

	
	public SquirrelScreen(GdxGame gdxGame, SquirrelAgreed agreed)
	{
		super(gdxGame,
				cSettings.GAME_TYPE.SQUIRREL,
				cSettings.GAME_CODE.SQUIRREL,
				agreed);
		
		// The flag is read before it is overwritten so that CloseGame can put back the caller's
		// value.
		_saveAvatartInGame = _gdxGame.avatarInGame;
		_gdxGame.avatarInGame = false;
	}
	

	@Override
	public void CheckGameMessage(Object msg)
	{
		Gdx.app.log("CheckGameMessage", msg.toString());
		if (msg instanceof NotifyMessage.SetTrumpSuit)
		{
			NotifyMessage.SetTrumpSuit trumpSuit = (NotifyMessage.SetTrumpSuit) msg;
			int playerId = trumpSuit.playerID;
			// When another player sets trump and autoplay is off, the turn goes to the local
			// player index from gameInfo.
			if (!_gdxGame.isAutoPlay && playerId != 0)
				_gdxGame.setTurnPlayer(_gdxGame.gameInfo.playerIndex);
			
			_playerSetSuit = playerId;
			showSuitMessageOnCard(playerId,
					trumpSuit.trumpSuit,
					5.0f);
			// Green marks the trump announcer, the same colour PickDealPlayerName uses for
			// _playerSetSuit.
			_playerInfoOnTables[playerId].setColor(Color.GREEN);
			setTrumpSuit(trumpSuit.trumpSuit);
		} else if (msg instanceof NotifyMessage.EggMultiply)
		{
			_eggMultiply = ((NotifyMessage.EggMultiply) msg).multiply;
			// skip delay
			_timeToListenMessage = 0.0f;
			// Clearing both timers lets the next queued message run without the usual wait.
			_timeToListenMessageStatic = 0;
		} else if (msg instanceof NotifyMessage.ShowPlayerCards)
		{
			showTakedCards((NotifyMessage.ShowPlayerCards) msg);
			_timeToListenMessage = 0.0f;
			_timeToListenMessageStatic = 0;
		} else
			super.CheckGameMessage(msg);
	}
	
	
	@Override
	public void CloseGame()
	{
		super.CloseGame();
		_gdxGame.avatarInGame = _saveAvatartInGame;
	}
	
	
	@Override
	public BaseGame CreateGameObject(int i)
	{
		return new SquirrelGame(isOnlineGame(),
				i);
	}
	
	
	@Override
	public void DropTableCards(int winIndex)
	{
		// The count is taken first because takeCard shrinks the pack. The table is also copied to
		// the previous-trick pack while its cards are still there.
		int count = _tablePack.cards.size();
		addTablePackToPrevTablePack();
		for (int i = 0; i < count; i++)
		{
			PlayingCard card = _tablePack.takeCard();
			card.clearActions();
			_winPacks.get(winIndex).addCard(card);
		}
		showPrevTableIcon();
		hideTableHint();
	}
	
	
	@Override
	public void ResetColorPlayerName(int playerID)
	{
	}
	
	
	@Override
	public void ShowMainPackTrumpHint()
	{
	}
	
	
	@Override
	public boolean IsCanShowBannerAdsAtRoundOver()
	{
		// Banners are allowed only when the local hand and the local win pack (index 0) are both
		// empty; the null checks cover calls made before packs exist.
		return _playersPacks != null && _playersPacks[0] != null && _playersPacks[0].cards.size() == 0 && _winPacks.get(0).cards.size() == 0;
	}
	
	
	@Override
	public void LoadAgreedFromGame()
	{
		// Both agreed references end up pointing to the same object, which must be a
		// SquirrelAgreed or the cast throws.
		_gameAgreed = _squirrelAgreed = (SquirrelAgreed) _gameObject.getAgreed();
	};
	
	
	@Override
	public void loadAgreed(boolean isLocal)
	{
		if (!isLocal)
			_squirrelAgreed = (SquirrelAgreed) (_gameAgreed);
		
		super.loadAgreed(isLocal);
	};
	
	
	@Override
	public void LoadAgreedFromSettings()
	{
		_gameAgreed = _squirrelAgreed = _gdxGame.settings.squirrelAgreed;
	}
	
	
	@Override
	public void NewRound()
	{
		super.NewRound();
		
		// New suit move is started
		_suitStart = new boolean[4];
		if (_pointsList != null && _pointsList.view != null)
			_pointsList.view.remove();
		
		createPlaceManager();
		InitPlayersNamesOnTable();
		
		numRounds++;
		_playerSetSuit = -1;
		
		// Sized by getNumPlayers, so it never holds more than four entries.
		_roundPoints = new int[getNumPlayers()];
	}
	
	
	@Override
	public void OnFinishLoadGame()
	{
		super.OnFinishLoadGame();
		
		_roundPoints = new int[getNumPlayers()];
	}
	
	
	@Override
	public void OnTurnFirstMainPackCard()
	{
	}
	
	
	@Override
	public void PickDealPlayerName()
	{
		// Nothing is coloured until a dealer is known and the name labels exist.
		if (_dealPlayer < 0 || _playerInfoOnTables == null)
			return;
		// Set deal caption of player
		int playerID = 0;
		for (PlayerInfoOnTable playerNameOnTable : _playerInfoOnTables)
		{
			// The trump announcer wins over the dealer, so a player who both dealt and set trump
			// is shown green, not yellow.
			if (playerID == _playerSetSuit)
			{
				playerNameOnTable.setColor(Color.GREEN);
			} else if (playerID == _dealPlayer)
			{
				playerNameOnTable.setColor(Color.YELLOW);
			} else
			{
				playerNameOnTable.setColor(Color.WHITE);
			}
			playerID++;
		}
	}
	
	
	@Override
	public void PlayerMove(NotifyMessage.PlayerMove move)
	{
		// Check is it first in the round move
		if (_tablePack.cards.size() == 0)
			_suitStart[move.suit] = true;
		
		// For other players call process move as usual
		if (move.playerID != 0)
		{
			// For remote players the base handler runs, and then the last table card is detached
			// and re-added on the middle stage layer.
			super.PlayerMove(move);
			PlayingCard card = (PlayingCard) _tablePack.takeLastCard();
			card.remove();
			addStageActor(card,
					STAGE_LAYER.MIDDLE);
		} else
		{
			// For botom player check we move his card or local card
			CardPack2 bottomPack = _playersPacks[move.playerID];
			// For the local player the base handler runs only if the card is still in the bottom
			// hand; otherwise the message is ignored.
			PlayingCard movedCard = bottomPack.findCard(move.suit,
					move.power);
			
			// if card exists call action
			if (movedCard != null)
			{
				super.PlayerMove(move);
			}
		}
	}
	
	
	@Override
	public void ProcessRedeal(int playerID,
			int reason)
	{
		// The next message waits three times the global animation multiplier.
		_timeToListenMessage = _gdxGame.settings.globalAnimationMultipler * 3.f;
		
		// settings.language selects one of three captions, so it must be 0, 1 or 2.
		String reasonStr = new String[] {"Контракт не выбран",
				"Контракт не обраний",
				"Contract not selected"}[_gdxGame.settings.language];
		InitRedealProcess(playerID,
				reasonStr);
	}
	
	
	@Override
	public void RestoreTablePack(GameTablePack tablePack,
			int firstPlayer)
	{
		int clientFirstPlayer = GetLocalPlayerID(firstPlayer);
		
		TableCardPack atlasTable = (TableCardPack) _tablePack;
		// The first restored card belongs to the player that many seats before the first player,
		// wrapped around. Example with 4 players, clientFirstPlayer 1 and 3 cards: 1-3=-2, so the
		// start is 2 and the owners are 2, 3, 0.
		int ownerID = clientFirstPlayer - tablePack.getNumCards();
		ownerID = ownerID < 0 ? ownerID + getNumPlayers() : ownerID;
		for (int i = 0; i < tablePack.getNumCards(); i++)
		{
			// Create table card
			PlayingCard tableImage = CreateCard(tablePack.getCard(i));
			// Restored table cards start face down and cannot be touched.
			tableImage.isFaceUp = false;
			tableImage.setTouchable(Touchable.disabled);
			addStageActor(tableImage,
					STAGE_LAYER.MIDDLE);
			atlasTable.placeCard(tableImage,
					ownerID,
					true);
			tableImage.ownerId = ownerID;
			_allCardsImages.add(tableImage);
			ownerID = ownerID == getNumPlayers() - 1 ? 0 : ownerID + 1;
		}
	}
	
	
	@Override
	public void RoundOver(NotifyMessage.RoundOver message,
			int[] finalTableScores)
	{
		_dealPlayer = -1;
		// Squirrel specific: shows egg multiply
		if (_eggMultiply > 1)
		{
			// The multiplier is shown only when it is above 1.
			_roundResultList.setMultiplier(_eggMultiply);
		}
		_roundResultList.update(message.roundResultPoints,
				finalTableScores,
				_myID);
		
		_pointsList.updatePoints(_myID,
				message.gamePoints);
		hideTableHint();
		
		// Only positive stored points are pushed, and through the base method directly, so they
		// appear at round end even when hiddenPoints suppressed them during play.
		for (int i = 0; i < getNumPlayers(); i++)
		{
			int roundPoints = _roundPoints[i];
			
			if (roundPoints > 0)
			{
				super.SetPlayerRoundPoints(i,
						roundPoints);
			}
		}
		
		// Game Over
		if (message.playerID >= 0)
		{
			if (!isGameOver())
			{
				OnGameOver(message.playerID);
			}
			
			if (_playersPacks[0].cards.size() == 0)
				_roundResultList.showGameResult();
		} else
		{
			if (!isGameOver())
				_roundResultList.showRoundResult();
			else
				_roundResultList.showGameResult();
			AddTableActorListener();
		}
		
		TryShowBanner();
		
		if (_playersPacks[0].cards.size() == 0)
		{
			ShowRoundResultList();
		}
		
		// And reset Round points after showning
		_roundPoints = new int[getNumPlayers()];
	}
	
	
	@Override
	public void RoundOver(NotifyMessage.RoundOver message)
	{
		// The accumulated _roundPoints serve as the final table scores.
		RoundOver(message,
				_roundPoints);
		
	}
	
	
	@Override
	public synchronized void SendCardMove(PlayingCard card)
	{
		InitPlayerPackToWaitMove(false);
		SendMessageToGame(new NotifyMessage.PlayerMove(_myID,
				card.suit,
				card.power,
				getWaitMoveID()));
		
		// When _timeToAutoMove is over 2 seconds, the card is also placed on the local table right
		// away.
		final boolean isSpecRound = _timeToAutoMove > 2f;
		if (isSpecRound)
			_tablePack.placeCard(card,
					_myID,
					false);
	}
	
	
	@Override
	public void SetAgreed(BaseAgreed agreed)
	{
		_gameAgreed = _squirrelAgreed = (SquirrelAgreed) agreed;
	}
	
	
	@Override
	public void SetPlayerDeal(NotifyMessage.PlayerDeal message)
	{
		_dealPlayer = message.playerID;
		
		// Name colours change only while no trump suit has been chosen (_trumpSuit < 0).
		if (_playerInfoOnTables != null && _trumpSuit < 0)
		{
			if (_dealPlayer >= 0 && _dealPlayer < _playerInfoOnTables.length)
				ResetColorPlayerName(_dealPlayer);
			
			PickDealPlayerName();
		}
	}
	
	
	@Override
	public void SetPlayerHand(int hand)
	{
		Gdx.app.log("Receive hand",
				hand + "");
		
		Gdx.app.log("Receive hand process",
				hand + "");
		
		
		super.SetPlayerHand(hand);
	}
	
	
	@Override
	public void SetPlayerRoundPoints(int playerID,
			int points)
	{
		// Show player round points on images
		if (!_squirrelAgreed.hiddenPoints)
			super.SetPlayerRoundPoints(playerID,
					points);
		// Points can arrive before NewRound or OnFinishLoadGame has allocated the array.
		if (_roundPoints == null)
		{
			_roundPoints = new int[getNumPlayers()];
		}
		_roundPoints[playerID] = points;
	}
	
	
	@Override
	public GameInitiator2 createGameInitiator()
	{
		return new FourPlayerInitiator(10);
	}
	
	
	@Override
	public boolean is2x2()
	{
		return true;
	}
	
	
	@Override
	public int getNumPlayers()
	{
		// The agreed player count is capped at four.
		return Math.min(_gameAgreed.players, 4);
	}
	
	
	@Override
	public boolean isCanMoveCard(PlayingCard card, CardPack2 pack)
	{
		// От руки можно всегда ходить
		if (_tablePack.cards.size() == 0)
			((SquirrelGameMoveChecker) _canMoveChecker).setMoveParam(null);
		else
		{
			// With aceMoveNoSuit on, the checker keeps whatever parameter it was given last. With
			// it off, the checker gets the suits that have led so far.
			if (!_squirrelAgreed.aceMoveNoSuit)
				((SquirrelGameMoveChecker) _canMoveChecker).setMoveParam(_suitStart);
		}
		
		return super.isCanMoveCard(card, pack);
	}
	
	
	@Override
	public boolean isCanSurrender()
	{
		// Surrender is offered only offline and only before the game is over.
		return !isOnlineGame() && !isGameOver();
	}
	
	
	@Override
	public void onEndInitStartParameters(NotifyMessage.InitStartRoundParametersComplite message)
	{
		super.onEndInitStartParameters(message);
		
		CreateRoundResultList();
		
		SetTrumpToPlayerPack(0);
		
		// The listen delay grows with player count. Example: base 1, 4 players, multiplier 1 gives
		// 1*2*4*1 = 8.
		_timeToListenMessage = _baseTimeToListenMessage * 2.f * getNumPlayers() * _gdxGame.settings.globalAnimationMultipler;
	}
	
	
	@Override
	public void restoreGameParameters(GameBoard gameBoard)
	{
		_gameAgreed = gameBoard._agreed;
		_squirrelAgreed = (SquirrelAgreed) _gameAgreed;
		SquirrelGameBoard squirrelGameBoard = (SquirrelGameBoard) gameBoard;
		// The board must be a SquirrelGameBoard, and its lead-suit flags and trump announcer are
		// read before the base restore runs.
		_suitStart = squirrelGameBoard.getSuitStartArray();
		_playerSetSuit = squirrelGameBoard.getTrumpSuitPlayer();
		
		super.restoreGameParameters(gameBoard);
		
		GAME_STATE state = _currentRoundState;
		// After restoring into a bidding or redeal state, the local hand is opened again to wait
		// for a move.
		if (state == GAME_STATE.FIRST_BET || state == GAME_STATE.REDEAL || state == GAME_STATE.REDEAL_IN_GAME)
		{
			InitPlayerPackToWaitMove(true);
		}
	}
	
	
	@Override
	public void setTrumpSuit(int trumpSuit)
	{
		super.setTrumpSuit(trumpSuit);
		// The points list also shows the trump, so _pointsList must exist before a trump message
		// arrives.
		_pointsList.setSuit(trumpSuit);
	}
}
