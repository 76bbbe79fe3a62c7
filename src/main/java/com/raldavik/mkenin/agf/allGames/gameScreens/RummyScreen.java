/*
 * Runs the screen for a two-player rummy game on top of BaseCardGameScreen: it turns game messages
 * into card moves between the main pack, the table pack, the players' hands and per-player
 * combination packs, and it shows the Pass and Knock buttons and the clickable, green-highlighted
 * packs for local player 0. Round state in _canPass, _roundOver, _playerKnocking, _deadwood and
 * _playersCombinations is set by the message handlers and read by the button, hint and result
 * code, and onEndInitStartParameters resets it each round. InitCardSize must run before
 * CreateMainPackObject and CreateScreenTablePack, because both position the highlight images it
 * creates. LoadResources builds the two buttons that most input methods show or hide.
 */
package com.raldavik.mkenin.agf.allGames.gameScreens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.agf.agreeds.BaseAgreed;
import com.raldavik.mkenin.agf.agreeds.RummyAgreed;
import com.raldavik.mkenin.agf.allGames.GameScreenObjects.ScreenPlaceCardGame;
import com.raldavik.mkenin.agf.allGames.screensCardPacks.BaseScreenCardPack;
import com.raldavik.mkenin.agf.allGames.screensCardPacks.BaseTablePack;
import com.raldavik.mkenin.agf.allGames.screensCardPacks.PlayerRummyScreenCardPack;
import com.raldavik.mkenin.agf.allGames.screensCardPacks.RummyScreenCombinationPack;
import com.raldavik.mkenin.agf.allGames.screensCardPacks.ScreenCard;
import com.raldavik.mkenin.agf.graph.TextActor;
import com.raldavik.mkenin.agf.newVersion.BaseGame;
import com.raldavik.mkenin.agf.newVersion.CardPack;
import com.raldavik.mkenin.agf.newVersion.GAME_STATE;
import com.raldavik.mkenin.agf.newVersion.rummy.RummyGame;
import com.raldavik.mkenin.agf.newVersion.rummy.RummyGameBoard;
import com.raldavik.mkenin.agf.newVersion.rummy.RummyGameMoveChecker;
import com.raldavik.mkenin.agf.settings.cSettings;
import com.raldavik.mkenin.agf.statistic.cStatistic;
import com.raldavik.mkenin.agf.statistic.cStatisticRummy;
import com.raldavik.mkenin.netmsg.NotifyMessage;

import java.util.List;

public class RummyScreen extends BaseCardGameScreen {
    //region params
    private final Color[] _combColor = {new Color(0.8f,0.83f,0.8f, 1.0f),
                                        new Color(0.83f,0.8f,0.8f, 1.0f),
                                        new Color(0.8f,0.83f,0.8f, 1.0f),
                                        new Color(0.83f,0.8f,0.8f, 1.0f)};
    /**
     * Last combination message received for each player, indexed by msg.playerID; ShowTakedCards
     * reads it at the knock and does nothing for a player whose entry is still null.
     */
    NotifyMessage.CardMultiArrayMessage[] _playersCombinations = new NotifyMessage.CardMultiArrayMessage[2];
    /**
     * Indexed [player][pack]: packs 0 to 2 hold revealed combinations and pack 3 holds the
     * leftover cards, which are also the source of cards laid off onto the other player's
     * combinations.
     */
    private BaseScreenCardPack [][]_combinationsPack;
    /**
     * Deadwood points per player as reported through SetPlayerRoundPoints; RoundOver compares them
     * to choose the undercut, gin or big gin hint.
     */
    protected int []_deadwood = new int[2];

    /**
     * Set once a knock arrives, after which SetPlayerRoundPoints also shows the opponent's
     * deadwood.
     */
    private boolean _roundOver = false;
    /**
     * Player who knocked this round, or -1 while nobody has; RoundOver adds a knock hint only when
     * it is 0 or more.
     */
    private int _playerKnocking = -1;

    private Group _passButton;
    private Group _knockingButton;

    private RummyAgreed _rummyAgreed;

    /**
     * Cleared by a pass, by taking the table card and by any player move; RestoreGameParameters
     * also clears it when the board reports more than two take tries.
     */
    private boolean _canPass = true;
    /**
     * Cards that DropTableCards moves from the table pack to the winner's pack before emptying
     * this list.
     */
    Array<ScreenCard> _movedCards = new Array<ScreenCard>();
    /**
     * Card the local player just took from the table; IsCanMoveCard refuses to move it, and a deal
     * from the main pack resets it to null.
     */
    ScreenCard lastTakeTableCard = null;

