/*
 * Drives the bridge table screen for four seats sitting as two partnerships, where seat n's
 * partner is n±2 and the local player is seat 0. Bid, double and move messages arrive through
 * CheckGameMessage and PlayerMove and update shared fields: curBet, contraBet, _roundBetWinner
 * (the declarer), _trumpSuit and the trick-take counts. Bids are chosen in a window built once by
 * CreateFirstBetRoundList and refreshed by InitFirstBetRoundList each time curBet changes. When a
 * client plays, it predicts the next hand and the trick winner locally and may hold its outgoing
 * move in _needSendMove until setWaitMoveID supplies a fresh move id.
 */
package com.raldavik.mkenin.agf.allGames.gameScreens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.agf.agreeds.BaseAgreed;
import com.raldavik.mkenin.agf.agreeds.BridgeAgreed;
import com.raldavik.mkenin.agf.allGames.graph.tableInfo.PlayerInfoOnTable;
import com.raldavik.mkenin.agf.newVersion.BaseGame;
import com.raldavik.mkenin.agf.newVersion.GAME_STATE;
import com.raldavik.mkenin.agf.newVersion.GameBoard;
import com.raldavik.mkenin.agf.newVersion.GameTablePack;
import com.raldavik.mkenin.agf.newVersion.bridge.Bet;
import com.raldavik.mkenin.agf.newVersion.bridge.BridgeGame;
import com.raldavik.mkenin.agf.newVersion.bridge.BridgeGameBoard;
import com.raldavik.mkenin.agf.settings.cSettings;
import com.raldavik.mkenin.netmsg.NotifyMessage;

import buttons.PatchTextButton;
import cards.BridgeTablePack;
import cards.CardPack;
import cards.PlayingCard;
import cards.TableCardPack;
import com.raldavik.mkenin.agf.GdxGame;
import info.BetMessageActor;
import initiators.DefaultGameInitiator;
import initiators.GameInitiator2;
import layout.CardSizeUtil;
import layout.PlaceCreator;
import layout.PlayerCardPlaceCreator;
import places.PlayerPlace;
import positions.PositionInitiator;
import positions.RoundPositionInitiator;
import style.ColorPalette;
import text.PointsFormatter;
import widgets.BetListWindowImpl;
import widgets.GlyphLabel;
import widgets.HintLabel;
import windows.BetListWindow;

public class BridgeScreen extends BaseCardGameScreen {
    public boolean firstMove = true;
    public int numRounds = 0;
    /**
     * Table of all 35 contracts, filled by InitAllBets; bid codes 0..34 received from the game
     * index straight into it.
     */
    public Bet allBet[] = null;

    /**
     * Suit order used when building allBet, so within one level the suits come in this sequence;
     * suit value 4 is the one drawn as the no-trump label rather than a suit image.
     */
    private int[] localSuits = new int[]{1, 2, 3, 0, 4};

    BetListWindow _firstBetList;
    private BetListWindow prevDropList;

    private PatchTextButton plusPowerImage, minusPowerImage, plusSuitImage, minusSuitImage;

    private Group firstBetLeft, firstBetCenterRecontra, firstBetCenterContra, firstBetRight, firstBetLeftConfirm;
    private HintLabel betListText, betListTextTrump;
    private GlyphLabel contraGlyph;
    HintLabel trumpHintGlyph;
    private GlyphLabel numTakeHintGlyph, numTakeCenterGlyph;
    private Image betListTrump;
    Image trumpHintSuit;

    private String confirmStr, contraStr, recontraStr;
    /**
     * Each array is indexed by the language setting, 0..2, matching the order used by getLang().
     */
    String passStr[] = {"Пас", "Пас", "Pass"}, trumpStr[] = {"Козырь", "Козир", "Trump"}, playStr[] = {"Играю", "Граю", "Play"}, bellaStr[] = {"Бэлла", "Белла", "Bella"}, yesStr[] = {"Да", "Да", "Yes"}, noStr[] = {"Нет", "Немае", "No"};
    private final boolean _saveAvatartInGame;
    private String _selectCardsHintString;
    float _timeToReturnCards;
    /**
     * Points per seat for the current round; RoundOver passes them on only when the declaring side
     * scored nothing.
     */
    private int[] _roundPoints;
    /**
     * Per-seat taken-card counts restored from a saved board; updateOnScreenBetText adds them to
     * the live win-pack sizes before dividing by four.
     */
    private int[] _numTakeCards = new int[4];
    /**
     * A move held back while _saveMoveToGame is set; setWaitMoveID stamps it with the new move id
     * and sends it.
     */
    NotifyMessage.PlayerMove _needSendMove=null;
    private boolean _saveMoveToGame=false;
    /**
     * Set right after a locally predicted SetPlayerHand, so that the matching hand change from the
     * game for the same seat is skipped once.
     */
    private boolean _playerHandLocalApply=false;
    boolean _firstMove=true;

    private final Image[] trumpSuitHint = new Image[4];
    private BridgeAgreed _bridgeAgreed;
    /**
     * Seat of the current highest bidder and, once play starts, the declarer; -1 means nobody has
     * bid yet.
     */
    private int _roundBetWinner;
    /**
     * During bidding this is one past the index of the last accepted bid, which makes it the
     * lowest contract the local player may still choose; allBet[curBet - 1] is the standing
     * contract.
     */
    int curBet;
    /**
     * Value of curBet at the start of the local player's turn, used as the floor when lowering the
     * proposed bid.
     */
    private int startBetCurSay;
    /**
     * -1 when nobody has doubled, 100 after a double, and any other code of 100 or more after a
     * redouble.
     */
    private int contraBet;

    public BridgeScreen(GdxGame game, BridgeAgreed agreed) {
        super(game, cSettings.GAME_TYPE.BRIDGE, cSettings.GAME_CODE.BRIDGE, agreed);
        // The avatar flag is switched off for this screen and put back in CloseGame.
        _saveAvatartInGame = _gdxGame.avatarInGame;
        _gdxGame.avatarInGame = false;

        contraStr = new String[]{"Контра", "Контра", "Double"}[getLang()];
        recontraStr = new String[]{"Реконтра", "Реконтра", "Redouble"}[getLang()];
        confirmStr = new String[]{"Оставить", "Залишити", "Continue"}[getLang()];

        InitAllBets();
    }

    @Override
    public PositionInitiator getPositionInitiator(){
        // The bid winner is handed over so seat positions can be laid out around the declarer.
        return new RoundPositionInitiator(_currentRoundState, _roundBetWinner);
    }

