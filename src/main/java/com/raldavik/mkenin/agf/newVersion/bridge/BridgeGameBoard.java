/*
 * Holds the state of one bridge deal for four seats in two teams (seats 0 and 2 are team 0, seats
 * 1 and 3 are team 1): the auction, the trump, the cards each seat has taken and the suits each
 * seat has shown it lacks. Calls come in through playerBet and fix the contract and declarer, and
 * onFinishBetRound then turns the winning bid into the trump and the first leader. During play
 * each finished trick goes through DropTablePack to the winner's take pack. At the end
 * getRoundResult scores both teams from tricks taken against the contract, and save and load use
 * the same preference keys.
 */
package com.raldavik.mkenin.agf.newVersion.bridge;

import com.badlogic.gdx.Preferences;
import com.raldavik.mkenin.agf.agreeds.BridgeAgreed;
import com.raldavik.mkenin.agf.newVersion.Card;
import com.raldavik.mkenin.agf.newVersion.CardGameBoard;
import com.raldavik.mkenin.agf.newVersion.CardGamePlaceCreator;
import com.raldavik.mkenin.agf.newVersion.CardGamePlayerPlace;
import com.raldavik.mkenin.agf.newVersion.CardPack;
import com.raldavik.mkenin.agf.newVersion.GameState;
import com.raldavik.mkenin.agf.newVersion.GameTablePack;
import com.raldavik.mkenin.agf.newVersion.MessageManager;
import com.raldavik.mkenin.netmsg.NotifyMessage;

import java.util.Arrays;

public class BridgeGameBoard extends CardGameBoard {
    static final long   serialVersionUID=-8808418589091910388L;
    /**
     * Index into allBet of the highest bid so far; it is -1 until someone bids in the current
     * round.
     */
    private int         _activeBetCode;
    /**
     * Declarer: among the players of the team holding the last bid, the first one who named that
     * bid's suit.
     */
    private int _plBetWinner;
    /**
     * Per seat and suit, set once the seat has played off the led suit; each seat has 8 suit
     * slots.
     */
    private boolean[][]     _playerNotHaveSuit;
    /**
     * Cards won by each seat; each finished trick adds all the table cards to the winner's pack.
     */
    private CardPack[]      _takeCards;
    /**
     * Per-team flag indexed by team number; a value above 0 raises the slam bonus, the contra
     * overtrick bonus and the undertrick penalties.
     */
    private          int[]  gameActive     = new int[2];
    /**
     * The 35 possible bids, seven levels by five suits; a bid code is (level-1)*5 plus the suit's
     * position in localSuits, so code 0 is level 1 suit 1 and code 34 is level 7 suit 4.
     */
    private          Bet[]     allBet          = null;
    /**
     * Suit order within each level; suit 4 ranks above the playable suits 0..3, and setTrumpSuit
     * turns it into no trump (-1).
     */
    private          int[]         localSuits  = {1, 2, 3, 0, 4};
    /**
     * -1 marks a suit not yet named by that team; newRound clears it.
     */
    private final    int[][]       firtsSaySuitPlayer=new int[2][5];//Первый назвавший масть каждой команды
    /**
     * -1 when there is no contra; otherwise it holds the last code of 100 or more passed to
     * playerBet, which scoring reads as 100 for contra and 200 for recontra.
     */
    private int contraStatus=-1;
    /**
     * Any bid or contra call sets it back to 0, so it counts only the passes since the last call.
     */
    int numPasses=0; // Количество пассов подряд
    protected BridgeAgreed    _bridgeAgreed;
    public BridgeGameBoard() {
        initAllBets();
    }
    @Override
    public boolean UseTrumpSuitInGame() {
        return false;
    }


