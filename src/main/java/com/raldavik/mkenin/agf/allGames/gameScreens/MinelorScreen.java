/*
 * Drives the screen side of a Minelor card game on top of the shared card-game screen: it creates
 * the game object, table pack and human hand pack, keeps the agreed rules in two fields, and turns
 * taps into move messages. Clicking a hand card compares how many cards are checked with the size
 * of the first table line, then shows either the move hint and throw button or the select hint. A
 * table tap or the throw button sends every checked card as one multi-card move through
 * _gameNotify, with a drop flag. End-of-move callbacks mark the player holding the table in green.
 * Round points per player collect in _roundPoints, and penalty totals of 12 or more turn names red
 * and can end an offline game.
 */
package com.raldavik.mkenin.agf.allGames.gameScreens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.agf.agreeds.BaseAgreed;
import com.raldavik.mkenin.agf.agreeds.MinelorAgreed;
import com.raldavik.mkenin.agf.allGames.GameScreenObjects.ScreenPlaceCardGame;
import com.raldavik.mkenin.agf.allGames.screensCardPacks.BaseScreenCardPack;
import com.raldavik.mkenin.agf.allGames.screensCardPacks.MinelorScreenTablePack;
import com.raldavik.mkenin.agf.allGames.screensCardPacks.PlayerMinelorScreenCardPack;
import com.raldavik.mkenin.agf.allGames.screensCardPacks.ScreenCard;
import com.raldavik.mkenin.agf.graph.TextActor;
import com.raldavik.mkenin.agf.newVersion.BaseGame;
import com.raldavik.mkenin.agf.newVersion.CardPack;
import com.raldavik.mkenin.agf.newVersion.GameTablePack;
import com.raldavik.mkenin.agf.newVersion.minelor.MinelorGame;
import com.raldavik.mkenin.agf.newVersion.minelor.MinelorGameMoveChecker;
import com.raldavik.mkenin.agf.newVersion.minelor.MinelorGameTablePack;
import com.raldavik.mkenin.agf.settings.cSettings;
import com.raldavik.mkenin.agf.statistic.cStatistic;
import com.raldavik.mkenin.agf.statistic.cStatisticMinelor;
import com.raldavik.mkenin.netmsg.NotifyMessage;

public class MinelorScreen extends BaseCardGameScreen {
    /**
     * Same object as _gameAgreed, kept with its Minelor type; every method here that sets one also
     * sets the other.
     */
    private MinelorAgreed _minelorAgreed;
    /**
     * Index of the player whose name is green as current table holder, or -1 when nobody holds it.
     */
    protected int _winTablePlayer = -1;
    private String _tapMoveHintString;
    private String _selectCardsHintString;
    private Group _dropButton;
    /**
     * Multiplier taken from the last EggMultiply message; RoundOver shows it only when above 1,
     * and nothing here resets it.
     */
    private int _eggMultiply = 1;
    /**
     * Per-player points of the current round, sized by getNumPlayers and replaced by a zeroed
     * array on load, new round and after round over.
     */
    private int[] _roundPoints;


    public MinelorScreen(GdxGame gdxGame, MinelorAgreed minelorAgreed) {
        super(gdxGame, cSettings.GAME_TYPE.MINELOR, cSettings.GAME_CODE.MINELOR, minelorAgreed);
    }

    protected BaseGame CreateGameObject(int code){
        // The game object is told whether play is online, plus the given code.
        return new MinelorGame((isOnlineGame()), code);
    }

    @Override
    protected void LoadResources() {
        super.LoadResources();
        // Builds the throw button, which starts hidden and is shown only by a card click that
        // checks enough cards.
        InitDropButton();
    }

    @Override
    protected void LoadAgreedFromGame() {
        // The cast throws ClassCastException unless the game object holds a MinelorAgreed.
        _minelorAgreed = (MinelorAgreed)_gameObject.getAgreed();
        _gameAgreed = _minelorAgreed;
    }

