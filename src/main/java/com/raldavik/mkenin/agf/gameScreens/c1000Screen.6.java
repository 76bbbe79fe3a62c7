package com.raldavik.mkenin.agf.gameScreens;

import com.raldavik.mkenin.agf.agreeds.Game1000Agreed;
import com.raldavik.mkenin.agf.cardPacks.cCard;
import com.raldavik.mkenin.agf.cardPacks.cCardPack;
import com.raldavik.mkenin.agf.graph.GlyphObject;
import com.raldavik.mkenin.netmsg.cSocketMessage;

public class c1000Screen extends cBaseMultiplayerGameScreen  {

	int allBolts;

	private int[] numBolt; 
	int[] numLastRospis;
	public int[] numLastBochka;
	private int[] numBochka;
	private int[] numRospis;
	
	private int[] prevBolt; 
	private int[] prevBochka;
	private int[] prevRospis;	
	
	private int[] roundPoints;
	
	String[] roundPointsStr = new String[4];
	String[] fullPointsStr = new String[4];
	

	GlyphObject checkPrikupHintGlyph;
	GlyphObject waitCheckPrikupHintGlyph;
	GlyphObject waitDropHintGlyph;

	int goldenRound = 0;
	
	boolean goldenReset = true;

	public boolean darkRound = false;
	
	boolean showDarkQuestion = false;
	
	boolean showPrikupCards = false;
	
	private int maxBetPlayer = -1;
	
	int checkedPrikup = 0;
	
	int prikupPoints = 0;
	
	public cCardPack dropPack;
	
	boolean waitCheckPrikup = false;
	boolean needTakePrikup = false;
	boolean waitDropCards = false;
	boolean needTurnDropedCards = false;
	
	int playerWrite = -1;
	public boolean[] playerOnBochka = new boolean[4];
	boolean[] playerDropFromBochka = new boolean[4];
	
	public boolean takeAllCards = false;
	
	public cCardPack[] prikup;
	
	int[] goldenRoundPoints = new int[4];
	
	public int[] playersBet;
	
	public int curBet = 100;
	
	/**
	 * Points per card, indexed by cCard.GetPower().
	 */
	public int[] cardPowers = new int[]{11,4,3,2,10,0};
	
	boolean canDarkRound = false;
	
