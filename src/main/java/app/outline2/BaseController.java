package app.outline2;

import com.badlogic.gdx.math.Vector2;
import com.raldavik.mkenin.cardgames.CardGame;
import carousel.CarState;

/**
 * Seat places of a table: fill sets, for each of length seats, the point where its hand lies
 * and the direction it faces. Seat 0 is the local player at the bottom. The subclasses hold the
 * tables for two to six seats; this default takes the one made for the given count.
 */
public class BaseController {
  public Vector2[] positions;
  public Vector2[] directions;

  public void fill(CardGame game, int length, CarState pos) {
    BaseController layout;
    if (length <= 2) {
      layout = new LayoutTwo();
    } else if (length == 3) {
      layout = new LayoutThree();
    } else if (length == 4) {
      layout = new LayoutFour();
    } else if (length == 5) {
      layout = new LayoutFive();
    } else {
      layout = new LayoutSix();
    }
    layout.fill(game, length, pos);
    positions = layout.positions;
    directions = layout.directions;
  }
}
