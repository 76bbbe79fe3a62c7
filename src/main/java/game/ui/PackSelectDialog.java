/*
 * Lets a player pick a face pack and a card back by clicking the shown card, which cycles to the
 * next entry. Each entry is a hidden Group stacked at one spot, and only the one at faceIndex or
 * backIndex is visible. Offline, a lock overlay marks entries that are neither active nor free;
 * online, no locks are built and clicks skip such entries. The cards must be built before
 * initSelection reads the indices, and OK runs applySelection to write the choice into settings.
 */
package game.ui;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.agf.settings.cSettings;

public abstract class PackSelectDialog extends BaseDialog {
	/**
	 * Player slot whose special face and back are edited; a negative value makes the builders
	 * ignore the per-player arrays.
	 */
	int playerIndex;
	Group[] deckGroups;
	Group[] backGroups;
	int faceIndex;
	int backIndex;
	/**
	 * Built only offline, so they are null in an internet game; every use checks internetGame
	 * first.
	 */
	Group faceLock;
	Group backLock;
	int savedFaceIndex = -1;
	int savedBackIndex = -1;
	cSettings settings;

	public PackSelectDialog(CardGame game, byte player) {
		super(game, new String[] { "Выбор колоды", "Вибір колоди", "Pack sellect" } [game.getLanguage()], 0.8f, 15.0f);
		this.playerIndex = player;
		this.settings = game.settings;
		buildFaceCards();
		buildBackCards();
		if (!settings.internetGame) {
			buildLocks();
		}
		savedFaceIndex = faceIndex;
		savedBackIndex = backIndex;
		initSelection();
		addCenterButton("OK", 1.0f, 1.0f, new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				PackSelectDialog.this.game.playSound(PackSelectDialog.this.game.assets2.clickSound);
				PackSelectDialog.this.applySelection();
			}
		});
	}

	@Override
	void onClose() {
		remove();
	}

	protected void applySelection() {
		boolean facePaid = false;
		cSettings.GameContent face = game.settings.deckOfCards.get(faceIndex);
		// An owned or free face is stored for the player at once and clears the trial index. A
		// paid face counts as needing payment only when it differs from tryFaceCards.
		if (face.active || face.price == 0) {
			settings.specialFaceCards[playerIndex] = faceIndex;
			game.settings.tryFaceCards = -1;
		} else if (game.settings.tryFaceCards != faceIndex) {
			facePaid = true;
		}
		boolean backPaid = false;
		cSettings.GameContent back = game.settings.cardBack.get(backIndex);
		if (back.active || back.price == 0) {
			settings.specialBackCards[playerIndex] = backIndex;
			game.settings.tryBackCards = -1;
		} else if (game.settings.tryBackCards != backIndex) {
			backPaid = true;
		}
		game.settings.save();
		// If a choice needs payment and an ad is loaded, the method stops after saving settings,
		// without storing the special cards.
		if ((facePaid || backPaid) && game.isAdLoaded()) {
			return;
		}
		// Both slots are written only when neither choice needs payment. For example, a paid face
		// equal to tryFaceCards leaves facePaid false, so it is stored here together with the
		// back.
		if (!facePaid && !backPaid) {
			settings.specialFaceCards[playerIndex] = faceIndex;
			settings.specialBackCards[playerIndex] = backIndex;
			settings.saveSpecialCards();
		}
	}

	/**
	 * Offline, the lock shows over a starting face or back that is neither owned nor free (a trial
	 * item), as it does when the player cycles onto one.
	 */
	void initSelection() {
		if (settings.internetGame) {
			return;
		}
		cSettings.GameContent face = game.settings.deckOfCards.get(faceIndex);
		faceLock.setVisible(!(face.active || face.price <= 0));
		cSettings.GameContent back = game.settings.cardBack.get(backIndex);
		backLock.setVisible(!(back.active || back.price <= 0));
	}

	void buildBackCards() {
		// Starts from the global back. When there is no player or no special back for the player,
		// a non-negative tryBackCards replaces it; otherwise the player's special back is used.
		// playerIndex is tested first, so the array is never read at a negative index.
		backIndex = (byte) settings.backCards;
		if (playerIndex < 0 || settings.specialBackCards[playerIndex] < 0) {
			int i2 = settings.tryBackCards;
			if (i2 >= 0) {
				backIndex = (byte) i2;
			}
		} else {
			backIndex = settings.specialBackCards[playerIndex];
		}
		backGroups = new Group[settings.cardBack.size];
		Texture back = game.assets2.loadTexture("cards/backs.png");
		for (int index = 0; index < settings.cardBack.size; index++) {
			// Backs sit five per row in 203 by 283 cells of the sheet; index 7 is row 1, column 2,
			// so its region starts at 406, 283.
			int row = index / 5;
			Actor card = game.createImage(back, (index - (row * 5)) * 203, row * 283, 203, 283);
			card.setSize(136.0f, 192.0f);
			// Every back is placed at the same spot; only the visibility of its group decides
			// which one is seen.
			card.setPosition((getWidth() * 0.5f) + 160.0f, (getHeight() * 0.5f) + 40.0f, Align.center);
			card.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					// Hides the current back before advancing. The loop makes at most
					// cardBack.size steps and wraps past the end to 0, so with three backs, index
					// 2 moves to 0.
					PackSelectDialog.this.backGroups[PackSelectDialog.this.backIndex].setVisible(false);
					// Переход к следующей рубашке; в сетевой игре платные пропускаются
					int i = 0;
					while (true) {
						if (i >= PackSelectDialog.this.settings.cardBack.size) {
							return;
						}
						PackSelectDialog.this.backIndex++;
						if (PackSelectDialog.this.backIndex >= PackSelectDialog.this.settings.cardBack.size) {
							PackSelectDialog.this.backIndex = 0;
						}
						cSettings.GameContent content = PackSelectDialog.this.game.settings.cardBack.get(PackSelectDialog.this.backIndex);
						// An owned or free entry ends the search and hides the lock. Offline, any
						// other entry also ends it but shows the lock; online, such entries are
						// skipped.
						if (content.active || content.price <= 0) {
							if (!PackSelectDialog.this.settings.internetGame) {
								PackSelectDialog.this.backLock.setVisible(false);
							}
							break;
						}
						if (!PackSelectDialog.this.settings.internetGame) {
							PackSelectDialog.this.backLock.setVisible(true);
							break;
						}
						i++;
					}
					PackSelectDialog.this.backGroups[PackSelectDialog.this.backIndex].setVisible(true);
				}
			});
			this.backGroups[index] = new Group();
			this.backGroups[index].addActor(card);
			this.backGroups[index].setVisible(false);
			addActor(this.backGroups[index]);
		}
		this.backGroups[this.backIndex].setVisible(true);
	}

	void buildLocks() {
		this.faceLock = new Group();
		this.backLock = new Group();
		Actor backRect = new Image(this.game.skin.getPatch("darkRect9"));
		backRect.setSize(70.0f, 70.0f);
		backRect.setPosition((getWidth() * 0.5f) - 125.0f, (getHeight() * 0.5f) - 40.0f, Align.center);
		Actor backRect2 = new Image(this.game.skin.getPatch("darkRect9"));
		backRect2.setSize(70.0f, 70.0f);
		backRect2.setPosition((getWidth() * 0.5f) + 160.0f, (getHeight() * 0.5f) - 40.0f, Align.center);
		this.faceLock.addActor(backRect);
		this.backLock.addActor(backRect2);
		Actor lock = new Image(this.game.skin.getRegion("lock"));
		// The lock icon is 65% of the 70-unit square, 45.5 high, and 0.86 of that wide, about
		// 39.1.
		float yb = backRect.getHeight() * 0.65f;
		float xb = 0.86f * yb;
		lock.setSize(xb, yb);
		lock.setPosition(backRect.getX(Align.center), backRect.getY(Align.center), Align.center);
		lock.setTouchable(Touchable.disabled);
		this.faceLock.addActor(lock);
		Actor lock2 = new Image(this.game.skin.getRegion("lock"));
		lock2.setSize(xb, yb);
		lock2.setPosition(backRect2.getX(Align.center), backRect2.getY(Align.center), Align.center);
		lock2.setTouchable(Touchable.disabled);
		this.backLock.addActor(lock2);
		this.faceLock.setVisible(false);
		this.backLock.setVisible(false);
		// Because they are added after the card groups, the locks draw over the cards; being
		// untouchable, they let clicks reach the card beneath.
		this.faceLock.setTouchable(Touchable.disabled);
		this.backLock.setTouchable(Touchable.disabled);
		addActor(this.faceLock);
		addActor(this.backLock);
	}

	void buildFaceCards() {
		// Same rule as for backs: a valid special face for the player wins, else a non-negative
		// tryFaceCards, else the global faceCards value.
		this.faceIndex = (byte) settings.faceCards;
		if (playerIndex < 0 || settings.specialFaceCards[playerIndex] < 0) {
			int i2 = settings.tryFaceCards;
			if (i2 >= 0) {
				this.faceIndex = (byte) i2;
			}
		} else {
			this.faceIndex = settings.specialFaceCards[playerIndex];
		}
		this.deckGroups = new Group[settings.deckOfCards.size];
		for (int index = 0; index < settings.deckOfCards.size; index++) {
			int row = index / 4;
			// Pack previews are 256-unit squares, four per row; index 5 is row 1, column 1, so its
			// region starts at 256, 256.
			Actor card = game.createImageRegion("cards/packsPresent.png", (index - (row * 4)) * 256, row * 256, 256, 256);
			card.setSize(230.0f, 230.0f);
			card.setPosition((getWidth() * 0.5f) - 120.0f, (getHeight() * 0.5f) + 50.0f, Align.center);
			card.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					// Same cycling as the back handler, over deckOfCards and faceLock.
					PackSelectDialog.this.deckGroups[PackSelectDialog.this.faceIndex].setVisible(false);
					// Переход к следующей колоде; в сетевой игре платные пропускаются
					int i = 0;
					while (true) {
						if (i >= PackSelectDialog.this.settings.deckOfCards.size) {
							return;
						}
						PackSelectDialog.this.faceIndex++;
						if (PackSelectDialog.this.faceIndex >= PackSelectDialog.this.settings.deckOfCards.size) {
							PackSelectDialog.this.faceIndex = 0;
						}
						cSettings.GameContent content = PackSelectDialog.this.game.settings.deckOfCards.get(PackSelectDialog.this.faceIndex);
						if (content.active || content.price <= 0) {
							if (!PackSelectDialog.this.settings.internetGame) {
								PackSelectDialog.this.faceLock.setVisible(false);
							}
							break;
						}
						if (!PackSelectDialog.this.settings.internetGame) {
							PackSelectDialog.this.faceLock.setVisible(true);
							break;
						}
						i++;
					}
					PackSelectDialog.this.deckGroups[PackSelectDialog.this.faceIndex].setVisible(true);
				}
			});
			this.deckGroups[index] = new Group();
			this.deckGroups[index].addActor(card);
			this.deckGroups[index].setVisible(false);
			addActor(this.deckGroups[index]);
		}
		this.deckGroups[this.faceIndex].setVisible(true);
	}
}
