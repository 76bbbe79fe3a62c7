/*
 * Runs a trick-taking card game with a pass phase, for three or four seats, on top of
 * cBaseMultiplayerGameScreen, which calls the overridden hooks. After each deal, OnEndDealCards
 * picks the pass direction, and WaitDropCards, driven by GameUpdate, gathers three cards from each
 * seat in turn through DropPack and hands them on. Play then follows: CheckPlayerCard checks each
 * card, OnGameMove advances the hand, TimerWaitMove calls DropTableCards to give the trick to
 * GetTableWin's player, and OnRoundOver scores. Penalty counts live in roundPoints and heartsNum,
 * and the fields are saved in WriteGame and restored in ReadGame in the same order.
 */
package com.raldavik.mkenin.agf.gameScreens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.agf.agreeds.HeartsAgreed;
import com.raldavik.mkenin.agf.cardPacks.cCard;
import com.raldavik.mkenin.agf.cardPacks.cCardPack;
import com.raldavik.mkenin.agf.cardPacks.cMainPack;
import com.raldavik.mkenin.agf.cardPacks.cNineCardPack;
import com.raldavik.mkenin.agf.cardPacks.cTablePack1000;
import com.raldavik.mkenin.agf.graph.GlyphObject;
import com.raldavik.mkenin.agf.graph.GraphObjectSprite;
import com.raldavik.mkenin.agf.graph.TextActor;
import com.raldavik.mkenin.agf.players.cPlayerComputerHearts;
import com.raldavik.mkenin.agf.players.cPlayerHuman;
import com.raldavik.mkenin.agf.settings.cSettings;
import com.raldavik.mkenin.agf.statistic.cStatistic;
import com.raldavik.mkenin.agf.statistic.cStatisticHearts;
import com.raldavik.mkenin.netmsg.cSocketMessage;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class cHeartsScreen extends cBaseMultiplayerGameScreen {
    private cCardPack[] playersWinPacks; // взятки, собранные каждым игроком
    /**
     * Count per seat of penalty cards taken this round: every suit-3 card plus the suit-0 power-2
     * card, so it tops out at 14 when one seat takes them all.
     */
    int[] heartsNum;
    private int[] roundPoints; // очки в текущем раунде

    /**
     * Index into the pass-direction sequence used by OnEndDealCards; it wraps back to 0 after the
     * last entry.
     */
    int dropRound=0;

    /**
     * Pass direction for the current round; UP sends cards two seats on and NONE skips the pass
     * phase.
     */
    enum ROUND_DROP {LEFT, RIGHT, UP, NONE}

    ROUND_DROP currentRoundDrop =ROUND_DROP.LEFT;
    /**
     * Number of seats that have already passed their three cards this round; the pass phase ends
     * when it reaches NUM_PLAYERS.
     */
    int numDropPlayers=0;

    Texture shootTexture;
    /**
     * Two badge images cut from one texture: index 1 is shown for the sun case and index 0 for the
     * moon case in InitRoundResultPoints.
     */
    TextureRegion[] shootTR;
    /**
     * Two faint table-centre images; DrawTable shows index 1 once canMoveHeart is set and index 0
     * before that.
     */
    Sprite[] heartTR;
    /**
     * True while seats are choosing cards to pass; touch, update, render and hint handling all
     * branch on it.
     */
    boolean ActiveDropRound=false;

    GlyphObject titleDropListGlyph, okDropListGlyphRight, okDropListGlyphCenter, okDropListGlyphLeft,
            waitDropHintGlyph;

    /**
     * One staging pack per seat that holds the up-to-three cards chosen for passing before
     * DropCardsFromPlayer moves them on.
     */
    public cCardPack[] DropPack;
    /**
     * Marks each seat that has finished passing this round; NextDropCards skips marked seats.
     */
    boolean [] playerDropedCards;

    GraphObjectSprite roundResultAddObject;
    boolean canMoveHeart = false; // можно заходить сердцами на стол
    /**
     * Seat that took all 14 penalty cards (moon), or took them along with every trick (sun); -1
     * when neither happened.
     */
    int moon=-1, sun=-1;
    /**
     * The three cards most recently passed by DropCardsFromPlayer, kept so WaitDropCards can put
     * them in the network message.
     */
    cCard[] lastDropCards = new cCard[3];

    public cHeartsScreen(GdxGame game) {
        super(game,"hearts",(byte)12);

    }


    /**
     * Only allocates the array; the win packs themselves are built per seat in InitHumanPlayer and
     * InitPlayers3 or InitPlayers4.
     */
    @Override
    void InitSomePlayersValues() {
        playersWinPacks=new cCardPack[NUM_PLAYERS];
    }
    /**
     * On the server, during the pass phase and only after the local seat has passed, finds which
     * seat holds the first card named in an incoming pass message and makes it the current hand,
     * so the message is handled for that seat.
     */
    @Override
    void PreCheckNetworkMessageServer(Object netMessage){
        if (netMessage.getClass() == cSocketMessage.DropCard1000Message.class) {
            if (!ActiveDropRound)
                return;
            if (!playerDropedCards[0])
                return;
            cSocketMessage.DropCard1000Message DropCard1000Message=(cSocketMessage.DropCard1000Message) netMessage;
            for (int i=0;i<NUM_PLAYERS;i++)
                if (players[i].pack.GetCard(DropCard1000Message.cards[0].suit,DropCard1000Message.cards[0].power)!=null) {
                    SetPlayerHand(i);
                    break;
                }
            return;
        }
    }
    /**
     * Called after a card lands on the table. Rebuilding the pack with true after the local seat's
     * move, and marking suit 3 as playable once one is on the table, must happen before the hand
     * advances.
     */
    @Override
    void OnGameMove(int playerCardMoveIndex){
        if (playerHand==0)
            ConstructPlayerPack(true);
        if (tablePack.GetLastCard().GetSuit()==3)
            canMoveHeart=true;
        // Trick not yet complete: the next seat plays after a short pause.
        if (tablePack.numCards<NUM_PLAYERS) {
            SetPlayerHand(NextPlayer(playerHand));
            ConstructPlayerPack(false);
            pauseTime = pauseTimeValue;
            return;
        }
        // Full trick: TimerWaitMove collects it once the pause runs out, and the pause is four
        // times longer so the trick stays visible.
        needDropTableCards = true;
        pauseTime = pauseTimeValue * 4;
        // With tap-to-collect on, an offline pause is multiplied by a million and an online pause
        // by four.
        if (gdxGame.curGameSettings.dropTap) {
            if (!onlineGame)
                pauseTime *= 1000000;
            else
                pauseTime *= 4;
        }
    }

    /**
     * Scores the round into points, after saving the old totals so currentRoundPointsNum can show
     * the difference.
     */
    @Override
    void OnRoundOver() {
        System.arraycopy(points,0,prevPoints,0,NUM_PLAYERS);
        boolean gameNeedOver=false;
        startGameRound=false;
        // ищем игрока, собравшего все штрафные карты
        for (int i=0;i<NUM_PLAYERS;i++)
            if (heartsNum[i]>13) {
                if (playersWinPacks[i].numCards==freePack.numCards)
                    sun=i;
                else
                    moon=i;
                roundPoints[i]=0;
                break;
            }
        int winPoint;
        // Sun adds 52 to every other seat and moon adds 26; otherwise each seat adds its own
        // roundPoints, e.g. 3 penalty cards of suit 3 plus the 13-point card give 16.
        if (sun>=0){
            moon=-1;
            for (int i=0;i<NUM_PLAYERS;i++)
                if (i!=sun) {
                    points[i]+=52;
                    if (points[i] >= gameWinPoints)
                        gameNeedOver=true;
                }
        }
        else
            if (moon>=0){
                for (int i=0;i<NUM_PLAYERS;i++)
                    if (i!=moon) {
                        points[i]+=26;
                        if (points[i] >= gameWinPoints)
                            gameNeedOver=true;
                    }
            }
            else {
                for (int i = 0; i < NUM_PLAYERS; i++) {
                    points[i] += roundPoints[i];
                    if (points[i] >= gameWinPoints)
                        gameNeedOver = true;
                }
            }

        SetRoundOver();
        // Once any total reaches gameWinPoints, the lowest total is searched for; the game ends
        // only when onePlayer is still true after the search.
        if (gameNeedOver) {
            boolean onePlayer = true;
            winPoint = points[0];
            int winPlayer = 0;
            for (int i = 1; i < NUM_PLAYERS; i++)
                if (points[i] < winPoint) {
                    onePlayer=true;
                    winPoint = points[i];
                    winPlayer = i;
                } else
                    if (points[i]==winPoint)
                        onePlayer=false;
            if (onePlayer) {
                playerWin = winPlayer;
                gameOver = true;
                OnGameOver(playerWin);
            }
        }
        // Starts the timer for the round-result display only when the game goes on.
        if (!gameOver)
            timeToRoundOver = System.currentTimeMillis();
        // Fills the per-round change and the score labels from the difference between the new and
        // saved totals.
        for (int i=0;i<NUM_PLAYERS;i++) {
            currentRoundPointsNum[i] = points[i] - prevPoints[i];
            currentRoundPointsStr[i] = String.valueOf(currentRoundPointsNum[i]);
            if (listPointsLabels!=null)
                listPointsLabels[i].setText(String.valueOf(points[i]));
        }
        SetRoundOver();

    }

    /**
     * Penalty value of one card: 1 for suit 3, 13 for suit 0 power 2, and the configurable
     * jackBubPoints for suit 2 power 3; every other card is 0.
     */
    int GetCardPoints(cCard card){
        if (card.GetSuit()==3) // черви
            return 1;
        if (card.GetSuit()==0 && card.GetPower()==2) // дама пик
            return 13;
        if (card.GetSuit()==2 && card.GetPower()==3) // валет бубен
            return gdxGame.settings.heartsAgreed.jackBubPoints;
        return 0;
    }

    /**
     * Touch handler for play. During the pass phase the result of OnTouchUpDropCards goes into
     * playerNetMove, which PlayerDropCards reads as the local seat's answer.
     */
    @Override
    void OnTouchDownPlayerMove(Vector2 pos) {
        if (ActiveDropRound){
            playerNetMove=OnTouchUpDropCards(pos);
            return;
        }
        if (!startGameRound)
            return;
        // Drag mode handles moves elsewhere, so a tap does nothing here.
        if (gdxGame.curGameSettings.dragMove)
            return;
        cCard checkedCard = ClickOnCardIgnoreCanMove(playerPack, pos);
        if (checkedCard != null) {
            // Single-tap mode plays a legal card at once; an illegal tap is ignored.
            if (gdxGame.curGameSettings.singleTapMove) {
                if (CanMoveCard(checkedCard)) {
                    playerPack.checkedCard = null;
                    playerPack.RemoveCard(checkedCard);
                    gdxGame.playSound(gdxGame.assets.moveCardSound);
                    AddCardToTable(checkedCard);
                }
                return;
            }
            // Two-tap mode: a second tap on the already raised card plays it if legal, or lowers
            // it if not; a tap on another card raises that one instead.
            if (checkedCard == playerPack.checkedCard) {
                if (CanMoveCard(checkedCard)) {
                    playerPack.checkedCard = null;
                    playerPack.RemoveCard(checkedCard);
                    gdxGame.playSound(gdxGame.assets.moveCardSound);
                    tablePack.AddCard(checkedCard,0);
                    playerNetMove = 1;
                    GameMove(0);
                } else {
                    playerPack.UncheckCard();
                    playerPack.CreateCardsPositions();
                }
            } else {
                // у этой карты надо проверить возможность хода
                playerPack.CheckCard(checkedCard,true);
            }
        }
        else {
            // ничего не выбранно - надо восстановить позиции карт
            playerPack.UncheckCard();
            playerPack.CreateCardsPositions();
        }

    }

    /**
     * Clears all per-round state before super.NewRound, so the base class deals into empty drop
     * and win packs with fresh score arrays.
     */
    @Override
    void NewRound(){
        canMoveHeart=false;
        moon=-1;
        sun=-1;
        sendReady=false;
        roundPoints=new int[NUM_PLAYERS];
        heartsNum=new int[NUM_PLAYERS];
        needDropTableCards=false;
        for (cCardPack pack:DropPack)
            pack.numCards=0;
        playerDropedCards=new boolean[NUM_PLAYERS];
        for (int i=0;i<NUM_PLAYERS;i++)
            playersWinPacks[i].numCards=0;
        numDropPlayers=0;
        super.NewRound();
        // Names go back to plain text, since during play TimerWaitMove shows them with round
        // points.
        for (int i=0;i<NUM_PLAYERS;i++)
            if (playerNames!=null)
                playerNames[i].setText(playersNames[i]);
        waitNewRound=false;
    }

    /**
     * Order matters: the win target, pass rotation and rules object are set up before
     * super.NewGame starts the first round.
     */
    @Override
    void NewGame(){
        LoadRoundResultList();
        DEAL_ANIMATION_TIME=0.05f;
        gameWinPoints=gdxGame.settings.heartsAgreed.heartsPoints;
        ShowList();
        dropRound=0;
        InitAgreed();
        startGameRound=false;
        ActiveDropRound=false;
        super.NewGame();
    }
    @Override
    void LoadAgreed(){
        gdxGame.settings.heartsAgreed=(HeartsAgreed)gameAgreed;
    }
    @Override
    void InitAgreed(){
        gameAgreed=gdxGame.settings.heartsAgreed;
    }
    @Override
    void InitNumCardsOnSuit(){
        // Thirteen powers per suit, so 52 cards before any are removed.
        NUM_CARD=13;
    }
    @Override
    void InitNumPlayers(){
        NUM_PLAYERS=gdxGame.settings.heartsAgreed.players;
    }
    @Override
    public void SetDefaults(){
        super.SetDefaults();
        timePos=new Vector2(GetScreenWidth()-20,20);
        mainPack=new cMainPack(GetScreenHalfWidth()-50,GetScreenHalfHeight()+50,
                GetScreenHalfWidth()-40,GetScreenHalfHeight()+40);
        // карты на столе
        tableCardSize=new Vector2(CARD_WIDTH*1.1f,CARD_HEIGHT*1.1f);
        tablePack=new cTablePack1000(GetScreenHalfWidth()-70,GetScreenHalfHeight()-40,
                GetScreenHalfWidth()+130,GetScreenHalfHeight()+60);
        tablePack.SetCardSize(tableCardSize);
        prevTablePack=new cTablePack1000(GetScreenHalfWidth() - 70, GetScreenHalfHeight()+ 30,
                                        GetScreenHalfWidth() + 50, GetScreenHalfHeight()+ 110);
        prevTablePack.SetCardSize(new Vector2(CARD_WIDTH *.8f, CARD_HEIGHT *.8f));
        // Slot positions are fractions of the trick rectangle: with three seats, seat 1 sits one
        // third across the top edge and seat 2 on the right edge at two thirds of the height; with
        // four seats an extra slot left of the rectangle goes to seat 1 and the others shift up by
        // one.
        Vector2[] cardPos=new Vector2[NUM_PLAYERS];
        float MinX=tablePack.x;
        float MinY=tablePack.y;
        cardPos[0]=new Vector2(MinX,MinY);
        if (NUM_PLAYERS==3) {
            cardPos[1]=new Vector2(MinX+(tablePack.maxX-MinX)/3,tablePack.maxY);
            cardPos[2]=new Vector2(MinX+(tablePack.maxX-MinX),MinY+(tablePack.maxY-MinY)/1.5f);
        }
        else{
            cardPos[1]=new Vector2(MinX-CARD_HEIGHT/2,CARD_WIDTH/2+MinY);
            cardPos[2]=new Vector2(MinX+(tablePack.maxX-MinX)/3,tablePack.maxY);
            cardPos[3]=new Vector2(MinX+(tablePack.maxX-MinX),MinY+(tablePack.maxY-MinY)/1.5f);
        }
        ((cTablePack1000)tablePack).SetCardPos(cardPos);
        InitDropPack();
    }
    /**
     * Cards per seat: 52/4 = 13 for four seats and 52/3 = 17 for three, which uses all 51 cards of
     * the three-seat deck.
     */
    @Override
    void InitDealCards(){
        NUM_CARDS_ON_PLAYER=52/NUM_PLAYERS;
        DEAL_CARDS_QUEUE=1;
    }
    @Override
    void InitHumanPlayer(){
        playerPack=new cNineCardPack(400,0,
                                              GetScreenWidth()-150,0,gdxGame);
        players[0]=new cPlayerHuman(playerPack);
        playerPack.SetMaxDistances(CARD_WIDTH/1.5f,0);
        iconPos[0]=new Vector2(playerPack.x-(CARD_WIDTH*playerSizeMultipler)/2,playerPack.y+CARD_HEIGHT*playerSizeMultipler/1.7f);
        namePos[0]=new Vector2(playerPack.x-(CARD_WIDTH*playerSizeMultipler)/2+20,playerPack.y+CARD_HEIGHT*playerSizeMultipler/1.7f);
        // значение на которое будет перемещена карта
        playerPack.checkedLength=CARD_HEIGHT/3;
        playerPack.SetAngle(50,-50);
        playersWinPacks[0]=new cCardPack(playerPack.x+100,-300,playerPack.x+100,-200);
    }

    @Override
    void InitChatAnglesAndPos(){
        Vector2 sizeChatPlace=new Vector2(340,150);
        Vector2 pos=players[0].pack.GetCenterPoint(false);
            pos.y+=CARD_HEIGHT;
            pos.x-=CARD_WIDTH/2;
            chatPlace[0]=new cChatPlace(0,pos,sizeChatPlace,0);
            if (NUM_PLAYERS<4) {
                pos = players[1].pack.GetCenterPoint(false);
                pos.y -= CARD_WIDTH;
                pos.x += CARD_WIDTH / 2;
                chatPlace[1] = new cChatPlace(0, pos, sizeChatPlace, 1);
            }
            else{
                pos = players[1].pack.GetCenterPoint(false);
                pos.x += CARD_HEIGHT*1.6f;
                pos.y += CARD_WIDTH/3;
                chatPlace[1] = new cChatPlace(0, pos, sizeChatPlace, 1);
            }
            if (NUM_PLAYERS>2) {
                if (NUM_PLAYERS<4) {
                    pos = players[2].pack.GetCenterPoint(false);
                    pos.x -= CARD_HEIGHT * 1.6f;
                    pos.y += CARD_WIDTH / 3;
                    chatPlace[2] = new cChatPlace(0, pos, sizeChatPlace, 2);
                }
                else{
                    pos = players[2].pack.GetCenterPoint(false);
                    pos.y -= CARD_WIDTH;
                    pos.x += CARD_WIDTH / 2;
                    chatPlace[2] = new cChatPlace(0, pos, sizeChatPlace, 1);
                }
                if (NUM_PLAYERS==4) {
                    pos = players[3].pack.GetCenterPoint(false);
                    pos.x -= CARD_HEIGHT * 1.6f;
                    pos.y += CARD_WIDTH / 2;
                    chatPlace[3] = new cChatPlace(0, pos, sizeChatPlace, 2);
                }

            }
        // Angle trace: seat 0 gets 0 through the i!=3 test, seat 1 gets 0 with three seats and 90
        // with four, seat 2 gets 270 with three seats and 0 with four, and seat 3 keeps 270.
        for (int i=0;i<NUM_PLAYERS;i++) {
            float angleChat=270;
            if (i==1)
                angleChat=(NUM_PLAYERS==3 ? 0: 90);
            else
                if (i==2 ? NUM_PLAYERS!=3 : i!=3)
                    angleChat=0;
            pos = players[i].pack.GetCenterPoint(false);
            if (i==0)
                pos.y+=CARD_HEIGHT*playerSizeMultipler/2;
            else
                if (NUM_PLAYERS!=3) {
                    if (i == 1)
                        pos.x += CARD_HEIGHT / 2;
                    else if (i == 2)
                        pos.y -= CARD_HEIGHT / 2;
                    else
                        pos.x -= CARD_HEIGHT / 2;
                }
                else{
                    if (i==1)
                        pos.y-=CARD_HEIGHT/2;
                    else
                        pos.x-=CARD_HEIGHT/2;
                }
            chatAngles[i]=angleChat;
            chatPosition[i]=pos;
        }
    }

    /**
     * Builds the computer seats for the array length, then shrinks their cards to 90% of the
     * normal size.
     */
    @Override
    void InitComputerPlayers(){
        if (players.length==3)
            InitPlayers3();
        if (players.length==4)
            InitPlayers4();
        for (int i=1;i<players.length;i++)
            players[i].pack.SetCardSize(CARD_WIDTH*.9f,CARD_HEIGHT*.9f);
    }
    /**
     * Three seats: seat 1 along the top edge and seat 2 along the right edge, each with a win pack
     * placed 300 units past that edge so tricks leave the screen toward that seat.
     */
    void InitPlayers3(){
        players[1]=new cPlayerComputerHearts(new cCardPack(GetScreenHalfWidth()+200,GetScreenHeight(),
                GetScreenHalfWidth()-200,GetScreenHeight()),this);
        players[1].pack.SetAngle(40,-40);
        players[1].pack.SetMaxDistances(CARD_WIDTH/2f,0);
        iconPos[1]=new Vector2(players[1].pack.maxX-CARD_WIDTH/2-20,players[1].pack.y-CARD_HEIGHT/1.8f);
        namePos[1]=new Vector2(players[1].pack.maxX-CARD_WIDTH/2,players[1].pack.y-CARD_HEIGHT/1.8f);
        playersWinPacks[1]=new cCardPack(players[1].pack.x+150,GetScreenHeight()+300,
                                               players[1].pack.x+150,GetScreenHeight()+300);

        players[2]=new cPlayerComputerHearts(new cCardPack(GetScreenWidth(),GetScreenHalfHeight()-150,
                                          GetScreenWidth(),GetScreenHalfHeight()+100),this);
        players[2].pack.SetAngle(130,10);
        players[2].pack.zeroAngle=90;
        players[2].pack.SetMaxDistances(0,CARD_WIDTH/2f);
        iconPos[2]=new Vector2(players[2].pack.x-CARD_HEIGHT/1.75f,players[2].pack.maxY);
        namePos[2]=new Vector2(iconPos[2].x,iconPos[2].y-40);
        playersWinPacks[2]=new cCardPack(GetScreenWidth()+300,players[2].pack.y+100,
                                                 GetScreenWidth()+300,players[2].pack.y+100);
    }
    /**
     * Four seats: seat 1 along the left edge, seat 2 along the top and seat 3 along the right,
     * each with an off-screen win pack beyond its edge.
     */
    void InitPlayers4() {
        freePack.y=1000;
        freePack.maxY=1000;
        players[1]=new cPlayerComputerHearts(new cCardPack(0,GetScreenHalfHeight()+50,
                                                                 0,GetScreenHalfHeight()-150),this);
        players[1].pack.SetAngle(130,10);
        players[1].pack.zeroAngle=90;
        players[1].pack.SetMaxDistances(0,CARD_WIDTH/2f);
        iconPos[1]=new Vector2(players[1].pack.x+CARD_HEIGHT/1.5f,players[1].pack.y);
        namePos[1]=new Vector2(iconPos[1].x,iconPos[1].y+50);
        playersWinPacks[1]=new cCardPack(-300,players[1].pack.y+100,-300,players[1].pack.y+100);

        players[2]=new cPlayerComputerHearts(new cCardPack(GetScreenHalfWidth()+200,GetScreenHeight(),
                                                                 GetScreenHalfWidth()-200,GetScreenHeight()),this);
        players[2].pack.SetAngle(40,-40);
        players[2].pack.SetMaxDistances(CARD_WIDTH/2f,0);
        iconPos[2]=new Vector2(players[2].pack.maxX-CARD_WIDTH/2-20,players[2].pack.y-CARD_HEIGHT/1.8f);
        namePos[2]=new Vector2(players[2].pack.maxX-CARD_WIDTH/2,players[2].pack.y-CARD_HEIGHT/1.8f);
        playersWinPacks[2]=new cCardPack(players[2].pack.x+150,GetScreenHeight()+300,
                                               players[2].pack.x+150,GetScreenHeight()+300);

        players[3]=new cPlayerComputerHearts(new cCardPack(GetScreenWidth(),GetScreenHalfHeight()-150,
                                                                 GetScreenWidth(),GetScreenHalfHeight()+100),this);
        players[3].pack.SetAngle(130,10);
        players[3].pack.zeroAngle=90;
        players[3].pack.SetMaxDistances(0,CARD_WIDTH/2f);
        iconPos[3]=new Vector2(players[3].pack.x-CARD_HEIGHT/1.75f,players[3].pack.maxY);
        namePos[3]=new Vector2(iconPos[3].x,iconPos[3].y-40);
        playersWinPacks[3]=new cCardPack(GetScreenWidth()+300,players[3].pack.y+100,
                                                 GetScreenWidth()+300,players[3].pack.y+100);
    }
    @Override
    int FindFirstHand(){
        for (int i=0;i<NUM_PLAYERS;i++) {
            for (int k = 0; k < players[i].pack.numCards; k++) {
                if (players[i].pack.cards[k].GetSuit() == 1)
                    if (players[i].pack.cards[k].GetPower() == 12)
                        return i;
            }
        }
        return -1;
    }
    @Override
    void OnEndDealCards(){
        ROUND_DROP[] rd=ROUND_DROP.values();
        if (NUM_PLAYERS==3)
            rd=new ROUND_DROP[]{ROUND_DROP.LEFT, ROUND_DROP.RIGHT, ROUND_DROP.NONE};
        currentRoundDrop=rd[dropRound];
        dropRound++;
        if (dropRound>=rd.length)
            dropRound=0;
        if (currentRoundDrop==ROUND_DROP.NONE) {
            super.OnEndDealCards();
            startGameRound=true;
            return;
        }
        SetPlayerHand(0);
        ActiveDropRound=true;
    }

    @Override
    public boolean CheckPlayerCard(cCard checkedCard){
        return CheckPlayerCard(playerPack, checkedCard);
    }

    /**
     * Legality test for a card from the given pack. Leading: the first trick (while freePack is
     * still empty) must open with suit 1 power 12, and suit 3 may lead only after canMoveHeart is
     * set or when the pack holds nothing but suit 3.
     */
    public boolean CheckPlayerCard(cCardPack pack, cCard checkedCard){
        if (tablePack.numCards==0){
            if (freePack.numCards==0) // первый ход раунда делается только стартовой картой
                if (checkedCard.GetSuit()!=1 || checkedCard.GetPower()!=12)
                    return false;

            if (!canMoveHeart && checkedCard.GetSuit()==3) {
                for (int i = 0; i < pack.numCards; i++)
                    if (pack.cards[i].GetSuit()!=3)
                        return false;
            }
            return true;
        }
        // Following: the led suit is always allowed, and any other card is refused while the pack
        // still holds the led suit.
        int nSuit=tablePack.cards[0].GetSuit();
        if (nSuit==checkedCard.GetSuit())
            return true;
        for (int i=0;i< pack.numCards;i++){
            cCard card= pack.cards[i];
            if (card.GetSuit()==nSuit)
                return false;
        }
        // Off-suit on the first trick: suit 3 only from an all-suit-3 pack, and never the 13-point
        // card. For example, holding no suit 1 but one suit-0 card, a suit-3 card is refused.
        boolean canMove=true;
        if (freePack.numCards==0) {
            if (checkedCard.GetSuit()==3)
                for (int i=0;i<pack.numCards;i++)
                    if (pack.cards[i].GetSuit()!=3)
                        return false;
            if (checkedCard.GetSuit()==0 && checkedCard.GetPower()==2)
                canMove=false;
        }
        return canMove;
    }

    @Override
    void DrawTable(){
        if (canMoveHeart)
            heartTR[1].draw(GetBatcher());
        else
            heartTR[0].draw(GetBatcher());
        DrawPack(tablePack,true);
    }
    @Override
    public void LoadResources(){
        super.LoadResources();
        new cSettings();
        Texture t=LoadTexture("backgrounds/games/"+
                              gdxGame.settings.getBackgroundFileName(cSettings.GAME_TYPE.HEARTS));
        backGroundTR=new TextureRegion(t,0,0,1024,682);

        heartTR=new Sprite[2];
        heartTR[0]=CreateSprite("universal/heart.png",0,0,256,256);
        heartTR[1]=CreateSprite("universal/heart.png",256,0,256,256);
        heartTR[0].setSize(GetScreenHalfHeight(),GetScreenHalfHeight());
        heartTR[1].setSize(GetScreenHalfHeight(),GetScreenHalfHeight());
        heartTR[0].setCenter(GetScreenHalfWidth(),GetScreenHalfHeight());
        heartTR[1].setCenter(GetScreenHalfWidth(),GetScreenHalfHeight());
        heartTR[0].setAlpha(.2f);
        heartTR[1].setAlpha(.2f);
        shootTexture=LoadTexture("universal/heartsShooting.png");

        shootTR=new TextureRegion[2];
        shootTR[0]=new TextureRegion(shootTexture,0, 0,512,256);
        shootTR[1]=new TextureRegion(shootTexture,0, 256,512,256);

        InitDropListButtonsGlyph();
    }

    /**
     * Label text of a seat name followed by its round points in brackets; e.g. 5 points give the
     * name then " (5)".
     */
    String GetPointsStr(int playNum){
        String pointsStr=(playersNames[playNum]+" (");
        pointsStr+=String.valueOf(roundPoints[playNum]);
        pointsStr+=")";
        return pointsStr;
    }
    @Override
    cStatistic getStatisticClass(){
        return new cStatisticHearts();
    }

    @Override
    int AutoMove(){
        cPlayerComputerHearts pc=new cPlayerComputerHearts(playerPack,this);
        if (ActiveDropRound)
            return pc.DropCards();
        return pc.Attack();
    }
    @Override
    boolean TimerWaitMove(float delta){
        if (needDropTableCards){
            DropTableCards();
            for (int i=0;i<NUM_PLAYERS;i++)
                if (playerNames!=null)
                    playerNames[i].setText(GetPointsStr(i));
            if (players[playerHand].pack.numCards==0)
                OnRoundOver();
            else
                ConstructPlayerPack(false);
            needDropTableCards=false;
            return true;
        }
        return false;
    }
    /**
     * Card that the trick winner played, or null if the table holds none from that seat.
     */
    public cCard GetTableWinCard(){
        int winPlayer=GetTableWin();
        for (int i=0;i<tablePack.numCards;i++)
            if (tablePack.nPlayerCards[i]==winPlayer)
                return tablePack.cards[i];
        return null;
    }
    /**
     * The lead card wins until a later card of the same suit has a lower power, so lower power
     * ranks higher. For example, lead power 5, then same suit power 2, then another suit power 0:
     * the power-2 card wins.
     */
    int GetTableWin(){
        // находим игрока, который забрал карты
        int winPlayer=tablePack.nPlayerCards[0];
        cCard win_Card=tablePack.cards[0];
        for (int i=1;i<tablePack.numCards;i++){
            int tracePlayer=tablePack.nPlayerCards[i];
            cCard tableCard=tablePack.cards[i];
            if (tableCard.GetSuit()==win_Card.GetSuit() && tableCard.GetPower()<win_Card.GetPower()){
                winPlayer=tracePlayer;
                win_Card=tableCard;
            }
        }
        return winPlayer;
    }

    /**
     * Copies the trick face up into prevTablePack for display, makes the winner lead next, then
     * moves each card into the winner's pack while adding copies to freePack and adding up penalty
     * points and counts.
     */
    void DropTableCards(){
        prevTablePack.numCards=0;
        for (int i=0;i<tablePack.numCards;i++){
            cCard tableCard=new cCard(tablePack.cards[i]);
            tableCard.turned=false;
            ((cTablePack1000)prevTablePack).AddCard(tableCard,tablePack.nPlayerCards[i],true);
        }
        int winPlayer=GetTableWin();
        SetPlayerHand(winPlayer);
        // взявший взятку забирает все карты со стола
        int numCards=tablePack.numCards;
        // numCards is read before the loop because TakeLastCard shrinks tablePack.numCards on each
        // pass.
        for (int i=0;i<numCards;i++) {
            cCard movedCard = tablePack.TakeLastCard(false);
            freePack.AddCard(new cCard(movedCard));
            movedCard.turned = !globalturnedCards;
            gdxGame.playSound(gdxGame.assets.moveCardSound);
            playersWinPacks[winPlayer].AddCard(movedCard);
            roundPoints[winPlayer]+=GetCardPoints(movedCard);
            if (movedCard.GetSuit()==3)
                heartsNum[winPlayer]++;
            else if (movedCard.GetSuit()==0 && movedCard.GetPower()==2)
                heartsNum[winPlayer]++;
        }
        ConstructPlayerPack(false);

    }
    @Override
    void RenderGame(float delta){
        for (int i=0;i<NUM_PLAYERS;i++)
            DrawPack(playersWinPacks[i],false);

        if (ActiveDropRound && playerHand==0)
            RenderPlayerDropCards();
    }

    @Override
    boolean GameUpdate(float delta){
        if (ActiveDropRound) {
            WaitDropCards();
            return true;
        }
        return false;
    }
    /**
     * Polled each update during the pass phase. A nonzero result from PlayerDropCards means the
     * current seat has passed; playerNetMove is reset so the same tap is not counted twice.
     */
    void WaitDropCards(){
        if (PlayerDropCards()!=0){
            playerNetMove=0;
            numDropPlayers++;
            InitAutoMoveTimer();
            // Only a seat that passed locally sends its three cards, taken from lastDropCards.
            if (NeedSendMessage()){
                cSocketMessage.DropCard1000Message dropMessage=new cSocketMessage.DropCard1000Message();
                dropMessage.cards=new cSocketMessage.cCard[3];
                for (int i=0;i<3;i++)
                    dropMessage.SetCard(i,(byte)lastDropCards[i].GetSuit(),(byte) lastDropCards[i].GetPower());
                SendMessage(dropMessage);
            }
            playerDropedCards[playerHand]=true;
            // Last seat done: ends the pass phase, starts trick play through the base
            // OnEndDealCards, and sets a double pause.
            if (numDropPlayers==NUM_PLAYERS) {
                ActiveDropRound=false;
                super.OnEndDealCards();
                startGameRound=true;
                pauseTime = pauseTimeValue*2;
                constPauseTime=constPauseValue;
            }
            SetPlayerHand(NextDropCards());
        }
    }
    /**
     * Walks forward from the current seat, wrapping at NUM_PLAYERS, to the first seat that has not
     * passed. With four seats, hand 1 and seats 0 and 1 done, it returns 2; if all have passed,
     * the full circle returns to the current seat.
     */
    int NextDropCards(){
        int curPlayer=playerHand;
        for (int i=0;i<NUM_PLAYERS;i++){
            curPlayer++;
            if (curPlayer>=NUM_PLAYERS)
                curPlayer=0;
            if (!playerDropedCards[curPlayer])
                break;
        }
        return curPlayer;
    }
    /**
     * Each staging pack is centred at the bet list position with card size divided by
     * globalCardMultipler and then reduced by 10%.
     */
    void InitDropPack(){
        DropPack=new cCardPack[NUM_PLAYERS];

        float cardWidth=CARD_WIDTH/gdxGame.settings.globalCardMultipler;
        float cardHeight=CARD_HEIGHT/gdxGame.settings.globalCardMultipler;
        for (int i=0;i<NUM_PLAYERS;i++){
            DropPack[i]=new cCardPack(betListPos.x-cardWidth,betListPos.y+15,
                    betListPos.x+cardWidth,betListPos.y+15);
            DropPack[i].SetMaxDistances(cardWidth,0);
            DropPack[i].cardSize=new Vector2(cardWidth*.9f,cardHeight*.9f);
            DropPack[i].addAnimationTime=0.5f*gdxGame.settings.globalAnimationMultipler;
        }

    }

    /**
     * Returns nonzero once the current seat has passed. Local human: auto or test mode passes for
     * it once, otherwise the tap result stored in playerNetMove. Offline computer: decides at
     * once. On a server, a seat index above the client count is a computer. Any other seat is read
     * from the network.
     */
    int PlayerDropCards(){
        if (players[playerHand].typePlayer==0) {
            if (testMode || autoMove) {
                autoMove=false;
                return AutoMove();
            }
            else
                return playerNetMove;
        }
        if (!onlineGame)
            return ((cPlayerComputerHearts)players[playerHand]).DropCards();
        if (gdxGame.netServer!=null)
            if (playerHand>gdxGame.netServer.GetNumClients())
                return ((cPlayerComputerHearts)players[playerHand]).DropCards();

        return CheckMessageDrop();

    }
    void RenderPlayerDropCards(){
            // The confirm button and its direction label are at half opacity until exactly three
            // cards are staged.
            betListSprite.draw(GetBatcher());
            titleDropListGlyph.draw(GetBatcher());
            // кнопка полностью видна, только когда выбраны три карты
            float alfaBut=0.5f;
            if (DropPack[0].numCards==3)
                alfaBut=1f;
            centerButtonSprite.draw(GetBatcher(),alfaBut);
            // LEFT shows the left label with four seats but the straight label with three; UP uses
            // the straight label too.
            if  (currentRoundDrop==ROUND_DROP.LEFT){
                if (NUM_PLAYERS==4)
                    okDropListGlyphLeft.draw(GetBatcher(),alfaBut);
                else
                    okDropListGlyphCenter.draw(GetBatcher(),alfaBut);
            }
            else if  (currentRoundDrop==ROUND_DROP.RIGHT)
                okDropListGlyphRight.draw(GetBatcher(),alfaBut);
            else if  (currentRoundDrop==ROUND_DROP.UP)
                okDropListGlyphCenter.draw(GetBatcher(),alfaBut);
            DrawPack(DropPack[0], true);
    }
    /**
     * Pass-phase tap handler; returns 1 only when the confirm button is tapped with three staged
     * cards, after those cards have been passed on.
     */
    int OnTouchUpDropCards(Vector2 pos){
        if (centerButtonSprite.getBoundingRectangle().contains(pos) && DropPack[0].numCards==3) {
            gdxGame.playSound(gdxGame.assets.clickSound);
            DropCardsFromPlayer(0);
            return 1;
        }

        // Tapping a staged card returns it to the hand and rebuilds the hand layout.
        cCard checkedCard = PosUnderCard(DropPack[0], pos);
        if (checkedCard != null) {
            DropPack[0].RemoveCard(checkedCard);
            playerPack.AddCard(checkedCard);
            ConstructPlayerPack(true);
            return 0;
        }
        checkedCard = PosUnderCard(playerPack, pos);
        // A hand card can be staged only while fewer than three are staged, at once in single-tap
        // mode or on a second tap of the raised card.
        if (checkedCard != null && DropPack[0].numCards<3) {
            if  (gdxGame.curGameSettings.singleTapMove) {
                playerPack.checkedCard = null;
                playerPack.RemoveCard(checkedCard);
                DropPack[0].AddCard(checkedCard);
                checkedCard.setColor(Color.WHITE);
                gdxGame.playSound(gdxGame.assets.moveCardSound);
                return 0;
            }
            if (checkedCard == playerPack.checkedCard) {
                playerPack.checkedCard = null;
                playerPack.RemoveCard(checkedCard);
                DropPack[0].AddCard(checkedCard);
                checkedCard.setColor(Color.WHITE);
                gdxGame.playSound(gdxGame.assets.moveCardSound);
            } else {
                // у этой карты надо проверить возможность хода
                playerPack.CheckCard(checkedCard, true);
                checkedCard.setColor(Color.WHITE);
            }
        } else {
            // ничего не выбранно - надо восстановить позиции карт
            playerPack.UncheckCard();
            playerPack.CreateCardsPositions();
        }
        return 0;
    }

    /**
     * Target seat: LEFT is the next index, RIGHT the previous, otherwise two on, all wrapping.
     * With four seats, LEFT from 3 gives 0, RIGHT from 0 gives 3, UP from 3 gives 1.
     */
    public void DropCardsFromPlayer( int dropFrom){
        int dropTo=0;
        if  (currentRoundDrop==ROUND_DROP.LEFT) {
            dropTo=dropFrom+1;
            if (dropTo>=NUM_PLAYERS)
                dropTo=0;
        }
        else if  (currentRoundDrop==ROUND_DROP.RIGHT) {
            dropTo=dropFrom-1;
            if (dropTo<0)
                dropTo=NUM_PLAYERS-1;
        }
        else {
            dropTo=dropFrom+2;
            if (dropTo>=NUM_PLAYERS)
                dropTo-=NUM_PLAYERS;
        }

        // Takes exactly three cards from the front of the staging pack, so it expects three
        // staged. Cards given to seat 0 are shown face up; others follow globalturnedCards.
        for (int i=0;i<3;i++){
            cCard card=DropPack[dropFrom].TakeCard(0);
            lastDropCards[i]=card;
            gdxGame.playSound(gdxGame.assets.moveCardSound);
            if (dropTo==0)
                card.turned=false;
            else
                card.turned = !globalturnedCards;
            card.setColor(Color.WHITE);
            players[dropTo].pack.AddCard(card);
        }
    }

    @Override
    void RenderRoundResult(){
        super.RenderRoundResult();
    }

    @Override
    public void CreateAllCards(){
        // подготавливаем все карты
        int allcard=NUM_CARD*4;
        if (NUM_PLAYERS==3)
            allCards=new cCard[allcard-1];
        else
            allCards=new cCard[allcard];
        allcard=0;
        for (byte power=0;power<NUM_CARD;power++)
            for (byte suit=0;suit<4;suit++){
                // при трех игроках двойка бубен не участвует
                if (NUM_PLAYERS==3 && suit==2 && power==NUM_CARD-1)
                    continue;
                allCards[allcard]=new cCard(allCardsSprites[suit][power],suit,power,100,500,
                                                  CARD_WIDTH,CARD_HEIGHT,0);
                allCards[allcard].turned= !globalturnedCards;
                allcard++;
            }
    }

    @Override
    void AddCardsToMainPack(cCard[] cards, int nCard, boolean needShuffle) {
        if (nCard<=0)
            nCard=NUM_CARD*4;
        if (NUM_PLAYERS==3)
            nCard=nCard-1;
        for (int i = 0; i < nCard; i++) {
            cCard card = cards[i];
            card.turned = !globalturnedCards;
            mainPack.AddCard(card);
        }
        // перемешиваем, если мы не клиент сетевой игры
        if (((gdxGame.netClient == null) || ignoreNetShuffle) && needShuffle)
            shuffleMainPack();

    }

    @Override
    void RenderHint(){
        if (ActiveDropRound && playerHand!=0 && (gdxGame.netClient!=null || gdxGame.netServer!=null)){
            RenderTableHint(waitDropHintGlyph);
            return;
        }
        if (tablePack.numCards==NUM_PLAYERS)
            RenderTableHint(speedHintGlyph);
        else if (IsRoundOver() && !gameOver)
            RenderTableHint(continueHintGlyph);
    }

    @Override
    public int CheckMessageMove(){
        Object netMessage = GetNetMessage();
        if (netMessage == null)
            return 0;
        if (netMessage.getClass() == cSocketMessage.Move1000Message.class) {
            if (!startGameRound)
                return 0;
            cSocketMessage.Move1000Message moveCardMessage = (cSocketMessage.Move1000Message) netMessage;
            lastMessageID = moveCardMessage.id;
            if (moveCardMessage.card.suit < 0) {
                DestroyMessage(moveCardMessage);
                return -1;
            }
            cCard movedCard=players[playerHand].pack.TakeCard(moveCardMessage.card.suit,moveCardMessage.card.power);
            if (movedCard==null)
                return 0;
            movedCard.turned=false;
            gdxGame.playSound(gdxGame.assets.moveCardSound);
            tablePack.AddCard(movedCard,playerHand);
            DestroyMessage(moveCardMessage);
            return 1;
        }
        return 0;
    }

    /**
     * Applies a remote seat's pass: ignored until the local seat has passed, then finds the seat
     * holding the named cards, moves them into its staging pack, sets it as current and passes
     * them on.
     */
    int CheckMessageDrop(){
        Object netMessage = GetNetMessage();
        if (netMessage == null)
            return 0;
        if (netMessage.getClass() == cSocketMessage.DropCard1000Message.class) {
            if (!ActiveDropRound)
                return 0;
            if (!playerDropedCards[0])
                return 0;
            cSocketMessage.DropCard1000Message DropCard1000Message=(cSocketMessage.DropCard1000Message) netMessage;
            lastMessageID = DropCard1000Message.id;
            boolean dropCardFound=false;
            for (int i=0;i<NUM_PLAYERS;i++) {
                // For each seat, cards are taken in message order until one is missing, and the
                // search stops at the first seat that yielded any card.
                for (int k = 0; k < DropCard1000Message.cards.length; k++) {
                    cCard movedCard = players[i].pack.TakeCard(DropCard1000Message.cards[k].suit, DropCard1000Message.cards[k].power);
                    if (movedCard==null)
                        break;
                    if (!dropCardFound)
                        SetPlayerHand(i);
                    DropPack[playerHand].AddCard(movedCard);
                    dropCardFound=true;
                }
                if (dropCardFound)
                    break;
            }
            DropCardsFromPlayer(playerHand);
            return 1;
        }
        return 0;
    }
    @Override
    void InitGlyphs(){
        super.InitGlyphs();
        String[] str={"\u041e\u0436\u0438\u0434\u0430\u043d\u0438\u0435 \u0441\u0431\u0440\u043e\u0441\u0430 \u043a\u0430\u0440\u0442.",
                "\u041e\u0447\u0456\u043a\u0443\u0432\u0430\u043d\u043d\u044f \u0441\u043a\u0438\u0434\u0430\u043d\u043d\u044f \u043a\u0430\u0440\u0442.",
                "Drop cards waiting."};
        // One of three localized strings, indexed by GetLang(); the third is English.
        waitDropHintGlyph=new GlyphObject(gdxGame.segoeFont,str[GetLang()]);
        waitDropHintGlyph.setScale(0.7f);
        waitDropHintGlyph.setPosition(tableHintPos.x,tableHintPos.y, Align.center);
        waitDropHintGlyph.setColor(1,1,1,0.7f);
    }

    @Override
    void InitPlayerNames(){
        if (playerNames!=null){
            for (TextActor ta:playerNames)
                if (ta!=null)
                    ta.remove();
        }
        playerNames=new TextActor[NUM_PLAYERS];
        TextActor playerName=new TextActor(gdxGame.segoeFontBold,playersNames[0]);
        playerName.setScale(.6f);
        playerName.setPosition(iconPos[0].x+50,iconPos[0].y,Align.left);
        stageDown.addActor(playerName);
        playerNames[0]=playerName;
        // Side seats are rotated 90 or 270 degrees so their names run along the screen edge next
        // to their packs.
        if (NUM_PLAYERS==3){
            playerName=new TextActor(gdxGame.segoeFontBold,playersNames[1]);
            playerName.setScale(.6f);
            playerName.setPosition(iconPos[1].x+50,iconPos[1].y,Align.left);
            stageDown.addActor(playerName);
            playerNames[1]=playerName;
            playerName=new TextActor(gdxGame.segoeFontBold,playersNames[2]);
            playerName.setScale(.6f);
            playerName.setRotation(270);
            playerName.setPosition(iconPos[2].x,iconPos[2].y-50,Align.left);
            stageDown.addActor(playerName);
            playerNames[2]=playerName;
        }
        else
            if (NUM_PLAYERS==4){
                playerName=new TextActor(gdxGame.segoeFontBold,playersNames[1]);
                playerName.setScale(.6f);
                playerName.setRotation(90);
                playerName.setPosition(iconPos[1].x,iconPos[1].y-50,Align.right);
                stageDown.addActor(playerName);
                playerNames[1]=playerName;
                playerName=new TextActor(gdxGame.segoeFontBold,playersNames[2]);
                playerName.setScale(.6f);
                playerName.setPosition(iconPos[2].x+50,iconPos[2].y,Align.left);
                stageDown.addActor(playerName);
                playerNames[2]=playerName;
                playerName=new TextActor(gdxGame.segoeFontBold,playersNames[3]);
                playerName.setScale(.6f);
                playerName.setRotation(270);
                playerName.setPosition(iconPos[3].x,iconPos[3].y-50,Align.left);
                stageDown.addActor(playerName);
                playerNames[3]=playerName;
            }
    }


    void InitDropListButtonsGlyph() {
        // Title and three direction labels for the pass panel; each label sits on the same button
        // spot, and RenderPlayerDropCards draws only one of them.
        titleDropListGlyph = new GlyphObject(gdxGame.segoeFont, dropStr);
        titleDropListGlyph.setScale(1.2f);
        titleDropListGlyph.setPosition(betListTitlePos.x, betListTitlePos.y, Align.center);
        titleDropListGlyph.setColor(textColor);

        String[] strLeft={"\u0412\u043b\u0435\u0432\u043e","\u0412\u043b\u0456\u0432\u043e","Left"};
        okDropListGlyphLeft = new GlyphObject(gdxGame.segoeFont, strLeft[gdxGame.settings.language]);
        okDropListGlyphLeft.setScale(.8f);
        okDropListGlyphLeft.setRotation(-2);
        okDropListGlyphLeft.setPosition(betCenterButPos.x, betCenterButPos.y, Align.center);
        okDropListGlyphLeft.setColor(textColor);

        String[] strCenter={"\u041f\u0440\u044f\u043c\u043e","\u041f\u0440\u044f\u043c\u043e","Straight"};
        okDropListGlyphCenter = new GlyphObject(gdxGame.segoeFont, strCenter[gdxGame.settings.language]);
        okDropListGlyphCenter.setScale(.8f);
        okDropListGlyphCenter.setRotation(-2);
        okDropListGlyphCenter.setPosition(betCenterButPos.x, betCenterButPos.y, Align.center);
        okDropListGlyphCenter.setColor(textColor);

        String[] strRight={"\u0412\u043f\u0440\u0430\u0432\u043e","\u0412\u043f\u0440\u0430\u0432\u043e","Right"};
        okDropListGlyphRight = new GlyphObject(gdxGame.segoeFont, strRight[gdxGame.settings.language]);
        okDropListGlyphRight.setScale(.8f);
        okDropListGlyphRight.setRotation(-2);
        okDropListGlyphRight.setPosition(betCenterButPos.x, betCenterButPos.y, Align.center);
        okDropListGlyphRight.setColor(textColor);

    }
    @Override
    void RenderRoundResultAdd(){
        if (roundResultAddObject!=null)
            roundResultAddObject.draw(GetBatcher());
    }

    @Override
    void InitRoundResultPoints(boolean sorting) {
        if (roundResultSprite == null)
            return;
        super.InitRoundResultPoints(sorting);
        roundResultAddObject=null;
        for (int i=0;i<NUM_PLAYERS;i++)
            if (roundPoints[i]==0) {
                if (sun==i) {
                    roundResultAddObject = new GraphObjectSprite(shootTR[1]);
                    roundResultAddObject.setSize(170,85);
                    roundResultAddObject.setPosition(roundResultPointsPos[i].x, roundResultPointsPos[i].y+75, Align.center);
                    return;
                }
                if (moon==i) {
                    roundResultAddObject = new GraphObjectSprite(shootTR[0]);
                    roundResultAddObject.setSize(170,85);
                    roundResultAddObject.setPosition(roundResultPointsPos[i].x, roundResultPointsPos[i].y+75, Align.center);
                    return;
                }
            }
    }
    @Override
    boolean InitGameIcons(){
        if (!super.InitGameIcons())
            return false;
        InitGameIconRules("Hearts");
        return true;
    }
    @Override
    void WriteGame(ObjectOutputStream out)throws IOException{
        super.WriteGame(out);
        WritePack(tablePack,out);
        out.writeUnshared(playersWinPacks.length);
        for (int i=0;i<playersWinPacks.length;i++)
            WritePack(playersWinPacks[i],out);
        out.writeUnshared(roundPoints);
        out.writeUnshared(needDropTableCards);
        WritePack(DropPack[0],out,false);
        out.writeUnshared(dropRound);
        out.writeUnshared(currentRoundDrop);
        out.writeUnshared(numDropPlayers);
        out.writeUnshared(ActiveDropRound);
        out.writeUnshared(playerDropedCards);
        out.writeUnshared(canMoveHeart);
        out.writeUnshared(moon);
        out.writeUnshared(sun);
        out.writeUnshared(heartsNum);
    }

    @Override
    boolean ReadGame(ObjectInputStream in)throws IOException{
        if (!super.ReadGame(in))
            return false;
        try {
            if (!ReadPack(tablePack,in))
                return false;
            // The stored count decides how many win packs are read, so the array must already have
            // at least that many entries.
            int count=(int)in.readUnshared();
            for (int i=0;i<count;i++)
                if (!ReadPack(playersWinPacks[i],in))
                    return false;
            roundPoints=(int[]) in.readUnshared();
            needDropTableCards=(boolean) in.readUnshared();
            ReadPack(DropPack[0],in,false);
            dropRound=(int)in.readUnshared();
            currentRoundDrop=(ROUND_DROP)in.readUnshared();
            numDropPlayers=(int)in.readUnshared();
            ActiveDropRound=(boolean)in.readUnshared();
            playerDropedCards=(boolean[]) in.readUnshared();
            canMoveHeart=(boolean)in.readUnshared();
            moon=(int) in.readUnshared();
            sun=(int) in.readUnshared();
            heartsNum=(int[]) in.readUnshared();
            // перестановка карт вверх лица
            for (int i=0;i<DropPack[0].numCards;i++)
                DropPack[0].cards[i].turned=false;
            ConstructPlayerPack(false);
            for (int i=0;i<tablePack.numCards;i++){
                tablePack.cards[i].turned=false;
                tablePack.cards[i].setOriginCenter();
                // A table card still moving jumps almost at once to its target, turned to the
                // middle of its seat's start and end angles; a settled card is just rotated by its
                // seat's start angle.
                if (tablePack.cards[i].moveTime>0) {
                    float angle=players[((cTablePack1000)tablePack).GetPlayer(i)].pack.startAngle+
                            (players[((cTablePack1000)tablePack).GetPlayer(i)].pack.endAngle-
                                    players[((cTablePack1000)tablePack).GetPlayer(i)].pack.startAngle)/2;
                    tablePack.cards[i].MoveToPosition(tablePack.cards[i].targetPlace.x, tablePack.cards[i].targetPlace.y, angle, 0.001f);
                }
                else{
                    tablePack.cards[i].rotate(players[((cTablePack1000)tablePack).GetPlayer(i)].pack.startAngle);
                }
            }
        }
        catch (Exception er){
            er.printStackTrace();
            return false;
        }
        return true;
    }
}