	void RoundOver(){
		
		// In 2-player sequential-prikup mode only the first non-empty prikup is scored, to
		// playerHand, and its cards are turned face up.
		if (gdxGame.settings.g1000Agreed.g1000prikupPosled1x1 && NUM_PLAYERS == 2){
			for (int p = 0; p < prikup.length; p++){
				if (prikup[p].numCards <= 0)continue;
				int num = prikup[p].numCards;
				for (int b = 0; b < num; b++){
					cCard card = prikup[p].cards[b];
					card.turned = false;
					roundPoints[playerHand] += cardPowers[card.GetPower()];
					if (goldenRound > 0 && (!darkRound || !gdxGame.settings.g1000Agreed.g1000HiddenDoubleOnlyPlayer || playerHand == maxBetPlayer)){
						goldenRoundPoints[playerHand] += cardPowers[card.GetPower()] * 2;
					}
				}
				break;
			}
			playerNames[playerHand].setText(GetPointsStr(playerHand));
			showPrikupCards = true;	
		}
		
		// In a 4-player game the dealer sits out, and the prikup points become the dealer's round
		// score.
		if (NUM_PLAYERS == 4 && prikupPoints > 0){
			roundPoints[playerDeal] = prikupPoints;
			prikupPoints = 0;			
		}
		
		playerDropFromBochka = new boolean[NUM_PLAYERS];		
		
		// These are snapshots of the state before the round. currentRoundPointsNum below is
		// measured from them, so it includes bochka and bolt penalties.
		for (int p = 0; p < NUM_PLAYERS; p++){
			prevPoints[p] = points[p];
			prevBolt[p] = numBolt[p];
			prevBochka[p] = numBochka[p];
			prevRospis[p] = numRospis[p];
		}

		// This must come after the snapshot, so prevRospis keeps the value from before this round.
		if (playerWrite >= 0)numRospis[playerWrite]++;
		
		timeStartWaitMove = System.currentTimeMillis();		
		
		int playerPlusPoints = 0;
		boolean needExit = false;
		
		for (int p = 0; p < NUM_PLAYERS; p++){
			
			// In a golden round the bet is won or lost at double value.
			int goldenMult = (goldenRound > 0)? 2 : 1;

			if (p == maxBetPlayer){ //берущий
				if (roundPoints[p] < playersBet[p]){ //не добрал
					//check rospis
					boolean ishtraf = true;
					if (playerWrite == p){
						if (gdxGame.settings.g1000Agreed.g1000AllwriteNotShtraf)ishtraf = false;
						else{
							// This counter cycles. With g1000writeShtrafNum at 3, writes one and
							// two are free and the third is penalized, which resets the counter to
							// 0.
							numLastRospis[p]++;
							// only every g1000writeShtrafNum-th write is penalized
							if (numLastRospis[p] != gdxGame.settings.g1000Agreed.g1000writeShtrafNum){
								ishtraf = false;
							}else numLastRospis[p] = 0;
							//first write not shtraf
							if (gdxGame.settings.g1000Agreed.g1000OneWriteNotShtraf && numRospis[p] == 1)ishtraf = false;
						}
					}	
					if (ishtraf){
						points[p] -= playersBet[p] * goldenMult;
						//with bochka
						if (playerOnBochka[p]){ 
							if (numBochka[p] == 3){
								numBochka[p] = 0;
								points[p] = 0;
							}
							//with bochka
							playerDropFromBochka[p] = true;
							playerOnBochka[p] = false;
							numLastBochka[p] = 0;
						}
					}
					continue;
				}else{ //добрал								
					goldenReset = false;
					points[p] += playersBet[p] * goldenMult;
					if (playerOnBochka[p]){
						int maxpoint = 1000;
						if (gdxGame.settings.g1000Agreed.g1000bigGame)maxpoint = 1001;
						if (points[p] >= maxpoint){
							points[p] = maxpoint;
							gameOver = true;
							playerWin = p;
							OnGameOver(playerWin);
							if (!onlineGame)ResetFile();
							SetPlayerHand(0);
							SetListPoints(p);
							if (gdxGame.settings.internetGame){
								cSocketMessage.HoldemCombMessage combMessage = new cSocketMessage.HoldemCombMessage();
								combMessage.combCode = new int[NUM_PLAYERS];
								System.arraycopy(points, 0, combMessage.combCode, 0, NUM_PLAYERS);
								SendMessage(combMessage);
							}
							needExit = true;
							// needExit makes the method return before the bochka rules, numRounds
							// and the round-over broadcast. The game-over branch sends its own
							// points message.
							continue;
						}
						// Making a bet while on bochka without reaching the winning total pins the
						// score back to 880.
						points[p] = 880;
					}
					// Reaching 880 clamps the score. Only a fresh arrival, where the previous
					// score was below 880, counts as a new bochka and falls through to
					// playerPlusPoints. Every other case skips the count.
					if (points[p] >= 880){
						points[p] = 880;
						if (prevPoints[p] < 880){
							numBochka[p]++;
						}else continue;
					}else continue;
				}				
			}
			else{
				// Zero points counts as a bolt. The 4-player dealer is skipped, and so is a player
				// on bochka unless g1000BoltOnBochka is set.
				if (roundPoints[p] == 0){ //0 cards
					if (NUM_PLAYERS == 4 && playerDeal == p)continue;
					if (playerOnBochka[p] && !gdxGame.settings.g1000Agreed.g1000BoltOnBochka)continue;
					if (p == 0)allBolts++;
					numBolt[p]++;
					// Every third bolt costs g1000boltShraf and restarts the count.
					if (numBolt[p] == 3){
						points[p] -= gdxGame.settings.g1000Agreed.g1000boltShraf;
						numBolt[p] = 0;

						if (playerOnBochka[p]){ //on bochka							
							if (numBochka[p] == 3){
								numBochka[p] = 0;
								points[p] = 0;
							}
							//with bochka
							playerDropFromBochka[p] = true;
							playerOnBochka[p] = false;
							numLastBochka[p] = 0;
						}
					}
					//bolt double
					if (goldenRound > 0){
						boolean blt = gdxGame.settings.g1000Agreed.g1000GoldenDblBolts;
						if (darkRound)blt = gdxGame.settings.g1000Agreed.g1000DarkDblBolts;
						// A doubled bolt adds a second count, which can reach the third bolt
						// within the same round.
						if (blt){
							if (p == 0)allBolts++;
							numBolt[p]++;
							if (numBolt[p] == 3){
								points[p] -= gdxGame.settings.g1000Agreed.g1000boltShraf;
								numBolt[p] = 0;
							}
						}
					}
					continue;
				}else{ //играющий
					// round to the nearest multiple of 5
					int rndP = roundPoints[p] + 2; 
					// In a golden round the doubled tally is used. The exception is a dark round
					// with g1000HiddenDoubleOnlyPlayer set, where only the taker is doubled.
					if (goldenRound > 0)rndP = ((!darkRound || !gdxGame.settings.g1000Agreed.g1000HiddenDoubleOnlyPlayer || p == maxBetPlayer)?goldenRoundPoints[p]:roundPoints[p]) + 2;
					// Integer division after adding 2 rounds to the nearest 5, with halves going
					// down: 37 becomes 39 / 5 = 7, so 35 is added; 38 becomes 40 / 5 = 8, so 40 is
					// added.
					rndP = (rndP / 5); 
					points[p] += rndP * 5;
					if (points[p] >= 880){
						points[p] = 880;
						if (prevPoints[p] < 880){
							numBochka[p]++;
						}else continue;
					}else continue;
				}
			}
			
			playerPlusPoints++;
		}
		
		// An exact score of 555 or -555 is reset to 0. This happens after the 880 clamp.
		if (gdxGame.settings.g1000Agreed.g1000Samosval){
			for (int p = 0; p < NUM_PLAYERS; p++){
				if (points[p] == 555 || points[p] == -555)points[p] = 0;
			}
		}
		
		if (needExit)return;
		
		// With g1000bochkaOnePlayer, several players newly reaching 880 in the same round all lose
		// 120 and none of them stays on bochka.
		if (playerPlusPoints > 1 && gdxGame.settings.g1000Agreed.g1000bochkaOnePlayer){
			for (int p = 0; p < NUM_PLAYERS; p++){
				if (points[p] == 880){
					points[p] -= 120;
					playerDropFromBochka[p] = true;
					// A third fall from bochka resets the score to 0 along with the counter.
					if (numBochka[p] == 3){
						numBochka[p] = 0;
						points[p] = 0;
					}								
					numLastBochka[p] = 0;
					playerOnBochka[p] = false;
				}
			}
		}else if (playerPlusPoints == 1 && gdxGame.settings.g1000Agreed.g1000bochkaOnePlayer){
			// With exactly one newcomer, earlier bochka holders drop off with -120. The first
			// player still at 880 is then seated.
			for (int p = 0; p < NUM_PLAYERS; p++){
				if (playerOnBochka[p]){
					points[p] -= 120;
					playerDropFromBochka[p] = true;
					if (numBochka[p] == 3){
						numBochka[p] = 0;
						points[p] = 0;
					}								
					numLastBochka[p] = 0;
					playerOnBochka[p] = false;
				}
			}
			for (int p = 0; p < NUM_PLAYERS; p++){
				if (points[p] == 880){
					playerOnBochka[p] = true;
					numLastBochka[p] = 1;
					break;
				}
			}			
		}else{			
			for (int p = 0; p < NUM_PLAYERS; p++){
				//not playerDeal on bochka
				if (NUM_PLAYERS == 4 && playerDeal == p)continue;
				if (playerOnBochka[p]){
					numLastBochka[p]++;
					// Seating sets the counter to 1, so a holder is dropped on the third round
					// after seating. The 120 is taken only from a positive score.
					if (numLastBochka[p] == 4){
						if (points[p] > 0)points[p] -= 120;
						playerDropFromBochka[p] = true;
						if (numBochka[p] == 3){
							numBochka[p] = 0;
							points[p] = 0;
						}
						playerOnBochka[p] = false;
						numLastBochka[p] = 0;
					}
				}
			}
			if (playerPlusPoints > 0 && !gdxGame.settings.g1000Agreed.g1000bochkaOnePlayer){
				for (int p = 0; p < NUM_PLAYERS; p++){
					if (points[p] == 880 && !playerOnBochka[p]){
						playerOnBochka[p] = true;
						numLastBochka[p] = 1;
					}
				}
			}
		}		
		
		numRounds++;
		
		SetPlayerHand(0);	
		
		for (int p = 0; p < NUM_PLAYERS; p++){
			// The difference is taken after all bochka adjustments.
			currentRoundPointsNum[p] = points[p] - prevPoints[p];
			currentRoundPointsStr[p] = ""+currentRoundPointsNum[p];
			roundPointsStr[p] = "(" + roundPoints[p] + ")";
			fullPointsStr[p] = String.valueOf(points[p]);
			SetListPoints(p);
		}
		
		OnRoundOver();		

		if (gdxGame.settings.internetGame){
			cSocketMessage.HoldemCombMessage combMessage = new cSocketMessage.HoldemCombMessage();
			combMessage.combCode = new int[NUM_PLAYERS];
			for (int i = 0; i < NUM_PLAYERS; i++){
				combMessage.combCode[i] = points[i];
			}
			SendMessage(combMessage);
		}		
	}
	
