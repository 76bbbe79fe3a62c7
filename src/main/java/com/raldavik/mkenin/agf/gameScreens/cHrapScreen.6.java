package com.raldavik.mkenin.agf.gameScreens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.raldavik.mkenin.agf.cardPacks.cCard;
import com.raldavik.mkenin.agf.cardPacks.cCardPack;
import com.raldavik.mkenin.agf.cardPacks.cPlayerCardPack;
import com.raldavik.mkenin.agf.graph.GlyphObject;
import com.raldavik.mkenin.agf.graph.GraphObject;
import com.raldavik.mkenin.agf.graph.cBaseBetList;
import com.raldavik.mkenin.netmsg.cSocketMessage;

public class cHrapScreen extends cBaseMultiplayerGameScreen {
	public int minDrop = 1;
	int[] needTakes;
	int[] numTakes;
	int numPlayersInRound = 0;
	int bank = 0;// банк сдачи
	int numPass = 0;// кол-во пасов в круге торга
	public int numChangeTrump = 0; // с какой карты предлагается игра, указывает на карту в mainPack
	public int lastChangeTrump = 0; // на какой карте остановились перебирать масти(отображалось на экране)
	boolean needChangeTrump = false;// надо ли перебирать масти
	boolean lastRoundDontFindPlayer = false; // последний круг при перемицовке
	int firstMovePlayer = -1;
	boolean waitDropCards = false; // ждем сброс карт по ходу игры
	public boolean waitDropSecondRound = false;// ждем в каком ходу обменяли
	boolean waitTypeOfGame = false; // после того, как секвестровались, ждем по какой игре играем
	public boolean secondPass = false; // ждем пас на 68 или 69
	boolean firstFive = true; // первое пятерное мизер или помощь
	int numHelp = 0; // кол-во помощей
	boolean needSetSecondBet = false; // если walk то ставим помощь только первому
	public int lastHrapPlayer = -1; // игрок, который забрал прикуп
	int numFives = 0; // кол-во признавшихся игроков
	boolean[] dealTrump = new boolean[4]; // какая масть выпадала на перемицовку

	public int typePlayerGame = -1; // 11 - игра 12 гульба мизер 13 соло 14 - миз
									// 134 - обезьянничаем 135 - буу 111 - с покупкой
	public boolean waitDropShootOne = false; // ждем что скинет на карту в солке
	public boolean hiddenRound = false;
	boolean[] playerQuit = new boolean[5]; // запоминаем игроков вышедших из круга
	boolean[] playerAFK = new boolean[5];
	public int playerNeedTake;

	int maxChangeTrump;
	int baseBet;

	cBaseBetList firstBetList,secondBetList,thirdBetList;

	Array<GraphObject> roundResultObjects;
	GlyphObject okDropListGlyphCenter;
	GlyphObject[] roundBetSayPass;
	GlyphObject[] roundBetSayPlay;
	GlyphObject[] roundBetSayHelp;
	GlyphObject[] roundBetSayFive;
	GlyphObject titleDropListGlyph;
	GlyphObject titleChangeListGlyph;

	TextureRegion[] suitsTR;
	/**
	 * Per-player bid state: at most -2 keeps the player out of the round, -1 is pass, 0 not yet
	 * spoken, 2 help, 3 five, 11 and above a play bid.
	 */
	int[] roundTorg;
	public cCardPack dropPack; // второй кадполисет

	// в конец потока торга
	void OnEndTorgFirstBet()
	{
		firstBetRound = false;
		SetFindPlayer();
		InitTypeOfDialog();
		waitTypeOfGame = true;
	}

