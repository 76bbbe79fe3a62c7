/*
 * Runs the screen side of the 1000 card game: it turns incoming game messages into on-screen state
 * and opens the local player's bet sliders, drop, marriage and redeal windows and dialogs, sending
 * each choice back as a NotifyMessage through SendMessageToGame. Control enters mainly through
 * CheckGameMessage, SetPlayerHand and SetCurrentGameState. These share per-round fields
 * (_currentBid, _roundBetWinner, _trumpSuit, _darkRound, _waitDarkPlayer, _roundPoints,
 * _numTakeCards), which NewRound resets and restoreGameParameters rebuilds from a board snapshot.
 * The talon packs in prikup are built by initPrikups, filled after the deal and laid out by
 * resizePrikups. The _timeToListenMessage timers set how long the screen waits before taking the
 * next message, so animations can finish.
 */
package com.raldavik.mkenin.agf.allGames.gameScreens.game1000;

import widgets.ConfirmDialog;
import widgets.DialogCloseAction;

import windows.BetListWindow;
import windows.BetSliderWindow;
import windows.CardListWindow;
import windows.DropListWindow;
import windows.DropOkListener;

import cardpacks.BaseCardPack;
import cardpacks.CardPack2;
import cardpacks.PlayingCard;
import cardpacks.TableCardPack;

import com.raldavik.mkenin.agf.GdxGame;
import labels.HintLabel;
import buttons.TakeAllButton;
import palette.ColorPalette;
import initiators.FourPlayerInitiator;
import initiators.GameInitiator2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.agf.agreeds.BaseAgreed;
import com.raldavik.mkenin.agf.agreeds.Game1000Agreed;
import com.raldavik.mkenin.agf.allGames.gameScreens.BaseCardGameScreen;
import com.raldavik.mkenin.agf.allGames.gameScreens.BaseGameScreen;
import com.raldavik.mkenin.agf.allGames.graph.tableInfo.PlayerInfoOnTable;
import com.raldavik.mkenin.agf.allGames.screensCardPacks.CardPackAdapter;
import com.raldavik.mkenin.agf.newVersion.BaseGame;
import com.raldavik.mkenin.agf.newVersion.CardPack;
import com.raldavik.mkenin.agf.newVersion.GAME_STATE;
import com.raldavik.mkenin.agf.newVersion.GameBoard;
import com.raldavik.mkenin.agf.newVersion.GameTablePack;
import com.raldavik.mkenin.agf.newVersion.game1000.Game1000;
import com.raldavik.mkenin.agf.newVersion.game1000.Game1000Board;
import com.raldavik.mkenin.agf.newVersion.game1000.Game1000MarriageFinder;
import com.raldavik.mkenin.agf.newVersion.game1000.Game1000MoveChecker;
import com.raldavik.mkenin.agf.settings.cGameSettings1000;
import com.raldavik.mkenin.agf.settings.cSettings;
import com.raldavik.mkenin.netmsg.NotifyMessage;

/**
 * Seat indices on this screen are local: seat 0 is the local player and GetLocalPlayerID converts
 * game-side ids to them.
 */
public class Game1000Screen extends BaseCardGameScreen{

	/**
	 * Typed view of _gameAgreed; every agreed setter below assigns both fields together so they
	 * never disagree.
	 */
	private Game1000Agreed _1000Agreed;

	/**
	 * Incremented once per NewRound; NewGame does not reset it.
	 */
	public int numRounds = 0;

	CardListWindow _bellaList;

	/**
	 * Local player's refusal count: RoundOver increments it and the second bet and drop windows
	 * compare it with g1000rospisNum to decide whether Refuse is offered.
	 */
	int numWrites = 0;

	/**
	 * Local seat of the player who won the bidding or accepted a dark round, -1 until one is
	 * known.
	 */
	int _roundBetWinner;

	int _currentBid;

	/**
	 * Round points per local seat, filled by SetPlayerRoundPoints and recreated at round start,
	 * load and round end.
	 */
	int[] _roundPoints;

	/**
	 * Cards each local seat has taken into its win pack this round. The length is fixed at 4, and
	 * the local count gates marriage declarations and banner display.
	 */
	private int[] _numTakeCards = new int[4];

	DropListWindow _dropList;
	

	/**
	 * Recreated every time they are shown, because their limits depend on the current bid and
	 * hand.
	 */
	BetSliderWindow _firstBetList, _secondBetList;


	/**
	 * Two talons in a two-player game, one otherwise, as initPrikups builds them.
	 */
	public CardPack2[] prikup;

	BetListWindow _redealBetList;

	/**
	 * Redeal reason code from the last RedealTypeQuestion, turned into text by
	 * getRedealTypeString.
	 */
	protected int _waitRedealCode;

	/**
	 * Built once in LoadResources and reused whenever a golden or dark round hint is shown.
	 */
	HintLabel goldenTextObject,darkTextObject;

	/**
	 * Index of the talon chosen in ADD_CARDS (set from the bet value), -1 when none is chosen.
	 */
	int _selectedPrikup = -1;

	private ConfirmDialog writeGameDialog;

	private ConfirmDialog darkDialog;


	public Game1000Screen(GdxGame game, Game1000Agreed agreed) {
		super(game, cSettings.GAME_TYPE.G1000, cSettings.GAME_CODE.G1000,agreed);
	}


	/**
	 * Each text array here is indexed by settings.language: 0, 1 or 2.
	 */
	String[] passStr = {
			"Пас", "Пас", "Pass"
	};

	String[] objavStr = {
			"Объявить", "Оголосити", "Announce"
	};

	String[] bellaStr = {
			"Марьяж", "Мар'яж", "Marriage"
	};

	String[] yesStr = {
			"Да", "Да", "Yes"
	};

	String[] noStr = {
			"Нет", "Немае", "No"
	};

	/**
	 * Faded copy of the trump marriage card shown at the screen edge while a trump suit is active.
	 */
	private PlayingCard fantomTrump;

	private TakeAllButton takeAllButton;

	@Override
	public void SetPlayerDeal(NotifyMessage.PlayerDeal message) {
		// The dealer name is only highlighted while no trump has been set; the bounds check
		// protects the array index in ResetColorPlayerName.
		_dealPlayer=message.playerID;

		if(_playerInfoOnTables!=null&&_trumpSuit<0){
			if(_dealPlayer>=0&&_dealPlayer<_playerInfoOnTables.length)
			ResetColorPlayerName(_dealPlayer);
			PickDealPlayerName();
		}
	}


	@Override
	public int getNumPlayers() {
		// An agreed count above 4 still gives four seats, and is2x2 reports true for it.
		return Math.min(_gameAgreed.players,4);
	}

	@Override
	public BaseGame CreateGameObject(int gameId) {
		return new Game1000(isOnlineGame(),gameId);
	}

	@Override
	public boolean isDealTurnedCard(int playerID) {
		// Opponents' cards are always dealt turned. The local seat's cards are turned only for a
		// spectator or when the local game id equals the pending dark-round player.
		return playerID>0||_gdxGame.isSpectator||_myID==_waitDarkPlayer;
	}

	@Override
	public void CreateMainPackHelp() {
		super.CreateMainPackHelp();
	}

	@Override
	public boolean is2x2() {
		return _gameAgreed.players>4 ;
	}

	/**
	 * Used when restoring into DROP_CARDS: moves every opponent card (seats 1 and up) onto the
	 * DOWN_TOP layer, leaving seat 0 where it is.
	 */
	private void moveOpponentsCardsToDownLayer() {
		for(int i=1;i<_playersPacks.length;i++)
			for(int j=0;j<_playersPacks[i].cards.size();j++)
			{
				PlayingCard card = (PlayingCard) _playersPacks[i].getCard(j);
				card.remove();
				addStageActor(card, BaseGameScreen.STAGE_LAYER.DOWN_TOP);
			}
	}

	@Override
	public void CreateScreenVisualElements() {
		super.CreateScreenVisualElements();
		// The talons are created after the base visuals, and their spacing is taken from
		// _baseCardSize.
		initPrikups();
	}

	@Override
	public void loadAgreed(boolean fromGameBoard) {
		// The typed reference must be set before the base class reads the agreed; the board path
		// assigns it in restoreGameParameters instead.
		if(!fromGameBoard)
			_1000Agreed = (Game1000Agreed) _gameAgreed;

		super.loadAgreed(fromGameBoard);
	}

	@Override
	public void LoadAgreedFromSettings() {
		_gameAgreed = _1000Agreed = _gdxGame.settings.g1000Agreed;
	}

	@Override
	public void LoadAgreedFromGame() {
		_gameAgreed = _1000Agreed = (Game1000Agreed) _gameObject.getAgreed();
	}

	@Override
	public void SetAgreed(BaseAgreed agreed) {
		_gameAgreed = _1000Agreed = (Game1000Agreed) agreed;
	}

