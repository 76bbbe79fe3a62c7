package game.board;

import static org.junit.Assert.assertTrue;

import app.cardhand.CardImage;
import app.cardhand.CardSelectionHand;

import com.raldavik.mkenin.agf.settings.cSettings;
import com.raldavik.mkenin.cardgames.TablePlayTest;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;

import testutil.HeadlessGame;

/**
 * Preferans with a person on seat 0 who passes in the bid dialog after both other seats passed: the raspas
 * is played with the prikup shown, its cards turned face up one by one as the leads of the first two tricks.
 */
public class RaspasPlayTest {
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
                && OpenWhistPlayTest.tap(table.stage, OpenWhistPlayTest.firstButton(table.betDialog)) && false || !table.firstBetRound));
        CardSelectionHand hand = table.players[0].moveList;
        assertTrue("the second prikup card did not come up as the lead of the second trick", waitFor(90, () -> {
            if (!table.startGameRound || table.raspasMoveRound < 0) return false;
            for (int k = 0; k < table.prikup.size(); k++) {
                assertTrue("prikup card " + k + " shows " + (k <= table.raspasMoveRound ? "its back as a lead" : "its face before its trick"),
                        table.prikup.cardAt(k).faceUp == k > table.raspasMoveRound);
            }
            if (table.raspasMoveRound == 1) return true;
            if (table.currentPlayer != 0) return false;
            for (int k = 0; k < hand.size(); k++) {
                CardImage c = hand.cardAt(k);
                if (c.getListeners().size > 0 && OpenWhistPlayTest.tap(table.stage, c)) {
                    // The first tap moves the card out; a tap on the moved card plays it.
                    OpenWhistPlayTest.tap(table.stage, c);
                    break;
                }
            }
            return false;
        }));
        assertTrue("the table failed: " + host.failure, host.failure == null);
    }
}
