/*
 * Stores 128 flags in two longs: indices below 64 address low, the rest address high at index
 * minus 64, so index 70 is bit 6 of high.
 */
package app.game;

import java.io.Serializable;

public class Bitset128 implements Serializable
{
	private long low = 0;
	private long high = 0;

	public void clearBit(int index)
	{
		if (index < 64)
			low &= ~(1L << index);
		else
			high &= ~(1L << (index - 64));
	}

	public boolean isBitSet(int index)
	{
		if (index < 64)
			return (low & (1L << index)) != 0;
		else
			return (high & (1L << (index - 64))) != 0;
	}

	public void setBit(int index)
	{
		if (index < 64)
			low |= (1L << index);
		else
			high |= (1L << (index - 64));
	}
}
