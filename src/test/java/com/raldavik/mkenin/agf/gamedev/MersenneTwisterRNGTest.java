package com.raldavik.mkenin.agf.gamedev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MersenneTwisterRNGTest {

    /** MT19937 reference outputs for seed 5489 (the default seed of std::mt19937), unsigned 32-bit. */
    @Test
    public void seed5489GivesTheReferenceSequence() {
        MersenneTwisterRNG rng = new MersenneTwisterRNG(5489);
        long[] expected = {3499211612L, 581869302L, 3890346734L, 3586334585L, 545404204L};
        for (long e : expected)
            assertEquals(e, rng.nextInt() & 0xFFFFFFFFL);
    }

    /** Two players seeded with the same time throw the same dice. */
    @Test
    public void sameSeedSameDice() {
        long time = 1700000000123L;
        MersenneTwisterRNG a = new MersenneTwisterRNG(time);
        MersenneTwisterRNG b = new MersenneTwisterRNG(time);
        for (int i = 0; i < 1000; i++) {
            int die = a.nextInt(6) + 1;
            assertTrue(die >= 1 && die <= 6);
            assertEquals(die, b.nextInt(6) + 1);
            assertEquals(a.nextBoolean(), b.nextBoolean());
        }
    }
}
