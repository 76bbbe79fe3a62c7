package com.raldavik.mkenin.agf.gameScreens;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.agf.agreeds.PreferanseAgreed;
import com.raldavik.mkenin.agf.cardPacks.cCard;
import com.raldavik.mkenin.agf.cardPacks.cCardPack;
import com.raldavik.mkenin.agf.graph.GlyphObject;
import com.raldavik.mkenin.agf.graph.TextActor;
import com.raldavik.mkenin.agf.graph.cBaseBetList;
import com.raldavik.mkenin.agf.graph.cPreferanseFirstBetList;
import com.raldavik.mkenin.netmsg.cSocketMessage;

/**
 * Preferans game screen. Each CheckMessage* method returns 0 when no message is waiting or it has
 * another type, so 0 never stands for a real move or bet.
 */
public class cPreferanceScreen extends cBaseMultiplayerGameScreen {

	Group betLeftBez3;
	Image betListTrump;
	Group firstBetCenter;
	Group firstBetCenterMizer;
	Group firstBetLeft;
	Group firstBetRight;
	GlyphObject numTakeCenterGlyph;
	GlyphObject numTakeHintGlyph;
	GlyphObject okDropListGlyphCenter;
	GlyphObject titleDropListGlyph;
	GlyphObject waitDropHintGlyph;
	boolean needStartGameRound;
	int[] numTakes;
	boolean vistBetRound;
	String bez3Str;
	int dx;
	int dy;
	boolean waitDropCards;
	boolean showPlus;
	boolean showMinus;
	public int curBet;

	public roundBet[] allBet;
	
	public cCardPack dropPack;
	public boolean takeAllCards;
	public int mizerBetNum;
	
	@Override
	void OnExit() {
		// Max win and loss are updated first so that WriteStatistic saves them.
		CheckMaxWinLost();
		WriteStatistic();
	}
	
	TextureRegion[] suitsTR;
	
	Sprite trumpSuitHint[];
	
	boolean needTakePrikup;

	@Override
	void RenderPacks() {
		int i;
		
		RenderMainPack();
		
		// Starts at 1 because seat 0 is the local player, drawn by DrawHumanPack.
		for (i = 1; i < players.length; i++) {
			// The seat whose move is awaited is drawn with a flag of false unless table cards are
			// still being cleared.
			if (playerHand == i && IsPlayerMove() && !needDropTableCards) {
				DrawTurnedPack(players[i].pack, false);
			}
			else {
				DrawPack(players[i].pack, true);
			}
		}
		DrawHumanPack();
		
		// The contract hint shows only between rounds or while bidding is settled. A non-negative
		// trumpSuit indexes trumpSuitHint, and otherwise the centered take count is shown.
		if (IsRoundOver() || startGameRound || vistBetRound || needStartGameRound) {	
			if (trumpSuit >=0) {
				numTakeHintGlyph.draw(GetBatcher());
				trumpSuitHint[trumpSuit].draw(GetBatcher());
			}
			else {
				numTakeCenterGlyph.draw(GetBatcher());
			}
		}
	}

	@Override
	void RenderHint() {
		// Hints are tried in priority order, and only the first match is drawn.
		if (waitDropCards && playerHand != 0 && onlineGame) {
			RenderTableHint(waitDropHintGlyph);
		}
		else {
		// A full trick (one card per player, or three) shows the speed-up hint before any other.
		if (tablePack.numCards == NUM_PLAYERS ||tablePack.numCards == 3) {
			RenderTableHint(speedHintGlyph);
		}
		else {
			if ((firstBetRound || secondBetRound) && playerHand != 0) {
				RenderTableHint(waitBetHintGlyph);
			}
			else {
				if (IsRoundOver() && gameOver == false) {
					RenderTableHint(continueHintGlyph);
				}
				else {
					if (needTakePrikup && (constPauseTime <= 0) ){
						RenderTableHint(speedHintGlyph);
					}
				}
			}
		}
		}
	}

	@Override
	void LoadAgreed() {
		// gameAgreed must be a PreferanseAgreed here, or the cast throws.
		gdxGame.settings.preferanseAgreed = (PreferanseAgreed) gameAgreed;
	}

	@Override
	void InitAgreed() {
		gameAgreed = gdxGame.settings.preferanseAgreed;
	}
	
