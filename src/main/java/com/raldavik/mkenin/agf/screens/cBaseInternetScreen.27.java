package com.raldavik.mkenin.agf.screens;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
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
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.agf.graph.cProfileListCreator;
import com.raldavik.mkenin.agf.graph.cStikersList;
import com.raldavik.mkenin.netmsg.cSocketMessage;

import de.tomgrill.gdxdialogs.core.listener.TextPromptListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class cBaseInternetScreen extends cBaseScreen {

	public class cInternetProfile {
		public cProfileListCreator list;
		Image profileAvatar, profileAvatarFrame;
		Texture profileAvatarTexture;
		cSocketMessage.cPlayerAccountDataAddition data;
	}

	public int numPresents, numShopStikers;
	public HashMap<Integer, String> _stikersPacks, _stikersIcons;
	int stikerPackActive;
	boolean waitStickersToMessage;
	Group stikerList;

	public cPrivateChatList prvChatList;
	Group baseSettingsCheckList, allPresents, currentActiveCheck, chatsList;
	Vector2 listSkrebkaPos, listSkrebkaSize;
	Vector2 bigChatPos, bigChatSize;
	public int goldPoints, diamondPoints;
	String changeStr;
	public cSocketMessage.cPlayerAccountDataAddition selfProfile;
	public Group animateIcon;
	public TextureRegion diamondRegion, goldRegion, closeButtonRegion;
	cInternetPrivateChat activeChat;

	void OnReceivePresent(String presentIndex, final String fromWho, final int autorID){
		try {
			int index = Integer.valueOf(presentIndex);
			// Only indices in [0, numPresents) are regular presents. Out-of-range values are shown
			// only when they exceed 1000000000; anything else is dropped without a message.
			if (index<0 || index>=numPresents) {
				// values above 1000000000 encode a diamond or gold transfer
				if(index>1000000000){
					// After this subtraction the value is the transferred amount. Values above
					// 100000 take the gold branch.
					index-=1000000000;
					boolean isGold = false;
					if(index>100000) {
						index-=1000000000;
						isGold = true;
					}
					final Group presentInfo = new Group();

					Image fonInfoSkrebka = CreateImage("universal/dialogFadeBack.png");
					fonInfoSkrebka.setSize(GetScreenWidth(), GetScreenHeight());
					fonInfoSkrebka.setColor(1, 1, 1, 0.2f);
					presentInfo.addActor(fonInfoSkrebka);

					Image skrebka = CreateImage("universal/listSkrebka.png", 0, 0, 512, 311);
					skrebka.setSize(listSkrebkaSize.x, listSkrebkaSize.y);
					skrebka.setPosition(listSkrebkaPos.x, listSkrebkaPos.y, Align.center);
					presentInfo.addActor(skrebka);
					Image closeButton = CreateImage(closeButtonRegion);
					closeButton.setSize(80, 80);
					closeButton.setPosition(listSkrebkaPos.x + listSkrebkaSize.x / 2 - 80, listSkrebkaPos.y + listSkrebkaSize.y / 2 - 50,
							Align.center);
					closeButton.addListener(new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event, x, y);
							presentInfo.remove();
						}
					});
					presentInfo.addActor(closeButton);
					Label labelPresent = CreateLabel(new String[]{"Подарок",
							"Подарунок",
							"Present"}[GetLang()], gdxGame.segoeFont, Color.BLACK,
							listSkrebkaPos.x, listSkrebkaPos.y + listSkrebkaSize.y / 2 - 30,
							0.8f, 0.8f, Align.center);
					presentInfo.addActor(labelPresent);
					Label labelFrom = CreateLabel(new String[]{"от ",
							"от ",
							"from "}[GetLang()] + fromWho, gdxGame.segoeFont, textColor,
							listSkrebkaPos.x, listSkrebkaPos.y + listSkrebkaSize.y / 2 - 100,
							0.55f, 0.55f, Align.center);
					presentInfo.addActor(labelFrom);

					Image icon;
					if(isGold){
						icon = CreateImage(goldRegion);
					}
					else
						icon = CreateImage(diamondRegion);
					SetImageBounds(icon, listSkrebkaPos.x, listSkrebkaPos.y + listSkrebkaSize.y / 8.1f, 300, 200, Align.center);
					presentInfo.addActor(icon);

					Label labelKol = CreateLabel("x"+index, gdxGame.segoeFont, textColor,
							listSkrebkaPos.x+110, listSkrebkaPos.y + listSkrebkaSize.y / 8.1f - 60,
							1f, 1f, Align.center);
					presentInfo.addActor(labelKol);

					stage.addActor(presentInfo);

				}
				return;
			}

			final Group presentInfo = new Group();

			Image fonInfoSkrebka = CreateImage("universal/dialogFadeBack.png");
			fonInfoSkrebka.setSize(GetScreenWidth(), GetScreenHeight());
			fonInfoSkrebka.setColor(1,1,1,0.2f);
			presentInfo.addActor(fonInfoSkrebka);

			Image skrebka = CreateImage("universal/listSkrebka.png", 0, 0, 512, 311);
			skrebka.setSize(listSkrebkaSize.x, listSkrebkaSize.y);
			skrebka.setPosition(listSkrebkaPos.x, listSkrebkaPos.y, Align.center);
			presentInfo.addActor(skrebka);
			Image closeButton = CreateImage(closeButtonRegion);
			closeButton.setSize(80, 80);
			closeButton.setPosition(listSkrebkaPos.x +listSkrebkaSize.x/2-80, listSkrebkaPos.y+listSkrebkaSize.y/2-50, Align.center);
			closeButton.addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					presentInfo.remove();
				}
			});
			presentInfo.addActor(closeButton);
			Label labelPresent = CreateLabel(new String[]{"Подарок",
					"Подарунок",
					"Present"}[GetLang()], gdxGame.segoeFont, Color.BLACK,
					listSkrebkaPos.x, listSkrebkaPos.y+listSkrebkaSize.y/2-30,
					0.8f, 0.8f, Align.center);
			presentInfo.addActor(labelPresent);
			Label labelFrom = CreateLabel(new String[]{"от ",
					"от ",
					"from "}[GetLang()]+fromWho, gdxGame.segoeFont, textColor,
					listSkrebkaPos.x, listSkrebkaPos.y+listSkrebkaSize.y/2-100,
					0.55f, 0.55f, Align.center);
			// Tapping the sender's name requests that player's account data and shows the busy
			// icon until the reply arrives. The transfer popup has no such link.
			labelFrom.addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					gdxGame.netClient.SendObject(new cSocketMessage.cGetAccountData(autorID));
					stage.addActor(animateIcon);
				}
			});
			labelFrom.setTouchable(Touchable.enabled);
			presentInfo.addActor(labelFrom);

			// Presents 0 to 14 come from the first sheet and later ones from the second, offset by
			// 16. The index is then shifted by one and laid out four cells per row in 256-pixel
			// cells. For example, index 5 becomes 6, giving row 1, column 2, region (512, 256).
			String src;
			if(index<15)
				src = "internetRes/presents.png";
			else {
				src = "internetRes/presents2.png";
				index-=16;
			}
			index++;
			int coly = index/4;
			int colx = index-coly*4;

			Image present = CreateImage(src,
					colx * 256, coly * 256, 256, 256);
			SetImageBounds(present, listSkrebkaPos.x, listSkrebkaPos.y+listSkrebkaSize.y/8.1f, 200, 200, Align.center);
			presentInfo.addActor(present);

			stage.addActor(presentInfo);


		}catch (Exception e){
			gdxGame.LogException(e);
		}
	}

	public void ShowAllPresents(Group gr){
		stage.addActor(gr);
		gr.setVisible(true);
	}

	public void ShowSelectPresentDialog(int idChat){

		// The backdrop is added before the presents so the presents draw on top.
		// currentActiveCheck records which panel is open.
		stage.addActor(baseSettingsCheckList);
		stage.addActor(allPresents);
		currentActiveCheck = allPresents;
	}

	void InitPresents(){
		allPresents = new Group();

		float presentsWidth = bigChatSize.x/6.7f;
		float presentsHeight = presentsWidth*1f;
		Vector2 presentsSize = new Vector2(presentsWidth, presentsHeight);
		float presentsX = bigChatPos.x-bigChatSize.x/2 + presentsSize.x/1.4f;
		float presentsY = GetScreenHeight()-presentsSize.y/2;

		float addPresentX = presentsWidth*0.9f;
		float addPresentY = presentsHeight*0.95f;
		// On screens wider than 1.77 the presents and row spacing shrink. Positions along the row
		// keep the unshrunk spacing.
		if(GdxGame.screenAspect>1.77f){
			presentsSize.x*=0.8f;
			presentsSize.y*=0.8f;
			addPresentY*=0.76f;
		}
		int num = 0;
		int numPresentItem = 0;
		Vector2[] presentsPositions = new Vector2[numPresents];
		// seven presents per row
		while (num<numPresents){
			// Row is num/7 and column is the running counter, which wraps at 7. For example,
			// present 9 lands in row 1, column 2.
			presentsPositions[num] = new Vector2(presentsX+addPresentX * numPresentItem, presentsY-addPresentY * (num/7));
			numPresentItem++;
			if(numPresentItem>=7){
				numPresentItem=0;
			}
			num++;
		}

		final Image[] presents = new Image[numPresents];
		String src;
		num = 0;
		Color textColor = new Color(0.9f, 0.85f, 0, 1);
		while (num<numPresents) {
			int ind;
			if(num<15) {
				src = "internetRes/presents.png";
				ind = num;
			}
			else {
				src = "internetRes/presents2.png";
				ind = num-16;
			}
			ind++;
			int coly = ind/4;
			int colx = ind-coly*4;
			presents[num] = CreateImage(src, colx*256, coly*256, 256, 256);
			SetImageBounds(presents[num],presentsPositions[num].x, presentsPositions[num].y, 160, 160, Align.center);
			final byte id = (byte) num;
			presents[num].addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);

					ShowSimpleQuestionDialog(new String[]{"Отправить подарок?",
							"Відправити подарунок?",
							"Send a gift?"}[GetLang()], new ClickListener(){
						@Override
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event, x, y);
							// The picker is closed before the checks, so it closes even when the
							// send is dropped for lack of a profile, a client or 500 gold.
							baseSettingsCheckList.remove();
							allPresents.remove();
							currentActiveCheck = null;

							cInternetProfile profile = GetActiveProfile();
							if(profile==null)
								return;

							if(gdxGame.netClient==null)
								return;

							// 500 matches the price label shown under every present.
							if(goldPoints<500){
								return;
							}

							cSocketMessage.PlayerSendPrivateMessage out = new cSocketMessage.PlayerSendPrivateMessage();
							out.time = System.currentTimeMillis();
							out.receiveID = profile.data.id;
							out.autorName = gdxGame.settings.internetServerName;
							// The present index goes out as a private chat message with this
							// prefix. The receiver decodes it in OnReceivePresent.
							out.message = "@$$@"+id;
							if(gdxGame.netClient!=null) {
								gdxGame.netClient.SendObject(out);
								gdxGame.netClient.SendObject(new cSocketMessage.cGetAccountData(profile.data.id));
								stage.addActor(animateIcon);
							}
						}
					});
				}
			});
			allPresents.addActor(presents[num]);

			Image listochek = CreateImage("universal/listochek.png", 0, 0, 512, 205);
			Vector2 pricePosition = new Vector2(presentsPositions[num]);
			pricePosition.y-=presentsSize.y/2.5f;
			pricePosition.y+=10;
			SetImageBounds(listochek, pricePosition.x, pricePosition.y-10, presentsSize.x-70,
					(presentsSize.x-70)/2, Align.center);
			listochek.setColor(Color.WHITE);
			allPresents.addActor(listochek);

			Label price = CreateLabel("500", gdxGame.segoeFontBold, textColor, pricePosition, 0.55f, Align.center);
			allPresents.addActor(price);

			num++;
		}

	}

	Label AddMoneyButton(float x, float y, Vector2 vec, TextureRegion region, Color textColor, ClickListener listener){
		Image imp = CreateImage("universal/button.png");
		imp.setSize(vec.x, vec.y);
		imp.setPosition(x, y, Align.right | Align.top);
		if(listener!=null) {
			imp.setTouchable(Touchable.enabled);
			imp.addListener(listener);
		}
		stage.addActor(imp);


		Image ico = CreateImage(region);
		Vector2 vecCount = new Vector2(vec.y*1.3f, vec.y*0.85f);
		Vector2 vecCountPos = new Vector2(x-10, y);
		ico.setSize(vecCount.x, vecCount.y);
		// The icon sits 10 units left of the button's right edge, centered vertically on it. The
		// counter label sits left of the icon.
		ico.setPosition(vecCountPos.x, imp.getY(Align.center), Align.right);
		// Icon and label ignore touches so clicks reach the button underneath.
		ico.setTouchable(Touchable.disabled);
		stage.addActor(ico);

		Label moneyLabel = new Label("0", new Label.LabelStyle(gdxGame.segoeFontBold, textColor));
		moneyLabel.setAlignment(Align.right, Align.right);
		moneyLabel.setFontScale(GdxGame.screenAspect*0.3f, GdxGame.screenAspect*0.3f);
		moneyLabel.setSize(GdxGame.screenAspect*50, GdxGame.screenAspect*25);
		moneyLabel.setPosition(vecCountPos.x-vecCount.x, imp.getY(Align.center), Align.right);
		moneyLabel.setTouchable(Touchable.disabled);

		stage.addActor(moneyLabel);

		// The caller updates this label's text with the balance. It starts at "0".
		return moneyLabel;
	}
	public void SendDiamonds(int id, int numDiamonds, String name){
		cSocketMessage.SendDiamondMessage out = new cSocketMessage.SendDiamondMessage();
		out.id = id;
		out.num = numDiamonds;
		if(gdxGame.netClient!=null)
			gdxGame.netClient.SendObject(out);

		// The transfer itself goes first. This chat message only makes the receiver show the
		// amount.
		cSocketMessage.PlayerSendPrivateMessage pout = new cSocketMessage.PlayerSendPrivateMessage();
		pout.time = System.currentTimeMillis();
		pout.receiveID = id;
		pout.autorName = gdxGame.settings.internetServerName;
		// The chat text carries 1000000000 plus the count, which OnReceivePresent reads as a
		// transfer rather than a present index. For example, 25 diamonds are sent as
		// "@$$@1000000025" and shown as "x25".
		pout.message = "@$$@"+(1000000000+numDiamonds);
		if(gdxGame.netClient!=null)
			gdxGame.netClient.SendObject(pout);
		}
	/**
	 * Unlike SendDiamonds, no chat message is sent, so the receiver gets no popup from here.
	 */
	public void SendGold(int id, int numDiamonds, String name){
		cSocketMessage.SendGoldToIDMessage out = new cSocketMessage.SendGoldToIDMessage();
		out.id = id;
		out.num = numDiamonds;
		if(gdxGame.netClient!=null)
			gdxGame.netClient.SendObject(out);
	}

	void ShowChangeDiamondDialog(){
		ShowSimpleEnterOneLineDialogNew(changeStr, String.valueOf(diamondPoints), 7, new TextPromptListener() {
			@Override
			public void confirm(String text) {
				try {
					// Non-numeric input is caught and nothing is sent.
					int id = Integer.valueOf(text);
					if(gdxGame.netClient!=null)
						gdxGame.netClient.SendObject(new cSocketMessage.ChangeDiamondMessage(id));
				}catch (Exception e){
					e.printStackTrace();
				}
			}

			@Override
			public void cancel() {

			}
		});
	}

	void SendStiker(int id, int pack, int stiker){
		String filestr = "stiker_"+pack+"_"+stiker+".png";
		FileHandle fh = Gdx.files.local(filestr);
		// Tells the server whether this device lacks a saved copy of the sticker image.
		boolean isNeedToLoad = !fh.exists();
		if(gdxGame.netClient!=null)
			gdxGame.netClient.SendObject(new cSocketMessage.SendStikerMessageNew(id, pack, stiker, isNeedToLoad));
	}
	void SendStiker(int id, cSocketMessage.cShowStiker stiker){
		String filestr = "stiker_"+stiker.pack+"_"+stiker.stiker+".png";
		FileHandle fh = Gdx.files.local(filestr);
		boolean isNeedToLoad = !fh.exists();
		if(gdxGame.netClient!=null)
			gdxGame.netClient.SendObject(new cSocketMessage.SendStikerMessageNew(id, stiker.pack, stiker.stiker, isNeedToLoad));
	}

	boolean AddPrivateMessage(String str, long time, int autorID, String profileUrl, boolean fromMe){
		boolean res = prvChatList.AddStr(str, time, autorID, profileUrl, fromMe);
		// A message for the open chat refreshes it. An incoming one is also acknowledged by time
		// and author so the server can mark it received. A message for any other chat animates the
		// mail button instead.
		if(res && activeChat!=null && activeChat.friendId ==autorID){
			activeChat = prvChatList.GetChat(activeChat.friendId, activeChat.friendName);
			ShowChat(prvChatList.GetChatInfo( activeChat.friendId, activeChat.friendName));
			if(!fromMe) {
				cSocketMessage.ReceivePrivateMessage ms = new cSocketMessage.ReceivePrivateMessage();
				ms.time = time;
				ms.autorID = autorID;
				if (gdxGame.netClient != null)
					gdxGame.netClient.SendObject(ms);
			}
		}else if(!res) {
			gdxGame.FirebaseLog("Error add private message", "internet server ", "");
			gdxGame.LogExceptionMsg("Don't add private STR");
		}else {
			AnimateMailButton();
		}
		// The chat list is redrawn only while it is shown on this stage.
		if(chatsList!=null && chatsList.getStage() == stage) {
			ShowAllChatsList();
		}
		return res;
	}

	public ArrayList<String> ParseItems(String items){
		ArrayList<String> goods = new ArrayList<>();
		// Spaces are stripped first. A string without any bar yields an empty list.
		String all = items.replaceAll(" ","");
		if(all.contains("|")) {
			int res = AddItem(all, 0, goods);
			while (res>=0 && res<all.length()) {
				res = AddItem(all, res, goods);
			}
		}
		return goods;
	}

	/**
	 * Returns the index to resume from, or -1 when no further bar exists. Items are read as
	 * "|name|" pairs. Text outside a pair is skipped up to just past the next bar. For example,
	 * "|s1||s2|" yields s1 and s2, while an empty "||" adds nothing.
	 */
	int AddItem(String payloadString, int startIndex, ArrayList<String> payloadArray){
		int indexOneElement = -1;
		String ip = payloadString.charAt(startIndex)+"";
		if(ip.equals("|"))
		{
			int startExtract = startIndex + 1;
			indexOneElement = payloadString.indexOf("|", startExtract);
			if(indexOneElement > 0)
			{
				String idName = payloadString.substring(startExtract, indexOneElement);
				if(idName.length() > 0)
					payloadArray.add(idName);
				return indexOneElement+1;

			}else
			{
				// There is no closing bar. indexOf finds the opening bar itself, so the result
				// equals startExtract and parsing stops with -1.
				indexOneElement = payloadString.indexOf("|", startIndex) + 1;
				if(indexOneElement <= startExtract)
					return -1;
			}
		}else
		{
			indexOneElement = payloadString.indexOf("|", startIndex) + 1;
			if(indexOneElement <= startIndex)
				return -1;
		}

		return indexOneElement;
	}
	void CheckLoadStikers(){
		if(selfProfile!=null){
			ArrayList<String> stiks = ParseItems(selfProfile.accountData.items);
			// Cleared before refilling, so packs no longer listed in the profile's items
			// disappear.
			gdxGame.stikersActive.clear();
			for(String str : stiks){
				// Items starting with 's' are sticker packs, and the rest of the item is the pack
				// id. Items are never empty because AddItem skips empty names.
				if(str.charAt(0)=='s') {
					String sn = str.substring(1);
					gdxGame.stikersActive.add(sn);
				}
			}

			gdxGame.netClient.SendObject(new cSocketMessage.GetShopMessage());

		}

	}

	void SaveStikers(final cSocketMessage.StikerMessage ms){
		try {
			Integer packId = Integer.valueOf(ms.id);
			WriteToFile("stikericon" + (ms.id) + ".png", ms.icon);
			WriteToFile("stikerpresent" + (ms.id) + ".png", ms.present);

			// Both maps are updated only after both files were written. An IOException leaves them
			// unchanged.
			_stikersIcons.put(packId, ms.id);
			_stikersPacks.put(packId, ms.id);
			gdxGame.SaveIntPreference("stiker"+ms.id, ms.num);

		}catch (IOException e){
			gdxGame.LogException(e);
		}


	}
	void SaveStikersIcon(final cSocketMessage.StikerIconMessage ms){
		try {
			Integer packId = Integer.valueOf(ms.id);
			WriteToFile("stikericon" + (ms.id) + ".png", ms.icon);
			_stikersIcons.put(packId, ms.id);
			// Once every shop pack has its icon saved, the shop is requested again.
			if(numShopStikers>0 && _stikersIcons.size()==numShopStikers)
				gdxGame.netClient.SendObject(new cSocketMessage.GetShopMessage());

		}catch (IOException e){
			gdxGame.LogException(e);
		}


	}


	void WriteToFile(String fName, byte[] info) throws IOException {
		FileHandle fh = Gdx.files.local(fName);
		fh.writeBytes(info, false);
	}

	void ShowStikersList(boolean removeOnseClicke){
		if(gdxGame.stikersActive.size()==0){
			if(GetLang()==0)
				gdxGame.ShowToast("Нет стикеров");
			else if(GetLang()==1)
				gdxGame.ShowToast("Немає стікерів");
			else
				gdxGame.ShowToast("No stikers");
			return;
		}
		stikerList = new cStikersList(this, gdxGame.stikersActive, stikerPackActive, removeOnseClicke,
				new cStikersList.cStikerClickListener() {
			@Override
			public void onClick(int pack, int number) {
				if(activeChat==null)
					return;
				stikerPackActive = pack;
				SendStiker(activeChat.friendId, pack, number);
			}
			@Override
			public void onClick(cSocketMessage.cShowStiker stiker) {
				if(activeChat==null)
					return;
				SendStiker(activeChat.friendId, stiker);
			}
		}, new cStikersList.cStikerPresentNotFoundListener() {
			@Override
			public void notFound(String pack) {
				// Remembers the pack and marks that a sticker download is pending, then requests
				// the pack and shows the busy icon.
				waitStickersToMessage = true;
				stikerPackActive = Integer.valueOf(pack);
				gdxGame.netClient.SendObject(new cSocketMessage.LoadStikerMessage(pack));
				stage.addActor(animateIcon);
			}
		});
		stage.addActor(stikerList);
	}






}
