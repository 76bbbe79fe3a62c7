/*
 * Places up to six card seats. buildPoints fills six anchors from the view size, the top inset and
 * pos.height. fill maps the requested count to anchors through one of two tables, chosen by screen
 * width, and copies each position and facing into the inherited positions and directions arrays.
 * On wide screens anchors 2, 3 and 4 line the top edge, with one seat at the bottom and one on
 * each side. On narrow screens each side edge holds two seats and only anchor 3 is at the top.
 */
package app.outline2;

import com.badlogic.gdx.math.Vector2;
import com.raldavik.mkenin.cardgames.CardGame;
import carousel.CarState;

public class LayoutSix extends BaseController {

  private final Vector2 up = new Vector2(0, 1);
  private final Vector2 down = new Vector2(0, -1);
  private final Vector2 left = new Vector2(-1, 0);
  private final Vector2 right = new Vector2(1, 0);

  private final Vertex[] points = new Vertex[6];
  // Point indices for each count on a wide screen.
  private final int[][] indexTable = {
      new int[0],
      new int[0],
      new int[] {0,2},
      new int[] {0,2,3},
      new int[] {0,2,3,4},
      new int[] {0,2,3,4,5},
      new int[] {0,1,2,3,4,5}
  };

  // Point indices for each count otherwise.
  private final int alternateIndexTable[][] =  {
      new int[0],
      new int[0],
      new int[] {0,3},
      new int[] {0,3,4},
      new int[] {0,2,3,4},
      new int[] {0,1,2,3,4},
      new int[] {0,1,2,3,4,5}
  };

  private int count;
  private void buildPoints(CardGame game, CarState pos) {
    float forcedHeight = -game.getTopInset();
    float targetShort;
    if (!game.isWideScreen()) {
      // Narrow screens lower the top seats by the inset plus half the scaled card height: with
      // inset 20, height 100 and scale 1 the top row sits at viewHeight - 70.
      targetShort = forcedHeight - pos.height * game.getScaleFactor() * 0.5f;
    } else {
      targetShort = pos.height * 0.1f;
    }
    points[0] = new Vertex(
        !game.isWideScreen() ?
            new Vector2(game.getViewWidth() * 0.3f, pos.height * 0.7f) :
             new Vector2(game.getViewWidth() * 0.4f, 0),
        up);

    points[1] = new Vertex(
        game.isWideScreen() ?
            new Vector2(-pos.height * 0.1f, game.getViewHeight() * 0.4f) :
            new Vector2(-pos.height * 0.1f, game.getViewHeight() * 0.35f),
        right);
    // Anchor 2 changes role with the screen: when wide it is a top seat facing down, and when
    // narrow it is an upper left-edge seat facing right.
    points[2] = new Vertex(
        game.isWideScreen() ?
            new Vector2(game.getViewWidth() * 0.3f, game.getViewHeight() + targetShort) :
        new Vector2(-pos.height * 0.1f, game.getViewHeight() * 0.55f),
        game.isWideScreen() ? down : right);
    points[3] = new Vertex(
        new Vector2(game.getViewWidth() * 0.55f, game.getViewHeight() + targetShort),
        down);
    // Anchor 4 is the right-hand top seat on wide screens; on narrow screens it becomes the upper
    // right-edge seat, mirroring anchor 2 on the left.
    points[4] = new Vertex(
        game.isWideScreen() ?
            new Vector2(game.getViewWidth() * 0.8f, game.getViewHeight() + targetShort) :
            new Vector2(game.getViewWidth() +pos.height * 0.1f, game.getViewHeight() * 0.6f),
        game.isWideScreen() ? down : left);
    points[5] = new Vertex(
        game.isWideScreen() ?
            new Vector2(game.getViewWidth() + pos.height * 0.1f, game.getViewHeight() * 0.5f) :
            new Vector2(game.getViewWidth() + pos.height * 0.1f, game.getViewHeight() * 0.35f),
        left);
  }

  @Override
  public void fill(CardGame game, int length, CarState pos) {
    count = length;
    buildPoints(game, pos);
    positions = new Vector2[length];
    directions = new Vector2[length];
    for (int i = 0; i < length; i++) {
      // For a count of 2, both tables pair the bottom seat with a top seat: anchor 2 on wide
      // screens, and anchor 3, the only top anchor, otherwise. Counts run from 2 to 6.
      int index = game.isWideScreen() ? indexTable[length][i] : alternateIndexTable[length][i];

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
