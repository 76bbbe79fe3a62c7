/*
 * Picks and makes one move for the computer in a board game of checkers stacked on numbered
 * places. Attack walks the screen's movable places and fills canMovePlaces for each top checker
 * through FindCanMovePlaces. It rates every checker-target pair with CalculateMoveRateShort when
 * the agreed talvotixType is above 0, or with CalculateMoveRate otherwise; that one hands off to
 * CalculateMoveRateOld when playerHand is 0. The rates read shared screen state (tablePlace
 * stacks, numCheckersInHome, playerNeedFinish) and the weight fields, and the best move is then
 * written back into that state.
 */
package com.raldavik.mkenin.agf.players;

import com.raldavik.mkenin.agf.gameScreens.cTalvotixScreen;

import java.util.Random;

public class cPlayerComputerTalvotix extends cPlayer
{
	cTalvotixScreen game;

	int mindLevel=1;

	/**
	 * Weights for CalculateMoveRate. HeadTakeMul applies per checker on place 0 when moving from
	 * it. MakeTower applies per checker on the target and, subtracted, for leaving a stack. Pair
	 * or PairEnd applies per own neighbour of an empty target, movInHomeEndGame to end-game moves
	 * from places 18-23, and Hole per occupied neighbour of a lone checker.
	 */
	float HeadTakeMul=0.05f;
	float	HeadTakeAdd	=1;
	float MakeTower=-0.2f;
	float Pair=0.2f;
	float PairEnd=0.05f;
	float movInHomeEndGame=-0.9f;
	float Hole=-0.015f;

	//-------Place rates
	float[] placesRate;
	float[] placesRateMiddele;

	public cPlayerComputerTalvotix(cTalvotixScreen game)
	{
		// No card pack is used; the checkers live in the screen's tablePlace stacks.
		super(null);
		this.game=game;
		InitPlaceRates();
	}

	/**
	 * Used when talvotixType is above 0. The fixed returns of 100, 200 and 300 bypass the sum below.
	 */
	float CalculateMoveRateShort(cTalvotixScreen.cCheker cheker, cTalvotixScreen.cTablePlace place)
	{
		if (game.playerNeedFinish[1] && place.id==25) return 100;
		if (game.gdxGame.settings.talvotixAgreed.talvotixType==2 && place.id==12 && place.pack.numObjects==1) return 300;
		if (game.gdxGame.settings.talvotixAgreed.talvotixType==2 && game.playerHand==1 && cheker.place.id==11 && game.tablePlace[12].pack.numObjects>1 && ((cTalvotixScreen.cCheker)game.tablePlace[12].pack.objects[0]).white!=cheker.white && ((cTalvotixScreen.cCheker)game.tablePlace[12].pack.objects[1]).white==cheker.white) return 300;
		if (game.gdxGame.settings.talvotixAgreed.talvotixType==2 && cheker.place.id==11 && cheker.place.pack.numObjects==1) return 200;

		float res=0;

		// Progress term: with addOf 2, leaving place 5 gives (5+7)*2 = 24 and leaving place 20
		// gives (20-18)*2 = 4, while places 12-17 add nothing. addOf is 5 once more than ten
		// checkers of side 1 are home.
		float	addOf=(game.numCheckersInHome[1]>10)?5:2;
		if (cheker.place.id<24 && cheker.place.id>17) res+= (cheker.place.id-18) *addOf;
		else if (cheker.place.id>=0 &&cheker.place.id<12) res+= (cheker.place.id+7) *addOf;
		//----risk----
		if (place.pack.numObjects>0) res+=3;
		// A lone checker on the target adds 4 on top of the occupied +3. TalvotixType 2 adds 6 more
		// when that checker is the other colour.
		if (place.pack.numObjects==1) res+=4;
		if (game.gdxGame.settings.talvotixAgreed.talvotixType==2 && place.pack.numObjects==1 && ((cTalvotixScreen.cCheker)place.pack.objects[0]).white!=cheker.white) res+=6;

		if (game.gdxGame.settings.talvotixAgreed.talvotixType==2 && cheker.place.id==11 && cheker.place.pack.numObjects>2) res+=2;
		// Breaking up a pair costs 8, and moving a lone checker earns 3.
		if (cheker.place.pack.numObjects==2) res-=8;
		if (cheker.place.pack.numObjects==1) res+=3;


		// In type 2, leaving a stack whose bottom checker is the other colour costs 12.
		if (game.gdxGame.settings.talvotixAgreed.talvotixType==2 && cheker.place.pack.numObjects>1 && ((cTalvotixScreen.cCheker)cheker.place.pack.objects[0]).white!=cheker.white) res-=12;

		return res;
	}



