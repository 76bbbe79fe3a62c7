/*
 * A selectable tab built from two stacked nine-patch images, an optional portrait and an optional
 * caption, which also owns the content group it reveals. Selecting fades the active image in with
 * a short scale bounce and fades the inactive one out. It also shows the content and tints the
 * caption and portrait with the theme background color; deselecting reverses all of this. setSize
 * positions the portrait and caption relative to the tab's bounds, so the tab should be sized
 * before it is shown. The content is held at the negated tab position so it stays fixed in the
 * parent's coordinates.
 */
package app.chat2;

import app.cards.ShadowLabel;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;

import app.ui.theme.ThemeManager;

public class ChatTab extends Group {
	private boolean selected;
	private final CardGame context;
	private ShadowLabel label;
	private Image portrait;
	private Image activeImage;
	private Image inactiveImage;
	private final Group content;

	public ChatTab( CardGame game, Group content ) {
		context = game;
		this.content = content;
		// Added as the first child so it draws beneath the tab images, and kept hidden until the
		// tab is selected.
		content.setVisible( false );
		addActor( content );
		initImages();
	}

	private void initImages() {
		inactiveImage = new Image( context.skin.getPatch( "quadTabInactive9" ) );
		addActor( inactiveImage );
		activeImage = new Image( context.skin.getPatch( "quadTabActive9" ) );
		// Starts fully transparent, so only the inactive image shows until setSelected(true) fades
		// this one in.
		activeImage.setColor( new Color( 1.0f, 1.0f, 1.0f, 0.0f ) );
		addActor( activeImage );
	}

	/**
	 * The caption is shrunk to 70% of the active image width, and the portrait becomes a square
	 * 65% of the tab width. Both are centered with a small upward offset proportional to the image
	 * height.
	 */
	private void layoutContents() {
		if (label != null) {
			label.fitWidth( activeImage.getWidth() * 0.7f, 0.9f );
			label.setPosition( getWidth() * 0.5f, (getHeight() * 0.5f) + (activeImage.getHeight() * 0.01f), Align.center );
		}
		if (portrait != null) {
			float r = getWidth() * 0.65f;
			portrait.setSize( r, r );
			portrait.setPosition( getWidth() * 0.5f, (getHeight() * 0.5f) + (activeImage.getHeight() * 0.03f), Align.center );
		}
	}

	/**
	 * Only the two images are advanced, so actions added to the content, caption or portrait do
	 * not run through this override.
	 */
	public void act( float deltaTime ) {
		activeImage.act( deltaTime );
		inactiveImage.act( deltaTime );
	}

	ShadowLabel createLabel( String title, float x, float y, float scale, Label.LabelStyle style ) {
		ShadowLabel inactiveLabel = new ShadowLabel( title, style );
		inactiveLabel.setFontScale( scale );
		inactiveLabel.setPosition( x - (inactiveLabel.getPrefWidth() * 0.5f), y - (inactiveLabel.getPrefHeight() * 0.5f) );
		return inactiveLabel;
	}

	public void setPortrait( Image portrait ) {
		this.portrait = portrait;
		addActor( portrait );
		layoutContents();
	}

	/**
	 * Only the first caption is kept and later calls return early; its position uses the active
	 * image center, which depends on the image having been sized.
	 */
	public void setCaption( String caption, float yOffset, float scale ) {
		if (label != null) {
			return;
		}
		addActor( label = createLabel( caption, activeImage.getX( Align.center ), activeImage.getY( Align.center ) + yOffset, scale, new Label.LabelStyle( context.boldFont, Color.WHITE ) ) );
	}

	public void setSelected( boolean selected ) {
		if (this.selected != selected) {
			this.selected = selected;
			if (selected) {
				// Fades in while growing to 105% over 0.2 s, then settles back to 100% in 0.05 s,
				// scaling about the center origin set in setSize.
				ParallelAction enter = new SequenceAction();
				enter.addAction( Actions.parallel( Actions.fadeIn( 0.2f ), Actions.scaleTo( 1.05f, 1.05f, 0.2f ) ) );
				enter.addAction( Actions.scaleTo( 1.0f, 1.0f, 0.05f ) );
				activeImage.addAction( Actions.after( enter ) );
				inactiveImage.addAction( Actions.fadeOut( 0.2f ) );
				content.setVisible( true );
				if (label != null) {
					label.setColor( ThemeManager.backgroundColor );
				}
				if (portrait != null) {
					portrait.setColor( ThemeManager.backgroundColor );
					return;
				}
				return;
			}
			activeImage.addAction( Actions.fadeOut( 0.2f ) );
			inactiveImage.addAction( Actions.fadeIn( 0.2f ) );
			content.setVisible( false );
			if (label != null) {
				label.setColor( Color.WHITE );
			}
			if (portrait != null) {
				portrait.setColor( Color.WHITE );
			}
		}
	}

	public void setPosition( float x, float y ) {
		setPosition( x, y, Align.bottomLeft );
	}

	public void setSize( float width, float height ) {
		super.setSize( width, height );
		inactiveImage.setSize( width, height );
		activeImage.setSize( width, height );
		activeImage.setOrigin( Align.center );
		layoutContents();
	}

	public void setPosition( float x, float y, int align ) {
		super.setPosition( x, y, align );
		// With bottom-left alignment, a tab at (130, 50) gets its content at (-130, -50), which is
		// the parent's origin.
		content.setX( -x );
		content.setY( -y );
	}

}
