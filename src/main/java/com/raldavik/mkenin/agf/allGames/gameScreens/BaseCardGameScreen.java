/*
 * Draws and animates a card game on a libGDX stage from game messages: cards dealt from a main
 * pack into per-player hands, played onto a shared table pack, then cleared after a timed pause.
 * Card faces and the back image are cut from pack textures when resources load, and every created
 * card is tracked so the next layout can remove it. CheckGameMessage dispatches each incoming
 * message to deal, move, trump-display, drop and round-over handlers. The _timeToDropTableCards
 * countdown holds message listening while played cards stay visible, and a tap on the table actor
 * shortens it. The human's hand is switched between playable and waiting states as the hand to
 * move changes.
 */
package com.raldavik.mkenin.agf.allGames.gameScreens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.agf.agreeds.BaseAgreed;
import com.raldavik.mkenin.agf.allGames.GameScreenObjects.ScreenPlace;
import com.raldavik.mkenin.agf.allGames.GameScreenObjects.ScreenPlaceCardGame;
import com.raldavik.mkenin.agf.allGames.GameScreenObjects.ScreenPlaceManager;
import com.raldavik.mkenin.agf.allGames.graph.SmileGraphObject;
import com.raldavik.mkenin.agf.allGames.screensCardPacks.BaseScreenCardPack;
import com.raldavik.mkenin.agf.allGames.screensCardPacks.BaseTablePack;
import com.raldavik.mkenin.agf.allGames.screensCardPacks.CardPackAdapter;
import com.raldavik.mkenin.agf.allGames.screensCardPacks.ScreenCard;
import com.raldavik.mkenin.agf.allGames.screensCardPacks.TableCardPackAdapter;
import com.raldavik.mkenin.agf.gamedev.OverlapTester;
import com.raldavik.mkenin.agf.graph.TextActor;
import com.raldavik.mkenin.agf.newVersion.BaseGameMoveChecker;
import com.raldavik.mkenin.agf.newVersion.Card;
import com.raldavik.mkenin.agf.newVersion.CardGameBoard;
import com.raldavik.mkenin.agf.newVersion.CardPack;
import com.raldavik.mkenin.agf.newVersion.GAME_STATE;
import com.raldavik.mkenin.agf.newVersion.GameTablePack;
import com.raldavik.mkenin.agf.settings.cSettings;
import com.raldavik.mkenin.netmsg.NotifyMessage;
import com.raldavik.mkenin.netmsg.cSocketMessage;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseCardGameScreen extends BaseGameScreen {
    /**
     * Indexed by local player ID; index 0 is always the human (or viewed) player's hand, the
     * others are built from their screen places.
     */
    protected BaseScreenCardPack[] _playersPacks;
    /**
     * Adapters wrap the human hand and the table pack so the move checker can test legality
     * against what is on screen.
     */
    protected CardPackAdapter _screenPackPlayerAdapter;
    protected TableCardPackAdapter _screenTableAdapter;
    protected BaseScreenCardPack _mainPack;
    protected Image _mainPackRound;
    protected TextActor _mainPackText;
    protected Group _mainPackTrumpHint;
    /**
     * One pack per player at each place's win-pack position; emptied at each new round.
     */
    protected List<BaseScreenCardPack> _winPacks = new ArrayList<BaseScreenCardPack>();
    /**
     * Trump suit index, or -1 when the round has none; several hint methods show nothing while it
     * is negative.
     */
    protected int _trumpSuit = -1;
    protected BaseTablePack _tablePack;
    protected float _baseCardWidth;
    protected float _baseCardHeight;
    /**
     * Indexed [suit][power]; allocated once as 4x13, but only the first getNumCardsOnSuit() powers
     * of each suit are filled by InitAllCards.
     */
    protected TextureRegion[][] _allCardsRegions;
    /**
     * Every ScreenCard created through AddAllCardsToPack, kept so CreateScreenPacks can take all
     * of them off the stage before a new layout.
     */
    protected List<ScreenCard> _allCardsImages = new ArrayList<ScreenCard>();
    protected Actor _tableActor;
    /**
     * Snapshot of the table actor's bounds at creation, used by the drag handler to decide whether
     * a released card lands on the table.
     */
    protected Rectangle _tableActorBounds;
    protected BaseGameMoveChecker _canMoveChecker;
    protected ClickListener _tableActorListener;

    /**
     * Local ID of the player currently highlighted as dealer, -1 before any PlayerDeal message.
     */
    protected int _dealPlayer = -1;

    public BaseCardGameScreen(GdxGame game, cSettings.GAME_TYPE type, cSettings.GAME_CODE gameCode, BaseAgreed agreed)
    {
        super(game, type, gameCode, agreed);

        // The tap listener is built here, before any table actor exists, so CreateTableActor can
        // attach the same instance each time it rebuilds the actor.
        InitTapListeners();
    }

    /**
     * Seconds left before the table cards are cleared; while positive, ListenGameMessage processes
     * no messages and update counts it down.
     */
    protected float _timeToDropTableCards = 0;

    @Override
    protected void LoadResources()
    {
        super.LoadResources();

        // Card regions must exist before the checker and lists are built, since later layout code
        // creates ScreenCards from _allCardsRegions.
        InitAllCards();
        CreatePointsList();
        CreateSuitHintRegions();
        CreateCanMoveChecker();
    }

    private String[] _packTexturesNames;
    private TextureRegion _backRegion;

    private void InitAllCards()
    {
        // Out-of-range stored deck or back indexes fall back to 0 before any texture name is built
        // from them.
        if (_gdxGame.settings.faceCards >= _gdxGame.settings.numCardPacks)
            _gdxGame.settings.faceCards = 0;
        if (_gdxGame.settings.backCards >= _gdxGame.settings.numBacks)
            _gdxGame.settings.backCards = 0;

        // A per-game special face or back choice, when non-negative, overwrites the saved setting
        // itself, so it persists beyond this screen.
        if (_gameCode >= 0)
        {
            if (_gdxGame.settings.specialFaceCards[_gameCode] >= 0)
                _gdxGame.settings.faceCards = _gdxGame.settings.specialFaceCards[_gameCode];
            if (_gdxGame.settings.specialBackCards[_gameCode] >= 0)
                _gdxGame.settings.backCards = _gdxGame.settings.specialBackCards[_gameCode];
        }
        int numFaceCardPack = _gdxGame.settings.faceCards;
        int numFaceBacks = _gdxGame.settings.backCards;
        // The try values override only the local indexes, leaving the saved settings unchanged.
        if (_gdxGame.settings.tryFaceCards >= 0)
            numFaceCardPack = _gdxGame.settings.tryFaceCards;
        if (_gdxGame.settings.tryBackCards >= 0)
            numFaceBacks = _gdxGame.settings.tryBackCards;

        String name = "cards/" + _gdxGame.settings.deckOfCards.get(numFaceCardPack).name;

        // Textures of a previously loaded deck are released before the new set replaces the names
        // array.
        if (_packTexturesNames != null)
        {
            for (String textName: _packTexturesNames)
                DisposeLocalTexture(textName);
        }

        // One texture per suit; array position is the suit index used everywhere else, so the
        // suffix order fixes which suit maps to which file.
        _packTexturesNames = new String[4];

        _packTexturesNames[0]=name+"Pik.png";
        _packTexturesNames[1]=name+"Tref.png";
        _packTexturesNames[2]=name+"Bub.png";
        _packTexturesNames[3]=name+"Cherv.png";

        Texture[] curLoadedTextures = new Texture[_packTexturesNames.length];

        int count = 0;
        for (String textName: _packTexturesNames)
        {
            curLoadedTextures[count] = LoadLocalTexture(textName);
            count++;
        }

        if (_allCardsRegions == null)
            _allCardsRegions = new TextureRegion[4][13];

        int curX = 0;
        int curY = 0;
        // size of one card in the pack texture, 5 cards per row
        int KARTA_X = 203;
        int KARTA_Y = 283;

        int numCardsOnSuit = getNumCardsOnSuit();

        for (int suit = 0; suit < 4; suit++)
        {
            // Each suit's sheet starts its grid at the top-left, so the cursor resets per suit.
            curX = curY = 0;
            for (int power = 0; power < numCardsOnSuit; power++)
            {
                _allCardsRegions[suit][power] = new TextureRegion(curLoadedTextures[suit], curX * KARTA_X, curY * KARTA_Y, KARTA_X, KARTA_Y);

                curX++;
                if (curX >= 5)
                {
                    curX = 0;
                    curY++;
                }
            }
        }

        // load back

        int backCurX = 0;
        int backCurY = 0;
        int BACK_KARTA_X = 203;
        int BACK_KARTA_Y = 283;

        // The back index maps to the same 5-wide grid: numFaceBacks = 7 gives row 1, column 2, so
        // the region starts at (406, 283).
        int stringNum = numFaceBacks / 5;
        int sauxBackNum = numFaceBacks - (stringNum * 5);
        backCurX = sauxBackNum;
        backCurY = stringNum;

        // Releasing both names first lets repeated calls replace the previous back without keeping
        // old textures registered.
        DisposeLocalTexture("cards/backs.png");
        DisposeLocalTexture("backDrawable");

        Texture backTexture = LoadLocalTexture("cards/backs.png");
        _backRegion = new TextureRegion(backTexture, backCurX * BACK_KARTA_X, backCurY * BACK_KARTA_Y, BACK_KARTA_X, BACK_KARTA_Y);

        // A standalone texture is built from the back region; after that the full backs sheet is
        // disposed and only the derived texture stays registered as "backDrawable".
        Texture backDrawable = _gdxGame.CreateTextureFromRegion(_backRegion);
        backDrawable.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        DisposeLocalTexture("cards/backs.png");
        DisposeLocalTexture("backDrawable");
        AddLocalTexture("backDrawable", backDrawable);

        // _backRegion is repointed at the derived texture so card backs no longer refer to the
        // disposed sheet.
        _backRegion = new TextureRegion(backDrawable);
    }

    @Override
    protected void NewGame()
    {
        super.NewGame();

        CreateRoundResultList();
    }

    @Override
    public void onEndInitStartParameters(NotifyMessage.InitStartRoundParametersComplite initStartRoundParametersComplite)
    {
        super.onEndInitStartParameters(initStartRoundParametersComplite);

        _gdxGame.playSound(_gdxGame.assets.shuffleSound);

        // Trump must be set before the packs are built, because CreateScreenMainPack creates the
        // trump hint from _trumpSuit.
        _trumpSuit = initStartRoundParametersComplite.trumpSuit;

        CardPack mainPack = initStartRoundParametersComplite.mainPack;
        CreateScreenPacks(mainPack);

        ResetPlayersNamesOnTable();
    }

    @Override
    protected void InitDefaults()
    {
        InitCardSize();

        // The place manager receives the card size, so InitCardSize has to run first.
        _placeManager = new ScreenPlaceManager(_baseCardWidth, _baseCardHeight);
    }

    protected void CreateScreenMainPack(CardPack mainPack)
    {
        // Without a main pack the round cannot be drawn: an internet game first notifies the room
        // that this player leaves, then the screen closes.
        if (mainPack == null)
        {
            if (isInternetGame())
                SendMessageToGame(new cSocketMessage.PlayerCloseRoomMessage());

            CloseGame();
            return;
        }

        CreateMainPack();

        // All main-pack cards are appended face down and untouchable.
        AddAllCardsToPack(mainPack, _mainPack, true, true);

        // The counter badge and text are created once; on later rounds they are only taken off the
        // stage and their count refreshed, then re-added below if wanted.
        if (_mainPackRound == null)
            CreateMainPackHelp();
        else
        {
            _mainPackRound.remove();
            _mainPackText.remove();
            _mainPackText.setText("" + _mainPack.getNumCards());
        }
        if (_mainPackTrumpHint != null)
            _mainPackTrumpHint.remove();

        CreateMainPackTrumpHint();

        // Subclasses can suppress the card counter by overriding IsNeedMainShowPackRoundHint.
        if (IsNeedMainShowPackRoundHint())
        {
            AddStageActor(_mainPackRound, STAGE_LAYER.MIDDLE);
            AddStageActor(_mainPackText, STAGE_LAYER.MIDDLE);
        }

        // Keeps the screen icons above the newly added card actors.
        IconsToFront();
    }

    protected BaseScreenCardPack CreateMainPackObject()
    {
        int xOffset = 10;
        // The pack spans from x = 10 to x = 15, slightly above mid-height, so its cards sit almost
        // stacked at the left edge.
        return new BaseScreenCardPack(xOffset, GdxGame.SCREEN_HALF_HEIGHT + 20, xOffset*1.5f, GdxGame.SCREEN_HALF_HEIGHT + 25);
    }

    protected void CreateScreenTablePack()
    {
        // Cards on the table are spaced by one card height, shrunk by 0.9 when cards are enlarged
        // past 1.1, and the pack leaves two such spacings free on each side.
        float maxDistance = _baseCardHeight;
        if (_gdxGame.settings.globalCardMultipler > 1.1f)
            maxDistance *= 0.9f;

        float xOffset = 2 * maxDistance;

        _tablePack = new BaseTablePack(xOffset, GdxGame.SCREEN_HALF_HEIGHT, GdxGame.SCREEN_WIDTH - xOffset, GdxGame.SCREEN_HALF_HEIGHT);

        if (_gdxGame.settings.globalCardMultipler > 1.1f)
            _tablePack.setScale(0.9f);

        // Horizontal spacing is 10% wider than the side margin unit; vertical spacing 0 keeps
        // table cards on one line.
        _tablePack.setMaxDistances(maxDistance * 1.1f, 0);
        _tablePack.SetAngle(0, 0);

        _screenTableAdapter = new TableCardPackAdapter(_tablePack);
    }

    protected void CreateTableActor()
    {
        // Rebuilding the actor removes the previous one so only one table area receives taps.
        if (_tableActor != null)
            _tableActor.remove();

        _tableActor = new Actor()
        {
            {
                // The touch area is 80% of the screen width and 853 minus 1.2 card heights tall,
                // centred on the screen.
                float baseHeight = (853f-_baseCardHeight * 1.2f);
                float baseWidth = GdxGame.SCREEN_WIDTH * 0.8f;
                setSize(baseWidth, baseHeight);
                setPosition(GdxGame.SCREEN_HALF_WIDTH, GdxGame.SCREEN_HALF_HEIGHT, Align.center);
            }
        };
        // Bounds are captured once; moving or resizing the actor later would not update the drag
        // drop test.
        _tableActorBounds = new Rectangle(_tableActor.getX(), _tableActor.getY(), _tableActor.getWidth(), _tableActor.getHeight());

        AddTableActorListener();

        AddStageActor(_tableActor, STAGE_LAYER.DOWN);

        // Sent to the back so cards and other actors above it still receive touches first.
        _tableActor.toBack();
    }

    protected void InitTapListeners()
    {
        _tableActorListener = new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                // A tap skips a pending wait: if the table-drop pause has more than 0.3 s left it
                // drops almost at once, otherwise a long message wait is shortened the same way.
                if (_timeToDropTableCards > 0.3f)
                    _timeToDropTableCards = 0.01f;
                else if (_timeToListenMessage > 0.3f)
                    _timeToListenMessage = 0.01f;
            }
        };
    }

    protected void ClearTableActorListener()
    {
        _tableActor.clearListeners();
    }

    protected void AddTableActorListener()
    {
        // Clearing first prevents the shared listener from being attached twice to the same actor.
        ClearTableActorListener();

        _tableActor.addListener(_tableActorListener);
    }

    /**
     * endOfCard is passed to the pack's addCard as is; turned true shows the card back. Each card
     * is put on the stage and tracked in _allCardsImages.
     */
    protected void AddAllCardsToPack(CardPack mainPack, BaseScreenCardPack screenPack, boolean endOfCard, boolean turned)
    {
        for (int i = 0; i < mainPack.getNumCards(); i++)
        {
            Card card = mainPack.getCard(i);
            ScreenCard screenCard = CreateCard(card);
            screenCard.turned = turned;
            screenCard.setTouchable(Touchable.disabled);

            AddStageActor(screenCard, STAGE_LAYER.MIDDLE);
            screenPack.addCard(screenCard, endOfCard);
            _allCardsImages.add(screenCard);
        }
    }

    protected ScreenCard CreateCard(Card card)
    {
        return CreateCard(card.getSuit(), card.getPower());
    }

    protected ScreenCard CreateCard(int suit, int power)
    {
        // suit and power index the region table directly, so they must be within 0..3 and below
        // getNumCardsOnSuit().
        TextureRegion region = _allCardsRegions[suit][power];
        return CreateCard(region, suit, power);
    }

    protected ScreenCard CreateCard(TextureRegion region, int suit, int power)
    {
        ScreenCard imCard = new ScreenCard(region, suit, power);
        imCard.setOrigin(Align.center);
        // Every card gets the shared base size, is centred on its origin for rotation, and gets
        // the current back image as its turned face.
        imCard.setSize(_baseCardWidth, _baseCardHeight);
        imCard.setBackDrawable(new TextureRegionDrawable(_backRegion));

        return imCard;
    }

    protected void CreateScreenPacks(CardPack mainPack)
    {
        // cards may already exist, so remove them first
        for (ScreenCard card : _allCardsImages)
            card.remove();
        _allCardsImages.clear();

        // Order matters: the table actor is built after the table pack, and players' packs come
        // from the place manager set up in InitDefaults.
        CreateScreenMainPack(mainPack);

        CreateScreenTablePack();
        CreateTableActor();

        CreateScreenPlayersPacks();

        CreateScreenVisualElements();
    }

    protected abstract int getNumCardsOnSuit();

    void InitCardSize()
    {
        // Ten card widths fit across the screen and height is 1.45 times width; for example a
        // 480-wide screen with multiplier 1 gives 48x69.6.
        float onScreen = 10;

        _baseCardWidth = GdxGame.SCREEN_WIDTH / onScreen;
        _baseCardHeight = _baseCardWidth * 1.45f;

        _baseCardWidth *= _gdxGame.settings.globalCardMultipler;
        _baseCardHeight *= _gdxGame.settings.globalCardMultipler;
    }

    private void CreateScreenPlayersPacks()
    {
        _playersPacks = new BaseScreenCardPack[getNumPlayers()];
        // When only viewing someone else's game the base hand is used, so a subclass's interactive
        // human pack is not built.
        if (_gdxGame.internetViewForeignGame)
            _playersPacks[0] = CreateBaseHumanPlayerPack();
        else
            _playersPacks[0] = CreateHumanPlayerPack();
        // The human hand animates in 0.2 s and opponents in 0.25 s, both scaled by the global
        // animation multiplier.
        _playersPacks[0].setAnimationTime(_gdxGame.settings.globalAnimationMultipler * 0.2f);

        _screenPackPlayerAdapter = new CardPackAdapter(_playersPacks[0]);

        for (int i = 1; i < getNumPlayers(); i++)
        {
            // Every seat other than the human's is expected to have a ScreenPlaceCardGame place;
            // the cast fails otherwise.
            ScreenPlaceCardGame place = ((ScreenPlaceCardGame) _placeManager.getPlace(i));
            _playersPacks[i] = CreatePack(place.get_packX(), place.get_packY(), place.get_packMaxX(), place.get_packMaxY(), place.get_packAngleMin(), place.get_packAngleMax());
            _playersPacks[i].setMaxDistances(place.get_maxDistancesX(), place.get_maxDistancesY());

            _playersPacks[i].setAnimationTime(_gdxGame.settings.globalAnimationMultipler * 0.25f);
        }
    }

    protected TextureRegion getChatRectRegion(ScreenPlaceCardGame place)
    {
        // The place's chat side selects which chat-box region frames that player's sticker.
        return chatBoxTR[place.get_chatPosSide()];
    }

    protected BaseScreenCardPack CreateHumanPlayerPack()
    {
        return CreateBaseHumanPlayerPack();
    }

    protected BaseScreenCardPack CreateBaseHumanPlayerPack()
    {
        ScreenPlaceCardGame place = ((ScreenPlaceCardGame) _placeManager.getPlace(0));
        BaseScreenCardPack pack = CreatePack(place.get_packX(), place.get_packY(),
                place.get_packMaxX(), place.get_packMaxY(), place.get_packAngleMin(), place.get_packAngleMax());

        // Human cards are spaced at 0.6 card widths and drawn 1.2x, centred along the place's
        // line.
        pack.setMaxDistances(_baseCardWidth * 0.5f * 1.2f, place.get_maxDistancesY());
        pack.SetAngle(place.get_packAngleMin(), place.get_packAngleMax());

        pack.setScale(1.2f);
        pack.setCentered(true);
        return pack;
    }

    protected BaseScreenCardPack CreatePack(float packX, float packY, float packMaxX, float packMaxY, float angleMin, float angleMax)
    {
        BaseScreenCardPack pack = new BaseScreenCardPack(packX, packY, packMaxX, packMaxY);
        pack.SetAngle(angleMin, angleMax);
        // Opponent packs, and every pack made here, are drawn at 0.8 scale.
        pack.setScale(0.8f);

        return pack;
    }

    @Override
    protected void ListenGameMessage(float deltaTime)
    {
        // While the table cards are still displayed no further game message is handled, so the
        // next move cannot disturb them.
        if (_timeToDropTableCards > 0)
            return;

        super.ListenGameMessage(deltaTime);
    }

    protected List<Group> _messagesOnCard = new ArrayList<Group>();

    @Override
    protected void CheckGameMessage(Object message)
    {
        if (message instanceof NotifyMessage.PlayerExitRoom)
        {
            NotifyMessage.PlayerExitRoom playerExitRoom = (NotifyMessage.PlayerExitRoom) message;

            // The disconnect notice uses one of three texts chosen by the language index, and a
            // duration of 1000000 keeps it shown until messages are cleared.
            ShowMessageOnCard(playerExitRoom.playerID, new String[]{"отключился", "відключився", "disconnected"}[_gdxGame.GetLang()], Color.RED, 1000000);
        }

        // The PlayerExitRoom check above is separate, so after showing the notice the chain below
        // still runs and finally passes that message to the base class.
        if (message instanceof NotifyMessage.NeedRedeal)
        {
            NotifyMessage.NeedRedeal needRedeal = (NotifyMessage.NeedRedeal) message;
            ProcessRedeal(needRedeal.playerID, needRedeal.redealCode);
        }
        else if (message instanceof NotifyMessage.DealCardToPlayer)
        {
            NotifyMessage.DealCardToPlayer dealCardToPlayer = (NotifyMessage.DealCardToPlayer) message;
            DealCardToPlayer(dealCardToPlayer.playerID, dealCardToPlayer.suit, dealCardToPlayer.power);
        }
        else if (message instanceof NotifyMessage.EndDealCardStart)
        {
            OnEndStartGameDealCards();
        }
        else if (message instanceof NotifyMessage.ShowMainPackFirstCard)
        {
            NotifyMessage.ShowMainPackFirstCard showMainPackFirstCard = (NotifyMessage.ShowMainPackFirstCard) message;
            // Reveals the first main-pack card face up, slides it 0.35 card widths along its
            // rotation and turns it 90 degrees so it shows across the pack.
            if (_mainPack.getNumCards() > 0)
            {
                ScreenCard screenCard = _mainPack.getCard(0);
                screenCard.setOrigin(Align.center);
                screenCard.turned = false;

                float rotation = screenCard.getRotation();
                // In quick mode the card first takes the second card's rotation (or 0 if alone),
                // so the slide direction matches the pack.
                if (showMainPackFirstCard.quick)
                {
                    if (_mainPack.getNumCards() > 1)
                        rotation = _mainPack.getCard(1).getRotation();
                    else
                        rotation = 0;

                    screenCard.setRotation(rotation);
                }

                Vector2 shift = new Vector2(_baseCardWidth * 0.35f, 0);
                // With rotation 10 the shift vector (0.35w, 0) is turned by 10 degrees before
                // being applied.
                shift.rotateDeg(rotation);

                if (showMainPackFirstCard.quick)
                {
                    screenCard.addAction(Actions.moveBy(shift.x, shift.y, 0.1f));
                    screenCard.addAction(Actions.rotateBy(90, 0.1f));
                }
                else
                {
                    screenCard.addAction(Actions.moveBy(shift.x, shift.y, 0.5f));
                    screenCard.addAction(Actions.rotateBy(90, 0.5f));
                }

                OnTurnFirstMainPackCard();
            }
        }
        else if (message instanceof NotifyMessage.ShowMainPackLastCard)
        {
            // The last card is turned face up only when the pack holds more than one card.
            if (_mainPack.getNumCards() > 1)
            {
                ScreenCard screenCard = _mainPack.getLastCard();
                screenCard.setOrigin(Align.center);
                screenCard.turned = false;
            }
        }
        else if (message instanceof NotifyMessage.HideMainPackFirstCard)
        {
            if (_mainPack.getNumCards() > 0)
            {
                ScreenCard screenCard = _mainPack.getCard(0);
                screenCard.setOrigin(Align.center);
                screenCard.turned = true;

                NotifyMessage.HideMainPackFirstCard hideMainPackFirstCard = (NotifyMessage.HideMainPackFirstCard) message;
                // When changePlace is positive the first card is passed with the card at that
                // index to change, then all positions are recomputed.
                if (hideMainPackFirstCard.changePlace > 0)
                    _mainPack.getCard(0).change(_mainPack.getCard(hideMainPackFirstCard.changePlace));
                _mainPack.CreateCardsPositions();

                ShowMainPackTrumpHint();
                IconsToFront();
            }
        }
        else if (message instanceof NotifyMessage.PlayerDeal)
        {
            NotifyMessage.PlayerDeal playerDeal = (NotifyMessage.PlayerDeal)message;
            SetPlayerDeal(playerDeal);
        }
        else if (message instanceof NotifyMessage.EndDealCardInGame)
        {
            OnEndInGameDealCards();
        }
        else if (message instanceof NotifyMessage.PlayerMove)
        {
            PlayerMove((NotifyMessage.PlayerMove) message);
        }
        else if (message instanceof NotifyMessage.PlayerMoveMulti)
        {
            PlayerMove((NotifyMessage.PlayerMoveMulti) message);
        }
        else if (message instanceof NotifyMessage.DropTableCards)
        {
            ReceiveDropTableCards(((NotifyMessage.DropTableCards)message).playerID);
        }
        else
        {
            super.CheckGameMessage(message);
        }
    }

    private int _lastTableWin;
    protected void ReceiveDropTableCards(int playerID)
    {
        if (_timeToDropTableCards > 0)
        {
            if (_lastTableWin == playerID)
                return;
        }

        _lastTableWin = playerID;

        if (_testMode == false)
        {
            // Normal pause is 1.5 s times the animation multiplier; with tap-to-drop it becomes 3
            // s online or 300 s offline, effectively waiting for a tap.
            _timeToDropTableCards = _gdxGame.settings.globalAnimationMultipler * 1.5f;
            if (_gdxGame.curGameSettings.dropTap)
            {
                if (isOnlineGame())
                    _timeToDropTableCards = 3;
                else
                    _timeToDropTableCards = 300;
            }

            // Brought near zero so the message wait resumes right after the drop.
            _timeToListenMessage = 0.001f;

            ShowTableHint(_tapToContinueString);
        }
        else
        {
            _timeToDropTableCards = 0.1f;
            _timeToListenMessage = 0.001f;
        }
    }

    @Override
    protected void RoundOver(NotifyMessage.RoundOver roundOver)
    {
        RoundOver(roundOver, null);
    }

    protected void RoundOver(NotifyMessage.RoundOver roundOver, int[] roundResults)
    {
        // Round and game points are shown relative to _myID.
        _roundResultList.setPoints(roundOver.roundResultPoints, roundResults, _myID);

        _pointsList.setPoints(roundOver.gamePoints, _myID);

        HideTableHint();

        // A non-negative playerID marks the end of the game; game-over handling runs only if the
        // game is not already over.
        if (roundOver.playerID >= 0)
        {
            if (isGameOver() == false)
                OnGameOver(roundOver.playerID);

            _roundResultList.moveDown();
        }
        else
        {
            // Between rounds the result list is raised by 70 and the table tap listener restored
            // so a tap can continue; once the game is over it moves down instead.
            if (isGameOver() == false)
                _roundResultList.moveUp(70);
            else
                _roundResultList.moveDown();

            AddTableActorListener();
        }

        TryShowBanner();
        ShowRoundResultList();
    }

    protected boolean IsCanShowBannerAdsAtRoundOver()
    {
        // Banners are allowed only once the human's hand has been emptied.
        return (_playersPacks != null && _playersPacks[0] != null && _playersPacks[0].getNumCards() == 0);
    }

    protected void DropTableCards(int playerID)
    {
        // The count is read first because takeLastCard shrinks the pack inside the loop; playerID
        // is not used here.
        int numCards = _tablePack.getNumCards();

        for (int i = 0; i < numCards; i++)
        {
            ScreenCard card = _tablePack.takeLastCard();
            card.remove();
        }
    }

    protected void OnEndStartGameDealCards()
    {
        if (_dealPlayer >= 0)
            ResetColorPlayerName(_dealPlayer);
    }

    protected void OnEndInGameDealCards()
    {
        // Once the deck has been dealt out, the trump hint is shown in its place.
        if (_mainPack.getNumCards() == 0)
            ShowMainPackTrumpHint();
    }

    @Override
    protected void SetPlayerHand(int newHand)
    {
        super.SetPlayerHand(newHand);

        // Only during play: the human's cards become playable on their own turn, otherwise grey
        // and inert; nothing is enabled while full parameters are still pending or when viewing
        // another's game.
        if (_currentRoundState == GAME_STATE.GAME_ROUND)
        {
            if (_playersPacks != null && _playersPacks[0] != null)
                _playersPacks[0].UncheckAllCards();

            if (_gdxGame.internetViewForeignGame == false)
            {
                if (_waitFullGameParameters == false)
                    if (_playerHand == 0)
                        InitPlayerPackToCanMove();
                    else
                        InitPlayerPackToWaitMove(true);
            }
        }

        // The sword marker is moved to the position for the new hand; a negative hand leaves it
        // where it is.
        if (_swordImage != null && newHand >= 0)
        {
            _swordImage.remove();
            _swordImage.setPosition(_swordPos[newHand].x, _swordPos[newHand].y, Align.center);

            AddStageActor(_swordImage, STAGE_LAYER.DOWN);

            _swordImage.toBack();
        }
    }

    protected abstract void CreateCanMoveChecker();

    protected void InitPlayerPackToCanMove()
    {
        for (int i = 0; i < _playersPacks[0].getNumCards(); i++)
        {
            ScreenCard card = _playersPacks[0].getCard(i);
            // Old listeners are cleared first so each call leaves at most one click listener per
            // card.
            card.clearListeners();

            if (_gdxGame.internetViewForeignGame)
            {
                card.setColor(Color.WHITE);
                card.setTouchable(Touchable.disabled);
            }
            else
            {
                CardPack cardPack = new CardPack();
                cardPack.addCard(new Card(_trumpSuit, 6));
                cardPack.addCard(new Card(_trumpSuit, 2));
                cardPack.addCard(new Card(_trumpSuit, 3));

                // A card is playable only if the subclass allows it and the checker accepts it
                // against the current hand, table and trump.
                if (IsCanMoveCard(card) && _canMoveChecker.isCanMove(card.getSuit(), card.getPower(), _screenPackPlayerAdapter, _screenTableAdapter, _trumpSuit))
                {
                    card.setColor(Color.WHITE);
                    card.setTouchable(Touchable.enabled);

                    AddCardClickListener(card);

                    // With visual hints on, playable cards are lifted by 9% of a card height.
                    if (_gdxGame.settings.visualCardHint)
                        card.addAction(Actions.moveBy(0, _baseCardHeight * 0.09f, 0.1f));
                }
                else if (_gdxGame.settings.visualCardHint == false)
                {
                    card.setColor(Color.WHITE);
                    card.setTouchable(Touchable.enabled);
                }
                else
                {
                    card.setColor(GetInactiveColor(card));
                }
            }
        }
    }

    protected boolean IsCanMoveCard(ScreenCard card)
    {
        return true;
    }

    protected Color GetInactiveColor(ScreenCard card)
    {
        return Color.LIGHT_GRAY;
    }

    protected void AddCardClickListener(final ScreenCard card)
    {
        // In tap mode a single tap sends the move when singleTapMove is set; otherwise the pack's
        // clickToCard handles the tap and sends the move through the given listener.
        if (_gdxGame.curGameSettings.dragMove == false)
        {
            card.addListener(new ClickListener()
            {
                @Override
                public void clicked(InputEvent event, float x, float y)
                {
                    if (_gdxGame.curGameSettings.singleTapMove)
                        SendCardMove(card);
                    else if (_gdxGame.curGameSettings.dragMove == false)
                        _playersPacks[0].clickToCard(card, new ClickListener()
                        {
                            @Override
                            public void clicked(InputEvent event, float x, float y)
                            {
                                SendCardMove(card);
                            }
                        });
                }
            });
        }
        else
        {
            card.addListener(new ClickListener()
            {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
                {
                    // Only the first pointer starts a drag; other fingers are refused.
                    if (pointer != 0)
                        return false;

                    card.clearActions();

                    startX = x;
                    // The vertical grab offset is scaled by 0.3, so the card rides higher under
                    // the finger than where it was touched.
                    startY = y * 0.3f;
                    // The card's draw order is saved and the card brought to the front so it is
                    // drawn above the hand while dragged.
                    dragCardZindex = card.getZIndex();
                    card.toFront();

                    return true;
                }

                @Override
                public void touchDragged(InputEvent event, float x, float y, int pointer)
                {
                    card.clearActions();
                    // Each drag event moves the card by its offset from the grab point over 0.1 s,
                    // replacing any running move.
                    card.addAction(Actions.moveBy(x - startX, y - startY, 0.1f));
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button)
                {
                    // dropped on the table -> move, otherwise return card to the hand
                    if (OverlapTester.pointInRectangle(_tableActorBounds, card.getX(Align.center), card.getY(Align.bottom)))
                        SendCardMove(card);
                    else
                    {
                        // A card released off the table snaps back into the hand layout and its
                        // saved draw order is restored.
                        _playersPacks[0].CreateCardsPositions();
                        card.setZIndex(dragCardZindex);
                    }
                }
            });
        }
    }

    /**
     * Drag state shared by every card's listener; safe only because one drag at a time is
     * accepted.
     */
    float startX, startY;
    int dragCardZindex;

    protected synchronized void SendCardMove(ScreenCard card)
    {
        // Cards without listeners are inert, so a repeated tap or a card not enabled for this move
        // sends nothing; clearing listeners before sending blocks duplicates.
        if (card.getListeners().size > 0)
        {
            InitPlayerPackToWaitMove(false);
            // The move carries the wait ID from getWaitMoveID so the game can match it to the move
            // it requested.
            _gameNotify.sendMessage(new NotifyMessage.PlayerMove(_myID, card.getSuit(), card.getPower(), getWaitMoveID()));
        }
    }

    protected void InitPlayerPackToWaitMove(boolean gray)
    {
        // remove listeners and optionally paint cards gray
        if (_playersPacks != null && _playersPacks[0] != null)
            for (int i = 0; i < _playersPacks[0].getNumCards(); i++)
            {
                ScreenCard card = _playersPacks[0].getCard(i);
                SetCardIntachable(card, gray);
            }

        HideTableHint();
    }

    /**
     * Clearing listeners makes the card inert for SendCardMove; gray additionally paints it with
     * the inactive colour.
     */
    protected void SetCardIntachable(ScreenCard card, boolean gray)
    {
        card.clearListeners();

        if (gray)
            card.setColor(GetInactiveColor(card));
    }

    @Override
    public void update(float deltaTime)
    {
        super.update(deltaTime);

        // When the pause ends, message listening resumes after half the base wait scaled by
        // animation speed offline, or 0.01 s online or in tests, unless a wait is already set.
        if (_timeToDropTableCards > 0)
        {
            _timeToDropTableCards -= deltaTime;

            if (_timeToDropTableCards <= 0)
            {
                if (_timeToListenMessage <= 0)
                    if (_testMode == false && isOnlineGame() == false)
                        _timeToListenMessage = _baseTimeToListenMessage * 0.5f * _gdxGame.settings.globalAnimationMultipler;
                    else
                        _timeToListenMessage = 0.01f;

                _gdxGame.playSound(_gdxGame.assets.moveCardSound);

                HideTableHint();

                // The table is cleared only now, after the pause, keeping the winner recorded by
                // ReceiveDropTableCards.
                DropTableCards(_lastTableWin);
            }
        }
    }

    protected void PlayerMove(NotifyMessage.PlayerMove move)
    {
        // The card is looked up by suit and power in the mover's hand; if absent nothing moves,
        // but the sound and OnEndMove still run.
        ScreenCard card = _playersPacks[move.playerID].takeCard(move.suit, move.power);
        if (card != null)
        {
            card.turned = move.turned;
            card.setColor(Color.WHITE);
            card.clearListeners();
            card.setTouchable(Touchable.disabled);
            // Single-card moves go to the table under the mover's ID, so the table pack can place
            // each player's card by seat.
            _tablePack.addPlayerCard(card, move.playerID, false);

            if (move.playerID == 0 && _gdxGame.internetViewForeignGame == false)
                InitPlayerPackToWaitMove(true);
        }

        _gdxGame.playSound(_gdxGame.assets.moveCardSound);

        OnEndMove(move.playerID, move.drop);

        // Online games resume listening right away so the next message is not delayed.
        if (isOnlineGame())
            _timeToListenMessage = 0.001f;
    }

    protected void OnTurnFirstMainPackCard()
    {

    }

    protected void OnEndMove(int playerID, boolean drop)
    {
    }

    protected void PlayerMove(NotifyMessage.PlayerMoveMulti move)
    {
        // Multi-card moves hide the sword marker and add every found card to the table without a
        // player slot.
        if (_swordImage != null)
            _swordImage.remove();
        BaseScreenCardPack playerPack = _playersPacks[move.playerID];
        _gdxGame.playSound(_gdxGame.assets.moveCardSound);

        for (int i = 0; i < move.getCards().length; i++)
        {
            ScreenCard card = playerPack.takeCard((move.getCards()[i].suit), move.getCards()[i].power);
            if (card != null)
            {
                card.turned = move.turned;
                card.setColor(Color.WHITE);
                card.clearListeners();
                card.setTouchable(Touchable.disabled);
                _tablePack.addCard(card);
            }
        }

        if (move.playerID == 0 && _gdxGame.internetViewForeignGame == false)
            InitPlayerPackToWaitMove(true);

        OnEndMove(move.playerID, move.drop);

        if (isOnlineGame())
            _timeToListenMessage = 0.001f;
    }

    @Override
    protected void SetPlayerRoundPoints(int playerID, int roundPoints)
    {
        // The name label shows the round points after the name, e.g. "Name (12)".
        _playersNamesStrings[playerID].setText(_playersNames[playerID] + " (" + roundPoints + ")");
    }

    protected void SetPlayerDeal(NotifyMessage.PlayerDeal playerDeal)
    {
        if (_playersNamesStrings != null)
        {
            // The previous dealer's label is reset only if its index is valid; the new dealer
            // turns yellow.
            if (_dealPlayer >= 0 && _dealPlayer < _playersNamesStrings.length)
                ResetColorPlayerName(_dealPlayer);

            _playersNamesStrings[playerDeal.playerID].setColor(Color.YELLOW);
        }

        _dealPlayer = playerDeal.playerID;
    }

    protected void ProcessRedeal(int playerID, int redealCode)
    {

    }

    @Override
    protected String getPointsListTitle()
    {
        // The title is picked by the language setting as an index into three texts.
        return new String[]{"Очки:", "Очки:", "Points:"}[_gdxGame.settings.language];
    }

    private TextureRegion[] _suitsSmallTR;

    private void CreateSuitHintRegions()
    {
        Texture texture = LoadTexture("universal/suitsSmall.png");
        _suitsSmallTR = new TextureRegion[4];
        // The small-suits sheet holds four 64x64 icons side by side, indexed by suit.
        for (int suit = 0; suit < 4; suit++)
            _suitsSmallTR[suit] = new TextureRegion(texture, suit * 64, 0, 64, 64);
    }

    private void CreateMainPackTrumpHint()
    {
        if (_mainPackTrumpHint != null)
            _mainPackTrumpHint.remove();
        // A new group is always created, but it contains the badge and suit icon only when a trump
        // suit is set.
        _mainPackTrumpHint = new Group();
        if (_trumpSuit >= 0)
        {
            Image round = new Image(_gdxGame.assets.textRoundTR);
            // A 70x70 badge 10 units above the main pack centre, with the suit icon at 75% of its
            // size on top.
            round.setSize(70, 70);
            round.setPosition(_mainPack.getCenterX(), _mainPack.getCenterY() + 10, Align.center);
            _mainPackTrumpHint.addActor(round);
            Image trump = new Image(_suitsSmallTR[_trumpSuit]);
            trump.setSize(round.getWidth() * 0.75f, round.getHeight() * 0.75f);
            trump.setPosition(round.getX(Align.center), round.getY(Align.center), Align.center);
            _mainPackTrumpHint.addActor(trump);
        }
    }

    protected void ShowMainPackTrumpHint()
    {
        if (_trumpSuit >= 0)
        {
            CreateMainPackTrumpHint();

            AddStageActor(_mainPackTrumpHint, STAGE_LAYER.MIDDLE_TOP);
        }
    }

    protected void SetTrumpToPlayerPack(int trumpSuit)
    {
        // The human hand is given the trump suit and relaid out with it.
        _playersPacks[0].setTrumpSuit(trumpSuit);
        _playersPacks[0].CreateCardsPositions();
    }

    @Override
    protected void RestoreGameParameters(NotifyMessage.FullGameParameters gameParameters)
    {
        super.RestoreGameParameters(gameParameters);

        // The board is assumed to be a CardGameBoard; the screen is rebuilt from it in full.
        CardGameBoard gameBoard = (CardGameBoard) gameParameters.gameBoard;

        CreateScreenPacks(gameBoard.getMainPack());

        _trumpSuit = gameBoard.getTrumpSuit();
        if (_trumpSuit >= 0)
            SetTrumpToPlayerPack(_trumpSuit);

        CreateMainPackTrumpHint();

        // An empty deck removes the counter badge, otherwise the count is refreshed.
        if (_mainPack.getNumCards() == 0)
        {
            _mainPackRound.remove();
            _mainPackText.remove();
        }
        else
            _mainPackText.setText("" + _mainPack.getNumCards());

        for (int i = 0; i < gameBoard.getNumPlayers(); i++)
        {
            // Board seats are mapped to local IDs so the human's cards always land in pack 0.
            int localID = GetLocalPlayerID(i);
            int roundPoints = gameBoard.getRoundPoints(i);
            if (roundPoints != 0)
                SetPlayerRoundPoints(localID, roundPoints);

            int points = gameBoard.getPoints(i);
            _pointsList.setPoints(i, points, _myID);

            // Cards are face down for other seats, or for all seats when viewing someone else's
            // game, and tagged with their local owner.
            AddAllCardsToPack(gameBoard.getPlayerPack(i), _playersPacks[localID], true, localID > 0 || _gdxGame.internetViewForeignGame);

            for (int j = 0; j < _playersPacks[localID].getNumCards(); j++)
                _playersPacks[localID].getCard(j).setPlayerID(localID);
        }

        _playersPacks[0].CreateCardsPositions();

        // Table cards are restored last, face up; subclasses can use the player hand when
        // overriding RestoreTablePack.
        RestoreTablePack(gameParameters.gameBoard.getTablePack(), gameParameters.gameBoard.getPlayerHand());
    }

    protected void RestoreTablePack(GameTablePack cottonTablePack, int playerHand)
    {
        AddAllCardsToPack(cottonTablePack, _tablePack, true, false);
    }

    protected void TurnAllCards(int playerID)
    {
        BaseScreenCardPack pack = _playersPacks[playerID];
        for (int i = 0; i < pack.getNumCards(); i++)
        {
            ScreenCard card = pack.getCard(i);
            card.turned = false;
        }
    }

    @Override
    protected void OnGameOver(int playerID)
    {
        OnGameOver(playerID, false);
    }

    @Override
    protected void OnGameOver(int playerID, boolean full)
    {
        super.OnGameOver(playerID, full);

        // After game over taps on the table no longer shorten any wait.
        ClearTableActorListener();
    }

    protected void CreateWinPacks()
    {
        _winPacks.clear();

        for (int i = 0; i < getNumPlayers(); i++)
        {
            ScreenPlaceCardGame place = ((ScreenPlaceCardGame) _placeManager.getPlace(i));
            BaseScreenCardPack pack = new BaseScreenCardPack(place.get_winPackPosX(), place.get_winPackPosY(), place.get_winPackPosX(), place.get_winPackPosY());

            // Only the fourth seat's win pack is turned to 90 degrees.
            if (i == 3)
                pack.SetAngle(90, 90);

            _winPacks.add(pack);
        }
    }

    @Override
    protected void InitNewGameParameters(NotifyMessage.NewGame newGame)
    {
        super.InitNewGameParameters(newGame);

        // Points are zeroed on the old list before CreatePointsList runs for the new game.
        if (_pointsList != null)
            _pointsList.setPoints(0, _myID);
        CreatePointsList();
    }

    @Override
    void SetNumGameViewers(int numViewers)
    {
        if (_pointsList != null)
            _pointsList.setViewers(numViewers);
    }

    @Override
    protected void OnTimeToMoveOver()
    {
        if (_playersPacks != null && _playersPacks[0] != null)
            _playersPacks[0].UncheckAllCards();

        // When the move time runs out the human's hand turns grey and inert, unless only viewing.
        if (_gdxGame.internetViewForeignGame == false)
            InitPlayerPackToWaitMove(true);

        ClearTableActorListener();
    }

    @Override
    protected void OnCloseSettings()
    {
        if (_playersPacks != null && _playersPacks[0] != null)
            for (int i = 0; i < _playersPacks[0].getNumCards(); i++)
            {
                ScreenCard card = _playersPacks[0].getCard(i);
                // Only cards currently enabled get a fresh listener, so a changed tap or drag
                // setting takes effect without making other cards playable.
                if (card.getListeners().size > 0)
                {
                    card.clearListeners();
                    AddCardClickListener(card);
                }
            }
    }

    protected boolean IsNeedMainShowPackRoundHint()
    {
        return true;
    }

    @Override
    protected void TryShowBanner()
    {
        if (IsCanShowBannerAdsAtRoundOver())
            _gdxGame.ShowBannerBottom();
    }

    protected void CreateMainPack()
    {
        _mainPack = CreateMainPackObject();

        InitMainPackParameters();
    }

    protected void InitMainPackParameters()
    {
        _mainPack.setCardsSize(_baseCardWidth, _baseCardHeight);
        _mainPack.SetAngle(10, 10);
        // The main pack keeps a fixed 10-degree tilt; with enlarged cards it is drawn at 0.9
        // scale.
        _mainPack.setConstPack();

        if (_gdxGame.settings.globalCardMultipler > 1.1f)
            _mainPack.setScale(0.9f);
    }

    protected void CreateMainPackHelp()
    {
        _mainPackRound = new Image(_gdxGame.assets.textRoundTR);
        _mainPackRound.setSize(60, 60);
        float x = _mainPack.getCenterX();
        float y = _mainPack.getCenterY();
        // The badge centre is held at least 32 units from the left edge so the 60x60 badge stays
        // on screen.
        if (x < 32)
            x = 32;
        // Badge at 80% opacity a quarter card height above the pack centre, with the count text
        // centred on it; neither takes touches.
        _mainPackRound.setPosition(x, y + _baseCardHeight * 0.25f, Align.center);
        _mainPackRound.setColor(1f, 1f, 1f, 0.8f);
        _mainPackRound.setTouchable(Touchable.disabled);

        _mainPackText = new TextActor(_gdxGame.segoeFontBold, "" + _mainPack.getNumCards());
        _mainPackText.setColor(Color.BLACK);
        _mainPackText.setScale(0.6f);
        _mainPackText.setTouchable(Touchable.disabled);
        _mainPackText.setPosition(_mainPackRound.getX(Align.center), _mainPackRound.getY(Align.center), Align.center);
    }

    private void ShowStiker(Texture texture, int playerID)
    {
        // An earlier sticker for the same player is disposed before being replaced.
        if (_smileObject[playerID] != null)
            _smileObject[playerID].dispose();

        final float w = 220;
        final float h = 220;

        _smileObject[playerID] = new SmileGraphObject(texture);
        _smileObject[playerID].setSize(w, h);

        ScreenPlace place = getScreenPlace(playerID);
        setSmilePosition(playerID);

        // The sticker is framed by the player's chat-box region and shown for 3, not touchable.
        _smileObject[playerID].addWhiteRect(getChatRectRegion(place), place, 330, 330);
        _smileObject[playerID].setTouchable(Touchable.disabled);
        _smileObject[playerID].show(3);

        AddStageActor(_smileObject[playerID], STAGE_LAYER.MIDDLE_TOP);
    }

    // duration >= 10000 -> always show
    protected void ShowMessageOnCard(int playerID, String message, Color messageColor, float duration)
    {
        if (_playersPacks == null || _playersPacks[playerID] == null)
            return;

        Group group = new Group();
        TextActor text = new TextActor(_gdxGame.segoeFontBold, message);
        text.setScale(0.6f);

        float centerX = _playersPacks[playerID].getCenterX();
        float centerY = _playersPacks[playerID].getCenterY();

        float textWidth = text.calcLength() + 30;
        // correct to bottom/top screen sides
        float halfMsgHeight = 80 * 0.55f;
        // The box, 80 tall, is kept within the 0..853 vertical range by clamping its centre to
        // 44..809; the right clamp keeps the box's right edge on screen.
        if (centerY < halfMsgHeight)
            centerY = halfMsgHeight;
        else if (centerY > 853f - halfMsgHeight)
            centerY = 853f - halfMsgHeight;

        if (centerX > GdxGame.SCREEN_WIDTH - textWidth * 0.55f)
            centerX = GdxGame.SCREEN_WIDTH - textWidth * 0.55f;

        text.setPosition(centerX, centerY, Align.center);
        text.setColor(messageColor);

        Image round = new Image(_gdxGame.assets.ninePatchChatRound);
        round.setSize(textWidth, 80);
        round.setPosition(centerX, centerY, Align.center);

        group.addActor(round);
        group.addActor(text);

        // Short messages remove themselves after the delay and are tracked so ClearMessagesOnCards
        // can drop them early.
        if (duration < 10000)
        {
            SequenceAction actions = new SequenceAction();
            actions.addAction(Actions.delay(duration));
            actions.addAction(Actions.run(new Runnable()
            {
                @Override
                public void run()
                {
                    group.remove();
                    _messagesOnCard.remove(group);
                }
            }));
            group.addAction(Actions.after(actions));
        }

        if (duration < 10000)
        {
            AddStageActor(group, STAGE_LAYER.MIDDLE_TOP);
            _messagesOnCard.add(group);
        }
        else
            AddStageActor(group, STAGE_LAYER.MIDDLE_TOP);
    }

    protected void ShowSuitMessageOnCard(int playerID, final int roundSuit, float duration)
    {
        if (_playersPacks == null || _playersPacks[playerID] == null)
            return;

        final Group group = new Group();

        float centerX = _playersPacks[playerID].getCenterX();
        float centerY = _playersPacks[playerID].getCenterY();

        // The 90x90 box centre is clamped 49.5 units from the top, bottom and right edges, and the
        // suit icon is drawn 49.5 square.
        float halfMsgHeightAndWidth = 49.5f;
        if (centerY < halfMsgHeightAndWidth)
            centerY = halfMsgHeightAndWidth;
        else if (centerY > 853f - halfMsgHeightAndWidth)
            centerY = 853f - halfMsgHeightAndWidth;

        if (centerX > GdxGame.SCREEN_WIDTH - halfMsgHeightAndWidth)
            centerX = GdxGame.SCREEN_WIDTH - halfMsgHeightAndWidth;

        Image round = new Image(_gdxGame.assets.ninePatchChatRound);
        round.setSize(90, 90);
        round.setPosition(centerX, centerY, Align.center);
        group.addActor(round);

        Image suitImage = new Image(_suitsSmallTR[roundSuit]);
        suitImage.setSize(halfMsgHeightAndWidth, halfMsgHeightAndWidth);
        suitImage.setPosition(centerX, centerY, Align.center);
        group.addActor(suitImage);

        // After the delay the group removes itself.
        SequenceAction actions = new SequenceAction();
        actions.addAction(Actions.delay(duration));
        actions.addAction(Actions.run(new Runnable()
        {
            @Override
            public void run()
            {
                group.remove();
                _messagesOnCard.remove(group);
            }
        }));
        group.addAction(Actions.after(actions));

        AddStageActor(group, STAGE_LAYER.MIDDLE_TOP);
    }

    protected void ClearMessagesOnCards()
    {
        for (Group card : _messagesOnCard)
            card.remove();
        _messagesOnCard.clear();
    }

    @Override
    protected void SetGameState(GAME_STATE gameState)
    {
        super.SetGameState(gameState);

        // Any state change drops the timed messages still on screen.
        ClearMessagesOnCards();
    }

    protected void DealCardToPlayer(int playerID, int suit, int power)
    {
        DealCardToPlayer(playerID, suit, power, true);
    }

    protected void DealCardToPlayer(int playerID, int suit, int power, boolean playSound)
    {
        // The dealt card must be in the main pack; it is used without a null check.
        ScreenCard card = _mainPack.takeCard(suit, power);

        if (_mainPack.getNumCards() == 0)
        {
            _mainPackRound.remove();
            _mainPackText.remove();
        }
        else
            _mainPackText.setText("" + _mainPack.getNumCards());

        // Only seat 0 sees the card's face, and not even seat 0 while viewing someone else's game.
        card.turned = (playerID > 0 || _gdxGame.internetViewForeignGame); // show only to human player
        card.setPlayerID(playerID);
        BaseScreenCardPack screenPack = _playersPacks[playerID];
        screenPack.addCard(card);

        if (playSound)
            _gdxGame.playSound(_gdxGame.assets.moveCardSound);

        // The human's newly dealt card starts grey and inert; it is enabled later when the hand
        // passes to them.
        if (playerID == 0 && _gdxGame.internetViewForeignGame == false)
            SetCardIntachable(card, true);
    }

    @Override
    protected void NewRound()
    {
        for (BaseScreenCardPack pack : _winPacks)
            pack.clear();

        // Trump is reset so hints stay hidden until the next round sets a suit.
        _trumpSuit = -1;

        ClearMessagesOnCards();
    }
}
