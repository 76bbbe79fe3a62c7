/*
 * Displays a rules document split into pages. One text file gives a title and one caption per
 * page, and each page has its own text file. InitPos computes the layout from the screen size,
 * then LoadRulesResources builds the background, the back arrow, one translucent button per page,
 * the title and all page groups. Only the active page's group is visible and only its button is
 * fully opaque; tapping another button swaps them, dragging the background scrolls the active
 * page, and the back arrow or the BACK key leaves for the games screen.
 */
package com.raldavik.mkenin.agf.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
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
import com.raldavik.mkenin.agf.graph.TextActor;
import com.raldavik.mkenin.agf.graph.cAlphaGroup;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.concurrent.CopyOnWriteArrayList;

public class cRulesScreen extends cBaseScreen {
    /**
     * LoadRulesResources sizes its arrays from the lists filled here, so they must be loaded
     * before it runs.
     */
    cRulesScreen(GdxGame g, String rulesNumber) {
        super(g);
        g.HideBanner();
        LoadRules(rulesNumber);
        touchPoint = new Vector2();
    }

    /**
     * These are initial sizes only; InitPos replaces both with screen-relative values.
     */
    Vector2 ArrowSize = new Vector2(128, 64);
    Vector2 buttonSize = new Vector2(200, 80);
    Vector2 arrowPos;
    Vector2[] buttonsPos;
    cGameRectangle arrowBounds;
    cGameRectangle[] buttonsBounds;
    int activePage = 0;
    CopyOnWriteArrayList<String> titleAndbuttonsText = new CopyOnWriteArrayList<>();
    CopyOnWriteArrayList<String>[] rulesTextPage;
    Group[] textPages;
    cAlphaGroup[] buttons;
    float pageShifting = 0f;
    Vector2 touchPoint;

    @Override
    public void SetDefaults() {
        super.SetDefaults();
        InitPos();
    }

    @Override
    public void LoadResources() {
        super.LoadResources();
        LoadRulesResources();
    }

    /**
     * Example for a 1080x1920 screen: ArrowSize is 180x160 and dx is about 55.4. Each button slot
     * is (1920-160-55)/6.1 ≈ 279.5 high and 211.8 wide, and button i is centred at y = 1920 -
     * 139.75 - 20 - 284.5*i, so button 0 sits near 1760 and button 5 near 338.
     */
    void InitPos() {
        ArrowSize = new Vector2(GetScreenWidth() / 6.f, GetScreenHeight() / 12.f);
        float dx = GetScreenWidth() / 19.5f;
        arrowPos = new Vector2(ArrowSize.x + dx, ArrowSize.y / 2.f + 5);
        float buttonTetta = (GetScreenHeight() - ArrowSize.y - 55) / 6.1f;
        buttonSize = new Vector2(GetScreenWidth() / 5.1f, buttonTetta);
        // Six slots are laid out, and LoadRulesResources indexes this array by page, so a rules
        // set can have at most six pages.
        buttonsPos = new Vector2[6];
        for (int i = 0; i < buttonsPos.length; i++) {
            buttonsPos[i] = new Vector2(buttonSize.x / 2.f + dx, GetScreenHeight() - buttonSize.y / 2.f - 20 - (buttonTetta + 5) * i);
        }
        InitBounds();
    }

    void InitBounds() {
        arrowBounds = new cGameRectangle(arrowPos, ArrowSize);
        buttonsBounds = new cGameRectangle[buttonsPos.length];
        for (int i = 0; i < buttonsPos.length; i++) {
            buttonsBounds[i] = new cGameRectangle(buttonsPos[i], buttonSize);
        }
    }

