/*
 * Keeps an ordered list of chat messages as children of a scene2d group, stacking each new message
 * under the previous one. When a message arrives while the previous last one is still visible, the
 * whole list scrolls. Y positions are absolute: 854 is the top start and _minYForMessages the
 * lowest visible line. A drag on the background image pauses automatic scrolling. Player messages
 * are stored in the CardGamesChatPref preferences under chatNumMsg and chatMsg keys, with indexes
 * counting only PlayerChatMessage entries. Reactions and removals re-lay out every message after
 * the affected one and then save.
 */
package com.raldavik.mkenin.agf.graph.chat;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;
import com.raldavik.mkenin.agf.GdxGame;

import java.util.LinkedList;
import java.util.List;

/**
 * Scrollable list of chat messages
 * */
public class MessageList extends Group implements Disposable {
    /**
     * Display order, oldest first; index 0 is the top message and the last index is the newest.
     */
    private List <BaseChatMessage> _messages = new LinkedList<BaseChatMessage>();
    private int _numSpecialMessages = 0; // number of service messages (e.g. the "unread" line)
    /**
     * Upper bound on how many saved entries load reads.
     */
    private int _maxNumMessages = 200;
    private final GdxGame _gdxGame;
    //==================================================
    public MessageList(GdxGame gdxGame, com.badlogic.gdx.scenes.scene2d.ui.Image list, MessageListener listener) {
        _gdxGame = gdxGame;
        _list = list;
        _messageListener = listener;
        // The background image's first listener is cast to DragListener; the cast throws if it is
        // any other type.
        _dragListener = (DragListener)list.getListeners().get(0);
    }

    /**
     * Default callbacks for the list. The base class returns white for every avatar and fade
     * values of 853 up, 0 down and 10 length.
     */
    public static class MessageListener {
        /**
         * Called for each message that becomes visible; autoMoveToLastReadMessage passes null when
         * no message is newer than the last read time.
         */
        public void MessageOnScreen(BaseChatMessage message) {

        }

        public Color GetAvatarColor(int autorID) {
            return Color.WHITE;
        }

        public float getFadeUp() {
            return 853;
        }

        public float getFadeDown() {
            return 0;
        }

        public float getFadeLength() {
            return 10;
        }
    }


    private MessageListener _messageListener;

    /** while the list is being dragged, automatic scrolling is suppressed **/
    private DragListener _dragListener;
    //==================================================
    /** background image of the list **/
    private com.badlogic.gdx.scenes.scene2d.ui.Image _list;

    //==================================================
    public void setMinYForMessages(float pos) {
        _minYForMessages = pos;
    }

    /**
     * The message is positioned against the current last entry before it is appended, so it lands
     * under it. time selects instant moves instead of animated ones when the list scrolls.
     */
    public void addMessage(BaseChatMessage message, boolean time) {
        UpdateMessagePosition(message);
        message.usePositionFade(_messageListener.getFadeUp(), _messageListener.getFadeDown(), _messageListener.getFadeLength(), _gdxGame.fadeShader, _gdxGame.fadeShaderAndRound);
        _messages.add(message);
        addActor(message);
        CheckNeedMoveAllMessages(message, time);
    }
    //==================================================
    /**
     * Lowest visible y position; messages below it are off screen.
     * */
    private float _minYForMessages = 0;

    /**
     * Scrolls all messages up so the new last message becomes visible,
     * if the previous last message was still on screen.
     * */
    private void CheckNeedMoveAllMessages(BaseChatMessage message, boolean time) {
        // No scroll while the user drags, while the group is off stage, or when the previously
        // last message is already below the visible bottom.
        if (_dragListener.isDragging()) {
            return;
        }
        if (getStage() == null) {
            return;
        }
        if (getPrevLastMessagePosY(Align.bottom) < _minYForMessages) {
            return;
        }
        // Example: the new message's bottom is at 40 and _minYForMessages is 100, so deltaY is -60
        // and every message moves up 60, putting the new bottom exactly at 100.
        float posYBefore = getLastMessagePosY(Align.bottom);
        _messageListener.MessageOnScreen(message);
        float deltaY = posYBefore - _minYForMessages;
        for (BaseChatMessage mess : _messages) {
            if (time) {
                MoveByMessageQuick(mess, -deltaY);
            } else {
                MoveByMessage(mess, -deltaY);
            }
        }
    }
    //==================================================
    private void MoveByMessage(BaseChatMessage message, float deltaY) {
        // Cancels any running action on the message before the new move is added.
        message.clearActions();
        if (getStage() != null) {
            // Duration is deltaY/3000 seconds, so moving up 150 units takes 0.05 s.
            message.addAction(Actions.moveBy(0,deltaY, deltaY/3000f));
        } else {
            MoveByMessageQuick(message, deltaY);
        }
    }