	@Override
	public void LoadResources() {
		super.LoadResources();

		// createRedealList returns early when the window already exists, so reloading resources
		// keeps the same window.
		createRedealList();

		goldenTextObject = new HintLabel((BitmapFont) _gdxGame.font, golden[getLang()]);
		goldenTextObject.setColor(Color.WHITE);
		goldenTextObject.wrapped = true;

		darkTextObject = new HintLabel((BitmapFont) _gdxGame.font, dark[getLang()]);
		darkTextObject.setColor(Color.WHITE);
		darkTextObject.wrapped = true;

		resizeRoundHint();
	}

	@Override
	public void NewGame() {

		super.NewGame();

		// The refusal limit counts per game, so it restarts at zero here.
		numWrites = 0;

	}

	@Override
	public void NewRound() {
		super.NewRound();

		// Clears the trump reminder and the dark, take-all and bidding state left over from the
		// previous round before anything is dealt.
		if(fantomTrump!=null)fantomTrump.remove();
		_trumpSuit=-1;

		_isCanTakeAllCards = false;
		_darkRound=false;
		_waitDarkPlayer = -1;

		_roundBetWinner = -1;

		_selectedPrikup = -1;

		// A fresh array per round; DropTableCards increments these counts as tricks are taken.
		_numTakeCards = new int[4];

		ResetColorPlayerName(_dealPlayer);

		numRounds++;

		// Sized by seat count so RoundOver and SetPlayerRoundPoints can index every seat.
		_roundPoints = new int[getNumPlayers()];

		_currentBid = 0;

		// Recolours the score list with the totals carried over from earlier rounds.
		updateListPointsColors();

	}

	@Override
	public void OnFinishLoadGame() {
		super.OnFinishLoadGame();
		_roundPoints = new int[getNumPlayers()];
	}

	@Override
	public void createPointsList() {
		super.createPointsList();
		_pointsList.setTitle(""+(_1000Agreed.g1000bigGame?1001:1000));
	}

	// points of 880 and more are highlighted
	private void updateListPointsColors() {
		if(_pointsList==null)return;

		// Only seats up to getNumPlayers are recoloured; the highlight colour depends on the dark
		// theme.
		for(int i=0;i<getNumPlayers();i++){
			if(_pointsList.points[i]>=880)
				setListPointsColor(i,_gdxGame.isDarkTheme?Color.RED:Color.FIREBRICK);
			else
				resetListPointsColor(i);
		}
	}

	public void setListPointsColor(int playerID, Color color) {
		if(_pointsList!=null)
			_pointsList.labels[playerID].setColor(color);
	}

	public void resetListPointsColor(int playerID) {
		if(_pointsList!=null)
			_pointsList.labels[playerID].setColor(ColorPalette.textColor);
	}

	@Override
	public void InitPlayerPackToCanMove() {

		super.InitPlayerPackToCanMove();

		// The "select a card" hint appears only if the local hand still holds cards.
		if(_playerPack!=null&&_playerPack.cards.size()>0)
			ShowTableHint(_selectCardsHintString);

		AddTableActorListener();

	}

	@Override
	public void InitPlayerPackToWaitMove(boolean showMessage) {
		super.InitPlayerPackToWaitMove(showMessage);

		hideTableHint();
	}

	@Override
	public void SetPlayerHand(int handPlayer) {

		// handPlayer is a local seat: 0 means it is the local player's turn and opens the window
		// for the current round state, while other seats only get a waiting hint.
		Gdx.app.log("Receive hand process",""+handPlayer);
		// The hint and the take-all button are cleared on every turn change, so neither outlives
		// the turn it belonged to.
		hideTableHint();
		super.SetPlayerHand(handPlayer);

		hideTakeAllButton();

		if(handPlayer==0){

			// Spectators and screens still waiting for the full game parameters never get input
			// windows.
			if(!_gdxGame.isSpectator&&!_waitFullGameParameters)
			{
				if (_currentRoundState==GAME_STATE.FIRST_BET){
					ShowFirstBetList();
				}else if (_currentRoundState==GAME_STATE.SECOND_BET){
					ShowSecondBetList();
				}
				else if (_currentRoundState==GAME_STATE.DROP_CARDS){
					showDropList();
				}
				else if (_currentRoundState==GAME_STATE.REDEAL||_currentRoundState==GAME_STATE.REDEAL_IN_GAME||_currentRoundState==GAME_STATE.REDEAL_AT_START){
					showRedealQuestion();
				}
				else if (_currentRoundState==GAME_STATE.ADD_CARDS&&getNumPlayers()==2){
					ShowTableHint(_waitCheckTalonString);
					createPrikupSelectListeners();
				}
				else if (_currentRoundState==GAME_STATE.SPECIAL_ROUND){
					showDarkQuestion();
				}
				else if (_currentRoundState == GAME_STATE.GAME_ROUND && _tablePack.cards.size() == 0 && _isCanTakeAllCards) {
					showTakeAllButton();
				}
			}

		}else{
			if(_currentRoundState==GAME_STATE.FIRST_BET||_currentRoundState==GAME_STATE.SECOND_BET){
				ShowTableHint(_waitBetHintString);
			}else if (_currentRoundState==GAME_STATE.ADD_CARDS&&getNumPlayers()==2){
				ShowTableHint(_waitCheckTalonString);
			}
		}

	}

	@Override
	public void SetPlayerRoundPoints(int playerID, int points) {
		// Does nothing until the table info panels exist, so even _roundPoints is not updated in
		// that case.
		if(_playerInfoOnTables==null)return;

		// Shown only during play; with four seats the dealer's panel is skipped.
		if(_currentRoundState==GAME_STATE.GAME_ROUND&&(playerID!=_dealPlayer||getNumPlayers()<4)){
			// The bid winner sees progress against the bid, e.g. 85 points with a bid of 120 shows
			// "85 / 120".
			if(playerID==_roundBetWinner)
				_playerInfoOnTables[playerID].setRoundInfo(PlayerInfoOnTable.ROUND_INFO.POINTS,points+" / "+_currentBid);
			else
				_playerInfoOnTables[playerID].setRoundInfo(PlayerInfoOnTable.ROUND_INFO.POINTS,""+points);
		}

		// Created on demand so calls that arrive before NewRound or a load can still store points.
		if(_roundPoints==null)
			_roundPoints = new int[getNumPlayers()];

		// Stored whatever the state, so RoundOver can pass the totals to the results list.
		_roundPoints[playerID] = points;
	}

	private void showTakeAllButton() {
		// Built once, with a texture for the current language (0, 1, or any other value for
		// English); later calls only add the existing button back to the stage.
		if (takeAllButton == null) {
			Texture texture;
			int i = _gdxGame.settings.language;
			if (i==0) {
				texture = LoadTexture("universal/takeAllCards.png");
			}else if (i==1) {
				texture = LoadTexture("universal/takeAllCardsUkr.png");
			}else {
				texture = LoadTexture("universal/takeAllCardsEng.png");
			}
			if(takeAllButton!=null)takeAllButton.remove();
			takeAllButton = new TakeAllButton(_gdxGame,
					new TextureRegion(texture));
			takeAllButton.setSize(231f, 116f);
			takeAllButton.setOrigin(Align.center);
			updateTakeAllButtonPos();

			// Clicking sends a TryFinishRound request; sendTakeAll removes the button first so the
			// request goes out only once.
			takeAllButton.setOnClick(() -> sendTakeAll());

		}

		addStageActor(takeAllButton, BaseGameScreen.STAGE_LAYER.DOWN_TOP);
	}

	private void sendTakeAll(){

		takeAllButton.remove();

		// Locks the hand so no card can be played while the take-all request is pending.
		InitPlayerPackToWaitMove(false);

		NotifyMessage.TryFinishRound m = new NotifyMessage.TryFinishRound(_myID, getWaitMoveID());
		SendMessageToGame(m);
	}

	private void hideTakeAllButton() {
		if (takeAllButton != null) takeAllButton.remove();
	}

	private void showRedealQuestion() {

		// Reuses the single redeal window made in createRedealList and only swaps its text for the
		// reason in _waitRedealCode.
		_redealBetList.reset();

		HintLabel textObject = new HintLabel((BitmapFont) _gdxGame.font,getRedealTypeString(_waitRedealCode));
		// Wraps the text to 80% of the window width and centres it (Align.center is 1) slightly
		// right of middle, at 55% of the height.
		textObject.wrap(_redealBetList.background.getWidth()*0.8f,0.9f);

		textObject.setPosition(_redealBetList.background.getWidth()*0.5f+10f,_redealBetList.background.getHeight()*0.55f,1);

		textObject.setColor(ColorPalette.textColor);

		_redealBetList.setContent(textObject);

		addStageActor(_redealBetList, BaseGameScreen.STAGE_LAYER.MIDDLE_TOP);
	}

