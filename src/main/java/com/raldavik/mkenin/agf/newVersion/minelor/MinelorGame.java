/*
 * Runs Minelor's rules: it registers the game states, scores each round as penalty points, detects
 * the end of the game, saves the egg multiplier and supplies card power to computer players.
 * Rounds end through CalcRoundPoints, RoundWin or RoundFullLost. Each builds a per-side points
 * array and passes it to RoundOver(int[]), which reports it, asks GetWinTeem for a winner and then
 * ends the game or starts a new round. In 2x2 the arrays have two entries and seats 0+2 and 1+3
 * are summed by getGamePoints, getRoundPoints and getNumWinCards. _eggMultiply is shared state: it
 * grows on tied rounds and scales later penalties.
 */
package com.raldavik.mkenin.agf.newVersion.minelor;

import com.badlogic.gdx.Preferences;
import com.raldavik.mkenin.agf.agreeds.BaseAgreed;
import com.raldavik.mkenin.agf.agreeds.MinelorAgreed;
import com.raldavik.mkenin.agf.newVersion.BaseGame;
import com.raldavik.mkenin.agf.newVersion.Card;
import com.raldavik.mkenin.agf.newVersion.GAME_STATE;
import com.raldavik.mkenin.agf.newVersion.GameOverState;
import com.raldavik.mkenin.agf.newVersion.GameState;
import com.raldavik.mkenin.agf.newVersion.StartGameState;
import com.raldavik.mkenin.netmsg.NotifyMessage;

/**
 * Minelor scoring. A player, or in 2x2 a team of seats 0+2 and 1+3, is out at _lostPoints. The
 * game ends when one side alone stays below it.
 */
public class MinelorGame extends BaseGame
{
    public final static int _lostPoints = 12;
    MinelorAgreed _minelorAgreed;
    /**
     * Takes the values 1, 2, 4 and 8, wraps to 1 on reaching 16, returns to 1 after any non-egg
     * round, RoundWin or RoundFullLost, and is saved with the game.
     */
    private int _eggMultiply = 1;
    /**
     * Indexed by a card's power value: index 0 gives 11, the strongest, then index 4 gives 10.
     * getCardPower adds 20 for trump, so any trump (23 or more) outranks every non-trump (11 at
     * most).
     */
    private final int[] cardPower = {11, 9, 8, 7, 10, 6, 5, 4, 3};

    static final long serialVersionUID = -4537430269977143556L;

    public MinelorGame()
    {
        super();
    }

// <editor-fold desc="---------------Protected---------------">
    @Override
    protected void RoundOver()
    {
        RoundOver(CalcRoundPoints());
    }

    protected void OnGameOver(int winPoint, int[] gamePoints)
    {
        setState(GAME_STATE.GAME_OVER, RUN_STATE_TYPE.START);

        LogMessage("Game Over: winner - ", winPoint);

        SendWinnerToListener(winPoint, gamePoints);
    }

    @Override
    protected void OnPlayerSurrender(NotifyMessage.PlayerSurrender mess)
    {
        // In a single game the surrendering player is charged up to the losing limit and the round
        // ends; in 2x2 the base class handles it.
        if (getBoard().isGame2x2()) {
            super.OnPlayerSurrender(mess);
            return;
        }

        SendMessageToListeners(mess);
        RoundFullLost(mess.playerID);
    }

// --------ПЕРЕЗАПУСКИ ИГРЫ-----------------------------------
    @Override
    protected void InitGameStates()
    {
        // One start-round state object serves both as StartGameState's follow-up and as the
        // START_ROUND state.
        MinelorStartRoundState minelorStartRoundState = new MinelorStartRoundState(this, _gameInitiator);

        addState(GAME_STATE.START_GAME, new StartGameState(this, _gameInitiator, minelorStartRoundState));
        addState(GAME_STATE.START_ROUND, minelorStartRoundState);
        addState(GAME_STATE.GAME_ROUND, new MinelorGameRoundState(this));
        addState(GAME_STATE.GAME_OVER, new GameOverState(this));
    }

