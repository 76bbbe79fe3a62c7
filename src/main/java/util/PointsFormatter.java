package util;

import com.badlogic.gdx.Preferences;

/**
 * Saves a value under its key and gives the next key, prefix + name (CoatGamePlayerPlace).
 */
public class PointsFormatter
{
	public static String putInt(Preferences prefs, String key, int value, String prefix, String name)
	{
		prefs.putInteger(key, value);
		return prefix + name;
	}
}
