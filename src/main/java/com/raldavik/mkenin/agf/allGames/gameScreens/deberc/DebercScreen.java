/*
 * Runs the screen side of a Deberc card game. It turns incoming game messages into card
 * animations, dialogs and hints, and turns the local player's taps into bet, move, declaration and
 * finish messages sent back to the game. CheckGameMessage is the entry point for incoming
 * messages: it dispatches by message type to handlers such as SetTrumpSuit, OnReceiveBetMessage,
 * ChangeSeven and the deal animation, and passes everything else to the base screen. SetPlayerHand
 * picks which dialog to open for the local seat from the current round state. On client games the
 * local seat's moves and tricks are applied at once, and the flags _saveMoveToGame, _needSendMove
 * and _playerHandLocalApply hold back a move until setWaitMoveID supplies a fresh move id, and
 * skip a hand change that was already applied locally.
 */
package com.raldavik.mkenin.agf.allGames.gameScreens.deberc;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.agf.agreeds.BaseAgreed;
import com.raldavik.mkenin.agf.agreeds.DebercAgreed;
import com.raldavik.mkenin.agf.allGames.GameScreenObjects.ScreenPlaceCardGame;
import com.raldavik.mkenin.agf.allGames.gameScreens.BaseCardGameScreen;
import com.raldavik.mkenin.agf.allGames.graph.BaseBetList;
import com.raldavik.mkenin.agf.allGames.graph.BigPointsList;
import com.raldavik.mkenin.agf.allGames.graph.BigPointsListDeberc;
import com.raldavik.mkenin.agf.allGames.graph.RoundResultList;
import com.raldavik.mkenin.agf.allGames.graph.RoundResultListDeberc;
import com.raldavik.mkenin.agf.allGames.graph.SimpleDialog;
import com.raldavik.mkenin.agf.allGames.screensCardPacks.BaseScreenCardPack;
import com.raldavik.mkenin.agf.allGames.screensCardPacks.DebercTablePack;
import com.raldavik.mkenin.agf.allGames.screensCardPacks.OneCardMoveTablePack;
import com.raldavik.mkenin.agf.allGames.screensCardPacks.PlayerDebercScreenCardPack;
import com.raldavik.mkenin.agf.allGames.screensCardPacks.ScreenCard;
import com.raldavik.mkenin.agf.allGames.screensCardPacks.TableCardPackAdapter;
import com.raldavik.mkenin.agf.graph.TextActor;
import com.raldavik.mkenin.agf.newVersion.BaseGame;
import com.raldavik.mkenin.agf.newVersion.Card;
import com.raldavik.mkenin.agf.newVersion.CardPack;
import com.raldavik.mkenin.agf.newVersion.GAME_STATE;
import com.raldavik.mkenin.agf.newVersion.GameTablePack;
import com.raldavik.mkenin.agf.newVersion.deberc.DebercGame;
import com.raldavik.mkenin.agf.newVersion.deberc.DebercGameMoveChecker;
import com.raldavik.mkenin.agf.settings.cSettings;
import com.raldavik.mkenin.agf.statistic.cStatistic;
import com.raldavik.mkenin.agf.statistic.cStatisticDeberc;
import com.raldavik.mkenin.netmsg.NotifyMessage;

import java.util.ArrayList;

/**
 * Seat 0 in the player arrays is handled as the local player throughout, for example in
 * ChangeSeven, SetPlayerHand and MoveWinPack; other seats are opponents or partners shown around
 * the table.
 */
public class DebercScreen extends BaseCardGameScreen {

    /**
     * Counts the rounds this screen has started; only NewRound increments it.
     */
    public int numRounds = 0;
    /**
     * The first four dialogs are built once in LoadResources and refilled before each show;
     * _declarationList and _bellaList are rebuilt on every show, and HideWindows removes all six
     * from the stage.
     */
    BaseBetList _firstBetList;
    BaseBetList _secondBetList;
    BaseBetList _redealBetList;
    BaseBetList _changeSevenList;
    BaseBetList _declarationList;
    RoundResultListDeberc _roundResultListDeberc;
    BaseBetList _bellaList;
    /**
     * Holds fresh face-up copies of the last finished trick, rebuilt in DropTableCards, emptied in
     * NewRound and shown from the previous-trick icon.
     */
    OneCardMoveTablePack _prevDropTablePack;
    /**
     * Same object as the local seat's pack returned by CreateHumanPlayerPack or
     * CreateBaseHumanPlayerPack, kept typed here for trump and Bella checks.
     */
    BaseScreenCardPack _playerPack;

    /**
     * Move held back while _saveMoveToGame is set; setWaitMoveID stamps it with the new move id,
     * sends it and clears it, and NewRound and RestoreGameParameters drop it.
     */
    NotifyMessage.PlayerMove _needSendMove = null;
    /**
     * Set on client games when the local seat is next to act after a locally advanced hand or a
     * locally dropped trick won by seat 0; while set, SendMoveMessage queues the move instead of
     * sending it, and setWaitMoveID clears it.
     */
    private boolean _saveMoveToGame = false;
    /**
     * True after the screen itself advanced the hand; the next SetPlayerHand for the same player
     * then only clears this flag, so the server's repeat of that change is not processed twice.
     */
    private boolean _playerHandLocalApply = false;

    private String _selectCardsHintString;

    Image prevTableIcon;

    private DebercAgreed _debercAgreed;
    private DebercTablePack _debercTablePack;
    private TextureRegion[] suitsTR;
    private TextureRegion[] suitsSmallTR;
    /**
     * Seat that fixed the trump, or -1 when SetTrumpSuit got a negative id; RoundOver uses it to
     * choose which points are passed to the result list, and its name is coloured green.
     */
    private int _roundBetWinner;
    /**
     * Reason code from RedealTypeQuestion: 1 shows the four sevens in the redeal dialog, any other
     * value shows the less-than-13-points text.
     */
    protected int _waitRedealCode;
    /**
     * From MustPlaySetter; when the dealer is seat 0 and this is set, the second bet list offers
     * only a Play button and no Pass.
     */
    protected boolean _mustPlay = false;
    /**
     * Set once the local player confirms the finish dialog, so TryShowDoezdList stops offering the
     * button; OnGameOver resets it.
     */
    private boolean _tryDoezd = false;

    /**
     * Size of a deal batch: a sound and a longer pause follow each full batch. NewRound resets it
     * to 3, and in a 4-player deal it drops to 2 once the dealer holds 6 cards.
     */
    private int numCardsAtOne = 3;

    /**
     * True when the last CanDeclarationPlayer message named this player's id, letting the Bella
     * question open even if only one of the two trump cards is still in hand.
     */
    boolean _canDeclarationBellaSecondCard = false;
    /**
     * Static, so shared by every instance; the constructor resets both fields.
     */
    public static boolean calcComb;
    public static int numCombinations;

    private Group _doezdList;

    /**
     * Each text array is indexed by the language setting; index 2 holds English, as the
     * constructor's check on language 2 shows.
     */
    String[] passStr = {"Пас", "Пас", "Pass"};
    String[] trumpStr = {"Козырь", "Козир", "Trump"};
    String[] playStr = {"Играю", "Граю", "Play"};
    String[] changeStr = {"Поменять", "Помiняти", "Change"};
    String[] objavStr = {"Объявить", "Оголосити", "Announce"};
    String[] bellaStr = {"Бэлла", "Белла", "Bella"};
    String[] yesStr = {"Да", "Да", "Yes"};
    String[] noStr = {"Нет", "Немае", "No"};
    String[] less13 = {"Менее 13 очков на руках.", "Менше 13 очок на руках", "Less than 13 points on the hands"};
    /**
     * Indexed by combStrId in ShowDeclarationString and by pack size minus 2 in
     * ShowDeclarationMessages, so a 3-card pack picks index 1 and a 6-card pack index 4; entries 0
     * and 3 are empty.
     */
    String[] combNames = {"", "Терц", "Берц", "", "Сотня", "Деберц"};
    String fromString = "от";
    /**
     * powerStrings and trumpStrings run in parallel and are picked by powerStrId when building a
     * declaration text.
     */
    String[] powerStrings = {"туза", "короля", "дамы", "валета", "десятки", "девятки", "восьмерки", "семерки"};
    String[] trumpStrings = {"козырного", "козырного", "козырной", "козырного", "козырной", "козырной", "козырной", "козырной"};

    /**
     * Resets the static combination counters for the new screen and, for language 2, replaces the
     * declaration word tables with English ones; the other text arrays already carry all three
     * languages.
     */
    public DebercScreen(GdxGame gdxGame, DebercAgreed gameAgreed) {
        super(gdxGame, cSettings.GAME_TYPE.DEBERC, cSettings.GAME_CODE.DEBERC, gameAgreed);
        calcComb = false;
        numCombinations = 0;
        if (gdxGame.settings.language == 2) {
            fromString = "from";
            combNames = new String[]{"","Terc","Berc","","Hundred","Deberc"};
            powerStrings = new String[]{"ace","king","queen","jack","10","9","8","7"};
            trumpStrings = new String[]{"trump","trump","trump","trump","trump","trump","trump","trump"};
        }
    }

    /**
     * Order matters here: the two seven packs and InitPositionsSuits read positions from the bet
     * lists, so every list must exist before those calls.
     */
    @Override
    protected void LoadResources() {
        super.LoadResources();
        LoadSuitsImages();
        CreateFirstBetRoundList();
        CreateSecondBetRoundList();
        CreateRedealList();
        CreateChangeSevenList();
        Create4SevenCardPack();
        CreateChange7CardPack();
        CreatePrevTableIcon();
        InitPositionsSuits();
    }

    /**
     * Preview pack for the change-the-seven dialog, 280 px wide, centred on that list's position
     * and 20 px above it.
     */
    private void CreateChange7CardPack() {
        chSevenPack = new BaseScreenCardPack(_changeSevenList.getBetListPos().x - 140, _changeSevenList.getBetListPos().y + 20, _changeSevenList.getBetListPos().x + 140, _changeSevenList.getBetListPos().y + 20);
    }

    /**
     * Builds one seven of each suit (power 7, the value ChangeSeven also looks up) with turned
     * false, the state used elsewhere to show a face, hidden until the redeal dialog adds the
     * pack.
     */
    private void Create4SevenCardPack() {
        seven4Pack = new BaseScreenCardPack(_redealBetList.getBetListPos().x - 180, _redealBetList.getBetListPos().y + 20, _redealBetList.getBetListPos().x + 180, _redealBetList.getBetListPos().y + 20);
        for (int i = 0; i < 4; i++) {
            ScreenCard newTableCard = new ScreenCard(_allCardsRegions[i][7], i, 7);
            seven4Pack.addCard(newTableCard, true);
            newTableCard.turned = false;
            newTableCard.setVisible(false);
        }
        seven4Pack.CreateCardsPositions();
    }

