/*
 * Runs a two-player race game on a 24-place board where each side's 15 checkers start stacked on
 * one place: 12 for the local side and 0 for the other. Both sides move toward higher ids,
 * wrapping after 23, gather in a six-place home and leave to an end place. SetPlayerHand calls
 * DropKosti to pick and animate two dice, then TimerWaitMove fills kosti and calls
 * FindCanMoveCheckers. A touch, net message or computer player then picks a checker and a target
 * through FindCanMovePlaces, and OnGameMove spends the dice and either keeps the turn or passes
 * it. Dice are positive in kosti while unused and negated once played, and each target place's
 * findKostNum tells OnGameMove which dice a move consumed.
 */
package com.raldavik.mkenin.agf.gameScreens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.agf.agreeds.TalvotixAgreed;
import com.raldavik.mkenin.agf.cardPacks.cCard;
import com.raldavik.mkenin.agf.gamedev.AnimationDynamicGameObject;
import com.raldavik.mkenin.agf.gamedev.DynamicGameObject;
import com.raldavik.mkenin.agf.gamedev.MersenneTwisterRNG;
import com.raldavik.mkenin.agf.gamedev.cObjectPack;
import com.raldavik.mkenin.agf.graph.GlyphObject;
import com.raldavik.mkenin.agf.graph.SpriteAnimator;
import com.raldavik.mkenin.agf.graph.TextActor;
import com.raldavik.mkenin.agf.graph.cGameIconCreator;
import com.raldavik.mkenin.agf.graph.cGameIconSlider;
import com.raldavik.mkenin.agf.players.cPlayerComputerTalvotix;
import com.raldavik.mkenin.agf.players.cPlayerHuman;
import com.raldavik.mkenin.agf.settings.cGameSettings;
import com.raldavik.mkenin.agf.settings.cSettings;
import com.raldavik.mkenin.agf.statistic.cStatistic;
import com.raldavik.mkenin.agf.statistic.cStatisticTalvotix;
import com.raldavik.mkenin.netmsg.cSocketMessage;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Random;

/**
 * Fills the hooks of the shared multiplayer screen for board layout, dice timing, drawing, saving
 * and network moves; the card-related hooks near the end are left empty.
 */
public class cTalvotixScreen extends cBaseMultiplayerGameScreen {
	Sprite[] arrowSprite;
	DynamicGameObject blickWhiteSprite;
	Sprite boardSprite;
	/**
	 * Per player, how many checkers have entered that player's home; OnGameMove raises it, and
	 * reaching 15 switches the player to bearing off.
	 */
	public int[] numCheckersInHome;
	/**
	 * Per player, true once all 15 checkers are home; it makes the finish searches add end places
	 * as move targets.
	 */
	public boolean[] playerNeedFinish;
	/**
	 * Index 0 has id 24 and index 1 has id 25; borne-off checkers collect here, and a side wins
	 * when its end place holds all 15.
	 */
	cTablePlace[] endPlace;
	cTablePlace[] deadPlace;
	/**
	 * Exactly 24 points, and index always equals id; in InitTable places 0..11 have stacks growing
	 * upward and 12..23 have stacks growing downward.
	 */
	public cTablePlace[] tablePlace;
	cCheker[] myCheckers;
	cCheker[] enemyCheckers;
	/**
	 * The checker picked for the current move, set by a touch, a net message or the computer
	 * player; the turn code clears it when the turn moves on.
	 */
	public cCheker checked = null;

	/**
	 * checkedSize is the pulsing scale of the selection glow, and ds is its change per second;
	 * RunTimeUpdate bounces it between 1 and 1.2.
	 */
	float checkedSize = 1;
	float ds = 0.4f;

	Vector2 checkerSize;
	GlyphObject okGlyph;

	/**
	 * Size of the green hint marks drawn on legal targets, 1.5 times a checker.
	 */
	Vector2 hindSize;

	Vector2 tablePos;
	Vector2 tableSize;

	/**
	 * Source of every die roll; in online play both devices seed it with the same time, so they
	 * roll the same dice.
	 */
	MersenneTwisterRNG randTalvotix;

	public cTalvotixScreen(GdxGame gdxGame) {
		// The screen name carries the rule type as an integer, so type 1 gives "talvotix1".
		super(gdxGame, "talvotix" + (int) gdxGame.settings.talvotixAgreed.talvotixType, (byte) 9);

		// Kept off until NewGame or ReadGame has set up a round.
		playerCanMoveUse = false;

		Long tmpTime = System.currentTimeMillis();
		// Provisional seed only: the server replaces it in its first NewGame, and clients replace
		// it from the start message.
		randTalvotix = new MersenneTwisterRNG(tmpTime);

		// Titles in Russian, Ukrainian and English order, the same order that GetLang indexes in
		// InitGlyph.
		listTitles = new String[]{"Победы:", "Перемоги:", "Victory:"};

		// Hot-seat mode comes from settings only offline; online, the base class value is kept.
		if (!onlineGame)
			humanToHumanGame = gdxGame.settings.humanToHuman;

	}

	@Override
	public void show() {
		super.show();
	}

	/**
	 * Adds the checker on top of the stack; the pack and the checker's place reference must always
	 * be changed together, or later lookups by place id go wrong.
	 */
	public void AddToPlace(cCheker ch, int placeID) {
		AddToPlace(ch, placeID, true);
	}

	/**
	 * onTop is passed straight to the pack, which lets the move simulation in
	 * CheckCanMoveCheckersPlace insert without stacking on top.
	 */
	void AddToPlace(cCheker ch, int placeID, boolean onTop) {
		tablePlace[placeID].pack.AddObject(ch, onTop);
		ch.place = tablePlace[placeID];
	}

	/**
	 * Runs after a move (result > 0) or a pass (result < 0): it reports the action to the peer,
	 * spends the used dice, counts home entries, checks for a win, then either refreshes the
	 * movable checkers for the same side or ends the turn.
	 */
	@Override
	void OnGameMove(int result) {
		// A pass is sent as nFrom -1; a move sends the origin and target ids, with 24 and 25
		// standing for the end places.
		if (NeedSendMessage()) {
			cSocketMessage.MoveCheckersMessageTalvotix msg = CreateMoveTalvotixMessage();
			if (result > 0) {
				msg.nFrom = (byte) oldCheckedPlace.id;
				msg.nTo = (byte) checked.place.id;
			} else
				msg.nFrom = -1;

			SendMessage(msg);
		}

		// First place of the mover's home: home is 6..11 for player 0 and 18..23 for player 1.
		int homePosition = 18;
		if (playerHand == 0)
			homePosition = 6;

		if (oldCheckedPlace != null && checked != null) {
			// A positive findKostNum is the value of the single die used, so the first unused die
			// with that value is negated; with kosti {5,3} and a move by 3, kosti becomes {5,-3}
			// and numCanMoves goes from 2 to 1.
			if (checked.place.findKostNum > 0){
				for (int i = 0; i < kosti.length; i++) {
					if (kosti[i] == checked.place.findKostNum) {
						kosti[i] = -kosti[i];
						break;
					}
				}
				--numCanMoves;
			}
			else {
				// A negative findKostNum is minus the number of dice combined, so that many unused
				// dice are negated from the front; with {4,4,4,4} and -3, kosti becomes
				// {-4,-4,-4,4} and numCanMoves goes from 4 to 1.
				int numMoves = -checked.place.findKostNum;
				numCanMoves -= numMoves;

				for (int j = 0; j < kosti.length; j++) {
					if (kosti[j] > 0){
						kosti[j] = -kosti[j];
						numMoves--;
						if (numMoves == 0)
							break;
					}
				}
			}

			if (playerHand == 0)
				gdxGame.playSound(gdxGame.assets.shashkiSound);
			else
				gdxGame.playSound(gdxGame.assets.shashkiSound2);

			// Counts a home entry when the move crosses the home start or wraps into home; for
			// player 0, 3→8 counts (3<6, 8>=6), 22→7 counts (22>7, 7>=6), and 7→9 does not. Moves
			// to end place 24 or 25 start inside home, so they never match.
			if (oldCheckedPlace.id < homePosition && checked.place.id >= homePosition ||
					oldCheckedPlace.id > checked.place.id && checked.place.id >= homePosition) {
				numCheckersInHome[playerHand]++;

				// The fifteenth checker home turns on bearing off for this player.
				if (numCheckersInHome[playerHand] == myCheckers.length)
					playerNeedFinish[playerHand] = true;

			}

			// The gameOver test keeps OnGameOver from firing twice when the end place is already
			// full.
			if (endPlace[playerHand].pack.numObjects == myCheckers.length && !gameOver) {
				playerWin = playerHand;
				gameOver = true;
				OnGameOver(playerWin);

				return;
			}
		}

		// Moves left and not a pass: the same side continues, so the selection is cleared and the
		// candidates are rebuilt from the remaining dice; player 1's wait timer restarts.
		if (numCanMoves >  0 && result >= 0) {
			checked = null;
			FindCanMoveCheckers();
			if (playerHand > 0)
				timeStartWaitMove = System.currentTimeMillis();
		}
		else {
			// Neither side can move with any dice pair, so the round ends as a draw.
			if (!PlayerCanMove(0) && !PlayerCanMove(1)) {
				playerWin = -1;
				gameDraw = true;
				gameOver = true;
				OnGameOver(0);
				return;
			}

			NextPlayerMove();
		}

		// Offline, the pause is set to twice pauseTimeValue whenever player 1 holds the hand after
		// this step.
		if (playerHand > 0 && !onlineGame) {
			pauseTime = pauseTimeValue * 2;
			constPauseTime = constPauseValue;
		}
	}

	/**
	 * Flips the hand between 0 and 1 and marks the current side's first move as done, which ends
	 * the first-turn doubles allowance in TimerWaitMove. If the next side has no move, the current
	 * side keeps the hand and SetPlayerHand rolls it new dice.
	 */
	void NextPlayerMove() {
		int nextPlayer = playerHand + 1;
		if (nextPlayer > 1)
			nextPlayer = 0;

		notFirstMove[playerHand] = true;
		checked = null;

		if (PlayerCanMove(nextPlayer)) {
			SetPlayerHand(nextPlayer);
		}
		else {
			PlayerCanMove(nextPlayer);
			SetPlayerHand(playerHand);
		}
	}

