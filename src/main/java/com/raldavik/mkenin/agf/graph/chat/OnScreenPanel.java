/*
 * Wraps a nine-patch image in a Group and forwards position, size and coordinate calls to that
 * image. Callers therefore move and resize the visible image directly, and these overrides leave
 * the group's own position unchanged. The getters report the image's coordinates, which
 * MessageTapMenu uses to centre its label on the panel.
 */
package com.raldavik.mkenin.agf.graph.chat;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.raldavik.mkenin.agf.GdxGame;

public class OnScreenPanel extends Group
{
    private Image _base;
    private final GdxGame _gdxGame;

    public OnScreenPanel(GdxGame gdxGame, NinePatch panelRegion)
    {
        _gdxGame=gdxGame;
        CreateBase(panelRegion);
    }

    private void CreateBase(NinePatch panelRegion)
    {
        _base=new Image(panelRegion);
        addActor(_base);
    }

    /**
     * Only these overloads are forwarded, so setBounds or setX called on the group still move the
     * group itself.
     */
    @Override
    public void setPosition(float x,float y)
    {
        _base.setPosition(x,y);
    }
    @Override
    public void setPosition(float x,float y,int alignment)
    {
        _base.setPosition(x,y,alignment);
    }
    @Override
    public float getX(int alignment)
    {
        return _base.getX(alignment);
    }
    @Override
    public float getX()
    {
        return _base.getX();
    }
    @Override
    public float getY()
    {
        return _base.getY();
    }
    @Override
    public float getY(int alignment)
    {
        return _base.getY(alignment);
    }

    @Override
    public void setSize(float width, float height)
    {
        _base.setSize(width,height);
    }
}