    /**
     * Both textures are horizontal strips of four suits, cut left to right: suit i starts at x = i
     * * 128 in the large strip and at x = i * 64 in the small one.
     */
    private void LoadSuitsImages() {
        suitsTR = new TextureRegion[4];
        suitsSmallTR = new TextureRegion[4];
        Texture texture;
        texture = LoadTexture("universal/suits.png");
        for (int i = 0; i < 4; i++) {
            suitsTR[i] = new TextureRegion(texture, i * 128, 0, 128, 128);
        }
        texture = LoadTexture("universal/suitsSmall.png");
        for (int i = 0; i < 4; i++) {
            suitsSmallTR[i] = new TextureRegion(texture, i * 64, 0, 64, 64);
        }
    }

    /**
     * Keeps the Deberc-typed reference and the base _gameAgreed pointing at the same object; the
     * same pairing is repeated in SetAgreed and LoadAgreedFromSettings.
     */
    protected void LoadAgreedFromGame() {
        _debercAgreed = (DebercAgreed) _gameObject.getAgreed();
        _gameAgreed = _debercAgreed;
    }

    protected void SetAgreed(BaseAgreed agreed) {
        _debercAgreed = (DebercAgreed) agreed;
        _gameAgreed = _debercAgreed;
    }

    @Override
    protected void LoadAgreedFromSettings() {
        _debercAgreed = _gdxGame.settings.debercAgreed;
        _gameAgreed = _debercAgreed;

    }

    /**
     * Adds the per-seat win packs that collect finished tricks after the base packs exist.
     */
    @Override
    protected void CreateScreenPacks(CardPack cards) {
        super.CreateScreenPacks(cards);
        CreateWinPacks();
    }

    /**
     * Main pack sits near the left edge at mid-height; slot 0 of it holds the open card that the
     * bet lists and the seven exchange read.
     */
    @Override
    protected BaseScreenCardPack CreateMainPackObject() {
        return new BaseScreenCardPack(80, GdxGame.SCREEN_HALF_HEIGHT + 20, 85, GdxGame.SCREEN_HALF_HEIGHT + 25);
    }

    @Override
    protected BaseGame CreateGameObject(int numclients) {
        return new DebercGame(isOnlineGame(), numclients);
    }

    /**
     * Some types first close every open dialog and then still run through the dispatch below; the
     * dispatch handles Deberc messages and passes the rest to the base screen.
     */
    @Override
    protected void CheckGameMessage(Object obj) {

        Gdx.app.log("CheckGameMessage", obj.toString());


        if (obj instanceof NotifyMessage.PlayerSurrender) {
            HideWindows();
        } else if (obj instanceof NotifyMessage.RoundOver) {
            HideWindows();
        } else if (obj instanceof NotifyMessage.PlayerMove) {
            HideWindows();
        } else if (obj instanceof NotifyMessage.DropTableCards) {
            // On a client that is not just viewing another game, the trick has already been
            // dropped locally from OnPlayerMove, so the server's drop message is ignored here.
            if (isClientGame() && !_gdxGame.internetViewForeignGame) {
                return;
            }
        }

        if (obj instanceof NotifyMessage.SetTrumpSuit) {
            int trumpSuit = ((NotifyMessage.SetTrumpSuit) obj).trumpSuit;
            int playerID = ((NotifyMessage.SetTrumpSuit) obj).playerID;
            // The suit message and sound appear only before play starts and only for a suit; the
            // trump is set in every case. The sound plays only for other players' choices.
            if (!_gdxGame.internetViewForeignGame && _currentRoundState != GAME_STATE.GAME_ROUND && trumpSuit >= 0) {
                ShowSuitMessageOnCard(playerID, trumpSuit, 2);
                if (playerID != 0) {
                    _gdxGame.playSound(_gdxGame.assets.actionSound);
                }
            }
            // Earlier messages on the cards are cleared before the trump is applied, whether or
            // not a suit message was just shown.
            ClearMessagesOnCards();
            SetTrumpSuit(playerID, trumpSuit);
        } else if (obj instanceof NotifyMessage.TryFinishRound) {
            // A finish announcement is shown for whoever holds the hand at that moment.
            CurrentPlayerSayDoezd();
        } else if (obj instanceof NotifyMessage.PlayerBet) {
            NotifyMessage.PlayerBet msg = (NotifyMessage.PlayerBet) obj;
            OnReceiveBetMessage(msg.playerID, msg.bet);
        } else if (obj instanceof NotifyMessage.MustPlaySetter) {
            _mustPlay = ((NotifyMessage.MustPlaySetter) obj).mustPlay;
        } else if (obj instanceof NotifyMessage.RedealTypeQuestion) {
            _waitRedealCode = ((NotifyMessage.RedealTypeQuestion) obj).codeOfRedeal;
        } else if (obj instanceof NotifyMessage.PlayerChange) {
            NotifyMessage.PlayerChange msg = (NotifyMessage.PlayerChange) obj;
            ChangeSeven(msg.playerID);
        } else if (obj instanceof NotifyMessage.CanDeclarationPlayer) {
            _canDeclarationBellaSecondCard = ((NotifyMessage.CanDeclarationPlayer) obj).playerID == _myID;

        } else if (obj instanceof NotifyMessage.FailGame) {
            // Stored until RoundOver hands it to the result list; NewRound resets it to 0.
            _roundBiteCode = ((NotifyMessage.FailGame) obj).type;
        } else if (obj instanceof NotifyMessage.ShowPlayerCards) {
            NotifyMessage.ShowPlayerCards msg = (NotifyMessage.ShowPlayerCards) obj;
            // During play or after game over the shown cards are laid out at once; in bidding and
            // declaration phases they are queued for the declaration dialog or for the reveal in
            // SetGameState.
            if (_currentRoundState == GAME_STATE.GAME_OVER || _currentRoundState == GAME_STATE.GAME_ROUND) {
                ShowTakedCards(msg);
            } else {
                _declarationPackMsg.add(msg);
            }
        } else if (obj instanceof NotifyMessage.CombinationDeclareString) {
            ShowDeclarationString((NotifyMessage.CombinationDeclareString) obj);
            // Gives the declaration text time to be read: 0.4 of the animation multiplier online,
            // 0.6 offline, and no extra pause in test mode.
            if (isOnlineGame()) {
                _timeToListenMessageStatic = 0.4f * _gdxGame.settings.globalAnimationMultipler;
            } else if (!_testMode) {
                _timeToListenMessageStatic = 0.6f * _gdxGame.settings.globalAnimationMultipler;
            }
        } else if (obj instanceof NotifyMessage.DealCardToPlayer && _dealPlayer >= 0) {
            NotifyMessage.DealCardToPlayer msg = (NotifyMessage.DealCardToPlayer) obj;
            DealCardToPlayer(msg.playerID, msg.suit, msg.power, false);
            // Cards inside a batch are dealt with no pause. With a batch of 3, the first and
            // second card of a hand (counts 1 and 2) continue at once, and the third (count 3)
            // plays a sound and waits 1.5 base intervals.
            if (_playersPacks[msg.playerID].getNumCards() % numCardsAtOne != 0) {
                _timeToListenMessage = 0.0f;
            } else {
                // Checked only at batch ends: in a 4-player deal, after the dealer's sixth card
                // every later batch is 2 cards.
                if (_playersPacks[_dealPlayer].getNumCards() == 6 && getNumPlayers() == 4) {
                    numCardsAtOne = 2;
                }
                _gdxGame.playSound(_gdxGame.assets.moveCardSound);
                _timeToListenMessage = _baseTimeToListenMessage * 1.5f;
            }
        } else {
            super.CheckGameMessage(obj);
        }
    }



    /**
     * Detaches every card actor of every player pack from the stage; ShowTakedCards calls it
     * before laying out taken cards.
     */
    private void RemovePlayerCards() {
        for (BaseScreenCardPack playersPack : _playersPacks) {
            for (int nCard = 0; nCard < playersPack.getNumCards(); nCard++) {
                ScreenCard card = playersPack.getCard(nCard);
                card.remove();
            }
        }
    }

    /**
     * Builds the text as combination name, then "from" and the rank word when powerStrId is not
     * negative, then a trump word when trumpStrId is not negative; the text stays on the player's
     * card for 2 seconds with a sound.
     */
    private void ShowDeclarationString(NotifyMessage.CombinationDeclareString msg) {
        int playerID = msg.playerID;
        String msgText = combNames[msg.combStrId];
        if (msg.powerStrId >= 0) {
            msgText = msgText + " " + fromString + " " + powerStrings[msg.powerStrId];
            if (msg.trumpStrId >= 0) {
                msgText = msgText + " " + trumpStrings[msg.powerStrId];
            }
        }
        ShowMessageOnCard(playerID, msgText, Color.BLACK, 2f);
        _gdxGame.playSound(_gdxGame.assets.actionSound);
    }

    /**
     * Fans out the cards a player declared. setConstPack freezes the pack's layout until update
     * restores it when _timeToReturnCards runs out.
     */
    private void ShowPlayerCards(NotifyMessage.ShowPlayerCards msg) {
        int playerID = msg.playerID;
        BaseScreenCardPack playerPack = _playersPacks[playerID];
        playerPack.setConstPack();
        // The step is 0.2 of a card width for other seats and 0.3 for the local seat.
        float CARD_STEP = _baseCardWidth * 0.2f;
        if (playerID == 0) {
            CARD_STEP = _baseCardWidth * 0.3f;
        }
        // The row starts half its width right of the pack centre and card k sits at startX - (k +
        // 1) * step; with 3 cards and step s the x positions are centre + 0.5s, centre - 0.5s and
        // centre - 1.5s.
        float startX = playerPack.getCenterX() + msg.pack.getNumCards() * CARD_STEP / 2;
        for (int nCard = 0; nCard < msg.pack.getNumCards(); nCard++) {
            Card getCard = msg.pack.getCard(nCard);
            ScreenCard tableCard = playerPack.getCard(getCard.getSuit(), getCard.getPower());
            float stepX = startX - (nCard + 1) * CARD_STEP;
            float stepY = tableCard.getY(Align.center);
            float angle = 0;
            // Seats 1 and 2 move the cards 0.3 card height down from where they lie; seat 3 stands
            // the row upright, rotated 90 degrees and shifted left, and seat 0 lifts its cards.
            if (playerID == 0) {
                stepY = stepY + _baseCardHeight * 0.5f;
            } else if (playerID == 1) {
                stepY = stepY - _baseCardHeight * 0.3f;
            } else if (playerID == 3) {
                stepX = tableCard.getX(Align.center) - _baseCardHeight * 0.3f;
                stepY = playerPack.getCenterY() - msg.pack.getNumCards() * CARD_STEP / 2 + nCard * CARD_STEP;
                angle = 90;
            } else {
                stepY = stepY - _baseCardHeight * 0.3f;
            }

            // The local seat only lifts its cards by 0.3 card height; other seats move and rotate
            // theirs in front of the rest and turn them face up.
            if (playerID == 0) {
                tableCard.turned = false;
                tableCard.addAction(Actions.moveBy(0, _baseCardHeight * 0.3f, 0.2f));
            } else {
                tableCard.addAction(Actions.moveToAligned(stepX, stepY, Align.center, 0.2f));
                tableCard.addAction(Actions.rotateTo(angle, 0.2f));
                tableCard.toFront();
                tableCard.turned = false;
            }
        }
    }