	private void createRedealList() {
		if(_redealBetList!=null)return;

		// No goes on the left and Yes on the right; RedealNoListener and RedealYesListener receive
		// this screen to send the answer.
		_redealBetList = new BetListWindow(_gdxGame,redealStr,1.2f);

		String str = noStr[_gdxGame.settings.language];
		_redealBetList.setLeftButton(0.8f,new RedealNoListener(this),str);

		str = yesStr[_gdxGame.settings.language];
		_redealBetList.setRightButton(0.8f,1,new RedealYesListener(this),str);
		_redealBetList.setVisible(true);

	}

	/**
	 * Filled by InitHintTexts in the current language.
	 */
	String _selectCardsHintString, _waitBetHintString,_waitCheckTalonString;

	@Override
	public void InitHintTexts() {
		super.InitHintTexts();

		String [] handTable1 = {
				"Выберите карту",
				"Виберіть карту",
				"Check card"
		};

		String [] handTable2 = {
				"Ожидание ставки.",
				"Очікування ставки.",
				"Bet waiting."
		};

		String [] handTable3 = {
				"Выбор прикупа",
				"Вибір прикупу",
				"Selecting a talon"
		};


		_selectCardsHintString = handTable1[_gdxGame.settings.language];

		_waitBetHintString = handTable2[_gdxGame.settings.language];

		_waitCheckTalonString = handTable3[_gdxGame.settings.language];
	}

	@Override
	public void SetCurrentGameState(GAME_STATE gameState) {
		super.SetCurrentGameState(gameState);

		// On a redeal, the cards of the chosen talon go back into the current hand pack. They are
		// turned only for an opponent hand, and only when the global turned flag is off.
		if(gameState==GAME_STATE.REDEAL){

			if(_selectedPrikup>=0&&prikup!=null) {
				while (prikup[_selectedPrikup].cards.size() > 0) {

					PlayingCard card = prikup[_selectedPrikup].takeTopCard();
					card.remove();
					addStageActor(card, BaseGameScreen.STAGE_LAYER.MIDDLE);
					card.turned = !_globalTurnedCards && _playerHand > 0;
					_playersPacks[_playerHand].addCard(card);

				}

				_playersPacks[_playerHand].clear();
			}

			// Offline games shorten the wait before the next message so the redeal moves on
			// quickly.
			if(!isOnlineGame()) {

				_timeToListenMessageStatic = 0.05f * _gdxGame.settings.globalAnimationMultipler;
				_timeToListenMessage = 1.05f * _gdxGame.settings.globalAnimationMultipler;
			}
		}
		else if(gameState==GAME_STATE.SECOND_BET){
			// Moves the local cards onto the MIDDLE layer and calls clear on the pack, once before
			// the second bet and again at play start.
			if(_playerPack!=null) {
				for (int i = 0; i < _playerPack.cards.size(); i++) {

					PlayingCard card = (PlayingCard) _playerPack.getCard(i);
					card.remove();
					addStageActor(card, BaseGameScreen.STAGE_LAYER.MIDDLE);

				}

				_playerPack.clear();
			}

		}else if(gameState==GAME_STATE.GAME_ROUND){
			// Talons leave the stage when play starts; a dark round also shows its reminder hint.
			hidePrikups();

			if(_darkRound){
				showDarkHint();
			}

			if(_playerPack!=null) {
				for (int i = 0; i < _playerPack.cards.size(); i++) {

					PlayingCard card = (PlayingCard) _playerPack.getCard(i);
					card.remove();
					addStageActor(card, BaseGameScreen.STAGE_LAYER.MIDDLE);

				}

				_playerPack.clear();
			}

			// Expects _roundBetWinner to be set by then, either by a SECOND_BET bid or by dark
			// code 11, because it indexes _roundPoints with it.
			SetPlayerRoundPoints(_roundBetWinner,_roundPoints[_roundBetWinner]);

		}else if(gameState==GAME_STATE.REDEAL_AT_START||gameState==GAME_STATE.FIRST_BET){
			// At deal time the local hand is face up only for spectators.
			if(_playerPack!=null)
				_playerPack.setFaceUp(_gdxGame.isSpectator);
		}
	}

	@Override
	public void SetGameState(GAME_STATE gameState) {
		super.SetGameState(gameState);

		// Any open bet, drop or dialog window is closed once play starts.
		if(gameState==GAME_STATE.GAME_ROUND)
			HideWindows();
	}

	@Override
	public void OnEndStartGameDealCards() {

		// Windows are closed before the base deal finishes so none stays over the new hand.
		HideWindows();

		super.OnEndStartGameDealCards();

		// Cards left in the main pack after the deal are taken from index 0 into the talons: two
		// cards into each of two talons with two players, otherwise three into one talon.
		if(getNumPlayers()==2){

			for(int i=0;i<2;i++)
			{

				PlayingCard card = _mainPack.takeCardAt(0);
				card.remove();
				addStageActor(card, BaseGameScreen.STAGE_LAYER.DOWN);

				card.turned = !_globalTurnedCards;
				prikup[0].addCard(card);

			}

			for(int i=0;i<2;i++)
			{

				PlayingCard card = _mainPack.takeCardAt(0);
				card.remove();
				addStageActor(card, BaseGameScreen.STAGE_LAYER.DOWN);
				card.turned = !_globalTurnedCards;
				prikup[1].addCard(card);

			}

		}else{

			for(int i=0;i<3;i++)
			{

				PlayingCard card = _mainPack.takeCardAt(0);
				card.remove();
				addStageActor(card, BaseGameScreen.STAGE_LAYER.DOWN);

				card.turned = !_globalTurnedCards;
				prikup[0].addCard(card);

			}

		}
	}

	/**
	 * Two-player talons are packed tighter than the single talon: with a card width of 100 the
	 * spacing is 62.5 rather than 160.
	 */
	public void initPrikups(){

		if(getNumPlayers()==2){
			prikup = new CardPack2[2];
			prikup[0] = new CardPack2();
			prikup[0].spacing = _baseCardSize.width/1.6f;
			prikup[0].offset = 0f;
			prikup[0].animTime = 0.3f* _gdxGame.settings.globalAnimationMultipler;
			prikup[0].interactive = true;
			prikup[1] = new CardPack2();
			prikup[1].spacing = _baseCardSize.width/1.6f;
			prikup[1].offset = 0f;
			prikup[1].animTime = 0.3f* _gdxGame.settings.globalAnimationMultipler;
			prikup[1].interactive =true;
		}else{
			prikup = new CardPack2[1];
			prikup[0] = new CardPack2();
			prikup[0].spacing = _baseCardSize.width*1.6f;
			prikup[0].offset = 0f;
			prikup[0].animTime = 0.3f* _gdxGame.settings.globalAnimationMultipler;
			prikup[0].interactive = true;
		}

		// Placement is done once here and again on every resize or round end.
		resizePrikups();
	}

	@Override
	public void ResetColorPlayerName(int playerID){
		// Ignores negative ids such as -1 for "no dealer"; the upper bound is checked by callers
		// such as SetPlayerDeal.
		if(playerID>=0)
	   _playerInfoOnTables[playerID].setColor(Color.WHITE);
	}

	@Override
	public GameInitiator2 createGameInitiator() {
		return new FourPlayerInitiator(3);
	}


	@Override
	public synchronized void SendCardMove(PlayingCard card) {

		// Starts true only for an ace marriage: a power 0 card under the g1000AceMariage rule, led
		// to an empty table, when countOfSuit(0) is 4 and the player has already taken cards or
		// first-move marriages are allowed.
		boolean declareBella = card.power == 0 && _1000Agreed.g1000AceMariage
				&& (_numTakeCards[0] > 0 || _1000Agreed.g1000MariageFirstMove)
				&& _tablePack.cards.size() == 0
				&&_playerPack.countOfSuit(0)==4;

		// For an ordinary marriage the handMariage setting decides the path: above 0, the player
		// is asked and BellaAnswerListener sends the move later, so this returns early; otherwise
		// the declaration is made automatically.
		if (IsCanDeclareBella(card)) {
			if(((cGameSettings1000)_gdxGame.settings.getGameSettings(cSettings.GAME_TYPE.G1000)).handMariage>0) {
				ShowDeclareBellaQuestion(card);
				return;
			}

			declareBella = true;
		}

		SendMoveMessage(card, declareBella);
	}

	final void SendMoveMessage(PlayingCard card, boolean declaration) {
		// Locks the hand at once; the second argument tells it whether 2 seconds of auto-move time
		// or less are left.
		InitPlayerPackToWaitMove(false, _timeToAutoMove <= 2f);

		NotifyMessage.PlayerMove move = new NotifyMessage.PlayerMove(_myID, card.suit, card.power, getWaitMoveID());
		move.declaration = declaration;
		SendMessageToGame(move);

		// With more than 2 seconds of auto-move time left, the card is put on the table before the
		// game confirms it.
		if(_timeToAutoMove > 2f)
			_tablePack.putCard(card, _myID, false);
	}

