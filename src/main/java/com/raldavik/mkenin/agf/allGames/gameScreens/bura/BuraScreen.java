/*
 * Drives the Bura card game screen on top of the shared card-game screen. Incoming game messages
 * go first to an ordered list of handlers and fall back to the base class only when none claims
 * them. The local player's selected cards become a multi-card move message, tricks build up as
 * lines in the table pack, and DropTableCards moves them into the winner's pack. Round points are
 * held in _roundPoints until RoundOver applies and then resets them. Scores of 12 or more turn a
 * player red, and in offline games they end the game. A drop button and a finish button are
 * created in LoadResources and placed again on every resize.
 */
package com.raldavik.mkenin.agf.allGames.gameScreens.bura;

import G5.ButtonAction;

import G6.CardGameInitiator;
import G6.GameInitiator2;

import J6.TableTapListener;

import P6.MessageHandler;
import P6.MessageProcessor;

import Q6.BuraPlayerPack;
import Q6.BuraTablePack;
import Q6.CardPack2;
import Q6.PlayingCard;

import com.raldavik.mkenin.agf.GdxGame;

import T5.FirstBetList;

import U5.ActionButton;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.agf.agreeds.BaseAgreed;
import com.raldavik.mkenin.agf.agreeds.BuraAgreed;
import com.raldavik.mkenin.agf.allGames.gameScreens.BaseCardGameScreen;
import com.raldavik.mkenin.agf.allGames.gameScreens.BaseGameScreen;
import com.raldavik.mkenin.agf.newVersion.BaseGame;
import com.raldavik.mkenin.agf.newVersion.GameBoard;
import com.raldavik.mkenin.agf.newVersion.GameTablePack;
import com.raldavik.mkenin.agf.newVersion.bura.BuraGame;
import com.raldavik.mkenin.agf.newVersion.bura.BuraGameTablePack;
import com.raldavik.mkenin.agf.settings.cSettings;
import com.raldavik.mkenin.netmsg.NotifyMessage;

import java.util.ArrayList;

public class BuraScreen extends BaseCardGameScreen
{
	/**
	 * Shown only after the local player (index 0) takes a trick, and hidden again on any move, at
	 * round over and after a finish request is sent.
	 */
	ActionButton _sayFinishGameButton;
	/**
	 * Handlers are tried in list order by CheckGameMessage, and the first one whose canHandle
	 * accepts a message is the only one that gets it.
	 */
	private final P6.MessageProcessor messageProcessor = new P6.MessageProcessor();
	/**
	 * Points per player, indexed by player id, held during a round and applied in RoundOver. It is
	 * recreated with zeros in NewRound, OnFinishLoadGame and after RoundOver.
	 */
	private int[] _roundPoints;
	String _selectCardsHintString;
	/**
	 * Passed to the round result list only when it is greater than 1.
	 */
	int _eggMultiply = 1;
	ActionButton _dropButton;
	String _tapMoveHintString;
	private BuraAgreed _buraAgreed;
	private String _waitAddCardsString;
	private String _waitEnemyAddCardsString;
	
	/**
	 * Index of the player whose table label is green as the current trick leader, or -1 when
	 * nobody is highlighted.
	 */
	protected int _winTablePlayer = -1;
	
	/**
	 * While true, SetPlayerHand shows the add-cards prompt instead of setting up the hand, and the
	 * next DealCardToPlayer clears the flag.
	 */
	boolean _waitAddCards = false;
	
	public BuraScreen(GdxGame game, BuraAgreed agreed)
	{
		super(game, cSettings.GAME_TYPE.BURA, cSettings.GAME_CODE.BURA, agreed);
		// Registers the three screen-specific handlers that CheckGameMessage consults before the
		// base class does.
		registerMessageHandlers();
	}

	private void InitDropButton()
	{
		_dropButton = new ActionButton(_gdxGame);

		_dropButton.setSize(250,110);

		_dropButton.setOrigin(Align.bottomRight);

		// Listener id 1 tells this button apart from the finish button (0) and the dialog OK
		// button (2).
		_dropButton.setOnClick(new DialogButtonListener(this, 1));

		// The three strings are indexed by settings.language, so the language value must be 0, 1
		// or 2 or the lookup throws.
		String dropStr[] = {"Сброс", "Скидання", "Throw"};

		_dropButton.setText(dropStr[_gdxGame.settings.language],0.75f);

		_dropButton.setVisible(false);

		addStageActor(_dropButton, BaseGameScreen.STAGE_LAYER.MIDDLE_TOP);

		// This places the button at the bottom-right corner and keeps it hidden.
		resizeDropButtons();
	}

