/*
 * Keeps a vertical stack of chat message actors inside a scene2d Group, placing each one under the
 * message before it relative to an anchor actor, and saves the ChatBubble messages to libGDX
 * Preferences under "chatMsg" plus an index, with the total under "chatNumMsg". Most lookups match
 * a message by its style id and a timestamp within 5 units. After a message changes, every message
 * after it is laid out again in list order. Scrolling moves all messages together, animated while
 * the view is on a stage. Messages whose bottom edge reaches bottomLimit are passed to
 * ChatLayout.recycle.
 */
package app.chat;

import chat.AnswerLink;
import chat.MessageFactory;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;
import com.raldavik.mkenin.cardgames.CardGame;

import java.util.LinkedList;
import java.util.List;

public class ChatView extends Group implements Disposable {

    private final CardGame context;
    /**
     * Display order, top to bottom; layout, persistence indexes and the last-message helpers all
     * depend on this order.
     */
    private List messages;
    private final String prefsName;
    private Actor anchor;
    /**
     * Y value that scrolling aligns the last message's bottom edge to; messages whose bottom edge
     * is at or above it are recycled.
     */
    private float bottomLimit;
    /**
     * Divider inserted by resolveInsertPoint before the first message newer than a reference time;
     * null when no divider is shown.
     */
    private ChatMessage unreadMarker;
    private DragListener dragListener;
    /**
     * Cap on how many of the newest saved messages loadMessages restores.
     */
    private int maxLoaded;
    private float spacing;
    private boolean indented;
    /**
     * Raised when a divider is inserted, lowered when one is removed, and reset to zero by clear.
     */
    private int dividerCount;
    private ChatLayout layout;
    /**
     * The anchor's first listener must be a DragListener, or the cast below fails; shiftMessagesUp
     * checks it to avoid moving messages during a drag.
     */
    public ChatView(CardGame context, String prefsName, Actor anchor, ChatLayout layout) {
        messages = new LinkedList();
        this.maxLoaded = 100;
        bottomLimit = 0;
        this.spacing = 5;
        this.indented = true;
        this.context = context;
        this.dividerCount = 0;
        this.anchor = anchor;
        this.prefsName = prefsName;
        this.layout = layout;
        dragListener = (DragListener)anchor.getListeners().get(0);
    }

    /**
     * Calls onShow on every message except the given one, compared by identity.
     */
    public void dimOthers( ChatMessage chatMessage) {
        for (int i = 0; i < messages.size(); i++)
            if (messages.get(i) != chatMessage)
                ((ChatMessage)messages.get(i)).onShow();
    }

    /**
     * Finds the first message by authorId whose time falls in [refTime - 5, refTime + 95), because
     * delta is shifted by 5. For example, refTime 1000 matches time 1090 (delta 95) but not 1096
     * (delta 101) or 994 (delta -1). It toggles that message's status once, then toggles each
     * earlier-timed message until its status reaches the new value. The inner loop stops at the
     * first message that is not earlier, so it relies on the list being sorted by time.
     */
    public void trimOverlapping(long refTime, int authorId) {
        for (int i = 0; i < messages.size(); i++) {
            long delta = ((ChatMessage)messages.get(i)).time - refTime + 5;
            if (delta >= 0 && delta < 100  && ((ChatMessage)messages.get(i)).authorId == authorId)
            {
                int status = ((ChatMessage)messages.get(i)).toggleStatus();
                for(int j = 0; j < messages.size(); j++)
                {
                    if(((ChatMessage)messages.get(j)).time < ((ChatMessage)messages.get(i)).time)
                    {
                        // Toggles status minus the current status times; nothing happens if the
                        // message is already at or past that status.
                        for (int step = ((ChatMessage)messages.get(j)).getStatus(); step < status; step++)
                            ((ChatMessage)messages.get(j)).toggleStatus();
                    }
                    else
                        break;
                }
                break;
            }
        }
    }