	private void ShowDeclareBellaQuestion(PlayingCard card) {
		ShowBellaList(card);
	}

	public void ShowBellaList(PlayingCard card) {

		// Removes any earlier marriage question first, so only one can be open at a time.
		if(_bellaList!=null)_bellaList.remove();

		_bellaList = new CardListWindow(_gdxGame,_allCardsRegions,objavStr[_gdxGame.settings.language],1.2f);

		// Answer 0 is No and 1 is Yes; the window shows the played suit's power 1 and power 2
		// cards as the pair being declared.
		_bellaList.setLeftButton(0.8f,new BellaAnswerListener(this,card,0),noStr[_gdxGame.settings.language]);
		_bellaList.setRightButton(0.8f,1f,new BellaAnswerListener(this,card,1),yesStr[_gdxGame.settings.language]);
		_bellaList.setVisible(true);

		_bellaList.addCard(new PlayingCard(_bellaList.cardRegions[card.suit][1],card.suit,1),true);
		_bellaList.addCard(new PlayingCard(_bellaList.cardRegions[card.suit][2],card.suit,2),true);

		addStageActor(_bellaList, BaseGameScreen.STAGE_LAYER.MIDDLE_TOP);
	}

	private void SetTrumpSuit(int creatorID, int suit){
		// Stores the trump and the seat that created it; isCanMoveCard reads the creator when
		// g1000trumpMoveCreator is on.
		this._trumpSuit = suit;

		this._trumpCreatorID = creatorID;

		// If the card that opened the trick is the trump suit's power 1 or 2 card, a faded copy
		// stays visible as a reminder.
		if (_trumpSuit>=0&&_tablePack.cards.size()>0){
			PlayingCard card = (PlayingCard) _tablePack.getCard(0);
			if(card.suit==_trumpSuit&&(card.power==1||card.power==2)) showFantomCard(card);
		}

		SetTrumpToPlayerPack(suit);

		ShowMainPackTrumpHint();
	}

	int _trumpCreatorID = -1;

	boolean _isCanTakeAllCards = false;

	@Override
	public void RoundOver(NotifyMessage.RoundOver message) {
		// Passes null rather than an array of zeros when no round points were recorded.
		RoundOver(message, allZero(_roundPoints)?null:_roundPoints);
	}

	private boolean allZero(int[] i)
	{
		// An empty array counts as all zero.
		for(int a:i)if(a!=0)return false;

		return true;
	}

	@Override
	public void CheckGameMessage(Object message) {

		// The first chain only closes windows for these message types. The second chain below
		// dispatches the work, and everything it does not match (including SpecialCode) still
		// reaches super.CheckGameMessage.
		Gdx.app.log("CheckGameMessage",message.toString());

		if(message instanceof NotifyMessage.PlayerSurrender){
			HideWindows();

		}
		else if(message instanceof NotifyMessage.RoundOver){
			HideWindows();

		}
		else if(message instanceof NotifyMessage.PlayerMove){
			HideWindows();

		}
	    else if(message instanceof NotifyMessage.PlayerBet){
			HideWindows();

		}
	    else if(message instanceof NotifyMessage.SpecialCode){
		   int code = ((NotifyMessage.SpecialCode) message).code;
			// Code 10 shows the golden round hint. Code 11 means the pending player accepted a
			// dark round: the bid becomes 120 and that player becomes bid winner. Code 12 enables
			// take-all. Codes of 100 and up carry the dark candidate's game id, e.g. 102 gives 2.
			if(code==10){
				showGoldenHint();
			}else
			if(code==11){

				String[] strs = {"темню","темний","dark"};
				showMessageOnCard(GetLocalPlayerID(_waitDarkPlayer),strs[getLang()],Color.BLACK,5.0f);
				_darkRound=true;
				_currentBid=120;
				_roundBetWinner = GetLocalPlayerID(_waitDarkPlayer);
				// The id is cleared only after GetLocalPlayerID has used it for both the message
				// and the bid winner.
				_waitDarkPlayer=-1;
			}
			else
				if(code==12){
					_isCanTakeAllCards = true;
				}
			else
			if(code>=100){
			   _waitDarkPlayer = code-100;
			}
		}

		if(message instanceof NotifyMessage.SetTrumpSuit){
			SetTrumpSuit(((NotifyMessage.SetTrumpSuit) message).playerID,((NotifyMessage.SetTrumpSuit) message).trumpSuit);
		}else
		if(message instanceof NotifyMessage.PlayerBet){
			OnReceiveBetMessage(((NotifyMessage.PlayerBet) message).playerID,((NotifyMessage.PlayerBet) message).bet);
		}
		else
		if(message instanceof NotifyMessage.RedealTypeQuestion){
			_waitRedealCode = ((NotifyMessage.RedealTypeQuestion) message).codeOfRedeal;
		}else
		if(message instanceof NotifyMessage.ShowPlayerCards){
			showTakedCards((NotifyMessage.ShowPlayerCards) message);
		}
		else if(message instanceof NotifyMessage.PlayerMoveMulti){

			dropCardsFromPlayer((NotifyMessage.PlayerMoveMulti) message);
		}
		else if(message instanceof NotifyMessage.TryFinishRound){
			onReceiveTakeAllMessage((NotifyMessage.TryFinishRound) message);
		}
		else
			super.CheckGameMessage(message);

	}

	private void onReceiveTakeAllMessage(NotifyMessage.TryFinishRound message) {
		// playerID indexes _playersNames directly, without conversion to a local seat.
		String name = _playersNames[message.playerID];
		if (_gdxGame.settings.language == 0) {
			_gdxGame.showMessage("Игрок \"" + name + "\" забирает все карты.");
		}
		if (_gdxGame.settings.language == 1) {
			_gdxGame.showMessage("Гравець \"" + name+"\" забирає всі карти.");
		}
		if (_gdxGame.settings.language == 2) {
			_gdxGame.showMessage("Player \"" + name+"\" take all cards.");
		}

		// Turns every hand face down and waits 2 seconds times the animation multiplier before the
		// next message.
		for (int i = 0; i < getNumPlayers(); i++) {
			_playersPacks[i].setFaceUp(false);
		}

		_timeToListenMessageStatic = 0.2f * _gdxGame.settings.globalAnimationMultipler;
		_timeToListenMessage = 2f * _gdxGame.settings.globalAnimationMultipler;
	}


	public void dropCardsFromPlayer(NotifyMessage.PlayerMoveMulti message) {
		HideWindows();

		// A drop with no cards is a refusal: the label stays on the card for 60 seconds and
		// nothing moves.
		if(message.getCards()==null){
			String[] strs = {"Роспись","Розпис","Refuse"};

			showMessageOnCard(message.playerID,strs[_gdxGame.settings.language],Color.BLACK,60.0f);

			return;
		}

		// The dropping player is the one whose turn it is; the dropped cards go to the following
		// players with cards, starting with the next one.
		int startPlayerPos = _playerHand;

		int endPlayerPos = getNextActivePlayer(startPlayerPos);

		CardPack2 startPlayerPack = _playersPacks[startPlayerPos];

		for(NotifyMessage.Card messageCard : message.getCards()){

			PlayingCard card;

			// If the card is still in the dropper's pack, the cards placed in the drop window are
			// put back into the local hand in the inactive colour, and the card is taken from the
			// pack.
			if(startPlayerPack.hasCard(messageCard.suit,messageCard.power)){

				if(_dropList!=null){
					BaseCardPack cards = _dropList.cardPack;
					while (cards.cards.size()>0){
						PlayingCard card1 = _dropList.findCard(
								((PlayingCard)cards.pollTopCard()).suit,
								((PlayingCard)cards.pollTopCard()).power
						);
						card1.clearListeners();
						card1.setColor(getInactiveColor(card1));
						_playerPack.addCard(card1);

					}
				}

				card = startPlayerPack.removeCard(messageCard.suit,messageCard.power);

			}
			 else{
				// Otherwise the card is looked up in the drop window, and the method stops if it
				// is not found there.
				card = _dropList.findCard(messageCard.suit,messageCard.power);
				if(card==null)return;
			}

			card.clearListeners();
			card.remove();
			addStageActor(card, BaseGameScreen.STAGE_LAYER.MIDDLE);

			// Outside a dark round the card is revealed when the show-talon rule or a bid above
			// 100 applies and all-hidden drop is off, or when it goes to the local seat in a 3+
			// player game. Cards then turn back after 2 seconds in update.
			if(!_darkRound&&(((_1000Agreed.g1000ShowPrikup100||_currentBid>100)&&!_1000Agreed.g1000AllHiddenDrop)||endPlayerPos==0&&getNumPlayers()>2)){
				card.turned = false;
				_timeToReturnCards = 2f;
			}

			if((startPlayerPos==0&&getNumPlayers()>2)||_gdxGame.isSpectator)_timeToReturnCards = 2f;

			// With two players every dropped card goes into the first talon while it still has
			// cards, otherwise into the second.
			if(getNumPlayers()==2){

				if(prikup[0].cards.size()>0)
					prikup[0].addCard(card);
					else
					prikup[1].addCard(card);

			}
			else{

				// With more players the cards are handed out in turn, e.g. seat 1 dropping with 3
				// players: first to seat 2, then to seat 0.
				if(endPlayerPos==0)
					card.turned = false;
				     _playersPacks[endPlayerPos].addCard(card);

					endPlayerPos = getNextActivePlayer(endPlayerPos);

			}
		}
		InitPlayerPackToWaitMove(false);
		// The drop window reference is dropped and talon clicks disabled so neither can act on the
		// finished drop.
		_dropList = null;
		clearPrikipListeners();

		// Waits longer after an opponent's drop (1.5 s) than after the local one (0.5 s), scaled
		// by the animation multiplier.
		if(_playerHand>0){
			_timeToListenMessage = 1.5f* _gdxGame.settings.globalAnimationMultipler;
			_timeToListenMessageStatic = 0.05f* _gdxGame.settings.globalAnimationMultipler;
		}
		else
			_timeToListenMessage = 0.5f* _gdxGame.settings.globalAnimationMultipler;


	}

