package com.raldavik.mkenin.agf.screens;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.raldavik.mkenin.agf.gamedev.cBitSet;
import com.raldavik.mkenin.netmsg.cSocketMessage;

import de.tomgrill.gdxdialogs.core.listener.TextPromptListener;
import java.util.concurrent.ConcurrentHashMap;

public class cBaseInternetScreen extends cBaseScreen {

    Group cancelButton, reklamaButton;

    int roomConnectedID;    //////запоминаем, в какую комнату подсоединились

    public int goldPoints;

    /**
     * Keyed by room id. Callbacks read it later than the click, so each lookup can miss.
     */
    public final ConcurrentHashMap<Integer,cSocketMessage.AddServerRoomMessageAddition> gamesRooms;

    public int currentGameRoomsListID;

    String[] gold;

    String enterStackStr;

    /**
     * Joins room rid from the gamesRooms list. An unknown rid does nothing. A private room asks
     * for a password first, and room list 4 may also ask for a stake. Cancelling any prompt sends
     * nothing and changes no state.
     */
    void OnClickToRoom(final int rid) {
        cSocketMessage.AddServerRoomMessageAddition roomInfo = gamesRooms.get(rid);
        if (roomInfo != null) {
            if (roomInfo.prvt) {
                // GetLang() indexes this three-entry array, so it must return 0, 1 or 2.
                String[] opstr = new String[] { "Введите пароль", "Введіть пароль", "Enter password" };

                ShowSimpleEnterOneLineDialogNew(opstr[GetLang()],5, new TextPromptListener() {
                    @Override
                    public void confirm(String text) {
                        String pass = text;

                        // Only room list 4 asks for or stores a stake. Every other list sends the
                        // whole goldPoints as maxGold and never changes settings.stackSize.
                        if (currentGameRoomsListID == 4) {
                            // A stake of zero or less is treated as unset and defaults to all
                            // gold, so maxGold is never sent as zero or negative unless goldPoints
                            // itself is.
                            if (gdxGame.settings.stackSize <= 0) {
                                gdxGame.settings.stackSize = goldPoints;
                            }

                            if (roomInfo.specialCode > 9999) { ///без спроса ставки (закрытая)
                                cSocketMessage.ConnectToPrivateRoomMessageMaxGold gen = new cSocketMessage.ConnectToPrivateRoomMessageMaxGold();
                                gen.id = rid;
                                gen.pass = pass;
                                gen.maxGold = (gdxGame.settings.stackSize);
                                if (gdxGame.netClient != null)
                                    gdxGame.netClient.SendObject(gen);
                                cSocketMessage.AddServerRoomMessageAddition addition = gamesRooms.get(rid);
                                if (addition != null) {
                                    gdxGame.settings.oneGameHideVisualCardHint = addition.variant1;
                                    // Bit 0 of specialBits is the blitz flag for this one game;
                                    // variant1 becomes the card-hint setting.
                                    cBitSet bits = new cBitSet(addition.specialBits);
                                    gdxGame.settings.oneGameBlitz = bits.get(0);
                                }
                                // After a join request, the cancel button is shown and the ad
                                // button, if any, is hidden. Later code can use roomConnectedID to
                                // tell which room is pending.
                                cancelButton.setVisible(true);
                                if (reklamaButton != null)
                                    reklamaButton.setVisible(false);
                                roomConnectedID = rid;
                            } else {
                                ShowSimpleEnterOneLineDialogNew(enterStackStr, String.valueOf(gdxGame.settings.stackSize),7, new TextPromptListener() {
                                    @Override
                                    public void confirm(String text2) {
                                        try {
                                            // The typed stake is capped at goldPoints; text that
                                            // is not a number, including one past the int range,
                                            // throws and falls back to goldPoints. With goldPoints
                                            // 500: "800" gives 500, "abc" gives 500, "-5" gives
                                            // -5, which the next check turns into 500.
                                            gdxGame.settings.stackSize = Math.min(Integer.valueOf(text2), goldPoints);
                                        } catch (Exception r) {
                                            if (gdxGame != null) gdxGame.settings.stackSize = goldPoints;
                                            r.printStackTrace();
                                        }
                                        if (gdxGame.settings.stackSize <= 0)
                                            gdxGame.settings.stackSize = goldPoints;
                                        cSocketMessage.ConnectToPrivateRoomMessageMaxGold gen = new cSocketMessage.ConnectToPrivateRoomMessageMaxGold();
                                        gen.id = rid;
                                        gen.pass = pass;
                                        gen.maxGold = (gdxGame.settings.stackSize);
                                        if (gdxGame == null) {
                                            return;
                                        }
                                        if (gdxGame.netClient != null)
                                            gdxGame.netClient.SendObject(gen);
                                        // The room is looked up again rather than using roomInfo,
                                        // because it may have been removed while the dialog was
                                        // open. If it is gone, the join is still sent but the hint
                                        // and blitz settings are left as they were.
                                        cSocketMessage.AddServerRoomMessageAddition addition = gamesRooms.get(rid);
                                        if (addition != null) {
                                            gdxGame.settings.oneGameHideVisualCardHint = addition.variant1;
                                            cBitSet bits = new cBitSet(addition.specialBits);
                                            gdxGame.settings.oneGameBlitz = bits.get(0);
                                        }
                                        cancelButton.setVisible(true);
                                        if (reklamaButton != null)
                                            reklamaButton.setVisible(false);
                                        roomConnectedID = rid;
                                    }

                                    @Override
                                    public void cancel() {
                                    }
                                });
                            }

                        } else {
                            cSocketMessage.ConnectToPrivateRoomMessageMaxGold gen = new cSocketMessage.ConnectToPrivateRoomMessageMaxGold();
                            gen.id = rid;
                            gen.pass = pass;
                            gen.maxGold = (goldPoints);
                            if (gdxGame == null) {
                                return;
                            }
                            if (gdxGame.netClient != null)
                                gdxGame.netClient.SendObject(gen);
                            cSocketMessage.AddServerRoomMessageAddition addition = gamesRooms.get(rid);
                            if (addition != null) {
                                gdxGame.settings.oneGameHideVisualCardHint = addition.variant1;
                                cBitSet bits = new cBitSet(addition.specialBits);
                                gdxGame.settings.oneGameBlitz = bits.get(0);
                            }
                            cancelButton.setVisible(true);
                            if (reklamaButton != null)
                                reklamaButton.setVisible(false);
                            roomConnectedID = rid;
                        }
                    }
                    @Override
                    public void cancel() {
                    }
                });
            } else {
                if (currentGameRoomsListID == 4) {
                    if (gdxGame.settings.stackSize <= 0)
                        gdxGame.settings.stackSize = goldPoints;

                    // The stored stackSize is sent as is. It was defaulted just above, so it is
                    // positive whenever goldPoints is.
                    if (roomInfo.specialCode > 9999) { ///без спроса ставки
                        cSocketMessage.ConnectToRoomMessageMaxGold gen = new cSocketMessage.ConnectToRoomMessageMaxGold();
                        gen.id = rid;
                        gen.maxGold = (gdxGame.settings.stackSize);
                        if (gdxGame.netClient != null)
                            gdxGame.netClient.SendObject(gen);
                        cSocketMessage.AddServerRoomMessageAddition addition = gamesRooms.get(rid);
                        if (addition != null) {
                            gdxGame.settings.oneGameHideVisualCardHint = addition.variant1;
                            cBitSet bits = new cBitSet(addition.specialBits);
                            gdxGame.settings.oneGameBlitz = bits.get(0);
                        }
                        cancelButton.setVisible(true);
                        if (reklamaButton != null)
                            reklamaButton.setVisible(false);
                        roomConnectedID = rid;
                    } else {
                        ShowSimpleEnterOneLineDialogNew(enterStackStr, String.valueOf(gdxGame.settings.stackSize),7, new TextPromptListener() {
                            @Override
                            public void confirm(String text2) {
                                // If there is no network client, the prompt returns before
                                // touching stackSize, so the stored stake only changes when the
                                // join can be sent.
                                if (gdxGame == null) return;
                                if (gdxGame.netClient == null) return;
                                try {
                                    // Same rule as the private-room prompt: min(input,
                                    // goldPoints), with goldPoints for unparsable text and for a
                                    // result of zero or less.
                                    gdxGame.settings.stackSize = Math.min(Integer.valueOf(text2), goldPoints);
                                } catch (Exception r) {
                                    gdxGame.settings.stackSize = goldPoints;
                                }
                                if (gdxGame.settings.stackSize <= 0)
                                    gdxGame.settings.stackSize = goldPoints;
                                cSocketMessage.ConnectToRoomMessageMaxGold gen = new cSocketMessage.ConnectToRoomMessageMaxGold();
                                gen.id = rid;
                                gen.maxGold = (gdxGame.settings.stackSize);
                                if (gdxGame.netClient != null)
                                    gdxGame.netClient.SendObject(gen);
                                cSocketMessage.AddServerRoomMessageAddition addition = gamesRooms.get(rid);
                                if (addition != null) {
                                    gdxGame.settings.oneGameHideVisualCardHint = addition.variant1;
                                    cBitSet bits = new cBitSet(addition.specialBits);
                                    gdxGame.settings.oneGameBlitz = bits.get(0);
                                }
                                cancelButton.setVisible(true);
                                if (reklamaButton != null)
                                    reklamaButton.setVisible(false);
                                roomConnectedID = rid;
                            }

                            @Override
                            public void cancel() {
                            }
                        });
                    }
                } else {
                    // Here settings are copied before sending. Nothing visible depends on that
                    // order.
                    cSocketMessage.ConnectToRoomMessageMaxGold gen = new cSocketMessage.ConnectToRoomMessageMaxGold();
                    gen.id = rid;
                    gen.maxGold = goldPoints;
                    cSocketMessage.AddServerRoomMessageAddition addition = gamesRooms.get(rid);
                    if (addition != null) {
                        gdxGame.settings.oneGameHideVisualCardHint = addition.variant1;
                        cBitSet bits = new cBitSet(addition.specialBits);
                        gdxGame.settings.oneGameBlitz = bits.get(0);
                    }
                    if (gdxGame.netClient != null)
                        gdxGame.netClient.SendObject(gen);
                    if (cancelButton != null) cancelButton.setVisible(true);
                    if (reklamaButton != null) reklamaButton.setVisible(false);
                    roomConnectedID = rid;
                }
            }
        }
    }


}
