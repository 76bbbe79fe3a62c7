/*
 * Starts the desktop game headless, opens the game menu and selects Klondike, taps the menu's
 * background icon and picks the second sample in the BackgroundPicker. It then checks the setting
 * changed, starts the game, and checks that the deepest-drawn actor of the table is an Image
 * showing the texture loaded from the chosen background file.
 */
package com.raldavik.mkenin.cardgames;

import static com.raldavik.mkenin.cardgames.CardGameStartTest.find;
import static com.raldavik.mkenin.cardgames.CardGameStartTest.shows;
import static com.raldavik.mkenin.cardgames.CardGameStartTest.waitFor;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import app.screens.GameMenuScreen;
import app.shop.PackCard;
import app.ui.button.PressFeedbackImageButton;
import app.ui.dialog.BackgroundPicker;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.raldavik.mkenin.agf.settings.cSettings;

import game.board.KlondikeGame;

import org.junit.Test;

import testutil.HeadlessGame;

/** The background a person picks in the game menu's picker is the one a game.board table lays under everything else. */
public class TableBackgroundTest {

    @Test
    public void theBackgroundPickedInTheMenuIsTheTables() throws Exception {
        HeadlessGame host = new HeadlessGame(DesktopLauncher.createGame(new DesktopLauncher())).start();
        try {
            GameMenuScreen menu = CardGameStartTest.openGameMenu(host, 0);
            CardGame game = (CardGame) host.game;
            cSettings.GAME_TYPE type = cSettings.GAME_TYPE.KLONDIKE;
            host.onRenderThread(() -> {
                menu.selectGameType(type);
                return null;
            });
            Group root = game.getCurrentStage().getRoot();
            // Waits for the icon showing the "backgroundIcon" region with no running actions, so
            // the click lands on a button that has settled.
            PressFeedbackImageButton icon = waitFor(host, () -> find(root, PressFeedbackImageButton.class,
                    b -> shows(b, game.skin.getRegion("backgroundIcon")) && !b.hasActions()));
            // Kept to prove the pick below changes the stored background.
            int before = game.settings.getGameBackground(type);
            host.onRenderThread(() -> {
                HeadlessGame.click(game.getCurrentStage(), icon);
                return null;
            });
            // A picker still running actions is taken as still opening; its samples are looked for
            // only once it is still.
            BackgroundPicker picker = waitFor(host, () -> find(root, BackgroundPicker.class, p -> !p.hasActions()));
            host.onRenderThread(() -> {
                // The picker's second sample (free, not the one chosen at first).
                int[] n = {0};
                // The predicate counts PackCards in search order: the first sees 0 and is skipped,
                // the second sees 1 and is clicked. The counter is an array because the lambda
                // cannot change a local.
                HeadlessGame.click(game.getCurrentStage(), find(picker, PackCard.class, c -> n[0]++ == 1));
                return null;
            });
            assertNotEquals("the picker's choice was not kept", before, game.settings.getGameBackground(type));
            host.onRenderThread(() -> {
                game.startGame(type);
                return null;
            });
            KlondikeGame table = host.waitForScreen(KlondikeGame.class);
            // waitFor keeps polling while the call gives null, so false is turned into null here.
            waitFor(host, () -> table.gameStarted ? true : null);
            boolean drawn = host.onRenderThread(() -> {
                // The root's first child is drawn first, and that group's first child before its
                // siblings, so it lies under everything else.
                Actor lowest = ((Group) table.stage.getRoot().getChildren().first()).getChildren().first();
                String chosen = "backgrounds/games/" + game.settings.getBackgroundFileName(type);
                // isLoaded is checked first because AssetManager.get throws for a file that is not
                // loaded; the textures are compared by identity.
                return lowest instanceof Image && table.assets.isLoaded(chosen)
                        && ((TextureRegionDrawable) ((Image) lowest).getDrawable()).getRegion().getTexture() == table.assets.get(chosen, Texture.class);
            });
            assertTrue("the table's lowest actor is not the chosen background", drawn);
        } finally {
            host.exit();
        }
    }
}
