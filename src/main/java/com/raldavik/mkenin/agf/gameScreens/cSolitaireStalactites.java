/*
 * Runs the Stalactites solitaire screen: one card is dealt to each of four home packs and six to
 * each of eight columns, and single cards move onto home packs or into two free packs. Home packs
 * build by a step of one or two ranks that wraps past the end of the thirteen powers; the step is
 * fixed by the first successful home drop. Touch handlers lift a card into checkedPack with
 * prevPack as its origin, and DropCheckedPack records the undo move, adjusts points and counts
 * cards at home. homePackStep, lastFindStep and numCardsAtHome are shared by the drop, hint, save
 * and draw code; reaching 52 cards at home wins, and an undo that leaves points at zero or below
 * loses.
 */
package com.raldavik.mkenin.agf.gameScreens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.agf.cardPacks.cCard;
import com.raldavik.mkenin.agf.cardPacks.cCardPack;
import com.raldavik.mkenin.agf.cardPacks.cColumnCardPack;
import com.raldavik.mkenin.agf.cardPacks.cColumnSpiderPack;
import com.raldavik.mkenin.agf.graph.GlyphObject;
import com.raldavik.mkenin.agf.graph.cGameIconCreator;
import com.raldavik.mkenin.agf.settings.cSettings;
import com.raldavik.mkenin.agf.statistic.cStalactitesStatistic;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class cSolitaireStalactites extends cSolitaireScreen {
	Sprite[] freePackRectSprite;
	cCardPack[] freePacks;
	cStalactitesStatistic stalStat;
	Vector2 freePackSize;
	BitmapFont segoeSmallFont;
	BitmapFont segoeEllowFont;
	int numCardsAtHome = 0;
	/**
	 * Build step for all home packs; 0 means not chosen yet, after which 1 and 2 are both tried.
	 */
	int homePackStep = 0;
	/**
	 * Step of the last successful CanDropCard test, copied into homePackStep on the first home
	 * drop.
	 */
	int lastFindStep = 0;
	GlyphObject homePackStepGlyph;
	/**
	 * Index of the home pack whose card count is shown, or -1 for none; showHomeNumTime is its
	 * remaining display time in seconds.
	 */
	int showHomeNum = -1;
	float showHomeNumTime = 0;
	boolean showStep = false;
	
	public cSolitaireStalactites(GdxGame game) {
		super(game);
		
		gameName = "stalactites";	
		stalStat = new cStalactitesStatistic();
		stalStat.read();
		// Undo history holds at most 1000 moves; DropCheckedPack shifts out the oldest move when
		// it is full.
		lastMovies = new cLastMove[1000];
		showMainPackRect = false;
		startPoints = 100;
		showLampa = true;
	}

	public void resume()
	{
		super.resume();		
	}
	
	public void LoadResources()
	{
		super.LoadResources();
		Texture backGround = LoadTexture("backgrounds/games/"
				+ gdxGame.settings.getBackgroundFileName(cSettings.GAME_TYPE.STALACTITES));
		// Only the 1024×682 region of the background texture is used.
		backGroundTR = new TextureRegion(backGround,0,0,1024,682);	
		segoeSmallFont = CreateBitmapFont("fonts/segoeBold.fnt",0.5f,0.5f, Color.BLACK);
		segoeEllowFont = CreateBitmapFont("fonts/segoeBold.fnt",0.8f,0.8f, Color.YELLOW);		
	}	

	public void SetDefaults()
	{
		super.SetDefaults();
		timePos = new Vector2(GetScreenHalfWidth()+GetScreenHalfWidth()/2,GetScreenHeight()-20);
		// Free packs shrink as the global card multiplier grows: a multiplier of 1.0 gives r2 =
		// 0.8, and 1.3 gives r = -0.2 and r2 = 0.6.
		float r = (1.0f-gdxGame.settings.globalCardMultipler)/1.5f;
		float r2 = 0.8f+r;
		homePackSize = new Vector2(CARD_WIDTH*0.8f, CARD_HEIGHT*0.8f);
		freePackSize = new Vector2(CARD_WIDTH*r2, CARD_HEIGHT*r2);
		
		pointsPos = new Vector2(30,GetScreenHeight()-20);
		AutoPos = new Vector2(50,GetScreenHeight()-350);
		AutoSize = new Vector2(100,60);
		UndoPos = new Vector2(pointsPos.x+60,pointsPos.y-140);
		UndoSize = new Vector2(110,80);
		lampaPos = new Vector2(UndoPos.x+150,UndoPos.y);
		lampaSize = new Vector2(110,110);
		columnPack = new cColumnCardPack[8];
		columnPackRectSprite = new Sprite[8];
		homePack = new cCardPack[4];
		homePackRectSprite = new Sprite[4];
		freePacks = new cCardPack[2];
		freePackRectSprite = new Sprite[4];
		mainPack.SetCardSize(homePackSize);
		mainPack.x = homePackSize.x/2 + 2;
		mainPack.y = GetScreenHeight()-homePackSize.y/2 - 2 ;
		mainPackRectSprite = CreateSprite(soliterBoxTR);
		mainPackRectSprite.setSize(CARD_WIDTH-10,CARD_HEIGHT-10);
		mainPackRectSprite.setCenter(mainPack.x,mainPack.y);
		for (int i=0;i<4;i++)
		{
			// Home packs sit side by side starting three card widths from the left, each 5% wider
			// apart than its own width.
			homePack[i] = new cCardPack(CARD_WIDTH*3+homePackSize.x*i*1.05f,
									GetScreenHeight()-homePackSize.y/2-10,
									CARD_WIDTH*3+i*homePackSize.x*1.05f,
									GetScreenHeight()-homePackSize.y/2-10);
			homePack[i].SetCardSize(homePackSize);
			homePack[i].randomAngle = 3;
			homePack[i].compose = false;
			homePackRectSprite[i] = CreateSprite(soliterBoxTR);
  	    	homePackRectSprite[i].setSize(homePackSize.x-10,homePackSize.y-10);
  	    	homePackRectSprite[i].setCenter(homePack[i].x,homePack[i].y);
		}	

		// Columns must exist before the free packs, whose vertical position is taken from the
		// first column.
		CreateColimnPacks();	
	
		// Free packs are stacked downward from just below the top of the first column, each 1.03
		// card heights lower.
		float posx = columnPack[0].y - CARD_HEIGHT/2+10; 
		for (int i=0;i<freePacks.length;i++)
		{
			freePacks[i] = new cCardPack(GetScreenWidth()-freePackSize.x/2-10,
									posx-freePackSize.y*1.03f*i,
									GetScreenWidth()-freePackSize.x/2-10,
									posx-freePackSize.y*1.03f*i);
			freePacks[i].SetCardSize(freePackSize);
			freePacks[i].randomAngle = 3;
			freePacks[i].compose = false;
			freePackRectSprite[i] = CreateSprite(soliterBoxTR);
			freePackRectSprite[i].setSize(freePackSize.x-10,freePackSize.y-10);
			freePackRectSprite[i].setCenter(freePacks[i].x,freePacks[i].y);			
		}
		
		// IDs equal each pack's index in allPacks: home packs 0–3, columns 4–11, free packs 12–13.
		allPacks = new cCardPack[homePack.length+columnPack.length+freePacks.length];
		int id = 0;
		for (int i=0;i<homePack.length;i++)
		{
			allPacks[id] = homePack[i];
			homePack[i].SetID(id);
			id++;
		}
		for (int i=0;i<columnPack.length;i++)
		{
			allPacks[id] = columnPack[i];
			columnPack[i].SetID(id);
			id++;
		}
		for (int i=0;i<freePacks.length;i++)
		{
			allPacks[id] = freePacks[i];
			freePacks[i].SetID(id);
			id++;
		}	
	}
	void CreateColimnPacks()
	{
		// Columns use full card size below a multiplier of 1.2 and 90% at or above it.
		float rrr = gdxGame.settings.globalCardMultipler < 1.2f? 1 :0.9f;
		float r = 1.0f-gdxGame.settings.globalCardMultipler;
		columnPackSize = new Vector2(CARD_WIDTH*rrr, CARD_HEIGHT*rrr);
		// Only missing columns are created, so calling this again keeps existing columns.
		for (int i=0;i<8;i++)
			if (columnPack[i] == null)
			{
				// Column spacing divides the screen width by 9.4 plus (1 − multiplier); a
				// 1280-pixel screen at multiplier 1.0 gives about 136 pixels.
				float dx = (GetScreenWidth()/(9.4f+r));
				float dx2 = columnPackSize.x/2;				
				columnPack[i] = new cColumnSpiderPack(dx*i+dx2,
									GetScreenHeight()-columnPackSize.y*1.5f,
									dx*i+dx2,
									columnPackSize.y/2+5 );

				columnPack[i].turnedMultipler.x = 1.0f;
				columnPack[i].turnedMultipler.y = 0.33f;
				columnPack[i].SetCardSize(columnPackSize);
				columnPack[i].randomAngle = 2;
				((cColumnSpiderPack)columnPack[i]).SetBigMultipler(1.0f);
				columnPack[i].SetMaxDistances(0,columnPackSize.y/4);
				columnPackRectSprite[i] = CreateSprite(soliterBoxTR);
				columnPackRectSprite[i].setSize(columnPackSize.x-10,columnPackSize.y-10);
				columnPackRectSprite[i].setCenter(columnPack[i].x,columnPack[i].y);					
			}
	}
	/**
	 * Double tap sends a single lifted card home: a card taken from a home pack is put back and
	 * that pack's count is shown for three seconds. Otherwise the first non-empty home pack that
	 * accepts it is used, then the first empty one, and failing both the card goes back to its
	 * origin. Multi-card stacks fall through to OnTouchUp.
	 */
	public void OnTouchDoubleUp(Vector2 touch)
	{
		if (checkedPack == null) return;	
		if (checkedPack.numCards == 1)
		{
			for (int i=0;i<homePack.length;i++)
			{
				if (prevPack == homePack[i])
				{
					showHomeNum = i;
					showHomeNumTime = 3;
					DropPack(prevPack,true);
					return;
				}
			}
			for (int i=0;i<4;i++)
			{
				if (homePack[i].numCards == 0) continue;
				if (IsCanDropToHome(homePack[i],checkedPack.cards[0]))
				{
					// The first home drop fixes the build step to the step CanDropCard just
					// matched and shows the step label.
					if (homePackStep == 0)
					{
						homePackStep = lastFindStep;
						InitHomePackStepGlyph();
						showStep = true;
					} else
						showStep = false;
					DropCheckedPack(homePack[i]);
					homePack[i].CreateCardsPositions();
					return;
				}
			}
			for (int i=0;i<4;i++)
				if (homePack[i].numCards == 0)
				{
					DropCheckedPack(homePack[i]);
					homePack[i].CreateCardsPositions();
					return;
				}
			DropPack(prevPack,true);
		} else
			OnTouchUp(touch);
	}
	void OnClickUndo(cLastMove move)
	{
		super.OnClickUndo(move);
		// Undoing a move that landed on a home pack costs 50 points and one card from the home
		// count; any other undo costs 10.
		boolean toHome = false;
		for (int i=0;i<homePack.length;i++)
			if (homePack[i] == move.targets[0])
			{
				AddPoints(-50);
				numCardsAtHome--;
				toHome = true;
				break;
			}
		if (!toHome)
			AddPoints(-10);
		// Points are checked after this undo's penalty is subtracted. Zero or less ends the game
		// as lost.
		if (GetPoints() <= 0)
		{
			gameOver = true;
			lost = true;
			OnGameOver();
		}
	}
	/**
	 * Only single lifted cards are handled here; anything else, and any drop that hits no free or
	 * home pack, goes to the base handler.
	 */
	public void OnTouchUp(Vector2 touch)
	{
		if ((checkedPack == null)||(checkedPack.numCards != 1))
		{
			super.OnTouchUp(touch);	
			return;
		}
		
		boolean prevHome = false;
		for (int i=0;i<homePack.length;i++)
			if (homePack[i] == prevPack)
			{
				prevHome = true;
				break;
			}
		// A card taken from a home pack cannot be parked in a free pack. An occupied free pack
		// under the touch stops the free-pack search and the drop falls through to the home
		// checks.
		if (!prevHome)
			for (int i=0;i<freePacks.length;i++)
			{
				if (freePackRectSprite[i].getBoundingRectangle().contains(touch))
				{
					if (freePacks[i].numCards == 0)
					{
						DropCheckedPack(freePacks[i]);
						return;	
					} else
						break;
				}			
			}	
		for (int i=0;i<homePack.length;i++)
		{
			if (homePackRectSprite[i].getBoundingRectangle().contains(touch))
			{
				if (DropPackToHome(homePack[i]))
				{
					// The game is won only when every home pack holds 13 cards; the first pack
					// with fewer ends the check.
					for (int j=0;j<4;j++)
						if (homePack[j].numCards < 13) return;
					if (!gameOver)
					{
						gameOver = true;
						OnGameOverWin();
					}
					return;						
				} else
					break;
			}
		}
		super.OnTouchUp(touch);			
	}
	void DropCheckedPack(cCardPack pack)
	{
		super.DropCheckedPack(pack);
		lastRenderPack = pack;
		if (prevPack != pack)
		{
			// When the undo history is full, it shifts left by one, dropping the oldest entry, so
			// numMove becomes 999 before the new move is stored.
			if (numMove >= lastMovies.length) { System.arraycopy(lastMovies, 1, lastMovies, 0, lastMovies.length - 1); lastMovies[--numMove] = null; }
			lastMovies[numMove] = new cLastMove();
			lastMovies[numMove].source = prevPack;
			lastMovies[numMove].targets[0] = pack;
			lastMovies[numMove].numCards = 0;
			lastMovies[numMove].turnLastCard = false;
			numMove++;
		}
		gdxGame.playSound(gdxGame.assets.dealSound);
		// Target's top card is read before the new cards are added, so it is the card being
		// covered.
		cCard last = pack.GetLastCard();
		int num = checkedPack.numCards;
		for (int i=0;i<num;i++)
		{
			pack.AddCard(checkedPack.cards[i]);
			if (prevPack!=pack)
				lastMovies[numMove-1].numCards++;
		}
		// prevLast is the card now exposed on the source pack, because the lifted card has already
		// left it.
		cCard prevLast = null;
		if (prevPack != null)
			prevLast = prevPack.GetLastCard();
		boolean home = false;
		boolean free = false;
		for (int i=0;i<freePacks.length;i++)
			if (pack == freePacks[i])
			{
				free = true;
				break;
			}
		if (!free)
		{
			for (int i=0;i<4;i++)
				if (pack == homePack[i])
				{
					home = true;
					break;
				}
			boolean prevHome = false;
			for (int i=0;i<4;i++)
				if (prevPack == homePack[i])
				{
					prevHome = true;
					break;
				}
			// Moving to home from a non-home pack earns 15; moving between home packs earns
			// nothing but still counts toward numCardsAtHome.
			if (home)
			{
				if (!prevHome)
					AddPoints(15);
				numCardsAtHome+=num;
			} else
			{
				if ((prevPack != pack))		
					if ((prevPack == mainOpenPack)||(last == null))
					{			
						if ((prevLast !=null)&&(last!=null))
							AddPoints(5);
					} else
					{		
						if (prevLast!=null)
						{
							// Covering a card of equal power earns 5 only when the two suits fall
							// in different halves (indices 0–1 versus 2–3). Any other power, or
							// emptying the source, earns 5.
							if (last.GetPower() == prevLast.GetPower())
							{
								if (((last.GetSuit() > 1)&&(prevLast.GetSuit() < 2))||
										((last.GetSuit() < 2)&&(prevLast.GetSuit() > 1)))
									AddPoints(5);
							} else
								AddPoints(5);
						} else
							AddPoints(5);
					}
			}
		} else
			AddPoints(-5);
		// Drag state is cleared before the win check so a win does not leave a card in hand.
		checkedPack = null;
		checkedPackSize = null;
		prevPack = null;	
		if ((numCardsAtHome == 52) && (!gameOver))
		{
			gameOver = true;
			OnGameOverWin();			
		}
		OnAddPack(pack);		
	}
	boolean CheckDropPack(cCard card)
	{
		return false;
	}
	void OnAddPack(cCardPack pack)
	{
		
	}	
	void OnNewGameSolitaire()
	{
		showStep = false;
		// Starts at 4 because DealCards places one card on each home pack.
		numCardsAtHome = 4;
		homePackStep = 0;
		lastFindStep = 0;
		if (columnPack != null)
			for (int i=0;i<8;i++)
				if (columnPack[i] !=null)
					columnPack[i].numCards = 0;
		if (homePack != null)
			for (int i=0;i<4;i++)
				if (homePack[i] !=null)
					homePack[i].numCards = 0;
		if (freePacks != null)
			for (int i=0;i<freePacks.length;i++)
			{
				if (freePacks[i] !=null)
					freePacks[i].numCards = 0;
			}
		checkedPack = null;
		checkedPackSize = null;
		checkedPackBias = null;
		showUndo = false;
		prevPack = null;
		gameOver = false;
		SetPoints(startPoints);    
		// Record slot 1 belongs to the freeCellSolitare variant and slot 0 to the other.
		maxPoints = stalStat.record[0];
		if (gdxGame.settings.freeCellSolitare)
			maxPoints = stalStat.record[1];
		lost = false;			
	}
	boolean TrueLine(cCardPack pack,int i)
	{
		// Only the top card counts as a valid line; with 6 cards only index 5 passes.
		return( i == pack.numCards-1);
	}	
	boolean DropPackToHome(cCardPack pack)
	{
		// Home packs accept single cards only.
		if (checkedPack.numCards > 1) return false;
		if (IsCanDropToHome(pack,checkedPack.cards[0]))
		{
			if (homePackStep == 0)
			{
				homePackStep = lastFindStep;
				InitHomePackStepGlyph();
				showStep = true;
			} else
				showStep = false;
			DropCheckedPack(pack);
			return true;
		} else
			return false;
	}
	boolean IsCanDropToHome(cCardPack pack,cCard card)
	{
		// A home pack is full at 13 cards and accepts any card while empty.
		if (pack.numCards == 13) return false;
		if (pack.numCards == 0) return true;
		cCard last = pack.GetLastCard();
		if (CanDropCard(card.GetPower(),last.GetPower()))		
		{
			return true;
		} else
			return false;
	}
	void DealCards()
	{		
		// 4 home cards plus 8 columns of 6 make 48 + 4 = 52 cards.
		for (int i=0;i<homePack.length;i++)
		{
			cCard card = mainPack.TakeLastCard(false);
			card.turned = false;
			homePack[i].AddCard(card);
		}
		for (int i=0;i<columnPack.length;i++)
		{
			for (int j=0;j<6;j++)
			{
				
				cCard card = mainPack.TakeLastCard(false);
				card.turned = false;
				columnPack[i].AddCard(card);
			}
		}
	}
	/**
	 * Lifts the top card of the touched home pack into a new one-card checkedPack centred on that
	 * card. checkedPackBias keeps the offset from touch to card centre so the card does not jump,
	 * and the home count drops at once. The first rectangle hit ends the search even if its pack
	 * is empty.
	 */
	void CheckTakePackFromHome(Vector2 touch)
	{
		for (int i=0;i<4;i++)
		{
			if (homePackRectSprite[i].getBoundingRectangle().contains(touch))
			{
				if (homePack[i].numCards > 0)
				{
					cCard card = homePack[i].TakeLastCard(false);
					if (card!=null)
					{
						checkedPack = new cCardPack(card.GetCenterX(),card.GetCenterY(),card.GetCenterX(),card.GetCenterY());
						checkedPack.AddCard(card);
						checkedPackSize = new Vector2(0,0);
						checkedPackBias = new Vector2(touch.x-card.GetCenterX(),touch.y-card.GetCenterY());
						prevPack = homePack[i];
						numCardsAtHome--;
					}
				}
				return;
			}
		}	
	}
	void CheckTakePackFromFreePack(Vector2 touch)
	{
		for (int i=0;i<freePacks.length;i++)
		{
			if (freePackRectSprite[i].getBoundingRectangle().contains(touch))
			{
				if (freePacks[i].numCards > 0)
				{
					cCard card = freePacks[i].TakeLastCard(false);
					if (card!=null)
					{
						checkedPack = new cCardPack(card.GetCenterX(),card.GetCenterY(),card.GetCenterX(),card.GetCenterY());
						checkedPack.AddCard(card);
						checkedPackSize = new Vector2(0,0);
						checkedPackBias = new Vector2(touch.x-card.GetCenterX(),touch.y-card.GetCenterY());
						prevPack = freePacks[i];
					}
				}
				return;
			}
		}
	}
	public void OnTouchDown(Vector2 touch)
	{
		// Base handling runs first; free and home pick-ups are skipped once the game is over.
		super.OnTouchDown(touch);
		if (gameOver) return;
		CheckTakePackFromFreePack(touch);
		CheckTakePackFromHome(touch);
	}
	public void pause()
	{
		super.pause();
		// An unfinished game is saved on pause; a finished one clears the save.
		if (!gameOver)
			writeFile();
		else
			ResetFile();
	}
	public void preDraw(float delta)
	{
		// Free pack frames are drawn first, then every free pack except lastRenderPack, the pack
		// that received the latest drop.
		for (int i=0;i<freePacks.length;i++)
			if (freePacks[i]!=null)
				freePackRectSprite[i].draw(GetBatcher());
		for (int i=0;i<freePacks.length;i++)
			if (freePacks[i]!=lastRenderPack)
				DrawPack(freePacks[i],false);
	}	
	public void present(float deltaTime)
	{
		super.present(deltaTime);
		if ((showHomeNum >= 0)&&(homePack[showHomeNum].numCards > 0))
		{
			DrawSprite(new Vector2(homePack[showHomeNum].x,homePack[showHomeNum].y),new Vector2(70,40), gdxGame.assets.textRoundTR);
			segoeSmallFont.draw(GetBatcher(), ""+homePack[showHomeNum].numCards, 
										homePack[showHomeNum].x, homePack[showHomeNum].y+15,
										1, Align.center, false);
		}
		// The step label shows after the first home drop and whenever a home count bubble is
		// visible, as long as a step has been fixed.
		if (((homePackStep > 0)&&(showStep))||
				((showHomeNum >=0)&&(homePackStep > 0)))
				homePackStepGlyph.draw(GetBatcher());
	}
	
	/**
	 * Fields are written in the exact order ReadGame reads them; primitives are boxed, so ReadGame
	 * casts them back.
	 */
	void WriteGame(ObjectOutputStream oos) throws IOException
	{
		super.WriteGame(oos);
		oos.writeUnshared(numCardsAtHome);
		oos.writeUnshared(homePackStep);
		oos.writeUnshared(lastFindStep);
		oos.writeUnshared(showHomeNum);
		oos.writeUnshared(showHomeNumTime);
		oos.writeUnshared(showStep);
		oos.writeUnshared(freePacks.length);
		for (int i=0;i<freePacks.length;i++)
			WritePack(freePacks[i],oos);
	}
	boolean ReadGame(ObjectInputStream ois) throws IOException
	{
		if (!super.ReadGame(ois)) return false;
		try {
			numCardsAtHome = (Integer)ois.readUnshared();
			homePackStep = (Integer)ois.readUnshared();
			lastFindStep = (Integer)ois.readUnshared();
			showHomeNum = (Integer)ois.readUnshared();
			showHomeNumTime = (Float)ois.readUnshared();
			showStep = (Boolean)ois.readUnshared();
			// Saved packs are read into the existing free packs; a count above their number raises
			// an exception that the catch turns into a failed load.
			int numFreePacks = (Integer)ois.readUnshared();		
			if (numFreePacks>0)
				for (int i=0;i<numFreePacks;i++)
					if (!ReadPack(freePacks[i],ois)) return false;
			// The label is rebuilt because it is not saved, and showStep is set again, overriding
			// the value just read.
			if (homePackStep>0)
			{
				InitHomePackStepGlyph();	
				showStep = true;
			}
		} catch(Exception e) {
			e.printStackTrace();
			return false;			
		}
		return true;
	}	
	/**
	 * Collects moves onto each non-full home pack from column tops and from other home packs
	 * holding at least two cards, so a dealt base card is never offered. A turned top card stops
	 * the scan of that group. Free packs are not searched. Each CanDropCard call can change
	 * lastFindStep.
	 */
	void FindHint()
	{
		numHint = 0;
		for (int i=0;i<homePack.length;i++)
		{
			cCardPack homPack = homePack[i];
			if (homPack.numCards >= 13) continue;
			cCard card = homPack.GetLastCard();
			if (card == null) continue;
			int power = card.GetPower();
			for (int j=0;j<columnPack.length;j++)
			{
				cCardPack pack = columnPack[j];
				if (pack.numCards == 0) continue;
				cCard card1 = pack.GetLastCard();
				if (card1.turned) break;
				if (CanDropCard(card1.GetPower(),power))
				{
					cHint hint = new cHint();
					hint.source = pack;
					hint.target = homPack;
					hint.startCard = pack.numCards-1;
					this.hint[numHint] = hint;
					numHint++;				
				}
			}
			for (int j=0;j<homePack.length;j++)
			{
				if (j==i) continue;
				cCardPack pack = homePack[j];
				if (pack.numCards < 2) continue;
				cCard card1 = pack.GetLastCard();
				if (card1.turned) break;
				if (CanDropCard(card1.GetPower(),power))
				{
					cHint hint = new cHint();
					hint.source = pack;
					hint.target = homPack;
					hint.startCard = pack.numCards-1;
					this.hint[numHint] = hint;
					numHint++;				
				}
			}
		}
		if (numHint>0)
			showHint = 0;
		else
			showHint = -1;
		lastHintTime = 0;			
	}
	/**
	 * Before a step is fixed, step 1 is tried before step 2, so lastFindStep ends as the first
	 * step that matches.
	 */
	boolean CanDropCard(int sourcePower,int targetPower)
	{
		if (homePackStep == 0)
			return CanDropCard(sourcePower,targetPower,1) || CanDropCard(sourcePower,targetPower,2);
		else
			return CanDropCard(sourcePower,targetPower,homePackStep);
	}
	/**
	 * The moved card's power must be exactly step below the target's, wrapping around: with step
	 * 2, source 3 on target 5 matches, and so do source 11 on target 0 and source 12 on target 1.
	 * lastFindStep is set to step on a match and restored on failure.
	 */
	boolean CanDropCard(int sourcePower,int targetPower,int step)
	{
		int prevStep = lastFindStep;
		lastFindStep = step;
		if (targetPower-sourcePower == step)
		{
			return true;
		}
		if (step == 1)
		{
			if ((targetPower == 0)&&(sourcePower == 12)) 
				return true;
		} else
		{
			if ((targetPower == 0)&&(sourcePower == 11))
				return true;
			if ((targetPower == 1)&&(sourcePower == 12))
				return true;			
		}
		lastFindStep = prevStep;
		return false;
	}	
	void WriteStatistic()
	{
		// Only the record slot of the current variant is updated here.
		int slot = gdxGame.settings.freeCellSolitare ? 1 : 0;
		if (GetPoints() > stalStat.record[slot])
			stalStat.record[slot] = (int)GetPoints();
		WriteStatistic(stalStat,0);
	}
	public void update(float deltaTime)
	{
		super.update(deltaTime);
		// The timer is only decremented while a count is shown; at 3 seconds and 60 frames per
		// second it clears after about 180 frames.
		if ((showHomeNum>=0)&&((showHomeNumTime -= deltaTime)<=0))
			showHomeNum = -1;
	}
	void InitHomePackStepGlyph()
	{
		// Label reads like "2x" and sits to the right of the fourth home pack.
		homePackStepGlyph = new GlyphObject(gdxGame.segoeFontBold,""+homePackStep+"x");
		homePackStepGlyph.setScale(1.0f);
		homePackStepGlyph.setPosition(homePack[3].x+CARD_WIDTH/1.5f,homePack[3].y-CARD_HEIGHT/4,Align.center);
		homePackStepGlyph.setColor(Color.YELLOW);		
	}	
	boolean InitGameIcons()
	{
		if (!super.InitGameIcons()) return false;
		// Closing the rules hides the banner.
		cGameIconCreator imageLoader = new cGameIconCreator(this)
		{
			public void onCloseRules()
			{
				cSolitaireStalactites.this.gdxGame.HideBanner();
			}
		};
		imageLoader.qualIcons = true;
		Image rules = imageLoader.CreateRulesIcon("Stalactites", exitButtonSize.y);
		icons.addIcon(rules);
		return true;
	}	
}
