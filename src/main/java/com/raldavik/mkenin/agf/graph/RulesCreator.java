/*
 * Builds a rules screen for a named game as one scene2d Group: a background, a back arrow, up to
 * six page buttons, a title and one scrolling text page per button. Create runs LoadRules, then
 * InitPos, then LoadRulesResources, and this order matters because actor creation reads the text
 * lists and the layout positions that the first two steps fill. activePage is shared by the button
 * listeners, the background drag listener and AddTextPages, and it decides which page is shown and
 * scrolled. Closing, by the arrow or the BACK key, detaches the group and passes control to the
 * subclass through onClose.
 */
package com.raldavik.mkenin.agf.graph;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.agf.gamedev.cGameRectangle;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Subclasses supply onClose, which runs after the rules group has been detached and hidden.
 */
public abstract class RulesCreator {

    GdxGame gdxGame;
    /**
     * InitPos replaces this value before any layout uses it.
     */
    Vector2 buttonSize = new Vector2(200, 80);
    Vector2[] buttonsPos;
    Vector2 arrowPos;
    Vector2 ArrowSize;

    int activePage = 0;

    Group rulesGroup;
    CopyOnWriteArrayList<String> titleAndbuttonsText = new CopyOnWriteArrayList<>();
    CopyOnWriteArrayList<String>[] rulesTextPage;

    float mul;
    Vector2 touchPoint;
    cGameRectangle arrowBounds;
    cGameRectangle[] buttonsBounds;
    String gmName;

    /**
     * Vertical offset added to the starting y of every page in AddTextPages.
     */
    float pageShifting = 0;

    public RulesCreator(GdxGame gdxGame)
    {
        this.gdxGame = gdxGame;
        mul = GdxGame.SCREEN_HALF_WIDTH/1024f;
        touchPoint = new Vector2();
    }

    /**
     * A repeat call with the same game name returns the cached group unchanged. A different name
     * detaches and empties the old group before reloading. Only the button list needs explicit
     * clearing here, because LoadRules allocates fresh page lists.
     */
    public Group Create(String gmName)
    {
        if (rulesGroup != null)
        {
            if (this.gmName.equals(gmName))
                return rulesGroup;
            rulesGroup.remove();
            rulesGroup.clear();
            // ReadTextFile appends, so without this the new game's title and labels would follow
            // the old ones.
            titleAndbuttonsText.clear();
        }
        else
            rulesGroup = new Group();
        this.gmName = gmName;
        activePage = 0;

        LoadRules(gmName);
        InitPos();

        LoadRulesResources();
        gdxGame.ShowBannerBottom();
        return rulesGroup;
    }


    void InitPos()
    {
        // 853 is the layout height used throughout this class. For a 1280-wide screen, ArrowSize
        // is (213.3, 106.6) × 0.7 = (149.3, 74.6) and h = (853 − 74.6 − 55) / 7.5 ≈ 96.4, so six
        // buttons plus the arrow fit above the bottom.
        ArrowSize = new Vector2(GdxGame.SCREEN_WIDTH/6f,106.625f).scl(0.7f);
        float SpaceBetweenButtons = GdxGame.SCREEN_WIDTH/19.5f;
        float h =  (853-ArrowSize.y-55)/7.5f;
        buttonSize = new Vector2(GdxGame.SCREEN_WIDTH/5.1f, h);


        // Exactly six slots are laid out, and buttons are placed at buttonsPos[i], so a button
        // file may name at most six pages. With h ≈ 96.4 the centres step down by 101.4 from 853 −
        // 48.2 − 20 ≈ 784.8 to about 277.6 for the sixth slot.
        buttonsPos = new Vector2[6];

        for (int i = 0; i < buttonsPos.length; i++)
            buttonsPos[i] = new Vector2(buttonSize.x/2 + SpaceBetweenButtons, 853 - buttonSize.y/2 - 20 - (h+5) * i);

        // The arrow sits one button height below the sixth slot, in the same column. This row
        // (buttonsPos[5].y − buttonSize.y) is also the lower scroll and fade limit for the text.
        arrowPos = new Vector2(buttonsPos[0].x , buttonsPos[5].y - buttonSize.y);
        InitBounds();
    }

