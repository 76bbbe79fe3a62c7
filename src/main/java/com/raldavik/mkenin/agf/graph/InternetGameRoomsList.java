/*
 * Builds a scene2d popup that lists online game rooms for one game code. It lets the player scroll
 * and re-sort the list, switch between waiting and running rooms, and start new rooms of several
 * kinds. The constructor lays out the fixed decorations and buttons. Init then picks a game code,
 * resets scroll and button listeners, and filters the shared room map into _curGameCodeRooms. The
 * sort toggle, added or removed rooms and running-room updates all end in AddAllRoomsToList, which
 * discards every row and rebuilds them in id order, shifted by the current scroll.
 */
package com.raldavik.mkenin.agf.graph;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.agf.gamedev.cBitSet;
import com.raldavik.mkenin.agf.screens.cBaseInternetScreen;
import com.raldavik.mkenin.netmsg.cSocketMessage;

import java.util.Comparator;
import java.util.concurrent.ConcurrentHashMap;

public class InternetGameRoomsList extends Group
{
    int _listGameCode;
    /**
     * Rows in the order they were built, which after sorting is top to bottom; the drag handler
     * reads the first and last entries to find the list's top and bottom edges.
     */
    private final Array<cInternerGameRoom> _curListGameRoomsArray = new Array<>();
    /**
     * The same rows keyed by roomID; scrolling moves every value here, and tryRemoveRoomFromList
     * looks rows up by this key.
     */
    private final ConcurrentHashMap<Integer, cInternerGameRoom> _curListGameRooms = new ConcurrentHashMap<>();
    private final Color _textColor = new Color(0.18F,0.37F,0.8F,1);
    /**
     * Total vertical scroll applied by dragging; each new row adds it to its base y so a rebuild
     * keeps the current scroll, and Init resets it to 0.
     */
    private float _curGameListDeltaY = 0;
    private Image _closeButton;
    private boolean _gamesSortFront = true;
    private Label _title;

    /**
     * Index of the next row to place; reset to 0 at the start of every rebuild.
     */
    private int _lastGameInList = 0;

    private final Group _gameRoomsListElements = new Group();

    /**
     * Running rooms received by showRunningRooms, keyed by room id; emptied by Init.
     */
    private ConcurrentHashMap<Integer,cSocketMessage.AddServerRoomMessageAddition> _runnedGamesRooms = new ConcurrentHashMap<>();

    /**
     * Messages that passed the game-code and mode filter; the sort button and the add/remove calls
     * rebuild the rows from this list.
     */
    private final Array<cSocketMessage.AddServerRoomMessageAddition> _curGameCodeRooms = new Array<>();

    private final GdxGame _gdxGame;
    /**
     * The caller's room map, held by reference, so rooms the caller adds later are seen on the
     * next filter pass.
     */
    private final ConcurrentHashMap<Integer,cSocketMessage.AddServerRoomMessageAddition> _allGamesRooms;
    /**
     * Points either to _allGamesRooms (waiting view) or to _runnedGamesRooms (running view); the
     * mode is told by reference comparison, not by content.
     */
    private ConcurrentHashMap<Integer,cSocketMessage.AddServerRoomMessageAddition> _activeGamesRoomsArray;

    private AgreedClickListener _agreedListener;

    private final Vector2 _gameRoomsListPos;
    private final Vector2 _gameRoomsListSize;
    /**
     * Lower and upper y limits of the visible list band; rows whose centre leaves the band stop
     * taking touches, and every icon gets the same limits for its fade.
     */
    private float _gameRoomsMinY;
    /**
     * Upper limit before the 100-unit drop that Init applies when the waiting/running toggle is
     * shown.
     */
    private float _gameRoomsMaxBase;
    private float _gameRoomsMaxY;
    private final Vector2 _gameRoomSize;

    private final Label.LabelStyle _statLabelBoldStile;

    private float _gameListBoxX;

    /**
     * First-row y with no toggle shown; _gameListStartY starts here and Init moves it 100 lower
     * when the toggle is visible.
     */
    private float _gameListStartBase;
    private float _gameListStartY;
    /**
     * Row pitch: row height plus a 5-unit gap.
     */
    private float _gameListDy;

    /**
     * Screen-level options for the current list (money play, agreed rooms); not the same type as
     * the per-room message parameters named roomAddInfo further down.
     */
    private cBaseInternetScreen.cGameRoomAddInfo _roomAddInfo;

    private Group _buttonWaitGames;
    private Group _buttonRunnedGames;

    private Image _buttonAddGoldGame;

