/*
 * Root libGDX game object: it builds the shared rendering resources, reads saved preferences and
 * starts the first screen. Most platform work (ads, sign-in, Bluetooth, dialogs, gallery, logging)
 * goes through the injected IActivityRequestHandler. In-app purchases run through a gdx-pay
 * PurchaseManager, whose observer sends results to listeners keyed by SKU. A single flag blocks a
 * second purchase until the store answers. It also keeps queues of recently used smiles and
 * stickers, saves them to local files and composes them into PNG sprite sheets. Toasts are queued
 * and drawn after each screen render.
 */
package com.raldavik.mkenin.agf;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Pixmap.Format;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.TextureData;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.pay.Information;
import com.badlogic.gdx.pay.Offer;
import com.badlogic.gdx.pay.OfferType;
import com.badlogic.gdx.pay.PurchaseManager;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.PurchaseObserver;
import com.badlogic.gdx.pay.Transaction;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.Queue;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.raldavik.mkenin.agf.IActivityRequestHandler.ConnectInfo;
import com.raldavik.mkenin.agf.IActivityRequestHandler.ConnectListener;
import com.raldavik.mkenin.agf.IActivityRequestHandler.ImagePickListener;
import com.raldavik.mkenin.agf.ToastMessage.Length;
import com.raldavik.mkenin.agf.ToastMessage.ToastFactory;
import com.raldavik.mkenin.agf.gamedev.cCrosspromoManager;
import com.raldavik.mkenin.agf.graph.EmojiSupport;
import com.raldavik.mkenin.agf.graph.FadeImage;
import com.raldavik.mkenin.agf.network.cNetworkClient;
import com.raldavik.mkenin.agf.network.cNetworkClient.ConnectedListener;
import com.raldavik.mkenin.agf.network.cNetworkServer;
import com.raldavik.mkenin.agf.network.cWifiClient;
import com.raldavik.mkenin.agf.screens.cBaseScreen;
import com.raldavik.mkenin.agf.screens.cLogoScreen;
import com.raldavik.mkenin.agf.screens.cOnlineScreen;
import com.raldavik.mkenin.agf.settings.cGameSettings;
import com.raldavik.mkenin.agf.settings.cSettings;
import com.raldavik.mkenin.netmsg.cSocketMessage;

import de.tomgrill.gdxdialogs.core.GDXDialogs;
import de.tomgrill.gdxdialogs.core.GDXDialogsSystem;
import de.tomgrill.gdxdialogs.core.dialogs.GDXTextPrompt;
import de.tomgrill.gdxdialogs.core.listener.TextPromptListener;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Subclasses libGDX Game, so setScreen, render, resize and dispose pass through here before they
 * reach the active screen.
 */
public class GdxGame extends Game
{
	public int VERSION=466;
	public int VERSION_SERVER=473;

	public boolean RuStoreVersion=false;
	public boolean YouMoneyPayments=false;

	public int VERSION_WHATS_NEW=4;
	public int VERSION_SETTINGS=7;

	/**
	 * Ad-free state. 1 means ads are off for good (set by DisableReklama). Any value later than
	 * the current time in milliseconds means ads stay off until then. ReadPreferences checks both
	 * cases on start-up.
	 */
	public static long reklamaEndTime;

	public cSettings	 settings;
	
	public IActivityRequestHandler	 requestHandler;

	/**
	 * Fixed virtual height in world units. SCREEN_WIDTH is derived from it and the aspect ratio,
	 * so every layout scales from this value.
	 */
	public static final float SCREEN_HEIGHT=853;
	/**
	 * Holds -1 until create (or a desktop resize) sets it to SCREEN_HEIGHT*screenAspect. Code that
	 * reads it before create sees the negative value.
	 */
	public static float SCREEN_WIDTH=-1;
	public static float SCREEN_HALF_WIDTH, SCREEN_HALF_HEIGHT;
	
	public 	SpriteBatch			batch;
	public cAssets			assets;
	public cGameSettings curGameSettings;

	/**
	 * One shared SecureRandom instance, reachable statically from anywhere in the game.
	 */
	public static SecureRandom rand=new SecureRandom();

	public OrthographicCamera 	mCamera;
	public BitmapFont segoeFont;
	public BitmapFont segoeFontBold;
	public BitmapFont segoeSmallFont;

	public ShaderProgram 		fadeShader, fadeShaderAndRound;
	
	/**
	 * Not created here. It must be assigned before create runs, or InitPurchaseObserver skips
	 * installing the observer and RestorePurchases does nothing.
	 */
	public PurchaseManager purchaseManager;

	/**
	 * Each entry becomes a consumable SKU "com.gold.<n>" in InitPurchaseObserver. Editing an entry
	 * changes the product identifier sent to the store.
	 */
	public static String goldNum[]={
		"1000",
		"2000",
		"5000",
		"10000",
		"20000",
		"50000"
	};

	/**
	 * Same scheme as goldNum, producing "com.diamond.<n>" consumable SKUs.
	 */
	public static String diamNum[]={
		"50",
		"100",
		"200",
		"300",
		"500",
		"1000"
	};

	/**
	 * The two entitlement SKUs. They also decide which branch PurchaseItem and
	 * SendCheckTransactionToServer take.
	 */
	public static final String SKU_ADS_DISABLE="com.ads.disable";
	public static final String SKU_BUY_PACKS="com.buy.packs";


	/**
	 * Always at least 1 after create, because it is the long side divided by the short side. The
	 * 0.5 default only shows before create.
	 */
	public static float screenAspect=0.5f;

	/**
	 * Guard against overlapping store purchases. PurchaseItem sets it before calling the store.
	 * Each purchase callback of the observer clears it, and so does RestorePurchases.
	 */
	public static boolean 				stopBuyGold=false;
	public cCrosspromoManager _crossPromo;

    /**
     * Static because MyPurchaseObserver is a static nested class and reads it directly. Both the
     * observer's constructor and RestorePurchases overwrite it.
     */
    public static TransactionListener restoreTransaction;
	public static boolean visualCardHint;
	public EmojiSupport	emojiSupport;

	public boolean showedCrossPromo=false;

	/**
	 * Callback hooks with empty default bodies. Callers subclass it and override only the hook
	 * they need.
	 */
	public static class TransactionListener
	{
		public void OnTransaction(Transaction tr)
		{
		}

		public void OnTransactionYoumany(Information information, String currency, String orderId)
		{
		}
	}
	
	/**
	 * gdx-pay observer. It sends purchase results to the listener registered under the
	 * transaction's SKU, and restore results to the static restoreTransaction.
	 */
	public static class MyPurchaseObserver implements PurchaseObserver
	{
		Map<String, TransactionListener> transactionListeners;

		/**
		 * Shares the game's listener map by reference, so listeners added later by PurchaseItem
		 * are seen here. It also overwrites the static restoreTransaction with the passed value.
		 */
		public MyPurchaseObserver(TransactionListener restore, Map<String, TransactionListener> tl)
		{
			super();
			restoreTransaction=restore;
			transactionListeners=tl;
		}

		// Callback for restoring purchase request
		@Override
		public void handleRestore (final Transaction[] transactions)
		{
			// A null array skips the loop. Each restored transaction is then handed one at a time
			// to whatever restore listener is current.
			if(transactions==null)
				return;
	
			for (Transaction t : transactions)
			{
        if(restoreTransaction!=null)
          restoreTransaction.OnTransaction(t);
			}
		}
		@Override
		public void handleRestoreError(Throwable e)
		{
		}

		@Override
		public void handleInstallError(Throwable e)
		{
		}

		@Override
		public void handleInstall()
		{
		}
		@Override
		public void handlePurchase(Transaction transaction)
		{
			// The flag is cleared before the listener runs, so the listener may start another
			// purchase. A SKU with no registered listener is logged and otherwise ignored.
			stopBuyGold=false;
			Gdx.app.log("Purchase", "handlePurchase");
			if(transactionListeners.containsKey(transaction.getIdentifier()))
			{
				transactionListeners.get(transaction.getIdentifier()).OnTransaction(transaction);
			}
			
		}
		@Override
		public void handlePurchaseError(Throwable e)
		{
			stopBuyGold=false;
		}
		@Override
		public void handlePurchaseCanceled()
		{
			stopBuyGold=false;
		}
	}

	public GDXDialogs dialogs;

  /**
   * Both arguments are only stored here. All loading waits for create, which libGDX calls once the
   * graphics context exists.
   */
  public GdxGame(cSettings setttings, IActivityRequestHandler requestHandler)
  {
    this.settings=setttings;
    this.requestHandler=requestHandler;
  }
	
	public void ShowToast(String text)
	{
		toastLong(text);
	}

	/**
	 * Picks the translation by settings.language, so the array must have an entry for every
	 * language index (0 to 2 as set in create).
	 */
	public void ShowToast(String text[])
	{
		if(settings==null)
			return;
		toastLong(text[settings.language]);
	}


	/**
	 * Built in create from segoeSmallFont. toastLong called before create would fail on the null
	 * factory.
	 */
	ToastMessage.ToastFactory toastFactory;

	/**
	 * FIFO of pending toasts. render shows them one at a time, in order.
	 */
	private final List<ToastMessage> toasts = new LinkedList<ToastMessage>();