    public void handleInput( AnswerLink answer) {
    }
    /**
     * Restores at most maxLoaded of the newest entries. For example, 130 saved entries give
     * startIdx 30, so only chatMsg30 to chatMsg129 are loaded. Entries that load as null or have a
     * style of 0 or less are skipped. A failing entry is logged and does not stop the others. When
     * entries were dropped, the kept ones are written back starting at index 0.
     */
    public void loadMessages( Preferences prefs, ChatMessageFactory factory) {
        boolean changed = false;
        int numMessages = prefs.getInteger("chatNumMsg", 0);
        int startIdx = (numMessages > maxLoaded) ? numMessages - maxLoaded : 0;
        if (startIdx > 0) {
            changed = true;
        }
        for (int i = startIdx; i < numMessages; i++) {
            try {
                ChatMessage msg = factory.load(prefs, "chatMsg" + i);
                if (msg != null && msg.getStyle() > 0) {
                    // Passing immediate true places the message without animation, because it goes
                    // through offsetMessage instead of moveMessage.
                    addMessage(msg, true);
                }
            } catch (Exception e) {
                context.logError(e);
            }
        }
        if (changed) {
            persistTo(prefs);
            prefs.flush();
        }
    }

    /**
     * Writes only this message's entry and the current bubble count. Its key comes from its
     * position among the ChatBubble messages, so it is only correct while the stored entries
     * already follow the list order.
     */
    private void saveMessage(ChatMessage message) {
        int number = indexOfTextMessage(message);
        Preferences prefs = Gdx.app.getPreferences(prefsName);
        prefs.putInteger("chatNumMsg", countTextMessages());
        message.save(prefs, "chatMsg" + number);
        prefs.flush();
    }

    /**
     * Counts only ChatBubble instances; returns -1 when the target is not a bubble in the list.
     */
    private int indexOfTextMessage( ChatMessage target) {
        int number = 0;
        for (ChatMessage msg : (List<ChatMessage>) messages) {
            if (msg instanceof ChatBubble) {
                if (msg == target) {
                    return number;
                }
                number++;
            }
        }
        return -1;
    }

    private int countTextMessages() {
        int count = 0;
        for (ChatMessage msg : (List<ChatMessage>) messages) {
            if (msg instanceof ChatBubble) {
                count++;
            }
        }
        return count;
    }

    /**
     * Moves every message vertically by shift with no animation and recycles any whose bottom edge
     * ends up at or above bottomLimit.
     */
    public void translateAll(float shift) {
        for (ChatMessage msg : (List<ChatMessage>) messages) {
            offsetMessage(msg, shift);
            if (getEdgeY(msg, Align.bottom) >= bottomLimit) {
                layout.recycle(msg);
            }
        }
    }

    public void updateAll() {
        for (ChatMessage msg : (List<ChatMessage>) messages) {
            msg.onAction();
        }
    }

    /**
     * Align.top is checked first, then bottom, and any other value gives the vertical centre. All
     * edges are derived from the top and the height, e.g. top 300 and height 80 give bottom 220
     * and centre 260.
     */
    private float getEdgeY(ChatMessage message, int alignment) {
        if ((alignment & Align.top) != 0) {
            return message.getY(Align.top);
        }
        if ((alignment & Align.bottom) != 0) {
            return message.getY(Align.top) - message.getHeight();
        }
        return message.getY(Align.top) - message.getHeight() * 0.5f;
    }

    /**
     * Because saveAll runs after clear, the stored chatNumMsg becomes 0.
     */
    void refresh() {
        clear();
        saveAll();
    }

    /**
     * Runs only when the view is on a stage, no drag is in progress, and the second-to-last bottom
     * edge is not more than 10 below bottomLimit. With fewer than two messages that edge reads as
     * 0, so for a bottomLimit above 10 nothing moves. If the last bottom edge is below the limit,
     * everything shifts up so it lands exactly on the limit. For example, limit 100 and bottom 60
     * give a shift of 40.
     */
    private void shiftMessagesUp(ChatMessage message, boolean immediate) {
        if (!dragListener.isDragging() && getStage() != null && !(getSecondLastEdge(Align.bottom) + 10 < bottomLimit)) {
            float bottomEdge = getLastEdge(Align.bottom);
            if (!(bottomEdge >= bottomLimit)) {
                layout.recycle(message);
                for (ChatMessage msg : (List<ChatMessage>) messages) {
                    if (immediate) {
                        offsetMessage(msg, bottomLimit - bottomEdge);
                    } else {
                        moveMessage(msg, bottomLimit - bottomEdge, false, null);
                    }
                }
            }
        }
    }