	// checks whether taking the place would build a blocking row of six
	boolean FindSix(int checkerFrom, int move, boolean enemy, int playerHomeSide){
		// Returns true when the move must be refused. homeBlock bounds the scan: 23 for side 0 and
		// 11 for side 1. The color counted is the one passed as enemy, and callers pass the
		// mover's own color.
		int homeBlock;
		int homeBlock2 = 11;

		if (playerHomeSide == 0){
			homeBlock = 23;
		}
		else {
			homeBlock = 11;
		}

		// Backward scan: counts consecutive places whose bottom checker has the counted color. It
		// stops at an empty place, a place of the other color, the homeBlock place, or the origin
		// when that origin holds only the moving checker, since it will be vacated. A count above
		// 4 plus the target makes six in a row.
		int moveBack = move;
		int blockCount = 0;
		int max = 24;
		int idMovePlace;

		for (int i = 0; i < max; i++) {
			--moveBack;

			if (blockCount > 4) break;

			if (moveBack < 0){
				moveBack = 23;
			}
			idMovePlace = moveBack;

			if (idMovePlace == homeBlock) break;

			if (tablePlace[idMovePlace].pack.numObjects == 0  || tablePlace[idMovePlace].pack.objects[0] == null ||
			! (((cCheker) tablePlace[idMovePlace].pack.objects[0]).white == enemy) ||

			(tablePlace[idMovePlace].pack.objects[0] != null ||
				((cCheker)tablePlace[idMovePlace].pack.objects[0]).white == enemy) &&
					tablePlace[idMovePlace].pack.numObjects == 1 &&
			     tablePlace[idMovePlace].id == checkerFrom)
				break;

			blockCount++;
		}

		// Forward scan continues the same count from the target onward and stops past homeBlock.
		moveBack = move;
		for (int i = 0; i < max; i++){
			++moveBack;

			if (moveBack > homeBlock || blockCount > 4) break;

			if (moveBack > 23) idMovePlace = 0;
			else idMovePlace = moveBack;

			if (tablePlace[idMovePlace].pack.numObjects == 0 || ! (((cCheker) tablePlace[idMovePlace].pack.objects[0]).white == enemy) ||
			(((cCheker) tablePlace[idMovePlace].pack.objects[0]).white == enemy) && tablePlace[idMovePlace].pack.numObjects == 1 &&
					tablePlace[idMovePlace].id == checkerFrom)
				break;

			blockCount++;
		}

	   // A six-run exists; tmp is the other player, and homeBlock2 is the end of the segment that
	   // is checked for an opposing checker ahead.
	   if (blockCount > 4) {
		   int tmp;

		   if (playerHomeSide == 1) {
			   tmp = 0;
		   } else {
			   homeBlock2 = 23;
			   tmp = 1;
		   }
		   // With the talvotixBlockAfterHome rule on, a six-block is always refused while the
		   // other player has no checker home.
		   if (gdxGame.settings.talvotixAgreed.talvotixBlockAfterHome && numCheckersInHome[tmp] == 0){
			   return true;
		   }

		   // Otherwise the block is allowed only if a checker of the other color sits ahead before
		   // homeBlock2. Example for side 0: completing a run on 15..20 with an opposing checker
		   // on 22 returns false; with none through 23, the step to 24 returns true.
		   for (int i = 0; i < max; i++) {
			   int idMovePlace2;

			   int nextPlace = move + 1;

			   if (nextPlace > homeBlock2 && move <= homeBlock2)
					return true;

			   if (nextPlace > 23) idMovePlace2 = 0; else idMovePlace2 = nextPlace;

			   move = idMovePlace2;

			   if (tablePlace[idMovePlace2].pack.numObjects > 0) {
				   cCheker ch = (cCheker) tablePlace[idMovePlace2].pack.objects[0];
				   if (! (ch.white == enemy)) return false;
			   }
		   }

		   return true;
       }
		else
			return false;
	}

	/**
	 * homePosition is the last place before the exit: 11 for side 0 (path 12..23 then 0..11) and
	 * 23 for side 1. A plain move may not cross it, so leaving the board goes only through the
	 * finish searches. For side 0, 9+4=13 is refused, while 20+6=26 wraps to 2.
	 */
	boolean IsCanMove(int checkerID, int move, boolean enemy, int playerHomeSide) {
		int homePosition = 11;// на которой начинается внутхенняя сторона доски

		if (playerHomeSide == 0)
			homePosition = 11;
		else
			homePosition = 23;

		int nextCheckerID = checkerID + move;

		if (checkerID <= homePosition && nextCheckerID > homePosition) return false;

		if (nextCheckerID > 23)
			nextCheckerID = nextCheckerID - 24;

		cTablePlace tmpPlace = tablePlace[nextCheckerID];
		// An empty target is legal unless it completes a refused six-block; an occupied target is
		// legal only when its bottom checker has the mover's color, so stacks never mix colors.
		if (tmpPlace.pack.numObjects == 0)
			return !FindSix(checkerID, nextCheckerID, enemy, playerHomeSide);

		cCheker ch = (cCheker) tmpPlace.pack.objects[0];

		if (ch.white == enemy)
			return true;
		else
			return false;
	}

	/**
	 * Applies the same rules as IsCanMove for the hand's side and appends each legal target.
	 * findKostNum is stored as the die value for a single die, or as -numMoves for a sum, so a
	 * two-die sum of 7 records -2. The same place can be appended more than once.
	 */
	void FindCanMovePlace(int currentPlace, int move, boolean enemy, int numMoves) {//numMoves - номер кости (в колличестве костей), по которой ищем перемещение

		int homePosition;//на которой начинается внутхенняя сторона доски

		if (playerHand == 0)
			homePosition = 11;
		else
			homePosition = 23;

		int nextCheckerID = currentPlace + move;

		if (currentPlace <= homePosition && nextCheckerID > homePosition) return;

		if (nextCheckerID > 23)
			nextCheckerID = nextCheckerID - 24;

		cTablePlace tmpPlace = tablePlace[nextCheckerID];

		if (tmpPlace.pack.numObjects == 0){
			if (!FindSix(currentPlace, nextCheckerID, enemy, playerHand)) {
				canMovePlaces[numCanMovePlaces] = tmpPlace;
				numCanMovePlaces++;
				if (numMoves > 1)
					tmpPlace.findKostNum = -numMoves;
				else
					tmpPlace.findKostNum = move;
			}
		}

		else {
			cCheker ch = (cCheker) tmpPlace.pack.objects[0];
			if (ch.white == enemy) {
				canMovePlaces[numCanMovePlaces] = tmpPlace;
				numCanMovePlaces++;

				if (numMoves > 1)
					tmpPlace.findKostNum = -numMoves;
				else
					tmpPlace.findKostNum = move;
			}
		}
	}

	/**
	 * Uses the side whose turn it is.
	 */
	void FindCanMoveCheckers() {
		FindCanMoveCheckers(playerHand);
	}

	/**
	 * Index of a die that may not be played this turn, or -1; FindCanMoveCheckers resets it each
	 * call and sets it only for the larger-die rule.
	 */
	int ignoreKost = -1;

	/**
	 * Rebuilds canMoveCheckers, the places whose top checker can move, for the given player. It
	 * also sets playerCanMove and may set ignoreKost.
	 */
	void FindCanMoveCheckers(int player) {
		playerCanMove = true;
		ignoreKost = -1;

		numCanMoveCheckers = 0;

		// The scan starts at the player's start place (12 for player 0, 0 for player 1), so
		// candidates follow the movement path.
		int checkerID = 0;
		int place_step = tablePlace.length;

		if (player == 0) {
			checkerID = 12;
		}

		// Once the allowance for leaving the start place is used up, that place is skipped: the
		// scan begins one later and covers 23 places.
		if (numCanMovesFromHome == 0) {
			checkerID += 1;
			place_step -= 1;
		}

		boolean white = false;

		if (player == 0)
			white = myCheckers[0].white;
		else
			white = enemyCheckers[0].white;

		// Bear-off candidates are listed first when the player is finishing.
		if (playerNeedFinish[player]){
			FindFinishMoveCheckers(white, player);
		}

		for (int i = 0; i < place_step; i++) {//check all field on end place
			if (checkerID > 23)
				checkerID = 0;

			// Only the top checker of a stack moves; each die that works adds the place again, so
			// the list can hold duplicates.
			if (tablePlace[checkerID].pack.numObjects > 0) {
				cCheker ch = (cCheker) tablePlace[checkerID].pack.GetLastObject();

				if (ch != null && ch.white == white) {
					for (int k = 0; k < kosti.length; k++) {
						int move = kosti[k];
						if (move > 0 && IsCanMove(checkerID, move, white, player)) {
							canMoveCheckers[numCanMoveCheckers] = tablePlace[checkerID];

							numCanMoveCheckers++;
						}
					}
				}
			}

			checkerID++;
		}

		// Two different unused dice: keep only checkers from which both dice can be played.
		if (kosti.length == 2 && numCanMoveCheckers > 1) {
			if (!playerNeedFinish[player] && kosti[0] > 0 && kosti[1] > 0)
				CheckCanMoveCheckers(white);
		}

		// If a single checker is the only one that can move, both dice work separately, but their
		// sum is blocked, only the larger die may be used; ignoreKost gets the smaller die's
		// index, so {5,3} gives ignoreKost 1.
		if (kosti.length == 2 && numCanMoves == 2 && numCanMoveCheckers == 2 && canMoveCheckers[0].id == canMoveCheckers[1].id) {
			if (!IsCanMove(canMoveCheckers[0].id, kosti[0] + kosti[1], white, player)) {
				numCanMoveCheckers = 1;

				if (kosti[0] > kosti[1])
					ignoreKost = 1;
				else
					ignoreKost = 0;
			}
		}

		// Only the local side or a hot-seat player is flagged as stuck; the computer side keeps
		// playerCanMove true.
		if (numCanMoveCheckers == 0 && (player == 0 || humanToHumanGame))
			playerCanMove = false;
	}

	/**
	 * For a selected checker with exactly two targets from two different unused dice, keeps only
	 * the target whose order of play lets the second die still be used. Here canMovePlaces[0] came
	 * from kosti[0] and canMovePlaces[1] from kosti[1].
	 */
	void CheckCanMoveCheckers(cTablePlace checker, boolean white) {
		if (!playerNeedFinish[playerHand] && kosti.length == 2 && numCanMovePlaces == 2 && kosti[0] != kosti[1] && kosti[0] > 0  && kosti[1] > 0) {
			// The target values are saved and written back after the simulated moves.
			int findKostNum1 = canMovePlaces[0].findKostNum;
			int findKostNum2 = canMovePlaces[1].findKostNum;

			if (playerHand == 0 || !onlineGame) {
				boolean can = CheckCanMoveCheckersPlace(checker, white, kosti[0], kosti[1]);
				boolean can2 = CheckCanMoveCheckersPlace(checker, white, kosti[1], kosti[0]);

				if (findKostNum1 != canMovePlaces[0].findKostNum)
					canMovePlaces[0].findKostNum = findKostNum1;

				if (findKostNum2 != canMovePlaces[1].findKostNum)
					canMovePlaces[1].findKostNum = findKostNum2;

				// can means kosti[0] then kosti[1] works, and can2 means the reverse. When exactly
				// one order works, only the target of that order's first die stays; when both or
				// neither work, both targets stay.
				if (kosti[0] < kosti[1]) {
					if (!can && can2) {
						canMovePlaces[0] = canMovePlaces[1];
						--numCanMovePlaces;
					}
					else if (can && !can2) {
						--numCanMovePlaces;
					}
				}
				else {
					if (can && !can2) {
						--numCanMovePlaces;
					}
					else if (!can && can2){
						canMovePlaces[0] = canMovePlaces[1];
						--numCanMovePlaces;
					}
				}
			}
		}
	}

	/**
	 * Keeps the candidate checkers from which both dice can be played in some order. The list is
	 * replaced only when some but not all pass, so if none pass, single-die moves are still
	 * offered.
	 */
	void CheckCanMoveCheckers(boolean white) {
		boolean[] ok = new boolean[numCanMoveCheckers];
		// Same 300 capacity as the canMoveCheckers field it replaces.
		cTablePlace[] newCanMoveCheckers = new cTablePlace[300];
		int newNumCanMoveCheckers = 0;

		for (int i = 0; i < numCanMoveCheckers; i++) {
			cTablePlace checker = canMoveCheckers[i];
			boolean can = CheckCanMoveCheckersPlace(checker, white, kosti[0], kosti[1]);
			boolean can2 = CheckCanMoveCheckersPlace(checker, white, kosti[1], kosti[0]);

			ok[i] = can || can2;
			if (ok[i]) {
				newCanMoveCheckers[newNumCanMoveCheckers] = canMoveCheckers[i];
				newNumCanMoveCheckers++;
			}
		}

		if (newNumCanMoveCheckers > 0 && newNumCanMoveCheckers < numCanMoveCheckers) {
			canMoveCheckers = newCanMoveCheckers;
			numCanMoveCheckers = newNumCanMoveCheckers;
		}
	}

