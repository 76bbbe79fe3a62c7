package com.raldavik.mkenin.agf.gameScreens;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.raldavik.mkenin.agf.cardPacks.cCard;
import com.raldavik.mkenin.agf.cardPacks.cCardPack;
import com.raldavik.mkenin.agf.graph.GlyphObject;
import com.raldavik.mkenin.agf.graph.cSimpleDialog;
import com.raldavik.mkenin.agf.players.cPlayerComputerHrap;
import com.raldavik.mkenin.netmsg.cSocketMessage;

public class cHrapScreen extends cBaseMultiplayerGameScreen {
    public cCardPack dropPack;
    cCard fantomTrump;
    /**
     * для отрисовки главной колоды — всяческая лабуда
     */
    Vector2 mainPackRoundPos;
    Vector2 mainPackTextPos;
    int numPlayersInRound = 0;
    int bank = 0;
    int numPass = 0;
    public int numChangeTrump = 0;
    GlyphObject[] roundBetSayPlay;
    GlyphObject[] roundBetSayHelp;
    int[] roundTorg;
    int[] needTakes;
    cSimpleDialog typeGameDialog;
    int firstMovePlayer = -1;
    boolean waitDropCards = false;
    public boolean waitDropSecondRound = false;
    boolean waitTypeOfGame = false;
    boolean needSetSecondBet = false;
    public int lastHrapPlayer = -1;
    public int typePlayerGame = -1; //  тип игры
    public boolean waitDropShootOne = false;
    public boolean hiddenRound = false;
    /**
     * One flag per seat, so seat indexes must stay below 5.
     */
    boolean playerQuit[]          = new boolean[5];
    String[] helpStr, hrapStr;
    public int playerNeedTake;
    String mainPackAddText;

    void WaitHiddenGame(int hiddenMessageAnswer) {
// завернул или взял
        if (hiddenMessageAnswer == 0) {
            hiddenMessageAnswer = PlayerWaitHidden();
        }
        if (hiddenMessageAnswer != 0) {
            playerNetMove = 0;
            if (NeedSendMessage()) {
                SendMessage(CreateBet1000Message(hiddenMessageAnswer));
            }
            // The local player's own cards (seat 0) are shown face up and re-sorted for the trump
            // as soon as any answer arrives.
            if (playerHand == 0 && playerPack.numCards > 0) {
                for (int i = 0; i < playerPack.numCards; i++) {
                    playerPack.cards[i].turned = false;
                }
                playerPack.SetSuitTrump(trumpSuit);
                playerPack.SortPack();
                playerPack.CreateCardsPositions();
            }
            if (hiddenMessageAnswer < 0) {
                numPass++;
                // Once every player still in the round has passed, the hidden round ends, numPass
                // is reset and betting restarts with firstBetRound.
                if (numPass >= numPlayersInRound) {
                    hiddenRound = false;
                    SetPlayerHand(GetNextPlayer(playerHand));
                    for (int j = 0; j < playerPack.numCards; j++) {
                        playerPack.cards[j].turned = false;
                    }
                    playerPack.SetSuitTrump(trumpSuit);
                    playerPack.SortPack();
                    playerPack.CreateCardsPositions();
                    numPass = 0;
                    firstBetRound = true;
                } else {
                    SetPlayerHand(GetNextPlayer(playerHand));
                }
            } else {
                numPass = 0;
                // For other seats the cards are only turned and re-sorted when that player takes
                // the hidden game.
                if (playerHand > 0) {
                    for (int i = 0; i < playerPack.numCards; i++) {
                        playerPack.cards[i].turned = false;
                    }
                    playerPack.SetSuitTrump(trumpSuit);
                    playerPack.SortPack();
                    playerPack.CreateCardsPositions();
                }
                hiddenRound = false;
                // The text arrays are indexed by GetLang in the order Russian, Ukrainian, English.
                roundBetSayPlay[playerHand].setText(new String[]{"Заворачиваю", "Загортаю", "Hidden"}[GetLang()]);
                // Code 14 marks the hidden game; 11, 12 and 13 come from the type dialog.
                typePlayerGame = 14;
                roundTorg[playerHand] = 11;
                needTakes[playerHand] = playerNeedTake;
                SetFindPlayer();

                // The first card is taken without turning or rotating; if it is still flying, the
                // fantom trump goes to where it will land, not where it is now.
                mainPack.rotateFirstCard = false;
                mainPack.turnFirstCard = false;
                cCard newCard = mainPack.TakeCard(0, false);
                if (newCard.moveTime > 0) {
                    fantomTrump.setCenter(newCard.targetPlace.x, newCard.targetPlace.y);
                } else {
                    fantomTrump.setPosition(newCard.getX(), newCard.getY());
                }
                if (playerHand > 0) {
                    newCard.turned = !globalturnedCards;
                }

                players[playerHand].pack.AddCard(newCard);
                InitMainPackText();
                ConstructPlayerPack(false);
                waitDropCards = true;
            }
        }
    }