    @Override
    public boolean is2x2() {
        return true;
    }

    public void initListNamesLabels() {
        // Four suit images are stacked at one spot on the points panel; SetTrumpSuit makes only
        // the trump's image visible.
        for (int i = 0; i < 4; i++) {
            trumpSuitHint[i] = new Image(_gdxGame.atlas.getRegion("suitBig" + i));

            trumpSuitHint[i].setSize(45, 45);
            trumpSuitHint[i].setPosition(_pointsList.getWidth() * 0.5f + 5, 75, Align.left);
            trumpSuitHint[i].setVisible(false);

            _pointsList.addActor(trumpSuitHint[i]);
        }

        numTakeHintGlyph = new GlyphLabel(_gdxGame.font, " ");
        numTakeHintGlyph .setFontScale(0.9f);
        numTakeHintGlyph .setPosition(_pointsList.getWidth() * 0.5f - 10, 75, Align.right);
        numTakeHintGlyph .setColor(ColorPalette.mainText);
        numTakeHintGlyph .setVisible(false);


        _pointsList.addActor(numTakeHintGlyph);

        numTakeCenterGlyph = new GlyphLabel(_gdxGame.font, " ");
        numTakeCenterGlyph.setFontScale(0.7f);
        numTakeCenterGlyph.setVisible(false);
        numTakeCenterGlyph.setColor(ColorPalette.mainText);
        numTakeCenterGlyph.setPosition(_pointsList.getWidth() * 0.5f - 5, 75, Align.center);
       _pointsList.addActor(numTakeCenterGlyph);

        contraGlyph = new GlyphLabel(_gdxGame.font, contraStr);
        contraGlyph.setFontScale(0.6f);
        contraGlyph.setVisible(false);
        contraGlyph.setColor(ColorPalette.mainText);
        contraGlyph.setPosition(_pointsList.getWidth() * 0.5f, 25, Align.bottom);

        _pointsList.addActor(contraGlyph);
    }

    @Override
    public int getNumPlayers() {
        // Caps the seat count at four even if the agreement asks for more.
        return Math.min(_gameAgreed.players, 4);
    }

    // all contracts, ordered by level and then by suit
    public void InitAllBets() {
        // Seven levels times five suits gives 35 entries; index = (level - 1) * 5 + suit slot, so
        // index 7 is level 2 with localSuits[2].
        allBet = new Bet[7 * 5];
        int betInd = 0;

        for (int i = 1; i <= 7; i++) for (int j = 0; j < 5; j++) allBet[betInd++] = new Bet(localSuits[j], i);
    }

    @Override
    public void CheckGameMessage(Object msg) {
        Gdx.app.log("CheckGameMessage", msg.toString());

        boolean hideMessageByDrop = false;

        // Surrender, round-over and move messages all close the bidding window before they are
        // handled.
        if (msg instanceof NotifyMessage.PlayerSurrender) {
            hideMessageByDrop = true;
        } else if (msg instanceof NotifyMessage.RoundOver) {
            hideMessageByDrop = true;
        } else if (msg instanceof NotifyMessage.PlayerMove) {
            hideMessageByDrop = true;
        }else if(msg instanceof NotifyMessage.DropTableCards && isClientGame() && !_gdxGame.observerMode){
            return;
        }

        if (hideMessageByDrop) HideWindows();

        if (msg instanceof NotifyMessage.SetTrumpSuit) {
            NotifyMessage.SetTrumpSuit t = (NotifyMessage.SetTrumpSuit) msg;

            int trump = t.trumpSuit;
            int playerID = t.playerID;

            if(!_gdxGame.observerMode){
                // The bid sound plays only for other seats while bidding is still going on, and
                // never in observer mode.
                if(_currentRoundState!= GAME_STATE.GAME_ROUND && playerID!=0){
                    _gdxGame.playSound(_gdxGame.sounds.betSound);
                }
            }

            // Old bid bubbles are cleared before the trump and bid winner are shown.
            clearMessagesOnCards(1f);
            SetTrumpSuit(playerID, trump);
        } else if (msg instanceof NotifyMessage.PlayerBet) {
            NotifyMessage.PlayerBet p = (NotifyMessage.PlayerBet) msg;
            OnReceiveBetMessage(p.playerID, p.bet);
        }  else {
            super.CheckGameMessage(msg);
        }
    }

    private void OnPlayerMove(NotifyMessage.PlayerMove move){
        // Once the table holds one card per seat, the trick is complete.
        if(_tablePack.cards.size()==getNumPlayers()){
            _timeToListenMessage=0;
            // On a playing client with no held move, the trick winner is worked out locally from
            // the table cards and trump instead of waiting for the server.
            if(isClientGame() && !_gdxGame.observerMode && _needSendMove == null && !_saveMoveToGame){
                int tah = ((BridgeTablePack)_tablePack).getTrickWinner(_trumpSuit);

                // If the local seat takes the trick it leads next, so its next move has to wait
                // for a fresh move id.
                if(tah==0){
                    _saveMoveToGame=true;
                }

                Gdx.app.log("bridge winhand _saveMoveToGame", _saveMoveToGame+"");
                _playerHand=-1;

                ReceiveDropTableCards(tah);
            }
        }else if(isClientGame() && _tablePack.cards.size()>0 && !_gdxGame.observerMode && _needSendMove == null && !_saveMoveToGame){
            int nextHand;

            if(move.playerID==getNumPlayers()-1)nextHand=0; else nextHand=move.playerID+1;

            if(nextHand==0){
                _saveMoveToGame=true;
            }

            Gdx.app.log("bridge _saveMoveToGame", _saveMoveToGame+"");
            // The flag is cleared so this predicted hand change is processed in full, then set so
            // the game's own identical hand change is skipped.
            _playerHandLocalApply=false;
            SetPlayerHand(nextHand);
            _playerHandLocalApply=true;
        }
    }

