/*
 * Builds the table image and one array of screen places indexed by place id, then keeps a
 * BackgammonGameBoard model in step by applying each addChecker and moveChecker to both the screen
 * place and the model. Layout needs the table rectangle first, so the constructor creates the
 * image before InitBoardPlaces derives every place position and the checker size from _tablePos
 * and _tableSize. Dice, move queries and the per-player place orders live in the model; this class
 * forwards DropDices, useDice and the GetCanMove calls to it and installs the orders chosen by
 * talvotixType.
 */
package com.raldavik.mkenin.agf.allGames.gameScreens.backgammon;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.agf.agreeds.TalvotixAgreed;
import com.raldavik.mkenin.agf.newVersion.Backgammon.BackgammonGameBoard;
import com.raldavik.mkenin.agf.newVersion.Backgammon.Checker;
import com.raldavik.mkenin.agf.settings.cSettings;
import com.raldavik.mkenin.netmsg.NotifyMessage;

/**
 * Scene2d group that draws the talvotix board and mirrors every visual move into a
 * BackgammonGameBoard model. Both use the same place ids.
 */
public class BackgammonScreenBoard extends Group
{
	private final GdxGame _gdxGame;
	private int _plId;
	/**
	 * Slots 0–23 hold the points built by InitTable or InitTable2, 24–25 alias _endPlaces and
	 * 26–27 alias _deadPlaces, so loops over this array reach each place exactly once.
	 */
	private BackgammonScreenBoardPlace[] _boardPlaces = new BackgammonScreenBoardPlace[28];
	private BackgammonScreenBoardPlace[] _endPlaces = new BackgammonScreenBoardPlace[2];
	private BackgammonScreenBoardPlace[] _deadPlaces = new BackgammonScreenBoardPlace[2];
	/**
	 * Set by the chosen layout method as a fraction of the table width; it stays 0 until
	 * InitBoardPlaces runs.
	 */
	private float _checkerSize;
	private Vector2 _tablePos;
	private Vector2 _tableSize;
	private BackgammonGameBoard _gameBoard;
	private TalvotixAgreed _talvotixAgreed;
	
	/**
	 * initPersonalBoardPlaces needs _talvotixAgreed and _gameBoard set first, and InitBoardPlaces
	 * needs the table rectangle from CreateBoardImage, so these steps must keep this order.
	 */
	public BackgammonScreenBoard(GdxGame gdxGame, int plId, TalvotixAgreed talvotixAgreed)
	{
		super();
		_gdxGame = gdxGame;
		_plId = plId;
		_talvotixAgreed = talvotixAgreed;
		_gameBoard = new BackgammonGameBoard(null, _talvotixAgreed);
		_gameBoard.newGame();
		initPersonalBoardPlaces();
		CreateBoardImage();
		InitBoardPlaces();
	}
	
	private void CreateBoardImage()
	{
		// The table is centred 40 units right of screen centre, spans the screen width minus 80
		// and has a 2.15 width-to-height ratio; with a 1280-wide screen it is 1200 by about 558.
		_tablePos = new Vector2(GdxGame.SCREEN_HALF_WIDTH+40, GdxGame.SCREEN_HALF_HEIGHT);
		_tableSize = new Vector2(GdxGame.SCREEN_WIDTH-1*40*2, (GdxGame.SCREEN_WIDTH-1*40*2)/2.15f);
		Texture boardTexture = _gdxGame.assets.LoadTexture("backgrounds/games/"+_gdxGame.settings.getGameBoardFileName(cSettings.GAME_TYPE.TALVOTIX));
		// Only the 1024x430 region at the texture's top-left is drawn, stretched to the table
		// size.
		Image boardImage = new Image(new TextureRegion(boardTexture, 0, 0, 1024, 430));
		boardImage.setSize(_tableSize.x, _tableSize.y);
		boardImage.setPosition(_tablePos.x, _tablePos.y, Align.center);
		this.addActor(boardImage);
	}

	/**
	 * Top is tested before bottom, so an align carrying both bits yields the top edge; with
	 * neither bit the table centre y is returned.
	 */
	public float getPosY(int align)
	{
		if ((align & Align.top) != 0)
			return _tablePos.y + _tableSize.y * 0.5f;
		if ((align & Align.bottom) != 0)
			return _tablePos.y - _tableSize.y * 0.5f;
		else return _tablePos.y;
	}

	/**
	 * Left is tested before right; with neither bit set the table centre x is returned.
	 */
	public float getPosX(int align)
	{
		if ((align & Align.left) != 0)
			return _tablePos.x - _tableSize.x * 0.5f;
		if ((align & Align.right) != 0)
			return _tablePos.x + _tableSize.x * 0.5f;
		else return _tablePos.x;
	}

