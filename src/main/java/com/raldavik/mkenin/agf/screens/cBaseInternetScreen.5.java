package com.raldavik.mkenin.agf.screens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.agf.gamedev.cBitSet;
import com.raldavik.mkenin.agf.graph.RulesCreator;
import com.raldavik.mkenin.agf.graph.TextActor;
import com.raldavik.mkenin.agf.graph.cGameIconCreator;
import com.raldavik.mkenin.agf.graph.cInternetShop;
import com.raldavik.mkenin.agf.graph.cInternetTasks;
import com.raldavik.mkenin.agf.graph.cSimpleDialog;
import com.raldavik.mkenin.netmsg.cSocketMessage;

/**
 * This is the base screen for online play. It holds the server buttons, the shop, the buy dialogs
 * and the gold counter.
 */
public class cBaseInternetScreen extends cBaseScreen {
	cInternetTasks tasks;

	Group serverRulesGroup;

	RulesCreator cr;

	public int goldPoints;
	int roomConnectedID;

	int ratingCode;
	Group[] ratingsTables;
	long lastRatingsTime;

	public Label goldText;

	public cInternetShop shop;
	cSimpleDialog buyBackDialog;
	Group backDialogYes;

	cSimpleDialog buyPackDialog;
	Group packDialogYes;
	int lastPack;
	int currentDialogPrice;
	public boolean waitBuyAnswer;

	public cGameIconCreator[] gameIcons;

	Group timeBonusList;

	public Group animateIcon;
	public long timeToStartInitVideo;
	public int videoMinMoney;

	int activeWaitGame;
	Group cancelButton;

	float buttonsDS;

	long timeToStartServer;
	Label timeLbl;
	cSocketMessage.TimeBonusMessage bonusMessage;

	public int reklamaPrice;
	public boolean canBuyReklama;
	TextActor txtBuyReklamaGold;
	Group reklamaButton;

	String timeStr;

	long [] bonusTime;
	cBitSet bonusActivate;

	cSimpleDialog exitDialog;

	Image zak[];

	Vector2 BUTTON_SIZE;
	Vector2 STAT_BUTTON_POS;
	Vector2 TASK_BUTTON_POS;
	Vector2 RATING_BUTTON_POS;
	Vector2 SETTINGS_BUTTON_POS;
	Vector2 HELP_BUTTON_POS;

	Image butShop;
	Image butRating;
	Image butTask;
	Image butTimeBonus;
	Image box[];