    void WaitTypeGame(int answerTypeGame) {
        if (answerTypeGame == 0) {
            answerTypeGame = PlayerWaitType();
        }
        if (answerTypeGame > 0) {
// HRAP/SHOOT/HELI
            if (NeedSendMessage()) {
                SendMessage(CreateBet1000Message(answerTypeGame));
            }
            playerNetMove = 0;
            if (answerTypeGame == 11) {
                roundBetSayPlay[playerHand].setText(hrapStr[GetLang()]);
            } else {
                if (answerTypeGame == 13) {
                    roundBetSayPlay[playerHand].setText(new String[]{"Стреляю", "Стріляю", "Shoot"}[GetLang()]);
                } else {
                    if (answerTypeGame == 12) {
                        roundBetSayPlay[playerHand].setText(new String[]{"Вертолет", "Гелікоптер", "Helicopter"}[GetLang()]);
                    }
                }
            }
            typePlayerGame = answerTypeGame;
            roundTorg[playerHand] = 11;
            waitTypeOfGame = false;
            int nextPlayer;
            boolean b = false;
            if (answerTypeGame == 12) {
                needTakes[playerHand] = playerNeedTake;
                for (int i = 0; i < NUM_PLAYERS; i++) {
                    // Seats with roundTorg -2 or lower are out of the round and are skipped; every
                    // other seat becomes a helper.
                    if ((i != playerHand) && (roundTorg[i] > -2)) {
                        playerNames[i].setColor(Color.OLIVE);
                        roundTorg[i] = 2;
                        // With the helicopter each helper must take one trick; with hrap or shoot
                        // they are set to zero.
                        needTakes[i] = 1;
                        if ((i == 0) && gdxGame.settings.internetGame && onlineGame) {
                            // The stake sent for the local seat is capped at that seat's points,
                            // so it never exceeds what it holds.
                            int sbParameter = Math.min(points[0], bank);
                            cSocketMessage.HoldemStartBetMessage HSBMessage = new cSocketMessage.HoldemStartBetMessage(sbParameter);
                            if (gdxGame.netClient != null) {
                                SendMessage(HSBMessage);
                            }
                        }
                    }
                }
                startGameRound = true;
            } else {
                // With four cards per player the drop is not started here; the turn moves on and a
                // second bet is asked for after the pause.
                if (NUM_CARDS_ON_PLAYER == 4) {
                    nextPlayer = GetNextPlayer(playerHand, true);
                    SetPlayerHand(nextPlayer);
                    pauseTime = pauseTimeValue;
                    constPauseTime = constPauseValue;
                    needSetSecondBet = true;
                } else {
                    needTakes[playerHand] = playerNeedTake;

                    for (int i = 0; i < NUM_PLAYERS; i++) {
                        if ((i != playerHand) && (roundTorg[i] > -2)) {
                            playerNames[i].setColor(Color.OLIVE);
                            roundTorg[i] = 2;
                            needTakes[i] = 0;
                            if ((i == 0) && gdxGame.settings.internetGame && onlineGame) {
                                int sbParameter = Math.min(points[0], bank);
                                cSocketMessage.HoldemStartBetMessage HSBMessage = new cSocketMessage.HoldemStartBetMessage(sbParameter);
                                if (gdxGame.netClient != null) {
                                    SendMessage(HSBMessage);
                                }
                            }
                        }
                    }
                    // Only shoot (13) skips straight to the first drop round; hrap starts in the
                    // second drop round.
                    if (answerTypeGame != 13) {
                        b = true;
                    }
                    waitDropSecondRound = b;
                    waitDropCards = true;
                }
            }
        }
    }

