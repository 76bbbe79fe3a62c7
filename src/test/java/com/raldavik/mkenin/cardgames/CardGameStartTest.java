package com.raldavik.mkenin.cardgames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.screens.GameMenuScreen;
import app.screens.MainMenuScreen;
import app.ui.button.IconTextButton;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;

import testutil.HeadlessGame;

/**
 * Starts program B as its desktop launcher builds it, under the headless backend: the logo screen
 * loads the assets and passes to the main menu, whose single-game button opens the game menu. A
 * message the game hands to the desktop launcher shows as the game's own toast.
 */
public class CardGameStartTest {

    static IconTextButton findButton(Group group, String text) {
        for (Actor actor : group.getChildren()) {
            if (actor instanceof IconTextButton && text.contentEquals(((IconTextButton) actor).getText())) {
                return (IconTextButton) actor;
            }
            if (actor instanceof Group) {
                IconTextButton found = findButton((Group) actor, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void logoScreenPassesToTheMenusAndTheSingleGameButtonOpensTheGameMenu() throws Exception {
        HeadlessGame host = new HeadlessGame(DesktopLauncher.createGame(new DesktopLauncher())).start();
        try {
            MainMenuScreen menu = host.waitForScreen(MainMenuScreen.class);
            boolean found = host.onRenderThread(() -> {
                IconTextButton single = findButton(menu.stage.getRoot(), ((CardGame) host.game).localize("singleWordStr"));
                if (single != null) HeadlessGame.click(menu.stage, single);
                return single != null;
            });
            assertTrue("the main menu shows no single-game button", found);
            host.waitForScreen(GameMenuScreen.class);
        } finally {
            host.exit();
        }
    }

    @Test
    public void aMessageForTheDesktopShowsAsTheGamesToast() throws Exception {
        HeadlessGame host = new HeadlessGame(DesktopLauncher.createGame(new DesktopLauncher())).start();
        try {
            host.waitForScreen(MainMenuScreen.class);
            CardGame game = (CardGame) host.game;
            Field toasts = CardGame.class.getDeclaredField("toastQueue");
            toasts.setAccessible(true);
            int added = host.onRenderThread(() -> {
                int before = ((List<?>) toasts.get(game)).size();
                // as the offers' video row says there is no video to watch
                game.showMessageText(game.localize("noVideoStr"));
                return ((List<?>) toasts.get(game)).size() - before;
            });
            assertEquals(1, added);
        } finally {
            host.exit();
        }
    }
}
