/*
 * A NinePatchButton on the "smallFlatButtonLong" patch. Its label bottom pad is the patch's
 * bottom-minus-top gap plus 15 instead of plus 3.
 */
package app.ui.button;

import com.raldavik.mkenin.cardgames.CardGame;

public class SmallFlatButton extends NinePatchButton {
    public SmallFlatButton(CardGame game) {
        super(game, game.skin.getPatch("smallFlatButtonLong"));
    }

    @Override
    protected void adjustLabelPadding() {
        float gap = patch.getBottomHeight() - patch.getTopHeight();
        this.getLabelCell().padBottom(gap + 15);
    }
}
