/*
 * Runs the screen for a two-player card game in which cards are dealt onto a shared table and
 * collected by players, on top of a generic card-game screen. Incoming game messages shift taken
 * table cards toward the taker, count each player's taken cards and clubs, and on a drop move
 * those cards into the taker's win pack. In the take-cards state the local player checks table
 * cards and presses Take or Pass, which sends a multi-card move. The last table card is always
 * part of the selection. At round end both hands are cleared and each win pack is fanned out face
 * up, clubs first.
 */
package com.raldavik.mkenin.agf.allGames.gameScreens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.agf.agreeds.BaseAgreed;
import com.raldavik.mkenin.agf.agreeds.FurtAgreed;
import com.raldavik.mkenin.agf.allGames.GameScreenObjects.ScreenPlaceCardGame;
import com.raldavik.mkenin.agf.allGames.screensCardPacks.BaseScreenCardPack;
import com.raldavik.mkenin.agf.allGames.screensCardPacks.BaseTablePack;
import com.raldavik.mkenin.agf.allGames.screensCardPacks.ScreenCard;
import com.raldavik.mkenin.agf.graph.TextActor;
import com.raldavik.mkenin.agf.newVersion.BaseGame;
import com.raldavik.mkenin.agf.newVersion.Card;
import com.raldavik.mkenin.agf.newVersion.CardPack;
import com.raldavik.mkenin.agf.newVersion.GAME_STATE;
import com.raldavik.mkenin.agf.newVersion.furt.FurtGame;
import com.raldavik.mkenin.agf.newVersion.furt.FurtGameBoard;
import com.raldavik.mkenin.agf.newVersion.furt.FurtGameMoveChecker;
import com.raldavik.mkenin.agf.settings.cSettings;
import com.raldavik.mkenin.agf.statistic.cStatistic;
import com.raldavik.mkenin.agf.statistic.cStatisticFurt;
import com.raldavik.mkenin.netmsg.NotifyMessage;

import java.util.List;

public class FurtScreen extends BaseCardGameScreen {
    /**
     * Cards taken this round per player, indexed by player ID 0 or 1. The array is replaced with
     * zeros in onEndInitStartParameters and rebuilt from the board on restore. It feeds the name
     * suffix shown when showNumCards is on.
     */
    protected int[] _numTakesCards = new int[2];
    /**
     * Taken cards of suit 1, which the name suffix labels as clubs, per player, kept in step with
     * _numTakesCards.
     */
    protected int[] _numTakesTref = new int[2];
    /**
     * Table cards reported taken by CardMessage but not yet moved into a win pack. DropTableCards
     * moves them and empties this list.
     */
    Array<ScreenCard> _movedCards = new Array<>();
    private FurtAgreed _furtAgreed;
    private String _selectCardsHintString;
    private String _waitTakeCardsHintString;
    private Group _dropButton;
    private Group _takeButton;

    /**
     * Indexed by _gdxGame.GetLang(), so each array needs one entry per supported language, in the
     * same order as the other language arrays here.
     */
    String[] _errorCombination =
            {" - Ошибка сбора карт", " - Помилка збору карт", " - Take cards error"};

    String[] _addToNameCards =
            {" (карт - ", " (карт - ", " (cards - "};

    String[] _addToNameTref =
            {", треф - ", ", треф - ", ", clubs - "};

    public FurtScreen(GdxGame game, FurtAgreed agreed) {
        super(game, cSettings.GAME_TYPE.FURT, cSettings.GAME_CODE.FURT, agreed);
    }

    @Override
    protected BaseGame CreateGameObject(int netPlayers) {
        return new FurtGame(isOnlineGame(), netPlayers);
    }

    @Override
    protected void LoadAgreedFromGame() {
        // _furtAgreed is the typed view of the base class's _gameAgreed, so every setter here
        // assigns both fields to the same object.
        _gameAgreed = _furtAgreed = (FurtAgreed) _gameObject.getAgreed();
    }

