/*
 * Builds a modal game-settings panel as a scene2d group: a full-screen fade backdrop, a panel
 * image, and up to four stacked rows, each showing a header over the current value. The
 * constructor captures the current input processor, refreshes the shared localized value arrays
 * when the language has changed, computes the row slots, then adds the backdrop and panel. Callers
 * then call SetCurrentValues and/or AddValues, which place each row in the next free slot through
 * AddButton. Tapping a row cycles its value and writes the choice into gdxGame.curGameSettings.
 * Tapping the backdrop closes the panel, restores input, saves settings and notifies the close
 * listener.
 */
package com.raldavik.mkenin.agf.allGames.graph;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.agf.allGames.gameScreens.BaseGameScreen;
import com.raldavik.mkenin.agf.graph.TextActor;

public class GameSettingsCreator extends Group {
    /**
     * Indexes of the value currently shown in each row; the row listeners advance them and read
     * them back to pick the displayed text.
     */
    public int curDif;
    public int curMove;
    public int curDrop;
    public int curAddValue;

    GdxGame gdxGame;

    /**
     * Input processor active at construction, put back when the backdrop is tapped.
     */
    InputProcessor prevInput;

    /**
     * When true, SetCurrentValues builds no difficulty row, whatever numDif is.
     */
    boolean compLevelInactive;

    /**
     * Option counts per row: 0 builds no row, 1 builds a dimmed row whose taps do nothing, more
     * lets taps cycle through that many values.
     */
    int numDif;
    int numMove;
    int numDrop;

    Vector2 settingsPos;
    Vector2 settingsSize;
    Vector2 setButSize;
    Vector2 setDifPos;
    Vector2 setMovePos;
    Vector2 setDropPos;
    Vector2 []butPos;

    /**
     * Header arrays are indexed directly by settings.language, so only languages 0 to 2 have an
     * entry.
     */
    static String[] difStr = new String[] {
        "Сложность", "Cкладність", "Difficulty"
    };

    static String[] moveStr = new String[] {
        "Метод хода", "Метод хода", "Move type"
    };

    static String[] dropStr = new String[] {
        "Сброс карт", "Скидання карт", "Drop cards"
    };

    /**
     * Shared by all instances and rebuilt only when the language differs from lastLanguage, so
     * panels opened in the same language reuse the arrays.
     */
    static String[] difVarStr;
    static String[] moveVarStr;
    static String[] dropVarStr;

    /**
     * Starts at -1 so the first panel always passes the language check.
     */
    static int lastLanguage = -1;


    TextActor difText;
    TextActor moveText;
    TextActor dropText;

    TextActor addText;

    TextureRegion butTR;

    /**
     * Next free index into butPos; AddButton reads it and then increments it, so at most four rows
     * fit.
     */
    int numBut;

    SettingsCloseListener closeListener = null;

    public static abstract class SettingsCloseListener {
        public abstract void OnClose();
    }

    public static abstract class SettingsValueListener {
        public abstract void OnClick();
    }

