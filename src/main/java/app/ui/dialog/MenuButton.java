/*
 * A scene2d Group that acts as a button, with all geometry delegated to a single FadeImage.
 * Position, size, rotation and scale calls go to the image, and every position or size change
 * re-runs layoutLabels to place the optional icon, label and second label relative to it. The
 * click listener is attached to the image: touch-down darkens the colors, touch-up restores them,
 * and a click plays a sound and calls the handler only when one is set. setColor derives the
 * pressed colors, so it must run after the image exists.
 */
package app.ui.dialog;

import app.cards.FadeImage;
import app.cards.TextActor;
import app.ui.theme.ThemeManager;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;

public class MenuButton extends Group {
	/**
	 * Every geometry getter and setter forwards here. The group's own bounds are never updated.
	 */
	protected FadeImage image;
	protected TextActor label=null, subLabel=null;
	protected final CardGame game;
	protected FadeImage icon=null;
	/**
	 * Holds the exact Color object passed to setColor, not a copy.
	 */
	protected Color baseColor;
	private Color pressedColor, pressedLabelColor, hoverLabelColor;
	private ClickHandler clickHandler;
	private float labelOffsetX=0, labelOffsetY=0;
	private float iconScaleX=1, iconScaleY=1;
	private float iconOffsetX=0, iconOffsetY=0;
	private Color defaultColor=Color.WHITE;
	/**
	 * Starts as white and is replaced by setLabels. applyReleasedColors restores the label to this
	 * color.
	 */
	private Color labelColor=defaultColor;

	/**
	 * initWithRegion must come before setColor, because setColor writes to the image and
	 * initColors needs baseColor.
	 */
	public MenuButton(CardGame game,TextureRegion region) {
		this.game=game;
		initWithRegion(region);
		setTouchable(Touchable.enabled);
		setColor(defaultColor);
	}

	private void initColors() {
		pressedColor=new Color(baseColor);
		// Each RGB channel of the base color is lowered by 0.1 and alpha is kept. For example,
		// white (1,1,1,1) becomes (0.9,0.9,0.9,1).
		pressedColor.add(-0.1f,-0.1f,-0.1f,0f);
		// This fixed light grey lasts only until setLabels replaces it with the label color minus
		// 0.1 per channel.
		pressedLabelColor=new Color(0.9f,0.9f,0.9f,1f);
		hoverLabelColor=new Color(0.9f,0.9f,0.9f,1f);
	}

	private void applyPressedColors() {
		image.setColor(pressedColor);
		if (label!=null) label.setColor(pressedLabelColor);
		if (icon!=null) icon.setColor(hoverLabelColor);
	}

	private void applyReleasedColors() {
		image.setColor(baseColor);
		if (label!=null) label.setColor(labelColor);
		if (icon!=null) icon.setColor(defaultColor);
	}

	/**
	 * Actions run on the image only. Labels are placed by layoutLabels, which actions do not call.
	 */
	public void addAction(Action action) {
		image.addAction(action);
	}

	protected void initWithPatch(NinePatch patch) {
		createPatchImage(patch);
		setupListeners();
	}

	/**
	 * Clears both the group's and the image's actions, since addAction routes everything to the
	 * image.
	 */
	public void clearActions() {
		super.clearActions();
		image.clearActions();
	}

	protected void initWithRegion(TextureRegion region) {
		createRegionImage(region);
		setupListeners();
	}

	protected void createPatchImage(NinePatch patch) {
		image=new FadeImage(patch);
	}

	protected void createRegionImage(TextureRegion region) {
		image=new FadeImage(region);
	}

	protected void setupListeners() {
		// The origin is centered so rotation and scale pivot around the middle of the button.
		image.setColor(Color.WHITE);
		image.setOrigin(Align.center);
		addActor(image);
		image.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event,float x,float y) {
				// With no handler set, a click does nothing: no onClicked, no sound.
				if (clickHandler!=null) {
					onClicked();
					game.playSound(game.assets2.clickSound);
					clickHandler.handle();
				}
			}

			@Override
			public boolean touchDown(InputEvent event,float x,float y,int pointer,int button) {
				boolean handled=super.touchDown(event,x,y,pointer,button);
				// Darkens only when ClickListener accepted the touch. A rejected touch leaves the
				// colors alone.
				if (handled) applyPressedColors();
				return handled;
			}

