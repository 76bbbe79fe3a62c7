/*
 * Keeps one long as 64 flags; Java uses only the low six bits of the shift, so index 65 acts like
 * index 1.
 */
package app.game;

public class LongBitmask
{

	long	bits;

	public LongBitmask(long bits)
	{
		this.bits = bits;
	}

	public long getBits()
	{
		return bits;
	}

	public void clearBit(int index)
	{
		bits &= ~(1L << index);
	}

	public boolean isBitSet(int index)
	{
		return ((bits & (1L << index)) != 0);
	}

	public void setBit(int index)
	{
		bits = bits | (1L << index);
	}
}
