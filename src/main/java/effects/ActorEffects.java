package effects;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;

/**
 * Small actor animations of the menus, with the members the menu screens call: a press effect on
 * buttons and an endless pulse.
 */
public class ActorEffects {

    /** The actor shrinks a little while pressed and springs back when released. */
    public static void addEffect(final Actor actor) {
        actor.setOrigin(Align.center);
        actor.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                actor.addAction(Actions.scaleTo(0.95f, 0.95f, 0.05f));
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                actor.addAction(Actions.scaleTo(1f, 1f, 0.1f));
            }
        });
    }

    /** Grows and shrinks the actor around its centre until its actions are cleared. */
    public static void startPulse(Actor actor) {
        actor.setOrigin(Align.center);
        actor.addAction(Actions.forever(Actions.sequence(
                Actions.scaleTo(1.1f, 1.1f, 0.5f),
                Actions.scaleTo(1f, 1f, 0.5f))));
    }
}
