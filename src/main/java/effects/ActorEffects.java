package effects;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

/**
 * Small one-shot actor animations shared by the menus and dialogs.
 */
public class ActorEffects {

    /**
     * Pops the actor in around its origin: from scale 0 up to 1.2 and back to 1 (check marks of
     * claimed days and used bonuses set a centre origin first).
     */
    public static void playEffect(Actor actor) {
        actor.setScale(0f);
        actor.addAction(Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 0.15f), Actions.scaleTo(1f, 1f, 0.1f)));
    }
}
