/*
 * Fluent builder for a text input prompt: each setter returns the builder for chaining, and build
 * and show also return it. Input reaches the caller through the TextInputCallback.
 */
package app.prompt;

import input.TextInputCallback;

public interface TextPromptBuilder {
    public enum InputType {
        PLAIN_TEXT,
        PASSWORD
    }

    TextPromptBuilder setMessage(CharSequence message);

    TextPromptBuilder setMaxLength(int maxLength);

    TextPromptBuilder setValue(CharSequence value);

    TextPromptBuilder setTitle(CharSequence title);

    TextPromptBuilder setConfirmButtonLabel(CharSequence confirmButtonLabel);

    TextPromptBuilder setCancelButtonLabel(CharSequence cancelButtonLabel);

    TextPromptBuilder setTextPromptListener(TextInputCallback listener);

    TextPromptBuilder build();

    TextPromptBuilder show();
}
