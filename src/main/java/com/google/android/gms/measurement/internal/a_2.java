package com.google.android.gms.measurement.internal;

import com.badlogic.gdx.Preferences;

import java.util.Random;

/**
 * Random-number and saved-setting helpers of the computer players and player places of the newer
 * engine; not part of any Google library.
 */
public class a_2
{
	/**
	 * A random number from 0 to bound - 1, as new Random().nextInt(bound) in the older players.
	 */
	public static int c(int bound)
	{
		return new Random().nextInt(bound);
	}

	/**
	 * Reads the integer saved under prefix + name, or def when there is none.
	 */
	public static int f(int def, Preferences prefs, String prefix, String name)
	{
		return prefs.getInteger(prefix + name, def);
	}
}
