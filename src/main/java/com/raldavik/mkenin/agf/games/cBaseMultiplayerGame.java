/*
 * Drives a multiplayer card game round by round. SetDefaults sizes the packs through the abstract
 * Init methods, NewGame sets up scores and starts the first round, and NewRound rebuilds the main
 * pack from the given cards. Moves arrive as integer codes through BetRoundMove and GameMove,
 * which are synchronized on the game object and pass the work to hooks that subclasses fill in.
 * tablePack is not created here, so it must be set before NewRound runs.
 */
package com.raldavik.mkenin.agf.games;

import java.io.Serializable;

public abstract class cBaseMultiplayerGame extends cBaseCardGame
{
	static final long serialVersionUID = -4862926644813433708L;

	public cBaseCardPack tablePack;
	int currentRoundPointsNum[] = new int[6];
	
	public int numRounds = 0;

	public boolean specialRound = false;

	String[] roundResultText;
	

	public boolean startGameRound = false;
	public boolean roundOver = false;
	public boolean showRedeal = false;
	boolean renderSword = true;
	
	public int gameWinPoints = 0;
	public int playerWin = -1;

    public int playerDeal = -1;
	public boolean needRedeal = false;
	long timeToRoundOver = 0;

    /**
     * Transient, so after deserialization both are null, and SetRoundOver and LogMessage skip them
     * until they are set again.
     */
    public transient EventListener RoundOverListener;
    public transient Logger gameLogger;

    long timeTemp;
    long timeToMoveTemp;
    int timmHaveTmp;


    /**
     * InitNumPlayers must set NUM_PLAYERS before the players array is sized; InitPlayers fills
     * that array last.
     */
    public void SetDefaults() {
        InitNumCardsOnSuit();
        InitNumPlayers();
        if (NUM_PLAYERS!=4) g2x2= false;     // the 2x2 mode needs four players
        freePack = new cCardPack(0,0,0,0);
        mainPack = new cCardPack(0,0,0,0);
        mainPack.compose = false;
        freePack.compose = false;
        players = new cCardPack[NUM_PLAYERS];
        InitSomePlayersValues();
        InitPlayers();
    }
	void InitPlayers() {
        InitDealCards();
        for(int i=0;i< NUM_PLAYERS;i++) {
            players[i] = new cCardPack(0,0,0,0);
        }
    }
    /**
     * Requires SetDefaults first, because it resets each entry of players. With newGameResetPoints
     * false, the previous scores are kept unless points is null.
     */
    public void NewGame(cCard[] cards,int[] scores) {
        gameOver = false;
        {   for(int i=0;i< players.length;i++) players[i].Reset();}
        freePack.Reset();
        gameStarted = false;
        numRounds = 0;
        if (newGameResetPoints) points = new int[NUM_PLAYERS];
        else if (points==null) points = new int[NUM_PLAYERS];
        prevPoints = new int[NUM_PLAYERS];
        startTime = System.currentTimeMillis();
        NewRound(cards);
        gameRoundStarted = true;
    }
    boolean newGameResetPoints = true;

    public void NewRound(cCard[] cards) {

        InitDealCards();
        for(int i=0;i< NUM_PLAYERS;i++) players[i].Reset();
        // Cards go first to the player after the dealer; while playerDeal is still -1 this is
        // player 0.
        playerDealCards = NextPlayer(playerDeal);
        tablePack.Reset();
        
        SurrenderPlayer = -1;
        showRedeal = false;
        
        
        timeToRoundOver = 0;
        firstBetRound = false;
        secondBetRound = false;
        CreateMainPack(cards);      
        
        gameStarted = false;
        
        roundOver = false;
        gameOver = false;
        startGameRound = false;
        playerWin = -1;
        
        needRedeal = false;
        lastRedeal = false;
        showRedeal = false;
        
        freePack.Reset();
    }
    /**
     * Wraps past the last seat: with 4 players, 3 gives 0.
     */
    public int NextPlayer(int player) {
        player++;
        if (player>=NUM_PLAYERS) player = 0;
        return player;
    }

    void NewRoundSetPlayerDeal() {

    }

    /**
     * An answer of 0 leaves the question open. A positive answer hides it and sets needRedeal; a
     * negative one hides it and calls OnIgnoreRedeal.
     */
    public void WaitPlayerRedeal(int Answer) {		
		if (Answer != 0) {
			showRedeal = false;
			// a positive answer accepts the redeal, a negative one ignores it
			if (Answer > 0) {
				needRedeal = true;
				return;
			}
			OnIgnoreRedeal();
		}
	}

	boolean isRedealWait() {
		return showRedeal;
	}

	public int playerDealCards = 0;

	void DealCards()
	{
        DealCardsForPlayers(DEAL_CARDS_QUEUE);
	}