    private void MoveByMessageQuick(BaseChatMessage message, float deltaY) {
        int align = message.getAlign();
        // Keeps the message's horizontal anchor and shifts its top edge by deltaY. Adding top to
        // the alignment makes the new y value set the top edge.
        message.setPosition(message.getX(align ), message.getY(Align.top) + deltaY, align | Align.top);
    }
    //==================================================
    public boolean isLastMessageUnderTheScreen() {
        // Checks the second-to-last entry, not the last. It counts as below the screen only when
        // its bottom is under _minYForMessages and it has no running actions; fewer than two
        // messages gives false.
        if (_messages.size() <= 1) {
            return false;
        }
        BaseChatMessage lastMessage = _messages.get(_messages.size() - 2);
        if (GetMessagePosY(lastMessage, Align.bottom) < _minYForMessages && lastMessage.getActions().size == 0) {
            return true;
        }
        return false;
    }

    /**
     * Every edge is derived from the top and the height: bottom is top minus height, and an align
     * without top or bottom gives the center. Example: top 500 and height 80 give bottom 420 and
     * center 460.
     */
    private float GetMessagePosY(BaseChatMessage message, int align) {
        if ((align & Align.top) != 0) {
            return message.getY(Align.top);
        } else {
            if ((align & Align.bottom) != 0) {
                return message.getY(Align.top) - message.getHeight();
            } else {
                return message.getY(Align.top) - message.getHeight() * 0.5f;
            }
        }
    }

    /**
     * These three getters return 0 when the list has too few entries for the requested message.
     */
    public float getFirstMessagePosY(int align) {
        if (_messages.size() == 0) {
            return 0;
        }
        return GetMessagePosY(_messages.get(0), align);
    }

    public float getLastMessagePosY(int align) {
        if (_messages.size() == 0) {
            return 0;
        }
        return GetMessagePosY(_messages.get(getNumMessages() - 1), align);
    }

    public float getPrevLastMessagePosY(int align) {
        if (_messages.size() < 2) {
            return 0;
        }
        return GetMessagePosY(_messages.get(getNumMessages() - 2), align);
    }

    public boolean isLastMessageInChatFromThisPlayer(int playerID) {
        // An empty list gives false.
        return _messages.size() > 0 && playerID == _messages.get(_messages.size() - 1).getAutorID();
    }

    /**
     * Returns 0 when the list is empty; load compares saved times against this value, so only
     * newer entries are added.
     */
    public long getLastMessageTimeInArray() {
        if (_messages.size() > 0) {
            return _messages.get(_messages.size() - 1).getTime();
        } else {
            return 0;
        }
    }
    //==================================================
    //==================================================
    //==================================================
    /** vertical gap between neighbouring messages **/
    private float _glyphDY = 5;

    private void UpdateMessagePosition(BaseChatMessage message) {
        // Uses the current last entry as the anchor, or none when the list is empty.
        UpdateMessagePosition(message, (_messages.size() > 0) ? _messages.get(_messages.size() - 1) : null);
    }

    /** places the message below the previous one, or at the top (854) if there is none **/
    private void UpdateMessagePosition(BaseChatMessage message, BaseChatMessage prevMessage) {
        // Left-side messages start 6% of the background width inside its left edge; right-side
        // messages end 7% inside its right edge.
        float dx = _list.getX() + 0.06f*_list.getWidth();
        int align = Align.topLeft;
        if (message.isRightSide()) {
            dx = _list.getX(Align.right) - 0.07f*_list.getWidth();
            align = Align.topRight | Align.right;
        }
        float dy;
        if (prevMessage != null) {
            // Example: a previous message with top 600 and height 100 gives dy 505, so the new top
            // sits 5 above the previous bottom at 500. Another 18 is added when the message has no
            // author header.
            dy = prevMessage.getY(Align.top) - prevMessage.getHeight() + _glyphDY;
            // extra space when the message has no author header
            if (message.getAutorName() == null && message.getAutorID() > 0) {
                dy += 18;
            }
        } else {
            dy = 854;
        }
        // The unread line is centered horizontally on the background and placed by its bottom edge
        // rather than its top.
        if (message instanceof SimpleLineMessage) {
            message.setPosition(_list.getX(Align.center), dy, Align.bottom);
        } else {
            message.setPosition(dx, dy, align);
        }
    }

