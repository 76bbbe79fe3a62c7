package com.raldavik.mkenin.agf.gameScreens;

import com.badlogic.gdx.graphics.Color;
import com.raldavik.mkenin.agf.cardPacks.cCard;
import com.raldavik.mkenin.agf.graph.GlyphObject;
import com.raldavik.mkenin.netmsg.cSocketMessage;

public class cHrapScreen extends cBaseMultiplayerGameScreen {
    GlyphObject bankNumGlyph;
    cCard fantomTrump;
    int numDropTableCards=0;
    int numPlayersInRound = 0;
    int bank = 0;
    int numPass = 0;
    public int numChangeTrump=0,lastChangeTrump=0;
    int maxChangeTrump;
    boolean needChangeTrump = false;
    boolean lastRoundDontFindPlayer=false;
    int firstMovePlayer = -1;
    public int playerNeedTake;
    boolean waitDropCards=false;
    public boolean waitDropSecondRound=false;
    boolean waitTypeOfGame = false;
    public boolean secondPass = false;
    public int lastHrapPlayer = -1;
    int lastOneTakeNum = 0;
    int numFives = 0;
    public int typePlayerGame=-1;
    public boolean waitDropShootOne = false;
    public boolean hiddenRound = false;
    boolean fullWin = false;
    int hrap5TakePoints = 0;
    int bankBonus = 0;
    int bonusPlayer = -1;
    int helperWinRound = -1;
    boolean dontSetDealAndBank = false;
    int numRounds = 0;
    int numPlayersHaveCards = 0;
    int roundFinishBank = 0;
    int needToBankForReturn = 0;
    boolean[] playerQuit = new boolean[5];
    boolean[] playerAFK = new boolean[5];
    boolean[] playerNeedConnetBet = new boolean[5];
    String[] hrapStr;
    int baseBet;
    int[] needTakes;
    int[] roundTorg;
    GlyphObject[] roundBetSayPlay;
    int[] numTakes;
    String[] toBankStr;

