/*
 * Implements a backgammon-style variant on a 24-place board where both sides start stacked on
 * neighbouring places: player 0 starts on place 12, moves to higher numbers and wraps from 23 to
 * 0, while player 1 starts on place 11, moves to lower numbers and wraps from 0 to 23.
 * FindCanMoveCheckers lists the source places that can move, and FindCanMovePlaces lists the
 * targets for a chosen checker; both use IsCanMove or FindCanMovePlace for the single-die rules.
 * OnGameMove spends the dice recorded in the target's findKostNum, counts checkers entering home,
 * tests the end conditions, and then either recomputes the sources or passes the turn. Remote
 * moves arrive through CheckMessageMove, which mirrors place numbers for player 1.
 */
package com.raldavik.mkenin.agf.gameScreens;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.netmsg.cSocketMessage;

public class cGreekTalvotixScreen extends cTalvotixScreen {

    /**
     * Reset by FindCanMovePlaces and set by FindCanMovePlace when a target holds a single opposing
     * checker. While it is set, no combined multi-die targets are searched.
     */
    boolean findKill = false;

    public cGreekTalvotixScreen(GdxGame game) {
        super(game);
        // Clears an inherited flag, so the base class's home-move handling does not apply to this
        // variant.
        useMaxHomeMove = false;
    }

    @Override
    void InitCheckers() {
        // Each side gets all 15 checkers stacked on its start place: the local side on 12 and the
        // opponent on 11. A myColor of 1 makes the local side white.
        int numCheckers = 15;

        TextureRegion chTR;
        chTR = myColor == 1 ? checkerWhiteTR : checkerBlackTR;

        for (int i = 0; i < numCheckers; i++) {
            myCheckers[i] = new cCheker(chTR, tablePlace[12].coord, checkerSize, i);
            myCheckers[i].white = myColor == 1;
            myCheckers[i].place = tablePlace[12];
            tablePlace[12].pack.AddObject(myCheckers[i]);
        }

        chTR = myColor == 1 ? checkerBlackTR : checkerWhiteTR;
        for (int i = 0; i < numCheckers; i++) {
            enemyCheckers[i] = new cCheker(chTR, tablePlace[11].coord, checkerSize, i);
            enemyCheckers[i].white = !(myColor == 1);
            enemyCheckers[i].place = tablePlace[11];
            tablePlace[11].pack.AddObject(enemyCheckers[i]);
        }
    }

