/*
 * Builds PlayerChatMessage objects from incoming socket messages (text or image) or from saved
 * preferences. Each message gets the shared smile texture regions and a color tied to its author.
 * The color map lives as long as the creator, so all messages by one author share one color. The
 * GlyphCreator made in the constructor produces each message's content glyph.
 */
package com.raldavik.mkenin.agf.graph.chat;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.netmsg.cSocketMessage;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class ChatMessageCreator {
    private final GdxGame _gdxGame;
    //==================================================
    private Map<Integer, Color> _avatarsColors = new HashMap<>();
    private TextureRegion[] _smilesOneTR;
    private GlyphCreator _glyphCreator;
    /**
     * ID of the local player. Each message's playerID is compared with it to produce the boolean
     * passed to PlayerChatMessage.
     */
    private int _selfPlID = 0;

    //==================================================
    public ChatMessageCreator(GdxGame gdxGame, int selfPlID, TextureRegion[] smilesOneTR) {
        _gdxGame = gdxGame;
        _smilesOneTR = smilesOneTR;
        _selfPlID = selfPlID;
        _glyphCreator = new GlyphCreator(_gdxGame);
    }

    //==================================================
    private Random rnd = new Random();

    /**
     * Returns the cached color for autorID, or creates one with random red, green and blue from
     * nextFloat and alpha 1. Green is lowered by 0.1, so a draw of 0.5 becomes 0.4.
     */
    public Color GetAvatarColor(int autorID) {
        if (_avatarsColors.containsKey(autorID))
            return _avatarsColors.get(autorID);
        Color color = new Color(rnd.nextFloat(), rnd.nextFloat() - 0.1f, rnd.nextFloat(), 1);
        _avatarsColors.put(autorID, color);
        return color;
    }
    //==================================================

    public PlayerChatMessage createChatMessage(cSocketMessage.PlayerSendStrMessageNew message, Color bkColor, Color outColor) {
        // In the text variant, bkColor colors the glyph background and outColor goes to the
        // message itself; the image variant passes bkColor to the message instead.
        Glyph glyph = _glyphCreator.CreateTextGlyph(message.message, bkColor);
        Color avatarColor = this.GetAvatarColor(message.playerID);

        PlayerChatMessage chatMessage;
        chatMessage = new PlayerChatMessage(_gdxGame, message.time, message.playerID, outColor, message.name, avatarColor, message.playerID == _selfPlID, glyph);

        chatMessage.setSmilesRegions(_smilesOneTR);
        return chatMessage;
    }

    public PlayerChatMessage createChatImageMessage(cSocketMessage.PlayerSendStrMessageNew message, Color bkColor, byte[] imgBuff) {
        Glyph glyph = _glyphCreator.CreateImageGlyph(imgBuff);
        Color avatarColor = this.GetAvatarColor(message.playerID);

        PlayerChatMessage chatMessage = new PlayerChatMessage(_gdxGame, message.time, message.playerID, bkColor, message.name, avatarColor, message.playerID == _selfPlID, glyph);
        chatMessage.setSmilesRegions(_smilesOneTR);
        return chatMessage;
    }

    /**
     * Restores a saved message stored under keyPref. CreateMessage runs last, after the avatar
     * color and smile regions are set on the message.
     */
    public PlayerChatMessage loadMessage(Preferences pref, String keyPref) {
        PlayerChatMessage message = new PlayerChatMessage(_gdxGame, pref, keyPref, _selfPlID);
        message.setAvatarColor(GetAvatarColor(message.getAutorID()));
        message.setSmilesRegions(_smilesOneTR);
        message.CreateMessage(_gdxGame);
        return message;
    }

    //==============================================================
}
