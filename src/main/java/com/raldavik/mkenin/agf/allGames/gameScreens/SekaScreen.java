/*
 * Runs the table screen for the Seka card game. CheckGameMessage receives game messages and turns
 * them into visuals: a chip beside each seat for its bet, a bank chip and label, and pass or open
 * notes on cards. It also keeps local copies of each seat's points (_gamePoints), round bets
 * (_playersBet) and bank (_bank). A positive bet moves points from a seat into its round bet and
 * its chip. At round over each chip flies to the bank, and a win message flies a chip from the
 * bank to the winner and credits the points. On seat 0's turn SetPlayerHand shows the bet list, or
 * a two-option dialog in a svara round, and answers go back as PlayerBet messages;
 * restoreGameParameters rebuilds the same state from a saved SekaGameBoard.
 */
package com.raldavik.mkenin.agf.allGames.gameScreens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.agf.agreeds.BaseAgreed;
import com.raldavik.mkenin.agf.agreeds.SekaAgreed;
import com.raldavik.mkenin.agf.allGames.graph.tableInfo.PlayerInfoOnTable.ROUND_INFO;
import com.raldavik.mkenin.agf.allGames.screensCardPacks.CardPackAdapter;
import com.raldavik.mkenin.agf.gameScreens.portrait.HandMessageFactory;
import com.raldavik.mkenin.agf.newVersion.BaseGame;
import com.raldavik.mkenin.agf.newVersion.GAME_STATE;
import com.raldavik.mkenin.agf.newVersion.GameBoard;
import com.raldavik.mkenin.agf.newVersion.seka.GameListener;
import com.raldavik.mkenin.agf.newVersion.seka.SekaGame;
import com.raldavik.mkenin.agf.newVersion.seka.SekaGameBoard;
import com.raldavik.mkenin.agf.newVersion.seka.SekaWinChecker;
import com.raldavik.mkenin.agf.settings.cSettings;
import com.raldavik.mkenin.agf.statistic.cStatistic;
import com.raldavik.mkenin.agf.statistic.cStatisticSeka;
import com.raldavik.mkenin.netmsg.NotifyMessage;
import com.raldavik.mkenin.netmsg.NotifyMessage.DealCardToPlayer;
import com.raldavik.mkenin.netmsg.NotifyMessage.MoveCompPlayer;
import com.raldavik.mkenin.netmsg.NotifyMessage.PlayerBet;
import com.raldavik.mkenin.netmsg.NotifyMessage.PlayerDeal;
import com.raldavik.mkenin.netmsg.NotifyMessage.PlayerWinMoney;
import com.raldavik.mkenin.netmsg.NotifyMessage.RoundOver;
import com.raldavik.mkenin.netmsg.NotifyMessage.SpecialCode;
import com.raldavik.mkenin.netmsg.cSocketMessage.PlayerJoinToGameMessage;
import com.raldavik.mkenin.netmsg.cSocketMessage.cPlayerAFK;
import com.raldavik.mkenin.netmsg.cSocketMessage.cPlayerAFKClear;
import com.raldavik.mkenin.netmsg.cSocketMessage.cPokerExitTable;
import com.galdelia.android.a_2;

import actors.BankBox;
import actors.ChipActor;
import betlist.BetListDialog;
import buttons.ButtonActor;
import buttons.TextButtonActor;
import cards.CardPack2;
import com.raldavik.mkenin.agf.GdxGame;
import dialogs.ConfirmDialog;
import dialogs.DialogButtonAction;
import handlers.BetButtonAction;
import initiators.FourPlayerInitiator;
import initiators.GameInitiator2;
import layout.CardSizeUtil;
import places.PlaceSlot;
import com.raldavik.mkenin.agf.allGames.graph.tableInfo.PlayerInfoOnTable;
import util.PointsFormatter;

import java.util.Arrays;

public class SekaScreen extends BaseCardGameScreen
{
	/**
	 * Label showing bankStr plus _bank. It is created in OnFinishLoadingResources, so NewRound and
	 * the bet handlers that call setText on it need resources loaded first.
	 */
	private BankBox _bankBox;
	
	/**
	 * Running bank total: raised by each positive bet, lowered by each win message, zeroed in
	 * NewRound and read from the board on restore.
	 */
	private int _bank;
	
	private SekaAgreed _sekaAgreed;
	
	private SekaGame _sekaGame;
	
	private GameListener _serverListener;
	
	private boolean _isInitLocalGame;
	
	private boolean _roundOver;

	/**
	 * Points per local seat, where seat 0 is this player. A value of -1 marks an empty seat: its
	 * table info is removed and win messages for it are ignored.
	 */
	private int[] _gamePoints = new int[6];

	/**
	 * Snapshot of _gamePoints that seat 0's current points are compared with at round end, to add
	 * to _maxWin or _maxLost.
	 */
	private  int[] _gamePrevPoints = new int[6];

	/**
	 * Number of positive bets received this round; while it is 0 the required bet includes the
	 * ante.
	 */
	private int _numBetRound;

	private BetListDialog _betList;

	/**
	 * Amount each seat has put in this round that is not yet in the bank chip; it is zeroed when
	 * that seat's chip reaches the bank.
	 */
	private int[] _playersBet = new int[6];

	/**
	 * Chip actor beside each seat for its round bet; null until that seat bets in the round.
	 */
	private ChipActor[] _playerChip = new ChipActor[6];

	private TextureRegion chipTR;

	private int _defaultAnte = 10;

	private int _numTurns;

