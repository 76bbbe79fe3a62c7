package effects;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;

/**
 * Small actor animations shared by the menus and dialogs. Scales act around the actor's origin.
 */
public class ActorEffects {

    /**
     * Pops the actor in: from scale 0 up to 1.2 and back to 1 (check marks of claimed days and
     * used bonuses set a centre origin first).
     */
    public static void playEffect(Actor actor) {
        actor.setScale(0f);
        actor.addAction(Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 0.15f), Actions.scaleTo(1f, 1f, 0.1f)));
    }

    /**
     * After delay seconds, grows the actor from scale 0 to scale in 0.3 s, then runs onDone when
     * it is not null.
     */
    public static void scaleIn(Actor actor, float scale, float delay, Runnable onDone) {
        actor.setScale(0f);
        actor.addAction(Actions.sequence(Actions.delay(delay), Actions.scaleTo(scale, scale, 0.3f),
                Actions.run(() -> {
                    if (onDone != null) onDone.run();
                })));
    }

    /**
     * After delay seconds, shrinks the actor to scale 0 in 0.3 s, then runs onDone when it is not
     * null.
     */
    public static void scaleOutThen(Actor actor, float delay, Runnable onDone) {
        actor.addAction(Actions.sequence(Actions.delay(delay), Actions.scaleTo(0f, 0f, 0.3f),
                Actions.run(() -> {
                    if (onDone != null) onDone.run();
                })));
    }

    /**
     * Pulses the actor between its scale and 1.1 times it until its actions are cleared.
     */
    public static void startPulse(Actor actor) {
        float sx = actor.getScaleX();
        float sy = actor.getScaleY();
        actor.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(sx * 1.1f, sy * 1.1f, 0.5f),
                Actions.scaleTo(sx, sy, 0.5f))));
    }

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
}
