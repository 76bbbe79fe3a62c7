package com.raldavik.mkenin.agf.gameScreens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.agf.cardPacks.cCard;
import com.raldavik.mkenin.agf.cardPacks.cCardPack;
import com.raldavik.mkenin.agf.graph.GameSettingsCreator;
import com.raldavik.mkenin.agf.graph.GlyphObject;
import com.raldavik.mkenin.agf.graph.GraphObject;
import com.raldavik.mkenin.agf.graph.GraphObjectGroup;
import com.raldavik.mkenin.agf.graph.GraphObjectSprite;
import com.raldavik.mkenin.agf.graph.GraphObjectText;
import com.raldavik.mkenin.agf.graph.cBaseBetList;
import com.raldavik.mkenin.agf.settings.cGameSettings1000;
import com.raldavik.mkenin.agf.settings.cSettings;
import com.raldavik.mkenin.netmsg.cSocketMessage;

// Used here, declared in other parts of this class:
//   String GetPointsStr(int i)
//   public int NextPlayer(int i)
//   void SetPlayerHand(int i)
public class c1000Screen extends cBaseMultiplayerGameScreen{
    /**
     * Negative means pass and 0 means no bet has been said yet.
     */
    public int[] playersBet;
    int goldenRound = 0;
    public boolean darkRound = false;
    public int curBet = 100;
    private int maxBetPlayer = -1;
    GlyphObject [] roundBetSay;

    boolean waitSayBella = false;
    cCardPack bellaComb;
    cBaseBetList bellaList;
    int playerCreateTrump = -1;
    public int [] maxRospis;
    int playerWrite = -1;

    /**
     * Fixed at four entries, while the per-round arrays are sized by NUM_PLAYERS.
     */
    boolean [] playerDropFromBochka = new boolean[4];

    private int [] roundPoints;
    private int [] numBochka;
    private int [] numBolt;

    private int[] numRospis;

    private int[] prevBochka;
    private int[] prevBolt;


    /**
     * Fixed at four entries, like playerDropFromBochka.
     */
    int[] goldenRoundPoints = new int[4];

    @Override
    void InitPlayersNamesColors(){
        if(playerNames==null) return;
        for(int i=0; i<NUM_PLAYERS; i++){
            if(playerNames[i]==null) continue;
            // Before the round starts the dealer is yellow. After it starts the highest bidder is
            // green.
            if(playerDeal==i && !startGameRound) playerNames[i].setColor(1, 1, 0, 1);
            else if(startGameRound && i==maxBetPlayer) playerNames[i].setColor(0, 1, 0, 1);
            else playerNames[i].setColor(1, 1, 1, 1);
        }
    }

    void InitRoundBetSay(){
        roundBetSay = new GlyphObject[NUM_PLAYERS];
        int sprCommand = super.NextPlayer(playerDeal);
        for(int i=0; i<NUM_PLAYERS; i++){
            String darkStr[] = {"темню", "темний", "dark"};

            // A bet of 0 leaves roundBetSay[i] null, so anything drawing these glyphs must skip
            // null entries.
            if(playersBet[i]!=0){
                // A negative bet shows the pass text. The "dark" word replaces the number only for
                // the player after the dealer, in a dark round, when that bet is 120 and curBet is
                // 125. settings.language must be 0, 1 or 2, since darkStr has three entries.
                String strBet = playersBet[i]<0? passStr: (i==sprCommand&&darkRound&&playersBet[i]==120&&curBet==125)? darkStr[gdxGame.settings.language]: String.valueOf(playersBet[i]);
                roundBetSay[i] = new GlyphObject(gdxGame.segoeFontBold, strBet);
                roundBetSay[i].setScale(0.75f);
                roundBetSay[i].setPosition(playerCenterPoint[i].x, playerCenterPoint[i].y, Align.center);
                roundBetSay[i].setColor(Color.BLACK);
            }
        }
    }

    @Override
    void OnExit(){
    }

    @Override
    void OnRenderList(){
    }

