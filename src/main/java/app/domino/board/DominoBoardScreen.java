/*
 * Keeps the dominoes laid on the table as a linked chain of nodes and draws them on a card fan
 * layout. playTile wraps each played tile in a ChainNode, links it into Chain at the west end, the
 * east end or one of the two arms of the cross, and then calls layoutChain. When the rules enable
 * a cross, the first double becomes the cross and the anchor. layoutChain puts the anchor at
 * center and walks each direction with layoutBranch, turning at the slot counts from the
 * compute*Slots methods. It then nudges center or shrinks the tiles and redraws until the extents
 * fit the bounds. The other public methods apply the rules for play, the first move, forced moves
 * and scoring to the open ends of the chain.
 */
package app.domino.board;

import app.ui.board.CardImage;
import app.cardhand.CardFanLayout;
import com.badlogic.gdx.math.Vector2;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.agf.agreeds.DominoAgreed;

import java.util.ArrayList;
import java.util.List;

public class DominoBoardScreen extends CardFanLayout {
    /**
     * Angles are in degrees, as used by Vector2.angle() and rotate(). The three angle helpers
     * compare against these values.
     */
    private final float zeroAngle = 0.0f;
    private final float rightAngle = 90.0f;
    private final float straightAngle = 180.0f;
    private final float reverseAngle = 270.0f;
    private final float fullAngle = 360.0f;
    /**
     * The anchor tile is drawn at this screen point. setBounds and clear set it to the middle of
     * the bounds, and layoutChain moves it 5 units per pass when the chain runs off one side only.
     * That shift lasts until the next clear or setBounds.
     */
    private Vector2 center;
    public CardImage lastTile;
    /**
     * layoutBranch allocates a new array on every call and counts the tiles placed in each
     * straight run, indexed by turn slot. Only the most recent branch's counts survive, so after
     * layoutChain they belong to the last arm drawn.
     */
    int[] playCounts;
    CardGame game;
    /**
     * The node drawn at center. Chain.addNode sets it to the first tile, then to the cross double
     * once one is played, and clear sets it back to null.
     */
    private ChainNode anchorNode = null;
    private int moveCount = 0;
    /**
     * These four values are reseeded from the anchor's center at the start of each layoutChain
     * pass and then widened tile by tile through expandExtent.
     */
    private float extentLeft = 0.0f;
    private float extentTop = 0.0f;
    private float extentRight = 0.0f;
    private float extentBottom = 0.0f;
    /**
     * Holds the end index from the last playTile call. It stays -1 until the first play.
     */
    public byte selectedValue = -1;
    public Chain chain = new Chain();
    /**
     * countPlayOptions sets this and clears it at the start of each call. It is true only when
     * that call ended with a single forced choice.
     */
    public boolean forcedPlay = false;
    /**
     * Chain.addNode sets this to true when it turns the first double into the cross, and sets it
     * back to false when the first tile of a new chain is added. clear() leaves it alone, so the
     * reset happens on the next first tile.
     */
    public boolean hasKrest = false;
    /**
     * Records the end index of every playTile call, in order. Only clear() empties it.
     */
    private List<Integer> valueHistory = new ArrayList<>();

    public DominoBoardScreen(CardGame game) {
        this.game = game;
    }

    /**
     * Reduces the inherited scale by 0.01 per call and applies it to every card times
     * getCardScale(). layoutChain calls this once for each pass that cannot fit, so the tiles get
     * smaller in small steps until the chain fits.
     */
    private void shrinkTiles() {
        scale -= 0.01f; // Scale down the tiles a bit
        for (CardImage cardImage : (List<CardImage>) cards) {
            cardImage.setScale(scale * getCardScale());
        }
    }

    /**
     * A rotated tile (orientation -1 or 1) turns a quarter turn away from the run direction, and
     * the sign flips for runs heading west or down. For example, going east (angle 0) with
     * orientation 1 and angleMode false gives 90. Going west (180) with orientation 1 and
     * angleMode true also gives 90. Orientation 0 leaves the angle unchanged.
     */
    private float adjustAngle(ChainNode chainNode, boolean angleMode, float angle) {
        int angleToUse = chainNode.orientation;
        if (angleMode) {
            if (angleToUse == -1) angle += rightAngle;
            else if (angleToUse == 1) angle -= rightAngle;
        } else {
            if (angleToUse == -1) angle -= rightAngle;
            else if (angleToUse == 1) angle += rightAngle;
        }
        return angle;
    }

    /**
     * Slots for the lower arm. In landscape it turns after runs of 2, 5 and then the third slot.
     * In portrait it turns after the first tile, then after about half the board width in tile
     * heights.
     */
    private int[] computeBottomSlots() {
        // E-branch (down) slots
        if (!game.landscape) {
            int BranchE = 0;
            float scale = 0.9F;
            scale = Math.min(0.9F, Math.max(getScale(), 0.7F));
            // Example: maxX-minX 800, tile height 100, scale 0.9 and card scale 1 give
            // (int)(800/90)=8. Halved that is 4, minus 1 without a cross, so the second run is 3.
            // The clamp keeps scale in [0.7, 0.9] whatever getScale() returns.
            BranchE = (int) ((maxX - minX) / (anchorNode.tile.getHeight() * scale * getCardScale())) / 2 - (hasKrest ? 0 : 1);
            return new int[]{0, BranchE};
        } else
            return new int[]{2, 5};
    }