    void WaitDropCards(int answerDrop) {
        if (answerDrop == 0) {
            answerDrop = PlayerDropCards();
        }
        int nextPlayer;
        // Zero means no answer yet, so this is polled again on a later frame; a negative answer
        // also leaves every state flag untouched.
        if (answerDrop <= 0) {
            return;
        }
        if (NeedSendMessage()) {
            cSocketMessage.DropCard1000Message DCMessage = new cSocketMessage.DropCard1000Message();
            if (dropPack.numCards > 0) {
                DCMessage.cards = new cSocketMessage.cCard[dropPack.numCards];
                for (int i = 0; i < dropPack.numCards; i++) {
                    DCMessage.cards[i] = new cSocketMessage.cCard();
                    DCMessage.cards[i].suit = (byte) dropPack.cards[i].GetSuit();
                    DCMessage.cards[i].power = (byte) dropPack.cards[i].GetPower();
                }
            } else {
                DCMessage.cards = new cSocketMessage.cCard[1];
                DCMessage.cards[0] = new cSocketMessage.cCard();
                // An empty drop still sends one card whose suit is -1; CheckMessageDrop on the
                // other side reads a negative first suit as "nothing dropped" and returns -1 for
                // it.
                DCMessage.cards[0].suit = -1;
            }
            SendMessage(DCMessage);
        }
        playerNetMove = 0;
        if (roundTorg[playerHand] == 2) {
            roundBetSayHelp[playerHand].setText(helpStr[GetLang()] + " (" + dropPack.numCards + ")");
        } else if ((roundTorg[playerHand] == 11) && (typePlayerGame == 11)) {
            roundBetSayPlay[playerHand].setText(hrapStr[GetLang()] + " (" + dropPack.numCards + ")");
        }
        DropCardsFromPlayer();
        // In the hidden game the drop goes round until it comes back to lastHrapPlayer; only then
        // do the others become helpers with roundTorg 2.
        if ((typePlayerGame == 14) && ((playerHand == lastHrapPlayer))) {
            waitDropCards = false;
            if (NUM_CARDS_ON_PLAYER == 4) {
                SetPlayerHand(GetNextPlayer(playerHand, true));
                pauseTime = pauseTimeValue;
                constPauseTime = constPauseValue;
                needSetSecondBet = true;
            } else {
                needTakes[playerHand] = playerNeedTake;
                for (int i = 0; i < NUM_PLAYERS; i++) {
                    if ((i != playerHand) && (roundTorg[i] > -2)) {
                        playerNames[i].setColor(Color.OLIVE);
                        roundTorg[i] = 2;
                        needTakes[i] = 0;
                        if ((i == 0) && gdxGame.settings.internetGame && onlineGame) {
                            int sbParameter = Math.min(points[0], bank);
                            cSocketMessage.HoldemStartBetMessage HSBMessage = new cSocketMessage.HoldemStartBetMessage(sbParameter);
                            if (gdxGame.netClient != null) {
                                SendMessage(HSBMessage);
                            }
                        }
                    }
                }
                nextPlayer = GetNextPlayer(playerHand, 2);
                SetPlayerHand(nextPlayer);
                waitDropSecondRound = true;
                waitDropCards = true;
            }
            return;
        } else {
            // A declarer (roundTorg 11 or more) must take playerNeedTake tricks; anyone else who
            // drops becomes a helper who must take one.
            if (roundTorg[playerHand] >= 11) {
                needTakes[playerHand] = playerNeedTake;
            } else {
                needTakes[playerHand] = 1;
            }
            if (!waitDropSecondRound) {
                boolean Fantom = false;
                // A shooting declarer gets one card from the end of the main pack and drops again:
                // waitDropShootOne marks that the extra card was given, and Fantom keeps the turn
                // with the same player.
                if ((roundTorg[playerHand] == 11) && (typePlayerGame == 13)) {
                    if (!waitDropShootOne) {
                        if (!playerQuit[playerHand]) {
                            cCard newCard = mainPack.TakeLastCard(false);
                            if (playerHand == 0) {
                                newCard.turned = false;
                            } else {
                                newCard.turned = !globalturnedCards;
                            }
                            players[playerHand].pack.AddCard(newCard);
                            ConstructPlayerPack(false);
                            waitDropShootOne = true;
                            Fantom = true;
                        }
                    }
                }
                // This branch clears waitDropShootOne so the next shooter can get an extra card
                // too.
                if (!Fantom) {
                    waitDropShootOne = false;
                    nextPlayer = GetNextPlayer(playerHand, 3);
                    // A negative result from GetNextPlayer means no such player.
                    if ((nextPlayer >= 0) && (needTakes[nextPlayer] <= 0)) {
                        SetPlayerHand(nextPlayer);
                        ChangeAllCardsToFive();
                    } else {
                        waitDropSecondRound = true;
                        if ((typePlayerGame == 13) || (typePlayerGame == 14)) {
                            nextPlayer = GetNextPlayer(playerHand, 2);
                        } else {
                            nextPlayer = GetNextPlayer(playerHand, 11);
                        }

                        // When no next player fits, the drop phase ends and play starts.
                        if ((nextPlayer >= 0) && (needTakes[nextPlayer] != 1)) {
                            SetPlayerHand(nextPlayer);
                        } else {
                            waitDropCards = false;
                            // GetNextPlayer gets the seat before firstMovePlayer, the way it gets
                            // the current seat elsewhere to advance the turn.
                            SetPlayerHand(GetNextPlayer(firstMovePlayer - 1));
                            startGameRound = true;
                        }
                    }
                }
            } else {
                waitDropShootOne = false;
                nextPlayer = GetNextPlayer(playerHand, 2);
                if ((nextPlayer >= 0) && (needTakes[nextPlayer] != 1)) {
                    SetPlayerHand(nextPlayer);
                } else {
                    waitDropCards = false;

                    SetPlayerHand(GetNextPlayer(firstMovePlayer - 1));
                    startGameRound = true;
                }
            }
        }
        // Each accepted drop starts the pause again before the next player acts.
        pauseTime = pauseTimeValue;
        constPauseTime = constPauseValue;
    }

