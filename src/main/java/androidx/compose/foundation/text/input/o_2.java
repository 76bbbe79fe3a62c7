package androidx.compose.foundation.text.input;

/**
 * The project's own string helper that the shrinker outlined into this package name (the games of
 * the newer engine call it for their save keys); not part of any Compose library.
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