	/**
	 * Sum of the positive per-round changes of seat 0's points since the last statistics write.
	 */
	private int _maxWin;

	/**
	 * Sum of the negative per-round changes of seat 0's points, stored as a positive number.
	 */
	private int _maxLost;

	private int _ante = _defaultAnte;
	
	private TextureRegion bankChipTR;

	private ChipActor _bankChip;
	private ConfirmDialog _svaraBetDialog;

	String bankStr;
	/**
	 * Set by special code 100 and cleared in NewRound; while set, the amount in a win message
	 * becomes _minBetForStartRound.
	 */
	private boolean _svaraRound = false;

	/**
	 * Per-seat away flag. It grays the seat's name, and for seat 0 it hides the bet controls and
	 * shows the return button.
	 */
	private boolean[] _playerAFK = new boolean[6];

	/**
	 * Game-wide avatar flag captured at construction. The flag is forced false while this screen
	 * is open and put back in CloseGame.
	 */
	private final boolean _saveAvatartInGame;

	ButtonActor _returnButton;

	/**
	 * Reset to the ante in the constructor and in RoundOver; set to the win amount during a svara
	 * round.
	 */
	private int _minBetForStartRound;

	/**
	 * Set by the New button and cleared in onEndInitStartParameters. While set, CheckGameMessage
	 * cuts message delays to 0.01 s.
	 */
	private boolean waitNewGame;

	/**
	 * Construction time; the time elapsed since it is added to allTime in writeStatistic.
	 */
	private long startTime;
	
	public SekaScreen(GdxGame gdxgame, SekaAgreed agreed)
	{
		super(gdxgame, cSettings.GAME_TYPE.SEKA, cSettings.GAME_CODE.SEKA, agreed);

		final String[] BANK_STR = new String[]{"Банк: ", "Банк: ", "Bank: "};
		bankStr = BANK_STR[_gdxGame.settings.language];

		_svaraRound = false;
        _playerAFK = new boolean[6];

		_saveAvatartInGame = _gdxGame.saveAvatarInGame;
		_gdxGame.saveAvatarInGame = false;

		// Online tables take the ante from the agreement, and offline ones keep the default of 10
		// and clear maxGold.
		if (_gdxGame.settings.internetGame)
			_ante = agreed.ante;
		else
			agreed.maxGold = 0;

		_minBetForStartRound = _ante;

		// Every seat starts empty (-1) until a join message or a restore fills it.
		Arrays.fill(_gamePoints, -1);
		
		startTime = System.currentTimeMillis();
	}

	/**
	 * Shows the bank chip with count m, creating it on first use and otherwise updating its count.
	 * A count of 0 only takes the existing chip off the stage.
	 */
	private void createBankChip(int m) 
	{
		if(m == 0)
		{
			if (_bankChip != null)
				_bankChip.remove();
			
			return;
		}

		if (_bankChip == null)
			addStageActor(_bankChip = new BankChipActor(this, _gdxGame, bankChipTR, m), STAGE_LAYER.DOWN_TOP);
		else
			_bankChip.setCount(m);
	}

	/**
	 * After a 0.3 s delay the seat's chip flies to the bank; seats without a chip are skipped.
	 */
	private void dropPlayerChips(int localID) 
	{
		ChipActor chip = _playerChip[localID];
		
		if ( chip == null)
			return;

		chip.addAction(Actions.sequence(Actions.delay(0.3f), Actions.run(() -> moveChipToBank(chip, localID))));
	}

	/**
	 * Moves every card from the seat's pack back into the main pack and leaves the pack empty.
	 * getNumTryWinPlayers counts a seat with an empty pack as out of the round.
	 */
	private void dropPlayerPack(int localID) 
	{
		CardPack2 pack = _playersPacks[  localID ];

		int numCard = pack.cards.size();

		for(int i = 0; i < numCard; i++)
		{
			_mainPack.addCard(pack.takeCard());
		}

		_gdxGame.playSound(_gdxGame.sounds.cardsDropSound);
	}

	final  Vector2 getBankChipPos() 
	{
		if (_gdxGame.isPortrait())
			return new Vector2(_gdxGame.getCenterX() * 0.45f, _gdxGame.getCenterY() * 1.1f);

		return new Vector2(_gdxGame.getCenterX(), _gdxGame.getCenterY() * 1.3f);
	}

	/**
	 * Highest round bet over all six seats. Before any positive bet this round, the ante is added
	 * and the result is capped at seat 0's points. Example: all bets 0 and ante 10 gives 0 + 10 =
	 * 10, or 7 if seat 0 holds only 7 points. Starting from -1 still yields 0 when every bet is 0.
	 */
	private int getMaxPlayerNeedBet() {
		
		int maxNeed= -1;
		
		for (int p : _playersBet)
			if (p > maxNeed)
				maxNeed = p;
		
		if (_numBetRound == 0)
		{
			maxNeed += _ante;
			if (maxNeed > _gamePoints[ 0])
				maxNeed = _gamePoints[ 0];
		}
		
		return maxNeed;
	}

	private int getMaxPlayersBetOnRound() {

		int maxBet = -1;

		for (int p : _playersBet)
			if (p > maxBet)
				maxBet = p;

		return maxBet;
	}

	/**
	 * What seat 0 must add to match: a need of 30 with 10 already bet gives 20.
	 */
	private int getMinNeedBet() 
	{
		return getMaxPlayerNeedBet() - _playersBet[0];
	}