	@Override
	void RenderHint(){
		
		if (waitDropCards && playerHand != 0 && onlineGame){
			RenderTableHint(waitDropHintGlyph);
		}
		else if (tablePack.numCards == NUM_PLAYERS || tablePack.numCards == 3){
			RenderTableHint(speedHintGlyph);
		} 
		else if ((firstBetRound || secondBetRound) && playerHand != 0){
			RenderTableHint(waitBetHintGlyph);
		}
		else if (IsRoundOver() && !gameOver){
			RenderTableHint(continueHintGlyph);
		}
		else if (needTurnDropedCards){
			RenderTableHint(speedHintGlyph);
		}
		else if (waitCheckPrikup && playerHand == 0){ 
			RenderTableHint(checkPrikupHintGlyph);
		}
		else if (waitCheckPrikup && playerHand > 0){ 
			RenderTableHint(waitCheckPrikupHintGlyph);
		}
		else if (needTakePrikup){
			RenderTableHint(speedHintGlyph);
		}
    }



	@Override
	void LoadAgreed() {
		gdxGame.settings.g1000Agreed = (Game1000Agreed)gameAgreed;
	}

	@Override
	void InitAgreed() {
		gameAgreed = gdxGame.settings.g1000Agreed;
	}	

	void RenderPlayerDropCards(){
		if (playerWrite >= 0)return;
		
		betListSprite.draw(GetBatcher());
    	titleDropListGlyph.draw(GetBatcher());
    	
    	// The OK button stays dimmed until exactly two cards are chosen to drop.
    	float apg = 0.5f;
    	if (dropPack.numCards == 2)apg = 1.0f;
    	
		if (!CanRospis()){
	    	centerButtonSprite.draw(GetBatcher(), apg);
	    	okDropListGlyphCenter.draw(GetBatcher(), apg);
		}
		else {       
	    	leftButtonSprite.draw(GetBatcher());
	    	rightButtonSprite.draw(GetBatcher(), apg);
	    	rospisDropListGlyph.draw(GetBatcher());
	    	okDropListGlyphRight.draw(GetBatcher(), apg);
		}
		
		DrawPack(dropPack,false);
	}
	