    void InitDropListButtonsGlyph(){
        titleDropListGlyph = new GlyphObject (gdxGame.segoeFont, dropStr);
        titleDropListGlyph.setScale(1.2f);
        titleDropListGlyph.setPosition(betListTitlePos.x, betListTitlePos.y, Align.center);
        titleDropListGlyph.setColor(textColor);

        rospisDropListGlyph = new GlyphObject (gdxGame.segoeFont, rospisStr);
        rospisDropListGlyph.setScale(0.9f);
        rospisDropListGlyph.setRotation(-2);
        rospisDropListGlyph.setPosition(betLeftButPos.x, betLeftButPos.y, Align.center);
        rospisDropListGlyph.setColor(textColor);

        okDropListGlyphCenter = new GlyphObject (gdxGame.segoeFont, "OK");
        okDropListGlyphCenter.setScale(0.9f);
        okDropListGlyphCenter.setRotation(-2);
        okDropListGlyphCenter.setPosition(betCenterButPos.x, betCenterButPos.y, Align.center);
        okDropListGlyphCenter.setColor(textColor);

        okDropListGlyphRight = new GlyphObject (gdxGame.segoeFont, "OK");
        okDropListGlyphRight.setScale(0.9f);
        okDropListGlyphRight.setRotation(-2);
        okDropListGlyphRight.setPosition(betRightButPos.x, betRightButPos.y, Align.center);
        okDropListGlyphRight.setColor(textColor);
    }

    GlyphObject rospisDropListGlyph;
    GlyphObject okDropListGlyphCenter;
    GlyphObject okDropListGlyphRight;

    GlyphObject titleDropListGlyph;

    TextureRegion boltTR, bochkaTR, bochkaDropTR, peroTR;

    @Override
    void RenderRoundResultAdd(){
        for(GraphObject go: roundResultObjects){
            go.draw(this.GetBatcher());
        }
    }

