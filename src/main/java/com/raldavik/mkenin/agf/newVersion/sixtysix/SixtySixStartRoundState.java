/*
 * Opens a round: CreateBaseStartParameters deals the cards, tells listeners that dealing ended and
 * to show the main pack's first card, then switches the game to the GAME_ROUND state with the
 * START run type.
 */
package com.raldavik.mkenin.agf.newVersion.sixtysix;

import com.raldavik.mkenin.agf.newVersion.BaseGame;
import com.raldavik.mkenin.agf.newVersion.GAME_STATE;
import com.raldavik.mkenin.agf.newVersion.GameInitiator;
import com.raldavik.mkenin.agf.newVersion.StartRoundState;
import com.raldavik.mkenin.netmsg.NotifyMessage;

public class SixtySixStartRoundState extends StartRoundState {

	transient SixtySixGame _sixtySixGame;
	SixtySixGameBoard _sixtySixBoard;

	public SixtySixStartRoundState(SixtySixGame sixtySixGame, GameInitiator gameInitiator) {
		super(sixtySixGame, gameInitiator);
		_sixtySixGame = sixtySixGame;
		_sixtySixBoard = _sixtySixGame.getBoard();
	}

	@Override
	public void CreateBaseStartParameters() {
		StartRoundDealCards();
	}

	public void EndDealCards() {
		_sixtySixGame.SendMessageToListeners(new NotifyMessage.EndDealCardStart());
		_sixtySixGame.SendMessageToListeners(new NotifyMessage.ShowMainPackFirstCard());

		// The state switch comes last, so listeners have both notices before round play begins.
		_game.setState(GAME_STATE.GAME_ROUND, BaseGame.RUN_STATE_TYPE.START);
	}

	public void StartRoundDealCards() {
		_sixtySixBoard.dealCards(6, 3);
		EndDealCards();
	}

	@Override
	public void setGame(BaseGame game) {
		super.setGame(game);
		// _sixtySixGame is transient and not serialized, so setGame sets it and the board again.
		_sixtySixGame = (SixtySixGame) game;
		_sixtySixBoard = _sixtySixGame.getBoard();
	}
}
