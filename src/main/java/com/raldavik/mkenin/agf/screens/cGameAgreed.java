/*
 * Scrollable panel of agreement lines, each with a yes/no state, an optional parent condition and
 * a cAgreedChecker callback. The constructor lays out eight yes/no cell positions from the screen
 * size. LoadResources must run before Render so the texture regions exist. Render draws the
 * background and a marker for each of the eight visible lines, tinting lines whose parent
 * condition fails. SetCheck changes a line and notifies its checker, and OnDrag with OnDragUp
 * moves the visible window of lines.
 */
package com.raldavik.mkenin.agf.screens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

public class cGameAgreed
{
    Color blueColor = new Color(0.18f, 0.38f, 0.8f, 1);
    /**
     * Callbacks that SetCheck runs. The base versions do nothing, so callers override check and
     * uncheck.
     */
    public static class cAgreedChecker
    {
        public void check(){};
        public void uncheck(){};
    }

    static class cAgreedLine
    {
        String lineStr;
        String yes;
        String no;
        /**
         * Index of the line this one depends on, or -1 for none. A value of 100 or more refers to
         * line parrent-100 and requires that line to be unchecked instead of checked.
         */
        int parrent = -1;
        cAgreedChecker checker;
        boolean isChecked = false;
    }

    cAgreedLine[] lines = new cAgreedLine[30];
    public int numLines = 0;
    /**
     * Index of the line shown in the first of the eight visible rows.
     */
    int startLine = 0;
    /**
     * The startLine captured when a drag began, or -1 between drags.
     */
    int lastLine = -1;
    Vector2[] setPosYes = new Vector2[8];
    Vector2[] setPosNo = new Vector2[8];
    Rectangle[] setRectYes = new Rectangle[8];
    Rectangle[] setRectNo = new Rectangle[8];
    Vector2 setRoundSize = new Vector2(90, 50);
    Vector2 agreedListPos;

    Vector2 agreedListSize = new Vector2(720, 540);
    Rectangle agreedListRect;

    public TextureRegion agreedTR;

    public TextureRegion agreedCheckedTR;

    public Texture agreedTexture;

    float width, height;
    String[] title = {"Договоренности",  "Домовленостi", "Agreeds"};

    float alpha = 0;
    cBaseScreen screen;
    cGameAgreed(float WIDTH, float HEIGHT, cBaseScreen screen)
    {
        this.screen = screen;
        agreedListPos = new Vector2(WIDTH/2, HEIGHT/2);
        // Height is the screen height minus 50 and width is 1.333 times that, so HEIGHT 720 gives
        // a panel of 670 by about 893.
        agreedListSize = new Vector2(HEIGHT-50, HEIGHT-50);
        agreedListSize.x = agreedListSize.y*1.333f;

        // Each cell is an eighth of the panel width and 1/10.5 of its height.
        setRoundSize = new Vector2(agreedListSize.x/8, agreedListSize.y/10.5f);

        agreedListRect = new Rectangle(agreedListPos.x, agreedListPos.y, agreedListSize.x, agreedListSize.y);

        width = WIDTH;
        height = HEIGHT;
        // agreedListPos is the panel centre, so yes cells sit 1.6 cell widths left of the right
        // edge and each no cell 0.9 cell widths further right. Rows start a quarter panel height
        // above centre and step down by 1/11 of the height.
        float posX = agreedListPos.x+agreedListSize.x/2-setRoundSize.x*1.6f;
        float offsetY = agreedListPos.y+agreedListSize.y/4;
        float deltaY = agreedListSize.y/11;
        for(int i=0; i<8; ++i)
        {
            setPosYes[i] = new Vector2(posX, offsetY-i*deltaY);
            setPosNo[i] = new Vector2(setPosYes[i].x+setRoundSize.x*0.9f, setPosYes[i].y);
            setRectYes[i] = new Rectangle(setPosYes[i].x, setPosYes[i].y, setRoundSize.x, setRoundSize.y);
            setRectNo[i] = new Rectangle(setPosNo[i].x, setPosNo[i].y, setRoundSize.x, setRoundSize.y);
        }

    }

