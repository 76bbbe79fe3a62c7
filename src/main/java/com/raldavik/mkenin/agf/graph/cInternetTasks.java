/*
 * Shows a modal task sheet built from a server tasks message: a dimmed backdrop and a close button
 * that both remove it, a notebook-style page, and up to four tabs, one for each task type that has
 * tasks. Each tab owns a group of task lines. OnClickButton shows one group, tints its tab white,
 * dims the others and stores the choice in a static field, so a later sheet reopens on the same
 * tab when that type is present. Each line shows the task name, a claim button with the bonus icon
 * and count, a status tint and, for every line after the first, a progress bar. Pressing an
 * enabled claim button sends a bonus request and closes the sheet.
 */
package com.raldavik.mkenin.agf.graph;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.agf.screens.cBaseInternetScreen;
import com.raldavik.mkenin.netmsg.cSocketMessage;

public class cInternetTasks extends Group {
    /**
     * Indexed by screen.GetLang(), as are the rows of butText, so the language index must be 0, 1
     * or 2.
     */
    static String[] title = new String[]{"Задания","Задания","Tasks"};
    static String[][] butText = new String[][]{{"День","День","Day"},{"Неделя","Тиждень","Week"},{"Месяц","Місяць","Month"},{"Особые","Особливі","Special"}};
    /**
     * Static, so it outlives a closed sheet and is shared by every instance; it only ever holds a
     * tab index 0–3 set by OnClickButton.
     */
    static int lastActiveType = 0;
    cBaseInternetScreen screen;
    Image box;
    /**
     * Indexed by task type 0–3. An entry stays null when the message has no task of that type, and
     * taskGroup[t] is created whenever taskButton[t] is.
     */
    Group[] taskButton = new Group[4];
    Group[] taskGroup = new Group[4];