    int PlayerDropCards() {
        if (players == null) {
            return 0;
        }
        // A human seat (typePlayer 0) answers through playerNetMove, set by the dialog buttons; in
        // test or auto mode autoMove is cleared after one use, so only a single move is made
        // automatically.
        if (players[playerHand].typePlayer == 0) {
            if ((testMode || autoMove)) {
                autoMove = false;
                return AutoMove();
            } else {
                return playerNetMove;
            }
        } else if (!onlineGame) {
            return ((cPlayerComputerHrap) players[playerHand]).DropCards();
        } else if ((gdxGame.netServer != null) && (NeedSendMessage())) {
            return ((cPlayerComputerHrap) players[playerHand]).DropCards();
        } else {
            return CheckMessageDrop();
        }
    }

    int PlayerWaitType() {
        if (players == null) {
            return 0;
        }

        if (players[playerHand].typePlayer == 0) {
            if ((testMode || autoMove)) {
                autoMove = false;
                return AutoMove();
            } else {
                return playerNetMove;
            }
        } else if (!onlineGame) {
            return ((cPlayerComputerHrap) players[playerHand]).CheckType();
        } else if ((gdxGame.netServer != null) && (NeedSendMessage())) {
            return ((cPlayerComputerHrap) players[playerHand]).CheckType();
        } else {
            return CheckMessageWaitCheckGame();
        }
    }

    int PlayerWaitHidden() {
        if (players == null) {
            return 0;
        }
        if (players[playerHand].typePlayer == 0) {
            // A human seat that cannot play passes straight away with -1, without waiting for
            // input.
            if ((!IsCanPlay(playerHand))) {
                return -1;
            } else {
                if ((testMode || autoMove)) {
                    autoMove = false;
                    return AutoMove();
                } else {
                    return playerNetMove;
                }
            }
        } else if (!onlineGame) {
            return ((cPlayerComputerHrap) players[playerHand]).HiddenAnswer();
        } else if ((gdxGame.netServer != null) && (NeedSendMessage())) {
            return ((cPlayerComputerHrap) players[playerHand]).HiddenAnswer();
        } else {
            return CheckMessageWaitHidden();
        }
    }

    public int CheckMessageDrop() {
        Object message = GetNetMessage();
        if (message == null) {
            return 0;
        } else
        if (message.getClass() == cSocketMessage.DropCard1000Message.class) {
            cSocketMessage.DropCard1000Message DCMessage = ((cSocketMessage.DropCard1000Message) message);
            lastMessageID = DCMessage.id;
            // A message with no usable first card counts as no answer yet.
            if (DCMessage.cards == null || DCMessage.cards.length == 0 || DCMessage.cards[0] == null) {
                return 0;
            }
            if (DCMessage.cards[0].suit >= 0) {
                for (int i = 0; i < DCMessage.cards.length; i++) {
                    if (DCMessage.cards[i] == null) {
                        continue;
                    }
                    // Cards not found in the hand are skipped, and null entries are ignored.
                    cCard cardToDrop = players[playerHand].pack.TakeCard(DCMessage.cards[i].suit, DCMessage.cards[i].power, false);
                    if (cardToDrop != null) {
                        dropPack.AddCard(cardToDrop);
                    }
                }
                // The hand is laid out again after the drop, and 1 reports that cards went to
                // dropPack.
                players[playerHand].pack.CreateCardsPositions();
                return 1;
            } else {
                return -1;
            }
        } else {
            return 0;
        }
    }

