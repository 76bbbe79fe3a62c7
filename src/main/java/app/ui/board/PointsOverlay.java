/*
 * Renders a GameSession board over GridBoard as small points at the intersections, a translucent
 * selection marker, and animated closed chain outlines. setSize recreates the points from the
 * current grid and then calls syncMoves. syncMoves draws only the chains added since its last
 * call, and after drawing it dims the points that the grid marks with 3 or 4. handleTouch maps a
 * screen position to an intersection for onCellTap, which runs a select-then-confirm flow and
 * reports through the listener stored by setPlayer.
 */
package app.ui.board;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;
import java.util.List;

import app.pattern.Board;
import app.pattern.GameSession;
import app.pattern.MoveFinder;
import app.pattern.Polyline;
import com.raldavik.mkenin.cardgames.CardGame;

/**
 * Overlay for a GameSession's board that draws point pieces and closed chain outlines. In
 * pieceImages, playerColor and drawLine, index 0 is one side and index 1 the other.
 */
public class PointsOverlay extends GridBoard {
    /**
     * Point images have a fixed size of 15 units and do not follow cellSize.
     */
    private final float pieceSize = 15;
    private final Image marker;
    private final int player;
    private final TextureRegion lineRegion;
    private final TextureRegion pointRegion;
    private List[] pieceImages = new ArrayList[2];
    private FiveInRowOverlay.TapListener listener;
    private GridPoint2 selected;
    private GameSession match;
    /**
     * placedLines counts the whiteChains entries already drawn and placedPoints the blackChains
     * entries; syncMoves starts from these counts.
     */
    private int placedLines;
    private int placedPoints;

    public PointsOverlay(CardGame context, int rows, GameSession match, int player) {
        super(context, rows);
        this.match = match;
        this.player = player;

        pieceImages[0] = new ArrayList<Image>();
        pieceImages[1] = new ArrayList<Image>();

        marker = new Image(game.assets2.loadTextureSync("universal/roundPoint.png"));
        marker.setVisible(false);
        marker.setTouchable(Touchable.disabled);
        addActor(marker);

        lineRegion = new TextureRegion(context.assets2.loadTextureSync("universal/pointsLine.png"));
        pointRegion = new TextureRegion(game.assets2.loadTextureSync("universal/point.png"));
    }

    private void scaleUpPieces(int color) {
        for (Object o : pieceImages[color]) {
            Image piece = (Image) o;
            piece.addAction(Actions.scaleTo(1, 1, 0.2f));
        }
    }

    private Color playerColor(int player) {
        int self = this.player;

        Color[] colors = new Color[]{
                self == 1 ? Color.RED : Color.BLUE,
                self == 1 ? Color.BLUE : Color.RED,
        };

        return colors[player];
    }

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

    private void placeMarker() {
        positionAt(marker, selected.x, selected.y);
    }

    /**
     * Centres an image on intersection (x, y), with y counted down from the top. With cellSize 20
     * and cellCount 10, (2,3) lands at (60, 161).
     */
    private void positionAt(Image marker, int x, int y) {
        marker.setPosition(
                (x + 1) * cellSize,
                (cellCount - y) * cellSize + cellSize*1.05f,
                Align.center
        );
    }

    /**
     * The cast holds because addPiece stores only IndexedImage. Only the first match is dimmed.
     */
    private void dimPiece(int player, int column, int row) {
        for (IndexedImage img : (List<IndexedImage>) pieceImages[player]) {
            if (img.column == column && img.row == row) {
                img.getColor().a = .5f;
                break;
            }
        }
    }