    /**
     * Maps a declarer seat to its team: seats 0 and 2 give team 0, seats 1 and 3 give team 1.
     */
    private int getContractTeam(){
        int plWinnBet=_plBetWinner;
        return plWinnBet>1?plWinnBet-2:plWinnBet;
    }
    /**
     * Scores a made contract for the declaring team; a failed contract gives 0 points and 0 bonus
     * here, because the defenders score it. Example: level 3 in suit 4 without contra scores
     * 3*30+10 = 100 points, and 10 tricks instead of 9 add a bonus of 30.
     */
    private RoundResult getContractTeamPoints(){
        int contractTeam=getContractTeam();
        int teamNumTake=getNumTakes(contractTeam);
        int numTouchGames=getNumTakesInContract();
        int points=0;
        int bonus=0;
        if(teamNumTake<numTouchGames) return new RoundResult(0,0);
        Bet bet=allBet[_activeBetCode];
        int s=bet.suit;
        // Suits 1 and 2 are worth 20 per level, and suits 0, 3 and 4 are worth 30; suit 4 also
        // gets an extra 10 once.
        int cardCost= (s>0&&s<3)?20:30;
        boolean is11=s==4;
        points=bet.level*cardCost+(is11?10:0);
        // Contra doubles the points and adds 50; recontra quadruples them and adds 100.
        if(contraStatus==100){
            points*=2;
            bonus=50;
        }else if(contraStatus==200){
            points*=4;
            bonus=100;
        }
        if(teamNumTake>numTouchGames){
            int overTick=teamNumTake-numTouchGames;
            int cntr=contraStatus;
            if(cntr<0){
                bonus+=overTick*cardCost;
            } else {
                // Under contra the contra code doubles as the price of each overtrick: 100 for
                // contra, 200 for recontra, counted twice when gameActive is set for the team.
                bonus+= overTick*cntr;
                if(gameActive[contractTeam]>0) bonus+=overTick*cntr;
            }
        }
        // Slam bonuses apply to a made slam contract: 12 tricks for level 6, 13 for
        // level 7.
        if(numTouchGames==12&&teamNumTake>=12){
            if(gameActive[contractTeam]>0) bonus+=750;
            else bonus+=500;
        } else if(teamNumTake==13&&numTouchGames==13){
            if(gameActive[contractTeam]>0) bonus+=1500;
            else bonus+=1000;
        }
        return new RoundResult(points,bonus);
    }
    /**
     * Each trick puts four cards into the winner's pack, so the partners' card counts are summed
     * and divided by 4; for example 20+16 cards give 9 tricks.
     */
    private int getNumTakes(int teamNum){
        int t1=getNumTakeCards(teamNum);
        int t2=getNumTakeCards(teamNum+2);
        return (t1+t2)/4;
    }
    /**
     * Level 1 needs 7 tricks and level 7 needs all 13.
     */
    private int getNumTakesInContract(){//возвращает количество взяток в контракте
        return allBet[_activeBetCode].level+6;
    }
    /**
     * Scores the defenders when the contract fails; they get only a bonus. Example: three down
     * under contra with gameActive 0 gives 100+200+200 = 500, and recontra doubles it to 1000;
     * without contra the same result gives 3*50 = 150.
     */
    private RoundResult getVistsTeamPoints(){
        int contractTeam=getContractTeam();
        int teamNumTake=getNumTakes(getContractTeam());
        int numTouchGames=getNumTakesInContract();
        int bonus=0;
        if(teamNumTake>=numTouchGames) return new RoundResult(0,0);
        int numDown=numTouchGames-teamNumTake;
        if(contraStatus<0){
           bonus=numDown*50;
           if(gameActive[contractTeam]>0) bonus+=bonus; //если игра, бонус увеличивают в 2 раза
        } else {
            // Under contra the first undertrick costs 100, or 200 when gameActive is set for the
            // declaring team; with gameActive set, every later undertrick costs 300.
            int startD=gameActive[contractTeam]>0?200:100;
            bonus=startD;
            for(int i=1; i<numDown;i++){
                if(i<3){//вторая и третья взятка без игры по 200, остальные по 300
                    if(gameActive[contractTeam]<=0){
                        bonus+=200;
                        continue;
                    }
                }
                bonus+=300;
            }
            if(contraStatus==200){//реконтра удваивает
                bonus*=2;
            }
        }
        return new RoundResult(0,bonus);
    }
    /**
     * Fills allBet level by level. Both constructors call it, so bid codes resolve before any bid
     * arrives.
     */
    private void initAllBets() {
        allBet = new Bet[35];
        int id=0;
        for(int l=1;l<=7;l++){
            for(int s=0; s<5;s++) allBet[id++]=new Bet(localSuits[s],l);
        }
    }
    @Override
    public GameTablePack CreateTablePack() {
        return new BridgeGameTablePack();
    }
    /**
     * Finishes a trick: finds the winner from the seat that played last, hands the table cards to
     * that seat and then tells listeners. _lastPlayerWinTable keeps the winner for
     * getTableWinPlayer.
     */
    public void DropTablePack() {
        if(_timeToHideTrump>0)
            this.HideTrump();
        _lastPlayerWinTable=_table.CheckWinnerMove(false,_lastMoveCardPlayer);
        MoveWinPack(_lastPlayerWinTable);

        _messageManager.sendMessageToAllListeners(new NotifyMessage.DropTableCards(_lastPlayerWinTable));
    }

