/*
 * Shows a dialog fixed at 840 by 532 units, kept centred on the view by layout, and passes 1.2f, 0
 * and 1 on to BaseDialog.
 */
package app.cards;

import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;
import game.ui.BaseDialog;

public class LargePanel extends BaseDialog {

    public LargePanel(CardGame game, String title) {
        super(game, title, 1.2f, 0, 1);
    }

    @Override
    protected void applySize() {
        setSize(840,532);
    }

    @Override
    protected void layout() {
        setPosition(game.getHalfViewWidth(),game.getHalfViewHeight(),Align.center);
    }
}
