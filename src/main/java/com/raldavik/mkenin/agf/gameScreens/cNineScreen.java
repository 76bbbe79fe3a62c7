/*
 * Runs the "nine" card game on top of the shared multiplayer screen base. It deals a 36-card deck
 * evenly among the seats, lays out three or four seats, and lets cards be placed one at a time
 * onto a table grid of four rows and nine columns, with each placement checked by cTablePackNine.
 * A human tap, AutoMove and an incoming network Move1000Message each place a card into tablePack.
 * OnGameMove then either ends the round or game when the mover's pack is empty, or passes the turn
 * to the next seat. With a points target above 1, OnRoundOver gives the round winner the value of
 * every card left in hand until the target is reached. SetDefaults creates the table pack that
 * LoadResources and DrawTable read afterwards.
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
import com.raldavik.mkenin.agf.agreeds.NineAgreed;
import com.raldavik.mkenin.agf.cardPacks.cCard;
import com.raldavik.mkenin.agf.cardPacks.cCardPack;
import com.raldavik.mkenin.agf.cardPacks.cMainPack;
import com.raldavik.mkenin.agf.cardPacks.cNineCardPack;
import com.raldavik.mkenin.agf.cardPacks.cTablePackNine;
import com.raldavik.mkenin.agf.graph.TextActor;
import com.raldavik.mkenin.agf.graph.cGameIconSlider;
import com.raldavik.mkenin.agf.graph.cPackSelectDialog;
import com.raldavik.mkenin.agf.players.cPlayerComputerNine;
import com.raldavik.mkenin.agf.players.cPlayerHuman;
import com.raldavik.mkenin.agf.settings.cSettings;
import com.raldavik.mkenin.agf.statistic.cStatistic;
import com.raldavik.mkenin.agf.statistic.cStatisticNine;
import com.raldavik.mkenin.netmsg.cSocketMessage;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

//В девятке карты поочередно выкладываются на стол
public class cNineScreen extends cBaseMultiplayerGameScreen {
/**
 * Half of the table box size, cached in SetDefaults so that DrawTable can turn each grid-cell
 * centre into the box's lower-left drawing corner.
 */
