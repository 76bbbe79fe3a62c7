/*
 * A scene2d group that serves as the base for chat entries: it keeps the send time, author id and
 * author name, and can write and read them in Preferences under keys built from a caller-given
 * prefix. Nearly all of its view methods (sides, avatar, highlight, fade, hit test, reactions) are
 * empty defaults for subclasses to override.
 */
package com.raldavik.mkenin.agf.graph.chat;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;
import com.raldavik.mkenin.agf.GdxGame;

/**
 * Базовый класс для создания элементов в чате
 */
public class BaseChatMessage extends Group implements Disposable {
    protected final GdxGame _gdxGame;
    protected int _autorID;
    protected String _autorName;
    protected long _time;
    protected GlyphCreator _glyphCreator;
    /**
     * Stays null until setAnimateIcon supplies a group.
     */
    protected Group _animateIcon = null;

    public BaseChatMessage(GdxGame gdxGame, long time, int autorID,  String autorName) {
        _time = time;
        _autorName = autorName;
        _autorID = autorID;
        _gdxGame = gdxGame;
        _glyphCreator = new GlyphCreator(gdxGame);
    }

    /**
     * Fields come from stored keys instead of arguments; since load is overridable, a subclass
     * override runs here before that subclass's own field initializers.
     */
    public BaseChatMessage(GdxGame gdxGame, Preferences preferences, String preName, int autorID) {
        _gdxGame = gdxGame;
        _glyphCreator = new GlyphCreator(gdxGame);

        load(preferences, preName, autorID);
    }

    public long getTime() { return _time; }

    /**
     * Keys are the prefix plus a suffix, e.g. prefix "msg3" writes "msg3_time", "msg3_autorID" and
     * "msg3_autorName".
     */
    protected void save(Preferences preferences, String keyName) {
        preferences.putLong(keyName+"_time", _time);
        preferences.putInteger(keyName + "_autorID", _autorID);

        // A null name is written as an empty string, which load turns back into null.
        if(_autorName != null)
            preferences.putString(keyName + "_autorName", _autorName);
        else preferences.putString(keyName + "_autorName", "");
    }

    protected void load(Preferences preferences, String keyName, int autorID) {
        // Missing keys fall back to the current time, id 0 and name "player".
        _time = preferences.getLong(keyName+"_time",System.currentTimeMillis());
        _autorID = preferences.getInteger(keyName+"_autorID",0);
        _autorName = preferences.getString(keyName + "_autorName", "player");

        if(_autorName.length() == 0) _autorName = null;
    }

    public String getAutorName() { return _autorName; }
    public void setAutorName(String name)  { _autorName = name; }

    public void setAnimateIcon(Group animateIcon) { _animateIcon = animateIcon; }

    public void CreateMessage(GdxGame gdxGame) {}

    public boolean isRightSide() { return false; }
    public boolean isNeedAvatar() { return false; }
    public int getAutorID() { return 0; }
    public int getAlign() { return Align.center; }
    public boolean UpdateAvatar() { return true; }

    public void light() { }
    public void dark() { }

    public void setAvatarColor(Color color) { }

    public void usePositionFade(float posX, float posY, float fadeLineWide, ShaderProgram topShader, ShaderProgram bottomShader) { }

    /**
     * By default nothing is hit, so null is returned.
     */
    public Actor checkHit(float x, float y, boolean touchable) { return null; }

    public void addReaction(int reactionIndex, String reaction, int reactionColor, int maxLength) { }
    public void removeReaction(int position, int maxLength , int typing) {}
    public boolean isActiveReaction(int position) { return false; }

    @Override
    public void dispose() {

    }
}
