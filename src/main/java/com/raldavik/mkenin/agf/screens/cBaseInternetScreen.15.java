package com.raldavik.mkenin.agf.screens;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.Texture;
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
import com.raldavik.mkenin.agf.graph.FadeImage;
import com.raldavik.mkenin.agf.graph.TextActor;
import com.raldavik.mkenin.agf.graph.cSimpleDialog;
import com.raldavik.mkenin.agf.graph.cSmilesList;
import com.raldavik.mkenin.netmsg.cSocketMessage;
import java.text.SimpleDateFormat;
import java.util.Date;

public class cBaseInternetScreen extends cBaseScreen {

    public TextureRegion[] smilesOneTR;

    public Group animateIcon;
    public cPrivateChatList prvChatList;
    Vector2 writeChatSize, writeChatPos, bigChatPos, bigChatSize;
    Group privateChatList, privateChatListElements, chatsList, smilesList;
    Image saveToGalery;
    public TextureRegion[] privateReceiveRegion;
    public cSocketMessage.cPlayerAccountDataAddition selfProfile;
    cInternetPrivateChat activeChat;
    public int goldPoints;
    int changeNamePrice;
    Group photoPreview;
    public boolean waitBuyAnswer;
    public int currentGameRoomsListID;
    public String[][] nameGame;
    String [] name;

