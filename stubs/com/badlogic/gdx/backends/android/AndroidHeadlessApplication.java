/*
 * Part of the stand-in for libGDX's Android backend (gdx-backend-android): the Application that
 * AndroidApplication.initialize runs the game on, libGDX's headless backend (gdx-backend-headless)
 * with no drawing. It sets Gdx.app, Gdx.files, Gdx.graphics, Gdx.input, Gdx.audio and Gdx.net, calls
 * create() and renders on its own thread. GL calls do nothing (shaders report compiled), the screen
 * has the size it is given, input and sound are the headless mocks. As on a phone, the type is
 * Android, and local files and preferences live in the app's files folder. The backend never
 * resizes, pauses or resumes the game while it runs (no surface changes); it pauses and disposes
 * it when it ends.
 */
package com.badlogic.gdx.backends.android;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.HeadlessFileHandle;
import com.badlogic.gdx.backends.headless.HeadlessPreferences;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.ObjectMap;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

public class AndroidHeadlessApplication extends HeadlessApplication
{
	/**
	 * Starts the game on its own thread. libGDX keeps Gdx.* and its pools once per process, so games started in one
	 * process (two activities under Robolectric) take turns: each frame, and each posted runnable, runs while the
	 * game holds this class's lock, with the Gdx fields set to its own.
	 */
	public static AndroidHeadlessApplication start(ApplicationListener game, String filesDir, int width, int height)
	{
		synchronized(AndroidHeadlessApplication.class)
		{
			AndroidHeadlessApplication app = new AndroidHeadlessApplication(new Surface(game, filesDir, width, height));
			((Surface)app.listener).bind(app);
			return app;
		}
	}

	AndroidHeadlessApplication(Surface surface)
	{
		super(surface, new HeadlessApplicationConfiguration());
	}

	/** The game, as on the real backend (not the surface that wraps it). */
	@Override
	public ApplicationListener getApplicationListener()
	{
		return ((Surface)listener).game;
	}

	@Override
	public ApplicationType getType()
	{
		return ApplicationType.Android;
	}

	@Override
	public Preferences getPreferences(String name)
	{
		Surface surface = (Surface)listener;
		synchronized(surface.preferences)
		{
			if(!surface.preferences.containsKey(name))
				surface.preferences.put(name, new HeadlessPreferences(new HeadlessFileHandle(new File(surface.filesDir + "prefs", name), Files.FileType.Absolute)));
			return surface.preferences.get(name);
		}
	}

	@Override
	public boolean executeRunnables()
	{
		synchronized(AndroidHeadlessApplication.class)
		{
			((Surface)listener).makeCurrent();
			return super.executeRunnables();
		}
	}

	/** Ends the game's thread (the game is paused and disposed on it) and waits for it. */
	public void end()
	{
		exit();
		if(Thread.currentThread() == mainLoopThread)
			return;
		try
		{
			mainLoopThread.join(10000);
		}
		catch(InterruptedException e)
		{
			Thread.currentThread().interrupt();
		}
	}

	/** The game's Gdx fields (a GL that draws nothing, local files in the files folder, the screen size), set before each call. */
	static class Surface implements ApplicationListener
	{
		final ApplicationListener game;
		final String filesDir;
		final int width, height;
		final ObjectMap<String, Preferences> preferences = new ObjectMap<>();
		Application app;
		Files files;
		Graphics graphics;
		Input input;
		Audio audio;
		Net net;
		GL20 gl;

		Surface(ApplicationListener game, String filesDir, int width, int height)
		{
			this.game = game;
			this.filesDir = filesDir;
			this.width = width;
			this.height = height;
		}

		/** Keeps what the backend has just set in Gdx for this game. */
		void bind(Application app)
		{
			this.app = app;
			files = localFilesIn(Gdx.files, filesDir);
			final Graphics loop = Gdx.graphics;
			graphics = new MockGraphics()
			{
				@Override
				public float getDeltaTime()
				{
					return loop.getDeltaTime();
				}

				@Override
				public long getFrameId()
				{
					return loop.getFrameId();
				}

				@Override
				public int getWidth()
				{
					return width;
				}

				@Override
				public int getHeight()
				{
					return height;
				}

				@Override
				public int getBackBufferWidth()
				{
					return width;
				}

				@Override
				public int getBackBufferHeight()
				{
					return height;
				}
			};
			input = Gdx.input;
			audio = Gdx.audio;
			net = Gdx.net;
			gl = silentGl();
		}

		void makeCurrent()
		{
			Gdx.app = app;
			Gdx.files = files;
			Gdx.graphics = graphics;
			Gdx.input = input;
			Gdx.audio = audio;
			Gdx.net = net;
			Gdx.gl = Gdx.gl20 = gl;
		}

		@Override
		public void create()
		{
			synchronized(AndroidHeadlessApplication.class)
			{
				makeCurrent();
				game.create();
				game.resize(width, height);
			}
		}

		@Override
		public void resize(int w, int h)
		{
		}

		@Override
		public void render()
		{
			synchronized(AndroidHeadlessApplication.class)
			{
				makeCurrent();
				game.render();
			}
		}

		@Override
		public void pause()
		{
			synchronized(AndroidHeadlessApplication.class)
			{
				makeCurrent();
				game.pause();
			}
		}

		@Override
		public void resume()
		{
		}

		@Override
		public void dispose()
		{
			synchronized(AndroidHeadlessApplication.class)
			{
				makeCurrent();
				game.dispose();
			}
		}
	}

	/** A GL that draws nothing; shaders compile and programs link. */
	public static GL20 silentGl()
	{
		return (GL20)Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] {GL20.class}, (proxy, method, args) ->
		{
			String name = method.getName();
			if(name.equals("glCreateShader") || name.equals("glCreateProgram"))
				return 1;
			if(name.equals("glGetShaderiv") || name.equals("glGetProgramiv"))
			{
				int pname = (Integer)args[1];
				((IntBuffer)args[2]).put(0, pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS ? 1 : 0);
				return null;
			}
			Class<?> type = method.getReturnType();
			if(type == int.class)
				return 0;
			if(type == boolean.class)
				return false;
			if(type == float.class)
				return 0f;
			if(type == String.class)
				return "";
			return null;
		});
	}

	/** The given files with local files in the folder localPath (ending in a slash). */
	public static Files localFilesIn(final Files files, final String localPath)
	{
		return (Files)Proxy.newProxyInstance(Files.class.getClassLoader(), new Class<?>[] {Files.class}, (proxy, method, args) ->
		{
			String name = method.getName();
			if(name.equals("local") || name.equals("getFileHandle") && args[1] == Files.FileType.Local)
				return files.absolute(localPath + args[0]);
			if(name.equals("getLocalStoragePath"))
				return localPath;
			return method.invoke(files, args);
		});
	}
}
