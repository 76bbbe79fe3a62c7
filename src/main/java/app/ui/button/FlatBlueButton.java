/*
 * Nine-patch button built on the skin's "flatBlueButton9" patch. Each text constructor sets the
 * label to the theme background color and scales its font; the game-only constructor does neither.
 */
package app.ui.button;

import app.ui.theme.ThemeManager;

import com.raldavik.mkenin.cardgames.CardGame;

public class FlatBlueButton extends NinePatchButton {
    public FlatBlueButton(CardGame game) {
        super(game, game.skin.getPatch("flatBlueButton9"));
    }

    public FlatBlueButton(CardGame game, String text) {
        this(game, text, 1.0f);
    }

    public FlatBlueButton(CardGame game, String text, float fontScale) {
        super(game, text, game.skin.getPatch("flatBlueButton9"));
        this.setLabelColor(ThemeManager.backgroundColor);
        this.getLabel().setFontScale(fontScale);
    }
}
