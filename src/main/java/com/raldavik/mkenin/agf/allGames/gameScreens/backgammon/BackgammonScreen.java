/*
 * Runs the screen side of a backgammon-style talvotix game. It turns incoming game messages into
 * checker, dice and hint actors, and turns the player's clicks back into messages. Messages pass
 * through CheckGameMessage, which updates the BackgammonScreenBoard, animates dice through
 * DropDices and uses FindCanMoveCheckers to decide which checkers may be clicked. Clicking a
 * checker selects it and shows hint images on the places it can reach; clicking a hint moves the
 * checker locally and sends a MoveChecker message. Shared fields such as myColor, _activeChecker,
 * hints and canMoveCheckers connect these steps, and when _myID is 1 every place id passes through
 * ConvertBoardPlace.
 */
package com.raldavik.mkenin.agf.allGames.gameScreens.backgammon;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.agf.agreeds.BaseAgreed;
import com.raldavik.mkenin.agf.agreeds.TalvotixAgreed;
import com.raldavik.mkenin.agf.allGames.gameScreens.BaseGameScreen;
import com.raldavik.mkenin.agf.graph.SpriteAnimator;
import com.raldavik.mkenin.agf.graph.TextActor;
import com.raldavik.mkenin.agf.newVersion.Backgammon.BackgammonGame;
import com.raldavik.mkenin.agf.newVersion.Backgammon.BackgammonGameBoard;
import com.raldavik.mkenin.agf.newVersion.Backgammon.Checker;
import com.raldavik.mkenin.agf.newVersion.BaseGame;
import com.raldavik.mkenin.agf.newVersion.localGame.DiceRandomazerAntiDouble;
import com.raldavik.mkenin.agf.settings.cSettings;
import com.raldavik.mkenin.agf.statistic.cStatistic;
import com.raldavik.mkenin.agf.statistic.cStatisticTalvotix;
import com.raldavik.mkenin.netmsg.NotifyMessage;

import java.util.Random;

public class BackgammonScreen extends BaseGameScreen {
	/**
	 * Local game object built in CreateGameObject; the colour dialog later sets its first mover,
	 * and a restore gives it a new dice randomizer.
	 */
	private BackgammonGame _backgammonGame;
	/**
	 * Always assigned together with _gameAgreed; ConvertBoardPlace and the exit-arrow placement
	 * read its talvotixType.
	 */
	private TalvotixAgreed _talvotixAgreed;

	private BackgammonScreenBoard _board;
	/**
	 * Checker currently selected by a click, or null. It is cleared on a new game, when move time
	 * runs out and after a move is sent from a hint.
	 */
	private BackgammonScreenChecker _activeChecker;
	
	/**
	 * Becomes true in DropDices; after that, each CheckersListMessage also recomputes which
	 * checkers may move.
	 */
	private boolean _dicesDropped = false;
	
	/**
	 * Side of the pulsing hint images, set in LoadResources to 1.5 times the checker size.
	 */
	private float _hintSize;
	
	/**
	 * Side of each dice actor, set in LoadResources to the board height divided by 7.7.
	 */
	float kostiSize;
	/**
	 * Indexed [player row][dice slot]. Row 0 lies to the right of the board centre and row 1 is
	 * its mirror to the left.
	 */
	Vector2[][] kostiPos = new Vector2[2][4]; //позиции разложенных (слева/справа) и выпавших кубиков
	/**
	 * While true, checker clicks are ignored; the run action at the end of the dice flight resets
	 * it.
	 */
	boolean dropDicesProcess = false; //флаг бросаания
	
	/**
	 * One animator per face value, so face v uses index v-1; a negative dice value marks a used
	 * die and is passed through abs first.
	 */
	SpriteAnimator [] kubikAnimator = new SpriteAnimator[6];
	/**
	 * Slots 0 and 1 show the roll; slots 2 and 3 are shown only for a double, when the message
	 * carries four values.
	 */
	ScreenDice [] kubikObject = new ScreenDice[4];
	/**
	 * Set by EndMove or by a restore. It makes the next SetPlayerHand skip moving the dice and
	 * recomputing movable checkers, and SetPlayerHand then resets it.
	 */
	private boolean ignoreMoveDicesToPlayer = false;
	private Checker.COLOR myColor;
	/**
	 * Latest list of checker ids that may move, plus its move id. isCanTakeChecker accepts a click
	 * only for ids in this list.
	 */
	private NotifyMessage.CanMoveCheckers canMoveCheckers = new NotifyMessage.CanMoveCheckers(10,-1);
	/**
	 * When a checker is selected, its hint is added first, so index 0 holds it and the place hints
	 * follow; RemoveCanMovePlaceHints relies on this order.
	 */
	private Array<Image> hints = new Array<Image>();
	
	/**
	 * Passed to BackgammonGame when it is created, and set by the OK button of the colour dialog.
	 */
	private int _firstMovePlayer = 1; //0-человек
	/**
	 * Set true when a CanMoveCheckers message or a hand change arrives; FindCanMoveCheckers sets
	 * it false when player 0 has checkers that can move.
	 */
	public boolean receiveWaitMoveID = false;
	

	public BackgammonScreen(GdxGame gdxGame, TalvotixAgreed talvotixAgreed) {
		super(gdxGame, cSettings.GAME_TYPE.TALVOTIX, cSettings.GAME_CODE.TALVOTIX, talvotixAgreed);
		_iconsSliderPosition = new Vector2(sliderSize/2f-5, 853f - sliderSize/2f);
		_baseTimeToListenMessage = 0.01f;
	}
	
