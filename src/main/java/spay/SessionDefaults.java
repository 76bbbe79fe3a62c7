/*
 * Holds one shared SessionDefaults instance that adds nothing to SessionBase.
 */
package spay;

public final class SessionDefaults extends SessionBase {
    public static final SessionDefaults INSTANCE = new SessionDefaults();
}