    @Override
    protected void onCellTap(int x, int y) {
        MoveFinder.Board position = match.currentBoard();
        // Taps need a game, a current board, and both coordinates within 0 to rows - 1.
        if (game == null || position == null || x < 0 || x >= position.state.rows || y < 0 || y >= position.state.rows)
            return;

        Board board = position.state;
        byte tapped = board.grid[x][y];
        // Grid values -1, -2 and 1 through 4 block the tap; any other value goes on to the
        // selection logic.
        if (tapped == -1 || tapped == -2 ||
                (tapped >= 1 && tapped <= 4))
            return;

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
    protected void handleTouch(float sceneX, float sceneY) {
        // Touches are ignored unless it is hand 0 or both sides are human.
        if (getPlayerHand() != 0 && !game.settings.humanToHuman)
            return;

        // The board is a square as wide as the overlay and centred vertically, so oX works out to
        // cellSize. With width 200, height 300 and cellSize 20, a touch at (65, 180) gives x =
        // floor(2.25 + .5) = 2 and y = floor(2.5 + .5) = 3.
        Vector2 board = new Vector2(getWidth(), getWidth());
        float oX = getWidth() * .5f - board.x / 2 + cellSize;
        float oY = getHeight() * .5f + board.y / 2;
        // Adding .5 before flooring rounds to the nearest intersection, and keeps touches more than
        // half a cell outside the board negative. This inverts positionAt horizontally: a touch at
        // (x + 1) * cellSize gives back x.
        int x = (int) Math.floor((sceneX - oX) / cellSize + .5f);
        int y = (int) Math.floor((oY - cellSize - sceneY) / cellSize + .5f);

        // Index cellCount passes this check, and onCellTap then rejects anything at or past rows.
        if (x < 0 || x > cellCount || y < 0 || y > cellCount)
            return;

        onCellTap(x, y);
    }

    public void addPiece(int color, int x, int y) {
        // Colours 2 and 3 mean sides 0 and 1 drawn at half alpha as a selectable move; for
        // example, 3 becomes side 1 at alpha .5.
        boolean selectableMove = color > 1;
        if (selectableMove) color -= 2;

        IndexedImage newPiece = new IndexedImage(pointRegion, x, y);
        newPiece.setTouchable(Touchable.disabled);
        newPiece.setSize(pieceSize, pieceSize);
        newPiece.setOrigin(Align.center);
        Color c = new Color(playerColor(color));
        c.a = selectableMove ? .5f : 1f;
        // The point starts transparent at scale 0. Actions.color then blends it to the target
        // colour and alpha while it grows to 1.3. Earlier points of the same side go back to scale
        // 1 first.
        newPiece.setColor(c.r, c.g, c.b, 0f);
        positionAt(newPiece, x, y);
        addActor(newPiece);
        newPiece.setScale(0f);

        scaleUpPieces(color);

        pieceImages[color].add(newPiece);
        newPiece.addAction(Actions.parallel(
                Actions.color(c, .2f),
                Actions.scaleTo(1.3f, 1.3f, 0.2f)
        ));
    }

    //update board
    public void syncMoves() {
        MoveFinder.Board match = this.match.currentBoard();
        boolean updated = false;
        // Each new blackChains polyline is drawn as a closed loop for side 0. Four vertices give
        // segments 0-1, 1-2, 2-3 and 3-0, with the last segment wrapping back to vertex 0.
        for (int i = placedPoints; i < match.state.blackChains.size(); i++) {
            Polyline line = (Polyline) match.state.blackChains.get(i);
            for (int ii = 0; ii < line.xs.length; ii++) {
                GridPoint2 p1 = new GridPoint2(line.xs[ii], line.ys[ii]);
                GridPoint2 p2;
                if (ii == line.xs.length - 1) {
                    p2 = new GridPoint2(line.xs[0], line.ys[0]);
                } else {
                    p2 = new GridPoint2(line.xs[ii + 1], line.ys[ii + 1]);
                }

                drawLine(0, p1, p2);
                updated = true;
            }
        }

        // whiteChains are drawn the same way for side 1.
        for (int i = placedLines; i < match.state.whiteChains.size(); i++) {
            Polyline line = (Polyline) match.state.whiteChains.get(i);
            for (int ii = 0; ii < line.xs.length; ii++) {
                GridPoint2 p1 = new GridPoint2(line.xs[ii], line.ys[ii]);
                GridPoint2 p2;
                if (ii == line.xs.length - 1) {
                    p2 = new GridPoint2(line.xs[0], line.ys[0]);
                } else {
                    p2 = new GridPoint2(line.xs[ii + 1], line.ys[ii + 1]);
                }

                drawLine(1, p1, p2);
                updated = true;
            }
        }

        if (updated) {
            dimPlacedMoves();
        }

        // Keeping these counts means the next call draws only chains added after this one.
        placedPoints = match.state.blackChains.size();
        placedLines = match.state.whiteChains.size();
    }

    public void dimPlacedMoves() {
        MoveFinder.Board matchClone = match.currentBoard();
        if (game == null || matchClone == null)
            return;

        Board board = matchClone.state;

        // Cells holding 3 or 4 map to side 0 or 1, and their point is dimmed to half alpha.
        for (int i = 0; i < board.rows; i++) {
            for (int ii = 0; ii < board.cols; ii++) {
                int v = board.grid[i][ii];
                if (v > 2 && v < 5) {
                    v -= 3;
                    dimPiece(v, i, ii);
                }
            }
        }
    }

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
        // Truncating the midpoint drops half a cell for a segment between neighbouring
        // intersections, and these shifts put it back. For (2,3) to (3,3), the midpoint x of 2.5
        // is truncated to 2 and then moved right half a cell. Vertical shifts go down because grid
        // y grows downward on screen, and diagonals get both shifts.
        if (rot == 0) image.moveBy(cellSize * .5f, 0f);
        else if (rot == 90) image.moveBy(0, -cellSize * .5f);
        else image.moveBy(cellSize * .5f, -cellSize * .5f);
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
        // marker is null if this runs before the constructor assigns it.
        if (marker != null) {
            marker.setSize(cellSize * .5f, cellSize * .5f);
            MoveFinder.Board match = this.match.currentBoard();
            if (game == null || match == null)
                return;

            Board board = match.state;

            // Grid values 1 and 2 become solid points for sides 0 and 1. Values 3 and 4 become
            // addPiece colours 2 and 3, which are half-alpha points.
            for (int i = 0; i < board.rows; i++) {
                for (int ii = 0; ii < board.cols; ii++) {
                    int v = board.grid[i][ii];
                    if (v > 0 && v < 5) {
                        v--;
                        addPiece(v, i, ii);
                    }
                }
            }

            syncMoves();
        }
    }

    public void setPlayer(int player, FiveInRowOverlay.TapListener listener) {
        setPlayerHand(player);
        this.listener = listener;

        // A negative player skips the tint, because playerColor would index outside its two-entry
        // array.
        if (player >= 0) {
            Color markerColor = new Color(playerColor(player));
            markerColor.add(0, 0, 0, -0.5f);
            marker.setColor(markerColor);
        }
    }
}
