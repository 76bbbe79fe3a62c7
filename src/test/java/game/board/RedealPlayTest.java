package game.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.raldavik.mkenin.agf.settings.cSettings;
import com.raldavik.mkenin.cardgames.TablePlayTest;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;

import testutil.HeadlessGame;

/** A card table's redeal question answered by seat 0's tap. */
public class RedealPlayTest {
    final TablePlayTest menu = new TablePlayTest();

    @After
    public void close() {
        menu.close();
    }

    static Actor withText(Group group, String text) {
        for (Actor a : group.getChildren()) {
            if (a instanceof Label && text.contentEquals(((Label) a).getText())) return a.getParent();
            Actor found = a instanceof Group ? withText((Group) a, text) : null;
            if (found != null) return found;
        }
        return null;
    }

    /** 1000: seat 0 asked at its bid whether to redeal taps Yes; the cards are dealt again by the same dealer, the round is played to its score, and the Points box shows each seat's total. */
    @Test
    public void game1000RedealAnsweredYesDealsAgainAndTheRoundIsScored() throws Exception {
        Game1000Screen table = menu.open(cSettings.GAME_TYPE.G1000, Game1000Screen.class, false);
        HeadlessGame host = menu.host;
        int[] step = {0}, dealer = {-1};
        for (long end = System.currentTimeMillis() + 30000; step[0] < 2 && System.currentTimeMillis() < end && host.failure == null; Thread.sleep(50)) {
            host.onRenderThread(() -> {
                if (step[0] == 0 && GameEndPlayTest.computerOpens(table) && !table.dealing && (table.bidWindow.getStage() != null || table.currentPlayer == 0 && table.needRedeal && table.yesNoDialog.getStage() != null)) {
                    // As evaluateBidChoice does for a hand that may be redealt, unless the dealt hand already asks.
                    table.bidWindow.remove();
                    table.needRedeal = true;
                    table.showRedealButton();
                    dealer[0] = table.dealer;
                    step[0] = 1;
                } else if (step[0] == 1) {
                    HeadlessGame.click(table.stage, withText(table.yesNoDialog, table.yesText));
                    if (table.yesNoDialog.getStage() == null) step[0] = 2;
                }
                return null;
            });
        }
        assertTrue("seat 0 did not answer a redeal question at its bid (step " + step[0] + "): " + host.failure, step[0] == 2);
        for (long end = System.currentTimeMillis() + 10000; !table.dealing && System.currentTimeMillis() < end; Thread.sleep(20)) {
        }
        assertTrue("the redeal did not deal again", table.dealing);
        assertEquals("the redeal moved the dealer", dealer[0], table.dealer);
        // Dealt again, the computer plays on, seat 0 too, until the round is scored.
        CardGameScreen.demoMode = CardGameScreen.fastAnimation = true;
        boolean scored = false;
        for (long end = System.currentTimeMillis() + 60000; !scored && System.currentTimeMillis() < end && host.failure == null; Thread.sleep(100)) {
            scored = table.points != null && Arrays.stream(table.points).anyMatch(p -> p != 0);
        }
        assertTrue("no round was scored after the redeal: " + host.failure, scored);
        assertTrue("the Points box does not hold each seat's total", host.onRenderThread(() -> Arrays.stream(new int[]{0, 1}).allMatch(i -> table.roundInfoTable.getScore(i) == table.points[i])));
    }
}
