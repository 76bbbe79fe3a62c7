/*
 * Runs the settings screen, where the player sets card size, animation speed, the visual hint
 * toggle, their own name and five opponent names, and picks a face pack and a card back.
 * LoadResources builds one scene graph: baseGroup holds the background, controls and the stacked
 * pack and back images, rotGroup is tilted inside it, and enemyNamesList is an overlay kept beside
 * it on the stage. Choices are written to gdxGame.settings. CloseScreen saves them, then either
 * shows the try-by-ad dialog or returns to the menu. A rewarded-video callback sets
 * needCloseScreen, and render acts on it while also polling the server for purchase confirmations
 * that unlock everything.
 */
package com.raldavik.mkenin.agf.screens;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.pay.Transaction;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.agf.IActivityRequestHandler;
import com.raldavik.mkenin.agf.graph.cSimpleDialog;
import com.raldavik.mkenin.netmsg.cSocketMessage;

public class cSettingsScreen extends cBaseScreen {
	Image animMult;
	Image cardSize;
	Group goldGroupPack, goldGroupBack;
	Group baseGroup;
	public TextureRegion[] cardSizeRegions;
	public TextureRegion[] animRegions;
	/**
	 * Card-size choices, indexed by curMultipleNum (0..4). The same index picks the picture in
	 * cardSizeRegions.
	 */
	float[] multiples = new float[] {0.9f, 1.0f, 1.1f, 1.2f, 1.3f};
	/**
	 * Animation-speed choices, indexed by curAnimationMultipleNum (0..3). The same index picks the
	 * picture in animRegions.
	 */
	float[] animationMultiples = new float[] {0.6f, 0.8f, 1.0f, 1.2f};
	int curMultipleNum, curAnimationMultipleNum;
	TextField selfNameField;
	TextField []enemyNameField;
	/**
	 * Hides the banner and reads the price text for the all-packs product; that text is also the
	 * buy button's label, and null keeps the shop button from being created. It installs
	 * videoPrice as the reward callback and asks for a rewarded video only when none is loaded
	 * yet.
	 */
	cSettingsScreen(GdxGame game) {
		super(game);
		game.requestHandler.hideBanner();
		buyAllInfo = game.GetPurchaseInfo("com.buy.packs");
		game.videoPriceGetter = new videoPrice();
		game.CheckVideoLoaded();
		if(!videoLoaded)
			game.LoadRewardVideo();
	}
	/**
	 * Reward-video callback: VideoLoaded marks a video as ready, and GetPrice grants the trial of
	 * the currently shown locked items.
	 */
	class videoPrice extends IActivityRequestHandler.videoPriceGetterBase
	{
		@Override
		public void GetPrice(String productId, int price)
		{
			// The video has been used, so a later close needs a new one before the try dialog can
			// show again.
			videoLoaded = false;
			// A trial is granted only for a pack that is neither owned nor free. An owned or free
			// pack leaves tryFaceCards unchanged.
			if(!gdxGame.settings.deckOfCards.get(activePack).active && gdxGame.settings.deckOfCards.get(activePack).price > 0)
			{
				gdxGame.settings.tryFaceCards = activePack;
			}
			if(!gdxGame.settings.cardBack.get(activeBack).active && gdxGame.settings.cardBack.get(activeBack).price > 0)
			{
				gdxGame.settings.tryBackCards = activeBack;
			}
			// Both trials share one counter of four games.
			gdxGame.settings.numTryGames = 4;
			// The screen switch is not done here; render sees this flag on its next frame and goes
			// to the menu.
			needCloseScreen = true;
			gdxGame.FirebaseLog("try_pack", false, false);

		}
		@Override
		public void VideoLoaded()
		{
			videoLoaded = true;
		}
	}
	Image tmp;
	int activePack;
	int activeBack;
	Image []backImage;
	Image []packImage;
	Group rotGroup;
	Group enemyNamesList;
	/**
	 * Stays null when no price is available, which suppresses the shop button and its dialog.
	 */
	String buyAllInfo = null;
	Label hintLabel;
	/**
	 * Centre of the ON/OFF label inside rotGroup, set in InitHintLabel.
	 */
	float hintPosX, hintPosY;
	/**
	 * Tap area on the background that opens the opponent-names overlay; see CheckClickRect.
	 */
	Rectangle enemyNamesRect;
	cSimpleDialog buyAllDialog;
	Image shopImage = null;
	String settingsElementFileName;
	@Override
	public void LoadResources()
	{
		super.LoadResources();
		rotGroup = new Group();
		enemyNamesList = new Group();
		baseGroup = new Group();

		// Tilts everything in rotGroup (hint label and own-name field) by 3 degrees clockwise.
		rotGroup.rotateBy(-3);
		// Turns the stored multiplier back into an index with exact float comparison. Any value
		// that is not one of the first four constants maps to index 4 (1.3).
		if(gdxGame.settings.globalCardMultipler == 0.9f)
			curMultipleNum = 0;
		else
		if(gdxGame.settings.globalCardMultipler == 1.0f)
			curMultipleNum = 1;
		else
		if(gdxGame.settings.globalCardMultipler == 1.1f)
			curMultipleNum = 2;
		else
		if(gdxGame.settings.globalCardMultipler == 1.2f)
			curMultipleNum = 3;
		else
			curMultipleNum = 4;

		// Same mapping for animation speed; any value other than 0.6, 0.8 or 1.0 maps to index 3
		// (1.2).
		if(gdxGame.settings.globalAnimationMultipler == 0.6f)
			curAnimationMultipleNum = 0;
		else
		if(gdxGame.settings.globalAnimationMultipler == 0.8f)
			curAnimationMultipleNum = 1;
		else
		if(gdxGame.settings.globalAnimationMultipler == 1.0f)
			curAnimationMultipleNum = 2;
		else
			curAnimationMultipleNum = 3;
		// Takes the top 1024-wide slice of the texture whose height matches the screen aspect,
		// then stretches it to the full logical width and a fixed height of 853.
		Image img = CreateImage("backgrounds/settingsScreen.jpg", 0, 0, 1024, (int)(1024.0f / GdxGame.screenAspect));
		img.setSize(GdxGame.SCREEN_WIDTH, 853);
		// A tap on the background closes the on-screen keyboard. If the tap lands in
		// enemyNamesRect, it opens the names overlay and the event is cancelled so nothing else
		// reacts to it.
		img.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				//hide keyboard
				Gdx.input.setOnscreenKeyboardVisible(false);
				stage.setKeyboardFocus(null);
				if(CheckClickRect(x, y))
				{
					event.cancel();
					return;
				}
				super.clicked(event, x, y);
			}
		});
		baseGroup.addActor(img);

		// Language 0 and 1 have their own element sheets; any other value falls back to the
		// English one.
		if(gdxGame.settings.language == 0)
			settingsElementFileName = "settingsRes/settingsScreenElements.png";
		else
			if(gdxGame.settings.language == 1)
				settingsElementFileName = "settingsRes/settingsScreenElementsUkr.png";
			else
				settingsElementFileName = "settingsRes/settingsScreenElementsEng.png";

		Image img1 = CreateImage(settingsElementFileName, 0, 0, 1024, (int)(1024.0f / GdxGame.screenAspect));
		img1.setSize(GdxGame.SCREEN_WIDTH, 853);
		// Only a drawn overlay of labels, so it must not swallow taps meant for the controls under
		// it.
		img1.setTouchable(Touchable.disabled);
		baseGroup.addActor(img1);

		// All pictures are cut from the language sheet below its 853-pixel visible area. Each
		// region is 135x76, and the index matches the multiples and animationMultiples arrays.
		cardSizeRegions = new TextureRegion[5];
		animRegions = new TextureRegion[4];
		cardSizeRegions[0] = new TextureRegion(LoadTexture(settingsElementFileName), 8,   856, 135, 76);
		cardSizeRegions[1] = new TextureRegion(LoadTexture(settingsElementFileName), 153, 856, 135, 76);
		cardSizeRegions[2] = new TextureRegion(LoadTexture(settingsElementFileName), 287, 856, 135, 76);
		cardSizeRegions[3] = new TextureRegion(LoadTexture(settingsElementFileName), 418, 856, 135, 76);
		cardSizeRegions[4] = new TextureRegion(LoadTexture(settingsElementFileName), 549, 856, 135, 76);
		animRegions[0] = new TextureRegion(LoadTexture(settingsElementFileName), 8,   743, 135, 76);
		animRegions[1] = new TextureRegion(LoadTexture(settingsElementFileName), 153, 747, 135, 76);
		animRegions[2] = new TextureRegion(LoadTexture(settingsElementFileName), 153, 856, 135, 76);
		animRegions[3] = new TextureRegion(LoadTexture(settingsElementFileName), 418, 856, 135, 76);



		// Order matters: InitSizeImage and InitAnimImage need the regions above.
		// InitTextFieldSelfName uses rotGroup and the player name. InitGoldGroup reads
		// packImage[0] and backImage[0], so it must run after InitPacks and InitBacks.
		// InitEnemyNamesList also registers the stage-wide BACK key handler.
		InitArrowImage();
		InitSizeImage();
		InitAnimImage();

		InitHintLabel();

		InitTextFieldSelfName();

		InitRects();

		InitPacks();
		InitBacks();
		InitGoldGroup();

		InitEnemyNamesList();

		enemyNamesList.setVisible(false);

		// rotGroup goes in last so the tilted label and name field draw above the packs and backs.
		baseGroup.addActor(rotGroup);

		stage.addActor(baseGroup);
		// The overlay is a separate stage child, so disabling or dimming baseGroup does not affect
		// it.
		stage.addActor(enemyNamesList);

		// The try dialog is built every time, but it is only added to the stage when CloseScreen
		// calls ShowTryCardsMessage.
		CreateTryPackDialog();
		// The shop button exists only when a price was fetched and the all-packs product is not
		// yet owned.
		if(buyAllInfo != null && !gdxGame.settings.allPacksBuy)
		{
			shopImage = CreateImage("universal/shop.png");
			shopImage.setSize(150, 150);
			shopImage.setPosition(GetScreenWidth() - 40, 30, Align.bottomRight);
			shopImage.addListener(new ClickListener()
			{
				@Override
				public void clicked(InputEvent event, float x, float y) {
					stage.addActor(buyAllDialog);
					buyAllDialog.show();
				}
			});
			// The one-off +10 and the endless -20/+20 sequence start together. After the first
			// second the net angle is 10-20 = -10, then +10, -10 and so on, so the icon rocks
			// between -10 and +10 degrees.
			shopImage.addAction(Actions.rotateBy(10, 1));
			SequenceAction sequenceAction = Actions.sequence();
			sequenceAction.addAction(Actions.rotateBy(-20, 1));
			sequenceAction.addAction(Actions.rotateBy(20, 1));
			shopImage.addAction(Actions.forever(sequenceAction));
			stage.addActor(shopImage);
			CreateBuyAllDialog();
		}
	}
	/**
	 * Builds the tappable ON/OFF text for the visual-hint setting, green when on and red when off.
	 * Each tap flips the setting and restyles the same label in place.
	 */
	void InitHintLabel()
	{
		// Both coordinates are scaled by mul; the y is measured down from the top of the screen.
		hintPosX = 700 * mul;
		hintPosY = GetScreenHeight() - 345 * mul;
		Label.LabelStyle style;
		if(gdxGame.settings.visualCardHint)
		{
			style = new Label.LabelStyle(gdxGame.segoeFont, Color.GREEN);
			hintLabel = new Label("ON", style);
		}
		else
		{
			style = new Label.LabelStyle(gdxGame.segoeFont, Color.RED);
			hintLabel = new Label("OFF", style);
		}

		hintLabel.setAlignment(Align.center);
		hintLabel.setPosition(hintPosX, hintPosY, Align.center);
		hintLabel.addListener(new ClickListener()
		{
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				gdxGame.settings.visualCardHint = !gdxGame.settings.visualCardHint;
				Label.LabelStyle style;
				if(gdxGame.settings.visualCardHint)
				{
					style = new Label.LabelStyle(gdxGame.segoeFont, Color.GREEN);
					hintLabel.setStyle(style);
					hintLabel.setText("ON");
				}
				else
				{
					style = new Label.LabelStyle(gdxGame.segoeFont, Color.RED);
					hintLabel.setStyle(style);
					hintLabel.setText("OFF");
				}
				// Setting new text can change the label's width, so the alignment is applied again
				// after each change.
				hintLabel.setAlignment(Align.center);
			}
		});
		rotGroup.addActor(hintLabel);
	}
	/**
	 * Commits the shown pack and back. An owned or free item becomes the real choice and its trial
	 * is cleared. A locked item that is not already on trial asks for an ad. Settings are saved
	 * before either path, so owned choices persist even if the dialog is shown.
	 */
	void CloseScreen()
	{
		//after closing this screen back to main menu
		//restore old cards if not active or hide it
		//and restore old back of cards
		boolean needTryReklama = false;
		// Stays true only when the pack is owned or free and the back is owned or free too. Only
		// then is the trial game counter reset to zero.
		boolean clearTry = false;
		if(gdxGame.settings.deckOfCards.get(activePack).active || gdxGame.settings.deckOfCards.get(activePack).price == 0)
		{
			gdxGame.settings.faceCards = activePack;
			gdxGame.settings.tryFaceCards = -1;
			clearTry = true;
		}
		else
			if(gdxGame.settings.tryFaceCards != activePack)
			{
				needTryReklama = true;
				gdxGame.CheckVideoLoaded();
			}
		if(gdxGame.settings.cardBack.get(activeBack).active|| gdxGame.settings.cardBack.get(activeBack).price == 0)
		{
			gdxGame.settings.backCards = activeBack;
			gdxGame.settings.tryBackCards = -1;
		}
		else
			if(gdxGame.settings.tryBackCards != activeBack)
			{
				needTryReklama = true;
				// A back that needs an ad rules out clearing the counter, even when the pack was
				// owned.
				clearTry = false;
				gdxGame.CheckVideoLoaded();
			}
			else
				clearTry = false;

		//save settings
		gdxGame.settings.save();

		// Without a loaded video, the locked selection is dropped: faceCards and backCards keep
		// their old values and the screen returns to the menu.
		if(needTryReklama && videoLoaded)
			ShowTryCardsMessage();
		else
		{
			if(clearTry)
				gdxGame.settings.numTryGames = 0;
			gdxGame.setScreen(new cMenuScreen(gdxGame));
		}
	}
	/**
	 * Back arrow at the bottom left; tapping it runs the same close path as the hardware BACK key
	 * when the overlay is hidden.
	 */
	void InitArrowImage()
	{
		Image img = CreateImage("universal/arrowBack.png", 0, 0, 128, 60);
		img.setSize(150 * mul, 60 * mul);
		img.setPosition(70 * mul, 5, Align.bottomLeft);
		img.addListener(new ClickListener()
		{
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				CloseScreen();
			}
		});
		baseGroup.addActor(img);
	}
	/**
	 * Creates the animation-speed picture. Each tap steps the index 0, 1, 2, 3, then wraps to 0,
	 * writes the matching speed and swaps the picture.
	 */
	void InitAnimImage()
	{
		animMult = CreateImage(animRegions[curAnimationMultipleNum]);
		animMult.setPosition(715 * mul, GetScreenHeight() - 230 * mul, Align.center);
		animMult.setSize(108 * mul, 63 * mul);
		animMult.addListener(new ClickListener()
		{
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				curAnimationMultipleNum ++;
				if(curAnimationMultipleNum > 3)
					curAnimationMultipleNum = 0;
				gdxGame.settings.globalAnimationMultipler = animationMultiples[curAnimationMultipleNum];
				animMult.setDrawable(CreateDrawable(animRegions[curAnimationMultipleNum]));
			}
		});
		baseGroup.addActor(animMult);
	}
	/**
	 * Creates the card-size picture. Each tap steps through the five sizes, for example index 4
	 * then 0 gives 1.3 then 0.9, and resizes every pack and back image to match.
	 */
	void InitSizeImage()
	{
		cardSize = CreateImage(cardSizeRegions[curMultipleNum]);
		cardSize.setPosition(470 * mul, GetScreenHeight() - 282 * mul, Align.center);
		cardSize.setSize(135 * mul, 76 * mul);
		cardSize.addListener(new ClickListener()
		{
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				curMultipleNum++;
				if(curMultipleNum > 4)
					curMultipleNum = 0;
				gdxGame.settings.globalCardMultipler = multiples[curMultipleNum];

				//refresh all packs and backs
				for(int i=0;i<gdxGame.settings.numCardPacks;i++)
				{
					// Packs are 230x230 at scale 1, so at 1.3 they become 299x299. Setting the
					// position by centre again keeps them centred on (300, 250) after the resize.
					packImage[i].setSize(230 * gdxGame.settings.globalCardMultipler, 230 * gdxGame.settings.globalCardMultipler);
					packImage[i].setPosition(300, 250, Align.center);
				}
				for(int i=0;i<gdxGame.settings.numBacks;i++)
				{
					// Backs are 122x168 at scale 1, re-centred on (650, 230) for the same reason.
					backImage[i].setSize(122 * gdxGame.settings.globalCardMultipler, 168 * gdxGame.settings.globalCardMultipler);
					backImage[i].setPosition(650, 230, Align.center);
				}
				cardSize.setDrawable(CreateDrawable(cardSizeRegions[curMultipleNum]));
			}
		});
		baseGroup.addActor(cardSize);
	}
	@Override
	public void render(float delta) {
		super.render(delta);
		// Set by the reward callback. The switch happens here, on the render pass, after the base
		// render of this frame.
		if(needCloseScreen)
		{
			gdxGame.setScreen(new cMenuScreen(gdxGame));
			return;
		}
		//check server message (disable reklama, or apply buy pack)
		try{
			// One GetMessage call per frame. Only an exact cPurchaseOK instance is acted on.
			if(gdxGame.netClient != null)
			{
				Object obj = gdxGame.netClient.GetMessage();
				if(obj != null && obj.getClass() == cSocketMessage.cPurchaseOK.class)
				{
					//apply needed actions
					cSocketMessage.cPurchaseOK receivedMsg = (cSocketMessage.cPurchaseOK)obj;
					// Ad removal runs only once, guarded by reklamaActive.
					if (receivedMsg.productId.equals("com.ads.disable")) {
						if (gdxGame.reklamaActive) {
							gdxGame.reklamaActive = false;
							gdxGame.HideBanner();
							gdxGame.DisableReklama();
						}
					}
					else
						if (receivedMsg.productId.equals("com.buy.packs")) {
							//enable all Backs
							for(int i=0;i<gdxGame.settings.numBacks;i++)
								if(!gdxGame.settings.cardBack.get(i).active)
									gdxGame.settings.cardBack.get(i).active = true;
							//enable all packs
							for(int i=0;i<gdxGame.settings.numCardPacks;i++)
								if(!gdxGame.settings.deckOfCards.get(i).active)
									gdxGame.settings.deckOfCards.get(i).active = true;
							//set flag of all buy
							gdxGame.settings.allPacksBuy = true;
							if(shopImage != null)
								shopImage.remove();

							if (goldGroupPack != null)
								goldGroupPack.setVisible(false);
							if (goldGroupBack != null)
								goldGroupBack.setVisible(false);
							gdxGame.settings.save();

							gdxGame.ResetNetwork();
						}

				}
			}
		}
		catch (Exception e)
		{
			// Any failure while reading or applying a message is logged, and the screen keeps
			// running.
			gdxGame.LogException(e);
		}
	}
	/**
	 * Set by VideoLoaded and cleared when a video is shown or its reward arrives; CloseScreen
	 * offers the try dialog only while it is true.
	 */
	boolean videoLoaded = false;
	boolean needCloseScreen = false;
	@Override
	public void dispose() {
		// The network client is reset on dispose as well as after a pack purchase.
		super.dispose();
		//close netClient
		gdxGame.ResetNetwork();

	}
	@Override
	public void pause() {
		super.pause();
		// An empty name still replaces playerName but leaves slot 0 of the name tables untouched.
		// The names are saved at the end (savePlayersNames), as each new round reloads the settings.
		gdxGame.settings.playerName[gdxGame.settings.language] = selfNameField.getText();
		if(gdxGame.settings.playerName[gdxGame.settings.language].length() > 0)
		{
			gdxGame.settings.playersNamesRus[0] = gdxGame.settings.playerName[gdxGame.settings.language];
			gdxGame.settings.playersNamesUkr[0] = gdxGame.settings.playerName[gdxGame.settings.language];
			gdxGame.settings.playersNamesEng[0] = gdxGame.settings.playerName[gdxGame.settings.language];
		}
		// Picks the name table for the current language, using the same 0/1/other mapping as the
		// element sheets.
		String [] playersNames;
		if(gdxGame.settings.language == 0)
			playersNames = gdxGame.settings.playersNamesRus;
		else
			if(gdxGame.settings.language == 1)
				playersNames = gdxGame.settings.playersNamesUkr;
			else
				playersNames = gdxGame.settings.playersNamesEng;
		// The five opponent fields fill slots 1..5, so each name table needs at least six entries.
		for(int i=0;i<5;i++)
			playersNames[i + 1] = enemyNameField[i].getText();
		gdxGame.settings.savePlayersNames();
	}
	/**
	 * Builds a name field in the given group, at (x, y) with size in scaled units, prefilled with
	 * the player's name. Enter closes the keyboard. BACK closes the keyboard, marks the event
	 * handled so the stage-level BACK handler skips it, and slides the names overlay back to y =
	 * 0.
	 */
	TextField AddTextField(Group group, float x, float y, float width, float height, int maxLength)
	{
		TextField.TextFieldStyle titleFieldStyle = new TextField.TextFieldStyle();
		titleFieldStyle.disabledFontColor = textColor;
		titleFieldStyle.font = gdxGame.segoeFont;
		titleFieldStyle.fontColor = textColor;
		titleFieldStyle.cursor = CreateDrawable("textfield/cursor.png");
		titleFieldStyle.selection = CreateDrawable("textfield/select.png");
		// Every field starts with the player's name. The opponent fields overwrite it right after
		// creation in InitEnemyNamesList.
		TextField titleField = new TextField(gdxGame.settings.playerName[gdxGame.settings.language], titleFieldStyle);
		titleField.setPosition(x, y);
		titleField.setSize(width, height);
		titleField.setMaxLength(maxLength);
		titleField.setTextFieldListener(new TextField.TextFieldListener() {
			@Override
			public void keyTyped(TextField textField, char key) {
				if(key == '\n')
				{
					//hide Keyboard
					Gdx.input.setOnscreenKeyboardVisible(false);
					stage.setKeyboardFocus(null);
				}
			}
		});
		titleField.addListener(new EventListener() {
			public boolean handle(Event event) {
				if (!(event instanceof InputEvent))
					return false;
				//ignore if not keyDown events
				InputEvent event1 = (InputEvent)event;
				if(event1.getType() != InputEvent.Type.keyDown)
					return false;
				//ignore if not back button pressed
				if(event1.getKeyCode() != Input.Keys.BACK)
					return false;
				//hide keyboard
				Gdx.input.setOnscreenKeyboardVisible(false);
				stage.setKeyboardFocus(null);
				event.handle();
				MoveToAction moveToAction = Actions.moveTo(enemyNamesList.getX(), 0, .5f);
				enemyNamesList.addAction(moveToAction);
				return true;
			}
		});
		group.addActor(titleField);
		return titleField;
	}
	void InitTextFieldSelfName()
	{
		// The player's own name is limited to 10 characters, one more than the opponent names.
		selfNameField = AddTextField(rotGroup, 380 * mul, GetScreenHeight() - 100 * mul, 450 * mul, 100 * mul, 10);
	}
	void InitRects()
	{
		// Rectangle in background coordinates, 380x100 scaled, with its bottom edge 200*mul below
		// the top of the screen.
		enemyNamesRect = new Rectangle(70 * mul, GetScreenHeight() - 200 * mul, 380 * mul, 100 * mul);
	}
	/**
	 * Opens the names overlay when the tap is inside enemyNamesRect and the overlay is hidden. It
	 * blocks input to baseGroup and dims it to 80% brightness. The true result tells the caller to
	 * cancel the tap.
	 */
	boolean CheckClickRect(float x, float y)
	{
		if(!enemyNamesList.isVisible() && enemyNamesRect.contains(x, y))
		{
			enemyNamesList.setVisible(true);
			baseGroup.setTouchable(Touchable.disabled);
			FadeGroup(baseGroup, 0.8f);
			return true;
		}
		return false;
	}
	/**
	 * Reverses CheckClickRect: it hides the overlay, restores input and full brightness, and drops
	 * keyboard focus. Resetting y to 0 undoes any slide-up done for the keyboard.
	 */
	void CloseEnemyList()
	{
		enemyNamesList.setVisible(false);
		baseGroup.setTouchable(Touchable.enabled);
		FadeGroup(baseGroup, 1.0f);
		Gdx.input.setOnscreenKeyboardVisible(false);
		stage.setKeyboardFocus(null);
		enemyNamesList.setY(0);
	}
	/**
	 * Builds the opponent-names overlay: an invisible full-screen tap catcher, the list picture
	 * and five text fields. It adds a stage-wide BACK handler and listeners that slide the list up
	 * so the tapped field stays above the keyboard.
	 */
	void InitEnemyNamesList()
	{

		Image back = CreateImage("universal/dialogFadeBack.png");
		// The catcher is twice the screen height and centred at a quarter of the screen height, so
		// it spans -3/4 to 5/4 of the screen height. That keeps the whole screen covered even
		// after the list slides up.
		back.setSize(GetScreenWidth(), GetScreenHeight() * 2);
		back.setPosition(GetScreenHalfWidth(), GetScreenHalfHeight() - GetScreenHeight() / 4.0f, Align.center);
		// Zero alpha makes the catcher invisible, but it still receives taps.
		back.setColor(1.0f, 1.0f, 1.0f, 0.0f);
		back.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// A tap while the list is raised only lowers it and hides the keyboard. Only a tap
				// with the list at rest closes the overlay.
				if(enemyNamesList.getY() > 0)
				{
					Gdx.input.setOnscreenKeyboardVisible(false);
					stage.setKeyboardFocus(null);
					event.handle();
					MoveToAction moveToAction = Actions.moveTo(enemyNamesList.getX(), 0, .5f);
					enemyNamesList.addAction(moveToAction);
					return;
				}
				CloseEnemyList();
			}
		});
		enemyNamesList.addActor(back);

		Image list = CreateImage(gdxGame.settings.language == 0?"settingsRes/enemyNamesList.png":gdxGame.settings.language == 1?"settingsRes/enemyNamesListUkr.png":"settingsRes/enemyNamesListEng.png", 0, 0, 735, 1024);
		list.setSize(522 * mul, 736 * mul);
		list.setPosition(GetScreenWidth() / 2.0f, GetScreenHeight() - 5 * mul, Align.top);

		// Bottom edge of the list picture, because the position was set by its top with Align.top.
		final float listStartY = list.getY();

		Rectangle rect = new Rectangle(list.getX(), list.getY(), list.getWidth(), list.getHeight());
		enemyNamesList.addActor(list);
		stage.addListener(new InputListener(){
			@Override
			public boolean handle(Event ev)
			{
				// Skips events a field's own BACK listener already handled. Otherwise BACK closes
				// the overlay if it is open, or the whole screen if it is not.
				if (!(ev instanceof InputEvent) || ev.isHandled())
					return false;
				//ignore if not keyDown events
				InputEvent event1 = (InputEvent)ev;
				if(event1.getType() != InputEvent.Type.keyDown)
					return false;
				if(event1.getKeyCode() != Input.Keys.BACK)
					return false;
				if(enemyNamesList.isVisible())
				{
					CloseEnemyList();
				}
				else
					CloseScreen();
				ev.stop();
				return true;
			}
		});
		enemyNameField = new TextField[5];

		String [] playersNames;
		if(gdxGame.settings.language == 0)
			playersNames = gdxGame.settings.playersNamesRus;
		else
			if(gdxGame.settings.language == 1)
				playersNames = gdxGame.settings.playersNamesUkr;
			else
				playersNames = gdxGame.settings.playersNamesEng;

		for(int i=0;i<5;i++)
		{
			// Fields step down 76*mul each: field 0 sits 125*mul above the list centre, and field
			// 4 sits 179*mul below it.
			enemyNameField[i] = AddTextField(enemyNamesList, GetScreenWidth() / 2.0f - 90 * mul, list.getY() + list.getHeight() / 2.0f + 125 * mul - i * 76 * mul, 450 * mul, 100 * mul, 9);
			enemyNameField[i].setText(playersNames[i + 1]);
		}
		enemyNamesList.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				super.clicked(event, x, y);
				Actor actor = event.getTarget();
				// Tapping a field lifts the list by listStartY + screen height - field y - 20. A
				// lower field has a smaller y, so it lifts the list further; each next field adds
				// 76*mul. A tap anywhere else lowers the list to 0 and closes the keyboard.
				for(int i=0;i<5;i++)
					if(actor == enemyNameField[i])
					{
						MoveToAction moveToAction = Actions.moveTo(enemyNamesList.getX(), listStartY + GetScreenHeight() - enemyNameField[i].getY() - 20, .5f);
						enemyNamesList.addAction(moveToAction);
						return;
					}
				MoveToAction moveToAction = Actions.moveTo(enemyNamesList.getX(), 0, .5f);
				enemyNamesList.addAction(moveToAction);
				Gdx.input.setOnscreenKeyboardVisible(false);
				stage.setKeyboardFocus(null);
			}
		});
		// Keys that reach the overlay group: BACK or ENTER lower the list and mark the event
		// handled, so the stage BACK handler leaves the overlay open.
		enemyNamesList.addListener(new EventListener() {
			public boolean handle(Event event)
			{
				if (!(event instanceof InputEvent))
					return false;
				//ignore if not keyDown events
				InputEvent event1 = (InputEvent)event;
				if(event1.getType() != InputEvent.Type.keyDown)
					return false;
				//ignore if neither back nor enter pressed
				if(event1.getKeyCode() != Input.Keys.BACK && event1.getKeyCode()!=Input.Keys.ENTER)
					return false;
				MoveToAction moveToAction = Actions.moveTo(enemyNamesList.getX(), 0, .5f);
				enemyNamesList.addAction(moveToAction);
				event.handle();
				return true;
			}
		});

	}
	/**
	 * Walks the children depth-first. It recurses only into actors whose class is exactly Group.
	 * Every other actor gets the grey level value in r, g and b with alpha 1, replacing any
	 * earlier colour.
	 */
	void FadeGroup(Group group, float value)
	{
		for(Actor actor:group.getChildren())
			if(actor.getClass() == Group.class)
				FadeGroup((Group)actor, value);
			else
				actor.setColor(value, value, value, 1.0f);
	}
	/**
	 * Starts on the pack under trial if there is one (tryFaceCards >= 0), otherwise on the chosen
	 * one. All pack images are stacked at the same centre, and only activePack is visible.
	 */
	void InitPacks()
	{
		activePack = gdxGame.settings.faceCards;
		if (gdxGame.settings.tryFaceCards >= 0)
			activePack = gdxGame.settings.tryFaceCards;
		packImage = new Image[gdxGame.settings.numCardPacks];
		for(int i=0;i<gdxGame.settings.numCardPacks;i++) {
			int row = i / 4;
			// The sheet has four 256x256 tiles per row. For example, i = 5 gives row 1, column 1,
			// so the tile starts at (256, 256).
			packImage[i] = CreateImage("universal/packsPresent.png", (i - row * 4) * 256, row * 256, 256, 256);
			packImage[i].setSize(230 * gdxGame.settings.globalCardMultipler, 230 * gdxGame.settings.globalCardMultipler);
			packImage[i].setPosition(300, 250, Align.center);
			packImage[i].setVisible(false);
			packImage[i].addListener(new ClickListener()
			{
				@Override
				public void clicked(InputEvent event, float x, float y)
				{
					// Every image has this listener, but only the visible one can be tapped, so a
					// tap always advances from activePack to the next pack, wrapping at
					// numCardPacks.
					super.clicked(event, x, y);
					packImage[activePack].setVisible(false);
					//select new pack for show
					activePack++;
					if(activePack>=gdxGame.settings.numCardPacks)
						activePack = 0;
					packImage[activePack].setVisible(true);

					//draw price group
					if(!gdxGame.settings.deckOfCards.get(activePack).active && gdxGame.settings.deckOfCards.get(activePack).price > 0)
					{
						//show gold group
						goldGroupPack.setVisible(true);
						packImage[activePack].setColor(Color.LIGHT_GRAY);
					}
					else
					{
						//hide gold group
						goldGroupPack.setVisible(false);
						packImage[activePack].setColor(Color.WHITE);
					}
				}
			});
			baseGroup.addActor(packImage[i]);
		}
		packImage[activePack].setVisible(true);
	}
	/**
	 * Same scheme as InitPacks for card backs, starting from tryBackCards when it is 0 or more,
	 * otherwise from backCards.
	 */
	void InitBacks()
	{
		activeBack = gdxGame.settings.backCards;
		if (gdxGame.settings.tryBackCards >= 0)
			activeBack = gdxGame.settings.tryBackCards;
		backImage = new Image[gdxGame.settings.numBacks];
		for(int i=0;i<gdxGame.settings.numBacks;i++) {
			int row = i / 5;
			// The back sheet has five 203x283 tiles per row. For example, i = 7 gives row 1,
			// column 2, so the tile starts at (406, 283).
			backImage[i] = CreateImage("cards/backs.png", (i - row * 5) * 203, row * 283, 203, 283);
			backImage[i].setSize(122 * gdxGame.settings.globalCardMultipler, 168 * gdxGame.settings.globalCardMultipler);
			backImage[i].setPosition(650, 230, Align.center);
			backImage[i].setVisible(false);
			backImage[i].addListener(new ClickListener()
			{
				@Override
				public void clicked(InputEvent event, float x, float y)
				{
					super.clicked(event, x, y);
					backImage[activeBack].setVisible(false);
					//select new back for show
					activeBack++;
					if(activeBack>=gdxGame.settings.numBacks)
						activeBack = 0;
					backImage[activeBack].setVisible(true);
					//draw price group

					if(!gdxGame.settings.cardBack.get(activeBack).active && gdxGame.settings.cardBack.get(activeBack).price > 0)
					{
						//show gold group
						goldGroupBack.setVisible(true);
						backImage[activeBack].setColor(Color.LIGHT_GRAY);
					}
					else
					{
						//hide gold group
						goldGroupBack.setVisible(false);
						backImage[activeBack].setColor(Color.WHITE);
					}
				}
			});
			baseGroup.addActor(backImage[i]);
		}
		backImage[activeBack].setVisible(true);
	}
	/**
	 * Builds the two "unavailable" tags, one over the pack and one over the back, each a note
	 * picture plus red text, tilted 5 degrees. Both start hidden; pack and back taps show or hide
	 * them.
	 */
	void InitGoldGroup()
	{
		goldGroupPack = new Group();
		goldGroupBack = new Group();

		Image listochek = CreateImage("universal/listochek.png", 0, 0, 512, 205);
		listochek.setSize(250, 100);
		// Every pack image shares the same centre, so packImage[0] gives the position for
		// whichever pack is shown. backImage[0] works the same way for backs.
		listochek.setPosition(packImage[0].getX(Align.center), packImage[0].getY() + 20, Align.center);
		listochek.setTouchable(Touchable.disabled);
		Image listochek1 = CreateImage("universal/listochek.png", 0, 0, 512, 205);
		listochek1.setSize(250, 100);
		listochek1.setPosition(backImage[0].getX(Align.center) + 10, backImage[0].getY() - 30, Align.center);
		listochek1.setTouchable(Touchable.disabled);

		goldGroupPack.addActor(listochek);
		goldGroupPack.setRotation(5);
		goldGroupPack.setVisible(false);
		baseGroup.addActor(goldGroupPack);

		goldGroupBack.addActor(listochek1);
		goldGroupBack.setRotation(5);
		goldGroupBack.setVisible(false);
		baseGroup.addActor(goldGroupBack);

		Label.LabelStyle style;

		style = new Label.LabelStyle(gdxGame.segoeFontBold, new Color(1, 0, 0, 1));

		// Here the text is picked with GetLang, while the dialogs below index by
		// settings.language.
		Label label = CreateLabel(new String[] {"недоступно", "недоступно", "unavailable"}[gdxGame.GetLang()], listochek.getX(Align.center), listochek.getY(Align.center) + 10, 0.55f, Align.center, style);
		Label label1 = CreateLabel(new String[] {"недоступно", "недоступно", "unavailable"}[gdxGame.GetLang()], listochek1.getX(Align.center), listochek1.getY(Align.center) + 10, 0.55f, Align.center, style);
		label.setTouchable(Touchable.disabled);
		label1.setTouchable(Touchable.disabled);
		goldGroupPack.addActor(label);
		goldGroupBack.addActor(label1);
	}
	/**
	 * Builds the all-packs dialog: a buy button labelled with the fetched price, a cancel button,
	 * and a restore button above them.
	 */
	void CreateBuyAllDialog()
	{
		String message = new String[] {"Купить все колоды и рубашки", "Купити всi колоди і сорочки", "Buy all decks and backs"}[gdxGame.settings.language];
		//create dialog window for buy all
		buyAllDialog = new cSimpleDialog(this, message, Color.BLACK, 1.1f, 0, 80);
		buyAllDialog.AddButton(buyAllInfo, new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				super.clicked(event, x, y);
				// Purchase flow: the store transaction goes to the server for checking. Its
				// callback reports the purchase event and hides the shop UI only if allPacksBuy is
				// already set by then. The render poll sets that flag when the server's
				// confirmation message arrives.
				gdxGame.PurchaseItem("com.buy.packs", new GdxGame.TransactionListener()
				{
					@Override
					public void OnTransaction(Transaction transaction1)
					{
						gdxGame.SendCheckTransactionToServer(transaction1, "com.buy.packs", new GdxGame.TransactionListener()
						{
							@Override
							public void OnTransaction(Transaction transaction)
							{
								gdxGame.sendPurchaseEvent(transaction, gdxGame.GetPurchaseInfoObject("com.buy.packs"));
								if(gdxGame.settings.allPacksBuy)
								{
									if(shopImage != null)
										shopImage.remove();

									if (goldGroupPack != null)
										goldGroupPack.setVisible(false);
									if (goldGroupBack != null)
										goldGroupBack.setVisible(false);
								}
							}
						});
					}
				});
			}
		}, false, 2);

		message = new String[] {"Отмена", "Скасувати", "Cancel"}[gdxGame.settings.language];
		buyAllDialog.AddButton(message, null, false, 1.4f);

		message = new String[] {"Восстановить", "Відновити", "Restore"}[gdxGame.settings.language];
		buyAllDialog.AddButtonUp(message, new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				super.clicked(event, x, y);
				// Each restored transaction is handled by its product id. All-packs goes through
				// the same server check. Ad removal needs nothing here. Any other product is
				// stored in the platform's purchase message and saved.
				gdxGame.RestorePurchases(new GdxGame.TransactionListener(){
					@Override
					public void OnTransaction(final Transaction transaction1)
					{
						if(transaction1.getIdentifier().equals("com.buy.packs"))
						{
							gdxGame.SendCheckTransactionToServer(transaction1, transaction1.getIdentifier(), new GdxGame.TransactionListener()
							{
								@Override
								public void OnTransaction(Transaction transaction)
								{
									if(gdxGame.settings.allPacksBuy)
									{
										if(shopImage != null)
											shopImage.remove();

										if (goldGroupPack != null)
											goldGroupPack.setVisible(false);
										if (goldGroupBack != null)
											goldGroupBack.setVisible(false);
									}
								}
							});
						}
						else
							if(transaction1.getIdentifier().equals("com.ads.disable"))
							{}
							else
							{
								if (Gdx.app.getType() == Application.ApplicationType.iOS)
								{
									if (gdxGame.msgPurchaseIOS != null) {
										gdxGame.msgPurchaseIOS.productId = transaction1.getIdentifier();
										gdxGame.msgPurchaseIOS.token = transaction1.getRequestId();
										// On iOS the signature and transaction data are kept along
										// with the product id and request id.
										gdxGame.msgPurchaseIOS.json = transaction1.getTransactionDataSignature();
										gdxGame.msgPurchaseIOS.add = transaction1.getTransactionData();
										gdxGame.SavePurchase();
									}
								}
								else
								{
									//purchases made through RuStore get a "rustore@" prefix
									if (gdxGame.msgPurchaseAndroid != null)
									{
										// When RuStoreVersion is set, the stored product id gets
										// the prefix so the two stores' purchases stay apart.
										gdxGame.msgPurchaseAndroid.productId = (gdxGame.RuStoreVersion?"rustore@":"") + transaction1.getIdentifier();
										gdxGame.msgPurchaseAndroid.tokenId = transaction1.getRequestId();
										gdxGame.SavePurchase();
									}
								}
							}
					}
				});
			}
		}, false, 2);
	}
	/**
	 * Builds the dialog shown by ShowTryCardsMessage. Watch plays the reward video, which leads to
	 * videoPrice.GetPrice granting the trial. Cancel has no listener of its own.
	 */
	void CreateTryPackDialog()
	{
		String s1;
		String s2;
		String s3;
		s1 = new String[] {"Колода или рубашка не доступна", "Колода чи сорочка не доступна", "Deck or shirt not available"}[gdxGame.settings.language];
		s2 = new String[] {"вы можете попробовать её", "ви можете спробувати її", "you can try it"}[gdxGame.settings.language];
		s3 = new String[] {"посмотрев короткую рекламу", "подивившись коротку рекламу", "by watching a short ad"}[gdxGame.settings.language];
		tryPackDialog = new cSimpleDialog(this, s1, s2, s3, 0.9f);
		//"Смотреть" "Дивитись" "Watch"
		tryPackDialog.AddButton(new String[] {"Смотреть", "Дивитись", "Watch"}[gdxGame.settings.language], new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				super.clicked(event, x, y);
				// Cleared before showing, so a second CloseScreen cannot offer the dialog again
				// until another video reports it is loaded.
				videoLoaded = false;
				gdxGame.ShowReward("reward");
			}
		}, false, 2);
		//"Отмена", "Скасувати", "Cancel"
		tryPackDialog.AddButton(new String[] {"Отмена", "Скасувати", "Cancel"}[gdxGame.settings.language], null, false, 1.4f);
	}
	void ShowTryCardsMessage()
	{
		stage.addActor(tryPackDialog);
		tryPackDialog.show();
	}
	cSimpleDialog tryPackDialog;

	/**
	 * On Android, returning to the app restores purchases again. Ad removal goes to the server
	 * with an empty callback, all-packs is skipped, and every other product id is saved through
	 * the purchase message.
	 */
	@Override
	public void resume() {
		super.resume();
		if (Gdx.app.getType() == Application.ApplicationType.Android)
			gdxGame.RestorePurchases(new GdxGame.TransactionListener(){
				@Override
				public void OnTransaction(final Transaction transaction1)
				{
					if(transaction1.getIdentifier().equals("com.ads.disable"))
					{
						gdxGame.SendCheckTransactionToServer(transaction1, transaction1.getIdentifier(), new GdxGame.TransactionListener()
						{
							@Override
							public void OnTransaction(Transaction transaction)
							{

							}
						});
					}
					else
						if(!transaction1.getIdentifier().equals("com.buy.packs"))
						{
							if (Gdx.app.getType() == Application.ApplicationType.iOS)
							{
								if (gdxGame.msgPurchaseIOS != null) {
									gdxGame.msgPurchaseIOS.productId = transaction1.getIdentifier();
									gdxGame.msgPurchaseIOS.token = transaction1.getRequestId();
									gdxGame.msgPurchaseIOS.json = transaction1.getTransactionDataSignature();
									gdxGame.msgPurchaseIOS.add = transaction1.getTransactionData();
									gdxGame.SavePurchase();
								}
							}
							else
							{
								//purchases made through RuStore get a "rustore@" prefix
								if (gdxGame.msgPurchaseAndroid != null)
								{
									gdxGame.msgPurchaseAndroid.productId = (gdxGame.RuStoreVersion?"rustore@":"") + transaction1.getIdentifier();
									gdxGame.msgPurchaseAndroid.tokenId = transaction1.getRequestId();
									gdxGame.SavePurchase();
								}
							}
						}
				}
			});
	}
}
