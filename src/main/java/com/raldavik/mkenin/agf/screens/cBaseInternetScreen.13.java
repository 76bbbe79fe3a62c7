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
import com.badlogic.gdx.pay.Transaction;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.agf.graph.FadeLabel;
import com.raldavik.mkenin.agf.graph.LabelEmoji;
import com.raldavik.mkenin.agf.graph.TextActor;
import com.raldavik.mkenin.agf.graph.cProfileListCreator;
import com.raldavik.mkenin.netmsg.cSocketMessage;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.concurrent.ConcurrentHashMap;

public class cBaseInternetScreen extends cBaseScreen {

    // Removes the given actor from the stage when clicked
    static class RemoveListener extends ClickListener {
        Actor actor;

        RemoveListener(Actor actor) {
            this.actor = actor;
        }

        @Override
        public void clicked(InputEvent event, float x, float y) {
            super.clicked(event, x, y);
            if (actor != null)
                actor.remove();
        }
    }


    /**
     * Widgets for one shown profile. profileAvatarTexture belongs to the profile and is disposed
     * when a new avatar replaces it.
     */
    public class cInternetProfile {
        Image profileAvatar;
        cSocketMessage.cPlayerAccountDataAddition data;
        Texture profileAvatarTexture;
        Image profileAvatarFrame;
        public cProfileListCreator list;
    }


    Group onlineList;
    Group onlineListElements;
    Group goldList;
    Group videoButton;
    public cSocketMessage.cPlayerAccountDataAddition selfProfile;
    Label onlineButTextList;
    Image mailButton;

    public Group animateIcon;

    public Vector2 onlineListPos, onlineListSize;
    Vector2 onlineButPos, onlineButSize;

    public cPrivateChatList prvChatList;

    boolean needGetAvatar;

    public boolean canPurchase;
    boolean bigOnlineList;
    public int goldPoints;
    public int diamondPoints;
    public int videoMinMoney;
    int videoShowPrice;
    int dimondChangePrice;
    boolean videoLoaded;
    long startVideoTime;
    ConcurrentHashMap<Integer, Image> currentListAvatarImages;
    ArrayList<Image> currentListAvatarImagesArray;
    /**
     * List order sets the row order and the numbers shown in the compact list.
     */
    public LinkedList<cSocketMessage.cPlayerOnlineStatusNew2> onlineListarray;
    String[] name;
    public String[][] nameGame;
    public buyGoldInfo buyGold[];
    public TextureRegion diamondRegion;
    public TextureRegion goldRegion;