	private void InitFinishGameButton()
	{
		Vector2 buttonPos = new Vector2(270, 110);

		_sayFinishGameButton = new ActionButton(_gdxGame);

		_sayFinishGameButton.setSize(buttonPos.x, buttonPos.y);

		_sayFinishGameButton.setOrigin(Align.right);

		_sayFinishGameButton.setOnClick(new DialogButtonListener(this, 0));

		String finishStr[] = {"Вскрыться", "Розкритися", "Finish"};

		_sayFinishGameButton.setText(finishStr[_gdxGame.settings.language], 0.7f);

		_sayFinishGameButton.setVisible(false);

		// In demo mode the button is created but never added to the stage, so later setVisible
		// calls still have an object to act on.
		if(!_gdxGame.demoMode)
			addStageActor(_sayFinishGameButton, BaseGameScreen.STAGE_LAYER.DOWN);

		resizeSayFinishButton();
	}
	
	/**
	 * Sends a move only when at least one card is selected. Once the table has a line, the
	 * selection must be the same size as the first line; for example, with 3 cards on the table
	 * and 2 selected, it returns and keeps the selection.
	 */
	public final void SelfTryMove(boolean drop)
	{
		BuraPlayerPack playerPack = (BuraPlayerPack) _playersPacks[0];

		int cnt = playerPack.selectedCount;

		if(cnt > 0)
		{
			BuraTablePack tablePack = (BuraTablePack) _tablePack;
			
			if(tablePack.numLines > 0)
				if(cnt != tablePack.lines[0].cards.size())
					return;
			
			NotifyMessage.PlayerMoveMulti playerMove = new NotifyMessage.PlayerMoveMulti(_myID, 
					playerPack.selectedCount, getWaitMoveID());

			// rel is the next slot in the message. Cards are scanned from the last index down, so
			// slot 0 holds the highest-index selected card.
			int rel = 0;

			for (int i = playerPack.cards.size() - 1; i >= 0; i--)
			{
				PlayingCard actor = (PlayingCard) playerPack.getCard(i);

				if(actor.selected)
				{
					// Disabling the chosen cards stops them from being picked again while the move
					// is pending.
					actor.enabled = false;
					
					playerMove.setCard(rel, actor.suit, actor.rank);
					rel++;
				}
			}

			playerPack.clearSelection();

			playerMove.drop = drop;

			_gameNotify.sendMessage(playerMove);

			_sayFinishGameButton.setVisible(false);

			_timeToListenMessage = 0;
			
			// In demo mode the hand is not switched into the waiting state.
			if(!_gdxGame.demoMode)
			{
				InitPlayerPackToWaitMove(false);
			}

			super.AddTableActorListener();
		}
	}
	
	private void ShowFinishGameDialog()
	{
		String text;
		String text2;
		String noAccessToMistakeString;
		
		String tempText[] = {"Объявить о завершении игры?", "Оголосити про завершення гри?", "Announce game completion?"};
		String tempText2[] = {"Нет права на ошибку!", "Немає права на помилку!", "No room for error!"};
		
		int l = _gdxGame.settings.language;
		
		text = tempText[l];
		text2 = tempText2[l];
		
		FirstBetList dialog = new FirstBetList(_gdxGame, true);

		dialog.addText(text, 0.8f);
		dialog.addText(text2, 0.85f);
		
		noAccessToMistakeString = "OK";
		
		dialog.addOkButton(noAccessToMistakeString, 0.9f, new DialogButtonListener(this, 2));

		String cancelStr[] = {"Отмена", "Відмінити", "Cancel"};
		
		// Cancel uses a plain ButtonAction with id 10 rather than a screen listener.
		dialog.addCancelButton(cancelStr[_gdxGame.settings.language],0.9f, new ButtonAction(10));

		addStageActor(dialog, BaseGameScreen.STAGE_LAYER.MIDDLE_TOP);
	}