	// находим игрока игры
	void SetFindPlayer()
	{
		// The finder becomes both first mover and taker, so later rounds start from this seat.
		firstMovePlayer = playerHand;
		lastHrapPlayer = playerHand;
		needTakes[playerHand] = playerNeedTake;
		for (int i = 0; i < NUM_PLAYERS; i++){
			if (i == playerHand)
			{
				playerNames[i].setColor(Color.GREEN);
			}
			else {
				if (playerAFK[i])
				{
					playerNames[i].setColor(halfWhiteColor);
				}
				else {
					playerNames[i].setColor(Color.WHITE);
				}
			}
		}

		if (playerHand == 0 && gdxGame.settings.internetGame && onlineGame)
		{
			// Only the local seat 0 sends a bet cap, and only online: the lower of its points and
			// twice the bank, e.g. 300 points and bank 100 give 200.
			int maxBet = Math.min(points[0], bank * 2);
			cSocketMessage.HoldemStartBetMessage sbb = new cSocketMessage.HoldemStartBetMessage(
					maxBet);
			if (gdxGame.netClient != null)
			{
				SendMessage(sbb);
			}

		}

		InitSecondBetRoundList();
		InitThirdBetRoundList();
		numPass = 0;
	}

	// обработка кликов на втором потоке торга
	@Override
	void OnSecondBetRoundMove(int value)
	{
		if (value < 0)
		{
			roundTorg[playerHand] = -1;
		}
		else {
			if (playerHand == 0 && gdxGame.settings.internetGame && onlineGame)
			{
				// In this round the cap is the bank alone, e.g. 300 points and bank 100 give 100.
				int maxBet = Math.min(points[0], bank);
				cSocketMessage.HoldemStartBetMessage sbb = new cSocketMessage.HoldemStartBetMessage(
						maxBet);
				if (gdxGame.netClient != null)
				{
					SendMessage(sbb);
				}

			}
			// Any non-pass answer counts as help, including a five in the second circle.
			numHelp++;
			if (secondPass)
			{
				numFives++;
				roundTorg[playerHand] = 3;
				// Only the first five can move the first mover, and never in game type 12.
				if (firstFive)
				{
					if (typePlayerGame != 12)
					{
						firstMovePlayer = playerHand;
					}

					firstFive = false;
				}
			}
			else {
				roundTorg[playerHand] = 2;
			}

			playerNames[playerHand].setColor(Color.OLIVE);
		}
		SetNextPlayerSecondBet();

		pauseTime = pauseTimeValue;
	}

	// к кому переходит поток в следующем круге
	void SetNextPlayerSecondBet()
	{
		// если при пяти игроках пятерных больше одного - остальные пасуют, переходим в конец потока
		if (secondPass && numFives > 1 && NUM_PLAYERS == 5)
		{
			// Only undecided players (0) are forced to pass; spoken bids are kept.
			for (int i = 0; i < NUM_PLAYERS; i++){
				if (roundTorg[i] == 0)
				{
					roundTorg[i] = -1;
				}
			}

			OnEndTorgSecondBet();
		}
		else {
			// ищем кому дальше передать ход
			int next = GetNextPlayer(playerHand, 0);

			if (next >= 0)// передаем ход и паузим время
			{
				SetPlayerHand(next);
				pauseTime = pauseTimeValue;
				constPauseTime = constPauseValue;
			}
			else {
				// если это первое пасование, проверяем есть ли пасовавшие
				secondBetRound = false;

				boolean needSecondPass = false;
				// The second circle runs at most once, and only if someone passed in the first.
				if (!secondPass)
				{
					for (int i = 0; i < NUM_PLAYERS; i++){
						if (roundTorg[i] == -1)
						{
							needSecondPass = true;
						}
					}
				}
				else {
					needSecondPass = false;
				}

				if (needSecondPass)// если запускаем второй круг пасования
				{
					secondPass = true;
					// ищем первого игрока в круге
					next = GetNextPlayer(firstMovePlayer, -1);
					// If no one is found, this falls through and the bidding ends as usual.
					if (next >= 0)
					{
						SetPlayerHand(next);
						pauseTime = pauseTimeValue;
						constPauseTime = constPauseValue;
						needSetSecondBet = true;
						return;
					}
				}

				OnEndTorgSecondBet();
			}
		}
	}