    /**
     * Exchanges the open card in main pack slot 0 with the seven of its suit from the given
     * player's hand; the seven goes back into slot 0.
     */
    private void ChangeSeven(int playerID) {
        ScreenCard mainCard = _mainPack.takeCard(0);
        BaseScreenCardPack playerPack = _playersPacks[playerID];
        ScreenCard sevenCard = playerPack.takeCard(mainCard.getSuit(), 7);

        _mainPack.addCard(sevenCard, 0);
        playerPack.addCard(mainCard);

        sevenCard.setColor(Color.WHITE);
        // The local player sees the gained card in the inactive colour; other seats, or any seat
        // while viewing another game, get it face down.
        if (playerID == 0 && !_gdxGame.internetViewForeignGame) {
            mainCard.setColor(GetInactiveColor(mainCard));
        } else {
            mainCard.turned = true;
        }

        // Waits for the main pack animation to finish, plus 0.01 s, before the next message is
        // read, except in test mode.
        if (!_testMode) {
            _timeToListenMessageStatic = _mainPack.getAnimationTime() + 0.01f;
        }
    }


    /**
     * Ends a trick: the previous-trick copy is rebuilt first, because the later loop empties the
     * table pack into the winner's win pack.
     */
    @Override
    protected void DropTableCards(int winner) {

        int numtableCards = _tablePack.getNumCards();
        // Old copies are detached from the stage before the pack is cleared, so the old trick does
        // not stay drawn.
        for (int i = 0; i < _prevDropTablePack.getNumCards(); i++) {
            _prevDropTablePack.getCard(i).remove();
        }
        _prevDropTablePack.clear();
        for (int cardNum = 0; cardNum < numtableCards; cardNum++) {
            ScreenCard tableCard = _tablePack.getCard(cardNum);
            // Only cards tagged with a player id of 0 or more are copied, as fresh face-up cards
            // that ignore touches.
            if (tableCard.get_playerID() >= 0) {
                ScreenCard newTableCard = CreateCard(tableCard.getSuit(), tableCard.getPower());
                newTableCard.turned = false;
                newTableCard.setTouchable(Touchable.disabled);
                _prevDropTablePack.addPlayerCard(newTableCard, tableCard.get_playerID(), true);
            }
        }

        // takeLastCard pulls cards from the end, so the count must be read before the loop; each
        // card is added to the winner's win pack.
        for (int cardNum = 0; cardNum < numtableCards; cardNum++) {
            ScreenCard tableCard = _tablePack.takeLastCard();
            _winPacks.get(winner).addCard(tableCard);
        }
        ShowPrevTableIcon();
        HideTableHint();
        // The finish button is offered only when the local seat took the trick and still has
        // cards; in every other case it is hidden.
        if (winner == 0 && _playerPack.getNumCards() > 0) {
            TryShowDoezdList();
        } else {
            HideDoezdList();
        }
        Gdx.app.log("deberc", "dropTableFinish");

        // On a client, when the local seat won a trick that was dropped locally and no move is
        // waiting to be sent, the hand is given to seat 0 here. _playerHand is reset to -1 so the
        // call is not skipped as a repeat, and the flag is then set so the server's own hand
        // message for seat 0 is skipped.
        if (isClientGame() && winner == 0 && !_gdxGame.internetViewForeignGame && _saveMoveToGame && _needSendMove == null) {
            Gdx.app.log("deberc", "dropTable setPlayerHand");
            _playerHand = -1;
            _playerHandLocalApply = false;
            SetPlayerHand(winner);
            _playerHandLocalApply = true;
        }

    }



    /**
     * The local hand uses place 0's bounds and angles, is scaled 1.2 and centred, and its cards
     * are spaced at most 0.6 of a card width apart (0.5 width times the 1.2 scale).
     */
    protected BaseScreenCardPack CreateHumanPlayerPack() {
        ScreenPlaceCardGame place = (ScreenPlaceCardGame) _placeManager.getPlace(0);
        _playerPack = new PlayerDebercScreenCardPack(place.get_packX(), place.get_packY(), place.get_packMaxX(), place.get_packMaxY());
        // The y limit comes from the place itself rather than from card size.
        _playerPack.setMaxDistances(_baseCardWidth * 0.5f * 1.2f, place.get_maxDistancesY());
        _playerPack.SetAngle(place.get_packAngleMin(), place.get_packAngleMax());
        _playerPack.setScale(1.2f);
        _playerPack.setCentered(true);
        return _playerPack;
    }


    protected BaseScreenCardPack CreateBaseHumanPlayerPack() {
        _playerPack = super.CreateBaseHumanPlayerPack();
        return _playerPack;
    }

    /**
     * Centres the table pack on the screen, spread 0.6 card height wide and 0.2 high; with a card
     * multiplier above 1 both the spread and the pack scale shrink by 0.9. For a card height of
     * 200 that gives x = 60 and y = 20, or x = 54 and y = 18 when shrunk.
     */
    @Override
    protected void CreateScreenTablePack() {
        float correctScale = _baseCardHeight;
        if (_gdxGame.settings.globalCardMultipler > 1) {
            correctScale = _baseCardHeight * 0.9f;
        }
        float x = 0.3f * correctScale;
        float y = 0.1f * correctScale;
        // _tablePack and _debercTablePack are the same object; the typed field gives OnPlayerMove
        // access to getTableWinHand.
        _tablePack = _debercTablePack = new DebercTablePack(GdxGame.SCREEN_HALF_WIDTH - x, GdxGame.SCREEN_HALF_HEIGHT - y, GdxGame.SCREEN_HALF_WIDTH + x, GdxGame.SCREEN_HALF_HEIGHT + y);

        if (_gdxGame.settings.globalCardMultipler > 1) {
            _tablePack.setScale(0.9f);
        }


        _tablePack.setMaxDistances(correctScale * 1.8f, 0.0f);
        _tablePack.SetAngle(0.0f, 0.0f);
        _tablePack.setAnimationTime(_gdxGame.settings.globalAnimationMultipler * 0.25f);

        // The adapter wraps the table pack and must be created after it; the previous-trick pack
        // is built last.
        _screenTableAdapter = new TableCardPackAdapter(_tablePack);

        CreatePrevDropTablePack();
    }

    /**
     * The previous-trick pack sits 65 px above screen centre, from 0.1 card height left of centre
     * to 0.4 right, scaled 0.85; the height factor is 0.8 with a card multiplier above 1.
     */
    private void CreatePrevDropTablePack() {
        float correctScale = _baseCardHeight;
        if (_gdxGame.settings.globalCardMultipler > 1) {
            correctScale = _baseCardHeight * 0.8f;
        }
        float x = 0.1f * correctScale;
        _prevDropTablePack = new OneCardMoveTablePack(GdxGame.SCREEN_HALF_WIDTH - x, GdxGame.SCREEN_HALF_HEIGHT - x + 65, GdxGame.SCREEN_HALF_WIDTH + 0.4f * correctScale, GdxGame.SCREEN_HALF_HEIGHT + 0.05f * correctScale + 65);
        _prevDropTablePack.setScale(0.85f);
        _prevDropTablePack.setMaxDistances(correctScale * 1.8f, 0.0f);
        _prevDropTablePack.SetAngle(0.0f, 0.0f);

    }


    /**
     * Adds the select-a-card hint only when the local hand has cards, and re-attaches the table
     * tap listener so taps can shorten waits.
     */
    protected void InitPlayerPackToCanMove() {
        super.InitPlayerPackToCanMove();
        if (_playerPack != null) {
            if (_playerPack.getNumCards() > 0) {
                ShowTableHint(_selectCardsHintString);
            }
        }
        // InitPlayerPackToWaitMove hides the hint again, and OnTimeToMoveOver removes this
        // listener when the move time runs out.
        AddTableActorListener();
    }

    protected void InitPlayerPackToWaitMove(boolean closeCards) {
        super.InitPlayerPackToWaitMove(closeCards);
        HideTableHint();
    }

    protected void InitHintTexts() {
        super.InitHintTexts();
        _selectCardsHintString = new String[]{"Выберите карту", "Виберіть карту", "Check card"}[_gdxGame.settings.language];
    }

    /**
     * A move for seat 0 whose card is no longer in the local hand is ignored completely, which
     * drops a repeat of a move whose card has already left the hand. Moves of other seats are
     * always applied.
     */
    protected void PlayerMove(NotifyMessage.PlayerMove msg) {
        if (msg.playerID == 0) {
            if (_playersPacks[msg.playerID].getCard(msg.suit, msg.power) != null) {
                super.PlayerMove(msg);
                OnPlayerMove(msg);
            }
        } else {
            super.PlayerMove(msg);
            OnPlayerMove(msg);
        }
    }

    /**
     * Runs after each applied move: it hides the finish button, shows a Bella declaration, and on
     * a client either settles a full trick locally or passes the turn on locally.
     */
    private void OnPlayerMove(NotifyMessage.PlayerMove msg) {
        HideDoezdList();
        if (msg.declaration) {
            ShowMessageOnCard(msg.playerID, bellaStr[_gdxGame.GetLang()], Color.BLACK, 2f);
            _gdxGame.playSound(_gdxGame.assets.receiveMsgSound);
        }

        // With a card from every seat on the table the trick is complete; the client finds the
        // winner from the trump and drops the trick at once instead of waiting for the server's
        // DropTableCards.
        if (_tablePack.getNumCards() == getNumPlayers()) {
            _timeToListenMessage = 0;
            if (isClientGame() && !_gdxGame.internetViewForeignGame) {
                // A local win sets _saveMoveToGame, so the next local move waits for the new move
                // id.
                int winHand = _debercTablePack.getTableWinHand(_trumpSuit);
                if (winHand == 0) {
                    _saveMoveToGame = true;
                }
                Gdx.app.log("deberc winhand _saveMoveToGame", "" + _saveMoveToGame);
                _playerHand = -1;
                ReceiveDropTableCards(winHand);
            }
        } else if (isClientGame() && _tablePack.getNumCards() > 0 && !_gdxGame.internetViewForeignGame && _needSendMove == null && !_saveMoveToGame) {
            int nextHand;
            // Seats wrap around: in a 4-player game a move by seat 3 passes the hand to seat 0,
            // and reaching seat 0 sets _saveMoveToGame.
            if (msg.playerID == getNumPlayers() - 1) {
                nextHand = 0;
            } else {
                nextHand = msg.playerID + 1;
            }
            if (nextHand == 0) {
                _saveMoveToGame = true;
            }
            Gdx.app.log("deberc _saveMoveToGame", "" + _saveMoveToGame);
            _playerHandLocalApply = false;
            SetPlayerHand(nextHand);
            _playerHandLocalApply = true;
        }
    }

