/*
 * Places two facing seats. buildPoints sets a lower anchor facing up and a top anchor facing down,
 * using the view size, the top inset and pos.height. fill copies them into the inherited positions
 * and directions arrays for a count of 2.
 */
package app.outline2;

import com.badlogic.gdx.math.Vector2;
import com.raldavik.mkenin.cardgames.CardGame;
import carousel.CarState;

public class LayoutTwo extends BaseController {
  private final Vector2 up = new Vector2(0, 1);
  private final Vector2 down = new Vector2(0, -1);
  private final Vertex[] points = new Vertex[2];
  // Point indices to use for each count.
  private final int[][] indexTable = {
      new int[0],
      new int[0],
      new int[] {0, 1}
  };

  private void buildPoints(CardGame game, CarState pos) {
    float forcedHeight = -game.getTopInset();
    float targetShort;
    if (!game.isWideScreen()) {
      // Narrow screens lower the top seat by the inset plus the full scaled card height. Wide
      // screens lower it by only 0.4 of that height, so with height 100 and scale 1 it sits at
      // viewHeight - 40.
      targetShort = forcedHeight - pos.height * game.getScaleFactor();
    } else {
      targetShort = -pos.height * game.getScaleFactor()*0.4f;
    }
    points[0] = new Vertex(
        new Vector2(game.getViewWidth() * (game.isWideScreen() ? 0.45f : 0.5f), game.getHalfViewHeight() * 0.75f),
        up);
    points[1] = new Vertex(
        game.isWideScreen() ?
        new Vector2(game.getViewWidth() * 0.4f, game.getViewHeight() + targetShort) :
            new Vector2(game.getViewWidth() * 0.5f, game.getViewHeight() + targetShort),
        down);
  }

  @Override
  public void fill(CardGame game, int length, CarState pos) {
    buildPoints(game, pos);
    positions = new Vector2[length];
    directions = new Vector2[length];
    for (int i = 0; i < length; i++) {
      int index = indexTable[length][i];
      positions[i] = points[index].position;
      directions[i] = points[index].direction;

    }
  }

  public static class Vertex {
    public Vector2 position, direction;

    public Vertex(Vector2 position, Vector2 direction) {
      this.position = position;
      this.direction = direction;
    }
  }
}
