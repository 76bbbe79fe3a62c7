/*
 * Keeps an ordered list of scene2d Image actors and lays them out along a line from a start point
 * toward an end point, optionally fanned by rotation. Adding or taking an object recomputes
 * positions through CreateObjectsPositions, which subclasses override to change the layout.
 * OnTakeObject lets subclasses react to removals. The animated flag set to true places actors
 * instantly, while false queues move, rotate and scale actions lasting _animationTime. Z-order is
 * repaired after an indexed insertion so list order matches draw order.
 */
package com.raldavik.mkenin.agf.allGames.screensCardPacks;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

import java.util.LinkedList;
import java.util.List;

public class BaseScreenObjectPack<T extends Image> {

    protected float _x;
    protected float _y;
    protected float _maxX;
    protected float _maxY;
    /**
     * Midpoint between the start and end points, used as the anchor when _centered is set.
     */
    private Vector2 _fullCenterPoint;

    protected float _objectWidth;
    protected float _objectHeight;

    protected float _maxDistX;
    protected float _maxDistY;

    private float _startAngle;
    private float _endAngle;

    protected boolean _centered = false;

    protected float _animationTime = 0.32f;
    protected float _maxAngle = 0;

    protected int _maxShowObjects = 110;

    protected List<T> _objects = new LinkedList<T>();

    protected float _scale = 1;
    /**
     * When true, taking an object leaves the others where they are instead of re-laying them out.
     */
    private boolean _constPack = false;

    public BaseScreenObjectPack(float maxX, float maxY, float x, float y){
        Init(maxX, maxY, x, y);
    }

    /**
     * The first two constructor arguments become the start point (_x,_y) and the last two the end
     * point (_maxX,_maxY). For example, (0,0,400,100) lays objects from (0,0) toward (400,100) and
     * centres them at (200,50).
     */
    void Init(float maxX, float maxY, float x, float y) {
        this._x = maxX;
        this._y = maxY;
        _maxX = x;
        _maxY = y;
        _fullCenterPoint = new Vector2(maxX + (x - maxX)/2, maxY + (y - maxY)/2);
    }

    public void setObjectSize(float cardWidth, float cardHeight) {
        _objectWidth = cardWidth;
        _objectHeight = cardHeight;
    }

    public void setScale(float scale){
        _scale = scale;
    }

    public float getScale(){
        return _scale;
    }

    public void setAnimationTime(float animationTime){
        _animationTime = animationTime;
    }

    public float getAnimationTime(){
        return _animationTime;
    }

    public void addObject(T screenObject, int index, boolean animated) {
        screenObject.setOrigin(Align.center);

        if (index >= 0) {
            _objects.add(index, screenObject);
        }
        else
            _objects.add(screenObject);

        if (_objectWidth > 0 && _objectHeight > 0) {
            screenObject.setSize(_objectWidth, _objectHeight);
        }

        CreateObjectsPositions(_objects, 0, animated, 0, 0);

        if (animated) {
            screenObject.setScale(_scale);
        }
        else
            screenObject.addAction(Actions.scaleTo(_scale, _scale, _animationTime));

        // Removing and re-adding the actor moves it to the top of its parent's draw order;
        // SortZPos then slots its neighbours around it.
        Group parentActor = screenObject.getParent();
        if (parentActor != null) {
            screenObject.remove();
            parentActor.addActor(screenObject);
        }

        if (index >= 0) {
            SortZPos(index, screenObject.getZIndex());
        }
    }

    public void clear() {
        _objects.clear();
    }

    public T getLastObject() {
        if (_objects.size() > 0) {
            return _objects.get(_objects.size() - 1);
        }

        return null;
    }

    public T getObject(int index) {
        // An index at or past the end throws NullPointerException via throw null; a negative index
        // is left to the list's own bounds check.
        if (_objects.size() <= index) {
            throw null;
        }

        return _objects.get(index);
    }

    public T takeLastObject() {
        if (_objects.size() > 0) {
            return _objects.remove(_objects.size() - 1);
        }

        throw null;
    }

    public T takeObject(int index) {
        if (_objects.size() <= index) {
            throw null;
        }

        T object = _objects.remove(index);
        if (!_constPack)
            CreateObjectsPositions();

        OnTakeObject(object);
        return object;
    }

    public T takeObject(T screenObject) {
        if (_objects.size() <= 0) {
            throw null;
        }
        if (!_objects.remove(screenObject)) {
            throw null;
        }

        if (!_constPack) {
            CreateObjectsPositions();
        }

        OnTakeObject(screenObject);
        return screenObject;
    }

    public int getNumObjects() {
        return _objects.size();
    }

    /**
     * Rotates immediately and splits the range by the object count, so the last object stops one
     * step short of endAngle: 0 to 60 with three objects gives 0, 20, 40.
     */
    public void SetAngle(float startAngle, float endAngle) {
        _startAngle = startAngle;
        _endAngle = endAngle;
        if (getNumObjects() > 0) {
            float nPartAngle = (_endAngle - _startAngle)/getNumObjects();

            for (int i=0; i<getNumObjects(); ++i) {
                _objects.get(i).setRotation(_startAngle + i*nPartAngle);
            }
        }
    }

    public void setMaxDistances(float maxDistX, float maxDistY) {
        _maxDistX = maxDistX;
        _maxDistY = maxDistY;
    }

    public void CreateObjectsPositions() {
        CreateObjectsPositions(0);
    }

