/*
 * Shows a scrollable chat panel over a dimmed backdrop that closes when the backdrop or the close
 * icon is tapped. Incoming server messages go through addText: messages starting with "@" or "#"
 * are handled as removal, clear, reaction or sticker commands, and the rest become message actors
 * in a MessageList. The drag listener scrolls that list within the fadeDown/fadeUp band, and a
 * long press opens a per-message menu. The newest message time and the newest read time are
 * written to the CHAT_PREFERENCES store as they change, and load() restores them with the list
 * when the chat is built. Outgoing text and stickers are only sent through netClient, never added
 * here directly.
 */
package com.raldavik.mkenin.agf.graph.chat;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Base64Coder;
import com.badlogic.gdx.utils.Disposable;
import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.agf.allGames.graph.StikersList;
import com.raldavik.mkenin.netmsg.cSocketMessage;

import de.tomgrill.gdxdialogs.core.listener.TextPromptListener;

import java.util.HashSet;
import java.util.Set;

public class Chat extends Group implements Disposable {

    private final GdxGame _gdxGame;
    private Vector2 _chatSize;
    private Vector2 _chatPos;

    private Image _list;

    private ChatMessageCreator chatMessageCreator;

    /**
     * Newest message time seen, in the same units as message.time; addText uses it to drop
     * messages that are not newer.
     */
    private long _lastMessageTime = 0;
    /**
     * Time of the newest message that has been on screen; any message newer than this counts as
     * unread for the down button.
     */
    private long _lastReadMessageTime = 0;

    /**
     * Height of the fade zone at each edge of the message band; it widens the scroll limits in
     * GetMinYForMessages and GetMaxYForMessages.
     */
    private float lenFade = 10;

    private Image butDwn;

    /**
     * Zero or negative means no write or sticker buttons were added, so _butWrite and
     * _butSendStiker stay null.
     */
    private int _selfPlID = 0;
    private Image _butWrite;
    private Group _butSendStiker;
    StikersList _stikerList;
    private int _stikerPackActive = -1;
    private DragListener _dragListener ;
    /**
     * Author IDs whose avatar was already requested by this Chat, so each author is asked for at
     * most once.
     */
    private Set<Integer> _avatarRequest;
    private Group _animateIcon = null;
    /**
     * True while a MessageTapMenu is open; messages added during that time are darkened to match.
     */
    private boolean _panelOnScreen = false;

    /**
     * Y bounds of the visible message band, set in the constructor and read through the
     * MessageList listener.
     */
    private float fadeUp;
    private float fadeDown;

    private MessageList _messageList;

    /**
     * Order matters: the drag listener must exist before CreateBase attaches it to _list, _list
     * must exist before CreateButtonDown positions against it, and chatMessageCreator must exist
     * before load() rebuilds stored messages.
     */
    public Chat(GdxGame GdxGame, int selfId, Group animateIcon, TextureRegion smilesOneTR[]) {
        _avatarRequest = new HashSet<Integer>();

        _gdxGame = GdxGame;
        _smilesOneTR = smilesOneTR;
        setAnimateIcon(animateIcon);
        CreateDragListener();
        CreateBase();
        CreateButtonDown();

        {
            chatMessageCreator = new ChatMessageCreator(GdxGame, selfId, smilesOneTR);
        }

        setSelfID(selfId);

        fadeUp = 843;
        fadeDown = 100;

        // The listener hands MessageList the fade bounds and avatar colours, and reports each
        // message that scrolls into view, or null, to OnMessageOnScreen.
        _messageList = new MessageList(GdxGame, _list, new MessageList.MessageListener() {
            @Override
            public void MessageOnScreen(BaseChatMessage message) {
                OnMessageOnScreen(message);
            }

            @Override
            public Color GetAvatarColor(int nPlayer) {
                return chatMessageCreator.GetAvatarColor(nPlayer);
            }

            @Override public float getFadeDown() {
                return fadeDown;
            }

            @Override public float getFadeUp() {
                return fadeUp;
            }

            @Override public float getFadeLength() {
                return lenFade;
            }
        });
        // With fadeDown 100 and lenFade 10 the list is told messages may rest down to y = 89.
        _messageList.setMinYForMessages(GetMinYForMessages());
        addActor(_messageList);

        load();
    }

