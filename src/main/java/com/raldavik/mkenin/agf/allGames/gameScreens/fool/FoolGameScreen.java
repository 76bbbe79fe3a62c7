/*
 * Runs the client screen for an attack-and-defence trick card game with trumps, taking, discarding
 * and shifting an attack on to the next player. Server or local game messages arrive in
 * CheckGameMessage, which routes moves, bets, trump and round results to handlers that move
 * PlayingCard actors between the players' packs, the table pack (attack row plus defence cards)
 * and a discard pack. The local player's cards are gathered in one reused _moveMessage. They go
 * out through SendMessageToGame either at once or after a short countdown in render. Take, enough
 * and fall buttons, a speed button and a sort button feed back in through listener objects that
 * call this screen's static methods. Attacker and defender seats, shifting permission and
 * championship losses are kept in fields that every handler reads.
 */
package com.raldavik.mkenin.agf.allGames.gameScreens.fool;

import G6.DefaultGameInitiator2;
import G6.GameInitiator2;

import K6.ConfirmDialog;
import K6.ShieldImage;

import Q6.CardPack2;
import Q6.FoolCardPack;
import Q6.PlayerPack;
import Q6.PlayingCard;

import U5.ButtonActor;
import U5.ImageTextButton;

import V6.HintLabel;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.agf.agreeds.BaseAgreed;
import com.raldavik.mkenin.agf.agreeds.FoolAgreed;
import com.raldavik.mkenin.agf.allGames.gameScreens.BaseCardGameScreen;
import com.raldavik.mkenin.agf.allGames.gameScreens.BaseGameScreen;
import com.raldavik.mkenin.agf.allGames.screensCardPacks.CardPackAdapter;
import com.raldavik.mkenin.agf.allGames.screensCardPacks.FoolTableCardPackAdapter;
import com.raldavik.mkenin.agf.newVersion.BaseGame;
import com.raldavik.mkenin.agf.newVersion.Card;
import com.raldavik.mkenin.agf.newVersion.CardPack;
import com.raldavik.mkenin.agf.newVersion.GAME_STATE;
import com.raldavik.mkenin.agf.newVersion.GameBoard;
import com.raldavik.mkenin.agf.newVersion.GameTablePack;
import com.raldavik.mkenin.agf.newVersion.fool.FoolGame;
import com.raldavik.mkenin.agf.newVersion.fool.FoolGameBoard;
import com.raldavik.mkenin.agf.newVersion.fool.FoolGameMoveChecker;
import com.raldavik.mkenin.agf.newVersion.fool.FoolGameTablePack;
import com.raldavik.mkenin.agf.settings.cSettings;
import com.raldavik.mkenin.netmsg.NotifyMessage;

import A6.CardSizeUtil;
import B6.PlaceCreator;
import M6.BetListWindow;
import com.raldavik.mkenin.agf.GdxGame;
import V2.PointsFormatter;
import k7.ColorPalette;

/**
 * Seat index 0 is the hand held in _playersPacks[0], which the handlers treat as the local
 * player's hand: buttons, hints and listeners are only set up when that seat acts.
 */
public class FoolGameScreen extends BaseCardGameScreen {
    private FoolAgreed _foolAgreed;
    /**
     * Speed factor taken from the cycle 1, 2, 4, 8. CheckGameMessage divides the listen and drop
     * timers by it, and NewGame and NewRound reset it to 1.
     */
    private float _speedUpMul = 1f;

    /**
     * Picked by the language setting or getLang(), so that index must stay within the three
     * entries.
     */
    String[] yesStr = {"Да","Да","Yes"};
    String[] noStr = {"Нет","Немае","No"};

    /**
     * Local seat indices of the attacker and defender, converted with GetLocalPlayerID; -1 means
     * not yet known, and NewRound sets both back to -1.
     */
    private int _playerAttack = -1;
    private int _playerDefense = -1;
    /**
     * Turned on by SpecialCode 10 and off by -10. It gates shifting in SendCardMove and is passed
     * to the move checker.
     */
    private boolean isCanTurn;
    /**
     * Discard pile that receives table cards when DropTableCards gets a negative player. It is
     * also empty-checked by the first-five-cards rule in isCanMoveCard.
     */
    private CardPack2 _freePack;
    private ButtonActor takeButton;
    private ButtonActor enoughButton;
    private ButtonActor fallButton;
    private ButtonActor speedButton;

    /**
     * Pack ordering mode cycled through 0, 1, 2 and persisted under the "sortType" setting.
     */
    private int sortType;

    private ImageTextButton sortSprite;

    private Vector2 sortButtonSize;

    private Image cupImage;

    /**
     * Counts received moves; NewGame zeroes it and restoreGameParameters reloads it. SendCardMove
     * uses it so that foolCantFirstTurn can forbid shifting before any move.
     */
    private int _numMovesInRound;

    private final String[] _strNextGame = {"Следующая игра...","Наступна гра ...","Next game ..."};
    private HintLabel nextGameHint;

    /**
     * Six per-seat counters indexed by the player id of RoundOver. They are shown when the game is
     * online or has more than six players configured.
     */
    private final int[] _points = new int[6];

    /**
     * Set when a TAKE bet arrives during GAME_ROUND, which swaps the fall button for the enough
     * button; DropTableCards clears it.
     */
    private boolean _isNeedTakeCards=false;

    /**
     * Reused outgoing move. Cards accumulate here until it is sent, and clearMoveMessage empties
     * it and drops the shift flag.
     */
    final NotifyMessage.FoolPlayerMoveMulti _moveMessage = new NotifyMessage.FoolPlayerMoveMulti();

    /**
     * Championship losers by local seat. NewGame replaces it, and it is replaced again when a
     * championship game ends.
     */
    private boolean [] _playerLost = new boolean[10];

    private String _selectCardsHintString;

    /**
     * Seconds left before render sends the pending attack cards; zero or less means no timed send
     * is pending.
     */
    private float _timeToSendMove;

    /**
     * Redeal code from RedealTypeQuestion. showRedealQuestion shows nothing while it is zero.
     */
    private int _waitRedealCode;

    /**
     * The constructor saves the game-wide avatar flag here and clears it; CloseGame puts the saved
     * value back.
     */
    private final boolean _saveAvatartInGame;

    /**
     * Blinking marker for the defender's seat, the counterpart of the base sword image shown for
     * the attacker.
     */
    private ShieldImage _shield;

    BetListWindow _redealBetList;
    private ConfirmDialog _shiftingList;

    /**
     * The stored sort mode is read once here and applied to the player pack when the visuals are
     * created or restored.
     */
    public FoolGameScreen(GdxGame g, FoolAgreed agreed){
        super(g, cSettings.GAME_TYPE.FOOL, cSettings.GAME_CODE.FOOL, agreed);

        _saveAvatartInGame = _gdxGame.avatarInGame;
        _gdxGame.avatarInGame = false;

        sortType = GdxGame.loadIntSetting("sortType");
    }

