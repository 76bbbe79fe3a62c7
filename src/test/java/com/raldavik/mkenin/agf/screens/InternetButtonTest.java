/*
 * Checks that the Internet button drawn into the network screen's background picture responds at
 * all four corners. The button is found as the bounding box of the picture's green pixels. Each
 * inset corner is mapped from picture pixels to stage coordinates through the background Image. A
 * touchDown and a touchUp are then fired on whatever actor the stage hit-tests there. enterList is
 * hidden before each corner, so seeing it visible afterwards proves that corner opened it.
 */
package com.raldavik.mkenin.agf.screens;

import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.math.Vector2;
import com.raldavik.mkenin.agf.DesktopLauncher;
import com.raldavik.mkenin.agf.GdxGame;
import org.junit.Test;
import testutil.HeadlessGame;

/**
 * The network menu's Internet button is drawn on its background picture: a finger on any corner
 * of the drawn button opens the sign-in list (Free game, Google, Facebook).
 */
public class InternetButtonTest {

    @Test
    public void eachCornerOfTheDrawnInternetButtonOpensTheSignInList() throws Exception {
        GdxGame game = DesktopLauncher.createGame(new DesktopLauncher());
        HeadlessGame person = new HeadlessGame(game).start();
        try {
            person.waitForScreen(cMenuScreen.class);
            person.onRenderThread(() -> {
                // a later visit: no help arrows over the screen
                game.firstRunOnline = false;
                cOnlineScreen online = new cOnlineScreen(game);
                game.setScreen(online);
                // The background is the stage Image that is 853 units high; the first such actor
                // is taken.
                Image back = null;
                for (Actor a : online.stage.getActors())
                    if (a instanceof Image && a.getHeight() == 853) { back = (Image) a; break; }
                // the button's green in the picture, in its pixels
                Pixmap pic = new Pixmap(Gdx.files.internal("backgrounds/networkScreenNew.jpg"));
                // x0 and y0 start above any pixel index and x1 and y1 below, so the first green
                // pixel sets all four.
                int x0 = 1024, y0 = 10000, x1 = -1, y1 = -1;
                Color c = new Color();
                for (int y = 0; y < pic.getHeight(); y++)
                    for (int x = 0; x < pic.getWidth(); x++) {
                        Color.rgba8888ToColor(c, pic.getPixel(x, y));
                        // A pixel counts as green when its green channel beats red by more than
                        // 0.2 and blue by more than 0.1, on the 0 to 1 scale.
                        if (c.g > c.r + 0.2f && c.g > c.b + 0.1f) {
                            x0 = Math.min(x0, x); x1 = Math.max(x1, x); y0 = Math.min(y0, y); y1 = Math.max(y1, y);
                        }
                    }
                pic.dispose();
                // the screen shows the picture's rows addY .. addY + 1024/aspect over its 853 units
                float sx = back.getWidth() / 1024f, sy = 853f / (1024f / GdxGame.screenAspect + online.addY);
                // Each corner is taken 4 pixels inside the box, so that scaling and rounding
                // cannot push the point off the button.
                for (int[] p : new int[][]{{x0 + 4, y0 + 4}, {x1 - 4, y0 + 4}, {x0 + 4, y1 - 4}, {x1 - 4, y1 - 4}}) {
                    online.enterList.setVisible(false);
                    // Picture rows count down from the top while stage y counts up, so the scaled
                    // row offset past addY is subtracted from 853. With addY 0 and sy 1, row 100
                    // lands at y 753.
                    Vector2 at = back.localToStageCoordinates(new Vector2(p[0] * sx, 853 - (p[1] - online.addY) * sy));
                    Actor hit = online.stage.hit(at.x, at.y, true);
                    // Firing on the hit actor lets the event bubble to the listeners a real tap
                    // would reach.
                    for (InputEvent.Type type : new InputEvent.Type[]{InputEvent.Type.touchDown, InputEvent.Type.touchUp}) {
                        InputEvent e = new InputEvent();
                        e.setType(type);
                        e.setStage(online.stage);
                        e.setStageX(at.x);
                        e.setStageY(at.y);
                        hit.fire(e);
                    }
                    assertTrue("corner " + p[0] + "," + p[1], online.enterList.isVisible());
                }
                return null;
            });
        } finally {
            person.exit();
        }
    }
}
