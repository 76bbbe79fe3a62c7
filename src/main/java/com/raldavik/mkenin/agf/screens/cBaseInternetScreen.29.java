package com.raldavik.mkenin.agf.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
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
import com.badlogic.gdx.utils.Array;
import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.agf.IActivityRequestHandler;
import com.raldavik.mkenin.agf.gamedev.cBitSet;
import com.raldavik.mkenin.agf.graph.TextActor;
import com.raldavik.mkenin.agf.graph.cProfileListCreator;
import com.raldavik.mkenin.agf.graph.chat.Chat;
import com.raldavik.mkenin.agf.settings.cSettings;
import com.raldavik.mkenin.netmsg.cSocketMessage;

import de.tomgrill.gdxdialogs.core.listener.TextPromptListener;
import java.util.Stack;

/**
 * Text arrays in this class hold the entries in the order Russian, Ukrainian, English.
 */
public class cBaseInternetScreen extends cBaseScreen {
    static final String[] enterBetStr = new String[]{
            "Введите ставку", "Введіть ставку", "Enter bet"};

    public Stack<Object> screenListsStack;

    public Group animateIcon;

    Group chatsList;
    Label createGameListGold;
    Group videoButton;
    String[] gold;
    cInternetPrivateChat activeChat;

    public cPrivateChatList prvChatList;
    boolean canWriteToChat;

    public TextureRegion[] smilesOneTR;

    public int videoMinMoney;
    public int goldPoints;
    public int diamondPoints;

    public cSocketMessage.cPlayerAccountDataAddition selfProfile;

    cBitSet accountSettings;

    /**
     * Matching keys are collected first and removed afterwards, so the map is not changed while
     * its key set is being iterated.
     */
    void RemoveStikersTextures() {
        Array<String> localKeys = new Array<String>();
        for (String key : texturesArray.keySet()) {
            if (key.startsWith("stiker_") || key.startsWith("picture_") || key.startsWith("stikerpresent")) {
                localKeys.add(key);
            }
        }

        for (String key : localKeys) {
            texturesArray.remove(key).dispose();
        }
    }

    public Image GetGameIcon(cSettings.GAME_TYPE gameType) {
        return gdxGame.assets.GetGameIcon(gameType, this);
    }

    /**
     * Popping an empty stack is skipped. Profile textures are freed only after the last list is
     * gone, so lists still open keep them.
     */
    void CloseTopProfileList() {
        if (!screenListsStack.empty()) {
            screenListsStack.pop();
        }

        if (screenListsStack.empty()) {
            RemoveProfileTextures();
        }
    }

    public void RemoveLocalTextures() {

        for (Texture texture : texturesArray.values()) {
            texture.dispose();
        }
        texturesArray.clear();
    }

    /**
     * Same two-pass removal as the sticker textures. "stikerpresent" textures are freed by both
     * methods.
     */
    public void RemoveProfileTextures() {
        Array<String> localKeys = new Array<String>();
        for (String key : texturesArray.keySet()) {
            if (key.startsWith("internetRes/avatarFrames")
                    || key.startsWith("internetRes/uzor")
                    || key.startsWith("internetRes/listAccount")
                    || key.startsWith("internetRes/presents")
                    || key.startsWith("cards/backs")
                    || key.startsWith("cards/packsPresent")
                    || key.startsWith("internetRes/diamshop")
                    || key.startsWith("stikerpresent")
                    || key.startsWith("stikericon")
                    ) {
                localKeys.add(key);
            }
        }

        for (String key : localKeys) {
            texturesArray.remove(key).dispose();
        }
    }

    /**
     * The chat overview is redrawn only while it is attached to this screen's stage. The open chat
     * with this friend is looked up again from prvChatList before it is redrawn.
     */
    void ReceiveReadingMessage(long mesId, int itm, String text) {
        prvChatList.ReceiveReadingMessage(mesId, itm, text);
        if (chatsList != null && chatsList.getStage() == stage) {
            ShowAllChatsList();
        }

        if (activeChat != null && activeChat.friendId == itm) {
            activeChat = prvChatList.GetChat(activeChat.friendId, activeChat.friendName);
            ShowChat(prvChatList.GetChatInfo(activeChat.friendId, activeChat.friendName));
        }
    }

    /**
     * Moderator status is decided on the client from a fixed set of account ids.
     */
    public boolean IsModerator() {
        return selfProfile.id == 1 || selfProfile.id == 2 || selfProfile.id == 612 || selfProfile.id == 656;
    }

    void SendStrToChat(String text) {
        cSocketMessage.PlayerSendStrMessageNew newMess = new cSocketMessage.PlayerSendStrMessageNew();
        newMess.time = System.currentTimeMillis();
        newMess.name = gdxGame.settings.internetServerName;
        newMess.message = text;
        // Empty text is never sent, and nothing is sent while there is no network client.
        if (newMess.message.length() > 0 && gdxGame.netClient != null) {
            gdxGame.netClient.SendObject(newMess);
        }
    }

