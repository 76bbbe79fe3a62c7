/*
 * Matches a 15 by 15 byte pattern against the cells around a position on a MoveFinder.Board. The
 * pattern is chosen once, at construction, from a table keyed by variant and board kind. matches
 * reads each board cell through a PatternCells helper, picked by the outerScan flag and, when that
 * flag is set, by the mode. It compares that cell with the pattern byte at the same flat index
 * using matchCell. Cells are tested ring by ring from the central 3 by 3 outward, returning true
 * once the ring as wide as board.size has passed and false at the first mismatch.
 */
package app.pattern;

import com.badlogic.gdx.math.GridPoint2;

/**
 * The Board2 held here supplies only the kind, used once in the constructor, and the size, used in
 * matches. The cells actually compared come from the MoveFinder.Board passed to each matches call,
 * so one instance can be tested against many boards and positions.
 */
public class BoardPattern {
    /**
     * Its size must be an odd width from 3 to 15 for matches ever to return true. Any other value
     * passes every size check unmatched, so even a fully agreeing board ends in false.
     */
    public Board2 board;
    /**
     * The key passed as the first argument to PatternTable.lookup; matches does not read it again.
     */
    public int variant;
    /**
     * Flat row-major 15 by 15 grid: cell (row, col) sits at 15 * row + col, so the centre (7, 7)
     * is index 112. matches reads at most indices 0 to 224, and only those inside the board.size
     * window centred there.
     */
    public byte [] pattern;
    /**
     * Stores the board and key, then fetches the pattern once. The lookup dereferences b.kind, so
     * b must be non-null here, and a later change to the board's kind does not refresh pattern.
     */
    public BoardPattern(Board2 b, int t){
        board = b;
        variant = t;
        pattern = PatternTable.lookup(t, b.kind);
    }
    // pval is the pattern cell, bval the board cell; an empty pattern cell matches anything
    private boolean matchCell(byte pval, byte bval){
        // Identical bytes always match, so every cell type matches itself whether or not it
        // appears among the cases below.
        if(pval == bval){
            return true;
        }
        // The rules after the equality test are one-way: the pattern byte is checked against what
        // each board byte may stand for, so swapping the two arguments can change the result. Any
        // exception thrown inside this block falls through to return false.
        try {
            if (pval == MoveFinder.EMPTY_CELL) {
                return true;
            }
            // A board PLAYER_A cell accepts, besides an equal or EMPTY_CELL pattern byte, only a
            // TARGET_CELL pattern byte.
            if (bval == MoveFinder.PLAYER_A) {
                return pval == MoveFinder.TARGET_CELL;
            }
            // A board PLAYER_B cell accepts, beyond the earlier cases, only a PLAYER_C pattern
            // byte.
            if (bval == MoveFinder.PLAYER_B) {
                return pval == MoveFinder.PLAYER_C;
            }
            // MARK_CELL on the board is the widest case, accepting either pattern byte that
            // PLAYER_A or PLAYER_B accept. For example, pval TARGET_CELL with bval MARK_CELL
            // returns true, and so does pval PLAYER_C with bval MARK_CELL.
            if (bval == MoveFinder.MARK_CELL) {
                return pval == MoveFinder.TARGET_CELL || pval == MoveFinder.PLAYER_C;
            }
        } catch (Exception e) {}
        // Reached when the bytes differ, the pattern byte is not EMPTY_CELL, and the board byte is
        // none of PLAYER_A, PLAYER_B or MARK_CELL, or when the block above threw.
        return false;
    }
    // The pattern is a 15x15 grid; rings are checked outward from the central 3x3 until the board size is reached
    public boolean matches(MoveFinder.Board b, GridPoint2 me, byte[][] target, boolean outerScan, int mode_){
        // Every failure ends in the empty catch and the final return false, so an error looks the
        // same as a non-match to the caller. This includes a pattern shorter than the window
        // needs, which throws on indexing, or a reader that throws.
        try {
            // Plain path: each cell is read with PatternCells.cellAt from b, me, target and the
            // flat index alone. board.size is consulted only to decide when to stop.
            if(!outerScan){
                // Rows and columns 6 to 8 form the central 3 by 3. For row 6, col 6 the index is
                // 15 * 6 + 6 = 96, and the nine indices are 96 to 98, 111 to 113 and 126 to 128.
                for(int row = 6; row < 9; row++){
                    for(int col = 6; col < 9; col++){
                        int index = (15 * row) + col;
                        // The reader receives the flat index rather than a row and column, so it
                        // has to use the same 15-wide layout as pattern for the two bytes to refer
                        // to the same place.
                        byte boardSquareType = PatternCells.cellAt(b, me, target, index);
                        // The pattern byte goes first and the board byte second, as matchCell's
                        // one-way rules require.
                        if(!matchCell(pattern[index], boardSquareType)){
                            return false;
                        }
                    }
                }
                // A 3-wide board stops after the centre nine. The 5-wide ring below lies outside
                // such a board and is not read.
                if(board.size == 3){
                    return true;
                }
                // The 5-wide ring covers rows and columns 5 to 9. The top row is 15 * 5 + 5 = 80
                // through 84.
                for(int i = 80; i < 85; i++){
                    byte boardSquareType = PatternCells.cellAt(b, me, target, i);
                    if(!matchCell(pattern[i], boardSquareType)){
                        return false;
                    }
                }
                // Bottom row of the same ring, row 9: 15 * 9 + 5 = 140 through 144.
                for(int i = 140; i < 145; i++){
                    byte boardSquareType = PatternCells.cellAt(b, me, target, i);
                    if(!matchCell(pattern[i], boardSquareType)){
                        return false;
                    }
                }
                // Left side, column 5 for rows 6 to 8 only: 95, 110, 125. The corners were already
                // read with the top and bottom rows, so the bound 136 stops before row 9.
                for(int i = 95; i < 136; i += 15){
                    byte boardSquareType = PatternCells.cellAt(b, me, target, i);
                    if(!matchCell(pattern[i], boardSquareType)){
                        return false;
                    }
                }
                // Right side, column 9 for rows 6 to 8: 99, 114, 129. The ring totals 5 + 5 + 3 +
                // 3 = 16 cells, which is 4 * (5 - 1).
                for(int i = 99; i < 140; i += 15){
                    byte boardSquareType = PatternCells.cellAt(b, me, target, i);
                    if(!matchCell(pattern[i], boardSquareType)){
                        return false;
                    }
                }
                // An even or out-of-range size never equals any of these checks, so every ring is
                // tested and the method still ends with false.
                if(board.size == 5){
                    return true;
                }
                // The 7-wide ring spans rows and columns 4 to 10. Its top row is 15 * 4 + 4 = 64
                // through 70.
                for(int i = 64; i < 71; i++){// top
                    byte boardSquareType = PatternCells.cellAt(b, me, target, i);
                    if(!matchCell(pattern[i], boardSquareType)){
                        return false;
                    }
                }
                // Bottom row 10: 15 * 10 + 4 = 154 through 160.
                for(int i = 154; i < 161; i++){// bottom
                    byte boardSquareType = PatternCells.cellAt(b, me, target, i);
                    if(!matchCell(pattern[i], boardSquareType)){
                        return false;
                    }
                }
                // Column 4 for rows 5 to 9, one row per step of 15: 79, 94, 109, 124, 139.
                for(int i = 79; i < 154; i += 15){// left
                    byte boardSquareType = PatternCells.cellAt(b, me, target, i);
                    if(!matchCell(pattern[i], boardSquareType)){
                        return false;
                    }
                }
                // Column 10 for rows 5 to 9: 85 through 145 in steps of 15. The bound 160 is the
                // bottom-right corner, already read.
                for(int i = 85; i < 160; i += 15){// right
                    byte boardSquareType = PatternCells.cellAt(b, me, target, i);
                    if(!matchCell(pattern[i], boardSquareType)){
                        return false;
                    }
                }
                // Each size check sits right after its ring, so a full 7-wide match reads 9 + 16 +
                // 24 = 49 cells.
                if(board.size == 7){
                    return true;
                }
                // The 9-wide ring spans rows and columns 3 to 11. Its top row is 15 * 3 + 3 = 48
                // through 56.
                for(int i = 48; i < 57; i++){// top
                    byte boardSquareType = PatternCells.cellAt(b, me, target, i);
                    if(!matchCell(pattern[i], boardSquareType)){
                        return false;
                    }
                }
                // Bottom row 11: 15 * 11 + 3 = 168 through 176.
                for(int i = 168; i < 177; i++){// bottom
                    byte boardSquareType = PatternCells.cellAt(b, me, target, i);
                    if(!matchCell(pattern[i], boardSquareType)){
                        return false;
                    }
                }
                // Column 3, rows 4 to 10: 63 to 153. The bound 168 is the bottom-left corner,
                // which the bottom loop already read.
                for(int i = 63; i < 168; i += 15){// left
                    byte boardSquareType = PatternCells.cellAt(b, me, target, i);
                    if(!matchCell(pattern[i], boardSquareType)){
                        return false;
                    }
                }
                // Column 11, rows 4 to 10: 71 to 161. The bound 176 excludes the bottom-right
                // corner.
                for(int i = 71; i < 176; i += 15){// right
                    byte boardSquareType = PatternCells.cellAt(b, me, target, i);
                    if(!matchCell(pattern[i], boardSquareType)){
                        return false;
                    }
                }
                // A full 9-wide match has read 81 cells, 9 * 9.
                if(board.size == 9){
                    return true;
                }
                // The 11-wide ring spans rows and columns 2 to 12. Its top row is 15 * 2 + 2 = 32
                // through 42.
                for(int i = 32; i < 43; i++){// top
                    byte boardSquareType = PatternCells.cellAt(b, me, target, i);
                    if(!matchCell(pattern[i], boardSquareType)){
                        return false;
                    }
                }
                // Bottom row 12: 15 * 12 + 2 = 182 through 192.
                for(int i = 182; i < 193; i++){// bottom
                    byte boardSquareType = PatternCells.cellAt(b, me, target, i);
                    if(!matchCell(pattern[i], boardSquareType)){
                        return false;
                    }
                }
                // Column 2, rows 3 to 11: 47 to 167.
                for(int i = 47; i < 182; i += 15){// left
                    byte boardSquareType = PatternCells.cellAt(b, me, target, i);
                    if(!matchCell(pattern[i], boardSquareType)){
                        return false;
                    }
                }
                // Column 12, rows 3 to 11: 57 to 177.
                for(int i = 57; i < 192; i += 15){// right
                    byte boardSquareType = PatternCells.cellAt(b, me, target, i);
                    if(!matchCell(pattern[i], boardSquareType)){
                        return false;
                    }
                }
                // A full 11-wide match has read 121 cells, 11 * 11.
                if(board.size == 11){
                    return true;
                }
                // The 13-wide ring spans rows and columns 1 to 13. Its top row is 15 + 1 = 16
                // through 28.
                for(int i = 16; i < 29; i++){// top
                    byte boardSquareType = PatternCells.cellAt(b, me, target, i);
                    if(!matchCell(pattern[i], boardSquareType)){
                        return false;
                    }
                }
                // Bottom row 13: 15 * 13 + 1 = 196 through 208.
                for(int i = 196; i < 209; i++){// bottom
                    byte boardSquareType = PatternCells.cellAt(b, me, target, i);
                    if(!matchCell(pattern[i], boardSquareType)){
                        return false;
                    }
                }
                // Column 1, rows 2 to 12: 31 to 181.
                for(int i = 31; i < 196; i += 15){// left
                    byte boardSquareType = PatternCells.cellAt(b, me, target, i);
                    if(!matchCell(pattern[i], boardSquareType)){
                        return false;
                    }
                }
                // Column 13, rows 2 to 12: 43 to 193.
                for(int i = 43; i < 208; i += 15){// right
                    byte boardSquareType = PatternCells.cellAt(b, me, target, i);
                    if(!matchCell(pattern[i], boardSquareType)){
                        return false;
                    }
                }
                // A full 13-wide match has read 169 cells.
                if(board.size == 13){
                    return true;
                }
                // The outermost ring uses the whole pattern. Its top row is indices 0 to 14.
                for(int i = 0; i < 15; i++){// top
                    byte boardSquareType = PatternCells.cellAt(b, me, target, i);
                    if(!matchCell(pattern[i], boardSquareType)){
                        return false;
                    }
                }
                // Bottom row 14 is 210 to 224, the last index of a 225-byte pattern.
                for(int i = 210; i < 225; i++){// bottom
                    byte boardSquareType = PatternCells.cellAt(b, me, target, i);
                    if(!matchCell(pattern[i], boardSquareType)){
                        return false;
                    }
                }
                // Column 0, rows 1 to 13: 15 to 195.
                for(int i = 15; i < 210; i += 15){// left
                    byte boardSquareType = PatternCells.cellAt(b, me, target, i);
                    if(!matchCell(pattern[i], boardSquareType)){
                        return false;
                    }
                }
                // Column 14, rows 1 to 13: 29 to 209.
                for(int i = 29; i < 224; i += 15){// right
                    byte boardSquareType = PatternCells.cellAt(b, me, target, i);
                    if(!matchCell(pattern[i], boardSquareType)){
                        return false;
                    }
                }

                // After all seven layers, 225 cells, only a size of exactly 15 yields true. Any
                // other size falls through to the final return false.
                if(board.size == 15){
                    return true;
                }
            } else {
                // On the outer path, mode_ selects which PatternCells reader builds each board
                // byte. The four branches repeat the plain path's ring order and index ranges and
                // differ only in the reader called, so a change to one walk has to be copied to
                // all five.
                if(mode_ == Mode.VARIANT_C){
                    for(int row = 6; row < 9; row++){
                        for(int col = 6; col < 9; col++){
                            int index = (15 * row) + col;
                            // Unlike cellAt, this reader is passed board.size alongside the flat
                            // index.
                            byte boardSquareType = PatternCells.cellForVariantC(b, me, target, index, board.size);
                            if(!matchCell(pattern[index], boardSquareType)){
                                return false;
                            }
                        }
                    }
                    // Same early exit at width 3 as the plain path, after nine reads.
                    if(board.size == 3){
                        return true;
                    }

                    // Row 5 of the 5-wide ring, 80 to 84, read through the VARIANT_C reader.
                    for(int i = 80; i < 85; i++){
                        byte boardSquareType = PatternCells.cellForVariantC(b, me, target, i, board.size);
                        if(!matchCell(pattern[i], boardSquareType)){
                            return false;
                        }
                    }
                    // Row 9 of the same ring, 140 to 144.
                    for(int i = 140; i < 145; i++){
                        byte boardSquareType = PatternCells.cellForVariantC(b, me, target, i, board.size);
                        if(!matchCell(pattern[i], boardSquareType)){
                            return false;
                        }
                    }
                    // Columns 5 and 9 cover rows 6 to 8 only here too, so each corner is read a
                    // single time.
                    for(int i = 95; i < 136; i += 15){
                        byte boardSquareType = PatternCells.cellForVariantC(b, me, target, i, board.size);
                        if(!matchCell(pattern[i], boardSquareType)){
                            return false;
                        }
                    }
                    for(int i = 99; i < 140; i += 15){
                        byte boardSquareType = PatternCells.cellForVariantC(b, me, target, i, board.size);
                        if(!matchCell(pattern[i], boardSquareType)){
                            return false;
                        }
                    }
                    // A 5-wide match on this path ends after 9 + 16 = 25 reads.
                    if(board.size == 5){
                        return true;
                    }
                    // From here each ring grows by two in width. Row 4 gives 7 cells, 64 to 70.
                    for(int i = 64; i < 71; i++){// top
                        byte boardSquareType = PatternCells.cellForVariantC(b, me, target, i, board.size);
                        if(!matchCell(pattern[i], boardSquareType)){
                            return false;
                        }
                    }
                    for(int i = 154; i < 161; i++){// bottom
                        byte boardSquareType = PatternCells.cellForVariantC(b, me, target, i, board.size);
                        if(!matchCell(pattern[i], boardSquareType)){
                            return false;
                        }
                    }
                    // Side loops step by 15, one row per step. 79 + 15 * 4 = 139 is the last left
                    // cell before the bound 154.
                    for(int i = 79; i < 154; i += 15){// left
                        byte boardSquareType = PatternCells.cellForVariantC(b, me, target, i, board.size);
                        if(!matchCell(pattern[i], boardSquareType)){
                            return false;
                        }
                    }
                    for(int i = 85; i < 160; i += 15){// right
                        byte boardSquareType = PatternCells.cellForVariantC(b, me, target, i, board.size);
                        if(!matchCell(pattern[i], boardSquareType)){
                            return false;
                        }
                    }
                    if(board.size == 7){
                        return true;
                    }
                    // The 9-wide ring on this path has 9 cells in each of the top and bottom rows
                    // and 7 per side, 32 in all.
                    for(int i = 48; i < 57; i++){// top
                        byte boardSquareType = PatternCells.cellForVariantC(b, me, target, i, board.size);
                        if(!matchCell(pattern[i], boardSquareType)){
                            return false;
                        }
                    }
                    for(int i = 168; i < 177; i++){// bottom
                        byte boardSquareType = PatternCells.cellForVariantC(b, me, target, i, board.size);
                        if(!matchCell(pattern[i], boardSquareType)){
                            return false;
                        }
                    }
                    for(int i = 63; i < 168; i += 15){// left
                        byte boardSquareType = PatternCells.cellForVariantC(b, me, target, i, board.size);
                        if(!matchCell(pattern[i], boardSquareType)){
                            return false;
                        }
                    }
                    for(int i = 71; i < 176; i += 15){// right
                        byte boardSquareType = PatternCells.cellForVariantC(b, me, target, i, board.size);
                        if(!matchCell(pattern[i], boardSquareType)){
                            return false;
                        }
                    }
                    if(board.size == 9){
                        return true;
                    }
                    // The 11-wide ring has 11 + 11 + 9 + 9 = 40 cells, starting at index 32.
                    for(int i = 32; i < 43; i++){// top
                        byte boardSquareType = PatternCells.cellForVariantC(b, me, target, i, board.size);
                        if(!matchCell(pattern[i], boardSquareType)){
                            return false;
                        }
                    }
                    for(int i = 182; i < 193; i++){// bottom
                        byte boardSquareType = PatternCells.cellForVariantC(b, me, target, i, board.size);
                        if(!matchCell(pattern[i], boardSquareType)){
                            return false;
                        }
                    }
                    for(int i = 47; i < 182; i += 15){// left
                        byte boardSquareType = PatternCells.cellForVariantC(b, me, target, i, board.size);
                        if(!matchCell(pattern[i], boardSquareType)){
                            return false;
                        }
                    }
                    for(int i = 57; i < 192; i += 15){// right
                        byte boardSquareType = PatternCells.cellForVariantC(b, me, target, i, board.size);
                        if(!matchCell(pattern[i], boardSquareType)){
                            return false;
                        }
                    }
                    if(board.size == 11){
                        return true;
                    }
                    // The 13-wide ring has 48 cells; its top row is 16 to 28.
                    for(int i = 16; i < 29; i++){// top
                        byte boardSquareType = PatternCells.cellForVariantC(b, me, target, i, board.size);
                        if(!matchCell(pattern[i], boardSquareType)){
                            return false;
                        }
                    }
                    for(int i = 196; i < 209; i++){// bottom
                        byte boardSquareType = PatternCells.cellForVariantC(b, me, target, i, board.size);
                        if(!matchCell(pattern[i], boardSquareType)){
                            return false;
                        }
                    }
                    for(int i = 31; i < 196; i += 15){// left
                        byte boardSquareType = PatternCells.cellForVariantC(b, me, target, i, board.size);
                        if(!matchCell(pattern[i], boardSquareType)){
                            return false;
                        }
                    }
                    for(int i = 43; i < 208; i += 15){// right
                        byte boardSquareType = PatternCells.cellForVariantC(b, me, target, i, board.size);
                        if(!matchCell(pattern[i], boardSquareType)){
                            return false;
                        }
                    }
                    if(board.size == 13){
                        return true;
                    }
                    // The full-width ring holds 56 cells, 4 * 14, completing all 225.
                    for(int i = 0; i < 15; i++){// top
                        byte boardSquareType = PatternCells.cellForVariantC(b, me, target, i, board.size);
                        if(!matchCell(pattern[i], boardSquareType)){
                            return false;
                        }
                    }
                    for(int i = 210; i < 225; i++){// bottom
                        byte boardSquareType = PatternCells.cellForVariantC(b, me, target, i, board.size);
                        if(!matchCell(pattern[i], boardSquareType)){
                            return false;
                        }
                    }
                    for(int i = 15; i < 210; i += 15){// left
                        byte boardSquareType = PatternCells.cellForVariantC(b, me, target, i, board.size);
                        if(!matchCell(pattern[i], boardSquareType)){
                            return false;
                        }
                    }
                    for(int i = 29; i < 224; i += 15){// right
                        byte boardSquareType = PatternCells.cellForVariantC(b, me, target, i, board.size);
                        if(!matchCell(pattern[i], boardSquareType)){
                            return false;
                        }
                    }

                    // Only width 15 succeeds past the last ring. With VARIANT_C, any other size
                    // ends at the final return false.
                    if(board.size == 15){
                        return true;
                    }
                } else if(mode_ == Mode.VARIANT_D){
                    for(int row = 6; row < 9; row++){
                        for(int col = 6; col < 9; col++){
                            int index = (15 * row) + col;
                            // Pattern indices are the same as in the other branches, so one
                            // pattern applies unchanged whichever reader is chosen.
                            byte boardSquareType = PatternCells.cellForVariantD(b, me, target, index, board.size);
                            if(!matchCell(pattern[index], boardSquareType)){
                                return false;
                            }
                        }
                    }
                    // Width 3 stops after the centre nine.
                    if(board.size == 3){
                        return true;
                    }

                    // Row 5 top edge of the 5-wide ring, 80 to 84.
                    for(int i = 80; i < 85; i++){
                        byte boardSquareType = PatternCells.cellForVariantD(b, me, target, i, board.size);
                        if(!matchCell(pattern[i], boardSquareType)){
                            return false;
                        }
                    }
                    // Row 9 bottom edge, 140 to 144.
                    for(int i = 140; i < 145; i++){
                        byte boardSquareType = PatternCells.cellForVariantD(b, me, target, i, board.size);
                        if(!matchCell(pattern[i], boardSquareType)){
                            return false;
                        }
                    }
                    // Column 5 at rows 6 to 8: 95, 110, 125.
                    for(int i = 95; i < 136; i += 15){
                        byte boardSquareType = PatternCells.cellForVariantD(b, me, target, i, board.size);
                        if(!matchCell(pattern[i], boardSquareType)){
                            return false;
                        }
                    }
                    // Column 9 at rows 6 to 8: 99, 114, 129.
                    for(int i = 99; i < 140; i += 15){
                        byte boardSquareType = PatternCells.cellForVariantD(b, me, target, i, board.size);
                        if(!matchCell(pattern[i], boardSquareType)){
                            return false;
                        }
                    }
                    if(board.size == 5){
                        return true;
                    }
                    // The width 7 ring begins at row 4, indices 64 to 70.
                    for(int i = 64; i < 71; i++){// top
                        byte boardSquareType = PatternCells.cellForVariantD(b, me, target, i, board.size);
                        if(!matchCell(pattern[i], boardSquareType)){
                            return false;
                        }
                    }
                    for(int i = 154; i < 161; i++){// bottom
                        byte boardSquareType = PatternCells.cellForVariantD(b, me, target, i, board.size);
                        if(!matchCell(pattern[i], boardSquareType)){
                            return false;
                        }
                    }
                    // Column 4 left side, five reads starting at 79.
                    for(int i = 79; i < 154; i += 15){// left
                        byte boardSquareType = PatternCells.cellForVariantD(b, me, target, i, board.size);
                        if(!matchCell(pattern[i], boardSquareType)){
                            return false;
                        }
                    }
                    for(int i = 85; i < 160; i += 15){// right
                        byte boardSquareType = PatternCells.cellForVariantD(b, me, target, i, board.size);
                        if(!matchCell(pattern[i], boardSquareType)){
                            return false;
                        }
                    }
                    if(board.size == 7){
                        return true;
                    }
                    // The width 9 ring begins at row 3, 48 to 56.
                    for(int i = 48; i < 57; i++){// top
                        byte boardSquareType = PatternCells.cellForVariantD(b, me, target, i, board.size);
                        if(!matchCell(pattern[i], boardSquareType)){
                            return false;
                        }
                    }
                    for(int i = 168; i < 177; i++){// bottom
                        byte boardSquareType = PatternCells.cellForVariantD(b, me, target, i, board.size);
                        if(!matchCell(pattern[i], boardSquareType)){
                            return false;
                        }
                    }
                    for(int i = 63; i < 168; i += 15){// left
                        byte boardSquareType = PatternCells.cellForVariantD(b, me, target, i, board.size);
                        if(!matchCell(pattern[i], boardSquareType)){
                            return false;
                        }
                    }
                    for(int i = 71; i < 176; i += 15){// right
                        byte boardSquareType = PatternCells.cellForVariantD(b, me, target, i, board.size);
                        if(!matchCell(pattern[i], boardSquareType)){
                            return false;
                        }
                    }
                    if(board.size == 9){
                        return true;
                    }
                    // The width 11 ring begins at row 2, 32 to 42.
                    for(int i = 32; i < 43; i++){// top
                        byte boardSquareType = PatternCells.cellForVariantD(b, me, target, i, board.size);
                        if(!matchCell(pattern[i], boardSquareType)){
                            return false;
                        }
                    }
                    for(int i = 182; i < 193; i++){// bottom
                        byte boardSquareType = PatternCells.cellForVariantD(b, me, target, i, board.size);
                        if(!matchCell(pattern[i], boardSquareType)){
                            return false;
                        }
                    }
                    for(int i = 47; i < 182; i += 15){// left
                        byte boardSquareType = PatternCells.cellForVariantD(b, me, target, i, board.size);
                        if(!matchCell(pattern[i], boardSquareType)){
                            return false;
                        }
                    }
                    for(int i = 57; i < 192; i += 15){// right
                        byte boardSquareType = PatternCells.cellForVariantD(b, me, target, i, board.size);
                        if(!matchCell(pattern[i], boardSquareType)){
                            return false;
                        }
                    }
                    if(board.size == 11){
                        return true;
                    }
                    // The width 13 ring begins at row 1, 16 to 28.
                    for(int i = 16; i < 29; i++){// top
                        byte boardSquareType = PatternCells.cellForVariantD(b, me, target, i, board.size);
                        if(!matchCell(pattern[i], boardSquareType)){
                            return false;
                        }
                    }
                    for(int i = 196; i < 209; i++){// bottom
                        byte boardSquareType = PatternCells.cellForVariantD(b, me, target, i, board.size);
                        if(!matchCell(pattern[i], boardSquareType)){
                            return false;
                        }
                    }
                    for(int i = 31; i < 196; i += 15){// left
                        byte boardSquareType = PatternCells.cellForVariantD(b, me, target, i, board.size);
                        if(!matchCell(pattern[i], boardSquareType)){
                            return false;
                        }
                    }
                    for(int i = 43; i < 208; i += 15){// right
                        byte boardSquareType = PatternCells.cellForVariantD(b, me, target, i, board.size);
                        if(!matchCell(pattern[i], boardSquareType)){
                            return false;
                        }
                    }
                    if(board.size == 13){
                        return true;
                    }
                    // The width 15 ring takes top row 0 to 14 here and bottom row 210 to 224 next.
                    for(int i = 0; i < 15; i++){// top
                        byte boardSquareType = PatternCells.cellForVariantD(b, me, target, i, board.size);
                        if(!matchCell(pattern[i], boardSquareType)){
                            return false;
                        }
                    }
                    for(int i = 210; i < 225; i++){// bottom
                        byte boardSquareType = PatternCells.cellForVariantD(b, me, target, i, board.size);
                        if(!matchCell(pattern[i], boardSquareType)){
                            return false;
                        }
                    }
                    for(int i = 15; i < 210; i += 15){// left
                        byte boardSquareType = PatternCells.cellForVariantD(b, me, target, i, board.size);
                        if(!matchCell(pattern[i], boardSquareType)){
                            return false;
                        }
                    }
                    for(int i = 29; i < 224; i += 15){// right
                        byte boardSquareType = PatternCells.cellForVariantD(b, me, target, i, board.size);
                        if(!matchCell(pattern[i], boardSquareType)){
                            return false;
                        }
                    }

                    // As in the other branches, sizes other than the seven odd widths reach the
                    // end without returning true.
                    if(board.size == 15){
                        return true;
                    }
                } else if( mode_ == Mode.VARIANT_A ){
                    for(int row = 6; row < 9; row++){
                        for(int col = 6; col < 9; col++){
                            int index = (15 * row) + col;
                            // Index example: row 8, col 8 gives 15 * 8 + 8 = 128, the last cell of
                            // the centre block.
                            byte boardSquareType = PatternCells.cellForVariantA(b, me, target, index, board.size);
                            if(!matchCell(pattern[index], boardSquareType)){
                                return false;
                            }
                        }
                    }
                    if(board.size == 3){
                        return true;
                    }

                    // A mismatch on any of these 16 ring cells returns false before any wider ring
                    // is read.
                    for(int i = 80; i < 85; i++){
                        byte boardSquareType = PatternCells.cellForVariantA(b, me, target, i, board.size);
                        if(!matchCell(pattern[i], boardSquareType)){
                            return false;
                        }
                    }
                    for(int i = 140; i < 145; i++){
                        byte boardSquareType = PatternCells.cellForVariantA(b, me, target, i, board.size);
                        if(!matchCell(pattern[i], boardSquareType)){
                            return false;
                        }
                    }
                    for(int i = 95; i < 136; i += 15){
                        byte boardSquareType = PatternCells.cellForVariantA(b, me, target, i, board.size);
                        if(!matchCell(pattern[i], boardSquareType)){
                            return false;
                        }
                    }
                    for(int i = 99; i < 140; i += 15){
                        byte boardSquareType = PatternCells.cellForVariantA(b, me, target, i, board.size);
                        if(!matchCell(pattern[i], boardSquareType)){
                            return false;
                        }
                    }
                    if(board.size == 5){
                        return true;
                    }
                    // At width 7, the ring adds 24 cells, 4 * (7 - 1).
                    for(int i = 64; i < 71; i++){// top
                        byte boardSquareType = PatternCells.cellForVariantA(b, me, target, i, board.size);
                        if(!matchCell(pattern[i], boardSquareType)){
                            return false;
                        }
                    }
                    for(int i = 154; i < 161; i++){// bottom
                        byte boardSquareType = PatternCells.cellForVariantA(b, me, target, i, board.size);
                        if(!matchCell(pattern[i], boardSquareType)){
                            return false;
                        }
                    }
                    for(int i = 79; i < 154; i += 15){// left
                        byte boardSquareType = PatternCells.cellForVariantA(b, me, target, i, board.size);
                        if(!matchCell(pattern[i], boardSquareType)){
                            return false;
                        }
                    }
                    for(int i = 85; i < 160; i += 15){// right
                        byte boardSquareType = PatternCells.cellForVariantA(b, me, target, i, board.size);
                        if(!matchCell(pattern[i], boardSquareType)){
                            return false;
                        }
                    }
                    if(board.size == 7){
                        return true;
                    }
                    // At width 9, the ring adds 32 cells.
                    for(int i = 48; i < 57; i++){// top
                        byte boardSquareType = PatternCells.cellForVariantA(b, me, target, i, board.size);
                        if(!matchCell(pattern[i], boardSquareType)){
                            return false;
                        }
                    }
                    for(int i = 168; i < 177; i++){// bottom
                        byte boardSquareType = PatternCells.cellForVariantA(b, me, target, i, board.size);
                        if(!matchCell(pattern[i], boardSquareType)){
                            return false;
                        }
                    }
                    for(int i = 63; i < 168; i += 15){// left
                        byte boardSquareType = PatternCells.cellForVariantA(b, me, target, i, board.size);
                        if(!matchCell(pattern[i], boardSquareType)){
                            return false;
                        }
                    }
                    for(int i = 71; i < 176; i += 15){// right
                        byte boardSquareType = PatternCells.cellForVariantA(b, me, target, i, board.size);
                        if(!matchCell(pattern[i], boardSquareType)){
                            return false;
                        }
                    }
                    if(board.size == 9){
                        return true;
                    }
                    // At width 11, the ring adds 40 more cells.
                    for(int i = 32; i < 43; i++){// top
                        byte boardSquareType = PatternCells.cellForVariantA(b, me, target, i, board.size);
                        if(!matchCell(pattern[i], boardSquareType)){
                            return false;
                        }
                    }
                    for(int i = 182; i < 193; i++){// bottom
                        byte boardSquareType = PatternCells.cellForVariantA(b, me, target, i, board.size);
                        if(!matchCell(pattern[i], boardSquareType)){
                            return false;
                        }
                    }
                    for(int i = 47; i < 182; i += 15){// left
                        byte boardSquareType = PatternCells.cellForVariantA(b, me, target, i, board.size);
                        if(!matchCell(pattern[i], boardSquareType)){
                            return false;
                        }
                    }
                    for(int i = 57; i < 192; i += 15){// right
                        byte boardSquareType = PatternCells.cellForVariantA(b, me, target, i, board.size);
                        if(!matchCell(pattern[i], boardSquareType)){
                            return false;
                        }
                    }
                    if(board.size == 11){
                        return true;
                    }
                    // At width 13, the ring adds 48 more cells.
                    for(int i = 16; i < 29; i++){// top
                        byte boardSquareType = PatternCells.cellForVariantA(b, me, target, i, board.size);
                        if(!matchCell(pattern[i], boardSquareType)){
                            return false;
                        }
                    }
                    for(int i = 196; i < 209; i++){// bottom
                        byte boardSquareType = PatternCells.cellForVariantA(b, me, target, i, board.size);
                        if(!matchCell(pattern[i], boardSquareType)){
                            return false;
                        }
                    }
                    for(int i = 31; i < 196; i += 15){// left
                        byte boardSquareType = PatternCells.cellForVariantA(b, me, target, i, board.size);
                        if(!matchCell(pattern[i], boardSquareType)){
                            return false;
                        }
                    }
                    for(int i = 43; i < 208; i += 15){// right
                        byte boardSquareType = PatternCells.cellForVariantA(b, me, target, i, board.size);
                        if(!matchCell(pattern[i], boardSquareType)){
                            return false;
                        }
                    }
                    if(board.size == 13){
                        return true;
                    }
                    // At width 15, the final 56 cells reach both index 0 and index 224.
                    for(int i = 0; i < 15; i++){// top
                        byte boardSquareType = PatternCells.cellForVariantA(b, me, target, i, board.size);
                        if(!matchCell(pattern[i], boardSquareType)){
                            return false;
                        }
                    }
                    for(int i = 210; i < 225; i++){// bottom
                        byte boardSquareType = PatternCells.cellForVariantA(b, me, target, i, board.size);
                        if(!matchCell(pattern[i], boardSquareType)){
                            return false;
                        }
                    }
                    for(int i = 15; i < 210; i += 15){// left
                        byte boardSquareType = PatternCells.cellForVariantA(b, me, target, i, board.size);
                        if(!matchCell(pattern[i], boardSquareType)){
                            return false;
                        }
                    }
                    for(int i = 29; i < 224; i += 15){// right
                        byte boardSquareType = PatternCells.cellForVariantA(b, me, target, i, board.size);
                        if(!matchCell(pattern[i], boardSquareType)){
                            return false;
                        }
                    }

                    // Success needs a size of exactly 15 here as well.
                    if(board.size == 15){
                        return true;
                    }

                } else if(mode_ == Mode.VARIANT_B){
                    for(int row = 6; row < 9; row++){
                        for(int col = 6; col < 9; col++){
                            int index = (15 * row) + col;
                            // Board bytes come from cellForVariantB with the same arguments the
                            // other mode readers take.
                            byte boardSquareType = PatternCells.cellForVariantB(b, me, target, index, board.size);
                            if(!matchCell(pattern[index], boardSquareType)){
                                return false;
                            }
                        }
                    }
                    if(board.size == 3){
                        return true;
                    }

                    // Top of the 5-wide ring at row 5: 80 to 84.
                    for(int i = 80; i < 85; i++){
                        byte boardSquareType = PatternCells.cellForVariantB(b, me, target, i, board.size);
                        if(!matchCell(pattern[i], boardSquareType)){
                            return false;
                        }
                    }
                    for(int i = 140; i < 145; i++){
                        byte boardSquareType = PatternCells.cellForVariantB(b, me, target, i, board.size);
                        if(!matchCell(pattern[i], boardSquareType)){
                            return false;
                        }
                    }
                    // Side loops run over three rows, 6 to 8, for width 5.
                    for(int i = 95; i < 136; i += 15){
                        byte boardSquareType = PatternCells.cellForVariantB(b, me, target, i, board.size);
                        if(!matchCell(pattern[i], boardSquareType)){
                            return false;
                        }
                    }
                    for(int i = 99; i < 140; i += 15){
                        byte boardSquareType = PatternCells.cellForVariantB(b, me, target, i, board.size);
                        if(!matchCell(pattern[i], boardSquareType)){
                            return false;
                        }
                    }
                    if(board.size == 5){
                        return true;
                    }
                    // Width 7 top edge at row 4: 64 to 70.
                    for(int i = 64; i < 71; i++){// top
                        byte boardSquareType = PatternCells.cellForVariantB(b, me, target, i, board.size);
                        if(!matchCell(pattern[i], boardSquareType)){
                            return false;
                        }
                    }
                    for(int i = 154; i < 161; i++){// bottom
                        byte boardSquareType = PatternCells.cellForVariantB(b, me, target, i, board.size);
                        if(!matchCell(pattern[i], boardSquareType)){
                            return false;
                        }
                    }
                    // Left side at column 4: 79 to 139.
                    for(int i = 79; i < 154; i += 15){// left
                        byte boardSquareType = PatternCells.cellForVariantB(b, me, target, i, board.size);
                        if(!matchCell(pattern[i], boardSquareType)){
                            return false;
                        }
                    }
                    for(int i = 85; i < 160; i += 15){// right
                        byte boardSquareType = PatternCells.cellForVariantB(b, me, target, i, board.size);
                        if(!matchCell(pattern[i], boardSquareType)){
                            return false;
                        }
                    }
                    if(board.size == 7){
                        return true;
                    }
                    // Width 9 top edge at row 3: 48 to 56.
                    for(int i = 48; i < 57; i++){// top
                        byte boardSquareType = PatternCells.cellForVariantB(b, me, target, i, board.size);
                        if(!matchCell(pattern[i], boardSquareType)){
                            return false;
                        }
                    }
                    for(int i = 168; i < 177; i++){// bottom
                        byte boardSquareType = PatternCells.cellForVariantB(b, me, target, i, board.size);
                        if(!matchCell(pattern[i], boardSquareType)){
                            return false;
                        }
                    }
                    // Left side at column 3: 63 to 153.
                    for(int i = 63; i < 168; i += 15){// left
                        byte boardSquareType = PatternCells.cellForVariantB(b, me, target, i, board.size);
                        if(!matchCell(pattern[i], boardSquareType)){
                            return false;
                        }
                    }
                    for(int i = 71; i < 176; i += 15){// right
                        byte boardSquareType = PatternCells.cellForVariantB(b, me, target, i, board.size);
                        if(!matchCell(pattern[i], boardSquareType)){
                            return false;
                        }
                    }
                    if(board.size == 9){
                        return true;
                    }
                    // Width 11 top edge: 32 to 42.
                    for(int i = 32; i < 43; i++){// top
                        byte boardSquareType = PatternCells.cellForVariantB(b, me, target, i, board.size);
                        if(!matchCell(pattern[i], boardSquareType)){
                            return false;
                        }
                    }
                    for(int i = 182; i < 193; i++){// bottom
                        byte boardSquareType = PatternCells.cellForVariantB(b, me, target, i, board.size);
                        if(!matchCell(pattern[i], boardSquareType)){
                            return false;
                        }
                    }
                    for(int i = 47; i < 182; i += 15){// left
                        byte boardSquareType = PatternCells.cellForVariantB(b, me, target, i, board.size);
                        if(!matchCell(pattern[i], boardSquareType)){
                            return false;
                        }
                    }
                    for(int i = 57; i < 192; i += 15){// right
                        byte boardSquareType = PatternCells.cellForVariantB(b, me, target, i, board.size);
                        if(!matchCell(pattern[i], boardSquareType)){
                            return false;
                        }
                    }
                    if(board.size == 11){
                        return true;
                    }
                    // Width 13 top edge: 16 to 28.
                    for(int i = 16; i < 29; i++){// top
                        byte boardSquareType = PatternCells.cellForVariantB(b, me, target, i, board.size);
                        if(!matchCell(pattern[i], boardSquareType)){
                            return false;
                        }
                    }
                    for(int i = 196; i < 209; i++){// bottom
                        byte boardSquareType = PatternCells.cellForVariantB(b, me, target, i, board.size);
                        if(!matchCell(pattern[i], boardSquareType)){
                            return false;
                        }
                    }
                    for(int i = 31; i < 196; i += 15){// left
                        byte boardSquareType = PatternCells.cellForVariantB(b, me, target, i, board.size);
                        if(!matchCell(pattern[i], boardSquareType)){
                            return false;
                        }
                    }
                    for(int i = 43; i < 208; i += 15){// right
                        byte boardSquareType = PatternCells.cellForVariantB(b, me, target, i, board.size);
                        if(!matchCell(pattern[i], boardSquareType)){
                            return false;
                        }
                    }
                    if(board.size == 13){
                        return true;
                    }
                    // Width 15 top edge: 0 to 14.
                    for(int i = 0; i < 15; i++){// top
                        byte boardSquareType = PatternCells.cellForVariantB(b, me, target, i, board.size);
                        if(!matchCell(pattern[i], boardSquareType)){
                            return false;
                        }
                    }
                    for(int i = 210; i < 225; i++){// bottom
                        byte boardSquareType = PatternCells.cellForVariantB(b, me, target, i, board.size);
                        if(!matchCell(pattern[i], boardSquareType)){
                            return false;
                        }
                    }
                    for(int i = 15; i < 210; i += 15){// left
                        byte boardSquareType = PatternCells.cellForVariantB(b, me, target, i, board.size);
                        if(!matchCell(pattern[i], boardSquareType)){
                            return false;
                        }
                    }
                    // Right edge of the full grid, column 14, from 29 to 209 in steps of 15.
                    for(int i = 29; i < 224; i += 15){// right
                        byte boardSquareType = PatternCells.cellForVariantB(b, me, target, i, board.size);
                        if(!matchCell(pattern[i], boardSquareType)){
                            return false;
                        }
                    }

                    // The last success exit of the method.
                    if(board.size == 15){
                        return true;
                    }
                }

            }
        } catch (Exception e) {

        }
        // Reached on any thrown exception, on an unrecognised mode_ with outerScan set, and on any
        // board.size other than 3, 5, 7, 9, 11, 13 or 15 once every ring has matched.
        return false;
    }

}