	/**
	 * Moves the top checker by kost1 on the real board, asks FindAnyMoves whether kost2 can then
	 * be played, and then takes the last checker from the target back to the origin.
	 */
	boolean CheckCanMoveCheckersPlace(cTablePlace checker, boolean white, int kost1, int kost2) {
		boolean can = false;
		int checkerID = checker.id;

		if (IsCanMove(checkerID, kost1, white, playerHand)) {
			int checkerID2 = checkerID + kost1;
			if (checkerID2 > 23) checkerID2 = checkerID2 - 24;

			cCheker ch = (cCheker) checker.pack.TakeLastObject();

			AddToPlace(ch, tablePlace[checkerID2].id, false);
			boolean needFinishToHome = false;
			int homeStart = playerHand == 0 ? 6 : 18;
			// If this move would bring the fifteenth checker home (14 already home, for example
			// player 0 going from 4 to 7), bearing off is switched on for the check so kost2 may
			// exit, then switched off again.
			if (numCheckersInHome[playerHand] == 14 && ( checkerID < homeStart && checkerID2 >= homeStart || checkerID > checkerID2 && checkerID2 >= homeStart)){
				needFinishToHome = true;
				playerNeedFinish[playerHand] = true;
			}

			can = FindAnyMoves(white, kost2, playerHand);
			cCheker ch2  = (cCheker) tablePlace[checkerID2].pack.TakeLastObject();
			AddToPlace(ch2, checkerID, false);

			if (needFinishToHome) playerNeedFinish[playerHand] = false;
		}

		return can;
	}

	/**
	 * Bear-off test for one die: home is 6..11 or 18..23, and checkerEndID is just past it. The
	 * exact place checkerEndID - move qualifies; otherwise the farthest own checker, meaning the
	 * lowest home id, qualifies only if it is nearer the exit than the die reaches.
	 */
	boolean FindAnyCheckersOut(boolean white, int move, int player){
		int checkerID, checkerEndID;

			if (player == 0){
				checkerID = 6;
				checkerEndID = 12;
			}
			else {
				checkerID = 18;
				checkerEndID = 24;
			}

		if (move > 0){
			if (tablePlace[checkerEndID - move].pack.numObjects > 0 &&
					((cCheker)tablePlace[checkerEndID - move].pack.objects[0]).white == white)
				return true;

			// Example for player 0 with a die of 5: the exact place is 7; if it is empty and the
			// farthest own checker is on 9, then 9>7 returns true, but a checker on 6 returns
			// false.
			for (int i = checkerID; i < checkerEndID; i++){
				if (tablePlace[i].pack.numObjects > 0 &&((cCheker)tablePlace[i].pack.objects[0]).white == white){
					if (i > checkerEndID - move)
						return true;
					else
						return false;
				}
			}
		}

		return false;
	}

	/**
	 * True if any own stack can move by kost2 in the start-place order; when finishing, it falls
	 * back to the bear-off test. A used die (kost2 <= 0) never matches.
	 */
	boolean FindAnyMoves(boolean white, int kost2, int player) {
		int checkerID = 0;
		int place_step = tablePlace.length;

		if (player == 0) {
			checkerID = 12;
		}

		for (int i = 0; i < place_step; i++) {//проверить все места на возможность хоть какогото движения
			if (checkerID > 23)
				checkerID = 0;

			if (tablePlace[checkerID].pack.numObjects > 0 && ((cCheker) tablePlace[checkerID].pack.GetLastObject()).white == white &&
					kost2 > 0 && IsCanMove(checkerID, kost2, white, player)) {
				return true;
			}

			checkerID++;
		}

		if (playerNeedFinish[player])
				return FindAnyCheckersOut(white, kost2, player);

		return false;
	}

	public void FindCanMovePlaces() {
		FindCanMovePlaces(checked);
	}

	/**
	 * Rebuilds canMovePlaces for the given checker: bear-off targets first, then one target per
	 * usable die, then pruning, then targets reached by summing several dice.
	 */
	public void FindCanMovePlaces(cCheker checker) {
		numCanMovePlaces = 0;

		boolean white = false;
		if (playerHand == 0)
			white = myCheckers[0].white;
		else
			white = enemyCheckers[0].white;

		int checkerID = checker.place.id;

		if (playerNeedFinish[playerHand]){
			FindFinishMovePlaces(checker, white, playerHand);
		}

		// Before the dice land, kosti is null and only bear-off targets could be listed.
		if (kosti == null) return;

		for (int i = 0; i < kosti.length; i++) {
			int move = kosti[i];

			if (move > 0 && ignoreKost != i)
				FindCanMovePlace(checkerID, move, white, 1);
		}

		CheckCanMoveCheckers(checker.place, white);

		// Summed targets: for j from 2 to numCanMoves, the first j unused dice are added and each
		// sum becomes a target with findKostNum -j. Doubles of 3 try sums 6, 9 and 12. For player
		// 0, the search ends when a partial landing on 6..11 would be carried to 12 or beyond by
		// the next die, so sums never bear off.
		if(numCanMoves > 1 && ignoreKost < 0){
			for (int j = 2; j <= numCanMoves; j++){
				int sum = 0;
				int n = 0;
				for (int i = 0; i < kosti.length; i++) {
					if (kosti[i] > 0){
						if (playerHand == 0) {
							int checkerID2 = checker.place.id + sum;
							if (checkerID2 > 23) checkerID2 = checkerID2 - 24;
							if (checkerID2 > 5 && checkerID2 < 12 && checkerID2 + kosti[i] >= 12) return;
						}
						else {
							int checkerID2 = checker.place.id + sum;
							if (checkerID2 > 17 && checkerID2 < 24 && checkerID2 + kosti[i] < checkerID2) return;
						}

						sum += kosti[i];
						n++;
						if (n == j)
							break;
					}
				}

				if (sum > 0) {
					int lastNumPlace = numCanMovePlaces;
					FindCanMovePlace(checkerID, sum, white, n);

					// A sum with no legal target ends the search, since every longer sum passes
					// through it.
					if (numCanMovePlaces == lastNumPlace) break;
				}
			}
		}
	}

	/**
	 * In the color phase, taps pick white (1) or black (2), and the button confirms. Otherwise, a
	 * tap on a candidate's top checker selects it, a second tap deselects it, and with a selection
	 * a tap on a target makes the move.
	 */
	@Override
	void OnTouchDownPlayerMove(Vector2 touchPos) {
		if (waitCheckColor) {
			if (colorCheckWhite.getBoundingRectangle().contains(touchPos))
				myColor = 1;
			else if (colorCheckBlack.getBoundingRectangle().contains(touchPos))
				myColor = 2;
			else if (centerButtonSprite.getBoundingRectangle().contains(touchPos))
				OnFinishCheckColor();
			return;
		}

		if ( kosti == null) return;

		// The checks below stop on a missing or empty candidate instead of reading a null pack.
		if (numCanMoveCheckers > 0) {
			for (int i = 0; i < numCanMoveCheckers; i++) {
				if (canMoveCheckers == null) return;
				cTablePlace tmpPlace = canMoveCheckers[i];
				if (tmpPlace == null) return;
				if (tmpPlace.pack == null) return;
				if (canMoveCheckers[i].pack.numObjects == 0)  return;

				if (canMoveCheckers[i].pack.GetLastObject().getBoundingRectangle().contains(touchPos)) {
					if (checked == null) {
						// Player 0 may not pick from start place 12 once its allowance there is
						// spent.
						if (canMoveCheckers[i].id == 12 && numCanMovesFromHome == 0){
							return;
						}

						checked = (cCheker) canMoveCheckers[i].pack.GetLastObject();
						blickWhiteSprite.setCenter(checked.GetCenterX(), checked.GetCenterY());
						checked.checked = true;

						checkedSize = 1;

						FindCanMovePlaces();
						return;
					} else if (checked == canMoveCheckers[i].pack.GetLastObject()) {
						checked.checked = false;
						checked = null;
						break;
					} else {
						break;
					}
				}
			}

			// A tap that selected nothing ends here; only an existing selection goes on to target
			// testing.
			if (checked == null){
				return;
			}
		}

		if (checked == null) {
			return;
		}

		// Hit box spans the stack from pack y to maxY, padded by half a checker, and the bounds
		// are swapped when the stack grows downward. With x 300, y 100, maxY 400 and checker 60,
		// the box is x 270..330 and y 70..430.
		for (int i = 0; i < numCanMovePlaces; i++) {
			float minX = canMovePlaces[i].pack.x - checkerSize.x / 2;
			float maxX = canMovePlaces[i].pack.x + checkerSize.x / 2;
			float minY = canMovePlaces[i].pack.y - checkerSize.y / 2;
			float maxY = canMovePlaces[i].pack.maxY + checkerSize.y / 2;

			if (canMovePlaces[i].pack.maxY < canMovePlaces[i].pack.y) {
				minY = canMovePlaces[i].pack.maxY - checkerSize.y / 2;
				maxY = canMovePlaces[i].pack.y + checkerSize.y / 2;
			}

			// End places lie horizontally, so their boxes span from x to maxX instead.
			if (canMovePlaces[i] == endPlace[0]) {
				minX = canMovePlaces[i].pack.maxX - checkerSize.x / 2;
				maxX = canMovePlaces[i].pack.x + checkerSize.x / 2;
				minY = canMovePlaces[i].pack.y - checkerSize.y / 2;
				maxY = canMovePlaces[i].pack.maxY + checkerSize.y / 2;
			}
			else if (canMovePlaces[i] == endPlace[1]) {
				minX = canMovePlaces[i].pack.x - checkerSize.x / 2;
				maxX = canMovePlaces[i].pack.maxX + checkerSize.x / 2;
				minY = canMovePlaces[i].pack.maxY - checkerSize.y / 2;
				maxY = canMovePlaces[i].pack.y + checkerSize.y / 2;
			}

			boolean contains = touchPos.x >= minX && touchPos.x <= maxX && touchPos.y >= minY && touchPos.y <= maxY;

			// While finishing, a tap on this side's exit arrow also selects its end place.
			if (playerNeedFinish[playerHand] && canMovePlaces[i] == endPlace[playerHand] && arrowSprite[playerHand].getBoundingRectangle().contains(touchPos.x, touchPos.y)){
				contains = true;
			}

			if (contains) {
				if (checked != null) {

					// Leaving the start place (0 for player 1, 12 for player 0) uses one unit of
					// the allowance; if none is left, the tap is ignored.
					oldCheckedPlace = checked.place;
					if (playerHand == 1) {
						if (oldCheckedPlace.id == 0){
							if (numCanMovesFromHome == 0){
								return;
							}
							numCanMovesFromHome -= 1;
						}

					} else if (oldCheckedPlace.id == 12){
						if (numCanMovesFromHome == 0){
							return;
						}
						numCanMovesFromHome -= 1;
					}
					checked.place.pack.TakeLastObject();
					checked.place.pack.CreateObjectPositions();

					// Ids 24 and 25 are end places, which are not in tablePlace, so the pack and
					// place are set directly.
					if (canMovePlaces[i].id < 24){
						AddToPlace(checked, canMovePlaces[i].id);

					}
					else {//обрабатывается только для выброса фишки
						 canMovePlaces[i].pack.AddObject(checked);
						 checked.place = canMovePlaces[i];
					}

					checked.checked = false;

					// Marks a local move and reports it with result 1.
					playerNetMove = 1;
					GameMove(1);
				}

				break;
			}
		}
	}

	/**
	 * Marks that a new game was received and stops waiting for a new round.
	 */
	@Override
	void NewRound() {
		gdxGame.HideBanner();
		receiveNewGame = true;
		waitNewRound = false;
	}

