/*
 * Stand-in for com.google.android.gms.appset.AppSetIdInfo of Google Play services (play-services-appset):
 * the id and scope that AppSetIdProvider reads by reflection.
 */
package com.google.android.gms.appset;

public class AppSetIdInfo {
    public static final int SCOPE_APP = 1;

    private final String id;
    private final int scope;

    public AppSetIdInfo(String id, int scope) {
        this.id = id;
        this.scope = scope;
    }

    public String getId() {
        return id;
    }

    public int getScope() {
        return scope;
    }
}
