package util;

import com.badlogic.gdx.Preferences;

/**
 * The project's own save helper that the shrinker outlined under this name (CoatGamePlayerPlace
 * calls it): saves a value under its key and gives the next key, prefix + name.
 */
public class PointsFormatter
{
	public static String putInt(Preferences prefs, String key, int value, String prefix, String name)
	{
		prefs.putInteger(key, value);
		return prefix + name;
	}
}