	/**
	 * Counts seats that still hold cards. Returns 0 when the packs are not yet built for the
	 * current player count.
	 */
	private int getNumTryWinPlayers() {
		
		if (_playersPacks == null || getNumPlayers() != _playersPacks.length)
			return 0;
		
		int numPlayer = 0;
		
		for (int i = 0; i < getNumPlayers(); i++)
		{
			if (  _playersPacks[i].cards.size() > 0)
				numPlayer++;
		}
		
		return numPlayer;
	}

	private void hideBetList() {
		if (_betList != null)
			_betList.remove();

		if (_svaraBetDialog != null)
			_svaraBetDialog.remove();
	}

	/**
	 * Click handler of the return button. The away flag itself is cleared in onPlayerAFKClear when
	 * the matching message arrives.
	 */
	private void clearAfkAndRemoveReturn()
	{
		_returnButton.remove();
		cPlayerAFKClear clearAFK = new cPlayerAFKClear(_myID);
		SendMessageToGame(clearAFK);
	}

    /**
     * Svara dialog "bet" option: sends bet value 1 for the move currently awaited.
     * sendLowerBetOnHand sends -1, which onReceiveBetMessage treats as a pass.
     */
    private void sendRaiseBetOnHand() {
        int id = getWaitMoveID();
        PlayerBet msg = new PlayerBet(_myID, 1, id);
        SendMessageToGame(msg);
    }

    /**
     * Runs when a seat's chip reaches the bank. It adds that seat's round bet to the bank chip
     * count, then zeroes the bet, so _playersBet still shows the bet while the chip is flying.
     */
    private void collectChipToBank(int localPlayer, final ChipActor chip)
	{
		if (_bankChip == null)
			createBankChip(_playersBet[localPlayer]);
		else
			_bankChip.setCount(_bankChip.count + _playersBet[localPlayer]);

		_gdxGame.playShortSound(_gdxGame.sounds.chipSound);
		_playersBet[localPlayer] = 0;
		chip.remove();
	}

	private void moveChipToBank(final ChipActor chip, final int localPlayer) {

		chip.moveTo(getBankChipPos(), 0.4f, () -> collectChipToBank(localPlayer, chip));
	}
	
	/**
	 * Runs when a win chip lands: it refreshes the winner's points label, which
	 * onReceiveWinMessage credited before the flight.
	 */
	private void finishWinChip(final int localPlayer, final ChipActor chip)
	{
		_gdxGame.playShortSound(_gdxGame.sounds.chipSound);
		ResetPlayerNameOnTable(localPlayer);
		chip.remove();
	}
	
	@Override
	public void CheckGameMessage(Object msg)
	{
		Gdx.app.log("CheckGameMessage", msg.toString());

		//зарезать лишние сообщения о раздаче карт
		if (msg instanceof DealCardToPlayer)
		{
			DealCardToPlayer __msg = (DealCardToPlayer) msg;
			// Deal messages for a seat that already holds three cards are dropped, so a hand never
			// grows past three. A negative playerID is passed through.
			if (__msg.playerID >= 0 && _playersPacks[__msg.playerID].cards.size() >= 3)
				return;
		}

		if (msg instanceof PlayerJoinToGameMessage)
			onPlayerConnect( (PlayerJoinToGameMessage) msg);
		else if (msg instanceof cPokerExitTable)
			onPlayerDisconnect((cPokerExitTable) msg);
        else if (msg instanceof cPlayerAFK)
			onPlayerAFK((cPlayerAFK) msg);
		else if (msg instanceof cPlayerAFKClear)
			onPlayerAFKClear((cPlayerAFKClear) msg);
		else if (msg instanceof PlayerBet)
		{
			PlayerBet MSG = (PlayerBet) msg;
			onReceiveBetMessage(MSG.playerID, MSG.bet);
		}		
		else if (msg instanceof PlayerWinMoney)
		{
			PlayerWinMoney __MSG = (PlayerWinMoney) msg;
			onReceiveWinMessage(__MSG.playerID, __MSG.numMoney);
		}
		else if (msg instanceof SpecialCode)
		{		
			SpecialCode MSG = (SpecialCode) msg;
			int code = MSG.code;
			
			// Code 100 starts a svara round: show the banner and shorten the wait before the next
			// message.
			if (code == 100) 
			{
                _svaraRound = true;
                showSvaraHint();
                _timeToListenMessage = 1.f * _gdxGame.settings.globalAnimationMultipler;
                _timeToListenMessageStatic = 0.5f * _gdxGame.settings.globalAnimationMultipler;
            }
			else if (code == 0)
			{
				// Code 0 ends a round. Offline, the reply SpecialCode is sent at once; online,
				// readiness is only flagged for sending.
				if (isOnlineGame())
					_needSendReady = true;
				else
					SendMessageToGame(new SpecialCode(_myID));

				AddTableActorListener();

                // Wait before continuing on its own: 3 s when seat 0 is away online, 7 s online,
                // 10 s offline, each scaled by the animation multiplier. Clicking the table, whose
                // listener is added above, continues sooner.
                if (isOnlineGame()) {
                    if (_playerAFK[0])
                        _timeToListenMessage = 3f * _gdxGame.settings.globalAnimationMultipler;
                    else
                        _timeToListenMessage = 7f * _gdxGame.settings.globalAnimationMultipler;
                } else
                    _timeToListenMessage = 10f * _gdxGame.settings.globalAnimationMultipler;

				_timeToListenMessageStatic = 1 * _gdxGame.settings.globalAnimationMultipler;

				ShowTableHint(_continueHintGlyph);

				// Example: 500 points before and 560 now adds 60 to _maxWin; 470 now adds 30 to
				// _maxLost. The snapshot is then updated to the current points.
				int deltaPoints = _gamePoints[0] - _gamePrevPoints[0];

				if (deltaPoints > 0)
					_maxWin+= deltaPoints;
				else
					_maxLost+= Math.abs(deltaPoints);

				System.arraycopy(_gamePoints, 0, _gamePrevPoints, 0, _gamePoints.length);
			}			
		}
		else
			super.CheckGameMessage(msg);

		// After game over, or while a new game is awaited, queued messages are drained with
		// near-zero delays.
		if (_currentRoundState == GAME_STATE.GAME_OVER || waitNewGame) {
            _timeToListenMessage = 0.01f;
            _timeToListenMessageStatic = 0.01f;
        }
	}