    /**
     * Applies one player's move to the table, then ends that move and sets how long to wait before
     * reading the next message. A mismatch between the move and local state requests full game
     * parameters instead of applying anything further.
     */
    private void PlayerMove(NotifyMessage.FoolPlayerMoveMulti move) {
        hideButtons();
        _numMovesInRound++;
        clearMessagesOnCardsWithoutDeffence();
        final CardPack2 playerPack =_playersPacks[move.playerID];
        _gdxGame.playSound(_gdxGame.assets.cardMoveSound);

        // Another seat's move, or a local move with no cards still pending, must be replayed from
        // the mover's pack. When the local player has pending cards, those cards were already
        // placed on the table by SendCardMove and only need checking.
        if(move.playerID!=0 || _moveMessage.cards.isEmpty()) {
            clearMoveMessage();

            for (int i = 0; i < move.cards.size(); i++) {

                // A card the mover does not hold means local state has diverged, so the whole game
                // state is requested and the rest of the move is skipped.
                if (!playerPack.hasCard(move.cards.get(i).suit, move.cards.get(i).power)) {
                    _waitFullGameParameters = true;
                    _gameNotify.sendMessage(new NotifyMessage.GetLoadGameParameters(_myID));//разошлись данные
                    return;
                }
                // The card leaves the mover's pack face down and untouchable. It goes to the
                // attack row when the mover attacks or shifts, and to the defence cards otherwise.
                final PlayingCard card = playerPack.findCard(move.cards.get(i).suit, move.cards.get(i).power);

                if (card != null) {
                    card.isOpen = false;
                    card.setColor(Color.WHITE);
                    card.clearListeners();
                    card.setTouchable(Touchable.disabled);
                    if (move.playerID == _playerAttack || move.turnMove) {
                        _tablePack.addCard(card, false);
                    } else {
                        ((FoolCardPack) _tablePack).addDefenseCard(card);
                    }
                }
            }
        }else{
            // The message is cleared before the check, so even a failed check leaves no stale
            // cards queued for sending.
            clearMoveMessage();
            if(!checkTrueMessage(move)){
                SendMessageToGame(new NotifyMessage.GetLoadGameParameters(_myID));//разошлись данные
                return;
            }
        }

        // After the local player's own move, the hand is dimmed and made to wait until the next
        // turn.
        if(move.playerID==0 && !_gdxGame.observerMode) InitPlayerPackToWaitMove(true);
        if(_playerInfoOnTables != null && _playerHand>=0) _playerInfoOnTables[_playerHand].setActive(false);

        OnEndMove(move.playerID, false);

        // Online play reads the next message almost at once. Offline play waits twice the base
        // time, except after a local defence that leaves attack cards still unbeaten. For example,
        // with 3 attack cards and 2 defence cards the sizes differ and the wait drops to near
        // zero.
        if(isOnlineGame()){
            _timeToListenMessage = 0.001f;
        }else {

            _timeToListenMessage = _baseTimeToListenMessage * 2;

            if(move.playerID==0 && move.playerID != _playerAttack && !move.turnMove && ((FoolCardPack)_tablePack).defenseCards.size!=_tablePack.cards.size()) _timeToListenMessage = 0.001f;
        }


    }

    /**
     * Returns true only if every card of the move is on the table, either in the attack row or
     * among the defence cards; a move with no cards passes. The outer loop repeats the same
     * hasCard test, so one hit is enough for a card.
     */
    private boolean checkTrueMessage(NotifyMessage.FoolPlayerMoveMulti move) {

        for (NotifyMessage.Card mCard : move.cards) {
            boolean isOk = false;
            boolean isDOk = false;

            FoolCardPack pT = (FoolCardPack)_tablePack;
            for (int i = 0; i < pT.cards.size(); i++) {
                if (pT.hasCard(mCard.suit, mCard.power)) {
                    isOk = true;
                    break;
                }
            }

            if(!isOk){
                for (int i = 0; i < pT.defenseCards.size; i++) {
                    final PlayingCard card = (PlayingCard) pT.defenseCards.get(i);
                    if (card.suit == mCard.suit && card.power == mCard.power) {
                        isDOk = true;
                        break;
                    }
                }

                if(!isDOk) return false;
            }
        }

        return true;
    }

    /**
     * Stores the trump, marks it in the local hand and on the main pack hint, and whitens the
     * dealer's name once both dealer and trump are known.
     */
    private void SetTrumpSuit(int trumpSuit) {
        
        _trumpSuit = trumpSuit; //для игрока
        SetTrumpToPlayerPack(trumpSuit);
        ShowMainPackTrumpHint();

        //наносим на круг игрока, который сдает

        if (_dealPlayer >= 0 && _trumpSuit >= 0) {
            _playerInfoOnTables[_dealPlayer].setColor(Color.WHITE);
        }
    }

    /**
     * The local attacker's card leaves the hand for the attack row and the hand is re-enabled. If
     * another card could still be added, sending waits 1.5 s so extra cards join the same message.
     * Otherwise the move is sent now; for example, with no playable card left, the message goes
     * out with this single card.
     */
    final void addPlayerAttackCardToTable(PlayingCard card){

        _playerPack.removeCard(card);
        _tablePack.addCard(card, false);

        InitPlayerPackToCanMove();

        if(getNumCardCanMove(_playerPack)>0) {
            _timeToSendMove = 1.5f;
        }else {
            _timeToSendMove = 0;
            SendMessageToGame(_moveMessage);
        }

    }

    /**
     * A defence card is sent on its own and at once, with any timed send cancelled.
     */
    final void addPlayerDefenseCardToTable(PlayingCard card){
        _playerPack.removeCard(card);
        ((FoolCardPack) _tablePack).addDefenseCard(card);
        _timeToSendMove = 0;
        SendMessageToGame(_moveMessage);
    }

    /**
     * Buttons appear only on the local player's turn and never in observer mode. The defender gets
     * take. Anyone else with cards on the table gets enough while the defender is taking, and fall
     * otherwise.
     */
    private void checkShowButtons() {

        if(_playerHand==0 && !_gdxGame.observerMode) {
            if (_playerDefense == 0)
                addStageActor(takeButton, BaseGameScreen.STAGE_LAYER.MIDDLE_TOP);
            else if (_tablePack.cards.size() > 0) {
                if (_isNeedTakeCards)
                    addStageActor(enoughButton, BaseGameScreen.STAGE_LAYER.MIDDLE_TOP);
                else addStageActor(fallButton, BaseGameScreen.STAGE_LAYER.MIDDLE_TOP);
            }
        }else{
            hideButtons();
        }
    }

    /**
     * Only the top card of the main pack can carry listeners, so only that card is cleared.
     */
    private void clearMainPackListeners() {
        if (_mainPack.cards.size() > 0) ((PlayingCard) _mainPack.getLastCard()).clearListeners();
    }

    /**
     * The defender's card label, such as the take notice, survives while every other seat's label
     * is cleared.
     */
    private void clearMessagesOnCardsWithoutDeffence() {

        for (int i = 0; i < getNumPlayers(); i++) {
                if(i!=_playerDefense) clearMessageOnCard(i, 0);
        }

    }

