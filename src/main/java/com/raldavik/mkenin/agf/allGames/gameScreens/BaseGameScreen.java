/*
 * Runs one card game on screen with libGDX. The game can be played locally, hosted as a network
 * server, or joined as a network client, and everything is drawn on a Stage split into four
 * layered groups. Each render calls update, which counts down the move timer, checks the
 * connection, passes on at most one network message, and then takes at most one queued game
 * notification, throttled by timers. CheckGameMessage dispatches that notification to hooks that
 * subclasses override. The rules run in a BaseGame (local or server) or a NetworkClientGame
 * (client), and _gameNotify points at whichever one gets outgoing messages. Offline games are
 * serialized to a local file on pause or close and restored in show; per-player widgets are
 * indexed by local ID, which is the global ID rotated so this device's player is 0.
 */
package com.raldavik.mkenin.agf.allGames.gameScreens;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Base64Coder;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.agf.IActivityRequestHandler;
import com.raldavik.mkenin.agf.agreeds.BaseAgreed;
import com.raldavik.mkenin.agf.allGames.GameScreenObjects.ScreenPlace;
import com.raldavik.mkenin.agf.allGames.GameScreenObjects.ScreenPlaceManager;
import com.raldavik.mkenin.agf.allGames.graph.BigPointsList;
import com.raldavik.mkenin.agf.allGames.graph.ChatBox;
import com.raldavik.mkenin.agf.allGames.graph.GameIconSlider;
import com.raldavik.mkenin.agf.allGames.graph.GameOverList;
import com.raldavik.mkenin.agf.allGames.graph.GameSettingsCreator;
import com.raldavik.mkenin.agf.allGames.graph.MuteChatWindow;
import com.raldavik.mkenin.agf.allGames.graph.PointsList;
import com.raldavik.mkenin.agf.allGames.graph.RoundResultList;
import com.raldavik.mkenin.agf.allGames.graph.SimpleDialog;
import com.raldavik.mkenin.agf.allGames.graph.SmileGraphObject;
import com.raldavik.mkenin.agf.allGames.graph.SmilesList;
import com.raldavik.mkenin.agf.allGames.graph.StikersList;
import com.raldavik.mkenin.agf.allGames.graph.SwordObject;
import com.raldavik.mkenin.agf.allGames.graph.VariantAndAgreedsCreator;
import com.raldavik.mkenin.agf.gamedev.cBitSet;
import com.raldavik.mkenin.agf.graph.AnimatedImage;
import com.raldavik.mkenin.agf.graph.RulesCreator;
import com.raldavik.mkenin.agf.graph.TextActor;
import com.raldavik.mkenin.agf.network.cNetworkServer;
import com.raldavik.mkenin.agf.network.cWifiClient;
import com.raldavik.mkenin.agf.newVersion.BaseGame;
import com.raldavik.mkenin.agf.newVersion.GAME_STATE;
import com.raldavik.mkenin.agf.newVersion.GameNotify;
import com.raldavik.mkenin.agf.newVersion.localGame.GameNotifyToClients;
import com.raldavik.mkenin.agf.newVersion.localGame.NetworkClientGame;
import com.raldavik.mkenin.agf.screens.cBaseInternetScreen;
import com.raldavik.mkenin.agf.screens.cGamesCheckScreen;
import com.raldavik.mkenin.agf.screens.cOnlineScreen;
import com.raldavik.mkenin.agf.screens.cPrivateChatList;
import com.raldavik.mkenin.agf.settings.cSettings;
import com.raldavik.mkenin.agf.statistic.cStatistic;
import com.raldavik.mkenin.netmsg.NotifyMessage;
import com.raldavik.mkenin.netmsg.cSocketMessage;

