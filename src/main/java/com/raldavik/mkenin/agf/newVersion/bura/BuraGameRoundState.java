/*
 * Runs the play phase of a Bura round by checking each incoming message against the seat whose
 * turn it is, the awaited move ID and, for card moves, the cards that player holds. Accepted cards
 * go to the table, the table pack decides the outcome, and three aces or three trumps can end the
 * round at once. The turn then passes on, or the table is dropped. After a drop, the round either
 * waits for the winner to ask for cards or deals at once, and the new leader's best combination
 * may be played automatically. _numPlayersHaveCombinations is set when cards are dealt and read
 * when a move is played. _lastFirstMoveBura is set on a move and read when the table is dropped.
 */
package com.raldavik.mkenin.agf.newVersion.bura;

import com.raldavik.mkenin.agf.newVersion.BaseGame;
import com.raldavik.mkenin.agf.newVersion.GAME_STATE;
import com.raldavik.mkenin.agf.newVersion.GameState;
import com.raldavik.mkenin.netmsg.NotifyMessage;

public class BuraGameRoundState extends GameState {
    /**
     * Not serialized; setGame restores it and _gameBoard after the state is reloaded.
     */
    transient BuraGame _buraGame;
    BuraGameBoard _gameBoard;
    /**
     * How many players hold a combination, as reported by the combination finder. In PlayerMove it
     * decides whether three trumps win the round at once or only when the table is dropped.
     */
    public int _numPlayersHaveCombinations = 0;
    public boolean _lastFirstMoveBura = false; // first card has bura in first case

    public BuraGameRoundState() {
    }

    public BuraGameRoundState(BuraGame game) {
        super(game, GAME_STATE.GAME_ROUND);
        _buraGame = game;
        _gameBoard = game.getBoard();
    }

    private boolean AutoMoveCombination(BuraBestCombinationFinder.BestCombination bestComb, int newPlayerHand) {
        if (CheckNeedAutoMove(bestComb, newPlayerHand)) {
            SendCombinationNameToPlayers(bestComb);
            _buraGame.AutoMoveAllCards(bestComb.nPlayer);
            return true;
        }
        return false;
    }

    /**
     * The count is cleared before the search, so a count from an earlier deal does not remain when
     * no combination is found.
     */
    private boolean CheckCombinationAutoMove(int newPlayerHand) {
        BuraBestCombinationFinder.BestCombination bestComb =
                BuraBestCombinationFinder.findBestCombination(_gameBoard, newPlayerHand);
        _numPlayersHaveCombinations = 0;
        if (bestComb == null || bestComb.combType == BuraBestCombinationFinder.COMB_TYPE.NONE)
            return false;

        _numPlayersHaveCombinations = bestComb._numPlayersHaveCombinations;

        return AutoMoveCombination(bestComb, newPlayerHand);
    }

    /**
     * A bura is always played automatically. A molodka is left to its holder only when that holder
     * is about to move and no other player holds a combination. For example, MOLODKA with nPlayer
     * equal to newPlayerHand and a count of 1 returns false. Every other case returns true.
     */
    private boolean CheckNeedAutoMove(BuraBestCombinationFinder.BestCombination bestComb, int newPlayerHand) {
        if (bestComb.combType == BuraBestCombinationFinder.COMB_TYPE.BURA)
            return true;

        // the only holder of a molodka who is about to move plays it himself
        if (bestComb.combType == BuraBestCombinationFinder.COMB_TYPE.MOLODKA &&
                bestComb.nPlayer == newPlayerHand &&
                bestComb._numPlayersHaveCombinations <= 1)
            return false;

        return true;
    }