	/**
	 * Layout with most checkers already home: the local side has 6 on places 6..11, 4 more on 9
	 * and 5 on 16, with 10 counted home. The other side has 6 on 18..23 and 9 on 5, with 6 counted
	 * home.
	 */
	void InitCheckersTest() {
		TextureRegion tmpTR = checkerBlackTR;
		if (myColor == 1)
			tmpTR = checkerWhiteTR;

		for (int i = 0; i < 6; i++) {
			myCheckers[i] = new cCheker(tmpTR, tablePlace[i + 6].coord, checkerSize, i);
			myCheckers[i].white = myColor == 1 ? true : false;
			myCheckers[i].place = tablePlace[i + 6];
			tablePlace[i+6].pack.AddObject(myCheckers[i]);
		}

		for (int i = 6; i < 10; i++) {
			myCheckers[i] = new cCheker(tmpTR, tablePlace[9].coord, checkerSize, i);
			myCheckers[i].white = myColor == 1 ? true : false;
			myCheckers[i].place = tablePlace[9];
			tablePlace[9].pack.AddObject(myCheckers[i]);
		}

		for (int i = 10; i < 15; i++) {
			myCheckers[i] = new cCheker(tmpTR, tablePlace[16].coord, checkerSize, i);
			myCheckers[i].white = myColor == 1 ? true : false;
			myCheckers[i].place = tablePlace[16];
			tablePlace[16].pack.AddObject(myCheckers[i]);
		}

		numCheckersInHome[0] = 10;

		tmpTR = checkerWhiteTR;
		if (myColor == 1)
			tmpTR = checkerBlackTR;

		for (int i = 0; i < 6; i++) {
			enemyCheckers[i] = new cCheker(tmpTR, tablePlace[i + 18].coord, checkerSize, i);
			enemyCheckers[i].white = myColor == 1 ? false : true;
			enemyCheckers[i].place = tablePlace[i + 18];
			tablePlace[i+18].pack.AddObject(enemyCheckers[i]);
		}

		for (int i = 6; i < 14; i++) {
			enemyCheckers[i] = new cCheker(tmpTR, tablePlace[5].coord, checkerSize, i);
			enemyCheckers[i].white = myColor == 1 ? false : true;
			enemyCheckers[i].place = tablePlace[5];
			tablePlace[5].pack.AddObject(enemyCheckers[i]);
		}

		{
			int i = 14;
			enemyCheckers[i] = new cCheker(tmpTR, tablePlace[5].coord, checkerSize, i);
			enemyCheckers[i].white = myColor == 1 ? false : true;
			enemyCheckers[i].place = tablePlace[5];
			tablePlace[5].pack.AddObject(enemyCheckers[i]);
		}

		numCheckersInHome[1] = 6;
	}

	/**
	 * Starting layout: all 15 local checkers on place 12 and all 15 opposing checkers on place 0;
	 * myColor 1 makes the local checkers white.
	 */
	void InitCheckers() {
		TextureRegion tmpTR = checkerBlackTR;
		if (myColor == 1)
			tmpTR = checkerWhiteTR;

		for (int i = 0; i < 15; i++) {
			myCheckers[i] = new cCheker(tmpTR, tablePlace[12].coord, checkerSize, i);
			myCheckers[i].white = myColor == 1;
			myCheckers[i].place = tablePlace[12];
			tablePlace[12].pack.AddObject(myCheckers[i]);
		}

		tmpTR = checkerWhiteTR;
		if (myColor == 1)
			tmpTR = checkerBlackTR;

		for (int i = 0; i < 15; i++) {
			enemyCheckers[i] = new cCheker(tmpTR, tablePlace[0].coord, checkerSize, i);
			enemyCheckers[i].white = myColor == 1 ? false : true;
			enemyCheckers[i].place = tablePlace[0];
			tablePlace[0].pack.AddObject(enemyCheckers[i]);

		}
	}

	/**
	 * Layout with all local checkers on place 5 and all opposing checkers on place 17; home counts
	 * are left as NewGame set them.
	 */
	void InitCheckersTest2() {
		TextureRegion tmpTR = checkerBlackTR;
		if (myColor == 1)
			tmpTR = checkerWhiteTR;

		for (int i = 0; i < 15; i++) {
			myCheckers[i] = new cCheker(tmpTR, tablePlace[5].coord, checkerSize, i);
			myCheckers[i].white = myColor == 1;
			myCheckers[i].place = tablePlace[5];
			tablePlace[5].pack.AddObject(myCheckers[i]);
		}

		tmpTR = checkerWhiteTR;
		if (myColor == 1)
			tmpTR = checkerBlackTR;

		for (int i = 0; i < 15; i++) {
			enemyCheckers[i] = new cCheker(tmpTR, tablePlace[17].coord, checkerSize, i);
			enemyCheckers[i].white = myColor == 1 ? false : true;
			enemyCheckers[i].place = tablePlace[17];
			tablePlace[17].pack.AddObject(enemyCheckers[i]);

		}
	}

	void InitNumCheckersInHome() {
		numCheckersInHome = new int[2];
	}

	/**
	 * gameAgreed and settings.talvotixAgreed are copied both ways: LoadAgreed stores the screen's
	 * copy, and InitAgreed loads from settings.
	 */
	@Override
	void LoadAgreed() {
		gdxGame.settings.talvotixAgreed = (TalvotixAgreed)gameAgreed;
	}

	@Override
	void InitAgreed() {
		gameAgreed = gdxGame.settings.talvotixAgreed;
	}

	/**
	 * Only the server's first game sends the seed message; later rounds send a bare start message.
	 */
	boolean firstGame = true;

	@Override
	void NewGame() {
		messagesToServer.clear();
		startTime = System.currentTimeMillis();
		baseTimeToAutoMove = 40;

		showNames = true;
		receiveNewGame = true;
		dropKosti = false;

		// Resets per-game state; one checker may leave the start place until the first roll sets
		// the real allowance.
		numCanMovesFromHome = 1;

		notFirstMove = new boolean[2];
		InitNumCheckersInHome();

		// Counters of turns without a double start at 10.
		kostiNotDouble[0] = 10;
		kostiNotDouble[1] = 10;

		lastDouble[0] = -1;
		lastDouble[1] = -1;

		lastKost[0] = -1;
		lastKost[1] = -1;

		reversMove = false;
		numDrops = 0;
		numCanMoves = 0;

		playerNeedFinish = new boolean[2];

		sendReady = false;

		SurrenderPlayer = -1;

		if (points == null)
			points = new int[NUM_PLAYERS];

		endPlace[0].pack.numObjects = 0;
		endPlace[1].pack.numObjects = 0;

		kostiNumbers = new int[2][6];
		kostiMaxNum = new int[2];

		playerCanMoveUse = true;

		gameDraw = false;
		gameOver = false;

		ClearRoundOver();
		// Colors alternate each game: the default 2 becomes 1 for the first game, then 2, then 1,
		// and so on.
		myColor++;

		if (myColor > 2)
			myColor = 1;

		// The server shares the current time as the seed, its color and the names, and gives the
		// peer myID 1, so both sides build the same dice sequence.
		if (gdxGame.netServer != null) {
			if (firstGame){
				long tmpTime = System.currentTimeMillis();
				randTalvotix = new MersenneTwisterRNG(tmpTime);
				myID = 0;
				cSocketMessage.StartRoundTalvotixMessageInternet msg = new cSocketMessage.StartRoundTalvotixMessageInternet();
				msg.color = (byte) myColor;
				msg.names[0] = playersNames[0];
				msg.names[1] = playersNames[1];
				msg.myID = 1;
				msg.time = tmpTime;

				gdxGame.netServer.SendObjectToAll(msg);
			}
			else {
				cSocketMessage.StartRoundTalvotixMessage msg = new cSocketMessage.StartRoundTalvotixMessage();
				gdxGame.netServer.SendObjectToAll(msg);
			}

			firstGame = false;
		}

		myCheckers = new cCheker[15];
		enemyCheckers = new cCheker[15];

		// Each place's pack is reset before new checkers are created.
		for (int i = 0; i < tablePlace.length; i++) {
			cTablePlace tmpPlace = tablePlace[i];
			tmpPlace.pack.Reset();
			checked = null;
		}

		waitNewRound = false;

		// Offline against the computer, setup waits for a color choice with playerHand 0;
		// otherwise the board is set up at once.
		if (!onlineGame && !gdxGame.settings.humanToHuman) {
			playerHand = 0;
			waitCheckColor = true;
		}
		else {
			OnFinishCheckColor();
		}

		autoSendGameMove = false;

		if (checked != null) {
			checked.checked = false;
			checked = null;
		}

		InitAgreed();

		gdxGame.HideBanner();

		InitGameIcons();
	}

	/**
	 * After the base change, a finished game clears the selection and dice, while a running game
	 * rolls for the new hand.
	 */
	@Override
	void SetPlayerHand(int _playerHand) {
		super.SetPlayerHand(_playerHand);

		if (gameOver) {
			if (checked != null) {
				checked.checked = false;
				checked = null;
			}

			kosti = null;
		}
		else {
			DropKosti();
		}
	}

	@Override
	void InitNumCardsOnSuit() {
		NUM_CARD = 0;
	}

	@Override
	void InitNumPlayers() {
		NUM_PLAYERS = 2;
	}

	/**
	 * Builds the 24 places in four blocks of six: 0..5 bottom left and 6..11 bottom right, both
	 * going right, then 12..17 top right and 18..23 top left, both going left. Bottom stacks grow
	 * up and top stacks grow down, toward the middle.
	 */
	void InitTable() {
		checkerSize = new Vector2(tableSize.x / 18, tableSize.x / 18);
		hindSize = new Vector2(checkerSize.x * 1.5f, checkerSize.y * 1.5f);
		Vector2 position = new Vector2(tablePos.x - tableSize.x / 2 + tableSize.x / 14.3f, tablePos.y - tableSize.y / 2 + tableSize.y / 6.2f);

		float step = tableSize.y / 6.87f;
		int tablePlaceId = 0;
		tablePlace = new cTablePlace[24];
		endPlace = new cTablePlace[2];

		for (int i = 0; i < 6; i++) {
			tablePlace[tablePlaceId] = new cTablePlace(tablePlaceId, position.x + step * i, position.y + (float) i/2, position.x + step * i, position.y + (float) i/2 + tableSize.y / 2 - checkerSize.y * 2 - 10);
			tablePlaceId++;
		}

		position.x = tablePos.x + tableSize.x / 13.3f;
		step = tableSize.y / 6.84f;
		for (int i = 0; i < 6; i++) {
			tablePlace[tablePlaceId] = new cTablePlace(tablePlaceId, position.x + step * i, position.y - i, position.x + step * i, position.y - i + tableSize.y / 2 - checkerSize.y * 2 - 10);
			tablePlaceId++;
		}

		// End places sit on the bottom edge for side 0 and the top edge for side 1, laid out
		// horizontally.
		endPlace[0] = new cTablePlace(24, position.x + step * 5.5f, 0, 100, 0);
		endPlace[1] = new cTablePlace(25, 200, GetScreenHeight(), GetScreenWidth() - 100, GetScreenHeight());
		endPlace[0].pack.SetMaxDistances(checkerSize.y - 8, 0);
		endPlace[1].pack.SetMaxDistances(checkerSize.y - 8, 0);

		position.x = tablePos.x + tableSize.x / 2 - tableSize.x / 16.5f;
		position.y += tableSize.y / 1.44f;
		step = tableSize.y / 6.84f;
		for (int i = 0; i < 6; i++) {

			tablePlace[tablePlaceId] = new cTablePlace(tablePlaceId, position.x - step * i, position.y, position.x - step * i, position.y  - tableSize.y / 2 + checkerSize.y * 2 + 10);
			tablePlaceId++;
		}

		position.x = tablePos.x - tableSize.x / 14.5f;
		position.y -= 1;
		step = tableSize.y / 6.84f;
		for (int i = 0; i < 6; i++) {
			tablePlace[tablePlaceId] = new cTablePlace(tablePlaceId, position.x - step * i, position.y, position.x - step * i, position.y  - tableSize.y / 2 + checkerSize.y * 2 + 10);
			tablePlaceId++;
		}

		for (int i = 0; i < tablePlace.length; i++) {
			// Stacked checkers are spaced 0.9 of a checker apart.
			tablePlace[i].pack.SetMaxDistances(0, checkerSize.y - checkerSize.y / 10);
		}
	}

