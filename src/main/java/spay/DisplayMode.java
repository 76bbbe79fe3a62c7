/*
 * Empty abstract base class, extended by DefaultDisplayMode.
 */
package spay;

public abstract class DisplayMode {
}
