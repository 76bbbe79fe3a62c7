/*
 * Store card for one product: a nine-patch background that starts the purchase, with icon, footer
 * bar, title and price stacked on it. The constructor adds only the background, and the rest is
 * built in setSize because every child is positioned from the card size. A tap resets the pending
 * check-purchase message on CardGame, then runs CardGame.purchase; its callback fills that message
 * from the transaction, saves it, and sends it when a network client exists. Subclasses supply
 * only createIcon.
 */
package app.bonus;

import app.network.NetworkClient;
import app.cards.ShadowLabel;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.pay.Information;
import com.badlogic.gdx.pay.Transaction;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.netmsg.cSocketMessage;

public abstract class OfferCard extends Group {
    final CardGame app;
    final OfferData offer;
    private Image background;
    private Image footerBar;

    /**
     * index selects per-pack layout in subclasses, key is the store id passed to purchase, price
     * is the localized price text, and productCode is the amount shown as the title.
     */
    public static class OfferData {
        public int index;
        public String key;
        public String price;
        public String productCode;
    }

    public OfferCard(CardGame app, OfferData offer) {
        this.app = app;
        this.offer = offer;
        addBackground();
    }

    private void addBackground() {
        background = new Image(app.skin.getPatch("rectLightBlue9"));
        // Only the background listens for clicks; every other child is untouchable, so a tap
        // anywhere on the card reaches this listener.
        background.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                purchase(offer.key);
            }
        });
        addActor(background);
    }

    /**
     * The footer bar must exist before the title and price labels, because both are positioned
     * from it.
     */
    private void buildContent() {
        addIcon();
        addFooterBar();
        addTitleLabel();
        addPriceLabel();
    }

    private void addIcon() {
        Actor icon = createIcon();
        icon.setTouchable(Touchable.disabled);
        addActor(icon);
    }

    private void addTitleLabel() {
        ShadowLabel title = new ShadowLabel(app.boldFont, offer.productCode);
        title.setFontScale(1.0f);
        // The footer spans y 15 to 55, so the title is centered at y 95 and the price at 35.
        title.setPosition(getWidth() * 0.5f, footerBar.getY(Align.top) + 40f, Align.center);
        title.setTouchable(Touchable.disabled);
        addActor(title);
    }

    private void addFooterBar() {
        footerBar = new Image(app.skin.getPatch("smallGrayRect9"));
        footerBar.setSize(getWidth() - 40, 40);
        footerBar.setPosition(getWidth() * 0.5f, 15, Align.bottom);
        footerBar.setTouchable(Touchable.disabled);
        addActor(footerBar);
    }

    // Метка с ценой товара
    private void addPriceLabel() {
        ShadowLabel priceLabel = new ShadowLabel(app.boldFont, offer.price);
        priceLabel.setFontScale(0.6f);
        priceLabel.setPosition(getWidth() * 0.5f, footerBar.getY(Align.center), Align.center);
        priceLabel.setTouchable(Touchable.disabled);
        addActor(priceLabel);
    }

    // Запускает покупку и передаёт данные транзакции серверу для проверки
    private void purchase(String productCode) {
        // These values are captured when the purchase starts; onPurchase sends through this nc,
        // while onPurchaseInfo reads game.networkClient when the callback fires.
        NetworkClient nc = app.networkClient;
        final CardGame game = app;
        final String pName = app.settings.internetServerName;
        final int serverId = app.settings.internetServerID;

        // Starts each purchase with a fresh pending message, so fields left from an earlier
        // purchase are not reused.
        prepareCheckPurchase();

        app.purchase(productCode, new CardGame.PurchaseHandler() {
            @Override public void onPurchase(Transaction t) {
                if (Gdx.app.getType() == Application.ApplicationType.iOS) {
                    // The null branch rebuilds the message, and sets purchaseAccountId, only if
                    // the message was cleared between the tap and this callback.
                    if(game.iosPurchase == null) {
                        game.purchaseAccountId = serverId;
                        game.iosPurchase = new cSocketMessage.CheckPurchaseIOS();
                        game.iosPurchase.packageName = "com.raldavik.mkenin.agf.cardgames2";
                        game.iosPurchase.plName = pName;
                    }
                    // The request id becomes the token, the signature goes into json and the raw
                    // data into add; the data is saved even when there is no client to send to.
                    game.iosPurchase.productId = productCode;
                    game.iosPurchase.token = t.getRequestId();
                    game.iosPurchase.json = t.getTransactionDataSignature();
                    game.iosPurchase.add = t.getTransactionData();
                    game.savePurchaseData();
                    if (nc != null) {
                        nc.sendMessage(game.iosPurchase);
                    }
                } else {
                    if(game.androidPurchase == null) {
                        game.purchaseAccountId = serverId;
                        game.androidPurchase = new cSocketMessage.cCheckPurchase();
                        game.androidPurchase.packageName = "com.raldavik.mkenin.agf.cardgames2";
                    }
                    // A fixed prefix is added when app.isRustoreStore is true;
                    // handlePurchaseResult runs before the save and send.
                    game.androidPurchase.productId = (app.isRustoreStore ? "rustore@" : "")+ productCode;
                    game.androidPurchase.tokenId = t.getRequestId();
                    game.handlePurchaseResult(t, game.getInformation(productCode));
                    game.savePurchaseData();
                    if (nc != null) {
                        nc.sendMessage(game.androidPurchase);
                    }
                }
            }

            // Sends the price and order id as a purchase message, or only logs when no network
            // client exists.
            @Override public void onPurchaseInfo(Information info, String productCode, String orderId) {
                if(game.networkClient != null) {
                    Gdx.app.log("Purchase","Try send to server");
                    game.networkClient.sendMessage(new cSocketMessage.YoumoneyPurchase(productCode, String.valueOf(info.getPriceAsDouble()), orderId));
                    Gdx.app.log("Purchase","Send to server");
                }else{
                    Gdx.app.log("Purchase","Error send to server");
                }
            }
        });
    }
    /**
     * iOS gets a new message with plName set to the server name; other platforms get one with only
     * the package name. Returns early if app is null.
     */
    void prepareCheckPurchase() {
        if(app == null)
            return;
        if (Gdx.app.getType() == Application.ApplicationType.iOS) {
            app.iosPurchase = new cSocketMessage.CheckPurchaseIOS();
            app.iosPurchase.packageName = "com.raldavik.mkenin.agf.cardgames2";
            app.iosPurchase.plName = app.settings.internetServerName;
        } else {
            app.androidPurchase = new cSocketMessage.cCheckPurchase();
            app.androidPurchase.packageName = "com.raldavik.mkenin.agf.cardgames2";
        }
    }
    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
        background.setSize(width, height);
        buildContent();
    }

    /**
     * Returns the pack icon already sized and positioned in the card; it is called once the size
     * is known.
     */
    abstract Image createIcon();
}
