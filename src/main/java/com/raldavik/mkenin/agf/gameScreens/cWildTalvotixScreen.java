/*
 * Adds a wild variant to the talvotix dice game. In the finishing phase a checker may only leave
 * from the place exactly one die value before the end of its home range, and outside that phase
 * checkers inside the home range may not move. After each turn, NextPlayerMove decides whether the
 * hand passes normally, passes to the other player as a reverse turn (SetPlayerHandWild with
 * reversMove true), or stays with raised doubles (NextDoubles). These methods share the dice in
 * futureDrop, the remaining kosti and numCanMoves, and Move3DModels and Change3DModels keep the
 * dice sprites in step with them.
 */
package com.raldavik.mkenin.agf.gameScreens;

import com.raldavik.mkenin.agf.GdxGame;

public class cWildTalvotixScreen extends cTalvotixScreen {

	public cWildTalvotixScreen(GdxGame gdxGame) {
		super(gdxGame);		
	}

	@Override
	boolean FindAnyCheckersOut(boolean white, int dropSum, int player) {
		// Home is places 6 to 11 for player 0 and 18 to 23 for player 1; finHome is the exclusive
		// end.
		int begHome = 6;
		int finHome = 12;
		if(player == 0) {
			begHome = 6;
			finHome = 12;
		}
		else {
			begHome = 18;
			finHome = 24;
		}
		if(dropSum > 0) {
			// A move exists if the place exactly dropSum before finHome holds an own checker.
			// Otherwise the lowest own home place decides: for player 0 with dropSum 4, place 8 is
			// checked first, then a lowest own checker on 9 gives true and one on 7 gives false.
			if((tablePlace[finHome - dropSum].pack.numObjects > 0) &&
			(((cCheker)tablePlace[finHome - dropSum].pack.objects[0]).white == white)) {
				return true;
			}				
			int pl = begHome;
			while(pl < finHome) {
				if((tablePlace[pl].pack.numObjects > 0) && 
				(((cCheker)tablePlace[pl].pack.objects[0]).white == white))
					return pl > (finHome - dropSum);					
				pl++;
			}
		}
		return false;
	}

	@Override	
	boolean FindAnyMoves(boolean white, int dropSum, int player) {		
		if(playerNeedFinish[player]) return FindAnyCheckersOut(white, dropSum, player);
		return super.FindAnyMoves(white, dropSum, player);
	}

	@Override
	void FindCanMoveCheckers(int player) {
		// The counters are reset before either branch, so the finishing branch starts from an
		// empty canMoveCheckers count.
		playerCanMove = true;
		ignoreKost = -1;
		numCanMoveCheckers = 0;
		int oldNCheckers = tablePlace.length;
		int oldNCanMoves = numCanMovesFromHome;
		boolean white;
		if(player == 0)
			white = myCheckers[0].white;
		else
			white = enemyCheckers[0].white;
		if(playerNeedFinish[player]) {
			FindFinishMoveCheckers(white, player);
			// Finding no checker clears playerCanMove only for player 0 or a human-to-human game.
			if((numCanMoveCheckers == 0) && ((player == 0) || humanToHumanGame)) {
				playerCanMove = false;
			}
		}
		else {
			super.FindCanMoveCheckers(player);
		}
	}
	
	@Override
	boolean IsCanMove(int sourcePlace, int kost, boolean white, int player) {
		int begHome = 6;
		int finHome = 12;
		if(player == 0) {
			begHome = 6;
			finHome = 12;
		}
		else {
			begHome = 18;
			finHome = 24;
		}
		if(playerNeedFinish[player]) {
			// While finishing, a die counts only when it lands exactly on finHome, e.g. player 1
			// from 20 with a 4.
			if(sourcePlace + kost == finHome) return true;
			return false;
		}
		else {
			// Otherwise checkers already in the home range cannot move at all, and other places
			// follow the base rules.
			if((sourcePlace >= begHome) && (sourcePlace < finHome))
				return false;	
			return super.IsCanMove(sourcePlace, kost, white, player);
		}
	}
	
