/*
 * Plays stones on a byte grid and captures by enclosure: a stone ringed in by enemy stones, cut
 * off from the board edge, is captured. placeStone writes the stone and calls resolveCaptures.
 * That method floods each open orthogonal neighbour into the scratch grid marks with markLiberties
 * and keeps only the areas that never reach an edge. It then has traceChain walk the ring of the
 * placer's stones around each such area and rewrites the cells inside into captured, territory or
 * dead codes, updating the counts and chain lists. marks must be all zero when resolveCaptures
 * starts, and it clears marks before returning. The export and fill methods translate the grid
 * codes into MoveFinder codes.
 */
package app.pattern;

import com.badlogic.gdx.math.GridPoint2;

import java.util.ArrayList;
import java.util.Arrays;

//board state: placed stones, enclosures around them and captured counts
public class Board{
    /**
     * Stone codes. Adding 2 gives a captured stone of that colour: resolveCaptures writes
     * opponent(color)+2, so 3 is a black stone taken by white and 4 is a white stone taken by
     * black.
     */
    public static byte BLACK = 1;
    public static byte WHITE = 2;

    /**
     * Besides tagging the right and down flood regions in marks, these equal BLACK+2 and WHITE+2,
     * so the mapCell methods use them to recognise captured black and white stones in grid.
     */
    private final byte MARK_ONE = 3;
    private final byte MARK_TWO = 4;

    /**
     * Negative codes are empty cells inside an enclosure: the two *_MARK codes for an enclosure
     * that captured something, the two *_DEAD codes for one that captured nothing. canPlace
     * accepts EMPTY and both DEAD codes but neither MARK code.
     */
    private final byte EMPTY = 0;
    private final byte WHITE_MARK = -1; //empty cell enclosed by white
    private final byte BLACK_MARK = -2; //empty cell enclosed by black
    private final byte WHITE_DEAD = -3;
    private final byte BLACK_DEAD = -4;

    /**
     * Written only by a placement that canPlace allowed, before any capture is resolved.
     */
    public byte lastColor;
    public GridPoint2 lastPoint = new GridPoint2();
    /**
     * Each list gets one Polyline ring per enclosure in which that colour captured at least one
     * stone; the raw lists hold only Polyline values, which copyChains casts back.
     */
    public ArrayList blackChains = new ArrayList();
    public ArrayList whiteChains = new ArrayList();

    /**
     * The first four offsets are orthogonal and the last four diagonal; countNeighbors uses all
     * eight.
     */
    int[][] neighborOffsets = new int[][]{
        {+1, 0}, {0, 1}, {-1, 0}, {0, -1},
        {1,-1}, {-1,1}, {1,1}, {-1,-1}
    };

    /**
     * Indexed [x][y] with x below rows and y below cols. In marks, 0 means unvisited and 2 to 6
     * tag the area flooded from one start cell; traceChain also writes the tag onto cells it
     * closes off.
     */
    public byte[][] grid;
    public byte[][] marks;
    /**
     * Captured stones held by each colour; resolveCaptures lowers one when a stone captured by
     * that colour is freed again.
     */
    public int blackCount = 0;
    public int whiteCount = 0;

    /**
     * Bytes, so a side can hold at most 127 cells, and the byte loop counters throughout rely on
     * that.
     */
    public byte rows;
    public byte cols;

    /**
     * New byte arrays are zero-filled, so every cell starts as EMPTY and every mark as unvisited.
     */
    public Board(byte rows, byte cols){
        grid = new byte[rows][cols];
        marks = new byte[rows][cols];
        this.rows = rows;
        this.cols = cols;
    }

