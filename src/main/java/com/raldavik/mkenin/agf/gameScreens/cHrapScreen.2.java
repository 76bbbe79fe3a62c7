package com.raldavik.mkenin.agf.gameScreens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.raldavik.mkenin.agf.cardPacks.cCard;
import com.raldavik.mkenin.agf.cardPacks.cCardPack;
import com.raldavik.mkenin.agf.cardPacks.cMainPack;
import com.raldavik.mkenin.agf.cardPacks.cTablePackHrap;
import com.raldavik.mkenin.agf.graph.GlyphObject;
import com.raldavik.mkenin.agf.graph.TextActor;
import com.raldavik.mkenin.netmsg.cSocketMessage;

public class cHrapScreen extends cBaseMultiplayerGameScreen {

    cCard fantomTrump;
    Vector2 mainPackRoundPos;
    Vector2 mainPackTextPos;
    int[] needTakes;
    int[] numTakes;
    int[] roundTorg;
    int numDropTableCards = 0;
    int numPlayersInRound = 0;
    int bank = 0;
    int numPass = 0;
    public int numChangeTrump = 0;
    public int lastChangeTrump = 0;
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
    boolean[] playerQuit = new boolean[5];
    boolean[] playerAFK = new boolean[5];
    int startGold;
    int baseBet;
    int numTurns;

    boolean needChangeTrump = false;
    public cCardPack[] playersWinPacks;

    @Override
    void InitChatAnglesAndPos() {
        Vector2 chatSize = new Vector2(340.0f, 150.0f);
        Vector2 chatPos = players[0].pack.GetCenterPoint(false);

        chatPos.y += CARD_HEIGHT;
        chatPos.x -= CARD_WIDTH / 2;
        chatPlace[0] = new cBaseGameScreen.cChatPlace(0, chatPos, chatSize, 0);

        if (NUM_PLAYERS < 4) {
            chatPos = players[1].pack.GetCenterPoint(false);
            chatPos.y -= CARD_WIDTH;
            chatPos.x += CARD_WIDTH / 2;
            chatPlace[1] = new cBaseGameScreen.cChatPlace(0, chatPos, chatSize, 1);
        } else {
            chatPos = players[1].pack.GetCenterPoint(false);
            chatPos.x += CARD_HEIGHT * 1.3f;
            chatPos.y += CARD_WIDTH / 3f;
            chatPlace[1] = new cBaseGameScreen.cChatPlace(0, chatPos, chatSize, 1);
        }

        if (NUM_PLAYERS > 2) {
            if (NUM_PLAYERS < 4) {
                chatPos = players[2].pack.GetCenterPoint(false);
                chatPos.x -= CARD_HEIGHT * 1.3f;
                chatPos.y += CARD_WIDTH / 3f;
                chatPlace[2] = new cBaseGameScreen.cChatPlace(0, chatPos, chatSize, 2);
            } else {
                chatPos = players[2].pack.GetCenterPoint(false);
                chatPos.y -= CARD_WIDTH;
                chatPos.x += CARD_WIDTH / 2;
                chatPlace[2] = new cBaseGameScreen.cChatPlace(0, chatPos, chatSize, 1);
            }

            if (NUM_PLAYERS == 4) {
                chatPos = players[3].pack.GetCenterPoint(false);
                chatPos.x -= CARD_HEIGHT * 1.3f;
                chatPos.y += CARD_WIDTH / 2f;
                chatPlace[3] = new cBaseGameScreen.cChatPlace(0, chatPos, chatSize, 2);
            }

            if (NUM_PLAYERS == 5) {
                chatPos = players[3].pack.GetCenterPoint(false);
                chatPos.x -= CARD_HEIGHT * 1.3f;
                chatPos.y += CARD_WIDTH / 3f;
                chatPlace[3] = new cBaseGameScreen.cChatPlace(0, chatPos, chatSize, 2);

                chatPos = players[4].pack.GetCenterPoint(false);
                chatPos.x -= CARD_HEIGHT * 1.3f;
                chatPos.y += CARD_WIDTH / 2f;
                chatPlace[4] = new cBaseGameScreen.cChatPlace(0, chatPos, chatSize, 2);
            }

        }

        // Seat 0 always gets angle 0. Angle 270 is kept only for seat 2 with three players and
        // seat 3 with four players. Seat 1 turns 90 only at four or five players.
        for (int i = 0; i < NUM_PLAYERS; i++) {
            float chatangle = 270;

            if (i == 1) {
                if (NUM_PLAYERS == 3 || NUM_PLAYERS == 2)
                    chatangle = 000;
                else chatangle = 90;
            } else if (i == 2) {
                if (NUM_PLAYERS != 3)
                    chatangle = 000;
            } else {
                if (i != 3 || NUM_PLAYERS != 4)
                    chatangle = 000;
            }

            // The position is taken again from the pack centre, so offsets made for chatPlace
            // above do not carry into chatPosition.
            chatPos = players[i].pack.GetCenterPoint(false);

            if (i == 0) chatPos.y += CARD_HEIGHT * playerSizeMultipler / 2;
            else if (NUM_PLAYERS == 3 || NUM_PLAYERS == 2) {
                if (i == 1) {
                    chatPos.y -= CARD_HEIGHT / 2;
                } else {
                    chatPos.x -= CARD_HEIGHT / 2;
                }
            } else if (i == 1) {
                chatPos.x += CARD_HEIGHT / 2;
            } else if (i == 2) {
                chatPos.y -= CARD_HEIGHT / 2;
            } else {
                chatPos.x -= CARD_HEIGHT / 2;
            }

            chatAngles[i] = chatangle;
            chatPosition[i] = chatPos;
        }


    }

