package com.raldavik.mkenin.agf.gameScreens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.raldavik.mkenin.agf.graph.GraphObject;
import com.raldavik.mkenin.agf.graph.GraphObjectText;
import com.raldavik.mkenin.agf.graph.cBaseBetList;

public class cPreferanceScreen extends cBaseMultiplayerGameScreen  {

	int[] numTakes;
	public int[] playersBet;
	public int[] playersVist;

	cBaseBetList firstBetList;
	cBaseBetList vistsBetList;

	cPlayerPoints[] playerPoints;
	cPlayerPoints[] prevPlayerPoints;

	int maxWin;
	int maxLost;
	public boolean halfVistInRound;
	boolean bez3RoundOver;
	int raspasGameNum;
	boolean showNumTakes;
	public roundBet[] allBet;
	public int maxBetPlayer;
	public int numSecondRoundPass;

	Array<GraphObject> roundResultObjects;
	/**
	 * Anchor of one written line on the sheet, with its text rotation and its unit writing
	 * direction (dx, dy).
	 */
	static class cPulkaPosition{
		float x;
		float y;
		float angle;
		float dx;
		float dy;
		cPulkaPosition(float a_x, float a_y, float a_angle, float a_dx, float a_dy){
			x=a_x; y=a_y; angle=a_angle; dx=a_dx; dy=a_dy;
		}
	}

	cPulkaPosition[] bulletPositions;
	cPulkaPosition[] hillPositions;
	cPulkaPosition[][] vistPositions;