    @Override
    public void checkMessage(Object o) {
        if (o instanceof NotifyMessage.PlayerMoveMulti) {
            NotifyMessage.PlayerMoveMulti mess = (NotifyMessage.PlayerMoveMulti) o;
            // The move ID is incremented before the move is played, so a repeated message with the
            // same ID is rejected afterwards.
            if (_gameBoard.getPlayerHand() == mess.playerID &&
                    _buraGame.getWaitMoveID() == mess.moveID &&
                    _gameBoard.isHeldByPlayer(mess.playerID, mess.getCards()))
            {
                _buraGame.incrementMoveID();
                PlayerMove(mess);
            }
        } else if (o instanceof NotifyMessage.NeedAddCards) {
            NotifyMessage.NeedAddCards mess = (NotifyMessage.NeedAddCards) o;
            // A request from the player on turn resumes dealing only while the game is waiting for
            // it. A request from anyone else, when buraAddPenalty is set, gives the round to the
            // other seat: player 0 gives it to 1, and any other ID gives it to 0.
            if (_gameBoard.getPlayerHand() == mess.playerID) {
                if (_buraGame._waitAddCards &&
                        _buraGame.getWaitMoveID() == mess.moveID) {
                    _buraGame._waitAddCards = false;
                    NextMoveRoundAddCards();
                }
            } else {
                if (_buraGame.getBuraAgreed().buraAddPenalty) {   // add cards before drop table pack
                    _buraGame.RoundWin(mess.playerID == 0 ? 1 : 0);
                }
            }
        } else if (o instanceof NotifyMessage.TryFinishRound) {
            NotifyMessage.TryFinishRound mess = (NotifyMessage.TryFinishRound) o;

            if (_gameBoard.getPlayerHand() == mess.playerID &&
                    _buraGame.getWaitMoveID() == mess.moveID) {
                _buraGame.incrementMoveID();
                _buraGame.SendMessageToListeners(mess);
                PlayerTryFinishg(mess.playerID);
            }
        }
    }

    private void PlayerMove(NotifyMessage.PlayerMoveMulti mess) {
        BuraGameTablePack table = (BuraGameTablePack) _gameBoard.getTablePack();
        // A move that opens an empty table clears the flag left from the previous table.
        if (table.numCardLines == 0)
            _lastFirstMoveBura = false;

        int nPoints = 0, nAces = 0, nTrump = 0;
        for (int i = 0; i < mess.getCards().length; ++i) {
            NotifyMessage.Card card = mess.getCards()[i];
            _gameBoard.MoveCardToTable(mess.playerID, card.suit, card.power);
            nPoints += _gameBoard.getCardPoints(card.power);
            if (card.power == 0)
                ++nAces;
            if (card.suit == _gameBoard.getTrumpSuit())
                ++nTrump;
        }

        // A result of 0 leaves the cards face up, sorted, with their points added as see points.
        // Any other result turns them face down, and a positive result also marks the move as a
        // drop.
        int nWinner = table.CheckWinnerMove(mess.drop, mess.playerID);

        if (nWinner == 0) {
            mess.setCards(SortArray(mess.getCards()));
            _gameBoard.addTableSeePoints(nPoints);
        } else
            mess.turned = true;

        if (nWinner > 0)
            mess.drop = true;

        _buraGame.SendMessageToListeners(mess);

        // Three aces under the Moscow rule win the round for the mover at once. With three trumps
        // and fewer than two combination holders, the mover wins only if they opened the table.
        // With two or more holders, the flag makes the round end when this table is dropped.
        if (nAces == 3 && _buraGame.getBuraAgreed().buraCombMoscow)
        {
            _gameBoard._lastPlayerWinTable = mess.playerID;
            _buraGame.RoundWin(_gameBoard._lastPlayerWinTable);
            return;
        } else if (nTrump == 3) {
            if (_numPlayersHaveCombinations < 2) {
                if (table.numCardLines == 1) {
                    _gameBoard._lastPlayerWinTable = mess.playerID;
                    _buraGame.RoundWin(_gameBoard._lastPlayerWinTable);
                    return;
                }
            } else {
                _lastFirstMoveBura = true;
            }
        }

        onPlayerMove(mess.playerID);
    }

    private void PlayerTryFinishg(int nPlayer) {
        // 31 or more round points wins the round for the player. Otherwise the other seat wins,
        // and RoundWin is called with the extra argument 2.
        if (_gameBoard.getRoundPoints(nPlayer) >= 31)
            _buraGame.RoundWin(nPlayer);
        else
            _buraGame.RoundWin(nPlayer == 0 ? 1 : 0, 2);
    }

    private void SendCombinationNameToPlayers(BuraBestCombinationFinder.BestCombination bestComb) {
        String[] message = GetCombString(bestComb.combType);
        if (message != null)
            _game.SendMessageToListeners(new NotifyMessage.GameChatMessageMultiLang(bestComb.nPlayer, message));
    }

