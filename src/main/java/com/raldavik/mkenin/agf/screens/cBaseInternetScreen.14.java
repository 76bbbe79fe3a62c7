package com.raldavik.mkenin.agf.screens;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Base64Coder;
import com.raldavik.mkenin.agf.IActivityRequestHandler;
import com.raldavik.mkenin.agf.gamedev.cBitSet;
import com.raldavik.mkenin.agf.graph.FadeImage;
import com.raldavik.mkenin.agf.graph.LabelEmoji;
import com.raldavik.mkenin.agf.graph.TextActor;
import com.raldavik.mkenin.agf.graph.cSimpleDialog;
import com.raldavik.mkenin.netmsg.cSocketMessage;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Base screen for online play. It keeps the private chat list, the list of all chats, the mail and
 * time-bonus buttons, and the layout of the chat input area.
 */
public class cBaseInternetScreen extends cBaseScreen {
    public TextureRegion[] privateReceiveRegion;

    public cSocketMessage.cPlayerAccountDataAddition selfProfile;

    public cPrivateChatList prvChatList;				// list of all chats to players. for adding new mesage
    cInternetPrivateChat activeChat;					// private chat that we are shows. not necessary
    Group privateChatList;								// active chat group for show on screen
    Group privateChatListElements;						// sub group for buttoms scrolling in list
    Group postSettingsList;


    //List of all players. Or all private chats
    public Vector2 onlineListPos;
    public Vector2 onlineListSize;
    Group chatsList;
    Group chatsListElements;
    ConcurrentHashMap<Integer, Image> currentListAvatarImages;
    ArrayList<Image> currentListAvatarImagesArray;
    boolean needGetAvatar;

    Image mailButton;
    Image butTimeBonus;

    public TextureRegion settingsRegion;
    String messagesStr;

    //chat
    LabelEmoji.LabelStyle styleBoldTextColor;
    Vector2 writeChatPos;
    Vector2 writeChatSize;
    Vector2 bigChatPos;
    Vector2 bigChatSize;

    cBitSet accountSettings;

    boolean findNewMails;

    abstract static class cCloseListener
    {
        // Executed when the list is closed
        abstract void onClose();
    }

    /**
     * Any chat line not yet viewed starts the mail button swinging. When every line is viewed it
     * stops. This does nothing until mailButton exists.
     */
    void CheckNewMails()
    {
        if (mailButton != null) {
            findNewMails = false;
            for (int i = 0; i < prvChatList.lines.size(); i++) {
                if (!prvChatList.lines.get(i).view) {
                    findNewMails = true;
                    break;
                }
            }
            if (findNewMails) {
                AnimateMailButton();
            } else {
                StopAnimateMailButton();
            }
        }
    }

    /**
     * Clearing the actions and resetting rotation to 0 makes the next AnimateImage call pass its
     * empty-actions check and start again from upright.
     */
    void StopAnimateMailButton()
    {
        mailButton.setColor(halfWhiteColor);
        mailButton.clearActions();
        mailButton.setRotation(0);
    }

    void AnimateMailButton()
    {
        InitMailButton();
        mailButton.setColor(Color.WHITE);
        AnimateImage(mailButton, 1);
    }

    void AnimateStatisticButton()
    {
        AnimateImage(butTimeBonus, 0.5f);
    }

    /**
     * Starts only on an image with no running actions, so repeated calls do not stack swings. The
     * one-off +10 runs in parallel with the first -20, giving -10. The loop then swings +20 and
     * -20, so the image rocks between -10 and +10 degrees.
     */
    void AnimateImage(Image img, float time)
    {
        if (img.getActions().size == 0) {
            SequenceAction seq = Actions.sequence();
            seq.addAction(Actions.rotateBy(-20, time));
            seq.addAction(Actions.rotateBy(20, time));
            img.addAction(Actions.rotateBy(10, time));
            img.addAction(Actions.forever(seq));
        }
    }

