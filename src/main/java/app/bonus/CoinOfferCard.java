/*
 * Offer card for coin packs that picks its icon region, size and vertical offset by offer.index
 * from three parallel six-entry tables.
 */
package app.bonus;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;

public abstract class CoinOfferCard extends OfferCard {
    /**
     * All three tables are read at offer.index, so the index must be 0..5 or the array access
     * throws.
     */
    private float[] yOffsets ={13, 5, 11, 0,3,7};
    private float[] scales ={0.45f, 0.48f, 0.6f,0.72f,0.72f, 1.08f};
    private float[] hDivs ={0.92f, 1.1f, 0.92f,0.98f,1.07f, 0.79f};

    public CoinOfferCard(CardGame app, OfferData offer) {
        super(app, offer);
    }

    @Override
    protected Image createIcon() {
        Image icon = new Image(app.globalSkin.getRegion("coins_"+ offer.index));
        // Width is the card width times scales, and height is that times hDivs; for example, width
        // 230 and index 2 give about 138 by 127.
        float s = getWidth()*scales[offer.index];
        icon.setSize(s, s*hDivs[offer.index]);
        icon.setPosition(getWidth() / 2f, getHeight() / 2f - getHeight() * 0.15f + yOffsets[offer.index], Align.bottom);
        return icon;
    }
}
