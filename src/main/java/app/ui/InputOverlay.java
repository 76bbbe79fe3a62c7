/*
 * Text-entry overlay contract: show, hide, clear and reset an input, and deliver the submitted
 * text.
 */
package app.ui;

import app.chat2.BaseChatPanel;

public interface InputOverlay {
    void show(String text, BaseChatPanel inputConfig, int maxLength);

    void hide();

    void clear();

    void reset();

    void setListener(TextSubmitListener listener);

    boolean isSupported();
}
