/*
 * Runs a backgammon round variant in which the player who rolled, kept in _realMovePlayer, may
 * have the opponent continue on the same dice. DropDices rolls for the current hand and then
 * either passes control on through NextPlayerMove when nothing can move or starts a computer move.
 * OnCheckerMove applies each move and, once the dice are used up or the hand is stuck, decides
 * whose hand comes next and rolls again. While getPrevDropDiceDouble is below 6 the hand returns
 * to the roller after each set of dice; from 6 on it passes to the roller's opponent.
 */
package com.raldavik.mkenin.agf.newVersion.Backgammon;

import com.raldavik.mkenin.agf.newVersion.GameBoard;
import com.raldavik.mkenin.netmsg.NotifyMessage;

public class BackgammonGameRoundStateWild extends BackgammonGameRoundState {
    /**
     * Player who took the last roll; it is -1 until the first SetPlayerHand call sets it, and
     * DropDices and OnCheckerMove overwrite it later.
     */
    private int _realMovePlayer = -1;

    public BackgammonGameRoundStateWild(BackgammonGame game , boolean humanToHumanGame) {
        super(game, humanToHumanGame);
    }

    private int GetNextPlayer()
    {
        // Returns the other player unless that player is the roller, in which case the current
        // hand stays; e.g. hand 1 with roller 0 gives next 0, which equals the roller, so 1 is
        // returned.
        int nextPlayer = (_gameBoard.getPlayerHand() == 0) ? 1 : 0;
        if (nextPlayer != _realMovePlayer )
            return nextPlayer;
        else
            return _gameBoard.getPlayerHand();
    }

    /**
     * The roller never continues on these dice. The opponent may, but when talvotixContinueMoveOnly
     * is set only while some dice value is negative.
     */
    protected boolean CanContinueMove(int player)
    {
        NotifyMessage.Dices dices = _gameBoard.getLastDices();
        if ( _realMovePlayer != player )
        {
            if (_gameBoard._talvotixAgreed.talvotixContinueMoveOnly)
            {
                boolean find = false;
                // Under this rule a negative entry in dices.dice is the only thing that lets the
                // opponent continue; the loop stops at the first one found.
                for( int i : dices.dice )
                {
                    if (i < 0)
                    {
                        find = true;
                        break;
                    }
                }
                if (!find)
                    return false;
            }
            return true;
        }
        return false;
    }

    private void DropDices()
    {
        if (_game.isGameOver())
            return;

        // Below 6, DropDicesDouble is called with the previous value plus one (3 gives 4); once
        // the value reaches 6, ordinary DropDices is used.
        if (_gameBoard.getPrevDropDiceDouble() < 6)
            _gameBoard.DropDicesDouble(_gameBoard.getPrevDropDiceDouble()+1);
        else
            _gameBoard.DropDices();
        // Whoever holds the hand at the roll becomes the roller used by CanContinueMove and by the
        // hand-passing rules.
        _realMovePlayer = _gameBoard.getPlayerHand();
        _gameBoard.getLastDices();
        // With no movable checker the dice pass straight to NextPlayerMove; otherwise a computer
        // move starts when the game is not human against human and that hand needs one.
        if (!_gameBoard.FindCanMoveCheckers(_gameBoard.getPlayerHand(), _game.getWaitMoveID()))
            NextPlayerMove();
        else if( !_humanToHumanGame && _game.isNeedCompMove(_gameBoard.getPlayerHand()))
            _gameBoard.moveCompPlayer( _gameBoard.getPlayerHand(), _game.getWaitMoveID());
    }

    @Override
    protected void OnCheckerMove(NotifyMessage.MoveChecker moveChecker)
    {
        // The roller is refreshed from the board before the move, so the branches below compare
        // against the board's view of it.
        _realMovePlayer = _gameBoard.getRealMovePlayer();
        int checkerInd = FindChecker(moveChecker.checkerId);
        _gameBoard.moveChecker(moveChecker.checkerId, checkerInd, moveChecker.toPlaceId);
        _backgammonGame.SendMessageToListeners( moveChecker );
        if (!CheckFinishGame())
        {
            // Dice used up: once the previous double value exceeds 5, an EndMove notice is sent
            // and the hand goes to the roller's opponent; below that it goes back to the roller,
            // and either way a new roll follows.
            if ( !_gameBoard.getLastDices().canUse())
            {
                if (_gameBoard.getPrevDropDiceDouble() > 5)
                {
                    int oppositePlayer = ( _realMovePlayer == 0 )? 1 : 0;
                    _backgammonGame.SendMessageToListeners(new NotifyMessage.EndMove());
                    SetPlayerHand( oppositePlayer );
                }
                else
                    SetPlayerHand(_realMovePlayer);

                DropDices();
            }
            else
            {
                // Dice are left but the hand cannot move: a stuck roller hands the rest to the
                // opponent through NextPlayerMove, while a stuck opponent ends the turn the same
                // way as used-up dice.
                if (!_gameBoard.FindCanMoveCheckers(_gameBoard.getPlayerHand(), _backgammonGame.getWaitMoveID())) {
                    int nextPlayer = (_gameBoard.getPlayerHand() == 0) ? 1 : 0;
                    if ( _gameBoard.getPlayerHand() == _realMovePlayer )
                    {
                        NextPlayerMove( nextPlayer );
                    }
                    else
                    {
                        if (_gameBoard.getPrevDropDiceDouble() > 5)
                        {
                            _backgammonGame.SendMessageToListeners(new NotifyMessage.EndMove());
                            nextPlayer = (_realMovePlayer == 0) ? 1 : 0;
                            SetPlayerHand(nextPlayer);
                        }
                        else
                            SetPlayerHand(_realMovePlayer);

                        DropDices();
                    }
                }
                else if( !_humanToHumanGame && _game.isNeedCompMove(_gameBoard.getPlayerHand()))
                    _gameBoard.moveCompPlayer( _gameBoard.getPlayerHand(), _game.getWaitMoveID());
            }
        }
    }

