/*
 * Runs a game of "1000" on top of BaseGame. It registers the state objects for each phase and
 * turns round and game endings into RoundOver notifications for listeners. It also keeps a
 * per-round history of game totals and special-event codes. In the normal path, the board scores
 * the round in RoundOver, a RoundInfo record is appended and broadcast, and then either the game
 * ends or a new round starts. Surrender and quit go through playerLost. The round history is
 * cleared on game over, written by save, rebuilt by load and resent to a player along with the
 * load parameters.
 */
package com.raldavik.mkenin.agf.newVersion.game1000;

import com.badlogic.gdx.Preferences;
import com.raldavik.mkenin.agf.agreeds.BaseAgreed;
import com.raldavik.mkenin.agf.agreeds.Game1000Agreed;
import com.raldavik.mkenin.agf.newVersion.BaseGame;
import com.raldavik.mkenin.agf.newVersion.GAME_STATE;
import com.raldavik.mkenin.agf.newVersion.GameOverState;
import com.raldavik.mkenin.agf.newVersion.StartGameState;
import com.raldavik.mkenin.agf.newVersion.game1000.states.Game1000DealRedealState;
import com.raldavik.mkenin.agf.newVersion.game1000.states.Game1000DropCardsState;
import com.raldavik.mkenin.agf.newVersion.game1000.states.Game1000FirstBetState;
import com.raldavik.mkenin.agf.newVersion.game1000.states.Game1000GameRedealState;
import com.raldavik.mkenin.agf.newVersion.game1000.states.Game1000GameRoundState;
import com.raldavik.mkenin.agf.newVersion.game1000.states.Game1000SecondBetState;
import com.raldavik.mkenin.agf.newVersion.game1000.states.Game1000SelectTalonState;
import com.raldavik.mkenin.agf.newVersion.game1000.states.Game1000StartRoundState;
import com.raldavik.mkenin.agf.newVersion.game1000.states.Game1000TalonRedealState;
import com.raldavik.mkenin.agf.newVersion.game1000.states.Game1000WaitDarkState;
import com.raldavik.mkenin.netmsg.NotifyMessage;

import java.util.ArrayList;

public class Game1000 extends BaseGame
{
	/**
	 * Event bases for a player's round code, each a multiple of 1000; RoundOver adds the board's
	 * count for the event, so BARREL_CODE with a count of 2 gives 3002.
	 */
	public static final int WRITE_CODE = 1000;
	public static final int BOLT_CODE = 2000;
	public static final int BARREL_CODE = 3000;
	public static final int DROP_CODE = 4000;
	
	static final long serialVersionUID = -888999589091910222L;
	private Game1000Agreed _1000Agreed;
	/**
	 * History of each finished round since the last game over; cleared in OnGameOver and load,
	 * persisted by save and sent to clients by SendRoundInfo.
	 */
	private final ArrayList<NotifyMessage.RoundInfo> _roundsInfo = new ArrayList<NotifyMessage.RoundInfo>();
	
	public Game1000()
	{}

	public Game1000( boolean fromSaved, int mindLevel )
	{ super( fromSaved, mindLevel ); }

	private void SendRoundInfo( int playerID )
	{ SendMessageToListener( playerID, new NotifyMessage.GameRoundsInfo(_roundsInfo) ); }

	/**
	 * playerID is set to the first player the board reports as a winner; when none has won it
	 * keeps the message's default, and RoundOver tests playerID >= 0 to decide whether the game
	 * ended.
	 */
	private NotifyMessage.RoundOver createRoundOverMessage( int[] roundPoints )
	{
	    NotifyMessage.RoundOver msg = new NotifyMessage.RoundOver();
	    msg.roundResultPoints = roundPoints;
	    msg.gamePoints = getPlayersGamePoints();
	    for( int player = 0; player < _gameBoard.getNumPlayers(); ++player )
	        if(getBoard().isWinner(player) )
	        {
	            msg.playerID = player;
	            break;
	        }
        return msg;
    }

    private int[] getPlayersGamePoints()
    {
        int numPlayers = getBoard().getNumPlayers();
        int[] gp = new int[ numPlayers ];
        for( int player = 0; player < numPlayers; ++player )
            gp[ player ] = getBoard().getPoints(player);
        return gp;
    }