    void LoadResources()
    {
        // Loads only once; both regions are cut from the same texture.
        if(agreedTexture == null)
        {
            agreedTexture = screen.LoadTexture("universal/agreedList.png");
            agreedTR = new TextureRegion(agreedTexture, 0, 0, 1024, 725);

            agreedCheckedTR = new TextureRegion(agreedTexture, 13, 797, 166, 76);
        };
    }

    public void AddLine(String lineStr, String yes, String no, cAgreedChecker checker, boolean isChecked)
    {
        AddLine(lineStr, yes, no, checker, isChecked, -1);
    }

    public void AddLine(String lineStr, String yes, String no, cAgreedChecker checker, boolean isChecked, int parrent)
    {
        // Lines are appended in order, so a line's index, as used by parrent and SetCheck, is
        // numLines before the increment.
        lines[numLines] = new cAgreedLine();
        lines[numLines].lineStr = lineStr;
        lines[numLines].yes = yes;
        lines[numLines].no = no;
        lines[numLines].checker = checker;
        lines[numLines].parrent = parrent;
        lines[numLines].isChecked = isChecked;
        ++numLines;
    }

    public void Render(float delta)
    {

        // draw head
        alpha+=delta;
        // alpha counts elapsed time and wraps back to 0 at 1.
        if(alpha>=1) alpha = 0;

        screen.gdxGame.batch.draw(agreedTR, agreedListPos.x-agreedListSize.x/2, agreedListPos.y-agreedListSize.y/2, agreedListSize.x, agreedListSize.y);
        for(int i=0; i<8; ++i)
        {
            // Stops early when fewer than eight lines follow startLine.
            if(startLine+i >= numLines) break;
            Color disabledColor = Color.WHITE;
            if(lines[startLine+i].parrent>=0)
            {
                boolean parrentState = false;
                int parrent = lines[startLine+i].parrent;
                if(parrent>=100)
                {
                    parrent-=100;
                    if(!lines[parrent].isChecked) parrentState = true;
                }
                else
                if(lines[parrent].isChecked) parrentState = true;

                if(!parrentState)
                    disabledColor= new Color(1,1,0,0.3f);
            }
            {
                screen.gdxGame.batch.setColor(disabledColor);

                // Only the marker is drawn per row, in the yes cell when checked and in the no
                // cell otherwise.
                if(lines[startLine+i].isChecked)
                    screen.gdxGame.batch.draw(agreedCheckedTR, setPosYes[i].x, setPosYes[i].y, setRoundSize.x, setRoundSize.y);
                else
                    screen.gdxGame.batch.draw(agreedCheckedTR, setPosNo[i].x, setPosNo[i].y, setRoundSize.x, setRoundSize.y);
            }

        }
        // Resets the tint so later draws on the shared batch are not shaded.
        screen.gdxGame.batch.setColor(Color.WHITE);
    }

    /**
     * id indexes lines directly, not a visible row, and the line must have a non-null checker.
     */
    public void SetCheck(int id, boolean isChecked)
    {
        lines[id].isChecked = isChecked;
        if(isChecked)
            lines[id].checker.check();
        else
            lines[id].checker.uncheck();
    }

    public void OnDrag(float dragDistance)
    {
        // The first drag event of a gesture fixes the start line, so each later distance is
        // measured from it until OnDragUp.
        if(lastLine<0)
            lastLine = startLine;

        // Every 50 units of drag move one line from the drag's start, with truncation toward zero;
        // lastLine 3 and dragDistance -120 give 3 + (-2) = 1.
        int offsetLine = lastLine+(int) (dragDistance/50.0f);
        // Clamps the window to 0..numLines-8, and with eight or fewer lines it never moves.
        // Example: numLines 12 and offsetLine 6 give startLine 4, while offsetLine 9 gives 4 as
        // well.
        if(offsetLine<0 || numLines<=8)
            startLine = 0;
        else
        if(offsetLine>numLines-8)
            startLine = numLines-8;
        else
            startLine = offsetLine;
    }

    public void OnDragUp()
    {
        lastLine = -1;
    }

    /**
     * Reports every click as handled without changing any line.
     */
    public boolean OnClick(Vector2 touchPoint)
    {
        return true;
    }
}
