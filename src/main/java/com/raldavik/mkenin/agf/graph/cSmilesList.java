/*
 * Builds a modal smile picker as a scene2d group: a faded full-screen backdrop, a list panel, one
 * tab per available smile pack plus a tab for the saved best smiles, and a 4x4 grid of smile
 * images for the selected tab. The constructor runs InitDefault for layout and the starting tab,
 * stacks the tabs around the panel, then calls ChangeZakladka to fill the grid. Tab clicks call
 * ChangeZakladka again, which restacks the tabs and swaps the grid images. Picking a smile passes
 * its number to the cSmileClickListener, updates the shared best smiles list and closes the picker
 * through OnClose.
 */
package com.raldavik.mkenin.agf.graph;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.agf.gamedev.cBitSet;
import com.raldavik.mkenin.agf.screens.cBaseScreen;

public class cSmilesList extends Group {
    /**
     * Receives the picked smile: pack index times 16 plus the slot for a pack tab, or the stored
     * number for a best-tab slot.
     */
    public abstract static class cSmileClickListener{
        public abstract void onClick(int num);
    }

    cSmileClickListener smileClickListener;

    cBaseScreen screen;

    Vector2 betListPos;
    Vector2 betListSize;

    float oneSmileSize;
    /**
     * Grid cell corners built column by column, so slot k sits in column k/4 and row k%4.
     */
    Vector2[] oneSmilePos;

    /**
     * Bit i set means pack i gets a tab.
     */
    cBitSet smilesBits;

    /**
     * Stays -1 until a tab is shown, which lets ChangeZakladka accept any first index.
     */
    int currentList;

    Vector2 smilesPackSelectPos[];
    Vector2 smilesPackSelectSize;

    /**
     * Indexed by tab, with the best tab at numSmiles; entries stay null for packs without a tab,
     * and the best tab never has a label.
     */
    Image[] zakladkaArray;
    Label[] labelArray;

    Image[] oneSmileArray;

    Image list;

    Image heartImage;

    /**
     * True when no regions are passed in, so grid cells are cut from per-pack textures that this
     * class loads and disposes itself.
     */
    boolean selfTextures = true;
    TextureRegion[] smilesOneTR;