    public void save(Preferences pref) {
        // The stored count is the list size minus service lines. Keys chatMsg0 upward are written
        // only for PlayerChatMessage entries and are numbered without gaps.
        pref.putInteger("chatNumMsg", _messages.size() - _numSpecialMessages);
        int mCount = 0;
        for (BaseChatMessage message : _messages) {
            if (message instanceof PlayerChatMessage) { // only player messages are stored
                message.save(pref, "chatMsg" + mCount);
                ++mCount;
            }
        }
    }

    public void save() {
        // flush writes the values put by save(pref) to storage.
        Preferences pref = Gdx.app.getPreferences("CardGamesChatPref");
        save(pref);
        pref.flush();
    }

    private void saveMessage(BaseChatMessage message, int num) {
        Preferences pref = Gdx.app.getPreferences("CardGamesChatPref");
        // Like save(pref), this count covers only player messages, and num is the player-message index.
        pref.putInteger("chatNumMsg", _messages.size() - _numSpecialMessages);
        message.save(pref, "chatMsg" + num);
        pref.flush();
    }

    /**
     * The newest entry is saved at index non-service count minus one, which equals its
     * player-message index when it is a player message.
     */
    protected void saveLast() {
        int num = _messages.size() - 1;
        BaseChatMessage message = _messages.get(num);
        saveMessage(message, _messages.size() - _numSpecialMessages - 1);
    }

    public void load(Preferences pref, ChatMessageCreator creator, Group root) {
        // Only the newest _maxNumMessages keys are read. With 250 saved entries and a limit of
        // 200, indexes 50 to 249 are loaded.
        int end = pref.getInteger("chatNumMsg",    0);
        int start = 0;
        if (end > _maxNumMessages) {
            start = end - _maxNumMessages;
        }
        for (int i = start; i < end; i++) {
            // Each entry is loaded on its own, so a failing key is logged and the loop goes on
            // with the next one.
            try {
                BaseChatMessage message = creator.loadMessage(pref, "chatMsg" + i);
                // Entries with an author ID of zero or less, or with a time not strictly after the
                // newest one shown, are not added. Repeated times are therefore dropped as well.
                if (message.getAutorID() > 0) {
                    if (message.getTime() > getLastMessageTimeInArray()) {
                        addMessage(message, true);

                        message.setAnimateIcon(root);
                    }

                }
            } catch (Exception e) {
                _gdxGame.LogException(e);
            }
        }
        // When older entries were skipped, save rewrites the count and the keys from 0 for the
        // messages now in the list.
        if (start > 0) {
            save();
        }
    }


    //==================================================
    public int getNumMessages() {
        return _messages.size();
    }

    //==================================================
    public void moveAllMessagesQuick(float deltaY) {
        // Moves every message instantly and reports each one that passes the visibility check
        // against _minYForMessages.
        for (BaseChatMessage message : _messages) {
            MoveByMessageQuick(message, deltaY);
            if (GetMessagePosY(message, 4) >= _minYForMessages) {
                _messageListener.MessageOnScreen(message);
            }
        }
    }
    //==================================================
    public void UpdateAvatar(int playerID) {
        // Stops at the first matching message whose UpdateAvatar returns false, so later messages
        // by that author stay unchanged. Each successful update reapplies the fade shaders.
        for (BaseChatMessage message : _messages) {
            if (message.getAutorID() == playerID) {
                if (!message.UpdateAvatar()) {
                    return;
                }
                message.usePositionFade(_messageListener.getFadeUp(), _messageListener.getFadeDown(), _messageListener.getFadeLength(), _gdxGame.fadeShader, _gdxGame.fadeShaderAndRound);
            }
        }
    }

    // =======
    public BaseChatMessage getHitMessage(float x, float y) {
        // Returns the first message in list order whose checkHit gives a non-null result for the
        // point, or null.
        for (BaseChatMessage message : _messages) {
            if (message.checkHit(x, y, false) != null) {
                return message;
            }
        }
        return null;
    }

    //==================================================
    @Override
    public void clear() {
        // Every message is detached from the group and disposed before the list is emptied.
        for (BaseChatMessage message : _messages) {
            message.remove();
            message.dispose();
        }
        _messages.clear();
    }
    //=============================================================================