    com.badlogic.gdx.utils.Array<GraphObject> roundResultObjects = new com.badlogic.gdx.utils.Array<GraphObject>();
    @Override
    void InitRoundResultPoints(boolean addList){

        // Returns before clearing, so without the result sprite the previous objects are kept.
        if(roundResultSprite==null) return;
        roundResultObjects.clear();

        roundResultText = new String[NUM_PLAYERS];
        roundResultPointsGlyph = new GraphObjectText[NUM_PLAYERS];

        for(int i=0; i<NUM_PLAYERS; i++){
            // graphList stays null unless addList, so every use of it below is guarded by addList.
            GraphObjectGroup graphList = null;
            if(addList)
                graphList = new GraphObjectGroup();

            // Negative round points: bolts, barrel drops and feathers may all be drawn, then the
            // points text.
            if(currentRoundPointsNum[i]<0) {
                boolean warBolt = false;

                // A bolt count lower than before draws three bolts whatever numBolt[i] now holds.
                if(prevBolt[i]>numBolt[i]) {
                    // рисуем болты
                    for(int j=0; j<3; j++) {
                        GraphObjectSprite imgObj = new GraphObjectSprite(boltTR);
                        imgObj.setSize(40, 80);
                        imgObj.setPosition(roundResultPointsPos[i].x -30 + j * 30, roundResultPointsPos[i].y + 75, Align.center);
                        imgObj.SetDPos(j * 25-70, 0);
                        roundResultObjects.add(imgObj);

                        if(addList)
                            graphList.addObject(new GraphObjectSprite(imgObj, false, true));
                    }
                    warBolt = true;
                }

                if(playerDropFromBochka[i]) {
                    // A barrel count of 0 still draws three barrel-drop sprites.
                    int numCount = numBochka[i]==0? 3: numBochka[i];
                    int addPosY = 0; float ratio = 1;
                    // When bolts are drawn too, the barrels shrink to 0.8 and move 20 up, e.g.
                    // 48x56 at y+95 instead of 60x70 at y+75.
                    if(prevBolt[i]>numBolt[i]){
                        addPosY = 20;
                        ratio = 0.8f;
                    }

                    for(int j=0; j<numCount; j++) {
                        GraphObjectSprite imgObj = new GraphObjectSprite(bochkaDropTR);
                        imgObj.setSize(ratio*60, ratio*70);
                        imgObj.setPosition(roundResultPointsPos[i].x -50 + j * 50, roundResultPointsPos[i].y + 75+addPosY, Align.center);
                        imgObj.SetDPos(j * 30-80, 0);

                        roundResultObjects.add(imgObj);

                        if(addList)
                            graphList.addObject(new GraphObjectSprite(imgObj, false, true));
                    }

                    // These bolts are added after the barrels, smaller and lower, so they draw
                    // over them. RenderRoundResultAdd draws in list order.
                    if(prevBolt[i]>numBolt[i]) {
                        for(int j=0; j<3; j++) {
                            GraphObjectSprite imgObj = new GraphObjectSprite(boltTR);
                            imgObj.setSize(30, 62);
                            imgObj.setPosition(roundResultPointsPos[i].x - 30 + j * 30, roundResultPointsPos[i].y + 55, Align.center);
                            imgObj.SetDPos(j * 25-70, 0);
                            roundResultObjects.add(imgObj);

                            if(addList)
                                graphList.addObject(new GraphObjectSprite(imgObj, false, true));
                        }
                    }
                    warBolt = true;
                }

                if(playerWrite==i){
                    // Up to three write-offs draw one feather per numRospis[i]. Above that, a
                    // single feather is drawn.
                    if(maxRospis[i]<=3) {
                        // рисуем перья
                        for(int j=0; j<numRospis[i]; j++) {
                            GraphObjectSprite imgObj = new GraphObjectSprite(peroTR);
                            imgObj.setSize(40, 80);
                            imgObj.setPosition(roundResultPointsPos[i].x -30 + j * 30, roundResultPointsPos[i].y + 75, Align.center);
                            imgObj.SetDPos(j * 25-70, 0);

                            roundResultObjects.add(imgObj);

                            if(addList)
                                graphList.addObject(new GraphObjectSprite(imgObj, false, true));
                        }
                    }else{
                        // рисуем перо
                        GraphObjectSprite imgObj = new GraphObjectSprite(peroTR);
                        imgObj.setSize(40, 80);
                        imgObj.setPosition(roundResultPointsPos[i].x, roundResultPointsPos[i].y + 75, Align.center);
                        imgObj.SetDPos(-50, 0);

                        roundResultObjects.add(imgObj);

                        if(addList)
                            graphList.addObject(new GraphObjectSprite(imgObj, false, true));
                    }
                    warBolt = true;
                }

                GraphObjectText glyphObject = new GraphObjectText(gdxGame.segoeFontBold, currentRoundPointsStr[i]);
                glyphObject.setScale(0.7f);
                glyphObject.setColor(textColor);
                glyphObject.setPosition(roundResultPointsPos[i].x, roundResultPointsPos[i].y, Align.center);
                roundResultPointsGlyph[i] = glyphObject;
                roundResultText[i] = currentRoundPointsStr[i];

                if(addList) {
                    GraphObjectText glyphObject2 = new GraphObjectText(gdxGame.segoeFontBold, String.valueOf(points[i]));
                    glyphObject2.setScale(0.7f);
                    glyphObject2.setColor(Color.RED);
                    // The list total moves 50 to the right when a bolt, barrel or feather sits in
                    // the same row.
                    glyphObject2.SetDPos(warBolt? 50: 0, 0);
                    glyphObject2.setPosition(0, 0, Align.center);

                    graphList.addObject(glyphObject2);
                }
            }
            else if(currentRoundPointsNum[i]==0){
                boolean warBolt = false;
                // With zero round points, bolts are drawn only when the bolt count grew. Otherwise
                // only the writing player gets feathers.
                if(prevBolt[i] <numBolt[i]){
                    // рисуем болты
                    for(int j=0; j<numBolt[i]; j++) {
                        GraphObjectSprite imgObj = new GraphObjectSprite(boltTR);
                        imgObj.setSize(40, 80);
                        imgObj.setPosition(roundResultPointsPos[i].x -30 + j * 30, roundResultPointsPos[i].y + 75, Align.center);
                        imgObj.SetDPos(-30+ j * 30, 0);

                        roundResultObjects.add(imgObj);
                        if(addList)
                            graphList.addObject(new GraphObjectSprite(imgObj, false, true));
                    }
                    warBolt = true;
                }else{
                    if(playerWrite==i){
                        if(maxRospis[i]<=3) {
                            // рисуем перья
                            for(int j=0; j<numRospis[i]; j++) {
                                GraphObjectSprite imgObj = new GraphObjectSprite(peroTR);
                                imgObj.setSize(40, 80);
                                imgObj.setPosition(roundResultPointsPos[i].x - 30 + j * 30, roundResultPointsPos[i].y + 75, Align.center);
                                imgObj.SetDPos(-30+ j * 30, 0);

                                roundResultObjects.add(imgObj);
                                if(addList)
                                    graphList.addObject(new GraphObjectSprite(imgObj, false, true));
                            }
                        }else{
                            // рисуем перо
                            GraphObjectSprite imgObj = new GraphObjectSprite(peroTR);
                            imgObj.setSize(40, 80);
                            imgObj.setPosition(roundResultPointsPos[i].x, roundResultPointsPos[i].y + 75, Align.center);

                            roundResultObjects.add(imgObj);
                            if(addList)
                                graphList.addObject(new GraphObjectSprite(imgObj, false, true));
                        }

                        warBolt = true;
                    }
                }
                // A zero round has no text. Its dash sprite goes only into the big list, and only
                // when no bolt or feather took the row.
                roundResultText[i] = null;
                GraphObjectSprite imgObj = new GraphObjectSprite(lineTR);
                imgObj.setSize(80, 30);
                imgObj.setPosition(roundResultPointsPos[i].x, roundResultPointsPos[i].y, Align.center);

                if(addList){
                    if(!warBolt)
                        graphList.addObject(new GraphObjectSprite(imgObj, false, true));
                }

            }
            else{
                // When the barrel count grew, barrels replace the text, so
                // roundResultPointsGlyph[i] and roundResultText[i] stay null for that player.
                if(prevBochka[i] <numBochka[i]){
                    // рисуем бочку
                    for(int j=0; j<numBochka[i]; j++) {
                        GraphObjectSprite imgObj = new GraphObjectSprite(bochkaTR);
                        imgObj.setSize(60, 70);
                        imgObj.setPosition(roundResultPointsPos[i].x -50 + j * 50, roundResultPointsPos[i].y + 75, Align.center);
                        imgObj.SetDPos(-50 + j * 50, 0);

                        roundResultObjects.add(imgObj);
                        if(addList)
                            graphList.addObject(new GraphObjectSprite(imgObj, false, true));
                    }
                }else{
                    GraphObjectText glyphObject = new GraphObjectText(gdxGame.segoeFontBold, currentRoundPointsStr[i]);
                    glyphObject.setScale(0.7f);
                    glyphObject.setColor(textColor);
                    glyphObject.setPosition(roundResultPointsPos[i].x, roundResultPointsPos[i].y, Align.center);

                    roundResultPointsGlyph[i] = glyphObject;
                    roundResultText[i] = currentRoundPointsStr[i];

                    if(addList){
                        GraphObjectText glyphObject2 = new GraphObjectText(gdxGame.segoeFontBold, String.valueOf(points[i]));
                        glyphObject2.setScale(0.7f);
                        glyphObject2.setColor(textColor);
                        glyphObject2.SetDPos(0, 0);
                        glyphObject2.setPosition(0, 0, Align.center);
                        graphList.addObject(glyphObject2);
                    }
                }
            }

            if(addList)
                AddBiglistPoint(graphList, i);
        }
    }