    protected void RoundOver(int[] playersPoints)
    {
        setRoundOver();

        SendMessageToListeners(new NotifyMessage.EggMultiply(_eggMultiply));

        NotifyMessage.RoundOver mess = new NotifyMessage.RoundOver();
        mess.roundResultPoints = playersPoints;
        // Sized to the result array, so in 2x2 these are the two team totals.
        mess.gamePoints = GetTeemsGamePoints(mess.roundResultPoints.length);

        // A winner exists only when exactly one side is below _lostPoints.
        int winPoint = GetWinTeem(mess.gamePoints);

        if (winPoint >= 0) {
            mess.playerID = winPoint;
            OnGameOver(winPoint, mess.gamePoints);
        } else
            SendRoundOverToListener(mess.roundResultPoints, mess.gamePoints);

        SendMessageToListeners(mess);

        // A new round starts only after listeners have received the round result, and only when
        // nobody has won.
        if (winPoint < 0)
            InitNewRound();
    }

    private int[] GetTeemsGamePoints(int numPlayers)
    {
        int[] res = new int[numPlayers];
        for (int i = 0; i < numPlayers; i++)
            res[i] = getGamePoints(i);
        return res;
    }

// <editor-fold desc="--------------ВОРЫ--------------------------------------">
    void RoundFullLost(int playerID)
    {
        int numPlayers = _gameBoard.getNumPlayers();
        final boolean game2x2 = getBoard().isGame2x2();
        if (game2x2) {
            numPlayers = 2;
            if ((playerID == 0) || (playerID == 2))
                playerID = 0;
            else
                playerID = 1;
        }

        int[] jsonArr = new int[numPlayers];
        jsonArr[playerID] = 12 - _gameBoard.getPoints(playerID);
        _gameBoard.addPoints(playerID, jsonArr[playerID]);
        _eggMultiply = 1;

        RoundOver(jsonArr);
    }

    /**
     * Ends the game at once. Every other side is reported with 12 game points and a round result
     * of 12 minus its points, while the winner keeps its own points. Board points are not changed.
     * OnGameOver runs before the listener message, and the table is cleared last.
     */
    protected void RoundFullWin(int playerID)
    {
        int numPlayers = _gameBoard.getNumPlayers();
        boolean game2x2 = getBoard().isGame2x2();
        if (game2x2) {
            numPlayers = 2;
            if ((playerID == 0) || (playerID == 2))
                playerID = 0;
            else
                playerID = 1;
        }

        NotifyMessage.RoundOver roundOver = new NotifyMessage.RoundOver();
        roundOver.roundResultPoints = new int[numPlayers];
        roundOver.gamePoints = new int[numPlayers];
        for (int i = 0; i < numPlayers; i++) {
            if (i != playerID) {
                roundOver.roundResultPoints[i] = 12 - _gameBoard.getPoints(i);
            }
            if (i != playerID)
                roundOver.gamePoints[i] = 12;
            else
                roundOver.gamePoints[i] = _gameBoard.getPoints(i);
        }

        roundOver.playerID = playerID;

        OnGameOver(playerID, roundOver.gamePoints);

        SendMessageToListeners(roundOver);
        getBoard().ClearTable();
    }

    /**
     * Each side other than the winner that is not yet out gets 2 × _eggMultiply, capped so it
     * stops at _lostPoints. With a multiplier of 4 the penalty is 8, and a side on 7 gets only 5.
     * Sides already out get 0.
     */
    void RoundWin(int playerID)
    {
        int numPlayers = _gameBoard.getNumPlayers();

        final boolean game2x2 = getBoard().isGame2x2();
        if (game2x2) {
            if ((playerID != 0) && (playerID != 2))
                playerID = 1;
            else
                playerID = 0;
            numPlayers = 2;
        }

        int[] jsonArr = new int[numPlayers];
        for(int i = 0; i < numPlayers; i++)
        {
            if(i == playerID)
                continue;
            if(getGamePoints(i) >= _lostPoints)
                jsonArr[i] = 0;
            else {
                jsonArr[i] = 2 * _eggMultiply;
                if (_gameBoard.getPoints(i) + jsonArr[i] > _lostPoints)
                    jsonArr[i] = _lostPoints - _gameBoard.getPoints(i);
                _gameBoard.addPoints(i, jsonArr[i]);
            }
        }
        _eggMultiply = 1;
        RoundOver(jsonArr);
    }

