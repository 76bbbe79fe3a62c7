package com.raldavik.mkenin.agf.screens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.agf.gamedev.cBitSet;
import com.raldavik.mkenin.agf.graph.cSimpleDialog;
import com.raldavik.mkenin.netmsg.cSocketMessage;

public class cBaseInternetScreen extends cBaseScreen {
    public boolean waitBuyAnswer;

    Group gameDelta;
    int premiumPrice;
    Vector2 listSkrebkaSize;
    Vector2 listSkrebkaPos;
    public int goldPoints;
    public cBitSet smilesActive;
    Vector2 bigChatSize;
    int currentDialogPrice;
    Group goldList;
    public TextureRegion[] smilesTR;
    public TextureRegion[] smilesOneTR;
    public TextureRegion closeButtonRegion;
    Vector2 bigChatPos;
    Group baseSettingsCheckList;
    Group currentActiveCheck;
    Group allBacks;
    cSimpleDialog buyBackDialog;
    cSimpleDialog buyPackDialog;
    cSimpleDialog buySmilesDialog;
    cSimpleDialog premiumDialog;
    Group backDialogYes;
    Group packDialogYes;
    Group smileDialogYes;
    public Group premiumDialogYes;
    Group allPacks;
    Group allSmiles;
    int lastPack;

    /**
     * Clicking detaches the given actor from its parent. A null actor is ignored.
     */
    static class RemoveListener extends ClickListener{

        Actor actor;

        RemoveListener(Actor actor){
            this.actor = actor;
        }

        @Override
        public void clicked(InputEvent event, float x, float y) {
            super.clicked(event, x, y);
            if (actor!=null)
                actor.remove();
        }
    }

    String[] gold;
    String[] diamonds;
    String[] rating;