	/**
	 * Only queues the toast. Drawing happens in render after the active screen has drawn.
	 */
	public void toastLong(String message)
	{
		toasts.add(toastFactory.create(this, message, Length.LONG));
	}

	
	public void HideBanner()
	{
	    requestHandler.hideBanner();
	}
	
	/**
	 * True whenever a network server or client object exists, whether or not it is connected.
	 * ResetNetwork clears both.
	 */
	public boolean OnlineGame()
	{
		if(netServer==null && netClient==null)
	    	return false;
	    return true;
	}

	public void playSound(Sound sound)
	{
		if(settings.soundEnabled && sound!=null)
			sound.play();
	}

	/**
	 * Named sounds are played by the current screen, so every screen passed to setScreen has to be
	 * a cBaseScreen or this cast fails.
	 */
	public void playSound(String name, float volume, float pitch)
	{
		if(settings.soundEnabled && name!=null && screen!=null)
			((cBaseScreen)screen).playSound(name, volume, pitch);
	}

	public void playSound(String name)
	{
		if(settings.soundEnabled && name!=null && screen!=null)
			((cBaseScreen)screen).playSound(name, -1f, 0f);
	}

	public void playSound(Sound sound, float volume, float pitch)
	{
		if(settings.soundEnabled && sound!=null)
			sound.play(volume, pitch, 0f);
	}

	/**
	 * Reads a long stored under the smiles key, with 0 when it is absent. SavePreferenceSmile
	 * writes the same key.
	 */
	public long GetPreferenceSmile()
	{
		Preferences preferences = Gdx.app.getPreferences(APP_PREFERENCES);
		return preferences.getLong(APP_PREFERENCES_SMILES, 0);
	}

	/**
	 * Keys in the single "settings" preferences store that every getter and setter in this class
	 * opens.
	 */
	public static final String APP_PREFERENCES_ADS		="adsDisable";
	public static final String APP_PREFERENCES="settings";
	public static final String APP_PREFERENCES_SMILES="smilesActive";
	public static final String APP_PREFERENCES_CURRENT_SMILES="smilesCurrent";
	public static final String APP_PREFERENCES_SD_QUESTION="sdQuestion";
	public static final String APP_PREFERENCES_LOCAL_SERVER="localserver";
	public static final String APP_PREFERENCES_NEW_SERVER="newserver";
	public static final String APP_PREFERENCES_START_GAME="startGame";
	public static final String APP_PREFERENCES_GAMES_CHECK_HELP="gamesCheckHelp";
	public static final String APP_PREFERENCES_LOGIN_TOKEN="loginToken";
	public static final String APP_PREFERENCES_LOGIN_ID="loginID";
	public static final String APP_PREFERENCES_INTERNET_PLAYED="playedInternet";
	public static final String APP_PREFERENCES_WHATS_NEW="showWatsNew";
	public static final String APP_APPERATE_ADS="apperateAds";
	public static final String APP_MOBSTER_ADS="mobsterAds";
	public static final String APP_MOBSTER_FULL_ADS="mobsterFullAds";
	public static final String APP_APPODEAL_MOBSTER_ADS="mobsterAppodealAds";
	public static final String APP_HIDE_AVATARS="hideAvatars";
	public static final String APP_HIGH_START="highStart";
	public static final String APP_HIGH_RET_GAMES="highGames";
	public static final String APP_HIGH_RET_SERVER="highServ";
	public static final String APP_HIGH_AFTER_GAME="highAfter";
	public static final String APP_INTERNET_PORT="internetPort";
	public static final String APP_WIFI_IP="wifiIP";



	/**
	 * Fallback list entry for GetAllConnectsID when the platform handler returns null.
	 */
	public String lastConnectID="";
	public int numStartGame=0;
	public boolean connectedToInternet=false;
	public boolean localServer=false;
	public String serverIP="";

	public boolean newServer=false;
	public boolean showGamesCheckHelp=true;
	public int		showWatsNew=-1;

  public boolean firstRun=true;
  public boolean firstRunOnline=true;

	public int loginToken=0;
	public String loginID=null;
	public int createGold=10;
	public boolean ignoreReklama=false;
	public String wifiIP="";
	
	public boolean reklamaActive=true;
	boolean	garreraShow=false;
	
	public boolean needSDQuestion=true;
	public boolean useApperateAds=true;
	public boolean useMobsterAds=true;
	public boolean useMobsterFullAds=true;
	public boolean useMobsterAppodealAds=false;
	public boolean hideAvatars=false;

	public boolean internetViewForeignGame=false;

	public boolean showAdsAfterWin=true;
	public boolean showAdsAfterLost=true;
	public boolean showAdsAfterExitOnlineGame=true;
	public boolean showAdsAfterExitOFFLINEGame=true;
	public boolean showFullScreenAtStartGame=true;

	public int minSecondsToFullscreen=120;
	public int doubleWithGarreraNum=1;
	public int pauseAdsAfterFirstGarrera=0;

	public int internetPort=9100;
	
	public boolean testHighStartProg=true;
	public boolean testHighRetGamesCheck=true;
	public boolean testHighRetServer=true;
	public boolean testHighAfterGame=true;
	
	/**
	 * Both stay null in offline play. OnlineGame tests them, and ResetNetwork closes them and sets
	 * them back to null.
	 */
	public cNetworkClient netClient=null;
	public cNetworkServer netServer=null; 
	public Stage stage;
	public Stage stageDown;
	public Stage currentScreenStage;

	public boolean usefullscreenaftergame=true;

	/**
	 * The numbers are only initial backing capacities. libGDX Queue grows past them. Entries are
	 * smile indices, decoded in CreateBestSmilesTexture.
	 */
	public Queue<Integer> bestSmiles=new Queue<Integer>(17);
	public Queue<cSocketMessage.cShowStiker> bestStikers=new Queue<cSocketMessage.cShowStiker>(31);
	public Texture bestStikersTexture=null;
	public Texture bestSmilesTexture=null;
	public Array<BitmapFont> fontsArray=new Array<BitmapFont>();
	public LinkedHashSet<String> stikersActive=new LinkedHashSet<String>();

	/**
	 * One listener per SKU. A second purchase of the same SKU replaces the earlier listener, and
	 * this class never removes an entry.
	 */
	Map<String, TransactionListener> transactionListeners=new HashMap<String, TransactionListener>();