    @Override
    protected void SetAgreed(BaseAgreed agreed) {
        _gameAgreed = _furtAgreed = (FurtAgreed) agreed;
    }

    @Override
    protected void LoadAgreedFromSettings() {
        _gameAgreed = _furtAgreed = _gdxGame.settings.furtAgreed;
    }

    @Override
    protected void CreateScreenPacks(CardPack mainPack) {
        super.CreateScreenPacks(mainPack);
        // Win packs must exist before DropTableCards or RestoreGameParameters add cards to them.
        CreateWinPacks();
    }

    @Override
    protected void CheckGameMessage(Object message) {
        // An error message means a take was rejected. The player is named in a toast, and if it is
        // local player 0 the selection reopens with cardMoved true, so cards already raised by
        // checking are lowered with movement.
        if (message instanceof NotifyMessage.ErrorMessage) {
            int playerID = ((NotifyMessage.ErrorMessage) message).playerID;
            _gdxGame.ShowToast(_playersNames[playerID] + _errorCombination[_gdxGame.GetLang()]);
            if (playerID == 0) {
                InitTakeCardsMode(true);
            }
            return;
        }

        if (message instanceof NotifyMessage.CardMessage) {
            NotifyMessage.CardMessage card = (NotifyMessage.CardMessage) message;
            // The table card is found by the suit and power carried in the message.
            ScreenCard moveCard = _tablePack.getCard(card.card.suit, card.card.power);
            int playerID = card.playerID;
            // The vertical shift is -0.25h + playerID * 0.5h. With a card height h of 100, player
            // 0 gets -25 and player 1 gets +25. A card the local player has checked is not shifted
            // unless autoTake is on.
            if (!moveCard.isChecked() || _furtAgreed.autoTake) {
                moveCard.addAction(Actions.after(Actions.moveBy(0, -_baseCardHeight * 0.25f + playerID * _baseCardHeight * 0.5f, 0.5f)));
            }

            // Both counters at zero means this is the first take of the round. Any red left on the
            // name labels from the previous round end is reset to white.
            if ((_numTakesCards[0] == 0) && (_numTakesCards[1] == 0)) {
                for (int p = 0; p < getNumPlayers(); p++) {
                    _playersNamesStrings[p].setColor(Color.WHITE);
                }
            }

            // playerID must be 0 or 1, because both counter arrays have length 2.
            _numTakesCards[playerID]++;
            if (moveCard.getSuit() == 1) {
                _numTakesTref[playerID]++;
            }

            if (_furtAgreed.showNumCards) {
                for (int player = 0; player < getNumPlayers(); player++) {
                    if (_numTakesCards[player] != 0) {
                        // With a count of 5 and 2 of suit 1 in English, this gives "Name (cards -
                        // 5, clubs - 2)". A player with a count of zero keeps the plain name.
                        _playersNamesStrings[player].setText(_playersNames[player] + _addToNameCards[_gdxGame.GetLang()] +
                                _numTakesCards[player] + _addToNameTref[_gdxGame.GetLang()] + _numTakesTref[player] + ")");
                    }
                }
            }

            _movedCards.add(moveCard);
            // Setting the listen delay to zero lets the next message be handled without waiting.
            _timeToListenMessage = 0;
        } else {
            if (message instanceof NotifyMessage.DealCardToPlayer) {
                NotifyMessage.DealCardToPlayer deal = (NotifyMessage.DealCardToPlayer) message;
                // A negative playerID deals the card to the table rather than to a hand. Deals to
                // players go to the base handler.
                if (deal.playerID < 0) {
                    ScreenCard moveCard = _mainPack.takeCard(deal.suit, deal.power);
                    // When the main pack is empty, its round marker and count label are removed;
                    // otherwise the label shows the remaining count.
                    if (_mainPack.getNumCards() == 0) {
                        _mainPackRound.remove();
                        _mainPackText.remove();
                    } else {
                        _mainPackText.setText("" + _mainPack.getNumCards());
                    }
                    // Table cards are shown face up.
                    moveCard.turned = false;
                    _gdxGame.playSound(_gdxGame.assets.moveCardSound);

                    _tablePack.addCard(moveCard);
                } else {
                    super.CheckGameMessage(message);
                }
            } else {
                super.CheckGameMessage(message);
            }
        }
    }

