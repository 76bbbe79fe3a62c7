/*
 * Stand-in for com.google.android.gms.tasks.Continuation of Google Play services (play-services-tasks).
 * Same single method as the library.
 */
package com.google.android.gms.tasks;

public interface Continuation<T, R> {
    R then(Task<T> task) throws Exception;
}
