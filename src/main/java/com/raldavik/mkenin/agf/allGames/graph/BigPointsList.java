/*
 * Builds a scrollable score sheet overlay with three layers. A dimmed full-screen backdrop closes
 * the sheet when clicked. A sheet image has one column per player, or two shared columns in 2x2
 * mode, with names on top and vertical lines between columns. A group holds per-round score
 * entries on top of the sheet. Rounds arrive through addRoundsInfo or addOneRoundInfo, which map
 * each player to a column relative to the dealer and call the AddBiglist methods; these place each
 * entry after the last one, row by row. Every entry is kept in _elements, which the sheet's drag
 * listener and AddElement shift together to scroll the rows.
 */
package com.raldavik.mkenin.agf.allGames.graph;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.agf.allGames.gameScreens.BaseGameScreen;
import com.raldavik.mkenin.agf.graph.FadeImage;
import com.raldavik.mkenin.agf.graph.FadeLabel;
import com.raldavik.mkenin.agf.graph.TextActor;
import com.raldavik.mkenin.netmsg.NotifyMessage;

import java.util.ArrayList;

public class BigPointsList extends Group {
    protected Group _pointsElements;
    /**
     * Anchor of each column, one per player; entries in a column are centred on its x, and the
     * first row sits at its y.
     */
    private Vector2[] _bigListPtsPos;
    private TextActor[] _bigListNames;
    private GdxGame _gdxGame;
    /**
     * Score entries in insertion order; each run of one row's size forms a row, and the drag and
     * AddElement code move all of them by the same amount.
     */
    protected ArrayList<Actor> _elements=new ArrayList<Actor>();
    /**
     * Vertical gap between rows, in pixels.
     */
    private float _bigListDY=45;
    protected float startDragY;
    private Vector2 _bigListSize;
    /**
     * Bottom y of the first entry when it was added; dragging down stops once the first entry is
     * back there.
     */
    private float _firstElemY;
    private int _roundListDX;
    private int _numPlayers;
    private String[] _playersNames;
    private int _nRound;
    /**
     * Total vertical shift of the entries; reset to 0 when the rounds are rebuilt.
     */
    private float _currentBigListDY=0;
    /**
     * Last round passed to addOneRoundInfo, kept so subclasses can compare a player's points with
     * the previous round.
     */
    protected NotifyMessage.RoundInfo _prevRoundInfo;
    /**
     * When set, the sheet has two columns, and column i lists both player i and player i+2.
     */
    protected final boolean _g2x2;
    /**
     * The fields read by LoadBigList must be assigned before CreateBaseList runs, because the
     * whole layout is built from them.
     */
    public BigPointsList(GdxGame gdx, String[] playerNames,int playerCount, boolean g2x2) {
        _g2x2=g2x2;
        _gdxGame=gdx;
        _numPlayers = playerCount;
        _playersNames=playerNames;
        _nRound=1;
        CreateBaseList();
    }