    private String _deadwoodStr;
    private String _knockStr;
    private String _ginStr;
    private String _bigGinStr;
    private String _undercutStr;
    private String _selectCardsHintString;
    private String _waitTakeCardsHintString;

    /**
     * Highlight images placed behind whichever pack the local player may click; they are added to
     * the stage in the Create...Listener methods and removed in the Clear...Listener methods.
     */
    Image _greenLightMainPack;
    Image _greenLightTablePack;
    private PlayerRummyScreenCardPack _humanPack;
    //endregion

    //region construct
    public RummyScreen(GdxGame gdxGame, RummyAgreed rummyAgreed)
    {
        super(gdxGame, cSettings.GAME_TYPE.RUMMY, cSettings.GAME_CODE.RUMMY, rummyAgreed);

        // The language index picks one of three strings, so it has to be 0, 1 or 2 or the array
        // lookup throws.
        _deadwoodStr = new String[] {" (дэдвуд - "," (дэдвуд - "," (deadwood - "}[gdxGame.GetLang()];
        _knockStr = new String[] {"Стук", "Стук", "Knock"}[gdxGame.GetLang()];
        _ginStr = new String[] {"Джин", "Джин", "Gin"}[gdxGame.GetLang()];
        _bigGinStr = new String[] {"Бол. Джин", "Вел. Джин", "Big Gin"}[gdxGame.GetLang()];
        _undercutStr = new String[] {"Подрезка", "Підрізування", "Undercut"}[gdxGame.GetLang()];
    }

    @Override
    protected BaseGame CreateGameObject(int numPlayers) {
        return new RummyGame(isOnlineGame(), numPlayers);
    }

    @Override
    protected void LoadAgreedFromGame()
    {
        // Both fields point at the same agreed object, so the base class and this screen read the
        // same rule settings.
        _gameAgreed = _rummyAgreed = (RummyAgreed)_gameObject.getAgreed();
    }

    //endregion

    @Override
    protected void SetAgreed(BaseAgreed gameAgreed)
    {
        _gameAgreed = _rummyAgreed = (RummyAgreed)gameAgreed;
    }

    @Override
    protected void LoadAgreedFromSettings()
    {
        _gameAgreed = _rummyAgreed = _gdxGame.settings.rummyAgreed;
    }

    @Override
    protected void CreateScreenPacks(CardPack cardPack)
    {
        super.CreateScreenPacks(cardPack);

        // Runs after the base packs exist, because CreateCombinationsPacks reads the players' pack
        // positions.
        CreateCombinationsPacks();
    }

    @Override
    public void onEndInitStartParameters(NotifyMessage.InitStartRoundParametersComplite msg)
    {
        super.onEndInitStartParameters(msg);

        CreateRoundResultList();

        // Per-round reset: highlights and buttons are hidden, the stored combinations, deadwood
        // and knock state are cleared, and passing is allowed again.
        _greenLightTablePack.remove();
        _greenLightMainPack.remove();;
        _passButton.setVisible(false);
        _knockingButton.setVisible(false);
        _playersCombinations[0] = null;
        _playersCombinations[1] = null;
        _deadwood = new int[2];
        _playerKnocking = -1;
        _roundOver = false;
        _canPass = true;
        // The first messages of a round get six times the base listen time.
        _timeToListenMessage = _baseTimeToListenMessage*6.0f;
    }

    @Override
    protected Image CreateRulesIcon()
    {
        return CreateRulesIcon("Rummy");
    }

    @Override
    protected void RestoreGameParameters(NotifyMessage.FullGameParameters restoreParams)
    {
        _gameAgreed = restoreParams.gameAgreed;
        _rummyAgreed = (RummyAgreed)restoreParams.gameAgreed;

        super.RestoreGameParameters(restoreParams);

        // Two or fewer take tries mean passing may still be offered after a restore.
        if(((RummyGameBoard) restoreParams.gameBoard).getNumTryTakesCards() > 2)
        {
            _canPass = false;
        }

        // With equal points nobody can have won, so the block is skipped. Otherwise the loop finds
        // the lowest-scoring player and flags whether any score reached needPoints; for example,
        // with points 120 and 40 and needPoints 100, player 1 is lowest and the flag is set.
        if(restoreParams.gameBoard.getPoints(0) != restoreParams.gameBoard.getPoints(1))
        {
            int minPoints = 1000;
            int minPlayer = -1;
            int maxNumPoints = 0;

            for (int i = 0; i < getNumPlayers(); i++)
            {
                int points = restoreParams.gameBoard.getPoints(i);
                if(points < minPoints)
                {
                    minPlayer = i;
                    minPoints = points;
                }

                if(points >= ((RummyAgreed) restoreParams.gameAgreed).needPoints)
                    maxNumPoints = 1;
            }

            if(maxNumPoints != 0)
            {
                // The winner is the local slot opposite the lowest scorer, and that lowest
                // scorer's name turns red.
                int local = GetLocalPlayerID(minPlayer);
                int winner = local == 0?1:0;
                FinishGame(winner);
                if(!isOnlineGame())
                    OnGameOver(winner);
                _playersNamesStrings[local].setColor(Color.RED);
                _pointsList.setNameColor(local, Color.RED);
            }
        }
    }

