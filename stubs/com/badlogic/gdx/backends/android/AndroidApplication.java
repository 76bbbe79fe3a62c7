/*
 * Stand-in for com.badlogic.gdx.backends.android.AndroidApplication of libGDX's Android backend
 * (gdx-backend-android), which no registry here serves. Only what the launchers call: it is an
 * Activity, and initialize keeps the game and its configuration. It has no GL surface, so it never
 * runs the game: the real backend calls create() and render() on its GL thread once a surface
 * exists, and under Robolectric there is none. Nor does it set Gdx.app: it is not an Application.
 */
package com.badlogic.gdx.backends.android;

import android.app.Activity;

import com.badlogic.gdx.ApplicationListener;

public class AndroidApplication extends Activity
{
	protected ApplicationListener listener;

	protected AndroidApplicationConfiguration config;

	/** Keeps the game and the configuration the launcher hands in. */
	public void initialize(ApplicationListener listener, AndroidApplicationConfiguration config)
	{
		this.listener = listener;
		this.config = config;
	}

	public ApplicationListener getApplicationListener()
	{
		return listener;
	}
}