    private void CreateBaseList() {
        // The backdrop covers the screen at 40% alpha; a click that lands on it rather than on the
        // sheet removes this group from its parent.
        Image back = new Image(_gdxGame.assets.LoadTexture("universal/dialogFadeBack.png"));
        back.setSize(_gdxGame.SCREEN_WIDTH, GdxGame.SCREEN_HEIGHT);
        back.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                remove();
            }
        });
        back.setColor(1, 1, 1, 0.4f);
        addActor(back);
        LoadBigList();
        // The entries group is added after the sheet, lines and names, so scores draw on top of
        // them.
        addActor(_pointsElements = new Group());
    }
    private void LoadBigList() {
        int panelCellWidth = 204;
        // Sheet width is 204 per column, so 204 times the player count: 816 for 4 players. 2x2
        // mode fixes it at 408 and uses the two-column background.
        _roundListDX =   panelCellWidth * (_numPlayers - 2) + panelCellWidth *2;
        String bg = "universal/listbigFree" + _numPlayers;
        if (_g2x2) {
            _roundListDX=panelCellWidth*2;
            bg = "universal/listbigFree2";
        }
        bg += ".png";
        // The image is stretched a third wider than the region and 1077 tall; 816 gives 816 + 272
        // = 1088, and 408 gives 544.
        _bigListSize = new Vector2(_roundListDX + _roundListDX/3, 1077);
        // Sheet centre is 100 left of the screen centre, with the sheet's top edge 50 above the
        // top of the screen.
        final Vector2 initPos = new Vector2(GdxGame.SCREEN_HALF_WIDTH-100, GdxGame.SCREEN_HEIGHT - _bigListSize.y / 2 + 50);
        Image img = _gdxGame.CreateImage(bg,0,0,_roundListDX,808);
        img.setSize(_bigListSize.x,_bigListSize.y);
        img.setPosition(initPos.x, initPos.y, Align.center);
        img.addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Remembered so each drag event moves the rows by the distance since the previous
                // event.
                startDragY = y;
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                if (_elements.size() == 0) return;
                float dy = y - startDragY;
                // Dragging up works only while the last entry's bottom is below 5, clamped so it
                // stops at 5; e.g. last entry at -40 and a drag of 60 moves everything by 45.
                if (dy > 0) {
                    if (_elements.get(_elements.size() - 1).getY() >= 5) return;
                    dy = Math.min(5 - _elements.get(_elements.size() - 1).getY(), dy);
                } else {
                    // Dragging down works only while the first entry is above its original y,
                    // clamped so it returns exactly there.
                    if (_elements.get(0).getY() <= _firstElemY) return;
                    dy = Math.max(_firstElemY - _elements.get(0).getY(), dy);
                }
                _currentBigListDY += dy;
                for (Actor el : _elements) {
                    el.moveBy(0, dy);
                }
                // Reset so the next event is measured from here rather than from where the touch
                // started.
                startDragY = y;
                super.touchDragged(event, x, y, pointer);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
            }
        });
        addActor(img);
        int dx=_numPlayers;
        if (_g2x2) dx=2;
        _bigListPtsPos = new Vector2[_numPlayers];
        // Columns are spaced evenly across the sheet width and centred on it; with 2 columns over
        // 544 the step is 272, giving x offsets of -136 and +136 from the centre. The row y is
        // 753, or 698 in 2x2 mode.
        float xx = _bigListSize.x/dx;
        for (int i = 0; i < _numPlayers; i++) {
            _bigListPtsPos[i] = new Vector2(initPos.x - xx / 2 * (dx - 1) + xx * i, 753-(_g2x2?55:0));
        }
        // One separator per gap between columns, placed at the midpoint of the two column x values
        // and rotated 90 degrees to run vertically down the sheet.
        Image[] lines= new Image[dx-1];
        for (int i = 1,j=0; i < dx; i++ ,j++){
            float xp=_bigListPtsPos[i-1].x+(_bigListPtsPos[i].x-_bigListPtsPos[i-1].x)/2;
            lines[j]=_gdxGame.CreateImage("universal/line.png");
            lines[j].setSize(_bigListSize.y-100,5);
            lines[j].setOrigin(Align.center);
            lines[j].setPosition(xp,initPos.y, Align.center);
            lines[j].setRotation(90);
            lines[j].setTouchable(Touchable.disabled);
            addActor(lines[j]);
        }


        _bigListNames = new TextActor[_numPlayers];
        for (int i = 0; i < dx; i++){
            String name=_playersNames[i];
            // A null name gives that column an empty header until updateNames sets it. Names are
            // cut to 10 characters.
            if (name==null) name="";
            if (name.length() > 10) name = name.substring(0, 10);
            _bigListNames[i] = new TextActor(_gdxGame.segoeFontBold,name);
            _bigListNames[i].setScale(0.7f);
            _bigListNames[i].setColor(Color.BLACK);
            _bigListNames[i].setPosition(_bigListPtsPos[i].x, _bigListPtsPos[i].y + 50+(_g2x2?50:0), Align.center);
            _bigListNames[i].setTouchable(Touchable.disabled);
            addActor(_bigListNames[i]);
            // In 2x2 mode the partner name i+2 goes in the same column, below name i (header y +60
            // against +100).
            if (_g2x2) {
                String name1 = _playersNames[i+2];
                if (name1==null) name1="";
                if (name1.length() > 10) name1 = name1.substring(0, 10);
                _bigListNames[i+2] = new TextActor(_gdxGame.segoeFontBold, name1);
                _bigListNames[i+2].setScale(0.7f);
                _bigListNames[i+2].setColor(Color.BLACK);
                _bigListNames[i+2].setPosition(_bigListPtsPos[i].x, _bigListPtsPos[i].y + 60, Align.center);
                _bigListNames[i+2].setTouchable(Touchable.disabled);
                addActor(_bigListNames[i+2]);
            }
        }

    }

    public void addRoundsInfo(NotifyMessage.GameRoundsInfo info, int dealer){
        // Rebuilds from scratch: old entries and the scroll offset are dropped and round numbering
        // restarts at 1.
        _pointsElements.clear();
        _elements.clear();
        _currentBigListDY=0;
        _nRound=1;
        for (NotifyMessage.RoundInfo roundinfo : info.roundsInfo) {
            addOneRoundInfo(roundinfo,dealer);
        }
    }

    public void addOneRoundInfo(NotifyMessage.RoundInfo roundInfo, int dealer){
        // Adds one entry per value in points; rows are formed only by entry count, so a round
        // lines up as one row only when points.length equals the row size.
        for (int j = 0; j < roundInfo.points.length; j++) addOneRoundPlayerInfo(roundInfo,j,dealer);
        _nRound++;
        _prevRoundInfo=roundInfo;
    }
    protected void addOneRoundPlayerInfo(NotifyMessage.RoundInfo roundInfo,int j,int dealer){
        // column index counted from the dealer
        int index=j - (_g2x2 && dealer>1 ? dealer-2 : dealer);
        // Example with 4 players and dealer 1: player 1 lands in column 0, and player 0 wraps from
        // -1 to column 3. In 2x2 mode dealers 2 and 3 count as 0 and 1.
        if (index < 0) index += roundInfo.points.length;
        // Zero points show the line image from AddBiglistLine instead of a number.
        if (roundInfo.points[j]==0) AddBiglistLine(index);
        else AddBiglistPoint(""+roundInfo.points[j], BaseGameScreen.blueColor,index);
    }
    void AddBiglistPoint(String text, Color color, int index) {
        float dy=_bigListDY;
        float yPos=_bigListPtsPos[index].y;
        if (_elements.size()>0) {
            int xx=_numPlayers;
            if (_g2x2) xx=2;
            // A new row starts whenever the entry count is a multiple of the row size (players, or
            // 2 in 2x2 mode) and sits 45 below the last entry's centre; otherwise the entry shares
            // that row. With 4 players the fifth entry goes 45 under the first row.
            if (_elements.size() % xx == 0) yPos = _elements.get(_elements.size() - 1).getY(Align.center) - dy;
            else yPos = _elements.get(_elements.size() - 1).getY(Align.center);
        }
        FadeLabel label = new FadeLabel(text, new Label.LabelStyle(_gdxGame.segoeFontBold, color));
        label.setOrigin(Align.center);
        label.setFontScale(0.5f);
        float labelLength = label.getPrefWidth();
        // Setting the left edge at the column x minus half the text width centres the number in
        // its column; Align.left keeps yPos as the vertical centre.
        label.setPosition(_bigListPtsPos[index].x - labelLength * 0.5f, yPos, Align.left);
        label.setTouchable(Touchable.disabled);
        // Same fade arguments as the other adders, tied to the first column's y plus 55, so
        // numbers and images behave alike while scrolled.
        label.usePositionFade( _bigListPtsPos[0].y + 55,0, 10, _gdxGame.fadeShader);
        _pointsElements.addActor(label);
        AddElement(label);
    }
    private void AddElement(Actor label) {
        _elements.add(label);
        // The first entry's bottom sets the limit for dragging back down.
        if (_elements.size()==1) _firstElemY=label.getY();
        // An entry below 5 shifts every entry up so its bottom is at 5 and records that shift;
        // e.g. a bottom at -10 moves everything up by 15, keeping the newest row in view.
        if (label.getY()<5) {
            _currentBigListDY=5-label.getY();
            for (Actor el : _elements) el.moveBy(0,_currentBigListDY);
        }
    }

    void AddBiglistLine(int index) {
        float dy=_bigListDY;
        float yPos=_bigListPtsPos[index].y;
        if (_elements.size() > 0) {
            int xx=_numPlayers;
            if (_g2x2) xx=2;
            if (_elements.size()%xx==0) yPos = _elements.get(_elements.size() - 1).getY(Align.center) - dy;
            else yPos = _elements.get(_elements.size() - 1).getY(Align.center);
        }
        // Fixed 80x17 region of the shared texture, centred on the column at yPos.
        FadeImage label = _gdxGame.CreateFadeImage("universal/roundResult2.png",30,410,80,17);
        label.setSize(80, 17);
        label.setPosition(_bigListPtsPos[index].x, yPos, Align.center);
        label.setTouchable(Touchable.disabled);
        label.usePositionFade(_bigListPtsPos[0].y + 55,0, 10, _gdxGame.fadeShader);
        _pointsElements.addActor(label);
        AddElement(label);
    }
    /**
     * Places an image made by the caller using the same row rules, then adds it to the entries
     * group.
     */
    void AddBiglistPoint(FadeImage roundImage, int index) {
        float dy=_bigListDY;
        float yPos=_bigListPtsPos[index].y;
        if (_elements.size() > 0) {
            int xx=_numPlayers;
            if (_g2x2) xx=2;
            if (_elements.size() % xx == 0) yPos = _elements.get(_elements.size() - 1).getY(Align.center) - dy;
            else yPos = _elements.get(_elements.size() - 1).getY(Align.center);
        }
        roundImage.setPosition(_bigListPtsPos[index].x,yPos,Align.center);
        roundImage.setTouchable(Touchable.disabled);
        roundImage.usePositionFade( _bigListPtsPos[0].y + 55,0, 10, _gdxGame.fadeShader);
        _pointsElements.addActor(roundImage);
        AddElement(roundImage);
    }

    public void updateNames(String[] svals) {
        // Replaces the stored names; a null entry keeps that header's current text, and in 2x2
        // mode a null name i also skips name i+2 because continue ends the iteration.
        _playersNames=svals;
        int xx=_numPlayers;
        if (_g2x2) xx=2;
        for (int i = 0; i < xx; i++){
            String name=_playersNames[i];
            if (name==null) continue;
            // Same 10-character cut as when the headers are created.
            if (name.length() > 10) name = name.substring(0, 10);
            _bigListNames[i].setText(name);
            if (_g2x2) {
                String name1 = _playersNames[i+2];
                if (name1==null) continue;
                if (name1.length() > 10) name1 = name1.substring(0, 10);
                _bigListNames[i+2].setText(name1);
            }
        }
    }
}