    /**
     * Fills canMoveCheckers with source places for the given hand, and may set ignoreKost so that
     * only one die stays usable. A place can appear more than once, because it is added once for
     * each die that works from it.
     */
    @Override
    void FindCanMoveCheckers(int playerHand) {
        playerCanMove = true;
        ignoreKost = -1;

        numCanMoveCheckers = 0;
        int range = tablePlace.length;

        int placeNum = playerHand == 0 ? 12 : 11;
        boolean white = playerHand == 0 ? myCheckers[0].white : enemyCheckers[0].white;

        // Bearing off: player 0's home is places 6..11 and it exits past 11, so a die of d matches
        // place 12-d (die 3 gives place 9). For player 1 the home is 12..17, and die 3 gives place
        // 14.
        if (playerNeedFinish[playerHand]) {
            int homePlace = placeNum;
            int endFrom = playerHand == 0 ? 6 : 17;
            for (int k = 0; k < kosti.length; k++)
                if (kosti[k] > 0) {
                    int toPlace = homePlace - kosti[k];
                    if (playerHand == 1) toPlace = homePlace + kosti[k];
                    // A checker on the exact place for the die can always be borne off.
                    if (tablePlace[toPlace].pack.numObjects > 0 && ((cCheker) tablePlace[toPlace].pack.GetLastObject()).white == white) {
                        canMoveCheckers[numCanMoveCheckers] = tablePlace[toPlace];
                        numCanMoveCheckers++;
                    } else {
                        if (playerHand == 0) {
                            // Otherwise the scan starts at the home place farthest from the exit
                            // and stops at the first place topped by an own checker. That checker
                            // may leave only if it is nearer the exit than the die. Example for
                            // player 0 with die 5 (toPlace 7): a farthest checker on 9 qualifies,
                            // but one on 6 does not.
                            for (int i = endFrom; i < placeNum; i++)
                                if (tablePlace[i].pack.numObjects > 0 && ((cCheker) tablePlace[i].pack.GetLastObject()).white == white) {
                                    if (i > toPlace) {
                                        canMoveCheckers[numCanMoveCheckers] = tablePlace[i];
                                        numCanMoveCheckers++;
                                    }
                                    break;
                                }
                        } else {
                            for (int i = endFrom; i > placeNum; i--)
                                if (tablePlace[i].pack.numObjects > 0 && ((cCheker) tablePlace[i].pack.GetLastObject()).white == white) {
                                    if (i < toPlace) {
                                        canMoveCheckers[numCanMoveCheckers] = tablePlace[i];
                                        numCanMoveCheckers++;
                                    }
                                    break;
                                }
                        }
                    }
                }
        }

        // Walks every place once, starting from the hand's start place and wrapping after 23. Each
        // place topped by the hand's colour is tested against each unused die.
        for (int i = 0; i < range; i++) {
            if (placeNum > 23) placeNum = 0;
            if (tablePlace[placeNum].pack.numObjects > 0 && ((cCheker) tablePlace[placeNum].pack.GetLastObject()).white == white) {
                for (int k = 0; k < kosti.length; k++)
                    if (kosti[k] > 0) {
                        if (IsCanMove(placeNum, kosti[k], white, playerHand)) {
                            canMoveCheckers[numCanMoveCheckers] = tablePlace[placeNum];
                            numCanMoveCheckers++;
                        }
                    }
            }
            placeNum++;
        }

        // The inherited CheckCanMoveCheckers filter runs only when both dice of a non-double roll
        // are unused and there is more than one candidate.
        if (kosti.length == 2)
            if (numCanMoveCheckers > 1 && !playerNeedFinish[playerHand] && kosti[0] > 0 && kosti[1] > 0)
                CheckCanMoveCheckers(white);

        // The same place was found for both remaining dice, but the checker cannot play their sum.
        // Only one entry is kept, and ignoreKost is set to the index of the smaller die, or to 0
        // when the dice are equal. Example: kosti {5,3} sets ignoreKost to 1, so only the 5 can be
        // used.
        if (kosti.length == 2 && numCanMoves == 2 && numCanMoveCheckers == 2 && canMoveCheckers[0].id == canMoveCheckers[1].id)
            if (!IsCanMove(canMoveCheckers[0].id, kosti[0] + kosti[1], white, playerHand)) {
                numCanMoveCheckers = 1;
                if (kosti[0] > kosti[1]) ignoreKost = 1;
                else ignoreKost = 0;
            }

        // The turn is marked blocked only for player 0, or for either player in a human-to-human
        // game.
        if (numCanMoveCheckers == 0 && (playerHand == 0 || humanToHumanGame)) playerCanMove = false;
    }

    /**
     * Tells whether the top checker of _myPlace can move kost places for the hand. The raw sum is
     * checked before wrapping, so a checker that has already wrapped into 0..11 cannot pass place
     * 11 again. Example: player 0 from 22 with 4 gives 26, then place 2.
     */
    @Override
    boolean IsCanMove(int _myPlace, int kost, boolean whitePlayer, int playerHand) {
        cCheker ch = (cCheker) tablePlace[_myPlace].pack.GetLastObject();

        int _toPlace = _myPlace - kost;
        if (playerHand == 0) {
            _toPlace = _myPlace + kost;
            if (_myPlace <= 11 && _toPlace > 11) return false;
            if (_toPlace > 23) _toPlace -= 24;
        } else {
            if (_myPlace >= 12 && _toPlace < 12) return false;
            if (_toPlace < 0) _toPlace += 24;
        }

        cTablePlace place = tablePlace[_toPlace];

        // An empty target, a target of the same colour, or a target holding a single opposing
        // checker is allowed. Two or more opposing checkers block the move, and so does a target
        // of the same colour when the moving checker is cantMoveInPlace.
        if (place.pack.numObjects == 0) return true;

        if (((cCheker) place.pack.GetLastObject()).white == whitePlayer) {
            if (ch == cantMoveInPlace) return false;
            return true;
        } else if (place.pack.numObjects < 2) return true;

        return false;
    }