	@Override
	public void create()
	{
		// Runs before anything else, and only off desktop. It needs purchaseManager to have been
		// assigned before create.
		if(Gdx.app.getType()!=ApplicationType.Desktop)
		  InitPurchaseObserver();

		System.err.println("GdxGame - onCreate");

		// Restores any purchase-check message saved before the last exit. PurchaseItem refuses new
		// store purchases while one is pending.
		LoadPurchase();

		VERSION_WHATS_NEW=requestHandler.GetVersionNumber();

		// The dialog system is installed before any screen exists, because setScreen below calls
		// textPrompt.setTextPromptListener and would fail on a null prompt.
		dialogs = GDXDialogsSystem.install();
		textPrompt=dialogs.newDialog(GDXTextPrompt.class);

		settings.load();

		visualCardHint=settings.visualCardHint;

    // A negative language means none was chosen yet. For example a system language string "ru" or
    // "русский" gives 0, "uk" gives 1, and anything else gives 2. Only this detected choice is
    // saved.
    if(settings.language<0)
    {
      String s=GetLanguage();
      if(s.startsWith("рус") || s.startsWith("ru"))
        settings.language=0;
      else
        if(s.startsWith("укр") || s.startsWith("uk"))
          settings.language=1;
        else
          settings.language=2;

        settings.save();

    }

    // Example: a 1080x2340 display gives 2340/1080 ≈ 2.167 in either orientation, and SCREEN_WIDTH
    // later becomes 853*2.167 ≈ 1848.
    if(Gdx.graphics.getWidth()>Gdx.graphics.getHeight())
		  screenAspect=((float)Gdx.graphics.getWidth())/(float)Gdx.graphics.getHeight();
    else
      screenAspect=((float)Gdx.graphics.getHeight())/(float)Gdx.graphics.getWidth();


		// Assets depend on the language resolved just above, so this must follow the language
		// detection.
		assets=new cAssets(settings.language, settings.backgrounds.size);
		assets.load(settings.numSmiles);
		
		batch = new SpriteBatch();

		segoeFont=new BitmapFont(Gdx.files.internal("fonts/segoe.fnt"));
		segoeFont.getData().setScale(0.8f);
		segoeFont.getData().setLineHeight(80);
		
		for(TextureRegion k : segoeFont.getRegions())
		{
		    k.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		}

		segoeFontBold=new BitmapFont(Gdx.files.internal("fonts/segoeBold.fnt"));
		segoeFontBold.getData().setScale(0.8f);
		segoeFontBold.getData().setLineHeight(80);

		for(TextureRegion k : segoeFontBold.getRegions())
		{
			k.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		}

		segoeSmallFont=new BitmapFont(Gdx.files.internal("fonts/segoeBold.fnt"));
		// The small font's scale grows with the aspect ratio. At aspect 2.167 the scale is about
		// 0.607.
		segoeSmallFont.getData().setScale(0.28f*screenAspect, 0.28f*screenAspect);

		for(TextureRegion k : segoeSmallFont.getRegions())
		{
      k.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		}

		segoeSmallFont.setColor(Color.WHITE);

		// Emoji glyphs are merged into all three fonts. This must happen after they load and
		// before the toast factory captures segoeSmallFont.
		emojiSupport=new EmojiSupport();
		emojiSupport.Load(Gdx.files.internal("emojis25.atlas"));
		
		emojiSupport.AddEmojisToFont(segoeFontBold);
		emojiSupport.AddEmojisToFont(segoeFont);
		emojiSupport.AddEmojisToFont(segoeSmallFont);

		toastFactory = new ToastFactory.Builder().font(segoeSmallFont).backgroundColor(new Color(0.5f,0.5f,0.5f,1)).fadingDuration(1.2f).maxTextRelativeWidth(0.5f).positionY(50).build();

		String vertexShader = Gdx.files.internal("vertex.glsl").readString();
		String fragmentShader = Gdx.files.internal("fragment.glsl").readString();
    String fragmentShaderRound = Gdx.files.internal("fragmentRound.glsl").readString();

		fadeShader = new ShaderProgram(vertexShader, fragmentShader);
		
		fadeShaderAndRound= new ShaderProgram(vertexShader, fragmentShaderRound);

		// A shader that fails to compile throws and stops start-up, with the GLSL log included in
		// the message.
		if (!fadeShader.isCompiled())
			throw new GdxRuntimeException("Couldn't compile shader: " + fadeShader.getLog());
		if (!fadeShaderAndRound.isCompiled())
			throw new GdxRuntimeException("Couldn't compile shader: " + fadeShaderAndRound.getLog());


    // Runs before InitAppodeal, so the saved ad-free state in reklamaActive is known when ads are
    // set up.
    ReadPreferences();

		requestHandler.InitAppodeal(reklamaActive);

		// Derived only now, so the stages and camera built below use the final virtual width.
		SCREEN_WIDTH=SCREEN_HEIGHT*screenAspect;

		SCREEN_HALF_WIDTH=SCREEN_WIDTH/2f;
		SCREEN_HALF_HEIGHT=SCREEN_HEIGHT/2f;

		// Two stages with the same virtual size that stretch to the window. No letterboxing is
		// applied.
		stage = new Stage(new StretchViewport(SCREEN_WIDTH, SCREEN_HEIGHT));

		stageDown = new Stage(new StretchViewport(SCREEN_WIDTH, SCREEN_HEIGHT));

		
		
		mCamera=new OrthographicCamera(SCREEN_WIDTH, SCREEN_HEIGHT);
		mCamera.position.set(SCREEN_WIDTH/2f, SCREEN_HEIGHT/2f, 0f);
		mCamera.update();
		// The logo screen's show runs inside setScreen, before _crossPromo is created on the next
		// line. During that call ShowCrossPromo's catch would return false.
		setScreen(new cLogoScreen(this));
		_crossPromo=new cCrosspromoManager(this);
	}

	@Override
	public void setScreen(Screen screen)
  {
    // Detaches the desktop text prompt's listener on every screen change, so a prompt answered
    // later does not call back into the screen that is being left.
    textPrompt.setTextPromptListener(null);
	    super.setScreen(screen);
	}

	@Override
	public void resize(int width, int height)
	{
    hideSystemUI();

    // Only desktop windows recompute the virtual width and forward the resize. On other platforms
    // the active screen's resize is never called from here.
    if(Gdx.app.getType()==ApplicationType.Desktop)
    {
      screenAspect=((float)width)/(float)height;

      SCREEN_WIDTH=SCREEN_HEIGHT*screenAspect;

      SCREEN_HALF_WIDTH=SCREEN_WIDTH/2f;
      SCREEN_HALF_HEIGHT=SCREEN_HEIGHT/2f;
      super.resize(width, height);
    }
	}

	@Override
	public void dispose()
	{
		// Game.dispose hides the active screen first. Then the sticker and smile textures are
		// freed.
		super.dispose();
		
		if(emojiSupport!=null)
			emojiSupport.dispose();
		DisposeBestStikersTexture();
		DisposeBestSmilesTexture();
		
		// requestHandler is set to null below and works as a "disposed" marker. A second dispose
		// call stops here instead of disposing the resources again.
		if(requestHandler==null)
			return;

		requestHandler=null;

		screen=null;
		
		
		// Fonts placed in fontsArray elsewhere are owned by the game and freed here, along with
		// the three built-in fonts below.
		for(BitmapFont f : fontsArray)
		{
			f.dispose();
		}
    fontsArray.clear();
		
		if(stage!=null)
			stage.dispose();
		if(stageDown!=null)
			stageDown.dispose();
		
		stage=null;
		stageDown=null;
		
		if(batch!=null)
			batch.dispose();

		if(segoeFont != null)
			segoeFont.dispose();
		if(segoeFontBold != null)
			segoeFontBold.dispose();
		if(segoeSmallFont != null)
			segoeSmallFont.dispose();
		
		if(fadeShader!=null)
			fadeShader.dispose();
		
		if(fadeShaderAndRound!=null)
			fadeShaderAndRound.dispose();
		
		if(purchaseManager!=null)
			purchaseManager.dispose();
		
		if(assets!=null)
			assets.dispose();
		
		segoeFont=null;
		segoeFontBold=null;
		segoeSmallFont=null;
		
		currentScreenStage=null;
		
		batch=null;
		assets=null;
		fadeShader=null;
		settings=null;
		
		purchaseManager=null;
	}

	public void ShowBanner()
	{
		if(reklamaActive)
		{	
			requestHandler.showBanner(true);
		}
	}

	public void ShowBannerBottom()
	{
		if(reklamaActive)
		{
			requestHandler.showBanner(false);
		}
	}
	
	/**
	 * Returns whatever the handler reports, or false when ads are off. A null source is sent as
	 * "reserv".
	 */
	public boolean ShowFullScreenAD(String source)
	{
		
			if (reklamaActive)
			{
				if(source!=null)
					return requestHandler.showInterstitial(source);
				else
					return requestHandler.showInterstitial("reserv");
			}
		return false;
	}
	


	public boolean ShowFullScreenGarrera()
	{
		if(reklamaActive)
		{
			return requestHandler.showInterstitialGarrera();
		}
			
	return false;
	}
	
	/**
	 * The async variant stores the handler's result in ignoreReklama instead of returning it. A
	 * null source is replaced the same way as above.
	 */
	public void ShowFullScreenAD(String source, boolean async)
	{
		if(reklamaActive)
		{
			if(source!=null)
				ignoreReklama= requestHandler.showInterstitial(source, async);
			else
				ignoreReklama= requestHandler.showInterstitial("reserv", async);
		}
	}


	/**
	 * Any exception from closing or resetting is logged and swallowed, so both references are
	 * always cleared below.
	 */
	public void ResetNetwork()
	{
		try
	    {
    if(netClient!=null)
    	netClient.Close();

    if(netServer!=null)
      netServer.Reset();
		}
		catch(Exception e)
		{
			LogException(e);
		}
		netClient = null;
		netServer = null;
	}
	
	public void SaveWifiIP(String ipaddress)
	{
		Preferences preferences = Gdx.app.getPreferences(APP_PREFERENCES);
		preferences.putString(APP_WIFI_IP, ipaddress);
		preferences.flush();
	}
	
	public void SavePreferenceSmile(long smiles)
	{
		Preferences preferences = Gdx.app.getPreferences(APP_PREFERENCES);
		preferences.putLong(APP_PREFERENCES_SMILES, smiles);
		preferences.flush();
	}
	
	public void SavePreferenceLong(long value, String key)
	{
		Preferences preferences = Gdx.app.getPreferences(APP_PREFERENCES);
		preferences.putLong(key, value);
		preferences.flush();
	}
	
	public long GetPreferenceLong(String key)
	{
		Preferences preferences = Gdx.app.getPreferences(APP_PREFERENCES);
		return preferences.getLong(key, 0);
	}
	
	/**
	 * Writes the permanent value 1, which ReadPreferences treats as ads off no matter the clock.
	 * It does not change reklamaActive itself.
	 */
	public void DisableReklama()
	{
		reklamaEndTime=1;
		Preferences preferences = Gdx.app.getPreferences(APP_PREFERENCES);
		preferences.putLong(APP_PREFERENCES_ADS, reklamaEndTime);
		preferences.flush();
	}
	
	public void SaveReklamaPreference()
	{
		Preferences preferences = Gdx.app.getPreferences(APP_PREFERENCES);
		preferences.putLong(APP_PREFERENCES_ADS, reklamaEndTime);
		preferences.flush();
	}
	
	public void SaveStartGames(int startGames)
	{
		Preferences preferences = Gdx.app.getPreferences(APP_PREFERENCES);
		numStartGame=startGames;
		preferences.putInteger(APP_PREFERENCES_START_GAME, numStartGame);
		preferences.flush();
	}
	
	public void DisableSDQuestionPreference()
	{
		Preferences preferences = Gdx.app.getPreferences(APP_PREFERENCES);
		preferences.putBoolean(APP_PREFERENCES_SD_QUESTION, false);
		preferences.flush();
	}