    @Override
    protected void DropTableCards(int playerID) {
        // Every card taken since the last drop leaves the table and joins the taker's win pack, in
        // the order it was taken.
        for (ScreenCard cardImage : _movedCards) {
            _tablePack.takeCard(cardImage.getSuit(), cardImage.getPower());
            _winPacks.get(playerID).addCard(cardImage);
        }
        _movedCards.clear();

        // After a drop, the next message waits three base intervals.
        _timeToListenMessage = 3 * _baseTimeToListenMessage;
    }

    @Override
    protected BaseScreenCardPack CreateHumanPlayerPack() {
        // The local hand uses the position of place 0, with 0.7 of that place's horizontal spacing
        // and a scale of 1.2.
        ScreenPlaceCardGame place = (ScreenPlaceCardGame) _placeManager.getPlace(0);
        BaseScreenCardPack pack = new BaseScreenCardPack(place.get_packX(), place.get_packY(), place.get_packMaxX(), place.get_packMaxY());
        pack.setMaxDistances(place.get_maxDistancesX() * 0.7f, place.get_maxDistancesY());
        pack.SetAngle(place.get_packAngleMin(), place.get_packAngleMax());
        pack.setScale(1.2f);
        return pack;
    }

    @Override
    protected void CreateScreenTablePack() {
        // The table row runs from 1.5 card heights from the left edge to one card height short of
        // the screen width, slightly above the vertical centre, with no fan angle.
        _tablePack = new BaseTablePack(_baseCardHeight * 1.5f, GdxGame.SCREEN_HALF_HEIGHT + _baseCardHeight * 0.2f,
                GdxGame.SCREEN_WIDTH - _baseCardHeight, GdxGame.SCREEN_HALF_HEIGHT + _baseCardHeight * 0.2f);
        _tablePack.setScale(_gdxGame.settings.globalCardMultipler * 1.01f);
        _tablePack.setMaxDistances(_baseCardWidth * 1.2f, 0);
        _tablePack.SetAngle(0, 0);
    }

    @Override
    protected void InitHintTexts() {
        super.InitHintTexts();
        // Hint strings are indexed by settings.language, which takes the same three-language order
        // as the arrays above.
        _selectCardsHintString = new String[]{"Выберите карты на столе", "Виберіть карти на столі", "Check cards on the table"}[_gdxGame.settings.language];
        _waitTakeCardsHintString = new String[]{"Ожидание сбора карт соперником", "Очікування збору карток суперником", "Waiting for an opponent to collect cards"}[_gdxGame.settings.language];
    }

    @Override
    public void onEndInitStartParameters(NotifyMessage.InitStartRoundParametersComplite complite) {
        super.onEndInitStartParameters(complite);
        CreateRoundResultList();
        // Fresh zeroed counters for each new round; the name suffixes are rebuilt as cards are
        // taken.
        _numTakesCards = new int[2];
        _numTakesTref = new int[2];
        // The first message of a round waits six base intervals.
        _timeToListenMessage = _baseTimeToListenMessage * 6;
    }

    @Override
    protected Image CreateRulesIcon() {
        return CreateRulesIcon("Furt");
    }

