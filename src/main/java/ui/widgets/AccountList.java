/*
 * Shows account cards as rows of a scrolling list inside a modal dialog, keeping its own array in
 * step with the list. A zoom button, whose state is saved under "_zoomIn", switches between
 * 100-high rows with avatars and 50 or 55-high rows with avatars hidden; each switch rebuilds
 * every row through relayoutRows. Once more than 30 cards are added, rotated page arrows are bound
 * to the list and the dialog shifts left to fit them. Closing or disposing removes and disposes
 * every card, then calls the subclass's onDispose.
 */
package ui.widgets;

import app.ui.button.PressFeedbackImageButton;
import app.ui.dialog.ModalDialog;
import app.ui.dialog.ScrollList;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.raldavik.mkenin.cardgames.CardGame;

public abstract class AccountList extends ModalDialog implements Disposable {
    protected final ScrollList flow = new ScrollList(20);
    protected float rowHeight;
    protected float defaultHeight;
    private Image zoomButton;
    private boolean zoomedIn;
    private boolean collapsed;
    private PressFeedbackImageButton leftArrow;
    private PressFeedbackImageButton rightArrow;
    private boolean arrowsAdded = false;
    /**
     * Mirrors the cards held by flow; relayoutRows and clear rebuild or empty both together.
     */
    private Array<AccountCard> items = new Array<>();
    private float baseWidth = 800;

    public AccountList(CardGame game, boolean allowZoom) {
        this(game, allowZoom, true);
    }

    public AccountList(CardGame game, boolean allowZoom, boolean allowSwitchPages) {
        super(game, true, true);
        resizeSelf();
        zoomedIn = game.loadBoolean("_zoomIn", true);
        flow.setPosition(0, 30);
        addActor(flow);
        layout();
        setCloseListener(this::dispose);
        resetSizes();
        addBackdropClickListener();
        // Without zoom the dialog always uses full rows, whatever the saved setting says.
        if (allowZoom)
            createZoomButton();
        else zoomedIn = true;
        if (zoomedIn)
            rowHeight = defaultHeight;
        else {
            rowHeight = this.game.compactLayout ? 50 : 55;
            collapse();
        }
    }

    private void toggleZoom() {
        // Runs after the click has flipped zoomedIn: true restores frames at the 100-high default,
        // false hides them at 50 in compact layout or 55 otherwise.
        if (zoomedIn) {
            expand();
            relayout();
        } else {
            collapse();
            relayoutRows(game.compactLayout ? 50 : 55);
        }
        zoomButton.setDrawable(game.skin, zoomedIn ? "buttonZoomIn" : "buttonZoomOut");
    }

    private void resetSizes() {
        defaultHeight = rowHeight = 100;
    }

    private void addArrows() {
        arrowsAdded = true;
        leftArrow = new PressFeedbackImageButton(game, game.skin.getRegion("doubleArrow"));
        leftArrow.setTransform(true);
        leftArrow.setSize(150, 150);
        // Both arrows sit just past the right edge, at a quarter and three quarters of the height,
        // turned by -90 and 90 degrees.
        leftArrow.setPosition(getWidth() + 10, getHeight() * 0.25f, Align.center);
        leftArrow.setOrigin(Align.center);
        leftArrow.setRotation(-90);
        leftArrow.setTouchable(Touchable.enabled);
        addActor(leftArrow);
        rightArrow = new PressFeedbackImageButton(game, game.skin.getRegion("doubleArrow"));
        rightArrow.setTransform(true);
        rightArrow.setSize(150, 150);
        rightArrow.setPosition(getWidth() + 15, getHeight() * 0.75f, Align.center);
        rightArrow.setOrigin(Align.center);
        rightArrow.setRotation(90);
        rightArrow.setTouchable(Touchable.enabled);
        addActor(rightArrow);
        flow.bindButtons(rightArrow, leftArrow, 5);
        // layout now centers at 95% of the half view width, so with a half width of 640 the center
        // moves from 640 to 608.
        layout();
    }

