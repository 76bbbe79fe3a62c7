package com.raldavik.mkenin.agf.gameScreens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.agf.cardPacks.cCard;
import com.raldavik.mkenin.agf.cardPacks.cCardPack;
import com.raldavik.mkenin.agf.graph.TextActor;
import com.raldavik.mkenin.agf.graph.cBaseBetList;
import com.raldavik.mkenin.netmsg.cSocketMessage;

public class cDebercScreen extends cBaseMultiplayerGameScreen {

    /**
     * Index 0 is read as the human player's combinations throughout this screen.
     */
    public playerCombinations[] combinations;

    /**
     * Holds the three suits offered in the second round, filled in ascending order.
     */
    int[] suits;

    Sprite firstBetSuit;
    Sprite[] secondBetSuits;
    Vector2[] suitPos;
    Vector2 suitSize;
    TextureRegion[] suitsTR;

    cBaseBetList firstBetList;
    cBaseBetList secondBetList;

    cCardPack humanBestComb;
    cCardPack seven4Pack;
    cCardPack chSevenPack;

    cBaseBetList objavaAllList;
    cBaseBetList objavaList;

    cBaseBetList changeSevenList;
    cBaseBetList bellaList;

    cCardPack bellaComb;

    public int checkedSuit;
    public boolean obyazGame;

    /**
     * Index into combinations[0].comb for the combination shown by the announce-all dialog.
     */
    int lastSayComb;
    boolean notFindTrump;

    @Override
    public int CheckMessageMove() {
        Object message = GetNetMessage();
        if (message == null)
            return 0;
        // getClass() is compared exactly, so subclasses of these message types never match.
        if (message.getClass() == cSocketMessage.Move1000Message.class) {
            cSocketMessage.Move1000Message msg = (cSocketMessage.Move1000Message) message;
            // lastMessageID is updated only for move messages, not for bets taken here.
            lastMessageID = msg.id;
            cCard toTable = players[playerHand].pack.GetCard(msg.card.suit, msg.card.power);
            // A card missing from this hand is answered with a message of id 302 and dropped.
            // Returning 0 tells the caller no move was applied.
            if (toTable == null) {
                cSocketMessage.cMessageOK messageOK = new cSocketMessage.cMessageOK();
                messageOK.id = 302;
                if (gdxGame.netClient != null)
                    gdxGame.netClient.SendObject(messageOK);
                DestroyMessage(msg);
                return 0;
            }
            // A random slot is taken from the hidden hand rather than the named card itself. When
            // they differ, Change is called with the named card before it goes to the table.
            cCard card = players[playerHand].pack.TakeCard(gdxGame.assets.rand.nextInt(players[playerHand].pack.numCards));
            if (card != toTable) {
                card.Change(toTable);
            }
            if (gdxGame.settings.internetGame) {
                if (gdxGame.netClient != null)
                    gdxGame.netClient.SendProcessOK(((cSocketMessage.cBaseMessage) message).id);
            }
            card.turned = false;
            tablePack.AddCard(card, playerHand);
            startMariage = msg.startMariage;
            DestroyMessage(msg);
            return 1;
        } else {
            if (message.getClass() == cSocketMessage.Bet1000Message.class) {
                if (gdxGame.settings.internetGame) {
                    if (gdxGame.netClient != null)
                        gdxGame.netClient.SendProcessOK(((cSocketMessage.cBaseMessage) message).id);
                }
                int mv = ((cSocketMessage.Bet1000Message) message).bet;
                // Bet 100 is the only bet accepted here and becomes the return value. Any other
                // bet is answered with id 402 and discarded.
                if (mv == 100) {
                    DestroyMessage(message);
                    return 100;
                } else {
                    cSocketMessage.cMessageOK messageOK = new cSocketMessage.cMessageOK();
                    messageOK.id = 402;
                    if (gdxGame.netClient != null)
                        gdxGame.netClient.SendObject(messageOK);
                    DestroyMessage(message);
                }
            }
        }
        return 0;
    }

    /**
     * Returns the bet carried by the message, or 0 when there is none or it is another type. A bet
     * of 0 looks the same as no message.
     */
    int CheckMessageSayAllCombination() {
        Object mes = GetNetMessage();
        if (mes == null)
            return 0;
        if (mes.getClass() == cSocketMessage.Bet1000Message.class) {
            cSocketMessage.Bet1000Message msg = (cSocketMessage.Bet1000Message) mes;
            lastMessageID = msg.id;
            if (gdxGame.settings.internetGame) {
                if (gdxGame.netClient != null)
                    gdxGame.netClient.SendProcessOK(((cSocketMessage.cBaseMessage) mes).id);
            }
            int comb = msg.bet;
            DestroyMessage(msg);
            return comb;
        }
        return 0;
    }