    private void OnReceiveBetMessage(int playerID, int bet) {
        if (_currentRoundState == GAME_STATE.FIRST_BET) {
            HideWindows();

            // Negative codes are passes; the bid winner's own pass shows no bubble.
            if (bet < 0) {
                if (_roundBetWinner != playerID) {
                    showMessageOnCard(playerID, passStr[_gdxGame.settings.language], Color.BLACK, 1000f);
                }
            }else if(bet<100){
                int otherPlayerID;

                // Once someone already holds a bid, the bidder's partner is looked up, and that
                // partner's bubble is kept and that partner's hand is opened.
                if(_roundBetWinner>=0){
                    if (playerID > 1) otherPlayerID = playerID - 2;else otherPlayerID = playerID + 2;
                }else otherPlayerID=-1;

                for(int i=0;i<getNumPlayers();i++)if(!(i==playerID || i==otherPlayerID)){
                    clearMessageOnCard(i,0);
                }

                if (otherPlayerID>=0){
                    CardPack pack = _playersPacks[otherPlayerID];
                    pack.opened=true;
                    pack.applyOpened();
                }

                // Suit of the standing contract, or -1 before any bid; a new bid takes over the
                // winner seat only when its suit differs from this one.
                int oldBet = curBet >= 0 && _roundBetWinner>=0 ? allBet[curBet - 1].suit : -1;

                Bet betObject = allBet[bet];

                if (betObject.suit != oldBet) {
                    _roundBetWinner = playerID;
                }

                contraBet=-1;

                if(betObject.suit<4){
                    showBetMessageOnCard(playerID, betObject.level, betObject.suit, 1000f);
                }else{
                    showMessageOnCard(playerID, allBet[bet].level + " " + new String[]{"БК", "БК", "NT"}[getLang()], Color.BLACK, 1000f);
                }

                // Storing bet+1 makes the next offer start just above this bid; for example bid 12
                // makes curBet 13.
                curBet = bet+1;
            }else{
                contraBet=bet;
                showMessageOnCard(playerID, bet==100 ? contraStr : recontraStr, Color.BLACK, 1000f);
            }

            if(playerID!=0)_gdxGame.playSound(_gdxGame.sounds.betSound);

            // In offline games, bids from computer seats set a short pause, scaled by the
            // animation multiplier, before the next message is read.
            if (playerID != 0 && !isOnlineGame() && !_testMode) {
                _timeToListenMessageStatic = 0.2f * _gdxGame.settings.globalAnimationMultipler;
            }
        }
    }

    private void RemovePlayerCards() {
        // Removes every card actor of each player pack from the stage while leaving the packs'
        // card lists untouched.
        for (int i = 0; i < _playersPacks.length; i++) {
            CardPack pack = _playersPacks[i];
            for (int j = 0; j < pack.cards.size(); j++) {
                ((PlayingCard) pack.getCard(j)).remove();
            }
        }
    }


    public void HideWindows() {
        if (_firstBetList != null) _firstBetList.remove();
    }

    @Override
    public void LoadResources() {
        super.LoadResources();
        // The bidding window is built once here and afterwards only shown, hidden and refreshed.
        CreateFirstBetRoundList();
    }

    @Override
    public BaseGame CreateGameObject(int numPlayers) {
        return new BridgeGame(isOnlineGame(), numPlayers);
    }

    @Override
    public void NewRound() {
        super.NewRound();
        hidePointsListHint();
        createPlaceManager();
        InitPlayersNamesOnTable();

        // Per-round bid and play state is reset here, before the first bid of the new round
        // arrives.
        _numTakeCards=new int[4];

        _needSendMove=null;

        curBet = 0;
        contraBet=-1;
        _roundBetWinner = -1;
        firstMove = true;

        _playerHandLocalApply=false;
        numRounds++;

        // Round points are reallocated for the actual seat count.
        _roundPoints = new int[getNumPlayers()];
        _firstMove = true;

        if (trumpHintGlyph != null) trumpHintGlyph.remove();
        if (trumpHintSuit != null) trumpHintSuit.remove();

        if (_playersPacks != null) {
            for (int i = 0; i < getNumPlayers(); i++) {
                CardPack pack = _playersPacks[i];
                // Hands opened for the previous round's dummy are closed again.
                if (pack != null) {
                    pack.opened=false;
                }
            }
        }
    }

    private void hidePointsListHint(){
        // The hint labels exist only after initListNamesLabels has run, so this does nothing
        // before the points list is created.
        if(numTakeHintGlyph ==null)return;
        for(int i=0;i<4;i++)trumpSuitHint[i].setVisible(false);
        numTakeHintGlyph.setVisible(false);
        numTakeCenterGlyph.setVisible(false);
        contraGlyph.setVisible(false);
    }

    private void showNotInGamePlayerCards(){
        // The dummy is the declarer's partner; its hand is sorted by trump and turned face up.
        int p = _roundBetWinner > 1 ? _roundBetWinner - 2 : _roundBetWinner + 2;

        CardPack pack = _playersPacks[p];

        pack.sortCards(_trumpSuit);

        for(int i =0;i<pack.cards.size()  ;i++){
            ((PlayingCard) pack.getCard(i)).turned =false;
        }
    }

    private void SetTrumpSuit(int firstBetPlayerID, int trump) {
        _trumpSuit = trump;
        SetTrumpToPlayerPack(trump);
        _roundBetWinner = firstBetPlayerID;
        // The dealer's name goes back to white and the declarer's turns green.
        if (_dealPlayer >= 0) _playerInfoOnTables[_dealPlayer].setColor(Color.WHITE);
        if (_roundBetWinner >= 0) _playerInfoOnTables[_roundBetWinner].setColor(Color.GREEN);

        // A negative trump means no-trump: level and the NT label are shown centred instead of a
        // number beside a suit image.
        if(_trumpSuit<0){
            numTakeCenterGlyph.setText(allBet[curBet - 1].level + " " + new String[]{"БК", "БК", "NT"}[getLang()]);
            numTakeCenterGlyph.setVisible(true);
        }else{
            numTakeHintGlyph.setText(allBet[curBet - 1].level+"");

            if(_trumpSuit>=0 && _trumpSuit<4)trumpSuitHint[_trumpSuit].setVisible(true);

            // Suit indexes 2 and 3 get a red level number and 0 and 1 get the black-suit colour.
            if(_trumpSuit>1){
                numTakeHintGlyph.setColor(Color.RED);
            }else{
                numTakeHintGlyph.setColor(ColorPalette.blackSuit);
            }

            numTakeHintGlyph.setVisible(true);
        }

        updateContraHintGlyph();
        updateOnScreenBetText(_roundBetWinner);
    }

    private void updateContraHintGlyph(){
        // Shown only when a double or redouble was recorded, because contraBet stays -1 otherwise.
        if(contraGlyph!=null && contraBet>0){
            contraGlyph.setText(contraBet==100 ? contraStr : recontraStr);
            contraGlyph.setVisible(true);
        }
    }