	/**
	 * Layout for the other board image: checkers are a seventeenth of the table width, with its
	 * own offsets and no extra 10-unit gap.
	 */
	void InitTable2() {
		checkerSize = new Vector2(tableSize.x / 17, tableSize.x / 17);
		hindSize = new Vector2(checkerSize.x * 1.5f, checkerSize.y * 1.5f);
		Vector2 position = new Vector2(tablePos.x - tableSize.x / 2 + tableSize.x / 13.5f, tablePos.y - tableSize.y / 2 + tableSize.y / 8.1f);

		float step = tableSize.y / 6.87f;
		int tablePlaceId = 0;
		tablePlace = new cTablePlace[24];
		endPlace = new cTablePlace[2];

		for (int i = 0; i < 6; i++) {
			tablePlace[tablePlaceId] = new cTablePlace(tablePlaceId, position.x + step * i, position.y  - 0.3f * i, position.x + step * i, position.y + tableSize.y / 2 - checkerSize.y * 2 );
			tablePlaceId++;
		}

		position.x = tablePos.x + tableSize.x / 13f;
		step = tableSize.y / 6.84f;
		for (int i = 0; i < 6; i++) {
			tablePlace[tablePlaceId] = new cTablePlace(tablePlaceId, position.x + step * i, position.y + i * 0.5f, position.x + step * i, position.y + tableSize.y / 2 - checkerSize.y * 2 );
			tablePlaceId++;
		}

		endPlace[0] = new cTablePlace(24, position.x + step * 5.5f, 0, 100, 0);
		endPlace[1] = new cTablePlace(25, 200, GetScreenHeight(), GetScreenWidth() - 100, GetScreenHeight());
		endPlace[0].pack.SetMaxDistances(checkerSize.y - 8, 0);
		endPlace[1].pack.SetMaxDistances(checkerSize.y - 8, 0);

		position.x = tablePos.x + tableSize.x / 2 - tableSize.x / 14.3f;
		position.y += tableSize.y / 1.323f;
		step = tableSize.y / 6.84f;
		for (int i = 0; i < 6; i++) {

			tablePlace[tablePlaceId] = new cTablePlace(tablePlaceId, position.x - step * i, position.y, position.x - step * i, position.y  - tableSize.y / 2 + checkerSize.y * 2);
			tablePlaceId++;
		}

		position.x = tablePos.x - tableSize.x / 13.8f;
		position.y -= 1;
		step = tableSize.y / 6.9f;
		for (int i = 0; i < 6; i++) {
			tablePlace[tablePlaceId] = new cTablePlace(tablePlaceId, position.x - step * i, position.y, position.x - step * i, position.y  - tableSize.y / 2 + checkerSize.y * 2);
			tablePlaceId++;
		}

		for (int i = 0; i < tablePlace.length; i++) {
			tablePlace[i].pack.SetMaxDistances(0, checkerSize.y - checkerSize.y / 10);
		}
	}

	@Override
	public void SetDefaults() {
		super.SetDefaults();

		// Board is centered 40 units right of the screen center, 80 narrower than the screen, with
		// height equal to its width divided by 2.15.
		tablePos = new Vector2(GetScreenHalfWidth() + 40, GetScreenHalfHeight());
		tableSize = new Vector2(GetScreenWidth() - 80, GetScreenWidth() / 2.15f);

		iconPos[0] = new Vector2(tablePos.x - tableSize.x / 2 + 45, 45);
		iconPos[1] = new Vector2(tablePos.x - tableSize.x / 2 + 45, GetScreenHeight() - 50);

		// Board setting 12 uses the first layout; any other value uses InitTable2.
		if (gdxGame.settings.getGameBoard(cSettings.GAME_TYPE.TALVOTIX) == 12)
			InitTable();
		else
			InitTable2();

		timePos = new Vector2(GetScreenWidth() - 20, 20);

		kostiSize = tableSize.y/7.7f;
		// Dice slots are 1 to 4 tenths of the table width right of center for side 0 and mirrored
		// left for side 1; with a table width of 920, the offsets are 92, 184, 276 and 368.
		for (int j = 0; j < 2; j++) {
			float step = tableSize.x/10;
			if (j == 1) step = -step;
			for (int i = 0; i < 4; i++) {
				kostiPos[j][i] = new Vector2(tablePos.x + step + step * i, tablePos.y);
			}
		}
	}

	@Override
	void InitHumanPlayer() {
		players[0] = new cPlayerHuman(null);
	}

	@Override
	void InitChatAnglesAndPos() {
		Vector2 chatPlaceSize = new Vector2(340, 150);
		float playerAngles = 0;
		chatPlace[0] = new cChatPlace(playerAngles, new Vector2(GetScreenHalfWidth(), 80), chatPlaceSize, 0);
		chatPlace[1] = new cChatPlace(playerAngles, new Vector2(GetScreenHalfWidth(), GetScreenHeight() - 80), chatPlaceSize, 1);

		chatAngles[0] = playerAngles;
		chatAngles[1] = playerAngles;

		chatPosition[0] = new Vector2(GetScreenHalfWidth(), 80);
		chatPosition[1] = new Vector2(GetScreenHalfWidth(), GetScreenHeight() - 60);
	}

	@Override
	void InitComputerPlayers() {
		players[1] = new cPlayerComputerTalvotix(this);
	}

	/**
	 * Pulses the selection glow: starting at 1 with ds 0.4, the scale reaches 1.2 after 0.5 s and
	 * then turns back. Also advances every checker and the four dice.
	 */
	@Override
	void RunTimeUpdate(float deltaTime) {
		if (checked != null) {
			checkedSize += deltaTime * ds;
			if (checkedSize > 1.2f) {
				checkedSize = 1.2f;
				ds = -ds;
			}
			if (checkedSize < 1){
				checkedSize = 1;
				ds = -ds;
			}


			blickWhiteSprite.setScale(checkedSize);
		}

		if (enemyCheckers != null && enemyCheckers != null) {
			for (int i = 0; i < enemyCheckers.length; i++) {
				cCheker ch = enemyCheckers[i];
				if (ch == null) continue;
				ch.Update(deltaTime);
			}

			for (int i = 0; i < myCheckers.length; i++) {
				cCheker ch = myCheckers[i];
				if (ch == null) continue;
				ch.Update(deltaTime);
			}

		}

		if (kubikObject != null){
			for (int i = 0; i < 4; i++){
				kubikObject[i].Update(deltaTime);
			}
		}

	}
	
	/**
	 * Draws in layers: the board, unselected local stacks, the local end place, the selected
	 * checker over its glow, the exit arrow, opposing stacks, the other end place, and finally
	 * green hints on the legal targets.
	 */
	@Override
	void DrawTable() {
		boardSprite.draw(GetBatcher());
		if (myCheckers == null || myCheckers[0] == null || tablePlace == null || endPlace == null) return;
		
		for (int i = 0; i < tablePlace.length; i++) {
			cObjectPack pack = tablePlace[i].pack;
			if (pack.numObjects != 0){
				cCheker firstCh = (cCheker) pack.objects[0];
				if (firstCh != null && firstCh.white == myCheckers[0].white) {
					for (int j = 0; j < pack.numObjects; j++) {
						cCheker ch = (cCheker) pack.objects[j];
						Vector2 tmpSize = new Vector2(checkerSize);

						if (!ch.checked){
							ch.draw(GetBatcher());

						}
					}
				}
			}
		}

		for (int k = 0; k < endPlace[0].pack.numObjects; k++) {
			cCheker ch = (cCheker) endPlace[0].pack.objects[k];
			ch.draw(GetBatcher());
		}

		for (int i = 0; i < tablePlace.length; i++) {
			cObjectPack pack = tablePlace[i].pack;
			// In hot-seat mode, the selected checker of either color is drawn with the glow.
			if (pack.numObjects != 0 && (((cCheker) pack.objects[0]).white == myCheckers[0].white || humanToHumanGame)) {
				for (int j = 0; j < pack.numObjects; j++) {
					cCheker ch = (cCheker) pack.objects[j];
					if (ch.checked) {
						blickWhiteSprite.draw(GetBatcher());
						ch.draw(GetBatcher());
					}
				}
			}
		}

		// The exit arrow shows only while finishing, with a selection that can reach this side's
		// end place.
		if (playerNeedFinish[playerHand] && checked != null && numCanMovePlaces > 0){
			for (int i = 0; i < numCanMovePlaces; i++) {
				if (canMovePlaces[i] == endPlace[playerHand]){
					arrowSprite[playerHand].draw(GetBatcher());
					break;
				}
			}
		}

		for (int i = 0; i < tablePlace.length; i++) {
			cObjectPack pack = tablePlace[i].pack;
			if (pack.numObjects != 0 && ((cCheker) pack.objects[0]).white == enemyCheckers[0].white) {
				for (int j = 0; j < pack.numObjects; j++) {
					cCheker ch = (cCheker) pack.objects[j];
					ch.draw(GetBatcher());
				}
			}
		}

		for (int k = 0; k < endPlace[1].pack.numObjects; k++) {
			cCheker ch = (cCheker) endPlace[1].pack.objects[k];
			ch.draw(GetBatcher());
		}

		GetBatcher().setColor(0, 1, 0, 0.4f);

		if (GdxGame.visualCardHint && (playerHand == 0 || humanToHumanGame) && checked != null && numCanMovePlaces > 0) {
			for (int i = 0; i < numCanMovePlaces; i++) {
				if (canMovePlaces[i].id <= 23) {//дополнительные фишки для скидывания никогда не бьют
					Vector2 pos = new Vector2(canMovePlaces[i].coord);

					// Targets can repeat, or share coordinates, so only the first of each position
					// gets a hint.
					boolean first = true;
					for (int j = 0; j < i; j++) {
						if (canMovePlaces[j].coord.x == pos.x && canMovePlaces[j].coord.y == pos.y) {
							first = false;
							break;
						}
					}

					if (!first) continue;

					// On an occupied target, the hint sits half a checker from the top checker's
					// center: lower for places 12..23 and higher for 0..11.
					if (canMovePlaces[i].pack.numObjects > 0){
						pos = new Vector2(canMovePlaces[i].pack.GetLastObject().GetCenterX(), canMovePlaces[i].pack.GetLastObject().GetCenterY());
						if (canMovePlaces[i].id > 11)
							pos.y -= checkerSize.y/2;
						else
							pos.y += checkerSize.y/2;
					}
					DrawSprite(pos, hindSize, blikTR);
				}
			}
		}

		GetBatcher().setColor(1, 1, 1, 1);
	}