    private void resizeSelf() {
        if (game.isWideScreen())
            setSize(itemWidth(), baseWidth);
        else setSize(itemWidth(), baseWidth * 1.5f);
        setOrigin(Align.center);
    }

    private void createZoomButton() {
        zoomButton = new Image();
        zoomButton.setDrawable(game.skin, zoomedIn ? "buttonZoomIn" : "buttonZoomOut");
        zoomButton.setSize(50, 50);
        zoomButton.setPosition(55, getHeight() - 35, Align.topLeft);
        zoomButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
               zoomedIn = !zoomedIn;
               toggleZoom();
                game.saveSettingBool("_zoomIn", zoomedIn);
            }
        });
        addActor(zoomButton);
    }

    protected void addItem(AccountCard A) {
        if (collapsed)
            A.hideFrame();
        flow.addItem(A, game.compactLayout ? 5 : 0);
        items.add(A);
        // The arrows are created once, on the 31st card; relayoutRows re-adding cards cannot
        // create them twice.
        if (items.size > 30 && !arrowsAdded)
            addArrows();
    }

    public void collapse() {
        collapsed = true;
        for (AccountCard item : items) item.hideFrame();
    }

    protected void removeItem(int accountId) {
        // Only the first card with the id is removed and its texture released; the loop stops
        // there, and the rows are rebuilt at the current height even when no card matched.
        for (AccountCard item : items)
            if (item.accountId == accountId) {
                item.remove();
                items.removeValue(item, true);
                item.dispose();
                break;
            }
        relayoutRows(rowHeight);
    }

    public void expand() {
        collapsed = false;
        for (AccountCard item : items) item.showFrame();
    }

    public boolean setItemTexture(Texture t, int forAccount) {
        for (AccountCard item : items)
            if (item.accountId == forAccount) {
                item.setAvatarTexture(t);
                return true;
            }
        return false;
    }

    protected void relayout() {
        relayoutRows(defaultHeight);
    }

    protected void relayoutRows(float height) {
        rowHeight = height;
        flow.clearItems();
        Array<AccountCard> adder = items;
        // addItem appends to items, so the old array is swapped for an empty one and walked while
        // cards are re-added to the new one.
        this.items = new Array<>();
        for (AccountCard A : adder) {
            A.setCardHeight(rowHeight);
            // Rebuilds the label after the height change so its padding matches the new
            // wideLayout.
            A.layoutLabel();
            addItem(A);
        }
    }

    public int getItemCount() {
        return items.size;
    }

    protected float itemWidth() {
        return 750f;
    }

    @Override
    public void clear() {
        // Only the cards are removed and disposed; the list, buttons and arrows stay in the
        // dialog.
        for (AccountCard item : items) {
            item.remove();
            item.dispose();
        }
        items.clear();
    }

    @Override
    protected void beforeLayout() {
        super.beforeLayout();
        resizeSelf();
        if (zoomButton != null)
            zoomButton.setPosition(55, getHeight() - 35, Align.topLeft);
        if (leftArrow != null)
            leftArrow.setPosition(getWidth() + 10, getHeight() * 0.25f, Align.center);
        if (rightArrow != null)
            rightArrow.setPosition(getWidth() + 15, getHeight() * 0.75f, Align.center);
    }

    @Override
    public void dispose() {
        clear();
        onDispose();
    }

    abstract public void onDispose();

    @Override
    protected void layout() {
        setPosition(game.getHalfViewWidth() * (arrowsAdded ? 0.95f : 1f), game.getHalfViewHeight(), Align.center);
    }

    @Override
    public void setScale(float scale) {
        // The scale is capped so the scaled width fits the view, 95% of it with arrows: a 1280
        // view and a 750 width allow at most about 1.71, or about 1.62 with arrows.
        super.setScale(Math.min(scale, game.getViewWidth() * (arrowsAdded ? 0.95f : 1f) / getWidth()));
    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
        // The list is 20 narrower and 150 shorter than the dialog, so 750 by 800 gives 730 by 650,
        // placed 30 above the bottom.
        flow.setSize(getWidth() - 20, getHeight() - 30 - 120);
    }
}