    void InitBounds()
    {
        arrowBounds = new cGameRectangle(arrowPos, ArrowSize);

        buttonsBounds = new cGameRectangle[buttonsPos.length];
        for (int i = 0; i < buttonsPos.length; i++)
            buttonsBounds[i] = new cGameRectangle(buttonsPos[i], buttonSize);
    }

    public void LoadRulesResources()
    {

        // The 5-pixel borders of the nine-patch keep the button corners unstretched when the image
        // is sized to buttonSize.
        NinePatch ninePatch = new NinePatch(gdxGame.assets.LoadTexture("universal/9partBut.png"), 5, 5, 5, 5);


        // A 1024-wide region is taken, with its height set by the screen aspect, and is then
        // stretched over the full layout area.
        Image rulesBack = gdxGame.CreateImage("backgrounds/rulesBack.jpg", 0, 0, 1024, (int)(1024f/GdxGame.screenAspect));
        rulesBack.setSize(GdxGame.SCREEN_WIDTH,853);
        rulesBack.addListener(new DragListener(){ @Override
            public void drag (InputEvent event, float x, float y, int pointer) {

            // Children are only the page's non-empty lines. A page made only of blank lines has
            // none and does not scroll.
            float d = getDeltaY();
            if (textPages[activePage].getChildren().size == 0)
                return;

            // scrolling stops once the first or last line reaches its limit
            if (d < 0 && textPages[activePage].getChildren().get(0).getY(Align.center) <= 728)
                return;
            // A positive d moves the lines up, and it is refused once the last line's centre
            // reaches the arrow row. The int cast truncates that limit.
            if (d > 0)
            {
                int index = textPages[activePage].getChildren().size-1;
                if (textPages[activePage].getChildren().get(index).getY(Align.center) >=  (int)(buttonsPos[5].y - buttonSize.y))
                    return;
            }
            // TextActor.moveBy shifts each line from its stored anchor, so the spacing between
            // lines is kept.
            for (Actor ac : textPages[activePage].getChildren())
                ac.moveBy(0, d);

        }});
        rulesGroup.addActor(rulesBack);

        Image arrowBack = gdxGame.CreateImage("universal/arrowBack.png", 0, 0, 128, 64);
        SetImageBounds(arrowBack, arrowPos.x, arrowPos.y, ArrowSize.x, ArrowSize.y, Align.center);
        arrowBack.addListener(new ClickListener() { @Override
        public void clicked(InputEvent event, float x, float y) {
            super.clicked(event, x, y);
            gdxGame.playSound(gdxGame.assets.clickSound);
            Close();
        }});
        rulesGroup.addActor(arrowBack);

        // There is one button per label line. If neither button file yields a line, the size is −1
        // here and the array allocation throws.
        buttons = new cAlphaGroup[titleAndbuttonsText.size()-1];
        for (int i = 0; i < titleAndbuttonsText.size()-1; i++)
        {
            // This is a final copy so each listener remembers its own page.
            final int pageIndex = i;
            cAlphaGroup buttonGroup = new cAlphaGroup();

            Image button = new Image(ninePatch);
            SetImageBounds(button, buttonsPos[i].x, buttonsPos[i].y, buttonSize.x, buttonSize.y, Align.center);
            buttonGroup.addListener(new ClickListener() { @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Clicking the page that is already active does nothing. Otherwise the old button
                // is dimmed and its page hidden before the new one is lit and shown. buttons and
                // textPages share page indices.
                if (pageIndex != activePage) {
                    buttons[activePage].setAlpha(0.5f);
                    textPages[activePage].setVisible(false);

                    gdxGame.playSound(gdxGame.assets.bookSound);
                    activePage = pageIndex;
                    buttons[activePage].setAlpha(1f);
                    textPages[activePage].setVisible(true);
                }
            }});
            buttonGroup.addActor(button);

            String b = titleAndbuttonsText.get(i+1);

            float scale = 0.8f;
            // Labels longer than nine characters get a smaller scale. For example, "Scoring" (7
            // characters) draws at 0.8 and "Strategies" (10 characters) at 0.7.
            if (b.length() > 9)
                scale = 0.7f;
            TextActor buttonText = new TextActor(gdxGame.segoeFontBold,  b);
            buttonText.setScale(scale);
            buttonText.setPosition(buttonsPos[i].x, buttonsPos[i].y, Align.center);
            buttonText.setColor(gdxGame.textColor);
            // The label ignores touch so that clicks land on the nine-patch image and reach the
            // group's ClickListener.
            buttonText.setTouchable(Touchable.disabled);

            buttonGroup.addActor(buttonText);
            buttons[i] = buttonGroup;
            // activePage is 0 here, so every button except the first starts at half alpha.
            if (i != activePage)
                buttonGroup.setAlpha(0.5f);
            rulesGroup.addActor(buttonGroup);
        }

