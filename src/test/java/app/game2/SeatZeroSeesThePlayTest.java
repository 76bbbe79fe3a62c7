package app.game2;

import static org.junit.Assert.assertTrue;

import app.cardhand.CardImage;
import app.cards.ShadowLabel;
import app.screens.GameMenuScreen;
import app.ui.button.BlueNinePatchButton;
import app.ui.dialog.ChoicePopup;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.raldavik.mkenin.agf.settings.cSettings;
import com.raldavik.mkenin.cardgames.CardGame;

import game.board.Blackjack21Table;
import game.board.Game101Table;

import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;

import solitaire.Card2;
import testutil.HeadlessGame;

/**
 * A person plays seat 0 of program B's tables through the tables' own buttons, cards and deck (as
 * TablePlayTest's person tests, the computer on the other seats), and sees what the table must show.
 */
public class SeatZeroSeesThePlayTest {
    HeadlessGame host;

    /** The table opened from the game menu (as BlackjackPlayTest opens it) by CardGame.startGame, seat 0 a person's. */
    <T> T open(cSettings.GAME_TYPE type, Class<T> table) throws Exception {
        BlackjackPlayTest menus = new BlackjackPlayTest();
        GameMenuScreen menu = menus.openMenu();
        host = menus.host;
        CardGame game = (CardGame) host.game;
        host.onRenderThread(() -> {
            menu.selectGameType(type);
            game.startGame(type);
            return null;
        });
        host.speed = 10;
        return host.waitForScreen(table);
    }

    @After
    public void close() {
        if (host != null) host.exit();
    }

    /** Waits on the render thread until the call gives true, at most 60 s. */
    void playUntil(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        while (host.failure == null && System.currentTimeMillis() < end && !host.onRenderThread(done)) Thread.sleep(50);
        assertTrue("the table failed: " + host.failure, host.failure == null);
    }

    /** The labels in the group that tell an amount. */
    static int amounts(Group group) {
        int n = 0;
        for (Actor a : group.getChildren()) {
            if (a instanceof ShadowLabel && ((ShadowLabel) a).getText().toString().matches("(?s)[-+]?\\d+.*")) n++;
            if (a instanceof Group) n += amounts((Group) a);
        }
        return n;
    }

    static Actor find(Group group, Class<?> type) {
        return find(group, type, false);
    }

    /** The first actor of the type in the group, with tappable one that takes taps. */
    static Actor find(Group group, Class<?> type, boolean tappable) {
        for (Actor a : group.getChildren()) {
            if (type.isInstance(a) && (!tappable || a.getListeners().size > 0)) return a;
            if (a instanceof Group && find((Group) a, type, tappable) != null) return find((Group) a, type, tappable);
        }
        return null;
    }

    /**
     * Hold'em: seat 0 checks or calls by its bet button until a hand is shown down. The community
     * cards are drawn face up clear of the bet panel, the hands still in play are turned up, and the
     * round result tells each seat's gold won or lost.
     */
    @Test
    public void holdemShowsTheBoardTheHandsAndTheResult() throws Exception {
        HoldemTable table = open(cSettings.GAME_TYPE.HOLDEM, HoldemTable.class);
        CardGame game = (CardGame) host.game;
        // The batch of the table's own drawing notes each sprite it draws.
        Set<float[]> drawn = Collections.newSetFromMap(new IdentityHashMap<>());
        host.onRenderThread(() -> game.batch = new SpriteBatch() {
            @Override
            public void draw(Texture texture, float[] vertices, int offset, int count) {
                drawn.add(vertices);
                super.draw(texture, vertices, offset, count);
            }
        });
        boolean[] clear = {true};
        int[] presses = {0};
        playUntil(() -> {
            if (table.betPanel.isVisible()) {
                Rectangle panel = new Rectangle(table.betPanel.getX(), table.betPanel.getY(), table.betPanel.getWidth(), table.betPanel.getHeight());
                for (int i = 0; i < table.cardTable.cardCount; i++) {
                    Card2 card = table.cardTable.cards[i];
                    // A card still flying from the deck is left out.
                    clear[0] &= card.lifeTime > 0 || !card.getBoundingRectangle().overlaps(panel);
                }
                HeadlessGame.click(table.stage, table.callButton);
                presses[0]++;
            } else if (table.isRoundOver() && table.cardTable.cardCount < 5) {
                // Every other seat folded before the river: a tap deals the next hand.
                table.touchDown(1, 1, 0, 0);
                table.touchUp(1, 1, 0, 0);
            }
            drawn.clear();
            return table.isRoundOver() && table.cardTable.cardCount == 5;
        });
        Thread.sleep(300);
        assertTrue("seat 0 was never asked for a bet", presses[0] > 0);
        assertTrue("the community cards lay under the bet panel", clear[0]);
        host.onRenderThread(() -> {
            for (int i = 0; i < 5; i++) {
                Card2 card = table.cardTable.cards[i];
                assertTrue("community card " + i + " is not drawn face up", !card.faceUp && drawn.contains(card.getVertices()));
            }
            for (int seat = 1; seat < table.playerCount; seat++) {
                for (int j = 0; j < table.players[seat].table.cardCount && !table.playerFold[seat]; j++) {
                    assertTrue("seat " + seat + "'s cards stay backs at the showdown", !table.players[seat].table.cards[j].faceUp);
                }
            }
            assertTrue("the round result tells no seat's gold", amounts(table.roundResultWindow) == table.playerCount);
            return null;
        });
    }