    /**
     * Returns each side's change in game points this round. Penalties use the multiplier captured
     * before CheckEggRound changes it. Example with 4 players, thresholds 31 and 16: 20 round
     * points gives 2; 10 with tricks gives 4; 10 with no tricks gives 6. Each is doubled if the
     * multiplier was 2. An egg round charges nobody and returns zeros.
     */
    private int[] CalcRoundPoints()
    {
        int roundWinPoints = getRoundWinPoints();
        int easyRoundLostPoints = getEasyLostPoints();//Короткая сдача

        int eggMultiplier = _eggMultiply;
        int numPlayers = _gameBoard.getNumPlayers();
        if (_gameBoard.isGame2x2())
            numPlayers = 2;

        int[] oldScore = new int[numPlayers];
        for(int i = 0; i < numPlayers; i++)
            oldScore[i] = getGamePoints(i);

        if(!CheckEggRound()) {
        	for (int i = 0; i < numPlayers; i++) {
                if (getGamePoints(i) >= _lostPoints)// player already out of the game
                {
                    oldScore[i] = 0;
                    continue;
                }
                if (getRoundPoints(i) < roundWinPoints) {
                    if (getRoundPoints(i) >= easyRoundLostPoints)
                        _gameBoard.addPoints(i, 2 * eggMultiplier);
                    else {//Короткая сдача
                        //Ноль взяток
                    	if (getNumWinCards(i) == 0)
                    	{
                            _gameBoard.addPoints(i, 6 * eggMultiplier);
                    	}
                    	else
                     	{
                            _gameBoard.addPoints(i, 4 * eggMultiplier);
                     	}
                    }
                    if (getGamePoints(i) >= _lostPoints)// cap the points at the losing limit
                        _gameBoard.addPoints(i, _lostPoints - getGamePoints(i));
                }
                // Points after this round minus oldScore, so the array holds deltas; sides already
                // out report 0.
                oldScore[i] = getGamePoints(i) - oldScore[i];
            }
            return oldScore;
        }
        for(int i = 0; i < numPlayers; i++)
            oldScore[i] = 0;
        return oldScore;
    }
// </editor-fold>


// <editor-fold desc="--------------AUTO MOVE the game--------------------------------------">
    void AutoMoveAllCards(int playerID)
    {
        // Builds a move from the board for the player and feeds it through the current state's
        // checkMessage as if the player had sent it. setPlayerHand runs first so that state sees
        // this player as the mover.
        AutoMove(playerID, getBoard().getMoveMessageAllCards(playerID, getWaitMoveID()));
    }

    void AutoMoveAces(int playerID)
    {
        AutoMove(playerID, getBoard().getMoveMessageAllAces(playerID, getWaitMoveID()));
    }

    void AutoMove(int playerID, NotifyMessage.PlayerMoveMulti moveMess)
    {
        _gameBoard.setPlayerHand(playerID);
        GameState state = _currentGameState;
        // Without a current state the move is dropped.
        if(state != null)
            state.checkMessage(moveMess);
    }
// </editor-fold>

    @Override
    protected void SendLoadGameParameters(int playerID)
    {
        getBoard().SendLoadGameParameters(playerID, _currentGameState, getWaitMoveID());
    }

    @Override
    protected void PlayerQuit(int playerID)
    {
        // Quitting charges the player only while it is still in play and the game has not reached
        // GAME_OVER.
        if((getGamePoints(playerID) < _lostPoints) && (_currentGameState != null) && (_currentGameState.getStateCode() != GAME_STATE.GAME_OVER))
            RoundFullLost(playerID);
    }

    @Override
    public void reconstruct()
    {
        // The base state is restored first, then the board rebinds its players to this game.
        super.reconstruct();
        getBoard().reconstruct(this, getBoard());
    }
// </editor-fold>

// <editor-fold desc="--------------Private---------------">
// <editor-fold desc="--------------ПОДСЧЕТ ОЧКОВ--------------------------------------">
    private int getRoundWinPoints()
    {
        // The round score needed to escape penalty: 61 in 2x2 or with neither 3 nor 4 players, 41
        // with 3 players, 31 with 4.
        if(_gameBoard.isGame2x2())
            return 61;
        int numPlayers = getNumPlayersInGame();

        if (numPlayers == 4)
            return 31;
        else if (numPlayers == 3)
            return 41;
        return 61;
    }

    /**
     * The threshold under which the larger penalties apply: 31 in 2x2 or otherwise, 21 with 3
     * players, 16 with 4.
     */
    private int getEasyLostPoints()
    {
        if(_gameBoard.isGame2x2())
            return 31;
        int numPlayers = getNumPlayersInGame();

        if (numPlayers == 4)
            return 16;
        else if (numPlayers == 3)
            return 21;
        return 31;
    }

    @Override
    public void save(Preferences prefs) {
        super.save(prefs);
        prefs.putInteger("eggMultiply", _eggMultiply);
    }

