/*
 * Runs a Seka card game on top of BaseGame. It registers a state object for each GAME_STATE,
 * reacts to AFK, join and leave events, and settles each round by moving chips from the board's
 * bank into player points. RoundOver() either gives the whole bank to a sole remaining contender
 * or asks SekaWinChecker for payouts. When svara is enabled and several payouts tie at the
 * maximum, those players get that amount set as their bet instead of being paid. After settling, a
 * new round starts if more than one player is still in the game; otherwise the game moves to
 * GAME_OVER.
 */
package com.raldavik.mkenin.agf.newVersion.seka;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Array;
import com.raldavik.mkenin.agf.agreeds.BaseAgreed;
import com.raldavik.mkenin.agf.agreeds.SekaAgreed;
import com.raldavik.mkenin.agf.newVersion.BaseGame;
import com.raldavik.mkenin.agf.newVersion.GAME_STATE;
import com.raldavik.mkenin.agf.newVersion.GameOverState;
import com.raldavik.mkenin.agf.newVersion.StartGameState;
import com.raldavik.mkenin.netmsg.NotifyMessage;
import com.raldavik.mkenin.netmsg.cSocketMessage;

import java.util.Arrays;

public class SekaGame extends BaseGame implements GameListener {
	static final long serialVersionUID = -2228430269977143588L;

	/**
	 * Assigned in initNewGame and again in load from the board's agreement; RoundOver and
	 * addPlayer read it, so one of those two must run first.
	 */
	private SekaAgreed _sekaAgreed;
	
	private int _compMind; // настройка интеллекта для компьютерного игрока

	/**
	 * Reused across initNewGame calls while its agreement has the same player count; rebuilt
	 * otherwise.
	 */
	private SekaPartCreator _sekaPartCreator;

	public SekaGame() {
	}

	public SekaGame(boolean z, int i) {
		super(z, i);
	}

	@Override
    public void InitGameStates() {
        // One instance serves both roles: StartGameState gets it as its follow-up state, and it is
        // also registered under START_ROUND.
        SekaStartRoundState startNewRound = new SekaStartRoundState(this, _gameInitiator);

        addState(GAME_STATE.START_GAME, new StartGameState(this, _gameInitiator, startNewRound));
        addState(GAME_STATE.START_ROUND, startNewRound);
        addState(GAME_STATE.FIRST_BET, new SekaBetState(this));
        addState(GAME_STATE.SPECIAL_ROUND, new SekaBetSvaraState(this));
        addState(GAME_STATE.GAME_OVER, new GameOverState(this));
    }

	@Override
	public void CheckMessage(Object message) {
		if (message instanceof NotifyMessage.MoveCompPlayer) {
			NotifyMessage.MoveCompPlayer movePlayer = (NotifyMessage.MoveCompPlayer) message;
			// Only internet games mark the player AFK; there is no return, so the message still
			// reaches super.CheckMessage in every case.
			if (movePlayer.internetGame) {
				// игрок по сети перестал отвечать - пометить как AFK
				getBoard().setAFK(movePlayer.playerID);
				SendMessageToListeners(new cSocketMessage.cPlayerAFK(movePlayer.playerID));
			}
		} else if (message instanceof cSocketMessage.cPlayerAFKClear) {
			cSocketMessage.cPlayerAFKClear afkClear = (cSocketMessage.cPlayerAFKClear) message;
			// The count is taken before clearAFK so a rise from under two active players can be
			// seen: 1 before and 2 after while in GAME_OVER restarts the game.
			int numPlayers = getBoard().getNumPlayersInGame();
			getBoard().clearAFK(afkClear.plID);
			SendMessageToListeners(afkClear);
			if (getBoard().getNumPlayersInGame() > 1 && numPlayers < 2
					&& _currentGameState.getStateCode() == GAME_STATE.GAME_OVER) { // start game
				getBoard().setNeedStartGameRound();
				_currentGameState.checkMessage(new NotifyMessage.ReadyToNewGame());
			}
			// AFK-clear messages are fully handled here and never reach the base class.
			return;
		}
		super.CheckMessage(message);
	}
    
