/*
 * Stateless ResultType variant, exposed as one shared INSTANCE.
 */
package spay;

public final class DefaultResultType extends ResultType {

    public static final DefaultResultType INSTANCE = new DefaultResultType();
}
