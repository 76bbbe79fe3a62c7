/*
 * Stand-in for com.google.android.gms.tasks.OnSuccessListener of Google Play services (play-services-tasks).
 * Same single callback as the library.
 */
package com.google.android.gms.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
