/*
 * Rules screen pushed by a GameMenu rules icon; it keeps that menu and overrides onExit to do
 * nothing.
 */
package app.game.ui;

import app.screens.RulesScreen;

import com.raldavik.mkenin.cardgames.CardGame;

class RulesDialog extends RulesScreen{
    final GameMenu gameMenu;

    RulesDialog(GameMenu gameMenu,CardGame app, String gameName){
        super(app,gameName);
        this.gameMenu = gameMenu;
    }
    @Override
    public void onExit() {}
}
