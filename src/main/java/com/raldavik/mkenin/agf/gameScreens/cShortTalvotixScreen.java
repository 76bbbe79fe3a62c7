/*
 * Plays the short talvotix variant on top of the shared talvotix screen, adding a bar (deadPlace)
 * for hit checkers and the rules for hitting, entering and bearing off. FindCanMoveCheckers picks
 * the places the side to move can play from with the dice in kosti, then FindCanMovePlaces and
 * FindCanMovePlace list the landing places for the selected checker. Each landing place stores in
 * findKostNum either the die it uses (positive) or how many dice it combines (negative).
 * OnGameMove spends those dice, updates home counts and the bear-off flag, sends the move when
 * playing online, and then either searches again or passes the turn. AddToPlace sends a lone
 * opposing checker to the bar, and CheckMessageMove replays network moves, mirroring point numbers
 * for hand 1.
 */
package com.raldavik.mkenin.agf.gameScreens;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.agf.gamedev.DynamicGameObject;
import com.raldavik.mkenin.netmsg.cSocketMessage;

/**
 * Short talvotix with hitting and a bar. Hand 0 moves upward from 12, wraps from 23 to 0, and has its
 * home on 6..11. Hand 1 moves downward from 11, wraps from 0 to 23, and has its home on 12..17.
 */
public class cShortTalvotixScreen extends cTalvotixScreen {
    /**
     * Set by FindCanMovePlace when a landing hits a lone opposing checker; FindCanMovePlaces
     * clears it before its single-die search and uses it to skip or stop the combined-dice search.
     */
    boolean findKill = false;