	// в конеце потока секвестрования и в конце потока пасов
	void OnEndTorgSecondBet()
	{
		secondBetRound = false;

		int next = GetNextPlayer(firstMovePlayer - 1);
		SetPlayerHand(next);

		// сбрасываем карты пасовавших игроков
		for (int j = 0; j < NUM_PLAYERS; j++){
			// The card check stops a passer who has already dropped from dropping again or being
			// counted off twice.
			if (roundTorg[j] == -1 && players[j].pack.numCards > 0)
			{
				DropAllCards(j, gdxGame.settings.hrapAgreed.hrapCards);
				numPlayersInRound--;
			}
		}

		// проеверяем игроков у которых остались карты
		int numOwner = -1;
		// numOwner ends up as a seat only when exactly one player still has cards; with none or
		// two or more it stays -1.
		for (int j = 0; j < NUM_PLAYERS; j++){
			if (players[j].pack.numCards > 0)
			{
				if (numOwner >= 0)
				{
					numOwner = -1;
					break;
				}
				else {
					numOwner = j;
				}
			}
		}
		// если остался только один играть не надо
		if (numOwner >= 0)
		{
			numTakes[numOwner] = NUM_CARDS_ON_PLAYER;
			RoundOver();
		}
		else {

			if (typePlayerGame == 13)// соло
			{
				next = GetNextPlayer(lastHrapPlayer - 1);
				SetPlayerHand(next);
			}
			else {
				if (!firstFive)// пасуют все кроме пятерных
				{
					ChangeAllCardsToFive();// последнему игроку сбрасываем все карты
				}
				else {
					if (typePlayerGame == 14)// мизер
					{
						next = GetNextPlayer(lastHrapPlayer, 2);
						SetPlayerHand(next);
					}

					waitDropSecondRound = true;

				}
			}

			waitDropCards = true;

		}
	}

	// перемицовка
	void ChangeTrump()
	{
		for (int i = 0; i < NUM_PLAYERS; i++){
			// Players at -2 or below stay out; everyone else speaks again on the new trump.
			if (roundTorg[i] > -2)
			{
				roundTorg[i] = 0;
			}
		}
		int next = GetNextPlayer(playerDeal);
		SetPlayerHand(next);

		if (numChangeTrump < maxChangeTrump)
		{
			// поворачиваем все сданные карты
			for (int i = 0; i <= lastChangeTrump; i++){
				// The fan angle falls by 0.3 per card, shifted by the number of turns: with
				// lastChangeTrump 2, cards 0, 1 and 2 turn by 0.35, 0.05 and -0.25.
				mainPack.TurnRotateCard(mainPack.cards[i], lastChangeTrump * 0.175f - i * 0.3f);
			}

			InitMainPackText();

			// переходим на следующую карту
			lastChangeTrump++;

			int suit = mainPack.cards[numChangeTrump].GetSuit();
			// dealTrump has four slots indexed by suit, so a suit already offered is skipped,
			// while lastChangeTrump still moves on.
			if (dealTrump[suit])// если такой масти уже выпадала мы ее
								// пропускаем
			{
				numChangeTrump++;
				needChangeTrump = true;
			}
			else {
				numPass = 0;
				firstBetRound = true;
				dealTrump[suit] = true;
				trumpSuit = mainPack.cards[numChangeTrump].GetSuit();

				playerPack.SetSuitTrump(trumpSuit);
				playerPack.SortPack();
				playerPack.CreateCardsPositions();
				InitFirstBetRoundList();
			}

			pauseTime = pauseTimeValue * 2;
			constPauseTime = pauseTime;

		}
		else {
			// проеверяем способны ли играть игроки по очкам
			// если да то оканчиваем раунд
			// если нет - перемицовка без игры
			DontFindPlayer();
		}
	}