    /**
     * Same contract as CheckMessageSayAllCombination: the bet value, or 0.
     */
    int CheckMessageSayCombination() {
        Object mes = GetNetMessage();
        if (mes == null)
            return 0;
        if (mes.getClass() == cSocketMessage.Bet1000Message.class) {
            cSocketMessage.Bet1000Message msg = (cSocketMessage.Bet1000Message) mes;
            lastMessageID = msg.id;
            if (gdxGame.settings.internetGame) {
                if (gdxGame.netClient != null)
                    gdxGame.netClient.SendProcessOK(((cSocketMessage.cBaseMessage) mes).id);
            }
            int comb = msg.bet;
            DestroyMessage(msg);
            return comb;
        }
        return 0;
    }

    /**
     * Same contract as CheckMessageSayAllCombination: the bet value, or 0.
     */
    int CheckMessageChangeSeven() {
        Object mes = GetNetMessage();
        if (mes == null)
            return 0;
        if (mes.getClass() == cSocketMessage.Bet1000Message.class) {
            cSocketMessage.Bet1000Message msg = (cSocketMessage.Bet1000Message) mes;
            lastMessageID = msg.id;
            if (gdxGame.settings.internetGame) {
                if (gdxGame.netClient != null)
                    gdxGame.netClient.SendProcessOK(((cSocketMessage.cBaseMessage) mes).id);
            }
            int comb = msg.bet;
            DestroyMessage(msg);
            return comb;
        }
        return 0;
    }

    void InitBetRounds() {
        // With an empty mainPack nothing is reset, and the lists keep their previous contents.
        if (mainPack.numCards > 0) {
            firstBetSuit.setRegion(suitsTR[mainPack.cards[0].GetSuit()]);
            firstBetSuit.setAlpha(1.0f);
            int suitNum = 0;
            // Collects the three suits other than the top card's, in ascending order. A top card
            // of suit 2 gives suits = {0, 1, 3}.
            for (int i = 0; i < 4; i++) {
                if (i != mainPack.cards[0].GetSuit()) {
                    secondBetSuits[suitNum].setRegion(suitsTR[i]);
                    secondBetSuits[suitNum].setAlpha(0.4f);
                    suits[suitNum] = i;
                    suitNum++;
                }
            }
            leftButtonSprite.setAlpha(1.0f);
            rightButtonSprite.setAlpha(1.0f);
            centerButtonSprite.setAlpha(0.4f);
            InitFirstBetRoundList();
            InitSecondBetRoundList();
        }
    }

