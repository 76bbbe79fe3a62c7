/*
 * Runs the on-screen side of the 101 card game: it turns incoming game messages (moves, trump
 * suit, card rules, special codes, bets, round results) into card movements between the player
 * packs, the table pack and the main pack, and shows hints, an arrow, a pass button and a speed
 * button. The fields _lastCardRule, numTakedCards, _playerLost, _roundPoints and _speedUpMul are
 * shared by the message handlers, the input setup and the layout code. LoadResources must run
 * before hideScreenElements, which dereferences arrowSprite and _passButton without a null check.
 * The speed button is made later, in OnFinishLoadingResources, so every use of it is guarded
 * against null.
 */
package com.raldavik.mkenin.agf.allGames.gameScreens.g101;

import handlers.ClickHandler;

import listeners.MainPackClickListener;
import listeners.ScreenActionListener;

import initiators.FourPlayerInitiator;
import initiators.GameInitiator2;

import cards.CardPack2;
import cards.PlayingCard;

import com.raldavik.mkenin.agf.GdxGame;

import hints.HintLabel;

import buttons.ButtonActor;
import buttons.ImageTextButton;

import layout.LayoutMath;

import widgets.TextLabel;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.agf.agreeds.BaseAgreed;
import com.raldavik.mkenin.agf.agreeds.Game101Agreed;
import com.raldavik.mkenin.agf.allGames.gameScreens.BaseCardGameScreen;
import com.raldavik.mkenin.agf.allGames.screensCardPacks.CardPackAdapter;
import com.raldavik.mkenin.agf.newVersion.BaseGame;
import com.raldavik.mkenin.agf.newVersion.GAME_STATE;
import com.raldavik.mkenin.agf.newVersion.GameBoard;
import com.raldavik.mkenin.agf.newVersion.g101.Game101;
import com.raldavik.mkenin.agf.newVersion.g101.Game101Board;
import com.raldavik.mkenin.agf.newVersion.g101.Game101MoveChecker;
import com.raldavik.mkenin.agf.newVersion.g101.CardRule;
import com.raldavik.mkenin.agf.settings.cSettings;
import com.raldavik.mkenin.netmsg.NotifyMessage;

public class Game101Screen extends BaseCardGameScreen {

    private ImageTextButton _passButton;

    private Image arrowSprite;

    private Game101Agreed game101Agreed;

    /**
     * Screen-side copy of the rule set by the last card played; its fields are overwritten from
     * the board or from CardRuleMessage, cleared in NewRound, and read by showTableCardHint and
     * isCanMoveCard.
     */
    private CardRule _lastCardRule = new CardRule(false, 0);

    private HintLabel cardHint;

    /**
     * Game points at or above which a player counts as lost in RoundOver: 102 when g101Reset101 is
     * set, otherwise 101.
     */
    private int lostPoints = 101;

    private Color halfWhiteColor = new Color(1f, 1f, 1f, 0.5f);

    /**
     * Word forms indexed by settings.language and chosen by setCardHintCards from the card count.
     */
    private String[] kart = new String[]{" карт"," карт"," card"};
    private String[] karta = new String[]{" картa"," картa"," card"};
    private String[] karti = new String[]{" карты"," карти"," cards"};

    /**
     * While this is 0 and the main pack has cards, the local player gets the arrow and a clickable
     * main-pack top card; otherwise the pass button. PlayerMove resets it, and so does a bet from
     * any player other than 0.
     */
    public int numTakedCards = 0;

    /**
     * Per-player points of the current round, filled by SetPlayerRoundPoints, handed to the base
     * RoundOver and then replaced by a fresh array.
     */
    private int[] _roundPoints;

    /**
     * Indexed by local player ID, not by game seat; sized 10 and cleared on NewGame and on game
     * over.
     */
    private boolean[] _playerLost = new boolean[10];

    private ButtonActor speedButton;
    /**
     * Cycles 1, 2, 4, 8 and back to 1; CheckGameMessage divides the message and table-drop timers
     * by it.
     */
    private float _speedUpMul = 1f;
    /**
     * The bottom-right origin keeps scaling anchored at the corner where updateSpeedButton places
     * the button.
     */
    private ButtonActor createInterfaceButton(String text)
    {
        ButtonActor ret = new ButtonActor(_gdxGame);
        ret.setSize(230, 100);
        ret.setOrigin(Align.bottomRight);

        ret.setText(text, 0.7f);
        return ret;
    }

