/*
 * Plays a three-seat twenty-one table for seat 0 through a BoardSeatZeroTest helper. Each test
 * polls the render thread every 50 ms and makes at most one tap per poll: the bet dialog's button,
 * a move button, or the table's centre once a round is finished. One test watches finished
 * challenges, checks that no visible card image lies outside the deck and the seats' hands, and
 * counts each time the table stops dropping cards. The other saves the game while seat 0 is to
 * move, starts the game again, and compares the bank and seat 0's hand before and after.
 */
package game.board;

import static org.junit.Assert.assertTrue;

import app.cardhand.CardImage;
import app.cardhand.CardSelectionHand;
import app.ui.button.BlueNinePatchButton;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.raldavik.mkenin.agf.settings.cSettings;
import com.raldavik.mkenin.cardgames.CardGame;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

import org.junit.After;
import org.junit.Test;

import testutil.HeadlessGame;

/** Twenty-one for three, seat 0 played through its bet dialog, its move buttons and taps on the table. */
public class TwentyOnePlayTest {
    /**
     * The helper owns the headless host and the opened table; close shuts it down after each test,
     * so every test begins from a fresh game.
     */
    final BoardSeatZeroTest seats = new BoardSeatZeroTest();

    @After
    public void close() {
        seats.close();
    }

    /** The card images on the stage that lie neither in the deck nor in a seat's hand. */
    static int loose(Group group, Set<CardImage> packed) {
        // Both checks run on each actor, so a Group that is itself a CardImage is counted and also
        // searched.
        int n = 0;
        for (Actor a : group.getChildren()) {
            // Hidden images are skipped. The set is identity-based, so an image counts as packed
            // only if that same object is in the deck or a hand. For example, 2 deck cards, 3 hand
            // cards and 6 visible images on the stage give 1.
            if (a instanceof CardImage && a.isVisible() && !packed.contains(a)) n++;
            if (a instanceof Group) n += loose((Group) a, packed);
        }
        return n;
    }

    /**
     * A finished challenge shows the challenger's cards face up while it stays in view; when the next
     * seat takes its turn those cards have left the table for the deck, so no card lies outside the
     * deck and the seats' hands.
     */
    @Test
    public void aChallengeIsShownThenCleared() throws Exception {
        // The runnable sets the agreed player count to 3, which the Points-box check at the end
        // relies on when it sums seats 0 to 2.
        Blackjack21Table table = seats.open(cSettings.GAME_TYPE.g21, Blackjack21Table.class,
                () -> ((CardGame) seats.host.game).settings.g21Agreed.players = 3);
        HeadlessGame host = seats.host;
        // One-element arrays let the render-thread lambda update counters declared here. dropping
        // holds the previous poll's needsDropTableCards value.
        int[] shown = {0}, handedOn = {0};
        String[] wrong = {null};
        boolean[] dropping = {false};
        long end = System.currentTimeMillis() + 60000;
        // The loop ends on the first wrong state, once both a shown challenge and a hand-on have
        // been seen, on a host failure, or after 60 s.
        while (wrong[0] == null && (shown[0] == 0 || handedOn[0] == 0) && host.failure == null && System.currentTimeMillis() < end) {
            host.onRenderThread(() -> {
                // A challenge counts as shown while the round is finished or cards still wait to
                // be dropped, and only when tryWinner is above 0.
                if ((table.roundFinished || table.needsDropTableCards()) && table.tryWinner > 0) {
                    CardSelectionHand challenger = table.players[table.tryWinner].moveList;
                    for (int i = 0; i < challenger.size(); i++) if (challenger.get(i).faceUp) wrong[0] = "a challenger's cards stayed backs";
                    shown[0]++;
                }
                // This counts falling edges: needsDropTableCards reading true, true, false over
                // three polls adds 1 at the third poll.
                if (dropping[0] && !table.needsDropTableCards()) handedOn[0]++;
                dropping[0] = table.needsDropTableCards();
                // The set is rebuilt on every poll from the current deck and hands, so cards dealt
                // or returned since the last poll are accounted for.
                Set<CardImage> packed = Collections.newSetFromMap(new IdentityHashMap<>());
                for (int i = 0; i < table.mainPack.size(); i++) packed.add(table.mainPack.get(i));
                for (int s = 0; s < table.numPlayers; s++) {
                    for (int i = 0; i < table.players[s].moveList.size(); i++) packed.add(table.players[s].moveList.get(i));
                }
                if (loose(table.stage.getRoot(), packed) > 0) wrong[0] = "a finished challenge's cards stayed on the table";
                // Taps take priority in this order: the bet dialog, then move button 2 if it is
                // staged, otherwise button 0, and only then the centre of a finished round.
                if (table.betDialog.getStage() != null) {
                    HeadlessGame.click(table.stage, GameEndPlayTest.find(table.betDialog, BlueNinePatchButton.class));
                } else if (table.moveButtons[2].getStage() != null || table.moveButtons[0].getStage() != null) {
                    HeadlessGame.click(table.stage, table.moveButtons[table.moveButtons[2].getStage() != null ? 2 : 0]);
                } else if (table.roundFinished) {
                    HeadlessGame.click(table.stage, table.stage.hit(table.stage.getWidth() / 2, table.stage.getHeight() / 2, true));
                }
                return null;
            });
            // The sleep happens off the render thread, so the table can animate and take its turns
            // between polls.
            Thread.sleep(50);
        }
        assertTrue("the table failed: " + host.failure, host.failure == null);
        assertTrue(wrong[0], wrong[0] == null);
        assertTrue("no challenge was seen to its end and handed on", shown[0] > 0 && handedOn[0] > 0);
        assertTrue("the Points box shows no seat's gold", host.onRenderThread(() -> table.roundInfoTable.getScore(0) + table.roundInfoTable.getScore(1) + table.roundInfoTable.getScore(2) > 0));
    }