    private Group _buttonAddDiamondGame;
    private Group _buttonAddMoneyGame;
    private Group _buttonAddChampGame;

    public InternetGameRoomsList(GdxGame gdxGame, ConcurrentHashMap<Integer,cSocketMessage.AddServerRoomMessageAddition> gamesRooms, AgreedClickListener agreedListener)
    {
        _gdxGame = gdxGame;
        _allGamesRooms = gamesRooms;
        _activeGamesRoomsArray = gamesRooms;

        _agreedListener = agreedListener;

        _gameRoomsListPos = new Vector2(GdxGame.SCREEN_HALF_WIDTH, GdxGame.SCREEN_HALF_HEIGHT);
        _gameRoomsListSize = new Vector2(1194.2F, 853F);

        // With the 853-unit list height the band runs from 387.7 below the list centre (853/2.2)
        // up to 256.4 above it (853/2.36 − 105).
        _gameRoomsMinY = _gameRoomsListPos.y - _gameRoomsListSize.y/2.2F;
        _gameRoomsMaxBase = _gameRoomsListPos.y + _gameRoomsListSize.y/2.36F-105F;
        _gameRoomsMaxY = _gameRoomsMaxBase;

        // Each row box is 55% of the list width and 1/6.5 of its height, about 656.8 by 131.2, so
        // rows sit about 136.2 apart.
        _gameRoomSize = new Vector2(_gameRoomsListSize.x*0.55F ,_gameRoomsListSize.y/6.5F);

        _statLabelBoldStile = new Label.LabelStyle(_gdxGame.segoeFontBold,_textColor);

        _gameListBoxX = _gameRoomsListPos.x-_gameRoomsListSize.x/2.1F;

        _gameListStartBase = _gameRoomsMaxY - 5;
        _gameListStartY = _gameListStartBase;
        _gameListDy = _gameRoomSize.y + 5F;

        // The rows group is added after the base actors, so rows draw over, and are hit-tested
        // before, the frame and buttons.
        CreateBase();
        addActor(_gameRoomsListElements);
    }

    private void CreateBase()
    {
        CreateFadeBack();
        CreateList();
        CreateCloseButton();
        // CreateSortButton positions itself from _closeButton, so it has to follow
        // CreateCloseButton.
        CreateSortButton();
        CreateTitle();

        CreateAddGameButton();
        CreateButtonAddGameDiamond();
        CreateButtonAddGameMoney();
        CreateButtonAddGameChampionat();

        // Creates _buttonWaitGames and _buttonRunnedGames, which Init reads, so Init can only run
        // after construction.
        AddCheckTypeGamesButtons();
    }