    public Game101Screen(GdxGame game, Game101Agreed agreed)
    {
        super(game, cSettings.GAME_TYPE.G101, cSettings.GAME_CODE.G101, agreed);
    }

    // Entry points used by the click handler classes
    public static void onSuitSelected(Game101Screen screen, int bet) {
        screen.sendBet(bet);
    }

    public static void onSpeedButtonClicked(Game101Screen screen) {
        screen.speedButtonClicked();
    }

    public static void onPassButtonClicked(Game101Screen screen) {
        screen.passButtonClicked();
    }

    /**
     * The speed button lives outside the base layout, so it has to be repositioned here on every
     * resize.
     */
    @Override
    public void resize(int width, int height) {
        super.resize(width, height);

        updateSpeedButton();
    }

    /**
     * Queues the two textures that LoadResources reads, so this must run before LoadResources.
     */
    public void loadTexturesToMemory()
    {
        super.loadTexturesToMemory();

        addTextureToLoadQueue("universal/arrow.png");
        addTextureToLoadQueue("universal/buttonWhite.png");
    }

    @Override
    public void LoadResources() {

        super.LoadResources();

        arrowSprite = new Image(LoadTexture("universal/arrow.png"));
        arrowSprite.setSize(_baseCardSize.width * 0.8f, _baseCardSize.width * 0.8f);
        arrowSprite.setOrigin(Align.top);
        arrowSprite.setColor(halfWhiteColor);
        arrowSprite.setTouchable(Touchable.disabled);
        // Needs _mainPack; resizeArrow does nothing while it is still null, and
        // updateMainPackPosition calls it again later.
        resizeArrow();

        cardHint = new HintLabel(_gdxGame.font, " ");
        cardHint.setColor(Color.WHITE);
        cardHint.setFontScale(0.6f);


        // The hint starts fully transparent and is only shown by the fade-in sequence that
        // setCardHint starts.
        cardHint.label.getColor().a = 0;
        cardHint.setTouchable(Touchable.disabled);

        // The hint stays on the stage permanently; its visibility comes only from alpha.
        addStageActor(cardHint, STAGE_LAYER.DOWN);

        resizeCardHint();

        // The pass button is built but not put on the stage; showPassButton adds it and
        // hideScreenElements removes it.
        _passButton = new ImageTextButton(_gdxGame,  new TextureRegion(_gdxGame.assets.getTexture("universal/buttonWhite.png")));
        _passButton.setSize(170,80);
        _passButton.setOrigin(Align.top);

        _passButton.setText(_gdxGame.getString("passStr"), 0.65f);
        if(_gdxGame.watchMode) _passButton.setVisible(false);
        _passButton.setClickAction(new ScreenActionListener(this, 1));
        resizePassButton();
    }

    public void OnFinishLoadingResources()
    {
        super.OnFinishLoadingResources();

        // The null check makes sure the speed button is created once, even if loading finishes
        // more than once. It is not staged here; onPlayerMove adds it.
        if(speedButton == null)
        {
            speedButton = createInterfaceButton(_gdxGame.getString("speedStr")+" 1x");
            speedButton.setClickAction(new ScreenActionListener(this, 0));
            updateSpeedButton();
        }
    }
    /**
     * Null-safe because resize can run before OnFinishLoadingResources has created the button. The
     * button sits bottom-right, 10 scaled units in from the right edge and 5 scaled units up.
     */
    private void updateSpeedButton(){
        if(speedButton != null)
        {
            speedButton.setScale(_gdxGame.getScale());
            speedButton.setPosition(LayoutMath.offsetByScale(_gdxGame,10, _gdxGame.getScreenWidth()),5*_gdxGame.getScale(), Align.bottomRight);
        }
    }

