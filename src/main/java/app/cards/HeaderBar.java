/*
 * Supplies icon images that open the rules screen or a per-game settings dialog when clicked, each
 * sized as a square of the given side. In compact mode both icons take their texture from shared
 * assets; otherwise they load it from a texture file. A click plays the click sound, opens the
 * target over the host screen and stops the event. When the opened screen or dialog closes it
 * hides the banner and, in most cases, hands input focus back to the host. The rules path also
 * keeps the host's dialogOpen flag set while the rules screen is up.
 */
package app.cards;

import app.ui.dialog.MariageSettingsDialog;
import app.ui.dialog.SortCardsSettingsDialog;
import app.ui.dialog.PiramideSettingsDialog;
import app.ui.dialog.SpiderColumnsDialog;
import app.ui.dialog.FreePlaceDialog;
import app.ui.dialog.SettingsDialog;

import app.screens.RulesScreen;

import app.game2.TableScreen;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.raldavik.mkenin.agf.settings.cGameSettings;
import com.raldavik.mkenin.agf.settings.cSettings;

/** Reusable header bar for dialogs and screens. */
public abstract class HeaderBar extends Group {
	public boolean visible = true;
	public Image icon = null;
	public boolean compact = false;
	boolean active = false;
	public int index = 0;
	final HeaderBar self = this;
	TableScreen host;

	public HeaderBar(TableScreen game) {
		host = game;
	}

	public Image createRulesButton(String card, float scale) {
		Image returnImage;

		if (compact) {
			// Compact mode takes the icon from the shared assets
			returnImage = new Image(host.game.assets2.iconAt640);
		} else {
			returnImage = new Image(host.getTexture2("universal/rulesIcon.png"));
		}

		returnImage.addListener(
				new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						super.clicked(event, x, y);
						host.game.playSound(host.game.assets2.clickSound);

						// dialogOpen is set only after the push. onExit clears it, refocuses the
						// host and hides the banner, so returning from the rules leaves the host
						// taking input again.
						host.game.pushScreen(
								new RulesScreen(host.game, card) {
									@Override
									public void onExit() {
										game.hideBanner();
										host.focusInput();
										host.dialogOpen = false;
									}
								});
						host.dialogOpen = true;

						// Stopping the event keeps the click from reaching other listeners, such
						// as ones on parent actors.
						event.stop();
					}
				});
		// scale is a side length in stage units, not a multiplier: 64 gives a 64 by 64 icon.
		returnImage.setSize(scale, scale);
		return returnImage;
	}

	public Image createSettingsButton(cGameSettings settings, float scale, boolean inGame) {
		Image returnImage;

		if (compact) {
			// Compact mode takes the icon from the shared assets
			returnImage = new Image(host.game.assets2.iconAt384);
		} else {
			returnImage = new Image(host.getTexture2("universal/settingsIcon.png"));
		}
		returnImage.addListener(
				new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						super.clicked(event, x, y);
						host.game.playSound(host.game.assets2.clickSound);

						cSettings.GAME_TYPE gameType = settings.gameType;
						SettingsDialog dialog = null; // The chosen dialog.
						// Each listed game type gets its own dialog subclass, and any other type
						// falls to the plain SettingsDialog. Each variant restores the input
						// processor through super first, then hides the banner.
						if (gameType == cSettings.GAME_TYPE.G1000) {
							dialog =
									new MariageSettingsDialog(host.game, settings.gameType, inGame) {
										@Override
										public void restoreInputProcessor() {
											super.restoreInputProcessor();
											host.focusInput();
											game.hideBanner();
										}
									};
						} else if (gameType == cSettings.GAME_TYPE.DEBERC) {
							dialog =
									new SortCardsSettingsDialog(host.game, settings.gameType, inGame) {
										@Override
										public void restoreInputProcessor() {
											super.restoreInputProcessor();
											host.focusInput();
											game.hideBanner();
										}
									};
						} else if (gameType == cSettings.GAME_TYPE.PIRAMID) {
							dialog =
									new PiramideSettingsDialog(host.game, settings.gameType, inGame) {
										@Override
										public void restoreInputProcessor() {
											super.restoreInputProcessor();
											host.focusInput();
											game.hideBanner();
										}
									};
						} else if (gameType == cSettings.GAME_TYPE.SPIDER) {
							// The SPIDER dialog takes no inGame flag, and its override only hides
							// the banner after restoring input, without calling host.focusInput.
							dialog =
									new SpiderColumnsDialog(host.game, settings.gameType) {
										@Override
										public void restoreInputProcessor() {
											super.restoreInputProcessor();
											game.hideBanner();
										}
									};

						} else if (gameType == cSettings.GAME_TYPE.SCORPIO) {
							dialog =
									new FreePlaceDialog(host.game, settings.gameType, inGame) {
										@Override
										public void restoreInputProcessor() {
											super.restoreInputProcessor();
											host.focusInput();
											game.hideBanner();
										}
									};
						} else {
							dialog =
									new SettingsDialog(host.game, settings.gameType, inGame) {
										@Override
										public void restoreInputProcessor() {
											super.restoreInputProcessor();
											host.focusInput();
											game.hideBanner();
										}
									};
						}
						// The dialog only appears once it is on the host stage; the banner is
						// refreshed while it is open.
						host.stage.addActor(dialog);
						host.game.refreshBanner();
						event.stop();
					}
				});
		returnImage.setSize(scale, scale);
		return returnImage;
	}
}