	@Override
	public void CloseGame()
	{
		super.CloseGame();

		_gdxGame.saveAvatarInGame = _saveAvatartInGame;
	}

	@Override
	public BaseGame CreateGameObject(int numPlayers)
	{
		// The reference is kept because CreateScreenVisualElements reads the server listener from
		// it.
		return _sekaGame = new SekaGame(isOnlineGame(), numPlayers);
	}
	
	@Override
	public void CreateScreenVisualElements()
	{
		super.CreateScreenVisualElements();
		
		// The hosting or local side registers each seat with the server listener at 5000 points.
		// This happens once until NewGame clears _isInitLocalGame.
		if (!isClientGame() && !_isInitLocalGame)
		{
			initPlayerNames();
			_isInitLocalGame = true;
			_serverListener = _sekaGame.getServerInfoListener();
			
			for (int i = 0; i < getNumPlayers();i++)
				_serverListener.addPlayer(i, _playersNames[i], 5000);
		}
	}
	
	public ConfirmDialog CreateSimpleQuestionDialog(String msg, Runnable betRun, Runnable passRun)
	{
		ConfirmDialog dialog = new ConfirmDialog(0, _gdxGame, msg);
		
		// The bet option is labelled with the current highest round bet, for example "bet 40".
		final int maxPlayersBet = getMaxPlayersBetOnRound();
		String str = _gdxGame.getString("betStr") + maxPlayersBet;

		dialog.addOption(1.8f, new DialogCallback(betRun, 4), str);
		str = _gdxGame.getString("passStr");
		dialog.addOption(1.3f, new DialogCallback(passRun, 5),str);
		
		return dialog;
	}

	@Override
	public String GetSaveFileName() {
		return a_2.h(".dt", new StringBuilder("cardGameSeka").append(_gameCode), ((SekaAgreed)_gameAgreed).limit);
	}

	@Override
	public void LoadAgreedFromGame()
	{
		_sekaAgreed = (SekaAgreed) _gameObject.getAgreed();
		_gameAgreed = _sekaAgreed;
	}

	@Override
	public void LoadAgreedFromSettings()
	{
		_sekaAgreed = _gdxGame.settings.sekaAgreed;
		_gameAgreed = _sekaAgreed;
	}
	
	@Override
	public void LoadResources()
	{
		super.LoadResources();

	}

    @Override
    public void NewGame() {

		// Removes the registered players so that the next CreateScreenVisualElements registers
		// them again.
		if (!isClientGame() && _sekaGame != null)
        {
            GameListener listener = _sekaGame.getServerInfoListener();

            if (listener != null)
                listener.removeAllPlayers();

            _isInitLocalGame = false;
        }

        super.NewGame();
    }
	
	@Override
	public void NewRound()
	{
		super.NewRound();

		if (_tableActor != null)
			_tableActor.clearListeners();
		
		clearMessagesOnCards(0.2f);

		hideTableHint();

		// Each round counts as one turn for the statistics.
		_numTurns++;
		_bank = 0;
		_numBetRound = 0;
		_bankBox.setText(bankStr + _bank);
		
		for (int i = 0; i < _playerChip.length; i++) 
		{
			Actor playerChip = _playerChip[i];
			if (playerChip != null)
			{
				playerChip.remove();
				_playerChip[i] = null;
			}
		}
		
		_svaraRound = false;
		
		Arrays.fill(_playersBet, 0);
		
		if (_bankChip != null)
		{
			_bankChip.remove();
			_bankChip = null;
		}
		
		hideBetList();

		// Offline end check, made only after points are known (not -1). If seat 0 still covers the
		// ante, play goes on while any opponent has more than the ante; with ante 10 and opponents
		// holding 10 and 4, the game ends with result 0. If seat 0 holds less than the ante, for
		// example 9, it ends with result 1.
		if (!isOnlineGame() && _isInitLocalGame && !isGameOver() && _gamePoints[0] >= 0)
		{
			if ( _gamePoints[0] >= _ante) 
			{
				// игра продолжается, пока хоть у одного соперника больше анте
				for (int i = 1; i < getNumPlayers(); i++) 
				{
					if (_gamePoints[i] > _ante)
						return;
				}

				_gameOver = true;
				OnGameOver(0, true);
				hideTableHint();
			}
			else
			{
				_gameOver = true;
				OnGameOver(1, true);
				hideTableHint();
			}
		}
	}
	
	@Override
	public void OnClickNewButton() 
	{
		super.OnClickNewButton();

        waitNewGame = true;
	}
	
