package com.raldavik.mkenin.agf.gamedev;

import java.util.Random;

/**
 * MT19937 Mersenne Twister behind java.util.Random, so nextInt(n), nextBoolean() and the rest come
 * from Random. Both sides of a network game build it from the same seed (a time in milliseconds)
 * and so throw the same dice. The seed is taken modulo 2^32, as std::mt19937 takes it.
 */
public class MersenneTwisterRNG extends Random
{
    private static final int N = 624;
    private static final int M = 397;
    private static final int MATRIX_A = 0x9908b0df;
    private static final int UPPER_MASK = 0x80000000;
    private static final int LOWER_MASK = 0x7fffffff;

    // No initializers: Random's constructor calls setSeed before this class's fields are set.
    private int[] mt;
    private int mti;

    public MersenneTwisterRNG(long seed)
    {
        super(seed);
    }

    @Override
    public void setSeed(long seed)
    {
        super.setSeed(seed);

        if(mt == null)
            mt = new int[N];

        mt[0] = (int) seed;
        for(mti = 1; mti < N; mti++)
        {
            mt[mti] = 1812433253 * (mt[mti - 1] ^ (mt[mti - 1] >>> 30)) + mti;
        }
    }

    @Override
    protected int next(int bits)
    {
        int y;

        if(mti >= N)
        {
            int kk;
            for(kk = 0; kk < N - M; kk++)
            {
                y = (mt[kk] & UPPER_MASK) | (mt[kk + 1] & LOWER_MASK);
                mt[kk] = mt[kk + M] ^ (y >>> 1) ^ ((y & 1) != 0 ? MATRIX_A : 0);
            }
            for(; kk < N - 1; kk++)
            {
                y = (mt[kk] & UPPER_MASK) | (mt[kk + 1] & LOWER_MASK);
                mt[kk] = mt[kk + (M - N)] ^ (y >>> 1) ^ ((y & 1) != 0 ? MATRIX_A : 0);
            }
            y = (mt[N - 1] & UPPER_MASK) | (mt[0] & LOWER_MASK);
            mt[N - 1] = mt[M - 1] ^ (y >>> 1) ^ ((y & 1) != 0 ? MATRIX_A : 0);

            mti = 0;
        }

        y = mt[mti++];

        y ^= (y >>> 11);
        y ^= (y << 7) & 0x9d2c5680;
        y ^= (y << 15) & 0xefc60000;
        y ^= (y >>> 18);

        return y >>> (32 - bits);
    }
}
