/*
 * Holds the state of a two-hand backgammon-style board. The state is 28 places (points 0–23,
 * finish places 24–25 and dead places 26–27), a table of checkers indexed by id, per-hand counters
 * and flags, and the current roll. The value of talvotixType selects a checker initializer, which
 * lays out checkers and per-hand orderings of the points. It also selects a move checker, which
 * answers which checkers and places may move. Moves go through moveChecker, which updates the
 * per-hand flags, applies hits in type 1, moves the checker and marks dice used. Every broadcast
 * is guarded by a null check on the message manager, so a board built without one runs silently.
 */
package com.raldavik.mkenin.agf.newVersion.Backgammon;

import com.badlogic.gdx.Preferences;
import com.raldavik.mkenin.agf.agreeds.TalvotixAgreed;
import com.raldavik.mkenin.agf.newVersion.Backgammon.Checker.COLOR;
import com.raldavik.mkenin.agf.newVersion.BoardGameBoard;
import com.raldavik.mkenin.agf.newVersion.BoardGamePlayerPlaceCreator;
import com.raldavik.mkenin.agf.newVersion.DiceRandomazer;
import com.raldavik.mkenin.agf.newVersion.GameState;
import com.raldavik.mkenin.agf.newVersion.MessageManager;
import com.raldavik.mkenin.netmsg.NotifyMessage.CanMoveCheckers;
import com.raldavik.mkenin.netmsg.NotifyMessage.CanMovePlaces;
import com.raldavik.mkenin.netmsg.NotifyMessage.CheckersListMessage;
import com.raldavik.mkenin.netmsg.NotifyMessage.Dices;
import com.raldavik.mkenin.netmsg.NotifyMessage.InitStartRoundParametersComplite;
import com.raldavik.mkenin.netmsg.NotifyMessage.MoveChecker;
import com.raldavik.mkenin.netmsg.NotifyMessage.UseDice;

import java.util.Set;

public class BackgammonGameBoard extends BoardGameBoard {
	
	/**
	 * Leaves the rules and the variant helpers unset; load assigns _talvotixAgreed from the base
	 * class's _agreed and calls createCanMoveChecker.
	 */
	public BackgammonGameBoard() {
	}

	public BackgammonGameBoard(MessageManager msgmanager, TalvotixAgreed agreed) {
		// Two players; the agreed rules are also passed to the base class, which is where load
		// reads them back from.
		super(msgmanager, 2, false, agreed, new BoardGamePlayerPlaceCreator());
		_talvotixAgreed = agreed;

		// Must follow the assignment above, because createCanMoveChecker reads talvotixType from
		// _talvotixAgreed.
		createCanMoveChecker();
	}
	
	public BackgammonGameBoard(TalvotixAgreed agreed) {
		// With a null message manager, none of this board's guarded sends ever fire.
		super(null, 2, false, agreed, new BoardGamePlayerPlaceCreator());
		_talvotixAgreed = agreed;

		createCanMoveChecker();
	}
	
	 private BackgammonCheckersInitializator _checkersInitializator;
	    private BackgammonCanMoveChecker _canMoveChecker;
	    /**
	     * After InitBoardPlaces or loadBoardPlaces, each place's id equals its index here, so
	     * getBoardPlace and FindBoardPlace agree.
	     */
	    private BoardPlace _boardPlace[] = new BoardPlace[28];
	    private BoardPlace _boardPlaceForFinish[] = new BoardPlace[2];
	    private BoardPlace _boardPlaceDead[] = new BoardPlace[2];
	    /**
	     * Per-hand views of the 24 points: index 0 is the hand's head, indices 18–23 are its home
	     * and index 23 is the enemy head. These views are filled by the initializer or
	     * setPersonalBoardPlaces.
	     */
	    private BoardPlace _boardPlacesForPlayer[][] = new BoardPlace[2][];
	    private transient DiceRandomazer _diceRandomazer;

	    /**
	     * Indexed by checker id and filled by addChecker and loadBoardPlaces; FindChecker scans
	     * every slot, so an unfilled slot makes lookups throw.
	     */
	    private Checker _allCheckers[] = new Checker[30];

		TalvotixAgreed _talvotixAgreed;
		
