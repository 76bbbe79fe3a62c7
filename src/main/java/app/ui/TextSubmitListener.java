/*
 * Callback that receives the text a user submits from an input overlay.
 */
package app.ui;

public interface TextSubmitListener {
    void onSubmit(String text);
}
