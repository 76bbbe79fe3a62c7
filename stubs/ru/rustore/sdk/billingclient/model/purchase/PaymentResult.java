// Stand-in for ru.rustore.sdk.billingclient.model.purchase.PaymentResult (RuStore billing
// SDK): the answer of the payment sheet. Success is a paid payment; Cancelled is what the
// stand-in client always answers.
package ru.rustore.sdk.billingclient.model.purchase;

public abstract class PaymentResult {

    public static class Success extends PaymentResult {
        private final String orderId;
        private final String purchaseId;
        private final String productId;

        public Success(String orderId, String purchaseId, String productId) {
            this.orderId = orderId;
            this.purchaseId = purchaseId;
            this.productId = productId;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getPurchaseId() {
            return purchaseId;
        }

        public String getProductId() {
            return productId;
        }
    }

    /** The user closed the payment sheet without paying. */
    public static class Cancelled extends PaymentResult {
    }
}