    public static class cGameRoomAddInfo {
        public boolean useAgreed() {
            return true;
        }

        public boolean canMoneyPlay() {
            return false;
        }

        public String getTopRight(int gold) {
            return null;
        }

        public String getCenter(int gold) {
            return null;
        }

        public String getBetSpecInfo() {
            return null;
        }

        public boolean canX2Play() {
            return false;
        }
    }

    /**
     * Compares against enum ordinals, so reordering GAME_CODE changes which games pass.
     */
    public static boolean IsCanShowRunnedRooms(int game) {

        return game == cSettings.GAME_CODE.MINELOR.ordinal() ||
                game == cSettings.GAME_CODE.BURA.ordinal() ||
                game == cSettings.GAME_CODE.FURT.ordinal() ||
                game == cSettings.GAME_CODE.RUMMY.ordinal() ||
                game == cSettings.GAME_CODE.TALVOTIX.ordinal() ||
                game == cSettings.GAME_CODE.DEBERC.ordinal();
    }

    /**
     * The chat is built once. The history request carries the newest message time this chat
     * already holds.
     */
    void ChatTest(int chatId) {
        if (publicChat == null) {
            publicChat = new Chat(gdxGame, chatId, animateIcon, smilesOneTR);

            //Получаем историю
            cSocketMessage.GetChatHistory message = new cSocketMessage.GetChatHistory();
            message.lastTime = publicChat.getLastChatMessageTime();
            if (gdxGame.netClient != null) {
                gdxGame.netClient.SendObject(message);
            }
        }
    }

    Chat publicChat;

    void ShowPublicChat() {
        if (publicChat != null) {

            // The sticker button needs both write permission and at least one diamond.
            if (canWriteToChat) {
                if (diamondPoints > 0) {
                    publicChat.showStikerButton();
                } else {
                    publicChat.hideStikerButton();
                }
                publicChat.showWriteButton();
            } else {
                publicChat.hideStikerButton();
                publicChat.hideWriteButton();
            }
            publicChat.autoMoveToLastReadMessage();
            stage.addActor(publicChat);
        }
    }

    public static class buyGoldInfo {
        public String sku;
        public String purchInfo;
    }

    static class KlondikeSendListener implements TextPromptListener {
        GdxGame game;
        int gold;

        KlondikeSendListener(GdxGame g, int limit) {
            game = g;
            gold = limit;
        }

        /**
         * Bad input falls back to 20, and any entry is raised to at least 20 and then capped at
         * 100: "5" becomes 20 and "250" becomes 100.
         */
        public void confirm(String text) {
            try {
                game.settings.stackSizeKlondike = Math.max(Integer.valueOf(text), 20);
            } catch (Exception e) {
                game.settings.stackSizeKlondike = 20;
                e.printStackTrace();
            }

            if (game.settings.stackSizeKlondike <= 0) {
                game.settings.stackSizeKlondike = Math.min(gold, 100);
            }
            game.settings.stackSizeKlondike = Math.min(game.settings.stackSizeKlondike, 100);
            if (game.netClient != null) {
                game.netClient.SendObject(new cSocketMessage.RunKlondikeMessage(game.settings.stackSizeKlondike, 1));
            }
        }

        public void cancel() {
        }
    }

    abstract static class cCloseListener {
        abstract void onClose();
    }

    class cProfilesList {
        Group list;

        Group elements;
    }

    public class cInternetProfile {
        cSocketMessage.cPlayerAccountDataAddition data;

        Image profileAvatar;
        Image profileAvatarFrame;

        Texture profileAvatarTexture;

        public cProfileListCreator list;
    }

    boolean videoLoaded;

    boolean CanShowVideo() {
        return true;
    }

    class videoPrice extends IActivityRequestHandler.videoPriceGetterBase {
        /**
         * If the send throws, the viewer's id is stored under "viewvideo". Either way the loaded
         * flag is cleared, the view time is saved and the button is dimmed and disabled until the
         * next load.
         */
        @Override
        public void GetPrice(String sku, int price) {
            try {
                if(gdxGame.netClient != null) {
                    gdxGame.netClient.SendObject(new cSocketMessage.ViewVideoReklamaMessage());
                }
            } catch (Exception e) {
                if(gdxGame != null) {
                    gdxGame.LogException(e);
                }
                if(selfProfile != null) {
                    PutPreference("viewvideo", selfProfile.id);
                }
            }
            videoLoaded = false;

            if(gdxGame != null) {
                gdxGame.SavePreferenceLong(System.currentTimeMillis(), "reklamatime");
            }

            if (videoButton != null) {
                videoButton.setColor(halfWhiteColor);
                videoButton.setTouchable(Touchable.disabled);
            }
        }

