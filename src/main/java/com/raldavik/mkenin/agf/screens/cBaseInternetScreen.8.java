package com.raldavik.mkenin.agf.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.raldavik.mkenin.agf.allGames.graph.VariantAndAgreedsCreator;
import com.raldavik.mkenin.agf.graph.LabelFade;
import com.raldavik.mkenin.agf.graph.cProfileListCreator;
import com.raldavik.mkenin.agf.graph.chat.Chat;
import com.raldavik.mkenin.netmsg.cSocketMessage;
import java.util.Stack;

public class cBaseInternetScreen extends cBaseScreen {
    Group BigChatList;
    public Group animateIcon;
    int numBigChatStrings;
    long lastChatStringTime;
    public boolean waitBuyAnswer;
    cSocketMessage.cPing pingMessage;

    /**
     * A profile entry kept on screenListsStack; profileAvatarTexture is disposed in dispose.
     */
    public class cInternetProfile {
        public cProfileListCreator list;
        cSocketMessage.cPlayerAccountDataAddition data;
        Texture profileAvatarTexture;
        Image profileAvatar;
        Image profileAvatarFrame;
    }

    @Override
    public void pause() {
        super.pause();

        // Chat is saved first, even when a game is starting.
        saveChat();

        // When not starting a game, an internet player is taken out of any room and activeWaitGame
        // is set to -1. startGame is cleared so the next pause leaves again.
        if (!startGame) {
            if ((gdxGame.netClient != null) && (gdxGame.settings.internetGame)) {
                cSocketMessage.cMessageOK ok = new cSocketMessage.cMessageOK();
                ok.id = 3;
                gdxGame.netClient.SendObject(ok);
                cSocketMessage.PlayerCloseRoomMessage closeRoom = new cSocketMessage.PlayerCloseRoomMessage();
                gdxGame.netClient.SendObject(closeRoom);
                activeWaitGame = -1;
            }
            startGame = false;
        }
    }

    @Override
    public void resume() {
        super.resume();

        Gdx.app.log("Internet screen", "resume");

        RestorePurchases();

        cSocketMessage.GetChatHistory chatHistory = new cSocketMessage.GetChatHistory();
        // Sends the time of the last known chat line.
        chatHistory.lastTime = lastChatStringTime;
        if (gdxGame.netClient != null) {
            gdxGame.netClient.SendObject(chatHistory);
        }

        // The private chat list is rebuilt only once the own profile is known, since it needs its
        // id.
        if (selfProfile != null) {
            prvChatList = new cPrivateChatList(gdxGame.segoeSmallFont, selfProfile.id);
        }

        if (gdxGame.netClient != null) {
            gdxGame.netClient.SendObject(new cSocketMessage.GetServerRoomsMessage());
        }
    }

    @Override
    public void dispose() {
        super.dispose();

        if (publicChat != null)
            publicChat.dispose();

        // Empties the stack and disposes avatar textures only for exact cInternetProfile entries;
        // subclasses and other entries are just popped.
        while (screenListsStack.empty() == false) {
            Object obj = screenListsStack.pop();
            if (obj.getClass() == cInternetProfile.class) {
                cInternetProfile p = (cInternetProfile) obj;
                if (p.profileAvatarTexture != null)
                    p.profileAvatarTexture.dispose();
            }
        }
        if (currentSimpleDialog != null)
            currentSimpleDialog.remove();
        currentSimpleDialog = null;
        // Cleared before gdxGame is nulled, since it is reached through gdxGame. The screen cannot
        // be used after this.
        gdxGame.videoPriceGetter = null;
        settingsAgreeds = null;
        gdxGame = null;

        roomAddInfo = null;
        for (LabelFade label : smallChatStrings) {
            label.remove();
            label.clear();
        }
        smallChatStrings = null;
        // BigChatList and smallChatStrings must be set here, or dispose throws.
        BigChatList.remove();
        BigChatList.clearChildren();
        BigChatList.clear();
        BigChatList = null;
        smallChatStrings = null;
        bigChatStrings = null;
    }