    /**
     * Rebuilds every row of the private chat from activeChat.lines on each call. When the same
     * chat is redrawn and the user has scrolled up, the old scroll position is kept. Otherwise the
     * view jumps to the newest message.
     */
    public void ShowChat(cPrivateChatList.cPrivateChat cChat)
    {
        boolean bAutoScroll = true;
        // проверим, нуже ли создаввать новый чат или обновить существующий
        if (activeChat != null)
        {
            if (activeChat.friendId == cChat.friendID) // тот же самый чат
            {
                // Scroll is only checked once there are more than 10 children. If the bottom of
                // the last row is still below the top of the input box, the list is not at its
                // end, so auto-scroll is turned off.
                if (privateChatListElements.getChildren().size > 10)
                {
                    if (privateChatListElements.getChildren().get(privateChatListElements.getChildren().size - 1).getY(Align.bottom) < writeChatPos.y + writeChatSize.y)
                        bAutoScroll = false;
                }
            }
            else
            {
                // Switching to another friend drops the previous chat's group and its sticker
                // textures before the new chat is built.
                if (privateChatList!=null)
                {
                    privateChatList.remove();
                    activeChat = null;
                    prvChatList.ResetLastChat();
                    RemoveStikersTextures();
                }
            }
        }

        float yPos = GetScreenHeight() - 130;
        float scPos = 0;
        // Child 0 is always the friend-name title, which never scrolls, so child 1 is the first
        // message row. Its Y is saved here and restored after the rebuild.
        if (!bAutoScroll && privateChatListElements.getChildren().size > 1)
            scPos = privateChatListElements.getChildren().get(1).getY();

        activeChat = prvChatList.GetChat(cChat.friendID, cChat.friendName);
        cChat.view = true;
        CheckNewMails();
        if (chatsList!=null && chatsList.getStage()==stage)
            ShowAllChatsList();
        prvChatList.saveChat();

        // Index 0 must stay the title label, because both scroll loops below start at 1.
        privateChatListElements.clear();
        Label fNameLab = CreateLabel(cChat.friendName, bigChatPos.x, GetScreenHeight() - 30, 0.8f, Align.center);
        privateChatListElements.addActor(fNameLab);
        float xFriendPosText = bigChatPos.x - bigChatSize.x / 2.1f;
        float xSelfPosText = bigChatPos.x + bigChatSize.x / 2.1f;
        float maxY = writeChatPos.y+writeChatSize.y - 20;
        float fadeStartY = GetScreenHeight() - 120;
        float fadeEndY = maxY + 50;


        // проверяем, не пришло ли последнее сообщение от собеседника и не осталось ли оно непрочитанным
        if (activeChat.lines.size()>0)
        {
            // Only the newest message is checked. If it came from the friend and is not yet read,
            // it is marked read locally even without a connection. A read receipt carrying its
            // time and author is sent only when a client exists.
            cInternetPrivateChat.cMessage msg = activeChat.lines.get(activeChat.lines.size() - 1);
            if (!msg.self && msg.status!=cInternetPrivateChat.READING_STATUS)
            {
                cSocketMessage.ReceivePrivateMessage request = new cSocketMessage.ReceivePrivateMessage();
                request.time = msg.time;
                msg.status = cInternetPrivateChat.READING_STATUS;
                request.autorID = activeChat.friendId;
                if (gdxGame.netClient!=null) gdxGame.netClient.SendObject(request);
            }
        }

        for (cInternetPrivateChat.cMessage chatMsg:activeChat.lines)
        {
            final String chatLine = chatMsg.str;
            int align = Align.left;
            float drawAt = xFriendPosText;
            if (chatMsg.self)
            {
                align = Align.right;
                drawAt = xSelfPosText;
            }

            // высота строки со временем отправки
            float timeY = yPos - 36.842106f;

            float dy = 70;

            // A "||%||" line is a photo or sticker whose local file name follows the first
            // underscore. With no underscore after index 0, or a file that fails to load, nothing
            // is drawn and the default 70 px step is used.
            if (chatLine.startsWith("||%||"))
            {
                int t = chatLine.indexOf("_");
                if (t>0)
                {
                    final String name = chatLine.substring(t+1);
                    final Texture photo = LoadLocalTexture(name);

                    if (photo!=null)
                    {
                        // Sticker files keep their native size and get no preview click.
                        boolean stiker = name.startsWith("stiker");
                        float scaleX, scaleY;
                        if (stiker)
                        {
                            scaleX = photo.getWidth();
                            scaleY = photo.getHeight();
                        }
                        else
                        {
                            scaleX = photo.getWidth();
                            scaleY = photo.getHeight();
                            // Photos are halved when taller than 256 px, and halved again if still
                            // taller than 300. A 1024-high photo becomes 512 and then 256. A
                            // 600-high photo becomes 300 and stays there, since 300 is not above
                            // 300.
                            if (scaleY > 256)
                            {
                                scaleX /= 2;
                                scaleY /= 2;
                            }
                            if (scaleY > 300)
                            {
                                scaleX /= 2;
                                scaleY /= 2;
                            }
                        }
                        final FadeImage photoImg = new FadeImage(photo);
                        photoImg.usePositionFade(fadeStartY, fadeEndY, 20, gdxGame.fadeShader);
                        SetImageBounds(photoImg, drawAt, yPos, scaleX, scaleY, align | Align.top);

                        photoImg.setTouchable(Touchable.enabled);
                        if (!stiker)
                        {
                            photoImg.addListener(new ClickListener()
                            {
                                @Override
                                public void clicked(InputEvent event, float x, float y) {
                                    InitPreview(photo, name);
                                }
                            });
                        }

                        privateChatListElements.addActor(photoImg);
                        // The time label sits just under the image (1.05 of its height). The next
                        // row starts 1.2 heights lower.
                        timeY = yPos - scaleY * 1.05f;
                        dy = scaleY*1.2f;
                    }
                }
            }
            else
            if (chatLine.startsWith("##*"))
            {
                int idSmile = 0;
                // This 13 px shift is not undone, so it also lowers every row after the smile.
                yPos -= 13;
                try {
                    idSmile = Integer.parseInt(chatLine.substring(3));
                }
                catch (NumberFormatException nf)
                {

                }
                if (idSmile>=0 && idSmile < smilesOneTR.length)
                {
                    final FadeImage photoImg = new FadeImage(smilesOneTR[idSmile]);
                    photoImg.usePositionFade(fadeStartY, fadeEndY, 20, gdxGame.fadeShader);
                    SetImageBounds(photoImg, drawAt, yPos, 90, 90, align);
                    photoImg.setTouchable(Touchable.disabled);
                    privateChatListElements.addActor(photoImg);
                }
                dy = 90 * 1.2f;
                timeY = yPos - 50;
            }
            else
            {
                int roomIndex = -1;
                String txtMessage = chatLine;

                // For room links the message text is an index into nameGame and is replaced by the
                // room name in the current language. Any failure, such as non-numeric text or an
                // out-of-range index, clears href, so the line is shown as plain text.
                if (chatMsg.href!=null && chatMsg.href.startsWith("room://"))
                {
                    try
                    {
                        roomIndex = Integer.valueOf(chatLine);
                        txtMessage = nameGame[roomIndex][GetLang()];
                    }
                    catch (Exception o)
                    {
                        o.printStackTrace();
                        chatMsg.href  = null;
                    }
                }

                TextActor chatText = new TextActor(gdxGame.segoeFontBold, txtMessage);
                chatText.setPosition(drawAt, yPos, align);
                chatText.setScale(0.7f);

                if (chatMsg.href!=null)
                {
                    chatText.setColor(Color.BLUE);
                    chatText.setTouchable(Touchable.enabled);
                    final String url = chatMsg.href;
                    // The name index is captured here. The room id itself is parsed from the href
                    // when the link is clicked.
                    final int roomCode = roomIndex;
                    chatText.addListener(new ClickListener()
                    {
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            // The click action depends on the href prefix. Unknown prefixes do
                            // nothing.
                            if (url.startsWith("http"))
                                Gdx.net.openURI(url);
                            else if (url.startsWith("profile://"))
                            {
                                try {
                                    int playerID = Integer.parseInt(url.substring("profile://".length()));
                                    gdxGame.netClient.SendObject(new cSocketMessage.cGetAccountData(playerID));
                                    stage.addActor(animateIcon);
                                }
                                catch (Exception o)
                                {
                                    o.printStackTrace();
                                }
                            }
                            else if (url.startsWith("room://"))
                            {
                                try
                                {
                                    int roomID = Integer.parseInt(url.substring("room://".length()));
                                    // currentGameRoomsListID is set before the room-info request
                                    // is sent, so it is already in place when the answer arrives.
                                    currentGameRoomsListID = roomCode;
                                    gdxGame.netClient.SendObject(new cSocketMessage.cGetRoomInfo(roomID));
                                }
                                catch (Exception o)
                                {
                                    o.printStackTrace();
                                }
                            }
                        }
                    });
                }
                else
                {
                    chatText.setColor(textColor);
                    chatText.setTouchable(Touchable.disabled);
                }

                chatText.usePositionFade(fadeStartY, fadeEndY, 20, gdxGame.fadeShader);
                privateChatListElements.addActor(chatText);

                // The underline is built from underscores until its width reaches the text width.
                // It is capped at twice the character count and drawn 3 px lower.
                if (chatMsg.href!=null)
                {
                    float textLength = GetTextLength(txtMessage, gdxGame.segoeFontBold);

                    StringBuilder str = new StringBuilder();
                    for (int i=0;i<txtMessage.length()*2;i++)
                    {
                        str.append('_');

                        float testLen = GetTextLength(str.toString(), gdxGame.segoeFontBold);
                        if (testLen >= textLength)
                            break;
                    }

                    TextActor underLinedText = new TextActor(gdxGame.segoeFontBold, str.toString());
                    underLinedText.setPosition(drawAt, yPos-3, align);
                    underLinedText.setScale(0.7f);
                    underLinedText.setColor(Color.BLUE);
                    underLinedText.setTouchable(Touchable.disabled);
                    underLinedText.usePositionFade(fadeStartY, fadeEndY, 20, gdxGame.fadeShader);
                    privateChatListElements.addActor(underLinedText);
                }
            }

            // Only messages with a positive time get a time label, a status icon and a full dy
            // step. Others advance by half of dy.
            if (chatMsg.time>0)
            {
                FadeImage iconSend = null;

                if (chatMsg.self)
                {
                    // Region 0 marks a sent message and region 1 any other status. Read messages
                    // are tinted dark green, all others gray.
                    if (chatMsg.status == cInternetPrivateChat.SEND_STATUS)
                        iconSend = new FadeImage(privateReceiveRegion[0]);
                    else
                        iconSend = new FadeImage(privateReceiveRegion[1]);

                    iconSend.usePositionFade(fadeStartY, fadeEndY, 20, gdxGame.fadeShader);

                    SetImageBounds(iconSend, drawAt, timeY, 34, 19, align);
                    iconSend.setTouchable(Touchable.disabled);
                    privateChatListElements.addActor(iconSend);

                    if (chatMsg.status == cInternetPrivateChat.READING_STATUS)
                        iconSend.setColor(darkGreenColor);
                    else
                        iconSend.setColor(Color.GRAY);

                    // For own right-aligned rows, the time is moved 50 px left so it does not
                    // overlap the status icon.
                    drawAt -= 50;
                }

                // Formatted as HH:mm in the device's default time zone.
                Date date = new Date(chatMsg.time);
                SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
                String time = dateFormat.format(date);

                TextActor messageTimeLab = new TextActor(gdxGame.segoeFontBold, time);
                messageTimeLab.setPosition(drawAt, timeY, align);
                messageTimeLab.setScale(0.5f);
                if (chatMsg.status == cInternetPrivateChat.READING_STATUS && chatMsg.self)
                    messageTimeLab.setColor(darkGreenColor);
                else
                    messageTimeLab.setColor(Color.GRAY);
                messageTimeLab.setTouchable(Touchable.disabled);
                messageTimeLab.usePositionFade(fadeStartY, fadeEndY, 20, gdxGame.fadeShader);

                yPos-=dy;
                privateChatListElements.addActor(messageTimeLab);
            }
            else
            {
                yPos-=dy/2;
            }
        }