import de.tomgrill.gdxdialogs.core.listener.TextPromptListener;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public abstract class BaseGameScreen extends GameNotify implements Screen {
	
	/**
	 * Rules viewer built in show over the TOP layer; ShowAgreed fills it with the current
	 * agreement, either for viewing only or with null after an offline game ends.
	 */
	protected VariantAndAgreedsCreator _gameAgreedScreen; 
	
	/**
	 * Picks the background file in InitBackground; it is fixed for the life of the screen.
	 */
	private final cSettings.GAME_TYPE _gameType;
	protected final GdxGame _gdxGame;
	private final Stage _stage;
	protected AssetManager _assetManager;
	
	/**
	 * Ordinal of the GAME_CODE passed in; it names the save file and is handed to the rules
	 * viewer.
	 */
	protected final int _gameCode;
    /**
     * Starts as a copy of the six names from settings; a PlayersNames message replaces it with
     * getNumPlayers entries in local-seat order.
     */
    protected String[] _playersNames;
	
    protected Image _backGroundImage;
    
	protected TextActor _tableHintText;
	protected String _tapToContinueString;
	/**
	 * Set by the game-over listener of the local or server game object and cleared by the new-game
	 * button; pause and CloseGame skip saving while it is true.
	 */
	private boolean _gameOver = false;
	
	/**
	 * One chat bubble per local seat, rebuilt by InitChatPlaces whenever the screen visuals are
	 * recreated.
	 */
	protected ChatBox[] _chatBox;
    protected cBitSet _smilesBits;
	
	/**
	 * The next four flags are fixed in the constructor from which network objects exist. Online
	 * covers both the server and the client role, and internet comes from settings.
	 */
	protected final boolean _onlineGame;
	private final boolean _serverGame;
	private final boolean _clientGame;	
	
	private final boolean _internetGame;	
	/**
	 * Ping timer, created only for internet games with a network client. It fires after 5 s and
	 * then every 10 s, and it is cancelled on pause, dispose and resume.
	 */
	public Timer mTimer;	

	protected String redealStr;
	
	protected RoundResultList _roundResultList;
	protected ScreenPlaceManager _placeManager;
	
	protected TextActor[] _playersNamesStrings;
    protected PointsList _pointsList;
    protected Image _newGameButton; 
    
    protected boolean chatAndSmilesEnable = true;
    
    protected boolean _smilesActive = false;
    
    protected StikersList _stikerList;
    /**
     * Last sticker pack the user clicked, or the pack whose present is being downloaded; -1 before
     * either happens.
     */
    private int _stikerPackActive = -1; 
    
    /**
     * Rules object used in local and server games; it is null for clients, whose state arrives
     * over the network.
     */
    protected BaseGame _gameObject;
    /**
     * Target of every outgoing game message: _gameObject for local and server games, the
     * NetworkClientGame for clients.
     */
    protected GameNotify _gameNotify;
    
    private NetworkClientGame _networkClientGame;
    
    protected GAME_STATE _currentRoundState = GAME_STATE.NONE;
	
    static public Color blueColor = new Color(0.18f, 0.38f, 0.8f, 1);
	
    private final String[]_lostConnectStr= {"Пропадает связь",
                "Пропадае зв'язок",
                "Connection lost"};
    
    /**
     * Seconds until the next lag check in CheckLostConnect; starting at 10 delays the first check
     * by 10 s after the screen opens.
     */
    private float checkLagTimer = 10;
    protected boolean _testMode = false;
    public HashMap<String, Texture> localTexturesArray = new HashMap<String, Texture>();
    
    /**
     * Local seat whose turn it is; 0 means this device's player, and -1 means no turn is set yet.
     */
    protected int _playerHand = -1;
	protected GameIconSlider _iconsSlider;
	
	protected BaseAgreed _gameAgreed;

	protected SimpleDialog _exitDialog;
	private Group _surrenderButtonExitDialog;
	protected Image chatIcon;
	
	protected Image smileIcon; 
	protected Image stikerIcon;
	protected Image _timeDigitsImage;
	/**
	 * 30 countdown frames, indexed by whole seconds left (0 to 29).
	 */
	private TextureRegion[] timeDigitTR;
	/**
	 * Seconds left for the local player's move; update only counts it down while it is above zero.
	 */
	protected float _timeToAutoMove;

	/**
	 * _timeToListenMessage and _timeToListenMessageStatic must both reach zero before the next
	 * queued message is handled; _baseTimeToListenMessage is the normal gap between messages.
	 */
	protected float _timeToListenMessage;
	protected float _baseTimeToListenMessage;
	protected float _timeToListenMessageStatic;
	/**
	 * Set when the user confirms leaving, so pause does not tell the server the player is only
	 * waiting to disconnect.
	 */
	private boolean _quitRoom;

	/**
	 * Highest move ID announced by SetPlayerHand messages; setWaitMoveID only ever raises it.
	 */
	private int _waitMoveID = 1;

	protected BigPointsList _bigPointsList;
	private MuteChatWindow _muteChatList; //список исключаемых из чата
	/**
	 * Once a player has left, OnGameOver no longer shows the new-game button.
	 */
	private boolean _somePlayerExitFromGame;
	protected Group _redealHintList = new Group();
	protected GameOverList _gameOverList;
	/**
	 * True from a reconnect attempt until a FullGameParameters message restores the game.
	 */
	protected boolean _waitFullGameParameters;
	/**
	 * Blocks CheckLostConnect while a reconnect is pending; the connect thread clears it on every
	 * outcome.
	 */
	protected boolean _waitReconnect;
	/**
	 * Counts automatic reconnects; only the first loss of connection retries on its own, and later
	 * losses open the reconnect dialog.
	 */
	protected int _numTryReconnect;
	
	/**
	 * This player's global ID from SetPlayerID; GetLocalPlayerID rotates every incoming ID around
	 * it.
	 */
	protected int _myID;

	/**
	 * Five chat-bubble regions indexed by a seat's chat side, filled in LoadResources.
	 */
	TextureRegion[] chatBoxTR;

	/**
	 * Single ping message object that MyTimerTask reuses for every keep-alive send.
	 */
	cSocketMessage.cPing pingMsg = new cSocketMessage.cPing();
	
	/**
	 * Per-frame logic, called from render before drawing. Clients run the move countdown, the lag
	 * check and network polling; servers only poll; every mode then handles one queued game
	 * message and advances stage actions.
	 */
	@Override
	public void update(float delta)
	{
		if(isClientGame())
		{
			// The countdown runs only on this player's own turn and not while watching someone
			// else's game.
			if(_playerHand == 0 && !_gdxGame.internetViewForeignGame)
			{
				if(_timeToAutoMove > 0)
				{
					// Example: at 12.7 s left the image shows frame 12. Crossing below zero calls
					// OnTimeToMoveOver once, because the value is no longer above zero on the next
					// frame. From 30 s up the digits stay hidden.
					_timeToAutoMove-=delta;
					if(_timeToAutoMove < 0)
						OnTimeToMoveOver();
					else if(_timeToAutoMove <30)
					{
						_timeDigitsImage.setDrawable(new TextureRegionDrawable(timeDigitTR[(int) (_timeToAutoMove)]));
					}
					else
						_timeDigitsImage.setVisible(false);
				}
			}
		
			CheckLostConnect(delta);
			ListenNetworkMessages();
		}else if(isServerGame()){
			ListenNetworkMessages();
		}
		ListenGameMessage(delta);
		_stage.act(delta);
	}

	/**
	 * Moves at most one network message per frame. Peek comes before Get so a message is removed
	 * only once one exists. A client's message goes into this screen's inherited sendMessage,
	 * while a server's message goes to the game object through SendMessageToGame.
	 */
	void ListenNetworkMessages() {
		if(_gdxGame == null)
			return;
		if(_gdxGame.netClient != null)
		{
			Object obj = _gdxGame.netClient.PeekMessage();
			if(obj != null)
			{
				_gdxGame.netClient.GetMessage();
				sendMessage(obj);
			}
		} else if(_gdxGame.netServer != null){//если сервер
			cNetworkServer.cMessageClient msgClient= _gdxGame.netServer.PeekMessage();
			if(msgClient != null)
			{
				_gdxGame.netServer.GetMessage();
				SendMessageToGame(msgClient.message);
			}			
		}
	}
	
	/**
	 * Checks the link every 5 s while connected in an internet game. With no read for over 40 s in
	 * an internet server game, the socket is closed so the next block treats the link as lost;
	 * over 15 s only shows a warning toast and checks again in 3 s. Example: last read 20 s ago
	 * gives a toast and the next check at 3 s.
	 */
	private void CheckLostConnect(float delta) {//проверка потерян ли интернет?
		if(!isServerGame() && !_waitReconnect)
		{
			if(_gdxGame.netClient != null && _gdxGame.netClient.connected && _gdxGame.settings.internetGame)
			{
				checkLagTimer -= delta;
				if(checkLagTimer <= 0)
				{
					checkLagTimer = 5;
					if(System.currentTimeMillis() - _gdxGame.netClient.lastReadingMessageTime > 40000 && _gdxGame.settings.internetServerGame)
					{
						_gdxGame.netClient.lastReadingMessageTime = 0;
						_gdxGame.netClient.Close();
						_gdxGame.netClient.connected = false;
					}else if(System.currentTimeMillis() - _gdxGame.netClient.lastReadingMessageTime > 15000)
					{
						_gdxGame.ShowToast(_lostConnectStr);
						checkLagTimer = 3;
					}
				}
			}
			
			// _waitReconnect is set first so this block does not run again until the connect
			// thread finishes. The first loss retries automatically, and later losses go to the
			// reconnect dialog.
			if((_gdxGame.netClient == null || !_gdxGame.netClient.connected) && _gdxGame.settings.internetServerGame)//в онлайне
			{
				_waitReconnect = true;
				if(_numTryReconnect < 1) 
				{
					_numTryReconnect++;
					_gdxGame.ShowToast(new String[]{"переподключение...", "перепідключення...", "reconnect..."});
					TryReconnect();//пробуем переподключиться
				}else
				{
					_gdxGame.ShowToast(new String[]{"Связь с сервером потеряна.", "Зв'язок з сервером втрачено." , "Connection lost."});
					if(!_gdxGame.settings.internetServerGame)
					{
						_gdxGame.ResetNetwork();
						CloseGame();
					}else openReconnectDialog();
				}
			}
		}
	}
	
	/**
	 * Drops the old connection and reconnects, sending the join message stored in settings from
	 * the last server entry. _waitFullGameParameters stays true until the server resends the full
	 * game state.
	 */
	void TryReconnect(){
		_gdxGame.ResetNetwork();

		//подключиться к серверу
		_waitFullGameParameters = true;//надо дождаться команды продолжения игры
		ConnectToServer(_gdxGame.settings.lastConnectToServerMessage);//подключаемся и посылаем сообщение на вход			
	}
	
	/**
	 * Runs on a new thread so the blocking socket connect on port 9100 does not stall rendering.
	 * Every exit path clears _waitReconnect so the lag check can run again. On success the stored
	 * message is sent, and the EnterToServerOKMessage branch of CheckGameMessage later rebinds the
	 * client game and asks for parameters.
	 */
	void ConnectToServer(final Object objMesage){
		new Thread(new Runnable() {
			public void run() {
				try
				{
					_gdxGame.netClient = new cWifiClient(cOnlineScreen.serverIP, 9100);			
					if(_gdxGame.netClient.connected == false){
						_gdxGame.ResetNetwork();
						_gdxGame.ShowToast(new String[]{"Сервер не найден","Сервер не найден","Server not found"});
						_waitReconnect = false;
						return;
					}else if(_gdxGame.netClient.server == null)
					{
						_waitReconnect = false;
						_gdxGame.ResetNetwork();
						return;
					}
					_gdxGame.netClient.SendObject(objMesage);
					_waitReconnect = false;
				}
				catch (Exception e) 
				{
					e.printStackTrace();					
					_gdxGame.ResetNetwork();
					_gdxGame.ShowToast(new String[]{"Сервер не найден","Сервер не найден","Server not found"});
	        		_waitReconnect = false;
				}
			}
		}).start(); 
		
	}

	/**
	 * Modal offer to reconnect or quit. Closing it hands input back to the stage, Reconnect
	 * repeats TryReconnect, and Cancel leaves through CloseGame. Texts are three-language arrays
	 * indexed by the language setting.
	 */
	private void openReconnectDialog() {
		String reconectText = new String[]{"Связь с сервером потеряна","Связь с сервером потеряна", "Connection lost" }[_gdxGame.settings.language];
		SimpleDialog dialog = new SimpleDialog(_gdxGame, reconectText)
		{
			@Override
			public void OnCloseDialog() {
				Gdx.input.setInputProcessor(_stage);
			}			
		};
		//кнопка повторить
		String []reconectButtonName = {"Подключиться", "Подключиться", "Reconnect"};
		ClickListener clickListenerServer = new ClickListener() 
		{
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				TryReconnect();			
			}
			
		};
		dialog.AddButton(reconectButtonName[_gdxGame.settings.language], clickListenerServer, false, 2, 0.9f);
		//выйти в меню
		String []exitButtonName = {"Отмена", "Відмінити", "Cancel"};
		ClickListener clickListenerLocalExit = new ClickListener() 
		{
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				super.clicked(event, x, y);
				_gdxGame.playSound(_gdxGame.assets.clickSound);
				CloseGame();
			}
		};
		dialog.AddButton(exitButtonName[_gdxGame.settings.language], clickListenerLocalExit, false, 1.1f, 0.9f);
		AddStageActor(dialog, STAGE_LAYER.MIDDLE_TOP);//чтобы сразу вывести на передний план
		dialog.show();
	}

	/**
	 * Set on resume in internet server games; while true, cInternetLag messages no longer raise
	 * per-player toasts.
	 */
	private boolean _needTryReconnect = false;
	
    /**
     * Offline unfinished games are saved so show can resume them. In internet games the ping timer
     * stops, and unless the player is quitting or the game is over, the server is told this player
     * is waiting to disconnect.
     */
    @Override
	public void pause() {
		if(!isOnlineGame() && !isGameOver() && !_gameOver)
		{
			writeFile();
		}
		
		if(_gdxGame.settings.internetGame)
		{
			if(null != mTimer)
				mTimer.cancel();
			if(!_quitRoom && !isGameOver())
			{			
				//сообщить серверу, что игрок ожидает отключения
				cSocketMessage.PlayerWaitDisconnectMessage objSend = new cSocketMessage.PlayerWaitDisconnectMessage();			
				if(_gdxGame.netClient != null)				
					_gdxGame.netClient.SendObject(objSend);
			}
		}
	}
    
    /**
     * True only while the game-over list is attached to the MIDDLE_TOP layer and visible, so a
     * list that exists but was not added counts as not over.
     */
    protected boolean isGameOver(){
        return _gameOverList != null && _gameOverList.getParent() == GetStageLayer(STAGE_LAYER.MIDDLE_TOP) && _gameOverList.isVisible();
    	
    }
	
	/**
	 * A cancelled java.util.Timer cannot take new tasks, so a fresh one is made, with the same 5 s
	 * delay and 10 s period as in the constructor.
	 */
	@Override
	public void resume() {
		if(_gdxGame.settings.internetGame)
		{
			if(null != mTimer)
				mTimer.cancel();
			mTimer = new Timer();
			mTimer.schedule(new MyTimerTask(), 5000, 10000);
			if(_gdxGame.settings.internetServerGame)//если без сервера то не надо
				_needTryReconnect = true;
		}
	}
	
	
	
	/**
	 * The screen disposes itself on hide, so it cannot be shown again afterwards.
	 */
	@Override
	public void hide() {
		dispose();
	}
	
	/**
	 * Releases what the screen owns: its stage, the sticker list, its private asset manager
	 * (everything loaded through LoadTexture), the textures cached by LoadLocalTexture, the smile
	 * and sticker overlays, the smiles list and the ping timer.
	 */
	@Override
	public void dispose() {
		_stage.dispose();
		if(_stikerList != null){
			_stikerList.dispose();
			_stikerList.remove();
			_stikerList = null;
		}		
		_assetManager.dispose();
		_gdxGame.currentScreenStage = null;
		for (Texture t : localTexturesArray.values()) {
			t.dispose();
		}
		for (int i = 0; i < _smileObject.length; i++) {
			if(_smileObject[i] != null)
				_smileObject[i].dispose();
		}
		
		if(_smilesList != null)
			_smilesList.dispose();
		if(null != mTimer)
			mTimer.cancel();
	}
	
	/**
	 * Looks in the screen's own asset manager, then in the shared game asset manager, and only if
	 * neither has it loads it synchronously into the screen's manager; finishLoading blocks until
	 * done. Linear filtering is applied on every call.
	 */
	public Texture LoadTexture(String path)
	{
		Texture texture = null;
		if(_assetManager.isLoaded(path))
			texture = _assetManager.get(path, Texture.class);	
		else if(_gdxGame.assets.assetManager.isLoaded(path))
			texture = _gdxGame.assets.assetManager.get(path, Texture.class);	
		if(texture == null)
		{
			_assetManager.load(path, Texture.class);	
			_assetManager.finishLoading();
			texture = _assetManager.get(path, Texture.class);
		}
		texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		return texture;
	}
	
	/**
	 * Cached by path in localTexturesArray. Local storage is tried before internal files; a
	 * missing file or a failed decode returns null and caches nothing. Cached textures belong to
	 * the map and are disposed in dispose.
	 */
	public Texture LoadLocalTexture(String path)
	{
		if(localTexturesArray.containsKey(path))
		{
			return localTexturesArray.get(path);
		}
		FileHandle file = Gdx.files.local(path);
		if(!file.exists())
			file = Gdx.files.internal(path);
		if(file.exists())
		{
			Texture texture = null;			
			try
			{
				texture = new Texture(file);
				texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
				localTexturesArray.put(path, texture);				
			}catch(Exception e)
			{
				_gdxGame.LogException(e);
				return null;
			}
			return texture;
		}else
		{
			return null;
		}
	}
	
	/**
	 * Removes the texture from the cache and disposes it; unknown paths are ignored.
	 */
	public void DisposeLocalTexture(String path)
	{
		if(localTexturesArray.containsKey(path))
		{
			localTexturesArray.remove(path).dispose();
		}
	}
	
	/**
	 * The map takes ownership of the given texture, and a previous texture under the same path is
	 * disposed first so it is not lost.
	 */
	public void AddLocalTexture(String path, Texture texture)
	{
		if(localTexturesArray.containsKey(path))
		{
			localTexturesArray.get(path).dispose();
		}
		localTexturesArray.put(path, texture);
	}

	/**
	 * The background is drawn with the batch before stage.draw so it sits behind every layer. Any
	 * exception during a frame closes the game and deletes the save file so the same state is not
	 * reloaded; internet games also send a close-room message.
	 */
	@Override
	public void render(float delta)
	{
		try
		{
			update(delta);
			_stage.getBatch().begin();
			_backGroundImage.draw(_stage.getBatch() , 1);
			_stage.getBatch().end();
			_stage.draw();
			RenderTimeDigits();
			_gameNotify.update(delta);			
		}catch (Exception e) {
			_gdxGame.LogException(e);
			CloseGame();
			ResetFile();//если был сбой стираем файл сохранения
			if(isInternetGame())
			{//если интернетная игра
				SendMessageToGame(new cSocketMessage.PlayerCloseRoomMessage());
			}
		}
	}
	
    @Override
	public void resize(int width, int height) {
	}

    /**
     * Order matters here: _gameAgreed must be set before getNumPlayers sizes _smileObject, and
     * InitGame runs only after the network flags are fixed, because it reads them.
     */
    public BaseGameScreen(GdxGame game, cSettings.GAME_TYPE gType, cSettings.GAME_CODE gameCode, BaseAgreed gameAgreed)
	{
        _gdxGame = game;	
        _gameAgreed = gameAgreed;
        _iconsSliderPosition = new Vector2(GdxGame.SCREEN_WIDTH - sliderSize / 2 - 5, GdxGame.SCREEN_HEIGHT - sliderSize / 2);
		// Example: a multiplier of 1 gives 0.18 s between queued messages offline and 0.09 s when
		// a server or client exists.
		_baseTimeToListenMessage = _gdxGame.settings.globalAnimationMultipler * 0.18f;
		if(_gdxGame.netServer != null || _gdxGame.netClient != null)
			_baseTimeToListenMessage *= 0.5f;
		// A one-game request to hide the card hint is used up here, so the next game goes back to
		// the saved visualCardHint setting.
		if(_gdxGame.settings.oneGameHideVisualCardHint)
		{//если одна игра скрыть подсказку потом ее снова надо включить
        	GdxGame.visualCardHint = false;
        	_gdxGame.settings.oneGameHideVisualCardHint = false;
        }else GdxGame.visualCardHint = _gdxGame.settings.visualCardHint;
    	_smileObject = new SmileGraphObject[getNumPlayers()];
        _tableHintPos = new Vector2(GdxGame.SCREEN_HALF_WIDTH, GdxGame.SCREEN_HALF_HEIGHT * 0.6f);
		_gameType = gType;		
        _gameCode = gameCode.ordinal();
		// Fixed virtual resolution stretched to the window. Layers are added in STAGE_LAYER order,
		// so each later layer draws above the earlier ones.
		_stage = new Stage(new StretchViewport(GdxGame.SCREEN_WIDTH, GdxGame.SCREEN_HEIGHT));
        _stageLayer = new Group[STAGE_LAYER.values().length];
        for (int i = 0; i < _stageLayer.length; i++) {
        	_stageLayer[i] = new Group();
        	_stage.addActor(_stageLayer[i]);
		}
		
        _assetManager = new com.badlogic.gdx.assets.AssetManager();
        _gdxGame.HideBanner();
        String[] temp = _gdxGame.settings.GetPlayersNames();
        // Copies exactly six entries, so GetPlayersNames must return at least six or this loop
        // throws.
        _playersNames = new String[6];				
        for (int i = 0; i < 6; i++) {
			_playersNames[i] = new String(temp[i]);
		}
				
        _onlineGame = _gdxGame.netServer != null || _gdxGame.netClient != null;
        _serverGame = _gdxGame.netServer != null;
        _clientGame = _gdxGame.netClient != null;
        _internetGame = _gdxGame.settings.internetGame;
        _gdxGame.SetCrashliticsCustomKey("onlineGame", ""+ _onlineGame);
        _gdxGame.SetCrashliticsCustomKey("internetGame", ""+ _internetGame);
        // Keep-alive pings are only scheduled for internet games that already have a network
        // client.
        if(_gdxGame.settings.internetGame && _gdxGame.netClient != null)
        {
        	mTimer = new Timer();
			mTimer.schedule(new MyTimerTask(), 5000, 10000);
        }
        InitGame();
        _gdxGame.LoadRewardVideo();
        // Offline games try a full-screen ad at start, then cross-promo. If both fail, the flag is
        // cleared so later screens stop trying.
        if(_gdxGame.showFullScreenAtStartGame && !isOnlineGame() && game.reklamaActive)
        {
        	if(!_gdxGame.ShowFullScreenAD("full"))
        	{//пробуем показать кросспромо
        		if(!game.ShowCrossPromo(_stage))
        			_gdxGame.showFullScreenAtStartGame = false;//не удалось даже кросс. сбросить отметку чтобы больше не пытаться
        	}
        }
	}
    
    /**
     * Field initializers run before the constructor body, so sliderSize is already 100 when the
     * constructor places the icon slider.
     */
    protected float sliderSize = 100;
	protected Vector2 _iconsSliderPosition;
	protected Group _animateWaitMessageIcon;
    
	/**
	 * Builds the chat bubble regions and the countdown frames, then reads the smile settings and
	 * creates the sticker icon and the big points list. It is called after a load or a fresh
	 * start, before the game begins.
	 */
	protected void LoadResources() {
		Texture chatboxT = _gdxGame.assets.LoadTexture("universal/sayBox.png");
		chatBoxTR = new TextureRegion[5];
		chatBoxTR[0] = new TextureRegion(chatboxT, 0, 0, 512, 256);
		chatBoxTR[1] = new TextureRegion(chatboxT, 0, 0, 512, 256);
		chatBoxTR[2] = new TextureRegion(chatboxT, 0, 0, 512, 256);
		chatBoxTR[3] = new TextureRegion(chatboxT, 0, 0, 512, 256);
		chatBoxTR[4] = new TextureRegion(chatboxT, 0, 0, 512, 256);
		// All five regions share the same 512x256 area: 0 unflipped, 1 flipped vertically, 2 and 3
		// flipped horizontally, 4 flipped both ways.
		chatBoxTR[1].flip(false, true); chatBoxTR[2].flip(true, false); chatBoxTR[3].flip(true, false); chatBoxTR[4].flip(false, true); chatBoxTR[4].flip(true, false);
	
		Texture digits = _gdxGame.assets.LoadTexture("universal/timerDigits.png");
		timeDigitTR = new TextureRegion[30];
		int i = 0, j = 0;
		// Frames sit 8 per row at 128 px; frame n is at column n%8 and row n/8. Example: frame 29
		// is at x 640, y 384.
		for (int n = 0; n < timeDigitTR.length; n++) {
			timeDigitTR[n] = new TextureRegion(digits, i*128, j*128, 128, 128);
			i++;
			if(i>= 8)
			{
				j++;
				i = 0;
			}
		}
		_timeDigitsImage = new Image(timeDigitTR[timeDigitTR.length - 1]);
		_timeDigitsImage.setSize(100, 100);
		_timeDigitsImage.setPosition(5, 5);
		_timeDigitsImage.setVisible(false);
		// Added straight to the stage after the four layer groups, so the countdown draws above
		// every layer.
		_stage.addActor(_timeDigitsImage);
		ReadSmilesPreference();		
		if(!_gdxGame.internetViewForeignGame)
			CreateStikerIcon();
		_bigPointsList = CreateBigPointsObject();
		
	}

    /**
     * Builds the shared visuals, then either restores a saved offline game or starts a new one,
     * then builds the exit dialog and rules viewer and takes input. Online games never load a
     * save.
     */
    @Override
	public void show()
	{
		_gdxGame.currentScreenStage = _stage;
		redealStr = new String[]{"Пересдача", "Перездача", "Redeal"}[_gdxGame.settings.language];
        InitBackground();
		if(isOnlineGame() && !_gdxGame.internetViewForeignGame)
			CreateChatIcon();
		CreateTableHintActor();
		InitHintTexts();
		InitDefaults();
		
		CreateNewGameButton();
		InitGameIcons();
		
		if(!isOnlineGame())
		{
			// The screen is registered as a listener before OnFinishLoadGame asks the restored
			// game for its parameters, so it receives the reply. Any failure during restore falls
			// back to a fresh game.
			if(LoadGame())
				try
				{
					_gdxGame.SetCrashliticsCustomKey("gameLoading", "true");	
					addSelfListener();
					LoadAgreedFromGame();					
					LoadResources();			
					OnFinishLoadGame();
					_gdxGame.SetCrashliticsCustomKey("gameLoadingError", "false");	
				}catch (Exception e) {						
					e.printStackTrace();
					_gdxGame.SetCrashliticsCustomKey("gameLoadingError", "true");						
					StartNotLoadingGame();
				}
			else{
				_gdxGame.SetCrashliticsCustomKey("gameLoading", "false");	
				StartNotLoadingGame();
			}
		}else{
			_gdxGame.SetCrashliticsCustomKey("gameLoading", "false");			
			StartNotLoadingGame();
		}
		
		InitExitDialog();
		
		_gameAgreedScreen = new VariantAndAgreedsCreator(_gdxGame, GetStageLayer(STAGE_LAYER.TOP))
		{
			@Override
			public void onCloseAgreed() {
				_gdxGame.HideBanner();
			}				
		};
		
		Gdx.input.setInputProcessor(_stage);
	}

	/**
	 * Tracks tap length itself: touchDown stamps the time and clicked compares it. A press of 1.5
	 * s or more opens the mute list, but only in internet games; any shorter tap opens the chat
	 * prompt.
	 */
	protected void CreateChatIcon() {
		chatIcon = new Image(_gdxGame.assets.LoadTexture("universal/chatButton.png"));
		chatIcon.setSize(100, 100);
		chatIcon.setOrigin(Align.center);
		chatIcon.setPosition(60, 150, Align.center);
		chatIcon.addListener(new ClickListener(){
			public void clicked(InputEvent event, float x, float y) {
				if(System.currentTimeMillis() - chatIconTouchDownTime >= 1500 && isInternetGame())//1.5 seconds long tap
					OnLongTapChatIcon();
				else				
					OpenChatDialog();
			}
			
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				chatIconTouchDownTime = System.currentTimeMillis();
				return super.touchDown(event, x, y, pointer, button);
			}
		});
		AddStageActor(chatIcon, STAGE_LAYER.MIDDLE_TOP);
	}

	/**
	 * Created only when at least one smile is enabled and the player is not watching a foreign
	 * game.
	 */
	protected void CreateSmileIcon() {
		if(!_smilesActive || _gdxGame.internetViewForeignGame) return;
		smileIcon = new Image(_gdxGame.assets.LoadTexture("universal/SmileIcon.png"));
		smileIcon.setSize(100, 100);
		smileIcon.setOrigin(Align.center);
		smileIcon.setPosition(60, 255, Align.center);
		smileIcon.addListener(new ClickListener(){
			public void clicked(InputEvent event, float x, float y) {	
				OpenSmilesList();			
			}				
		});
		AddStageActor(smileIcon, STAGE_LAYER.MIDDLE_TOP);
	}
	
	/**
	 * Sticker button appears only in internet games with at least one active sticker set.
	 */
	protected void CreateStikerIcon() {
		if(_gdxGame.stikersActive.size() == 0 || !_gdxGame.settings.internetGame) return;
		stikerIcon = new Image(_gdxGame.assets.LoadTexture("universal/StikerIcon.png"));
		stikerIcon.setSize(100, 100);
		stikerIcon.setOrigin(Align.center);
		stikerIcon.setPosition(60, 360, Align.center);
		stikerIcon.addListener(new ClickListener(){
			public void clicked(InputEvent event, float x, float y) {	
				ShowStikerList(true);			
			}				
		});
		AddStageActor(stikerIcon, STAGE_LAYER.MIDDLE_TOP);
	}
	
	/**
	 * Fresh start: registers the screen with an offline game, loads offline rules from settings,
	 * loads resources, then NewGame leads to StartGame.
	 */
	protected void StartNotLoadingGame()
	{
		addSelfListener();
		if(!_onlineGame)
			LoadAgreedFromSettings();
        LoadResources();
    	NewGame();		
	}
	
	/**
	 * Returns true only if the save file exists, deserializes, and is not in GAME_OVER. Any other
	 * outcome deletes the file, so a broken or finished save is never retried.
	 */
	private boolean LoadGame(){		
		InputStream inStream = null;
		boolean gameLoaded= false;
		try{
			FileHandle file = Gdx.files.local(GetSaveFileName());
			if(file.exists())
			{			
				inStream = file.read();
				gameLoaded = ReadGame(new ObjectInputStream(inStream));				
			}        
		}catch (IOException e){e.printStackTrace();}
		finally{
		    if(inStream != null){
		    	try {
					inStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		    }
		}
		if(!gameLoaded)
			ResetFile();
		else{
			if(Gdx.app.getType() != Application.ApplicationType.iOS)
				_gdxGame.ShowToast(new String[]{"Продолжение игры","Продовження гри","Continue game"});
		}
		return gameLoaded;
	}
	
	
	void ResetFile(){
		FileHandle file = Gdx.files.local(GetSaveFileName());
		if(file.exists())
		{			
			file.delete();					
		}
	}	
	
	/**
	 * Overwrites the save with the serialized game object. IO errors are only printed, so a failed
	 * save leaves the file as the stream left it.
	 */
	public void writeFile() 
	{
		OutputStream outStream = null;
		try{
			FileHandle file = Gdx.files.local(GetSaveFileName());		
			outStream = file.write(false);
			WriteGame(new ObjectOutputStream(outStream));				
		}catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
            	if(outStream != null)
            		outStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

	}
	
	/**
	 * Tells the restored game it was loaded, then asks it for the full parameters on behalf of
	 * this player's ID.
	 */
	protected void OnFinishLoadGame()
	{
		_gameNotify.onLoadedGame();
		_gameNotify.sendMessage(new NotifyMessage.GetLoadGameParameters(_myID));
	}
		
	/**
	 * One save slot per game code; code 3 gives "cardGame3false.dt".
	 */
	protected String GetSaveFileName()
	{
		return "cardGame" + _gameCode + "false" + ".dt";		
	}

	/**
	 * Uses the 1024x682 top-left region of the background texture, stretched to the full virtual
	 * screen.
	 */
	private void InitBackground() {
		Texture backgroundTexture = LoadTexture("backgrounds/games/" + _gdxGame.settings.getBackgroundFileName(_gameType));
        TextureRegion backgrRegion = new TextureRegion(backgroundTexture, 0, 0, 1024, 682);
        _backGroundImage = new Image(backgrRegion);
        _backGroundImage.setSize(GdxGame.SCREEN_WIDTH, GdxGame.SCREEN_HEIGHT);
	}
    
    /**
     * Removes the previous game-over list and result table and clears the turn before StartGame
     * announces readiness.
     */
    protected void NewGame(){
		if(_gameOverList != null)
    		_gameOverList.remove();
		_playerHand = -1;
    	HideRoundResultList();
    	StartGame();
    }
    
	protected void InitDefaults(){
		_placeManager = new ScreenPlaceManager(0,50);		
	}
	
	protected void NewRound() {
		_playerHand = -1;
	}

	/**
	 * Both gap timers must have run out, unless in test mode. After a message, the gap resets to
	 * the base value, though many CheckGameMessage branches shorten it to 0.01 s and RoundOver
	 * lengthens it. Player IDs of 0 or more are rotated to local seats before dispatch; negative
	 * IDs pass through unchanged.
	 */
	protected void ListenGameMessage(float delta) {
		_timeToListenMessage -= delta;
		_timeToListenMessageStatic -= delta;
		if(!_messages.isEmpty())
		{
			if((_timeToListenMessage <= 0 && _timeToListenMessageStatic <= 0) || _testMode)
			{
				_timeToListenMessage = _baseTimeToListenMessage;
				Object msg = _messages.poll();
				if(msg instanceof NotifyMessage.BaseNotyfyWithPlayerID)
				{
					NotifyMessage.BaseNotyfyWithPlayerID thisMsg = (NotifyMessage.BaseNotyfyWithPlayerID) msg;
					int localID = thisMsg.playerID;
					if(localID >= 0)
						localID = GetLocalPlayerID(localID);
					thisMsg.playerID = localID; 
				}
				CheckGameMessage(msg);
			}
		}
	}
	
	/**
	 * Only offline queues are cleared; online queues hold server state that the client still has
	 * to apply.
	 */
	protected void ClearGameMessages(){
		if(!isOnlineGame())
			_messages.clear();
	}
	
	/**
	 * Branches compare exact classes for some messages and use instanceof for others, and the
	 * first match wins. A new message subclass therefore only reaches an instanceof branch. Player
	 * IDs have already been made local by ListenGameMessage.
	 */
	protected void CheckGameMessage(Object msg) {
		if(msg.getClass() == NotifyMessage.GameRoundsInfo.class)
        {
			if(_bigPointsList != null)
				_bigPointsList.addRoundsInfo((NotifyMessage.GameRoundsInfo) msg, _myID);
        }else if(msg.getClass() == NotifyMessage.RoundInfo.class)
        {
        	if(_bigPointsList != null)
        		_bigPointsList.addOneRoundInfo((NotifyMessage.RoundInfo)msg, _myID);
        }else if(msg.getClass() == cSocketMessage.PlayerCloseRoomMessage.class)
        {
        	if(!_gdxGame.internetViewForeignGame)
        	{
				_gdxGame.ShowToast(new String[]{"Игра анулирована. Плохая связь.","Гра анульовано. Поганий зв'язок.","The game is canceled. Bad connection."});
				// Acknowledges the cancelled room to the server with ID 0 before leaving.
				cSocketMessage.cMessageOK objOK = new cSocketMessage.cMessageOK(); 
				objOK.id = 0;
				if(_gdxGame.netClient != null)
					_gdxGame.netClient.SendObject(objOK);//посылаем подтверждение серверу
        	}
			CloseGame();	        
        }else if(msg.getClass() == cSocketMessage.SetNumGameViewers.class)
        {
        	SetNumGameViewers(((cSocketMessage.SetNumGameViewers)msg).numViewers);
        }else if(msg instanceof NotifyMessage.FullGameParameters)//пришли параметры для продолжения игры
        {
        	_gdxGame.SetCrashliticsCustomKey("RestoreGameParameters", "true");	
			RestoreGameParameters((NotifyMessage.FullGameParameters) msg);
			_waitFullGameParameters = false;				
			SetPlayerHand(_playerHand);
        }else if(msg.getClass() == cSocketMessage.StikerMessage.class)
        {
        	// Downloaded sticker data is saved, then the list is rebuilt without presents and the
        	// loading overlay is removed.
        	SaveStikers((cSocketMessage.StikerMessage)msg);
        	if(_stikerList != null)
        	{
        		_stikerList.dispose();
        		_stikerList.remove();
        		_stikerList = null;        		
        	}
        	if(_animateWaitMessageIcon != null)
        		_animateWaitMessageIcon.remove();
        	ShowStikerList(false);
        }else if(msg.getClass() == cSocketMessage.CanWriteToChatMessage.class)
        {
        	// Chat, smile and sticker buttons are dimmed to 40% alpha and stop taking touches;
        	// chatAndSmilesEnable is cleared for subclasses.
        	chatAndSmilesEnable = false;
        	if(smileIcon != null)
        	{
        		smileIcon.setColor(1, 1, 1, 0.4f);
        		smileIcon.setTouchable(Touchable.disabled);
        	}
        	if(chatIcon != null){
        		chatIcon.setColor(1, 1, 1, 0.4f);
        		chatIcon.setTouchable(Touchable.disabled);
        	}
        	if(stikerIcon != null)
        	{
        		stikerIcon.setColor(1, 1, 1, 0.4f);
        		stikerIcon.setTouchable(Touchable.disabled);
        	}
        }else if(msg.getClass() == cSocketMessage.PlayerSendPrivateMessage.class)
        {
        	// Older private messages carry no sticker info and are treated as type 0.
        	ReceivePrivateMessage((cSocketMessage.PlayerSendPrivateMessage)msg, 0, 0, 0);
        }else if(msg.getClass() == cSocketMessage.PlayerSendPrivateMessageNew.class)
        {
        	cSocketMessage.PlayerSendPrivateMessageNew newMsg = (cSocketMessage.PlayerSendPrivateMessageNew) msg;
        	ReceivePrivateMessage(newMsg, newMsg.type, newMsg.id, newMsg.num);
        }else if(msg instanceof cSocketMessage.cShowSmile)
        {
        	OnReceiveSmile((cSocketMessage.cShowSmile)msg);
        }else if(msg instanceof cSocketMessage.cShowStiker)
        {
        	OnReceiveStiker((cSocketMessage.cShowStiker)msg);
        }else if(msg instanceof NotifyMessage.NewGame)
        {
        	InitNewGameParameters((NotifyMessage.NewGame)msg);			
        	_timeToListenMessage = 0.01f;
        }else if(msg instanceof NotifyMessage.NewRound)
        {
        	NewRound();
        }else if(msg instanceof NotifyMessage.SetPlayerID)
        {
			_myID = ((NotifyMessage.SetPlayerID)msg).playerID;	
			OnReceivePlayerID();
			_timeToListenMessage = 0.01f;
        }else if(msg instanceof NotifyMessage.SetPlayerHand)
        {
        	// The move ID is recorded before the hand changes so subclass logic in SetPlayerHand
        	// sees the latest value.
        	setWaitMoveID(((NotifyMessage.SetPlayerHand)msg).waitMoveID);
        	SetPlayerHand(((NotifyMessage.SetPlayerHand)msg).playerID);
        }else if(msg instanceof NotifyMessage.SetGameState)
        {
			SetGameState(((NotifyMessage.SetGameState) msg).state);
			_timeToListenMessage = 0.01f;
        	
        }else if(msg instanceof NotifyMessage.InitStartRoundParametersComplite)
        {
        	NewRound();
        	onEndInitStartParameters((NotifyMessage.InitStartRoundParametersComplite)msg);
        }else if(msg instanceof cSocketMessage.PlayerExitRunningRoomMessage)
        {
        	if(!_gdxGame.internetViewForeignGame)
        	{
        		String playerName =((cSocketMessage.PlayerExitRunningRoomMessage)msg).name; 
	        	_gdxGame.ShowToast(new String[]{playerName+" отключился от игры",playerName+" відключився від гри",playerName+" disconnected from the game"});
        	}
			CloseGame();
		}
        else if(msg instanceof cSocketMessage.PlayerDisconnectRunningRoomMessage)
        {
        	String playerName =((cSocketMessage.PlayerDisconnectRunningRoomMessage)msg).name; 
			_gdxGame.ShowToast(new String[]{playerName+" нет связи.",playerName+" немае зв'язку.",playerName+" no connection."});
		}
        else if(msg instanceof cSocketMessage.cInternetLag)
        {
        	// cInternetLag IDs are rotated here directly. After a resume in an internet server
        	// game, these per-player toasts stay silent.
        	if(!_needTryReconnect)//если переподключение еще не было
        	{
	        	int localIDdis = ((cSocketMessage.cInternetLag)msg).playerID;			
				localIDdis = GetLocalPlayerID(localIDdis);
				String name = _playersNames[localIDdis];
				_gdxGame.ShowToast(new String[]{name+" нет связи.",name+" немае зв'язку.",name+" no connection."});
        	}
        	_timeToListenMessage = 0.01f;
        }
        else if(msg instanceof cSocketMessage.EnterToServerOKMessage)
        {
        	Gdx.app.log("Recv msg","EnterToServerOKMessage");
        	_waitReconnect = false;	
			//поменять gameNotify
			ChangeGameNetworkListener();
			//запросить параметры игры
			SendMessageToGame(new NotifyMessage.GetLoadGameParameters(_myID));//посылаем в сетевую игру запрос
			_timeToListenMessage = 0.01f;
        }
        
        else if(msg instanceof NotifyMessage.GameChatMessage)
        {
        	NotifyMessage.GameChatMessage chatMsg = (NotifyMessage.GameChatMessage) msg;
			int localIDchat = chatMsg.playerID;
			if(_muteChatList != null)
			{
				if(_muteChatList.isChatDisabled(localIDchat))
				{
					return; //чат этого игрока отключен
				}
			}
			ShowChatMessage(localIDchat, chatMsg.message, 5.0f);
			_timeToListenMessage = 0.01f;
        }
		else if(msg instanceof NotifyMessage.GameChatMessageMultiLang)//с многоязычием
		{
			NotifyMessage.GameChatMessageMultiLang chatMsg = (NotifyMessage.GameChatMessageMultiLang) msg;
			int localIDchat = chatMsg.playerID;
			ShowChatMessage(localIDchat, chatMsg.message[_gdxGame.GetLang()], 3.0f);
			_timeToListenMessage = 0.01f;
		}
        else if(msg instanceof NotifyMessage.PlayerSurrender)
        {
          	//если игрок сдался
			int localIDsurr = ((NotifyMessage.PlayerSurrender) msg).playerID;
			ShowChatMessage(localIDsurr, new String[]{"сдаюсь","здаюся","surrender"}[_gdxGame.settings.language], 3.0f);
			OnPlayerSurrender(localIDsurr);
			_timeToListenMessage = 0.01f;
        }
        else if(msg instanceof NotifyMessage.PlayersNames)//приходят имена игроков
        {
			// Names arrive in global order and are stored by local seat. Example: 4 players and
			// _myID 2 put global 2 at seat 0, global 3 at seat 1, global 0 at seat 2 and global 1
			// at seat 3.
			String[] names = ((NotifyMessage.PlayersNames)msg).playersNames;
			_playersNames = new String[getNumPlayers()];
			for (int i = 0; i < getNumPlayers(); i++) {
				_playersNames[GetLocalPlayerID(i)] = names[i];
			}
			UpdatePlayersNames();
			if(_bigPointsList != null)
				_bigPointsList.updateNames(_playersNames);
			_timeToListenMessage = 0.01f;
        }
        else if(msg instanceof NotifyMessage.PlayerExitRoom)
        {
        	int localIDdis = ((NotifyMessage.PlayerExitRoom)msg).playerID;
			String name = _playersNames[localIDdis];
			_gdxGame.ShowToast(new String[]{name+" отключился от игры",name+" відключився від гри",name+" disconnected from the game"});
			_somePlayerExitFromGame = true;
			_timeToListenMessage = 0.01f;
        }
        else if(msg instanceof NotifyMessage.PlayerRoundPoints)
        {
        	SetPlayerRoundPoints((NotifyMessage.PlayerRoundPoints)msg);
        }else if(msg instanceof NotifyMessage.RoundOver)
        {
            // Blocks the queue after a round so the result can be seen: multiplier times 5 s
            // online and times 90 s offline. A multiplier of 0.1 gives 0.5 s or 9 s.
            if(isOnlineGame())
                _timeToListenMessage = _gdxGame.settings.globalAnimationMultipler * 5;//для онлайн игры пауза короче
            else _timeToListenMessage = _gdxGame.settings.globalAnimationMultipler * 90;
        	RoundOver((NotifyMessage.RoundOver)msg);
        }else if(msg instanceof NotifyMessage.TimeToMove)
		{
			// Only values in [0, 30) have a digit frame, for example 7.9 shows frame 7; anything
			// else hides the digits.
			_timeToAutoMove = ((NotifyMessage.TimeToMove) msg).time;
			if(_timeToAutoMove < 30 && _timeToAutoMove >= 0 )
			{
				_timeDigitsImage.setDrawable(new TextureRegionDrawable(timeDigitTR[(int) (_timeToAutoMove)]));
			}
			else
				_timeDigitsImage.setVisible(false);
			_timeToListenMessage = 0.01f;			
		}
	}
	
    /**
     * Rebuilds the result table, the seat visuals and the name labels after the full state
     * arrives; subclasses add the board itself.
     */
    protected void RestoreGameParameters(NotifyMessage.FullGameParameters msg) {
    	HideRoundResultList();
    	CreateRoundResultList();
    	CreateScreenVisualElements();
		ResetPlayersNamesOnTable();       
    	
	}

	protected void SetPlayerRoundPoints(
			NotifyMessage.PlayerRoundPoints msg) {
		SetPlayerRoundPoints(msg.playerID, msg.points);
	}
    
    /**
     * Offline only: records statistics and deletes the save so a finished game is not resumed.
     */
    protected void FinishGame(int winner)
    {
		if(!isOnlineGame())
		{
			WriteStatistic(winner);			
			ResetFile();
		}
    }

	protected void InitHintTexts() {
		_tapToContinueString = new String[]{"Тап - ускорить","Тап - прискорити","Tap - accelerate"}[_gdxGame.settings.language];	
	}
    
    protected Vector2 _tableHintPos;
    
	protected void CreateTableHintActor() {
		_tableHintText = new TextActor(_gdxGame.segoeFont, "");
		_tableHintText.setScale(0.7f);
		_tableHintText.setPosition(_tableHintPos.x, _tableHintPos.y, Align.center);
		_tableHintText.setColor(1,1,1,0.7f);
		_tableHintText.setTouchable(Touchable.disabled);
		_tableHintText.setVisible(false);
		AddStageActor(_tableHintText, STAGE_LAYER.DOWN);
	}

	/**
	 * Not shown when watching a foreign game.
	 */
	protected void ShowTableHint(String text){
		if(!_gdxGame.internetViewForeignGame)
		{
			_tableHintText.setText(text);
			_tableHintText.setVisible(true);
		}
	}
	
	protected void HideTableHint(){
		_tableHintText.setVisible(false);
	}

	/**
	 * Start of a dealt round: clears leftover dialogs and hints, takes back input, resets the turn
	 * and rebuilds the seat visuals.
	 */
	public void onEndInitStartParameters(NotifyMessage.InitStartRoundParametersComplite msg){		
		HideRoundResultList();
		if(null != _redealHintList)
			_redealHintList.remove();
		if(_exitDialog != null)
			_exitDialog.remove();
		InitInputProcessorToStage();
		_playerHand = -1;
		IconsToFront();
		CreateScreenVisualElements();
    }

	/**
	 * Names must exist before InitSword and InitHintPos, because both read the name label
	 * positions.
	 */
	protected void CreateScreenVisualElements() {
		InitChatPlaces();		
		InitPlayersNamesOnTable();
		InitSword();
		InitHintPos();
	}
	
	/**
	 * Moves the table hint to 50 units above the local player's name.
	 */
	protected void InitHintPos() {
		_tableHintPos = new Vector2(GdxGame.SCREEN_HALF_WIDTH, _playersNamesStrings[0].getY(Align.center) + 50);
		_tableHintText.setPosition(_tableHintPos.x, _tableHintPos.y, Align.center);
	}
	
	/**
	 * One sword position per name label. Seats 0 to 2 put it left of the name at 0.8 sword widths
	 * and 10 units up; seat 3 and above put it 15 units left and one sword width plus 15 above the
	 * name.
	 */
	protected void InitSword(){
		if(_swordImage != null)
			_swordImage.remove();
		_swordImage = new SwordObject(_gdxGame.assets.SwordIconTR);
		_swordPos = new Vector2[_playersNamesStrings.length];
		for (int i = 0; i < _swordPos.length; i++) {
			if(i < 3)
			{
				_swordPos[i] = new Vector2(_playersNamesStrings[i].getX(Align.left) - _swordImage.getWidth() * 0.8f, _playersNamesStrings[i].getY(Align.center)+10);
			}else
			{
				_swordPos[i] = new Vector2(_playersNamesStrings[i].getX(Align.left) - 15, _playersNamesStrings[i].getY(Align.center) + _swordImage.getWidth() + 15);
			}
		}
		
	}

	/**
	 * Replaces any old labels with one per seat at the position, rotation and alignment of that
	 * seat. toBack keeps each label under the other actors in the DOWN layer.
	 */
	protected void InitPlayersNamesOnTable() {
		if(_playersNamesStrings != null)
			for (TextActor text : _playersNamesStrings) {
				text.remove();
			}
		_playersNamesStrings = new TextActor[getNumPlayers()];
		for (int i = 0; i < getNumPlayers(); i++) {
			ScreenPlace place = _placeManager.getPlace(i);
			
			_playersNamesStrings[i] = new TextActor(_gdxGame.segoeFont, "");			
			_playersNamesStrings[i].setScale(0.55f);
			_playersNamesStrings[i].setRotation(place.get_nameRotation());
			_playersNamesStrings[i].setPosition(place.get_namePosX(), place.get_namePosY(), place.get_nameAlign());
			AddStageActor(_playersNamesStrings[i], STAGE_LAYER.DOWN);
			if(_pointsList != null)
			{
				ResetColorPlayerName(i);
			}
			_playersNamesStrings[i].toBack();
		}
		ResetPlayersNamesOnTable();
	}
    
	protected void ResetPlayersNamesOnTable() {
		for (int i = 0; i < getNumPlayers(); i++) {
			_playersNamesStrings[i].setText(_playersNames[i]);			
		}		
	}
	
    protected void ResetColorPlayerName(int id){
    	ResetColorPlayerName(_playersNamesStrings[id]);
    }
    
    protected void ResetColorPlayerName(TextActor textActor){
		textActor.setColor(Color.WHITE);
	}
    
	/**
	 * Replaces any previous list; the new one is not added to the stage here, so isGameOver stays
	 * false until OnGameOver adds it.
	 */
	protected void CreateGameOverList(int winID)
    {
		CreateGameOverList(winID, false);
    }
	
	protected void CreateGameOverList(int winID, boolean agreedMode)
	{
		if(_gameOverList != null)
			_gameOverList.remove();
		_gameOverList = new GameOverList(_gdxGame, winID, agreedMode);
		
	}

    /**
     * The sprite sheet has one 128-px row per language, so language 2 reads y 256. The button sits
     * at the bottom right and stays hidden until OnGameOver shows it.
     */
    protected void CreateNewGameButton(){
        TextureRegion tex = new TextureRegion(LoadTexture("universal/newGameButtons.png"),0, _gdxGame.settings.language * 128, 356, 128);
    	_newGameButton = new Image(tex);
    	_newGameButton.setSize(210, 77);
    	_newGameButton.setPosition(GdxGame.SCREEN_WIDTH - _newGameButton.getWidth()/2 - 20, _newGameButton.getHeight()/2 + 10,Align.center);
    	_newGameButton.addListener(new ClickListener(){
			public void clicked(InputEvent event, float x, float y) {
	    		OnClickNewButton();
			}    		
    	});
    	_newGameButton.setVisible(false);
    	AddStageActor(_newGameButton, STAGE_LAYER.MIDDLE_TOP);    		
    }

	/**
	 * Drops pending offline messages before starting over, so nothing from the old game is applied
	 * to the new one.
	 */
	protected void OnClickNewButton() {
		ClearGameMessages();
		_gdxGame.SetCrashliticsCustomKey("newGameButtonClick", "true");
    	NewGame();
		_gameOver = false;
    	HideTableHint();
    	_gdxGame.playSound(_gdxGame.assets.clickSound);
    	_newGameButton.setVisible(false);
	}
    
    /**
     * Rotates a global ID so this player becomes 0. Example: 4 players and _myID 3 turn global 1
     * into 1-3=-2, then -2+4=2.
     */
    public int GetLocalPlayerID(int id)
    {
        id -= _myID;
        if(id < 0)
            id += getNumPlayers();
        return id;
    }
    
    protected boolean isOnlineGame(){
    	return _onlineGame;
    }
    
    protected boolean isServerGame(){
    	return _serverGame;
    }
    
    protected boolean isInternetGame(){
    	return _internetGame;
    }
    
    protected boolean isClientGame(){
    	return _clientGame;
    }
    
	/**
	 * The slider is built once with exit, optional settings, optional rules-agreement and rules
	 * icons; later calls only move it. After an offline game over with ads active and no
	 * start-of-game ad, it is lowered by 150.
	 */
	protected void InitGameIcons() {
		float offsetY = 0;
		if(isGameOver() && _gdxGame.reklamaActive && !isOnlineGame())
		{
			if(!_gdxGame.showFullScreenAtStartGame)
				offsetY = -150;//спускаем иконки
		}
		
		if(_iconsSlider != null)
		{
			_iconsSlider.SetPosition(_iconsSliderPosition.x, _iconsSliderPosition.y + offsetY);
		}else
		{
			_iconsSlider = new GameIconSlider(_gdxGame, _iconsSliderPosition.x, _iconsSliderPosition.y + offsetY, sliderSize);
			AddStageActor(_iconsSlider, STAGE_LAYER.MIDDLE_TOP);
			
			//exit image, open exit dialog
			Image exitIcon = new Image(_gdxGame.assets.exitIconQual);
			exitIcon.addListener(new ClickListener(){
	    		@Override
	    		public void clicked(InputEvent event, float x, float y) {
	    			super.clicked(event, x, y);
	    			ShowExitDialog();
	    		}    		
	    	});
			_iconsSlider.addIcon(exitIcon);
			
			//settings image, open settings dialog
			if(IsNeedSettings()){
				Image settingsIcon = new Image(_gdxGame.assets.settingsIconQual);
				settingsIcon.addListener(new ClickListener(){
			    		@Override
			    		public void clicked(InputEvent event, float x, float y) {
			    			super.clicked(event, x, y);
							_gdxGame.playSound(_gdxGame.assets.clickSound);
							GameSettingsCreator settingsCreator = new GameSettingsCreator(_gdxGame, _gdxGame.curGameSettings.numDif, _gdxGame.curGameSettings.numMove, _gdxGame.curGameSettings.numDrop, true);
							settingsCreator.SetCurrentValues(_gdxGame.curGameSettings.compLevel, _gdxGame.curGameSettings.dragMove, _gdxGame.curGameSettings.singleTapMove, _gdxGame.curGameSettings.dropTap, new GameSettingsCreator.SettingsCloseListener(){

								@Override
								public void OnClose() {
									OnCloseSettings();
								}});
							AddStageActor(settingsCreator, STAGE_LAYER.MIDDLE_TOP);
							_gdxGame.ShowBannerBottom();
			    		}    		
			    	});
				_iconsSlider.addIcon(settingsIcon);
			}
			//agreed show image
			if(_gameAgreed != null && IsNeedAgreedSettings())
			{
				Image agreedsIcon = new Image(_gdxGame.assets.handsIconQual);
				agreedsIcon.addListener(new ClickListener(){
					@Override
					public void clicked(InputEvent event, float x, float y) {
						super.clicked(event, x, y);
						_gdxGame.playSound(_gdxGame.assets.clickSound);
						ShowAgreed();
					}    		
		    	});
				_iconsSlider.addIcon(agreedsIcon);
			}
			//rules icon
			Image rulesIcon = CreateRulesIcon();			
			_iconsSlider.addIcon(rulesIcon);
			_iconsSlider.toFront();
		}		
	}

	/**
	 * The rules viewer is built once, and each tap creates a fresh rules group on the TOP layer.
	 * Closing it gives input back to the stage.
	 */
	protected Image CreateRulesIcon(final String gameName) {
		final RulesCreator rules = new RulesCreator(_gdxGame){			
			@Override
			public void onClose() {
				Gdx.input.setInputProcessor(_stage);
				_gdxGame.HideBanner();
			}
		};
    	Image rulesIcon = new Image(_gdxGame.assets.rulesIconQual);
    	rulesIcon.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				Group group = rules.Create(gameName);
				group.setVisible(true);
				AddStageActor(group, STAGE_LAYER.TOP);
			}    		
    	});
    	return rulesIcon;
	}	

	protected abstract Image CreateRulesIcon();

	protected abstract void OnTimeToMoveOver();

	protected void OnCloseSettings() {	
	}

	protected void OnReceivePlayerID(){}
	
	protected void OnStartGameRound(){}

	/**
	 * Saves an unfinished offline game, then switches screens: offline to the game list, internet
	 * to the internet screen, and LAN to the online screen after one second. The delayed switch is
	 * posted to the render thread because the Timer runs on its own thread.
	 */
	protected void CloseGame() 
	{
		if(!isOnlineGame() && !isGameOver() && !_gameOver)
		{
			writeFile();
		}
		final GdxGame gm = _gdxGame;
		if(gm != null)
		{
			if(!isOnlineGame())		        	
				_gdxGame.setScreen(new cGamesCheckScreen(_gdxGame));
			else
			{
				if(_gdxGame.settings.internetGame)
				{
					gm.setScreen(new cBaseInternetScreen(gm));
				}
				else
				{   
					//через секунду
					new Timer().schedule(new TimerTask()
		            {
						@Override
						public void run() {
							Gdx.app.postRunnable(new Runnable()
							{
								@Override
								public void run() {	
									gm.ResetNetwork();//закрыть соединения
									gm.setScreen(new cOnlineScreen(gm));
								}
							});							
						}
		            }, 1000);	
				}
			}
			
		}
		// Shows a full-screen ad, or cross-promo if that fails, when no start-of-game ad was used
		// (or the game is online) and either the game is unfinished or ads after exit are enabled
		// for this mode.
		if((!gm.showFullScreenAtStartGame || isOnlineGame()) && (!isGameOver() || (isOnlineGame() && gm.showAdsAfterExitOnlineGame) || (!isOnlineGame() && gm.showAdsAfterExitOFFLINEGame))&& !gm.ShowFullScreenAD("changeScreen"))
    	{ 
    		//если полноэкранная реклама не показана, показываем кросспромо
    		gm.ShowCrossPromo(_stage);
    	}
	}
	
    /**
     * After an offline game ends, the viewer gets a null agreement; otherwise it shows the current
     * rules with a toast saying they can only be viewed.
     */
    void ShowAgreed(){    	
        if(isGameOver() && !isOnlineGame())
            _gameAgreedScreen.SetCurrentAgreed(null, _gameCode);
        else if(_gameAgreed != null && _gameCode >=0){
        	_gameAgreedScreen.SetCurrentAgreed(_gameAgreed, _gameCode);
            String[] tostr = {"Пока игра не окончена, только просмотр.","Поки гра не закінчена, тільки перегляд.", "While the game is not over, just preview."};
            if(isOnlineGame())
            	tostr = new String[]{"Только просмотр.","Тільки перегляд.", "Just preview."};
        	_gdxGame.ShowToast(tostr);
    	}
	}
    
    /**
     * Depends on _gameAgreed being set, which the constructor does first.
     */
    public int getNumPlayers(){
    	return _gameAgreed.players;
    }
	
	protected abstract void SetAgreed(BaseAgreed newAgreed);

	protected abstract void LoadAgreedFromGame();
	
	protected abstract void LoadAgreedFromSettings();
	
	/**
	 * Built once per show. Yes marks the room as quit, tells internet games the player left, and
	 * closes. No only closes. Surrender sends this player's global ID to the game.
	 */
	void InitExitDialog(){
		String text =  new String[]{" Выход. Вы уверены?", " Вихiд. Ви впевнені?", " Leave game. Are you sure?"}[_gdxGame.settings.language];
	    ClickListener surrenderListener = new ClickListener()
	    {
	    	@Override
			public void clicked(InputEvent event, float x, float y) {
	    		super.clicked(event, x, y);
		    	SendMessageToGame(new NotifyMessage.PlayerSurrender(_myID));
			}    
	    };
    	if(_exitDialog != null)
    		_exitDialog.remove();
    	_exitDialog = new SimpleDialog(_gdxGame, text);
    	String[] yesNo = new String[]{"Да", "Так", "Yes"};
    	ClickListener yesListener = new ClickListener(){
    		@Override
			public void clicked(InputEvent event, float x, float y) {
    			super.clicked(event, x, y);
    			_gdxGame.playSound(_gdxGame.assets.clickSound);
                _quitRoom = true;
                if(isInternetGame()){//если интернетная игра
                    SendMessageToGame(new NotifyMessage.PlayerExitRoom(_myID));
                }
    			CloseGame(); 
    		}
    	};
    	_exitDialog.AddButton(yesNo[_gdxGame.settings.language], yesListener, true);
    	_exitDialog.AddButton(new String[]{"Нет", "Нi", "No"}[_gdxGame.settings.language]);
    	_surrenderButtonExitDialog = _exitDialog.AddButton(new String[]{"Сдаться","Здатися","Surrender"}[_gdxGame.settings.language], surrenderListener, false, 1.4f, 0.9f);
    	
	}
    /**
     * Surrender visibility is recomputed on each opening, because game-over state and viewing mode
     * change.
     */
    protected void ShowExitDialog(){
    	AddStageActor(_exitDialog, STAGE_LAYER.TOP);
    	_exitDialog.show();   
    	_surrenderButtonExitDialog.setVisible(!_gdxGame.internetViewForeignGame && isCanSurrender());
    }
    
    /**
     * True while the game is not over and it is either offline or has exactly two players.
     */
    protected boolean isCanSurrender() {
    	return (!isOnlineGame() && !isGameOver()) || (!isGameOver() && getNumPlayers() == 2);
	}
    
    /**
     * Runs on the Timer thread every 10 s and pings only if nothing was sent in the last 8 s,
     * which keeps an idle connection alive.
     */
    class MyTimerTask extends TimerTask {
        @Override
        public void run() {
        	if(_gdxGame.netClient != null && _gdxGame.netClient.connected)			
			{
				if(System.currentTimeMillis() - _gdxGame.netClient.lastSendMessageTime > 8000)//если уже давно не посылалось сообщение				
				{
					_gdxGame.netClient.SendObject(pingMsg);
				}
			}
        }
    }
    
    /**
     * Winner 0 is the local player. In offline games, ads after a win or a loss follow their own
     * flags before the game-over list opens.
     */
    protected void OnGameOver(int winner){
    	if(!isOnlineGame() && _gdxGame.usefullscreenaftergame && !_gdxGame.showFullScreenAtStartGame)
    	{
    		if(winner != 0)
    		{
    			if(_gdxGame.showAdsAfterLost && !_gdxGame.ShowFullScreenAD("changeScreen"))
    	    		_gdxGame.ShowCrossPromo(_stage);
        	}else
        	{
        		if(_gdxGame.showAdsAfterWin && !_gdxGame.ShowFullScreenAD("changeScreen"))
        			_gdxGame.ShowCrossPromo(_stage);                	
        	}
    	}
    	OnGameOver(winner, false);
    }
    
    /**
     * The list gets code 0 when the local side won (winner 0, or seat 2 as partner in 2x2), code 2
     * for a negative winner, and otherwise 1. Clients in LAN games never see the new-game button;
     * test mode restarts at once.
     */
    protected void OnGameOver(int winner, boolean agreedMode){    	
    	if(!_gdxGame.internetViewForeignGame)
		{
			if(winner < 0)
        		CreateGameOverList(2, agreedMode);
        	else CreateGameOverList(winner ==0 || (is2x2() && winner == 2)?0:1, agreedMode);
			AddStageActor(_gameOverList, STAGE_LAYER.MIDDLE_TOP);
		}
    	if(!isOnlineGame() || isServerGame() || isInternetGame())
    	{
    		if(!_somePlayerExitFromGame && !_gdxGame.internetViewForeignGame)
    			_newGameButton.setVisible(true); 
    		if(_testMode)
    			OnClickNewButton();
    	}
    	FinishGame(winner);
    }

	/**
	 * Offline the surrendering seat loses: if seat 0 gives up, seat 1 wins, and otherwise seat 0
	 * wins. Online the game decides.
	 */
	protected void OnPlayerSurrender(int localIDsurr) {
		if(!isOnlineGame())
			OnGameOver(localIDsurr==0?1:0, false);
	}
		
	protected void SendMessageToGame(Object obj){
		_gameNotify.sendMessage(obj);		
	}

	/**
	 * Newlines become spaces so the message stays one line; the prompt allows 120 symbols, and
	 * empty text sends nothing.
	 */
	void OpenChatDialog()
    {		
        ShowSimpleEnterOneLineDialogNew(new String[]{"Введите сообщение", "Введіть повідомлення", "Enter message"}[_gdxGame.settings.language], 120, new TextPromptListener(){

		@Override
		public void confirm(String text) 
		{
			String message = text.replaceAll("\n", " ");
			if(message.length() > 0)
			{
                SendMessageToGame(new NotifyMessage.GameChatMessage(_myID, message));
				_gdxGame.playSound(_gdxGame.assets.sendMsgSound);
			}            
		}
		
		@Override
		public void cancel() 
		{}		
	});    	
	
    }
    
    public void ShowSimpleEnterOneLineDialogNew(String text, int maxSymbols, TextPromptListener listener)
    {
        _gdxGame.ShowSimpleEnterOneLineDialogNew(text, maxSymbols, listener);
    }
    
    /**
     * Rebuilds the points list with new names only if one was already shown.
     */
    protected void UpdatePlayersNames(){
    	if(_pointsList != null)
			CreatePointsList();
    }
    
	protected abstract BaseGame CreateGameObject(int numClients);
	
	protected abstract cStatistic GetStatistic();
    
    /**
     * Reads two copies of the stored statistic: one is updated and saved, and the other stays as
     * it was before this game. On an offline loss, a rewarded-video callback can write the old
     * copy back, undoing the loss. Example: 7 wins in 20 games gives percentWin 35 by integer
     * division.
     */
    protected void WriteStatistic(final int winner)
    {
    	final cStatistic statistic = GetStatistic();
    	final cStatistic statOld = GetStatistic();
    	statistic.read();   	
    	statOld.read();
    	
    	long roundTime = (long) GetGamePlaySeconds()*1000;    	
    	// The game count rises before the division, so the divisor is never zero.
    	statistic.numGames++;
    	statistic.allTime += roundTime;
    	if(winner == 0)
			statistic.numWin++;		
		statistic.percentWin = (statistic.numWin * 100)/statistic.numGames;		
		statistic.write();
		if(winner != 0 && !isOnlineGame())
		{
			_gdxGame.videoPriceGetter = new IActivityRequestHandler.videoPriceGetterBase() {
				
				@Override
				public void VideoLoaded() {}
				
				@Override
				public void GetPrice(String productCode, int price) {
					statOld.write();
					_gdxGame.FirebaseLog("cardgames", "EraseStatistic", "EraseStatistic");
		    		_gdxGame.LoadRewardVideo();
				}
			};
			_gdxGame.CheckVideoLoaded();
			if(_gdxGame.showFullScreenAtStartGame && _gdxGame.IsRewardVideoLoaded())
			{
				ShowEraseStatisticDialog();
			}else
				_gdxGame.LoadRewardVideo();
		}
    }

	/**
	 * Offers the rewarded video that triggers the GetPrice callback set in WriteStatistic.
	 */
	void ShowEraseStatisticDialog() {
		String text = new String[]{"Можно не записывать в статистику","Можна не записувати до статистики", "May not be included in statistics"}[_gdxGame.settings.language];
		String text1 = new String[]{"Посмотреть короткий видео ролик?","Переглянути короткий відеоролик?", "Watch a short video clip?"}[_gdxGame.settings.language];
		SimpleDialog dialog = new SimpleDialog(_gdxGame, text, text1);
		ClickListener click = new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				_gdxGame.ShowReward();
			}
		};
		dialog.AddButton(new String[]{"Да","Так", "Yes"}[_gdxGame.settings.language], click, true);
		dialog.AddButton(new String[]{"Нет","Нi", "No"}[_gdxGame.settings.language]);
		AddStageActor(dialog, STAGE_LAYER.MIDDLE_TOP);
		dialog.show();
	}
    
    public boolean is2x2(){
    	return false;
    }
    
    
    /**
     * Reaching GAME_ROUND fires OnStartGameRound; other states are only stored.
     */
    protected void SetGameState(GAME_STATE state){
    	_currentRoundState = state;
    	if(_currentRoundState == GAME_STATE.GAME_ROUND)
    	{//запуск раунда
    		OnStartGameRound();
    	}
    	
    }
    
    
    /**
     * Any hand change cancels the running countdown until a TimeToMove message sets it again. In
     * test mode the game is asked to move for this player, and internet games show the digits only
     * on the local turn.
     */
    protected void SetPlayerHand(int playerHand){    	
    	_playerHand = playerHand;    	
    	_timeToAutoMove = 0;
		if(_playerHand == 0 && _testMode)
			_gameNotify.sendMessage(new NotifyMessage.MoveCompPlayer(_myID));
		if(_gdxGame.settings.internetGame && !_gdxGame.internetViewForeignGame)
		{
			_timeDigitsImage.setVisible(_playerHand == 0);
		}
    }	
    
    /**
     * A server-sent new game brings its own rules. The old game-over list and button are cleared
     * and the big points list starts over.
     */
    protected void InitNewGameParameters(NotifyMessage.NewGame msg)
    {
    	SetAgreed(msg.gameAgreed);
    	if(_gameOverList != null)
    		_gameOverList.remove();
    	if(_newGameButton != null)
    		_newGameButton.setVisible(false);
    	_bigPointsList = CreateBigPointsObject();
    } 
    
    protected void RoundOver(NotifyMessage.RoundOver msg) {
    }
    	
	protected void SetPlayerRoundPoints(int roundWinner, int playerWinPoints) {
		
	}

	void SetNumGameViewers(int numViewers) {
	}
	
	/**
	 * Smile choices are a bit mask from preferences. LAN games turn on every smile, and
	 * _smilesActive becomes true if any bit below numSmiles is set.
	 */
	protected void ReadSmilesPreference() {		
        long smiles = _gdxGame.GetPreferenceSmile();		
		_smilesBits = new cBitSet(smiles);
		if(isOnlineGame() && !isInternetGame())//если онлайн игра но не интернет
		{
			_smilesBits = new cBitSet(0);//сбрасываем смайлики
			for (int i = 0; i < _gdxGame.settings.numSmiles; i++) {
				_smilesBits.set(i);//устанавливаем все смайлики
			}
		}
		for (int i = 0; i < _gdxGame.settings.numSmiles; i++) {
			if(_smilesBits.get(i))
			{
				_smilesActive = true;
			}
		}
		if(isOnlineGame())
			CreateSmileIcon();
	}
	
	/**
	 * Built once and reused. A clicked index is split into 16 smiles per pack; index 37 is pack 2,
	 * smile 5.
	 */
	protected void OpenSmilesList() {
		if(_smilesList == null){
			_smilesList = new SmilesList(_gdxGame, null, new SmilesList.SmileClickListener() {

				@Override
				public void onClick(int num) {
					byte pack = (byte) (num / 16);
					cSocketMessage.cShowSmile msg = new cSocketMessage.cShowSmile();
					msg.pack = pack;
					msg.smile = (byte) (num - pack * 16);
					msg.nPlayer = _myID;									
					SendMessageToGame(msg);
				}
			})
			{
				@Override
				public void OnClose() {
					super.OnClose();					
					Gdx.input.setInputProcessor(_stage);
				}
			}; 
		}
		AddStageActor(_smilesList, STAGE_LAYER.MIDDLE_TOP);
	}

    SmileGraphObject _smileObject[];
	protected Vector2[] _swordPos;
	protected SwordObject _swordImage;
	protected SmilesList _smilesList;
	
	/**
	 * Ignores packs at or above the configured smile count and smiles from muted players.
	 */
	private void OnReceiveSmile(cSocketMessage.cShowSmile msg) {
		
		if(msg.nPlayer >= 0)
		{
			if(msg.pack < _gdxGame.settings.numSmiles)
			{
				int localID = GetLocalPlayerID(msg.nPlayer);
				if(_muteChatList != null)
				{
					if(_muteChatList.isChatDisabled(localID))
					{
						return; //чат этого игрока отключен
					}
				}
				Texture texture = CreateSmileTexture(msg.pack, msg.smile);
				ShowSmile(texture, localID);
			}
		}
	}

	/**
	 * Sheets hold 4 smiles per 128-px row in file smiles(pack+1).png. Smile 6 is at x 256, y 128
	 * of smiles1.png for pack 0. Only the copied region is kept and the loaded sheet is disposed.
	 */
	private Texture CreateSmileTexture(int smilesPack, int smileNum) {
		String bckgName = "universal/smiles" + (smilesPack + 1) + ".png";
		int j = smileNum/4;
		Texture texture = _gdxGame.LoadLocalTexture(bckgName);
		@SuppressWarnings("deprecation")
		TextureRegion tex = new TextureRegion(texture,(smileNum - j * 4) * 128, j * 128, 128, 128);
		Texture newTexture = _gdxGame.CreateTextureFromRegion(tex);
		texture.dispose();//удаляем всю текстуру, нужна только ее часть
		return newTexture;
	}

	/**
	 * One overlay slot per seat; a new smile disposes the previous one in that slot.
	 */
	private void ShowSmile(Texture texture, int localID) {
		if(_smileObject[localID] != null)
			_smileObject[localID].dispose();
		_smileObject[localID] = new SmileGraphObject(texture);
		_smileObject[localID].setSize(170, 170);
		setSmilePosition(localID);
		_smileObject[localID].setTouchable(Touchable.disabled);
		_smileObject[localID].show(3);
		AddStageActor(_smileObject[localID], STAGE_LAYER.MIDDLE_TOP);
	}

	void setSmilePosition(int localID) {
		if(_smileObject != null)
			if(_smileObject[localID] != null)
			{
				ScreenPlace currentPlace = _placeManager.getPlace(localID);
				_smileObject[localID].setPosition(currentPlace.get_smilePosX(), currentPlace.get_smilePosY(), Align.center);
			}
	}
	
	
	
	/**
	 * Only in internet server games with a server ID of 0 or more. Text over 250 characters is
	 * Base64 image data saved as a PNG; sticker files (type 1) are written only once per ID and
	 * number. A matching marker prefix is either logged as a smile or dropped. An empty message is
	 * a read receipt. Both stored messages and receipts are acknowledged to the server.
	 */
	private void ReceivePrivateMessage(final cSocketMessage.PlayerSendPrivateMessage msg, int type, int id, int num) {
		if(_gdxGame.settings.internetServerGame && _gdxGame.settings.internetServerID >= 0)//если игровой сервер
		{
			cPrivateChatList privateChat = new cPrivateChatList(_gdxGame.segoeSmallFont, _gdxGame.settings.internetServerID);
			String addStr = msg.message;
			String logStr = msg.message;
			boolean image = false;
			byte data[] = null;
			if(msg.message.length() > 250)
			{//получаем картинку
				boolean write = false;
				String first = "picture_";
				
				if(type == 1)
				{
					first = "stiker_";
					first += id + "_" + num + ".png";
					if(!Gdx.files.local(first).exists())
						write = true;
				}
				else {
					write = true;
					first = first + msg.autorID + msg.time + ".png";
				}
				try {
		            byte[] decoded = Base64Coder.decode(msg.message);
		            if(write)
		            {
			            Pixmap pixmap = new Pixmap(decoded, 0, decoded.length);
			            PixmapIO.writePNG(Gdx.files.local(first), pixmap);
			            pixmap.dispose();
		            }
		            // The chat history stores a marker plus the file name instead of the raw image
		            // data.
		            addStr = "||%||_" + first;
		            msg.message = addStr;
		            logStr = "[photo]";
		            data = decoded;
		            image = true;
		        }
				catch(Exception e)
				{		            	
					_gdxGame.LogException(e);
					addStr = ""+ "photo";
					msg.message = addStr;
					logStr = "[photo]";
					image = false;
				}				
			}else if(msg.message.startsWith("##*"))
			{//смайлик
				logStr = "[smile]";
			}else if(msg.message.startsWith("@$$@"))
			{
				return;
			}
			if(msg.message.length() > 0)
			{
				boolean add = privateChat.AddStr(msg.message, msg.time, msg.autorID, msg.autorName, false);
				if(image)
				{//если рисунок, показать данные как рисунок
					// Notification IDs are the author ID plus 2000000, so each author gets one
					// notification slot.
					_gdxGame.ShowNotifyPhoto(new String[]{msg.autorName,msg.autorName,msg.autorName}, data, msg.autorID + 2000000);
				}else{
					_gdxGame.ShowNotify(new String[]{msg.autorName,msg.autorName,msg.autorName}, logStr, msg.autorID + 2000000);
				}
				cSocketMessage.ReceivePrivateMessage receiveMsg = new cSocketMessage.ReceivePrivateMessage();
				receiveMsg.time = msg.time;
				receiveMsg.autorID = msg.autorID;
				if(_gdxGame.netClient != null)
					_gdxGame.netClient.SendObject(receiveMsg);
				if(!add)
					_gdxGame.FirebaseLog("Error add private message", "game", ""+_gameCode);
			}else
			{
				privateChat.ReceiveReadingMessage(msg.time, msg.autorID, msg.autorName);
				cSocketMessage.ReceivePrivateMessage receiveMsg = new cSocketMessage.ReceivePrivateMessage();
				receiveMsg.time = msg.time;
				receiveMsg.autorID = msg.autorID;
				if(_gdxGame.netClient != null)
					_gdxGame.netClient.SendObject(receiveMsg);			
			}
		}	
	}

	public int getWaitMoveID() {
		return _waitMoveID;
	}

	/**
	 * Writes the icon and present images for the sticker set and stores its count; a write failure
	 * is only logged.
	 */
	private void SaveStikers(cSocketMessage.StikerMessage msg) {
		try {
			WriteToFile("stikericon"+msg.id+".png",msg.icon);
			WriteToFile("stikerpresent"+msg.id+".png",msg.present);
			_gdxGame.SaveIntPreference("stiker"+msg.id, msg.num);
		} catch (IOException e) {
			_gdxGame.LogException(e);
		}
	}

	private void WriteToFile(String filename, byte[] data) throws IOException {
		Gdx.files.local(filename).writeBytes(data, false);				
	}

	/**
	 * Dims the screen to 30% and plays three 128x16 frames at 0.15 s each, sized 8:1 from a height
	 * of SCREEN_HALF_HEIGHT/15. If the download has not answered after 7 s, the overlay removes
	 * itself along with the sticker list.
	 */
	private void CreateAnimatedLoadingIcon() {
		_animateWaitMessageIcon = new Group();
    	Image dialogBack = new Image(_gdxGame.assets.LoadTexture("universal/dialogFadeBack.png"));
		dialogBack.setSize(GdxGame.SCREEN_WIDTH, GdxGame.SCREEN_HEIGHT);
		dialogBack.setColor(1, 1, 1, 0.3f);
		_animateWaitMessageIcon.addActor(dialogBack);
		//анимация
		TextureRegion[] allFrames = new TextureRegion[3]; 
		Texture tex = LoadTexture("internetRes/serverIcons.png");
		for (int i = 0; i < 3; i++) {
			allFrames[i] = new TextureRegion(tex, 512, (768 + 16 * (i)), 128, 16);
		}
		Animation<TextureRegion> ask = new Animation<TextureRegion>(0.15f , allFrames);	
		AnimatedImage image = new AnimatedImage(ask);
		float size = GdxGame.SCREEN_HALF_HEIGHT / 15;
		image.setWidth(8 * size);
		image.setHeight(size);
		image.setPosition(GdxGame.SCREEN_HALF_WIDTH, GdxGame.SCREEN_HALF_HEIGHT, Align.center);
		_animateWaitMessageIcon.addActor(image);
		SequenceAction seqAction = new SequenceAction();		
        seqAction.addAction(Actions.delay(7, Actions.run(new Runnable()
        {
            public void run()
            {
        		if(_animateWaitMessageIcon != null && _animateWaitMessageIcon.getParent() != null)
        		{
        			_animateWaitMessageIcon.remove();
        			if(_stikerList != null)
        				_stikerList.remove();
        		}        		
            }
        })));
        _animateWaitMessageIcon.addAction(Actions.after(seqAction));			
	}

	/**
	 * A new list is built on each call. Clicking a pack remembers it, and a missing present asks
	 * the server for it and shows the loading overlay; this needs a live network client.
	 */
	@SuppressWarnings("deprecation")
	void ShowStikerList(boolean showPresent) {		
		_stikerList = new StikersList(_gdxGame, _stikerPackActive, showPresent, new StikersList.cStikerClickListener() {
	        @Override
	        public void onClick(int pack, int stiker) {
	        	_stikerPackActive = pack;
	        	SendStiker((byte)pack,(byte)stiker);	        	
	        }
	        @Override
	        public void onClick(cSocketMessage.cShowStiker thisMsg) {
	        	thisMsg.nPlayer = _myID;									
				SendMessageToGame(thisMsg);	          	
	        }
		}		
		,new StikersList.cStikerPresentNotFoundListener() {			
			@Override
			public void notFound(String strID) {		
				_stikerPackActive = Integer.parseInt(strID);
				_gdxGame.netClient.SendObject(new cSocketMessage.LoadStikerMessage(strID));
				CreateAnimatedLoadingIcon();
				AddStageActor(_animateWaitMessageIcon, STAGE_LAYER.MIDDLE_TOP);
			}
		}	
		);
		AddStageActor(_stikerList, STAGE_LAYER.MIDDLE_TOP);
	}

	void SendStiker(byte pack, byte stiker) {
		cSocketMessage.cShowStiker msg = new cSocketMessage.cShowStiker();
		msg.nPlayer = _myID;
		msg.pack = pack;
		msg.stiker = stiker;
		SendMessageToGame(msg);
	}
	
	/**
	 * Sticker images arrive as encoded bytes and are decoded into a texture. Muted players and
	 * messages without data are ignored, and the byte array is dropped once decoded.
	 */
	private void OnReceiveStiker(cSocketMessage.cShowStiker msg) {
		if(msg.nPlayer >= 0)
		{
			if(msg.buf != null)
			{
				int localID = GetLocalPlayerID(msg.nPlayer);
				if(_muteChatList != null)
				{
					if(_muteChatList.isChatDisabled(localID))
					{
						return; //чат этого игрока отключен
					}
				}
    			Pixmap pixmap = new Pixmap(msg.buf, 0, msg.buf.length);
    			msg.buf = null;
				Texture texture = new Texture(pixmap);
				pixmap.dispose();
				ShowStiker(texture, localID);
			}
		}
	}

	/**
	 * Shares the overlay slot with smiles, so a sticker replaces a smile for that seat. It is
	 * drawn larger, inside a 330-unit chat-style frame that matches the seat's side.
	 */
	private void ShowStiker(Texture texture, int localID) {
		if(_smileObject[localID] != null)
			_smileObject[localID].dispose();
		_smileObject[localID] = new SmileGraphObject(texture);
		_smileObject[localID].setSize(220, 220);
		ScreenPlace currentPlace = getScreenPlace(localID);
		setSmilePosition(localID);		
		_smileObject[localID].addWhiteRect(getChatRectRegion(currentPlace), currentPlace, 330, 330);
		_smileObject[localID].setTouchable(Touchable.disabled);
		_smileObject[localID].show(3);
		AddStageActor(_smileObject[localID], STAGE_LAYER.MIDDLE_TOP);
	}

	public ScreenPlace getScreenPlace(int localID) {
		return _placeManager.getPlace(localID);
	}

	protected TextureRegion getChatRectRegion(ScreenPlace scrPlace) {
		return chatBoxTR[scrPlace.get_chatPosSide()];
	}

	/**
	 * Empty hook called every frame after the stage draws.
	 */
	void RenderTimeDigits() {
	}
	
	private long chatIconTouchDownTime;
	
	/**
	 * Does nothing if chat is fully disabled; otherwise the mute list is built once and shown.
	 */
	private void OnLongTapChatIcon() {
		if(_muteChatList != null)
		{
			if(_muteChatList.isFullChatDisabled())
				return;
		}
		CreateBaseMuteChatList();
		AddStageActor(_muteChatList, STAGE_LAYER.MIDDLE_TOP);
	}

	void CreateBaseMuteChatList() {		
		if(_muteChatList == null)
			_muteChatList = new MuteChatWindow(_gdxGame, _playersNames, getNumPlayers());
	}

	/**
	 * The sound plays only for other players' messages, or for every message when watching a
	 * foreign game.
	 */
	protected void ShowChatMessage(int localIDchat, String message, float showDuration) {
		if(localIDchat != 0 || _gdxGame.internetViewForeignGame){
			_gdxGame.playSound(_gdxGame.assets.receiveMsgSound);
			
		}
		_chatBox[localIDchat].show(message, showDuration);
	}

	/**
	 * Clients only mirror state received from the server. Local and server games create the rules
	 * object, with a game-over listener that records the result and marks the game over. A server
	 * registers this screen directly (addSelfListener skips online games) plus one notifier per
	 * client, or only client 0 with argument 2 in humans-versus-bots 2x2.
	 */
	protected void InitGame()
	{
		if(isClientGame())//клиенты получат все состояния игры от сервера
		{
			_gameNotify = _networkClientGame = new NetworkClientGame(_gdxGame.netClient);
		}else{
			int numClients = isServerGame()?_gdxGame.netServer.GetNumClients() : 0;
	        _gameObject = CreateGameObject(numClients);
			_gameObject.setGameOverListener(new BaseGame.GameOverEventListener() {
				
				@Override
				public void GameOver(int winner, int[] scores) {
	    			FinishGame(winner);
	    			_gameOver = true;
				}
			});
			if(isServerGame())
			{			
				_gameObject.addListener(this);
				// An empty player name in the current language falls back to the server socket's
				// name.
				if(_gdxGame.settings.playerName[_gdxGame.settings.language].length() == 0)
					_playersNames[0] = _gdxGame.netServer.serverSocket.GetName();
				else _playersNames[0] = _gdxGame.settings.playerName[_gdxGame.settings.language];
								
            	if(is2x2() && _gdxGame.settings.humansVSbots2x2)
                {
            		_gameObject.addListener(new GameNotifyToClients(_gdxGame.netServer,0), 2);
                }else
                {
    				for (int i = 0; i < _gdxGame.netServer.GetNumClients(); i++) {
    					_gameObject.addListener(new GameNotifyToClients(_gdxGame.netServer, i));
    				}
                }
			}			
		
			_gameNotify = _gameObject;
		
		}
	}	

	//чтобы поменять клиента, если изменилось сетевое соединение
	protected void ChangeGameNetworkListener() {
		_networkClientGame.setNetworkClient(_gdxGame.netClient);//клиент уже изменился
	}
	
    //реализация сохранение-загрузка игры
	boolean ReadGame(ObjectInputStream stream){
		try
		{
			_gameObject = (BaseGame) stream.readObject();
			_gameNotify = _gameObject;
			return _gameObject.getCurrentState().getStateCode() != GAME_STATE.GAME_OVER;
		}catch(Exception e){
			e.printStackTrace();
			return false;
		}
	}
			
	void WriteGame(ObjectOutputStream stream) throws IOException {
		stream.writeObject(_gameObject);
	}
	
	/**
	 * Clients only announce readiness. Local and server games reload rules and start a new game
	 * first, and a server broadcasts the names. Clearing the gap timer lets the first reply be
	 * handled on the next frame.
	 */
	protected void StartGame() {
		if(!isClientGame())//клиент не запускает игру
		{
			LoadAgreedFromSettings();
			_gameObject.initNewGame(_gameAgreed, _gdxGame.curGameSettings.compLevel);
			if(isServerGame())
				_gdxGame.netServer.SendObjectToAll(new NotifyMessage.PlayersNames(_playersNames));
		}
		_gameNotify.sendMessage(new NotifyMessage.ReadyToNewGame());
		_timeToListenMessage = 0;
	}
	
	protected float GetGamePlaySeconds(){
		return _gameObject.getPlayTime();
	}

	/**
	 * Drawing order of the stage groups, from bottom to top.
	 */
	public enum STAGE_LAYER{
		DOWN,
		MIDDLE,
		MIDDLE_TOP,
		TOP
	}
	
	protected Group _stageLayer[];
	
	protected void AddStageActor(Actor actor, STAGE_LAYER layer)
	{
		_stageLayer[layer.ordinal()].addActor(actor);
	}	
	
	protected Group GetStageLayer(STAGE_LAYER layer)
	{
		return _stageLayer[layer.ordinal()];
	}
	
	protected void InitInputProcessorToStage(){
		Gdx.input.setInputProcessor(_stage);
	}
	
	/**
	 * Online games register listeners in InitGame, so only offline games add the screen here.
	 */
	protected void addSelfListener()
	{
		if(!isOnlineGame())
			_gameObject.addListener(this);
	}
	
    /**
     * The points list sits in the DOWN layer. When IsCanShowBigList is true, tapping it opens the
     * detailed points table.
     */
    protected void CreatePointsList()
    {
    	if(_pointsList != null)
    		_pointsList.remove();
    	_pointsList = new PointsList(getPointsListTitle(), _gdxGame, getNumPlayers(), is2x2());
		_pointsList.addPlayers(_playersNames);
		AddStageActor(_pointsList, STAGE_LAYER.DOWN);		
		if(IsCanShowBigList())//кнопка для больших показателей
		{
			_pointsList.addListener(new ClickListener()
			{
				@Override
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					ShowBigPointsList();
				}			
			});
		}
    }

	protected String getPointsListTitle() {
		return new String[]{"Очки:", "Очки:", "Points:"}[_gdxGame.settings.language];
	}

	/**
	 * Built but not added; ShowRoundResultList later puts it on the MIDDLE layer.
	 */
	protected void CreateRoundResultList() {
    	HideRoundResultList();
		_roundResultList = CreateRoundResultListObject();
		_roundResultList.addPlayers(_playersNames);
		_roundResultList.setTouchable(Touchable.disabled);
	} 
	
	protected RoundResultList CreateRoundResultListObject(){
		return new RoundResultList(_gdxGame, getNumPlayers(), is2x2());
	}

	protected void HideRoundResultList() {//это таблица результатов раунда
		if(_roundResultList != null)
			_roundResultList.remove();
		_gdxGame.HideBanner();
	}
	
	protected void ShowRoundResultList() {
		AddStageActor(_roundResultList, STAGE_LAYER.MIDDLE);		
		TryShowBanner();
	}

	protected void TryShowBanner() {
		_gdxGame.ShowBannerBottom();
	}

	protected void IconsToFront() {
		if(chatIcon != null){
			chatIcon.toFront();
		}
		if(smileIcon != null)
		{			
			smileIcon.toFront();
		}
		if(stikerIcon != null)
		{			
			stikerIcon.toFront();
		}
	}
	
	protected boolean IsNeedSettings(){
		return true;
	}
	
	boolean IsNeedAgreedSettings(){
		return true;
	}

	/**
	 * Hook for a vertical shift of a seat's chat bubble; 0 by default.
	 */
	protected float CalcMoveYForChatPlace(int localIDchat) {
		return 0;
	}

	/**
	 * Bubbles start fully transparent and untouchable, one per seat, until ShowChatMessage shows
	 * one.
	 */
	protected void InitChatPlaces() {
		if(_chatBox != null)
			for (ChatBox chatB : _chatBox) {
				if(chatB != null)
					chatB.remove();
			}
		_chatBox = new ChatBox[getNumPlayers()];
		for (int i = 0; i < getNumPlayers(); i++)
		{			
			ScreenPlace scrPlace = getScreenPlace(i);
			float moveY = CalcMoveYForChatPlace(i);
			_chatBox[i] = new ChatBox(getChatRectRegion(scrPlace), scrPlace, moveY, _gdxGame.segoeFontBold);
			_chatBox[i].setColor(1, 1, 1, 0);
			_chatBox[i].setTouchable(Touchable.disabled);
			AddStageActor(_chatBox[i], STAGE_LAYER.MIDDLE_TOP);
		}
	}

	/**
	 * Ignores older IDs: with 5 stored, an incoming 3 leaves it at 5.
	 */
	protected void setWaitMoveID(int moveID) {
		if(moveID > _waitMoveID)
			_waitMoveID = moveID;
	} 
	
	 /**
	  * Built lazily if a new game has not created it yet, then shown on MIDDLE_TOP.
	  */
	 private void ShowBigPointsList() {
		if(_bigPointsList == null)
    		_bigPointsList = CreateBigPointsObject();
		AddStageActor(_bigPointsList, STAGE_LAYER.MIDDLE_TOP);
    }
	 
	protected BigPointsList CreateBigPointsObject() {
		return new BigPointsList(_gdxGame, _playersNames, getNumPlayers(), is2x2());
	}

	protected boolean IsCanShowBigList() {
		return false;
	}
	

	protected float getTimeToAutoMove()
	{
		return _timeToAutoMove;
	}
}
