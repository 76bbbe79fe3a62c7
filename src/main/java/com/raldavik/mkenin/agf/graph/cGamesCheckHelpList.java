/*
 * Fills a help list with five rows, each a 60-unit icon with a caption; both constructors call
 * AddElements after the base setup. Captions come from three-entry arrays indexed by
 * screen.GetLang(), so that value must be 0, 1 or 2.
 */
package com.raldavik.mkenin.agf.graph;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.agf.screens.cBaseScreen;

public class cGamesCheckHelpList extends cBaseHelpList {
    public cGamesCheckHelpList(cBaseScreen _screen) {
        super(_screen);
        AddElements();
    }
    public cGamesCheckHelpList(cBaseScreen _screen, float x, float y) {
        super(_screen, x, y);
        AddElements();
    }
    void AddElements() {

        String[] scoreTitles = {
                "правила игры","правила гри", "rules of the game"
        };
        String[] agreementsTitles = {
                "договоренности","домовленості", "agreements"
        };
        String[] settingsTitles = {
                "настройки","настройки", "settings"
        };
        String[] backTitles = {
                "фон","фон", "background"
        };
        String[] boardTitles = {
                "выбор доски","вибір доски", "board selection"
        };
        // Rows start height/3.5 above listPosY and step down by a fifth of half the screen height;
        // a half height of 360 gives 72, so the fifth row sits 288 below the first.
        float elY = listPosY + height/3.5f;
        float elDy = screen.GetScreenHalfHeight()/5f;
        Image img = new Image(screen.LoadTexture("universal/rulesIcon.png"));
        // All icons share a left edge at width/2.4 left of listPosX; only the vertical step
        // differs between rows.
        screen.SetImageBounds(img,listPosX - width/2.4f,elY, 60,60,Align.left);
        addActor(img);
        // AddText receives the icon, its caption and a 0.65 scale.
        AddText(img,scoreTitles[screen.GetLang()],0.65f);

        img = new Image(screen.LoadTexture("universal/hands.png"));
        screen.SetImageBounds(img,listPosX - width/2.4f,elY-elDy, 60,60,Align.left);
        addActor(img);
        AddText(img,agreementsTitles[screen.GetLang()],0.65f);

        img = new Image(screen.LoadTexture("universal/settingsIcon.png"));
        screen.SetImageBounds(img,listPosX - width/2.4f,elY-elDy*2, 60,60,Align.left);
        addActor(img);
        AddText(img,settingsTitles[screen.GetLang()],0.65f);

        img = new Image(screen.LoadTexture("universal/backIcon.png"));
        screen.SetImageBounds(img,listPosX - width/2.4f,elY-elDy*3, 60,60,Align.left);
        addActor(img);
        AddText(img,backTitles[screen.GetLang()],0.65f);

        img = new Image(screen.LoadTexture("universal/boardIcon.png"));
        screen.SetImageBounds(img,listPosX - width/2.4f,elY-elDy*4, 60,60,Align.left);
        addActor(img);
        AddText(img,boardTitles[screen.GetLang()],0.65f);

    }

}
