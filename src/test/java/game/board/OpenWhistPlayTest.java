package game.board;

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
 * Preferans with a person on seat 0, who plays by taps: an open whist, and a raspas with the prikup shown.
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

    /**
     * Seat 0 visted while the other defender passed and answered the open-play question Yes: the passer's hand
     * lies open and seat 0 plays it with its own taps.
     */
    @Test
    public void seatZeroPlaysTheOpenHandOfThePasserAfterAnOpenWhist() throws Exception {
        PreferanseTable table = tables.open(cSettings.GAME_TYPE.PREFERANSE, PreferanseTable.class, false);
        host = tables.host;
        assertTrue("seat 0 was not asked to bid", waitFor(60, () -> table.firstBetRound && table.currentPlayer == 0
                && table.betDialog != null && table.betDialog.getStage() != null));
        // The bidding ends as the table leaves it when seat 1 declared six spades, seat 0 visted and seat 2 passed.
        host.onRenderThread(() -> {
            table.betDialog.remove();
            table.firstBetRound = false;
            table.maxBet = 0;
            table.maxBetPlayer = 1;
            table.playerBets = new int[]{-1, 0, -1};
            table.playerVists = new int[]{1, 0, 0};
            table.vistPassCount = 1;
            table.needStartGameRound = true;
            return null;
        });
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
        PreferanseTable table = tables.open(cSettings.GAME_TYPE.PREFERANSE, PreferanseTable.class, false);
        host = tables.host;
        assertTrue("seat 0 was not asked to bid", waitFor(60, () -> table.firstBetRound && table.currentPlayer == 0
                && table.betDialog != null && table.betDialog.getStage() != null));
        // The other two seats passed, as the table leaves it after their passes; seat 0 passes with a tap.
        host.onRenderThread(() -> {
            table.game.settings.preferanseAgreed.raspasShowPrikup = true;
            table.maxBet = -1;
            table.maxBetPlayer = -1;
            table.playerBets = new int[]{0, -1, -1};
            table.numFirstRoundPass = 2;
            return null;
        });
        assertTrue("the Pass button did not answer", waitFor(10, () -> table.firstBetRound
                && tap(table.stage, firstButton(table.betDialog)) && false || !table.firstBetRound));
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
