/*
 * Builds one clickable row of a scrollable room list from a server room message. The row has a
 * background box plus text and icon actors for the author, player count, room type, stake and
 * optional extra labels, all placed from the box's top-left corner (x, y) and faded with the same
 * minY–maxY band. A tap on the box asks the server for that room's details, unless the room is for
 * registered users only and the local setting is off. A vertical drag on any row scrolls every row
 * in the shared map together, clamped by the first and last rows of the shared array, and rows
 * whose box centre leaves the band stop taking touches.
 */
package com.raldavik.mkenin.agf.graph;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.agf.screens.cBaseInternetScreen;
import com.raldavik.mkenin.netmsg.cSocketMessage;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class cInternerGameRoom extends Group
{
    public Color textColor = new Color(0.18f,0.37f,0.8f,1);
    private GdxGame _gdxGame;
    public int roomID;
    public int gameCode;
    /**
     * Kept from the room message because UpdateRoom receives only the current player count, so the
     * "/max" part is rebuilt from this value.
     */
    int maxPlayers;

    TextActor name;
    TextActor numPlayers;
    /**
     * The background image; every row's drag handler reads its centre to decide whether this row
     * stays touchable.
     */
    public FadeImage box;

    public cInternerGameRoom(GdxGame gdxGame, Array<cInternerGameRoom> gRooms, ConcurrentHashMap<Integer, cInternerGameRoom> mRooms, final cSocketMessage.AddServerRoomMessageAddition roomInfo, cBaseInternetScreen.cGameRoomAddInfo roomInfoAdd, float x, float y, float w, float h, final float minY, final float maxY)
    {
        super();
        _gdxGame = gdxGame;
        roomID = roomInfo.id;
        gameCode = roomInfo.gameCode;
        maxPlayers = roomInfo.maxPlayers;
        // x, y is the top-left corner and y points up, so the bottom edge is y-h; e.g. y=500,
        // h=120 gives endY=380.
        float endX = x+w;
        float endY = y-h;

        final FadeImage img = new FadeImage(_gdxGame.assets.ninePatch);
        img.setSize(w, h);
        img.setPosition(x, y,  Align.topLeft);
        img.usePositionFade(maxY,minY,20,_gdxGame.fadeShader);
        img.addListener(new ClickListener() {
            // Per-press state: where the press started, whether it moved, and when it went down,
            // used by touchUp to tell a tap from a scroll.
            float startY;
            boolean drag=false;
            long dwnTime = 0;
            long upTime = 0;
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                drag=false;
                startY = y;

                dwnTime = System.currentTimeMillis();

                // Returning true claims the press so touchDragged and touchUp reach this listener.
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                upTime = System.currentTimeMillis();
                long dt = (upTime-dwnTime);
                // A press counts as a tap if it never dragged or was released within 250 ms, and
                // in either case only if it ended less than 50 units above or below where it
                // started.
                if(!drag || dt<250) {
                    if (Math.abs(y - startY) < 50f) {
                        // Registered-only rooms are refused with a toast in three languages while
                        // internetServerGame is off, and no request is sent.
                        if (roomInfo.regOnly && !_gdxGame.settings.internetServerGame) {
                            _gdxGame.ShowToast(new String[]{"Комната только для зарегистрированных пользователей.",
                                    "Кімната тільки для зареєстрованих користувачів.",
                                    "This room for registered users only."});
                            return;
                        }
                        // Nothing is sent when there is no network client.
                        if (_gdxGame.netClient != null)
                            _gdxGame.netClient.SendObject(new cSocketMessage.cGetRoomInfo(roomInfo.id));
                    }
                }
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                // With fewer than four rooms the list never scrolls.
                if(gRooms.size<4)
                    return;
                float my=y-startY;
                // Moves under one unit are ignored and do not mark the press as a drag.
                if(Math.abs(my)<1)
                    return;
                drag=true;
                // keep the list from scrolling past its first and last rooms
                if(my<0)
                {
                    // Negative my moves rows down; child 0 of a row is its box, so this is the top
                    // of the first row. If it is already below maxY nothing moves, otherwise my is
                    // cut so the top lands on maxY, e.g. top 520, maxY 500, my -40 becomes -20.
                    float firstY = gRooms.get(0).getChildren().get(0).getY(Align.top);
                    if(firstY<maxY)
                        return;
                    if(firstY+my<maxY) {
                        my=maxY-firstY;
                    }
                }
                if(my>0)
                {
                    // Mirror case for upward moves: the bottom of the last row may rise at most to
                    // minY.
                    float firstY = gRooms.get(gRooms.size-1).getChildren().get(0).getY(Align.bottom);
                    if(firstY>minY)
                        return;
                    if(firstY+my>minY) {
                        my=minY-firstY;
                    }
                }
                // Every row in the map moves, not just this one, and each row's touchability is
                // recomputed with the same band test the constructor uses.
                Set<Map.Entry<Integer,cInternerGameRoom>> set =mRooms.entrySet();
                for (Map.Entry<Integer, cInternerGameRoom> entry : set) {
                    cInternerGameRoom element = entry.getValue();
                    element.moveBy(0,my);
                    if(element.box.getY(Align.center)>maxY || element.box.getY(Align.center)<minY )
                        element.setTouchable(Touchable.disabled);
                    else  element.setTouchable(Touchable.enabled);
                }
            }
        });
        // A row built outside the band starts untouchable until a drag brings its box centre
        // inside.
        if(img.getY(Align.center)>maxY || img.getY(Align.center)<minY )
            setTouchable(Touchable.disabled);
        addActor(img);

        // Line breaks are stripped so the author stays on one line; UpdateRoom strips them the
        // same way.
        name = new TextActor(_gdxGame.segoeFontBold,roomInfo.autor.replaceAll("\n",""));
        name.setScale(0.8f);
        name.setColor(textColor);
        name.setPosition(x+10,y-10,Align.topLeft);
        name.usePositionFade(maxY,minY,20,_gdxGame.fadeShader);
        name.setTouchable(Touchable.disabled);
        addActor(name);

        FadeImage typeIcon;

        typeIcon = gdxGame.CreateFadeImage("internetRes/serverIcons.png",256,512,128,128);
        typeIcon.setSize(60,60);
        typeIcon.setPosition(endX-10,endY+10,Align.bottomRight);
        typeIcon.usePositionFade(maxY,minY,20,_gdxGame.fadeShader);
        typeIcon.setTouchable(Touchable.disabled);
        addActor(typeIcon);

        numPlayers = new TextActor(_gdxGame.segoeFontBold, String.valueOf(roomInfo.numPlayers)+"/"+String.valueOf(roomInfo.maxPlayers));
        numPlayers.setScale(1);
        numPlayers.setColor(Color.BLACK);
        numPlayers.setTouchable(Touchable.disabled);
        // Right-aligned 5 units left of the 60-wide type icon, which itself sits 10 units in from
        // the right edge.
        numPlayers.setPosition(endX-10-60-5,endY+12,Align.bottomRight);
        numPlayers.usePositionFade(maxY,minY,20,_gdxGame.fadeShader);
        addActor(numPlayers);


        FadeImage moneyIcon;
        // A special code above 9999 in magnitude, with money play allowed by the extra info, gets
        // a 90x90 icon; otherwise variant2 picks between two 110x69 icons.
        if(Math.abs((roomInfo.specialCode))>9999 && roomInfoAdd!=null && roomInfoAdd.canMoneyPlay()) {
            moneyIcon = gdxGame.CreateFadeImage("internetRes/serverIcons.png",384,640,128,128);
            moneyIcon.setSize(90,90);
        }
        else
        {
            if(!roomInfo.variant2)
                moneyIcon = gdxGame.CreateFadeImage("internetRes/serverIcons.png",512,896,256,128);
            else
                moneyIcon = gdxGame.CreateFadeImage("internetRes/serverIcons.png",128,768,128,128);
            moneyIcon.setSize(110,69);
        }
        moneyIcon.setPosition(x+10,y-h+5,Align.bottomLeft);
        moneyIcon.setTouchable(Touchable.disabled);
        moneyIcon.usePositionFade(maxY,minY,20,_gdxGame.fadeShader);
        addActor(moneyIcon);

        TextActor moneyText = new TextActor(_gdxGame.segoeFontBold, String.valueOf(roomInfo.gold));
        moneyText.setScale(0.9f);
        if(roomInfo.variant2)
            moneyText.setColor(textColor);
        else
            moneyText.setColor(0.8f,0.7f,0.0f,1);
        moneyText.setTouchable(Touchable.disabled);
        // The text starts 10 units past the 110-wide icon area and is centred vertically on the
        // icon.
        moneyText.setPosition(x+10+10+110,moneyIcon.getY(Align.center),Align.left);
        moneyText.usePositionFade(maxY,minY,20,_gdxGame.fadeShader);
        addActor(moneyText);


        // The red extra labels appear only when the extra info returns text for this room's
        // special code.
        if(roomInfoAdd!=null) {
            String centerText = roomInfoAdd.getCenter(roomInfo.specialCode);
            if (centerText != null) {
                TextActor txtCenter = new TextActor(_gdxGame.segoeFont, centerText);
                txtCenter.setScale(1);
                txtCenter.setColor(Color.RED);
                txtCenter.setTouchable(Touchable.disabled);
                txtCenter.setPosition(img.getX(Align.center)+20, img.getY(Align.center), Align.center);
                txtCenter.usePositionFade(maxY, minY, 20, _gdxGame.fadeShader);
                addActor(txtCenter);
            }
            centerText = roomInfoAdd.getTopRight(roomInfo.specialCode);
            if (centerText != null) {
                TextActor txtTopRight = new TextActor(_gdxGame.segoeFont, centerText);
                txtTopRight.setScale(0.6f);
                txtTopRight.setColor(Color.RED);
                txtTopRight.setTouchable(Touchable.disabled);
                txtTopRight.setPosition(endX - 10, y - 10, Align.topRight);
                txtTopRight.usePositionFade(maxY, minY, 20, _gdxGame.fadeShader);
                addActor(txtTopRight);
            }
        }
        // Other rows' drag handlers read this field for every row in the map.
        box = img;
    }
    public void UpdateRoom(cSocketMessage.UpdateRoomMessage msg)
    {
        // Only the author and player count change; stake, icons and layout stay as built.
        name.setText(msg.autor.replaceAll("\n",""));
        numPlayers.setText(String.valueOf(msg.numPlayers)+"/"+maxPlayers);
    }

    @Override
    public void moveBy(float x, float y) {
        for (Actor el:getChildren())
        {
            el.moveBy(x,y);
        }
    }
}
