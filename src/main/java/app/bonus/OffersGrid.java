/*
 * Lays out diamond-pack offer cards in a centered grid that fits the content area. layout clears
 * the children and rebuilds them: products load once, then the column count and cardScale are
 * derived from the area. Fixed 230 by 280 cards are scaled so each one is cardScale wide, and
 * placed row by row.
 */
package app.bonus;

import app.shop.LayoutGroup;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.raldavik.mkenin.cardgames.CardGame;

public class OffersGrid extends LayoutGroup {

    private final CardGame app;
    private int columns;
    private float cardScale;
    private Array offers = new Array();
    public OffersGrid(CardGame app) {
        this.app = app;
    }

    private void computeCardSize(float rightPanelWidth, float contentWidth, float contentHeight) {
        // Without a wide screen, 120 is reserved for a header. For a 900 by 600 area: the ratio is
        // 1.5, so three columns and a width limit of 900/3.5 ≈ 257; six packs need two rows, and
        // 480/2.99 ≈ 160.5 is smaller, so that becomes cardScale.
        float headerHeight = (app.isWideScreen() ? 0 : 120);
        float availableHeight = contentHeight - headerHeight;
        columns = 3;
        float aspectRatio = contentWidth / contentHeight;
        // Narrow areas, where the width is under 0.9 of the height, use two columns.
        if (aspectRatio < 0.9f) {
            columns = 2;
        }
        cardScale = contentWidth / (columns + 0.5f);
        int rows = (int)Math.ceil((float)CardGame.gemAmounts.length/(float)columns);
        float scaleForHeight = availableHeight /(rows + 0.99f);
        if (scaleForHeight < cardScale) {
            cardScale = scaleForHeight;
        }
    }

    private void loadProducts() {
        // Runs only while the list is empty, so prices are read on the first layout and reused
        // after that.
        if(offers.size <= 0) {
            for (int i = 0; i < CardGame.gemAmounts.length; i++) {
                String productKey = CardGame.diamondPrefix + CardGame.gemAmounts[i].replaceAll(" ", "");
                // On iOS, the "500" pack is requested under product number 501.
                if (Gdx.app.getType() == Application.ApplicationType.iOS && CardGame.gemAmounts[i].equals("500")) {
                    productKey = CardGame.diamondPrefix + "501";
                }
                String price = app.getLocalPrice(productKey);
                if (price != null) {
                    OfferCard.OfferData data = new OfferCard.OfferData();
                    data.index = i;
                    data.productCode = CardGame.gemAmounts[i];
                    data.key = productKey;
                    data.price = price;
                    offers.add(data);
                }
            }
        }
    }

    @Override
    public void layout(float leftPanelWidth, float contentHeight) {
        clear();
        layoutCards(leftPanelWidth, contentHeight);
    }

    public void layoutCards(float rightPanelWidth, float contentHeight) {
        loadProducts();

        float contentWidth = app.getViewWidth() - rightPanelWidth;
        setWidth(contentWidth);

        computeCardSize(rightPanelWidth, contentWidth, contentHeight);

        float spacingX = cardScale * 1.3f;
        float spacingY = cardScale * 1.3f;

        float gridWidth = spacingX * columns;
        float startX = contentWidth * 0.5f - gridWidth * 0.5f + cardScale * 0.2f;

        // The height is (pack count / columns, integer division) rows of spacingY plus a small
        // margin; cards are placed downward from this top.
        setHeight(CardGame.gemAmounts.length/columns*spacingY + cardScale*0.05f + 30);
        float startY = getHeight();

        float x = startX;
        float y = startY;
        int columnIndex = 0;
        // This scale makes a 230-wide card exactly cardScale wide; the centered origin keeps the
        // card on its set center while it is scaled.
        float s = cardScale/230.0f;
        for (int i = 0; i < offers.size; i++) {
            OfferCard card = new DiamondOfferCard(app, (OfferCard.OfferData) offers.get(i)) {};
            card.setSize(230, 280);
            card.setOrigin(Align.center);
            card.setScale(s);
            card.setPosition(x + cardScale*0.5f, y - cardScale*1.15f*0.5f, Align.center);
            addActor(card);
            columnIndex++;
            // After the last column, x returns to startX and y drops by one spacing.
            if (columnIndex >= columns) {
                columnIndex = 0;
                x = startX;
                y -= spacingY;
            } else {
                x += spacingX;
            }
        }
    }
}