    @Override
    protected void RestoreGameParameters(NotifyMessage.FullGameParameters resp) {
        // Both agreed fields are set from the response before the base restore runs.
        _gameAgreed = resp.gameAgreed;
        _furtAgreed = (FurtAgreed) resp.gameAgreed;
        super.RestoreGameParameters(resp);

        FurtGameBoard board = (FurtGameBoard) resp.gameBoard;
        List<Card>[] winCardsData = board.getWinCards();
        // The loop runs twice, first for _myID and then for the other ID, flipped between 0 and 1.
        // For example, _myID 1 processes player 1 and then player 0. Each won card is recreated,
        // counted, made untouchable and stacked into that player's win pack.
        int playerID = _myID;
        for (int repet = 0; repet < 2; repet++) {
            for (Card card : winCardsData[playerID]) {
                if (card.getSuit() == 1) {
                    _numTakesTref[playerID]++;
                }
                _numTakesCards[playerID]++;

                ScreenCard moveCard = CreateCard(card);
                // Only cards for index 0 are shown face up.
                moveCard.turned = (playerID != 0);
                moveCard.setTouchable(Touchable.disabled);
                AddStageActor(moveCard, STAGE_LAYER.MIDDLE);

                _winPacks.get(playerID).addCard(moveCard, true);
                _allCardsImages.add(moveCard);
            }
            playerID = (playerID == 1 ? 0 : 1);
        }
        if (_furtAgreed.showNumCards) {
            for (int player = 0; player < getNumPlayers(); player++) {
                if (_numTakesCards[player] != 0) {
                    _playersNamesStrings[player].setText(_playersNames[player] + _addToNameCards[_gdxGame.GetLang()] +
                            _numTakesCards[player] + _addToNameTref[_gdxGame.GetLang()] + _numTakesTref[player] + ")");
                }
            }
        }

        // The game-over check runs only when the two scores differ.
        if (resp.gameBoard.getPoints(0) != resp.gameBoard.getPoints(1)) {
            // Tracks the lowest score and its player; with a strict less-than, the first player
            // seen wins a tie.
            int minPoints = 1000;
            int minPointsPlayer = -1;
            boolean isGameOver = false;
            for (int p = 0; p < getNumPlayers(); p++) {
                int playerPoint = resp.gameBoard.getPoints(p);
                if (playerPoint < minPoints) {
                    minPoints = playerPoint;
                    minPointsPlayer = p;
                }

                // The game is over once any player's score reaches needPoints.
                if (playerPoint >= ((FurtAgreed) resp.gameAgreed).needPoints) {
                    isGameOver = true;
                }
            }

            if (isGameOver) {
                // The lowest scorer is mapped to a local index and the other player wins. For
                // example, with scores 12 and 7 and needPoints 10, the player on 7 loses and is
                // marked red.
                int minPlayer = GetLocalPlayerID(minPointsPlayer);
                int winner = (minPlayer == 0 ? 1 : 0);
                FinishGame(winner);
                // OnGameOver is called here only for offline games.
                if (!isOnlineGame()) OnGameOver(winner);
                _playersNamesStrings[minPlayer].setColor(Color.RED);
                _pointsList.setNameColor(minPlayer, Color.RED);
            }
        }
    }

    @Override
    protected void CreateCanMoveChecker() {
        _canMoveChecker = new FurtGameMoveChecker();
    }

    @Override
    protected cStatistic GetStatistic() {
        return new cStatisticFurt();
    }

    @Override
    protected int getNumCardsOnSuit() {
        // Each suit has 13 cards.
        return 13;
    }

    @Override
    protected boolean isCanSurrender() {
        return !isGameOver();
    }

    @Override
    protected String getPointsListTitle() {
        return new String[]{"Очки:", "Очки:", "Points:"}[_gdxGame.settings.language];
    }

    @Override
    protected BaseScreenCardPack CreateMainPackObject() {
        // A small pack area near the left edge at mid height, with a 5-pixel spread between its
        // corners.
        return new BaseScreenCardPack(20, GdxGame.SCREEN_HALF_HEIGHT + 20, 25, GdxGame.SCREEN_HALF_HEIGHT + 25);
    }

