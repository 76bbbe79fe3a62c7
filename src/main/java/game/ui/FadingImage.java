package game.ui;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;

/**
 * Плашка-фон, которая по запросу плавно исчезает
 * и удаляется из сцены.
 */
public abstract class FadingImage extends Image {

	protected final CardGame game;

	public FadingImage(CardGame game) {
		super(game.skin.getPatch("smallOval9"));
		this.game = game;
		setTouchable(Touchable.disabled); // не мешает кликам по игровому полю
	}

	/**
	 * Через [delay] секунд плавно исчезает, удаляется из сцены и вызывает listener.
	 */
	public void fadeOutThen(float delay, FadeListener listener) {
		// Earlier actions are cancelled, so a new call restarts the delay and the previous
		// listener never runs.
		clearActions();
		ParallelAction actions = new SequenceAction();
		actions.addAction(Actions.delay(delay));
		actions.addAction(Actions.fadeOut(0.3f));
		actions.addAction(Actions.run(new Runnable() {
			@Override
			public void run() {
				// Detached before the listener runs; listener must be non-null.
				remove(); // удаляем из сцены
				listener.onFinished();
			}
		}));
		addAction(Actions.after(actions));
	}

	/** Позиция по умолчанию — по левому нижнему углу. */
	@Override
	public void setPosition(float x, float y) {
		// Goes through the three-argument overload so subclasses that place inner parts there also
		// follow two-argument calls.
		setPosition(x, y, Align.bottomLeft);
	}

	/** Колбэк когда анимация завершена. */
	public interface FadeListener {
		void onFinished();
	}
}