	void RenderPlayerDropCards()
	{
		float sizeCoeff = 0.5F;
		betListSprite.draw(GetBatcher());
		titleDropListGlyph.draw(GetBatcher());
		
		// The confirm button is drawn at half size until exactly two cards are picked for the
		// drop.
		if (dropPack.numCards == 2) {
			sizeCoeff = 1;
		}
		
		centerButtonSprite.draw(GetBatcher(),sizeCoeff);
		okDropListGlyphCenter.draw(GetBatcher(),sizeCoeff);
		
		DrawPack(dropPack, false);
	}
	
	@Override
	public int CheckMessageMove() { 
		
		int type;
		Object netMess;
		cSocketMessage.Move1000Message m;
		
		netMess = GetNetMessage();
		
		if (netMess == null) {
			return 0;
		}
		
		type = 0;
		if (netMess.getClass() == cSocketMessage.Move1000Message.class) {
			m = (cSocketMessage.Move1000Message) netMess;
			lastMessageID = m.id;
			
			cCard firstCard;
			//first card	
			firstCard = players[playerHand].pack.TakeCard(m.card.suit, m.card.power); 

			// If the card is not in the mover's hand, the message is destroyed and 0 is returned,
			// as if nothing arrived.
			if (firstCard == null) {
				System.err.println("ERROR card free:" + freePack.numCards);
				DestroyMessage(m);
				return 0;
			}
			
			firstCard.turned = false;
			// The card is placed under the mover's seat index, so the table pack keeps track of
			// who played it.
			tablePack.AddCard(firstCard, playerHand);

			gdxGame.playSound(gdxGame.assets.moveCardSound);	
			type = 1;
			startMariage = m.startMariage;
			if (gdxGame.settings.internetGame && (gdxGame.netClient != null)) {
				gdxGame.netClient.SendProcessOK(((cSocketMessage.cBaseMessage)netMess).id);
			}
			DestroyMessage(m);
			return type;
		} else if (netMess.getClass() == cSocketMessage.Game1000TakeAllMessage.class) {
			// 100 is a separate code for take-all, kept apart from the 1 returned for a card
			// played.
			type = 100; //code of take all cards;
			takeAllCards = true;
			playerNetMove = type;
			if (gdxGame.settings.internetGame && (gdxGame.netClient != null)) {
				gdxGame.netClient.SendProcessOK(((cSocketMessage.cBaseMessage)netMess).id);
			}
			return type;
		}
		return 0;
	}
	
	@Override
	public int CheckMessageFirstBet() {
		
		Object netMess;
		cSocketMessage.Bet1000Message m;
		int type;
		
		netMess = GetNetMessage();
				
		if (netMess == null) {
			return 0;
		}
		
		type = 0;
		if (netMess.getClass() == cSocketMessage.Bet1000Message.class) {
			m = (cSocketMessage.Bet1000Message) netMess;
			lastMessageID = m.id;
			
			// The last seat's index is used only to pick whether to play the sound. The return
			// value is the received bet.
			type = NUM_PLAYERS - 1;
			if (playerHand == type) {
				gdxGame.playSound(gdxGame.assets.actionSound);
			}
			if (gdxGame.settings.internetGame && (gdxGame.netClient != null)) {
				gdxGame.netClient.SendProcessOK(((cSocketMessage.cBaseMessage)netMess).id);
			}
			
			type = m.bet;
			DestroyMessage(m);
			return type;
		}
		return 0;
	}
	
	public int CheckMessageVistBet() {
		
		Object netMess;
		cSocketMessage.Bet1000Message m;
		int type;
		
		netMess = GetNetMessage();
		
		if (netMess == null) {
			return 0;
		}
		
		type =  0;
		if (netMess.getClass() == cSocketMessage.Bet1000Message.class) {
			m = (cSocketMessage.Bet1000Message) netMess;
			lastMessageID = m.id;
			
			type = NUM_PLAYERS - 1;
			if (playerHand == type) {
				gdxGame.playSound(gdxGame.assets.actionSound);
			}
			if (gdxGame.settings.internetGame && (gdxGame.netClient != null)) {
				gdxGame.netClient.SendProcessOK(((cSocketMessage.cBaseMessage)netMess).id);
			}
			
			type = m.bet;
			DestroyMessage(m);
			return type;
		}
		
		return 0;
	}
	
