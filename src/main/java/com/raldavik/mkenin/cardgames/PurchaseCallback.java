/*
 * Carries the result of the platform's billing connection for a purchase started in dialogMode:
 * success leaves dialog mode and installs the offers, and failure falls back to the platform price
 * dialog.
 */
package com.raldavik.mkenin.cardgames;

import com.badlogic.gdx.pay.Information;

class PurchaseCallback implements PlatformBridge.PurchaseListener {
    final CardGame cardGame;
    final String productId;
    final CardGame.PurchaseHandler handler;
    public PurchaseCallback(CardGame cardGame, String productId, CardGame.PurchaseHandler handler) {
        this.cardGame = cardGame;
        this.productId = productId;
        this.handler = handler;
    }

    @Override
    public void onSuccess() {
        cardGame.isRustoreStore = true;
        cardGame.dialogMode = false;
        // Installs only when the manager is not installed yet; purchaseManager must be set.
        if (!cardGame.purchaseManager.installed()) {
            cardGame.installPurchases();
        }
    }

    @Override
    public void onFailure() {
        if (cardGame.billingReady) {
            // Only consumables get the dialog; the three entitlements get nothing.
            if (!productId.equals(CardGame.noAdsProductId) && !productId.equals(CardGame.packsProductId) && !productId.equals(CardGame.backgroundsProductId)) {
                Information info = cardGame.getInformation(productId);
                if (info != null) {
                    cardGame.platform.showPurchaseDialog(productId, info, handler);
                }
            }
        }
    }
}
