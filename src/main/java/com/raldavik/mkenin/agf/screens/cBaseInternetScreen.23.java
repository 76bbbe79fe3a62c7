package com.raldavik.mkenin.agf.screens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.raldavik.mkenin.agf.gamedev.cBitSet;
import com.raldavik.mkenin.agf.graph.InternetGameRoomsList;
import com.raldavik.mkenin.agf.graph.cInternerGameRoom;
import com.raldavik.mkenin.agf.settings.cSettings;
import com.raldavik.mkenin.netmsg.cSocketMessage;
import java.util.concurrent.ConcurrentHashMap;

public class cBaseInternetScreen extends cBaseScreen
{
    public String[] nameGame[];
    public cSettings.GAME_TYPE gameCode[];

    public cGameRoomAddInfo roomAddInfo[];
    public cSocketMessage.cPlayerAccountDataAddition selfProfile;
    final ConcurrentHashMap<Integer, cInternerGameRoom> curListGameRooms;
    final Array<cInternerGameRoom> curListGameRoomsArray;
    public Group animateIcon;
    public int currentGameRoomsListID;
    public final ConcurrentHashMap<Integer,cSocketMessage.AddServerRoomMessageAddition> gamesRooms;
    InternetGameRoomsList gameRoomsList;
    int lastGameInList;
    public TextureRegion moneyGameRegion;
    public Image starPremium;
    public TextureRegion linkRegion;
    public TextureRegion goldRegion;
    public TextureRegion diamondRegion;
    public TextureRegion closeButtonRegion;
    String moneyGameBetHint[];
    public String x2Hint[];
    String gold[];
    String rating[];
    Group roomInfo;
    Image roomInfoGold,roomInfoMoneyBet,roomInfoDiamond;
    Group roomInfoElements;
    Group roomInfoButton;
    int roomConnectedID;
    public int lastRoomInfoID;
    float gameListDy;
    public int goldPoints;
    public int diamondPoints;