    /**
     * Gives the run lengths for the west branch, in the same shape as computeRightSlots: {first
     * run, run after the first turn, run after the second turn}. layoutBranch turns after
     * R[slot]+1 tiles.
     */
    private int[] computeLeftSlots() {
        float scale = 0.9F;
        if (!game.landscape) scale = Math.min(0.9F, Math.max(getScale(), 0.7F));
        int BranchW = 0;
        int BranchN = 0;
        // With a cross, one tile width is taken from the usable width because the cross double
        // sits across the row at the anchor.
        BranchW = (int) (((maxX - minX) - (hasKrest ? (anchorNode.tile.getWidth() * scale * getCardScale()) : 0)) / (anchorNode.tile.getHeight() * scale * getCardScale()));
        BranchN = (int) ((maxY - minY) / (anchorNode.tile.getHeight() * scale * getCardScale()));

        // The third run is the full width count plus one in portrait or two in landscape, so the
        // run heading back after two turns can be longer than the first half-width run.
        int branchNE = BranchW + (!game.landscape ? 1 : 2);
        int BranchE = (BranchW / 2) - (!game.landscape ? (hasKrest ? 1 : 0) : ((size() < 20 || !hasKrest) ? 1 : 0));
        BranchN = (BranchN / 2) + (hasKrest ? 1 : 0);

        return new int[]{BranchE, BranchN, branchNE};
    }

    /**
     * Example: width 800, height 600, tile height 100, scale 0.9 and card scale 1. The width gives
     * 8 heights, so the third slot is 9 in portrait. The first slot is 8/2=4, less 1 in portrait
     * with a cross. The height gives 6, so the second slot is 3, or 4 with a cross. The east
     * branch then runs right, turns up and comes back left.
     */
    private int[] computeRightSlots() {
        // Compute E and N slots
        float scale = 0.9F;
        if (!game.landscape) scale = Math.min(0.9F, Math.max(getScale(), 0.7F));
        int BranchE = 0;
        int BranchN = 0;
        BranchE = (int) ((maxX - minX) / (anchorNode.tile.getHeight() * scale * getCardScale()));
        BranchN = (int) ((maxY - minY) / (anchorNode.tile.getHeight() * scale * getCardScale()));

        int branchNE = BranchE + (!game.landscape ? 1 : 2);
        BranchE = (BranchE / 2) - (!game.landscape ? (hasKrest ? 1 : 0) : ((size() < 20 || !hasKrest) ? 1 : 0));
        BranchN /= 2;
        BranchN += (hasKrest ? 1 : 0);

        return new int[]{BranchE, BranchN, branchNE};
    }

    /**
     * Slots for the upper arm, matching computeBottomSlots. In portrait, the zero first slot makes
     * the arm turn after its first tile.
     */
    private int[] computeTopSlots() {
        // D-branch (up) slots
        if (!game.landscape) {
            int BranchW = 0;
            float scale = 0.9F;
            scale = Math.min(0.9F, Math.max(getScale(), 0.7F));
            BranchW = (int) ((maxX - minX) / (anchorNode.tile.getHeight() * scale * getCardScale())) / 2 - (hasKrest ? 0 : 1);
            return new int[]{0, BranchW};
        } else
            return new int[]{2, 5};
    }

    /**
     * Only doubles are changed, since a double looks the same both ways round. An angle of 0 for a
     * double already drawn at 180 stays 180, and an angle of -270 for such a double becomes 90.
     */
    private float normalizeChainAngle(ChainNode chainNode, float angle) {
        if (isDoubleNode(chainNode)) {
            if (angle == zeroAngle && chainNode.tile.getAngle() == straightAngle) {
                angle = straightAngle;
            } else if (angle == -rightAngle * 3 && chainNode.tile.getAngle() == straightAngle) {
                angle = 90.0F;
            }
        }
        return angle;
    }

    private boolean isDoubleNode(ChainNode chainNode) {
        return chainNode.tile.suit == chainNode.tile.rank;
    }

    /**
     * Wraps values below -0.1 up by 360 and values above 360 down by 360, then always reports 270
     * as -90. Example: -90 becomes 270 and then -90 again; 450 becomes 90. Small negative values
     * down to -0.1 are left as they are.
     */
    private float normalizeDegrees(float angle) {
        if (angle < -0.1f) angle += fullAngle;
        if (angle > fullAngle) angle -= fullAngle;
        if (angle == fullAngle - rightAngle) angle = -90;
        return angle;
    }

    /**
     * Each edge only grows: the first two arguments widen the low and high y, and the last two
     * widen the low and high x. The order of arguments therefore has to follow the mapping
     * described in layoutBranch.
     */
    private void expandExtent(float left, float top, float right, float bottom) {
        if (left < extentLeft) extentLeft = left;
        if (top > extentTop) extentTop = top;
        if (right < extentRight) extentRight = right;
        if (bottom > extentBottom) extentBottom = bottom;
    }

    @Override
    public void setBounds(float x1, float y1, float x2, float y2) {
        super.setBounds(x1, y1, x2, y2);
        // The center is recomputed on every bounds change, which discards any nudges from earlier
        // layoutChain passes.
        center = new Vector2(x1 + (x2 - x1) / 2, y1 + (y2 - y1) / 2);
    }

    /**
     * A null node counts as non-double, so at the end of a branch layoutBranch is allowed to turn.
     */
    boolean isNonDouble(ChainNode chainNode) {
        CardImage tile = chainNode != null ? chainNode.tile : null;
        if (tile != null) return tile.suit != tile.rank;
        return true;
    }

    /**
     * Checks if the given CardImage tile can be played on the lower (krestE) branch of the cross.
     *
     * @param cardImage The CardImage tile to check.
     * @return true if the tile can be played there, false otherwise.
     */
    public boolean canPlayTail(CardImage cardImage) {
        if (cardImage == null) return false;
        // headNode and the arm ends are set only once the cross exists, so before the first double
        // this method always returns false.
        if (chain.headNode == null || chain.krestE == null) return false;
        return chain.krestE.matchesTile(cardImage);
    }

