/*
 * Builds a full-screen shop overlay as a scene2d Group with a background, a back arrow, a column
 * of tab buttons on the left and one page Group per tab. The pages are card packs, card backs,
 * smiles, stickers and profile, plus diamonds when screen.buyDiamond is set. A tab click dims the
 * old tab, hides its page, drops any open detail view held in activePresent, and shows the new
 * page. An item click either selects an owned item by writing to gdxGame.settings or sending a
 * profile message, or it opens a buy dialog or sends a network message through the screen. Show
 * refreshes price-tag visibility from current ownership before adding the group to a stage, and
 * onClose takes it down and releases local textures.
 */
package com.raldavik.mkenin.agf.graph;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.pay.Transaction;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.agf.gamedev.cGameRectangle;
import com.raldavik.mkenin.agf.network.cNetworkClient;
import com.raldavik.mkenin.agf.screens.cBaseInternetScreen;
import com.raldavik.mkenin.netmsg.cSocketMessage;

public class cInternetShop extends Group{

    /**
     * Tint for profile list images that are not selected. The list click handler tells selected
     * from unselected by testing the red channel below 1, which this colour's 0.7 satisfies.
     */
    public static Color disableColor = new Color(0.7f, 0.7f, 0.7f, 1f);

    cBaseInternetScreen screen;

    NinePatch ninePatch;
    /**
     * One tab per page, sharing its index with pages. Inactive tabs sit at alpha 0.5 and the
     * active tab at 1.
     */
    cAlphaGroup[] buttons;
    Group[] pages;
    /**
     * Centers of six tab slots, filled by InitPos. Only the first numPages are used. buttonsPos[0]
     * also anchors the left edge of every page's content grid.
     */
    Vector2[] buttonsPos;
    public TextureRegion[] backTR;
    public TextureRegion[] packsPresentTR;
    public TextureRegion[] smilesTR;
    /**
     * The currently white-tinted pack image, so the next selection can gray it. It stays null when
     * the saved pack is not usable.
     */
    Image activePack=null;
    Image activeBack=null;
    /**
     * The open detail view (sticker, list, pattern or frame picker). Switching tabs removes it,
     * and its Close button resets it to null.
     */
    Group activePresent=null;
    Vector2 arrowPos;
    Vector2 ArrowSize;
    /**
     * This starting value is replaced in InitPos before any use.
     */
    Vector2 buttonSize = new Vector2(200, 80);
    float pageShifting=0;
    cGameRectangle arrowBounds;
    cGameRectangle[] buttonsBounds;

    /**
     * Index of the visible tab. It must be below the tab count (5 or 6), because
     * buttons[activePage] is read on the first tab click.
     */
    int activePage;

   String gmName;

    /**
     * Creates the overlay and builds everything at once through Create. mul scales sizes drawn for
     * a 1024-unit half width; for example, a half width of 512 gives mul 0.5.
     */
    public cInternetShop(cBaseInternetScreen screen, int activePage)
    {
        this.screen =screen;
        this.activePage =activePage;
        mul = screen.GetScreenHalfWidth()/1024f;
        touchPoint = new Vector2();
        Create();
    }

    public void Create()
    {
        // InitPos must run first because LoadResources places tabs and pages from buttonsPos and
        // buttonSize.
        this.InitPos();
        this.LoadResources();

        screen.gdxGame.HideBanner();
    }

    /**
     * Example with a 1280x720 screen: ArrowSize is 213x60 and xInd about 65.6. ySize is
     * (720-60-55)/7.1 ≈ 85.2 and button width is 1280/5.1 ≈ 251. Tab 0 is centered at (191.1,
     * 720-42.6-20 = 657.4), and each later tab sits ySize+5 ≈ 90.2 lower.
     */
    void InitPos()
    {
        ArrowSize =  new Vector2(screen.GetScreenWidth()/6f, screen.GetScreenHeight()/12f);
        float xInd = screen.GetScreenWidth()/19.5f;
        arrowPos = new Vector2(ArrowSize.x+xInd, ArrowSize.y/2+5);

        float ySize = (screen.GetScreenHeight()-ArrowSize.y-55)/7.1f;

        buttonSize = new Vector2(screen.GetScreenWidth()/5.1f, ySize);
        buttonsPos = new Vector2[6];
        for(int q=0;q<buttonsPos.length;q++)
            buttonsPos[q] = new Vector2(xInd+buttonSize.x/2, screen.GetScreenHeight()-buttonSize.y/2-20-(ySize+5)*q);


        // Both follow the tab layout: the bounds reuse buttonsPos, and the sticker grid starts
        // right of buttonsPos[0].
        InitBounds();

        InitStikersPos();
    }

    /**
     * Builds rectangles from the arrow and tab centers with their sizes, one per tab slot.
     */
    void InitBounds()
    {
        arrowBounds = new cGameRectangle(arrowPos, ArrowSize);
        buttonsBounds = new cGameRectangle[buttonsPos.length];
        for(int q=0;q<buttonsPos.length;q++)
            buttonsBounds[q] = new cGameRectangle(buttonsPos[q], buttonSize);
    }

    TextureRegion[][] avatarFrames;
    TextureRegion[][] uzorFrames;

