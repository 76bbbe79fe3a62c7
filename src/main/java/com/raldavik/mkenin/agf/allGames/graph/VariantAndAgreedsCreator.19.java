package com.raldavik.mkenin.agf.allGames.graph;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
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
import com.badlogic.gdx.utils.Array;
import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.agf.agreeds.BaseAgreed;
import com.raldavik.mkenin.agf.graph.FadeImage;
import com.raldavik.mkenin.agf.graph.TextActor;
import com.raldavik.mkenin.agf.settings.cSettings;

import java.util.HashMap;

public class VariantAndAgreedsCreator {
    GdxGame game;
    Color blueColor= new Color(0.18f,0.38f,0.8f,1);
    String[] title={"Договоренности", "Домовленостi","Agreeds"};

    Group curVariantGroup;

    Group agreedGroup;
    Group agreedGroupElements;
    Image butDwn, butUp;

    Vector2 agreedListSize, agreedListPos;

    float minAgreedY,maxAgreedY;

    float mul;
    float lineSY, startX;
    Vector2 startPos;
    Vector2 setRoundSize;
    Vector2[] setPosYes=new Vector2[50];
    Vector2[] setPosNo=new Vector2[50];

    Group _layer;
    BaseAgreed currentAgreed;

    HashMap<String,cElemClickListeners> clickListeners=new HashMap<String,cElemClickListeners>();

    public static class cAgreedChecker
    {
        public void check(){}
        public void uncheck(){}
    }
    static class cElemClickListeners{
        ClickListener yesListener;
        ClickListener noListener;
    }

    int currendAgreedGameCode= -1;

    int prevAgreedGameCode= -1;
    boolean currentAgreedEdit=false;

    Array<Actor> agreedAddition=new Array<>();