    @Override
    public void restoreGameParameters(GameBoard gameBoard)
    {
        // The agreed settings come from the board, so every value derived from them, such as
        // lostPoints, is recomputed below.
        _gameAgreed = game101Agreed = (Game101Agreed)gameBoard._agreed;

        Game101Board game101Board = (Game101Board)gameBoard;
        numTakedCards = game101Board.getNumTakeCards();
        // The fields are copied into this screen's own CardRule object, so later CardRuleMessage
        // updates change only this copy.
        _lastCardRule.skipMove = game101Board.getLastCardRule().skipMove;
        _lastCardRule.needTakeCards = game101Board.getLastCardRule().needTakeCards;
        _lastCardRule.killSelf = game101Board.getLastCardRule().killSelf;

        // Board seat i is mapped to a local player ID, so _playerLost stays indexed the same way
        // as in RoundOver and ResetPlayersNamesOnTable.
        for(int i=0; i<game101Board.getNumPlayers(); i++){
            int lpid = GetLocalPlayerID(i);
            _playerLost[lpid] = !game101Board._place[i].inGame();
        }
        super.restoreGameParameters(gameBoard);

        lostPoints = game101Agreed.g101Reset101?102:101;

        if(_tablePack.cards.size() > 0)
        {
            // When the top table card has the agreed trump-card power, the chosen suit is shown
            // again, but only once a suit exists (_trumpSuit >= 0).
            if(  ((PlayingCard)_tablePack.getTopCard()).power == game101Agreed.g101TrumpCard)
            {
                if(_trumpSuit >=0) showSuitMessageOnCard(-1, _trumpSuit, 2f);
            }

            showTableCardHint();
        }
    }

    @Override
    public BaseGame CreateGameObject(int numPlayers) {
        return new Game101(isOnlineGame(), numPlayers);
    }

    @Override
    public void NewGame()
    {
        super.NewGame();
        _playerLost = new boolean[10];
    }

    @Override
    public void NewRound()
    {
        super.NewRound();

        hideScreenElements();

        // Sized by getNumPlayers, which never returns more than 4.
        _roundPoints = new int[ getNumPlayers() ];
        _lastCardRule.needTakeCards = 0;
        _lastCardRule.skipMove = false;
        _lastCardRule.killSelf = false;

        _speedUpMul = 1f;

        if(speedButton != null)
        {
            // The speed button is taken off the stage each round and shown again only by
            // onPlayerMove; its label goes back to 1x along with _speedUpMul.
            speedButton.remove();
            speedButton.setText(_gdxGame.getString("speedStr") + " 1x", 0.7f);
        }
    }

    @Override
    public void OnFinishLoadGame()
    {
        super.OnFinishLoadGame();

        // A loaded game skips NewRound, so the points array is allocated here instead.
        _roundPoints = new int[ getNumPlayers() ];
    }

    public void InitNewGameParameters(NotifyMessage.NewGame newGame) {

        super.InitNewGameParameters(newGame);

        lostPoints = game101Agreed.g101Reset101?102:101;
    }

    /**
     * Input is disabled and the card is put on the table before the move is sent, so it shows at
     * once. moveCadToTable checks hasCard so the echoed move doesn't add it a second time.
     */
    public synchronized void SendCardMove(PlayingCard card) {

        InitPlayerPackToWaitMove(false);

        hideScreenElements();

        NotifyMessage.PlayerMove move = new NotifyMessage.PlayerMove(_myID, card.suit, card.power, getWaitMoveID());
        card.clearActions();
        _tablePack.addCard(card, false);
        SendMessageToGame(move);
    }

    public final void hideScreenElements() {

        hideSuitSelectList();

        arrowSprite.remove();
        _passButton.remove();
    }

    private void passButtonClicked() {

        // A bet of -2 means pass; onReceiveBetMessage shows the pass label for that value.
        SendMessageToGame(new NotifyMessage.PlayerBet(_myID, -2, getWaitMoveID()));

        hideScreenElements();

        InitPlayerPackToWaitMove(true);
    }

    private void speedButtonClicked()
    {
        // 1 -> 2 -> 4 -> 8, then back to 1 on the next click; the label shows the value cast to
        // int.
        if(_speedUpMul<8f) _speedUpMul*=2f;
        else{
            _speedUpMul = 1f;
        }
        speedButton.setText(_gdxGame.getString("speedStr") + " " + (int) _speedUpMul + "x", 0.65f);
    }

    private void sendBet(int bet) {
        SendMessageToGame(new NotifyMessage.PlayerBet(_myID, bet, getWaitMoveID()));
    }

