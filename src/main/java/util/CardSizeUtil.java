package util;

/**
 * The project's own save-key helper that the shrinker outlined under this name (the Bridge,
 * Drunkard, Sixty-six and Spades games of the newer engine call it): key + separator + index, as
 * GameBoard.putIntArray writes it.
 */
public class CardSizeUtil
{
	public static String buildIndexedKey(int index, String key, String separator)
	{
		return key + separator + index;
	}

	public static String indexKey(int index, String key, String separator)
	{
		return key + separator + index;
	}

	public static String indexedKey(int index, String key, String separator)
	{
		return key + separator + index;
	}
}
