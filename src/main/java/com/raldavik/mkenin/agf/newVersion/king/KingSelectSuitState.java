/*
 * Handles the SPECIAL_ROUND state of an HVAL round, in which the player holding the hand picks the
 * trump suit through a PlayerBet. An accepted bet is broadcast and stored as the trump, the rest
 * of the cards are dealt, and the game switches to GAME_ROUND. Bets from the wrong player or with
 * a stale moveID trigger a state resend instead.
 */
package com.raldavik.mkenin.agf.newVersion.king;

import com.raldavik.mkenin.agf.newVersion.BaseGame;
import com.raldavik.mkenin.agf.newVersion.GAME_STATE;
import com.raldavik.mkenin.agf.newVersion.GameState;
import com.raldavik.mkenin.netmsg.NotifyMessage;

public class KingSelectSuitState extends GameState
{
    KingGameBoard _gameBoard;
    transient KingGame _kingGame;

    /**
     * Asks the game to resend its parameters to that player so its view matches the server again.
     */
    private void onErrorMove(int playerID)
    {
        _kingGame.CheckMessage(new NotifyMessage.GetLoadGameParameters(playerID));
        System.err.println("HAND ERROR");
    }

    private void playerBet(NotifyMessage.PlayerBet we)
    {
        // The bet value is used directly as the suit.
        _kingGame.SendMessageToListeners(new NotifyMessage.SetTrumpSuit(we.playerID,we.bet));
        _gameBoard.setTrumpSuit(we.playerID,we.bet);
        // Uses the same count as the normal deal in KingStartRoundState: 10 with fewer than four
        // players, otherwise 8. For example, 3 players gives 10.
        _gameBoard.dealCards((_gameBoard.getNumPlayers()<4)?10:8, 2);
        _gameBoard.onEndDealCardsHval();
        // Switched last, so the round starts with the trump set and all cards dealt.
        _game.setState(GAME_STATE.GAME_ROUND, BaseGame.RUN_STATE_TYPE.START);
    }

    @Override
    public void checkMessage(Object object)
    {
        if (object instanceof NotifyMessage.PlayerBet)
        {
            NotifyMessage.PlayerBet we=(NotifyMessage.PlayerBet)object;
            // Logs every bet, including ones rejected below.
            System.out.println("Bet process: " + we.moveID);
            if(_gameBoard.getPlayerHand()==we.playerID && _kingGame.getWaitMoveID()==we.moveID)
            {
                _kingGame.incrementMoveID();
                this.playerBet(we);
            }
            else
            {
                onErrorMove(we.playerID);
            }
        }
    }

    public KingSelectSuitState(KingGame kingGame1)
    {
        super(kingGame1, GAME_STATE.SPECIAL_ROUND);
        _kingGame=kingGame1;
        _gameBoard=kingGame1.getBoard();
    }

    public KingSelectSuitState()
    {

    }

    @Override
    public void setGame(BaseGame g)
    {
    	super.setGame(g);
        _kingGame=(KingGame)g;
        _gameBoard=_kingGame.getBoard();
    }

    @Override
    public void start()
    {
        // The board's first-move player is the one who chooses the trump.
        setPlayerHand(_gameBoard.getFirstMovePlayer());
    }
}