    public void addReactionToMessage(int reactionID, String studID, int playerID, long time, int seatID, int reactForStudID) {
        // A message is identified by author and time. The reaction may change its height, so every
        // later message is re-laid out. mCount counts the player messages before it and becomes its save
        // index. flag stays true only when the match is the last message.
        boolean flag = true;
        BaseChatMessage found = null;
        BaseChatMessage prev = null;
        int mCount = 0;
        for (BaseChatMessage message : _messages) {
            if (found != null) {
                flag = false;
                UpdateMessagePosition(message, prev);
                prev = message;
            } else if (message.getAutorID() == playerID && message.getTime() == time) {
                message.addReaction(reactionID, studID, seatID, reactForStudID);
                found = message;
                prev = found;
            } else {
                if (message instanceof PlayerChatMessage) {
                    ++mCount;
                }
                prev = message;
            }
        }
        if (found != null) {
            // The whole list scrolls up 45 only when the matched message is the last one and has
            // dropped below the visible bottom without a running move.
            if (flag && IsMessageUnderScreen(found)) {
                for (BaseChatMessage message : _messages) {
                    message.moveBy(0, 45);
                }
            }
            // mCount is the number of player messages before the match and serves as its storage
            // index.
            saveMessage(found, mCount);
        }
    }

    /**
     * Follows the same path as addReactionToMessage, but never scrolls the list.
     */
    public void removeReactionFromMessage(int reactionID, String studID, int playerID, long time, int seatID, int reactForStudID) {
        BaseChatMessage found = null;
        BaseChatMessage prev = null;
        int mCount = 0;
        for (BaseChatMessage message : _messages) {
            if (found != null) {
                UpdateMessagePosition(message, prev);
                prev = message;
            } else if (message.getAutorID() == playerID && message.getTime() == time) {
                message.removeReaction(reactionID, seatID, reactForStudID);
                found = message;
                prev = found;
            } else {
                if (message instanceof PlayerChatMessage) {
                    ++mCount;
                }
                prev = message;
            }
        }
        if (found != null) {
            saveMessage(found, mCount);
        }
    }

    private boolean IsMessageUnderScreen(BaseChatMessage message) {
        // A message that is still animating does not count as under the screen.
        if (GetMessagePosY(message, Align.bottom) < _minYForMessages && message.getActions().size == 0) {
            return true;
        }
        return false;
    }

    //==================================================
    public void removeChatMessage(int playerID, long time) {
        BaseChatMessage found = null;
        boolean firstAfterFound = true;
        String autorName = null;
        BaseChatMessage prev = null;
        for (BaseChatMessage message : _messages) {
            if (found != null) {
                if (firstAfterFound) {
                    // the following message had no author header; move the removed message's header to it
                    if (message.getAutorName() == null && message.getAutorID() > 0 && autorName != null) {
                        message.setAutorName(autorName);
                        message.setAvatarColor(_messageListener.GetAvatarColor(playerID));
                        message.CreateMessage(_gdxGame);
                        message.usePositionFade(_messageListener.getFadeUp(), _messageListener.getFadeDown(), _messageListener.getFadeLength(), _gdxGame.fadeShader, _gdxGame.fadeShaderAndRound);
                    }
                    firstAfterFound = false;
                }
                UpdateMessagePosition(message, prev);
                if (GetMessagePosY(message, Align.bottom) >= _minYForMessages) {
                    _messageListener.MessageOnScreen(message);
                }
            } else if (message.getAutorID() == playerID && message.getTime() == time) {
                // The matched message leaves the group at once but stays in the list until the
                // loop ends, because removing it during the for-each would throw
                // ConcurrentModificationException.
                message.remove();
                autorName = message.getAutorName();
                found = message;
                // continue skips updating prev, so the next message is laid out under the message
                // before the removed one.
                continue;
            }
            prev = message;
        }
        if (found != null) {
            found.dispose();
            _messages.remove(found);
            // Saves the whole list so the stored indexes close the gap left by the removed
            // message.
            save();
        }
    }