    // true when the pip value of every open end has a count of at least 8
    public boolean canCloseScore(int[] scoreCount) {
        // The chain must hold at least one tile, because first and last are read without a null
        // check. scoreCount is indexed by pip value, so it needs an entry for every pip that can
        // show.
        Chain chain1 = chain;
        // match is always east/west
        ChainNode westNode = chain.first;
        byte pipW = westNode.tile.suit;
        if (westNode.orientation < 0) pipW = westNode.tile.rank;
        ChainNode eastNode = chain.last;
        byte pipE = eastNode.tile.rank;
        if (eastNode.orientation < 0) pipE = eastNode.tile.suit;
        if (scoreCount[pipW] < 8) return false;
        if (scoreCount[pipE] < 8) return false;

        // The ends of the arms count only when a cross exists and the rules enable it. The upper
        // end shows rank and the lower end shows suit, and orientation -1 swaps each of them.
        if (hasKrest && game.settings.dominoAgreed.dominoFirstDoubleKrest) {
            if (chain1.krestD != null) {
                byte pipN = chain1.krestD.tile.rank;
                if (chain1.krestD.orientation < 0) pipN = chain1.krestD.tile.suit;
                if (scoreCount[pipN] < 8) return false;
            }
            if (chain1.krestE != null) {
                byte pipS = chain1.krestE.tile.suit;
                if (chain1.krestE.orientation < 0) pipS = chain1.krestE.tile.rank;
                if (scoreCount[pipS] < 8) return false;
            }
        }
        return true;
    }

    /**
     * Checks if the given CardImage tile can be played at the head (west end) of the chain.
     *
     * @param cardImage The CardImage tile to check.
     * @return true if the tile can be played at the head, false otherwise.
     */
    public boolean matchesLeftEnd(CardImage cardImage) {
        if (cardImage == null || chain.first == null) return false;
        return chain.first.matchesTile(cardImage);
    }

    /**
     * Checks if the given CardImage tile can be played at the last (east end) of the chain.
     *
     * @param cardImage The CardImage tile to check.
     * @return true if the tile can be played at the east end, false otherwise.
     */
    public boolean matchesRightEnd(CardImage cardImage) {
        if (cardImage == null || chain.last == null) return false;
        return chain.last.matchesTile(cardImage);
    }

    public void onClear() {
        return;
    }

    /**
     * Checks if the given CardImage tile can be played on the upper (krestD) branch of the cross.
     *
     * @param cardImage The CardImage tile to check.
     * @return true if the tile matches the krestD end, false otherwise.
     */
    public boolean matchesKrestEnd(CardImage cardImage) {
        if (cardImage == null) return false;
        if (chain.headNode == null || chain.krestD == null) return false;
        return chain.krestD.matchesTile(cardImage);
    }

    public void onTurn(int turn) {
        return;
    }

    /**
     * Places every node after startNode along one link direction. It starts at startNode's current
     * center, steps one tile at a time and rotates direction by turnAngle[slot] once a run passes
     * its slot count. R[slot]=4 gives five tiles before the turn. After the last slot it keeps
     * going straight. It updates the extents and playCounts.
     */
    void layoutBranch(ChainNode startNode, Vector2 direction,
                      int[] slotCount, boolean forceHorizontal, float[] turnAngle,
                      boolean split, boolean animated) {
        // position each branch segment
        ChainNode prevPlacedNode = startNode;
        playCounts = new int[10];

        // dir is a copy made before any turn, so nextNode keeps following the same link (next,
        // prev, branchD or branchE) while direction itself is rotated for placement.
        Vector2 dir = new Vector2(direction);
        CardImage card = startNode.tile;
        float startAngle = direction.angle();

        // This is half a tile's width and half its height, less 4 so that neighbouring tiles
        // overlap slightly. Example: a 40x80 tile at scale 1 gives xStep 16 and yStep 36.
        float xStep = (startNode.tile.getWidth() / 2 - 4) * getScale() * getCardScale();
        float yStep = (startNode.tile.getHeight() / 2 - 4) * getScale() * getCardScale();
        float x = startNode.tile.getCenterX();
        float y = startNode.tile.getCenterY();

        ChainNode currentNode = nextNode(startNode, dir);
        Vector2 offset = new Vector2();
        Vector2 turnOffset = new Vector2();
        Vector2 prevDir = new Vector2(direction.x, direction.y);
        if (direction.y != 0) {
            prevDir.x = 1; // vertical branches start as if coming from a horizontal run
            prevDir.y = 0;
        }

        int turnSlot = 0;
        int tileInRun = 1;
        boolean allowTurn = true;
        // slotCount may hold fewer entries than turnAngle; turns stop once turnSlot reaches
        // R.length.
        int[] R = slotCount;

        while (currentNode != null) {
            CardImage card1 = currentNode.tile;
            ChainNode nextNode = nextNode(currentNode, dir);
            // On the vertical arms a turn is delayed while the next tile is a double, so a double
            // never lands on a corner. The horizontal branches always allow the turn.
            if (!forceHorizontal) {
                allowTurn = isNonDouble(nextNode);
            } else allowTurn = true;
            // edge of the previous tile the current one attaches to
            if (prevPlacedNode.orientation == 0) {
                offset.x = x;
                offset.y = y;
                // Just after a turn, the contact point moves half a width along the new direction
                // from the double's center instead of staying at the center.
                if (prevDir.x != direction.x || prevDir.y != direction.y) {
                    offset.x = x + direction.x * xStep;
                    offset.y = y + direction.y * xStep;
                }
            } else {
                offset.x = x + prevDir.x * xStep;
                offset.y = y + prevDir.y * xStep;
            }
            // center of the current tile, depending on its orientation
            if (currentNode.orientation == 0) {
                x = offset.x + direction.x * xStep * 2;
                y = offset.y + direction.y * xStep * 2;
            } else {
                // A rotated tile's center lies half its height plus half its width past the
                // contact point. Example: with xStep 16 and yStep 36 and the previous tile
                // centered at x=100 going east, the offset is 116 and the new center is 168.
                x = offset.x + direction.x * yStep + direction.x * xStep;
                y = offset.y + direction.y * yStep + direction.y * xStep;
            }

            // angleMode comes from the original link direction, not from the rotated one, while
            // startAngle follows each turn.
            float angle = rotationFor(currentNode, (dir.x < 0 || dir.y < 0), startAngle);

            playCounts[turnSlot]++;
            card1.moveTo(x, y, angle, getScale() * getCardScale(), animated);
            float cardRight = card1.getRight();
            float cardLeft = card1.getLeft();
            float cardTop = card1.getTop();
            float cardBottom = card1.getBottom();

            // layoutChain seeds and checks extentLeft/extentTop as the lowest/highest y and
            // extentRight/extentBottom as the lowest/highest x, so the edges go in that order.
            expandExtent(cardBottom, cardTop, cardLeft, cardRight);
            prevPlacedNode = currentNode;
            prevDir.x = direction.x;
            prevDir.y = direction.y;

            // Once every slot is used, tileInRun stops changing and no more turns happen.
            if (turnSlot < R.length) {
                if (split && nextNode != null && chain.headNode != null
                        && (tileInRun <= R[turnSlot] || !allowTurn)) {
                    // turn early when the next tile would cross the edge
                    if (direction.x == 1) {
                        float check = cardTop + ((nextNode.orientation == 0) ? xStep * 2 : yStep * 2);
                        // Setting tileInRun above the slot count makes the turn test below fire on
                        // this tile.
                        if (check >= getMaxX()) tileInRun = R[turnSlot] + 1;
                    } else if (direction.x == -1) {
                        float check = cardBottom - ((nextNode.orientation == 0) ? xStep * 2 : yStep * 2);
                        if (check <= getMinX()) tileInRun = R[turnSlot] + 1;
                    }
                }
                // Example with R[0]=4: tileInRun goes 1, 2, 3, 4, 5, and the fifth tile turns the
                // direction, so the sixth tile is placed in the new run.
                if (tileInRun > R[turnSlot] && allowTurn) {
                    // This rotates the caller's Vector2 in place, so each layoutChain call passes
                    // a new vector.
                    direction.rotate(turnAngle[turnSlot]);
                    startAngle = direction.angle();
                    turnSlot++;
                    tileInRun = 1;
                } else tileInRun++;
            }
            currentNode = nextNode;
        }
    }