    private void clearMoveMessage() {
        _moveMessage.cards.clear();
        _moveMessage.turnMove=false;
    }

    /**
     * Dispatches Fool-specific messages and passes all others to the base screen. Afterwards,
     * deal-end and special-code messages zero the wait timers, and a raised speed factor shortens
     * the timers for every message.
     */
    @Override
    public void CheckGameMessage(Object message){

        Gdx.app.log("CheckGameMessage", message.toString());

        if(message instanceof NotifyMessage.SetTrumpSuit){
            int trump = ((NotifyMessage.SetTrumpSuit)message).trumpSuit;
            clearMessagesOnCards(1);
            SetTrumpSuit(trump);
        }else
        if (message instanceof NotifyMessage.AdditionGameParameters) {
            NotifyMessage.AdditionGameParameters param = (NotifyMessage.AdditionGameParameters) message;
            // The two params are game-side seat ids for attacker and defender, converted to local
            // seats; both timers are zeroed so the next message is read at once.
            _playerAttack = GetLocalPlayerID(param.params[0]);
            _playerDefense = GetLocalPlayerID(param.params[1]);
            _timeToListenMessageStatic = 0;
            _timeToListenMessage = 0;
        }else
        if(message instanceof NotifyMessage.ShowMainPackCardNum){
            NotifyMessage.ShowMainPackCardNum info = (NotifyMessage.ShowMainPackCardNum)message;
            // The index is checked against the pack size, and an out-of-range card number is
            // ignored without resetting timers.
            if(_mainPack.cards.size()>info.nCard) {
                final PlayingCard card = (PlayingCard) _mainPack.getCard(info.nCard);
                _mainPack.openCard(card,0);
                _timeToListenMessageStatic = 0;
                _timeToListenMessage = 0;
            }
        }else
        if(message instanceof NotifyMessage.RedealTypeQuestion){
            _waitRedealCode=((NotifyMessage.RedealTypeQuestion)message).codeOfRedeal;
        }else
        if(message instanceof NotifyMessage.PlayerBet){
            NotifyMessage.PlayerBet move = (NotifyMessage.PlayerBet) message;
            onReceiveBetMessage(move.playerID, move.bet);
        }else
        if(message instanceof NotifyMessage.RoundOver){
            if(isOnlineGame()){
                _timeToListenMessage = 4f*_gdxGame.settings.globalAnimationMultipler;
            }else{
                _timeToListenMessage =  _gdxGame.settings.globalAnimationMultipler *90f;
            }
            RoundOver((NotifyMessage.RoundOver)message);
        }else
        if(message instanceof NotifyMessage.FoolPlayerMoveMulti){
            PlayerMove((NotifyMessage.FoolPlayerMoveMulti) message);
        }else
        if(message instanceof NotifyMessage.SpecialCode){
            // Codes other than 10 and -10 leave isCanTurn unchanged, but any SpecialCode still
            // zeroes the timers below.
            int code =((NotifyMessage.SpecialCode)message).code;
            if(code==10)isCanTurn=true;
            else if(code==-10)isCanTurn=false;
        }
         else {
            super.CheckGameMessage(message);
        }


        if(message instanceof NotifyMessage.EndDealCardStart
                || message instanceof NotifyMessage.SpecialCode || message instanceof NotifyMessage.EndDealCardInGame){
            _timeToListenMessage = 0;
            _timeToListenMessageStatic = 0;
        }


        // For example, at speed 4 a 2.0 s listen wait becomes 0.5 s, and the static wait is
        // dropped entirely.
        if(_speedUpMul>1){
            _timeToListenMessageStatic = 0;
            _timeToListenMessage /=_speedUpMul;
            _timeToDropTableCards /=_speedUpMul;
        }

    }

    @Override
    public void CloseGame() {

        super.CloseGame();

        _gdxGame.avatarInGame = _saveAvatartInGame;

    }

    @Override
    public BaseGame CreateGameObject(int gameTime) {
        return new FoolGame(isOnlineGame(), gameTime);
    }

    /**
     * The discard pack is built after the base packs because its position is derived from
     * _baseCardSize.
     */
    @Override
    public void CreateScreenPacks(CardPack gamePack) {
        super.CreateScreenPacks(gamePack);

        _freePack = new CardPack2();
        resizeFreePack();
    }

    /**
     * Applies the stored sort mode to the local hand and shows the sort button, except in observer
     * mode.
     */
    @Override
    public void CreateScreenVisualElements() {
        super.CreateScreenVisualElements();

        if(_playerPack!=null && !_gdxGame.observerMode) {
            ((PlayerPack) _playerPack).sortType = sortType;
            ((PlayerPack) _playerPack).sort();
            addStageActor(sortSprite, BaseGameScreen.STAGE_LAYER.MIDDLE_TOP);
        }
    }

    /**
     * Moves every attack card and then every defence card off the table. They go to the given
     * seat's pack, or to the discard pile when the seat is negative.
     */
    @Override
    public void DropTableCards(int playerFromWin) {
        //переносим карты со стола в пачку игрока, а при отрицательном номере - в отбой
        if(_playerPack.cards.size()==0 && _mainPack.cards.size()==0 && !isOnlineGame()){
            addStageActor(speedButton, BaseGameScreen.STAGE_LAYER.MIDDLE_TOP);
        }

        clearMessagesOnCards(1);
        _isNeedTakeCards=false;

        boolean openCards;

        // Both counts are taken before removal starts, because removal shrinks the collections.
        final int numTableCards = _tablePack.cards.size();
        int numDefCards = ((FoolCardPack)_tablePack).getNumDefenseCards();
        CardPack2 cardPack;
        if(playerFromWin<0)cardPack=_freePack;else cardPack=_playersPacks[playerFromWin];

        for (int i = 0; i < numTableCards; i++) {

            final PlayingCard card =_tablePack.removeLastCard();
            card.clearActions();

            // Cards stay face down unless they go to a seat above 0 and global turning is off, so
            // the local player's and discarded cards stay closed; observers see all of them.
            openCards = (playerFromWin > 0 && !_globalTurnedCards);

            card.isOpen = openCards;
            if(_gdxGame.observerMode) card.isOpen = true;

            // Cards taken by the local player get the inactive tint.
            if(playerFromWin == 0)
                card.setColor(getInactiveColor(card));
            cardPack.receiveCard(card);
        }

        for (int j = 0; j < numDefCards; j++) {
            final PlayingCard card = (PlayingCard) ((FoolCardPack)_tablePack).defenseCards.removeIndex(((FoolCardPack)_tablePack).defenseCards.size-1);
            card.clearActions();
            openCards = (playerFromWin > 0 && !_globalTurnedCards);
            card.isOpen = openCards;
            if(_gdxGame.observerMode) card.isOpen = true;
            cardPack.receiveCard(card);
        }


        // Clears anything the two loops did not remove.
        _tablePack.clearCards();

        hideTableHint();

        // In offline 2x2 play, seats 0 and 2 map to the same team in RoundOver, so once the local
        // player is out, the partner's cards are opened.
        if(!isOnlineGame() && is2x2() && _playerPack.cards.size()==0 && _mainPack.cards.size()==0){
            _playersPacks[2].setCardsClosed(false);
        }
    }

