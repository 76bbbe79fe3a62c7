/*
 * Runs the ugolki variant of the checkers screen: each side has 12 checkers on a board of 100
 * places, and a move goes from a source place to a destination, sometimes through stop points.
 * Moves come from touches, from the computer players created in InitGameBoard and
 * InitComputerPlayers, or from network messages. Touch and network input set lastMove, and
 * OnGameMove then sends it, applies it through UseMove and counts it. OnGameMove also checks the
 * mirror, home-blocking, move-limit and finish rules before passing the hand. Network places are
 * mirrored as 99 minus the index when the local hand is 1.
 */
package com.raldavik.mkenin.agf.gameScreens;

import com.badlogic.gdx.math.Vector2;
import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.agf.gamedev.OverlapTester;
import com.raldavik.mkenin.agf.players.cPlayerComputerUgolki;
import com.raldavik.mkenin.netmsg.cSocketMessage;

public class cUgolkiScreen extends cChekersScreen {

	public cUgolkiScreen(GdxGame gdxGame) {
		super(gdxGame);
	}

	@Override
	void InitGameBoard() {
		player = new cPlayerComputerUgolki(this);
		// boardGame is the board model that UseMove updates and that the end checks read through
		// GetNumEnd and CheckEnd.
		boardGame = new cBaseBoardGame();
	}

