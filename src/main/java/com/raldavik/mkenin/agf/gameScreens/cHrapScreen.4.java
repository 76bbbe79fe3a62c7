package com.raldavik.mkenin.agf.gameScreens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.raldavik.mkenin.agf.cardPacks.cCard;
import com.raldavik.mkenin.agf.cardPacks.cCardPack;
import com.raldavik.mkenin.agf.cardPacks.cTablePackHrap;
import com.raldavik.mkenin.agf.graph.GlyphObject;
import com.raldavik.mkenin.agf.graph.GraphObject;
import com.raldavik.mkenin.agf.graph.GraphObjectText;
import com.raldavik.mkenin.agf.network.cNetworkServer;
import com.raldavik.mkenin.netmsg.cSocketMessage;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class cHrapScreen extends cBaseMultiplayerGameScreen {

	GlyphObject		bankNumGlyph;

	public cCardPack dropPack;

	cCard		fantomTrump;
	int[]		needTakes;
	int[]		numTakes;
	GlyphObject[] roundBetSayPlay;
	int[]		roundTorg;
	String[]	toBankStr;
	int numDropTableCards = 0;
	int numPlayersInRound = 0;
	int bank = 0;
	int numPass = 0;
	public int numChangeTrump = 0;
	public int lastChangeTrump = 0;
	boolean needChangeTrump = false;
	boolean lastRoundDontFindPlayer = false;
	int firstMovePlayer = -1;
	boolean waitDropCards = false;
	public boolean waitDropSecondRound = false;
	boolean waitTypeOfGame = false;
	public boolean secondPass = false;
	boolean firstFive = true;
	int numHelp = 0;
	boolean needSetSecondBet = false;
	boolean needSetFirstBet = false;
	public int lastHrapPlayer = -1;
	int lastOneTakeNum = 0;
	boolean dontStartMove = true;
	int numFives = 0;
	boolean[] dealTrump = new boolean[4];
	public int typePlayerGame = -1;
	public boolean waitDropShootOne = false;
	public boolean hiddenRound = false;
	boolean fullWin = false;
	int hrap5TakePoints = 0;
	int bankBonus = 0;
	int bonusPlayer = -1;
	int helperWinRound = -1;
	boolean[] playerQuit = new boolean[5];	//игрок покинул игру
	String[] hrapStr;
	public int playerNeedTake;
	int maxChangeTrump;
	Array<GraphObject> roundResultObjects;
	String[] toBankHint;
	String[] takesHint;

	@Override
	void CheckSpecialMessageServer(cNetworkServer.cMessageClient pm) {
		cSocketMessage.cSpecialMessage sm = (cSocketMessage.cSpecialMessage)pm.message;
		// The message is re-created with the client's id plus one as its sender, instead of being
		// passed on as received.
		CheckSpecialMessage(new cSocketMessage.cSpecialMessage(sm.idMsg,pm.id+1));
	}

	@Override
	public int CheckMessageMove() {

		Object om = GetNetMessage();
		if (om == null) return 0;
		// Only Move1000Message is handled. Any other message type is left in place and the method
		// returns 0.
		if (om.getClass() == cSocketMessage.Move1000Message.class) {
			cSocketMessage.Move1000Message m = (cSocketMessage.Move1000Message) om;
			lastMessageID = m.id;
			cCard c = players[playerHand].pack.TakeCard(m.card.suit,m.card.power);
			// An unknown card drops the message so it is not processed again, and 0 reports that
			// no move was made.
			if (c==null)
				{System.err.println("ERROR card free:"+freePack.numCards);
					DestroyMessage(m);
					return 0;
				}
			c.turned = false;
			tablePack.AddCard(c,playerHand);
			gdxGame.playSound(gdxGame.assets.moveCardSound);
			// The server is sent an acknowledgement only in internet games with a live client.
			if (gdxGame.settings.internetGame && gdxGame.netClient != null) gdxGame.netClient.SendProcessOK(((cSocketMessage.cBaseMessage)om).id);
			DestroyMessage(m);
			return 1;
		}
		return 0;
	}

	@Override
	void WriteGame(ObjectOutputStream os) throws IOException {
		// Every value here is read back by ReadGame in exactly this order. Adding, removing or
		// reordering a field must be done in both methods at once.
		super.WriteGame(os);
		WritePack(tablePack,os);
		os.writeUnshared(numDropTableCards);
		os.writeUnshared(numPlayersInRound);
		os.writeUnshared(bank);
		os.writeUnshared(numTakes);
		os.writeUnshared(roundTorg);
		os.writeUnshared(numPass);
		os.writeUnshared(numChangeTrump);
		os.writeUnshared(lastChangeTrump);
		os.writeUnshared(needChangeTrump);
		os.writeUnshared(lastRoundDontFindPlayer);
		os.writeUnshared(firstMovePlayer);
		os.writeUnshared(needTakes);
		WritePack(dropPack,os, false);
		os.writeUnshared(waitDropCards);
		os.writeUnshared(secondPass);
		os.writeUnshared(firstFive);
		os.writeUnshared(waitDropSecondRound);
		os.writeUnshared(numHelp);
		os.writeUnshared(needSetSecondBet);
		os.writeUnshared(needSetFirstBet);
		os.writeUnshared(lastHrapPlayer);
		os.writeUnshared(lastOneTakeNum);
		os.writeUnshared(toBankStr);
		os.writeUnshared(dontStartMove);
		os.writeUnshared(numFives);
		os.writeUnshared(dealTrump);
		os.writeUnshared(waitTypeOfGame);
		os.writeUnshared(typePlayerGame);
		os.writeUnshared(waitDropShootOne);
		os.writeUnshared(hiddenRound);
		if (fantomTrump != null)
		{
			os.writeUnshared(true);
			os.writeUnshared(fantomTrump.GetSuit());
			os.writeUnshared(fantomTrump.GetPower());
			os.writeUnshared(fantomTrump.getWidth());
			os.writeUnshared(fantomTrump.getHeight());
			os.writeUnshared(fantomTrump.getX());
			os.writeUnshared(fantomTrump.getY());
			os.writeUnshared(fantomTrump.getRotation());
		}
		else os.writeUnshared(false);
		os.writeUnshared(needDropTableCards);
		os.writeUnshared(playerNeedTake);
		os.writeUnshared(maxChangeTrump);
		os.writeUnshared(fullWin);
		os.writeUnshared(hrap5TakePoints);
		os.writeUnshared(bankBonus);
		os.writeUnshared(helperWinRound);
		os.writeUnshared(bonusPlayer);

	}

	@Override
	boolean ReadGame(ObjectInputStream is) throws IOException {
		// Any exception below is printed and turns into a false result, the same as a pack that
		// fails to read.
		if (!super.ReadGame(is)) return false;
		try {
			if (!ReadPack(tablePack,is)) return false;
			numDropTableCards = (int)is.readUnshared();
			numPlayersInRound = (int)is.readUnshared();
			bank = (int)is.readUnshared();
			numTakes = (int[])is.readUnshared();
			roundTorg = (int[])is.readUnshared();
			numPass = (Integer)is.readUnshared();
			numChangeTrump = (int)is.readUnshared();
			lastChangeTrump = (int)is.readUnshared();
			needChangeTrump = (boolean)is.readUnshared();
			lastRoundDontFindPlayer = (boolean)is.readUnshared();
			firstMovePlayer	= (int)is.readUnshared();
			needTakes = (int[])is.readUnshared();
			if (!ReadPack(dropPack,is)) return false;
			waitDropCards = (boolean)is.readUnshared();
			secondPass = (boolean)is.readUnshared();
			firstFive = (boolean)is.readUnshared();
			waitDropSecondRound = (boolean)is.readUnshared();
			numHelp = (int)is.readUnshared();
			needSetSecondBet = (boolean)is.readUnshared();
			needSetFirstBet = (boolean)is.readUnshared();
			lastHrapPlayer = (int)is.readUnshared();
			lastOneTakeNum = (int)is.readUnshared();
			toBankStr = (String[])is.readUnshared();
			dontStartMove = (boolean)is.readUnshared();
			numFives = (int)is.readUnshared();
			dealTrump = (boolean[])is.readUnshared();
			// This is read into a local first and applied after the dialogs are rebuilt below.
			boolean waitTG  = (Boolean)is.readUnshared();
			typePlayerGame = (int) is.readUnshared();
			waitDropShootOne = (boolean)is.readUnshared();
			hiddenRound = (boolean)is.readUnshared();
			// A flag precedes the trump fields. They follow in the order WriteGame writes them:
			// suit, power, width, height, x, y, rotation.
			if ((boolean)is.readUnshared())
			{
				int s = (int)is.readUnshared();
				int p = (int)is.readUnshared();
				fantomTrump = new cCard(allCardsSprites[s][p],s,p);
				float sw = (float)is.readUnshared();
				float sh = (float)is.readUnshared();
				float sx = (float)is.readUnshared();
				float sy = (float)is.readUnshared();
				float sr = (float)is.readUnshared();
				fantomTrump.setSize(sw,sh);
				fantomTrump.setPosition(sx,sy);
				fantomTrump.setOriginCenter();
				fantomTrump.setRotation(sr);
				fantomTrump.turned = false;
			}
			needDropTableCards = (boolean)is.readUnshared();
			playerNeedTake = (int)is.readUnshared();
			maxChangeTrump = (int)is.readUnshared();
			fullWin = (boolean)is.readUnshared();
			hrap5TakePoints = (int)is.readUnshared();
			bankBonus = (int)is.readUnshared();
			helperWinRound = (int) is.readUnshared();
			bonusPlayer = (int) is.readUnshared();

			InitMainPackText();
			if (waitTG) InitTypeOfDialog();
			if (firstBetRound)
			{
				InitFirstBetRoundList();
			}

			if (secondBetRound)
			{
				InitSecondBetRoundList();
				InitThirdBetRoundList();

			}
			// This is set only after the dialog and bet lists are built, so the saved value
			// overrides anything those calls left.
			waitTypeOfGame = waitTG;

			// Each label array is indexed by GetLang() and needs one entry per language.
			// lastHrapPlayer must be a valid seat whenever typePlayerGame has one of these values.
			if (typePlayerGame == 11) roundBetSayPlay[lastHrapPlayer].setText(hrapStr[GetLang()]);
			else if (typePlayerGame == 13) roundBetSayPlay[lastHrapPlayer].setText(new String[]{"Стреляю", "Стріляю", "Shoot"}[GetLang()]);
			else if (typePlayerGame == 12) roundBetSayPlay[lastHrapPlayer].setText(new String[]{"Вертолет", "Гелікоптер", "Helicopter"}[GetLang()]);
			else if (typePlayerGame == 14) roundBetSayPlay[lastHrapPlayer].setText(new String[]{"Заворачиваю", "Загортаю", "Hidden"}[GetLang()]);

			if (playerDeal >= 0 && firstBetRound) playerNames[playerDeal].setColor(Color.YELLOW);
			for (int t = 0; t < NUM_PLAYERS; t++)
			{

				if (playerNames != null) {
					playerNames[t].setText(playersNames[t] + " (" + points[t] + ") ");
					// Name colours are green for roundTorg 11 or more, olive for 2 or 3, and white
					// otherwise.
					if (roundTorg[t] >= 11) playerNames[t].setColor(Color.GREEN);
					else if (roundTorg[t] == 2 || roundTorg[t] == 3) playerNames[t].setColor(Color.OLIVE);
					else playerNames[t].setColor(Color.WHITE);
				}
			}
			if (playerPack.numCards > 0) {
				// In a hidden round the hand stays face down and unsorted.
				if (hiddenRound) {
					InitHiddenDialog();
					for (int t = 0; t < playerPack.numCards; t++)
						playerPack.cards[t].turned = true;
				} else {
					playerPack.SetSuitTrump(trumpSuit);
					playerPack.SortPack();
					playerPack.CreateCardsPositions();
				}
			}
			// The first card of the main pack is turned face up again except when typePlayerGame
			// is 14.
			if (mainPack.numCards > 0 && typePlayerGame != 14) {
				mainPack.rotateFirstCard = true;
				mainPack.turnFirstCard = true;
				mainPack.ChangeCard(mainPack.cards[0]);
			}
			bankNumGlyph.setText(String.valueOf(bank));
			for (int t = 0; t < tablePack.numCards; t++)
			{
				tablePack.cards[t].turned = false;
				tablePack.cards[t].setOriginCenter();
				float ca = ((cTablePackHrap)tablePack).cardAngle[((cTablePackHrap) tablePack).GetPlayer(t)];
				if (tablePack.cards[t].moveTime > 0) {
					// A zero cardAngle counts as unset. A card still moving falls back to the
					// middle of its owner's fan, for example start 30 and end 90 give 60.
					if (ca == 0) ca =  players[(((cTablePackHrap)tablePack).GetPlayer(t))].pack.startAngle + (players[(((cTablePackHrap)tablePack).GetPlayer(t))].pack.endAngle - players[(((cTablePackHrap)tablePack).GetPlayer(t))].pack.startAngle) / 2f;
					// The near-zero duration snaps a card that was mid-flight when saved onto its
					// target place.
					tablePack.cards[t].MoveToPosition(tablePack.cards[t].targetPlace.x, tablePack.cards[t].targetPlace.y, ca,0.001f);
				}
				else {
					// A settled card with no stored angle takes its owner's start angle instead.
					if (ca == 0) ca = players[(((cTablePackHrap) tablePack).GetPlayer(t))].pack.startAngle;
					tablePack.cards[t].rotate(ca);
				}
			}

			return true;
		}
		catch (Exception e)
		{
			e.printStackTrace();

		}
		return false;
	}

	@Override
	boolean InitGameIcons() {
		if (!super.InitGameIcons()) return false;
		InitGameIconRules("Hrap");
		return true;
	}

	@Override
	void RenderRoundResult() {
			if (NUM_PLAYERS == players.length && showRoundResult) {
				if (roundResultSprite == null) return;
				roundResultSprite.draw(GetBatcher());
				for (int t = 0; t < NUM_PLAYERS; t++) {
					// && binds tighter than ||. A player who quit is always struck out, and a
					// negative roundTorg strikes a player out only when lastRoundDontFindPlayer is
					// false.
					if (roundTorg[t] < 0 && !lastRoundDontFindPlayer || playerQuit[t]) {
						GetBatcher().draw(lineTR, roundResultPointsPos[t].x - 40, roundResultPointsPos[t].y - 8, 80, 17);

					}
				}
				for (int t = 0; t < NUM_PLAYERS; t++)
					if (!playerQuit[t])
						roundResultNamesGlyph[t].draw(GetBatcher());
				for (int t = 0; t < NUM_PLAYERS; t++) {
					if (roundResultPointsGlyph[t] != null && !playerQuit[t])
						roundResultPointsGlyph[t].draw(GetBatcher());
				}
				RenderRoundResultAdd();
			}

	}

	@Override
	void InitRoundResultPoints(boolean show) {
		// When lastRoundDontFindPlayer is set, the older result layout is used instead of the one
		// built here.
		if (lastRoundDontFindPlayer) {
			InitRoundResultPointsOld(show);
			return;
		}

		if (roundResultSprite == null) return;
		// The list is cleared first so repeated calls do not stack duplicate labels.
		roundResultObjects.clear();
		roundResultText = new String[NUM_PLAYERS];
		roundResultPointsGlyph = new GraphObjectText[NUM_PLAYERS];
		for (int t = 0; t < NUM_PLAYERS; t++) {
			// Only players with a non-negative roundTorg who have not quit get result labels.
			if (roundTorg[t] >= 0 && !playerQuit[t]) {
				int ntake = numTakes[t];
				// The hrap player's shown trick count is raised by three only when fixed hrap
				// points were paid and no helper won.
				if (hrap5TakePoints > 0 && t == lastHrapPlayer && helperWinRound < 0) ntake += 3;
				String s = takesHint[GetLang()] + ntake;
				GraphObjectText gt = new GraphObjectText(gdxGame.segoeFontBold, s);
				gt.setScale(0.5f);
				gt.setPosition(roundResultPointsPos[t].x, roundResultPointsPos[t].y + 90, Align.center);
				gt.setColor(textColor);
				roundResultObjects.add(gt);
				// On a full win only the helper gets a plus line, or, when there is no helper,
				// players whose roundTorg is 11.
				if (fullWin) {
					if (helperWinRound >= 0) {
						if (t == helperWinRound) {
							s = "+" + lastOneTakeNum;
							gt = new GraphObjectText(gdxGame.segoeFontBold, s);
							gt.setScale(0.6f);
							gt.setPosition(roundResultPointsPos[t].x, roundResultPointsPos[t].y + 50, Align.center);
							gt.setColor(new Color(0, 0.8f, 0, 1));
							roundResultObjects.add(gt);
						}
					} else {
						if (roundTorg[t] == 11) {
							s = "+" + lastOneTakeNum;
							gt = new GraphObjectText(gdxGame.segoeFontBold, s);
							gt.setScale(0.6f);
							gt.setPosition(roundResultPointsPos[t].x, roundResultPointsPos[t].y + 50, Align.center);
							gt.setColor(new Color(0, 0.8f, 0, 1));
							roundResultObjects.add(gt);
						}

					}
				} else {
					if (helperWinRound >= 0) {
						if (t == helperWinRound && numChangeTrump > 0 && hrap5TakePoints > 0) {
							// The helper's first three tricks are not counted here. With
							// hrap5TakePoints 20, four tricks and lastOneTakeNum 5 it shows 20 +
							// (4 - 3) * 5 = 25.
							int n = hrap5TakePoints + (numTakes[t] - 3) * lastOneTakeNum;
							if (bonusPlayer == t) n+= bankBonus;
							s = "+" + n;
							gt = new GraphObjectText(gdxGame.segoeFontBold, s);
							gt.setScale(0.6f);
							gt.setPosition(roundResultPointsPos[t].x, roundResultPointsPos[t].y + 50, Align.center);
							gt.setColor(new Color(0, 0.8f, 0, 1));
							roundResultObjects.add(gt);
						} else if (numTakes[t] > 0) {
							int n = (numTakes[t]) * lastOneTakeNum;
							if (bonusPlayer == t) n+= bankBonus;
							s = "+" + n;
							gt = new GraphObjectText(gdxGame.segoeFontBold, s);
							gt.setScale(0.6f);
							gt.setPosition(roundResultPointsPos[t].x, roundResultPointsPos[t].y + 50, Align.center);
							gt.setColor(new Color(0, 0.8f, 0, 1));
							roundResultObjects.add(gt);
						}
					} else {
						if (numTakes[t] > 0 || (hrap5TakePoints > 0 && t == lastHrapPlayer)) {
							if (t == lastHrapPlayer && numChangeTrump > 0 && hrap5TakePoints > 0) {
								// The hrap player gets the fixed points plus every trick. With
								// hrap5TakePoints 20, two tricks and lastOneTakeNum 5 it shows 20
								// + 2 * 5 = 30.
								int n = hrap5TakePoints + numTakes[t] * lastOneTakeNum;
								if (bonusPlayer == t) n+= bankBonus;
								s = "+" + n;
								gt = new GraphObjectText(gdxGame.segoeFontBold, s);
								gt.setScale(0.6f);
								gt.setPosition(roundResultPointsPos[t].x, roundResultPointsPos[t].y + 50, Align.center);
								gt.setColor(new Color(0, 0.8f, 0, 1));
								roundResultObjects.add(gt);
							} else {
								int          n   = lastOneTakeNum * numTakes[t];
								// The bonus player gets bankBonus on top of the trick points.
								// Anyone else who took all NUM_CARDS_ON_PLAYER tricks is shown a
								// single lastOneTakeNum, not that value times the tricks.
								if (bonusPlayer == t) n+= bankBonus;
								else if (numTakes[t] == NUM_CARDS_ON_PLAYER) n = lastOneTakeNum;
								s = "+" + n;
								gt = new GraphObjectText(gdxGame.segoeFontBold, s);
								gt.setScale(0.6f);
								gt.setPosition(roundResultPointsPos[t].x, roundResultPointsPos[t].y + 50, Align.center);
								gt.setColor(new Color(0, 0.8f, 0, 1));
								roundResultObjects.add(gt);
							}
						}
					}
				}
				// A non-null entry marks a payment to the bank and is shown in red. Other players
				// keep a null points glyph, which the render code skips.
				if (toBankStr[t] != null) {
					roundResultPointsGlyph[t] = new GraphObjectText(gdxGame.segoeFontBold, toBankHint[GetLang()]);
					roundResultPointsGlyph[t].setScale(0.5f);
					roundResultPointsGlyph[t].setColor(textColor);
					roundResultPointsGlyph[t].setPosition(roundResultPointsPos[t].x, roundResultPointsPos[t].y,
						Align.center);
					gt = new GraphObjectText(gdxGame.segoeFontBold, toBankStr[t]);
					gt.setScale(0.6f);
					gt.setPosition(roundResultPointsPos[t].x, roundResultPointsPos[t].y - 35, Align.center);
					gt.setColor(Color.RED);
					roundResultObjects.add(gt);

				}
			}
		}

		// This keeps the continue hint at least 20 pixels below the result panel.
		if (continueHintGlyph.getY(Align.top) > roundResultSprite.getY() - 20) continueHintGlyph.setPosition(tableHintPos.x,roundResultSprite.getY()-20,Align.center);

	}
}