    public GameSettingsCreator(GdxGame game, int numDif, int numMove, int numDrop, boolean compLevelInactive)
    {
        gdxGame = game;
        prevInput = Gdx.input.getInputProcessor();

        this.compLevelInactive = compLevelInactive;

        this.numDif = numDif;
        this.numMove = numMove;
        this.numDrop = numDrop;

        // Language 0 is handled by the first if and languages 1 and 2 by the following if/else
        // chain; any other value leaves the arrays as they were.
        if(difVarStr == null || lastLanguage != gdxGame.settings.language) {
            if (gdxGame.settings.language == 0) {
                difVarStr = new String[]{
                        "Просто", "Нормально", "Сложно", "Максимально"
                };
            }
            if (gdxGame.settings.language == 1){
                difVarStr = new String[]{
                        "Просто", "Нормально", "Cкладно", "Максимально"
                };
            } else if (gdxGame.settings.language == 2) {
                difVarStr = new String[]{
                        "Easy", "Normal", "Hard", "Maximum"
                };
            }
        }

        if(moveVarStr == null || lastLanguage != gdxGame.settings.language) {
            if (gdxGame.settings.language == 0) {
                moveVarStr = new String[]{
                        "Двойной тап", "Перетягивание", "Одиночный тап"
                };
            }
            if (gdxGame.settings.language == 1){
                moveVarStr = new String[]{
                        "Подвiйний тап", "Перетягування", "Одиночний тап"
                };
            } else if (gdxGame.settings.language == 2) {
                moveVarStr = new String[]{
                        "Double tap", "Drag and Drop", "Single tap"
                };
            }
        }

        if(dropVarStr == null || lastLanguage != gdxGame.settings.language) {
            if (gdxGame.settings.language == 0) {
                dropVarStr = new String[]{
                        "По тапу", "По таймеру"
                };
            }
            if (gdxGame.settings.language == 1){
                dropVarStr = new String[]{
                        "По тапу", "По таймеру"
                };
            } else if (gdxGame.settings.language == 2) {
                dropVarStr = new String[]{
                        "By tap", "By timer"
                };
            }
        }

        // Recorded only after all three arrays are refreshed, so the next instance skips the
        // rebuild for the same language.
        lastLanguage = gdxGame.settings.language;

        settingsPos = new Vector2(GdxGame.SCREEN_HALF_WIDTH, 487.44f);
        settingsSize = new Vector2(527.25f, 703f);

        // Rows are 100 units narrower than the panel and five times wider than tall: 527.25 - 100
        // = 427.25 wide and 85.45 high.
        setButSize = new Vector2(settingsSize.x - 100, (settingsSize.x - 100) / 5f);
        setDifPos = new Vector2(settingsPos.x,
                settingsPos.y + settingsSize.y / 2 - setButSize.y / 2 - 60);
        setMovePos = new Vector2(settingsPos.x,
                settingsPos.y + settingsSize.y / 2 - setButSize.y / 2 - 120 - setButSize.y);
        setDropPos = new Vector2(settingsPos.x,
                settingsPos.y + settingsSize.y / 2 - setButSize.y / 2 - 180 - 2 * setButSize.y);

        butPos = new Vector2[4];

        // Row centres step down by 80 plus one row height. The first sits at 487.44 + 351.5 -
        // 42.725 - 70 = 726.215, and each following one is 165.45 lower: 560.765, 395.315,
        // 229.865.
        for(int i = 0; i < butPos.length; i++)
        {
            butPos[i] = new Vector2(settingsPos.x,
                    settingsPos.y +
                            settingsSize.y / 2 - setButSize.y / 2 - 70 - (i * 80) - i * setButSize.y);
        }

        numBut = 0;
        LoadSettingsResources();
    }