	/**
	 * Example outside the end game: a move from place 0 holding 10 checkers to an empty place 3
	 * with empty neighbours scores placesRate[3] 1.1 + 10*0.1 + 10*0.05 = 2.6.
	 */
	float CalculateMoveRate(cTalvotixScreen.cCheker cheker, cTalvotixScreen.cTablePlace place)
	{
		if (game.playerNeedFinish[1] && place.id==25) return 150;

		if (game.playerHand==0) return CalculateMoveRateOld(cheker,place);

		float res=0;

		// End game means places 0 and 12 each hold under three checkers and side 0 has a checker
		// home.
		boolean endGame=game.tablePlace[0].pack.numObjects<3 && game.tablePlace[12].pack.numObjects<3 && game.numCheckersInHome[0]>0;
		if (endGame) res=placesRateMiddele[place.id];
		else res=placesRate[place.id];

		int numHead=game.tablePlace[0].pack.numObjects;
		if (numHead>0 && game.tablePlace[place.id].pack.numObjects==0 && place.id<7) res+=numHead*0.1f;

		if (cheker.place.id==0)
		{
			if (numHead>0) res+=numHead * HeadTakeMul;
		}
		else
		{
			// MakeTower is negative, so leaving a stack of two or more adds 0.2.
			if (game.tablePlace[cheker.place.id].pack.numObjects>1) res-=MakeTower;
		}

		if (cheker.place.id>17 && endGame) res+=movInHomeEndGame;

		if (place.pack.numObjects>0) res+=MakeTower*place.pack.numObjects;

		// A checker leaving places 1-6 in the end game gains Pair*1.3 for each neighbour that is
		// empty or topped by the other colour.
		if (endGame && cheker.place.id>0 && cheker.place.id<7)
		{
			if (game.tablePlace[cheker.place.id-1].pack.numObjects==0) res+=Pair*1.3f;
			else
			if (((cTalvotixScreen.cCheker)game.tablePlace[cheker.place.id-1].pack.GetLastObject()).white!=cheker.white) res+=Pair*1.3f;
			if (game.tablePlace[cheker.place.id+1].pack.numObjects==0) res+=Pair*1.3f;
			else
			if (((cTalvotixScreen.cCheker)game.tablePlace[cheker.place.id+1].pack.GetLastObject()).white!=cheker.white) res+=Pair*1.3f;
		}

		if (game.tablePlace[place.id].pack.numObjects==0 && (!endGame || place.id>17 || place.id<12))
		{
			if (place.id<23)
			{
				if (game.tablePlace[place.id - 1].pack.numObjects > 0 &&
						((cTalvotixScreen.cCheker) game.tablePlace[place.id - 1].pack.GetLastObject()).white == cheker.white)
					res += endGame ? PairEnd : Pair;
				if (game.tablePlace[place.id + 1].pack.numObjects > 0 &&
						((cTalvotixScreen.cCheker) game.tablePlace[place.id + 1].pack.GetLastObject()).white == cheker.white)
					res += endGame ? PairEnd : Pair;
			}
			else
			{
				if (game.tablePlace[place.id - 1].pack.numObjects > 0 &&
						((cTalvotixScreen.cCheker) game.tablePlace[place.id - 1].pack.GetLastObject()).white == cheker.white)
					res += endGame ? PairEnd : Pair;
			}
		}

		// A lone checker that leaves a gap costs Hole for each occupied neighbour, and once more
		// when both neighbours are enemies.
		if (cheker.place.id<23 && cheker.place.id>0 && game.tablePlace[cheker.place.id].pack.numObjects==1  && (!endGame || cheker.place.id>17 || cheker.place.id<12))
		{
			int numEnemy=0;
			if (game.tablePlace[cheker.place.id-1].pack.numObjects>0 )
			{
				cTalvotixScreen.cCheker topChecker=(cTalvotixScreen.cCheker)game.tablePlace[cheker.place.id-1].pack.GetLastObject();
				 res+=Hole;
				if (topChecker.white!=cheker.white) numEnemy++;
			}
			if (game.tablePlace[cheker.place.id+1].pack.numObjects>0)
			{
				cTalvotixScreen.cCheker topChecker=(cTalvotixScreen.cCheker)game.tablePlace[cheker.place.id+1].pack.GetLastObject();
				res+=Hole;
				if (topChecker.white!=cheker.white) numEnemy++;
			}
			//enemy on both sides
			if (numEnemy==2) res+=Hole;
		}
		return res;
	}