	/**
	 * Deals in passes of cardsQueue cards per player, starting at playerDealCards and going round
	 * the table. Example: 6 cards in queues of 3 with 4 players makes 2 passes and takes 24 cards
	 * from the top of mainPack. With 7 cards in queues of 3 there are 3 passes, giving 9 cards
	 * each. cardsQueue must be above zero because it is the loop step.
	 */
	void DealCardsForPlayers(int cardsQueue) {

		for (int j=0;j<NUM_CARDS_ON_PLAYER;j+=cardsQueue)
		{
			int cPlayer = playerDealCards;
			for (int i=0;i<NUM_PLAYERS;i++)
			{
			    if (playerNeedCards(cPlayer))
                for(int c = 0; c<cardsQueue;c++) {
                    cCard card = mainPack.TakeLastCard(false);
                    players[cPlayer].AddCard(card);
                }
			    cPlayer++;
			    if (cPlayer>=NUM_PLAYERS) cPlayer = 0;
			}
		}
	}


	
	public synchronized void BetRoundMove(boolean beforeGameRound,int moveValue) 
	{
		if (moveValue!=0) {		
			if (beforeGameRound) OnFirstBetRoundMove(moveValue); else  OnSecondBetRoundMove(moveValue);
		}
    }
    public int playerWinTorg=-1;

	void OnSecondBetRoundMove(int moveValue) {
	}

	public int trumpSuit = -1;
	public boolean firstBetRound = false;
    public boolean secondBetRound = false;

	void OnFirstBetRoundMove(int moveValue) {
    }

    void ResetRedealQuestion() {
        showRedeal = false;

    }

    void ShowRedealQuestion() {
        showRedeal = true;
    }

   	void ClearRoundOver() {
        roundOver = false;
    }

	void SetRoundOver() {

        // The listener runs before roundOver is set, so inside it IsRoundOver still returns false.
        if (RoundOverListener != null) RoundOverListener.event();

		roundOver= true;

	}
	public boolean lastRedeal = false;
	void OnRoundOver() {


	}
	public void update( float Delta) {
		
	}
	public int SurrenderPlayer = -1;

	boolean canSurrender() {
		return true;
	}

	void OnSurrender(int player) {
	}

	boolean gameDraw = false;
	
	public boolean firstSurrender = true;

	boolean oneWinner = true;
    static public class Logger implements Serializable {
		public void log(String message, int from) {

		}
    }

	void LogMessage(String logMessage) {
		if (gameLogger!=null) gameLogger.log(logMessage,-1);
	}
	void LogMessage(String logMessage,int from) {
		if (gameLogger!=null) gameLogger.log(logMessage,from);
	}

	public boolean startMariage = false;
	boolean IsMariageStart() {
		return false;
	}
	
	void OnEndRound() {
		
	}

	boolean IsRoundOver() {
		return roundOver;
	}

	void SpecialMove() {
	}
	void OnIgnoreRedeal() {
		
	}
	boolean TimerWaitMove(float delta) {
		return false;
	}
	boolean GameUpdate(float delta) {
		return false;
	}
	void OnPreGameMove() {
	}
	void OnRenderList() {
		
	}
	public void SetRoundOverListener(EventListener listener){
        RoundOverListener = listener;
    }
	public synchronized void GameMove(int moveValue) 
	{
        // OnPreGameMove runs on every call, even for a move of 0, which is otherwise ignored. A
        // move of 100 goes to SpecialMove and any other value to OnGameMove.
        OnPreGameMove();
		if (moveValue!=0) {
			// 100 is the code of the special move
			if (moveValue==100) {
				SpecialMove();
			} else {
				OnGameMove(moveValue);
			}
		}

	}

	abstract void OnGameMove(int moveValue);

	boolean first = true;

	/**
	 * Each card is copied into a new cCard, so later changes to pack cards do not reach the
	 * caller's array.
	 */
	void CreateMainPack(cCard[] cards) {
		mainPack.Reset();
		for(int i=0;i<cards.length;i++) {
			cCard card = cards[i];
			mainPack.AddCard(new cCard(card.suit,card.power));			
		}
		OnCreateMainPack();
	}
	void OnCreateMainPack(){};

	abstract int FindFirstHand();

	@Override
	void OnEndDealCards() {
		// A negative result leaves playerHand and roundFirstMove unchanged.
		int firstHand = FindFirstHand();
		if (firstHand >= 0) {
			SetPlayerHand(firstHand);
			roundFirstMove = playerHand;
		}
	}

	void OnGameOver(int points,int player) {
		gameRoundStarted = false;
	}

	public int CheckMessageMove() {
		return 0;
	}

	abstract void InitDealCards();

	abstract void InitNumCardsOnSuit();

	abstract void InitNumPlayers();

	void InitSomePlayersValues() {
	}

	void RunTimeUpdate(float delta) {}

    public void SetLogger(Logger gameLogger) {
        this.gameLogger = gameLogger;
    }

    public static class EventListener implements Serializable {
        public void event() {
        }
    }

}
