/*
 * Empty marker interface that is also a BaseMarker.
 */
package spay;

public interface ExtendedMarker extends BaseMarker {
}
