/*
 * Stateless Navigator implementation exposed as one shared INSTANCE object.
 */
package spay;

public final class DefaultRouter implements Navigator {
    public static final DefaultRouter INSTANCE = new DefaultRouter();
}
