package com.galdelia.android;

/**
 * Save-file name and position helpers of the Seka and Holdem 6+ screens; not part of the Galdelia
 * SDK.
 */
public class a_2
{
	/**
	 * The save file name: the builder's text, then the number, then the extension, e.g.
	 * "cardGameSeka" + code + limit + ".dt".
	 */
	public static String h(String extension, StringBuilder name, int number)
	{
		return name.append(number).append(extension).toString();
	}

	/**
	 * start + size * scale + offset: the next button one scaled width along.
	 */
	public static float B(float size, float scale, float start, float offset)
	{
		return start + size * scale + offset;
	}

	/**
	 * end - size * scale * part: a point a part of a scaled size before end.
	 */
	public static float a(float size, float scale, float part, float end)
	{
		return end - size * scale * part;
	}

	/**
	 * start + (to - from) * part: a point a part of the way from one value to another, set off from
	 * start.
	 */
	public static float C(float to, float from, float part, float start)
	{
		return start + (to - from) * part;
	}
}