    private void moveCadToTable(NotifyMessage.PlayerMove moveInfo) {
        // If the card is not found in the player's pack, nothing moves, but the sound and message
        // timing below still apply.
        PlayingCard card = _playersPacks[moveInfo.playerID].takeCard(moveInfo.suit, moveInfo.power);
        if (card != null) {
            card.turned = moveInfo.turned;

            card.setColor(Color.WHITE);
            card.clearListeners();
            card.setTouchable(Touchable.disabled);

            if(!_tablePack.hasCard(card.suit, card.power)) {
                _tablePack.addCard(card, false);
            }
            // Player 0 is the local player; the hand is locked again after its own card lands,
            // except in watch mode.
            if (moveInfo.playerID == 0 && !_gdxGame.watchMode) {

                InitPlayerPackToWaitMove(true);
            }
        }

        _gdxGame.playSound(_gdxGame.assets.cardMoveSound);

        if(_playerInfoOnTables!=null && _playerHand>=0)
        {
            _playerInfoOnTables[_playerHand].setActive(false);
        }

        // Online the next message is handled almost at once (0.001s); offline the screen waits
        // twice the base delay so the move can be seen.
        if(isOnlineGame())
        {
            _timeToListenMessage  = 0.001f;
        }else{
            _timeToListenMessage  = _baseTimeToListenMessage * 2f;
        }
    }

    private void onPlayerMove(NotifyMessage.PlayerMove moveInfo)
    {
        // When player 0 plays a trump-card power, this overrides the delay set by moveCadToTable,
        // so the next message (such as the suit choice) is handled immediately.
        if(((PlayingCard)_tablePack.getTopCard()).power == game101Agreed.g101TrumpCard)
        {
            if(moveInfo.playerID == 0)
            {
                _timeToListenMessage = 0f;
            }
        }

        if(moveInfo.playerID == 0)
        {
            // In an offline 2x2 game, once the local hand is empty but partner seat 2 still has
            // cards, the speed button appears so the rest of the round can be sped up.
            if(is2x2() && ! isOnlineGame())
            {
                if(_playersPacks[0].cards.size() == 0)
                {
                    if(_playersPacks[2].cards.size()  > 0){
                        addStageActor(speedButton, STAGE_LAYER.MIDDLE);
                    }

                }
            }
        }
    }
    @Override
    public void PlayerMove(NotifyMessage.PlayerMove moveMsg)
    {
        numTakedCards = 0;
        hideScreenElements();

        if(moveMsg.playerID == 0)
        {
            // The local move is applied only while the card is still found in the local hand.
            PlayingCard takedCard = _playersPacks[moveMsg.playerID].findCard(moveMsg.suit, moveMsg.power);

            if(takedCard!=null)
            {
                moveCadToTable(moveMsg);

                onPlayerMove(moveMsg);
            }

        }else{
            moveCadToTable(moveMsg);

            // The top table card is re-parented onto the MIDDLE stage layer.
            PlayingCard card = (PlayingCard)_tablePack.getTopCard();
            card.remove();

            addStageActor(card, STAGE_LAYER.MIDDLE);

            onPlayerMove(moveMsg);
        }
    }

    @Override
    public void RoundOver(NotifyMessage.RoundOver roundOver) {
        super.RoundOver(roundOver, _roundPoints);

        for (int i = 0; i < getNumPlayers(); i++) {
            CardPack2 pack = _playersPacks[i];
            if (pack != null) pack.setCardsSelectable(false);
        }

        // Lost flags are tracked only outside 2x2 games. For example, with lostPoints 101, a seat
        // with 101 game points is marked lost and one with 100 is not.
        if(!is2x2()) {
            for (int i = 0; i < getNumPlayers(); i++) {
                if (roundOver.gamePoints[i] >= lostPoints) {
                    int lpid = GetLocalPlayerID(i);
                    _playerLost[lpid] = true;
                }
            }

            // In an offline game, the local player reaching the limit ends the game with
            // OnGameOver(1) unless it is already over.
            if (roundOver.gamePoints[0] >= lostPoints) {
                if (!isOnlineGame() && !isGameOver()) {
                    if(!isOnlineGame()) OnGameOver(1);
                }
            }
        }

        if(isGameOver()) _playerLost =  new boolean[10];

        TryShowBanner();

        _roundPoints = new int[ getNumPlayers() ];
    }

    public void SetCurrentGameState(GAME_STATE state)
    {
        super.SetCurrentGameState(state);
        // The hint text is indexed by settings.language, like the other localized arrays.
        if(state == GAME_STATE.SPECIAL_ROUND) setCardHint(new String[]{"выбор масти", "вибір масті", "check suit"}[_gdxGame.settings.language]);
    }

    public void SetAgreed(BaseAgreed agreed) {
        _gameAgreed = game101Agreed = (Game101Agreed)agreed;
    }