    private void CreateBase() {
        _chatPos = new Vector2(GdxGame.SCREEN_HALF_WIDTH, GdxGame.SCREEN_HALF_HEIGHT);

        // Width and height use the same value, so the panel is square before the 1.4 height
        // factor; for a 1000-wide screen 0.85 gives 850, so the 1151.55 floor wins.
        _chatSize = new Vector2(Math.max(GdxGame.SCREEN_WIDTH * 0.85f, 1151.55f), Math.max(GdxGame.SCREEN_WIDTH * 0.85f, 1151.55f));

        Image botBack = _gdxGame.CreateImage("universal/dialogFadeBack.png");
        botBack.setSize(GdxGame.SCREEN_WIDTH, 853);
        // Tapping the dimmed area outside the panel detaches the whole chat from its parent.
        botBack.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                remove();
            }
        });
        botBack.setColor(1, 1, 1, 0.3f);
        addActor(botBack);

        _list = _gdxGame.CreateImage("backgrounds/chatBack.png");
        _list.setSize(_chatSize.x, _chatSize.y * 1.40f);
        _list.setOrigin(Align.center);
        // The background image is tilted half a degree about its centre.
        _list.setRotation(0.5f);

        _list.setPosition(_chatPos.x, _chatPos.y, Align.center);
        _list.addListener(_dragListener);
        addActor(_list);

        Image lineVert = _gdxGame.CreateImage("universal/line.png");
        lineVert.setSize(_list.getWidth() * 0.948f, 8);
        lineVert.setPosition(_list.getX(Align.left) + 30, 90, Align.left);
        lineVert.setTouchable(Touchable.disabled);
        lineVert.setColor(Color.BLACK);
        addActor(lineVert);

        // Close icon near the lower right of the panel; it also detaches the chat.
        Image butBack = _gdxGame.CreateImage("internetRes/serverIcons.png", 512 - 128, 512, 128, 128);
        butBack.setSize(80, 80);
        butBack.setPosition(_chatPos.x + _chatSize.x / 2 - 100, 50, Align.center);
        butBack.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                remove();
            }
        });
        addActor(butBack);
    }

    /**
     * Handles one message from the server, either as a command or as a displayed text message.
     */
    public void addText(cSocketMessage.PlayerSendStrMessageNew message, Color color) {
        // A message whose time is not newer than the latest one seen is ignored; a time of 0 or
        // below skips this check and is always processed.
        if (message.time > 0 && message.time <= getLastChatMessageTime())
            return;

        // Only a removal or clear leads to save(); reactions and stickers are stored by their own
        // code paths.
        boolean control_msg = message.message.startsWith("#") || message.message.startsWith("@");
        if (control_msg) {
            // Checks run in order and the first one returning true ends the chain, so a message
            // that is both removal-like and sticker-like is treated as a removal.
            if ( CheckRemoveMessage(message.message) ) {
                save();
            } else
            if (CheckReactionMessage(message.playerID, message.name, message.message)) {
            } else {
                CheckStikerMessage(message);
            }

            // Command messages still advance the newest-time marker so a repeat of the same
            // command is dropped later.
            if (message.time > _lastMessageTime) {
                _lastMessageTime = message.time;
                SaveLastMessageTime();
            }
            return;
        }

        // A consecutive message from the same author loses its name, so only the first in a run
        // shows the sender.
        if (isLastMessageInChatFromThisPlayer(message.playerID)) {
            message.name = null;
        }

        BaseChatMessage newChatMessage = chatMessageCreator.createChatMessage(//
                message, //
                color, getNameColor(message.playerID));
        // The second argument is true only when the chat is not on a stage at this moment.
        addMessage(newChatMessage, getStage() == null);

        // Only the newest message is persisted here, not the full list.
        _messageList.saveLast();
    }

    /**
     * Two fixed player IDs get red names; every other ID gets blue.
     */
    Color getNameColor(int nPlayer) {
        if (nPlayer == 1 || nPlayer == 612) {
            return Color.RED;
        } else {
            return Color.BLUE;
        }
    }

    boolean isLastMessageInChatFromThisPlayer(int nPlayer) {
        return _messageList.isLastMessageInChatFromThisPlayer(nPlayer);
    }

    /**
     * Adds a built message actor, updates the newest-time marker and the down button.
     */
    public void addMessage(BaseChatMessage message, boolean add_anim) {
        if (message.getTime() > _lastMessageTime) {
            _lastMessageTime = message.getTime();
            SaveLastMessageTime();
        }
        _messageList.addMessage(message, add_anim);

        // The player's own message counts as read at once, but only if everything before it was
        // already read.
        if (_selfPlID == message._autorID && isLastMessageReaded())
            OnMessageOnScreen(message);

        OnAddMessage(message);

        // Shows the down button when the new message lands below the visible band.
        if (_messageList.isLastMessageUnderTheScreen())
            butDwn.setVisible(true);
    }

    /**
     * Runs after the message is in the list: wires the loading icon, asks for an avatar, matches
     * the open-menu darkening and keeps the write button drawn above messages.
     */
    private void OnAddMessage(BaseChatMessage message) {
        message.setAnimateIcon(_animateIcon);

        CheckNeedAvatar(message);

        if (_panelOnScreen)
            message.dark();

        if (_butWrite != null)
            _butWrite.toFront();
    }

    /**
     * Requests an avatar from the server once per author; the ID is recorded even when netClient
     * is null, so no later request is made for it.
     */
    private void CheckNeedAvatar(BaseChatMessage message) {
        if (! message.isNeedAvatar())
            return;

        if (_avatarRequest.contains(message.getAutorID()))
            return;

        _avatarRequest.add(message.getAutorID());

        if (_gdxGame.netClient != null)
            _gdxGame.netClient.SendObject(new cSocketMessage.cGetAvatar(message.getAutorID()));
    }

    private float GetMinYForMessages() {
        return fadeDown - lenFade - 1f;
    }

    /**
     * With fadeUp 843 and lenFade 10 the upper limit is y = 854.
     */
    private float GetMaxYForMessages() {
        return fadeUp + lenFade + 1f;
    }


    /**
     * A null message means the list has nothing to report, which hides the down button; otherwise
     * the read marker only ever moves forward.
     */
    private void OnMessageOnScreen(BaseChatMessage message) {
        if (message == null)
            butDwn.setVisible(false);
        else
        if (_lastReadMessageTime < message.getTime()) {
            SetLastReadTime(message.getTime());

            //Hide down button if last message on screen
            if (isLastMessageReaded())
                butDwn.setVisible(false);
        }
    }

    private void SetLastReadTime(long value) {
        _lastReadMessageTime = value;
        SaveLastReadTime();
    }


    /**
     * Writes the full message list and the newest time in one flush.
     */
    private void save() {

        Preferences pref = Gdx.app.getPreferences(CHAT_PREFERENCES);

        _messageList.save(pref);

        SaveLastMessageTime(pref);

        pref.flush();
    }


    void SaveLastMessageTime(Preferences pref) {
        pref.putLong("_lastMessageTime", _lastMessageTime);
    }

    void SaveLastMessageTime() {
        Preferences pref = Gdx.app.getPreferences(CHAT_PREFERENCES);
        SaveLastMessageTime(pref);
        pref.flush();
    }

    private void SaveLastReadTime() {
        Preferences pref = Gdx.app.getPreferences(CHAT_PREFERENCES);

        pref.putLong("lastReadTime", _lastReadMessageTime);

        pref.flush();
    }

    /**
     * Both times default to 0 when the store has no value, so every stored message counts as
     * unread until shown.
     */
    private void load() {
        Preferences pref = Gdx.app.getPreferences(CHAT_PREFERENCES);

        _lastReadMessageTime = pref.getLong("lastReadTime", 0 );

        _lastMessageTime = pref.getLong("_lastMessageTime", 0 );

        _messageList.load(pref, chatMessageCreator, _animateIcon);
    }

    /**
     * Each call with a positive ID adds a new set of write and sticker buttons.
     */
    public void setSelfID(int selfId) {
        _selfPlID = selfId;
        if (_selfPlID > 0)
            AddWriteButtons();
    }

    public long getLastChatMessageTime() {
        return _lastMessageTime;
    }

    /**
     * One listener on the background image handles both scrolling and long-press selection of a
     * message.
     */
    private void CreateDragListener() {
        _dragListener = new DragListener(){
            private long timeTouchDown;
            private float dragged =0f;

            // Movement of more than 2 units in total counts as a drag, which stops the touch from
            // acting as a long press.
            public boolean isDragged() {
                return Math.abs(dragged) > 2;
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer , int button){
                dragged = 0;
                timeTouchDown = System.currentTimeMillis();
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button){
                super.touchUp(event, x, y, pointer, button);

                // A long press is a touch held more than 500 ms without dragging, and it only
                // opens the menu in internet server games.
                if (! isDragged() && System.currentTimeMillis() - timeTouchDown > 500) {
                    if (! _gdxGame.settings.internetServerGame ) return;

                    // Listener coordinates are local to _list, so adding its position converts
                    // them to this group's space for the hit test.
                    BaseChatMessage message = _messageList.getHitMessage(x + _list.getX(), y + _list.getY());

                    if (message != null)
                        ShowPanel(message);
                }

                dragged = 0;
            }

            @Override
            public void drag(InputEvent event, float x, float y, int pointer) {
                if (_messageList.getNumMessages() == 0)
                    return;

                // getDeltaY is the vertical move since the last drag event; negative moves
                // messages down, positive moves them up.
                float delta_y = getDeltaY();
                if (delta_y == 0) return;

                dragged += delta_y;

                // Clamps so the first message's top stops at the upper limit; with bot_y 900,
                // limit 854 and delta -60, max(-60, -46) moves only -46.
                if (delta_y < 0) {
                    float bot_y = _messageList.getFirstMessagePosY(Align.top);
                    if (bot_y <= GetMaxYForMessages()) return;

                    if (dragged < 20) butDwn.setVisible(false);

                    delta_y = Math.max(delta_y, GetMaxYForMessages() - bot_y);
                }

                // Clamps so the last message's bottom stops at the lower limit; with top_y 50,
                // limit 89 and delta 60, min(60, 39) gives 39, which equals the gap, so the down
                // button hides.
                if (delta_y > 0) {
                    float top_y = _messageList.getLastMessagePosY(Align.bottom);
                    if (top_y >= GetMinYForMessages()) return;

                    delta_y = Math.min(delta_y, GetMinYForMessages() - top_y);

                    if (delta_y == GetMinYForMessages() - top_y)
                        butDwn.setVisible(false);
                    else if (dragged >= 20) butDwn.setVisible(true);
                }

                _messageList.moveAllMessagesQuick(delta_y);
            }
        };
    }

    public void UpdateAvatar(int nPlayer) {
        _messageList.UpdateAvatar(nPlayer);
    }

    boolean CheckRemoveMessage(String message) {
        if (message.length() < 10 || message.charAt(0) != '@')
            return false;

        if (message.substring(0, 10).equals("@removemsg")) {
            MessageLink link = parseMessageLink(message);
            if (link != null) {
                _messageList.removeChatMessage(link.playerID, link.time);
            }
            return true;
        }

        // After clearing and saving this returns false, so addText goes on to test the text as a
        // reaction and then as a sticker.
        if (message.substring(0, 10).equals("@clearchat")) {

            _messageList.clear();
            save();
        }

        return false;
    }

    boolean CheckReactionMessage(int playerId, String playerName, String message) {
        if (message.length() < 10 || message.charAt(0) != '@') {
            return false;
        }
        String cmd = message.substring(0, 9);
        // Once the command contains "react" the message is consumed (true) even if it is malformed
        // or unparseable, so it never reaches the sticker check.
        if (cmd.contains("react") == false)
            return false;
        int idx = message.indexOf(")");
        if (idx < 0)
            return true;
        String ids = message.substring(10, idx);
        if (ids.length() == 0)
            return true;
        // This is the first comma anywhere in the message, so a comma inside the player part
        // changes what is parsed.
        int commaIdx = message.indexOf(",");
        if (commaIdx < 0)
            return true;
        String reactStr = message.substring(idx + 1, commaIdx);
        String timeIDStr = message.substring(commaIdx + 1);
        try {
            int nPlayer = Integer.valueOf(ids);
            int nReact = Integer.valueOf(reactStr);
            long messageID = Long.valueOf(timeIDStr);
            if (cmd.equals("@addreact")) {
                _messageList.addReactionToMessage(playerId, playerName, nPlayer, messageID, nReact, _selfPlID);
            } else if (cmd.equals("@remreact")) {
                _messageList.removeReactionFromMessage(playerId, playerName, nPlayer, messageID, nReact, _selfPlID);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public void dispose() {
        _messageList.dispose();
    }

    /**
     * True when no message in the list is newer than the read marker, including when the list is
     * empty if it reports a time not above that marker.
     */
    private boolean isLastMessageReaded() {
        return _messageList.getLastMessageTimeInArray() <= _lastReadMessageTime;
    }


    private void CreateButtonDown() {

        butDwn = _gdxGame.CreateImage("internetRes/serverIcons.png", 0, 768, 128, 128);
        butDwn.setSize(100, 100);

        butDwn.setPosition(_list.getX(Align.right) - (butDwn.getWidth() * 0.2f), fadeDown + butDwn.getHeight() * 1.1f, Align.bottomLeft);
        butDwn.setTouchable(Touchable.enabled);

        butDwn.addListener(new ClickListener(){
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);

                    butDwn.setVisible(false);
                    // After scrolling, the button comes back if unread messages remain below.
                    _messageList.autoMoveToLastReadMessage(_lastReadMessageTime);
                    if (! isLastMessageReaded())
                        butDwn.setVisible(true);
                }
            }
        );


        addActor(butDwn);

        butDwn.setVisible(false);
    }

    /**
     * Builds the write button with its icon and the sticker group, all placed in a row from the
     * panel's left edge at y = 10.
     */
    private void AddWriteButtons() {
        Vector2 but_write_size = new Vector2(142.09999f, 70);
        Vector2 but_write_pos = new Vector2(_list.getX(Align.left) + 50, 10);

        _butWrite = new Image(_gdxGame.assets.ninePatchWhiteThin);
        _butWrite.setSize(but_write_size.x, but_write_size.y);

        _butWrite.setPosition(but_write_pos.x, but_write_pos.y, Align.bottomLeft);
        _butWrite.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                ShowEnterTextChatDialog();
            }
        });

        _butWrite.setColor(Color.BLACK);
        addActor(_butWrite);

        Image im = _gdxGame.CreateImage("internetRes/serverIcons.png", 768, 768, 256, 207);
        im.setSize(_butWrite.getWidth() * 0.5f, _butWrite.getHeight() * 0.95f);
        im.setPosition(_butWrite.getX(Align.center), _butWrite.getY(Align.center), Align.center);
        im.setTouchable(Touchable.disabled);
        addActor(im);

        //-- Стикеры
        {
            _butSendStiker = new Group();

            Image butClipAdd = new Image(new TextureRegion(_gdxGame.assets.LoadTexture("internetRes/serverIcons.png"), 256, 640, 128, 128));
            butClipAdd.setSize(but_write_size.y, but_write_size.y);
            // Placed half a write-button width to the right of the write button.
            butClipAdd.setPosition(but_write_pos.x + but_write_size.x * 1.5f, but_write_pos.y, Align.bottomLeft);

            butClipAdd.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    showStikerList(true);
                }
            });
            butClipAdd.setColor(Color.WHITE);
            _butSendStiker.addActor(butClipAdd);

            TextureRegion clipTR = new TextureRegion(_gdxGame.assets.LoadTexture("internetRes/serverIcons.png"), 128, 768, 128, 128);
            Image clip = new Image(clipTR);
            clip.setSize(but_write_size.y * 0.95f, but_write_size.y * 0.7f);
            clip.setPosition(butClipAdd.getX(Align.right) + 5, butClipAdd.getY(Align.top) + 3, Align.top);
            clip.setTouchable(Touchable.disabled);
            _butSendStiker.addActor(clip);

            addActor(_butSendStiker);
        }
    }

    void ShowEnterTextChatDialog() {

        // Two server IDs get a 200-character limit; all others get 120.
        int maxLen = 120;

        if (_gdxGame.settings.internetServerID == 612 || _gdxGame.settings.internetServerID == 3)
            maxLen = 200;

        String title[] = {"Общий чат", "Загальний чат", "Global chat"};
        String text[] = {"Введите сообщение", "Введіть повідомлення", "Enter message"};

        // GetLang must return 0, 1 or 2 to index the three title and prompt entries.
        ShowSimpleEnterOneLineDialogNew(title[_gdxGame.GetLang()], text[_gdxGame.GetLang()], "", maxLen, new TextPromptListener() {
            @Override public void confirm(String entertext) {
                if (_gdxGame.netClient == null) return;

                if (entertext.length() > 0)
                    SendStrToChat(entertext);
            }

            @Override public void cancel() {
            }
        });
    }

    public void ShowSimpleEnterOneLineDialogNew(String title, String fullTitle, String text, int maxLen, TextPromptListener textPromptListener) {
        _gdxGame.ShowSimpleEnterOneLineDialogNew(title, fullTitle, text, maxLen, textPromptListener);
    }

    /**
     * Only sends the text; it appears in the chat when the server echoes it back through addText.
     */
    void SendStrToChat(String message) {
        cSocketMessage.PlayerSendStrMessageNew aMes = new cSocketMessage.PlayerSendStrMessageNew();
        aMes.time = System.currentTimeMillis();
        aMes.name = _gdxGame.settings.internetServerName;
        aMes.message = message;
        if (aMes.message.length() > 0) {
            if (_gdxGame.netClient != null)
                _gdxGame.netClient.SendObject(aMes);
        }
    }

    public void setAnimateIcon(Group animateIcon) {
        _animateIcon = animateIcon;
    }

    public void autoMoveToLastReadMessage() {
        _messageList.autoMoveToLastReadMessage(_lastReadMessageTime);
    }


    //*******************************
    // Стикеры
    //*******************************
    public void hideStikerButton() {
        if (_butSendStiker != null) {
            _butSendStiker.setVisible(false);
        }
    }

    public void showStikerButton() {
        if (_butSendStiker != null) {
            _butSendStiker.setVisible(true);
        }
    }

    public void hideWriteButton() {
        if (_butWrite != null) {
            _butWrite.setVisible(false);
        }
    }

    public void showWriteButton() {
        if (_butWrite != null) {
            _butWrite.setVisible(true);
        }
    }


    //*******************************
    // Панель при нажатии на сообщение в чате
    //*******************************
    private void ShowPanel(BaseChatMessage message) {
        // Closing the menu restores message brightness and clears the panel flag set below.
        MessageTapMenu menu = new MessageTapMenu(_gdxGame, message, _smilesOneTR) {

            @Override public void onClose() {
                _messageList.lightMessages();
                _panelOnScreen = false;
            }
        };

        addActor(menu);

        if (canRemoveMessage(message))
            menu.addContextMenu();

        _messageList.darkMessages(message);

        _panelOnScreen = true;
    }

    boolean canRemoveMessage(BaseChatMessage message) {
        // Privileged player IDs may remove any message
        if (_selfPlID == 1 || _selfPlID == 612 || _selfPlID == 656)
            return true;

        return message.getAutorID() == _selfPlID;
    }


    /**
     * Any open sticker list is removed before a new one is shown, so only one exists at a time.
     */
    public void showStikerList(boolean readyToSend) {
        if (_stikerList != null) _stikerList.remove();
        addActor(_stikerList = new StikersList(_gdxGame, _stikerPackActive, readyToSend, new StikersList.cStikerClickListener() {
            @Override
            public void onClick(int pack, int stiker) {
                _stikerPackActive = pack;
                SendStiker((byte) pack, (byte) stiker);
            }

            @Override
            public void onClick(cSocketMessage.cShowStiker stiker) {

            }
        }, new StikersList.cStikerPresentNotFoundListener() {
            @Override
            public void notFound(String filename) {
                // The missing pack's file name must be a number, or parseInt throws; the pack is
                // then requested from the server and the loading icon is shown.
                _stikerPackActive = Integer.parseInt(filename);
                _gdxGame.netClient.SendObject(new cSocketMessage.LoadStikerMessage(filename));
                Chat.this.addActor(_animateIcon);
            }
        }));

    }

    /**
     * Pack and sticker numbers above 127 wrap to negative byte values.
     */
    void SendStiker(byte pack, byte sticker) {
        cSocketMessage.cShowStiker stiker = new cSocketMessage.cShowStiker();
        stiker.nPlayer = _gdxGame.settings.internetServerID;
        stiker.pack = pack;
        stiker.stiker = sticker;

        if (_gdxGame.netClient != null)
            _gdxGame.netClient.SendObject(stiker);
    }

    boolean CheckStikerMessage(cSocketMessage.PlayerSendStrMessageNew message) {
        String s = message.message;
        if (s.length() <= 10 || s.charAt(0) != '@')
            return false;

        String cmd = s.substring(0, 7);
        if (cmd.startsWith("@stiker") == false)
            return false;

        if (s.length() < 200)
            return true;

        int idx = s.indexOf("#");
        if (idx < 0 || idx > 10)
            return true;

        s = s.substring(idx + 1);
        byte[] stickerData = Base64Coder.decode(s);

        if (isLastMessageInChatFromThisPlayer(message.playerID)) {
            message.name = null;
        }

        addMessage(chatMessageCreator.createChatImageMessage(//
                message, //
                getNameColor(message.playerID), stickerData), getStage() == null);

        _messageList.saveLast();

        return false;
    }

    MessageLink parseMessageLink(String message) {
        int idx = message.indexOf("(");
        if (idx < 0)
            return null;
        int idx2 = message.indexOf(")");
        if (idx2 < 0)
            return null;

        String pl_id = message.substring(idx + 1, idx2);
        String time = message.substring(idx2 + 1);

        if (pl_id.length() == 0) return null;

        try {
            int nPlayer = Integer.valueOf(pl_id);
            long messageID = Long.valueOf(time);
            return new MessageLink(nPlayer, messageID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Smiley textures shared with the message creator and the message tap menu.
     */
    TextureRegion _smilesOneTR[];

    /**
     * Identifies one message by its author ID and its time.
     */
    public static class MessageLink {
        public int playerID;
        public long time;

        public MessageLink(int playerID, long time) {
            this.playerID = playerID;
            this.time = time;
        }
    }

    /**
     * One preferences store holds the message list, the newest message time and the read time.
     */
    public static final String CHAT_PREFERENCES = "CardGamesChatPref";
}