        @Override
        public void VideoLoaded() {
            videoLoaded = true;
            if (videoButton != null && goldPoints < videoMinMoney && CanShowVideo()) {
                videoButton.setColor(Color.WHITE);
                videoButton.setTouchable(Touchable.enabled);
            }
        }

    }

    void Test(){
    }

    /**
     * Only acts when the top entry's class is exactly cProfilesList, not a subclass. With nothing
     * on the stack, every local texture is freed instead.
     */
    void RemoveActiveProfilesList() {
        if(!screenListsStack.empty()) {
            Object sLst = screenListsStack.peek();
            if( sLst.getClass() == cProfilesList.class ) {
                ((cProfilesList) sLst).list.remove();
                CloseTopProfileList();
            }
        } else {
            RemoveLocalTextures();
        }
    }

    public boolean IsProfilesListActive() {
        return !screenListsStack.empty() && screenListsStack.peek().getClass() == cProfilesList.class;
    }

    void InitPostSettingsList(final Group list) {
        Image dialogBack = CreateImage("universal/dialogFadeBack.png");
        dialogBack.setSize(GetScreenWidth(), GetScreenHeight());
        // Tapping the backdrop closes the list and sends the whole settings bit set in one
        // message.
        dialogBack.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                list.remove();
                gdxGame.netClient.SendObject(new cSocketMessage.SettingsBitMessage(accountSettings.GetBits()));
            }
        });
        list.addActor(dialogBack);

        postSettingsListPos = new Vector2(GetScreenHalfWidth(), GetScreenHalfHeight());
        postSettingsListSize = new Vector2(871, 480);
        Image listBack = CreateImage("universal/betList.png", 0, 0, 1024, 725);
        SetImageBounds(listBack, postSettingsListPos.x, postSettingsListPos.y,
                postSettingsListSize.x, postSettingsListSize.y, 1);
        list.addActor(listBack);

        AddSettingLine(list, 0, new String[]{"Принимать только от друзей",
                "Приймати тільки від друзів", "Private for friends only"});

        AddSettingLine(list, 1, new String[]{"Не принимать от отрицательного доверия",
                "Не приймати від негативної довіри", "Do not accept from negative trust"});

        stage.addActor(list);
    }

    Vector2 postSettingsListPos;
    Vector2 postSettingsListSize;

    /**
     * Row nBit is placed at centerY + height / 3.35 - nBit * height / 5. With the 480 height, row
     * 0 sits about 143 above the centre and row 1 about 47 above it, 96 apart. The overlay butFade
     * is visible exactly when the bit is set.
     */
    void AddSettingLine(final Group ownGroup, final int nBit, String[] text) {
        Vector2 butSize = new Vector2(100, 100);
        final Image butFade = CreateImage("universal/dialogFadeBack.png");
        Image back = new Image(gdxGame.assets.ninePatchWhiteThin);
        back.setColor(textColor);
        float px = postSettingsListPos.y + postSettingsListSize.y / 3.35f - nBit *
                (postSettingsListSize.y / 5);
        SetImageBounds(back, postSettingsListPos.x - postSettingsListSize.x / 2.8f, px,
                butSize.x / 1.8f, butSize.y / 1.8f, 1);
        back.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                // Flips the local bit and the overlay together. The server only gets the new bits
                // when the backdrop closes the list.
                if(accountSettings.get(nBit)) {
                    butFade.setVisible(false);
                    accountSettings.clear(nBit);
                } else {
                    butFade.setVisible(true);
                    accountSettings.set(nBit);
                }
            }
        });
        ownGroup.addActor(back);

        if (!accountSettings.get(nBit)) {
            butFade.setVisible(false);
        }
        butFade.setTouchable(Touchable.disabled);
        SetImageBounds(butFade, back.getX(1), back.getY(1),
                back.getWidth() - 10, back.getHeight() - 10, 1);
        ownGroup.addActor(butFade);

        // text is indexed by language, so every text array must have an entry for each language
        // index GetLang can return.
        TextActor name = new TextActor(gdxGame.segoeFontBold, text[GetLang()]);
        name.setScale(0.5f, 0.55f);
        name.setColor(textColor);
        name.setRotation(-1);
        name.setPosition(back.getX(16) + 20, back.getY(1), 8);
        name.setTouchable(Touchable.disabled);
        ownGroup.addActor(name);
    }

    /**
     * Flushes on every write so the value is stored at once.
     */
    void PutPreference(String name, int value) {
        Preferences pref = Gdx.app.getPreferences("settings");
        pref.putInteger(name, value);
        pref.flush();
    }

    /**
     * Returns 0 for a name that was never stored.
     */
    int GetPreference(String name) {
        Preferences pref = Gdx.app.getPreferences("settings");
        int val = pref.getInteger(name, 0);
        return val;
    }

    @SuppressWarnings("unchecked")
    void DelRate(int id, int summ, int multiple) {
        cSocketMessage.PlayerSendStrMessageNew delRateMessage = new cSocketMessage.PlayerSendStrMessageNew();
        delRateMessage.time = System.currentTimeMillis();
        delRateMessage.name = gdxGame.settings.internetServerName;
        delRateMessage.message = "#delrateid(" + summ + ")" + id;
        for(int i = 0; i < multiple; i++) {
            gdxGame.netClient.SendObject(delRateMessage);
        }
    }

    @SuppressWarnings("unchecked")
    void AddWinLost(int winner, int loser, int win, int lost) {
        cSocketMessage.cAddWinsToGame winMess = new cSocketMessage.cAddWinsToGame(winner, loser, win);
        cSocketMessage.cAddLostsToGame lostMess = new cSocketMessage.cAddLostsToGame(winner, loser, lost);
        gdxGame.netClient.SendObject(winMess);
        gdxGame.netClient.SendObject(lostMess);
    }

    /**
     * Returns 0 when the "(rating - " marker or a closing parenthesis after it is missing, or when
     * the text between them is not an int. The number starts 10 chars into the match, the marker's
     * length: "Ann (rating - 1520)" gives extr "(rating - 1520)", rateEnd 14, and substring(10,
     * 14) is "1520".
     */
    int GetRateFromString(String str) {
        int rateStart = str.indexOf("(rating - ");
        if (rateStart < 0) return 0;
        String extr = str.substring(rateStart);
        int rateEnd = extr.indexOf(")");
        if (rateEnd < 0) return 0;
        extr = extr.substring(10, rateEnd);
        try {
            return Integer.parseInt(extr);
        } catch (Exception ex) {
            gdxGame.LogException(ex);
        }
        return 0;
    }

    static class RusPokerSendListener implements TextPromptListener {
        GdxGame game;
        int gold;

        RusPokerSendListener(GdxGame g, int limit) {
            game = g;
            gold = limit;
        }

        /**
         * Same rules as the Klondike prompt but with a cap of 500: "abc" becomes 20 and "900"
         * becomes 500.
         */
        public void confirm(String text) {
            try {
                game.settings.stackSizeRusPoker = Math.max(Integer.valueOf(text), 20);
            } catch (Exception e) {
                game.settings.stackSizeRusPoker = 20;
                e.printStackTrace();
            }

            if (game.settings.stackSizeRusPoker <= 0) {
                game.settings.stackSizeRusPoker = Math.min(gold, 500);
            }
            game.settings.stackSizeRusPoker = Math.min(game.settings.stackSizeRusPoker, 500);
            if (game.netClient != null && game.settings.stackSizeRusPoker >= 3) {
                game.netClient.SendObject(new cSocketMessage.RunRusPokerMessage(game.settings.stackSizeRusPoker));
            }
        }

        public void cancel() {
        }
    }

    static class RemoveListener extends ClickListener {

        Actor actor;

        RemoveListener(Actor actorToRemove) {
            actor = actorToRemove;
        }

        /**
         * A listener built with a null actor does nothing on click.
         */
        public void clicked(InputEvent event, float x, float y) {
            super.clicked(event, x, y);

            if (actor != null) {
                actor.remove();
            }
        }
    }

    static class CreateGameGoldListener extends ClickListener {

        GdxGame game;

        final Label createGameListGold;

        CreateGameGoldListener(GdxGame game, Label label) {
            this.game = game;
            this.createGameListGold = label;
        }

        public void clicked(InputEvent event, float x, float y) {
            super.clicked(event, x, y);

            // Only opens the prompt on the internet server. The prompt is prefilled only when a
            // positive bet is already set.
            if (game.settings.internetServerGame) {
                String prevText = "";
                if (game.createGold > 0) {
                    prevText = String.valueOf(game.createGold);
                }

                game.ShowSimpleEnterOneLineDialogNew(enterBetStr[game.settings.language], prevText, 5,
                        new TextPromptListener() {
                            public void confirm(String text) {
                                try {
                                    // If the text does not parse, createGold and the label stay
                                    // unchanged. Otherwise the label shows the raw text, so "007"
                                    // sets 7 but displays "007".
                                    game.createGold = Integer.valueOf(text);
                                    if (createGameListGold != null) {
                                        createGameListGold.setText(text);
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }

                            public void cancel() {
                            }
                        });
            }
        }
    }

    public static class cProfileVisualParam {

        public byte list, listAdd, avatarFrame;
    }
}