    @Override
    protected void CreateCanMoveChecker()
    {
        _canMoveChecker = new RummyGameMoveChecker();
    }

    @Override
    protected cStatistic GetStatistic()
    {
        return new cStatisticRummy();
    }

    @Override
    protected boolean isCanSurrender()
    {
        return !isGameOver();
    }

    @Override
    protected String getPointsListTitle()
    {
        return new String[] {"Очки:", "Очки:", "Points:"}[_gdxGame.settings.language];
    }

    @Override
    protected BaseScreenCardPack CreateMainPackObject()
    {
        BaseScreenCardPack pack = new BaseScreenCardPack(
                GdxGame.SCREEN_HALF_WIDTH - _baseCardHeight*0.55f, GdxGame.SCREEN_HALF_HEIGHT + _baseCardHeight*0.2f,
                GdxGame.SCREEN_HALF_WIDTH - _baseCardHeight*0.55f + 5.0f, GdxGame.SCREEN_HALF_HEIGHT + _baseCardHeight*0.2f + 5.0f);
        _greenLightMainPack.setPosition(pack.getCenterX(), pack.getCenterY(), Align.center);
        return pack;
    }

    @Override
    protected void InitMainPackParameters()
    {
        super.InitMainPackParameters();
        _mainPack.SetAngle(0.0f, 0.0f);
        _mainPack.setScale(1.0f/_gdxGame.settings.globalCardMultipler);
    }

    @Override
    protected int getNumCardsOnSuit()
    {
        return 13;
    }

    @Override
    protected void CheckGameMessage(Object gameMessage)
    {
        if(gameMessage instanceof NotifyMessage.MoveCardFromPlayer)
        {
            NotifyMessage.MoveCardFromPlayer msg = (NotifyMessage.MoveCardFromPlayer)gameMessage;

            int playerId = GetLocalPlayerID(msg.fromPl);

            // A layoff: the card leaves the sender's leftover pack (index 3) and joins combination
            // pack msg.toID of the other player.
            ScreenCard card = _combinationsPack[playerId][3].takeCard(msg.card.suit, msg.card.power);
            _combinationsPack[playerId == 0?1:0][msg.toID].addCard(card);

            _timeToListenMessage = _gdxGame.settings.globalAnimationMultipler*2.0f;
            _gdxGame.playSound(_gdxGame.assets.moveCardSound);
        }
        else if(gameMessage instanceof NotifyMessage.TryFinishRound)
        {
            // A knock: both deadwood totals are shown, both hands are spread into their
            // combination packs, and the names move next to the revealed cards.
            int playerId = ((NotifyMessage.TryFinishRound) gameMessage).playerID;
            ShowChatMessage(playerId, _knockStr, 2.0f);
            _roundOver = true;
            _playerKnocking = playerId;

            ShowDeadwoodPoints(0);
            ShowDeadwoodPoints(1);

            ShowTakedCards(0);
            ShowTakedCards(1);

            for (int i = 0; i < 2; i++)
            {
                // A player with nothing in combination pack 0 keeps the name where it was.
                if(_combinationsPack[i][0].getNumCards() == 0)
                    continue;

                float x = _playersNamesStrings[i].getX(Align.left);
                float y = _playersNamesStrings[i].getY(Align.center);
                // Player 1's name goes below its pack using that pack's scale; player 0's name
                // goes above its pack at the unscaled card height.
                y = _combinationsPack[i][0].getPosY() - _baseCardHeight*_combinationsPack[i][0].getScale()*0.58f;
                if(i == 0)
                    y = _combinationsPack[i][0].getPosY() + _baseCardHeight*0.58f;

                _playersNamesStrings[i].setPosition(x, y, Align.left);
            }
            _swordImage.setVisible(false);

            _timeToListenMessage = _gdxGame.settings.globalAnimationMultipler*2.0f;
        }
        else if(gameMessage instanceof NotifyMessage.CardMultiArrayMessage)
        {
            NotifyMessage.CardMultiArrayMessage msg = (NotifyMessage.CardMultiArrayMessage) gameMessage;

            int playerId = msg.playerID;
            // For the local player the hand also marks which cards belong to each combination, and
            // if it is that player's turn the Pass and Knock buttons are worked out again.
            _playersCombinations[playerId] = msg;

            if(playerId == 0)
            {
                _humanPack.AddCardsToComb(msg);
                if(_playerHand == 0)
                    InitCanMoveParameters();
            }
        }
        else if(gameMessage instanceof NotifyMessage.CardMessage)
        {
            NotifyMessage.CardMessage msg = (NotifyMessage.CardMessage) gameMessage;
            // The taken card is the top of the table pack. The local player gets it touchable,
            // unless this is a viewed foreign game; otherwise its turned flag is set, the same
            // flag ShowTakedCards clears when it reveals cards.
            ScreenCard card = _tablePack.takeLastCard();

            int playerId = msg.playerID;
            if(playerId == 0 && !_gdxGame.internetViewForeignGame)
                card.setTouchable(Touchable.enabled);
            else
                card.turned = true;

            lastTakeTableCard = card;
            _playersPacks[playerId].addCard(card);
            _gdxGame.playSound(_gdxGame.assets.moveCardSound);
        }
        else if(gameMessage instanceof NotifyMessage.DealCardToPlayer)
        {
            NotifyMessage.DealCardToPlayer msg = (NotifyMessage.DealCardToPlayer) gameMessage;
            if (msg.playerID < 0) // card goes from the main pack to the table
            {
                ScreenCard card = _mainPack.takeCard(msg.suit, msg.power);
                // When the main pack empties, its counter and backing round are taken off the
                // stage instead of showing 0.
                if (_mainPack.getNumCards() == 0) {
                    _mainPackRound.remove();
                    _mainPackText.remove();
                } else
                    _mainPackText.setText("" + _mainPack.getNumCards());

                card.turned = false;
                _gdxGame.playSound(_gdxGame.assets.moveCardSound);
                _tablePack.addCard(card);
            }
            else
            {
                // A card dealt from the main pack clears the take-from-table restriction that
                // IsCanMoveCard applies.
                lastTakeTableCard = null;
                super.CheckGameMessage(gameMessage);
            }
        }
        else
            super.CheckGameMessage(gameMessage);
    }

