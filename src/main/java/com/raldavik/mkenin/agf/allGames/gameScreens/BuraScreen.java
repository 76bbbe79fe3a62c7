/*
 * Runs the Bura card game screen on top of BaseCardGameScreen by overriding its hooks. It builds
 * the table, the hand and the main pack, then handles the TryFinishRound, WaitAddCards and
 * EggMultiply messages. Moves are multi-card: the checked hand cards are sent in one
 * PlayerMoveMulti, with a drop flag when the drop button is used. While a WaitAddCards is pending,
 * SetPlayerHand makes the top main-pack card tappable and DealCardToPlayer undoes that. Round
 * points build up in _roundPoints until RoundOver passes them to the base, and names at 12 or more
 * penalty points turn red.
 */
package com.raldavik.mkenin.agf.allGames.gameScreens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.agf.agreeds.BaseAgreed;
import com.raldavik.mkenin.agf.agreeds.BuraAgreed;
import com.raldavik.mkenin.agf.allGames.GameScreenObjects.ScreenPlaceCardGame;
import com.raldavik.mkenin.agf.allGames.graph.SimpleDialog;
import com.raldavik.mkenin.agf.allGames.screensCardPacks.BaseScreenCardPack;
import com.raldavik.mkenin.agf.allGames.screensCardPacks.BaseTablePack;
import com.raldavik.mkenin.agf.allGames.screensCardPacks.MinelorScreenTablePack;
import com.raldavik.mkenin.agf.allGames.screensCardPacks.PlayerMinelorScreenCardPack;
import com.raldavik.mkenin.agf.allGames.screensCardPacks.ScreenCard;
import com.raldavik.mkenin.agf.graph.TextActor;
import com.raldavik.mkenin.agf.newVersion.BaseGame;
import com.raldavik.mkenin.agf.newVersion.CardPack;
import com.raldavik.mkenin.agf.newVersion.GameTablePack;
import com.raldavik.mkenin.agf.newVersion.bura.BuraGame;
import com.raldavik.mkenin.agf.newVersion.bura.BuraGameMoveChecker;
import com.raldavik.mkenin.agf.newVersion.bura.BuraGameTablePack;
import com.raldavik.mkenin.agf.settings.cSettings;
import com.raldavik.mkenin.agf.statistic.cStatistic;
import com.raldavik.mkenin.agf.statistic.cStatisticBura;
import com.raldavik.mkenin.netmsg.NotifyMessage;

public class BuraScreen extends BaseCardGameScreen
{
// Fields
	private BuraAgreed _buraAgreed;             // настройки
	/**
	 * Holds a white button image and its label. AddCardClickListener shows it only while the table
	 * has a card line and enough cards are checked. A click sends the move with drop set to true.
	 */
	private Group _dropButton;                  // кнопка сброса хода
	private String _tapMoveHintString;          // сообщение "Тап - ход."
	private String _selectCardsHintString;      // сообщение "Выберите карты"
	/**
	 * Shown when the local player must draw. _waitEnemyAddCardsString is shown when another player
	 * must draw and buraAddPenalty is set.
	 */
	private String _waitAddCardsString;
	private String _waitEnemyAddCardsString;

	/**
	 * Index into _playersNamesStrings whose name is drawn green. OnEndMove sets it and
	 * DropTableCards resets it to -1.
	 */
	protected int _winTablePlayer = -1;         // игрок, побивший карты на столе ( -1 - нет)

	/**
	 * Shown after player 0 takes a trick. Hidden on every incoming move, on the player's own move,
	 * on round over and after the dialog's OK.
	 */
	private Group _sayFinishGameButton;         // кнопка объявления о вскрытии

	/**
	 * Round points per player, allocated lazily in SetPlayerRoundPoints. OnFinishLoadGame,
	 * NewRound and the end of RoundOver replace it with a zeroed array.
	 */
	private int[] _roundPoints;                 // текущие результаты раунда
	/**
	 * Replaced by each EggMultiply message and only displayed by RoundOver when greater than 1.
	 */
	private int _eggMultiply = 1;               // множитель кона

