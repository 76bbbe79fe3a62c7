/*
 * Desktop text prompt of the gdx-dialogs stand-in, handed out for program B's app.prompt.TextPromptBuilder
 * (its own name for the library's text prompt). It passes everything to DesktopGDXTextPrompt.
 */
package de.tomgrill.gdxdialogs.core.dialogs;

import app.prompt.TextPromptBuilder;
import de.tomgrill.gdxdialogs.core.listener.TextPromptListener;
import input.TextInputCallback;

/**
 * The answer goes to the TextInputCallback that is set when the user closes the dialog.
 */
public class DesktopTextPromptBuilder implements TextPromptBuilder
{
	private final DesktopGDXTextPrompt prompt = new DesktopGDXTextPrompt();

	@Override
	public TextPromptBuilder setMessage(CharSequence message)
	{
		prompt.setMessage(message);
		return this;
	}

	@Override
	public TextPromptBuilder setMaxLength(int maxLength)
	{
		prompt.setMaxLength(maxLength);
		return this;
	}

	@Override
	public TextPromptBuilder setValue(CharSequence value)
	{
		prompt.setValue(value);
		return this;
	}

	@Override
	public TextPromptBuilder setTitle(CharSequence title)
	{
		prompt.setTitle(title);
		return this;
	}

	@Override
	public TextPromptBuilder setConfirmButtonLabel(CharSequence label)
	{
		prompt.setConfirmButtonLabel(label);
		return this;
	}

	@Override
	public TextPromptBuilder setCancelButtonLabel(CharSequence label)
	{
		prompt.setCancelButtonLabel(label);
		return this;
	}

	@Override
	public TextPromptBuilder setTextPromptListener(final TextInputCallback listener)
	{
		prompt.setTextPromptListener(listener == null ? null : new TextPromptListener()
		{
			@Override
			public void confirm(String text)
			{
				listener.onInput(text);
			}

			@Override
			public void cancel()
			{
				listener.cancel();
			}
		});
		return this;
	}

	@Override
	public TextPromptBuilder build()
	{
		return this;
	}

	@Override
	public TextPromptBuilder show()
	{
		prompt.show();
		return this;
	}
}
