/*
 * Stateless LoadStatus variant, exposed as one shared INSTANCE.
 */
package spay;

public final class DefaultLoadStatus extends LoadStatus {

    public static final DefaultLoadStatus INSTANCE = new DefaultLoadStatus();
}
