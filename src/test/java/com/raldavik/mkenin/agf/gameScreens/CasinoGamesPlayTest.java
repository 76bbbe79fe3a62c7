package com.raldavik.mkenin.agf.gameScreens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.raldavik.mkenin.agf.DesktopLauncher;
import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.agf.IActivityRequestHandler;
import com.raldavik.mkenin.agf.allGames.graph.VariantAndAgreedsCreator;
import com.raldavik.mkenin.agf.cardPacks.cCard;
import com.raldavik.mkenin.agf.graph.cGameIconCreator;
import com.raldavik.mkenin.agf.screens.cGamesCheckScreen;
import com.raldavik.mkenin.agf.screens.cMenuScreen;
import com.raldavik.mkenin.agf.settings.cSettings.GAME_TYPE;
import com.raldavik.mkenin.agf.statistic.cBlackJackStatistic;
import com.raldavik.mkenin.agf.statistic.cRusPokerStatistic;
import com.raldavik.mkenin.agf.statistic.cStatistic21;
import com.raldavik.mkenin.agf.statistic.cStatisticHoldem;
import com.raldavik.mkenin.agf.statistic.cStatisticOmaha;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.concurrent.Callable;

import testutil.HeadlessGame;

/**
 * Program A's gambling games, each started from the game picker's tile: Twenty-one, Hold'em and Omaha played by
 * the computer on every seat (the screens' test mode) to the game's end; Blackjack and Russian poker played
 * against the bank with the player's moves given as touches on the screen's own buttons.
 */
public class CasinoGamesPlayTest {
    static HeadlessGame host;
    static GdxGame game;
    static volatile Exception logged;

    @BeforeClass
    public static void startProgram() throws Exception {
        IActivityRequestHandler handler = new DesktopLauncher() {
            @Override
            public void LogException(String log, Exception e) {
                logged = e;
            }
        };
        Method create = DesktopLauncher.class.getDeclaredMethod("createGame", IActivityRequestHandler.class);
        create.setAccessible(true);
        game = (GdxGame) create.invoke(null, handler);
        host = new HeadlessGame(game).start();
        host.waitForScreen(cMenuScreen.class);
    }

    @AfterClass
    public static void stopProgram() {
        cBaseGameScreen.testMode = false;
        host.exit();
    }

    static Object field(Object owner, String name) throws Exception {
        for (Class<?> type = owner.getClass(); ; type = type.getSuperclass()) {
            try {
                Field f = type.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(owner);
            } catch (NoSuchFieldException e) {
                // declared further up
            }
        }
    }

