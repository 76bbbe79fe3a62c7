/*
 * Stand-in for de.tomgrill.gdxdialogs.core.dialogs.GDXTextPrompt of gdx-dialogs (tomgrill). Only
 * the members the project calls, with the library's signatures.
 */
package de.tomgrill.gdxdialogs.core.dialogs;

import de.tomgrill.gdxdialogs.core.listener.TextPromptListener;

/**
 * A one-line text input dialog with a title, a message, a preset value, a length limit and OK and
 * Cancel buttons. The listener gets the answer on the render thread.
 */
public interface GDXTextPrompt
{
	GDXTextPrompt setTitle(CharSequence title);

	GDXTextPrompt setMessage(CharSequence message);

	GDXTextPrompt setValue(CharSequence value);

	GDXTextPrompt setMaxLength(int maxLength);

	GDXTextPrompt setCancelButtonLabel(CharSequence label);

	GDXTextPrompt setConfirmButtonLabel(CharSequence label);

	GDXTextPrompt setTextPromptListener(TextPromptListener listener);

	GDXTextPrompt build();

	GDXTextPrompt show();
}
