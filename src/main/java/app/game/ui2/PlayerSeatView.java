/*
 * Draws one player's seat badge: a rotated name label over a nine-patch background and, for the
 * local player, an avatar frame with a picture, a countdown ring and a profile popup opened by
 * clicking the avatar. The seat constructor runs buildLayout, which adds the avatar parts for
 * local seats and then hands placement to updateSeat. updateSeat positions label, background and
 * avatar by the seat's rotation and alignment, then calls layoutBubbles. Bubbles are kept both in
 * a map by BubbleType and in a creation-ordered list, and are laid out as a row running outward
 * from the background. The other constructor builds a non-local badge whose seatPosition stays
 * null, so updateSeat does nothing for it.
 */
package app.game.ui2;

import app.cards.FadeImage;
import app.cards.ShadowLabel;
import app.ui.profile.ProfileDialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.netmsg.cSocketMessage;
import layout.SeatLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayerSeatView extends Group implements Disposable {
        /**
         * Keys for the info bubbles; showBubble keeps at most one bubble per type.
         */
        public static enum BubbleType {
                POINTS, TAKES, SUIT_CLUBS, DEADWOOD
        }

        private Image background; // label background
        private ShadowLabel nameLabel; // player name
        private Container labelContainer; // label container for rotation
        private FadeImage cardImage; // player picture
        private FadeImage avatarFrame;
        private FadeImage timerRing;
        private Texture backdropTexture;
        /**
         * Countdown state written by setTimer and consumed in act, where timeLeft is reduced by
         * each frame's delta.
         */
        private boolean timing;
        private float timeLeft;
        private float timeTotal;
        /**
         * Cached profile data; once set, an avatar click builds the popup from it instead of
         * requesting it over the network.
         */
        private cSocketMessage.cPlayerAccountDataAdditionNew accountData;
        private ProfileDialog accountPopup;
        private int accountId;
        private Texture pictureTexture = null; // player picture texture

        private Map bubbles = new HashMap(); // tips
        /**
         * Same bubbles as the map, in creation order, which fixes their order in the row.
         */
        private List bubbleList = new ArrayList();
        private final CardGame game;
        private boolean isLocal;
        /**
         * Null only for badges built by the seatless constructor, which are never local; several
         * methods check for null or rely on isLocal being false there.
         */
        private SeatLayout seatPosition;
    private final Group parentGroup;

        public PlayerSeatView(CardGame game, SeatLayout seat, Group parentGroup, boolean local) {
                this.game = game;
                isLocal = local;
                seatPosition = seat;
                this.parentGroup = parentGroup;
                setupSeat(seat);
    }

	private void setupSeat(SeatLayout seat) {
		buildLayout(" ", seat.getX(), seat.getY(), seat.getRotation(), seat.getAlign());
	}

	/**
	 * The first background offset from x and y is overwritten when the background is re-centred on
	 * the label below, so a seatless badge ends up with a box the label width plus 40 wide and 60
	 * high, centred on the label; a 100-wide label gives 140 by 60. Seated badges are laid out
	 * again by updateSeat.
	 */
	private void buildLayout(String text, float x, float y, float angle, int alignment) {
		background = new Image(game.skin.getPatch("smallGrayRect9"));
		background.setSize(200, 50);
		background.setOrigin(Align.left);
		background.setTouchable(Touchable.disabled);
		Vector2 o = new Vector2(-50 * game.getScaleFactor(), 0).rotate(angle);
		if (!isLocal) {
			o = new Vector2(-20 * game.getScaleFactor(), 0).rotate(angle);
		}
		background.setPosition(o.x + x, o.y + y, alignment);
		background.setRotation(angle);
		addActor(background);

		nameLabel = new ShadowLabel(game.boldFont, text);
		nameLabel.setFontScale(0.65f * game.getScaleFactor());
		labelContainer = new Container<ShadowLabel>(nameLabel);
		labelContainer.setTransform(true);
		labelContainer.setSize(nameLabel.getWidth(), nameLabel.getHeight());
		labelContainer.setPosition(x, y, alignment);
		labelContainer.setOrigin(Align.left);
		labelContainer.setRotation(angle);
		addActor(labelContainer);

		background.setSize(nameLabel.getWidth() + 40 + (isLocal ? 20 : 0), background.getHeight() + 10);
		background.setPosition(labelContainer.getX(Align.center), labelContainer.getY(Align.center), Align.center);

        // Only local seated badges get an avatar frame, picture and timer ring; other code checks
        // avatarFrame for null or relies on isLocal to know they exist.
        if (isLocal && seatPosition != null) {
                addAccountAvatar();
        }
		updateSeat(seatPosition);
	}

	private void addAccountAvatar() {
		// Pushes the avatar outward from the label along the seat's direction by one label height.
		Vector2 rim = new Vector2(seatPosition.getDirection()).scl(nameLabel.getHeight());
		avatarFrame = new FadeImage(game.skin.getRegion("blueAvatarRect"));
		avatarFrame.setSize(140, 140);
        avatarFrame.setPosition(labelContainer.getX(Align.left) + rim.x, labelContainer.getY(Align.center) + rim.y, seatPosition.getAvatarAlign());
		// A click needs a positive account id: an existing popup is re-added, cached data builds a
		// new popup, and otherwise the data is requested through the network client while the
		// waiting animation is shown.
		avatarFrame.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (accountId > 0) {
					if (accountPopup != null) {
    	            	parentGroup.addActor(accountPopup);
					} else {
						if (accountData != null) {
							openAccountPopup(accountData);
						} else {
							if (game.networkClient != null) {
								game.networkClient.sendMessage(new cSocketMessage.cGetAccountData(accountId));
    	                    	parentGroup.addActor(game.rombAnimation);
							}
						}
					}
				}
			}
		});
		addActor(avatarFrame);

		// The ring uses the frame's region, tinted green and hidden until setTimer enables it; act
		// then sweeps its angle as time runs out.
		timerRing = new FadeImage(game.skin.getRegion("blueAvatarRect"));
		timerRing.setSize(avatarFrame.getWidth(), avatarFrame.getHeight());
		timerRing.setPosition(avatarFrame.getX(Align.center), avatarFrame.getY(Align.center), Align.center);
		timerRing.setColor(Color.GREEN);
		timerRing.setRadius(avatarFrame.getHeight() * 0.5f, game.shaderRound);
		timerRing.setTouchable(Touchable.disabled);
		addActor(timerRing);
		timerRing.setVisible(false);

		// Starts with the default avatar region so a picture exists before any texture is set.
		setPictureRegion(game.skin.getRegion("defaultAvatar"));
	}

	private void addBubble(BubbleType type, String text) {
		LabelBubble bubble = new LabelBubble(game, text);
		bubbles.put(type, bubble);
		bubbleList.add(bubble);
		addActor(bubble);
		layoutBubbles();
	}

	/**
	 * Disposes only a texture handed to setPicture; regions passed to setPictureRegion are never
	 * disposed here.
	 */
	private void releasePicture() {
		if (pictureTexture != null) {
			pictureTexture.dispose();
		}
		pictureTexture = null;
	}

	/**
	 * The frame and ring are brought to front after the picture is added so they draw over it;
	 * fitPicture then sets the final size and radius, replacing the values set here.
	 */
	private void placePicture() {
        cardImage.setSize(avatarFrame.getWidth(), avatarFrame.getHeight());
        cardImage.setPosition(avatarFrame.getX(Align.center), avatarFrame.getY(Align.center), Align.center);
        if (!isPictureVisible()) {
            cardImage.setVisible(false);
        }
		addActor(cardImage);
		cardImage.setRadius(avatarFrame.getHeight() * 0.48f, game.shaderRound);
		avatarFrame.toFront();
		timerRing.toFront();
		fitPicture();
	}

	/**
	 * Needs a non-null seatPosition. An offline game hides pictures for seats whose direction
	 * points up (y above 0); on wide screens only a local seat shows one, on narrower screens only
	 * a local seat not pointing up.
	 */
	private boolean isPictureVisible() {
        if (!game.settings.internetGame && seatPosition.getDirection().y > 0) return false;
        if (game.isWideScreen()) {
            return isLocal;
        } else {
            return !(seatPosition.getDirection().y > 0) && isLocal;
        }
	}

	private void layoutBubbles() {
		// Seatless badges lay bubbles out from the label's left edge, unrotated.
		float seatX = seatPosition != null ? seatPosition.getX() : labelContainer.getX(Align.left);
		float seatY = seatPosition != null ? seatPosition.getY() : labelContainer.getY(Align.left);
		float seatRotation = seatPosition != null ? seatPosition.getRotation() : 0;
		int seatAlign = seatPosition != null ? seatPosition.getAlign() : Align.left;
		float offset = 0;
		// Each bubble starts at the background's width minus 40 scaled units when the local
		// picture shows, else minus 10, plus the scaled widths of earlier bubbles and a 10-unit
		// gap after each. With scale 1, a 200-wide background and no picture, a first 60-wide
		// bubble sits at 190 and the next at 260.
		for (LabelBubble bubble : (List<LabelBubble>) bubbleList) {
			Vector2 scick = new Vector2(background.getWidth() - 40 * game.getScaleFactor(), 0);
			// isLocal is tested first, so seatless badges, which are never local, skip
			// isPictureVisible and its seatPosition access.
			if (!isLocal || !isPictureVisible()) {
				scick = new Vector2(background.getWidth() - 10 * game.getScaleFactor(), 0);
			}
			scick.x += offset;
			offset += bubble.getWidth() * bubble.getScaleX() + game.getScaleFactor() * 10f;

			Vector2 delta = new Vector2(scick);
			// Right-aligned seats grow the row the other way along their axis.
			if (seatAlign == Align.right) {
				delta.x = -delta.x;
			}
			Vector2 rot = delta.rotate(seatRotation);
			// Rotation is cleared before the aligned placement and restored after, with the origin
			// on the aligned point, so the bubble turns about the point it was placed at.
			bubble.setRotation(0);
			bubble.setScale(game.getScaleFactor());
			bubble.setOrigin(seatAlign);
			bubble.setPosition(seatX + rot.x, seatY + rot.y, seatAlign);
			bubble.setRotation(seatRotation);
		}
	}

        public void setAccountData(cSocketMessage.cPlayerAccountDataAdditionNew data) {
                this.accountData = data;
        }

        /**
         * An existing type reuses its bubble and only changes the text; the relayout picks up the
         * new width.
         */
        public void showBubble(BubbleType type, String text) {
                if (bubbles.containsKey(type)) {
			((LabelBubble)bubbles.get(type)).setText(text);
			layoutBubbles();
                } else {
                        addBubble(type, text);
                }
        }

        /**
         * Any earlier popup is disposed first. The close listener disposes and clears the field,
         * so the next avatar click rebuilds the popup from the cached data. A backdrop given
         * earlier through setBackdrop is applied to the new popup.
         */
        public void openAccountPopup(cSocketMessage.cPlayerAccountDataAdditionNew data) {
                if (accountPopup != null) {
                        accountPopup.dispose();
                        accountPopup = null;
                }
                accountData = data;
                accountPopup = new ProfileDialog(game, data, null);
                accountPopup.show(() -> {
                });
                final PlayerSeatView seat = this;
                accountPopup.setCloseListener(() -> {
                        if (seat.accountPopup != null) {
                                seat.accountPopup.dispose();
                        }
                        seat.accountPopup = null;
                });
                parentGroup.addActor(accountPopup);
                if (backdropTexture != null) {
                        accountPopup.setProfileTexture(backdropTexture);
                }
	}

	@Override
	public void act(float dt) {
		super.act(dt);
		// With timeTotal of zero, as set by setTimerEnabled, nothing counts down and the ring
		// keeps its start angle.
		if (timing && timeTotal > 0) {
			timeLeft -= dt;
			// The clamp keeps the angle just short of a full turn: with timeTotal 10 it stops at
			// 358.2 degrees, and at 5 left it reads 180.
			if (timeLeft < 0.05f) timeLeft = 0.05f;
			// Only local seats have a timer ring.
			if (isLocal) {
				float newAngle = 360 - timeLeft / timeTotal * 360;
				timerRing.setAngle(newAngle); 
			}
		}
	}

	/**
	 * Frees the owned picture texture and any popup; bubbles and skin regions are left alone.
	 */
	@Override
	public void dispose() {
		releasePicture();
		if (accountPopup != null) {
			accountPopup.dispose();
		}
	}

	/**
	 * The view takes ownership of the texture: it is disposed when replaced or when the view is
	 * disposed.
	 */
	public void setPicture(Texture pictureTexture) {
		releasePicture();
		this.pictureTexture = pictureTexture;
		// Seats without an avatar frame only hold the texture until it is disposed.
		if (avatarFrame == null) return;
		if (cardImage != null) {
			cardImage.remove();
		}
		cardImage = new FadeImage(pictureTexture);
		placePicture();
	}

	/**
	 * Position queries report the background's box, not the group's own position, which moveBy
	 * leaves unchanged.
	 */
	@Override
	public float getX(int alignment) {
		return background.getX(alignment);
	}

	@Override
	public float getY(int alignment) {
		return background.getY(alignment);
	}

        /**
         * Sizes the picture to cover the square frame while keeping its aspect ratio, then centres
         * it: a 200 by 100 texture in a 140 frame becomes 280 by 140. Without a texture, as after
         * setPictureRegion, it takes the frame's size.
         */
        protected void fitPicture() {
                if (cardImage != null) {
                        float newWidth = avatarFrame.getWidth();
                        float newHeight = avatarFrame.getHeight();
                        if (pictureTexture != null) {
                                if (pictureTexture.getWidth() > pictureTexture.getHeight()) {
                                        newWidth = (float) pictureTexture.getWidth() / pictureTexture.getHeight() * newHeight;
                                } else if (pictureTexture.getHeight() > pictureTexture.getWidth()) {
                                        newHeight = (float) pictureTexture.getHeight() / pictureTexture.getWidth() * newWidth;
                                }
                        }
                        cardImage.setSize(newWidth, newHeight);
                        cardImage.setPosition(avatarFrame.getX(Align.center), avatarFrame.getY(Align.center), Align.center);
                        cardImage.setRadius(avatarFrame.getHeight() * 0.49f, game.shaderRound);
                }
        }

	/**
	 * Moves each child instead of the group itself, so the group stays put and getX and getY
	 * follow the background.
	 */
	@Override
	public void moveBy(float x, float y) {
		background.moveBy(x, y);
		labelContainer.moveBy(x, y);
		if (cardImage != null) {
			cardImage.moveBy(x, y);
		}
		if (avatarFrame != null) avatarFrame.moveBy(x, y);
		if (timerRing != null) timerRing.moveBy(x, y);
		for (LabelBubble bubble : (List<LabelBubble>) bubbleList) {
			bubble.moveBy(x, y);
		}
	}

	/**
	 * Ignored on non-local seats. Any owned texture is released first, since the region itself is
	 * never disposed by this view.
	 */
	public void setPictureRegion(TextureRegion region) {
		if (!isLocal) return;
		releasePicture();
		if (cardImage != null) {
			cardImage.remove();
		}
		cardImage = new FadeImage(region);
		placePicture();
	}

	public int getAccountId() {
		return accountId;
	}

	public boolean isLocal() {
		return isLocal;
	}

	@Override
	public void setColor(Color color) {
		nameLabel.setColor(color);
	}

        /**
         * For seatless badges updateSeat returns at once, so the background keeps its size from
         * construction.
         */
        public void setText(String text) {
                nameLabel.setText(text);
                updateSeat(seatPosition);
        }

        /** Provide updated layout information for the seat. */
        public void updateSeat(SeatLayout seat) {
                // Tests the current seat, so a seatless badge never gets a layout here; seated
                // views must pass a non-null seat.
                if (seatPosition == null) return;
                seatPosition = seat;
                boolean showAvatar = isPictureVisible();
                // n points against the seat's rotation at one scaled unit, or straight up for
                // right-aligned seats; with scale 1 and rotation 90 it is about (0, -1). The
                // background is pushed 50 units along it when the avatar shows, else 20.
                Vector2 n = new Vector2(-game.getScaleFactor(), 0).rotate(seat.getRotation());
                if (seat.getAlign() == Align.right) {
                        n.x = 0;
                        n.y = game.getScaleFactor();
                }
                Vector2 o;
                if (!showAvatar) {
                        o = new Vector2(n).scl(20);
                } else {
                        o = new Vector2(n).scl(50);
                }
                nameLabel.setFontScale(0.65f * game.getScaleFactor());
                labelContainer.setRotation(0);
                float x = seat.getX();
                labelContainer.setSize(nameLabel.getWidth(), nameLabel.getHeight());
                labelContainer.setPosition(x, seat.getY(), seat.getAlign());
                labelContainer.setOrigin(seat.getAlign());
                labelContainer.setRotation(seat.getRotation());
                // Same clear, place, rotate order as the bubbles: size and aligned position apply
                // to the unrotated box, then it turns about the aligned point.
                background.setRotation(0);
                background.setSize(nameLabel.getWidth() + game.getScaleFactor() * 40 + (isLocal ? game.getScaleFactor() * 20 : 0), 50 * game.getScaleFactor());
                background.setOrigin(seat.getAlign());
                background.setPosition(x + o.x, seat.getY() + o.y, seat.getAlign());
                background.setRotation(seat.getRotation());
                if (avatarFrame != null && showAvatar) {
                        // The avatar goes one background height out along the seat direction plus
                        // ten scaled units along n, measured from the label's aligned edge.
                        Vector2 rim = new Vector2(seatPosition.getDirection()).scl(background.getHeight());
                        rim.add(n.scl(10));
                        avatarFrame.setSize(140 * game.getScaleFactor(), 140 * game.getScaleFactor());
                        avatarFrame.setPosition(labelContainer.getX(seat.getAlign()) + rim.x, labelContainer.getY(Align.center) + rim.y, seatPosition.getAvatarAlign());
                        timerRing.setSize(avatarFrame.getWidth(), avatarFrame.getHeight());
                        timerRing.setPosition(avatarFrame.getX(Align.center), avatarFrame.getY(Align.center), Align.center);
                        timerRing.setRadius(avatarFrame.getHeight() * 0.5f, game.shaderRound);
                        avatarFrame.setVisible(true);
                        // The ring reappears only while a countdown is running.
                        if (timing) timerRing.setVisible(true);
                        if (cardImage != null) {
                                fitPicture();
                                cardImage.setVisible(true);
                        }
                } else if (avatarFrame != null) {
                        avatarFrame.setVisible(false);
                        timerRing.setVisible(false);
                        if (cardImage != null) cardImage.setVisible(false);
                }
                layoutBubbles();
        }

        public void setTimerEnabled(boolean enabled) {
                setTimer(enabled, 0, 0);
        }

	/**
	 * time is what is left and total the full length; disabling keeps the old values, which act
	 * then ignores.
	 */
	public void setTimer(boolean enabled, float total, float time) {
		this.timing = enabled;
		if (enabled) {
			this.timeTotal = total;
			this.timeLeft = time;
		}
		// On non-local seats only the timing fields change.
		if (isLocal) {
			if (enabled) {
				if (isPictureVisible()) timerRing.setVisible(true);
				timerRing.setAngle(0);
			} else {
				timerRing.setVisible(false);
			}
		}
	}

        /**
         * Stored for popups created later and pushed to one that already exists.
         */
        public void setBackdrop(Texture texture) {
                backdropTexture = texture;
                if (accountPopup != null) {
                        accountPopup.setProfileTexture(texture);
                }
        }

        public void setAccountId(int accountId) {
                this.accountId = accountId;
        }

        public PlayerSeatView(CardGame game, String text, float x, float y, Group parentGroup) {
                this.game = game;
                isLocal = false;
                this.parentGroup = parentGroup;
                buildLayout(text, x, y, 0, Align.left);
        }

}