	    /**
	     * Per-hand count of checkers inside home, kept in step by addChecker and moveChecker.
	     */
	    private int _numCheckersInHome[] = new int[2];
	    /**
	     * Set for a hand once it lands on the enemy head while a single enemy checker sits there;
	     * allocated by Clear and load.
	     */
	    private boolean _grabEnemyHome[];
	    /**
	     * Hand that made the last local roll; -1 until the first roll.
	     */
	    private int _realMovePlayer = -1;
	    /**
	     * Value of the last double that was rolled or received; starts at 6.
	     */
	    private int _prevDropDiceDouble = 6;
	    private Checker _lastKillerChecker = null;
	    /**
	     * Per hand, true once a checker was taken from that hand's head; every local roll
	     * reallocates it as all false.
	     */
	    private boolean _takeFromHome[] = new boolean[2];
	    /**
	     * Colour of each hand, set by FindFirstMovePlayer, setPrevFirstMovePlayer or load; the
	     * hand that moves first is WHITE.
	     */
	    private COLOR _handColor[];
	    /**
	     * Current roll; a die that has been used is stored negated, so positive entries are the
	     * unused ones.
	     */
	    Dices lastDices;

	    static final long serialVersionUID = -3977430269977111111l;

	    /**
	     * Builds new empty places and aliases the finish and dead slots into the same array, so a
	     * checker pushed via either path is counted once. The per-hand views are left as empty
	     * arrays of 24.
	     */
	    private void InitBoardPlaces() {
	        // init board places
	    	_boardPlacesForPlayer[0] = new BoardPlace[24];
	    	_boardPlacesForPlayer[1] = new BoardPlace[24];
	        for (int i = 0; i < _boardPlace.length; i++) {
	            _boardPlace[i] = new BoardPlace(i);
	        }

	        for (int i = 0; i < 2; i++) {
	            _boardPlaceForFinish[i] = _boardPlace[i + 24];
	        }

	        for (int i = 0; i < 2; i++) {
	            _boardPlaceDead[i] = _boardPlace[i + 26];
	        }
	    }

	    protected BoardPlace GetDeadPlace(int hand) {
	        return _boardPlaceDead[hand];
	    }

	    protected Checker GetLastKillerChecker() {
	        return _lastKillerChecker;
	    }

	    public void setCanTakeFromHome(int hand, boolean canTakeFromHome) {
	        // Stores the negation of the argument, so passing true clears the flag and
	        // isTakeFromHome then returns false.
	        _takeFromHome[hand] = !canTakeFromHome;
	    }

	    protected int getNumCheckersInHome(int hand) {
	        return _numCheckersInHome[hand];
	    }

	    protected int getNumFinishCheckers(int hand) {
	        return _boardPlaceForFinish[hand].getNumCheckers();
	    }

	    protected int getNumCheckersInPlace(int numPlace) {
	        return getBoardPlace(numPlace).getNumCheckers();
	    }

	    protected int GetNumDeadCheckers(int hand) {
	        return _boardPlaceDead[hand].getNumCheckers();
	    }

	    protected COLOR getBoardPlaceCheckerColor(int numPlace) {
	        Checker checker = getBoardPlaceChecker(numPlace);
	        return checker.getColor();
	    }

	    /**
	     * Reads the colour of the checker just below the top by popping, peeking and pushing back.
	     * This needs at least two checkers and leaves the stack unchanged.
	     */
	    protected COLOR getBoardPlaceCheckerColorDown(int numPlace) {
	        COLOR result;
	        Checker checker = getBoardPlace(numPlace).popChecker();
	        result = getBoardPlace(numPlace).peekChecker().getColor();
	        getBoardPlace(numPlace).pushChecker(checker);
	        return result;
	    }

	    protected Checker getBoardPlaceChecker(int numPlace) {
	        // throw null raises a NullPointerException when the place is empty.
	        if (getBoardPlace(numPlace).getNumCheckers() == 0)
	            throw null;
	        return getBoardPlace(numPlace).peekChecker();
	    }
	    
	    /**
	     * Rebuilds empty places and per-hand counters; an existing dice randomizer is kept,
	     * otherwise a new one is made.
	     */
	    public void Clear(){
	    	InitBoardPlaces();
	    	if(_diceRandomazer == null)
	    		_diceRandomazer = new DiceRandomazer(2, 2);
	    	 _numCheckersInHome = new int[2];
		     _grabEnemyHome = new boolean[2];
	    }
	    
