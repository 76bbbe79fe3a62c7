/*
 * Shared ImageDefaults instance extending PaymentBaseModel with nothing added.
 */
package spay;

public final class ImageDefaults extends PaymentBaseModel {
    public static final ImageDefaults INSTANCE = new ImageDefaults();
}
