/*
 * Draws a 15-cell five-in-a-row board over GridBoard: coloured stones for two side indexes, a
 * translucent selection marker, and animated lines between grid points. Stones come from the
 * GomokuAi grid, either all at once in loadPlayerHand or one by one through addStone. Each side's
 * images are kept so that earlier stones can be settled when a new stone of that side appears.
 * Taps are passed on through the TapListener that attach stores, so attach has to run before a tap
 * can reach it.
 */
package app.ui.board;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;
import java.util.List;

import game.board.GomokuAi;
import com.raldavik.mkenin.cardgames.CardGame;

public class FiveInRowOverlay extends GridBoard {
    private final Image marker;
    private final TextureRegion[] stoneRegions;
    private final int player;
    private final TextureRegion lineRegion;
    private final GomokuAi board;
    /**
     * Cell picked by a first tap and waiting for a second tap on the same cell to confirm it. It
     * is null when nothing is picked, and a tap on another cell updates its coordinates in place.
     */
    GridPoint2 selected = null;
    private List[] pieceImages = new ArrayList[2];
    TapListener listener;
    Color lightRed = new Color(.9f, .3f, .3f, 1f);
    Color lightBlue = new Color(.18f, .38f, .8f, 1f);
    Color darkRed = new Color(.7f, .15f, .15f, 1f);
    Color darkBlue = new Color(.05f, .23f, .6f, 1f);
    Color ghostRed = new Color(.7f, .15f, .15f, .5f);
    Color ghostBlue = new Color(.05f, .23f, .6f, .5f);

    public FiveInRowOverlay(CardGame context, GomokuAi board, int player) {
        super(context, 15);

        pieceImages[0] = new ArrayList<Image>();
        pieceImages[1] = new ArrayList<Image>();
        this.player = player;
        this.board = board;

        marker = new Image(game.assets2.loadTextureSync("universal/roundPoint.png"));
        marker.setVisible(false);
        marker.setTouchable(Touchable.disabled);
        addActor(marker);

        Texture stoneTexture = context.assets2.loadTextureSync("universal/5inrow.png");
        stoneRegions = new TextureRegion[2];
        stoneRegions[0] = new TextureRegion(stoneTexture, 0, 0, 128, 128);
        stoneRegions[1] = new TextureRegion(stoneTexture, 128, 0, 128, 128);

        lineRegion = new TextureRegion(context.assets2.loadTextureSync("universal/pointsLine.png"));
    }

    private void scaleUpPieces(int color) {
        for (Object o : pieceImages[color]) {
            Image piece = (Image) o;
            piece.setColor(playerColor(color));
            piece.addAction(Actions.scaleTo(1, 1, 0.2f));
        }
    }

    /**
     * Index 0 is red when player is 1 and blue otherwise, and index 1 gets the other colour. With
     * player 2, index 0 is blue and index 1 is red. Any other index throws.
     */
    private Color playerColor(int player) {
        int self = this.player;

        Color[] colors = new Color[]{
                self == 1 ? Color.RED : Color.BLUE,
                self == 1 ? Color.BLUE : Color.RED,
        };

        return colors[player];
    }

    /**
     * Rotation in degrees, the same whichever end comes first: a row gives 0 and a column gives
     * 90. A diagonal where x and y grow together, e.g. (0,0) to (4,4), gives -45, because grid y
     * runs downward on screen. A diagonal such as (0,4) to (4,0) gives 45.
     */
    private float angleBetween(GridPoint2 a, GridPoint2 b) {
        if (a.y == b.y) return 0;
        else if (a.x == b.x) return 90;
        else {
            if (a.x < b.x && a.y < b.y) return -45;
            else if (a.x < b.x) return 45;
            else if (a.y < b.y) return 45;
            else return -45;
        }
    }

    /**
     * Player 2 swaps the texture halves, so side 1 gets the left stone and side 0 the right one.
     */
    private TextureRegion stoneRegion(int color) {
        if (color == 1) {
            if (player == 2) {
                return stoneRegions[0];
            } else {
                return stoneRegions[1];
            }
        } else {
            if (player == 2) {
                return stoneRegions[1];
            } else {
                return stoneRegions[0];
            }
        }
    }

    private void placeMarker() {
        positionAt(marker, selected.x, selected.y);
    }

    /**
     * Centres an image on cell (x, y), with y counted down from the top through cellCount - y.
     * With cellSize 40 and cellCount 15, cell (0,0) centres at (60, 623.2).
     */
    private void positionAt(Image marker, int x, int y) {
        marker.setPosition(
                (x + 1.5f) * cellSize,
                (cellCount - y) * cellSize + cellSize * .58f,
                Align.center
        );
    }