    private void onPlayerWinner(int playerID, int win){
		// The bank is reduced by the same amount the player is credited, so chips move rather than
		// being created.
		getBoard().removeChipsFromBank(win);
		addChipsWinToPlayer(playerID, win);
		SendMessageToListeners(new NotifyMessage.PlayerWinMoney(playerID, win));
	}
    
	/**
	 * Ignores its argument and always returns -1, so CreateRoundOverMessage never assigns
	 * msg.playerID through it.
	 */
	private int getWinPlayer(int[] poins){
		// победитель партии по очкам не определяется
        return -1;
	}

	@Override
    public void RoundOver() {
		SendMessageToListeners(new NotifyMessage.RoundOver());
		
		RoundResult result = null;
		
		if(getBoard().getNumPlayerTryWin() == 1){ // оставшийся играющий считается победителем
			int winAmount = getBoard().getBank();

			// The sole contender is paid the bank only if his points are non-negative; bets are
			// cleared either way.
			if(getBoard().getPoints(getBoard().getFirstPlayerTryWin())>= 0){
				onPlayerWinner(getBoard().getFirstPlayerTryWin(), winAmount);
			}
			getBoard().clearBets();
		}
		else{

			// The result is taken before clearBets because the checker is given the board with
			// bets still in place.
			result = SekaWinChecker.getRoundResult(getBoard());

			// очистить Card and Bet
			getBoard().clearBets();
			// выплатить игроку выигрыш с банка
			if(result.winAmount > 0){
				// result.winAmount is credited to the player held in _playerDeal, separately from
				// the per-player payouts below.
				onPlayerWinner(getBoard()._playerDeal, result.winAmount);
			}
			SekaWinChecker.RESULT_CODE code = result.resultCode;

			// при нескольких равных максимальных выигрышах - свара
			if(	!code.equals(SekaWinChecker.RESULT_CODE.OVER) && _sekaAgreed.svara){
				// Example: payouts 30, 30, 10 give maxWin 30 and numWin 2. The player with 10 is
				// paid, and both players with 30 get a notification and a bet of 30 without the
				// bank being touched. Payouts 30, 10 give numWin 1, so everyone is paid.
				int maxWin = getMaxWinChips(result);
				int numWin = getNumWinChips(result, maxWin);
				
				if(numWin > 1){
					SendMessageToListeners(new NotifyMessage.SpecialCode(100));// код свары
					
					Array<PlayerPayout> playerPayouts = result.payouts;
					
					for(final PlayerPayout payout: playerPayouts){
						int winMoney = payout.amount;
						int playerID = payout.playerId;
						
						if(winMoney < maxWin){
							onPlayerWinner(playerID, winMoney); // играющему выплатить
						} else {
							SendMessageToListeners(new NotifyMessage.PlayerWinMoney(playerID, winMoney));
							getBoard().setPlayerBet(playerID, payout.amount); // имеет право торга
						}
					}
				} 
				else {
					Array<PlayerPayout> playerPayouts = result.payouts;

					for(final PlayerPayout payout: playerPayouts){
						onPlayerWinner(payout.playerId, payout.amount); // играющему выплатить
					}
				}
			} else {
				Array<PlayerPayout> playerPayouts = result.payouts;

				for(final PlayerPayout payout: playerPayouts){
					onPlayerWinner(payout.playerId, payout.amount); // играющему выплатить
				}
			}
		}
		
		// Sent on every path, including the svara path.
		SendMessageToListeners(new NotifyMessage.SpecialCode(0));//кончился круг
		
		// With one or no players left the game ends instead of dealing again.
		if(getBoard().getNumPlayersInGame() > 1)
			InitNewRound();
		else{
			setState(GAME_STATE.GAME_OVER, BaseGame.RUN_STATE_TYPE.START);
		}
    }

