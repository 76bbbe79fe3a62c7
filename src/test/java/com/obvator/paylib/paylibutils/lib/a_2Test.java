package com.obvator.paylib.paylibutils.lib;

import static org.junit.Assert.assertSame;

import java.util.concurrent.CancellationException;

import kotlin.ResultKt;
import org.junit.Test;

/** A result passes through unless it failed with a cancellation, which is rethrown. */
public class a_2Test {
    @Test
    public void rethrowsOnlyCancellation() {
        Object value = "paid";
        assertSame(value, a_2.a(value));
        Object otherFailure = ResultKt.createFailure(new IllegalStateException());
        assertSame(otherFailure, a_2.a(otherFailure));
        CancellationException cancel = new CancellationException();
        try {
            a_2.a(ResultKt.createFailure(cancel));
            throw new AssertionError("a cancelled result must throw");
        } catch (CancellationException e) {
            assertSame(cancel, e);
        }
    }
}
