package com.raldavik.mkenin.agf.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.agf.graph.FadeImage;
import com.raldavik.mkenin.agf.graph.FadeLabel;
import com.raldavik.mkenin.agf.graph.LabelEmoji;
import com.raldavik.mkenin.agf.graph.TextureFinalizable;
import com.raldavik.mkenin.agf.graph.cProfileListCreator;
import com.raldavik.mkenin.agf.graph.cSimpleDialog;
import com.raldavik.mkenin.netmsg.cSocketMessage;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Stack;
import java.util.concurrent.ConcurrentHashMap;

public class cBaseInternetScreen extends cBaseScreen {
	/**
	 * This holds one player's profile data together with the avatar actors and texture shown for
	 * it.
	 */
	public class cInternetProfile {
		public cProfileListCreator list;
		cSocketMessage.cPlayerAccountDataAddition data;
		Image profileAvatar;
		Texture profileAvatarTexture;
		Image profileAvatarFrame;	
	}
	
	/**
	 * list is the root added to the stage, holding the background and frame; elements holds the
	 * title and the rows.
	 */
	class cProfilesList {
		Group list;
		Group elements;
	};
	
	public cSocketMessage.cPlayerAccountDataAddition selfProfile;	
	
	public cSimpleDialog chatBanDialog;
	
	void InitChatBanDialog() {
		chatBanDialog = new cSimpleDialog(this, "Бан общего чата");
		chatBanDialog.removable = true;
		
		chatBanDialog.AddButton("Сутки", new ClickListener() {			
			@Override
			public void clicked(InputEvent event, float x, float y) {
				cInternetProfile profile = GetActiveProfile();
				if (profile != null) {		
					cSocketMessage.PlayerSendStrMessage pm = new cSocketMessage.PlayerSendStrMessage();
					pm.time = System.currentTimeMillis();
					pm.name = gdxGame.settings.playerName;
					// The duration in the command is in milliseconds: 86400000 ms = 24 h, 1200000
					// = 20 min, 7200000 = 2 h, 604800000 = 7 days.
					pm.message = "#chatbanid(86400000)"+profile.data.id;
					// A ban is never sent for the three listed ids. Without a network client the
					// click does nothing.
					if (profile.data.id != 612 && profile.data.id != 1 && profile.data.id != 3) {
						if (gdxGame.netClient != null)
							gdxGame.netClient.SendObject(pm);
					}
				}
			}
		}, false, 1.0f, 0.9f);	
		
		chatBanDialog.AddButton("20 минут", new ClickListener() {			
			@Override
			public void clicked(InputEvent event, float x, float y) {
				cInternetProfile profile = GetActiveProfile();
				if (profile != null) {		
					cSocketMessage.PlayerSendStrMessage pm = new cSocketMessage.PlayerSendStrMessage();
					pm.time = System.currentTimeMillis();
					pm.name = gdxGame.settings.playerName;
					pm.message = "#chatbanid(1200000)"+profile.data.id;
					if (profile.data.id != 612 && profile.data.id != 1 && profile.data.id != 3) {
						if (gdxGame.netClient != null)
							gdxGame.netClient.SendObject(pm);
					}
				}
			}
		}, false, 1.2f, 0.8f);	
		
		chatBanDialog.AddButton("2 часа", new ClickListener() {			
			@Override
			public void clicked(InputEvent event, float x, float y) {
				cInternetProfile profile = GetActiveProfile();
				if (profile != null) {		
					cSocketMessage.PlayerSendStrMessage pm = new cSocketMessage.PlayerSendStrMessage();
					pm.time = System.currentTimeMillis();
					pm.name = gdxGame.settings.playerName;
					pm.message = "#chatbanid(7200000)"+profile.data.id;
					if (profile.data.id != 612 && profile.data.id != 1 && profile.data.id != 3) {
						if (gdxGame.netClient != null)
							gdxGame.netClient.SendObject(pm);
					}
				}
			}
		}, false, 1.0f, 0.9f);
		
		// The week option is added only when the own account id is one of the listed ids, so
		// selfProfile must be set before InitChatBanDialog runs.
		if (selfProfile.id == 1 || selfProfile.id == 612 || selfProfile.id == 3 || selfProfile.id == 112484) {
			chatBanDialog.AddButtonUp("неделя", new ClickListener() {			
				@Override
				public void clicked(InputEvent event, float x, float y) {
					cInternetProfile profile = GetActiveProfile();
					if (profile != null) {		
						cSocketMessage.PlayerSendStrMessage pm = new cSocketMessage.PlayerSendStrMessage();
						pm.time = System.currentTimeMillis();
						pm.name = gdxGame.settings.playerName;
						pm.message = "#chatbanid(604800000)"+profile.data.id;
						if (profile.data.id != 612 && profile.data.id != 1 && profile.data.id != 3) {
							if (gdxGame.netClient != null)
								gdxGame.netClient.SendObject(pm);
						}
					}
				}
			}, false, 1.0f, 0.9f);
		}
		
	}
	
