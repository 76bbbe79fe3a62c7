package com.raldavik.mkenin.agf;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import android.Manifest;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.pay.Information;
import com.badlogic.gdx.pay.Transaction;
import com.raldavik.mkenin.agf.network.cNetworkClient;
import com.raldavik.mkenin.agf.network.cNetworkServer;
import com.raldavik.mkenin.agf.settings.cSettings;

import billing.UnpaidPurchaseManager;
import de.tomgrill.gdxdialogs.core.listener.TextPromptListener;

/**
 * Starts program A on a phone and does for GdxGame what the phone can do: Bluetooth play through
 * cBluetoothClient and cServerSocketBluetoothAndroid, the gallery, a one-line input dialog.
 * Outside services get the same plain stand-ins as on the desktop: ads show nothing and no video
 * is ever loaded, sign-in finds no account, store review and payments do nothing, billing answers
 * unpaid, crash and analytics reports only go to the log.
 */
public class AndroidLauncher extends AndroidApplication implements IActivityRequestHandler
{
	static final String TAG = "AndroidLauncher";

	/** Name of the service record the Bluetooth host listens under. */
	static final String BLUETOOTH_SERVICE_NAME = "Card games";

	static final int REQUEST_ENABLE_BT = 1;
	static final int REQUEST_PERMISSIONS = 2;
	static final int REQUEST_PICK_IMAGE = 3;
	static final int REQUEST_READ_FILES = 4;

	ImagePickListener imagePickListener;