	/**
	 * Ends the game with playerID as loser. The winner is player 1 when player 0 lost and player 0
	 * otherwise. Every other player gets a game total of 1001 in big-game mode and 1000 otherwise,
	 * while the loser keeps their board points.
	 */
	private void playerLost( int playerID )
	{
		int winPlayerID = ( playerID == 0 ) ? 1 : 0;
		NotifyMessage.RoundOver msg = new NotifyMessage.RoundOver();
		msg.gamePoints = new int[get1000Agreed().players];
		msg.roundResultPoints = new int[get1000Agreed().players];
		for( int player = 0; player < getAgreed().players; ++player )
			if( player != playerID )
			{
				msg.gamePoints[ player ] = _1000Agreed.g1000bigGame ? 1001 : 1000;
				// By operator precedence this is 1001 in big-game mode, otherwise 1000 minus the
				// winner's board points, e.g. 640 gives 360.
				msg.roundResultPoints[ player ] = _1000Agreed.g1000bigGame ? 1001 : 1000 - _gameBoard.getPoints(winPlayerID);
			}
			else
			{
				msg.gamePoints[ player ] = getBoard().getPoints(player);
				msg.roundResultPoints[ player ] = 0;
			}
		msg.playerID = winPlayerID;
		// OnGameOver switches to GAME_OVER before the RoundOver is broadcast, so PlayerQuit after
		// this point no longer counts as a loss.
		OnGameOver( winPlayerID, msg.gamePoints );
		SendMessageToListeners( msg );
	}

    @Override
    public void CheckMessage( Object msg )
    {
        super.CheckMessage(msg);
    }

    @Override
    public void InitGameStates()
    {
        // The same start-round instance is handed to StartGameState and registered under
        // START_ROUND, so both refer to one object.
        Game1000StartRoundState start = new Game1000StartRoundState( this, _gameInitiator );
        addState(GAME_STATE.START_GAME, new StartGameState( this, _gameInitiator, start) );
        addState(GAME_STATE.START_ROUND, start );
        addState(GAME_STATE.SPECIAL_ROUND, new Game1000WaitDarkState(this) );
        addState(GAME_STATE.REDEAL_AT_START, new Game1000DealRedealState(this) );
        addState(GAME_STATE.REDEAL, new Game1000TalonRedealState(this) );
        addState(GAME_STATE.REDEAL_IN_GAME, new Game1000GameRedealState(this) );
        addState(GAME_STATE.FIRST_BET, new Game1000FirstBetState(this) );
        addState(GAME_STATE.ADD_CARDS, new Game1000SelectTalonState(this) );
        addState(GAME_STATE.DROP_CARDS, new Game1000DropCardsState(this) );
        addState(GAME_STATE.SECOND_BET, new Game1000SecondBetState(this) );
        addState(GAME_STATE.GAME_ROUND, new Game1000GameRoundState(this) );
        addState(GAME_STATE.GAME_OVER, new GameOverState(this) );
    }

    /**
     * Clears the round history, enters GAME_OVER and notifies the winner; used by every ending
     * path here.
     */
    public void OnGameOver( int winner, int[] gamePoints )
    {
        _roundsInfo.clear();
        setState(GAME_STATE.GAME_OVER, BaseGame.RUN_STATE_TYPE.START );
        LogMessage( "Game Over: winner - ", winner );
        SendWinnerToListener( winner, gamePoints );
    }

    @Override
	public void OnPlayerSurrender( NotifyMessage.PlayerSurrender msg )
	{
		SendMessageToListeners(msg);
		playerLost( msg.playerID );
	}

	@Override
    public void PlayerQuit( int playerID )
    {
    	// A quit is scored as a loss only while a state is running and the game is not already
    	// over, which avoids a second game-over.
    	if( _currentGameState != null && _currentGameState.getStateCode() != GAME_STATE.GAME_OVER )
            playerLost( playerID );
    }
    
	/**
	 * Declares playerID the winner using the board's current round points, overriding the winner
	 * createRoundOverMessage picked from the board.
	 */
	public void PlayerWin( int playerID )
	{
		int[] points = new int[ getBoard().getNumPlayers() ];
		for( int player = 0; player < points.length; ++player )
			points[ player ] = getBoard().getRoundPoints(player);
        NotifyMessage.RoundOver msg = createRoundOverMessage( points );
		msg.playerID = playerID;
		OnGameOver( playerID, msg.gamePoints );
		SendMessageToListeners( msg );
	}