	@Override
	void OnGameMove(int player) {		
		// A null lastMove is sent with source -1, which CheckMessageMove reads as a move with
		// nothing to place, returning 1 with lastMove null.
		if (NeedSendMessage()) {			
			cSocketMessage.MoveUgolkiMessage moveMessage = new cSocketMessage.MoveUgolkiMessage();
			if(lastMove != null) {
				moveMessage.source = lastMove.source;
				moveMessage.dest = lastMove.dest;
				int i = 0;
				while(i < lastMove.numStopPoints) {
					moveMessage.stopPoints[i] = lastMove.stopPoints[i];
					i++;
				}
				moveMessage.numStopPoints = lastMove.numStopPoints;
				moveMessage.index = lastMove.index;
			}
			else {
				moveMessage.source = -1;
			}
			this.SendMessage(moveMessage);
		}
		if(playerHand == 0)gdxGame.playSound(gdxGame.assets.shashkiSound);
			else gdxGame.playSound(gdxGame.assets.shashkiSound2);
		int winner = 0;
		if(lastMove != null) {
			int dest = lastMove.dest;
			// The mirror rule only judges moves of the side whose hand plus one differs from
			// myColor; moves of the other side are stored in prevMove as the reference. Within the
			// first 12 moves, a move counts as a mirror when both ends equal 99 minus the
			// reference's ends, e.g. reference 12 to 23 is mirrored by 87 to 76.
			if(myColor != playerHand + 1) {
				if((numMoves[playerHand] < 12) && (prevMove != null)) {
					if((lastMove.source == (99 - prevMove.source)) && (lastMove.dest == (99 - prevMove.dest))) {
						if((numMoves[playerHand] > 7) && (numMirror > 7) && (playerHand == 0)) {
							showToast(new String[]{"Зеркальные ходы!", "Дзеркальні ходи!", "Mirror moves!"});
						}						
						numMirror++;						
					}
				}
				else if((numMoves[playerHand] == 12) && (numMirror > 10)) {
					// At the 12th move, more than 10 mirrors lose the game for the current hand:
					// nextHand is 1 for hand 0, and for hand 1 the value 2 fails the check, so
					// winner stays 0.
					int nextHand = playerHand + 1;
					if(nextHand <= 1)
						winner = nextHand;
					playerWin = winner;
					points[winner]++;
					if(listPointsLabels != null)
						listPointsLabels[winner].setText(String.valueOf(points[winner]));
					gameOver = true;
					OnGameOver(winner);
					return;
				}
			}
			else {
				prevMove = lastMove;
			}
			// Plain steps get the normal pause; moves through stop points get none, since UseMove
			// hands them to the step-by-step animation.
			if(lastMove.numStopPoints == 0) {
				pauseTime = pauseTimeValue;
				constPauseTime = constPauseValue;
			}
			else {
				pauseTime = 0;
				constPauseTime = 0;
			}
			UseMove(lastMove);
			numMoves[playerHand]++;
			boolean needFinish = false;
			// needFinish becomes true when, after the move, one of the mover's checkers still
			// stands on one of its 12 start places, or the move ended on one; this only runs for
			// hand 0 or online games.
			if((playerHand == 0) || (onlineGame)) {				
				for(int i = 0; (i < 12) && !needFinish; i++) {
					for(int j = 0; (j < 12) && !needFinish; j++) {						
						if(plCheckers[playerHand][i].place == boardGame.StartPos[playerHand][j]) {							
							needFinish = true;
							break;
						}
					}						
				}
				for(int j = 0; j < 12 && !needFinish; j++) {						
					if(dest == boardGame.StartPos[playerHand][j]) {						
						needFinish = true;
						break;
					}
				}
			}
			if(needFinish) {				
				// More than 40 moves with a checker still at home loses for the mover; from move
				// 36 to 40 hand 0 only gets a warning toast.
				if(numMoves[playerHand] > 40) {
					int nextHand = playerHand + 1;
					if(nextHand <= 1)
						winner = nextHand;
					playerWin = winner;
					points[winner]++;
					if(listPointsLabels != null) {
						listPointsLabels[winner].setText(String.valueOf(points[winner]));
					}
					gameOver = true;
					OnGameOver(winner);
					return;
				}
				else {
					if(playerHand == 0) {
						if(numMoves[playerHand] > 35) {
							showToast(new String[]{"Блокирование дома!", "Блокування будинку!", "Blocking the home!"});
						}
					}
				}
			}
		}
		// The limit and finish checks only run after moves of the side not matching myColor. At 80
		// moves, or once either side has finished, the larger GetNumEnd count wins, and equal
		// counts make a draw; winner is still 0 here, so a draw reports 0 to OnGameOver.
		if(myColor != playerHand + 1) {
			if(numMoves[playerHand] >= 80) {
				int nEnd1 = boardGame.GetNumEnd(0);
				int nEnd2 = boardGame.GetNumEnd(1);
				if(nEnd1 == nEnd2) {
					gameDraw = true;
					gameOver = true;					
					OnEndRound();
					OnGameOver(winner);
					return;
				}
				else 
					if(nEnd1 > nEnd2)
						playerWin = 0;
					else
						playerWin = 1;
				points[playerWin]++;
				if(listPointsLabels != null)
					listPointsLabels[playerWin].setText(String.valueOf(points[playerWin]));
				gameOver = true;
				OnGameOver(playerWin);
				return;
			}
			else {				
				// From move 71 to 79 the remaining count is shown, e.g. 9 after move 71.
				if(numMoves[playerHand] > 70) {
					showToast(new String[]{"Осталось ходов: " + (80 - numMoves[playerHand]), "Залишилося ходів: " + (80 - numMoves[playerHand]), "Remaining moves: " + (80 - numMoves[playerHand])});
				}
			}
			if(boardGame.CheckEnd(0) || boardGame.CheckEnd(1)) {
				int nEnd1 = boardGame.GetNumEnd(0);
				int nEnd2 = boardGame.GetNumEnd(1);
				if(nEnd1 == nEnd2) {		
					gameDraw = true;
					gameOver = true;					
					OnEndRound();
					OnGameOver(winner);
					return;
				}
				else {
					if(nEnd1 > nEnd2)
						playerWin = 0;
					else
						playerWin = 1;
				}
				points[playerWin]++;
				if(listPointsLabels != null) {
					listPointsLabels[playerWin].setText(String.valueOf(points[playerWin]));
				}
				gameOver = true;
				OnGameOver(playerWin);
				return;
			}
		}
		// Hands alternate: 0 goes to 1, and 1 gives 2, which falls back to winner, here 0.
		// lastMove is cleared, so the next move must set it again.
		int nextHand = playerHand + 1;
		if(nextHand > 1) 
			nextHand = winner;
		lastMove = null;
		SetPlayerHand(nextHand);
	}

