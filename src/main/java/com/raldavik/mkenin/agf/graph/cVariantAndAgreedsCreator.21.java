package com.raldavik.mkenin.agf.graph;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.raldavik.mkenin.agf.screens.cBaseScreen;

public class cVariantAndAgreedsCreator
{
    Vector2[] setPosYes = new Vector2[50];
    Group agreedGroup, agreedGroupElements;
    Color lightGrayColor = new Color(0.8f,0.8f,0.8f,1);

    Vector2 agreedListSize;
    Array<Actor> agreedAddition = new Array<Actor>();
    Image[] prefZakladka = new Image[3]; // вкладки для выбора набора согласий
    cBaseScreen screen;

    // обработчики нажатий "да" и "нет" для элемента
    static class cElemClickListeners
    {
        ClickListener yesListener, noListener;
    }

    // элменты для рисования раскладки
    static class cVariantRound
    {
        public Vector2 pos, size;
        /**
         * Copies are taken so later changes to the caller's vectors do not move this round.
         */
        cVariantRound(Vector2 pos, Vector2 size) {this.pos = new Vector2(pos); this.size = new Vector2(size);}
    }

    /**
     * Scrolls the list by dy and clamps it so the first element stops 10 below setPosYes[0] and
     * the last stops at setPosYes[7]. Example: first centre 100, setPosYes[0].y 95, dy -20 gives
     * dy -15, so it ends at 85. The list must not be empty, and setPosYes[0] and setPosYes[7] must
     * be set.
     */
    void DragAgreedElements(float dy, boolean flagAnimate)
    {
        if (dy < 0)
        {
            Actor actor = agreedGroupElements.getChildren().get(0);
            if (actor.getY(Align.center) <= setPosYes[0].y-10) return;
            if (actor.getY(Align.center)+dy < setPosYes[0].y-10) dy = setPosYes[0].y-actor.getY(Align.center)-10;
        }
        if (dy > 0)
        {
            int pos = agreedGroupElements.getChildren().size-1;
            Actor actor = agreedGroupElements.getChildren().get(pos);
            if (actor.getY(Align.center) >= setPosYes[7].y) return;
            if (actor.getY(Align.center)+dy > setPosYes[7].y) dy = setPosYes[7].y-actor.getY(Align.center);
        }

        // элементы идут группами по четыре; i - номер элемента в группе
        int i = 0;
        for (Actor actor: agreedGroupElements.getChildren())
        {
            if (flagAnimate)
            {
                // Cancelling a running move drops the distance it had left, so positions stay
                // within the limits computed above.
                actor.clearActions();
                actor.addAction(Actions.moveBy(0, dy, 0.7f));
            } else actor.moveBy(0, dy);

            if (i == 1 || i == 2) // для согласий - при прилипании к верху добавлять несенсорность (что бы не дублировать клики)
                if (actor.getY(Align.bottom) > setPosYes[0].y) actor.setTouchable(Touchable.disabled); else actor.setTouchable(Touchable.enabled);

            // The order of children must stay in groups of four, or the wrong elements get their
            // touchability switched.
            if (i == 3) i = 0; else i++;
        }
    }