	GlyphObject rospisDropListGlyph;
	GlyphObject okDropListGlyphRight;
	GlyphObject okDropListGlyphCenter;
	GlyphObject titleDropListGlyph;

	@Override
	public int CheckMessageMove() {
		Object obj = GetNetMessage();

		if (obj == null)return 0;

		if (obj.getClass() == cSocketMessage.Move1000Message.class){
			cSocketMessage.Move1000Message message = (cSocketMessage.Move1000Message)obj;
			lastMessageID = message.id;
			cCard card = players[playerHand].pack.TakeCard(message.card.suit, message.card.power);
			if (card == null){
				System.err.println("ERROR card free:" + freePack.numCards);
				return 0;
			}
			card.turned = false;
			tablePack.AddCard(card, playerHand);
			gdxGame.playSound(gdxGame.assets.moveCardSound);
			startMariage = message.startMariage;
			if (gdxGame.settings.internetGame && gdxGame.netClient != null){
				gdxGame.netClient.SendProcessOK(((cSocketMessage.cBaseMessage) obj).id);
			}
			DestroyMessage(message);
			return 1;

		}else if (obj.getClass() == cSocketMessage.Game1000TakeAllMessage.class){
			takeAllCards = true;
			playerNetMove = 100;
			if (gdxGame.settings.internetGame && gdxGame.netClient != null){
				gdxGame.netClient.SendProcessOK(((cSocketMessage.cBaseMessage) obj).id);
			}
			return 100;
		}

		return 0;
	}

	@Override
	public int CheckMessageFirstBet() {
		Object obj = GetNetMessage();

		if (obj == null)return 0;

		if (obj.getClass() == cSocketMessage.Bet1000Message.class){
			cSocketMessage.Bet1000Message message = (cSocketMessage.Bet1000Message)obj;
			lastMessageID = message.id;
			if (playerHand == NUM_PLAYERS - 1)gdxGame.playSound(gdxGame.assets.actionSound);
			if (gdxGame.settings.internetGame && gdxGame.netClient != null){
				gdxGame.netClient.SendProcessOK(((cSocketMessage.cBaseMessage) obj).id);
			}			
			
			int b = message.bet;
			DestroyMessage(message);
			return b;
		}		

		return 0;
	}