  /**
   * Runs once from create. Besides reading, it increments and saves the launch counter, clears an
   * expired ad-free time, and loads the slot-0 smile and sticker queues.
   */
  void ReadPreferences()
  {
		Preferences preferences = Gdx.app.getPreferences(APP_PREFERENCES);
		
		// The storage-permission question can only be needed on Android, and only when the handler
		// reports that it applies. Other platforms always skip it.
		if(Gdx.app.getType()==ApplicationType.Android)
			if(CheckQuestionReadFiles())
				needSDQuestion=preferences.getBoolean(APP_PREFERENCES_SD_QUESTION, true);
			else
				needSDQuestion=false;
		else
			needSDQuestion=false;

    // Counts launches. The first launch stores 1, because the missing key reads as 0 and is then
    // incremented.
    numStartGame=preferences.getInteger(APP_PREFERENCES_START_GAME,0);
    numStartGame++;
    preferences.putInteger(APP_PREFERENCES_START_GAME, numStartGame);
    preferences.flush();

		showAdsAfterWin=preferences.getBoolean("showAdsAfterWin", true);
		showAdsAfterLost=preferences.getBoolean("showAdsAfterLost", true);
		showAdsAfterExitOnlineGame=preferences.getBoolean("showAdsAfterExitOnlineGame", true);
		showAdsAfterExitOFFLINEGame=preferences.getBoolean("showAdsAfterExitOFFLINEGame", true);
		showFullScreenAtStartGame=preferences.getBoolean("showFullScreenAtStartGame", true);
		minSecondsToFullscreen=preferences.getInteger("minSecondsToFullscreen", 120);
		doubleWithGarreraNum=preferences.getInteger("doubleWithGarreraNum", 1);
		pauseAdsAfterFirstGarrera=preferences.getInteger("pauseAdsAfterFirstGarrera", 0);
		
		serverIP=preferences.getString("serverIP", "");

		loginToken=GetIntPreference(APP_PREFERENCES_LOGIN_TOKEN);
		
		connectedToInternet=preferences.getBoolean(APP_PREFERENCES_INTERNET_PLAYED, false);
		
		showGamesCheckHelp=preferences.getBoolean(APP_PREFERENCES_GAMES_CHECK_HELP, true);
		showWatsNew = preferences.getInteger(APP_PREFERENCES_WHATS_NEW, -1);

    firstRun=preferences.getBoolean("firstRun", true);
    firstRunOnline=preferences.getBoolean("firstRunOnline", true);

		loginID=preferences.getString(APP_PREFERENCES_LOGIN_ID, "");
		
		localServer=preferences.getBoolean(APP_PREFERENCES_LOCAL_SERVER, false);
		
		newServer=preferences.getBoolean(APP_PREFERENCES_NEW_SERVER, false);

		// An expired end time is reset to 0, so later launches go straight to the else branch. The
		// port is read only inside this block. Without the ads key, internetPort keeps its default
		// of 9100.
		if(preferences.contains(APP_PREFERENCES_ADS))
		{
			reklamaEndTime=preferences.getLong(APP_PREFERENCES_ADS, 0);
			if(reklamaEndTime==1 || reklamaEndTime>System.currentTimeMillis())
			{
				reklamaActive=false;
				
				HideBanner();
			}
			else
				preferences.putLong(APP_PREFERENCES_ADS, 0);
			
			int iport=preferences.getInteger(APP_INTERNET_PORT, 9100);

      // A stored port of 0 or below is replaced by 9100, both in memory and in the store.
      if(iport>0)
        internetPort=iport;
      else
      {
        preferences.putInteger(APP_INTERNET_PORT, 9100);
        internetPort=9100;
      }
		}

		// When this key exists, any missing test flag below reads as false. When it does not
		// exist, all four keep their initial true values.
		if(preferences.contains(APP_APPERATE_ADS))
		{
			useApperateAds=preferences.getBoolean(APP_APPERATE_ADS, true);

			useMobsterAds=preferences.getBoolean(APP_MOBSTER_ADS, true);
			useMobsterFullAds=preferences.getBoolean(APP_MOBSTER_FULL_ADS, true);

			useMobsterAppodealAds=preferences.getBoolean(APP_APPODEAL_MOBSTER_ADS, false);

			hideAvatars=preferences.getBoolean(APP_HIDE_AVATARS, false);
			
			testHighStartProg=preferences.getBoolean(APP_HIGH_START, false);
			testHighRetGamesCheck=preferences.getBoolean(APP_HIGH_RET_GAMES, false);
			testHighRetServer=preferences.getBoolean(APP_HIGH_RET_SERVER, false);
			testHighAfterGame=preferences.getBoolean(APP_HIGH_AFTER_GAME, false);
		}
		
		wifiIP=preferences.getString(APP_WIFI_IP, "");
		
		preferences.flush();
		
		// Always loads slot 0. Other token-numbered files are loaded only by explicit calls.
		LoadBestStikers(0);
		LoadBestSmiles(0);

		Gdx.app.log("initAds", String.valueOf(reklamaActive));
	}

	public cNetworkServer createBluetoothServer(int num)
	{
		return requestHandler.createBluetoothServer(num);
	}

	public cNetworkClient createBluetoothClient(ConnectedListener cl)
	{
		return requestHandler.createBluetoothClient(cl);
	}
	
	public boolean isBTEnable()
	{
		return requestHandler.isBTEnable();
	}

	public void tryBTEnable()
	{
		requestHandler.tryBTEnable();
	}
	
	public boolean sendPermission()
	{
		return requestHandler.sendPermission();
	}
	
	public boolean FindBluetoothAdapter()
	{
		return requestHandler.FindBluetoothAdapter();
	}

	public void ConnectToFacebook(ConnectListener cl)
	{
		requestHandler.SetConnectListener(cl);
		
		requestHandler.ConnectToFacebook();
	}

	public void ClearConnectListener()
	{
		requestHandler.SetConnectListener(null);
	}
	
	public void hideSystemUI()
	{
		requestHandler.hideSystemUI();
	}

	public void ConnectToGoogle(ConnectListener cl)
	{
		requestHandler.SetConnectListener(cl);
		
		requestHandler.ConnectToGoogle();
	}
	
	public ConnectInfo GetFacebookConnectInfo()
	{
		return requestHandler.GetFacebookConnectInfo();
	}

	public ConnectInfo GetGoogleConnectInfo()
	{
		return requestHandler.GetGoogleConnectInfo();
	}

	public String GetGoogleEmail()
	{
		return requestHandler.GetGoogleEmail();
	}
	
	public void LogException(Exception e)
	{
		requestHandler.LogException(e);
	}
	
	public void LogException(String log, Exception e)
	{
		requestHandler.LogException(log, e);
	}

	public void LogExceptionMsg(String log)
	{
		requestHandler.LogExceptionMsg(log);
	}
	
	public void CheckVideoLoaded()
	{
		requestHandler.CheckRewardVideoLoaded(videoPriceGetter);
	}

	public void LoadRewardVideo()
	{
		requestHandler.LoadRewardVideo(videoPriceGetter);
	}
	
	public void ShowReward()
	{	
		requestHandler.ShowReward();
	}

	public void ShowReward(String tag)
	{	
		requestHandler.ShowReward(tag);
	}

	public void ShowNonSkipableVideo()
	{
		if(reklamaActive)
			requestHandler.ShowNonSkipableVideo();
	}
	
	public void openGallery(ImagePickListener listener)
	{	
		requestHandler.openGallery(listener);
	}
	
	public byte[] compressToJPEG(byte[] bytes, double quality)
	{	
		return requestHandler.compressToJPEG(bytes, quality);
	}
	
	public void ConnectToServerID(String id)
	{
		lastConnectID=id;
	}
	
	/**
	 * When the handler returns null, this gives a one-element array holding the last ID passed to
	 * ConnectToServerID. That ID is "" until the first call.
	 */
	public String[] GetAllConnectsID()
	{
		String a[]=requestHandler.GetAllConnectsID(); 
		if(a==null)
			a=new String[]{lastConnectID};
		
		return a;
	}
	
	/**
	 * SKUs go to the store purchase flow when YouMoneyPayments is off or the SKU is one of the two
	 * entitlements. Other SKUs go to the handler's tokenize flow with the store's price
	 * information.
	 */
	public void PurchaseItem(String name, TransactionListener tl)
	{
		if(!YouMoneyPayments || name.equals(SKU_ADS_DISABLE) || name.equals(SKU_BUY_PACKS))
		{
			if(!stopBuyGold)
			{
				// Both checks must pass, because the second if is the body of the first. A saved
				// Android or iOS check message with a product ID blocks any new store purchase.
				if(msgPurchaseAndroid==null || msgPurchaseAndroid.productId==null)
				if(msgPurchaseIOS==null || msgPurchaseIOS.productId==null)
				{
					// The account ID is saved to disk before the store is called, so it outlives
					// an app restart during the purchase.
					purchaseAccountID=settings.internetServerID;
					
					SavePurchase();
					
					Gdx.app.log("Purchase", "Try purchase");
					
					// The flag is set and the listener registered before purchase() is called, so
					// a callback that arrives at once still finds its listener.
					stopBuyGold=true;
					transactionListeners.put(name, tl);
					purchaseManager.purchase(name);
				}
			}
		}
		else
		{
			// Without price information from the store the request is silently dropped.
			Information i=GetPurchaseInfoObject(name);
			if(i!=null)
				requestHandler.startTokenize(name, i, tl);
		}
	}
	
