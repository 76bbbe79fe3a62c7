/*
 * Abstract zoomable board that shows a grid texture chosen by cell count and turns single-finger
 * taps into cell coordinates for subclasses through onCellTap. A gesture listener pans the group
 * with one finger and scales it with two. It reports a tap only when the touch neither moved nor
 * involved a second pointer. setSize derives cellSize, which handleTouch depends on. The
 * playerHand index is saved to Preferences and read back from them, and reading it back also
 * scales and centers the board.
 */
package app.ui.board;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;

public abstract class GridBoard extends Group {
    private final Image boardImage;
    protected final CardGame game;
    protected float cellSize;
    private int playerHand;
    protected int cellCount;

    public GridBoard(CardGame g, int count) {
        game = g;
        cellCount = count;
        setTransform(true);

        Texture boardTexture = game.assets2.loadTextureSync("universal/listKletka" + cellCount + ".png");

        TextureRegion region = cellCount == 15 ? new TextureRegion(boardTexture)
                : cellCount == 25 ? new TextureRegion(boardTexture, 118, 120, 815, 811)
                : new TextureRegion(boardTexture, -3, -2, 1031, 1031);
        boardImage = new Image(region);
        addActor(boardImage);
        addListener(createGestureListener());
    }

    private ActorGestureListener createGestureListener() {
        return new ActorGestureListener() {
            float lastX, lastY;
            boolean multiTouch = false;
            boolean moved = false;
            private float startScale;

            @Override
            public void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
                if (!multiTouch) {
                    // x and y are local to the board and lastX/lastY are fixed at touchDown, so
                    // moving by their difference keeps the touched point under the finger; a step
                    // over 5 units on either axis marks a drag and suppresses the tap.
                    moveBy(x - lastX, y - lastY);
                    if (Math.abs(x - lastX) > 5 || Math.abs(y - lastY) > 5)
                        moved = true;
                }
                super.pan(event, x, y, deltaX, deltaY);
            }

            @Override
            public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
                lastX = x;
                lastY = y;
                startScale = getScaleX();
                // Any pointer after the first marks multi-touch; both flags reset only when a new
                // first pointer goes down.
                multiTouch = pointer > 0;
                moved = pointer > 0;
                super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (!multiTouch && !moved) {
                    handleTouch(x, y);
                }
                super.touchUp(event, x, y, pointer, button);
            }

            @Override
            public void zoom(InputEvent event, float initialDistance, float distance) {
                multiTouch = true;
                moved = true;
                // Scales relative to the scale captured at the latest touchDown, e.g. 1.0 with
                // fingers going from 200 to 300 apart gives 1.5.
                float s = startScale * (distance / initialDistance);
                GridBoard.this.setScale(s);
                super.zoom(event, initialDistance, distance);
            }
        };
    }

    public int getPlayerHand() {
        return playerHand;
    }

    public boolean loadPlayerHand(Preferences prefs) {
        playerHand = prefs.getInteger("_playerHand", -1);
        // A missing key reads as -1, so the board is left unplaced and false is returned.
        if (playerHand < 0)
            return false;

        placeOnBoard();
        return true;
    }

    protected void onCellTap(int col, int row){}

    protected void handleTouch(float x, float y) {
        if (getPlayerHand() != 0 && !game.settings.humanToHuman)
            return;

        Vector2 board = new Vector2(getWidth(), getWidth());
        // Because board uses the width for both axes, boardOriginX is always 73.5 and boardOriginY
        // is height/2 + width/2 - 87, the center of cell (0,0). Example: a 1031 square with 15
        // cells gives cellSize about 60.4 and origin (73.5, 944); a tap at (200, 900) gives col
        // floor(2.09+0.5)=2 and row floor(0.73+0.5)=1.
        float boardOriginX = getWidth() * 0.5f - board.x / 2 + 73.5f;
        float boardOriginY = getHeight() * 0.5f + board.y / 2 - 87f;
        // Adding 0.5 before flooring rounds to the nearest grid position, and keeps taps more than
        // half a cell outside the board negative. Rows count downward from the top origin.
        int col = (int) Math.floor((x - boardOriginX) / cellSize + 0.5f);
        int row = (int) Math.floor((boardOriginY - y) / cellSize + 0.5f);

        if (col < 0 || col >= cellCount || row < 0 || row >= cellCount)
            return;

        onCellTap(col, row);
    }

    public void placeOnBoard() {
        updateScale();

        setPosition(game.getHalfViewWidth(), game.getHalfViewHeight() - game.getTopInset(), Align.center);
    }

    public void savePlayerHand(Preferences prefs) {
        prefs.putInteger("_playerHand", playerHand);
    }

    public void setPlayerHand(int hand) {
        playerHand = hand;
    }

    protected void updateScale() {
        if (game.isWideScreen())
            setScale(1);
        else {
            // On narrow screens the board height is fitted to the view minus the top inset, a
            // title strip, a 10-unit gap and a parking strip.
            float parkingHeight = game.clampScale(1.7f) * 50;
            float titleHeight = game.getScaleFactor() * 100;
            float margin = game.getTopInset() + titleHeight + 10;
            setScale((game.getViewHeight() - margin - parkingHeight) / getHeight());
        }
    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
        setOrigin(Align.center);
        // boardImage is null if setSize runs before the constructor assigns it. The divisor is
        // cellCount + 2.07, e.g. width 1031 with 15 cells gives a cellSize of about 60.4.
        if (boardImage != null) {
            boardImage.setSize(width, height);
            cellSize = width / (cellCount + 2 + 0.07f);
        }
    }
}