	private void CalcRoundPoints()
	{
		// Ten tricks are played, so this is the number of tricks everyone except maxBetPlayer
		// took.
		int challengede = 10-numTakes[maxBetPlayer];
		int rndtrick = allBet[playersBet[maxBetPlayer]].price;
		int rndDowntrick = allBet[playersBet[maxBetPlayer]].price;
		if(gdxGame.settings.preferanseAgreed.vsatkaNaVisteVdvoyne)
			rndtrick*=2;
		if(gdxGame.settings.preferanseAgreed.remizIgrokaVdvoine)
			rndDowntrick*=2;
		for(int i=0; i<NUM_PLAYERS; i++)
		{
			if(i==maxBetPlayer)
			{
				if(allBet[playersBet[i]].numTakes<=numTakes[i]) //good game
				{
					GoodGameMaxBetPlayer();
					if(gdxGame.settings.preferanseAgreed.raspasExitNoVists==false){
						// raspas ends only if somebody whisted
						for(int j=0; j<NUM_PLAYERS; j++){
							if(i!=j && playersVist[j]>0){ raspasGameNum = -1; break; }
						}
					}
					else raspasGameNum = -1;
				}
				else { //plus hills
					playerPoints[i].AddHill(
						(allBet[playersBet[i]].numTakes-numTakes[i])*rndDowntrick);
					if(gdxGame.settings.preferanseAgreed.raspasQuitRemiz) raspasGameNum=-1;
				}
			}
			else //may be must give vist or obvalish
			{
				// For example, challengede 4 at rndtrick 2 gives 8.
				int quartPoints = challengede * rndtrick;
				int obvalish = 0;
				// obvalish stays 0 when maxBetPlayer made the bet or when bez3RoundOver is set.
				if((allBet[playersBet[maxBetPlayer]].numTakes > numTakes[maxBetPlayer]) && !bez3RoundOver){
					obvalish = (allBet[playersBet[maxBetPlayer]].numTakes - numTakes[maxBetPlayer]);
					if(gdxGame.settings.preferanseAgreed.konsolationConstSize)
						obvalish*=10;
					else obvalish *= rndtrick;
				}
				if(playersVist[i]>0){
					if(challengede>=allBet[playersBet[maxBetPlayer]].minVist)
					{
						// With numSecondRoundPass > 0, a player with playersVist 1 is credited
						// with challengede's full value, or half of it when obvalish applies.
						if(numSecondRoundPass>0 && playersVist[i]==1)
						{
							if(obvalish==0 || gdxGame.settings.preferanseAgreed.JlobskiyVist || halfVistInRound)
								playerPoints[i].AddVist(maxBetPlayer,quartPoints+obvalish);
							else if(obvalish>0)
								playerPoints[i].AddVist(maxBetPlayer,quartPoints/2+obvalish);
						}
						else if(numTakes[i]>0)
							playerPoints[i].AddVist(maxBetPlayer, (numTakes[i] * rndtrick)+obvalish);
						else if(obvalish>0) playerPoints[i].AddVist(maxBetPlayer, obvalish);
					}
					else{ //vzyatki<premVist
						int temp;
						if(numSecondRoundPass>0){
							if(challengede>0) //at least 1 take
								playerPoints[i].AddVist(maxBetPlayer,quartPoints);
							// For example, minVist 4, challengede 2 and price 2 give 4, halved to
							// 2 unless vistOtvetstvenniy is set.
							temp = (allBet[playersBet[maxBetPlayer]].minVist-challengede) *
									allBet[playersBet[maxBetPlayer]].price;
							if(!gdxGame.settings.preferanseAgreed.vistOtvetstvenniy) temp/=2;
							if(temp>0) playerPoints[i].AddHill(temp);
						}
						else {
							// This is a per-player quota rounded down. When it rounds to 0, it is
							// raised to 1 for bets above 8 tricks or for anyone not seated next
							// after maxBetPlayer.
							int vist = allBet[playersBet[maxBetPlayer]].minVist/2;
							if(vist==0 && 
									( allBet[playersBet[maxBetPlayer]].numTakes>8 || i!=NextPlayer(maxBetPlayer)) )
								vist++;
							if(numTakes[i]>0){
								playerPoints[i].AddVist(maxBetPlayer,numTakes[i]*rndtrick);
							}
							if(numTakes[i]<vist){
								// The shortfall is measured against the smaller of the quota and
								// what the other players left of minVist. For example, minVist 4,
								// vist 2, challengede 3 and own tricks 1 give min(2, 2) - 1 = 1
								// times the price.
								temp = (Math.min(vist,allBet[playersBet[maxBetPlayer]].minVist-
								(challengede-numTakes[i]))-numTakes[i])
								*allBet[playersBet[maxBetPlayer]].price;
								if(!gdxGame.settings.preferanseAgreed.vistOtvetstvenniy) temp/=2;
								// temp can be zero or negative when the other players covered the
								// quota, so nothing is added then.
								if(temp>0) playerPoints[i].AddHill(temp);
							}
						}
					}
				}
				else {
					// A player who did not vist gets credit only when minVist was reached,
					// obvalish > 0 and halfVistInRound is false.
					if(challengede>=allBet[playersBet[maxBetPlayer]].minVist){
						if(!halfVistInRound && obvalish>0){
							if(gdxGame.settings.preferanseAgreed.JlobskiyVist){
								if(gdxGame.settings.preferanseAgreed.passPlayerKonsolation)
									playerPoints[i].AddVist(maxBetPlayer,obvalish);
							}
							else playerPoints[i].AddVist(maxBetPlayer,quartPoints/2+obvalish);
						}
					}
				}
			}
		}
	}

	/**
	 * Zero-sum settlement: every transfer adds to one player exactly what it takes from the
	 * others, so the deltas always sum to 0. The result overwrites points rather than adding to
	 * it.
	 */
	void CalcRealPoints()
	{
		// maxH ends up holding the smallest hill total, so the player with the fewest hills pays
		// nothing for hills.
		int maxH = playerPoints[0].GetHills();
		for(int i=1; i<NUM_PLAYERS; i++) if(playerPoints[i].GetHills()<maxH)
			maxH=playerPoints[i].GetHills();
		int[] delta=new int[NUM_PLAYERS];
		for(int i=0; i<NUM_PLAYERS; i++){
			int diff = playerPoints[i].GetHills() - maxH;
			if(0<diff){
				// Integer division truncates. With 3 players and 6 hills over the minimum, diff =
				// 60/3 = 20, so this player loses 40 and the other two gain 20 each.
				diff=diff*10/NUM_PLAYERS;
				delta[i]-=diff*(NUM_PLAYERS-1);
				for(int j=0; j<NUM_PLAYERS; j++) if(i!=j) delta[j]+=diff;
			}
			if(0<playerPoints[i].GetBullets()){
				// With 3 players and 10 bullets, diff = 100/3 = 33, so this player gains 66 and
				// each other player loses 33. The factor doubles to 20 when remizIgrokaVdvoine is
				// set.
				if(gdxGame.settings.preferanseAgreed.remizIgrokaVdvoine) diff=playerPoints[i].GetBullets()*20/NUM_PLAYERS;
				else diff=playerPoints[i].GetBullets()*10/NUM_PLAYERS;
				delta[i]+=diff*(NUM_PLAYERS-1);
				for(int j=0; j<NUM_PLAYERS; j++) if(i!=j) delta[j]-=diff;
			}
			for(int j=0; j<playerPoints[i].vstPl.length; j++)
			{
				delta[i]+=playerPoints[i].GetVistFromNum(j);
				// vstPl[j] is the index of the player this vist column is written against, and
				// that player pays the amount.
				delta[playerPoints[i].vstPl[j]]-=playerPoints[i].GetVistFromNum(j);
			}
		}
		for(int i=0; i<NUM_PLAYERS; i++) points[i]=delta[i];
	}


