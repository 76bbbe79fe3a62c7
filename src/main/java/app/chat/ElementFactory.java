/*
 * Creates MessageElement content for chat bubbles, either new or restored from preferences by type
 * code. Image and smile elements are ChatItem subclasses and get init() after construction. Text
 * and link elements are ready once their constructor returns.
 */
package app.chat;

import com.badlogic.gdx.Preferences;
import com.raldavik.mkenin.cardgames.CardGame;

public class ElementFactory {
    private final CardGame app;

    public ElementFactory(CardGame app) {
        this.app = app;
    }

    public MessageElement createCachedImage(String textureKey) {
        ChatItem result = new CachedImage(app, textureKey);
        result.init();
        return result;
    }

    public MessageElement createByteImage(byte[] bytes) {
        ChatItem result = new ByteImage(app, bytes);
        result.init();
        return result;
    }

    public MessageElement createLink(String text) {
        return new LinkElement(app, text);
    }

    public MessageElement createSmile(int packNumber, int smileIndex) {
        ChatItem result = new SmileElement(app, packNumber, smileIndex);
        result.init();
        return result;
    }

    public MessageElement createText(String payLoad) {
        // New text always uses scale 0.7. Restored text uses its saved scale, which defaults to 1.
        return new TextElement(app, payLoad, 0.7f);
    }

    /**
     * The type argument is expected to be one of the MessageElement type codes that each subclass
     * returns from getType.
     */
    public MessageElement restore(int type, Preferences prefs, String key) {
        if (type == MessageElement.TYPE_TEXT) {
            return new TextElement(app, prefs, key);
        }
        else if (type == MessageElement.TYPE_LINK) {
            return new LinkElement(app, prefs, key);
        }
        else if (type == MessageElement.TYPE_BYTES) {
            ChatItem result = new ByteImage(app, prefs, key);
            result.init();
            return result;
        }
        else if (type == MessageElement.TYPE_CACHED) {
            ChatItem result = new CachedImage(app, prefs, key);
            result.init();
            return result;
        }
        else if (type == MessageElement.TYPE_SMILE) {
            ChatItem result = new SmileElement(app, prefs, key);
            result.init();
            return result;
        }
        else {
            // An unknown code yields a text element reading "empty" rather than null, so callers
            // always get content.
            return createText("empty");
        }
    }
}
