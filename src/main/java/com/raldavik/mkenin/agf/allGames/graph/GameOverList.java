/*
 * Shows the game result banner as one image, chosen by result type (0 win, 1 lost, otherwise draw)
 * and by language setting (0 no suffix, 1 suffix Ukr, otherwise Eng).
 */
package com.raldavik.mkenin.agf.allGames.graph;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.agf.GdxGame;

public class GameOverList extends Group {
    private Image winSprite;

    public GameOverList(GdxGame gdx,int plType,boolean isStart) {
        String fileName;
        if (plType==0)fileName="universal/listWin";
        else if (plType==1)fileName="universal/listLost";
        else fileName="universal/listDraw";
        if (gdx.settings.language == 0) fileName += ".png";
        else if (gdx.settings.language == 1) fileName += "Ukr.png";
        else fileName += "Eng.png";
        // A 300x256 region of the texture is enlarged to 360x307 and centred on screen, or placed
        // 250 higher when isStart is false.
        winSprite = new Image(new TextureRegion(gdx.assets.LoadTexture(fileName), 0, 0, 300, 256));
        winSprite.setSize(360, 307);
        winSprite.setPosition(GdxGame.SCREEN_HALF_WIDTH, GdxGame.SCREEN_HALF_HEIGHT+(isStart?0:250), Align.center);
        addActor(winSprite);
    }
    @Override
    public void setPosition(float x, float y, int align) {
        winSprite.setPosition(x,y, align);
    }
}