    /**
     * Keeps the left x and moves only vertically. Messages whose top is above the layout cutoff
     * become untouchable.
     */
    private void offsetMessage(ChatMessage message, float shift) {
        message.setPosition(message.getX(Align.left), message.getY(Align.top) + shift, Align.topLeft);
        if (message.getY(Align.top) > layout.getCutoffY()) {
            message.setTouchable(Touchable.disabled);
        } else {
            message.setTouchable(Touchable.enabled);
        }
    }

    /**
     * Applies onUpdate to the first message matching msgId and a time within 5 of refTime. Every
     * later message is then placed again below its predecessor, because the updated one may have
     * changed height. Only the target's own entry is saved.
     */
    public boolean updateMessage( int state, String text,  int msgId, long refTime, int flags, int extra) {
        ChatMessage target = null;
        ChatMessage lastMessage = null;
        for (int i = 0; i < messages.size(); i++) {
            ChatMessage message = (ChatMessage)messages.get(i);
            if (target != null) {
                layoutMessage(message, lastMessage);
                lastMessage = message;
                continue;
            } else if (message.getStyle() == msgId) {
                long delta = message.getTime() - refTime;
                if (Math.abs(delta) < 5) {
                    message.onUpdate(state, flags, extra);
                    target = message;
                    lastMessage = message;
                }
            }
        }
        if (target != null) {
            saveMessage(target);
            return true;
        }
        return false;
    }

    /**
     * Renumbers all bubbles from 0 and flushes the preferences named by prefsName.
     */
    public void saveAll() {
        Preferences prefs = Gdx.app.getPreferences(prefsName);
        persistTo(prefs);
        prefs.flush();
    }

    /**
     * Does not flush, so the caller must call prefs.flush for the writes to be stored.
     */
    public void persistTo( Preferences prefs) {
        int num = 0;
        for (ChatMessage msg : (List<ChatMessage>) messages) {
            if (msg instanceof ChatBubble) {
                msg.save(prefs, "chatMsg" + num);
                ++num;
            }
        }
        prefs.putInteger("chatNumMsg", num);
    }

    /**
     * The list must not be empty, or get(-1) throws. Non-bubble last messages are not saved.
     */
    protected void saveLastMessage() {
        int lastIdx = messages.size() - 1;
        ChatMessage lastMsg = (ChatMessage) messages.get(lastIdx);
        if (lastMsg instanceof ChatBubble) {
            saveMessage(lastMsg);
        }
    }

    /**
     * Removes only the first match. The loop keeps prevMsg pointing at the message before the
     * removed one, so the following messages close the gap. The message right after the removed
     * one inherits its author if it has none and has a style above 0. All later messages are then
     * placed again, and those reaching bottomLimit are recycled. The removed actor is disposed,
     * dropped from the list and every bubble is saved again.
     */
    public void removeMessage(int messageId, long refTime) {
        ChatMessage targetMsg = null;
        ChatMessage prevMsg = null;
        String existingAuthor = null;
        boolean firstFollowing = true;
        boolean foundTarget = false;
        for (ChatMessage msg : (List<ChatMessage>) messages) {
            if (foundTarget) {
                // the message right after the removed one takes over its author
                if (firstFollowing) {
                    if (msg.getAuthor() == null && msg.getStyle() > 0 && existingAuthor != null) {
                        msg.setAuthor(existingAuthor);
                        msg.setHighlight(layout.colorFor(messageId));
                        msg.setMessageVisible(indented);
                        msg.buildViews(context);
                        msg.drawContent(layout.getCutoffY(), layout.getGap(), layout.getLineHeight(), context.shaderDefault, context.shaderRound);
                    }
                    firstFollowing = false;
                }
                layoutMessage(msg, prevMsg);
                if (getEdgeY(msg, Align.bottom) >= bottomLimit) {
                    layout.recycle(msg);
                }
            } else if (msg.getStyle() == messageId) {
                long delta = msg.getTime() - refTime;
                if (Math.abs(delta) < 5) {
                    msg.remove();
                    existingAuthor = msg.getAuthor();
                    targetMsg = msg;
                    foundTarget = true;
                    // Skipping the prevMsg update keeps later messages chained to the message
                    // before the removed one.
                    continue;
                }
            }
            prevMsg = msg;
        }
        if (targetMsg != null) {
            targetMsg.dispose();
            messages.remove(targetMsg);
            saveAll();
        }
    }

    /**
     * The divider is found by its own style and time through removeMessage, which also saves all
     * bubbles again.
     */
    public void removeUnreadMarker() {
        if (unreadMarker != null) {
            dividerCount--;
            removeMessage(unreadMarker.getStyle(), unreadMarker.getTime());
        }
        unreadMarker = null;
    }