    @Override
    public void ShowMainPackTrumpHint() {

    }

    @Override
    public void OnTurnFirstMainPackCard() {

    }

    @Override
    public boolean IsCanShowBannerAdsAtRoundOver() {
        // Banner ads are allowed only when the local hand and the first win pack are both empty,
        // which is the case between rounds.
        return _playersPacks != null && _playersPacks[0] != null && _playersPacks[0].cards.size() == 0 && _winPacks.get(0).cards.size() == 0;
    }

    @Override
    public GameInitiator2 createGameInitiator() {
        return new DefaultGameInitiator();
    }

    @Override
    public void createPointsList() {
        super.createPointsList();
        initListNamesLabels();
    }

    @Override
    public boolean isCanSurrender() {
        // Surrender is allowed in any offline game or in a two-player online game, but never once
        // the game is over.
        return (getNumPlayers() == 2 || !isOnlineGame()) && !isGameOver();
    }

    @Override
    public void loadAgreed(boolean onlineGame) {
        if(!onlineGame){
            // Offline games cast the stored agreement to the bridge type before the base class
            // loads it.
            _bridgeAgreed=(BridgeAgreed) _gameAgreed;
        }
        super.loadAgreed(onlineGame);
    }

    @Override
    public void onEndInitStartParameters(NotifyMessage.InitStartRoundParametersComplite complite) {
        super.onEndInitStartParameters(complite);
        CreateRoundResultList();
        SetTrumpToPlayerPack(-1);
        // Listening time grows with the seat count; with four seats it is eight base intervals
        // times the animation multiplier.
        _timeToListenMessage = _baseTimeToListenMessage * 2f * getNumPlayers() * _gdxGame.settings.globalAnimationMultipler;
    }

    @Override
    public void ResetColorPlayerName(int p) {
        //do nothing
    }

    @Override
    public void SetAgreed(BaseAgreed agreed) {
        _gameAgreed=_bridgeAgreed=(BridgeAgreed) agreed;
    }

    @Override
    public void OnFinishLoadGame() {
        super.OnFinishLoadGame();
        _roundPoints = new int[getNumPlayers()];
    }

    @Override
    public void LoadAgreedFromSettings() {
        _gameAgreed=_bridgeAgreed =_gdxGame.settings.bridgeAgreed;
    }

    @Override
    public void LoadAgreedFromGame() {
        _gameAgreed =_bridgeAgreed = (BridgeAgreed) _gameObject.getAgreed();
    }

    @Override
    public void ProcessRedeal(int playerID, int result) {
        cSettings s=_gdxGame.settings;
        // Gives the redeal message three seconds, scaled by the animation multiplier, before
        // further messages are read.
        _timeToListenMessage= s.globalAnimationMultipler *3f;
        String resultStr[] = {"Контракт не выбран", "Контракт не обраний", "Contract not selected"};

        String s1=resultStr[s.language];
        InitRedealProcess(playerID, s1);
    }

    @Override
    public void DropTableCards(int droppedPlayerID) {

        // A pending card-return countdown is cut short so the hands rearrange on the next update.
        if(_timeToReturnCards>0.01f)_timeToReturnCards=0.01f;

        int oldN = _tablePack.cards.size();
        // The finished trick is copied as the previous-trick view before its cards are moved into
        // the winner's win pack.
        addTablePackToPrevTablePack();

        for (int i = 0; i < oldN; i++) {
            PlayingCard c = _tablePack.popCard();

            c.clearActions();
            _winPacks.get(droppedPlayerID).addCard(c);
        }

        // The takes counter belongs to the declaring side, so it only changes when the declarer or
        // dummy wins the trick.
        if (droppedPlayerID == _roundBetWinner || droppedPlayerID == getIgnoreMovePlayer()) {
            updateOnScreenBetText(droppedPlayerID);
        }

        showPrevTableIcon();
        hideTableHint();

        Gdx.app.log("bridge","dropTableFinish");

        // When the local seat won the trick on a client, it takes the lead locally, using the same
        // flag toggle as the partial-trick path in OnPlayerMove.
        if(isClientGame() && droppedPlayerID==0 && !_gdxGame.observerMode && _saveMoveToGame && _needSendMove == null){
            Gdx.app.log("bridge","dropTable setPlayerHand");

            _playerHand=-1;
            _playerHandLocalApply=false;
            SetPlayerHand(droppedPlayerID);
            _playerHandLocalApply=true;
        }
    }

    // partner of the bet winner during the game round
    private int getIgnoreMovePlayer(){
        if(_currentRoundState== GAME_STATE.GAME_ROUND){
            int ignorePlayer = _roundBetWinner>1 ? _roundBetWinner-2 : _roundBetWinner+2;

            return ignorePlayer;
        }else return -1;

    }

    @Override
    public void InitPlayerPackToCanMove() {
        // When the partner is declarer, seat 0 is dummy: its pack only waits and, when seat 0 is
        // on move, a computer move is requested for it.
        if(_roundBetWinner!=2){
            super.InitPlayerPackToCanMove();
        }else{
            InitPackToWaitMove(_playersPacks[0], true);

            if (_currentRoundState == GAME_STATE.GAME_ROUND && _playerHand == 0 && !_testMode) {
                // The && binds tighter than ||, so this fires in any offline game, or on a server
                // with a single connection when humans-versus-bots is off.
                if (!isOnlineGame() || isServerGame() && _gdxGame.network.connectedPlayers.size() == 1 && !_gdxGame.settings.humansVSbots2x2) SendMessageToGame(new NotifyMessage.MoveCompPlayer(_playerHand, isInternetGame()));
            }
        }

        // Seat 2's pack is reset to waiting here; when seat 0 declares, InitPlayerPackToWaitMove
        // later enables it on seat 2's turn.
        InitPackToWaitMove(_playersPacks[2], false);

        if(_playerPack!=null && _playerPack.cards.size()>0){
            ShowTableHint(_selectCardsHintString);
        }

        AddTableActorListener();
    }

    @Override
    public void InitPlayerPackToWaitMove(boolean otherPlayersMove) {
        super.InitPlayerPackToWaitMove(otherPlayersMove);

        if(_playerHand != 2){
            InitPackToWaitMove(_playersPacks[2], false);
        }else if(_roundBetWinner==0){
            if(_testMode){
                SendMessageToGame(new NotifyMessage.MoveCompPlayer(_playerHand, isInternetGame()));
            }else {
                initPackToCanMove(_playersPacks[2]);
            }
        }
        
        hideTableHint();
    }


