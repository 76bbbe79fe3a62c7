/*
 * A chat reaction badge: a rounded nine-patch background holding one smile image and a count of
 * the players who picked it. Players are kept unique by id, and the badge grows from 85x80 with
 * one player to 120x80 with two. From two players on, the count text is drawn beside the smile.
 * Positioning, moving, fading and drawing are passed on to the smile image and the count text so
 * all three stay together. State is written to and read back from Preferences under keys built
 * from an id the caller gives.
 */
package com.raldavik.mkenin.agf.graph.chat;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.agf.graph.FadeImage;
import com.raldavik.mkenin.agf.graph.TextObject;

public class Reaction extends FadeImage {
    /**
     * One player's vote on this reaction; findPlayer matches entries by id only, so the name is
     * just stored and saved.
     */
    public static class PlayerReaction {
        public PlayerReaction(int id, String name){
            _id = id;
            _name = name;
        }
        private int _id;
        private String _name;
    }
    private final GdxGame _gdxGame;
    private int _smile;
    private FadeImage _smileImage;
    private Array<PlayerReaction> _players = new Array<Reaction.PlayerReaction>();

    private TextObject _numText;

    private Color _activeColor = new Color(0.8f, 1, 1, 1);
    private boolean _isActive;


    public Reaction(GdxGame gdxGame, int smile, TextureRegion[] smilesOneTR) {
        super(gdxGame.assets.ninePatchChatRound);
        _gdxGame = gdxGame;
        _smile = smile;
        createReactionSmile(smilesOneTR);

        // The player list is still empty here, so the text reads "0" until a later addPlayer
        // rebuilds it.
        CreateNumTextObject();
    }

    public Reaction(GdxGame gdxGame, Preferences prefs,  String id) {
        super(gdxGame.assets.ninePatchChatRound);
        _gdxGame = gdxGame;

        // load re-adds players while _numText is still null, so no count text is rebuilt per
        // player; the single one built after it reflects the loaded count.
        load(prefs, id);

        CreateNumTextObject();
    }

    public void createReactionSmile(TextureRegion[] smilesOneTR){
        _smileImage = new FadeImage(smilesOneTR[_smile]);
        _smileImage.setTouchable(Touchable.disabled);
        _smileImage.setSize(55, 55);
    }

    public void addPlayer(int id, String name) {
        // A repeated id is ignored, so neither the count nor the size changes.
        if (findPlayer(id) == null) {
            PlayerReaction pr = new PlayerReaction(id, name);
            _players.add(pr);

            if (_players.size == 1) setSize(85,80);
            else {
                // The count text is rebuilt rather than updated, centered on the actor's bounds as
                // they are at this moment; setPosition later realigns it.
                if(_numText!=null)
                    CreateNumTextObject();
                if (_players.size == 2) setSize(120, 80);
            }
        }

    }

    public void removePlayer(int id) {
        PlayerReaction pr = findPlayer(id);
        if(pr != null) {
            _players.removeValue(pr, true);
            // Dropping back to one player shrinks the badge but keeps the old count text, which
            // draw hides below two players; dropping to zero leaves the size as it was.
            if(_players.size == 1)
                setSize(85,80);
            else if(_players.size > 1)  {
                if(_numText!=null)
                    CreateNumTextObject();
            }
        }
    }

    void CreateNumTextObject() {
        // With more than one player the count sits 17.5 right of center and the smile 17.5 left,
        // e.g. a center x of 60 puts the count at 77.5 and the smile at 42.5.
        float x = _players.size > 1 ? -17.5f : 0;

        _numText = new TextObject(_gdxGame.segoeFontBold, "" + _players.size, Color.BLUE);
        _numText.setScale(0.6f);
        _numText.setPosition(getX(Align.center) - x, getY(Align.center), Align.center);
    }


    public PlayerReaction findPlayer(int id) {
        for(PlayerReaction pr : _players){
            if(pr._id == id)
                return pr;
        }
        return null;
    }
    public int getNumPlayers(){return _players.size;}

    public int getSmile() {
        return _smile;
    }

    @Override
    public void setPosition(float x, float y) {
        super.setPosition(x, y);

        float xnum = _players.size > 1 ? -17.5f : 0;

        Vector2 vs = new Vector2(getX(Align.center) + xnum, getY(Align.center));
        _smileImage.setPosition(vs.x, vs.y, Align.center);

        _numText.setPosition(getX(Align.center) - xnum, getY(Align.center), Align.center);
    }

    @Override
    public void setPosition(float x, float y, int align) {
        super.setPosition(x, y, align);

        float xnum = _players.size > 1 ? -17.5f : 0;

        Vector2 vs = new Vector2(getX(Align.center) + xnum, getY(Align.center));
        _smileImage.setPosition(vs.x, vs.y, Align.center);

        _numText.setPosition(getX(Align.center) - xnum, getY(Align.center), Align.center);
    }


    /**
     * Keys are the id plus a suffix, e.g. id "r3" gives "r3_smile", "r3_players.size", then
     * "r3pl._id0" and "r3pl._name0" for the first player.
     */
    protected void save(Preferences prefs, String id) {
        prefs.putInteger(id + "_smile",         _smile);
        prefs.putInteger(id + "_players.size",  _players.size);
        int i = 0;
        for(PlayerReaction pr : _players){
            prefs.putInteger(id + "pl._id" + i, pr._id);
            prefs.putString( id + "pl._name" + i, pr._name);
            i++;
        }
    }

    protected void load(Preferences prefs, String id) {
        _smile              = prefs.getInteger(id + "_smile", _smile);
        int playerSize      = prefs.getInteger(id + "_players.size", 0);

        for (int i = 0; i < playerSize; i ++){
            // Missing entries fall back to id 0 and name " "; going through addPlayer drops
            // duplicate ids and sets the badge size.
            addPlayer(
                    prefs.getInteger(id + "pl._id" + i, 0),
                    prefs.getString( id + "pl._name" + i, " ")
            );

        }
    }


    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        _smileImage.draw(batch, parentAlpha);

        if(_players.size > 1)
            _numText.draw(batch, parentAlpha);
    }



    @Override
    public void usePositionFade(float xc, float yc, float driver, ShaderProgram program) {
        super.usePositionFade(xc, yc, driver, program);

        _smileImage.usePositionFade(xc, yc, driver, program);

        _numText.usePositionFade(xc, yc, driver, program);
    }

    @Override
    public void moveBy(float x, float y) {
        super.moveBy(x, y);
        // Each child is skipped while it is still null.
        if(_smileImage != null)
            _smileImage.moveBy(x,y);

        if(_numText != null)
            _numText.moveBy(x, y);
    }

    /**
     * Active tints the background a pale cyan; inactive resets it to white.
     */
    public void setActive(){ setColor(_activeColor);_isActive = true; }
    public void setInActive(){ setColor(Color.WHITE);_isActive = false; }
    public boolean isActive() { return _isActive; }

}
