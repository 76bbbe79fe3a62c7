/*
 * Stand-in for com.google.android.gms.tasks.OnFailureListener of Google Play services (play-services-tasks).
 * Same single callback as the library.
 */
package com.google.android.gms.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