    @Override
    protected void DropTableCards(int playerId)
    {
        // Each recorded card is taken out of the table pack by suit and power and handed to the
        // player's win pack.
        for(ScreenCard card: _movedCards)
        {
            _tablePack.takeCard(card.getSuit(), card.getPower());
            _winPacks.get(playerId).addCard(card);
        }

        _movedCards.clear();

        _timeToListenMessage = _baseTimeToListenMessage*3.0f;
    }

    //region create packs
    @Override
    protected BaseScreenCardPack CreateHumanPlayerPack()
    {
        float moveForChat = CalcMoveYForChatPlace(0);
        ScreenPlaceCardGame place = (ScreenPlaceCardGame) _placeManager.getPlace(0);
        _humanPack = new PlayerRummyScreenCardPack(place.get_packX(), place.get_packY()+moveForChat, place.get_packMaxX(), place.get_packMaxY()+ moveForChat);
        _humanPack.setMaxDistances(place.get_maxDistancesX() * 0.7f, place.get_maxDistancesY());
        _humanPack.SetAngle(place.get_packAngleMin() * 0.5f, place.get_packAngleMax() * 0.5f);
        _humanPack.setScale(1.2f);
        if(_gdxGame.internetViewForeignGame)
            _humanPack.hideCombinations();

        return _humanPack;
    }

    @Override
    protected void CreateScreenTablePack()
    {
        _tablePack = new BaseTablePack(
                GdxGame.SCREEN_HALF_WIDTH + _baseCardHeight*0.55f, GdxGame.SCREEN_HALF_HEIGHT + _baseCardHeight*0.2f,
                GdxGame.SCREEN_HALF_WIDTH + _baseCardHeight*0.55f, GdxGame.SCREEN_HALF_HEIGHT + _baseCardHeight*0.2f );
        _tablePack.setScale(1.0f/_gdxGame.settings.globalCardMultipler);
        _tablePack.SetAngle(0.0f, 0.0f);
        _greenLightTablePack.setPosition( _tablePack.getCenterX(), _tablePack.getCenterY(), Align.center);
    }

    void CreateCombinationsPacks()
    {
        // Two players, each with three combination packs plus one leftover pack.
        _combinationsPack = new BaseScreenCardPack[2][4];

        CreateCombinationsPacks(0);
        CreateCombinationsPacks(1);
    }