    public cShortTalvotixScreen(GdxGame game){
        super(game);
        useMaxHomeMove = false;
    }
    @Override
    public void SetDefaults() {
        super.SetDefaults();

        // One bar per hand, indexed by the owner of the hit checkers, with ids 26 and 27, which
        // are also the bar codes used in network messages; they sit 40 units off the stacks of
        // points 15 and 5 at the table's x position.
        deadPlace = new cTablePlace[2];
        deadPlace[0] = new cTablePlace(26,tablePos.x,tablePlace[15].pack.y-40,
                tablePos.x,tablePlace[15].pack.maxY);
        deadPlace[1] = new cTablePlace(27,tablePos.x,tablePlace[5].pack.y+40,
                tablePos.x,tablePlace[5].pack.maxY);
        // Caps the y spacing of stacked bar checkers at two thirds of a checker height, so a
        // 60-unit checker gets 40.
        deadPlace[0].pack.SetMaxDistances(0,checkerSize.y / 1.5f);
        deadPlace[1].pack.SetMaxDistances(0,checkerSize.y / 1.5f);
    }
    /**
     * Sets up 15 checkers per side by index range: own checkers 0-1 on point 12, 2-6 on 23, 7-9 on
     * 4 and 10-14 on 6; the opposing side is the mirror 23-p, giving 11, 0, 19 and 17. myColor 1
     * makes the own side white and the opposing side black.
     */
    @Override
    void InitCheckers() {
        TextureRegion checkerTR;
        if (myColor == 1)
            checkerTR = checkerWhiteTR;
        else
            checkerTR = checkerBlackTR;

        // Each checker's place field and the pack it is added to must agree, because later code
        // reads both.
        for (int x=0; x<2; x++) {
            myCheckers[x] = new cCheker(checkerTR,tablePlace[12].coord,checkerSize,x);
            myCheckers[x].white = myColor == 1;
            myCheckers[x].place = tablePlace[12];
            tablePlace[12].pack.AddObject(myCheckers[x]);
        }

        for (int x=2; x<7; x++) {
            myCheckers[x] = new cCheker(checkerTR,tablePlace[23].coord,checkerSize,x);
            myCheckers[x].white = myColor == 1;
            myCheckers[x].place = tablePlace[23];
            tablePlace[23].pack.AddObject(myCheckers[x]);
        }

        for (int x=7; x<10; x++) {
            myCheckers[x] = new cCheker(checkerTR,tablePlace[4].coord,checkerSize,x);
            myCheckers[x].white = myColor == 1;
            myCheckers[x].place = tablePlace[4];
            tablePlace[4].pack.AddObject(myCheckers[x]);
        }

        for (int x=10; x<15; x++) {
            myCheckers[x] = new cCheker(checkerTR,tablePlace[6].coord,checkerSize,x);
            myCheckers[x].white = myColor == 1;
            myCheckers[x].place = tablePlace[6];
            tablePlace[6].pack.AddObject(myCheckers[x]);
        }

        // Swaps the texture so the opposing side gets the other colour.
        if (myColor == 1)
            checkerTR = checkerBlackTR;
        else
            checkerTR = checkerWhiteTR;


        for (int x=0; x<2; x++) {
            enemyCheckers[x] = new cCheker(checkerTR,tablePlace[11].coord,checkerSize,x);
            enemyCheckers[x].white = myColor != 1;
            enemyCheckers[x].place = tablePlace[11];
            tablePlace[11].pack.AddObject(enemyCheckers[x]);
        }

        for (int x=2; x<7; x++) {
            enemyCheckers[x] = new cCheker(checkerTR,tablePlace[0].coord,checkerSize,x);
            enemyCheckers[x].white = myColor != 1;
            enemyCheckers[x].place = tablePlace[0];
            tablePlace[0].pack.AddObject(enemyCheckers[x]);
        }

        for (int x=7; x<10; x++) {
            enemyCheckers[x] = new cCheker(checkerTR,tablePlace[19].coord,checkerSize,x);
            enemyCheckers[x].white = myColor != 1;
            enemyCheckers[x].place = tablePlace[19];
            tablePlace[19].pack.AddObject(enemyCheckers[x]);
        }

        for (int x=10; x<15; x++) {
            enemyCheckers[x] = new cCheker(checkerTR,tablePlace[17].coord,checkerSize,x);
            enemyCheckers[x].white = myColor != 1;
            enemyCheckers[x].place = tablePlace[17];
            tablePlace[17].pack.AddObject(enemyCheckers[x]);
        }
    }
    /**
     * Fills canMoveCheckers with places the given hand may move from and counts them in
     * numCanMoveCheckers; a place is added once per die that fits it, so the same place can appear
     * twice. ignoreKost is reset to -1 here. playerCanMove becomes false only when nothing is
     * found and the hand is 0 or both sides are human.
     */
    @Override
    void FindCanMoveCheckers(int hand){
        boolean white;
        playerCanMove = true;
        ignoreKost = -1;
        numCanMoveCheckers = 0;

        int start;
        int tableSize = tablePlace.length;
        // Board scan origin; the loop further down visits all 24 points once, starting here and
        // wrapping from 23 to 0.
        if (hand == 0) {
            start = 12;
        }
        else {
            start = 11;
        }

        // With checkers on the bar only they may move, and the board is not scanned. Entry counts
        // from 11 for hand 0, so a die d lands on 11+d (12..17), and from 12 for hand 1, landing
        // on 12-d (11..6); the bar is added once per die that fits.
        if (deadPlace[hand].pack.numObjects > 0) {//вне игры
            if (hand == 0)
                start = 11;
            else
                start = 12;

            for (int z=0; z<kosti.length; z++) {
                if (kosti[z] > 0 && IsCanMove(start,kosti[z],((cCheker)deadPlace[hand].pack.objects[0]).white,hand)) {
                    canMoveCheckers[numCanMoveCheckers] = deadPlace[hand];
                    numCanMoveCheckers++;
                }
            }
            if (numCanMoveCheckers == 0 && (hand == 0 || humanToHumanGame))
                playerCanMove = false;

            return;
        }

        if (hand == 0)
            white = myCheckers[0].white;
        else
            white = enemyCheckers[0].white;

        // Bear-off candidates, added before the normal scan rather than instead of it. For hand 0,
        // z2 = 12-d is the point that leaves with die d exactly; if it does not hold an own
        // checker, the lowest own home point (scanning 6 upward) may use the larger die only if it
        // lies above z2. Example: die 5 gives z2 = 7; a lowest own point of 9 is added, a lowest
        // own point of 6 is not.
        if (playerNeedFinish[hand]) {
            int z5;
            if (hand == 0)
                z5 = 6;
            else
                z5 = 17;

            for (int z=0; z<kosti.length; z++) {
                if (kosti[z] > 0) {
                    int z2 = start - kosti[z];
                    if (hand == 1)
                        z2 = start + kosti[z];

                    if (tablePlace[z2].pack.numObjects > 0 && ((cCheker)tablePlace[z2].pack.objects[0]).white == white) {
                        canMoveCheckers[numCanMoveCheckers] = tablePlace[z2];
                        numCanMoveCheckers++;
                    }
                    else if (hand == 0) {
                        for (int x=z5; x<start; x++) {
                            if (tablePlace[x].pack.numObjects > 0 && ((cCheker)tablePlace[x].pack.objects[0]).white
                                    == white) {
                                if (x > z2) {
                                    canMoveCheckers[numCanMoveCheckers] = tablePlace[x];
                                    numCanMoveCheckers++;
                                }
                                break;
                            }
                        }
                    }
                    else {
                        // Hand 1 mirrors this with z2 = 11+d, scanning down from 17: with die 4,
                        // z2 is 15, and a highest own point of 13 is below it, so 13 is added.
                        for (int x=z5; x>start; x--) {
                            if (tablePlace[x].pack.numObjects > 0 && ((cCheker)tablePlace[x].pack.objects[0]).white
                                    == white) {
                                if (x < z2) {
                                    canMoveCheckers[numCanMoveCheckers] = tablePlace[x];
                                    numCanMoveCheckers++;
                                }
                                break;
                            }
                        }
                    }
                }
            }
        }

        // Normal scan: for each point topped by the mover's colour, one entry per positive die
        // that IsCanMove accepts.
        for (int z=0; z<tableSize; z++) {
            if (start > 23)
                start = 0;

            if (tablePlace[start].pack.numObjects > 0 && ((cCheker)tablePlace[start].pack.objects[0]).white
                    == white) {
                for (int z3 = 0; z3 < kosti.length; z3++) {
                    if (kosti[z3] > 0 && IsCanMove(start,kosti[z3],white,hand)) {
                        canMoveCheckers[numCanMoveCheckers] = tablePlace[start];
                        numCanMoveCheckers++;
                    }
                }
            }
            start++;
        }

        // With two unused dice, several candidates and no bear-off, the list is passed to
        // CheckCanMoveCheckers(white) for further checks.
        if (kosti.length == 2 && numCanMoveCheckers > 1 && !playerNeedFinish[hand] && kosti[0] > 0 && kosti[1] > 0)
            CheckCanMoveCheckers(white);
        // When two moves remain and both candidates are the same point, that point must also take
        // the sum of the dice; if it cannot, only one die is usable. The smaller die's index goes
        // into ignoreKost so the larger one is kept: kosti {5,3} sets ignoreKost to 1.
        if (kosti.length == 2 && numCanMoves == 2 && numCanMoveCheckers == 2
                && canMoveCheckers[0].id == canMoveCheckers[1].id) {
            boolean canKost = IsCanMove(canMoveCheckers[0].id,kosti[0]+kosti[1],white,hand);
            if (!canKost) {
                numCanMoveCheckers = 1;
                if (kosti[0] > kosti[1])
                    ignoreKost = 1;
                else
                    ignoreKost = 0;
            }
        }

        if (numCanMoveCheckers == 0 && (hand == 0 || humanToHumanGame))
            playerCanMove = false;
    }

