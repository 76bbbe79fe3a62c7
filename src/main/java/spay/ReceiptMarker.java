package spay;

/**
 * Empty marker interface with no methods to implement.
 */
public interface ReceiptMarker {
}
