package layout;

import com.badlogic.gdx.math.Vector2;

/**
 * Places of one player seat on a table (app.seats.SeatManager fills them through motion.BaseRenderer):
 * the span of the seat's hand from (x1, y1) to (x2, y2), the fan angles rangeStart..rangeEnd, the
 * step between cards offsetX/offsetY, the direction the seat faces, the name label (x, y, rotation,
 * align), the pile of won cards, and the points where smiles, stickers and chat bubbles show.
 */
public class SeatLayout {
    public float x1, y1, x2, y2;
    public float rangeStart, rangeEnd;
    public float offsetX, offsetY;
    public float spacing = 1.2f;
    public final Vector2 direction = new Vector2(0, 1);
    public float x, y;
    public float rotation;
    public int align;
    public int avatarAlign;
    public float winPackX, winPackY;
    public float pictureX, pictureY;
    public float stikerX, stikerY;
    public int side;
    public SeatGeometry geometry;

    public float getX1() { return x1; }
    public float getY1() { return y1; }
    public float getX2() { return x2; }
    public float getY2() { return y2; }
    public float getRangeStart() { return rangeStart; }
    public float getRangeEnd() { return rangeEnd; }
    public float getOffsetX() { return offsetX; }
    public float getOffsetY() { return offsetY; }
    public float getSpacing() { return spacing; }
    public Vector2 getDirection() { return direction; }
    public float getCenterX() { return x2 + (x1 - x2) / 2; }
    public float getX() { return x; }
    public float getY() { return y; }
    public float getRotation() { return rotation; }
    public int getAlign() { return align; }
    public int getAvatarAlign() { return avatarAlign; }
    public float getWinPackX() { return winPackX; }
    public float getWinPackY() { return winPackY; }
    public float getPictureX() { return pictureX; }
    public float getPictureY() { return pictureY; }
    public float getStikerX() { return stikerX; }
    public float getStikerY() { return stikerY; }
    public int getSide() { return side; }
    public int getRegionIndex() { return side; }
}
