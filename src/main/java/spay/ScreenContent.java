package spay;

/**
 * Declares no methods; instances reach screens through Provider injection.
 */
public interface ScreenContent {
    // Marker interface for screen content
}