    /**
     * Does nothing for an empty chain. Otherwise it draws the anchor, then the east branch, the
     * west branch and, with a cross, the upper and lower arms, each starting from the anchor. If
     * the extents leave the bounds, it shifts center or shrinks the tiles and calls itself again.
     * Every retry redraws all tiles from scratch.
     */
    public void layoutChain(boolean animated) {
        float x = center.x;
        float y = center.y;
        if (chain.length > 0) {
            float angle = 0;
            ChainNode cardImage = anchorNode;
            CardImage card1 = cardImage.tile;
            int openEnd = cardImage.orientation;
            // Orientation -1 draws the anchor at -90, 1 at 90 and a double (0) upright at 0.
            angle = openEnd == -1 ? -90 : (openEnd == 1 ? 90 : 0);
            card1.getAngle();
            card1.moveTo(x, y, angle, getScale() * getCardScale(), animated);

            // Seeds the extents at the anchor's center point, so each branch only has to widen
            // them.
            extentLeft = y;
            extentTop = y;
            extentRight = x;
            extentBottom = x;

            int players = game.settings.dominoAgreed.players;

            if (chain.headNode != null) {
                ChainNode krestD = chain.krestD;
                ChainNode krestE = chain.krestE;
            }

            int totalTileReoorientation = chain.length;
            game.isWideScreen();

            // Both horizontal branches use forceHorizontal=true and split=false, so they turn
            // purely on slot counts.
            layoutBranch(anchorNode, new Vector2(1, 0),
                    computeRightSlots(), true,
                    new float[]{90, 90, 90}, false, animated);
            if (playCounts[1] < 1) {
                int connect = chain.length;
            }

            layoutBranch(anchorNode, new Vector2(-1, 0),
                    computeLeftSlots(), true,
                    new float[]{90, 90, 90}, false, animated);
            // The arms are drawn only when a tile is attached above or below the cross. The cross
            // alone adds nothing here.
            if (hasKrest) {
                if (anchorNode.branchD != null)
                    layoutBranch(anchorNode, new Vector2(0, 1),
                            computeTopSlots(), false,
                            new float[]{90, 90, 90}, false, animated);
                if (anchorNode.branchE != null)
                    layoutBranch(anchorNode, new Vector2(0, -1),
                            computeBottomSlots(), false,
                            new float[]{90, 90, 90}, false, animated);
            }
            // Begin check if whole chain covers screen:
            // if out of bounds in both directions, fan will be too wide, must shrink
            if (extentLeft < getMinY() && extentTop > getMaxY()
                    || extentRight < getMinX() && extentBottom > getMaxX()) {
                // When both sides of one axis overflow, shifting cannot help, so only shrinking is
                // tried. Each retry reduces the scale by 0.01 and starts again with new extents.
                shrinkTiles();
                layoutChain(animated);
                return;
            }

            // if out of bounds on one side only, shift the center when the other side has room,
            // otherwise shrink the tiles
            if (extentBottom > getMaxX()) {
                // Example: the highest x is past maxX while the lowest x is more than 6 inside
                // minX, so center moves 5 left and the layout repeats. If there is no such margin,
                // the tiles shrink instead.
                if (extentRight > getMinX() + 6) {
                    center.x -= 5; // nudge in the direction
                    layoutChain(animated);
                    return;
                } else {
                    shrinkTiles();
                    layoutChain(animated);
                    return;
                }
            } else if (extentRight < getMinX()) {
                if (extentBottom < getMaxX() - 6) {
                    center.x += 5; // nudge in the direction
                    layoutChain(animated);
                    return;
                } else {
                    shrinkTiles();
                    layoutChain(animated);
                    return;
                }
            } else if (extentTop > getMaxY()) {
                if (extentLeft > getMinY() + 6) {
                    center.y -= 5; // nudge in the direction
                    layoutChain(animated);
                    return;
                } else {
                    shrinkTiles();
                    layoutChain(animated);
                    return;
                }
            } else if (extentLeft < getMinY()) {
                if (extentTop < getMaxY() - 6) {
                    center.y += 5; // nudge in the direction
                    layoutChain(animated);
                    return;
                }
                // The bottom case has no else branch, so when it cannot shift it falls through to
                // shrinking, like the other cases.
                shrinkTiles();
                layoutChain(animated);
            }
        }
    }

