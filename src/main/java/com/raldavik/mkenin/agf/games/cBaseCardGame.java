/*
 * Holds the state shared by card games: deck and hand sizes, the player to move, scores, the
 * player packs and progress flags. Its hook methods do nothing here and are filled in by
 * subclasses such as cBaseMultiplayerGame.
 */
package com.raldavik.mkenin.agf.games;

import java.io.Serializable;

public class cBaseCardGame implements Serializable {
	// main vars
	public int NUM_CARDS_ON_PLAYER = 0;
	public int NUM_CARD = 0;
	public int NUM_PLAYERS = 0;
	// current game vars
	public int DEAL_CARDS_QUEUE = 0;
	public int  playerHand = -1;// текущий игрок, который ходит
	public int[] points;
	public int[] prevPoints;
	public cCardPack[] players;
	public cCardPack mainPack;
	public cCardPack freePack;
	public boolean g2x2;
	static final long serialVersionUID = -4862926644813433707L;	
	// временные для данной игры
	public long startTime = 0;
	public boolean gameOver = false;
	public int roundFirstMove = -1;
	public boolean gameStarted = true;
    public boolean gameRoundStarted = false;
    public int[] playersLost = new int[10];
    public boolean calcOnEndDeal = true;

	cBaseCardGame() {
  }
	
	void SetPlayerHand(int player) {
		playerHand = player;
	}

	void OnEndDealCards(
			) {
	}

	void OnEndDealCardsAlternative() {
	}

    /**
     * Returning true gives every player cards during the deal; a subclass returns false to skip a
     * player.
     */
    boolean playerNeedCards(int playerDealCards) {
        return true;
    }
}