    //floods the area around (x, y) with the mark;
    //false if it reaches the edge or runs into an earlier mark
    private boolean markLiberties(byte mark, byte color, byte x, byte y){
        // Works in two phases: straight runs out of (x, y) in the four orthogonal directions, then
        // repeated whole-grid passes that extend straight runs from every cell already holding the
        // mark, until a pass paints nothing. ways counts the cells painted in the current phase or
        // pass. Returns true only when no painted cell lies on the board edge and, in the pass
        // phase, no earlier tag was met.
        int ways = 0;
        // With x at -1 the straight runs are skipped, ways stays 0, no pass runs and the method
        // returns true without painting.
        if(x != -1){ //first four directions
            //right
            if(x < rows-1){
                for(int i = x+1; i < rows; i++){
                    byte code = grid[i][y];
                    // A run crosses empty and negative cells, stones of color and captured stones
                    // of the other colour, and stops before anything else. Example with color
                    // WHITE (black placing): it crosses white stones (2) and code 3, and stops at
                    // black stones (1) and at code 4.
                    if(code > EMPTY){
                        if(code != color
                            && code != (opponent(color)+2)) break;
                    }

                    marks[i][y] = mark;
                    ways++;

                    // Reaching the last row means the area touches the edge, so it cannot be
                    // enclosed. Cells painted so far stay tagged until resolveCaptures clears
                    // marks.
                    if(i == rows-1) return false;
                }
            }

            //down
            if(y < cols-1){
                for(int i = y+1; i < cols; i++){
                    byte code = grid[x][i];
                    if(code > EMPTY){
                        if(code != color
                            && code != opponent(color)+2) break;
                    }

                    marks[x][i] = mark;
                    ways++;

                    if(i == cols-1) return false;
                }
            }

            //left
            if(x > 0){
                for(int i = x-1; i >= 0; i--){
                    byte code = grid[i][y];
                    if(code > EMPTY){
                        if(code != color
                            && code != opponent(color)+2) break;
                    }

                    marks[i][y] = mark;
                    ways++;

                    if(i == 0) return false;
                }
            }

            //up
            if(y > 0){
                for(int i = y-1; i >= 0; i--){
                    byte code = grid[x][i];
                    if(code > EMPTY){
                        if(code != color
                             && code != opponent(color) + 2) break;
                    }

                    marks[x][i] = mark;
                    ways++;

                    if(i == 0) return false;
                }
            }
        }

        // Each pass scans the whole grid, so a winding area takes several passes, each costing
        // rows times cols.
        while(ways > 0){
            ways = 0;

            for(byte i = 0; i < rows; i++){
                for(byte j = 0; j < cols; j++){
                    if(marks[i][j] == mark){
                    /*ex. of two painted diagonally:

                        # # # . . . . . . .
                        . . @ # . . . . . .
                        . . . # # # . . . .
                        . . . . . @ . . . .
                        . . . . . &(liberties)
                        . . . . . . @ 0 0 0

                        remember, it's the suffocating mark
                        that is doing the oozing, not necessarily the cell(s)
                        around it
                    */

                        //4 more directions
                        //right
                        if(i < rows-1){
                            for(int k = i+1; k < rows; k++){
                                byte m = marks[k][j];
                                // A cell already holding this tag or a higher one ends the run. A
                                // lower nonzero tag belongs to an area flooded earlier from
                                // another neighbour, so this area is reported as not enclosed and
                                // resolveCaptures keeps only the earlier front line. For tag 2 no
                                // lower tag exists, so the second test never fires.
                                if(m >= mark) break;
                                if(m > 1) return false; //ran into an earlier mark

                                byte code = grid[k][j];
                                if(code > EMPTY){
                                    if(code != color
                                        && code != opponent(color)+2) break;
                                }

                                marks[k][j] = mark;
                                ways++;

                                if(k == rows-1) return false;
                            }
                        }

                        //down
                        if(j < cols-1){
                            for(int k = j+1; k < cols; k++){
                                byte m = marks[i][k];
                                if(m >= mark) break;
                                if(m > 1) return false;

                                byte code = grid[i][k];
                                if(code > EMPTY){
                                    if(code != color
                                        && code != (opponent(color)+2)) break;
                                }

                                marks[i][k] = mark;
                                ways++;

                                if(k == cols-1) return false;
                            }
                        }

                        //left
                        if(i > 0){
                            for(int k = i-1; k >= 0; k--){
                                byte m = marks[k][j];
                                if(m >= mark) break;
                                if(m > 1) return false;

                                byte code = grid[k][j];
                                if(code > EMPTY){
                                    if(code != color
                                        && code != opponent(color)+2) break;
                                }

                                marks[k][j] = mark;
                                ways++;

                                if(k == 0) return false;
                            }
                        }

                        //up
                        if(j > 0){
                            for(int k = j-1; k >= 0; k--){
                                byte m = marks[i][k];
                                if(m >= mark) break;
                                if(m > 1) return false;

                                byte code = grid[i][k];
                                if(code > EMPTY){
                                    if(code != color
                                        && code != opponent(color) + 2) break;
                                }

                                marks[i][k] = mark;
                                ways++;

                                if(k == 0) return false;
                            }
                        }
                    }
                }
            }
        }

        return true;
    }
    /**
     * Builds new Polylines holding copies of the xs and ys arrays, so a clone's chains share no
     * arrays with this board; any other Polyline field keeps its default.
     */
    private ArrayList copyChains(ArrayList source){
        ArrayList c = new ArrayList(source.size());

        for(int i = 0; i < source.size(); i++){
            Polyline chain = (Polyline)source.get(i);
            Polyline cp = new Polyline();
            cp.xs = Arrays.copyOf(chain.xs, chain.xs.length);
            cp.ys = Arrays.copyOf(chain.ys, chain.ys.length);
            c.add(cp);
        }

        return c;
    }
    /**
     * Counts the in-board cells among the eight neighbours whose grid code equals code, so the
     * result ranges from 0 to 8.
     */
    private byte countNeighbors(byte x, byte y, byte code){
        byte n = 0;

        for(int i = 0; i < neighborOffsets.length; i++){
            int nx = x+neighborOffsets[i][0];
            int ny = y+neighborOffsets[i][1];

            if(!inBounds(nx, ny)) continue;
            if(grid[nx][ny] == code) n++;
        }

        return n;
    }
    /**
     * Any input other than BLACK or WHITE, a captured code included, yields EMPTY; callers add 2
     * to the result to get the other colour's captured-stone code.
     */
    private byte opponent(byte color){
        if(color == BLACK) return WHITE;
        else if(color == WHITE) return BLACK;
        return EMPTY;
    }
    /**
     * Returns true when at least one enclosure captured a stone. ox and oy at -1 select the
     * placement path, which floods each open orthogonal neighbour of (x, y). Otherwise a single
     * flood starts at (ox, oy). Surviving front lines are traced, the grid inside each ring is
     * rewritten, and marks is cleared at the end.
     */
    private boolean resolveCaptures(byte x, byte y, byte color, byte ox, byte oy){
        // A ring through (x, y) needs at least two same-colour stones among its eight neighbours.
        // A lone stone returns here, before marks is touched.
        if(countNeighbors(x, y, color) < 2) return false;

        //collect front lines

        ArrayList frontLines = new ArrayList();
        // Each neighbour gets its own tag, in a fixed order: right 3, down 4, left 5, up 6. A
        // later flood that reaches an earlier one fails in markLiberties. A neighbour already
        // painted by an earlier flood fails the marks test and is skipped.
        if(ox == -1 && oy == -1){
            try{
                // When x+1 is past the last row the index throws, and the empty catch skips this
                // direction; the same holds for the other three blocks.
                if(marks[x+1][y] == EMPTY){
                    byte code = grid[x+1][y];
                    // A flood may start on an empty, dead or marked cell or on an enemy stone, but
                    // not on the placer's stone or on a captured stone of either colour.
                    if(code != color
                        && code != color+2
                        && code != (opponent(color)+2)){

                        // An edge cell can never be enclosed, so the thrown exception jumps
                        // straight to the empty catch before the cell is tagged.
                        if(x+1 == 0
                           || x+1 == rows-1
                           || y == 0
                           || y == cols-1) throw new Exception();
                        marks[x+1][y] = MARK_ONE;
                        // The flood treats the opponent as passable, so enemy stones inside the
                        // area become part of it and can be counted as captures.
                        if(markLiberties(MARK_ONE, opponent(color), (byte)(x+1), y))
                            frontLines.add(new GridPoint2(x+1, y));
                    }
                }
            } catch(Exception e){}
            try{
                if(marks[x][y+1] == EMPTY){
                    byte code = grid[x][y+1];
                    if(code != color
                        && code != color+2
                        && code != (opponent(color)+2)){

                        if(x == 0
                           || x == rows-1
                           || y+1 == 0
                           || y+1 == cols-1) throw new Exception();
                        marks[x][y+1] = MARK_TWO;
                        if(markLiberties(MARK_TWO, opponent(color), x, (byte)(y+1)))
                            frontLines.add(new GridPoint2(x, y+1));
                    }
                }
            } catch(Exception e){}
            try{
                if(marks[x-1][y] == EMPTY){
                    byte code = grid[x-1][y];
                    if(code != color
                        && code != color+2
                        && code != (opponent(color)+2)){

                        if(x-1 == 0
                           || x-1 == rows-1
                           || y == 0
                           || y == cols-1) throw new Exception();
                        marks[x-1][y] = MARK_ONE+2;
                        if(markLiberties((byte)(MARK_ONE+2), opponent(color), (byte)(x-1), y))
                              frontLines.add(new GridPoint2(x-1, y));
                    }
                }
            } catch(Exception e){}
            try{
                if(marks[x][y-1] == EMPTY){
                    byte code = grid[x][y-1];
                    if(code != color
                        && code != color+2
                        && code != (opponent(color)+2)){

                        if(x == 0
                           || x == rows-1
                           || y-1 == 0
                           || y-1 == cols-1) throw new Exception();
                        marks[x][y-1] = MARK_TWO+2;
                        if(markLiberties((byte)(MARK_TWO+2), opponent(color), x, (byte)(y-1)))
                             frontLines.add(new GridPoint2(x, y-1));
                    }
                }
            } catch(Exception e){}
        } else{
            // Tag 2 is lower than every direction tag and is the only tag on this path, so
            // markLiberties never fails on an earlier tag here.
            marks[ox][oy] = MARK_ONE-1;
            if(markLiberties((byte)(MARK_ONE-1), opponent(color), ox, oy))
                frontLines.add(new GridPoint2(ox, oy));
        }

        boolean captured = false;

        //check for potential loops, if front lines are 2 apart
        //jump to a new set if loops are found.
        //ex.                   X . . .
        // X 0 0 0 X -->        # 0 0 X
        // X . . X (new set)    # # X .

        {
            if(!frontLines.isEmpty()){
                for(int i = 0; i < frontLines.size(); i++){
                    {
                        // Only a front line at the left or right neighbour of (x, y) can start
                        // this check.
                        boolean hori = false;
                        if(((GridPoint2)frontLines.get(i)).x == x-1
                            && ((GridPoint2)frontLines.get(i)).y == y) hori = true;
                        if(((GridPoint2)frontLines.get(i)).x == x+1
                            && ((GridPoint2)frontLines.get(i)).y == y) hori = true;
                        if(!hori) continue;
                    }
                    {
                        try{
                            // When the left and right neighbours share one tag, a single flood
                            // went round the stone's row on both sides. A separate enclosed area
                            // above or below is then merged into it: its front line is removed and
                            // its cells are retagged to a. Indexes past the edge throw, and the
                            // catch skips the merge.
                            byte a = marks[x-1][y];
                            byte b = marks[x+1][y];
                            if(a == b){
                                //the center line is 0 . .
                                //get the orientation of the loop
                                byte r = marks[x][y+1];
                                if(r != a){
                                    if(r > 2){
                                        //remove false front line
                                        for(int k = 0; k < frontLines.size(); k++){
                                            if(((GridPoint2)frontLines.get(k)).x == x
                                                && ((GridPoint2)frontLines.get(k)).y == y+1){
                                                frontLines.remove(k);
                                                r = marks[x][y+1];
                                                for(byte j = 0; j < rows; j++){
                                                    for(byte l = 0; l < cols; l++){
                                                        if(marks[j][l] == r) marks[j][l] = a;
                                                    }
                                                }
                                                // Tagging the placer's diagonal stones next to the
                                                // merged cell with a makes traceChain skip them,
                                                // since it only walks stones whose mark differs from
                                                // the tag.
                                                if(grid[x-1][y+1] == color) marks[x-1][y+1] = a;
                                                if(grid[x+1][y+1] == color) marks[x+1][y+1] = a;
                                                break;
                                            }
                                        }
                                    }
                                }
                                r = marks[x][y-1];
                                if(r != a){
                                    if(r > 2){
                                        //remove false front line
                                        for(int k = 0; k < frontLines.size(); k++){
                                            if(((GridPoint2)frontLines.get(k)).x == x
                                                && ((GridPoint2)frontLines.get(k)).y == y-1){
                                                frontLines.remove(k);
                                                r = marks[x][y-1];
                                                for(byte j = 0; j < rows; j++){
                                                    for(byte l = 0; l < cols; l++){
                                                        if(marks[j][l] == r) marks[j][l] = a;
                                                    }
                                                }
                                                if(grid[x-1][y-1] == color) marks[x-1][y-1] = a;
                                                if(grid[x+1][y-1] == color) marks[x+1][y-1] = a;
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        } catch(Exception e){}
                        break; //since all false front lines are removed
                    }
                }
                // Same merge for a front line at the up or down neighbour, with the two vertical
                // neighbours sharing a tag and the left or right area folded in.
                for(int i = 0; i < frontLines.size(); i++){
                    {
                        boolean vert = false;
                        if(((GridPoint2)frontLines.get(i)).x == x
                            && ((GridPoint2)frontLines.get(i)).y == y-1) vert = true;
                        if(((GridPoint2)frontLines.get(i)).x == x
                            && ((GridPoint2)frontLines.get(i)).y == y+1) vert = true;
                        if(!vert) continue;
                    }
                    {
                        try{
                            byte a = marks[x][y-1];
                            byte b = marks[x][y+1];
                            if(a == b){
                                //the center line is 0 . .
                                //get the orientation of the loop
                                byte r = marks[x+1][y];
                                if(r != a){
                                    if(r > 2){
                                        //remove false front line
                                        for(int k = 0; k < frontLines.size(); k++){
                                            if(((GridPoint2)frontLines.get(k)).x == x+1
                                               && ((GridPoint2)frontLines.get(k)).y == y){
                                                frontLines.remove(k);
                                                r = marks[x+1][y];
                                                for(byte j = 0; j < rows; j++){
                                                    for(byte l = 0; l < cols; l++){
                                                        if(marks[j][l] == r) marks[j][l] = a;
                                                    }
                                                }
                                                if(grid[x+1][y-1] == color) marks[x+1][y-1] = a;
                                                if(grid[x+1][y+1] == color) marks[x+1][y+1] = a;
                                                break;
                                            }
                                        }
                                    }
                                }
                                r = marks[x-1][y];
                                if(r != a){
                                    if(r > 2){
                                        //remove false front line
                                        for(int k = 0; k < frontLines.size(); k++){
                                            if(((GridPoint2)frontLines.get(k)).x == x-1
                                                && ((GridPoint2)frontLines.get(k)).y == y){
                                                frontLines.remove(k);
                                                r = marks[x-1][y];
                                                for(byte j = 0; j < rows; j++){
                                                    for(byte l = 0; l < cols; l++){
                                                        if(marks[j][l] == r) marks[j][l] = a;
                                                    }
                                                }
                                                if(grid[x-1][y-1] == color) marks[x-1][y-1] = a;
                                                if(grid[x-1][y+1] == color) marks[x-1][y+1] = a;
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        } catch(Exception e){}
                        break; //since all false front lines are removed
                    }
                }
            }
        }

        // The tag handed to traceChain is read at the front line. traceChain can widen that tagged
        // area, so the scans below reread the tag at the front line rather than reuse a saved
        // value.
        for(byte i = 0; i < frontLines.size(); i++){
            Polyline chain = traceChain(color, x, y,
                                                (byte)(((GridPoint2)frontLines.get(i)).x),
                                                (byte)(((GridPoint2)frontLines.get(i)).y),
                                                marks[((GridPoint2)frontLines.get(i)).x][((GridPoint2)frontLines.get(i)).y]);

            // A null chain, from a walk of over 1000 points or one stuck at its start, leaves this
            // area untouched.
            if(chain != null){
                //remove enemies from grid and get score
                int score = 0;
                // Example: black rings two white stones and one empty cell. The white stones
                // become code 4, the empty cell becomes BLACK_MARK, the score is 2, and blackCount
                // rises by 2.
                for(byte j = 0; j < rows; j++){
                    for(byte k = 0; k < cols; k++){
                        if(marks[j][k] == marks[((GridPoint2)frontLines.get(i)).x][((GridPoint2)frontLines.get(i)).y]){
                            if(grid[j][k] == opponent(color)){
                                score++;
                                // The int sum is narrowed back to a byte code: 3 for a captured
                                // black stone, 4 for a captured white one.
                                grid[j][k] = (byte)(opponent(color) + 2);
                            } else if(grid[j][k] == color+2){
                                    // Code color+2 is one of the placer's own stones that the
                                    // opponent captured earlier. The opponent loses the point it
                                    // scored for it, and the stone is restored.
                                    if(color == BLACK) whiteCount--;
                                    else if (color == WHITE) blackCount--;
                                 grid[j][k] = color;
                            }else if(grid[j][k] == EMPTY){
                                if(color == BLACK) grid[j][k] = BLACK_MARK;
                                else if(color == WHITE) grid[j][k] = WHITE_MARK;
                            }
                        }
                    }
                }
                // Only a ring that captured at least one enemy stone is stored and sets the return
                // value; an empty ring still changes the grid in the else branch.
                if(score > 0){
                    if(color == BLACK){
                        blackCount += score;
                        blackChains.add(chain);
                        captured = true;
                    }
                    else if (color == WHITE){
                        whiteCount += score;
                        whiteChains.add(chain);
                        captured = true;
                    }

                    //earlier empty enclosures inside this one become territory

                    for(byte j = 0; j < rows; j++){
                        for(byte k = 0; k < cols; k++){
                            if(marks[j][k] == marks[((GridPoint2)frontLines.get(i)).x][((GridPoint2)frontLines.get(i)).y]){
                                if(grid[j][k] == BLACK_DEAD || grid[j][k] == WHITE_DEAD){
                                    if(color == BLACK) grid[j][k] = BLACK_MARK;
                                    else if(color == WHITE) grid[j][k] = WHITE_MARK;
                                }
                            }
                        }
                    }
                } else{
                    // Nothing was captured, so every tagged cell at or below EMPTY becomes the
                    // placer's dead code. That covers cells the scan above just set to a MARK code
                    // and earlier marks of either colour; canPlace still accepts these cells.
                    for(byte j = 0; j < rows; j++){
                        for(byte k = 0; k < cols; k++){
                            if(marks[j][k] == marks[((GridPoint2)frontLines.get(i)).x][((GridPoint2)frontLines.get(i)).y]){
                                if(grid[j][k] <= EMPTY){
                                    if(color == BLACK) grid[j][k] = BLACK_DEAD;
                                    else if (color == WHITE) grid[j][k] = WHITE_DEAD;
                                }
                            }
                        }
                    }
                }
            }
        }

        // Needed for the next call: the neighbour tests need 0 to mean unvisited, and
        // markLiberties treats any lower nonzero tag as an earlier flood.
        for(byte i = 0; i < rows; i++){
            for(byte j = 0; j < cols; j++){
                marks[i][j] = EMPTY;
            }
        }

        return captured;
    }

    private boolean inBounds(int x, int y){
        if(x < 0 || x >= rows) return false;
        if(y < 0 || y >= cols) return false;
        return true;
    }
    /**
     * Boundary walk around the tagged area, starting at (x1, y1). It steps to one of the eight
     * neighbours onto a stone of color that is not tagged and touches a tagged cell orthogonally.
     * Stuck points, spurs and pinch points get tagged and the walk restarts. Returns null after
     * more than 1000 points or when stuck at the start. Otherwise it returns the points, start
     * first, after filling the ring's inside with the tag when it holds at least seven points.
     */
    private Polyline traceChain(byte color, byte x1, byte y1, byte x0, byte y0, byte mark){
        //walks along the stones of the colour around the mark,
        //from (x1, y1) back to it
        ArrayList data = new ArrayList();
        data.add(new GridPoint2(x1, y1));

        ArrayList rollingPoints = new ArrayList();
        GridPoint2 test = new GridPoint2();

        // Previous and current start out equal, so the first turn already counts as not moving.
        byte a = x1; //current x
        byte b = x1; //previous x
        byte c = y1; //current y
        byte d = y1; //previous y
        // Turns in a row without moving; above 7 means all eight directions were tried from this
        // cell.
        byte counter = 0; //turns without moving
        byte i = 0; //direction
        int steps = 0;
        // The loop ends by break when the chain closes, or by return null past 1000 points or
        // when stuck at the start.
        while(steps < Integer.MAX_VALUE){
            // Each step of i turns 45 degrees, from +x toward +y. The wrap handles both ends,
            // since turning back can make i negative.
            i++;
            if(i > 7) i -= 8;
            if(i < 0) i += 8;

            //the eight neighbours, one per direction
            if(i == 0){
                test.x = a + 1;
                test.y = c;
            } else if(i == 1){
                test.x = a + 1;
                test.y = c + 1;
            } else if(i == 2){
                test.x = a;
                test.y = c + 1;
            } else if(i == 3){
                test.x = a - 1;
                test.y = c + 1;
            } else if(i == 4){
                test.x = a - 1;
                test.y = c;
            } else if(i == 5){
                test.x = a - 1;
                test.y = c - 1;
            } else if(i == 6){
                test.x = a;
                test.y = c - 1;
            } else{
                test.x = a + 1;
                test.y = c - 1;
            }

            // The single & evaluates both comparisons; the result is the same as with &&.
            if(a == b & c == d) counter++;
            else counter = 0;

            //next position; stays put unless changed below
            byte nextX = a;
            byte nextY = c;

            if(counter > 7){
                //stuck: close this cell and start over
                if(a == x1 && c == y1) return null; //stuck at the start: no chain
                // Once tagged, the current cell fails the comply test, so the restarted walk
                // cannot return to it.
                marks[a][c] = mark;
                data.clear();
                data.add(new GridPoint2(x1, y1));
                nextX = x1;
                nextY = y1;
            } else if(test.x == x1 && test.y == y1){
                //back at the start
                if(data.size() > 3){
                    // Reached only with more than three points. With three or fewer, the start is
                    // passed over and the extra i++ skips one more direction.
                    GridPoint2 last = (GridPoint2)data.get(data.size()-1);
                    GridPoint2 beforeLast = (GridPoint2)data.get(data.size()-2);
                    if(beforeLast.x == last.x && beforeLast.y == last.y){
                        //last point doubled: drop it and start over
                        marks[a][c] = mark;
                        // Removes every copy of the doubled point from the walk, not just the last
                        // two entries.
                        for(int k = data.size()-1; k >= 0; k--){
                            if(((GridPoint2)data.get(k)).x == last.x
                                && ((GridPoint2)data.get(k)).y == last.y) data.remove(k);
                        }
                        nextX = x1;
                        nextY = y1;
                    } else{
                        boolean reopened = false;
                        // A four-point ring is accepted only if none of its points touches the tag
                        // on two or more orthogonal sides.
                        if(data.size() == 4){
                            //a point touching the mark on two sides is closed off
                            for(int k = data.size()-1; k >= 0; k--){
                                GridPoint2 p = (GridPoint2)data.get(k);
                                int touching = 0;
                                try{
                                    // An index off the board throws and counts as not touching.
                                    if(marks[p.x+1][p.y] == mark) touching++;
                                } catch(Exception e){}
                                try{
                                    if(marks[p.x-1][p.y] == mark) touching++;
                                } catch(Exception e){}
                                try{
                                    if(marks[p.x][p.y+1] == mark) touching++;
                                } catch(Exception e){}
                                try{
                                    if(marks[p.x][p.y-1] == mark) touching++;
                                } catch(Exception e){}
                                if(touching > 1){
                                    marks[p.x][p.y] = mark;
                                    // Keeps only the first entry, the start, for the restarted
                                    // walk.
                                    for(int l = data.size()-1; l > 0; l--) data.remove(l);
                                    reopened = true;
                                    break;
                                }
                            }
                        }
                        if(!reopened) break; //the chain is closed
                        nextX = x1;
                        nextY = y1;
                    }
                } else i++;
            } else if(test.x >= 0
                && test.y >= 0
                && test.x <= rows-1
                && test.y <= cols-1){
                // Tagged stones already belong to the inside and are never walked.
                boolean comply = grid[test.x][test.y] == color;
                comply &= marks[test.x][test.y] != mark; //to use in loop detection

                if(comply){
                    //check for adjacents & dead-ends
                    int q = test.x + 1;
                    boolean neighbor = false;
                    try{
                        if(marks[q][test.y] == mark) neighbor = true;
                    } catch(Exception e){}
                    try{
                        if(marks[test.x-1][test.y] == mark) neighbor = true;
                    } catch(Exception e){}
                    try{
                        if(marks[test.x][test.y+1] == mark) neighbor = true;
                    } catch(Exception e){}
                    try{
                        if(marks[test.x][test.y-1] == mark) neighbor = true;
                    } catch(Exception e){}

                    if(neighbor){
                        //walked back into a dead end: cut it off the chain
                        boolean dead = false;
                        // rollingPoints holds an unbroken run of pinched stones. Meeting its
                        // second entry again means the walk went up a one-wide spur and came back.
                        if(rollingPoints.size() > 1){
                            if(test.x == ((GridPoint2)rollingPoints.get(1)).x
                                && test.y == ((GridPoint2)rollingPoints.get(1)).y){
                                for(int k = 0; k < data.size(); k++){
                                    if(((GridPoint2)rollingPoints.get(1)).x == ((GridPoint2)data.get(k)).x
                                        && ((GridPoint2)rollingPoints.get(1)).y == ((GridPoint2)data.get(k)).y){
                                        dead = true;
                                        // Every point from that entry to the end is tagged and
                                        // dropped, so the spur stones count as inside and are
                                        // skipped from then on.
                                        for(int l = data.size()-1; l >= k; l--){
                                            marks[((GridPoint2)data.get(l)).x]
                                                 [((GridPoint2)data.get(l)).y] = mark;
                                            data.remove(l);
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                        if(dead){
                            nextX = (byte)(((GridPoint2)data.get(data.size()-1)).x);
                            nextY = (byte)(((GridPoint2)data.get(data.size()-1)).y);
                            rollingPoints = new ArrayList();

                            // Turns back to face where the walk came from; the next i++ resumes
                            // the scan one step past that direction.
                            i = (byte)(i-4);
                        } else{
                            boolean restart = false;

                            //marked on both sides along x
                            boolean across = false;
                            // True when test sits between two tagged cells along x, a
                            // one-cell-wide neck.
                            try{
                                across = marks[test.x-1][test.y] == mark
                                    && marks[test.x+1][test.y] == mark;
                            } catch(Exception e){}
                            if(across){
                                try{
                                    // The stone beyond test along y is pinched by tags on both
                                    // diagonals. That stone is tagged, or test itself when that
                                    // stone is the start, and the walk restarts.
                                    if(marks[test.x-1][test.y-1] == mark
                                        && marks[test.x+1][test.y-1] == mark
                                        && grid[test.x][test.y-1] == color
                                        && marks[test.x][test.y-1] != mark){
                                        if(test.x == x1
                                            && test.y-1 == y1) marks[test.x][test.y] = mark;
                                        else marks[test.x][test.y-1] = mark;
                                        restart = true;
                                    }
                                } catch(Exception e){}
                                if(!restart){
                                    try{
                                        if(marks[test.x-1][test.y+1] == mark
                                            && marks[test.x+1][test.y+1] == mark
                                            && grid[test.x][test.y+1] == color
                                            && marks[test.x][test.y+1] != mark){
                                            if(test.x == x1
                                                && test.y+1 == y1) marks[test.x][test.y] = mark;
                                            else marks[test.x][test.y+1] = mark;
                                            restart = true;
                                        }
                                    } catch(Exception e){}
                                }
                                if(!restart){
                                    if(!rollingPoints.isEmpty()){
                                        // The empty statement keeps the run when the last pinched
                                        // point is within one step of test on both axes; any gap
                                        // clears the run first.
                                        if((Math.abs(((GridPoint2)rollingPoints.get(
                                            rollingPoints.size()-1)).x-test.x) <= 1
                                            && Math.abs(((GridPoint2)rollingPoints.get(
                                            rollingPoints.size()-1)).y-test.y) <= 1));
                                        else rollingPoints.clear();
                                    }
                                    rollingPoints.add(new GridPoint2(test.x, test.y));
                                }
                            }

                            //marked on both sides along y
                            if(!restart){
                                // Same neck test with the two tagged cells along y, checking the
                                // stones beside test along x.
                                boolean along = false;
                                try{
                                    along = marks[test.x][test.y-1] == mark
                                        && marks[test.x][test.y+1] == mark;
                                } catch(Exception e){}
                                if(along){
                                    try{
                                        if(marks[test.x-1][test.y-1] == mark
                                            && marks[test.x-1][test.y+1] == mark
                                            && grid[test.x-1][test.y] == color
                                            && marks[test.x-1][test.y] != mark){
                                            if(test.x-1 == x1
                                                && test.y == y1) marks[test.x][test.y] = mark;
                                            else marks[test.x-1][test.y] = mark;
                                            restart = true;
                                        }
                                    } catch(Exception e){}
                                    if(!restart){
                                        try{
                                            if(marks[test.x+1][test.y-1] == mark
                                                && marks[test.x+1][test.y+1] == mark
                                                && grid[test.x+1][test.y] == color
                                                && marks[test.x+1][test.y] != mark){
                                                if(test.x+1 == x1
                                                    && test.y == y1) marks[test.x][test.y] = mark;
                                                else marks[test.x+1][test.y] = mark;
                                                restart = true;
                                            }
                                        } catch(Exception e){}
                                    }
                                    if(!restart){
                                        if(!rollingPoints.isEmpty()){
                                            if((Math.abs(((GridPoint2)rollingPoints.get(
                                                rollingPoints.size()-1)).x-test.x) <= 1
                                                && Math.abs(((GridPoint2)rollingPoints.get(
                                                rollingPoints.size()-1)).y-test.y) <= 1));
                                            else rollingPoints.clear();
                                        }
                                        rollingPoints.add(new GridPoint2(test.x, test.y));
                                    }
                                }
                            }

                            // Only the walk restarts. Tags written above stay, so the new walk
                            // avoids the cell that was closed.
                            if(restart){
                                data.clear();
                                data.add(new GridPoint2(x1, y1));
                                nextX = x1;
                                nextY = y1;
                            } else{
                                data.add(new GridPoint2(test.x, test.y));
                                nextX = (byte)test.x;
                                nextY = (byte)test.y;
                                // Example: a step with i at 0 (+x) sets i to -4; the next turn
                                // makes it -3, which wraps to 5, (-1, -1), so the scan sweeps
                                // round from just past the way back.
                                i = (byte)(i-4);
                                // A walk this long is taken as runaway, and no chain is produced.
                                if(data.size() > 1000) return null;
                            }
                        }
                    }
                }
            }

            steps++;
            b = a;
            d = c;
            a = nextX;
            c = nextY;
        }

        // Rings of fewer than seven points skip the fill, and their tagged area stays as flooded.
        if(data.size() >= 7){
            //spread the mark outwards up to the chain
            int[][] brokens = new int[rows][cols];
            for(int j = 0; j < data.size(); j++){
                brokens[((GridPoint2)data.get(j)).x][((GridPoint2)data.get(j)).y] = 1;
            }
            for(byte j = 0; j < rows; j++){
                for(byte k = 0; k < cols; k++){
                    if(marks[j][k] == mark){
                        brokens[j][k] = mark+3;
                    }
                }
            }
            int spread = 1;
            while(spread > 0){
                spread = 0;
                // Only interior cells spread the fill; cells on the outer rows and columns can
                // receive it but never pass it on.
                for(byte j = 1; j < rows-1; j++){
                    for(byte k = 1; k < cols-1; k++){
                        if(brokens[j][k] == mark+3){
                            if(brokens[j][k+1] == 0){
                                brokens[j][k+1] = mark+3;
                                spread++;
                            }
                            if(brokens[j+1][k] == 0){
                                brokens[j+1][k] = mark+3;
                                spread++;
                            }
                            if(brokens[j][k-1] == 0){
                                brokens[j][k-1] = mark+3;
                                spread++;
                            }
                            if(brokens[j-1][k] == 0){
                                brokens[j-1][k] = mark+3;
                                spread++;
                            }
                        }
                    }
                }
            }
            for(byte j = 0; j < rows; j++){
                for(byte k = 0; k < cols; k++){
                    // The tag now covers every cell reachable from the area without crossing the
                    // ring, enemy stones included, and resolveCaptures scans that wider area.
                    if(brokens[j][k] == mark+3) marks[j][k] = mark;
                }
            }
        }

        Polyline ans = new Polyline();
        // Point order is walk order, start first, ready to be drawn as a closed outline.
        ans.xs = new int[data.size()];
        ans.ys = new int[data.size()];
        for(int l = 0; l < data.size(); l++){
            ans.xs[l] = ((GridPoint2)data.get(l)).x;
            ans.ys[l] = ((GridPoint2)data.get(l)).y;
        }

        return ans;
    }
    /**
     * Does nothing when canPlace rejects the cell. Otherwise it writes the stone and records it as
     * last. It resolves captures unless the cell was the placer's own dead area. If the cell was
     * the opponent's dead area and nothing was captured, it lets the opponent try to capture the
     * new stone.
     */
    public void placeStone(byte x, byte y, byte color){
        if(canPlace(x, y)){
            byte code = grid[x][y];
            // True when the cell is the placer's own dead code, e.g. BLACK on BLACK_DEAD; capture
            // checks are then skipped entirely.
            boolean formerDeadBlack =
                ((code == BLACK_DEAD) & (color == BLACK));
            formerDeadBlack |=
                ((code == WHITE_DEAD) & (color == WHITE));
            // True when the cell is the other colour's dead code, e.g. WHITE on BLACK_DEAD.
            boolean formerDeadWhite =
                ((code == BLACK_DEAD) & (color == WHITE));
            formerDeadWhite |=
                ((code == WHITE_DEAD) & (color == BLACK));
            // The stone is written first so that resolveCaptures sees it as a neighbour and as a
            // ring point.
            grid[x][y] = color;
            lastColor = color;
            lastPoint.x = x;
            lastPoint.y = y;

            //a stone placed inside the opponent's empty enclosure
            //is captured by it unless it captures something itself
            boolean hasCaptures = false;
            if(!formerDeadBlack){
                try{
                    // Exceptions are printed and swallowed; hasCaptures then stays false.
                    hasCaptures = resolveCaptures(x, y, color, (byte)-1, (byte)-1);
                } catch(Exception e){e.printStackTrace();}

                if(!hasCaptures && formerDeadWhite){
                    // Scans right along the row for an opponent stone whose left neighbour is a
                    // dead cell or a stone, and lets the opponent try a capture from there with
                    // its flood starting at the new stone. The scan stops at the first capture.
                    for(byte i = y; i < cols; i++){
                        try{
                            if(grid[x][i] == opponent(color)){
                                // grid[x][y] now holds color, so a match needs i above y, and i-1
                                // stays in range.
                                code = grid[x][i-1];
                                if(code == BLACK_DEAD
                                    || code == WHITE_DEAD
                                    || code == color
                                    || code == opponent(color)){
                                    if(resolveCaptures(x, i, opponent(color), x, y)) break;
                                }
                            }
                        } catch(Exception e){e.printStackTrace();}
                    }
                }
            }
        }
    }
    /**
     * The byte casts wrap values above 127 to negatives. canPlace then rejects them, so nothing is
     * placed.
     */
    public void placeStoneAt(GridPoint2 p, byte color){
        placeStone((byte)p.x, (byte)p.y, color);
    }
    /**
     * An index off the board throws, and the catch turns that into false.
     */
    public boolean canPlace(byte x, byte y){
        try{ if(grid[x][y] == EMPTY
                 || grid[x][y] == BLACK_DEAD
                 || grid[x][y] == WHITE_DEAD) return true;
        } catch(Exception e){ return false; }
        return false;
    }
    @Override
    public Board clone(){
        // The constructor gives fresh zero marks, which matches the all-zero state resolveCaptures
        // needs; grid, counts, last point and chains are copied so later moves on either board
        // don't affect the other.
        Board b = new Board(rows, cols);
        b.lastColor = lastColor;
        b.lastPoint = new GridPoint2(lastPoint.x, lastPoint.y);
        b.blackCount = blackCount;
        b.whiteCount = whiteCount;
        b.rows = rows;
        b.cols = cols;
        b.grid = new byte[rows][cols];
        b.marks = new byte[rows][cols];
        for(byte i = 0; i < rows; i++){
            for(byte j = 0; j < cols; j++){
                b.grid[i][j] = grid[i][j];
            }
        }
        b.blackChains = copyChains(blackChains);
        b.whiteChains = copyChains(whiteChains);
        return b;
    }
    /**Grid in MoveFinder cell codes; dead marks count for their colour.
      */
    public byte[][] exportGrid(){
        // Returns a new array, so callers can change it without touching the board.
        byte[][] export = new byte[rows][cols];
        for(byte i = 0; i < rows; i++){
            for(byte j = 0; j < cols; j++){
                export[i][j] = mapCellForExport(grid[i][j]);
            }
        }
        return export;
    }
    
    /**
     * b.grid must be at least rows by cols. Dead cells are shown as open cells, matching canPlace.
     */
    public void fillDisplayCells(MoveFinder.Board b) {
        for(byte i = 0; i < rows; i++){
            for(byte j = 0; j < cols; j++){
                b.grid[i][j] = mapCellForView((int)grid[i][j]);
            }
        }
    }
    /*Fills the board's second grid with the exported cells.
     */                
    public void fillDisplayMarks(MoveFinder.Board b) {
        // Uses the export mapping, so dead cells land in gridCopy under their owner's code, not as
        // open cells.
        for(byte i = 0; i < rows; i++){
            for(byte j = 0; j < cols; j++){
                b.gridCopy[i][j] = mapCellForExport((int)grid[i][j]);
            }
        }
    }
    /**Example: BLACK_DEAD maps like EMPTY.
      */
    public byte mapCellForView(int cell){
        // Code 4, a white stone captured by black, shows as black's. Code 3, a black stone
        // captured by white, shows as white's.
        if(cell == EMPTY
            || cell == BLACK_DEAD
            || cell == WHITE_DEAD) return MoveFinder.MARK_CELL;
        else if(cell == BLACK
            || cell == MARK_TWO
            || cell == BLACK_MARK) return MoveFinder.PLAYER_B;
        else if(cell == WHITE
            || cell == MARK_ONE
            || cell == WHITE_MARK) return MoveFinder.PLAYER_A;
        // Any code not listed passes through unchanged, narrowed to a byte.
        return (byte)cell;
    }
    /**Unlike mapCellForView(), dead marks map like their colour.
      */                    
    public byte mapCellForExport(int cell){
        // Only EMPTY counts as open here; the same cell codes as in mapCellForView map to each
        // player, plus that player's dead code.
        if(cell == EMPTY) return MoveFinder.MARK_CELL;
        else if(cell == BLACK
            || cell == MARK_TWO
            || cell == BLACK_DEAD
            || cell == BLACK_MARK) return MoveFinder.PLAYER_B;
        else if(cell == WHITE
            || cell == MARK_ONE
            || cell == WHITE_DEAD
            || cell == WHITE_MARK) return MoveFinder.PLAYER_A;
        return (byte)cell;
    }
}