	@Override
	void UseMove(cBaseBoardGame.TMove move) {
		// Only the first checker of the hand found on move.source is moved; with stop points its
		// travel is left to the animation fields, which start at step 0 and time 0.
		boardGame.UseMove(move, playerHand);
		for(int i = 0; i < 12; i++) {
			if(plCheckers[playerHand][i].place == move.source) {
				plCheckers[playerHand][i].place = move.dest;
				if(move.numStopPoints == 0)
					plCheckers[playerHand][i].MoveToPosition(tablePlace[move.dest].coord, 0, 0.5f);
				else {
					animateMoveChecker = plCheckers[playerHand][i];					
					animateMove = move;
					animateMoveStep = 0;
					animateMoveTime = 0;
				}
				break;
			}
		}
	}
	
	@Override
	void OnTouchDownPlayerMove(Vector2 p) {
		// During colour choice a touch only picks white (1) or black (2), or confirms with the
		// centre button; nothing on the board reacts.
		if(waitCheckColor) {
			if(colorCheckWhite.getBoundingRectangle().contains(p))
				myColor = 1;
			else 
				if(colorCheckBlack.getBoundingRectangle().contains(p))
					myColor = 2;
				else 
					if(centerButtonSprite.getBoundingRectangle().contains(p)) {
						OnFinishCheckColor();
					}
			return;
		}							
		// A touch on one of the hand's own checkers selects it only if movesList holds a move with
		// that checker's index; touching a dead or already active checker ends the handling.
		for(int i = 0; i < plCheckers[playerHand].length; i++) {
			if(plCheckers[playerHand][i].getBoundingRectangle().contains(p)) {
				if(!plCheckers[playerHand][i].dead && activeChecker != plCheckers[playerHand][i]) {
					boolean canSelect = false;
					for(cBaseBoardGame.TMove move: movesList) {
						if(move.index == i) {
							canSelect = true;
							break;
						}
					}
					// a checker without moves does not stop the search
					if(!canSelect) continue;
					activeChecker = plCheckers[playerHand][i];
					blickWhiteSprite.setCenter(plCheckers[playerHand][i].GetCenterX(), plCheckers[playerHand][i].GetCenterY());
					checkedSize = 1f;
				}
				return;
			}
		}
		// With a checker selected, touching a live opposing checker is ignored; with none
		// selected, touches on places do nothing.
		if(activeChecker != null) {
			int nextPlayer = NextPlayer(playerHand);
			for(int j = 0; j < plCheckers[nextPlayer].length; j++) {
				if(!plCheckers[nextPlayer][j].dead && plCheckers[nextPlayer][j].getBoundingRectangle().contains(p)) {
					return;
				}
			}
		}
		else return;
		// The touched place must be the destination of a listed move that starts at the active
		// checker's place; that move becomes lastMove and is played through GameMove.
		for(int i = 0; i < 100; i++) {
			if(OverlapTester.pointInRectangle(tablePlace[i].rect, p)) {				
				for(cBaseBoardGame.TMove move: movesList) {
					if(move.source == activeChecker.place) {
						if(move.dest == i) {
							lastMove = move;
							playerNetMove = 1;
							GameMove(1.0f);
							return;
						}
					}
				}
			}
		}
	}
	
	@Override
	void InitComputerPlayers() {
		players[1] = new cPlayerComputerUgolki(this);
	}