	    /**
	     * Rolls for _playerHand. The broadcast uses its own Dices object, so marking dice used on
	     * lastDices does not alter the message object.
	     */
	    protected void DropDices() {
	        _takeFromHome = new boolean[2];
	        if(_diceRandomazer == null)
	    		_diceRandomazer = new DiceRandomazer(2, 2);
	        DiceRandomazer.DiceMoveCombination combination = _diceRandomazer.getDiceCombination(_playerHand);
	        lastDices = new Dices(_playerHand, combination.dice[0], combination.dice[1]);
	        
	        if(_messageManager != null){
	        	_messageManager.sendMessageToAllListeners(new Dices(_playerHand, combination.dice[0], combination.dice[1]));
	        }
	        _lastKillerChecker = null;
	        _realMovePlayer = _playerHand;
	        // A roll of 3 and 3 sets _prevDropDiceDouble to 3, while 2 and 5 leave it unchanged.
	        if(lastDices.dice[0] == lastDices.dice[1])
	        	_prevDropDiceDouble = lastDices.dice[0];
	    }
	    
	    /**
	     * Forces both dice to the given value without the randomizer and marks the roll as quick,
	     * both locally and in the broadcast copy.
	     */
	    protected void DropDicesDouble(int value) {
	        _takeFromHome = new boolean[2];
	        DiceRandomazer.DiceMoveCombination combination = new DiceRandomazer.DiceMoveCombination(value, value);
	        lastDices = new Dices(_playerHand, combination.dice[0], combination.dice[1]);
	        lastDices.quick = true;
	        if(_messageManager != null){
	        	Dices dr = new Dices(_playerHand, combination.dice[0], combination.dice[1]);
	        	dr.quick = true;
	        	_messageManager.sendMessageToAllListeners(dr);
	        }
	        _lastKillerChecker = null;
	        _realMovePlayer = _playerHand;
	        if(lastDices.dice[0] == lastDices.dice[1])
	        	_prevDropDiceDouble = lastDices.dice[0];
	    }
	    
	    protected BoardPlace getBoardPlace(int numPlace) {
	        return _boardPlace[numPlace];
	    }

	    /**
	     * Returns the place id of a checker by scanning all checkers; an unknown id throws a
	     * NullPointerException.
	     */
	    int FindChecker(int idChecker) {
	        for (Checker item : _allCheckers) {
	            if (item.getId() == idChecker)
	                return item.getBoardPlace().getId();
	        }
	        throw null;
	    }

	    /**
	     * Maps a global place id to its index in the current hand's view. Ids outside that view,
	     * such as finish or dead places 24–27, come back unchanged.
	     */
	    protected int GetLocalPlayerBoardPlace(int numPlace){
	    	for(int i = 0; i < _boardPlacesForPlayer[getPlayerHand()].length; i++){
	    		if(_boardPlacesForPlayer[getPlayerHand()][i].getId() == numPlace)
	    			return i;
	    	}
	    	return numPlace;
	    }
	    
	    @Override
	    protected void FindFirstMovePlayer() {
	        super.FindFirstMovePlayer();
	        // The hand that moves first plays WHITE and the other plays BLACK.
	        if(_firstMovePlayer == 0)
	        	_handColor = new Checker.COLOR[]{Checker.COLOR.WHITE, Checker.COLOR.BLACK};
	        else
	        	_handColor = new Checker.COLOR[]{Checker.COLOR.BLACK, Checker.COLOR.WHITE};
	    }
	    
	    CanMoveCheckers canMoveCheckersList;
	    /**
	     * Keeps the message in canMoveCheckersList even when nothing can move, so
	     * SendLoadGameParameters can resend it. It is broadcast only when non-empty, and the
	     * return value says whether any checker can move.
	     */
	    protected boolean FindCanMoveCheckers(int playerID, final int idMessage){
	    	canMoveCheckersList = new CanMoveCheckers(playerID, idMessage);
	    	Set<Integer> resSet = _canMoveChecker.FindCanMoveCheckers(playerID, _boardPlacesForPlayer[playerID], _handColor[playerID]);
	    	if(!resSet.isEmpty()){
	    		canMoveCheckersList.checkerId = new int[resSet.size()];
	    		int i = 0;
	    		for(int item:resSet){
	    			canMoveCheckersList.checkerId[i] = item;
	    			i++;
	    		}
	    		if(_messageManager != null)
	    			_messageManager.sendMessageToAllListeners(canMoveCheckersList);
	    		
	    		return true;
	    	}
	    	return false;
	    }
	    
	    protected void FindCanMovePlaces(int cheackerID, int playerID){
    		CanMovePlaces mes = GetCanMovePlaces(cheackerID, playerID);
	    	if(_messageManager != null)
    			_messageManager.sendMessageToAllListeners(mes);
	    	
	    }
	    