    /**
     * Loads sheets, builds the background, back arrow and tabs, then the BACK-key listener.
     * InitCards and InitSmilesRegions must run before the tab loop, since the pack, back and smile
     * pages read backTR, packsPresentTR and smilesTR.
     */
    public void LoadResources()
    {
        // Both sheets are cut into 256x256 cells. The profile code indexes them as
        // [i/4][i-(i/4)*4], so each sheet row is read as holding four frames.
        avatarFrames = TextureRegion.split(screen.LoadLocalTexture("internetRes/avatarFrames.png"), 256,256);
        uzorFrames = TextureRegion.split(screen.LoadLocalTexture("internetRes/uzor.png"), 256,256);

        // Nine-patch with 5-pixel borders. It is the tab face and also the empty "none" tile in
        // the profile pickers.
        ninePatch = new NinePatch( screen.LoadTexture("universal/9partBut.png"), 5,5,5,5);

        // Takes a region 1024 wide and 1024/screenAspect tall, then stretches the image to
        // SCREEN_WIDTH by 853.
        Image back1 = screen.CreateImage("backgrounds/rulesBack.jpg", 0, 0, 1024, (int)(1024f/GdxGame.screenAspect));
        back1.setSize(GdxGame.SCREEN_WIDTH, 853f);
        addActor(back1);

        Image backArrow = screen.CreateImage("universal/arrowBack.png", 0, 0, 128, 64);
        // Arrow is 270*mul by 108*mul, centered at x = 290*mul and y = 5+54*mul. With mul 0.5 that
        // is a 135x54 arrow centered at (145, 32).
        screen.SetImageBounds(backArrow, 270*mul+20*mul, 5+108*mul/2, 270*mul, 108*mul, Align.center);
        backArrow.addListener(new ClickListener(){@Override public void clicked(InputEvent event, float x, float y) {
            super.clicked(event, x, y);
            screen.gdxGame.playSound(screen.gdxGame.assets.clickSound);
            onClose();}});
        addActor(backArrow);

        InitCards();
        InitSmilesRegions();

        // The diamonds tab exists only when screen.buyDiamond is non-null, so InitButton's case 5
        // is reached only then.
        int numPages=5;
        if(screen.buyDiamond!=null)
            numPages=6;
        buttons = new cAlphaGroup[numPages];
        pages  = new Group[numPages];
        for(int q=0;q<buttons.length;q++)
        {
            // Per-iteration copy so each click listener keeps its own tab index.
            int page=q;
            buttons[q]=new cAlphaGroup();
            pages[q] = new Group();
            Image but = new Image(ninePatch);
            screen.SetImageBounds(but, buttonsPos[q].x, buttonsPos[q].y, buttonSize.x, buttonSize.y, Align.center);
            buttons[q].addListener(new ClickListener() {@Override public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // A click on the already active tab does nothing. The old tab is dimmed and hidden
                // before activePage changes, because both steps index by it.
                if(page!=activePage)
                {
                    buttons[activePage].setAlpha(0.5f);
                    pages[activePage].setVisible(false);
                    // The detail view is detached and emptied so it does not stay drawn over the
                    // newly shown page.
                    if(activePresent!=null)
                    {
                        activePresent.remove();
                        activePresent.clear();
                        activePresent=null;
                    }
                    screen.gdxGame.playSound(screen.gdxGame.assets.bookSound);
                    activePage=page;
                    buttons[activePage].setAlpha(1f);
                    pages[activePage].setVisible(true);
                }
            }});
            buttons[q].addActor(but);
            // Runs after the face image is added, because InitTextToButton centres the caption on
            // the button's first child.
            InitButton(q);
            // Every tab other than the starting one begins dimmed with its page hidden.
            if(q!=activePage)
            {
                buttons[q].setAlpha(0.5f);
                pages[q].setVisible(false);
            }
            addActor(buttons[q]);
            addActor(pages[q]);
        }

