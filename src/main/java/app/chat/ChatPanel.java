/*
 * Drives a scrollable chat panel: it turns incoming string messages into bubbles, keeps them in a
 * ChatView, and stores its state in libGDX Preferences named by storageKey. initialize must run
 * before messages arrive, since it creates the message factory, the message area, the two floating
 * buttons and the ChatView; loadState and resize then reload stored messages into the list.
 * onMessageReceived routes each message by its first character to smile, command, reaction, file,
 * link or plain-text handling, and addMessage updates the newest-message time and the read marker.
 * A drag listener on the message area scrolls the list within top and bottom bounds, and touches
 * open a per-message action menu or follow reply links. Reaction notices on messages by peerId
 * collect in a ReactionHintStore and appear through an unread badge button.
 */
package app.chat;

import app.chat2.AnswerBubble;
import app.cards.ShadowLabel;
import app.screens.InternetScreen;
import app.stickers.StickerPicker;
import app.ui.dialog.ImageWithChildren;
import input.TextInputCallback;
import app.ui.theme.ThemeManager;

import chat.AnswerLink;
import chat.MessageFactory;
import chat.ReactionHint;
import chat.ReactionHintStore;

import com.raldavik.mkenin.cardgames.CardGame;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Base64Coder;
import com.badlogic.gdx.utils.Disposable;
import com.raldavik.mkenin.netmsg.cSocketMessage.LoadStikerMessage;
import com.raldavik.mkenin.netmsg.cSocketMessage.PlayerAnswerToMessage;
import com.raldavik.mkenin.netmsg.cSocketMessage.PlayerSendStrMessageNew;
import com.raldavik.mkenin.netmsg.cSocketMessage.ReceivePrivateMessage;

import java.util.HashSet;
import java.util.Set;

/**
 * Concrete subclasses supply onStickerPicked; dispose calls dispose only on the ChatView.
 */
public abstract class ChatPanel extends Group implements Disposable {

    /**
     * Time of the newest message seen, stored under the key "_lastMessageTime"; onMessageReceived
     * refuses any timed message that is not newer than it.
     */
    private long lastMessageTime = 0;

    /**
     * Inner edges of the message area, set by layoutMessageArea to 20 units inside the top and
     * bottom it is given; topBound and bottomBound add the padding to these.
     */
    private float topLimit;
    private float bottomLimit;

    TextureRegion[] bubbleRegions;

    private Image scrollDownButton;
    private ShadowLabel unreadBadge;
    private ImageWithChildren unreadButton;
    MessageActionMenu menuPanel;
    StickerPicker stickerPicker;
    private Actor messageArea;
    private DragListener scrollDragListener;
    /**
     * Created in initialize; most public methods use it directly, so they must not run before
     * initialize.
     */
    private ChatView messageList;

    /**
     * True while a MessageActionMenu is shown; the menu's close listener clears it, and while it
     * is set each newly added message has onShow called.
     */
    private boolean menuOpen = false;
    private ChatMessageFactory messageFactory;
    public boolean autoScroll = true;

    private Set readMessageIds = new HashSet();
    /**
     * Time of the newest message marked read, stored under "lastReadTime"; isAtBottom,
     * getUnreadCount and every relayout call measure against it.
     */
    private long lastReadTime = 0;

    private float edgePadding = 10;

    private int stickerIndex;

    /**
     * Compared with each message's style and author id: it decides edit and remove rights, whether
     * an added message advances the read marker, and which reactions are counted.
     */
    private int peerId = 0;
    /**
     * Controls avatars in the factory, list indentation and whether the action menu offers a
     * reply.
     */
    private boolean inputEnabled = true;

    private final CardGame app;
    private String storageKey;
    MessageFactory chat;
    /**
     * Holds reaction hints not yet viewed; its count feeds the unread badge and it is saved with
     * the rest of the state.
     */
    private final ReactionHintStore reactions = new ReactionHintStore();

    public ChatPanel(CardGame app, int peerId, String storageKey)
    {
        this.app = app;

        // The drag listener is built here but only attached to the message area in initialize; its
        // callbacks use messageList, which exists by then.
        initDragListener();
        this.peerId = peerId;
        this.storageKey = storageKey;
    }

