/*
 * Keeps one user's list of private conversations, ordered so chats with the newest message come
 * first, and persists it to a local file named after the user id. Each entry stores a view flag, a
 * friend id and a friend name. Per-friend message histories live in the cInternetPrivateChat
 * objects held in chats, and cLastChat caches the one currently opened. AddLine reads their last
 * message times to position entries, and every incoming message goes through AddStr, which updates
 * both the history and the list and then rewrites the file.
 */
package com.raldavik.mkenin.agf.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.NoSuchElementException;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

public class cPrivateChatList {

    int myID;
    public Vector<cPrivateChat> lines = new Vector<>();

    ConcurrentHashMap<Integer, cInternetPrivateChat> chats = new ConcurrentHashMap<>();
    /**
     * Lookups try this cached chat before the map, and a message arriving for it counts as already
     * viewed.
     */
    cInternetPrivateChat cLastChat = null;
    BitmapFont font;

    public cPrivateChatList(BitmapFont _font, int _myID) {
        font = _font;
        myID = _myID;
        Load(myID);
    }

    /**
     * Returns whatever the friend's history reports from its own AddStr. The list entry is still
     * moved to its new place even when that result is false.
     */
    public boolean AddStr(String text, long time, int friendId, String friendName, boolean view) {
        cInternetPrivateChat chat = null;
        if (cLastChat != null) {
            if (cLastChat.friendId == friendId) {
                chat = cLastChat;
            } else chat = chats.get(friendId);
        } else chat = chats.get(friendId);
        if (chat == null) {
            chat = new cInternetPrivateChat(font, friendId, friendName, myID);
            chats.put(friendId, chat);
        }
        try {
            // Vector.lastElement throws NoSuchElementException on an empty history, and the empty
            // catch below treats that as no previous message.
            cInternetPrivateChat.cMessage message = chat.lines.lastElement();
            if (message != null) {
                // Keeps message times strictly increasing: if the last stored message has time 100
                // and one arrives with 90 or 100, it is stored as 101.
                if (message.time >= time) {
                    time = message.time + 1; // если пришли старые строки
                }
            }
        } catch (NoSuchElementException ex) {
        }
        boolean newMessage = chat.AddStr(text, time, view);
        cPrivateChat pchat = GetChat(friendId);
        if (pchat == null) {
            pchat = new cPrivateChat();
            pchat.view = (chat == cLastChat || view == true);
            pchat.friendID = friendId;
            pchat.friendName = friendName;
            AddLine(pchat, time);
            saveChat();
        } else {
            pchat.view = (chat == cLastChat || view == true);
            // Removing and re-adding the entry lets AddLine place it again by the new time, which
            // moves the conversation to the top.
            lines.remove(pchat);
            AddLine(pchat, time);
            saveChat();
        }
        return newMessage;
    }

    public void ReceiveReadingMessage(long time, int friendId, String friendName) {
        cInternetPrivateChat chat = null;
        if (cLastChat != null) {
            if (cLastChat.friendId == friendId) {
                chat = cLastChat;
            } else chat = chats.get(friendId);
        } else chat = chats.get(friendId);
        if (chat == null) {
            // A history created here serves only this call; it is not stored in chats.
            chat = new cInternetPrivateChat(font, friendId, friendName, myID);
        }
        chat.ReceiveReading(time);
    }

    public cPrivateChat GetChatInfo(int friendId, String friendName) {
        cPrivateChat pchat = null;
        pchat = GetChat(friendId);
        if (pchat == null) {
            pchat = new cPrivateChat();
            pchat.view = true;
            pchat.friendID = friendId;
            pchat.friendName = friendName;
        }
        return pchat;
    }

    cPrivateChat GetChat(int friendId) {
        for (int i = 0; i < lines.size(); i++) {
            if (lines.get(i).friendID == friendId) {
                return lines.get(i);
            }
        }
        return null;
    }

    void ResetLastChat() {
        cLastChat = null;
    }