    @Override
    public void InitHintTexts() {
        super.InitHintTexts();
        // Builds the three-language array inline and picks one entry by the language setting.
        _selectCardsHintString = new String[]{"Выберите карту","Виберіть карту","Check card"}[_gdxGame.settings.language];
    }

    /**
     * The selection hint only shows when the hand has cards. The table listener is attached so
     * cards can be dropped on the table.
     */
    @Override
    public void InitPlayerPackToCanMove() {
        super.InitPlayerPackToCanMove();
        if (_playerPack != null && _playerPack.cards.size() > 0) ShowTableHint(_selectCardsHintString);

        AddTableActorListener();
    }

    /**
     * The base call is skipped until the packs exist, but the hint and the main pack listener are
     * cleared in every case.
     */
    @Override
    public void InitPlayerPackToWaitMove(boolean isDimColor) {

        if (_playersPacks != null && _playersPacks[0] != null)
            super.InitPlayerPackToWaitMove(isDimColor);

        hideTableHint();
        clearMainPackListeners();
    }

    /**
     * The banner is allowed only when the local hand and the local win pack are both empty, and
     * only after both exist.
     */
    @Override
    public boolean IsCanShowBannerAdsAtRoundOver() {
        return _playersPacks!= null && _playersPacks[0]!=null && _playersPacks[0].cards.size()==0 && _winPacks.get(0).cards.size()==0;
    }

    @Override
    public void LoadAgreedFromGame() {
        // _gameAgreed and _foolAgreed are always set together so they refer to the same object.
        _gameAgreed = _foolAgreed = (FoolAgreed) _gameObject.getAgreed();
    }

    @Override
    public void LoadAgreedFromSettings() {
        _gameAgreed = _foolAgreed = _gdxGame.settings.foolAgreed;
    }

    /**
     * Resets speed, the move count and the loss marks for a new game, and shows the cup only in
     * championship mode.
     */
    @Override
    public void NewGame() {

        super.NewGame();
     _speedUpMul = 1f;
     if(speedButton!=null) {
         speedButton.remove();
         speedButton.setText(_gdxGame.getText("speedStr")+" "+1+"x",0.7f);
     }
        _numMovesInRound=0;
        _playerLost= new boolean[10];

        if (cupImage != null) {
            if (_foolAgreed.foolChampionship) {
                addStageActor(cupImage, BaseGameScreen.STAGE_LAYER.DOWN);
            }
            else cupImage.remove();
        }

    }

    /**
     * Per-round reset: speed, card labels, discard pile, next-game hint, attacker and defender
     * seats, markers and buttons.
     */
    @Override
    public void NewRound()  {

        super.NewRound();

        _speedUpMul = 1f;
        if(speedButton!=null) {
            speedButton.remove();
            speedButton.setText(_gdxGame.getText("speedStr")+" "+1+"x",0.7f);
        }
        clearMessagesOnCards(1);

        if (_freePack != null) _freePack.clearCards();
        if (nextGameHint != null) nextGameHint.remove();

        _playerAttack = -1;
        _playerDefense = -1;
        hideSword();
        hideButtons();
    }

    /**
     * The shield doubles as a guard, so all buttons, dialogs, the cup and the hint are built only
     * once per screen. Each listener gets an integer code: 0 for speed, 1 to 3 for take, enough
     * and fall, 5 for sort, and 4, 6, 7 and 8 for resize handling.
     */
    @Override
    public void OnFinishLoadingResources() {
        super.OnFinishLoadingResources();


        if(_shield==null)
        {

            createRedealList();

            final TextureRegion textureRegion = _gdxGame.atlas.getRegion("sortIcon");

            createShield();

            takeButton = createInterfaceButton(_gdxGame.getText("ITakeStr"));
            enoughButton = createInterfaceButton(_gdxGame.getText("enoughStr"));
            fallButton = createInterfaceButton(_gdxGame.getText("fallStr"));
            speedButton = createInterfaceButton(_gdxGame.getText("speedStr")+" "+1+"x");

            speedButton.setOnClick(new ButtonClickListener(this, 0));

            takeButton.setOnClick(new ButtonClickListener(this, 1));
            enoughButton.setOnClick(new ButtonClickListener(this, 2));
            fallButton.setOnClick(new ButtonClickListener(this, 3));
            addResizeListener(new ButtonClickListener(this, 4));
            updateButtonsPos();

            // Base size of the sort button before scaling by the game scale.
            sortButtonSize = new Vector2(70,68);

            sortSprite = new ImageTextButton(_gdxGame, textureRegion);
            sortSprite.setSize(sortButtonSize.x, sortButtonSize.y);
            sortSprite.setOrigin(Align.bottomLeft);
            sortSprite.setOnClick(new ButtonClickListener(this, 5));
            updateSortButtonPos();
            addResizeListener(new ButtonClickListener(this, 6));
            if(!_gdxGame.observerMode)    addStageActor(sortSprite, BaseGameScreen.STAGE_LAYER.TOP_DOWN);


            cupImage = new Image(new TextureRegion(LoadTexture("universal/cup.png")));
            cupImage.setSize(400, 400);
            cupImage.setOrigin(Align.center);
            cupImage.setTouchable(Touchable.disabled);
            addResizeListener(new ButtonClickListener(this, 7));
            updateCupPos();
            // The cup is drawn faint as a background in championship mode.
            cupImage.getColor().a = 0.2f;
            if (_foolAgreed.foolChampionship) addStageActor(cupImage, BaseGameScreen.STAGE_LAYER.DOWN);

            nextGameHint = new HintLabel((BitmapFont)_gdxGame.font,_strNextGame[getLang()]);
            nextGameHint.hasShadow = true;
            updateNextGameHintPos();
            addResizeListener(new ButtonClickListener(this, 8));
        }

    }

    /**
     * Any previous shield is detached before a new blinking one is made.
     */
    private void createShield() {
        if(_shield!=null) _shield.remove();
        _shield = new ShieldImage(_gdxGame.assets.shieldRegion,0.8f);
        _shield.isBlinking=true;
        _shield.isStopping=false;
    }

    /**
     * Requires the buttons built in OnFinishLoadingResources, because hideButtons and the speed
     * button are used without null checks.
     */
    @Override
    public void OnGameOver(int playerIdInGame) {
        super.OnGameOver(playerIdInGame);
        hideButtons();
        speedButton.remove();
    }

    /**
     * When move time runs out, the selection is dropped and the hand and the table stop accepting
     * cards.
     */
    @Override
    public void OnTimeToMoveOver(){
        //over time to move
        if ( _playersPacks != null && _playersPacks[0] != null) _playersPacks[0].resetSelection();
        if(!_gdxGame.observerMode)  InitPlayerPackToWaitMove(true);
        ClearTableActorListener();
    }

    @Override
    public void OnTurnFirstMainPackCard() {
        //выставление козыря
        SetTrumpToPlayerPack(_trumpSuit);
        ShowMainPackTrumpHint();
    }

