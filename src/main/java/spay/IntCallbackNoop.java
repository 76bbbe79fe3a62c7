/*
 * Index listener whose callback ignores every selected index.
 */
package spay;

public final class IntCallbackNoop implements IndexListener {
    @Override
    public final void onIndexSelected(int index) {
    }
}
