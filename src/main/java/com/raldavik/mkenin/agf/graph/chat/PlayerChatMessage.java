/*
 * Builds and lays out one player chat bubble. The bubble is a nine-patch rectangle sized around a
 * glyph, with a time label, and, when an author name is set, a name label and an avatar, plus a
 * row of emoji reactions. setPosition places the avatar, rect and glyph, then repositions
 * reactions, time and name from the rect, and the size getters report the rect's box. State
 * round-trips through Preferences with save/load, but the Preferences constructor builds no actors
 * itself. setSmilesRegions must be called before reactions are created or rebuilt. Clicks on the
 * avatar and on reactions only send network messages; visible reaction changes arrive later
 * through addReaction/removeReaction.
 */
package com.raldavik.mkenin.agf.graph.chat;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.agf.graph.FadeImage;
import com.raldavik.mkenin.agf.graph.TextObject;
import com.raldavik.mkenin.netmsg.cSocketMessage;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PlayerChatMessage extends BaseChatMessage
{

    /**
     * Padding added to the glyph's size to get the rect's size; _rectDX comes from the glyph,
     * _rectDY is 85 with a name row or 50 without.
     */
    private float _rectDX;
    private float _rectDY;

    private FadeImage _rect;
    private TextObject _timeStr;
    private TextObject _nameStr;

    private FadeImage _avatar;
    private TextObject _avatarText;
    /**
     * Only used when an author name exists; the constructor without a name passes null here, which
     * is harmless because no avatar is built then.
     */
    private Color _avatarColor = Color.GRAY;

    private final Color _greenColor = new Color(0.95f , 1f, .95f, 1);
    private final Color _darkColor = new Color(0.9f,0.9f,0.9f,1f);

    Texture _avatarTexture;
    /**
     * Set once a local avatar texture was found; it suppresses the initial-letter label and makes
     * isNeedAvatar return false.
     */
    private boolean _findAvatar = false;
    /**
     * Horizontal shift of the rect away from the x given to setPosition, undone by getX so callers
     * read back what they set.
     */
    private float _addPosXFromAvatar = 45f;

    private float _avatarSize = 80f;
    /**
     * Either 0 or 45; getHeight adds it so the reaction row below the rect is counted in layout.
     */
    private float _reactionHeight;

    private Array<Reaction> _reactions;

    private Glyph _glyph;
    private Color _nameColor;

    private boolean _rightSide;

    private TextureRegion _smilesOneTR[];

    private ReactionCreator _reactionCreator;

    /**
     * Builds all actors at once, so glyph must be non-null here: CreateMessageRect reads its
     * width, height and extra width.
     */
    public PlayerChatMessage(GdxGame gdxGame, long time, int autorID, Color color, String autorName, Color avatarColor, boolean rightSide, Glyph glyph)
    {
        super(gdxGame, time, autorID, autorName);
        _reactionHeight = 0;
        _reactions = new Array<Reaction>();
        _glyph = glyph;
        _nameColor = color;
        _rightSide = rightSide;
        _avatarColor = avatarColor;
        CreateMessage(gdxGame);
    }
    /**
     * Creates no actors; CreateMessage has to run later before any getter or setPosition, since
     * they all read _rect.
     */
    public PlayerChatMessage(GdxGame gdxGame, Preferences prefs, String idName, int ar_id)
    {
        super(gdxGame, prefs, idName, ar_id);
    }
    @Override
    public int getAutorID()
    {
        return _autorID;
    }

    /**
     * Without an author name the bubble gets the round nine-patch, a shorter rect, and no avatar
     * or name label.
     */
    public PlayerChatMessage(GdxGame gdxGame, long time, int autorID, Color color, boolean rightSide, Glyph glyph)
    {
        this(gdxGame, time, autorID, color, null, null, rightSide, glyph);
    }

    @Override
    public void CreateMessage(GdxGame gdxGame)
    {
        // Clearing first lets CreateMessage run again without stacking duplicate actors; addActor
        // order below is also the draw order, rect at the back.
        clearChildren();

        CreateMessageRect();

        if(_autorName != null)
        {
            CreateAvatar();
        }

        Date date = new Date(_time);
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        _timeStr = new TextObject(gdxGame.segoeFontBold, sdf.format(date), Color.LIGHT_GRAY);
        _timeStr.setScale(0.45f);
        _timeStr.setTouchable(Touchable.disabled);

        UpdateTimePos();
        this.addActor(_timeStr);

        if(_autorName != null)
        {
            // Newlines are stripped and emojis filtered before the name is drawn as a single-line
            // label.
            String name = _gdxGame.emojiSupport.FilterEmojis(_autorName.replaceAll("\n",""));
            _nameStr = new TextObject(gdxGame.segoeFontBold, name, _nameColor);
            _nameStr.setScale(0.55f);
            _nameStr.setTouchable(Touchable.disabled);

            UpdateNamePos();
            this.addActor(_nameStr);
        }

        this.addActor(_glyph);

        this.setTouchable(Touchable.enabled);

        // Reactions restored by load get their smile textures and fade settings only here, so
        // _smilesOneTR must already be set; fade values stay zero/null until usePositionFade has
        // run.
        for (Reaction reaction: _reactions)
        {
            reaction.createReactionSmile(_smilesOneTR);
            reaction.usePositionFade(_upFadeY, _dwnFadeY, _lenFade, _shader);
            this.addActor(reaction);
        }

    }

    private void CreateMessageRect()
    {
        if(_autorName == null)
        {
            _rect = new FadeImage(_gdxGame.assets.ninePatchChatRound);
        }
        else
        {
            if(_rightSide)
                _rect = new FadeImage(_gdxGame.assets.ninePatchChatRight);
            else
                _rect = new FadeImage(_gdxGame.assets.ninePatchChat);
        }
        _rect.setColor(Color.WHITE);
        // Example: with a name and a glyph 200 high, the rect is 285 high; without a name it is
        // 250.
        _rectDY = 85f;
        if(_autorName == null) _rectDY -= 35f;
        float glyphWidth = _glyph.getWidth();
        _rectDX = _glyph.getAddWidthToRect();
        _rect.setSize(glyphWidth + _rectDX, _glyph.getHeight() + _rectDY);

        if(_rightSide)
            _rect.setColor(_greenColor);
        _rect.setTouchable(Touchable.disabled);
        this.addActor(_rect);
    }

    /**
     * Round trip: on the left side setPosition puts the rect at x+45 and this returns rect.x-45 =
     * x; on the right side the signs flip.
     */
    @Override
    public float getX()
    {
        if(_rightSide)
            return _rect.getX() + _addPosXFromAvatar;
        else
            return _rect.getX() - _addPosXFromAvatar;
    }
    @Override
    public float getX(int alignment)
    {
        if(_rightSide)
            return _rect.getX(alignment) + _addPosXFromAvatar;
        else
            return _rect.getX(alignment) - _addPosXFromAvatar;
    }

    @Override
    public float getY()
    {
        return _rect.getY();
    }
    @Override
    public float getY(int alignment)
    {
        return _rect.getY(alignment);
    }

    @Override
    public float getWidth()
    {
        return _rect.getWidth();
    }
    @Override
    public float getHeight()
    {
        return _rect.getHeight() + _reactionHeight;
    }

    /**
     * The glyph and avatar offsets are measured from y itself, so they line up with the rect only
     * when alignment is a top alignment, as UpdateAvatar uses.
     */
    @Override
    public void setPosition(float x, float y, int alignment)
    {
        float add = _addPosXFromAvatar;
        if(_rightSide)
            add = -add;
        if(_avatar != null)
        {
            // The avatar is centred on x itself, 50 units below y (80 / 1.6), while the rect is
            // shifted 45 units toward the message side.
            _avatar.setPosition(x, y - _avatarSize / 1.6f, Align.center);
            if(_avatarText != null)
                _avatarText.setPosition(_avatar.getX(Align.center), _avatar.getY(Align.center), Align.center);
        }
        _rect.setPosition(x + add, y, alignment);
        // Without a name the glyph top sits at y-22 (y - 50/2 + 3); with a name it drops to y-56.5
        // (y - 85/2 - 14), leaving room for the name label.
        if(_nameStr == null)
            _glyph.setPosition(_rect.getX(Align.left) + 35f, y - _rectDY/2f + 3, Align.topLeft);
        else
            _glyph.setPosition(_rect.getX(Align.left) + 35f, y - _rectDY/2f - 14f, Align.topLeft);

        // These helpers read the rect's new position, so they must run after the rect is placed.
        UpdateReactionsPositions();
        UpdateTimePos();
        UpdateNamePos();
    }
    /**
     * Moves each child directly and does not call super, so the group's own position is unchanged.
     */
    @Override
    public void moveBy(float x, float y)
    {
        if(_avatar != null)
        {
            _avatar.moveBy(x,y);
            if(_avatarText != null)
                _avatarText.moveBy(x, y);
        }
        _rect.moveBy(x, y);
        _glyph.moveBy(x, y);
        _timeStr.moveBy(x,y);
        if(_nameStr != null) _nameStr.moveBy(x,y);

        for (Reaction reaction: _reactions)
        {
            reaction.moveBy(x, y);
        }
    }

    /**
     * Cached so reactions created or rebuilt later get the same fade as the rest of the bubble.
     */
    ShaderProgram _shader;
    float _upFadeY;
    float _dwnFadeY;
    float _lenFade;
    @Override
    public void usePositionFade(float ay_up, float ay_dwn, float len, ShaderProgram shader, ShaderProgram shader_Avatar)
    {
        _upFadeY = ay_up;
        _dwnFadeY = ay_dwn;
        _lenFade = len;
        _shader = shader;
        _rect.usePositionFade(ay_up, ay_dwn, len, shader);
        _glyph.usePositionFade(ay_up, ay_dwn, len, shader);
        _timeStr.usePositionFade(ay_up, ay_dwn, len, shader);
        if(_nameStr != null) _nameStr.usePositionFade(ay_up, ay_dwn, len, shader);
        if(_avatarText != null) _avatarText.usePositionFade(ay_up, ay_dwn, len, shader);
        if(_avatar != null)
        {
            // The avatar uses its own shader plus a radius fade of half the avatar size, 40 units.
            _avatar.usePositionFade(ay_up, ay_dwn, len, shader_Avatar);
            _avatar.useRadiusFade(_avatarSize * 0.5f, shader_Avatar);
        }
        for (Reaction reaction: _reactions)
        {
            reaction.usePositionFade(ay_up, ay_dwn, len, shader);
        }
    }

    private void UpdateTimePos()
    {
        // The time sits 25 units in from the rect's right edge and 20 up from its bottom.
        _timeStr.setPosition(_rect.getX(Align.right) - 25, _rect.getY(Align.bottom) + 20, Align.bottomRight);
    }
    private void UpdateNamePos()
    {
        if(_nameStr == null) return;
        if(_rightSide)
            _nameStr.setPosition(_rect.getX(Align.right) - 35f, _rect.getY(Align.top) - 20, Align.topRight);
        else
            _nameStr.setPosition(_rect.getX(Align.left)  + 35f , _rect.getY(Align.top) - 20, Align.topLeft);
    }

    @Override
    protected void save(Preferences prefs, String idName)
    {
        // Every key is prefixed with idName; reaction j is stored under idName+"react"+j, the same
        // prefix load reads back.
        super.save(prefs, idName);
        prefs.putFloat(idName + "text_color_r", _nameColor.r);
        prefs.putFloat(idName + "text_color_g", _nameColor.g);
        prefs.putFloat(idName + "text_color_b", _nameColor.b);
        prefs.putFloat(idName + "text_color_a", _nameColor.a);
        prefs.putInteger(idName + "_typeGlyph", _glyph.getType());
        prefs.putInteger(idName + "_numReactions", _reactions.size);
        int j = 0;
        for (Reaction reaction: _reactions)
        {
            reaction.save(prefs, idName + "react" + j);
            j++;
        }
        FileHandle fileHandle = Gdx.files.local(idName);
        fileHandle.delete();

        _glyph.save(prefs, idName);
    }
    @Override
    protected void load(Preferences prefs, String idName, int ar_id)
    {
        super.load(prefs, idName, ar_id);
        // A fresh array drops any reactions held before loading.
        _reactions = new Array<Reaction>();
        float text_color_r = prefs.getFloat(idName + "text_color_r", 0f);
        float text_color_g = prefs.getFloat(idName + "text_color_g", 0f);
        float text_color_b = prefs.getFloat(idName + "text_color_b", 0f);
        // Missing color keys fall back to opaque black.
        float text_color_a = prefs.getFloat(idName + "text_color_a", 1f);
        _nameColor = new Color(text_color_r, text_color_g, text_color_b, text_color_a);
        // A message is drawn on the right only when its author id equals the given local id.
        _rightSide = (_autorID == ar_id);
        int numReactions = prefs.getInteger(idName + "_numReactions", 0);
        if(numReactions > 0)
        {
            _reactionHeight = 45f;
            for(int j = 0; j < numReactions; j ++)
            {
                Reaction reaction = new Reaction(_gdxGame, prefs, idName + "react" + j);
                reaction.setOrigin(Align.top);
                // Reactions that already include the local player start active so a click sends a
                // remove request.
                if(reaction.findPlayer(ar_id) != null)
                    reaction.setActive();
                CreateReactionListener(reaction, ar_id);
                _reactions.add(reaction);
            }
        }
        // The glyph is rebuilt from its stored type, text when the key is missing.
        int typeGlyph = prefs.getInteger(idName + "_typeGlyph", Glyph.TYPE_TEXT);
        _glyph = _glyphCreator.load(typeGlyph, prefs, idName);
    }


    /**
     * Captures the bubble's current top corner on its side, rebuilds the avatar, and lays out
     * again at that point so the bubble stays put; always returns true.
     */
    @Override
    public boolean UpdateAvatar()
    {
        if(_avatarText != null)_avatarText.remove();
        int alignment = Align.topLeft;
        if(_rightSide)
            alignment = Align.topRight;
        float x = getX(alignment);
        float y = getY(alignment);
        CreateAvatar();
        setPosition(x,y,alignment);

        return true;
    }

    private void CreateAvatar()
    {
        // A found texture becomes the avatar image; otherwise a round placeholder tinted with
        // _avatarColor is drawn with the name's first letter.
        LoadAvatarTexture();
        if(_avatarTexture != null)
        {
            InitAvatarTextureDrawable();
            _findAvatar = true;
        }
        else
        {
            if(_avatar != null) _avatar.remove();
            _avatar = new FadeImage(_gdxGame.assets.GetTexture("universal/avatarRound.png"));
            _avatar.setSize(_avatarSize, _avatarSize);
            _avatar.setColor(_avatarColor);
        }

        // With a network client, the click brings _animateIcon to the front of the parent and
        // requests account data for the message author.
        _avatar.addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                if(_gdxGame.netClient == null) return;

                if(_animateIcon != null)
                {
                    Group parent = getParent();
                    parent.addActor(_animateIcon);
                    _animateIcon.toFront();
                }

                cSocketMessage.cGetAccountData cGetAccountData = new cSocketMessage.cGetAccountData(_autorID);
                _gdxGame.netClient.SendObject(cGetAccountData);
            }
        });

        addActor(_avatar);
        if(!_findAvatar)
            CreateAvatarText();
    }

    private void LoadAvatarTexture()
    {
        DisposeAvatarTexture();
        // The texture file is named by author id, e.g. author 42 loads "42.png"; the previous
        // texture is disposed first.
        _avatarTexture = _gdxGame.LoadLocalTexture(String.valueOf(_autorID) + ".png");
    }

    private void InitAvatarTextureDrawable()
    {
        // On the first find a new image replaces the placeholder; afterwards the same actor is
        // reused and its listeners cleared, because CreateAvatar adds a new click listener on
        // every call.
        if(!_findAvatar)
        {
            if(_avatar != null) _avatar.remove();
            _avatar = new FadeImage(_avatarTexture);
        }
        else
        {
            _avatar.clearListeners();
            _avatar.setDrawable(new TextureRegionDrawable(new TextureRegion(_avatarTexture)));
        }
        // The shorter side becomes 80 and the other keeps the aspect ratio, e.g. 100x200 becomes
        // 80x160 and 300x150 becomes 160x80.
        if(_avatarTexture.getWidth() < _avatarTexture.getHeight())
        {
            float ratio = (float)_avatarTexture.getHeight()/(float)_avatarTexture.getWidth();
            _avatar.setSize(_avatarSize, _avatarSize * ratio);
        }
        else if(_avatarTexture.getWidth() > _avatarTexture.getHeight())
        {
            float ratio = (float)_avatarTexture.getWidth()/(float)_avatarTexture.getHeight();
            _avatar.setSize(_avatarSize * ratio, _avatarSize);
            _avatar.setScale(1);
        }
        else
        {
            _avatar.setSize(_avatarSize,_avatarSize);
            _avatar.setScale(1);
        }
    }

    private void CreateAvatarText()
    {
        // The name must contain at least one character other than spaces and newlines, since
        // substring(0,1) needs one.
        String s = _autorName.replaceAll(" ", "");
        s = s.replaceAll("\n","");
        String str = s.substring(0,1);
        str = str.toUpperCase();
        _avatarText = new TextObject(_gdxGame.segoeFontBold, str, Color.WHITE);
        _avatarText.setScale(0.6f);
        _avatarText.setPosition(_avatar.getX(Align.center),_avatar.getY(Align.center), Align.center);
        _avatarText.setTouchable(Touchable.disabled);
        this.addActor(_avatarText);
    }

    @Override
    public boolean isNeedAvatar()
    {
        return !_findAvatar && (_autorName != null);
    }

    @Override
    public boolean isRightSide()
    {
        return _rightSide;
    }

    @Override
    public void setAvatarColor(Color color)
    {
        _avatarColor = color;
    }

    @Override
    public Actor checkHit(float x, float y, boolean touches)
    {
        // Edges are excluded, and only points inside the rect hit; the avatar and the reactions
        // below the rect are not reported here.
        if(x <= _rect.getX(Align.left)) return null;
        if(y <= _rect.getY(Align.bottom)) return null;
        if(x >= _rect.getX(Align.left) + _rect.getWidth()) return null;
        if(y >= _rect.getY(Align.bottom) + _rect.getHeight()) return null;

        return _rect;
    }

    @Override
    public void dispose()
    {
        DisposeAvatarTexture();
        _glyph.dispose();
    }

    private void DisposeAvatarTexture()
    {
        if(_avatarTexture != null)
            _avatarTexture.dispose();
    }

    @Override
    public int getAlign()
    {
        if(_rightSide)
            return Align.right;
        else
            return Align.left;
    }

    @Override
    public void removeReaction(int playerID, int smile, int selfID)
    {
        for (Reaction reaction: _reactions)
        {
            if(reaction.getSmile() == smile)
            {
                removePlayerFromReaction(reaction, playerID, selfID);
                break;
            }
        }
    }

    private void removePlayerFromReaction(Reaction reaction, int playerID, int selfID)
    {
        reaction.removePlayer(playerID);
        if(playerID == selfID)
            reaction.setInActive();
        // An empty reaction leaves the array and the stage; once none remain, the reaction row's
        // height is dropped.
        if(reaction.getNumPlayers() <= 0)
        {
            _reactions.removeValue(reaction, true);
            reaction.remove();
            if(_reactions.size == 0)
                _reactionHeight = 0;
        }

        UpdateReactionsPositions();
    }

    @Override
    public void addReaction(int playerID, String playerName, int smile, int selfID)
    {
        // A player holds at most one reaction per message, so any earlier one from this player is
        // removed first.
        RemoveAllReactionsFromPlayer(playerID, selfID);
        _reactionHeight = 45f;
        Reaction finReact = null;
        for (Reaction reaction: _reactions)
        {
            if(reaction.getSmile() == smile)
            {
                finReact = reaction;
                break;
            }
        }
        if(finReact != null)
        {
            finReact.addPlayer(playerID, playerName);
            finReact.usePositionFade(_upFadeY, _dwnFadeY, _lenFade, _shader);
            if(playerID == selfID)
                finReact.setActive();

            UpdateReactionsPositions();
            return;
        }

        // Needs setSmilesRegions to have run, since that is where _reactionCreator is made.
        Reaction reaction = _reactionCreator.createReaction(smile, playerID, playerName);
        reaction.usePositionFade(_upFadeY, _dwnFadeY, _lenFade, _shader);
        if(reaction.findPlayer(selfID) != null)
            reaction.setActive();
        CreateReactionListener(reaction, selfID);
        _reactions.add(reaction);
        UpdateReactionsPositions();

        addActor(reaction);
    }

    private void RemoveAllReactionsFromPlayer(int playerID, int selfID)
    {
        for (int ff = 0; ff < _reactions.size; ff++ )
        {
            Reaction reaction = _reactions.get(ff);
            if(reaction.findPlayer(playerID) != null)
            {
                removePlayerFromReaction(reaction, playerID, selfID);
                // the reaction may have been removed from the array, so revisit this index
                ff--;
            }
        }
    }

    private void UpdateReactionsPositions()
    {
        // Example: a one-player reaction at left+60, then a three-player one shifted 17.5 to
        // left+157.5, then the next 96 units (80*1.2) further at left+253.5.
        float x = _rect.getX(Align.left) + 60f;
        for (Reaction reaction: _reactions)
        {
            int numPlayers = reaction.getNumPlayers();
            if(numPlayers > 1)
                x += 17.5f;
            reaction.setPosition(x, _rect.getY(Align.bottom) + 35, Align.top);
            int dx = 80;
            if(numPlayers> 1)
                dx *= 1.2f;
            x += dx;
        }
    }

    public void setSmilesRegions(TextureRegion [] smilesOneTR)
    {
        _smilesOneTR = smilesOneTR;
        _reactionCreator = new ReactionCreator(_gdxGame, _smilesOneTR);
    }

    private void CreateReactionListener(final Reaction react, final int selfID)
    {
        react.addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                cSocketMessage.PlayerSendStrMessageNew msg = new cSocketMessage.PlayerSendStrMessageNew();
                msg.time = 0;
                msg.name = _gdxGame.settings.internetServerName;
                msg.playerID = selfID;
                if(react.isActive())
                    msg.message = "@remreact(" + _autorID + ")" + react.getSmile() + "," + _time;
                else
                    msg.message = "@addreact(" + _autorID + ")" + react.getSmile() + "," + _time;
                if(_gdxGame.netClient != null)
                    _gdxGame.netClient.SendObject(msg);
            }
        });
    }

    @Override
    public void dark()
    {
        // Tints only the rect; light restores the side's normal color.
        _rect.setColor(_darkColor);
    }
    @Override
    public void light()
    {
        if(_rightSide)
            _rect.setColor(_greenColor);
        else
            _rect.setColor(Color.WHITE);
    }

    /**
     * False when no reaction with this smile exists.
     */
    @Override
    public boolean isActiveReaction(int smile)
    {
        for (Reaction reaction: _reactions)
        {
            if(reaction.getSmile() == smile)
            {
                return reaction.isActive();
            }
        }
        return false;
    }
}
