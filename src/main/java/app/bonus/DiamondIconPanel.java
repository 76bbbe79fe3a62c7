/*
 * Bonus button whose content is the diamond icon.
 */
package app.bonus;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;

public class DiamondIconPanel extends BonusButton{

    public DiamondIconPanel(CardGame game) {
        super(game);
    }

    @Override
    protected Image createContent() {
        Image offerIcon = new Image(game.globalSkin.getRegion("diamondIcon"));
        // The size comes from the button width: 60% of it, with height 0.9 of that, so a width of
        // 100 gives 60 by 54.
        float iconSize = getWidth() * 0.6f;
        offerIcon.setSize(iconSize, iconSize* 0.9f);
        offerIcon.setPosition(getX(Align.center), getY(Align.center), Align.center);
        return offerIcon;
    }
}
