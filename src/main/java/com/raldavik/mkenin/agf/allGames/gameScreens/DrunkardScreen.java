/*
 * A libGDX screen for the drunkard card game, built on BaseCardGameScreen, that hooks into the
 * base screen's message loop and card packs. CheckGameMessage sends bet messages with value 2 (the
 * shuffle request) to a pack nudge animation and passes every other message up. It then divides
 * the listen timers by the speed multiplier. Two buttons are built once, after resources load: a
 * speed button that steps through 1x, 2x, 4x and 8x, and a shuffle button that SetPlayerHand shows
 * when the local player holds at least two cards. The constructor clears the avatarInGame flag and
 * CloseGame puts it back.
 */
package com.raldavik.mkenin.agf.allGames.gameScreens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.agf.agreeds.BaseAgreed;
import com.raldavik.mkenin.agf.agreeds.DrunkardAgreed;
import com.raldavik.mkenin.agf.newVersion.BaseGame;
import com.raldavik.mkenin.agf.newVersion.GAME_STATE;
import com.raldavik.mkenin.agf.newVersion.GameBoard;
import com.raldavik.mkenin.agf.newVersion.GameTablePack;
import com.raldavik.mkenin.agf.newVersion.drunkard.DrunkardGame;
import com.raldavik.mkenin.agf.newVersion.drunkard.DrunkardTablePack;
import com.raldavik.mkenin.agf.settings.cSettings;
import com.raldavik.mkenin.netmsg.NotifyMessage;

import com.raldavik.mkenin.agf.GdxGame;

public class DrunkardScreen extends BaseCardGameScreen {
	private  ui.ButtonActor speedButton;
	/**
	 * Speed multiplier for the message timers. It doubles on each press up to 8, then wraps back
	 * to 1, and NewRound resets it.
	 */
	private  float _speedUpMul = 1;
	ui.ButtonActor shuffleButton;
	/**
	 * Set again by NewRound and by SetPlayerHand, and cleared once a shuffle request is sent, so
	 * each round allows one shuffle.
	 */
	boolean isCanShuffle;
	/**
	 * Holds the avatarInGame value from before this screen forced it off; CloseGame restores it.
	 */
	private final boolean _saveAvatartInGame;
	
	private DrunkardAgreed _drunkardAgreed;

	public DrunkardScreen(GdxGame gdxGame, DrunkardAgreed gameAgreed) {
		super(gdxGame,  cSettings.GAME_TYPE.DRUNKARD, cSettings.GAME_CODE.DRUNKARD, gameAgreed);
	
		_saveAvatartInGame = _gdxGame.avatarInGame;
		_gdxGame.avatarInGame = false;
	}
	
	@Override
	public initiators.GameInitiator2 createGameInitiator() {
		return new initiators.FourPlayerInitiator(1);
	}
	
	@Override
	public void showPointsList() {
	}

	@Override
	public void ShowMainPackTrumpHint() {
	}
	
	@Override
	public void ResetColorPlayerName(int playerID)
	{
		
	}

	/**
	 * Called after every table pickup in DropTableCards, so no name stays highlighted after a
	 * trick.
	 */
	private void clearNamesColors()
	{
		for(table.PlayerInfoOnTable name : _playerInfoOnTables)
		{
			name.setColor(Color.WHITE);
		}
	}

	@Override
	public void OnTurnFirstMainPackCard() {
		
	}
	

	private ui.ButtonActor createInterfaceButton(String name)
	{
		ui.ButtonActor buttonActor = new ui.ButtonActor(_gdxGame);
		buttonActor.setSize(230f, 100f);
		buttonActor.setOrigin(Align.bottomRight);
		buttonActor.setText(name, 0.7f);

		return buttonActor;
	}

	private void runSpeedButtonAction()
	{
		// Traced from the start, presses give 1 to 2, 2 to 4, 4 to 8, and at 8 the check fails so
		// it goes back to 1. The label casts to int to show "4x" rather than "4.0x".
		if (_speedUpMul < 8)
		{
			_speedUpMul *= 2;
		}
		else
		{
			_speedUpMul = 1;
		}
		speedButton.setText(_gdxGame.getString("speedStr") + " " + (int)_speedUpMul + "x", 0.65f);
	}
	