	/**
	 * The dialog is removed before it is added again, so it is never attached twice and always
	 * ends up above the other stage actors.
	 */
	public void ShowChatBanDialog(int playerID) {
		chatBanDialog.remove();
		chatBanDialog.setVisible(true);
		stage.addActor(chatBanDialog);				
	}
	
	/**
	 * The image is rescaled only when it is taller than max_size, and the rescaled copy is RGB888.
	 * When writeToFile is set, the resulting image is saved as filename.png in local storage.
	 */
	Texture ResizeTexture(Pixmap pixmap, String filename, int forcedHeight, int max_size, boolean writeToFile) {
		Pixmap newPixmap;
		Texture newTextur;
		int h = pixmap.getHeight();
		if (h > max_size) {
			float factor =  ((float)(pixmap.getWidth())/(float)(pixmap.getHeight()));
			int newWidth = (int) (forcedHeight*factor);
			int newHeight = (int) (max_size);
			newPixmap = new Pixmap(newWidth, newHeight, Pixmap.Format.RGB888);						
			newPixmap.drawPixmap(pixmap, 
					0, 0, pixmap.getWidth(), pixmap.getHeight(), 
					0, 0, newPixmap.getWidth(), newPixmap.getHeight());
			if (writeToFile) {
				PixmapIO.writePNG(Gdx.files.local(filename+".png"), newPixmap);
			}
			newTextur = new Texture(newPixmap);
  		    newTextur.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		}
		else {
			if (writeToFile) {
				PixmapIO.writePNG(Gdx.files.local(filename+".png"), pixmap);
			}
  		    newTextur = new Texture(pixmap);
  		    newTextur.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		}
		return newTextur;
	}
	
	TextureFinalizable ResizeTextureFinalizable(Pixmap pixmap, String filename, int forcedHeight, int max_size, boolean writeToFile) {
		Pixmap newPixmap;
		TextureFinalizable newTextur;
		int h = pixmap.getHeight();
		if (h > max_size) {
			float factor =  ((float)(pixmap.getWidth())/(float)(pixmap.getHeight()));
			int newWidth = (int) (forcedHeight*factor);
			int newHeight = (int) (max_size);
			newPixmap = new Pixmap(newWidth, newHeight, Pixmap.Format.RGB888);						
			newPixmap.drawPixmap(pixmap, 
					0, 0, pixmap.getWidth(), pixmap.getHeight(), 
					0, 0, newPixmap.getWidth(), newPixmap.getHeight());
			if (writeToFile) {
				PixmapIO.writePNG(Gdx.files.local(filename+".png"), newPixmap);
			}
			newTextur = new TextureFinalizable(newPixmap);
  		    newTextur.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		}
		else {
			if (writeToFile) {
				PixmapIO.writePNG(Gdx.files.local(filename+".png"), pixmap);
			}
  		    newTextur = new TextureFinalizable(pixmap);
  		    newTextur.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		}
		return newTextur;
	}
	