    public void LoadAgreedFromSettings() {
        _gameAgreed = game101Agreed = _gdxGame.settings.g101Agreed;
    }

    @Override
    public void LoadAgreedFromGame() {
        _gameAgreed = game101Agreed = (Game101Agreed) _gameObject.getAgreed();
    }

    @Override
    public void SetPlayerHand(int pid)
    {
        super.SetPlayerHand(pid);
        // Only the local player's turn changes this screen's controls. In the special round it
        // offers the suit list; otherwise it shows the arrow if nothing was taken from the main
        // pack yet, or the pass button.
        if(pid == 0)
        {
            if(_currentRoundState == GAME_STATE.SPECIAL_ROUND)
            {
                hideScreenElements();

                if (!_gdxGame.watchMode)
                {
                    showSuitCheckList(_gdxGame.getString("suitStr"), "OK", new ClickHandler(this, 3));
                }
            }else {
                if (numTakedCards == 0 && _mainPack.cards.size() > 0) {
                    showArrow();
                } else {
                    arrowSprite.remove();
                    showPassButton();
                }
            }
        }
    }

    public void InitPlayerPackToWaitMove(boolean canSurrender)
    {
        super.InitPlayerPackToWaitMove(canSurrender);

        // Locks the main pack's top card as well as the hand while waiting.
        if(_mainPack.cards.size() > 0) {
            ((PlayingCard)_mainPack.getTopCard()).clearListeners();
            ((PlayingCard)_mainPack.getTopCard()).setTouchable(Touchable.disabled);
        }

    }

    public void InitPlayerPackToCanMove()
    {
        super.InitPlayerPackToCanMove();

        // Listeners are cleared before one MainPackClickListener is added, so repeated calls never
        // stack duplicate click handlers.
        if(numTakedCards == 0  && _mainPack.cards.size() > 0) {
            ((PlayingCard)_mainPack.getTopCard()).clearListeners();
            ((PlayingCard)_mainPack.getTopCard()).setTouchable(Touchable.enabled);
            ((PlayingCard)_mainPack.getTopCard()).addListener(new MainPackClickListener(this));
        }
    }

    public void PickDealPlayerName()
    {

    }

    /**
     * Empty override, so this screen does no per-player name color reset.
     */
    @Override
    public void ResetColorPlayerName(int playerID)
    {

    }

    public void ResetPlayersNamesOnTable()
    {
        super.ResetPlayersNamesOnTable();
        // Runs after the base reset so the red color for lost players wins; i is used as a local
        // ID, matching how _playerLost is filled.
        for(int i=0; i<getNumPlayers(); i++) if(_playerLost[i]) _playerInfoOnTables[i].setColor(Color.RED);
    }

    private void showArrow()
    {
        if(!_gdxGame.watchMode) addStageActor(arrowSprite, STAGE_LAYER.DOWN_TOP);
    }

    private void showPassButton()
    {
        if(!_gdxGame.watchMode) addStageActor(_passButton, STAGE_LAYER.DOWN_TOP);
    }