    @Override
    public void SetPlayerHand(int playerHand) {
        Gdx.app.log("Receive hand",playerHand+"");

        // The floor for lowering the bid is taken at every hand change, before the early return
        // below.
        startBetCurSay=curBet;

        if(_playerHandLocalApply && _playerHand==playerHand){
            _playerHandLocalApply=false;
            return;
        }

        Gdx.app.log("Receive hand process",playerHand+"");

        super.SetPlayerHand(playerHand);

        if(playerHand==0){
            if(! (_gdxGame.observerMode || _waitFullGameParameters) && _currentRoundState == GAME_STATE.FIRST_BET) ShowFirstBetList();
        }else if(playerHand==getIgnoreMovePlayer() && playerHand!=2){
            if(!isOnlineGame() || isServerGame()) {
                if(_currentRoundState== GAME_STATE.GAME_ROUND && (!isServerGame() || (playerHand==1 && _gdxGame.network.connectedPlayers.size()<3) || (playerHand==3 && _gdxGame.network.connectedPlayers.size()==1 && _gdxGame.settings.humansVSbots2x2))) {
                    SendMessageToGame(new NotifyMessage.MoveCompPlayer(playerHand, isInternetGame()));
                }
            }
        }
    }

    public static void raiseBetByOne(BridgeScreen b) {
        // One step moves to the next suit slot or, from the last slot, to the next level, capped
        // at index 34.
        b.curBet = Math.min(b.curBet + 1, b.allBet.length-1);
        b.InitFirstBetRoundList();
    }

    public static void lowerBetByOne(BridgeScreen b) {
        b.curBet = b.curBet - 1;

        // The lower bound is startBetCurSay; for example curBet 5 with a floor of 5 stays at 5.
        if(b.curBet < b.startBetCurSay || b.curBet<0){
            b.curBet = b.startBetCurSay;
        }

        b.InitFirstBetRoundList();
    }

    public static void raiseBetByFive(BridgeScreen b) {
        // Five steps keep the suit and raise the level by one; for example index 7 becomes 12,
        // level 2 to level 3.
        b.curBet = Math.min(b.curBet + 5, b.allBet.length-1);
        b.InitFirstBetRoundList();
    }

    public static void lowerBetByFive(BridgeScreen b) {
        // Lowering by five drops one level in the same suit, snapping back to the floor if it goes
        // below it.
        b.curBet = b.curBet - 5;

        if(b.curBet < b.startBetCurSay || b.curBet<0){
            b.curBet = b.startBetCurSay;
        }

        b.InitFirstBetRoundList();
    }

    public void CreateFirstBetRoundList() {
        String str = new String[]{"Ставка", "Ставка", "Bet"}[getLang()];
        // Every button and label is created once and stays in the window; InitFirstBetRoundList
        // only switches their visibility and text.
        _firstBetList = new BetListWindowImpl(_gdxGame, str);

        String passStr = this.passStr[getLang()];
        firstBetLeft = _firstBetList.addLeftButton(0.7f, new PassClickListener(BridgeScreen.this), passStr);

        String confirmStr=this.confirmStr;
        firstBetLeftConfirm = _firstBetList.addLeftButton(0.7f, new ConfirmClickListener(BridgeScreen.this), confirmStr);

        String contraStr = this.contraStr;
        firstBetCenterContra = _firstBetList.addCenterButton(0.7f, 1f, new ContraClickListener(BridgeScreen.this), contraStr);

        String recontraStr = this.recontraStr;
        firstBetCenterRecontra = _firstBetList.addCenterButton(0.7f, 1f, new RecontraClickListener(BridgeScreen.this), recontraStr);

        String playStr = this.playStr[getLang()];
        firstBetRight = _firstBetList.addRightButton(0.7f, 1f, new PlayClickListener(BridgeScreen.this), playStr);

        betListText = new HintLabel((BitmapFont) _gdxGame.bigFont, "6");
        betListText.setFontScale(1.6f, 1.6f);
        betListText.setPosition(_firstBetList.panel.getWidth() * 0.5f - 15, CardSizeUtil.fromHeight(_firstBetList.panel, 0.5f, 25), Align.right);
        betListText.setColor(ColorPalette.mainText);
        _firstBetList.addContent(betListText);

        betListTextTrump = new HintLabel((BitmapFont) _gdxGame.bigFont, new String[]{"БК", "БК", "NT"}[getLang()]);
        betListTextTrump.setFontScale(1.6f, 1.6f);
        betListTextTrump.setPosition(_firstBetList.panel.getWidth() * 0.5f + 15, CardSizeUtil.fromHeight(_firstBetList.panel, 0.5f, 25), Align.left);
        betListTextTrump.setColor(ColorPalette.mainText);
        betListTextTrump.setVisible(false);

        _firstBetList.addContent(betListTextTrump);

        betListTrump = new Image(_gdxGame.atlas.getRegion("suitBig" + curBet));
        betListTrump.setSize(99,99);
        betListTrump.setPosition(_firstBetList.panel.getWidth() * 0.5f + 15, CardSizeUtil.fromHeight(_firstBetList.panel, 0.5f, 25), Align.left);
        _firstBetList.addContent(betListTrump);

        plusSuitImage= new PatchTextButton(_gdxGame, _gdxGame.atlas.getPatch("darkRect9"));
        plusSuitImage.setSize(90, 90);
        plusSuitImage.setPosition(_firstBetList.panel.getWidth() * 0.75f, CardSizeUtil.fromHeight(_firstBetList.panel, 0.5f, 75), Align.left);
        plusSuitImage.setText("+");
        plusSuitImage.getLabel().setFontScale(1.3f);
        // Each of the four step buttons gets its own mode code, 0 to 3, for BetAdjustListener.
        plusSuitImage.setClickAction(new BetAdjustListener(this, 0));
        _firstBetList.addContent(plusSuitImage);

        minusSuitImage= new PatchTextButton(_gdxGame, _gdxGame.atlas.getPatch("darkRect9"));
        minusSuitImage.setSize(90, 90);
        minusSuitImage.setPosition(_firstBetList.panel.getWidth() * 0.75f, CardSizeUtil.fromHeight(_firstBetList.panel, 0.5f, -47.5f), Align.left);
        minusSuitImage.setText("-");
        minusSuitImage.getLabel().setFontScale(1.3f);
        minusSuitImage.setClickAction(new BetAdjustListener(this, 1));
        _firstBetList.addContent(minusSuitImage);

        minusPowerImage= new PatchTextButton(_gdxGame, _gdxGame.atlas.getPatch("darkRect9"));
        minusPowerImage.setSize(90, 90);
        minusPowerImage.setPosition(_firstBetList.panel.getWidth() * 0.25f, CardSizeUtil.fromHeight(_firstBetList.panel, 0.5f, -47.5f), Align.right);
        minusPowerImage.setText("-");
        minusPowerImage.getLabel().setFontScale(1.3f);
        minusPowerImage.setClickAction(new BetAdjustListener(this, 2));
        _firstBetList.addContent(minusPowerImage);

        plusPowerImage= new PatchTextButton(_gdxGame, _gdxGame.atlas.getPatch("darkRect9"));
        plusPowerImage.setSize(90, 90);
        plusPowerImage.setPosition(_firstBetList.panel.getWidth() * 0.25f, CardSizeUtil.fromHeight(_firstBetList.panel, 0.5f, 75), Align.right);
        plusPowerImage.setText("+");
        plusPowerImage.getLabel().setFontScale(1.3f);
        plusPowerImage.setClickAction(new BetAdjustListener(this, 3));
        _firstBetList.addContent(plusPowerImage);
    }

