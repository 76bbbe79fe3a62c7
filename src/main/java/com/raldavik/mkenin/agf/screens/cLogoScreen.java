/*
 * Shows the loading splash: a background fades in over three seconds, a thin bar at the bottom
 * grows with the asset loader's progress, and a localized loading label sits above the bar. Each
 * frame, render counts a timer down. Once the timer has run out and the asset manager reports
 * loading finished, it replaces this screen with the menu screen.
 */
package com.raldavik.mkenin.agf.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.agf.GdxGame;

public class cLogoScreen extends cBaseScreen {

    public cLogoScreen(GdxGame _gdxGame) {
        super(_gdxGame);
    }

    Image back;
    Image line;
    Label textLoading;
    /**
     * Starting alpha for the background is 0, so the image stays invisible until the fade-in
     * action added below raises it to full opacity.
     */
    final private float alpha = 0.f;
    private float timeToClose = 5.f;

    @Override
    public void LoadResources() {
        super.LoadResources();
        back = CreateImage("backgrounds/LogoMaket.png");
        back.setSize(GdxGame.SCREEN_WIDTH, 1194.2f);
        back.setPosition(GetScreenHalfWidth(), GetScreenHalfHeight(), Align.center);
        back.setColor(1.f, 1.f, 1.f, alpha);
        stage.addActor(back);
        line = CreateImage("universal/timeline.png");
        line.setSize(1.f, 10.f);
        line.setPosition(GetScreenHalfWidth(), 30.f, Align.center);
        line.setColor(Color.WHITE);
        stage.addActor(line);

        AlphaAction action = Actions.fadeIn(3.f);
        back.addAction(action);
        // The countdown matches the three-second fade, so the menu cannot appear before the
        // background is fully shown, even if assets finish earlier.
        timeToClose = 3f;

        // GetLang() indexes this array directly, so it must return 0, 1 or 2.
        String[] lang = {"загрузка...", "loading...", "loading..."};
        textLoading = CreateLabel(lang[GetLang()], GetScreenHalfWidth(), 80, 0.8f, Align.center,
                new Label.LabelStyle(gdxGame.segoeFontBold, Color.WHITE));
        stage.addActor(textLoading);
        gdxGame.ShowBanner();
    }

    @Override
    public void render(float delta) {
        super.render(delta);
        timeToClose -= delta;
        if (timeToClose <= 0f) {
            // After the timer expires, this check repeats every frame until loading is done, so a
            // slow load simply keeps the splash up longer.
            if (gdxGame.assets.CheckFinishLoadindAssets()) {
                gdxGame.setScreen(new cMenuScreen(gdxGame));
            }
        }
        try {
            if (gdxGame != null) {
                // The bar width is progress times 250, so progress 0.4 gives 100 px. The position
                // is reapplied because setSize keeps the bottom-left corner, and the bar must stay
                // centred.
                line.setSize(gdxGame.assets.GetLoadingProgress() * 250, 10.f);
                line.setPosition(GetScreenHalfWidth(), 30.f, Align.center);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void dispose() {
        super.dispose();
        Gdx.app.log("Logo", "dispose");
        back.clearListeners();
        back = null;
        gdxGame = null;
    }
}
