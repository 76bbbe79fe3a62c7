/*
 * Handles the messages of a round in progress: each move, bet or finish request is checked against
 * the seat to act and the awaited move ID, then applied to CoatGameBoard and broadcast. A move
 * goes through checkMarriage, the board's MoveCardToTable and onPlayerMove, which either passes
 * the turn or drops the trick, deals more cards and decides whether the round is over. _coatGame
 * is transient and is restored together with _gameBoard through setGame.
 */
package com.raldavik.mkenin.agf.newVersion.coat;

import com.raldavik.mkenin.agf.newVersion.BaseGame;
import com.raldavik.mkenin.agf.newVersion.CardPack;
import com.raldavik.mkenin.agf.newVersion.GAME_STATE;
import com.raldavik.mkenin.agf.newVersion.GameState;
import com.raldavik.mkenin.netmsg.NotifyMessage;

public class CoatGameRoundState extends GameState
{
        CoatGameBoard       _gameBoard;
        transient CoatGame  _coatGame;
        /**
         * Round points a player must reach for a finish request to succeed.
         */
        int                 pointsToWinRound = 61;

        public CoatGameRoundState() {}

        public CoatGameRoundState(CoatGame coatGame)
        {
            super(coatGame, GAME_STATE.GAME_ROUND);

            _coatGame = coatGame;
            _gameBoard = (CoatGameBoard)_coatGame.getBoard();
        }

    @Override
    public void setGame(BaseGame game)
        {
            super.setGame(game);
            _coatGame = (CoatGame)game;
            _gameBoard = (CoatGameBoard)_coatGame.getBoard();
        }

    @Override
    public void start()
    {
        // The opening turn goes to the seat the board chose as first mover.
        setPlayerHand(_gameBoard.getFirstMovePlayer());
    }

    @Override
        public void sendParameters(int playerID)
        {
            // The trump suit is broadcast before the base parameters.
            _coatGame.SendMessageToListeners(new NotifyMessage.SetTrumpSuit(0, _gameBoard.getTrumpSuit()));
            super.sendParameters(playerID);
        }

    @Override
        public void checkMessage(Object message)
        {
            if (message instanceof NotifyMessage.PlayerMove)
            {
                NotifyMessage.PlayerMove playerMove = (NotifyMessage.PlayerMove) message;
                // A move is accepted only from the seat to act, with the awaited move ID and for a
                // card in that seat's hand; the ID is raised before handling, so a repeated
                // message with the same ID is rejected.
                if (_gameBoard.getPlayerHand() == playerMove.playerID && _coatGame.getWaitMoveID() == playerMove.moveID
                        && _gameBoard.getPlayerPack(playerMove.playerID).findCard(playerMove.suit, playerMove.power))
                {
                    _coatGame.incrementMoveID();
                    PlayerMove(playerMove);
                }
                else
                {
                    // A rejected message makes the game send that player fresh load parameters
                    // instead of applying it.
                    _coatGame.CheckMessage(new NotifyMessage.GetLoadGameParameters(playerMove.playerID));
                    System.err.println("HAND ERROR");
                }
            }
            else if (message instanceof NotifyMessage.PlayerBet)
            {
                NotifyMessage.PlayerBet bet = (NotifyMessage.PlayerBet) message;
                if (_gameBoard.getPlayerHand() == bet.playerID && _coatGame.getWaitMoveID() == bet.moveID)
                {
                    _coatGame.incrementMoveID();
                    playerBet(bet);
                }
                else
                {
                    _coatGame.CheckMessage(new NotifyMessage.GetLoadGameParameters(bet.playerID));
                    System.err.println("HAND ERROR");
                }
            }
            else if (message instanceof NotifyMessage.TryFinishRound)
            {
                NotifyMessage.TryFinishRound msg = (NotifyMessage.TryFinishRound) message;
                if (_gameBoard.getPlayerHand() == msg.playerID && _coatGame.getWaitMoveID() == msg.moveID)
                {
                    _coatGame.incrementMoveID();
                    PlayerTryFinish(msg);
                }
                else
                {
                    _coatGame.CheckMessage(new NotifyMessage.GetLoadGameParameters(msg.playerID));
                    System.err.println("HAND ERROR");
                }
            }
        }

    /**
     * The swap happens only while the main pack has cards and the bettor holds the power-5 trump,
     * and only then is the bet broadcast; the turn returns to the bettor either way.
     */
    private void playerBet(NotifyMessage.PlayerBet bet)
        {
            if (_gameBoard._mainPack.getNumCards() > 0)
            {
                CardPack cards = _gameBoard.getPlayerPack(bet.playerID);
                if (cards.findCard(_gameBoard.getTrumpSuit(), 5))
                {
                    _gameBoard.changeNine(bet.playerID);
                    _coatGame.SendMessageToListeners(bet);
                }
            }
            setPlayerHand(bet.playerID);
        }

    private void PlayerTryFinish(NotifyMessage.TryFinishRound msg)
    {
        _coatGame.SendMessageToListeners(msg);
        // 61 round points end the round normally; 60 or fewer make the requester lose with 0.
        if (_gameBoard.getRoundPoints(msg.playerID) >= pointsToWinRound)
            _coatGame.RoundOver();
        else
            _coatGame.PlayerLost(msg.playerID, 0);
    }

    private void PlayerMove(NotifyMessage.PlayerMove playerMove)
        {
            // The marriage check must come before the card is placed, since it needs an empty
            // table and the partner card still in hand.
            checkMarriage(playerMove);
            _gameBoard.MoveCardToTable(playerMove.playerID, playerMove.suit, playerMove.power, playerMove.declaration);
            _coatGame.SendMessageToListeners(playerMove);
            onPlayerMove(playerMove.playerID);
        }

        private void checkMarriage(NotifyMessage.PlayerMove playerMove)
        {
            // The client's flag is overwritten: it becomes true only when leading, after at least
            // one trick has gone to the free pack, and when the hand holds the partner power (1
            // with 2, or 2 with 1).
            playerMove.declaration = false;
            if (playerMove.power == 1 || playerMove.power==2)
            {
                if (_gameBoard.getTablePack().getNumCards() == 0)
                {
                    if (_gameBoard._freePack.getNumCards() > 0)
                    {
                        CardPack pack = _gameBoard.getPlayerPack(playerMove.playerID);
                        if (pack.findCard(playerMove.suit, playerMove.power == 1 ? 2 : 1))
                            playerMove.declaration = true;
                    }
                }
            }
        }

    private void onPlayerMove(int playerID)
        {
            if (_gameBoard.isAllPlayersMove())
                DropTablePack();
            else
                setPlayerHand(_gameBoard.GetNextPlayerNotLost(playerID));
        }

        public void DropTablePack()
        {
            _gameBoard.DropTablePack();
            nextMoveRoundAddCards();
        }

        public void nextMoveRoundAddCards()
        {
            // Mountain rounds deal no further cards.
            if (!_gameBoard.isMountainRound())
                _gameBoard.DealNextCardsInRound();
            // The round ends when the hands are empty, or in a mountain round once the seat other
            // than the first mover has taken any trick cards.
            if (_gameBoard.noCardsToPlay()  || (_gameBoard.isMountainRound() && _gameBoard.getNumTakeCards(_gameBoard._firstMovePlayer == 0 ? 1 : 0) > 0))
                _coatGame.RoundOver();
            else
            {
                _coatGame.SendMessageToListeners(new NotifyMessage.EndDealCardInGame());
                // The trick winner leads next.
                setPlayerHand(_gameBoard.getTableWinPlayer());
            }
        }
}