float boxesHalfWidth, boxesHalfHeight;
TextureRegion soliterBoxTR;
    /**
     * One faint suit marker per table row, placed in column 3 of that row by LoadResources.
     */
    private final Sprite suitsSmallSprite[] = new Sprite[4];

    public cNineScreen(GdxGame gdxGame) {
        super(gdxGame, "nine", (byte) 3);

    }

    /**
     * A positive moveNum means a card was actually placed. Only then is the mover checked for an
     * empty hand. Any other value skips straight to passing the turn.
     */
    void OnGameMove(int moveNum) {
        if(moveNum > 0) {
            //Проверяем закончилась игра или нет
            gdxGame.playSound(gdxGame.assets.moveCardSound);
            // An empty pack means the mover has played all their cards and wins. With a points
            // target the game continues as a round, otherwise it ends at once.
            if (players[playerHand].pack.numCards == 0) {
                playerWin = playerHand;
                if (gdxGame.settings.nineAgreed.gameNinePoints > 1)
                    OnRoundOver();
                else {
                    gameOver = true;
                    OnGameOver(playerHand);
                }
                // Every card left in any hand is revealed so the result screen shows them face up.
                // The early return keeps the turn from advancing after a win.
                for(int i = 0; i < NUM_PLAYERS; i++)
                {
                    cCardPack pack = players[i].pack;
                    for(int j = 0; j < pack.numCards; j++)
                        pack.cards[j].turned = false;
                }
                return;
            }
        }

        // Seats are visited cyclically, for example with 3 players hand 2 goes back to 0.
        int nextHand = playerHand + 1;
        SetPlayerHand(nextHand >= NUM_PLAYERS ? 0 : nextHand);
        // Rebuilds the human pack after every turn change; the false argument is passed through as
        // given.
        ConstructPlayerPack(false);
    }

    void OnRoundOver()
  {
    // The totals are snapshotted first so the per-round gain can be taken as a difference further
    // down.
    System.arraycopy(points, 0, prevPoints, 0, NUM_PLAYERS);
    for(int i = 0; i < NUM_PLAYERS; i++)
    {
       cCardPack pack = players[i].pack;
       // The winner's own pack is empty by now, so in practice only the opponents' leftover cards
       // add to points[playerWin].
       for(int j = 0; j < pack.numCards; j++)
           points[playerWin] += GetCardPoints(pack.cards[j]);
    }

    // Reaching the target ends the whole game. Otherwise the round-over moment is timestamped in
    // timeToRoundOver.
    if(points[playerWin] >= gameWinPoints) { gameOver = true; OnGameOver(playerWin); }

    if(!gameOver) timeToRoundOver = System.currentTimeMillis();

    for(int i = 0; i < NUM_PLAYERS; i++)
    {
        // For example, a winner going from 12 to 20 gets a round gain of 8, while every other seat
        // gets 0.
        currentRoundPointsNum[i] = points[i] - prevPoints[i];
        currentRoundPointsStr[i] = "" + currentRoundPointsNum[i];

        if(listPointsLabels != null)
            listPointsLabels[i].setText(String.valueOf(points[i]));
    }

    SetRoundOver();
    OnEndRound();
  }
  /**
   * Powers below 6 are worth power+1 and the rest are worth 11-power. For example, power 2 gives
   * 3, power 5 gives 6, power 6 gives 5 and power 8 gives 3.
   */
  public int GetCardPoints(cCard card)
  {
    if(card.GetPower() < 6) return card.GetPower() + 1;
    return 11 - card.GetPower();
  }

    /**
     * Selection takes two taps. The first tap on a card raises it as checkedCard, and a second tap
     * on that same card tries to play it. A tap on empty space, or on a card the table refuses,
     * clears the selection.
     */
    void OnTouchDownPlayerMove(Vector2 point)
    {
        if(startGameRound && playerCanMove) {
            // The hit test ignores each card's can-move flag, so any card can be selected and
            // legality is checked only on the second tap.
            cCard card = ClickOnCardIgnoreCanMove(playerPack, point);
            if(card == null) {
                playerPack.UncheckCard();
                playerPack.CreateCardsPositions();
            } else {
                //Проверяем карту для хода
                if(card == playerPack.checkedCard) {
                    if (CanMoveCard(card)) {
                        playerPack.checkedCard = null;
                        playerPack.RemoveCard(card);
                        gdxGame.playSound(gdxGame.assets.moveCardSound);
                        tablePack.AddCard(card);
                        // Marks the move as made by this device before GameMove runs.
                        playerNetMove = 1;
                        GameMove(0.0f);
                    } else {
                        playerPack.UncheckCard();
                        playerPack.CreateCardsPositions();
                    }
                } else {
                    playerPack.CheckCard(card, true);
                }
            }
        }
    }
    /**
     * waitNewRound is cleared only after the base class has started the round.
     */
    void NewRound()
    {
        super.NewRound();
        waitNewRound = false;
    }