    public void InitFirstBetRoundList() {
        // Once every contract has been bid, no higher bid exists and only pass, double, redouble
        // or continue can be offered.
        if (curBet >= allBet.length) {
            betListText.setText(allBet[allBet.length - 1].level+ "");
            betListTextTrump.setVisible(true);
            betListTrump.setVisible(false);
            plusPowerImage.setVisible(false);
            minusPowerImage.setVisible(false);
            plusSuitImage.setVisible(false);
            minusSuitImage.setVisible(false);
            firstBetLeft.setVisible(true);
            firstBetCenterContra.setVisible(false);
            firstBetCenterRecontra.setVisible(false);
            firstBetRight.setVisible(false);
            firstBetLeftConfirm.setVisible(false);

            if(_roundBetWinner>=0){
                // Seat 0's side is the opponents when the bid winner is 1 or 3, so a double is
                // offered if none has been made yet.
                if(_roundBetWinner!=0 && _roundBetWinner!=2){
                    if(contraBet<0)firstBetCenterContra.setVisible(true);
                }else{
                    // The local side holds the bid: a redouble answers a double, and if seat 0
                    // itself holds the bid, pass turns into Continue.
                    if(contraBet==100)firstBetCenterRecontra.setVisible(true);

                    if (_roundBetWinner == 0) {
                        firstBetLeft.setVisible(false);
                        firstBetLeftConfirm.setVisible(true);
                    }
                }
            }
        } else {
            betListText.setText(allBet[curBet].level + "");

            if (allBet[curBet].suit < 4) {
                betListTrump.setDrawable(new TextureRegionDrawable(_gdxGame.atlas.getRegion("suitBig" + allBet[curBet].suit)));
                betListTrump.setVisible(true);
                betListTextTrump.setVisible(false);
            } else {
                betListTextTrump.setVisible(true);
                betListTrump.setVisible(false);
            }

            firstBetLeft.setVisible(true);
            firstBetCenterContra.setVisible(false);
            firstBetCenterRecontra.setVisible(false);
            firstBetRight.setVisible(true);

            // Level raise needs five more entries, so it hides at index 30 or above; suit raise
            // hides only at the last index, 34.
            if (curBet < allBet.length - 5) plusPowerImage.setVisible(true);else plusPowerImage.setVisible(false);
            if (curBet < allBet.length - 1) plusSuitImage.setVisible(true);else plusSuitImage.setVisible(false);

            // Lowering is offered only above the turn's floor, and level lowering needs at least
            // four steps of room.
            if(curBet>startBetCurSay){
                if(curBet>=startBetCurSay+4)minusPowerImage.setVisible(true);else minusPowerImage.setVisible(false);
                minusSuitImage.setVisible(true);
            }else{
                minusPowerImage.setVisible(false);
                minusSuitImage.setVisible(false);
            }

            betListText.setPosition(_firstBetList.panel.getWidth() * 0.5f - 15, CardSizeUtil.fromHeight(_firstBetList.panel, 0.5f, 25), Align.right);

            firstBetLeft.setVisible(true);
            firstBetLeftConfirm.setVisible(false);

            // Doubling options apply only after a contract exists, matching the exhausted-table
            // branch above.
            if (curBet > 0 && _roundBetWinner>=0) {
                if(_roundBetWinner!=0 && _roundBetWinner!=2){
                    if(contraBet<0)firstBetCenterContra.setVisible(true);
                }else{
                    if(contraBet==100)firstBetCenterRecontra.setVisible(true);

                    if (_roundBetWinner == 0) {
                        firstBetLeft.setVisible(false);
                        firstBetLeftConfirm.setVisible(true);
                    }
                }
            }
        }
    }

    public void ShowFirstBetList() {
        // Visibility is refreshed before the window is added to the stage.
        InitFirstBetRoundList();

        addStageActor(_firstBetList, STAGE_LAYER.MIDDLE_TOP);
    }

    @Override
    public void InitHintTexts() {
        super.InitHintTexts();
        _selectCardsHintString=new String[]{"Выберите карту", "Виберіть карту", "Check card"}[_gdxGame.settings.language];
    }


    @Override
    public void OnGameOver(int playerId) {
        // The base game-over call is told whether the local hand still holds cards.
        super.OnGameOver(playerId, _playerPack.cards.size()>0);
        if(trumpHintGlyph!=null)trumpHintGlyph.remove();
        if(trumpHintGlyph!=null)trumpHintGlyph.remove();
    }

    @Override
    public void OnTimeToMoveOver() {
        // On timeout the local hand stops moving and, unless observing, all packs return to
        // waiting and table taps are dropped.
        if (_playersPacks != null && _playersPacks[0] != null) _playersPacks[0].stopMove();

        if(!_gdxGame.observerMode) InitPlayerPackToWaitMove(true);

        ClearTableActorListener();
    }

    @Override
    public synchronized void SendCardMove(PlayingCard tableCard) {
        SendMoveMessage(tableCard, !_testMode);
    }


