/*
 * Shows a modal smiley picker: a dimmed backdrop, one tab per unlocked smiley pack, a favourites
 * tab and a 4×4 grid of smileys. The constructor calls InitDefault to compute the layout and
 * choose the starting tab, builds the tabs, then fills the grid through ChangeZakladka. Tab clicks
 * call ChangeZakladka again, which reorders the tab actors and rebinds the 16 grid images to the
 * new pack's texture. Picking a smiley moves its number to the front of the game's favourites
 * list, reports it to SmileClickListener, and saves the favourites through OnClose.
 */
package com.raldavik.mkenin.agf.allGames.graph;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.agf.gamedev.cBitSet;
import com.raldavik.mkenin.agf.screens.cBaseScreen;

public class SmilesList extends Group {

	Vector2 betListPos;
	Vector2 betListSize;
	/**
	 * Values 0..numSmiles-1 select a standard pack; the constructor treats numSmiles as the
	 * favourites tab.
	 */
	int currentList;//-1 если нет выбранной закладки
	/**
	 * The 16 grid images, created on first use and reused on later tab switches.
	 */
	Image[] oneSmileArray;
	Vector2[] smilesPackSelectPos;
	Vector2 smilesPackSelectSize;
	Vector2[] oneSmilePos;
	float oneSmileSize;
	/**
	 * One bit per standard pack; only packs whose bit is set get a tab.
	 */
	cBitSet smilesBits;

	/**
	 * True when no regions were passed in; smileys are then cut from a per-pack sheet loaded in
	 * ChangeZakladka.
	 */
	boolean selfTextures = true;
	Texture localTexture = null;
	/**
	 * Indexed as pack*16+cell, so cell 3 of pack 2 is element 35.
	 */
	TextureRegion smilesOneTR[];

	GdxGame _gdxGame;
	SmileClickListener smileClickListener;

	/**
	 * Both arrays have numSmiles+1 slots so the favourites tab can use slot numSmiles; its label
	 * slot stays null.
	 */
	Image[] zakladkaArray;
	Label[] labelArray;
	Image list, heartImage;