    /**
     * Counts payouts equal to maxWin. If every payout is 0, maxWin is 0 and every payout counts,
     * so two zero payouts give 2.
     */
    private int getNumWinChips(RoundResult result, int maxWin){
    	int numWinChips = 0;
    	Array<PlayerPayout> playerPayouts = result.payouts;
		
		for(final PlayerPayout payout: playerPayouts){
			int winMoney = payout.amount;

			if(winMoney == maxWin){
				numWinChips++;
			}
		}
		return numWinChips;
	}

	private int getMaxWinChips(RoundResult result){
		// Starting from 0 means negative amounts never become the maximum, and an empty payout
		// list yields 0.
		int maxWinChips = 0;
		
		Array<PlayerPayout> playerPayouts = result.payouts;
		
		for(final PlayerPayout payout: playerPayouts){
			int winMoney = payout.amount;
			
			if(winMoney > maxWinChips) maxWinChips = winMoney;
		}
		
		return maxWinChips;
	}
	
	private void addChipsWinToPlayer(int playerID, int chips){
        getBoard().addPoints(playerID, chips);
    }
    
    public void OnGameOver(int winPlayer, int poins[]){
    	// The state switches to GAME_OVER before the winner and points are sent to listeners.
    	setState(GAME_STATE.GAME_OVER, BaseGame.RUN_STATE_TYPE.START);
    	LogMessage("Game Over: winner - ", winPlayer);

    	SendWinnerToListener(winPlayer, poins);
    }
    
	@Override
	public void removeAllPlayers() {
		// установить конец игры и отослать всем сообщение 
		if(getBoard() == null) return;

		// завершить игру, остановить расчет игры
		for(int i = 0; i < getBoard().getNumPlayers(); i++){
			// removePlayer returns a negative ID when index i held nobody; only real removals send
			// a bet of -1 and a SpecialCode carrying the player ID to the current state.
			int playerID = getBoard().removePlayer(i);
			
			if(playerID >= 0) {
				sendMessage(new NotifyMessage.PlayerBet(playerID, -1, getWaitMoveID()));// remove player
				getBoard().getPlayerPack(playerID).clear();
				
				int code = playerID;
		 		_currentGameState.checkMessage(new NotifyMessage.SpecialCode(code));// remove player Over
			}
		}
		
		// The round-over notice, bet clearing, end-of-round code and GAME_OVER switch happen even
		// if no player was removed.
		NotifyMessage.RoundOver round_over = new NotifyMessage.RoundOver();
		SendMessageToListeners(round_over);
		
		getBoard().clearBets();
		
		SendMessageToListeners(new NotifyMessage.SpecialCode(0));
		setState(GAME_STATE.GAME_OVER, BaseGame.RUN_STATE_TYPE.START);
	}

	// channel - канал игрока
	public void removePlayer(int channel) {
		if(getBoard() == null ) return;

		int playerID = getBoard().removePlayer(channel);
			
		if(playerID >= 0){
			// A leaving player who holds the move gets a -1 bet sent, but only during FIRST_BET or
			// SPECIAL_ROUND. Any other leaver has his cards cleared, and if just one contender
			// remains the round is settled at once. The current state then gets
			// SpecialCode(playerID) in both cases.
			if(getPlayerHand() == playerID) {
				if(this._currentGameState.getStateCode() == GAME_STATE.FIRST_BET 
						|| this._currentGameState.getStateCode() == GAME_STATE.SPECIAL_ROUND) {
					sendMessage(new NotifyMessage.PlayerBet(playerID, -1, getWaitMoveID()));// remove player
				}
			} else {
				getBoard().getPlayerPack(playerID).clear();

				if(getBoard().getNumPlayerTryWin() == 1){ // оставшийся играющий считается победителем
					RoundOver();
				}
			}
	 		_currentGameState.checkMessage(new NotifyMessage.SpecialCode(playerID));// remove player Over
		}
	}