	private void runShuffleButtonAction()
	{
		// Sends a PlayerBet with value 2, tagged with the current wait-move id, and locks the pack
		// so no card can be played while the request is pending. Clearing isCanShuffle stops
		// SetPlayerHand from showing the button again.
		shuffleButton.remove();
		SendMessageToGame(new NotifyMessage.PlayerBet(_myID, 2, getWaitMoveID()));
		InitPlayerPackToWaitMove(false);
		isCanShuffle = false;
	}
	
	@Override
	public void SetPlayerDeal(NotifyMessage.PlayerDeal playerDeal)
	{
		_dealPlayer = playerDeal.playerID;

		// Runs only while names exist and _trumpSuit is negative. The index check keeps an id such
		// as -1 out of ResetColorPlayerName.
		if(_playerInfoOnTables != null && _trumpSuit < 0)
		{
			if (_dealPlayer >= 0 && _dealPlayer < _playerInfoOnTables.length)
			{
				ResetColorPlayerName(_dealPlayer);
			}
			PickDealPlayerName();
		}
	}	

	@Override
	public boolean isCanMoveCard(SekaSorters.PlayingCard card, SekaSorters.CardPack2 pack) {
		// Cards are never dragged here; a card is played through the touch listener that
		// InitPlayerPackToCanMove puts on the top card.
		return false;
	}
	
	
	@Override
	public synchronized void SendCardMove(SekaSorters.PlayingCard moveCard)
	{
		// The pack is locked before the move is sent. The card goes onto the table locally only
		// while _timeToAutoMove is above 2.
		InitPlayerPackToWaitMove(false);
		SendMessageToGame(new NotifyMessage.PlayerMove(_myID, moveCard.suit, moveCard.power, getWaitMoveID()));
		
		if(_timeToAutoMove > 2)
		{
			_tablePack.putCard(moveCard, _myID, false);
		}
	}
	

	@Override
	public void PlayerMove(NotifyMessage.PlayerMove playerMove)
	{
		if(shuffleButton !=null)
		{
			shuffleButton.remove();
		}
		
		SekaSorters.PlayingCard moveCard;
		int playerID = playerMove.playerID;
		// For any seat other than local seat 0, the base handler applies the move and the card it
		// placed is moved to the MIDDLE layer. A local move is applied only if that card is still
		// found in pack 0.
		if (playerID != 0)
		{
			super.PlayerMove(playerMove);
			moveCard = (SekaSorters.PlayingCard) _tablePack.getTopCard();
			moveCard.remove();
			addStageActor(moveCard, BaseGameScreen.STAGE_LAYER.MIDDLE);
		}
		else
		{
			if (_playersPacks[playerID].findCard(playerMove.suit, playerMove.power) != null)
			{
				super.PlayerMove(playerMove);
			}
		}
		
		showNumCardsOnPacks();

	}

	private void onReceiveBetMessage(NotifyMessage.PlayerBet bet)
	{
		if (bet.bet == 2)
		{
			SekaSorters.CardPack2 cardPack3 = _playersPacks[bet.playerID];
			if (cardPack3.cards.size() > 0)
			{
				// The pack shifts by 100 scaled units, so a scale of 1.5 gives 150. A first card
				// turned less than 20 degrees moves the pack along X, otherwise along Y, and
				// resetPackOffsets returns it to base after 0.2 s.
				float delta = _gdxGame.getScale() * 100;
				
				SekaSorters.PlayingCard card = (SekaSorters.PlayingCard) cardPack3.getCard(0);

				if (card.getRotation() < 20f)
				{										
					cardPack3.currentX = cardPack3.baseX + delta;
				}
				else
				{										
					cardPack3.currentY = cardPack3.baseY + delta;
				}

				cardPack3.updateLayout();
				
				card.addAction(Actions.sequence(Actions.delay(0.2f), Actions.run(() -> resetPackOffsets(cardPack3))));
				
			}

			// When another player shuffles, a 0.5 s listen delay leaves the nudge time to play.
			if(bet.playerID != _myID)
			{
				_timeToListenMessage = 0.5f;
			}
		}
		
	}


