/*
 * Panel of fifteen fixed emoji cells in a five-column grid over a themed background, plus an
 * optional side button that opens a larger popup grid. Clicking a cell passes it to the select
 * listener, and each cell starts selected when the chat message source can handle that emoji.
 * Cells are built whenever setSize runs, and updateLayout removes the old ones before building
 * again.
 */
package app.emoji;

import app.chat.ChatMessage;
import app.emoji.popup.EmojiGridWindow;
import app.ui.theme.ThemeManager;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;

public class EmojiPicker extends ThemedGroup{
    private final float cellSize;
    private final int columns;
    /**
     * Emoji ids shown in order; each is used as an index into regions, so regions must reach index
     * 95.
     */
    private int[] emojiIds = {12, 13, 7, 26, 28, 94, 74, 95, 80, 17, 92, 65, 67, 30, 31};

    final EmojiSelectListener selectListener;
    TextureRegion[] regions;
    final ChatMessage emojiSource;
    EmojiGridWindow popupWindow;
    Group popupGroup;

    private final float cellPadding;

    public interface EmojiSelectListener {
        void onEmojiSelected(EmojiImage image);
    }

    public EmojiPicker(CardGame context, TextureRegion[]region, ChatMessage source, EmojiSelectListener selectListener) {
        super(context, context.skin.getPatch("chatMessageRound9"));
        this.selectListener = selectListener;
        this.emojiSource=source;
        cellSize=90;
        columns=5;
        regions=region;
        // Fifteen ids over five columns gives three rows.
        int rows= MathUtils.ceil((float)emojiIds.length/(float)columns);
        cellPadding=10;
        // The setSize override lays out cells, so cellSize, columns, regions and cellPadding are
        // assigned first. Here the size is 5*90 + 6*10 + 20 = 530 by 3*90 + 4*10 = 310.
        setSize((columns * cellSize) + ((columns + 1) * cellPadding)+ (10 * 2),
            rows * cellSize + ((rows + 1) * cellPadding));
        setOrigin(Align.center);
    }

    private void addEmojiCell(int emojiId, float x, float y) {
        EmojiImage cell = new EmojiImage(regions[emojiId],emojiId, emojiSource.canHandle(emojiId));
        cell.setSize(cellSize,cellSize);
        cell.setPosition(x, y, Align.topLeft);
        cell.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                selectListener.onEmojiSelected(cell);
            }
        });
        addActor(cell);
    }

    private void layoutCells() {
        float cellX = cellPadding + 10;
        // Top-left of the first cell: x = 20, and with height 310, y = 310 - 10 - 6.2 = 293.8.
        float cellY = getHeight() - cellPadding - getHeight() * .02f;

        int col = 0;
        for (int i = 0; i < emojiIds.length; i++) {
            int emojiId = emojiIds[i];
            addEmojiCell(emojiId, cellX, cellY);

            // After the fifth column the row wraps: x resets and y drops by one cell height;
            // otherwise x steps on by 100.
            if (col == columns - 1) {
                col = 0;
                cellX = cellPadding + 10;
                cellY -= cellSize;
            } else {
                cellX += cellPadding + cellSize;
                col++;
            }
        }
    }

    public void createToggleButton() {
        popupGroup = new Group();
        Image popupButton = new Image(context.skin.getPatch("chatMessageRound9"));
        popupButton.setSize(110,110);
        // The 110-square toggle sits 10 units right of the panel, top-aligned with it.
        popupButton.setPosition(getWidth()+10, getHeight(), Align.topLeft);
        popupButton.setColor(ThemeManager.panelColor);
        popupButton.addListener(new ToggleClickListener(EmojiPicker.this));
        popupGroup.addActor(popupButton);

        Image smileButton = new Image(context.skin.getRegion("smileButton"));
        smileButton.setSize(popupButton.getWidth() * .6f, popupButton.getHeight() * .6f);
        smileButton.setPosition(popupButton.getX(Align.center), popupButton.getY(Align.center), Align.center);
        // The icon sits above the button; disabling touch lets clicks fall through to the button's
        // toggle listener.
        smileButton.setTouchable(Touchable.disabled);
        smileButton.setColor(ThemeManager.backgroundColor);
        popupGroup.addActor(smileButton);
        addActor(popupGroup);
    }

    /**
     * Lays the cells out again in the group's local coordinates: the old cells are dropped and
     * new ones built.
     */
    public void updateLayout() {
        // Iterates backwards so removing a child does not shift the indices still to be visited.
        for (int i = getChildren().size - 1; i >= 0; i--) {
            if (getChildren().get(i) instanceof EmojiImage) {
                getChildren().get(i).remove();
            }
        }
        layoutCells();
    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
        layoutCells();
    }
}
