/*
 * Offers optional redeals one player at a time. Starting after the dealer, seats are scanned up to
 * and including the dealer for a hand that qualifies under the agreed rules. That player is sent a
 * RedealTypeQuestion and given the hand, and its bet answer either starts a new round or resumes
 * the scan. When no one qualifies, or the dealer declines, OnEndRound moves on to FIRST_BET.
 */
package com.raldavik.mkenin.agf.newVersion.deberc;

import com.raldavik.mkenin.agf.newVersion.BaseGame;
import com.raldavik.mkenin.agf.newVersion.GAME_STATE;
import com.raldavik.mkenin.netmsg.NotifyMessage;

public class DebercRedealBeforeAddState extends DebercState {
    protected int _waitRedealCode; // код редила для послыки первому кто его ждет

    private void CheckHandsForRedeal() {
        // The scan resumes from _checkedHand, which start sets to the dealer and PlayerBet sets to
        // the player who just declined.
        int checkedHand = GetPlayerCanRedeal(_checkedHand);
        if (checkedHand < 0) {
            OnEndRound();
            return;
        }

        _checkedHand = checkedHand;
        _debercGame.SendMessageToListener(_checkedHand, new NotifyMessage.RedealTypeQuestion(_waitRedealCode));
        SetPlayerHand(_checkedHand);
    }

    private int GetPlayerCanRedeal(int checkedHand) {
        // After the first seat, seats are taken in increasing order, wrapping from the last seat
        // to 0, and the loop stops at the dealer or after numPlayers checks; e.g. with 4 players,
        // dealer 2 and first candidate 3, it checks 3, 0, 1, 2.
        int nextPlayer = _gameBoard.GetNextPlayer(checkedHand);
        for (int i = 0; i < _gameBoard.getNumPlayers(); i++) {
            // IsCanRedeal also sets _waitRedealCode for the player it accepts.
            if (IsCanRedeal(nextPlayer))
                return nextPlayer;
            if (nextPlayer == _playerDeal)
                break;
            nextPlayer = nextPlayer < _gameBoard.getNumPlayers() - 1 ? nextPlayer + 1 : 0;
        }

        return -1;
    }

    private void PlayerBet(NotifyMessage.PlayerBet msg) {
        // A positive bet accepts the redeal; zero or a negative bet declines it.
        if (msg.bet > 0) {
            SetNeedRedeal(msg.playerID, _waitRedealCode);
        } else {
            _checkedHand = msg.playerID;
            // The dealer is the last seat in the scan, so a refusal from the dealer ends the phase
            // without another search.
            if (_checkedHand == _playerDeal) {
                OnEndRound();
            } else
                CheckHandsForRedeal();
        }
    }

    private void SetNeedRedeal(int playerID, int redealType) {
        // The round is marked as redealt and announced before InitNewRound starts a fresh one.
        _gameBoard.setLastRoundRedeal();
        _debercGame.SendMessageToListeners(new NotifyMessage.NeedRedeal(playerID, redealType));
        _debercGame.InitNewRound();
    }

    private void SetPlayerHand(int player) {
        _game.setPlayerHand(player);
        if (_game.isNeedCompMove(player))
            _gameBoard.moveCompPlayer(player, _game.getWaitMoveID());
    }

    /**
     * Each rule applies only when its agreed 'before' flag is set; the power-7 rule is tested
     * first, so a hand matching both rules gets code 1.
     */
    protected boolean IsCanRedeal(int player) {
        if (_debercGame.getDebercAgreed().gameDeberc7redeal &&
                _debercGame.getDebercAgreed().gameDeberc7redealBefore &&
                _gameBoard.getPlayerPack(player).getNumCardsByPower(7) == 4) {
            _waitRedealCode = 1; // редил 4 семерки
            return true;
        }

        if (_debercGame.getDebercAgreed().gameDebercredeal13 &&
                _debercGame.getDebercAgreed().gameDeberc13redealBefore &&
                _gameBoard.GetPointsOnHand(player) < 13) {
            _waitRedealCode = 2; // редил псиинты
            return true;
        }
        return false;
    }

    protected void OnEndRound() {
        _game.setState(GAME_STATE.FIRST_BET, BaseGame.RUN_STATE_TYPE.START);
    }

    @Override
    public void checkMessage(Object message) {
        if (message instanceof NotifyMessage.PlayerBet) {
            NotifyMessage.PlayerBet msg = (NotifyMessage.PlayerBet) message;
            if (_gameBoard.getPlayerHand() == msg.playerID && _debercGame.getWaitMoveID() == msg.moveID) {
                _debercGame.incrementMoveID();
                PlayerBet(msg);
                return;
            }
            _debercGame.CheckMessage(new NotifyMessage.GetLoadGameParameters(msg.playerID));
            System.err.println("HAND ERROR");
        }
    }

    @Override
    public void sendParameters(int player) {
        super.sendParameters(player);
        // This is called for its effect on _waitRedealCode, so the question resent below matches
        // the current hand holder.
        IsCanRedeal(_gameBoard.getPlayerHand());
        _debercGame.SendMessageToListener(player, new NotifyMessage.RedealTypeQuestion(_waitRedealCode));
    }

    @Override
    public void start() {
        super.start();
        // super.start must run first so that _playerDeal and _checkedHand point at the dealer
        // before scanning.
        CheckHandsForRedeal();
    }

    public DebercRedealBeforeAddState() {
    }

    public DebercRedealBeforeAddState(DebercGame debercGame) {
        this(debercGame, GAME_STATE.REDEAL);
    }

    public DebercRedealBeforeAddState(DebercGame game, GAME_STATE state) {
        super(game, state);
    }
}