	@Override
	protected void LoadAgreedFromGame() {
		// Both fields point at the same agreed object, so base-class code and talvotix-specific
		// reads see the same rules.
		_gameAgreed = _talvotixAgreed = (TalvotixAgreed) _gameObject.getAgreed();		
	}
	@Override
	protected void SetAgreed(BaseAgreed agreed) {
		_gameAgreed = _talvotixAgreed = (TalvotixAgreed)agreed;
	}

	@Override
	protected void LoadAgreedFromSettings() {
		_gameAgreed = _talvotixAgreed = _gdxGame.settings.talvotixAgreed;
	}

	@Override
	protected void NewGame() {
		numDrops = 0;
		// The board and the dice actors exist only after LoadResources, so the clearing is skipped
		// until then.
		if(_board!=null){
			_board.removeAllCheckers();
			for(ScreenDice screenDice:kubikObject){
				if(screenDice!=null) screenDice.remove();
			}
		}
		// Reset so that the next SetPlayerHand, which sees a null colour, assigns the colour
		// again.
		myColor = null;
		_activeChecker = null;
		RemoveHints();
		super.NewGame();
	}
	@Override
	protected void InitDefaults() {
		super.InitDefaults();
	}

	@Override
	public void dispose() {
		super.dispose();
		for(SpriteAnimator animator: kubikAnimator) animator.dispose();
	}

	@Override
	protected Image CreateRulesIcon() {
		return CreateRulesIcon("Talvotix");
	}

	@Override
	protected cStatistic GetStatistic() {
		return new cStatisticTalvotix();
	}

	@Override
	protected void OnTimeToMoveOver() {
		// When the move time ends, the selection and all hints are dropped so no pending click can
		// still move a checker.
		RemoveHints();
		if(_activeChecker!=null) _activeChecker.setActive(false);
		_activeChecker = null;
		ClearCheckersListeners();
	}

	@Override
	protected BaseGame CreateGameObject(int bots_count) {
		// _firstMovePlayer is read here, so a choice made in the colour dialog must be set before
		// the game object is created or passed on through setFirstMovePlayer.
		_backgammonGame = new BackgammonGame(isOnlineGame(),
				bots_count,  _gdxGame.settings.humanToHuman, _firstMovePlayer);
		_backgammonGame.setDiceRandomazer(new DiceRandomazerAntiDouble(2, 2));
		return _backgammonGame;
	}
	
	@Override
	protected void LoadResources() {
		super.LoadResources();		
		// The board must exist before the sizes below are taken from it.
		CreateBoard();
		_hintSize = _board.getCheckerSize() * 1.5f;
		kostiSize = _board.getHeight()/7.7f;
		for(int i=0; i< 2; i++){
			// One tenth of the board width. For a width of 1000, row 0 gets x offsets +100, +200,
			// +300, +400 from the centre and row 1 gets -100 to -400, all at the centre height.
			float stap = _board.getWidth() / 10;
			if(i==1) stap=-stap;
				
			for(int j=0; j<4; j++)
				kostiPos[i][j] = new Vector2(_board.getPosX(Align.center)+stap+j*stap, _board.getPosY(Align.center));			
		}
		//Create dices
		kubikAnimator[0] = new SpriteAnimator("universal/kubikAnim1.png", false);
		kubikAnimator[1] = new SpriteAnimator("universal/kubikAnim2.png", false);
		kubikAnimator[2] = new SpriteAnimator("universal/kubikAnim3.png", false);
		kubikAnimator[3] = new SpriteAnimator("universal/kubikAnim4.png", false);
		kubikAnimator[4] = new SpriteAnimator("universal/kubikAnim5.png", false);
		kubikAnimator[5] = new SpriteAnimator("universal/kubikAnim6.png", false);
		for(int i=0; i<4;i++){
			// Dice start below the screen at y -150, spaced 150 apart from x 950; DropDices moves
			// them into place.
			kubikObject[i]= new ScreenDice(kubikAnimator[0], 950+i*150, -150, kostiSize, kostiSize, 0);
		}
	}
	
	@Override
	protected void OnReceivePlayerID() {
		_board.UpdateToPlayerID(_myID);		
	}