    @Override
    protected void SetPlayerHand(int player)
    {
        SetPlayerHand(player, true, 0);
    }

    protected void SetPlayerHand(int player, boolean bCanTakeFromHome, int numTry)
    {
        // Only the first call fixes the roller; later calls keep the value set by DropDices or
        // OnCheckerMove.
        if ( _realMovePlayer < 0 )
            _realMovePlayer = player;

        _gameBoard.setCanTakeFromHome( player, bCanTakeFromHome );
        // A player who cannot move while dice are still usable is swapped for the other player
        // once; numTry above 0 means both are stuck, so the game ends through OnGameOver with -1
        // and {0,0}.
        if ( !_gameBoard.isPlayerCanMove(player))
        {
            if (_gameBoard.getLastDices() != null && _gameBoard.getLastDices().canUse())
            {
                if ( numTry > 0 )
                {
                    _backgammonGame.OnGameOver( -1, new int[]{0,0} );
                    return;
                }
                else
                {
                    int nextPlayer = (player == 0) ? 1 : 0;
                    SetPlayerHand(nextPlayer, true, numTry+1);
                    return;
                }
            }
        }
        _game.setPlayerHand(player);
        // With no dice on the board yet, taking the hand triggers the first roll.
        if (_gameBoard.getLastDices() == null)
            DropDices();
    }

    private void NextPlayerMove()
    {
        NextPlayerMove( GetNextPlayer());
    }

    private void NextPlayerMove(int nextPlayer)
    {
        // When the opponent may not continue, the turn ends and the hand goes to the roller below
        // 6, or to nextPlayer from 6 on, followed by a roll.
        if (!CanContinueMove( nextPlayer ))
        {
            _backgammonGame.SendMessageToListeners(new NotifyMessage.EndMove());
            if (_gameBoard.getPrevDropDiceDouble() < 6)
                SetPlayerHand(_realMovePlayer );
            else
                SetPlayerHand(nextPlayer);
            DropDices();
        }
        else
        {
            // An opponent playing on the roller's dice is barred from taking checkers from home.
            if ( nextPlayer != _realMovePlayer )
                _gameBoard.setCanTakeFromHome( nextPlayer, false );

            // If the opponent has no movable checker the turn ends; from 6 on the hand goes to the
            // roller's opponent rather than to nextPlayer.
            if (!_gameBoard.FindCanMoveCheckers(nextPlayer, _game.getWaitMoveID()))
            {
                _backgammonGame.SendMessageToListeners(new NotifyMessage.EndMove());
                if (_gameBoard.getPrevDropDiceDouble() < 6)
                {
                    SetPlayerHand(_realMovePlayer);
                    DropDices();
                }
                else {
                    SetPlayerHand((_realMovePlayer == 0) ? 1 : 0);
                    DropDices();
                }
            }
            else
            {
                // Passing false keeps the home restriction; SetPlayerHand may give the hand to the
                // other player when nextPlayer is stuck, and the check below treats that as an
                // ended turn.
                SetPlayerHand(nextPlayer, false, 0);
                if ( _gameBoard.getPlayerHand() != nextPlayer )
                {
                    _backgammonGame.SendMessageToListeners(new NotifyMessage.EndMove());
                    if (_gameBoard.getPrevDropDiceDouble() < 6)
                    {
                        SetPlayerHand(_realMovePlayer);
                        DropDices();
                    }
                    else
                    {
                        SetPlayerHand((_realMovePlayer == 0) ? 1 : 0);
                        DropDices();
                    }
                }
                if( !_humanToHumanGame && _game.isNeedCompMove(_gameBoard.getPlayerHand()))
                    _gameBoard.moveCompPlayer( _gameBoard.getPlayerHand(), _game.getWaitMoveID());
            }
        }
    }
}