    @Override
    public void SetDefaults() {
        super.SetDefaults();

        tableHintPos = new Vector2(GetScreenHalfWidth(), GetScreenHalfHeight() - CARD_HEIGHT * 0.7f);
        mainPack = new cMainPack(CARD_WIDTH / 2, GetScreenHeight() - CARD_HEIGHT / 2.5f, CARD_WIDTH / 2, GetScreenHeight() - CARD_HEIGHT / 2.5f);
        mainPack.SetCardSize(CARD_WIDTH * 0.9f, CARD_HEIGHT * 0.9f);
        mainPack.SetAngle(-30, -30);
        mainPack.randomAngle = 5;
        mainPack.compose = false;
        freePack.compose = false;
        freePack.randomAngle = 20;
        freePack.SetAngle(90, 90);
        freePack.addAnimationTime = gdxGame.settings.globalAnimationMultipler * 0.5f;

        if (gdxGame.settings.globalCardMultipler > 1.1f)
            mainPack.SetCardSize(CARD_WIDTH * (2 - gdxGame.settings.globalCardMultipler), CARD_HEIGHT * (2 - gdxGame.settings.globalCardMultipler));
        timePos = new Vector2(GetScreenWidth() - 40, 40);

        tableCardSize = new Vector2(CARD_WIDTH * 1f, CARD_HEIGHT * 1f);
        tablePack = new cTablePackHrap(GetScreenHalfWidth() - 100, GetScreenHalfHeight() + 5, GetScreenHalfWidth() + 70, GetScreenHalfHeight() + 80, NUM_PLAYERS);
        tablePack.SetCardSize(tableCardSize);
        prevTablePack = new cTablePackHrap(GetScreenHalfWidth() - 60, GetScreenHalfHeight() + 50, GetScreenHalfWidth() + 10, GetScreenHalfHeight() + 130, NUM_PLAYERS);
        prevTablePack.SetCardSize(new Vector2(CARD_WIDTH * 0.8f, CARD_HEIGHT * 0.8f));

        mainPackRoundPos = new Vector2(mainPack.x, mainPack.y - 30);
        mainPackTextPos = new Vector2(mainPack.x + 10, mainPack.y + 15);

        InitDropPack();
    }

    String[] toBankStr;

    public int playerNeedTake;
    int maxChangeTrump;
    boolean playerNeedConnetBet[] = new boolean[5];
    float timeToRenderRoundTorg = 0;
    String mainPackAddText;