	/**
	 * Starts from 23 minus the source id, then adjusts for crowding. It adds 6 for an empty target
	 * and subtracts 2 per checker on an occupied one. It adds 3 per own neighbour of the target,
	 * subtracts 8 per enemy beside the source, and adds 2 per enemy on target-1, target+1 and
	 * target+2. Example: from place 3 to empty place 8 with an empty head and no neighbours gives
	 * 20 + 6 = 26.
	 */
	float CalculateMoveRateOld(cTalvotixScreen.cCheker cheker, cTalvotixScreen.cTablePlace place)
	{
		if (game.playerNeedFinish[1] && place.id==25) return 150;

		float res=(23-cheker.place.id);
		if (cheker.place.id==0)
		{
			if (cheker.place.pack.numObjects>3) res+=cheker.place.pack.numObjects;
		}
		else
		{
			if (cheker.place.id<7 && game.tablePlace[0].pack.numObjects>0) res-=game.tablePlace[0].pack.numObjects;
		}
		// A lone checker on places 6-11 costs 10 while fewer than ten of this hand's checkers are
		// home.
		if (cheker.place.id>5 && cheker.place.id<12 && cheker.place.pack.numObjects==1 && game.numCheckersInHome[game.playerHand]<10) res-=10;
		if (game.tablePlace[0].pack.numObjects>2 && place.id<12) res-=game.tablePlace[0].pack.numObjects;
		if (place.pack.numObjects==0) res+=6;
		else res-=place.pack.numObjects*2;

		if (place.id<23 && place.id>0)
		{
			if (game.tablePlace[place.id-1].pack.numObjects>0 &&  ((cTalvotixScreen.cCheker)game.tablePlace[place.id-1].pack.GetLastObject()).white==cheker.white) res+=3;
			if (game.tablePlace[place.id+1].pack.numObjects>0 &&  ((cTalvotixScreen.cCheker)game.tablePlace[place.id+1].pack.GetLastObject()).white==cheker.white) res+=3;
		}
		if (cheker.place.id<23 && cheker.place.id>0)
		{
			if (game.tablePlace[cheker.place.id-1].pack.numObjects>0 &&  ((cTalvotixScreen.cCheker)game.tablePlace[cheker.place.id-1].pack.GetLastObject()).white!=cheker.white) res-=8;
			if (game.tablePlace[cheker.place.id+1].pack.numObjects>0 &&  ((cTalvotixScreen.cCheker)game.tablePlace[cheker.place.id+1].pack.GetLastObject()).white!=cheker.white) res-=8;
		}

		if (place.id<22 && place.id>0)
		{
			if (game.tablePlace[place.id-1].pack.numObjects>0 &&  ((cTalvotixScreen.cCheker)game.tablePlace[place.id-1].pack.GetLastObject()).white!=cheker.white) res+=2;
			if (game.tablePlace[place.id+1].pack.numObjects>0 &&  ((cTalvotixScreen.cCheker)game.tablePlace[place.id+1].pack.GetLastObject()).white!=cheker.white) res+=2;
			if (game.tablePlace[place.id+2].pack.numObjects>0 &&  ((cTalvotixScreen.cCheker)game.tablePlace[place.id+2].pack.GetLastObject()).white!=cheker.white) res+=2;
		}
		return res;
	}