    /**
     * Removes every card actor from both hands and empties the hands. It then lays out the given
     * player's win pack as one flat row at that hand's position, with no trump sorting.
     */
    protected void ShowTakedCards(int player) {
        BaseScreenCardPack pack = _playersPacks[player];
        BaseScreenCardPack winPack = _winPacks.get(player);

        for (int p = 0; p < 2; p++) {
            for (int c = 0; c < _playersPacks[p].getNumCards(); c++) {
                _playersPacks[p].getCard(c).remove();
            }
            _playersPacks[p].clear();
        }

        pack.setTrumpSuit(-1);
        pack.SetAngle(0, 0);
        float posX = pack.getPosX();
        float posMaxX = pack.getPosMaxX();
        // Player 1's row starts 500 further right, and another 100 when the pack holds more than
        // 10 cards. Player 0's row ends 300 sooner when it holds fewer than 10.
        if (player == 1) {
            posX = posX + 500;
            if (winPack.getNumCards() > 10) {
                posX += 100;
            }
        } else {
            if (winPack.getNumCards() < 10) {
                posMaxX -= 300;
            }
        }

        float maxDistances = posMaxX - posX;
        // Spacing is the span divided by the card count, or by 1 when the pack is empty. Its size
        // is capped at half a card width and its sign is kept. For example, a span of 800 with 20
        // cards gives 40, while 5 cards give 160 before the cap.
        float distance = maxDistances / (winPack.getNumCards() > 0 ? winPack.getNumCards() : 1);
        if (distance > 0) {
            distance = Math.min(distance, _baseCardWidth * 0.5f);
        } else {
            distance = Math.max(distance, -_baseCardWidth * 0.5f);
        }

        // clubs are laid out first, then the remaining suits
        int maxPos = 0;
        for (int c = 0; c < winPack.getNumCards(); c++) {
            ScreenCard card = winPack.getCard(c);
            if (card.getSuit() == 1) {
                card.turned = false;
                // Powers 2 and 12 of suit 1 are offset vertically by 0.15 card heights: positive
                // for player 0, negative for player 1.
                float offsetY = (card.getPower() == 2 || card.getPower() == 12) ?
                        (player == 0 ? _baseCardHeight : -_baseCardHeight) * 0.15f : 0;
                card.addAction(Actions.moveToAligned(posX + distance * maxPos,
                        pack.getPosY() + offsetY, Align.center));
                // Bringing each card to the front makes later cards overlap earlier ones.
                card.toFront();
                maxPos++;
            }
        }
        // maxPos continues from the number of clubs, so the other suits follow directly after them
        // in the row.
        for (int c = 0; c < winPack.getNumCards(); c++) {
            ScreenCard card = winPack.getCard(c);
            if (card.getSuit() != 1) {
                card.turned = false;
                card.addAction(Actions.moveToAligned(posX + distance * maxPos,
                        pack.getPosY(), Align.center));
                card.toFront();
                maxPos++;
            }
        }
    }

    @Override
    protected boolean IsCanShowBannerAdsAtRoundOver() {
        // Banner ads are allowed only when the local hand and the local win pack are both empty.
        return (_playersPacks != null && _playersPacks[0] != null && _playersPacks[0].getNumCards() == 0 &&
                _winPacks.get(0).getNumCards() == 0);
    }

    /**
     * Left empty, so this game adds nothing at the end of a move.
     */
    @Override
    protected void OnEndMove(int player, boolean playerMoveInit) {

    }

    @Override
    protected void RoundOver(NotifyMessage.RoundOver over, int[] points) {
        super.RoundOver(over, points);
        // With a non-negative playerID, every player other than that one is marked red. A negative
        // ID skips the marking.
        if (over.playerID >= 0) {
            for (int p = 0; p < getNumPlayers(); p++) {
                if (p != over.playerID) {
                    _playersNamesStrings[p].setColor(Color.RED);
                    _pointsList.setNameColor(p, Color.RED);
                }
            }
        }

        // Player 1's name label moves down 50, the sword image is removed, and both win packs are
        // then laid out.
        _playersNamesStrings[1].moveBy(0, -50);
        _swordImage.remove();
        ShowTakedCards(0);
        ShowTakedCards(1);
    }