    /**
     * Counts the open ends that card can join, reading each end's free pip as canCloseScore does.
     * When every matching end shows the same pip value, the choice makes no difference, so it sets
     * forcedPlay and returns 1. An empty chain returns 0. A single tile returns 1 without setting
     * forcedPlay.
     */
    public int countPlayOptions(CardImage card) {
        forcedPlay = false;
        if (chain.length == 0) return 0;
        if (chain.length == 1) return 1;

        int count = 0;
        byte headPip = chain.first.tile.suit;
        byte tailPip = chain.last.tile.rank;
        // stays true while every matching end shows the same pip value
        boolean forced = true;
        if (chain.first.orientation < 0) headPip = chain.first.tile.rank;
        if (chain.last.orientation < 0) tailPip = chain.last.tile.suit;

        // headPip becomes -1 when the west end does not match. A later end that matches then takes
        // over as the reference pip for the forced check.
        if (card.suit == headPip || card.rank == headPip) count++;
        else headPip = -1;
        if (card.suit == tailPip || card.rank == tailPip) {
            count++;
            if (headPip < 0) headPip = tailPip;
            else if (headPip != tailPip) forced = false;
        }

        if (hasKrest && game.settings.dominoAgreed.dominoFirstDoubleKrest) {
            // The arms count only once the cross has neighbours on both the west and east sides.
            if (chain.headNode.next != null && chain.headNode.prev != null) {
                if (chain.krestD != null) {
                    byte northPip = chain.krestD.tile.rank;
                    if (chain.krestD.orientation < 0) northPip = chain.krestD.tile.suit;
                    if (card.suit == northPip || card.rank == northPip) {
                        count++;
                        if (forced) {
                            if (headPip < 0) headPip = northPip;
                            else if (headPip != northPip) forced = false;
                        }
                    }
                }
                // Skipping krestE when it is the same node as krestD keeps a bare cross with no
                // arm tiles from being counted twice.
                if (chain.krestE != null && chain.krestE != chain.krestD) {
                    byte southPip = chain.krestE.tile.suit;
                    if (chain.krestE.orientation < 0) southPip = chain.krestE.tile.rank;
                    if (card.suit == southPip || card.rank == southPip) {
                        count++;
                        if (forced && headPip >= 0 && headPip != southPip) forced = false;
                    }
                }
            }
        }

        // Example: the west end shows 3, the east end shows 3 and the card is 3-5. count is 2, but
        // both matches are on pip 3, so the result is 1 with forcedPlay true. If the east end
        // showed 5 instead, the result would be 2.
        if (forced) {
            forcedPlay = true;
            return 1;
        }
        return count;
    }

    @Override
    public void setEnabled(boolean b) {
        return;
    }

    /**
     * Sums the visible pips on all open ends of the chain.
     * Double tiles contribute their pip value twice (once per facing end).
     */
    public int getOpenPips() {
        // The chain must not be empty past this check: a single tile counts both of its values,
        // and from two tiles on the free pip of each end is read as in countPlayOptions.
        if (chain.length == 0) return 0;
        if (chain.length == 1) {
            return chain.first.tile.suit + chain.first.tile.rank;
        }
        int total = 0;
        // west end
        byte westPip = chain.first.tile.suit;
        if (chain.first.orientation < 0) westPip = chain.first.tile.rank;
        total += westPip;
        // Example: a west end 6-2 with orientation 1 shows 6, and an east end 3-3 shows 3 twice,
        // so the total is 6+6=12.
        if (chain.first.tile.suit == chain.first.tile.rank) total += westPip;
        // east end
        byte eastPip = chain.last.tile.rank;
        if (chain.last.orientation < 0) eastPip = chain.last.tile.suit;
        total += eastPip;
        if (chain.last.tile.suit == chain.last.tile.rank) total += eastPip;
        // branches of the cross
        if (hasKrest && game.settings.dominoAgreed.dominoFirstDoubleKrest) {
            if (chain.headNode.next != null && chain.headNode.prev != null) {
                // branchD is null until a tile sits above the cross, so an arm adds nothing until
                // it has a tile of its own.
                if (chain.headNode.branchD != null) {
                    byte northPip = chain.krestD.tile.rank;
                    if (chain.krestD.orientation < 0) northPip = chain.krestD.tile.suit;
                    total += northPip;
                    if (chain.krestD.tile.suit == chain.krestD.tile.rank) total += northPip;
                }
                if (chain.headNode.branchE != null) {
                    byte southPip = chain.krestE.tile.suit;
                    if (chain.krestE.orientation < 0) southPip = chain.krestE.tile.rank;
                    total += southPip;
                    if (chain.krestE.tile.suit == chain.krestE.tile.rank) total += southPip;
                }
            }
        }
        return total;
    }