    @Override
    protected void SetAgreed(BaseAgreed agreed) {
        _minelorAgreed = (MinelorAgreed)agreed;
        _gameAgreed = _minelorAgreed;
    }

    protected void LoadAgreedFromSettings()
    {
        // LoadFromSettings
        _minelorAgreed = _gdxGame.settings.minelorAgreed;
        _gameAgreed = _minelorAgreed;
    }

    @Override
    protected void CreateScreenPacks(CardPack newMainCardPack) {
        super.CreateScreenPacks(newMainCardPack);
        // Adds the win packs that DropTableCards fills and that IsCanShowBannerAdsAtRoundOver
        // checks at index 0.
        CreateWinPacks();
    }

    @Override
    protected void CheckGameMessage(Object object) {
        // Every message is logged; EggMultiply is handled here only, and all other messages go to
        // the base handler.
        Gdx.app.log("CheckGameMessage",object.toString());
        if (object instanceof NotifyMessage.EggMultiply){
            NotifyMessage.EggMultiply msgEggMultiply = (NotifyMessage.EggMultiply)object;
            _eggMultiply = msgEggMultiply.multiply;
        }else{
            super.CheckGameMessage(object);
        }
    }

    /**
     * Moves all cards of every table line into the chosen win pack, then clears the table and its
     * hint.
     */
    protected void DropTableCards(int winPackIndex) {
        MinelorScreenTablePack minelorTablePack = (MinelorScreenTablePack)_tablePack;
        for (int i=0;i<minelorTablePack.numCardLines;++i){
            // Walks each line from last to first so remove(j) never shifts an index still to
            // visit; a 3-card line removes 2, 1, 0, so the win pack gets them in reverse order.
            for (int j=minelorTablePack.cardLines[i]._cards.size()-1;j>=0;--j) {
                ScreenCard card = minelorTablePack.cardLines[i]._cards.remove(j);
                _winPacks.get(winPackIndex).addCard(card);
            }
        }
        minelorTablePack.clear();
        HideTableHint();
        // With -1 there is no green name to reset; otherwise the holder's name goes back to white
        // and the holder is forgotten.
        if (_winTablePlayer >=0){
            _playersNamesStrings[_winTablePlayer].setColor(Color.WHITE);
            _winTablePlayer = -1;
        }
    }

    protected BaseScreenCardPack CreateHumanPlayerPack() {
        ScreenPlaceCardGame place = (ScreenPlaceCardGame)_placeManager.getPlace(0);
        // The hand pack takes its bounds from place 0 and also receives the table pack, cast to
        // its Minelor type.
        PlayerMinelorScreenCardPack pack = new PlayerMinelorScreenCardPack(place.get_packX(),place.get_packY(), place.get_packMaxX(), place.get_packMaxY(),(MinelorScreenTablePack) _tablePack);
        pack.setMaxDistances(place.get_maxDistancesX(), place.get_maxDistancesY());
        pack.SetAngle(place.get_packAngleMin(),place.get_packAngleMax());
        pack.setScale(1.2f);
        return pack;
    }

    protected void AddCardClickListener(final ScreenCard card) {
        card.addListener(new ClickListener(){
            public void clicked(InputEvent event, float x, float y) {
                _playersPacks[0].clickToCard(card);
                int needCards = 1;
                MinelorScreenTablePack minelorTablePack = (MinelorScreenTablePack)_tablePack;
                if (minelorTablePack.numCardLines>0)
                    needCards = minelorTablePack.cardLines[0]._cards.size();
                if (((PlayerMinelorScreenCardPack)_playersPacks[0]).numChecked >= needCards) {
                    ShowTableHint(_tapMoveHintString);
                    // On an empty table the move hint shows but the throw button stays hidden.
                    if (minelorTablePack.numCardLines>0)
                        _dropButton.setVisible(true);
                }else {
                    ShowTableHint(_selectCardsHintString);
                    _dropButton.setVisible(false);
                }
            }
        });
    }

