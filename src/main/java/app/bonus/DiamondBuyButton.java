/*
 * Badge variant that shows the diamond icon, placed like the coin badge but drawn larger.
 */
package app.bonus;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;

public class DiamondBuyButton extends AbstractBadge {
    public DiamondBuyButton(CardGame app, Runnable onClick) {
        super(app, onClick);
    }

    @Override
    protected Actor createContent() {
        // Добавляем иконку алмаза
        Image coinIcon = new Image(game.globalSkin.getRegion("diamondIcon"));
        // The icon is 80% of the badge height and 1.11 times that wide, with its left edge 10 in;
        // a height of 60 gives about 53.3 by 48.
        float iconSize = getHeight() * 0.8f;
        coinIcon.setSize(iconSize * 1.11f,iconSize);
        coinIcon.setPosition(10, getHeight() * 0.5f, Align.left);
        return coinIcon;
    }
}
