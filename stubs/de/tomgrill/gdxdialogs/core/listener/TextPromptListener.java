/*
 * Stand-in for de.tomgrill.gdxdialogs.core.listener.TextPromptListener of gdx-dialogs (tomgrill).
 * Same two callbacks as the library.
 */
package de.tomgrill.gdxdialogs.core.listener;

/**
 * Answer of a text prompt: confirm with the text the user typed, or cancel.
 */
public interface TextPromptListener
{
	void confirm(String text);

	void cancel();
}