	public Information GetPurchaseInfoObject(String name)
  {
    if(purchaseManager==null)
      return null;

    Information information = purchaseManager.getInformation(name);
    return information;
  }

	/**
	 * Returns null when there is no manager, no information, or the UNAVAILABLE marker. When the
	 * store gives a currency code, only the digits and separators of the localized price are kept.
	 * For example "149,00 ₽" with code "RUB" becomes "149,00 RUB".
	 */
	public String GetPurchaseInfo(String name)
  {
    if(purchaseManager==null)
      return null;

    Information information = purchaseManager.getInformation(name);
    if (information == null || information.equals(Information.UNAVAILABLE))
      return null;
    else
    {
      String localePrice = information.getLocalPricing();
      if(information.getPriceCurrencyCode()==null)
        return localePrice;
      else
      {
      	return GetNumbers(localePrice) + " " + information.getPriceCurrencyCode();
      }
    }
  }

  /**
   * Keeps digits, '.' and ',' in their order and drops everything else. "$1,234.99" gives
   * "1,234.99", and a string without digits gives "".
   */
  String GetNumbers(String s)
	{
		String s2="";
		for(int t=0;t<s.length();t++)
		{
			char c=s.charAt(t);
			if(Character.isDigit(c))
				s2+=c;
			else
			if(c=='.')
				s2+=c;
			else
			if(c==',')
				s2+=c;
		}
		
		return s2;
	}
	
	/**
	 * Registers 14 offers: the two entitlements, then six gold and six diamond consumables, such
	 * as "com.gold.1000" and "com.diamond.50".
	 */
	void InitPurchaseObserver()
	{
		PurchaseManagerConfig pmc=new PurchaseManagerConfig();
		
		pmc.addOffer(new Offer().setType(OfferType.ENTITLEMENT).setIdentifier(SKU_ADS_DISABLE));
		pmc.addOffer(new Offer().setType(OfferType.ENTITLEMENT).setIdentifier(SKU_BUY_PACKS));
		
		for(int t=0;t<goldNum.length;t++)
			pmc.addOffer(new Offer().setType(OfferType.CONSUMABLE).setIdentifier("com.gold."+goldNum[t]));

		for(int t=0;t<diamNum.length;t++)
			pmc.addOffer(new Offer().setType(OfferType.CONSUMABLE).setIdentifier("com.diamond."+diamNum[t]));

		// The last argument of install makes gdx-pay fully reset its state on install. The
		// observer receives the current static restore listener and the shared SKU map.
		if(purchaseManager != null)
        	purchaseManager.install(new MyPurchaseObserver(restoreTransaction, transactionListeners), pmc, true);
	}

  /**
   * Sets the listener first, so every transaction that handleRestore later receives goes to tl.
   */
  public void RestorePurchases(TransactionListener tl)
  {
    restoreTransaction=tl;
	  stopBuyGold=false;
    if(purchaseManager != null)
      purchaseManager.purchaseRestore();
  }


	public void SaveToGalery(String filename)
	{
		requestHandler.SaveToGalery(filename);
	}
	
	/**
	 * Runs on a new thread each call and writes the shared netClient and netServer fields from
	 * that thread.
	 */
	public void SendCheckTransactionToServer(Transaction tr, String productId, TransactionListener failServer)
	{
		
			new Thread()
    		{
        		@Override
        		public void run()
        		{
        			// Opens a client to the online server on the fixed port 9100 only when none
        			// exists, so an existing client is reused.
        			if(netClient==null)
	            		netClient = new cWifiClient(cOnlineScreen.serverIP, 9100);
	
		            // When no server connection is possible, entitlements are granted locally.
		            // Ad-free is saved permanently, all card backs and card packs are unlocked and
		            // settings are saved. Then failServer is told with a null transaction.
		            if(!netClient.connected)
								{
            			ResetNetwork();

            			if(productId.equals(SKU_ADS_DISABLE))
									{
										if(reklamaActive )
										{
											reklamaActive=false;
											HideBanner();
											DisableReklama();
										}
									}
									else
                  if(productId.equals(SKU_BUY_PACKS))
                  {
                    for(int t=0;t<settings.numBacks;t++)
                      settings.cardBack.get(t).active=true;

                    for(int t=0;t<settings.numCardPacks;t++)
                      settings.deckOfCards.get(t).active=true;

                    settings.allPacksBuy=true;
                    settings.save();

                    ResetNetwork();
                  }

                  // Runs for every SKU in the offline branch, consumables included. Those are not
                  // granted here.
                  failServer.OnTransaction(null);
								}
				    		else
      		    		{
      			    	  // iOS sends the request ID, signature and raw data of the transaction.
      			    	  // Other platforms send only the request ID as tokenId.
      			    	  if(Gdx.app.getType()==ApplicationType.iOS)
      			    	  {
      			    	  	cSocketMessage.CheckPurchaseIOS m=new cSocketMessage.CheckPurchaseIOS();
      			    	  	m.packageName="com.example.cardgames2";
      			    	  	m.productId=productId;
      			    	  	m.token=tr.getRequestId();
      			    	  	m.json=tr.getTransactionDataSignature();
      			    	  	m.add=tr.getTransactionData();
      			    	  	m.plName="free";
      			    	  	
      			    	  	if(netClient!=null)
      			    	  		netClient.SendObject(m);
      			    	  }
      			    	  else
      			    	  { 	
      			    	      final cSocketMessage.cCheckPurchase m=new cSocketMessage.cCheckPurchase();
      			    	      m.packageName="com.example.cardgames2";
      			    	      
      			    	      // The product ID gets a store prefix when RuStoreVersion is set, so
      			    	      // the server can tell which store issued the token.
      			    	      if(RuStoreVersion)
      			    	      	m.productId="rustore@"+productId;
      			    	      else
      			    	      	m.productId=productId;
      			    	      
      			    	      m.tokenId = tr.getRequestId();
      			    	       
      			    	  		if(netClient!=null)
      			    	  			netClient.SendObject(m);
      			    	  		}
      			    	  }
        		}
        	}.start();
	}

	/**
	 * A pending check message, if any, saved by savePurchase and restored at start-up. While its
	 * productId is set, PurchaseItem blocks store purchases.
	 */
	public cSocketMessage.CheckPurchaseIOS msgPurchaseIOS=null;
	public cSocketMessage.cCheckPurchase msgPurchaseAndroid=null;
	/**
	 * -1 until PurchaseItem copies the settings' server account ID just before a store purchase.
	 */
	public int purchaseAccountID=-1;
	public Color textColor=new Color(0.18f,0.37f,0.8f,1f);

	public void LoadFullScreenAds()
	{
		requestHandler.LoadFullScreenAds();
	}

	public void FirebaseLog(String eventName, boolean param, boolean value)
	{
		if(eventName!=null)
			requestHandler.FirebaseLog(eventName, param, value);
	}

	public void FirebaseLog(String eventName, String paramName, String value)
	{
		requestHandler.FirebaseLog(eventName, paramName, value);
	}
	
	public void trimCache()
	{
		requestHandler.trimCache();
	}
	
	public void ShowNotify(String texts[], String link, int id)
	{
		requestHandler.ShowNotify(texts, link, id);
	}
	
	public void ShowNotifyPhoto(String texts[], byte bytes[], int id)
	{
		requestHandler.ShowNotify(texts, bytes, id);
	}
	
	public void SaveIntPreference(String name, int value)
	{
		Preferences preferences = Gdx.app.getPreferences(APP_PREFERENCES);
		preferences.putInteger(name, value);
		preferences.flush();
	}
	
	public void SaveBoolPreference(String name, boolean value)
	{
		Preferences preferences = Gdx.app.getPreferences(APP_PREFERENCES);
		preferences.putBoolean(name, value);
		preferences.flush();
	}

	public int GetIntPreference(String name)
	{
		Preferences preferences = Gdx.app.getPreferences(APP_PREFERENCES);
		return preferences.getInteger(name, 0);
	}
	
	public void ShowQuestionReadFiles()
	{
		requestHandler.ShowQuestionReadFiles();
	}
	
	public boolean CheckQuestionReadFiles()
	{
		return requestHandler.CheckQuestionReadFiles();
	}

	/**
	 * File layout is an Integer count followed by that many Integer smile indices. The token picks
	 * the file name, so token 0 gives "bestSmiles0.obj". A failed write is printed but not
	 * reported to the caller.
	 */
	@SuppressWarnings("unchecked")
	public void SaveBestSmiles(int token)
	{
		OutputStream out = null;
	    ObjectOutputStream oos;
	    
		try
	    {
	      out = Gdx.files.local("bestSmiles"+token+".obj").write(false);
	      oos = new ObjectOutputStream(out);
	      
        oos.writeUnshared(bestSmiles.size);
        for(Integer s:bestSmiles)
            oos.writeUnshared(s);
	    }
	    catch(IOException e)
	    {
	    	e.printStackTrace();
	    }
	    finally
	    {
	      if(out!=null)
	      {
	        try{ out.close(); }catch(IOException e){}
	      }
	    }
	}