    /**
     * Twenty-one for two: seat 0 stakes by its bet dialog and stands (or takes a card) by its move
     * buttons until a round in which it moved is scored; whenever it is to move, its own cards and the
     * banker's lie face up. A round over without seat 0's move is continued by a tap on the table.
     */
    @Test
    public void twentyOneShowsSeatZerosAndTheBankersCards() throws Exception {
        Blackjack21Table table = open(cSettings.GAME_TYPE.g21, Blackjack21Table.class);
        int[] moves = {0};
        boolean[] open = {true}, scored = {false};
        playUntil(() -> {
            if (table.betDialog.getStage() != null) {
                HeadlessGame.click(table.stage, find(table.betDialog, BlueNinePatchButton.class));
            } else if (table.moveButtons[2].getStage() != null || table.moveButtons[0].getStage() != null) {
                for (int seat : new int[]{0, table.playerDeal}) {
                    for (int i = 0; i < table.players[seat].moveList.size(); i++) open[0] &= !table.players[seat].moveList.get(i).faceUp;
                }
                HeadlessGame.click(table.stage, table.moveButtons[table.moveButtons[2].getStage() != null ? 2 : 0]);
                moves[0]++;
            } else if (!table.startGameRound) {
                // A round over: scored if seat 0 moved in it, else a tap on the table deals the next.
                scored[0] = moves[0] > 0;
                if (!scored[0]) HeadlessGame.click(table.stage, table.stage.hit(table.stage.getWidth() / 2, table.stage.getHeight() / 2, true));
            }
            return scored[0];
        });
        assertTrue("no round of 21 in which seat 0 moved was scored", scored[0]);
        assertTrue("seat 0's or the banker's cards showed their backs", open[0]);
    }

    /**
     * 101 for two: at each turn seat 0 plays a card when it may (a tap brings it out, a second plays
     * it, a suit is chosen in the suit dialog), else taps the deck where it shows (the deck empties and
     * is made again from the table) and plays the drawn card or passes, until the round is scored; a tap on the table
     * then deals the next round, played to its result too. The deck lies clear of seat 0's hand, and no
     * card lies in the deck and on the table at once.
     */
    @Test
    public void game101IsPlayedThroughTheDeckToTheEndOfARound() throws Exception {
        Game101Table table = open(cSettings.GAME_TYPE.G101, Game101Table.class);
        java.lang.reflect.Field passField = Game101Table.class.getDeclaredField("passButton");
        passField.setAccessible(true);
        java.lang.reflect.Field over = game.board.TablePlayScreen.class.getDeclaredField("roundFinished");
        over.setAccessible(true);
        Actor pass = (Actor) host.onRenderThread(() -> passField.get(table));
        boolean[] deckHidden = {false}, shared = {false}, wasOver = {false};
        int[] draws = {0}, scored = {0}, rounds = {1};
        Callable<Boolean> play = () -> {
            // No seat reaches the game's end in these rounds.
            table.gameWinPoints = 1000;
            for (int i = 0; i < table.mainPack.size(); i++) shared[0] |= table.tablePack2.contains(table.mainPack.get(i));
            ChoicePopup suits = (ChoicePopup) find(table.stage.getRoot(), ChoicePopup.class);
            CardImage deck = table.mainPack.topCard();
            // Rounds scored after seat 0's first draw are counted as they end.
            if (over.getBoolean(table) && !wasOver[0] && draws[0] > 0) scored[0]++;
            wasOver[0] = over.getBoolean(table);
            // The suit dialog is answered once it is fully shown: a suit, then its button.
            if (over.getBoolean(table)) {
                // A scored round: a tap on the table deals the next.
                Actor hit = table.stage.hit(table.stage.getWidth() / 2, table.stage.getHeight() / 2, true);
                if (hit != null) HeadlessGame.click(table.stage, hit);
            } else if (suits != null && suits.getStage() != null && suits.getScaleX() == 1) {
                HeadlessGame.click(table.stage, find(suits, Image.class, true));
                HeadlessGame.click(table.stage, find(suits, BlueNinePatchButton.class));
            } else if (table.currentPlayer == 0) {
                CardImage legal = null;
                for (int i = 0; i < table.players[0].moveList.size(); i++) {
                    CardImage c = table.players[0].moveList.get(i);
                    if (legal == null && c.getListeners().size > 0 && table.canPlayCard(table.players[0].moveList, c, 0)) legal = c;
                }
                Vector2 middle = deck == null ? null : deck.localToStageCoordinates(new Vector2(deck.getWidth() / 2, deck.getHeight() / 2));
                Actor hit = middle == null ? null : table.stage.hit(middle.x, middle.y, true);
                if (legal != null) {
                    HeadlessGame.click(table.stage, legal);
                } else if (deck != null && deck.isTouchable() && deck.getListeners().size > 0 && !deck.hasActions() && (hit == null || !hit.hasActions())) {
                    // With nothing to play, the tap lands where the deck shows, once no card flies over it.
                    deckHidden[0] |= hit != deck;
                    if (hit != null) HeadlessGame.click(table.stage, hit);
                    draws[0]++;
                } else if (pass.getStage() != null) {
                    // With nothing to play after the draw, the pass button hands the turn on.
                    HeadlessGame.click(table.stage, pass);
                }
            }
            return scored[0] >= rounds[0];
        };
        playUntil(play);
        rounds[0] = 2;
        playUntil(play);
        assertTrue("no tap on the table dealt a next round played to its result", scored[0] >= 2);
        assertTrue("seat 0 never tapped the deck", draws[0] > 0);
        assertTrue("the deck lay under seat 0's hand", !deckHidden[0]);
        assertTrue("cards lay in the deck and on the table at once", !shared[0]);
        assertTrue("no round of 101 was scored", host.onRenderThread(() -> Arrays.stream(table.points).anyMatch(p -> p != 0)));
    }
}