    public void LoadRulesResources() {
        NinePatch patch = new NinePatch(gdxGame.assets.LoadTexture("universal/9partBut.png"), 5, 5, 5, 5);

        Image img = CreateImage("backgrounds/rulesBack.jpg", 0, 0, 1024, (int) (1024.f / GdxGame.screenAspect));
        img.setSize(GdxGame.SCREEN_WIDTH, 853.f);
        img.addListener(new DragListener() {
            @Override
            public void drag(InputEvent event, float x, float y, int pointer) {
                // Negative deltas move the text down and are refused once the first line's centre
                // is at or below height-125. Positive deltas move it up and are refused once the
                // last line's centre is at 50 or higher. All children move together, so the line
                // spacing is kept.
                float yChange = getDeltaY();
                if (yChange < 0) {
                    if (textPages[activePage].getChildren().get(0).getY(Align.center) <= GetScreenHeight() - 125) return;
                } else if (yChange > 0) {
                    if (textPages[activePage].getChildren().get(textPages[activePage].getChildren().size - 1).getY(Align.center) >= 50)
                        return;
                }
                for (Actor act : textPages[activePage].getChildren()) {
                    act.moveBy(0, yChange);
                }
            }
        });
        stage.addActor(img);

        Image arrowBut = CreateImage("universal/arrowBack.png", 0, 0, 128, 64);
        float arrowButW = 135 * mul;
        float arrowButH = 54 * mul;
        SetImageBounds(arrowBut, arrowButW + 20 * mul, arrowButH / 2.f + 5, arrowButW, arrowButH, Align.center);
        arrowBut.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                OnBackPressed();
            }
        });
        stage.addActor(arrowBut);

        buttons = new cAlphaGroup[titleAndbuttonsText.size() - 1];

        for (int i = 0; i < titleAndbuttonsText.size() - 1; i++) {
            // The index is copied into an effectively final local so each listener captures its
            // own button's index.
            int nowI = i;
            cAlphaGroup group = new cAlphaGroup();

            Image button = new Image(patch);
            SetImageBounds(button, buttonsPos[i].x, buttonsPos[i].y, buttonSize.x, buttonSize.y, Align.center);
            group.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    // Dims the old button and hides its page, then shows the chosen page with its
                    // button at full opacity. Clicking the active button changes nothing.
                    if (nowI != activePage) {
                        buttons[activePage].setAlpha(0.5f);
                        textPages[activePage].setVisible(false);
                        activePage = nowI;
                        buttons[activePage].setAlpha(1.f);
                        textPages[activePage].setVisible(true);
                    }
                }
            });

            group.addActor(button);

            String str = titleAndbuttonsText.get(i + 1);
            // Captions longer than nine characters use scale 0.5 instead of 0.65.
            float scale = 0.65f;
            if (str.length() > 9) scale = 0.5f;
            TextActor txt = new TextActor(gdxGame.segoeFont, str);
            txt.setScale(scale);
            txt.setPosition(buttonsPos[i].x, buttonsPos[i].y, Align.center);
            txt.setColor(textColor);
            // With touch disabled on the text, clicks reach the group through the button image.
            txt.setTouchable(Touchable.disabled);

            group.addActor(txt);
            buttons[i] = group;


            if (i != activePage) group.setAlpha(0.5f);

            stage.addActor(group);
        }
        float startX = buttonsPos[0].x + buttonSize.x / 2.f + 40;
        // Centres the title between the text column's left edge and the right side of the screen,
        // at (startX + width) / 2.
        float x = GetScreenWidth() / 2.f + startX / 2;
        // The first character of the title line is dropped before display.
        TextActor title = new TextActor(gdxGame.segoeFont, titleAndbuttonsText.get(0).substring(1));
        title.setPosition(x, GetScreenHeight() - 50, Align.center);
        title.setColor(textColor);
        title.setTouchable(Touchable.disabled);
        stage.addActor(title);

        AddTextPages();

        stage.addListener(new InputListener() {
            @Override
            public boolean handle(Event e) {
                // Events that are already handled are skipped, and e.stop() ends propagation once
                // BACK has been acted on.
                if (!(e instanceof InputEvent)) return false;
                if (e.isHandled()) return false;
                InputEvent event = (InputEvent) e;
                if (event.getType() == InputEvent.Type.keyDown) {
                    switch (event.getKeyCode()) {
                        case Input.Keys.BACK:
                            OnBackPressed();
                            e.stop();
                            return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public boolean OnBackPressed() {
        // If the base screen consumes BACK, its handling wins; otherwise this screen closes and
        // reports the key as handled.
        if (super.OnBackPressed()) return true;
        onClose();
        return true;
    }

    public void onClose() {
        gdxGame.setScreen(new cGamesCheckScreen(gdxGame));
    }

    /**
     * Appends every UTF-8 line of an internal file to strings without clearing the list first. An
     * IOException ends reading and keeps the lines read so far.
     */
    void ReadTextFile(String name, CopyOnWriteArrayList<String> strings) {
        InputStream in = Gdx.files.internal(name).read();
        if (in != null) {
            String line = null;
            try {
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(in, "utf8"));
                while ((line = bufferedReader.readLine()) != null) {
                    strings.add(line);
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (IOException e) {
            }
        }
        if (in != null) try {
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    void LoadRules(String number) {
        String buttonsName = "rules/rules" + number + "Buttons.txt";
        ReadTextFile(buttonsName, titleAndbuttonsText);
        // There is one page per caption, so page files are numbered from 0 to the caption count
        // minus one.
        rulesTextPage = new CopyOnWriteArrayList[titleAndbuttonsText.size() - 1];
        for (int i = 0; i < titleAndbuttonsText.size() - 1; i++) {
            rulesTextPage[i] = new CopyOnWriteArrayList<>();
            String ruleslName = "rules/rules" + number + "Page" + i + ".txt";
            ReadTextFile(ruleslName, rulesTextPage[i]);
        }
    }

    void AddTextPages() {
        activePage = 0;
        textPages = new Group[rulesTextPage.length];
        for (int i = 0; i < rulesTextPage.length; i++) {
            Group group = new Group();
            // Each page is laid out top-down from height-120 plus pageShifting. Blank lines only
            // lower y by 37; headings use the bold font at scale 0.7 with a gap of 39, and other
            // lines use the regular font at 0.5 with a gap of 37.
            float y = GetScreenHeight() - 120 + pageShifting;
            for (int j = 0; j < rulesTextPage[i].size(); j++) {
                String str = rulesTextPage[i].get(j);
                if (str.length() == 0) y -= 37;
                else {
                    float scale;
                    float gap;
                    BitmapFont font;
                    // строки с '#' - заголовки
                    if (str.charAt(0) == '#') {
                        font = gdxGame.segoeFontBold;
                        scale = 0.7f;
                        str = str.substring(1);
                        gap = 39;
                    } else {
                        font = gdxGame.segoeFont;
                        scale = 0.5f;
                        gap = 37;
                    }
                    if (j == 0) str = str.substring(1);
                    TextActor text = new TextActor(font, str);
                    text.setScale(scale);
                    // Every line is left-aligned at the title column's start, 40 px right of the
                    // button column.
                    float x = buttonsPos[0].x + buttonSize.x / 2.f + 40;
                    text.setPosition(x, y, Align.left);
                    text.setColor(textColor);
                    text.setTouchable(Touchable.disabled);
                    text.usePositionFade(GetScreenHeight() - 115, 40, 20, gdxGame.fadeShader);
                    group.addActor(text);

                    y -= gap;
                }
            }
            // Only page 0 is shown at first, matching activePage reset to 0 above.
            if (i != 0) group.setVisible(false);
            textPages[i] = group;
            stage.addActor(group);
        }
    }
}