    protected void CreateScreenTablePack() {
        // Table spans from two card heights in from each screen edge, 0.4 card heights above
        // mid-screen, with cards up to 1.8 card widths apart and no tilt.
        float x1 = _baseCardHeight * 2;
        float y1 = GdxGame.SCREEN_HALF_HEIGHT + _baseCardHeight * 0.4f;
        float x2 = GdxGame.SCREEN_WIDTH - _baseCardHeight * 2;
        float y2 = GdxGame.SCREEN_HALF_HEIGHT + _baseCardHeight * 0.4f;
        boolean hiddenCards = _minelorAgreed.minelorHiddenCards;
        _tablePack = new MinelorScreenTablePack(x1, y1, x2, y2,hiddenCards);
        _tablePack.setCardsSize(_baseCardWidth, _baseCardHeight);
        _tablePack.setMaxDistances(_baseCardWidth * 1.8f, 0);
        _tablePack.SetAngle(0, 0);
    }

    protected void InitPlayerPackToCanMove() {
        super.InitPlayerPackToCanMove();
        // Shows the select hint and starts listening for table taps once the human may move.
        ShowTableHint(_selectCardsHintString);
        AddTableActorListener();
    }

    protected void InitPlayerPackToWaitMove(boolean refreshCards) {
        super.InitPlayerPackToWaitMove(refreshCards);
        HideTableHint();
        // While waiting, neither the hint nor the throw button is visible.
        _dropButton.setVisible(false);
    }

    protected void InitHintTexts() {
        super.InitHintTexts();
        // The language setting indexes three-entry arrays, so it has to be 0, 1 or 2 or the lookup
        // throws.
        _tapMoveHintString = (new String[]{"Тап - ход.","Тап - хiд.","Tap - move."})[_gdxGame.settings.language];
        _selectCardsHintString =(new String[]{"Выберите карты","Виберіть карти","Check cards"})[_gdxGame.settings.language];
    }

    @Override
    protected void OnEndMove(int playerID,boolean beat) {
        MinelorScreenTablePack minelorTablePack = (MinelorScreenTablePack)_tablePack;
        // The table pack judges the move from the beat flag and _playerHand before the name
        // colours change.
        minelorTablePack.CheckWinnerMove(beat,_playerHand);
        // When beat is false the mover takes the table: e.g. holder 1 and player 2 moving make
        // name 1 white, name 2 green and _winTablePlayer 2.
        if (!beat) {
            if (_winTablePlayer >= 0)
                _playersNamesStrings[_winTablePlayer].setColor(Color.WHITE);
            _winTablePlayer = playerID;
            _playersNamesStrings[_winTablePlayer].setColor(Color.GREEN);
        }
    }

    /**
     * A table tap first cuts a pending table-drop countdown, else a pending message wait, to 0.01;
     * only when neither is positive does it play the checked cards without dropping.
     */
    class MinelorTableActorListener extends ClickListener {
        public void clicked(InputEvent event, float x, float y) {
            if (_timeToDropTableCards > 0){
                _timeToDropTableCards = 0.01f;
            } else if (_timeToListenMessage > 0f){
                _timeToListenMessage = 0.01f;
            }else {
                SelfTryMove(false);
            }
        }
    }

    protected void InitTapListeners() {
        // Stores the Minelor tap handler as the table listener.
        _tableActorListener = new MinelorTableActorListener();
    }

    @Override
    public void onEndInitStartParameters(NotifyMessage.InitStartRoundParametersComplite msgInitStartRoundParametersComplite) {
        super.onEndInitStartParameters(msgInitStartRoundParametersComplite);
        CreateRoundResultList();
        // Trump is cleared from the hand pack with -1 until the first main pack card is turned.
        SetTrumpToPlayerPack(-1);
        // Message handling waits six base listen periods after start parameters arrive.
        _timeToListenMessage =  _baseTimeToListenMessage * 6;
    }