    @Override
    void NewRound() {

        mainPack.rotateFirstCard = false;
        mainPack.turnFirstCard = false;
        showTimeDigits = true;

        boolean setNewDealAndBank;
        // Fresh antes are taken only when the bank is empty or the last round found no player.
        // Otherwise the bank carries over and nobody pays again.
        if (lastRoundDontFindPlayer || bank == 0) {
            setNewDealAndBank = true;
        } else {
            setNewDealAndBank = false;
        }

        for (int i = 0; i < NUM_PLAYERS; i++) {
            if (playerQuit[i]) {
                roundTorg[i] = -2;
            }
            // roundTorg -2 marks a seat out of the round. Quitters are forced to -2 above and
            // never come back in. With fresh antes a seat needs at least baseBet points, otherwise
            // any positive balance is enough.
            if ((roundTorg[i] > -2) && !dontSetDealAndBank) {
                if (setNewDealAndBank) {
                    if (points[i] >= baseBet) {
                        roundTorg[i] = 0;
                    } else {
                        roundTorg[i] = -2;
                    }
                } else {
                    if (points[i] > 0) {
                        roundTorg[i] = 0;
                    } else {
                        roundTorg[i] = -2;
                    }
                }
            }
        }

        if (!dontSetDealAndBank)
            NewRoundSetPlayerDeal();

        numTurns++;

        numTakes = new int[5];
        needTakes = new int[5];

        // The human sees the cards turned only with more than baseBet points and the hiddenGame
        // rule on.
        humanTurnCard = ((points[0] > baseBet) && gdxGame.settings.hrapAgreed.hiddenGame);
        super.NewRound();

        helperWinRound = -1;
        ResetHelpHints();
        hiddenRound = false;

        InitHiddenDialog();

        waitDropShootOne = false;
        typePlayerGame = -1;
        waitTypeOfGame = false;

        for (int i = 0; i < 4; i++)
            dealTrump[i] = false;

        // This snapshots the main pack count after the deal.
        mainPackAddText = Integer.toString(mainPack.numCards);

        toBankStr = new String[NUM_PLAYERS];

        if (playerNames == null) {
            InitPlayerNames();
        }

        for (int i = 0; i < NUM_PLAYERS; i++) {
            players[i].pack.addAnimationTime = 0.5f;
            if (i == playerDeal) {
                playerNames[i].setColor(Color.YELLOW);
            } else
                playerNames[i].setColor(playerAFK[i] ? halfWhiteColor : Color.WHITE);
        }


        // The trump is read from the first card of the main pack as it stands after
        // super.NewRound(). Suit indices must stay within 0..3 to fit dealTrump.
        trumpSuit = mainPack.cards[0].GetSuit();
        dealTrump[trumpSuit] = true;

        waitDropCards = false;
        numFives = 0;
        firstMovePlayer = -1;
        needSetSecondBet = false;
        needSetFirstBet = false;

        numPass = 0;
        numHelp = 0;
        dontStartMove = true;
        secondPass = false;
        firstFive = true;
        numChangeTrump = 0;
        lastChangeTrump = 1;
        timeToRenderRoundTorg = 3;

        needChangeTrump = false;
        waitDropSecondRound = false;
        if (!dontSetDealAndBank) {
            // The copy is taken before this round's antes are deducted below, so prevPoints holds
            // the balances from before the ante.
            System.arraycopy(points, 0, prevPoints, 0, NUM_PLAYERS);
        }

        numPlayersInRound = 0;
        waitNewRound = false;

        // AFK seats keep their roundTorg but are not counted in numPlayersInRound and pay no ante.
        for (int i = 0; i < NUM_PLAYERS; i++) {
            playersWinPacks[i].Reset();
            if (roundTorg[i] > -2) {
                if (playerAFK[i])
                    continue;

                numPlayersInRound++;

                if (playerNeedConnetBet[i] && (roundFinishBank > 0)) { // Надо дать присоединиться к игре
                    if (!dontSetDealAndBank)
                        PlayerReturnToGame(i, false);
                }
                playerNeedConnetBet[i] = false;

                if (setNewDealAndBank && !dontSetDealAndBank) { // Надо поставить игрокам ставку
                    // Antes add to any bank carried over from a round with no player. Example: a
                    // bank of 20, baseBet 10 and three seated players gives a bank of 50.
                    points[i] -= baseBet;
                    bank += baseBet;

                    if ((i == 0) && gdxGame.settings.internetGame && onlineGame) {// Первый игрок (локальный) и игра по сети - отсылаем мессагу
                        cSocketMessage.HoldemStartBetMessage msg = new cSocketMessage.HoldemStartBetMessage(baseBet);
                        if (gdxGame.netClient != null) {
                            SendMessage(msg);
                        }
                    }

                }

            }
        }

        // This is cleared only after the PlayerReturnToGame check above has read it.
        roundFinishBank = 0;
        numPlayersHaveCards = numPlayersInRound;

        bankBonus = 0;

        if (!gdxGame.settings.internetGame || (numRounds > 0)) {
            for (int i = 0; i < NUM_PLAYERS; i++) {
                if (playerNames != null) {
                    if (playerQuit[i]) playerNames[i].setText("");
                    else
                        playerNames[i].setText(playersNames[i] + " (" + points[i] + ") ");
                }
            }
        }

        numRounds++;

        bankNumGlyph.setText(String.valueOf(bank));

        lastRoundDontFindPlayer = false;

        numDropTableCards = 0;
        InitFirstBetRoundList();

        if (numPlayersInRound == 0) {
            bank = 0;
            SetRoundOver();
            roundFinishBank = 0;
        } else if (numPlayersInRound == 1) {
            newGameStart = 0;
            processDealCard = false;
            for (int i = 0; i < NUM_PLAYERS; i++) {
                if ((roundTorg[i] > -2) && !playerAFK[i] && !playerQuit[i]) {
                    points[i] += bank;
                    lastOneTakeNum = bank;
                    if (setNewDealAndBank)
                        lastOneTakeNum -= baseBet; // Т.е. он сам себе отдал
                    if (playerNames != null)
                        playerNames[i].setText(playersNames[i] + " (" + points[i] + ") ");
                    bank = 0;
                    bankNumGlyph.setText(String.valueOf(0));
                    if (!gdxGame.settings.internetGame) {
                        gameOver = true;
                        playerWin = i;
                        OnGameOver(playerWin);
                    } else {
                        if (gdxGame.settings.hrapAgreed.championat) {
                            playerWin = i;
                            gameOver = true;
                        }
                    }

                    // This counts as a full win only when money from others was taken. roundTorg
                    // is rebuilt so only the winner holds 11, with a full hand of takes.
                    if (lastOneTakeNum > 0) {
                        fullWin = true;
                        roundTorg = new int[5];
                        roundTorg[i] = 11;
                        numTakes[i] = NUM_CARDS_ON_PLAYER;
                    }

                    SetRoundOver();
                    break;
                }
            }
        } else {
            // Offline, when the local seat 0 is out of the round, seat 1 is declared the winner.
            if (!onlineGame && (roundTorg[0] == -2) && !gdxGame.settings.internetGame) { // Игрок не играет
                playerWin = 1;
                gameOver = true;
                OnGameOver(1);
            }
        }

        // fantomTrump is a separate rotated copy of the trump card, offset sideways from the main
        // pack.
        fantomTrump = new cCard(mainPack.cards[0]);
        fantomTrump.setOriginCenter();
        fantomTrump.setRotation(mainPack.startAngle - 90);
        fantomTrump.translateX(CARD_HEIGHT / 2.3f);
    }


