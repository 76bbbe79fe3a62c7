/*
 * A chat message that is a single gray line of bold text at 0.6 scale. Position, size, moving and
 * fading all go to the inner text object rather than to the group's own fields.
 */
package com.raldavik.mkenin.agf.graph.chat;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.agf.graph.TextObject;

public class SimpleLineMessage extends BaseChatMessage
{
    private String _text;

    private TextObject _textObject;

    public SimpleLineMessage(GdxGame gdxGame, long id, String text_id)
    {
        // Only the id matters here; the other base arguments get -1 and null.
        super(gdxGame, id, -1, null);

        // _text must be set before CreateMessage, which reads it.
        _text = text_id;

        CreateMessage(gdxGame);
    }

    @Override
    public void CreateMessage(GdxGame gdxGame)
    {
        _textObject = new TextObject(gdxGame.segoeFontBold, _text, Color.GRAY);
        _textObject.setScale(0.6f);
        addActor(_textObject);
    }

    @Override
    public void setPosition(float x, float y, int alignment) {
        _textObject.setPosition(x, y, alignment);
    }

    @Override
    public float getX() {
        return _textObject.getX();
    }

    @Override
    public float getX(int alignment) {
        return _textObject.getX(alignment);
    }

    @Override
    public float getY() {
        return _textObject.getY();
    }

    @Override
    public float getY(int alignment) {
        return _textObject.getY(alignment);
    }

    @Override
    public float getWidth() {
        return _textObject.calcLength();
    }

    @Override
    public float getHeight() {
        // Reports twice the text height, so the line takes as much room again as its text needs.
        return _textObject.calcAllHeight() * 2f;
    }

    @Override
    public void usePositionFade(float xc, float yc, float driver, ShaderProgram program, ShaderProgram fade) {
        // The extra fade program is not used; the text object takes only the position program.
        _textObject.usePositionFade(xc, yc, driver, program);
    }

    @Override
    public void moveBy(float offsetX, float offsetY) {
        _textObject.moveBy(offsetX, offsetY);
    }
}
