package com.raldavik.mkenin.cardgames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.game.ui.GameTile;
import app.game.ui.GameTypeTabs;
import app.screens.GameMenuScreen;
import app.screens.MainMenuScreen;
import app.ui.button.IconTextButton;
import app.ui.button.PressFeedbackImageButton;
import app.ui.dialog.ModalDialog;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.raldavik.mkenin.agf.settings.cSettings;

import java.util.concurrent.Callable;
import java.util.function.Predicate;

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

    /** The first visible actor of the type in the group that passes the test. */
    static <T extends Actor> T find(Group group, Class<T> type, Predicate<T> test) {
        for (Actor actor : group.getChildren()) {
            if (!actor.isVisible()) continue;
            if (type.isInstance(actor) && test.test(type.cast(actor))) return type.cast(actor);
            if (actor instanceof Group) {
                T found = find((Group) actor, type, test);
                if (found != null) return found;
            }
        }
        return null;
    }

    static boolean shows(PressFeedbackImageButton button, TextureRegion region) {
        return ((TextureRegionDrawable) button.getStyle().imageUp).getRegion() == region;
    }

    /** What the call finds on the render thread, waited for up to 5 s (null when nothing was found). */
    static <T> T waitFor(HeadlessGame host, Callable<T> call) throws Exception {
        T found = null;
        for (long end = System.currentTimeMillis() + 5000; found == null && System.currentTimeMillis() < end; Thread.sleep(50)) {
            found = host.onRenderThread(call);
        }
        return found;
    }

    /** The game menu opened as a started program opens it, with the saved tab given (the daily reward dialog counted as seen). */
    static GameMenuScreen openGameMenu(HeadlessGame host, int savedTab) throws Exception {
        host.waitForScreen(MainMenuScreen.class);
        CardGame game = (CardGame) host.game;
        host.onRenderThread(() -> {
            game.activeGameTabSingle = savedTab;
            game.rewardDialogOpen = true;
            game.setScreen(new GameMenuScreen(game));
            return null;
        });
        return host.waitForScreen(GameMenuScreen.class);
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

    /** A rule switched in the game menu's agreements dialog is kept when the dialog's close button closes it. */
    @Test
    public void agreementsDialogClosesAndKeepsTheChange() throws Exception {
        HeadlessGame host = new HeadlessGame(DesktopLauncher.createGame(new DesktopLauncher())).start();
        try {
            openGameMenu(host, 0);
            CardGame game = (CardGame) host.game;
            Group root = game.getCurrentStage().getRoot();
            // The menu's icons grow in from nothing: the agreements icon is clicked once it has grown.
            PressFeedbackImageButton agreements = waitFor(host, () -> find(root, PressFeedbackImageButton.class,
                    b -> shows(b, game.skin.getRegion("agreementsIcon")) && !b.hasActions()));
            host.onRenderThread(() -> {
                HeadlessGame.click(game.getCurrentStage(), agreements);
                return null;
            });
            ModalDialog dialog = waitFor(host, () -> find(root, ModalDialog.class, d -> !d.hasActions()));
            boolean shifting = host.onRenderThread(() -> {
                // What the "Shifting" row's switch does.
                game.settings.foolAgreed.foolCanTurn = !game.settings.foolAgreed.foolCanTurn;
                HeadlessGame.click(game.getCurrentStage(), find(dialog, PressFeedbackImageButton.class, b -> shows(b, game.skin.getRegion("closeButton"))));
                return game.settings.foolAgreed.foolCanTurn;
            });
            Boolean closed = waitFor(host, () -> host.failure == null && find(root, ModalDialog.class, d -> true) != null ? null : true);
            assertTrue("closing the dialog failed: " + host.failure, host.failure == null);
            assertTrue("the dialog is still open", closed != null && host.onRenderThread(() -> find(root, ModalDialog.class, d -> true)) == null);
            boolean kept = host.onRenderThread(() -> {
                game.settings.loadAgreeds(cSettings.GAME_TYPE.FOOL);
                return game.settings.foolAgreed.foolCanTurn == shifting;
            });
            assertTrue("the switched rule was not saved", kept);
        } finally {
            host.exit();
        }
    }

    /** With another tab saved (a restart after playing from it), the menu shows that tab, and its game is the one Play opens. */
    @Test
    public void gameMenuShowsTheSavedTabWithTheGameItOpens() throws Exception {
        HeadlessGame host = new HeadlessGame(DesktopLauncher.createGame(new DesktopLauncher())).start();
        try {
            GameMenuScreen menu = openGameMenu(host, 3);
            CardGame game = (CardGame) host.game;
            boolean shown = host.onRenderThread(() -> {
                GameTypeTabs tab = find(menu.stage.getRoot(), GameTypeTabs.class, t -> true);
                return find(tab, GameTile.class, t -> t.getGameType() == game.gameSettings.gameType) != null;
            });
            assertTrue("the tab shown does not hold " + game.gameSettings.gameType, shown);
        } finally {
            host.exit();
        }
    }
}