	@Override
	public void initNewGame(BaseAgreed agreed, int compPlayerMind)
	{
		_sekaAgreed = (SekaAgreed) agreed;
		
		// The creator is built on first use, or when the player count in the new agreement differs
		// from the one it was made with.
		if(_sekaPartCreator == null || _sekaPartCreator.getAgreed().players != _sekaAgreed.players){
			_sekaPartCreator = new SekaPartCreator(this,  _messageManager, agreed);
		}
		
		super.InitNewGame(_sekaPartCreator);
		// The mind level is applied to the board that InitNewGame leaves in place.
		getBoard().setCompPlayersMindLevel(compPlayerMind);
		_compMind = compPlayerMind;
	}

	@Override
	public void addPlayer(int index, String alias, int playerNum) {
		// добавить игрока в игру
		if(getBoard() != null)
		{
			int numPlayers = getBoard().getNumPlayersInGame();
			getBoard().addPlayer(index, alias, playerNum);
			
			// With maxGold 0 a finished game restarts only when every seat is filled by this join.
			// For example, on a board with 4 seats where 3 are present, the 4th join starts the
			// game. Otherwise, going from under two to more than one player is enough.
			if(_sekaAgreed.maxGold == 0){
				
				int numStartPlayers = _gameBoard.getNumPlayers();
				if(getBoard().getNumPlayersInGame() == numStartPlayers 
						&& numPlayers < numStartPlayers
						&& _currentGameState.getStateCode() == GAME_STATE.GAME_OVER) { // start game
					getBoard().setNeedStartGameRound();
					_currentGameState.checkMessage(new NotifyMessage.ReadyToNewGame());
				}
			}
			else if(getBoard().getNumPlayersInGame() > 1 && numPlayers < 2 
					&& _currentGameState.getStateCode() == GAME_STATE.GAME_OVER){ // start game
				getBoard().setNeedStartGameRound();
				_currentGameState.checkMessage(new NotifyMessage.ReadyToNewGame());
			}
		}
	}

	public int getGamePoints(int numPlayer) {// Points player
		return _gameBoard.getPoints(numPlayer);
	}

	@Override
	public void PlayerQuit(int channel) {
	}

	// util serialization
	public void putIntArray(Preferences prefs, String key, int[] numbers){
		if (numbers == null) {
			return;
        }

        prefs.putInteger(key + ".length", numbers.length);
        for (int i = 0; i < numbers.length; i++) {
			prefs.putInteger(key + "_" + i, numbers[i]);
        }
	}
	
	public int[] getIntArray(Preferences prefs, String key){
		int size = prefs.getInteger(key + ".length", 0);
		// A missing or zero length returns a new 10-element zero array, so an empty stored array
		// reads back with length 10.
		if (size == 0) {
			return new int[10];
        }
		
		int[] d = new int[size];
		for (int i = 0; i < d.length; i++) {
			// An index key that is missing reads as 0, the array's default.
			d[i] = prefs.getInteger(key + "_" + i, d[i]);
        }
		
		return d;
	}

	@Override
	public void SendLoadGameParameters(int channelID) {
		getBoard().SendLoadGameParameters(channelID, _currentGameState, getWaitMoveID());
	}

	@Override
	public void setPlayerHand(int channelID) {
		super.setPlayerHand(channelID);
	}

	public SekaGameBoard getBoard() {
		return ((SekaGameBoard)_gameBoard);
	}
	
	@Override
	public void SendMessageToListeners(final Object message) {
		super.SendMessageToListeners(message);
	}
	
	@Override
	public void save(Preferences prefs) {
		super.save(prefs);
    }