	void DontFindPlayer()
	{
		lastHrapPlayer = -1;
		boolean needStartNewRound = false;

		for (int i = 0; i < NUM_PLAYERS; i++){
			// A new round is started if any remaining player who has not quit can still cover
			// baseBet.
			if (roundTorg[i] > -2 && !playerQuit[i] && points[i] >= baseBet)
			{
				needStartNewRound = true;
			}
		}

		if (needStartNewRound)
		{
			lastRoundDontFindPlayer = true;
			// рассчитываем раунд
			InitPointsList();
			SetRoundOver();
		}
		else {

			for (int i = 0; i < NUM_PLAYERS; i++){
				if (roundTorg[i] > -2 && !playerQuit[i])
				{
					roundTorg[i] = 0;
				}
			}

			// иначе продолжаем перемицовку со следующей сданной карты
			trumpSuit = mainPack.cards[numChangeTrump - 1].GetSuit();
			playerPack.SetSuitTrump(trumpSuit);
			playerPack.SortPack();
			playerPack.CreateCardsPositions();
			startGameRound = true;// флаг продолжить раунд
		}
	}

	// нарисовать масть первого бет листа
	void InitFirstBetRoundList()
	{
		firstBetList.hide();
		firstBetList.RemoveObjects();
		
		Image suitImage = this.CreateImage(suitsTR[trumpSuit]);
		suitImage.setSize(130, 130);
		suitImage.setPosition(betListPos.x, betListPos.y + 15, Align.center);

		firstBetList.AddObject(suitImage);
	}

	// тоже для второго бет листа
	void InitSecondBetRoundList()
	{
		secondBetList.hide();
		secondBetList.RemoveObjects();
		
		Image suitImage = this.CreateImage(suitsTR[trumpSuit]);
		suitImage.setSize(130, 130);
		suitImage.setPosition(betListPos.x, betListPos.y + 15, Align.center);

		secondBetList.AddObject(suitImage);
	}

	// тоже для третьего бет листа
	void InitThirdBetRoundList()
	{
		thirdBetList.hide();
		thirdBetList.RemoveObjects();
		
		Image suitImage = this.CreateImage(suitsTR[trumpSuit]);
		suitImage.setSize(130, 130);
		suitImage.setPosition(betListPos.x, betListPos.y + 15, Align.center);

		thirdBetList.AddObject(suitImage);
	}

	@Override
	public int NextPlayer(int first){
		// The search starts after first and wraps, so first itself is checked last; -1 means every
		// seat is out or AFK.
		int curP = first + 1;
		if (curP >= players.length)
		{
			curP = 0;
		}
		for (int i = 0; i < players.length; i++){

			if (roundTorg[curP] > -2 && !playerAFK[curP])
			{
				return curP;
			}
			curP++;
			if (curP >= players.length)
			{
				curP = 0;
			}
		}
		return -1;
	}

	// нарисовать сказал ли игрок
	void RenderRoundTorg()
	{
		if (players != null && roundTorg != null)
		{
			for (int i = 0; i < players.length; i++){
				if (playerCenterPoint != null
						&& playerCenterPoint[i] != null
						&& roundTorg[i] != 0
						&& roundTorg[i] > -2
						&& !waitNewRound
						&& !playerAFK[i]
						&& !(roundTorg[i] == 11 && players[i].pack.numCards == 0))
				{
					// A player who bid 11 or more and has no cards left gets no bubble.
					GetBatcher().draw(gdxGame.assets.textRoundTR, playerCenterPoint[i].x -110, playerCenterPoint[i].y - 40, 220, 80);
				}

			}
		}

		RenderStartBet();

	}

	void RenderStartBet()
	{
		for (int i = 0; i < players.length; i++){
			if (roundTorg[i] > -2
					&& roundTorg[i] != 0
					&& playerCenterPoint != null
					&& playerCenterPoint[i] != null
					&& !waitNewRound
					&& !playerAFK[i]
					&& !(roundTorg[i] == 11 && players[i].pack.numCards == 0))
			{
				if (roundTorg[i] < 0)
				{
					roundBetSayPass[i].draw(GetBatcher());
				}
				else if (roundTorg[i] >= 11)
				{
					roundBetSayPlay[i].draw(GetBatcher());
				}
				else if (roundTorg[i] == 2)
				{
					roundBetSayHelp[i].draw(GetBatcher());
				}

				else if (roundTorg[i] == 3)
				{
					roundBetSayFive[i].draw(GetBatcher());
				}
			}
		}
	}