    /**
     * Maps a unit direction to a link: east to next, west to prev, up to branchD and down to
     * branchE. Any other vector gives null, which ends a layoutBranch walk.
     */
    ChainNode nextNode(ChainNode node, Vector2 dir) {
        return dir.x == 1 ? node.next :
                dir.x == -1 ? node.prev :
                        dir.y == 1 ? node.branchD :
                                dir.y == -1 ? node.branchE : null;
    }

    public void placeTile(CardImage cardImage) {
        add(cardImage);
    }

    /**
     * Adds the tile to the fan, records idx, links a new node into the chain and redraws at once
     * without animation. Because the layout runs after linking, the anchor and cross are already
     * updated when it draws.
     */
    public void playTile(CardImage cardImage, byte idx) {
        placeTile(cardImage);
        valueHistory.add((int) idx);
        ChainNode chainNode = new ChainNode();
        chainNode.tile = cardImage;
        lastTile = cardImage;
        selectedValue = idx; // hold the play direction
        // From two tiles on, idx 0 picks the first matching end in the order west, east, upper
        // arm, lower arm. 1 forces east, 2 forces the upper arm, and any other value forces the
        // lower arm. With one tile or none, idx is ignored.
        chain.addNode(chainNode, idx);
        layoutChain(false);
    }

    @Override
    public void clear() {
        // Scale goes back to 1 and center back to the middle of the bounds, which undoes every
        // shrink and nudge made by layoutChain.
        super.clear();
        valueHistory.clear();
        setScale(1);
        chain.clear();
        center = new Vector2(minX + (maxX - minX) / 2, minY + (maxY - minY) / 2);
        moveCount = 0;
        anchorNode = null;
    }


    /** Returns the placement values passed to playTile, in order of play. */
    public int[] getValueHistory() {
        // Returns a new array, so callers cannot change the stored history.
        return valueHistory.stream().mapToInt(Integer::intValue).toArray();
    }

    /**
     * Applies the three angle steps in this order: the quarter turn for orientation, the double
     * case, then wrapping into range. Reordering them would change which angles the equality tests
     * in the later steps see.
     */
    public float rotationFor(ChainNode chainNode, boolean angleMode, float angle) {
        angle = adjustAngle(chainNode, angleMode, angle);
        angle = normalizeChainAngle(chainNode, angle);
        angle = normalizeDegrees(angle);
        return angle;
    }

    /**
     * Applies the first-move rules from the settings. If the double rule is off, any tile is
     * accepted. If it is on, a double must be the highest double in hand (lowest with
     * dominoFirstMoveSmall). A non-double is allowed only when the hand has no eligible double,
     * and it must then have the highest or lowest pip total.
     */
    boolean isValidFirstMove(CardImage cardImage, CardFanLayout hand) {
        DominoAgreed g = game.settings.dominoAgreed;

        // No mandatory first-move rule is active
        if (!g.dominoFirstMoveDouble) return true;

        byte suit = cardImage.suit;
        byte rank = cardImage.rank;
        int pips = suit + rank;

        // Empty/empty special case when not allowed
        if (pips == 0 && !g.dominoFirstMoveEmptyEmpty) return false;

        // Example: with a hand of 6-6, 4-4 and 5-2 and the large rule, 4-4 is refused because 8 <
        // 12, and 6-6 is accepted. 5-2 falls to the other branch and is refused because doubles
        // exist.
        if (suit == rank) {
            // Non-empty double: only the largest (or smallest) double qualifies
            for (int i = 0; i < hand.size(); i++) {
                CardImage t = (CardImage) hand.get(i);
                byte ts = t.suit, tr = t.rank;
                if (ts != tr) continue;
                if (!g.dominoFirstMoveEmptyEmpty && ts + tr == 0) continue;
                if (g.dominoFirstMoveSmall) {
                    if (pips > ts + tr) return false;
                } else {
                    if (pips < ts + tr) return false;
                }
            }
            return true;
        } else {
            // Non-double can only be played if no legal double exists in hand
            for (int i = 0; i < hand.size(); i++) {
                // A 0-0 double blocks non-doubles only when the rules allow 0-0 to be played
                // first.
                CardImage t = (CardImage) hand.get(i);
                byte ts = t.suit, tr = t.rank;
                if (ts == tr && (g.dominoFirstMoveEmptyEmpty || ts + tr > 0)) return false;
            }
            // Without a double, only the largest (or smallest) tile qualifies
            for (int i = 0; i < hand.size(); i++) {
                CardImage t = (CardImage) hand.get(i);
                // Tiles with zero pips are left out of the comparison unless 0-0 is allowed, so
                // they never decide the highest or lowest.
                if (g.dominoFirstMoveEmptyEmpty || t.suit + t.rank > 0) {
                    if (g.dominoFirstMoveSmall) {
                        if (pips > t.suit + t.rank) return false;
                    } else {
                        if (pips < t.suit + t.rank) return false;
                    }
                }
            }
            return true;
        }
    }

    /**
     * An empty chain goes to the first-move rules. Otherwise it checks the west end, the east end
     * and then, with the cross enabled, the upper and lower arms. A single tile is its own first
     * and last node, and a lone node matches on either of its values, so checking the west end is
     * enough.
     */
    public boolean canPlayTile(CardImage cardImage, CardFanLayout hand) {
        if (chain.length == 0) return isValidFirstMove(cardImage, hand);
        // match is always first / last
        if (chain.first.matchesTile(cardImage)) return true; // west
        // if the chain is just one so far,
        // you only need to check westend to matchTile and ignore E/S
        if (chain.length == 1) return false;

        if (chain.last.matchesTile(cardImage)) return true; // east

        // The lower arm's result is returned directly, since it is the last end left to test.
        if (hasKrest && game.settings.dominoAgreed.dominoFirstDoubleKrest) {
            if (chain.krestD != null && chain.krestD.matchesTile(cardImage)) return true; // north
            if (chain.krestE != null) {
                return chain.krestE.matchesTile(cardImage); // south
            }
        }
        return false;
    }

