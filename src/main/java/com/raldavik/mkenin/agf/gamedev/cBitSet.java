/*
 * Set of up to 64 flags held in one long. set, clear and get each build the mask 1L << index, so
 * index 5 touches the value 32.
 */
package com.raldavik.mkenin.agf.gamedev;

public class cBitSet
{
    long bits;

    public cBitSet()
    {
        bits = 0L;
    }

    public long GetBits()
    {
        return bits;
    }

    public cBitSet(long bits)
    {
        this.bits = bits;
    }

    public void set(int index)
    {
        bits = bits | (1L << index);
    }

    public void clear(int index)
    {
        bits = bits & (~(1L << index));
    }

    public boolean get(int index)
    {
        return (bits & (1L << index)) != 0;
    }
}