	@SuppressWarnings("unchecked")
	public void SaveBestStikers(int token)
	{
		OutputStream out = null;
	    ObjectOutputStream oos;
	    
		try
	    {
	      out = Gdx.files.local("bestStikers"+token+".obj").write(false);
	      oos = new ObjectOutputStream(out);
	      
        oos.writeUnshared(bestStikers.size);
        for(cSocketMessage.cShowStiker s:bestStikers)
        {
            oos.writeUnshared(s.pack);
            oos.writeUnshared(s.stiker);
        }
	    }
	    catch(IOException e)
	    {
	    	e.printStackTrace();
	    }
	    finally
	    {
	      if(out!=null)
	      {
	        try{ out.close(); }catch(IOException e){}
	      }
	    }
	}

	
	/**
	 * The queue is emptied first, so a missing or unreadable file leaves it empty. Reading stops
	 * at the first error, and entries read before it stay.
	 */
	public void LoadBestSmiles(int token)
	{
		bestSmiles.clear();
		InputStream is = null;
	    ObjectInputStream ois;
	      
		try
		{
			FileHandle f=Gdx.files.local("bestSmiles"+token+".obj");
			if(f.exists())
			{
				is = f.read();
	      		ois = new ObjectInputStream(is);
	      
	      		// Must match SaveBestSmiles exactly. A file whose count exceeds its entries ends
	      		// in a caught exception with a partial queue.
	      		int count=(Integer)ois.readUnshared();
	      		for(int t=0;t<count;t++)
	      		{
	        		int s=(Integer) ois.readUnshared();
	        		bestSmiles.addLast(s);
	      		}
	    	}
		}
		catch(Exception e)
	    {
	    	e.printStackTrace();
	    }
	    finally
	    {
	      if(is!=null)
	      {
	        try{ is.close(); }catch(IOException e){}
	      }
	    }
	}
	
