/*
 * Runs a trick-taking card game on top of CardGameTable in which each seat's points count down
 * from startPoints and the first seat to reach zero wins. After resetRound and the deal,
 * onDealFinished records which seat holds the suit 0, power 0 card and opens an exchange phase,
 * where onAutoPlay lets each seat either swap cards with mainPack or drop out. Once the dealer has
 * acted, startGameRound is set and tricks are played under canPlayCard, and refreshTablePack gives
 * each finished trick to the seat found by findWinnerIndex and updates numTakes. When a trick
 * winner's hand is empty, applyRoundScores adds scoreChange to every seat and checks for the end
 * of the game. Online moves and bets arrive as polled socket messages, and saveState and
 * restoreState keep the per-round fields under matching keys.
 */
package game.board;

import app.minelor.CardGameScreen2.LayerSlot;
import app.ui.button.BlueNinePatchButton;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.agf.agreeds.MushkaAgreed;
import com.raldavik.mkenin.netmsg.cSocketMessage;

import ai.strategy.ComputerPlayer;
import ai.strategy.MoveStrategy;
import anim.Animator;
import app.minelor.CardGameScreen2;
import app.cardhand.ArcLayout;
import app.cardhand.CardImage;
import app.cardhand.CardSelectionHand;
import app.cardhand.IndexedCardHand;
import app.game.ActionItem;
import app.outline2.BaseController;
import game.ui.ActionPanel;
import game.ui.LabelPanel2;

public class MushkaStage extends CardGameTable {
    /**
     * Points each seat starts from. resetGame overwrites this with the agreed value, and
     * refreshTablePack puts a seat back to it when a trick would drop that seat to zero or below.
     */
    int startPoints=25;
    /**
     * Seats still in the round. It starts at numPlayers and falls by one per drop-out in
     * onAutoPlay, and scheduleNextMove compares the table size against it to see whether a trick
     * is complete.
     */
    int activePlayers;
    /**
     * Tricks taken per seat this round. -1 marks a seat that dropped out, and onAutoPlay writes 5
     * for the last seat left.
     */
    public int[] numTakes;
    /**
     * Set for a seat whose points were put back to startPoints mid-round. While that seat has zero
     * tricks, it stops scoreChange from giving the zero-trick amount and hides the seat's trick
     * label.
     */
    public boolean[] errorFinish;
    CardImage firstCardActor;
    BlueNinePatchButton finishButton;

    boolean dontStartMove=true;

    /**
     * Seat holding the card with suit 0 and power 0, or -1 when no seat has it. It is set after
     * the deal and by exchanges, and cleared when that card is discarded.
     */
    int playerHaveMushka=-1;

    /**
     * Indexed by getLanguage(), so the language index must be 0, 1 or 2.
     */
    String []takeLabels={"взяток ", "взяток ", "tricks "};

    float moveDelay=0;

    /**
     * Becomes true when the suit 0, power 0 card is played out in a trick, or at once after the
     * deal when suit 0 is trump.
     */
    public boolean mushkaOut=false;
    /**
     * Set when seat 0 makes a wrong announcement. It keeps the finish button hidden until
     * refreshTablePack clears it after the next trick.
     */
    boolean errorEndGame=false;
    boolean usesTrumpRound;
    boolean hasBets;
    boolean showHint;
    boolean skipPickFirst;

    // Score change of a player for the current round
    public int scoreChange(int player) {
        // A positive count costs one point per trick, and the holder of the suit 0, power 0 card
        // pays 10 extra when suit 0 is trump or 5 otherwise, so 3 tricks as holder with trump suit
        // 0 gives -13. Zero tricks without errorFinish adds 5, or 10 for the holder, and a
        // dropped-out seat at -1 gets 0. Since points count down, taking tricks moves a seat
        // toward winning.
        int res=0;
        if (numTakes[player]>0) {
            res-=numTakes[player];
            if (playerHaveMushka==player) {
                if (trumpSuit==0)
                    res=-10-numTakes[player];
                else
                    res=-5-numTakes[player];
            }
        }
        else res=0;
        if (numTakes[player]==0 && !errorFinish[player])
        {
            res=5;
            if (playerHaveMushka==player)
                res=10;
        }
        return res;
    }

    @Override
    protected void onInitLayout() {
        moveChecker = new Animator(game);
    }


    public MushkaStage(CardGame game)
    {
        super(game,"mushka", (byte) 26);
        usesTrumpRound=true;
        hasBets=true;
        allowsSpecialPlay=false;
        gameOver=true;
        showHint=true;
        // With a multiplier of 1, online play uses an animation delay of 0.2 and offline play 0.5.
        if (isOnline)
            animDelay=game.settings.globalAnimationMultipler*0.2f;
        else
            animDelay=game.settings.globalAnimationMultipler*0.5f;
    }