	TextureRegion blikTR;
	TextureRegion checkerWhiteTR;
	TextureRegion checkerBlackTR;
	Vector2 kostiPos[][] = new Vector2[2][4];
	float kostiSize;
	boolean dropKosti = false;
	float kostiTime = 1;
	SpriteAnimator kubikAnimator[] = new SpriteAnimator[6];
	AnimationDynamicGameObject kubikObject[] = new AnimationDynamicGameObject[4];
	@Override
	public void LoadResources() {
		super.LoadResources();

		// One frame sheet per die face; index face-1 selects the sheet.
		kubikAnimator[0] = new SpriteAnimator("universal/kubikAnim1.png", false);
		kubikAnimator[1] = new SpriteAnimator("universal/kubikAnim2.png", false);
		kubikAnimator[2] = new SpriteAnimator("universal/kubikAnim3.png", false);
		kubikAnimator[3] = new SpriteAnimator("universal/kubikAnim4.png", false);
		kubikAnimator[4] = new SpriteAnimator("universal/kubikAnim5.png", false);
		kubikAnimator[5] = new SpriteAnimator("universal/kubikAnim6.png", false);

		for (int j = 0; j < 4; j++) {
			// Dice objects are created below the screen and are moved into view only when rolled.
			kubikObject[j] =  new AnimationDynamicGameObject(kubikAnimator[0], 950 + 150*j, -150, kostiSize, kostiSize, 0);
		}

		settSprite = CreateSprite(gdxGame.assets.sliderIconQual);
		settSprite.setSize(exitButtonSize.x, exitButtonSize.y);
		settSprite.setCenter(exitButtonSize.x/2, GetScreenHeight() - exitButtonSize.y/2);

		Texture tex = LoadTexture("backgrounds/games/" + gdxGame.settings.getBackgroundFileName(cSettings.GAME_TYPE.TALVOTIX));
		backGroundTR = new TextureRegion(tex, 0, 0, 1024, 682);

		tex = LoadTexture("backgrounds/games/" + gdxGame.settings.getGameBoardFileName(cSettings.GAME_TYPE.TALVOTIX));
		boardSprite = CreateSprite(tex, 0, 0, 1024, 430);
		boardSprite.setSize(tableSize.x, tableSize.y);
		boardSprite.setCenter(tablePos.x, tablePos.y);

		Texture checkersTex = LoadTexture("universal/checkers.png");

		// One sheet holds the white checker at x 0, the black checker at 128 and the glow at 256,
		// each 128 square.
		checkerWhiteTR = new TextureRegion(checkersTex, 0, 0, 128, 128);

		checkerBlackTR = new TextureRegion(checkersTex, 128, 0, 128, 128);

		arrowSprite = new Sprite[2];

		arrowSprite[0] = CreateSprite("universal/arrowExit.png", 0, 0, 128, 128);
		arrowSprite[0].setSize(100, 100);
		arrowSprite[0].setCenter(GetScreenHalfWidth() + GetScreenHalfWidth()/2, 52);

		// The second arrow is mirrored and placed at the top left for side 1.
		arrowSprite[1] = CreateSprite("universal/arrowExit.png", 0, 0, 128, 128);
		arrowSprite[1].flip(true, false);
		arrowSprite[1].setSize(100, 100);
		arrowSprite[1].setCenter(GetScreenHalfWidth()/2, GetScreenHeight() - 52);

		blikTR = new TextureRegion(checkersTex, 256, 0, 128, 128);

		TextureRegion tmpTR = blikTR;
		// The glow is 1.7 times the checker size.
		float tmpSize = checkerSize.x * 1.7f;
		float tmpSize2 = checkerSize.y * 1.7f;
		blickWhiteSprite = new DynamicGameObject(tmpTR, 0, 0, tmpSize, tmpSize2, 0);

		colorCheckWhite = CreateSprite(cTalvotixScreen.this.checkerWhiteTR);
		colorCheckWhite.setSize(150, 150);
		colorCheckWhite.setCenter(GetScreenHalfWidth() - 150, betListPos.y + 30);
		colorCheckBlack = CreateSprite(cTalvotixScreen.this.checkerBlackTR);
		colorCheckBlack.setSize(150, 150);
		colorCheckBlack.setCenter(GetScreenHalfWidth() + 150, betListPos.y + 30);

		InitGlyph();
	}

	Sprite colorCheckWhite;
	Sprite colorCheckBlack;
	GlyphObject titleGlyph;
	@Override
	cStatistic getStatisticClass() {
		return new cStatisticTalvotix();
	}

	/**
	 * A new computer player is built for each automatic move, and its Attack result is returned.
	 */
	@Override
	int AutoMove() {
		cPlayerComputerTalvotix player = new cPlayerComputerTalvotix(this);
		return player.Attack();
	}

	/**
	 * Moves are ignored until dice exist.
	 */
	@Override
	synchronized void GameMove(float result) {
		if (kosti != null)
			super.GameMove(result);
	}

	/**
	 * While dice are flying, counts kostiTime down from 1 s and returns true to hold the turn. On
	 * expiry it builds kosti from futureDrop: two dice, or four equal copies for a double. It then
	 * sets the start-place allowance and lists the movable checkers.
	 */
	@Override
	boolean TimerWaitMove(float deltaTime) {
		if (dropKosti){
			if ((kostiTime -= deltaTime) <= 0) {
				numDrops++;

				numCanMoves = 2;

				lastKost[0] = futureDrop[0];
				lastKost[1] = futureDrop[1];

				if (futureDrop[0] == futureDrop[1]) {
					// A double resets this side's counter of turns without a double; any other
					// roll raises it.
					kostiNotDouble[playerHand] = 0;
					numCanMoves = 4;
					lastDouble[playerHand] = futureDrop[0];
				}
				else {
					kostiNotDouble[playerHand]++;
					numCanMoves = 2;
				}

				kosti = new int[numCanMoves];
				kosti[0] = futureDrop[0];
				kosti[1] = futureDrop[1];
				// Normally one checker may leave the start place. A first-turn double of 6, 4 or 3
				// allows two under the max-home rule, and without that rule, two are allowed, or
				// four on a double.
				numCanMovesFromHome = 1;

				if (!useMaxHomeMove)
					numCanMovesFromHome = 2;

				if (kosti[0] == kosti[1]) {
					kosti[2] = futureDrop[0];
					kosti[3] = futureDrop[1];

					if (!notFirstMove[playerHand]) {
						if (futureDrop[0] == 6 || futureDrop[0] == 4 || futureDrop[0] == 3) {
							if (useMaxHomeMove) {
								numCanMovesFromHome = 2;
							}
						}
					}

					if (!useMaxHomeMove)
						numCanMovesFromHome = 4;
				}

				cantMoveInPlace = null;

				maxCanMoves = numCanMoves;

				FindCanMoveCheckers();
				for (int i = 0; i < myCheckers.length; i++) {
					myCheckers[i].checked = false;
					enemyCheckers[i].checked = false;
				}

				checked = null;

				// Pauses three times pauseTimeValue before play continues.
				pauseTime = pauseTimeValue * 3f;
				constPauseTime = constPauseValue;
				dropKosti = false;
				return true;
			}

			return true;
		}

		return false;
	}

	/**
	 * Rolls one die for slot pl (0 or 1) and records per-face counts for that slot.
	 */
	int DropKost(int pl){
		int move = randTalvotix.nextInt(6) + 1;

		GetMinKostNum(pl);

		if (kostiMaxNum[pl] < kostiNumbers[pl][move - 1] && randTalvotix.nextInt(3) == 0){
			move = randTalvotix.nextInt(6) + 1;
			if (kostiMaxNum[pl] < kostiNumbers[pl][move - 1] + 5) {
				move = randTalvotix.nextInt(6);
				++move;
			}
		}
		else if (lastKost[pl] == move && randTalvotix.nextInt(2) == 0) {
			move = randTalvotix.nextInt(6);
			++move;
		}

		kostiNumbers[pl][move - 1]++;
		if (kostiMaxNum[pl] < kostiNumbers[pl][move - 1])
			kostiMaxNum[pl] = kostiNumbers[pl][move - 1];

		return move;
	}

	/**
	 * Returns the 1-based face rolled least often for the slot, the first on ties; counts
	 * {3,1,1,2,2,2} give 2.
	 */
	int GetMinKostNum(int pl){
		int min = kostiNumbers[pl][0];
		int pos = 0;

		for (int i = 1; i < 6; i++) {
			if (kostiNumbers[pl][i] < min){
				min = kostiNumbers[pl][i];
				pos = i;
			}
		}

		return pos + 1;
	}

	/**
	 * Not used in hot-seat; otherwise replaces any earlier name actors with untouchable labels 50
	 * units right of each icon.
	 */
	@Override
	void InitPlayerNames() {
		if (humanToHumanGame) return;

		if (playerNames != null) {
			for (TextActor n : playerNames) {
				if (n != null)
					n.remove();
			}
		}

		playerNames = new TextActor[NUM_PLAYERS];

		TextActor playerNameActor = new TextActor(gdxGame.segoeFontBold, playersNames[0]);
		playerNameActor.setScale(0.6f);
		playerNameActor.setPosition(iconPos[0].x + 50, iconPos[0].y, Align.left);
		playerNameActor.setTouchable(Touchable.disabled);
		stage.addActor(playerNameActor);
		playerNames[0] = playerNameActor;

		playerNameActor = new TextActor(gdxGame.segoeFontBold, playersNames[1]);
		playerNameActor.setScale(0.6f);
		playerNameActor.setPosition(iconPos[1].x + 50, iconPos[1].y, Align.left);
		playerNameActor.setTouchable(Touchable.disabled);
		stage.addActor(playerNameActor);
		playerNames[1] = playerNameActor;
	}

	/**
	 * Writes place id, checker id, color, and whether the top of its stack has the other color;
	 * ReadChecker reads the same four in this order.
	 */
	void WriteChecker(ObjectOutputStream os, cCheker ch) throws IOException {
		os.writeUnshared(ch.place.id);
		os.writeUnshared(ch.chID);
		os.writeUnshared(ch.white);
		os.writeUnshared(((cCheker)ch.place.pack.GetLastObject()).white != ch.white);//bottom
	}