	private void dropCardsFromButton()
	{
		SelfTryMove(true);
	}

	/**
	 * Tags the request with the current wait-move id and hides the finish button, so that button
	 * cannot send it twice.
	 */
	private void sendFinishRound()
	{
		SendMessageToGame(new NotifyMessage.TryFinishRound(_myID, getWaitMoveID()));

		_gdxGame.playSound(_gdxGame.sounds.finishSound);

		_sayFinishGameButton.setVisible(false);
	}

	private static void doNothing()
	{
	}

	// Entry points used by the button listener classes
	public static void onFinishRoundConfirmed(BuraScreen screen)
	{
		screen.sendFinishRound();
	}

	public static void onFinishButtonClicked(BuraScreen screen)
	{
		screen.ShowFinishGameDialog();
	}

	public static void invokeDoNothing()
	{
		doNothing();
	}

	public static void onDropButtonClicked(BuraScreen screen)
	{
		screen.dropCardsFromButton();
	}
	
	private void registerMessageHandlers()
	{
		MessageProcessor processor = messageProcessor;
		// Order matters because only the first handler that accepts a message runs, so
		// InitMessageHandler is always checked first.
		processor.handlers.add(new E6.InitMessageHandler());
		processor.handlers.add(new DialogMessageHandler(this));
		processor.handlers.add(new Decoder(this));
	}

	private void resizeButtons()
	{
		resizeDropButtons();
		resizeSayFinishButton();
	}

	private void resizeDropButtons()
	{
		// The null check lets resize run before InitDropButton has created the button. Resizing
		// also always hides it.
		if(_dropButton != null)
		{
			_dropButton.setScale(_gdxGame.scaleUi(1.6f));
			_dropButton.setPosition(_gdxGame.getScreenWidth(), 0, Align.bottomRight);
			_dropButton.setVisible(false);
		}
	}

	private void resizeSayFinishButton()
	{
		if(_sayFinishGameButton != null)
		{
			// The button is anchored by its right edge, 20 pixels in from the screen's right side
			// and 60 pixels up.
			Vector2 buttonPos2 = new Vector2(_gdxGame.getScreenWidth() - 20, 60);
			
			_sayFinishGameButton.setScale(_gdxGame.getUiScale());
			
			_sayFinishGameButton.setPosition(buttonPos2.x, buttonPos2.y, Align.right);
			
			// Lift the button above the player's cards
			if(!_gdxGame.isLandscape())
				_sayFinishGameButton.setY(60 + _baseCardSize.height * _gdxGame.getUiScale());
		}
	}

	@Override
	public void AddCardClickListener(CardPack2 cardPack, PlayingCard card)
	{
		// Every card added to a pack gets a RoundResult listener with id 0.
		card.addListener(new RoundResult(this, 0, cardPack, card));
	}

	@Override
	public void CheckGameMessage(Object message)
	{
		// The base handler runs only when none of the registered handlers accepts the message.
		ArrayList<MessageHandler> handlers = (ArrayList<MessageHandler>) messageProcessor.handlers;
		
		for(MessageHandler handler : handlers)
		{
			if(handler.canHandle(message))
			{
				handler.handle(message, this);
				
				return;
			}
		}

		super.CheckGameMessage(message);
	}

	@Override
	public BaseGame CreateGameObject(int numPlayers)
	{
		return new BuraGame(isOnlineGame(), numPlayers);
	}

	@Override
	public void DealCardToPlayer(int playerID, int cardIndex, int speed)
	{
		// Leaving the add-cards mode makes the main pack's top card inert again, removes the hint
		// and shows the sword image before the normal deal runs.
		if(_waitAddCards)
		{
			_waitAddCards = false;

			Actor card = (PlayingCard) _mainPack.getTopCard();

			card.clearListeners();

			card.setTouchable(Touchable.disabled);
			
			hideTableHint();
			
			_swordImage.setVisible(true);
		}
		
		super.DealCardToPlayer(playerID, cardIndex, speed);
	}
	