	@Override
	public boolean load(Preferences prefs) {
        if (!super.load(prefs))
            return false;
        
        // Only reached on a successful base load; the agreement is taken from the loaded board.
        _sekaAgreed = (SekaAgreed) getBoard()._agreed;
        
		return true;
    }

	@Override
	public void reconstruct()
    {
        super.reconstruct();
        getBoard().reconstruct(this, getBoard());
    }

	public SekaAgreed getSekaAgreed() {
		return _sekaAgreed;
	}

	@Override
	public void sendLoadGameParametersJson(int channelID) {
		// Base JSON parameters go first, then the board's own parameters for the current state and
		// awaited move.
		super.sendLoadGameParametersJson(channelID);

		getBoard().SendLoadGameParameters(channelID, _currentGameState, getWaitMoveID());
	}

	public GameListener getServerInfoListener() {
		return this;
	}

    @Override
    public void OnPlayerSurrender(NotifyMessage.PlayerSurrender payload) {
        SendMessageToListeners(payload);

        // A surrender by player 0 makes player 1 the winner; a surrender by any other ID makes
        // player 0 the winner.
        int p = payload.playerID == 0 ? 1 : 0;
        PlayerWin(p);
    }

    public void PlayerWin(int winPlayer) {
	    // Round points for each seat become final points. CreateRoundOverMessage adds them to game
	    // points, so OnGameOver switches to GAME_OVER before the message goes out.
	    int[] finalPoints = new int[_gameBoard.getNumPlayers()];
	    for (int i = 0; i < _gameBoard.getNumPlayers(); i++) {
	        finalPoints[i] = getBoard().getRoundPoints(i);
        }

        NotifyMessage.RoundOver msg = CreateRoundOverMessage(finalPoints);
        msg.playerID = winPlayer;

        OnGameOver(winPlayer, msg.gamePoints);

        SendMessageToListeners(msg);
    }

	public void RoundOver(int[] finalPoints)
	{
        setRoundOver();

        NotifyMessage.RoundOver msg = CreateRoundOverMessage(finalPoints);

        // RoundInfo carries the updated game points, with a round code of -1 for each entry.
        NotifyMessage.RoundInfo _roundInfo = new NotifyMessage.RoundInfo();
        _roundInfo.points = msg.gamePoints;
        _roundInfo.roundCode = new int[_roundInfo.points.length];
        Arrays.fill(_roundInfo.roundCode, -1);
        SendMessageToListeners(_roundInfo);

        // A winner ends the game; without one, round results go to the listener and a new round
        // starts after the message is sent.
        if (msg.playerID >= 0)
        {
            OnGameOver(msg.playerID, msg.gamePoints);
        }
        else
        {
            SendRoundOverToListener(msg.roundResultPoints, msg.gamePoints);
        }

        SendMessageToListeners(msg);

        if (msg.playerID < 0)
        {
            InitNewRound();
        }
    }

    private int[] GetTeemsGamePoints(int teems)
    {
        // Reads game points for indices 0 through teems-1, one per entry in finalPoints.
        int[] gamePoints = new int[teems];
        for (int i = 0; i < gamePoints.length; i++) {
            gamePoints[i] = getGamePoints(i);
        }
        return gamePoints;
    }

    private NotifyMessage.RoundOver CreateRoundOverMessage(int[] finalPoints)
    {
        NotifyMessage.RoundOver msg = new NotifyMessage.RoundOver();
        msg.roundResultPoints = finalPoints;

        for (int p = 0; p < finalPoints.length; p++)
        {
            // Points are added before the totals are read, so the totals include this round: 100
            // plus a final 20 gives 120.
            _gameBoard.addPoints(p, finalPoints[p]);
        }

        int[] gamePoints = GetTeemsGamePoints(finalPoints.length);
        msg.gamePoints = gamePoints;
        int gameWinner = getWinPlayer(gamePoints);
        if (gameWinner >= 0)
        {
            msg.playerID = gameWinner;
        }

        return msg;
    }

}