    /**
     * Rebuilds the list from scratch on each call. The avatar caches are cleared first because
     * every row is recreated. For example, a list width of 500 gives step 100 and yStep 110. Row i
     * then sits at startY - 20 - 110*i, and rows fade out above startY + 60.
     */
    void ShowAllChatsList()
    {
        currentListAvatarImages.clear();
        currentListAvatarImagesArray.clear();
        float step = onlineListSize.x / 5;
        float yStep = step + 10;
        float startY = GetScreenHeight() - step;
        float fadeIn = startY + 60;
        // The groups are reused once created, so the stage check below can tell whether the list
        // is already shown.
        if (chatsList != null) {
            chatsList.clear();
            chatsListElements.clear();
        } else {
            chatsList = new Group();
            chatsListElements = new Group();
        }
        CreateBasePlayersList(chatsList, chatsListElements, startY, 1);

        Label messagesLabel = CreateLabel(messagesStr, onlineListPos.x, GetScreenHeight() - 30,
                0.8f);
        chatsListElements.addActor(messagesLabel);

        for (int i =0; i<prvChatList.lines.size(); i++) {
            final cPrivateChatList.cPrivateChat line = prvChatList.lines.get(i);

            // Viewed chats use the half-tone style and unviewed chats use bold.
            LabelEmoji.LabelStyle ls = styleBoldTextColor;
            if (line.view)
                ls = statLabelBoldHalfStile;

            AddPlayerToList(chatsListElements, 20, startY - 20 - yStep * i, fadeIn, line.friendName,
                    line.friendID, true, ls,  1, new ClickListener() {
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            ShowChat(line);
                        }
                    });
            cInternetPrivateChat chat = prvChatList.chats.get(line.friendID);
            if (chat != null) {
                if (chat.lines.size() > 0) {
                    long mesTime = chat.lines.lastElement().time;
                    byte status = chat.lines.lastElement().status;
                    boolean selfMessage = chat.lines.lastElement().self;
                    String timeStr;
                    // today's messages show the time, older ones the date
                    if (new GregorianCalendar().get(Calendar.DAY_OF_YEAR) ==
                            new GregorianCalendar(){{setTimeInMillis(mesTime);}}.get(Calendar.DAY_OF_YEAR)) {
                        Date date = new Date(mesTime);
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
                        timeStr = simpleDateFormat.format(date);
                    } else {
                        Date date = new Date(mesTime);
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMMM");
                        timeStr = simpleDateFormat.format(date);
                    }
                    float timeX = onlineListPos.x + onlineListSize.x / 2.1f;
                    float timeY = startY - yStep * i - 70;
                    // Only our own last message gets a status icon: region 0 while sent, region 1
                    // otherwise. It is green once the message has been read.
                    if (selfMessage) {
                        FadeImage fadedImg;
                        if (status == cInternetPrivateChat.SEND_STATUS)
                            fadedImg = new FadeImage(privateReceiveRegion[0]);
                        else
                            fadedImg = new FadeImage(privateReceiveRegion[1]);
                        fadedImg.usePositionFade(fadeIn, 0, 20, gdxGame.fadeShader);
                        SetImageBounds(fadedImg, timeX, timeY, 34, 19,
                                Align.right);
                        fadedImg.setTouchable(Touchable.disabled);
                        chatsListElements.addActor(fadedImg);
                        if (status == cInternetPrivateChat.READING_STATUS)
                            fadedImg.setColor(darkGreenColor);
                        else
                            fadedImg.setColor(Color.GRAY);

                        // Shifts the time text left of the 34-wide status icon.
                        timeX -= 50;
                    }
                    TextActor ta = new TextActor(gdxGame.segoeFontBold, timeStr);
                    ta.setScale(0.5f);
                    ta.setPosition(timeX, timeY, Align.right);
                    ta.setTouchable(Touchable.disabled);
                    ta.usePositionFade(fadeIn, 0, 20, gdxGame.fadeShader);
                    if (status == cInternetPrivateChat.READING_STATUS && selfMessage)
                        ta.setColor(darkGreenColor);
                    else
                        ta.setColor(Color.GRAY);
                    chatsListElements.addActor(ta);
                }
            }
        }

        chatsListElements.setVisible(true);
        chatsList.addActor(chatsListElements);

