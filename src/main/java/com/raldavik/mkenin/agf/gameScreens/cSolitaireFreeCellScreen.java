/*
 * FreeCell solitaire on top of the shared cSolitaireScreen. SetDefaults lays out four home piles,
 * eight columns and four free cells, and numbers them all in allPacks. The touch handlers lift a
 * card or run, then pass it to DropCheckedPack, which moves the cards, records an undo step,
 * scores the move and checks for a win. OnClickUndo takes back the points that move earned, and a
 * game ends lost when points fall to zero. WriteGame and ReadGame add the home-card count and the
 * free cells after the base save data, and ReadGame must read them in that same order.
 */
package com.raldavik.mkenin.agf.gameScreens;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.agf.cardPacks.cCard;
import com.raldavik.mkenin.agf.cardPacks.cCardPack;
import com.raldavik.mkenin.agf.cardPacks.cColumnCardPack;
import com.raldavik.mkenin.agf.cardPacks.cColumnSpiderPack;
import com.raldavik.mkenin.agf.graph.cGameIconCreator;
import com.raldavik.mkenin.agf.settings.cSettings;
import com.raldavik.mkenin.agf.statistic.cFreeCellStatistic;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class cSolitaireFreeCellScreen extends cSolitaireScreen{
	Sprite[] freePackRectSprite;
	Vector2 freePackSize;
	cCardPack[] freePacks;
	/**
	 * Counts cards placed on home piles by DropCheckedPack and taken off by OnClickUndo; reaching
	 * 52 wins the game.
	 */
	int numCardsAtHome=0;
	cFreeCellStatistic freeCellStat;
	
	public cSolitaireFreeCellScreen(GdxGame GdxGa) {
		super(GdxGa);
		gameName="freeCell";
		freeCellStat=new cFreeCellStatistic();
		freeCellStat.read();
		// Undo history holds up to 1000 moves; DropCheckedPack shifts out the oldest entry when it
		// is full.
		lastMovies=new cLastMove[1000];
		showMainPackRect=false;
		startPoints=100f;
		showLampa=true;
	}
	
	public void resume() {
		super.resume();
	}

	public void LoadResources()
	{
		super.LoadResources();
		Texture bgt=LoadTexture("backgrounds/games/"+gdxGame.settings.getBackgroundFileName(cSettings.GAME_TYPE.FREE_CELL));
		backGroundTR = new TextureRegion(bgt, 0, 0, 1024, 682);
	}	
	public void SetDefaults() {
		super.SetDefaults();

		timePos=new Vector2(GetScreenHalfWidth()+GetScreenHalfWidth()/2 + 20,GetScreenHeight()-20);
		float bigCardMultipler=0.75f+(1-gdxGame.settings.globalCardMultipler)/1.4f;
		homePackSize=new Vector2(CARD_WIDTH*0.8f,CARD_HEIGHT*0.8f);
		freePackSize=new Vector2(CARD_WIDTH*bigCardMultipler,CARD_HEIGHT*bigCardMultipler);
		// Rescales the free cells so that four stacked cells fit below the exit button within a
		// height of 853. For example, with an exit button 80 high and CARD_HEIGHT 150:
		// (853-80-20)/4.1/150 ≈ 1.22.
		bigCardMultipler=(853-exitButtonSize.y-20)/(1.1f+3f)/(CARD_HEIGHT);
		// This replaces the free-cell size set two lines above.
		freePackSize = new Vector2(CARD_WIDTH*bigCardMultipler,CARD_HEIGHT*bigCardMultipler);
		pointsPos = new Vector2(30,GetScreenHeight()-20);
		AutoPos=new Vector2(50,GetScreenHeight()-350);
		AutoSize=new Vector2(100,60);
		UndoPos = new Vector2((pointsPos.x+60),pointsPos.y-130);
		UndoSize = new Vector2(100,70);
		
		lampaPos = new Vector2(UndoPos.x+150,UndoPos.y);
		lampaSize = new Vector2(110,110);
		
		columnPack=new cColumnCardPack[8];
		columnPackRectSprite=new Sprite[8];
		
		homePack = new cCardPack[4];
		homePackRectSprite=new Sprite[4];
		
		freePacks=new cCardPack[4];
		freePackRectSprite=new Sprite[4];
        
		mainPack.SetCardSize(homePackSize);
		
        mainPack.x=homePackSize.x/2+2;
        mainPack.y=GetScreenHeight()-homePackSize.y/2-2;
        mainPackRectSprite=CreateSprite(soliterBoxTR);
		mainPackRectSprite.setSize(CARD_WIDTH-10, CARD_HEIGHT-10);
		mainPackRectSprite.setCenter(mainPack.x, mainPack.y);
		
        //create home packs
		float x=CARD_WIDTH*3;
        // Home piles sit in a row from x = 3 card widths, each 1.05 pile widths after the previous
        // one.
        for (int h=0; h<4; h++)
        {
        	homePack[h] = new cCardPack(x+homePackSize.x*h*1.05f, GetScreenHeight()-homePackSize.y/2-10,x+homePackSize.x*h*1.05f, GetScreenHeight()-homePackSize.y/2-10);
        	homePack[h].SetCardSize(homePackSize);
        	homePack[h].randomAngle=3;
        	homePack[h].compose=false;
            homePackRectSprite[h]=CreateSprite(soliterBoxTR);
            homePackRectSprite[h].setSize(homePackSize.x-10, homePackSize.y-10);
            homePackRectSprite[h].setCenter(homePack[h].x, homePack[h].y);
        }    
        
		CreateColimnPacks();
        
        // The top free cell's center sits just below the exit button, and each next cell is 1.03
        // cell heights lower, along the right edge.
        float freePackStepY = (853-exitButtonSize.y-15-freePackSize.y/2);
        //create free packs
        for (int h=0; h<4; h++)
        {
        	freePacks[h] = new cCardPack(GetScreenWidth()-freePackSize.x/2-10,freePackStepY-freePackSize.y*1.03f*h, GetScreenWidth()-freePackSize.x/2-10,freePackStepY-freePackSize.y*1.03f*h);
        	freePacks[h].SetCardSize(freePackSize);
        	freePacks[h].randomAngle=3;
        	freePacks[h].compose=false;
            freePackRectSprite[h]=CreateSprite(soliterBoxTR);
            freePackRectSprite[h].setSize(freePackSize.x-10, freePackSize.y-10);
            freePackRectSprite[h].setCenter(freePacks[h].x, freePacks[h].y);
        }          
        
		// Only null column slots are filled, so this call leaves the columns created above in
		// place.
		CreateColimnPacks();
		
		//Create all pack
		allPacks = new cCardPack[homePack.length+columnPack.length+freePacks.length];
		// IDs equal allPacks indexes: home piles 0–3, columns 4–11, free cells 12–15.
		int ind=0;
		for (int h=0; h<homePack.length; h++) { allPacks[ind]=homePack[h]; homePack[h].SetID(ind); ind++;}
		for (int h=0; h<columnPack.length; h++) { allPacks[ind]=columnPack[h]; columnPack[h].SetID(ind); ind++;}
		for (int h=0; h<freePacks.length; h++) { allPacks[ind]=freePacks[h]; freePacks[h].SetID(ind); ind++;}
		
	}
	
	void CreateColimnPacks() {
    	float bigCardMultipler=1.0f;
    	if (gdxGame.settings.globalCardMultipler>=1.2f) bigCardMultipler=0.9f;
    	// Column spacing is screenWidth/(9.5+shift), so a multiplier of 1 gives width/9.5 and
    	// larger multipliers spread the columns wider. A multiplier of 1.2 or more also shrinks
    	// column cards to 0.9.
    	float columnShift=1-gdxGame.settings.globalCardMultipler;
    	columnPackSize=new Vector2(CARD_WIDTH*bigCardMultipler,CARD_HEIGHT*bigCardMultipler);
        float columnD=GetScreenWidth()/(9.5f+columnShift);//позиции карт в колоде
        float columnDelta=columnPackSize.x/2;
        for (int h=0; h<columnPack.length; h++)
        {
        	if (columnPack[h]==null)
        	{
	        	columnPack[h] = new cColumnSpiderPack(h*columnD+columnDelta, GetScreenHeight()-columnPackSize.y*1.5f, h*columnD+columnDelta, columnPackSize.y/2+5);
	        	columnPack[h].turnedMultipler.x=1f;
	        	columnPack[h].turnedMultipler.y=0.33f;
	        	columnPack[h].SetCardSize(columnPackSize);
	        	columnPack[h].randomAngle=2;
	        	((cColumnSpiderPack)columnPack[h]).SetBigMultipler(1f);
	        	columnPack[h].SetMaxDistances(0, columnPackSize.y/4);
	            columnPackRectSprite[h]=CreateSprite(soliterBoxTR);
	            columnPackRectSprite[h].setSize(columnPackSize.x-10, columnPackSize.y-10);
	            columnPackRectSprite[h].setCenter(columnPack[h].x, columnPack[h].y);
        	}
        }    
        
	}
	
	/**
	 * A double tap sends a single lifted card to the first home pile in order 0–3 that accepts it.
	 * Otherwise the card goes back to the pile it came from, and a lifted run is handled as a
	 * normal release.
	 */
	public void OnTouchDoubleUp(Vector2 touchPoint) {
		if (checkedPack==null) return;
		if (checkedPack.numCards==1)
		{
			for (int h=0; h<4; h++)
			{
				if (IsCanDropToHome(homePack[h], checkedPack.cards[0]))
				{
					DropCheckedPack(homePack[h]);
					homePack[h].CreateCardsPositions();
					return;
				}
			}
			DropPack(prevPack, true);
		}
		else
			OnTouchUp(touchPoint);
	}	
	
	void OnClickUndo(cLastMove mv)
	{
		super.OnClickUndo(mv);
		boolean toHome=false;
		// Undoing a move onto a home pile costs 50, which outweighs the 15 that move earned, and
		// removes the card from the home count. Any other undo costs 10.
		for (int h=0; h<homePack.length; h++) if (homePack[h]==mv.targets[0]) {AddPoints(-50); numCardsAtHome--; toHome=true; break;}
		if (!toHome) AddPoints(-10);
		// The loss test uses the points left after this undo's own penalty.
		if (GetPoints()<=0)
		{
			gameOver=true;
			lost=true;
			OnGameOver();
		}
	}
	
	public void OnTouchUp(Vector2 touchPoint) {
		//try to check drop for single card same as double tap
		if (checkedPack!=null && checkedPack.numCards==1)
		{
			// For each slot index, the free cell is tested before the home pile. An occupied cell
			// or a refused home drop stops the loop and falls through to the base release
			// handling.
			for (int h=0; h<4; h++)
			if (freePackRectSprite[h].getBoundingRectangle().contains(touchPoint))
			{
				if (freePacks[h].numCards==0)
				{
					DropCheckedPack(freePacks[h]);
					return;
				}
				else break;
			}
			else
			if (homePackRectSprite[h].getBoundingRectangle().contains(touchPoint))
			{
				if (DropPackToHome(homePack[h]))
				{
					for (int f=0; f<4; f++)
					{
						// The game is won only when every home pile holds 13 cards.
						if (homePack[f].numCards<13) return;
					}
					if (gameOver==false)
					{
						gameOver=true;
						OnGameOverWin();
					}
					return;
				}
				else break;
				
			}
		}
		super.OnTouchUp(touchPoint);
		
	}
	
	/**
	 * The base drop runs first, and only then are the cards added here, so prevPack already lacks
	 * them.
	 */
	void DropCheckedPack(cCardPack packTo) {
		super.DropCheckedPack(packTo);
		lastRenderPack=packTo;
		boolean srcDropToHomePack=false;
		// Dropping back on the source pile records no undo step and earns no points.
		if (prevPack!=packTo)
		{
			if (numMove>=lastMovies.length) {System.arraycopy(lastMovies, 1, lastMovies, 0, lastMovies.length-1); numMove--;}
			lastMovies[numMove]=new cLastMove();
			lastMovies[numMove].source=prevPack;
			lastMovies[numMove].targets[0]=packTo;	
			lastMovies[numMove].numCards=0;
			lastMovies[numMove].turnLastCard=false;
			numMove++;
		}
        gdxGame.playSound(gdxGame.assets.dealSound);
        
        // fc is the target's top card before the cards are added; cc is the source's new top card
        // after they were removed.
        cCard fc=packTo.GetLastCard();
        int numch = checkedPack.numCards;
        for (int i=0; i<numch; i++) {
			packTo.AddCard(checkedPack.cards[i]);
			if (prevPack!=packTo)
				lastMovies[numMove-1].numCards++;
		}

        cCard cc;
        if (prevPack!=null) cc=prevPack.GetLastCard(); else cc=null;
        boolean isFreePack=false;
        for (int g=0; g<4; g++)
        if (packTo==freePacks[g]) {isFreePack=true; break;}

        // Moving into a free cell costs 5, and moving into a home pile earns 15.
        if (isFreePack==true)
        {
        	if (prevPack!=packTo) AddPoints(-5);
        }    
        else
        {
	        for (int g=0; g<4; g++)
	            if (packTo==homePack[g]) {srcDropToHomePack=true; break;}
	        if (srcDropToHomePack==true) {AddPoints(15); numCardsAtHome+=numch;}
	        else
	        if (prevPack!=packTo)
	        {
	        	// When the source is not mainOpenPack and the target had a card, the move earns 5.
	        	// The one exception is when the source's new top card has the same power as the
	        	// target's old top and is in the same suit group. A move onto an empty column
	        	// earns nothing.
	        	if (prevPack!=mainOpenPack && fc!=null)
	        	{
	        		if (cc!=null)
	        		{
	        			if (fc.GetPower()==cc.GetPower())
	        			{
	        				if ((fc.GetSuit()>1 && cc.GetSuit()<2) || (fc.GetSuit()<2 && cc.GetSuit()>1)) AddPoints(5);
	        			}
	        			else
	        				AddPoints(5);
	        		}
	        		else
	        			AddPoints(5);
	        	}
	        	else
	        	if (cc!=null && fc!=null)
	        	{
	        		AddPoints(5);
	        	}
	        }
        }

        checkedPack=null;
        checkedPackSize=null;
        prevPack=null;
        
		// Win check by count, which covers cards sent home through any drop path.
		if ((numCardsAtHome)==52 && gameOver==false)
		{
			gameOver=true;
			OnGameOverWin();
		}
		OnAddPack(packTo);
	}	
	
	
	
	/**
	 * Hook called after every drop; empty here.
	 */
	void OnAddPack(cCardPack packTo) {}
	
	void OnNewGameSolitaire() {
		numCardsAtHome=0;
		// Piles are emptied by resetting numCards only; their card arrays are left as they were.
		if (columnPack!=null) for (int h=0; h<8; h++) if (columnPack[h]!=null)
		{
			columnPack[h].numCards=0;
		}
		if (homePack!=null) for (int h=0; h<4; h++) if (homePack[h]!=null)
		{
			homePack[h].numCards=0;
		}
		if (freePacks!=null) for (int h=0; h<4; h++) if (freePacks[h]!=null)
		{
			freePacks[h].numCards=0;
		}
		
		checkedPack=null;
		checkedPackSize=null;
		checkedPackBias=null;
		showUndo=false;
		prevPack=null;
		gameOver=false;
		SetPoints(startPoints);
		// The best score shown comes from record slot 1 when freeCellSolitare is on, and from slot
		// 0 otherwise.
		maxPoints=freeCellStat.record[0];
		if (gdxGame.settings.freeCellSolitare) maxPoints=freeCellStat.record[1];
		lost=false;
	}	
	
	/**
	 * A run starting at nCard can move only if its extra cards fit in the empty columns and free
	 * cells. For example, with 10 cards, nCard=6 and 3 empty places, 10-1-3=6, so the run passes.
	 * Each next card must then be one power higher (0 counts as 13) and in the other suit group. A
	 * power-0 card may only end the run.
	 */
	boolean TrueLine(cCardPack pack, int nCard) {
			int numFreePacks=0;
	        for (int n=0; n<columnPack.length; n++)
	            if (columnPack[n].numCards==0) numFreePacks++;
	        for (int n=0; n<freePacks.length; n++)
	            if (freePacks[n].numCards==0) numFreePacks++;
	        
	        if (nCard<pack.numCards-1-numFreePacks) return false;
	        
	        cCard fcard=pack.cards[nCard];
	        cCard curCard;
	        for (int h=nCard+1; h<pack.numCards; h++)
	        {
	        	if (fcard.GetPower()==0) return false;
	            curCard=pack.cards[h];
	            int pwc = curCard.GetPower()==0?13:curCard.GetPower();
	            if (pwc-fcard.GetPower()!=1) return false;
	            if ((fcard.GetSuit()>1 && curCard.GetSuit()>1) || (fcard.GetSuit()<2 && curCard.GetSuit()<2)) return false;
	            fcard=curCard;
	        }        	
			return true;
	}	
	boolean DropPackToHome(cCardPack packTo)
	{
		boolean drop=false;
		if (checkedPack.numCards>1) return false;
		if (IsCanDropToHome(packTo,checkedPack.cards[0])) {DropCheckedPack(packTo); drop=true;}
		return drop;
	}
	/**
	 * An empty home pile takes only power 0, then power 12 of the same suit, then each lower power
	 * in that suit, ending with power 1, for 13 cards in all.
	 */
	boolean IsCanDropToHome(cCardPack packTo, cCard droped)
	{
        if (packTo.numCards==0)
        {
            if (droped.GetPower()==0) return true;
        }
        else
        {
        	if (packTo.numCards==1)
        	{
        		if (droped.GetPower()==12 && droped.GetSuit()==packTo.cards[0].GetSuit()) return true;
        	}
        	else
        	{
	            cCard ctc=packTo.GetLastCard();
	            if (ctc.GetSuit()==droped.GetSuit() && ctc.GetPower()-droped.GetPower()==1) return true;
        	}
        }
        return false;
	}

	
	boolean CheckDropPack(cCard targetCard) {
		// An empty lifted pack ends the drag and refuses the drop.
		if (checkedPack.cards[0]==null)
		{//если карты в пакете нет - закончить перетягивание
			checkedPack=null;
			checkedPackSize=null;
			checkedPackBias=null;
			return false;
		}
		// A null target (an empty column) accepts any card.
		if (targetCard==null) return true;
		cCard prwut = checkedPack.cards[0];
		if (prwut.GetPower()==0)
		{
			if (targetCard.GetPower()==12) return true;
			return false;
		}
		// The lifted card must be one power above the target and in the opposite suit group (0–1
		// against 2–3); power 0 goes only on power 12.
		if (targetCard.GetPower()-prwut.GetPower()==-1 && (targetCard.GetSuit()>=2 || prwut.GetSuit()>=2) && (targetCard.GetSuit()<=1 || prwut.GetSuit()<=1)) return true; else return false;
	}	
	
	void DealCards()
	{ 		
        for (int h=0; h<8; h++)
        {
        	// Columns 0–3 get 7 cards and columns 4–7 get 6, dealing all 52 cards with turned
        	// cleared.
        	int hn = h<=3?7:6;
        	for (int f=0; f<hn; f++)
        	{
        		cCard pc=mainPack.TakeLastCard(false);
        		pc.turned=false;
        		columnPack[h].AddCard(pc);
        	}
        }        
	}
	
	/**
	 * Touching a free cell lifts its card into a one-card checkedPack. The bias keeps the finger's
	 * offset from the card center while dragging, and prevPack lets the drop record undo or return
	 * the card. The loop stops at the first cell hit, even an empty one.
	 */
	void CheckTakePackFromFreePack(Vector2 touchPoint) {
		for (int h=0; h<4; h++)
			if (freePackRectSprite[h].getBoundingRectangle().contains(touchPoint))
			{
				if (freePacks[h].numCards>0)
				{
			       	cCard lastCard=freePacks[h].TakeLastCard(false);
			       	if (lastCard!=null)
			       	{
				        checkedPack=new cCardPack(lastCard.GetCenterX(), lastCard.GetCenterY(), lastCard.GetCenterX(), lastCard.GetCenterY());
				        checkedPack.AddCard(lastCard);
			        	checkedPackSize=new Vector2(0,0);
				        checkedPackBias=new Vector2(touchPoint.x-lastCard.GetCenterX(),touchPoint.y-lastCard.GetCenterY());
				        prevPack=freePacks[h];
			       	}
				}
				return;
			}
			
	}	
	public void OnTouchDown(Vector2 touchPoint) {
		// The base handler runs first; free cells are checked only while the game is running.
		super.OnTouchDown(touchPoint);
		if (gameOver==false) CheckTakePackFromFreePack(touchPoint);
	}

	public void pause() {
		super.pause();
		// A running game is saved on pause; a finished one clears its save file.
		if (gameOver==false) writeFile(); else ResetFile();
	}
	
	
	public void preDraw(float deltaTime) {		
		for (int h=0; h<freePacks.length; h++) if (freePacks[h]!=null) 
			freePackRectSprite[h].draw(GetBatcher());
		
		for (int h=0; h<freePacks.length; h++)
		{
			// lastRenderPack, the pile of the latest drop, is left out here.
			if (freePacks[h]!=lastRenderPack) DrawPack(freePacks[h],false);
		}
	}
	
	public void present(float deltaTime) {
		super.present(deltaTime);

	}
	
	
	void WriteGame(ObjectOutputStream os)throws IOException
	{
		super.WriteGame(os);
		
		// Must match the read order in ReadGame: base data, home count, free-cell count, then each
		// cell.
		os.writeUnshared(numCardsAtHome);
		os.writeUnshared(freePacks.length);
		for (int h=0; h<freePacks.length; h++)
			WritePack(freePacks[h],os);
	}
	boolean ReadGame(ObjectInputStream os) throws IOException
	{
		boolean ok=false;
		
		ok=super.ReadGame(os);
		
		if (ok==false) return false;
		
		try {
			// Any read or cast failure is caught below and reported as a failed load.
			numCardsAtHome=(Integer)os.readUnshared();

			int ncellpacks=(Integer)os.readUnshared();
			ok=true;
			if (ncellpacks>0)
				for (int h=0; h<ncellpacks; h++)
					if (ReadPack(freePacks[h],os)==false) {ok=false; break;}
				
			
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}	

		return ok;
	}	
	
	void FindHint() {
		numHint=0;
		int numFreePacks=0;
		//home packs
		for (int h=0; h<homePack.length; h++)
		{
		    // An empty home pile gets 14, so only power 0 (treated as 13) fits on it.
		    int bigCard=14;
		    cCardPack homePc=homePack[h];
		    cCard homePcLastCard=homePc.GetLastCard();
		    if (homePcLastCard!=null)
		    {
			    bigCard = homePcLastCard.GetPower();
			    if (bigCard==0) bigCard=13;
		    }
		    else
		    	numFreePacks++;
			
			for (int m=0; m<columnPack.length; m++)
			{
				cCardPack srcColumnPack=columnPack[m];
				if (srcColumnPack.numCards==0) continue;
				cCard poslKart = srcColumnPack.GetLastCard();
				// A turned column top stops the search for this home pile.
				if (poslKart.turned) break;
				int pow = poslKart.GetPower();
				if (pow==0)
				{
					if (numFreePacks<=1) pow=13; else continue;
				}
    			if (pow<=bigCard)
    			{
    				// The column top must be exactly one below the home top and, if the home pile
    				// has cards, in the same suit.
    				if (bigCard-pow!=1) continue;
    				if (homePcLastCard!=null && homePcLastCard.GetSuit()!=poslKart.GetSuit()) continue;
    			}
    			else continue;
	    	
				hint[numHint]=new cHint();
				hint[numHint].source=srcColumnPack;
				hint[numHint].target=homePc;
				hint[numHint].startCard=srcColumnPack.numCards-1;
				numHint++;
				// One hint per home pile at most.
				break;
			}
		}
		
		//columns Pack
		for (int h=0; h<columnPack.length; h++)
		{
			int cardOnColumnPack=0; 
			cCardPack homePc=columnPack[h];
			cCard homePcLastCard=homePc.GetLastCard();
			if (homePcLastCard!=null)
			{
				cardOnColumnPack = homePcLastCard.GetPower();
				// A column topped by power 0 can take no card, so it is skipped.
				if (cardOnColumnPack==0) continue;
			}
			for (int m=0; m<columnPack.length; m++)
			{
				if (m==h) continue;
				cCardPack srcColumnPack=columnPack[m];
				if (srcColumnPack.numCards==0) continue;
				// Scans each other column from the top card downward for a start card one power
				// above the target top. An empty target has value 0, so only power 1 qualifies.
				for (int f= srcColumnPack.numCards-1; f>=0; f--)
				{
					cCard poslKart = srcColumnPack.cards[f];
					if (poslKart.turned) break;
					int pow = poslKart.GetPower();
					if (pow==0) pow=13;
	    			if (pow>=cardOnColumnPack)
	    			{
	    				if (pow-cardOnColumnPack!=1) continue;
	    				if (f>0)
	    				{
	    					// A card already sitting on a face-up card of the target's power would
	    					// gain nothing by moving, so this column is dropped.
	    					if ((srcColumnPack.cards[f-1].GetPower()!=0) && (srcColumnPack.cards[f-1].turned==false) && (srcColumnPack.cards[f-1].GetPower()==cardOnColumnPack)) break;
	    				}
	    				if (homePcLastCard!=null)
	    				{//проверить соответстиве мастей
	    					// The start card must be in the other suit group from the target's top
	    					// card.
	    					if ((homePcLastCard.GetSuit()<2 && poslKart.GetSuit()<2) ||(homePcLastCard.GetSuit()>1 && poslKart.GetSuit()>1)) break;
	    				}
	    				if (TrueLine(srcColumnPack, f)==false) break;
	    				//подсказка
	    				hint[numHint]=new cHint();
	    				hint[numHint].source=srcColumnPack;
	    				hint[numHint].target=homePc;
	    				hint[numHint].startCard=f;
	    				numHint++;
	    				break;//выйти из сканирования для этого пакета
	    			}
				}
			}
		}
		
		// Hints are shown from the first one found, or not at all when none were found.
		if (numHint>0) showHint=0; else showHint=-1;
		lastHintTime=0;
	}
	
	void WriteStatistic() {
		// The record of the current mode is updated, matching the one read in OnNewGameSolitaire.
		int r=gdxGame.settings.freeCellSolitare?1:0;
		// Saves the score as the new record only when it beats the stored one.
		if (GetPoints()>freeCellStat.record[r]) 
			freeCellStat.record[r]=(int) GetPoints();
		super.WriteStatistic(freeCellStat, 0);
	}
	
    boolean InitGameIcons()
    {
    	if (super.InitGameIcons()==false) return false;

		cGameIconCreator rulesIconsCreator = new cGameIconCreator(this){
	 		@Override
	 		public void onCloseRules()
	 		{
	 			// Closing the rules hides the banner.
	 			cSolitaireFreeCellScreen.this.gdxGame.HideBanner();
	 		}
	 	};
    	rulesIconsCreator.qualIcons=true;
    	Image rules = rulesIconsCreator.CreateRulesIcon("FreeCell",exitButtonSize.y);
    	icons.addIcon(rules);
    	
    	return true;
    }
    
}