	/**
	 * Set by a WaitAddCards message and cleared by the next DealCardToPlayer. While true,
	 * SetPlayerHand takes the add-cards path instead of the base one.
	 */
	private boolean _waitAddCards = false;      // ожидается ли добор карт

//####################################################################################################### CONSTRUCT
	public BuraScreen(GdxGame game, BuraAgreed buraAgreed)
	{
		// The _buraAgreed field is not set here. Only the agreed overrides below assign it, always
		// together with _gameAgreed.
		super(game, cSettings.GAME_TYPE.BURA, cSettings.GAME_CODE.BURA, buraAgreed);
	}
//######################################################################################## LOAD     /LOAD     /LOAD
	@Override
	protected void LoadResources()
	{
		super.LoadResources();
		// Both buttons are built after the base resources, because they need the loaded textures
		// and fonts of _gdxGame.
		InitDropButton();                           // кнопка сброса
		InitFinishGameButton();
	}
	@Override
	protected void LoadAgreedFromGame()
	{
		// The chained assignment keeps _gameAgreed and _buraAgreed pointing at the same object.
		// The cast throws ClassCastException if the game holds a different agreed type.
		_gameAgreed = _buraAgreed = (BuraAgreed) _gameObject.getAgreed();
	}
	@Override
	protected void SetAgreed(BaseAgreed agreed)
	{
		_gameAgreed = _buraAgreed = (BuraAgreed) agreed;
	}
	@Override
	protected void LoadAgreedFromSettings()
	{
		_gameAgreed = _buraAgreed = _gdxGame.settings.buraAgreed;
	}
	@Override
	protected void CreateScreenPacks(CardPack mainPack)
	{
		super.CreateScreenPacks(mainPack);
		// Win packs are created after the base packs. DropTableCards and ShowTakedCards look them
		// up by player index.
		CreateWinPacks();
	}
//################################################################################## MESSAGES   /MESSAGES   /MESSAGES
	@Override
	protected void CheckGameMessage(Object message)
	{
		Gdx.app.log("CheckGameMessage", message.toString());
		if (message instanceof NotifyMessage.TryFinishRound)
		{
			NotifyMessage.TryFinishRound tryFinishRound = (NotifyMessage.TryFinishRound) message;
			// Every text array in this class is ordered Russian, Ukrainian, English and indexed by
			// the language setting, so an index above 2 throws. After the chat bubble,
			// ShowTakedCards reveals the cards the announcing player has taken.
			ShowChatMessage(tryFinishRound.playerID, new String[]{"Вскрываюсь", "Розкриваюся", "open up"}[_gdxGame.settings.language], 2.0f);
			ShowTakedCards(tryFinishRound.playerID);
		}
		else if (message instanceof NotifyMessage.WaitAddCards)
		{
			_waitAddCards = true;
		}
		else if (message instanceof NotifyMessage.EggMultiply)
		{
			NotifyMessage.EggMultiply eggMultiply = (NotifyMessage.EggMultiply) message;
			_eggMultiply = eggMultiply.multiply;
		}
		else
			super.CheckGameMessage(message);
	}
//######################################################################################## DROP    /DROP    /DROP
	@Override
	protected void DropTableCards(int winnerTable)
	{
		// Assumes the table pack is the MinelorScreenTablePack built by CreateScreenTablePack.
		MinelorScreenTablePack tablePack = (MinelorScreenTablePack) _tablePack;
		for (int indLine = 0; indLine < tablePack.numCardLines; indLine++)
		{
			// Walking each line from last to first keeps remove(iCard) from shifting cards not yet
			// visited. The win pack therefore receives them in reverse: a line A,B,C is added as
			// C,B,A.
			for (int iCard = tablePack.cardLines[indLine]._cards.size() - 1; iCard >=0; iCard--)
			{
				ScreenCard card = tablePack.cardLines[indLine]._cards.remove(iCard);
				_winPacks.get(winnerTable).addCard(card);
			}
		}
		tablePack.clear();
		HideTableHint();

		// если есть победитель стола, возвращаем его имени белый цвет
		if (_winTablePlayer >= 0)
		{
			// Only runs when OnEndMove marked a winner. The name goes back to white and -1 records
			// that no one holds the table.
			_playersNamesStrings[_winTablePlayer].setColor(Color.WHITE);
			_winTablePlayer = -1;
		}

		// взятку забрал игрок 0 - показываем кнопку вскрытия
		if (winnerTable == 0)
		{
			// Only a trick won by the local seat 0 offers the finish button.
			_sayFinishGameButton.setVisible(true);
		}
	}

//######################################################################################### PLAYERS PACK
	/**
	 * объект пака игрока
	 * создает экземпляр класса пака игрока. Наследники переопределяют для создания других экземпляров
	 */
	@Override
	protected BaseScreenCardPack CreateHumanPlayerPack()
 	{
		float px, py, mx ,my, ANGLE_MIN, ANGLE_MAX;
		// The hand geometry, spread and fan angles all come from seat 0 of the place manager.
		ScreenPlaceCardGame playerPlace = (ScreenPlaceCardGame) _placeManager.getPlace(0);
		px = playerPlace.get_packX();
		py = playerPlace.get_packY();
		mx = playerPlace.get_packMaxX();
		my = playerPlace.get_packMaxY();

		// The player pack receives the table pack as well as its bounds.
		BaseScreenCardPack playerPack = new PlayerMinelorScreenCardPack(px, py, mx, my, (MinelorScreenTablePack) _tablePack);
		playerPack.setMaxDistances(playerPlace.get_maxDistancesX(), playerPlace.get_maxDistancesY());
		ANGLE_MIN = playerPlace.get_packAngleMin();
		ANGLE_MAX = playerPlace.get_packAngleMax();
		playerPack.SetAngle(ANGLE_MIN, ANGLE_MAX);
		// Draws the human hand 1.2 times larger than the base scale.
		playerPack.setScale(1.2f);
		return playerPack;
	}
	@Override
	protected void AddCardClickListener(final ScreenCard card)
	{
		card.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				// The click is passed to the pack first, so numChecked below already includes this
				// card.
				_playersPacks[0].clickToCard(card);
				MinelorScreenTablePack tablePack = (MinelorScreenTablePack) _tablePack;
				int numCardsNeedOnLine = (tablePack.numCardLines > 0 ? tablePack.cardLines[0]._cards.size() : 1);
				// This test uses >=, while SelfTryMove needs an exact match whenever the table has
				// lines.
				if (((PlayerMinelorScreenCardPack) _playersPacks[0]).numChecked >= numCardsNeedOnLine)
				{
					ShowTableHint(_tapMoveHintString);
					if (tablePack.numCardLines > 0)
						_dropButton.setVisible(true);

				}
				else
				{
					ShowTableHint(_selectCardsHintString);
					_dropButton.setVisible(false);
				}
			}
		});
	}