    /**
     * Reads bottomLimit, so it must run after layoutMessageArea; initialize keeps that order.
     */
    private void buildUnreadButton() {
        unreadButton = new ImageWithChildren(app.skin.getRegion("whiteRound"));
        // The side is 100 units scaled by clampScale(1.5f); the icon (70 percent of it) and the
        // badge use the same scale.
        unreadButton.setSize(100 * app.clampScale(1.5f), 100 * app.clampScale(1.5f));
        unreadButton.setColor(ThemeManager.panelColor);
        // Anchored by its bottom-right corner at the view's right edge, three button heights above
        // the message area's lower limit.
        unreadButton.setPosition(app.getViewWidth(), bottomLimit + unreadButton.getHeight() * 3, Align.bottomRight);
        unreadButton.setTouchable(Touchable.enabled);
        unreadButton.addListener(new UnreadButtonListener(this));

        addActor(unreadButton);

        Image icon = new Image(app.skin.getRegion("smileButton"));
        float iconSize = unreadButton.getHeight() * 0.7f;
        icon.setSize(iconSize, iconSize);
        icon.setPosition(unreadButton.getX(Align.center), unreadButton.getY(Align.center), Align.center);
        icon.setColor(ThemeManager.backgroundColor);
        unreadButton.addActor(icon);

        Image badge = new Image(app.skin.getRegion("redRound"));
        badge.setSize(app.clampScale(1.5f) * 40 * 0.96f, app.clampScale(1.5f) * 40);

        badge.setPosition(unreadButton.getX(Align.right), unreadButton.getY(Align.bottom) - 5, Align.bottomRight);

        unreadButton.addActor(badge);

        // The badge starts at "1" and is replaced with the reaction count by showUnreadCount and
        // refreshUnreadCount.
        unreadBadge = new ShadowLabel(app.boldFont, "1", Color.WHITE);
        unreadBadge.setFontScale(app.clampScale(1.5f) * 0.6f);
        unreadBadge.setPosition(badge.getX(Align.center), badge.getY(Align.center) + badge.getHeight() * 0.05f, Align.center);

        unreadButton.addActor(unreadBadge);

        // Stays hidden until showUnreadCount runs, which loadState and the add-reaction path call
        // only when a hint exists.
        unreadButton.setVisible(false);

    }

    private void trackRead(ChatMessage msg) {
        if (msg.isPending() && !readMessageIds.contains(msg.getStyle())) {
            readMessageIds.add(msg.getStyle());
        }
    }

    /**
     * Handles smile messages whose text starts with "##*" or "@##*": the digits after the first
     * '*' form one id, e.g. "##*37" gives id 37, row 2 and column 5. Once the prefix matches, the
     * method returns true even if parsing fails, so the caller tries no other handler; a bad
     * number is only logged.
     */
    private boolean handleCommandMessage(PlayerSendStrMessageNew m) {
        if (m.message.startsWith("##*") || m.message.startsWith("@##*")) {
            int idx = m.message.indexOf("*");

            String tail = m.message.substring(idx + 1);

            try {
                int id = Integer.valueOf(tail);

                // the smile id packs the row (id / 16) and the column (id % 16)
                int y = id / 16;
                int x = id - y * 16;

                // When the list reports this player id for its last message, the name is cleared
                // before the bubble is built; every branch that builds a bubble applies the same
                // rule.
                if (isMutedPlayer(m.playerID)) {
                    m.name = null;
                }

                ChatBubble bubble = messageFactory.fromSmile(m, y, x);

                if (bubble != null) {

                    // The resort flag is true only while the panel is not attached to a stage.
                    addMessage(bubble, getStage() == null);

                    if (autoScroll) {
                        messageList.saveLastMessage();
                    }
                }
            } catch (Exception e) {
                app.logError(e);
            }

            return true;
        }

        return false;
    }