	@Override
	void HideAllDialogs()
	{
		firstBetList.hideFull();
		vistsBetList.hideFull();
		super.HideAllDialogs();
	}

	void CheckMaxWinLost(){
		// Only player 0's change is tracked. Nothing happens when either array is null or the
		// value is unchanged.
		if(points!=null && prevPoints!=null && points[0]>prevPoints[0]) maxWin+=points[0]-prevPoints[0];
		else if(points!=null && prevPoints!=null && points[0]<prevPoints[0]) maxLost+=prevPoints[0]-points[0];		
	}

	@Override
	void LoadRoundResultList(){
		// Nothing is built for more than 5 players.
		if(NUM_PLAYERS>5) return;
		Vector2 listPosition = new Vector2(GetScreenHalfWidth(), GetScreenHalfHeight());
		float listSizeX;
		float listSizeY = GetScreenHeight()*0.8f;
		roundResultSprite = CreateSprite("universal/listPulka.png");
		listSizeX=listSizeY*1.4f;
		roundResultSprite.setSize(listSizeX, listSizeY);
		roundResultSprite.setCenter(listPosition.x, listPosition.y);
		roundResultObjects.clear();

		//Add to pulka text GOAL
		if(gdxGame.settings.preferanseAgreed.endGamePulka>0){
			GraphObjectText goalText = new GraphObjectText(gdxGame.segoeFont, ""+gdxGame.settings.preferanseAgreed.endGamePulka);
			goalText.setScale(0.6f);
			float goalX = roundResultSprite.getX()+roundResultSprite.getWidth()/2.1f;
			float goalY = roundResultSprite.getY()+roundResultSprite.getHeight()/1.96f;
			goalText.setColor(Color.BLACK);
			goalText.setPosition(goalX, goalY, Align.center);
			roundResultObjects.add(goalText);
		}
		// Positions are fractions of the sheet's bounds, so this must run after setSize and
		// setCenter.
		InitPulkaPositions();
	}

@Override
	void InitRoundResultPoints(boolean showNumDeals)
	{
		if(roundResultSprite==null) return;
		// Everything is reset to black so that only entries added for this round show in colour.
		for(GraphObject obj: roundResultObjects) obj.setColor(Color.BLACK);
		if(showNumTakes)
			AddNumTakesToRoundResult();
		for(int i=0; i<NUM_PLAYERS; i++){
			// An entry is added only when the count changed since prevPlayerPoints. Shift drops
			// the oldest entry once the line is full: 13 entries for players 0 and 1, 7 for the
			// others.
			if(prevPlayerPoints[i].numBullets!=playerPoints[i].numBullets){
				AddElemToTable(bulletPositions[i], playerPoints[i].GetBullets(), 0, 0, 
						(i>1?playerPoints[i].numBullets>7:playerPoints[i].numBullets>13), Color.OLIVE);
				if(playerPoints[i].GetBullets()==gdxGame.settings.preferanseAgreed.endGamePulka)
					AddElemToTable(bulletPositions[i], " >>", 0, 0, 
							 (i>1?playerPoints[i].numBullets>7:playerPoints[i].numBullets>12), Color.BLACK);
			}
			if(prevPlayerPoints[i].numHills!=playerPoints[i].numHills){
				Color color = Color.RED;
				if(playerPoints[i].GetHills()<prevPlayerPoints[i].GetHills())
					color = Color.OLIVE;
				if(i<2) AddElemToTable(hillPositions[i], playerPoints[i].GetHills(), playerPoints[i].numHills/9, 
						(i>0?0.85f:0), (playerPoints[i].numHills>8), color);
				else AddElemToTable(hillPositions[i], playerPoints[i].GetHills(), 0, 0, 
						(playerPoints[i].numHills>4), color);
			}
			for(int j=0; j<2; j++){
				if(prevPlayerPoints[i].numVists[j]!=playerPoints[i].numVists[j]){
					int num = 7;
					if(i==2) num=5;
					// One line holds 7 entries, or 5 for player 2. A negative mod makes extra
					// lines grow the opposite way from hill lines.
					if(j==0) AddElemToTable(vistPositions[i][j], playerPoints[i].GetVistFromNum(j), -playerPoints[i].numVists[j]/num, 
						(i>0?-1.0f:0), false, Color.OLIVE);
					else AddElemToTable(vistPositions[i][j], playerPoints[i].GetVistFromNum(j), -playerPoints[i].numVists[j]/num, 
							0, false, Color.OLIVE);
				}
			}
		}
	}
	