    /**
     * Applies the local player's own move at once. Unlike PlayerMove, the hand-advancing logic in
     * OnPlayerMove runs even when the card is already gone, and nothing but that logic runs for
     * seats other than 0.
     */
    protected void PlayerMoveLocal(NotifyMessage.PlayerMove msg) {
        if (msg.playerID == 0) {
            if (_playersPacks[msg.playerID].getCard(msg.suit, msg.power) != null) {
                super.PlayerMove(msg);
            }

        }
        OnPlayerMove(msg);
    }

    /**
     * Handles a tapped card: a possible Bella opens the Yes/No question, and any other card is
     * sent straight away.
     */
    protected synchronized void SendCardMove(final ScreenCard card) {
        if (IsCanDeclareBella(card)) {
            ShowDeclareBellaQuestion(card);
        } else {
            SendMoveMessage(card, false, true);
        }
    }

    /**
     * True only for trump cards of power 1 or 2 when either the server allowed a declaration for
     * this player or the hand still holds both of those trumps.
     */
    private boolean IsCanDeclareBella(ScreenCard card) {
        return (card.getSuit() == _trumpSuit && (card.getPower() == 1 || card.getPower() == 2)) && (_canDeclarationBellaSecondCard || (_playerPack.findCard(_trumpSuit, 1) && _playerPack.findCard(_trumpSuit, 2)));
    }

