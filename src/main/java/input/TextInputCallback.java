package input;

/**
 * Receives the result of a text prompt: the entered text on confirm, or a cancel.
 */
public interface TextInputCallback {
    void onInput(String text);

    void cancel();
}
