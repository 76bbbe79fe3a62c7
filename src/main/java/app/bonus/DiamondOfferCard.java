/*
 * Offer card for diamond packs; the icon region, scale and extra vertical shift come from
 * six-entry tables keyed by offer.index.
 */
package app.bonus;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;

public abstract class DiamondOfferCard extends OfferCard {
    private float[] yOffsets ={0, 0, 10, 5, 30, 25};
    private float[] scales ={1.2f, 1.2f, 1.3f, 1.3f, 1.4f, 1.4f};
    public DiamondOfferCard(CardGame app, OfferData offer) {
        super(app, offer);
    }

    @Override
    protected Image createIcon() {
        Image icon = new Image(app.globalSkin.getRegion("diam_"+ offer.index));
        // The square icon is 1.2 to 1.4 times the card width and is centered 15% of the card
        // height above the middle, plus the table offset; the index must be 0..5.
        float s = getWidth()*scales[offer.index];
        icon.setSize(s, s);
        icon.setPosition(getWidth()*0.5f, getHeight()*0.5f + getHeight() * 0.15f + yOffsets[offer.index], Align.center);
        return icon;
    }
}