	@Override
	public float getWidth()
	{
		return _tableSize.x;
	}

	@Override
	public float getHeight()
	{
		return _tableSize.y;
	}

	private void InitBoardPlaces()
	{
		// A board setting of 12 selects the InitTable layout; any other value uses InitTable2.
		if (_gdxGame.settings.getGameBoard(cSettings.GAME_TYPE.TALVOTIX) == 12)
		{
			InitTable();
		}
		else
		{
			InitTable2();
		}
		
		// These end places are set after either layout runs, so they replace the ones InitTable2
		// builds; end place 0 sits at y 0 and stacks leftward from x = table width minus 100, end
		// place 1 sits at the screen height and stacks rightward from x 500.
		_endPlaces[0] = new BackgammonScreenBoardPlace(24);
		_endPlaces[0].setPosition(_tableSize.x - 100.0f, 0.0f, Align.center);
		_endPlaces[0].setStackLengthHorizontal(-600);
		_endPlaces[0].setMaxDistances(_checkerSize*0.89f, 0);

		_endPlaces[1] = new BackgammonScreenBoardPlace(25);
		_endPlaces[1].setPosition(500.0f, GdxGame.SCREEN_HEIGHT, Align.center);
		_endPlaces[1].setStackLengthHorizontal(600);
		_endPlaces[1].setMaxDistances(_checkerSize*0.89f, 0);

		// Dead places sit on the table's vertical centre line, 0.3 of the table height above and
		// below the middle, and each stacks toward the middle by 0.2 of the height.
		_deadPlaces[0] = new BackgammonScreenBoardPlace(26);
		_deadPlaces[0].setPosition(_tablePos.x, _tablePos.y + _tableSize.y*0.3f, Align.center);
		_deadPlaces[0].setStackLengthVertical(-_tableSize.y*0.2f);
		_deadPlaces[0].setMaxDistances(0, _checkerSize/1.5f);

		_deadPlaces[1] = new BackgammonScreenBoardPlace(27);
		_deadPlaces[1].setPosition(_tablePos.x, _tablePos.y - _tableSize.y*0.3f, Align.center);
		_deadPlaces[1].setStackLengthVertical(_tableSize.y*0.2f);
		_deadPlaces[1].setMaxDistances(0, _checkerSize/1.5f);
		_boardPlaces[24] = _endPlaces[0];
		_boardPlaces[25] = _endPlaces[1];
		_boardPlaces[26] = _deadPlaces[0];
		_boardPlaces[27] = _deadPlaces[1];
	}

	/**
	 * Empties every screen place and the model, then re-applies the talvotixType place orders to
	 * the cleared model.
	 */
	public void removeAllCheckers()
	{
		for (BackgammonScreenBoardPlace place : _boardPlaces)
		{
			place.removeAllCheckers();
		}
		_gameBoard.Clear();
		initPersonalBoardPlaces();
	}

	/**
	 * id is a place id from 0 to 27; the checker goes onto both the screen place and the model so
	 * both hold it.
	 */
	public void addChecker(BackgammonScreenChecker ch, int id)
	{
		_boardPlaces[id].pushChecker(ch, true);
		_gameBoard.addChecker(id, ch);
	}