    @Override
    boolean InitGameIcons(){
        // The 1000 rules icon is added only when the base icons were created.
        if(!super.InitGameIcons()) return false;

        InitGameIconRules("1000");
        return true;
    }

    void RenderTrumpHint(){
    }

    void CreateBellaList(){
        bellaList = new cBaseBetList(this, objavStr, 1.2f);
        // The left button declines with -1 and the right announces with 9. Both are read back
        // through PlayerSayBella.
        bellaList.AddLeftButton(noStr, 0.9f, 1.0f, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                gdxGame.playSound(gdxGame.assets.actionSound);
                playerNetMove = -1;
            }
        });
        bellaList.AddRightButton(yesStr, 0.9f, 1.0f, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                gdxGame.playSound(gdxGame.assets.actionSound);
                playerNetMove = 9;
            }
        });

        stage.addActor(bellaList);
    }

    void InitBellaList(){
        // The list is hidden and emptied before bellaComb is added, so cards from an earlier
        // marriage never remain.
        bellaList.hide();
        bellaList.RemoveObjects();
        bellaList.AddPack(bellaComb);
    }

    void WaitSayBella(){
        // Polled repeatedly. While PlayerSayBella returns 0 nothing happens. Any nonzero answer
        // ends the wait, and only a positive one announces.
        int curBella = PlayerSayBella();
        if(curBella !=0) {
            if(NeedSendMessage()) {
                // The message carries the last table card, while trump and points below come from
                // cards[0].
                cSocketMessage.Move1000Message bellaMove = CreateMove1000Message();
                cCard lastCard = tablePack.GetLastCard();
                bellaMove.card.suit = (byte) lastCard.GetSuit();
                bellaMove.card.power = (byte) lastCard.GetPower();
                bellaMove.startMariage = curBella >0;
                SendMessage(bellaMove);
            }
            // The marriage is applied only when announced and the first table card has power above
            // 0.
            if(curBella >0 && tablePack.cards[0].GetPower()>0){
                // марьяж: масть карты становится козырной
                playerCreateTrump = playerHand;
                trumpSuit = tablePack.cards[0].GetSuit();
                // mariagePower is indexed by suit, e.g. suit 3 adds 100 points.
                roundPoints[playerHand] += mariagePower[tablePack.cards[0].GetSuit()];

                if(goldenRound >0){
                    goldenRoundPoints[playerHand] += mariagePower[tablePack.cards[0].GetSuit()];

                    // Golden points are doubled when the double-marriage setting for the round
                    // kind is on. In a dark round with the hidden-double-only-player setting, only
                    // maxBetPlayer gets the double. For suit 3 that gives 200 golden points
                    // instead of 100.
                    if((darkRound ?
                            gdxGame.settings.g1000Agreed.g1000DarkDblMarriage:
                            gdxGame.settings.g1000Agreed.g1000GoldenDblMarriage)
                            && (!darkRound || (!gdxGame.settings.g1000Agreed.g1000HiddenDoubleOnlyPlayer || playerHand==maxBetPlayer) )){
                        goldenRoundPoints[playerHand] += mariagePower[tablePack.cards[0].GetSuit()];
                    }
                }

                // A copy of the trump card is shown at the left edge, so moving it leaves the
                // table pack untouched.
                fantomTrump = new cCard(tablePack.cards[0]);
                fantomTrump.setSize(CARD_WIDTH*0.9f, CARD_HEIGHT*0.9f);
                fantomTrump.setCenter(CARD_WIDTH/2f+20, GetScreenHalfHeight());
                fantomTrump.setOriginCenter();
                fantomTrump.setRotation(0);
                fantomTrump.MoveToPosition(CARD_WIDTH/2f+20, GetScreenHalfHeight(), 180, 1);

                if(playerNames!=null)
                    playerNames[0].setText(GetPointsStr(playerHand));
            }


            // playerNetMove goes back to 0 so the next poll waits for a fresh answer before play
            // passes to the next hand.
            playerNetMove = 0;
            waitSayBella = false;
            startMariage = false;

            SetPlayerHand(NextPlayer(playerHand));
            ConstructPlayerPack(false);

            pauseTime = pauseTimeValue;
            startGameRound = true;
        }
    }

    cCard fantomTrump;
    /**
     * Marriage points by suit index 0 to 3.
     */
    int[] mariagePower = new int[]{40, 60, 80, 100};

    /**
     * Always -1, so no first hand is chosen here.
     */
    @Override
    int FindFirstHand(){return -1;}

    /**
     * Returns the announce decision: positive announces, negative declines, 0 means still waiting.
     */
    int PlayerSayBella(){
        if(playerHand == 0){
            // For the local hand, test mode or autoMove announces at once, and autoMove is cleared
            // so it acts only once.
            if(testMode || autoMove) {
                autoMove = false;
                return 1;
            }
        }else{
            // Offline, and on a server that sends the move, other hands always announce. Otherwise
            // the network answer is used.
            if(!onlineGame)
                return 1;

            if(gdxGame.netServer!=null && NeedSendMessage())
                return 1;
        }

        return playerNetMove;
    }

    @Override
    void OnCreateCreateSettingsIcon(GameSettingsCreator gd){
        // Labels are indexed by GetLang(), and any language other than 0 or 1 gets the English
        // options.
        gd.AddValues((new String[]{"Объявление марьяжа", "Оголошення мар'яжу", "Announcement of mariage"})[GetLang()], GetLang()==0?new String[]{"Автоматическое", "Ручное"}:GetLang()==1?new String[]{"Автоматичне", "Ручне"}:new String[]{"Automatic", "Manual"},
                ((cGameSettings1000) gdxGame.settings.getGameSettings(cSettings.GAME_TYPE.G1000)).handMariage,  new GameSettingsCreator.SettingsValueListener(){
            @Override
            public void OnClick() {
                ((cGameSettings1000) gdxGame.settings.getGameSettings(cSettings.GAME_TYPE.G1000)).handMariage = gd.curAddValue;
            }
        });
    }

    @Override
    void SetListPoints(int indexPlayer){
        if(listPointsLabels==null) return;
        listPointsLabels[indexPlayer].setText(String.valueOf(points[indexPlayer]));

        // Totals of 880 or more are shown in red.
        if(points[indexPlayer]>=880){
            listPointsLabels[indexPlayer].setColor(Color.RED);
        }else{
            listPointsLabels[indexPlayer].setColor(Color.BLACK);
        }
    }
}
