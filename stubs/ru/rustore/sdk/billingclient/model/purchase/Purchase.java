// Stand-in for ru.rustore.sdk.billingclient.model.purchase.Purchase (RuStore billing SDK): a
// purchase as the store reports it. The stand-in client never makes one.
package ru.rustore.sdk.billingclient.model.purchase;

/**
 * Keeps only five fields, each set once by the constructor; the SDK's purchase carries more.
 */
public class Purchase {
    private final String purchaseId;
    private final String productId;
    private final String orderId;
    private final Integer amount;
    private final PurchaseState purchaseState;

    public Purchase(String purchaseId, String productId, String orderId, Integer amount, PurchaseState purchaseState) {
        this.purchaseId = purchaseId;
        this.productId = productId;
        this.orderId = orderId;
        this.amount = amount;
        this.purchaseState = purchaseState;
    }

    public String getPurchaseId() {
        return purchaseId;
    }

    public String getProductId() {
        return productId;
    }

    public String getOrderId() {
        return orderId;
    }

    public Integer getAmount() {
        return amount;
    }

    public PurchaseState getPurchaseState() {
        return purchaseState;
    }
}