	public boolean IsCanPlay(int id)
	{
		// Zero or negative points bar the player; help uses the same rule.
		if (points[id] > 0)
		{
			return true;
		}
		else {
			return false;
		}
	}

	public boolean IsCanHelp(int id)
	{
		if (points[id] > 0)
		{
			return true;
		}
		else {
			return false;
		}
	}

	@Override
	void RenderRoundResultAdd()
	{
		for (GraphObject roundResultObject : roundResultObjects) {
			roundResultObject.draw(GetBatcher());
		}
	}

	void InitDropListButtonsGlyph()
	{
		titleDropListGlyph = new GlyphObject(gdxGame.segoeFont, dropStr);
		titleDropListGlyph.setScale(1.2f);
		titleDropListGlyph.setPosition(betListTitlePos.x, betListTitlePos.y, Align.center);
		titleDropListGlyph.setColor(textColor);

		titleChangeListGlyph = new GlyphObject(gdxGame.segoeFont, changeStr);
		titleChangeListGlyph.setScale(1.2f);
		titleChangeListGlyph.setPosition(betListTitlePos.x, betListTitlePos.y, Align.center);
		titleChangeListGlyph.setColor(textColor);

		okDropListGlyphCenter = new GlyphObject(gdxGame.segoeFont, "OK");
		okDropListGlyphCenter.setScale(0.9f);
		okDropListGlyphCenter.setRotation(-2);
		okDropListGlyphCenter.setPosition(betCenterButPos.x, betCenterButPos.y, Align.center);
		okDropListGlyphCenter.setColor(textColor);
	}

	// рендер кнопки и труппы для сброса карт
	void RenderPlayerDropCards()
	{
		betListSprite.draw(GetBatcher());
		// The title reads as an exchange while hand plus chosen cards still fit into
		// NUM_CARDS_ON_PLAYER, and as a drop otherwise.
		if (playerPack.numCards + dropPack.numCards <= NUM_CARDS_ON_PLAYER)
		{
			titleChangeListGlyph.draw(GetBatcher());
		}
		else {
			titleDropListGlyph.draw(GetBatcher());
		}

		// These limits must stay the same as in OnTouchUpDropCards, or the OK button would look
		// enabled while the touch is refused. With 5 hrap cards up to 4 may be dropped.
		int maxNumDrop = gdxGame.settings.hrapAgreed.hrapCards - 1;
		int minNumDrop = minDrop;

		if (playerHand == lastHrapPlayer && typePlayerGame == 14)
		{
			maxNumDrop = 1;
			minNumDrop = 1;
		}
		else if (playerHand == lastHrapPlayer && typePlayerGame == 13)
		{
			if (!waitDropShootOne)
			{
				maxNumDrop = gdxGame.settings.hrapAgreed.hrapCards - 1;
				minNumDrop = gdxGame.settings.hrapAgreed.hrapCards - 1;
			}
			else {
				maxNumDrop = 1;
				minNumDrop = 1;
			}
		}
		else if (!waitDropSecondRound)
		{
			maxNumDrop = 1;
			minNumDrop = 1;
		}
		int maxDrop;
		if (typePlayerGame == 14)// мизер
		{
			maxDrop = Math.min(maxNumDrop, mainPack.numCards);
		}
		else {
			// At least numChangeTrump + 1 cards stay in mainPack, e.g. 10 cards and numChangeTrump
			// 2 allow 7.
			maxDrop = Math.min(maxNumDrop, mainPack.numCards - 1 - numChangeTrump);
		}

		// With nothing left to draw, OK may be pressed without dropping anything.
		if (maxDrop == 0)
		{
			minNumDrop = 0;
		}

		float alphaOk = 0.5f;
		if (dropPack.numCards >= minNumDrop && dropPack.numCards <= maxDrop)
		{
			alphaOk = 1;
		}

		centerButtonSprite.draw(GetBatcher(), alphaOk);
		okDropListGlyphCenter.draw(GetBatcher(), alphaOk);

		DrawPack(dropPack,false);
	}

