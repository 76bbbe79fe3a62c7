/*
 * Shows a chat bubble: a 400x100 image at a screen place's chat anchor, holding either one centred
 * text line or two stacked lines. setText measures the string with a hidden actor, picks one or
 * two lines, and narrows the bubble or shrinks the text to fit. show then fades the whole group
 * in, holds it and fades it out, queued after any actions already running.
 */
package com.raldavik.mkenin.agf.allGames.graph;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.agf.allGames.GameScreenObjects.ScreenPlace;
import com.raldavik.mkenin.agf.graph.TextActor;

public class ChatBox extends Group {
    private Image _rectImage;
    private TextActor _textLineOne;
    private TextActor _textLineTwo;
    private TextActor _textLineCenter;
    private float _fontScale;
    private TextActor _testActor;

    public ChatBox(TextureRegion chatRegion, ScreenPlace place, float yOffset, BitmapFont font) {
        _rectImage=new Image(chatRegion);
        _rectImage.setSize(400,100);
        _rectImage.setOrigin(Align.center);
        _rectImage.setPosition(place.get_chatPosX(),place.get_chatPosY()+yOffset,place.get_chatPosAlign());
        // A bubble that would cross the right screen edge is pulled left until its right edge sits
        // on it.
        if (_rectImage.getX(Align.right)>GdxGame.SCREEN_WIDTH)_rectImage.moveBy(GdxGame.SCREEN_WIDTH-_rectImage.getX(Align.right),0);
        addActor(_rectImage);
        _fontScale=0.55f;
        // For sides 0 and 3 the text centre sits 13% of the height above the bubble centre (13
        // pixels at height 100); for other sides it sits 5% below.
        float dy=place.get_chatPosSide()==0||place.get_chatPosSide()==3?0.13f:0.05f;
        float yy=dy*(_rectImage.getHeight()*(place.get_chatPosSide()==0||place.get_chatPosSide()==3?1:-1));
        yy+=_rectImage.getY(Align.center);
        _testActor=CreateText(font,_rectImage.getX(Align.center),yy);
        _testActor.setVisible(false);
        _textLineCenter=CreateText(font,_rectImage.getX(Align.center),yy);
        _textLineOne=CreateText(font,_rectImage.getX(Align.center),yy+_rectImage.getHeight()*0.18f);
        _textLineTwo=CreateText(font, _rectImage.getX(Align.center),yy-_rectImage.getHeight()*0.18f);
        _textLineCenter.setVisible(false);
        _textLineOne.setVisible(false);
        _textLineTwo.setVisible(false);
        addActor(_textLineCenter);
        addActor(_textLineOne);
        addActor(_textLineTwo);
    }

    private TextActor CreateText(BitmapFont font,float x, float y) {
        TextActor text = new TextActor(font,"");
        text.setColor(Color.BLACK);
        text.setPosition(x,y, Align.center);
        text.setScale(_fontScale);
        addActor(text);
        return text;
    }

    public void show(String text,float stayTime) {
        setText(text);
        show(stayTime);
    }
    public void show(float stayTime) {
        SequenceAction seq = Actions.sequence();
        seq.addAction(Actions.fadeIn(0.2f));
        seq.addAction(Actions.delay(stayTime));
        seq.addAction(Actions.fadeOut(0.2f));
        // Actions.after waits for the actions already on the group to finish, so repeated show
        // calls play one after another instead of overlapping.
        addAction(Actions.after(seq));
    }

    public void setText(String str) {
        float length=GetTextLength(str);
        // Text narrower than 380 (95% of the 400 width) stays on one line; under 260 (65%) the
        // bubble is also squeezed to 70% width about its centre. E.g. a 300-wide string uses one
        // line at full width.
        if (length< _rectImage.getWidth()*0.95f){
            _textLineCenter.setText(str);
            _textLineCenter.setVisible(true);
            _textLineOne.setVisible(false);
            _textLineTwo.setVisible(false);
            if (length<_rectImage.getWidth()*0.65f) _rectImage.setScale(0.7f,1);
            else _rectImage.setScale(1,1);
        } else {
            // Longer text is split at half its characters, not at a word, and the wider half
            // decides the bubble: under 260 narrow, under 380 full width, otherwise full width
            // with both lines at 80% font scale (0.44).
            int delim = str.length() / 2;
            String one = str.substring(0, delim);
            String two = str.substring(delim);
            float lone=GetTextLength(one);
            lone=Math.max(lone,GetTextLength(two));
            _textLineOne.setText(one);
            _textLineTwo.setText(two);
            _textLineCenter.setVisible(false);
            _textLineOne.setVisible(true);
            _textLineTwo.setVisible(true);
            _textLineOne.setScale(_fontScale);
            _textLineTwo.setScale(_fontScale);
            if (lone < _rectImage.getWidth()*0.65f) _rectImage.setScale(0.7f, 1);
            else if (lone < _rectImage.getWidth()*0.95f) _rectImage.setScale(1, 1);
            else {
                _rectImage.setScale(1, 1);
                _textLineOne.setScale(_fontScale*0.8f);
                _textLineTwo.setScale(_fontScale*0.8f);
            }
        }
    }

    public float GetTextLength(String one){
        // Measures on the hidden actor so the visible lines stay unchanged; the result is
        // multiplied by the font scale the lines use.
        _testActor.setText(one);
        return _testActor.calcLength()*_fontScale;
    }
}
