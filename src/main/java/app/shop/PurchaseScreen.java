/*
 * Shows a modal dialog with three product rows: all packs, all backgrounds and ad removal. Each
 * row gets a green price button while that item is unowned and the store returns a local price.
 * Buying, restoring and server purchase messages polled in act can each reach applyPurchase, which
 * unlocks content and, for the two content products, saves settings and cancels requests.
 * refreshRows rebuilds the rows so that owned items lose their buttons. Subclasses supply onExit,
 * which runs when the dialog closes.
 */
package app.shop;

import app.ui.dialog.ModalDialog;
import app.ui.button.FlatBlueButton;
import app.ui.button.NinePatchButton;

import com.badlogic.gdx.pay.Transaction;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.agf.settings.cSettings;
import com.raldavik.mkenin.netmsg.cSocketMessage;

import java.util.Iterator;

/**
 * Purchases screen: buys all card packs, all backgrounds or ad removal,
 * and restores earlier purchases.
 */
public abstract class PurchaseScreen extends ModalDialog {
    /**
     * Sets the vertical slot of the next row; clearRows resets it to 0.
     */
    private int rowCount = 0;
    /**
     * Holds only the row labels and buttons, so clearRows removes them while the title and restore
     * button stay.
     */
    private Array rowActors = new Array();

    public PurchaseScreen(CardGame g) {
        super(g);
        setupScreen();
    }

    private void addRestoreButton() {

        final FlatBlueButton button = new FlatBlueButton(game, game.localize("restoreStr"), 0.75f);
        button.setSize(300, 85);
        button.setPosition(getWidth() * 0.5f, 50, Align.bottom);
        button.setClickAction(() -> purchaseRestore(button));

        addActor(button);
    }

    private void addOptionRow(String label, final String productId, boolean showPurchase) {

        PanelLabel textLabel = new PanelLabel(game);
        textLabel.setSize(getWidth() - 80, 85);
        // Rows stack downward from 110 below the top, each 1.2 row heights apart, e.g. row 2 has
        // its top at 560 − 110 − 204 = 246.
        textLabel.setPosition(getWidth() * 0.5f, getHeight() - 110 - rowCount * textLabel.getHeight() * 1.2f, Align.top);
        textLabel.setText3(game.localize(label), false);
        addActor(textLabel);
        rowActors.add(textLabel);

        if (showPurchase) {
            String price = game.getLocalPrice(productId);
            // With no local price the row shows only its label and cannot be bought.
            if (price != null) {
                NinePatchButton button = new NinePatchButton(game, game.skin.getPatch("greenButton9"));
                button.setSize(200, textLabel.getHeight() * 0.82f);
                // The button's right edge sits 10 units inside the label's right edge, centred
                // vertically on the row.
                button.setPosition(textLabel.getX(Align.right) - 10, textLabel.getY(Align.center), Align.right);
                button.setLabelText(price, 0.6f);
                button.setClickAction(() -> purchaseProduct(productId));
                addActor(button);
                rowActors.add(button);
            }
        }
        rowCount++;
    }

    private void setupScreen() {
        setSize(800, 560);
        setCloseListener(new CloseListener() {
            @Override
            public void onClose() {
                onExit();
            }
        });
        // The dialog is centred on the viewport before the title and rows are added.
        layout();
        setTitle(game.localize("purchasesStr"));

        refreshRows();

        // restore button while something is still not purchased (not on the web build)
        cSettings settings = game.settings;
        // Restore is offered only when at least one product is still unowned, and never on the
        // WebGL build.
        if ((!settings.allPacksBuy || game.adsEnabled || !settings.allBackgroundsBuy) && !game.isWebGl()) {
            addRestoreButton();
        }
    }

    final void refreshRows() {
        clearRows();

        // The third argument decides whether a price button is added, so owned products show only
        // their label.
        addOptionRow("buyAllPacksStr", CardGame.packsProductId, !game.settings.allPacksBuy);
        addOptionRow("buyAllBackgroundsStr", CardGame.backgroundsProductId, !game.settings.allBackgroundsBuy);
        addOptionRow("disableAdsStr", CardGame.noAdsProductId, game.adsEnabled);
    }

    final void applyPurchase(String productId) {
        if (productId.equals(CardGame.noAdsProductId)) {
            // The guard makes a repeated ad-removal purchase do nothing.
            if (game.adsEnabled) {
                game.adsEnabled = false;
                game.hideBanner();
                game.disableAds();
            }

        } else if (productId.equals(CardGame.packsProductId)) {

            // The packs product also activates every card back, not just the decks.
            for (int i = 0; i < game.settings.cardBack.size; i++) {
                cSettings.GameContent g = game.settings.cardBack.get(i);
                g.active = true;
            }
            for (int i = 0; i < game.settings.deckOfCards.size; i++) {
                cSettings.GameContent g = game.settings.deckOfCards.get(i);
                g.active = true;
            }
            game.settings.allPacksBuy = true;
            game.settings.save();
            game.cancelRequests();

        } else if (productId.equals(CardGame.backgroundsProductId)) {

            for (int i = 0; i < game.settings.backgrounds.size; i++) {
                cSettings.GameContentBackground g = game.settings.backgrounds.get(i);
                g.active = true;
            }
            game.settings.allBackgroundsBuy = true;
            game.settings.save();
            game.cancelRequests();
        }
    }

    private void clearRows() {
        Iterator iterator = rowActors.iterator();
        while (iterator.hasNext()) {
            Actor a = (Actor) iterator.next();
            a.remove();
        }
        rowCount = 0;
    }

    private void purchaseRestore(final FlatBlueButton flatBlueButton) {
        CardGame.PurchaseHandler purchaseHandler = new CardGame.PurchaseHandler() {
            @Override
            public void onPurchase(Transaction t) {
                String productId = t.getIdentifier();
                applyPurchase(productId);
                flatBlueButton.remove();
                refreshRows();
            }
        };
        game.restorePurchases(purchaseHandler);
    }

    private void purchaseProduct(final String productId) {
        CardGame.PurchaseHandler purchaseHandler = new CardGame.PurchaseHandler() {
            @Override
            public void onPurchase(Transaction t) {
                // When the game is not ready, the transaction goes to verifyPurchase with an empty
                // handler, so this path unlocks nothing itself.
                if (game.ready) {
                    applyPurchase(productId);
                } else {
                    game.verifyPurchase(t, productId, new CardGame.PurchaseHandler() {
                        @Override
                        public void onPurchase(Transaction t) {
                        }
                    });
                }
            }
        };
        game.purchase(productId, purchaseHandler);
    }


    @Override
    public void act(float delta) {
        super.act(delta);

        try {
            // Polling is skipped while there is no network client.
            if (game.networkClient == null) {
                return;
            }
            Object o = game.getPendingResult();
            // The exact class comparison ignores any other result type.
            if ((o != null) && (o.getClass() == cSocketMessage.cPurchaseOK.class)) {
                /*receives purchase response from the server,
                  carrying the purchased product ID.
                 */
                String productId = ((cSocketMessage.cPurchaseOK) o).productId;
                applyPurchase(productId);
            }
        } catch (Exception e) {
            // Errors are logged rather than thrown, so the dialog keeps acting on later frames.
            game.logError(e);
        }
    }

    @Override
    public void layout() {
        setPosition(game.getHalfViewWidth(), game.getHalfViewHeight(), Align.center);
    }

    public abstract void onExit();


}