	/**
	 * Fills slots 0–23 in four rows of six: 0–5 start near the left edge and 6–11 just right of
	 * centre, both running rightward along the bottom; 12–17 start near the right edge and 18–23
	 * just left of centre, both running leftward along the top and stacking downward.
	 */
	void InitTable()
	{
		// With a 1200-wide table the checker size is about 66.7.
		_checkerSize = _tableSize.x /18.0f;
		float checkerInStackDistMin = 6.87f;

		float offsetX = _tableSize.x/14.3f;
		float offsetY = _tableSize.y/6.2f;
		float offsetLeft = 0.5f;

		Vector2 curPos = new Vector2(_tablePos.x - _tableSize.x /2 + offsetX, _tablePos.y - _tableSize.y /2 + offsetY);

		int i=0;
		// Leaves room for two checkers plus 10 units in each half; for a 558-high table with 66.7
		// checkers this is 279 − 133.3 − 10 ≈ 135.7.
		float stackLength = _tableSize.y / 2 - _checkerSize *2 - 10;

		for (int column = 0; column < 6; column++)
		{
			_boardPlaces[i] = new BackgammonScreenBoardPlace(i);
			// Columns are spaced by table height / 6.87, about 81 for a 558-high table, and drift
			// upward by 0.5 per column.
			_boardPlaces[i].setPosition(curPos.x + column*(_tableSize.y /checkerInStackDistMin), curPos.y+column*offsetLeft, Align.center);
			_boardPlaces[i].setStackLengthVertical(stackLength);
			_boardPlaces[i].setMaxDistances(0, _checkerSize *0.89f);
			i++;

		}
		offsetX = _tableSize.x / 13.3f;
		checkerInStackDistMin = 6.84f;
		curPos.x = _tablePos.x + offsetX;
		for (int column = 0; column < 6; column++)
		{
			_boardPlaces[i] = new BackgammonScreenBoardPlace(i);
			_boardPlaces[i].setPosition(curPos.x + column*(_tableSize.y /checkerInStackDistMin), curPos.y-column*1.0f, Align.center);
			_boardPlaces[i].setStackLengthVertical(stackLength);
			_boardPlaces[i].setMaxDistances(0, _checkerSize *0.89f);
			i++;
		}

		final float offsetBotX = 1.f;
		curPos.x = _tablePos.x + _tableSize.x /2 - _tableSize.x /16.5f;
		// Moves the row from the bottom line to the top one, h/1.44 higher, about 388 for a
		// 558-high table.
		curPos.y += _tableSize.y /1.44f;
		checkerInStackDistMin = 6.84f;

		for (int column = 0; column < 6; column++)
		{
			_boardPlaces[i] = new BackgammonScreenBoardPlace(i);
			_boardPlaces[i].setPosition(curPos.x-column*(_tableSize.y /checkerInStackDistMin), curPos.y, Align.center);
			_boardPlaces[i].setStackLengthVertical(-stackLength);
			_boardPlaces[i].setMaxDistances(0, _checkerSize *0.89f);
			i++;
		}
		curPos.x = _tablePos.x - _tableSize.x /14.5f;
		// The last six places sit one unit lower than places 12–17.
		curPos.y -= offsetBotX;
		checkerInStackDistMin = 6.84f;

		for (int column = 0; column < 6; column++)
		{
			_boardPlaces[i] = new BackgammonScreenBoardPlace(i);
			_boardPlaces[i].setPosition(curPos.x-column*(_tableSize.y /checkerInStackDistMin), curPos.y, Align.center);
			_boardPlaces[i].setStackLengthVertical(-stackLength);
			_boardPlaces[i].setMaxDistances(0, _checkerSize *0.89f);
			i++;
		}
	}

	/**
	 * Same four-row order as InitTable with different ratios and a checker size of width/17; it
	 * also builds end places, which InitBoardPlaces sets again after this returns.
	 */
	void InitTable2()
	{
		_checkerSize = _tableSize.x / 17;

		float offsetX = _tableSize.x / 13.5f;
		float offsetY = _tableSize.y / 8.1f;
		float offsetLeft = 0.3f;

		Vector2 curPos = new Vector2(_tablePos.x - _tableSize.x / 2 + offsetX, _tablePos.y - _tableSize.y / 2 + offsetY);
		float checkerInStackDistMin = 6.87f;

		int i = 0;
		float stackLength = _tableSize.y / 2 - _checkerSize * 2 - 10;

		for (int column = 0; column < 6; column++)
		{
			_boardPlaces[i] = new BackgammonScreenBoardPlace(i);

			_boardPlaces[i].setPosition(curPos.x + column*(_tableSize.y /checkerInStackDistMin), curPos.y+column*offsetLeft, Align.center);
			_boardPlaces[i].setStackLengthVertical(stackLength);
			_boardPlaces[i].setMaxDistances(0, _checkerSize *0.89f);
			i++;
		}
		offsetX = _tableSize.x / 13.0f;
		checkerInStackDistMin = 6.84f;
		curPos.x = _tablePos.x + offsetX;
		for (int column = 0; column < 6; column++)
		{
			_boardPlaces[i] = new BackgammonScreenBoardPlace(i);
			_boardPlaces[i].setPosition(curPos.x + column*(_tableSize.y /checkerInStackDistMin), curPos.y + column*0.5f, Align.center);
			_boardPlaces[i].setStackLengthVertical(stackLength);
			_boardPlaces[i].setMaxDistances(0, _checkerSize *0.89f);
			i++;
		}
		_endPlaces[0] = new BackgammonScreenBoardPlace(24);
		_endPlaces[0].setPosition(curPos.x + (_tableSize.y /checkerInStackDistMin)*5.5f, _checkerSize *0.4f, Align.center);
		_endPlaces[0].setStackLengthHorizontal(-600);
		_endPlaces[0].setMaxDistances(_checkerSize *0.89f, 0);

		_endPlaces[1] = new BackgammonScreenBoardPlace(25);
		_endPlaces[1].setPosition(500.0f, GdxGame.SCREEN_HEIGHT-_checkerSize *0.4f, Align.center);
		_endPlaces[1].setStackLengthHorizontal(600);
		_endPlaces[1].setMaxDistances(_checkerSize *0.89f, 0);

		_boardPlaces[24] = _endPlaces[0];
		_boardPlaces[25] = _endPlaces[1];

		checkerInStackDistMin = 6.84f;
		final float offsetBotX = 1.f;
		curPos.x = _tablePos.x + _tableSize.x / 2 - _tableSize.x / 14.3f;
		// In this layout the top row is h/1.323 above the bottom row.
		curPos.y += _tableSize.y / 1.323f;
		for (int column = 0; column < 6; column++)
		{
			_boardPlaces[i] = new BackgammonScreenBoardPlace(i);
			_boardPlaces[i].setPosition(curPos.x - column*(_tableSize.y /checkerInStackDistMin), curPos.y, Align.center);
			_boardPlaces[i].setStackLengthVertical(-stackLength);
			_boardPlaces[i].setMaxDistances(0, _checkerSize *0.89f);
			i++;
		}
		curPos.x = _tablePos.x - _tableSize.x /13.8f;
		curPos.y -= offsetBotX;
		checkerInStackDistMin = 6.9f;

		for (int column = 0; column < 6; column++)
		{
			_boardPlaces[i] = new BackgammonScreenBoardPlace(i);
			_boardPlaces[i].setPosition(curPos.x - column*(_tableSize.y /checkerInStackDistMin), curPos.y, Align.center);
			_boardPlaces[i].setStackLengthVertical(-stackLength);
			_boardPlaces[i].setMaxDistances(0, _checkerSize *0.89f);
			i++;
		}
	}