	/**
	 * The cached sticker texture is freed because the queue it was drawn from is being replaced.
	 */
	public void LoadBestStikers(int token)
	{
		bestStikers.clear();
		DisposeBestStikersTexture();
		InputStream	is = null;
	    ObjectInputStream ois;
	      
		try
		{
			FileHandle f=Gdx.files.local("bestStikers"+token+".obj");
			if(f.exists())
			{
				is = f.read();
				ois = new ObjectInputStream(is);
	      
				int count=(Integer)ois.readUnshared();
				for(int	t=0;t<count;t++)
				{
					// Each entry is read as two Byte objects, pack then sticker. The pack and
					// stiker fields are written with writeUnshared, so they must box to Byte for
					// this cast to work.
					byte pack=(byte)(Byte) ois.readUnshared();
					byte stiker=(byte) (Byte)ois.readUnshared();

					cSocketMessage.cShowStiker	cs=new cSocketMessage.cShowStiker();
					cs.pack=pack;
					cs.stiker=stiker;
					
					bestStikers.addLast(cs);
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if(is!=null)
			{
				try{ is.close(); }catch(IOException e){}
			}
		}
	}
	
	/**
	 * The stream is closed here in finally. savePurchase only wraps it and does not close it.
	 */
	public void SavePurchase()
	{
		OutputStream out = null;
	    
		try
	      {
	      	out = Gdx.files.local("cardgamesPurchase.obj").write(false);
	      	Gdx.app.log("Purchase", "Saved");
	      	savePurchase(out);
	      }
	      catch(IOException e)
	      {
	      	e.printStackTrace();
	      }
	      finally
	      {
	        if(out!=null)
	        {
	          try{ out.close(); }catch(IOException e){}
	        }
	      }
	}
	
	public void LoadPurchase()
	{
		InputStream is = null;
	      
		try
		{
			FileHandle f=Gdx.files.local("cardgamesPurchase.obj");
			if(f.exists())
			{
				is=f.read();
				loadPurchase(is);
				Gdx.app.log("Purchase", "Loading");
			}
		}
		catch(Exception e)
	    {
	    	e.printStackTrace();
	    }
	    finally
	    {
	      if(is!=null)
	      {
	        try{ is.close(); }catch(IOException e){}
	      }
	    }
	}

	/**
	 * Layout is an Integer account ID, then a Boolean flag plus the iOS message when it is set,
	 * then a Boolean flag plus the Android message. loadPurchase reads the same order.
	 */
	@SuppressWarnings("unchecked")
	public void savePurchase(OutputStream out) throws IOException
	{
		ObjectOutputStream oos = new ObjectOutputStream(out);
      
		oos.writeUnshared(purchaseAccountID);
      
		oos.writeUnshared(msgPurchaseIOS!=null);
		if(msgPurchaseIOS!=null)
			oos.writeUnshared(msgPurchaseIOS);
		
		oos.writeUnshared(msgPurchaseAndroid!=null);
		if(msgPurchaseAndroid!=null)
			oos.writeUnshared(msgPurchaseAndroid);
	}

	/**
	 * Any read error is printed and swallowed. Fields assigned before the error keep their new
	 * values, and the rest keep their old values.
	 */
	public void loadPurchase(InputStream is) throws IOException
	{
		ObjectInputStream ois = new ObjectInputStream(is);
	    
		try
	    {
			purchaseAccountID=(Integer)ois.readUnshared();
	        
			boolean hasMsg=(Boolean)ois.readUnshared();
			if(hasMsg)
				msgPurchaseIOS=(cSocketMessage.CheckPurchaseIOS)ois.readUnshared();
			
			 hasMsg=(Boolean)ois.readUnshared();
			 if(hasMsg)
				 msgPurchaseAndroid=(cSocketMessage.cCheckPurchase)ois.readUnshared();
	    }
	    catch (Exception e)
	    {
	    	e.printStackTrace();
	    }
	}
	public void ShowSimpleEnterOneLineDialogNew(String message, int maxLegth, TextPromptListener listener)
  {
    ShowSimpleEnterOneLineDialogNew(null, message, "", maxLegth, listener);
  }
  public void ShowSimpleEnterOneLineDialogNew(String message, String defaut, int maxLegth, TextPromptListener listener)
  {
    ShowSimpleEnterOneLineDialogNew(null, message, defaut, maxLegth, listener);
  }
	/**
	 * Desktop and iOS use the gdx-dialogs prompt with fixed "Cancel"/"OK" labels. A null title is
	 * shown as empty. Android hands every argument to the native handler.
	 */
	public void ShowSimpleEnterOneLineDialogNew(String title, String message, String defaut, int maxLegth, TextPromptListener listener)
	{
		//if Android - handler use
    if(Gdx.app.getType()==ApplicationType.Android)
			requestHandler.ShowSimpleEnterOneLineDialog(title, message, defaut, maxLegth, listener);
		else
		{
      if (title != null)
        textPrompt.setTitle(title);
      else
    	textPrompt.setTitle("");

			textPrompt.setMessage(message);
			
			textPrompt.setCancelButtonLabel("Cancel");
			textPrompt.setConfirmButtonLabel("OK");

			textPrompt.setMaxLength(maxLegth);
		
			textPrompt.setValue(defaut);
			
			textPrompt.setTextPromptListener(listener);
				
			textPrompt.build().show();
		}
	}
	
	GDXTextPrompt textPrompt;
	
	/**
	 * Clears both the native and the gdx-dialogs listener, so neither path can call back
	 * afterwards.
	 */
	public void ResetTextListener()
	{	
		requestHandler.ResetTextListener();
		textPrompt.setTextPromptListener(null);
	}
	
	public void SaveLoginToken(int loginToken)
	{
	  this.loginToken=loginToken;
		SaveIntPreference(APP_PREFERENCES_LOGIN_TOKEN, loginToken);
	}
	
	/**
	 * Also saves the current loginID, so that value must be set before this call.
	 */
	public void SavePreferencePlayedServer()
	{
		Preferences preferences = Gdx.app.getPreferences(APP_PREFERENCES);
		preferences.putBoolean(APP_PREFERENCES_INTERNET_PLAYED, true);
		preferences.putString(APP_PREFERENCES_LOGIN_ID, loginID);
		preferences.flush();
		connectedToInternet=true;
	}
	
	public String GetBestStikersTextureName(int playerID)
	{
		return "stikerpresent_best_"+playerID+".png";
	}
	
	public String GetBestSmilesTextureName(int playerID)
	{
		return "smiles_best_"+playerID+".png";
	}

	/**
	 * The writable local file wins over a bundled internal one of the same name. Returns null when
	 * neither exists or loading throws (the exception is logged). The caller must dispose the
	 * texture it gets.
	 */
	public Texture LoadLocalTexture(String textureFileName)
	{
		FileHandle handle=Gdx.files.local(textureFileName);
		if(!handle.exists())
			handle=Gdx.files.internal(textureFileName);
		
		if(handle.exists())
		{
			try
			{
				Texture t=new com.badlogic.gdx.graphics.Texture(handle);
				if(t!=null)
					t.setFilter(TextureFilter.Linear, TextureFilter.Linear);
				return t;
			}
			catch(Exception e)
			{
				LogException(e);
			}
		}
		
		return null;
	}
	
	public void DisposeBestStikersTexture()
	{
		if(bestStikersTexture!=null)
		{
			bestStikersTexture.dispose();
			bestStikersTexture=null;
		}
	}

	public void DisposeBestSmilesTexture()
	{
		if(bestSmilesTexture!=null)
		{
			bestSmilesTexture.dispose();
			bestSmilesTexture=null;
		}
	}
	
	/**
	 * Builds the sticker sheet from scratch, eight 128-pixel cells per row, one cell per queue
	 * entry in order, and writes it as a PNG. If any pack texture is missing, it stops without
	 * writing.
	 */
	public void CreateBestStikersTexture(int playerID)
	{
		DisposeBestStikersTexture();
		
		if(bestStikers.size==0)
			return;

		String bestStikerTextureName=GetBestStikersTextureName(playerID);
		
		// Example: 10 stickers give width 1024. 10/8 = 1 full row, plus 1 for the remaining 2, so
		// the height is 256.
		int maxW=bestStikers.size>7?1024:bestStikers.size*128;
		int maxH=bestStikers.size/8;

		if((bestStikers.size-maxH*8)>0)
			maxH++;

		maxH*=128;
		
		Pixmap pixmap=new Pixmap(maxW, maxH, Format.RGBA8888);
		int dx=0, dy=0;
		
		for(int t=0;t<bestStikers.size;t++)
		{
			cSocketMessage.cShowStiker s=bestStikers.get(t);
			
			// Each entry reloads its pack image from disk and disposes it after copying one cell.
			Texture textureStikerPack=LoadLocalTexture("stikerpresent"+s.pack+".png");
			if(textureStikerPack==null)
			{
				pixmap.dispose();
				return;
			}
			
			// Pack images hold eight 128-pixel cells per row. Sticker index 13 gives row 1 and
			// column 5, so the source is (640,128).
			int y=s.stiker/8;
			int x=s.stiker-y*8;
			
			TextureRegion stikerImageRegion=new TextureRegion(textureStikerPack, x*128, y*128, 128, 128);
			TextureData stikerImageData=stikerImageRegion.getTexture().getTextureData();

			if(!stikerImageData.isPrepared())
				stikerImageData.prepare();

			Pixmap stikerImagePixmap=stikerImageData.consumePixmap();

			pixmap.drawPixmap(stikerImagePixmap, dx*128, dy*128,
					stikerImageRegion.getRegionX(),stikerImageRegion.getRegionY(),
					stikerImageRegion.getRegionWidth(),stikerImageRegion.getRegionHeight());
			
			stikerImagePixmap.dispose();

			textureStikerPack.dispose();
			
			dx++;
			if(dx==8)
			{
				dx=0;
				dy++;
			}
		}
		
		// Only the PNG is written. bestStikersTexture stays null until LoadBestStikersTexture
		// reads the file again.
		PixmapIO.writePNG(Gdx.files.local(bestStikerTextureName), pixmap);
		pixmap.dispose();
	}
	
	/**
	 * Rebuilds the sheet after a new sticker was put at the front of the queue. Cell 0 comes from
	 * the pack image. The other cells are copied from the existing sheet, whose cell t-1 is taken
	 * for queue entry t.
	 */
	public void UpdateBestStikersTexture(int playerID)
	{
		if(bestStikers.size==0)
			return;

		String bestStikerTextureName=GetBestStikersTextureName(playerID);
		// Tries the saved PNG before building from scratch. With no PNG, a full rebuild from the
		// pack images happens instead.
		if(bestStikersTexture==null)
			bestStikersTexture=LoadLocalTexture(bestStikerTextureName);
		
		if(bestStikersTexture==null)
		{
			CreateBestStikersTexture(playerID);
			return;
		}
		
		int maxW=bestStikers.size>7?1024:bestStikers.size*128;
		int maxH=bestStikers.size/8;

		if((bestStikers.size-maxH*8)>0)
			maxH++;

		maxH*=128;
		
		Pixmap pixmap=new Pixmap(maxW, maxH, Format.RGBA8888);
		int dx=0, dy=0;	
		
		// The front entry is the newly used sticker, and only it is read from its pack image.
		cSocketMessage.cShowStiker s=bestStikers.get(0);
			
		Texture textureStikerPack=LoadLocalTexture("stikerpresent"+s.pack+".png");
		if(textureStikerPack!=null)
		{
			int y=s.stiker/8;
			int x=s.stiker-y*8;
			
			TextureRegion stikerImageRegion=new TextureRegion(textureStikerPack, x*128, y*128, 128, 128);
			TextureData stikerImageData=stikerImageRegion.getTexture().getTextureData();

			if(!stikerImageData.isPrepared())
				stikerImageData.prepare();

			Pixmap stikerImagePixmap=stikerImageData.consumePixmap();

			pixmap.drawPixmap(stikerImagePixmap, 0, 0,
					stikerImageRegion.getRegionX(),stikerImageRegion.getRegionY(),
					stikerImageRegion.getRegionWidth(),stikerImageRegion.getRegionHeight());
			
			stikerImagePixmap.dispose();

			textureStikerPack.dispose();
		}
		else
		{
			DisposeBestStikersTexture();
			pixmap.dispose();
			return;
		}
		
		// Example: queue [A,B,A,C] with A new. B copies old cell 0 to slot 1. The second A is
		// skipped while the source moves on. C copies old cell 2 to slot 2, and slot 3 gets
		// nothing.
		dx=1;
		int ox=0, oy=0;
		TextureData data=bestStikersTexture.getTextureData();
  
		if(!data.isPrepared())
		  data.prepare();
  
		Pixmap pm=data.consumePixmap();
		
		// copy the remaining stickers from the current texture, skipping repeats of the first one
		for(int t=1;t<bestStikers.size;t++)
		{
			cSocketMessage.cShowStiker cur=bestStikers.get(t);
			
			if(cur.pack!=s.pack || cur.stiker!=s.stiker)
			{
				TextureRegion stikerImageRegion=new TextureRegion(bestStikersTexture, ox*128, oy*128, 128, 128);
				pixmap.drawPixmap(pm, dx*128, dy*128,
						stikerImageRegion.getRegionX(),stikerImageRegion.getRegionY(),
						stikerImageRegion.getRegionWidth(),stikerImageRegion.getRegionHeight());
			
				dx++;
				if(dx==8)
				{
					dx=0;
					dy++;
				}
			}

			ox++;
			if(ox==8)
			{
				ox=0;
				oy++;
			}
		}
		
		pm.dispose();
		
		// The old texture is freed and left null after the PNG is written, so callers reload with
		// LoadBestStikersTexture.
		DisposeBestStikersTexture();
		PixmapIO.writePNG(Gdx.files.local(bestStikerTextureName), pixmap);
		pixmap.dispose();
	}
	
	public void LoadBestStikersTexture(int playerID)
	{
		DisposeBestStikersTexture();
		
		String bestStikerTextureName=GetBestStikersTextureName(playerID);
		bestStikersTexture=LoadLocalTexture(bestStikerTextureName);
	}
	
	/**
	 * Replaces any cached smiles texture and returns the new one, or null when no PNG exists. The
	 * game keeps ownership.
	 */
	public Texture LoadBestSmilesTexture(int playerID)
	{
		DisposeBestSmilesTexture();
		
		String bestSmilesTextureName=GetBestSmilesTextureName(playerID);
		bestSmilesTexture=LoadLocalTexture(bestSmilesTextureName);
		return bestSmilesTexture;
	}
	
	/**
	 * Same scheme as the sticker sheet, but with four 128-pixel cells per row. Example: 6 smiles
	 * give width 512 and height 2*128 = 256.
	 */
	public void CreateBestSmilesTexture(int playerID)
	{
		DisposeBestSmilesTexture();
		
		if(bestSmiles.size==0)
			return;

		String bestStikerTextureName=GetBestSmilesTextureName(playerID);
		
		int maxW=bestSmiles.size>3?512:bestSmiles.size*128;
		int maxH=bestSmiles.size/4;

		if((bestSmiles.size-maxH*4)>0)
			maxH++;

		maxH*=128;
		
		Pixmap pixmap=new Pixmap(maxW, maxH, Format.RGBA8888);
		int dx=0, dy=0;
		
		for(int t=0;t<bestSmiles.size;t++)
		{
			int s=bestSmiles.get(t);
			
			// Each smiles image holds 16 entries in a 4x4 grid. Index 37 gives image 37/16 = 2, so
			// the file is "universal/smiles3".
			int st=s/16;
			String smiles="universal/smiles"+(st+1);

			Texture textureStikerPack=LoadLocalTexture(smiles+".png");
			if(textureStikerPack==null)
			{
				pixmap.dispose();
				return;
			}
			
			// The index inside the image picks the cell. 37-32 = 5 gives row 1 and column 1, so
			// the source is (128,128).
			s-=st*16;
			st=s/4;
			
			TextureRegion stikerImageRegion=new TextureRegion(textureStikerPack, (s-st*4)*128, st*128, 128, 128);
			TextureData stikerImageData=stikerImageRegion.getTexture().getTextureData();

			if(!stikerImageData.isPrepared())
				stikerImageData.prepare();

			Pixmap stikerImagePixmap=stikerImageData.consumePixmap();

			pixmap.drawPixmap(stikerImagePixmap, dx*128, dy*128,
					stikerImageRegion.getRegionX(),stikerImageRegion.getRegionY(),
					stikerImageRegion.getRegionWidth(),stikerImageRegion.getRegionHeight());
			
			stikerImagePixmap.dispose();

			textureStikerPack.dispose();
			
			dx++;
			if(dx==4)
			{
				dx=0;
				dy++;
			}
		}
		
		PixmapIO.writePNG(Gdx.files.local(bestStikerTextureName), pixmap);
		pixmap.dispose();
	}
	
	/**
	 * Smiles version of UpdateBestStikersTexture, with four cells per row. Cell 0 comes from the
	 * image of the newest smile, and old cell idx-1 is copied for entry idx unless that entry
	 * repeats the newest one.
	 */
	public void UpdateBestSmilesTexture(int playerID)
	{
		if(bestSmiles.size==0)
			return;

		String bestStikerTextureName=GetBestSmilesTextureName(playerID);
		if(bestSmilesTexture==null)
			bestSmilesTexture=LoadLocalTexture(bestStikerTextureName);
		
		if(bestSmilesTexture==null)
		{
			CreateBestSmilesTexture(playerID);
			return;
		}
		
		int maxW=bestSmiles.size>3?512:bestSmiles.size*128;
		int maxH=bestSmiles.size/4;

		if((bestSmiles.size-maxH*4)>0)
			maxH++;

		maxH*=128;
		
		Pixmap pixmap=new Pixmap(maxW, maxH, Format.RGBA8888);
		int dx=0, dy=0;	
		
		// t is the newest smile index. It decides both the source image and which later entries
		// are skipped as duplicates.
		int t=bestSmiles.get(0);
			
		int st=t/16;
		String smiles="universal/smiles"+(st+1);

		Texture textureStikerPack=LoadLocalTexture(smiles+".png");
		if(textureStikerPack!=null)
		{
			int s=t-st*16;
			st=s/4;
			
			TextureRegion stikerImageRegion=new TextureRegion(textureStikerPack, (s-st*4)*128, st*128, 128, 128);
			TextureData stikerImageData=stikerImageRegion.getTexture().getTextureData();

			if(!stikerImageData.isPrepared())
				stikerImageData.prepare();

			Pixmap stikerImagePixmap=stikerImageData.consumePixmap();

			pixmap.drawPixmap(stikerImagePixmap, 0, 0,
					stikerImageRegion.getRegionX(),stikerImageRegion.getRegionY(),
					stikerImageRegion.getRegionWidth(),stikerImageRegion.getRegionHeight());
			
			stikerImagePixmap.dispose();

			textureStikerPack.dispose();
		}
		else
		{
			DisposeBestSmilesTexture();
			pixmap.dispose();
			return;
		}
		
		dx=1;
		int ox=0, oy=0;
		TextureData data=bestSmilesTexture.getTextureData();
  
		if(!data.isPrepared())
		  data.prepare();
  
		Pixmap pm=data.consumePixmap();
		
		// copy the remaining smiles from the current texture, skipping repeats of the first one
		for(int idx=1;idx<bestSmiles.size;idx++)
		{
			int ts=bestSmiles.get(idx);
			
			if(ts!=t)
			{
				TextureRegion stikerImageRegion=new TextureRegion(bestSmilesTexture, ox*128, oy*128, 128, 128);
				pixmap.drawPixmap(pm, dx*128, dy*128,
						stikerImageRegion.getRegionX(),stikerImageRegion.getRegionY(),
						stikerImageRegion.getRegionWidth(),stikerImageRegion.getRegionHeight());
			
				dx++;
				if(dx==4)
				{
					dx=0;
					dy++;
				}
			}

			ox++;
			if(ox==4)
			{
				ox=0;
				oy++;
			}
		}
		
		pm.dispose();
		
		DisposeBestSmilesTexture();
		PixmapIO.writePNG(Gdx.files.local(bestStikerTextureName), pixmap);
		pixmap.dispose();
	}
	
	/**
	 * Copies one region into a new texture the caller must dispose. The source texture is not
	 * changed.
	 */
	public Texture CreateTextureFromRegion(TextureRegion r)
	{
		Pixmap pixmap=new Pixmap(r.getRegionWidth(), r.getRegionHeight(), Format.RGBA8888);
		
		TextureData stikerImageData=r.getTexture().getTextureData();

			if(!stikerImageData.isPrepared())
				stikerImageData.prepare();

			Pixmap stikerImagePixmap=stikerImageData.consumePixmap();

			pixmap.drawPixmap(stikerImagePixmap, 0, 0,
					r.getRegionX(),r.getRegionY(),
					r.getRegionWidth(),r.getRegionHeight());
			
			stikerImagePixmap.dispose();
			
			Texture t=new Texture(pixmap);
			
			pixmap.dispose();
			
			return t;
	}
	
	/**
	 * Writes back the ad-placement values and serverIP that ReadPreferences loads, under the same
	 * keys.
	 */
	public void SavePlacementPreference()
	{
		Preferences preferences = Gdx.app.getPreferences(APP_PREFERENCES);
		
		preferences.putBoolean("showAdsAfterWin", showAdsAfterWin);
		preferences.putBoolean("showAdsAfterLost", showAdsAfterLost);
		preferences.putBoolean("showAdsAfterExitOnlineGame", showAdsAfterExitOnlineGame);
		preferences.putBoolean("showAdsAfterExitOFFLINEGame", showAdsAfterExitOFFLINEGame);
		preferences.putBoolean("showFullScreenAtStartGame", showFullScreenAtStartGame);
		preferences.putInteger("minSecondsToFullscreen", minSecondsToFullscreen);
		preferences.putInteger("doubleWithGarreraNum", doubleWithGarreraNum);
		preferences.putInteger("pauseAdsAfterFirstGarrera", pauseAdsAfterFirstGarrera);

		preferences.putString("serverIP", serverIP);
		
		preferences.flush();
	}
	
	/**
	 * Falls back to "en" once dispose has set requestHandler to null. create's language detection
	 * then picks index 2.
	 */
	public String GetLanguage()
	{
		if(requestHandler!=null)
			return requestHandler.GetLanguage();
		else
			return "en";
	}
	
	public void SetCrashliticsCustomKey(String key, String value)
	{
		if(requestHandler!=null)
			requestHandler.SetCrashliticsCustomKey(key, value);
	}

	public Image CreateImage(String backName)
	{
		return assets.CreateImage(backName);
	}
	
	public Image CreateImage(String backName, int sx, int sy, int width, int height)
	{
		return assets.CreateImage(backName, sx, sy, width, height);
	}

	public FadeImage CreateFadeImage(String backName)
	{
		return assets.CreateFadeImage(backName);
	}
	
	public FadeImage CreateFadeImage(String backName, int sx, int sy, int width, int height)
	{
		return assets.CreateFadeImage(backName, sx, sy, width, height);
	}

	public int GetLang() 
	{
		return settings.language;
	}

	public void sendPurchaseEvent(Transaction tr, Information i)
	{
		if (requestHandler!=null)
		{
			requestHandler.sendPurchaseEvent(tr,i);
    }
	}

  /**
   * Returns the store page link for the current platform. iOS is checked first, then the
   * addGallery flag, otherwise the default store listing.
   */
  public String GetGameHref()
	{
		if(Gdx.app.getType()==ApplicationType.iOS)
			return "https://apps.apple.com/ru/app/idYOUR_APPLE_APP_ID";
		else
		if(addGallery)
			return "https://appgallery.huawei.com/app/YOUR_APPGALLERY_APP_ID";
		else
			return "https://play.google.com/store/apps/details?id=com.example.cardgames2";
	}

	public boolean IsRewardVideoLoaded()
	{
		if(requestHandler!=null)
			return requestHandler.IsRewardVideoLoaded();
		else
      return false;
	}

	public IActivityRequestHandler.videoPriceGetterBase videoPriceGetter=null;

	public boolean addGallery=false;

	/**
	 * Toasts are drawn after the screen so they appear on top.
	 */
	@Override
	public void render()
	{
		super.render();

		Iterator<ToastMessage> iterator = toasts.iterator();

		while (iterator.hasNext())
		{
			// A toast whose render returns false has finished and is removed. The loop stops at
			// the first toast still showing, so only one toast is drawn per frame.
			if(!iterator.next().render(batch, Gdx.graphics.getDeltaTime()))
				iterator.remove();
			else
				break;
		}
	}

	/**
	 * Shows the promo at most once per run. The flag is set before the attempt, so an exception
	 * also uses up that one chance and returns false.
	 */
	public boolean ShowCrossPromo(Stage s)
  {
    if(s==null)
      return false;

    if(!reklamaActive)
      return false;

    if(showedCrossPromo)
      return false;

    showedCrossPromo=true;

    try
    {
      return _crossPromo.showPromo(s);
    }
    catch(Exception e)
    {
      return false;
    }
  }

  public void showNativeReviewDialog()
	{
		if(requestHandler!=null)
			requestHandler.showNativeReviewDialog();
	}

	public void SetAutoCachBanner(boolean auto)
	{
	}
	
	public String GetLastEmail()
	{
		return "";
	}
}