    @Override
    void NewRoundSetPlayerDeal() {

        if (NUM_CARDS_ON_PLAYER == 5) {
            lastHrapPlayer = -1;

            if (gdxGame.settings.hrapAgreed.objaz5Cards && lastRoundDontFindPlayer && (roundTorg[playerDeal] != -2)) { // 5 карт и хренили сдающего - не упаздаем
                // With five-card hands lastHrapPlayer is cleared here, so the lastHrapPlayer
                // branch below never runs for them. Under objaz5Cards, a round that found no
                // player keeps the same dealer if that dealer is still in the game.
                return;
            }
        }

        if (lastHrapPlayer >= 0) {
            // The search starts one seat before lastHrapPlayer, and a negative result falls back
            // to seat 0.
            playerDeal = NextPlayer(lastHrapPlayer - 1);
            if (playerDeal < 0)
                playerDeal = 0;
        } else if ((gdxGame.netClient == null) && (!lastRedeal) || (gdxGame.settings.internetGame && !lastRedeal)) {
            if (playerDeal >= 0) {
                playerDeal = NextPlayer(playerDeal);
                if (playerDeal < 0) playerDeal = 0;
            } else {
                // No dealer has been chosen yet, so the first one is picked at random from all
                // seats.
                playerDeal = gdxGame.assets.rand.nextInt(players.length);
            }
        }

    }