    public cInternetTasks(cBaseInternetScreen _screen, cSocketMessage.TasksMessage tasks)
    {
        super();
        screen=_screen;
        Image img = screen.CreateImage("universal/dialogFadeBack.png");
        img.setSize(screen.GetScreenWidth(),screen.GetScreenHeight());
        img.setColor(1f,1f,1f,0.2f);
        // Clicking anywhere on the backdrop closes the sheet.
        img.addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                remove();
            }
        });
        addActor(img);
        // The page is 98% of the screen height and 1.3 times that wide; dy, a tenth of that
        // height, is the row spacing every task line uses, e.g. a height of 1000 gives a 980 page
        // and dy 98.
        float wh = screen.GetScreenHeight()*0.98f;
        float ny=wh;
        dy=ny/10;
        list = screen.CreateImage("universal/whiteTetradListKletka.png");
        list.setSize(wh*1.3f,wh);
        list.setOrigin(Align.center);
        list.setRotation(0);
        list.setPosition(screen.GetScreenHalfWidth(),screen.GetScreenHalfHeight(),Align.center);
        addActor(list);
        Image closeButton = screen.CreateImage(screen.closeButtonRegion);
        closeButton.setSize(80,80);
        // Placed toward the page's top-right corner, offset from the centre by the page size
        // divided by 2.3.
        closeButton.setPosition(screen.GetScreenHalfWidth()+ list.getWidth()/2.3f, screen.GetScreenHalfHeight()+ list.getHeight()/2.3f, Align.center);
        closeButton.addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                remove();
            }
        });
        addActor(closeButton);
        addActor(screen.CreateStatLabelNotBold(title[screen.GetLang()], screen.GetScreenHalfWidth(), screen.GetScreenHalfHeight()+ list.getHeight()/2.3f,0.72f,0.72f,Align.center));

        // InitButtons sizes everything from list and dy, so it must run after both are set.
        InitButtons(tasks);
    }

    void InitButtons(cSocketMessage.TasksMessage tasks)
    {
        // The black frame for the task lines sits in the page's lower right. Tabs and lines are
        // all positioned from its edges, so it must exist before any InitButtons(type) call.
        box = new Image(screen.gdxGame.assets.ninePatchWhiteThin);
        box.setSize(list.getHeight()*0.9f,list.getHeight()*0.8f);
        box.setColor(Color.BLACK);
        box.setPosition(screen.GetScreenHalfWidth()+ list.getWidth()/2.18f,screen.GetScreenHalfHeight()-list.getHeight()/2.23f,Align.bottomRight);
        addActor(box);
        InitButtons((byte)0,tasks);
        InitButtons((byte)1,tasks);
        InitButtons((byte)2,tasks);
        // The fourth type is tried whenever there are any tasks. Like the
        // others, it still gets a tab only if it has at least one task.
        if(tasks.task.length>0)
            InitButtons((byte)3,tasks);
        // The remembered tab is reselected if this message produced a tab for it; otherwise the
        // first tab that exists is selected.
        if(taskButton[lastActiveType]!=null)
            OnClickButton(lastActiveType);
        else
            for(int i=0;i<taskButton.length;i++)
                if(taskButton[i]!=null) {
                    OnClickButton(i);
                    break;
                }
    }
    int GetNumInType(byte type, cSocketMessage.TasksMessage tasks)
    {
        // A linear count; a type with no tasks gives 0, so no tab is created for it.
        int n=0;
        for(int i=0;i<tasks.task.length;i++)
            if(tasks.task[i].type==type)
                n++;
        return n;
    }
    void InitButtons(final byte type, cSocketMessage.TasksMessage tasks)
    {
        int n = GetNumInType(type,tasks);
        // Tabs sit left of the frame, stacked down from its top by 1.2 button heights per type
        // index, so a missing type leaves a gap instead of shifting later tabs up.
        if(n>0) {
            taskButton[type] = new Group();
            Image but = new Image(screen.gdxGame.assets.ninePatchWhiteThin);
            but.setSize(list.getHeight()*0.25f,list.getHeight()*0.1f);
            but.setColor(Color.BLACK);
            but.setPosition(box.getX(Align.left)-15,box.getY(Align.top)-type*(but.getHeight()*1.2f),Align.topRight);
            but.addListener(new ClickListener()
            {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    OnClickButton(type);
                }
            });
            taskButton[type].addActor(but);
            taskButton[type].addActor(screen.CreateStatLabelNotBold(butText[type][screen.GetLang()], but.getX(Align.center),but.getY(Align.center),0.47f,0.47f,Align.center));

            addActor(taskButton[type]);

            // Task lines are built only for types that got a tab.
            InitTasks(type,tasks,n);
        }
    }
    cSocketMessage.TaskElement GetTask(cSocketMessage.TasksMessage tasks,byte type,int id)
    {
        // Returns the first task matching both type and id, or null when none does.
        for(int i=0;i<tasks.task.length;i++)
            if(tasks.task[i].type==type && tasks.task[i].id==id)
                return tasks.task[i];
        return null;
    }
    void InitTasks(byte type, cSocketMessage.TasksMessage tasks, int n)
    {
        // The group is created even when no task has id 0. It is then never added, so the tab
        // shows nothing, but OnClickButton can still toggle it.
        taskGroup[type]=new Group();

        // Lines are looked up by id 0 through n-1, one id per line. Id 0 is drawn at scale 1.2 and
        // without a progress bar.
        cSocketMessage.TaskElement task = GetTask(tasks,type,0);
        if(task!=null) {
            // Line i sits dy*i below the first, which is dy/2.5 under the frame top.
            float y = box.getY(Align.top) - dy / 2.5f;
            AddTaskLine(taskGroup[type], task, y, 1.2f,false);
            for (int i = 1; i < n; i++) {
                task = GetTask(tasks, type, i);
                AddTaskLine(taskGroup[type], task, y - dy * i,1f,true);
            }

            addActor(taskGroup[type]);
        }
    }

    void AddTaskLine(Group group, final cSocketMessage.TaskElement task, float y, float sc, boolean more)
    {
        // Later lines lift the name dy/5 above the row centre to leave room for a progress bar
        // dy/5 below it, while the first line instead drops name and button by dy*0.05. E.g. with
        // dy 100: name at y+20 and bar at y-20, or name and button at y-5.
        float type5 = dy/5;
        float type5_1=0;
        if(!more )
        {
            type5_1 = dy*0.05f;
            type5=0;
        }
        group.addActor(screen.CreateStatLabel(task.name[screen.GetLang()],box.getX(Align.left)+20, y+type5-type5_1,0.42f*sc,0.42f*sc,Align.left));

        Image line = screen.CreateImage("universal/line.png");
        // The separator sits half a row below the line's centre.
        float lineY=y-dy/2;
        line.setSize(box.getWidth()-20,8);
        line.setPosition(box.getX(Align.left)+10,lineY,Align.left);
        line.setTouchable(Touchable.disabled);
        line.setColor(Color.BLACK);


        Image but = new Image(screen.gdxGame.assets.ninePatchWhiteThin);
        but.setSize(dy*1.5f,dy*0.7f);
        but.setColor(Color.BLACK);

        but.setPosition(box.getX(Align.right)-10,y-type5_1,Align.right);
        // The button is clickable only once progress reaches the target; a click shows the
        // screen's animated icon, sends a claim for this task's type and id, and closes the sheet.
        if(task.have >= task.num)
            but.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    screen.stage.addActor(screen.animateIcon);
                    screen.gdxGame.netClient.SendObject(new cSocketMessage.TakeTaskBonusMessage(task.type,task.id));
                    remove();
                }
            });
        else
            but.setTouchable(Touchable.disabled);
        group.addActor(but);

        Image bonus=null;
        group.addActor(line);
        // bonus type 0 is gold, 1 is diamonds
        if(task.bonus.type == 0) {
            bonus = screen.CreateImage(screen.goldRegion);
            screen.SetImageBounds(bonus, but.getX(Align.left) + 7, but.getY(Align.center) + 3, 60, 38, Align.left);
            bonus.setTouchable(Touchable.disabled);
            group.addActor(bonus);
        } else if(task.bonus.type == 1) {
            bonus = screen.CreateImage(screen.diamondRegion);
            screen.SetImageBounds(bonus, but.getX(Align.left) + 7, but.getY(Align.center) + 3, 60, 38, Align.left);
            bonus.setTouchable(Touchable.disabled);
            group.addActor(bonus);
        }


        if(bonus!=null)
        {
            // Counts over 99 are right-aligned against the button's right edge; smaller counts
            // follow just after the icon.
            if(task.bonus.num>99)
                group.addActor(screen.CreateStatLabel("x"+task.bonus.num, but.getX(Align.right)-5, but.getY(Align.center)-5,0.42f,0.43f,Align.right));
            else
            group.addActor(screen.CreateStatLabel("x"+task.bonus.num, bonus.getX(Align.right)-10, but.getY(Align.center)-5,0.43f,0.44f,Align.left));
        }

        Image colorDrawImg;

        colorDrawImg = screen.CreateImage("universal/fadeWhite.png");
        colorDrawImg.setSize(but.getWidth(),but.getHeight());
        colorDrawImg.setPosition(but.getX(),but.getY());
        colorDrawImg.setTouchable(Touchable.disabled);

        // The tint is black for a negative have, green when complete and red otherwise; a negative
        // have is checked first.
        if(task.have<0)
            colorDrawImg.setColor(0f,0f,0f,1);
        else if(task.have>=task.num)
            colorDrawImg.setColor(0,0.9f,0,1);
        else colorDrawImg.setColor(0.9f,0,0,1);
        group.addActor(colorDrawImg);

        if(more)
        {
            // The bar is a third of the frame wide, and a negative have is drawn as full progress.
            float w1 = box.getWidth()/3;
            int have =task.have;
            if(have<0)
                have = task.num;
            // The black full-width track is drawn only while incomplete, and the white fill over
            // it is scaled by have/num, e.g. have 4 of 10 with w1 300 gives a 120-wide fill.
            if(have<task.num)
            {
                Image timeLine = screen.CreateImage("universal/timeline.png");
                timeLine.setSize(w1,dy/3.8f);
                timeLine.setPosition(box.getX(Align.left)+20,y-type5,Align.left);
                timeLine.setColor(Color.BLACK);
                timeLine.setTouchable(Touchable.disabled);
                group.addActor(timeLine);
            }
            if(have>0)
            {
                float wh=w1*((float)have/task.num);
                Image timeLine = screen.CreateImage("universal/timeline.png");
                timeLine.setSize(wh,dy/3.8f);
                timeLine.setPosition(box.getX(Align.left)+20,y-type5,Align.left);
                timeLine.setColor(Color.WHITE);
                timeLine.setTouchable(Touchable.disabled);
                group.addActor(timeLine);
            }
            group.addActor(screen.CreateLabel(""+have+"/"+task.num,screen.gdxGame.segoeFontBold,Color.WHITE, box.getX(Align.left)+25,y-type5,0.31f,0.31f,Align.left));
        }
    }


    /**
     * Tabs whose type had no tasks are skipped, so a type without a tab hides every group. Each
     * existing tab's group must be non-null, which InitTasks guarantees.
     */
    void OnClickButton(int type)
    {
        for(int i=0;i<taskButton.length;i++)
        {
            if(taskButton[i]!=null)
            {
                if (i == type) {
                    taskButton[i].setColor(Color.WHITE);
                    taskGroup[i].setVisible(true);
                    lastActiveType=type;
                } else {
                    taskButton[i].setColor(screen.halfWhiteColor);
                    taskGroup[i].setVisible(false);
                }
            }
        }
    }

    /**
     * Adds the sheet to the stage and makes it visible; every close path calls remove().
     */
    public void Show(Stage stage)
    {
        stage.addActor(this);
        setVisible(true);
    }
    /**
     * Row spacing, a tenth of the page height, set in the constructor before any line is built.
     */
    float dy;
    /**
     * The page image; its size drives the frame, tab and close-button layout.
     */
    Image list;
}
