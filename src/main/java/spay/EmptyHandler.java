/*
 * Shared singleton implementing ExtendedMarker with no members of its own.
 */
package spay;

public final class EmptyHandler implements ExtendedMarker {
    public static final EmptyHandler INSTANCE = new EmptyHandler();
}
