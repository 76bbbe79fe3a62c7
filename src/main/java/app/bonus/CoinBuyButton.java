/*
 * Badge whose content is a coin icon; AbstractBadge takes the click callback and uses
 * createContent for what it shows.
 */
package app.bonus;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;

public class CoinBuyButton extends AbstractBadge {
    public CoinBuyButton(CardGame app, Runnable onClick) {
        super(app, onClick);
    }

    @Override
    protected Actor createContent() {
        Image coinIcon = new Image(game.globalSkin.getRegion("coinIcon"));
        // The size comes from the badge height, so that height must already be set; a height of 60
        // gives a 41.58 by 42 icon.
        float iconSize = getHeight() * 0.7f;
        coinIcon.setSize(iconSize * 0.99f,iconSize);
        coinIcon.setPosition(10, getHeight() * 0.5f, Align.left);
        return coinIcon;
    }
}