    /**
     * One tile in the chain. prev and next link the horizontal line, and branchD and branchE link
     * the vertical arms of the cross. A node at one end of the line has only one of prev and next
     * set.
     */
    public static class ChainNode {

        public CardImage tile;
        ChainNode prev;
        ChainNode next;
        ChainNode branchD;
        ChainNode branchE;
        /**
         * 1 means suit faces west or down and rank faces east or up; -1 means the reverse; 0 marks
         * a double laid across the line, or a lone non-double start tile.
         */
        int orientation = 0;

        /**
         * Decides the free value from which links are set, so it only gives the right answer on
         * nodes at an open end.
         */
        public boolean matchesTile(CardImage cardImage) {
            // a lone tile matches on either of its values
            if (prev == null && next == null && branchD == null && branchE == null) {
                ChainNode headNode = this;
                return (headNode.tile.suit == cardImage.suit)
                        || headNode.tile.suit == cardImage.rank
                        || headNode.tile.rank == cardImage.suit
                        || headNode.tile.rank == cardImage.rank;
            }

            // A node with next set is the west end and shows its suit, or its rank when the
            // orientation is -1. Otherwise it is the east end and shows its rank, or its suit when
            // the orientation is -1.
            if (branchD == null && branchE == null) {
                // on the main line the free value depends on the linked side
                byte connectValue;
                if (next != null) {
                    connectValue = tile.suit;
                    if (orientation < 0) connectValue = tile.rank;
                } else {
                    connectValue = tile.rank;
                    if (orientation < 0) connectValue = tile.suit;
                }
                return (cardImage.suit == connectValue || cardImage.rank == connectValue);
            }

            // Only branchE set means the node is the top of the upper arm, which reads its rank
            // like the east end.
            if (branchD == null) {
                byte connectValue = tile.rank;
                if (orientation < 0) connectValue = tile.suit;
                return (cardImage.suit == connectValue
                        || cardImage.rank == connectValue);
            }

            // Reached when branchD is set, meaning the node is the bottom of the lower arm, which
            // reads its suit like the west end.
            byte connectValue = tile.suit;
            if (orientation < 0) connectValue = tile.rank;
            return (cardImage.suit == connectValue
                    || cardImage.rank == connectValue);
        }
    }

    /**
     * An inner class, so it shares game, hasKrest, anchorNode and the match methods with the
     * board. first and last are the horizontal ends, krestD and krestE are the ends of the arms,
     * and length counts every linked tile.
     */
    public class Chain {
        public DominoBoardScreen.ChainNode first;

        public DominoBoardScreen.ChainNode last;

        /**
         * krestD and krestE start out as the cross double itself and move outward as tiles are
         * added to each arm.
         */
        public DominoBoardScreen.ChainNode krestD;

        public DominoBoardScreen.ChainNode krestE;

        /**
         * Set only when the cross is created, and never moved after that.
         */
        ChainNode headNode;

        /**
         * Counts only attached nodes. A tile that joins no end at length 1 is not linked and not
         * counted.
         */
        int length = 0;

        /**
         * Links the node below krestE, so a cross must already exist or krestE is null.
         * Orientation follows the same rules as prependToStart, so the new end shows its suit
         * downward.
         */
        void appendToEnd(ChainNode node) {
            ChainNode currentNode = krestE;
            currentNode.branchE = node;
            node.branchD = currentNode;
            krestE = node;
            length++;
            // Below a double, this first test chooses between 1 and -1. The following test is a
            // separate if, so its else block also runs for a double and may replace that choice.
            if (currentNode.orientation == 0) {
                if (node.tile.rank == currentNode.tile.suit)
                    node.orientation = 1;
                else node.orientation = -1;
            }
            if (currentNode.orientation == 1) {
                if (node.tile.suit == currentNode.tile.suit) {
                    if (node.tile.suit == node.tile.rank) {
                        node.orientation = 0;
                    } else {
                        node.orientation = -1;
                    }
                } else if (node.tile.rank == currentNode.tile.suit) {
                    node.orientation = 1;
                }
            } else {
                if (node.tile.suit == currentNode.tile.rank) {
                    if (node.tile.suit == node.tile.rank) {
                        node.orientation = 0;
                    } else {
                        node.orientation = -1;
                    }
                } else if (node.tile.rank == currentNode.tile.rank) {
                    node.orientation = 1;
                }
            }
        }

        /**
         * Links the node before first. The orientation chosen here makes the value shared with the
         * old first face east, so the new west end shows the other value. Example: if the old
         * first shows suit 4 and the new tile is 4-2 (suit 4), it gets -1 and shows 2.
         */
        void prependToStart(ChainNode node) {
            ChainNode currentNode = first;
            currentNode.prev = node;
            node.next = currentNode;
            first = node;
            length++;
            if (currentNode.orientation == 0) {
                if (node.tile.rank == currentNode.tile.suit)
                    node.orientation = 1;
                else node.orientation = -1;
            }
            if (currentNode.orientation == 1) {
                if (node.tile.suit == currentNode.tile.suit) {
                    if (node.tile.suit == node.tile.rank) {
                        node.orientation = 0;
                    } else {
                        node.orientation = -1;
                    }
                } else if (node.tile.rank == currentNode.tile.suit) {
                    node.orientation = 1;
                }
            } else {
                if (node.tile.suit == currentNode.tile.rank) {
                    if (node.tile.suit == node.tile.rank) {
                        node.orientation = 0;
                    } else {
                        node.orientation = -1;
                    }
                } else if (node.tile.rank == currentNode.tile.rank) {
                    node.orientation = 1;
                }
            }
        }