    /**
     * Always removes the old divider first. If the view is on a stage, it returns the first
     * message newer than refTime and inserts nothing. Off stage, it inserts a divider before that
     * message and places every later message again below it. It returns the last message when no
     * divider was added, or null when the list is empty.
     */
    private ChatMessage resolveInsertPoint(long refTime) {
        removeUnreadMarker();
        ChatMessage lastMessage = null;
        for (int i = 0; i < messages.size(); i++) {
            ChatMessage message = (ChatMessage)messages.get(i);
            if (unreadMarker != null) {
                layoutMessage(message, lastMessage);
                lastMessage = message;
                continue;
            } else if (message.getTime() > refTime) {
                if (getStage() != null) {
                    return message;
                }
                unreadMarker = new TextMessage(context, refTime, context.localize("unredMessagesStr"), anchor.getWidth());
                // After inserting at i, the next pass of the loop reaches the message that was at
                // i, so that message is then placed under the divider.
                messages.add(i, unreadMarker);
                addActor(unreadMarker);
                unreadMarker.drawContent(layout.getCutoffY(), layout.getGap(), layout.getLineHeight(), context.shaderDefault, context.shaderRound);
                layoutMessage(unreadMarker, lastMessage);
                lastMessage = unreadMarker;
                dividerCount++;
                continue;
            }
            lastMessage = message;
        }
        if (unreadMarker == null && !messages.isEmpty()) {
            return (ChatMessage) messages.get(messages.size() - 1);
        }
        return unreadMarker;
    }

    /**
     * Must run before the message is appended, or it would be placed relative to itself.
     */
    private void placeAfterLast(ChatMessage message) {
        ChatMessage precede = null;
        if (!messages.isEmpty()) {
            precede = (ChatMessage)messages.get(messages.size() - 1);
        }
        layoutMessage(message, precede);
    }

    /**
     * The x position starts at the anchor's left edge, plus 6% of its width when indented (30 for
     * a width of 500). Read messages are instead right-aligned to the anchor's right edge. The y
     * position starts at the anchor's top, or just under the preceding message. TextMessage
     * dividers are centred and their touchability is left unchanged.
     */
    private void layoutMessage(ChatMessage message, ChatMessage precede) {
        float yAnchor = anchor.getY(Align.top);
        float xAnchor = anchor.getX() + (indented ? anchor.getWidth() * 0.06f : 0);
        int align = Align.topLeft;
        if (message.isRead()) {
            xAnchor = anchor.getX(Align.right);
            align = Align.topRight;
        }
        if (precede != null) {
            if (precede instanceof TextMessage) {
                yAnchor = precede.getY(Align.bottom) - 10 * context.getScaleFactor();
            } else {
                // With scale 2 and spacing 5 this is the predecessor's bottom + 5 - 10, i.e. 5
                // below it. A continuation message (no author, style above 0) is raised a further
                // 18 to sit closer.
                yAnchor = precede.getY(Align.top) - precede.getHeight() + 10 / context.getScaleFactor() - spacing * context.getScaleFactor();
                if (message.getAuthor() == null && message.getStyle() > 0) {
                    yAnchor += 18;
                }
            }
        }
        if (message instanceof TextMessage) {
            float n = yAnchor;
            if (precede != null) {
                n = precede.getY(Align.top) - precede.getHeight() + 17 / context.getScaleFactor();
            }
            message.setPosition(anchor.getX(Align.center), n - 10 * context.getScaleFactor(), Align.top);
        } else {
            message.setPosition(xAnchor, yAnchor, align);
            if (message.getY(Align.top) > layout.getCutoffY()) {
                message.setTouchable(Touchable.disabled);
            } else {
                message.setTouchable(Touchable.enabled);
            }
        }
    }

