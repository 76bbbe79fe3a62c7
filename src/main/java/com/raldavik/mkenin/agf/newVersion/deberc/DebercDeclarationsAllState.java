/*
 * Lets players declare their further melds one at a time after the round's first meld. start
 * copies each player's combinations from the board and drops the head, then searches from the
 * player after _checkedHand for someone with melds left. That player is shown the next meld and
 * gets the move. Their PlayerBet declares it on the board or removes it. The same player keeps the
 * move while melds remain, then play passes on. The state ends at the dealer or when nobody is
 * left; EndRound sends the active combinations and starts GAME_ROUND.
 */
package com.raldavik.mkenin.agf.newVersion.deberc;

import com.raldavik.mkenin.agf.newVersion.BaseGame;
import com.raldavik.mkenin.agf.newVersion.GAME_STATE;
import com.raldavik.mkenin.netmsg.NotifyMessage;

import java.util.ArrayList;

public class DebercDeclarationsAllState extends DebercState {
    /**
     * Per-player lists indexed by player ID. The head of each list is the meld currently offered.
     */
    private ArrayList<DebercCombination> [] _combinations = null;

    public DebercDeclarationsAllState() {
    }

    private void CheckHandsForDeclare ()
    {
        int declarePlayer = GetPlayerCanDeclare (_checkedHand);

        if (declarePlayer < 0)
            EndRound ();
        else
        {
            _checkedHand = declarePlayer;

            // The meld's cards go only to the declaring player here, while later offers in
            // PlayerBet go to all listeners.
            _debercGame.SendMessageToListener(declarePlayer, new NotifyMessage.ShowPlayerCards(GetPlayerBestCombination(_checkedHand).getPack(), _checkedHand));

            SetPlayerHand (_checkedHand);
        }
    }

    private void DeclarationFail(int player)
    {
        // Declining drops the head locally and removes that combination from the board.
        _gameBoard.RemoveCombination(player, _combinations[player].remove (0));
    }

    private void DeclareCombination(int playerID)
    {
        // Declaring records only the type on the board and drops the head from the local list.
        _gameBoard.DeclareCombination(playerID, GetPlayerBestCombination(playerID).getCombinationType());

        _combinations[playerID].remove (0);
    }

    private DebercCombination GetPlayerBestCombination (int playerID)
    {
        return _combinations[playerID].get(0);
    }

    private int GetPlayerCanDeclare (int checkedPlayer)
    {
        // Same wrapping walk as the seven exchange: it starts at GetNextPlayer(checkedPlayer),
        // stops after _playerDeal is checked, and returns -1 if nobody has melds left.
        int currPlayerHand = _gameBoard.GetNextPlayer (checkedPlayer);
        for (int i = 0; i < _gameBoard.getNumPlayers (); ++i)
        {
            if (!_combinations[currPlayerHand].isEmpty ())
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
        if (message.bet > 0)
        {
            DeclareCombination(message.playerID);
        }
        else
            DeclarationFail(message.playerID);

        if (!_combinations[message.playerID].isEmpty())
        {
            _debercGame.SendMessageToListeners(new NotifyMessage.ShowPlayerCards(GetPlayerBestCombination(message.playerID).getPack(), message.playerID));
            SetPlayerHand(message.playerID);
        }
        else
        {
            _checkedHand = message.playerID;
            // Once the dealer's melds are exhausted, the round ends without searching further.
            if (_checkedHand == _playerDeal)
                EndRound();
            else
                CheckHandsForDeclare();
        }
    }

    private void SetPlayerHand(int playerId)
    {
        _game.setPlayerHand(playerId);
        if (_game.isNeedCompMove(playerId))
            _gameBoard.moveCompPlayer(playerId, _game.getWaitMoveID());
    }

    void EndRound()
    {
        _gameBoard.SendActiveCombinations ();
        _debercGame.setState (GAME_STATE.GAME_ROUND, BaseGame.RUN_STATE_TYPE.START);
    }

    @Override
    public void checkMessage(Object message) {
        if (message instanceof NotifyMessage.PlayerBet)
        {
            NotifyMessage.PlayerBet playerBet = (NotifyMessage.PlayerBet) message;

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

        _combinations = new ArrayList[_gameBoard.getNumPlayers ()];

        boolean canDeclare = false;

        for (int i = 0; i < _gameBoard.getNumPlayers(); ++i)
        {
            _combinations[i] = new ArrayList <DebercCombination>();

            // New lists are filled from the board's, so the removals below do not shrink the
            // board's own lists.
            _combinations[i].addAll(_gameBoard.GetPlayersCombinations()[i]);
            if (!_combinations[i].isEmpty())
            {
                // Each player's first combination is dropped before offering, so a player with
                // just one has nothing to declare here.
                _combinations[i].remove (0);

                if (!_combinations[i].isEmpty())
                    canDeclare = true;
            }
        }

        // If no player has a second combination, the state moves straight to EndRound.
        if (!canDeclare)
            EndRound ();
        else
            CheckHandsForDeclare ();
    }

    public DebercDeclarationsAllState(DebercGame debercGame) {
        super(debercGame, GAME_STATE.DECLARATIONS_ALL);
    }
}