        // The title is centred halfway between the button column's right edge plus 40 and the
        // screen's right edge. For a 1280-wide screen: 191.1 + 125.5 + 40 = 356.6, and (356.6 +
        // 1280) / 2 ≈ 818.3.
        float xRules = GdxGame.SCREEN_WIDTH/2f + (buttonsPos[0].x + buttonSize.x/2 + 40)/2;


        // The title line drops a leading byte-order mark.
        TextActor rulesText = new TextActor(gdxGame.segoeFont, titleAndbuttonsText.get(0).replaceFirst("^\uFEFF", ""));
        rulesText.setPosition(xRules, 853-50, Align.center);
        rulesText.setColor(gdxGame.textColor);
        rulesText.setTouchable(Touchable.disabled);
        rulesGroup.addActor(rulesText);


        // The pages are added after the background and buttons, so their text draws on top of
        // them.
        AddTextPages();


        // This reacts only to key-down events that no other listener has handled yet. It stops the
        // BACK event so it does not propagate further.
        rulesGroup.addListener(new InputListener() {
            @Override
            public boolean handle(Event e) {
                if (e instanceof InputEvent && !e.isHandled()) {
                    InputEvent event = (InputEvent) e;
                    if (event.getType() == InputEvent.Type.keyDown) {
                        switch (event.getKeyCode()) {
                            case Input.Keys.BACK:
                                Close();
                                e.stop();
                                return true;
                        }
                    }
                }
                return false;
            }
        });
    }

    /**
     * The group is detached from its parent and hidden before the subclass callback runs.
     */
    void Close()
    {
        rulesGroup.remove();
        rulesGroup.setVisible(false);
        onClose();
    }

    void ReadTextFile(String path, CopyOnWriteArrayList<String> text)
    {
        ReadTextFile(path, text, false);
    }

    /**
     * Reads an internal file line by line as UTF-8 and appends each line to text. A missing file
     * leaves the list unchanged. An IOException ends reading quietly and keeps the lines already
     * added. Java's UTF-8 reader does not strip a byte-order mark, so the callers remove it
     * themselves.
     */
    void ReadTextFile(String path, CopyOnWriteArrayList<String> text, boolean dontAddingEmptyStrings)
    {
        FileHandle file = Gdx.files.internal(path);
        if (file.exists())
        {
            InputStream input = file.read();

            if (input != null)
            {
                try
                {
                    BufferedReader reader = new BufferedReader( new InputStreamReader( input, "utf8" ) );
                    String line;

                    while (true)
                    {
                        line = reader.readLine();
                        if (line == null)
                            break;
                        // The button file is read with this flag, so blank lines there never
                        // create empty pages.
                        if (dontAddingEmptyStrings && line.length() == 0)
                            continue;
                        text.add(line);
                    }
                }
                catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                catch (IOException e) {}
            }

            if (input != null)
                try{input.close();}
                catch (IOException e){e.printStackTrace();}
        }
    }

    void LoadRules(String gmName)
    {
        // With language 2 the English button file is tried first, and the default file is used if
        // that yields no lines. Page files have no such fallback: language 2 reads only the
        // English page files.
        if (gdxGame.GetLang() == 2)
            ReadTextFile("rules/eng/rules" + gmName + "ButtonsEng.txt", titleAndbuttonsText, true);
        if (titleAndbuttonsText.size() == 0)
            ReadTextFile("rules/rules" + gmName + "Buttons.txt" , titleAndbuttonsText,true);

        // There is one line list per page, indexed the same way as the buttons.
        rulesTextPage = new CopyOnWriteArrayList[titleAndbuttonsText.size()-1];



        for (int i = 0; i < titleAndbuttonsText.size()-1; i++) {

            rulesTextPage[i] = new CopyOnWriteArrayList<>();
            if (gdxGame.GetLang() == 2)
                ReadTextFile("rules/eng/rules" + gmName + "Page" + i + "Eng.txt", rulesTextPage[i]);
            else
                ReadTextFile("rules/rules" + gmName + "Page" + i + ".txt", rulesTextPage[i]);
        }
    }

    Group[] textPages;
    /**
     * Lays out each page top-down starting at y = 733 + pageShifting. A blank line only lowers y
     * by 37. A line starting with '#' draws at heading scale and lowers y by 39, and any other
     * line lowers it by 37. Blank lines add no actor, so a page's children are only its visible
     * lines.
     */
    void AddTextPages()
    {
        activePage = 0;
        textPages = new Group[rulesTextPage.length];

        // A narrower screen gets smaller text. For example, 1280/853 ≈ 1.50 is below 1.7 and gives
        // scales 0.65 and 0.55, while 1920/853 ≈ 2.25 gives 0.75 and 0.65.
        float screenAspect = GdxGame.SCREEN_WIDTH/853f;
        float heading;
        float text;
        if (screenAspect < 1.7f)
        {
            heading = 0.65f;
            text = 0.55f;
        }
        else
        {
            heading = 0.75f;
            text = 0.65f;
        }
        for (int i = 0; i < rulesTextPage.length; i++)
        {
            Group textGroup = new Group();
            float y = 853f - 120 + pageShifting;

            for (int s = 0; s < rulesTextPage[i].size(); s++)
            {

                 String t = rulesTextPage[i].get(s);
                // The first line of every page drops a leading byte-order mark.
                if (s == 0 && t.startsWith("\uFEFF"))
                    t = t.substring(1);
                if (t.length() == 0) {
                    y -= 37;
                    continue;
                }

                BitmapFont font = gdxGame.segoeFontBold;

                float fontScale = text;
                float v = 37;
                // lines starting with '#' are headings
                if (t.charAt(0) == '#')
                {
                    font = gdxGame.segoeFontBold;
                    fontScale = heading;
                    v = 39;
                    t = t.substring(1);
                }
                TextActor rulesText = new TextActor(font, t);
                rulesText.setScale(fontScale, fontScale);
                // Each line is left-aligned 30 units to the right of the button column.
                rulesText.setPosition(buttonsPos[0].x + buttonSize.x/2 + 30, y, Align.left);
                rulesText.setColor(gdxGame.textColor);
                rulesText.setTouchable(Touchable.disabled);
                // The text fades near the top limit of 738 and near the bottom limit 5 below the
                // arrow row, over a length of 25.
                rulesText.usePositionFade(738, buttonsPos[5].y - buttonSize.y-5, 25, gdxGame.fadeShader);
                textGroup.addActor(rulesText);
                y -= v;
            }

            // Only page 0 starts visible, matching activePage, which was reset to 0 above.
            if (i != 0)
            {
                    textGroup.setVisible(false);
            }
            textPages[i] = textGroup;
            rulesGroup.addActor(textGroup);
        }
    }

    /**
     * The size is set first because the aligned setPosition uses the actor's width and height to
     * find the corner.
     */
    void SetImageBounds(Image image, float x, float y, float width, float height, int align)
    {
        image.setSize(width, height);
        image.setPosition(x, y, align);
    }

    /**
     * Buttons are indexed by page and filled in LoadRulesResources.
     */
    cAlphaGroup[] buttons;

    public abstract void onClose();
}