void NewGame() {
    super.NewGame();
}

    void InitNumCardsOnSuit() {
        // Nine cards per suit; across four suits this gives the 36 cards that InitDealCards
        // splits.
        NUM_CARD = 9;
    }
    void InitNumPlayers() {
        NUM_PLAYERS = gdxGame.settings.nineAgreed.players;
    }
   /**
    * The points target and the score list apply only when gameNinePoints is above 1. A value of 1
    * or less makes OnGameMove end the game on the first empty hand.
    */
   public void SetDefaults()
    {
        if(gdxGame.settings.nineAgreed.gameNinePoints > 1) {
            gameWinPoints = gdxGame.settings.nineAgreed.gameNinePoints;
            ShowList();
        }
        super.SetDefaults();
        timePos = new Vector2(GetScreenWidth() - 20, 20);
        tableCardSize = new Vector2(110, 145);
        Vector2 boxSize = new Vector2(100, 130);
        mainPack = new cMainPack(GetScreenHalfWidth() - 50, GetScreenHalfHeight() + 50, GetScreenHalfWidth() - 40, GetScreenHalfHeight() + 40);
        // The grid spans 9 card widths by 4 card heights, which works out to 280..1270 by 250..830
        // for the 110x145 cards.
        tablePack = new cTablePackNine(280 ,230, 280 + tableCardSize.x * 9 ,250 + tableCardSize.y * 4,  gdxGame);
        ((cTablePackNine)tablePack).SetBoxSize(boxSize);
        ((cTablePackNine)tablePack).SetCardSize(tableCardSize);
        // A 100x130 box gives half sizes of 50 and 65.
        boxesHalfWidth = ((cTablePackNine)tablePack).boxSize.x/2;
        boxesHalfHeight = ((cTablePackNine)tablePack).boxSize.y/2;
    }
    void InitDealCards() {
        // Divides the whole deck, giving 12 cards each for 3 players, 9 each for 4 players and 18
        // each for 2 players.
        NUM_CARDS_ON_PLAYER = 36 / NUM_PLAYERS;
        DEAL_CARDS_QUEUE = 1;
    }
    void InitHumanPlayer()
    {
        // The human hand runs along the bottom edge, sunk a sixth of a card height below the
        // screen.
        playerPack = new cNineCardPack(400, -CARD_HEIGHT/6, GetScreenWidth() - 150 ,-CARD_HEIGHT/6, gdxGame);
        players[0] = new cPlayerHuman(playerPack);
        playerPack.SetMaxDistances(CARD_WIDTH / 1.5f, 0);
        iconPos[0] = new Vector2(playerPack.x - CARD_WIDTH*playerSizeMultipler/2, playerPack.y + CARD_HEIGHT*playerSizeMultipler/1.7f);
        namePos[0] = new Vector2(playerPack.x - CARD_WIDTH*playerSizeMultipler/2 + 20, playerPack.y + CARD_HEIGHT*playerSizeMultipler/1.7f);
        // A selected card is lifted by a third of a card height.
        playerPack.checkedLength = CARD_HEIGHT/3f;
        playerPack.SetAngle(50, -50);
    }
    /**
     * Chat bubble places follow the seat layout. With 3 players the seats are bottom, top and
     * right. With 4 players they are bottom, left, top and right.
     */
    void InitChatAnglesAndPos() {
        Vector2 chatSize = new Vector2(340, 150);
        Vector2 pos = players[0].pack.GetCenterPoint(false);
        pos.y += CARD_HEIGHT; pos.x -= CARD_WIDTH/2;
        chatPlace[0] = new cBaseGameScreen.cChatPlace(0, pos, chatSize, 0);
        //Устанавливаем для разного кол-ва игроков
        if(NUM_PLAYERS < 4) {
            pos = players[1].pack.GetCenterPoint(false);
            pos.y -= CARD_WIDTH; pos.x += CARD_WIDTH/2;
            chatPlace[1] = new cBaseGameScreen.cChatPlace(0, pos, chatSize, 1);
        } else {
            pos = players[1].pack.GetCenterPoint(false);
            pos.x += CARD_HEIGHT*1.6f; pos.y += CARD_WIDTH/3;
            chatPlace[1] = new cBaseGameScreen.cChatPlace(0, pos, chatSize, 1);
        }
        if(NUM_PLAYERS > 2) {
            if(NUM_PLAYERS < 4) {
                pos = players[2].pack.GetCenterPoint(false);
                pos.x -= CARD_HEIGHT*1.6f; pos.y += CARD_WIDTH/3;
                chatPlace[2] = new cBaseGameScreen.cChatPlace(0, pos, chatSize, 2);
            } else {
                pos = players[2].pack.GetCenterPoint(false);
                pos.y -= CARD_WIDTH; pos.x += CARD_WIDTH/2;
                chatPlace[2] = new cBaseGameScreen.cChatPlace(0, pos, chatSize, 1);
            }
            //Устанавливаем для четверки
            if(NUM_PLAYERS == 4) {
                pos = players[3].pack.GetCenterPoint(false);
                pos.x -= CARD_HEIGHT*1.6f; pos.y += CARD_WIDTH/2;
                chatPlace[3] = new cBaseGameScreen.cChatPlace(0, pos, chatSize, 2);
            }}

        // The rotations match each seat's edge. For 3 players they are 0, 0 and 270. For 4 players
        // they are 0, 90, 0 and 270.
        for(int i = 0; i < NUM_PLAYERS; i++) {
            float angle = 0;
            if(i == 1) angle = NUM_PLAYERS == 3 ? 0 : 90;
            else if(i == 2) angle = NUM_PLAYERS == 3 ? 270 : 0;
            else if(i == 3) angle = 270;

            cCardPack playerPack = players[i].pack;
            Vector2 position = playerPack.GetCenterPoint(false);
            if(i == 0) position.y += CARD_HEIGHT*playerSizeMultipler/2;
            else if(NUM_PLAYERS == 3) {
                if(i == 1) position.y -= CARD_HEIGHT/2;
                else position.x -= CARD_HEIGHT/2;
            } else {
                if(i == 1) position.x += CARD_HEIGHT/2;
                else if(i == 2) position.y -= CARD_HEIGHT/2;
                else position.x -= CARD_HEIGHT/2;
            }

            chatAngles[i] = angle;
            chatPosition[i] = position;
        }
    }
