/*
 * Lays out every pack from the deck-of-cards settings as a grid of PackCard tiles and tracks the
 * selected pack index. The selection starts at the trial pack if one is set, otherwise at the
 * saved pack. updateLayout picks the column count and tile size from the free area, then rebuilds
 * the tiles top to bottom and left to right. Clicking an unlocked pack or the trial pack moves the
 * mark. Clicking a locked pack opens either a buy dialog or a video trial dialog, and watching the
 * video makes that pack the trial pack.
 */
package app.shop;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.agf.settings.cSettings;
import app.ui.dialog.BuyContentDialog;

import java.util.ArrayList;
import java.util.List;

public class PackGrid extends LayoutGroup {
    private final SelectionListener listener;
    private final CardGame game;

    private int selected;

    private int columns;
    private float cardSize;
    private TextureRegion[] cardTextures;
    /**
     * The cards are added in pack order, so a list position equals the pack index used by
     * deselectCurrent.
     */
    private List cards = new ArrayList();

    public PackGrid(CardGame game, SelectionListener listener) {
        this.game = game;
        // A negative trial value means no trial pack is active.
        if (game.settings.tryFaceCards < 0) {
            selected = game.settings.faceCards;
        } else {
            selected = game.settings.tryFaceCards;
        }
        this.listener = listener;
        loadTextures();
    }

    private void addCard(final int packIndex, TextureRegion texture, float x, float y, int align) {
        final PackCard card = new PackCard(game, texture);
        card.setContent(game.settings.deckOfCards.get(packIndex), Align.bottomLeft);
        // Raises the price tag by 20 scaled units above its default position.
        card.setOffset(20);
        card.setSize(cardSize, cardSize);
        card.setPosition(x, y, align);

        addActor(card);
        cards.add(card);

        if (packIndex == selected) {
            card.setMarked(true);
        }

        card.setOnClick(() -> {
            if (packIndex != selected) {
                // The current trial pack can be selected without buying it.
                if (isLocked(packIndex) && game.settings.tryFaceCards != packIndex) {
                    cSettings.GameContent content = game.settings.deckOfCards.get(packIndex);

                    // Internet-server games, or players whose XP is below the price, get the
                    // unavailable dialog; everyone else gets a buy dialog for the price.
                    if (game.settings.internetServerGame || game.getXp() < content.price) {
                        showUnavailableDialog(packIndex, card);
                    } else {
                        // Selection is not changed here; the dialog's callback only reports the
                        // pack index to the listener.
                        game.getCurrentStage().addActor(new BuyContentDialog(game, content.price, () -> listener.onSelect(packIndex)));
                    }
                } else {
                    deselectCurrent();
                    card.setMarked(true);
                    selected = packIndex;
                }
            }
        });
    }

    private void computeLayout(float horizontalMargin, float width, float height) {

        // column count depends on the aspect ratio: 3, 4 or 5
        columns = 5;
        float r = width / height;

        // Example: width 1000 and height 800 give r = 1.25, so there are 4 columns; r below 0.9
        // gives 3, and r of 1.7 or more keeps 5.
        if (r < 0.9f) {
            columns = 3;
        } else if (r < 1.7f) {
            columns = 4;
        }

        // The tile fits either the width, with 0.3 of a tile spare, or the height, with rows =
        // ceil(packs / columns) plus 0.2 spare. Example: 10 packs, 4 columns and 1000×800 give
        // 1000/4.3 ≈ 232.6 against 800/3.2 = 250, so 232.6 is kept.
        cardSize = width / (columns + 0.3f);
        float size2 = height / ((float)Math.ceil((float)game.settings.deckOfCards.size / columns) + 0.2f);
        if (size2 < cardSize) {
            cardSize = size2;
        }
    }

    private void loadTextures() {
        Texture t = game.getTexture3("cards/packsPresent.png");
        cardTextures = new TextureRegion[game.settings.deckOfCards.size];
        for (int i = 0; i < game.settings.deckOfCards.size; i++) {
            // The atlas holds four 256-pixel tiles per row, so pack i is taken from column i mod 4
            // and row i / 4, e.g. pack 5 at (256, 256).
            int y = i / 4;
            TextureRegion image = new TextureRegion(t, (i - y * 4) * 256, y * 256, 256, 256);
            cardTextures[i] = image;
        }
    }

    private boolean isLocked(int index) {
        cSettings.GameContent content = game.settings.deckOfCards.get(index);
        return content.price > 0 && !game.settings.allPacksBuy && !content.active;
    }

    private void showUnavailableDialog(final int packIndex, final PackCard card) {
        game.getCurrentStage().addActor(new VideoTryDialog(game, game.localize("packNotAvailable"), new VideoTryDialog.ResultListener() {
            @Override
            public void onWatched() {
                deselectCurrent();
                card.setMarked(true);
                selected = packIndex;
                game.settings.tryFaceCards = packIndex;
            }

            @Override
            public void onBuy() {
                listener.onSelect(packIndex);
            }
        }));
    }

    private void deselectCurrent() {
        // The bounds check skips deselection when no card exists at the selected index.
        if (selected >= 0 && selected < cards.size()) {
            PackCard card = (PackCard) cards.get(selected);
            card.setMarked(false);
        }
    }

    @Override
    public void layout(float width, float height) {
        // clear drops every child before rebuilding, so the old tiles are gone before updateLayout
        // adds new ones.
        clear();
        updateLayout(width, height);
    }

    public void updateLayout(float infoboxWidth, float maxHeight) {
        float w = game.getCurrentStage().getWidth() - infoboxWidth;
        setWidth(w);
        computeLayout(0, w, maxHeight);

        float cardStepX = cardSize * 1.05f;
        float cardStepY = cardSize * 1f;

        // The height is the full row steps above the last row plus one tile, e.g. 10 packs in 4
        // columns give 2 × step + size.
        setHeight((game.settings.deckOfCards.size - 1) / columns * cardStepY + cardSize);

        // The start x centres the total width of all columns inside w.
        float x = w * 0.5f - columns * cardStepX * 0.5f;
        float startX = x;
        // Tiles are placed with their top-left corners, starting at the top edge and moving down.
        float y = getHeight();

        for (Object card : cards) {
            ((PackCard) card).remove();
        }
        cards.clear();

        for (int i = 0; i < game.settings.deckOfCards.size; i++) {
            addCard(i, cardTextures[i], x, y, Align.topLeft);

            x += cardStepX;

            // After the last column the row wraps back to the start x and moves down one step.
            if (i % columns == (columns - 1)) {
                x = startX;
                y -= cardStepY;
            }
        }
    }

    public int getSelected() {
        return selected;
    }

    public static abstract class SelectionListener {
        public abstract void onSelect(int index);
    }
}