	private void initPlayerPackToDrop(){
		for(int i=0;i<_playerPack.cards.size();i++){
			initPlayerCardToDrop((PlayingCard)_playerPack.getCard(i));
		}
	}

	/**
	 * Clears earlier listeners and restores the full colour. The card's current parent is captured
	 * so DropCardListener can move it back and forth with the drop window.
	 */
	final void initPlayerCardToDrop(final PlayingCard card){
		card.clearListeners();
		card.setTouchable(Touchable.enabled);
		card.setColor(Color.WHITE);

		final Group parent = card.getParent();

		final DropCardListener clickListener = new DropCardListener(this, card, parent);
		card.addListener(clickListener);
	}

	/**
	 * Removes the listeners from every talon card and makes them untouchable, so a talon can be
	 * chosen only while createPrikupSelectListeners is active.
	 */
	final void clearPrikipListeners() {

		for(CardPack2 cards : prikup){

			for(int i=0;i<cards.cards.size();i++){

				PlayingCard card = (PlayingCard) cards.getCard(i);

				card.clearListeners();
				card.setTouchable(Touchable.disabled);

			}
		}
	}

	private void createPrikupSelectListeners() {

		for(int j=0;j<prikup.length;j++){

			for(int i=0;i<prikup[j].cards.size();i++){

				PlayingCard card = (PlayingCard) prikup[j].getCard(i);

				card.clearListeners();
				card.setTouchable(Touchable.enabled);

				// Each card carries its talon's index j, so a click on any card selects the whole
				// talon.
				card.addListener(new PrikupSelectListener(this,j));

			}
		}
	}

	@Override
	public boolean IsCanShowBannerAdsAtRoundOver() {
		// A banner is allowed only when the local hand is empty and it took no cards this round.
		return _playersPacks!=null&&_playersPacks[0]!=null&&_playersPacks[0].cards.size()==0&&_numTakeCards[0]==0;
	}

	public void ShowFirstBetList() {

		if(_firstBetList!=null)_firstBetList.remove();

		// The slider runs from five above the current bid to getMaxCanBid. Pass sends bid -1,
		// which OnReceiveBetMessage shows as pass.
		_firstBetList = new BetSliderWindow(_gdxGame,_currentBid+5,getMaxCanBid(),_1000Agreed.g1000FreeBet);

		_firstBetList.setCallbacks(
				bid -> SendMessageToGame(new NotifyMessage.PlayerBet(_myID,bid,getWaitMoveID())),
				() -> SendMessageToGame(new NotifyMessage.PlayerBet(_myID,-1,getWaitMoveID())),
				false);

		addStageActor(_firstBetList, BaseGameScreen.STAGE_LAYER.MIDDLE_TOP);
	}

	boolean _darkRound;

	private void resizePrikups(){

		// At round end all talons move half a card height above their play position so the results
		// can show them; otherwise two talons sit side by side and a single one is centred.
		if(prikup==null)return;

		if(isRoundOver()){
			for(CardPack2 cards : prikup){
				cards.setArea(_gdxGame.getScreenWidth()-200f,_gdxGame.getScreenHeight()+_baseCardSize.height*0.5f,_gdxGame.getScreenWidth()+200f,_gdxGame.getScreenHeight()+_baseCardSize.height*0.5f);
				cards.setScale(_gdxGame.getScale(1.8f));
				cards.setVisibleCards(true);
			}

			return;
		}

		if(getNumPlayers()==2){
			prikup[0].setArea(_gdxGame.getScreenWidth()-450f,_gdxGame.getScreenHeight(),_gdxGame.getScreenWidth()-200f,_gdxGame.getScreenHeight());
			prikup[0].setScale(_gdxGame.getScale(1.8f));
			prikup[1].setArea(_gdxGame.getScreenWidth()+250f,_gdxGame.getScreenHeight(),_gdxGame.getScreenWidth()+500f,_gdxGame.getScreenHeight());
			prikup[1].setScale(_gdxGame.getScale(1.8f));

			prikup[0].setVisibleCards(true);
			prikup[1].setVisibleCards(true);

		}else{

			prikup[0].setArea(_gdxGame.getScreenWidth()-200f,_gdxGame.getScreenHeight(),_gdxGame.getScreenWidth()+200f,_gdxGame.getScreenHeight());
			prikup[0].setScale(_gdxGame.getScale(1.8f));
			prikup[0].setVisibleCards(true);

		}
	}

	private void showPrikups(){
		if(prikup==null)return;

		resizePrikups();

		// Only the first non-empty talon is re-added to the DOWN_TOP layer; the loop stops after
		// it.
		for(CardPack2 cards : prikup){
			if(cards.cards.size()>0){

				for(int i=0;i<cards.cards.size();i++)
				addStageActor((PlayingCard) cards.getCard(i), BaseGameScreen.STAGE_LAYER.DOWN_TOP);
				cards.setFaceUp(false);

				break;
			}
		}
	}

	private void hidePrikups(){

		if(prikup==null)return;

	   for(CardPack2 cards : prikup){
			for(int i=0;i<cards.cards.size();i++)
				((PlayingCard)cards.getCard(i)).remove();
	   }
	}


	public void ShowSecondBetList() {

		if(_secondBetList!=null)_secondBetList.remove();

		// Refuse is allowed while the refusals used are below g1000rospisNum, e.g. 2 of 3. At
		// exactly 880 points the g1000rospisBarrel rule alone decides.
		boolean isCan = numWrites<_1000Agreed.g1000rospisNum;
		if(isCan&&_pointsList.points[0]==880)isCan=_1000Agreed.g1000rospisBarrel;

		// The second bid can stay at the current bid, up to the hand's maximum.
		_secondBetList = new BetSliderWindow(_gdxGame,_currentBid,getMaxCanBid(),true);

		_secondBetList.setCallbacks(
				bid -> SendMessageToGame(new NotifyMessage.PlayerBet(_myID,bid,getWaitMoveID())),
				isCan?this::onIgnoreDropCards:null,
				true);

		addStageActor(_secondBetList, BaseGameScreen.STAGE_LAYER.MIDDLE_TOP);
	}

	/**
	 * Closes every window and dialog this screen can open; game messages call this so a stale
	 * window cannot send a late answer.
	 */
	public void HideWindows(){

		if(_firstBetList!=null)_firstBetList.remove();
		if(_secondBetList!=null) _secondBetList.remove();
		if(_redealBetList!=null) _redealBetList.remove();
		if(_bellaList!=null) _bellaList.remove();
		if(writeGameDialog!=null)writeGameDialog.remove();
		hideDropList();
		if(darkDialog!=null)darkDialog.remove();
		hideTakeAllButton();
	}


	String[] golden = {

			"Золотой кон", "Золотий кін", "Golden round"
	};


	String[] dark = {

			"Темная", "Темна", "Dark"
	};


	public void showDarkQuestion() {

		String[] strs = {

				"Играть в темную?", "Грати в темну?", "Play in the dark?"

		};

		if(darkDialog !=null) darkDialog.remove();

		// DarkYesListener and DarkNoListener receive this screen to send the answer.
		darkDialog = new ConfirmDialog(0, _gdxGame, strs[(getLang())]);
		darkDialog.addButton(1.2f,new DarkYesListener(this),yesStr[getLang()]);
		darkDialog.addButton(1.2f,new DarkNoListener(this),noStr[getLang()]);
		addStageActor(darkDialog, BaseGameScreen.STAGE_LAYER.MIDDLE_TOP);

	}


	private void showGoldenHint(){
		showRoundHint(goldenTextObject);
	}

	private void showDarkHint(){
		showRoundHint(darkTextObject);
	}

