/*
 * Builds a scaled, scrollable market panel that lists the player's own offers first and then other
 * players' offers in ascending price. A create button sits above the panel when the player holds
 * diamonds. The constructor sorts the incoming offer list in place. init() must run next, because
 * it sizes the panel, adds the background and content list and fills the rows, and setHeight()
 * uses the background it creates. layout() then picks one scale factor and shrinks the height so
 * the create button still fits above.
 */
package shop;

import app.shop.LayoutGroup;
import app.ui.button.FlatBlueButton;
import app.ui.dialog.ScrollList;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.netmsg.cSocketMessage;

import java.util.Collections;
import java.util.Comparator;

public class DiamondsOffersPanel extends LayoutGroup {

    private final cSocketMessage.DiamondsOffers offers;
    private final cSocketMessage.SelfDiamondsOffers selfOffers;
    private float width, height;
    private float rowHeight;
    private Image background;
    private FlatBlueButton createButton;

    private ScrollList content = new ScrollList(0);
    private Array rows = new Array();
    private final CardGame game;

    public DiamondsOffersPanel(CardGame game, cSocketMessage.DiamondsOffers offers, cSocketMessage.SelfDiamondsOffers selfOffers) {
        super();
        this.game = game;
        this.offers = offers;
        this.selfOffers = selfOffers;
        // Sorts the message's own list by price, so 50, 20, 35 becomes 20, 35, 50 and the rows
        // follow that order.
        Collections.sort(offers.offers, new Comparator() {
            public int comparePrice(cSocketMessage.DiamondOffer u1, cSocketMessage.DiamondOffer u2) {
                return u1.price - u2.price;
            }
            @Override
            public int compare(Object o1, Object o2) {
                return comparePrice(((cSocketMessage.DiamondOffer)o1),((cSocketMessage.DiamondOffer)o2));
            }
        });
        setTransform(true);
    }

    /**
     * Adds another player's market offer with its own amount. Nothing is shown if it is 0 or less.
     */
    private void addOffer(cSocketMessage.DiamondOffer offer) {
        int num = offer.num;
        if (num <= 0) {
            return;
        }
        DiamondOfferItem offerItem = new DiamondOfferItem(game, offer, content.getWidth());
        content.addItem(offerItem, 0);
        rows.add(offerItem);
    }

    private void addSelfOffer(cSocketMessage.SelfDiamondOffer offer) {
        DiamondOfferItem offerItem = new DiamondOfferItem(game, offer, content.getWidth());
        content.addItem(offerItem, 0);
        rows.add(offerItem);
    }

    /**
     * Width is the view width less the margin; init() also subtracts the bottom inset from the
     * height.
     */
    private void initDimensions(float margin, float totalHeight) {
        width = game.getViewWidth()-margin;
        height = totalHeight;
        rowHeight = 100;
    }

    private void addCreateButton() {
        if (game.settings.internetDiamond > 0) {
            createButton = new FlatBlueButton(game);
            createButton.setSize(280, rowHeight);
            // Bottom-aligned at the panel's top edge, so the button sits just above the panel.
            createButton.setPosition(getWidth()*0.5f, getHeight(), Align.bottom);
            createButton.setLabelText(game.localize("createStr"), 0.8f);
            final DiamondsOffersPanel panel = this;
            createButton.setClickAction(()->{
                panel.openSellDialog();
            });
            addActor(createButton);
        }
    }

    private void addOffers() {
        if (selfOffers != null) {
            for (cSocketMessage.SelfDiamondOffer offer : selfOffers.offers) {
                addSelfOffer(offer);
            }
        }
        // Offers carrying the player's own ID are skipped here, so own offers come only from
        // selfOffers; empty offers are skipped as in addOffer().
        for (cSocketMessage.DiamondOffer offer : offers.offers) {
            if (offer.plId == game.settings.internetServerID) {
                continue;
            }
            if (offer.num <= 0) {
                continue;
            }
            addOffer(offer);
        }
    }

    private void openSellDialog() {
        SellDiamondsDialog dialog = new SellDiamondsDialog(game, new SellDiamondsDialog.Listener() {
            @Override
            public void onSell(int price, int num) {
                game.networkClient.sendMessage(new cSocketMessage.CreateDiamondsOffer(price, num));
            }
        });
        dialog.show(game.localize("sellStr"), "", 6);
        game.getCurrentStage().addActor(dialog);
    }

    @Override
    public void layout(float desiredWidth, float desiredHeight) {
        // The scale is the smaller of the game scale and the scale that fits the panel into 90% of
        // the view width: a view of 1000, a panel of 950 and a game scale of 1.2 give 900 / 950 ≈
        // 0.947.
        float width = game.getViewWidth()*0.9f/getWidth();
        float s = Math.min(game.getScaleFactor(), width);
        float h = desiredHeight;
        if (createButton != null) {
            // With desiredHeight 800, a 100-high button and s of 0.947, h is about 705.3, and the
            // unscaled height set below is about 744.8, which scales back to 705.3.
            h -= createButton.getHeight()*s;
        }
        super.layout(desiredWidth, h);
        setHeight(h/s);
        setScale(s);
    }

    public void init(float margin, float totalHeight) {
        initDimensions(margin, totalHeight);
        setSize(width, height-game.getBottomInset());

        setTouchable(Touchable.childrenOnly);

        background = new Image(game.skin.getPatch("darkRect9"));
        background.setSize(getWidth(), getHeight());
        background.setColor(new Color(1, 1, 1, 0.7f));
        addActor(background);

        content.setSize(background.getWidth(), background.getHeight());
        content.setPosition(background.getX(), background.getY());
        addActor(content);

        addCreateButton();
        addOffers();
    }

    @Override
    public void setHeight(float height) {
        super.setHeight(height);

        content.setHeight(height);
        background.setHeight(height);
        // Scaling pivots on the top edge, so shrinking keeps the panel's top, and with it the
        // create button, in place.
        setOrigin(Align.top);
        if (createButton != null) {
            createButton.setPosition(getWidth()*0.5f, getHeight(), Align.bottom);
        }
    }

    @Override
    public void setPosition(float x, float y, int alignment) {
        float hd = 0;
        // Moves the panel down by the button's scaled height so that the button above it starts at
        // the requested y.
        if (createButton != null) {
            hd = createButton.getHeight()*getScaleY();
        }
        super.setPosition(x, y-hd, alignment);
    }
}