    private void SendMoveMessage(PlayingCard tableCard, boolean checkAutoMove) {
        int ignorePlayer=getIgnoreMovePlayer();
        // If seat 2 is dummy, its pack is locked too before the move is sent.
        if(ignorePlayer==2){
            InitPackToWaitMove(_playersPacks[2], true);
        }

        InitPlayerPackToWaitMove(true);

        int player = _myID;

        // A move played from the dummy's cards is sent as the partner's seat; for example _myID 3
        // with four seats gives 5 - 4 = 1.
        if(_playerHand==2){
            player+=2;
            if(player>=getNumPlayers())player-=getNumPlayers();
        }

        NotifyMessage.PlayerMove pm = new NotifyMessage.PlayerMove(player, tableCard.suit, tableCard.power, getWaitMoveID());

        // While a fresh move id is awaited the move is held rather than sent with a stale id.
        if(_saveMoveToGame){
            _needSendMove=pm;
        }else{
            SendMessageToGame(pm);
        }

        // With more than two seconds of auto-move time left, the move is also applied locally at
        // once instead of waiting for the echo.
        if(_timeToAutoMove>2 && checkAutoMove){
            PlayerMoveLocal(new NotifyMessage.PlayerMove(_playerHand, tableCard.suit, tableCard.power, getWaitMoveID()));
        }
    }

    @Override
    public void PlayerMove(NotifyMessage.PlayerMove pm) {
        if(pm.playerID==0){
            // The local seat's move is applied only if the card is still in hand, so a move
            // already shown by PlayerMoveLocal is not played twice.
            if(_playersPacks[pm.playerID].findCard(pm.suit, pm.power)!=null){
                super.PlayerMove(pm);
                OnPlayerMove(pm);
            }
        }else{
            super.PlayerMove(pm);
            OnPlayerMove(pm);
        }

        // On the first card of the round the dummy's hand is revealed and the layout is redone
        // around the declarer.
        if(firstMove){
            firstMove=false;
            showNotInGamePlayerCards();
            updatePacksPositions();
            resizePlayersNamesOnTable();
        }
    }

    public void PlayerMoveLocal(NotifyMessage.PlayerMove pm) {
        // Only the local seat's card is moved here; for other seats only the hand and trick
        // prediction runs.
        if(pm.playerID==0){
            if(_playersPacks[pm.playerID].findCard(pm.suit, pm.power)!=null){
                super.PlayerMove(pm);
            }
        }

        OnPlayerMove(pm);
    }

    @Override
    public void SetPlayerRoundPoints(int playerID, int points) {
        // Allocated lazily in case points arrive before a round has set up the array.
        if(_roundPoints==null)_roundPoints = new int[getNumPlayers()];
        _roundPoints[playerID] = points;
    }

    @Override
    public void SetPlayerDeal(NotifyMessage.PlayerDeal p) {
        _dealPlayer = p.playerID;

        // The dealer's name is recoloured only while _trumpSuit is negative.
        if (_playerInfoOnTables != null && _trumpSuit<0) {
            if (_dealPlayer >= 0 && _dealPlayer < _playerInfoOnTables.length)
                ResetColorPlayerName(_dealPlayer);
            PickDealPlayerName();
        }
    }

    @Override
    public void RoundOver(NotifyMessage.RoundOver p) {
        int myDebugParty = _roundBetWinner;



        if(is2x2()){
            // In a 2x2 game results are stored per partnership, so seats 2 and 3 map onto 0 and 1;
            // for example declarer 3 reads index 1.
            if(_roundBetWinner>1)myDebugParty=_roundBetWinner-2;
        }



        if(p.roundResultPoints[myDebugParty]>0)RoundOver(p, null); else RoundOver(p, _roundPoints);
    }

    @Override
    public void RoundOver(NotifyMessage.RoundOver p, int[] pointsDebug) {
        _dealPlayer = -1;

        // Dealer is cleared and the round results and total points are pushed to their panels
        // before the result window mode is picked.
        _roundResultList.setResults(p.roundResultPoints, null, _myID);

        _pointsList.setPoints(_myID, p.gamePoints);

        hideTableHint();

        // A non-negative playerID ends the whole game; otherwise the result list switches to
        // next-round mode unless the game is already over.
        if (p.playerID >= 0) {
            if (!isGameOver()) OnGameOver(p.playerID);

            if (_playersPacks[0].cards.size() == 0) _roundResultList.setFinalMode();
        } else {
            if (!isGameOver()) _roundResultList.setNextRoundMode(); else _roundResultList.setFinalMode();
            AddTableActorListener();
        }

        TryShowBanner();

        // The result window only opens when the local hand is empty; round points are then reset
        // for the next round.
        if (_playersPacks[0].cards.size() == 0) ShowRoundResultList();

        _roundPoints=new int[getNumPlayers()];

    }

    @Override
    public void update(float delta) {
        super.update(delta);

        // When the return countdown crosses zero, every pack is unlocked, rearranged, and other
        // seats' cards take the global face-up state.
        if(_timeToReturnCards>0){
            _timeToReturnCards-=delta;

            if(_timeToReturnCards<=0){
                for(int i=0;i<_playersPacks.length;i++){
                    _playersPacks[i].locked =false;
                    _playersPacks[i].refresh();

                    _playersPacks[i].arrange(_playersPacks[i].cards.size(), _playersPacks[i].cards.size() + 1);

                    if(i>0 || _gdxGame.observerMode)for (int j = 0; j < _playersPacks[i].cards.size(); j++) {
                        ((PlayingCard) _playersPacks[i].getCard(j)).turned = !_globalTurnedCards;
                    }
                }
            }
        }
    }

    @Override
    public void RestoreTablePack(GameTablePack t, int restoreTableCardsPlayerID) {
        // Cards were laid clockwise ending just before the restoring seat, so the first owner is
        // that seat minus the card count; for example seat 1 with 3 cards gives owners 2, 3, 0.
        int playerH = GetLocalPlayerID(restoreTableCardsPlayerID);

        TableCardPack tablePack = ((TableCardPack) _tablePack);
        //add new cards

        int player = playerH - t.getNumCards();

        if (player < 0) player += getNumPlayers();

        for (int i = 0; i < t.getNumCards(); i++) {
            PlayingCard tableCard = CreateCard(t.getCard(i));
            tableCard.turned = false;
            tableCard.setTouchable(Touchable.disabled);
            addStageActor(tableCard, STAGE_LAYER.MIDDLE);
            tablePack.putCard(tableCard, player, true);
            tableCard.ownerID = player;

            _allCardsImages.add(tableCard);

            if (player == getNumPlayers() - 1) player = 0;else player++;
        }
    }

