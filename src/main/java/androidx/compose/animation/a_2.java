package androidx.compose.animation;

/**
 * Save-key and bid helpers of the game boards and games of the newer engine; not part of any
 * Compose library.
 */
public class a_2
{
	/**
	 * prefix + i + separator + j, e.g. "playerNotHaveSuit_1_2", as SquirrelGameBoard writes it out.
	 */
	public static String k(int i, int j, String prefix, String separator)
	{
		return prefix + i + separator + j;
	}

	/**
	 * prefix + i + suffix, e.g. "roundsInfo_3_points".
	 */
	public static String m(int i, String prefix, String suffix)
	{
		return prefix + i + suffix;
	}

	/**
	 * A bridge bid code from the tricks a hand can take: the level is tricks - book and the code is
	 * (level - 1) * strains + strain, as BridgeGameBoard reads it; 7 tricks in strain 0 give 0, 13
	 * tricks in strain 4 give 34.
	 */
	public static int d(int tricks, int book, int strains, int strain)
	{
		return (tricks - book - 1) * strains + strain;
	}
}