	    /**
	     * Same query as FindCanMoveCheckers, but nothing is stored or sent; checkerId stays unset
	     * when the set is empty.
	     */
	    public CanMoveCheckers GetCanMoveCheckers(int playerID, final int idMessage){
	    	CanMoveCheckers mes = new CanMoveCheckers(playerID, idMessage);
	    	Set<Integer> resSet = _canMoveChecker.FindCanMoveCheckers(playerID, _boardPlacesForPlayer[playerID], _handColor[playerID]);
	    	if(!resSet.isEmpty()){
	    		mes.checkerId = new int[resSet.size()];
	    		int i = 0;
	    		for(int item:resSet){
	    			mes.checkerId[i] = item;
	    			i++;
	    		}
	    	}
	    	return mes;
	    	
	    }
	    
	    public CanMovePlaces GetCanMovePlaces(int cheackerID, int playerID){
	    	CanMovePlaces mes = new CanMovePlaces(playerID);
	    	// The checker's global place is translated to the current hand's local index before
	    	// the variant checker is asked, while the view passed is playerID's.
	    	int placeID = FindChecker(cheackerID);
	    	placeID = GetLocalPlayerBoardPlace(placeID);
	    	
	    	Set<Integer> resSet = _canMoveChecker.FindCanMovePlaces(placeID, _boardPlacesForPlayer[playerID], _handColor[playerID], playerID, _boardPlaceForFinish[playerID]);
    		
	    	if(!resSet.isEmpty()){
	    		mes.placeId = new int[resSet.size()];
	    		int i = 0;
	    		for(int item:resSet){
	    			mes.placeId[i] = item;
	    			i++;
	    		}
	    	}
	    	return mes;
	    }

	    
	    
		@Override
		public void SendLoadGameParameters(int playerID, GameState state, final int messageHandlerID){
			// After the base parameters, every listener gets the full checker list, and only the
			// requesting player gets the last stored can-move list.
			super.SendLoadGameParameters(playerID, state, messageHandlerID);
			SendCheckersToListeners();
			if(_messageManager != null)
				_messageManager.sendMessageToListenerID(playerID, canMoveCheckersList);
		}

	    /**
	     * talvotixType 0 is Long, 1 Short, 2 Greek. Any other value uses the Long initializer with
	     * the Wild rules.
	     */
	    private void createCanMoveChecker() {
	        // Both helpers hold this board, so they are rebuilt whenever the rules object changes,
	        // as load does.
	        if (_talvotixAgreed.talvotixType == 0) {
	            _checkersInitializator = new BackgammonCheckersInitializatorLong(this);
	            _canMoveChecker = new BackgammonCanMoveCheckerLong(this, _talvotixAgreed);
	        }
	        else if (_talvotixAgreed.talvotixType == 1) {
	            _checkersInitializator = new BackgammonCheckersInitializatorShort(this);
	            _canMoveChecker = new BackgammonCanMoveCheckerShort(this, _talvotixAgreed);
	        }
	        else if (_talvotixAgreed.talvotixType == 2) {
	            _checkersInitializator = new BackgammonCheckersInitializatorGreek(this);
	            _canMoveChecker = new BackgammonCanMoveCheckerGreek(this, _talvotixAgreed);
	        }
	        else
	        {
	            _checkersInitializator = new BackgammonCheckersInitializatorLong(this);
	            _canMoveChecker = new BackgammonCanMoveCheckerWild(this, _talvotixAgreed);
	        }
	    }

	    protected int getCheckerHand(Checker checker) {
	        return getCheckerHand(checker.getColor());
	    }
	    protected int getCheckerHand(COLOR col) {
	    	// Any colour other than hand 0's maps to hand 1, so _handColor must be set before this
	    	// is called.
	    	if(_handColor[0] == col)
	    		return 0;
	    	return 1;
	    }

	    protected boolean isCheckerInHome(Checker checker, int numPlace) {
	        int hand = getCheckerHand(checker);
	        return _canMoveChecker.isCheckerInHome(numPlace, hand);
	    }

	    /**
	     * True only when a move crosses from below local index 18 into 18–23. For example, 15 to
	     * 20 is true, while 19 to 22 is false because that checker was already home.
	     */
	    protected boolean moveCheckerToHome(int numOldPlace, int numNewPlace) {
	    	numOldPlace = GetLocalPlayerBoardPlace(numOldPlace);
	    	numNewPlace = GetLocalPlayerBoardPlace(numNewPlace);
	        return (numOldPlace < 24 - 6) && (numNewPlace >= 24 - 6 && numNewPlace < 24);
	    }