	@Override
	public void OnFinishLoadingResources()
	{
		super.OnFinishLoadingResources();

		// Source rectangles inside the two chip textures.
		chipTR = new TextureRegion(LoadTexture("universal/fishka.png"), 0, 0, 256, 256);
		bankChipTR = new TextureRegion(LoadTexture("universal/fishki.png"), 260, 175, 160, 160);

		_bankBox = new BankLabel(this, _gdxGame);
		_bankBox.setSize(200, 30);

		addStageActor(_bankBox, STAGE_LAYER.DOWN_TOP);

		_returnButton = new ButtonActor(_gdxGame);
		_returnButton.setSize(250, 100);
		_returnButton.setOrigin(Align.center);

		String returnStr = new String[]{"Вернуться", "Вернуться", "Return"}[getLang()];
		_returnButton.setText(returnStr,0.7f);

		_returnButton.setOnClick(this::clearAfkAndRemoveReturn);

		// Registered so the return button stays centered and scaled after each resize.
		resizeReturnButton();
		addResizeListener(this::resizeReturnButton);
	}

	/**
	 * Offline only: seat 0 surrendering gives result 1, and any other seat gives 0.
	 */
	@Override
	public void OnPlayerSurrender(int localID)
	{
		if (!isOnlineGame())
		{
			hideBetList();
			OnGameOver((localID == 0 ? 1 : 0), true);
		}
	}
	
	@Override
	public void OnTimeToMoveOver()
	{
		hideBetList();
	}

	@Override
	public void ResetColorPlayerName(int localID) {

        if (_playerAFK[localID])
            _playerInfoOnTables[localID].setColor(Color.GRAY);
        else
            _playerInfoOnTables[localID].setColor(Color.WHITE);
	}
	
	@Override
	public void ResetPlayerNameOnTable(int localID)
	{
		// Info actors are rebuilt first if their count does not match the number of players.
		if (_playerInfoOnTables == null || _playerInfoOnTables.length != getNumPlayers())
			InitPlayersNamesOnTable();
		
		PlayerInfoOnTable infoActor = _playerInfoOnTables[localID];	
		infoActor.nameLabel.setText(_playersNames[localID]);
		infoActor.updateNameStyle(infoActor.nameStyle);
		_playerInfoOnTables[localID].setRoundInfo(PlayerInfoOnTable.ROUND_INFO.POINTS, _gamePoints[localID]+ "");
		// Empty seats (negative points) are taken off the stage instead of shown.
		if (_gamePoints[localID] < 0)
			_playerInfoOnTables[localID].remove();
		else
			addStageActor(_playerInfoOnTables[localID], STAGE_LAYER.DOWN);
	}

	/**
	 * Sends every seat's chip to the bank and shows the cards with their points when more than one
	 * player still holds cards. It then waits 3 s before the next message.
	 */
	@Override
	public void RoundOver(RoundOver msg, int[] scores)
	{		
		hideBetList();	
		
		_roundOver = true;
		
		hideTimeDigits();

		_minBetForStartRound = _ante;
		
		for (int i = 0; i < getNumPlayers(); i++)
			dropPlayerChips(i);
		
		if (getNumTryWinPlayers() > 1)
			showPlayersCards();

		_timeToListenMessage = 3f;
		_timeToListenMessageStatic = 3f;
	}
	
	@Override
	public void SetAgreed(BaseAgreed agreed)
	{
		_gameAgreed = agreed; 
		_sekaAgreed = (SekaAgreed) agreed;
	}


	@Override
	public void SetCurrentGameState(GAME_STATE curRoundState) {

		// Entering FIRST_BET from a different state, other than NONE, restarts the bet count.
		if ((_currentRoundState != curRoundState) && _currentRoundState != GAME_STATE.NONE && curRoundState == GAME_STATE.FIRST_BET)
			_numBetRound = 0;

        // Checked against the state before the new one is applied. If no snapshot exists yet (0),
        // the current points are taken and seat 0's bet is added back: 490 points after betting 10
        // stores 500.
        if (_currentRoundState == GAME_STATE.FIRST_BET && _gamePrevPoints[0] == 0){

            System.arraycopy(_gamePoints, 0, _gamePrevPoints, 0, _gamePoints.length);

            if (_playersBet[0] > 0)
                _gamePrevPoints[0] += _playersBet[0];
        }

		super.SetCurrentGameState(curRoundState);

		// Offline, the GAME_OVER state ends the game: result 1 if seat 0 cannot cover the ante,
		// otherwise 0.
		if (_currentRoundState == GAME_STATE.GAME_OVER && !isOnlineGame() && !isGameOver() && _gamePoints[0] >= 0) {
			OnGameOver(_gamePoints[0] < _ante ? 1 : 0, true);
			_gameOver = true;
		}

	}

	@Override
	public void SetPlayerDeal(PlayerDeal dealMsg)
	{
		super.SetPlayerDeal(dealMsg);
		
		int localID = dealMsg.playerID;		
	
		// Marks the dealing seat's name in yellow.
		_playerInfoOnTables[ localID ].setColor(Color.YELLOW);
	}

	@Override
	public void SetPlayerHand(int localId)
	{
		super.SetPlayerHand(localId);

		if (localId == 0)
		{
			// Once the round is over, no controls are shown for seat 0.
			if (_roundOver)
				return;

            // An away player gets no controls, but the hand message below is still sent.
            if (!_playerAFK[0])
            {
                if (_currentRoundState == GAME_STATE.SPECIAL_ROUND)
                {
                    if (_svaraBetDialog != null)
                        _svaraBetDialog.remove();

                    _svaraBetDialog = CreateSimpleQuestionDialog(_gdxGame.getString("svaraStr"), this::sendRaiseBetOnHand, this::sendLowerBetOnHand);
                    addStageActor(_svaraBetDialog, STAGE_LAYER.MIDDLE_TOP);
                }
                else
                {
                    // The bet list needs seat 0 to have points left.
                    if (_gamePoints[0] > 0)
                        showBetList();
                }
            }

			SendMessageToGame(HandMessageFactory.create(localId));
		}
		else
			hideBetList();
	}