	/**
	 * Rebuilds one checker into its place, inserting at the bottom of the stack when the flag says
	 * so. Any read failure returns null, which makes ReadGame stop.
	 */
	cCheker ReadChecker(ObjectInputStream os) {
		try {
			int placeID = (int) os.readUnshared();
			int chID = (int) os.readUnshared();
			boolean white = (boolean) os.readUnshared();
			boolean bottom = (boolean) os.readUnshared();

			TextureRegion tmpTR = checkerBlackTR;
			if (white)
				tmpTR = checkerWhiteTR;

			cTablePlace place;

			// Ids 24 and 25 are the end places; higher ids use deadPlace, and the rest index
			// tablePlace.
			if (placeID == 24) {
				place = endPlace[0];
			}
			else if (placeID == 25) {
				place = endPlace[1];
			}
			else if (placeID == 26) {//deadPlace
				place = deadPlace[0];
			}
			else if (placeID == 27) {//deadPlace
				place = deadPlace[1];
			}

			else {
				place = tablePlace[placeID];
			}

			cCheker ch = new cCheker(tmpTR, place.coord, checkerSize, chID);

			ch.place = place;

			if (bottom){
				place.pack.AddObject(ch, 0);
			}
			else {
				place.pack.AddObject(ch);
			}

			return ch;
		}
		catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * During the color choice, no game is saved and the file is reset. Otherwise, fields are
	 * written in a fixed order that ReadGame must match exactly, followed by 15 local and 15
	 * opposing checkers.
	 */
	@Override
	void WriteGame(ObjectOutputStream os) throws IOException {
		if (waitCheckColor) {
			ResetFile();
			return;
		}
		os.writeUnshared(gdxGame.settings.getGameSettings(cSettings.GAME_TYPE.TALVOTIX));
		os.writeUnshared(gdxGame.settings.talvotixAgreed);

		os.writeUnshared(playerHand);
		// Stores elapsed time, which ReadGame turns back into a start time relative to now.
		os.writeUnshared(System.currentTimeMillis() - startTime);

		os.writeUnshared(myColor);

		os.writeUnshared(numCheckersInHome);
		os.writeUnshared(dropKosti);
		os.writeUnshared(kostiTime);

		os.writeUnshared(kosti);
		os.writeUnshared(numCanMoves);
		os.writeUnshared(ignoreKost);
		os.writeUnshared(kostiNotDouble);
		os.writeUnshared(lastDouble);
		os.writeUnshared(lastKost);
		os.writeUnshared(kostiNumbers);
		os.writeUnshared(kostiMaxNum);
		os.writeUnshared(numDrops);
		os.writeUnshared(numCanMovesFromHome);
		os.writeUnshared(notFirstMove);
		os.writeUnshared(useMaxHomeMove);
		os.writeUnshared(playerNeedFinish);
		os.writeUnshared(reversMove);
		os.writeUnshared(maxCanMoves);
		os.writeUnshared(futureDrop);

		for (int i = 0; i < 15; i++) {
			WriteChecker(os, myCheckers[i]);
		}

		for (int i = 0; i < 15; i++) {
			WriteChecker(os, enemyCheckers[i]);
		}
	}

	/**
	 * Restores a saved game. Layout and resources are rebuilt first because SetDefaults recreates
	 * the places that the checkers are read into. Play flags stay off until loading succeeds, and
	 * any exception returns false.
	 */
	@Override
	boolean ReadGame(ObjectInputStream os) throws IOException {
		try {
			playerCanMove = true;
			playerCanMoveUse = false;
			startGameRound = false;

			SetDefaults();

			LoadResources();

			gdxGame.settings.setGameSettings(cSettings.GAME_TYPE.TALVOTIX, (cGameSettings) os.readUnshared());
			gdxGame.settings.talvotixAgreed = (TalvotixAgreed) os.readUnshared();

			playerHand = (int) os.readUnshared();
			startTime = System.currentTimeMillis() - (long) os.readUnshared();


			myColor = (int) os.readUnshared();

			numCheckersInHome = (int[]) os.readUnshared();
			dropKosti = (boolean) os.readUnshared();
			kostiTime = (float) os.readUnshared();

			kosti = (int[]) os.readUnshared();
			numCanMoves = (int) os.readUnshared();
			ignoreKost = (int) os.readUnshared();

			kostiNotDouble = (int[]) os.readUnshared();
			lastDouble = (int[]) os.readUnshared();
			lastKost = (int[]) os.readUnshared();
			kostiNumbers = (int[][]) os.readUnshared();
			kostiMaxNum = (int[]) os.readUnshared();
			numDrops = (int) os.readUnshared();
			numCanMovesFromHome = (int) os.readUnshared();
			notFirstMove = (boolean[]) os.readUnshared();
			useMaxHomeMove = (boolean) os.readUnshared();

			playerNeedFinish = (boolean[]) os.readUnshared();
			reversMove = (boolean) os.readUnshared();
			maxCanMoves = (int) os.readUnshared();

			futureDrop = (int[]) os.readUnshared();

			myCheckers = new cCheker[15];
			enemyCheckers = new cCheker[15];

			for (int i = 0; i < 15; i++) {
				myCheckers[i] = ReadChecker(os);

				if (myCheckers[i] == null) return false;
			}

			for (int i = 0; i < 15; i++) {
				enemyCheckers[i] = ReadChecker(os);

				if (enemyCheckers[i] == null) return false;
			}

			gameOver = false;
			gameDraw = false;

			if (points == null)
				points = new int[2];

			SurrenderPlayer = -1;

			showNames = true;

			// If the dice had already landed, it recomputes the movable checkers and shows each
			// die's face at its resting slot; played dice are stored negated, so the face uses the
			// absolute value.
			if (!dropKosti) {
				FindCanMoveCheckers();

				for (int i = 0; i < kosti.length; i++) {
					int kost = kosti[i];
					if (kost < 0)
						kost = -kost;

					kubikObject[i].SetAnimator(kubikAnimator[kost - 1]);
					kubikObject[i].setCenter(kostiPos[playerHand][i].x, kostiPos[playerHand][i].y);
					kubikObject[i].setRotation(0);
					kubikObject[i].animationTime = 1.65f;
				}
			}

			LoadAgreed();
			startGameRound = true;
			playerCanMoveUse = true;
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Ending a game with ads active offline moves the icons 150 down. The icon slider is built
	 * once, with exit and agreement icons; later calls only reposition it and return false.
	 */
	@Override
	boolean InitGameIcons() {
		float y = 0;
		if (gameOver && gdxGame.reklamaActive && !onlineGame)
			y = -150;

		settSprite.setCenter(exitButtonSize.x/2, GetScreenHeight() - exitButtonSize.y/2 + y);

		if (icons != null) {
			icons.SetPosition(exitButtonSize.x/2, GetScreenHeight() - exitButtonSize.y/2 + y);
			return false;
		}

		icons = new cGameIconSlider(this, exitButtonSize.x/2, GetScreenHeight() - exitButtonSize.y/2, exitButtonSize.x);
		stage.addActor(icons);

		Image imageExit = CreateImage(gdxGame.assets.exitIconQual);
		imageExit.setSize(exitButtonSize.x, exitButtonSize.y);
		imageExit.setPosition(0, 0, Align.center);

		imageExit.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);

				OnBackPressed();
			}
		});
		icons.addIcon(imageExit);

		cGameIconCreator creator = new cGameIconCreator(this);
		creator.qualIcons = true;
		Image imageExit2 = CreateImage(gdxGame.assets.handsIconQual);
		imageExit2.setSize(exitButtonSize.x, exitButtonSize.y);
		imageExit2.setPosition(0, 0, Align.center);