    /**
     * The target is start+kost for hand 0 and start-kost for hand 1, wrapped into 0..23, so hand 0
     * moving 6 from 20 reaches 2. While the bar is empty, a move that carries hand 0 from 11 or
     * below past 11 (for example 9 with die 4) is refused, as is hand 1 going from 12 or above to
     * below 12; moving off the board is left to the bear-off code.
     */
    @Override
    boolean IsCanMove(int start,int kost, boolean white, int hand) {
        DynamicGameObject[] objects;
        objects = tablePlace[start].pack.objects;
        cCheker cheker = (cCheker)objects[0];
        boolean canStartMove = false;
        int z2;
        if (hand == 0) {
            z2 = start + kost;
            if (deadPlace[hand].pack.numObjects == 0 && start <= 11 && z2 > 11)
                return false;
            if (z2 > 23)
                z2 -= 24;
        }
        else {
            z2 = start - kost;
            if (deadPlace[hand].pack.numObjects == 0 && start >= 12 && z2 < 12)
                return false;
            if (z2 < 0)
                z2 += 24;
        }
        cTablePlace endP = tablePlace[z2];

        // An empty point is open, and a point holding exactly one opposing checker is open for a
        // hit. An own point is open unless the bottom checker of the start place is
        // cantMoveInPlace, and two or more opposing checkers block the point.
        if (endP.pack.numObjects == 0)
            canStartMove = true;
        else if (((cCheker)endP.pack.objects[0]).white == white)
            canStartMove = cheker == null || cheker != cantMoveInPlace;
        else if (endP.pack.numObjects < 2)
            canStartMove = true;

        return canStartMove;
    }
    /**
     * Lists the landing places for checked into canMovePlaces, skipping the die at index
     * ignoreKost. Nothing happens while kosti is null. Bar checkers only get entry targets from 11
     * or 12 and then return.
     */
    @Override
    public void FindCanMovePlaces(cCheker checked) {
        boolean white;

        if (kosti == null)
            return;

        numCanMovePlaces = 0;
        int hand = playerHand;
        int start;
        if (playerHand == 0)
            white = myCheckers[0].white;
        else
            white = enemyCheckers[0].white;

        start = checked.place.id;

        if (deadPlace[playerHand].pack.numObjects > 0) {
            if (playerHand == 0)
                start = 11;
            else
                start = 12;

            for (int z = 0; z < kosti.length; z++) {
                if (kosti[z] > 0 && ignoreKost != z) {
                    FindCanMovePlace(start, kosti[z], white, 1);
                }
            }
            return;
        }

        // Bear-off targets are endPlace[playerHand], with findKostNum set to the die. With max 12,
        // hand 0 bears off exactly from 12-d; otherwise the first home point (from 6 upward) whose
        // top checker is the mover's colour may use the larger die, but only when that top checker
        // is the selected one and lies above z2. Hand 1 mirrors this from 17 downward with z2 =
        // 11+d.
        if (playerNeedFinish[playerHand]) {
            int z3;
            int max;
            if (playerHand == 0) {
                z3 = 6;
                max = 12;
            }
            else {
                z3 = 17;
                max = 11;
            }

            for (int z=0; z<kosti.length; z++) {
                if (kosti[z] > 0 && ignoreKost != z) {
                    int z2 = max - kosti[z];
                    if (playerHand == 1)
                        z2 = max + kosti[z];

                    if (checked.place.id == z2 && checked.white == white)
                    {
                        canMovePlaces[numCanMovePlaces] = endPlace[playerHand];
                        numCanMovePlaces++;
                        endPlace[playerHand].findKostNum = kosti[z];
                    }
                    else if (playerHand == 0) {
                        for (int x=z3; x<max; x++) {
                            if (tablePlace[x].pack.numObjects > 0) {
                                cCheker cheker = (cCheker) tablePlace[x].pack.GetLastObject();
                                if (cheker.white == white) {
                                    if (cheker == checked && x > z2)
                                    {
                                        canMovePlaces[numCanMovePlaces] = endPlace[playerHand];
                                        numCanMovePlaces++;
                                        endPlace[playerHand].findKostNum = kosti[z];
                                    }

                                    break;
                                }
                            }
                        }//for
                    }
                    else {
                        for (int x=z3; x>max; x--) {
                            if (tablePlace[x].pack.numObjects > 0) {
                                cCheker cheker = (cCheker) tablePlace[x].pack.GetLastObject();
                                if (cheker.white == white) {
                                    if (cheker == checked && x < z2)
                                    {
                                        canMovePlaces[numCanMovePlaces] = endPlace[playerHand];
                                        numCanMovePlaces++;
                                        endPlace[playerHand].findKostNum = kosti[z];
                                    }

                                    break;
                                }
                            }
                        }//for
                    }
                }
            }//for z
        }

        // Single-die targets; findKill is cleared first so it reflects only this search and the
        // combined one.
        findKill = false;
        for (int z2=0; z2<kosti.length; z2++) {
            if (kosti[z2]>0 && ignoreKost != z2) {
                FindCanMovePlace(start,kosti[z2],white,1);
            }
        }//for z2

        CheckCanMoveCheckers(checked.place, white);
        //ТУТ ПОСЛЕ ПРОВЕРРКИ МОЖЕТ ИЗМЕНИТЬСЯ КОЛИЧЕСТВО ХОДОВ
        if (numCanMoves > 1 && ignoreKost<0 && !findKill) {
            for (int z = 2; z <= numCanMoves; z++) {
                int _kost = 0;
                int _num = 0;
                for (int z2 = 0; z2 < kosti.length; z2++) {
                    if (kosti[z2] > 0) {
                        if (playerHand == 0) {
                            start = checked.place.id + _kost;
                            if (start > 23)
                                start -= 24;

                            // Gives up when a stop lies in the mover's home and the next die would
                            // carry it past the end of the route.
                            if (start > 5 && start < 12 && start+kosti[z2] >= 12)
                                return;
                        } else {
                            start = checked.place.id - _kost;
                            if (start < 0)
                                start += 24;

                            if (start > 11 && start < 18 && start-kosti[z2] < 12)
                                return;
                        }

                        _kost += kosti[z2];
                        _num++;
                        if (_num == z)
                            break;
                    }
                }

                if (_kost > 0) {
                    int numPlr = numCanMovePlaces;
                    FindCanMovePlace(checked.place.id,_kost,white,_num);
                    // Stops at the first sum that adds no place or that hits, so longer sums are
                    // not tried past it.
                    if (numPlr == numCanMovePlaces || findKill)//не вышло найти ход
                        return;
                }
            }//for
        }
    }//FindCanMovePlaces
    /**
     * Uses the same target and end-of-route rule as IsCanMove but does not check cantMoveInPlace.
     * It adds the target when it is empty, own, or holds a single opposing checker (setting
     * findKill). findKostNum stores the die when z is 1 and -z when z dice are combined;
     * OnGameMove relies on that sign.
     */
    @Override
    void FindCanMovePlace(int start,int kost, boolean white, int z) {
        int z2;

        if (playerHand == 0) {
            z2 = start + kost;
            if (deadPlace[playerHand].pack.numObjects == 0 && start <= 11 && z2 > 11)
                return;
            if (z2 > 23)
                z2 -= 24;
        }
        else {
            z2 = start - kost;
            if (deadPlace[playerHand].pack.numObjects == 0 && start >= 12 && z2 < 12)
                return;
            if (z2 < 0)
                z2 += 24;
        }
        cTablePlace endP = tablePlace[z2];

        if (endP.pack.numObjects == 0) {
            {
                canMovePlaces[numCanMovePlaces] = endP;
                numCanMovePlaces++;
                if (z > 1)
                    endP.findKostNum = -z;
                else
                    endP.findKostNum = kost;
            }
        }else if (((cCheker)endP.pack.objects[0]).white == white) {
            {
                canMovePlaces[numCanMovePlaces] = endP;
                numCanMovePlaces++;
                if (z > 1)
                    endP.findKostNum = -z;
                else
                    endP.findKostNum = kost;
            }
        }else if (endP.pack.numObjects < 2) {//битье
            {
                findKill = true;

                canMovePlaces[numCanMovePlaces] = endP;
                numCanMovePlaces++;
                if (z > 1)
                    endP.findKostNum = -z;
                else
                    endP.findKostNum = kost;
            }
        }
    }
    /**
     * moveChecker > 0 sends the origin and target; any other value sends nFrom -1, which the
     * receiver's CheckMessageMove takes as the end of the turn.
     */
    @Override
    void OnGameMove(int moveChecker) {
        if (NeedSendMessage()) {
            cSocketMessage.MoveCheckersMessageTalvotix msg = CreateMoveTalvotixMessage();
            if (moveChecker > 0) {
                msg.nFrom = (byte) oldCheckedPlace.id;
                msg.nTo = (byte) checked.place.id;
            } else {
                msg.nFrom = -1;
            }
            SendMessage(msg);
        }

        int h2 = 17;
        if (playerHand == 0)
            h2 = 6;
        if (oldCheckedPlace != null && checked != null)
        {
            int kost;
            // Dice are marked used by negating them, which is why every search tests kosti > 0. A
            // positive findKostNum spends the first die equal to it; a negative one spends that
            // many positive dice in order, so -2 with {2,5} gives {-2,-5} and lowers numCanMoves
            // by 2.
            if (checked.place.findKostNum > 0) {
                for (int z = 0; z < kosti.length; z++) {
                    if (kosti[z] == checked.place.findKostNum) {
                        kosti[z] = -kosti[z];
                        break;
                    }
                }
                numCanMoves--;
            }
            else {
                kost = -checked.place.findKostNum;
                numCanMoves -= kost;
                for (int z = 0; z < kosti.length; z++) {
                    if (kosti[z] > 0) {
                        kosti[z] = -kosti[z];
                        kost--;
                        if (kost == 0)
                            break;
                    }
                }
            }
            if (playerHand == 0)
                gdxGame.playSound(gdxGame.assets.shashkiSound);
            else
                gdxGame.playSound(gdxGame.assets.shashkiSound2);

            // A move counts as entering home when it crosses h2 (6 for hand 0, 17 for hand 1) or
            // reaches home by wrapping, for example hand 0 going from 22 to 10. Origins with id 25
            // or above, which include the bars 26 and 27, are not counted. Once all 15 are home,
            // bear-off is allowed.
            if (playerHand == 0) {
                if (oldCheckedPlace.id < 25 && ((oldCheckedPlace.id < h2 && checked.place.id >= h2) ||
                        (oldCheckedPlace.id > checked.place.id && checked.place.id >= h2))) {
                    numCheckersInHome[playerHand]++;
                    if (numCheckersInHome[playerHand] == 15)
                        playerNeedFinish[playerHand] = true;
                }
            } else if (oldCheckedPlace.id < 25 && ((oldCheckedPlace.id > h2 && checked.place.id <= h2) ||
                    (oldCheckedPlace.id < checked.place.id && checked.place.id <= h2))) {
                numCheckersInHome[playerHand]++;
                if (numCheckersInHome[playerHand] == 15)
                    playerNeedFinish[playerHand] = true;
            }

            // The mover wins once its end place holds as many checkers as a full side.
            if (endPlace[playerHand].pack.numObjects == myCheckers.length && !gameOver) {
                playerWin = playerHand;
                gameOver = true;
                OnGameOver(playerWin);
                return;
            }
        }

        // With moves left and no end-of-turn signal (moveChecker >= 0) the search repeats for the
        // same hand; otherwise the turn passes to the other hand.
        if (numCanMoves > 0 && moveChecker >= 0) {
            checked = null;
            FindCanMoveCheckers();
        }
        else {
            int p = playerHand + 1;
            if (p > 1)
                p = 0;

            notFirstMove[playerHand] = true;
            checked = null;

            SetPlayerHand(p);
        }

        // Offline, hand 1 gets double the pause before it moves.
        if (playerHand > 0 && !onlineGame) {
            pauseTime = pauseTimeValue*2;
            constPauseTime = constPauseValue;
        }
    }