        // Closes the shop on the BACK key. Non-input events and events already handled are
        // ignored, and the event is stopped so no further listener acts on it.
        addListener(new InputListener(){
            public boolean handle(Event e){
                if (!(e instanceof InputEvent))
                    return false;
                if(e.isHandled())
                    return false;
                InputEvent ev = (InputEvent)e;
                if(ev.getType()== InputEvent.Type.keyDown)
                {
                    if(ev.getKeyCode()==Input.Keys.BACK )
                    {
                        onClose();
                        e.stop();
                        return true;
                    }
                }
                return false;
            }});
    }

    /**
     * One texture per smile. Files are numbered from 1, so index 0 loads smiles1.png.
     */
    void InitSmilesRegions()
    {
        smilesTR = new TextureRegion[screen.gdxGame.settings.numSmiles];
        for(int q=0;q<screen.gdxGame.settings.numSmiles;q++)
        {
            String dn = "universal/smiles"+(q+1)+".png";
            Texture tex = screen.LoadTexture(dn);
            smilesTR[q] = new TextureRegion(tex);
        }
    }

    /**
     * Card backs come from a sheet of 5 per row at 203x283. Back 7 is row 1, column 2, giving
     * region (406, 283). Pack previews come from a sheet of 4 per row at 256x256, so pack 5 is
     * region (256, 256).
     */
    void InitCards()
    {
        Texture t = screen.LoadTexture("cards/backs.png");
        backTR = new TextureRegion[screen.gdxGame.settings.numBacks];
        for(int q=0;q<screen.gdxGame.settings.numBacks;q++)
        {
            int q2=q/5;
            backTR[q] = new TextureRegion(t, (int)( (q-q2*5) *203f), (int)(q2*283f), (int)203f, (int)283f);
        }

        t = screen.LoadTexture("cards/packsPresent.png");
        packsPresentTR = new TextureRegion[screen.gdxGame.settings.numCardPacks];
        for(int q=0;q<screen.gdxGame.settings.numCardPacks;q++)
        {
            int q2=q/4;
            packsPresentTR[q] = new TextureRegion(t, (q-q2*4)*256,q2*256,256,256);
        }
    }

    /**
     * The Check calls reconcile price tags with ownership that may have changed, for example after
     * a purchase, before the group is placed on the stage. All Check methods depend on arrays made
     * while the tabs were built.
     */
    public void Show(Stage stage)
    {
        CheckPackPrices();
        CheckBackPrices();
        CheckSmilesPrices();
        CheckStikersPrices();
        CheckListPrices();
        CheckUzorPrices();
        CheckFramePrices();

        stage.addActor(this);
        setVisible(true);
    }

    public void onClose()
    {
        // The group leaves the stage before the screen is told the overlay is gone and reselects
        // its input processor. Local textures are released last.
        remove();
        setVisible(false);
        screen.rulesActive=false;
        screen.FindInputProcessor();

        screen.RemoveLocalTextures();
    }

    float mul;
    /**
     * The case numbers fix the tab order. Index 5 exists only when buyDiamond is set.
     */
    void InitButton(int q)
    {
        switch (q)
        {
            case 0: InitButtonPack(buttons[q], pages[q]); break;
            case 1: InitButtonBack(buttons[q], pages[q]); break;
            case 2: InitButtonSmiles(buttons[q], pages[q]); break;
            case 3: InitButtonStikers(buttons[q], pages[q]); break;
            case 4: InitButtonProfile(buttons[q], pages[q]); break;
            case 5: InitButtonDiamonds(buttons[q], pages[q]); break;
        }
    }

    /**
     * One tag group per pack. A group is created even for owned packs, so CheckPackPrices can
     * toggle any index without null checks; it is filled only if the pack was unowned at build
     * time.
     */
    Group[] packGoldPrice;
    /**
     * Grid layout result. pos holds item centers, stX and stY the top-left origin, addX and addY
     * the cell step, and xSize and ySize the item size.
     */
    static class PagePlaces
    {
        Vector2[] pos;

        float stX,stY,addX,addY;
        float xSize, ySize;
    }

    /**
     * Pack grid with 4 per row and square cells. An image starts white only if it is the saved
     * faceCards and is usable, meaning active or priced at or below 0; every other image starts
     * gray.
     */
    void InitButtonPack(cAlphaGroup button, Group page)
    {
        String[] str = new String[]{"Колоды", "Колоди", "Cards packs"};
        InitTextToButton(button, str[screen.GetLang()]);

        int numItem=screen.gdxGame.settings.numCardPacks;
        PagePlaces places = InitPlaces(numItem, 4, 1f, 1f);

        // Lets each listener map its pack index back to its image.
        final Image[] packs = new Image[numItem];
        packGoldPrice = new Group[numItem];
        for(byte q=0;q<numItem;q++)
        {
            packGoldPrice[q] = new Group();
            Image im = screen.CreateImage(packsPresentTR[q]);
            screen.SetImageBounds(im, places.pos[q].x, places.pos[q].y, places.xSize, places.ySize, Align.center);

            if(q== screen.gdxGame.settings.faceCards&&(screen.gdxGame.settings.deckOfCards.get(q).active||screen.gdxGame.settings.deckOfCards.get(q).price<=0))
            {
                im.setColor(Color.WHITE);
                activePack =im;
            }
            else
                im.setColor(Color.GRAY);
            final byte pack=q;
            im.addListener(new ClickListener() {@Override public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // A usable pack becomes the selection and is written to settings.faceCards.
                // Otherwise a buy dialog opens with its price, but only when no earlier buy
                // request is still waiting for an answer.
                if(screen.gdxGame.settings.deckOfCards.get(pack).active||screen.gdxGame.settings.deckOfCards.get(pack).price<=0)
                {
                    if(activePack!=null)
                        activePack.setColor(Color.GRAY);
                    screen.gdxGame.settings.faceCards = pack;
                    activePack=packs[pack];
                    activePack.setColor(Color.WHITE);
                }
                else
                if(!screen.waitBuyAnswer)
                    screen.ShowBuyPackDialog(pack, screen.gdxGame.settings.deckOfCards.get(pack).price);

            }});
            page.addActor(im);
            packs[q]=im;

            // Only unowned packs with a positive price get a gold tag.
            if(!screen.gdxGame.settings.deckOfCards.get(q).active&&screen.gdxGame.settings.deckOfCards.get(q).price>0)
            {
                AddPriceListocheck(packGoldPrice[q], places, q, screen.gdxGame.settings.deckOfCards.get(q).price,false );
                page.addActor(packGoldPrice[q]);
            }
        }
    }

    /**
     * A tag is shown when the pack is not active and its price is positive. numCardPacks must
     * match the array length built in InitButtonPack.
     */
    void CheckPackPrices()
    {
        for(byte q=0;q<screen.gdxGame.settings.numCardPacks;q++)
            packGoldPrice[q].setVisible(!screen.gdxGame.settings.deckOfCards.get(q).active&&screen.gdxGame.settings.deckOfCards.get(q).price>0);
    }

    /**
     * Starts at 1 because list 0 is always usable and never gets a tag. Entries stay null until
     * the list picker has been opened.
     */
    void CheckListPrices()
    {
        for(byte q=1;q<screen.gdxGame.settings.numProfileLists;q++)
            if(listPrice[q]!=null)
                listPrice[q].setVisible(!screen.profileListActive.get(q));
    }

    void CheckUzorPrices()
    {
        for(byte q=0;q<screen.gdxGame.settings.numProfileUzor;q++)
            if(uzorPrice[q]!=null)
                uzorPrice[q].setVisible(!screen.profileUzorActive.get(q));
    }

    void CheckFramePrices()
    {
        for(byte q=0;q<screen.gdxGame.settings.numProfileFrames;q++)
            if(framePrice[q]!=null)
                framePrice[q].setVisible(!screen.profileFrameActive.get(q));
    }

    void CheckBackPrices()
    {
        for(byte q=0;q<screen.gdxGame.settings.numBacks;q++)
            backGoldPrice[q].setVisible(!screen.gdxGame.settings.cardBack.get(q).active&&screen.gdxGame.settings.cardBack.get(q).price>0);
    }

    void CheckSmilesPrices()
    {
        for(byte q=0;q<screen.gdxGame.settings.numSmiles;q++)
            smilesPrice[q].setVisible(!screen.smilesActive.get(q));
    }

    /**
     * Membership is tested with the string form of the loop index q. Slots whose sticker id was
     * null have no group and are skipped.
     */
    void CheckStikersPrices()
    {
        for(byte q=0;q<screen._stikersIcons.size();q++)
            if(stikerPrice[q]!=null)
                stikerPrice[q].setVisible(!screen.gdxGame.stikersActive.contains(""+q));
    }

    Group[] backGoldPrice;
    /**
     * Back grid with 5 per row, cell height scaled by 0.9 and width 0.7 of that height to suit the
     * card proportions. Selection and buy logic match the pack page, using settings.backCards and
     * ShowBuyBackDialog.
     */
    void InitButtonBack(cAlphaGroup button, Group page)
    {
        String[] str = new String[]{"Рубашки", "Сорочки", "Cards backs"};
        InitTextToButton(button, str[screen.GetLang()]);

        int numItem=screen.gdxGame.settings.numBacks;
        PagePlaces places = InitPlaces(numItem, 5, 0.9f, 0.7f);

        final Image[] backs = new Image[numItem];
        backGoldPrice = new Group[numItem];
        for(byte q=0;q<numItem;q++)
        {
            backGoldPrice[q] = new Group();
            Image im = screen.CreateImage(backTR[q]);
            // Shifting places.pos itself makes the later price tag follow the lowered image.
            places.pos[q].y-=20;
            screen.SetImageBounds(im, places.pos[q].x, places.pos[q].y, places.xSize, places.ySize, Align.center);

            if((q== screen.gdxGame.settings.backCards)&&(screen.gdxGame.settings.cardBack.get(q).active||screen.gdxGame.settings.cardBack.get(q).price<=0))
            {
                im.setColor(Color.WHITE);
                activeBack =im;
            }
            else
                im.setColor(Color.GRAY);
            final byte back=q;
            im.addListener(new ClickListener() {@Override public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if(screen.gdxGame.settings.cardBack.get(back).active||screen.gdxGame.settings.cardBack.get(back).price<=0)
                {
                    if(activeBack!=null)
                        activeBack.setColor(Color.GRAY);
                    screen.gdxGame.settings.backCards = back;
                    activeBack=backs[back];
                    activeBack.setColor(Color.WHITE);
                }
                else
                if(!screen.waitBuyAnswer)
                    screen.ShowBuyBackDialog(back, screen.gdxGame.settings.cardBack.get(back).price);

            }});
            page.addActor(im);
            backs[q]=im;

            if(!screen.gdxGame.settings.cardBack.get(q).active&&screen.gdxGame.settings.cardBack.get(q).price>0)
            {
                AddPriceListocheck(backGoldPrice[q], places, q, screen.gdxGame.settings.cardBack.get(q).price,false );
                page.addActor(backGoldPrice[q]);
            }
        }
    }

    Group[] smilesPrice;
    /**
     * Smile grid with 3 per row. Images are never grayed. A click acts only on unowned smiles,
     * opening a buy dialog unless a buy answer is pending.
     */
    void InitButtonSmiles(cAlphaGroup button, Group page)
    {
        String[] str = new String[]{"Смайлы", "Смайли", "Smiles"};
        InitTextToButton(button, str[screen.GetLang()]);

        int numItem=screen.gdxGame.settings.numSmiles;
        PagePlaces places = InitPlaces(numItem, 3, 0.8f, 1f);
        smilesPrice=new Group[numItem];
        for(byte q=0;q<numItem;q++)
        {
            smilesPrice[q]=new Group();
            Image im = screen.CreateImage(smilesTR[q]);
            places.pos[q].y-=20;
            screen.SetImageBounds(im, places.pos[q].x, places.pos[q].y, places.xSize, places.ySize, Align.center);

            im.setColor(Color.WHITE);
            final byte smile=q;
            im.addListener(new ClickListener() {@Override public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if(!screen.smilesActive.get(smile))
                {
                    if(!screen.waitBuyAnswer)
                        screen.ShowBuySmilesDialog(smile);
                }
            }});
            page.addActor(im);

            if(!screen.smilesActive.get(q))
            {
                // Smiles carry a fixed gold price of 1000, and the tag is lowered by a further 45.
                AddPriceListocheck(smilesPrice[q], places, q, 1000,false,-45);
                page.addActor(smilesPrice[q]);
            }
        }
    }

    Group[] stikerPrice;

    /**
     * The layout is computed for 24 slots, 6 per row, whatever the list size. More than 24 sticker
     * entries would run past places.pos.
     */
    void InitButtonStikers(cAlphaGroup button, final Group page)
    {
        String[] str = new String[]{"Стикеры", "Стікери", "Stickers"};
        InitTextToButton(button, str[screen.GetLang()]);

        int numItem=screen._stikersIcons.size();
        PagePlaces places = InitPlaces(24, 6, 0.7f, 1f);

        stikerPrice = new Group[numItem];
        // A null id is skipped but keeps its slot, so positions always follow the list index.
        for(int q=0;q<screen._stikersIcons.size();q++)
        {
            final String pkStr = screen._stikersIcons.get(q);
            if(pkStr==null)
                continue;

            stikerPrice[q]=new Group();

            Image im = screen.CreateImage(screen.LoadLocalTexture("stikericon"+pkStr+".png"), 0, 0,
                    64,64);
            // A sticker whose icon image comes back null is skipped, and the remaining stickers
            // are still added.
            if(im==null)
                continue;
            places.pos[q].y-=20;
            places.pos[q].x+=20;
            screen.SetImageBounds(im, places.pos[q].x, places.pos[q].y, places.xSize, places.ySize, Align.center);

            im.setColor(Color.WHITE);
            im.addListener(new ClickListener() {@Override public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Any sticker, owned or not, opens its detail view.
                ShowStikersPresent(pkStr, page);
            }
            });
            page.addActor(im);

            if(!screen.gdxGame.stikersActive.contains(pkStr))
            {

                // The price is looked up by the numeric form of the id, so pkStr must parse as an
                // int. It is drawn in diamond style and lowered by 25.
                AddPriceListocheck(stikerPrice[q], places, q, screen.stikersPrice[Integer.valueOf(pkStr)],true,-25);
                page.addActor(stikerPrice[q]);
            }
        }
    }

    /**
     * Captions longer than 9 characters are drawn at scale 0.7 and shorter ones at 0.8; for
     * example, "Cards packs" (11 characters) gets 0.7 and "Smiles" gets 0.8. The caption ignores
     * touches so clicks fall through to the button.
     */
    void InitTextToButton(cAlphaGroup button, String str)
    {
        float sc=0.8f;
         if(str.length()>9)
             sc=0.7f;
        TextActor text = new TextActor(screen.gdxGame.segoeFontBold, str);
        text.setScale(sc);
        text.setPosition(button.getChild(0).getX(Align.center), button.getChild(0).getY(Align.center), Align.center);
        text.setColor(screen.textColor);
        text.setTouchable(Touchable.disabled);
        button.addActor(text);
    }

    /**
     * Example: 5 items, 3 per row, relY 0.7, relX 1.2 on a 720-high screen. numRows is 2 and mulY
     * is 2.4, so ySize = 300*0.7 = 210, xSize = 252 and addY = 680/2 = 340. Item 0 is at (stX+126,
     * 710-105 = 605) and item 3 starts row 1 at y = 265. The extra 0.4 in mulY keeps cells smaller
     * than a full row height.
     */
    PagePlaces InitPlaces(int numItem, int numInRow, float relY, float relX)
    {
        PagePlaces places = new PagePlaces();
        float numRows = (float) Math.ceil(numItem/(float)numInRow);
        float mulY = 0.4f+numRows;
        places.ySize =screen.GetScreenHeight()/mulY*relY;
        places.xSize =places.ySize*relX;
        places.stX = buttonsPos[0].x+buttonSize.x/2+20;
        places.stY = screen.GetScreenHeight()-10;
        places.addX =(screen.GetScreenWidth()-places.stX-50)/numInRow;
        places.addY =(screen.GetScreenHeight()-40)/numRows;

        places.pos = new Vector2[numItem];
        float px=0,py=0;
        int col=0;
        // iter counts down, so length-iter walks the indices 0..n-1 in order. px resets and py
        // advances once numInRow items have been placed.
        for(int iter=places.pos.length;iter>0;iter--)
        {
            places.pos[places.pos.length-iter] = new Vector2(places.stX+places.addX*px+places.xSize/2,places.stY-places.addY*py-places.ySize/2);
            col++;
            px++;
            if(col>=numInRow)
            {
                py++;
                px=0;
                col=0;
            }
        }
        return places;
    }

    /**
     * Tag with no extra vertical shift.
     */
    void AddPriceListocheck(Group page, PagePlaces places, int q, int priceVal, boolean dimond )
    {
        AddPriceListocheck(page, places, q, priceVal, dimond, 0);
    }
    /**
     * Draws a price tag into the given group, which is a tag group rather than a page. The diamond
     * style uses a blue number and diamond icon; otherwise the number is yellow with a gold icon.
     * The tag sits ySize/2.4 below the item center plus shiftY, and the number is right-aligned to
     * end at the icon's left edge.
     */
    void AddPriceListocheck(Group page, PagePlaces places, int q, int priceVal, boolean dimond, float shiftY )
    {
        Color clr;
        if(dimond)
        {
            clr = new Color(0.2f, 0.5f, 0.8f, 1f);
        } else
            clr= new Color(0.9f, 0.85f,0, 1);

        Image listBack = screen.CreateImage("universal/listochek.png", 0, 0, 512,205);
        Image gold;
        if(dimond)
            gold =screen.CreateImage(screen.diamondRegion);
        else
            gold =screen.CreateImage(screen.goldRegion);

        float x=places.pos[q].x;
        float y=places.pos[q].y-places.ySize/2.4f+shiftY;

        screen.SetImageBounds(listBack, x, y-10, places.xSize+5, (places.xSize+5)/2, Align.center);
        listBack.setColor(Color.WHITE);
        page.addActor(listBack);

        screen.SetImageBounds(gold, x+45, y-5, places.xSize/3.1f, places.xSize/4.2f, Align.center);
        gold.setColor(Color.WHITE);
        page.addActor(gold);

        page.addActor(screen.CreateLabel(String.valueOf(priceVal), screen.gdxGame.segoeFontBold, clr, gold.getX(Align.left), y, 0.55f,0.55f, Align.right));
    }

    Vector2 touchPoint;
    /**
     * pages[3] is the stickers tab, by the order fixed in InitButton.
     */
    public void ShowStikersPresent(String idStr)
    {
        ShowStikersPresent(idStr, pages[3]);
    }

    /**
     * Hides the parent page and builds a view with Close, plus Buy only when the diamond balance
     * covers the price and the sticker is not owned. Buy asks for confirmation, closes the view
     * and sends BuyStikerMessage without waiting for a reply.
     */
    void ShowStikersPresent(final String idStr, final Group parrent)
    {
        parrent.setVisible(false);
        final Group present = new Group();
        present.addActor(CreateButton(buttonsPos[0].x+buttonSize.x/2+100+300, 40, 250, 100, new String[]{"Закрыть", "Закрити", "Close"}[screen.GetLang()], Align.bottomLeft,
                new ClickListener() {@Override public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    present.remove();
                    present.clear();
                    parrent.setVisible(true);
                    activePresent=null;
                }
                }));

        if(screen.diamondPoints >= screen.stikersPrice[Integer.valueOf(idStr)]&&!screen.gdxGame.stikersActive.contains(idStr))
            present.addActor(CreateButton(screen.GetScreenWidth()-100, 40, 250, 100, new String[]{"Купить", "Купити", "Buy"}[screen.GetLang()], Align.bottomRight,
                    new ClickListener() {@Override public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        screen.ShowSimpleQuestionDialog(new String[]{"Купить стикеры?", "Купити стікери?", "Buy stickers?"}[screen.GetLang()],new ClickListener() {@Override public void
                        clicked(InputEvent event, float x, float y) {super.clicked(event, x, y);
                            present.remove();
                            present.clear();
                            parrent.setVisible(true);
                            activePresent=null;

                            screen.gdxGame.netClient.SendObject(new cSocketMessage.BuyStikerMessage(Integer.valueOf(idStr)));
                        }});
                    }}));

        final Texture tex = screen.LoadLocalTexture("stikerpresent"+idStr+".png");
        // With no local sheet yet, the sheet is requested from the server and the loading icon is
        // shown. Nothing is added in this case, the parent page stays hidden, and activePresent is
        // unchanged.
        if(tex == null)
        {
            screen.gdxGame.netClient.SendObject(new cSocketMessage.LoadStikerMessage(idStr));
            screen.stage.addActor(screen.animateIcon);

            return;
        }
        // The sticker count comes from the stored preference "stiker"+id. The sheet holds 8 per
        // row at 128 px, so sticker 10 is region (256, 128). oneStikerPos has 36 slots, so the
        // count must not exceed 36.
        int numSt = screen.gdxGame.GetIntPreference("stiker"+idStr);
        int w=0;
        int h=0;
        for(int q=0;q<numSt;q++)
        {
            Image im = screen.CreateImage(tex, w*128,h*128, 128, 128);

            w++;
            if(w==8)
            {
                w=0;
                h++;
            }
            screen.SetImageBounds(im,  oneStikerPos[q].x,oneStikerPos[q].y,oneStikerSize,oneStikerSize,Align.topLeft);

            im.setColor(Color.WHITE);
            im.setTouchable(Touchable.disabled);
            present.addActor(im);
        }

        addActor(present);
        activePresent = present;
    }

    /**
     * The alignment says which corner of the image x and y refer to. The label is centered on the
     * image and ignores touches, so the listener on the image receives the clicks.
     */
    Group CreateButton(float x, float y, float sX, float sY, String text, int align, ClickListener listener)
    {
        Group gr = new Group();
        Image but = screen.CreateImage("universal/button.png");
        screen.SetImageBounds(but, x, y, sX, sY, align);
        but.addListener(listener);
        gr.addActor(but);

        Label lab = new Label(text, screen.textStyleBold);
        lab.setAlignment(Align.center, Align.center);
        lab.setFontScale(0.6f,0.6f);
        lab.setPosition(but.getX(Align.center), but.getY(Align.center), Align.center);
        lab.setTouchable(Touchable.disabled);
        gr.addActor(lab);
        return gr;
    }

    Vector2[] oneStikerPos;
    float oneStikerSize;
    /**
     * A 6x6 row-major grid of top-left corners, starting 30 right of the tabs and 30 below the
     * top. Stickers are drawn at a fixed 125 size with Align.topLeft.
     */
    void InitStikersPos()
    {
        oneStikerSize =125;
        oneStikerPos = new Vector2[6*6];
        float stX = buttonsPos[0].x+buttonSize.x/2+30;
        float stY = screen.GetScreenHeight()-30;
        float dX = (screen.GetScreenWidth() -stX-40)/6;
        float dY = (screen.GetScreenHeight()-80)/6;
        int iter=0;
        for(int q=0;q<6;q++)
            for(int q2=0;q2<6;q2++)
            {
                oneStikerPos[iter] = new Vector2(stX+q2*dX,stY-q*dY);
                iter++;
            }
    }

    /**
     * One card per entry of GdxGame.diamNum, 3 per row. buyDiamond must be at least that long;
     * null entries leave their cell empty.
     */
    void InitButtonDiamonds(cAlphaGroup button, Group page)
    {
        String[] str = new String[]{"Бриллианты", "Бриллианты", "Diamonds"};
        InitTextToButton(button, str[screen.GetLang()]);

        int numItem=GdxGame.diamNum.length;
        PagePlaces places = InitPlaces(numItem, 3, 0.8f, 0.9f);
        for(int q=0; q<numItem;q++)
        {
            cBaseInternetScreen.buyGoldInfo info = screen.buyDiamond[q];
            if(info !=null)
            {
                AddDiamondBoxCard(q, info, places, page);
            }
        }
    }

    /**
     * Each tile is cut from a sheet with 3 columns of (int)341.33 = 341 px and rows of 256. For q
     * = 4, m = 1 and the column is 1, giving region (341, 256).
     */
    void AddDiamondBoxCard(int q,  final cBaseInternetScreen.buyGoldInfo info, PagePlaces places, Group page)
    {
        places.pos[q].x+=40;
        places.pos[q].y-=20;
        int m = q/3;
        Image back = screen.CreateImage(screen.LoadLocalTexture("internetRes/diamshop.png"), (int)((q-m*3)*(512f*2/3)), (int)(m*256f),
                (int)(512f*2/3),256);
        screen.SetImageBounds(back, places.pos[q].x, places.pos[q].y+30, places.xSize*1.1f,places.xSize*0.75f*1.1f,Align.center);
        back.setTouchable(Touchable.enabled);
        // Without canPurchase the card is display-only.
        if(screen .canPurchase) {
            back.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    // The shop closes first. The game, client, server name and id are captured at
                    // click time for use in the later callback.
                    onClose();
                    final GdxGame gm = screen.gdxGame;
                    final cNetworkClient cl = gm.netClient;
                    final String name = gm.settings.internetServerName;
                    final int id = gm.settings.internetServerID;
                    screen.gdxGame.PurchaseItem(info.sku, new GdxGame.TransactionListener() {
                        @Override
                        public void OnTransaction(Transaction transaction) {
                            gm.purchaseAccountID = id;

                            // On iOS, the request id, signature and transaction data go into
                            // CheckPurchaseIOS, which is stored on the game and saved before
                            // sending. A null client skips only the send.
                            if (Gdx.app.getType() == Application.ApplicationType.iOS) {
                                gm.msgPurchaseIOS = new cSocketMessage.CheckPurchaseIOS();
                                gm.msgPurchaseIOS.packageName = "com.example.cardgames2";
                                gm.msgPurchaseIOS.productId = info.sku;
                                gm.msgPurchaseIOS.token = transaction.getRequestId();
                                gm.msgPurchaseIOS.json = transaction.getTransactionDataSignature();
                                gm.msgPurchaseIOS.add = transaction.getTransactionData();
                                gm.msgPurchaseIOS.plName = name;

                                gm.SavePurchase();

                                if (cl != null)
                                    cl.SendObject(gm.msgPurchaseIOS);
                            } else {
                                // On other platforms, the message carries the request id and a
                                // product id that gets a fixed prefix when the game's
                                // store-variant flag is set. It is saved, reported through
                                // sendPurchaseEvent, then sent if a client exists.
                                gm.msgPurchaseAndroid = new cSocketMessage.cCheckPurchase();
                                gm.msgPurchaseAndroid.packageName = "com.example.cardgames2";

                                gm.msgPurchaseAndroid.productId = (screen.gdxGame.RuStoreVersion ? "rustore@" : "") + info.sku;

                                gm.msgPurchaseAndroid.tokenId = transaction.getRequestId();
                                gm.SavePurchase();

                                gm.sendPurchaseEvent(transaction, gm.GetPurchaseInfoObject(info.sku));

                                if (cl != null)
                                    cl.SendObject(gm.msgPurchaseAndroid);
                            }
                        }
                    });
                }
            });
        }

        page.addActor(back);

        // The diamond amount label sits 30 below the tile center and ignores touches, so clicks
        // reach the tile.
        Label txt = screen.CreateLabel(GdxGame.diamNum[q], screen.gdxGame.segoeFontBold, Color.WHITE, back.getX(Align.center), back.getY(Align.center)-30,
                0.8f, 0.8f,Align.top);
        txt.setTouchable(Touchable.disabled);
        page.addActor(txt);

        // A tag below the tile shows info.purchInfo instead of a price.
        Image listBack = screen.CreateImage("universal/listochek.png", 0, 0, 512,205);
        screen.SetImageBounds(listBack,  back.getX(Align.center), back.getY(Align.bottom)-50, places.xSize+60, (places.xSize+20)/2,Align.center);
        listBack.setColor(Color.WHITE);
        page.addActor(listBack);

        page.addActor(screen.CreateLabel(info.purchInfo, screen.gdxGame.segoeFont, Color.BLACK,
                listBack.getX(Align.center), listBack.getY(Align.center)+10, 0.45f,0.5f,Align.center));
    }

    //ПРОФИЛЬ.
    Group[] listPrice;
    /**
     * Tag groups for lists, patterns and frames. They are filled only when the matching picker
     * opens and are rebuilt on every opening, which is why the Check methods skip null entries.
     */
    Group[] uzorPrice;
    Group[] framePrice;
    /**
     * These profile-page images have their drawables swapped when a picker selects a new element.
     * Each caption is visible only while its "none" state is shown.
     */
    Image profileListImage;
    Image profileUzorImage;
    Label uzorLabel;
    Image profileFrameImage;
    Label frameLabel;
    static String[] uzorStr = new String[]{"Узор","Візерунок", "Pattern"};
    static String[] frameStr = new String[]{"Рамка", "Рамка", "Frame"};

    /**
     * Uses the first three cells of a 5-cell, 3-per-row grid for the list, pattern and frame,
     * taken from selfProfile. A negative listAdd or avatarFrame means none and shows the
     * nine-patch with its caption. Otherwise the sheet frame is shown and the caption is created
     * but hidden, so the pickers can toggle it later.
     */
    void InitButtonProfile(cAlphaGroup button, final Group page)
    {
        String[] str = new String[]{"Профиль", "Профіль", "Profile"};
        InitTextToButton(button, str[screen.GetLang()]);

        PagePlaces places = InitPlaces(5, 3, 0.7f, 1.2f);

        cBaseInternetScreen.cProfileVisualParam param = screen.ReadVisualParam(screen.selfProfile);

        listPrice = new Group[screen.gdxGame.settings.numProfileLists];
        uzorPrice = new Group[screen.gdxGame.settings.numProfileUzor];
        framePrice = new Group[screen.gdxGame.settings.numProfileFrames];

        // The list texture is picked by the numeric list index in the file name.
        profileListImage = screen.CreateImage(screen.LoadLocalTexture("internetRes/listAccount"+(int)param.list+".png"), 0, 0,
                512,373);

        AddImage(page, profileListImage, places.pos[0], places.xSize, places.ySize, -70, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                ShowListPresent(page);
            }
        });

        if(param.listAdd<0)
        {
            profileUzorImage = new Image(ninePatch);
            AddImage(page, profileUzorImage, places.pos[1], places.xSize, places.ySize, -70, new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    ShowUzorPresent(page);
                }
            });
            uzorLabel = screen.CreateLabel(uzorStr[screen.GetLang()], screen.gdxGame.segoeFont, screen.textColor, places.pos[1].x, places.pos[1].y+(-70), 0.7f, 0.7f,Align.center);
            page.addActor(uzorLabel);
        }
        else
        {
            int q2=param.listAdd/4;
            profileUzorImage = screen.CreateImage(uzorFrames[q2][param.listAdd-q2*4]);
            AddImage(page, profileUzorImage, places.pos[1], places.xSize, places.ySize, -70, new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    ShowUzorPresent(page);
                }
            });
            uzorLabel = screen.CreateLabel(uzorStr[screen.GetLang()], screen.gdxGame.segoeFont, screen.textColor, places.pos[1].x, places.pos[1].y+(-70), 0.7f, 0.7f,Align.center);
            page.addActor(uzorLabel);
            uzorLabel.setVisible(false);
        }

        if(param.avatarFrame<0)
        {
            profileFrameImage = new Image(ninePatch);
            AddImage(page, profileFrameImage, places.pos[2], places.xSize, places.ySize, -70, new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    ShowFramePresent(page);
                }
            });
            frameLabel = screen.CreateLabel(frameStr[screen.GetLang()], screen.gdxGame.segoeFont, screen.textColor, places.pos[2].x, places.pos[2].y+(-70), 0.7f, 0.7f,Align.center);
            page.addActor(frameLabel);
        }
        else
        {
            int q2=param.avatarFrame/4;
            profileFrameImage = screen.CreateImage(avatarFrames[q2][param.avatarFrame-q2*4]);
            AddImage(page, profileFrameImage, places.pos[2], places.xSize, places.ySize, -70, new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    ShowFramePresent(page);
                }
            });
            frameLabel = screen.CreateLabel(frameStr[screen.GetLang()], screen.gdxGame.segoeFont, screen.textColor, places.pos[2].x, places.pos[2].y+(-70), 0.7f, 0.7f,Align.center);
            page.addActor(frameLabel);
            frameLabel.setVisible(false);

        }
    }

    /**
     * Centres the image at pos shifted by yShift, attaches the listener and adds the image to the
     * given group.
     */
    void AddImage(Group page, Image image, Vector2 pos, float sizeX, float sizeY, float yShift, ClickListener listener)
    {
        screen.SetImageBounds(image, pos.x, pos.y+yShift, sizeX, sizeY, Align.center);
        image.addListener(listener);
        page.addActor(image);
    }

    /**
     * Hides the page and opens an empty view with only Close, registering it as activePresent so a
     * tab switch can remove it. The caller fills in the rest.
     */
    Group CreateBasePresent(final Group parrent)
    {
        parrent.setVisible(false);
        final Group present = new Group();
        present.addActor(CreateButton(buttonsPos[0].x+buttonSize.x/2+100+350,40, 250, 100, new String[]{"Закрыть", "Закрити", "Close"}[screen.GetLang()], Align.bottomLeft,
                new ClickListener() {@Override public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    present.remove();
                    present.clear();
                    parrent.setVisible(true);
                    activePresent=null;
                }
                }));
        addActor(present);
        activePresent = present;
        return present;
    }

    Image[] allListsImages;
    Image[] allUzorImages;
    Image[] allFramesImages;

    /**
     * Reuses the profile page grid, so numProfileLists must not exceed 5. List 0 and owned lists
     * are selectable, and picking an unselected one re-tints all lists, sends kind 0 with the
     * index and updates the profile page image. An unowned list with enough diamonds opens a
     * confirmation that sends the same message.
     */
    void ShowListPresent(Group page)
    {
        Group present = CreateBasePresent(page);
        PagePlaces places = InitPlaces(5, 3, 0.7f, 1.2f);
        cBaseInternetScreen.cProfileVisualParam param = screen.ReadVisualParam(screen.selfProfile);
        allListsImages = new Image[screen.gdxGame.settings.numProfileLists];


        for(int q=0;q<screen.gdxGame.settings.numProfileLists;q++)
        {
            listPrice[q] = new Group();
            Image listImg = screen.CreateImage(screen.LoadLocalTexture("internetRes/listAccount"+q+".png"), 0, 0,
                    512,373);

            allListsImages[q] = listImg;
            if(param.list !=q)
                listImg.setColor(disableColor);

            final int listIndex = q;
            AddImage(present, listImg, places.pos[q], places.xSize, places.ySize, -70, new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    if(listIndex ==0||screen.profileListActive.get(listIndex))
                    {
                        // Unselected lists carry disableColor, whose red is 0.7, so this detects a
                        // click on a list that is not already selected.
                        if(allListsImages[listIndex].getColor().r <1f)
                        {
                            for(int q=0;q<screen.gdxGame.settings.numProfileLists;q++)
                                allListsImages[q].setColor(disableColor);
                            allListsImages[listIndex].setColor(Color.WHITE);

                            screen.gdxGame.netClient.SendObject(new cSocketMessage.cBuyProfileElement((byte)0, (byte) listIndex));
                            profileListImage.setDrawable(screen.CreateDrawable(screen.LoadLocalTexture("internetRes/listAccount"+listIndex+".png"), 0, 0,
                                    512,373));
                        }
                    } else
                        if(screen.diamondPoints >=screen.profileElementPrice)
                        {
                            // The dialog text uses settings.language directly rather than GetLang.
                            final String question =  new String[]{"Купить лист профиля?", "Купити лист профілю?", "Buy profile base?"}[screen.gdxGame.settings.language];
                            ClickListener yes = new ClickListener() {@Override public void clicked(InputEvent event, float x, float y) {
                                super.clicked(event, x, y);
                                screen.gdxGame.netClient.SendObject(new cSocketMessage.cBuyProfileElement((byte)0, (byte) listIndex));
                            }};
                            cSimpleDialog dialog = screen.CreateSimpleQuestionDialog(question, yes);
                            screen.ShowSimpleDialog(dialog);
                        }
                }
            });
            if(q>0)
                if(!screen.profileListActive.get(q))
                {
                    AddPriceListocheck(listPrice[q], places, q, screen.profileElementPrice, true,-70);
                    present.addActor(listPrice[q]);
                }
        }
    }

    /**
     * A 15-cell, 5-per-row grid. Cell 0 is the "none" tile and pattern q sits at cell q+1, so
     * numProfileUzor must not exceed 14. Selection is detected by alpha below 1, so halfWhiteColor
     * must carry alpha below 1.
     */
    void ShowUzorPresent(Group page)
    {
        Group present = CreateBasePresent(page);
        PagePlaces places = InitPlaces(15, 5, 0.7f, 1.2f);
        cBaseInternetScreen.cProfileVisualParam param = screen.ReadVisualParam(screen.selfProfile);
        allUzorImages = new Image[screen.gdxGame.settings.numProfileUzor];

        final Image uzor = new Image(ninePatch);
        if(param.listAdd>=0)
            uzor.setColor(screen.halfWhiteColor);
        AddImage(present, uzor, places.pos[0], places.xSize, places.ySize, -70, new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if(uzor.getColor().a <1f)
                {
                    for(int q=0;q<screen.gdxGame.settings.numProfileUzor;q++)
                        allUzorImages[q].setColor(screen.halfWhiteColor);
                    uzor.setColor(Color.WHITE);

                    // Index -1 with kind 1 clears the pattern, and the profile page returns to the
                    // nine-patch with its caption shown.
                    screen.gdxGame.netClient.SendObject(new cSocketMessage.cBuyProfileElement((byte)1, (byte) -1));
                    profileUzorImage.setDrawable(new Image(ninePatch).getDrawable());
                    if(uzorLabel!=null)
                        uzorLabel.setVisible(true);
                }
            }
        });

        for(int q=0;q<screen.gdxGame.settings.numProfileUzor;q++)
        {
            uzorPrice[q] = new Group();
            int q2=q/4;
            Image uzorImg = screen.CreateImage(uzorFrames[q2][q-q2*4]);

            allUzorImages[q] = uzorImg;
            if(param.listAdd !=q)
                uzorImg.setColor(screen.halfWhiteColor);

            final int uzorIndex = q;
            AddImage(present, uzorImg, places.pos[q+1], places.xSize, places.ySize, -70, new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    if(screen.profileUzorActive.get(uzorIndex))
                    {
                        if(allUzorImages[uzorIndex].getColor().a <1f)
                        {
                            for(int q=0;q<screen.gdxGame.settings.numProfileUzor;q++)
                                allUzorImages[q].setColor(screen.halfWhiteColor);
                            uzor.setColor(screen.halfWhiteColor);
                            allUzorImages[uzorIndex].setColor(Color.WHITE);

                            screen.gdxGame.netClient.SendObject(new cSocketMessage.cBuyProfileElement((byte)1, (byte) uzorIndex));
                            int q2=uzorIndex/4;
                            profileUzorImage.setDrawable( screen.CreateDrawable(uzorFrames[q2][uzorIndex-q2*4]));
                            if(uzorLabel!=null)
                                uzorLabel.setVisible(false);
                        }
                    } else
                    if(screen.diamondPoints >=screen.profileElementPrice)
                    {
                        final String question =  new String[]{"Купить узор для профиля?", "Купити візерунок для профілю?", "Buy a pattern for a profile?"}[screen.gdxGame.settings.language];
                        ClickListener yes = new ClickListener() {@Override public void clicked(InputEvent event, float x, float y) {
                            super.clicked(event, x, y);
                            screen.gdxGame.netClient.SendObject(new cSocketMessage.cBuyProfileElement((byte)1, (byte) uzorIndex));
                        }};
                        cSimpleDialog dialog = screen.CreateSimpleQuestionDialog(question, yes);
                        screen.ShowSimpleDialog(dialog);
                    }
                }
            });

            if(!screen.profileUzorActive.get(q))
            {
                // The tag uses cell q+1 to match the shifted image.
                AddPriceListocheck(uzorPrice[q], places, q+1, screen.profileElementPrice, true, -70);
                present.addActor(uzorPrice[q]);
            }
        }
    }

    /**
     * Same flow as the pattern picker, using kind 2, avatarFrames, framePrice and frameLabel.
     * numProfileFrames must not exceed 14.
     */
    void ShowFramePresent(Group page)
    {
        Group present = CreateBasePresent(page);
        PagePlaces places = InitPlaces(15, 5, 0.7f, 1.2f);
        cBaseInternetScreen.cProfileVisualParam param = screen.ReadVisualParam(screen.selfProfile);
        allFramesImages = new Image[screen.gdxGame.settings.numProfileFrames];

        final Image framVal = new Image(ninePatch);
        if(param.avatarFrame>=0)
            framVal.setColor(screen.halfWhiteColor);
        AddImage(present, framVal, places.pos[0], places.xSize, places.ySize, -70, new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if(framVal.getColor().a <1f)
                {
                    for(int q=0;q<screen.gdxGame.settings.numProfileFrames;q++)
                        allFramesImages[q].setColor(screen.halfWhiteColor);
                    framVal.setColor(Color.WHITE);

                    // Index -1 with kind 2 removes the avatar frame, and the profile page shows
                    // the empty tile with its caption.
                    screen.gdxGame.netClient.SendObject(new cSocketMessage.cBuyProfileElement((byte)2, (byte) -1));
                    profileFrameImage.setDrawable( new Image(ninePatch).getDrawable());
                    if(frameLabel!=null)
                        frameLabel.setVisible(true);
                }
            }
        });

        for(int q=0;q<screen.gdxGame.settings.numProfileFrames;q++)
        {
            framePrice[q] = new Group();
            int q2=q/4;
            Image frameImg = screen.CreateImage(avatarFrames[q2][q-q2*4]);

            allFramesImages[q] = frameImg;
            if(param.avatarFrame !=q)
                frameImg.setColor(screen.halfWhiteColor);

            final int uzorIndex = q;
            AddImage(present, frameImg, places.pos[q+1], places.xSize, places.ySize, -70, new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    if(screen.profileFrameActive.get(uzorIndex))
                    {
                        if(allFramesImages[uzorIndex].getColor().a <1f)
                        {
                            for(int q=0;q<screen.gdxGame.settings.numProfileFrames;q++)
                                allFramesImages[q].setColor(screen.halfWhiteColor);
                            framVal.setColor(screen.halfWhiteColor);
                            allFramesImages[uzorIndex].setColor(Color.WHITE);

                            screen.gdxGame.netClient.SendObject(new cSocketMessage.cBuyProfileElement((byte)2, (byte) uzorIndex));
                            int q2=uzorIndex/4;
                            profileFrameImage.setDrawable( screen.CreateDrawable(avatarFrames[q2][uzorIndex-q2*4]));
                            if(frameLabel!=null)
                                frameLabel.setVisible(false);
                        }
                    } else
                    if(screen.diamondPoints >=screen.profileElementPrice)
                    {
                        final String question =  new String[]{"Купить рамку для аватара?", "Купити рамку для аватара?", "Buy avatar frame?"}[screen.gdxGame.settings.language];
                        ClickListener yes = new ClickListener() {@Override public void clicked(InputEvent event, float x, float y) {
                            super.clicked(event, x, y);
                            screen.gdxGame.netClient.SendObject(new cSocketMessage.cBuyProfileElement((byte)2, (byte) uzorIndex));
                        }};
                        cSimpleDialog dialog = screen.CreateSimpleQuestionDialog(question, yes);
                        screen.ShowSimpleDialog(dialog);
                    }
                }
            });
            if(!screen.profileFrameActive.get(q))
            {
                // The frame's tag is placed in cell q+1, matching its image.
                AddPriceListocheck(framePrice[q], places, q+1, screen.profileElementPrice, true, -70);
                present.addActor(framePrice[q]);
            }
        }
    }

}