    void CreateCombinationsPacks(int playerId)
    {
        BaseScreenCardPack cardPack = _playersPacks[playerId];

        float newCardPackX = 0.0f;

        // Player 1's row sits on the top screen edge and player 0's row sits on the bottom edge.
        float y = (playerId > 0)?GdxGame.SCREEN_HEIGHT:0.0f;
        float multiplyer = 1.0f;
        float baseHeight = _baseCardHeight;
        float baseWidth = _baseCardWidth;

        // Only the opponent's packs shrink when the global card multiplier is above 1; for
        // example, a multiplier of 1.25 gives a multiplier of 0.8 and cards at 80% of the base
        // size.
        if(_gdxGame.settings.globalCardMultipler > 1.0f)
        {
            if(playerId > 0)
            {
                multiplyer = 1.0f/_gdxGame.settings.globalCardMultipler;
                baseHeight *= multiplyer;
                baseWidth *= multiplyer;
            }
        }
        float step = 5.0f + baseWidth;
        // Each pack slot is one card width plus 5 apart, and the packs start one and a half slots
        // to the right of the hand's position.
        float x = cardPack.getPosX() + 1.5f*step;

        // The leftover pack runs horizontally from one card width right of x to ten card widths
        // right of x, with cards overlapping at a quarter of a width.
        _combinationsPack[playerId][3] = new BaseScreenCardPack(x + baseWidth,
                y,
                baseWidth*10.0f + x,
                y);

        _combinationsPack[playerId][3].setMaxDistances(baseWidth*0.25f, 0.0f);
        _combinationsPack[playerId][3].setScale(multiplyer);

        // Vertical offsets scale with card height and are negated for player 1 so that its packs
        // hang down from the top edge. With a height of 100 and y = 0, player 0's packs span y -30
        // to 18; for player 1 they span H+30 to H-18.
        float coof = baseHeight;
        float dirForTop = 0.12f*coof;
        float dirForBot = coof*0.3f;
        if(playerId == 1)
        {
            dirForTop = -dirForTop;
            dirForBot = -dirForBot;
        }

        // The three combination packs are stacked vertically and laid out leftwards at x, x - step
        // and x - 2*step.
        for (int c=0; c<3; c++)
        {
            float combX = x + newCardPackX;

            _combinationsPack[playerId][c] = new RummyScreenCombinationPack(combX, dirForTop*4.0f + (y-dirForBot),
                    combX, y-dirForBot);
            _combinationsPack[playerId][c].setScale(multiplyer);

            newCardPackX -= step;
        }
    }
    //endregion

    protected void ShowTakedCards(int playerId)
    {
        BaseScreenCardPack humanPack = _playersPacks[playerId];
        NotifyMessage.CardMultiArrayMessage  msg = _playersCombinations[playerId];

        if(msg == null)
            return;

        // The combination order in the message sets both the target pack index and the tint taken
        // from _combColor.
        int cardComb = 0;
        for(List<NotifyMessage.Card> comb: msg.cards)
        {
            for(NotifyMessage.Card card: comb)
            {
                ScreenCard screenCard = humanPack.takeCard(card.suit, card.power);
                screenCard.turned = false;
                screenCard.setColor(_combColor[cardComb]);
                _combinationsPack[playerId][cardComb].addCard(screenCard);
            }

            cardComb++;
        }

        int zIndex = 0;
        // Whatever is left in the hand goes face up into the leftover pack in white. The z-order
        // rises from 0 for player 0 and falls from 10 for player 1, so the two rows overlap in
        // opposite directions.
        while (humanPack.getNumCards() > 0)
        {
            ScreenCard screenCard = humanPack.takeCard(0);
            screenCard.turned = false;
            _combinationsPack[playerId][3].addCard(screenCard);
            screenCard.setColor(Color.WHITE);

            if(playerId == 0)
                screenCard.setZIndex(zIndex);
            else
                screenCard.setZIndex(10-zIndex);
            zIndex++;
        }
    }