    /**
     * After the base table, draws the bar checkers. Hand 0's unselected checkers go first, then
     * the selected ones over the highlight sprite, so the highlight is not hidden by other bar
     * checkers. Nothing is drawn before the checkers exist.
     */
    @Override
    void DrawTable() {
        super.DrawTable();

        if (myCheckers == null || myCheckers[0] == null)
            return;


        cCheker cheker;
        for (int z2=0; z2<deadPlace[0].pack.numObjects; z2++) {
            cheker = (cCheker)deadPlace[0].pack.objects[z2];
            if (!cheker.checked)
                cheker.draw(GetBatcher());

        }//for


        for (int z2=0; z2<deadPlace[0].pack.numObjects; z2++) {
            cheker = (cCheker)deadPlace[0].pack.objects[z2];
            if (cheker.checked) {
                blickWhiteSprite.draw(GetBatcher());
                cheker.draw(GetBatcher());
            }

        }//for


        for (int z2=0; z2<deadPlace[1].pack.numObjects; z2++)
            ((cCheker)deadPlace[1].pack.objects[z2]).draw(GetBatcher());
    }//DrawTable

    @Override
    public void AddToPlace(cCheker checkerFrom,int place) {
        // A hit happens only on a board point (below 24) that holds exactly one checker of the
        // other colour. That checker goes to the bar of the other hand p, before the base call
        // places the mover.
        if (place < 24 && tablePlace[place].pack.numObjects == 1) {
            cCheker cheker = (cCheker)tablePlace[place].pack.objects[0];
            if (cheker.white != checkerFrom.white) {
                tablePlace[place].pack.TakeLastObject();

                int p = playerHand + 1;
                if (p > 1)
                    p = 0;
                deadPlace[p].pack.AddObject(cheker);
                cheker.place = deadPlace[p];

                if (!gdxGame.settings.talvotixAgreed.talvotixKillAndMove) {
                    if (playerHand == 0) {
                        // With talvotixKillAndMove off, a checker that hits inside its own home is
                        // remembered. IsCanMove then keeps it off own points.
                        if (place > 5 && place < 12) {//если вставал в свой дом, запоминаем чекер нельзя двигать
                            cantMoveInPlace = checkerFrom;
                        }
                    }
                    else if (place > 11 && place < 18) {//если вставал в свой дом, запоминаем чекер нельзя двигать
                        cantMoveInPlace = checkerFrom;
                    }
                }

                // A checker hit inside its owner's home (6..11 for hand 0, 12..17 for hand 1)
                // leaves the home count and cancels that side's bear-off.
                if (p == 0) {
                    if (place > 5 && place < 12) {//если вставал в свой дом
                        numCheckersInHome[p]--;
                        playerNeedFinish[p] = false;
                    }
                } else if (place > 11 && place < 18) {//если вставал в свой дом
                    numCheckersInHome[p]--;
                    playerNeedFinish[p] = false;
                }
            }
        }

        super.AddToPlace(checkerFrom,place);
    }