	@Override
	public void CheckGameMessage(Object message)
	{
		Gdx.app.log("CheckGameMessage", message.toString());

		if (message instanceof NotifyMessage.PlayerBet)
		{
			onReceiveBetMessage((NotifyMessage.PlayerBet) message);
		}
		else
		{
			super.CheckGameMessage(message);
		}

		
		if(message instanceof NotifyMessage.DealCardToPlayer)
		{
			// Deal messages get a short 0.05 s delay, scaled by the global animation multiplier.
			_timeToListenMessage = 0.05f * _gdxGame.settings.globalAnimationMultipler;
		}
		
		// This step runs after the handlers, so it also scales values they just set. At 4x a 0.5 s
		// delay becomes 0.125 s, and the static delay drops to zero.
		if(_speedUpMul > 1)
		{
			_timeToListenMessageStatic = 0f;
			
			_timeToListenMessage /= _speedUpMul;
			_timeToDropTableCards /= _speedUpMul;
		}
	}

	@Override
	public void OnFinishLoadingResources() {
		super.OnFinishLoadingResources();
		
		// The buttons are built only on the first load; later loads keep the same actors and click
		// actions.
		if(speedButton == null)
		{

			speedButton = createInterfaceButton(_gdxGame.getString("speedStr") + " 1x");
			speedButton.setClickAction(() -> runSpeedButtonAction());
			

			shuffleButton = createInterfaceButton(_gdxGame.getString("shuffleStr"));
			shuffleButton.setClickAction(() -> runShuffleButtonAction());
		}
		
	}

	private void showNumCardsOnPack(int playerID)
	{
		if(_playersPacks[playerID].cards.size() > 0)
		{
			// The count label is shown with a 100000 s duration so it stays until it is replaced
			// or cleared; an empty pack clears it.
			showMessageOnCard(playerID, "" + _playersPacks[playerID].cards.size(), Color.BLACK, 100000f);
		}
		else
		{
			clearMessageOnCard(playerID, 0f);
		}
	}

	private void showNumCardsOnPacks()
	{
		for(int playerID = 0; playerID < getNumPlayers(); playerID++ )
		{
			showNumCardsOnPack(playerID);
		}
	}

	@Override
	public void SetAgreed(BaseAgreed gameAgreed) {
		// The three agreed loaders keep _drunkardAgreed and _gameAgreed on the same object. The
		// cast throws if the agreed is of another type.
		_drunkardAgreed = (DrunkardAgreed) gameAgreed;
		_gameAgreed = _drunkardAgreed;
	}

	@Override
	public void LoadAgreedFromSettings() {
		_drunkardAgreed = _gdxGame.settings.drunkardAgreed;
		_gameAgreed = _drunkardAgreed;
	}

	@Override
	public void LoadAgreedFromGame() {
		_drunkardAgreed = (DrunkardAgreed) _gameObject.getAgreed();
		_gameAgreed = _drunkardAgreed;
	}

	@Override
	public void loadAgreed(boolean loadNew)
	{
		// When not loading a new agreed, the typed field is taken from the existing _gameAgreed
		// before the base runs.
		if(!loadNew)
		{
			_drunkardAgreed = (DrunkardAgreed) _gameAgreed;
		}
		super.loadAgreed(loadNew);
	}

	@Override
	public void CreateScreenTablePack()
	{
		super.CreateScreenTablePack();
		
		DrunkardPackCallback cb = new DrunkardPackCallback(this);
		
		SekaSorters.CardPack3 cardPack3 = (SekaSorters.CardPack3) _tablePack;
		
		// The base must already have made _tablePack a CardPack3, and _drunkardAgreed must already
		// be set for its sixKillAce rule to be copied over.
		cardPack3.sixKillAce = _drunkardAgreed.sixKillAce;
		cardPack3.packCallback = cb;
	}

	@Override
	public BaseGame CreateGameObject(int maxNumPlayers) {
	
		return new DrunkardGame(isOnlineGame(), maxNumPlayers);
	}

	
	@Override
	public void DropTableCards(int playerID)
	{

		// The count is read before the loop because popCard shrinks the list. Every table card
		// goes face down into the collector's pack.
		int numCards = _tablePack.cards.size();
		for(int i = 0; i < numCards; i++)
		{
			SekaSorters.PlayingCard card = _tablePack.popCard();
			card.clearActions();
			card.faceDown = true;
			_playersPacks[playerID].addCard(card);
		}
		
		showNumCardsOnPack(playerID);
		
		// When the local pack is empty and the game is not over, an offline game ends through
		// OnGameOver(1), and an online game only shows the speed button.
		if(_playerPack!=null && _playerPack.cards.size() == 0)
		{
			if(!_gameOver)
			{
				if(!isOnlineGame())
				{
					
					OnGameOver(1);
				}
				else
				{
					addStageActor(speedButton, BaseGameScreen.STAGE_LAYER.MIDDLE_TOP);
				}
			}
		}
		
		clearNamesColors();
	}	

