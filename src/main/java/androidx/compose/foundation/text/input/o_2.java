package androidx.compose.foundation.text.input;

/**
 * Joins two strings into a save key for the games of the newer engine; not part of any Compose
 * library.
 */
public class o_2
{
	/**
	 * a + b, e.g. a key + ".length".
	 */
	public static String l(String a, String b)
	{
		return a + b;
	}
}
