/*
 * Callback interface told which index was selected.
 */
package spay;

public interface IndexListener {
    void onIndexSelected(int index);
}