    @Override
    public void RoundOver ()
    {
        int[] points = getBoard().calcRoundScore();
        setRoundOver();
        NotifyMessage.RoundOver msg = createRoundOverMessage(points);
        final NotifyMessage.RoundInfo roundInfo = new NotifyMessage.RoundInfo();
        roundInfo.points = msg.gamePoints;
        roundInfo.roundCode = new int[roundInfo.points.length];
        // A negative writer index means nobody wrote this round; the loop below overwrites the
        // writer's code if the same player also has a barrel, drop or bolt event.
        int numPlayerWrite = getBoard().getPlayerWrite();
        if( numPlayerWrite >= 0 )
            roundInfo.roundCode[ numPlayerWrite ] = WRITE_CODE + getBoard().getNumWriteToList(numPlayerWrite);
        for( int player = 0; player < roundInfo.points.length; ++player )
        {
            // Only one event code per player is kept, with precedence barrel, then drop from
            // barrel, then bolt.
            if( getBoard().isSitOnBarrel( player ) )
                roundInfo.roundCode[ player ] = BARREL_CODE + getBoard().getNumBarrelsToList(player);
            else if( getBoard().isDropFromBarrel( player ) )
                roundInfo.roundCode[ player ] = DROP_CODE + getBoard().getNumDropBarrelsToList(player);
            else if( getBoard().isBoldOnRound(player) )
                roundInfo.roundCode[player] = BOLT_CODE + getBoard().getNumBoltsToList(player);
            // The round code is packed into the result points away from zero, keeping the sign:
            // -120 with code 2001 becomes -2001120, and a code of 0 leaves the points unchanged.
            if( msg.roundResultPoints[ player ] < 0 )
                msg.roundResultPoints[ player ] -= roundInfo.roundCode[player] * 1000;
            else
                msg.roundResultPoints[ player ] += roundInfo.roundCode[player] * 1000;
        }
        _roundsInfo.add( roundInfo );
        SendMessageToListeners( roundInfo );
        // A winner ends the game; otherwise the round totals are sent, and a new round starts only
        // after the RoundOver broadcast.
        if( msg.playerID >= 0 )
            OnGameOver( msg.playerID, msg.gamePoints );
        else
            SendRoundOverToListener( msg.roundResultPoints, msg.gamePoints );
        SendMessageToListeners( msg );
        if( msg.playerID < 0 )
            InitNewRound();
    }

    @Override
    public void SendLoadGameParameters( int playerID )
    {
        getBoard().SendLoadGameParameters( playerID, _currentGameState, getWaitMoveID() );
        SendRoundInfo(playerID);
    }

    public Game1000Agreed get1000Agreed()
    { return _1000Agreed; }

    public Game1000Board getBoard()
    { return (Game1000Board)_gameBoard; }
    
    /**
     * Reads arrays written by putIntArray. A missing or zero length yields ten zeros rather than
     * an empty array, and missing elements read as 0.
     */
    public int[] getIntArray(Preferences prefs, String tag)
    {
    	int size = prefs.getInteger(tag + ".length", 0);
    	if( size == 0 )
    		return new int[10];
    	int[] vals = new int[size];
    	for( int elem = 0; elem < vals.length; ++elem )
    		vals[ elem ] = prefs.getInteger( tag + "_" + elem, 0 );
    	return vals;
    }

    @Override
    public void initNewGame( BaseAgreed agreed, int mindLevel ) {
        // The agreed settings are stored before the board is built, and the mind level is applied
        // only after InitNewGame has created the board.
        _1000Agreed = (Game1000Agreed) agreed;
        super.InitNewGame( new Game1000PartCreator(this, _messageManager, agreed) );
        getBoard().setCompPlayersMindLevel( mindLevel );
    }

    @Override
    public boolean load(Preferences prefs) {
        if( !super.load( prefs ) )
            return false;
        // The agreed settings are taken from the restored board, so the base load must succeed
        // first.
        _1000Agreed = getBoard()._agreed;
        _roundsInfo.clear();
        int size = prefs.getInteger("roundsInfoSize", 0);
        for( int roundIndex = 0; roundIndex < size; ++roundIndex )
        {
            NotifyMessage.RoundInfo roundInfo = new NotifyMessage.RoundInfo();
            roundInfo.points = getIntArray( prefs, "roundsInfo_" + roundIndex + "_points" );
            roundInfo.roundCode = getIntArray( prefs, "roundsInfo_" + roundIndex + "_roundCode" );
            _roundsInfo.add( roundInfo );
        }
        return true;
    }

    /**
     * A null array writes nothing, so load later sees length 0 and gets ten zeros.
     */
    public void putIntArray( Preferences prefs, String tag, int[] vals )
    {
        if( vals == null )
            return;
        prefs.putInteger( tag + ".length", vals.length );
        for( int v = 0; v < vals.length; ++v )
            prefs.putInteger( tag + "_" + v, vals[ v ] );
    }
    @Override
    public void save(Preferences prefs) {
        super.save( prefs );
        prefs.putInteger("roundsInfoSize", _roundsInfo.size() );
        for (int i = 0; i < _roundsInfo.size(); ++i) {
            NotifyMessage.RoundInfo roundInfo = _roundsInfo.get(i);
            putIntArray(prefs, "roundsInfo_" + i + "_points", roundInfo.points);
            putIntArray(prefs, "roundsInfo_" + i + "_roundCode", roundInfo.roundCode);
        }
	}

	@Override
	public void sendLoadGameParametersJson( int playerID) {
		// Base parameters go first, then the board state, then the round history.
		super.sendLoadGameParametersJson( playerID );
		getBoard().SendLoadGameParameters( playerID, _currentGameState, getWaitMoveID() );
		SendRoundInfo( playerID );
	}
}