        /**
         * Links the node after last. The shared value faces west and the new east end shows the
         * other value. Example: last shows rank 5 and the new tile is 5-1 (suit 5), so it gets 1
         * and shows rank 1; a new 1-5 gets -1 and shows suit 1.
         */
        void appendToLast(ChainNode node) {
            ChainNode currentNode = last;
            currentNode.next = node;
            node.prev = currentNode;
            last = node;
            length++;
            if (currentNode.orientation == 0) {
                if (node.tile.suit == currentNode.tile.suit)
                    node.orientation = 1;
                else node.orientation = -1;
            } else if (currentNode.orientation == 1) {
                if (node.tile.suit == currentNode.tile.rank) {
                    if (node.tile.suit == node.tile.rank) {
                        node.orientation = 0;
                    } else {
                        node.orientation = 1;
                    }
                } else if (node.tile.rank == currentNode.tile.rank) {
                    node.orientation = -1;
                }
            } else {
                if (node.tile.suit == currentNode.tile.suit) {
                    if (node.tile.suit == node.tile.rank) {
                        node.orientation = 0;
                    } else {
                        node.orientation = 1;
                    }
                } else if (node.tile.rank == currentNode.tile.suit) {
                    node.orientation = -1;
                }
            }
        }

        /**
         * The first tile is stored as both first and last. The second tile picks its side from the
         * values it shares. From the third tile on, cIndex chooses the end, as described at
         * playTile. Afterwards the anchor and cross are updated.
         */
        void addNode(DominoBoardScreen.ChainNode node, byte cIndex) {
            if (length == 0) {
                first = node;
                last = node;
                if (node.tile.suit == node.tile.rank) {
                    node.orientation = 0;
                } else {
                    node.orientation = 1;
                }
                length++;
            } else if (length == 1) {
                ChainNode currentNode = first;
                // If the first tile is a double, the second always goes east. Otherwise a match on
                // the east value (rank for orientation 1) goes east and a match on the west value
                // goes west.
                if (currentNode.orientation == 0) {
                    appendToLast(node);
                } else if (currentNode.orientation == 1) {
                    if (node.tile.suit == currentNode.tile.rank) {
                        appendToLast(node);
                    } else if (node.tile.rank == currentNode.tile.rank)
                        appendToLast(node);
                    else if (node.tile.suit == currentNode.tile.suit) {
                        prependToStart(node);
                    } else if (node.tile.rank == currentNode.tile.suit)
                        prependToStart(node);
                } else {
                    if (node.tile.suit == currentNode.tile.suit) {
                        appendToLast(node);
                    } else if (node.tile.rank == currentNode.tile.suit)
                        appendToLast(node);
                    else if (node.tile.suit == currentNode.tile.rank) {
                        prependToStart(node);
                    } else if (node.tile.rank == currentNode.tile.rank)
                        prependToStart(node);
                }
                // if no value matches, the tile is not attached
            } else if (cIndex == 0) {
                // pick the first end that matches
                if (matchesLeftEnd(node.tile)) {
                    // Falling back to appendToEnd when no other end matches needs a cross, because
                    // appendToEnd reads krestE.
                    prependToStart(node);
                } else if (matchesRightEnd(node.tile)) {
                    appendToLast(node);
                } else if (matchesKrestEnd(node.tile)) {
                    appendToBranch(node);
                } else {
                    appendToEnd(node);
                }
            } else if (cIndex == 1) {
                // east
                appendToLast(node);
            } else if (cIndex == 2) {
                // Index 2 needs a cross, because appendToBranch reads krestD.
                appendToBranch(node);
            } else appendToEnd(node);

            // chain here is the board's own chain, so this runs only when the first tile was
            // added. It makes that tile the anchor and clears the cross left from the previous
            // game.
            if (chain.length == 1) {
                anchorNode = chain.first;
                hasKrest = false;
            }
            // the first double played becomes the cross
            if (!hasKrest && game.settings.dominoAgreed.dominoFirstDoubleKrest && node.tile.suit == node.tile.rank) {
                // The double becomes the node for both arms and the anchor, so the next layout
                // centers on it even when it was played at one end of the line.
                krestE = krestD = headNode = node;
                anchorNode = node;
                hasKrest = true;
            }
        }

        /**
         * Links the node above krestD, so a cross must already exist. Orientation follows the same
         * rules as appendToLast, so the new top end shows its rank.
         */
        void appendToBranch(ChainNode node) {
            ChainNode currentNode = krestD;
            currentNode.branchD = node;
            node.branchE = currentNode;
            krestD = node;
            length++;
            if (currentNode.orientation == 0) {
                if (node.tile.suit == currentNode.tile.suit)
                    node.orientation = 1;
                else node.orientation = -1;
            } else if (currentNode.orientation == 1) {
                if (node.tile.suit == currentNode.tile.rank) {
                    if (node.tile.suit == node.tile.rank) {
                        node.orientation = 0;
                    } else {
                        node.orientation = 1;
                    }
                } else if (node.tile.rank == currentNode.tile.rank) {
                    node.orientation = -1;
                }
            } else {
                if (node.tile.suit == currentNode.tile.suit) {
                    if (node.tile.suit == node.tile.rank) {
                        node.orientation = 0;
                    } else {
                        node.orientation = 1;
                    }
                } else if (node.tile.rank == currentNode.tile.suit) {
                    node.orientation = -1;
                }
            }
        }

        /**
         * Only drops the references and the count. The board's own clear() resets hasKrest through
         * the next addNode, along with anchorNode, scale and center.
         */
        void clear() {
            first = null;
            last = null;
            krestD = null;
            krestE = null;
            headNode = null;

            length = 0;
        }
    }
}