    public void CreateObjectsPositions(int firstNewIndex) {
        CreateObjectsPositions(_objects, firstNewIndex, false, 0, 0);
    }

    /**
     * Earlier objects get newCardZPos minus their list distance and later ones get it plus that
     * distance. For example, index 2 at z 7 gives objects 1,0 z 6,5 and objects 3,4 z 8,9. If the
     * new object's z is below its index, there is no room below it, so all objects are renumbered
     * 0..n-1 instead.
     */
    public void SortZPos(int newCardIndex, int newCardZPos) {
        int nShiftZ = newCardZPos - newCardIndex;

        if (nShiftZ < 0) {
            for (int i=0; i<_objects.size(); ++i) {
                _objects.get(i).setZIndex(i);
            }
            return;
        }

        int nPriority = 1;
        for (int i = newCardIndex - 1; i >= 0; --i) {
            _objects.get(i).setZIndex(newCardZPos - nPriority);
            ++nPriority;
        }

        nPriority = 1;
        for (int i=newCardIndex+1; i<_objects.size(); ++i) {
            _objects.get(i).setZIndex(newCardZPos + nPriority);
            ++nPriority;
        }
    }

    public void CreateObjectsPositions(List<T> objects, int firstNewIndex, boolean animated, float plusX, float plusY) {
        int nMaxCards = objects.size() - 1;
        float startAngle;
        float endAngle;
        // The fan narrows toward the mid angle when there are few objects. With angles 30 and -30
        // and five objects (nMaxCards 4), the effective start is 30 - 30/52*48 ≈ 2.3. It reaches
        // the full 30 only at 53 objects.
        float angleCenter = (_startAngle - _endAngle)/2 + _endAngle;
        startAngle = _startAngle - (_startAngle - angleCenter)/52*(52-nMaxCards);
        endAngle = _endAngle - (_endAngle - angleCenter)/52*(52-nMaxCards);


        // A single object would divide by zero below; an empty list gives -1 here, but the loop
        // then does nothing.
        if (nMaxCards == 0) {
            nMaxCards = 1;
        }
        // Spacing is even across the span and clamped, keeping its sign, by _maxDistX/_maxDistY
        // when those are positive. From x 100 to 500 with five objects, distX is 100, or 60 if
        // _maxDistX is 60.
        float distX = (_maxX - _x)/nMaxCards;
        float distY = (_maxY - _y)/nMaxCards;

        if (_maxDistX > 0 && _maxDistX < Math.abs(distX)) {
            if (distX < 0) {
                distX = -_maxDistX;
            }
            else
                distX = _maxDistX;
        }

        if (_maxDistY > 0 && _maxDistY < Math.abs(distY)) {
            if (distY < 0) {
                distY = -_maxDistY;
            }
            else
                distY = _maxDistY;
        }

        float angPart = (endAngle -startAngle)/nMaxCards;
        if (_maxAngle > 0 && Math.abs(angPart) > _maxAngle) {
            if (angPart < 0) {
                angPart = -_maxAngle;
            }
            else
                angPart = _maxAngle;
        }
        float centerX = _x;
        // Shifts the start so the row is symmetric about the full centre; for example, three
        // objects at spacing 50 start 50 left of it.
        if (_centered)
            centerX = getCenterX() - (objects.size() - 1)*distX*0.5f;

        for (int i = firstNewIndex; i<objects.size(); ++i) {
            float newCardX = centerX + i*distX;
            float newCardY = _y + i*distY;
            if (_maxShowObjects < objects.size()) {
                // With _maxShowObjects 110 and 112 objects, indices 0..2 get shift 0 and share the
                // first slot, index 3 gets 1, and so on.
                int numShiftObjects = i - (getNumObjects() - _maxShowObjects);
                if (numShiftObjects <= 0)
                    numShiftObjects = 0;
                newCardX = centerX + numShiftObjects * distX;
                newCardY = _y + numShiftObjects * distY;
            }
            float angle = i * angPart + startAngle;

            if (animated) {
                MoveObject(objects.get(i), newCardX, newCardY, true);
                objects.get(i).setRotation(angle);
            }
            else {
                objects.get(i).setOrigin(Align.center);
                MoveObject(objects.get(i), newCardX + plusX, newCardY + plusY, false);
                objects.get(i).addAction(Actions.rotateTo(angle, _animationTime));
            }
        }
    }

    /**
     * With animated true, the object's centre snaps to the target; with false, it tweens there
     * over _animationTime.
     */
    protected void MoveObject(T object, float newCardX, float newCardY, boolean animated) {
        if (animated) {
            object.setPosition(newCardX, newCardY, Align.center);
        }
        else
            object.addAction(Actions.moveToAligned(newCardX, newCardY, Align.center, _animationTime));
    }

    protected void OnTakeObject(T screenObject) {
    }

    public void setConstPack() {
        _constPack = true;
    }

    public void setConstPack(boolean isConstPack) {
        _constPack = isConstPack;
    }

    public float getPosX() {
        return _x;
    }

    public float getPosMaxX() {
        return _maxX;
    }

    public float getPosMaxY() {
        return _maxY;
    }

    public float getPosY() {
        return _y;
    }

    public float getCenterX() {
        return _fullCenterPoint.x;
    }

    public float getCenterY() {
        return _fullCenterPoint.y;
    }

    public void setCentered(boolean centered) {
        _centered = centered;
    }
}