	@Override
	public void DropTableCards(int winPlayer)
	{
		BuraTablePack tablePack = (BuraTablePack) _tablePack;

		// Each table line is emptied from its last card to its first into the winner's pack, and
		// clearCards then resets the line structure.
		for (int i = 0; i < tablePack.numLines; i++)
		{
			int cnt = tablePack.lines[i].cards.size();

			for (int j = cnt - 1; j >= 0 ; j--)
			{
				PlayingCard card = (PlayingCard) tablePack.lines[i].cards.remove(j);

				_winPacks.get(winPlayer).addCard(card);
			}
		}

		tablePack.clearCards();

		hideTableHint();
		
		if(_winTablePlayer >= 0)
		{
			_playerInfoOnTables[_winTablePlayer].setColor(Color.WHITE);
			
			_winTablePlayer = -1;
		}

		// Only the local player, at index 0, is offered the finish button after taking a trick.
		if(winPlayer == 0)
			_sayFinishGameButton.setVisible(true);
	}

	@Override
	public void InitHintTexts()
	{
		super.InitHintTexts();

		String tapMoveStr[] = {"Тап - ход.", "Тап - хiд.", "Tap - move."};
		String selectCardsStr[] = {"Выберите карты", "Виберіть карти", "Check cards"};
		String waitAddCards[] = {"Доберите карты", "Доберіть карти", "Add cards"};
		String waitEnemyAddCards[] = {"Ожидание добора карт", "Очікування добору карт", "Wait add cards"};

		int l = _gdxGame.settings.language;
		_tapMoveHintString = tapMoveStr[l];
		_selectCardsHintString = selectCardsStr[l];
		_waitAddCardsString = waitAddCards[l];
		_waitEnemyAddCardsString = waitEnemyAddCards[l];
	}

	@Override
	public void InitPlayerPackToCanMove()
	{
		super.InitPlayerPackToCanMove();
		
		ShowTableHint(_selectCardsHintString);
		
		AddTableActorListener();
	}
	
	@Override
	public void InitPlayerPackToWaitMove(boolean oponentWait)
	{
		super.InitPlayerPackToWaitMove(oponentWait);

		hideTableHint();

		_dropButton.setVisible(false);
	}

	@Override
	public void InitTapListeners()
	{
		_tableActorListener = new TableTapListener(this, 16);
	}

	@Override
	public boolean IsCanShowBannerAdsAtRoundOver()
	{
		// Returns true only when the hand and the win pack of player 0 are both empty. The nested
		// checks guard against a missing pack array or entry.
		if(_playersPacks != null)
			if(_playersPacks[0] != null)
				if(_playersPacks[0].cards.size() == 0)
					if(_winPacks.get(0).cards.size() == 0)
						return true;
		
		return false;
	}

	@Override
	public void LoadAgreedFromGame()
	{
		_buraAgreed = (BuraAgreed) _gameObject.getAgreed();
		
		_gameAgreed = _buraAgreed;
	}

	@Override
	public void LoadAgreedFromSettings()
	{
		_buraAgreed = _gdxGame.settings.buraAgreed;
		
		_gameAgreed = _buraAgreed;
	}

	@Override
	public void LoadResources()
	{
		super.LoadResources();
		
		InitDropButton();
		InitFinishGameButton();
	}

	@Override
	public void NewRound()
	{
		super.NewRound();

		_roundPoints = new int[getNumPlayers()];
	}

	@Override
	public void OnEndMove(int playerIndex, boolean isAdditionMove)
	{
		BuraTablePack tablePack = (BuraTablePack) _tablePack;
		// An addition move adds to the current trick. Any other move makes playerIndex the new
		// leader: the previous leader goes back to white and the new one turns green.
		tablePack.finishLine(isAdditionMove);
		
		if(!isAdditionMove && _winTablePlayer >= 0)
			_playerInfoOnTables[_winTablePlayer].setColor(Color.WHITE);

		if(!isAdditionMove)
		{
			_winTablePlayer = playerIndex;
			
			_playerInfoOnTables[playerIndex].setColor(Color.GREEN);
		}
	}

	@Override
	public void OnFinishLoadGame()
	{
		super.OnFinishLoadGame();

		_roundPoints = new int[getNumPlayers()];
	}

	@Override
	public void OnGameOver(int overState)
	{
		super.OnGameOver(overState);

		_dropButton.setVisible(false);
	}

