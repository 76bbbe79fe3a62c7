package util;

/**
 * The save key of one entry of an int array (the Bridge, Drunkard, Sixty-six and Spades games of
 * the newer engine): key + separator + index, as GameBoard.putIntArray writes it.
 */
public class CardSizeUtil
{
	public static String indexedKey(int index, String key, String separator)
	{
		return key + separator + index;
	}
}
