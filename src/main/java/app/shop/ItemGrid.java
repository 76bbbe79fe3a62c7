/*
 * Base for shop grids of texture items. The constructor calls the subclass's loadItems, which
 * fills items through addRegion. layout clears the group, and layout2 sizes cells from the view
 * width and the given height, then places items in rows from the top. mapIndex maps each grid
 * position to the id passed to isLocked, getPrice and the listener. Locked items are tinted light
 * grey and get a price tag when priced. Clicking one opens a BuyDialog when the grid is enabled;
 * otherwise the listener is called directly. Unlocked items get no click handling.
 */
package app.shop;

import app.cards.ShadowLabel;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemGrid extends LayoutGroup
{

    public interface SelectionListener
    {
        void onSelect(int id);
    }

    private final SelectionListener listener;
    protected final CardGame game;
    /**
     * x holds the item width and y the item height, both set by computeCellSize.
     */
    private final Vector2 itemSize = new Vector2();
    private int columns;
    /**
     * The price that getPrice returns unless a subclass overrides it; set through setPrice.
     */
    private int price;
    /**
     * Chooses between opening the buy dialog and calling the listener directly when a locked item
     * is clicked.
     */
    private boolean enabled = true;
    private final List<TextureRegion>items = new ArrayList<>();


    public ItemGrid(CardGame game, SelectionListener listener)
    {
        this.game = game;
        this.listener = listener;
        // Runs before subclass constructor bodies, so loadItems must not depend on state those
        // bodies set.
        loadItems();
    }

    protected float getScale()
    {
        // The cell pitch is the item size times 1.2, which leaves a 20% gap.
        return 1.2F;
    }

    private void showBuyDialog(int index, String message)
    {
        BuyDialog purchase = new BuyDialog(game, message,
                new BuyDialog.BuyListener()
                {
                    @Override
                    public void onBuy()
                    {
                        // Buying only reports the index to the listener; the grid does not unlock
                        // anything itself.
                        listener.onSelect(index);
                    }
                });

        game.getCurrentStage().addActor(purchase);
    }

    private void addItem(int index, TextureRegion image, float x, float y, int align)
    {
        Image item = new Image(image);
        item.setSize(itemSize.x, itemSize.y);
        item.setPosition(x, y, align);
        addActor(item);

        if (isLocked(index))
        {
            item.setColor(Color.LIGHT_GRAY);
            if (getPrice(index) > 0)
            {
                addPriceTag(item, getPrice(index));
            }

            item.addListener(new ClickListener()
            {
                @Override
                public void clicked(InputEvent event, float x, float y)
                {
                    // Lock status is checked again on click. An item unlocked after layout keeps
                    // its grey tint but ignores clicks until the next layout.
                    if (isLocked(index))
                    {
                        if (enabled)
                        {
                            showBuyDialog(index, getEmptyMessage());
                        }
                        else
                        {
                            listener.onSelect(index);
                        }
                    }
                }
            });
        }
    }

    private void addPriceTag(Image item, int price)
    {
        Actor panel = new Image(game.skin.getPatch("smallDarkRect9"));
        panel.setSize(item.getWidth() * 0.8f, 60 * game.getScaleFactor());
        // Anchored at the item's bottom centre with getAlign(). The default centre alignment
        // straddles the item's bottom edge; BackgroundGrid's bottom alignment keeps the panel
        // inside the item.
        panel.setPosition(item.getX(Align.center), item.getY(Align.bottom), getAlign());
        panel.setTouchable(Touchable.disabled);
        addActor(panel);

        Actor coinIcon;
        if (game.settings.internetServerGame)
        {
            coinIcon = new Image(game.globalSkin.getRegion("coinIcon"));
        }
        else
        {
            coinIcon = new Image(game.assets2.getFishRegion());
        }

        // The coin icon is 70% of the panel height, sitting 10 px in from the left. The price
        // label sits 10 px in from the right.
        float k = panel.getHeight() * 0.70f;
        coinIcon.setSize(k * 0.99f, k);
        coinIcon.setPosition
        (
                panel.getX(Align.left) + 10,
                panel.getY(Align.center),
                Align.left
        );
        coinIcon.setTouchable(Touchable.disabled);
        addActor(coinIcon);

        ShadowLabel label = new ShadowLabel(game.boldFont, String.valueOf(price));
        label.setFontScale(0.8f * game.getScaleFactor());
        label.setPosition
        (
                panel.getX(Align.right) - 10,
                panel.getY(Align.center) + panel.getHeight() * 0.02f,
                Align.right
        );
        label.setTouchable(Touchable.disabled);
        addActor(label);
    }

    protected int getAlign()
    {
        return Align.center;
    }

    private void computeCellSize(float minSize, float width, float height)
    {
        // Example: width 900 and height 600 give 3 columns. Width alone allows 900/3.6 = 250, but
        // 7 items need 3 rows, so the height allows 600/(3*1.2) ≈ 166.7 at aspect 1. The smaller
        // value wins, and the height is that width times the aspect ratio.
        columns = columnCount(width, height);
        itemSize.x = width / (columns * getScale());
        float s = height / (((float) Math.ceil
        (
                (float) items.size() / columns
        ) * getScale()) * getAspectRatio());
        if (s < itemSize.x) itemSize.x = s;
        itemSize.y = itemSize.x * getAspectRatio();
    }

    private float rowHeight(float rows)
    {
        return (itemSize.y * getScale()) * rows;
    }

    private float gridWidth()
    {
        // A pitch per column plus one bare item width, so there is no trailing gap. For the
        // example above that is 200*2+166.7 = 566.7, which is used to centre the grid.
        return
        (
                (itemSize.x * getScale()) * (columns - 1)
                        + itemSize.x * 1f
        );
    }

    @Override
    public void layout(float minCellSize, float maxHeight)
    {
        clear();
        layout2(minCellSize, maxHeight);
    }


    protected void addRegion(TextureRegion region)
    {
        items.add(region);
    }

    public void layout2(float minCellSize, float maxHeight)
    {
        float width = game.getViewWidth() - minCellSize;
        setWidth(width);

        float gridMargin = minCellSize;
        if (game.rightHand) gridMargin = 50;
        computeCellSize(gridMargin, width, maxHeight);

        float cellWidth = itemSize.x * getScale();
        float cellHeight = itemSize.y * getScale();

        // With no items there are zero rows, so the height is 0 and nothing is placed.
        float rows = (float) Math.ceil((float) items.size() / columns);
        float height = rowHeight(rows);
        setHeight(height);

        float startX = width * 0.5f - gridWidth() / 2;
        float startY = getHeight();

        float x = startX;
        float y = startY;

        int j = 0;
        for (int i = 0; i < items.size(); i++)
        {
            // The item is placed by its top-left corner; after each full row, x returns to startX
            // and y drops by one cell.
            addItem(mapIndex(i), items.get(i), x, y, Align.topLeft);
            j++;
            if (j >= columns)
            {
                j = 0;
                y -= cellHeight;
                x = startX;
            }
            else
            {
                x += cellWidth;
            }
        }
    }

    protected abstract void loadItems();

    protected abstract boolean isLocked(int i);

    protected abstract String getEmptyMessage();

    protected int columnCount(float width, float height)
    {
        float ratio = width / height;
        // The default is 2 columns in portrait views and 3 otherwise.
        if (ratio < 0.9f) return 2;
        return 3;
    }

    protected int mapIndex(int i)
    {
        return i;
    }

    protected int getPrice(int index)
    {
        return price;
    }

    protected TextureRegion getRegion(int i)
    {
        return items.get(i);
    }

    protected float getAspectRatio()
    {
        return 1f;
    }

    public void setPrice(int price)
    {
        this.price = price;
    }

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }
}