    void InitPreferanseAgreedTypes()
    {
        // GetLang() must return 0 to 2 to index the name arrays. Each tab turns itself white,
        // greys the others, then sets its fixed set of agreements.
        prefZakladka[0] = AddZakladka(0, new String[]{"Сочи", "Сочи", "Sochi"}[screen.GetLang()], new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                prefZakladka[0].setColor(Color.WHITE);
                prefZakladka[1].setColor(lightGrayColor);
                prefZakladka[2].setColor(lightGrayColor);
                ClickYes("jlobskiy"); ClickNo("raspasToVists");
                ClickNo("raspasProgress"); ClickNo("raspasExitProgress");

                ClickYes("otvetstvenniy"); ClickYes("raspasShowPrikup");

                ClickYes("autoEndRaspas");
                ClickYes("bez3"); ClickNo("vistDouble");

                ClickNo("hillDouble"); ClickNo("raspasBaseHill");
                ClickNo("raspasProgressGeometry");
                ClickNo("raspasExitProgressHard");

                ClickNo("passKonsolation"); ClickNo("konsolationConstSize");
            }
        });

        prefZakladka[1] = AddZakladka(1, new String[]{"Ростов", "Ростов", "Rostov"}[screen.GetLang()], new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                prefZakladka[1].setColor(Color.WHITE);
                prefZakladka[0].setColor(lightGrayColor);
                prefZakladka[2].setColor(lightGrayColor);
                ClickYes("jlobskiy"); ClickYes("raspasToVists");
                ClickNo("raspasProgress"); ClickNo("raspasExitProgress");

                ClickYes("passKonsolation"); ClickYes("konsolationConstSize");
                ClickNo("otvetstvenniy");
                ClickNo("raspasShowPrikup");

                ClickNo("bez3"); ClickNo("vistDouble");
                ClickNo("hillDouble"); ClickNo("raspasBaseHill");
                ClickNo("raspasProgressGeometry");
                ClickNo("raspasExitProgressHard");

                ClickNo("autoEndRaspas");
            }
        });

        prefZakladka[2] = AddZakladka(2, new String[]{"Питер", "Питер", "Piter"}[screen.GetLang()], new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                prefZakladka[2].setColor(Color.WHITE);
                prefZakladka[1].setColor(lightGrayColor);
                prefZakladka[0].setColor(lightGrayColor);
                ClickNo("raspasToVists");
                ClickYes("raspasProgress"); ClickYes("raspasExitProgress");

                ClickNo("jlobskiy");

                ClickYes("otvetstvenniy"); ClickYes("raspasShowPrikup");

                ClickYes("autoEndRaspas");
                ClickYes("bez3"); ClickYes("vistDouble");

                ClickYes("hillDouble"); ClickYes("raspasBaseHill");
                ClickNo("raspasProgressGeometry");
                ClickNo("raspasExitProgressHard");

                ClickNo("passKonsolation"); ClickNo("konsolationConstSize");

                // Only this tab sets these two, so switching to another tab leaves them as they
                // were.
                ClickNo("raspasQuitRemiz");
                ClickNo("raspasExitNoVists");
            }
        });
    }

    void ResetPrefZakladkasColors()
    {
        prefZakladka[0].setColor(lightGrayColor); prefZakladka[1].setColor(lightGrayColor);
        prefZakladka[2].setColor(lightGrayColor);
    }

    Image AddZakladka(int ind, String text, ClickListener clickListener)
    {
        // Example: list width 600 gives tabs 180 wide and 60 high. Tab centres sit 90, 30 and -30
        // from the screen middle, one height lower per index. agreedListSize and agreedGroup must
        // be set first.
        final float wHeight = agreedListSize.x/10;

        Image zakladka = screen.CreateImage("universal/zakladka.png");
        zakladka.setSize(wHeight*3, wHeight);
        zakladka.setPosition(screen.GetScreenWidth()/2-agreedListSize.x/2.4f, screen.GetScreenHeight()/2+wHeight*1.5f-ind*wHeight, Align.right);
        if (clickListener != null) zakladka.addListener(clickListener);
        // Inserting at 1 and 2 keeps each label right after its tab and both after child 0. A
        // later tab goes before earlier ones, so it is drawn under them.
        agreedGroup.addActorAt(1, zakladka);
        Label label = screen.CreateLabel(text, zakladka.getX(Align.center)-wHeight/4, zakladka.getY(Align.center), 0.6f);
        agreedGroup.addActorAt(2, label);
        zakladka.setColor(lightGrayColor);
        // Only the label is kept in agreedAddition, not the tab image.
        agreedAddition.add(label);
        return zakladka;
    }

    public static class cStartVariantListener
    {
        public void OnClick() {}
    }

    void RenderBaseVariant(String  nameFon, String nameVariant, cVariantRound v1, cVariantRound v2)
    {
    }

    // класс-проверка согласия
    public static class cAgreedChecker
    {
        public void check() {}
        public void uncheck() {}
    }


    static class agreedRound
    {
        boolean checked;
        FadeImage image;
        agreedRound parrent, antiParrent; // предыдущий по связи текущий, и предыдущий при не присоединении
        agreedRound[] child = new agreedRound[10];
        int numChild = 0;

        agreedRound(FadeImage image, boolean checked, agreedRound parrent, agreedRound antiParrent)
        {
            this.image = image;
            this.checked = checked;
            this.parrent = parrent; this.antiParrent = antiParrent;
            // The round registers itself as a child of both parents. A parent with 10 children
            // throws on the next one, and the same parent passed twice gets it twice.
            if (this.parrent != null)
            {
                parrent.child[parrent.numChild] = this;
                parrent.numChild++;
            }
            if (this.antiParrent != null)
            {
                antiParrent.child[antiParrent.numChild] = this;
                antiParrent.numChild++;
            }
        }
    }
}
