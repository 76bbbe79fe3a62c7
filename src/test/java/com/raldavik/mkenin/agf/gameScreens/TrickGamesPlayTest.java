package com.raldavik.mkenin.agf.gameScreens;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFontCache;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.agf.DesktopLauncher;
import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.agf.IActivityRequestHandler;
import com.raldavik.mkenin.agf.allGames.gameScreens.BaseGameScreen;
import com.raldavik.mkenin.agf.allGames.gameScreens.deberc.DebercScreen;
import com.raldavik.mkenin.agf.allGames.graph.BigPointsList;
import com.raldavik.mkenin.agf.allGames.graph.ChatBox;
import com.raldavik.mkenin.agf.allGames.graph.VariantAndAgreedsCreator;
import com.raldavik.mkenin.agf.graph.GraphObject;
import com.raldavik.mkenin.agf.graph.GraphObjectSprite;
import com.raldavik.mkenin.agf.graph.GraphObjectText;
import com.raldavik.mkenin.agf.graph.TextActor;
import com.raldavik.mkenin.agf.graph.TextureFinalizable;
import com.raldavik.mkenin.agf.graph.cGameIconCreator;
import com.raldavik.mkenin.agf.newVersion.BaseGame;
import com.raldavik.mkenin.agf.newVersion.deberc.DebercCombination;
import com.raldavik.mkenin.agf.screens.cGamesCheckScreen;
import com.raldavik.mkenin.agf.screens.cMenuScreen;
import com.raldavik.mkenin.agf.settings.cSettings;
import com.raldavik.mkenin.agf.statistic.cStatistic;
import com.raldavik.mkenin.agf.statistic.cStatisticDeberc;
import com.raldavik.mkenin.netmsg.NotifyMessage;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

import testutil.HeadlessGame;

/**
 * Program A's trick games, each started from the game picker against the computer in the test mode where the
 * computer plays the player's seat too, played frame by frame until the game ends and its statistics count it.
 */
public class TrickGamesPlayTest {
    static HeadlessGame host;
    static volatile Throwable logged;

    @BeforeClass
    public static void startProgram() throws Exception {
        // What the screens catch and log fails the test.
        IActivityRequestHandler handler = new DesktopLauncher() {
            @Override
            public void LogException(Exception e) {
                logged = e;
            }

            @Override
            public void LogException(String log, Exception e) {
                logged = e;
            }
        };
        Method create = DesktopLauncher.class.getDeclaredMethod("createGame", IActivityRequestHandler.class);
        create.setAccessible(true);
        host = new HeadlessGame((GdxGame) create.invoke(null, handler)).start();
        host.waitForScreen(cMenuScreen.class);
        cBaseGameScreen.testMode = true;
    }

    @AfterClass
    public static void stopProgram() {
        cBaseGameScreen.testMode = false;
        host.exit();
    }