    /**
     * Within one suit the lower power wins, so power 0 beats power 3. Across suits c1 wins only
     * when it is trump, so two different non-trump suits return false and the earlier card stays
     * best.
     */
    public boolean isBetterCard(CardImage c1, CardImage c2) {
        boolean res;
        if (c1.getSuit()==c2.getSuit())
            res=c1.getPower()<c2.getPower();
        else
            res=c1.getSuit()==trumpSuit;
        return res;
    }

    @Override
    protected MoveStrategy newSeat(CardSelectionHand pack) {
        return new ComputerPlayer(pack,this);
    }


    /**
     * Walks the seats in a circle starting after startPos and returns the first seat that still
     * has cards, checking startPos itself last; with four seats and startPos 3 the order is 0, 1,
     * 2, 3. Returns -1 when every hand is empty.
     */
    int nextActivePlayer(int startPos)
    {
        int pos=(startPos+1);
        if (pos>=players.length) pos=0;
        for (int i = 0; i < players.length; i++) {
            if (players[pos].moveList.size()>0)
                return pos;
            pos++;
            if (pos>=players.length) pos=0;
        }
        return -1;
    }

    public int findWinnerIndex() {
        // indexAt maps a position in the trick back to the seat that played it, as stored by
        // addWithIndex.
        return tablePack2.indexAt(findBestCardIndex());
    }

    /**
     * Starts with the led card as best and replaces it whenever a later card beats it, so ties
     * keep the earlier card. Needs at least one card on the table. The special case below returns
     * at once without looking at later cards.
     */
    public int findBestCardIndex() {

        CardImage card=tablePack2.cardAt(0);
        int pos=0;
        int i;


        for (i=1;i<tablePack2.size();i++)
        {
            if (isBetterCard(tablePack2.cardAt(i),card))
            {
                card=tablePack2.cardAt(i);
                pos=i;
            }
            else
            {
                // The mushka beats a led trump of power 0
                if (tablePack2.cardAt(0).getSuit()==trumpSuit && tablePack2.cardAt(0).getPower()==0)
                {
                    if (tablePack2.cardAt(i).getSuit()==0 && tablePack2.cardAt(i).getPower()==0)
                        return i;
                }
            }
        }

        return pos;
    }
    @Override
    void onPrepareGame() {
        game.settings.mushkaAgreed =(MushkaAgreed)agreedGame;
    }
    @Override
    void resetRound() {
        // Picks the dealer first, then sizes the per-round arrays to numPlayers before the base
        // reset runs.
        chooseFirstPlayer();
        errorEndGame=false;
        numTakes=new int[numPlayers];
        errorFinish=new boolean[numPlayers];
        activePlayers=numPlayers;
        super.resetRound();

        mushkaOut=false;
        playerHaveMushka =-1;
        if (playerNames==null)
            createCardActors();
        // Trump is the suit of the first card left in mainPack, and firstCardActor below shows a
        // copy of that card shifted right of centre.
        trumpSuit=mainPack.get(0).getSuit();

        dontStartMove=true;
        moveDelay=3;
        // Snapshot of the totals before the round; updateScoreLabels and finishRoundSetup report
        // each seat's difference from it.
        System.arraycopy(points, 0, prevPoints, 0, numPlayers);

        paused=false;

        firstCardActor =new CardImage(mainPack.get(0));
        firstCardActor.setOrigin(Align.center);
        firstCardActor.setRotation(0f);
        firstCardActor.moveBy(getViewWidth() /2.3f,0);

    }
    void updateScoreLabels()
    {
        for (int i = 0; i < numPlayers; i++) {
            // Round delta per seat, so 25 before and 22 now shows -3.
            currentRoundPointsNum[i]=points[i]-prevPoints[i];
            currentRoundPointsStr[i]=""+currentRoundPointsNum[i];

            showSeatScore(i);
        }
    }
    void scheduleNextMove()
    {
        // The trick is complete once every player still in the round has played
        if (tablePack2.size()<activePlayers)
            { setVictoryState(nextActivePlayer(currentPlayer)); onBeforeDeal(false); }
        else
        {
            // A full trick stays on the table for lastAnimDelay, four times animDelay, which is 2
            // offline with a multiplier of 1. With dropTap set, that value is multiplied by
            // 1,000,000 offline and by 4 online. An incomplete trick instead passes the turn to
            // the next seat with cards after currentPlayer.
            setWaitingForBet(true);
            lastAnimDelay=animDelay*4f;
            if (game.gameSettings.dropTap)
                if (!isOnline) lastAnimDelay=lastAnimDelay*1000000; else lastAnimDelay=lastAnimDelay*4;

        }
    }