    static cGameIconCreator tile(Group group, GAME_TYPE type) {
        for (Actor actor : group.getChildren()) {
            if (actor instanceof cGameIconCreator && ((cGameIconCreator) actor).gameID == type.ordinal()) {
                return (cGameIconCreator) actor;
            }
            if (actor instanceof Group) {
                cGameIconCreator found = tile((Group) actor, type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Clicks the game's tile in the picker and, where the tile opens the variant chooser, its start button. */
    static <T extends Screen> T start(GAME_TYPE type, Class<T> screenType) throws Exception {
        logged = null;
        Screen screen = host.onRenderThread(() -> {
            cGamesCheckScreen picker = new cGamesCheckScreen(game);
            game.setScreen(picker);
            cGameIconCreator icon = null;
            for (Group group : picker.iconsGroup) if (icon == null && group != null) icon = tile(group, type);
            assertTrue("no tile for " + type, icon != null);
            HeadlessGame.click(game.stage, icon);
            if (game.getScreen() == picker) {
                Object chooser = field(picker, "settingsAgreeds");
                ((VariantAndAgreedsCreator.cStartVariantListener) field(chooser, "startListener")).OnClick();
            }
            return game.getScreen();
        });
        if (host.failure != null) throw new AssertionError("the game failed", host.failure);
        assertEquals(screenType, screen.getClass());
        return screenType.cast(screen);
    }

    /** Renders the screen 0.1 s a frame, as the render loop does, until the condition holds (at most 2 minutes). */
    static void playUntil(Screen screen, Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 120000;
        boolean over = false;
        while (!over && logged == null && System.currentTimeMillis() < end) {
            over = host.onRenderThread(() -> {
                for (int i = 0; i < 100; i++) {
                    screen.render(0.1f);
                    if (done.call()) return true;
                }
                return false;
            });
        }
        if (logged != null) throw new AssertionError("the game failed", logged);
        assertTrue("the game did not end", over);
    }

    /**
     * Plays a game in which the computer takes every seat until its statistics count it (in test mode the next
     * game starts at once): the count grows by what the game adds (one game, or the hands it dealt); at the end a
     * seat has no chips left and no chips were made (Twenty-one's shared bank drops the odd chips).
     */
    static void playToGameOver(cBaseMultiplayerGameScreen screen, Callable<Integer> counted, Callable<Integer> adds)
            throws Exception {
        int before = counted.call();
        int total = Arrays.stream(screen.points).sum() + (Integer) field(screen, "bank");
        int[] last = new int[screen.points.length + 2];
        playUntil(screen, () -> {
            if (counted.call() > before) return true;
            System.arraycopy(screen.points, 0, last, 0, screen.points.length);
            last[last.length - 2] = (Integer) field(screen, "bank");
            last[last.length - 1] = adds.call();
            return false;
        });
        assertEquals("a seat is out", 0, Arrays.stream(last, 0, screen.points.length).min().getAsInt());
        assertTrue("chips made", Arrays.stream(last).sum() - last[last.length - 1] <= total);
        assertEquals("counted", before + last[last.length - 1], (int) counted.call());
    }

    @Test
    public void twentyOnePlaysToTheEnd() throws Exception {
        cBaseGameScreen.testMode = true;
        cStatistic21 statistic = new cStatistic21();
        playToGameOver(start(GAME_TYPE.g21, c21Screen.class), () -> {
            statistic.read();
            return statistic.numGames;
        }, () -> 1);
    }

    @Test
    public void holdemPlaysToTheEnd() throws Exception {
        cBaseGameScreen.testMode = true;
        // The blinds rise every round (the agreed's "double blinds" every 1 round instead of 20), so the game is short.
        game.settings.holdemAgreed.doubleBlindPoker = 1;
        cHoldemPokerScreen screen = start(GAME_TYPE.HOLDEM, cHoldemPokerScreen.class);
        cStatisticHoldem statistic = new cStatisticHoldem();
        playToGameOver(screen, () -> {
            statistic.read();
            return statistic.numTurns;
        }, () -> screen.numTurns);
    }

    @Test
    public void omahaPlaysToTheEnd() throws Exception {
        cBaseGameScreen.testMode = true;
        game.settings.holdemAgreed.doubleBlindPoker = 1;
        cOmahaPokerScreen screen = start(GAME_TYPE.OMAHA, cOmahaPokerScreen.class);
        cStatisticOmaha statistic = new cStatisticOmaha();
        playToGameOver(screen, () -> {
            statistic.read();
            return statistic.numTurns;
        }, () -> screen.numTurns);
    }

    /** With Omaha's limit on and hold'em's off, each bet or raise of the computer's after the blinds is one big blind (less when all in). */
    @Test
    public void omahasComputerKeepsToOmahasLimit() throws Exception {
        cBaseGameScreen.testMode = true;
        game.settings.holdemAgreed.limit = false;
        game.settings.omahaAgreed.limit = true;
        cOmahaPokerScreen screen = start(GAME_TYPE.OMAHA, cOmahaPokerScreen.class);
        int[] last = new int[4]; // the bet, the hand, the table's cards, the bets and raises seen
        try {
            playUntil(screen, () -> {
                int rise = screen.curBet - last[0];
                boolean street = last[1] == screen.numTurns && last[2] == screen.tablePack.numCards;
                if (rise > 0 && street && (last[0] > 0 || last[2] > 0)) {
                    assertTrue("raised by " + rise + ", big blind " + screen.bigblind, rise <= screen.bigblind);
                    last[3]++;
                }
                last[0] = screen.curBet;
                last[1] = screen.numTurns;
                last[2] = screen.tablePack.numCards;
                return last[3] >= 5;
            });
        } finally {
            game.settings.omahaAgreed.limit = false;
        }
    }

    static Vector2 middle(Sprite sprite) {
        return sprite.getBoundingRectangle().getCenter(new Vector2());
    }

    @Test
    public void blackjackPlaysARoundAgainstTheBank() throws Exception {
        cBaseGameScreen.testMode = false;
        cBlackJackScreen screen = start(GAME_TYPE.BLACKJACK, cBlackJackScreen.class);
        cBlackJackStatistic statistic = new cBlackJackStatistic();
        statistic.read();
        int rounds = statistic.numTurns[0];
        int money = screen.money;
        // The player bets the 10 chip with a double tap, deals, and stands on the first two cards.
        host.onRenderThread(() -> {
            for (Object chip : screen.fishka) {
                if ((Integer) field(chip, "price") == 10 && screen.currentBet == 0) screen.OnTouchDoubleUp(middle((Sprite) chip));
            }
            screen.OnTouchUp(middle(screen.dealSprite));
            return null;
        });
        assertEquals("bet", 10, screen.startBet);
        playUntil(screen, () -> screen.showStand || screen.stopped);
        Thread.sleep(400); // the screen reads two touches within 0.3 s as a double tap
        host.onRenderThread(() -> {
            if (!screen.stopped) screen.OnTouchUp(middle(screen.standSprite));
            return null;
        });
        playUntil(screen, () -> screen.stopped);
        statistic.read();
        assertEquals("rounds counted", rounds + 1, statistic.numTurns[0]);
        // lost, drawn, won or won with a blackjack (3 to 2)
        assertTrue("money " + screen.money, Arrays.asList(0, 10, 20, 25).contains(screen.money - money + 10));
    }

    /**
     * Blackjack with a pair of eights split against the bank's 10 and 7: the first hand takes a 3, doubles onto
     * a 10 (21) and wins on its doubled stake of 20; the second takes a 5 (13) and loses its 10.
     */
    @Test
    public void blackjackPaysASplitHandOnItsDoubledStake() throws Exception {
        cBaseGameScreen.testMode = false;
        cBlackJackScreen screen = start(GAME_TYPE.BLACKJACK, cBlackJackScreen.class);
        int money = screen.money;
        host.onRenderThread(() -> {
            for (Object chip : screen.fishka) {
                if ((Integer) field(chip, "price") == 10 && screen.currentBet == 0) screen.OnTouchDoubleUp(middle((Sprite) chip));
            }
            screen.OnTouchUp(middle(screen.dealSprite));
            for (int i = 0; i < screen.mainPack.numCards; i++) setPower(screen.mainPack.cards[i], 6); // eights
            return null;
        });
        playUntil(screen, () -> screen.showSplit);
        host.onRenderThread(() -> {
            setPower(screen.bankerPack.cards[0], 4); // 10
            setPower(screen.bankerPack.cards[1], 7); // 7
            int top = screen.mainPack.numCards - 1;
            setPower(screen.mainPack.cards[top], 11); // 3 to the first hand
            setPower(screen.mainPack.cards[top - 1], 9); // 5 to the second
            setPower(screen.mainPack.cards[top - 2], 4); // 10 on the double
            screen.CheckClickSplit(middle(screen.splitSprite));
            screen.CheckClickDouble(middle(screen.doubleSprite));
            screen.CheckClickStand(middle(screen.standSprite));
            return null;
        });
        playUntil(screen, () -> screen.stopped);
        assertEquals("money after the round", money - 30 + 40, screen.money);
    }

    static void setPower(cCard card, int power) {
        card.Set(card.getRegion(), card.GetSuit(), power);
    }

    @Test
    public void russianPokerPlaysARoundAgainstTheBank() throws Exception {
        cBaseGameScreen.testMode = false;
        cRussianPockerScreen screen = start(GAME_TYPE.RUS_POCKER, cRussianPockerScreen.class);
        cRusPokerStatistic statistic = new cRusPokerStatistic();
        statistic.read();
        int rounds = Arrays.stream(statistic.numTurns).sum();
        // The ante is in; once both hands are dealt the player plays (bets twice the ante) on the cards dealt.
        playUntil(screen, () -> screen.playerPack.numCards == 5 && screen.bankerPack.numCards == 5);
        host.onRenderThread(() -> {
            screen.OnTouchUp(middle(screen.playSprite));
            return null;
        });
        assertEquals("ante and bet", screen.startRoundMoney - 3 * screen.ante, screen.money);
        // The bank may offer to change its cards when it has no hand and the player has; the player declines.
        playUntil(screen, () -> {
            if (screen.showChange) screen.OnTouchUp(middle(screen.passSprite));
            return screen.roundOver;
        });
        statistic.read();
        assertEquals("rounds counted", rounds + 1, Arrays.stream(statistic.numTurns).sum());
        int won = screen.money - screen.startRoundMoney;
        assertEquals("rounds won", won > 0 ? 1 : 0, Arrays.stream(statistic.numWinTurns).sum());
    }
}
