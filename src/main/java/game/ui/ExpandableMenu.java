/*
 * Implements a drop-down menu from one toggle image. Tapping the toggle slides the other child
 * images down beneath it; tapping it again, or releasing any item, slides every child back to the
 * group's origin. The toggle is added first and each item is pushed to the back, so the toggle
 * stays the last child and the most recently added item sits nearest it.
 */
package game.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.raldavik.mkenin.cardgames.CardGame;

import java.util.Iterator;

public class ExpandableMenu extends Group {
    CardGame gameContext;
    /**
     * The constructor's setOrigin call overwrites this default, so getOriginAlign reports
     * top-right unless it is changed later.
     */
    private int originAlign = 12;
    public float buttonSize;
    private boolean open = false;

    public ExpandableMenu(CardGame game, float buttonSize) {
        this.gameContext = game;
        this.buttonSize = buttonSize;
        setSize(buttonSize, buttonSize);
        setOrigin(Align.topRight);
        // Transform is enabled so the group's scale applies about its top-right origin.
        setTransform(true);
        createToggle();
    }

    void createToggle() {
        Image imageActor = new Image(this.gameContext.assets2.iconAt0);
        imageActor.setSize(this.buttonSize, this.buttonSize);
        imageActor.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (ExpandableMenu.this.open) {
                    ExpandableMenu.this.hide();
                } else {
                    ExpandableMenu.this.show();
                }
            }
        });
        addActor(imageActor);
    }

    public void addMenuItem(Image imageActor) {
        imageActor.setVisible(true);
        imageActor.setColor(Color.WHITE);
        imageActor.setSize(this.buttonSize, this.buttonSize);
        addActor(imageActor);
        imageActor.toBack();
        imageActor.addListener(new ClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                ExpandableMenu.this.hide();
            }
        });
    }

    public int getOriginAlign() {
        return this.originAlign;
    }

    void hide() {
        this.open = false;
        Iterator<Actor> it = getChildren().iterator();
        while (it.hasNext()) {
            Actor child = it.next();
            // Uses moveTo rather than moveBy, so children return to (0, 0) wherever they ended up.
            child.addAction(Actions.moveTo(0.0f, 0.0f, 0.3f));
        }
    }

    @Override
    public void setOrigin(int align) {
        this.originAlign = align;
        super.setOrigin(align);
    }

    public void show() {
        this.open = true;
        int childCount = getChildren().size;
        Array<Actor> menuItems = getChildren();
        // items are kept behind the toggle (the last child) and slide down below it
        for (int i = 0; i < childCount - 1; i++) {
            Actor actor = menuItems.get(i);
            // Moves are relative, so they assume the items start at the origin, where hide leaves
            // them. Item i drops 105 units per step, so the third item ends 315 below.
            actor.addAction(Actions.moveBy(0.0f, (i + 1) * -105, 0.3f));
            actor.setTouchable(Touchable.enabled);
        }
        // Raises the whole menu above its siblings so the expanded items draw and take touches on
        // top.
        toFront();
    }
}
