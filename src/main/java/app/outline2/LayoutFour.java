/*
 * Places up to four card seats around the view. buildPoints fills four anchors from the view size,
 * the top inset and pos.height. fill copies the anchors that indexTable chooses for the requested
 * count into the inherited positions and directions arrays. Anchor 0 is the bottom seat facing up,
 * 1 the left edge facing right, 2 the top facing down and 3 the right edge facing left.
 */
package app.outline2;

import com.badlogic.gdx.math.Vector2;
import com.raldavik.mkenin.cardgames.CardGame;
import carousel.CarState;

public class LayoutFour extends BaseController {
  private final Vector2 up = new Vector2(0, 1);
  private final Vector2 down = new Vector2(0, -1);
  private final Vector2 left = new Vector2(-1, 0);
  private final Vector2 right = new Vector2(1, 0);
  private final Vertex[] points = new Vertex[4];
  // Point indices to use for each count.
  private final int[][] indexTable = {
      new int[0],
      new int[0],
      new int[] {0, 2},
      new int[] {0, 2, 3},
      new int[] {0, 1, 2, 3},
  };

  private void buildPoints(CardGame game, CarState pos) {
    float forcedHeight = -game.getTopInset();
    float targetShort;
    if (!game.isWideScreen()) {
      // On narrow screens top seats drop by the inset plus 0.7 of the scaled card height; on wide
      // screens they sit 0.2 of the card height above the top edge.
      targetShort = forcedHeight - pos.height * game.getScaleFactor() * 0.7f;
    } else {
      targetShort = pos.height * 0.2f;
    }
    points[0] = new Vertex(
        new Vector2(game.getViewWidth() * 0.5f, !game.isWideScreen() ? pos.height * 0.7f : -pos.height * 0.15f),
        up);
    points[1] = new Vertex(
              game.isWideScreen() ?
            new Vector2(-pos.height * 0.2f, game.getViewHeight() * 0.5f) :
            new Vector2(-pos.height * 0.2f, game.getViewHeight() * 0.68f),
        right);
    points[2] = new Vertex(
        game.isWideScreen() ?
            new Vector2(game.getViewWidth() * 0.4f, game.getViewHeight() + targetShort) :
            new Vector2(game.getViewWidth() * 0.6f, game.getViewHeight() + targetShort),
        down);
    points[3] = new Vertex(
        game.isWideScreen() ? new Vector2(game.getViewWidth() + pos.height * 0.2f, game.getViewHeight() * 0.5f) :
            new Vector2(game.getViewWidth() + pos.height * 0.2f, game.getViewHeight() * 0.7f),
        left);
  }

  @Override
  public void fill(CardGame game, int length, CarState pos) {
    buildPoints(game, pos);
    // The positions are new vectors on each call, but the directions point to the shared field
    // vectors, so changing one of them changes every seat that uses it.
    positions = new Vector2[length];
    directions = new Vector2[length];
    for (int i = 0; i < length; i++) {
      // Counts 2 to 4 are supported: two seats face each other at the bottom and the top, and
      // three add the right-edge seat.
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