    @Override
    protected void ShowMainPackTrumpHint() {

    }

    @Override
    protected void SetPlayerHand(int playerID) {
        super.SetPlayerHand(playerID);

        // In the take-cards state the selection opens with cardMoved false, so cards are unchecked
        // without movement. In any other state the hint is hidden and the table locked.
        if (_currentRoundState == GAME_STATE.TAKE_CARDS) {
            InitTakeCardsMode(false);
        } else {
            HideTableHint();
            // Cards are lowered with movement only for a manual taker who is not viewing someone
            // else's game.
            DisableTableCards(!_gdxGame.internetViewForeignGame && !_furtAgreed.autoTake);
        }
    }

    /**
     * Does nothing while viewing a foreign game or with autoTake on. When the local hand holds the
     * move, it shows the Pass button, makes the table selectable and shows the select hint;
     * otherwise it shows the waiting hint.
     */
    void InitTakeCardsMode(boolean cardMoved) {
        // Clears any card selection left in the local hand first.
        if (_playersPacks != null && _playersPacks[0] != null) _playersPacks[0].UncheckAllCards();
        if (!_gdxGame.internetViewForeignGame && !_furtAgreed.autoTake) {
            if (_playerHand == 0) {
                _dropButton.setVisible(true);
                InitTableCardsListeners(cardMoved);
                ShowTableHint(_selectCardsHintString);
            } else {
                ShowTableHint(_waitTakeCardsHintString);
            }
        }
    }

    @Override
    protected void SetGameState(GAME_STATE state) {
        super.SetGameState(state);
        if (_currentRoundState != GAME_STATE.TAKE_CARDS) {
            _dropButton.setVisible(false);
            _takeButton.setVisible(false);
        }
    }

    @Override
    protected void LoadResources() {
        super.LoadResources();
        InitDropButton();
        InitTakeButton();
    }