	    /**
	     * True whenever the source is the current hand's head, with one exception: a full head of
	     * 15 on a four-entry double. In that case it returns false for 6, 4 or 3 and true for
	     * other values. Absolute values are used because used dice are negated.
	     */
	    protected boolean isTakeFromStartPosition(int numOldPlace) {
	        if(_boardPlacesForPlayer[getPlayerHand()][0].getId() == numOldPlace){
	        	if(_boardPlacesForPlayer[getPlayerHand()][0].getNumCheckers() == 15){
	        		if(lastDices.dice.length == 4 && Math.abs(lastDices.dice[0]) == Math.abs(lastDices.dice[1]))
	        			  return Math.abs(lastDices.dice[0]) != 6 && Math.abs(lastDices.dice[0]) != 4 && Math.abs(lastDices.dice[0]) != 3;
	        	}
	            return true;
	        }
	        return false;
	    }

	    protected boolean isGrabEnemyHead(int numOldPlace, int numNewPlace) {
	        // Once a hand has taken the enemy head, this never reports it again.
	        if (_grabEnemyHome[_playerHand])
	            return false;
	        
	        numNewPlace = GetLocalPlayerBoardPlace(numNewPlace);
	        
	        // moveChecker calls this before moving, so a count of 1 means a single enemy checker
	        // sits on local index 23.
	        return numNewPlace == 24 - 1 &&
	               _boardPlacesForPlayer[_playerHand][numNewPlace].getNumCheckers() == 1 &&
	               _boardPlacesForPlayer[_playerHand][numNewPlace].peekChecker().getColor() != _handColor[_playerHand];
	    }

	    /**
	     * Only for talvotixType 2: a draw when both hands have taken the enemy head.
	     */
	    protected boolean isDrawGame(int hand) {
	        if (_talvotixAgreed.talvotixType == 2) {
	            int enemyhand = (hand == 0) ? 1 : 0;
	            if (_grabEnemyHome[hand])
	                return _grabEnemyHome[enemyhand];
	        }
	        return false;
	    }

	    /**
	     * More than 14 finished means all 15 checkers are off. In talvotixType 2, taking the enemy
	     * head also wins if the own head is empty or its bottom checker is the enemy's.
	     */
	    protected boolean isPlayerWin(int hand) {
	        if (_talvotixAgreed.talvotixType == 2) {
	            BoardPlace thisHomePlace = _boardPlacesForPlayer[hand][0];
	            if (_grabEnemyHome[hand] && (thisHomePlace.getNumCheckers() == 0 || thisHomePlace.getChecker(0).getColor() != _handColor[hand]))
	                return true;
	        }
	        return _boardPlaceForFinish[hand].getNumCheckers() > 14;
	    }

	    protected boolean isPlayerCanMove(int hand) {
	    	return _canMoveChecker.isPlayerCanMove(_boardPlacesForPlayer[hand], _handColor[hand], hand);
	        
	    }

		public boolean isTakeFromHome(int hand) {
			return _takeFromHome[hand];
		}
		
		public int getRealMovePlayer(){
			return _realMovePlayer;
		}

	    public int getPrevDropDiceDouble(){
	    	return _prevDropDiceDouble;
	    }
	    
	    public Dices getLastDices() {
	    	return lastDices;
	    }
	    
	    /**
	     * Checkers are placed for the first mover before the per-hand views are built; listeners
	     * get the round-start message before the checker list.
	     */
	    protected void initCheckers() {
	        _checkersInitializator.initCheckers(_firstMovePlayer);
	        _checkersInitializator.initPersonalBoardPlaces();
	        if(_messageManager != null)
	        	_messageManager.sendMessageToAllListeners(new InitStartRoundParametersComplite(null, _firstMovePlayer));
	        SendCheckersToListeners();
	    }
	    
	    /**
	     * One entry per checker across all 28 places, giving the id, the colour ordinal and the
	     * place id.
	     */
	    private CheckersListMessage CreateCheckersListMessage(){
	    	CheckersListMessage  mes = new CheckersListMessage();
	    	for(int i = 0; i < _boardPlace.length; i++){
	    		if(_boardPlace[i].getNumCheckers() > 0){
	    			for(int k = 0; k < _boardPlace[i].getNumCheckers(); k++){
	    				Checker ch = _boardPlace[i].getChecker(k);
	    				mes.addChecker(ch.getId(), ch.getColor().ordinal(), ch.getBoardPlace().getId());
	    			}
	    		}
	    	}
    		
	    	return mes;
	    }
	    
