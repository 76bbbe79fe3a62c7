package spay;

/**
 * Empty marker interface; ExtendedMarker builds on it.
 */
public interface BaseMarker {
}
