package com.google.firebase.remoteconfig.internal;

/**
 * R8-renamed fetch-handler constant that app.config2.ConfigSettings reads: the default minimum interval
 * between fetches, in seconds (12 hours, Remote Config's default).
 */
public class m_2 {
    public static final long j = 12 * 60 * 60;
}
