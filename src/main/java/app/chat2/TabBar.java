/*
 * Lays out chat tabs in a row along the bottom of a parent dialog, or in a column on the left
 * after useVerticalLayout, over an optional gray strip. Each tab advances 90 units per slot based
 * on the current tab count. Once the count reaches capacity, tabs wrap into a second row or column
 * offset by 90, and the strip grows to cover it. Clicking a tab selects it and deselects every
 * other tab, and the bar itself passes touches only to its children.
 */
package app.chat2;

import com.badlogic.gdx.utils.Align;
import java.util.ArrayList;
import java.util.List;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.raldavik.mkenin.cardgames.CardGame;

import app.ui.dialog.ModalDialog;

public class TabBar extends Group {
	private Image background;
	private boolean expanded;
	private final ModalDialog parent;
	private final CardGame context;
	private final int capacity;
	private final float tabWidth = 90.0f;
	private final List tabs = new ArrayList();
	private ChatTab selectedTab = null;

	public TabBar( CardGame game, ModalDialog parent, int capacity ) {
		context = game;
		this.parent = parent;
		this.capacity = capacity;
		setSize( parent.getWidth(), parent.getHeight() );
		setTransform( true );
		setTouchable( Touchable.childrenOnly );
	}

	/**
	 * With capacity 4 in horizontal mode, the third tab (count 2) lands at x 220, y 50, and the
	 * fifth (count 4) at x 40, y 140, starting the second row.
	 */
	private float getTabX() {
		if (expanded) {
			if (tabs.size() >= capacity) {
				return 130.0f;
			}
			return 40.0f;
		}
		float x = (((float) tabs.size()) * 90.0f) + 40.0f;
		if (tabs.size() >= capacity) {
			return x - (((float) capacity) * 90.0f);
		}
		return x;
	}

	private float getTabY() {
		if (expanded) {
			float y = (((float) tabs.size()) * 90.0f) + 50.0f;
			if (tabs.size() >= capacity) {
				return y - (((float) capacity) * 90.0f);
			}
			return y;
		}
		if (tabs.size() >= capacity) {
			return 140.0f;
		}
		return 50.0f;
	}

	public void addTab( final ChatTab tab, boolean selected ) {
		// True only when the tab being added is the first past capacity, so the strip grows once,
		// to 190; without createBackground beforehand no resize happens.
		if (tabs.size() <= capacity && (tabs.size() + 1) > capacity && background != null) {
			if (expanded) {
				background.setSize( 190.0f, background.getHeight() );
			} else {
				background.setSize( background.getWidth(), 190.0f );
			}
		}
		float y = getTabY();
		float x = getTabX();
		tab.setSize( tabWidth, tabWidth );
		tab.setPosition( x, y, Align.bottomLeft );
		tab.addListener( new ClickListener() {
			public void clicked( InputEvent event, float x, float y ) {
				if (selectedTab != tab) {
					tab.setSelected( true );
					selectedTab = tab;
					for (ChatTab other : (List<ChatTab>) tabs) {
						if (other != tab) {
							other.setSelected( false );
						}
					}
				}
			}
		} );
		addActor( tab );
		tabs.add( tab );
		// Selecting here does not deselect tabs that were added earlier.
		if (selected) {
			selectedTab = tab;
			tab.setSelected( true );
		}
	}

	/**
	 * Vertically the strip spans capacity tabs plus 10 units; horizontally it spans the parent
	 * width less 70, centered.
	 */
	public void createBackground() {
		background = new Image( context.skin.getPatch( "smallGrayRect9" ) );
		if (expanded) {
			background.setSize( 100.0f, ((float) capacity) * tabWidth + 10.0f );
			background.setPosition( 35.0f, 45.0f, Align.bottomLeft );
			background.setOrigin( Align.left );
		} else {
			background.setSize( parent.getWidth() - 70.0f, 100.0f );
			background.setPosition( parent.getWidth() * 0.5f, 50.0f, Align.bottom );
			background.setOrigin( Align.bottom );
		}
		addActor( background );
	}

	/**
	 * Must precede createBackground and addTab, because both read this flag when placing things.
	 */
	public void useVerticalLayout() {
		expanded = true;
	}

}