	@Override
	public void FindCanMovePlaces(cCheker checker) {
		numCanMovePlaces = 0;
		boolean white;
		if(playerHand == 0)
			white = myCheckers[0].white;
		else
			white = enemyCheckers[0].white;
		int currentPlace = checker.place.id;
		if(playerNeedFinish[playerHand])
			FindFinishMovePlaces(checker, white, playerHand);
		else		
			super.FindCanMovePlaces(checker);
	}
	
	@Override
	void NextPlayerMove() {		
		// prevPlayer is the other player: 0 for hand 1 and 1 for hand 0.
		int prevPlayer = playerHand + 1;
		if(prevPlayer > 1) prevPlayer = 0;
		notFirstMove[playerHand] = true;		
		checked = null;
		// With no dice left, doubles other than 6 start the next higher doubles, first switching
		// back to the other player if this was a reverse turn; 6-6 and non-doubles pass the hand.
		if(numCanMoves <= 0) { //Don't have any move
			if(futureDrop[0] == futureDrop[1]) {
				if(futureDrop[0] != 6) {
					if(reversMove) {
						playerHand = prevPlayer;
						Move3DModels();
					}
					reversMove = false;
					NextDoubles();					
				}
				else {
					if(reversMove)
						SetPlayerHand(playerHand);
					else
						SetPlayerHand(prevPlayer);
				}
			}
			else
				if(reversMove)
					SetPlayerHand(playerHand);
				else
					SetPlayerHand(prevPlayer);
			return;
		}
		else { //Have any move
			// During a reverse turn with dice left, non-doubles and 6-6 keep the hand if
			// PlayerCanMove allows, else pass it; other doubles switch players and raise the
			// doubles.
			if(reversMove) { 
				if(futureDrop[0] != futureDrop[1]) {
					if(PlayerCanMove(playerHand)) //have any move
						SetPlayerHand(playerHand);
					else
						SetPlayerHand(prevPlayer);
				}
				else {
					if(futureDrop[0] != 6) {
						playerHand = prevPlayer;
						Move3DModels();
						reversMove = false;
						NextDoubles();
					}
					else {
						if(PlayerCanMove(playerHand))
							SetPlayerHand(playerHand);
						else
							SetPlayerHand(prevPlayer);
					}
				}
				return;
			}
			else { //no reverse drop by current player
				// When numCanMoves equals maxCanMoves and talvotixContinueMoveOnly is set, the
				// other player gets the hand if it can move, and lower doubles are raised for the
				// same player instead. In every other case the other player gets a reverse turn
				// with the dice still left.
				if(numCanMoves == maxCanMoves) {//all value used
					if(gdxGame.settings.talvotixAgreed.talvotixContinueMoveOnly) {
						if(futureDrop[0] != futureDrop[1]) {
							if(PlayerCanMove(prevPlayer)) { //prev player have any move!
								SetPlayerHand(prevPlayer);
							}
							else
								SetPlayerHand(playerHand);
						}
						else {
							if(futureDrop[0] == 6) {
								if(PlayerCanMove(prevPlayer)) {								
									SetPlayerHand(prevPlayer);
								}
								else
									SetPlayerHand(playerHand);								
							}
							else {
								reversMove = false;
								NextDoubles();
							}
						}
						return;
					}
					else {
						prevPlayer = playerHand + 1;
						if(prevPlayer > 1) prevPlayer = 0;
						SetPlayerHandWild(prevPlayer);
						return;
					}
				}
				else {
					prevPlayer = playerHand + 1;
					if(prevPlayer > 1) prevPlayer = 0;
					SetPlayerHandWild(prevPlayer);
					return;
				}
			}
		}
	}
		
	@Override
	void SetPlayerHand(int value) {
		reversMove = false;
		super.SetPlayerHand(value);
	}
	
