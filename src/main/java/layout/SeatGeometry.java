package layout;

/**
 * Where a seat's stack of pieces lies (TalvotixScreen's borne-off stacks): the seat centre, the
 * piece count, the side, and the line from start to end that the stack runs along.
 */
public class SeatGeometry {
    public float centerX, centerY;
    public int count;
    public int side;
    public float startX, startY, endX, endY;
}