	/**
	 * Returns 1 after moving one checker, -1 when nothing moved.
	 */
	@Override
	public int  Attack()
	{
		boolean moved=false;
		if (game.numCanMoveCheckers>0)
		{
			if (game.checked!=null) game.checked.checked=false;
			//-----выбираем фишку и позицию-----
			float maxR=0;
			cTalvotixScreen.cTablePlace movePlace=null;
            cTalvotixScreen.cCheker moveCheker=null;
			for (int i=0;i<game.numCanMoveCheckers;i++)
			{
				cTalvotixScreen.cCheker cur=(cTalvotixScreen.cCheker)game.canMoveCheckers[i].pack.GetLastObject();
				game.FindCanMovePlaces(cur);
				for (int p=0;p<game.numCanMovePlaces;p++)
				{
					float r;
					cTalvotixScreen.cTablePlace curPlace=game.canMovePlaces[p];
					if (game.gdxGame.settings.talvotixAgreed.talvotixType>0) r = CalculateMoveRateShort(cur, curPlace);
					else  r = CalculateMoveRate(cur, curPlace);
					// The first candidate is always taken, even with a rate below the starting 0.
					// An equal rate replaces the current pick on a coin flip.
					if (r>maxR|| r==maxR && new Random().nextBoolean() || moveCheker==null)
					{
						maxR=r;
						moveCheker=cur;
						movePlace=curPlace;
					}
				}
			}
			if (movePlace!=null && moveCheker!=null)
			{
                moved=true;
				//-----ход-----
				if (moveCheker.place.id == 0 && game.playerHand==1) game.numCanMovesFromHome--;
				if (moveCheker.place.id == 12 && game.playerHand==0) game.numCanMovesFromHome--;
				game.checked=moveCheker;
				// The move updates the same screen state a human move would. It sets checked,
				// refreshes the targets and records oldCheckedPlace; then the source stack loses
				// its top checker and relays its positions.
				game.FindCanMovePlaces();
				game.oldCheckedPlace=game.checked.place;
				game.checked.place.pack.TakeLastObject();
				game.checked.place.pack.CreateObjectPositions();
				// Places 24 and up are off the board and bypass AddToPlace, so the checker's place
				// is set here directly.
				if(movePlace.id<24) game.AddToPlace(game.checked, movePlace.id);
				else {movePlace.pack.AddObject(game.checked);game.checked.place=movePlace;}
				game.checked.checked=false;
			}
		}
		return (moved)?1:-1;
	}

	void InitPlaceRates()
	{
		// Each array holds 24 entries, one per board place 0-23.
		placesRate			=	new float[] { 0, 1, 1.05f	,1.1f,1.15f,1.2f,1.25f,0.2f,0.2f,0.3f,0.4f,0,0.5f,1,1.6f,1.7f,2,2	,0,0,0,0,0,0};
		placesRateMiddele	=	new float[] {-0.2f,-0.2f,-0.1f,-0.1f,-0.1f,-0.1f,0.3f,0.4f,0.5f,0.6f,0.7f,0.8f,0,0,0,0,0,0, 	0.005f,0.01f,0.015f,0.02f,0.025f,0.03f};
	}
	void	InitPlaceRatesHomePlaces(int type)
	{
	}
}