	void SetPlayerHandWild(int value) {
		// Unlike SetPlayerHand, this keeps reversMove true and the current dice, and does not call
		// the base hand change.
		reversMove = true;
		int oldPlayer = playerHand;
		playerHand = value;
		if(playerHand > 0) {
			timeStartWaitMove = System.currentTimeMillis();
		}
		if((gdxGame.netClient != null) && gdxGame.settings.internetGame)
			gdxGame.netClient.SendObject(CreateHandMessage(value));
		InitAutoMoveTimer();
		if(gameOver) {
			if(checked != null) {
				checked.checked = false;
				checked = null;
			}
			kosti = null;
			return;
		}
		Move3DModels();
		numCanMovesFromHome = 0;
		FindCanMoveCheckers();
		// If the reverse player cannot move any checker and the doubles are below 6, the hand
		// returns to the old player with raised doubles.
		if((numCanMoveCheckers == 0) && (futureDrop[0] == futureDrop[1]) && (futureDrop[0] != 6)) {
			reversMove = false;
			playerHand = oldPlayer;
			Move3DModels();
			NextDoubles();
		}
	}
	
	void NextDoubles() {
		notFirstMove[playerHand] = true;
		// Both dice go up by one, e.g. 3-3 becomes four moves of 4; each call in this class
		// happens only for doubles other than 6, so the value does not pass 6.
		futureDrop[0]++;
		futureDrop[1]++;
		lastKost[0] = futureDrop[0];
		lastKost[1] = futureDrop[1];
		numCanMoves = 4;
		numCanMovesFromHome = 1;
		kosti = new int[numCanMoves];
		kosti[0] = futureDrop[0];
		kosti[1] = kosti[0];
		kosti[2] = kosti[0];
		kosti[3] = kosti[0];	
		Change3DModels();
		FindCanMoveCheckers();
	}
	
	void Move3DModels() {
		if(futureDrop[0] == futureDrop[1]) {
			for(int i = 0; i < 4; i++) {
				// Doubles place four dice sprites in reversed position order; otherwise the two
				// dice swap positions 1 and 0.
				kubikObject[i].setCenter(kostiPos[playerHand][3- i].x, kostiPos[playerHand][3 - i].y);
			}
		}
		else {
			kubikObject[0].setCenter(kostiPos[playerHand][1].x, kostiPos[playerHand][1].y);
			kubikObject[1].setCenter(kostiPos[playerHand][0].x, kostiPos[playerHand][0].y);					
		}
	}
	
	void Change3DModels() {
		for(int i = 0; i < 4; i++) {
			// The animator index is the die value minus one, so values must lie from 1 to 6.
			kubikObject[i].SetAnimator(kubikAnimator[futureDrop[0] - 1]);
		}
	}
	
	@Override
	void FindFinishMoveCheckers(boolean white, int player) {
		int sourcePlace, finPlace;
		if(player == 0)
			finPlace = 12;
		else
			finPlace = 24;
		for(int i = 0; i < kosti.length; i++) {			
			if((kosti[i] > 0) && (ignoreKost != i)) {
				// Each unused die other than ignoreKost marks the place that many steps before the
				// end, when its top checker has the player's colour; with doubles the same place
				// is added once per die.
				sourcePlace = finPlace - kosti[i];
				if(tablePlace[sourcePlace].pack.numObjects > 0) {
					if(((cCheker)tablePlace[sourcePlace].pack.objects[0]).white == white) {
						canMoveCheckers[numCanMoveCheckers] = tablePlace[sourcePlace];
						numCanMoveCheckers++;
					}
				}
			}
		}
	}
	
	@Override
	void FindFinishMovePlaces(cCheker checker, boolean white, int player) {
		int sourcePlace, finPlace;
		if(player == 0)
			finPlace = 12;
		else
			finPlace = 24;
		for(int i = 0; i < kosti.length; i++) {	
			if((kosti[i] > 0) && (ignoreKost != i)) {
				sourcePlace = finPlace - kosti[i];
				if(checker.place.id == sourcePlace && (checker.white == white)) {
					// Every matching die adds the end place as a target, and findKostNum keeps the
					// value of the last matching die.
					canMovePlaces[numCanMovePlaces] = endPlace[player];
					numCanMovePlaces++;
					endPlace[player].findKostNum = kosti[i];
				}
			}
		}
	}
}