	@Override
	public int CheckMessageSecondBet() {
		Object obj = GetNetMessage();

		if (obj == null)return 0;

		if (obj.getClass() == cSocketMessage.Bet1000Message.class){
			cSocketMessage.Bet1000Message message = (cSocketMessage.Bet1000Message)obj;
			
			if (playerHand == NUM_PLAYERS - 1)gdxGame.playSound(gdxGame.assets.actionSound);
			
			lastMessageID = message.id;
			if (gdxGame.settings.internetGame && gdxGame.netClient != null){
				gdxGame.netClient.SendProcessOK(((cSocketMessage.cBaseMessage) obj).id);
			}						
			
			int b = message.bet;
			DestroyMessage(message);
			
			return b;
		}		

		return 0;
	}

	@Override
	public int CheckMessageRedeal() {
		Object obj = GetNetMessage();

		if (obj == null)return 0;

		if (obj.getClass() == cSocketMessage.Bet1000Message.class){
			cSocketMessage.Bet1000Message message = (cSocketMessage.Bet1000Message)obj;
			
			lastMessageID = message.id;
			if (gdxGame.settings.internetGame && gdxGame.netClient != null){
				gdxGame.netClient.SendProcessOK(((cSocketMessage.cBaseMessage) obj).id);
			}			
			
			int b = message.bet;
			DestroyMessage(message);
			
			return b;
		}		

		return 0;
	}

	public int CheckMessagePrikup() {
		Object obj = GetNetMessage();

		if (obj == null)return 0;

		if (obj.getClass() == cSocketMessage.Bet1000Message.class){
			cSocketMessage.Bet1000Message message = (cSocketMessage.Bet1000Message)obj;
			
			lastMessageID = message.id;
			
			if (gdxGame.settings.internetGame && gdxGame.netClient != null)gdxGame.netClient.SendProcessOK(((cSocketMessage.cBaseMessage) obj).id);
			int b = message.bet;
			DestroyMessage(message);
			
			// Returns 0 with no message, -1 for a zero bet, and 1 for any other value.
			if (b == 0) return -1;
				
			return 1;
		}

		return 0;
	}

	void WaitDarkQuestion(){

		Object obj = GetNetMessage();

		if (obj == null)return;

		if (obj.getClass() == cSocketMessage.Bet1000Message.class){
			cSocketMessage.Bet1000Message message = (cSocketMessage.Bet1000Message)obj;
			
			lastMessageID = message.id;
			
			if (gdxGame.settings.internetGame && gdxGame.netClient != null){
				gdxGame.netClient.SendProcessOK(((cSocketMessage.cBaseMessage) obj).id);
			}			
			canDarkRound = false;
			showDarkQuestion = false;
			if (message.bet == 1)darkRound = true;
			
			OnEndDarkQuestion();
			DestroyMessage(message);		

			return;
		}	

		return;
	}	
	
	public int CheckMessageDrop() {
		Object obj = GetNetMessage();

		if (obj == null)return 0;

		if (obj.getClass() == cSocketMessage.DropCard1000Message.class){
			gdxGame.playSound(gdxGame.assets.moveCardSound);
			cSocketMessage.DropCard1000Message message = (cSocketMessage.DropCard1000Message)obj;
			lastMessageID = message.id;
			playerHand = maxBetPlayer;
			// A negative suit in the first card means there is no drop. Returns -1 before any card
			// is taken.
			if (message.cards[0].suit < 0)return -1;
			
			int[] prevHand = new int[2];
			
			prevHand[0] = NextPlayer(maxBetPlayer);
			prevHand[1] = NextPlayer(prevHand[0]);
			
			for (int c = 0; c < 2; c++){
				cCard card = players[maxBetPlayer].pack.TakeCard(message.cards[c].suit,message.cards[c].power);
				// A dropped card may come from the taker's hand or from the prikup that was
				// checked.
				if (card == null)card = prikup[checkedPrikup].TakeCard(message.cards[c].suit,message.cards[c].power);
				if (card == null)return 0;
				if (((curBet > 100 || gdxGame.settings.g1000Agreed.g1000ShowPrikup100) && !darkRound) || globalturnedCards){
					card.turned = false;
				}
				if (maxBetPlayer != 0 && gdxGame.settings.g1000Agreed.g1000AllHiddenDrop)card.turned = true;
				
				// With two players the drop goes to the first non-empty prikup, otherwise to the
				// second.
				if (NUM_PLAYERS == 2){
					if (prikup[0].numCards > 0)prikup[0].AddCard(card);
					else prikup[1].AddCard(card);
				}else{				
					players[prevHand[c]].pack.AddCard(card);
					// A card passed to the local player is shown face up and the hand layout is
					// rebuilt.
					if (prevHand[c] == 0){
						card.turned = false;
						ConstructPlayerPack(true);						
						players[prevHand[c]].pack.CheckCard(card);
					}
				}
			}
			return 1;
		}
		

		return 0;				

	}
	
}
