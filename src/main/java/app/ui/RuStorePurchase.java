/*
 * Turns a completed payment or a purchase from the RuStore billing SDK into a gdx-pay Transaction.
 * It copies the product id, order id and purchase id into the identifier, order id and request id.
 */
package app.ui;

import com.badlogic.gdx.pay.Transaction;

import ru.rustore.sdk.billingclient.model.purchase.PaymentResult;
import ru.rustore.sdk.billingclient.model.purchase.Purchase;

public class RuStorePurchase {

    private PaymentResult.Success paymentSuccess;
    private Transaction transaction;

    public RuStorePurchase(PaymentResult paymentResult) {
        // The cast accepts only a Success result; any other PaymentResult subtype throws
        // ClassCastException.
        paymentSuccess = (PaymentResult.Success) paymentResult;
        applyFields();
    }

    private void applyFields() {
        transaction = new Transaction();
        transaction.setIdentifier(paymentSuccess.getProductId());
        transaction.setOrderId(paymentSuccess.getOrderId());
        transaction.setRequestId(paymentSuccess.getPurchaseId());
    }

    public Transaction getTransaction() {
        return transaction;
    }

    public RuStorePurchase(Purchase purchase) {
        transaction = new Transaction();
        transaction.setIdentifier(purchase.getProductId());
        transaction.setOrderId(purchase.getOrderId());
        transaction.setRequestId(purchase.getPurchaseId());
    }
}
