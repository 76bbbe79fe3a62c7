package com.raldavik.mkenin.agf.gameScreens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.agf.graph.GlyphObject;
import com.raldavik.mkenin.agf.graph.TextActor;
import com.raldavik.mkenin.agf.graph.cBaseBetList;

/**
 * Bidding screen: builds the first and second bet-round panels, the dark-round question and the
 * table hint glyphs, and keeps the bid in curBet between them.
 */
public class c1000Screen extends cBaseMultiplayerGameScreen {
    /**
     * Lower bound for the minus button; curBet is never stepped below this value.
     */
    int startBetCurSay = 0;
    public boolean darkRound = false;
    boolean showDarkQuestion = false;
    /**
     * Only maxBet[0] is read in this file; it is the upper bound for plus and the target of the
     * "max" label.
     */
    public int[] maxBet = {120, 120, 120, 120};
    /**
     * Shared by both bet lists, so visibility set in one round carries into the next until an Init
     * method overrides it.
     */
    boolean showPlus = false, showMinus = false;
    public int curBet = 100;
    TextActor betListText, betListTextSec;
    TextActor firstBetMaxText, secBetMaxText;
    GlyphObject waitDropHintGlyph, checkPrikupHintGlyph, waitCheckPrikupHintGlyph;
    cBaseBetList darkList;
    cBaseBetList firstBetList, secondBetList;
    Group firstBetLeft, firstBetCenter, firstBetRight;
    Group secBetLeft, secBetCenter, secBetRight;
    Image plusImageSec, plusImage;
    Image minusImageSec, minusImage;

