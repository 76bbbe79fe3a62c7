package com.raldavik.mkenin.agf.gameScreens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.raldavik.mkenin.agf.graph.GlyphObject;
import com.raldavik.mkenin.agf.graph.GraphObject;
import com.raldavik.mkenin.agf.graph.GraphObjectText;
import com.raldavik.mkenin.agf.graph.TextActor;
import com.raldavik.mkenin.agf.graph.cBaseBetList;

public class cPreferanceScreen extends cBaseMultiplayerGameScreen {
    Group betLeftBez3;
    TextActor betListText;
    TextActor betListTextTrump;

    TextActor betListTextTrumpVists;
    TextActor betListTextVists;

    Image betListTrump;
    Image betListTrumpVists;

    cBaseBetList darkList;
    Group firstBetCenter;
    Group firstBetCenterMizer;
    Group firstBetLeft;

    cBaseBetList firstBetList;
    Group firstBetRight;
    Image minusPowerImage;
    Image minusSuitImage;
    GlyphObject okDropListGlyphCenter;
    GlyphObject okDropListGlyphRight;
    cPlayerPoints[] playerPoints;
    Image plusPowerImage;
    Image plusSuitImage;
    GlyphObject[] roundBetSay;
    GlyphObject titleDropListGlyph;
    Group vistsBetLeft;
    Group vistsBetLeftPolVista;

    cBaseBetList vistsBetList;
    Group vistsBetRight;
    GlyphObject waitDropHintGlyph;
    public roundBet[] allBet;

    public int maxBet;
    int[] numTakes;
    byte canUpBet;

    boolean[] firstSay;

    public boolean halfVistInRound;

    int currentRaspasHill;
    int raspasGameNum;
    boolean showNumTakes;

    int dx;
    int dy;

    public int[] playersBet;
    String vistStr;
    String halfVistStr;

    int startBetCurSay;
    public int maxBetPlayer;
    public int numSecondRoundPass;
    public int curBet;
    Array<GraphObject> roundResultObjects;
    Array<GraphObjectText> roundResultNumTakesObjects;

    TextureRegion suitsTR[];
    public int mizerBetNum;

    public static class roundBet {
        public int suit = 0;
        public int numTakes = 0;
        public int price = 0;
        public int minVist = 0;

        public roundBet(int _suit, int _numTakes, int _price, int _minVist) {
            suit = _suit;
            numTakes = _numTakes;
            price = _price;
            minVist = _minVist;
        }
    }