	void InitPulkaPositions(){
		bulletPositions = new cPulkaPosition[NUM_PLAYERS];
		bulletPositions[0]= new cPulkaPosition(
			roundResultSprite.getX()+roundResultSprite.getWidth()/9,
			roundResultSprite.getY()+roundResultSprite.getHeight()/3.9f, 0, 1,0);
		bulletPositions[1]= new cPulkaPosition(
			roundResultSprite.getX()+roundResultSprite.getWidth()/1.5f,
			roundResultSprite.getY()+roundResultSprite.getHeight()/1.345f, 180, -1,0);
		bulletPositions[2]= new cPulkaPosition(
			roundResultSprite.getX()+roundResultSprite.getWidth()/1.4f,
			roundResultSprite.getY()+roundResultSprite.getHeight()/3.5f, 90, 0,1);

		hillPositions = new cPulkaPosition[NUM_PLAYERS];
		hillPositions[0]= new cPulkaPosition(
			roundResultSprite.getX()+roundResultSprite.getWidth()/8.7f,
			roundResultSprite.getY()+roundResultSprite.getHeight()/3.0f, 0, 1,0);
		hillPositions[1]= new cPulkaPosition(
			roundResultSprite.getX()+roundResultSprite.getWidth()/1.65f,
			roundResultSprite.getY()+roundResultSprite.getHeight()/1.47f, 180, -1,0);
		hillPositions[2]= new cPulkaPosition(
			roundResultSprite.getX()+roundResultSprite.getWidth()/1.54f,
			roundResultSprite.getY()+roundResultSprite.getHeight()/2.8f, 90, 0,1);

		vistPositions = new cPulkaPosition[NUM_PLAYERS][2];
		vistPositions[0][0]= new cPulkaPosition(
			roundResultSprite.getX()+roundResultSprite.getWidth()/8.9f,
			roundResultSprite.getY()+roundResultSprite.getHeight()/5.5f, 0, 1,0);
		vistPositions[0][1]= new cPulkaPosition(
			roundResultSprite.getX()+roundResultSprite.getWidth()/2.05f,
			roundResultSprite.getY()+roundResultSprite.getHeight()/5.5f+0.1f, 0, 1,0);
		vistPositions[1][0]= new cPulkaPosition(
			roundResultSprite.getX()+roundResultSprite.getWidth()/1.33f,
			roundResultSprite.getY()+roundResultSprite.getHeight()/1.22f, 180, -1,0);
		vistPositions[1][1]= new cPulkaPosition(
			roundResultSprite.getX()+roundResultSprite.getWidth()/2.2f,
			roundResultSprite.getY()+roundResultSprite.getHeight()/1.22f+0.1f, 180, -1,0);
		vistPositions[2][0]= new cPulkaPosition(
			roundResultSprite.getX()+roundResultSprite.getWidth()/1.29f,
			roundResultSprite.getY()+roundResultSprite.getHeight()/4.6f, 90, 0,1);
		vistPositions[2][1]= new cPulkaPosition(
			roundResultSprite.getX()+roundResultSprite.getWidth()/1.29f+0.1f,
			roundResultSprite.getY()+roundResultSprite.getHeight()/1.95f, 90, 0,1);
	}


