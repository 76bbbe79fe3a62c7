/*
 * Picks the computer's move in a ParchisGame. It returns 0 while a roll is pending and answers the
 * start choice with 1 or 2. Otherwise it sets a random movable checker as selectedChecker, calls
 * computeTargets to fill targetCells and moves the checker with moveChecker. computeTargets reads
 * selectedChecker, so it must run after the checker is set.
 */
package ai.strategy;

import java.util.Random;

import game.board.ParchisGame;

public class AttackPlanner extends  MoveStrategy {
  ParchisGame combat;
  Random random = new Random();

  public AttackPlanner(ParchisGame combat)
  {
    super(null);
    weight = combat.game.gameSettings.compLevel;
    this.combat = combat;
  }

  @Override
  public int chooseMove() {
    if (combat.rollPending)
      return 0;
    if (combat.choosingStart) {
      ParchisGame.Cell[] cellBricks = combat.startCells[combat.playerHand];
      int outInPits = 0;
      for (ParchisGame.Cell cellBrick : cellBricks) {
        if (cellBrick.body.size() > 0) {
          outInPits++;
        }
      }
      // With two or more occupied start cells the answer is 1 or 2 at random; with one or none it
      // is always 2.
      return outInPits > 1 ? random.nextInt(2) + 1 : 2;
    }
    int numCheckers = combat.movableCount;
    if (numCheckers == 0)
      return -1;

     combat.selectedChecker = null;
     int r = random.nextInt(numCheckers);
    combat.selectedChecker = combat.movableCheckers[r];
    combat.computeTargets();

    if (combat.targetCount > 0) {
      if (combat.bonusMove) {  // prefer the target on the last free home cell
        for (int i = 0; i < combat.targetCount; i++) {
          ParchisGame.Cell homeCells[] = ParchisGame.trackCells[combat.playerHand];
          // This is the index of the last home cell not yet filled: with 8 cells and 2 home counts
          // it is 8 - 1 - 2 = 5.
          int standLength = homeCells.length - 1 - combat.homeCounts[combat.playerHand];
          ParchisGame.Cell lastFinal = homeCells[standLength];
          if (combat.targetCells[i].index == lastFinal.index) {
            combat.moveChecker(combat.selectedChecker, combat.targetCells[i].dieValue, combat.targetCells[i]);
            return 1;
          }
        }
      } else {
        for (int i = 0; i < combat.targetCount; i++) {
          if (ParchisGame.findPairByEnd(combat.targetCells[i]) != null) {
            combat.moveChecker(combat.selectedChecker, combat.targetCells[i].dieValue, combat.targetCells[i]);
            return 1;
          }
        }
      }
      // otherwise a random target
      r = random.nextInt(combat.targetCount);
      ParchisGame.Cell targetCell = combat.targetCells[r];
      // The flag is read before moveChecker, which may change it; a checker that leaves prison
      // makes the method return 0 instead of 1.
      boolean inPrison = combat.selectedChecker.inPrison;
      combat.moveChecker(combat.selectedChecker, targetCell.dieValue, targetCell);
      return inPrison ? 0 : 1;
    }

    return 1;  // move done
   }

}