	@Override
	public void NewRound() {
		super.NewRound();
		
		if(shuffleButton!=null)
		{
			shuffleButton.remove();
		}
		
		// Each round starts with shuffling allowed, speed at 1x and the speed button removed with
		// its label reset.
		isCanShuffle = true;
		
		_speedUpMul = 1f;
		
		if(speedButton!=null)
		{
			speedButton.remove();
			speedButton.setText(_gdxGame.getString("speedStr") + " 1x", 0.7f);
		}
		createPlaceManager();	
		InitPlayersNamesOnTable();
	}
	
	
	
	@Override
	public void RestoreTablePack(GameTablePack tablePack, int playerID) {
		
		DrunkardTablePack drunkardTablePack = (DrunkardTablePack)tablePack;
		
		SekaSorters.CardPack3 cardPack3 = (SekaSorters.CardPack3) _tablePack;
		
		// Missing owner data is filled in by forceFallbackOwners before the loop reads
		// getCardOwner.
		if(!drunkardTablePack.hasOwnersData()) {
			drunkardTablePack.forceFallbackOwners(playerID);
		}
		

		for(int i = 0; i < drunkardTablePack.getNumCards(); i++)
		{
			SekaSorters.PlayingCard card = CreateCard(drunkardTablePack.getCard(i));
			

			card.setTouchable(Touchable.disabled);
			addStageActor(card, BaseGameScreen.STAGE_LAYER.MIDDLE);
			
			int owner = drunkardTablePack.getCardOwner(i);
			// The stored owner is mapped to a local seat before putCard. The face state is set
			// after putCard, using the saved flag.
			owner = GetLocalPlayerID(owner);
			
			cardPack3.putCard(card, owner, true);
			card.faceDown = !drunkardTablePack.isCardFaceUp(i);
			card.owner = owner;
			_allCardsImages.add(card);
		}
	}

	@Override
	public boolean IsCanShowBannerAdsAtRoundOver()
	{
		boolean isCanShow = false;
		// A banner is allowed only when both the local pack and the first win pack are empty.
		if(_playersPacks!=null && _playersPacks[0]!=null && _playersPacks[0].cards.size() == 0)
		{
			if(_winPacks.get(0).cards.size() == 0)
			{
				isCanShow = true;
			}		
		}
		return isCanShow;
	}
	
	@Override
	public void RoundOver(NotifyMessage.RoundOver roundOver, int winCards[])
	{
		_dealPlayer = -1;
		// A non-negative playerID ends the game with that id unless it is already over. The result
		// list refreshes only when the local pack is empty, and TryShowBanner runs in every case.
		if(roundOver.playerID >= 0)
		{
			if(!isGameOver())
			{
				OnGameOver(roundOver.playerID);
			}
			if(_playersPacks[0].cards.size() == 0)
			{
				_roundResultList.refresh();
			}
		}
		
		TryShowBanner();
	}


	@Override
	public void RoundOver(NotifyMessage.RoundOver game) {
		RoundOver(game, null);
	}

	@Override
	public void OnGameOver(int loserID) {
		super.OnGameOver(loserID);
		
		if(speedButton!=null)
		{
			speedButton.remove();
		}
		
		if(shuffleButton!=null)
		{
			shuffleButton.remove();
		}
		
	}
	