    /**
     * Waits 2.5 animation units for the redeal. A negative seat skips turning the cards over.
     */
    @Override
    public void ProcessRedeal(int playerIdInGame, int code) {
        _timeToListenMessage = _gdxGame.settings.globalAnimationMultipler * 2.5f;
        InitRedealProcess(playerIdInGame, getRedealTypeString(code));

        if (playerIdInGame >= 0) TurnAllCards(playerIdInGame);
    }

    @Override
    public void ReceiveDropTableCards(int playerIdInGame) {
        super.ReceiveDropTableCards(playerIdInGame);
        if(_shield!=null) _shield.stopBlinking();
        if(_swordImage!=null) _swordImage.stopBlinking();
    }

    /**
     * Base size is 230 by 100. The bottom-right origin makes scaling keep the button anchored
     * where updateButtonPos places it.
     */
    private ButtonActor createInterfaceButton(String text){
        final ButtonActor button = new ButtonActor(_gdxGame);
        button.setSize(230, 100);
        button.setOrigin(Align.bottomRight);

        button.setText(text, 0.7f);
        return button;
    }

    /**
     * Built once. The left button answers no and the right button yes, with labels picked by
     * language.
     */
    private void createRedealList(){

        if(_redealBetList!=null)return;

        _redealBetList = new BetListWindow(_gdxGame, redealStr,1.2f);
        String strJustList = noStr[_gdxGame.settings.language];
        _redealBetList.addLeftButton(0.8f,new RedealNoListener(this),strJustList);
        strJustList = yesStr[_gdxGame.settings.language];
        _redealBetList.addRightButton(0.8f,1,new RedealYesListener(this),strJustList);
        _redealBetList.setVisible(true);
    }


    /**
     * Cycles 1 → 2 → 4 → 8 → 1; the label shows the whole-number factor.
     */
    private void onSpeedButtonClick() {

        if(_speedUpMul<8)
            _speedUpMul*=2;
        else _speedUpMul = 1;

        speedButton.setText(_gdxGame.getText("speedStr")+" "+(int)_speedUpMul+"x",0.65f);
    }

    /**
     * Sends the TAKE choice as a bet tied to the current move id, then hides the buttons and waits
     * without dimming the hand.
     */
    private void onTakeButtonClick() {

        SendMessageToGame(new NotifyMessage.PlayerBet(_myID,FoolGame.PLAYER_MESSAGE.TAKE.ordinal(),getWaitMoveID()));
        hideButtons();

        InitPlayerPackToWaitMove(false);
    }

    /**
     * Removes all three action buttons and any open redeal or shifting dialog; the speed button is
     * left alone.
     */
    private void hideButtons() {
        takeButton.remove();
        enoughButton.remove();
        fallButton.remove();
        if(_redealBetList!=null)_redealBetList.remove();
        if(_shiftingList!=null)_shiftingList.remove();
    }


    private void onEnoughButtonClick(){
        SendMessageToGame(new NotifyMessage.PlayerBet(_myID,FoolGame.PLAYER_MESSAGE.ENOUGH.ordinal(),getWaitMoveID()));
        hideButtons();

        InitPlayerPackToWaitMove(false);
    }

    private void onFallButtonClick() {

        SendMessageToGame(new NotifyMessage.PlayerBet(_myID,FoolGame.PLAYER_MESSAGE.FALL.ordinal(),getWaitMoveID()));
        hideButtons();

        InitPlayerPackToWaitMove(false);
    }

    //вызываются из слушателей кнопок и изменения размера экрана
    public static void speedButtonClicked(FoolGameScreen screen) {
        screen.onSpeedButtonClick();
    }

    public static void sortButtonClicked(FoolGameScreen screen) {
        screen.updateSortPlayerPack();
    }

    public static void resizeButtons(FoolGameScreen screen) {
        screen.updateButtonsPos();
    }

    public static void enoughButtonClicked(FoolGameScreen screen) {
        screen.onEnoughButtonClick();
    }

    public static void resizeCup(FoolGameScreen screen) {
        screen.updateCupPos();
    }

    public static void fallButtonClicked(FoolGameScreen screen) {
        screen.onFallButtonClick();
    }

    public static void takeButtonClicked(FoolGameScreen screen) {
        screen.onTakeButtonClick();
    }

    public static void resizeNextGameHint(FoolGameScreen screen) {
        screen.updateNextGameHintPos();
    }

    public static void resizeSortButton(FoolGameScreen screen) {
        screen.updateSortButtonPos();
    }

    /**
     * Only a TAKE during play is acted on; other bets and other states leave the screen unchanged.
     */
    private void onReceiveBetMessage(int playerID, int bet) {
          if( _currentRoundState == GAME_STATE.GAME_ROUND && bet== FoolGame.PLAYER_MESSAGE.TAKE.ordinal()){
              _isNeedTakeCards=true;
              showMessageOnCardTake(playerID);
          }

    }

    /**
     * Places the discard pile one card width in from the right edge, with both y values derived
     * from twice the card height, then repositions its cards.
     */
    private void resizeFreePack() {
        if(_freePack==null) return;

        _freePack.setArea(_gdxGame.getWidth() - _baseCardSize.width,PointsFormatter.offset(_gdxGame, _baseCardSize.height *2, _gdxGame.getHeight())
                , _gdxGame.getWidth()- _baseCardSize.width -30, PointsFormatter.offset(_gdxGame, _baseCardSize.height *2, _gdxGame.getHeight()));
        _freePack.updatePositions(true);
    }

    /**
     * The label is attached to the bettor's card and stays until a clearing call removes it.
     */
    private void showMessageOnCardTake(int playerID) {

        final String text = new String[]{"беру","беру","take cards"}[getLang()];

        showMessageOnCard(playerID,text, Color.BLACK, 10000f);
    }


    private void showMessageOnCardEnough(int playerID) {

        final String text = new String[]{"Хватит","Досить","Stay"}[getLang()];

        showMessageOnCard(playerID,text, Color.BLACK, 10000f);
    }

    private void showMessageOnCardFall(int playerID) {

        final String text = new String[]{"бито","бито","fall"}[getLang()];

        showMessageOnCard(playerID,text, Color.BLACK, 10000f);
    }

    /**
     * Rebuilds the dialog body from the pending redeal code each time it is shown.
     */
    private void showRedealQuestion(){

        if(_waitRedealCode==0) return;

        _redealBetList.clearContent();

        final HintLabel question = new HintLabel((BitmapFont)_gdxGame.font, getRedealTypeString(_waitRedealCode));
        question.fitToWidth(_redealBetList.background.getWidth()*0.8f, 0.9f);
        question.setPosition(_redealBetList.background.getWidth()*0.5f+10, _redealBetList.background.getHeight()*0.55f, Align.center);
        question.setColor(ColorPalette.hintText);
        _redealBetList.addContent(question);

        addStageActor(_redealBetList, BaseGameScreen.STAGE_LAYER.MIDDLE_TOP);
    }