    /**
     * Works like updateMessage but calls onMessage with a new time. shouldShift stays true only
     * when no message follows the target. In that case, if the target has settled below
     * bottomLimit with no running actions, every message moves up 45 to make room.
     */
    public boolean updateExisting( int state, String text, int msgId, long refTime, int flags, int extra, long newTime) {
        ChatMessage target = null;
        ChatMessage lastMessage = null;
        boolean shouldShift = true;
        for (int i = 0; i < messages.size(); i++) {
            ChatMessage message = (ChatMessage)messages.get(i);
            if (target != null) {
                layoutMessage(message, lastMessage);
                shouldShift = false;
                lastMessage = message;
            } else if (message.getStyle() == msgId) {
                long delta = message.getTime() - refTime;
                if (Math.abs(delta) < 5) {
                    message.onMessage(state, text, flags, extra, newTime);
                    target = message;
                    lastMessage = message;
                }
            }
        }
        if (target != null) {
            // the updated message is the last one and sits settled below the limit
            if (shouldShift && isSettled(target)) {
                for (ChatMessage msg : (List<ChatMessage>) messages) {
                    msg.moveBy(0, 45);
                }
            }
            saveMessage(target);
            return true;
        }
        return false;
    }

    /**
     * Settled means the bottom edge is below bottomLimit and no actions are pending.
     */
    private boolean isSettled(ChatMessage message) {
        return getEdgeY(message, Align.bottom) < bottomLimit && message.getActions().size == 0;
    }

    /**
     * Cancels any running actions first, so a new move replaces an unfinished one. Off stage, or
     * when immediate, the move is instant and the callback runs synchronously. Otherwise the move
     * lasts |offset| / (3000 * scale) seconds, e.g. offset 300 at scale 1 takes 0.1 s. When a
     * callback is given, it runs 0.4 s after the move, once touchability has been updated for the
     * final position.
     */
    private void moveMessage(ChatMessage message, float offset, boolean immediate, final ReplyCallback callback) {
        final ChatMessage refMsg = message;
        message.clearActions();
        if (getStage() == null || immediate) {
            offsetMessage(message, offset);
            if (callback != null) {
                callback.onDone(null);
            }
        } else {
            SequenceAction seq = new SequenceAction();
            float duration = Math.abs(offset / (3000 * context.getScaleFactor()));
            seq.addAction(Actions.moveBy(0, offset, duration));
            if (callback != null) {
                seq.addAction(Actions.delay(0.4f));
                seq.addAction(Actions.run( new Runnable() {
					@Override
					public void run() {
						if (refMsg.getY(Align.top) > layout.getCutoffY()) {
	                        refMsg.setTouchable(Touchable.disabled);
	                    } else {
	                        refMsg.setTouchable(Touchable.enabled);
	                    }
	                    callback.onDone(null);				
					}
                }
                    ));
            }
            message.addAction(Actions.after(seq));
        }
    }

    /**
     * The steps must stay in this order: place against the current last message, draw, append,
     * attach to the Group, then scroll so the new message sits at bottomLimit.
     */
    public void addMessage(ChatMessage message, boolean immediate) {
        placeAfterLast(message);
        message.drawContent(layout.getCutoffY(), layout.getGap(), layout.getLineHeight(), context.shaderDefault, context.shaderRound);
        messages.add(message);
        addActor(message);
        shiftMessagesUp(message, immediate);
    }

    /**
     * With fewer than 3 messages this only recycles the last one. Otherwise it finds the target
     * through findTextMessage, which matches authorId, not style. The shift brings the target's
     * top to 5 below the anchor's top. An upward shift is capped so the last message's bottom does
     * not pass bottomLimit. For example, anchor top 800 and target top 600 give 195, but a last
     * bottom of 50 with limit 100 caps it at 50. The callback must be non-null when the target is
     * found.
     */
    public void scrollToMessage( final int msgId, final long refTime, final ReplyCallback callback) {
        if (messages.size() < 3) {
            if (!messages.isEmpty()) {
                ChatMessage lastMessage = (ChatMessage)messages.get(messages.size() - 1);
                layout.recycle(lastMessage);
            }
        } else {
            final ChatBubble textMsg = findTextMessage(msgId, refTime);
            if (textMsg == null) {
                layout.recycle(null);
            } else {
                ChatMessage lastMessage = (ChatMessage)messages.get(messages.size() - 1);
                float yTop = getEdgeY(textMsg, Align.top);
                float shift = anchor.getY(Align.top) - 5 - yTop;
                if (shift > 0) {
                    float yBottom = getEdgeY(lastMessage, Align.bottom);
                    shift = Math.min(shift, bottomLimit - yBottom);
                }
                for (ChatMessage msg : (List<ChatMessage>) messages) {
                    // Recycling is decided from the position after the shift, before the animation
                    // runs.
                    if (getEdgeY(msg, Align.bottom) + shift >= bottomLimit) {
                        layout.recycle(msg);
                    }
                    if (msg == textMsg) {
                        final ChatMessage refMsg = msg;
                        moveMessage(refMsg, shift, false, new ReplyCallback() {
							
							@Override
							public void onDone(ChatBubble message) {
								callback.onDone(textMsg);
							}
						});
                    } else {
                        moveMessage(msg, shift, false, null);
                    }
                }
            }
        }
    }