	    private void SendCheckersToListeners(){
	    	CheckersListMessage mes = CreateCheckersListMessage();
	    	if(_messageManager != null)
	    		_messageManager.sendMessageToAllListeners(mes);
	    }
	    
	    /**
	     * Checker ids index _allCheckers, so they must be 0–29. The home count is updated using
	     * the checker's hand, which needs _handColor.
	     */
	    public void addChecker(int numPlace, Checker checker) {
	        BoardPlace boardPlace = getBoardPlace(numPlace);
	        boardPlace.pushChecker(checker);
	        _allCheckers[checker.getId()] = checker;
	        if (isCheckerInHome(checker, numPlace)) {
	            int hand = getCheckerHand(checker);
	            _numCheckersInHome[hand] += 1;
	        }
	    }

	    public void moveChecker(int numCheckerFrom, int numPlaceFrom, int numPlaceTo) {
	        // The target is resolved before any state changes, so an unknown id throws with the
	        // board untouched.
	        BoardPlace boardPlaceNew = FindBoardPlace(numPlaceTo);
	        // These three checks read the board before the checker leaves its source, so they must
	        // run first.
	        if (isTakeFromStartPosition(numPlaceFrom))
	            _takeFromHome[getPlayerHand()] = true;
	        if (moveCheckerToHome(numPlaceFrom, numPlaceTo))
	        	_numCheckersInHome[getPlayerHand()] += 1;
	        if (isGrabEnemyHead(numPlaceFrom, numPlaceTo))
	            _grabEnemyHome[_playerHand] = true;
	        
	        // With a message manager the move is always applied; without one it runs only when the
	        // top of the source place is the named checker.
	        if(_messageManager != null || getBoardPlace(numPlaceFrom).getNumCheckers() != 0 && 
	        		getBoardPlace(numPlaceFrom).peekChecker().getId() == numCheckerFrom){
	        	 // Home status is read while the checker still sits on its source place.
	        	 boolean isCheckerInHome = isCheckerInHome(getBoardPlace(numPlaceFrom).peekChecker(), numPlaceFrom);
	 	        Checker checker = getBoardPlace(numPlaceFrom).popChecker();
	 	        // Hits happen only when talvotixType is 1. A lone enemy checker on the target goes to
	 	        // its owner's dead place (26 + hand), and its home count drops if it was at home.
	 	        if (_talvotixAgreed.talvotixType == 1) {
	 	            // A target above 25 is a dead place, and a checker going there from home no
	 	            // longer counts as at home.
	 	            if (numPlaceTo > 25) {
	 	                if (isCheckerInHome)
	 	                    _numCheckersInHome[getCheckerHand(checker)] -= 1;
	 	            }
	 	            else if (boardPlaceNew.getNumCheckers() == 1 && boardPlaceNew.peekChecker().getColor() != checker.getColor()) {
	 	                _lastKillerChecker = checker;
	 	                Checker enemyChecker = boardPlaceNew.peekChecker();
	 	                if (isCheckerInHome(enemyChecker, numPlaceTo))
	 	                    _numCheckersInHome[getCheckerHand(enemyChecker)] -= 1;
	 	                enemyChecker = boardPlaceNew.popChecker();
	 	                // Hand 0's captured checkers go to place 26 and hand 1's to place 27; the
	 	                // broadcast carries -1 as its last field.
	 	                int deadPlaceId = (26 + getCheckerHand(enemyChecker));
	 	                getBoardPlace(deadPlaceId).pushChecker(enemyChecker);
	 	                if(_messageManager != null)
	 	                	_messageManager.sendMessageToAllListeners(new MoveChecker(enemyChecker.getId(), deadPlaceId, -1));
	 	            }
	 	        }
	 	        boardPlaceNew.pushChecker(checker);

	 	        // A positive value uses the first die equal to it. Otherwise the value is negated
	 	        // and that many positive dice are used in order: for -2 with dice 3,3,3,3 unused,
	 	        // the first two are used. A value of 0 uses every remaining die, because the
	 	        // countdown skips past zero.
	 	        int dice = boardPlaceNew.getDiceNumToMove();
	 	        if (dice > 0) {
	 	            for (int i = 0; i < lastDices.dice.length; i++) {

	 	                if (lastDices.dice[i] == boardPlaceNew.getDiceNumToMove()) {
	 	                    useDice(lastDices.dice[i], i);
	 	                    return;
	 	                }
	 	            }
	 	        }
	 	        else {
	 	            dice = -dice;
	 	            for (int i = 0; i < lastDices.dice.length; i++) {
	 	                if (lastDices.dice[i] > 0) {
	 	                    useDice(lastDices.dice[i], i);
	 	                    if (--dice == 0)
	 	                        return;
	 	                }
	 	            }
	 	        }
	        }
	       
	    }

