/*
 * Set of 128 flags split across two longs, with indices 0 to 63 in bits1 and 64 to 127 in bits2.
 */
package com.raldavik.mkenin.agf.gamedev;

import java.io.Serializable;

public class cBitset128bit implements Serializable
{
    private long bits1;
    private long bits2;

    public cBitset128bit()
    {
        bits1 = 0L;
        bits2 = 0L;
    }

    public cBitset128bit(long bits1, long bits2)
    {
        this.bits1 = bits1;
        this.bits2 = bits2;
    }

    public void set(int index)
    {
        // Indices from 64 up are shifted down by 64 into bits2, so index 70 sets bit 6 of bits2.
        if(index < 64)
            bits1 = bits1 | (1L << index);
        else
            bits2 = bits2 | (1L << (index - 64));
    }

    public void clear(int index)
    {
        if(index < 64)
            bits1 = bits1 & (~(1L << index));
        else
            bits2 = bits2 & (~(1L << (index - 64)));
    }

    public boolean get(int index)
    {
        if(index < 64)
            return (bits1 & (1L << index)) != 0;
        else
            return (bits2 & (1L << (index - 64))) != 0;
    }
}
