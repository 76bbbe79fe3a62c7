/*
 * Modal dialog that offers coins. A top row holds a shop button and a rewarded-video button, and
 * when the store reports prices up to six coin-pack cards follow in two rows of three. loadOffers
 * runs first because the height, the shop argument and whether cards appear all depend on the
 * offer count. The top button is added before the video row and the cards, since both are
 * positioned from it.
 */
package app.bonus;

import app.ui.dialog.ModalDialog;
import app.cards.ShadowLabel;

import app.screens.ShopScreen;
import app.screens.InternetScreen;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.raldavik.mkenin.cardgames.CardGame;

public class OffersDialog extends ModalDialog {
    /**
     * Holds OfferCard.OfferData in store order; the Array is raw, so entries are cast when read.
     */
    private Array offers = new Array();

    public static abstract class Marker{

    }
    private final Marker source;
    private final InternetScreen internetScreen;
    final CardGame app;
    private final float rowHeight = 85;
    private Image topButton;

    public OffersDialog(CardGame app, Marker source, InternetScreen internetScreen) {
        super(app, true, true);
        this.app = app;
        this.source = source;
        this.internetScreen = internetScreen;
        loadOffers();
        // The dialog is 795 tall with cards and 190 with the buttons alone.
        if(offers.size > 0)
            setSize(830,795);
        else
            setSize(830,190);

        layout();

        addCloseButton();
        addChangeOffersRow();
        addVideoRow();
        if(offers.size > 0)
            layoutOfferCards();
        addBackdropClickListener();
    }