    @Override
    void InitFirstBetRoundList(boolean reset) {
        // On reset the list is hidden first.
        if (reset) firstBetList.hide();
        betListText.setText(String.valueOf(allBet[curBet].numTakes));
        // Single-digit take counts are shifted left by 2 * dx because the label is right-aligned.
        if (allBet[curBet].numTakes < 10)
            betListText.setPosition(firstBetList.betListPos.x - 2 * dx, firstBetList.betListPos.y + dy, Align.right);
        else
            betListText.setPosition(firstBetList.betListPos.x, firstBetList.betListPos.y + dy, Align.right);
        if (allBet[curBet].suit < 4) {
            betListTrump.setDrawable(CreateDrawable(suitsTR[allBet[curBet].suit]));
            betListTrump.setVisible(true);
            betListTextTrump.setVisible(false);
        } else {
            betListTextTrump.setVisible(true);
            betListTrump.setVisible(false);
        }

        if (firstBetRound) {
            firstBetLeft.setVisible(true);
            firstBetCenter.setVisible(false);
            firstBetRight.setVisible(true);
            betLeftBez3.setVisible(false);
        } else {
            if (gdxGame.settings.preferanseAgreed.canBez3) {
                betLeftBez3.setVisible(true);
                firstBetLeft.setVisible(false);
                firstBetCenter.setVisible(false);
                firstBetRight.setVisible(true);
            } else {
                betLeftBez3.setVisible(false);
                firstBetLeft.setVisible(false);
                firstBetCenter.setVisible(true);
                firstBetRight.setVisible(false);
            }
        }

        if (firstBetRound) {
            // Mizer is offered only on a player's first say in the first round, and only while the
            // current bet is still below the mizer entry.
            firstBetCenterMizer.setVisible(firstSay[playerHand] && (curBet < mizerBetNum));
        } else {
            firstBetCenterMizer.setVisible(false);
        }
        // canUpBet 0 hides every arrow. Any value other than 2 in the first round allows only one
        // suit step. Otherwise the full plus and minus navigation applies.
        if (firstBetRound && canUpBet != 2) {
            if (canUpBet == 0) {
                plusSuitImage.setVisible(false);
                minusPowerImage.setVisible(false);
                plusPowerImage.setVisible(false);
                minusSuitImage.setVisible(false);
            } else {
                if (curBet > startBetCurSay) { //если ход на 1-ом круге и повышение не возможно
                    minusPowerImage.setVisible(false);
                    plusSuitImage.setVisible(false);
                    minusSuitImage.setVisible(true);
                    minusPowerImage.setVisible(false);
                } else {
                    minusPowerImage.setVisible(false);
                    plusSuitImage.setVisible(true);
                    minusPowerImage.setVisible(false);
                    minusSuitImage.setVisible(false);
                }
            }
        } else {
            if (curBet < allBet.length - 1) {
                plusSuitImage.setVisible(true);
                // A power step moves five entries. With 26 entries it is shown while curBet < 21.
                plusPowerImage.setVisible(curBet < allBet.length - 5);
            } else {
                plusSuitImage.setVisible(false);
                plusPowerImage.setVisible(false);
            }
            if (curBet > startBetCurSay) {
                minusSuitImage.setVisible(true);
                // A power step down needs five entries above the starting bet, so curBet must
                // exceed startBetCurSay + 4.
                minusPowerImage.setVisible(curBet > startBetCurSay + 4);
            } else {
                minusPowerImage.setVisible(false);
                minusSuitImage.setVisible(false);
            }
        }
    }

