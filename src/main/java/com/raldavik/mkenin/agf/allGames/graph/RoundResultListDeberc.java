/*
 * Adds a bid marker to the round-results table. When the column matching the stored bet winner
 * gets zero or fewer points, it shows BT, or BT(code) when the bite code is positive, and a
 * negative value also appears in the red addition label. In every other case the method behaves
 * like the base class, except that it hides the addition label.
 */
package com.raldavik.mkenin.agf.allGames.graph;

import com.raldavik.mkenin.agf.GdxGame;

public class RoundResultListDeberc extends RoundResultList {
  /**
   * Compared with the column index in setPoints; it defaults to 0 until set.
   */
  private int _roundBetWinner;
  private int _roundBiteCode;

  public RoundResultListDeberc(GdxGame gdxGame, int numPlayers, boolean is2x2) {
    super(gdxGame, numPlayers, is2x2);
  }

  public void setRoundBetWinner(int roundBetWinner) {
    this._roundBetWinner = roundBetWinner;

    if(_g2x2){
      // In 2x2 mode, players 2 and 3 fold onto team columns 0 and 1.
      if(_roundBetWinner > 1){
        _roundBetWinner -= 2;
      }
    }
  }

  public void setRoundBiteCode(int biteCode) {
    _roundBiteCode = biteCode;
  }

  @Override
  public void setPoints(int playerID, int points) {
    if(playerID < 0 || playerID >= _roundResultPoints.length){
      return;
    }

    if(points <= 0 && playerID == _roundBetWinner){
      if(_roundBiteCode > 0)
        _roundResultPoints[playerID].setText("BT(" + _roundBiteCode + ")");
      else
        _roundResultPoints[playerID].setText("BT");

      _roundResultLines[playerID].setVisible(false);
      _roundResultPoints[playerID].setVisible(true);

      if(points < 0){
        _roundResultPointsAddition[playerID].setText("" + points);
        _roundResultPointsAddition[playerID].setVisible(true);
      }else {
        _roundResultPointsAddition[playerID].setVisible(false);
      }
    }else {
      _roundResultPointsAddition[playerID].setVisible(false);
      if (points == 0) {
        _roundResultLines[playerID].setVisible(true);
        _roundResultPoints[playerID].setVisible(false);
      } else {
        _roundResultPoints[playerID].setText(points + "");
        _roundResultLines[playerID].setVisible(false);
        _roundResultPoints[playerID].setVisible(true);
      }
    }
  }
}