    private void sendLowerBetOnHand() {
        int id = getWaitMoveID();
        PlayerBet msg = new PlayerBet(_myID, -1, id);
        SendMessageToGame(msg);
    }

    /**
     * Takes the bet from the seat's points. The first bet creates a chip showing that amount;
     * later bets set the chip to the seat's total round bet. onReceiveBetMessage raises
     * _playersBet before calling this, so the chip shows the new total.
     */
    public void addBetFishka(int localID, int oldMoney)
	{
		if (oldMoney <= 0)
			return;
		
		boolean orientation = isFishkaOrientationLeft(localID);

		_gamePoints[localID] -= oldMoney;
		
		ResetPlayerNameOnTable(localID);
		
		ChipActor chip = _playerChip[localID];
		if (chip == null)
		{
			_playerChip[localID] = new PlayerChipActor(this, _gdxGame, chipTR, oldMoney, orientation, localID);
			addStageActor(_playerChip[localID], STAGE_LAYER.MIDDLE);
		}
		else
			chip.setCount(_playersBet[localID]);
	}

	@Override
	public GameInitiator2 createGameInitiator() {
		// Builds the seat layout used for this table.
		return new FourPlayerInitiator(7);
	}

	@Override
	public void createPointsList() {
		//пока ничего не делаем
	}

    @Override
    public void dispose() {

		// Only offline games add to local statistics.
		if (!isOnlineGame())
			writeStatistic(_gdxGame.getStatistic(cSettings.GAME_TYPE.SEKA));

		super.dispose();
	}

	/**
	 * Starts at the seat anchor, moves 65 outward along its direction, then 110 along the
	 * perpendicular (all scaled). The perpendicular turns clockwise when both direction components
	 * are non-negative, else counter-clockwise. Portrait mode then shifts right-facing seats up by
	 * 30 and moves upward-facing seats inward by 50.
	 */
	public Vector2 getPlayerFishkaPosition(int localID)
	{
		PlaceSlot layout = _placeManager.places[localID];
		Vector2 direction = layout.anchor.direction;
		Vector2 dir = new Vector2(direction).rotate90(!(direction.x < 0) && !(direction.y < 0) ? -1 : 1);

		float x = PointsFormatter.offsetScaled(_gdxGame, layout.anchor.direction.x * 65f, layout.anchor.x);
		float y = PointsFormatter.offsetScaled(_gdxGame, layout.anchor.direction.y * 65f, layout.anchor.y);
		float dist = 110f;

		float dx =  PointsFormatter.offsetScaled(_gdxGame, dir.x * dist, x);
		float dy =  PointsFormatter.offsetScaled(_gdxGame, dir.y * dist, y);

		if (_gdxGame.isPortrait())
		{
			if (layout.anchor.direction.x > 0)
				dy = PointsFormatter.offsetScaled(_gdxGame, 30f, dy);
			else
			if (layout.anchor.direction.y > 0)
				dx = CardSizeUtil.insetScaled(_gdxGame, 50f, dx);
		}

		return new Vector2(dx, dy);
	}
	
	@Override
	public boolean isCanSurrender()
	{
		return !isOnlineGame() && !isGameOver();
	}

	public boolean isFishkaOrientationLeft(int localID)
	{
		PlaceSlot layout = _placeManager.places[localID];
		// Seats facing left lay out their chip to the left.
		return layout.anchor.direction.x < 0;
	}

	@Override
	public void onEndInitStartParameters(NotifyMessage.InitStartRoundParametersComplite msg)
	{
		// Cleared before the base handling so that later messages are not fast-forwarded.
		_roundOver = false;	

		waitNewGame = false;
		
		super.onEndInitStartParameters(msg);

		// The first message of the round waits six base intervals.
		_timeToListenMessage = _baseTimeToListenMessage * 6f;
	}	

	private void onPlayerAFK(cPlayerAFK msg)
	{
		// Maps the server player ID to a local seat.
		int localId = GetLocalPlayerID(msg.plID);
		_playerAFK[localId] = true;

		ResetColorPlayerName(localId);

		if (localId == 0)
		{
			hideBetList();
			addStageActor(_returnButton, STAGE_LAYER.MIDDLE_TOP);
		}

	}

    private void onPlayerAFKClear(cPlayerAFKClear msg)
	{
		int localId = GetLocalPlayerID(msg.plID);
		_playerAFK[localId] = false;
		ResetColorPlayerName(localId);

		if (localId == 0)
		    _returnButton.remove();
	}

    private void onPlayerConnect(PlayerJoinToGameMessage msg)
	{
		int localID = GetLocalPlayerID(msg.place);
		_playersNames[localID] = msg.name;
		// The joining player's gold becomes their points, which also marks the seat as occupied.
		_gamePoints[localID] = msg.gold;

		System.out.println("connect player: "+ localID);

		InitPlayerNameOnTable(localID);
	}

    private void onPlayerDisconnect(cPokerExitTable msg)
	{
		int localID = GetLocalPlayerID(msg.plID);

		// Ignored until the packs are built for the seats.
		if (_playersPacks == null || _playersPacks[ localID ] == null)
			return;

		_playersNames[localID] = " ";
		// The seat becomes empty; its chips go to the bank and its cards to the main pack.
		_gamePoints[localID] = -1;

        _playerAFK[localID] = false;

		dropPlayerChips(localID);
		dropPlayerPack(localID);

		clearMessagesOnCards(2);

		System.out.println("disconnect player: "+ localID);

		InitPlayerNameOnTable(localID);
	}