    public int CheckMessageWaitCheckGame() {
        Object message = GetNetMessage();
        if (message == null) {
            return 0;
        } else if (message.getClass() == cSocketMessage.Bet1000Message.class) {
            cSocketMessage.Bet1000Message BMessage = ((cSocketMessage.Bet1000Message) message);
            lastMessageID = BMessage.id;
            // Internet clients confirm the message id to the server before the bet is used as the
            // answer.
            if (gdxGame.settings.internetGame) {
                if (gdxGame.netClient != null) {
                    gdxGame.netClient.SendProcessOK(((cSocketMessage.cBaseMessage) message).id);
                }
            }
            int ret = BMessage.bet;
            DestroyMessage(BMessage);
            return ret;
        } else {
            return 0;
        }
    }

    public int CheckMessageWaitHidden() {
        Object message = GetNetMessage();
        if (message == null) {
            return 0;
        } else if (message.getClass() == cSocketMessage.Bet1000Message.class) {
            cSocketMessage.Bet1000Message BMessage = ((cSocketMessage.Bet1000Message) message);
            lastMessageID = BMessage.id;
            if (gdxGame.settings.internetGame) {
                if (gdxGame.netClient != null) {
                    gdxGame.netClient.SendProcessOK(((cSocketMessage.cBaseMessage) message).id);
                }
            }
            int ret = BMessage.bet;
            DestroyMessage(BMessage);
            return ret;
        } else {
            return 0;
        }
    }

    void RenderMainPackAddition() {
        // Nothing is drawn when the pack is empty or the label has not been set yet.
        if (mainPack.numCards <= 0) {
            return;
        }
        if (mainPackAddText == null) {
            return;
        }
        // While dealing, the label follows the live card count instead of the value set by
        // InitMainPackText.
        if (processDealCard) {
            mainPackAddText = Integer.toString(mainPack.numCards);
        }
        GetBatcher().setColor(1, 1, 1, 0.7f);
        GetBatcher().draw(gdxGame.assets.textRoundTR, mainPackRoundPos.x, mainPackRoundPos.y, 60, 60);
        GetBatcher().setColor(Color.WHITE);
        simpleFont.draw(GetBatcher(), mainPackAddText, mainPackTextPos.x, mainPackTextPos.y);
    }

    void InitMainPackText() {
        if (typePlayerGame == 14) {
            mainPackAddText = Integer.toString(mainPack.numCards);
        } else {
            // Outside the hidden game the count is reduced by one and by numChangeTrump; e.g. 12
            // cards with numChangeTrump 2 show 9.
            mainPackAddText = Integer.toString(mainPack.numCards - 1 - numChangeTrump);
        }
    }

    void InitTypeOfDialog() {
        // The old dialog is taken off the stage first, so only one type dialog is ever on screen.
        if (typeGameDialog != null) {
            typeGameDialog.remove();
        }
        String lbl = new String[]{"Выберите игру", "Виберіть гру", "Choose a game",}[gdxGame.settings.language];
        typeGameDialog = new cSimpleDialog(this, lbl);
        lbl = new String[]{"Храп", "Храп", "Hrap"}[gdxGame.settings.language];
        typeGameDialog.AddButton(lbl, new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Buttons store the choice in playerNetMove and apply it at once, using the same
                // codes a network answer would carry.
                playerNetMove = 11;
                cHrapScreen.this.WaitTypeGame(playerNetMove);
            }
        }, false, 1.5f);
        lbl = new String[]{"Стреляю", "Стріляю", "Shoot"}[gdxGame.settings.language];
        typeGameDialog.AddButton(lbl, new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                playerNetMove = 13;
                cHrapScreen.this.WaitTypeGame(playerNetMove);
            }
        }, false, 1.5f);
        // The helicopter button is offered only when CheckVertolet allows it.
        if (CheckVertolet()) {
            lbl = new String[]{"Вертолет", "Гелікоптер", "Helicopter"}[gdxGame.settings.language];
            typeGameDialog.AddButtonUp(lbl, new ClickListener() {
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    playerNetMove = 12;
                    cHrapScreen.this.WaitTypeGame(playerNetMove);
                }
            }, false, 1.5f);
        }
        stage.addListener(new InputListener() {
            public boolean handle(Event event) {
// Обработчик события клавиатуры
                if (event instanceof InputEvent && !event.isHandled()) {
                    InputEvent inputEvent = (InputEvent) event;
                    if (inputEvent.getType() == InputEvent.Type.keyDown) {
// Обработчик нажатий на кнопки
                        if (inputEvent.getKeyCode() == Input.Keys.BACK) {
                            OnBackPressed();
                            event.stop();
                            return true;
                        }
                    }
                }
// пробросим дальше
                return false;
            }
        });
        // The dialog is added hidden and shown later when a type has to be chosen.
        typeGameDialog.setVisible(false);
        stage.addActor(typeGameDialog);
    }

}