    /** The bank, then seat 0's cards by suit and power. */
    static String bankAndHand(Blackjack21Table table) {
        // Gives, for example, "100:" followed by " suit/power" for each of seat 0's cards when the
        // bank is 100.
        StringBuilder s = new StringBuilder(table.bank + ":");
        for (int i = 0; i < table.players[0].moveList.size(); i++) s.append(' ').append(table.players[0].moveList.get(i).getSuit()).append('/').append(table.players[0].moveList.get(i).getPower());
        return s.toString();
    }

    /** A game saved with seat 0 to move in a round and opened again has the same bank and seat 0's same hand. */
    @Test
    public void aRoundLeftInPlayGoesOn() throws Exception {
        // The empty runnable keeps the table's default settings.
        Blackjack21Table table = seats.open(cSettings.GAME_TYPE.g21, Blackjack21Table.class, () -> { });
        HeadlessGame host = seats.host;
        String[] saved = {null}, back = {null};
        Blackjack21Table[] again = {null};
        for (long end = System.currentTimeMillis() + 60000; again[0] == null && host.failure == null && System.currentTimeMillis() < end; Thread.sleep(50)) {
            host.onRenderThread(() -> {
                if (table.betDialog.getStage() != null) {
                    HeadlessGame.click(table.stage, GameEndPlayTest.find(table.betDialog, BlueNinePatchButton.class));
                } else if (table.moveButtons[2].getStage() != null || table.moveButtons[0].getStage() != null) {
                    // The snapshot is taken before saveGameState, and startGame then replaces the
                    // screen, so getScreen returns the table opened again from the save.
                    saved[0] = bankAndHand(table);
                    table.saveGameState();
                    ((CardGame) host.game).startGame(cSettings.GAME_TYPE.g21);
                    again[0] = (Blackjack21Table) host.game.getScreen();
                } else if (table.roundFinished) {
                    HeadlessGame.click(table.stage, table.stage.hit(table.stage.getWidth() / 2, table.stage.getHeight() / 2, true));
                }
                return null;
            });
        }
        // This waits up to 10 s for the new table to build its players; while players is null,
        // back stays null and the loop goes on.
        for (long end = System.currentTimeMillis() + 10000; again[0] != null && !saved[0].equals(back[0]) && System.currentTimeMillis() < end; Thread.sleep(50)) {
            back[0] = host.onRenderThread(() -> again[0].players == null ? null : bankAndHand(again[0]));
        }
        assertTrue("the table failed: " + host.failure, host.failure == null);
        // again[0] != table rules out the old screen being compared with itself.
        assertTrue("the bank and seat 0's hand " + saved[0] + " came back as " + back[0], again[0] != table && saved[0] != null && saved[0].equals(back[0]));
    }
}
