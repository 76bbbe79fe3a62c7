/*
 * Bonus button whose content is the first coin-pack image, centered in the button.
 */
package app.bonus;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;

public class CoinsOfferPanel extends BonusButton {

    public CoinsOfferPanel(CardGame game) {
        super(game);
    }

    @Override
    protected Image createContent() {
        Image offerIcon = new Image(game.globalSkin.getRegion("coins_0"));
        // The size comes from the button width, so the width must be set first; a width of 100
        // gives a 65 by 61.75 icon.
        float iconSize = getWidth() * 0.65f;
        offerIcon.setSize(iconSize, iconSize * 0.95f);
        offerIcon.setPosition(getWidth() * 0.5f, getHeight() * 0.5f, Align.center);
        return offerIcon;
    }
}