    private void onReceiveBetMessage(int localId, int bet)
	{
		// A negative bet means pass: the seat shows a note, and its cards and chip leave the
		// table.
		if (bet < 0)
		{
			showMessageOnCard(localId, _gdxGame.getString("passStr"), Color.BLACK, 5f);
			dropPlayerPack(localId);
			dropPlayerChips(localId);
		}
		else if (bet == 0)//вскрыться
		{
			String[] open = new String[]{"Вскрыться", "Розкритися", "Finish"};
			showMessageOnCard(localId, open[_gdxGame.settings.language], Color.BLACK,2f);
		}
		else
		{
			// Positive bet. Example: seat 2 with 10 already in bets 20, so its round bet becomes
			// 30, the bank grows by 20, its points fall by 20 and its chip shows 30.
			_numBetRound++;

			if (_currentRoundState == GAME_STATE.FIRST_BET)
				_gdxGame.playShortSound(_gdxGame.sounds.chipSound);

			_playersBet[localId] += bet;	
			_bank+= bet;
			_bankBox.setText(bankStr + _bank);
			
			addBetFishka(localId, bet);
		}

		// Offline first bets (outside test mode) get short animation pauses; bets in later states
		// are handled almost at once.
		if (_currentRoundState == GAME_STATE.FIRST_BET)
		{
			if (!isOnlineGame() && !_testMode)
			{
				_timeToListenMessage = 0.6f * _gdxGame.settings.globalAnimationMultipler;
				_timeToListenMessageStatic = 0.4f * _gdxGame.settings.globalAnimationMultipler;
			}
		}
		else
		{
			_timeToListenMessage = 0.01f;
			_timeToListenMessageStatic = 0.01f;
		}
	}

    /**
     * A win chip flies from the bank to the winner. Points are credited at once and the label is
     * refreshed when the chip lands after 1 s. The bank chip is removed when the bank reaches 0,
     * otherwise it shows the remainder.
     */
    private void onReceiveWinMessage(int localId, int winMoney)
	{
		if (_gamePoints[localId] < 0)
			return;
		
		if (_svaraRound)
			_minBetForStartRound = winMoney;
		
		final WinChipActor chip = new WinChipActor(this, _gdxGame, bankChipTR, winMoney);
		
		_bank-= winMoney;
		_bankBox.setText(bankStr + _bank);
		
		if (_bankChip != null)
		{
			if (_bank == 0)
				_bankChip.remove();
			else
				_bankChip.setCount(_bank);
		}
		
		Vector2 fishkaPosition = getPlayerFishkaPosition(localId);
		
		_gamePoints[localId] += winMoney;	
		
		chip.moveTo(fishkaPosition, 1.f, () -> finishWinChip(localId, chip));
		
		addStageActor(chip, STAGE_LAYER.MIDDLE);		
	}
	
	private void resizeReturnButton() {
		_returnButton.setScale( _gdxGame.getScale() );
		_returnButton.setPosition( _gdxGame.getCenterX(), _gdxGame.getCenterY() * 0.6f, Align.center);
	}

	private void sendPassBetOnRestore() {
		SendMessageToGame(new PlayerBet(_myID, -1, getWaitMoveID()));
	}

	private void sendRaiseBetOnRestore() {
		SendMessageToGame(new PlayerBet(_myID, 1, getWaitMoveID()));
	}

	private void sendPassBetFromList() {
        PlayerBet msg = new PlayerBet(_myID, -1, getWaitMoveID());
        SendMessageToGame(msg);
    }

	/**
	 * Called by BetButtonAction with the amount chosen in the panel.
	 */
	private void sendBetAmount(int amount) {
		PlayerBet msg = new PlayerBet(_myID, amount, getWaitMoveID());
		SendMessageToGame(msg);
	}

	/**
	 * Builds the bet range. In a limit game the upper bound is 100 antes or the current need,
	 * whichever is larger, minus seat 0's bet and capped at its points; a no-limit game allows all
	 * points. Example: ante 10, first betting, all bets 0 and 500 points gives min 10 and maxBet
	 * min(1000, 500) = 500, so the list starts at 10.
	 */
	private void showBetList() {
		if (_betList != null)
			_betList.remove();
		int min = getMinNeedBet();

		int maxBetForZero = Math.max(100 * _ante, getMaxPlayerNeedBet());

		if (!_sekaAgreed.limit)
			maxBetForZero = _gamePoints[0];

		// Only on the first betting, when the need already reaches the cap, does the range top out
		// at the need plus one ante.
		int maxBet = (_numBetRound != 0 || min < maxBetForZero)? maxBetForZero : ( min + _ante);
		maxBet = Math.min(maxBet - _playersBet[0],_gamePoints[0]);
		if (!_sekaAgreed.limit)
			maxBet = _gamePoints[0];
		// A short stack starts the list at its maximum when that is below the amount needed.
		int startBet  = (maxBet < min) ? maxBet : min;

		BetListPanel panel = new BetListPanel(_gdxGame, startBet, maxBet);
		_betList = panel;

		// кнопка ставки выбранной суммы
		String betText = panel.getBetButtonText();
		panel.betButton = new TextButtonActor(panel.game, betText, 0.8f);
		panel.betButton.setSize(panel.betButtonSize.x, panel.betButtonSize.y);
		panel.betButton.setPosition(panel.betButtonPosition.x, panel.betButtonPosition.y, Align.bottomRight);
		panel.betButton.setOnClickAction(new BetButtonAction(14, panel, this::sendBetAmount));
		panel.addActor(panel.betButton);

		_betList.addButton(0.8f, new DialogButtonAction(2, _betList, this::sendPassBetFromList), _betList.game.getString("passStr"));

		addStageActor(_betList, STAGE_LAYER.MIDDLE_TOP);
	}	