    /**
     * Every action button shares this bottom-right spot, 10 units in from the right edge and 5
     * scaled units up.
     */
    private void updateButtonPos(ButtonActor actor) {

        actor.setScale(_gdxGame.getScale());
        final float x = CardSizeUtil.getRightX(_gdxGame,10,_gdxGame.getWidth());
        actor.setPosition(x,_gdxGame.getScale()*5, Align.bottomRight);
    }

    private void updateButtonsPos() {
        updateButtonPos(takeButton);
        updateButtonPos(enoughButton);
        updateButtonPos(fallButton);
        updateButtonPos(speedButton);
    }

    private void updateCupPos() {
        cupImage.setScale(_gdxGame.getScale());
        cupImage.setPosition(_gdxGame.getCenterX(),_gdxGame.getCenterY(),Align.center);
    }

    private void updateNextGameHintPos() {
        nextGameHint.setFontScale(_gdxGame.getScale());
        nextGameHint.setPosition(_gdxGame.getCenterX(),_gdxGame.getCenterY(),Align.center);
    }

    /**
     * In landscape the button sits near the left at 20 scaled units up. In portrait it starts at
     * the screen centre at 15 scaled units up.
     */
    private void updateSortButtonPos() {

        sortSprite.setScale(_gdxGame.getScale());

        if(_gdxGame.isLandscape()) {

            final int distance = 50;
            sortSprite.setPosition(PointsFormatter.offset(_gdxGame, distance, sortButtonSize.x * _gdxGame.getScale()), _gdxGame.getScale() * 20, Align.bottomLeft);
        }else{

            sortSprite.setPosition(_gdxGame.getCenterX(), _gdxGame.getScale() * 15, Align.bottomLeft);
        }

    }

    /**
     * Advances the sort mode 0 → 1 → 2 → 0, saves it and re-sorts the local hand if there is one.
     */
    private void updateSortPlayerPack() {
        if(sortType == 2) sortType = 0;
        else sortType++;
        GdxGame.saveIntSetting(sortType,"sortType");
        if(_playerPack!=null)
        {
            ((PlayerPack) _playerPack).sortType = sortType;
            ((PlayerPack) _playerPack).sort();
        }
    }

    /**
     * After the base resets name colours, championship losers are painted red again.
     */
    @Override
    public void ResetPlayersNamesOnTable() {
        super.ResetPlayersNamesOnTable();

        if(!_foolAgreed.foolChampionship) return;

        for (int i = 0; i < getNumPlayers(); i++) {
            if(_playerLost[i]) _playerInfoOnTables[i].setColor(Color.RED);
        }
    }

    /**
     * Left empty, so the dealer-name reset called from SetPlayerDeal changes nothing on this
     * screen.
     */
    @Override
    public void ResetColorPlayerName(int playerIndex) {

    }

    /**
     * Rebuilds the table from a saved game: each attack card and each defence card becomes a
     * closed, untouchable actor on the middle layer, registered in _allCardsImages.
     */
    @Override
    public void RestoreTablePack(GameTablePack game, int foolPlayerIndex) {
        final FoolGameTablePack mTable = (FoolGameTablePack) game;

        PlayingCard card;

        FoolCardPack pack = (FoolCardPack) _tablePack;
        //восстанавливаем стол.
        for (int i = 0; i <mTable.getNumCards(); i++) {
            card = CreateCard(mTable.getCard(i));
            card.isOpen = false;
            card.setTouchable(Touchable.disabled);
            addStageActor(card, BaseGameScreen.STAGE_LAYER.MIDDLE);
            pack.addCard(card,true);
           _allCardsImages.add(card);
        }
        //восстанавливаем отбой
        for (int t = 0; t < mTable.defenseCards.size; t++) {
            final Card gCard = (Card) mTable.defenseCards.get(t);

            card = CreateCard(gCard);
            card.isOpen = false;
            card.setTouchable(Touchable.disabled);
            addStageActor(card, BaseGameScreen.STAGE_LAYER.MIDDLE);
            pack.addDefenseCard(card);
            _allCardsImages.add(card);
        }
    }

    /**
     * A non-negative id ends the whole game and records a point. A negative id in championship
     * mode marks one loser and returns early, skipping the banner.
     */
    @Override
    public void RoundOver(NotifyMessage.RoundOver move) {
        hideTableHint();
            if (move.playerID >= 0) {

                if(!isGameOver()) {

                    // In championship mode the loss marks are reset once OnGameOver has run.
                    if (_foolAgreed.foolChampionship) {
                        OnGameOver(move.playerID);
                        _playerLost = new boolean[10];
                    } else {

                        if(is2x2()) {
                            // Seats 2 and 3 map onto teams 0 and 1. For example, id 3 gives team
                            // 1, OnGameOver(1) runs, and the record then goes to index 0.
                            int loserTeam = (move.playerID > 1) ? move.playerID - 2 : move.playerID;
                            OnGameOver(loserTeam);

                            final int winnerIndex = (loserTeam == 0) ? 1 : 0;
                            move.playerID = winnerIndex;
                        }else{
                            OnGameOver((move.playerID == 0) ? 1 : 0);
                        }

                        // Offline games with fewer than seven players keep persistent records;
                        // otherwise session points are counted.
                        if (!isOnlineGame() && _foolAgreed.players <7) {
                            _gdxGame.settings.foolRecords[0][move.playerID]++;
                            _gdxGame.settings.save();
                            _pointsList.setPlayerPoints(move.playerID, _gdxGame.settings.foolRecords[0][move.playerID],_myID);
                        } else {
                            _points[move.playerID]++;
                            _pointsList.setPoints(0, _points);
                        }

                    }
                }

            } else {

                if (_foolAgreed.foolChampionship) {
                    InitPlayerPackToWaitMove(true);
                    hideButtons();
                    _timeToListenMessage = 2f*_gdxGame.settings.globalAnimationMultipler;
                    _timeToListenMessageStatic = 0;

                    addStageActor(nextGameHint, BaseGameScreen.STAGE_LAYER.TOP);

                    // The loser is encoded as -(id+10). For example, id -12 gives game seat 2,
                    // which is then mapped to a local seat.
                    final int extID = -(move.playerID + 10);
                    final int loser = GetLocalPlayerID(extID);
                    if (loser < getNumPlayers()){
                        _playerInfoOnTables[loser].setColor(Color.RED);
                        _playerLost[loser]=true;
                        // If the local player loses offline, the championship ends for this screen
                        // at once.
                        if(loser == 0 && !isOnlineGame()) OnGameOver(1);
                    }

                    return;
                }else if(!isGameOver()) {
                    OnGameOver(-1);
                }
            }

        TryShowBanner();
    }


