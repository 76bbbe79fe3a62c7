package ui;

/**
 * A platform view made by PlatformBridge.createView. The shared code calls no member of it.
 */
public interface ViewHandle {
}
