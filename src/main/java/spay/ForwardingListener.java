/*
 * Callback that only keeps a ListenerDelegate reference and declares no methods.
 */
package spay;

public final class ForwardingListener implements Callback {
    public final ListenerDelegate delegate;

    public ForwardingListener(ListenerDelegate delegate) {
        this.delegate = delegate;
    }
}
