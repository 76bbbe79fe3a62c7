package effects;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;

/**
 * Scale animations for dialog windows. They take 0.3 s, the time of the backdrop fade that
 * ModalDialog runs beside them.
 */
public class ActorEffects {

    /**
     * Shrinks the actor to nothing after the delay, then runs then.
     */
    public static void scaleOutThen(Actor actor, float delay, Runnable then) {
        actor.addAction(Actions.sequence(Actions.delay(delay), Actions.scaleTo(0, 0, 0.3f), Actions.run(then)));
    }

    /**
     * Grows the actor from nothing to the given scale after the delay, then runs then if given.
     */
    public static void scaleIn(Actor actor, float scale, float delay, Runnable then) {
        actor.setScale(0);
        SequenceAction sequence = Actions.sequence(Actions.delay(delay), Actions.scaleTo(scale, scale, 0.3f));
        if (then != null) sequence.addAction(Actions.run(then));
        actor.addAction(sequence);
    }
}