	private void showRoundHint(HintLabel textObject){

		// the hint removes itself after 15 seconds
		textObject.addAction(Actions.after(Actions.sequence(Actions.delay(15),Actions.run(textObject::remove))));
		addStageActor(textObject, BaseGameScreen.STAGE_LAYER.DOWN);

	}

	/**
	 * goldenTextObject and darkTextObject are created together in LoadResources, so one null check
	 * covers both.
	 */
	private void resizeRoundHint(){
		if(goldenTextObject!=null){
			goldenTextObject.setFontScale(_gdxGame.getFontScale()*1.2f);
			goldenTextObject.setPosition(_gdxGame.getScreenWidth(),_gdxGame.getScreenHeight(),1);
			darkTextObject.setFontScale(_gdxGame.getFontScale()*1.2f);
			darkTextObject.setPosition(_gdxGame.getScreenWidth(),_gdxGame.getScreenHeight(),1);
		}
	}

	private void resizeFantomTrump(){
		if(fantomTrump!=null){
			fantomTrump.setScale(_gdxGame.getScale(1.8f));
			// Sets the card's left edge 20 units in from the screen side. In landscape it is
			// lowered by one card height; in portrait it stays at the top.
			float dx = 0.5f*fantomTrump.getWidth()*fantomTrump.getScaleX();
			fantomTrump.setPosition(dx+20f,_gdxGame.getScreenHeight()-(_gdxGame.isPortrait()?0f: fantomTrump.getHeight()),1);
		}
	}

	private boolean isRoundOver(){
		// The round counts as over while the results list is attached to this screen's stage.
		return _roundResultList!=null&&_roundResultList.getStage()==getStage();
	}

	private void OnReceiveBetMessage(int playerId, int bid){

		// While redealing at start, the bid and its winner are recorded without any display.
		if(_currentRoundState==GAME_STATE.REDEAL_AT_START){
			_currentBid = bid;
			_roundBetWinner = playerId;

		}else{
			HideWindows();

			if(_currentRoundState==GAME_STATE.FIRST_BET||_currentRoundState==GAME_STATE.SECOND_BET){

				hideTableHint();

				// A negative bid is a pass in the first round of bidding and a refusal in the
				// second.
				if(bid<0){
					if(_currentRoundState==GAME_STATE.FIRST_BET){

						showMessageOnCard(playerId,passStr[_gdxGame.settings.language],Color.BLACK,60.0f);
					}
					else{
						String[] strs = {"Роспись","Розпис","Refuse"};
						showMessageOnCard(playerId,strs[_gdxGame.settings.language],Color.BLACK,60.0f);
					}

				}else{

					// A bid above 120 ends a dark round, whose bid is fixed at 120.
					if(bid>120)_darkRound=false;

					_currentBid = bid;

					// Only a second-round bid names the round winner and turns that player's name
					// green.
					if(_currentRoundState==GAME_STATE.SECOND_BET){
						_roundBetWinner = playerId;
						if(playerId>=0)
						_playerInfoOnTables[playerId].setColor(Color.GREEN);
					}

					showMessageOnCard(playerId,(bid)+"",Color.BLACK,60.0f);
				}

				if(playerId!=0)
					_gdxGame.playSound(_gdxGame.sounds.BET);

				// Offline, an opponent's bet shortens the wait so the next bet comes quickly (test
				// mode excepted).
				if(playerId!=0&&!isOnlineGame()&&!_testMode)
					_timeToListenMessageStatic = 0.1f*_gdxGame.settings.globalAnimationMultipler;

			}
			else if(_currentRoundState==GAME_STATE.ADD_CARDS){

				// In ADD_CARDS the bet value is the index of the chosen talon.
				clearPrikipListeners();

				_selectedPrikup = bid;

				// The talon is revealed when the local player chose it, or when the show rule or a
				// bid above 100 applies outside a dark round; a revealed talon gets 2 seconds
				// instead of 1.2.
				if((_1000Agreed.g1000ShowPrikup100||_currentBid> 100 || playerId==0)&&(playerId==0||!_darkRound)){

					prikup[bid].setFaceUp(false);

					_timeToListenMessageStatic = 0.05f*_gdxGame.settings.globalAnimationMultipler;
					_timeToListenMessage = 2f*_gdxGame.settings.globalAnimationMultipler;
				}else{

					_timeToListenMessageStatic = 0.05f*_gdxGame.settings.globalAnimationMultipler;
					_timeToListenMessage = 1.2f*_gdxGame.settings.globalAnimationMultipler;

				}

			}
		}

	}

	public void showDropList(){



		hideDropList();

		// Every hand card gets a drop listener so it can be moved into the window.
		initPlayerPackToDrop();

		_dropList = new DropListWindow(_gdxGame,_allCardsRegions,dropString[_gdxGame.settings.language],1.1f);

		// The window header shows the current bid.
		String s = _gdxGame.getString("betStr")+" "+_currentBid;

		_dropList.valueLabel = new HintLabel((BitmapFont) _dropList.game.font,s);
		_dropList.valueLabel.setFontScale(0.7f,0.7f);
		_dropList.valueLabel.setColor(ColorPalette.valueColor);
		_dropList.valueLabel.setPosition(_dropList.background.getWidth()*0.5f, _dropList.background.getHeight()*0.79f,Align.center);
		_dropList.addActor(_dropList.valueLabel);

		// Uses the same refusal rule as ShowSecondBetList; without refusal, OK sits in the centre,
		// and with it OK moves right of the Refuse button.
		boolean isCan = numWrites<_1000Agreed.g1000rospisNum;
		if(isCan&&_pointsList.points[0]==880)isCan=_1000Agreed.g1000rospisBarrel;

		if(isCan){
			_dropList.setLeftButton(0.8f,new DialogCloseAction(1,_dropList,this::onIgnoreDropCards),_dropList.game.getString("refuseStr"));
		}

		if(!isCan)
			_dropList.okButton = _dropList.setCenterButton(0.8f,0.3f,new DropOkListener(_dropList,pack -> sendDropCards(pack),0),"OK");
		else
			_dropList.okButton = _dropList.setRightButton(0.8f,0.3f,new DropOkListener(_dropList,pack -> sendDropCards(pack),1),"OK");

		_dropList.setVisible(true);
		addStageActor(_dropList, BaseGameScreen.STAGE_LAYER.DOWN_TOP);
	}
	private final String [] dropString = {
			"Сброс","Сброс","Drop"
	};

	private void sendDropCards(CardPack2 pack){

		InitPlayerPackToWaitMove(false);

		// Sends the cards in drop window order as one multi-card move.
		NotifyMessage.PlayerMoveMulti m = new NotifyMessage.PlayerMoveMulti(_myID, pack.cards.size(), getWaitMoveID());

		for(int i=0;i<pack.cards.size();i++){
			PlayingCard card = (PlayingCard) pack.getCard(i);
			m.setCard(i, card.suit, card.power);
		}

		SendMessageToGame(m);
	}

	private void onIgnoreDropCards(){

		// Used by both the second bet slider and the drop window: cards are put back in the hand,
		// the hand is locked and the refusal is confirmed in a dialog.
		returnDropCards();

		InitPlayerPackToWaitMove(false);

		String[] strs = {"Расписать игру?","Расписать игру?","Refuse?"};

		if(writeGameDialog!=null)writeGameDialog.remove();

		writeGameDialog = new ConfirmDialog(0, _gdxGame, strs[_gdxGame.settings.language]);
		writeGameDialog.addButton(1.2f,new WriteGameYesListener(this),yesStr[getLang()]);
		writeGameDialog.addButton(1.2f,new WriteGameNoListener(this,1),noStr[getLang()]);
		addStageActor(writeGameDialog, BaseGameScreen.STAGE_LAYER.MIDDLE_TOP);
	}

	private void returnDropCards(){

		// Each card found in the drop window is made visible again, put back on the MIDDLE layer
		// and added to the local hand.
		if(_dropList!=null){
			BaseCardPack cards = _dropList.cardPack;
			while (cards.cards.size()>0){
				PlayingCard card = _dropList.findCard(
						((PlayingCard)cards.pollTopCard()).suit,
						((PlayingCard)cards.pollTopCard()).power
				);
				card.clearListeners();
				card.setVisible(true);
				addStageActor(card, BaseGameScreen.STAGE_LAYER.MIDDLE);
				_playerPack.addCard(card);
			}
		}
	}

	final void hideDropList(){
		if(_dropList!=null)_dropList.remove();
	}