    /**
     * Fills canMovePlaces for checker ch and stamps each target's findKostNum. A positive stamp is
     * the single die value used; a negative stamp is minus the number of dice combined. OnGameMove
     * reads this stamp to spend the dice.
     */
    @Override
    public void FindCanMovePlaces(cCheker ch) {
        if (kosti == null) return;

        numCanMovePlaces = 0;

        int PlayerHand = playerHand;
        boolean white = playerHand == 0 ? myCheckers[0].white : enemyCheckers[0].white;
        int placeNum = ch.place.id;

        if (playerNeedFinish[playerHand]) {
            int homePlace = playerHand == 0 ? 12 : 11;
            int endFrom = playerHand == 0 ? 6 : 17;
            for (int k = 0; k < kosti.length; k++) {
                if (kosti[k] > 0 && ignoreKost != k) {
                    int toPlace = homePlace - kosti[k];
                    if (playerHand == 1) toPlace = homePlace + kosti[k];
                    // Same bear-off rule as in FindCanMoveCheckers, applied to this one checker.
                    // The end place is stamped with the die, so that this die is the one spent.
                    if (ch.place.id == toPlace && ch.white == white) {
                        canMovePlaces[numCanMovePlaces] = endPlace[playerHand];
                        numCanMovePlaces++;
                        endPlace[playerHand].findKostNum = kosti[k];
                    } else {
                        if (playerHand == 0) {
                            for (int i = endFrom; i < homePlace; i++) {
                                if (tablePlace[i].pack.numObjects > 0) {
                                    cCheker c2 = (cCheker) tablePlace[i].pack.GetLastObject();
                                    if (c2.white == white) {
                                        // Only ch itself qualifies, and only when it is the top
                                        // checker of the farthest occupied home place.
                                        if (c2 == ch && i > toPlace) {
                                            canMovePlaces[numCanMovePlaces] = endPlace[playerHand];
                                            numCanMovePlaces++;
                                            endPlace[playerHand].findKostNum = kosti[k];
                                        }
                                        break;
                                    }
                                }
                            }
                        } else for (int i = endFrom; i > homePlace; i--) {
                            if (tablePlace[i].pack.numObjects > 0) {
                                cCheker c2 = (cCheker) tablePlace[i].pack.GetLastObject();
                                if (c2.white == white) {
                                    if (c2 == ch && i < toPlace) {
                                        canMovePlaces[numCanMovePlaces] = endPlace[playerHand];
                                        numCanMovePlaces++;
                                        endPlace[playerHand].findKostNum = kosti[k];
                                    }
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }

        // Single-die targets, with the ignored die skipped.
        findKill = false;
        for (int i = 0; i < kosti.length; i++)
            if (kosti[i] > 0 && ignoreKost != i) FindCanMovePlace(placeNum, kosti[i], white, 1);

        CheckCanMoveCheckers(ch.place, white);

        // Combined targets are searched only when more than one move remains, no die is ignored
        // and no single-die target hit an opposing checker. Step i sums the first i unused dice in
        // array order. Example: doubles 2,2,2,2 try 4 with stamp -2, then 6 with stamp -3, and
        // stop at the first sum that adds no new target.
        if (numCanMoves > 1 && ignoreKost < 0 && !findKill)
            for (int i = 2; i <= numCanMoves; i++) {
                int moveAmount = 0;
                int actualMoves = 0;
                for (int k = 0; k < kosti.length; k++) {
                    if (kosti[k] > 0) {
                        if (playerHand == 0) {
                            int _toPlace = ch.place.id + moveAmount;
                            if (_toPlace > 23) _toPlace -= 24;
                            // When an intermediate landing point is inside player 0's home and the
                            // next die would carry the checker past 11, the whole combined search
                            // is abandoned. Player 1's check mirrors this with home 12..17.
                            if (_toPlace > 5 && _toPlace < 12 && _toPlace + kosti[k] >= 12) return;
                        } else {
                            int _toPlace = ch.place.id - moveAmount;
                            if (_toPlace < 0) _toPlace += 24;
                            if (_toPlace > 11 && _toPlace < 18 && _toPlace - kosti[k] < 12) return;
                        }

                        moveAmount += kosti[k];
                        actualMoves++;
                        if (actualMoves == i) break;
                    }
                }

                if (moveAmount > 0) {
                    int prevMoves = numCanMovePlaces;
                    FindCanMovePlace(placeNum, moveAmount, white, actualMoves);
                    if (numCanMovePlaces == prevMoves || findKill) break;
                }
            }
    }

    /**
     * Appends the target for a move of findKostNum places, if one is legal, and stamps it.
     * realKosti greater than 1 marks a combined move. The wrap here is applied before the crossing
     * test, unlike in IsCanMove.
     */
    @Override
    void FindCanMovePlace(int placeNum, int findKostNum, boolean white, int realKosti) {
        int _toPlace = placeNum - findKostNum;
        if (playerHand == 0) {
            _toPlace = placeNum + findKostNum;
            if (_toPlace > 23) _toPlace -= 24;
            if (placeNum <= 11 && _toPlace > 11) return;
        } else {
            if (_toPlace < 0) _toPlace += 24;
            if (placeNum >= 12 && _toPlace < 12) return;
        }

        cTablePlace place = tablePlace[_toPlace];
        if (place.pack.numObjects == 0) {
            canMovePlaces[numCanMovePlaces] = place;
            numCanMovePlaces++;
            if (realKosti > 1) place.findKostNum = -realKosti;
            else place.findKostNum = findKostNum;
        } else if (((cCheker) place.pack.GetLastObject()).white == white) {
            canMovePlaces[numCanMovePlaces] = place;
            numCanMovePlaces++;
            if (realKosti > 1) place.findKostNum = -realKosti;
            else place.findKostNum = findKostNum;
        } else if (place.pack.numObjects < 2) {
            findKill = true;
            canMovePlaces[numCanMovePlaces] = place;
            numCanMovePlaces++;
            if (realKosti > 1) place.findKostNum = -realKosti;
            else place.findKostNum = findKostNum;
        }
    }

    /**
     * Called after a move, or with mStatus <= 0 for a pass. A pass is sent to the peer as nFrom
     * -1.
     */
    @Override
    void OnGameMove(int mStatus) {
        if (NeedSendMessage()) {
            cSocketMessage.MoveCheckersMessageTalvotix message = CreateMoveTalvotixMessage();

            if (mStatus > 0) {
                message.nFrom = (byte) oldCheckedPlace.id;
                message.nTo = (byte) checked.place.id;
            } else message.nFrom = -1;

            SendMessage(message);
        }

        int myhome = playerHand == 0 ? 12 : 11;
        int enhome = playerHand == 0 ? 11 : 12;

        boolean winRes = false, drawRes = false;
        // End test after a real move: the opponent's start place must hold at least two checkers,
        // with an opposing checker at the bottom and a mover's checker directly above it. The
        // mover's own start place then decides the result. A bottom checker of the other colour
        // wins, and so does an empty place or a single opposing checker. A mover's bottom checker
        // with an opposing one above it is a draw.
        if (mStatus > 0 && tablePlace[enhome].pack.numObjects > 1 && ((cCheker) tablePlace[enhome].pack.objects[0]).white != checked.white) {
            if (((cCheker) tablePlace[enhome].pack.objects[1]).white == checked.white) {
                if (tablePlace[myhome].pack.numObjects > 1)
                    if (((cCheker) tablePlace[myhome].pack.objects[0]).white == checked.white) {
                        if (((cCheker) tablePlace[myhome].pack.objects[1]).white != checked.white)
                            drawRes = true;
                    } else winRes = true;
                else if (tablePlace[myhome].pack.numObjects > 0 && ((cCheker) tablePlace[myhome].pack.objects[0]).white == checked.white) {
                    // own checker still on the start place: neither win nor draw
                } else winRes = true;
            }
        }

        if (winRes) {
            playerWin = playerHand;
            gameOver = true;
            OnGameOver(playerWin);
            return;
        } else if (drawRes) {
            playerWin = 0;
            gameDraw = true;
            gameOver = true;
            OnGameOver(playerWin);
            return;
        }

        int endFrom = playerHand == 0 ? 6 : 17;

        if (oldCheckedPlace != null && checked != null) {
            // Dice are spent by negating them, which keeps their values. A positive stamp negates
            // the first die of that value. A negative stamp of -n negates the first n unused dice
            // and lowers numCanMoves by n. Example: kosti {3,5} with stamp 5 becomes {3,-5}.
            if (checked.place.findKostNum > 0) {
                for (int k = 0; k < kosti.length; k++)
                    if (kosti[k] == checked.place.findKostNum) {
                        kosti[k] = -kosti[k];
                        break;
                    }
                numCanMoves--;
            } else {
                int fnum = -checked.place.findKostNum;
                numCanMoves -= fnum;
                for (int k = 0; k < kosti.length; k++)
                    if (kosti[k] > 0) {
                        kosti[k] = -kosti[k];
                        fnum--;
                        if (fnum == 0) break;
                    }
            }

            if (playerHand == 0) gdxGame.playSound(gdxGame.assets.shashkiSound);
            else gdxGame.playSound(gdxGame.assets.shashkiSound2);

            if (playerHand == 0) {
                // A checker counts as entering home when it crosses from below endFrom to endFrom
                // or above. It also counts when the move wraps, so the new place number is lower
                // than the old one but still at least endFrom: player 0 moving from 20 with 12
                // lands on 8. The fifteenth checker home switches on bear-off mode.
                if (oldCheckedPlace.id < 25 && (oldCheckedPlace.id < endFrom && checked.place.id >= endFrom ||
                        oldCheckedPlace.id > checked.place.id && checked.place.id >= endFrom)) {
                    numCheckersInHome[playerHand]++;
                    if (numCheckersInHome[playerHand] == 15) playerNeedFinish[playerHand] = true;
                }
            } else {
                if (oldCheckedPlace.id < 25 && (oldCheckedPlace.id > endFrom && checked.place.id <= endFrom ||
                        oldCheckedPlace.id < checked.place.id && checked.place.id <= endFrom)) {
                    numCheckersInHome[playerHand]++;
                    if (numCheckersInHome[playerHand] == 15) playerNeedFinish[playerHand] = true;
                }
            }

            // Holding all checkers in the end place wins outright.
            if (endPlace[playerHand].pack.numObjects == myCheckers.length && !gameOver) {
                playerWin = playerHand;
                gameOver = true;
                OnGameOver(playerWin);
                return;
            }
        }

        // With dice left and a non-pass status, the same hand selects again. Otherwise the turn
        // passes to the other hand.
        if (numCanMoves > 0 && mStatus >= 0) {
            checked = null;
            FindCanMoveCheckers();
        } else {
            int newHand = playerHand;
            newHand++;
            if (newHand > 1) newHand = 0;
            notFirstMove[playerHand] = true;
            checked = null;
            SetPlayerHand(newHand);
        }

        // Outside online games, a longer pause is set after the turn moves to player 1.
        if (playerHand > 0 && !onlineGame) {
            pauseTime = pauseTimeValue * 2;
            constPauseTime = constPauseValue;
        }
    }

    /**
     * Tests a move by playing it temporarily: the checker is moved, FindAnyMoves checks whether
     * the remaining moves can still be played, and the checker is then put back. The board and
     * playerNeedFinish are unchanged afterwards. Bear-off mode is switched on just for the test
     * when this move would bring the fifteenth checker home.
     */
    @Override
    boolean CheckCanMoveCheckersPlace(cTablePlace cp, boolean white, int kost, int moves) {
        boolean result = false;

        if (IsCanMove(cp.id, kost, white, playerHand)) {
            int _toPlace = cp.id + kost;
            if (_toPlace > 23) _toPlace -= 24;
            if (playerHand == 1) {
                _toPlace = cp.id - kost;
                if (_toPlace < 0) _toPlace += 24;
            }

            AddToPlace((cCheker) cp.pack.TakeLastObject(), tablePlace[_toPlace].id, false);
            boolean needFinish = false;
            int endFrom = playerHand == 0 ? 6 : 17;
            if (numCheckersInHome[playerHand] == 14 && oldCheckedPlace.id < 25 && (playerHand == 0
                    ? (cp.id < endFrom && _toPlace >= endFrom || cp.id > _toPlace && _toPlace >= endFrom)
                    : (cp.id > endFrom && _toPlace <= endFrom || cp.id < _toPlace && _toPlace <= endFrom))) {
                playerNeedFinish[playerHand] = true;
                needFinish = true;
            }

            result = FindAnyMoves(white, moves, playerHand);

            // Undoes the temporary move; without this step the board would keep the tested
            // position.
            AddToPlace((cCheker) tablePlace[_toPlace].pack.TakeLastObject(), cp.id, false);
            if (needFinish) playerNeedFinish[playerHand] = false;
        }

        return result;
    }

    /**
     * Returns 0 when there is no usable move message, -1 for the peer's pass, and 1 after applying
     * a move.
     */
    @Override
    public int CheckMessageMove() {
        Object obj = GetNetMessage();
        if (obj == null) return 0;

        if (obj.getClass() == cSocketMessage.MoveCheckersMessageTalvotix.class) {
            cSocketMessage.MoveCheckersMessageTalvotix message = (cSocketMessage.MoveCheckersMessageTalvotix) obj;
            lastMessageID = message.id;
            if (message.nFrom < 0) {
                DestroyMessage(obj);
                return -1;
            }

            cCheker[] checkers = myCheckers;
            int myNum = message.nFrom, myTNum = message.nTo;
            // The sender numbers places from its own side, so player 1 mirrors them as 23-n: place
            // 5 becomes 18.
            if (playerHand == 1) {
                myNum = 23 - myNum;
                myTNum = 23 - myTNum;
            }

            // Codes 24..27 are not board places. 24 and 25 are end places and 26 and 27 are dead
            // places, so they skip the range check, which would otherwise reject their mirrored
            // values.
            boolean fromSpecial = message.nFrom == 26 || message.nFrom == 27;
            boolean toSpecial = message.nTo >= 24 && message.nTo <= 27;
            if ((!fromSpecial && (myNum < 0 || myNum >= tablePlace.length))
                    || (!toSpecial && (myTNum < 0 || myTNum >= tablePlace.length))) {
                DestroyMessage(obj);
                return 0;
            }

            cCheker moved;
            if (message.nFrom == 26) {
                if (playerHand == 1) moved = (cCheker) deadPlace[1].pack.GetLastObject();
                else moved = (cCheker) deadPlace[0].pack.GetLastObject();
            } else if (message.nFrom == 27) {
                if (playerHand == 1) moved = (cCheker) deadPlace[0].pack.GetLastObject();
                else moved = (cCheker) deadPlace[1].pack.GetLastObject();
            } else moved = (cCheker) tablePlace[myNum].pack.GetLastObject();
            if (moved == null || moved.place == null) {
                DestroyMessage(obj);
                return 0;
            }
            // The checker is selected and its targets recomputed while it still sits on its source
            // place, so the findKostNum stamps that OnGameMove reads are current before the
            // checker leaves.
            checked = moved;
            oldCheckedPlace = checked.place;
            FindCanMovePlaces();
            checked.place.pack.TakeLastObject();
            checked.place.pack.CreateObjectPositions();

            // Code 24 maps to the current hand's end place and 25 to the other hand's. Codes 26
            // and 27 always map to deadPlace[1] and deadPlace[0].
            if (message.nTo == 24) {
                if (playerHand == 1) {
                    endPlace[1].pack.AddObject(checked);
                    checked.place = endPlace[1];
                } else {
                    endPlace[0].pack.AddObject(checked);
                    checked.place = endPlace[0];
                }
            } else if (message.nTo == 25) {
                if (playerHand == 1) {
                    endPlace[0].pack.AddObject(checked);
                    checked.place = endPlace[0];
                } else {
                    endPlace[1].pack.AddObject(checked);
                    checked.place = endPlace[1];
                }
            } else if (message.nTo == 26) {
                deadPlace[1].pack.AddObject(checked);
                checked.place = deadPlace[1];
            } else if (message.nTo == 27) {
                deadPlace[0].pack.AddObject(checked);
                checked.place = deadPlace[0];
            } else AddToPlace(checked, myTNum);

            DestroyMessage(obj);
            return 1;
        }
        return 0;
    }

    /**
     * Tells whether the given die can bear a checker off, using the same exact-place and
     * farthest-checker rules as FindCanMoveCheckers. A spent die (kost <= 0) returns false, and so
     * does a home with no checker of that colour.
     */
    @Override
    boolean FindAnyCheckersOut(boolean white, int kost, int playerHand) {
        int homePlace = playerHand == 0 ? 12 : 11;
        int endFrom = playerHand == 0 ? 6 : 17;

        if (kost > 0) {
            int toPlace = homePlace - kost;
            if (playerHand == 1) toPlace = homePlace + kost;
            if (tablePlace[toPlace].pack.numObjects > 0 && ((cCheker) tablePlace[toPlace].pack.GetLastObject()).white == white)
                return true;
            else {
                if (playerHand == 0) {
                    for (int i = endFrom; i < homePlace; i++)
                        if (tablePlace[i].pack.numObjects > 0 && ((cCheker) tablePlace[i].pack.GetLastObject()).white == white) {
                            return i > toPlace;
                        }
                } else {
                    for (int i = endFrom; i > homePlace; i--)
                        if (tablePlace[i].pack.numObjects > 0 && ((cCheker) tablePlace[i].pack.GetLastObject()).white == white) {
                            return i < toPlace;
                        }
                }
            }
        }
        return false;
    }


}
