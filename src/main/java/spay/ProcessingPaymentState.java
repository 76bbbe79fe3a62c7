/*
 * One shared BaseProcessingState subclass instance, exposed through INSTANCE.
 */
package spay;

public final class ProcessingPaymentState extends BaseProcessingState {
    public static final ProcessingPaymentState INSTANCE = new ProcessingPaymentState();
}
