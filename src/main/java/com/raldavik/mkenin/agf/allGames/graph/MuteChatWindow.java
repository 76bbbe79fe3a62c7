/*
 * Shows a modal dialog for muting chat, with one button that disables chat completely and a mute
 * or unmute toggle for each named player from index 1 up. The constructor stores the names,
 * allocates a flag and a label slot per player, captures the current input processor, builds the
 * text style and then lays everything out. The backdrop, close button and full-mute button all go
 * through Close, which detaches the group and restores input. The chosen state stays on the object
 * for callers to query through isChatDisabled and isFullChatDisabled.
 */
package com.raldavik.mkenin.agf.allGames.graph;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.netmsg.cSocketMessage;

public class MuteChatWindow extends Group {
    /**
     * playerAlign must be in 0..numPlayers-1. Index 0 never gets a row, so it stays false.
     */
    public boolean isChatDisabled(int playerAlign) {
        return _chatDisabled[playerAlign];
    }

    private boolean _fullChatDisabled;

    public boolean isFullChatDisabled() {
        return _fullChatDisabled;
    }

    /**
     * Each text array is indexed by GetLang, one entry per supported language.
     */
    private String[] muteList = { "Отключение чата",
            "відключення чату",
            "Disable chat" };

    private String[] fullmute = { "полностью",
            "повністю",
            "completely" };

    private String[] mute= { "отключить",
            "відключити",
            "disable" };

    private String[] unmute = { "включить",
            "увімкнути",
            "enable" };

    private final GdxGame _gdxGame;
    private final String[] _playersNames;
    private final int _numPlayers;
    /**
     * Starts all false and is flipped per player by that player's row button.
     */
    private boolean[] _chatDisabled;
    private Label[] _playerButtonText;
    private final Vector2 _muteListSize;
    private final Vector2 _muteListPos;

    private final InputProcessor _prevInput;
    private Label.LabelStyle textStyleBold;