    @Override
    public void CheckMessageNewRound() {
        // Nothing happens without a client or a queued message.
        if (gdxGame.netClient == null) return;
        Object message;
        message = gdxGame.netClient.GetMessage();
        if (message == null) return;
        // Classes are compared exactly, so a subclass of these messages is not handled here. At
        // most one message is processed per call.
        if (message.getClass() == cSocketMessage.StartPartyMessageInternet.class) {
            cSocketMessage.StartPartyMessageInternet startMessage = (cSocketMessage.StartPartyMessageInternet) message;
            CreateAllCards();
            mainPack.rotateFirstCard=false;
            mainPack.turnFirstCard=false;
            CreateMainPack();
            for (int i = 0; i < mainPack.numCards; i++) {
                // A card code packs suit and value as suit*NUM_CARD + value. With NUM_CARD 9, code
                // 20 gives suit 2 and value 2.
                int suit = (startMessage.cards[i])/NUM_CARD;
                int value = startMessage.cards[i]-(suit*NUM_CARD);
                mainPack.cards[i].Set(allCardsSprites[suit][value],suit,value);
            }
            // myID is set only the first time, so later messages keep the existing seat.
            if (myID < 0) myID = startMessage.ID;
            if (gdxGame.settings.internetGame) {
                // In an internet game the dealer index is used as sent, and a negative value keeps
                // the current dealer. Otherwise it is rotated by the message ID.
                if (startMessage.deal >= 0) playerDeal = startMessage.deal;
            } else {
                playerDeal = startMessage.deal - startMessage.ID;
                if (playerDeal < 0) playerDeal = playerDeal + players.length;
            }
            // Local seat i reads the server entry myID + i, wrapped around. A missing name marks
            // the seat as quit and leaves its name empty.
            int dealID = myID;
            for (int i = 0; i < players.length; i++) {
                if (startMessage.names[dealID] == null) {
                    playerQuit[i] = true;
                    playersNames[i] = "";
                } else {
                    playersNames[i] = startMessage.names[dealID];
                }
                dealID++;
                if (dealID >= players.length) dealID=0;
            }
            showNames = true;
            NewGame();
        } else if (message.getClass() == cSocketMessage.StartPartyMessage.class) {
            cSocketMessage.StartPartyMessage startMessage = (cSocketMessage.StartPartyMessage) message;
            CreateAllCards();
            mainPack.rotateFirstCard=false;
            mainPack.turnFirstCard=false;
            CreateMainPack();
            for (int i = 0; i < mainPack.numCards; i++) {
                int suit = (startMessage.cards[i])/NUM_CARD;
                int value = startMessage.cards[i]-(suit*NUM_CARD);
                mainPack.cards[i].Set(allCardsSprites[suit][value],suit,value);
            }
            // Here myID is always replaced by the message.
            myID = startMessage.ID;
            playerDeal = startMessage.deal - startMessage.ID;
            if (playerDeal < 0) playerDeal = playerDeal + NUM_PLAYERS;
            // A redeal takes priority. A fresh game starts when the last one ended or no points
            // exist yet; otherwise only a new round starts.
            if (lastRedeal) {
                OnRedeal();
            } else if (gameOver || points == null) {
                NewGame();
            } else NewRound();
        } else if (message.getClass() == cSocketMessage.StartHoldemPartyMessage.class) {
            cSocketMessage.StartHoldemPartyMessage startMessage = (cSocketMessage.StartHoldemPartyMessage) message;
            CreateAllCards();
            mainPack.rotateFirstCard=false;
            mainPack.turnFirstCard=false;
            CreateMainPack();
            for (int i = 0; i < mainPack.numCards; i++) {
                int suit = (startMessage.cards[i])/NUM_CARD;
                int value = startMessage.cards[i]-(suit*NUM_CARD);
                mainPack.cards[i].Set(allCardsSprites[suit][value],suit,value);
            }
            myID = startMessage.ID;
            playerDeal = startMessage.deal - startMessage.ID;
            if (playerDeal < 0) playerDeal = playerDeal + players.length;
            int readID = myID;
            // The old points are saved before the server's golds overwrite them.
            System.arraycopy(points, 0, prevPoints, 0, NUM_PLAYERS);
            for (int i = 0; i < players.length; i++) {
                playerAFK[i] = startMessage.afk[readID];
                if (startMessage.names[readID] != null) {
                    points[i] = startMessage.golds[readID];
                    playersNames[i] = startMessage.names[readID];
                    playerQuit[i]=false;
                    playerNames[i].setText(playersNames[i] + " (" + points[i] + ") ");
                } else { playerQuit[i]=true; }
                readID++;
                if (readID >= players.length) readID=0;
            }
            timeToRoundOver = 0;
            bank = startMessage.roundBlind;
            // Every seat's bid for the round starts at zero.
            roundTorg = new int[NUM_PLAYERS];
            // The flag is raised only for this NewRound call, so the server's dealer and blind set
            // above are in place while it runs.
            dontSetDealAndBank = true;
            NewRound();
            dontSetDealAndBank = false;
        } else if (message.getClass() == cSocketMessage.JoinToHrapMessage.class) {
            cSocketMessage.JoinToHrapMessage startMessage = (cSocketMessage.JoinToHrapMessage) message;
            // A joining client has not yet sent its ready state for this round.
            sendReady = false;
            myID = startMessage.myID;
            CreateAllCards();
            mainPack.rotateFirstCard=false;
            mainPack.turnFirstCard=false;
            CreateMainPack();
            for (int i=0;i<mainPack.numCards;i++) {
                int suit = (startMessage.cards[i])/NUM_CARD;
                int value = startMessage.cards[i]-(suit*NUM_CARD);
                mainPack.cards[i].Set(allCardsSprites[suit][value],suit,value);
            }
            numDropTableCards = startMessage.numDropTableCards;
            numPlayersInRound = startMessage.numPlayersInRound;
            bank = startMessage.bank;
            baseBet = startMessage.baseBet;
            numPass=startMessage.numPass;
            numChangeTrump=startMessage.numChangeTrump;
            lastChangeTrump = startMessage.lastChangeTrump;
            needChangeTrump = startMessage.needChangeTrump;
            lastRoundDontFindPlayer = startMessage.lastRoundDontFindPlayer;
            playerNeedTake = startMessage.playerNeedTake;
            maxChangeTrump = startMessage.maxChangeTrump;
            trumpSuit = startMessage.trumpSuit;
            newGameResetPoints = startMessage.newGameResetPoints;
            startGameRound = startMessage.startGameRound;
            gameStarted=startMessage. gameStarted;
            gameRoundStarted = startMessage.gameRoundStarted;
            waitDropCards = startMessage.waitDropCards;
            waitDropSecondRound = startMessage.waitDropSecondRound;
            waitTypeOfGame = startMessage.waitTypeOfGame;
            secondPass = startMessage.secondPass;
            firstFive = startMessage.firstFive;
            numHelp = startMessage.numHelp;
            lastOneTakeNum = startMessage.lastOneTakeNum;
            dontStartMove = startMessage.dontStartMove;
            numFives = startMessage.numFives;
            dealTrump = startMessage.dealTrump;
            typePlayerGame = startMessage.typePlayerGame;
            waitDropShootOne = startMessage.waitDropShootOne;
            hiddenRound = startMessage.hiddenRound;
            fullWin = startMessage.fullWin;
            hrap5TakePoints = startMessage.hrap5TakePoints;
            bankBonus = startMessage.bankBonus;
            numRounds = startMessage.numRounds;
            roundFinishBank = startMessage.roundFinishBank;
            needToBankForReturn = startMessage.needToBankForReturn;
            numPlayersHaveCards = startMessage.numPlayersHaveCards;
            firstBetRound =startMessage.firstBetRound;
            secondBetRound = startMessage.secondBetRound;
            playerHand = startMessage.playerHand-myID;
            if (playerHand < 0) playerHand = playerHand+players.length;
            playerDeal = startMessage.playerDeal-myID;
            if (playerDeal < 0) playerDeal = playerDeal+players.length;
            playerDealCards = startMessage.playerDealCards-myID;
            if (playerDealCards < 0) playerDealCards = playerDealCards +players.length;
            // The -1 "none" value is checked before rotating, because rotating it would turn it
            // into a real seat such as 4.
            if (startMessage.helperWinRound >= 0) {
                helperWinRound = startMessage.helperWinRound - myID;
                if (helperWinRound < 0) helperWinRound = helperWinRound + players.length;
            } else helperWinRound = -1;
            if (startMessage.bonusPlayer >= 0) {
                bonusPlayer = startMessage.bonusPlayer - myID;
                if (bonusPlayer < 0) bonusPlayer = bonusPlayer + players.length;
            } else bonusPlayer = -1;
            if (startMessage.firstMovePlayer >= 0) {
                firstMovePlayer = startMessage.firstMovePlayer - myID;
                if (firstMovePlayer < 0) firstMovePlayer = firstMovePlayer + players.length;
            } else firstMovePlayer = -1;
            if (startMessage.lastHrapPlayer >= 0) {
                lastHrapPlayer = startMessage.lastHrapPlayer - myID;
                if (lastHrapPlayer < 0) lastHrapPlayer = lastHrapPlayer + players.length;
            } else lastHrapPlayer = -1;
            int dealID = myID;
            // These arrays are recreated with five entries whatever the seat count. Seats the
            // server left empty keep zeros.
            prevPoints = new int[5];
            points = new int[5];
            numTakes = new int[5];
            needTakes = new int[5];
            roundTorg = new int[5];
            toBankStr = new String[5];
            for (int i = 0; i < players.length; i++) {
                if (startMessage.names[dealID] == null) {
                    playerQuit[i]=true;
                    playersNames[i] = "";
                } else {
                    playersNames[i] = startMessage.names[dealID];
                    prevPoints[i] = startMessage.prevPoints[dealID];
                    points[i] = startMessage.points[dealID];
                    playerQuit[i] = startMessage.playerQuit[dealID];
                    playerAFK[i] = startMessage.playerAFK[dealID];
                    playerNeedConnetBet[i] = startMessage.playerNeedConnetBet[dealID];
                    if (startMessage.toBankStr != null) toBankStr[i] = startMessage.toBankStr[dealID];
                    numTakes[i] = startMessage.numTakes[dealID];
                    needTakes[i] = startMessage.needTakes[dealID];
                    roundTorg[i] = startMessage.roundTorg[dealID];
                }
                dealID++;
                if (dealID >= players.length) dealID=0;
            }
            // The local player's previous points are set equal to the current ones, so seat 0
            // shows no change right after joining.
            prevPoints[0] = points[0];
            InitPlayerNames();
            InitHiddenDialog();
            for(int player = 0;player< NUM_PLAYERS;player++) {
                if (playerNames != null) {
                    if (playerQuit[player]) playerNames[player].setText("");
                    else playerNames[player].setText(playersNames[player]+" (" + points[player] + ") ");
                }
            }
            waitNewRound = false;
            gameOver = false;
            LoadRoundResultList();

            bankNumGlyph.setText(String.valueOf(bank));
            cCard openCard=mainPack.cards[0];
            mainPack.turnFirstCard=false;
            mainPack.rotateFirstCard=false;
            // With more than one changed trump, all of them are shown open. Otherwise only the
            // first card is turned and rotated.
            if (lastChangeTrump>1) {
                //open all changeTrump
                for(int card=0;card<lastChangeTrump;card++) {
                    // Each changed trump card is fanned by its own angle. With numChangeTrump 2,
                    // card 0 gets 0.35 and card 1 gets 0.05.
                    mainPack.TurnRotateCard(mainPack.cards[card],numChangeTrump*0.175f-(card*0.3f));
                }
            } else {
                mainPack.turnFirstCard=true;
                mainPack.rotateFirstCard=true;
                mainPack.ChangeCard(openCard);
            }
            // Hands and table cards are restored only while the round runs. A finished round only
            // shows its result.
            if (!startMessage.roundOver) {
                //give cards to players
                int dealCardID = myID;
                for (int i = 0; i < NUM_PLAYERS; i++) {
                    for (int k = 0; k < startMessage.playersCards[dealCardID].length; k++) {
                        byte nextPlayerCard = startMessage.playersCards[dealCardID][k];
                        int suit = nextPlayerCard / NUM_CARD;
                        int value = nextPlayerCard - (suit * NUM_CARD);
                        cCard card = mainPack.TakeCard(suit, value, false);
                        // Hand cards are turned here, while the table cards below are not.
                        card.turned = true;
                        players[i].pack.AddCard(card);
                    }
                    dealCardID++;
                    if (dealCardID >= players.length) dealCardID = 0;
                }
            }
            // The copy is made before the table cards and the trimming below take cards out of the
            // pack.
            fantomTrump = new cCard(openCard);
            fantomTrump.setOriginCenter();
            fantomTrump.setRotation(mainPack.startAngle-90);
            fantomTrump.translateX(CARD_HEIGHT/2.3f);
            // In type 14 the phantom trump follows the first pack card to its target while that
            // card is still moving. Otherwise it sits offset from the card.
            if (typePlayerGame == 14) {
                cCard firstCard = mainPack.cards[0];
                if (firstCard.moveTime > 0 && firstCard.targetPlace != null) {
                    fantomTrump.setCenter(firstCard.targetPlace.x,firstCard.targetPlace.y);
                } else fantomTrump.setPosition(firstCard.getX()+50,firstCard.getY()+20);
            }
            if (startMessage.tableCards != null && !startMessage.roundOver) {
                //put table cards
                for(int i=0; i< startMessage.tableCards.length;i++) {
                    byte nextPlayerCard = startMessage.tableCards[i];
                    int suit = nextPlayerCard / NUM_CARD;
                    int value = nextPlayerCard - (suit * NUM_CARD);
                    cCard card = mainPack.TakeCard(suit,value,false);
                    card.turned = false;
                    // Server seat numbers become local seats by subtracting myID and wrapping, so
                    // the local player is always seat 0. With five seats and myID 3, server seat 1
                    // gives 1 - 3 = -2, which wraps to 3.
                    int player = startMessage.tableCardsPlayers[i]-myID;
                    if (player < 0) player = player + NUM_PLAYERS;
                    tablePack.AddCard(card,player);
                }
            }
            // In type 14 the open card still lying on top of the pack is taken off. fantomTrump
            // was copied from it beforehand, so the trump stays visible.
            if (mainPack.numCards > 0 && !startMessage.roundOver && mainPack.cards[0] == openCard && typePlayerGame == 14) mainPack.TakeCard(0,false);
            //take last cards
            if (!startMessage.roundOver) {
                // Cards the server no longer counts in the main pack are dropped from its end, so
                // the local count matches mainPackNumCards. With 20 cards left locally and 12 on
                // the server, 8 are taken.
                int numLastCard = mainPack.numCards - startMessage.mainPackNumCards;
                for (int i = 0; i < numLastCard; i++) {
                    mainPack.TakeLastCard(false);
                }
            }
            InitMainPackText();
            // The bid label is placed at the seat in lastHrapPlayer. Each string array holds one
            // entry per language, in the order GetLang() indexes.
            if (typePlayerGame == 11) roundBetSayPlay[lastHrapPlayer].setText(hrapStr[GetLang()]);
            else if (typePlayerGame == 13) {
                String[] strings = {"Стреляю","Стріляю","Shoot"};
                roundBetSayPlay[lastHrapPlayer].setText(strings[GetLang()]);
            } else if (typePlayerGame == 12) {
                String[] strings = {"Вертолет","Гелікоптер","Helicopter"};
                roundBetSayPlay[lastHrapPlayer].setText(strings[GetLang()]);
            } else if (typePlayerGame == 14) {
                String[] strings = {"Заворачиваю","Загортаю","Hidden"};
                roundBetSayPlay[lastHrapPlayer].setText(strings[GetLang()]);
            }
            //round table torg
            for(int player = 0;player< NUM_PLAYERS;player++) {
                if (playerNames == null || playerQuit[player]) continue;
                playerNames[player].setText(playersNames[player]+" (" + points[player] + ") ");
                // AFK seats are dimmed. Otherwise a bid of 11 or more shows green, 2 or 3 olive,
                // and anything else white.
                if (playerAFK[player]) {
                    playerNames[player].setColor(halfWhiteColor);
                } else {
                    int torg=roundTorg[player];
                    if (torg >= 11) playerNames[player].setColor(Color.GREEN);
                    else if (torg == 2 || torg == 3) playerNames[player].setColor(Color.OLIVE);
                    else playerNames[player].setColor(Color.WHITE);
                }
            }
            // The dealer is shown yellow during the first bet round or a hidden round until they
            // have bid, unless AFK.
            if (playerDeal >= 0 && (firstBetRound || hiddenRound) && (roundTorg[playerDeal] == 0) && !playerAFK[playerDeal]) playerNames[playerDeal].setColor(Color.YELLOW);
            if (startMessage.roundOver) {
                SetRoundOver();
            } else {
                sendReady = false;
                ClearRoundOver();
            }
        }
    }
    /**
     * playerID is already a local seat. A joining player starts as AFK with no bid, and prevPoints
     * equals points so no change is shown.
     */
    void OnJoinPlayer(int playerID,String playerName,int playerPoints) {
        playerAFK[playerID] = true;
        roundTorg[playerID] = 0;
        points[playerID] =playerPoints;
        playersNames[playerID] = playerName;
        playerQuit[playerID] = false;
        prevPoints[playerID] = points[playerID];
        playerNames[playerID].setText(playersNames[playerID] + " (" + points[playerID] + ") ");
        playerNames[playerID].setColor(halfWhiteColor);
    }

    boolean firstFive = true;
    boolean dontStartMove = true;
    int numHelp = 0;
    boolean[] dealTrump = new boolean[4];

    @Override
    void LoadRoundResultList() {
        // The wider offset must be set before the base call builds the list.
        if (NUM_PLAYERS == 5) roundResultDX = 100;
        super.LoadRoundResultList();
    }

    @Override
    void OnSurrender(int surrenderPlayer) {

    }
}