    void AddChatString(String str, Label.LabelStyle style, int playerId, long time) {
        // Shifts every line one slot down so slot 0 takes the new text and the last slot's text is
        // dropped; walking from the end copies each slot before it is overwritten.
        for (int i = smallChatStrings.length - 2; i >= 0; i--) {
            smallChatStrings[i + 1].setColor(smallChatStrings[i].getColor());
            smallChatStrings[i + 1].setText(smallChatStrings[i].getText(), gdxGame.emojiSupport);
            smallChatStrings[i + 1].id = smallChatStrings[i].id;
            smallChatStrings[i + 1].time = smallChatStrings[i].time;
        }
        smallChatStrings[0].setColor(style.fontColor);
        smallChatStrings[0].setText(str, gdxGame.emojiSupport);
        smallChatStrings[0].id = playerId;
        smallChatStrings[0].time = time;
    }

    void RemoveChatString(int playerId, long time) {
        // RemoveBigChatString shifts later lines left into slot i, so i is stepped back to check
        // that slot again; otherwise a multi-line message would lose only every other line.
        for (int i = 0; i < numBigChatStrings; i++) {
            if ((bigChatStrings[i].id == playerId) && (bigChatStrings[i].time == time)) {
                RemoveBigChatString(i);
                i--;
            }
        }

        // Any match makes RemoveSmallChatString rebuild the whole small list from the big list, so
        // the index passed to it does not matter.
        for (int i = 0; i < smallChatStrings.length; i++) {
            if ((smallChatStrings[i].id == playerId) && (smallChatStrings[i].time == time)) {
                RemoveSmallChatString(i);
            }
        }
    }

    /**
     * The parameter is not used: all slots are cleared and refilled from the big list.
     */
    void RemoveSmallChatString(int id) {
        for (int i = 0; i < smallChatStrings.length; i++) {
            smallChatStrings[i].setText("");
        }
        // refill the small chat from the last messages of the big chat
        for (int i = numBigChatStrings - 4; i < numBigChatStrings; i++) {
            if (i >= 0) {
                int playerId = bigChatStrings[i].id;
                long time = bigChatStrings[i].time;
                if ((i + 1 == numBigChatStrings) || (bigChatStrings[i + 1].id != playerId) || (bigChatStrings[i + 1].time != time)) {
                    AddToSmallChatMsg(i);
                }
            }
        }
    }

    /**
     * Walks backward from idx over the lines sharing its author id and time. Each AddChatString
     * pushes to slot 0, so the message's first line ends on top and later messages sit above
     * earlier ones.
     */
    void AddToSmallChatMsg(int idx) {
        int playerId = bigChatStrings[idx].id;
        long time = bigChatStrings[idx].time;
        while ((idx >= 0) && (bigChatStrings[idx].id == playerId) && (bigChatStrings[idx].time == time)) {
            String str = bigChatStrings[idx].getText();
            Label.LabelStyle style = styleBlack;
            // Lines from author ids 612 and 3 use styleRed.
            if ((bigChatStrings[idx].id == 612) || (bigChatStrings[idx].id == 3))
                style = styleRed;
            AddChatString(str, style, bigChatStrings[idx].id, bigChatStrings[idx].time);
            idx--;
        }
    }