    public cSmilesList(cBaseScreen _screen, TextureRegion[] _smilesOneTR, cSmileClickListener _smileClickListener){
        super();
        smilesOneTR = _smilesOneTR;
        selfTextures = _smilesOneTR == null;
        InitDefault(_screen);

        smileClickListener = _smileClickListener;
        screen = _screen;
        cBaseScreen scr = _screen;
        Label.LabelStyle labelStyle = new Label.LabelStyle(scr.gdxGame.segoeFont, Color.WHITE);

        // currentList is still -1 only when no pack bit is set and the best list is empty; the
        // picker then gets no children.
        if (currentList < 0)return;

        Image imgBack = scr.CreateImage("universal/dialogFadeBack.png");
        imgBack.setSize(scr.GetScreenWidth(), scr.GetScreenHeight());
        // A click on the backdrop removes the whole picker and runs OnClose.
        imgBack.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                remove();
                OnClose();
            }
        });
        imgBack.setColor(1, 1, 1, 0.3f);
        addActor(imgBack);

        TextureRegion trZakladka = new TextureRegion(_screen.LoadTexture("universal/zakladka.png"));

        zakladkaArray = new Image[scr.gdxGame.settings.numSmiles + 1];
        labelArray = new Label[scr.gdxGame.settings.numSmiles + 1];

        // Going from the last pack down adds lower numbers later, so they draw over higher ones;
        // the current tab is added after the panel instead.
        for (int i = scr.gdxGame.settings.numSmiles-1; i >= 0; i--) {
            if (smilesBits.get(i)) {
                if (i != currentList) {
                    Image zakladka = AddZakladka(smilesPackSelectPos[i].x, smilesPackSelectPos[i].y, scr, trZakladka, labelStyle, i);
                    zakladka.setColor(Color.GRAY);
                }
            }
        }

        Image zakladkaBestSmiles = null;
        TextureRegion trBestSmiles = new TextureRegion(_screen.LoadTexture("universal/zakladka.png"));
        // Flipping the shared tab texture mirrors the best tab, which sits left of the panel while
        // pack tabs sit at its right edge.
        trBestSmiles.flip(true, false);
        if (scr.gdxGame.settings.numSmiles != currentList) {
            zakladkaBestSmiles = AddZakladka(betListPos.x - betListSize.x / 1.5f, smilesPackSelectPos[0].y, scr, trBestSmiles, null, scr.gdxGame.settings.numSmiles);
            zakladkaBestSmiles.setColor(Color.GRAY);
        }

        // Inactive tabs are added before the panel and the active one after it, so only the active
        // tab is drawn fully on top.
        list = scr.CreateImage("universal/betList.png", 0, 0, 1024, 733);
        scr.SetImageBounds(list, betListPos.x, betListPos.y, betListSize.x, betListSize.y, Align.center);

        addActor(list);
        if (scr.gdxGame.settings.numSmiles == currentList) {
            zakladkaBestSmiles = AddZakladka(betListPos.x - betListSize.x / 1.5f, smilesPackSelectPos[0].y, scr, trBestSmiles, null, scr.gdxGame.settings.numSmiles);
            zakladkaBestSmiles.setColor(Color.WHITE);
        }else
            AddZakladka(smilesPackSelectPos[currentList].x, smilesPackSelectPos[currentList].y, scr, trZakladka, labelStyle, currentList).setColor(Color.WHITE);

        heartImage = scr.CreateImage("universal/bestSmiles.png");
        heartImage.setSize(smilesPackSelectSize.y*0.6f, smilesPackSelectSize.y*0.6f);
        // Align.right places the heart's right edge just past the best tab's center; it is
        // untouchable so clicks reach the tab.
        heartImage.setPosition(zakladkaBestSmiles.getX(Align.center)+smilesPackSelectSize.y*0.05f, zakladkaBestSmiles.getY(Align.center), Align.right);
        heartImage.setTouchable(Touchable.disabled);
        addActor(heartImage);

        int tmp = currentList;
        // ChangeZakladka returns at once when num equals currentList, so the reset forces the
        // first grid fill; updateLayers is false because the tabs were just stacked.
        currentList = -1;
        ChangeZakladka(scr, tmp, false);
    }

    void InitDefault(cBaseScreen _screen){
        currentList = -1;
        // With a 720 px high screen, d is 475.2, the panel is about 660.5 by 475.2, and a tab is
        // about 182.8 by 91.4.
        betListPos = new Vector2(_screen.GetScreenHalfWidth(), _screen.GetScreenHalfHeight() + 100);
        float d = _screen.GetScreenHeight() * 0.66f;
        betListSize = new Vector2(1.39f * d, d);
        d = d / 5.2f;
        smilesPackSelectSize = new Vector2(d*2.0f, d);

        smilesPackSelectPos = new Vector2[_screen.gdxGame.settings.numSmiles];
        // Tabs start 60 px inside the panel's right edge and step down 0.7 tab heights each, so
        // neighbouring tabs overlap.
        float scrollPosX = betListPos.x + betListSize.x/2 - 60;
        float scrollPosY = betListPos.y + betListSize.y/2 - smilesPackSelectSize.y*0.3f;
        for (int i = 0; i < _screen.gdxGame.settings.numSmiles; i++) {
            smilesPackSelectPos[i] = new Vector2(scrollPosX, scrollPosY - d * 0.7f * i);
        }

        long tmp = _screen.gdxGame.GetPreferenceSmile();
        smilesBits = new cBitSet(tmp);
        // An online game without internetGame offers every pack, whatever the saved preference
        // bits hold.
        if (_screen.gdxGame.OnlineGame()&&(!_screen.gdxGame.settings.internetGame)) {
            smilesBits = new cBitSet(0);
            for (int i = 0; i < _screen.gdxGame.settings.numSmiles; i++) {smilesBits.set(i);}
        }

        if (_screen.gdxGame.bestSmiles.size <= 0) {
            // Picks the lowest pack with its bit set; if none is set currentList stays -1.
            for (int i = 0; i < _screen.gdxGame.settings.numSmiles; i++) {
                if (smilesBits.get(i)) {
                    currentList = i;
                    break;
                }
            }
        }else{
            currentList = 6;
        }

        oneSmileSize = 110;
        oneSmilePos = new Vector2[16];
        int k = 0;
        scrollPosX = betListPos.x - betListSize.x/2.6f;
        scrollPosY = betListPos.y + betListSize.y/2.3f;
        float stepX = betListSize.x/5.0f;
        float stepY = betListSize.y/5.0f;
        for (int i = 0; i < 4; i++)
            for (int j = 0; j < 4; j++) {
                // Columns step by a fifth of the panel width and rows by a fifth of its height,
                // starting near the panel's top-left.
                oneSmilePos[k++] = new Vector2(scrollPosX + i * stepX, scrollPosY - j * stepY);
            }
    }

    void ChangeZakladka(cBaseScreen _scr, int num, boolean updateLayers){

        if (num == currentList)return;

        if (updateLayers) {
            // Releases the texture of the tab being left, whether a pack file or the best smiles
            // texture.
            if (selfTextures && currentList >= 0) {
                if (currentList < _scr.gdxGame.settings.numSmiles) {
                    String str = "universal/smiles" + (currentList + 1);
                    _scr.DisposeLocalTexture(str + ".png");
                } else {
                    _scr.gdxGame.DisposeBestSmilesTexture();
                }
            }

            // The old tab is greyed, then every tab, label and the panel are removed and re-added
            // in order so the new tab ends above the panel.
            zakladkaArray[currentList].setColor(Color.GRAY);
            for (int j = 0; j < zakladkaArray.length; j++) {
                if (zakladkaArray[j] != null) zakladkaArray[j].remove();
                if (labelArray[j] != null) labelArray[j].remove();
                else heartImage.remove();
            }
            list.remove();
            for (int i = zakladkaArray.length - 1; i >= 0; i--)
                if (i != num) {
                    if (zakladkaArray[i] != null) addActor(zakladkaArray[i]);
                    if (labelArray[i] != null) addActor(labelArray[i]);
                    else {
                        // The heart is only re-added for an unselected tab at index 6; a selected
                        // tab without a label gets it below.
                        if (i == 6)
                            addActor(heartImage);
                    }
                }
            addActor(list);
            zakladkaArray[num].setColor(Color.WHITE);
            addActor(zakladkaArray[num]);
            if (labelArray[num] != null) addActor(labelArray[num]);
            else addActor(heartImage);
        }

        Texture texture;
        // Pack n uses file smiles(n+1).png; the best texture is created and loaded again when the
        // first load gives null.
        if (num < _scr.gdxGame.settings.numSmiles) {
            String str = "universal/smiles" + (num + 1);
            texture = _scr.LoadLocalTexture(str + ".png");
        }else{
            texture = _scr.gdxGame.LoadBestSmilesTexture(screen.gdxGame.settings.internetServerID);
            if (texture == null) {
                _scr.gdxGame.CreateBestSmilesTexture(screen.gdxGame.settings.internetServerID);
                texture = _scr.gdxGame.LoadBestSmilesTexture(screen.gdxGame.settings.internetServerID);
            }
        }

        if (oneSmileArray == null)
            oneSmileArray = new Image[16];

        int cnt = 0;
        int u = 0, v = 0;

        // Every old image loses its listeners so clicks on a reused image report only the new
        // tab's smile.
        for (int i = 0; i < 16; i++) {
            if (oneSmileArray[i] != null){
                oneSmileArray[i].remove();
                oneSmileArray[i].clearListeners();
            }
            if (num < _scr.gdxGame.settings.numSmiles) {
                if (oneSmileArray[i] != null) {
                    if (selfTextures)
                        oneSmileArray[i].setDrawable(_scr.CreateDrawable(new TextureRegion(texture, u * 128, v * 128, 128, 128)));
                    else
                        oneSmileArray[i].setDrawable(_scr.CreateDrawable(smilesOneTR[num*16 + i]));
                } else {
                    if (selfTextures)
                        oneSmileArray[i] = _scr.CreateImage(new TextureRegion(texture, u * 128, v * 128, 128, 128));
                    else
                        oneSmileArray[i] = _scr.CreateImage(smilesOneTR[num*16 + i]);
                    _scr.SetImageBounds(oneSmileArray[i], oneSmilePos[i].x, oneSmilePos[i].y, oneSmileSize, oneSmileSize, Align.topLeft);
                    oneSmileArray[i].setColor(Color.WHITE);
                }
                final int nSmile = i;
                // Inside the listener remove() resolves to the picker group, so the whole picker
                // leaves the stage.
                oneSmileArray[i].addListener(new ClickListener() {
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        remove();
                        int number = num*16+nSmile;
                        // index of this smile among the best ones, -1 if absent or in the last slot
                        int k = -1;
                        int index = 0;
                        for (Integer i : screen.gdxGame.bestSmiles){
                            if (i == number){
                                if (index < 15) k = index;
                                break;
                            }
                            index++;
                        }
                        // A full list of 16 drops its last entry before the new one goes in; a
                        // match at index 15 is that same last entry.
                        if ((k < 0)&&(screen.gdxGame.bestSmiles.size == 16)){
                            screen.gdxGame.bestSmiles.removeLast();
                        }
                        screen.gdxGame.bestSmiles.addFirst(number);
                        screen.gdxGame.UpdateBestSmilesTexture(screen.gdxGame.settings.internetServerID);
                        // addFirst shifts the old entry to k+1: with best [3, 7, 9] and 7 clicked,
                        // k is 1, the list becomes [7, 3, 7, 9], then [7, 3, 9].
                        if (k>=0)screen.gdxGame.bestSmiles.removeIndex(k+1);

                        screen.gdxGame.playSound(screen.gdxGame.assets.sendMsgSound);
                        smileClickListener.onClick(num*16+nSmile);
                        OnClose();
                    }
                });
                addActor(oneSmileArray[i]);
            }else{
                // Slots past the saved best list stay off the stage.
                if (_scr.gdxGame.bestSmiles.size > i){
                    // The best texture lays its cells out in list order, so slot i shows the smile
                    // stored at bestSmiles index i.
                    int number = _scr.gdxGame.bestSmiles.get(i);
                    if (oneSmileArray[i] != null) {
                        oneSmileArray[i].setDrawable(_scr.CreateDrawable(new TextureRegion(texture, u * 128, v * 128, 128, 128)));
                    } else {
                        oneSmileArray[i] = _scr.CreateImage(new TextureRegion(texture, u * 128, v * 128, 128, 128));
                        _scr.SetImageBounds(oneSmileArray[i], oneSmilePos[i].x, oneSmilePos[i].y, oneSmileSize, oneSmileSize, Align.topLeft);
                        oneSmileArray[i].setColor(Color.WHITE);
                    }
                    final int nSmile = number;
                    oneSmileArray[i].addListener(new ClickListener() {
                        public void clicked(InputEvent event, float x, float y) {
                            super.clicked(event, x, y);
                            remove();
                            OnClose();

                            screen.gdxGame.playSound(screen.gdxGame.assets.sendMsgSound);
                            smileClickListener.onClick(nSmile);
                        }
                    });
                    addActor(oneSmileArray[i]);
                }else{
                    // Best slots are filled from index 0 upward, so skipping the counter here
                    // affects no later slot.
                    continue;
                }
            }

            cnt++;
            // u counts columns 0 to 3 within an atlas row, and every fourth slot moves v to the
            // next row.
            if (cnt == 4) {
                cnt = 0;
                v++;
                u = 0;
            }else {
                u++;
            }
        }

        // Set last so the early return above compares against the tab now shown.
        currentList = num;
    }

    public void OnClose(){
        // Both closing paths call this after the click handler ran remove(), restoring the
        // screen's input and saving the best list for the current server.
        screen.FindInputProcessor();
        screen.gdxGame.SaveBestSmiles(screen.gdxGame.settings.internetServerID);
    }

    /**
     * Builds a grey tab at the given top-left corner whose click switches to packInd with
     * restacking, and records it in zakladkaArray and labelArray.
     */
    Image AddZakladka(float x, float y, cBaseScreen _scr, TextureRegion _imgTR, Label.LabelStyle style, int packInd){

        Image zakladka = _scr.CreateImage(_imgTR);
        _scr.SetImageBounds(zakladka, x, y, smilesPackSelectSize.x, smilesPackSelectSize.y, Align.topLeft);
        zakladka.setColor(Color.GRAY);
        zakladka.addListener(new ClickListener(){
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                ChangeZakladka(_scr, packInd, true);
            }
        });
        addActor(zakladka);
        Label lab = null;
        if (style != null) {
            // The pack number is shown one-based and untouchable, so a click on it still reaches
            // the tab.
            lab = _scr.CreateLabel(String.valueOf(packInd+1), x + smilesPackSelectSize.x * 0.6f, zakladka.getY(Align.center), 0.7f, Align.center, style);
            lab.setTouchable(Touchable.disabled);
            addActor(lab);
        }
        zakladkaArray[packInd] = zakladka;
        labelArray[packInd] = lab;
        return zakladka;
    }

    /**
     * Builds a grey tab whose top-right corner sits left of the panel center at the first pack
     * tab's height; its listener adds nothing beyond the base click, and no label is stored.
     */
    void AddBestSmiles(cBaseScreen _scr, TextureRegion _imgTR, Label.LabelStyle style, int packInd){
        Image zakladka = _scr.CreateImage(_imgTR);
        _scr.SetImageBounds(zakladka, betListPos.x - betListSize.x/2.3f, smilesPackSelectPos[0].y, smilesPackSelectSize.x, smilesPackSelectSize.y, Align.top | Align.right);
        zakladka.setColor(Color.GRAY);
        zakladka.addListener(new ClickListener(){
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
            }
        });
        addActor(zakladka);
        zakladkaArray[packInd] = zakladka;
    }
}