    /**
     * Builds the room dialog the first time, then on later calls only refreshes the button, icons
     * and roomInfoElements. It stops when no list is selected, since nameGame and stats are
     * indexed by currentGameRoomsListID.
     */
    void ShowRoomInfo(cSocketMessage.cRoomInfoAddition message)
    {
        if(currentGameRoomsListID<0)
            return;
        lastRoomInfoID = message.id;
        final float myHeight = GetScreenHeight();
        // The backdrop below is rotated 90 degrees, so on screen it is boxSize.y wide and
        // boxSize.x tall. That is why horizontal offsets use boxSize.y and vertical offsets use
        // boxSize.x. For a screen height of 720 the box is 504 by 720 and shows as 720 wide and
        // 504 tall, and the center y is 720 - 252 - 20 = 448.
        Vector2 boxSize = new Vector2(myHeight*0.7f,myHeight);
        final Vector2 boxCenter = new Vector2(GetScreenHalfWidth(),GetScreenHeight()-(boxSize.x/2f)-20);
        // The currency icons sit left of center by boxSize.y/2.4 and below center by
        // boxSize.x/2.5. With a height of 720 that is 300 and 201.6.
        final float BOX_GOLD_POSX = boxCenter.x-boxSize.y/2.4f;
        final float BOX_GOLD_POSY = boxCenter.y-boxSize.x/2.5f;
        Image gr,b;
        cSocketMessage.AddServerRoomMessageAddition lastRoom = gamesRooms.get(lastRoomInfoID);
        {

           if(roomInfo==null)
           {
               roomInfo = new Group();
               gr = CreateImage("universal/dialogFadeBack.png");
               gr.setSize(GetScreenWidth(),GetScreenHeight());
               // The full-screen dimmed backdrop closes the dialog when tapped.
               gr.addListener(new RemoveListener(roomInfo));
               gr.setColor(1,1,1,0.3f);
               roomInfo.addActor(gr);

               gr = CreateImage("universal/whiteList.png",0,0,608,808);
               gr.setSize(boxSize.x,boxSize.y);
               gr.setPosition(boxCenter.x,boxCenter.y,Align.center);
               gr.setOrigin(Align.center);
               gr.setRotation(90f);
               roomInfo.addActor(gr);


               b = CreateImage(closeButtonRegion,boxCenter.x+(boxSize.y/2.1f),boxCenter.y+(boxSize.x/2.1f),80,80,Align.top|Align.right,new ClickListener()
               {
                   @Override
                   public void clicked (InputEvent event, float x, float y)
                   {
                       super.clicked(event,x,y);
                       roomInfo.remove();
                   }
               });
               roomInfo.addActor(b);


               //join button
               final int goldRequrement = message.gold;
               roomInfoButton = new Group();
               boolean isWatching = new cBitSet(message.specialBits).get(3) || new cBitSet(lastRoom.specialBits).get(3);
               int jbState;
               b = CreateImage("universal/button.png",boxCenter.x+(boxSize.y/2.1f),boxCenter.y-(boxSize.x/2.1f),400,100,Align.bottom|Align.right,new ClickListener()
               {
                   @Override
                   public void clicked (InputEvent event, float x, float y)
                   {
                       super.clicked(event,x,y);

                       gdxGame.internetViewForeignGame = false;
                       gdxGame.settings.lastRoomInfoGold = goldRequrement;
                       OnClickToRoom(lastRoomInfoID);

                   }});
               // The child order is relied on later: the image is child 0 and the label is child
               // 1, and both are reached by index and cast.
               roomInfoButton.addActor(b);
                {
                    String str[] = {
                            "Подключиться",
                            "Підключитися",
                            "Join"};
                    // jbState 1 hides the button in the check below, unless the watch check after
                    // it shows it again. Game code 5 keeps jbState 0 and uses the watch text.
                    if(isWatching)
                    {
                        if(lastRoom.gameCode==5)
                        {
                            String str2[] = {
                                    "Смотреть",
                                    "Дивитись",
                                    "Watch"};
                            str = str2;
                            jbState = 0;
                        }
                        else
                            jbState = 1;
                    }
                    else jbState = 0;
                    Label l = CreateLabel(str[GetLang()], b.getX(Align.center), b.getY(Align.center),0.7f,Align.center);
                    roomInfoButton.addActor(l);
                    roomInfo.addActor(roomInfoButton);
                }



               // The button is hidden when already connected to this room, or when short of gold
               // in a normal room or of diamonds in a variant2 room. Both are compared against
               // lastRoom.gold. If bit 3 is set, this hiding is skipped.
               if(lastRoom!=null&&jbState==0)
               {
                   if(roomConnectedID==lastRoomInfoID
                           ||(goldPoints<lastRoom.gold&&!lastRoom.variant2)
                           ||(diamondPoints<lastRoom.gold&&lastRoom.variant2))
                       {
                           if(!new cBitSet(lastRoom.specialBits).get(3))
                               roomInfoButton.setVisible(false);
                       }
               }
               else
                    roomInfoButton.setVisible(false);


               // A set bit 3 overrides the hiding above: if the game allows it, the label becomes
               // the watch text and the button is shown again.
               if (new cBitSet(message.specialBits).get(3)||new cBitSet(lastRoom.specialBits).get(3))
               {

                   if(IsCanShowRunnedRooms(lastRoom.gameCode))
                   {
                       String str[] = {
                               "Смотреть",
                               "Дивитись",
                               "Watch",
                       };
                       ((Label)roomInfoButton.getChild(1)).setText(str[GetLang()]);
                       roomInfoButton.setVisible(true);
                   }

               }

               //gold image
               roomInfoGold = CreateImage(goldRegion,BOX_GOLD_POSX,BOX_GOLD_POSY,130,90,Align.left,null);
               roomInfo.addActor(roomInfoGold);

               //диалмант
               roomInfoDiamond = CreateImage(diamondRegion,BOX_GOLD_POSX,BOX_GOLD_POSY,130,90,Align.left,null);
               roomInfo.addActor(roomInfoDiamond);

               //игра на деньги
               roomInfoMoneyBet = CreateImage(moneyGameRegion,BOX_GOLD_POSX+20,BOX_GOLD_POSY,90,90,Align.left,null);
               roomInfo.addActor(roomInfoMoneyBet);

               // Exactly one currency icon is visible, since all three share one position. Diamond
               // is shown for variant2, the money bet icon when abs(specialCode) exceeds 9999 and
               // the game allows money play, and gold otherwise.
               if(lastRoom!=null&&  lastRoom.variant2)
               {
                   roomInfoMoneyBet.setVisible(false);
                   roomInfoGold.setVisible(false);
                   roomInfoDiamond.setVisible(true);


               }
               else if(lastRoom!=null&&  Math.abs(lastRoom.specialCode)>9999&&roomAddInfo[lastRoom.gameCode].canMoneyPlay())
               {
                   roomInfoMoneyBet.setVisible(true);
                   roomInfoGold.setVisible(false);
                   roomInfoDiamond.setVisible(false);


               }
               else
               {
                   roomInfoMoneyBet.setVisible(false);
                   roomInfoGold.setVisible(true);
                   roomInfoDiamond.setVisible(false);
               }
               //linkRegion
               {
                   Image linkBut = CreateImage(linkRegion);
                   SetImageBounds(linkBut,boxCenter.x+(boxSize.y/2.1f),boxCenter.y,64,64,Align.right);
                   linkBut.addListener(new ClickListener()
                   {
                       @Override
                       public void clicked (InputEvent event, float x, float y)
                       {
                           super.clicked(event,x,y);
                           ShowProfileLinkDialog(lastRoomInfoID);
                       }
                   });
                   roomInfo.addActor(linkBut);
               }



               // Holds the per-room content that is cleared and rebuilt on every call. The
               // children above are created only once.
               roomInfoElements = new Group();
               roomInfo.addActor(roomInfoElements);
           }
           else // just update
           {
               roomInfoElements.clear();
               boolean isWatching = new cBitSet(message.specialBits).get(3)||new cBitSet(lastRoom.specialBits).get(3);
               // On refresh the button shows when the player is not connected and has enough of
               // the room's currency, or when isWatching is set. Only the first case and watch
               // rooms passing IsCanShowRunnedRooms get a new label and listener.
               if(lastRoom==null)
               {
                   roomInfoButton.setVisible(false);
               }
               else if(
                       (
                               roomConnectedID!=lastRoomInfoID
                                       &&(goldPoints>=lastRoom.gold||lastRoom.variant2)
                                       &&(diamondPoints>=lastRoom.gold||!lastRoom.variant2)
                       )
                               ||isWatching
                       )
               {

                   String str[] = {
                           "Подключиться",
                           "Підключитися",
                           "Join"};
                   if(!isWatching)
                    {
                       ((Label) roomInfoButton.getChild(1)).setText(str[GetLang()]);
                       b = (Image) roomInfoButton.getChild(0);
                       // The old listener is cleared so that one click fires only one handler,
                       // with the gold value and room of this refresh captured.
                       b.clearListeners();
                       final int goldRequrement = message.gold;
                       b.addListener(new ClickListener()
                      {
                          @Override
                          public void clicked(InputEvent event, float x, float y)
                          {
                              super.clicked(event, x, y);

                              gdxGame.internetViewForeignGame = false;
                              gdxGame.settings.lastRoomInfoGold = goldRequrement;
                              OnClickToRoom(lastRoomInfoID);
                          }
                      });
                   }
                   else if(IsCanShowRunnedRooms(lastRoom.gameCode))
                   {
                       String str2[] = {
                               "Смотреть",
                               "Дивитись",
                               "Watch",
                       };
                       ((Label)roomInfoButton.getChild(1)).setText(str2[GetLang()]);
                       b = (Image) roomInfoButton.getChild(0);
                       b.clearListeners();
                       final int goldRequrement = message.gold;
                       b.addListener(new ClickListener()
                       {
                           @Override
                           public void clicked(InputEvent event, float x, float y)
                           {
                               super.clicked(event, x, y);

                               gdxGame.internetViewForeignGame = false;
                               gdxGame.settings.lastRoomInfoGold = goldRequrement;
                               OnClickToRoom(lastRoomInfoID);
                           }
                       });
                   }
                     roomInfoButton.setVisible(true);
               }
               else roomInfoButton.setVisible(false);

               if(lastRoom!=null&&  lastRoom.variant2)
               {
                   roomInfoMoneyBet.setVisible(false);
                   roomInfoGold.setVisible(false);
                   roomInfoDiamond.setVisible(true);


               }
               else if(lastRoom!=null&&  Math.abs(lastRoom.specialCode)>9999&&roomAddInfo[lastRoom.gameCode].canMoneyPlay())
               {
                   roomInfoMoneyBet.setVisible(true);
                   roomInfoGold.setVisible(false);
                   roomInfoDiamond.setVisible(false);


               }
               else
               {
                   roomInfoMoneyBet.setVisible(false);
                   roomInfoGold.setVisible(true);
                   roomInfoDiamond.setVisible(false);
               }
           }

           Label l;

           //title
           l = CreateLabel(nameGame[currentGameRoomsListID][GetLang()],boxCenter.x,boxCenter.y+(boxSize.x/1.9f),1,Align.top);
           roomInfoElements.addActor(l);
           //gold text
           int goldReqVal;
           // The gold value from the room list is preferred over the one in the message.
           if(lastRoom!=null)
           {
               goldReqVal = lastRoom.gold;
           }
           else goldReqVal = message.gold;
           l = CreateLabel(String.valueOf(goldReqVal),BOX_GOLD_POSX+145,BOX_GOLD_POSY,0.8f,Align.left);
           roomInfoElements.addActor(l);
           //colums  names
           if(gamesRooms.containsKey(lastRoomInfoID))
           {

               // This rating gate runs after every visibility decision above, so it can hide a
               // button shown there. In a rated room (bit 1), the button is hidden when the
               // player's own rating and the rating parsed from the first name differ by at least
               // 100, or at least 300 with bit 2 or a visible premium star. For example, 1500
               // against 1380 differs by 120, which hides the button at 100 but not at 300.
               // Missing stats count as rating 0.
               int maxRatingDiff = 100;
               cBitSet specialRoomBs = new cBitSet(message.specialBits);
               boolean rated = specialRoomBs.get(1);
               if(rated&&message.names[0]!=null&&selfProfile!=null)
               {
                       if(specialRoomBs.get(2)||starPremium.isVisible())
                       {
                           maxRatingDiff = 300;
                       }
                       int rateFromString = GetRateFromString(message.names[0]);
                       if(Math.abs(((selfProfile.stats!=null&&selfProfile.stats[currentGameRoomsListID]!=null)? selfProfile.stats[currentGameRoomsListID].rating:0)-rateFromString)>=maxRatingDiff)
                       {
                           roomInfoButton.setVisible(false);
                       }
               }
               cSocketMessage.AddServerRoomMessageAddition room = gamesRooms.get(lastRoomInfoID) ;
                // There is one row per maxPlayers slot, 45 apart, starting boxSize.x/3.4 above
                // center (about 148 for a height of 720). Empty or missing slots show only their
                // number.
                byte plr = room.maxPlayers;

               float rdy = 45;
               float rx = boxCenter.x-boxSize.y/2.6f;
               float dcy = boxCenter.y;
               dcy += boxSize.x/3.4f;

               for(int x = 0;x<plr;x++)
               {
                   String tx = String.valueOf(x+1)+": ";
                   if(message.names.length>x&&message.names[x]!=null)
                   {
                       tx += message.names[x];
                   }
                   l = CreateLabel(tx,rx,dcy-x*rdy,0.6f,Align.left);
                   if(message.ids.length>x)
                   {
                       final int ID = message.ids[x];
                       // Only positive ids are clickable. A click requests that account's data and
                       // shows animateIcon meanwhile.
                       if(ID>0)
                       {
                           l.setTouchable(Touchable.enabled);
                           l.setWidth(100);
                           l.setHeight(rdy);
                           l.addListener(new ClickListener()
                           {
                               @Override
                               public void clicked (InputEvent event, float x, float y)
                               {
                                   super.clicked(event,x,y);
                                   gdxGame.netClient.SendObject(new cSocketMessage.cGetAccountData(ID));
                                   stage.addActor(animateIcon);
                               }
                           });

                       }
                   }

                   roomInfoElements.addActor(l);
               }
               //money game hint
               if(Math.abs(room.specialCode)>9999&&roomAddInfo[room.gameCode].canMoneyPlay())
               {
                   l = CreateLabel(moneyGameBetHint[GetLang()],boxCenter.x,boxCenter.y+130+(boxSize.x/-2.1f),0.4f,Align.center,new Label.LabelStyle(gdxGame.segoeFont,Color.DARK_GRAY));
                   roomInfoElements.addActor(l);

               }
               if(room.warning)
               {
                   l = CreateLabel(x2Hint[GetLang()],boxCenter.x,boxCenter.y+170+(boxSize.x/-2.1f),0.55f,Align.center,new Label.LabelStyle(gdxGame.segoeFont, Color.RED));
                   roomInfoElements.addActor(l);
               }

           }
           // The dialog is added only when not already on this stage, so repeated refreshes do not
           // re-add it.
           if(roomInfo.getStage()!=stage)stage.addActor(roomInfo);
        }





    }

