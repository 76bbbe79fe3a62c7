/*
 * Modal dialog filled top-down with a cursor. cursorY starts 130 below the top; each label or
 * counter row places itself at the cursor and moves it down. Buttons are placed at the cursor
 * without moving it. Buttons close the dialog before running their action, unless a toggle button
 * is told not to. Labels are kept in items so they can be hidden or shown together.
 */
package app.ui.dialog;

import app.cards.ShadowLabel;
import app.shop.NumberField;
import app.ui.button.FlatBlueButton;
import app.ui.button.IconTextButton;
import app.ui.theme.ThemeManager;

import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;

import java.util.ArrayList;
import java.util.List;

public class MessageDialog extends ModalDialog {
	/**
	 * Holds only labels added by addLabel and addLeftLabel, since hideLabels and showLabels cast
	 * each entry to ShadowLabel.
	 */
	protected List items=new ArrayList();
	/**
	 * cursorY is the top of the next row. rowWidth is the button width, set to 280 by the
	 * constructor.
	 */
	protected float cursorY, rowWidth;
	protected int lineSpacing=120;

	public MessageDialog(CardGame g) {
		// By default the dialog follows window resizes.
		this(g,true);
	}


	private IconTextButton createButton(String text,float iconScale,Runnable runnable) {
		return createButtonWithClose(text,iconScale,runnable,true);
	}

	private IconTextButton createButtonWithClose(String text,float iconScale,Runnable r,boolean closeOnClick) {
		FlatBlueButton b=new FlatBlueButton(game,text);
		b.setSize(rowWidth,95);
		b.setClickAction(() -> {
            // Removal happens before the action runs. A null action gives a button that only
            // closes the dialog.
            if (closeOnClick) remove();
            if (r!=null) r.run();
        });
		return b;
	}
	protected void setDefaultSize() {
		setSize(750,500);
	}

	public IconTextButton addCenterButton(String label,float iconScale,Runnable onClick) {
		IconTextButton button=createButton(label,iconScale,onClick);
		// Buttons hang down from the cursor and leave cursorY unchanged.
		button.setPosition(getWidth()*0.5f,cursorY,Align.top);
		addActor(button);
		return button;
	}

	public IconTextButton addCenterButtonDefault(String label,Runnable runnable) {
		return addCenterButton(label,0.7f,runnable);
	}


	public IconTextButton addLeftButton(String label,float iconScale,Runnable onClick) {
		IconTextButton button=createButton(label,iconScale,onClick);
		// Left and right buttons keep a 55-unit margin from the dialog edges.
		button.setPosition(55,cursorY,Align.topLeft);
		addActor(button);
		return button;
	}

	public IconTextButton addRightButton(String label,float iconScale,Runnable onClick) {
		IconTextButton button=createButton(label,iconScale,onClick);
		button.setPosition(getWidth()-55,cursorY,Align.topRight);
		addActor(button);
		return button;
	}
	public IconTextButton addRightToggleButton(String label,float iconScale,Runnable onClick,boolean closeOnClick) {
		IconTextButton button=createButtonWithClose(label,iconScale,onClick,closeOnClick);
		// Anchored at its bottom 10 above the cursor, so it sits above the row line, unlike the
		// other buttons, which hang below it.
		button.setPosition(getWidth()-55,cursorY+10,Align.bottomRight);
		addActor(button);
		return button;
	}

	public NumberField addCounterRow(String label,int value) {
		// Default width leaves 70 on each side. For example, 750-140=610.
		return addCounterRowWidth(label,value,getWidth()-140);
	}

	public NumberField addCounterRowWidth(String label,int value,float width) {
		NumberField field=new NumberField(game, label,value);
		field.setSize(width,70);
		field.setPosition(getWidth()*0.5f,cursorY,Align.top);
		addActor(field);
		// Counter rows advance by the full lineSpacing, which is 120 by default.
		cursorY-=lineSpacing;
		return field;
	}

	public void addLine(String text) {
		addLabel(text,0.7f,1f);
	}

	public void addScaledLine(String text,float scale) {
		addLabel(text,scale,1f);
	}

	public void addLabel(String text,float scale,float coeff) {
		ShadowLabel label=new ShadowLabel(game.boldFont,text);
		label.setFontScale(scale);
		// The label is centered 10 below the cursor.
		label.setPosition(getWidth()*0.5f,cursorY-10,Align.center);
		label.setColor(ThemeManager.backgroundColor);
		addActor(label);
		items.add(label);
		// Advances by 0.75 × lineSpacing × coeff. For example, 120×0.75×1=90.
		cursorY-=lineSpacing*0.75f*coeff;
	}
	public void addLeftLabel(String text,float scale) {
		ShadowLabel label=new ShadowLabel(game.boldFont,text);
		label.setFontScale(scale);
		label.setPosition(55,cursorY-10,Align.left);
		label.setColor(ThemeManager.backgroundColor);
		addActor(label);
		items.add(label);
		cursorY-=lineSpacing*0.75f;
	}
	public void hideLabels() {
		for (Object obj:items) {
			((ShadowLabel)obj).setVisible(false);
		}
	}
	/**
	 * Affects only rows added after the call.
	 */
	public void setLineSpacing(int value) {lineSpacing=value;}
	public void showLabels() {
		for (Object obj:items) {
			((ShadowLabel)obj).setVisible(true);
		}
	}

	@Override
	protected void layout() {
		setPosition(game.getHalfViewWidth(),game.getHalfViewHeight(),Align.center);
	}

	@Override
	public void setSize(float width,float height) {
		super.setSize(width,height);
		// Any resize resets the cursor to 130 below the new top, so size must be set before rows
		// are added. The default height of 500 gives cursorY 370.
		cursorY=getHeight()-130;
	}

	/**
	 * setDefaultSize is overridable and runs before layout so the centering uses the final size.
	 * rowWidth is set only after it.
	 */
	public MessageDialog(CardGame g,boolean windowResize) {
		super(g,windowResize,true);
		setDefaultSize();
		setOrigin(Align.center);
		layout();
		cursorY=getHeight()-130;
		rowWidth=280;
	}
}