	TextPromptListener textListener;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		GdxGame game = new GdxGame(new cSettings(), this);
		game.purchaseManager = new UnpaidPurchaseManager();
		initialize(game, new AndroidApplicationConfiguration());
	}

	@Override
	public int GetVersionNumber()
	{
		return 466;
	}

	@Override
	public void InitAppodeal(boolean adsActive)
	{
		Log.i(TAG, "ads: none");
	}

	@Override
	public void showBanner(boolean top)
	{
	}

	@Override
	public void hideBanner()
	{
	}

	@Override
	public boolean showInterstitial(String placement)
	{
		return false;
	}

	@Override
	public boolean showInterstitial(String placement, boolean async)
	{
		return false;
	}

	@Override
	public boolean showInterstitialGarrera()
	{
		return false;
	}

	@Override
	public void LoadFullScreenAds()
	{
	}

	@Override
	public void LoadRewardVideo(videoPriceGetterBase priceGetter)
	{
	}

	@Override
	public void CheckRewardVideoLoaded(videoPriceGetterBase priceGetter)
	{
	}

	@Override
	public boolean IsRewardVideoLoaded()
	{
		return false;
	}

	@Override
	public void ShowReward()
	{
	}

	@Override
	public void ShowReward(String tag)
	{
	}

	@Override
	public void ShowNonSkipableVideo()
	{
	}

	/**
	 * A server that accepts Bluetooth clients under the shared service UUID; makeDiscoverable asks
	 * the user to let devices that are not paired yet find this one.
	 */
	@Override
	public cNetworkServer createBluetoothServer(int maxClients)
	{
		cNetworkServer server = new cNetworkServer(maxClients)
		{
			@Override
			public void makeDiscoverable()
			{
				startOnUiThread(new Intent(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE), -1);
			}
		};
		server.serverSocket = new cServerSocketBluetoothAndroid(BLUETOOTH_SERVICE_NAME, cSocketBluetoothAndroid.UUID);
		return server;
	}

	@Override
	public cNetworkClient createBluetoothClient(cNetworkClient.ConnectedListener listener)
	{
		return new cBluetoothClient(this, listener);
	}

	@Override
	public boolean isBTEnable()
	{
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		return adapter != null && adapter.isEnabled();
	}

	/** Asks the user to turn Bluetooth on; the game checks isBTEnable again on the next tap. */
	@Override
	public void tryBTEnable()
	{
		startOnUiThread(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BT);
	}

	/**
	 * True when the app holds what Bluetooth play needs (on Android 12 and later connect, scan and
	 * advertise; before, location for discovery). Otherwise asks for the missing ones and answers
	 * false: the game returns and the user taps again after answering.
	 */
	@Override
	public boolean sendPermission()
	{
		String[] needed;
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
			needed = new String[] {Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_ADVERTISE};
		else
			needed = new String[] {Manifest.permission.ACCESS_FINE_LOCATION};

		final List<String> missing = new ArrayList<>();
		for(String permission : needed)
			if(checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED)
				missing.add(permission);
		if(missing.isEmpty())
			return true;

		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				requestPermissions(missing.toArray(new String[0]), REQUEST_PERMISSIONS);
			}
		});
		return false;
	}

	@Override
	public boolean FindBluetoothAdapter()
	{
		return BluetoothAdapter.getDefaultAdapter() != null;
	}

	/** Starts an activity from the game's thread; a negative request code wants no result. */
	void startOnUiThread(final Intent intent, final int requestCode)
	{
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				startActivityForResult(intent, requestCode);
			}
		});
	}

	@Override
	public void SetConnectListener(ConnectListener listener)
	{
	}

	@Override
	public void ConnectToGoogle()
	{
		Log.i(TAG, "Google sign-in: no account");
	}

	@Override
	public void ConnectToFacebook()
	{
		Log.i(TAG, "Facebook sign-in: no account");
	}

	@Override
	public ConnectInfo GetGoogleConnectInfo()
	{
		return null;
	}

	@Override
	public ConnectInfo GetFacebookConnectInfo()
	{
		return null;
	}

	@Override
	public String GetGoogleEmail()
	{
		return null;
	}

	@Override
	public String[] GetAllConnectsID()
	{
		return null;
	}

	/** Immersive full screen: status and navigation bars hidden until the user swipes. */
	@Override
	public void hideSystemUI()
	{
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
						| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
						| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_FULLSCREEN
						| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
			}
		});
	}

	@Override
	public void LogException(Exception e)
	{
		Log.e(TAG, "exception", e);
	}

	@Override
	public void LogException(String log, Exception e)
	{
		Log.e(TAG, log, e);
	}

	@Override
	public void LogExceptionMsg(String log)
	{
		Log.e(TAG, log);
	}

	@Override
	public void SetCrashliticsCustomKey(String key, String value)
	{
		Log.i(TAG, key + "=" + value);
	}

	@Override
	public void FirebaseLog(String eventName, boolean param, boolean value)
	{
		Log.i(TAG, "event " + eventName + " " + param + " " + value);
	}

	@Override
	public void FirebaseLog(String eventName, String paramName, String value)
	{
		Log.i(TAG, "event " + eventName + " " + paramName + "=" + value);
	}

	@Override
	public void sendPurchaseEvent(Transaction transaction, Information information)
	{
		Log.i(TAG, "purchase " + transaction.getIdentifier());
	}

	/** The system's picker for images; the bytes of the chosen one reach the listener on the game's thread. */
	@Override
	public void openGallery(ImagePickListener listener)
	{
		imagePickListener = listener;
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		startOnUiThread(intent, REQUEST_PICK_IMAGE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode != REQUEST_PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null || imagePickListener == null)
			return;

		final ImagePickListener listener = imagePickListener;
		try(InputStream in = getContentResolver().openInputStream(data.getData()))
		{
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while((n = in.read(buffer)) > 0)
				out.write(buffer, 0, n);
			final byte[] bytes = out.toByteArray();
			Gdx.app.postRunnable(new Runnable()
			{
				@Override
				public void run()
				{
					listener.SelectedImage(bytes);
				}
			});
		}
		catch(IOException e)
		{
			LogException("open image", e);
		}
	}

	/** Re-encodes an image as JPEG; quality runs from 0 to 1. */
	@Override
	public byte[] compressToJPEG(byte[] image, double quality)
	{
		Bitmap bitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, (int)(quality * 100), out);
		return out.toByteArray();
	}

	/** Adds a picture from the game's local files (Gdx.files.local is the app's files folder) to the gallery. */
	@Override
	public void SaveToGalery(String fileName)
	{
		try
		{
			MediaStore.Images.Media.insertImage(getContentResolver(), new File(getFilesDir(), fileName).getAbsolutePath(), new File(fileName).getName(), null);
		}
		catch(FileNotFoundException e)
		{
			LogException("save image", e);
		}
	}

	/** A dialog with one line of text; the answer reaches the listener on the game's thread. */
	@Override
	public void ShowSimpleEnterOneLineDialog(final String title, final String message, final String defaultText, final int maxLength, TextPromptListener listener)
	{
		textListener = listener;
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				final EditText input = new EditText(AndroidLauncher.this);
				input.setSingleLine(true);
				input.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxLength)});
				input.setText(defaultText);
				new AlertDialog.Builder(AndroidLauncher.this)
						.setTitle(title == null ? "" : title)
						.setMessage(message)
						.setView(input)
						.setPositiveButton("OK", new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								answerText(input.getText().toString());
							}
						})
						.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								answerText(null);
							}
						})
						.setOnCancelListener(new DialogInterface.OnCancelListener()
						{
							@Override
							public void onCancel(DialogInterface dialog)
							{
								answerText(null);
							}
						})
						.show();
			}
		});
	}

	/** Hands the typed text (null for cancel) to the listener of the open dialog, if it is still set. */
	void answerText(final String text)
	{
		final TextPromptListener listener = textListener;
		if(listener == null)
			return;
		Gdx.app.postRunnable(new Runnable()
		{
			@Override
			public void run()
			{
				if(text == null)
					listener.cancel();
				else
					listener.confirm(text);
			}
		});
	}

	@Override
	public void ResetTextListener()
	{
		textListener = null;
	}

	@Override
	public void ShowNotify(String[] texts, String link, int id)
	{
		Log.i(TAG, "notify: " + String.join(" ", texts) + " " + link);
	}

	@Override
	public void ShowNotify(String[] texts, byte[] image, int id)
	{
		Log.i(TAG, "notify: " + String.join(" ", texts));
	}

	/** Asks for the permission to read media files (the question exists up to Android 12). */
	@Override
	public void ShowQuestionReadFiles()
	{
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				requestPermissions(new String[] {Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_READ_FILES);
			}
		});
	}

	/** True while asking to read media files can still change something. */
	@Override
	public boolean CheckQuestionReadFiles()
	{
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
				&& checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
	}

	/** Empties the app's cache folder. */
	@Override
	public void trimCache()
	{
		deleteContents(getCacheDir());
	}

	static void deleteContents(File folder)
	{
		File[] files = folder.listFiles();
		if(files == null)
			return;
		for(File file : files)
		{
			if(file.isDirectory())
				deleteContents(file);
			file.delete();
		}
	}

	@Override
	public String GetLanguage()
	{
		return Locale.getDefault().getLanguage();
	}

	@Override
	public void startTokenize(String sku, Information information, GdxGame.TransactionListener listener)
	{
		Log.i(TAG, "no YooMoney payments");
	}

	@Override
	public void showNativeReviewDialog()
	{
	}
}
