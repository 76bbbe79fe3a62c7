/*
 * Shows a modal sticker picker over the screen: a dimmed backdrop, a notebook image, a column of
 * pack icons and a grid of sticker cells for the chosen pack or for the shared "best stickers"
 * list. The constructor lays out the geometry in InitDefault, then InitIcons builds the icons and
 * opens the first page. Each page switch goes through ChangeActiveStikers, which rebuilds one
 * reused page group. Clicking a sticker moves it to the front of the best list, reports it to the
 * listener, closes the dialog and saves the list. The active pack id tracks which pack texture is
 * loaded, so it can be disposed on a switch or on close.
 */
package com.raldavik.mkenin.agf.graph;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.agf.screens.cBaseScreen;
import com.raldavik.mkenin.netmsg.cSocketMessage;

import java.util.LinkedHashSet;

//******************************************************
public class cStikersList extends Group
{
	//******************************************************
	public static abstract class cStikerClickListener
	{
		/**
		 * Receives the pack number and the sticker index within that pack when a sticker cell is
		 * clicked.
		 */
		public abstract void onClick(int pack, int stiker);
		public abstract void onClick(cSocketMessage.cShowStiker showstiker);
	}
	//******************************************************
	public static abstract class cStikerPresentNotFoundListener
	{
		/**
		 * Called with the pack id when that pack's sticker sheet texture cannot be loaded.
		 */
		public abstract void notFound(String id);
	}
	//******************************************************
	Vector2 betListPos;
	Vector2 betListSize;
	Vector2[] smilesPackSelectPos;
	Vector2 smilesPackSelectSize;
	Vector2[] oneStikerPos;
	float oneStikerSize;
	int currentList;
	Image[] iconsArray;
	Group ActiveStikersPage;
	Image activeStikers = null;
	/**
	 * Id of the pack whose sheet texture is currently loaded; null while the best-stickers page is
	 * open or after close.
	 */
	String activeStikersID = null;
	cStikerPresentNotFoundListener _notFoundListener; 

//******************************************************
	Image list;
	cBaseScreen screen;
	
//******************************************************
	public cStikersList(cBaseScreen scr, LinkedHashSet<String> loadedPacks, int startPackID, boolean notLoadedPacksOnTop,
			final cStikerClickListener listener, cStikerPresentNotFoundListener notFoundListener)
	{        
		InitDefault(scr);
		_notFoundListener = notFoundListener;

		screen = scr;

		// ----- DIM ----
		Image backImage = scr.CreateImage("universal/dialogFadeBack.png");
		backImage.setSize(scr.GetScreenWidth(), scr.GetScreenHeight());
		// Clicking anywhere on the dimmed backdrop closes the picker.
		backImage.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				super.clicked(event, x, y);
				
				OnClose();
				
			}
		});
		backImage.setColor(1, 1, 1, 0.4f);
		addActor(backImage);
		
		//-------- BACKGROUND ---------
		list = screen.CreateImage("universal/notebook.png",0,0,768,578);
		scr.SetImageBounds(list, betListPos.x, betListPos.y, betListSize.x, betListSize.y,Align.center);
		addActor(list);

		// A non-numeric pack id makes Integer.valueOf throw NumberFormatException; it is caught
		// and logged here, leaving the dialog partly built.
		try {
			// open on the best stikers page when there are any and it is requested
			if ((scr.gdxGame.bestStikers.size > 0 &&  notLoadedPacksOnTop == true))
			{
				InitIcons(loadedPacks, -1,listener);
			}
			else
			{
				InitIcons(loadedPacks, startPackID,listener);
			}
		}
		catch(Exception e)
		{
			scr.gdxGame.LogException(e);
		}
	}

	//******************************************************
	void InitDefault(cBaseScreen scr)
	{
		currentList = -1;

		if (GdxGame.screenAspect > 1.7f)
		{
			// Wide screens (aspect above 1.7) get a larger notebook shifted 50 px right of centre;
			// other screens get a smaller one shifted 100 px.
			betListPos = new Vector2(scr.GetScreenHalfWidth() + 50f, scr.GetScreenHalfHeight());
			betListSize = new Vector2(1113.6001f, 838.10004f);
		}
		else
		{
			betListPos = new Vector2(scr.GetScreenHalfWidth() + 100f, scr.GetScreenHalfHeight());
			betListSize = new Vector2(998.39996f, 751.39996f);
		}

		// For the wide layout, 838.1/6.8 ≈ 123.25, giving a 246.5 x 123.25 selector, and rows
		// spaced 0.6*123.25 ≈ 73.95 apart.
		float size = betListSize.y/6.8f;
		smilesPackSelectSize = new Vector2(size * 2, size);

		smilesPackSelectPos = new Vector2[scr.gdxGame.settings.numSmiles];
		float x = betListPos.x + betListSize.x * 0.5f - 60f;
		float y = betListPos.y + betListSize.y * 0.5f - smilesPackSelectSize.y*0.3f;
		size = 0.6f*size;
		for (int i = 0; i < scr.gdxGame.settings.numSmiles; i++)
		{
			smilesPackSelectPos[i] = new Vector2(x, y - i * size);
		}

		//****
		oneStikerSize = 110;
		oneStikerPos = new Vector2[6*6];

		// Builds a 6x6 grid of top-left cell positions, row-major. On the wide layout the columns
		// are 1113.6/7 ≈ 159.1 apart and the rows 838.1/7 ≈ 119.7 apart, starting 445.4 left of
		// the notebook centre.
		float startX = betListPos.x - betListSize.x /2.5f;
		float startY = betListPos.y + betListSize.y /2.2f;
		float sizeX = betListSize.x/7f;
		float sizeY = betListSize.y/7f;

		int iter = 0;
		for (int i = 0; i < 6; i++)
		{
			for (int j = 0; j < 6; j++, iter++)
			{
				oneStikerPos[iter] = new Vector2(startX + j * sizeX, startY - i * sizeY);
			}
		}
	}

	//******************************************************
	void InitIcons(LinkedHashSet<String> loadedPacks, int startPackID,final cStikerClickListener listener)
	{
		int i = 0;

		float iconsSize;
		float iconsOffset;

		Image listiconImage = screen.CreateImage("universal/listochek.png");
		screen.SetImageBounds(listiconImage, list.getX(Align.left)-200, list.getY(Align.center)+30,
				list.getHeight(), list.getHeight()*0.55f, Align.center);
		listiconImage.setOrigin(Align.center);
		// The strip is rotated -90 degrees, so its unrotated width spans vertically, and the icon
		// column is laid out along it.
		listiconImage.setRotation(-90);

		addActor(listiconImage);


		iconsSize = listiconImage.getWidth()/8;

        iconsOffset = 20;

		boolean flag =  false;
		for (final String pack : loadedPacks)
		{
			final Image icon = screen.CreateImage(screen.LoadLocalTexture("stikericon" + pack+ ".png"));

			// icons after the seventh go to a second column
			int ii = i;
			// Icons 0 to 6 sit in the first column at offset 20. From the eighth icon on, the
			// offset is 120 and ii restarts at 0; for example, i=9 gives ii=2.
			if (i>6) {
				iconsOffset = 120;
				ii = i-7;
			}
			float startY = (listiconImage.getY(Align.center) + listiconImage.getWidth()/2)-60;
			screen.SetImageBounds(icon, listiconImage.getX(Align.center)+iconsOffset ,
					startY - ii*iconsSize, 80,80, Align.top);
			addActor(icon);

			icon.addListener(new ClickListener()
			{
				@Override
				public void clicked(InputEvent event, float x, float y)
				{
					super.clicked(event, x, y);
					// Re-clicking the already open pack does nothing. From the best-stickers page
					// activeStikers is null, so any pack opens.
					if (activeStikers != icon) {
						screen.gdxGame.playSound(screen.gdxGame.assets.bookSound);


						if (activeStikersID != null)
						{
							// release the texture of the previously opened pack
							screen.DisposeLocalTexture("stikerpresent" + activeStikersID + ".png");
						}

						activeStikers = icon;
						activeStikersID = pack;

						ChangeActiveStikers(pack, listener);

					}
				}
			});
			// With a start pack id, that pack's page opens when its icon is reached. With -1, the
			// first pack opens if the best list is empty, otherwise the best page opens once,
			// guarded by flag.
			if (startPackID >= 0)
			{
				if (Integer.valueOf(pack) == startPackID)
				{
					activeStikers = icon;
					activeStikersID = pack;
					ChangeActiveStikers(pack, listener);
				}
			}
			else
			{
				if (activeStikers == null )
				{
					if (screen.gdxGame.bestStikers.size ==0) {
						activeStikers = icon;
						activeStikersID = pack;
						ChangeActiveStikers(pack, listener);
					} else {
						if (flag==false) {
							activeStikersID= null;
							ChangeActiveStikers(null, listener);
							flag=true;
						}

					}
				}
			}

			i++;
	    }
	}

	void ChangeActiveStikers(String pack, final cStikerClickListener listener)
	{
		int columns;
		int rows;
		Image stikerImage;

		// The same page group is reused: it is detached and emptied before being refilled, so only
		// one page is ever attached.
		if (ActiveStikersPage != null)
		{
			ActiveStikersPage.remove();
			ActiveStikersPage.clear();
		}
		else
		{
			ActiveStikersPage = new Group();
		}
		int totalStikers;
		Texture textureStiker = null;
		int numPack=0;

		if (pack == null)
		{
			// best stikers page
			totalStikers = screen.gdxGame.bestStikers.size;

			screen.gdxGame.LoadBestStikersTexture(screen.gdxGame.settings.internetServerID);
			if (screen.gdxGame.bestStikersTexture == null)
			{
				screen.gdxGame.CreateBestStikersTexture(screen.gdxGame.settings.internetServerID);
				screen.gdxGame.LoadBestStikersTexture(screen.gdxGame.settings.internetServerID);
			}
		}
		else
		{
			// The sticker count of a pack comes from the preference named "stiker" plus the pack
			// id.
			totalStikers = screen.gdxGame.GetIntPreference("stiker" + pack);

			textureStiker = screen.LoadLocalTexture("stikerpresent" + pack + ".png");
			if (textureStiker == null)
			{
				if (_notFoundListener!= null)
				{
					_notFoundListener.notFound(pack);
				}
				// The page was already detached above, so a missing sheet leaves no sticker grid
				// visible.
				return;
			}
			numPack = Integer.valueOf(pack);
		}



		columns = 0;
		rows = 0;

		int n = 0;
		int colonky = 0;

		// Sheets are grids of 128 px cells, 8 per row. columns/rows advance once per sticker, so
		// sticker k of a pack uses the cell at column k%8, row k/8.
		for (int k=0;k<totalStikers;k++)
		{
			int stikerNum;
			if(textureStiker != null)
			{
				stikerImage = screen.CreateImage(textureStiker, 128 * columns, 128* rows, 128, 128);
				stikerNum = k;
			}
			else
			{
				cSocketMessage.cShowStiker data = screen.gdxGame.bestStikers.get(k);
				numPack = data.pack;
				int packstr = data.stiker;
				stikerNum = packstr;
				String product = String.valueOf(data.pack);
				if (screen.gdxGame.bestStikersTexture == null){
					// no combined texture: take the cell from the pack's own texture
					Texture text = screen.LoadLocalTexture("stikerpresent" + product + ".png");
					// Example: sticker 19 gives n=2 and colonky=3, so the cell at x=384, y=256 of
					// that pack's sheet.
					n = packstr / 8;
					colonky = packstr - n * 8;
					stikerImage = screen.CreateImage(text, 128 * colonky, 128 * n, 128, 128);
					numPack = data.pack;
					rows = n;
					columns = colonky;

				} else {
					stikerImage = screen.CreateImage(screen.gdxGame.bestStikersTexture, 128 * columns, 128* rows, 128, 128);
				}
			}

            columns++;
            if (columns == 8) { columns = 0; rows++; }

			// The cell is placed at grid slot k of the 6x6 layout built in InitDefault.
			screen.SetImageBounds(stikerImage, oneStikerPos[k].x, oneStikerPos[k].y, oneStikerSize, oneStikerSize, Align.topLeft);
			stikerImage.setColor(Color.WHITE);

			final int stikerPack = numPack;
			final int stikerNumInPack = stikerNum;
			stikerImage.addListener(new ClickListener()
			{
				@Override
				public void clicked(InputEvent event, float x, float y)
				{
					super.clicked(event, x, y);
					screen.gdxGame.playSound(screen.gdxGame.assets.sendMsgSound);
					// The best list is updated before OnClose, and it is saved only after the
					// dialog is closed and the listener has run.
					UpdateBestStikerTexture((byte) stikerPack, (byte) stikerNumInPack);
					listener.onClick(stikerPack, stikerNumInPack);
					OnClose();

					SaveBest();
				}
			});

			ActiveStikersPage.addActor(stikerImage);
		}

		addActor(ActiveStikersPage);
	}

	public void OnClose()
	{
		// Detaches and empties this group, disposes the open pack's sheet, and lets the screen
		// pick its input processor again.
		remove();
		clear();

		if (activeStikersID != null)
		{
			screen.DisposeLocalTexture("stikerpresent" + activeStikersID + ".png");
			activeStikersID = null;
		}

		activeStikers = null;

		screen.FindInputProcessor();
	}

	public void SaveBest()
	{
		screen.gdxGame.SaveBestStikers(screen.gdxGame.settings.internetServerID);
	}


	/**
	 * Moves a sticker to the front of the best list, which holds at most 30 entries. Example with
	 * [A,B,C] and a click on C: i=2, addFirst gives [C,A,B,C], and removeIndex(3) gives [C,A,B]. A
	 * click on A gives i=0, so the list and the texture are left as they are.
	 */
	void UpdateBestStikerTexture(byte pack, byte stiker)
	{
		int n, i=-1;
		cSocketMessage.cShowStiker data = new cSocketMessage.cShowStiker();
		data.pack = pack;
		data.stiker = stiker;
		for (n = 0; n < screen.gdxGame.bestStikers.size; n++)
		{
			cSocketMessage.cShowStiker info = screen.gdxGame.bestStikers.get(n);

			if (info.pack == data.pack && info.stiker == data.stiker)
			{
				i = n;
				// A match at index 30 or later is treated like a new sticker.
				if (n >= 30) i = -1;
				break;
			}
			else
				{
				i = -1;
			}
		}

		// not found and the list is full: drop the last one
		if (i < 0 && screen.gdxGame.bestStikers.size == 30)
		{
			screen.gdxGame.bestStikers.removeLast();
		}

		// not already first: put it on top
		if (i != 0)
		{
			screen.gdxGame.bestStikers.addFirst(data);
		}

		// found further down: remove the old entry, shifted by the insert
		if (i > 0)
		{
			screen.gdxGame.bestStikers.removeIndex(i + 1);
		}

		if (i != 0)
		{
			screen.gdxGame.UpdateBestStikersTexture(screen.gdxGame.settings.internetServerID);
		}
	}
}