	    /**
	     * Linear scan by id; an unknown id throws a NullPointerException instead of an index
	     * error.
	     */
	    protected BoardPlace FindBoardPlace(int id) {
	        for (int i = 0; i < _boardPlace.length; i++) {
	            if (_boardPlace[i].getId() == id)
	                return _boardPlace[i];
	        }
	        throw null;
	    }

	    protected BoardPlace getBoardPlaceFromCheckerId(int id) {
	        return _boardPlace[FindChecker(id)];
	    }

	    /**
	     * Marks the die used locally and broadcasts its index, which receivers apply through
	     * useDice(int) by negating that entry.
	     */
	    protected void useDice(int dice, int index) {
	    	lastDices.useDice(dice);
	    	
	    	if(_messageManager != null)
	        	_messageManager.sendMessageToAllListeners(new UseDice(index));
	    }
	    
	    public void useDice(int index){
	    	lastDices.dice[index] = -lastDices.dice[index];
	    }
	    
	    /**
	     * Adopts a received roll and copies every entry, including any four-entry double. Unlike a
	     * local roll, it leaves _takeFromHome, _realMovePlayer and _lastKillerChecker as they
	     * were.
	     */
	    public void DropDices(Dices dices){
	    	lastDices = new Dices(dices.playerID, dices.dice[0], dices.dice[1]);
	    	lastDices.dice = new int[dices.dice.length];
	    	for(int i = 0; i < dices.dice.length; i++)
	    		lastDices.dice[i] = dices.dice[i];
	    	if(lastDices.dice[0] == lastDices.dice[1])
	        	_prevDropDiceDouble = lastDices.dice[0];
	    }

	    protected void SetDiceRandomazer(DiceRandomazer diceRandomazer){
	    	_diceRandomazer = diceRandomazer;
	    }

	    private void loadBoardPlaces(Preferences prefs) {
	        // A missing or zero length keeps the current places; otherwise places are rebuilt with
	        // ids equal to their indices.
	        int boardPlaceLength = prefs.getInteger("_boardPlace_length", 0);
	        if(boardPlaceLength > 0){
	        	_boardPlace = new BoardPlace[boardPlaceLength];
	        	for (int i = 0; i < boardPlaceLength; i++) {
	        		 _boardPlace[i] = new BoardPlace(i);
	        		 _boardPlace[i].load(prefs, "_boardPlace_" + i);
	        		 // Each loaded checker is registered again by id, so FindChecker works after a
	        		 // reload.
	        		 for(Checker ch:_boardPlace[i]._checkers){
	        			 _allCheckers[ch.getId()] = ch;
	        		 }
	        	}
	        }
	        
	        // Finish and dead slots are re-aliased into the loaded array, which therefore needs at
	        // least 28 places.
	        for (int i = 0; i < 2; i++) {
	            _boardPlaceForFinish[i] = _boardPlace[i + 24];
	        }
	        for (int i = 0; i < 2; i++) {
	            _boardPlaceDead[i] = _boardPlace[i + 26];
	        }
	    }
	    
	    /**
	     * Writes the array length and then each place under "_boardPlace_" plus its index, which
	     * are the keys loadBoardPlaces reads.
	     */
	    private void saveBoardPlaces(Preferences prefs){
	    	if(_boardPlace != null){
	    		prefs.putInteger("_boardPlace_length", _boardPlace.length);
	    		for(int i = 0; i < _boardPlace.length; i++){
	        		if(_boardPlace[i] != null)
	        			_boardPlace[i].save(prefs,"_boardPlace_" + i);
	    		}
	    	}
	    }
	    
