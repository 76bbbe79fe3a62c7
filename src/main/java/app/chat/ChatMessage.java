/*
 * Base of the chat messages, built as a scene2d Group. It holds the time, author name, author id,
 * status and edited flag, and it writes and reads them in Preferences under keys made from a
 * prefix the caller gives. Subclasses build their actors in buildViews and do shader drawing in
 * drawContent, while most other hooks here do nothing or return a default. One constructor takes
 * fresh values and the other restores them from Preferences through load.
 */
package app.chat;

import chat.MessageFactory;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Disposable;
import com.raldavik.mkenin.cardgames.CardGame;

public abstract class ChatMessage extends Group implements Disposable {

    private final int layer = 1;
    /**
     * Static and mutable, so it is shared by every message.
     */
    public static Color selectedColor = new Color(0.35f, 0.5f, 1f, 1f);
    protected final CardGame app;
    protected long time;
    protected String author;
    protected int authorId;
    protected ElementFactory reactions;
    int status;
    MessageFactory avatar;
    boolean edited = false;
    boolean visible = true;

    public ChatMessage(CardGame app, long time, int authorId, String author) {

        this.time = time;
        this.author = author;
        this.authorId = authorId;
        this.app = app;
        reactions = new ElementFactory(app);
    }

    public abstract void buildViews(CardGame app);

    public abstract void drawContent(float parentX, float parentY, float parentAlpha, ShaderProgram fadeShader, ShaderProgram fontShader);

    public void onMessage( int smile, String author, int messageId, int status, long time ) {
    }

    public Actor getActorAt(float x, float y, boolean b) {
        return null;
    }

    @Override
    public void dispose() {

    }

    public void onShow() {
    }

    public int getStyle() {
        return 0;
    }

    public String getAuthor() {
        return author;
    }

    public int getStatus() {
        return status;
    }

    public long getTime() {
        return time;
    }

    public boolean canHandle(int code) {
        return false;
    }

    public boolean isPending() {
        return false;
    }

    public boolean isRead() {
        return false;
    }

    /**
     * Missing keys fall back to defaults: the time becomes the current clock and the author
     * becomes "player". A stored empty name becomes null again, the reverse of save writing "" for
     * a null author.
     */
    protected void load(Preferences load, String key, int version) {

        time = load.getLong(key + "_time", System.currentTimeMillis());
        authorId = load.getInteger(key + "_autorID", 0);
        author = load.getString(key + "_autorName", "player");
        status = load.getInteger(key + "_msgStatus", 0);
        edited = load.getBoolean(key + "_edited", false);
        if( author.isEmpty() )
            author = null;
    }

    public void onAction() {
    }

    /**
     * A status of 0 or below becomes 1, and a status of 1 or more becomes 2. It never returns to
     * 0, so calling it again and again keeps it at 2.
     */
    public int toggleStatus() {

        if (status >= 1)
            status = 2;
        else
            status = 1;

        return status;
    }

    public void onUpdate(int avatar, int authorId, int status) {
    }

    /**
     * Each key is the prefix plus a suffix; prefix "m3" gives "m3_time" and "m3_autorID". The
     * spelling of the suffixes must match load exactly.
     */
    protected void save(Preferences save, String key) {

        save.putLong(key + "_time", time);
        save.putInteger(key + "_autorID", authorId);
        if (author != null)
            save.putString(key + "_autorName", author);
        else
            save.putString(key + "_autorName", "");

        save.putInteger(key + "_msgStatus", status);
        save.putBoolean(key + "_edited", edited);
    }

    public void setAuthor(String name) {
        author = name;
    }

    public void setHighlight(Color color) {
    }

    public void setAvatar( MessageFactory factory) {
        avatar = factory;
    }

    public void setMessageVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * Restores the fields but does not call buildViews; that is left to the caller or subclass.
     */
    public ChatMessage(CardGame app, Preferences load, String key, int version) {
        this.app = app;
        reactions = new ElementFactory(app);
        load(load, key, version);
    }
}
