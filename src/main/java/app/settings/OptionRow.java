package app.settings;

import app.cards.ShadowLabel;
import app.ui.theme.ThemeManager;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.raldavik.mkenin.cardgames.CardGame;

/**
 * One two-choice rule row of AgreedRulesDialog: the rule text on the left, then the first and the
 * second value, with an oval behind the value in effect. A row related to a parent row can change
 * only while that parent is checked; one related to an anti-parent only while that one is not.
 * Rows that cannot change are dimmed.
 */
public class OptionRow extends Group {
    private static final float HEIGHT = 70f;
    private static final float DIMMED_ALPHA = 0.35f;

    private final CardGame game;
    private ShadowLabel titleLabel;
    private ShadowLabel firstLabel;
    private ShadowLabel secondLabel;
    private final Image marker;
    private boolean checked;
    private Runnable onEnable;
    private Runnable onDisable;
    private OptionRow parentRow;
    private OptionRow antiParentRow;
    private final Array<OptionRow> dependents = new Array<>();

    public OptionRow(CardGame game, float width) {
        this.game = game;
        setSize(width, HEIGHT);
        marker = new Image(game.skin.getPatch("smallOval9"));
        marker.setTouchable(Touchable.disabled);
        addActor(marker);
    }

    /**
     * The title is the rule; first and second are the values that check and uncheck the row.
     */
    public void setTexts(String title, String first, String second) {
        titleLabel = addLabel(title, 20f, Align.left);
        titleLabel.setTouchable(Touchable.disabled);
        firstLabel = addLabel(first, getWidth() * 0.74f, Align.center);
        firstLabel.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                select(true);
            }
        });
        secondLabel = addLabel(second, getWidth() * 0.9f, Align.center);
        secondLabel.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                select(false);
            }
        });
        placeMarker();
    }

    private ShadowLabel addLabel(String text, float x, int align) {
        ShadowLabel label = new ShadowLabel(game.boldFont, text);
        label.setFontScale(0.6f);
        label.setColor(ThemeManager.backgroundColor);
        label.setPosition(x, getHeight() * 0.5f, align);
        addActor(label);
        return label;
    }

    /**
     * Checks or unchecks the row as a click on that value does: nothing happens while a related row
     * locks it, and otherwise the matching callback runs.
     */
    public void setChecked(boolean value) {
        select(value);
    }

    private void select(boolean value) {
        if (isLocked()) return;
        checked = value;
        placeMarker();
        Runnable action = value ? onEnable : onDisable;
        if (action != null) action.run();
        for (OptionRow row : dependents) row.updateDimming();
    }

    public void setOnEnable(Runnable onEnable) {
        this.onEnable = onEnable;
    }

    public void setOnDisable(Runnable onDisable) {
        this.onDisable = onDisable;
    }

    /**
     * Registers this row with the parent (which must be checked) and the anti-parent (which must
     * not be), either of which may be null.
     */
    public void setRelated(OptionRow parent, OptionRow antiParent) {
        this.parentRow = parent;
        this.antiParentRow = antiParent;
        if (parent != null) parent.dependents.add(this);
        if (antiParent != null) antiParent.dependents.add(this);
        updateDimming();
    }

    private boolean isLocked() {
        return (parentRow != null && !parentRow.checked) || (antiParentRow != null && antiParentRow.checked);
    }

    private void updateDimming() {
        marker.setColor(1, 1, 1, isLocked() ? DIMMED_ALPHA : 1);
    }

    private void placeMarker() {
        ShadowLabel label = checked ? firstLabel : secondLabel;
        marker.setSize(Math.max(label.getWidth() + 40f, 90f), HEIGHT * 0.8f);
        marker.setPosition(label.getX(Align.center), getHeight() * 0.5f, Align.center);
    }
}