	@Override
	public int CheckMessageSecondBet() { 
		
		Object netMess;
		cSocketMessage.Bet1000Message m;
		int type;
		
		netMess = GetNetMessage();
		
		if (netMess == null) {
			return 0;
		}
		
		type = 0;
		if (netMess.getClass() == cSocketMessage.Bet1000Message.class) {
			m = (cSocketMessage.Bet1000Message) netMess;
			type = NUM_PLAYERS - 1;
			lastMessageID = m.id;
			
			if (playerHand == type) {
				gdxGame.playSound(gdxGame.assets.actionSound);
			}
			if (gdxGame.settings.internetGame && (gdxGame.netClient != null)) {
				gdxGame.netClient.SendProcessOK(((cSocketMessage.cBaseMessage)netMess).id);
			}
			
			type = m.bet;
			DestroyMessage(m);
			return type;
		}
		
		return 0;
	}
	
	
	int CheckMessageDarkQuestion() { 
	
		
		Object netMess;
		cSocketMessage.Bet1000Message m;
		int type;
		
		netMess = GetNetMessage();
		
		if (netMess == null) {
			return 0;
		}
		
		type = 0;
	if (netMess.getClass() == cSocketMessage.Bet1000Message.class) {
			m = (cSocketMessage.Bet1000Message) netMess;
			lastMessageID = m.id;
			
		
			if (gdxGame.settings.internetGame && (gdxGame.netClient != null)) {
				gdxGame.netClient.SendProcessOK(((cSocketMessage.cBaseMessage)netMess).id);
			}
			
			type = m.bet;
			DestroyMessage(m);
		}
		
		return type;
	}

	public int CheckMessageDrop() {
		int type;
		Object netMess;
		
		netMess = GetNetMessage();
		
		if (netMess == null) {
			return 0;
		}
		
		type = 0;
		if (netMess.getClass() == cSocketMessage.DropCard1000Message.class) {
			gdxGame.playSound(gdxGame.assets.moveCardSound);
			cSocketMessage.DropCard1000Message m = (cSocketMessage.DropCard1000Message) netMess;			
			lastMessageID = m.id;
			
			int i;
			// The turn passes to the declarer before the payload is checked, so playerHand changes
			// even when -1 is returned.
			playerHand = maxBetPlayer;
			
			// A negative suit in the first card gives -1, and no cards are moved.
			if (m.cards[0].suit < 0) {
				return -1;
			}
			
			// Exactly two cards move from the declarer's hand to freePack. The message must carry
			// at least two cards.
			for (i = 0; i < 2; i++) {
				cCard card;
				card = players[maxBetPlayer].pack.TakeCard(m.cards[i].suit, m.cards[i].power);
				freePack.AddCard(card);
			}
			
			return 1;
		}
		
		return 0;
	}
	