    private void CreateFadeBack()
    {
        Image fadeImage = _gdxGame.CreateImage("universal/dialogFadeBack.png");
        fadeImage.setSize(GdxGame.SCREEN_WIDTH,853);

        // Clicks that land on the dimmed backdrop rather than on the frame above it close the
        // popup by removing this group from its parent.
        fadeImage.addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                remove();
            }
        });

        fadeImage.setColor(1,1,1,0.15F);

        addActor(fadeImage);
    }

    private void CreateList()
    {
        Image list = _gdxGame.CreateImage("universal/listGoriz.png",0,0,1024,729);
        list.setSize(_gameRoomsListSize.x, _gameRoomsListSize.y);
        list.setPosition(_gameRoomsListPos.x,_gameRoomsListPos.y, Align.center);

        // Dragging the frame scrolls every row by the drag delta, clamped so the list never leaves
        // its band.
        list.addListener(new DragListener()
        {
            @Override
            public void drag(InputEvent event, float x, float y, int pointer)
            {
                // With fewer than four rows the list does not scroll.
                if(_curListGameRoomsArray.size<4)
                    return;

                float dy = getDeltaY();

                // Negative dy moves rows down; the first row's top may not sink below
                // _gameRoomsMaxY. Example: top at 700, max 690, dy −20 gives 680, so dy is clamped
                // to −10 and the top lands on 690.
                if(dy<0)
                {
                    float yUp = _curListGameRoomsArray.get(0).getChildren().get(0).getY(Align.topLeft);

                    if(yUp<_gameRoomsMaxY)
                        return;
                    if(yUp+dy<_gameRoomsMaxY)
                        dy = _gameRoomsMaxY-yUp;
                }
                // Positive dy moves rows up; the last row's bottom may rise at most to
                // _gameRoomsMinY, clamped the same way.
                if(dy>0)
                {
                    int lastActorIndex = _curListGameRoomsArray.size-1;

                    float yDown = _curListGameRoomsArray.get(lastActorIndex).getChildren().get(0).getY(Align.bottomLeft);

                    if(yDown>_gameRoomsMinY)
                        return;
                    if(yDown+dy>_gameRoomsMinY)
                        dy = _gameRoomsMinY-yDown;
                }

                if(_curListGameRooms.size()>0)
                    _curGameListDeltaY+=dy;

                for (cInternerGameRoom actor: _curListGameRooms.values())
                {
                    actor.moveBy(0,dy);
                    // Rows whose box centre is outside the band ignore clicks until they scroll
                    // back in.
                    if(actor.box.getY(Align.center)>_gameRoomsMaxY || actor.box.getY(Align.center)<_gameRoomsMinY)
                    {
                        actor.setTouchable(Touchable.disabled);
                    }
                    else
                    {
                        actor.setTouchable(Touchable.enabled);
                    }
                }
            }
        });

        addActor(list);
    }

    private void CreateCloseButton()
    {
        _closeButton = _gdxGame.CreateImage("internetRes/serverIcons.png",384, 512, 128, 128);
        _closeButton.setSize(80,80);

        _closeButton.setPosition(_gameRoomsListPos.x+_gameRoomsListSize.x/2.2F, _gameRoomsListPos.y+_gameRoomsListSize.y/2.35F,Align.topRight);

        _closeButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                super.clicked(event, x, y);

                remove();

                _gdxGame.playSound(_gdxGame.assets.clickSound);
            }
        });

        addActor(_closeButton);
    }

    private void CreateSortButton()
    {
        Image butSort = _gdxGame.CreateImage("internetRes/serverIcons.png",0, 768, 128, 128);
        butSort.setSize(90,90);

        butSort.setPosition(_closeButton.getX(Align.left)-120, _closeButton.getY(Align.center),Align.center);

        butSort.setTouchable(Touchable.enabled);
        butSort.setOrigin(Align.center);

        butSort.addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                super.clicked(event, x, y);

                // The icon is rotated 180° in descending mode; the rows are rebuilt from the
                // already filtered list without refiltering.
                _gamesSortFront = !_gamesSortFront;

                if(_gamesSortFront)
                {
                    butSort.setRotation(0);
                }
                else
                {
                    butSort.setRotation(180);
                }

                AddAllRoomsToList(_curGameCodeRooms);

                _gdxGame.playSound(_gdxGame.assets.clickSound);
            }
        });

        addActor(butSort);
    }

    private void CreateTitle()
    {
        _title = CreateLabel("game", _gameRoomsListPos.x, _gameRoomsListPos.y+_gameRoomsListSize.y/2.25F, 0.95F, Align.top);

        addActor(_title);
    }

    /// ///////////////////////////////////////////////////////
    // Create buttons
    private void CreateAddGameButton()
    {
        // A plain Image, so Init can clear its listeners directly.
        _buttonAddGoldGame = new Image(_gdxGame.assets.ninePatch);
        _buttonAddGoldGame.setSize(85,85);

        _buttonAddGoldGame.setPosition(_gameRoomsListPos.x-_gameRoomsListSize.x/2.2F,_gameRoomsListPos.y+_gameRoomsListSize.y/2.36F,Align.topLeft);

        addActor(_buttonAddGoldGame);

        // In server-game mode the gold button shows a star overlay, otherwise a "+" label; both
        // ignore touches so clicks reach the button underneath.
        if(_gdxGame.settings.internetServerGame)
        {
            Image vipStar = _gdxGame.CreateImage("internetRes/serverIcons.png", 512, 896, 256, 128);
            vipStar.setSize(72, 48);

            vipStar.setPosition(_buttonAddGoldGame.getX(Align.center), _buttonAddGoldGame.getY(Align.center), Align.center);
            vipStar.setTouchable(Touchable.disabled);

            addActor(vipStar);
        }
        else
        {
            Label plusLable = CreateLabel("+", _buttonAddGoldGame.getX(Align.center), _buttonAddGoldGame.getY(Align.center)+10F, 1.5F, Align.center);

            addActor(plusLable);
        }
    }

    private void CreateButtonAddGameDiamond()
    {
        // Each optional add button is a Group; its icons are touch-disabled, so a hit lands on the
        // background image and bubbles up to the group's listener.
        _buttonAddDiamondGame = new Group();

        Image back = new Image(_gdxGame.assets.ninePatch);
        back.setSize(85,85);
        back.setPosition(_gameRoomsListPos.x-_gameRoomsListSize.x/4F,_gameRoomsListPos.y+_gameRoomsListSize.y/2.36F,Align.topLeft);

        _buttonAddDiamondGame.addActor(back);

        Image diamond = _gdxGame.CreateImage("internetRes/serverIcons.png",128, 768, 128, 128);
        diamond.setSize(90, 60);

        diamond.setPosition(back.getX(Align.center), back.getY(Align.center), Align.center);
        diamond.setTouchable(Touchable.disabled);

        _buttonAddDiamondGame.addActor(diamond);

        addActor(_buttonAddDiamondGame);
    }

    private void CreateButtonAddGameMoney()
    {
        _buttonAddMoneyGame = new Group();

        Image back = new Image(_gdxGame.assets.ninePatch);
        back.setSize(85,85);
        // The money and champ buttons overlap (left edges at about pos.x − 419.0 and pos.x −
        // 373.2, each 85 wide); SetSpecialListener makes only one of them visible.
        back.setPosition(_gameRoomsListPos.x-_gameRoomsListSize.x/2.85F,_gameRoomsListPos.y+_gameRoomsListSize.y/2.36F,Align.topLeft);

        _buttonAddMoneyGame.addActor(back);

        Image money = _gdxGame.CreateImage("internetRes/serverIcons.png",384, 640, 128, 128);
        money.setSize(70, 70);

        money.setPosition(back.getX(Align.center), back.getY(Align.center), Align.center);

        _buttonAddMoneyGame.addActor(money);

        money.setTouchable(Touchable.disabled);

        addActor(_buttonAddMoneyGame);
    }

    private void CreateButtonAddGameChampionat()
    {
        _buttonAddChampGame = new Group();

        Image back = new Image(_gdxGame.assets.ninePatch);
        back.setSize(85,85);
        back.setPosition(_gameRoomsListPos.x-_gameRoomsListSize.x/3.2F,_gameRoomsListPos.y+_gameRoomsListSize.y/2.36F,Align.topLeft);

        _buttonAddChampGame.addActor(back);

        Image champ = _gdxGame.CreateImage("internetRes/serverIcons.png",640, 768, 128, 128);
        champ.setSize(70, 70);

        champ.setPosition(back.getX(Align.center)-40, back.getY(Align.center)+5, Align.left);
        champ.setTouchable(Touchable.disabled);

        _buttonAddChampGame.addActor(champ);

        Label plusLable = CreateLabel("+", back.getX(Align.center)+15F, back.getY(Align.center)-10F, 1.1F, Align.center);
        plusLable.setTouchable(Touchable.disabled);

        _buttonAddChampGame.addActor(plusLable);

        addActor(_buttonAddChampGame);
    }

    /// ///////////////////////////////////////////////////////
    // Base actions
    public void Init(int gameCode, String listTitle, cBaseInternetScreen.cGameRoomAddInfo roomAddInfo)
    {
        _roomAddInfo = roomAddInfo;

        _listGameCode = gameCode;

        _gameRoomsListElements.clear();

        _runnedGamesRooms.clear();

        _title.setText(listTitle);

        _buttonAddGoldGame.clearListeners();
        _buttonAddChampGame.clearListeners();
        _buttonAddMoneyGame.clearListeners();
        _buttonAddDiamondGame.clearListeners();

        _buttonAddChampGame.setVisible(false);
        _buttonAddMoneyGame.setVisible(false);
        _buttonAddDiamondGame.setVisible(false);

        _curGameListDeltaY = 0;
        _gameListStartY = _gameListStartBase;
        _gameRoomsMaxY = _gameRoomsMaxBase;

        // When the toggle applies, the list opens in waiting mode (waiting button opaque), and
        // both the row start and the upper bound drop 100 units to sit below the toggle.
        if(cBaseInternetScreen.IsCanShowRunnedRooms(_listGameCode))
        {
            _buttonWaitGames.setVisible(true);
            _buttonRunnedGames.setVisible(true);

            _buttonRunnedGames.setColor(new Color(1,1,1,0.5F));
            _buttonWaitGames.setColor(new Color(1,1,1,1));

            _gameListStartY-=100F;
            _gameRoomsMaxY-=100F;
        }
        else
        {
            _buttonWaitGames.setVisible(false);
            _buttonRunnedGames.setVisible(false);
        }

        // The list always reopens in waiting mode.
        _activeGamesRoomsArray = _allGamesRooms;

        AddRoomsToList(gameCode);
    }

    private void AddRoomsToList(int gameCode)
    {
        _curGameCodeRooms.clear();

        cBitSet filterBits;
        for (cSocketMessage.AddServerRoomMessageAddition msgAdd : _activeGamesRoomsArray.values())
        {
            if(msgAdd.gameCode != gameCode)
                continue;

            // A room with flag 3 set in specialBits is kept only when running rooms may be shown
            // for this code and the running map is active; other rooms pass in either mode.
            filterBits = new cBitSet(msgAdd.specialBits);
            if(filterBits.get(3) && !(cBaseInternetScreen.IsCanShowRunnedRooms(_listGameCode) && _activeGamesRoomsArray==_runnedGamesRooms))
                continue;

            _curGameCodeRooms.add(msgAdd);
        }

        AddAllRoomsToList(_curGameCodeRooms);
    }

    public void SetListenerToAddGoldGameButton(final ClickListener listener)
    {
        // Each add-button wrapper sets activeDiamond, internetMoneyPlay and internetChampionat so
        // that at most one is true, then calls the caller's listener; the gold button clears all
        // three. Every call adds one more listener; only Init removes them.
        _buttonAddGoldGame.addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                _gdxGame.settings.activeDiamond=false;

                _gdxGame.settings.internetMoneyPlay = false;
                _gdxGame.settings.internetChampionat = false;

                listener.clicked(event, x, y);
            }
        });

        _buttonAddGoldGame.setVisible(true);
    }

    public void SetListenerToAddDiamondGameButton(final ClickListener listener, int roomCost)
    {
        // The diamond button stays hidden, as Init left it, unless the room cost is positive, the
        // game is in server mode and a listener is given.
        if(roomCost <=0)
            return;
        if(!_gdxGame.settings.internetServerGame)
            return;
        if(listener==null)
            return;

        _buttonAddDiamondGame.addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                _gdxGame.settings.activeDiamond=true;

                _gdxGame.settings.internetMoneyPlay = false;
                _gdxGame.settings.internetChampionat = false;

                listener.clicked(event, x, y);
            }
        });

        _buttonAddDiamondGame.setVisible(true);
    }

    public void SetSpecialListener(final ClickListener listener)
    {
        if(!_gdxGame.settings.internetServerGame)
            return;
        if(listener==null)
            return;

        // Makes only one of the money and champ buttons visible, chosen by canMoneyPlay;
        // _roomAddInfo must already have been set by Init.
        if(_roomAddInfo.canMoneyPlay())
        {
            _buttonAddMoneyGame.addListener(new ClickListener()
            {
                @Override
                public void clicked(InputEvent event, float x, float y)
                {
                    _gdxGame.settings.activeDiamond=false;

                    _gdxGame.settings.internetMoneyPlay = true;
                    _gdxGame.settings.internetChampionat = false;

                    listener.clicked(event, x, y);
                }
            });

            _buttonAddMoneyGame.setVisible(true);
        }
        else
        {
            _buttonAddChampGame.setVisible(true);

            _buttonAddChampGame.addListener(new ClickListener()
            {
                @Override
                public void clicked(InputEvent event, float x, float y)
                {
                    _gdxGame.settings.activeDiamond=false;

                    _gdxGame.settings.internetMoneyPlay = false;
                    _gdxGame.settings.internetChampionat = true;

                    listener.clicked(event, x, y);
                }
            });
        }
    }

    /**
     * Drops every row and rebuilds from the given list, sorting it in place by id: ascending while
     * _gamesSortFront, descending otherwise. Callers pass _curGameCodeRooms, so that list itself
     * is reordered.
     */
    void AddAllRoomsToList(Array<cSocketMessage.AddServerRoomMessageAddition> msgAdditionsList)
    {
        _lastGameInList = 0;
        _gameRoomsListElements.clear();
        _curListGameRooms.clear();
        _curListGameRoomsArray.clear();

        if(msgAdditionsList.size>1)
        {
            try
            {
                msgAdditionsList.sort(new Comparator<cSocketMessage.AddServerRoomMessageAddition>()
                {
                    @Override
                    public int compare(cSocketMessage.AddServerRoomMessageAddition o1, cSocketMessage.AddServerRoomMessageAddition o2)
                    {
                        if(_gamesSortFront)
                            return o1.id - o2.id;

                        return o2.id - o1.id;
                    }
                });
            } catch (IllegalArgumentException ex){ex.printStackTrace();}
        }

        for (cSocketMessage.AddServerRoomMessageAddition msgAdd : msgAdditionsList)
        {
            AddRoomToList(msgAdd);
        }
    }

    void AddRoomToList(cSocketMessage.AddServerRoomMessageAddition roomAddInfo)
    {
        // Row y = start − index × pitch + scroll. Example: the third row (index 2) with no scroll
        // sits 2 × 136.2 = 272.5 below _gameListStartY; after a 50-unit upward drag, a rebuild
        // places it 50 higher.
        AddRoomToList(roomAddInfo,_gameListBoxX,_gameListStartY - _lastGameInList *_gameListDy + _curGameListDeltaY);

        _lastGameInList++;
    }

    void AddRoomToList(final cSocketMessage.AddServerRoomMessageAddition roomAddInfo, float x, float y)
    {
        // The new row is given both row collections and the visible band, then registered in both
        // right after.
        final cInternerGameRoom gr = new cInternerGameRoom(_gdxGame, _curListGameRoomsArray, _curListGameRooms,roomAddInfo,_roomAddInfo, x, y, _gameRoomSize.x,_gameRoomSize.y, _gameRoomsMinY, _gameRoomsMaxY);

        _curListGameRooms.put(gr.roomID,gr);

        _curListGameRoomsArray.add(gr);

        // Status icons line up to the right of the row box in columns at ix, ix+67.5, ix+145 and
        // ix+232.5; paired icons sit 33.75 above and below the box centre.
        float ix = gr.box.getX()+gr.box.getWidth()+5F;
        float iy = gr.box.getY(Align.center);

        FadeImage fadeImage;

        if(roomAddInfo.prvt)
        {
            fadeImage = _gdxGame.CreateFadeImage("internetRes/serverIcons.png",128, 512, 128, 128);
            fadeImage.setSize(67.5F, 67.5F);

            fadeImage.setPosition(ix, iy, Align.left);
            fadeImage.setColor(Color.BLACK);
            fadeImage.setTouchable(Touchable.disabled);
            fadeImage.usePositionFade(_gameRoomsMaxY, _gameRoomsMinY, 20, _gdxGame.fadeShader);

            gr.addActor(fadeImage);
        }

        // The second column shows one icon: the special-code icon when specialCode exceeds 9999
        // and money play is off, otherwise the random icon if set.
        if(roomAddInfo.specialCode>9999 && !_roomAddInfo.canMoneyPlay())
        {
            fadeImage = _gdxGame.CreateFadeImage("internetRes/serverIcons.png",640, 768, 128, 128);
            fadeImage.setSize(75, 90);

            fadeImage.setPosition(ix+67.5F, iy, Align.left);
            fadeImage.setTouchable(Touchable.disabled);
            fadeImage.usePositionFade(_gameRoomsMaxY, _gameRoomsMinY, 20, _gdxGame.fadeShader);

            gr.addActor(fadeImage);
        }
        else if(roomAddInfo.random)
        {
            fadeImage = _gdxGame.CreateFadeImage("internetRes/serverIcons.png",640, 512, 128, 128);
            fadeImage.setSize(75, 75);

            fadeImage.setPosition(ix+67.5F, iy, Align.left);
            fadeImage.setTouchable(Touchable.disabled);
            fadeImage.usePositionFade(_gameRoomsMaxY, _gameRoomsMinY, 20, _gdxGame.fadeShader);

            gr.addActor(fadeImage);
        }

        if(roomAddInfo.variant1)
        {
            fadeImage = _gdxGame.CreateFadeImage("internetRes/serverIcons.png",384, 768, 128, 128);
            fadeImage.setSize(67.5F, 67.5F);

            fadeImage.setPosition(ix+135F+10F, iy+33.75F, Align.left);
            fadeImage.setTouchable(Touchable.disabled);
            fadeImage.usePositionFade(_gameRoomsMaxY, _gameRoomsMinY, 20, _gdxGame.fadeShader);

            gr.addActor(fadeImage);
        }

        cBitSet specialBits = new cBitSet(roomAddInfo.specialBits);
        if(specialBits.get(0))
        {
            fadeImage = _gdxGame.CreateFadeImage("internetRes/serverIcons.png",0, 512, 128, 128);
            fadeImage.setSize(67.5F, 67.5F);

            fadeImage.setPosition(135F+ix+10F, iy-33.75F, Align.left);
            fadeImage.setTouchable(Touchable.disabled);
            fadeImage.usePositionFade(_gameRoomsMaxY, _gameRoomsMinY, 20, _gdxGame.fadeShader);

            gr.addActor(fadeImage);
        }

        if(specialBits.get(1))
        {
            fadeImage = _gdxGame.CreateFadeImage("internetRes/serverIcons.png",0, 640, 128, 128);
            fadeImage.setSize(60, 60);

            fadeImage.setPosition(ix+135F*1.5F+30F, iy-33.75F, Align.left);
            fadeImage.setTouchable(Touchable.disabled);
            fadeImage.usePositionFade(_gameRoomsMaxY, _gameRoomsMinY, 20, _gdxGame.fadeShader);

            gr.addActor(fadeImage);
        }

        if(roomAddInfo.warning)
        {
            fadeImage = _gdxGame.CreateFadeImage("internetRes/serverIcons.png",128, 896, 128, 128);
            fadeImage.setSize(67.5F, 67.5F);

            fadeImage.setPosition(ix+135F*1.5F+30F, iy+33.75F, Align.left);
            fadeImage.setTouchable(Touchable.disabled);
            fadeImage.usePositionFade(_gameRoomsMaxY, _gameRoomsMinY, 20, _gdxGame.fadeShader);

            gr.addActor(fadeImage);
        }

        // The agreed-room "hands" icon appears only when the screen info enables agreed play and
        // the room lacks flag 3; it is the only icon that takes clicks.
        if(_roomAddInfo!=null)
        {
            if(_roomAddInfo.useAgreed())
            {
                if(!specialBits.get(3))
                {
                    final FadeImage hands = _gdxGame.CreateFadeImage("internetRes/serverIcons.png",256, 768, 128, 128);
                    hands.setSize(123.75F, 123.75F);

                    hands.setPosition(ix + 277.5F+45F, iy, Align.left);
                    hands.addListener(new ClickListener()
                    {
                        @Override
                        public void clicked(InputEvent event, float x, float y)
                        {
                            // Clicks are ignored while the icon's centre is outside the visible
                            // band.
                            if(hands.getY(Align.center)>_gameRoomsMaxY || hands.getY(Align.center)<_gameRoomsMinY)
                                return;

                            _agreedListener.onClickAgreedRoom(gr.gameCode, gr.roomID);
                        }
                    });
                    hands.usePositionFade(_gameRoomsMaxY, _gameRoomsMinY, 20, _gdxGame.fadeShader);

                    gr.addActor(hands);
                }
            }
        }

        _gameRoomsListElements.addActor(gr);
    }

    /// ////////////////////////////////////////////////
    // Labels
    public Label CreateLabel(String text, float x, float y, float fontScale)
    {
        return CreateLabel(text, x, y, fontScale, Align.center,_statLabelBoldStile);
    }

    public Label CreateLabel(String text, float x, float y, float fontScale, int alignment)
    {
        return CreateLabel(text, x, y, fontScale, alignment,_statLabelBoldStile);
    }

    /**
     * Each label gets a fixed 25×25 box placed by the given alignment point, with its text aligned
     * the same way; touch is off so labels on buttons don't block clicks.
     */
    public Label CreateLabel(String text, float x, float y, float fontScale, int alignment, Label.LabelStyle style)
    {
        Label elementLabel = new Label(text, style);

        elementLabel.setFontScale(fontScale);
        elementLabel.setSize(25, 25);
        elementLabel.setPosition(x, y, alignment);
        elementLabel.setAlignment(alignment);
        elementLabel.setTouchable(Touchable.disabled);

        return elementLabel;
    }

    /**
     * Callback for the hands icon, given the row's game code and room id.
     */
    public abstract static class AgreedClickListener
    {
        public abstract void onClickAgreedRoom(int gameCode, int roomID);
    }

    /**
     * Adds a live room only if it matches the list's game code and the current mode: flag-3 rooms
     * only in running mode, others only in waiting mode, and never when its id is already among
     * the running rooms. The whole list is then re-sorted and rebuilt.
     */
    public void tryAddRoomToList(cSocketMessage.AddServerRoomMessageAddition msgAdd)
    {
        if(_listGameCode != msgAdd.gameCode)
            return;

        cBitSet msgAdditionsBits = new cBitSet(msgAdd.specialBits);
        if(msgAdditionsBits.get(3) && _activeGamesRoomsArray==_allGamesRooms)
            return;
        if(!msgAdditionsBits.get(3) && _activeGamesRoomsArray!=_allGamesRooms)
            return;

        if(_runnedGamesRooms.containsKey(msgAdd.id))
            return;

        _curGameCodeRooms.add(msgAdd);
        AddAllRoomsToList(_curGameCodeRooms);
    }

    /**
     * _curListGameRooms is keyed by roomID, so the first argument is looked up as a room id. The
     * message is then removed from _curGameCodeRooms by identity (removeValue with true), so the
     * same instance that was added must be passed before the list is rebuilt.
     */
    public void tryRemoveRoomFromList(int gameCode, cSocketMessage.AddServerRoomMessageAddition msgAdd)
    {
        if(!_curListGameRooms.containsKey(gameCode))
            return;

        cInternerGameRoom room = _curListGameRooms.remove(gameCode);

        if(_listGameCode != room.gameCode)
            return;

        _curGameCodeRooms.removeValue(msgAdd, true);
        AddAllRoomsToList(_curGameCodeRooms);
    }

    /// //////////////////////////////////////
    // Game types
    private void AddCheckTypeGamesButtons()
    {
        // The waiting toggle is handled here; the running toggle's action comes from
        // SetButtonRunnedGamesListener.
        _buttonWaitGames = new Group();

        Image back = new Image(_gdxGame.assets.ninePatch);
        back.setSize(350,80);
        back.setPosition(_gameRoomsListPos.x-_gameRoomsListSize.x*0.20F,_gameRoomsListPos.y+_gameRoomsListSize.y*0.27F,Align.center);

        _buttonWaitGames.addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                OnClickButtonWaitGames();
            }
        });

        _buttonWaitGames.addActor(back);

        // GetLang() indexes these three-entry arrays, so it must return 0, 1 or 2.
        String [] textWait = {"Ожидают", "Очікують", "Await"};

        Label waitString;

        waitString = CreateLabel(textWait[_gdxGame.GetLang()], back.getX(Align.center), back.getY(Align.center), 0.65F, Align.center);

        _buttonWaitGames.addActor(waitString);

        addActor(_buttonWaitGames);

        _buttonRunnedGames = new Group();

        Image back2 = new Image(_gdxGame.assets.ninePatch);
        back2.setSize(350,80);
        back2.setPosition(_gameRoomsListPos.x+_gameRoomsListSize.x*0.20F,_gameRoomsListPos.y+_gameRoomsListSize.y*0.27F,Align.center);

        // Starts dimmed, marking waiting mode as active.
        _buttonRunnedGames.setColor(new Color(1,1,1,0.5F));

        _buttonRunnedGames.addActor(back2);

        String [] textRunned = {"Играют", "Грають", "Playing"};

        Label playsString;

        playsString = CreateLabel(textRunned[_gdxGame.GetLang()], back2.getX(Align.center), back2.getY(Align.center), 0.65F, Align.center);

        _buttonRunnedGames.addActor(playsString);

        addActor(_buttonRunnedGames);
    }

    /**
     * Switching to running mode empties the shown rows and the filtered list, then hands over to
     * the caller's listener; rows return on a later showRunningRooms or tryAddRoomToList call.
     * Init does not clear this listener, so each call adds another.
     */
    public void SetButtonRunnedGamesListener(final ClickListener listener)
    {
        _buttonRunnedGames.addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                _activeGamesRoomsArray = _runnedGamesRooms;

                _buttonRunnedGames.setColor(new Color(1,1,1,1));
                _buttonWaitGames.setColor(new Color(1,1,1,0.5F));

                _gameRoomsListElements.clear();
                _curGameCodeRooms.clear();

                listener.clicked(event, x, y);
            }
        });
    }

    private void OnClickButtonWaitGames()
    {
        // Does nothing while already in waiting mode; otherwise it switches back, restyles the
        // toggle and refilters.
        if(_activeGamesRoomsArray==_allGamesRooms)
            return;

        _activeGamesRoomsArray = _allGamesRooms;

        _buttonRunnedGames.setColor(new Color(1,1,1,0.5F));
        _buttonWaitGames.setColor(new Color(1,1,1,1));

        AddRoomsToList(_listGameCode);
    }

    public boolean isActiveRunningRooms()
    {
        return _activeGamesRoomsArray!=_allGamesRooms;
    }

    /**
     * Replaces the running map with the given rooms; a later entry with the same id overwrites an
     * earlier one. Each element must really be an AddServerRoomMessageAddition, or the cast throws
     * ClassCastException. Refiltering uses whichever map is active, so in waiting mode the shown
     * rooms come from _allGamesRooms.
     */
    public void showRunningRooms(int gameCode, cSocketMessage.AddServerRoomMessageNew[] runnedGames)
    {
        if(_listGameCode!=gameCode)
            return;

        if(runnedGames==null)
            return;

        _runnedGamesRooms.clear();
        for (cSocketMessage.AddServerRoomMessageNew newMsg:runnedGames)
        {
            _runnedGamesRooms.put(newMsg.id, (cSocketMessage.AddServerRoomMessageAddition) newMsg);
        }

        AddRoomsToList(_listGameCode);
    }

    public Vector2 getAddGoldRoomPos()
    {
        // A new vector each call, at the gold button's centre in this group's coordinates.
        return new Vector2(_buttonAddGoldGame.getX(Align.center), _buttonAddGoldGame.getY(Align.center));
    }
}
