/*
 * Offers one player the chance to swap the seven of the main pack's first card's suit for that
 * card. start requires that card to be trump and the agreed rules to allow the exchange. It then
 * searches from the player after _checkedHand for a hand holding that seven and gives that player
 * the move; a computer player moves immediately. The player's PlayerBet, accepted only from the
 * current hand with the awaited move ID, performs the swap when the bet is positive. In every case
 * the state then ends through EndRound, which subclasses override to pick the next state.
 */
package com.raldavik.mkenin.agf.newVersion.deberc;

import com.raldavik.mkenin.agf.newVersion.BaseGame;
import com.raldavik.mkenin.agf.newVersion.Card;
import com.raldavik.mkenin.agf.newVersion.CardPack;
import com.raldavik.mkenin.agf.newVersion.GAME_STATE;
import com.raldavik.mkenin.netmsg.NotifyMessage;

public class DebercChangeSevenState extends DebercState {
    public DebercChangeSevenState() {
    }

    /**
     * The face card at index 0 goes into the player's hand, and the player's seven of the same
     * suit takes index 0 in the main pack. The notice reports the trump suit, which equals that
     * card's suit because start checked IsFirstTrump.
     */
    private void ChangeSeven (int player)
    {
        CardPack mainPack =  _gameBoard.getMainPack();

        Card card = mainPack.takeCard(0);

        CardPack playerPack =  _gameBoard.getPlayerPack(player);

        Card working =  playerPack.takeCard(card.getSuit(), 7);

        mainPack.addCard(working , 0);
        playerPack.addCard(card);

        _debercGame.SendMessageToListeners (new NotifyMessage.PlayerChange (player, _gameBoard.getTrumpSuit(), 7));
        _debercGame.SendMessageToListeners (new NotifyMessage.ShowMainPackFirstCard(true));
    }

    private void CheckHandsForChange ()
    {
        int canChangePlayer = GetPlayerCanChange(_checkedHand);

        if (canChangePlayer < 0)
            EndRound ();
        else
        {
            _checkedHand = canChangePlayer;
            SetPlayerHand (canChangePlayer);
        }
    }

    /**
     * The walk starts at GetNextPlayer(checkedPlayer), wraps from the last index to 0, and stops
     * after _playerDeal is checked or after one lap. It returns -1 if no hand qualifies. Example:
     * 3 players, start 1, dealer 0 checks 1, then 2, then 0, then stops.
     */
    private int GetPlayerCanChange(int checkedPlayer) {
        int currPlayerHand = _gameBoard.GetNextPlayer(checkedPlayer);
        for (int i = 0; i < _gameBoard.getNumPlayers (); ++i)
        {
            if (IsCanChange(currPlayerHand))
               return currPlayerHand;
            else if (currPlayerHand== _playerDeal)
                break;
            else if (currPlayerHand < _gameBoard.getNumPlayers ()-1)
                ++currPlayerHand;
            else
                currPlayerHand = 0;
        }

        return -1;
    }

    private void PlayerBet(NotifyMessage.PlayerBet message)
    {
        // Any positive bet accepts the exchange. Zero or a negative bet declines it. Either way
        // only this one player is offered the exchange before the round ends.
        if (message.bet > 0)
        {
            ChangeSeven(message.playerID);
        }

        EndRound();
    }

    private void SetPlayerHand(int playerId)
    {
        _game.setPlayerHand(playerId);
        // Computer players are moved at once with the current awaited move ID, so their reply
        // passes the checks in checkMessage.
        if (_game.isNeedCompMove(playerId))
            _gameBoard.moveCompPlayer(playerId, _game.getWaitMoveID());
    }

    void EndRound()
    {
        _game.setState (GAME_STATE.ADD_CARDS, BaseGame.RUN_STATE_TYPE.START);
    }

    protected  boolean IsCanChange(int player)
    {
        // Requires a non-empty main pack. Callers reach this only after IsFirstTrump has confirmed
        // it.
        return  (_gameBoard.getPlayerPack(player)).findCard(_gameBoard.getMainPack().getCard(0).getSuit(), 7);
    }

    protected boolean IsFirstTrump ()
    {
        CardPack mainpack = _gameBoard.getMainPack();
        // An empty main pack means there is no face card to exchange, so start goes straight to
        // EndRound.
        if (mainpack.getNumCards() == 0)
            return false;

        Card card = mainpack.getCard (0);

        return card.getSuit() == _gameBoard.getTrumpSuit();
    }

    protected boolean IsNeedFindSeven ()
    {
        // Exchange before the deal needs gameDebercZamena7Befor. Two players additionally need
        // gameDebercChangeSever2p, four players need gameDebercChangeSever4p, and three players
        // need neither.
        return _debercGame.getDebercAgreed().gameDebercZamena7Befor &&
                ((_debercGame.getDebercAgreed().gameDebercChangeSever2p || _gameBoard.getNumPlayers () > 2) &&
                        (_debercGame.getDebercAgreed().gameDebercChangeSever4p || _gameBoard.getNumPlayers () != 4));
    }

    @Override
    public void checkMessage(Object message) {
        if (message instanceof NotifyMessage.PlayerBet)
        {
            NotifyMessage.PlayerBet playerBet = (NotifyMessage.PlayerBet) message;
            // The move ID is incremented before handling, so a repeated copy of the same message
            // no longer matches and is rejected. A mismatched bet makes the game handle a
            // GetLoadGameParameters request for the sender and is logged.
            if (_gameBoard.getPlayerHand() == playerBet.playerID
                    && _debercGame.getWaitMoveID() == playerBet.moveID)
            {
                _debercGame.incrementMoveID();

                PlayerBet (playerBet);
            }
            else
            {
                _debercGame.CheckMessage(new NotifyMessage.GetLoadGameParameters(playerBet.playerID));
                System.err.println("HAND ERROR");
            }
        }
    }

    @Override
    public void start() {
        super.start ();

        if (IsFirstTrump() && IsNeedFindSeven())
            CheckHandsForChange ();
        else
            EndRound();
    }

    public DebercChangeSevenState (DebercGame debercGame) {
        // Defaults to the CHANGE state. The two-argument constructor lets subclasses register
        // under a different state.
        this(debercGame, GAME_STATE.CHANGE);
    }

    public DebercChangeSevenState(DebercGame debercGame, GAME_STATE gameState) {
        super(debercGame, gameState);
    }
}