	private void showPlayerCards(CardPack2 pack)
	{
		pack.setFaceDown(false);
	}

	private void showPlayersCards() 
	{
		for (int i = 0; i < getNumPlayers(); i++)
		{
			if (_playersPacks[i].cards.size() > 0)
			{
				showPlayerCards(_playersPacks[i]);
				// The points text stays for 1000 s, so it remains until the cards' messages are
				// cleared.
				showMessageOnCard(i, PointsFormatter.concat(SekaWinChecker.getCardsPoints(new CardPackAdapter(_playersPacks[i]), _sekaAgreed), ""), Color.BLACK, 1000f);
			}
		}
	}

	private void showSvaraHint() {
		
		SvaraLabel label = new SvaraLabel(_gdxGame, _gdxGame.font, new String[]{"СВАРА", "СВАРА", "QUARREL"}[getLang()]);
		label.setFontScale(2.5f);
		label.getColor().a = 0f;
		// Fades in over 0.3 s, stays 1 s and fades out over 0.1 s before being hidden.
		label.addAction(Actions.sequence(Actions.fadeIn(0.3f), Actions.delay(1), Actions.fadeOut(0.1f), Actions.run(new HideActorRunnable(label, 5))));
		
		addStageActor(label, STAGE_LAYER.MIDDLE);
	}

	@Override
	public void ShowRoundResultList()
	{
		//пока ничего не делаем
	}

	@Override
	public void restoreGameParameters(GameBoard board)
	{
		// The agreement is set before the base restore, which may depend on it.
		_gameAgreed = _sekaAgreed = (SekaAgreed)board._agreed;
		_isInitLocalGame = true;

		super.restoreGameParameters(board);

		SekaGameBoard gSekaBoard = (SekaGameBoard)board;
		_bank = gSekaBoard.getBank();
		_numBetRound = gSekaBoard.getNumBetRound();
		_bankBox.setText(bankStr + _bank);

		int numFishkiOnTable = _bank;
		// Board indices are server seats mapped to local ones. Points are first raised by the bet,
		// because addBetFishka subtracts it again, so they end equal to the board value with a
		// chip on the table.
		for (int i = 0; i < getNumPlayers();i++)
		{
			int localID = GetLocalPlayerID(i);
			_gamePoints[localID] = gSekaBoard.getPoints(i);
			_playersBet[localID] = gSekaBoard.getRoundBet(i);
			_gamePoints[localID]+= _playersBet[localID];

			_playerAFK[localID] = gSekaBoard.isAFK(i);

			addBetFishka(localID, _playersBet[localID]);

			// What is left is the bank already collected: a bank of 100 with round bets of 20 and
			// 30 leaves 50 for the bank chip.
			numFishkiOnTable-= _playersBet[localID];

            ResetColorPlayerName(localID);
        }
        if (_playerAFK[0])
            addStageActor(_returnButton, STAGE_LAYER.MIDDLE_TOP);

		if (_bank > 0) {
			createBankChip(numFishkiOnTable);
		}

		_needSendReady = true;
		
		// On seat 0's turn, when it is not away, its controls are shown again. Otherwise an
		// offline game asks the computer player whose turn it is to move.
		if (_playerHand == 0 && !_playerAFK[0])
		{
			if (_currentRoundState == GAME_STATE.SPECIAL_ROUND)
			{
				_svaraBetDialog = CreateSimpleQuestionDialog(_gdxGame.getString("svaraStr"), this::sendRaiseBetOnRestore, this::sendPassBetOnRestore);
				addStageActor(_svaraBetDialog, STAGE_LAYER.MIDDLE_TOP);
			}
			else {
                if (_gamePoints[0] > 0)
                    showBetList();
            }
		}
		else if (!isOnlineGame()) {
			SendMessageToGame(new MoveCompPlayer(_playerHand));
		}
	}

	@Override
	public void showMessageDisconnectPlayer(int localID)
	{
		final String[] disconnectStr = new String[]{"отключился","відключився", "disconnected"};
		showMessageOnCard(localID, disconnectStr[_gdxGame.settings.language], Color.RED, 2f);
	}

	/**
	 * Adds the turns, win and loss totals and the time since construction to the target, then
	 * zeroes the counters before the base class writes.
	 */
	@Override
	public void writeStatistic(cStatistic targetStatistic)
	{
		cStatisticSeka targetSekaStatistic = (cStatisticSeka) targetStatistic;

		targetSekaStatistic.numTurns +=  _numTurns;
		targetSekaStatistic.winMoney += _maxWin;
		targetSekaStatistic.lostMoney += _maxLost;

		long time = System.currentTimeMillis() - startTime;
		targetStatistic.allTime += time;

		_numTurns = 0;
		_maxWin = 0;
		_maxLost = 0;

		super.writeStatistic(targetStatistic);
	}

    /**
     * Left empty, so this screen does nothing for these base steps.
     */
    @Override
    public void PickDealPlayerName() {

    }

    @Override
    public void InitPlayerPackToWaitMove(boolean origWaitMove) {

    }

    @Override
    public void InitPlayerPackToCanMove() {

    }
}