	public SmilesList(GdxGame gdxGame, TextureRegion smOneTR[], SmileClickListener smileClickListener)
	{
		smilesOneTR = smOneTR;
		selfTextures = smOneTR==null;
		_gdxGame = gdxGame;
		InitDefault();
		this.smileClickListener = smileClickListener;

		final Label.LabelStyle labelStyle = new Label.LabelStyle(_gdxGame.segoeFont, Color.WHITE);

		// currentList stays -1 when favourites are empty and no pack bit is set, so the dialog is
		// left as an empty group.
		if(currentList < 0) //если мы не можем показать смайлики - выходим!
		{
			return;
		}

		Image dialogFade = new Image(_gdxGame.assets.LoadTexture("universal/dialogFadeBack.png"));
		dialogFade.setSize(GdxGame.SCREEN_WIDTH, GdxGame.SCREEN_HEIGHT);

		// Inside the anonymous listener, remove() resolves to this group's remove(), so a click
		// outside the list closes the whole picker.
		dialogFade.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				remove();
				OnClose();
			}
		});
		dialogFade.setColor(1, 1, 1, 0.3f);
		addActor(dialogFade);

		final TextureRegion zakladkaTR = new TextureRegion(_gdxGame.assets.LoadTexture("universal/zakladka.png"));

		zakladkaArray = new Image[_gdxGame.settings.numSmiles+1];
		labelArray = new Label[_gdxGame.settings.numSmiles+1];

		//создаем все закладки, кроме той, что сейчас должна быть выделена
		for(int i=_gdxGame.settings.numSmiles-1; i>=0; i--)
		{
			if(smilesBits.get(i))
			{
				if (i == currentList) continue; //сейчас выделены мы эту закладку добавим позже

				Image zak = AddZakladka(smilesPackSelectPos[i].x, smilesPackSelectPos[i].y, zakladkaTR, labelStyle, i);
				zak.setColor(Color.GRAY);
			}
		}

		//теперь создаем список, а за ним добавляем закладку
		TextureRegion zakladkaBetsTR = new TextureRegion(_gdxGame.assets.LoadTexture("universal/zakladka.png"));
		zakladkaBetsTR.flip(true, false);
		Image zakBets = null;
		// The favourites tab sits left of the list; its texture is flipped so it points the other
		// way.
		float betsZakX = betListPos.x - betListSize.x/1.5f;
		if(_gdxGame.settings.numSmiles != currentList)
		{
			zakBets = AddZakladka(betsZakX, smilesPackSelectPos[0].y, zakladkaBetsTR, null, _gdxGame.settings.numSmiles);
			zakBets.setColor(Color.GRAY);
		}

		list = new Image(new TextureRegion(_gdxGame.assets.LoadTexture("universal/betList.png"),
				0, 0, 1024, 733));
		SetImageBounds(list, betListPos.x, betListPos.y, betListSize.x, betListSize.y, Align.center);
		addActor(list);

		//если сейчас мы выбрали избранные смайлики
		if(_gdxGame.settings.numSmiles == currentList)
		{
			// The selected tab is added after the list image so it draws over the list, while
			// unselected tabs stay behind it.
			zakBets = AddZakladka(betsZakX, smilesPackSelectPos[0].y, zakladkaBetsTR, null, _gdxGame.settings.numSmiles);
			zakBets.setColor(Color.WHITE);
		}
		else //если выбрана последняя закладка существующая
		{
			Image zak = AddZakladka(smilesPackSelectPos[currentList].x, smilesPackSelectPos[currentList].y, zakladkaTR, labelStyle, currentList);
			zak.setColor(Color.WHITE);
		}

		heartImage = new Image(_gdxGame.assets.LoadTexture("universal/bestSmiles.png"));
		heartImage.setSize(smilesPackSelectSize.y * 0.6f,
				smilesPackSelectSize.y * 0.6f);
		// zakBets is always set here, because exactly one of the two numSmiles == currentList
		// branches created it.
		heartImage.setPosition(zakBets.getX(Align.center)+smilesPackSelectSize.y*0.05f,
				zakBets.getY(Align.center), Align.right);
		heartImage.setTouchable(Touchable.disabled);
		addActor(heartImage);

		int lastList = currentList;
		// ChangeZakladka returns early when the number equals currentList, so it is reset to force
		// the first fill of the grid.
		currentList = -1;//это провоцирует смену правильной закладки
		ChangeZakladka(lastList, false);
	}

	void InitDefault()
	{
		currentList = -1;//пока нет выбранной закладки
		betListPos = new Vector2(GdxGame.SCREEN_HALF_WIDTH, GdxGame.SCREEN_HALF_HEIGHT+100);
		betListSize = new Vector2(782.54224f, 562.98004f);

		//определили позицию
		smilesPackSelectSize = new Vector2(216.53079f, 108.265396f);
		smilesPackSelectPos = new Vector2[_gdxGame.settings.numSmiles];
		// tabX holds the horizontal and tabTopY the vertical coordinate; all tabs share one x and each
		// steps down by 75.785774.
		final float tabX = betListPos.x + betListSize.x/2 - 60;
		final float tabTopY = betListPos.y + betListSize.y/2 - smilesPackSelectSize.y * 0.3f;
		for(int i=0; i<_gdxGame.settings.numSmiles; i++)
		{
			smilesPackSelectPos[i] = new Vector2(tabX,
					tabTopY - i*75.785774f);
		}

		//проверяем какой список использовать
		long smiles = _gdxGame.GetPreferenceSmile();
		smilesBits = new cBitSet(smiles);
		// In an online game that is not over the internet, every standard pack is unlocked and
		// stored preferences are ignored.
		if(_gdxGame.OnlineGame() && !_gdxGame.settings.internetGame)
		{
			//в онлайн-игре не через интернет открываем все стандартные смайлики
			smilesBits = new cBitSet(0);
			for(int i=0; i<_gdxGame.settings.numSmiles; i++)
			{
				smilesBits.set(i);
			}
		}

		if(_gdxGame.bestSmiles.size <= 0) //если список избранных смайликов пустой
		{
			for(int i=0; i<_gdxGame.settings.numSmiles; i++)
			{
				if(smilesBits.get(i))
				{
					currentList = i;
					break;
				}
			}
		}
		else
		{
			// Non-empty favourites open on index 6 instead of the first unlocked pack.
			currentList = 6;//отображаем избранные смайлики
		}

		oneSmileSize = 110;
		oneSmilePos = new Vector2[16];
		float x1 = betListPos.x - betListSize.x/2.6f;
		float y1 = betListPos.y + betListSize.y/2.3f;
		float xstep = betListSize.x/5;
		float ystep = betListSize.y/5;
		int iii = 0;
		// Positions are filled column by column: index 1 lies one ystep below index 0 and index 4
		// one xstep right of it.
		for(int ii=0; ii<4; ii++)
		{
			for(int jj=0; jj<4; jj++)
			{
				oneSmilePos[iii] = new Vector2(x1+ii*xstep, y1-jj*ystep);
				iii++;
			}
		}
	}

	/**
	 * With animate set, currentList must already be a valid tab index, since its tab is greyed
	 * before anything else. Without animate, only the texture and grid are rebuilt and the tab
	 * order is left as it is.
	 */
	void ChangeZakladka(final int newNum, boolean animate)
	{
		if(newNum == currentList)
			return;

		Texture smileTexture = null;
		String fullName;
		if (animate) 
		{
			if (selfTextures && currentList >= 0) 
			{
				if (currentList < _gdxGame.settings.numSmiles) {
					final String oneSmileName = "universal/smiles" + (currentList + 1);
					fullName = oneSmileName + ".png";
					DisposeLocalTexture();
				} else {
					_gdxGame.DisposeBestSmilesTexture();
				}
			}
				
			zakladkaArray[currentList].setColor(Color.GRAY);
			// Every tab, label and the heart are taken off and re-added in reverse order,
			// mirroring the constructor so the new tab ends above the list. The heart marks the
			// tab with no label, and it is re-added only for index 6.
			for(int i=0; i<zakladkaArray.length; i++)
			{
				if(zakladkaArray[i] != null)
					zakladkaArray[i].remove();
				if(labelArray[i] != null)
					labelArray[i].remove();
				else
					heartImage.remove();
			}
			list.remove();
			for(int i=zakladkaArray.length-1; i>=0; i--)
			{
				if(i==newNum) continue;
				if(zakladkaArray[i] != null)
					addActor(zakladkaArray[i]);
				if(labelArray[i] != null)
					addActor(labelArray[i]);
				else
				{
					if(i == 6)
						addActor(heartImage);
				}
			}
			addActor(list);
			zakladkaArray[newNum].setColor(Color.WHITE);
			addActor(zakladkaArray[newNum]);
			if(labelArray[newNum] != null)
				addActor(labelArray[newNum]);
			else
				addActor(heartImage);
		}

		//определяем, что будет на текстуре: стандартные смайлики или избранные
		if(newNum < _gdxGame.settings.numSmiles){
			final String oneSmileName = "universal/smiles" + (newNum + 1); //виден 1 пакет смайликов
			fullName = oneSmileName + ".png";
			// The new sheet is loaded before the previous local texture is disposed, and the new
			// one is kept so the next switch or dispose can release it.
			smileTexture = _gdxGame.LoadLocalTexture(fullName);
			DisposeLocalTexture();
			localTexture = smileTexture;
		} 
		else{
			smileTexture = _gdxGame.LoadBestSmilesTexture(_gdxGame.settings.internetServerID);
			// If no favourites texture exists yet, it is built once and loaded again.
			if(smileTexture == null){
				_gdxGame.CreateBestSmilesTexture(_gdxGame.settings.internetServerID);
				smileTexture = _gdxGame.LoadBestSmilesTexture(_gdxGame.settings.internetServerID);
			}
		}

		//создаем кнопки, удаляем только при необходимости
		if(oneSmileArray == null)
		{
			oneSmileArray = new Image[16];
		}
		// x and y walk the sheet in 128-pixel cells row by row. For example, i=5 gives x=1, y=1
		// and the region at (128,128).
		int x = 0, y = 0;
		for(int i=0; i<16; i++)
		{
			final int nSmile = i;
			//удаляем предыдущие настройки кликов, удаляем акторы
			if(oneSmileArray[i] != null)
			{
				oneSmileArray[i].remove(); //удаляем актора
				oneSmileArray[i].clearListeners();
			}

			if(newNum < _gdxGame.settings.numSmiles) //если это стандартный смайлик
			{
				if(oneSmileArray[i] != null)//переназначает картинку
				{
					if(selfTextures)
					{
						TextureRegion tr = new TextureRegion(smileTexture, x*128, y*128, 128, 128);
						oneSmileArray[i].setDrawable(new TextureRegionDrawable(tr));
					}
					else
					{
						TextureRegion tr = smilesOneTR[newNum*16+i];
						oneSmileArray[i].setDrawable(new TextureRegionDrawable(tr));
					}
				}
				else
				{
					if(selfTextures)
					{
						TextureRegion smilesTR = new TextureRegion(smileTexture, x*128, y*128, 128, 128);
						oneSmileArray[i] = new Image(smilesTR);
					}
					else
					{
						TextureRegion smilesTR = smilesOneTR[newNum*16+i];
						oneSmileArray[i] = new Image(smilesTR);
					}
					SetImageBounds(oneSmileArray[i],
							oneSmilePos[i].x,
							oneSmilePos[i].y,
							oneSmileSize, oneSmileSize, Align.top | Align.left);
					oneSmileArray[i].setColor(Color.WHITE);
				}
				oneSmileArray[i].addListener(new ClickListener(){
					@Override
					public void clicked(InputEvent event, float x, float y) {
						super.clicked(event, x, y);
						remove();
						// The global smiley number is pack*16+cell, so cell 3 of pack 1 is 19.
						int num = newNum*16+nSmile;

						//если такой смайлик уже есть,простанвить его в начало
						int numRemove = -1;
						int tt = 0;
						for (int smile : _gdxGame.bestSmiles) {
							if (smile == num) {
								numRemove = tt;
								break;
							}
							tt++;
						}
						// A match at index 15 is treated as absent. With 16 entries, removeLast
						// then drops that old copy before it is re-added at the front.
						if (numRemove >= 15)//если это был последний
						{
							numRemove = -1;
						}

						if (numRemove < 0 && _gdxGame.bestSmiles.size == 16)//иначе выкинуть последний смайлик
							_gdxGame.bestSmiles.removeLast();
						_gdxGame.bestSmiles.addFirst(num);

						//обновить текстуру избранных смайликов
						_gdxGame.UpdateBestSmilesTexture(_gdxGame.settings.internetServerID);

						// addFirst shifted the list by one, so the old copy now sits at
						// numRemove+1. For example, a match at 3 is removed from index 4.
						if (numRemove >= 0)
							_gdxGame.bestSmiles.removeIndex(numRemove + 1);

						_gdxGame.playSound(_gdxGame.assets.sendMsgSound);
						smileClickListener.onClick(num);
						OnClose();
					}
				});
			}
			else
			{
				// Only as many cells as there are favourites are shown. Later cells were already
				// removed above and stay off the stage; skipping the x/y step does no harm because
				// every later cell is skipped too.
				if(_gdxGame.bestSmiles.size <= nSmile) //если смайлики в списке закончились
					continue;

				// The favourite's global number is captured now, so a click reports the number
				// that was listed when the grid was built.
				final int nSmileBest = _gdxGame.bestSmiles.get(nSmile);
				//теперь это пользовательский список смайликов
				if(oneSmileArray[i] != null)//переназначает картинку
				{
					TextureRegion tr = new TextureRegion(smileTexture, x*128, y*128, 128, 128);
					oneSmileArray[i].setDrawable(new TextureRegionDrawable(tr));
				}
				else
				{
					TextureRegion smilesTR = new TextureRegion(smileTexture, x*128, y*128, 128, 128);
					oneSmileArray[i] = new Image(smilesTR);

					SetImageBounds(oneSmileArray[i],
							oneSmilePos[i].x,
							oneSmilePos[i].y,
							oneSmileSize, oneSmileSize, Align.top | Align.left);
					oneSmileArray[i].setColor(Color.WHITE);
				}
				oneSmileArray[i].addListener(new ClickListener(){
					@Override
					public void clicked(InputEvent event, float x, float y) {
						super.clicked(event, x, y);
						remove();
						OnClose();
						_gdxGame.playSound(_gdxGame.assets.sendMsgSound);
						smileClickListener.onClick(nSmileBest);
					}
				});
			}
			addActor(oneSmileArray[i]);

			x++;
			if(x==4)
			{
				x = 0;
				y++;
			}
		}
		currentList = newNum;
	}

	/**
	 * Persists the favourites list for the current server ID. It is called on every close path: a
	 * backdrop click or a smiley pick.
	 */
	public void OnClose()
	{
		_gdxGame.SaveBestSmiles(_gdxGame.settings.internetServerID);
	}

	/**
	 * Registers the tab in zakladkaArray and labelArray under n, which ChangeZakladka relies on
	 * when reordering. A null labelStyle leaves the label slot null, and that marks the tab that
	 * carries the heart.
	 */
	Image AddZakladka(float x, float y, TextureRegion tr, Label.LabelStyle labelStyle, final int n)
	{
		//закладка пакета смайликов
		Image zak = new Image(tr);
		SetImageBounds(zak, x, y, smilesPackSelectSize.x, smilesPackSelectSize.y, Align.top | Align.left);
			zak.setColor(Color.GRAY);
		zak.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				ChangeZakladka(n, true);
			}});
		addActor(zak);
		
		Label a = null;
		if(labelStyle!= null)
		{
			// The label shows the one-based pack number near the tab's right part and ignores
			// touches, so clicks reach the tab.
			a = CreateLabel(String.valueOf(n+1), x+smilesPackSelectSize.x*0.6f, zak.getY(Align.center), 0.7f, Align.center, labelStyle);
			a.setTouchable(Touchable.disabled);
			addActor(a);
		}
		zakladkaArray[n] = zak;
		labelArray[n] = a;
		return zak;
	}

	/**
	 * Builds a grey tab aligned top-right just left of the list, using the screen's helpers. Its
	 * click handler does nothing beyond ClickListener's own tracking, and no label slot is set.
	 */
	void AddBestSmiles(cBaseScreen screen, TextureRegion tr, Label.LabelStyle labelStyle, final int n)
	{
		//закладка избранных смайликов
		Image zak = screen.CreateImage(tr);
		screen.SetImageBounds(zak,
				betListPos.x - betListSize.x/2.3f,
				smilesPackSelectPos[0].y,
				smilesPackSelectSize.x, smilesPackSelectSize.y, Align.top | Align.right);
		zak.setColor(Color.GRAY);
		zak.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
			}
		});
		addActor(zak);

		zakladkaArray[n] = zak;
	}

	/**
	 * Size is set before position so the alignment anchor is computed from the new size.
	 */
	void SetImageBounds(Image image, float x, float y, float w, float h, int aligt)
	{
		image.setSize(w, h);
		image.setPosition(x, y, aligt);
	}
	public Label CreateLabel(String text, float x, float y, float scale, int align, Label.LabelStyle ls)
	{
		Label a = new Label(text, ls);
		a.setFontScale(scale);
		a.setSize(25, 25);
		a.setPosition(x, y, align);
		a.setAlignment(align);
		a.setTouchable(Touchable.disabled);
		return a;
	}

	/**
	 * Only the per-pack texture held here is released; the favourites texture is disposed through
	 * GdxGame calls.
	 */
	public void dispose ()
	{
		DisposeLocalTexture();
	}

	void DisposeLocalTexture()
	{
		if(localTexture != null){
			localTexture.dispose();
			localTexture = null;
		}
	}

	public static abstract class SmileClickListener
	{
		/**
		 * numSmile is the global smiley number, pack*16+cell.
		 */
		public abstract void onClick(int numSmile);
	}

}
