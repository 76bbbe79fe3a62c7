/*
 * Makes a computer player's Parchis moves by working directly on the game screen's shared state.
 * In the prison phase, Attack returns a number that depends on how many start places hold pieces.
 * Otherwise it picks a random movable checker and has the screen list that checker's reachable
 * places. On a bonus move it prefers one target place, on other moves a place IsSafeArea accepts,
 * and failing that a random reachable place.
 */
package com.raldavik.mkenin.agf.players;

import com.raldavik.mkenin.agf.gameScreens.cParchisScreen;

import java.util.Random;

public class cPlayerComputerParchis extends cPlayer {

    cParchisScreen game;


    Random rand = new Random();

    public cPlayerComputerParchis(cParchisScreen game) {
        // No card pack is used, so the base class gets null.
        super(null);
        mindLevel = game.gdxGame.curGameSettings.compLevel;
        this.game = game;
    }

    @Override
    public int Attack() {
        if (game.checkPrison) {
            cParchisScreen.cTablePlace[] homeStart = game.startPlace[game.playerHand];
            int numCheckers = 0;
            for (cParchisScreen.cTablePlace kpp : homeStart)
                if (kpp.pack.numObjects > 0) numCheckers++;
            // More than one occupied start place gives 1 or 2 at random; otherwise 2.
            if (numCheckers > 1) return rand.nextInt(2) + 1;
            return 2; //Only 1 checker
        } else if (game.numCanMoveCheckers != 0) {
            game.checked = null;
            game.checked = game.canMoveCheckers[rand.nextInt(game.numCanMoveCheckers)];
            // Runs after game.checked is set, and the loops below read the canMovePlaces and
            // numCanMovePlaces it leaves on the screen.
            game.FindCanMovePlaces();
            if (game.numCanMovePlaces > 0) {
                if (game.bonusMove) {
                    for (int i = 0; i < game.numCanMovePlaces; i++) {
                        // Target is the last way entry minus numCheckersAtHome: a way of 10
                        // entries with 2 at home gives index 7.
                        int way = cParchisScreen.wayPlace[game.playerHand].length - 1 - game.numCheckersAtHome[game.playerHand];
                        if (game.canMovePlaces[i].id == cParchisScreen.wayPlace[game.playerHand][way].id) {
                            game.MoveChecker(game.checked, game.canMovePlaces[i].findKostNum, game.canMovePlaces[i]);
                            return 1;
                        }
                    }
                } else {
                    for (int i = 0; i < game.numCanMovePlaces; i++) {
                        if (cParchisScreen.IsSafeArea(game.canMovePlaces[i]) != null) {
                            game.MoveChecker(game.checked, game.canMovePlaces[i].findKostNum, game.canMovePlaces[i]);
                            return 1;
                        }
                    }
                }
                cParchisScreen.cTablePlace moveTo = game.canMovePlaces[rand.nextInt(game.numCanMovePlaces)];
                // Read before the move because the result depends on the checker's state
                // beforehand: 0 if it was in prison, otherwise 1.
                boolean notGoPrison = !game.checked.prison;
                game.MoveChecker(game.checked, moveTo.findKostNum, moveTo);
                if (notGoPrison) return 1;
                else return 0;
            }
            // No reachable place: returns 1 without moving.
            return 1;
        }
        // -1 when it is not the prison phase and no checker can move.
        return -1;
    }
}