//######################################################################################### TABLE PACK
	/**
	 * объект стола
	 * наследники переопределяют для создания других экземпляров
	 */
	@Override
	protected void CreateScreenTablePack()
	{
		float px, py, mx ,my;
		// The table spans from two card heights from the left edge to two from the right edge. Y
		// and max Y are equal, so the cards lie in one horizontal row 0.4 card heights above the
		// middle.
		px = _baseCardHeight * 2;
		py = GdxGame.SCREEN_HALF_HEIGHT + _baseCardHeight * 0.4f;
		mx = GdxGame.SCREEN_WIDTH - _baseCardHeight * 2;
		my = GdxGame.SCREEN_HALF_HEIGHT + _baseCardHeight * 0.4f;

		_tablePack = new MinelorScreenTablePack(px, py, mx, my, true);
		_tablePack.setCardsSize(_baseCardWidth, _baseCardHeight);
		// Neighbouring table cards sit at most 1.8 card widths apart, with no vertical offset and
		// no fan angle.
		_tablePack.setMaxDistances(_baseCardWidth * 1.8f, 0);
		_tablePack.SetAngle(0, 0);
	}
	@Override
	protected void InitPlayerPackToCanMove()
	{
		super.InitPlayerPackToCanMove();
		// The hint and the table tap listener are added after the base enables the hand, so
		// tapping the table can trigger SelfTryMove.
		ShowTableHint(_selectCardsHintString);
		AddTableActorListener();
	}
	@Override
	protected void InitPlayerPackToWaitMove(boolean onTable)
	{
		super.InitPlayerPackToWaitMove(onTable);
		HideTableHint();
		// The drop button is hidden whenever the player has to wait, so it cannot send a move out
		// of turn.
		_dropButton.setVisible(false);
	}
	@Override
	protected void InitHintTexts()
	{
		super.InitHintTexts();

		String[] texts = new String[]{"Тап - ход.", "Тап - хiд.", "Tap - move."};
		_tapMoveHintString = texts[_gdxGame.settings.language];

		texts = new String[]{"Выберите карты", "Виберіть карти", "Check cards"};
		_selectCardsHintString = texts[_gdxGame.settings.language];

		texts = new String[]{"Доберите карты", "Доберіть карти", "Add cards"};
		_waitAddCardsString = texts[_gdxGame.settings.language];

		texts = new String[]{"Ожидание добора карт", "Очікування добору карт", "Wait add cards"};
		_waitEnemyAddCardsString = texts[_gdxGame.settings.language];
	}

	@Override
	protected void OnEndMove(int movePlayer, boolean fromTable)
	{
		MinelorScreenTablePack tablePack = (MinelorScreenTablePack) _tablePack;
		// Lets the table pack re-evaluate its lines after the move, passing fromTable and the
		// current hand.
		tablePack.CheckWinnerMove(fromTable, _playerHand);

		if (! fromTable)
		{
			// The previous winner's name goes back to white before the mover's name turns green.
			// Only one name is highlighted at a time.
			if (_winTablePlayer >= 0)
				_playersNamesStrings[_winTablePlayer].setColor(Color.WHITE);

			_winTablePlayer = movePlayer;
			_playersNamesStrings[_winTablePlayer].setColor(Color.GREEN);
		}
	}
	@Override
