/*
 * Keeps the dominoes laid on a table area as a chain with two open ends. When the first-double
 * setting is on, it also keeps a column crossing the first double. It answers rule questions
 * against those ends: whether a tile may be played, how many ends it fits, the sum of the open
 * ends and a blocked-board test. Placing a tile goes through AddDomino, which sizes the tile,
 * links it into the inner cDominoTree and then calls CreateDominosPositions to animate every tile
 * to a new spot; that layout walks the links outward from centerNode, records a bounding box in
 * the realMin/realMax fields, and keeps moving centerPoint or shrinking the shared specialSize
 * until the box fits inside the pack bounds. Render reads the same tree to draw the chain and to
 * lift or enlarge the end tiles that a dragged tile could join, and Reset must run between games
 * so size, tree, centre and shrink count start over.
 */
package com.raldavik.mkenin.agf.cardPacks;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.agf.gameScreens.cDominoScreen;
import com.raldavik.mkenin.agf.gamedev.DynamicGameObject;
import com.raldavik.mkenin.agf.gamedev.cObjectPack;

/**
 * Holds the tiles as pack objects for drawing and resizing, and separately as tree nodes for rules
 * and layout.
 */
public class cDominoTablePack extends cObjectPack {
    /**
     * Anchor where centerNode is placed; it starts at the middle of the bounds and the fit loop in
     * CreateDominosPositions nudges it 5 units at a time.
     */
    Vector2 centerPoint;
    public cDominoTree dTree;
    public boolean findDouble;
    /**
     * Number of tiles placed in each straight segment by the latest walk, indexed by segment; it
     * is rebuilt on every walk, so it reflects only the most recent call.
     */
    int[] numLastTurns;
    /**
     * Tile size as given to SetSpecialSize; Reset restores specialSize from it and ResizeDominos
     * shrinks by a fiftieth of it per step, so SetSpecialSize must run before either.
     */
    Vector2 baseSpecialSize;
    /**
     * Most recently placed tile, set by both AddDomino overloads that link into the tree.
     */
    public cDominoScreen.cDomino lastDomino;
    /**
     * Side code used for the most recent placement; -1 until the first placement after
     * construction.
     */
    public byte lastDominoSide;
    /**
     * Set by GetNumParrents when every end the tested tile fits shows the same number.
     */
    public boolean dublicateNumbers;
    /**
     * Node placed at centerPoint and from which every layout walk starts; AddNode sets it to the
     * first tile, then to the first double when the crossing setting applies.
     */
    cDominoNode centerNode = null;
    /**
     * Shrink steps since the last Reset; every five of them lengthen the first straight runs by
     * one tile, up to three.
     */
    int numResize = 0;
    /**
     * Bounding box of the latest layout; CreateDominosPositions resets it to the centre point and
     * each walked tile widens it.
     */
    float realMinY = 0;
    float realMaxY = 0;
    float realMinX = 0;
    float realMaxX = 0;
    GdxGame game;
    /**
     * Bounds run from (xt, yt) to (maxXt, maxYt); centerPoint is their midpoint, so 0..800 by
     * 0..480 gives (400, 240).
     */
    public cDominoTablePack(float xt, float yt, float maxXt, float maxYt, GdxGame gogame)
    {
        super(xt, yt, maxXt, maxYt);
        lastDominoSide = -1;
        dTree = new cDominoTree();
        dublicateNumbers = false;
        findDouble = false;
        centerPoint = new Vector2(xt + (maxXt - xt) / 2,  yt + (maxYt - yt) / 2);
        game = gogame;
    }
    /**
     * Also records the size as the unshrunk base.
     */
    @Override
    public void SetSpecialSize(float xWidth, float yHeight)
    {
        super.SetSpecialSize(xWidth, yHeight);
        // Kept apart from specialSize because ResizeDominos replaces specialSize on each shrink.
        baseSpecialSize = new Vector2(xWidth, yHeight);
    }
    /**
     * Only registers the tile with the object pack; it neither links the tile into the tree nor
     * moves it.
     */
    public void AddDomino(cDominoScreen.cDomino domino)
    {
        this.AddObject(domino);
    }
    /**
     * Shrinks the shared tile size by one fiftieth of the base size per axis and resizes every
     * held tile about its current centre; a 50x100 base gives steps of 1x2. It does not reposition
     * tiles, so a layout call must follow.
     */
    void ResizeDominos()
    {
        float xDif = baseSpecialSize.x / 50;
        float yDif = baseSpecialSize.y / 50;
        specialSize = new Vector2(specialSize.x - xDif, specialSize.y - yDif);
        numResize++;
        for (int i = 0; i < numObjects; i++)
        {
            DynamicGameObject go = objects[i];
            if (go != null)
            {
                // The centre is read before setSize and restored after it, so the tile shrinks in
                // place instead of about its corner.
                float gcx = go.GetCenterX();
                float gcy = go.GetCenterY();
                go.setSize(specialSize.x, specialSize.y);
                go.setCenter(gcx, gcy);
                go.setOriginCenter();
            }
        }
    }
    /**
     * Sums the numbers showing at the open ends, with a double at an end counted twice. For
     * example, a first tile 3-5 with side 1 shows 3 and a last tile 6-6 shows 6 twice, giving 15.
     * With one tile the result is both of its numbers.
     */
    public int GetNumPointsEnds()
    {
        if (dTree.numNodes == 0) {
            return 0;
        }
        if (dTree.numNodes == 1) {
            return (int)dTree.first.domino.n1 + (int)dTree.first.domino.n2;
        }
        byte t; int v = 0;
        // The first tile shows n1 when its side is 0 or 1 and n2 when it is -1; the last tile and
        // the top use the opposite half, and the bottom follows the first tile's rule.
        if (dTree.first.connectSide >= 0) {
            t = dTree.first.domino.n1;
        }
        else {
            t = dTree.first.domino.n2;
        }
        v += t;
        if (dTree.first.domino.n1 == dTree.first.domino.n2) {
            v += t;
        }
        if (dTree.last.connectSide >= 0) {
            t = dTree.last.domino.n2;
        }
        else {
            t = dTree.last.domino.n1;
        }
        v += t;
        if (dTree.last.domino.n1 == dTree.last.domino.n2) {
            v += t;
        }
        // Column ends count only once the double has tiles on both chain sides, and each arm
        // counts only if it holds a tile.
        if (findDouble && game.settings.dominoAgreed.dominoFirstDoubleKrest && dTree.krest.next != null && dTree.krest.prev != null) {
            if (dTree.krest.up != null) {
                if (dTree.top.connectSide >= 0) {
                    t = dTree.top.domino.n2;
                } else {
                    t = dTree.top.domino.n1;
                }
                v += t;
                if (dTree.top.domino.n1 == dTree.top.domino.n2) {
                    v += t;
                }
            }
            if (dTree.krest.down != null) {
                if (dTree.bottom.connectSide >= 0) {
                    t = dTree.bottom.domino.n1;
                } else {
                    t = dTree.bottom.domino.n2;
                }
                v += t;
                if (dTree.bottom.domino.n1 == dTree.bottom.domino.n2) {
                    v += t;
                }
            }
        }
        return v;
    }
    /**
     * Counts how many open ends the tile fits, but collapses the count to 1 and sets
     * dublicateNumbers when every fitting end shows one number. Ends 4 and 4 with tile 4-2 give 1
     * with the flag set; ends 4 and 2 with the same tile give 2. An empty table gives 0 and one
     * tile gives 1 without any match check, and both of those leave the flag false.
     */
    public int GetNumParrents(cDominoScreen.cDomino domino)
    {
        int counter = 0;
        // Number of the first fitting end seen; -1 means none yet.
        byte first = -1;
        // stays true while every matching end shows the same number
        boolean deu = true;
        dublicateNumbers = false;
        if (dTree.numNodes == 0) {
            return 0;
        }
        if (dTree.numNodes == 1) {
            return 1;
        }
        byte f, l;
        f = dTree.first.domino.n1;
        l = dTree.last.domino.n2;
        if (dTree.first.connectSide < 0) {
            f = dTree.first.domino.n2;
        }
        // A tile fits an end when either of its halves equals the number shown there.
        if (domino.n1 == f || domino.n2 == f) {
            counter++;
            if (deu) {
                first = f;
            }
        }
        if (dTree.last.connectSide < 0) {
            l = dTree.last.domino.n1;
        }
        if (domino.n1 == l || domino.n2 == l) {
            counter++;
            if (deu) {
                if (first < 0) {
                    first = l;
                } else {
                    if (first == l) {
                        deu = true;
                    } else {
                        deu = false;
                    }
                }
            }
        }
        if (findDouble && game.settings.dominoAgreed.dominoFirstDoubleKrest && dTree.krest.next != null && dTree.krest.prev != null) {
            if (dTree.top != null) {
                byte t = dTree.top.domino.n2;
                if (dTree.top.connectSide < 0) {
                    t = dTree.top.domino.n1;
                }
                if (domino.n1 == t || domino.n2 == t) {
                    counter++;
                    if (deu) {
                        if (first < 0) {
                            first = t;
                        } else {
                            if (first != t) {
                                deu = false;
                            }
                        }
                    }
                }
            }
            // The bottom is skipped when it is the same node as the top, which happens while both
            // still point at the double, so that end is not counted twice.
            if (dTree.bottom != null && dTree.bottom != dTree.top) {
                byte t = dTree.bottom.domino.n1;
                if (dTree.bottom.connectSide < 0) {
                    t = dTree.bottom.domino.n2;
                }
                if (domino.n1 == t || domino.n2 == t) {
                    counter++;
                    if (deu) {
                        if (first < 0) {
                            first = t;
                        } else {
                            if (first != t) {
                                deu = false;
                            }
                        }
                    }
                }
            }
        }
        // deu is still true when one end or no end matched; the counter test keeps a no-fit result
        // at 0.
        if (deu && counter > 0) {
            dublicateNumbers = true;
            counter = 1;
        }
        return counter;
    }
    /**
     * Decides whether what may open the game when pac is the other tiles it is weighed against;
     * every object in pac is cast to a domino. With dominoFirstMoveDouble off, any tile opens.
     * Otherwise the blank double is refused unless allowed, and a "counted" tile below is any tile
     * with a non-zero sum, plus the blank double when allowed.
     */
    boolean CanFirstMove(cDominoScreen.cDomino what, cObjectPack pac)
    {
        if (!game.settings.dominoAgreed.dominoFirstMoveDouble) {
            return true;
        }
        // Opening sum, compared with each counted tile's sum. With dominoFirstMoveSmall on, 2-2
        // against a held 1-1 fails because 2 < 4; ties pass because the comparisons are strict.
        int ww = (what.n1 + what.n2);
        if (ww == 0 && !game.settings.dominoAgreed.dominoFirstMoveEmptyEmpty) {
            return false;
        }
        // A double must be the smallest counted double (small rule) or the largest; non-doubles in
        // pac are ignored here.
        if (what.n1 == what.n2) {
            for (int i = 0; i < pac.numObjects; i++)
            {
                cDominoScreen.cDomino domino = (cDominoScreen.cDomino) pac.objects[i];
                if (domino.n1 == domino.n2) {
                    if (game.settings.dominoAgreed.dominoFirstMoveEmptyEmpty || (domino.n1 + domino.n2) > 0) {
                        if (game.settings.dominoAgreed.dominoFirstMoveSmall) {
                            if (ww > domino.n1 + domino.n2) {
                                return false;
                            }
                        }
                        else {
                            if (ww < domino.n1 + domino.n2) {
                                return false;
                            }
                        }
                    }
                }
            }
            return true;
        }
        else {
            // A non-double may not open while any counted double is in pac.
            for (int i = 0; i < pac.numObjects; i++)
            {
                cDominoScreen.cDomino domino = (cDominoScreen.cDomino) pac.objects[i];
                if (domino.n1 == domino.n2) {
                    if (game.settings.dominoAgreed.dominoFirstMoveEmptyEmpty || (domino.n1 + domino.n2) > 0) {
                        return false;
                    }
                }
            }
            // The non-double must then have the lowest or highest sum among all counted tiles;
            // with the small rule, 1-3 is refused if pac holds 0-2.
            for (int i = 0; i < pac.numObjects; i++)
            {
                cDominoScreen.cDomino domino = (cDominoScreen.cDomino) pac.objects[i];
                if (game.settings.dominoAgreed.dominoFirstMoveEmptyEmpty || (domino.n1 + domino.n2) > 0) {
                    if (game.settings.dominoAgreed.dominoFirstMoveSmall) {
                        if (ww > domino.n1 + domino.n2) {
                            return false;
                        }
                    }
                    else {
                        if (ww < domino.n1 + domino.n2) {
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }
    /**
     * Returns true only when, for every open end, the count numNums holds for that end's number is
     * at least 8. numNums is indexed by pip number, so it must be longer than the highest pip. The
     * tree must not be empty. Here top and bottom are checked whenever they exist.
     */
    public boolean CheckFish(int[] numNums)
    {
        byte first, last;
        first = dTree.first.domino.n1;
        if (dTree.first.connectSide < 0) {
            first = dTree.first.domino.n2;
        }
        last = dTree.last.domino.n2;
        if (dTree.last.connectSide < 0) {
            last = dTree.last.domino.n1;
        }
        if (numNums[(int) first] < 8) {
            return false;
        }
        if (numNums[(int) last] < 8) {
            return false;
        }
        if (findDouble && game.settings.dominoAgreed.dominoFirstDoubleKrest) {
            if (dTree.top != null) {
                byte top = dTree.top.domino.n2;
                if (dTree.top.connectSide < 0) {
                    top = dTree.top.domino.n1;
                }
                if ((numNums[(int) top]) < 8) {
                    return false;
                }
            }
            if (dTree.bottom != null) {
                byte bot = dTree.bottom.domino.n1;
                if (dTree.bottom.connectSide < 0) {
                    bot = dTree.bottom.domino.n2;
                }
                if ((numNums[(int) bot]) < 8) {
                    return false;
                }
            }
        }
        return true;
    }
    /**
     * Tells whether the tile can be played anywhere: an empty table defers to the opening rules,
     * one tile accepts a match on either half, and otherwise the two chain ends are tried and,
     * with the crossing active, the column ends too.
     */
    public boolean CheckDomino(cDominoScreen.cDomino domino, cObjectPack pac)
    {
        if (dTree.numNodes == 0) {
            return CanFirstMove(domino, pac);
        }
        if (dTree.numNodes == 1) {
            // With one tile both halves are open regardless of connectSide.
            if (domino.n1 == dTree.first.domino.n1 || domino.n2 == dTree.first.domino.n1) {
                return true;
            }
            if (domino.n1 == dTree.first.domino.n2 || domino.n2 == dTree.first.domino.n2) {
                return true;
            }
        } else {
            byte f, l;
            f = dTree.first.domino.n1;
            if (dTree.first.connectSide < 0) {
                f = dTree.first.domino.n2;
            }
            l = dTree.last.domino.n2;
            if (dTree.last.connectSide < 0) {
                l = dTree.last.domino.n1;
            }
            if (domino.n1 == f || domino.n2 == f) {
                return true;
            }
            if (domino.n1 == l || domino.n2 == l) {
                return true;
            }
            if (findDouble && game.settings.dominoAgreed.dominoFirstDoubleKrest) {
                if (dTree.top != null) {
                    byte t = dTree.top.domino.n2;
                    if (dTree.top.connectSide < 0) {
                        t = dTree.top.domino.n1;
                    }
                    if (domino.n1 == t || domino.n2 == t) {
                        return true;
                    }
                }
                if (dTree.bottom != null) {
                    byte t = dTree.bottom.domino.n1;
                    if (dTree.bottom.connectSide < 0) {
                        t = dTree.bottom.domino.n2;
                    }
                    if (domino.n1 == t || domino.n2 == t) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
    /**
     * Tests the bottom column end and returns false while no double has crossed; the shown number
     * is n1 unless the side is -1.
     */
    public boolean CheckDown(cDominoScreen.cDomino domino)
    {
        if (domino == null) {
            return false;
        }
        if (dTree.krest == null) {
            return false;
        }
        byte b = dTree.bottom.domino.n1;
        if (dTree.bottom.connectSide < 0) {
            b = dTree.bottom.domino.n2;
        }
        if (domino.n1 == b || domino.n2 == b) {
            return true;
        } else  {
            return false;
        }
    }
    /**
     * Tests the top column end; the shown number is n2 unless the side is -1.
     */
    public boolean CheckUp(cDominoScreen.cDomino domino)
    {
        if (domino == null) {
            return false;
        }
        if (dTree.krest == null) {
            return false;
        }
        byte b = dTree.top.domino.n2;
        if (dTree.top.connectSide < 0) {
            b = dTree.top.domino.n1;
        }
        if (domino.n1 == b || domino.n2 == b) {
            return true;
        } else  {
            return false;
        }
    }
    /**
     * Tests the last chain end; it has no empty-tree test, so it expects at least one node.
     */
    public boolean CheckRight(cDominoScreen.cDomino domino)
    {
        if (domino == null) {
            return false;
        }
        byte l = dTree.last.domino.n2;
        if (dTree.last.connectSide < 0) {
            l = dTree.last.domino.n1;
        }
        if (domino.n1 == l || domino.n2 == l) {
            return true;
        } else  {
            return false;
        }
    }
    /**
     * Tests the first chain end; an empty table gives false.
     */
    public boolean CheckLeft(cDominoScreen.cDomino domino)
    {
        if (domino == null) {
            return false;
        }
        if (dTree.numNodes == 0) {
            return false;
        }
        byte f = dTree.first.domino.n1;
        if (dTree.first.connectSide < 0) {
            f = dTree.first.domino.n2;
        }
        if (domino.n1 == f || domino.n2 == f) {
            return true;
        } else  {
            return false;
        }
    }
    /**
     * Restores the unshrunk tile size, clears the tree and recentres. findDouble is left as it is;
     * AddNode clears it when the next game's first tile lands.
     */
    @Override
    public void Reset()
    {
        super.Reset();
        // Reads baseSpecialSize, so SetSpecialSize must have been called at least once before.
        this.specialSize = new Vector2(this.baseSpecialSize.x, this.baseSpecialSize.y);
        dTree.Reset();
        centerPoint = new Vector2(x + (maxX - x) / 2,  y + (maxY - y) / 2);
        numResize = 0;
        centerNode = null;
    }
    /**
     * Places the chain in a single row from the fixed point (300, 350) toward +x. Each tile is
     * turned -90, 90 or 0 by its connectSide and steps by specialSize.x when its side is 0 and by
     * specialSize.y otherwise.
     */
    void CreateDominosPositionsOld()
    {
        float x, y;
        x = 300; y = 350;
        cDominoNode h = dTree.first;
        if ((dTree.numNodes) > 0) {
            h.domino.MoveToPosition(x, y, h.connectSide == -1 ? -90 : (h.connectSide == 1) ? 90 : 0 , 0.5f);
            // The first tile's step is added here and each later tile adds its own step again
            // before it is placed, so the first gap is the first step plus the second tile's step.
            x += (h.connectSide == 0 ? specialSize.x : specialSize.y);
            h = h.next;
            while ((h) != null) {
                x += (h.connectSide == 0 ? specialSize.x : specialSize.y);
                h.domino.MoveToPosition(x, y, h.connectSide == -1 ? -90 : (h.connectSide == 1) ? 90 : 0 , 0.5f);
                h = h.next;
            }
        }
    }
    /**
     * Tests whether point (po_x, po_y) lies inside go's box scaled by mult, allowing for rotation.
     * The point is rotated by minus go's rotation about go's centre into the tile's unrotated
     * frame and then compared with an axis-aligned box. A 40x80 tile with mult 1.6 accepts points
     * within 32 and 64 of its centre, edges excluded.
     */
    boolean CheckOverlap(DynamicGameObject go, float po_x, float po_y, float mult)
    {
        Vector2 vv = new Vector2();
        vv.set(po_x, po_y);
        vv.sub(go.GetCenterX(), go.GetCenterY());
        vv.rotate(-go.getRotation());
        vv.add(go.GetCenterX(), go.GetCenterY());
        if (vv.x > (go.GetCenterX() - (go.getWidth() * mult) / 2) && vv.x < (go.GetCenterX() + (go.getWidth() * mult) / 2))
            if (vv.y > (go.GetCenterY() - (go.getHeight() * mult) / 2) && vv.y < (go.GetCenterY() + (go.getHeight() * mult) / 2))
            {
                return true;
            }
        return false;
    }
    /**
     * Draws every placed tile and, while a tile is dragged, marks the ends it could join. A fit
     * flag means the dragged tile matches that end's number; an overlap flag means its centre is
     * also inside the end tile's 1.6x box, and that end is then drawn 1.4 times larger. Flagged
     * end tiles are drawn last, so they appear above the rest.
     */
    public void Render(SpriteBatch batch, cDominoScreen.cDomino movingDomino)
    {
        // auxPT and auxFT are fit and overlap for the first end; auxLT and auxLD for the last;
        // auxTT and auxDT for the top; auxBT and auxBD for the bottom. aux is the hint flag handed
        // to each draw call.
        boolean aux = false; boolean auxPT = false; boolean auxTT = false; boolean auxFT = false; boolean auxLT = false;
        boolean auxDT = false; boolean auxBT = false; boolean auxBD = false; boolean auxLD = false;
        cDominoNode h = dTree.first;
        if ((dTree.numNodes) > 0) {
            if (movingDomino != null) {
                if (dTree.numNodes == 1) {
                    if (movingDomino.n1 == dTree.first.domino.n1 || movingDomino.n2 == dTree.first.domino.n1) {
                        if (CheckOverlap(dTree.first.domino, movingDomino.GetCenterX(), movingDomino.GetCenterY(), 1.6f)) {
                            // The first tile is skipped in the chain loop because it is drawn
                            // enlarged at the end; with one tile h becomes null and the loop is
                            // skipped.
                            h = h.next;
                            auxFT = true; // aux first
                            auxPT = true; // aux primeiro
                        } else {
                            auxPT = true; // aux primeiro
                        }
                    } else {
                        if (movingDomino.n1 == dTree.first.domino.n2 || movingDomino.n2 == dTree.first.domino.n2) {
                            if (CheckOverlap(dTree.first.domino, movingDomino.GetCenterX(), movingDomino.GetCenterY(), 1.6f)) {
                                h = h.next;
                                auxFT = true; // aux first
                                auxPT = true; // aux primeiro
                            } else {
                                auxPT = true; // aux primeiro
                            }
                        }
                    }
                } else {
                    // With several tiles only the number shown at the first end counts.
                    byte t = dTree.first.domino.n1;
                    if (dTree.first.connectSide < 0) {
                        t = dTree.first.domino.n2;
                    }
                    if (movingDomino.n1 == t || movingDomino.n2 == t) {
                        if (CheckOverlap(dTree.first.domino, movingDomino.GetCenterX(), movingDomino.GetCenterY(), 1.6f)) {
                            h = h.next;
                            auxFT = true; // aux first
                            auxPT = true; // aux primeiro
                        } else {
                            auxPT = true; // aux primeiro
                        }
                    }
                }
                if (dTree.numNodes > 1) {
                    byte t = dTree.last.domino.n2;
                    if (dTree.last.connectSide < 0) {
                        t = dTree.last.domino.n1;
                    }
                    if (movingDomino.n1 == t || movingDomino.n2 == t) {
                        auxLT = true; // aux last
                        if (CheckOverlap(dTree.last.domino, movingDomino.GetCenterX(), movingDomino.GetCenterY(), 1.6f)) {
                            // Only one end is enlarged: an overlap with the first end wins over
                            // the last, top and bottom ends.
                            if (!auxFT) {
                                auxLD = true;
                            }
                        }
                    }
                }
                if (findDouble) {
                    // Column ends count only once the double has tiles on both chain sides; top
                    // and bottom are set together with krest.
                    if (dTree.krest.prev != null && dTree.krest.next != null) {
                        byte t = dTree.top.domino.n2;
                        if (dTree.top.connectSide < 0) {
                            t = dTree.top.domino.n1;
                        }
                        if (movingDomino.n1 == t || movingDomino.n2 == t) {
                            auxTT = true; // aux top
                            if (CheckOverlap(dTree.top.domino, movingDomino.GetCenterX(), movingDomino.GetCenterY(), 1.6f)) {
                                if (!auxFT) {
                                    auxDT = true;
                                }
                            }
                        }
                        t = dTree.bottom.domino.n1;
                        if (dTree.bottom.connectSide < 0) {
                            t = dTree.bottom.domino.n2;
                        }
                        if (movingDomino.n1 == t || movingDomino.n2 == t) {
                            auxBT = true; // aux bottom
                            if (CheckOverlap(dTree.bottom.domino, movingDomino.GetCenterX(), movingDomino.GetCenterY(), 1.6f)) {
                                if (!auxFT) {
                                    auxBD = true;
                                }
                            }
                        }
                    }
                }
            }
            if (h != null) {
                // aux is computed once, so every tile gets the same hint state: on whenever any
                // end fits and visualCardHint is on.
                aux = (auxPT || auxLT || auxBT || auxTT) && GdxGame.visualCardHint;
                h.domino.draw(batch, aux);
                h = h.next;
                while (h != null) {
                    cDominoScreen.cDomino domino = h.domino;
                    // A fitting last tile is left for the end pass, so it is not drawn underneath
                    // as well.
                    if (movingDomino != null && h == dTree.last && auxLT) {
                        break;
                    }
                    domino.draw(batch, aux);
                    h = h.next;
                }
            }
            // Draws the column from the bottom upward through the up links; this passes through
            // krest, which the chain loop also draws.
            if (findDouble) {
                cDominoNode kk = dTree.bottom;
                if (kk != null) {
                    kk.domino.draw(batch, aux);
                    kk = kk.up;
                    while (kk != null) {
                        cDominoScreen.cDomino domino = kk.domino;
                        if (movingDomino != null && kk == dTree.last && auxLT) {
                            break;
                        }
                        domino.draw(batch, aux);
                        kk = kk.up;
                    }
                }
            }
        }
        // End passes: an overlapped end is drawn from its region at 1.4 scale about its origin;
        // otherwise it is redrawn at normal size on top.
        if (auxTT) {
            if (auxDT) {
                batch.draw(dTree.top.domino.getRegion(),
                        dTree.top.domino.getX(), dTree.top.domino.getY(),
                        dTree.top.domino.getOriginX(), dTree.top.domino.getOriginY(),
                        dTree.top.domino.getWidth(), dTree.top.domino.getHeight(),
                        1.4f, 1.4f,
                        dTree.top.domino.getRotation());
            } else {
                dTree.top.domino.draw(batch);
            }
        }
        if (auxBT) {
            if (auxBD) {
                batch.draw(dTree.bottom.domino.getRegion(),
                        dTree.bottom.domino.getX(), dTree.bottom.domino.getY(),
                        dTree.bottom.domino.getOriginX(), dTree.bottom.domino.getOriginY(),
                        dTree.bottom.domino.getWidth(), dTree.bottom.domino.getHeight(),
                        1.4f, 1.4f,
                        dTree.bottom.domino.getRotation());
            } else {
                dTree.bottom.domino.draw(batch);
            }
        }
        if (auxPT) {
            if (auxFT) {
                batch.draw(dTree.first.domino.getRegion(),
                        dTree.first.domino.getX(), dTree.first.domino.getY(),
                        dTree.first.domino.getOriginX(), dTree.first.domino.getOriginY(),
                        dTree.first.domino.getWidth(), dTree.first.domino.getHeight(),
                        1.4f, 1.4f,
                        dTree.first.domino.getRotation());
            } else {
                dTree.first.domino.draw(batch);
            }
        }
        if (auxLT) {
            if (auxLD) {
                batch.draw(dTree.last.domino.getRegion(),
                        dTree.last.domino.getX(), dTree.last.domino.getY(),
                        dTree.last.domino.getOriginX(), dTree.last.domino.getOriginY(),
                        dTree.last.domino.getWidth(), dTree.last.domino.getHeight(),
                        1.4f, 1.4f,
                        dTree.last.domino.getRotation());
            } else {
                dTree.last.domino.draw(batch);
            }
        }
    }
    /**
     * Places a tile by side code. Code 0 tries left, right, top, then bottom in that order; 1 is
     * the last end; 2 is the top; any other value is the bottom. The first two tiles ignore the
     * code and go where they match. The tile is resized to the current shrunk size about its
     * centre so it matches the others, then the whole table is laid out again.
     */
    public void AddDomino(cDominoScreen.cDomino domino, byte myPosition)
    {
        AddDomino(domino);
        cDominoNode node = new cDominoNode();
        float dx = domino.GetCenterX();
        float dy = domino.GetCenterY();
        domino.setSize(specialSize.x, specialSize.y);
        domino.setCenter(dx, dy);
        domino.setOriginCenter();
        node.domino = domino;
        // lastDominoSide keeps the requested code, not the side actually used.
        lastDomino = domino;
        lastDominoSide = myPosition;
        dTree.AddNode(node, myPosition);
        CreateDominosPositions();
    }
    /**
     * Plays on the first end when left is set and the tile fits there, and otherwise on the last
     * end without checking that it fits; lastDominoSide records 0 or 1.
     */
    void AddDomino(cDominoScreen.cDomino domino, boolean left)
    {
        AddDomino(domino);
        cDominoNode node = new cDominoNode();
        node.domino = domino;
        float dx = domino.GetCenterX();
        float dy = domino.GetCenterY();
        domino.setSize(specialSize.x, specialSize.y);
        domino.setCenter(dx, dy);
        domino.setOriginCenter();
        if (left) {
            // CheckLeft runs before linking, so it tests the current first end. With no tile or
            // one tile, AddNode ignores the flag and picks the end itself.
            if (CheckLeft(domino)) {
                lastDomino = domino;
                lastDominoSide = 0; // left
                dTree.AddNode(node, true);
            } else {
                lastDomino = domino;
                lastDominoSide = 1; // right
                dTree.AddNode(node, false);
            }
        } else {
            lastDomino = domino;
            lastDominoSide = 1; // right
            dTree.AddNode(node, false);
        }
        CreateDominosPositions();
    }
    /**
     * Maps an axis direction to a link: +x gives next, -x prev, +y up and -y down. Components are
     * compared exactly, and a vector matching none of the four gives null.
     */
    cDominoNode NextNode(cDominoNode node, Vector2 mDirection)
    {
        if (mDirection.x == 1) {
            return node.next;
        } else if (mDirection.x == -1) {
            return node.prev;
        } else if (mDirection.y == 1) {
            return node.up;
        } else if (mDirection.y == -1) {
            return node.down;
        }
        return null;
    }
    /**
     * Turns a run's heading angle into a tile rotation. Side 1 adds 90 and side -1 subtracts 90,
     * reversed when negative is set for runs heading toward -x or -y; side 0 keeps the heading.
     * For example, heading 180, negative, side -1 gives 270. One wrap brings the result back into
     * about 0..360.
     */
    float GetAngle(cDominoNode node, boolean negative, float angle)
    {
        float dAngle = angle;
        if (negative) {
            if (node.connectSide == -1) {
                dAngle += 90;
            } else if (node.connectSide == 1) {
                dAngle -= 90;
            }
        } else {
            if (node.connectSide == -1) {
                dAngle -= 90;
            } else if (node.connectSide == 1) {
                dAngle += 90;
            }
        }
        // For a double currently rotated 180, a computed 0 becomes 180 and a computed -270 becomes
        // 90.
        if (dAngle == 0 && node.domino.getRotation() == 180) {
            if (node.domino.n1 == node.domino.n2) {
                dAngle = 180;
            }
        }
        if (dAngle == -270 && node.domino.getRotation() == 180) {
            if (node.domino.n1 == node.domino.n2) {
                dAngle = 90;
            }
        }
        if (dAngle < -0.1f) {
            dAngle += 360;
        }
        if (dAngle > 360) {
            dAngle -= 360;
        }
        return dAngle;
    }
    /**
     * A run may turn after a tile unless the following node holds a double; a missing node or tile
     * allows the turn.
     */
    boolean CheckCanTurn(cDominoNode node)
    {
        cDominoScreen.cDomino domino = null;
        if (node != null) {
            domino = node.domino;
        }
        boolean canTurn;
        if (domino == null) {
            canTurn = true;
        }
        else {
            if (domino.n1 != domino.n2) {
                canTurn = true;
            } else {
                canTurn = false;
            }
        }
        return canTurn;
    }
    /**
     * Lays out the nodes reached from node by one link kind, each tile butting onto the previous
     * one. mDirection is the screen heading and is rotated in place by Angles[t] at each turn,
     * while direComp keeps the first heading so traversal always follows the same links.
     * numBeforeTurn[t] limits each straight segment: a turn follows tile limit+1, so {3,1,10}
     * gives 4 tiles, then 2, then 11. master runs turn even before doubles, and canFirst enables
     * early turns at the side edges.
     */
    void CreateDominosPositions(cDominoNode node, Vector2 mDirection, int[] numBeforeTurn, boolean master, float[] Angles, boolean canFirst)
    {
        cDominoNode prevNode = node;
        int t = 0; boolean canTurn; int count = 1;
        // Rebuilt on every call, so after the several calls in CreateDominosPositions it holds
        // only the last walk's counts.
        numLastTurns = new int[10];
        float gAngle = 0;
        Vector2 direComp = new Vector2(mDirection);
        float oldX, oldY, halfX, halfY;
        gAngle = mDirection.angle();
        // Half sizes minus 4, so a step is 8 units shorter than the full size; a 40x80 tile gives
        // halfX 16 and halfY 36.
        halfX = specialSize.x / 2 - 4;
        halfY = specialSize.y / 2 - 4;
        // While the anchor is still animating, the chain starts from where the anchor is heading,
        // not from where it is drawn now.
        if (node.domino.moveTime > 0) {
            oldX = node.domino.targetPlace.x;
            oldY = node.domino.targetPlace.y;
        } else {
            oldX = node.domino.GetCenterX();
            oldY = node.domino.GetCenterY();
        }
        cDominoNode h = NextNode(node, direComp);
        Vector2 pos = new Vector2();
        Vector2 oldDLive = new Vector2(mDirection.x, mDirection.y);
        // A vertical run starts from a tile laid along x, so the first step takes the previous
        // heading as +x.
        if (mDirection.y != 0) {
            oldDLive.x = 1; oldDLive.y = 0;
        }
        while (h != null) {
            cDominoNode nextNode = NextNode(h, direComp);
            if (!master) {
                canTurn = CheckCanTurn(nextNode);
            } else {
                canTurn = true;
            }
            // pos is the joining edge. After a side-0 tile it is that tile's centre, moved halfX
            // along the new heading when the heading just changed; otherwise it is halfX from the
            // previous centre along the previous heading.
            if (prevNode.connectSide == 0) {
                pos.x = oldX;
                pos.y = oldY;
                // same direction of move? If no, twist
                if (oldDLive.x != mDirection.x || oldDLive.y != mDirection.y) {
                    pos.x += mDirection.x * halfX;
                    pos.y += mDirection.y * halfX;
                }
            } else {
                pos.x = oldX + oldDLive.x * halfX;
                pos.y = oldY + oldDLive.y * halfX;
            }
            // Side-0 tiles advance 2*halfX along the run and others halfX+halfY; with halfX 16 and
            // halfY 36, a non-double after a non-double on a straight run lands 16+52 = 68 past
            // the previous centre.
            if (h.connectSide == 0) {
                oldX = pos.x + mDirection.x * halfX * 2;
                oldY = pos.y + mDirection.y * halfX * 2;
            } else {
                oldX = pos.x + mDirection.x * halfY + mDirection.x * halfX;
                oldY = pos.y + mDirection.y * halfY + mDirection.y * halfX;
            }
            boolean ges = false;
            if ((direComp.x < 0) || (direComp.y < 0)) {
                ges = true;
            }
            float nAgr = GetAngle(h, ges, gAngle);
            numLastTurns[t]++;
            h.domino.MoveToPosition(oldX, oldY, nAgr, 0.5f);
            float dMaxY, dMinY, dMaxX, dMinX;
            // Near 0, 180 or 360 degrees the tile's x size lies along x; otherwise its extents
            // swap.
            if ((nAgr < 1 && nAgr > -1) || (nAgr > 179 && nAgr < 181) || nAgr > 359) {
                dMaxY = oldY + halfY;
                dMinY = oldY - halfY;
                dMaxX = oldX + halfX;
                dMinX = oldX - halfX;
            } else {
                dMaxY = oldY + halfX;
                dMinY = oldY - halfX;
                dMaxX = oldX + halfY;
                dMinX = oldX - halfY;
            }
            if (dMinY < realMinY) {
                realMinY = dMinY;
            }
            if (dMaxY > realMaxY) {
                realMaxY = dMaxY;
            }
            if (dMinX < realMinX) {
                realMinX = dMinX;
            }
            if (dMaxX > realMaxX) {
                realMaxX = dMaxX;
            }
            oldDLive.x = mDirection.x;
            oldDLive.y = mDirection.y;
            // Turns stop once every limit in numBeforeTurn is used, so t never passes that length.
            if (t < numBeforeTurn.length) {
                // force a turn when the next domino would leave the table
                if (canFirst && (nextNode != null) && (dTree.krest != null) && ((count <= numBeforeTurn[t]) || (!canTurn))) {
                    // x and maxX here are the pack bounds. Pushing count past the limit makes the
                    // following test turn now, but only once a double has crossed and only on
                    // horizontal runs.
                    if (mDirection.x == 1) {
                        if ((dMaxX + (nextNode.connectSide == 0 ? halfX * 2 : halfY * 2)) >= maxX) {
                            count = numBeforeTurn[t] + 1;
                        }
                    } else if (mDirection.x == -1) {
                        if ((dMinX - (nextNode.connectSide == 0 ? halfX * 2 : halfY * 2)) <= x) {
                            count = numBeforeTurn[t] + 1;
                        }
                    }
                }
                // count restarts at 1, so the next segment again gets limit+1 tiles.
                if (count > numBeforeTurn[t] && canTurn) {
                    mDirection.rotate(Angles[t]);
                    gAngle = mDirection.angle();
                    t++;
                    count = 1;
                } else {
                    count++;
                }
            }
            prevNode = h;
            h = nextNode;
        }
    }
    /**
     * Lays out the whole table from centerNode and recurses until the bounding box fits. The
     * centre tile goes at centerPoint, the chain is walked toward +x and then -x, and with a
     * crossing double the column is walked toward +y and -y. If the box sticks out on both sides
     * of an axis, the tiles shrink. If it sticks out on one side, centerPoint moves 5 units away
     * when the opposite side has more than 6 units spare, and otherwise the tiles shrink.
     * centerNode must be set whenever nodes exist.
     */
    void CreateDominosPositions()
    {
        // Local x and y shadow the pack bounds, which is why the fit tests below use this.x and
        // this.y.
        float x, y;
        x = centerPoint.x;
        y = centerPoint.y;
        if ((dTree.numNodes) > 0) {
            cDominoNode h = centerNode;
            cDominoScreen.cDomino domino = h.domino;
            // A side-0 centre tile is turned 180 rather than 0.
            float gAngle = h.connectSide == -1 ? -90 : (h.connectSide == 1) ? 90 : 0;
            if (gAngle == 0) {
                gAngle = 180;
            }
            domino.MoveToPosition(x, y, gAngle, 0.5f);
            // The box starts at the centre point, and only walked tiles widen it.
            realMinY = y;
            realMaxY = y;
            realMinX = x;
            realMaxX = x;
            // num limits the -x run and numSides the +x run before their first turn; four players
            // shorten the -x run and more than two players shorten the +x run.
            int num = 3;
            int numSides = 3;
            if (game.settings.dominoAgreed.players == 4) {
                num = 2;
            }
            if (game.settings.dominoAgreed.players > 2) {
                numSides = 2;
            }
            // Second-segment limits: 1 while the column arm above (k) or below (m) is still empty
            // and 2 once it has a tile; long chains override both.
            int k; int m;
            if (dTree.krest == null) {
                k = m = 1;
            }
            else {
                k = dTree.top == dTree.krest ? 1 : 2;
                m = dTree.bottom == dTree.krest ? 1 : 2;
            }
            if (dTree.numNodes > 20) {
                k = 2;
                m = 1;
            }
            if (dTree.numNodes > 25) {
                k = m = 2;
            }
            // Every five shrinks lengthen both first runs by one tile, capped at three; numResize
            // 12 adds 2.
            int tNum = numResize / 5;
            if (tNum > 3) {
                tNum = 3;
            }
            numSides += tNum;
            num += tNum;
            CreateDominosPositions(h, new Vector2(1, 0), new int[]{numSides, k, 10}, true, new float[]{90, 90, 90}, true);
            h = centerNode;
            float turnAngle;
            // numLastTurns[1] still holds the +x walk's count here. Zero means that walk never
            // turned, so with fewer than 20 tiles the -x run turns toward +y; otherwise it turns
            // toward -y, using m as its second limit.
            if (numLastTurns[1] < 1 && dTree.numNodes < 20) {
                turnAngle = -90;
            } else {
                turnAngle = 90; k = m;
            }
            CreateDominosPositions(h, new Vector2(-1, 0), new int[]{num, k, 10}, true, new float[]{turnAngle, turnAngle, turnAngle}, true);
            // Column arms turn right after their first tile (limit 0), wait while a double is
            // next, and never force edge turns.
            if (findDouble) {
                if (centerNode.up != null) {
                    CreateDominosPositions(centerNode, new Vector2(0, 1), new int[]{0, 5}, false, new float[]{turnAngle, 90, 90}, false);
                }
                if (centerNode.down != null) {
                    CreateDominosPositions(centerNode, new Vector2(0, -1), new int[]{0, 5}, false, new float[]{90, 90, 90}, false);
                }
            }
            // Each pass either moves the centre by 5 units or shrinks the tiles, and the recursion
            // stops when no branch fires.
            if ((realMinY < this.y && (realMaxY > maxY)) || (realMinX < this.x && (realMaxX > maxX))) {
                ResizeDominos();
                CreateDominosPositions();
            } else {
                if (realMaxY > maxY) {
                    if (realMinY > this.y + 6) {
                        centerPoint.y -= 5;
                        CreateDominosPositions();
                    } else {
                        ResizeDominos();
                        CreateDominosPositions();
                    }
                } else if (realMinY < this.y) {
                    if (realMaxY < maxY - 6) {
                        centerPoint.y += 5;
                        CreateDominosPositions();
                    } else {
                        ResizeDominos();
                        CreateDominosPositions();
                    }
                } else if (realMaxX > maxX) {
                    if (realMinX > this.x + 6) {
                        centerPoint.x -= 5;
                        CreateDominosPositions();
                    } else {
                        ResizeDominos();
                        CreateDominosPositions();
                    }
                } else if (realMinX < this.x) {
                    if (realMaxX < maxX - 6) {
                        centerPoint.x += 5;
                        CreateDominosPositions();
                    } else {
                        ResizeDominos();
                        CreateDominosPositions();
                    }
                }
            }
        }
    }
    /**
     * Alternative layout with fixed hooks, placed 50 units below centerPoint. The +x side runs at
     * least five tiles along +x, then at least three along +y, then back toward -x; the -x side
     * mirrors this toward -y. Turns wait while the next tile is a double. It picks the middle node
     * when centerNode is unset and stores it as centerNode only when there are more than 10 tiles.
     */
    void CreateDominosPositionsBest()
    {
        float x, y;
        x = centerPoint.x;
        y = centerPoint.y - 50;
        if ((dTree.numNodes) > 0) {
            if (dTree.numNodes == 1) {
                centerNode = dTree.first;
            }
            // Middle by count from the first tile: 7 nodes give index 3.
            int num = dTree.numNodes / 2;
            cDominoNode h = centerNode;
            if (h == null) {
                h = dTree.first;
                for (int m = 0; m < num; m++) {
                    h = h.next;
                }
                if (dTree.numNodes > 10) {
                    centerNode = h;
                }
            }
            cDominoScreen.cDomino domino = h.domino;
            float halfX = specialSize.x / 2 - 4;
            float halfY = specialSize.y / 2 - 4;
            domino.MoveToPosition(x, y, h.connectSide == -1 ? -90 : (h.connectSide == 1) ? 90 : 0 , 0.5f);
            // right side: straight run, then a turn up, then a turn back
            cDominoNode previ = h;
            cDominoNode node = h.next;
            float turnHalfY = 0;
            float turnHalfX = 0;
            float angle = 0;
            int t = 0;
            int m = 0;
            int k = 0;
            boolean turned = false;
            boolean turnedBack = false;
            while (node != null) {
                cDominoNode nextNext = node.next;
                cDominoScreen.cDomino nextDomino;
                if (nextNext != null) {
                    nextDomino = nextNext.domino;
                } else {
                    nextDomino = null;
                }
                boolean canTurn;
                if (nextDomino != null && nextDomino.n1 == nextDomino.n2) {
                    canTurn = false;
                } else {
                    canTurn = true;
                }
                float px;
                // px and py add the previous tile's half and then the current tile's half on each
                // axis; the m and k tests swap which half of the previous tile applies around a
                // turn.
                if (m == 1 ? previ.connectSide != 0 : previ.connectSide == 0) {
                    px = x + halfX;
                } else {
                    px = x + halfY;
                }
                if (node.connectSide == 0) {
                    x = px + halfX;
                } else {
                    x = px + halfY;
                }
                float py;
                if (k == 0 ? previ.connectSide != 0 : previ.connectSide == 0) {
                    py = y + turnHalfX;
                } else {
                    py = y + turnHalfY;
                }
                if (node.connectSide == 0) {
                    y = py + turnHalfX;
                } else {
                    y = py + turnHalfY;
                }
                node.domino.MoveToPosition(x, y, node.connectSide == -1 ? angle - 90 : (node.connectSide == 1) ? angle + 90 : angle, 0.5f);
                // First turn after the fifth tile: the x step is zeroed and its halves move to the
                // y step, so later tiles stack along +y at angle 90.
                if (!turned) {
                    if (t > 3 && canTurn) {
                        if (node.connectSide != 0) {
                            x += specialSize.x / 2 - 4;
                        }
                        turned = true;
                        turnHalfX = halfX;
                        turnHalfY = halfY;
                        halfX = 0;
                        halfY = 0;
                        angle = 90;
                    }
                    t++;
                } else {
                    k++;
                    if (!turnedBack) {
                        // Turn back after three more tiles: the x halves become negated y halves,
                        // so the run heads toward -x at angle 180.
                        if (k > 2 && canTurn) {
                            halfY = -turnHalfY;
                            halfX = -turnHalfX;
                            if (node.connectSide != 0) {
                                y += specialSize.x / 2 - 4;
                            }
                            m = 1;
                            turnedBack = true;
                            turnHalfY = 0;
                            turnHalfX = 0;
                            angle = 180;
                        }
                    } else {
                        m++;
                    }
                }
                previ = node;
                node = nextNext;
            }
            // left side, mirrored
            halfX = -specialSize.x / 2 + 4;
            // Negative halves send x steps toward -x, and the y steps below subtract, so this side
            // bends toward -y before coming back toward +x.
            halfY = -specialSize.y / 2 + 4;
            x = centerPoint.x;
            y = centerPoint.y - 50;
            previ = h;
            node = h.prev;
            turnHalfY = 0;
            turnHalfX = 0;
            m = 0;
            k = 0;
            turned = false;
            turnedBack = false;
            t = 0;
            angle = 0;
            while (node != null) {
                cDominoNode nextNext = node.prev;
                cDominoScreen.cDomino nextDomino;
                if (nextNext != null) {
                    nextDomino = nextNext.domino;
                } else {
                    nextDomino = null;
                }
                boolean canTurn;
                if (nextDomino != null && nextDomino.n1 == nextDomino.n2) {
                    canTurn = false;
                } else {
                    canTurn = true;
                }
                float px;
                if (m == 1 ? previ.connectSide != 0 : previ.connectSide == 0) {
                    px = x + halfX;
                } else {
                    px = x + halfY;
                }
                if (node.connectSide == 0) {
                    x = px + halfX;
                } else {
                    x = px + halfY;
                }
                float py;
                if (k == 0 ? previ.connectSide != 0 : previ.connectSide == 0) {
                    py = y - turnHalfX;
                } else {
                    py = y - turnHalfY;
                }
                if (node.connectSide == 0) {
                    y = py - turnHalfX;
                } else {
                    y = py - turnHalfY;
                }
                float nAngle;
                if (node.connectSide == -1) {
                    nAngle = angle - 90;
                } else {
                    nAngle = node.connectSide == 1 ? angle + 90 : angle;
                }
                node.domino.MoveToPosition(x, y, nAngle, 0.5f);
                if (!turned) {
                    if (t > 3 && canTurn) {
                        turnHalfY = -halfY;
                        turnHalfX = -halfX;
                        if (node.connectSide != 0) {
                            x -= specialSize.x / 2 - 4;
                        }
                        turned = true;
                        halfX = 0;
                        halfY = 0;
                        angle = 90;
                    }
                    t++;
                } else {
                    k++;
                    if (!turnedBack) {
                        if (k > 2 && canTurn) {
                            if (node.connectSide != 0) {
                                y -= specialSize.x / 2 - 4;
                            }
                            m = 1;
                            turnedBack = true;
                            halfX = turnHalfX;
                            turnHalfX = 0;
                            halfY = turnHalfY;
                            angle = 180;
                            turnHalfY = 0;
                        }
                    } else {
                        m++;
                    }
                }
                previ = node;
                node = nextNext;
            }
        }
    }
    /**
     * Simpler walker: each step is half the previous tile plus half the current one along the
     * heading, and every turn rotates mDirection by 90 degrees. count starts at 0, so a segment
     * holds limit+2 tiles before turning; limit 3 gives 5. A double next delays the turn, and no
     * bounding box is tracked.
     */
    void CreateDominosPositions2(cDominoNode node, Vector2 mDirection, int[] numBeforeTurn)
    {
        cDominoNode prevNode = node;
        int t = 0; int count = 0;
        float gAngle = 0;
        Vector2 direComp = new Vector2(mDirection);
        float oldX, oldY, halfX, halfY;
        gAngle = mDirection.angle();
        halfX = specialSize.x / 2 - 4;
        halfY = specialSize.y / 2 - 4;
        if (node.domino.moveTime > 0) {
            oldX = node.domino.targetPlace.x;
            oldY = node.domino.targetPlace.y;
        } else {
            oldX = node.domino.GetCenterX();
            oldY = node.domino.GetCenterY();
        }
        cDominoNode h = NextNode(node, direComp);
        while (h != null) {
            cDominoNode nextNode = NextNode(h, direComp);
            cDominoScreen.cDomino nextDomino;
            if (nextNode != null) {
                nextDomino = nextNode.domino;
            } else {
                nextDomino = null;
            }
            boolean canTurn;
            if (nextDomino != null && nextDomino.n1 == nextDomino.n2) {
                canTurn = false;
            } else {
                canTurn = true;
            }
            if (prevNode.connectSide == 0) {
                oldX += mDirection.x * halfX;
                oldY += mDirection.y * halfX;
            } else {
                oldX += mDirection.x * halfY;
                oldY += mDirection.y * halfY;
            }
            if (h.connectSide == 0) {
                oldX += mDirection.x * halfX;
                oldY += mDirection.y * halfX;
            } else {
                oldX += mDirection.x * halfY;
                oldY += mDirection.y * halfY;
            }
            boolean ges = false;
            if ((direComp.x < 0) || (direComp.y < 0)) {
                ges = true;
            }
            float nAgr = GetAngle(h, ges, gAngle);
            h.domino.MoveToPosition(oldX, oldY, nAgr, 0.5f);
            if (t < numBeforeTurn.length) {
                if (count > numBeforeTurn[t] && canTurn) {
                    mDirection.rotate(90);
                    gAngle = mDirection.angle();
                    t++;
                    count = 0;
                } else {
                    count++;
                }
            }
            prevNode = h;
            h = nextNode;
        }
    }
    /**
     * One-sided form of the hook layout. direct 1 walks next links with positive halves, -1 walks
     * prev links with negated halves, and any other value places only node itself with side angle
     * -90. Each turn adds 90 to the tile angle.
     */
    void CreateDominosPositionsBest(cDominoNode node, int direct, int m)
    {
        cDominoNode previ = node;
        float halfX = specialSize.x / 2 - 4;
        float halfY = specialSize.y / 2 - 4;
        float oldX, oldY;
        if (node.domino.moveTime > 0) {
            oldX = node.domino.targetPlace.x;
            oldY = node.domino.targetPlace.y;
        } else {
            oldX = node.domino.GetCenterX();
            oldY = node.domino.GetCenterY();
        }
        cDominoNode h;
        float sideAngle;
        if (direct == 1) {
            halfX = specialSize.x / 2 - 4;
            halfY = specialSize.y / 2 - 4;
            h = node.next;
            sideAngle = 90;
        } else if (direct != -1) {
            sideAngle = -90;
            h = node;
        } else {
            halfX = -specialSize.x / 2 + 4;
            halfY = -specialSize.y / 2 + 4;
            h = node.prev;
            sideAngle = 90;
        }
        float turnHalfX = 0;
        float turnHalfY = 0;
        float angle = 0;
        int t = 0;
        int backCount = 0;
        int k = 0;
        boolean turned = false;
        boolean turnedBack = false;
        while (h != null) {
            cDominoNode nextNext;
            if (direct == 1) {
                nextNext = h.next;
            } else if (direct == -1) {
                nextNext = h.prev;
            } else {
                nextNext = null;
            }
            cDominoScreen.cDomino nextDomino;
            if (nextNext != null) {
                nextDomino = nextNext.domino;
            } else {
                nextDomino = null;
            }
            boolean canTurn;
            if (nextDomino != null && nextDomino.n1 == nextDomino.n2) {
                canTurn = false;
            } else {
                canTurn = true;
            }
            float px;
            if (backCount == 1 ? previ.connectSide != 0 : previ.connectSide == 0) {
                px = oldX + halfX;
            } else {
                px = oldX + halfY;
            }
            if (h.connectSide == 0) {
                oldX = px + halfX;
            } else {
                oldX = px + halfY;
            }
            float py;
            if (k == 0 ? previ.connectSide != 0 : previ.connectSide == 0) {
                py = oldY + turnHalfX;
            } else {
                py = oldY + turnHalfY;
            }
            if (h.connectSide == 0) {
                oldY = py + turnHalfX;
            } else {
                oldY = py + turnHalfY;
            }
            h.domino.MoveToPosition(oldX, oldY, h.connectSide == -1 ? angle - sideAngle : (h.connectSide == 1) ? angle + sideAngle : angle, 0.5f);
            if (!turned) {
                if (t > 3 && canTurn) {
                    angle += 90;
                    if (h.connectSide != 0) {
                        // direct supplies the sign, so the turn nudge follows the side being laid
                        // out.
                        oldX += direct * (specialSize.x / 2 - 4);
                    }
                    turnHalfX = halfX;
                    turnHalfY = halfY;
                    halfX = 0;
                    halfY = 0;
                    turned = true;
                }
                t++;
            } else {
                k++;
                if (!turnedBack) {
                    if (k > 2 && canTurn) {
                        angle += 90;
                        halfY = -turnHalfY;
                        halfX = -turnHalfX;
                        if (h.connectSide != 0) {
                            oldY += direct * (specialSize.x / 2 - 4);
                        }
                        turnHalfX = 0;
                        backCount = 1;
                        turnHalfY = 0;
                        turnedBack = true;
                    }
                } else {
                    backCount++;
                }
            }
            previ = h;
            h = nextNext;
        }
    }
    /**
     * One placed tile: next and prev link the main chain, and up and down link the column through
     * the crossing double.
     */
    public static class cDominoNode {
        public cDominoScreen.cDomino domino;
        cDominoNode next;
        cDominoNode prev;
        int connectSide = 0; // 0 - both; 1 - front ; -1 back
        cDominoNode up, down;
        public cDominoNode()
        {
            next = null;
            prev = null;
            up = null;
            down = null;
        }
    }
    /**
     * Chain plus an optional column. first and last are the chain ends, and top and bottom are the
     * column ends, all three of which equal krest until a column tile is added; numNodes counts
     * both chain and column.
     */
    public class cDominoTree {
        public cDominoNode first, last;
        public cDominoNode bottom, top;
        /**
         * The first double placed while the crossing setting is on; null until then.
         */
        cDominoNode krest;
        int numNodes;
        public cDominoTree()
        {
            numNodes = 0;
            first = null; last = null;
            krest = null;
            top = null; bottom = null;
        }
        /**
         * Drops the tree's references only; the old nodes keep whatever links they had.
         */
        void Reset()
        {
            first = null; last = null;
            krest = null;
            top = null; bottom = null;
            numNodes = 0;
        }
        /**
         * Links node before first and sets its connectSide so its unmatched half becomes the shown
         * number. For example, an old first 3-5 with side 1 shows 3, and a new 6-3 matches with
         * n2, gets side 1 and shows 6. A matching double gets 0, and a tile matching neither way
         * keeps its current side.
         */
        void AddFirst(cDominoNode node)
        {
            cDominoNode oldFirst = first;
            oldFirst.prev = node;
            node.next = first;
            first = node;
            numNodes++;
            // After a side-0 first tile, a new tile whose n2 touches it gets 1, otherwise -1.
            if (oldFirst.connectSide == 0) {
                if (node.domino.n2 == oldFirst.domino.n1) {
                    node.connectSide = 1;
                } else {
                    node.connectSide = -1;
                }
            } if (oldFirst.connectSide == 1) {
                if (node.domino.n1 == oldFirst.domino.n1) {
                    if (node.domino.n1 == node.domino.n2) {
                        // then new domino is vertical
                        node.connectSide = 0;
                    } else {
                        // new domino go to back side
                        node.connectSide = -1;
                    }
                } else if (node.domino.n2 == oldFirst.domino.n1) {
                    // new domino go to front side
                    node.connectSide = 1;
                }
            } else {
                if (node.domino.n1 == oldFirst.domino.n2) {
                    if (node.domino.n1 == node.domino.n2) {
                        // then new domino is vertical
                        node.connectSide = 0;
                    } else {
                        // new domino go to back side
                        node.connectSide = -1;
                    }
                } else if (node.domino.n2 == oldFirst.domino.n2) {
                    // new domino go to front side
                    node.connectSide = 1;
                }
            }
        }
        /**
         * Mirror of AddFirst for the last end, which shows n2 for sides 0 and 1 and n1 for -1. For
         * example, a last 5-2 with side 1 shows 2, and a new 4-2 matches with n2, gets -1 and
         * shows 4.
         */
        void AddLast(cDominoNode node)
        {
            cDominoNode oldLast = last;
            oldLast.next = node;
            node.prev = last;
            last = node;
            numNodes++;
            if (oldLast.connectSide == 0) {
                if (node.domino.n1 == oldLast.domino.n1) {
                    node.connectSide = 1;
                } else {
                    node.connectSide = -1;
                }
            } else if (oldLast.connectSide == 1) {
                if (node.domino.n1 == oldLast.domino.n2) {
                    if (node.domino.n1 == node.domino.n2) {
                        // then new domino is vertical
                        node.connectSide = 0;
                    } else {
                        // new domino go to front side
                        node.connectSide = 1;
                    }
                } else if (node.domino.n2 == oldLast.domino.n2) {
                    // new domino go to back side
                    node.connectSide = -1;
                }
            } else {
                if (node.domino.n1 == oldLast.domino.n1) {
                    if (node.domino.n1 == node.domino.n2) {
                        // then new domino is vertical
                        node.connectSide = 0;
                    } else {
                        // new domino go to front side
                        node.connectSide = 1;
                    }
                } else if (node.domino.n2 == oldLast.domino.n1) {
                    // new domino go to back side
                    node.connectSide = -1;
                }
            }
        }
        /**
         * Same side rules as AddFirst, applied to the bottom of the column and linked through down
         * and up.
         */
        void AddBottom(cDominoNode node)
        {
            cDominoNode oldLast = bottom;
            oldLast.down = node;
            node.up = bottom;
            bottom = node;
            numNodes++;
            if (oldLast.connectSide == 0) {
                if (node.domino.n2 == oldLast.domino.n1) {
                    node.connectSide = 1;
                } else {
                    node.connectSide = -1;
                }
            } if (oldLast.connectSide == 1) {
                if (node.domino.n1 == oldLast.domino.n1) {
                    if (node.domino.n1 == node.domino.n2) {
                        // then new domino is vertical
                        node.connectSide = 0;
                    } else {
                        // new domino go to back side
                        node.connectSide = -1;
                    }
                } else if (node.domino.n2 == oldLast.domino.n1) {
                    // new domino go to front side
                    node.connectSide = 1;
                }
            } else {
                if (node.domino.n1 == oldLast.domino.n2) {
                    if (node.domino.n1 == node.domino.n2) {
                        // then new domino is vertical
                        node.connectSide = 0;
                    } else {
                        // new domino go to back side
                        node.connectSide = -1;
                    }
                } else if (node.domino.n2 == oldLast.domino.n2) {
                    // new domino go to front side
                    node.connectSide = 1;
                }
            }
        }
        /**
         * Same side rules as AddLast, applied to the top of the column and linked through up and
         * down.
         */
        void AddTop(cDominoNode node)
        {
            cDominoNode oldLast = top;
            oldLast.up = node;
            node.down = top;
            top = node;
            numNodes++;
            if (oldLast.connectSide == 0) {
                if (node.domino.n1 == oldLast.domino.n1) {
                    node.connectSide = 1;
                } else {
                    node.connectSide = -1;
                }
            } else if (oldLast.connectSide == 1) {
                if (node.domino.n1 == oldLast.domino.n2) {
                    if (node.domino.n1 == node.domino.n2) {
                        // then new domino is vertical
                        node.connectSide = 0;
                    } else {
                        // new domino go to front side
                        node.connectSide = 1;
                    }
                } else if (node.domino.n2 == oldLast.domino.n2) {
                    // new domino go to back side
                    node.connectSide = -1;
                }
            } else {
                if (node.domino.n1 == oldLast.domino.n1) {
                    if (node.domino.n1 == node.domino.n2) {
                        // then new domino is vertical
                        node.connectSide = 0;
                    } else {
                        // new domino go to front side
                        node.connectSide = 1;
                    }
                } else if (node.domino.n2 == oldLast.domino.n1) {
                    // new domino go to back side
                    node.connectSide = -1;
                }
            }
        }
        /**
         * Links node by where code, as listed for AddDomino. The first tile gets side 0 if it is a
         * double and 1 otherwise. The second tile goes on whichever half of the first it matches,
         * and a double first always takes it at last. Crossing bookkeeping follows.
         */
        void AddNode(cDominoNode node, byte where)
        {
            if (numNodes == 0) {
                first = node;
                last = node;
                if (node.domino.n1 == node.domino.n2) {
                    node.connectSide = 0;
                } else {
                    node.connectSide = 1;
                }
                numNodes++;
            } else if (numNodes == 1) {
                // what is the first domino position
                if (first.connectSide == 0) {
                    AddLast(node);
                } else if (first.connectSide == 1) {
                    // With side 1 the first tile shows n2 at the last end and n1 at the first end;
                    // side -1 swaps them below.
                    if (node.domino.n1 == first.domino.n2) {
                        AddLast(node);
                    } else if (node.domino.n2 == first.domino.n2) {
                        AddLast(node);
                    } else if (node.domino.n1 == first.domino.n1) {
                        AddFirst(node);
                    } else if (node.domino.n2 == first.domino.n1) {
                        AddFirst(node);
                    }
                } else {
                    if (node.domino.n1 == first.domino.n1) {
                        AddLast(node);
                    } else if (node.domino.n2 == first.domino.n1) {
                        AddLast(node);
                    } else if (node.domino.n1 == first.domino.n2) {
                        AddFirst(node);
                    } else if (node.domino.n2 == first.domino.n2) {
                        AddFirst(node);
                    }
                }
            } else {
                // Code 0 tries the ends in the order left, right, top, and falls back to bottom
                // without checking that the tile fits.
                if (where == 0) {
                    if (CheckLeft(node.domino)) {
                        AddFirst(node);
                    } else if (CheckRight(node.domino)) {
                        AddLast(node);
                    } else if (CheckUp(node.domino)) {
                        AddTop(node);
                    } else {
                        AddBottom(node);
                    }
                } else {
                    if (where == 1) {
                        AddLast(node);
                    } else if (where == 2) {
                        AddTop(node);
                    } else {
                        AddBottom(node);
                    }
                }
            }
            // dTree is the tree this method is called on in the shown code. Clearing findDouble on
            // the first tile resets the crossing for a new game, and it runs before the check
            // below so an opening double can become krest at once.
            if (dTree.numNodes == 1) {
                centerNode = dTree.first;
                findDouble = false;
            }
            // The first double placed becomes krest, both column ends and the layout centre; later
            // doubles do not, since findDouble is then true.
            if (!findDouble && game.settings.dominoAgreed.dominoFirstDoubleKrest) {
                if (node.domino.n1 == node.domino.n2) {
                    top = node; bottom = node; krest = node;
                    centerNode = node;
                    findDouble = true;
                }
            }
        }
        /**
         * Same as the byte form for the first two tiles; after that canBeLeft picks the first or
         * last end, and tiles never go into the column.
         */
        void AddNode(cDominoNode node, boolean canBeLeft)
        {
            if (numNodes == 0) {
                first = node;
                last = node;
                if (node.domino.n1 == node.domino.n2) {
                    node.connectSide = 0;
                } else {
                    node.connectSide = 1;
                }
                numNodes++;
            } else if (numNodes == 1) {
                // what is the first domino position
                if (first.connectSide == 0) {
                    AddLast(node);
                } else if (first.connectSide == 1) {
                    if (node.domino.n1 == first.domino.n2) {
                        AddLast(node);
                    } else if (node.domino.n2 == first.domino.n2) {
                        AddLast(node);
                    } else if (node.domino.n1 == first.domino.n1) {
                        AddFirst(node);
                    } else if (node.domino.n2 == first.domino.n1) {
                        AddFirst(node);
                    }
                } else {
                    if (node.domino.n1 == first.domino.n1) {
                        AddLast(node);
                    } else if (node.domino.n2 == first.domino.n1) {
                        AddLast(node);
                    } else if (node.domino.n1 == first.domino.n2) {
                        AddFirst(node);
                    } else if (node.domino.n2 == first.domino.n2) {
                        AddFirst(node);
                    }
                }
            } else {
                if (canBeLeft) {
                    AddFirst(node);
                } else {
                    AddLast(node);
                }
            }
            if (dTree.numNodes == 1) {
                centerNode = dTree.first;
                findDouble = false;
            }
            if (!findDouble && game.settings.dominoAgreed.dominoFirstDoubleKrest) {
                if (node.domino.n1 == node.domino.n2) {
                    top = node; bottom = node; krest = node;
                    centerNode = node;
                    findDouble = true;
                }
            }
        }
    }
}
