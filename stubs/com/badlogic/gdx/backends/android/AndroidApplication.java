/*
 * Stand-in for com.badlogic.gdx.backends.android.AndroidApplication of libGDX's Android backend
 * (gdx-backend-android). It is an Activity; initialize runs the game it is given on libGDX's headless
 * backend (AndroidHeadlessApplication: it sets Gdx.app and the other Gdx fields, calls create() and
 * renders on its own thread, as the real backend does on its GL thread), with no drawing and the
 * activity's display size. The game ends with the activity.
 */
package com.badlogic.gdx.backends.android;

import android.app.Activity;
import android.util.DisplayMetrics;

import com.badlogic.gdx.ApplicationListener;

public class AndroidApplication extends Activity
{
	protected ApplicationListener listener;

	protected AndroidApplicationConfiguration config;

	/** The backend the game runs on, once initialize has started it. */
	protected AndroidHeadlessApplication app;

	/** Starts the game: create(), resize() to the display, then render() each frame on the backend's thread. */
	public void initialize(ApplicationListener listener, AndroidApplicationConfiguration config)
	{
		this.listener = listener;
		this.config = config;
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		app = AndroidHeadlessApplication.start(listener, getFilesDir().getAbsolutePath() + "/", metrics.widthPixels, metrics.heightPixels);
	}

	public ApplicationListener getApplicationListener()
	{
		return listener;
	}

	/** Runs the runnable on the game's thread before its next frame. */
	public void postRunnable(Runnable runnable)
	{
		app.postRunnable(runnable);
	}

	/** The game's thread pauses and disposes it and ends; this waits for that. */
	@Override
	protected void onDestroy()
	{
		if(app != null)
			app.end();
		super.onDestroy();
	}
}
