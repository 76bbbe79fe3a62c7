/*
 * Places exactly two opposing seats: seat 0 at the bottom centre facing up, and seat 1 at the top
 * facing down, lowered on narrow screens by the top inset plus 0.8 of the scaled card height.
 */
package app.outline2;

import com.badlogic.gdx.math.Vector2;
import com.raldavik.mkenin.cardgames.CardGame;
import carousel.CarState;

public class LayoutSimplePair extends BaseController{
  @Override
  public void fill(CardGame game, int length, CarState pos) {
    positions = new Vector2[length];
    directions = new Vector2[length];
    // Slots 0 and 1 are written directly, so length must be at least 2; any further slots stay
    // null.
    positions[0] = new Vector2(game.getViewWidth()*0.5f, game.isWideScreen() ?  0 : pos.height * 0.9f);
    directions[0] = new Vector2(0, 1);
    float forcedHeight = -game.getTopInset();
    float targetShort;
    if (!game.isWideScreen()) {
      targetShort = forcedHeight - pos.height * game.getScaleFactor() * 0.8f;
    } else {
      targetShort = 0;
    }
    if (game.isWideScreen()) {
      positions[1] = new Vector2(game.getViewWidth() * 0.5f, game.getViewHeight() + targetShort);
      directions[1] = new Vector2(0, -1);
    } else {
      positions[1] = new Vector2(game.getViewWidth() * 0.65f, game.getViewHeight() + targetShort);
      directions[1] = new Vector2(0, -1);
    }
  }
}
