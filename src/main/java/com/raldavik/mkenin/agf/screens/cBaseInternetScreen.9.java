package com.raldavik.mkenin.agf.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.agf.graph.LabelFade;
import com.raldavik.mkenin.agf.graph.TextActor;
import com.raldavik.mkenin.agf.graph.chat.Chat;
import com.raldavik.mkenin.netmsg.cSocketMessage;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class cBaseInternetScreen extends cBaseScreen{
	//CHAT TABLE
	String[] name;

	LabelFade[] smallChatStrings;
	LabelFade[] bigChatStrings;
	Chat publicChat;
	int numBigChatStrings;
	long lastChatStringTime;
	Label.LabelStyle styleBlue;
	Label.LabelStyle styleBlack;
	Label.LabelStyle styleRed;

	Vector2 bigChatPos;
	Vector2 bigChatSize;
	Vector2 writeChatPos;
	Vector2 writeChatSize;
	Vector2 openChatSize;
	public Group animateIcon;

	Group BigChatList;
	
	// Adds a line to the big chat list; when the list is full, lines are shifted up by one.
	void AddChatStringBig(String str, final Label.LabelStyle style, final int id, final long time){
		if(BigChatList == null){
			return;
		}
		// The first line goes 22.5 scaled pixels below this; later lines go the same distance
		// below the previous one.
		float yOffset = GetScreenHeight() - 50;
		int WorkChatSize = 300;

		float writeLimit = writeChatPos.y + writeChatSize.y - 20f;

		boolean moveChat = false;
		if(numBigChatStrings > 0){
			if(bigChatStrings[numBigChatStrings - 1].getY(Align.bottom) > writeLimit) {
				moveChat = true;
			}
			yOffset = bigChatStrings[numBigChatStrings - 1].getY();
		}

		// When the array is full, no actor is added or removed; text, colour, id, time and
		// listeners move down one slot and the newest message is written into the last slot.
		if(numBigChatStrings >= bigChatStrings.length){
			for(int i = 1; i < bigChatStrings.length; i++){
				bigChatStrings[i-1].setColor(bigChatStrings[i].getColor());
				bigChatStrings[i-1].setText(bigChatStrings[i].getText(), gdxGame.emojiSupport);
				bigChatStrings[i-1].id = bigChatStrings[i].id;
				bigChatStrings[i-1].time = bigChatStrings[i].time;
				bigChatStrings[i-1].clearListeners();
				final int ch_id = bigChatStrings[i].id;
				final long tm  = bigChatStrings[i].time;
				final int f = i-1;
				bigChatStrings[i-1].addListener(new ClickListener(){
					@Override
					public void clicked(InputEvent event, float x, float y) {
						// Slot contents shift on every overflow, so this acts only if slot f still
						// holds the message this listener was built for.
						if(gdxGame.netClient != null &&
								bigChatStrings[f].id == ch_id &&
								bigChatStrings[f].time == tm){
							gdxGame.netClient.SendObject(new cSocketMessage.cGetAccountData(ch_id));
							stage.addActor(animateIcon);
						}
					}
				});
				bigChatStrings[i-1].addListener(new ActorGestureListener(){
					@Override
					public boolean longPress(Actor actor, float x, float y) {
						if(!gdxGame.settings.internetServerGame){
							return false;
						}
						cSocketMessage.PlayerSendStrMessageNew pssmn = new cSocketMessage.PlayerSendStrMessageNew();
						pssmn.time = 0;
						pssmn.name = gdxGame.settings.internetServerName;
						pssmn.playerID = ch_id;
						pssmn.message = "@removemsg(" + ch_id + ")" + tm;
						if(gdxGame.netClient != null){
							gdxGame.netClient.SendObject(pssmn);
						}
						return false;
					}
				});
			}
			bigChatStrings[bigChatStrings.length - 1].setColor(style.fontColor);
			bigChatStrings[bigChatStrings.length - 1].setText(str, gdxGame.emojiSupport);
			bigChatStrings[bigChatStrings.length - 1].clearListeners();
			bigChatStrings[bigChatStrings.length - 1].id = id;
			bigChatStrings[bigChatStrings.length - 1].time = time;
			bigChatStrings[bigChatStrings.length - 1].addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y) {
					if(gdxGame.netClient != null){
						gdxGame.netClient.SendObject(new cSocketMessage.cGetAccountData(id));
						stage.addActor(animateIcon);
					}
				}
			});
			bigChatStrings[bigChatStrings.length - 1].addListener(new ActorGestureListener(){
				@Override
				public boolean longPress(Actor actor, float x, float y) {
					cSocketMessage.PlayerSendStrMessageNew pssmn = new cSocketMessage.PlayerSendStrMessageNew();
					pssmn.time = 0;
					pssmn.name = gdxGame.settings.internetServerName;
					pssmn.playerID = id;
					pssmn.message = "@removemsg(" + id + ")" + time;
					if(gdxGame.netClient != null){
						gdxGame.netClient.SendObject(pssmn);
					}
					return false;
				}
			});
		}
		else {
			float xPos = bigChatPos.x - bigChatSize.y / 2f + 25;
			float dy = 22.5f * GdxGame.screenAspect;
			LabelFade label = new LabelFade(gdxGame.emojiSupport.FilterEmojis(str), style);
			label.setPosition(xPos, yOffset - dy);
			label.setSize(WorkChatSize, GdxGame.screenAspect * 12.5f);
			label.setMinY(writeLimit + 45);
			label.setBounds(xPos, yOffset - dy, WorkChatSize, 25f * GdxGame.screenAspect);

			// The index this label keeps for good, since this branch runs only until the array
			// fills.
			final int newIndex = numBigChatStrings;
			label.addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y) {
					// Rechecks id and time because later overflows copy other messages into this
					// same label.
					if(gdxGame.netClient != null &&
							bigChatStrings[newIndex].id == id &&
							bigChatStrings[newIndex].time == time){
						gdxGame.netClient.SendObject(new cSocketMessage.cGetAccountData(id));
						stage.addActor(animateIcon);
					}
				}
			});
			label.addListener(new ActorGestureListener(){
				@Override
				public boolean longPress(Actor actor, float x, float y) {
					if(!gdxGame.settings.internetServerGame){
						return false;
					}
					cSocketMessage.PlayerSendStrMessageNew pssmn = new cSocketMessage.PlayerSendStrMessageNew();
					pssmn.time = 0;
					pssmn.name = gdxGame.settings.internetServerName;
					pssmn.playerID = id;
					pssmn.message = "@removemsg(" + id + ")" + time;
					if(gdxGame.netClient != null){
						gdxGame.netClient.SendObject(pssmn);
					}
					return false;
				}
			});
			label.id = id;
			label.time = time;
			BigChatList.addActor(label);
			bigChatStrings[numBigChatStrings] = label;
			numBigChatStrings++;
		}
		// Runs only if the last line was above writeLimit before this add. If the new line's
		// bottom ends at or below it, every line moves up; e.g. writeLimit 100 and bottom 90 gives
		// ofs 11, leaving the bottom at 101.
		if(moveChat) {
			float y = bigChatStrings[numBigChatStrings - 1].getY(Align.bottom);
			if (y <= writeLimit) {
				float ofs = writeLimit + 1 - y;
				for (int i = 0; i < numBigChatStrings; i++) {
					float x = bigChatStrings[i].getX();
					y = ofs + bigChatStrings[i].getY();
					bigChatStrings[i].setPosition(x, y);
					bigChatStrings[i].setBounds(x, y, 300f, 25f * GdxGame.screenAspect);
				}
			}
		}
	}
	
	String GetSubstring(String source, float limit, String[] dst, int pos){
		int i = 30;
		int n = Math.min(i, source.length());
		String first = source.substring(0, n);
		n = i;
		i = n;

		while(i < source.length()) {
			// Width is measured once per appended character, each time through a new TextActor.
			if(GetTextLength(first, gdxGame.segoeSmallFont) > limit) {
				break;
			}
			first += source.charAt(n);
			n++;
			i++;
		}
		boolean real_div = true;
		// An empty rest tells DivideString the text is fully split.
		if(first.length() == source.length()) {
			dst[pos] = source;
			return "";
		}
		i = first.length() - 1;
		n = i;
		int n0 = i;
		// look for a separator among the last 10 characters
		for(int j = 0; j < 10; j++) {
			if(n0 >= 0) {
				char ch = first.charAt(n0);
				if(ch == ' ' ||
						ch == '.' ||
						ch == ',' ||
						ch == '-' ||
						ch == ';' ||
						ch == ':' ||
						ch == '?' ||
						ch == '!') {
					n = n0;
					real_div = false;
					break;
				}
			}
			n0--;
		}
		if(real_div) {
			dst[pos] = first;
			return source.substring(n);
		}
		else {
			dst[pos] = source.substring(0, n);
			return source.substring(n);
		}
	}

	String GetSubstringOld(String source, float limit, String[] dst, int pos){
		int start = Math.min(30, source.length());
		String first = source.substring(0, start);
		int i = start;
		int n = i;

		while(i < source.length()) {
			first += source.charAt(n);
			if(GetTextLength(first, gdxGame.segoeSmallFont) > limit - start) {
				break;
			}
			i++;
			n++;
		}
		int n0 = Math.min(n, first.length() - 1);
		int count = Math.min(15, n0);
		// Separators are searched only when at least 15 characters precede position n0.
		if(count > 14){
			int j = 0;
			while(j < count) {
				char ch = first.charAt(n0);
				if(ch == ' ' ||
						ch == '.' ||
						ch == ',' ||
						ch == '-' ||
						ch == ';' ||
						ch == ':' ||
						ch == '?' ||
						ch == '!') {
					n = n0;
					break;
				}
				j++;
				n0--;
			}
		}
		String rest;
		if(n < source.length()) {
			dst[pos] = source.substring(0, n);
			rest = source.substring(n);
		}
		else{
			dst[pos] = source;
			rest = "";
		}
		return rest;
	}
	
	/**
	 * Returns the number of pieces written. More pieces than dst holds throws, which AddChatString
	 * catches and then shows nothing.
	 */
	int DivideString(String source, String[] dst, float limit){
		float length = GetTextLength(source, gdxGame.segoeSmallFont);
		String substring = source;
		int pos = 0;
		while(length > limit){
			substring = GetSubstring(substring, limit, dst, pos);
			pos++;
			if(substring.length() == 0){
				return pos;
			}
			length = GetTextLength(substring, gdxGame.segoeSmallFont);
		}
		if(substring.length() > 0) {
			dst[pos++] = substring;
		}
		return pos;

	}

	private String RepairText(String chatString) {
		String s;
		// Turns "&nbsp;" and char 160 into plain spaces, folds whitespace runs and newlines into
		// one space, then drops one leading space.
		s = chatString.replaceAll("&nbsp;", " ").
				replaceAll(String.valueOf(((char)160)), " ").
				replaceAll("\\s+"," ");
		if(s.startsWith(" ")) {
			s = s.substring(1);
		}
		return s;
	}
	
	void AddChatString(final cSocketMessage.PlayerSendStrMessageNew pssmn){
		if(pssmn == null ||
				pssmn.message == null ||
				pssmn.message.length() == 0){
			return;
		}
		pssmn.message = RepairText(pssmn.message);

		String strCopy = pssmn.name;

		// The public chat gets every message before the time filter, including repeats and '@'
		// commands.
		if(publicChat != null){
			publicChat.addText(pssmn, Color.BLACK);
		}

		// Because && binds tighter than ||, a message emptied by RepairText is always dropped, and
		// one with a positive time is dropped unless newer than the last shown. A time of 0 is
		// never filtered.
		if(pssmn.time > 0 &&
				(pssmn.time < lastChatStringTime ||
				pssmn.time == lastChatStringTime) ||
				pssmn.message.length() == 0){
			return;
		}
		pssmn.name = strCopy;

		// Updated for '@' commands too, so an older chat line arriving later is dropped.
		lastChatStringTime = pssmn.time;
		if(pssmn.message.charAt(0) == '@'){
			CheckRemoveMessage(pssmn);
			return;
		}
		String date = new SimpleDateFormat("HH:mm").format(new Date(pssmn.time));
		date = "[" + date + "] " + "\"" + pssmn.name.replaceAll("\n", "") + "\" - ";
		String message = date + pssmn.message.replaceAll("\n", " ");

		String[] newmsg = new String[30];
		Label.LabelStyle smallStyle = styleBlack;
		Label.LabelStyle bigStyle = styleBlue;
		// Messages from these two player ids use the red style in both lists.
		if(pssmn.playerID == 612 || pssmn.playerID == 3){
			bigStyle = styleRed;
			smallStyle = bigStyle;
		}
		message = gdxGame.emojiSupport.FilterEmojis(message);
		if(GetTextLength(message, gdxGame.segoeSmallFont) > (openChatSize.x - 50)){
			int count;
			try {
				count = DivideString(message, newmsg, openChatSize.x - 50);
			} catch (Exception e) {
				// Only texts shorter than 200 characters are reported to the server before the
				// message is discarded.
				if(message.length() < 200) {
					cSocketMessage.ServerMessage sm = new cSocketMessage.ServerMessage();
					sm.str = message;
					gdxGame.netClient.SendObject(sm);
					gdxGame.LogException(e);
				}
				return;
			}
			int j0 = count - 1;
			int i = 0;
			int j = j0;

			// the small chat gets the lines in reverse order, the big chat in direct order
			while(i < count) {
				if(newmsg[j] != null){
					if(j > 0) {
						AddChatString("    " + newmsg[j], smallStyle, pssmn.playerID, pssmn.time);
					}
					else {
						AddChatString(newmsg[j], smallStyle, pssmn.playerID, pssmn.time);
					}
				}
				if(newmsg[i] != null){
					if(i > 0) {
						AddChatStringBig("    " + newmsg[i], bigStyle, pssmn.playerID, pssmn.time);
					}
					else {
						AddChatStringBig(newmsg[i], bigStyle, pssmn.playerID, pssmn.time);
					}
				}
				i++;
				j--;
			}
		}
		else {
			AddChatString(message, smallStyle, pssmn.playerID, pssmn.time);
			AddChatStringBig(message, bigStyle, pssmn.playerID, pssmn.time);
		}

	}

	public float GetTextLength(String text, BitmapFont font) {
		return new TextActor(font, text).calcLength();
	}

	public void loadChat(){
		DataInputStream is = null;
		try{
			String path = "chat2.srv";
			FileHandle f_ = Gdx.files.local(path);
			if(f_.exists()){
				is = new DataInputStream(f_.read());
				lastChatStringTime = is.readLong();

				// Reads exactly smallChatStrings.length records in the order saveChat writes them,
				// from the last index to the first; a file saved with another length fails
				// partway.
				for(int i = 0; i < smallChatStrings.length; i++){
					String str = is.readUTF();
					float colorValue = is.readFloat();
					int id = is.readInt();
					long time = is.readLong();
					if(colorValue > 0){
						AddChatString(str, styleRed, id, time);
					}
					else{
						AddChatString(str, styleBlack, id, time);
					}

				}
				int num = is.readInt();
				for(int i = 0; i < num; i++){
					String str = is.readUTF();
					float colorValue = is.readFloat();
					int id = is.readInt();
					long time = is.readLong();
					// Only a saved red component of exactly 0.5 restores the red style here; any
					// other value gives blue.
					if(colorValue == 0.5f){
						AddChatStringBig(str, styleRed, id, time);
					}
					else {
						AddChatStringBig(str, styleBlue, id, time);
					}
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			// After a failed read the time filter starts over, so fresh server messages are not
			// dropped as old. Lines read before the failure stay on screen.
			lastChatStringTime = 0;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
	}
	
	public void SaveBytes(String filename, byte[] dt){
		FileHandle f = Gdx.files.local(filename);
		f.writeBytes(dt, false);
	}
	
	public void SaveAvatar(int PlayerID, byte[] dt){
		// One file per player id in local storage; a new avatar replaces the old one.
		String filename = String.valueOf(PlayerID) + ".jpg";
		SaveBytes(filename, dt);
	}

	public void saveChat(){
		DataOutputStream os = null;
		try {
			String path = "chat2.srv";
			// Overwrites any earlier chat file.
			os = new DataOutputStream(Gdx.files.local(path).write(false));

			// Layout: long last time, the small-list records, an int count, then the big-list
			// records; each record is UTF text, red component, id and time.
			os.writeLong(lastChatStringTime);
			
			for(int i = smallChatStrings.length - 1; i >= 0; i--){
				os.writeUTF(smallChatStrings[i].getText().toString());
				os.writeFloat(smallChatStrings[i].getColor().r);
				os.writeInt(smallChatStrings[i].id);
				os.writeLong(smallChatStrings[i].time);
			}
			os.writeInt(numBigChatStrings);
			for(int i = 0; i < numBigChatStrings; i++){
				os.writeUTF(bigChatStrings[i].getText().toString());
				os.writeFloat(bigChatStrings[i].getColor().r);
				os.writeInt(bigChatStrings[i].id);
				os.writeLong(bigChatStrings[i].time);
			}

		} catch (IOException | OutOfMemoryError e) {
			e.printStackTrace();
		} finally {
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
				}
			}
		}
	}

	void InitBigChat(){
		BigChatList =  InitChatList(new DragListener(){
			@Override
			public void drag(InputEvent event, float x, float y, int pointer) {
				int n = numBigChatStrings;
				if(n == 0){
					return;
				}
				float i = getDeltaY();
				// Scrolling down stops once the first line's top is lower than 3 pixels below the
				// screen top.
				if(i < 0 && bigChatStrings[0].getY(Align.top) < GetScreenHeight() - 3){
					return;
				}
				// Scrolling up stops once the last line's bottom is more than 10 above the write
				// area.
				if(i > 0 && bigChatStrings[n - 1].getY(Align.bottom) > writeChatPos.y + writeChatSize.y + 10){
					return;
				}
				int k = 0;
				for(; k < numBigChatStrings; k++){
					float x_ = bigChatStrings[k].getX();
					float y_ = bigChatStrings[k].getY() + i;
					bigChatStrings[k].setPosition(x_, y_);
					bigChatStrings[k].setBounds(x_, y_, 300f, 50f);
					// Lines pushed behind the write area stop taking touches, so taps there do not
					// open account data.
					if(bigChatStrings[k].getY(Align.bottom) < writeChatPos.y + writeChatSize.y + 5){
						bigChatStrings[k].setTouchable(Touchable.disabled);
					}
					else{
						bigChatStrings[k].setTouchable(Touchable.enabled);
					}
				}
			}
		}, null);

	}

}