    @Override
    void resetGame() {
        // Offline, the agreements are reloaded for the current game type. A changed player count
        // rebuilds the UI and round info before the points are reset.
        if (!isOnline)
            game.settings.loadAgreeds(game.gameSettings.gameType);
        if (game.settings.mushkaAgreed.players!=numPlayers)
        {
            buildUi();
            createRoundInfo();
        }
        startPoints =game.settings.mushkaAgreed.points;
        waitTimeout=20;
        allowsSpecialPlay=false;
        for (int i = 0; i < numPlayers; i++) {
            points[i]=startPoints;
        }

        for (int i = 0; i < numPlayers; i++) {
            showSeatScore(i);
        }
        showHint=false;
        // The totals set above survive the base's reset (program A's newGameResetPoints=false).
        resetScores=false;
        super.resetGame();
        // No trump is marked on seat 0's hand until onDealFinished sets it after the deal.
        handCards.setTrumpSuit(-1);
        onBeforeDeal(false);
    }

    /**
     * Adds each seat's scoreChange and clamps the result at zero, so 3 points and a change of -5
     * give 0.
     */
    void applyRoundScores() {
        int i;
        for (i = 0; i<numPlayers;i++)
        {
            points[i]+=scoreChange(i);
            if (points[i]<0) points[i]=0;
        }

        // The game ends with the first player at zero points; the mushka holder is checked last
        for (i = 0; i<numPlayers;i++)
        {
            // Seats are scanned in order and the break keeps only the lowest index. The holder of
            // the suit 0, power 0 card is skipped here, so it wins only if no other seat is at
            // zero.
            if (points[i]==0 && playerHaveMushka !=i) {
                playerWin=i;
                gameOver=true;
                endGame(i);
                break;
            }
        }
        if (!gameOver && playerHaveMushka >=0 && points[playerHaveMushka] ==0) {
            playerWin=playerHaveMushka;
            gameOver=true;
            endGame(playerHaveMushka);
        }

        updateScoreLabels();

        finishRoundSetup();

    }

    @Override
    public void initUi() {
        super.initUi();
        // setVictoryState, refreshTablePack and finishRoundSetup use finishButton without a null
        // check, so they rely on this having run.
        createFinishButton();
    }

    @Override
    void onLoadStart() {
        agreedGame=game.settings.mushkaAgreed;
    }

    private void createFinishButton(){
        finishButton = new BlueNinePatchButton(game);
        finishButton.setSize(350,120);
        finishButton.setOrigin(Align.bottomRight);
        // A click hides the button and opens the announcement dialog. Only setVictoryState shows
        // the button again.
        finishButton.setClickAction(()->{
            game.playSound(game.assets2.clickSound);
            finishButton.setVisible(false);
            showFinishDialog();
        });
        // The label is picked by language index 0, 1 or 2 and drawn at 0.75 scale.
        finishButton.setLabelText(new String[]{"Завершить", "Завершити", "Finish"}[game.settings.language],0.75f);
        finishButton.setVisible(false);
        addToLayer(finishButton, CardGameScreen2.LayerSlot.MIDDLE_TOP);
        positionFinishButton();
    }
    private void positionFinishButton(){
        // The null check lets resize call this before the button has been built.
        if(finishButton!=null){
            // Anchored at the bottom-right corner of the view, so each resize puts it back there.
            finishButton.setScale(game.clampScale(1.6f));
            finishButton.setPosition(game.getViewWidth(),0,Align.bottomRight);
        }
    }