    protected  Image CreateRulesIcon() {
        return CreateRulesIcon("Minelor");
    }

    protected void OnTurnFirstMainPackCard() {
        // Once the first main pack card is turned, the hand pack gets the trump suit.
        SetTrumpToPlayerPack(_trumpSuit);
    }

    protected void RestoreTablePack(GameTablePack restoreTablePack, int restoreTurnPlayerID) {
        MinelorGameTablePack keepTablePack = (MinelorGameTablePack)restoreTablePack;
        for (int i=0;i<keepTablePack.numCardLines;++i){
            CardPack cardLine = keepTablePack.cardLines[i];
            AddAllCardsToPack(cardLine,_tablePack,true,i>0 && _minelorAgreed.minelorHiddenCards);
            ((MinelorScreenTablePack)_tablePack).CheckWinnerMove((i>0),-1);
        }
    }

    /**
     * Message handling pauses for 3 seconds; only option 0 shows the redeal panel with its reason,
     * and every option turns all of the winner's cards.
     */
    protected void ProcessRedeal(int winnerID, int reDealOption) {
        _timeToListenMessage = 3f;
        if (reDealOption == 0){
            InitRedealProcess(winnerID,(new String[]{"Комбинация с раздачи","Комбінація з роздачі","Combination in first cards"})[_gdxGame.settings.language]);
        }
        TurnAllCards(winnerID);
    }

    void InitRedealProcess(int playerID, String message) {
        // Clearing first keeps a repeated call from stacking old actors in the panel.
        _redealHintList.clear();
        // A 512x205 region is stretched to 950x500 and centred; the three text lines below sit 140
        // and 50 above and 40 below mid-screen.
        Image background = new Image(new TextureRegion(LoadTexture("universal/listochek.png"),0,0,512,205));
        background.setSize(950, 500);
        background.setPosition(GdxGame.SCREEN_HALF_WIDTH, GdxGame.SCREEN_HALF_HEIGHT,Align.center);
        _redealHintList.addActor(background);
        TextActor redealStrHint = new TextActor(_gdxGame.segoeFont,redealStr);
        redealStrHint.setScale(1f);
        redealStrHint.setPosition(GdxGame.SCREEN_HALF_WIDTH, GdxGame.SCREEN_HALF_HEIGHT + 140,Align.center);
        redealStrHint.setColor(blueColor);
        _redealHintList.addActor(redealStrHint);
        TextActor playerNameHint = new TextActor(_gdxGame.segoeFont,_playersNames[playerID]);
        playerNameHint.setScale(0.8f);
        playerNameHint.setPosition(GdxGame.SCREEN_HALF_WIDTH, GdxGame.SCREEN_HALF_HEIGHT + 50,Align.center);
        playerNameHint.setColor(blueColor);
        _redealHintList.addActor(playerNameHint);

        TextActor redealMessage = new TextActor(_gdxGame.segoeFont,message);
        redealMessage.setScale(0.8f);
        redealMessage.setPosition(GdxGame.SCREEN_HALF_WIDTH, GdxGame.SCREEN_HALF_HEIGHT - 40,Align.center);
        redealMessage.setColor(blueColor);
        _redealHintList.addActor(redealMessage);

        AddStageActor(_redealHintList, STAGE_LAYER.MIDDLE);
    }

    protected void SetPlayerRoundPoints(int playerIndex, int points) {
        // Round points appear beside the name only when cards are open.
        if (!_minelorAgreed.minelorHiddenCards)
            _playersNamesStrings[playerIndex].setText(_playersNames[playerIndex] + " (" + points +")");
        // Created on demand in case points arrive before OnFinishLoadGame or NewRound has made the
        // array.
        if (_roundPoints == null)
            _roundPoints = new int[getNumPlayers()];
        _roundPoints[playerIndex] = points;
    }

