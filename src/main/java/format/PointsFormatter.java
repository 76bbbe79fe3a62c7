package format;

import com.badlogic.gdx.Preferences;

/**
 * Readers of the saved int arrays of the Bridge, Drunkard, Sixty-six and Spades games of the newer
 * engine; they read what GameBoard.putIntArray writes: key + ".length", then key + "_" + index.
 */
public class PointsFormatter
{
	public static int readLength(String key, String suffix, Preferences prefs)
	{
		return prefs.getInteger(key + suffix);
	}

	public static int readIndexed(int index, Preferences prefs, String key, String separator)
	{
		return prefs.getInteger(key + separator + index);
	}

	/**
	 * The builder's text, then the index, then the suffix: "roundsInfo_" + i + "_roundCode".
	 */
	public static String appendIndex(String suffix, StringBuilder prefix, int index)
	{
		return prefix.append(index).append(suffix).toString();
	}
}