    @Override
    public void dispose() {
        clear();
    }
    //==================================================
    public void autoMoveToLastReadMessage(long lastTimeNotParsedYet) {
        // With fewer than two entries there is nothing to scroll to.
        if (_messages.size() < 2) {
            return;
        }
        BaseChatMessage lastNewMessageInArray = FindLastNewMessage(lastTimeNotParsedYet);
        if (lastNewMessageInArray == null) {
            _messageListener.MessageOnScreen(null);
            return;
        }
        BaseChatMessage lastMess = _messages.get(_messages.size() - 1);
        if (IsMessageUnderScreen(lastMess)) {
            // scroll so the first unread message is at the top, but not past the last message
            float delta = 854 - GetMessagePosY(lastNewMessageInArray, Align.top);
            // Example: the unread target's top is at 300, the last bottom is at -500 and
            // _minYForMessages is 100. That gives delta 554 and deltaMax 600, so every message
            // moves up 554.
            float deltaMax = _minYForMessages - GetMessagePosY(lastMess, Align.bottom);
            delta = Math.min(delta, deltaMax);
            for (BaseChatMessage message : _messages) {
                // Visibility is judged from the position each message will have after the move,
                // because MoveByMessage may animate.
                if (GetMessagePosY(message, Align.bottom) + delta >= _minYForMessages) {
                    _messageListener.MessageOnScreen(message);
                }
                MoveByMessage(message, delta);
            }
        } else {
            _messageListener.MessageOnScreen(lastMess);
        }
    }
    //==================================================
    //==================================================
    public void removeNewMessagesLine() {
        if (_lineNewMessages != null) {
            --_numSpecialMessages;
            removeChatMessage(_lineNewMessages.getAutorID(), _lineNewMessages.getTime());
        }
        // Clearing the reference lets FindLastNewMessage insert a new line later.
        _lineNewMessages = null;
    }

    // inserts the "unread messages" line before the first message newer than the given time
    private BaseChatMessage FindLastNewMessage(long lastTimeNotParsedYet) {
        // Any existing unread line is removed first, so the list holds at most one at a time.
        removeNewMessagesLine();
        BaseChatMessage lastMsg;
        lastMsg = null;
        for (int iMsg = 0; iMsg < _messages.size(); iMsg++) {
            BaseChatMessage msg = _messages.get(iMsg);
            if (_lineNewMessages != null) {
                UpdateMessagePosition(msg, lastMsg);
                lastMsg = msg;
            } else if (msg.getTime() > lastTimeNotParsedYet) {
                // While the group is on a stage, the first newer message is returned directly and
                // no line is inserted.
                if (getStage() != null) {
                    return msg;
                }
                _lineNewMessages = new SimpleLineMessage(_gdxGame, lastTimeNotParsedYet, _newMessagesStr[_gdxGame.settings.language]);
                // Inserting at iMsg and post-incrementing, then the --iMsg below, leaves iMsg on
                // the inserted line. The loop's increment then reaches msg, which is laid out
                // under the line.
                _messages.add(iMsg++, _lineNewMessages);
                addActor(_lineNewMessages);
                _lineNewMessages.usePositionFade(_messageListener.getFadeUp(), _messageListener.getFadeDown(), _messageListener.getFadeLength(), _gdxGame.fadeShader, _gdxGame.fadeShaderAndRound);
                UpdateMessagePosition(_lineNewMessages, lastMsg);
                lastMsg = _lineNewMessages;
                ++_numSpecialMessages;
                --iMsg;
            } else {
                lastMsg = msg;
            }
        }
        // With no newer message the last entry is returned; otherwise the line itself is returned,
        // so scrolling targets it.
        if (_lineNewMessages == null && _messages.size() > 0) {
            return _messages.get(_messages.size() - 1);
        }
        return _lineNewMessages;
    }


    /**
     * Dims every message except outMessage; lightMessages restores all of them.
     */
    public void darkMessages(BaseChatMessage outMessage) {
        for (BaseChatMessage message : _messages) {
            if (message != outMessage) {
                message.dark();
            }
        }
    }

    public void lightMessages() {
        for (BaseChatMessage message : _messages) {
            message.light();
        }
    }

    private BaseChatMessage _lineNewMessages;
    /**
     * Label for the unread line, picked by the game's language setting. There are three entries,
     * so that index must be 0 to 2.
     */
    private String[] _newMessagesStr = {
            "---- \u043d\u0435\u043f\u0440\u043e\u0447\u0438\u0442\u0430\u043d\u043d\u044b\u0435 \u0441\u043e\u043e\u0431\u0449\u0435\u043d\u0438\u044f ----",
            "---- \u043d\u0435\u043f\u0440\u043e\u0447\u0438\u0442\u0430\u043d\u0456 \u043f\u043e\u0432\u0456\u0434\u043e\u043c\u043b\u0435\u043d\u043d\u044f ----",
            "---- unread messages ----"
    };
}
