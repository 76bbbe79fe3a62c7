/*
 * Stateless ExtendedMarker implementation, exposed as one shared INSTANCE.
 */
package spay;

public final class DefaultExtendedMarker implements ExtendedMarker {

    public static final DefaultExtendedMarker INSTANCE = new DefaultExtendedMarker();
}
