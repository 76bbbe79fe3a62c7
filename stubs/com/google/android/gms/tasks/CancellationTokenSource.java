/*
 * Stand-in for com.google.android.gms.tasks.CancellationTokenSource of Google Play services
 * (play-services-tasks).
 */
package com.google.android.gms.tasks;

public class CancellationTokenSource {
    private final CancellationToken token = new CancellationToken();

    public CancellationToken getToken() {
        return token;
    }

    public void cancel() {
        token.cancel();
    }
}