    /**
     * Builds the local move and places the card. Attack cards, and cards that continue a shift, go
     * to the attack row. A card matching the first table card's power may shift the attack when
     * the rules allow, with trump shifts confirmed through a dialog. Every other card is a
     * defence.
     */
    @Override
    public synchronized void SendCardMove(PlayingCard card) {
        hideButtons();
        InitPlayerPackToWaitMove(false);

        card.resetState();

        _moveMessage.playerID = _myID;
        _moveMessage.moveID = getWaitMoveID();
        _moveMessage.addCard(card.suit, card.power);

        if(_playerAttack==0 || _moveMessage.turnMove){
            addPlayerAttackCardToTable(card);
            return;
        }

        final FoolCardPack tablePack = (FoolCardPack)_tablePack;

        // Shifting needs the rule enabled, no defence card yet, a move already made when
        // first-move shifting is barred, isCanTurn, and equal power with the first table card.
        if(_foolAgreed.foolCanTurn && tablePack.defenseCards.size==0
                && (!_foolAgreed.foolCantFirstTurn || _numMovesInRound>0) &&isCanTurn && card.power==((PlayingCard) tablePack.getCard(0)).power) {

            if (card.suit==_trumpSuit) {
                if(!_gdxGame.observerMode)
                showShiftingDialog(card);
            } else {
                _moveMessage.turnMove = true;
                addPlayerAttackCardToTable(card);
            }


        }else{
            addPlayerDefenseCardToTable(card);
        }
    }

    /**
     * Replaces any open shifting dialog; its yes and no listeners keep the card in question.
     */
    public void showShiftingDialog(final PlayingCard card) {

        final String strAsk = new String[]{"Перевести?","Перевести?","Shifting?"}[getLang()];

        if (_shiftingList!=null)_shiftingList.remove();
        _shiftingList = new ConfirmDialog(0,_gdxGame,strAsk);
        _shiftingList.addButton(1.2f, new ShiftingYesListener(this, card), yesStr[getLang()]);
        _shiftingList.addButton(1.2f, new ShiftingNoListener(this, card), noStr[getLang()]);
        addStageActor(_shiftingList, BaseGameScreen.STAGE_LAYER.MIDDLE_TOP);
    }

    @Override
    public void SetAgreed(BaseAgreed agreed) {
        _gameAgreed = _foolAgreed = (FoolAgreed) agreed;
    }

    /**
     * The dealer marking only runs before a trump is known.
     */
    @Override
    public void SetPlayerDeal(NotifyMessage.PlayerDeal move) {
        _dealPlayer = move.playerID;

        //для отображения кто сдает
        if (_playerInfoOnTables != null && _trumpSuit<0) {
            if (_dealPlayer >= 0 && _dealPlayer < _playerInfoOnTables.length) {
                ResetColorPlayerName(_dealPlayer);
            }

            PickDealPlayerName();
        }
    }

    @Override
    public void PickDealPlayerName(){


    }

    /**
     * Every change of hand empties the pending move. In the redeal phase only the redeal question
     * is shown. Otherwise the sword blinks for the attacker or the shield for the defender, and
     * the buttons are refreshed.
     */
    @Override
    public void SetPlayerHand(int player) {
        super.SetPlayerHand(player);
        clearMoveMessage();

        if(_currentRoundState == GAME_STATE.REDEAL){
            showRedealQuestion();
            return;
        }


        if(player>=0 && _swordImage!=null && _shield !=null) {

            if (player == _playerAttack) {
                _swordImage.isBlinking=true;
                _swordImage.isStopping=false;
                _shield.stopBlinking();
            } else if (player == _playerDefense) {
                _swordImage.stopBlinking();
                _shield.isBlinking=true;
                _shield.isStopping=false;
            }
        }

        checkShowButtons();
    }

    @Override
    public GameInitiator2 createGameInitiator() {
        return new DefaultGameInitiator2();
    }

    public void createMainPackPlaceCreator() {
        _placeManager.mainPackPlaceCreator = new PlaceCreator(8, _gdxGame, _baseCardSize).create(_placeManager.placeConfig);
    }

    /**
     * Points come from the session counters online or in 2x2 play, and from saved records
     * otherwise. The list is hidden in portrait and in championship mode.
     */
    @Override
    public void createPointsList() {
        super.createPointsList();

        if( isOnlineGame() || _foolAgreed.players >6){
            _pointsList.setPoints(0, _points);
        }else{
            _pointsList.setPoints(0, _gdxGame.settings.foolRecords[0]);
        }
        
        if(!_gdxGame.isLandscape() || _foolAgreed.foolChampionship) hidePointsList();
    }

    @Override
    public void createScreenTableAdapter() {
        _screenTableAdapter = new FoolTableCardPackAdapter((FoolCardPack) _tablePack);
    }


    /**
     * Seats wrap around; with 4 seats, 3 is followed by 0.
     */
    public int getNextPlayer(int player){
        if(player==getNumPlayers()-1)return 0;
        return player+1;
    }

    @Override
    public int getNumPlayers() {
        // More than six configured players means 2x2 play with four seats, matching is2x2.
        return _gameAgreed.players>6?4:_gameAgreed.players;
    }

    /**
     * Checks up to n-1 following seats and returns the first that still has cards and is not
     * defending, or -1. For example, with 3 seats and player 0, seats 1 and 2 are checked.
     */
    private int getNextPlayerCanMove(int player){
        int playerNext = getNextPlayer(player);

        for (int i = 0; i < getNumPlayers()-1; i++) {
            //если не вышел и не отбивается
            if(_playersPacks[playerNext].cards.size()>0 && playerNext !=_playerDefense)
                return playerNext;

            playerNext = getNextPlayer(playerNext);
        }

        return -1;
    }

    /**
     * Checks the seat after the defender and then the one after that, wrapping at 4. For example,
     * defender 3 gives seat 0, then seat 1.
     */
    private int getNextPlayerDefense2x2() {
        int playerNext = _playerDefense+1;
        if(playerNext>=4) playerNext-=4;

        if(_playersPacks[playerNext].cards.size()>0)return playerNext;

        playerNext = _playerDefense+2;
        if(playerNext>=4) playerNext-=4;

        if(_playersPacks[playerNext].cards.size()>0)return playerNext;

        return -1;
    }

    public String getRedealTypeString(int code){
        // Codes other than 0 and 1 give an empty string.
        if (code == 0) return new String[]{"Козырь туз","Козир туз","Ace of trumps"}[getLang()];
        else if (code == 1) return new String[]{"5 карт одной масти","5 карт однiєї мастi","5 cards of the same suit"}[getLang()];
        return "";
    }

    @Override
    public void hideSword() {
        super.hideSword();
        if(_shield!=null) _shield.remove();
    }

    /**
     * Offline outside test mode, the wait after clearing the table shrinks to 0.2 of the base
     * time, scaled by the animation multiplier.
     */
    @Override
    public void initTimeToListenMessageAfterDropTableCards() {

        if (_testMode || isOnlineGame()) {
            super.initTimeToListenMessageAfterDropTableCards();
        }
        else {
            _timeToListenMessage = _baseTimeToListenMessage * 0.2f * _gdxGame.settings.globalAnimationMultipler;
        }
    }

    @Override
    public boolean is2x2() {
        return _gameAgreed.players > 6;
    }