    /**
     * Builds the arrow that returns the list to the read position; it starts hidden and is shown
     * by drags, by addMessage and by its own click when unread messages remain.
     */
    private void buildScrollButton() {
        scrollDownButton = new Image(app.skin.getRegion("doubleArrow"));
        scrollDownButton.setSize(130, 130);
        scrollDownButton.setScale(app.getScaleFactor());
        scrollDownButton.setOrigin(Align.center);
        scrollDownButton.setRotation(-90f);
        scrollDownButton.setPosition(app.getViewWidth(), app.getHalfViewHeight()*0.3f, Align.bottomRight);
        scrollDownButton.setTouchable(Touchable.enabled);
        scrollDownButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                scrollDownButton.setVisible(false);
                // A click hides the arrow and lays the list out at lastReadTime; if a newer
                // message still exists after that, the arrow is shown again on top.
                messageList.relayout(lastReadTime, false);

                if (!isAtBottom()) {
                    scrollDownButton.toFront();
                    scrollDownButton.setVisible(true);
                }
            }
        });
        addActor(scrollDownButton);
        scrollDownButton.setVisible(false);
    }

    /**
     * Derives the limits and the area's box from left, top and bottom. Example with a 1080 wide
     * view, left 100, top 1800, bottom 200: topLimit 1780, bottomLimit 220, width 940, height
     * 1580, right edge at 1060 and vertical center at 980.
     */
    private void layoutMessageArea(float left, float top, float bottom)
    {
        topLimit = top - 20;
        bottomLimit = bottom + 20;

        float width = app.getViewWidth() - left - 40;
        float height = topLimit - bottom;

        messageArea.setSize(width, height);
        messageArea.setPosition(app.getViewWidth() - 20, (topLimit - bottomLimit) / 2.0f + bottomLimit - 20, Align.right);
    }

    /**
     * Builds the single listener that scrolls the list by finger drags and turns short or long
     * touches into link taps or the action menu; dragTotal and touchTime are reset on each touch
     * down.
     */
    private void initDragListener()
    {
        scrollDragListener = new DragListener() {
            private float dragTotal = 0;
            private long touchTime;

            public boolean isDragged() {
                // More than 2 units of accumulated vertical travel counts as a drag, which
                // suppresses tap handling in touchUp.
                return Math.abs(dragTotal) > 2;
            }

            @Override
            public void drag(InputEvent event, float x, float y, int pointer) {
                // An empty list ignores drags, so getFirstEdge and getLastEdge are only called
                // with messages present.
                if((0 != messageList.getMessageCount())) {

                    float dv = getDeltaY();

                    if(dv != 0) {
                        dragTotal += dv;

                        // A downward delta may move the first message's top only down to topBound.
                        // Example: edge 510, topBound 500, delta -20 is clamped to -10; an edge
                        // already at or below 500 ends the step. While dragTotal is under 20 the
                        // arrow is hidden.
                        if(dv < 0) {
                            float edge = messageList.getFirstEdge(Align.top);
                            if(edge <= topBound()) return;

                            if (dragTotal < 20) {
                                scrollDownButton.setVisible(false);
                            }

                            //не поднялось настолько
                            dv = Math.max(dv, topBound() - edge);
                        }

                        // An upward delta may lift the last message's bottom only up to
                        // bottomBound. Example: edge 70, bottomBound 89, delta 30 is clamped to
                        // 19; reaching the bound exactly hides the arrow, otherwise it is shown
                        // once dragTotal reaches 20.
                        if(dv > 0) {
                            float edge = messageList.getLastEdge(Align.bottom);
                            if(edge >= bottomBound()) return;

                            dv = Math.min(dv, bottomBound() - edge);

                            if(dv == bottomBound() - edge) {
                                scrollDownButton.setVisible(false);
                            } else if (dragTotal >= 20 ){
                                scrollDownButton.toFront();
                                scrollDownButton.setVisible(true);
                            }
                        }

                        messageList.translateAll(dv);
                    }
                }
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Each touch starts a fresh drag count and press timer and hides the on-screen
                // keyboard.
                dragTotal = 0;
                touchTime = System.currentTimeMillis();
                app.hideKeyboard();

                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);

                // Taps count only when no drag happened and the game runs against the internet
                // server; x and y are local to the message area, so its position is added before
                // searching the list.
                if (!isDragged() && app.settings.internetServerGame) {
                    ChatMessage msg = messageList.findAt(messageArea.getX() + x, messageArea.getY() + y);

                    if(msg instanceof ChatBubble) {
                        // A press held longer than 200 ms opens the action menu; a shorter one
                        // goes to the bubble as a tap that may hit a reply link.
                        if(System.currentTimeMillis() - touchTime > 200) {
                            openMessageMenu((ChatBubble)msg);
                        } else {
                            ((ChatBubble) msg).handleTap(x + messageArea.getX(), y + messageArea.getY(), new ChatBubble.LinkTapListener() {
                                @Override
                                public void onLinkTap(int id, long time) {
                                    // The link carries the quoted message's author id and time; if
                                    // that text message is not in the list, a localized toast is
                                    // shown instead of scrolling.
                                    ChatBubble target = messageList.findTextMessage(id, time);

                                    if (target == null) {
                                        app.showToast(app.localize("messageNotFoundStr"));
                                        return;
                                    }

                                    ChatView.ReplyCallback callback = new ChatView.ReplyCallback() {
                                        @Override
                                        public void onDone(ChatBubble replyTo) {
                                            // Pulses only when the scroll ended on the same bubble
                                            // that was looked up.
                                            if (target == replyTo) {
                                                target.pulse();
                                            }
                                        }
                                    };

                                    messageList.scrollToMessage(id, time, callback);
                                }
                            });
                        }
                    }
                }

                dragTotal = 0;
            }
        };
    }

    /**
     * Equals topLimit + 11 with the default padding, e.g. 1791 for topLimit 1780; the drag clamp
     * compares the first message's top edge with it.
     */
    private float topBound()
    {
        return topLimit + edgePadding + 1;
    }

    /**
     * Equals bottomLimit - 11 with the default padding, e.g. 209 for bottomLimit 220; initialize
     * also gives it to the ChatView as its bottom limit.
     */
    private float bottomBound()
    {
        return bottomLimit - edgePadding - 1;
    }

    private void onMessageAdded(ChatMessage msg)
    {
        trackRead(msg);

        if (menuOpen) {
            msg.onShow();
        }
    }

    /**
     * Advances the read marker to the message's time when it is newer, saves it and sends a
     * ReceivePrivateMessage with that time and the message's author id. A null message only hides
     * the arrow; an older or equal time does nothing, so repeated calls send no second notice.
     */
    private void updateReadState(ChatMessage last) {
        if (last == null) {
            scrollDownButton.setVisible(false);
            return;
        }

        if (lastReadTime < last.getTime()) {
            setLastReadTime(last.getTime());

            // The arrow hides only if, after the update, no listed message is newer than the
            // marker.
            if (isAtBottom()) {
                scrollDownButton.setVisible(false);
            }

            ReceivePrivateMessage notice = new ReceivePrivateMessage();
            notice.time = last.getTime();
            notice.autorID = last.authorId;

            // Without a network client the marker still moves but no notice is sent.
            if(app.networkClient != null) {
                app.networkClient.sendMessage(notice);
            }
        }
    }

    /**
     * Writes and flushes only the read marker, so each change of lastReadTime reaches storage at
     * once.
     */
    private void saveLastReadTime() {
        Preferences prefs = Gdx.app.getPreferences(storageKey);
        prefs.putLong("lastReadTime", lastReadTime);
        prefs.flush();
    }

    /**
     * Stores the reaction hints under storageKey through the store's own named save, apart from
     * saveState.
     */
    final void saveReactions() {
        reactions.saveNamed(storageKey);
    }

    private void setLastReadTime(long time) {
        lastReadTime = time;
        saveLastReadTime();
    }

    /**
     * Unlike refreshUnreadCount, this always makes the button visible.
     */
    private void showUnreadCount() {
        unreadBadge.setText(String.valueOf(reactions.countReactions()));
        unreadButton.setVisible(true);
    }

    /**
     * Replaces any open menu with one for the selected bubble. Options are added before
     * layoutItems runs at the end: reactions when the bubble has any, reply and edit only on the
     * new server for text content, remove when isVisibleToMe allows it.
     */
    private void openMessageMenu(ChatBubble selected) {
        if (menuPanel != null) {
            menuPanel.remove();
        }

        menuPanel = new MessageActionMenu(app, selected, bubbleRegions);
        menuPanel.setConnection(chat);
        final ChatPanel panel = this;

        // On close the list updates all messages and menuOpen is cleared, so later inserts stop
        // calling onShow.
        menuPanel.setCloseListener(new MessageActionMenu.CloseListener() {
            @Override
            public void onClose() {
                messageList.updateAll();
                menuOpen = false;
            }
        });

        addActor(menuPanel);

        if (selected.getReactions().size > 0) {
            menuPanel.showReactions(selected.getReactions());
        }

        if (app.newServer && selected.getContent().getType() == MessageElement.TYPE_TEXT) {
            if (inputEnabled) {
                String nick = messageList.resolveSenderName(selected);
                // The reply option places an AnswerBubble quoting the selection on the panel's
                // parent; its write button opens the reply prompt and removes that bubble.
                menuPanel.addReplyOption(() -> {
                    AnswerBubble ab = new AnswerBubble(app, selected, nick);
                    ab.addWriteButton(() -> {
                        panel.promptReply(selected);
                        ab.remove();
                    });
                    panel.getParent().addActor(ab);
                });
            }

            // Editing is offered only for a text element whose style equals peerId.
            if (isPeerTextBubble(selected)) {
                menuPanel.addEditOption();
            }
        }

        if (isVisibleToMe(selected)) {
            menuPanel.addRemoveOption();
        }

        messageList.dimOthers(selected);
        selected.setHighlightColor();
        menuOpen = true;
        menuPanel.layoutItems();
    }

    /**
     * Refreshes the badge text and hides the button at zero, but never shows it.
     */
    final void refreshUnreadCount() {
        unreadBadge.setText(String.valueOf(reactions.countReactions()));

        if(reactions.countReactions() == 0) {
            unreadButton.setVisible(false);
        }

    }

    /**
     * Receives the chosen sticker grid cell, each coordinate narrowed to a byte.
     */
    protected abstract void onStickerPicked(byte x, byte y);

    /**
     * Each insert first raises lastMessageTime and saves it if newer. A message whose author is
     * peerId advances the read marker only while the panel was already at the read position. The
     * arrow appears when the list reports its previous message settled, and the unread button is
     * raised above the new bubble.
     */
    public void addMessage(ChatMessage msg, boolean resort) {
        if (msg.getTime() > lastMessageTime) {
            lastMessageTime = msg.getTime();
            saveLastMessageTime();
        }

        if (peerId == msg.authorId && isAtBottom())
        {
            updateReadState(msg);
        }

        messageList.addMessage(msg, resort);

        onMessageAdded(msg);

        if (messageList.isPreviousSettled()) {
            scrollDownButton.setVisible(true);
        }

        if(unreadButton != null) unreadButton.toFront();
    }

    /**
     * Returns false only for a timed message not newer than lastMessageTime; a time of 0 or less
     * skips that check. Example: with lastMessageTime 5000, times 4000 and 5000 are refused and
     * 5001 passes. Text starting with '#' or '@' goes to the command handlers, '[' builds a link
     * bubble, anything else a text bubble or, when the original is found, an answer bubble.
     */
    public boolean onMessageReceived(PlayerSendStrMessageNew m)
    {
        //для старых сообщений, которые и так уже загружены

        if (m.time > 0) {
            if (m.time < getLastMessageTime() || m.time == getLastMessageTime()) {
                return false;
            }
        }

        if (m.message.startsWith("#") || m.message.startsWith("@")) {

            // Handlers are tried in order: smile, chat command, reaction, then file data except on
            // WebGL; a true result from the chat-command or reaction handler saves the whole
            // state.
            if (!handleCommandMessage(m)) {

                if (handleChatCommand(m.message)) {
                    saveState();
                }
                else if (handleReactionCommand(m.playerID, m.name, m.message, m.time)) {
                    saveState();
                } else if (!app.isWebGl()) {
                    handleFileMessage(m);
                }

            }
        } else if(m.message.startsWith("[")) {

            if (isMutedPlayer(m.playerID)) {
                m.name = null;
            }

            // Text starting with '[' is built by the link factory method after the same name rule.
            ChatBubble bubble = messageFactory.fromLink(m);


            addMessage(bubble, getStage() == null);

            if (autoScroll) {
                messageList.saveLastMessage();
            }

            return true;
        } else {
            if (isMutedPlayer(m.playerID)) {
                m.name = null;
            }

            ChatBubble bubble;

            if(m instanceof PlayerAnswerToMessage) {
                PlayerAnswerToMessage reply = (PlayerAnswerToMessage) m;
                ChatBubble original = messageList.findTextMessage(reply.originalPlayerID, reply.originalTime);

                // A reply whose original is not in the list falls back to a plain bubble without
                // the quote.
                if(original == null) {
                    bubble = messageFactory.fromMessage(m);
                } else {
                    bubble = messageFactory.fromAnswer(reply, original, messageList.resolveSenderName(original));
                }

            } else {
                bubble = messageFactory.fromMessage(m);
            }

            addMessage(bubble, getStage() == null);

            if (autoScroll) {
                messageList.saveLastMessage();
            }

            return true;
        }

        // Only the command branch reaches here, so a timed command advances lastMessageTime even
        // when no bubble was added.
        if (m.time > lastMessageTime) {
            lastMessageTime = m.time;

            saveLastMessageTime();

        }

        return true;
    }

    /**
     * Lays the list out around lastReadTime, passing false where resize passes true.
     */
    public void scrollToReadPosition() {
        messageList.relayout(lastReadTime, false);
    }

    /**
     * True for a ChatBubble holding a TextElement whose style equals peerId; the action menu uses
     * it to offer editing.
     */
    boolean isPeerTextBubble(ChatMessage msg) {
        if (msg.getStyle() == peerId && msg instanceof ChatBubble) {
            return ((ChatBubble)msg).getContent() instanceof TextElement;
        }

        return false;
    }

    /**
     * Moderators, as InternetScreen judges peerId, may remove any message; otherwise only messages
     * whose style equals peerId.
     */
    boolean isVisibleToMe(ChatMessage msg) {
        if (InternetScreen.isModerator(peerId)) {
            return true;
        }
        return msg.getStyle() == peerId;
    }

    /**
     * Must run once before messages, loadState or setChat: it builds the factory with the current
     * inputEnabled, lays out the message area and attaches the drag listener, then builds the
     * buttons and the ChatView, with buildUnreadButton after the layout because it reads
     * bottomLimit.
     */
    public void initialize(float left, float top, float bottom, TextureRegion[] bubbleRegions) {
        this.bubbleRegions = bubbleRegions;
        messageFactory = new ChatMessageFactory(app, peerId, bubbleRegions);
        messageFactory.setShowAvatars(inputEnabled);

        messageArea = new Image(app.skin.getPatch(app.themeManager.scheme.getRectRegionName()));
        messageArea.setColor(app.themeManager.scheme.getOverlayColor());
        layoutMessageArea(left, top, bottom);
        messageArea.addListener(scrollDragListener);

        addActor(messageArea);

        buildUnreadButton();
        buildScrollButton();

        // The layout callbacks tie the ChatView to this panel: colors come from the factory,
        // recycle advances the read marker through updateReadState, and the usable band runs from
        // 2 units above the area's bottom to 2 below its top.
        messageList = new ChatView(app, storageKey, messageArea, new ChatView.ChatLayout() {
            @Override
            public Color colorFor(int authorId) {
                return messageFactory.colorFor(authorId);
            }

            @Override
            public void recycle(ChatMessage msg) {
                updateReadState(msg);
            }

            @Override
            public float getGap() {
                return messageArea.getY(Align.bottom) + 2;
            }

            @Override
            public float getLineHeight() {
                return 1;
            }

            @Override
            public float getCutoffY() {
                return messageArea.getY(Align.top) - 2;
            }
        });
        messageList.setIndented(inputEnabled);
        messageList.setBottomLimit(bottomBound());

        addActor(messageList);
    }

    public long getLastMessageTime() {
        return lastMessageTime;
    }

    public ChatMessage getLastMessage() {
        return messageList.getLastMessage();
    }

    /**
     * Out-of-range indexes, including any index on an empty list, return null instead of reaching
     * the list.
     */
    public ChatMessage getMessageAt(int i) {
        if(i < 0 || i >= messageList.getMessageCount()) {
            return null;
        }

        return messageList.fillSenderName(i);
    }

    public int getMessageCount() {
        return messageList.getMessageCount();
    }

    public int getUnreadCount() {
        return messageList.countTextMessagesAfter(lastReadTime);
    }

    /**
     * True when the list reports this id for its last message; the bubble builders then clear the
     * sender's name.
     */
    boolean isMutedPlayer(int playerID) {
        return messageList.isLastWithId(playerID);
    }

    /**
     * At bottom means read, not scrolled: an empty list counts, otherwise the newest listed time
     * must not exceed lastReadTime.
     */
    public boolean isAtBottom() {
        if (messageList.getMessageCount() == 0) return true;
        return messageList.getLastTime() <= lastReadTime;
    }

    /**
     * Restores both times, the message list and the reaction hints from the preferences named
     * storageKey; it needs initialize first because the list and factory are used. The badge is
     * shown only when hints exist.
     */
    public void loadState() {
        Preferences prefs = Gdx.app.getPreferences(storageKey);
        lastReadTime = prefs.getLong("lastReadTime", 0);
        lastMessageTime = prefs.getLong("_lastMessageTime", 0);

        messageList.loadMessages(prefs, messageFactory);

        reactions.load(prefs);

        if (reactions.countReactions() > 0) {
            showUnreadCount();
        }
    }

    AnswerLink parseMessageRef(String msg) {
        int start = msg.indexOf("(");

        if(start < 0) return null;

        int end = msg.indexOf(")");

        String playerStr = msg.substring(start + 1, end);

        // The first ':' in the whole string ends the time, so a colon inside the text stays in the
        // text.
        int fin = msg.indexOf(":");

        String timeStr = "";

        if(fin < 0) {
            timeStr = msg.substring(end + 1);
        } else {
            timeStr = msg.substring(end + 1,fin);
        }

        if (playerStr.isEmpty()) {
            return null;
        }

        String txt = "";

        if(fin > 0) {
            txt = msg.substring(fin + 1);
        }

        try {
            int playerId = Integer.parseInt(playerStr);
            long msgTime = Long.parseLong(timeStr);

            return new AnswerLink(playerId, msgTime, txt);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Trims overlapping entries for this time and sender through the list, then saves everything.
     */
    public void updateMessage(long time, int senderID) {
        messageList.trimOverlapping(time, senderID);
        saveState();
    }

    @Override
    public void dispose() {
        messageList.dispose();
    }

    /**
     * Resets both times in memory and writes only _lastMessageTime before refreshing the list.
     */
    public void clearHistory() {
        lastReadTime = 0;
        lastMessageTime = 0;

        Preferences prefs = Gdx.app.getPreferences(storageKey);
        writeLastMessageTime(prefs);
        prefs.flush();

        messageList.refresh();
    }

    /**
     * Handles message-reference commands; text under 10 characters or not starting with '@' is
     * refused. Remove and edit return true even when the reference fails to parse, so nothing else
     * handles them. Answer and clear act but still return false, so onMessageReceived goes on to
     * the reaction and file handlers.
     */
    boolean handleChatCommand(String msg) {
        if (msg.length() < 10 || msg.charAt(0) != '@') return false;

        if (msg.startsWith("@removemsg")) {
            AnswerLink link = parseMessageRef(msg);

            if(link != null) {
                messageList.removeMessage(link.playerId, link.time);
            }

            return true;
        }

        if (msg.startsWith("@editmsg")) {
            AnswerLink link = parseMessageRef(msg);

            if(link != null) {
                messageList.updateTextAt(link.playerId, link.time, link.msg);
            }

            return true;
        }

        if (msg.startsWith("@answermsg")) {
            AnswerLink link = parseMessageRef(msg);

            if(link != null) {
                messageList.handleInput(link);
            }
        }

        // Clearing empties the list and saves at once, so the stored messages become the empty
        // list.
        if(msg.startsWith("@clearchat")) {
            messageList.clear();
            saveState();
        }

        return false;
    }

    /**
     * Does nothing before initialize. Otherwise it recomputes the area, reloads all stored
     * messages into an emptied list, lays them out at the read position and re-lays an open menu
     * and the arrow.
     */
    public void resize(float left, float top, float bottom) {
        if(messageArea == null)
        {return;}

        layoutMessageArea(left, top, bottom);

        Preferences prefs = Gdx.app.getPreferences(storageKey);
        messageList.clear();
        messageList.loadMessages(prefs, messageFactory);
        messageList.relayout(lastReadTime, true);

        if(menuPanel != null) {
            menuPanel.layoutItems();
        }

        if(scrollDownButton != null) {
            scrollDownButton.setPosition(app.getViewWidth(), app.getHalfViewHeight() * 0.35f, Align.bottomRight);
            scrollDownButton.setScale(app.getScaleFactor());
        }
    }

    /**
     * Writes messages, lastMessageTime and reactions into the same preferences and flushes once.
     */
    public void saveState() {
        Preferences prefs = Gdx.app.getPreferences(storageKey);

        messageList.persistTo(prefs);
        writeLastMessageTime(prefs);

        reactions.save(prefs);
        prefs.flush();
    }

    boolean handleFileMessage(PlayerSendStrMessageNew m) {
        if (m.message.length() <= 10 || m.message.charAt(0) != '@') {
            return false;
        }

        ChatBubble bubble = null;

        if (m.message.startsWith("@file")) {
            int pos = m.message.indexOf("#");

            if (pos < 0 || pos > 10) return true;

            String content = m.message.substring(pos + 1);

            if(isMutedPlayer(m.playerID)) {
                m.name = null;
            }

            bubble = messageFactory.fromText(m, content);

        } else if (m.message.startsWith("@picture") || m.message.startsWith("@stiker")) {
            if (m.message.length() < 200) return true;

            int idx = m.message.indexOf("#");

            if (idx < 0 || idx > 10) return true;

            byte[] content = Base64Coder.decode(m.message.substring(idx + 1));

            if(isMutedPlayer(m.playerID)) {
                m.name = null;
            }

            bubble = messageFactory.fromBytes(m, content);
        }

        if(bubble != null) {

            addMessage(bubble, getStage() == null);

            if (autoScroll) {
                messageList.saveLastMessage();
            }
        }

        return false;
    }

    /**
     * Needs initialize first: the connection goes to the factory and the list's style, and the
     * action menu and reply prompt use it later.
     */
    public void setChat(MessageFactory chat) {
        this.chat = chat;
        messageFactory.setHighlight(chat);
        messageList.applyStyle(chat);
    }

    boolean handleReactionCommand(int senderId, String senderName, String rawMsg, long serverTime) {
        if (rawMsg.length() < 10 || rawMsg.charAt(0) != '@') {
            return false;
        }

        String cmd = rawMsg.substring(0, 9);

        if (!cmd.contains("react")) {
            return false;
        }

        int endBracket = rawMsg.indexOf(")");

        if (endBracket < 0) return true;

        // Index 10 skips the nine-character name and its '('.
        String authorIdStr = rawMsg.substring(10, endBracket);

        if (authorIdStr.isEmpty()) return true;

        int endComma = rawMsg.indexOf(",");

        if (endComma < 0) return true;

        String playerIdStr = rawMsg.substring(endBracket + 1, endComma);

        String whenStr = rawMsg.substring(endComma + 1);

        try {
            int authorId = Integer.valueOf(authorIdStr);
            int playerId = Integer.valueOf(playerIdStr);
            long whenSent = Long.valueOf(whenStr);

            // A hint is stored only when the list found the message, its author is peerId and
            // someone else sent the reaction.
            if (cmd.equals("@addreact")) {
                boolean found = messageList.updateExisting(senderId, senderName,  authorId, whenSent, playerId, peerId, serverTime);
                if (found && authorId == peerId && senderId != authorId) {
                    reactions.addReaction(authorId, whenSent, playerId);
                    showUnreadCount();

                }
            } else if (cmd.equals("@remreact")) {
                // A hint is removed only when the list reports a change, and the button hides once
                // none remain.
                boolean wasRemoved = messageList.updateMessage(senderId,  senderName,  authorId, whenSent, playerId, peerId);

                if (wasRemoved) {
                    reactions.removeReaction(authorId, whenSent, playerId);
                    if(reactions.countReactions() == 0) unreadButton.setVisible(false);
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    /**
     * May be called before initialize: the list and factory receive the value only if they already
     * exist, and initialize reads the field when it builds them.
     */
    public void setInputEnabled(boolean next) {
        inputEnabled = next;

        if (messageList != null) {
            messageList.setIndented(next);
        }

        if (messageFactory != null) {
            messageFactory.setShowAvatars(next);
        }
    }

    /**
     * Replaces any open picker; fresh is true only when no picker existed before. Picking a cell
     * stores its column in stickerIndex and forwards both coordinates; entering a pack parses its
     * id as an int, requests that pack from the server and adds the loading animation to the
     * current stage.
     */
    public void showStickerPicker(boolean allowAll, String packId) {
        boolean fresh = true;

        if (stickerPicker != null) {
            stickerPicker.remove();
            fresh = false;
        }

        addActor(stickerPicker = new StickerPicker(app, packId, fresh, new StickerPicker.Listener() {
            @Override
            public void onStickerSelected(int gridX, int gridY) {
                stickerIndex = gridX;
                onStickerPicked((byte) gridX, (byte) gridY);
            }

            @Override
            public void onStickerEntered(String packId) {
                stickerIndex = Integer.parseInt(packId);
                app.networkClient.sendMessage(new LoadStikerMessage(packId));
                app.getCurrentStage().addActor(app.rombAnimation);
            }
        }));
    }

    /**
     * Writes and flushes only the newest-message time; saveState writes it together with
     * everything else.
     */
    void saveLastMessageTime() {
        Preferences prefs = Gdx.app.getPreferences(storageKey);
        writeLastMessageTime(prefs);
        prefs.flush();
    }

    void writeLastMessageTime(Preferences prefs) {
        prefs.putLong("_lastMessageTime", lastMessageTime);
    }

    /**
     * Opens a text prompt; non-empty input is sent as a private message built from the quoted
     * bubble through the chat connection, and cancelling does nothing.
     */
    void promptReply(ChatBubble source) {
        TextInputCallback cb = new TextInputCallback() {
            @Override
            public void onInput(String text) {
                if (app.networkClient != null && !text.isEmpty()) {
                    chat.createPrivateMessage(source, text).send();
                }
            }

            @Override
            public void cancel() {}
        };

        app.showTextPromptWithTitle(null, "", 120, cb);
    }

    /**
     * A static listener that holds its panel explicitly; as a nested class it can read the panel's
     * private reactions and messageList.
     */
    static class UnreadButtonListener extends ClickListener {

        final ChatPanel panel;

        UnreadButtonListener(ChatPanel panel) {
            this.panel = panel;
        }

        @Override
        public void clicked(InputEvent event, float x, float y) {
            super.clicked(event, x, y);

            // Each click takes the next hint; when one exists the store is saved, the list scrolls
            // to the hinted message and, once there, its reactions are highlighted and the badge
            // count refreshed. Without a hint only the refresh runs, which hides the button at
            // zero.
            ReactionHint next = panel.reactions.pollHint();

            if (next != null) {
                panel.saveReactions();
                panel.messageList.scrollToMessage(next.getLink().playerId, next.getLink().time, new ChatView.ReplyCallback() {
                    @Override
                    public void onDone(ChatBubble target) {
                        target.highlightReactions(next.getReactions());
                        panel.refreshUnreadCount();
                    }
                });
            } else {
                panel.refreshUnreadCount();
            }

        }
    }

}