	// определить клик на кнопку и трюппу сброса
	int OnTouchUpDropCards(Vector2 touchPos)
	{
		// Same limits as in RenderPlayerDropCards; change both together.
		int maxNumDrop = gdxGame.settings.hrapAgreed.hrapCards - 1;
		int minNumDrop = minDrop;

		if (playerHand == lastHrapPlayer && typePlayerGame == 14)
		{
			maxNumDrop = 1;// последний ход и мизер
			minNumDrop = 1;
		}
		else if (playerHand == lastHrapPlayer && typePlayerGame == 13)
		{
			if (!waitDropShootOne)
			{
				maxNumDrop = gdxGame.settings.hrapAgreed.hrapCards - 1;
				minNumDrop = gdxGame.settings.hrapAgreed.hrapCards - 1;
			}
			else {
				maxNumDrop = 1;
				minNumDrop = 1;
			}
		}
		else if (!waitDropSecondRound)
		{
			maxNumDrop = 1;
			minNumDrop = 1;
		}
		int maxDrop;
		if (typePlayerGame == 14)// мизер
		{
			maxDrop = Math.min(maxNumDrop, mainPack.numCards);
		}
		else {
			maxDrop = Math.min(maxNumDrop, mainPack.numCards - 1 - numChangeTrump);
		}

		if (maxDrop == 0)
		{
			minNumDrop = 0;
		}

		if (centerButtonSprite.getBoundingRectangle().contains(touchPos)) // верх
																		// на
																		// кнопку
		{
			if (dropPack.numCards >= minNumDrop && dropPack.numCards <= maxDrop)
			{
				gdxGame.playSound(gdxGame.assets.clickSound);
				// Returns 1 only for a press on OK with a valid count; every other touch returns
				// 0.
				return 1;
			}
			else {
				return 0;
			}
		}

		cCard card = PosUnderCard(dropPack, touchPos);// проеверяем не кликнули
														// по второму декпоисету
		if (card != null)
		{
			// Taking a card back is always allowed, even above the limit.
			dropPack.RemoveCard(card);
			playerPack.AddCard(card);

			ConstructPlayerPack(false);
		}
		else if (dropPack.numCards < maxDrop)// не сбросили еще сколько надо
		{
			card = PosUnderCard(playerPack, touchPos);// проеверяем не кликнули по карте в руках
												// игрока
			if (card != null)
			{
				// одинарный клик
				if (gdxGame.curGameSettings.singleTapMove)
				{
					((cPlayerCardPack)playerPack).checkedCard = null;
					playerPack.RemoveCard(card);//убираем ее из руки и добавляем в droppack
					dropPack.AddCard(card);
					gdxGame.playSound(gdxGame.assets.moveCardSound);
				}
				else {
					// двойной 
					if (card == ((cPlayerCardPack)playerPack).checkedCard)// убираем выделение
																// с тойже карты
					{
						((cPlayerCardPack)playerPack).checkedCard = null;//убираем ее из руки и добавляем в droppack
						playerPack.RemoveCard(card);
						dropPack.AddCard(card);
						gdxGame.playSound(gdxGame.assets.moveCardSound);
					}
					else {
						playerPack.CheckCard(card, true); // если карта не в
														// выделении добавляем
														// выделение
														// предыдущая карта снимается автоматически(в checkPack)
					}
				}
			}
			else {
				playerPack.UncheckCard();
				playerPack.CreateCardsPositions();
			}
		}
		return 0;
	}