    void LoadSettingsResources()
    {
        // Inside the anonymous listener, this refers to the listener, so the group is captured
        // here to remove and clear it.
        final GameSettingsCreator settings = this;
        Image img = new Image(gdxGame.assets.LoadTexture("universal/dialogFadeBack.png"));
        img.setSize(GdxGame.SCREEN_WIDTH, 853f);
        img.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Detaching and then clearing the children releases all row actors and their
                // listeners before control returns to the previous input processor.
                settings.remove();
                settings.clear();
                Gdx.input.setInputProcessor(prevInput);
                // Saving happens before the close listener runs, so the callback sees settings
                // that are already saved.
                gdxGame.settings.saveGameSettings();
                gdxGame.HideBanner();
                if(closeListener != null){
                    closeListener.OnClose();
                }
            }
        });
        addActor(img);

        // A 780 by 996 region cut from the sheet is stretched to the 527.25 by 703 panel size and
        // centred on settingsPos.
        img = new Image(new TextureRegion(gdxGame.assets.LoadTexture("universal/settingsList.png"), 134,26, 780, 996));
        img.setSize(settingsSize.x, settingsSize.y);
        img.setPosition(settingsPos.x, settingsPos.y, Align.center);
        addActor(img);

        butTR = new TextureRegion(gdxGame.assets.LoadTexture("universal/button.png"),
                0, 0, 512, 256);
    }

    /**
     * Adds one generic row that cycles through the given values. Its state lives in curAddValue
     * and addText, which the listener updates before calling listener.OnClick. curValue must be a
     * valid index into values.
     */
    public void AddValues(String headerText, final String []values, int curValue, final SettingsValueListener listener)
    {
        curAddValue = curValue;
        addText = AddButton(headerText, values[curAddValue],
                new ClickListener(){
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        if(values.length > 1) {
                            curAddValue++;
                            if (curAddValue >= values.length) {
                                curAddValue = 0;
                            }
                            addText.setText(values[curAddValue]);
                            listener.OnClick();
                        }
                    }
                });
        // A single-value row is shown at half alpha; its listener ignores taps because
        // values.length is not above 1.
        if(values.length == 1){
            addText.setColor(BaseGameScreen.blueColor.r, BaseGameScreen.blueColor.g, BaseGameScreen.blueColor.b, 0.5f);
        }
    }

    /**
     * Adds up to three rows in a fixed order: difficulty, move type, drop. Each row takes the next
     * slot, so a skipped row moves the later ones up. Each row's taps write straight into
     * gdxGame.curGameSettings. curDif must index difVarStr.
     */
    public void SetCurrentValues(int curDif, boolean dragMove, boolean singleTapMove, boolean dropTap, final SettingsCloseListener closeListener)
    {
        this.closeListener = closeListener;

        if(numDif > 0 && !compLevelInactive) {
            this.curDif = curDif;
            difText = AddButton(difStr[gdxGame.settings.language], difVarStr[curDif],
                    new ClickListener() {
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            if (numDif > 1) {
                                GameSettingsCreator.this.curDif++;
                                if (GameSettingsCreator.this.curDif >= numDif)
                                    GameSettingsCreator.this.curDif = 0;
                                difText.setText(difVarStr[GameSettingsCreator.this.curDif]);
                                gdxGame.curGameSettings.compLevel = GameSettingsCreator.this.curDif;
                            }
                        }
                    });
            if(numDif == 1){
                difText.setColor(BaseGameScreen.blueColor.r, BaseGameScreen.blueColor.g, BaseGameScreen.blueColor.b, 0.5f);
            }
        }

        if(numMove > 0) {
            curMove = 0;
            // Drag takes priority over single tap when both flags are set; with neither set, the
            // row starts at index 0.
            if(dragMove){
                curMove = 1;
            }
            else if(singleTapMove){
                curMove = 2;
            }
            moveText = AddButton(moveStr[gdxGame.settings.language], moveVarStr[curMove],
                    new ClickListener() {
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            if (numMove > 1) {
                                // With a count of 4, taps toggle only between index 0 and index 2,
                                // never reaching index 1. Other counts cycle 0, 1, … numMove-1.
                                if(numMove == 4){
                                    if(curMove == 0){
                                        curMove = 2;
                                    }
                                    else{
                                        curMove = 0;
                                    }
                                }
                                else {
                                    curMove++;
                                    if (curMove >= numMove)
                                        curMove = 0;
                                }
                                moveText.setText(moveVarStr[curMove]);
                                // Both flags are derived from the one index, so at most one of
                                // them is true after a tap.
                                gdxGame.curGameSettings.dragMove = (curMove == 1);
                                gdxGame.curGameSettings.singleTapMove = (curMove == 2);
                            }
                        }
                    });
            if(numMove == 1){
                moveText.setColor(BaseGameScreen.blueColor.r, BaseGameScreen.blueColor.g, BaseGameScreen.blueColor.b, 0.5f);
            }
        }

        if(numDrop > 0) {
            // Index 0 means dropping by tap and index 1 means by timer; a tap that wraps back to 0
            // sets dropTap to true.
            curDrop = 1;
            if(dropTap){
                curDrop = 0;
            }
            dropText = AddButton(dropStr[gdxGame.settings.language], dropVarStr[curDrop],
                    new ClickListener() {
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            if (numDrop > 1) {
                                curDrop++;
                                if (curDrop >= numDrop)
                                    curDrop = 0;
                                dropText.setText(dropVarStr[curDrop]);
                                gdxGame.curGameSettings.dropTap = (curDrop == 0);
                            }
                        }
                    });
            if (numDrop == 1) {
                dropText.setColor(BaseGameScreen.blueColor.r, BaseGameScreen.blueColor.g, BaseGameScreen.blueColor.b, 0.5f);
            }
        }
    }

    /**
     * Adds a nine-patch button in slot numBut with a black header above its centre and the value
     * text on it. It returns the value actor so the row's listener can change its text.
     */
    TextActor AddButton(String headerText, String curValueText, ClickListener listener)
    {
        // Border widths of 5 on every side keep the corners unscaled while the button stretches to
        // 427.25 by 85.45.
        NinePatch ninePatch = new NinePatch(gdxGame.assets.LoadTexture("universal/9partBut.png"),
                5,5,5,5);
        Image img = new Image(ninePatch);
        img.setSize(setButSize.x, setButSize.y);
        img.setPosition(butPos[numBut].x, butPos[numBut].y, Align.center);
        img.addListener(listener);
        addActor(img);

        TextActor ta = new TextActor(gdxGame.segoeFont, headerText);
        ta.setScale(0.64f);
        ta.setColor(Color.BLACK);
        // The header is centred 0.8 of a row height above the row centre, which is 68.36 units for
        // the 85.45-high row.
        ta.setPosition(butPos[numBut].x,
                butPos[numBut].y + setButSize.y * 0.8f, Align.center);
        // The text actors ignore touches so taps fall through to the image that carries the
        // listener.
        ta.setTouchable(Touchable.disabled);
        addActor(ta);

        ta = new TextActor(gdxGame.segoeFont, curValueText);
        ta.setScale(0.6f);
        ta.setColor(BaseGameScreen.blueColor);
        ta.setPosition(butPos[numBut].x,
                butPos[numBut].y, Align.center);
        ta.setTouchable(Touchable.disabled);
        addActor(ta);

        numBut++;

        return ta;
    }
}