    @Override
    public void SetGameState(GAME_STATE gameRunnerState) {
        super.SetGameState(gameRunnerState);

        // Entering the play phase always closes the bidding window.
        if(gameRunnerState== GAME_STATE.GAME_ROUND)HideWindows();
    }

    public void showBetMessageOnCard(int playerID, int bet, int suit, float time) {
        // The bid bubble shows the level text next to the suit image named by its index.
        BetMessageActor messageActor = new BetMessageActor(_gdxGame, PointsFormatter.format(bet, ""), _gdxGame.atlas.getRegion("suitBig" + suit));

        addMessageOnCards(playerID, messageActor, time);
    }


    private void updateOnScreenBetText(int playerWinTakes){
        int oTable = _winPacks.get(playerWinTakes).cards.size();
        // Tricks are counted as cards of the declarer and partner divided by four, against a
        // target of level plus six; for example 20 cards at level 3 shows "5 / 9".
        oTable+=_numTakeCards[playerWinTakes];

        int otherPlayer;

        if(playerWinTakes>1)otherPlayer=playerWinTakes-2; else otherPlayer=playerWinTakes+2;

        oTable+=_winPacks.get(otherPlayer).cards.size();
        oTable+=_numTakeCards[otherPlayer];

        oTable/=4;

        // The text always goes on the declarer's info panel, even when the dummy won the trick.
        _playerInfoOnTables[_roundBetWinner].setRoundInfo(PlayerInfoOnTable.ROUND_INFO.TAKES, oTable+" / "+(this.allBet[curBet-1].level+6));
    }

    @Override
    public void setWaitMoveID(int newMoveID) {
        super.setWaitMoveID(newMoveID);

        // A held move is sent now with the id just received, and the holding flag is cleared in
        // every case.
        if(_needSendMove !=null){
            _needSendMove.moveID=getWaitMoveID();
            SendMessageToGame(_needSendMove);
            _needSendMove =null;
        }
        _saveMoveToGame=false;

        Gdx.app.log("bridge","receive waitMoveId");
    }

    @Override
    public PlaceCreator createPlayerCardPlaceCreator(PlayerPlace place){
        PlayerCardPlaceCreator placeCreator = new PlayerCardPlaceCreator(_gdxGame, place);
        // The place creator receives the round state and declarer so it can lay out the dummy's
        // hand differently.
        placeCreator.roundState = _currentRoundState;
        placeCreator.betWinner = _roundBetWinner;

        return placeCreator;
    }

    @Override
    public void CloseGame(){
        super.CloseGame();
        // Puts back the avatar setting saved by the constructor.
        _gdxGame.avatarInGame =_saveAvatartInGame;
    }

    private void resizeTableTrumpHint(){
        if(trumpHintGlyph ==null)return;

        // Both hint widgets scale by the same screen factor; portrait places them near the right
        // edge, landscape places the glyph centred on the suit image.
        float k= _gdxGame.getScale(1.8f);

        trumpHintGlyph.setFontScale(0.6f*k);

        trumpHintSuit.setScale(k);

        if(_gdxGame.isPortrait()){
            trumpHintGlyph.setPosition(_gdxGame.getScreenWidth()-50*k, 140*k, Align.center);
            trumpHintSuit.setPosition(_gdxGame.getScreenWidth()-50*k, 70*k, Align.center);
        }else{
            trumpHintSuit.setPosition(CardSizeUtil.fromEdge(_gdxGame, 300, _gdxGame.getScreenWidth()), CardSizeUtil.fromEdge(_gdxGame, 25, _gdxGame.getScreenHeight()), Align.top);
            trumpHintGlyph.setPosition(trumpHintSuit.getX(Align.center), trumpHintSuit.getY(Align.center), Align.center);
        }
    }

    @Override
    public void resizeGameplayElements() {
        super.resizeGameplayElements();
        resizeTableTrumpHint();
    }

    @Override
    public void restoreGameParameters(GameBoard gb) {
        // The agreement is set before the base restore, which may depend on it.
        _gameAgreed =_bridgeAgreed = (BridgeAgreed) gb._agreed;

        _needSendMove =null;
        HideWindows();

        super.restoreGameParameters(gb);

        // During bidding or a redeal every pack is put into waiting; SetPlayerHand later opens the
        // bidding window when it is the local turn.
        if(_currentRoundState==GAME_STATE.FIRST_BET || _currentRoundState==GAME_STATE.REDEAL || _currentRoundState==GAME_STATE.REDEAL_IN_GAME){
            InitPlayerPackToWaitMove(true);
        }


        if(_trumpSuit>=0){
            ShowMainPackTrumpHint();
        }


        for(int i=0;i<4;i++){
            _numTakeCards[i]=((BridgeGameBoard)gb).getNumTakeCards(i);
        }

        _roundBetWinner=((BridgeGameBoard)gb).getBetWinner();

        // A restored declarer's partner has its hand opened, as it was when that bid was made.
        if (_roundBetWinner >= 0) {
            int otherPlayerID;

            otherPlayerID = _roundBetWinner > 1 ? _roundBetWinner - 2 : _roundBetWinner + 2;
            CardPack pack = _playersPacks[otherPlayerID];
            if (pack != null) {
                pack.opened = true;
                pack.applyOpened();
            }
        }

        // Restoring curBet as last bid code plus one keeps it in the same
        // one-past-the-standing-bid form used during live bidding.
        curBet=((BridgeGameBoard)gb).getLastBetCode()+1;

        if(((BridgeGameBoard)gb).GetPlayerDeal()>=0){
            _dealPlayer=((BridgeGameBoard)gb).GetPlayerDeal();

            if(_currentRoundState==GAME_STATE.FIRST_BET || _currentRoundState==GAME_STATE.SECOND_BET){
                PickDealPlayerName();
            }
        }

        // The dummy is revealed again only if play has started, meaning the local hand has fewer
        // than 13 cards or a trick is on the table.
        if(_currentRoundState== GAME_STATE.GAME_ROUND && (_playerPack.cards.size()<13 || _tablePack.cards.size()>0)){
            showNotInGamePlayerCards();
        }

        if(_roundBetWinner>=0)updateOnScreenBetText(_roundBetWinner);
    }

}