	@Override
	public void RoundOver(NotifyMessage.RoundOver message, int[] roundPoints) {

		// The dealer is cleared and the talons shown before the results list is filled.
		_dealPlayer = -1;
		showPrikups();

		_roundResultList.reset();

		// A refusal is counted when the local result's magnitude is above 10000 and its value
		// divided by 1000 stays below 1500, e.g. 12000 gives 12 and counts; 5000 does not.
		if(Math.abs(message.roundResultPoints[_myID])>10000&&Math.abs(message.roundResultPoints[_myID]/1000)<1500)numWrites++;

		_roundResultList.setResults(message.roundResultPoints,roundPoints,_myID);
		_pointsList.setGamePoints(_myID,message.gamePoints);

		// Round points go to the table panels before _roundPoints is replaced at the end of this
		// method.
		for(int i=0;i<getNumPlayers();i++)
			SetPlayerRoundPoints(i,_roundPoints[i]);

		hideTableHint();

		// A non-negative playerID ends the game; otherwise the next round is prepared and table
		// clicks continue it.
		if(message.playerID>=0) {

			if(!isGameOver())OnGameOver(message.playerID);

			if(_playersPacks[0].cards.size()==0)
				_roundResultList.hideAll();


		}else {

			if(!isGameOver())
				_roundResultList.showNext();
			else
				_roundResultList.hideAll();

			AddTableActorListener();
		}

		TryShowBanner();

	    ShowRoundResultList();

		_roundPoints = new int[getNumPlayers()];
	}

	/**
	 * Looks for the next seat after playerHand that still has cards, e.g. 3 seats from seat 2: 0,
	 * then 1, then 2. If no seat has cards it returns playerHand itself.
	 */
	private int getNextActivePlayer(int playerHand) {

		int prevPos = (playerHand+1) % getNumPlayers();

		for(int i=0;i<getNumPlayers();i++){

			if(_playersPacks[prevPos].cards.size()>0)
				return prevPos;

			prevPos = (prevPos+1) % getNumPlayers();
		}

		return playerHand;

	}

	@Override
	public void OnTurnFirstMainPackCard() {
	}

	@Override
	public void ProcessRedeal(int playerID, int code) {
		// Allows 3 seconds times the animation multiplier for the redeal animation; the redealing
		// player's cards are turned over when the id is valid.
		_timeToListenMessage = _gdxGame.settings.globalAnimationMultipler*3f;

		InitRedealProcess(playerID,getRedealTypeString(code));

		if(playerID>=0)TurnAllCards(playerID);
	}

	public String getRedealTypeString(int code){

		// Codes 0 to 4 have texts and anything else gives an empty string. The point limits depend
		// on seats: 18 or 3 with two players, 14 or 5 otherwise.
		String text = "";

		if(code==0){
			int points = getNumPlayers()==2?18:14;

			text = "Менее "+points+" очков на руках.";
			if(_gdxGame.settings.language==1)
			{
				text = "Менше "+points+" очок на руках";
			}else
			if(_gdxGame.settings.language==2)
			{
				text = "Less than "+points+" points on the hands";
			}
		}

		else if(code==1){
			text = "4 девятки";
			if(_gdxGame.settings.language==1)
			{
				text = "4 дев'ятки";
			}else
			if(_gdxGame.settings.language==2)
			{
				text = "4 nines";
			}
		}

		else if(code==2){
			int points = getNumPlayers()==2?3:5;

			text = "Менее "+points+" очков в прикупе.";
			if(_gdxGame.settings.language==1)
			{
				text = "Менше "+points+" очок в прикупці";
			}else
			if(_gdxGame.settings.language==2)
			{
				text = "Less than "+points+" points in additional cards";
			}
		}

		else if(code==3){
			text = "Две девятки в прикупе.";
			if(_gdxGame.settings.language==1)
			{
				text = "2 дев'ятки в прикупці";
			}else
			if(_gdxGame.settings.language==2)
			{
				text = "2 nines in additional cards";
			}
		}

		else if(code==4){
			text = "Три валета в прикупе.";
			if(_gdxGame.settings.language==1)
			{
				text = "Три валета в прикупці";
			}else
			if(_gdxGame.settings.language==2)
			{
				text = "3 of Jacks in additional cards";
			}
		}

		return text;
	}

	private boolean IsCanDeclareBella(PlayingCard card){

		// A marriage needs an empty table, and a trick already taken unless g1000MariageFirstMove
		// allows the first move.
		if((_numTakeCards[0]==0&&!_1000Agreed.g1000MariageFirstMove)||_tablePack.cards.size()>0)
		{

			return false;
		}

		if(card.power!=1&&card.power!=2)
			return false;

		// Only a power 1 or 2 card counts, and its suit's power 1 and 2 cards must both be in the
		// hand.
		return _playerPack.hasCard(card.suit,1)&&_playerPack.hasCard(card.suit,2);
	}

	private int getMaxCanBid() {

		// In the first round of bidding, a player scoring below g1000CantSayMin can bid at most
		// that minimum.
		if(_pointsList.points[0]<_1000Agreed.g1000CantSayMin&&_currentRoundState==GAME_STATE.FIRST_BET){
			return _1000Agreed.g1000CantSayMin;
		}else{

			Game1000MarriageFinder marriageFinder = new Game1000MarriageFinder();
			CardPackAdapter adapter = new CardPackAdapter(_playerPack);

			// Otherwise the limit is 120 plus the value of each suit's marriage the hand can
			// declare, e.g. one marriage in suit i gives 120 + MARIAGE_POWER[i], plus 200 for an
			// ace marriage.
			int sum = 120;
			for(int i=0;i<4;i++)
			{
				if(marriageFinder.canDeclareMarriage(adapter,i))
					sum += Game1000Board.MARIAGE_POWER[i];
			}

			if(_1000Agreed.g1000AceMariage&&marriageFinder.hasAceMarriage(adapter))
				sum += 200;

			return sum;

		}

	}

	@Override
	public boolean isCanSurrender() {
		// Surrender is allowed in two-player or offline games, and only while the game is running.
		return (getNumPlayers() == 2||!isOnlineGame()) &&!isGameOver();
	}

	@Override
	public void DropTableCards(int playerID) {

		// The count is read before cards are taken, because the loop empties _tablePack.
		int count = _tablePack.cards.size();

		addTablePackToPrevTablePack();

		for(int i=0;i<count;i++){

			PlayingCard card = _tablePack.takeTopCard();

			card.clearActions();

			_winPacks.get(playerID).addCard(card);
			// Counts cards taken per seat; IsCanDeclareBella and the banner check read seat 0's
			// count.
			_numTakeCards[playerID]++;
		}

		showPrevTableIcon();

		hideTableHint();

		Gdx.app.log("deberc", "dropTableFinish");

		// In a client game, when the local player takes the trick, _playerHand is reset to -1 and
		// SetPlayerHand(0) is called to reopen the hand.
		if(isClientGame()&&playerID==0&&!_gdxGame.isSpectator)
		{
			Gdx.app.log("deberc", "dropTable setPlayerHand");
			_playerHand=-1;
			SetPlayerHand(playerID);
		}
	}

	@Override
	public void OnTimeToMoveOver() {

		// When move time runs out, the local cards are reset, the hand is locked (except for
		// spectators) and table clicks are removed.
		if(_playersPacks!=null&&_playersPacks[0]!=null)
			_playersPacks[0].resetCards();

		if(!_gdxGame.isSpectator)
		{
			InitPlayerPackToWaitMove(true);
		}

		ClearTableActorListener();
	}

	@Override
	public void RestoreTablePack(GameTablePack tablePack, int startPlayer) {

		// Works back from the start player to the seat that played the first table card, e.g. 3
		// seats, local start 1 and 2 cards: 1-2 = -1 becomes 2, so the cards belong to seats 2 and
		// 0.
		int localStartPlayer = GetLocalPlayerID(startPlayer), playerID = localStartPlayer-tablePack.getNumCards();
		if(playerID < 0)playerID+=getNumPlayers();

		TableCardPack tablePile = (TableCardPack) _tablePack;

			for (int i = 0; i < tablePack.getNumCards(); i++) {

				final PlayingCard card = CreateCard( tablePack.getCard(i));

				card.turned = false;

				card.setTouchable(Touchable.disabled);

				addStageActor(card, BaseGameScreen.STAGE_LAYER.MIDDLE);

				tablePile.putCard(card, playerID, true);

				card.owner = playerID;

				_allCardsImages.add(card);

				playerID = playerID == (getNumPlayers()-1)?0:playerID+1;
			}
	}

	int _waitDarkPlayer = -1;

	@Override
	public void PlayerMove(NotifyMessage.PlayerMove move) {

		// A local move is applied only if the card was still in the hand, so a move already played
		// on screen is not applied twice.
		if(move.playerID==0){

			PlayingCard card =_playersPacks[move.playerID].playCard(move.suit,move.power);

			if(card!=null){
				super.PlayerMove(move);
				onPlayerMove(move);
			}
		}else{

			super.PlayerMove(move);

			// For an opponent the base class places the card; its top table card is then moved to
			// the MIDDLE layer.
			PlayingCard card = (PlayingCard) _tablePack.pollTopCard();
			card.remove();
			addStageActor(card, BaseGameScreen.STAGE_LAYER.MIDDLE);

			onPlayerMove(move);

		}

	}