    @Override
    public void FindFirstMovePlayer() {
        //первый ход всегда от того, кто сдает
        _firstMovePlayer =GetNextPlayerNotLost(_playerDeal);
    }
    public boolean IsPlayerNotHaveSuit(int playerId, int suit){
        return _playerNotHaveSuit[playerId][suit];
    }
    public void MoveCardToTable(int playerID, int suit, int power, boolean buter) {
        super.MoveCardToTable(playerID, suit, power);
        // Only a card after the lead can show a void. Not following the led suit marks the seat
        // void in that suit, and a card that is neither the led suit nor trump also marks it void
        // in trump.
        if(_table.getNumCards()>1){
            Card lastCard=_table.getLastCard();
            if(_table.getCard(0).getSuit()!=lastCard.getSuit()) {
                _playerNotHaveSuit[playerID][_table.getCard(0).getSuit()] = true;
                if (lastCard.getSuit() != _trumpSuit && _trumpSuit >= 0)
                    _playerNotHaveSuit[playerID][_trumpSuit] = true;
            }
        }
    }
    /**
     * Adds a trick point to the winner and broadcasts it, and in a 2x2 game the partner (seat ±2)
     * is sent again too. The table cards must be copied into the take pack and the free pack
     * before the table is cleared.
     */
    public void MoveWinPack(int player){
        _place[player].addRoundPoints(1);
        _messageManager.sendMessageToAllListeners(new NotifyMessage.PlayerRoundPoints(player,_place[player].getRoundPoints()));
        if(isGame2x2()){
            int partId= player>1?player-2:player+2;
            _messageManager.sendMessageToAllListeners(new NotifyMessage.PlayerRoundPoints(partId,_place[partId].getRoundPoints()));
        }
        for(Card c: _table){
            _takeCards[player].addCard(c);
            _freePack.addCard(c);
        }
        _table.clear();
    }
    @Override
    public void SendLoadGameParameters(int idConnection, GameState state,int id) {
        super.SendLoadGameParameters(idConnection, state,id);
    }
    public void SendShowTakeCards() {
        for (int i=0; i<_takeCards.length;i++) {
            _messageManager.sendMessageToAllListeners(new NotifyMessage.ShowPlayerCards(_takeCards[i], i));
        }
    }
    public int getBetWinner(){
        return _plBetWinner;
    }
    public Bet getLastActiveBet(){
        return _activeBetCode>=0?allBet[_activeBetCode]:null;
    }
    public int getLastBetCode(){
        return _activeBetCode;
    }

    public int getNumTakeCards(int player) {
        return _takeCards[player].getNumCards();
    }
    /**
     * The declaring team gets getContractTeamPoints and the other team gets getVistsTeamPoints;
     * once a bid exists, exactly one of the two is non-zero.
     */
    public RoundResult getRoundResult(int teamNum) {
        if(teamNum==getContractTeam())
            return getContractTeamPoints();
        return getVistsTeamPoints();
    }

    public int getTableWinPlayer(){
        return _lastPlayerWinTable;
    }

    public boolean isAllPlayersMove() {
        return _table.getNumCards()==getNumPlayersInGame();
    }
    /**
     * Before any bid the auction runs until four passes; after a bid, three passes in a row end
     * it.
     */
    public boolean isContinueBetRound(){
        int c1=(_activeBetCode>=0)?3:4;
        return numPasses<c1;
    }
    /**
     * True after four passes in a row; once a bid exists, isContinueBetRound already returns false
     * at three.
     */
    public boolean isFinishRound(){
        return numPasses>3;
    }
    @Override
    public boolean load(Preferences preferences) {
        if(!super.load(preferences)) return false;
        _plBetWinner =preferences.getInteger("plBetWinner",-1);
        _activeBetCode =preferences.getInteger("_activeBetCode",-1);
        numPasses =preferences.getInteger("numPasses",0);
        contraStatus=preferences.getInteger("contraStatus",-1);
        for(int t=0; t<firtsSaySuitPlayer.length;t++)
            for(int s=0; s<firtsSaySuitPlayer[t].length;s++)
                firtsSaySuitPlayer[t][s]=preferences.getInteger("firtsSaySuitPlayer_"+t+"_"+s,-1);
        _bridgeAgreed=(BridgeAgreed)_agreed;
        _takeCards =new CardPack[getNumPlayers()];
        for(int i=0; i<_takeCards.length;i++) {
            _takeCards[i]=new CardPack();
            _takeCards[i].load(preferences, "takeCards_"+i+"_");
        }
        _playerNotHaveSuit=new boolean[getNumPlayers()][8];
        for(int p=0; p<_playerNotHaveSuit.length;p++) {
            for (int s = 0; s < _playerNotHaveSuit[p].length; s++) {
                _playerNotHaveSuit[p][s]=preferences.getBoolean("playerNotHaveSuit_"+p+"_"+s, false);
            }
        }
        ((BridgeGameTablePack)_table).setTrumpSuit(_trumpSuit);
        return true;
    }
    @Override
    public void newRound() {
        _table.clear();
        _activeBetCode=-1;
        contraStatus=-1;
        _plBetWinner=-1;
        numPasses=0;
        Arrays.fill(firtsSaySuitPlayer[0], -1);
        Arrays.fill(firtsSaySuitPlayer[1], -1);
        super.newRound();
        _messageManager.sendMessageToAllListeners(new NotifyMessage.CanDeclarationPlayer(-1));
        _takeCards =new CardPack[getNumPlayers()];
        for(int i=0; i<_takeCards.length;i++) _takeCards[i]=new CardPack();
        _playerNotHaveSuit=new boolean[getNumPlayers()][8];
    }

