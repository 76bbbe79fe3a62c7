package game.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.cardhand.CardImage;
import app.cardhand.CardSelectionHand;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import app.ui.button.BlueNinePatchButton;
import com.raldavik.mkenin.agf.settings.cSettings;
import com.raldavik.mkenin.cardgames.TablePlayTest;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;

import testutil.HeadlessGame;

/**
 * Preferans with a person on seat 0, who plays by taps: an open whist, a raspas with the prikup shown, and a
 * two-whister deal and a raspas played by quick double taps on to the next deal.
 */
public class OpenWhistPlayTest {
    final TablePlayTest tables = new TablePlayTest();
    HeadlessGame host;

    @After
    public void close() {
        tables.close();
    }

    boolean waitFor(int seconds, Callable<Boolean> call) throws Exception {
        for (long end = System.currentTimeMillis() + seconds * 1000L; host.failure == null && System.currentTimeMillis() < end; Thread.sleep(50)) {
            if (host.onRenderThread(call)) return true;
        }
        return false;
    }

    /** A person's tap on the actor, at a point of it on the screen that the stage's own hit test finds uncovered; false when none is. */
    static boolean tap(Stage stage, Actor actor) {
        float[][] points = {{0.5f, 0.5f}, {0.15f, 0.85f}, {0.85f, 0.85f}, {0.15f, 0.15f}, {0.85f, 0.15f}};
        for (float[] p : points) {
            Vector2 at = actor.localToStageCoordinates(new Vector2(actor.getWidth() * p[0], actor.getHeight() * p[1]));
            // The open hand lies partly beyond the screen's edge, where no finger reaches.
            if (at.x < 0 || at.y < 0 || at.x > stage.getWidth() || at.y > stage.getHeight()) continue;
            Actor hit = stage.hit(at.x, at.y, true);
            if (hit != actor && (hit == null || !hit.isDescendantOf(actor))) continue;
            Vector2 screen = stage.stageToScreenCoordinates(at);
            stage.touchDown((int) screen.x, (int) screen.y, 0, 0);
            stage.touchUp((int) screen.x, (int) screen.y, 0, 0);
            return true;
        }
        return false;
    }

    /** Plays the hand's first card that takes a tap: the first tap moves the card out, a tap on the moved card plays it. */
    static void playALegalCard(Stage stage, CardSelectionHand hand) {
        for (int k = 0; k < hand.size(); k++) {
            CardImage c = hand.cardAt(k);
            if (c.getListeners().size > 0 && tap(stage, c)) {
                tap(stage, c);
                return;
            }
        }
    }

    static Actor firstButton(Group group) {
        for (Actor a : group.getChildren()) {
            if (a instanceof BlueNinePatchButton) return a;
            if (a instanceof Group && firstButton((Group) a) != null) return firstButton((Group) a);
        }
        return null;
    }

    /** Opens Preferans and waits for seat 0's bid dialog. */
    PreferanseTable seatZeroAskedToBid() throws Exception {
        PreferanseTable table = tables.open(cSettings.GAME_TYPE.PREFERANSE, PreferanseTable.class, false);
        host = tables.host;
        assertTrue("seat 0 was not asked to bid", waitFor(60, () -> table.firstBetRound && table.currentPlayer == 0
                && table.betDialog != null && table.betDialog.getStage() != null));
        return table;
    }

    /** The bidding ends as the table leaves it when seat 1 declared six spades and the defenders answered with the given vists. */
    void seatOneDeclaredSixSpades(PreferanseTable table, int[] vists, int vistPassCount) throws Exception {
        host.onRenderThread(() -> {
            table.betDialog.remove();
            table.firstBetRound = false;
            table.maxBet = 0;
            table.maxBetPlayer = 1;
            table.playerBets = new int[]{-1, 0, -1};
            table.playerVists = vists;
            table.vistPassCount = vistPassCount;
            table.needStartGameRound = true;
            return null;
        });
    }

    /** The other two seats passed, as the table leaves it after their passes; seat 0 passes with a tap. */
    void seatZeroPassesAfterBothOthers(PreferanseTable table, boolean showPrikup) throws Exception {
        host.onRenderThread(() -> {
            table.game.settings.preferanseAgreed.raspasShowPrikup = showPrikup;
            table.maxBet = -1;
            table.maxBetPlayer = -1;
            table.playerBets = new int[]{0, -1, -1};
            table.numFirstRoundPass = 2;
            return null;
        });
        assertTrue("the Pass button did not answer", waitFor(10, () -> table.firstBetRound
                && tap(table.stage, firstButton(table.betDialog)) && false || !table.firstBetRound));
    }

