package app.ui.theme;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.raldavik.mkenin.cardgames.CardGame;

public class ThemeManager {

	private final CardGame app;
	/**
	 * These statics are overwritten on every initialize call, so all code sees the values of the
	 * most recent call.
	 */
	public static Color textColor;
	public static Color backgroundColor;
	public static Color panelColor;
	public static Color strokeColor;
	/** Score of a seat that is out of the game (TablePlayScreen.setSeatGray); the same in both schemes. */
	public static Color grayColor = Color.GRAY;
	public ColorScheme scheme;
	
	public ThemeManager(CardGame app) {
		this.app = app;
		this.initialize();
	}
	
	/**
	 * In dark mode initialize unloads background2 and background3, which are the files these
	 * getters return in light mode.
	 */
	public Texture getBackgroundTexture() {
		return app.getTexture3(app.darkScheme? "elite/background.jpg" : "elite/background2.jpg");
	}
	
	public Texture getAltBackgroundTexture() {
		return app.getTexture3(app.darkScheme? "elite/background1.jpg" : "elite/background3.jpg");
	}
	
	/**
	 * Call this again after app.darkScheme changes. The regions are fetched after reloadSkin so they
	 * come from the reloaded skin.
	 */
	public void initialize() {
		if(app.darkScheme) {
			backgroundColor = Color.WHITE;
			panelColor = new Color(0.6f, 0.66f, 1, 1);
			strokeColor = panelColor;
			textColor = Color.BLACK;
		}
		else {
			backgroundColor = new Color(0.38f, 0.28f, 0.28f, 1);
			panelColor = new Color(1.0f, 0.95f, 0.86f, 1);
			strokeColor = Color.BLACK;
			textColor = Color.DARK_GRAY;
		}
		scheme = new ColorScheme(app.darkScheme);
		app.reloadSkin();
		app.unloadAsset(app.darkScheme? "elite/background2.jpg" : "elite/background.jpg");
		app.unloadAsset(app.darkScheme? "elite/background3.jpg" : "elite/background1.jpg");
		app.unloadAsset(app.darkScheme? "elite/loginIconLight.png" : "elite/loginIcon.png");
		app.assets2.smallOvalRegion = app.skin.getRegion("smallOval9");
		app.assets2.shieldRegion = app.skin.getRegion("shield");
		app.assets2.swordRegion = app.skin.getRegion("sword");
	}
}