    @Override
    public boolean loadPlayerHand(Preferences pref) {
        // Stones are rebuilt only when the parent restore succeeds. A cell value v above 0 adds a
        // stone for side v - 1.
        if (!super.loadPlayerHand(pref))
            return false;

        for (int x = 0; x < board.board.length; x++) {
            for (int y = 0; y < board.board[x].length; y++) {
                int v = board.board[x][y];
                if (v > 0) {
                    addStone(v - 1, x, y);
                }
            }
        }

        scaleUpPieces(0);
        scaleUpPieces(1);

        return true;
    }

    @Override
    protected void onCellTap(int x, int y) {
        // Only hand 0 may place, and only on an empty cell.
        if (getPlayerHand() != 0 || board.board[x][y] != 0)
            return;

        // With single-tap moves the tap is the move. Otherwise the first tap selects and shows the
        // marker, a tap elsewhere moves the selection, and a repeat tap confirms the move and
        // clears the selection.
        if (game.gameSettings.singleTapMove) {
            listener.onTap(x, y);
            return;
        } else if (selected != null) {
            if (x == selected.x && y == selected.y) {
                selected = null;
                marker.setVisible(false);
                listener.onTap(x, y);
                return;
            } else {
                selected.x = x;
                selected.y = y;
            }
        } else {
            selected = new GridPoint2(x, y);
        }

        marker.setVisible(true);
        placeMarker();
    }

    @Override
    protected void updateScale() {
        setScale(game.getScaleFactor());
    }

    /**
     * The new stone starts invisible at scale 0 and grows to 1.2 while fading in. scaleUpPieces
     * runs before the stone joins its list, so earlier stones of that side shrink to 1 and drop
     * their last-move tint for the plain playerColor. The new stone keeps its stoneColor and its
     * larger size.
     */
    public void addStone(int color, int x, int y) {
        TextureRegion region = new TextureRegion(stoneRegion(color));
        Image piece = new Image(region);
        piece.setTouchable(Touchable.disabled);

        piece.setSize(cellSize * .9f, cellSize * .9f);
        piece.setOrigin(Align.center);
        Color c = stoneColor(color, x, y);
        piece.setColor(c);
        piece.getColor().a = 0f;
        positionAt(piece, x, y);

        addActor(piece);
        piece.setScale(0f);


        scaleUpPieces(color);

        pieceImages[color].add(piece);
        piece.addAction(Actions.parallel(
                Actions.fadeIn(.2f),
                Actions.scaleTo(1.2f, 1.2f, 0.2f)
        ));
    }

    /**
     * The stone at board.realLastMove gets the dark tint and every other stone the light one. Side
     * 0 is red, or blue when player is 2, and side 1 is the opposite.
     */
    Color stoneColor(int color, int x, int y) {
        Vector2 turn = board.realLastMove;
        if (x == turn.x && y == turn.y) {
            if (color == 0) {
                if (player == 2) {
                    return darkBlue;
                } else {
                    return darkRed;
                }

            } else {
                if (player == 2) {
                    return darkRed;
                } else {
                    return darkBlue;
                }
            }

        } else {
            if (color == 0) {
                if (player == 2) {
                    return lightBlue;
                } else {
                    return lightRed;
                }

            } else {
                if (player == 2) {
                    return lightRed;
                } else {
                    return lightBlue;
                }
            }
        }
    }

    /**
     * The segment is centred on the midpoint, which the int casts truncate to whole cells. Its
     * length is the Euclidean distance in cells, e.g. about 5.66 cells for (0,0) to (4,4), and it
     * is half a cell thick. It widens from x scale 0 while fading in.
     */
    public void drawLine(int color, GridPoint2 p1, GridPoint2 p2) {
        float x = p1.x + (p2.x - p1.x) / 2f;
        float y = p1.y + (p2.y - p1.y) / 2f;
        float rot = angleBetween(p1, p2);
        float length = new Vector2(p1.x, p1.y).dst(p2.x, p2.y);
        Color c = playerColor(color);

        Image image = new Image(lineRegion);
        image.setSize(length * cellSize, cellSize / 2);
        image.setOrigin(Align.center);
        image.setScale(0f, 1f);
        positionAt(image, (int) x, (int) y);
        image.setRotation(rot);
        image.setColor(c);
        addActor(image);
        image.getColor().a = 0f;
        image.addAction(Actions.parallel(
                Actions.fadeIn(.2f),
                Actions.scaleTo(1f, 1f, .2f)
        ));
    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
        if (marker != null)
            marker.setSize(cellSize * 1.8f, cellSize * 1.8f);
    }

    /**
     * The marker takes the side's colour with alpha lowered by 0.5, so opaque red becomes
     * half-transparent.
     */
    public void attach(int player, TapListener l) {
        setPlayerHand(player);
        this.listener = l;

        Color markerColor = new Color(playerColor(player));
        markerColor.add(0, 0, 0, -0.5f);
        marker.setColor(markerColor);
    }

    public interface TapListener {
        void onTap(int x, int y);
    }
}