	@Override
	void DrawTable() {
		boardSprite.draw(GetBatcher());
		if(plCheckers == null) return;
		// vesiSprite shows only in online games on hand 0, while not waiting and with numSendDraw
		// below 3.
		if((numSendDraw < 3) && !waitDraw && playerHand == 0 && onlineGame) {
			vesiSprite.draw(GetBatcher());
		}
			
		for(int j = 0; j < 2; j++) {
			for(int i = 0; i < plCheckers[j].length; i++) {
				if(plCheckers[j][i] == null || plCheckers[j][i].dead) continue;
				// The highlight is drawn under a checker only when it is active, not moving, and
				// belongs to hand 0, or when the game is human against human.
				if(plCheckers[j][i].moveTime <= 0 && (activeChecker == plCheckers[j][i]) && ((j == 0) || humanToHumanGame)) blickWhiteSprite.draw(GetBatcher());
				plCheckers[j][i].draw(GetBatcher());
			}
		}
		
		if((GdxGame.visualCardHint) && ((playerHand == 0) || humanToHumanGame) && (activeChecker != null)) {
			// Destinations of the active checker's moves are tinted translucent green; the colour
			// is reset to opaque white afterwards so later drawing is not tinted.
			GetBatcher().setColor(0, 1, 0, 0.4f);
			for(cBaseBoardGame.TMove move: movesList) {
				if(move.source == activeChecker.place) {
					Vector2 c = tablePlace[move.dest].coord;
					GetBatcher().draw(blikTR, c.x - greenHintHalfSize, c.y - greenHintHalfSize, greenHintSize, greenHintSize);
				}
			}
		}

		GetBatcher().setColor(1, 1, 1, 1);
		
		settSprite.draw(GetBatcher());
	}
	
	@Override
	int AutoMove() {
		// Mind level 0 is used in normal play and 2 in bot or test mode, with debug test games
		// forced back to 0; the player always computes for myID 0.
		if(!botMode && !testMode) player.mindLevel = 0;
		else player.mindLevel = 2;
		if(debagGame && testMode)
			player.mindLevel = 0;
		player.myID = 0;
		return player.Attack();			
	}
	
	@Override
	public int CheckMessageMove() {	
		Object message = this.GetNetMessage();
		if (message == null) {
			return 0;
		}
		// Returns 1 when lastMove was set from the message or cleared for source -1, and 0 when
		// there is no message, it has another type, or its data are out of range.
		if (message.getClass() == cSocketMessage.MoveUgolkiMessage.class) {			
			cSocketMessage.MoveUgolkiMessage moveMessage = (cSocketMessage.MoveUgolkiMessage)message;
			lastMessageID = moveMessage.id;
			if(moveMessage.source < 0) {
				lastMove = null;
				return 1;
			}
			
			// With hand 1 the sender's places are mirrored before the range checks, e.g. 12
			// becomes 87.
			if(playerHand == 1) {
				moveMessage.source = 99 - moveMessage.source;
				moveMessage.dest = 99 - moveMessage.dest;				
			}
			if((moveMessage.dest < 0) || (moveMessage.dest >= tablePlace.length)
					|| (moveMessage.source < 0) || (moveMessage.source >= tablePlace.length)) {
				return 0;
			}
			cBaseBoardGame.TMove move = boardGame.CreateMove(moveMessage.source, moveMessage.dest);
			int numStopPoints = moveMessage.numStopPoints;
			// The stop point count must fit both the message array and the move made by
			// CreateMove; a negative count, or a missing array with a positive count, rejects the
			// message.
			if((numStopPoints < 0) || ((numStopPoints > 0) && ((moveMessage.stopPoints == null)
					|| (numStopPoints > moveMessage.stopPoints.length) || (numStopPoints > move.stopPoints.length)))) {
				return 0;
			}
			for(int i = 0; i < numStopPoints; i++) {
				int stopPoint;
				if(playerHand == 1)
					stopPoint = 99 - moveMessage.stopPoints[i];
				else
					stopPoint = moveMessage.stopPoints[i];
				if((stopPoint < 0) || (stopPoint >= tablePlace.length)) {
					return 0;
				}
				// Each stop point is mirrored and range-checked like source and dest; a bad one
				// returns 0 and leaves lastMove unchanged.
				move.stopPoints[i] = (byte) stopPoint;
			}
			move.numStopPoints = numStopPoints;
			move.index = moveMessage.index;
			lastMove = move;
			return 1;
		}
		else 
			return 0;	
	}
}