	private void onPlayerMove(NotifyMessage.PlayerMove move) {
		if(move.declaration){
			showMessageOnCard(move.playerID,bellaStr[_gdxGame.settings.language],Color.BLACK,2.0f);
			_gdxGame.playSound(_gdxGame.sounds.MARRIAGE);
		}
		// Once every seat has played to the trick, the next message is read at once.
		if(_tablePack.cards.size()==getNumPlayers()){
			_timeToListenMessage = 0f;
		}
	}

	@Override
	public void onDealCardToPlayer(int playerID, PlayingCard card) {
		// Opponents' dealt cards go on the DOWN_TOP layer; the local seat's cards keep their
		// layer.
		if(playerID>0)
		{
			card.remove();
			addStageActor(card, BaseGameScreen.STAGE_LAYER.DOWN_TOP);
		}
	}

	private float _timeToReturnCards;

	@Override
	public void update(float delta) {
		super.update(delta);

		// Counts down the reveal started by dropCardsFromPlayer. When it expires, animation stops,
		// every pack is cleared, and opponent hands (all hands for a spectator) are turned back by
		// the global flag.
		if(_timeToReturnCards>0){

			_timeToReturnCards-=delta;

			if(_timeToReturnCards<=0){

				for(int i=0;i<_playersPacks.length;i++) {
					_playersPacks[i].animating = false;
					_playersPacks[i].clear();

					if (i > 0|| _gdxGame.isSpectator)
					_playersPacks[i].setFaceUp(!_globalTurnedCards);
				}
			}
		}
	}

	@Override
	public boolean isCanMoveCard(PlayingCard card,CardPack2 pack) {
		// The trump creator is passed only under g1000trumpMoveCreator; otherwise 0 is passed in
		// its place.
		return ((Game1000MoveChecker)_canMoveChecker).isCanMove(
				card.suit,card.power,new CardPackAdapter(pack),
				_screenTableAdapter,_trumpSuit,0,_1000Agreed.g1000trumpMoveCreator?_trumpCreatorID:0
		);
	}

	@Override
	public void onEndInitStartParameters(NotifyMessage.InitStartRoundParametersComplite message) {
		super.onEndInitStartParameters(message);
		CreateRoundResultList();
		SetTrumpToPlayerPack(-1);

		// Waits in proportion to seat count, e.g. with 4 seats 8 × the base wait × the animation
		// multiplier.
		_timeToListenMessage = _baseTimeToListenMessage*2f*getNumPlayers()*_gdxGame.settings.globalAnimationMultipler;

	}

	@Override
	public void restoreGameParameters(GameBoard board) {

		// The agreed, dealer, dark candidate and take-all flag are set before
		// super.restoreGameParameters, so they are in place while the base restores the board.
		_1000Agreed = (Game1000Agreed) (_gameAgreed = board._agreed);

		HideWindows();

		_dealPlayer = ((Game1000Board)board)._playerDeal;

		_waitDarkPlayer = ((Game1000Board)board).getWaitDarkPlayer();
		_isCanTakeAllCards = ((Game1000Board)board).isCanTakeAllCards();

		super.restoreGameParameters(board);

		numWrites = ((Game1000Board)board).getNumWrites(_myID);

		// Offline, a restored score at or above the target (1000, or 1001 for the big game) ends
		// the game right away.
		if(!isOnlineGame())
			if(_pointsList.points[0]>=(_1000Agreed.g1000bigGame?1001:1000)){

				OnGameOver(1);

				showNewGameButton();

			}

		if(_currentRoundState!=GAME_STATE.SPECIAL_ROUND&&_playersPacks!=null&&_playersPacks[0]!=null)
			_playersPacks[0].setFaceUp(_gdxGame.isSpectator);

		// In bidding and redeal states the hand stays locked until SetPlayerHand opens the right
		// window.
		if(_currentRoundState==GAME_STATE.FIRST_BET||_currentRoundState==GAME_STATE.SECOND_BET||_currentRoundState==GAME_STATE.REDEAL||_currentRoundState==GAME_STATE.REDEAL_IN_GAME)
		{
			InitPlayerPackToWaitMove(true);
		}

		if(_currentRoundState==GAME_STATE.DROP_CARDS){
			moveOpponentsCardsToDownLayer();
		}

		if(_trumpSuit>=0){

			_trumpCreatorID = ((Game1000Board)board).getTrumpCreatorID();

			ShowMainPackTrumpHint();

			// The trump reminder shows the power 2 card unless some hand still holds it, in which
			// case the power 1 card is shown.
			boolean findGold = true;

			for(int i=0;i<getNumPlayers();i++)
				if(_playersPacks[i].hasCard(_trumpSuit,2))findGold = false;

			if(!findGold)
				showFantomCard(new PlayingCard(_allCardsRegions[_trumpSuit][1],_trumpSuit,1));
			else
				showFantomCard(new PlayingCard(_allCardsRegions[_trumpSuit][2],_trumpSuit,2));
		}

		CardPack[] talons = new CardPack[]{
				((Game1000Board)board).getTalon(0),
				((Game1000Board)board).getTalon(1)
		};

		_roundPoints = new int[getNumPlayers()];

		// Board values are read in game-id order starting at _myID, so local seat i takes the next
		// id, e.g. 3 seats with _myID 2: seats 0, 1, 2 take ids 2, 0, 1.
		int locPlayerID = _myID;
		for(int i=0;i<((Game1000Board)board).getNumPlayers();i++)
		{
			_numTakeCards[i] = ((Game1000Board)board).getNumTakeCards(locPlayerID);

			_roundPoints[i] = ((Game1000Board)board).getRoundPoints(locPlayerID);

			if(locPlayerID<(((Game1000Board)board).getNumPlayers()-1))locPlayerID++;
			else
			locPlayerID = 0;
		}

		if(prikup==null)
		initPrikups();

		// Both board talons are read; a talon is copied into prikup only when it has cards.
		for(int i=0;i<2;i++){
			if(talons[i].getNumCards()>0){
				AddAllCardsToPack(talons[i],prikup[i],true);

				for(int j=0;j<prikup[i].cards.size();j++){

					PlayingCard card = (PlayingCard) prikup[i].getCard(j);
					card.remove();
					addStageActor(card, BaseGameScreen.STAGE_LAYER.DOWN_TOP);

				}
			}
		}

		if(_currentRoundState==GAME_STATE.GAME_ROUND){
			hidePrikups();
		}

		_currentBid = ((Game1000Board)board).getCurrentBid();

		// GetLocalPlayerID converts the board's bid winner to a local seat before it is coloured
		// green and its points shown.
		_roundBetWinner = GetLocalPlayerID(((Game1000Board)board).getBidWinner());

		if(_roundBetWinner>=0)
		{
			_playerInfoOnTables[_roundBetWinner].setColor(Color.GREEN);
			SetPlayerRoundPoints(_roundBetWinner,_roundPoints[_roundBetWinner]);
		}

		if(((Game1000Board)board).GetPlayerDeal()>=0){

			_dealPlayer = GetLocalPlayerID(((Game1000Board)board).GetPlayerDeal());

			// The dealer's name is highlighted again only during bidding.
			if(_currentRoundState==GAME_STATE.FIRST_BET||_currentRoundState==GAME_STATE.SECOND_BET)
				PickDealPlayerName();
		}

	}

	@Override
	public void resizeGameplayElements() {
		super.resizeGameplayElements();

		// All layout that depends on screen size is recomputed here, including the drop window and
		// the trump reminder.
		resizePrikups();
		updateTakeAllButtonPos();
		resizeRoundHint();

		if(_dropList!=null)_dropList.relayout();

		resizeFantomTrump();


	}

	private void updateTakeAllButtonPos() {
		if(takeAllButton!=null){
			takeAllButton.setScale(_gdxGame.getScale(1.8f));
			// Uses the same left edge rule as the trump reminder, 20 units in from the side, at 80
			// units below the top.
			float dx = 0.5f*takeAllButton.getWidth()*takeAllButton.getScaleX();
			takeAllButton.setPosition(dx+20f,_gdxGame.getScreenHeight()-80f,1);
		}
	}


	private void showFantomCard(PlayingCard card){

		if(fantomTrump!=null)fantomTrump.remove();
		// The copy is 90% of the card size, 0.3 alpha and rotated 180 degrees over half a second;
		// any earlier copy is removed first.
		fantomTrump  = new PlayingCard(card);
		fantomTrump.setSize(_baseCardSize.width*0.9f,_baseCardSize.height*0.9f);
		fantomTrump.setOrigin(Align.center);
		fantomTrump.setRotation(0f);
		resizeFantomTrump();
		fantomTrump.getColor().a = 0.3f;
		fantomTrump.addAction(Actions.rotateBy(180f,0.5f));
		addStageActor(fantomTrump, BaseGameScreen.STAGE_LAYER.DOWN);
	}

}