    /**
     * Known ids are ignored, and the first entry is kept. The visible list changes only while it
     * is on this stage.
     */
    void AddRoom(cSocketMessage.AddServerRoomMessageAddition room)
    {
        if(!gamesRooms.containsKey(room.id))
        {
            gamesRooms.put(room.id,room);
            if(gameRoomsList!=null&&gameRoomsList.getStage()==stage)
            {
                gameRoomsList.tryAddRoomToList(room);
            }
        }

    }
    void RemoveRoom(int ID)
    {
        // The removed entry, or null for an unknown id, is passed on to the list. An open dialog
        // showing this room is closed.
        cSocketMessage.AddServerRoomMessageAddition gr = gamesRooms.remove(ID);
        if(gameRoomsList!=null&&gameRoomsList.getStage()==stage)
        {
            gameRoomsList.tryRemoveRoomFromList(ID,gr);
        }
        if(roomInfo!=null&&roomInfo.getStage()==stage&&this.lastRoomInfoID==ID)
        {
            roomInfo.remove();
        }

    }
    /**
     * Removes the first equal entry and moves every later row by gameListDy to close the gap. If
     * no entry matches, x equals size and nothing moves.
     */
    void RemoveRoomFromRoomArray(cInternerGameRoom gr)
    {
        int x;
        gr.remove();
        for (x = 0;x<curListGameRoomsArray.size;x++)
            if(curListGameRoomsArray.get(x).equals(gr))
            {
                curListGameRoomsArray.removeIndex(x);
                break;
            }
        for (;x<curListGameRoomsArray.size;x++)
        {
           cInternerGameRoom grt  = curListGameRoomsArray.get(x);
            grt.moveBy(0,gameListDy);
        }
        lastGameInList = curListGameRoomsArray.size;
    }
    /**
     * Only autor and numPlayers are copied. The visible row is updated only when it belongs to the
     * game list being shown.
     */
    void UpdateRoom(cSocketMessage.UpdateRoomMessage message)
    {
        cSocketMessage.AddServerRoomMessageAddition gr = gamesRooms.get(message.roomID);
        if(gr!=null)
        {
            gr.autor = message.autor;
            gr.numPlayers = message.numPlayers;
            if(gameRoomsList!=null&&gameRoomsList.getStage()==stage)
            {
                if(curListGameRooms.containsKey(message.roomID))
                {
                    cInternerGameRoom tarGetRoom = curListGameRooms.get(message.roomID);
                    if(currentGameRoomsListID==tarGetRoom.gameCode)
                    {
                        tarGetRoom.UpdateRoom(message);
                    }
                }

            }
            // If the dialog shows this room, fresh room info is requested for it.
            if(roomInfo!=null&&roomInfo.getStage()==stage&&this.lastRoomInfoID==gr.id&&gdxGame.netClient!=null)
            {
                gdxGame.netClient.SendObject(new cSocketMessage.cGetRoomInfo(gr.id));
            }
        }
    }
    /**
     * Stops at the first null entry, so later entries are dropped. put replaces entries with
     * existing ids, unlike AddRoom.
     */
    void AddRooms(cSocketMessage.ServerRoomsArrayMessageNew message)
    {
        //at most 1000 rooms are taken
        if(message.rooms!=null)
            for(int x= 0;x<1000&&x<message.rooms.length;x++)
            {
                cSocketMessage.AddServerRoomMessageAddition nr = (cSocketMessage.AddServerRoomMessageAddition) message.rooms[x];
                if(nr==null) return;
                gamesRooms.put(nr.id,nr);
            }

    }
    /**
     * Removes the given actor on click. A null actor is ignored.
     */
    static class RemoveListener extends ClickListener
    {
        Actor actor;
        RemoveListener(Actor a)
        {
            actor = a;
        }
        @Override
        public void clicked (InputEvent event, float x, float y)
        {
            super.clicked(event,x,y);
            if(actor!=null)
            actor.remove();
        }
    }

}