	@Override
	public void InitPlayerPackToCanMove() {
		super.InitPlayerPackToCanMove();
		
		if (_gdxGame.autoPlay)
		{
			return;
		}
		
		// Only the top card is made touchable, whitened and given a listener. The early return
		// above skips this during autoplay.
		if(_playerPack != null && _playerPack.cards.size() > 0)
		{
			SekaSorters.PlayingCard topCard = (SekaSorters.PlayingCard) _playerPack.getTopCard();
			topCard.setTouchable(Touchable.enabled);
			topCard.setColor(Color.WHITE);
			topCard.addListener(new CardTouchListener(this));
		}
	}
	
	
	private static void resetPackOffsets(SekaSorters.CardPack2 cardPack2)
	{
		cardPack2.currentX = cardPack2.baseX;
		cardPack2.currentY = cardPack2.baseY;
		
		cardPack2.updateLayout();
	}
	
	@Override
	public boolean isCanSurrender() { 	
		// Surrender is offered only in a two-player or offline game that is not over.
		return  (getNumPlayers() == 2 || !isOnlineGame()) && !isGameOver();
		}



	@Override
	public void SetPlayerHand(int playerID)
	{
		super.SetPlayerHand(playerID);
		
		// Any other seat, a missing pack or a hand of one card or none makes shuffling allowed
		// again. Only the local seat with two or more cards gets the button, and only while
		// isCanShuffle holds.
		if(playerID != 0 || _playerPack == null || _playerPack.cards.size() <= 1)
		{
			isCanShuffle = true;
		}
		else
		{
			if(shuffleButton!=null && isCanShuffle)
			{
				addStageActor(shuffleButton, BaseGameScreen.STAGE_LAYER.MIDDLE_TOP);
			}
		}
		
	}

	@Override
	public boolean isDealTurnedCard(int playerId)
	{
		return true;
	}
	
	@Override
	public void onMainPackNotCardFind(int playerId, int suit, int power)
	{
		// When a card is missing from the main pack, it is taken from the table if present and
		// given face down to that player.
		if(_tablePack.hasCard(suit, power)) {
			SekaSorters.PlayingCard card = _tablePack.takeCard(suit, power);
			_playersPacks[playerId].addCard(card);
			card.faceDown = true;
		}
	}

	@Override
	public void onEndInitStartParameters(NotifyMessage.InitStartRoundParametersComplite gameParams)
	{
		
		super.onEndInitStartParameters(gameParams);
		
		// The delay grows with the player count. For example, a base of 0.1 with 4 players and a
		// multiplier of 1 gives 0.8 s.
		_timeToListenMessage = _baseTimeToListenMessage * 2 * getNumPlayers() * _gdxGame.settings.globalAnimationMultipler;
	}

	@Override
	public void OnEndStartGameDealCards() {

		super.OnEndStartGameDealCards();
		
		showNumCardsOnPacks();		
	}

	@Override
	public void restoreGameParameters(GameBoard gameBoard)
	{
		// The agreed must be set before the base restore, which may rebuild the table pack that
		// reads _drunkardAgreed.
		_gameAgreed = gameBoard._agreed;
		_drunkardAgreed = (DrunkardAgreed)_gameAgreed;

		super.restoreGameParameters(gameBoard);
		
		showNumCardsOnPacks();
		
		GAME_STATE state = _currentRoundState;
		
		// When restored into a bet or redeal state, the pack is locked in waiting mode.
		if(state == GAME_STATE.FIRST_BET|| state == GAME_STATE.REDEAL || state == GAME_STATE.REDEAL_IN_GAME)
		{
			InitPlayerPackToWaitMove(true);
		}

	}

	@Override
	public void resizeGameplayElements()
	{
		super.resizeGameplayElements();
	

		if(speedButton!=null)
		{
			speedButton.setScale(_gdxGame.getScale());
			// Both buttons use the same bottom-right anchor, 5 scaled units above the bottom edge.
			speedButton.setPosition(layout.CardSizeUtil.getPositionX(_gdxGame, 10, _gdxGame.getScreenWidth()), _gdxGame.getScale() * 5, Align.bottomRight);
		}
		
		if(shuffleButton!=null)
		{
			shuffleButton.setScale(_gdxGame.getScale());
			shuffleButton.setPosition(layout.CardSizeUtil.getPositionX(_gdxGame, 10, _gdxGame.getScreenWidth()), _gdxGame.getScale() * 5, Align.bottomRight);
		}
		
	}

	@Override
	public void CloseGame() {
		super.CloseGame();

		// Restores the avatarInGame value saved in the constructor.
		_gdxGame.avatarInGame = _saveAvatartInGame;
	}

}
