package com.raldavik.mkenin.agf;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Locale;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileNameExtensionFilter;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.pay.Information;
import com.badlogic.gdx.pay.Transaction;
import com.raldavik.mkenin.agf.network.cNetworkClient;
import com.raldavik.mkenin.agf.network.cNetworkServer;
import com.raldavik.mkenin.agf.settings.cSettings;

import billing.UnpaidPurchaseManager;
import de.tomgrill.gdxdialogs.core.GDXDialogsSystem;
import de.tomgrill.gdxdialogs.core.dialogs.GDXTextPrompt;
import de.tomgrill.gdxdialogs.core.listener.TextPromptListener;

/**
 * Starts program A on the desktop (LWJGL3) and does for GdxGame what the desktop can do.
 * Ads, social sign-in and Bluetooth are not on the desktop: ads show nothing and no video is
 * ever loaded, sign-in is a stand-in that signs in as user@desktop, there is no Bluetooth adapter;
 * analytics only log.
 */
public class DesktopLauncher implements IActivityRequestHandler
{
	static final String TAG = "DesktopLauncher";

	/**
	 * Made on the first one-line dialog and reused after that; ResetTextListener detaches the
	 * listener from this same object.
	 */
	GDXTextPrompt textPrompt;
	/**
	 * Set by SetConnectListener; a sign-in that runs before it is set tells nobody.
	 */
	ConnectListener connectListener;
	/** The signed-in account: the sign-in stand-in's, once a sign-in button was pressed. */
	ConnectInfo account;

	/**
	 * The window is 1280 by 720, and the frame rate is capped at 60 while the window is in the
	 * foreground.
	 */
	public static void main(String[] arg)
	{
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Card games");
		config.setWindowedMode(1280, 720);
		config.setForegroundFPS(60);
		new Lwjgl3Application(createGame(new DesktopLauncher()), config);
	}

	/**
	 * The purchase manager is swapped for UnpaidPurchaseManager before the game is handed to the
	 * application, so the game never starts with any other manager.
	 */
	public static GdxGame createGame(IActivityRequestHandler handler)
	{
		GdxGame game = new GdxGame(new cSettings(), handler);
		game.purchaseManager = new UnpaidPurchaseManager();
		return game;
	}

	@Override
	public int GetVersionNumber()
	{
		return 466;
	}