        // Every row except the title is moved up so that the last row's bottom ends 10 px above
        // the input box. Nothing moves when the content already ends above that line.
        if (bAutoScroll)
        {
            int iLast = privateChatListElements.getChildren().size-1;
            float posLast = privateChatListElements.getChildren().get(iLast).getY(Align.bottom);
            float delta = (writeChatPos.y + writeChatSize.y + 10) - posLast;
            if (delta>0)
            {
                for (int i=1;i<privateChatListElements.getChildren().size;i++)
                    privateChatListElements.getChildren().get(i).moveBy(0, delta);
            }
        }
        else
        if (scPos!=0 && privateChatListElements.getChildren().size>1) // скролимся как небыло до вхоодящего сообщения
        {
            float deltaY = scPos - privateChatListElements.getChildren().get(1).getY();
            for (int i=1;i<privateChatListElements.getChildren().size;i++)
                privateChatListElements.getChildren().get(i).moveBy(0, deltaY);
        }


        // Adding only when absent avoids re-adding the group on repeated redraws.
        if (privateChatList.getStage()!=stage)
            stage.addActor(privateChatList);
    }

    /**
     * Removes the given actor from its parent on click. A null actor is allowed and ignored.
     */
    static class RemoveListener extends ClickListener
    {

        Actor actor;

        RemoveListener(Actor a)
        {
            actor = a;
        }

        @Override
        public void clicked(InputEvent event, float x, float y) {
            super.clicked(event, x, y);
            if (actor!=null)
                actor.remove();
        }
    }

    /**
     * Full-screen preview of a chat photo at its native size. The single preview group is reused:
     * it is detached and emptied before being refilled.
     */
    void InitPreview(Texture photo, final String localName)
    {
        if (photoPreview != null)
        {
            photoPreview.remove();
            photoPreview.clear();
        }
        else
            photoPreview = new Group();

        Image fade = CreateImage("universal/dialogFadeBack.png");
        fade.setSize(GetScreenWidth(), GetScreenHeight());
        // Tapping the dark backdrop closes the preview.
        fade.addListener(new RemoveListener(photoPreview));
        photoPreview.addActor(fade);

        Image photoImg = new Image(photo);
        SetImageBounds(photoImg, GetScreenHalfWidth(), GetScreenHalfHeight(), photo.getWidth(), photo.getHeight(), Align.center);
        photoImg.setTouchable(Touchable.disabled);
        photoPreview.addActor(photoImg);

        // Old listeners are dropped so the save button saves only the file currently previewed.
        saveToGalery.clearListeners();
        saveToGalery.addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                super.clicked(event, x, y);
                gdxGame.playSound(gdxGame.assets.clickSound);
                gdxGame.SaveToGalery(localName);
            }
        });

        photoPreview.addActor(saveToGalery);
        photoPreview.setVisible(true);
        stage.addActor(photoPreview);
    }

    /**
     * On iOS the picked image is decoded, limited to 1024 px per side, and re-encoded as PNG
     * through a local "tmp.png" before the JPEG step. All platforms then send a 0.7-quality JPEG.
     * If any exception is thrown during compressing or sending, the text "photo file" is sent
     * instead.
     */
    void OnSelectPhoto(byte[] buffer)
    {
        if (Gdx.app.getType() == Application.ApplicationType.iOS)
        {
            // на iOS уменьшаем фото до 1024 и перекодируем в PNG
            Pixmap original = new Pixmap(buffer, 0, buffer.length);

            int maxW = 1024;
            int maxH = 1024;
            Texture nTex = ResizeTexture(original, String.valueOf(selfProfile.id), Math.min(maxW, original.getWidth()), Math.min(maxH, original.getHeight()), false);

            Pixmap pix = nTex.getTextureData().consumePixmap();
            FileHandle fh = Gdx.files.local("tmp.png");
            PixmapIO.writePNG(fh, pix);

            buffer = fh.readBytes();
            original.dispose();
            if (!pix.isDisposed()) pix.dispose();

            nTex.dispose();
        }

        try {
            SendPrivatePhoto(gdxGame.compressToJPEG(buffer, 0.7d));
        }
        catch (Exception o)
        {
            SendPrivateMessage("photo file");
        }
    }

    void SendPrivateMessage(String message)
    {
        if (activeChat==null) return;
        // Newlines become spaces before sending.
        SendPrivateMessage(activeChat.friendId, message.replaceAll("\n", " "));
    }

    void SendPrivateMessage(int receiveID, String message)
    {
        // Empty messages and calls with no network client are ignored.
        if (message.length()>0 && gdxGame.netClient!=null)
        {
            cSocketMessage.PlayerSendPrivateMessage request = new cSocketMessage.PlayerSendPrivateMessage();
            request.time = System.currentTimeMillis();
            request.receiveID = receiveID;
            request.autorName = gdxGame.settings.internetServerName;
            request.message = message;
            if (gdxGame.netClient!=null) gdxGame.netClient.SendObject(request);
        }
    }

    void SendPrivatePhoto(byte[] buffer)
    {
        if (activeChat==null) return;
        if (buffer!=null && gdxGame.netClient!=null)
        {
            cSocketMessage.PlayerSendPrivatePhotoMessage request = new cSocketMessage.PlayerSendPrivatePhotoMessage();
            request.time = System.currentTimeMillis();
            request.receiveID = activeChat.friendId;
            request.autorName = gdxGame.settings.internetServerName;
            request.buffer = buffer;
            if (gdxGame.netClient!=null) gdxGame.netClient.SendObject(request);
        }
    }

    void ShowSmilesList()
    {
        if (smilesList==null)
        {
            // The smile picker is created once and reused. A pick sends "##*" plus the index,
            // which ShowChat draws as a smile.
            smilesList = new cSmilesList(this, smilesOneTR, new cSmilesList.cSmileClickListener()
            {
                @Override
                public void onClick(int id)
                {
                    SendPrivateMessage("##*" + id);
                }
            });
        }
        stage.addActor(smilesList);
    }

    public void ShowChangeNickDialog(final String newName)
    {
        if (gdxGame==null) return;

        // settings.language selects from Russian, Ukrainian and English strings in that order. Any
        // other value throws an index exception.
        String tittle = new String [] {"Поменять ник?", "Поміняти нік?", "Change nickname?"}[gdxGame.settings.language], costLab  = new String [] {"Стоимость - ", "вартість - ", "Cost - "}[gdxGame.settings.language];

        cSimpleDialog dialog = new cSimpleDialog(this,  tittle,
                "\"" + newName + "\"" ,
                costLab + String.valueOf(changeNamePrice))
        {
            @Override
            public void OnCloseDialog()
            {
                if (currentSimpleDialog!=null)
                    currentSimpleDialog.remove();
                currentSimpleDialog = null;
            }
        };
        Group btnA = dialog.AddButton(new String [] {"Да", "Так", "Yes"}[gdxGame.settings.language], new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                super.clicked(event, x, y);
                // The price and pending flag are checked again at click time. waitBuyAnswer then
                // stays set and blocks further requests until something clears it.
                if (goldPoints >= changeNamePrice && !waitBuyAnswer)
                {
                    cSocketMessage.cChangeNameMessage changeName = new cSocketMessage.cChangeNameMessage();
                    // "|" in the requested name is replaced with "@" before sending.
                    changeName.name = newName.replace("|", "@");
                    if (gdxGame.netClient!=null) gdxGame.netClient.SendObject(changeName);
                    waitBuyAnswer = true;
                }
            }
        }, false);

        // The confirm button is greyed out and disabled when the player cannot pay or a purchase
        // is still pending.
        if (goldPoints < changeNamePrice || waitBuyAnswer)
        {
            btnA.setColor(halfWhiteColor);
            btnA.setTouchable(Touchable.disabled);
        }

        dialog.AddButton(new String [] {"Нет", "\u041di", "No"}[gdxGame.settings.language]);
        dialog.setVisible(true);

        ShowSimpleDialog(dialog);
    }

    void AddServerGameIcons()
    {
        // The blackjack and Russian poker icons are left out on iOS. Klondike is added on every
        // platform.
        if (Gdx.app.getType()!= Application.ApplicationType.iOS)
        {
            AddBlackJackIcon();
            AddRusPokerIcon();
        }
        AddKlondikeIcon();
    }

    void AddAzartGameIcons()
    {
        AddPokerIcon();
        AddMinelorIcon();
        AddHrapIcon();
        AddBuraIcon();
        Add21Icon();
        AddMushkaIcon();
        AddRamsIcon();
        AddFurtIcon();
    }

    void AddPopularGameIcons()
    {
        AddFoolIcon();
        Add1000Icon();
        AddDebercIcon();
        Add101Icon();
        AddNineIcon();
        AddKozelIcon();
        AddHeartsIcon();
        AddKingIcon();
        AddTercIcon();
        AddOdessaIcon();
        AddPreferanseIcon();
        AddRummyIcon();
    }

    void AddBoardGameIcons()
    {
        AddCheckersIcon();
        AddTalvotixIcon();
        AddDominoIcon();
        AddChessIcon();
        AddDotsIcon();
        AddGomokuIcon();
        AddReversiIcon();
        AddSeaIcon();
        AddParchisIcon();
        AddUNOIcon();
    }

}