    /**
     * Like scrollToMessage, but the target comes from resolveInsertPoint, which may insert a
     * divider. A shift that is zero or negative is lowered by a further three target heights. For
     * example, -20 with a height of 40 becomes -140.
     */
    public void relayout( long refTime, boolean immediate) {
        if (messages.size() < 3) {
            if (!messages.isEmpty()) {
                ChatMessage lastMessage = (ChatMessage)messages.get(messages.size() - 1);
                layout.recycle(lastMessage);
            }
        } else {
            ChatMessage anchorMsg = resolveInsertPoint(refTime);
            if (anchorMsg == null) {
                layout.recycle(null);
            } else {
                ChatMessage lastMessage = (ChatMessage)messages.get(messages.size() - 1);
                float yTop = getEdgeY(anchorMsg, Align.top);
                float shift = anchor.getY(Align.top) - 5 - yTop;
                if (shift > 0) {
                    float yBottom = getEdgeY(lastMessage, Align.bottom);
                    shift = Math.min(shift, bottomLimit - yBottom);
                } else {
                    shift -= anchorMsg.getHeight() * 3;
                }
                for (ChatMessage msg : (List<ChatMessage>) messages) {
                    if (getEdgeY(msg, Align.bottom) + shift >= bottomLimit) {
                        layout.recycle(msg);
                    }
                    moveMessage(msg, shift, immediate, null);
                }
            }
        }
    }
    /**
     * Only a ChatBubble match gets new text and is placed again. Any match still causes all later
     * messages to be placed again and all bubbles to be saved.
     */
    public void updateTextAt( int msgId, long refTime, String text) {
        boolean hit = false;
        ChatMessage prevMsg = null;
        for (ChatMessage msg : (List<ChatMessage>) messages) {
            if (hit) {
                layoutMessage(msg, prevMsg);
            } else if (msg.getStyle() == msgId) {
                long delta = msg.getTime() - refTime;
                if (Math.abs(delta) < 5) {
                    if (msg instanceof ChatBubble) {
                        updateText((ChatBubble)msg, text);
                        layoutMessage(msg, prevMsg);
                    }
                    hit = true;
                }
            }
            prevMsg = msg;
        }
        if (hit) {
            saveAll();
        }
    }

    /**
     * Content other than a TextElement is left unchanged. The redraw reuses the bubble's stored
     * viewX, viewY and viewScale instead of the layout's values.
     */
    private void updateText(ChatBubble message, String text) {
        if (message.getContent() instanceof TextElement) {
            TextElement textEl = (TextElement)message.getContent();
            textEl.setText(text, Align.left);
            message.setContent(textEl);
            message.drawContent(message.viewX, message.viewY, message.viewScale, context.shaderDefault, context.shaderRound);
        }
    }

    /**
     * Compares msgId with authorId, not with style. The first match within 5 time units is cast to
     * ChatBubble, so a non-bubble match throws.
     */
    ChatBubble findTextMessage( int msgId, long ts) {
        for (int i = 0; i < messages.size(); i++) {
            ChatMessage msgObj = (ChatMessage)messages.get(i);
            if (msgObj.authorId == msgId) {
                long delta = msgObj.time - ts;
                if (Math.abs(delta) < 5)
                    return (ChatBubble)msgObj;
            }
        }
        return null;
    }

    /**
     * When the bubble has no author, scans backward from the end for the entry with the same style
     * id and exact time. It then returns the nearest earlier author, or null if there is none.
     */
    public String resolveSenderName(ChatBubble bubble) {
        boolean foundSelf = false;
        String senderName = bubble.author;
        if (senderName == null) {
            int count = getMessageCount();
            int idx = count - 1;
            while (idx >= 0) {
                ChatMessage prevMsg = (ChatMessage)messages.get(idx);
                if (foundSelf) {
                    if (prevMsg.author != null)
                        return prevMsg.author;
                } else if (prevMsg.getStyle() == bubble.authorId && prevMsg.time == bubble.time) {
                    foundSelf = true;
                }
                --idx;
            }
        }
        return senderName;
    }