    void InitAgreeds()
    {

        // A negative code means no game is selected; nothing is built or shown.
        if(currendAgreedGameCode<0) return;

        if(_layer==null){ //without a layer the list is shown on the game's stage
            Gdx.input.setInputProcessor(game.stage);
        }

        boolean mustInit=currentAgreed==null;

        // The list is rebuilt only when the game code changes, when the edit state (no
        // currentAgreed) flips, or on every call in an internet game. Otherwise the built group is
        // reused and only shown again.
        if(currendAgreedGameCode!= prevAgreedGameCode || mustInit!=currentAgreedEdit || game.settings.internetGame)
        {
            currentAgreedEdit=mustInit;

            clickListeners.clear();

            if(agreedGroup!=null) {

                agreedGroup.remove();

                for (int i = 0; i < agreedAddition.size; i++)
                    agreedAddition.get(i).remove();
                agreedAddition.clear();

                if (butDwn != null)
                    butDwn.remove();
                if (butUp != null)
                    butUp.remove();

                // The elements group is emptied but kept as a child of agreedGroup. The fade,
                // background and caption stay and are reused, so only rows, scroll buttons and
                // extra actors are rebuilt.
                agreedGroupElements.clear();
            }
            else {

                agreedGroup=new Group();

                agreedGroupElements=new Group();

                Image fadeBack=new Image(game.assets.LoadTexture("universal/dialogFadeBack.png"));
                // Integer arithmetic: 640*1920/1440 = 853 (853.33 truncated). The y centre 426.5
                // is half of 853, so the fade covers 0..853.
                fadeBack.setSize(GdxGame.SCREEN_WIDTH, 640*1920/1440);
                fadeBack.setPosition(GdxGame.SCREEN_WIDTH/2f, 426.5f, Align.center);
                fadeBack.addListener(new ClickListener(){
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        CloseAgreed();
                    }
                });
                agreedGroup.addActor(fadeBack);

                Image backList=new Image(new TextureRegion(game.assets.LoadTexture("universal/agreedList.png"), 0,0,1024,720));
                backList.setSize(agreedListSize.x, agreedListSize.y);
                backList.setPosition(agreedListPos.x, agreedListPos.y, Align.center);
                backList.addListener(new DragListener(){
                    @Override
                    public void drag(InputEvent event, float x, float y, int pointer) {
                        // Dragging is ignored while all rows fit in the window.
                        if(numAgreedLines<9) return;

                        float dx=getDeltaY();
                        DragAgreedElements(dx, false);
                    }
                });
                agreedGroup.addActor(backList);

                TextActor txtCap= new TextActor(game.segoeFont, title[game.settings.language]);
                txtCap.setScale(1.2f);
                txtCap.setPosition(agreedListPos.x, agreedListPos.y+agreedListSize.y/2 -30*3,Align.center);
                txtCap.setColor(blueColor);
                txtCap.setTouchable(Touchable.disabled);
                agreedGroup.addActor(txtCap);
            }

            // Rows are indexed by numAgreedLines into a fresh 50-slot array, so one game can add
            // at most 50 lines. setPosYes and setPosNo have the same 50-slot capacity.
            allRounds=new agreedRound[50];
            numAgreedLines=0;

            if(currendAgreedGameCode==0){
                InitAgreedsFool();
            }
            else if(currendAgreedGameCode==1){
                InitAgreeds1000();
            }
            else if(currendAgreedGameCode==2){
                InitAgreedsDeberc();
            }
            else if(currendAgreedGameCode==4){
                InitAgreedsPoker();
            }
            else if(currendAgreedGameCode==5){
                InitAgreedsMinelor();
            }
            else if(currendAgreedGameCode==6){
                InitAgreeds101();
            }
            else if(currendAgreedGameCode==7){
                InitAgreedsOdessa();
            }
            else if(currendAgreedGameCode==9){
                InitAgreedsTalvotix();
            }
            else if(currendAgreedGameCode==10){
                InitAgreedsDomino();
            }
            else if(currendAgreedGameCode==12){
                InitAgreedsHearts();
            }
            else if(currendAgreedGameCode==13){
                InitAgreedsKing();
            }
            else if(currendAgreedGameCode==14){
                InitAgreedsKozel();
            }
            else if(currendAgreedGameCode==15){
                InitAgreedsTerc();
            }
            else if(currendAgreedGameCode==16){
                InitAgreedsDots();
            }
            else if(currendAgreedGameCode==20){
                InitAgreedsUNO();
            }
            else if(currendAgreedGameCode==21){
                InitAgreedsParchis();
            }
            else if(currendAgreedGameCode==22){
                InitAgreedsHrap();
            }
            else if(currendAgreedGameCode==23){
                InitAgreedsPreferanse();
            }
            else if(currendAgreedGameCode==24){
                InitAgreedsBura();
            }
            else if(currendAgreedGameCode==25){
                InitAgreeds21();
            }
            else if(currendAgreedGameCode==27){
                InitAgreedsRams();
            }
            else if(currendAgreedGameCode== cSettings.GAME_CODE.FURT.ordinal()){
                InitAgreedsFurt();
            }

            // Eight rows fit in the visible window (setPosYes[0]..[7]), so scroll buttons appear
            // only from the ninth row on. The drag listener uses the same limit.
            if(numAgreedLines>8) {
                butDwn = new Image(game.assets.LoadTexture("universal/butDwn.png"));
                butDwn.setSize(150, 150);
                butDwn.setPosition(agreedListPos.x + agreedListSize.x / 2 + 80, agreedListPos.y - agreedListSize.y * 0.4f, Align.center);
                butDwn.setTouchable(Touchable.enabled);
                butDwn.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        // Fixed step of 500 per click; the up button uses -500.
                        DragAgreedElements(500, true);
                    }
                });
                agreedGroup.addActor(butDwn);

                // The up button reuses the down arrow texture. The origin is set to the centre
                // before the 180° rotation so the image turns in place rather than around its
                // corner.
                butUp = new Image(game.assets.LoadTexture("universal/butDwn.png"));
                butUp.setSize(150, 150);
                butUp.setPosition(agreedListPos.x + agreedListSize.x / 2 + 80, agreedListPos.y + agreedListSize.y * 0.4f, Align.center);
                butUp.setOrigin(Align.center);
                butUp.setRotation(180);
                butUp.setTouchable(Touchable.enabled);
                butUp.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        DragAgreedElements(-500, true);
                    }
                });
                agreedGroup.addActor(butUp);
            }

            // Re-adding moves the elements group to the end of agreedGroup's children, so rows are
            // drawn above the background and caption, including when the group is reused.
            agreedGroup.addActor(agreedGroupElements);

            // The close button is sized from the list height, e.g. a height of 720 gives about
            // 84.7, and is inset from the top-right corner by that size.
            float crossSize=agreedListSize.y/8.5f;

            Image closeListButton=new Image(new TextureRegion(game.assets.LoadTexture("universal/closeButton.png"), 0,0,128,128));
            closeListButton.setSize(crossSize, crossSize);
            closeListButton.setPosition(agreedListPos.x + agreedListSize.x / 2-crossSize*0.75f, agreedListPos.y+agreedListSize.y/2-crossSize, Align.center);
            closeListButton.addListener(new ClickListener(){
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    CloseAgreed();
                }
            });
            agreedGroup.addActor(closeListButton);

            if(_layer!=null) {
                _layer.addActor(agreedGroup);
                agreedGroup.toFront();
            }
        }

        // Recorded after every call, rebuilt or not, so the next call compares against what is
        // currently shown.
        currentAgreedEdit=mustInit;
        prevAgreedGameCode= currendAgreedGameCode;

        agreedGroup.setVisible(true);

        // Group.addActor first detaches the actor from any parent, so adding on every call never
        // duplicates the list. toFront keeps it above whatever was added to the layer since.
        if(_layer!=null) {
            _layer.addActor(agreedGroup);
            agreedGroup.toFront();
        }

    }

    public void ResetAgreed()
    {
        // -1 never equals a code that passes the check in InitAgreeds, so the next call always
        // rebuilds.
        prevAgreedGameCode=-1;
    }

    public static class cStartVariantListener
    {
        public void OnClick(){}
    }

    /**
     * A new group is built on every call and starts hidden. Both the fade and the button save
     * agreeds before hiding; only the button calls whenClick.
     */
    public void LoadBaseVariant(cStartVariantListener whenClick)
    {
        curVariantGroup=new Group();

        Image fadeBack=new Image(game.assets.LoadTexture("universal/dialogFadeBack.png"));
        fadeBack.setSize(GdxGame.SCREEN_WIDTH, 640*1920/1440);
        fadeBack.setPosition(GdxGame.SCREEN_WIDTH/2f, 426.5f, Align.center);
        fadeBack.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                game.playSound(game.assets.clickSound);
                game.settings.saveAgreeds();
                curVariantGroup.setVisible(false);
            }
        });
        curVariantGroup.addActor(fadeBack);

        Image backList=new Image(new TextureRegion(game.assets.LoadTexture("universal/baseGameVariant.png"), 28,24,640,920));
        // The panel is a 387x570 layout scaled by mul.
        backList.setSize(mul*387, mul*570);
        backList.setPosition(GdxGame.SCREEN_WIDTH/2f, 426.5f, Align.center);
        curVariantGroup.addActor(backList);

        Image buttonVariant;
        if(game.settings.language==0)
        {
            buttonVariant=new Image(new TextureRegion(game.assets.LoadTexture("universal/baseGameVariant.png"), 678,755,345,76));
            buttonVariant.setSize(mul*345*0.65f, mul*76*0.65f);
            buttonVariant.setPosition(startPos.x,startPos.y, Align.center);

        }
        else if(game.settings.language==1)
        {
            buttonVariant=new Image(new TextureRegion(game.assets.LoadTexture("universal/baseGameVariant.png"), 518,948,506,76));
            buttonVariant.setSize(mul*506*0.65f, mul*76*0.65f);

        }
        else
        {
            buttonVariant=new Image(new TextureRegion(game.assets.LoadTexture("universal/baseGameVariant.png"), 786,857,237,77));
            buttonVariant.setSize(mul*237*0.65f, mul*77*0.65f);
        }

        buttonVariant.setPosition(startPos.x,startPos.y, Align.center);
        buttonVariant.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                curVariantGroup.setVisible(false);
                game.settings.saveAgreeds();
                whenClick.OnClick();
            }
        });
        curVariantGroup.addActor(buttonVariant);

        curVariantGroup.setVisible(false);

        if(_layer!=null) {
            _layer.addActor(curVariantGroup);
        }
    }

    /**
     * One toggle row. A row is enabled only while its parrent is checked and its antiParrent is
     * unchecked; a disabled row is drawn at alpha 0.35 and ignores clicks.
     */
    static class agreedRound{
        agreedRound[] child=new agreedRound[10];
        int numChild=0;

        FadeImage image;
        boolean checked;

        agreedRound parrent, antiParrent;

        agreedRound(FadeImage image, boolean checked, agreedRound parrent, agreedRound antiparrent){
            this.image=image;
            this.checked=checked;

            this.parrent=parrent;
            antiParrent=antiparrent;

            // The row registers itself as a child of both its parrent and antiParrent, so each row
            // can have at most 10 dependents in total.
            if(parrent!=null){
                parrent.child[parrent.numChild]=this;
                parrent.numChild++;
            }
            if(antiparrent!=null){
                antiparrent.child[antiparrent.numChild]=this;
                antiparrent.numChild++;
            }

        }
    }
    int numAgreedLines=0;
    agreedRound[] allRounds=new agreedRound[50];

    agreedRound AddAgreedLine(String name, String yesName, String noName, cAgreedChecker onChecks, boolean default_val)
    {
        return AddAgreedLine(name, yesName, noName, onChecks, default_val,null, null,"");
    }

    agreedRound AddAgreedLine(String name, String yesName, String noName, cAgreedChecker onChecks, boolean default_val,  agreedRound par)
    {
        return AddAgreedLine(name, yesName, noName, onChecks, default_val,par, null, "");
    }

    agreedRound AddAgreedLine(String name, String yesName, String noName, cAgreedChecker onChecks, boolean default_val,  agreedRound par, agreedRound anti)
    {
        return AddAgreedLine(name, yesName, noName, onChecks, default_val,par, anti, "");
    }

    agreedRound AddAgreedLine(String name, String yesName, String noName, cAgreedChecker onChecks, boolean default_val,  agreedRound par, agreedRound anti, String nameClick)
    {
        // Row n sits n*lineSY below the first slot; e.g. a first slot at y=700 with lineSY=60 puts
        // row 3 at y=520.
        float py=setPosYes[0].y - numAgreedLines *lineSY;

        cElemClickListeners listeners=null;
        // Only rows with a non-empty nameClick are reachable through ClickYes/ClickNo. Their
        // listener pair is filled only when onChecks is non-null.
        if(nameClick.length()>0) listeners=new cElemClickListeners();

        final TextActor txtEnad=  new TextActor(game.segoeFont,name);
        txtEnad.setScale(0.56f);
        txtEnad.setPosition(startX,py, Align.left);
        txtEnad.setColor(blueColor);
        txtEnad.setTouchable(Touchable.disabled);
        txtEnad.usePositionFade(maxAgreedY,minAgreedY,20, game.fadeShader);
        agreedGroupElements.addActor(txtEnad);

        final TextActor txtYes=  new TextActor(game.segoeFont,yesName);
        txtYes.setScale(0.56f);
        txtYes.setPosition(setPosYes[0].x,py,Align.center);
        txtYes.setColor(blueColor);
        txtYes.usePositionFade(maxAgreedY,minAgreedY,20, game.fadeShader);
        if(onChecks!=null)
        {
            final int nLine=numAgreedLines;
            final cAgreedChecker listener=onChecks;
            final ClickListener checkListener=new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // Clicks on rows scrolled above the first slot, or more than 40 below the
                    // eighth, are ignored. This also applies to clicks made through ClickToElem.
                    if(txtYes.getY(Align.bottom)>setPosYes[0].y) return; //no visible
                    if(txtYes.getY(Align.top)<setPosYes[7].y-40) return; //no visible

                    // par and anti must already be created rows, so parents have to be added
                    // before their dependents.
                    if(allRounds[nLine].parrent!=null && allRounds[nLine].parrent.checked==false) return;//not can change
                    if(allRounds[nLine].antiParrent!=null && allRounds[nLine].antiParrent.checked) return;//not can change

                    // Only the round image's x moves to the Yes column; its y is kept so the
                    // current scroll offset is preserved.
                    allRounds[nLine].image.setPosition(setPosYes[0].x,allRounds[nLine].image.getY(Align.center),Align.center);
                    allRounds[nLine].checked=true;

                    listener.check();

                    //change state for childs
                    for(int i=0;i<allRounds[nLine].numChild;i++)
                    {
                        agreedRound chld=allRounds[nLine].child[i];

                        if(chld.parrent==allRounds[nLine]){
                            if(chld.antiParrent==null || chld.antiParrent.checked==false)
                                chld.image.setColor(1,1,1,1);
                        }
                        if(chld.antiParrent==allRounds[nLine]){
                            chld.image.setColor(1,1,1,0.35f);
                        }
                    }
                }
            };

            txtYes.addListener(checkListener);

            if(nameClick.length()>0){
                listeners.yesListener=checkListener;
            }
        }
        agreedGroupElements.addActor(txtYes);

        final TextActor txtNo=  new TextActor(game.segoeFont,noName);
        txtNo.setScale(0.56f);
        txtNo.setPosition(setPosNo[0].x,py,Align.center);
        txtNo.setColor(blueColor);
        txtNo.usePositionFade(maxAgreedY,minAgreedY,20, game.fadeShader);
        if(onChecks!=null)
        {
            final int nLine=numAgreedLines;
            final cAgreedChecker listener=onChecks;
            final ClickListener checkListener=  new ClickListener(){
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    if(txtNo.getY(Align.bottom)>setPosYes[0].y) return; //no visible
                    if(txtNo.getY(Align.top)<setPosYes[7].y-40) return; //no visible

                    if(allRounds[nLine].parrent!=null && allRounds[nLine].parrent.checked==false) return;//not can change
                    if(allRounds[nLine].antiParrent!=null && allRounds[nLine].antiParrent.checked) return;//not can change

                    // Mirror of the Yes handler: the round moves to the No column and dependents
                    // flip the other way.
                    allRounds[nLine].image.setPosition(setPosNo[0].x,allRounds[nLine].image.getY(Align.center),Align.center);
                    allRounds[nLine].checked=false;

                    listener.uncheck();

                    //change state for childs
                    for(int i=0;i<allRounds[nLine].numChild;i++)
                    {
                        agreedRound chld=allRounds[nLine].child[i];

                        if(chld.parrent==allRounds[nLine]){
                            chld.image.setColor(1,1,1,0.35f);
                        }
                        if(chld.antiParrent==allRounds[nLine]){
                            if(chld.parrent==null || chld.parrent.checked)
                            chld.image.setColor(1,1,1,1);
                        }
                    }
                }
            };

            txtNo.addListener(checkListener);

            if(nameClick.length()>0){
                listeners.noListener=checkListener;
            }
        }
        agreedGroupElements.addActor(txtNo);

        final FadeImage roundDisp=new FadeImage(new TextureRegion(game.assets.LoadTexture("universal/agreedList.png"), 13,797,166,76));
        roundDisp.usePositionFade(maxAgreedY,minAgreedY,20,game.fadeShader);
        roundDisp.setSize(setRoundSize.x,setRoundSize.y);
        roundDisp.setTouchable(Touchable.disabled);

        // The initial dimming reflects the parents' state at creation time.
        if(par!=null && par.checked==false)roundDisp.setColor(1,1,1,0.35f);
        if(anti!=null && anti.checked==true)roundDisp.setColor(1,1,1,0.35f);

        if(default_val==true)roundDisp.setPosition(setPosYes[0].x,py,Align.center);
        else roundDisp.setPosition(setPosNo[0].x,py,Align.center);

        agreedGroupElements.addActor(roundDisp);

        allRounds[numAgreedLines]=new agreedRound(roundDisp, default_val, par, anti);

        numAgreedLines++;

        if(nameClick.length()>0)
            clickListeners.put(nameClick,listeners);

        // The row is returned so later lines can pass it as par or anti.
        return  allRounds[numAgreedLines-1];
    }

    void ClickYes(String name)
    {
        ClickToElem(name,true);
    }
    void ClickNo(String name)
    {
        ClickToElem(name,false);
    }
    void ClickToElem(String name, boolean buttonYes)
    {
        cElemClickListeners elemListeners=clickListeners.get(name);
        if(elemListeners!=null)
        {
            // A null event with zero coordinates is passed; the handlers read neither, only the
            // row's current position and state.
            if(buttonYes)    elemListeners.yesListener.clicked(null,0,0);
            else    elemListeners.noListener.clicked(null,0,0);
        }
    }

}