	@Override
	public void InitAppodeal(boolean adsActive)
	{
		Gdx.app.log(TAG, "ads: none on the desktop");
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

	@Override
	public cNetworkServer createBluetoothServer(int maxClients)
	{
		// No server is made here; FindBluetoothAdapter and isBTEnable also answer false on the
		// desktop.
		return null;
	}

	@Override
	public cNetworkClient createBluetoothClient(cNetworkClient.ConnectedListener listener)
	{
		return null;
	}

	@Override
	public boolean isBTEnable()
	{
		return false;
	}

	@Override
	public void tryBTEnable()
	{
	}

	@Override
	public boolean sendPermission()
	{
		// Answers false without asking anything, so the permission check never passes on the
		// desktop.
		return false;
	}

	@Override
	public boolean FindBluetoothAdapter()
	{
		return false;
	}

	@Override
	public void SetConnectListener(ConnectListener listener)
	{
		connectListener = listener;
	}

	/**
	 * Google and Facebook sign-in stand-in, as the desktop has neither: signs in at once as this
	 * machine's user (user@desktop, no token), which the game server is to check.
	 */
	@Override
	public void ConnectToGoogle()
	{
		account = new ConnectInfo();
		// The ID is the user.name system property plus "@desktop"; for example, the user "player"
		// becomes "player@desktop". token and appID stay null.
		account.userID = System.getProperty("user.name") + "@desktop";
		Gdx.app.log(TAG, "sign-in stand-in: " + account.userID);
		// The listener is told at once and on the same thread, because this sign-in has no wait.
		if (connectListener != null)
			connectListener.onConnect();
	}

	@Override
	public void ConnectToFacebook()
	{
		// Facebook goes the same way, so both getters return the same account object.
		ConnectToGoogle();
	}

	@Override
	public ConnectInfo GetGoogleConnectInfo()
	{
		// Null until one of the sign-in methods has run.
		return account;
	}

	@Override
	public ConnectInfo GetFacebookConnectInfo()
	{
		return account;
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

	@Override
	public void hideSystemUI()
	{
	}

	@Override
	public void LogException(Exception e)
	{
		Gdx.app.error(TAG, "exception", e);
	}

	@Override
	public void LogException(String log, Exception e)
	{
		Gdx.app.error(TAG, log, e);
	}

	@Override
	public void LogExceptionMsg(String log)
	{
		Gdx.app.error(TAG, log);
	}

	@Override
	public void SetCrashliticsCustomKey(String key, String value)
	{
		Gdx.app.log(TAG, key + "=" + value);
	}

	@Override
	public void FirebaseLog(String eventName, boolean param, boolean value)
	{
		Gdx.app.log(TAG, "event " + eventName + " " + param + " " + value);
	}

	@Override
	public void FirebaseLog(String eventName, String paramName, String value)
	{
		Gdx.app.log(TAG, "event " + eventName + " " + paramName + "=" + value);
	}

	@Override
	public void sendPurchaseEvent(Transaction transaction, Information information)
	{
		Gdx.app.log(TAG, "purchase " + transaction.getIdentifier());
	}

	/** A file chooser for pictures; the bytes of the chosen file reach the listener on the game's thread. */
	@Override
	public void openGallery(final ImagePickListener listener)
	{
		// The chooser runs on the Swing event thread, and its modal dialog, which has no parent
		// window, does not block the render loop.
		SwingUtilities.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				JFileChooser chooser = new JFileChooser();
				chooser.setFileFilter(new FileNameExtensionFilter("Images", "jpg", "jpeg", "png", "bmp", "gif"));
				// Cancel or close returns here, and the listener is never called.
				if(chooser.showOpenDialog(null) != JFileChooser.APPROVE_OPTION)
					return;
				try
				{
					final byte[] bytes = Files.readAllBytes(chooser.getSelectedFile().toPath());
					// The bytes are posted so that SelectedImage runs on the render thread, as it
					// does on Android.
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
					// A read failure is only logged, and the listener hears nothing.
					LogException("open image", e);
				}
			}
		});
	}

	/** Re-encodes an image as JPEG; quality runs from 0 to 1. */
	@Override
	public byte[] compressToJPEG(byte[] image, double quality)
	{
		try
		{
			BufferedImage source = ImageIO.read(new ByteArrayInputStream(image));
			// The image is drawn onto a plain RGB image because JPEG keeps no alpha; transparent
			// pixels come out on the black that a new TYPE_INT_RGB image starts with.
			BufferedImage rgb = new BufferedImage(source.getWidth(), source.getHeight(), BufferedImage.TYPE_INT_RGB);
			rgb.getGraphics().drawImage(source, 0, 0, null);

			// Takes the first writer that ImageIO has registered for the "jpg" format.
			ImageWriter writer = ImageIO.getImageWritersByFormatName("jpg").next();
			ImageWriteParam param = writer.getDefaultWriteParam();
			param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
			// The quality is passed as a fraction: 0.8 stays 0.8, where the Android launcher turns
			// it into 80.
			param.setCompressionQuality((float)quality);

			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try(ImageOutputStream stream = ImageIO.createImageOutputStream(out))
			{
				writer.setOutput(stream);
				writer.write(null, new IIOImage(rgb, null, null), param);
			}
			// The writer is disposed only after the try block has closed its stream.
			writer.dispose();
			return out.toByteArray();
		}
		catch(IOException e)
		{
			// IOException is wrapped because the interface method declares no checked exceptions.
			throw new RuntimeException(e);
		}
	}

	/** Copies a picture from the game's local files into the user's Pictures folder. */
	@Override
	public void SaveToGalery(String fileName)
	{
		// The Pictures folder under the user's home is made if it does not exist yet.
		File folder = new File(System.getProperty("user.home"), "Pictures");
		folder.mkdirs();
		// Only the last name part is kept, so "shots/table.png" is copied to Pictures/table.png.
		Gdx.files.local(fileName).copyTo(Gdx.files.absolute(new File(folder, new File(fileName).getName()).getPath()));
	}

	@Override
	public void ShowSimpleEnterOneLineDialog(String title, String message, String defaultText, int maxLength, TextPromptListener listener)
	{
		// install() runs only for the first dialog; later calls set every field again on the same
		// prompt.
		if(textPrompt == null)
			textPrompt = GDXDialogsSystem.install().newDialog(GDXTextPrompt.class);
		textPrompt.setTitle(title == null ? "" : title);
		textPrompt.setMessage(message);
		textPrompt.setCancelButtonLabel("Cancel");
		textPrompt.setConfirmButtonLabel("OK");
		textPrompt.setMaxLength(maxLength);
		textPrompt.setValue(defaultText);
		// Each call replaces the listener, so only the most recent caller hears OK or Cancel.
		textPrompt.setTextPromptListener(listener);
		textPrompt.build().show();
	}

	@Override
	public void ResetTextListener()
	{
		// Before the first dialog there is no prompt, and nothing needs to be reset.
		if(textPrompt != null)
			textPrompt.setTextPromptListener(null);
	}

	@Override
	public void ShowNotify(String[] texts, String link, int id)
	{
		Gdx.app.log(TAG, "notify: " + String.join(" ", texts) + " " + link);
	}

	@Override
	public void ShowNotify(String[] texts, byte[] image, int id)
	{
		Gdx.app.log(TAG, "notify: " + String.join(" ", texts));
	}

	@Override
	public void ShowQuestionReadFiles()
	{
	}

	@Override
	public boolean CheckQuestionReadFiles()
	{
		return true;
	}

	@Override
	public void trimCache()
	{
	}

	@Override
	public String GetLanguage()
	{
		return Locale.getDefault().getLanguage();
	}

	@Override
	public void startTokenize(String sku, Information information, GdxGame.TransactionListener listener)
	{
		Gdx.app.log(TAG, "no YooMoney payments on the desktop");
	}

	@Override
	public void showNativeReviewDialog()
	{
	}
}