    public int getMessageCount() {
        return messages.size();
    }

    /**
     * Counts bubbles whose time is strictly greater than refTime.
     */
    public int countTextMessagesAfter(long refTime) {
        int count = 0;
        if (!messages.isEmpty()) {
            for (ChatMessage msg : (List<ChatMessage>) messages) {
                if (msg instanceof ChatBubble && msg.getTime() > refTime) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * An empty list gives 0, which cannot be told apart from a real edge at y 0.
     */
    public float getFirstEdge( int align) {
        if (messages.isEmpty()) {
            return 0;
        }
        return getEdgeY((ChatMessage)messages.get(0), align);
    }

    /**
     * Fewer than two messages give 0; shiftMessagesUp relies on this value.
     */
    public float getSecondLastEdge( int align) {
        if (messages.size() < 2) {
            return 0;
        }
        return getEdgeY((ChatMessage)messages.get(getMessageCount() - 2), align);
    }

    public float getLastEdge( int align) {
        if (messages.isEmpty()) {
            return 0;
        }
        return getEdgeY((ChatMessage)messages.get(getMessageCount() - 1), align);
    }

    public long getLastTime() {
        if (!messages.isEmpty())
            return ((ChatMessage)messages.get(messages.size() - 1)).getTime();
        return 0;
    }

    public ChatMessage getLastMessage() {
        return (!messages.isEmpty()) ? (ChatMessage)messages.get(messages.size() - 1) : null;
    }

    public boolean isLastWithId( int msgId) {
        if (!messages.isEmpty()) {
            ChatMessage lastMsg = (ChatMessage)messages.get(messages.size() - 1);
            return msgId == lastMsg.getStyle();
        }
        return false;
    }

    /**
     * Applies the same test as isSettled to the second-to-last message; false with fewer than two
     * messages.
     */
    public boolean isPreviousSettled() {
        if (messages.size() > 1) {
            ChatMessage lastMsg = (ChatMessage)messages.get(messages.size() - 2);
            return getEdgeY(lastMsg, Align.bottom) < bottomLimit && lastMsg.getActions().size == 0;
        }
        return false;
    }

    public void applyStyle(MessageFactory factory) {
        for (ChatMessage msg : (List<ChatMessage>) messages)
            msg.setAvatar(factory);
    }

    /**
     * Removes and disposes only the actors tracked in messages and does not call Group.clear.
     */
    @Override
    public void clear() {
        for (ChatMessage msg : (List<ChatMessage>) messages) {
            msg.remove();
            msg.dispose();
        }
        messages.clear();
        dividerCount = 0;
    }

    @Override
    public void dispose() {
        clear();
    }

    public void setBottomLimit(float val) {
        bottomLimit = val;
    }

    public void setIndented(boolean enabled) {
        indented = enabled;
    }

    public ChatMessage findAt(float x, float y) {
        for (ChatMessage msg : (List<ChatMessage>) messages) {
            if (msg.getActorAt(x, y, false) != null) {
                return msg;
            }
        }
        return null;
    }

    /**
     * Mutates the message at index, copying the nearest earlier non-null author into it. Throws if
     * index is out of range.
     */
    public ChatMessage fillSenderName( int index) {
        ChatMessage bubble = (ChatMessage)messages.get(index);
        if (bubble.author == null) {
            for (int i = index - 1; i >= 0; i--) {
                String senderName = ((ChatMessage)messages.get(i)).author;
                if (senderName != null) {
                    bubble.author = senderName;
                    break;
                }
            }
        }
        return bubble;
    }

    /**
     * Receives the scrolled-to ChatBubble once its animated move and the 0.4 s delay have
     * finished.
     */
    public interface ReplyCallback {
        void onDone( ChatBubble message);
    }

    /**
     * Hooks that the view depends on for drawing sizes, the touch cutoff, highlight colours and
     * the recycling of messages that reach bottomLimit.
     */
    public static abstract class ChatLayout {

        public abstract float getGap();
        public abstract float getLineHeight();
        /** stage Y above which messages are not touchable */
        public abstract float getCutoffY();

        /**
         * Called with null when a scroll target cannot be found.
         */
        public abstract void recycle(ChatMessage message);

        public abstract Color colorFor(int senderId);
    }
}
