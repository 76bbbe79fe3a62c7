/*
 * Board point that keeps the BoardPlace checker list and a CardFanLayout of checker images in
 * step, so adds, removals and clears touch both. The fan runs from the anchor (x, y) along one
 * axis for offset units. setPosition re-applies whichever axis was chosen last, so position and
 * direction can be set in either order. Clicks are routed by making only the top image touchable.
 */
package app.talvotix;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.agf.newVersion.Backgammon.BoardPlace;
import com.raldavik.mkenin.agf.newVersion.Backgammon.Checker;

import app.cardhand.CardFanLayout;

public class PointView extends BoardPlace {

    private float x;
    private float y;
    private float offset;
    private boolean vertical;
    /**
     * Created lazily by the first offset call; the other methods use it without a null check.
     */
    private CardFanLayout line;

    public PointView(int id) {
        super(id);
    }

    protected void clearCheckerListeners() {
        for (int i = 0; i < line.size(); i++) {
            ((Image) line.get(i)).clearListeners();
            ((Image) line.get(i)).setTouchable(Touchable.disabled);
        }
    }

    protected boolean hasChecker(int id) {
        for (Checker checker : _checkers) {
            if (checker.getId() == id) return true;
        }
        return false;
    }

    protected void addClickListener(final Checker.COLOR color, final GameBoardView.MoveListener listener) {
        // Only the top checker gets a listener, and only if it has the given colour; a top checker
        // of another colour is made untouchable.
        if (line.size() > 0) {
            final CheckerView checker = (CheckerView) peekChecker();
            checker.getImage().clearListeners();
            if (checker.getColor() == color) {
                checker.getImage().setTouchable(Touchable.enabled);
                checker.getImage().addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        listener.onMove(getId(), checker);
                    }
                });
            } else checker.getImage().setTouchable(Touchable.disabled);
        }
    }

    public Vector2 getPosition() {
        // Returns the point just past the top image along the fan axis: a top image centered at y
        // 300 with offset 400 gives y 360. An empty point returns its anchor.
        if (line.size() > 0) {
            Image last = (Image) line.top();
            if (vertical) {
                return new Vector2(x, last.getY(Align.center) + offset * 0.15f);
            } else {
                return new Vector2(last.getX(Align.center) + offset * 0.15f, y);
            }
        } else {
            return new Vector2(x, y);
        }
    }

    public Checker removeChecker(int checkerId) {
        Checker tChecker = null;
        for (Checker checker : _checkers) {
            if (checker.getId() == checkerId) {
                tChecker = checker;
                _checkers.remove(tChecker);
                // Stops at the first match. The image is then taken out of the fan too, so the
                // list and the fan keep the same members.
                break;
            }
        }
        if (tChecker == null) return null;
        line.remove(((CheckerView) tChecker).getImage());
        return tChecker;
    }

    public void addCheckerView(CheckerView checker, boolean animate) {
        // Calls the base push directly, because this class's pushChecker would come back here.
        super.pushChecker(checker);
        checker.getImage().setTouchable(Touchable.disabled);
        line.addCard(checker.getImage(), -1, animate);
    }

    public void clearCheckers() {
        for (int i = 0; i < line.size(); i++)
            line.get(i).remove();
        line.clear();
        _checkers.clear();
    }

    public void highlight() {
        line.setEnabled(true);
    }

    public void setAnimationSpeed(float xs, float ys) {
        line.setMaxStep(xs, ys);
    }

    public void setPosition(float x, float y, int alignment) {
        this.x = x;
        this.y = y;
        // If no offset setter has run yet, vertical is false, and this creates a zero-length
        // horizontal fan at the anchor.
        if (vertical)
            setDownwardOffset(offset);
        else
            setUpwardOffset(offset);
    }

    public void setUpwardOffset(float offset) {
        this.offset = offset;
        vertical = false;
        if (line == null)
            line = new CardFanLayout(x, y, x + offset, y);
        else
            line.setBounds(x, y, x + offset, y);
        // The default step is a fifth of the fan length; GameBoardView overrides it with
        // setAnimationSpeed after positioning.
        line.setMaxStep(Math.abs(this.offset * .2f), 0);
    }

    public void setDownwardOffset(float offset) {
        this.offset = offset;
        vertical = true;
        if (line == null)
            line = new CardFanLayout(x, y, x, y + offset);
        else
            line.setBounds(x, y, x, y + offset);
        line.setMaxStep(0, Math.abs(this.offset * .2f));
    }

    @Override
    public void pushChecker(Checker checker) {
        // Pushes from the model side go through addCheckerView without animation, so the image fan
        // stays in step.
        addCheckerView((CheckerView) checker, false);
    }
}
