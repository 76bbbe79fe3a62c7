/*
 * Builds a hidden modal dialog whose title, buttons and extra actors sit at positions worked out
 * once from the host screen during construction. Callers add buttons at the left, right or center
 * slot and any other actors, then call show, which routes input to the host stage and makes the
 * dialog visible. A click on a fully opaque button runs its listener, then onClosed, then hide,
 * which hides the dialog and gives input focus back to the host. Buttons and actors are kept in
 * fixed arrays so they can be removed or faded as a group.
 */
package app.cards;

import app.ui.dialog.ModalDialog;
import app.game2.TableScreen;
import app.ui.button.BlueNinePatchButton;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

/** A popup dialog with buttons and custom actor items. */
public class ButtonDialog extends ModalDialog {
	public Vector2 titlePos;
	InputProcessor previousInput;

	protected Vector2 basePos;
	public Vector2 dialogSize;
	Vector2 buttonSize, leftButtonPos, rightButtonPos, centerButtonPos;
	/**
	 * At most 10 items fit; an eleventh addItem throws ArrayIndexOutOfBoundsException, since
	 * actorCount indexes the array directly.
	 */
	Actor[] actors = new Actor[10];
	int actorCount = 0;
	/**
	 * At most 5 buttons fit; a sixth add throws ArrayIndexOutOfBoundsException.
	 */
	Group[] buttons = new Group[5];
	int buttonCount = 0;
	final Group self;
	float sizeScale = 1;
	float verticalOffset = 0;
	TableScreen host;

	/** Adds a button centered at the given position; clicking it closes the dialog. */
	public BlueNinePatchButton addButton(
			com.badlogic.gdx.math.Vector2 offset,
			String label,
			float labelScale,
			float alpha,
			ClickListener listener) {
		final BlueNinePatchButton button = new BlueNinePatchButton(game, label, labelScale);
		button.setColor(1, 1, 1, alpha);
		button.setSize(buttonSize.x, buttonSize.y);
		button.setPosition(offset.x, offset.y, Align.center);
		button.setClickAction(
				() -> {
					// Only a fully opaque button reacts, so an alpha below 1, from the argument or
					// from setButtonAlpha, disables clicks while the button still shows.
					if (button.getColor().a == 1) {
						// The listener gets a null event and zero coordinates, so it must not read
						// them.
						if (listener != null) listener.clicked(null, 0, 0);
						onClosed();
						hide(); // Clicking any button closes the dialog
					}
				});
		buttons[buttonCount] = button;
		++buttonCount;
		addActor(button);
		return button;
	}

	public BlueNinePatchButton addCenterButton(
			String label, float labelScale, float alpha, ClickListener listener) {
		return addButton(centerButtonPos, label, labelScale, alpha, listener);
	}

	public BlueNinePatchButton addLeftButton(
			String label, float labelScale, float alpha, ClickListener listener) {
		return addButton(leftButtonPos, label, labelScale, alpha, listener);
	}

	public void addItem(Actor actor) {
		actors[actorCount] = actor;
		addActor(actor);
		++actorCount;
	}

	public BlueNinePatchButton addRightButton(
			String label, float labelScale, float alpha, ClickListener listener) {
		return addButton(rightButtonPos, label, labelScale, alpha, listener);
	}

	public ButtonDialog(TableScreen game, String title, float titleScale) {
		super(game.game, false);
		host = game;
		self = this;
		setup(title, titleScale, 0, 1);
	}

	public ButtonDialog(TableScreen game, String title, float titleScale, float scale) {
		super(game.game, false);
		host = game;
		self = this;
		setup(title, titleScale, scale, 1);
	}

	void setup(String title, float titleScale, float verticalOffset, float scale) {
		layoutPositions(verticalOffset, scale);

		setVisible(false);
		setSize(dialogSize.x, dialogSize.y);
		setPosition(basePos.x, basePos.y, Align.center);

		setTitleScaled(title, titleScale);
	}

	void layoutPositions(float titleVerticalOffset, float buttonScale) {
		basePos = new Vector2(host.getViewHeight(), host.getViewWidth() + 150 + verticalOffset);
		dialogSize = new Vector2(700 * sizeScale, 502 * sizeScale);
		buttonSize = new Vector2(280 * buttonScale, 120 * buttonScale);
		// With sizeScale 1 and buttonScale 1 the dialog is 700 by 502 and buttons are 280 by 120.
		// The left slot is about (198.3, 110.2), the right slot about (514.3, 110.2), the center
		// slot (360, 111) and the title (360, 416) plus the offset. All are centers in dialog
		// coordinates.
		leftButtonPos = new Vector2(dialogSize.x * .5f - (dialogSize.x / 2.4f) + buttonSize.x / 2,
				dialogSize.y * .5f - (dialogSize.y / 2.5f) + buttonSize.y / 2);
		rightButtonPos = new Vector2(dialogSize.x * .5f + (dialogSize.x / 2.3f) - buttonSize.x / 2,
				dialogSize.y * .5f - (dialogSize.y / 2.5f) + buttonSize.y / 2);
		centerButtonPos = new Vector2(dialogSize.x * .5f + 10, dialogSize.y * .5f - 140);
		titlePos =
				new Vector2(
						dialogSize.x * .5f + 10, dialogSize.y * .5f + 165 + titleVerticalOffset);
	}

	/* Override with custom return action */
	void onClosed() {}

	public void clearButtons() {
		for (int i = 0; i < buttonCount; ++i) {
			buttons[i].remove();
			buttons[i] = null;
		}
		buttonCount = 0;
	}

	public void clearActors() {
		for (int i = 0; i < actorCount; ++i) {
			actors[i].remove();
			actors[i] = null;
		}
		actorCount = 0;
	}

	public void setButtonAlpha(float alpha) {
		for (int i = 0; i < buttonCount; ++i) {
			// Changing alpha here also switches click handling, since clicks only fire at alpha
			// exactly 1.
			buttons[i].getColor().a = alpha;
		}
	}

	public void setActorAlpha(float alpha) {
		for (int i = 0; i < actorCount; ++i) {
			actors[i].setColor(1, 1, 1, alpha);
		}
	}

	public void resetInput() {
		setVisible(false);
		Gdx.input.setInputProcessor(host);
	}

	@Override
	protected void layout() {}

	public void hide() {
		setVisible(false);
		host.focusInput();
	}

	public void show() {
		// Input goes to the host stage so the dialog's actors receive touches.
		previousInput = Gdx.input.getInputProcessor();
		Gdx.input.setInputProcessor(host.stage);
		setVisible(true);
	}
}