    int lastOneTakeNum = 0;
    boolean dontStartMove = true;
    int numFives = 0;
    public int typePlayerGame = -1;
    public boolean waitDropShootOne = false;
    public boolean hiddenRound = false;
    boolean fullWin = false;
    public int lastHrapPlayer = -1;
    int bankBonus = 0;
    int helperWinRound = -1;
    boolean dontSetDealAndBank = false;
    GlyphObject bankNumGlyph;
    int numRounds = 0;
    int numPlayersHaveCards = 0;
    int roundFinishBank = 0;
    boolean[] dealTrump = new boolean[4];

    @Override
    void NewGame() {

        HideList();

        if (!onlineGame)
            gdxGame.settings.load();
        else {
            if (gdxGame.settings.internetGame) {
                baseBet = gdxGame.settings.lastRoomInfoGold;
                if (gdxGame.settings.internetChampionat) {
                    // Championship internet games always use a bet of 2 and ignore the room's
                    // gold.
                    baseBet = 2;
                }
            }
        }

        // The packs depend on the player count, so the layout is rebuilt when the agreed count
        // differs.
        if (gdxGame.settings.hrapAgreed.players != NUM_PLAYERS) {
            SetDefaults();
        }

        lastHrapPlayer = -1;
        bankBonus = 0;

        baseTimeToAutoMove = 20.0f;
        playerCanMoveUse = false;

        playerWin = -1;
        lastRoundDontFindPlayer = false;

        ClearRoundOver();

        mainPack.rotateFirstCard = false;
        mainPack.turnFirstCard = false;

        bank = 0;
        roundTorg = new int[5];

        points = new int[5];

        for (int i = 0; i < 5; i++) {
            points[i] = startGold;
            // All five seats are filled regardless of NUM_PLAYERS. Five-card games triple the
            // stake, so startGold 100 gives 300.
            if (NUM_CARDS_ON_PLAYER == 5) points[i] *= 3;
        }

        if (playerNames != null) {
            for (TextActor actor : playerNames)
                actor.setColor(Color.WHITE);
        }

        // Определяем нужную взятку на первый вист
        if (gdxGame.settings.hrapAgreed.hrapCards == 4) {
            playerNeedTake = 2;
        } else {
            playerNeedTake = 3;
        }

        if (gdxGame.settings.hrapAgreed.hrapCards == 4) {
            maxChangeTrump = 3;
        } else {
            maxChangeTrump = 2;
        }

        super.NewGame();

        playerPack.SetSuitTrump(-1);

        gameDraw = false;

        ConstructPlayerPack(false);
    }

    int GetNextPlayer(int player) {
        return GetNextPlayer(player, false);
    }

    /**
     * This scans the seats after Start cyclically for at most players.length steps, so Start
     * itself is checked last. It skips empty hands and AFK seats. With up, only roundTorg 0 or -1
     * qualifies. It returns -1 when no seat matches, and Start = -1 begins at seat 0.
     */
    int GetNextPlayer(int Start, boolean up) {
        int k = Start + 1;
        if (k >= players.length) k = 0;
        for (int i = 0; i < players.length; i++) {
            if (players[k].pack.numCards > 0 && !playerAFK[k]) {
                if (up) {
                    if (roundTorg[k] == 0) return k;
                    if (roundTorg[k] == -1) return k;
                } else return k;
            }
            k++;
            if (k >= players.length) k = 0;
        }
        return -1;
    }

    /**
     * This works like the scan above but matches roundTorg exactly against type.
     */
    int GetNextPlayer(int Start, int type) {
        int k = Start + 1;
        if (k >= players.length) k = 0;
        for (int i = 0; i < players.length; i++) {
            if (players[k].pack.numCards > 0 && !playerAFK[k]) {
                if (roundTorg[k] == type) return k;
            }
            k++;
            if (k >= players.length) k = 0;
        }
        return -1;
    }

}
