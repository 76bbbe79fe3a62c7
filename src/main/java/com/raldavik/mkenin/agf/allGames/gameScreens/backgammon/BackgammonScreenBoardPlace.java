/*
 * Keeps one place's checkers in the inherited BoardPlace list and lays their images out in a
 * BaseScreenObjectPack running from the place origin along one axis for the stack length.
 * setPosition and both stack setters rebuild the pack and reset its distances, so a place is
 * configured by setPosition, then a stack setter, then setMaxDistances. Pushed images start
 * untouchable; InitCheckersListeners later enables one checker per place.
 */
package com.raldavik.mkenin.agf.allGames.gameScreens.backgammon;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.agf.allGames.screensCardPacks.BaseScreenObjectPack;
import com.raldavik.mkenin.agf.newVersion.Backgammon.BoardPlace;
import com.raldavik.mkenin.agf.newVersion.Backgammon.Checker;

public class BackgammonScreenBoardPlace extends BoardPlace
{
	private float _x, _y;
	private float _maxX, _maxY;
	private float _stackLength;
	private int _align;
	private boolean _vertical;
	private BaseScreenObjectPack<Image> _allCheckersImages;

	public BackgammonScreenBoardPlace(int id)
	{
		super(id);
	}

	/**
	 * Rebuilds the pack with the current stack length and axis; before any stack setter has run
	 * this makes a horizontal pack of length 0.
	 */
	public void setPosition(float x, float y, int align)
	{
		_x = x;
		_y = y;
		_align = align;
		if(_vertical)
			setStackLengthVertical(_stackLength);
		else
			setStackLengthHorizontal(_stackLength);
	}

	public void setStackLengthVertical(float stackLength)
	{
		_stackLength = stackLength;
		_vertical = true;

		// A negative length grows the stack downward: a place at y 100 with length −135.7 ends at
		// y −35.7.
		_maxY = _y+stackLength;
		_allCheckersImages = new BaseScreenObjectPack<Image>(_x, _y, _x, _maxY);
		// Overwrites any earlier setMaxDistances call, so that call must come after this one.
		_allCheckersImages.setMaxDistances(0, Math.abs(_stackLength * 0.2f));
	}

	public void setStackLengthHorizontal(float stackLength)
	{
		_stackLength = stackLength;
		_vertical = false;

		_maxX = _x+stackLength;
		_allCheckersImages = new BaseScreenObjectPack<Image>(_x, _y, _maxX, _y);
		_allCheckersImages.setMaxDistances(Math.abs(_stackLength * 0.2f), 0);
	}

	public void setMaxDistances(float curCheckerMinToBottomCh, float distYChecker)
	{
		_allCheckersImages.setMaxDistances(curCheckerMinToBottomCh, distYChecker);
	}

	public void removeAllCheckers()
	{
		for(int i = 0; i < _allCheckersImages.getNumObjects(); i++)
			_allCheckersImages.getObject(i).remove();
		_allCheckersImages.clear();
		_checkers.clear();
	}
	
	@Override
	public void pushChecker(Checker ch)
	{
		// Only BackgammonScreenChecker instances may be pushed; any other Checker fails the cast.
		pushChecker((BackgammonScreenChecker) ch, false);
	}

	public void pushChecker(BackgammonScreenChecker ch, boolean createFirst)
	{
		super.pushChecker(ch);
		ch.getImageActor().setTouchable(Touchable.disabled);
		_allCheckersImages.addObject(ch.getImageActor(), -1, createFirst);
	}
	
	public Checker popChecker(int checkerId)
	{
		Checker ch = null;
		for(Checker checker : _checkers)
		{
			if(checker.getId() == checkerId)
			{
				ch = checker;
				// Breaks right after removing so the loop does not go on over the changed list; an
				// id not found leaves both the list and the images untouched.
				_checkers.remove(ch);
				break;
			}
		}
		if(ch == null)
			return null;
		_allCheckersImages.takeObject(((BackgammonScreenChecker)ch).getImageActor());
		return ch;
	}

	@Override
	public Checker peekChecker()
	{
		return super.peekChecker();
	}
	
	protected void ClearCheckersListeners()
	{
		for(int checkerId = 0; checkerId < _allCheckersImages.getNumObjects(); checkerId++)
		{
			_allCheckersImages.getObject(checkerId).clearListeners();
			_allCheckersImages.getObject(checkerId).setTouchable(Touchable.disabled);
		}
	}
	
	protected void InitCheckersListeners(final Checker.COLOR color, final BackgammonScreenBoard.CheckerClickListener listener)
	{
		if(_allCheckersImages.getNumObjects() > 0)
		{
			// Only the checker returned by peekChecker is made clickable, and its listener reports
			// this place's id.
			final BackgammonScreenChecker ch = (BackgammonScreenChecker)peekChecker();
			if(ch.getColor() == color)
			{
				ch.getImageActor().clearListeners();
				ch.getImageActor().setTouchable(Touchable.enabled);
				ch.getImageActor().addListener(new ClickListener()
				{
					@Override
					public void clicked(InputEvent event, float x, float y)
					{
						listener.onClick(getId(), ch);
					}
				});
			}
		}
	}
	
	public Vector2 getPlaceCanMoveCoord()
	{
		// An empty place returns its origin; otherwise the target is 0.15 of the stack length past
		// the last image's centre, e.g. 135.7 × 0.15 ≈ 20.4 above a centre at y 300 gives 320.4.
		if(_allCheckersImages.getNumObjects() > 0)
		{
			Image ch = _allCheckersImages.getLastObject();
			if(_vertical)
				return new Vector2(_x, ch.getY(Align.center) + _stackLength * 0.15f);
			return new Vector2(ch.getX(Align.center) + _stackLength * 0.15f, _y);
		}
		return new Vector2(_x, _y);
	}

	protected boolean FindChecker(int checkerId)
	{
		for(Checker ch : _checkers)
			if(ch.getId() == checkerId)
				return true;
		return false;
	}
}