/**
 * This branches on the length of the players array, not NUM_PLAYERS. Opponent cards are drawn at
 * 90% of full size.
 */
void InitComputerPlayers() {
    if(players.length == 3) InitPlayers3();
    if(players.length == 4) InitPlayers4();
    for(int i = 1; i < players.length; i++)
        players[i].pack.SetCardSize(CARD_WIDTH * 0.9f, CARD_HEIGHT * 0.9f);
}
    /**
     * Seat 1 is fanned across the top edge and seat 2 runs vertically off the right edge, with its
     * cards rotated by the zero angle of 90.
     */
    void InitPlayers3() {
        //1 - компьютер
        players[1] = new cPlayerComputerNine(new cCardPack(GetScreenHalfWidth() + 200, GetScreenHeight() + CARD_HEIGHT/6, GetScreenHalfWidth() - 200, GetScreenHeight() + CARD_HEIGHT/6), this);
        players[1].pack.SetAngle(40, -40); players[1].pack.SetMaxDistances(CARD_WIDTH/2f, 0);
        iconPos[1] = new Vector2(players[1].pack.maxX - CARD_WIDTH/2 - 20, players[1].pack.y - CARD_HEIGHT/1.8f);
        namePos[1] = new Vector2(players[1].pack.maxX - CARD_WIDTH/2, players[1].pack.y - CARD_HEIGHT/1.8f);

        players[2] = new cPlayerComputerNine(new cCardPack(GetScreenWidth() + CARD_HEIGHT / 6, GetScreenHalfHeight() - 150, GetScreenWidth() + CARD_HEIGHT / 6, GetScreenHalfHeight() + 100), this);
        players[2].pack.SetAngle(130, 10); players[2].pack.zeroAngle = 90;
        players[2].pack.SetMaxDistances(0, CARD_WIDTH / 2f);
        iconPos[2] = new Vector2(players[2].pack.x - CARD_HEIGHT/1.75f, players[2].pack.maxY);
        namePos[2] = new Vector2(iconPos[2].x, iconPos[2].y - 40);
    }
    /**
     * Seat 1 is on the left edge, seat 2 on the top edge and seat 3 on the right edge. Only this
     * layout also moves freePack to y 1000.
     */
    void InitPlayers4() {

        freePack.y = 1000f; freePack.maxY = 1000f;

        players[1] = new cPlayerComputerNine(new cCardPack(-CARD_HEIGHT/6, GetScreenHalfHeight() + 50, -CARD_HEIGHT/6, GetScreenHalfHeight() - 150), this);
        players[1].pack.SetAngle(130, 10); players[1].pack.zeroAngle = 90;
        players[1].pack.SetMaxDistances(0, CARD_WIDTH/2);
        iconPos[1] = new Vector2(players[1].pack.x + CARD_HEIGHT/1.5f, players[1].pack.y);
        namePos[1] = new Vector2(iconPos[1].x, iconPos[1].y + 50);

        players[2] = new cPlayerComputerNine(new cCardPack(GetScreenHalfWidth() + 200, GetScreenHeight() + CARD_HEIGHT/6, GetScreenHalfWidth() - 200, GetScreenHeight() + CARD_HEIGHT/6), this);
        players[2].pack.SetAngle(40, -40); players[2].pack.SetMaxDistances(CARD_WIDTH/2f, 0);
        iconPos[2] = new Vector2(players[2].pack.maxX - CARD_WIDTH/2 - 20, players[2].pack.y - CARD_HEIGHT/1.8f);
        namePos[2] = new Vector2(players[2].pack.maxX - CARD_WIDTH/2, players[2].pack.y - CARD_HEIGHT/1.8f);

        players[3] = new cPlayerComputerNine(new cCardPack(GetScreenWidth() + CARD_HEIGHT / 6, GetScreenHalfHeight() - 150, GetScreenWidth() + CARD_HEIGHT / 6, GetScreenHalfHeight() + 100), this);
        players[3].pack.SetAngle(130, 10); players[3].pack.zeroAngle = 90;
        players[3].pack.SetMaxDistances(0, CARD_WIDTH / 2f);
        iconPos[3] = new Vector2(players[3].pack.x - CARD_HEIGHT/1.75f, players[3].pack.maxY);
        namePos[3] = new Vector2(iconPos[3].x, iconPos[3].y - 40);
    }
    /**
     * Returns the first seat, in seat order, whose pack holds the card with suit 2 and power 5, or
     * -1 if no pack holds it.
     */
    int FindFirstHand()
    {
        for(int i = 0; i < NUM_PLAYERS; i++)
        for(int j = 0; j < players[i].pack.numCards; j++)
          if(players[i].pack.cards[j].GetSuit() == 2 && (players[i].pack.cards[j].GetPower() == 5)) return i;
        return -1;
    }
    void OnEndDealCards()
    {
        super.OnEndDealCards();


        // Set after the base class finishes dealing. It gates both touch moves and the handling of
        // incoming network moves.
        startGameRound = true;
    }
    public boolean CheckPlayerCard(cCard card)
    {
        // Legality is decided entirely by the table pack.
        return  ((cTablePackNine)tablePack).IsCanMove(card);
    }
    void DrawTable()
    {
        //Рисуем пустые клетки
        GetBatcher().setColor(halfWhiteColor);
        // The 36 empty cells are drawn at half opacity, with each box centred on its cell.
        for(int i = 3; i >= 0; --i)
            for(int j = 0; j < 9; ++j) {
                Vector2 pos = ((cTablePackNine) tablePack).GetCardPlace(i, j);
                GetBatcher().draw(soliterBoxTR, pos.x - boxesHalfWidth, pos.y - boxesHalfHeight, ((cTablePackNine) tablePack).boxSize.x, ((cTablePackNine) tablePack).boxSize.y);
            }
        // The batch colour must be reset to white here, or the half-white tint would carry over to
        // the sprites and cards drawn after it.
        GetBatcher().setColor(Color.WHITE);
        for(int i = 3; i >= 0; --i)
            suitsSmallSprite[i].draw(GetBatcher());
        // One pack per row is drawn. The last placed card is then drawn on top while it still has
        // a move time, so its animation is not hidden under the grid.
        for(int i = 3; i >= 0; --i) DrawPack(((cTablePackNine) tablePack).GetPack(i), 9, false);
        if(tablePack.lastCard != null && tablePack.lastCard.GetMoveTime() > 0) DrawCard(tablePack.lastCard, false, 1);

    }
    /**
     * Reads tablePack and its box size, so the table pack must already exist, as created in
     * SetDefaults.
     */
    public void LoadResources() {
        super.LoadResources();

        Texture texture = LoadTexture("backgrounds/games/" + gdxGame.settings.getBackgroundFileName(cSettings.GAME_TYPE.NINE));
        backGroundTR = new TextureRegion(texture,0,0, 1024,682);
        soliterBoxTR = new TextureRegion(LoadTexture("universal/soliterBox.png"),0,0, 128,185);

        texture = LoadTexture("universal/suitsSmall.png");
        for(int i = 0; i < 4; i++) {
            // The suit strip is cut into four 64x64 regions side by side, one per row index.
            TextureRegion suitsTR = new TextureRegion(texture, i * 64, 0, 64, 64);
            suitsSmallSprite[i] = CreateSprite(suitsTR);
            Vector2 pos = ((cTablePackNine) tablePack).GetCardPlace(i, 3);
            // Each marker is a square two thirds of the box width, which is about 66.7 for a width
            // of 100.
            suitsSmallSprite[i].setSize(((cTablePackNine) tablePack).boxSize.x/1.5f, ((cTablePackNine) tablePack).boxSize.x/1.5f);
            suitsSmallSprite[i].setCenter(pos.x, pos.y);
            suitsSmallSprite[i].setAlpha(0.5f);
        }
    }

    /**
     * Old name actors are removed from the stage first so a second call does not leave duplicate
     * labels. Side seats get rotated labels, at 270 on the right and 90 on the left. With 2
     * players only the human's label is created.
     */
    void InitPlayerNames() {
        if(playerNames != null)
            for(TextActor i : playerNames) if(i != null) i.remove();

        playerNames = new TextActor[NUM_PLAYERS];

        TextActor name = new TextActor(gdxGame.segoeFontBold, playersNames[0]);
        name.setScale(0.6f); name.setPosition(iconPos[0].x + 50, iconPos[0].y, Align.left);
        stageDown.addActor(name); playerNames[0] = name;

        if(NUM_PLAYERS == 3) {
        name = new TextActor(gdxGame.segoeFontBold, playersNames[1]);
        name.setScale(0.6f); name.setPosition(iconPos[1].x + 50, iconPos[1].y, Align.left);
        stageDown.addActor(name); playerNames[1] = name;

            name = new TextActor(gdxGame.segoeFontBold, playersNames[2]);
            name.setScale(0.6f); name.setRotation(270); name.setPosition(iconPos[2].x, iconPos[2].y - 50, Align.left);
            stageDown.addActor(name); playerNames[2] = name;
        } else if(NUM_PLAYERS == 4) {
            name = new TextActor(gdxGame.segoeFontBold, playersNames[1]);
            name.setScale(0.6f); name.setRotation(90); name.setPosition(iconPos[1].x, iconPos[1].y - 50, Align.right);
            stageDown.addActor(name); playerNames[1] = name;

            name = new TextActor(gdxGame.segoeFontBold, playersNames[2]);
            name.setScale(0.6f);  name.setPosition(iconPos[2].x + 50, iconPos[2].y, Align.left);
            stageDown.addActor(name); playerNames[2] = name;

            name = new TextActor(gdxGame.segoeFontBold, playersNames[3]);
            name.setScale(0.6f);  name.setRotation(270); name.setPosition(iconPos[3].x, iconPos[3].y - 50, Align.left);
            stageDown.addActor(name); playerNames[3] = name;
        }
    }
    cStatistic getStatisticClass() {
        return new cStatisticNine();
    }

    //Автоход для игрока
    int AutoMove() {
        // A temporary computer player is wrapped around the human's own pack, and its Attack
        // choice is returned as the automatic move.
        cPlayerComputerNine computer = new cPlayerComputerNine(this.playerPack, this);
        return computer.Attack();
    }

    /**
     * Reads the table pack after the base state, matching the order WriteGame uses. Any exception
     * during this step is reported as a false result rather than thrown.
     */
    boolean ReadGame(ObjectInputStream in) throws IOException {
        if(!super.ReadGame(in)) return false;
        try {
            if(!ReadPack(tablePack, in)) return false;
            ConstructPlayerPack(false);
        } catch (Exception e) { return false; }
        return true;
    }
    void WriteGame(ObjectOutputStream out) throws IOException {
        super.WriteGame(out);
        WritePack(tablePack, out);
    }
    //Проверка message с сообщением о ходе
    public int CheckMessageMove() {
        // The return value is 0 when there is no message, the message is not a Move1000Message,
        // the round has not started, or the mover does not hold the card. It is -1 for a negative
        // suit and 1 once the card is on the table.
        Object msg = GetNetMessage();
        if (msg == null) return (0);
        if (msg.getClass() == cSocketMessage.Move1000Message.class)
            if(startGameRound) {
            cSocketMessage.Move1000Message postedAttack = (cSocketMessage.Move1000Message) msg;
            // The id is recorded before any check on the card, so it is updated even when the
            // message is turned down.
            lastMessageID = postedAttack.id;
            if (postedAttack.card.suit < 0) {
                DestroyMessage(postedAttack); return -1;
            }
            // The card is taken from the pack of the seat whose turn it is, by suit and power, and
            // shown face up on the table.
            cCard card = players[playerHand].pack.TakeCard(postedAttack.card.suit, postedAttack.card.power);
            if(card == null) return 0;
            card.turned = false;
            tablePack.AddCard(card);
                DestroyMessage(postedAttack); return 1;
            } else return 0;
        return 0;
    }
    /**
     * Copies the agreed rules back into the settings; the cast expects gameAgreed to be a
     * NineAgreed.
     */
    void LoadAgreed() { gdxGame.settings.nineAgreed = (NineAgreed)gameAgreed;}
    void InitAgreed() { gameAgreed = gdxGame.settings.nineAgreed; }

    /**
     * Returns true only when the icon slider is built for the first time. Later calls just
     * reposition the settings sprite and the existing slider and return false.
     */
    boolean InitGameIcons()
    {
        float yOffset = 0;
        // The icons are lowered by 150 only after the game ends, while ads are active and the game
        // is offline.
        if(gameOver && gdxGame.reklamaActive && !onlineGame) yOffset = -150;
        settSprite.setCenter(GetScreenWidth() - exitButtonSize.x/2 - 5, GetScreenHeight() - exitButtonSize.y/2 + yOffset);
        if(icons !=null) {
            icons.SetPosition(GetScreenWidth() - exitButtonSize.x/2 - 5, GetScreenHeight() - exitButtonSize.y/2 + yOffset);
            return false;
        }

        // The slider is created at the unshifted height; only later calls apply yOffset to it.
        icons = new cGameIconSlider(this, GetScreenWidth() - exitButtonSize.x/2 - 5, GetScreenHeight() - exitButtonSize.y/2, exitButtonSize.x);
        stage.addActor(icons);
        Image icon = CreateImage(gdxGame.assets.exitIconQual);
        icon.setSize(exitButtonSize.x, exitButtonSize.y);
        icon.setPosition(0, 0, Align.center);
        icon.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                OnBackPressed();
            } });
        icons.addIcon(icon);

        icon = CreateImage(gdxGame.assets.packChangeIconQual);
        icon.setSize(exitButtonSize.x, exitButtonSize.y);
        icon.setPosition(0, 0, Align.center);
        // The screen is kept in a final local so the anonymous listener can pass it to the pack
        // selection dialog.
        final cBaseGameScreen scr = this;
        icon.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                ShowSimpleDialog(new cPackSelectDialog(scr));
            } });
        icons.addIcon(icon);

        InitGameIconRules("Nine");
        return true;
    }
    /**
     * The base class is disposed first, and then the table pack reference is released.
     */
    public void dispose() {
        super.dispose();
        tablePack = null;
    }
}