    @Override
    public void CheckGameMessage(Object msg)
    {
        Gdx.app.log("CheckGameMessage", msg.toString());

        // Handles one message type from the if/else chain; any type not matched here goes to the
        // base class. The DealCardToPlayer and speed-up checks below run for every message.
        if(msg instanceof NotifyMessage.SetTrumpSuit)
        {
            NotifyMessage.SetTrumpSuit setTrumpSuit = (NotifyMessage.SetTrumpSuit)msg;

            int suitCode = setTrumpSuit.trumpSuit;
            int playerID = setTrumpSuit.playerID;

            clearMessagesOnCards();
            // The suit is shown on the card at index -1 and on the choosing player's card; the
            // trump sound plays only when another player chose.
            showSuitMessageOnCard(-1, suitCode, 2.0f);
            showSuitMessageOnCard(playerID, suitCode, 2.0f);

            if(playerID!=0)
            {
                _gdxGame.playSound(_gdxGame.assets.trumpSound);
            }
            hideScreenElements();
            setTrumpSuit(suitCode);

        }else
            if(msg instanceof NotifyMessage.CardRuleMessage)
            {
                _lastCardRule.skipMove = ((NotifyMessage.CardRuleMessage)msg).skipMove;
                _lastCardRule.needTakeCards = ((NotifyMessage.CardRuleMessage)msg).takeCards;
                _lastCardRule.killSelf = ((NotifyMessage.CardRuleMessage)msg).mustKill;

                showTableCardHint();
            }
            else
                if(msg instanceof NotifyMessage.SpecialCode)
                {
                    NotifyMessage.SpecialCode specialcode = (NotifyMessage.SpecialCode)msg;

                    // Code 10 moves every table card except the top one back to the main pack,
                    // face down. For example, with 5 table cards, 4 are moved, each taken from
                    // index 0, so the bottom card goes first.
                    if(specialcode.code == 10)
                    {
                        // return all table cards except the top one to the main pack, face down
                        int numCardsToMain = _tablePack.cards.size() - 1;
                        for(int i = 0; i < numCardsToMain; i++)
                        {
                            PlayingCard card = _tablePack.removeCardAt(0);
                            card.turned = true;
                            card.clearActions();
                            _mainPack.putCard(card);
                        }

                        if(_mainPack.cards.size()>0) showMainPackNumHint();
                    }
                }else
                if(msg instanceof NotifyMessage.PlayerBet)
                {
                    onReceiveBetMessage((NotifyMessage.PlayerBet) msg);
                }else
                {
                    super.CheckGameMessage(msg);
                }

        // This is the message's second pass; the base class has already handled it. Offline, deals
        // to players above 0 during GAME_ROUND get a delay of globalAnimationMultipler*0.3.
        if(msg instanceof NotifyMessage.DealCardToPlayer)
        {
            if(!isOnlineGame())
            {
                if(_currentRoundState == GAME_STATE.GAME_ROUND){
                    NotifyMessage.DealCardToPlayer dc = (NotifyMessage.DealCardToPlayer)msg;

                    if(dc.playerID>0){
                        _timeToListenMessage = _gdxGame.settings.globalAnimationMultipler*0.3f;
                    }
                }
            }
        }

        // With speed 8x, a 0.4s delay becomes 0.05s; the static delay is zeroed outright.
        if(_speedUpMul>1f)
        {
            _timeToListenMessageStatic = 0;
            _timeToListenMessage/=_speedUpMul;
            _timeToDropTableCards/=_speedUpMul;
        }
    }

    public void onEndInitStartParameters(NotifyMessage.InitStartRoundParametersComplite complite)
    {
        super.onEndInitStartParameters(complite);
        CreateRoundResultList();
        // Waits six base delays after start parameters before handling the next message.
        _timeToListenMessage = _baseTimeToListenMessage*6.0f;
    }


    @Override
    public void SetPlayerRoundPoints(int player_id, int points) {
        super.SetPlayerRoundPoints(player_id, points);

        // Allocates lazily in case points arrive before NewRound or OnFinishLoadGame has created
        // the array.
        if (_roundPoints == null) _roundPoints = new int[ getNumPlayers() ];
        _roundPoints[player_id] = points;
    }

    private void onReceiveBetMessage(NotifyMessage.PlayerBet playerBet)
    {
        hideScreenElements();
        int pid = playerBet.playerID;
        // Only a bet from another player resets the taken-card count.
        if(pid > 0) numTakedCards = 0;

        int bet = playerBet.bet;

        if(bet == -2) showMessageOnCard(pid ,_gdxGame.getString("passStr"), Color.BLACK, 1f);
    }

    public void setCardHint(String text_)
    {
        TextLabel label = cardHint.label;

        label.setText(text_);
        cardHint.setSize(label.getPrefWidth(), label.getPrefHeight());
        cardHint.setOrigin(Align.bottom);

        resizeCardHint();
        // Clearing actions restarts the fade, so the new text always gets the full 0.2s in, 2s
        // hold and 0.3s out.
        cardHint.clearActions();
        cardHint.addAction(Actions.sequence(Actions.fadeIn(0.2f), Actions.delay(2f), Actions.fadeOut(0.3f)));
    }

    private void showTableCardHint(String text_)
    {
        TextLabel label = cardHint.label;

        label.setText(text_);
        cardHint.setSize(label.getPrefWidth(), label.getPrefHeight());
        cardHint.setOrigin(Align.bottom);

        resizeCardHint();
        // Unlike setCardHint, this leaves any running actions in place.
        cardHint.addAction(Actions.sequence(Actions.fadeIn(0.2f), Actions.delay(2f), Actions.fadeOut(0.3f)));
    }