	@Override
	public void OnTurnFirstMainPackCard()
	{
		// The known trump suit is applied to the hand once the first main-pack card is turned.
		SetTrumpToPlayerPack(_trumpSuit);
	}

	@Override
	public void PlayerMove(NotifyMessage.PlayerMoveMulti playerMove)
	{
		_sayFinishGameButton.setVisible(false);
		super.PlayerMove(playerMove);
	}

	@Override
	public void ProcessRedeal(int dealPlayer, int redealCount)
	{
		_timeToListenMessage = 3;

		// The redeal hint appears only on the first redeal (count 0), but both players' cards are
		// turned every time.
		if(redealCount == 0)
		{
			String secondOverLoseStr[] = {"Комбинация с раздачи", 
				"Комбінація з роздачі", "Combination in first cards"};

			InitRedealProcess(dealPlayer, secondOverLoseStr[_gdxGame.settings.language]);
		}

		TurnAllCards(0);
		TurnAllCards(1);
	}

	@Override
	public void ResetColorPlayerName(int playerID)
	{
		// While the points list is enabled, a player with 12 or more points is red. For example,
		// 12 gives red and 11 gives white.
		if(!_pointsList.disabled && _pointsList.points[playerID] >= 12)
			_playerInfoOnTables[playerID].setColor(Color.RED);
		else
			_playerInfoOnTables[playerID].setColor(Color.WHITE);
	}

	@Override
	public void RestoreTablePack(GameTablePack buraTablePack, int playerNum)
	{
		BuraGameTablePack tbp = (BuraGameTablePack) buraTablePack;

		// Lines after the first are added and closed as addition lines, matching the
		// isAdditionMove flag that OnEndMove gets during live play.
		for (int i = 0; i < tbp.numCardLines; i++)
		{
			AddAllCardsToPack(tbp.cardLines[i], _tablePack, i > 0);

			((BuraTablePack) _tablePack).finishLine(i > 0);
		}
	}
	
	@Override
	public void RoundOver(NotifyMessage.RoundOver roundOver)
	{
		// Only the first two result entries are checked. When both are zero, the buffered
		// _roundPoints are not passed to the base class.
		if(roundOver.roundResultPoints[0] == 0 && roundOver.roundResultPoints[1] == 0)
			super.RoundOver(roundOver);
		else
			super.RoundOver(roundOver, _roundPoints);

		_sayFinishGameButton.setVisible(false);
		
		if(_eggMultiply > 1)
			_roundResultList.setMultiplier(_eggMultiply);

		for(int i = 0; i < getNumPlayers(); i++)
		{
			int t = _roundPoints[i];

			// Only positive buffered points are forwarded, and the super call skips this class's
			// override, which would only buffer them.
			if(t > 0)
				super.SetPlayerRoundPoints(i, t);

			if (_pointsList.points[i] >= 12)
			{
				_playerInfoOnTables[i].setColor(Color.RED);
				_pointsList.setPlayerColor(i, Color.RED);
			}
		}

		// In an offline game, the local player reaching 12 or more points ends the game with state
		// 1.
		if(!isGameOver() && !isOnlineGame())
			if(_pointsList.points[_myID] >= 12)
				OnGameOver(1);

		_roundPoints = new int[getNumPlayers()];
	}

	@Override
	public void SetAgreed(BaseAgreed agreed)
	{
		_buraAgreed = (BuraAgreed) agreed;
		_gameAgreed = _buraAgreed;
	}

	@Override
	public void SetPlayerHand(int cardCount)
	{
		if(_waitAddCards)
		{
			InitPlayerPackToWaitMove(true);
			
			// The prompt appears when the argument equals _myID or the buraAddPenalty rule is on.
			// The top main-pack card becomes tappable, and the hint text depends on whether the
			// argument equals _myID.
			if(cardCount == _myID || _buraAgreed.buraAddPenalty)
			{
				Actor card = (PlayingCard) _mainPack.getTopCard();

				card.addListener(new HideActorRunnable(this));

				card.setTouchable(Touchable.enabled);

				String s;

				if(cardCount == _myID)
					s = _waitAddCardsString;
				else
					s = _waitEnemyAddCardsString;

				ShowTableHint(s);
			}
			_swordImage.setVisible(false);
		}
		else
			super.SetPlayerHand(cardCount);
	}

