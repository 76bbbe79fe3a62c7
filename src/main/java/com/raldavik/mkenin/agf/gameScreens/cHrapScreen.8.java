package com.raldavik.mkenin.agf.gameScreens;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.raldavik.mkenin.agf.cardPacks.cCard;
import com.raldavik.mkenin.agf.graph.GlyphObject;
import com.raldavik.mkenin.agf.graph.cBaseBetList;
import com.raldavik.mkenin.agf.graph.cSimpleDialog;
import com.raldavik.mkenin.netmsg.cSocketMessage;

/*
 * The hrap card-game screen.
 */
public class cHrapScreen extends cBaseMultiplayerGameScreen {

	cBaseBetList firstBetList, secondBetList, thirdBetList;
	int numPlayersInRound = 0;
	int bank = 0;

	int[] numTakes, needTakes;
	int roundFinishBank = 0;
	boolean waitDropCards = false;
	boolean waitTypeOfGame = false;
	boolean needSetSecondBet = false;
	public boolean hiddenRound = false;

	cSimpleDialog typeGameDialog, hiddenDialog;

	int numRounds = 0;
	int numPlayersHaveCards = 0;
	
	Sprite returnButtonSprite;
	int needToBankForReturn=0;
	boolean dontClick = false;
	boolean playerQuit[] = new boolean[5];
	boolean playerAFK[] = new boolean[5];
	boolean playerNeedConnetBet[] = new boolean[5];
	GlyphObject addBankButtonGlyph;
	GlyphObject bankNumGlyph;
	GlyphObject roundBetSayHelp[];
	String helpStr[];
	String bankReturnStr[];
	public int playerNeedTake;
	
	int baseBet;
	int roundTorg[];
	
	void InitHiddenDialog() {
		if (hiddenDialog != null) {
			hiddenDialog.setVisible(false);
			stage.addActor(hiddenDialog);
		} else {
			String questionStr[] = { "Заворачиваю?", "Загортаю?",
					"Hidden game?" };
			hiddenDialog = new cSimpleDialog(this, questionStr[gdxGame.settings.language]);

			hiddenDialog.AddButton(yesStr, new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					WaitHiddenGame(1);
				}
			}, false, 1.5f);