    private void InitDropButton() {
        _dropButton = new Group();

        Image buttonBackground = new Image(_gdxGame.assets.LoadTexture("universal/buttonWhite.png"));
        buttonBackground.setSize(210, 80);
        buttonBackground.setPosition(GdxGame.SCREEN_WIDTH - 300, 60, Align.center);
        // Pass sends an empty take and then locks the table, lowering any checked cards with
        // movement.
        buttonBackground.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SendCancelTakeCards();
                DisableTableCards(true);
            }
        });
        _dropButton.addActor(buttonBackground);

        TextActor actor = new TextActor(_gdxGame.segoeFont, new String[]{"Пас", "Пас", "Pass"}[_gdxGame.settings.language]);
        actor.setScale(0.65f);
        actor.setPosition(buttonBackground.getX(Align.center), buttonBackground.getY(Align.center), Align.center);
        actor.setTouchable(Touchable.disabled);
        _dropButton.addActor(actor);
        _dropButton.setVisible(false);
        AddStageActor(_dropButton, STAGE_LAYER.DOWN);
    }

    private void InitTakeButton() {
        _takeButton = new Group();

        Image buttonBackground = new Image(_gdxGame.assets.LoadTexture("universal/buttonWhite.png"));
        buttonBackground.setSize(210, 80);
        buttonBackground.setPosition(GdxGame.SCREEN_WIDTH - 560, 60, Align.center);
        buttonBackground.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // With numTry equal to 1, the table is locked and every card is unchecked without
                // movement. Otherwise only the listeners are removed, so checked cards stay
                // raised.
                TrySendTakeCards();
                _takeButton.setVisible(false);
                if (_furtAgreed.numTry == 1) {
                    DisableTableCards(false);
                } else {
                    ClearTableCardsListeners();
                }
            }
        });
        _takeButton.addActor(buttonBackground);

        TextActor actor = new TextActor(_gdxGame.segoeFont, new String[]{"Забрать", "Забрати", "Take"}[_gdxGame.settings.language]);
        actor.setScale(0.65f);
        actor.setPosition(buttonBackground.getX(Align.center), buttonBackground.getY(Align.center), Align.center);
        actor.setTouchable(Touchable.disabled);
        _takeButton.addActor(actor);
        _takeButton.setVisible(false);
        AddStageActor(_takeButton, STAGE_LAYER.DOWN);
    }

    void InitTableCardsListeners(boolean cardMoved) {
        // Every card except the last gets a toggle listener. The take button shows while more than
        // one card is checked; because the last card is always checked, that means at least one
        // extra card.
        for (int i = 0; i < _tablePack.getNumCards() - 1; i++) {
            final ScreenCard card = _tablePack.getCard(i);
            if (cardMoved) {
                // With cardMoved true, checked cards are unchecked with movement; otherwise each
                // card is unchecked in place.
                if (card.isChecked()) card.uncheckCard(-1);
            } else {
                card.uncheckCardNoMove();
            }
            card.clearListeners();
            card.setTouchable(Touchable.enabled);
            card.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    if (card.isChecked()) {
                        card.uncheckCard(-1);
                        if (_tablePack.getNumCheckedCards() < 2) {
                            _takeButton.setVisible(false);
                        }
                    } else {
                        card.checkCard(-1);
                        if (_tablePack.getNumCheckedCards() > 1) {
                            _takeButton.setVisible(true);
                        }
                    }
                }
            });
        }
        // the last table card is always selected and cannot be toggled
        ScreenCard card = _tablePack.getLastCard();
        if (cardMoved) {
            if (card.isChecked()) card.uncheckCard(-1);
        } else {
            card.uncheckCardNoMove();
        }
        card.clearListeners();
        card.checkCard(-1);
    }

    protected void DisableTableCards(boolean cardMoved) {
        for (int i = 0; i < _tablePack.getNumCards(); i++) {
            final ScreenCard card = _tablePack.getCard(i);
            // Cards are unchecked with movement only when cardMoved is true and the card is
            // checked; every other card is unchecked in place.
            if (cardMoved && card.isChecked()) {
                card.uncheckCard(-1);
            } else {
                card.uncheckCardNoMove();
            }
            card.clearListeners();
            card.setTouchable(Touchable.disabled);
        }
    }

    /**
     * Removes input from all table cards and leaves their checked state unchanged.
     */
    protected void ClearTableCardsListeners() {
        for (int i = 0; i < _tablePack.getNumCards(); i++) {
            final ScreenCard card = _tablePack.getCard(i);
            card.clearListeners();
            card.setTouchable(Touchable.disabled);
        }
    }

    protected void SendCancelTakeCards() {
        // A card count of 0, tagged with the current wait-move ID, sends a pass with no cards.
        SendMessageToGame(new NotifyMessage.PlayerMoveMulti(_myID, 0, getWaitMoveID()));
        _takeButton.setVisible(false);
        _dropButton.setVisible(false);
    }

    protected void TrySendTakeCards() {
        // The move is sized to the checked count and filled in table order; c is the next free
        // slot.
        int checked = _tablePack.getNumCheckedCards();
        NotifyMessage.PlayerMoveMulti move = new NotifyMessage.PlayerMoveMulti(_myID, checked, getWaitMoveID());
        int c = 0;
        for (int i = 0; i < _tablePack.getNumCards(); i++) {
            ScreenCard card = _tablePack.getCard(i);
            if (card.isChecked()) {
                move.setCard(c, card.getSuit(), card.getPower());
                c++;
            }
        }
        SendMessageToGame(move);
        _timeToListenMessage = 0;
        _takeButton.setVisible(false);
        _dropButton.setVisible(false);
    }

    @Override
    protected void OnTimeToMoveOver() {
        // When the move time runs out, both buttons are hidden after the base handling.
        super.OnTimeToMoveOver();
        _takeButton.setVisible(false);
        _dropButton.setVisible(false);
    }
}
