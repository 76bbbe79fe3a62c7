/*
 * Stand-in for de.tomgrill.gdxdialogs.core.GDXDialogs of gdx-dialogs (tomgrill). Only the member the
 * project calls: newDialog(Class), for the library's text prompt and for program B's own name of it,
 * app.prompt.TextPromptBuilder.
 */
package de.tomgrill.gdxdialogs.core;

import app.prompt.TextPromptBuilder;
import de.tomgrill.gdxdialogs.core.dialogs.DesktopGDXTextPrompt;
import de.tomgrill.gdxdialogs.core.dialogs.DesktopTextPromptBuilder;
import de.tomgrill.gdxdialogs.core.dialogs.GDXTextPrompt;

/**
 * Creates dialogs by their interface. The only dialog here is the text prompt, shown with Swing on
 * the desktop.
 */
public class GDXDialogs
{
	public <T> T newDialog(Class<T> cls)
	{
		if(cls == GDXTextPrompt.class)
			return cls.cast(new DesktopGDXTextPrompt());
		if(cls == TextPromptBuilder.class)
			return cls.cast(new DesktopTextPromptBuilder());

		throw new IllegalArgumentException("No dialog registered for " + cls.getName());
	}
}
