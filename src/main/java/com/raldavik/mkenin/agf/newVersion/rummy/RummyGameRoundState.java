/*
 * Runs the turns of a rummy round on the shared RummyGameBoard and broadcasts each result to the
 * game's listeners. checkMessage accepts a discard, a take or a knock only from the player whose
 * turn it is, and only when the message carries the move ID the game is waiting for; discards and
 * takes then advance that ID. A discard hands the turn to the next player who has not lost. A take
 * keeps the turn with the taker, or counts as a pass. A knock scores both hands and ends the
 * round.
 */
package com.raldavik.mkenin.agf.newVersion.rummy;

import com.raldavik.mkenin.agf.newVersion.BaseGame;
import com.raldavik.mkenin.agf.newVersion.GAME_STATE;
import com.raldavik.mkenin.agf.newVersion.GameState;
import com.raldavik.mkenin.netmsg.NotifyMessage;

public class RummyGameRoundState extends GameState{

    /**
     * Transient, so it is not written when this state is serialized.
     */
    transient RummyGame _rummyGame;
    RummyGameBoard _gameBoard;
    /**
     * Chat text broadcast when a player declines to take a card, one entry per language of the
     * multi-language chat message.
     */
    private String[] _passMsg={"Пас","Пас","Pass"};

    /**
     * The card goes to the table before combinations and points are sent, so both already reflect
     * the discard; only then does the turn move on.
     */
    private void PlayerMove(NotifyMessage.PlayerMove playerMove) {
        _gameBoard.MoveCardToTable(playerMove.playerID, playerMove.suit, playerMove.power);
        _rummyGame.SendMessageToListeners(playerMove);
        _gameBoard.SendCombinationsToPlayers();
        _rummyGame.SendMessageToListeners(new NotifyMessage.PlayerRoundPoints(playerMove.playerID, _gameBoard.getRoundPoints(playerMove.playerID)));
        onPlayerMove(playerMove.playerID);
    }

    /**
     * Gives the turn to playerID; for a computer-controlled seat the board makes its move, tagged
     * with the move ID the game now expects.
     */
    private void SetPlayerHand(int playerID) {
        _game.setPlayerHand(playerID);
        if (_game.isNeedCompMove(playerID)) {
            _gameBoard.moveCompPlayer(playerID, _game.getWaitMoveID());
        }
    }

    /**
     * A card with a negative suit means the player declines the table card; every take attempt,
     * accepted or not, increments the board's try counter first.
     */
    private void TakeCard(NotifyMessage.TakeCard takeCard) {
        _gameBoard.incNumTryTakesCards();
        if (takeCard.card.suit >= 0) {
            _gameBoard.TakeLastCardFromTable(takeCard.playerID);
        } else {
            // With fewer than 3 cards left in the main pack the round is restarted and no one gets
            // the turn.
            if (_gameBoard.getMainPack().getNumCards() < 3) {//Не что брать
                _game.setState(GAME_STATE.START_ROUND, BaseGame.RUN_STATE_TYPE.START);
                return;
            }else {
                // Counter 1 or 2 is a pass that moves the turn on; at counter 2 the player after
                // the current hand is dealt cards first and then receives the turn. From 3 on, the
                // taker is dealt cards instead.
                if (_gameBoard.getNumTryTakesCards() < 3) {
                    //Notify pass
                    if(_gameBoard.getNumTryTakesCards()==2) {
                        int nextPlayer = _gameBoard.GetNextPlayerNotLost(_gameBoard.getPlayerHand());
                        _gameBoard.DealCardsToPlayer(nextPlayer);
                    }
                    _rummyGame.SendMessageToListeners(new NotifyMessage.GameChatMessageMultiLang(takeCard.playerID, _passMsg));
                    ContinueRound();
                    return;
                }else{
                    _gameBoard.DealCardsToPlayer(takeCard.playerID);
                }
            }
        }
        // After a successful take the same player keeps the turn so that they can discard next.
        SetPlayerHand(takeCard.playerID);
    }

    private void onPlayerMove(int playerID) {
        ContinueRound();
    }

    void ContinueRound() {
        SetPlayerHand(_gameBoard.GetNextPlayerNotLost(_gameBoard.getPlayerHand()));
    }

    /**
     * The opponent is the other of seats 0 and 1, e.g. knockID 1 gives dkID 0. Deadwood is
     * minimised only when the knocker still has points, so a zero-point knock skips it. Both point
     * totals are sent before RoundOver.
     */
    void PlayerKnocking(int knockID) {
        int dkID = (knockID == 0) ? 1 : 0;
        if(_gameBoard.getRoundPoints(knockID)!=0)
            _gameBoard.MinimizeDeadwood(dkID, knockID);
        _rummyGame.SendMessageToListeners(new NotifyMessage.PlayerRoundPoints(dkID, _gameBoard.getRoundPoints(dkID)));
        _rummyGame.SendMessageToListeners(new NotifyMessage.PlayerRoundPoints(knockID,_gameBoard.getRoundPoints(knockID)));
        _rummyGame.RoundOver(knockID);
    }

    @Override
    public void checkMessage(Object obj) {
        if (obj instanceof NotifyMessage.PlayerMove) {
            NotifyMessage.PlayerMove playerMove = (NotifyMessage.PlayerMove) obj;
            // Out-of-turn or stale messages are dropped silently; incrementing the move ID before
            // acting makes a repeated copy of the same message fail this check.
            if ((_gameBoard.getPlayerHand() != playerMove.playerID) || (_rummyGame.getWaitMoveID() != playerMove.moveID))
                return;
            _rummyGame.incrementMoveID();
            PlayerMove(playerMove);
        } else if (obj instanceof NotifyMessage.TakeCard) {
            NotifyMessage.TakeCard takeCard = (NotifyMessage.TakeCard) obj;
            if ((_gameBoard.getPlayerHand() != takeCard.playerID) || (_rummyGame.getWaitMoveID() != takeCard.moveID))
                return;
            _rummyGame.incrementMoveID();
            TakeCard(takeCard);
        } else if (obj instanceof NotifyMessage.TryFinishRound) {
            NotifyMessage.TryFinishRound tryFinishRound = (NotifyMessage.TryFinishRound) obj;
            if ((_gameBoard.getPlayerHand() != tryFinishRound.playerID) || (_rummyGame.getWaitMoveID() != tryFinishRound.moveID))
                return;
            // The knocker's highest-value card outside any combination is moved off the hand
            // before combinations are resent and the knock is scored; unlike the other two
            // branches, this one does not advance the move ID.
            _gameBoard.MoveMaxCardNotInCombination(tryFinishRound.playerID);
            _gameBoard.SendCombinationsToPlayers();
            _rummyGame.SendMessageToListeners(obj);
            PlayerKnocking(tryFinishRound.playerID);
        }
    }

    @Override
    public void resume() {
        // Resuming gives the turn to the next player who has not lost after the current hand, not
        // back to the current hand.
        ContinueRound();
    }

    @Override
    public void start() {
        SetPlayerHand(_gameBoard.getFirstMovePlayer());
    }

    /**
     * Leaves both references null; only the RummyGame constructor wires them.
     */
    public RummyGameRoundState() {
    }

    public RummyGameRoundState(RummyGame game){
        super(game, GAME_STATE.GAME_ROUND);
        _rummyGame = game;
        _gameBoard = game.getBoard();
    }
}
