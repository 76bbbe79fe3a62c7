/*
 * Builds ChatBubble instances for incoming socket messages and for bubbles restored from
 * preferences. Each public from* method asks ElementFactory for one content element, then passes
 * it to buildMessage, or to buildAnswer for replies. Both apply the player's highlight colour, the
 * avatar factory and the visibility flag, then build views and set glyph regions. Colours are kept
 * per player id for the factory's lifetime. setHighlight and setShowAvatars affect only bubbles
 * built after they are called.
 */
package app.chat;

import chat.MessageFactory;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.netmsg.cSocketMessage;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class ChatMessageFactory {
    private final CardGame app;

    /**
     * Raw map from boxed player id to Color. Entries are never removed, so a player keeps one
     * colour for as long as this factory lives.
     */
    private Map colors = new HashMap();
    private Random random = new Random();
    private TextureRegion[] smiles;
    /**
     * The local user's id. A bubble whose playerID equals it is flagged through the boolean
     * ChatBubble argument.
     */
    private int playerId;
    private boolean showAvatars = true;
    private MessageFactory highlightIcon;
    private ElementFactory elements;

    public ChatMessageFactory(CardGame app, int localUserId, TextureRegion[] smiles) {
        this.app = app;
        this.smiles = smiles;
        this.playerId = localUserId;
        elements = new ElementFactory(app);
    }

    private ChatBubble buildAnswer(cSocketMessage.PlayerAnswerToMessage msg, MessageElement content, ChatBubble master,
                                   String masterAuthor) {
        Color highlight = colorFor(msg.playerID);
        ChatBubble chat = new ChatBubble(app, msg.time, msg.playerID, msg.name, highlight,
                msg.playerID == playerId, content);
        // The reply is linked to its master bubble and author before buildViews runs.
        chat.setAnswerFrom(master, masterAuthor);
        chat.setAvatar(highlightIcon);
        // The showAvatars flag is what drives setMessageVisible.
        chat.setMessageVisible(showAvatars);
        chat.buildViews(app);
        chat.setGlyphRegions(smiles);
        return chat;
    }

    private  ChatBubble buildMessage(cSocketMessage.PlayerSendStrMessageNew msg, MessageElement content) {
        Color highlight = colorFor(msg.playerID);
        ChatBubble chat = new ChatBubble(app, msg.time, msg.playerID, msg.name, highlight,
                msg.playerID == playerId, content);
        chat.setAvatar(highlightIcon);
        chat.setMessageVisible(showAvatars);
        chat.buildViews(app);
        chat.setGlyphRegions(smiles);
        return chat;
    }

    public Color colorFor(int playerID) {
        if (colors.containsKey(playerID)) {
            return (Color) colors.get(playerID);
        }
        else {
            // Green is lowered by 0.1, so a draw of 0.05 gives -0.05. libGDX Color clamps
            // components to 0..1, so green ends between 0 and 0.9.
            Color color = new Color(random.nextFloat(), random.nextFloat() - 0.1f, random.nextFloat(), 1);
            colors.put(playerID, color);
            return color;
        }
    }

    /**
     * Despite the name, the content is a cached image looked up by textureKey, and msg.message is
     * not used.
     */
    public ChatBubble fromText(cSocketMessage.PlayerSendStrMessageNew msg, String textureKey) {
        MessageElement content = elements.createCachedImage(textureKey);
        return buildMessage(msg, content);
    }

    public ChatBubble fromBytes(cSocketMessage.PlayerSendStrMessageNew msg, byte[] bytes) {
        MessageElement content = elements.createByteImage(bytes);
        return buildMessage(msg, content);
    }

    public ChatBubble fromAnswer(cSocketMessage.PlayerAnswerToMessage msg, ChatBubble master, String masterAuthor) {
        // Replies always carry plain text content.
        MessageElement content =elements.createText(msg.message);
        return buildAnswer(msg, content, master, masterAuthor);
    }

    public ChatBubble fromMessage(cSocketMessage.PlayerSendStrMessageNew msg) {
        MessageElement content = elements.createText(msg.message);
        return buildMessage(msg, content);
    }

    public ChatBubble fromSmile(cSocketMessage.PlayerSendStrMessageNew msg, int packNumber, int smileIndex) {
        MessageElement content = elements.createSmile(packNumber, smileIndex);
        return buildMessage(msg, content);
    }

    public ChatBubble fromLink(cSocketMessage.PlayerSendStrMessageNew msg) {
        MessageElement content = elements.createLink(msg.message);
        return buildMessage(msg, content);
    }

    public ChatBubble load(Preferences prefs, String key) {
        // The bubble restores itself from prefs. It is rejected, returning null, when its content
        // is not clickable, both before and after views are built.
        ChatBubble chat = new ChatBubble(app, prefs, key, playerId);
        if (!chat.hasClickableContent()) return null;
        chat.setAvatar(highlightIcon);
        // The highlight colour is looked up by chat.getStyle() and shares the colors map with
        // player ids.
        chat.setHighlight(colorFor(chat.getStyle()));
        chat.setGlyphRegions(smiles);
        chat.setMessageVisible(showAvatars);
        chat.buildViews(app);
        if (chat.hasClickableContent()) return chat;
        return null;
    }

    public void setHighlight(MessageFactory imageFactory) {
        highlightIcon = imageFactory;
    }

    public void setShowAvatars(boolean show) {
        showAvatars = show;
    }

}