	public int maxBetPlayer;
	TextActor betListText;
	TextActor betListTextTrump;
	cBaseBetList firstBetList;
	Image plusSuitImage;
	Image minusSuitImage;
	Image minusPowerImage;
	Image plusPowerImage;
	void CreateFirstBetRoundList() {
		
		firstBetList = new cPreferanseFirstBetList(this, betStr);
		firstBetLeft = firstBetList.AddLeftButton(passStr, 0.7F, 1.0F, new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				gdxGame.playSound(gdxGame.assets.actionSound);
				playerNetMove = -1;						
		    	BetRoundMove(firstBetRound);
		            }
		});
		
		betLeftBez3 = firstBetList.AddLeftButton(bez3Str, 0.65F, 1.0F,new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				gdxGame.playSound(gdxGame.assets.actionSound);
				playerNetMove = -1;						
				// Unlike the plain pass button, this also clears secondBetRound before the move is
				// handled.
				secondBetRound = false;
		    	BetRoundMove(firstBetRound);
		            }
		});

		
		firstBetCenter = firstBetList.AddCenterButton(playStr, 0.7F, 1.0F,new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				gdxGame.playSound(gdxGame.assets.actionSound);
				// Bet moves are sent as the bet index plus one, -1 means pass, and 0 stays what
				// the message checks return when nothing arrived.
				playerNetMove = curBet + 1;
		    	BetRoundMove(firstBetRound);					
		            }
		});
		
		firstBetCenterMizer = firstBetList.AddCenterButton(mizerStr, 0.7F, 1.0F,new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				gdxGame.playSound(gdxGame.assets.actionSound);
				// Mizer is chosen by index like other bets, so it follows the same plus-one rule.
				playerNetMove = mizerBetNum + 1;
		    	BetRoundMove(firstBetRound);
		            }
		});

		firstBetRight = firstBetList.AddRightButton(playStr, 0.7F, 1.0F,new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				gdxGame.playSound(gdxGame.assets.actionSound);
				playerNetMove = curBet + 1;
		    	BetRoundMove(firstBetRound);
		            }
		});
		
		betListText = new TextActor(gdxGame.segoeFont, "6");
		betListText.setScale(1.9F);
		betListText.setPosition(firstBetList.betListPos.x - dx*2, firstBetList.betListPos.y + dy, Align.right);
		betListText.setColor(textColor);
		firstBetList.AddObject(betListText);
		
		// Indexed by GetLang(), so there must be one entry for every value it returns.
		String [] trumpRegStr = {"БК","БК","NT"};

		betListTextTrump = new TextActor(gdxGame.segoeFont, trumpRegStr[GetLang()]);
		betListTextTrump.setScale(1.3F);
		betListTextTrump.setPosition(firstBetList.betListPos.x + (dx*2), firstBetList.betListPos.y + dy - 5, Align.left);
		betListTextTrump.setColor(textColor);
		betListTextTrump.setVisible(false);
		firstBetList.AddObject(betListTextTrump);
		
		betListTrump = CreateImage(suitsTR[0]);
		betListTrump.setSize(plusSize.x*1.2F, plusSize.y*1.2F);
		betListTrump.setPosition(firstBetList.betListPos.x + (dx*2), firstBetList.betListPos.y + dy - 5, Align.left);
		betListTrump.setVisible(false);
		firstBetList.AddObject(betListTrump);
		
		// Plus buttons sit 2*dy above their anchor and minus buttons 3*dy below it.
		final float pdy = dy *2;
		final float mdy = -dy *3; 
		
		plusSuitImage = CreateImage(plusTR);
		plusSuitImage.setSize(plusSize.x, plusSize.y);
		plusSuitImage.setPosition(plusPos.x +dx, plusPos.y + pdy, Align.center);
		plusSuitImage.setVisible(showPlus);
		plusSuitImage.addListener(new ClickListener() {
		      @Override
		      public void clicked(InputEvent event, float x, float y) {				    	
		    	  // An entry whose numTakes is negative is stepped over, but only one. Two such
		    	  // entries in a row in allBet would leave curBet on the second.
		    	  curBet++;
		    	  if (allBet[curBet].numTakes < 0) {
		    		  curBet++;
		    	  }
		    	  
		    	  InitFirstBetRoundList(false);
		            }
		          
		      @Override
		      public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
		    	  // The button shrinks by 10 while pressed and is re-centred on the same point, so
		    	  // it stays in place. touchUp restores the full size.
		    	  plusSuitImage.setSize(plusSize.x -10.0F, plusSize.y -10.0F);
		    	  plusSuitImage.setPosition(plusPos.x +dx, plusPos.y + pdy, Align.center);
		    	  return super.touchDown(event, x, y, pointer, button);
		      }
		      
		      @Override
		      public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
		    	  plusSuitImage.setSize(plusSize.x, plusSize.y);
		    	  plusSuitImage.setPosition(plusPos.x +dx, plusPos.y + pdy, Align.center);
		    	  super.touchUp(event, x, y, pointer, button);
		      }
		});
		firstBetList.AddObject(plusSuitImage);
		
		minusSuitImage = CreateImage(minusTR);
		minusSuitImage.setSize(minusSize.x, minusSize.y);
		minusSuitImage.setPosition(plusPos.x +dx, plusPos.y + mdy, Align.center);
		minusSuitImage.setVisible(showPlus);
		minusSuitImage.addListener(new ClickListener() {
		      @Override
		      public void clicked(InputEvent event, float x, float y) {				    	
		    	  // Same single skip as the plus button, going down.
		    	  curBet--;
		    	  if (allBet[curBet].numTakes < 0) {
		    		  curBet--;
		    	  }
		    	  
		    	  InitFirstBetRoundList(false);
		    }
		          
		      @Override
		      public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
			    	  minusSuitImage.setSize(minusSize.x - 10.0F, minusSize.y - 10.0F);
			    	  minusSuitImage.setPosition(plusPos.x +dx, plusPos.y +mdy, Align.center);
			    	  return super.touchDown(event, x, y, pointer, button);
		      }
		      
		      @Override
		      public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
		    	  minusSuitImage.setSize(minusSize.x, minusSize.y);
		    	  minusSuitImage.setPosition(plusPos.x +dx, plusPos.y +mdy, Align.center);
		    	  super.touchUp(event, x, y, pointer, button);
		      }
		});
		firstBetList.AddObject(minusSuitImage);
		
		minusPowerImage = CreateImage(minusTR);
		minusPowerImage.setSize(minusSize.x, minusSize.y);
		minusPowerImage.setPosition(minusPos.x - dx, minusPos.y + mdy+5, Align.center);
		minusPowerImage.setVisible(showMinus);
		minusPowerImage.addListener(new ClickListener() {
		      // Steps down one whole level of five bets. Example with mizerBetNum 10: from 13, 13
		      // - 5 = 8 would pass 10, so curBet becomes 7.
		      @Override
		      public void clicked(InputEvent event, float x, float y) {	
		    	  // skip over the mizer bet when stepping down across it
		    	  if ((curBet > mizerBetNum) &&((curBet -5) <mizerBetNum)) {
		    		  curBet-=6;
		    	  }
		    	  else {
		    		  curBet-=5;
		    	  }
		    	  InitFirstBetRoundList(false);
		      }
		          
		      @Override
		      public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
		    	  minusPowerImage.setSize(minusSize.x - 10.0F, minusSize.y - 10.0F);
		    	  minusPowerImage.setPosition(-dx + minusPos.x, mdy +minusPos.y, Align.center);
		    	  return super.touchDown(event, x, y, pointer, button);
		      }
		      
		      @Override
		      public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
		    	  minusPowerImage.setSize(minusSize.x, minusSize.y);
		    	  minusPowerImage.setPosition(-dx + minusPos.x, mdy +minusPos.y, Align.center);
		    	  super.touchUp(event, x, y, pointer, button);
		      }
		});
		firstBetList.AddObject(minusPowerImage);
		
		plusPowerImage = CreateImage(plusTR);
		plusPowerImage.setSize(plusSize.x, plusSize.y);
		plusPowerImage.setPosition(-dx + minusPos.x, pdy + minusPos.y+5, Align.center);
		plusPowerImage.setVisible(showMinus);
		plusPowerImage.addListener(new ClickListener() {
		      // Steps up one whole level of five bets. Example with mizerBetNum 10: from 7, 7 + 5
		      // = 12 would pass 10, so curBet becomes 13.
		      @Override
		      public void clicked(InputEvent event, float x, float y) {				    	
		    	  // skip over the mizer bet when stepping up across it
		    	  if ((curBet < mizerBetNum) &&((curBet +5) >=mizerBetNum)) {
		    		  curBet+=6;
		    	  }
		    	  else {
		    		  curBet+=5;
		    	  }
		    	  InitFirstBetRoundList(false);
		      }
		          
		      @Override
		      public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
		    	  plusPowerImage.setSize(plusSize.x - 10.0F, plusSize.y - 10.0F);
		    	  plusPowerImage.setPosition(-dx + minusPos.x, minusPos.y + pdy, Align.center);
		    	  return super.touchDown(event, x, y, pointer, button);
		      }
		      
		      @Override
		      public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
		    	  plusPowerImage.setSize(plusSize.x, plusSize.y);
		    	  plusPowerImage.setPosition(-dx + minusPos.x, minusPos.y + pdy, Align.center);
		    	  super.touchUp(event, x, y, pointer, button);
		      }
		});
		firstBetList.AddObject(plusPowerImage);
		
		// The bet list is built once and added to the stage. Later rounds only re-initialise it.
		stage.addActor(firstBetList);
	}
	
	@Override
	void InitSecondBetRoundList(boolean isSecondRound) {
		// The second round reuses the first round's list, and the flag selects its second-round
		// state.
		InitFirstBetRoundList(isSecondRound);		
	}
}