    private void addChangeOffersRow() {
        topButton = new Image(app.skin.getPatch("rectLightBlue9"));
        topButton.setSize(230, 85);
        // The top edge is 45 below the dialog top, so at height 795 the button spans y 665 to 750.
        topButton.setPosition(50,getHeight() - 45, Align.topLeft);
        topButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Opens the shop with 5 when offers were found and 4 otherwise.
                app.pushScreen(new ShopScreen(app,offers.size> 0?5:4, internetScreen));
            }
        });
        addActor(topButton);

        Image diamondIcon = new Image(app.globalSkin.getRegion("diamondIcon"));
        float iconSize = topButton.getHeight() * 0.6f;
        diamondIcon.setSize(iconSize * 1.1f,iconSize);
        // The diamond sits on the left and the coin on the right, with the label centered between
        // them, all 5% of the height above center; they ignore touches, so the click reaches the
        // button.
        diamondIcon.setPosition(topButton.getX(Align.left) + 5, topButton.getY(Align.center) + topButton.getHeight() * 0.05f, Align.left);
        diamondIcon.setTouchable(Touchable.disabled);
        addActor(diamondIcon);

        Image offerIcon = new Image(app.globalSkin.getRegion("coinIcon"));
        float iconSize1 = topButton.getHeight() * 0.5f;
        offerIcon.setSize(iconSize1 * 0.99f,iconSize1);
        offerIcon.setPosition(topButton.getX(Align.right) - 8, topButton.getY(Align.center) + topButton.getHeight() * 0.05f, Align.right);
        offerIcon.setTouchable(Touchable.disabled);
        addActor(offerIcon);

        ShadowLabel offerLabel = new ShadowLabel(app.boldFont, app.localize("changeOffersStr"));
        offerLabel.setFontScale(0.6f);
        offerLabel.setPosition(topButton.getX(Align.center),topButton.getY(Align.center) + topButton.getHeight() * 0.05f, Align.center);
        offerLabel.setTouchable(Touchable.disabled);
        addActor(offerLabel);
    }

    private void addVideoRow() {
        Image videoButton = new Image(app.skin.getPatch("rectLightBlue9"));
        videoButton.setSize(380, 85);
        // The button starts 20 right of the top button, running from x 300 to 680 on the same
        // center line.
        videoButton.setPosition(topButton.getX(Align.right) + 20,topButton.getY(Align.center), Align.left);
        videoButton.addListener(new VideoAdListener(this));
        addActor(videoButton);

        // Contents are placed right to left: the video icon, then the coin icon, then the reward
        // amount, each anchored to the left edge of the one before; the "get" label is anchored to
        // the button's left edge.
        Image vi = new Image(app.skin.getRegion("videoIcon"));
        float viconSize1 = videoButton.getHeight() * 0.8f;
        vi.setSize(viconSize1,viconSize1);
        vi.setPosition(videoButton.getX(Align.right) - 10, videoButton.getY(Align.center), Align.right);
        vi.setTouchable(Touchable.disabled);
        addActor(vi);


        Image offerIcon = new Image(app.globalSkin.getRegion("coinIcon"));
        float iconSize = videoButton.getHeight() * 0.55f;
        offerIcon.setSize(iconSize * 0.99f,iconSize);
        offerIcon.setPosition(vi.getX(Align.left) - 20, vi.getY(Align.center), Align.right);
        offerIcon.setTouchable(Touchable.disabled);
        addActor(offerIcon);

        ShadowLabel bonusLabel = new ShadowLabel(app.boldFont, app.videoGoldPrice+"");
        bonusLabel.setFontScale(0.7f);
        bonusLabel.setPosition(offerIcon.getX(Align.left) - 10, offerIcon.getY(Align.center), Align.right);
        bonusLabel.setTouchable(Touchable.disabled);
        addActor(bonusLabel);

        ShadowLabel offerLabel = new ShadowLabel(app.boldFont, app.localize("getStr"));
        offerLabel.setFontScale(0.7f);
        offerLabel.setPosition(videoButton.getX(Align.left) + 10, videoButton.getY(Align.center), Align.left);
        offerLabel.setTouchable(Touchable.disabled);
        addActor(offerLabel);

    }

    private void loadOffers() {
        // Only products with a local price are kept. index keeps the original position, so
        // CoinOfferCard's tables still match when earlier packs are skipped. Spaces are stripped
        // from the amount, so "1 000" becomes goldPrefix plus "1000".
        for (int i = 0; i < CardGame.coinAmounts.length; i++) {
            String productKey = CardGame.goldPrefix + CardGame.coinAmounts[i].replaceAll(" ", "");
            String price = app.getLocalPrice(productKey);
            if (price != null) {
                OfferCard.OfferData data = new OfferCard.OfferData();
                data.index = i;
                data.productCode = CardGame.coinAmounts[i];
                data.key = productKey;
                data.price = price;
                offers.add(data);
            }
        }
    }

    private void layoutOfferCards() {
        // Cards are (830 - 140) / 3 = 230 wide, leaving a 50 margin on each side and two gaps of
        // 20.
        float cardWidth = (getWidth() - 140)/3.0f;
        int i;
        for (i = 0; i < 3 && i < offers.size; i++) {
            OfferCard card = new CoinOfferCard(app, (OfferCard.OfferData)  offers.get(i)) {};
            card.setSize(cardWidth, 280);
            // In the first row the left edges are at 50, 300 and 550, with tops 20 below the top
            // button, at 645.
            card.setPosition(50 + (cardWidth+20)*i,topButton.getY(Align.bottom) - 20, Align.topLeft);
            addActor(card);
        }
        for (i = 3; (i) < 6 && i < offers.size; i++) {
            OfferCard card = new CoinOfferCard(app, (OfferCard.OfferData)  offers.get(i)) {};
            card.setSize(cardWidth, 280);
            // The second row is one card height plus a 20 gap lower, spanning 345 down to 65;
            // offers past the sixth are not shown.
            card.setPosition(50 + (cardWidth+20)*(i-3),topButton.getY(Align.bottom) - 20 - 20 - 280, Align.topLeft);
            addActor(card);
        }
    }

    @Override
    protected void layout() {
        // Centers the dialog using its current size, so setSize must come first, as it does in the
        // constructor.
        setPosition(app.getHalfViewWidth(), app.getHalfViewHeight(), Align.center);
    }
}