    @Override
    public boolean isCanMoveCard(PlayingCard card, CardPack2 gamePack) {

        //защита на база при первых 5 картах
        if(_playerAttack==0 && _tablePack.cards.size()>=5
                && _freePack.cards.size()==0 && _foolAgreed.foolFirst5 && !_isNeedTakeCards)return false;

        int attack = _playerAttack;
        int defence = _playerDefense;

        // A local defender who has started shifting is checked as the attacker against the next
        // defender. For example, in a non-2x2 game with 3 seats, defender 0 shifting to seat 1
        // makes seat 1 the defender when it still holds cards.
        if(defence==0 && _moveMessage.turnMove && !_moveMessage.cards.isEmpty()) {
            attack = _playerDefense;
            if(is2x2())
                defence = getNextPlayerDefense2x2();
            else defence = getNextPlayerCanMove(attack);
        }
        // With no seat able to defend, no card can be moved.
        if(defence<0)return false;

        ((FoolGameMoveChecker)_canMoveChecker).setMoveParam(attack,
                defence,defence== 0?null:
                        new CardPackAdapter(_playersPacks[defence]),
                _foolAgreed, isCanTurn);

        return _canMoveChecker.isCanMove(card.suit,card.power, new CardPackAdapter(gamePack),_screenTableAdapter, _trumpSuit);
    }

    /**
     * A championship player already marked as lost cannot surrender.
     */
    @Override
    public boolean isCanSurrender() {
        if(_foolAgreed.foolChampionship && _playerLost[0]) return false;

        return !isGameOver();
    }

   @Override
    public void loadAgreed(boolean fromGame) {
        // Syncs the typed agreement from the generic one before the base load uses it.
        if(!fromGame)_foolAgreed = (FoolAgreed) _gameAgreed;

        super.loadAgreed(fromGame);
    }


    @Override
    public void loadTexturesToMemory() {
        super.loadTexturesToMemory();

        addTextureToLoadQueue("universal/cup.png");
    }

    @Override
    public void OnPlayerSurrender(int idInGame){

    }

    /**
     * The hand shows no trump yet while the table takes the round's trump. The wait grows with
     * seat count; for example, 4 seats at multiplier 1 wait six times the base time.
     */
    @Override
    public void onEndInitStartParameters(NotifyMessage.InitStartRoundParametersComplite move) {
        super.onEndInitStartParameters(move);
        SetTrumpToPlayerPack(-1);
        _tablePack.setTrumpSuit(move.trumpSuit);

        _timeToListenMessage = _baseTimeToListenMessage * 1.5f * (float)getNumPlayers() * _gdxGame.settings.globalAnimationMultipler;
    }



    @Override
    public void render(float delta) {
        super.render(delta);


        // When the countdown expires with cards still pending, the hand is dimmed and the gathered
        // attack cards go out as one message.
        if(_timeToSendMove>0) {
            _timeToSendMove -= delta;
            if(_timeToSendMove<=0 && !_moveMessage.cards.isEmpty()) {
                InitPlayerPackToWaitMove(true);
                SendMessageToGame(_moveMessage);
            }
        }

    }

    @Override
    public void resizeGameplayElements() {
        super.resizeGameplayElements();

        resizeFreePack();

        // The points list is shown only in landscape outside championship mode.
        if (_gdxGame.isLandscape() && !_foolAgreed.foolChampionship) {
            showPointsList();
        }
        else hidePointsList();


    }

    @Override
    public void restoreGameParameters(GameBoard board) {

        // Agreement, attacker, defender, move count, take state and shift permission are loaded
        // before the base restore runs.
        _foolAgreed= (FoolAgreed) board._agreed;
        _gameAgreed = _foolAgreed;
        final FoolGameBoard foolBoard = (FoolGameBoard)board;

        _playerAttack = GetLocalPlayerID(foolBoard.getPlayerAttack());
        _playerDefense = GetLocalPlayerID(foolBoard.getPlayerDefense());
        _numMovesInRound = foolBoard.getNumMovesInRound();
            _isNeedTakeCards = foolBoard.isNeedTakeCards();
            isCanTurn = foolBoard.isCanTurn(foolBoard.getPlayerHand());

        if(_isNeedTakeCards) showMessageOnCardTake(_playerDefense);

        //сохраняем данные о проигравших
        for (int i = 0; i < foolBoard.getNumPlayers(); i++) {
            // Board seat i is mapped to its local seat before recording whether it is out of the
            // game.
            final int id = GetLocalPlayerID(i);
            _playerLost[id] = !foolBoard._place[i].inGame();
        }


        super.restoreGameParameters(board);

        //проигравшие уже определены
        if(_playerAttack == _playerDefense || (_playersPacks[_playerAttack].cards.size()==0 && _tablePack.cards.size()==0)){
            OnGameOver(_playerAttack);
            return;
        }

        if(_playerPack!=null && !_gdxGame.observerMode) {
            ((PlayerPack) _playerPack).sortType = sortType;
            ((PlayerPack) _playerPack).sort();
            addStageActor(sortSprite, BaseGameScreen.STAGE_LAYER.MIDDLE_TOP);
        }


        // The saved discard pile is moved into the screen's discard pack.
        AddAllCardsToPack(foolBoard._freePack,_freePack,true);

        //выставляем козырь на козыр игроку
        if (_trumpSuit >= 0) {
            ShowMainPackTrumpHint();
        }

        // Offline games with fewer than seven players show the saved records again after the
        // restore.
        if( _pointsList!=null && !isOnlineGame() && _foolAgreed.players <7){
            _pointsList.setPoints(0, _gdxGame.settings.foolRecords[0]);
        }

    }

    @Override
    public void ShowRoundResultList(){

    }

    /**
     * The argument is ignored: the sword goes to the current attacker and the shield, pushed
     * behind, to the defender's sword position. Nothing is shown during a redeal.
     */
    @Override
    public void showSword(int playerID) {

        if (_currentRoundState == GAME_STATE.REDEAL) return;

        if (_playerAttack >= 0 && _playerAttack < _placeManager.places.length) {
            super.showSword(_playerAttack);
        }

        if (_playerDefense >= 0 && _playerDefense < _placeManager.places.length) {
            if (_shield != null) {
                final Vector2 pos = _swordPos[_playerDefense];
                _shield.setPosition(pos.x,pos.y, Align.center);
                addStageActor(_shield, STAGE_LAYER.DOWN);
                _shield.toBack();
            }
        }
    }

    /**
     * Both markers are moved only when their seat index lies inside the place table.
     */
    @Override
    public void updateSwordPos() {

        if (_playerAttack >= 0 && _playerAttack < _placeManager.places.length) {
            Actor actor = _swordImage;
            final Vector2 pos = _swordPos[_playerAttack];
            actor.setPosition(pos.x,pos.y, Align.center);
        }

        if (_playerDefense >= 0 && _playerDefense < _placeManager.places.length) {
            Actor actor = _shield;
            final Vector2 pos = _swordPos[_playerDefense];
            actor.setPosition(pos.x,pos.y, Align.center);
        }
    }

    /**
     * After the base rescales the swords, the shield is scaled to match.
     */
    @Override
    public void updateSwordsPos() {
        super.updateSwordsPos();
        if(_shield!=null) _shield.setScale(_gdxGame.getScale());
    }
}
