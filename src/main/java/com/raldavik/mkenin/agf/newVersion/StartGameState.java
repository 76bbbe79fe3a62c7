/*
 * Starts a game. start() sends listeners a NewGame message with the agreed rules, has the
 * initiator set up the new game, then asks the round-start state for its base start parameters
 * without running that state's start(). setGame passes the game on to the round-start state and
 * takes the game's initiator.
 */
package com.raldavik.mkenin.agf.newVersion;

import com.raldavik.mkenin.netmsg.NotifyMessage;

public class StartGameState extends GameState
{
    private GameInitiator _gameInitiator;
    private StartRoundState _startRoundState;

    public StartGameState()
    {
    }

    public StartGameState(BaseGame game, GameInitiator initiator, StartRoundState startRoundState)
    {
        super(game, GAME_STATE.START_GAME);
        _gameInitiator = initiator;
        _startRoundState = startRoundState;
    }

    @Override
    public void setGame(BaseGame game)
    {
        super.setGame(game);
        _startRoundState.setGame(game);
        _gameInitiator = game._gameInitiator;
    }

    @Override
    public void start()
    {
        _game.SendMessageToListeners(new NotifyMessage.NewGame(_game.getAgreed()));
        _gameInitiator.initNewGame();
        _startRoundState.CreateBaseStartParameters();
    }
}
