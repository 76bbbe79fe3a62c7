// Stand-in for com.google.firebase.remoteconfig.internal.m_2, Firebase Remote Config's fetch
// handler under its obfuscated name (Firebase), for the one constant
// app.config2.ConfigSettings reads: the default minimum interval between fetches, in seconds
// (12 hours, Remote Config's default).
package com.google.firebase.remoteconfig.internal;

public class m_2 {
    public static final long j = 12 * 60 * 60;
}