    @Override
    protected void RoundOver(NotifyMessage.RoundOver msg, int roundResultPoints[])
    {
        _roundResultList.setPoints(msg.roundResultPoints, roundResultPoints, _myID);
        _pointsList.setPoints(msg.gamePoints, _myID);

        ClearMainPackListener();
        ClearTableCardListener();

        // Hint only after a knock. If the knocker's deadwood is not below the opponent's, the
        // opponent gets the undercut hint (for example, 5 against 3). If the knocker's deadwood is
        // 0, the hint is gin, or big gin when the hand and all four combination packs hold 11
        // cards together.
        if(_playerKnocking >= 0) //undercut
        {
            int enemy = _playerKnocking == 0?1:0;

            if(_deadwood[_playerKnocking] >= _deadwood[enemy])
            {
                _roundResultList.setPointsHint(enemy, _undercutStr);
            }
            else if(_deadwood[_playerKnocking] == 0 )
            {
                int numCards = _playersPacks[_playerKnocking].getNumCards();
                for (BaseScreenCardPack combPack : _combinationsPack[_playerKnocking])
                    numCards += combPack.getNumCards();

                if(numCards == 11)
                {
                    _roundResultList.setPointsHint(_playerKnocking, _bigGinStr);
                }
                else
                    _roundResultList.setPointsHint(_playerKnocking, _ginStr);
            }
        }

        HideTableHint();

        _roundResultList.moveUp(70.0f);
        // A player id of 0 or more means the whole game is won, so the game-over flow runs.
        // Otherwise only the round ended, and the table listener is added so play can go on.
        if(msg.playerID >= 0 )
        {
            int winPlayer = msg.playerID;

            if(!isGameOver())
                OnGameOver(winPlayer);

            //force place
            _roundResultList.moveLeft();
        }
        else
        {
            if(!isGameOver())
                _roundResultList.moveRight();
            else
                _roundResultList.moveLeft();

            AddTableActorListener();
        }

        ShowRoundResultList();

        // Every player other than the game winner is marked red in both the names and the points
        // list.
        if(msg.playerID >= 0 )
        {
            int winPlayer = msg.playerID;
            for (int i=0; i<getNumPlayers(); i++)
            {
                if (i != winPlayer)
                {
                    _playersNamesStrings[i].setColor(Color.RED);
                    _pointsList.setNameColor(i, Color.RED);
                }
            }
        }
    }

    @Override
    protected void InitHintTexts()
    {
        super.InitHintTexts();

        _selectCardsHintString = new String[] {"Выберите карты на столе",  "Виберіть карти на столі", "Check cards on the table"}[_gdxGame.settings.language];
        _waitTakeCardsHintString = new String[] {"Ожидание сбора карт соперником",  "Очікування збору карток суперником", "Waiting for an opponent to collect cards"}[_gdxGame.settings.language];
    }

    @Override
    protected void SetGameState(GAME_STATE state)
    {
        super.SetGameState(state);
    }

    @Override
    protected void LoadResources()
    {
        super.LoadResources();

        InitPassButton();
        InitKnokingButton();
    }

    @Override
    boolean IsNeedAgreedSettings()
    {
        // Returns false for this game.
        return false;
    }

    @Override
    void InitCardSize()
    {
        super.InitCardSize();

        Color greenLight = new Color(0.2f, 0.8f, 0.2f, 0.7f);

        _greenLightMainPack = _gdxGame.CreateImage("whiteLight.png");
        _greenLightMainPack.setOrigin(Align.center);
        // The highlights are 1.3 card widths wide and 1.3*0.94 card heights tall, divided by the
        // global multiplier just like the main and table pack scales, so they match the shrunk
        // packs.
        float baseW = _baseCardWidth*1.3f*1.0f/_gdxGame.settings.globalCardMultipler;
        float baseH =  _baseCardHeight*1.3f*0.94f*1.0f/_gdxGame.settings.globalCardMultipler;
        _greenLightMainPack.setSize(baseW, baseH);
        _greenLightMainPack.setColor(greenLight);

        _greenLightTablePack = _gdxGame.CreateImage("whiteLight.png");
        _greenLightTablePack.setOrigin(Align.center);
        _greenLightTablePack.setSize(baseW, baseH);
        _greenLightTablePack.setColor(greenLight);
    }

    @Override
    protected void OnTimeToMoveOver()
    {
        super.OnTimeToMoveOver();
        // When the move timer runs out, neither button may stay clickable.
        _knockingButton.setVisible(false);
        _passButton.setVisible(false);
    }

    //region inputs