	/**
	 * Makes every checker image on all 28 places untouchable and removes its listeners.
	 */
	protected void ClearCheckersListeners()
	{
		for (BackgammonScreenBoardPlace _boardPlace : _boardPlaces)
		{
			_boardPlace.ClearCheckersListeners();
		}
	}

	/**
	 * Each place enables at most one checker of the given colour, so after ClearCheckersListeners
	 * this decides which checkers the player can pick.
	 */
	protected void InitCheckersListeners(Checker.COLOR color, CheckerClickListener listener)
	{
		for (BackgammonScreenBoardPlace _boardPlace : _boardPlaces)
		{
			_boardPlace.InitCheckersListeners(color, listener);
		}
	}

	public float getCheckerSize()
	{
		return _checkerSize;
	}

	/**
	 * Adopts playerID only while _plId is still 0 and the new value is positive, so the first
	 * positive id sticks.
	 */
	protected void UpdateToPlayerID(int playerID)
	{
		if(playerID > 0 && _plId == 0)
		{
			_plId = playerID;
		}
	}
	
	public Vector2 getPlaceCanMoveCoord(int placeNum)
	{
		return _boardPlaces[placeNum].getPlaceCanMoveCoord();
	}

	/**
	 * Flips on every move so the two checker sounds alternate.
	 */
	boolean prevSnd = true;

	/**
	 * The source screen place is the gate: if it does not hold checkerId nothing moves, no sound
	 * plays and the model is left unchanged.
	 */
	protected void moveChecker(int checkerId, int fromPlaceId, int toPlaceId)
	{
		Checker ch = _boardPlaces[fromPlaceId].popChecker(checkerId);
		if(ch == null)
			return;

		if(prevSnd)
			playSound(_gdxGame.assets.shashkiSound, 0.2f, 0.85f);
		else
			playSound(_gdxGame.assets.shashkiSound2, 0.2f, 0.85f);
		prevSnd = !prevSnd;
		// Pushes first, then raises the moved image so it draws over checkers already on the
		// target place; the model is updated last.
		_boardPlaces[toPlaceId].pushChecker(ch);
		((BackgammonScreenChecker)ch).getImageActor().toFront();
		_gameBoard.moveChecker(checkerId, fromPlaceId, toPlaceId);
	}

	/**
	 * Skips the model call while it holds no dice.
	 */
	protected void useDice(int dice)
	{
		if(_gameBoard.getLastDices()!=null)
			_gameBoard.useDice(dice);
	}
	
	protected boolean isGameOver()
	{
		// True once either end place holds 15 checkers.
		return _endPlaces[0].getNumCheckers() == 15 || _endPlaces[1].getNumCheckers() == 15;
	}
	