    static cGameIconCreator findIcon(Group group, int gameID) {
        for (Actor actor : group.getChildren()) {
            if (actor instanceof cGameIconCreator && ((cGameIconCreator) actor).gameID == gameID) return (cGameIconCreator) actor;
            if (actor instanceof Group) {
                cGameIconCreator found = findIcon((Group) actor, gameID);
                if (found != null) return found;
            }
        }
        return null;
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

    /** Opens the picker, clicks the game's tile and starts its variant as the picker's start button does. */
    static <T extends Screen> T startFromPicker(cSettings.GAME_TYPE type, Class<T> screenType) throws Exception {
        GdxGame game = (GdxGame) host.game;
        logged = null;
        host.onRenderThread(() -> {
            game.setScreen(new cGamesCheckScreen(game));
            cGamesCheckScreen picker = (cGamesCheckScreen) game.getScreen();
            cGameIconCreator icon = null;
            for (Group g : picker.iconsGroup) if (icon == null && g != null) icon = findIcon(g, type.ordinal());
            assertTrue("no tile for " + type, icon != null);
            HeadlessGame.click(game.stage, icon);
            ((VariantAndAgreedsCreator.cStartVariantListener) field(field(picker, "settingsAgreeds"), "startListener")).OnClick();
            return null;
        });
        return host.waitForScreen(screenType);
    }

    /**
     * Steps the screen as the render loop does, 0.1 s a frame, until the game is over, and checks that its
     * statistics counted it.
     */
    static void playGame(Screen screen, cStatistic statistic, Callable<Boolean> over, Runnable atEnd) throws Exception {
        statistic.read();
        int before = statistic.numGames;
        long end = System.currentTimeMillis() + 120000;
        boolean done = false;
        while (!done && System.currentTimeMillis() < end && logged == null) {
            done = host.onRenderThread(() -> {
                for (int i = 0; i < 100; i++) {
                    assertTrue("the game closed its screen", host.game.getScreen() == screen);
                    screen.render(0.1f);
                    if (over.call()) {
                        atEnd.run();
                        return true;
                    }
                }
                return false;
            });
        }
        if (logged != null) throw new AssertionError("the game failed", logged);
        assertTrue("the game did not end", done);
        statistic.read();
        assertTrue("games counted", statistic.numGames > before);
    }

    static int sum(int[] values) {
        int sum = 0;
        for (int v : values) sum += v;
        return sum;
    }

    static int max(int[] values) {
        int max = Integer.MIN_VALUE;
        for (int v : values) max = Math.max(max, v);
        return max;
    }

    /** Plays the game from the picker to its end and runs the check on the screen as the game ended. */
    static <T extends cBaseMultiplayerGameScreen> void play(cSettings.GAME_TYPE type, Class<T> screenType, Consumer<T> check)
            throws Exception {
        T screen = startFromPicker(type, screenType);
        playGame(screen, screen.getStatisticClass(), () -> screen.gameOver, () -> check.accept(screen));
    }

    @Test
    public void deberc() throws Exception {
        DebercScreen screen = startFromPicker(cSettings.GAME_TYPE.DEBERC, DebercScreen.class);
        int[][] end = new int[2][];
        host.onRenderThread(() -> {
            Field test = BaseGameScreen.class.getDeclaredField("_testMode");
            test.setAccessible(true);
            test.set(screen, true);
            // The game's end reaches the screen through its listener; the test listens in between.
            BaseGame game = (BaseGame) field(screen, "_gameObject");
            BaseGame.GameOverEventListener toScreen = (BaseGame.GameOverEventListener) field(game, "_gameOverListener");
            game.setGameOverListener(new BaseGame.GameOverEventListener() {
                @Override
                public void GameOver(int winner, int[] scores) {
                    end[0] = new int[]{winner};
                    end[1] = scores.clone();
                    toScreen.GameOver(winner, scores);
                }
            });
            return null;
        });
        playGame(screen, new cStatisticDeberc(), () -> end[0] != null, () -> {});
        assertEquals(max(end[1]), end[1][end[0][0]]);
    }

    /** In English, a declared Hundred and a declared Deberc show their own names over the declaring seat. */
    @Test
    public void debercDeclarationNamesInEnglish() throws Exception {
        GdxGame game = (GdxGame) host.game;
        int language = game.settings.language;
        game.settings.language = 2;
        try {
            DebercScreen screen = startFromPicker(cSettings.GAME_TYPE.DEBERC, DebercScreen.class);
            host.onRenderThread(() -> {
                // The seats' packs come with the game's first messages.
                for (int i = 0; i < 100 && field(screen, "_playersPacks") == null; i++) screen.render(0.1f);
                Method check = DebercScreen.class.getDeclaredMethod("CheckGameMessage", Object.class);
                check.setAccessible(true);
                List<?> shown = (List<?>) field(screen, "_messagesOnCard");
                for (DebercCombination.DEBERC_COMB comb : new DebercCombination.DEBERC_COMB[]{
                        DebercCombination.DEBERC_COMB.HUNDRED, DebercCombination.DEBERC_COMB.DEBERC}) {
                    NotifyMessage.CombinationDeclareString msg = new NotifyMessage.CombinationDeclareString();
                    msg.playerID = 1;
                    msg.combStrId = comb.ordinal();
                    check.invoke(screen, msg);
                    Group group = (Group) shown.get(shown.size() - 1);
                    assertEquals(comb == DebercCombination.DEBERC_COMB.HUNDRED ? "Hundred" : "Deberc", text(group.getChildren().peek()));
                }
                return null;
            });
        } finally {
            game.settings.language = language;
        }
    }

    @Test
    public void fool() throws Exception {
        play(cSettings.GAME_TYPE.FOOL, cFoolScreen.class, screen -> {
            // The fool is the only one left holding cards and has one loss more; a draw leaves nobody.
            for (int i = 0; i < screen.NUM_PLAYERS; i++) assertEquals(i == screen.lastFool, screen.players[i].pack.numCards > 0);
            assertEquals(screen.lastFool < 0 ? 0 : 1, sum(screen.points));
        });
    }

    @Test
    public void g1000() throws Exception {
        play(cSettings.GAME_TYPE.G1000, c1000Screen.class, screen -> {
            assertEquals(1000, screen.points[screen.playerWin]);
            assertEquals(1000, max(screen.points));
        });
    }

    @Test
    public void preferans() throws Exception {
        play(cSettings.GAME_TYPE.PREFERANSE, cPreferanceScreen.class, screen -> {
            // Whists are paid between the players, and the pool is full.
            assertEquals(0, sum(screen.points));
            int bullets = 0;
            for (int i = 0; i < screen.NUM_PLAYERS; i++) bullets += screen.playerPoints[i].GetBullets();
            assertTrue(bullets >= ((GdxGame) host.game).settings.preferanseAgreed.endGamePulka * screen.NUM_PLAYERS);
            assertEquals(screen.points[0] >= 0 ? 0 : 1, screen.playerWin);
        });
    }

    @Test
    public void kozel() throws Exception {
        play(cSettings.GAME_TYPE.KOZEL, cKozelScreen.class, screen -> {
            // The card points of a round total 120; the one who reached the losing points lost.
            assertEquals(120, sum(screen.roundPoints));
            assertTrue(max(screen.points) >= screen.LostPoints);
            assertEquals(screen.points[0] >= screen.LostPoints ? 1 : 0, screen.playerWin);
        });
    }

    @Test
    public void hearts() throws Exception {
        play(cSettings.GAME_TYPE.HEARTS, cHeartsScreen.class, screen -> {
            // Someone reached the game's points and the lowest total wins.
            assertTrue(max(screen.points) >= screen.gameWinPoints);
            for (int i = 0; i < screen.NUM_PLAYERS; i++) assertTrue(i == screen.playerWin || screen.points[i] > screen.points[screen.playerWin]);
        });
    }

    @Test
    public void king() throws Exception {
        play(cSettings.GAME_TYPE.KING, cKingScreen.class, screen -> {
            // After the last of the rounds the takings and the penalties cancel out.
            assertEquals(screen.allRounds.length, screen.nRound);
            assertEquals(0, sum(screen.points));
            assertEquals(screen.points[0] > 0 ? 0 : 1, screen.playerWin);
        });
    }

    @Test
    public void terc() throws Exception {
        play(cSettings.GAME_TYPE.TERC, cTercScreen.class, screen -> {
            // The winner reached the game's points with this round's (announced or taken) points.
            assertTrue(screen.points[screen.playerWin] + screen.roundPoints[screen.playerWin] >= screen.gameWinPoints);
        });
    }

    @Test
    public void odessa() throws Exception {
        play(cSettings.GAME_TYPE.ODESSA, cOdessaPokerScreen.class, screen -> {
            assertEquals(max(screen.points), screen.points[screen.playerWin]);
        });
    }

    /** The first line of the text actor's glyphs. */
    static String text(Object textActor) throws Exception {
        StringBuilder text = new StringBuilder();
        for (GlyphLayout.GlyphRun run : ((BitmapFontCache) field(textActor, "bitmapFontCache")).getLayouts().first().runs)
            for (BitmapFont.Glyph glyph : run.glyphs) text.append((char) glyph.id);
        return text.toString();
    }

    /** The points table is built before a seat's name has arrived and shows the name when it comes. */
    @Test
    public void pointsTableNamesArriveLater() throws Exception {
        GdxGame game = (GdxGame) host.game;
        host.onRenderThread(() -> {
            BigPointsList three = new BigPointsList(game, new String[]{"Anna", null, "Vera"}, 3, false);
            three.updateNames(new String[]{"Anna", "Boris", "Vera"});
            assertEquals("Boris", text(((TextActor[]) field(three, "_bigListNames"))[1]));
            BigPointsList pairs = new BigPointsList(game, new String[]{"Anna", "Boris", null, "Dana"}, 4, true);
            pairs.updateNames(new String[]{"Anna", "Boris", null, "Dana"});
            pairs.updateNames(new String[]{"Anna", "Boris", "Cleo", "Dana"});
            assertEquals("Cleo", text(((TextActor[]) field(pairs, "_bigListNames"))[2]));
            return null;
        });
    }

    /** A chat message too wide for the bubble even on two lines is written smaller. */
    @Test
    public void debercLongChatMessageShrinks() throws Exception {
        DebercScreen screen = startFromPicker(cSettings.GAME_TYPE.DEBERC, DebercScreen.class);
        host.onRenderThread(() -> {
            // The seats' chat bubbles come with the game's first messages.
            for (int i = 0; i < 100 && field(screen, "_chatBox") == null; i++) screen.render(0.1f);
            ChatBox box = ((ChatBox[]) field(screen, "_chatBox"))[0];
            box.setText("W".repeat(400));
            assertEquals(0.55f * 0.8f, ((TextActor) field(box, "_textLineOne")).getScaleX(), 1e-6f);
            assertEquals(0.55f * 0.8f, ((TextActor) field(box, "_textLineTwo")).getScaleX(), 1e-6f);
            return null;
        });
    }

    /** A batch that keeps the vertices of the last sprite or text drawn into it: five floats each, the colour third. */
    static Batch vertexBatch(float[][] last) {
        return (Batch) Proxy.newProxyInstance(Batch.class.getClassLoader(), new Class<?>[]{Batch.class}, (p, m, a) -> {
            if (m.getName().equals("draw") && a.length == 4 && a[1] instanceof float[]) last[0] = ((float[]) a[1]).clone();
            return null;
        });
    }

    /** A sprite or a text of the old screens' tables, faded to half, is drawn at half. */
    @Test
    public void fadedGraphObjectsDrawAtTheirAlpha() throws Exception {
        GdxGame game = (GdxGame) host.game;
        host.onRenderThread(() -> {
            Color drawn = new Color();
            float[][] vertices = new float[1][];
            Batch batch = vertexBatch(vertices);
            for (GraphObject o : new GraphObject[]{new GraphObjectSprite(new TextureRegion(new Texture(new Pixmap(2, 2, Pixmap.Format.RGBA8888)))),
                    new GraphObjectText(game.segoeFontBold, "12")}) {
                o.setAlpha(0.5f);
                o.draw(batch);
                Color.abgr8888ToColor(drawn, vertices[0][2]);
                assertEquals(o.getClass().getSimpleName(), 0.5f, drawn.a, 0.01f);
            }
            return null;
        });
    }

    /** A sprite copied with its position is drawn where the original is. */
    @Test
    public void copiedSpriteDrawsInPlace() throws Exception {
        host.onRenderThread(() -> {
            float[][] drawn = new float[1][];
            Batch batch = vertexBatch(drawn);
            GraphObjectSprite sprite = new GraphObjectSprite(new TextureRegion(new Texture(new Pixmap(2, 2, Pixmap.Format.RGBA8888))));
            sprite.setSize(80, 30);
            sprite.setPosition(100, 200, Align.center);
            sprite.draw(batch);
            float[] original = drawn[0];
            new GraphObjectSprite(sprite, true, false).draw(batch);
            assertArrayEquals(original, drawn[0], 0.01f);
            return null;
        });
    }

    /** A sprite placed by a corner has the edges of an actor of its size placed by that corner. */
    @Test
    public void spritePlacedByCornerReportsItsEdges() throws Exception {
        host.onRenderThread(() -> {
            GraphObjectSprite sprite = new GraphObjectSprite(new TextureRegion(new Texture(new Pixmap(2, 2, Pixmap.Format.RGBA8888))));
            Actor actor = new Actor();
            sprite.setSize(80, 30);
            actor.setSize(80, 30);
            for (int corner : new int[]{Align.bottomLeft, Align.topRight}) {
                sprite.setPosition(100, 200, corner);
                actor.setPosition(100, 200, corner);
                for (int edge : new int[]{Align.left, Align.right}) assertEquals(actor.getX(edge), sprite.getX(edge), 0.01f);
                for (int edge : new int[]{Align.bottom, Align.top}) assertEquals(actor.getY(edge), sprite.getY(edge), 0.01f);
            }
            return null;
        });
    }

    /** A texture that the collector finalizes is deleted on the render thread, which holds the GL context. */
    @Test
    public void finalizedTextureIsDeletedOnTheRenderThread() throws Exception {
        GL20 gl = Gdx.gl;
        Thread[] deletedOn = new Thread[1];
        Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[]{GL20.class}, (p, m, a) -> {
            if (m.getName().equals("glGenTexture")) return 7;
            if (m.getName().equals("glDeleteTexture")) deletedOn[0] = Thread.currentThread();
            return m.invoke(gl, a);
        });
        try {
            TextureFinalizable texture = new TextureFinalizable(new Pixmap(2, 2, Pixmap.Format.RGBA8888));
            Method finalize = TextureFinalizable.class.getDeclaredMethod("finalize");
            finalize.setAccessible(true);
            // This thread stands for the collector's finalizer thread.
            finalize.invoke(texture);
            assertEquals(host.onRenderThread(Thread::currentThread), deletedOn[0]);
        } finally {
            Gdx.gl = Gdx.gl20 = gl;
        }
    }
}