	    @Override
	    public boolean load(Preferences prefs){
	    	// A failed base load returns false before any of this board's fields change.
	    	if(!super.load(prefs))
				return false;
	    	_prevDropDiceDouble = prefs.getInteger("_prevDropDiceDouble");
	    	_realMovePlayer = prefs.getInteger("_realMovePlayer");
	    	_numCheckersInHome = getIntArray(prefs,"_numCheckersInHome");
	    	_grabEnemyHome = (getBooleanArray(prefs,"_grabEnemyHome"));
	    	_takeFromHome = (getBooleanArray(prefs,"_takeFromHome"));
	    	_talvotixAgreed = (TalvotixAgreed)_agreed;
	    	// Randomizer state is not saved, so a fresh one is made on every load.
	    	_diceRandomazer = new DiceRandomazer(2, 2);
	    	// The roll is restored only when its player id key exists, matching save, which writes
	    	// it only when lastDices is set.
	    	if(prefs.getInteger("lastDices_playerID", -1) != -1){
	    		int plID = prefs.getInteger("lastDices_playerID");
	    		int[] dice = getIntArray(prefs,"lastDices_dice");
	    		boolean quick = prefs.getBoolean("lastDices_quick");
	    		lastDices = new Dices(plID, dice[0], dice[1]);
	    		lastDices.dice = dice;
	    		lastDices.quick = quick;
	    	}
	    	int[] handInts = getIntArray(prefs,"_handColor");
	    	
	    	if(handInts != null && handInts.length > 0){
	    		_handColor = new COLOR[handInts.length]; 
	    		for(int k = 0; k < handInts.length; k++)
	    			_handColor[k] = COLOR.values()[handInts[k]];
	    	}
	    	loadBoardPlaces(prefs);
	    	// The variant helpers are rebuilt after the places are loaded, and the per-hand views
	    	// are then derived from those loaded places.
	    	createCanMoveChecker();	    	 
	    	_checkersInitializator.initPersonalBoardPlaces();
	    	
	    	return true;
	    }
	    
	    @Override
	    public void save(Preferences prefs){
	    	super.save(prefs);
	    	prefs.putInteger("_prevDropDiceDouble", _prevDropDiceDouble);
	    	prefs.putInteger("_realMovePlayer", _realMovePlayer);
	    	putIntArray(prefs, "_numCheckersInHome", _numCheckersInHome);
	    	putBooleanArray(prefs, "_grabEnemyHome", _grabEnemyHome);
	    	putBooleanArray(prefs, "_takeFromHome", _takeFromHome);
	    	if(lastDices != null){
	    		prefs.putInteger("lastDices_playerID", lastDices.playerID);
	    		putIntArray(prefs, "lastDices_dice", lastDices.dice);
	    		prefs.putBoolean("lastDices_quick", lastDices.quick);
	    	}
	    	if(_handColor != null){
	    		int[] handInts = new int[_handColor.length];
	    		for(int k = 0; k < _handColor.length; k++)
	    			handInts[k] = _handColor[k].ordinal();
	    		putIntArray(prefs, "_handColor", handInts);
	    	}
	    	saveBoardPlaces(prefs);
	    }
	    
	    /**
	     * Maps the given place ids to this board's place objects for both hands, so the places
	     * must already exist and every id must be below 28.
	     */
	    public void setPersonalBoardPlaces(int[][] personalBoardPlaces){
	    	_boardPlacesForPlayer = new BoardPlace[2][24];
	    	for(int k = 0; k < 2; k++){
	    		for(int i = 0; i < personalBoardPlaces[k].length; i++){
	    			_boardPlacesForPlayer[k][i] = _boardPlace[personalBoardPlaces[k][i]];
	    		}
	    	}
	    }
	    
	    public CanMoveCheckers getCanMoveCheckersList() {
			return canMoveCheckersList;
		}
	    
	    @Override
	    public void setPlayerHand(int pl){
	    	 super.setPlayerHand(pl);

	    }
	    
	    @Override
	    public void setPrevFirstMovePlayer(int pl){
	    	super.setPrevFirstMovePlayer(pl);
	    	// Only a board without a message manager derives hand colours here, using the same
	    	// rule as FindFirstMovePlayer.
	    	if(_messageManager == null)
	    		if(_firstMovePlayer == 0)
	    			_handColor = new Checker.COLOR[]{Checker.COLOR.WHITE, Checker.COLOR.BLACK};
	    		else
	    			_handColor = new Checker.COLOR[]{Checker.COLOR.BLACK, Checker.COLOR.WHITE};
	    }
	    
	    @Override
	    public void newGame(){
	    	 super.newGame();
	    	 // The last roll is dropped before Clear rebuilds the places; the dice randomizer
	    	 // survives.
	    	 lastDices = null;
	    	 Clear();
	    }
}
