/*
 * Computer shooter for a 10 by 10 sea battle that reads the opponent's table in game.gameTables,
 * where 0 marks a cell not yet shot. Attack keeps hunt state across calls: Shoot stores every
 * target in prevPoint, and when game.hit is set without game.kill that point becomes prevHit,
 * which ContinueHit fires around until it finds nothing. Otherwise levels above 0 aim at untried
 * cells with many untried neighbours, then a random untried cell is picked, and -1 is returned
 * when none is left.
 */
package com.raldavik.mkenin.agf.players;

import com.badlogic.gdx.math.GridPoint2;
import com.raldavik.mkenin.agf.gameScreens.cSeaBattleScreen;

import java.util.ArrayList;
import java.util.Random;

public class cPlayerComputerSeaBattle extends cPlayer {
	cSeaBattleScreen game;
    /**
     * Overwritten by the computer level in the constructor.
     */
    public int mindLevel = 2;
    int myID = 1;
    Random rand = new Random();
    boolean findMove = false, moveOK = false;
    int prevPointX = -1, prevPointY = -1, prevHitX = -1, prevHitY = -1;
    
    public cPlayerComputerSeaBattle(cSeaBattleScreen game) {
        super(null);
		mindLevel = game.gdxGame.curGameSettings.compLevel;
        this.game = game;
    }

	@Override
	public int Attack() {
		int oppID = game.playerHand == 0 ? 1 : 0;
		
		// A kill clears the hunt; a plain hit re-centres it on the cell just shot, so later hits
		// extend along the line.
		if (game.hit && game.kill) {
			prevHitX = -1;
			prevHitY = -1;
		}
		else
		if (game.hit) {
			prevHitX = prevPointX;
			prevHitY = prevPointY;
		}
		
		if (prevHitX >= 0)
			if (ContinueHit(oppID))
				return 1;
			else {
				prevHitX = -1;
				prevHitY = -1;
			}
		
		ArrayList<GridPoint2> allPoints = GetAllCanShootList(oppID);
		if (TryShootPotencial(allPoints, oppID))
			return 1;

		if (allPoints.size() > 0) {
			GridPoint2 point = allPoints.get(rand.nextInt(allPoints.size()));
			Shoot(point.x, point.y, oppID);
			return 1;
		}

		return -1;
	}

	// продолжаем стрелять вокруг последнего попадания
	boolean ContinueHit(int playerID) {
		// Checks the four neighbours of prevHit. Free ones become candidates; a neighbour holding
		// 2 marks a line, so the cell opposite it is shot at once if free, otherwise the direction
		// away from the 2 is stored in incX and incY, with vertical findings overriding horizontal
		// ones. With candidates and no direction, a random candidate is shot.
		GridPoint2[] canShoot = new GridPoint2[4];
		int i, index = 0, incX = 0, incY = 0;
		
	    if (CheckFreePlace(prevHitX + 1, prevHitY, playerID)) {
	    	canShoot[index] = new GridPoint2(prevHitX + 1, prevHitY);
	    	index++;
	    }
	    else
		    if (CheckPlace(prevHitX + 1, prevHitY, playerID) == 2) {
		    	if (CheckFreePlace(prevHitX - 1, prevHitY, playerID)) {
		    		Shoot(prevHitX - 1, prevHitY, playerID);
		    		return true;
		    	}
				incX = -1;
		    }
	    
	    if (CheckFreePlace(prevHitX - 1, prevHitY, playerID)) {
	    	canShoot[index] = new GridPoint2(prevHitX - 1, prevHitY);
	    	index++;
	    }
	    else
		    if (CheckPlace(prevHitX - 1, prevHitY, playerID) == 2) {
		    	if (CheckFreePlace(prevHitX + 1, prevHitY, playerID)) {
		    		Shoot(prevHitX + 1, prevHitY, playerID);
		    		return true;
		    	}
				incX = 1;
		    }
	    
	    if (CheckFreePlace(prevHitX, prevHitY + 1, playerID)) {
	    	canShoot[index] = new GridPoint2(prevHitX, prevHitY + 1);
	    	index++;
	    }
	    else
		    if (CheckPlace(prevHitX, prevHitY + 1, playerID) == 2) {
		    	if (CheckFreePlace(prevHitX, prevHitY - 1, playerID)) {
					Shoot(prevHitX, prevHitY - 1, playerID);
					return true;
		    	}
				incY = -1;
				incX = 0;
		    }
	    
	    if (CheckFreePlace(prevHitX, prevHitY - 1, playerID)) {
	    	canShoot[index] = new GridPoint2(prevHitX, prevHitY - 1);
	    	index++;
	    }
	    else
		    if (CheckPlace(prevHitX, prevHitY - 1, playerID) == 2) {
		    	if (CheckFreePlace(prevHitX, prevHitY + 1, playerID)) {
					Shoot(prevHitX, prevHitY + 1, playerID);
					return true;
		    	}
				incY = 1;
				incX = 0;
		    }

	    if ((index != 0) && (incX == 0) && (incY == 0)) {
	    	GridPoint2 point = canShoot[rand.nextInt(index)];
	    	Shoot(point.x, point.y, playerID);
	    	return true;
	    }

        // Walks up to ten cells from prevHit along the stored direction, then the opposite way,
        // shooting the first free cell; a cell holding 1 or lying off the board (-1) ends that
        // walk. E.g. a hit at (4,4) with (5,4) = 2 and (3,4) taken gives incX = -1, so the walk
        // goes (4,4), (3,4) and on; the reverse walk tries (4,4), (5,4), (6,4) and on.
        for (i = 0; i < 10; i++) {
        	if (CheckFreePlace(prevHitX + i * incX, prevHitY + i * incY, playerID)) {
            	Shoot(prevHitX + i * incX, prevHitY + i * incY, playerID);
		    	return true;
        	}
    	    int check = CheckPlace(prevHitX + i * incX, prevHitY + i * incY, playerID);
    	    if ((check == 1) || (check == -1))
    	    	break;
        }

        for (i = 0; i < 10; i++) {
        	if (CheckFreePlace(prevHitX - i * incX, prevHitY - i * incY, playerID)) {
            	Shoot(prevHitX - i * incX, prevHitY - i * incY, playerID);
		    	return true;
        	}
        	int check = CheckPlace(prevHitX - i * incX, prevHitY - i * incY, playerID);
        	if ((check == 1) || (check == -1))
        		break;
        }
        
		return false;
	}
	