    protected void OnFinishLoadGame(){
        super.OnFinishLoadGame();
        _roundPoints = new int[getNumPlayers()];
    }

    protected void RoundOver(NotifyMessage.RoundOver msgRoundOver) {
        // The base round-over handling gets _roundPoints before the loop below applies them.
        super.RoundOver(msgRoundOver,_roundPoints);
        TryShowBanner();
        if (_eggMultiply > 1){
            _roundResultList.showEggMuliply(_eggMultiply);
        }
        for (int i=0;i<getNumPlayers();++i){
            int roundPoints = _roundPoints[i];
            // Positive points go through the base SetPlayerRoundPoints, bypassing this class's
            // override and its array write.
            if (roundPoints > 0){
                super.SetPlayerRoundPoints(i,roundPoints);
            }
            // Outside 2x2 play a penalty total of 12 or more marks the name red on screen and in
            // the points list.
            if (!_pointsList.isGame2x2() && _pointsList.getPoints(i)>=12){
                _playersNamesStrings[i].setColor(Color.RED);
                _pointsList.setNameColor(i,Color.RED);
            }
        }
        // Offline only, the game ends with reason 1 once the local player's total reaches 12.
        if (!isGameOver() && !isOnlineGame()){
            if (_pointsList.getPoints(_myID)>=12){
                OnGameOver(1);
            }
        }
        _roundPoints = new int[getNumPlayers()];
    }

    protected void ResetColorPlayerName(int playerIndex) {
        // Same 12-point rule as RoundOver: red outside 2x2 at 12 or more, white otherwise.
        if (!_pointsList.isGame2x2() && _pointsList.getPoints(playerIndex)>=12){
            _playersNamesStrings[playerIndex].setColor(Color.RED);
        }else
            _playersNamesStrings[playerIndex].setColor(Color.WHITE);
    }



    @Override
    protected int getNumCardsOnSuit() {
        // Each suit has 9 cards in this game.
        return 9;
    }