    /**
     * Checks only the first seat in game and reports whether its hand is empty; with the places
     * from the four-seat constructor every seat is in game, so this is seat 0.
     */
    public boolean noCardsToPlay() {
        for(int i=0; i<_numPlayers;i++){
            if(_place[i].inGame()){
                return ((CardGamePlayerPlace)_place[i]).getNumCardsInPack()==0;
            }
        }
        return true; //теоретически недостижимая запись
    }
    /**
     * Needs a bid to exist, because with _activeBetCode at -1 the allBet lookup is out of range.
     */
    public void onFinishBetRound(){
        setTrumpSuit(allBet[_activeBetCode].suit,_plBetWinner);
    }
    /**
     * A betCode below 0 is a pass, 0..99 is an index into allBet, and 100 or more is a contra code
     * stored as it is. For a bid the declarer is the first player of the bidder's team to name
     * that suit: if seat 0 bids suit 1 and seat 2 later bids suit 1 at a higher level, seat 0
     * stays declarer.
     */
    public void playerBet(int player, int betCode) {
        if(betCode<0){// пас
            numPasses++;
        } else {
            if(betCode<100) {//ставка
                int teamNum=getTeamNum(player);
                int localSuit=allBet[betCode].suit;
                if (firtsSaySuitPlayer[teamNum][localSuit] < 0) {
                    _plBetWinner =player;
                    firtsSaySuitPlayer[teamNum][localSuit]=player;
                } else
                    _plBetWinner =firtsSaySuitPlayer[teamNum][localSuit];
                _activeBetCode =betCode;
                contraStatus=-1; //новая ставка сбрасывает контру
            } else {
                contraStatus=betCode;
            }
            numPasses=0;
        }
    }

    @Override
    public void save(Preferences preferences) {
        super.save(preferences);
        preferences.putInteger("plBetWinner", _plBetWinner);
        preferences.putInteger("_activeBetCode", _activeBetCode);
        preferences.putInteger("numPasses", numPasses);
        preferences.putInteger("contraStatus", contraStatus);
        for(int t=0; t<firtsSaySuitPlayer.length;t++)
            for(int s=0; s<firtsSaySuitPlayer[t].length;s++)
                preferences.putInteger("firtsSaySuitPlayer_"+t+"_"+s, firtsSaySuitPlayer[t][s]);
        for(int i=0; i<_takeCards.length;i++) {
            if (_takeCards[i] != null) {
                _takeCards[i].save(preferences, "takeCards_" + i + "_");
            }
        }
        for(int p=0; p<_playerNotHaveSuit.length;p++) {
            for (int s = 0; s < _playerNotHaveSuit[p].length; s++) {
                preferences.putBoolean("playerNotHaveSuit_"+p+"_"+s, _playerNotHaveSuit[p][s]);
            }
        }

    }

    /**
     * Keeps the given array itself, indexed by team number.
     */
    public void setActiveGames(int[] games){
        gameActive =games;
    }
    /**
     * Any suit above 3 becomes -1, meaning no trump. The declarer is stored again, listeners are
     * told, the seat after the declarer leads, and the table pack gets the same trump for judging
     * tricks.
     */
    public void setTrumpSuit(int suit,int player) {
        suit=suit<=3?suit:-1;
        _trumpSuit = suit;
        _plBetWinner = player;
        _messageManager.sendMessageToAllListeners(new NotifyMessage.SetTrumpSuit(_plBetWinner, _trumpSuit));
        _firstMovePlayer =GetNextPlayerNotLost( _plBetWinner);
        ((BridgeGameTablePack)_table).setTrumpSuit(_trumpSuit);
    }

    private int getTeamNum(int player){
        if(player>1) return  player-2;
        return player;
    }
    @Override
    public int getNumCardsOnSuit(){
        return 13;
    }

    @Override
    public int getRoundPoints(int player) {
        return 0;
    }
    /**
     * Four seats whose places always report inGame true, so every seat counts as playing; the bid
     * table is built here as well.
     */
    public BridgeGameBoard(MessageManager messageManager, BridgeAgreed agreed){
        super(messageManager,4,true,agreed,new CardGamePlaceCreator() {
            @Override
            public CardGamePlayerPlace CreateCardPlace() {
                return new CardGamePlayerPlace(){
                    @Override
                    public boolean inGame() {
                        return true;
                    }
                };
            }
        });
        initAllBets();
        _bridgeAgreed =agreed;

    }

}
