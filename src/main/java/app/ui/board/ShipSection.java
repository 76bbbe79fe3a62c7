/*
 * Keeps a ship of numQuad cells in two linked forms: grid cells (position, corners and bounds,
 * rebuilt by updateGeometry) and the Image actor's size and place (set by updateLayout), with grid
 * rows counting downward from about 9 * quadSize. moveTo goes from grid to actor. refresh first
 * reads the grid back from where the actor stands, so a dragged ship snaps to the nearest cell.
 * save and load persist the state under a key prefix given by the caller.
 */
package app.ui.board;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.raldavik.mkenin.netmsg.cSocketMessage;

public class ShipSection extends Image {
    public boolean errorPosition = true;
    private int numQuad;
    private int health;
    private final GridPoint2 position;
    private boolean horizontal;

    private final Rectangle bounds = new Rectangle();
    private GridPoint2[] corners;

    public ShipSection(NinePatch patch, int gridX, int gridY, int numQuad, boolean horizontal) {
        super(patch);
        this.numQuad = numQuad;
        this.health = numQuad;
        this.position = new GridPoint2(gridX, gridY);
        this.horizontal = horizontal;
        updateGeometry();
    }

    private void updateGeometry() {
        // The corner points are allocated once and then reused through set(). corners[0] is the
        // first cell and corners[2] is the exclusive far corner.
        if (corners == null) corners = new GridPoint2[4];
        if (corners[0] == null) corners[0] = new GridPoint2(position);
        else corners[0].set(position);

        // Example: a horizontal 3-cell ship at (2, 4) gets corners (2,4), (5,4), (5,5), (2,5) and
        // bounds x 2, y 4, width 3, height 1.
        if (horizontal) {
            if (corners[2] == null) corners[2] = new GridPoint2(position.x + numQuad, position.y + 1);
            else corners[2].set(position.x + numQuad, position.y + 1);
        } else {
            if (corners[2] == null) corners[2] = new GridPoint2(position.x + 1, position.y + numQuad);
            else corners[2].set(position.x + 1, position.y + numQuad);
        }

        if (corners[1] == null) corners[1] = new GridPoint2(corners[2].x, position.y);
        else corners[1].set(corners[2].x, position.y);
        if (corners[3] == null) corners[3] = new GridPoint2(position.x, corners[2].y);
        else corners[3].set(position.x, corners[2].y);

        bounds.x = position.x;
        bounds.y = position.y;
        if (horizontal) {
            bounds.width  = numQuad;
            bounds.height = 1;
        } else {
            bounds.width  = 1;
            bounds.height = numQuad;
        }
    }

    private boolean overlaps(Rectangle other) {
        // Edges are compared with <= and >=, so rectangles that only touch, even at a corner,
        // count as overlapping: ships spanning x 2..5 and starting at x 5 collide because 2 + 3 >=
        // 5.
        return bounds.x <= other.x + other.width
                && bounds.x + bounds.width >= other.x
                && bounds.y <= other.y + other.height
                && bounds.y + bounds.height >= other.y;
    }

    public void takeHit() {
        // health has no lower limit, so extra hits push it below zero, and isAlive stays false
        // either way.
        health--;
    }

    public boolean contains(int x, int y) {
        // The ranges are half-open: the ship at (2, 4) covers x 2 to 4 on row 4, and x 5 falls
        // outside it.
        return x >= corners[0].x && x < corners[2].x
                && y >= corners[0].y && y < corners[2].y;
    }

    public int getNumQuad() {
        return numQuad;
    }
    public int getGridX() {
        return position.x;
    }
    public int getGridY() {
        return position.y;
    }
    Rectangle getBounds() {
        return bounds;
    }

    public boolean isAlive() {
        return health > 0;
    }

    public boolean collidesWith(ShipSection other) {
        return overlaps(other.getBounds());
    }

    public boolean isHorizontal() {
        return horizontal;
    }

    public void load(String prefix, float quadSize, Preferences prefs) {
        // These keys must match the ones save writes, including the prefix and the spelling
        // "horisont".
        health = prefs.getInteger(prefix + "health");
        numQuad = prefs.getInteger(prefix + "numQuad");
        horizontal = prefs.getBoolean(prefix + "horisont");
        errorPosition = prefs.getBoolean(prefix + "errorPosition");
        int gx = prefs.getInteger(prefix + "x");
        int gy = prefs.getInteger(prefix + "y");
        position.set(gx, gy);
        if (health == 0) setVisible(true);
        updateLayout(quadSize);
        updateGeometry();
    }

    public void toggleOrientation(float quadSize) {
        horizontal = !horizontal;
        // refresh() reads the grid cell back from the actor's bottom edge, so the turned ship
        // keeps its lowest cell: a horizontal 4-deck on row 5 stands on rows 2 to 5, and back.
        refresh(quadSize);
    }

    public void save(String prefix, Preferences prefs) {
        prefs.putInteger(prefix + "health", health);
        prefs.putInteger(prefix + "numQuad", numQuad);
        prefs.putBoolean(prefix + "horisont", horizontal);
        prefs.putBoolean(prefix + "errorPosition", errorPosition);
        prefs.putInteger(prefix + "x", position.x);
        prefs.putInteger(prefix + "y", position.y);
    }

    public void applyShip(cSocketMessage.cShip data, float quadSize) {
        horizontal = data.horisont;
        numQuad   = data.numQuad;
        // horizontal and numQuad are set first because moveTo rebuilds the geometry and the size
        // from them.
        moveTo(data.x - 1, data.y - 8, quadSize);
        errorPosition = false;
    }

    public void moveTo(int gx, int gy, float quadSize) {
        position.set(gx, gy);
        updateGeometry();
        updateLayout(quadSize);
    }

    public void setHorizontal(boolean h) {
        // Only the flag changes here. Geometry and actor size stay stale until refresh or moveTo
        // runs.
        horizontal = h;
    }

    public void refresh(float quadSize) {
        // Order matters: the grid cell is read from the actor first, then the actor snaps to that
        // cell, and then the grid rectangles are rebuilt.
        syncGridFromActor(quadSize);
        updateLayout(quadSize);
        updateGeometry();
    }

    public void syncGridFromActor(float quadSize) {
        // Adding 0.5 before the int cast rounds to the nearest cell. With quadSize 50, x 148 gives
        // 3.46, so column 3. A vertical 3-cell ship at y 200 gives (450 - 200 - 100) / 50 + 0.5 =
        // 3.5, so row 3.
        int gx = (int)(getX() / quadSize + 0.5f);
        int gy = (int)((9f * quadSize - getY() - (horizontal ? 0 : numQuad - 1) * quadSize) / quadSize + 0.5f);
        position.x = gx;
        position.y = gy;
        if (position.x < 0) position.x = 0;
        if (position.y < 0) position.y = 0;
    }

    public void updateLayout(float scale) {
        if (horizontal) {
            setSize(numQuad * scale, scale);
        } else {
            setSize(scale, numQuad * scale);
        }
        // For numQuad 1 both branches give the same result. The vertical branch lowers the actor
        // by numQuad - 1 cells so that its bottom edge is the ship's last row.
        if (horizontal || numQuad == 1) {
            setPosition(position.x * scale * 0.995f,
                    9f * scale - position.y * scale * 0.993f);
        } else {
            setPosition(position.x * scale * 0.995f,
                    9f * scale - position.y * scale * 0.993f - (numQuad - 1) * scale);
        }
        if (!errorPosition) setColor(Color.BLACK);
    }
}