			@Override
			public void touchUp(InputEvent event,float x,float y,int pointer,int button) {
				// Colors are restored before super.touchUp, which may fire clicked, so the handler
				// already sees the released state.
				applyReleasedColors();
				super.touchUp(event,x,y,pointer,button);
			}
		});
	}

	@Override
	public float getHeight() {
		return image.getHeight();
	}

	@Override
	public float getWidth() {
		return image.getWidth();
	}

	@Override
	public float getX() {
		return image.getX();
	}

	@Override
	public float getY() {
		return image.getY();
	}

	/**
	 * Hook for subclasses, called after the handler check and before the sound and handler.
	 */
	void onClicked() {
	}

	public void layoutLabels() {
		// Without an icon, labels are centered on the image center, and 3 units are added to y.
		float iconRight=image.getX(Align.center);
		float centerY=image.getY(Align.center)+3;
		if (icon!=null) {
			icon.setSize(image.getHeight()*0.7f*iconScaleX,image.getHeight()*0.7f*iconScaleY);
			icon.setOrigin(Align.center);
			icon.setPosition(image.getX(Align.left)+15+iconOffsetX,centerY+iconOffsetY,Align.left);
			// Labels center halfway between the icon's right edge and the image's right edge. For
			// example, with an image at x 0, 300 wide and 100 high, the icon is 70 wide at x 15
			// (right edge 85), so iconRight is 85+(300-85)/2=192.5.
			iconRight=icon.getX(Align.right)+(image.getX(Align.right)-icon.getX(Align.right))/2;
		}
		if (label!=null) {
			if (subLabel!=null) {
				// Two lines sit 18% of the image height above and below centerY, which is ±18 for
				// a 100-high image.
				label.setPosition(iconRight+labelOffsetX,centerY+image.getHeight()*0.18f+labelOffsetY,Align.center);
				subLabel.setPosition(iconRight+labelOffsetX,centerY-image.getHeight()*0.18f+labelOffsetY,Align.center);
			} else {
				label.setPosition(iconRight+labelOffsetX,centerY+labelOffsetY,Align.center);
			}
		}
	}

	public void moveBy(float x,float y) {
		image.moveBy(x,y);
		// Re-layout keeps the labels attached to the moved image, and the stored offsets are
		// reapplied.
		layoutLabels();
	}

	public void setLabelOffset(float x,float y) {
		// Requires a label to exist. It moves the current labels immediately and stores the
		// offsets for later layoutLabels calls.
		label.moveBy(x,y);
		if (subLabel!=null) subLabel.moveBy(x,y);
		labelOffsetX=x;
		labelOffsetY=y;
	}

	public void resetLabelOffsetY() {
		// Only the vertical offset is cleared; the horizontal offset stays.
		labelOffsetY=0;
		layoutLabels();
	}

	public MenuButton setClickHandler(ClickHandler handler) {
		// Returns this so a handler can be chained onto construction.
		clickHandler=handler;
		return this;
	}

	public void setText(String text,float scale) {
		setLabels(text,null,scale,game.boldFont,ThemeManager.backgroundColor);
	}

	public void setLabels(String line1,String line2,float scale,BitmapFont font,Color color) {
		// Old label actors are detached before new ones are built, so repeated calls do not pile
		// up labels.
		if (label!=null) label.remove();
		if (subLabel!=null) {
			subLabel.remove();
			subLabel=null;
		}
		labelColor=color;
		// The pressed label color becomes the new label color darkened by 0.1 per RGB channel.
		pressedLabelColor=new Color(labelColor);
		pressedLabelColor.r-=0.1f;
		pressedLabelColor.g-=0.1f;
		pressedLabelColor.b-=0.1f;
		label=new TextActor(font,line1,color);
		// Labels ignore touches so presses reach the image's listener underneath.
		label.setTouchable(Touchable.disabled);
		label.setScale(scale);
		addActor(label);
		if (line2!=null) {
			subLabel=new TextActor(font,line2,color);
			subLabel.setTouchable(Touchable.disabled);
			subLabel.setScale(scale);
			addActor(subLabel);
		}
		layoutLabels();
	}

	@Override
	public void setColor(Color color) {
		// The image takes the full color. The icon and labels take only its alpha, so their own
		// RGB is kept. The pressed colors are then rebuilt from the new base.
		image.setColor(color);
		baseColor=color;
		if (icon!=null) icon.getColor().a=color.a;
		if (label!=null) label.setColor(new Color(label.getColor().r,label.getColor().g,label.getColor().b,color.a));
		if (subLabel!=null) subLabel.setColor(new Color(subLabel.getColor().r,subLabel.getColor().g,subLabel.getColor().b,color.a));
		initColors();
	}

	@Override
	public void setPosition(float x,float y) {
		image.setPosition(x,y);
		layoutLabels();
	}

	@Override
	public void setRotation(float degrees) {
		image.setRotation(degrees);
	}

	@Override
	public void setScale(float scaleXY) {
		image.setScale(scaleXY);
	}

	@Override
	public void setSize(float width,float height) {
		// The origin is recentered because it does not follow a size change on its own.
		image.setSize(width,height);
		image.setOrigin(Align.center);
		layoutLabels();
	}

	@Override
	public void setX(float x) {
		image.setX(x);
		layoutLabels();
	}

	@Override
	public void setY(float y) {
		image.setY(y);
		layoutLabels();
	}

	@Override
	public float getX(int alignment) {
		return image.getX(alignment);
	}

	@Override
	public float getY(int alignment) {
		return image.getY(alignment);
	}

	@Override
	public void setPosition(float x,float y,int alignment) {
		image.setPosition(x,y,alignment);
		layoutLabels();
	}

	@Override
	public void setX(float x,int alignment) {
		image.setX(x,alignment);
		layoutLabels();
	}

	@Override
	public void setY(float y,int alignment) {
		image.setY(y,alignment);
		layoutLabels();
	}

	/**
	 * Same order as the region constructor: create the image and listeners, then apply the color.
	 */
	public MenuButton(CardGame game,NinePatch patch) {
		this.game=game;
		initWithPatch(patch);
		setTouchable(Touchable.enabled);
		setColor(defaultColor);
	}

	/**
	 * No-argument callback run on click. HintDialog also uses it for its enter button.
	 */
	public interface ClickHandler {
		void handle();
	}
}