    /**
     * Must run before CreateSecondBetRoundList, which positions its text from
     * firstBetList.betListPos and would fail on a null list.
     */
    void CreateFirstBetRoundList(){
        firstBetList = new cBaseBetList(this, betStr, 1.2f);

        // Left and center both pass by sending -1 as the move; only one of them is visible at a
        // time (see InitFirstBetRoundList).
        firstBetLeft = firstBetList.AddLeftButton(passStr, 0.9f, 1.0f, new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    gdxGame.playSound(gdxGame.assets.actionSound);
                    playerNetMove = -1;
                    BetRoundMove(true);
                }});
        firstBetCenter = firstBetList.AddCenterButton(passStr, 0.9f, 1.0f,  new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                gdxGame.playSound(gdxGame.assets.actionSound);
                playerNetMove = -1;
                BetRoundMove(true);
            }});
        // Playing sends the current bid itself as the move.
        firstBetRight = firstBetList.AddRightButton(playStr, 0.9f, 1.0f, new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    gdxGame.playSound(gdxGame.assets.actionSound);
                    playerNetMove = curBet;
                    BetRoundMove(true);
                }});
        // The "105" text is only initial; InitFirstBetRoundList replaces it with curBet.
        betListText = new TextActor(gdxGame.segoeFont, "105");
        betListText.setScale(1.2f);
        betListText.setPosition(firstBetList.betListPos.x, firstBetList.betListPos.y, Align.center);
        betListText.setColor(textColor);
        firstBetList.AddObject(betListText);

        plusImage = CreateImage(plusTR);
        plusImage.setSize(plusSize.x, plusSize.y);
        plusImage.setPosition(plusPos.x, plusPos.y, Align.center);
        plusImage.setVisible(showPlus);
        // This listener reaches minusImage, which is assigned further down; that works because
        // clicks only arrive after this method has finished.
        plusImage.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Steps of 5 up to maxBet[0]. With curBet 100 and maxBet[0] 120, four clicks give
                // 120, and plus hides on the last one. The hide test uses ==, so curBet and
                // maxBet[0] must lie on the same step of 5.
                if(curBet < maxBet[0]){
                    curBet += 5;
                    showMinus = true;
                    minusImage.setVisible(true);
                    gdxGame.playSound(gdxGame.assets.clickSound);
                    betListText.setText(String.valueOf(curBet));
                    if(curBet == maxBet[0]){
                        showPlus = false;
                        plusImage.setVisible(false);
                    }
                }}
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Shrinks by 10 while pressed; setPosition with Align.center runs again so the
                // image shrinks around its center, not its corner. touchUp restores both.
                plusImage.setSize(plusSize.x - 10, plusSize.y - 10);
                plusImage.setPosition(plusPos.x, plusPos.y, Align.center);
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                plusImage.setSize(plusSize.x, plusSize.y);
                plusImage.setPosition(plusPos.x, plusPos.y, Align.center);
                super.touchUp(event, x, y, pointer, button);
            }
        });
        firstBetList.AddObject(plusImage);

        minusImage = CreateImage(minusTR);
        minusImage.setSize(minusSize.x, minusSize.y);
        minusImage.setPosition(minusPos.x, minusPos.y, Align.center);
        minusImage.setVisible(showMinus);
        minusImage.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Mirror of plus: steps of 5 down to startBetCurSay, hiding minus once the bid
                // lands exactly on it.
                if(curBet > startBetCurSay) {
                    curBet -= 5;
                    showPlus = true;
                    plusImage.setVisible(true);
                    betListText.setText(String.valueOf(curBet));
                    gdxGame.playSound(gdxGame.assets.clickSound);
                    if(curBet == startBetCurSay)
                    {
                        showMinus = false;
                        minusImage.setVisible(false);
                    }
                }}
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                minusImage.setSize(minusSize.x - 10, minusSize.y - 10);
                minusImage.setPosition(minusPos.x, minusPos.y, Align.center);
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                minusImage.setSize(minusSize.x, minusSize.y);
                minusImage.setPosition(minusPos.x, minusPos.y, Align.center);
                super.touchUp(event, x, y, pointer, button);
            }
        });
        firstBetList.AddObject(minusImage);

        firstBetMaxText = new TextActor(gdxGame.segoeFontBold, "");
        firstBetMaxText.setScale(0.7f);
        firstBetMaxText.setPosition(betListMaxPos.x, betListMaxPos.y, Align.center);
        firstBetMaxText.setColor(Color.BLACK);
        firstBetMaxText.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Jumps straight to the maximum. In the first round this is allowed only when the
                // g1000FreeBet setting is on; outside the first round it always applies.
                if(maxBet[0] > startBetCurSay){
                    if(!firstBetRound || gdxGame.settings.g1000Agreed.g1000FreeBet) {
                        gdxGame.playSound(gdxGame.assets.clickSound);
                        curBet = maxBet[0];
                        showPlus = false;
                        plusImage.setVisible(false);
                        betListText.setText(String.valueOf(curBet));
                        if (curBet > startBetCurSay) {
                            showMinus = true;
                            minusImage.setVisible(true);
                        }
                    }
                }}});
        firstBetList.addActor(firstBetMaxText);

        stage.addActor(firstBetList);
    }

    /**
     * Resets the first-round panel from current state before it is shown; it does not recompute
     * showPlus or showMinus.
     */
    void InitFirstBetRoundList(){
        firstBetList.hide();
        betListText.setText(String.valueOf(curBet));

        // If the bid already exceeds this player's maximum, only the center pass button remains,
        // so the player cannot play.
        if(curBet <= maxBet[0]){
            firstBetLeft.setVisible(true);
            firstBetCenter.setVisible(false);
            firstBetRight.setVisible(true);
        }
        else
        {
            firstBetLeft.setVisible(false);
            firstBetCenter.setVisible(true);
            firstBetRight.setVisible(false);
        }
        plusImage.setVisible(showPlus);
        minusImage.setVisible(showMinus);

        firstBetMaxText.setText("max: " + String.valueOf(maxBet[0]));
        firstBetMaxText.setVisible(true);
    }

    /**
     * Second-round panel: plus, minus and max act on the same curBet and maxBet[0] but update the
     * Sec widgets.
     */
    void CreateSecondBetRoundList(){
        secondBetList = new cBaseBetList(this, betStr, 1.2f);

        secBetLeft = secondBetList.AddLeftButton(rospisStr, 0.9f, 1.0f,
                new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        gdxGame.playSound(gdxGame.assets.actionSound);
                        CheckRospisOK();
                    }});
        secBetCenter = secondBetList.AddCenterButton(playStr, 0.9f, 1.0f,
                new ClickListener(){
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        gdxGame.playSound(gdxGame.assets.actionSound);
                        playerNetMove = curBet;
                        BetRoundMove(false);
                    }});
        secBetRight =secondBetList.AddRightButton(playStr, 0.9f, 1.0f,
                new ClickListener(){
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        gdxGame.playSound(gdxGame.assets.actionSound);
                        playerNetMove = curBet;
                        BetRoundMove(false);
                    }});

        betListTextSec = new TextActor(gdxGame.segoeFont, "105");
        betListTextSec.setScale(1.2f);
        // Position is taken from firstBetList, not secondBetList.
        betListTextSec.setPosition(firstBetList.betListPos.x, firstBetList.betListPos.y, Align.center);
        betListTextSec.setColor(textColor);
        secondBetList.AddObject(betListTextSec);


        plusImageSec = CreateImage(plusTR);
        plusImageSec.setSize(plusSize.x, plusSize.y);
        plusImageSec.setPosition(plusPos.x, plusPos.y, Align.center);
        plusImageSec.setVisible(showPlus);
        plusImageSec.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if(curBet < maxBet[0]){
                    curBet += 5;
                    showMinus = true;
                    minusImageSec.setVisible(true);
                    betListTextSec.setText(String.valueOf(curBet));
                    gdxGame.playSound(gdxGame.assets.clickSound);
                    if(curBet == maxBet[0]){
                        showPlus = false;
                        plusImageSec.setVisible(false);
                    }
                }}
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                plusImageSec.setSize(plusSize.x - 10, plusSize.y - 10);
                plusImageSec.setPosition(plusPos.x, plusPos.y, Align.center);
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                plusImageSec.setSize(plusSize.x, plusSize.y);
                plusImageSec.setPosition(plusPos.x, plusPos.y, Align.center);
                super.touchUp(event, x, y, pointer, button);
            }
        });
        secondBetList.AddObject(plusImageSec);


        minusImageSec = CreateImage(minusTR);
        minusImageSec.setSize(minusSize.x, minusSize.y);
        minusImageSec.setPosition(minusPos.x, minusPos.y, Align.center);
        minusImageSec.setVisible(showMinus);
        minusImageSec.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if(curBet > startBetCurSay) {
                    curBet -= 5;
                    showPlus = true;
                    plusImageSec.setVisible(true);
                    gdxGame.playSound(gdxGame.assets.clickSound);
                    betListTextSec.setText(String.valueOf(curBet));
                    if(curBet == startBetCurSay)
                    {
                        showMinus = false;
                        minusImageSec.setVisible(false);
                    }
                }}
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                minusImageSec.setSize(minusSize.x - 10, minusSize.y - 10);
                minusImageSec.setPosition(minusPos.x, minusPos.y, Align.center);
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                minusImageSec.setSize(minusSize.x, minusSize.y);
                minusImageSec.setPosition(minusPos.x, minusPos.y, Align.center);
                super.touchUp(event, x, y, pointer, button);
            }
        });
        secondBetList.AddObject(minusImageSec);

        secBetMaxText = new TextActor(gdxGame.segoeFontBold, "");
        secBetMaxText.setScale(0.7f);
        secBetMaxText.setPosition(betListMaxPos.x, betListMaxPos.y, Align.center);
        secBetMaxText.setColor(Color.BLACK);
        secBetMaxText.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Unlike the first-round label, there is no free-bet check here.
                if(maxBet[0] > startBetCurSay){
                    gdxGame.playSound(gdxGame.assets.clickSound);
                    curBet = maxBet[0];
                    showPlus = false;
                    plusImageSec.setVisible(false);
                    betListTextSec.setText(String.valueOf(curBet));
                    if(curBet > startBetCurSay){
                        showMinus = true;
                        minusImageSec.setVisible(true);
                    }
                }}});
        secondBetList.addActor(secBetMaxText);

        stage.addActor(secondBetList);
    }

    /**
     * With rospis allowed, left offers rospis and right offers play; otherwise only the center
     * play button is shown.
     */
    void InitSecondBetRoundList(){
        if(!CanRospis()){
            secBetLeft.setVisible(false);
            secBetCenter.setVisible(true);
            secBetRight.setVisible(false);
        }
        else
        {
            secBetLeft.setVisible(true);
            secBetCenter.setVisible(false);
            secBetRight.setVisible(true);
        }
        secondBetList.hide();
        betListTextSec.setText(String.valueOf(curBet));

        // Plus is switched on only when there is room above the bid; if there is none, the value
        // left from earlier is kept.
        if(maxBet[0] > curBet){
            showPlus = true;
        }
        // Minus always starts hidden in the second round.
        showMinus = false;
        plusImageSec.setVisible(showPlus);
        minusImageSec.setVisible(showMinus);

        secBetMaxText.setText("max: " + String.valueOf(maxBet[0]));
        secBetMaxText.setVisible(true);
    }

    @Override
    void InitRedealList(){
        redealList.hide();
        // Old objects are removed first so repeated calls do not stack texts.
        redealList.RemoveObjects();
        TextActor textActor = new TextActor(gdxGame.segoeFont, GetRedealTypeString());
        textActor.setScale(0.7f);
        textActor.setPosition(betListPos.x - 10, betListPos.y, Align.center);
        textActor.setColor(textColor);
        redealList.AddObject(textActor);
    }

    void CreateDarkList(){
        // Indexed by GetLang(), so the order Russian, Ukrainian, English must match its return
        // values 0..2. The same holds for the arrays in InitGlyphs.
        String playInDarkStr[] = {"Играть в темную?",
                "Грати в темну?",
                "Play in the dark?"};
        darkList = new cBaseBetList(this, playInDarkStr[GetLang()], 0.9f);

        darkList.AddLeftButton(noStr, 0.9f, 1.0f,new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                gdxGame.playSound(gdxGame.assets.clickSound);
                darkRound = false;
                showDarkQuestion = false;
                humanTurnCard = false;
                // Both answers end the question the same way, clearing humanTurnCard and the
                // turned flag on every card of players[0]; only darkRound differs.
                for (int i = 0; i < players[0].pack.numCards; i++)
                    players[0].pack.cards[i].turned = false;
            }});
        darkList.AddRightButton(yesStr, 0.9f, 1.0f, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                gdxGame.playSound(gdxGame.assets.clickSound);
                darkRound = true;
                showDarkQuestion = false;
                humanTurnCard = false;
                for (int i = 0; i < players[0].pack.numCards; i++)
                    players[0].pack.cards[i].turned = false;
            }});

        stage.addActor(darkList);
    }

    @Override
    void InitGlyphs(){
        // The base glyphs are set up first, then the three hints are added.
        super.InitGlyphs();
        String dropWaitingStr[] = {"Ожидание сброса карт.",
                "Очікування скидання карт.",
                "Drop cards waiting."};
        waitDropHintGlyph = new GlyphObject(gdxGame.segoeFont, dropWaitingStr[GetLang()]);
        waitDropHintGlyph.setScale(0.7f);
        // All three hints share tableHintPos, so they overlap if more than one is visible.
        waitDropHintGlyph.setPosition(tableHintPos.x, tableHintPos.y, Align.center);
        waitDropHintGlyph.setColor(1.0f, 1.0f, 1.0f, 0.7f);

        String waitCheckPackStr[] = {"Выбор прикупа.",
                "Вибер прикупа.",
                "Checking pack."};
        waitCheckPrikupHintGlyph = new GlyphObject(gdxGame.segoeFont, waitCheckPackStr[GetLang()]);
        waitCheckPrikupHintGlyph.setScale(0.7f);
        waitCheckPrikupHintGlyph.setPosition(tableHintPos.x, tableHintPos.y, Align.center);
        waitCheckPrikupHintGlyph.setColor(1.0f, 1.0f, 1.0f, 0.7f);

        String checkPackStr[] = {"Выберите прикуп.",
                "Виберіть прикуп.",
                "Check pack."};
        checkPrikupHintGlyph = new GlyphObject(gdxGame.segoeFont, checkPackStr[GetLang()]);
        checkPrikupHintGlyph.setScale(0.7f);
        checkPrikupHintGlyph.setPosition(tableHintPos.x, tableHintPos.y, Align.center);
        checkPrikupHintGlyph.setColor(1.0f, 1.0f, 1.0f, 0.7f);
    }

}
