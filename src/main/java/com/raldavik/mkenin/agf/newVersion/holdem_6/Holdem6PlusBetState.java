/*
 * Drives betting in a hold'em round. Each validated bet is broadcast and applied to the shared
 * board. The result then passes the hand on, deals table cards, moves to SECOND_BET or ends the
 * round. The move ID on the game and the player hand on the board must both match an incoming bet.
 * Table cards are dealt only here, between betting rounds, up to five.
 */
package com.raldavik.mkenin.agf.newVersion.holdem_6;

import com.raldavik.mkenin.agf.newVersion.BaseGame;
import com.raldavik.mkenin.agf.newVersion.GAME_STATE;
import com.raldavik.mkenin.agf.newVersion.GameState;
import com.raldavik.mkenin.netmsg.NotifyMessage;

public class  Holdem6PlusBetState extends GameState {
    /**
     * Being transient, this field is restored together with the board by setGame.
     */
    transient Holdem6PlusGame _holdemGame;
    Holdem6PlusGameBoard _gameBoard;

    private void PlayerBet(NotifyMessage.PlayerBet bet)
    {
        _holdemGame.SendMessageToListeners(bet);
        // The straddle flag is read before playerBet, because that call may change it.
        boolean wasStraddle = _gameBoard.isStraddle();
        _gameBoard.playerBet(_gameBoard.getPlayerHand(), bet.bet);
        // A straddle that is declined with a negative bet keeps play in the same bet round. The
        // hand goes to whichever player the board now names, and an AFK player is moved
        // automatically.
        if(wasStraddle && bet.bet < 0){
            setPlayerHand(_gameBoard.getPlayerHand());
            if(_gameBoard.isAFK(_gameBoard.getPlayerHand()))
                _gameBoard.moveCompPlayer(_gameBoard.getPlayerHand(), _game.getWaitMoveID());
            return;
        }
        if(_gameBoard.isContinueBetRound())
            setPlayerHand(_gameBoard.getNextPlayerCanBet(_gameBoard.getPlayerHand()));
        else
        {
            // With fewer than two players still trying to win, or five cards already on the table,
            // the round ends.
            if (_gameBoard.getNumPlayerTryWin() >= 2 && _gameBoard.getTablePack().getNumCards() != 5)
            {
               _gameBoard.endBetRound();
                // When exactly two contenders remain, the table is not full, and fewer than two
                // can still bet, the game switches to SECOND_BET instead of dealing.
                if(_gameBoard.getNumPlayerTryWin()==2) {
                    if (_gameBoard.getTablePack().getNumCards() < 5 && _gameBoard.getNumPlayerCanBet() < 2) {
                        _game.setState(GAME_STATE.SECOND_BET, BaseGame.RUN_STATE_TYPE.START);
                        return;
                    }
                }
                dealCardsToTable();
                // After dealing, a table with fewer than two active bettors ends the round.
                // dealCardsToTable has already filled the table in that case.
                if (_gameBoard.getNumPlayerCanBet() < 2)
                    _holdemGame.RoundOver();
                else
                    setPlayerHand(_gameBoard.getNextPlayerCanBet(_gameBoard.getFirstMovePlayer() - 1));
            }
            else
                _holdemGame.RoundOver();
        }
    }

    private void dealCardsToTable()
    {
        // With two or more bettors it deals 3 cards onto an empty table or 1 card otherwise. With
        // fewer bettors it fills the table to five, so three cards on the table lead to dealing 2.
        int cnt = _gameBoard.getNumPlayerCanBet();
        if(cnt > 1)
        {
            cnt = 1;
            if(_gameBoard.getTablePack().getNumCards() == 0) cnt = 3;
        } else cnt = 5 - _gameBoard.getTablePack().getNumCards();
        _gameBoard.dealCardsToTable(cnt);
    }

    @Override
    public void checkMessage(Object msg) {
        if(msg instanceof NotifyMessage.PlayerBet)
        {
            NotifyMessage.PlayerBet bet = (NotifyMessage.PlayerBet)msg;
            if(_gameBoard.getPlayerHand() != bet.playerID || _holdemGame.getWaitMoveID()!= bet.moveID)
            {
                // A mismatched bet is not applied. The sender is instead given a reload of the
                // game parameters, and the error is logged.
                _holdemGame.CheckMessage(new NotifyMessage.GetLoadGameParameters(bet.playerID));
                System.err.println("HAND ERROR");
                return;
            }
            _holdemGame.incrementMoveID();
            PlayerBet(bet);
        }
    }

    @Override
    public void setGame(BaseGame game) {
        super.setGame(game);
        _holdemGame = (Holdem6PlusGame)game;
        _gameBoard = _holdemGame.getBoard();
    }

    @Override
    public void start() {
        // A hand with only one player left ends the round at once, with no betting.
        if(_gameBoard.getNumPlayersInGame()>1)
           setPlayerHand(_gameBoard.getNextPlayerCanBet(_gameBoard.getFirstMovePlayer() - 1));
        else
            _holdemGame.RoundOver();
    }

    public Holdem6PlusBetState() {
    }

    public Holdem6PlusBetState(Holdem6PlusGame game) {
        this(game, GAME_STATE.FIRST_BET);
    }

    public Holdem6PlusBetState(Holdem6PlusGame game, GAME_STATE state) {
        super(game, state);
        _holdemGame = game;
        _gameBoard = game.getBoard();
    }
}