    /**
     * Reuses cLastChat only when both the friend and the owner match; otherwise it takes the
     * history from chats or builds a new one and caches it. Any matching list entry is marked
     * viewed and the list is saved.
     */
    cInternetPrivateChat GetChat(int friendId, String friendName) {
        if (cLastChat == null || cLastChat.friendId != friendId || cLastChat.myID != myID) {
            cLastChat = chats.get(friendId);
        }
        if (cLastChat == null) {
            cLastChat = new cInternetPrivateChat(font, friendId, friendName, myID);
        }
        cPrivateChat pchat = GetChat(friendId);
        if (pchat != null) {
            pchat.view = true;
            saveChat();
        }
        return cLastChat;
    }


    /**
     * Reads the layout saveChat writes: an int count, then a boolean, an int and a UTF string per
     * entry. A missing file leaves the list as it was, and an IOException stops reading but keeps
     * the entries read so far.
     */
    void Load(int myID) {
        String savedName = "chatprvlist" + myID + ".srv";
        DataInputStream fis = null;
        try {
            FileHandle file = Gdx.files.local(savedName);
            if (!file.exists()) {
                return;
            }
            fis = new DataInputStream(file.read());
            int n = fis.readInt();
            lines.clear();
            for (int i = 0; i < n; i++) {
                cPrivateChat ch = new cPrivateChat();
                ch.view = fis.readBoolean();
                ch.friendID = fis.readInt();
                ch.friendName = fis.readUTF();
                // загрузим диалог чтоб узнать дату крайнего сообщения
                cInternetPrivateChat inet = new cInternetPrivateChat(font, ch.friendID, ch.friendName, myID);
                chats.put(ch.friendID, inet);
                long date = 0;
                // The date stays 0 for an empty history, so AddLine puts such an entry after every
                // chat that has messages.
                int last = inet.lines.size() - 1;
                if (last >= 0) {
                    date = inet.lines.get(last).time;
                }
                AddLine(ch, date);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (null != fis) {
                try {
                    fis.close();
                } catch (IOException e) {
                }
            }
        }

    }

    /**
     * Here the parameter holds the friend id and this.myID holds the owner. The method deletes
     * that friend's history file, removes the first list entry for that friend and saves, then
     * drops the cached history.
     */
    void DeleteChat(int myID) {
        String fileName = "chatprv" + myID + "_" + this.myID + ".srv";
        FileHandle file = Gdx.files.local(fileName);
        if (file.exists()) file.delete();
        for (int i = 0; i < lines.size(); i++) {
            if (lines.get(i).friendID == myID) {
                lines.remove(i);
                saveChat();
                break;
            }
        }
        chats.remove(myID);
    }

    /**
     * File names come from the current entries, so lines may be cleared only after the loop has
     * deleted each history file.
     */
    void ClearAll() {
        String savedName = "chatprvlist" + myID + ".srv";
        FileHandle file = Gdx.files.local(savedName);
        if (file.exists()) file.delete();
        for (int i = 0; i < lines.size(); i++) {
            savedName = "chatprv" + lines.get(i).friendID + "_" + this.myID + ".srv";
            file = Gdx.files.local(savedName);
            if (file.exists()) file.delete();
        }
        lines.clear();
        chats.clear();
    }

    public static class cPrivateChat {
        boolean view = false;
        int friendID;
        String friendName;
    }

    public void saveChat() {
        String savedName = "chatprvlist" + myID + ".srv";
        DataOutputStream fos = null;
        try {
            // write(false) truncates the file, so it always holds exactly the current list.
            fos = new DataOutputStream(Gdx.files.local(savedName).write(false));
            fos.writeInt(lines.size());
            for (int i = 0; i < lines.size(); i++) {
                cPrivateChat ch = lines.get(i);
                fos.writeBoolean(ch.view);
                fos.writeInt(ch.friendID);
                fos.writeUTF(ch.friendName);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (null != fos) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Inserts before the first entry whose history's last message is older than time, which keeps
     * the list newest first; entries with no history or an empty one are passed over. For example,
     * with last times 50 and 30, a time of 40 goes to index 1, and a time no newer than any of
     * them goes to the end.
     */
    void AddLine(cPrivateChat pchat, long time) {
        for (int i = 0; i < lines.size(); i++) {
            cPrivateChat line = lines.get(i);
            cInternetPrivateChat iline = chats.get(line.friendID);
            if (iline != null) {
                if (iline.lines.size() > 0) {
                    if (iline.lines.lastElement().time < time) {
                        lines.add(i, pchat);
                        return;
                    }
                }
            }
        }
        lines.add(pchat);
    }

}
