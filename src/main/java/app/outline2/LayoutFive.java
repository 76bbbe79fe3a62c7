/*
 * Places up to five card seats around the view. buildPoints computes five anchors from the view
 * size, the top inset and pos.height. fill then copies the anchors that indexTable lists for the
 * requested count into the inherited positions and directions arrays. Anchor 0 sits at the bottom
 * facing up, 1 at the left edge facing right, 2 at the top facing down and 4 at the right edge
 * facing left. Anchor 3 is a second top seat on wide screens and a right-edge seat otherwise.
 */
package app.outline2;

import com.badlogic.gdx.math.Vector2;
import com.raldavik.mkenin.cardgames.CardGame;
import carousel.CarState;

public class LayoutFive extends BaseController {

  private final Vector2 up = new Vector2(0, 1);
  private final Vector2 down = new Vector2(0, -1);
  private final Vector2 left = new Vector2(-1, 0);
  private final Vector2 right = new Vector2(1, 0);

  private final Vertex[] points = new Vertex[5];
  // Point indices to use for each count.
  private final int[][] indexTable = {
      new int[0],
      new int[0],
      new int[] {0,2},
      new int[] {0,2,3},
      new int[] {0,1,2,3},
      new int[] {0,1,2,3,4}
  };


  private void buildPoints(CardGame game, CarState pos) {
    float forcedHeight = -game.getTopInset();
    float targetShort;
    if (!game.isWideScreen()) {
      // Top seats drop below the inset by 0.7 of the scaled card height: with inset 20, height 100
      // and scale 1 this gives -20 - 70 = -90, so a top seat sits at viewHeight - 90.
      targetShort = forcedHeight - pos.height * game.getScaleFactor() * 0.7f;
    } else {
      targetShort = pos.height * 0.1f;
    }
    points[0] = new Vertex(
        new Vector2(game.getViewWidth() * 0.5f, !game.isWideScreen() ? pos.height * 0.7f : 0),
        up);

    points[1] = new Vertex(
              game.isWideScreen() ?
            new Vector2(-pos.height * 0.2f, game.getViewHeight() * 0.5f) :
            new Vector2(-pos.height * 0.2f, game.getViewHeight() * 0.55f),
        right);
    points[2] = new Vertex(
        game.isWideScreen() ?
            new Vector2(game.getViewWidth() * 0.4f, game.getViewHeight() + targetShort) :
            new Vector2(game.getViewWidth() * 0.6f, game.getViewHeight() + targetShort),
        down);
    points[3] = new Vertex(
        game.isWideScreen() ?
        new Vector2(game.getViewWidth() * 0.75f, game.getViewHeight() + targetShort) :
              new Vector2(game.getViewWidth() + pos.height * 0.2f, game.getViewHeight() * 0.65f),
        game.isWideScreen() ? down : left);
    points[4] = new Vertex(
        game.isWideScreen() ? new Vector2(game.getViewWidth() + pos.height * 0.2f, game.getViewHeight() * 0.5f) : new Vector2(game.getViewWidth() + pos.height * 0.2f, game.getViewHeight() * 0.4f),
        left);
  }

  @Override
  public void fill(CardGame game, int length, CarState pos) {
    // Anchors are rebuilt on every call, so each position is a new vector, while each direction is
    // one of the shared up, down, left and right fields.
    buildPoints(game, pos);
    positions = new Vector2[length];
    directions = new Vector2[length];
    for (int i = 0; i < length; i++) {
      // Only counts 2 to 5 list anchors, and a count of 0 leaves both arrays empty; for example, a
      // count of 3 takes the bottom seat plus anchors 2 and 3.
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
