/*
 * Stateless DisplayMode variant, exposed as one shared INSTANCE.
 */
package spay;

public final class DefaultDisplayMode extends DisplayMode {

    public static final DefaultDisplayMode INSTANCE = new DefaultDisplayMode();
}
