/*
 * Places up to three seats. buildPoints fills a bottom anchor facing up, a second anchor and a
 * right-edge anchor facing left. The second anchor is a top seat facing down on wide screens and a
 * left-edge seat facing right otherwise. fill copies the anchors that indexTable lists for the
 * count into the inherited positions and directions arrays.
 */
package app.outline2;

import com.badlogic.gdx.math.Vector2;
import com.raldavik.mkenin.cardgames.CardGame;
import carousel.CarState;

public class LayoutThree extends BaseController {
  private final Vector2 up = new Vector2(0, 1);
  private final Vector2 down = new Vector2(0, -1);
  private final Vector2 left = new Vector2(-1, 0);
  private final Vector2 right = new Vector2(1, 0);
  private final Vertex[] points = new Vertex[3];
  // Point indices to use for each count.
  private final int[][] indexTable = {
      new int[0],
      new int[0],
      new int[] {0, 1},
      new int[] {0, 1, 2},
  };

  private void buildPoints(CardGame game, CarState pos) {
    float forcedHeight = -game.getTopInset();
    float targetShort = game.isWideScreen() ? 0 :
        forcedHeight - pos.height * game.getScaleFactor();
    points[0] = new Vertex(new Vector2(game.getViewWidth() * 0.5f, !game.isWideScreen() ? pos.height * 0.7f : 0),
        up);
    points[1] = new Vertex(
        game.isWideScreen() ?
            new Vector2(game.getViewWidth() * 0.55f, game.getViewHeight()) :
            new Vector2(-pos.height * 0.1f * (game.getScaleFactor()),
                game.getViewHeight() * 0.53f),
        game.isWideScreen() ? down : right);
    points[2] = new Vertex(
        new Vector2(game.getViewWidth() + pos.height * 0.1f * (game.getScaleFactor()),
            game.getViewHeight() * 0.55f),
        left);
  }

  @Override
  public void fill(CardGame game, int length, CarState pos) {
    buildPoints(game, pos);
    positions = new Vector2[length];
    directions = new Vector2[length];
    for (int i = 0; i < length; i++) {
      // Counts 2 and 3 take the anchors in order, so two seats use the bottom anchor and the
      // second anchor.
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