        //close button
        Image closeImg;
        {
            closeImg = CreateImage("internetRes/serverIcons.png", 256, 896, 128, 128);
            SetImageBounds(closeImg, onlineListPos.x + onlineListSize.x / 2 - 10,
                    GetScreenHeight() - 10,
                    75, 75, Align.topRight);
            closeImg.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // Indexed by settings.language, which must be 0, 1 or 2.
                    String str = new String[]
                            {
                                "Удалить все чаты?",	// russian
                                "Видалити всі чати?",	// ukrainian
                                "Clear all?"			// english
                            } [gdxGame.settings.language];

                    cSimpleDialog dialog = CreateSimpleQuestionDialog(str, new ClickListener() {
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            // Confirmed: drops every chat, hides the list and stops the mail
                            // animation.
                            super.clicked(event, x, y);
                            prvChatList.ClearAll();
                            if (chatsList != null)
                                chatsList.remove();
                            StopAnimateMailButton();
                        }
                    });
                    ShowSimpleDialog(dialog);
                }

            });
            chatsList.addActor(closeImg);
        }


        //add settings button
        Image settingsImg = CreateImage(settingsRegion);
        SetImageBounds(settingsImg, onlineListPos.x - onlineListSize.x / 2 + 30,
                GetScreenHeight() - 10, 75, 75, Align.topLeft);
        settingsImg.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // The listener checks accountSettings as well, because the button is only hidden,
                // not removed, when the settings are absent.
                if (accountSettings != null) {
                    postSettingsList = new Group();
                    InitPostSettingsList(postSettingsList);
                }
            }
        });
        chatsList.addActor(settingsImg);
        if (accountSettings == null)
            settingsImg.setVisible(false);

        chatsList.setVisible(true);
        needGetAvatar = false;
        // Adds the list only when it is not already on this stage, so a rebuild of a shown list
        // keeps its place in draw order.
        if (chatsList.getStage() != stage)
            stage.addActor(chatsList);
    }

    /**
     * Our own messages come back with autorName as "name/.../id". The first part becomes the name.
     * Up to two more slash-separated fields are dropped and the rest is parsed as the friend id.
     * After that, autorID holds the chat partner rather than us.
     */
    void OnReceivePrivateMessage(cSocketMessage.PlayerSendPrivateMessage message, int msgKind, int stikerSet, int stikerID)
    {
        // own message: decode name and id from autorName
        boolean findLocalSelfMessage = false;
        if (message.autorID == selfProfile.id) {
            int pos = message.autorName.indexOf("/");
            // With no slash the message is dropped and no receipt is sent.
            if (pos < 0) {
                // cant decode
                return;
            }
            String name = message.autorName.substring(0, pos);
            String dataStr = message.autorName.substring(pos + 1);
            message.autorName = name;
            try {
                pos = dataStr.indexOf("/");
                if (pos >= 0)
                    dataStr = dataStr.substring(pos + 1);
                pos = dataStr.indexOf("/");
                if (pos >= 0)
                    dataStr = dataStr.substring(pos + 1);
                message.autorID = Integer.parseInt(dataStr);
                findLocalSelfMessage = true;
            } catch (Exception e) {
                cSocketMessage.ReceivePrivateMessage msg = new cSocketMessage.ReceivePrivateMessage();
                msg.time = message.time;
                msg.autorID = selfProfile.id;
                if (gdxGame.netClient != null)
                    gdxGame.netClient.SendObject(msg);

                gdxGame.LogException(e);
                gdxGame.LogExceptionMsg(message.autorName);
                // cant decode
                return;
            }
        }

        boolean needSendAnswer;
        // An empty text means this is a read receipt, not a new message.
        if (message.message.length() > 0) {
            needSendAnswer = true;

            // Texts over 250 characters are taken as Base64 image data. The text is replaced by
            // "||%||_" plus a local PNG file name. If decoding or writing fails, it becomes
            // "photo".
            if (message.message.length() > 250)  // may be photo
            {

                String fileName = "picture_" + message.autorID + message.time + ".png";

                // Stickers (msgKind 1) are cached by set and id. A file already on disk is reused,
                // and its bytes are written as-is. Photos are re-encoded to PNG through a Pixmap.
                if (msgKind == 1) {
                    fileName = "stiker_" + stikerSet + "_" + stikerID + ".png";
                }
                boolean needDecode = true;
                if (msgKind == 1) {
                    if (Gdx.files.local(fileName).exists())
                        needDecode = false;
                }

                try {
                    if (needDecode) {
                        byte[] photoData = Base64Coder.decode(message.message);
                        if (msgKind == 1)
                            WriteToFile(fileName, photoData);
                        else {
                            Pixmap pixmap = new Pixmap(photoData, 0, photoData.length);
                            PixmapIO.writePNG(Gdx.files.local(fileName), pixmap);
                            pixmap.dispose();
                        }
                    }
                    message.message = "||%||_" + fileName;
                } catch (Exception e) {
                    gdxGame.LogException(e);
                    message.message = "photo";
                }
            }

            // Texts prefixed "@$$@" are presents. Only presents from others are handled, but a
            // receipt is still sent either way.
            if (message.message.startsWith("@$$@")) {
                if (!findLocalSelfMessage)
                    OnReceivePresent(message.message.substring(4),
                            message.autorName, message.autorID);
            } else {
                // AddPrivateMessage decides whether a receipt goes back.
                needSendAnswer = AddPrivateMessage(message.message, message.time, message.autorID, message.autorName, findLocalSelfMessage);
            }

            if (needSendAnswer) // send reading message status
            {
                cSocketMessage.ReceivePrivateMessage msg = new cSocketMessage.ReceivePrivateMessage();
                msg.time = message.time;
                // The receipt carries our id for our own echoed messages. The sound plays only for
                // messages from others.
                if (findLocalSelfMessage)
                    msg.autorID = selfProfile.id;
                else {
                    msg.autorID = message.autorID;
                    gdxGame.playSound(gdxGame.assets.sendMsgSound);
                }
                if (gdxGame.netClient != null)
                    gdxGame.netClient.SendObject(msg);
            }

        } else  // this is answer if private message was reading. change status of recive private message
        {
            // change status
            ReceiveReadingMessage(message.time, message.autorID, message.autorName);

            // send answer
            cSocketMessage.ReceivePrivateMessage msg = new cSocketMessage.ReceivePrivateMessage();
            msg.time = message.time;
            msg.autorID = message.autorID;
            if (gdxGame.netClient != null)
                gdxGame.netClient.SendObject(msg);
        }
    }

    /**
     * Builds the chat window. Its drag listener scrolls every child of privateChatListElements
     * except child 0. Child 1 is treated as the topmost and the last child as the bottommost.
     */
    void InitPrivateChat()
    {
        privateChatList = InitChatList(new DragListener() {
            @Override
            public void drag(InputEvent event, float x, float y, int pointer) {
                if (privateChatListElements.getChildren().size < 1)
                    return;
                try {
                    float rate = getDeltaY();

                    // Dragging down stops once the top element is below GetScreenHeight() - 100.
                    // Dragging up stops once the bottom element clears the input bar by 10.
                    if (rate < 0) {
                        if (privateChatListElements.getChildren().get(1).getY(Align.top) <
                                GetScreenHeight() - 100)
                            return;
                    } else
                    if (rate >0 ) {
                        if (privateChatListElements.getChildren().get(privateChatListElements.getChildren().size -1).getY(Align.bottom) >
                                writeChatPos.y + writeChatSize.y + 10)
                            return;
                    }
                    for (int i = 1; i < privateChatListElements.getChildren().size; i++) {
                        privateChatListElements.getChildren().get(i).moveBy(0, rate);
                        // Elements scrolled under the input bar stop taking touches, so they
                        // cannot catch taps meant for the bar.
                        if (privateChatListElements.getChildren().get(i).getY(Align.bottom) <
                                writeChatPos.y + writeChatSize.y + 5)
                            privateChatListElements.getChildren().get(i).setTouchable(Touchable.disabled);
                        else
                            privateChatListElements.getChildren().get(i).setTouchable(Touchable.enabled);
                    }
                } catch (Exception e) {
                    gdxGame.LogException(e);
                }
            }
        }, new cCloseListener() {
            @Override
            void onClose() {
                // Closing the window forgets the open chat and frees its sticker textures.
                activeChat = null;
                prvChatList.ResetLastChat();
                RemoveStikersTextures();
            }
        });

        //close button
        Image closeImg;
        {
            closeImg = CreateImage("internetRes/serverIcons.png", 256, 896, 128, 128);
            SetImageBounds(closeImg, bigChatPos.x + bigChatSize.x / 2 - 10,
                    GetScreenHeight() - 10,
                    75, 75, Align.topRight);
            closeImg.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    String str = new String[]
                            {
                                "Удалить чат?",	// russian
                                "Видалити чат?",	// ukrainian
                                "Delete chat?"			// english
                            }
                            [gdxGame.settings.language];

                    cSimpleDialog dialog = CreateSimpleQuestionDialog(str, new ClickListener() {
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            super.clicked(event, x, y);
                            if (activeChat != null) {
                                // The id is read before the chat is reset and deleted. The full
                                // list is rebuilt only if it is currently on the stage.
                                int id = activeChat.friendId;
                                prvChatList.ResetLastChat();
                                prvChatList.DeleteChat(id);
                                RemoveStikersTextures();
                                privateChatList.remove();
                                privateChatListElements.clear();
                                if (chatsList != null) {
                                    if (chatsList.getStage() == stage)
                                        ShowAllChatsList();
                                }
                                activeChat = null;
                            }
                        }
                    });
                    ShowSimpleDialog(dialog);
                }
            });
        }

        // add smile button
        Image smile = CreateImage("universal/SmileIcon.png");
        SetImageBounds(smile, writeChatPos.x + writeChatSize.x +30, writeChatPos.y,
                writeChatSize.y, writeChatSize.y, Align.bottomLeft);
        smile.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                ShowSmilesList();
            }
        });
        privateChatList.addActor(smile);

        // add stikers button
        Image stikers = CreateImage("internetRes/serverIcons.png", 256, 640, 128, 128);
        // The sticker button sits 50 to the right of the smile button, at 0.9 of the bar height,
        // centred on it vertically.
        SetImageBounds(stikers, smile.getX(Align.right) + 50, smile.getY(Align.center),
                writeChatSize.y * 0.9f, writeChatSize.y * 0.9f, Align.left);
        stikers.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                ShowStikersList(true);
            }
        });
        privateChatList.addActor(stikers);

        // add photo button
        Image photoButt = CreateImage("internetRes/serverIcons.png", 768, 512, 128, 128);
        SetImageBounds(photoButt, stikers.getX(Align.right) + 50, writeChatPos.y,
                writeChatSize.y, writeChatSize.y, Align.bottomLeft);
        photoButt.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                try {
                    gdxGame.openGallery(new IActivityRequestHandler.ImagePickListener() {
                        @Override
                        public void SelectedImage(byte[] bytes) {
                            OnSelectPhoto(bytes);
                        }
                    });
                } catch (Exception e) {
                    gdxGame.LogException(e);
                }
            }
        });
        privateChatList.addActor(photoButt);

        Image urlImage = CreateImage("universal/button.png");
        SetImageBounds(urlImage, photoButt.getX(Align.right) + 50, photoButt.getY(Align.center),
                writeChatSize.y * 1.5f, writeChatSize.y * 0.8f, Align.left);
        urlImage.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                ShowQuestionURLType();
            }
        });
        privateChatList.addActor(urlImage);
        Label label = new Label("URL", new Label.LabelStyle(gdxGame.segoeFont, textColor));
        label.setAlignment(Align.center, Align.center);
        label.setFontScale(0.55f);
        label.setPosition(urlImage.getX(Align.center), urlImage.getY(Align.center), Align.center);
        label.setTouchable(Touchable.disabled);
        privateChatList.addActor(label);

        // Added after the buttons but before the close button, so the close button draws over
        // scrolled messages and is hit-tested first.
        privateChatListElements = new Group();
        privateChatList.addActor(privateChatListElements);
        privateChatList.addActor(closeImg);
    }


}
