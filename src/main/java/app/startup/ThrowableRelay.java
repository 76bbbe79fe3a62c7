/*
 * Keeps one pending throwable under a lock: setError stores it, and rethrowPending takes it and
 * throws it. The slot is cleared before the throw, so each stored error is thrown at most once,
 * and a second setError before a rethrow replaces the first.
 */
package app.startup;

import O9.H_2;

public final class ThrowableRelay {
    private Throwable pendingError;

     private final Object lock = (new Object());

    public final void setError(Throwable error) {
        Object monitor = this.lock;
        synchronized (monitor) {
            this.pendingError = error;
             H_2 unit = H_2.a;
        }
    }

    public final void rethrowPending() {
                Object monitor = this.lock;
        synchronized (monitor) {
                        Throwable pending = this.pendingError;
            if (pending != null) {
                this.pendingError = null;
                // rethrowUnchecked throws the original throwable itself, even a checked one, so
                // the outer throw never runs.
                throw ThrowableRelay.<RuntimeException>rethrowUnchecked(pending);
            }
        }
    }

    // Rethrows any throwable, checked or not, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