			hiddenDialog.AddButton(noStr, new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					WaitHiddenGame(-1);
				}
			}, false, 1.5f);

			stage.addListener(new InputListener() {
				@Override
				public boolean handle(Event event) {
					// "event" will be of type InputEvent
					if (event instanceof InputEvent) {
						if (((InputEvent) event).isHandled() == true) {
							return false; // Event was already handled
						}
						InputEvent ie = (InputEvent) event;
						if (ie.getType() == InputEvent.Type.keyDown) {
							if (ie.getKeyCode() == Keys.BACK) {
								OnBackPressed();
								event.stop();
								return true;
							}
						}
					}
					return false;
				}
			});
			hiddenDialog.setVisible(false);
			stage.addActor(hiddenDialog);
		}
	}
	
  
	public boolean CheckVertolet() {
		boolean vert = false;
		int seventPower = 8;

		for (int i = 0; i < 4; i++)
			if (!mainPack.cards[i].turned)
				if (mainPack.cards[i].GetSuit() == trumpSuit && mainPack.cards[i].GetPower() == 8) {
					seventPower = 7;
				}

		if (players[playerHand].pack.GetCard(trumpSuit, seventPower) != null) {
			int numCards = GetNumSuit(players[playerHand].pack, trumpSuit);
			if (numCards == 2) {
				if (gdxGame.settings.hrapAgreed.vertAce6) {
					if (players[playerHand].pack.GetCard(trumpSuit, 0) != null) {
						vert = true;
					}
				} else {
					vert = true;
				}
			}
		}
		return vert;
	}

	public boolean CardWin(cCard card1, cCard card2) {
		int suit1 = card1.GetSuit();
		int suit2 = card2.GetSuit();

		if (suit1 == suit2) {
			if (card1.GetPower() >= card2.GetPower())
				return false;
			else
				return true;
		} else if (card1.GetSuit() == trumpSuit)
			return true;
		else
			return false;
	}

	void ResetHelpHints() {
		for (int i = 0; i < roundBetSayHelp.length; i++)
			roundBetSayHelp[i].setText(helpStr[GetLang()]);
	}
	
	@Override
	public int CheckMessageFirstBet() {
		Object msg = GetNetMessage();
		if (msg == null)
			return 0;

		if (msg.getClass() == cSocketMessage.Bet1000Message.class) {
			cSocketMessage.Bet1000Message bm = (cSocketMessage.Bet1000Message) msg;
			lastMessageID = bm.id;
			int id = NUM_PLAYERS - 1;
			if (playerHand == id) {
				gdxGame.playSound(gdxGame.assets.actionSound);
			}

			if (gdxGame.settings.internetGame) {
				if (gdxGame.netClient != null) {
					gdxGame.netClient.SendProcessOK(((cSocketMessage.cBaseMessage) msg).id);
				}
			}

			int bet = bm.bet;
			DestroyMessage(bm);
			return bet;
		} else {
			return 0;
		}
	}

	@Override
	public int CheckMessageSecondBet() {
		Object msg = GetNetMessage();
		if (msg == null)
			return 0;

		if (msg.getClass() == cSocketMessage.Bet1000Message.class) {
			cSocketMessage.Bet1000Message bm = (cSocketMessage.Bet1000Message) msg;
			int id = NUM_PLAYERS - 1;
			lastMessageID = bm.id;
			if (playerHand == id) {
				gdxGame.playSound(gdxGame.assets.actionSound);
			}

			if (gdxGame.settings.internetGame) {
				if (gdxGame.netClient != null) {
					gdxGame.netClient.SendProcessOK(((cSocketMessage.cBaseMessage) msg).id);
				}
			}

			int bet = bm.bet;
			DestroyMessage(bm);
			return bet;
		} else {
			return 0;
		}
	}

	@Override
	boolean CheckSystemMessage(Object mess) {
		// network places are turned into seats relative to the local player
		if (mess.getClass() == cSocketMessage.PlayerJoinToGameMessage.class) {
			cSocketMessage.PlayerJoinToGameMessage pj = (cSocketMessage.PlayerJoinToGameMessage) mess;
			int id = pj.place - myID;
			if (id < 0)
				id = id + players.length;

			OnJoinPlayer(id, pj.name, pj.gold);
			return true;
		} else if (mess.getClass() == cSocketMessage.cPlayerExit.class) {
			cSocketMessage.cPlayerExit pe = (cSocketMessage.cPlayerExit) mess;

			int id = pe.plID - myID;
			if (id < 0) {
				id = id + players.length;
			}
			OnExitPlayer(id);
			return true;
		} else if (mess.getClass() == cSocketMessage.cPlayerAFK.class) {
			cSocketMessage.cPlayerAFK pe = (cSocketMessage.cPlayerAFK) mess;

			int id = pe.plID - myID;
			if (id < 0) {
				id = id + players.length;
			}

			if (playerNames[id] != null) {
				playerNames[id].setColor(halfWhiteColor);
			}

			playerAFK[id] = true;
			return true;
		} else if (mess.getClass() == cSocketMessage.cPlayerAFKClear.class) {
			cSocketMessage.cPlayerAFKClear pe = (cSocketMessage.cPlayerAFKClear) mess;

			int id = pe.plID - myID;
			if (id < 0) {
				id = id + players.length;
			}
			ClearAFK(id);
			return true;
		}

		else if (mess.getClass() == cSocketMessage.HoldemCombMessage.class) {
			cSocketMessage.HoldemCombMessage pe = (cSocketMessage.HoldemCombMessage) mess;
			int myid = myID;
			for (int i = 0; i < players.length; i++) {
				if (myid < pe.combCode.length)
					points[i] = pe.combCode[myid];
				myid++;
				if (myid >= players.length)
					myid = 0;
			}

			System.arraycopy(points, 0, prevPoints, 0, NUM_PLAYERS);
			for (int i = 0; i < players.length; i++) {
				if (!playerQuit[i]) {
					points[i] -= baseBet;
				}
			}
			UpdatePlayersNames();
			numRounds = 2;
			return true;
		}
		return super.CheckSystemMessage(mess);
	}

	void UpdatePlayersNames() {
		int id = 0;

		for (int i = 0; i < NUM_PLAYERS; i++) {
			id = i;

			if (playerNames != null) {
				if (playerQuit[id])
					playerNames[i].setText("");
				else
					playerNames[i].setText(playersNames[id] + " (" + points[id] + ") ");
			}
		}
	}
	
	@Override
	void SetRoundOver() {
		if (onlineGame && gdxGame.settings.internetGame) {
			cSocketMessage.HoldemCombMessage hc = new cSocketMessage.HoldemCombMessage();
			hc.combCode = new int[NUM_PLAYERS];
			for (int i = 0; i < NUM_PLAYERS; i++) {
				hc.combCode[i] = points[i] - prevPoints[i];
			}
			SendMessage(hc);

			if (bank == 0) {
				SendMessage(new cSocketMessage.cHoldemRoundOver(0));
			}
		}

		roundFinishBank = bank;
		CalcToBankReturn();
		addBankButtonGlyph.setText(bankReturnStr[GetLang()]+needToBankForReturn);
		timeToRoundOver = System.currentTimeMillis();

		showTimeDigits = false;
		SetPlayerHand(0);
		for (int i = 0; i < NUM_PLAYERS; i++)
			DropAllCards(i, players[i].pack.numCards);
		super.SetRoundOver();
	}
	
	void OnExitPlayer(int id) {

		playerQuit[id] = true;
		playerNames[id].setText("");

		if (!IsRoundOver() && !gameOver) {
			if (roundTorg[id] > -2) {
				if (roundTorg[id] > -2)
					if (players[id].pack.numCards > 0) {
						if (roundTorg[id] == 11)
							needTakes[id] = playerNeedTake;
						else if (roundTorg[id] == 2 || roundTorg[id] == 3)
							needTakes[id] = 1;
						numPlayersInRound--;
					}

				numTakes[id] = 0;
				DropAllCards(id, players[id].pack.numCards);
				if (playerHand == id) {
					if (firstBetRound)
						OnFirstBetRoundMove(-1);
					else if (secondBetRound)
						OnSecondBetRoundMove(-1);
					if (waitDropCards)
						WaitDropCards(1);
					if (waitTypeOfGame)
						WaitTypeGame(1);
					if (hiddenRound)
						WaitHiddenGame(-1);
					else if (startGameRound)
						NextPlayerMoveCard();
				}
				if (numPlayersInRound == 1) {
					for (int i = 0; i < NUM_PLAYERS; i++) {
						if (i != id)
							if (roundTorg[i] > -2 && !playerQuit[i] && !playerAFK[i]) {
								numTakes[i] += Math.min(players[i].pack.numCards, NUM_CARDS_ON_PLAYER);
								break;
							}
					}

					firstBetRound = false;
					secondBetRound = false;
					waitDropCards = false;
					waitTypeOfGame = false;
					startGameRound = false;
					needSetSecondBet = false;
					hiddenRound = false;

					if (firstBetList != null)
						firstBetList.hide();
					if (thirdBetList != null)
						thirdBetList.hide();
					if (secondBetList != null)
						secondBetList.hide();
					if (typeGameDialog != null)
						typeGameDialog.hide();
					if (hiddenDialog != null)
						hiddenDialog.hide();
					if (gdxGame.settings.hrapAgreed.championat) {
						points[id] = 0;
						int win = -1;
						for (int i = 0; i < NUM_PLAYERS; i++)
							if (points[i] > 0)
								if (!playerQuit[i]) {
									if (win >= 0) {
										win = -1;
										break;
									}
									win = i;
								}
						if (win >= 0) {
							playerWin = win;
							gameOver = true;
						}
					}
					RoundOver();
				}
			}
		}
		showToast(new String[]{playersNames[id] + " вышел из игры", playersNames[id] + " вийшов з гри",
				playersNames[id] + " out of the game"});

	}
	
	@Override
	boolean CanNotSurrender() {
		if (onlineGame)
			return true;
		else
			return false;
	}
	
	@Override
	void CheckAutoNewRoundOrGame() {
		if (testMode || botMode) {
			int numPlayers = 0;
			for (int i = 0; i < NUM_PLAYERS; i++) {
				if (roundTorg[i] > -2 && !playerQuit[i])
					numPlayers++;
			}
			if (numPlayers > 1)
				super.CheckAutoNewRoundOrGame();
			return;
		}

		if (!gameOver && onlineGame && gdxGame.netServer == null && gdxGame.settings.internetGame) {
			int hand_timeout = 15000;
			if (gdxGame.settings.internetGame && gdxGame.settings.internetChampionat)
				hand_timeout = 10000;
			if (gdxGame.settings.internetGame)
				if ((timeToRoundOver != 0 && System.currentTimeMillis() - timeToRoundOver > hand_timeout) 
						|| points[0]<baseBet || playerAFK[0]) {
					if (gdxGame.settings.internetGame) {
						if (gdxGame.settings.internetChampionat) {
							if (!sendReady)
								SendMessage(new cSocketMessage.PlayerReadyMessage());
							sendReady = true;
						} else {
							cSocketMessage.cPlayerAFK afk = new cSocketMessage.cPlayerAFK(myID);
							playerAFK[0] = true;
							SendMessage(afk);
						}
					} else {
						cSocketMessage.cSpecialMessage idm = new cSocketMessage.cSpecialMessage(2, myID);
						playerAFK[0] = true;
						SendMessage(idm);
					}

					waitNewRound = true;
					ClearRoundOver();
					timeToRoundOver = 0;
				}
		} else if (points[0] == 0 && gdxGame.netServer != null && !gameOver) {
			waitNewRound = true;
			CreateAllCards();
			CreateMainPack();
			NewRound();
		}
		
	}
	
	void ClearAFK(int id) {
		playerNeedConnetBet[id] = true;
		playerAFK[id] = false;
		
		if (playerNames[id] != null) {
			playerNames[id].setColor(Color.WHITE);
		}

		if (waitNewRound && id == 0) {
			timeToRoundOver = System.currentTimeMillis();
			SetRoundOver();
			waitNewRound = false;
		}
	}

	@Override
	public void OnTouchDown(Vector2 pos3) {
		if (playerAFK[0] && points[0]>=baseBet) {
			if (returnButtonSprite.getBoundingRectangle().contains(pos3)) {
				if (gdxGame.settings.internetGame) SendMessage(new cSocketMessage.cPlayerAFKClear(myID));
				else SendMessage(new cSocketMessage.cSpecialMessage(1, myID));
				dontClick = true;
				return;
			}
		}
		else
		if (IsRoundOver() && playerNeedConnetBet[0] && roundFinishBank>0) {
			if (returnButtonSprite.getBoundingRectangle().contains(pos3)) {
				if (points[0]>=needToBankForReturn) {
					playerNeedConnetBet[0] = false;
					PlayerReturnToGame( 0, true);
				}
				dontClick = true;
				return;
			}
		}
		else
		if (startGameRound) super.OnTouchDown(pos3);
		
	}

	@Override
	void OnClick(Vector2 pos3) {
		if (dontClick) {
			dontClick = false;
			return;
		}

		super.OnClick(pos3);
	}
	
	void CalcToBankReturn() {
		if (roundFinishBank > 0 && numPlayersHaveCards > 0) {
			for (int i = 0; i < NUM_PLAYERS; i++) {
				needToBankForReturn = roundFinishBank / numPlayersHaveCards;
			}
		} else {
			needToBankForReturn = 0;
		}
	}
	
	void PlayerReturnToGame(int id, boolean direct) {
		
		points[id] -= needToBankForReturn;
		bank += needToBankForReturn;
		
		if (id == 0 && direct) {
			SendMessage(new cSocketMessage.PlayerReadyMessage()); 
			playerNames[0].setText(playersNames[0] + " (" + points[0] + ") ");
			bankNumGlyph.setText(String.valueOf(bank));
			waitNewRound = true;
			ClearRoundOver();
			timeToRoundOver = 0;
		}
	}
}
