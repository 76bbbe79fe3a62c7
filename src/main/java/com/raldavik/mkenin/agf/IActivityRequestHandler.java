package com.raldavik.mkenin.agf;

import com.badlogic.gdx.pay.Information;
import com.badlogic.gdx.pay.Transaction;
import com.raldavik.mkenin.agf.network.cNetworkClient;
import com.raldavik.mkenin.agf.network.cNetworkServer;

import de.tomgrill.gdxdialogs.core.listener.TextPromptListener;

/**
 * What the platform does for GdxGame: ads, sign-in, Bluetooth, crash and analytics logs, gallery,
 * notifications, native text input. The launcher of each platform implements it and hands it to
 * the GdxGame constructor. Members are the ones GdxGame and the screens call.
 */
public interface IActivityRequestHandler
{
	/**
	 * Account data of a finished social sign-in, sent to the server in the login message.
	 */
	class ConnectInfo
	{
		public String userID;
		public String token;
		public String appID;
	}

	/**
	 * Told when a social sign-in has finished.
	 */
	interface ConnectListener
	{
		void onConnect();
	}

	/**
	 * Gets the bytes of the image the user picked in the gallery.
	 */
	interface ImagePickListener
	{
		void SelectedImage(byte[] image);
	}

	/**
	 * Gets the text of a one-line input dialog.
	 */
	interface SendListener
	{
		void send(String text);
	}

	/**
	 * Reward video callbacks: GetPrice when the reward is granted, VideoLoaded when a video is ready.
	 */
	abstract class videoPriceGetterBase
	{
		public abstract void GetPrice(String productCode, int price);

		public abstract void VideoLoaded();
	}

	int GetVersionNumber();

	void InitAppodeal(boolean adsActive);

	void showBanner(boolean top);

	void hideBanner();

	boolean showInterstitial(String placement);

	boolean showInterstitial(String placement, boolean async);

	boolean showInterstitialGarrera();

	void LoadFullScreenAds();

	void LoadRewardVideo(videoPriceGetterBase priceGetter);

	void CheckRewardVideoLoaded(videoPriceGetterBase priceGetter);

	boolean IsRewardVideoLoaded();

	void ShowReward();

	void ShowReward(String tag);

	void ShowNonSkipableVideo();

	cNetworkServer createBluetoothServer(int maxClients);

	cNetworkClient createBluetoothClient(cNetworkClient.ConnectedListener listener);

	boolean isBTEnable();

	void tryBTEnable();

	boolean sendPermission();

	boolean FindBluetoothAdapter();

	void SetConnectListener(ConnectListener listener);

	void ConnectToGoogle();

	void ConnectToFacebook();

	ConnectInfo GetGoogleConnectInfo();

	ConnectInfo GetFacebookConnectInfo();

	String GetGoogleEmail();

	String[] GetAllConnectsID();

	void hideSystemUI();

	void LogException(Exception e);

	void LogException(String log, Exception e);

	void LogExceptionMsg(String log);

	void SetCrashliticsCustomKey(String key, String value);

	void FirebaseLog(String eventName, boolean param, boolean value);

	void FirebaseLog(String eventName, String paramName, String value);

	void sendPurchaseEvent(Transaction transaction, Information information);

	void openGallery(ImagePickListener listener);

	byte[] compressToJPEG(byte[] image, double quality);

	void SaveToGalery(String fileName);

	void ShowSimpleEnterOneLineDialog(String title, String message, String defaultText, int maxLength, TextPromptListener listener);

	void ResetTextListener();

	void ShowNotify(String[] texts, String link, int id);

	void ShowNotify(String[] texts, byte[] image, int id);

	void ShowQuestionReadFiles();

	boolean CheckQuestionReadFiles();

	void trimCache();

	String GetLanguage();

	void startTokenize(String sku, Information information, GdxGame.TransactionListener listener);

	void showNativeReviewDialog();
}