    @Override
    public boolean load(Preferences prefs) {
        // When the base load fails, false is returned and the multiplier and agreement are left as
        // they were.
        if (! super.load(prefs)) {
            return false;
        }

        // Defaults to 1 when the key is absent, and the agreement is taken back from the loaded
        // board.
        _eggMultiply = prefs.getInteger("eggMultiply", 1);
        _minelorAgreed = (MinelorAgreed)_gameBoard._agreed;

        return true;
    }

    int getGamePoints(int playerID)
    {
        // Seats 2 and 3 map to 0 and 1, so seat 3 yields points(1) + points(3).
        if(_gameBoard.isGame2x2()) {
            if(playerID > 1)
                playerID -= 2;
            return _gameBoard.getPoints(playerID) + _gameBoard.getPoints(playerID + 2);
        }
        return _gameBoard.getPoints(playerID);
    }

    int getRoundPoints(int playerID)
    {
        if(_gameBoard.isGame2x2()) {
            if(playerID > 1)
                playerID -= 2;
            return _gameBoard.getRoundPoints(playerID) + _gameBoard.getRoundPoints(playerID + 2);
        }
        return _gameBoard.getRoundPoints(playerID);
    }

    //Возвращает количество взяток, доставшихся игроку
    int getNumWinCards(int playerID)
    {
        if(_gameBoard.isGame2x2()) {
            if(playerID > 1)
                playerID -= 2;
            return getBoard().getNumWinCards(playerID) + getBoard().getNumWinCards(playerID + 2);
        }
        return getBoard().getNumWinCards(playerID);
    }

    /**
     * Returns the index of the only side below _lostPoints. [12, 5, 12] gives 1, while [3, 5, 12]
     * or all sides at 12 give -1.
     */
    private int GetWinTeem(int[] teemsPoints)
    {
        int result = -1;
        for(int i = 0; i < teemsPoints.length; i++)
            if(teemsPoints[i] < _lostPoints)// if game not over (no teem with _lostPoints)
                if(result < 0)// is first teem
                    result = i;
                else
                    return -1;
        return result;
    }
    /**
     * A round is an egg round when at least two sides are still in and all of them scored the same
     * round points; sides already out are ignored. Such a round doubles the multiplier, and any
     * other round resets it to 1.
     */
    private boolean CheckEggRound()
    {
        int numPlayers = _gameBoard.getNumPlayers();
        if(_gameBoard.isGame2x2())
            numPlayers = 2;

        int usePlayers = 0;
        int rightPoints = -1;
        for(int i = 0; i < numPlayers; i++) {
            if(getGamePoints(i) >= _lostPoints)// if player not playing this round
                continue;
            usePlayers++;
            if(rightPoints < 0)
                rightPoints = getRoundPoints(i);
            else if(getRoundPoints(i) != rightPoints) {
                _eggMultiply = 1;
                return false;
            }
        }
        if(usePlayers < 2) {// if only one player - not true egg round...
            _eggMultiply = 1;
            return false;
        }
        _eggMultiply *= 2;
        if(_eggMultiply == 16)
            _eggMultiply = 1;
        return true;
    }
// </editor-fold>

    @Override
    public void initNewGame(BaseAgreed agreed, int mindLevel) {
        _minelorAgreed = (MinelorAgreed) agreed;
        _eggMultiply = 1;
        super.InitNewGame(new MinelorPartCreator(this, _messageManager, agreed));
        // The mind level reaches the board only after InitNewGame has built it, so computer
        // players are set up last.
        getBoard().setCompPlayersMindLevel(mindLevel);
    }
// </editor-fold>

// <editor-fold desc="--------------Public---------------">
    public MinelorGame(boolean notFull, int playersMinded)
    {
        super(notFull, playersMinded);
    }

    public int getCardPower(Card card)
    {
        return getCardPower(card.getSuit(), card.getPower());
    }

    @Override
    public void setPlayerHand (int playerID) {
        super.setPlayerHand (playerID);
    }

    public int getCardPower(int sussIdx, int value)
    {
        int res = cardPower[value];
        // The trump bonus makes every trump outrank every non-trump in the comparisons computer
        // players make.
        if(sussIdx == getBoard().getTrumpSuit())
            res += 20;
        return res;
    }

    MinelorAgreed getMinelorAgreed() {
        return _minelorAgreed;
    }
    MinelorGameBoard getBoard()
    {
        return (MinelorGameBoard)_gameBoard;
    }

    @Override
    public void SendMessageToListeners(Object mess) {
        super.SendMessageToListeners(mess);
    }

// </editor-fold>
}