    private void InitPassButton()
    {
        _passButton = new Group();
        Image image = new Image(_gdxGame.assets.LoadTexture( "universal/buttonWhite.png"));
        image.setSize(210f, 80f);
        image.setPosition(GdxGame.SCREEN_HALF_WIDTH, GdxGame.SCREEN_HALF_HEIGHT * 0.7f, Align.center);
        image.addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                // Passing sends a TakeCard without suit or power and clears _canPass, so the Pass
                // button is not offered again this round.
                _passButton.setVisible(false);
                ClearTableCardListener();
                _canPass = false;
                _timeToListenMessage = _gdxGame.settings.globalAnimationMultipler * 0.5f;
                SendMessageToGame(new NotifyMessage.TakeCard(_myID, getWaitMoveID()));
            }
        });
        image.setOrigin(Align.center);
        // The Pass button pulses endlessly between 102% and 98% scale, one second each way.
        SequenceAction action = Actions.sequence();
        action.addAction(Actions.scaleTo(1.02f, 1.02f, 1f));
        action.addAction(Actions.scaleTo(0.98f, 0.98f, 1f));
        image.addAction(Actions.forever(action));
        _passButton.addActor(image);

        TextActor nameStr = new TextActor(_gdxGame.segoeFontBold, new String[] {"Пас", "Пас", "Pass"}[_gdxGame.settings.language]);
        nameStr.setScale(0.85f);
        nameStr.setPosition(image.getX(Align.center), image.getY(Align.center), Align.center);
        nameStr.setTouchable(Touchable.disabled);

        _passButton.addActor(nameStr);
        _passButton.setVisible(false);
        AddStageActor(_passButton, STAGE_LAYER.DOWN);
    }

    private void InitKnokingButton()
    {
        _knockingButton = new Group();
        Image image = new Image(_gdxGame.assets.LoadTexture( "universal/buttonWhite.png"));
        image.setSize( 210f, 80f);
        image.setPosition(GdxGame.SCREEN_HALF_WIDTH, GdxGame.SCREEN_HALF_HEIGHT * 0.7f, Align.center);
        image.addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                // Knocking first removes every draw option, then sends TryFinishRound; the game
                // answers with the TryFinishRound message handled in CheckGameMessage.
                ClearMainPackListener();
                ClearTableCardListener();
                _knockingButton.setVisible(false);

                _gdxGame.playSound(_gdxGame.assets.sendMsgSound);
                SendMessageToGame(new NotifyMessage.TryFinishRound(_myID, getWaitMoveID()));
            }
        });
        _knockingButton.addActor(image);

        TextActor nameStr = new TextActor(_gdxGame.segoeFont, _knockStr);
        nameStr.setScale(0.65f);
        nameStr.setPosition(image.getX(Align.center), image.getY(Align.center), Align.center);
        nameStr.setTouchable(Touchable.disabled);

        _knockingButton.addActor(nameStr);
        _knockingButton.setVisible(false);
        AddStageActor(_knockingButton, STAGE_LAYER.DOWN);
    }

    @Override
    protected boolean IsCanMoveCard(ScreenCard card)
    {
        // The card just taken from the table and any card inside a marked combination cannot be
        // dragged.
        return (card != lastTakeTableCard) && !_humanPack.IsCardInComb(card);
    }

    @Override
    protected Color GetInactiveColor(ScreenCard screenCard)
    {
        if(!_gdxGame.internetViewForeignGame)
        {
            // In the local player's own game, combination cards are tinted with their combination
            // colour; any other card is light gray.
            int comb = _humanPack.GetCardComb(screenCard);
            if (comb >= 0)
                return _combColor[comb];
        }

        return Color.LIGHT_GRAY;
    }

    /**
     * Returns true when the hand holds more than 10 cards, meaning the player has already drawn
     * and must now discard; draw listeners are cleared and only the hand becomes movable.
     */
    boolean InitCanMoveParameters()
    {
        _knockingButton.setVisible(false);
        _passButton.setVisible(false);
        // Pass is offered only while _canPass holds, the table has exactly one card and the main
        // pack holds exactly 31.
        if(_canPass && _tablePack.getNumCards() == 1 && _mainPack.getNumCards() == 31 && !_gdxGame.internetViewForeignGame)
        {
            _passButton.setVisible(true);
        }

        if(_playersPacks[0].getNumCards() > 10)
        {
             ClearMainPackListener();
             ClearTableCardListener();

            // Knock appears when deadwood minus the highest-value free card is below 11; for
            // example, deadwood 14 with a free card worth 5 gives 9, so Knock shows. The check
            // comes after the Clear calls because they hide the button.
            if(_deadwood[0] - _humanPack.getFreeCardMaxPoints() < 11 && !_gdxGame.internetViewForeignGame)
            {
                _knockingButton.setVisible(true);
            }

            super.InitPlayerPackToCanMove();
            return true;
        }

        return false;
    }

    @Override
    protected void InitPlayerPackToCanMove()
    {
        // Before drawing, the hand waits while the top table card is made clickable; the main pack
        // is clickable only while Pass is not offered.
        if(InitCanMoveParameters())
            return;

        InitPlayerPackToWaitMove(true);
        CreateTableCardListener();

        if(!_passButton.isVisible())
            CreateMainPackListener();
    }

    @Override
    protected void InitPlayerPackToWaitMove(boolean wait)
    {
        super.InitPlayerPackToWaitMove(wait);
        ClearTableCardListener();
        ClearMainPackListener();
        _knockingButton.setVisible(false);
    }

    private void CreateTableCardListener()
    {
        // Only the top table card gets a listener, and not when viewing another player's game.
        if(_tablePack.getNumCards() > 0 && !_gdxGame.internetViewForeignGame)
        {
            ScreenCard card = _tablePack.getLastCard();
            card.setTouchable(Touchable.enabled);
            card.addListener(new ClickListener()
            {
                @Override
                public void clicked(InputEvent event, float x, float y)
                {
                    ClearTableCardListener();
                    ClearMainPackListener();
                    _passButton.setVisible(false);
                    _canPass = false;
                    ScreenCard lastCard = _tablePack.getLastCard();

                    SendMessageToGame(new NotifyMessage.TakeCard(_myID, lastCard.getSuit(), lastCard.getPower(), getWaitMoveID()));
                }
            });
            // The highlight is pushed to the back of its layer so it glows behind the pack.
            AddStageActor( _greenLightTablePack, STAGE_LAYER.DOWN);
            _greenLightTablePack.toBack();
        }
    }

    private void CreateMainPackListener()
    {
        if(_mainPack.getNumCards() > 0 && !_gdxGame.internetViewForeignGame)
        {
            ScreenCard card = _mainPack.getLastCard();
            card.setTouchable(Touchable.enabled);
            card.addListener(new ClickListener()
            {
                @Override
                public void clicked(InputEvent event, float x, float y)
                {
                    ClearTableCardListener();
                    ClearMainPackListener();
                    
                    SendMessageToGame(new NotifyMessage.TakeCard(_myID, getWaitMoveID()));
                }
            });
            AddStageActor( _greenLightMainPack, STAGE_LAYER.DOWN );
            _greenLightMainPack.toBack();
        }
    }

    private void ClearMainPackListener()
    {
        // Only the top main pack card ever gets a listener, so clearing that card is enough; the
        // highlight and Knock button go too.
        if(_mainPack.getNumCards() > 0)
        {
            ScreenCard card = _mainPack.getLastCard();
            card.setTouchable(Touchable.disabled);
            card.clearListeners();
        }
        _greenLightMainPack.remove();
        _knockingButton.setVisible(false);
    }

    private void ClearTableCardListener()
    {
        // The table pack counterpart of ClearMainPackListener; it also hides Knock, so callers
        // that want Knock shown must set it after calling this.
        if(_tablePack.getNumCards() > 0)
        {
            ScreenCard lastCard = _tablePack.getLastCard();
            lastCard.setTouchable(Touchable.disabled);
            lastCard.clearListeners();
        }
        _greenLightTablePack.remove();
        _knockingButton.setVisible(false);
    }

    //endregion

    @Override
    protected void SetPlayerRoundPoints(int playerId, int points)
    {
        // The local player always sees their own deadwood, except when viewing a foreign game; the
        // opponent's deadwood appears only after a knock.
        _deadwood[playerId] = points;
        if((playerId == 0 && !_gdxGame.internetViewForeignGame) || _roundOver)
            ShowDeadwoodPoints(playerId);
    }

    protected void ShowDeadwoodPoints(int playerId)
    {
        _playersNamesStrings[playerId].setText(_playersNames[playerId] + _deadwoodStr + _deadwood[playerId] + ")");
    }

    @Override
    protected void PlayerMove(NotifyMessage.PlayerMove msg)
    {
        super.PlayerMove(msg);
        
        // Once any move is made, passing is no longer possible this round.
        _canPass = false;
        _passButton.setVisible(false);
    }

    @Override
    protected void CreateGameOverList(int nLocal)
    {
        super.CreateGameOverList(nLocal);
        _gameOverList.setPosition(GdxGame.SCREEN_WIDTH-GdxGame.SCREEN_HALF_WIDTH*0.5f, GdxGame.SCREEN_HALF_HEIGHT, Align.center);
    }

    @Override
    protected void OnEndMove(int playerId, boolean endMove) {}

    @Override
    protected void TryShowBanner() {}

    @Override
    protected void InitPlayersNamesOnTable()
    {
        super.InitPlayersNamesOnTable();
        float moveForChat = CalcMoveYForChatPlace(0);
        // The local name shifts by the same amount as the hand in CreateHumanPlayerPack, so they
        // stay aligned.
        _playersNamesStrings[0].moveBy(0, moveForChat);
    }

    @Override
    protected float CalcMoveYForChatPlace(int playerId)
    {
        // Only player 0 shifts, and only above a multiplier of 1.1; for example, 1.2 moves it down
        // by 24.
        if(playerId == 0 && (_gdxGame.settings.globalCardMultipler > 1.1f))
            return -_gdxGame.settings.globalCardMultipler*20.0f;
        return 0.0f;
    }
}