	void AddElemToTable(cPulkaPosition pos, int str, int mod, 
			float mod2, boolean shift, Color c){
		// Numbers are written with a trailing dot.
		AddElemToTable(pos, str+".", mod, mod2, shift, c);
	}

	void AddElemToTable(cPulkaPosition pos, String str, int mod, 
			float mod2, boolean shift, Color c){
		float x = pos.x;
		float y = pos.y;
		if(mod!=0){
			if(pos.dx>0){
				y+=mod*25;
				if(mod2!=0) x+=mod2*25*Math.abs(mod);
			}
			else if(pos.dx<0){
				y-=mod*25;
				if(mod2!=0) x-=mod2*25*Math.abs(mod)*1.1f;
			}
			else{
				x-=mod*25;
				if(mod2!=0) y+=mod2*25*Math.abs(mod)*0.9f;
			}
		}

		// Entries on a line are found by exact float equality of y (horizontal lines) or x
		// (vertical lines). Placement copies that coordinate from the previous entry so the match
		// keeps holding.
		if(shift) DeleteFirstPulkaElement(pos.dy, x, y, pos.angle);

		GraphObjectText obj = GetPrevPulkaElement(pos.dy, x, y, pos.angle);
		GraphObjectText el = new GraphObjectText(gdxGame.segoeFontBold, str);
		float dxy = 0;
		if(obj!=null){
			dxy = obj.getLength()/2.0f;
			x = obj.getSafeX();
			y = obj.getSafeY();
		}
		el.setScale(0.5f);
		el.setColor(c);
		el.setRotation(pos.angle);
		el.setPosition(x+pos.dx*dxy+pos.dx*2, y+pos.dy*dxy+pos.dy*2,
				Align.left);
		roundResultObjects.add(el);
	}

	/**
	 * Searching from the end returns the newest entry on the line. GetFirstPulkaElement searches
	 * from the start and returns the oldest.
	 */
	GraphObjectText GetPrevPulkaElement(float dy, float x, float y, float angle){
		for(int i=roundResultObjects.size-1; i>=0; i--){
			GraphObject obj = roundResultObjects.get(i);
			if(obj.getClass() == GraphObjectText.class && 
					obj.getRotation()==angle)
			{
				if(dy==0){
					if(y==((GraphObjectText)obj).getSafeY())
						return (GraphObjectText)obj;
				}
				else{
					if(x==((GraphObjectText)obj).getSafeX())
						return (GraphObjectText)obj;
				}
			}
		}
		return null;
	}

	void DeleteFirstPulkaElement(float dy, float x, float y, float angle)
	{
		GraphObjectText obj = GetFirstPulkaElement(dy, x, y, angle);
		if(obj!=null){
			float prevX = obj.getSafeX();
			float prevY = obj.getSafeY();
			roundResultObjects.removeValue(obj, true);
			
			GraphObjectText nex = GetFirstPulkaElement(dy,x,y,angle);
			if(nex!=null){
				float dx = nex.getSafeX()-prevX;
				float dy_ = nex.getSafeY()-prevY;

				// After the oldest entry is removed, the next one is shown as "..." and the whole
				// line slides back by the gap between the two, so the line keeps its start point.
				nex.setText("...");
				for(int i=0; i<roundResultObjects.size; i++){
					GraphObject obj_ = roundResultObjects.get(i);
					if(obj_.getClass() == GraphObjectText.class &&
							obj_.getRotation()==angle){
						if(dy==0){
							if(y==((GraphObjectText)obj_).getSafeY())
								obj_.moveBy(-dx, 0);
						}
						else{
							if(x==((GraphObjectText)obj_).getSafeX())
								obj_.moveBy(0, -dy_);
						}
					}
				}
			}

		}
	}


	GraphObjectText GetFirstPulkaElement(float dy, float x, float y, float angle)
	{
		for(int i=0; i<roundResultObjects.size; i++){
			GraphObject obj = roundResultObjects.get(i);
			if(obj.getClass() == GraphObjectText.class && 
					obj.getRotation()==angle)
			{
				if(dy==0){
					if(y==((GraphObjectText)obj).getSafeY())
						return (GraphObjectText)obj;
				}
				else{
					if(x==((GraphObjectText)obj).getSafeX())
						return (GraphObjectText)obj;
				}
			}
		}
		return null;
	}


}