    void ShowOnlineList () {
        // The avatar lookups point at images of the previous build, so they are emptied before
        // rows are added again.
        currentListAvatarImages.clear();
        currentListAvatarImagesArray.clear();
        // In the big list each row is a fifth of the list width plus 10. For example, a width of
        // 500 gives 100 per row, and the first row sits 100 below the top. The compact list uses
        // fixed 53 px rows starting 90 below the top.
        float scroll = onlineListSize.x/5f;
        float playerLen = scroll+10;
        float startY = GetScreenHeight()-scroll;
        if (!bigOnlineList) {
            playerLen = 53;
            startY = GetScreenHeight()-90;
        }
        final float startY2 = startY+50;

        // The groups are reused. They are detached and emptied so a rebuild never stacks a second
        // copy of the rows on the stage.
        if (onlineList != null) {
            onlineList.remove();
            onlineList.clear();
            onlineListElements.clear();
        } else {
            onlineList = new Group();
            onlineListElements = new Group();
        }
        CreateBasePlayersList(onlineList, onlineListElements, startY, 2);

        onlineButTextList = CreateLabel("Online: "+String.valueOf(onlineListarray.size()), onlineListPos.x, GetScreenHeight()-30,
                0.8f);

        onlineListElements.addActor(onlineButTextList);
        Image serverIcon = CreateImage("internetRes/serverIcons.png", bigOnlineList ? 640: 512, 640, 128, 128);
        serverIcon.setSize(60, 60);
        serverIcon.setPosition(onlineListPos.x+onlineListSize.x/2.1f, GetScreenHeight()-5, Align.topRight);
        serverIcon.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // This rebuilds the whole list from inside a listener on one of its own children.
                // Exceptions are logged here so they never reach stage input handling.
                bigOnlineList = !bigOnlineList;
                gdxGame.playSound(gdxGame.assets.bookSound);
                try {
                    ShowOnlineList();
                } catch (Exception e) {
                    gdxGame.LogException(e);
                }
            }
        });
        onlineListElements.addActor(serverIcon);
        // offsetY shifts the rows down, fadeY is where the rows start to fade
        float fadeY, offsetY;
        if (!bigOnlineList) {
            fadeY = startY + 5;
            offsetY = 0;
        } else {
            offsetY = 40;
            fadeY = startY2;
        }
        for (int i=0; i<onlineListarray.size(); i++) {
            Color color = textColor;
            // Own row is always red, whatever its status; other statuses pick their color in this
            // order.
            if (selfProfile != null && onlineListarray.get(i).databaseID == selfProfile.id)
                color = Color.RED;
            else if (onlineListarray.get(i).status == 4)
                color = textHalfColor;
            else  if (onlineListarray.get(i).status == 5)
                color = textSemiHalfColor;
            else  if (onlineListarray.get(i).status == 1)
                color = darkYellowColor;
            else  if (onlineListarray.get(i).status == 2)
                color = darkGreenColor;
            LabelEmoji.LabelStyle style = new LabelEmoji.LabelStyle(gdxGame.segoeFontBold, color);
            float x;
            if (!bigOnlineList) {
                FadeLabel num = new FadeLabel (String.valueOf(i+1) +":", style);
                num.setFontScale(0.7f);
                x=135;
                num.setPosition(x, startY-i*playerLen-offsetY, Align.right);
                // The id and name are copied into finals per row because the listener runs later,
                // after the loop variable has moved on.
                final int id = onlineListarray.get(i).databaseID;
                final String name = onlineListarray.get(i).name;
                num.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        gdxGame.playSound(gdxGame.assets.clickSound);
                        if (gdxGame.netClient != null) {
                            // When a profile is waiting to be shared and a saved account id
                            // exists, the tap opens a chat with this player and sends the profile
                            // tag to them. Otherwise it requests the player's account data, but
                            // only for positive ids.
                            if (gdxGame.settings.waitFriendListForSendProfile && gdxGame.settings.saveAccountIDint != 0) {
                                cPrivateChatList.cPrivateChat chat = prvChatList.GetChatInfo(id, name);
                                ShowChat(chat);
                                SendPrivateMessage(id, "[profile=\""+gdxGame.settings.saveAccountID+"\"]");
                                RemoveActiveProfilesList();
                            } else {
                                if (id > 0) {
                                    gdxGame.netClient.SendObject(new cSocketMessage.cGetAccountData(id));
                                    stage.addActor(animateIcon);
                                }
                            }
                            // The pending-share flag is cleared after any tap, but only while
                            // netClient is non-null.
                            gdxGame.settings.waitFriendListForSendProfile = false;
                        }
                    }
                });
                num.setTouchable(Touchable.enabled);
                num.usePositionFade(fadeY, 0, 20, gdxGame.fadeShader);
                onlineListElements.addActor(num);

            } else {
                x = 20;
            }
            // This is the same y formula as the number label, so the number, name and game text
            // line up on one row.
            float itemY = startY-i*playerLen-offsetY;
            AddPlayerToList(onlineListElements,x+5, itemY, fadeY, onlineListarray.get(i).name,
                    onlineListarray.get(i).databaseID, bigOnlineList, style, 2);
            // A game label is shown only for status 1 or 2 with a non-negative game number. Below
            // 100, 17, 19 and 29 have fixed names, and other numbers index nameGame, giving an
            // empty name when out of range. From 100 up only 100–102 are named. GetLang() must
            // return 0–2 for the inline arrays.
            if ((onlineListarray.get(i).status == 1 || onlineListarray.get(i).status == 2)
                    && onlineListarray.get(i).game >= 0) {
                String name;
                if (onlineListarray.get(i).game < 100) {
                    if (onlineListarray.get(i).game == 17)
                        name = new String[]{"Крестики", "Крестики", "Gomoku"}[GetLang()];
                    else if (onlineListarray.get(i).game == 19)
                        name = new String[]{"Морской", "Морський", "Sea"}[GetLang()];
                    else if (onlineListarray.get(i).game == 29)
                        name = new String[]{"Рамми", "Рамми", "Rummy"}[GetLang()];
                    else
                        name = onlineListarray.get(i).game < nameGame.length ? nameGame[onlineListarray.get(i).game][GetLang()] : "";
                } else {
                    if (onlineListarray.get(i).game == 100)
                        name = "BlackJack";
                    else if (onlineListarray.get(i).game == 101)
                        name = new String[]{"Косынка", "Косинка", "Klondike"}[GetLang()];
                    else if (onlineListarray.get(i).game == 102)
                        name = new String[]{"РусПокер", "РосПокер", "RusPoker"}[GetLang()];
                    else name = "serverGame";
                }
                TextActor text = new TextActor(gdxGame.segoeFontBold, name+"..");
                text.setScale(0.6f);
                text.setPosition(onlineListPos.x+onlineListSize.x/2.1f, itemY, Align.right);
                text.setColor(color);
                text.setTouchable(Touchable.disabled);
                text.usePositionFade(fadeY, 0, 20, gdxGame.fadeShader);
                onlineListElements.addActor(text);
            }
        }
        onlineListElements.setVisible(true);
        onlineList.addActor(onlineListElements);
        onlineList.setVisible(true);
        Image scrollUp = CreateImage("internetRes/serverIcons.png",0, 768, 128, 128);
            SetImageBounds(scrollUp, onlineListPos.x + onlineListSize.x / 2 + 80, 150, 150, 150, Align.center);
        // This is the same value as startY2, handed to the scroll moves as the top reference.
        final float startY1 = startY+50;
        scrollUp.setTouchable(Touchable.enabled);
        scrollUp.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // The count is of all children of onlineListElements, not of players. It includes
                // the "Online" label and the server icon, and in the compact list a number label
                // for each row, so the threshold is reached with fewer than 10 players.
                if (onlineListElements.getChildren().size < 10)
                    return;
                moveOnlineListElements(700, startY1);
            }
        });
        onlineList.addActor(scrollUp);
        Image scrollDown = CreateImage("internetRes/serverIcons.png",0, 768, 128, 128);
        SetImageBounds(scrollDown, onlineListPos.x + onlineListSize.x / 2 + 80, GetScreenHeight()-150, 150, 150, Align.center);
        scrollDown.setOrigin(Align.center);
        scrollDown.setRotation(180);
        scrollDown.setTouchable(Touchable.enabled);
        scrollDown.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (onlineListElements.getChildren().size < 10)
                    return;
                moveOnlineListElements(-700, startY1);
            }
        });
        onlineList.addActor(scrollDown);
        // The big list clears needGetAvatar on every rebuild in that mode.
        if (bigOnlineList)
            needGetAvatar = false;
        stage.addActor(onlineList);
    }

    void ShowGoldList() {
        // The panel is built once and cached. Later calls only refresh the video button and re-add
        // the group. This means the exchange button's enabled look and listener are decided by
        // diamondPoints at first build only.
        if (goldList == null) {
            goldList = new Group();
            Image back = CreateImage("universal/dialogFadeBack.png");
            back.setSize(GetScreenWidth(), GetScreenHeight());
            back.setColor(1,1,1,0.2f);
            // Tapping the dim backdrop detaches the panel; the group itself is kept for the next
            // open.
            back.addListener(new RemoveListener(goldList));
            goldList.addActor(back);
            Image list = CreateImage("universal/whiteList.png", 0, 0, 608, 808);
            // Without purchases the sheet is half size, since no purchase items are added below
            // the exchange button.
            if (buyGold == null || !canPurchase)
                list.setSize(onlineListSize.x/2, onlineListSize.y/2);
            else
                list.setSize(onlineListSize.x, onlineListSize.y);
            list.setPosition(GetScreenWidth()-100, GetScreenHeight(), Align.topRight);
            goldList.addActor(list);
            videoButton = new Group();
            // The language picks the sprite row, 131 px apart.
            Image video = CreateImage("internetRes/showVideoButtons.png", 0, GetLang()*131, 256, 128);
            SetImageBounds(video, list.getX(Align.center), GetScreenHeight()-80, 240, 120, Align.top);
            video.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    // The start time is recorded and videoLoaded cleared before the reward is
                    // requested, and the panel closes at once.
                    startVideoTime = System.currentTimeMillis();
                    videoLoaded = false;
                    gdxGame.ShowReward("reward");
                    goldList.remove();

                }
            });
            videoButton.addActor(video);
            Label videoCost = CreateLabel(String.valueOf(videoShowPrice), gdxGame.segoeFontBold, textColor, list.getX(Align.center)+90,
                    GetScreenHeight()-200, 0.7f, 0.7f, Align.bottomRight);
            videoCost.setTouchable(Touchable.disabled);
            videoButton.addActor(videoCost);
            goldList.addActor(videoButton);

            Image change = CreateImage("universal/button.png");
            SetImageBounds(change, list.getX(Align.center), video.getY(Align.bottom)-15, 240, 80, Align.top);
            Image diamond = CreateImage(diamondRegion);
            SetImageBounds(diamond, change.getX(Align.left), change.getY(Align.center), 100, 60, Align.left);
            diamond.setTouchable(Touchable.disabled);
            goldList.addActor(diamond);
            Image gold = CreateImage(goldRegion);
            SetImageBounds(gold, change.getX(Align.right)-5, change.getY(Align.center), 85, 57, Align.right);
            gold.setTouchable(Touchable.disabled);
            goldList.addActor(gold);
            Label arrow = CreateLabel("->", gdxGame.segoeFont, textColor, change.getX(Align.center), change.getY(Align.center),
                    0.55f, 0.6f, Align.center);
            arrow.setTouchable(Touchable.disabled);
            goldList.addActor(arrow);
            Label cost = CreateLabel("x"+dimondChangePrice, gdxGame.segoeFontBold, textColor, change.getX(Align.right)-10,
                    change.getY(Align.bottom), 0.45f, 0.45f, Align.bottomRight);
            cost.setTouchable(Touchable.disabled);
            goldList.addActor(cost);
            if (diamondPoints > 0) {
                change.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        ShowChangeDiamondDialog();
                    }
                });
            } else {
                change.setColor(halfWhiteColor);
                diamond.setColor(halfWhiteColor);
                gold.setColor(halfWhiteColor);
                arrow.setColor(halfWhiteColor);
                cost.setColor(halfWhiteColor);
            }
            goldList.addActor(change);
            if (buyGold != null && canPurchase) {
                InitGoldPurchases(list, change.getY(Align.bottom)-10);
            }
        }
        // videoLoaded is cleared before the check, so a true value left from an earlier open
        // cannot enable the button.
        videoLoaded = false;
        gdxGame.CheckVideoLoaded();
        // A video is offered only while gold is below videoMinMoney, a video is loaded and
        // CanShowVideo() allows it; otherwise the button is dimmed and untouchable.
        if (goldPoints < videoMinMoney && videoLoaded && CanShowVideo()) {
            videoButton.setColor(Color.WHITE);
            videoButton.setTouchable(Touchable.enabled);
        } else {
            videoButton.setColor(halfWhiteColor);
            videoButton.setTouchable(Touchable.disabled);
        }
        stage.addActor(goldList);
    }

    void RestorePurchases () {
        gdxGame.RestorePurchases(new GdxGame.TransactionListener() {
            @Override
            public void OnTransaction(Transaction transaction) {
                // This is reset for every restored transaction, before any filtering.
                gdxGame.purchaseAccountID = -1;
                // These two identifiers are never sent to the server for checking.
                if (transaction.getIdentifier().equals("com.ads.disable"))
                    return;
                if (transaction.getIdentifier().equals("com.buy.packs"))
                    return;
                // iOS sends the receipt fields from the transaction, while other platforms send
                // only the product id and request id. SavePurchase runs even when there is no
                // netClient to send to.
                if (Gdx.app.getType() == Application.ApplicationType.iOS) {
                    cSocketMessage.CheckPurchaseIOS check = new cSocketMessage.CheckPurchaseIOS();
                    check.packageName = "com.example.agf.cardgames2";
                    check.productId = transaction.getIdentifier();
                    check.token = transaction.getRequestId();
                    check.json = transaction.getTransactionDataSignature();
                    check.add = transaction.getTransactionData();
                    check.plName = gdxGame.settings.internetServerName;
                    gdxGame.SavePurchase();
                    if (gdxGame.netClient != null)
                        gdxGame.netClient.SendObject(check);

                } else {
                    cSocketMessage.cCheckPurchase check = new cSocketMessage.cCheckPurchase();
                    check.packageName = "com.example.agf.cardgames2";
                    // The product id gets a store prefix when RuStoreVersion is set.
                    check.productId = (gdxGame.RuStoreVersion ? "rustore@" : "") + transaction.getIdentifier();
                    check.tokenId = transaction.getRequestId();
                    Gdx.app.log("Purchase", "try restore purchase");
                    gdxGame.SavePurchase();
                    if (gdxGame.netClient != null)
                        gdxGame.netClient.SendObject(check);
                }
            }
        });
    }

    void OnSelectAvatar (byte[] buf) {
        Pixmap buffer = new Pixmap(buf, 0, buf.length);
        Texture newAvatar = ResizeTexture(buffer,  String.valueOf(selfProfile.id), 256, 256, false);
        // aspect is the short side over the long side of the 256 texture. For example, 256x128
        // gives 0.5, and square gives 1.
        float aspect = 1f;
        if (newAvatar.getWidth() < newAvatar.getHeight()) {
            aspect = (float)newAvatar.getWidth() / (float)newAvatar.getHeight();
        } else if (newAvatar.getWidth() > newAvatar.getHeight()) {
            aspect = (float)newAvatar.getHeight() / (float)newAvatar.getWidth();
        }
        Texture newSmallAvatar = ResizeTexture(buffer,  String.valueOf(selfProfile.id), 96, 96, true);
        if (currentListAvatarImages.containsKey (selfProfile.id)) {
            Image current = currentListAvatarImages.get(selfProfile.id);
            current.setDrawable(new TextureRegionDrawable(newSmallAvatar));
            // The small list avatar takes its orientation from the decoded image, and only the
            // shorter axis is scaled by aspect.
            if (buffer.getWidth() < buffer.getHeight()) {
                current.setScaleX(aspect);
            } else if (buffer.getWidth() > buffer.getHeight()) {
                current.setScaleY(aspect);
            } else
                current.setScale(1f);
        }
        cInternetProfile profile = GetActiveProfile();
        // Only the open profile showing this player gets the new big avatar. The texture it held
        // before is disposed, since the profile owns it.
        if (profile != null && profile.data.id == selfProfile.id) {
            if (profile.profileAvatarTexture != null)
                profile.profileAvatarTexture.dispose();
            profile.profileAvatarTexture = newAvatar;
            profile.profileAvatar.setDrawable(new TextureRegionDrawable(newAvatar));
            if (newAvatar.getWidth() < newAvatar.getHeight()) {
                profile.profileAvatar.setScaleX(aspect);
                profile.profileAvatar.setOrigin(Align.center);
                SetImageBounds(profile.profileAvatar, profile.profileAvatar.getX(Align.center), profile.profileAvatar.getY(Align.center),
                        profile.profileAvatar.getWidth(), profile.profileAvatar.getHeight(), Align.center);
            } else if (newAvatar.getWidth() > newAvatar.getHeight()) {
                profile.profileAvatar.setScaleY(aspect);
                profile.profileAvatar.setOrigin(Align.center);
                SetImageBounds(profile.profileAvatar, profile.profileAvatar.getX(Align.center), profile.profileAvatar.getY(Align.center),
                        profile.profileAvatar.getWidth(), profile.profileAvatar.getHeight(), Align.center);
            } else {
                profile.profileAvatar.setScale(1f);
                profile.profileAvatar.setOrigin(Align.center);
                SetImageBounds(profile.profileAvatar, profile.profileAvatar.getX(Align.center), profile.profileAvatar.getY(Align.center),
                        profile.profileAvatar.getWidth(), profile.profileAvatar.getHeight(), Align.center);
            }
        } else {
            newAvatar.dispose();
        }
        // The resized avatar goes through a local tmp.png and is sent as JPEG at quality 0.7.
        Pixmap pixmap = newAvatar.getTextureData().consumePixmap();
        FileHandle file = Gdx.files.local("tmp.png");
        PixmapIO.writePNG(file, pixmap);
        cSocketMessage.cPlayerAvatar message = new cSocketMessage.cPlayerAvatar();
        message.buf = gdxGame.compressToJPEG (file.readBytes(), 0.7);
        if (gdxGame.netClient != null)
            gdxGame.netClient.SendObject(message);
        // The decoded image is kept until both resized copies are made.
        buffer.dispose();
        if (!pixmap.isDisposed())
            pixmap.dispose();
        // The small avatar is registered under this player's id as a string.
        AddLocalTexture(String.valueOf(selfProfile.id), newSmallAvatar);
    }

    void InitMailButton() {
        // Created once; repeated calls neither add a second button nor recheck mail.
        if (mailButton == null) {
            mailButton = CreateImage("internetRes/serverIcons.png", 0,256,256,256);
            // The base size of 60x52 is scaled by screenAspect.
            SetImageBounds(mailButton, onlineButPos.x + onlineButSize.x / 2 + 80, onlineButPos.y, 60* GdxGame.screenAspect, 52*GdxGame.screenAspect, Align.center);
            mailButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    gdxGame.playSound(gdxGame.assets.clickSound);
                    ShowAllChatsList();
                }
            });
            stage.addActor(mailButton);
            // The centre origin is set after adding so any scale or rotation stays about the
            // icon's middle, and toFront draws it above earlier actors.
            mailButton.setOrigin(Align.center);
            mailButton.toFront();
            CheckNewMails();
        }
    }

}