    /**
     * Free means inside 0 to 9 on both axes and still 0 in the table.
     */
    boolean CheckFreePlace(int i, int j, int playerID) {
    	return (i >= 0) && (i <= 9) && (j >= 0) && (j <= 9) && (game.gameTables[playerID][i][j] == 0);
    }
    
    /**
     * Off-board cells return -1, which the walks in ContinueHit treat like a cell holding 1.
     */
    byte CheckPlace(int i, int j, int playerID) {
    	return ((i >= 0) && (i <= 9) && (j >= 0) && (j <= 9)) ? game.gameTables[playerID][i][j] : -1;
    }
    
    /**
     * Every shot goes through here, so prevPoint holds the last target for the hit check in the
     * next Attack.
     */
    void Shoot(int i, int j, int playerID) {
    	prevPointX = i;
    	prevPointY = j;
    	
    	game.Shoot(i, j, playerID);
	}    

	/**
	 * Sorts untried cells by how many of their four neighbours are untried and on the board, into
	 * buckets for 4, 3, and 1 or 2; cells with none are left to the random pick in Attack. Level 0
	 * skips this, level 1 uses only the four-neighbour bucket, and higher levels fall back to the
	 * 3 bucket and then the 1 or 2 bucket. E.g. an untried corner has at most two such neighbours,
	 * so it only lands in the last bucket.
	 */
	boolean TryShootPotencial(ArrayList<GridPoint2> allPoint, int playerID) {
    	if (mindLevel == 0)
    		return false;
    	
    	ArrayList<GridPoint2> list4 = new ArrayList<GridPoint2>();
    	ArrayList<GridPoint2> list3 = new ArrayList<GridPoint2>();
    	ArrayList<GridPoint2> list1 = new ArrayList<GridPoint2>();
    	
		for (GridPoint2 point : allPoint) {
			int added = 0;
			if (CheckFreePlace(point.x + 1, point.y, playerID))
				added++;
			if (CheckFreePlace(point.x - 1, point.y, playerID))
				added++;
			if (CheckFreePlace(point.x, point.y + 1, playerID))
				added++;
			if (CheckFreePlace(point.x, point.y - 1, playerID))
				added++;
			
			if (added == 4)
				list4.add(point);
			else if (added == 3)
				list3.add(point);
			else if (added > 0)
				list1.add(point);
		}
		
		if (list4.size() > 0) {
			GridPoint2 point = list4.get(rand.nextInt(list4.size()));
			Shoot(point.x, point.y, playerID);
			return true;
		}

		if (mindLevel > 1) {
			if (list3.size() > 0) {
				GridPoint2 point = list3.get(rand.nextInt(list3.size()));
				Shoot(point.x, point.y, playerID);
				return true;
			}

			if (list1.size() > 0) {
				GridPoint2 point = list1.get(rand.nextInt(list1.size()));
				Shoot(point.x, point.y, playerID);
				return true;
			}
		}

		return false;
    }
    
    /**
     * Lists every cell of the opponent table still at 0, scanning x and then y.
     */
    ArrayList<GridPoint2> GetAllCanShootList(int playerID) {
    	ArrayList<GridPoint2> allPoint = new ArrayList<GridPoint2>();
    	
		for (int x = 0; x < 10; x++)
    		for (int y = 0; y < 10; y++)
    			if (game.gameTables[playerID][x][y] == 0)
   					allPoint.add(new GridPoint2(x, y));

		return allPoint;
    }
}