    /**
     * The parameter is a slot index, not a player id. With no lines this does nothing; otherwise
     * later lines move one slot left and the last label leaves the stage while staying in the
     * array.
     */
    void RemoveBigChatString(int id) {
        if (numBigChatStrings > 0) {
            for (int i = id + 1; i < numBigChatStrings; i++) {
                final int prev = i - 1;
                bigChatStrings[prev].setColor(bigChatStrings[i].getColor());
                bigChatStrings[prev].setText(bigChatStrings[i].getText(), gdxGame.emojiSupport);
                bigChatStrings[prev].id = bigChatStrings[i].id;
                bigChatStrings[prev].time = bigChatStrings[i].time;
                // The listeners capture the author id and time of their line, so they are rebuilt
                // for the content moved into this slot; stale ones would act on the wrong message.
                bigChatStrings[prev].clearListeners();
                int playerId = bigChatStrings[i].id;
                long time = bigChatStrings[i].time;
                // click requests the author's profile, long press lets the server remove the message
                bigChatStrings[prev].addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        if (gdxGame.netClient != null) {
                            // Acts only if the slot still holds the same line, since later shifts
                            // can move other text into it.
                            if ((bigChatStrings[prev].id == playerId) && (bigChatStrings[prev].time == time)) {
                                gdxGame.netClient.SendObject(new cSocketMessage.cGetAccountData(playerId));
                                stage.addActor(animateIcon);
                            }
                        }
                    }
                });
                bigChatStrings[prev].addListener(new ActorGestureListener() {
                    @Override
                    public boolean longPress(Actor actor, float x, float y) {
                        // Only internetServerGame accounts send this, as a chat message of the
                        // form "@removemsg(<playerId>)<time>".
                        if (gdxGame.settings.internetServerGame) {
                            cSocketMessage.PlayerSendStrMessageNew mes = new cSocketMessage.PlayerSendStrMessageNew();
                            mes.time = 0;
                            mes.name = gdxGame.settings.internetServerName;
                            mes.playerID = playerId;
                            mes.message = "@removemsg(" + playerId + ")" + time;
                            if (gdxGame.netClient != null)
                                gdxGame.netClient.SendObject(mes);
                        }
                        return false;
                    }
                });
            }
            bigChatStrings[numBigChatStrings - 1].remove();
            numBigChatStrings--;
        }
    }

    /**
     * Most listed message types get pingMessage in reply; other types are ignored.
     * gdxGame.netClient is used without a null check, so it must be set when this is called.
     */
    void CheckAnoverEmptyMessages(Object msg) {
        if (msg.getClass() == cSocketMessage.cAddOnlinePlayersMessage.class) {
            gdxGame.netClient.SendObject(pingMessage);
        } else if (msg.getClass() == cSocketMessage.cRemovePlayersMessage.class) {
            gdxGame.netClient.SendObject(pingMessage);
        } else if (msg.getClass() == cSocketMessage.cPlayersStatusMessage.class) {
            gdxGame.netClient.SendObject(pingMessage);
        } else if (msg.getClass() == cSocketMessage.BaseGamesPriceMessage.class) {
            gdxGame.netClient.SendObject(pingMessage);
        } else if (msg.getClass() == cSocketMessage.StartGameMessage.class) {
            gdxGame.netClient.SendObject(pingMessage);
        } else if (msg.getClass() == cSocketMessage.StartGame1000Message.class) {
            gdxGame.netClient.SendObject(pingMessage);
        } else if (msg.getClass() == cSocketMessage.StartGameDebercMessage.class) {
            gdxGame.netClient.SendObject(pingMessage);
        } else if (msg.getClass() == cSocketMessage.StartGameKlondikeMessage.class) {
            gdxGame.netClient.SendObject(pingMessage);
        } else if (msg.getClass() == cSocketMessage.StartGameNineMessage.class) {
            gdxGame.netClient.SendObject(pingMessage);
        } else if (msg.getClass() == cSocketMessage.StartGameTercMessage.class) {
            gdxGame.netClient.SendObject(pingMessage);
        } else if (msg.getClass() == cSocketMessage.StartGameKozelMessage.class) {
            gdxGame.netClient.SendObject(pingMessage);
        } else if (msg.getClass() == cSocketMessage.StartGameHeartsMessage.class) {
            gdxGame.netClient.SendObject(pingMessage);
        } else if (msg.getClass() == cSocketMessage.StartGameKingMessage.class) {
            gdxGame.netClient.SendObject(pingMessage);
        } else if (msg.getClass() == cSocketMessage.StartGameDominoMessage.class) {
            gdxGame.netClient.SendObject(pingMessage);
        } else if (msg.getClass() == cSocketMessage.StartGameOdessaMessage.class) {
            gdxGame.netClient.SendObject(pingMessage);
        } else if (msg.getClass() == cSocketMessage.StartGameCheckersMessage.class) {
            gdxGame.netClient.SendObject(pingMessage);
        } else if (msg.getClass() == cSocketMessage.StartGameChessMessage.class) {
            gdxGame.netClient.SendObject(pingMessage);
        } else if (msg.getClass() == cSocketMessage.StartGameDotsMessage.class) {
            gdxGame.netClient.SendObject(pingMessage);
        } else if (msg.getClass() == cSocketMessage.StartGameTalvotixMessage.class) {
            gdxGame.netClient.SendObject(pingMessage);
        } else if (msg.getClass() == cSocketMessage.StartGame101Message.class) {
            gdxGame.netClient.SendObject(pingMessage);
        } else if (msg.getClass() == cSocketMessage.StartGameOmahaMessageInternet.class) {
            gdxGame.netClient.SendObject(pingMessage);
        } else if (msg.getClass() == cSocketMessage.StartGameHoldemMessageInternet.class) {
            gdxGame.netClient.SendObject(pingMessage);
        } else if (msg.getClass() == cSocketMessage.StartGameMinelorMessage.class) {
            gdxGame.netClient.SendObject(pingMessage);
        } else if (msg.getClass() == cSocketMessage.NumOnlineMessage.class) {
            gdxGame.netClient.SendObject(pingMessage);
        } else if (msg.getClass() == cSocketMessage.cGamesInTest.class) {
            gdxGame.netClient.SendObject(pingMessage);
        } else if (msg.getClass() == cSocketMessage.cChangeNameErrorMessage.class) {
            String str[] = new String[3];
            str[0] = "Ник недоступен";
            str[1] = "Нік недоступний";
            str[2] = "Nick is unavailable";
            gdxGame.ShowToast(str);
            waitBuyAnswer = false;
        } else if ((msg.getClass() == cSocketMessage.g1000AgreedMessage.class) ||
                (msg.getClass() == cSocketMessage.FoolAgreedMessage.class) ||
                (msg.getClass() == cSocketMessage.debercAgreedMessage.class) ||
                (msg.getClass() == cSocketMessage.MinelorAgreedMessage.class) ||
                (msg.getClass() == cSocketMessage.g101AgreedMessage.class) ||
                (msg.getClass() == cSocketMessage.odessaAgreedMessage.class) ||
                (msg.getClass() == cSocketMessage.holdemAgreedMessage.class) ||
                (msg.getClass() == cSocketMessage.talvotixAgreedMessage.class) ||
                (msg.getClass() == cSocketMessage.dominoAgreedMessage.class) ||
                (msg.getClass() == cSocketMessage.kingAgreedMessage.class) ||
                (msg.getClass() == cSocketMessage.heartsAgreedMessage.class) ||
                (msg.getClass() == cSocketMessage.kozelAgreedMessage.class) ||
                (msg.getClass() == cSocketMessage.tercAgreedMessage.class) ||
                (msg.getClass() == cSocketMessage.DotsAgreedMessage.class)) {
            gdxGame.netClient.SendObject(pingMessage);
        }
    }

    public cSocketMessage.cPlayerAccountDataAddition selfProfile;
    public cPrivateChatList prvChatList;
    Chat publicChat;
    public cGameRoomAddInfo[] roomAddInfo;
    Label.LabelStyle styleBlack;
    Label.LabelStyle styleRed;

    VariantAndAgreedsCreator settingsAgreeds;

    public Stack<Object> screenListsStack;
    int activeWaitGame;
    boolean startGame;
    LabelFade[] bigChatStrings;
    LabelFade smallChatStrings[];
    String name[];
}