//############################################################################################### TAP LISTENERS
	protected void InitTapListeners()
	{
		_tableActorListener = new com.badlogic.gdx.scenes.scene2d.utils.ClickListener()
		{
			@Override
            public void clicked(InputEvent event, float x, float y)
			{
				// A table tap first shortens a pending table drop to 0.01 seconds. If no drop is
				// pending, it shortens a message wait instead. Only when neither timer is running
				// does it attempt a normal, non-drop move.
				if (_timeToDropTableCards > 0)
					_timeToDropTableCards = 0.01f;
				else if (_timeToListenMessage > 0)
					_timeToListenMessage = 0.01f;
				else
					SelfTryMove(false);
            }
        };
	}
	@Override
	public void onEndInitStartParameters(NotifyMessage.InitStartRoundParametersComplite startRoundParameters)
	{
		super.onEndInitStartParameters(startRoundParameters);

		CreateRoundResultList();
		// -1 clears the trump on the hand until OnTurnFirstMainPackCard sets the real _trumpSuit.
		SetTrumpToPlayerPack(-1);

		// Gives the round start six times the base message pause.
		_timeToListenMessage = _baseTimeToListenMessage * 6.0f;
	}
	@Override
	protected Image CreateRulesIcon()
	{
		return CreateRulesIcon("Bura");
	}
	@Override
	protected void OnTurnFirstMainPackCard()
	{
		SetTrumpToPlayerPack(_trumpSuit);
	}

	@Override
	protected void RestoreTablePack(GameTablePack tablePack, int playerID)
	{
		BuraGameTablePack buraTablePack = (BuraGameTablePack) tablePack;
		for (int iLine = 0; iLine < buraTablePack.numCardLines; iLine++)
		{
			AddAllCardsToPack(buraTablePack.cardLines[iLine], _tablePack, true, iLine > 0);
			((MinelorScreenTablePack)_tablePack).CheckWinnerMove(iLine > 0, -1);
		}
	}

	@Override
	protected void ProcessRedeal(int player, int iStep)
	{
		// Each redeal step pauses messages for 3 seconds. Only step 0 builds the hint panel, but
		// every step turns the player's cards.
		_timeToListenMessage = 3f;
		if (iStep == 0)    // на первом шаге показываем подсказку о комбинации
		{
			String[] texts = new String[]{"Комбинация с раздачи", "Комбінація з роздачі", "Combination in first cards"};
			InitRedealProcess(player, texts[_gdxGame.settings.language]);
		}
		TurnAllCards(player);
	}

	void InitRedealProcess(int player, String info)
	{
		// Previous hint actors are cleared so repeated redeals do not stack panels.
		_redealHintList.clear();
		// A 512x205 region of the texture is stretched to 950x500 and centred on screen.
		Image listochek = new Image( new TextureRegion(LoadTexture("universal/listochek.png"), 0,0,512,205));
		listochek.setSize(950, 500);
		listochek.setPosition(GdxGame.SCREEN_HALF_WIDTH, GdxGame.SCREEN_HALF_HEIGHT, Align.center);
		_redealHintList.addActor(listochek);

		// The title uses redealStr. The info argument appears in the third row, 40 px below
		// centre, under the player name 50 px above centre.
		TextActor text = new TextActor(_gdxGame.segoeFont, redealStr);
		text.setScale(1f);
		text.setPosition(GdxGame.SCREEN_HALF_WIDTH, GdxGame.SCREEN_HALF_HEIGHT + 140, Align.center);
		text.setColor(blueColor);
		_redealHintList.addActor(text);

		TextActor playerName = new TextActor(_gdxGame.segoeFont, _playersNames[player]);
		playerName.setScale(0.8f);
		playerName.setPosition(GdxGame.SCREEN_HALF_WIDTH, GdxGame.SCREEN_HALF_HEIGHT + 50, Align.center);
		playerName.setColor(blueColor);
		_redealHintList.addActor(playerName);

		TextActor playerNotice = new TextActor(_gdxGame.segoeFont, info);
		playerNotice.setScale(0.8f);
		playerNotice.setPosition(GdxGame.SCREEN_HALF_WIDTH, GdxGame.SCREEN_HALF_HEIGHT - 40, Align.center);
		playerNotice.setColor(blueColor);
		_redealHintList.addActor(playerNotice);

		AddStageActor(_redealHintList, STAGE_LAYER.MIDDLE);
	}
	@Override
	protected void SetPlayerRoundPoints(int player, int points)
	{
		// Allocates lazily when points arrive before OnFinishLoadGame or NewRound. Points are held
		// locally and do not reach the base until RoundOver.
		if (_roundPoints == null)
			_roundPoints = new int[getNumPlayers()];
		_roundPoints[player] = points;
	}
	@Override
	protected void OnFinishLoadGame()
	{
		super.OnFinishLoadGame();
		_roundPoints = new int[getNumPlayers()];
	}
	@Override
	protected void RoundOver(NotifyMessage.RoundOver roundOver)
	{
		// Only seats 0 and 1 are checked. If both result points are zero, the base summary is
		// shown without the local round points.
		if ((roundOver.roundResultPoints[0] == 0) && (roundOver.roundResultPoints[1] == 0))
			super.RoundOver(roundOver);
		else
			super.RoundOver(roundOver, _roundPoints);
		_sayFinishGameButton.setVisible(false);

		if (_eggMultiply > 1)
			_roundResultList.showEggMuliply(_eggMultiply);

		for (int iPlayer = 0; iPlayer < getNumPlayers(); iPlayer++)
		{
			// Only positive round points are forwarded to the base SetPlayerRoundPoints.
			if (_roundPoints[iPlayer] > 0)
			{
				super.SetPlayerRoundPoints(iPlayer, _roundPoints[iPlayer]);
			}
			// игрок с 12 и более штрафными очками выделяется красным
			if (!_pointsList.isGame2x2() && (_pointsList.getPoints(iPlayer) >= 12))
			{
				_playersNamesStrings[iPlayer].setColor(Color.RED);
				_pointsList.setNameColor(iPlayer, Color.RED);
			}
		}
		// An offline game ends with OnGameOver(1) once the local player's total penalty reaches
		// 12.
		if (!isGameOver() && !isOnlineGame() && (_pointsList.getPoints(_myID) >= 12))
		{
			OnGameOver(1);
		}
		// Reset after the base has consumed the points, so the next round starts from zero.
		_roundPoints = new int[getNumPlayers()];        // сбрасываем раундовый счет
	}
	@Override
	protected void ResetColorPlayerName(int playerID)
	{
		// Reapplies the red rule, so resetting a name colour does not remove the penalty
		// highlight.
		if (!_pointsList.isGame2x2() && (_pointsList.getPoints(playerID) >= 12))
		{
			_playersNamesStrings[playerID].setColor(Color.RED);
		}
		else
			_playersNamesStrings[playerID].setColor(Color.WHITE);
	}
	private void InitDropButton()
	{
		_dropButton = new Group();
		Image button = new Image(_gdxGame.assets.LoadTexture("universal/buttonWhite.png"));
		button.setSize(210, 80);
		button.setPosition(GdxGame.SCREEN_WIDTH - 140, 60, Align.center);
		button.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				SelfTryMove(true);
			}
		});
		_dropButton.addActor(button);

		String[] finishText = new String[]{"Сброс", "Скидання", "Throw"};
		TextActor text = new TextActor(_gdxGame.segoeFont, finishText[_gdxGame.settings.language]);
		text.setScale(0.65f);
		text.setPosition(button.getX(Align.center), button.getY(Align.center), Align.center);
		// With the label not touchable, taps on the text reach the button image underneath.
		text.setTouchable(Touchable.disabled);
		_dropButton.addActor(text);

		_dropButton.setVisible(false);
		// The button starts hidden and lives on the DOWN layer.
		AddStageActor(_dropButton, STAGE_LAYER.DOWN);
	}
	@Override
	protected void OnGameOver(int winnerPlayer)
	{
		super.OnGameOver(winnerPlayer);
		_dropButton.setVisible(false);
	}


	@Override
	protected void RestoreGameParameters(NotifyMessage.FullGameParameters fullGameParameters)
	{
		// Both agreed fields are assigned before super runs, so they hold the restored agreed
		// throughout the base restore.
		_gameAgreed = fullGameParameters.gameAgreed;
		_buraAgreed = (BuraAgreed)_gameAgreed;
		super.RestoreGameParameters(fullGameParameters);
		if (! _pointsList.isGame2x2() )
		{
			for (int iPlayer = 0; iPlayer < _pointsList.getNumPlayers(); iPlayer++)
			{
				if (_pointsList.getPoints(iPlayer) >= 12)
				{
					_playersNamesStrings[iPlayer].setColor(Color.RED);
					_pointsList.setNameColor(iPlayer, Color.RED);
				}
			}
		}
		// Only in offline games does seat 0 reaching 12 penalty points end the game here, and then
		// the new game button is shown.
		if (!isOnlineGame() && (_pointsList.getPoints(0) >= 12))
		{
			OnGameOver(1);
			_newGameButton.setVisible(true);
		}
	}

	@Override
	protected void CreateCanMoveChecker()
	{
		_canMoveChecker = new BuraGameMoveChecker();
	}

	@Override
	protected cStatistic GetStatistic()
	{
		return new cStatisticBura();
	}

	@Override
	protected BaseGame CreateGameObject(int numPlayers)
	{
		return new BuraGame(isOnlineGame(), numPlayers);
	}

	private void SelfTryMove(boolean dropMove)
	{
		PlayerMinelorScreenCardPack playerPack = (PlayerMinelorScreenCardPack) _playersPacks[0];
		// With nothing checked, the tap does nothing.
		if (playerPack.numChecked > 0)
		{
			MinelorScreenTablePack tablePack = (MinelorScreenTablePack) _tablePack;
			if ((tablePack.numCardLines > 0) && (playerPack.numChecked != tablePack.cardLines[0]._cards.size()))
				return;

			NotifyMessage.PlayerMoveMulti moveMulti = new NotifyMessage.PlayerMoveMulti(_myID, playerPack.numChecked, getWaitMoveID());
			int iChecked = 0, iArr = 0;
			// The hand is walked from last to first, so the checked cards are stored in the
			// message in reverse hand order. Each stored card has its turned flag cleared.
			for (iArr = playerPack.getNumCards() - 1 ; iArr >= 0; iArr--)
			{
				ScreenCard iterCard = playerPack.getCard(iArr);
				if (iterCard.isChecked())
				{
					iterCard.turned = false;
					moveMulti.setCard(iChecked++, iterCard.getSuit(), iterCard.getPower());
				}
			}
			// Cards are unchecked before sending, so a second tap finds numChecked at 0.
			playerPack.UncheckAllCards();
			moveMulti.drop = dropMove;

			_gameNotify.sendMessage(moveMulti);
			_sayFinishGameButton.setVisible(false);
			// Setting this to zero ends any message pause, so the reply is handled without delay.
			_timeToListenMessage = 0;
			// When viewing a foreign internet game, the hand is not switched to waiting.
			if (! _gdxGame.internetViewForeignGame)
				InitPlayerPackToWaitMove(false);
			// Calls the base version of AddTableActorListener directly.
			super.AddTableActorListener();
		}
	}

	@Override
	protected boolean isCanSurrender()
	{
		// Surrender is allowed for as long as the game is not over.
		if (! isGameOver())
			return true;
		else
			return false;
	}

	@Override
	protected String getPointsListTitle()
	{
		return  new String[]{"Штраф:", "Штраф:", "Penalty:"}[_gdxGame.settings.language];
	}

	@Override
	protected void SetPlayerHand(int playerID)
	{
		// ожидается добор карт
		if (_waitAddCards)
		{
			InitPlayerPackToWaitMove(true);
			// The top main-pack card becomes a draw button for the player who must draw, or for
			// every player when buraAddPenalty is set. A tap sends NeedAddCards with the current
			// wait id.
			if ((playerID == _myID) || _buraAgreed.buraAddPenalty)
			{
				ScreenCard lastCard = _mainPack.getLastCard();
				lastCard.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener()
				{
					@Override
					public void clicked(InputEvent event, float x, float y)
					{
						_sayFinishGameButton.setVisible(false);
						_gameNotify.sendMessage(new NotifyMessage.NeedAddCards(_myID, getWaitMoveID()));
					}
				});
				lastCard.setTouchable(Touchable.enabled);
				if (playerID == _myID)
					ShowTableHint(_waitAddCardsString);
				else
					ShowTableHint(_waitEnemyAddCardsString);
			}
			// The sword image is hidden while the draw is pending and shown again in
			// DealCardToPlayer.
			_swordImage.setVisible(false);
		}
		else
			super.SetPlayerHand(playerID);
	}

	@Override
	protected void DealCardToPlayer(int playerID, int sourcePackInd, int cardInd)
	{
		// The first deal after a WaitAddCards ends the pending state. It clears all listeners on
		// the top card, disables its touch, removes the hint and brings back the sword before the
		// base deals.
		if (_waitAddCards)
		{
			_waitAddCards = false;
			ScreenCard lastCard = _mainPack.getLastCard();
			lastCard.clearListeners();
			lastCard.setTouchable(Touchable.disabled);
			HideTableHint();
			_swordImage.setVisible(true);
		}
		super.DealCardToPlayer(playerID, sourcePackInd, cardInd);
	}

	@Override
	protected BaseScreenCardPack CreateMainPackObject()
	{
		// The main pack sits at the left edge, about half the screen height up.
		return new BaseScreenCardPack(40, GdxGame.SCREEN_HALF_HEIGHT + 20, 45, GdxGame.SCREEN_HALF_HEIGHT + 25);
	}
	private void InitFinishGameButton()
	{
		Vector2 size = new Vector2(300, 100);
		// With a width of 300, x is SCREEN_WIDTH minus about 158, which keeps the button a little
		// inside the right edge, 150 px up.
		Vector2 position = new Vector2(GdxGame.SCREEN_WIDTH - size.x / 1.9f, 150);
		_sayFinishGameButton = new Group();

		Image listochek = _gdxGame.CreateImage("universal/listochek.png",0,0,512,205);
		listochek.setSize(size.x, size.y);
		listochek.setPosition(position.x, position.y, Align.center);
		listochek.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				ShowFinishGameDialog();
			}
		});

		String[] needFinishStrings = new String[]{"Вскрыться", "Розкритися", "Finish"};
		// This label reads the language from GetLang(), while the other texts use
		// settings.language.
		TextActor finishText = new TextActor(_gdxGame.segoeFont, needFinishStrings[_gdxGame.GetLang()]);
		finishText.setScale(0.6f);
		finishText.setPosition(position.x, position.y + 10, Align.center);
		finishText.setColor(new Color(0.18f, 0.37f, 0.8f, 1f));
		finishText.setTouchable(Touchable.disabled);

		_sayFinishGameButton.addActor(listochek);
		_sayFinishGameButton.addActor(finishText);
		_sayFinishGameButton.setVisible(false);

		// When viewing a foreign internet game, the button is never added to the stage.
		if (! _gdxGame.internetViewForeignGame)
			AddStageActor(_sayFinishGameButton, STAGE_LAYER.DOWN);
	}

	@Override
	protected void PlayerMove(NotifyMessage.PlayerMoveMulti playerMoveMulti)
	{
		// Any move received hides the finish button, because the offer is only valid right after a
		// taken trick.
		_sayFinishGameButton.setVisible(false);
		super.PlayerMove(playerMoveMulti);
	}
 	protected void ShowTakedCards(int winPlayer)
	{
		// Assumes two players: tempPlayer is the seat that is not winPlayer.
		int tempPlayer = winPlayer == 0 ? 1 : 0;
		BaseScreenCardPack winPlayerPack = _playersPacks[winPlayer];
		// Despite its name, loosePlayerPack holds winPlayer's taken cards, which are laid out
		// below.
		BaseScreenCardPack loosePlayerPack = _winPacks.get(winPlayer);
		// Both hands are emptied, and their card actors are removed from the stage.
		for (int iPlayer = 0; iPlayer < 2; iPlayer++)
		{
			for (int iClearPack = 0; iClearPack < _playersPacks[iPlayer].getNumCards(); iClearPack++)
				_playersPacks[iPlayer].getCard(iClearPack).remove();
			_playersPacks[iPlayer].clear();
		}
		_winPacks.get(tempPlayer).clear();

		winPlayerPack.setTrumpSuit(-1);
		winPlayerPack.SetAngle(0,0);

		float x = winPlayerPack.getPosX();
		float maxX = winPlayerPack.getPosMaxX();
		// For seat 1 the row starts 400 px right of the pack, or 500 px with more than 10 cards.
		// For seat 0 the right end is pulled in by 300 px.
		if (winPlayer == 1)
		{
			x += 400;
			if (loosePlayerPack.getNumCards() > 10)
				x += 100;
		}
		else
		{
			maxX -= 300;
		}
		// An empty pack divides by 1 to avoid dividing by zero. The spacing is then capped at half
		// a card width in either direction. For example, with a card width of 100, a 600 px span
		// and 4 cards gives 150, which is cut to 50, while 20 cards give 30, which is kept.
		float cardsInterval = (maxX - x) / (loosePlayerPack.getNumCards() > 0 ? loosePlayerPack.getNumCards() : 1);
		if (cardsInterval > 0)
			cardsInterval = Math.min(cardsInterval, _baseCardWidth * 0.5f);
		else
			cardsInterval = Math.max(cardsInterval, -_baseCardWidth * 0.5f);

		for (int iCard = 0; iCard < loosePlayerPack.getNumCards(); iCard++)
		{
			ScreenCard card = loosePlayerPack.getCard(iCard);
			// Each taken card gets its turned flag cleared and slides to its slot along the
			// winner's hand row.
			card.turned = false;
			card.addAction(Actions.moveToAligned(x + cardsInterval * iCard, winPlayerPack.getPosY(), Align.center));
		}
	}

	@Override
	protected boolean IsCanShowBannerAdsAtRoundOver()
	{
		// Banner ads are allowed only when the local hand and the local win pack are both empty.
		// The null checks cover the time before the hand packs exist.
		return ((_playersPacks != null) && (_playersPacks[0] != null) && (_playersPacks[0].getNumCards() == 0)
				&& _winPacks.get(0).getNumCards() == 0);
	}

	private void ShowFinishGameDialog()
	{
		String[] strings = new String[]{"Объявить о завершении игры?","Оголосити про завершення гри?","Announce game completion?"};
		String title = strings[_gdxGame.settings.language];
		strings = new String[]{"Нет права на ошибку", "Немає права на помилку", "No room for error"};
		String text = strings[_gdxGame.settings.language];

		SimpleDialog dialog = new SimpleDialog(_gdxGame, title, text)
		{
			@Override
			public void OnCloseDialog()
			{

			}
		};
		dialog.AddButton("OK", new com.badlogic.gdx.scenes.scene2d.utils.ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				super.clicked(event, x, y);
				// OK announces the finish through TryFinishRound with the current wait id, then
				// hides the button so it cannot be sent twice.
				SendMessageToGame(new NotifyMessage.TryFinishRound(_myID, getWaitMoveID()));
				_gdxGame.playSound(_gdxGame.assets.sendMsgSound);
				_sayFinishGameButton.setVisible(false);
			}
		}, false, 2f, 0.9f);

		strings = new String[]{"Отмена", "Відмінити", "Cancel"};
		dialog.AddButton(strings[_gdxGame.settings.language], new com.badlogic.gdx.scenes.scene2d.utils.ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				super.clicked(event, x, y);
				super.clicked(event, x, y);
				// Cancel only plays the click sound and sends nothing.
				_gdxGame.playSound(_gdxGame.assets.clickSound);
			}
		}, false, 1.1f, 0.9f);


		AddStageActor(dialog, STAGE_LAYER.MIDDLE_TOP);
		// The dialog is added to the MIDDLE_TOP layer before show(), so it appears above the game
		// layers.
		dialog.show();

	}

	@Override
	protected void NewRound()
	{
		super.NewRound();
		// A fresh zeroed array for the new round. The egg multiplier is not touched here.
		_roundPoints = new int[getNumPlayers()];
	}

	@Override
	protected int getNumCardsOnSuit()
	{
		// Reports 9 cards per suit to the base screen.
		return 9;
	}
}
