/*
 * Places up to four seats on the corners of a square centred in the view, all facing up. The
 * corner for each seat is picked through indexTable. For three players, the constructor swaps in
 * another table when controllerLocation is 1 or 2, which changes the corners a three-seat layout
 * uses.
 */
package app.outline2;

import com.badlogic.gdx.math.Vector2;
import com.raldavik.mkenin.cardgames.CardGame;
import carousel.CarState;

public class LayoutSquare extends BaseController {
  private Vector2 up = new Vector2(0, 1);
  private final Vector2 [] corners = new Vector2[4];
  private int[][] indexTable = {
      new int[0],
      new int[0],
      new int[] {0, 2},
      new int[] {0, 1, 2},
      new int[] {0, 1, 2, 3},
  };
  private final int variant;

  public LayoutSquare(int controllerLocation, int playersCount) {
    variant = playersCount;
    if (playersCount == 3) {
      // Location 1 gives three seats corners 0, 1 and 3, and location 2 gives corners 0, 2 and 3;
      // any other location keeps the default corners 0, 1 and 2.
      if (controllerLocation==1) {
        indexTable = new int[][]{
            new int[0],
            new int[0],
            new int[] {0, 2},
            new int[] {0, 1, 3},
            new int[] {0, 1, 2, 3},
        };
      }
      else if (controllerLocation == 2) {
        indexTable = new int[][]{
            new int[0],
            new int[0],
            new int[] {0, 2},
            new int[] {0, 2, 3},
            new int[] {0, 1, 2, 3},
        };
      }
    }
  }

  // Corners of a square around the view centre.
  private void buildCorners(CardGame game) {
    // The half-side is 0.6 of the smaller half-dimension. An 800 by 600 view gives 180, so the
    // corners are bottom-left (220,120), top-left (220,480), top-right (580,480) and bottom-right
    // (580,120).
    float radius = 0.6f * Math.min(game.getHalfViewWidth(), game.getHalfViewHeight());
    float [] xes = {-radius, -radius, radius, radius};
    float [] yes = {-radius, radius, radius, -radius};
    for (int i = 0; i < 4; i++) {
      corners[i] = new Vector2(game.getHalfViewWidth() + xes [i], game.getHalfViewHeight() + yes[i]);
    }
  }

  @Override
  public void fill(CardGame game, int length, CarState pos) {
    buildCorners(game);
    positions = new Vector2[length];
    directions = new Vector2[length];
    for (int i = 0; i < length; i++) {
      // Corners are picked through the index table for this count, so length must be at most 4.
      positions[i] = corners[length < 2 ? i : indexTable[length][i]];
      // Every seat shares the single up vector.
      directions[i] = up;
    }
  }
}