    /**
     * The gameDelta group is reused. Removing and clearing it drops the previous popup's actors so
     * labels do not pile up on repeat calls.
     */
    void ShowLastGameDeltaInfo(cSocketMessage.cLastGameDeltaInfo lastGameDeltaInfo){
        if (gameDelta!=null) {
            gameDelta.remove();
            gameDelta.clear();
        } else {
            gameDelta = new Group();
        }

        Image backList = CreateImage("universal/dialogFadeBack.png");
        backList.setSize(GetScreenWidth(), GetScreenHeight());
        backList.setColor(1, 1, 1, 0.2f);
        // gameDelta is non-null at this point, so the backdrop closes this same group.
        backList.addListener(new RemoveListener(gameDelta));
        gameDelta.addActor(backList);

        Image listSkrebka = CreateImage("universal/listSkrebka.png", 0, 0, 512, 311);
        listSkrebka.setSize(listSkrebkaSize.x, listSkrebkaSize.y);
        listSkrebka.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                gameDelta.remove();
            }
        });
        listSkrebka.setPosition(listSkrebkaPos.x, listSkrebkaPos.y, Align.center);
        gameDelta.addActor(listSkrebka);

        // Every text array is indexed by GetLang(), which must return 0, 1 or 2.
        String[] info = {"Результат", "Результат", "Last games"};

        // Label y values step down from the panel's top edge, listSkrebkaPos.y +
        // listSkrebkaSize.y/2.
        gameDelta.addActor(CreateLabel(info[GetLang()], gdxGame.segoeFont, Color.BLACK, listSkrebkaPos.x, listSkrebkaPos.y
                + listSkrebkaSize.y/2 - 30, 0.7f,  0.7f, Align.center));

        String[] info2 = {"последних игр", "останніх ігор", "result"};


        gameDelta.addActor(CreateLabel(info2[GetLang()], gdxGame.segoeFont, Color.BLACK, listSkrebkaPos.x, listSkrebkaPos.y
                + listSkrebkaSize.y/2 - 80, 0.7f,  0.7f, Align.center));



        // Game codes below 1000 show the gold caption; all others show the diamonds caption.
        if (lastGameDeltaInfo.game < 1000)
            gameDelta.addActor(CreateLabel(gold[GetLang()], gdxGame.segoeFont, textColor, listSkrebkaPos.x, listSkrebkaPos.y
                    + listSkrebkaSize.y/2 - 150, 0.8f,  0.8f, Align.center));
        else
            gameDelta.addActor(CreateLabel(diamonds[GetLang()], gdxGame.segoeFont, textColor, listSkrebkaPos.x, listSkrebkaPos.y
                    + listSkrebkaSize.y/2 - 150, 0.8f,  0.8f, Align.center));

        // A positive value is green and a negative value is red. Zero keeps textColor.
        Color rateColor = textColor;
        if (lastGameDeltaInfo.gold>0)
            rateColor = Color.GREEN;
        if (lastGameDeltaInfo.gold<0)
            rateColor = Color.RED;
        gameDelta.addActor(CreateLabel(String.valueOf(lastGameDeltaInfo.gold), gdxGame.segoeFont, rateColor, listSkrebkaPos.x, listSkrebkaPos.y
                + listSkrebkaSize.y/2 - 200, 0.7f,  0.7f, Align.center));


        gameDelta.addActor(CreateLabel(rating[GetLang()], gdxGame.segoeFont, textColor, listSkrebkaPos.x, listSkrebkaPos.y
                + listSkrebkaSize.y/2 - 250, 0.7f,  0.7f, Align.center));

        Color rateColor2 = textColor;
        if (lastGameDeltaInfo.rate>0)
            rateColor2 = Color.GREEN;
        if (lastGameDeltaInfo.rate<0)
            rateColor2 = Color.RED;

        gameDelta.addActor(CreateLabel(String.valueOf(lastGameDeltaInfo.rate), gdxGame.segoeFont, rateColor2, listSkrebkaPos.x, listSkrebkaPos.y
                + listSkrebkaSize.y/2 - 300, 0.7f,  0.7f, Align.center));

        stage.addActor(gameDelta);
    }

    Group[] ratingsTables;
    boolean[] useGameTable;
    int ratingCode;
    public Group animateIcon;
    String[] reputation;
    String[] numStr;
    String[] name;

    /**
     * The reputation table always occupies the last slot of ratingsTables. Marking it in
     * useGameTable lets swiping reach it.
     */
    void InitReputationRatingList(cSocketMessage.ReputationRatingMessage message){
        if (ratingsTables[ratingsTables.length-1]!=null) {
            ratingsTables[ratingsTables.length-1].remove();
            ratingsTables[ratingsTables.length-1].clear();
        } else {
            ratingsTables[ratingsTables.length-1] = new Group();
        }

        useGameTable[ratingsTables.length-1] = true;
        Group table = ratingsTables[ratingsTables.length-1];
        CreateRatingBaseList(table);
        Image white = CreateImage("internetRes/goldTable.png", 17, 17, 246, 285);
        // The width follows the height at a fixed ratio. For example, a screen height of 720 gives
        // h = 540 and w = 637.2.
        float h = GetScreenHeight()*0.75f;
        float w = h*1.18f;
        SetImageBounds(white, ratingListPos.x, ratingListPos.y, w, h, Align.center);

        white.setTouchable(Touchable.disabled);
        table.addActor(white);

        table.addActor(CreateStatLabel(reputation[GetLang()], ratingListPos.x, GetScreenHeight() - 5, 1, 1, Align.top));

        float numX = ratingListPos.x - 0.48f*w;
        float nameX = ratingListPos.x - 0.275f*w;
        float rateX = ratingListPos.x + 0.17f*w;
        float fromY = ratingListPos.y + h*0.455f;
        // The row step scales with the list centre. For example, ratingListPos.y = 360 gives about
        // 37.9 per row.
        float deltaY = ratingListPos.y/9.5f;

        table.addActor(CreateLabel("N", gdxGame.segoeFontBold, Color.BLACK, numX, fromY, 0.55f, 0.55f, Align.left));
        table.addActor(CreateLabel(name[GetLang()], gdxGame.segoeFontBold, Color.BLACK, nameX, fromY, 0.55f, 0.55f, Align.left));
        table.addActor(CreateLabel(numStr[GetLang()], gdxGame.segoeFontBold, Color.BLACK, rateX, fromY, 0.55f, 0.55f, Align.left));

        int c = 1;
        // c advances with i even when a name is null, so every entry keeps the row of its slot and
        // is numbered i + 1. message.names and message.rating must hold at least 10 entries.
        for (int i = 0; i < 10; i++, c++){
            if (message.names[i]!=null) {

                Color color = textColor;
                // yourPos is a zero-based index into the list, which is why the own row below
                // prints yourPos + 1.
                if (i==message.yourPos)
                    color = Color.RED;

                table.addActor(CreateLabel(String.valueOf(c), gdxGame.segoeFontBold, color, numX, fromY - c*deltaY, 0.5f, 0.5f, Align.left));

                // Newlines are stripped and names are cut to 12 characters so they fit the name
                // column.
                String nn = message.names[i].replaceAll("\n", "");
                if (nn.length() > 12)
                    nn = nn.substring(0, 12);

                table.addActor(CreateLabel(nn, gdxGame.segoeFontBold, color, nameX, fromY - c*deltaY, 0.5f, 0.5f, Align.left));

                table.addActor(CreateLabel(String.valueOf(message.rating[i]), gdxGame.segoeFontBold, color, rateX, fromY - c*deltaY, 0.5f, 0.5f, Align.left));

            }
        }

        // After the loop c is 11. An ellipsis row is added only when yourPos is outside 0..10,
        // because position 10 directly follows the top ten; a negative yourPos gets the ellipsis
        // but no own row.
        if (message.yourPos>10 || message.yourPos<0){
            table.addActor(CreateLabel("...", gdxGame.segoeFontBold, Color.BLACK, numX, fromY - c*deltaY, 0.5f, 0.5f, Align.left));
            c++;
        }
        // The own row appears only outside the top ten, showing the 1-based place yourPos + 1 with
        // the name from settings.internetServerName.
        if (message.yourPos>9){
            table.addActor(CreateLabel(String.valueOf(message.yourPos + 1), gdxGame.segoeFontBold, Color.RED, numX, fromY - c*deltaY, 0.5f, 0.5f, Align.left));
            String nn = gdxGame.settings.internetServerName.replaceAll("\n", "");
            if (nn.length() > 12)
                nn = nn.substring(0, 12);
            table.addActor(CreateLabel(nn, gdxGame.segoeFontBold, Color.RED,
                    nameX, fromY - c*deltaY, 0.45f, 0.45f, Align.left));

            table.addActor(CreateLabel(String.valueOf(message.yourRating), gdxGame.segoeFontBold, Color.RED, rateX, fromY - c*deltaY, 0.5f, 0.5f, Align.left));
        }


        // The rebuilt table is put on the stage only if it is the one currently selected.
        // animateIcon is removed only in that case.
        if (ratingCode == ratingsTables.length-1){
            animateIcon.remove();
            if (ratingsTables[ratingCode]!=null) {
                stage.addActor(ratingsTables[ratingCode]);
            }
        }

    }

    Vector2 ratingListSize;
    Vector2 ratingListPos;

    /**
     * This builds the shared backdrop, panel, swipe handling, close button and arrow marks.
     * Tapping the backdrop removes the whole table.
     */
    void CreateRatingBaseList(Group table){
        Image backList = CreateImage("universal/dialogFadeBack.png");
        backList.setSize(GetScreenWidth(), GetScreenHeight());
        backList.setColor(1, 1, 1, 0.2f);
        backList.addListener(new RemoveListener(table));
        table.addActor(backList);

        GetScreenHeight();

        Image listSkrebka = CreateImage("universal/whiteList.png", 0, 0, 608, 808);
        listSkrebka.setSize(ratingListSize.x, ratingListSize.y);
        listSkrebka.setPosition(ratingListPos.x, ratingListPos.y, Align.center);
        // swiping left or right switches to the next or previous used rating table
        listSkrebka.addListener(new DragListener(){
            @Override
            public void dragStop(InputEvent event, float x, float y, int pointer) {
                // Drags shorter than 100 units horizontally change nothing. A left drag (negative
                // delta) moves to a higher index, with the first step wrapping from the last table
                // to 0, then keeps stepping forward while useGameTable marks the slot unused.
                float deltaX = x - getTouchDownX();
                int newCode = ratingCode;
                if (deltaX <-100) {
                    if (ratingCode>= ratingsTables.length -1)
                        newCode = 0;
                    else
                        newCode = ratingCode + 1;
                    if (newCode<0)
                        return;
                    while(!useGameTable[newCode]) {
                        if (ratingCode >= ratingsTables.length - 1)
                            newCode = 0;
                        else
                            newCode++;
                        if (newCode < 0)
                            return;

                    }
                }
                // A right drag moves to a lower index, with the first step wrapping from 0 to the
                // last table. A negative index ends the handler with no switch.
                if (deltaX >100) {
                    if (ratingCode<=0)
                        newCode = ratingsTables.length;
                    else
                        newCode = ratingCode;
                    newCode--;
                    if (newCode<0)
                        return;
                    while(!useGameTable[newCode]) {
                        if (ratingCode <= 0)
                            newCode = ratingsTables.length;
                        newCode--;
                        if (newCode < 0)
                            return;
                    }
                }
                // The table is switched only when the target differs and has been built. The old
                // table leaves the stage before the new one is added to
                // gdxGame.currentScreenStage.
                if (newCode!=ratingCode && ratingsTables[newCode]!=null){
                    ratingsTables[ratingCode].remove();
                    ratingCode = newCode;
                    AddToStage(ratingsTables[ratingCode]);
                    gdxGame.playSound(gdxGame.assets.bookSound);
                }
            }
        });
        table.addActor(listSkrebka);

        Image closeButton = CreateImage(closeButtonRegion);
        closeButton.setSize(80, 80);
        // The close button sits 50 units inside the panel's right edge, at a fixed 50 units from
        // the bottom.
        closeButton.setPosition(ratingListPos.x + ratingListSize.x/2 - 50, 50, Align.center);

        closeButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                table.remove();
            };
        });
        table.addActor(closeButton);

        table.addActor(CreateLabel("<", gdxGame.segoeFontBold, Color.BLACK, ratingListPos.x-ratingListSize.x/2+35, ratingListPos.y, 2f, 2f, Align.left));
        table.addActor(CreateLabel(">", gdxGame.segoeFontBold, Color.BLACK, ratingListPos.x+ratingListSize.x/2-20, ratingListPos.y, 2f, 2f, Align.right));
    }

    void AddToStage(Group group){
        gdxGame.currentScreenStage.addActor(group);
    }


    public cSocketMessage.cPlayerAccountDataAddition selfProfile;
    void ShowSelfProfile(){
        gdxGame.netClient.SendObject(new cSocketMessage.cGetAccountData(selfProfile.id));
    }

    /**
     * When gold is short, the Yes button is drawn at half alpha, but the dialog still opens.
     */
    public void ShowPremiumDialog(){
        if (goldPoints < premiumPrice)
            premiumDialogYes.setColor(textColor.r, textColor.g, textColor.b, 0.5f);
        else
            premiumDialogYes.setColor(textColor);


        stage.addActor(premiumDialog);
        premiumDialog.show();
    }

    /**
     * The backdrop list is added before the content so the content draws on top.
     * currentActiveCheck records which group to take down.
     */
    void ShowBacks(){
        stage.addActor(baseSettingsCheckList);
        stage.addActor(allBacks);
        currentActiveCheck = allBacks;
    }

    void ShowPacks(){
        stage.addActor(baseSettingsCheckList);
        stage.addActor(allPacks);
        currentActiveCheck = allPacks;
    }

    void ShowSmiles(){
        stage.addActor(baseSettingsCheckList);
        stage.addActor(allSmiles);
        currentActiveCheck = allSmiles;
    }

    /**
     * Both the backdrop and the close button call RemoveCurrentCheckList.
     */
    void InitBaseCheckList(){
        baseSettingsCheckList = new Group();

        Image backList = CreateImage("universal/dialogFadeBack.png");
        backList.setSize(GetScreenWidth(), GetScreenHeight());
        backList.setColor(1, 1, 1, 0.1f);
        backList.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                RemoveCurrentCheckList();
            };
        });
        baseSettingsCheckList.addActor(backList);

        Image white = CreateImage("universal/whiteList.png", 0, 0, 608, 808);
        white.setSize(bigChatSize.x, bigChatSize.y);
        white.setPosition(bigChatPos.x, bigChatPos.y, Align.center);
        baseSettingsCheckList.addActor(white);

        Image closeButton = CreateImage(closeButtonRegion);
        closeButton.setSize(80, 80);
        closeButton.setPosition(bigChatPos.x+ bigChatSize.x/2 - 50, 50, Align.center);
        closeButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                RemoveCurrentCheckList();
            };
        });
        baseSettingsCheckList.addActor(closeButton);

    }

    /**
     * The price and index are kept for handling the later purchase. Yes is dimmed when goldPoints
     * is below price.
     */
    public void ShowBuyBackDialog(int currentCheckList, int price){
        currentDialogPrice = price;
        lastPack = currentCheckList;
        if (goldPoints<price)
            backDialogYes.setColor(textColor.r, textColor.g, textColor.b, 0.5f);
        else
            backDialogYes.setColor(Color.WHITE);
        buyBackDialog.setVisible(true);
        stage.addActor(buyBackDialog);
    }

    /**
     * Each smilesN.png sheet is cut into a 4x4 grid of 128-pixel cells. smilesOneTR index =
     * sheet*16 + row*4 + column, so sheet 2, row 1, column 2 is 16 + 4 + 2 = 22.
     */
    void InitSmilesRegions(){
        smilesTR = new TextureRegion[gdxGame.settings.numSmiles];
        smilesOneTR = new TextureRegion[gdxGame.settings.numSmiles*16];
        int c = 0;
        for (int i = 0; i < gdxGame.settings.numSmiles; i++) {
            String p = "universal/smiles" + (i+1);
            Texture smiles = LoadTexture(p + ".png");
            smilesTR[i] = new TextureRegion(smiles);
            for (int q = 0; q<4; q++)
                for (int w = 0; w<4; w++) {
                    smilesOneTR[c] = new TextureRegion(smiles, w * 128, q * 128, 128, 128);
                    c++;
                }
        }
    }


    public void ShowBuyPackDialog(int currentCheckList, int price){
        currentDialogPrice = price;
        lastPack = currentCheckList;
        if (goldPoints<price)
            packDialogYes.setColor(textColor.r, textColor.g, textColor.b, 0.5f);
        else
            packDialogYes.setColor(Color.WHITE);
        buyPackDialog.setVisible(true);
        stage.addActor(buyPackDialog);
    }

    /**
     * This rebuilds the smile panel. If the panel was on this stage before the rebuild, it is
     * re-added afterwards so a refresh keeps it visible.
     */
    void InitSmiles(){
        boolean add = false;
        if (allSmiles!=null){
            if (allSmiles.getStage() == stage)
                add = true;
            allSmiles.remove();
            allSmiles.clear();
        } else {
            allSmiles = new Group();
        }

        float deltaX = bigChatSize.x/3.5f;
        float deltaY = deltaX*1;

        Vector2 size = new Vector2(deltaX, deltaY);

        float posX = bigChatPos.x - bigChatSize.x/2 + size.x/1.5f;
        float posY = GetScreenHeight() - size.y / 2 - 10;

        float shiftX = deltaX*1.1f;
        float shiftY = deltaY*1.15f;

        // On screens wider than 1.77 the icons and the row spacing shrink to 85%.
        if (GdxGame.screenAspect > 1.77f) {
            shiftY *= 0.85f;
            size.x *= 0.85f;
            size.y *= 0.85f;

        }

        Vector2[] positions = new Vector2[gdxGame.settings.numSmiles];

        int c = 0;
        int q = 0;
        // Smiles are laid out three per row. For example, i = 4 lands in column 1 of row 1.
        for (int i = 0; i < gdxGame.settings.numSmiles; i++){
            positions[i] = new Vector2(q*shiftX + posX, posY - c*shiftY);
            q++;
            if (q>=3){
                q = 0;
                c++;
            }
        }

        Color color = new Color(0.9f, 0.85f, 0, 1);

        // The counter is a byte, so numSmiles must stay at 127 or less.
        for (byte i = 0; i < gdxGame.settings.numSmiles; i++){
            Image smile = CreateImage(smilesTR[i]);
            SetImageBounds(smile, positions[i], size, Align.center);
            smile.setColor(Color.WHITE);
            // This final copy is what the click listener captures.
            final byte t = i;
            smile.addListener(new ClickListener(){
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    // The buy dialog opens only for a smile that is not yet active, and only while
                    // no purchase answer is pending.
                    if (!smilesActive.get(t) && !waitBuyAnswer)
                        ShowBuySmilesDialog(t);
                }
            });
            allSmiles.addActor(smile);

            // Locked smiles get a tag showing 100, matching the fixed price in
            // ShowBuySmilesDialog.
            if (!smilesActive.get(i)) {
                Image bacImage = CreateImage("universal/listochek.png", 0, 0, 512, 205);
                Vector2 labelPos = new Vector2(positions[i]);
                labelPos.y -= size.y / 2.4f;
                SetImageBounds(bacImage, labelPos.x, labelPos.y - 10, size.x * 0.70f, size.x * 0.7f / 2, Align.center);
                bacImage.setColor(1, 1, 1, 0.9f);
                allSmiles.addActor(bacImage);

                allSmiles.addActor(CreateLabel("100", gdxGame.segoeFontBold, color, labelPos, 0.7f, Align.center));
            }

        }

        if (add)
            stage.addActor(allSmiles);
    }

    /**
     * Smiles always cost 100.
     */
    public void ShowBuySmilesDialog(int currentCheckList){
        currentDialogPrice = 100;
        lastPack = currentCheckList;
        if (goldPoints<100)
            smileDialogYes.setColor(textColor.r, textColor.g, textColor.b, 0.5f);
        else
            smileDialogYes.setColor(Color.WHITE);
        buySmilesDialog.setVisible(true);
        stage.addActor(buySmilesDialog);
    }

}
