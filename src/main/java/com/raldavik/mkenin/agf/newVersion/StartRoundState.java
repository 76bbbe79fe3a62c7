/*
 * Base for the round-start state. start() has the initiator prepare a new round and then calls
 * CreateBaseStartParameters, which subclasses supply; setGame takes the game's own initiator.
 */
package com.raldavik.mkenin.agf.newVersion;

public abstract class StartRoundState extends GameState
{
    private GameInitiator _gameInitiator;

    public StartRoundState()
    {
    }

    public StartRoundState(BaseGame game, GameInitiator initiator)
    {
        super(game, GAME_STATE.START_ROUND);
        _gameInitiator = initiator;
    }

    @Override
    public void setGame(BaseGame game)
    {
        super.setGame(game);
        _gameInitiator = game._gameInitiator;
    }

    @Override
    public void start()
    {
        _gameInitiator.initNewRound();
        CreateBaseStartParameters();
    }

    protected abstract void CreateBaseStartParameters();
}
