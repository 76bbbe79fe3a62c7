/*
 * Runs a round-based UNO card game on top of the shared multiplayer card screen: it lays out
 * seats, decks and colour swatches, deals seven cards each, and then drives turns until a player
 * reaches the agreed points total. Each move, whether from a touch, the colour chooser, AutoMove
 * or a network message, is encoded as an integer in playerNetMove and handed to GameMove(0), and
 * OnGameMove interprets it. Positive values are a played card, a chosen colour or a swap target;
 * -1 draws one card and -2 passes or takes the penalty. The turn state lives in shared fields that
 * several methods read: dropCard, checkSuit, checkEnemyPack, currentSuit, needTakeCards,
 * lastNumTakeCards and nextHandSide. CheckPlayerCard and the drawing code read those fields, and
 * OnGameMove, SetPlayerHand and NewRound change them. ReadGame and WriteGame save and restore the
 * same fields in one fixed order.
 */
package com.raldavik.mkenin.agf.gameScreens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.agf.agreeds.UNOAgreed;
import com.raldavik.mkenin.agf.cardPacks.cBaseCardPack;
import com.raldavik.mkenin.agf.cardPacks.cCard;
import com.raldavik.mkenin.agf.cardPacks.cCardPack;
import com.raldavik.mkenin.agf.cardPacks.cMainPack;
import com.raldavik.mkenin.agf.cardPacks.cNineCardPack;
import com.raldavik.mkenin.agf.gamedev.OverlapTester;
import com.raldavik.mkenin.agf.gamedev.cGameRectangle;
import com.raldavik.mkenin.agf.graph.GameSettingsCreator;
import com.raldavik.mkenin.agf.graph.GlyphObject;
import com.raldavik.mkenin.agf.graph.GraphObjectGroup;
import com.raldavik.mkenin.agf.graph.GraphObjectSprite;
import com.raldavik.mkenin.agf.graph.GraphObjectText;
import com.raldavik.mkenin.agf.graph.TextActor;
import com.raldavik.mkenin.agf.graph.cBaseBetList;
import com.raldavik.mkenin.agf.graph.cGameIconCreator;
import com.raldavik.mkenin.agf.graph.cGameIconSlider;
import com.raldavik.mkenin.agf.players.cPlayerComputerUNO;
import com.raldavik.mkenin.agf.players.cPlayerHuman;
import com.raldavik.mkenin.agf.settings.cSettings;
import com.raldavik.mkenin.agf.statistic.cStatistic;
import com.raldavik.mkenin.agf.statistic.cStatisticUno;
import com.raldavik.mkenin.netmsg.cSocketMessage;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;

/**
 * Extends the multiplayer base screen and overrides its hooks for dealing, move handling, scoring,
 * rendering and save/restore; moves are turned off for automatic sending, and network messages are
 * sent explicitly from OnGameMove.
 */
public class cUNOGameScreen extends cBaseMultiplayerGameScreen {

    /**
     * Effect of one special card, looked up by suit and power: skipMove makes the next seat lose
     * its turn (or forces stacking rules), and needTakeCards is added to the running penalty the
     * next player must draw.
     */
    static public class cCardRule{

        cCardRule(boolean skipMove, int needTakeCards) {
            this.skipMove = skipMove;
            this.needTakeCards = needTakeCards;
        }

        public boolean skipMove;
        public int needTakeCards;

    }

    /**
     * Built by InitCardsRules with width NUM_CARD (15); a null entry means the card has no skip or
     * draw effect, so most lookups fall through to the plain-card branch of OnGameMove.
     */
    public cCardRule cardRule[][];  // [NUM SUIT][NUM_CARD]

    /**
     * Plain card base drawn underneath every card face and back, so tinted faces and backs share
     * one outline.
     */
    TextureRegion allCardBackGround; // фоновая текстура для карт

    /**
     * Hit area of the pass button, tested in OnTouchDownPlayerMove once the human has already
     * drawn this turn.
     */
    cGameRectangle passRect; // прямоугольник с кнопкой pass
    GraphObjectGroup buttonPass; // массив объектов кнопки pass для рисования на экране

    Vector2 arrowPos, arrowSize, passPos, passSize; // стрелка для указания следующего шага в игре, кнопка pass
    Vector2 [] suitPos; // позиция для цвета
    Vector2 suitSize; // размер для цвета

    /**
     * One colour per suit index 0..3, filled in SetDefaults; its length of four also bounds the
     * colour rotation in OnGameMove and the valid colour bets in CheckMessageMove.
     */
    Color [] unoColor = new Color[4]; // цвета карт UNO

    private Sprite arrowSprite; // спрайт для стрелки
    Sprite circleArrow; // спрайт для круговой стрелки
    Sprite circleArrowBack; // спрайт для круговой стрелки

    /**
     * Pop-up list with four colour swatches and a play button, rebuilt by InitCheckSuitListList
     * whenever a colour must be chosen.
     */
    cBaseBetList suitCheckList; // список цветов для выбора цвета

    /**
     * Round dot texture used both for the swatches in the chooser and for the current-colour
     * marker drawn over the table pile.
     */
    TextureRegion suitsTR = new TextureRegion();
    cGameRectangle []suitRect;
    /**
     * True right after a card has been played, which makes CheckPlayerCard enforce the stacking
     * rules against that card; draws, passes and skips clear it so the following seat plays
     * normally.
     */
    public boolean dropCard = true; // сброшена ли карта
    /**
     * While set, the next move value is read as a chosen colour numbered 1..4, and touches on the
     * table are ignored by OnTouchDown.
     */
    public boolean checkSuit = false; // проверяется ли масть
    /**
     * While set, the next move value is read as a seat number plus one whose hand is swapped with
     * the current player's.
     */
    public boolean checkEnemyPack = false; // проверяется ли пакет противника
    /**
     * Colour picked in the chooser, 0-based, or -1 when none is picked yet; the play button sends
     * it plus one.
     */
    int checkedSuit = -1; // выбранный цвет

    /**
     * Running penalty that stacks across draw cards; for example a two-card rule played on top of
     * another gives 4, and the next player who passes draws all of it.
     */
    public int needTakeCards = 0; // количество карт, которое нужно взять
    /**
     * Colour that overrides the top card's suit when it is 0 or more, set by a colour choice or
     * the colour rotation; -1 means the top card's own suit applies.
     */
    int currentSuit = -1; // текущая масть
    /**
     * Hint text shown above the table pile for about two seconds by SetCardHint.
     */
    GlyphObject cardHint; // надпись с подсказками