    private void SetPlayerHand(int playerHand) {
        _game.setPlayerHand(playerHand);
        if (_game.isNeedCompMove(playerHand)) {
            _gameBoard.moveCompPlayer(playerHand, _game.getWaitMoveID());
        }
    }

    /**
     * Sorts the array in place in ascending order of the game's card power, by swapping pairs, and
     * returns the same array.
     */
    private NotifyMessage.Card[] SortArray(NotifyMessage.Card[] mess) {
        int n = mess.length;
        for (int i = 0; i < n - 1; i++) {
            for (int j = i + 1; j < n; j++) {
                if (_buraGame.getCardPower(mess[i].suit, mess[i].power) >
                        _buraGame.getCardPower(mess[j].suit, mess[j].power)) {
                    NotifyMessage.Card temp = mess[i];
                    mess[i] = mess[j];
                    mess[j] = temp;
                }
            }
        }

        return mess;
    }

    private void onPlayerMove(int nPlayer) {
        if (_gameBoard.isAllPlayersMove()) {
            DropTablePack();
        } else {
            // The next player still in the game either plays their whole hand automatically or is
            // given the turn.
            int newPlayerHand = _gameBoard.GetNextPlayerNotLost(nPlayer);
            if (_gameBoard.isNeedAutoMove(newPlayerHand))
                _buraGame.AutoMoveAllCards(newPlayerHand);
            else
                SetPlayerHand(newPlayerHand);
        }
    }

    protected void DropTablePack() {
        // The board resolves the table first, so the table winner is known when the flag below is
        // checked.
        _gameBoard.DropTablePack();

        if (_lastFirstMoveBura) {
            _gameBoard._lastPlayerWinTable = _gameBoard.getTableWinPlayer();
            _buraGame.RoundWin(_gameBoard._lastPlayerWinTable);
            return;
        }

        // If cards remain and buraOpenBeforeAdd is set, the table winner gets the turn, and
        // dealing waits for their NeedAddCards message.
        if (_gameBoard.getMainPack().getNumCards() != 0 && _buraGame.getBuraAgreed().buraOpenBeforeAdd)
        {
            _buraGame.SendMessageToListeners(new NotifyMessage.WaitAddCards());
            _buraGame._waitAddCards = true;
            SetPlayerHand(_gameBoard.getTableWinPlayer());
        } else {
            // The shortfall is measured on seat 0 and doubled for two hands. For example, a main
            // pack of 5 with seat 0 holding 1 card needs 2 cards each; 5 - 4 = 1 is less than 2,
            // so the round is a draw.
            int nCardsNeed = 3 - _gameBoard.getPlayerPack(0).getNumCards();

            if (_gameBoard.getMainPack().getNumCards() - nCardsNeed * 2 < 2) {
                    _buraGame.RoundDraw();
            } else {
                NextMoveRoundAddCards();
            }
        }
    }

    String[] GetCombString(BuraBestCombinationFinder.COMB_TYPE combType) {
        // Rows are chosen by the enum ordinal, so they must follow the declaration order of
        // COMB_TYPE.
        return _combinationNames[combType.ordinal()];
    }

    private final String _combinationNames[][] =
            {
                    {"", "", ""},
                    {"Молодка", "Молодка", "Molodka"},
                    {"Бура", "Бура", "Bura"},
                    {"Москва", "Москва", "Moscow"}
            };


    protected void NextMoveRoundAddCards() {
        _gameBoard.DealNextCardsInRound();
        if (_gameBoard.noCardsToPlay()) {
            _buraGame.RoundOver();
        } else {
            _buraGame.SendMessageToListeners(new NotifyMessage.EndDealCardInGame());
            // The table winner leads the next move unless a combination is played automatically
            // for that player.
            int newPlayerHand = _gameBoard.getTableWinPlayer();

            if (CheckCombinationAutoMove(newPlayerHand)) {
                ;//nothing to do
            } else {
                SetPlayerHand(newPlayerHand);
            }
        }
    }

    @Override
    public void setGame(BaseGame game) {
        // Re-derives both game references from the new game, because _buraGame is not serialized.
        super.setGame(game);
        _buraGame = (BuraGame) game;
        _gameBoard = _buraGame.getBoard();
    }

    @Override
    public void start() {
        // The first move goes to the board's first-move player, and a computer player in that seat
        // is moved at once.
        SetPlayerHand(_gameBoard.getFirstMovePlayer());
    }
}