    /**
     * A tap on the table shortens only the first running wait, in this priority: trick drop, then
     * message wait, then card return. The first two go to 0.001 s; the card return goes to 0.01 s
     * only when more than that is left.
     */
    @Override
    protected void InitTapListeners() {
        _tableActorListener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (DebercScreen.this._timeToDropTableCards > 0) {
                    DebercScreen.this._timeToDropTableCards = 0.001f;
                } else if (DebercScreen.this._timeToListenMessage > 0) {
                    DebercScreen.this._timeToListenMessage = 0.001f;
                } else if (DebercScreen.this._timeToReturnCards > 0.01f) {
                    DebercScreen.this._timeToReturnCards = 0.01f;
                }
            }
        };
    }

    /**
     * After start parameters arrive, the result list is created, the hand gets no trump yet, and
     * the first wait scales with seats; in a 4-player game it is 8 base intervals times the
     * animation multiplier.
     */
    @Override
    public void onEndInitStartParameters(NotifyMessage.InitStartRoundParametersComplite msg) {
        super.onEndInitStartParameters(msg);
        CreateRoundResultList();
        SetTrumpToPlayerPack(-1);
        _timeToListenMessage = _baseTimeToListenMessage * 2 * getNumPlayers() * _gdxGame.settings.globalAnimationMultipler;
    }

    protected Image CreateRulesIcon() {
        return CreateRulesIcon("Deberc");
    }

    /**
     * Points of each seat in the current round, filled by SetPlayerRoundPoints and replaced by a
     * new zeroed array on load, new round and round over.
     */
    private int[] _roundPoints;
    private int _roundBiteCode;

    /**
     * Redeal types 0, 1 and 2 each get a reason text in the redeal panel, and any other type shows
     * no panel. The 3 s wait is scaled by the animation multiplier.
     */
    @Override
    protected void ProcessRedeal(int playerID, int redealType) {
        _timeToListenMessage = 3f * _gdxGame.settings.globalAnimationMultipler;

        if (redealType == 0) {
            InitRedealProcess(playerID, new String[]{"Козырь не выбран", "Козир не обраний", "Trump not selected"}[_gdxGame.settings.language]);
        } else if (redealType == 1) {
            InitRedealProcess(playerID, new String[]{"4 семерки", "4 сімки", "4 sevens"}[_gdxGame.settings.language]);
        } else if (redealType == 2) {
            InitRedealProcess(playerID, less13[_gdxGame.settings.language]);
        }
        // A negative playerID means no player is named, so no cards are turned.
        if (playerID >= 0) {
            TurnAllCards(playerID);
        }
    }

    /**
     * Adds to _redealHintList a background sheet, the redeal title, the player's name when
     * playerID is 0 or more, and the reason text, stacked downward from 140 px above centre, then
     * puts the group on the middle stage layer.
     */
    void InitRedealProcess(int playerID, String message) {

        Image image;
        TextActor messageActor;

        image = new Image(new TextureRegion(LoadTexture("universal/listochek.png"), 0, 0, 512, 205));
        image.setSize(950, 500);
        image.setPosition(GdxGame.SCREEN_HALF_WIDTH, GdxGame.SCREEN_HALF_HEIGHT, Align.center);
        _redealHintList.addActor(image);

        messageActor = new TextActor(_gdxGame.segoeFont, redealStr);
        messageActor.setScale(1);
        messageActor.setPosition(GdxGame.SCREEN_HALF_WIDTH, GdxGame.SCREEN_HALF_HEIGHT + 140, Align.center);
        messageActor.setColor(blueColor);
        _redealHintList.addActor(messageActor);

        if (playerID >= 0) {
            TextActor playerName = new TextActor(_gdxGame.segoeFont, _playersNames[playerID]);
            playerName.setScale(0.8f);
            playerName.setPosition(GdxGame.SCREEN_HALF_WIDTH, GdxGame.SCREEN_HALF_HEIGHT + 50, Align.center);
            playerName.setColor(Color.FIREBRICK);
            _redealHintList.addActor(playerName);
        }

        messageActor = new TextActor(_gdxGame.segoeFont, message);
        messageActor.setScale(0.8f);
        messageActor.setPosition(GdxGame.SCREEN_HALF_WIDTH, GdxGame.SCREEN_HALF_HEIGHT - 40, Align.center);
        messageActor.setColor(blueColor);
        _redealHintList.addActor(messageActor);

        AddStageActor(_redealHintList, STAGE_LAYER.MIDDLE);
    }


    /**
     * The name label shows round points only when points display is on and either the finish rule
     * is off or the game is 2x2; the points are always stored.
     */
    @Override
    protected void SetPlayerRoundPoints(int playerID, int points) {

        // Example: a 3-player game with finish enabled never shows points here; a 2x2 game with
        // points display on does.
        if ((!_debercAgreed.gameDebercDoezd || is2x2()) && _debercAgreed.gameDebercShowPoints) {
            _playersNamesStrings[playerID].setText(_playersNames[playerID] + " (" + points + ")");
        }

        // Created lazily because points can arrive before OnFinishLoadGame or NewRound has made
        // the array.
        if (_roundPoints == null) {
            _roundPoints = new int[getNumPlayers()];
        }
        _roundPoints[playerID] = points;
    }

    @Override
    protected void OnFinishLoadGame() {
        super.OnFinishLoadGame();
        _roundPoints = new int[getNumPlayers()];
    }

    @Override
    protected RoundResultList CreateRoundResultListObject() {
        _roundResultListDeberc = new RoundResultListDeberc(_gdxGame, getNumPlayers(), is2x2());
        return _roundResultListDeberc;
    }

    /**
     * Passes the bet winner and the bite code to the result list before setting the points, then
     * reveals the round points of every seat whose hand is empty.
     */
    @Override
    protected void RoundOver(NotifyMessage.RoundOver msg, int[] roundResultPoints) {

        _roundResultListDeberc.setRoundBetWinner(_roundBetWinner);
        _roundResultListDeberc.setRoundBiteCode(_roundBiteCode);
        _roundResultList.setPoints(msg.roundResultPoints, roundResultPoints, _myID);
        _pointsList.setPoints(msg.gamePoints, _myID);
        // Seats that still hold cards keep the label set by SetPlayerRoundPoints.
        for (int i = 0; i < getNumPlayers(); i++) {
            if (_playersPacks[i].getNumCards() == 0) {
                _playersNamesStrings[i].setText(_playersNames[i] + " (" + _roundPoints[i] + ")");
            }
        }
        HideTableHint();
        // A non-negative playerID ends the game, so OnGameOver runs unless the game is already
        // over, and the result list moves down only when the local hand is empty.
        if (msg.playerID >= 0) {
            if (!isGameOver()) {
                OnGameOver(msg.playerID);
            }

            if (_playersPacks[0].getNumCards() == 0) {
                _roundResultList.moveDown();
            }
        } else {
            // A normal round end raises the result list by 70 px while the game goes on, lowers it
            // after game over, and re-attaches the table tap listener.
            if (!isGameOver()) {
                _roundResultList.moveUp(70);
            } else {
                _roundResultList.moveDown();
            }
            AddTableActorListener();
        }
        TryShowBanner();
        if (_playersPacks[0].getNumCards() == 0) {
            ShowRoundResultList();
        }

        _roundPoints = new int[getNumPlayers()];
    }


    /**
     * Chooses the points for the result list from the trump setter's entry in roundResultPoints.
     * In 2x2 games seats 2 and 3 map to entries 0 and 1, so a setter at seat 3 reads entry 1.
     */
    protected void RoundOver(NotifyMessage.RoundOver msg) {
        int player = _roundBetWinner;
        if (is2x2() && _roundBetWinner > 1) {
            player = player - 2;
        }
        // A positive entry passes null; otherwise the locally collected round points are passed.
        if (msg.roundResultPoints[player] > 0) {
            RoundOver(msg, null);

        } else {
            RoundOver(msg, _roundPoints);
        }
    }

    /**
     * The base call is told whether the local player still holds cards, and a new finish attempt
     * is allowed again.
     */
    @Override
    protected void OnGameOver(int winner) {
        super.OnGameOver(winner, _playerPack.getNumCards() > 0);
        _tryDoezd = false;
    }

    /**
     * Resets the queued move and closes dialogs before the base restore. Afterwards it re-applies
     * the Deberc view state: game over offline, a closed hand during bidding, the trump hint and
     * the finish button.
     */
    protected void RestoreGameParameters(NotifyMessage.FullGameParameters parameters) {
        _gameAgreed = parameters.gameAgreed;
        _debercAgreed = (DebercAgreed) parameters.gameAgreed;
        _needSendMove = null;
        HideWindows();

        super.RestoreGameParameters(parameters);

        // Offline only: when seat 0's points already reach the agreed win total, the game is ended
        // with winner 1 and the new-game button shown.
        if (!isOnlineGame() && _pointsList.getPoints(0) >= _debercAgreed.gameDebercWinPts) {
            OnGameOver(1);
            _newGameButton.setVisible(true);
        }

        // During bidding and redeal phases the local hand is kept closed and waiting.
        if (_currentRoundState == GAME_STATE.FIRST_BET || _currentRoundState == GAME_STATE.SECOND_BET || _currentRoundState == GAME_STATE.REDEAL || _currentRoundState == GAME_STATE.REDEAL_IN_GAME) {    // если идет торговля
            InitPlayerPackToWaitMove(true);
        }
        if (_trumpSuit >= 0) {
            ShowMainPackTrumpHint();
        }
        // The finish button returns only after at least one trick, when the local hand is not full
        // and the restored hand maps to local seat 0.
        if (_playerPack != null && _playerPack.getNumCards() < GetMaxCardOnHand() && parameters.gameBoard.getPlayerHand() >= 0
                && GetLocalPlayerID(parameters.gameBoard.getPlayerHand()) == 0) {
            TryShowDoezdList();
        }

    }

    /**
     * A full hand is 8 cards with 4 seats and 9 otherwise.
     */
    private int GetMaxCardOnHand() {
        if (getNumPlayers() == 4) {
            return 8;
        } else {
            return 9;
        }
    }

    @Override
    protected int getNumCardsOnSuit() {
        return 9;
    }

    /**
     * Seat count is capped at 4; is2x2 below treats an agreed count above 4 as the team variant,
     * so such a game still has 4 seats.
     */
    @Override
    public int getNumPlayers() {
        return Math.min(_gameAgreed.players, 4);
    }

    @Override
    public boolean is2x2() {
        return _gameAgreed.players > 4;
    }

    @Override
    protected void CreateCanMoveChecker() {
        _canMoveChecker = new DebercGameMoveChecker(_debercAgreed, is2x2());
    }

    @Override
    protected cStatistic GetStatistic() {
        return new cStatisticDeberc();
    }

    @Override
    protected float GetGamePlaySeconds() {
        return _gameObject.getPlayTime();
    }

    /**
     * When move time runs out, selected cards are unchecked, the hand closes unless another game
     * is only being viewed, and table taps stop shortening waits.
     */
    @Override
    protected void OnTimeToMoveOver() {
        if (_playersPacks != null && _playersPacks[0] != null) {
            _playersPacks[0].UncheckAllCards();
        }
        if (!_gdxGame.internetViewForeignGame) {
            InitPlayerPackToWaitMove(true);
        }

        ClearTableActorListener();
    }

    /**
     * Surrender is allowed in two-player games or offline, and only while the game is not over.
     */
    @Override
    protected boolean isCanSurrender() {
        return (getNumPlayers() == 2 || !_onlineGame) && !isGameOver();
    }

    @Override
    protected String getPointsListTitle() {
        return new String[]{"Очки:", "Очки:", "Points:"}[_gdxGame.settings.language];
    }

    @Override
    protected boolean IsCanShowBigList() {
        return true;
    }

    /**
     * Clears all per-round state: the queued move and the skip flag, the deal batch size back to
     * 3, points, bite code, the first-move flag for the declaration reveal, the previous trick and
     * the trump hint actors.
     */
    @Override
    protected void NewRound() {
        super.NewRound();
        _needSendMove = null;
        _playerHandLocalApply = false;
        numRounds++;
        numCardsAtOne = 3;
        _roundPoints = new int[getNumPlayers()];
        _roundBiteCode = 0;
        _firstMove = true;
        if (_prevDropTablePack != null) {
            HidePrevTableIcon();
            for (int i = 0; i < _prevDropTablePack.getNumCards(); i++) {
                _prevDropTablePack.getCard(i).remove();
            }
            _prevDropTablePack.clear();
        }

        if (trumpHintGlyph != null) {
            trumpHintGlyph.remove();
        }
        if (trumpHintSuit != null) {
            trumpHintSuit.remove();
        }
    }

    @Override
    protected boolean IsNeedMainShowPackRoundHint() {
        return false;
    }
    

    /**
     * Stores the trump, gives it to the local hand for the trump checks, refreshes the trump hint,
     * turns the dealer's name back to white and marks the setter green.
     */
    private void SetTrumpSuit(int playerID, int trumpSuit) {
        _trumpSuit = trumpSuit;
        _playerPack.setTrumpSuit(_trumpSuit);
        ShowMainPackTrumpHint();
        _roundBetWinner = playerID;
        // A trump set by nobody (negative playerID) colours no name, so only the dealer's colour
        // is reset.
        if (_dealPlayer >= 0) {
            _playersNamesStrings[_dealPlayer].setColor(Color.WHITE);
        }

        if (_roundBetWinner >= 0) {
            _playersNamesStrings[_roundBetWinner].setColor(Color.GREEN);
        }
    }

    protected void CreatePointsList() {
        super.CreatePointsList();
        _pointsList.SetHint("" + _debercAgreed.gameDebercWinPts);
    }

    /**
     * Sets the Deberc-typed reference from _gameAgreed before the base start sequence runs.
     */
    protected void StartNotLoadingGame() {
        _debercAgreed = (DebercAgreed) _gameAgreed;
        super.StartNotLoadingGame();
    }

    /**
     * Gives feedback on bets only in the two bidding phases and in the declaration phases; in
     * other states nothing happens.
     */
    private void OnReceiveBetMessage(int playerID, int bet) {
        if (_currentRoundState == GAME_STATE.FIRST_BET || _currentRoundState == GAME_STATE.SECOND_BET) {
            HideWindows();
            // A negative bet is a pass, matching the -1 that every Pass and No button sends; the
            // text stays for 5 seconds.
            if (bet < 0) {
                ShowMessageOnCard(playerID, passStr[_gdxGame.GetLang()], Color.BLACK, 5f);
            }
            getNumPlayers();

            if (playerID != 0) {
                _gdxGame.playSound(_gdxGame.assets.actionSound);
            }
            // Extra pauses apply only to other players in offline games outside test mode: 0.2
            // during bidding, 0.9 during declarations, each times the animation multiplier.
            if (playerID != 0 && !isOnlineGame() && !_testMode) {
                _timeToListenMessageStatic = 0.2f * _gdxGame.settings.globalAnimationMultipler;
            }
        }
        if (_currentRoundState == GAME_STATE.DECLARATIONS || _currentRoundState == GAME_STATE.DECLARATIONS_ALL) {
            if (playerID != 0 && !isOnlineGame() && !_testMode) {
                _timeToListenMessageStatic = 0.9f * _gdxGame.settings.globalAnimationMultipler;
            }
        }
    }

    @Override
    protected void OnEndMove(int playerID, boolean reverse) {
    }

    @Override
    protected BigPointsList CreateBigPointsObject() {
        return new BigPointsListDeberc(_gdxGame, _playersNames, getNumPlayers(), is2x2());
    }


    /**
     * Applies a hand change and, for the local seat, opens the dialog that fits the current phase.
     */
    @Override
    protected void SetPlayerHand(int playerID) {

        Gdx.app.log("Receive hand", "" + playerID);

        // the hand was already applied locally, skip the repeated one
        if (_playerHandLocalApply && _playerHand == playerID) {
            _playerHandLocalApply = false;
            return;
        }

        Gdx.app.log("Receive hand process", "" + playerID);

        super.SetPlayerHand(playerID);
        // No dialog opens while another game is only being viewed or while full game parameters
        // are still awaited.
        if (playerID == 0) {

            // Bidding, redeal, seven-exchange and declaration phases each have their own dialog;
            // in other phases only the base hand change applies.
            if (_gdxGame.internetViewForeignGame || _waitFullGameParameters) {
                return;
            }

            if (_currentRoundState == GAME_STATE.FIRST_BET) {
                ShowFirstBetList();
            } else if (_currentRoundState == GAME_STATE.SECOND_BET) {
                ShowSecondBetList();
            } else if (_currentRoundState == GAME_STATE.REDEAL || _currentRoundState == GAME_STATE.REDEAL_IN_GAME) {
                ShowRedealQuestion();
            } else if (_currentRoundState == GAME_STATE.CHANGE || _currentRoundState == GAME_STATE.CHANGE_IN_GAME) {
                ShowChangeSevenQuestion();
            } else if (_currentRoundState == GAME_STATE.DECLARATIONS || _currentRoundState == GAME_STATE.DECLARATIONS_ALL) {
                ShowDeclarationList();
            }
        } else {
            // When another seat acts during declarations, queued packs are dropped so a later
            // local dialog does not show stale cards.
            if (_currentRoundState == GAME_STATE.DECLARATIONS || _currentRoundState == GAME_STATE.DECLARATIONS_ALL) {
                _declarationPackMsg.clear();
            }
        }
    }


    /**
     * Three slot centres and one 130 px size for the suit images in both bet lists; filled by
     * InitPositionsSuits.
     */
    Vector2[] suitPos;
    Vector2 suitSize;

    void ShowFirstBetList() {
        InitFirstBetRoundList();
        AddStageActor(_firstBetList, STAGE_LAYER.MIDDLE_TOP);
    }

    void ShowSecondBetList() {
        InitSecondBetRoundList();
        AddStageActor(_secondBetList, STAGE_LAYER.MIDDLE_TOP);
    }

    /**
     * Pass sends bet -1; Play sends the suit of the open card in main pack slot 0 as the bet. Both
     * close the list.
     */
    void CreateFirstBetRoundList() {
        _firstBetList = new BaseBetList(_gdxGame, trumpStr[_gdxGame.GetLang()], 1.2f);
        _firstBetList.AddLeftButton(passStr[_gdxGame.GetLang()], 0.9f, 1, new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                _gdxGame.playSound(_gdxGame.assets.actionSound);
                SendMessageToGame(new NotifyMessage.PlayerBet(_myID, -1, getWaitMoveID()));
                _firstBetList.remove();
            }
        });
        _firstBetList.AddRightButton(playStr[_gdxGame.GetLang()], 0.9f, 1, new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                _gdxGame.playSound(_gdxGame.assets.actionSound);
                // The suit is read at click time, so a seven exchange before the click is taken
                // into account.
                SendMessageToGame(new NotifyMessage.PlayerBet(_myID, _mainPack.getCard(0).getSuit(), getWaitMoveID()));
                _firstBetList.remove();
            }
        });

        _firstBetList.setVisible(true);
    }

    /**
     * Its images and buttons depend on the open card and on _mustPlay, so they are added in
     * InitSecondBetRoundList before each show.
     */
    void CreateSecondBetRoundList() {
        _secondBetList = new BaseBetList(_gdxGame, trumpStr[_gdxGame.GetLang()], 1.2f);
        _secondBetList.setVisible(true);
    }

    /**
     * Slots are 180 px apart and each is 5 px lower than the last; for a list at (x, y) they are
     * (x - 180, y + 15), (x, y + 10) and (x + 180, y + 5).
     */
    void InitPositionsSuits() {
        suitPos = new Vector2[3];
        suitSize = new Vector2(130, 130);
        for (int i = 0; i < 3; i++)
            suitPos[i] = new Vector2(_firstBetList.getBetListPos().x - 180f + i * 180, _firstBetList.getBetListPos().y + 15 - i * 5);
    }

    /**
     * Shows the open card's suit alone in the middle slot.
     */
    void InitFirstBetRoundList() {
        _firstBetList.RemoveObjects();
        Image div;
        int randVert = _mainPack.getCard(0).getSuit();
        div = new Image(suitsTR[randVert]);
        div.setSize(suitSize.x, suitSize.y);
        div.setPosition(suitPos[1].x, suitPos[1].y, Align.center);
        _firstBetList.AddObject(div);
    }

    /**
     * Offers the three suits other than the open card's, dimmed to 0.4 alpha; tapping one dims the
     * rest, brightens it and records it. Play stays at 0.4 alpha and ignores clicks until
     * checkedSuit is 0 or more.
     */
    void InitSecondBetRoundList() {
        _secondBetList.RemoveObjects();
        _secondBetList.RemoveButtons();

        checkedSuit = -1;
        int randVert = _mainPack.getCard(0).getSuit();
        int distNum = 0;
        // show the three suits other than the open card's suit
        for (int i = 0; i < 4; i++) {
            if (i != randVert) {
                final Image div = new Image(suitsTR[i]);
                div.setSize(suitSize.x, suitSize.y);
                div.setPosition(suitPos[distNum].x, suitPos[distNum].y, Align.center);
                // For example, with the open suit 2 the slots show suits 0, 1 and 3, suits becomes
                // {0, 1, 3}, and tapping slot 2 sets checkedSuit to 3.
                div.setColor(1, 1, 1, 0.4f);
                final int tempdist = distNum;
                div.addListener(new ClickListener() {
                    public void clicked(InputEvent event, float x, float y) {
                        _secondBetList.SetObjectsAlpha(0.4f);
                        div.setColor(Color.WHITE);

                        // tempdist fixes the slot index for this listener, since distNum keeps
                        // changing in the loop.
                        checkedSuit = suits[tempdist];
                        _secondBetList.SetButtonsAlpha(1f);
                    }
                });
                _secondBetList.AddObject(div);


                // Maps slot number to suit for the click listeners above.
                suits[distNum++] = i;
            }
        }
        // The dealer who must play gets a single centred Play button and cannot pass.
        if (_dealPlayer == 0 && _mustPlay) {
            _secondBetList.AddCenterButton(playStr[_gdxGame.GetLang()], 0.9f, 0.4f, new ClickListener() {
                public void clicked(InputEvent event, float x, float y) {
                    if (checkedSuit >= 0) {
                        _gdxGame.playSound(_gdxGame.assets.actionSound);
                        SendMessageToGame(new NotifyMessage.PlayerBet(_myID, checkedSuit, getWaitMoveID()));
                        _secondBetList.remove();
                    }
                }
            });
        } else {
            _secondBetList.AddLeftButton(passStr[_gdxGame.GetLang()], 0.9f, 1, new ClickListener() {
                public void clicked(InputEvent event, float x, float y) {
                    _gdxGame.playSound(_gdxGame.assets.actionSound);
                    SendMessageToGame(new NotifyMessage.PlayerBet(_myID, -1, getWaitMoveID()));
                    _secondBetList.remove();
                }
            });
            _secondBetList.AddRightButton(playStr[_gdxGame.GetLang()], 0.9f, 0.4f, new ClickListener() {
                public void clicked(InputEvent event, float x, float y) {
                    if (checkedSuit >= 0) {
                        _gdxGame.playSound(_gdxGame.assets.actionSound);
                        SendMessageToGame(new NotifyMessage.PlayerBet(_myID, checkedSuit, getWaitMoveID()));
                        _secondBetList.remove();
                    }
                }
            });
        }


        // Enabled again because the list must accept taps on the suit images as well as on its
        // buttons.
        _secondBetList.setVisible(true);

        _secondBetList.setTouchable(Touchable.enabled);
    }

    BaseScreenCardPack seven4Pack;
    BaseScreenCardPack chSevenPack;

    /**
     * No sends bet -1 and Yes sends 1, with the current move id; both close the list.
     */
    void CreateRedealList() {
        _redealBetList = new BaseBetList(_gdxGame, redealStr, 1.2f);
        _redealBetList.AddLeftButton(noStr[_gdxGame.GetLang()], 0.9f, 1, new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                _gdxGame.playSound(_gdxGame.assets.clickSound);
                SendMessageToGame(new NotifyMessage.PlayerBet(_myID, -1, getWaitMoveID()));
                _redealBetList.remove();
            }
        });
        _redealBetList.AddRightButton(yesStr[_gdxGame.GetLang()], 0.9f, 1, new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                _gdxGame.playSound(_gdxGame.assets.clickSound);
                SendMessageToGame(new NotifyMessage.PlayerBet(_myID, 1, getWaitMoveID()));
                _redealBetList.remove();
            }
        });


        _redealBetList.setVisible(true);
    }

    /**
     * Code 1 shows the prepared four sevens; any other code shows the less-than-13-points text
     * slightly right of the list centre.
     */
    private void ShowRedealQuestion() {
        _redealBetList.RemoveObjects();
        // Objects are cleared first so a reopened dialog does not stack old content.
        if (_waitRedealCode == 1) {
            _redealBetList.AddPack(seven4Pack);
        } else {
            TextActor messageActor = new TextActor(_gdxGame.segoeFont, less13[_gdxGame.settings.language]);
            messageActor.setScale(0.7f);
            messageActor.setPosition(_redealBetList.getBetListPos().x + 10, _redealBetList.getBetListPos().y, Align.center);
            messageActor.setColor(blueColor);
            _redealBetList.AddObject(messageActor);
        }

        AddStageActor(_redealBetList, STAGE_LAYER.MIDDLE_TOP);
    }

    void CreateChangeSevenList() {
        _changeSevenList = new BaseBetList(_gdxGame, changeStr[_gdxGame.GetLang()], 1.2f);
        _changeSevenList.AddLeftButton(noStr[_gdxGame.GetLang()], 0.9f, 1, new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                _gdxGame.playSound(_gdxGame.assets.clickSound);
                SendMessageToGame(new NotifyMessage.PlayerBet(_myID, -1, getWaitMoveID()));
                _changeSevenList.remove();
            }
        });
        _changeSevenList.AddRightButton(yesStr[_gdxGame.GetLang()], 0.9f, 1, new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                _gdxGame.playSound(_gdxGame.assets.clickSound);
                SendMessageToGame(new NotifyMessage.PlayerBet(_myID, 1, getWaitMoveID()));
                _changeSevenList.remove();
            }
        });


        _changeSevenList.setVisible(true);
    }

    /**
     * Builds fresh preview cards for the seven and the open card so the real cards are not moved;
     * with an empty main pack the previous preview is left as it was.
     */
    void InitChangeSevenPack() {
        if (_mainPack.getNumCards() > 0) {
            chSevenPack.clear();

            ScreenCard mainCard = _mainPack.getCard(0);
            // Both previews copy the open card's suit; the seven uses power 7, the same value
            // ChangeSeven takes from the hand.
            ScreenCard sevenCard = new ScreenCard(_allCardsRegions[mainCard.getSuit()][7], mainCard.getSuit(), 7);
            ScreenCard mainViewCard = new ScreenCard(_allCardsRegions[mainCard.getSuit()][mainCard.getPower()], mainCard.getSuit(), mainCard.getPower());

            sevenCard.turned = false;
            mainViewCard.turned = false;

            sevenCard.setVisible(false);
            mainViewCard.setVisible(false);

            chSevenPack.addCard(sevenCard, true);
            chSevenPack.addCard(mainViewCard, true);
            chSevenPack.CreateCardsPositions();
        }
    }

    /**
     * Refills the preview before adding it, so the list always shows the current open card when
     * the main pack has one.
     */
    private void ShowChangeSevenQuestion() {
        _changeSevenList.RemoveObjects();
        InitChangeSevenPack();
        _changeSevenList.AddPack(chSevenPack);
        AddStageActor(_changeSevenList, STAGE_LAYER.MIDDLE_TOP);
    }

    /**
     * checkedSuit is -1 until a suit image is tapped in the second bet list; suits maps each of
     * the three slots to a suit.
     */
    int checkedSuit;
    int[] suits = new int[3];

    /**
     * Asks whether to declare Bella with the chosen card. No sends the move with no declaration;
     * Yes sends it with the declaration flag; both then close the list.
     */
    void ShowBellaList(final ScreenCard card) {
        if (_bellaList != null) {
            _bellaList.remove();
        }
        _bellaList = new BaseBetList(_gdxGame, objavStr[_gdxGame.GetLang()], 1.2f);
        _bellaList.AddLeftButton(noStr[_gdxGame.GetLang()], 0.9f, 1, new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                _gdxGame.playSound(_gdxGame.assets.clickSound);
                SendMoveMessage(card, false, true);
                _bellaList.remove();
            }
        });
        _bellaList.AddRightButton(yesStr[_gdxGame.GetLang()], 0.9f, 1, new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                SendMoveMessage(card, true, true);
                _bellaList.remove();
            }
        });

        _bellaList.setVisible(true);

        // Preview of trump powers 1 and 2, the pair IsCanDeclareBella checks, built as new face-up
        // cards.
        ScreenCard aceCard = new ScreenCard(_allCardsRegions[_trumpSuit][1], _trumpSuit, 1);
        ScreenCard kingCard = new ScreenCard(_allCardsRegions[_trumpSuit][2], _trumpSuit, 2);

        aceCard.turned = false;
        kingCard.turned = false;

        aceCard.setVisible(false);
        kingCard.setVisible(false);

        // Positioned from _changeSevenList's location, 200 px wide and 20 px above it.
        BaseScreenCardPack _kingAcepack = new BaseScreenCardPack(_changeSevenList.getBetListPos().x - 100, _changeSevenList.getBetListPos().y + 20, _changeSevenList.getBetListPos().x + 100, _changeSevenList.getBetListPos().y + 20);
        _kingAcepack.addCard(aceCard, true);
        _kingAcepack.addCard(kingCard, true);
        _kingAcepack.CreateCardsPositions();

        _bellaList.AddPack(_kingAcepack);

        AddStageActor(_bellaList, STAGE_LAYER.MIDDLE_TOP);
    }

    private void ShowDeclareBellaQuestion(ScreenCard cardSelected) {
        ShowBellaList(cardSelected);
    }

    /**
     * Closes the hand, builds the move with the current move id and the Bella flag, then sends it
     * now or holds it.
     */
    private void SendMoveMessage(ScreenCard card, boolean bella, boolean addToGame) {
        InitPlayerPackToWaitMove(false);
        NotifyMessage.PlayerMove msg = new NotifyMessage.PlayerMove(_myID, card.getSuit(), card.getPower(), getWaitMoveID());

        msg.declaration = bella;
        // While _saveMoveToGame is set the message waits in _needSendMove until setWaitMoveID
        // gives it a fresh id.
        if (_saveMoveToGame) {
            _needSendMove = msg;
        } else {
            SendMessageToGame(msg);
        }

        // The move is also applied locally as seat 0 when addToGame is set and _timeToAutoMove is
        // above 2.
        if (_timeToAutoMove > 2 && addToGame) {
            NotifyMessage.PlayerMove tempMsg = new NotifyMessage.PlayerMove(0, card.getSuit(), card.getPower(), getWaitMoveID());
            tempMsg.declaration = bella;
            PlayerMoveLocal(tempMsg);
        }
    }

    /**
     * Queue of shown-card messages received before play starts; read by the declaration dialog and
     * the first-move reveal, and cleared by both and by SetPlayerHand.
     */
    ArrayList<NotifyMessage.ShowPlayerCards> _declarationPackMsg = new ArrayList<NotifyMessage.ShowPlayerCards>();

    /**
     * Only the first queued pack is previewed, and the whole queue is then cleared; with an empty
     * queue the preview pack is empty. No sends bet -1 and Yes sends 1.
     */
    private void ShowDeclarationList() {
        if (_declarationList != null) {
            _declarationList.remove();
        }
        _declarationList = new BaseBetList(_gdxGame, objavStr[_gdxGame.GetLang()], 1.2f);
        _declarationList.AddLeftButton(noStr[_gdxGame.GetLang()], 0.9f, 1, new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                _gdxGame.playSound(_gdxGame.assets.clickSound);
                SendMessageToGame(new NotifyMessage.PlayerBet(_myID, -1, getWaitMoveID()));
                _declarationList.remove();
            }
        });
        _declarationList.AddRightButton(yesStr[_gdxGame.GetLang()], 0.9f, 1, new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                SendMessageToGame(new NotifyMessage.PlayerBet(_myID, 1, getWaitMoveID()));
                _declarationList.remove();
            }
        });

        _declarationList.setVisible(true);

        BaseScreenCardPack _kingAcepack = new BaseScreenCardPack(_declarationList.getBetListPos().x - 150, _declarationList.getBetListPos().y + 20, _declarationList.getBetListPos().x + 150, _declarationList.getBetListPos().y + 20);

        // Fresh face-up copies are made so the real cards in the hands stay where they are.
        if (_declarationPackMsg.size() > 0) {
            for (int i = 0; i < _declarationPackMsg.get(0).pack.getNumCards(); i++) {
                Card sCard = _declarationPackMsg.get(0).pack.getCard(i);
                ScreenCard aceCard = new ScreenCard(_allCardsRegions[sCard.getSuit()][sCard.getPower()], sCard.getSuit(), sCard.getPower());
                aceCard.turned = false;
                aceCard.setVisible(false);
                _kingAcepack.addCard(aceCard, true);
            }
            _declarationPackMsg.clear();
        }
        _kingAcepack.CreateCardsPositions();
        _declarationList.AddPack(_kingAcepack);

        AddStageActor(_declarationList, STAGE_LAYER.MIDDLE_TOP);
    }

    /**
     * Each list is null-checked because the declaration and Bella lists exist only after their
     * first show.
     */
    protected void HideWindows() {
        if (_firstBetList != null) {
            _firstBetList.remove();
        }
        if (_secondBetList != null) {
            _secondBetList.remove();
        }
        if (_redealBetList != null) {
            _redealBetList.remove();
        }
        if (_changeSevenList != null) {
            _changeSevenList.remove();
        }
        if (_declarationList != null) {
            _declarationList.remove();
        }
        if (_bellaList != null) {
            _bellaList.remove();
        }


    }

    /**
     * On entering play the dialogs close, and only on the first entry of a round are the queued
     * declarations revealed.
     */
    @Override
    protected void SetGameState(GAME_STATE state) {
        super.SetGameState(state);
        if (state == GAME_STATE.GAME_ROUND) {
            HideWindows();
            // NewRound sets _firstMove again, so the reveal runs once per round.
            if (_firstMove) {
                _firstMove = false;
                if (_declarationPackMsg.size() > 0) {
                    ShowDeclarationMessages();
                    int numPlayers = getNumPlayers();
                    // merge all declared combinations of each player into one pack
                    NotifyMessage.ShowPlayerCards[] playersCards = new NotifyMessage.ShowPlayerCards[numPlayers];
                    for (NotifyMessage.ShowPlayerCards msg : _declarationPackMsg) {
                        int playerID = msg.playerID;
                        // The first message of a seat becomes that seat's entry and the cards of
                        // later messages are appended to it, so each seat fans one combined row.
                        if (playersCards[playerID] == null) {
                            playersCards[playerID] = new NotifyMessage.ShowPlayerCards(msg.pack, playerID);
                            continue;
                        }
                        for (int nCard = 0; nCard < msg.pack.getNumCards(); nCard++) {
                            playersCards[playerID].pack.addCard(msg.pack.getCard(nCard));
                        }
                    }
                    // Seats with no declaration have a null entry and are skipped.
                    for (int i = 0; i < numPlayers; i++) {
                        NotifyMessage.ShowPlayerCards msg = playersCards[i];
                        if (msg != null) {
                            ShowPlayerCards(msg);
                        }
                    }
                    // Cards stay fanned for 3 seconds; update then lays the hands out again and
                    // turns other seats face down.
                    _timeToReturnCards = 3.0f;
                    _declarationPackMsg.clear();
                    _gdxGame.playSound(_gdxGame.assets.moveCardSound);
                    if (!isOnlineGame() && !_testMode) {
                        _timeToListenMessageStatic = 0.6f * _gdxGame.settings.globalAnimationMultipler;
                    }
                }
            }
        }
    }

    /**
     * A banner may show at round end only when the local hand and the local win pack are both
     * empty.
     */
    protected boolean IsCanShowBannerAdsAtRoundOver() {
        return _playersPacks != null && _playersPacks[0] != null && _playersPacks[0].getNumCards() == 0 && _winPacks.get(0).getNumCards() == 0;
    }

    /**
     * Set again in NewRound and cleared on the first switch to play in SetGameState.
     */
    boolean _firstMove = true;


    /**
     * Replaces the mover's win pack with the cards from the message after detaching the cards of
     * every hand from the stage, then spreads the pack.
     */
    private void ShowTakedCards(NotifyMessage.ShowPlayerCards msg) {
        RemovePlayerCards();
        int mover = msg.playerID;

        _winPacks.get(mover).clear();
        AddAllCardsToPack(msg.pack, _winPacks.get(mover), true, false);

        MoveWinPack(mover);

    }



    /**
     * Spreads a seat's win pack 0.2 card width per card: seat 0 along the bottom edge left to
     * right, seats 1 and 2 along the top edge right to left, and seat 3 up the right edge.
     */
    private void MoveWinPack(int phase) {
        BaseScreenCardPack pack = _winPacks.get(phase);

        float stepy = 0;
        float dx = _baseCardWidth * 0.2f;
        float dy = 0;
        final float stepx = getNumPlayers() == 2 ? dx : dx;


        float x = pack.getCenterX() - pack.getNumCards() * stepx / 2f, y = dy;

        // For seats 1 and 2 the negative step starts the row at centre plus half its width; 10
        // cards with step s run from centre + 5s down to centre - 4s.
        if (phase > 0 && phase < 3) {
            dx = -_baseCardWidth * 0.2f;
            dy = GdxGame.SCREEN_HEIGHT;

            x = pack.getCenterX() - pack.getNumCards() * dx / 2f;
            y = dy;
        } else if (phase == 3) {
            x = GdxGame.SCREEN_WIDTH;
            stepy = _baseCardWidth * 0.2f;
            dx = 0;
            y = pack.getCenterY() - pack.getNumCards() * stepy / 2f;
            dy = 0;
        }

        for (int i = 0; i < pack.getNumCards(); i++) {
            ScreenCard card = pack.getCard(i);
            card.addAction(Actions.moveToAligned(x + i * dx, y + i * stepy, Align.center, 0.5f));
        }
    }

    /**
     * Records the dealer; its name turns yellow only while no trump is set.
     */
    protected void SetPlayerDeal(NotifyMessage.PlayerDeal msg) {

        // The previous dealer's colour is reset only when it is a valid index into the name
        // labels.
        if (_playersNamesStrings != null && _trumpSuit < 0) {
            if (_dealPlayer >= 0 && _dealPlayer < _playersNamesStrings.length) {
                ResetColorPlayerName(_dealPlayer);
            }
            _playersNamesStrings[msg.playerID].setColor(Color.YELLOW);
        }
        _dealPlayer = msg.playerID;
    }

    protected void ResetColorPlayerName(int dealPlayer) {
    }

    /**
     * Each new move id from the game also clears _saveMoveToGame, so only the next held move waits
     * again.
     */
    protected void setWaitMoveID(int waitMoveID) {
        super.setWaitMoveID(waitMoveID);
        // send the postponed move with the new move id
        if (_needSendMove != null) {
            _needSendMove.moveID = getWaitMoveID();
            SendMessageToGame(_needSendMove);
            _needSendMove = null;
        }
        // Cleared even when no move was held, because the awaited id has now arrived.
        _saveMoveToGame = false;
        Gdx.app.log("deberc", "receive waitMoveId");
    }

    /**
     * Joins the combination names of each seat with " + "; a seat that declared a 3-card and a
     * 4-card pack shows combNames[1] + " + " + combNames[2] for 1 second.
     */
    private void ShowDeclarationMessages() {
        String[] combNames = new String[getNumPlayers()];
        for (NotifyMessage.ShowPlayerCards msg : _declarationPackMsg) {
            int playerID = msg.playerID;
            if (combNames[playerID] == null) {
                // Indexed by pack size minus 2, the same rule noted at combNames.
                combNames[playerID] = this.combNames[msg.pack.getNumCards() - 2];
            } else {
                combNames[playerID] = combNames[playerID] + " + " + this.combNames[msg.pack.getNumCards() - 2];
            }
        }

        for (int i = 0; i < getNumPlayers(); i++) {
            if (combNames[i] != null) {
                ShowMessageOnCard(i, combNames[i], Color.BLACK, 1f);
            }
        }
    }

    /**
     * Countdown in seconds for the declaration reveal; set to 3 in SetGameState and shortened by
     * table taps.
     */
    float _timeToReturnCards = 0;

    @Override
    public void update(float delta) {
        super.update(delta);

        // Acts once, on the frame where the countdown reaches zero or below: packs unfreeze, cards
        // return to their normal layout and z-order is rebuilt.
        if (_timeToReturnCards > 0) {
            _timeToReturnCards -= delta;
            if (_timeToReturnCards <= 0) {
                for (int i = 0; i < _playersPacks.length; i++) {
                    _playersPacks[i].setConstPack(false);
                    _playersPacks[i].CreateCardsPositions();
                    _playersPacks[i].SortZPos(_playersPacks[i].getNumCards(), _playersPacks[i].getNumCards() + 1);
                    // Other seats' cards are turned face down again; when another game is only
                    // being viewed, seat 0's are turned too.
                    if (i > 0 || _gdxGame.internetViewForeignGame) {

                        for (int nCard=0; nCard<_playersPacks[i].getNumCards();nCard++){
                            _playersPacks[i].getCard(nCard).turned = true;
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void OnTurnFirstMainPackCard() {
    }

    /**
     * The base hint is shown only when the main pack is empty. The old hint actors are removed
     * first so repeated calls leave one copy; with no trump (_trumpSuit below 0) none is shown.
     */
    @Override
    protected void ShowMainPackTrumpHint() {
        if (_mainPack != null && _mainPack.getNumCards() == 0) {
            super.ShowMainPackTrumpHint();
        }

        if (trumpHintGlyph != null) {
            trumpHintGlyph.remove();
        }
        if (trumpHintSuit != null) {
            trumpHintSuit.remove();
        }
        if (_trumpSuit < 0) {
            return;
        }

        // The trump word is drawn at 60% alpha at the lower right; the small suit icon beside it
        // is 100 px and keeps its own colour.
        Color hintColor = new Color(1, 1, 1, 0.6f);

        trumpHintGlyph = new TextActor(_gdxGame.segoeFont, trumpStr[_gdxGame.GetLang()]);
        trumpHintGlyph.setScale(0.45f);
        trumpHintGlyph.setPosition(GdxGame.SCREEN_WIDTH - 70, 140, Align.center);
        trumpHintGlyph.setColor(hintColor);
        AddStageActor(trumpHintGlyph, STAGE_LAYER.DOWN);

        trumpHintSuit = new Image(suitsSmallTR[_trumpSuit]);
        trumpHintSuit.setSize(100, 100);
        trumpHintSuit.setPosition(GdxGame.SCREEN_WIDTH - 120, 5);
        AddStageActor(trumpHintSuit, STAGE_LAYER.DOWN);
    }

    TextActor trumpHintGlyph;
    Image trumpHintSuit;

    /**
     * Rebuilds the cards lying on the table after a restore, giving each card the seat that played
     * it.
     */
    @Override
    protected void RestoreTablePack(GameTablePack tablePack, int lastHand) {

        lastHand = GetLocalPlayerID(lastHand);

        // The first card belongs to the seat found by stepping back one seat per card from
        // lastHand, wrapping. For 4 seats, lastHand 1 and 3 cards: 1 - 3 = -2, plus 4 gives 2, so
        // the cards are tagged 2, 3 and 0.
        int nextHand = lastHand - tablePack.getNumCards();
        if (nextHand < 0) {
            nextHand += getNumPlayers();
        }


        OneCardMoveTablePack dropTablePack = (OneCardMoveTablePack) _tablePack;

        // Each card is a new face-up actor that ignores touches and is tracked in _allCardsImages
        // with the other card images.
        for (int i = 0; i < tablePack.getNumCards(); i++) {
            ScreenCard newTableCard = CreateCard(tablePack.getCard(i));
            newTableCard.turned = false;
            newTableCard.setTouchable(Touchable.disabled);
            AddStageActor(newTableCard, STAGE_LAYER.MIDDLE);
            dropTablePack.addPlayerCard(newTableCard, nextHand, true);
            newTableCard.setPlayerID(nextHand);
            _allCardsImages.add(newTableCard);
            if (nextHand == getNumPlayers() - 1) {
                nextHand = 0;
            } else {
                nextHand++;
            }
        }
    }

    /**
     * Builds the finish button at the right edge, 200 px up, 230 by 100 px; the label ignores
     * touches so taps reach the image, which opens the confirm dialog.
     */
    private void CreateDoezdList() {
        if (_doezdList != null) {
            _doezdList.remove();
        }
        Vector2 buttonSize = new Vector2(230, 100);
        Vector2 buttonPos = new Vector2(GdxGame.SCREEN_WIDTH - buttonSize.x / 1.9f, 200);

        _doezdList = new Group();

        Image image = _gdxGame.CreateImage("universal/listochek.png", 0, 0, 512, 205);
        image.setSize(buttonSize.x, buttonSize.y);
        image.setPosition(buttonPos.x, buttonPos.y, Align.center);
        image.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                ShowDoezdDialog();
            }
        });

        TextActor actor = new TextActor(_gdxGame.segoeFont, new String[]{"Доезд", "Доезд", "Finish"}[_gdxGame.settings.language]);
        actor.setScale(0.65f);
        actor.setPosition(buttonPos.x, buttonPos.y + 10, Align.center);
        actor.setColor(blueColor);
        // Without this the text would take taps over the image and the dialog would not open.
        actor.setTouchable(Touchable.disabled);

        _doezdList.addActor(image);
        _doezdList.addActor(actor);
    }

    /**
     * The button is offered only when the agreement enables finishing, the game is not 2x2, no
     * attempt has been made yet and no other game is only being viewed.
     */
    private void TryShowDoezdList() {
        if (!_debercAgreed.gameDebercDoezd || is2x2() || _tryDoezd || _gdxGame.internetViewForeignGame) return;
        ShowDoezdList();
    }

    /**
     * Created lazily on first use and reused afterwards.
     */
    private void ShowDoezdList() {
        if (_doezdList == null) {
            CreateDoezdList();
        }
        AddStageActor(_doezdList, STAGE_LAYER.MIDDLE);
    }

    private void HideDoezdList() {
        if (_doezdList != null) {
            _doezdList.remove();
        }
    }

    /**
     * Confirms the finish announcement. The warning differs for two players and for more; Yes
     * sends TryFinishRound with the current move id, blocks further attempts and removes the
     * button.
     */
    void ShowDoezdDialog() {
        String title = new String[]{"Объявить о завершении игры?", "Оголосити про завершення гри?", "Announce game completion?"}[_gdxGame.settings.language];
        String message;
        if (getNumPlayers() == 2) {
            message = new String[]{"Нет права на ошибку", "Немає права на помилку", "No room for error"}[_gdxGame.settings.language];
        } else {
            message = new String[]{"Oдна попытка", "Oдна спроба", "One attempt"}[_gdxGame.settings.language];
        }
        SimpleDialog dialog = new SimpleDialog(_gdxGame, title, blueColor, 1, 0, 0, message, Color.RED, 0.9f, 0f, 0f);
        dialog.AddButton(new String[]{"Да", "Так", "Yes"}[_gdxGame.settings.language], new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                SendMessageToGame(new NotifyMessage.TryFinishRound(_myID, getWaitMoveID()));
                _tryDoezd = true;
                _doezdList.remove();
            }
        }, false, 1.1f);
        // No has no listener of its own.
        dialog.AddButton(new String[]{"Нет", "Немає", "No"}[_gdxGame.settings.language]);
        AddStageActor(dialog, STAGE_LAYER.MIDDLE_TOP);
        dialog.show();
    }

    /**
     * The announcer is taken from _playerHand, and their label is updated with their round points
     * before a toast names them.
     */
    private void CurrentPlayerSayDoezd() {
        _playersNamesStrings[_playerHand].setText(_playersNames[_playerHand] + " (" + _roundPoints[_playerHand] + ")");
        String playerName = _playersNames[_playerHand];
        String msg = _gdxGame.GetLang() == 0 ? playerName + " объявил о завершении игры" :
                _gdxGame.GetLang() == 1 ? playerName + " оголосив про завершення гри" :
                        playerName + " announced the completion of the game";
        _gdxGame.ShowToast(msg);
    }

    /**
     * The icon sits left of the icon slider and is hidden at once; DropTableCards shows it after
     * each trick and NewRound hides it.
     */
    private void CreatePrevTableIcon() {
        prevTableIcon = new Image(_gdxGame.assets.prevTableIconQual);
        prevTableIcon.setSize(sliderSize, sliderSize);
        prevTableIcon.setPosition(_iconsSliderPosition.x - sliderSize * 1.2f, _iconsSliderPosition.y, Align.center);

        prevTableIcon.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                ShowPrevTableScreen();
            }
        });

        AddStageActor(prevTableIcon, STAGE_LAYER.MIDDLE_TOP);
        HidePrevTableIcon();
    }

    /**
     * Builds a new faded-background list on each tap showing the last trick as it is laid out.
     */
    private void ShowPrevTableScreen() {
        BaseBetList noticeList = new BaseBetList(_gdxGame, new String[]{"Последняя взятка", "Остання взятка", "Last trick"}[_gdxGame.GetLang()], 1);
        noticeList.addFadeBack(true);
        noticeList.setVisible(true);
        noticeList.AddPackAsIs(_prevDropTablePack);
        AddStageActor(noticeList, STAGE_LAYER.MIDDLE_TOP);
    }

    /**
     * Not shown while another game is only being viewed, even after a trick.
     */
    private void ShowPrevTableIcon() {
        if (prevTableIcon != null && !_gdxGame.internetViewForeignGame) {
            prevTableIcon.setVisible(true);
        }
    }

    private void HidePrevTableIcon() {
        if (prevTableIcon != null) {
            prevTableIcon.setVisible(false);
        }
    }
}