    private void showTableCardHint()
    {
        // The checks run in order and each setCardHint replaces the text, so the last match wins.
        // With killSelf set and needTakeCards 2, the card-count hint is what is shown.
        if(_lastCardRule.needTakeCards == 0 && _lastCardRule.skipMove)
        {
            String passStr  = new String[]{"пропуск хода", "пропуск ходу", "skip move"}[_gdxGame.settings.language];

            setCardHint(passStr);
        }

        if(_lastCardRule.killSelf)
        {
            String mustKill  = new String[]{"должен побить", "повинен побити", "must kill"}[_gdxGame.settings.language];
            setCardHint(mustKill);
        }

        if(_lastCardRule.needTakeCards>0)
        {
            setCardHintCards(_lastCardRule.needTakeCards);
        }
    }

    public void setCardHintCards(int numCards)
    {
        // 1 gives karta, 2 to 4 give karti, and any other count gives kart. There is no modulo, so
        // 21 also gives kart.
        String mustCards = numCards + (numCards == 1?karta[_gdxGame.settings.language]:(numCards > 1 && numCards < 5?karti[_gdxGame.settings.language]:kart[_gdxGame.settings.language]));
        setCardHint(mustCards);
    }

    public void updateMainPackPosition()
    {
        super.updateMainPackPosition();
        // The arrow is positioned from the main pack, so it follows the pack.
        if(_mainPack!=null) resizeArrow();
    }

    public void updateTablePackPosition()
    {
        super.updateTablePackPosition();
        if(_tablePack!=null){
            // The pass button and the hint are both positioned from the table pack.
            resizePassButton();
            resizeCardHint();
        }
    }

    private void resizeCardHint()
    {
        if(_tablePack == null)return;

        float font_scale = _gdxGame.getScale();
        cardHint.setScale(font_scale);

        // The hint sits 0.51 scaled card heights above the table pack's center. With card height
        // 100, packScale 1, scale 1 and multiplier 1, that is 51 units.
        float l = _baseCardSize.height *_tablePack.packScale*font_scale*0.51f/_gdxGame.settings.globalCardMultipler;
        cardHint.setPosition(_tablePack.posX, _tablePack.posY + l, Align.bottom);
    }

    private void resizePassButton()
    {
        if(this._passButton == null || this._tablePack == null)return;

        this._passButton.setScale(_gdxGame.getScale());
        // Top-aligned at an offset computed by LayoutMath.offsetByScale from 0.6 card heights
        // relative to the table pack's posY.
        this._passButton.setPosition(_tablePack.posX, LayoutMath.offsetByScale(_gdxGame, _baseCardSize.height *0.6f, _tablePack.posY), Align.top);
    }

    private void resizeArrow()
    {
        if(arrowSprite != null && _mainPack!= null) {
            arrowSprite.setScale(_gdxGame.getScale());
            // Top-aligned 0.45 scaled card heights below the main pack's center, divided by
            // globalCardMultipler the same way as the card hint.
            arrowSprite.setPosition(_mainPack.posX, _mainPack.posY - _gdxGame.getScale() * (_baseCardSize.height * 0.45f) * _mainPack.packScale / _gdxGame.settings.globalCardMultipler, Align.top);
        }
    }

    public int getNumPlayers()
    {
        // Caps the count at 4, so a 2x2 agreement (players > 4) still uses four seats.
        return Math.min(_gameAgreed.players, 4);
    }

    @Override
    public GameInitiator2 createGameInitiator() {
        // Always uses a four-player initiator, matching the cap in getNumPlayers.
        return new FourPlayerInitiator(4);
    }

    @Override
    public void setTrumpSuit(int suit) {
        _trumpSuit = suit;
    }

    @Override
    public boolean isCanMoveCard(PlayingCard card, CardPack2 hand_pack)
    {
        ((Game101MoveChecker)_canMoveChecker).setMoveParam(_lastCardRule, game101Agreed);

        return _canMoveChecker.isCanMove(card.suit, card.power, new CardPackAdapter(hand_pack), _screenTableAdapter, _trumpSuit);
    }

    public boolean is2x2()
    {
        return _gameAgreed.players > 4;
    }

    public boolean isCanSurrender()
    {
        // A local player who has already lost can never surrender. Otherwise surrender is allowed
        // until game over, except in online 2x2 games.
        if(_playerLost[0]) return false;
        return !isGameOver() && (!is2x2()||!isOnlineGame());
    }

}
