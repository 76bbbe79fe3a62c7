/*
 * Single shared instance of an empty BaseResponse subclass, via INSTANCE.
 */
package spay;

public final class DefaultRetryState extends BaseResponse {
    public static final DefaultRetryState INSTANCE = new DefaultRetryState();
}
