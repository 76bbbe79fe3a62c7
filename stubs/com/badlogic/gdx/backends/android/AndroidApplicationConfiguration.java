/*
 * Stand-in for com.badlogic.gdx.backends.android.AndroidApplicationConfiguration of libGDX's
 * Android backend (gdx-backend-android). The launcher hands one to initialize and sets nothing in
 * it, so it has no members.
 */
package com.badlogic.gdx.backends.android;

public class AndroidApplicationConfiguration
{
}
