/*
 * Runs the redeal check after the talon for the bid winner, and stores in _waitRedealCode which
 * redeal condition applies. On start the code is zeroed, the bid winner is tested, and either the
 * round goes on to DROP_CARDS or that player is asked about the redeal and given the hand. A
 * positive bet in reply records a redeal, notifies every listener and starts a new round. Any
 * other valid bet ends the check.
 */
package com.raldavik.mkenin.agf.newVersion.game1000.states;

import com.raldavik.mkenin.agf.newVersion.BaseGame;
import com.raldavik.mkenin.agf.newVersion.GAME_STATE;
import com.raldavik.mkenin.agf.newVersion.game1000.Game1000;
import com.raldavik.mkenin.agf.newVersion.game1000.Game1000State;
import com.raldavik.mkenin.netmsg.NotifyMessage;

public class Game1000TalonRedealState extends Game1000State {

    /**
     * 0 means no redeal condition. Otherwise it holds the last matching condition from
     * isCanRedeal, from 1 to 4. It is sent to the client in RedealTypeQuestion and NeedRedeal.
     */
    protected int _waitRedealCode;

    private void CheckHandsForRedeal() {
        // Only the bid winner is tested. The question is then sent to that player alone.
        int player = GetPlayerCanRedeal(_gameBoard.getBidWinner());
        if (player < 0) OnEndRound();
        else
        {
            _checkedHand = player;
            _game1000.SendMessageToListener(player, new NotifyMessage.RedealTypeQuestion(_waitRedealCode));
            setPlayerHand(player);
        }
    }

    private int GetPlayerCanRedeal(int player) {
        if (isCanRedeal(player)) return player;
        return -1;
    }

    private void PlayerBet(NotifyMessage.PlayerBet bet) {
        if (bet.bet > 0)
            SetNeedRedeal(bet.playerID, _waitRedealCode);
        else
            OnEndRound();

    }

    private void SetNeedRedeal(int player, int code) {
        _gameBoard.setLastRoundRedeal();
        _game1000.SendMessageToListeners(new NotifyMessage.NeedRedeal(player, code));
        _game1000.InitNewRound();
    }

    public void OnEndRound() {
        _game.setState(GAME_STATE.DROP_CARDS, BaseGame.RUN_STATE_TYPE.START);
    }

    @Override
    public void checkMessage(Object msg) {
        if (msg instanceof NotifyMessage.PlayerBet) {
            NotifyMessage.PlayerBet bet = (NotifyMessage.PlayerBet) msg;
            // A bet from a player without the hand, or with a stale move ID, is rejected before
            // the move counter advances.
            if (_gameBoard.getPlayerHand() != bet.playerID || _game1000.getWaitMoveID() != bet.moveID) {
                onErrorMove(bet.playerID);
                return;
            }
            _game1000.incrementMoveID();
            PlayerBet(bet);
        }
    }

    public boolean isCanRedeal(int player) {
        // Four cards of power 5 in the hand return code 1 at once, so the talon checks never run.
        int numCardsByPower = _gameBoard.getPlayerPack(player).getNumCardsByPower(5);
        if (numCardsByPower == 4) {
            _waitRedealCode = 1;
            return true;
        }
        if (_gameBoard.getNumPlayers() > 2) {
            // The talon checks run in order and each match overwrites the one before. For example,
            // with three players, 4 talon points and three power-3 cards, the code becomes 2 and
            // then 4. If the talon also holds two power-5 cards, it ends as 3.
            if (_gameBoard.getCheckedTalonPoints() < 5) _waitRedealCode = 2;
            if (_gameBoard.getNumPowersInCheckedTalon(3) > 2) _waitRedealCode = 4;

        }
        else {
            if (_gameBoard.getCheckedTalonPoints() < 3) _waitRedealCode = 2;
        }
        if (_gameBoard.getNumPowersInCheckedTalon(5) > 1) _waitRedealCode = 3;
        return _waitRedealCode > 0;
    }

    @Override
    public void sendParameters(int playerID) {
        // isCanRedeal does not reset _waitRedealCode. This repeated check depends on start having
        // zeroed it earlier in the state.
        if (isCanRedeal(_gameBoard.getBidWinner())) _game1000.SendMessageToListener(playerID, new NotifyMessage.RedealTypeQuestion(_waitRedealCode));
        else OnEndRound();
        super.sendParameters(playerID);
    }

    @Override
    public void start() {
        super.start();
        _waitRedealCode = 0;
        CheckHandsForRedeal();
    }

    public Game1000TalonRedealState() {
    }

    public Game1000TalonRedealState(Game1000 game) {
        this(game, GAME_STATE.REDEAL);
    }

    public Game1000TalonRedealState(Game1000 game, GAME_STATE state) {
        super(game, state);
    }
}