	@Override
	public void SetPlayerRoundPoints(int playerID, int points)
	{
		// The array is created on demand in case points arrive before NewRound or OnFinishLoadGame
		// has built it.
		if(_roundPoints == null)
			_roundPoints = new int[getNumPlayers()];
		
		_roundPoints[playerID] = points;
	}

	/**
	 * Removes the cards of players 0 and 1 from the stage and clears the loser's win pack. It then
	 * fans the winner's win pack across the winner's hand area, so it works with exactly two
	 * players.
	 */
	public void ShowTakedCards(int winPlayer)
	{
		CardPack2 playerPack = _playersPacks[winPlayer];

		CardPack2 winPack = (CardPack2) _winPacks.get(winPlayer);

		for(int i = 0; i < 2; i++)
		{
			for (int j = 0; j < _playersPacks[i].cards.size(); j++)
			{
				PlayingCard actor = (PlayingCard) _playersPacks[i].getCard(j);

				actor.remove();
			}
			_playersPacks[i].clearCards();
		}

		_winPacks.get(winPlayer == 0 ? 1 : 0).clearCards();
		
		playerPack.setActiveCard(-1);

		playerPack.setOffset(0, 0);

		float startX = playerPack.minX;
		float endX = playerPack.maxX;
		
		// For player 1 the row starts 400 pixels further right, or 500 when there are more than 10
		// cards. For player 0 it ends 300 pixels short.
		if(winPlayer == 1)
		{
			startX += 400;
			
			if(winPack.cards.size() > 10)
				startX += 100;
		}
		else
			endX -= 300;

		float space = endX - startX;

		// With minX 100, maxX 1300 and winner 0, the span is 900. Ten cards give 90, which is
		// capped at half the card width, for example 60 for 120-wide cards. Dividing by 1 on an
		// empty pack avoids dividing by zero.
		space /= (winPack.cards.size() > 0)?winPack.cards.size(): 1;
		
		// When startX is past endX the spacing is negative, and it is capped by the same half card
		// width in that direction.
		if(space > 0)
			space = Math.min(space, _baseCardSize.width * 0.5f);
		else
			space = Math.max(space, -_baseCardSize.width * 0.5f);

		for(int i = 0; i < winPack.cards.size(); i++)
		{
			PlayingCard card = (PlayingCard) winPack.getCard(i);

			card.enabled = false;

			card.addAction(Actions.moveToAligned(startX + space * i, playerPack.posY, Align.center));
		}
	}

	@Override
	public GameInitiator2 createGameInitiator()
	{
		return new CardGameInitiator(0);
	}

	@Override
	public boolean isCanSurrender()
	{
		return !isGameOver();
	}

	@Override
	public void onEndInitStartParameters(NotifyMessage.InitStartRoundParametersComplite params)
	{
		super.onEndInitStartParameters(params);
		
		CreateRoundResultList();

		SetTrumpToPlayerPack(-1);
		
		// The message-listen delay is set to six times the base value.
		_timeToListenMessage = _baseTimeToListenMessage * 6;
	}
	
	@Override
	public void resize(int width, int height)
	{
		super.resize(width, height);
		
		resizeButtons();
	}
	
	@Override
	public void restoreGameParameters(GameBoard gameBoard)
	{
		// The agreed rules are set before the super call, so base restoration already sees the
		// Bura rules.
		_gameAgreed = gameBoard._agreed;
		
		_buraAgreed = (BuraAgreed) _gameAgreed;
		
		super.restoreGameParameters(gameBoard);

		if(!_pointsList.disabled)
		{
			for (int i = 0; i < _pointsList.numPlayers; i++)
			{
				if (_pointsList.points[i] >= 12)
				{
					_playerInfoOnTables[i].setColor(Color.RED);
					_pointsList.setPlayerColor(i, Color.RED);
				}
			}
		}
		
		// In an offline game, a restored score of 12 or more at index 0 ends the game at once and
		// offers a new one.
		if(!isOnlineGame())
		{
			if(_pointsList.points[0] >= 12)
			{
				OnGameOver(1);
				showNewGameButton();
			}
		}
	}
}