	private void CreateBoard(){
		// The board sits on the DOWN layer, under the dice added on MIDDLE and the dialogs on TOP.
		AddStageActor(_board = new BackgammonScreenBoard(_gdxGame, _myID, (TalvotixAgreed) _gameAgreed), STAGE_LAYER.DOWN);
		_board.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
			}});
	}
	
	@Override
	protected void CheckGameMessage(Object msg) {
		// Dispatch compares exact classes, so subclasses of these message types fall through to
		// the base handler.
		if(msg.getClass() == NotifyMessage.EndMove.class){
			// EndMove marks that the hand change which follows should leave the dice where they
			// lie.
			ignoreMoveDicesToPlayer = true;
		} else if(msg.getClass() == NotifyMessage.CheckersListMessage.class){
			AddAllCheckers( (NotifyMessage.CheckersListMessage) msg );
			if(_dicesDropped){
				FindCanMoveCheckers(_playerHand);
			}
		} else if(msg.getClass() == NotifyMessage.Dices.class){ //выпали кубики			
				ClearCheckersListeners();
				// Counts only rolls made while the local human holds the hand; NewGame resets the
				// count.
				if(_playerHand == 0) numDrops++;
				NotifyMessage.Dices dices = (NotifyMessage.Dices) msg;				
				DropDices(dices, dices.quick);
				if(!dices.quick) _timeToListenMessage = 2f; //wait to droped dices объязательно
				else{
					if(_playerHand>0 && !_gdxGame.settings.humanToHuman) _timeToListenMessage = 1.f; //ждем сколько надо боту "подумать" после получения костей
				}
		} else if(msg.getClass() == NotifyMessage.UseDice.class){			
				// The message index selects the dice actor directly, so it must be in the range 0
				// to 3.
				kubikObject[((NotifyMessage.UseDice) msg).nDiceObject].use();
		} else if(msg.getClass() == NotifyMessage.CanMoveCheckers.class){										
			canMoveCheckers = (NotifyMessage.CanMoveCheckers) msg;	
			setWaitMoveID(canMoveCheckers.moveID);
			receiveWaitMoveID = true;
			ClearCheckersListeners();
			if(canMoveCheckers.playerID == _myID){
				// Own checkers become clickable when there is auto-move time, when the game is not
				// online, or when it is not an internet game.
				if(getTimeToAutoMove()>0 || !_onlineGame || !isInternetGame())
					InitCheckersListeners(myColor);
				// In test mode the movable set is recomputed locally instead of taken from the
				// message.
				if(_testMode) FindCanMoveCheckers(_playerHand);
			} else if(_gdxGame.settings.humanToHuman){ //противник ходит по команде
				Checker.COLOR color = (myColor == Checker.COLOR.WHITE)? Checker.COLOR.BLACK : Checker.COLOR.WHITE;
				InitCheckersListeners(color);
			}
		} else if( msg.getClass() == NotifyMessage.CanMovePlaces.class){				
				// Places are shown only for a selected checker. For _myID 1 on the local hand they
				// are first converted into this screen's numbering, and the old place hints are
				// removed while the checker hint at index 0 stays.
				if(_activeChecker == null) return;
				if(_myID == 1 && _playerHand==0 ) ((NotifyMessage.CanMovePlaces)msg).placeId = ConvertBoardPlaces( ((NotifyMessage.CanMovePlaces)msg).placeId );				
				RemoveCanMovePlaceHints();
				if( (_playerHand==0) || _gdxGame.settings.humanToHuman) 	OnReceiveCanMovePlaces( (NotifyMessage.CanMovePlaces) msg );
		} else if(msg.getClass() == NotifyMessage.MoveChecker.class){
				NotifyMessage.MoveChecker moveChecker = (NotifyMessage.MoveChecker) msg;
				OnReceiveMoveChecker(moveChecker);
				if(_playerHand>0 && !_gdxGame.settings.humanToHuman){ //надо подождать пока бот сходит
					// Ids below 24 are board points; exits are 24 and above, so no bot pause is
					// added for them.
					if(moveChecker.toPlaceId<24) _timeToListenMessage = 0.5f; //ход на поле
				}
		} else super.CheckGameMessage(msg);
	}
	
	private void AddAllCheckers(NotifyMessage.CheckersListMessage msg){
		// The whole checker set is rebuilt from the message: checker.color 0 is white and 1 is
		// black, and each place goes through ConvertBoardPlace.
		_board.removeAllCheckers();
		Checker.COLOR[] colors = { Checker.COLOR.WHITE, Checker.COLOR.BLACK };
		for(NotifyMessage.Checker checker:msg.checkers){
			AddCheckerToPlace(checker.id, colors[checker.color], checker.place);
		}
		// Listeners are restored only once the colour is known: for the local hand, or for the
		// opponent's colour in hot-seat play.
		if(myColor != null){ //если это переподключение то там цвет узнаем из NotifyMessage.FullGameParameters
			if(_playerHand == 0) InitCheckersListeners(myColor);
			else if(_gdxGame.settings.humanToHuman){
				setWaitMoveID(canMoveCheckers.moveID);
				receiveWaitMoveID = true;
				InitCheckersListeners(myColor == Checker.COLOR.WHITE? Checker.COLOR.BLACK : Checker.COLOR.WHITE);	
			}
		}		
	}
	
	private void AddCheckerToPlace(int checkerID, Checker.COLOR color, int placeId){
		BackgammonScreenChecker checker = new BackgammonScreenChecker(_gdxGame, color, checkerID);
		checker.setSize(_board.getCheckerSize(), _board.getCheckerSize());
		// The image actor goes on the stage for drawing, while the board keeps the checker for
		// placement and lookup.
		AddStageActor(checker.getImageActor(), STAGE_LAYER.DOWN);
		_board.addChecker(checker, ConvertBoardPlace(placeId));
	}

	@Override
	protected void InitPlayersNamesOnTable() {
		// Any earlier name actors are removed first, so repeated calls do not stack labels; index
		// 0 is drawn below the board and index 1 above it.
		if(_playersNamesStrings!=null) for(TextActor actor:_playersNamesStrings) actor.remove();
		_playersNamesStrings = new TextActor[2];
		_playersNamesStrings[0] = CreatePlayerNameObject(_playersNames[0], 200, _board.getPosY(Align.bottom)+20);//цвет субъекта(вниз)
		_playersNamesStrings[1] = CreatePlayerNameObject(_playersNames[1], 200, _board.getPosY(Align.top)-20);//цвет объекта(вверх)
	}
	private TextActor CreatePlayerNameObject(String name, float x, float y){
		TextActor playerNameString = new TextActor(_gdxGame.segoeFont, name);
		playerNameString.setScale(0.55f);
		playerNameString.setPosition(x, y, Align.left);
		AddStageActor( playerNameString, STAGE_LAYER.DOWN);
		playerNameString.toFront();
		return playerNameString;
	}

	@Override
	protected void SetPlayerHand(int playerID) {
		// Only the first hand change of a game sets the colour. If player 0 moves first, the local
		// player is white; if player 1 moves first, the local player is black and the board
		// records 1 as the first mover.
		if(_playerHand<0 && myColor == null) { //запомним какое у нас цвет шашек это неизменно
			myColor = (playerID == 0) ? Checker.COLOR.WHITE : Checker.COLOR.BLACK;
			_board.setFirstMovePlayer(playerID); //цвет первого хода тоже неизменный
		}
		super.SetPlayerHand(playerID);
		_board.SetPlayerHand(playerID);
		
		 // A negative player id leaves the sword where it is, because it would not index
		 // _swordPos.
		 if(_swordImage!=null && playerID >=0){
			_swordImage.remove();
			_swordImage.setPosition(_swordPos[playerID].x, _swordPos[playerID].y, Align.center);
			AddStageActor(_swordImage, STAGE_LAYER.DOWN);
		}
		RemoveHints();
		ClearCheckersListeners();
		// While _waitFullGameParameters is set, a restore is in progress, and listeners wait for
		// the restored state.
		if(playerID == 0 && !_waitFullGameParameters){ //наш ход, если не восстановление игры
			InitCheckersListeners(myColor);
			_timeToListenMessage = 0.01f;
		}
		else if(_gdxGame.settings.humanToHuman){
			InitCheckersListeners(myColor == Checker.COLOR.WHITE ? Checker.COLOR.BLACK : Checker.COLOR.WHITE);
		}
		else{
			ClearCheckersListeners();
		}
		// Normally the dice move to the new hand's row and the movable checkers are recomputed;
		// this is skipped once after EndMove or a restore.
		if(!ignoreMoveDicesToPlayer){
			MoveDicesToPlayer();
			_board.disableCanTakeFromHome();
			FindCanMoveCheckers(playerID);
		}
		//отправка "получено"
		receiveWaitMoveID = true;
		ignoreMoveDicesToPlayer = false;
	}

	
	
	@Override
	protected void RestoreGameParameters(NotifyMessage.FullGameParameters msg) {
		super.RestoreGameParameters(msg);
		_talvotixAgreed = (TalvotixAgreed) msg.gameAgreed;
		BackgammonGameBoard board = (BackgammonGameBoard) msg.gameBoard;		
		NotifyMessage.Dices dices = board.getLastDices();
		// The first mover's id is mapped to the local numbering: local first mover 0 means this
		// player is white. The dice are redrawn without animation, and any negative value is shown
		// as used.
		int firstMovePlayer = GetLocalPlayerID(board.getFirstMovePlayer());
		myColor = (firstMovePlayer== 0)? Checker.COLOR.WHITE : Checker.COLOR.BLACK;
		_board.setFirstMovePlayer(firstMovePlayer);
		DropDices(dices, true);
		_timeToListenMessage = 0.01f;
		// If the current hand cannot take from home, the next SetPlayerHand keeps the restored
		// dice where they are.
		if(!board.isTakeFromHome(board.getPlayerHand())) ignoreMoveDicesToPlayer = true;
		if(!_onlineGame) _backgammonGame.setDiceRandomazer(new DiceRandomazerAntiDouble(2, 2));
	}
	
	int numDrops = 0;
	/**
	 * n is the player who rolled, so it selects the row in kostiPos. Without quick, the dice fly
	 * in and clicks are blocked until they land; with quick they appear in place at once.
	 */
	private void DropDices(NotifyMessage.Dices dices, boolean quick) {
		_dicesDropped = true;
		_board.DropDices(dices);
		Random rnd = new Random();					
		if(!quick){
			dropDicesProcess = true;
			_timeToListenMessage = 1.6f;
		}
		float kx, ky;		
		int n = dices.playerID;
		for(int i=0; i<2; i++){								
				Vector2 dv = new Vector2(0,1);
				// Jitter added to the landing spot: kx ranges from -9 to 10 and ky from -29 to 30.
				kx = 10-rnd.nextInt(20);
				ky = 30-rnd.nextInt(60);
				// The start direction is (0,1) turned by this angle. For player 0, slot 0 is
				// turned by -135 degrees to about (0.71,-0.71), so it starts 650 units down and to
				// the right. For player 1 the angle is 45 degrees, giving (-0.71,0.71), up and to
				// the left.
				int angle = i*6-135;
				if(n==1) angle = i*6+45;
				dv.rotate(angle);
				int val = java.lang.Math.abs( dices.dice[i] );
				kubikObject[i].SetAnimator(kubikAnimator[val-1]);
				kubikObject[i].setRotation(angle-180);
				kubikObject[i].clearActions();
				if(quick){
					kubikObject[i].setPosition(kostiPos[n][i].x+kx, kostiPos[n][i].y+ky, Align.center);
					// Advances the actor by two seconds in one step, the same span the slow path
					// waits, so it shows its final state.
					kubikObject[i].act(2.f);
					if(dices.dice[i]<0) kubikObject[i].use();
				} else 	{
					kubikObject[i].setPosition(kostiPos[n][i].x+ dv.x*650+kx, kostiPos[n][i].y+dv.y*650+ky, Align.center);
					SequenceAction actions = Actions.sequence();
					actions.addAction(Actions.moveToAligned(kostiPos[n][i].x+kx, kostiPos[n][i].y+ky, Align.center, 1.55f, Interpolation.fastSlow));
					actions.addAction(Actions.run(new Runnable(){
						@Override
						public void run() {
							dropDicesProcess = false;
							// For a non-double this run action sits on both slot 0 and slot 1, so
							// FindCanMoveCheckers runs once per landing die.
							if(dices.dice[0] != dices.dice[1]) //при дубле ищем после появления двух других кубиков
								FindCanMoveCheckers(n);
						}
					}));																		
					kubikObject[i].addAction(actions);
				}
			
			AddStageActor(kubikObject[i], STAGE_LAYER.MIDDLE);
		}
		// The extra dice of a double share the face of dice[0]. They get no jitter, only a random
		// rotation of 0 to 29 degrees.
		int val = java.lang.Math.abs( dices.dice[0] );
		kubikObject[2].SetAnimator(kubikAnimator[val-1]);
		kubikObject[3].SetAnimator(kubikAnimator[val-1]);
		kubikObject[2].setPosition(kostiPos[n][2].x, kostiPos[n][2].y, Align.center);
		kubikObject[2].setRotation(rnd.nextInt(30));
		kubikObject[3].setPosition(kostiPos[n][3].x, kostiPos[n][3].y, Align.center);
		kubikObject[3].setRotation(rnd.nextInt(30));
		if(dices.dice.length == 4){	//дубль: показываем ещё два кубика
			if(quick){
				kubikObject[2].setVisible(true);
				kubikObject[3].setVisible(true);
				kubikObject[2].act(2.f);
				kubikObject[3].act(2.f);				
				if(dices.dice[2]<0) kubikObject[2].use();
				if(dices.dice[3]<0) kubikObject[3].use();
				FindCanMoveCheckers(n);
			} else {
				// The delayed action lives only on slot 2, so only its actions are cleared. Both
				// extra dice appear after 1.5 seconds, and only then are movable checkers
				// searched.
				kubikObject[2].clearActions();
				kubikObject[2].setVisible(false);
				kubikObject[3].setVisible(false);
				SequenceAction actions = Actions.sequence();
				actions.addAction(Actions.delay( 1.5f ));
				actions.addAction(Actions.run(new Runnable(){
					@Override
					public void run() {
						kubikObject[2].setVisible(true);
						kubikObject[3].setVisible(true);
						FindCanMoveCheckers(n);
					}}));							
				kubikObject[2].addAction(actions);
			}
			AddStageActor(kubikObject[2], STAGE_LAYER.MIDDLE);
			AddStageActor(kubikObject[3], STAGE_LAYER.MIDDLE);
		}
		else{
			// Without a double, slots 2 and 3 leave the stage. FindCanMoveCheckers skips dice with
			// no parent, so this also takes them out of its count.
			kubikObject[2].remove();
			kubikObject[3].remove();			
		}
		if(!quick) playSound(_gdxGame.assets.kubikiSound, 0.9f, 0.85f);
	}
	
	private void MoveDicesToPlayer() {
		// Puts all four dice into the current hand's row without jitter, so _playerHand must be 0
		// or 1 here.
		if(kubikObject == null ) return;
		ScreenDice kObj;
		for(int i=0; i<4; i++){
			kObj = kubikObject[i];
			if(kObj!=null)
				kObj.setPosition(kostiPos[_playerHand][i].x, kostiPos[_playerHand][i].y, Align.center);
		}
	}
	
	@Override
	public void update(float delta) {
		super.update(delta);
	}
	@Override
	public void render(float delta) {
		super.render(delta);	
	}
	
	/**
	 * Uses the game's shared asset manager when it already holds the sound. Otherwise the sound is
	 * loaded into this screen's manager, and finishLoading blocks until it is ready. A negative
	 * volume plays at default settings.
	 */
	public void playSound( String path, float volume, float pitch){
		if(_gdxGame.settings.soundEnabled && path != null){
			Sound sound;
			if(_gdxGame.assets.assetManager.isLoaded( path ))
				sound = _gdxGame.assets.assetManager.get( path, Sound.class);
			else{
				if(!_assetManager.isLoaded(path)){
					_assetManager.load(path, Sound.class);
					_assetManager.finishLoading();
				}
				sound = _assetManager.get(path, Sound.class);
			}
			if(volume >= 0.f) 
				sound.play(volume, pitch, 0.f);
			else sound.play();
		}
	}
	
	private void InitCheckersListeners(Checker.COLOR color){
		if(_gdxGame.internetViewForeignGame) return; //никакой доп(логику) во время просмотра чужой игры
		_board.ClearCheckersListeners();
		// A click on the selected checker deselects it. A new checker is selected only when no
		// hints are shown and its id is in canMoveCheckers; the selection is then announced, and
		// its target places are computed on the local board.
		_board.InitCheckersListeners(color, new BackgammonScreenBoard.CheckerClickListener() {			
			@Override
			public void onClick(int checkerID, BackgammonScreenChecker checker) {
				if(dropDicesProcess) return;	
				if(checker.isActive()){ 
					RemoveHints();
					checker.setActive(false);					
					_activeChecker = null;
				} else if(hints.size==0 && isCanTakeChecker(checker.getId())) {
					checker.setActive(true);					
					_activeChecker = checker;
					AddCheckerHint(checker);					
					SendMessageCheckerActive(checker.getId());	
					try {
						OnReceiveCanMovePlaces(_board.GetCanMovePlaces(checker.getId(), _playerHand));
					} catch (Exception e) {
						_gdxGame.LogException(e);
					}									
				}
			}
		});
		
	}
	
	
	boolean isCanTakeChecker(int checkerID){
		// A null list, or an id not in it, rejects the click.
		if( canMoveCheckers.checkerId != null) for(int id:canMoveCheckers.checkerId) if(id==checkerID) return true;
		return false;
	}
	private void RemoveHints(){
		for(Image img: hints) img.remove();
		hints.clear();
	}
	//Подсказка
	private void AddCheckerHint(BackgammonScreenChecker checker){
		// The hint uses the 128 by 128 tile at x 256 of the checkers sheet, whose tiles at x 0 and
		// 128 are the white and black checkers. It pulses between scale 1.0 and 1.2 every 1.2
		// seconds, and the checker is brought to the front so it is drawn over its hint.
		Texture texture = LoadTexture("universal/checkers.png");		 
		Image img = new Image(new TextureRegion(texture, 256, 0, 128, 128));		 
		img.setSize(_hintSize, _hintSize);
		img.setOrigin(Align.center);
		img.setPosition(checker.getImageActor().getX(Align.center), checker.getImageActor().getY(Align.center), Align.center);
		hints.add(img);
		SequenceAction action = Actions.sequence();
		action.addAction(Actions.scaleTo(1.2f, 1.2f, 0.6f));
		action.addAction(Actions.scaleTo(1.0f, 1.0f, 0.6f));
		img.addAction(Actions.forever(action));
		AddStageActor( img,  STAGE_LAYER.DOWN);
		checker.getImageActor().toFront();
	}
	
	private void SendMessageCheckerActive(int id){
		SendMessageToGame( new NotifyMessage.CheckerActive(id));
	}
	
	private void OnReceiveCanMovePlaces(NotifyMessage.CanMovePlaces places) {
		// A null place list shows nothing.
		if(places.placeId!=null) for(int place: places.placeId) AddCanMoveHint(place);
	}
	
	private void AddCanMoveHint(final int place){
		if(_gdxGame.internetViewForeignGame) return; //никаких подсказок во время просмотра чужой игры!!!
		// Places 24 and above are exits and get an arrow instead of a circle.
		if(place>23) {
			AddCanMoveHintArrow(place);
			return;
		}
		Texture texture = LoadTexture("universal/checkers.png");		 
		Image img = new Image(new TextureRegion(texture, 256, 0, 128, 128));		 
		img.setSize(_hintSize, _hintSize);
		img.setOrigin(Align.center);
		Vector2 hp = _board.getPlaceCanMoveCoord(place);
		img.setPosition(hp.x, hp.y, Align.center);
		// With visualCardHint off, the hint is fully transparent but still receives clicks.
		if(GdxGame.visualCardHint) img.setColor(0, 1, 0, 0.5f);
		else img.setColor(0, 1, 0, 0);
		img.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				RemoveHints();
				ClearCheckersListeners();				
				if(_activeChecker != null){
					int toPlaceId = place;
					int checkerId = _activeChecker.getId();
					// The move is made on the local board and the movable set is recomputed before
					// the message is sent. The message carries the place converted back to the
					// game's numbering and the current wait move id.
					int fromPlaceId = _board.FindChecker(_activeChecker.getId());
					_board.moveChecker( checkerId, fromPlaceId, toPlaceId);
					FindCanMoveCheckers(_playerHand);
					SendMessageToGame( new NotifyMessage.MoveChecker(_activeChecker.getId(), ConvertBoardPlace(toPlaceId), getWaitMoveID()));
					_activeChecker.setActive(false);
					_activeChecker = null;
				}
			}});
		hints.add(img);
		AddStageActor(img, STAGE_LAYER.DOWN);
	}
	
	void AddCanMoveHintArrow(final int place){
		TextureRegion region = new TextureRegion( LoadTexture("universal/arrowExit.png"), 0, 0, 128, 128);
		// The top exit uses the arrow mirrored. It sits on the right for talvotixType 2 and on the
		// left otherwise; exit 24 is always bottom right.
		if(place == 25) region.flip(true, false);
		Image img = new Image(region);
		img.setSize(100,  100);
		// Exit 24 sits at three quarters of the screen width, 52 units up.
		if(place == 24) img.setPosition(GdxGame.SCREEN_HALF_WIDTH + GdxGame.SCREEN_HALF_WIDTH/2f, 52, Align.center);
		else{
			if( _talvotixAgreed.talvotixType != 2 ) img.setPosition( GdxGame.SCREEN_HALF_WIDTH/2f, 801, Align.center );
			else img.setPosition( GdxGame.SCREEN_WIDTH - GdxGame.SCREEN_HALF_WIDTH/2f, 801, Align.center );
		}
		img.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				RemoveHints();
				ClearCheckersListeners();				
				if(_activeChecker != null){
					int toPlaceId = place;
					int checkerId = _activeChecker.getId();
					int fromPlaceId = _board.FindChecker(_activeChecker.getId());
					_board.moveChecker( checkerId, fromPlaceId, toPlaceId);
					FindCanMoveCheckers(_playerHand);
					SendMessageToGame( new NotifyMessage.MoveChecker(_activeChecker.getId(), ConvertBoardPlace(toPlaceId), getWaitMoveID()));
					_activeChecker.setActive(false);
					_activeChecker = null;
				}
			}});
		hints.add(img);		
		AddStageActor(img, STAGE_LAYER.MIDDLE);
	}
	
	void RemoveCanMovePlaceHints(){
			// Pops every hint except index 0, the selected checker's hint. With four hints, i
			// takes the values 3, 2 and 1, so three are removed and one stays; with zero or one
			// hint nothing happens.
			for(int i=hints.size-1;i>0;i--) hints.pop().remove();
	}
	
	private void OnReceiveMoveChecker(NotifyMessage.MoveChecker msg) {
		// If a click has already moved the checker locally, from and to are equal and the board is
		// left alone.
		int fromPlace = _board.FindChecker(msg.checkerId);
		int toPlace = ConvertBoardPlace(msg.toPlaceId);
		if(fromPlace != toPlace ){			
			if(msg.toPlaceId<26 && ( _testMode || _playerHand>0 ) ) _board.GetCanMovePlaces(msg.checkerId, _playerHand);	
			RemoveHints();
			_board.moveChecker(msg.checkerId, fromPlace, toPlace);		
		}
		// Ids below 26 give a 0.4 second pause before the next message is handled.
		if(msg.toPlaceId<26) _timeToListenMessage = 0.4f;
	}
	
	@Override
	protected void RoundOver(NotifyMessage.RoundOver msg) {
		HideTableHint();
		// A negative player id means a draw and is passed on as -1; OnGameOver runs only if the
		// game is not already over.
		if(msg.playerID>=0){				
			int playerID = msg.playerID;					
			if(!isGameOver()) OnGameOver(playerID);
		}
		else{ //ничья
			if(!isGameOver()) OnGameOver(-1);
		}
	}
	
	@Override
	protected String GetSaveFileName() {
		// The field named cpu holds the humanToHuman flag.
		boolean cpu = _gdxGame.settings.humanToHuman;
		int type = (int) ((TalvotixAgreed)_gameAgreed).talvotixType;
		// Games are saved in separate files per humanToHuman flag and talvotix type, e.g.
		// "backgammonGame" + code + "true2.dt".
		return "backgammonGame"+_gameCode+cpu+type+".dt";
	}
	@Override
	protected void StartNotLoadingGame() {
		addSelfListener();
		// Offline games take their rules from settings. Resources must load before NewGame, and
		// against the computer NewGame waits until the colour dialog's OK button is pressed.
		if(!_onlineGame) LoadAgreedFromSettings();
		LoadResources(); 
		if(_gdxGame.settings.humanToHuman || _onlineGame) NewGame();
		else ShowCheckColorDialog();
	}
	
	/**
	 * The choice lives only in the images' alpha: the selected colour is 1 and the other 0.3, and
	 * white starts selected. OK reads white's alpha, so alpha 1 gives first mover 0, a human
	 * moving first as white.
	 */
	private void ShowCheckColorDialog(){
		final Group chDialog = new Group();
		final Vector2 centerPos = new Vector2(GdxGame.SCREEN_HALF_WIDTH, GdxGame.SCREEN_HALF_HEIGHT +100);		
		final Vector2 betListSize = new Vector2(700, 502);
		final Vector2 okSize = new Vector2(270, 90);
		TextureRegion betListRegion = new TextureRegion(LoadTexture("universal/betList.png"), 0, 0, 1024, 733);
		Image betList = new Image(betListRegion);
		betList.setSize(betListSize.x, betListSize.y);
		betList.setPosition(centerPos.x, centerPos.y, Align.center );
		chDialog.addActor(betList);		
		
        // The title is picked by GetLang, so that call must return 0, 1 or 2.
        String title = 	new String[]{"Выбор цвета", "Вибір кольору", "Color selection"}[_gdxGame.GetLang()];
		TextActor titleString = new TextActor(_gdxGame.segoeFont, title);
		titleString.setScale(1f);
		titleString.setPosition(centerPos.x, centerPos.y+betListSize.y*0.35f, Align.center);
		titleString.setColor(Color.BLACK);
		chDialog.addActor(titleString);
		
		Texture texture = LoadTexture("universal/checkers.png");
		final TextureRegion region1 = new TextureRegion(texture, 0, 0, 128, 128); //white
		final TextureRegion region2 = new TextureRegion(texture, 128, 0, 128, 128); //black
		
		final Image colorCheckWhite = new Image(region1);
		colorCheckWhite.setSize(150, 150);
		colorCheckWhite.setPosition(betList.getX(Align.center)-150, betList.getY(Align.center)+30, Align.center);
		chDialog.addActor(colorCheckWhite);
		
		final Image colorCheckBlack = new Image(region2);
		colorCheckBlack.setSize(150, 150);
		colorCheckBlack.setPosition(betList.getX(Align.center)+150, betList.getY(Align.center)+30, Align.center);
		colorCheckBlack.setColor(1, 1, 1, 0.3f);
		chDialog.addActor(colorCheckBlack);
		
		colorCheckWhite.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				
				colorCheckBlack.setColor(1, 1, 1, 0.3f);
				colorCheckWhite.setColor(Color.WHITE);
			}});
		colorCheckBlack.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				
				colorCheckWhite.setColor(1, 1, 1, 0.3f);
				colorCheckBlack.setColor(Color.WHITE);
			}});
		Image okImage = new Image( new TextureRegion(LoadTexture("universal/betList.png"), 0, 755, 404, 153));
		okImage.setSize(okSize.x, okSize.y);
		okImage.setPosition(betList.getX(Align.center), betList.getY(Align.bottom)+betListSize.y*0.15f, Align.bottom );
		okImage.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if(colorCheckWhite.getColor().a == 1) _firstMovePlayer = 0;
					else _firstMovePlayer = 1; //Black - PC
				_backgammonGame.setFirstMovePlayer(_firstMovePlayer);
				chDialog.remove();
				NewGame();
			}
		});
		chDialog.addActor(okImage);
		TextActor ok = new TextActor(_gdxGame.segoeFont, "OK");
		ok.setScale(0.9f);
		ok.setRotation(-2f);
		ok.setPosition(okImage.getX(Align.center), okImage.getY(Align.center), Align.center);
		ok.setColor(Color.BLACK);
		// The label ignores touches, so clicks pass through to the OK image underneath.
		ok.setTouchable(Touchable.disabled);
		chDialog.addActor(ok);		
		AddStageActor( chDialog, STAGE_LAYER.TOP);		
	}
	
	@Override
	protected void InitNewGameParameters(NotifyMessage.NewGame msg) {
		super.InitNewGameParameters(msg);
		// An online client starts its new game once the parameters have arrived.
		if(_onlineGame && isClientGame()) NewGame();
	}

	private int[] ConvertBoardPlaces(int[] placeId) {
		// Null is passed through, and otherwise a new array is returned with each id converted.
		if(placeId==null) return null;
		int[] converted = new int[ placeId.length];
		for(int i=0;i<placeId.length; i++){
			converted[i] = ConvertBoardPlace(placeId[i]);
		}
		return converted;
	}
	
	/**
	 * Maps places between the game's numbering and this screen's when _myID is 1; for _myID 0 the
	 * id is returned as is. 26 and 27 swap, and 24 and 25 swap. For talvotixType 0 or 3 a point moves
	 * by 12 around the 24 points (5 gives 17, 15 gives 3). For other types it is mirrored (0 gives
	 * 23). Each mapping undoes itself, so the same method converts in both directions.
	 */
	private int ConvertBoardPlace(int placeId) {
		if(_myID == 1){
			// Any id above 26 returns 26, not only 27.
			if(placeId > 25){
				if(placeId == 26) return 27;
				else return 26;
			} else if(placeId>23) return placeId==24? 25:24;
					else {
						if(_talvotixAgreed.talvotixType == 0 || _talvotixAgreed.talvotixType == 3) {
							placeId-=12;
							if(placeId<0) placeId +=24;														 
														
						} else if(_talvotixAgreed.talvotixType == 2) return 23-placeId;
						else return 23-placeId; 
					}						
		}
		return placeId;
	}
		
	@Override
	public void onEndInitStartParameters(NotifyMessage.InitStartRoundParametersComplite msg) {
		super.onEndInitStartParameters(msg);
		// The first mover's id arrives in trumpSuit, and a negative value leaves everything
		// unchanged. When it matches _myID, this player is white and the board's first mover is 0.
		if(msg.trumpSuit >= 0){
			_playerHand = GetLocalPlayerID(msg.trumpSuit);
			myColor = (msg.trumpSuit == _myID) ? Checker.COLOR.WHITE : Checker.COLOR.BLACK;
			_board.setFirstMovePlayer((msg.trumpSuit == _myID) ? 0 : 1);
		}
	}
	
	void FindCanMoveCheckers(int n) {
		// Without hot-seat play, only the local hand 0 computes a movable set.
		if(!_gdxGame.settings.humanToHuman && n!=0) return;
		canMoveCheckers = _board.GetCanMoveCheckers(n, getWaitMoveID());
		if( n==0 ){
			if(canMoveCheckers.checkerId!=null) receiveWaitMoveID = false; //отправить получено
			if(canMoveCheckers.checkerId==null) return;
			InitCheckersListeners(myColor);
			int countUseableDices = 0; 
			boolean useDices=false;
			if(_playerHand==0 && _testMode && canMoveCheckers.checkerId.length>0 && !_board.isGameOver()){
				// In test mode, only dice on the stage are counted. Each one adds one, and each
				// unused one takes it back, so countUseableDices ends as the number of used dice.
				// With two dice, one used, the count is 1 and useDices is true, so a computer move
				// is requested; a fresh roll gives 0 and nothing is sent.
				for(ScreenDice dice:kubikObject){ //автоход, если часть кубиков уже использована, а часть ещё нет
					if(dice.getParent() == null) continue;
					countUseableDices++; 
					if(!dice.isUsed()){
						useDices = true; //хотябы 1 не использован
						countUseableDices--;
					} 
				}
				if(useDices  && countUseableDices != 0) _gameNotify.sendMessage(new NotifyMessage.MoveCompPlayer(_myID));
			} else {
				countUseableDices=canMoveCheckers.checkerId.length;
			}
			
		} else if(_gdxGame.settings.humanToHuman){
			if(canMoveCheckers.checkerId==null) return;
			InitCheckersListeners(myColor == Checker.COLOR.WHITE? Checker.COLOR.BLACK : Checker.COLOR.WHITE);
		}
	}
	
	private void ClearCheckersListeners(){
	}
	@Override
	protected boolean IsNeedSettings() {
		return false;
	}

	@Override
	protected void UpdatePlayersNames() {
	}
}
