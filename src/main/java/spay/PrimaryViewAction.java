/*
 * Stateless ViewAction variant, exposed as one shared INSTANCE.
 */
package spay;

public final class PrimaryViewAction extends ViewAction {

    public static final PrimaryViewAction INSTANCE = new PrimaryViewAction();
}