	/**
	 * The shop, task and time bonus buttons exist only for server games. The rating and help
	 * buttons are always created.
	 */
	void InitServerButtons()
	{
		if(gdxGame.settings.internetServerGame)
			{
			butShop = CreateImage("internetRes/serverIcons.png", 0, 0, 256, 256);
			butShop.setSize(BUTTON_SIZE.x, BUTTON_SIZE.y);
			butShop.setPosition(SETTINGS_BUTTON_POS.x, SETTINGS_BUTTON_POS.y,
					Align.center);

			// Inside the anonymous listener, this refers to the listener, so the screen is
			// captured here for the shop constructor.
			cBaseInternetScreen scr = this;
			butShop.addListener(new ClickListener(){
				public void clicked(InputEvent event, float x, float y)
				{
					super.clicked(event, x, y);
					// The shop is rebuilt only when one already exists. The old actor is removed
					// first so two shops never sit on the stage.
					if(shop!=null) {
						gdxGame.playSound(gdxGame.assets.clickSound);
						shop.remove();
						shop = new cInternetShop(scr,0);
						shop.Show(stage);
					}
				}
			});
			stage.addActor(butShop);
			butTask = CreateImage("internetRes/serverIcons.png", 512, 256, 256, 256);
			butTask.setSize(BUTTON_SIZE.x, BUTTON_SIZE.y);
			butTask.setPosition(TASK_BUTTON_POS.x, TASK_BUTTON_POS.y,
					Align.center);

			butTask.addListener(new ClickListener(){
				public void clicked(InputEvent event, float x, float y)
				{
					super.clicked(event, x, y);
					// Stops any running animation on the button and resets its rotation. The
					// rotation uses the centre origin set below.
					butTask.clearActions();
					butTask.setRotation(0);
					gdxGame.playSound(gdxGame.assets.clickSound);
					if(tasks!=null)
					{
						tasks.remove();
					}
					//send task request
					if(gdxGame.netClient!=null)
					{
						stage.addActor(animateIcon);
						gdxGame.netClient.SendObject(new cSocketMessage.GetTasksMessage());
					}
				}
			});

			// The task button starts hidden, and nothing in this method shows it.
			butTask.setVisible(false);

			butTask.setOrigin(Align.center);
			stage.addActor(butTask);
		}
		butRating = CreateImage("internetRes/serverIcons.png", 256, 0, 256, 256);
		butRating.setSize(BUTTON_SIZE.x, BUTTON_SIZE.y);
		butRating.setPosition(RATING_BUTTON_POS.x, RATING_BUTTON_POS.y,
				Align.center);
		butRating.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// Ratings tables are cached per ratingCode. A cached table is shown again without
				// a network request.
				if(ratingsTables[ratingCode]!=null)
				{
					gdxGame.playSound(gdxGame.assets.clickSound);
					stage.addActor(ratingsTables[ratingCode]);
					return;
				}

				//send ratings request
				cSocketMessage.GetRatingMessage msg = new cSocketMessage.GetRatingMessage();
				msg.lastTime = lastRatingsTime;
				try {
				if (gdxGame.netClient != null)
					gdxGame.netClient.SendObject(msg);
				} catch (Exception e) {
					e.printStackTrace();
				}

				// The waiting icon is added even when there is no client or the send threw an
				// exception.
				stage.addActor(animateIcon);
			}
		});
		butRating.setVisible(true);
		stage.addActor(butRating);

		Image imHelp = CreateImage("internetRes/serverIcons.png", 512, 0, 256, 256);
		imHelp.setSize(BUTTON_SIZE.x, BUTTON_SIZE.y);
		imHelp.setPosition(HELP_BUTTON_POS.x, HELP_BUTTON_POS.y,
				Align.center);

		imHelp.addListener(new ClickListener(){
			public void clicked(InputEvent event, float x, float y)
			{
				super.clicked(event, x, y);
				// The rules group is built on first use and reused after that.
				if(serverRulesGroup==null)
					serverRulesGroup = cr.Create("Server");
				gdxGame.playSound(gdxGame.assets.clickSound);
				stage.addActor(serverRulesGroup);
				serverRulesGroup.setVisible(true);
				rulesActive = true;
			}
		});
		stage.addActor(imHelp);
		if(gdxGame.settings.internetServerGame) {
			butTimeBonus = CreateImage("internetRes/serverIcons.png", 768, 0, 256, 256);
			butTimeBonus.setSize(BUTTON_SIZE.x, BUTTON_SIZE.y);
			butTimeBonus.setPosition(STAT_BUTTON_POS.x, STAT_BUTTON_POS.y,
					Align.center);
			butTimeBonus.setOrigin(Align.center);

			butTimeBonus.addListener(new ClickListener() {
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					gdxGame.playSound(gdxGame.assets.clickSound);
					if (bonusMessage != null) {
						butTimeBonus.clearActions();
						butTimeBonus.setRotation(0);

						// Elapsed time since the server start is split into hours, minutes and
						// seconds, with hours not wrapped at 24. For example, 3,725,000 ms gives
						// 01:02:05.
						long timeInMsec = System.currentTimeMillis() - timeToStartServer;
						timeStr = String.format("%02d:%02d:%02d", timeInMsec / (1000 * 60 * 60),
								timeInMsec % (1000 * 60 * 60) / (1000 * 60),
								timeInMsec % (1000 * 60) / (1000));
						timeLbl.setText(timeStr);
						// There are five bonus slots, so bonusTime, box and bonusActivate must
						// each cover indices 0 to 4. A slot unlocks once enough time has passed
						// and it has not been taken yet.
						for (int i = 0; i < 5; i++) {
							if (!bonusActivate.get(i) && timeInMsec >= bonusTime[i]) {
								Image im = box[i];
								// A zero green channel marks a box that has not been unlocked yet.
								// Turning it green means the TakeBonus listener is added only once
								// per box, however often the list is reopened.
								if (im.getColor().g == 0) {
									im.setColor(0, 0.7f, 0, 1);
									final int nBonus = i;
									im.addListener(new ClickListener() {
										public void clicked(InputEvent event, float x, float y) {
											super.clicked(event, x, y);
											TakeBonus(nBonus);
										}
									});
								}
							}
						}
						stage.addActor(timeBonusList);
					}
				}
			});
			butTimeBonus.setVisible(false);
			stage.addActor(butTimeBonus);
		}
	}

	void ShowReklamaButton()
	{		if(canBuyReklama && gdxGame.reklamaActive) {
			if (reklamaButton != null) {
				reklamaButton.setVisible(true);
				if (goldPoints >= reklamaPrice)
				{
					reklamaButton.setColor(Color.WHITE);
					reklamaButton.setTouchable(Touchable.enabled);
					int k = 0;
					for (Actor act : reklamaButton.getChildren()) {
						if (k++ > 0) {
							act.setColor(textColor);
						} else
							act.setTouchable(Touchable.enabled);
					}
				} else {
					if (reklamaButton != null) {
						reklamaButton.setColor(halfWhiteColor);
						reklamaButton.setTouchable(Touchable.disabled);
						int k = 0;
						for (Actor act : reklamaButton.getChildren()) {
							if (k++ > 0) {
								act.setColor(textHalfColor);
							} else
								act.setTouchable(Touchable.disabled);
						}
					}
				}
			}
		}
	}
	void InitCancelButton()
	{
		cancelButton = new Group();
		// The button is two icons plus one gap wide and half as high. With a size of 100 and a gap
		// of 10 this gives 210 by 105.
		Vector2 buttonSize = new Vector2(BUTTON_SIZE.x*2 + buttonsDS,(BUTTON_SIZE.x*2 + buttonsDS)/2);
		// The button is anchored by its top right corner, 20 px from the right edge, level with
		// the bottom of zak[3]. zak must already hold at least four images.
		Vector2 cancelCoord = new Vector2(GetScreenWidth() - 20, zak[3].getY(Align.bottom));
		Image im = new Image(gdxGame.assets.ninePatchWhiteThin);
		im.setColor(textColor);
		im.setSize(buttonSize.x,buttonSize.y);
		im.setPosition(cancelCoord.x,cancelCoord.y,Align.topRight);
		im.addListener(new ClickListener(){
			public void clicked(InputEvent event, float x, float y)
			{
				super.clicked(event, x, y);
				cancelButton.setVisible(false);
				gdxGame.playSound(gdxGame.assets.clickSound);
				if(activeWaitGame>0)
				{
					Group g = gameIcons[activeWaitGame];
					g.getChildren().get(0).clearActions();
					g.getChildren().get(0).setColor(Color.WHITE);
				}
				// -1 marks that no game or room is being waited for.
				activeWaitGame = -1;
				roomConnectedID = -1;
				//send to server
				cSocketMessage.cMessageOK msgOK = new cSocketMessage.cMessageOK();
				msgOK.id=2;//cancel search
				if(gdxGame.netClient!=null)
					gdxGame.netClient.SendObject(msgOK);
				// Both a cancel-search reply and a close-room message are sent to the server.
				cSocketMessage.PlayerCloseRoomMessage out = new cSocketMessage.PlayerCloseRoomMessage();
				if(gdxGame.netClient!=null)
					gdxGame.netClient.SendObject(out);
			}
		});
		cancelButton.addActor(im);
		TextActor txt = new TextActor(gdxGame.segoeFont,
				new String[]{"Отмена","Вiдмiна","Cancel"}[GetLang()]);
		txt.setScale(GdxGame.screenAspect*0.3f);
		txt.setColor(textColor);
		txt.setPosition(im.getX(Align.center), im.getY(Align.center), Align.center);
		txt.setTouchable(Touchable.disabled);
		cancelButton.addActor(txt);

		cancelButton.setVisible(false);
		stage.addActor(cancelButton);
	}


	void InitBuyReklamaButton()
	{
		reklamaButton = new Group();
		Vector2 buttonSize = new Vector2(BUTTON_SIZE.x*2 + buttonsDS,(BUTTON_SIZE.x*2 + buttonsDS)/2);

		Vector2 menuCoord = new Vector2(SETTINGS_BUTTON_POS.x - BUTTON_SIZE.x/2,RATING_BUTTON_POS.y + BUTTON_SIZE.x/2 + buttonsDS);

		Image im = new Image(gdxGame.assets.ninePatch);

		im.setSize(buttonSize.x,buttonSize.y);
		im.setPosition(menuCoord.x, menuCoord.y,Align.bottomLeft);

		im.addListener(new ClickListener(){
			public void clicked(InputEvent event, float x, float y)
			{
				String quest = new String[]{"Отключить рекламу за " + reklamaPrice,
						"Вiдключити рекламу за " + reklamaPrice,
						"Disable ads for "+reklamaPrice + " gold"}[gdxGame.settings.language];
				String QQQ = new String[]{"на 5 дней?","на 5 днів?","for 5 days?"}[GetLang()];
				cSimpleDialog dialog = CreateSimpleQuestionDialog(quest,QQQ,new ClickListener(){
					public void clicked(InputEvent event, float x, float y)
					{
						super.clicked(event, x, y);
						if(gdxGame.netClient!=null)
							gdxGame.netClient.SendObject(new cSocketMessage.BuyReklamaMessage());
						// Gold is deducted and saved locally as soon as the user confirms.
						goldPoints-=reklamaPrice;
						// The gold label is created lazily.
						if(goldText==null)
							InitMoneyButtons();
						goldText.setText(String.valueOf(goldPoints));
						gdxGame.settings.internetGold = goldPoints;
						// When gold drops near the video minimum, a reward video load is started
						// and timed.
						if(goldPoints < (videoMinMoney + 20))
						{
							timeToStartInitVideo = System.currentTimeMillis();
							gdxGame.LoadRewardVideo();
						}
					}
				});
				ShowSimpleDialog(dialog);
			}
		});
		// The image starts untouchable and the group starts half white. ShowReklamaButton enables
		// it once the player has enough gold.
		im.setTouchable(Touchable.disabled);
		reklamaButton.addActor(im);
		TextActor txt = new TextActor(gdxGame.segoeFontBold,
				new String[]{"Отключить","Вiдключити","Disable ads"}[GetLang()]);
		txt.setScale(0.5f);
		txt.setPosition(im.getX(Align.center),im.getY(Align.center)
				+ (buttonSize.y/2.f) - 20, Align.center);
		txt.setTouchable(Touchable.disabled);
		reklamaButton.addActor(txt);
		// Languages 0 and 1 need a second line of text for the label.
		if(GetLang()<2) {
			txt = new TextActor(gdxGame.segoeFontBold, "рекламу");
			txt.setScale(0.5f);
			txt.setPosition(im.getX(Align.center), im.getY(Align.center)
					+ (buttonSize.y / 2.f) - 40, Align.center);
			txt.setTouchable(Touchable.disabled);
			reklamaButton.addActor(txt);
		}
		txtBuyReklamaGold = new TextActor(gdxGame.segoeFontBold,String.valueOf(reklamaPrice));
		txtBuyReklamaGold.setScale(0.8f);
		txtBuyReklamaGold.setPosition(im.getX(Align.center)+ (buttonSize.x/2.f) - 15,
				im.getY(Align.center)
				+ (buttonSize.y/2.f) - 70, Align.right);
		txtBuyReklamaGold.setTouchable(Touchable.disabled);
		reklamaButton.addActor(txtBuyReklamaGold);
		reklamaButton.setColor(halfWhiteColor);

		reklamaButton.setVisible(false);
		stage.addActor(reklamaButton);
	}
	void InitExitDialog()
	{
		//Exit Dialog
		String str = new String[]{"Выход. Вы уверены?","Вихiд. Ви впевнені?","Leave game. Are you sure?"}[gdxGame.settings.language];
		exitDialog = new cSimpleDialog(this,str);
		String answers[] = new String[]{"Да","Так","Yes"};
		exitDialog.AddButton(answers[gdxGame.settings.language],new ClickListener(){
			public void clicked(InputEvent event, float x, float y)
			{
				super.clicked(event, x, y);
				// The network is reset before switching screens. The full-screen ad is shown after
				// the new screen is set.
				gdxGame.ResetNetwork();
				gdxGame.setScreen(new cOnlineScreen(gdxGame));
				gdxGame.ShowFullScreenAD("changeScreen");
			}}, false);
		answers = new String[]{"Нет","Нi","No"};
		exitDialog.AddButton(answers[gdxGame.settings.language]);
	}
	void InitBuyBackDialog()
	{
		String str = new String[]{"Купить рубашку?","Купити сорочку?","Buy card back?"}[gdxGame.settings.language];
		buyBackDialog = new cSimpleDialog(this,str);
		String answers[] = new String[]{"Да","Так","Yes"};
		backDialogYes = buyBackDialog.AddButton(answers[gdxGame.settings.language],new ClickListener(){
			public void clicked(InputEvent event, float x, float y)
			{
				super.clicked(event, x, y);
				// The purchase is sent only when the player has enough gold and no earlier
				// purchase is still awaiting a reply. waitBuyAnswer is not cleared here.
				if(goldPoints >= currentDialogPrice) {
					if(waitBuyAnswer==false) {
						cSocketMessage.cBuyBack msg = new cSocketMessage.cBuyBack();
						// The pack index is sent as a byte, so values above 127 wrap to negative
						// numbers.
						msg.nBack = (byte) lastPack;
						if (gdxGame.netClient != null)
							gdxGame.netClient.SendObject(msg);
						buyBackDialog.remove();
						waitBuyAnswer = true;
					}
				}
			}}, true);
		answers = new String[]{"Нет","Нi","No"};
		buyBackDialog.AddButton(answers[gdxGame.settings.language]);
		buyBackDialog.setVisible(true);
	}
	void InitBuyPackDialog()
	{
		String str = new String[]{"Купить колоду?","Купити колоду?","Buy card pack?"}[gdxGame.settings.language];
		buyPackDialog = new cSimpleDialog(this,str);
		String answers[] = new String[]{"Да","Так","Yes"};
		packDialogYes = buyPackDialog.AddButton(answers[gdxGame.settings.language],new ClickListener(){
			public void clicked(InputEvent event, float x, float y)
			{
				super.clicked(event, x, y);
				if(goldPoints >= currentDialogPrice) {
					if(waitBuyAnswer==false) {
						cSocketMessage.cBuyPack msg = new cSocketMessage.cBuyPack();
						msg.nPack = (byte) lastPack;
						if (gdxGame.netClient != null)
							gdxGame.netClient.SendObject(msg);
						buyPackDialog.remove();
						waitBuyAnswer = true;
					}
				}
			}}, true);
		answers = new String[]{"Нет","Нi","No"};
		buyPackDialog.AddButton(answers[gdxGame.settings.language]);
		buyPackDialog.setVisible(true);
	}
}
