/*
 * Abstract modal, 900 by 500, that stacks localized hint lines from the top and adds an enter
 * button at the bottom. The enter button removes the dialog and then calls the given handler.
 * Closing through the close listener instead calls the subclass's buildContent.
 */
package app.ui.dialog;

import app.cards.ShadowLabel;
import app.ui.button.FlatBlueButton;
import app.ui.theme.ThemeManager;

import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;

import java.util.List;

public abstract class HintDialog extends ModalDialog {
	private int lineCount;

	public HintDialog(CardGame g,MenuButton.ClickHandler runnable) {
		super(g);
		setSize(900,500);
		// Closing by the close control runs buildContent, while the enter button runs the handler.
		// Each path triggers only its own action.
		setCloseListener(() -> buildContent());
		// Must follow setSize, because each line's position is read from getWidth and getHeight.
		addHints();
		FlatBlueButton button=new FlatBlueButton(g);
		button.setSize(250,100);
		button.setPosition(getWidth()*0.5f,40,Align.bottom);
		button.setLabelText(g.localize("enterStr"),0.8f);
		button.setClickAction(() -> {
            remove();
            runnable.handle();
        });
		addActor(button);

	}

	private void addHintLine(String label) {
		ShadowLabel textLabel=new ShadowLabel(game.boldFont ,label,ThemeManager.backgroundColor);
		textLabel.setFontScale(0.75f);
		// Each line sits 50 below the previous one, starting 130 below the top. For example, the
		// third line (lineCount 2) is centered at 500-130-100=270.
		textLabel.setPosition(getWidth()*0.5f,getHeight()-130-lineCount*50,Align.center);
		addActor(textLabel);
		lineCount++;
	}




	private void addHints() {
		for (String str:(List<String>)game.getStrings("enterVKhintStr")) {
			addHintLine(str);
		}
	}

	public abstract void buildContent();

	@Override
	protected void layout() {
		setPosition(game.getHalfViewWidth(),game.getHalfViewHeight(),Align.center);
	}
}