	/**
	 * Scans places in id order and returns the first that holds checkerId; with no match, throw
	 * null raises a NullPointerException.
	 */
	int FindChecker(int checkerId)
	{
		for(BackgammonScreenBoardPlace place : _boardPlaces)
		{
			if(place.FindChecker(checkerId))
				return place.getId();
		}
		throw null;
	}
	
	protected void setFirstMovePlayer(int firstMove)
	{
		_gameBoard.setPrevFirstMovePlayer(firstMove);
	}
	
	protected void initPersonalBoardPlaces()
	{
		// talvotixType 1 and 2 use the short layout; every other value uses the long one.
		if(_talvotixAgreed.talvotixType == 1 || _talvotixAgreed.talvotixType == 2)
			initPersonalBoardPlacesShort();
		else initPersonalBoardPlacesLong();
	}
	
	//Short game
	protected void initPersonalBoardPlacesShort()
	{
		// Player 0 walks places 12–23 then 0–11; player 1 walks 11 down to 0 then 23 down to 12,
		// so index 0 is place 12 for player 0 and place 11 for player 1.
		int[][] personalBoardPlaces = new int[2][24];

		int index = 0;
		for(int i = 0; i < 12; i++)
		{
			personalBoardPlaces[0][index] = i + 12;
			index++;
		}
		for(int i = 0; i < 12; i++)
		{
			personalBoardPlaces[0][index] = i;
			index++;
		}
		index = 0;
		for(int i = 0; i < 12; i++)
		{
			personalBoardPlaces[1][index] = 11-i;
			index++;
		}
		for(int i = 0; i < 12; i++)
		{
			personalBoardPlaces[1][index] = 23-i;
			index++;
		}

		_gameBoard.setPersonalBoardPlaces(personalBoardPlaces);
	}
	
	//Long game
	protected void initPersonalBoardPlacesLong()
	{
		// Player 1 walks places 0–23 in order; player 0 starts at 12, runs to 23, then continues
		// with 0–11.
		int[][] personalBoardPlaces = new int[2][24];

		int index = 0;
		for(int i = 0; i < 24; i++)
		{
			personalBoardPlaces[1][index] = i;
			index++;
		}
		index = 0;
		for(int i = 0; i < 12; i++)
		{
			personalBoardPlaces[0][index] = i + 12;
			index++;
		}
		for(int i = 0; i < 12; i++)
		{
			personalBoardPlaces[0][index] = i;
			index++;
		}

		_gameBoard.setPersonalBoardPlaces(personalBoardPlaces);
	}
	
	/**
	 * Both players may take from home again before the model receives the new dice;
	 * disableCanTakeFromHome turns this off for both.
	 */
	public void DropDices(NotifyMessage.Dices dices)
	{
		_gameBoard.setCanTakeFromHome(0, true);
		_gameBoard.setCanTakeFromHome(1, true);
		_gameBoard.DropDices(dices);
	}
	
	public void disableCanTakeFromHome()
	{
		_gameBoard.setCanTakeFromHome(0, false);
		_gameBoard.setCanTakeFromHome(1, false);
	}
	
	public NotifyMessage.CanMovePlaces GetCanMovePlaces(int playerFormID, int diceId)
	{
		 return _gameBoard.GetCanMovePlaces(playerFormID, diceId);
	}
	
	public NotifyMessage.CanMoveCheckers GetCanMoveCheckers(int playerFormID, int diceId)
	{
		return _gameBoard.GetCanMoveCheckers(playerFormID, diceId);
	}
	
	protected void SetPlayerHand(int playerHand)
	{
		_gameBoard.setPlayerHand(playerHand);
	}
	
	/**
	 * Does nothing when sound is off, name is null or the asset is not loaded; a negative volume
	 * plays with the sound's defaults, otherwise the given volume and pitch are used with centre
	 * pan.
	 */
	public void playSound(String name, float volume, float pitchMultiplier)
	{
		if(!_gdxGame.settings.soundEnabled)
			return;
		
		if (name != null)
		{
			Sound sound = null;
			if (_gdxGame.assets.assetManager.isLoaded(name))
				sound = _gdxGame.assets.assetManager.get(name, Sound.class);
			// the sound may not be loaded yet
			if (sound == null)
				return;
			
			if (volume >= 0.0f)
				sound.play(volume, pitchMultiplier, 0.0f);
			else
				sound.play();
		}
	}

	/**
	 * Receives the place id and the checker when a checker enabled by InitCheckersListeners is
	 * clicked.
	 */
	public abstract static class CheckerClickListener
	{
		public abstract void onClick(int placeId, BackgammonScreenChecker ch);
	}
}
