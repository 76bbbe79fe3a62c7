package com.raldavik.mkenin.agf.newVersion.bridge;

/**
 * A team's score for a round: points for the contract and bonus points.
 */
public class RoundResult {
    public int points;
    public int bonus;

    public RoundResult(int points, int bonus) {
        this.points = points;
        this.bonus = bonus;
    }
}