    void CreateFirstBetRoundList() {
        firstBetList = new cBaseBetList(this, trumpStr, 1.2f);
        ClickListener listener = (new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                gdxGame.playSound(gdxGame.assets.actionSound);
                playerNetMove = -1;
                // true marks the first bet round, and false is passed from the second round's
                // buttons.
                BetRoundMove(true);
            }
        });
        firstBetList.AddLeftButton(passStr, 0.9f, 1.0f, listener);
        listener = (new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                gdxGame.playSound(gdxGame.assets.actionSound);
                playerNetMove = 1;
                BetRoundMove(true);
            }
        });
        firstBetList.AddRightButton(playStr, 0.9f, 1.0f, listener);
        stage.addActor(firstBetList);
    }

    void CreateSecondBetRoundList() {
        secondBetList = new cBaseBetList(this, trumpStr, 1.2f);
        stage.addActor(secondBetList);
    }

    void InitFirstBetRoundList() {
        firstBetList.hide();
        firstBetList.RemoveObjects();
        Image tmpImage = CreateImage(suitsTR[mainPack.cards[0].GetSuit()]);
        tmpImage.setSize(suitSize.x, suitSize.y);
        // suitPos[1] is the second of the three slots the second round uses for its suits.
        tmpImage.setPosition(suitPos[1].x, suitPos[1].y, Align.center);
        firstBetList.AddObject(tmpImage);
    }

    void InitSecondBetRoundList() {
        secondBetList.hide();
        secondBetList.RemoveObjects();
        secondBetList.RemoveButtons();
        int suitNum = 0;
        // Same suit order as InitBetRounds, so suits and the image slots line up index for index.
        for (int i = 0; i < 4; i++) {
            if (i != mainPack.cards[0].GetSuit()) {
                Image tmpImage = CreateImage(suitsTR[i]);
                tmpImage.setSize(suitSize.x, suitSize.y);
                tmpImage.setPosition(suitPos[suitNum].x, suitPos[suitNum].y, Align.center);
                tmpImage.setColor(1.0f, 1.0f, 1.0f, 0.4f);
                final int finalSuitNum = suitNum;
                final Image finalTmpImage = tmpImage;
                ClickListener listener = (new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        secondBetList.SetObjectsAlpha(0.4f);
                        finalTmpImage.setColor(Color.WHITE);
                        // suits[finalSuitNum] is read at click time, so it sees the value stored
                        // below, after this listener is built.
                        checkedSuit = suits[finalSuitNum];
                        // The play button stays at alpha 0.4 until a suit has been picked.
                        secondBetList.SetButtonsAlpha(1.0f);
                    }
                });
                tmpImage.addListener(listener);
                secondBetList.AddObject(tmpImage);
                suits[suitNum] = i;
                suitNum++;
            }
        }
        // With playerDeal 0 and obyazGame set, only a play button is offered, so passing this
        // round is not possible.
        if (playerDeal == 0 && obyazGame) {

            ClickListener listener = (new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    gdxGame.playSound(gdxGame.assets.actionSound);
                    // Suits 0..3 become moves 1..4, so -1 stays free to mean pass.
                    playerNetMove = checkedSuit + 1;
                    BetRoundMove(false);
                }
            });
            secondBetList.AddCenterButton(playStr, 0.9f, 0.4f, listener);
        } else {

            ClickListener listener = (new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    gdxGame.playSound(gdxGame.assets.actionSound);
                    playerNetMove = -1;
                    BetRoundMove(false);
                }
            });
            secondBetList.AddLeftButton(passStr, 0.9f, 1.0f, listener);

            listener = (new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    gdxGame.playSound(gdxGame.assets.actionSound);
                    playerNetMove = checkedSuit + 1;
                    BetRoundMove(false);
                }
            });
            secondBetList.AddRightButton(playStr, 0.9f, 0.4f, listener);
        }
    }

    @Override
    void CreateRedealList() {
        redealList = new cBaseBetList(this, redealStr, 1.2f);
        ClickListener listener = (new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                gdxGame.playSound(gdxGame.assets.clickSound);
                playerNetMove = -1;
            }
        });
        redealList.AddLeftButton(noStr, 0.9f, 1.0f, listener);
        listener = (new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                gdxGame.playSound(gdxGame.assets.clickSound);
                playerNetMove = 1;
            }
        });
        redealList.AddRightButton(yesStr, 0.9f, 1.0f, listener);
        stage.addActor(redealList);
    }

    @Override
    void InitRedealList() {
        redealList.hide();
        redealList.RemoveObjects();
        // Four sevens in the hand show those cards. Otherwise the low-points text is shown.
        if (GetNumCards(players[0].pack, 7) == 4)
            redealList.AddPack(seven4Pack);
        else {
            // The 13-point threshold is written into each language variant, so all three must
            // change together. Any language other than 1 or 2 gets the first text.
            String text = "Менее " + 13 + " очков на руках.";
            if (gdxGame.settings.language == 1)
                text = "Менше " + 13 + " очок на руках";
            else if (gdxGame.settings.language == 2)
                text = "Less than " + 13 + " points on the hands";
            TextActor tmpLabel = new TextActor(gdxGame.segoeFont, text);
            tmpLabel.setScale(0.7f);
            tmpLabel.setPosition(betListPos.x - 10, betListPos.y, Align.center);
            tmpLabel.setColor(textColor);
            redealList.AddObject(tmpLabel);
        }
    }

    @Override
    void InitRedealProcessGlyph() {
        String text;
        // The language value indexes this three-entry array directly, so it must be 0, 1 or 2.
        if (GetNumCards(players[playerHand].pack, 7) == 4)
            text = new String[]{"4 семерки",
                    "4 сімки",
                    "4 sevens"}[gdxGame.settings.language];
        else {
            // notFindTrump selects the no-trump message ahead of the points message.
            if (notFindTrump)
                text = new String[]{"Козырь не выбран",
                        "Козир не обраний",
                        "Trump not selected"}[gdxGame.settings.language];
            else {
                text = "Менее " + 13 + " очков на руках.";
                if (gdxGame.settings.language == 1)
                    text = "Менше " + 13 + " очок на руках";
                else if (gdxGame.settings.language == 2)
                    text = "Less than " + 13 + " points on the hands";
            }
        }
        InitRedealProcessGlyph(text);
    }

    void CreateChangeSevenList() {
        changeSevenList = new cBaseBetList(this, changeStr, 1.2f);
        ClickListener listener = (new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                gdxGame.playSound(gdxGame.assets.actionSound);
                playerNetMove = -1;
            }
        });
        changeSevenList.AddLeftButton(noStr, 0.9f, 1.0f, listener);
        listener = (new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                gdxGame.playSound(gdxGame.assets.actionSound);
                playerNetMove = 1;
            }
        });
        changeSevenList.AddRightButton(yesStr, 0.9f, 1.0f, listener);
        stage.addActor(changeSevenList);
    }

    void InitChangeSevenList() {
        changeSevenList.hide();
        changeSevenList.RemoveObjects();
        changeSevenList.AddPack(chSevenPack);
    }

    void InitChangeSevenPack() {
        if (mainPack.numCards > 0) {
            chSevenPack.Reset();
            // Shows the seven of the top card's suit next to a copy of the top card.
            // allCardsSprites is indexed by suit, then power.
            chSevenPack.AddCard(new cCard(allCardsSprites[mainPack.cards[0].GetSuit()][7], mainPack.cards[0].GetSuit(), 7));
            chSevenPack.AddCard(new cCard(mainPack.cards[0]));
            cCard tmpCard1 = chSevenPack.cards[0];
            cCard tmpCard2 = chSevenPack.cards[1];
            if (tmpCard1 != null)
                tmpCard1.turned = false;
            if (tmpCard2 != null)
                tmpCard2.turned = false;
            // Both cards are face up so the offered swap is visible.
            chSevenPack.CreateCardsPositions(0, true);
            InitChangeSevenList();
        }
    }

    void CreateObjavaList() {
        objavaList = new cBaseBetList(this, objavStr, 1.2f);
        ClickListener listener = (new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                gdxGame.playSound(gdxGame.assets.actionSound);
                playerNetMove = -1;
            }
        });
        objavaList.AddLeftButton(noStr, 0.9f, 1.0f, listener);
        listener = (new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                gdxGame.playSound(gdxGame.assets.actionSound);
                if (combinations[0].bestComb < combinations[0].num)
                    playerNetMove = combinations[0].comb[combinations[0].bestComb].type.ordinal() + 4;
                else
                    playerNetMove = 10;
            }
        });
        objavaList.AddRightButton(yesStr, 0.9f, 1.0f, listener);
        stage.addActor(objavaList);
    }

    void InitObjavaList() {
        objavaList.hide();
        objavaList.RemoveObjects();
        objavaList.AddPack(humanBestComb);
    }

    void CreateObjavaAllList() {
        objavaAllList = new cBaseBetList(this, objavStr, 1.2f);
        ClickListener listener = (new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                gdxGame.playSound(gdxGame.assets.actionSound);
                playerNetMove = -1;
                currentInputProcessor = curScreen;
            }
        });
        objavaAllList.AddLeftButton(noStr, 0.9f, 1.0f, listener);
        listener = (new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                gdxGame.playSound(gdxGame.assets.actionSound);
                // Same encoding as the single announcement, using lastSayComb instead of bestComb.
                if (lastSayComb < combinations[0].num)
                    playerNetMove = combinations[0].comb[lastSayComb].type.ordinal() + 4;
                else
                    playerNetMove = 10;
                currentInputProcessor = curScreen;
            }
        });
        objavaAllList.AddRightButton(yesStr, 0.9f, 1.0f, listener);
        stage.addActor(objavaAllList);
    }

    void InitObjavaAllList(int mar) {
        objavaAllList.hide();
        objavaAllList.RemoveObjects();
        // humanBestComb is shared with InitObjavaList, so this overwrites what that list shows.
        humanBestComb.Reset();
        // A combination of type ordinal k shows k + 2 cards, e.g. ordinal 1 gives 3. comb.cards
        // must hold at least that many.
        int cnt = combinations[0].comb[mar].type.ordinal() + 2;
        for (int i = 0; i < cnt; i++) {
            humanBestComb.AddCard(combinations[0].comb[mar].cards[i]);
            combinations[0].comb[mar].cards[i].turned = false;
        }
        humanBestComb.CreateCardsPositions(0, true);
        objavaAllList.AddPack(humanBestComb);
        // Input goes to the stage while this dialog is open. Both buttons hand it back to
        // curScreen, so these must stay paired.
        currentInputProcessor = stage;
    }

    void CreateBellaList() {
        bellaList = new cBaseBetList(this, objavStr, 1.2f);
        ClickListener listener = (new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                gdxGame.playSound(gdxGame.assets.actionSound);
                playerNetMove = -1;
            }
        });
        bellaList.AddLeftButton(noStr, 0.9f, 1.0f, listener);
        listener = (new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                gdxGame.playSound(gdxGame.assets.actionSound);
                // 9 is the move sent when announcing bella.
                playerNetMove = 9;
            }
        });
        bellaList.AddRightButton(yesStr, 0.9f, 1.0f, listener);
        stage.addActor(bellaList);
    }

    void InitBellaList() {
        bellaList.hide();
        bellaList.RemoveObjects();
        bellaList.AddPack(bellaComb);
    }

    int CalcRoundPoints(int hand) {
        // In g2x2 the partner at hand + 2 is added, so hand must be 0 or 1 there. Example: points
        // {50,30,20,10}, prevPoints {40,30,10,10}, hand 0 gives 10 + 10 = 20.
        if (g2x2)
            return points[hand] - prevPoints[hand] +
                    points[hand + 2] - prevPoints[hand + 2];
        return points[hand] - prevPoints[hand];
    }
}
