package com.obvator.paylib.paylibutils.lib;

import O9.s_2;

import java.util.concurrent.CancellationException;

public abstract class a_2 {
    /**
     * Returns result unchanged unless s_2.e yields a CancellationException, which is rethrown
     * instead.
     */
    public static final Object a(Object result) {
        Throwable exception = s_2.e(result);
        if (exception != null && (exception instanceof CancellationException)) {
            throw (CancellationException) exception;
        }
        return result;
    }
}