		imageExit2.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);

				ShowAgreed();
			}
		});
		icons.addIcon(imageExit2);

		InitGameIconRules("Talvotix");

		return true;
	}

	/**
	 * Applies the peer's move: returns -1 for a pass, 0 for no message, bad data or an empty
	 * origin, and 1 after moving the checker.
	 */
	@Override
	public int CheckMessageMove() {
		Object data = GetNetMessage();
		if (data == null) return 0;
		if(data.getClass() == cSocketMessage.MoveCheckersMessageTalvotix.class) {
			cSocketMessage.MoveCheckersMessageTalvotix msg = (cSocketMessage.MoveCheckersMessageTalvotix) data;
			lastMessageID = msg.id;

			if (msg.nFrom < 0) {
				DestroyMessage(data);
				return -1;
			}

			if (msg.nFrom >= tablePlace.length || msg.nTo < 0 || msg.nTo > 25) {
				DestroyMessage(data);
				return 0;
			}

			int nFrom = msg.nFrom;
			int nTo = msg.nTo;

			// During side 1's turn, ids are rotated by 12 because the sender numbers the board
			// from its own start; 14 becomes 2 and 5 becomes 17.
			if (playerHand == 1) {
				nFrom -= 12;
				if (nFrom<0) nFrom += 24;

				nTo -= 12;
				if (nTo<0) nTo += 24;
			}

			checked = (cCheker) tablePlace[nFrom].pack.TakeLastObject();

			// An empty origin in an internet game is answered with an OK message of id 5200 and
			// otherwise ignored.
			if (checked == null && gdxGame.settings.internetGame && gdxGame.netClient != null) {
				cSocketMessage.cMessageOK msgOK = new cSocketMessage.cMessageOK();
				msgOK.id = 5200;
				gdxGame.netClient.SendObject(msgOK);
				return 0;
			}

			oldCheckedPlace = checked.place;

			// Leaving a start place spends the allowance just as a local move does.
			if (oldCheckedPlace.id == 12 && playerHand == 0) {
				numCanMovesFromHome-=1;
			}

			if (oldCheckedPlace.id == 0 && playerHand == 1) {
				numCanMovesFromHome-=1;
			}
			// Targets are computed so the target's findKostNum is set for OnGameMove to spend the
			// right dice.
			FindCanMovePlaces();

			checked.place.pack.CreateObjectPositions();

			// 24 means the mover's own end place and 25 the other side's, resolved by whose turn
			// it is.
			if (msg.nTo == 24){// move to my end place
				if (playerHand == 1){
					endPlace[1].pack.AddObject(checked);
					checked.place = endPlace[1];
				}
				else {
					endPlace[0].pack.AddObject(checked);
					checked.place = endPlace[0];
				}
			}
			else if (msg.nTo == 25){// move to opponent end place
				if (playerHand == 1){
					endPlace[0].pack.AddObject(checked);
					checked.place = endPlace[0];
				}
				else {
					endPlace[1].pack.AddObject(checked);
					checked.place = endPlace[1];
				}
			}

			else {
				AddToPlace(checked, nTo);
			}
			DestroyMessage(data);
			return 1;
		}
		return 0;
	}

	/**
	 * Starts a round from the server. The full message sets identity, color and seed, and rotates
	 * the names so this device's player is index 0 (with myID 1, names[1] comes first). The bare
	 * message just starts the next game.
	 */
	@Override
	public void CheckMessageNewRound() {
		if (gdxGame.netClient == null) return;
		Object obj = gdxGame.netClient.GetMessage();

		if (obj == null) return;

		if (obj.getClass() == cSocketMessage.StartRoundTalvotixMessageInternet.class) {
			cSocketMessage.StartRoundTalvotixMessageInternet msgBase = (cSocketMessage.StartRoundTalvotixMessageInternet) obj;

			myID = msgBase.myID;

			myColor = msgBase.color;

			int pos = myID;

			for (int i = 0; i < players.length; i++) {
				playersNames[i] = msgBase.names[pos];

				pos++;
				if (pos >= players.length)
					pos = 0;
			}

			randTalvotix = new MersenneTwisterRNG(msgBase.time);
			NewGame();
		}
		else if (obj.getClass() == cSocketMessage.StartRoundTalvotixMessage.class) {
			NewGame();
		}

	}

	/**
	 * Picks both dice before the animation. Equal dice are rerolled when this side had a double
	 * within its last 8 turns, and the second die too if the result is still equal and either
	 * fewer than 4 turns passed or it repeats the last double. After more than 10 drops and more
	 * than 10 turns without a double, a double is forced by copying one die onto the other.
	 */
	void DropKosti(){
		kosti = null;
		kostiTime = 1;

		int playerKost = DropKost(0);
		int enemyKost = DropKost(1);

		if (playerKost == enemyKost){
			if (kostiNotDouble[playerHand] < 8){
				playerKost = DropKost(0);
				if (playerKost == enemyKost){
					if (kostiNotDouble[playerHand] < 4 || lastDouble[playerHand] == enemyKost){
						enemyKost = DropKost(1);
					}
				}
			}
		}
		else {
			if (numDrops > 10 && kostiNotDouble[playerHand] > 10) {
				if (!randTalvotix.nextBoolean() && lastDouble[playerHand] != enemyKost)
					playerKost = enemyKost;
				else
				enemyKost = playerKost;
			}
		}

		futureDrop[0] = playerKost;
		futureDrop[1] = enemyKost;

		Drop3dObjects();

	}

	/**
	 * Each of the first two dice starts 650 units out along the up vector rotated by -135+6j
	 * degrees (or 45+6j for side 1), with small random jitter. It flies to its slot in 1.65 to
	 * 1.69 s. Slots 2 and 3 get the first die's face for doubles.
	 */
	void Drop3dObjects() {
		Random rd = new Random();
		for (int j = 0; j < 2; j++) {
			Vector2 posKost = new Vector2(0, 1);

			float rotate = 6 * j - 135;
			float rotate2 = 6*j + 45;
			if (playerHand == 1)
				rotate = rotate2;

			posKost.rotate(rotate);
			Vector2 dp = new Vector2(10 - rd.nextInt(20), 30 - rd.nextInt(60));
			kubikObject[j].SetAnimator(kubikAnimator[futureDrop[j] - 1]);
			kubikObject[j].setCenter(kostiPos[playerHand][j].x + posKost.x*650 + dp.x, kostiPos[playerHand][j].y + posKost.y*650 + dp.y);
			kubikObject[j].setRotation(rotate - 180);
			kubikObject[j].MoveToPosition(kostiPos[playerHand][j].x + dp.x, kostiPos[playerHand][j].y + dp.y, rotate - 180, 1.65f + rd.nextInt(5)/100f);
		}

		kubikObject[2].SetAnimator(kubikAnimator[futureDrop[0] - 1]);
		kubikObject[3].SetAnimator(kubikAnimator[futureDrop[0] - 1]);
		kubikObject[2].animationTime = 1.65f;
		kubikObject[3].animationTime = 1.65f;
		kubikObject[2].setCenter(kostiPos[playerHand][2].x, kostiPos[playerHand][2].y);
		kubikObject[2].setRotation(rd.nextInt(30));

		kubikObject[3].setCenter(kostiPos[playerHand][3].x, kostiPos[playerHand][3].y);
		kubikObject[3].setRotation(rd.nextInt(30));

		dropKosti = true;
		gdxGame.playSound(gdxGame.assets.kubikiSound, 0.9f, 0.85f);
	}

	/**
	 * The face animators are owned here and released with the screen.
	 */
	@Override
	public void dispose() {
		super.dispose();
		for (SpriteAnimator n : kubikAnimator){
			n.dispose();
		}
	}

	/**
	 * Shows two dice while rolling and until die 0's animation ends, then four for a double. Used
	 * dice are drawn at half opacity; the others get a 0.4-alpha shadow 10 units down-left at 0.9
	 * scale. The color picker is drawn on top while the choice is pending.
	 */
	@Override
	void RenderGame(float deltaTime) {
		if ((kosti != null || dropKosti) && NeedShowKubiks()) {
			if (dropKosti || !kubikObject[0].isAnimationFinished()) {
				for (int i = 0; i < 2; i++){

					if (kosti != null && kosti[i] < 0)
						kubikObject[i].draw(GetBatcher(), 0.5f);
					else {
						GetBatcher().setColor(new Color(0, 0, 0, 0.4f));
						GetBatcher().draw(kubikObject[i].GetFrame(), kubikObject[i].getX() - 10, kubikObject[i].getY() - 10, kubikObject[i].getOriginX(), kubikObject[i].getOriginY(), kubikObject[i].getWidth(), kubikObject[i].getHeight(), 0.9f, 0.9f, kubikObject[i].getRotation());
						GetBatcher().setColor(Color.WHITE);
						kubikObject[i].draw(GetBatcher());
					}
				}
			}
			else {
				int max = 2;
				if (futureDrop[0] == futureDrop[1])
					max = 4;

				for (int i = 0; i < max; i++){
					if (kosti != null && kosti.length > i && kosti[i] < 0)
						kubikObject[i].draw(GetBatcher(), 0.5f);
					else {
						GetBatcher().setColor(new Color(0, 0, 0, 0.4f));
						GetBatcher().draw(kubikObject[i].GetFrame(), kubikObject[i].getX() - 10, kubikObject[i].getY() - 10, kubikObject[i].getOriginX(), kubikObject[i].getOriginY(), kubikObject[i].getWidth(), kubikObject[i].getHeight(), 0.9f, 0.9f, kubikObject[i].getRotation());
						GetBatcher().setColor(Color.WHITE);
						kubikObject[i].draw(GetBatcher());
					}
				}
			}
		}

		if (waitCheckColor && playerHand == 0 && !IsRoundOver() && !waitNewRound) {
			RenderCheckColor();
		}
	}

	/**
	 * Places whose top checker can move now, possibly repeated, filled by FindCanMoveCheckers; the
	 * capacity is fixed at 300.
	 */
	public cTablePlace[] canMoveCheckers = new cTablePlace[300];
	public int numCanMoveCheckers = 0;

	/**
	 * Legal targets for the selected checker, possibly repeated, filled by FindCanMovePlaces.
	 */
	public cTablePlace[] canMovePlaces = new cTablePlace[300];
	public int numCanMovePlaces = 0;

	/**
	 * Current dice: positive while unused and negated once played; null while rolling or after the
	 * game ends.
	 */
	int[] kosti;
	boolean[] notFirstMove;
	int numCanMoves = 0;
	/**
	 * How many checkers may still leave the start place this turn; TimerWaitMove sets it, and each
	 * move from that place lowers it.
	 */
	public int numCanMovesFromHome = 1;
	int maxCanMoves = 0;
	boolean useMaxHomeMove = true;
	cCheker cantMoveInPlace = null;
	public cTablePlace oldCheckedPlace = null;
	boolean reversMove = false;
	public static class cTablePlace implements Serializable {
		/**
		 * Set when a place is listed as a target: the die value for a single die, or minus the
		 * number of dice for a sum; OnGameMove reads it to spend the dice.
		 */
		int findKostNum = -1;

		cTablePlace(int id, float x, float y, float maxX, float maxY) {
			this.id = id;
			coord = new Vector2(x, y);
			pack = new cObjectPack(x, y, maxX, maxY);
		}

		public int id;
		public Vector2 coord;
		public cObjectPack pack;
	}

	/**
	 * Per player, turns since the last double, used by DropKosti to space doubles.
	 */
	int[] kostiNotDouble = new int[2];

	/**
	 * Faces picked by DropKosti, which become kosti once the roll animation time runs out.
	 */
	int[] futureDrop = new int[2];

	/**
	 * lastDouble is the face of each player's last double; lastKost is the previous value per die
	 * slot.
	 */
	int[] lastDouble = new int[2];
	int[] lastKost = new int[2];
	int[][] kostiNumbers = new int[2][6];
	int[] kostiMaxNum = new int[2];
	int numDrops = 0;

	boolean NeedShowKubiks() {
			return true;
	}

	/**
	 * Board checker; white is set only when built with the white texture, and place must match the
	 * pack holding it.
	 */
	public class cCheker extends DynamicGameObject {
		int chID;
		public cCheker(TextureRegion tr, Vector2 pos, Vector2 size, int id) {
			super(tr, pos.x, pos.y, size.x, size.y, 0);
			chID = id;
			if (tr == checkerWhiteTR)
				white = true;
		}

		public boolean white;
		public boolean checked;
		public cTablePlace place;

	}

	/**
	 * The title text is chosen by GetLang from the three-language array.
	 */
	void InitGlyph() {
		String[] text = {"Выбор цвета", "Вибір кольору", "Color selection"};

		titleGlyph = new GlyphObject(gdxGame.segoeFont, text[GetLang()]);
		titleGlyph.setScale(1);
		titleGlyph.setPosition(betListTitlePos.x, betListTitlePos.y + 20, Align.center);
		titleGlyph.setColor(textColor);

		okGlyph = new GlyphObject(gdxGame.segoeFont, "OK");
		okGlyph.setScale(0.9f);
		okGlyph.setRotation(-2);
		okGlyph.setPosition(betCenterButPos.x, betCenterButPos.y, Align.center);
		okGlyph.setColor(textColor);
	}

	/**
	 * Ends the color choice, sets up the start layout and gives the first turn to white: side 0
	 * when myColor is 1, else side 1.
	 */
	void OnFinishCheckColor() {
		waitCheckColor = false;
		InitCheckers();

		if (myColor == 1)
			SetPlayerHand(0);
		else
			SetPlayerHand(1);

		startGameRound = true;
	}

	/**
	 * The chosen color is drawn fully opaque and the other at 0.3.
	 */
	void RenderCheckColor() {
		betListSprite.draw(GetBatcher());
		titleGlyph.draw(GetBatcher());

		colorCheckWhite.draw(GetBatcher(), myColor == 1 ? 1 : 0.3f);
		colorCheckBlack.draw(GetBatcher(), myColor == 2 ? 1 : 0.3f);
		centerButtonSprite.draw(GetBatcher());
		okGlyph.draw(GetBatcher());
	}

	/**
	 * 1 means the local side plays white and 2 means black.
	 */
	int myColor = 2;
	boolean waitCheckColor = false;

	/**
	 * Card hooks of the base screen; this game has no cards, so they do nothing or report none.
	 */
	@Override
	public boolean CheckPlayerCard(cCard card) {
		return false;
	}

	@Override
	public void ConstructPlayerPack(boolean visual) {

	}

	@Override
	void InitDealCards() {

	}

	@Override
	void RenderPacks() {

	}

	@Override
	int FindFirstHand() {
		return -1;
	}

	@Override
	void OnEndDealCards() {

	}

	@Override
	void OnRoundOver() {

	}

	/**
	 * Adds bear-off candidates for each usable die. The exact place for the die qualifies, or else
	 * the farthest own checker if it is nearer the exit than the die reaches. For player 1 with a
	 * 4, place 20 qualifies; if it is empty and the farthest own checker is on 22, then 22 > 20
	 * adds it.
	 */
	void FindFinishMoveCheckers(boolean white, int playerHandFin){
		int checkerID = 6;
		int checkerEnd = 12;

		if (playerHandFin != 0){
			checkerID = 18;
			checkerEnd = 24;
		}

		for (int i = 0; i < kosti.length; i++) {
			int move = kosti[i];
			if (move > 0 && ignoreKost != i) {
				if (tablePlace[checkerEnd - move].pack.numObjects > 0 && ((cCheker)tablePlace[checkerEnd - move].pack.objects[0]).white == white){
					canMoveCheckers[numCanMoveCheckers] = tablePlace[checkerEnd - move];

					numCanMoveCheckers++;

				} else {
					for (int j = checkerID; j < checkerEnd; j++){
						if (tablePlace[j].pack.numObjects > 0 && ((cCheker)tablePlace[j].pack.objects[0]).white == white){
							if (j > checkerEnd - move){
								canMoveCheckers[numCanMoveCheckers] = tablePlace[j];

								numCanMoveCheckers++;

							}

							break;
						}
					}
				}
			}
		}

	}

	/**
	 * Adds the end place as a target for the selected checker under the same rule, recording the
	 * die value; with two dice, the end place can be added twice.
	 */
	void FindFinishMovePlaces(cCheker checker, boolean white, int playerHandFin){
		int checkerID = 6;
		int checkerEnd = 12;

		if (playerHandFin != 0){
			checkerID = 18;
			checkerEnd = 24;
		}

		for (int i = 0; i < kosti.length; i++) {
			int move = kosti[i];
			if (move > 0 && ignoreKost != i) {
				if (checker.place.id == checkerEnd - move && checker.white == white){
					canMovePlaces[numCanMovePlaces] = endPlace[playerHandFin];
					endPlace[playerHandFin].findKostNum = kosti[i];

					numCanMovePlaces++;
				} else
					for (int j = checkerID; j < checkerEnd; j++){
						if (tablePlace[j].pack.numObjects > 0){
							cCheker tempCheker = (cCheker)tablePlace[j].pack.GetLastObject();
							if (tempCheker.white == white){
								if (tempCheker == checker && j > checkerEnd - move){
									canMovePlaces[numCanMovePlaces] = endPlace[playerHandFin];
									endPlace[playerHandFin].findKostNum = kosti[i];

									numCanMovePlaces++;
								}

								break;
							}
						}
					}
				}
		}
	}

	/**
	 * Probes whether the player has any move by trying the dice pairs {1,2}, {3,4} and {5,6} with
	 * a start-place allowance of 1. Dice, playerCanMove and the allowance are restored afterward,
	 * while the candidate count is left at 0.
	 */
	boolean PlayerCanMove(int player){
		int oldKosti[] = kosti;
		boolean oldPlayerCanMove = playerCanMove;
		boolean oldCanMove = true;
		int oldCanMovesFromHome = numCanMovesFromHome;

		numCanMovesFromHome = 1;

		kosti = new int[2];
		kosti[0] = 1;
		kosti[1] = 2;
		playerCanMove = true;
		FindCanMoveCheckers(player);

		if (numCanMoveCheckers <= 0) {
			kosti[0] = 3;
			kosti[1] = 4;

			FindCanMoveCheckers(player);

			if (numCanMoveCheckers <= 0) {
				kosti[0] = 5;
				kosti[1] = 6;

				FindCanMoveCheckers(player);

				if (numCanMoveCheckers <= 0) {
					oldCanMove = false;
				}
			}
		}

		numCanMoveCheckers = 0;
		kosti = oldKosti;
		playerCanMove = oldPlayerCanMove;
		numCanMovesFromHome = oldCanMovesFromHome;

		return oldCanMove;
	}
}