    boolean[] playerRoundOver;
    /**
     * Indexed by card power 0..14; numbered cards score their face value, powers 10–12 score 20
     * and powers 13–14 score 50, so a leftover 7 plus a power-13 card costs 57 points.
     */
    private final int[] cardPoints = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 20, 20, 20, 50, 50}; // очки за карты по достоинству

    /**
     * Online games halve the pause between moves relative to the animation multiplier; moves are
     * not auto-sent because OnGameMove builds its own messages.
     */
    public cUNOGameScreen(GdxGame gdxGame){
        super(gdxGame, "UNO", (byte) 20);
        autoSendGameMove = false;
        if(onlineGame)
            pauseTimeValue = gdxGame.settings.globalAnimationMultipler*0.5f;
        else
            pauseTimeValue = gdxGame.settings.globalAnimationMultipler*1;

        ShowList();
    }

    /**
     * Draws for the seat whose turn it is.
     */
    public void TakeCard(int num){
        TakeCard(playerHand, num);
    }

    /**
     * Draws numCards into one seat's hand, refilling the empty deck from the table pile whenever
     * it runs out. The human's cards come face up and the others follow globalturnedCards. The
     * layout is rebuilt afterwards even when nothing could be drawn.
     */
    void TakeCard(int playerNum, int numCards){
        // Recycles the table pile except its top card: with five table cards, indices 3 down to 0
        // go back to the deck face down, the former top card (index 4) is moved to index 0 and the
        // pile count becomes 1.
        if (mainPack.numCards == 0){
            int n = tablePack.numCards - 1;
            cCard card = tablePack.GetLastCard();
            for (int i = n - 1; i >= 0; i--){
                cCard card2 = tablePack.cards[i];
                card2.turned = !globalturnedCards;
                mainPack.AddCard(card2);
            }
            tablePack.cards[0] = card;
            tablePack.numCards = 1;
        }

        boolean play = false;
        // A null draw means both deck and pile are exhausted; the loop keeps trying but adds
        // nothing, so a penalty can be partly served.
        for (int i = 0; i < numCards; i++) {
            cCard card = mainPack.TakeLastCard(false);
            if (card != null){
                players[playerNum].pack.AddCard(card);
                if (playerNum == 0)
                    card.turned = false;
                else
                    card.turned = !globalturnedCards;
                // Refills again after every single draw so a long penalty can keep drawing from
                // recycled cards.
                if (mainPack.numCards == 0) {
                    int n = tablePack.numCards - 1;
                    cCard card2 = tablePack.GetLastCard();
                    for (int j = n - 1; j >= 0; j--) {
                        cCard card3 = tablePack.cards[j];
                        card3.turned = !globalturnedCards;
                        mainPack.AddCard(card3);
                    }
                    tablePack.cards[0] = card2;
                    tablePack.numCards = 1;
                }
                play = true;
            }
        }
        // The deal sound plays once per call and only if at least one card actually moved.
        if(play)
            gdxGame.playSound(gdxGame.assets.dealSound);
        ConstructPlayerPack(false);
    }

    /**
     * Interprets one move code. Branches are tried in order: a pending colour choice, then a
     * pending hand swap, then -2 for pass or penalty, then other negatives for drawing one card,
     * and otherwise the card just placed on the table. The played-card path applies scoring, card
     * rules, direction, colour and the seven/zero swaps, then passes the turn.
     */
    @Override
    void OnGameMove(int card_num) {  // функция для совершения хода
        timeStartWaitMove = System.currentTimeMillis();

        // Colour choice: the move value is 1-based, so 3 becomes currentSuit 2; the turn then
        // passes without further rule checks.
        if (checkSuit){
            checkSuit = false;
            if (NeedSendMessage())
                SendMessage(CreateBet1000Message(card_num));
            currentSuit = card_num - 1;
            SetPlayerHand(NextPlayer(playerHand));
            ConstructPlayerPack(false);
            pauseTime = pauseTimeValue;
            return;
        }

        // Hand swap after a 7: the value is the target seat plus one.
        if (checkEnemyPack){
            checkEnemyPack = false;
            if (NeedSendMessage()){
                // When a seat other than 0 is acting, the target is re-expressed as an offset from
                // that seat in the range 1..NUM_PLAYERS; with four seats, playerHand 2 and target
                // value 4 give 4+4-2=6, wrapped to 2. CheckMessageMove reverses this on the
                // receiving side.
                cSocketMessage.Bet1000Message message = CreateBet1000Message(card_num);
                if (playerHand > 0)
                    message.bet = NUM_PLAYERS + card_num - playerHand;
                if (message.bet > NUM_PLAYERS)
                    message.bet -= NUM_PLAYERS;
                SendMessage(message);
            }

            PlayersChangeCard(playerHand, card_num-1);
            int k = NextPlayer(playerHand);
            SetPlayerHand(k);

            ConstructPlayerPack(false);
            pauseTime = pauseTimeValue;
            return;
        }

        // The table's first card, placed by OnEndDealCards, is not broadcast, and it is kept from
        // triggering the seven/zero swaps below.
        boolean wasFirstCard = firstCard; // первая карта после раздачи
        if (firstCard){
            firstCard = false;
        } else {
            if (NeedSendMessage()) {
                cSocketMessage.Move1000Message message = CreateMove1000Message();
                // Draw and pass moves are sent by storing the negative code in both suit and
                // power; CheckMessageMove returns that negative suit directly as the move.
                if (card_num < 0){ // взял карту
                    message.card.suit = (byte) card_num;
                    message.card.power = (byte) card_num;
                    message.startMariage = startMariage;
                } else {
                    cCard card = tablePack.GetLastCard();
                    message.card.suit = (byte) card.GetSuit();
                    message.card.power = (byte) card.GetPower();
                    message.startMariage = startMariage;
                }
                SendMessage(message);
            }
        }

        // Pass: the current player takes the whole accumulated penalty (possibly zero), it is
        // cleared, and the turn moves on with dropCard false so the next seat is not held to the
        // stacking rules.
        if (card_num == -2){
            dropCard = false;
            TakeCard(needTakeCards);
            needTakeCards = 0;
            SetPlayerHand(NextPlayer(playerHand));
            ConstructPlayerPack(false);
            pauseTime = pauseTimeValue;
            return;
        }

        // Draw one card, allowed once per turn and only when something can be drawn: the deck has
        // cards, or the pile has more than its top card to recycle.
        if (card_num < 0) {
            needTakeCards = 0;
            if (lastNumTakeCards == 0 && (mainPack.numCards > 0 || tablePack.numCards > 1)){
                // Peeks at the card about to be drawn; with an empty deck it falls back to the
                // pile's bottom card, which the recycling in TakeCard moves into the deck last.
                cCard card = mainPack.GetLastCard(); // карта, которую сейчас возьмём
                if (card == null) {
                    card = tablePack.cards[0];
                }

                if (card != null) {
                    TakeCard(1);
                    pauseTime = pauseTimeValue;
                    lastNumTakeCards++;
                    ConstructPlayerPack(true);

                    // If the human drew a playable card, only that card is marked movable and
                    // lifted 20 pixels above the hand, either directly or by retargeting its
                    // running animation, and the turn stays open.
                    if (playerHand == 0 && CheckPlayerCard(card)){ // если мы можем сходить вытащенной картой
                        playerCanMove = false;

                        for (int i = 0; i < playerPack.numCards; i++) {
                            cCard card1 = playerPack.cards[i];
                            if (card1.GetSuit() == card.GetSuit() && card1.GetPower() == card.GetPower()) {
                                canMove[i] = true;// твоя карта найдена
                                playerCanMove = true;
                                if (card1.GetMoveTime() == 0) card1.setCenter(card.GetCenterX(), playerPack.y+20);
                                else card1.ReplaceMovePositionY(playerPack.y + 20);
                                return; // дальше не смотрим
                            }
                        }
                    }

                    // The turn also stays open while any card remains playable, while the drawn
                    // card fits, or in online games, where the pass button then ends it; otherwise
                    // control falls through to passing the turn.
                    if (playerCanMove || CheckPlayerCard(card) || onlineGame) { // ход ещё не окончен
                        return;
                    }
                }
            }

            // передаем ход
            dropCard = false;
            int k = NextPlayer(playerHand);
            SetPlayerHand(k);
            ConstructPlayerPack(false);
            return;
        }

        // From here a card has just been put on the table; powers 13 and 14 are the colour-choice
        // cards, so only lower powers update lastColorCard.
        gdxGame.playSound(gdxGame.assets.moveCardSound);
        cCard lastTableCard = tablePack.GetLastCard();
        if (lastTableCard.GetPower() < 13){
            lastColorCard = lastTableCard.GetSuit();
        }

        // A player has emptied the hand. unoRounds counts how many more times that must happen:
        // with the seven-rounds rule it starts at 7, otherwise at 0, so the first empty hand
        // finishes the player at once.
        if (players[playerHand].pack.numCards == 0){ // проверка окончания раунда
            unoRounds[playerHand]--;
            if (unoRounds[playerHand] <= 0){
                // numPlayersInGame starts at NUM_PLAYERS with the one-winner rule and at 2
                // otherwise, so the round ends either when one player is left holding cards or at
                // the first finisher; playerWinRound keeps the first finisher only.
                numPlayersInGame--;
                if (playerWinRound < 0)
                    playerWinRound = playerHand;

                // Before scoring, the finishing card's draw penalty is dealt to the next seat so
                // those cards count against that player.
                if (numPlayersInGame < 2){
                    cCardRule cardRule1 = cardRule[lastTableCard.GetSuit()][lastTableCard.GetPower()];
                    if (cardRule1 != null){
                        if (cardRule1.needTakeCards > 0){
                            needTakeCards += cardRule1.needTakeCards;
                            SetCardHintCards(needTakeCards);
                        }
                        else
                            needTakeCards = 0;

                        TakeCard(NextPlayer(playerHand), needTakeCards);
                    }
                    OnRoundOver();
                    needTakeCards = 0;
                    return;
                }
            } else {
                // Still owing rounds: the player redraws as many cards as rounds remain, for
                // example 6 after the first of seven.
                TakeCard(playerHand, unoRounds[playerHand]);
            }
        }

        // Resets per-move state; previousSuit keeps the old chosen colour for the colour rotation
        // below.
        dropCard = true;
        checkedSuit = -1;
        int previousSuit = currentSuit;
        currentSuit = -1;

        int nextHand = playerHand;

        // Special-card branch: draw penalties accumulate, for example two consecutive two-card
        // rules give 4 and the hint "4 cards".
        cCardRule cardRule = this.cardRule[lastTableCard.GetSuit()][lastTableCard.GetPower()];
        if (cardRule != null){
            if (cardRule.needTakeCards > 0){
                needTakeCards += cardRule.needTakeCards;
                SetCardHintCards(needTakeCards);
            }
            else
                needTakeCards = 0;
            // A pure skip (no penalty) advances one extra seat here, on top of the normal advance
            // below, so the next seat is jumped over; with a penalty the next seat instead faces
            // the stacking rules.
            if (cardRule.skipMove && cardRule.needTakeCards == 0) { // нужно пропустить ход
                prevHand = playerHand;
                nextHand = NextPlayer(nextHand);
                SetCardHint(new String[]{"пропуск хода", "пропуск ходу", "skip move"}[gdxGame.settings.language]);
                dropCard = false;
            }

            // Power 14 asks for a colour. With colorRound, currentSuit is raised from -1 to 0 only
            // as a flag, and the real colour is computed in the rotation block further down.
            if (lastTableCard.GetPower() == 14){ // выбор цвета
                if (gdxGame.settings.unoAgreed.colorRound)
                    currentSuit++; // цвет сменится на следующий по кругу
                else {
                    SetCardHint(new String[]{"выбор цвета", "вибір кольору", "color selection"}[gdxGame.settings.language]);
                    checkSuit = true;
                }
            }
        } else {
            // Card without a rule: the hint is cleared and the penalty dropped, except that under
            // the reverse rule a reverse played on a pending penalty carries it on to the new
            // direction.
            ResetCardHint();
            int needTakeCardsTemp = needTakeCards;
            needTakeCards = 0;
            if (lastTableCard.GetPower() == 13) { // выбор цвета
                if (gdxGame.settings.unoAgreed.colorRound)
                    currentSuit++; // цвет сменится на следующий по кругу
                else {
                    SetCardHint(new String[]{"выбор цвета", "вибір кольору", "color selection"}[gdxGame.settings.language]);
                    checkSuit = true;
                }
            } else if (lastTableCard.GetPower() == 11){ // смена направления
                if (gdxGame.settings.unoAgreed.reverse){ // реверс
                    if (needTakeCardsTemp > 0){
                        SetCardHint(new String[]{"реверс", "реверс", "reverse"}[gdxGame.settings.language]);
                        needTakeCards = needTakeCardsTemp;
                    } else
                        SetCardHint(new String[]{"смена направления", "зміна напряму", "change of direction"}[gdxGame.settings.language]);

                } else
                    SetCardHint(new String[]{"смена направления", "зміна напряму", "change of direction"}[gdxGame.settings.language]);

                // Flipping the sign reverses NextPlayer; with three seats going backwards, the
                // seat after 0 is 2.
                nextHandSide *= -1;


            } else // обычная карта
            if (gdxGame.settings.unoAgreed.sevenZero && !wasFirstCard){
                if (lastTableCard.GetPower() == 0){ // все передают карты по кругу
                    ChangeAllCards();
                } else
                if (lastTableCard.GetPower() == 7 && players[playerHand].pack.numCards > 0){ // меняем карты
                    checkEnemyPack = true;
                    // autoMove is set when only one opponent can be chosen: exactly two seats, or
                    // the one-winner rule with two players left.
                    if (NUM_PLAYERS == 2 || (gdxGame.settings.unoAgreed.oneWinner && numPlayersInGame == 2))
                        autoMove = true;
                }
            }
        }

        // With no choice pending, the colour rotation advances to the colour after the previous
        // choice, or after lastColorCard when there was none, wrapping after 3; for example,
        // lastColorCard 3 becomes colour 0. Then the turn passes.
        if (!checkSuit && !checkEnemyPack){
            if (currentSuit >= 0){
                int suit = previousSuit;
                if (suit < 0)
                    suit = lastColorCard;
                suit++;
                if (suit >= unoColor.length)
                    suit = 0;
                currentSuit = suit;
            }
            nextHand = NextPlayer(nextHand);
            SetPlayerHand(nextHand);
            ConstructPlayerPack(false);
        } else {
            // A choice is pending, so the same player keeps the turn and the hand is laid out
            // without the usual reveal.
            ConstructPlayerPack(true);
        }

        pauseTime = pauseTimeValue;
        constPauseTime = constPauseValue;
    }

    /**
     * Records the previous seat and resets the one-draw allowance; when the deck is empty and the
     * pile holds only its top card, the allowance counts as used so the pass button appears
     * instead of the draw arrow.
     */
    @Override
    void SetPlayerHand(int mPlayerHand) {
        prevHand = playerHand;
        super.SetPlayerHand(mPlayerHand);
        lastNumTakeCards = 0;
        if (mainPack.numCards == 0 && tablePack.numCards == 1)
            lastNumTakeCards = 1;
    }

    /**
     * Direction of play, +1 or -1; read by NextPlayer and ChangeAllCards and reset to 1 by
     * NewRound.
     */
    int nextHandSide = 1; // сторона движения

    /**
     * Scores a finished round. It returns at once if the round is already scored or a new one is
     * awaited, so repeated calls cannot add points twice.
     */
    @Override
    void OnRoundOver() { // подсчёт очков в конце раунда
        if (IsRoundOver() || waitNewRound)
            return;

        // Snapshot before scoring so the per-round deltas below can be computed.
        System.arraycopy(points, 0, prevPoints, 0, NUM_PLAYERS);

        // считаем очки с пакетов

        int points = 0;
        // Sums the face values of all remaining hands and turns those cards face up; the sum
        // accumulates across players, so the winner normally gains everything left, for example 9
        // + 20 + 50 = 79.
        for (int i = 0; i < NUM_PLAYERS; i++) {
            cCardPack pack = players[i].pack;
            if (pack.numCards <= 0)
                continue;
            for (int j = 0; j < pack.numCards; j++) {
                cCard card = pack.cards[j];
                card.turned = false;
                points += cardPoints[card.GetPower()];
            }
            // With the one-winner rule and more than two seats, only the first non-empty hand in
            // seat order is counted: that player loses the sum, the winner gains it, and the loop
            // stops.
            if (gdxGame.settings.unoAgreed.oneWinner && NUM_PLAYERS > 2){
                this.points[i] -= points;
                break;
            }
        }
        this.points[playerWinRound] += points;
        // Reaching gameWinPoints ends the whole game; otherwise the time is stored so play can
        // resume after the result screen.
        if (this.points[playerWinRound] >= gameWinPoints){
            playerWin = playerWinRound;
            OnGameOver(playerWin);
            gameOver = true;
        }

        if (!gameOver){
            timeToRoundOver = System.currentTimeMillis(); // установили время, когда можем вернуться к игре
        }

        for (int i = 0; i < NUM_PLAYERS; i++) {
            currentRoundPointsNum[i] = this.points[i] - prevPoints[i];
            currentRoundPointsStr[i] = ""+currentRoundPointsNum[i];
            if (listPointsLabels != null)
                listPointsLabels[i].setText(String.valueOf(this.points[i]));
        }

        SetRoundOver();

        OnEndRound();

        sendReady = false;
    }

    /**
     * Places a card straight on the table and submits move 1, meaning "card played"; OnGameMove
     * then reads the card from the top of the pile.
     */
    @Override
    void AddCardToTable(cCard card) {
        playerPack.checkedCard = null;
        tablePack.AddCard(card);
        playerNetMove = 1;
        GameMove(0);
    }

    /**
     * While the colour chooser is active, touches on the table are ignored unless the round is
     * over.
     */
    @Override
    public void OnTouchDown(Vector2 touchPos) {
        if (checkSuit)
            if(!IsRoundOver())
                return;
        super.OnTouchDown(touchPos);
    }

    /**
     * Scans from the last card down, so when cards overlap the one drawn on top wins; returns null
     * when nothing is hit.
     */
    public cCard ClickOnCardFromPack(cCardPack cardPack, Vector2 touchPos){
        for (int i = cardPack.numCards - 1; i >= 0; i--){
            cCard card = cardPack.cards[i];
            if (card.getBoundingRectangle().contains(touchPos))
                return card;
        }

        return null;
    }

    /**
     * Handles a touch during the human's turn. Depending on the state, it picks an opponent during
     * a 7-swap, plays a card with one or two taps, or draws or passes through the deck or the pass
     * button.
     */
    @Override
    void OnTouchDownPlayerMove(Vector2 touchPos) { // коснулись игрока
        // Any card of opponent seat i selects that seat; it is sent as i+1 to match the 1-based
        // swap value expected by OnGameMove.
        if (checkEnemyPack){
            // фукция коснулись игрока, проверяем пакет, если подходит то ходим
            for (int i = 1; i < NUM_PLAYERS; i++) {
                if (ClickOnCardFromPack(players[i].pack, touchPos) != null){
                    playerNetMove = i+1;
                    GameMove(0);
                    break;
                }
            }
            return;
        }

        if (startGameRound && playerCanMove && !IsRoundOver() && !gdxGame.curGameSettings.dragMove){ // функция нажатия на карту игрока
            cCard card = ClickOnCardIgnoreCanMove(playerPack, touchPos);
            if (card != null) {
                // With single-tap play a legal card goes straight to the table; an illegal one is
                // ignored.
                if (gdxGame.curGameSettings.singleTapMove) { // на один тап
                    if (CanMoveCard(card)) {
                        playerPack.checkedCard = null;
                        playerPack.RemoveCard(card);
                        gdxGame.playSound(gdxGame.assets.moveCardSound);
                        AddCardToTable(card);
                    }
                    return;
                } else { // два тапа
                    // With two-tap play the first tap raises the card and a second tap on the same
                    // card plays it, or lowers it again if it is not allowed.
                    if (card == playerPack.checkedCard) {
                        if (CanMoveCard(card)) {
                            playerPack.checkedCard = null;
                            playerPack.RemoveCard(card);
                            tablePack.AddCard(card);
                            playerNetMove = 1;
                            GameMove(0);
                        } else {
                            playerPack.UncheckCard();
                            playerPack.CreateCardsPositions();
                        }
                    } else {
                        playerPack.CheckCard(card, true);
                    }
                }
            } else {
                playerPack.UncheckCard();
                playerPack.CreateCardsPositions();
            }

        }

        boolean needPass;

        // Before drawing this turn, a tap on the deck becomes -2 when the top card was just played
        // with a skip rule (skip and both draw cards have one) or a reverse carries a penalty, so
        // the player takes the penalty and ends the turn; otherwise it is -1 and draws one card.
        if (playerHand == 0 && lastNumTakeCards == 0 && !IsRoundOver()){
            if (dropCard){
                cCard card = tablePack.GetLastCard();
                cCardRule cardRule = this.cardRule[card.GetSuit()][card.GetPower()];
                if (cardRule != null){
                    if (cardRule.needTakeCards > 0){
                        int needAdd = cardRule.needTakeCards;
                    }
                    needPass = cardRule.skipMove;
                } else {
                    if (gdxGame.settings.unoAgreed.reverse && needTakeCards > 0)
                        needPass = true;
                    else
                        needPass = false;
                }

            } else
                needPass = false;
            cGameRectangle rect = new cGameRectangle(new Vector2(mainPack.x, mainPack.y), new Vector2(CARD_WIDTH, CARD_HEIGHT));
            if (OverlapTester.pointInRectangle(rect, touchPos)){ // нажали на колоду
                if (needPass)
                    playerNetMove = -2;
                else
                    playerNetMove = -1;
                GameMove(0);
            }
        } else
        if (playerHand == 0 && lastNumTakeCards > 0 && !IsRoundOver()){
            if (OverlapTester.pointInRectangle(passRect, touchPos)){
                playerNetMove = -2;
                GameMove(0);
            }
        }
    }

    /**
     * Seat after playerHand in the current direction. Before anyone has finished, this is plain
     * wrap-around; afterwards, empty hands are skipped, and -1 is returned if no seat holds cards.
     * For example, with four seats, going forwards from 3 and seat 0 empty, the result is 1.
     */
    @Override
    public int NextPlayer(int playerHand) {
        if (playerWinRound < 0) // если нет победителя, то обычная функция
        {
            int next = playerHand + nextHandSide;
            if (next >= NUM_PLAYERS)
                next = 0;
            if (next < 0)
                next = NUM_PLAYERS-1;
            return next;
        }

        int next = -1;
        int i = playerHand + nextHandSide;

        if (i >= NUM_PLAYERS) i = 0;
        if (i < 0) i = NUM_PLAYERS-1;

        for (int j = 0; j < NUM_PLAYERS; j++) {
            if (players[i].pack.numCards > 0) {
                next = i;
                break;
            }
            i += nextHandSide;
            if (i >= players.length) i = 0;
            if (i < 0) i = NUM_PLAYERS-1;
        }

        return next;
    }

    /**
     * Advances the dealer one seat per round (randomly chosen the first time) for offline or
     * internet games, unless the round is a redeal. It runs before NewRound resets nextHandSide,
     * so the dealer moves in the direction left by the previous round.
     */
    @Override
    void NewRoundSetPlayerDeal() {
        playerRoundOver = new boolean[NUM_PLAYERS];
        prevHand = -1;
        if ((gdxGame.netClient == null && !lastRedeal) || (gdxGame.settings.internetGame && !lastRedeal)){
            if (playerDeal >= 0)
                playerDeal = NextPlayer(playerDeal);
            else
                playerDeal = gdxGame.assets.rand.nextInt(players.length);
        }
    }

    /**
     * Remaining number of times each player must empty the hand this round; see the check in
     * OnGameMove.
     */
    int unoRounds[]; // массив для количества раундов
    int teemWin = -1; // победа команды
    /**
     * Seconds left to show the card hint; counted down in RenderCardHint.
     */
    float showCardHint = 0;
    int prevHand = -1;
    /**
     * Players still holding cards, counted down as players finish; the round ends when it falls
     * below 2.
     */
    int numPlayersInGame;
    /**
     * First seat to finish the round, or -1; changes how NextPlayer picks seats and who receives
     * the points.
     */
    int playerWinRound = -1;
    int lastColorCard = -1; // цвет последней цветной карты
    /**
     * 0 means the player may draw, above 0 means already drawn (pass button shown), and -1 during
     * the deal hides both arrow and button.
     */
    int lastNumTakeCards = 0; // последнее количество вытащенных карт

    /**
     * Resets round state. playerWinRound is cleared before choosing the dealer so NextPlayer uses
     * plain rotation, and lastNumTakeCards is -1 until OnEndDealCards opens the first turn.
     */
    @Override
    void NewRound() { // начало раунда
        gdxGame.HideBanner();
        playerWinRound = -1;
        NewRoundSetPlayerDeal();

        unoRounds = new int[NUM_PLAYERS];
        if (gdxGame.settings.unoAgreed.sevenRounds){
            Arrays.fill(unoRounds, 7); // правило 7 раундов
        }
        if (gdxGame.settings.unoAgreed.oneWinner) {
            numPlayersInGame = NUM_PLAYERS;
        } else {
            numPlayersInGame = 2;
        }
        checkSuit = false;
        teemWin = -1;

        receiveNewGame = true;

        showCardHint = 0;
        needTakeCards = 0;
        nextHandSide = 1;
        checkedSuit = -1;
        currentSuit = -1;
        lastNumTakeCards = -1;
        super.NewRound();

        waitNewRound = false;
    }

    /**
     * Reads the winning total from the agreed rules before the base setup, then rebuilds the rule
     * table, result list and icons for the new game.
     */
    @Override
    void NewGame() { // начало игры
        gameWinPoints = gdxGame.settings.unoAgreed.gameWinPoints;

        autoSendGameMove = false;
        playerCanMoveUse = false;
        receiveNewGame = true;
        super.NewGame(); // ну тут типа сама игра только началась

        showRoundResult = true;
        InitAgreed(); // инициализируем условия игры
        InitCardsRules(); // правила игры
        LoadRoundResultList(); // загрузка списка результатов игры
        gdxGame.HideBanner(); // спрятали объявление
        InitGameIcons(); // создание иконок игры
    }

    /**
     * Fifteen powers per suit, 0..14, which matches the widths of cardPoints and cardRule.
     */
    @Override
    void InitNumCardsOnSuit() {
        NUM_CARD = 15; // количество карт в масти
    }

    @Override
    void InitNumPlayers() {
        NUM_PLAYERS = gdxGame.settings.unoAgreed.players;
        g2x2 = false;
    }

    /**
     * Places the deck left of centre and the table pile right of it, with the draw arrow under the
     * deck and the pass button under the pile. The four colour swatches sit 160 pixels apart, each
     * 5 pixels lower than the previous one. The suit colours are also set here.
     */
    @Override
    public void SetDefaults() { // устанавливаем позиции для карт
        super.SetDefaults();

        timePos = new Vector2(GetScreenWidth() - 20, 20);

        tableCardSize = new Vector2(CARD_WIDTH, CARD_HEIGHT);

        mainPack = new cMainPack(GetScreenHalfWidth() - 160, GetScreenHalfHeight() + 80, GetScreenHalfWidth() - 155, GetScreenHalfHeight() + 75);
        mainPack.SetCardSize(tableCardSize);
        mainPack.randomAngle = 5;
        mainPack.compose = false;

        cCardPack pack = new cCardPack(GetScreenHalfWidth() + 100, GetScreenHalfHeight() + 70, GetScreenHalfWidth() + 100, GetScreenHalfHeight() + 70);
        tablePack = pack;
        pack.randomAngle = 5;
        tablePack.SetCardSize(tableCardSize);

        arrowSize = new Vector2(200, 200-CARD_HEIGHT/8);
        arrowPos = new Vector2(mainPack.x, mainPack.y - CARD_HEIGHT/2 - arrowSize.y/2);
        passSize= new Vector2(170, 85);

        passPos = new Vector2(tablePack.x, tablePack.y - CARD_HEIGHT/2 - arrowSize.y/2);
        passRect = new cGameRectangle(passPos, passSize);

        suitPos = new Vector2[4];
        suitRect = new cGameRectangle[4];
        suitSize = new Vector2(130, 130);
        for (int i = 0; i < 4; i++) {
            suitPos[i] = new Vector2(betListPos.x- 230 + i*160, betListPos.y + 15 - i * 5);
            suitRect[i] = new cGameRectangle(suitPos[i], suitSize);
        }

        unoColor[0] = new Color(1, 0.329f, 0.329f, 1);
        unoColor[1] = new Color(0.329f, 0.329f, 1, 1);
        unoColor[2] = new Color(0, 0.674f, 0.305f, 1);
        unoColor[3] = new Color(1, 0.674f, 0, 1);

    }

    /**
     * Seven cards per player, dealt one at a time.
     */
    @Override
    void InitDealCards() {
        // количество карт при раздаче
        NUM_CARDS_ON_PLAYER = 7;
        DEAL_CARDS_QUEUE = 1;
    }

    /**
     * The human hand spans from x=400 to 150 pixels short of the right edge, fans between 50 and
     * -50 degrees, and lifts a selected card by a third of the card height.
     */
    @Override
    void InitHumanPlayer() {
        playerPack = new cNineCardPack(400, 0, GetScreenWidth() - 150, 0, gdxGame);
        players[0] = new cPlayerHuman(playerPack);
        playerPack.SetMaxDistances(CARD_WIDTH/1.5f, 0);
        iconPos[0] = new Vector2(playerPack.x - CARD_WIDTH * playerSizeMultipler / 2, playerPack.y + CARD_HEIGHT * playerSizeMultipler / 2 + playerPack.checkedLength/1.2f);
        namePos[0] = new Vector2(playerPack.x - CARD_WIDTH * playerSizeMultipler / 2 + 20, playerPack.y + CARD_HEIGHT * playerSizeMultipler / 2+ playerPack.checkedLength/1.2f);

        playerPack.checkedLength = CARD_HEIGHT/3;

        playerPack.SetAngle(50,-50);
    }

    /**
     * Places chat bubbles and their angles per seat. Seat 0 is at the bottom. With two or three
     * seats, seat 1 is at the top and seat 2 on the right. With four or five seats, seat 1 is on
     * the left, the middle seats are at the top and the last seat is on the right.
     */
    @Override
    void InitChatAnglesAndPos() {
        Vector2 chatPlaceSize = new Vector2(340, 150);
        Vector2 point = players[0].pack.GetCenterPoint(false);
        point.y += CARD_HEIGHT;
        point.x -= CARD_WIDTH/2;

        chatPlace[0] = new cChatPlace(0,point,chatPlaceSize, 0);

        if (NUM_PLAYERS < 4){
            point = players[1].pack.GetCenterPoint(false);
            point.y -= CARD_WIDTH;
            point.x += CARD_WIDTH/2;
            chatPlace[1] = new cChatPlace(0,point,chatPlaceSize, 1);
        } else {
            point = players[1].pack.GetCenterPoint(false);
            point.x += CARD_HEIGHT * 1.3f;
            point.y += CARD_WIDTH/3;
            chatPlace[1] = new cChatPlace(0,point,chatPlaceSize, 1);
        }

        if (NUM_PLAYERS > 2){
            if (NUM_PLAYERS < 4){
                point = players[2].pack.GetCenterPoint(false);
                point.x -= CARD_HEIGHT*1.3f;
                point.y += CARD_WIDTH/3;
                chatPlace[2] = new cChatPlace(0,point,chatPlaceSize, 2);
            } else {
                point = players[2].pack.GetCenterPoint(false);
                point.y -= CARD_WIDTH;
                point.x += CARD_WIDTH/2;
                chatPlace[2] = new cChatPlace(0,point,chatPlaceSize, 1);
            }

            if (NUM_PLAYERS == 4){
                point = players[3].pack.GetCenterPoint(false);
                point.x -= CARD_HEIGHT*1.3f;
                point.y += CARD_WIDTH/2;
                chatPlace[3] = new cChatPlace(0,point,chatPlaceSize, 2);
            }

            if (NUM_PLAYERS == 5){
                point = players[3].pack.GetCenterPoint(false);
                point.y -= CARD_WIDTH;
                point.x += CARD_WIDTH/2;
                chatPlace[3] = new cChatPlace(0,point,chatPlaceSize, 1);

                point = players[4].pack.GetCenterPoint(false);
                point.x -= CARD_HEIGHT*1.3f;
                point.y += CARD_WIDTH/2;
                chatPlace[4] = new cChatPlace(0,point,chatPlaceSize, 2);
            }
        }

        // Angle 90 for the left seat and 270 for the right-hand last seat when there are three to
        // five seats; 0 otherwise; each point is then nudged half a card towards the table.
        for (int i = 0; i < NUM_PLAYERS; i++) {
            float angle = 270;
            if (i == 1)
            {
                if (NUM_PLAYERS == 3 || NUM_PLAYERS == 2)
                    angle = 0;
                else
                    angle = 90;
            } else
            if (!((i == 2 && NUM_PLAYERS == 3) || (i == 3 && NUM_PLAYERS == 4) || (i == 4 && NUM_PLAYERS == 5)))
                angle = 0;

            point = players[i].pack.GetCenterPoint(false);
            if (i == 0){
                point.y += CARD_HEIGHT * playerSizeMultipler / 2;
            } else
            if (NUM_PLAYERS == 3 || NUM_PLAYERS == 2)   {
                if (i == 1)
                    point.y -= CARD_HEIGHT / 2;
                else
                    point.x -= CARD_HEIGHT / 2;
            } else {
                if (i == 1)
                    point.x += CARD_HEIGHT / 2;
                else
                if (i == 2 || (i == 3 && NUM_PLAYERS == 5))
                    point.y -= CARD_HEIGHT / 2;
                else
                    point.x -= CARD_HEIGHT / 2;
            }

            chatAngles[i] = angle;
            chatPosition[i] = point;
        }
    }

    /**
     * Builds computer opponents for the seat count and shrinks their cards to 80 percent of the
     * human's size.
     */
    @Override
    void InitComputerPlayers() { // инициализация компьютерных игроков
        if (players.length == 2)
            InitPlayers2();
        if (players.length == 3)
            InitPlayers3();
        if (players.length == 4)
            InitPlayers4();
        if (players.length == 5)
            InitPlayers5();

        for (int i = 1; i < players.length; i++) {
            players[i].pack.SetCardSize(CARD_WIDTH * 0.8f, CARD_HEIGHT * 0.8f);
        }

    }

    /**
     * Single opponent along the top edge, fanned upside down (zero angle 180).
     */
    void InitPlayers2(){
        players[1] = new cPlayerComputerUNO(new cCardPack(GetScreenHalfWidth() + 200, GetScreenHeight(), GetScreenHalfWidth() - 200, GetScreenHeight()), this);
        players[1].pack.SetAngle(220, 140);
        players[1].pack.zeroAngle = 180;
        players[1].pack.SetMaxDistances(CARD_WIDTH / 2, 0);
        iconPos[1] = new Vector2(players[1].pack.maxX - CARD_WIDTH/2 - 20, players[1].pack.y - CARD_HEIGHT/2.1f);
        namePos[1] = new Vector2(players[1].pack.maxX - CARD_WIDTH/2, players[1].pack.y - CARD_HEIGHT/2.1f);
    }

    /**
     * Opponent 1 at the top, opponent 2 on the right edge rotated 90 degrees with cards spread
     * vertically.
     */
    void InitPlayers3(){
        players[1] = new cPlayerComputerUNO(new cCardPack(GetScreenHalfWidth() + 200, GetScreenHeight(), GetScreenHalfWidth() - 200, GetScreenHeight()), this);
        players[1].pack.SetAngle(220, 140);
        players[1].pack.zeroAngle = 180;
        players[1].pack.SetMaxDistances(CARD_WIDTH / 2, 0);
        iconPos[1] = new Vector2(players[1].pack.maxX - CARD_WIDTH/2 - 20, players[1].pack.y - CARD_HEIGHT/2.1f);
        namePos[1] = new Vector2(players[1].pack.maxX - CARD_WIDTH/2, players[1].pack.y - CARD_HEIGHT/2.1f);

        players[2] = new cPlayerComputerUNO(new cCardPack(GetScreenWidth(), GetScreenHalfHeight() - 150, GetScreenWidth(), GetScreenHalfHeight() + 100), this);
        players[2].pack.SetAngle(130, 10);
        players[2].pack.zeroAngle = 90;
        players[2].pack.SetMaxDistances(0, CARD_WIDTH / 2);
        iconPos[2] = new Vector2(players[2].pack.x - CARD_HEIGHT/1.95f, players[2].pack.maxY);
        namePos[2] = new Vector2(iconPos[2].x, iconPos[2].y - 40);
    }

    /**
     * Four seats: left, top and right opponents; freePack's y and maxY are moved to 1000 for this
     * layout.
     */
    void InitPlayers4(){
        freePack.y = 1000;
        freePack.maxY = 1000;

        players[1] = new cPlayerComputerUNO(new cCardPack(0, GetScreenHalfHeight() + 50, 0, GetScreenHalfHeight() - 150), this);
        players[1].pack.SetAngle(310, 190);
        players[1].pack.zeroAngle = 270;
        players[1].pack.SetMaxDistances(0, CARD_WIDTH / 2);
        iconPos[1] = new Vector2(players[1].pack.x + CARD_HEIGHT/1.9f, players[1].pack.y);
        namePos[1] = new Vector2(iconPos[1].x, iconPos[1].y + 50);

        players[2] = new cPlayerComputerUNO(new cCardPack(GetScreenHalfWidth() + 200, GetScreenHeight(), GetScreenHalfWidth() - 200, GetScreenHeight()), this);
        players[2].pack.SetAngle(220, 140);
        players[2].pack.zeroAngle = 180;
        players[2].pack.SetMaxDistances(CARD_WIDTH / 2, 0);
        iconPos[2] = new Vector2(players[2].pack.maxX - CARD_WIDTH/2 - 20, players[2].pack.y - CARD_HEIGHT/2.1f);
        namePos[2] = new Vector2(players[2].pack.maxX - CARD_WIDTH/2, players[2].pack.y - CARD_HEIGHT/2.1f);

        players[3] = new cPlayerComputerUNO(new cCardPack(GetScreenWidth(), GetScreenHalfHeight() - 150, GetScreenWidth(), GetScreenHalfHeight() + 100), this);
        players[3].pack.SetAngle(130, 10);
        players[3].pack.zeroAngle = 90;
        players[3].pack.SetMaxDistances(0, CARD_WIDTH / 2);
        iconPos[3] = new Vector2(players[3].pack.x - CARD_HEIGHT/1.95f, players[3].pack.maxY);
        namePos[3] = new Vector2(iconPos[3].x, iconPos[3].y - 40);
    }

    /**
     * Five seats: one opponent on the left, two splitting the top edge, one on the right.
     */
    void InitPlayers5(){
        freePack.y = 1000;
        freePack.maxY = 1000;

        players[1] = new cPlayerComputerUNO(new cCardPack(0, GetScreenHalfHeight() + 50, 0, GetScreenHalfHeight() - 150), this);
        players[1].pack.SetAngle(310, 190);
        players[1].pack.zeroAngle = 270;
        players[1].pack.SetMaxDistances(0, CARD_WIDTH / 2);
        iconPos[1] = new Vector2(players[1].pack.x + CARD_HEIGHT/1.9f, players[1].pack.y);
        namePos[1] = new Vector2(iconPos[1].x, iconPos[1].y + 50);

        players[2] = new cPlayerComputerUNO(new cCardPack(GetScreenHalfWidth() - 100, GetScreenHeight(), GetScreenHalfWidth() - 300, GetScreenHeight()), this);
        players[2].pack.SetAngle(220, 140);
        players[2].pack.zeroAngle = 180;
        players[2].pack.SetMaxDistances(CARD_WIDTH / 2, 0);
        iconPos[2] = new Vector2(players[2].pack.maxX - CARD_WIDTH/2 - 20, players[2].pack.y - CARD_HEIGHT/2.1f);
        namePos[2] = new Vector2(players[2].pack.maxX - CARD_WIDTH/2, players[2].pack.y - CARD_HEIGHT/2.1f);

        players[3] = new cPlayerComputerUNO(new cCardPack(GetScreenHalfWidth() + 400, GetScreenHeight(), GetScreenHalfWidth() + 200, GetScreenHeight()), this);
        players[3].pack.SetAngle(220, 140);
        players[3].pack.zeroAngle = 180;
        players[3].pack.SetMaxDistances(CARD_WIDTH / 2, 0);
        iconPos[3] = new Vector2(players[3].pack.maxX - CARD_WIDTH/2 - 20, players[3].pack.y - CARD_HEIGHT/2.1f);
        namePos[3] = new Vector2(players[3].pack.maxX - CARD_WIDTH/2, players[3].pack.y - CARD_HEIGHT/2.1f);

        players[4] = new cPlayerComputerUNO(new cCardPack(GetScreenWidth(), GetScreenHalfHeight() - 150, GetScreenWidth(), GetScreenHalfHeight() + 100), this);
        players[4].pack.SetAngle(130, 10);
        players[4].pack.zeroAngle = 90;
        players[4].pack.SetMaxDistances(0, CARD_WIDTH / 2);
        iconPos[4] = new Vector2(players[4].pack.x - CARD_HEIGHT/1.95f, players[4].pack.maxY);
        namePos[4] = new Vector2(iconPos[4].x, iconPos[4].y - 40);
    }

    /**
     * Marks the opening table card so OnGameMove neither broadcasts it nor applies the seven/zero
     * swaps for it.
     */
    boolean firstCard = false;

    /**
     * First player to move is the seat after the dealer in the current direction.
     */
    @Override
    int FindFirstHand() {
        return NextPlayer(playerDeal);
    }

    /**
     * After dealing, turns up the top deck card and submits it as a move by the dealer with
     * firstCard set. OnGameMove therefore applies that card's effect (direction, colour, penalty)
     * and then hands the turn to the seat after the dealer.
     */
    @Override
    void OnEndDealCards() { // метод после раздачи карт на стол - положить верхнюю карту
        InitCheckSuitListList();
        SetPlayerHand(playerDeal);
        prevHand = -1;
        lastNumTakeCards = 0;
        cCard card = mainPack.TakeLastCard();
        card.turned = false;
        tablePack.AddCard(card);
        startGameRound = true;

        playerNetMove = 1;
        firstCard = true;
        GameMove(0);
    }

    /**
     * Decides whether a card may go on the table. The chosen colour, if any, replaces the top
     * card's suit. Stacking limits apply first, then the restriction on power 14, then the usual
     * suit or power match, and a power-13 card is always playable.
     */
    @Override
    public boolean CheckPlayerCard(cCard card) {
        cCard cardTable = tablePack.GetLastCard();
        if (cardTable == null)
            return false;
        int suit = cardTable.GetSuit();
        if (currentSuit >= 0)
            suit = currentSuit;

        // Right after a skip or draw card: with withAccum the same power may be stacked, and under
        // the reverse rule a reverse of the current colour may bounce it; nothing else is allowed.
        if (dropCard){
            cCardRule cardRule = this.cardRule[cardTable.GetSuit()][cardTable.GetPower()];
            if (cardRule != null && cardRule.skipMove){ // если есть правило карт
                if (gdxGame.settings.unoAgreed.withAccum && card.GetPower() == cardTable.GetPower()) // если можно добрать
                    return true;
                // если можно скинуть реверс
                return gdxGame.settings.unoAgreed.reverse && card.GetPower() == 11 && suit == card.GetSuit();
            }
            // A reverse carrying a penalty can only be answered with another reverse.
            if (gdxGame.settings.unoAgreed.reverse && needTakeCards > 0){
                // реверс на реверс
                return cardTable.GetPower() == 11 && card.GetPower() == 11;
            }
        }

        // проверка на 14 карту
        if (card.GetPower() == 14){
            // Power 14 is refused while the current player holds any ordinary card of the current
            // colour; for example, a green 2 in the hand blocks it on a green 5, while other
            // power-13 or power-14 cards do not.
            for (int i = 0; i < players[playerHand].pack.numCards; i++) {
                cCard card1 = players[playerHand].pack.cards[i];
                if (card1.GetPower() != 14 && card1.GetPower() != 13 && card1.GetSuit() == suit)
                    return false;
            }
            return true;
        }

        if (suit == card.GetSuit())
            return true;
        if (cardTable.GetPower() == card.GetPower())
            return true;
        if (card.GetPower() == 13)
            return true;

        return false;
    }

    @Override
    void OnExit() {}

    /**
     * Draws the direction ring only with more than two seats. The draw arrow is shown while the
     * human may draw and the pass button once they have drawn. When a colour has been chosen, a
     * white disc with a coloured dot is drawn over the pile.
     */
    @Override
    void DrawTable() {
        if (NUM_PLAYERS > 2){
            if (nextHandSide > 0)
                circleArrow.draw(GetBatcher());
            else
                circleArrowBack.draw(GetBatcher());
        }

        RenderMainPack();

        if (playerHand == 0){
            if (lastNumTakeCards == 0) { // стрелка для подсказки
                arrowSprite.draw(GetBatcher());
            } else if (lastNumTakeCards > 0)
                buttonPass.draw(GetBatcher());
        }

        DrawPack(tablePack, false);
        if (currentSuit >= 0){
            DrawSprite(tablePack.x, tablePack.y, 120, 120, gdxGame.assets.textRoundTR);
            GetBatcher().setColor(unoColor[currentSuit]);
            DrawSprite(tablePack.x, tablePack.y, 60, 60, suitsTR);
            GetBatcher().setColor(Color.WHITE);
        }

    }

    /**
     * Loads the table background and builds the arrow, both direction rings (the reverse one
     * mirrored horizontally), the hint text, the pass button and the two-line prompt shown while
     * choosing an opponent to swap with.
     */
    @Override
    public void LoadResources() {
        super.LoadResources();

        Texture backGround = LoadTexture("backgrounds/games/"+gdxGame.settings.getBackgroundFileName(cSettings.GAME_TYPE.UNO));
        backGroundTR = new TextureRegion(backGround, 0, 0, 1024, 682);
        suitsTR = new TextureRegion(LoadTexture("universal/point.png"));

        arrowSprite = CreateSprite("universal/arrow.png");
        arrowSprite.setSize(arrowSize.x, arrowSize.y);
        arrowSprite.setCenter(arrowPos.x, arrowPos.y);
        arrowSprite.setColor(halfWhiteColor);

        circleArrow = CreateSprite("universal/circleArrow.png");
        circleArrow.setSize(CARD_WIDTH*2.8f, CARD_WIDTH*2.8f);
        circleArrow.setCenter(mainPack.x, mainPack.y - 5);
        circleArrow.setColor(new Color(1,1,1,0.15f));

        circleArrowBack = CreateSprite("universal/circleArrow.png");
        circleArrowBack.setSize(CARD_WIDTH*2.8f, CARD_WIDTH*2.8f);
        circleArrowBack.setCenter(mainPack.x, mainPack.y - 5);
        circleArrowBack.setColor(new Color(1,1,1,0.15f));
        circleArrowBack.flip(true, false);

        cardHint = new GlyphObject(gdxGame.segoeFontBold, "");
        cardHint.setColor(Color.WHITE);
        cardHint.setScale(0.6f);
        cardHint.setPosition(tablePack.x, tablePack.y + CARD_HEIGHT / 2 + 25, Align.center);

        buttonPass = new GraphObjectGroup();
        GraphObjectSprite sprite = new GraphObjectSprite(new TextureRegion(LoadTexture("universal/buttonWhite.png")));
        sprite.setSize(passSize.x, passSize.y);
        sprite.setPosition(passPos.x, passPos.y, Align.center);
        sprite.setAlpha(0.9f);
        buttonPass.addObject(sprite);
        GraphObjectText text = new GraphObjectText(gdxGame.segoeFontBold, passStr);
        text.setAlpha(0.9f);
        text.setScale(0.9f);
        text.setPosition(passPos.x, passPos.y, Align.center);
        buttonPass.addObject(text);

        changeCardGlyph1 = new GlyphObject(gdxGame.segoeFontBold, new String[]{"Выберите карты соперника", "Виберіть карти суперника", "Choose your opponent\u2019s cards"}[GetLang()]);
        changeCardGlyph1.setColor(Color.GOLD);
        changeCardGlyph1.setScale(1.3f);
        changeCardGlyph1.setPosition(GetScreenHalfWidth(), GetScreenHalfHeight() + 50, Align.center);
        changeCardGlyph2 = new GlyphObject(gdxGame.segoeFontBold, new String[]{"для обмена", "для обміну", "to exchange"}[GetLang()]);
        changeCardGlyph2.setColor(Color.GOLD);
        changeCardGlyph2.setScale(1.3f);
        changeCardGlyph2.setPosition(GetScreenHalfWidth(), GetScreenHalfHeight() - 50, Align.center);

        CreateCheckSuitList();
    }

    /**
     * Removes the previous name actors from the stage before recreating them, so reinitialising
     * does not stack duplicates; side seats get names rotated 90 degrees (left) or 270 degrees
     * (right) to match their cards.
     */
    @Override
    void InitPlayerNames() {
        if (playerNames!= null){
            for (TextActor actor: playerNames){
                if (actor != null)
                    actor.remove();
            }
        }

        playerNames = new TextActor[NUM_PLAYERS];

        TextActor textActor = new TextActor(gdxGame.segoeFontBold, playersNames[0]);
        textActor.setScale(0.6f);
        textActor.setPosition(iconPos[0].x + 50, iconPos[0].y, Align.left);
        stageDown.addActor(textActor);
        playerNames[0] = textActor;
        if (NUM_PLAYERS == 2){
            textActor = new TextActor(gdxGame.segoeFontBold, playersNames[1]);
            textActor.setScale(0.6f);
            textActor.setPosition(iconPos[1].x + 50, iconPos[1].y, Align.left);
            stageDown.addActor(textActor);
            playerNames[1] = textActor;
        } else
        if (NUM_PLAYERS == 3){
            textActor = new TextActor(gdxGame.segoeFontBold, playersNames[1]);
            textActor.setScale(0.6f);
            textActor.setPosition(iconPos[1].x + 50, iconPos[1].y, Align.left);
            stageDown.addActor(textActor);
            playerNames[1] = textActor;
            textActor = new TextActor(gdxGame.segoeFontBold, playersNames[2]);
            textActor.setScale(0.6f);
            textActor.setRotation(270);
            textActor.setPosition(iconPos[2].x, iconPos[2].y - 50, Align.left);
            stageDown.addActor(textActor);
            playerNames[2] = textActor;
        } else
        if (NUM_PLAYERS == 4){
            textActor = new TextActor(gdxGame.segoeFontBold, playersNames[1]);
            textActor.setScale(0.6f);
            textActor.setRotation(90);
            textActor.setPosition(iconPos[1].x, iconPos[1].y - 50, Align.right);
            stageDown.addActor(textActor);
            playerNames[1] = textActor;
            textActor = new TextActor(gdxGame.segoeFontBold, playersNames[2]);
            textActor.setScale(0.6f);
            textActor.setPosition(iconPos[2].x + 50, iconPos[2].y, Align.left);
            stageDown.addActor(textActor);
            playerNames[2] = textActor;
            textActor = new TextActor(gdxGame.segoeFontBold, playersNames[3]);
            textActor.setScale(0.6f);
            textActor.setRotation(270);
            textActor.setPosition(iconPos[3].x, iconPos[3].y - 50, Align.left);
            stageDown.addActor(textActor);
            playerNames[3] = textActor;
        } else
        if (NUM_PLAYERS == 5){
            textActor = new TextActor(gdxGame.segoeFontBold, playersNames[1]);
            textActor.setScale(0.6f);
            textActor.setRotation(90);
            textActor.setPosition(iconPos[1].x, iconPos[1].y - 50, Align.right);
            stageDown.addActor(textActor);
            playerNames[1] = textActor;
            textActor = new TextActor(gdxGame.segoeFontBold, playersNames[2]);
            textActor.setScale(0.6f);
            textActor.setPosition(iconPos[2].x + 50, iconPos[2].y, Align.left);
            stageDown.addActor(textActor);
            playerNames[2] = textActor;
            textActor = new TextActor(gdxGame.segoeFontBold, playersNames[3]);
            textActor.setScale(0.6f);
            textActor.setPosition(iconPos[3].x + 50, iconPos[3].y, Align.left);
            stageDown.addActor(textActor);
            playerNames[3] = textActor;
            textActor = new TextActor(gdxGame.segoeFontBold, playersNames[4]);
            textActor.setScale(0.6f);
            textActor.setRotation(270);
            textActor.setPosition(iconPos[4].x, iconPos[4].y - 50, Align.left);
            stageDown.addActor(textActor);
            playerNames[4] = textActor;
        }
    }

    @Override
    cStatistic getStatisticClass() {
        return new cStatisticUno();
    }

    /**
     * Lets a temporary computer player at mind level 0 choose the human's move from the human's
     * own hand, after hiding the colour chooser.
     */
    @Override
    int AutoMove() {
        cPlayerComputerUNO playerComputer = new cPlayerComputerUNO(playerPack, this);
        playerComputer.mindLevel = 0;

        suitCheckList.hide();
        return playerComputer.Attack();
    }

    @Override
    public void ConstructPlayerPack(boolean hide) {
        if (dropCard && playerHand == 0 && !hide && tablePack.numCards > 0){
            cCard card = tablePack.GetLastCard();
            cCardRule cardRule = this.cardRule[card.GetSuit()][card.GetPower()];
            if (cardRule != null){
                boolean skipMove = cardRule.skipMove;
            }

        }

        super.ConstructPlayerPack(hide);
    }

    GlyphObject changeCardGlyph1;
    GlyphObject changeCardGlyph2;

    /**
     * Opens the colour chooser once per choice, only while it is hidden and no redeal is under
     * way.
     */
    void RenderCheckSuit(float delta){
        if (!suitCheckList.isVisible() && !needRedeal && !lastRedeal){
            InitCheckSuitListList();
            suitCheckList.show();
        }
    }

    /**
     * The chooser and the swap prompt appear only on the human's turn, and only while no move is
     * queued in playerNetMove; the prompt is also skipped when autoMove will pick the opponent.
     */
    @Override
    void RenderGame(float delta) {
        if (playerHand == 0 && checkSuit && playerNetMove == 0){ // показываем список выбора цвета
            RenderCheckSuit(delta);
        }

        if (playerHand == 0 && checkEnemyPack && playerNetMove == 0 && !autoMove){
            changeCardGlyph1.draw(GetBatcher());
            changeCardGlyph2.draw(GetBatcher());
        }

        if (showCardHint > 0)
            RenderCardHint(delta);
    }

    /**
     * Counts the hint timer down by the frame time and passes the remaining time to the draw call.
     */
    void RenderCardHint(float delta){
        showCardHint -= delta;
        if (showCardHint > 0){
            cardHint.draw(GetBatcher(), showCardHint);
        }
    }

    void ResetCardHint(){
        showCardHint = 0;
    }

    /**
     * Shows a hint for two seconds.
     */
    void SetCardHint(String str){
        cardHint.setText(str);
        showCardHint = 2;
    }

    /**
     * Word forms for card counts, indexed by the language setting (Russian, Ukrainian, English
     * entries).
     */
    String kart[] = {" карт", " карт", " card"};
    String karta[] = {" картa", " картa", " card"};
    String karti[] = {" карты", " карти", " cards"};

    /**
     * Chooses the word form by count: 1 takes the singular, 2–4 the second form and everything
     * else the third, so 4 gives "4 карты" and 6 gives "6 карт".
     */
    void SetCardHintCards(int cards){
        SetCardHint(cards + (cards == 1 ? karta[gdxGame.settings.language] : cards > 1 && cards < 5 ? karti[gdxGame.settings.language] : kart[gdxGame.settings.language]));
    }

    @Override
    void RenderHint() {
        if (IsRoundOver() && !gameOver)
            RenderTableHint(continueHintGlyph);
    }

    @Override
    void LoadAgreed() {
        gdxGame.settings.unoAgreed = (UNOAgreed) gameAgreed;
    }

    @Override
    void InitAgreed() {
        gameAgreed = gdxGame.settings.unoAgreed;
    }

    /**
     * Team games, offline games, two-seat games and finished games use the base behaviour.
     * Otherwise, in internet games the ready message is sent at most once per round (guarded by
     * sendReady). It is sent when the round is over and seat 0 has reached the winning total, or
     * at once in test or bot mode.
     */
    @Override
    void CheckAutoNewRoundOrGame() {
        if (gameOver || !onlineGame || NUM_PLAYERS <= 2 || g2x2){
            super.CheckAutoNewRoundOrGame();
            return;
        }

        if (timeToRoundOver > 0 && points[0] >= gameWinPoints && !sendReady){
            if (gdxGame.settings.internetGame) {
                SendMessage(readyMsg);
                waitNewRound = true;
                ClearRoundOver();
                sendReady = true;
                timeToRoundOver = 0;
            }
        } else if ((testMode || (autoMove && botMode)) && gdxGame.settings.internetGame && !sendReady){
            SendMessage(readyMsg);
            sendReady = true;
            waitNewRound = true;
            ClearRoundOver();
            timeToRoundOver = 0;
        }
    }

    /**
     * Converts one queued network message into a move code, returning 0 when there is nothing
     * usable. Move messages yield a negative draw or pass code, or 1 after the named card is taken
     * from the current hand and put on the pile. Bet messages count only while a colour or swap
     * target is awaited.
     */
    @Override
    public int CheckMessageMove() {
        Object object = GetNetMessage();
        if (object == null)
            return 0;
        if(object.getClass() == cSocketMessage.Move1000Message.class){
            if (!startGameRound)
                return 0;
            cSocketMessage.Move1000Message message = (cSocketMessage.Move1000Message) object;
            lastMessageID = message.id;
            if (message.card.suit < 0){
                int result = message.card.suit;
                DestroyMessage(message);
                return result;
            }

            // A card that is not in the acting player's hand produces no move.
            cCard card = players[playerHand].pack.TakeCard(message.card.suit, message.card.power);
            if (card == null)
                return 0;
            card.turned = false;
            tablePack.AddCard(card);
            DestroyMessage(message);
            return 1;

        } else if (object.getClass() == cSocketMessage.Bet1000Message.class){
            if (!startGameRound)
                return 0;

            if (checkSuit||checkEnemyPack){
                cSocketMessage.Bet1000Message bet1000Message = (cSocketMessage.Bet1000Message) object;
                lastMessageID = bet1000Message.id;
                gdxGame.playSound(gdxGame.assets.actionSound);
                if (checkEnemyPack){
                    // Turns the sender-relative offset back into a local seat: with four seats,
                    // playerHand 3 and bet 2 give 3+2-1=4, wrapped to seat 0, returned as 1.
                    int nextHand = playerHand + bet1000Message.bet - 1;
                    if (nextHand >= NUM_PLAYERS)
                        nextHand -= NUM_PLAYERS;
                    if (nextHand < 0 || nextHand >= NUM_PLAYERS) {
                        DestroyMessage(bet1000Message);
                        return 0;
                    }
                    bet1000Message.bet = nextHand+1;
                }

                int b = bet1000Message.bet;
                // Colour bets outside 1..4 are discarded.
                if (checkSuit && (b < 1 || b > unoColor.length)) {
                    DestroyMessage(bet1000Message);
                    return 0;
                }
                DestroyMessage(bet1000Message);
                return b;
            }
        }
        return 0;
    }

    void CreateCheckSuitList(){
        suitCheckList = new cBaseBetList(this, new String[]{"Цвет", "Колір", "Color"}[gdxGame.settings.language], 1.2f);
        stage.addActor(suitCheckList);
    }

    /**
     * Rebuilds the chooser with four swatches at 40 percent opacity. Clicking a swatch dims the
     * others, shows it at full colour and records it. The play button submits the picked colour
     * plus one only after a colour has been picked.
     */
    void InitCheckSuitListList(){
        suitCheckList.hide();
        suitCheckList.RemoveObjects();
        suitCheckList.RemoveButtons();

        for (int i = 0; i < 4; i++) {
            final int chosenSuit = i;
            final Image suit = CreateImage(suitsTR);
            suit.setSize(suitSize.x, suitSize.y);
            suit.setPosition(suitPos[i].x, suitPos[i].y, Align.center);
            suit.setColor(unoColor[chosenSuit]);
            suit.getColor().a = 0.4f;
            suit.addListener(new ClickListener(){
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    suitCheckList.SetObjectsAlphaOnly(0.4f);
                    suit.setColor(unoColor[chosenSuit]);
                    checkedSuit = chosenSuit;
                    suitCheckList.SetButtonsAlpha(1);
                }
            });
            suitCheckList.AddObject(suit);
        }

        suitCheckList.AddCenterButton(playStr, 0.9f, 0.4f, new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                gdxGame.playSound(gdxGame.assets.actionSound);
                if (checkedSuit >=0){
                    playerNetMove = checkedSuit+1;
                    GameMove(0);
                }
            }
        });
    }

    /**
     * Formats each seat's score change for the result list; in team mode seats i and i+2 are
     * summed into one entry.
     */
    @Override
    void InitRoundResultPoints(boolean createList) {
        if (roundResultSprite == null)
            return;
        if (g2x2){
            roundResultText = new String[2];
            roundResultPointsGlyph = new GraphObjectText[2];
            for (int i = 0; i < 2; i++) {
                currentRoundPointsNum[i] = this.points[i] - prevPoints[i] + this.points[i+2] - prevPoints[i+2];
                roundResultText[i] = ""+currentRoundPointsNum[i];
                roundResultPointsGlyph[i] = new GraphObjectText(gdxGame.segoeFontBold, roundResultText[i]);
                roundResultPointsGlyph[i].setScale(0.7f);
                roundResultPointsGlyph[i].setColor(textColor);
                roundResultPointsGlyph[i].setPosition(roundResultPointsPos[i].x, roundResultPointsPos[i].y, Align.center);
            }
        } else {
            roundResultText = new String[NUM_PLAYERS];
            roundResultPointsGlyph = new GraphObjectText[NUM_PLAYERS];
            for (int i = 0; i < NUM_PLAYERS; i++) {
                currentRoundPointsNum[i] = this.points[i] - prevPoints[i];
                roundResultText[i] = ""+currentRoundPointsNum[i];
                roundResultPointsGlyph[i] = new GraphObjectText(gdxGame.segoeFontBold, roundResultText[i]);
                roundResultPointsGlyph[i].setScale(0.7f);
                roundResultPointsGlyph[i].setColor(textColor);
                roundResultPointsGlyph[i].setPosition(roundResultPointsPos[i].x, roundResultPointsPos[i].y, Align.center);
            }
        }

    }

    /**
     * Restores the UNO state after the base state, reading exactly the fields WriteGame writes and
     * in the same order, since a mismatch would cast values to the wrong types. It then rebuilds
     * the chooser, rule table, hand layout and result list. Any exception makes it return false.
     */
    @Override
    boolean ReadGame(ObjectInputStream objinput) throws IOException {
        if (!super.ReadGame(objinput)) return false;
        try {
            if (!ReadPack(tablePack, objinput)) return false;
            teemWin = (Integer) objinput.readUnshared();
            prevHand = (Integer) objinput.readUnshared();
            playerRoundOver = (boolean[]) objinput.readUnshared();
            lastNumTakeCards = (Integer) objinput.readUnshared();
            numPlayersInGame = (Integer) objinput.readUnshared();
            dropCard = (Boolean) objinput.readUnshared();
            checkSuit = (Boolean) objinput.readUnshared();
            needTakeCards = (Integer) objinput.readUnshared();
            currentSuit = (Integer) objinput.readUnshared();
            gameWinPoints = (Integer) objinput.readUnshared();
            nextHandSide = (Integer) objinput.readUnshared();
            lastColorCard = (Integer) objinput.readUnshared();
            unoRounds = (int[]) objinput.readUnshared();
            playerWinRound = (Integer) objinput.readUnshared();
            checkEnemyPack = (Boolean) objinput.readUnshared();

            InitCheckSuitListList();
            InitCardsRules();
            ConstructPlayerPack(false);
            LoadRoundResultList();
            autoSendGameMove = false;
            playerCanMoveUse = false;


        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Boxed values are written one by one; this order is the format ReadGame depends on.
     */
    @Override
    void WriteGame(ObjectOutputStream objoutput) throws IOException {
        super.WriteGame(objoutput);

        WritePack(tablePack, objoutput);
        objoutput.writeUnshared(teemWin);
        objoutput.writeUnshared(prevHand);
        objoutput.writeUnshared(playerRoundOver);
        objoutput.writeUnshared(lastNumTakeCards);
        objoutput.writeUnshared(numPlayersInGame);
        objoutput.writeUnshared(dropCard);
        objoutput.writeUnshared(checkSuit);
        objoutput.writeUnshared(needTakeCards);
        objoutput.writeUnshared(currentSuit);
        objoutput.writeUnshared(gameWinPoints);
        objoutput.writeUnshared(nextHandSide);
        objoutput.writeUnshared(lastColorCard);
        objoutput.writeUnshared(unoRounds);
        objoutput.writeUnshared(playerWinRound);
        objoutput.writeUnshared(checkEnemyPack);
    }

    /**
     * If the icon slider already exists it is only repositioned and false is returned; the
     * position drops by 150 pixels at game over when ads are active offline. Otherwise the slider
     * is built with exit, optional settings and rules icons, and true is returned.
     */
    @Override
    boolean InitGameIcons() {
        float add = 0;
        if (gameOver && gdxGame.reklamaActive && !onlineGame)
            add = -150;

        settSprite.setCenter(GetScreenWidth() - exitButtonSize.x/2 - 5, GetScreenHeight() - exitButtonSize.y/2 + add);
        if (icons != null) {
            icons.SetPosition(GetScreenWidth() - exitButtonSize.x / 2 - 5, GetScreenHeight() - exitButtonSize.y / 2 + add);
            return false;
        }

        icons = new cGameIconSlider(this, GetScreenWidth() - exitButtonSize.x/2 - 5, GetScreenHeight() - exitButtonSize.y/2, exitButtonSize.x);
        stage.addActor(icons);

        Image exitIcon = CreateImage(gdxGame.assets.exitIconQual);
        exitIcon.setSize(exitButtonSize.x, exitButtonSize.y);
        exitIcon.setPosition(0,0, Align.center);
        exitIcon.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                OnBackPressed();
            }
        });

        icons.addIcon(exitIcon);

        cGameIconCreator creator = new cGameIconCreator(this);
        creator.qualIcons = true;
        if (gdxGame.curGameSettings != null){
            Image settingsIcon = creator.CreateSettingsIcon(gdxGame.curGameSettings, exitButtonSize.y, true, new GameSettingsCreator.SettingsValueListener() {
                @Override
                public void OnClick() {
                    GameSettingsCreator settingsCreator1 = creator.GetLastSettings();
                    OnCreateCreateSettingsIcon(settingsCreator1);
                }
            });

            icons.addIcon(settingsIcon);
        }

        Image handsIcon = CreateImage(gdxGame.assets.handsIconQual);
        handsIcon.setSize(exitButtonSize.x, exitButtonSize.y);
        handsIcon.setPosition(0,0, Align.center);
        handsIcon.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                gdxGame.playSound(gdxGame.assets.clickSound);
                ShowAgreed();
            }
        });
        icons.addIcon(handsIcon);

        InitGameIconRules("UNO");

        return true;
    }

    /**
     * Cuts card faces from one sheet of 146×220 cells, six per row. The column and row restart for
     * each suit, so every suit uses the same grey faces and colour is added by tinting when drawn;
     * for example, power 7 is at column 1, row 1. The back and the blank base come from the two
     * cells after power 14.
     */
    @Override
    public void InitCards() {
        if (allCardsSprites == null){
            allCardsSprites = new Sprite[4][NUM_CARD];
        }

        for (int i = 0; i < 4; i++) {

            int col = 0;
            int row = 0;

            for (int j = 0; j < NUM_CARD; j++) {
                if (allCardsSprites[i][j] == null)
                    allCardsSprites[i][j] = addSprite("card_"+i+j, "cards/UNO_deck.png", col * 146, row * 220, 146, 220);
                else{
                    TextureRegion tex = new TextureRegion(LoadTexture("cards/UNO_deck.png"), col * 146, row * 220, 146, 220);
                    allCardsSprites[i][j].setRegion(tex);
                }

                col++;

                if (col >= 6)
                {
                    col = 0;
                    row++;
                }
            }

        }

        backDrawable = new TextureRegion(LoadTexture("cards/UNO_deck.png"), 3 * 146, 2 * 220, 146, 220);
        allCardBackGround = new TextureRegion(LoadTexture("cards/UNO_deck.png"), 4 * 146, 2 * 220, 146, 220);
    }

    /**
     * Adds a second set of powers 1 to 12 for each suit, giving 48 cards (NUM_CARD*4-12). On
     * reload, existing cards get fresh regions and a white colour, because drawing tints them.
     */
    @Override
    public void CreateAllCards(boolean signBigAce) {
        super.CreateAllCards(signBigAce);
        if (allCards2 == null || signBigAce)
            allCards2 = new cCard[NUM_CARD*4-12];

        int k = 0;

        for (byte i = 1; i < NUM_CARD-2; i++) {
            for (byte j = 0; j < 4; j++, k++) {
                if (allCards2[k] == null || signBigAce){
                    allCards2[k] = new cCard(allCardsSprites[j][i], j, i, 100, 500, CARD_WIDTH, CARD_HEIGHT, 0);
                    allCards2[k].turned = true;
                } else {
                    allCards2[k].setRegion(allCardsSprites[allCards2[k].GetSuit()][allCards2[k].GetPower()]);
                    allCards2[k].setColor(Color.WHITE);
                }
            }
        }
    }

    /**
     * Draws the back for face-down cards, for suits outside 0..3, or when hiding is requested.
     */
    void DrawCard(cCard card, boolean hideCard) {
        if (card.turned || card.GetSuit() < 0 || card.GetSuit() > 3 || hideCard){
            // рисуем рубашку карты
            GetBatcher().draw(backDrawable,
                    card.getX(), card.getY(),
                    card.getOriginX(), card.getOriginY(),
                    card.getWidth(), card.getHeight(),
                    1, 1, card.getRotation());
        } else
            card.draw(GetBatcher());
    }

    /**
     * For each card, draws the blank base first and then either the back or the face. Faces below
     * power 13 are tinted by suit and colour-choice cards are not tinted. With the visual hint on,
     * unplayable cards, and all cards during dealing, are dimmed to 90 percent.
     */
    @Override
    void DrawHumanPack() {
        if (playerPack.numCards == 0)
            return;

        for (int i = 0; i < playerPack.numCards; i++) {
            cCard card = playerPack.cards[i];
            if (card.turned || card.GetSuit() < 0 || card.GetSuit() >= 4){
                // рисуем рубашку карты
                GetBatcher().draw(allCardBackGround,
                        card.getX(), card.getY(),
                        card.getOriginX(), card.getOriginY(),
                        card.getWidth(), card.getHeight(),
                        1, 1, card.getRotation());
                GetBatcher().draw(backDrawable,
                        card.getX(), card.getY(),
                        card.getOriginX(), card.getOriginY(),
                        card.getWidth(), card.getHeight(),
                        1, 1, card.getRotation());
            } else
            {

                if (!GdxGame.visualCardHint){
                    GetBatcher().setColor(Color.WHITE);
                } else{
                    if (!canMove[i] || processDealCard)
                        GetBatcher().setColor(0.9f, 0.9f, 0.9f, 1);
                    else
                        GetBatcher().setColor(Color.WHITE);
                }

                GetBatcher().draw(allCardBackGround,
                        card.getX(), card.getY(),
                        card.getOriginX(), card.getOriginY(),
                        card.getWidth(), card.getHeight(),
                        1, 1, card.getRotation());

                if (card.GetPower() < 13)
                    card.setColor(unoColor[card.GetSuit()]);

                card.draw(GetBatcher());
            }
        }
    }


    /**
     * Same layering as the human hand without the playability dimming; the batch colour is reset
     * to white after the loop.
     */
    @Override
    void DrawPack(cBaseCardPack cardPack, boolean hideCard) { // рисуем пакет
        if (cardPack == null)
            return;

        for (int i = 0; i < cardPack.numCards; i++) {
            cCard card = cardPack.cards[i];
            if (card == null)
                continue;

            GetBatcher().setColor(Color.WHITE);
            GetBatcher().draw(allCardBackGround,
                    card.getX(), card.getY(),
                    card.getOriginX(), card.getOriginY(),
                    card.getWidth(), card.getHeight(),
                    1, 1, card.getRotation());

            if (card.GetPower() < 13 && !hideCard)
                card.setColor(unoColor[card.GetSuit()]);

            DrawCard(card, hideCard);
        }
        GetBatcher().setColor(Color.WHITE);
    }

    /**
     * Skip cards (power 10) skip only, power 12 skips and adds 2, power 14 skips and adds 4, the
     * same in every suit.
     */
    void InitCardsRules(){
        cardRule = new cCardRule[4][NUM_CARD];
        for (int i = 0; i < 4; i++) {
            cardRule[i][12] = new cCardRule(true, 2);
            cardRule[i][10] = new cCardRule(true, 0);
            cardRule[i][14] = new cCardRule(true, 4);
        }
    }

    /**
     * The deck holds both card sets.
     */
    @Override
    void CreateMainPack() {
        mainPack.Reset();
        AddCardsToMainPack(allCards, allCards.length, false);
        AddCardsToMainPack(allCards2, allCards2.length, true);
        mainPack.CreateCardsPositions(0, true);
    }

    /**
     * Advances the animations of the second card set before the base update.
     */
    @Override
    public void update(float delta) {
        if (allCards2 != null){
            for (int i = 0; i < allCards2.length; i++) {
                if (allCards2[i] == null)
                    continue;
                allCards2[i].Update(delta);
            }
        }
        super.update(delta);
    }

    /**
     * Opponent hands stay hidden unless cards are globally face up or the round is over.
     */
    @Override
    void RenderPacks() {

        // рисуем всех игроков
        for (int i = 1; i < players.length; i++)
            DrawPack(players[i].pack, !globalturnedCards && !IsRoundOver());

        // рисуем человека
        DrawHumanPack();
    }

    /**
     * Swaps two whole hands through a temporary pack, setting card faces for the new owner: face
     * up for seat 0, otherwise per globalturnedCards. With p1 equal to p2 the hand simply ends
     * where it started.
     */
    void PlayersChangeCard(int p1, int p2){
        cCardPack cardPack = new cCardPack(0,0,0,0);
        while (players[p1].pack.numCards > 0)
            cardPack.AddCard(players[p1].pack.TakeLastCard(false));

        while (players[p2].pack.numCards > 0){
            cCard card = players[p2].pack.TakeLastCard(false);
            players[p1].pack.AddCard(card);
            if (p1 > 0)
                card.turned = !globalturnedCards;
            else
                card.turned = false;
        }

        while (cardPack.numCards > 0){
            cCard card = cardPack.TakeLastCard(false);
            players[p2].pack.AddCard(card);
            if (p2 > 0)
                card.turned = !globalturnedCards;
            else
                card.turned = false;
        }

    }

    /**
     * Passes every non-empty hand to the next non-empty seat in the direction of play. All hands
     * are first moved into buffers so no hand is passed twice; for example, with three seats going
     * forwards and seat 1 empty, seat 0's cards go to 2 and seat 2's go to 0.
     */
    void ChangeAllCards(){ // если нужно поменять все карты на руках игроков
        cCardPack buffPack[] = new cCardPack[NUM_PLAYERS];
        boolean canChange [] = new boolean[NUM_PLAYERS];
        for (int i = 0; i < NUM_PLAYERS; i++) {
            buffPack[i] = new cCardPack(0,0,0,0);
            buffPack[i].compose = false;
            buffPack[i].needSort = false;
            while (players[i].pack.numCards > 0)
                buffPack[i].AddCard(players[i].pack.TakeLastCard(false));

            canChange[i] = buffPack[i].numCards > 0;
        }

        int currentHand;

        for (int i = 0; i < NUM_PLAYERS; i++) {
            if (!canChange[i])
                continue;

            currentHand = i + nextHandSide;
            if (currentHand >= NUM_PLAYERS)
                currentHand = 0;
            if (currentHand < 0)
                currentHand = NUM_PLAYERS-1;

            for (int j = 0; j < NUM_PLAYERS; j++) {
                // Seats with no cards are skipped as receivers, searching at most one full lap.
                if (canChange[currentHand]){
                    while (buffPack[i].numCards > 0){
                        cCard card = buffPack[i].TakeLastCard(false);
                        players[currentHand].pack.AddCard(card);
                        if (currentHand > 0)
                            card.turned = !globalturnedCards;
                        else
                            card.turned = false;
                    }
                    break;
                }
                currentHand += nextHandSide;
                if (currentHand >= NUM_PLAYERS)
                    currentHand = 0;
                if (currentHand < 0)
                    currentHand = NUM_PLAYERS-1;
            }
        }
    }

    void RenderPlayersNames(float delta) {
    }

    boolean CheckEndRound() {
        return true;
    }

}