    private void Create()
    {
        CreateBase();

        // The button is half the panel wide and one seventh high, 299.79 by 85.65. Its top centre
        // sits one third of the panel height, 281.49, above the panel centre.
        AddButtonToMuteChat(fullmute[_gdxGame.GetLang()],
                _muteListPos.x,
                _muteListPos.y + _muteListSize.y/3f,
                _muteListSize.x / 2f,
                _muteListSize.x / 7f, Align.top, 0.55f,
                new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                // The server message is sent only when a network client exists, but the local
                // full-mute flag is set either way.
                if(_gdxGame.netClient != null) {
                    _gdxGame.netClient.SendObject(new cSocketMessage.CanWriteToChatMessage());
                }

                _fullChatDisabled = true;

                Close();
            }
        });

        // The loop starts at 1, so player 0 gets no row.
        for(int i = 1; i < _numPlayers; i++) {
            AddPlayerToMuteChat(i);
        }
    }

    private void CreateBase() {
        Image imgBase = _gdxGame.CreateImage("universal/dialogFadeBack.png");
        imgBase.setSize(GdxGame.SCREEN_WIDTH, 853f);
        // The backdrop is drawn at 20% alpha and closes the dialog when tapped, without muting
        // anything.
        imgBase.setColor(1.0f, 1.0f, 1.0f, 0.2f);
        imgBase.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                Close();
            }
        });
        addActor(imgBase);

        Image img = _gdxGame.CreateImage("universal/whiteList.png", 0,0, 608, 808);
        img.setSize(_muteListSize.x, _muteListSize.y);
        img.setPosition(_muteListPos.x, _muteListPos.y, Align.center);
        addActor(img);

        img = _gdxGame.CreateImage("universal/closeButton.png");
        img.setSize(80, 80);
        img.setPosition(_muteListPos.x + _muteListSize.x / 2.35f,
                _muteListPos.y + _muteListSize.y / 2.55f, Align.center);
        img.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                Close();
            }
        });
        addActor(img);

        Label text = new Label(muteList[_gdxGame.GetLang()], textStyleBold);
        text.setAlignment(Align.center, Align.center);
        text.setFontScale( 0.65f,  0.65f);
        text.setPosition(_muteListPos.x, _muteListPos.y + _muteListSize.y / 2.55f, Align.center);
        text.setTouchable(Touchable.disabled);
        addActor(text);
    }

    private Label AddButtonToMuteChat(String textString,
                                      float x, float y,
                                      float butWidth, float butHeight,
                                      int align,
                                      float fontScale,
                                      ClickListener listener)
    {
        Group group = new Group();

        Image img = _gdxGame.CreateImage("universal/button.png");
        img.setSize(butWidth, butHeight);
        // The given alignment picks which point of the image lands on (x, y). The label is then
        // centred on the image's resulting centre.
        img.setPosition(x, y, align);
        img.addListener(listener);
        group.addActor(img);

        Label text = new Label(textString, textStyleBold);
        text.setAlignment(Align.center, Align.center);
        text.setFontScale( fontScale,  fontScale);
        text.setPosition(img.getX(Align.center),
                img.getY(Align.center),
                Align.center);
        // The label ignores touches so taps reach the image's listener underneath.
        text.setTouchable(Touchable.disabled);
        group.addActor(text);

        addActor(group);
        return text;
    }

    void AddPlayerToMuteChat(final int nPlayer)
    {
        // A missing names array, a null name or an empty name skips the row, leaving its label
        // slot null.
        if(_playersNames == null)
            return;
        if(_playersNames[nPlayer] == null)
            return;
        if(_playersNames[nPlayer].length() <= 0)
            return;

        float x = _muteListPos.x - _muteListSize.x / 2.15f;
        // Rows step down 110 units from a quarter panel height, 211.12, above centre: player 1
        // sits at +101.12, player 2 at -8.88, player 3 at -118.88.
        float y = _muteListPos.y + _muteListSize.y / 4f - nPlayer * 110;

        Label text = new Label(_playersNames[nPlayer], textStyleBold);
        text.setFontScale(0.55f,  0.55f);
        text.setPosition(x,
                y,
                Align.left);
        text.setTouchable(Touchable.disabled);
        addActor(text);

        // The label names the action a tap performs, so a muted player shows the unmute word.
        String txt = _chatDisabled[nPlayer] ? unmute[_gdxGame.GetLang()] : mute[_gdxGame.GetLang()];
        _playerButtonText[nPlayer] = AddButtonToMuteChat(txt,
                _muteListPos.x + _muteListSize.x / 2.1f,
                y,
                _muteListSize.x / 2.8f,
                _muteListSize.x / 9f, Align.right, 0.45f,
                new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);

                        // Toggling only changes local state. Nothing is sent to the server for a
                        // single player.
                        _chatDisabled[nPlayer] = !_chatDisabled[nPlayer];

                        String txt = _chatDisabled[nPlayer] ? unmute[_gdxGame.GetLang()] : mute[_gdxGame.GetLang()];

                        if(_playerButtonText[nPlayer] != null) {
                            _playerButtonText[nPlayer].setText(txt);
                        }
                    }
                });
    }

    public MuteChatWindow(GdxGame gdxGame, String[] playersNames, int numPlayers)
    {
        _fullChatDisabled = false;

        _gdxGame = gdxGame;
        _playersNames = playersNames;
        _numPlayers = numPlayers;
        // Both arrays are sized by numPlayers, so playersNames needs at least numPlayers entries
        // for the row loop.
        _chatDisabled = new boolean[_numPlayers];
        _playerButtonText = new Label[_numPlayers];

        _muteListSize = new Vector2(599.5737f, 844.47003f);
        _muteListPos = new Vector2(GdxGame.SCREEN_HALF_WIDTH, GdxGame.SCREEN_HALF_HEIGHT);

        _prevInput = Gdx.input.getInputProcessor();

        textStyleBold = new Label.LabelStyle(gdxGame.segoeFontBold,
                new Color(0.18f, 0.37f, 0.8f, 1.0f));

        Create();
    }

    /**
     * The same path serves the backdrop, the close button and full mute. It leaves the flags
     * intact for callers to read afterwards.
     */
    private void Close() {
        remove();
        Gdx.input.setInputProcessor(_prevInput);
    }
}