    /**
     * Seat 0's quick double taps, made in every seat's turn as a person's are, play the deal to its result: every
     * hand empties as the ten tricks are taken. A tap on the score sheet then deals the next round.
     */
    void quickTapsPlayTheDealOnToTheNext(PreferanseTable table) throws Exception {
        CardSelectionHand hand = table.players[0].moveList;
        assertTrue("the deal did not end with its result", waitFor(180, () -> {
            if (!table.roundFinished) playALegalCard(table.stage, hand);
            return table.roundFinished;
        }));
        host.onRenderThread(() -> {
            for (int i = 0; i < 3; i++) assertEquals("seat " + i + "'s cards left", 0, table.players[i].moveList.size());
            assertEquals("tricks taken", 10, table.numTakes[0] + table.numTakes[1] + table.numTakes[2]);
            return null;
        });
        assertTrue("a tap on the score sheet did not deal the next round", waitFor(60, () -> {
            if (table.roundFinished) {
                Vector2 middle = table.stage.stageToScreenCoordinates(new Vector2(table.stage.getWidth() / 2, table.stage.getHeight() / 2));
                table.stage.touchDown((int) middle.x, (int) middle.y, 0, 0);
                table.stage.touchUp((int) middle.x, (int) middle.y, 0, 0);
            }
            return !table.roundFinished && hand.size() == 10 && table.firstBetRound;
        }));
        assertTrue("the table failed: " + host.failure, host.failure == null);
    }

    @Test
    public void aTwoWhisterDealPlayedByQuickTapsGoesOnToTheNextDeal() throws Exception {
        PreferanseTable table = seatZeroAskedToBid();
        seatOneDeclaredSixSpades(table, new int[]{1, 0, 1}, 0);
        quickTapsPlayTheDealOnToTheNext(table);
    }

    @Test
    public void aRaspasPlayedByQuickTapsGoesOnToTheNextDeal() throws Exception {
        PreferanseTable table = seatZeroAskedToBid();
        seatZeroPassesAfterBothOthers(table, false);
        quickTapsPlayTheDealOnToTheNext(table);
    }

    /**
     * Seat 0 visted while the other defender passed and answered the open-play question Yes: the passer's hand
     * lies open and seat 0 plays it with its own taps.
     */
    @Test
    public void seatZeroPlaysTheOpenHandOfThePasserAfterAnOpenWhist() throws Exception {
        PreferanseTable table = seatZeroAskedToBid();
        seatOneDeclaredSixSpades(table, new int[]{1, 0, 0}, 1);
        assertTrue("seat 0 was not asked to play open", waitFor(30, () -> table.openPlayDialog != null && table.openPlayDialog.getStage() != null));
        assertTrue("the Yes button did not answer", waitFor(10, () -> !table.openQuestion || tap(table.stage, firstButton(table.openPlayDialog)) && false));
        CardSelectionHand open = table.players[2].moveList;
        int dealt = open.size();
        assertTrue("the open seat's hand was not played by seat 0's taps in two tricks", waitFor(90, () -> {
            if (open.size() < dealt - 1) return true;
            if (!table.startGameRound || (table.currentPlayer != 0 && table.currentPlayer != 2)) return false;
            for (int k = 0; k < open.size(); k++) {
                assertTrue("the open seat's card " + k + " shows its back", !open.cardAt(k).faceUp);
            }
            playALegalCard(table.stage, table.players[table.currentPlayer].moveList);
            return false;
        }));
        assertTrue("the table failed: " + host.failure, host.failure == null);
    }

    /**
     * Preferans with a person on seat 0 who passes in the bid dialog after both other seats passed: the raspas
     * is played with the prikup shown, its cards turned face up one by one as the leads of the first two tricks.
     */
    @Test
    public void theRaspasPrikupLeadsLieFaceUpWhileSeatZeroPlaysToThem() throws Exception {
        PreferanseTable table = seatZeroAskedToBid();
        seatZeroPassesAfterBothOthers(table, true);
        CardSelectionHand hand = table.players[0].moveList;
        assertTrue("the second prikup card did not come up as the lead of the second trick", waitFor(90, () -> {
            if (!table.startGameRound || table.raspasMoveRound < 0) return false;
            for (int k = 0; k < table.prikup.size(); k++) {
                assertTrue("prikup card " + k + " shows " + (k <= table.raspasMoveRound ? "its back as a lead" : "its face before its trick"),
                        table.prikup.cardAt(k).faceUp == k > table.raspasMoveRound);
            }
            if (table.raspasMoveRound == 1) return true;
            if (table.currentPlayer == 0) playALegalCard(table.stage, hand);
            return false;
        }));
        assertTrue("the table failed: " + host.failure, host.failure == null);
    }
}