    void showFinishDialog(){

        String title= new String[]{"Объявить о завершении игры?","Оголосити про завершення гри?","Announce game completion?"}[game.settings.language];
        ActionPanel panel=new LabelPanel2(game,title,0.8f);
        panel.addListenedButton(new String[]{"Да","Так","Yes"}[game.settings.language],new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Confirming stores 100 in pendingMove, the same code onPassRound sends as its bet
                // message.
                pendingMove=100;
            }},1.2f);
        panel.addScaledButton(new String[]{"Нет","Немає","No"}[game.settings.language],1.2f);

        stage.addActor(panel);
        // Input goes to the dialog's stage so its buttons receive clicks.
        Gdx.input.setInputProcessor(stage);
    }
    @Override
    void onPlayMove(int winner) {

        // Clearing dontStartMove records that a card has been played this round; the flag is saved
        // with the state.
        dontStartMove=false;
        scheduleNextMove();
    }

    @Override
    protected void onDealFinished() {

        super.onDealFinished();
        int j;
        // Each hand is searched for the suit 0, power 0 card and its seat is stored. The break
        // ends only that hand's search, and later seats are still checked.
        for (int i = 0; i < numPlayers; i++) {
            for (j=0;j<players[i].moveList.size();j++)
                if (players[i].moveList.cardAt(j).getSuit()==0 && players[i].moveList.cardAt(j).getPower()==0)
                {
                    playerHaveMushka =i;
                    break;
                }
        }

        if (mainPack.size()>0) mainPack.setAllFaceUp(false);
        handCards.setTrumpSuit(trumpSuit);
        lastAnimDelay=animDelay;
        if (trumpSuit==0)
            mushkaOut=true;
        takeWaitingCards();
        // Clearing startGameRound starts the exchange phase. onAutoPlay sets it again when the
        // dealer has acted, and setVictoryState shows the finish button only once it is set.
        startGameRound=false;
    }


    @Override
    protected IndexedCardHand newTablePack() {
        return new ArcLayout();
    }

    void onTakeAccepted(CardSelectionHand pack)
    {
        // 1 marks an accepted exchange; onTakeRejected stores -1 and onAutoPlay resets it to 0.
        pendingMove=1;
    }

    @Override
    protected ActionItem newRuleSet() {
        ActionItem result = new ActionItem();
        result.index=0;
        // The rule offers up to as many cards as mainPack still holds.
        result.count=mainPack.size();
        result.hint=passText;
        result.callback=this::onTakeAccepted;
        result.enabled=true;
        // No reject action is attached when seat 0 holds the suit 0, power 0 card.
        if (playerHaveMushka !=0)
        result.action=this::onTakeRejected;
        return result;
    }

    void onTakeRejected()
        {
            pendingMove=-1;
        }

    @Override
    protected BaseController createBaseAnimation() {
        return new app.outline2.BaseController();
    }

    /** The local seat's automatic move is the computer player's (program A's AutoMove). */
    @Override
    int pickTurnAction() {
        return autoDropSeat();
    }

    @Override
    int autoDropSeat() {
        // Any cards waiting in the drop pack go back into seat 0's hand first. Passing true leaves
        // them faceUp false in addCardsToPlayer.
        ComputerPlayer algo = new ComputerPlayer(handCards,this);
        addCardsToPlayer(dropPackOrNull(), 0, true);
        // While a drop is awaited, the computer's exchange decision is returned; otherwise its
        // card choice is.
        if(isWaitingDrop())

            return algo.getStatus();
        return algo.chooseMove();
    }
    @Override
    void finishRoundSetup() {
        // In internet play each seat's round delta is sent in combCode, so 25 before and 20 now
        // sends -5.
        if (isOnline && game.settings.internetGame) {
            cSocketMessage.HoldemCombMessage msg=new cSocketMessage.HoldemCombMessage();
            msg.combCode=new int[numPlayers];
            for (int i = 0; i < msg.combCode.length; i++) {
                msg.combCode[i]=points[i]-prevPoints[i];
            }
            sendMessage(msg);
        }
        lastMessageTime=System.currentTimeMillis();
        // Seat 0 is made current before the base setup runs.
        setVictoryState(0);

        finishButton.setVisible(false);
        super.finishRoundSetup();
    }

    @Override
    public boolean canPlayCard(CardSelectionHand pack,CardImage c,int i)
    {
        // Any card may lead a new trick
        if (tablePack2.size()==0)
            return true;
        // Example with trump 1 and lead suit 2: a hand with no suit 2 may play a suit 1 card, but
        // a suit 3 card is refused while the hand still holds any suit 1 card. The index argument
        // is not used.
        CardImage topCard=tablePack2.cardAt(0);
        // Same suit as the lead card is always legal
        if (topCard.getSuit()==c.getSuit())
            return true;
        // The mushka may be played on a led trump of power 0
        if (c.getSuit()==0 && c.getPower()==0 && topCard.getSuit()==trumpSuit && topCard.getPower()==0)
            return true;
        // Must follow the lead suit when possible
        for (int j = 0; j < pack.size(); j++) {
            if (pack.cardAt(j).getSuit() == topCard.getSuit())
                return false;
        }

        // Without the lead suit a trump is legal
        if (c.getSuit()==trumpSuit)
            return true;

        // Any other card only when the hand has no trumps
        for (int j = 0; j < pack.size(); j++) {
            if (pack.cardAt(j).getSuit() == trumpSuit)
                return false;
        }

        return true;
    }

    @Override
    boolean canDismissExit() {
        return isOnline;
    }

    @Override
    public boolean isLegal(CardImage c)
    {
        // Checks a card against seat 0's hand, handCards.
        return canPlayCard(handCards,c,0);
    }

    @Override
    void onPassRound() {
        // The visible seat tells the other players about the announcement with a bet of 100.
        if (isSeatVisible())
            sendMessage(CardGameScreen.popBetMessage(100));

        pendingMove=0;

        // The announcement is right when the player's score would reach zero
        int s=scoreChange(currentPlayer)+points[currentPlayer];
        // Example: 3 points and 3 tricks as a non-holder give 0, so the seat wins. With 4 points
        // the result would be 1, and the seat would be fined instead.
        if (s<=0)
        {
            points[currentPlayer]=0;
            showSeatScore(currentPlayer);
            String msg = getLanguage()==0?(playerNames[currentPlayer]+" объявил о завершении игры"):
                    (getLanguage()==1?(playerNames[currentPlayer]+" оголосив про завершення гри"):(playerNames[currentPlayer]+" announced the completion of the game"));
            game.showToast(msg);

            playerWin=currentPlayer;
            gameOver=true;

            int i;
            // The winner's remaining cards get faceUp false before endGame.
            for (i=0;i<players[playerWin].moveList.size();i++)
                players[playerWin].moveList.cardAt(i).faceUp=false;
            endGame(playerWin);

            finishRoundSetup();
        }
        else
        {
            // A wrong announcement by seat 0 hides the finish button until the next trick. Any
            // seat that announces wrongly gains 5 points, moving it away from zero.
            if (currentPlayer==0) {
                errorEndGame=true;
            }
            points[currentPlayer]+=5;
            showSeatScore(currentPlayer);
            String msg = getLanguage()==0?(playerNames[currentPlayer]+" ошибся в завершении игры"):
                    (getLanguage()==1?(playerNames[currentPlayer]+" помилився в завершення гри"):(playerNames[currentPlayer]+" made a mistake in completing the game"));
            game.showToast(msg);

        }
    }


    @Override
    boolean shouldWaitForPlayer(float delta)
    {
        // When the table cards are due to be cleared, the wait ends and the trick is resolved
        // here.
        if (needsDropTableCards())
        {
            setWaitingForBet(false);
            refreshTablePack();
            return true;
        }
        return false;
    }

    @Override
    protected void refreshTablePack()
    {
        super.refreshTablePack();

        finishButton.setVisible(false);

        int i,n;
        // The winner must be found before the loop below pops the trick off tablePack2.
        int winner=findWinnerIndex();

        errorEndGame=false;
        n=tablePack2.size();
        game.playSound(game.assets2.moveCardSound);

        for (i=0;i<n;i++)
        {
            CardImage temp=tablePack2.pop();
            temp.faceUp=!CardGameScreen.cardsHidden;
            // Each card goes to the winner's pack with faceUp following cardsHidden, and passing
            // the suit 0, power 0 card sets mushkaOut.
            if (temp.getSuit()==0 && temp.getPower()==0)
                mushkaOut=true;
            ((CardSelectionHand) winPacks.get(winner)).add(temp);
        }

        // The trick winner leads the next trick.
        setVictoryState(winner);
        // The winner's change is taken before the new trick is counted
        int winnerChange=scoreChange(winner);
        numTakes[winner]++;

        for (i=0;i<numPlayers;i++)
        {
            // A seat whose score plus change would reach zero or less without announcing is put
            // back to startPoints, marked errorFinish and has its tricks zeroed, so scoreChange
            // then gives it 0. With startPoints 25, 2 points and 2 tricks give 0 and reset the
            // seat to 25.
            if (i!=winner)
            {
                int change=scoreChange(i);
                if (points[i]+change<=0)
                {
                    points[i]=startPoints;
                    String msg = getLanguage()==0?(playerNames[i]+" не завершенил игру"):
                            (getLanguage()==1?(playerNames[i]+" незавершення гру"):(playerNames[i]+" didn't finish the game"));
                    game.showToast(msg);

                    errorFinish[i]=true;
                    numTakes[i]=0;

                    showSeatScore(i);
                }
            }
            else
            {
                // A winner that was at 3 points with 2 tricks is checked against 1, not 0, so it
                // keeps its points.
                if (points[i]+winnerChange<=0)
                {
                    points[i]=startPoints;
                    String msg = getLanguage()==0?(playerNames[i]+" не завершенил игру"):
                            (getLanguage()==1?(playerNames[i]+" незавершення гру"):(playerNames[i]+" didn't finish the game"));
                    game.showToast(msg);

                    errorFinish[i]=true;
                    numTakes[i]=0;

                    showSeatScore(i);



                }
            }
        }

        // The round ends once the trick winner has no cards left
        if (players[winner].moveList.size()==0)
        {
            // applyRoundScores scores the round here, so onBeforeDeal is skipped.
            applyRoundScores();
            return;
        }

        onBeforeDeal(false);

    }

    @Override
    boolean restoreState(Preferences preferences) {
        // Reads the same keys saveState writes; if the base restore fails, nothing here is read.
        if (!super.restoreState(preferences)) return false;
        activePlayers=preferences.getInteger("numPlayersInRound");
        playerHaveMushka =preferences.getInteger("playerHaveMushka");
        dontStartMove=preferences.getBoolean("dontStartMove");
        errorEndGame=preferences.getBoolean("errorEndGame");
        mushkaOut=preferences.getBoolean("mushkaOut");

        numTakes= loadIntArray(preferences,"numTakes");
        errorFinish=loadBooleans(preferences,"errorFinish");

        // Trump marking and the face state of mainPack are applied again after loading.
        if (handCards.size()>0) handCards.setTrumpSuit(trumpSuit);
        if (mainPack.size()>0) mainPack.setAllFaceUp(true);

        return true;
    }

    @Override
    public int defaultBet() {
        // Takes one message. Null gives 0, and any type other than Bet1000Message also gives 0. A
        // Bet1000Message gives its bet after its id is recorded, it is acknowledged in internet
        // play, and it is stored. The action sound plays only when the last seat is current.
        Object stdMsg = pollMessage();


            if (stdMsg==null)
                return 0;
            if (stdMsg.getClass()== cSocketMessage.Bet1000Message.class)
            {
                cSocketMessage.Bet1000Message msg=(cSocketMessage.Bet1000Message)stdMsg;
                lastReceivedId=msg.id;
                if (currentPlayer==numPlayers-1)
                    game.playSound(game.assets2.actionSound);
                if (game.settings.internetGame && game.networkClient != null)
                    game.networkClient.acknowledge(((cSocketMessage.cBaseMessage)stdMsg).id);
                int bet=msg.bet;
                CardGameScreen.storeMessage(msg);
                return bet;
            }

            return 0;

    }

    @Override
    int nextSeatIndex() {
        // The first seat with cards after the dealer acts first.
        int res=nextActivePlayer(dealer);
        return res;
    }

    @Override
    protected boolean isTableReady() {
        return true;
    }

    protected boolean hasFreePack()
    {
        return false;
    }

    @Override
    public int getAutoAction() {
        // A Move1000Message puts the named card from the current seat's hand on the table, tagged
        // with that seat, and returns 1. A Bet1000Message returns its bet. Any other type, or no
        // message, returns 0.
        Object stdMsg = pollMessage();
            if (stdMsg==null) return 0;


            if (stdMsg.getClass()== cSocketMessage.Move1000Message.class)
            {
                cSocketMessage.Move1000Message msg=(cSocketMessage.Move1000Message)stdMsg;
                lastReceivedId=msg.id;
                CardImage c = players[currentPlayer].moveList.findCard(msg.card.suit,msg.card.power);
                c.faceUp=false;
                tablePack2.addWithIndex(c,currentPlayer,false);

                game.playSound(game.assets2.moveCardSound);
                if (game.settings.internetGame && game.networkClient != null)
                    game.networkClient.acknowledge(((cSocketMessage.cBaseMessage)stdMsg).id);
                CardGameScreen.storeMessage(msg);
                return 1;
            }
            if (stdMsg.getClass()== cSocketMessage.Bet1000Message.class)
            {
                cSocketMessage.Bet1000Message msg=(cSocketMessage.Bet1000Message)stdMsg;
                lastReceivedId=msg.id;
                game.playSound(game.assets2.actionSound);
                if (game.settings.internetGame && game.networkClient != null)
                    game.networkClient.acknowledge(((cSocketMessage.cBaseMessage)stdMsg).id);
                int bet=msg.bet;
                CardGameScreen.storeMessage(msg);
                return bet;
            }

            return 0;

    }
    @Override
    void initCards()
    {
        // Five cards per hand, one dealt at a time. onAutoPlay's charge of five tricks and the
        // finish-button check in setVictoryState use this count.
        numCardsOnPlayer =5;
        cardsPerTurn =1;
    }
    @Override
    public int defaultBetAmount() {
                // Handles a Bet1000Message the same way defaultBet does.
                Object stdMsg = pollMessage();


                if (stdMsg== null)
                    return 0;
                if (stdMsg.getClass()== cSocketMessage.Bet1000Message.class)
                {
                    cSocketMessage.Bet1000Message msg=(cSocketMessage.Bet1000Message)stdMsg;
                    int bet=msg.bet;
                    int lastPlayer=numPlayers-1;
                    lastReceivedId=msg.id;
                    if (currentPlayer==lastPlayer)
                        game.playSound(game.assets2.actionSound);
                    if (game.settings.internetGame && game.networkClient != null)
                        game.networkClient.acknowledge(((cSocketMessage.cBaseMessage)stdMsg).id);
                    CardGameScreen.storeMessage(msg);
                    return bet;
                }
                return 0;
            }

    @Override
    void initRound() {
        // numCards comes from the agreed player count: 3 seats give 8, 4 give 9, and any other
        // count gives 13.
        int players=game.settings.mushkaAgreed.players;
        if (players==3)
        {
            numCards=4*2;
            return;
        }
        if (players==4)
        {
            numCards=9;
            return ;
        }
        numCards=13;
    }
    @Override
    protected void onDropCard(cSocketMessage.DropCard1000Message msg)
    {
    // Each card named in the message is looked up in the current seat's hand by suit and power and
    // moved to the drop pack. selectCardForDrop skips any card that is not found.
    for (int i=0;i<msg.cards.length;i++)
    {
        CardImage card=players[currentPlayer].moveList.findCard(msg.cards[i].suit,msg.cards[i].power);
        selectCardForDrop(card);
        }
    }

    /** Program A's network drop: the card moves from the seat's hand to the drop pack. */
    void selectCardForDrop(CardImage card) {
        if (card == null) return;
        players[currentPlayer].moveList.remove(card);
        addDropCard(card);
    }

    @Override
    void setVictoryState(int p) {
        super.setVictoryState(p);

        // Hidden first, so each call decides the button's visibility afresh.
        finishButton.setVisible(false);

        // The finish button shows only when no wrong announcement is pending, the round has
        // started, seat 0 is current, no trick is on the table, handCards holds fewer than
        // numCardsOnPlayer cards but at least one, and the game is not paused.
        if (!errorEndGame && startGameRound && (!isLocalTurn() && currentPlayer==0 && handCards.size()<numCardsOnPlayer &&
                tablePack2.size()==0 && handCards.size()>0) && !paused)
        {
            finishButton.setVisible(true);
        }
    }

    @Override
    void chooseFirstPlayer() {

        // Since && binds tighter than ||, the dealer rotates when there is no network client or in
        // internet play, and in both cases only if skipPickFirst is false. A first game picks a
        // random dealer, and a negative nextSeat result falls back to seat 0.
        if (game.networkClient==null && !skipPickFirst || game.settings.internetGame && !skipPickFirst)
        {
            if (dealer >=0)
            {
                dealer =nextSeat(dealer);
                if (dealer <0)
                    dealer =0;
            }
            else
                dealer = game.assets2.random.nextInt(players.length);
        }
    }
    @Override
    protected Image createTableImage()
    {
        return createInfoButton("Mushka");
    }

    @Override
    void saveState(Preferences preferences)
    {
        super.saveState(preferences);

        // These keys must match the ones read in restoreState.
        preferences.putInteger("numPlayersInRound",activePlayers);
        preferences.putInteger("playerHaveMushka", playerHaveMushka);
        preferences.putBoolean("dontStartMove",dontStartMove);
        preferences.putBoolean("errorEndGame",errorEndGame);
        preferences.putBoolean("mushkaOut",mushkaOut);

        saveIntArray(preferences,"numTakes",numTakes);
        saveBooleanArray(preferences,"errorFinish",errorFinish);
    }
    @Override
    protected boolean isTwoPlayerGame() {
        return true;
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        positionFinishButton();
    }

    @Override
    void prepareScreen() {
        initState();
    }

    @Override
    void initState() {
        // The player count comes from the agreed settings.
        numPlayers=game.settings.mushkaAgreed.players;
    }
    @Override
    protected void onAutoPlay(int amount,CardSelectionHand selection)
    {

        // A positive amount exchanges the selected cards; zero or less drops the seat out of the
        // round.
        if (amount>0)
        {
            if (isSeatVisible())
            {
                    cSocketMessage.DropCard1000Message msg = new cSocketMessage.DropCard1000Message();
                    if (selection.size() > 0) {
                        // Cards beyond what the deck can replace go back to the hand
                        int cnt = Math.min(selection.size(), mainPack.size());
                        // Example: 3 cards selected and 2 left in mainPack give cnt 2, so 1 card
                        // goes back to the hand and the message lists the other 2.
                        if (cnt < selection.size()) {
                            cnt = selection.size() - cnt;
                            for (int j = 0; j < cnt; j++)
                                players[currentPlayer].moveList.add(selection.pop());
                        }
                        msg.cards = new cSocketMessage.cCard[selection.size()];
                        for (int j = 0; j < selection.size(); j++) {
                            msg.cards[j] = new cSocketMessage.cCard();
                            msg.cards[j].suit = (byte) selection.cardAt(j).getSuit();
                            msg.cards[j].power = (byte) selection.cardAt(j).getPower();
                        }
                    }
                    sendMessage(msg);
                }
            playDroppedCards(selection);

        }
        else {
            if (isSeatVisible())
            {
                cSocketMessage.DropCard1000Message msg = new cSocketMessage.DropCard1000Message();
                // A drop-out is sent as a single card with suit -1.
                msg.cards = new cSocketMessage.cCard[1];
                msg.cards[0] = new cSocketMessage.cCard();
                msg.cards[0].suit = -1;
                sendMessage(msg);
            }
            collectTrick(selection);
            // -1 marks the seat as out, so scoreChange gives it 0.
            numTakes[currentPlayer]=-1;

            activePlayers--;
            // Only one player left in the round: that player is charged with five tricks
            if (activePlayers==1)
            {
                closePackDialog();
                for (int i = 0; i < numPlayers; i++) {
                    if (numTakes[i]<0) continue;
                    for (int j=0;j<players[i].moveList.size();j++)
                    {
                        players[i].moveList.cardAt(j).faceUp=false;
                    }

                    numTakes[i]=5;
                    break;
                }
                applyRoundScores();
                return;
            }
        }

        // pendingMove is reset to 0 for the next seat.
        pendingMove=0;

        // When the dealer has acted, the exchange phase ends: dialogs and listeners are cleared,
        // and the first seat with cards after the dealer leads the first trick.
        if (currentPlayer==dealer) {
            closePackDialog();
            clearPlayerListeners();

            startGameRound=true;
            setVictoryState(nextActivePlayer(dealer));
        }
        else
        {
            setVictoryState(nextActivePlayer(currentPlayer));
        }
        if (!isOnline)
        {
            lastAnimDelay=animDelay;
            lastTime=animationTime;
        }
        }

    // Discards the selected cards and the rest of the current player's hand
    private void collectTrick(CardSelectionHand takePack)
    {
        // Cards are removed from index 0 each time, so the count is read once before the loop.
        int j=takePack.size();
        for (int i = 0; i < j; i++)
        {
            CardImage temp=takePack.removeCardAt(0);
            if (temp.getSuit()==0 && temp.getPower()==0)
                playerHaveMushka =-1;
            addDropCard(temp);
        }
        j=players[currentPlayer].moveList.size();
        for (int i = 0; i < j; i++) {
            CardImage temp=players[currentPlayer].moveList.pop();
            if (temp.getSuit()==0 && temp.getPower()==0)
                playerHaveMushka =-1;
            addDropCard(temp);
        }
        game.playSound(game.assets2.moveCardSound);

    }

    // Discards the selected cards and replaces each one with a card from the deck
    private void playDroppedCards(CardSelectionHand takePack)
    {
        // Each discard is replaced at once by mainPack.pop(), so mainPack needs as many cards as
        // the selection holds; onAutoPlay trims the selection to that size on its visible-seat
        // path. Drawing the suit 0, power 0 card makes the current seat its holder.
        int j=takePack.size();
        for (int i = 0; i < j; i++)
        {
            CardImage temp=takePack.removeCardAt(0);
            if (temp.getSuit()==0 && temp.getPower()==0)
                playerHaveMushka =-1;
            addDropCard(temp);
            temp=mainPack.pop();
            if (temp.getSuit()==0 && temp.getPower()==0)
            playerHaveMushka =currentPlayer;
            // Seat 0 gets faceUp false, while other seats follow CardGameScreen.cardsHidden.
            if (currentPlayer>0) temp.faceUp=!CardGameScreen.cardsHidden;
            else temp.faceUp=false;
            players[currentPlayer].moveList.add(temp);
        }

        if (j>0)
        game.playSound(game.assets2.moveCardSound);

        // Seat 0's hand (handCards is its seat pack) keeps its cards; its selection is dropped and it is sorted after the exchange.
        if (currentPlayer==0) {
            handCards.deselectAll();
            handCards.sortCards();
        }
        // Once mainPack is empty, the suit badge is set up.
        if (mainPack.size()==0)
        {
            initSuitBadge();
        }
    }

    private void addCardsToPlayer(CardSelectionHand handToDrop,int p,boolean faceUp)
    {
        // Moves every card of handToDrop into seat p's hand. faceUp is stored inverted, so true
        // gives faceUp false.
        if (handToDrop==null) return;
        int j=handToDrop.size();
        for(int i=0;i<j;i++)
        {
            CardImage temp=handToDrop.pop();
            players[p].moveList.add(temp);
            temp.faceUp=!faceUp;
        }
    }

    @Override
    void updateScores(boolean reset) {
        // After the base update, each seat's secondary text shows its trick count, for example
        // "tricks 2" in language 2.
        super.updateScores(reset);
        for (int i = 0; i < numPlayers; i++) {
            // A seat put back to startPoints that has taken no tricks since gets no label.
            if (numTakes[i]==0 && errorFinish[i]) continue;
            String s=takeLabels[getLanguage()]+numTakes[i];
            // A suffix is added for the holder of the suit 0, power 0 card while its count is not
            // zero.
            if (playerHaveMushka==i && numTakes[i]!=0) {

                s += " " + ((new String[] {"+мушка", "+мушка", "+sight"})[getLanguage()]);
            }
            cardStack.setSecondaryText(i, s);
        }
    }

}
