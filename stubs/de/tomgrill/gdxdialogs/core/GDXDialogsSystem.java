/*
 * Stand-in for de.tomgrill.gdxdialogs.core.GDXDialogsSystem of gdx-dialogs (tomgrill). Only the
 * member the project calls: install().
 */
package de.tomgrill.gdxdialogs.core;

/**
 * Hands out the dialog manager. This replacement has one implementation, the desktop one.
 */
public class GDXDialogsSystem
{
	public static GDXDialogs install()
	{
		return new GDXDialogs();
	}
}