    private void InitDropButton() {
        // White 210x80 image centred at (width - 140, 60); its click plays the checked cards with
        // the drop flag set.
        _dropButton = new Group();
        Image buttonUp1 = new Image(_gdxGame.assets.LoadTexture("universal/buttonWhite.png"));
        buttonUp1.setSize(210, 80);
        buttonUp1.setPosition(GdxGame.SCREEN_WIDTH -140, 60,Align.center);
        buttonUp1.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                SelfTryMove(true);
            }
        });
        _dropButton.addActor(buttonUp1);
        TextActor loseString = new TextActor(_gdxGame.segoeFont,(new String[]{"Сброс","Скидання","Throw"})[_gdxGame.settings.language]);
        loseString.setScale(0.65f);
        loseString.setPosition(buttonUp1.getX(Align.center), buttonUp1.getY(Align.center),Align.center);
        // The label ignores touches, so a tap on the text reaches the image beneath it.
        loseString.setTouchable(Touchable.disabled);
        _dropButton.addActor(loseString);
        _dropButton.setVisible(false);
        AddStageActor(_dropButton, STAGE_LAYER.DOWN);
    }
    protected void OnGameOver(int reason){
        super.OnGameOver(reason);
        // Game over also hides the throw button.
        _dropButton.setVisible(false);
    }

    protected void RestoreGameParameters(NotifyMessage.FullGameParameters fullGameParameters) {
        // Both agreed fields are set before the base restore runs.
        _gameAgreed = fullGameParameters.gameAgreed;
        _minelorAgreed = (MinelorAgreed)fullGameParameters.gameAgreed;
        super.RestoreGameParameters(fullGameParameters);
        // Reapplies the red names for totals of 12 or more, as RoundOver does.
        if (!_pointsList.isGame2x2()){
            for (int i=0;i<_pointsList.getNumPlayers();++i){
                if (_pointsList.getPoints(i)>=12){
                    _playersNamesStrings[i].setColor(Color.RED);
                    _pointsList.setNameColor(i,Color.RED);
                }
            }
        }
        // Offline, a restored game where player 0 already has 12 or more ends with reason 1 and
        // shows the new game button.
        if (!isOnlineGame()){
            if (_pointsList.getPoints(0)>=12){
                OnGameOver(1);
                _newGameButton.setVisible(true);
            }
        }
    }




    public int getNumPlayers(){
        // Seats are capped at 4, and a player count above 4 means 2x2 play; e.g. 5 gives 4 seats
        // and is2x2 true.
        return Math.min(_gameAgreed.players,4);
    }

    public boolean is2x2(){
        return _gameAgreed.players>4;
    }
    protected void CreateCanMoveChecker() {
        _canMoveChecker = new MinelorGameMoveChecker();
    }
    protected cStatistic GetStatistic() {
        return new cStatisticMinelor();
    }

    protected float GetGamePlaySeconds(){
        return _gameObject.getPlayTime();
    }

    protected void OnTimeToMoveOver(){
        // When move time runs out, checks are cleared, the hand returns to waiting unless viewing
        // a foreign game, and the table listener is removed.
        if (_playersPacks!=null && _playersPacks[0]!=null){
            _playersPacks[0].UncheckAllCards();
        }
        if (!_gdxGame.internetViewForeignGame) {
            InitPlayerPackToWaitMove(true);
        }
        ClearTableActorListener();
    }

    private void SelfTryMove(boolean dropCards) {
        PlayerMinelorScreenCardPack minelorCardPack = (PlayerMinelorScreenCardPack)_playersPacks[0];
        if (minelorCardPack.numChecked > 0) {
            MinelorScreenTablePack minelorTablePack = (MinelorScreenTablePack)_tablePack;
            if (minelorTablePack.numCardLines > 0 && minelorCardPack.numChecked != minelorTablePack.cardLines[0]._cards.size()) {
                return; // bad count checked cards
            }
            NotifyMessage.PlayerMoveMulti playerMoveMulti = new NotifyMessage.PlayerMoveMulti(_myID,minelorCardPack.numChecked,getWaitMoveID());
            int numCard = 0;
            // Scans the hand from last to first, turns each checked card face up and writes it
            // into the next slot from 0.
            for (int j = minelorCardPack.getNumCards() - 1; j >= 0; --j) {
                ScreenCard card = minelorCardPack.getCard(j);
                if (card.isChecked()) {
                    card.turned = false;
                    playerMoveMulti.setCard(numCard++,card.getSuit(),card.getPower());
                }
            }
            minelorCardPack.UncheckAllCards();
            playerMoveMulti.drop = dropCards;
            _gameNotify.sendMessage(playerMoveMulti);
            // Zeroing the listen timer lets incoming messages be handled at once.
            _timeToListenMessage = 0f;
            if (!_gdxGame.internetViewForeignGame) {
                InitPlayerPackToWaitMove(false);
            }
            super.AddTableActorListener();
        }
    }
    protected boolean isCanSurrender() {
        // Needs the game not over and not online 2x2; outside 2x2 the local penalty must also be
        // below 12 unless there is no points list. E.g. offline 4 players at 10 gives true, and at
        // 12 gives false.
        return (is2x2() || _pointsList == null || _pointsList.getPoints(_myID)<12) && (!isGameOver() && (!is2x2() || !isOnlineGame()));
    }

    protected String getPointsListTitle(){
        return (new String[]{"Штраф:","Штраф:","Penalty:"})[_gdxGame.settings.language];
    }

    protected void NewRound() {
        super.NewRound();
        _roundPoints = new int[getNumPlayers()];
    }
    protected boolean IsCanShowBannerAdsAtRoundOver(){
        // Banner ads at round over need both the hand and win pack 0 to be empty.
        return _playersPacks!=null && _playersPacks[0]!=null && _playersPacks[0].getNumCards()==0 && _winPacks.get(0).getNumCards()==0;
    }

}