	// сбросить карты из игрока в свалку
	public void DropCardsFromPlayer()
	{
		// The count is read first because every TakeCard(0) makes dropPack smaller.
		int maxId = dropPack.numCards;
		for (int i = 0; i < maxId; i++){
			cCard newCard = dropPack.TakeCard(0);
			gdxGame.playSound(gdxGame.assets.moveCardSound);
			freePack.AddCard(newCard);

			// A replacement is drawn in the second round or on the solo taker's first drop. The
			// taker's last miser drop and a player who has quit draw nothing.
			if ((typePlayerGame != 14 || playerHand != lastHrapPlayer)
					&& (waitDropSecondRound || (!waitDropShootOne && typePlayerGame == 13 && playerHand == lastHrapPlayer))
					&& !playerQuit[playerHand]) // проверяем не последний ход ли это  у мизера и соло
			{
				// добираем карты из прикупа
				newCard = mainPack.TakeLastCard(false);
				if (playerHand > 0)
				{
					// Cards for other seats follow the global face setting; seat 0 always sees its
					// own cards.
					newCard.turned = !globalturnedCards;
				}
				else {
					newCard.turned = false;
				}

				players[playerHand].pack.AddCard(newCard);
			}

		}

		InitMainPackText();

		playerPack.SortPack();
		playerPack.CreateCardsPositions();
	}

	// сбросить все или дали игроку
	void DropAllCards(int player, int numCards)
	{
		for (int i = 0; i < numCards; i++){
			cCard newCard = players[player].pack.TakeLastCard(false);
			gdxGame.playSound(gdxGame.assets.moveCardSound);
			freePack.AddCard(newCard);
		}

	}

	// в случае обмена всех на 5. последнему игроку - сбрасываем все и добираем
	// все, но не более чем сброшенное
	void ChangeAllCardsToFive()
	{
		// One card always stays in mainPack. With 5 hrap cards and 20 cards in mainPack, 5 are
		// dropped and 6 drawn; with only 4 in mainPack, 2 are dropped and 3 drawn.
		int maxNew = Math.min(gdxGame.settings.hrapAgreed.hrapCards + 1, mainPack.numCards - 1);

		DropAllCards(playerHand, Math.min(gdxGame.settings.hrapAgreed.hrapCards, maxNew - 1));
		for (int i = 0; i < maxNew; i++){
			cCard newCard = mainPack.TakeLastCard(false);

			if (playerHand > 0)
			{
				newCard.turned = !globalturnedCards;
			}
			else {
				newCard.turned = false;
			}

			players[playerHand].pack.AddCard(newCard);
		}

		InitMainPackText();

		playerPack.SortPack();
		playerPack.CreateCardsPositions();

		ConstructPlayerPack(false);
	}

	//создание декпоисета для сброса
	void InitDropPack()
	{
		float cardW = CARD_WIDTH / gdxGame.settings.globalCardMultipler;
		float cardH = CARD_HEIGHT / gdxGame.settings.globalCardMultipler;
		// The drop area is one card wide, centred on the bet list and 15 up like the suit image,
		// and its cards are drawn at 80 percent size.
		float widthPlaCar = cardW / 2;

		dropPack = new cCardPack(betListPos.x - widthPlaCar, betListPos.y
				+ 15, betListPos.x + widthPlaCar, betListPos.y
				+ 15);
		dropPack.SetMaxDistances(cardW, 0);
		dropPack.SetCardSize(cardW * 0.8f, cardH * 0.8f);
		dropPack.addAnimationTime = 0.5f * gdxGame.settings.globalAnimationMultipler;
	}

	@Override
	boolean GameUpdate(float deltaTime)
	{
		// Only one waiting state is handled per frame, in this order; true tells the caller the
		// frame was used.
		if (waitDropCards)
		{
			WaitDropCards(0);
			return true;
		}
		else if (waitTypeOfGame)
		{
			WaitTypeGame(0);
			return true;
		}
		else if (hiddenRound)
		{
			WaitHiddenGame(0);
			return true;
		}
		return false;
	}
}
