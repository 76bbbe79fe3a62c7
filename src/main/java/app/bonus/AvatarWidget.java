/*
 * Shows a user's picture inside a rounded frame, with the user's name placed beside or above the
 * frame. The frame's size and position drive everything: setPosition and setSize move only the
 * frame, then layoutName re-places the name and rescales the picture around the frame's center. A
 * Texture passed to setAvatarTexture becomes owned by the widget and is disposed when replaced or
 * on dispose. Atlas regions are never disposed.
 */
package app.bonus;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;
import app.cards.FadeImage;
import app.cards.ShadowLabel;
import com.raldavik.mkenin.cardgames.CardGame;

public class AvatarWidget extends Group implements Disposable {
	private Image frame;
	private FadeImage avatarImage;
	private Texture texture;
	private ShadowLabel nameLabel;
	private float baseY;
	private final CardGame game;

	public AvatarWidget(CardGame game, String username, float labelYCenter) {
		this.game = game;
		this.baseY = labelYCenter;
		init(username);
	}

	private void init(String username) {
		this.frame = new Image(this.game.skin.getRegion("avatarRectRound"));
		addActor(this.frame);
		setAvatarRegion(this.game.skin.getRegion("defaultAvatar"));
		String text = this.game.emojiAtlas.replaceEmojis(username);
		this.nameLabel = new ShadowLabel(this.game.boldFont, text);
		this.nameLabel.setFontScale(labelScale());
		this.nameLabel.setShadowEnabled(true);
		addActor(this.nameLabel);
	}

	/**
	 * Disposes only a texture taken in by setAvatarTexture, because texture stays null for region
	 * avatars.
	 */
	private void clearAvatar() {
		if (this.avatarImage != null) {
			this.avatarImage.remove();
			if (this.texture != null) {
				this.texture.dispose();
				this.texture = null;
			}
		}
	}

	private void layoutName() {
		if (this.game.isWideScreen()) {
			// On wide screens, the name's right edge sits 20 units left of the frame, centered on
			// baseY. Otherwise its top-right corner is pinned near the top of the view.
			this.nameLabel.setPosition(this.frame.getX() - 20.0f, this.baseY, Align.right);
		} else {
			this.nameLabel.setPosition(this.frame.getX() + 10.0f,
					this.game.getViewHeight() - this.game.getDefaultSpacing(), Align.topRight);
		}
		if (this.avatarImage != null) {
			// Rescales the picture so its shorter side is 90% of the frame width, keeping the
			// aspect set by fitAvatar.
			float currentWidth = this.avatarImage.getWidth();
			float currentHeight = this.avatarImage.getHeight();
			// Example: a 180×90 picture in a frame resized to 200 wide gives fitScale 180/90 = 2,
			// so the picture becomes 360×180.
			float fitScale = (this.frame.getWidth() * 0.9f) / Math.min(currentWidth, currentHeight);
			this.avatarImage.setSize(currentWidth * fitScale, currentHeight * fitScale);
			this.avatarImage.setPosition(this.frame.getX(Align.center), this.frame.getY(Align.center), Align.center);
			float imageSize = this.frame.getWidth() * 0.9f;
			this.avatarImage.setRadius(imageSize * 0.5f, this.game.shaderRound);
		}
	}

	/**
	 * Makes the shorter side 90% of the frame width and scales the longer side by the aspect
	 * ratio. For example, a 200×100 picture in a 100-wide frame becomes 180×90, with a corner
	 * radius of 45.
	 */
	private void fitAvatar(float width, float height) {
		float maxDimension = this.frame.getWidth() * 0.9f;
		float actualWidth;
		float actualHeight;
		if (width > height) {
			actualWidth = (width / height) * maxDimension;
			actualHeight = maxDimension;
		} else if (height > width) {
			actualHeight = (height / width) * maxDimension;
			actualWidth = maxDimension;
		} else {
			actualHeight = maxDimension;
			actualWidth = maxDimension;
		}
		this.avatarImage.setSize(actualWidth, actualHeight);
		this.avatarImage.setPosition(this.frame.getX(Align.center), this.frame.getY(Align.center), Align.center);
		this.game.getCurrentStage().getHeight();
		this.avatarImage.setRadius(maxDimension * 0.5f, this.game.shaderRound);
		addActor(this.avatarImage);
		// Sends the picture behind the frame and the name label.
		this.avatarImage.toBack();
	}

	private float labelScale() {
		return 0.75f;
	}

	@Override
	public boolean addListener(EventListener listener) {
		// Listeners go to the frame rather than the group, so only taps on the frame trigger them.
		return this.frame.addListener(listener);
	}

	@Override
	public void dispose() {
		if (this.texture != null) {
			this.texture.dispose();
		}
	}

	public void setAvatarTexture(Texture texture) {
		clearAvatar();
		this.texture = texture;
		this.avatarImage = new FadeImage(texture);
		fitAvatar((float) texture.getWidth(), (float) texture.getHeight());
	}

	public void setAvatarRegion(TextureRegion region) {
		clearAvatar();
		this.avatarImage = new FadeImage(region);
		fitAvatar((float) region.getRegionWidth(), (float) region.getRegionHeight());
	}

	public void setLabelScale(float scale) {
		// Scales relative to the base 0.75, so passing 2 gives 1.5.
		this.nameLabel.setFontScale(labelScale() * scale);
		layoutName();
	}

	/** Shrinks the name, if it is longer, to start at left; setLabelScale gives back its size. */
	public void fitNameFrom(float left) {
		this.nameLabel.fitWidth(this.nameLabel.getRight() - left, this.nameLabel.getFontScaleX());
		layoutName();
	}

	public void setBaseY(float baseY2) {
		// Takes effect only on the next layoutName call, which runs from setPosition, setSize or
		// setLabelScale.
		this.baseY = baseY2;
	}

	@Override
	public void setName(String name) {
		// Changes only the label text, with emojis replaced. The actor name from super.setName is
		// left as it was.
		this.nameLabel.setText(this.game.emojiAtlas.replaceEmojis(name));
	}

	@Override
	public void setPosition(float x, float y) {
		this.frame.setPosition(x, y);
		layoutName();
	}

	@Override
	public void setSize(float width, float height) {
		// frame is null before init runs. The group's own size is never set here; only the frame
		// is sized.
		if (this.frame != null) {
			this.frame.setSize(width, height);
			layoutName();
		}
	}

	@Override
	public void setPosition(float x, float y, int align) {
		this.frame.setPosition(x, y, align);
		layoutName();
	}
}