    void CreateVistsBetRoundList() {
        vistsBetList = new cBaseBetList(this, betStr, 1.2f);
        vistsBetLeft = vistsBetList.AddLeftButton(passStr, 0.7f, 1.0f, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                gdxGame.playSound(gdxGame.assets.actionSound);
                // Pass stores -1, half-vist 2 and vist 1 in playerNetMove before WaitSayVist is
                // called.
                playerNetMove = -1;
                WaitSayVist();
            }
        });
        vistsBetLeftPolVista = vistsBetList.AddLeftButton(halfVistStr, 0.7f, 1.0f, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                gdxGame.playSound(gdxGame.assets.actionSound);
                playerNetMove = 2;
                WaitSayVist();
            }
        });

        vistsBetRight = vistsBetList.AddRightButton(vistStr, 0.7f, 1.0f, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                gdxGame.playSound(gdxGame.assets.actionSound);
                playerNetMove = 1;
                WaitSayVist();
            }
        });

        betListTextVists = new TextActor(gdxGame.segoeFont, "6");
        betListTextVists.setScale(1.5f);
        betListTextVists.setPosition(vistsBetList.betListPos.x - dx / 2, vistsBetList.betListPos.y + dy, Align.right);
        betListTextVists.setColor(textColor);
        vistsBetList.AddObject(betListTextVists);
        String[] noTrumpText = new String[]{"БК", "БК", "NT"};
        betListTextTrumpVists = new TextActor(gdxGame.segoeFont, noTrumpText[GetLang()]);
        betListTextTrumpVists.setScale(1.1f);
        betListTextTrumpVists.setPosition(vistsBetList.betListPos.x + dx / 2, vistsBetList.betListPos.y + dy - 5, Align.left);
        betListTextTrumpVists.setColor(textColor);
        betListTextTrumpVists.setVisible(false);
        vistsBetList.AddObject(betListTextTrumpVists);
        betListTrumpVists = CreateImage(suitsTR[0]);
        betListTrumpVists.setSize(plusSize.x * 1.1f, plusSize.y * 1.1f);
        betListTrumpVists.setPosition(vistsBetList.betListPos.x + dx / 2, vistsBetList.betListPos.y + dy - 5, Align.left);
        betListTrumpVists.setVisible(false);

        vistsBetList.AddObject(betListTrumpVists);
        stage.addActor(vistsBetList);
    }

    void InitVistsBetRoundList(boolean reset) {
        if (reset) vistsBetList.hide();
        betListTextVists.setText(String.valueOf(allBet[maxBet].numTakes));
        if (allBet[maxBet].numTakes < 10)
            betListTextVists.setPosition(vistsBetList.betListPos.x - 2 * dx, vistsBetList.betListPos.y + dy, Align.right);
        else
            betListTextVists.setPosition(vistsBetList.betListPos.x, vistsBetList.betListPos.y + dy, Align.right);
        if (allBet[maxBet].suit < 4) {
            betListTrumpVists.setDrawable(CreateDrawable(suitsTR[allBet[curBet].suit]));
            betListTrumpVists.setVisible(true);
            betListTextTrumpVists.setVisible(false);
        } else {
            betListTextTrumpVists.setVisible(true);
            betListTrumpVists.setVisible(false);
        }
        // With no second-round passes only "pass" is offered. Otherwise half-vist replaces pass,
        // but only once per round and only for contracts of at most 7 takes.
        if (numSecondRoundPass == 0) {
            vistsBetLeftPolVista.setVisible(false);
            vistsBetLeft.setVisible(true);
        } else {
            if (!halfVistInRound && allBet[maxBet].numTakes <= 7) {
                vistsBetLeftPolVista.setVisible(true);
                vistsBetLeft.setVisible(false);
            } else {
                vistsBetLeftPolVista.setVisible(false);
                vistsBetLeft.setVisible(true);
            }
        }
    }

    void CreateDarkList() {
        String[] lightText = new String[]{"Играть", "Грати", "Play with"};
        String[] darkText = new String[]{"в открытую?", "в відкриту?", "not turned cards?"};
        darkList = new cBaseBetList(this, lightText[GetLang()], 0.9f);
        darkList.AddTextLine(darkText[GetLang()], 0.8f, 0);
        darkList.AddLeftButton(noStr, 0.85f, 1.0f, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                gdxGame.playSound(gdxGame.assets.clickSound);
                // No stores -1 and yes stores 1 in playerNetMove before WaitDarkQuestion is
                // called.
                playerNetMove = -1;
                WaitDarkQuestion();
            }
        });
        darkList.AddRightButton(yesStr, 0.85f, 1.0f, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                gdxGame.playSound(gdxGame.assets.clickSound);
                playerNetMove = 1;
                WaitDarkQuestion();
            }
        });
        stage.addActor(darkList);
    }

    @Override
    void InitGlyphs() {
        super.InitGlyphs();
        String[] sd = new String[]{"Ожидание сброса карт.", "Очікування скидання карт.", "Drop cards waiting."};
        waitDropHintGlyph = new GlyphObject(gdxGame.segoeFont, sd[GetLang()]);
        waitDropHintGlyph.setScale(0.7f);
        waitDropHintGlyph.setPosition(tableHintPos.x, tableHintPos.y, Align.center);
        waitDropHintGlyph.setColor(1.0f, 1.0f, 1.0f, 0.7f);
    }

    @Override
    void InitPlayersNamesColors() {
        if (playerNames != null)
            for (int i = 0; i < NUM_PLAYERS; i++)
                if (playerNames[i] != null) {
                    // The dealer is yellow before the game round starts. During the round the
                    // highest bidder is green and everyone else is white.
                    if ((playerDeal == i) && !startGameRound)
                        playerNames[i].setColor(1, 1, 0, 1);
                    else if (startGameRound && (i == maxBetPlayer))
                        playerNames[i].setColor(0, 1, 0, 1);
                    else
                        playerNames[i].setColor(1, 1, 1, 1);
                }
    }

    void InitRoundBetSay() {
        roundBetSay = new GlyphObject[NUM_PLAYERS];
        super.NextPlayer(playerDeal);
        for (int i = 0; i < NUM_PLAYERS; i++) {
            roundBetSay[i] = new GlyphObject(gdxGame.segoeFontBold, "");
            roundBetSay[i].setScale(0.75f);
            roundBetSay[i].setPosition(playerCenterPoint[i].x, playerCenterPoint[i].y, Align.center);
            roundBetSay[i].setColor(Color.BLACK);
        }
    }

    void InitDropListButtonsGlyph() {
        titleDropListGlyph = new GlyphObject(gdxGame.segoeFont, dropStr);
        titleDropListGlyph.setScale(1.2f);
        titleDropListGlyph.setPosition(betListTitlePos.x, betListTitlePos.y, Align.center);
        titleDropListGlyph.setColor(textColor);

        okDropListGlyphCenter = new GlyphObject(gdxGame.segoeFont, "OK");
        okDropListGlyphCenter.setScale(0.9f);
        okDropListGlyphCenter.setRotation(-2);
        okDropListGlyphCenter.setPosition(betCenterButPos.x, betCenterButPos.y, Align.center);

        okDropListGlyphCenter.setColor(textColor);
        okDropListGlyphRight = new GlyphObject(gdxGame.segoeFont, "OK");
        okDropListGlyphRight.setScale(0.9f);
        okDropListGlyphRight.setRotation(-2);
        okDropListGlyphRight.setPosition(betRightButPos.x, betRightButPos.y, Align.center);
        okDropListGlyphRight.setColor(textColor);
    }

    @Override
    void RenderRoundResultAdd() {
        for (GraphObject to : roundResultObjects)
            to.draw(GetBatcher());
        // Take counts are drawn over the round result only when showNumTakes is set.
        if (showNumTakes)
            for (GraphObjectText to : roundResultNumTakesObjects)
                to.draw(GetBatcher());
    }

    @Override
    boolean InitGameIcons() {
        // Rule icons are added only if the base icons loaded.
        if (!super.InitGameIcons()) return false;
        InitGameIconRules("Preferanse");
        return true;
    }

    @Override
    void SetListPoints(int player) {
        if (listPointsLabels != null) {
            listPointsLabels[player].setText(String.valueOf(points[player]));
            // Scores of 880 or more are drawn red.
            if (points[player] >= 880)
                listPointsLabels[player].setColor(Color.RED);
            else
                listPointsLabels[player].setColor(Color.BLACK);
        }
    }

    void InitAllBets() {
        // The 26 entries are 15 for 6 to 8 takes (5 suits each), one mizer entry at index 15, then
        // 10 for 9 and 10 takes. Suits 0 to 3 are shown as suit images; 4 and up use the text
        // label.
        allBet = new roundBet[26];
        int l = 0;
        int minVist = 8;
        for (int numTakes = 6; numTakes <= 8; numTakes++) {
            minVist /= 2;
            for (int suit = 0; suit < 5; suit++) {
                // Price is (numTakes - 5) * 2, so 6, 7 and 8 takes cost 2, 4 and 6; minVist halves
                // before each row, giving 4, 2 and 1.
                allBet[l] = new roundBet(suit, numTakes, (numTakes - 5) * 2, minVist);
                l++;
            }
        }
        mizerBetNum = l;
        // The mizer entry uses suit 5 and numTakes -1, so it falls into the text-label branch
        // wherever the suit is tested. mizerBetNum marks its index.
        allBet[l] = new roundBet(5, -1, 10, 0);
        l++;
        for (int numTakes = 9; numTakes <= 10; numTakes++)
            for (int suit = 0; suit < 5; suit++) {
                // For 9 and 10 takes, price is 8 and 10, and minVist is fixed at 1.
                allBet[l] = new roundBet(suit, numTakes, (numTakes - 5) * 2, 1);
                l++;
            }
    }

    /**
     * A player is the big hand if they are reached, starting after the dealer, before anyone whose
     * playersBet is 0 or more. The walk stops after NUM_PLAYERS steps.
     */
    boolean IsBigHand(int player) {
        int curPlayer = NextPlayer(playerDeal);
        int i = 0;
        while (i < NUM_PLAYERS) {
            if (player == curPlayer) return true;
            if (playersBet[curPlayer] >= 0) break;
            curPlayer = NextPlayer(curPlayer);
            i++;
        }
        return false;
    }

    /**
     * Reads allNumber[0] up to allNumber[NUM_PLAYERS - 1], so the array must hold at least
     * NUM_PLAYERS entries.
     */
    int GetMin(int[] allNumber) {
        int min = allNumber[0];
        for (int i = 1; i < NUM_PLAYERS; i++)
            if (allNumber[i] < min) min = allNumber[i];
        return min;
    }

    void CalcRaspasPoints() {
        int min = GetMin(numTakes);
        if (gdxGame.settings.preferanseAgreed.raspasToVists) {
            int numMp = 0;
            for (int j = 0; j < NUM_PLAYERS; j++)
                if (numTakes[j] == min) numMp++;

            for (int i = 0; i < NUM_PLAYERS; i++) {
                if (numTakes[i] > min) {
                    // Every player above the minimum pays vists to each player on the minimum,
                    // split among them by integer division. For takes 5,3,2 the last player gets
                    // 25 from player 0 and 15 from player 1. For 7,2,2 both minimum players get 35
                    // / 2 = 17 from player 0.
                    for (int j = 0; j < NUM_PLAYERS; j++)
                        if ((j != i) && (numTakes[j] == min))
                            playerPoints[j].AddVist(i, (numTakes[i] * 5) / numMp);

                } else if (numTakes[i] == 0) {
                    // A count of zero can only equal the minimum here. It first removes one hill
                    // if any are held, and only then counts as a won game.
                    if (playerPoints[i].GetHills() > 0)
                        playerPoints[i].AddHill(-1);
                    else
                        GoodGameMaxBetPlayer(i, 1);
                }
            }
        } else
            for (int i = 0; i < NUM_PLAYERS; i++) {
                // Hills are (takes - minimum) * currentRaspasHill. With takes 5,3,2 and a hill of
                // 1, that gives 3, 1 and 0.
                if (numTakes[i] - min > 0) {
                    playerPoints[i].AddHill((numTakes[i] - min) * currentRaspasHill);
                }
                // Taking no tricks counts as a won game even when that player also equals the
                // minimum.
                if (numTakes[i] == 0) GoodGameMaxBetPlayer(i, 1);
            }
        // Setting raspasGameNum to -1 ends the run of raspas games once two or more have been
        // played.
        if (gdxGame.settings.preferanseAgreed.autoEndRaspas && raspasGameNum >= 2)
            raspasGameNum = -1;//end train
    }

    private void CalcMizerPoints() {
        // Mizer is won only with zero tricks. Otherwise each trick taken adds 10 hills, so 2
        // tricks add 20.
        if (numTakes[maxBetPlayer] == 0)
            GoodGameMaxBetPlayer();
        else
            playerPoints[maxBetPlayer].AddHill(numTakes[maxBetPlayer] * 10);
    }

    private void Calc10checkedPoints() {
        // The contract is won only with all 10 tricks. Each missed trick adds 10 hills, so 8 taken
        // adds 20.
        if (numTakes[maxBetPlayer] == 10) {
            GoodGameMaxBetPlayer();
            if (gdxGame.settings.preferanseAgreed.raspasExitNoVists)
                raspasGameNum = -1; //end train
        } else
            playerPoints[maxBetPlayer].AddHill((10 - numTakes[maxBetPlayer]) * 10);
    }
}
