/*
 * Placeholder screen whose render switches the game to a new cLogoScreen. Its dispose also drops
 * the game reference.
 */
package com.raldavik.mkenin.agf.screens;

import com.raldavik.mkenin.agf.GdxGame;

public class cEmptyScreen extends cBaseScreen
{

    public cEmptyScreen(GdxGame gdxGame) {
        super(gdxGame);
    }

    @Override
    public void render(float delta)
    {
        gdxGame.setScreen(new cLogoScreen(gdxGame));
    }

    @Override
    public void dispose()
    {
        super.dispose();
        gdxGame =null;
    }
}