    /**
     * Both sides start with 5 checkers home, matching the five InitCheckers puts on point 6 for
     * hand 0 and on point 17 for hand 1.
     */
    @Override
    void InitNumCheckersInHome() {
        numCheckersInHome = new int[2];
        numCheckersInHome[1] = 5;
        numCheckersInHome[0] = 5;
    }

    @Override
    void NewGame() {
        // The bars are emptied by zeroing their counts before the base reset.
        deadPlace[0].pack.numObjects = 0;
        deadPlace[1].pack.numObjects = 0;

        super.NewGame();

        InitAgreed();
    }

    /**
     * Returns 0 when there is no message or it is invalid, -1 for end of turn and 1 once a move
     * has been applied. Board points are mirrored for hand 1 as p to 23-p, so 5 becomes 18. The
     * special codes are not mirrored. As a source, 26 is the mover's bar and 27 the other bar. As
     * a target, 24 and 25 are the mover's and the other end place, and 26 and 27 are fixed to
     * deadPlace[1] and deadPlace[0].
     */
    @Override
    public int CheckMessageMove()
    {
        Object msg = GetNetMessage();
        if (msg == null)
            return 0;

        if (msg.getClass() == cSocketMessage.MoveCheckersMessageTalvotix.class) {//ход шашек
            cSocketMessage.MoveCheckersMessageTalvotix msgMove = (cSocketMessage.MoveCheckersMessageTalvotix) msg;
            lastMessageID = msgMove.id;
            if (msgMove.nFrom < 0) {//завершение хода
                DestroyMessage(msg);
                return -1;
            }

            int start = msgMove.nFrom;
            int end = msgMove.nTo;
            if (playerHand == 1) {
                start = 23 - start;
                end = 23 - end;
            }

            boolean fromValid = msgMove.nFrom == 26 || msgMove.nFrom == 27
                    || (start >= 0 && start < tablePlace.length);
            boolean toValid = (msgMove.nTo >= 24 && msgMove.nTo <= 27)
                    || (end >= 0 && end < tablePlace.length);
            if (!fromValid || !toValid) {
                DestroyMessage(msg);
                return 0;
            }

            if (msgMove.nFrom == 26) {
                if (playerHand == 1)
                    checked = (cCheker)deadPlace[1].pack.GetLastObject();
                else
                    checked = (cCheker)deadPlace[0].pack.GetLastObject();
            }
            else if (msgMove.nFrom == 27) {
                if (playerHand == 1)
                    checked = (cCheker) deadPlace[0].pack.GetLastObject();
                else
                    checked = (cCheker) deadPlace[1].pack.GetLastObject();
            }
            else
                checked = (cCheker)tablePlace[start].pack.GetLastObject();

            // An empty source place gives no checker, so the message is dropped.
            if (checked == null) {
                DestroyMessage(msg);
                return 0;
            }

            // The origin is recorded and the target search runs before the checker is lifted, so
            // OnGameMove can later read findKostNum on the landing place.
            oldCheckedPlace = checked.place;
            FindCanMovePlaces();

            // Lifts the checker and lays out the stack left behind.
            checked.place.pack.TakeLastObject();
            checked.place.pack.CreateObjectPositions();

            if (msgMove.nTo == 24) {
                if (playerHand == 1) {
                    endPlace[1].pack.AddObject(checked);
                    checked.place = endPlace[1];
                }
                else {
                    endPlace[0].pack.AddObject(checked);
                    checked.place = endPlace[0];
                }
            }
            else if (msgMove.nTo == 25) {
                if (playerHand == 1) {
                    endPlace[0].pack.AddObject(checked);
                    checked.place = endPlace[0];
                }
                else {
                    endPlace[1].pack.AddObject(checked);
                    checked.place = endPlace[1];
                }
            }
            else if (msgMove.nTo == 26) {
                deadPlace[1].pack.AddObject(checked);
                checked.place = deadPlace[1];
            }
            else if (msgMove.nTo == 27) {
                deadPlace[0].pack.AddObject(checked);
                checked.place = deadPlace[0];
            }
            else
                AddToPlace(checked, end);

            DestroyMessage(msg);

            return 1;
        }

        return 0;
    }//CheckMessageMove

    /**
     * With checkers on the bar, the dice are shown only if at least one entry point is open. Hand
     * 0 enters on 12..17 and hand 1 on 6..11. A point is open when it is empty, its bottom checker
     * is the mover's colour, or it holds one checker. If all six are closed, the pauses are
     * cleared and false is returned.
     */
    @Override
    boolean NeedShowKubiks() {
        if (deadPlace[playerHand].pack.numObjects>0) {
            boolean white;
            int start;
            int end;
            start = 6;
            end = 11;
            if (playerHand == 0) {
                start = 12;
                end = 17;
            }

            if (playerHand == 0)
                white = myCheckers[0].white;
            else
                white = enemyCheckers[0].white;
            for (int z = start; z <= end; z++) {
                if (tablePlace[z].pack.numObjects == 0)
                    return true;
                else if (((cCheker) tablePlace[z].pack.objects[0]).white == white)
                    return true;
                else if (tablePlace[z].pack.numObjects == 1)
                    return true;
            }

            pauseTime = 0;
            constPauseTime = 0;
            return false;
        }

        return true;
    }

    /**
     * The test layout is the normal starting layout.
     */
    @Override
    void InitCheckersTest() {
        InitCheckers();
    }
}//cShortTalvotixScreen