	float startY;
	void CreateBasePlayersList(Group listBaseGroup, Group elementsGroup, float startY, int idx) {
		Image listBackground = CreateImage("universal/dialogFadeBack.png");
		listBackground.setSize(GetScreenWidth(), GetScreenHeight());
		listBackground.setColor(1, 1, 1, 0.2f);
		// Tapping outside the list closes it, forgets its avatar images, cancels profile sharing,
		// and allows avatar requests again.
		listBackground.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				listBaseGroup.remove();
				currentListAvatarImages.clear();
				currentListAvatarImagesArray.clear();
				gdxGame.settings.waitFriendListForSendProfile = false;
				RemoveActiveProfilesList();
				needGetAvatar = true;
			}
		});
		listBaseGroup.addActor(listBackground);	
		
		Image whiteList = CreateImage("universal/whiteList.png",0,0,608,808);		
		whiteList.setSize(onlineListSize.x, onlineListSize.y);
		whiteList.setPosition(onlineListPos.x, onlineListPos.y, Align.center);	
		whiteList.addListener(new DragListener() {
			@Override
			public void drag(InputEvent event, float x, float y, int pointer) {
				// This is the same scrolling rule as the labels use, with limits of startY - 10
				// for the first row and 15 for the last row's bottom.
				if (elementsGroup.getChildren().size < 10)
					return;
				float deltaY = getDeltaY();
				
				if (deltaY < 0) {
					float y0 = elementsGroup.getChildren().get(idx).getY(Align.left);
					if (y0 < startY - 10) return;
					if (y0+deltaY < startY - 10)
						deltaY = (startY-10)-y0;			
				}
				if (deltaY > 0) {
					float y1 = elementsGroup.getChildren().get(elementsGroup.getChildren().size-1).getY(Align.bottom);
					if (y1 > 15) return;
					if (y1 + deltaY > 15)
						deltaY = 15-y1;
				}
				
				for (int i = idx; i < elementsGroup.getChildren().size; i++) {
					com.badlogic.gdx.scenes.scene2d.Actor actor = elementsGroup.getChildren().get(i);
					actor.moveBy(0, deltaY);
				}
			}
		});
		listBaseGroup.addActor(whiteList);	
	}
	
	void AddPlayerToList(Group list, float x, float y, final float fadeStart, String s, final int id, boolean avatar, final LabelEmoji.LabelStyle ls, int idx) {
		AddPlayerToList(list, x, y, fadeStart, s, id, avatar, ls, idx, null);
	}
	
	void AddPlayerToList(Group list, float x, float y, final float fadeStart, String s, final int id, boolean avatar, final LabelEmoji.LabelStyle ls, int idx, final ClickListener listener) {
		// A null name gets a random placeholder suffix from 0 to 999. Newlines are stripped so the
		// label stays on one line.
		final String plName = (s != null ? s : "pl_nll"+gdxGame.assets.rand.nextInt(1000)).replaceAll("\n", "");
		float dim = onlineListSize.x/5;
		float poz = x+dim+10;
		
		if (avatar) {					
    		Texture texture1 = LoadLocalTexture(String.valueOf(id)+".png");
    		  		    		            		    		    
    		FadeImage imageViewer = null;   		    		
    		if (texture1 != null) {
    			imageViewer = new FadeImage(texture1);
        		// The avatar is scaled down on its longer axis to keep its aspect ratio; for
        		// example, 100x200 gives scaleX 0.5.
        		if (texture1.getWidth() < texture1.getHeight()) {
        			float k = (float) texture1.getWidth()/texture1.getHeight();
        			imageViewer.setScaleX(k);
        		}
        		else if (texture1.getWidth() > texture1.getHeight()) {
        			float k = (float) texture1.getHeight()/texture1.getWidth();
        			imageViewer.setScaleY(k);
        		}
        		else 
        			imageViewer.setScale(1);			
    		} 
    		else {
    			// When there is no cached avatar, a placeholder is shown and the avatar is
    			// requested from the server, but only while needGetAvatar is set.
    			imageViewer = new FadeImage(gdxGame.assets.ninePatch);
    			if (gdxGame.netClient!=null && needGetAvatar) {
    				gdxGame.netClient.SendObject(new cSocketMessage.cGetAvatar(id));
    			}
			}
    		imageViewer.usePositionFade(fadeStart, 0, 20, gdxGame.fadeShader);
    		SetImageBounds(imageViewer, x, y, dim, dim, Align.left);  	    		
    		imageViewer.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					gdxGame.playSound(gdxGame.assets.clickSound);
					
					if (gdxGame.netClient != null) {
						if (gdxGame.settings.waitFriendListForSendProfile && gdxGame.settings.saveAccountIDint != 0) {
							cPrivateChatList.cPrivateChat chat = prvChatList.GetChatInfo(id, plName);
							ShowChat(chat);
							
							SendPrivateMessage(id, "[profile=\""+gdxGame.settings.saveAccountID+"\"]");
							RemoveActiveProfilesList();
						} else
							if (gdxGame.settings.waitFriendListForSendRoomID && gdxGame.settings.saveRoomIDint != 0) {
								cPrivateChatList.cPrivateChat chat = prvChatList.GetChatInfo(id, plName);
								ShowChat(chat);
								
								if (currentGameRoomsListID >= 0) {
									SendPrivateMessage(id, "[room=\""+gdxGame.settings.saveRoomID+"\"]"+currentGameRoomsListID+"[/room]");
									RemoveActiveProfilesList();
								}
							} else {
								if (id > 0) {
									gdxGame.netClient.SendObject(new cSocketMessage.cGetAccountData(id));
									
									stage.addActor(animateIcon);
								}
							}
    					gdxGame.settings.waitFriendListForSendProfile = false;
    					gdxGame.settings.waitFriendListForSendRoomID = false;
					}					
				}						    			
			});
    		
    		list.addActor(imageViewer);
    		
    		// Avatars are tracked both by id and in order, so a later download can replace the
    		// right image.
    		currentListAvatarImages.put(id,imageViewer);
    		currentListAvatarImagesArray.add(imageViewer);
		}
		else {		
			// Without an avatar the label starts at x, and its height shrinks to a third of a row.
			poz = x;
		}
				
		FadeLabel label = new FadeLabel(gdxGame.emojiSupport.FilterEmojis(plName), ls);
		
		if (!avatar) {
			// Longer names get a smaller font: more than 12 characters uses 0.6, 10 to 12 uses
			// 0.7, and otherwise 0.8.
			if (plName.length() > 12)			
				label.setFontScale(0.6f);
			else if (plName.length() > 9)			
				label.setFontScale(0.7f);
			else
				label.setFontScale(0.8f);
		} else {			
			label.setFontScale(0.8f);
		}
		float lbHeight = dim;
		if (!avatar) {
			lbHeight /= 3;
		}
		label.setSize(onlineListSize.x*0.7f, lbHeight);		
		label.setPosition(poz, y, Align.left);
		label.setTouchable(Touchable.enabled);
		label.usePositionFade(fadeStart, 0, 20, gdxGame.fadeShader);
		    		
		label.addListener(new ClickListener() {						
			float startY;
			boolean drag = false;
			long dwnTime = 0;
			long upTime = 0;
			float moveLen = 0;
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				drag = false;
				startY = y;
				dwnTime = System.currentTimeMillis();
				moveLen = 0;
				return true;
			}
			
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {				
				upTime = System.currentTimeMillis();	
				if (drag && upTime-dwnTime >= 250)
					return;
				if (Math.abs(moveLen) >= 50)
					return;
				// A touch-up counts as a click only if it was not a long drag (250 ms or more),
				// moved less than 50 in total, and the label is below fadeStart, in the visible
				// part of the list.
				if (label.getY(Align.center) >= fadeStart) return;
				// A caller-supplied listener replaces the default behaviour completely.
				if (listener != null) {
					listener.clicked(event, x, y);
					return;
				}
				gdxGame.playSound(gdxGame.assets.clickSound);						
				if (gdxGame.netClient != null) {
					// Pending profile sharing takes priority over pending room sharing, and both
					// take priority over opening the account. The two wait flags are cleared after
					// any click while a client exists.
					if (gdxGame.settings.waitFriendListForSendProfile && gdxGame.settings.saveAccountIDint != 0) {
						cPrivateChatList.cPrivateChat chat = prvChatList.GetChatInfo(id, plName);
						ShowChat(chat);
						
						SendPrivateMessage(id, "[profile=\""+gdxGame.settings.saveAccountID+"\"]");
						RemoveActiveProfilesList();
					} else
						if (gdxGame.settings.waitFriendListForSendRoomID && gdxGame.settings.saveRoomIDint != 0) {
							cPrivateChatList.cPrivateChat chat = prvChatList.GetChatInfo(id, plName);
							ShowChat(chat);
							
							if (currentGameRoomsListID >= 0) {
								SendPrivateMessage(id, "[room=\""+gdxGame.settings.saveRoomID+"\"]"+currentGameRoomsListID+"[/room]");
								RemoveActiveProfilesList();
							}
						} else {
							if (id > 0) {							
								gdxGame.netClient.SendObject(new cSocketMessage.cGetAccountData(id));
								
								if (animateIcon != null)
									stage.addActor(animateIcon);
							}
						}
					
					gdxGame.settings.waitFriendListForSendProfile = false;
					gdxGame.settings.waitFriendListForSendRoomID = false;
				}											
			}
			
			@Override
			public void touchDragged(InputEvent event, float x, float y,	int pointer) {
				// Lists with fewer than 10 children do not scroll. Only children from idx onward
				// move, so the earlier children stay fixed.
				if (list.getChildren().size < 10)
					return;
				float deltaY = y-startY; 
				if (Math.abs(deltaY) < 1) return;
				drag = true;
				moveLen += deltaY;
				// Scrolling down stops once the first scrolled row's top is within 10 of
				// fadeStart. Scrolling up stops once the last row's bottom reaches 5. The delta is
				// clipped so neither limit is overshot.
				if (deltaY < 0) {
					float y0 = list.getChildren().get(idx).getY(Align.top);
					if (y0 < fadeStart+10) return;
					if (y0+deltaY < fadeStart+10)
						deltaY = (fadeStart-y0)+10;			
				}
				if (deltaY > 0) {
					float y1 = list.getChildren().get(list.getChildren().size-1).getY(Align.bottom);
					if (y1 > 5) return;
					if (y1 + deltaY > 5)
						deltaY = 5-y1;
				}
				
				for (int i = idx; i < list.getChildren().size; i++) {
					com.badlogic.gdx.scenes.scene2d.Actor actor = list.getChildren().get(i);
					actor.moveBy(0, deltaY);
				}
			}
		});
		list.addActor(label);
	}
	
	/**
	 * Child 0 of elements is the title, so scrolling starts at index 1. Rows are avatarDim + 10
	 * apart, with the first row at startY + 20. For example, a list width of 500 gives rows 110
	 * apart.
	 */
	void ShowProfileList(String title, int[] id, String[] name, int length) {			
		currentListAvatarImages.clear();
		currentListAvatarImagesArray.clear();
		
		float avatarDim = onlineListSize.x/5;
		float st = avatarDim+10;
		float startY = GetScreenHeight()-avatarDim;
		final float fadeStart = startY+60;
		
		cProfilesList list = new cProfilesList();
		list.list = new Group();
		list.elements = new Group();		
		
		CreateBasePlayersList(list.list, list.elements, startY, 1);
		
		Label lbName = CreateLabel(title, onlineListPos.x, GetScreenHeight()-30, 0.8f);						
		list.elements.addActor(lbName);
		
		final Color colorOnline = new Color(0.3f,0.8f,0.3f,1.0f);
		Color color = textColor;		
		// length must not exceed the size of id or name. Players present in onlineListMap are
		// drawn in green.
		for (int i = 0; i < length; i++) {
			LabelEmoji.LabelStyle style = new LabelEmoji.LabelStyle(gdxGame.segoeFontBold, color);
			
			if (onlineListMap.containsKey(id[i])) 
				style = new LabelEmoji.LabelStyle(gdxGame.segoeFontBold, colorOnline);			
					
			AddPlayerToList(list.elements, 20, startY-((-20f)+i*st), fadeStart, name[i], id[i], true, style, 1);
		}
		list.elements.setVisible(true);
		list.list.addActor(list.elements);
		list.list.setVisible(true);
		stage.addActor(list.list);
		
		// The list is pushed so it can later be removed as the active list.
		screenListsStack.push(list);
	}
	
	void moveOnlineListElements(float deltaY, float startY) {
		if (Math.abs(deltaY) < 1) return;
		if (deltaY < 0) {
			float y0 = onlineListElements.getChildren().get(2).getY(Align.top);
			if (y0 < startY+10) return;
			if (y0+deltaY < startY+10)
				deltaY = (startY-y0)+10;			
		}
		if (deltaY > 0) {
			float y1 = onlineListElements.getChildren().get(onlineListElements.getChildren().size-1).getY(Align.bottom);
			if (y1 > 5) return;
			if (y1 + deltaY > 5)
				deltaY = 5-y1;
		}
		
		// Children before index 2 stay fixed. Earlier move actions are cleared, so quick
		// successive drags replace each other over 0.7 s instead of adding up.
		for (int i = 2; i < onlineListElements.getChildren().size; i++) {
			Actor actor = onlineListElements.getChildren().get(i);
			actor.clearActions(); 
			actor.addAction(Actions.moveBy(0, deltaY, 0.7f));
		}
	}

	Group onlineListElements;	
	public Vector2 onlineListPos;
	public Vector2 onlineListSize;	
	public Stack<Object> screenListsStack;	
	
	public Group animateIcon;
	
	ConcurrentHashMap<Integer, Image> currentListAvatarImages;
	ArrayList<Image> currentListAvatarImagesArray;
	
	boolean needGetAvatar;
	
	String[] name;
	public int currentGameRoomsListID;
	
	public HashMap<Integer, cSocketMessage.cPlayerOnlineStatusNew2> onlineListMap;
	
	public cPrivateChatList prvChatList;
}
