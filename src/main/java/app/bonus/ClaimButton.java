/*
 * Badge that shows a fish image sized to its own height and runs the claim action only while
 * rewards remain.
 */
package app.bonus;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;

public class ClaimButton  extends AbstractBadge {
    public ClaimButton(CardGame context, final Runnable onClaim) {
        // When getRewardRemaining is zero or below, a null action goes to the parent badge instead
        // of onClaim.
        super(context, context.getRewardRemaining() <= 0 ? null : onClaim);
    }

    @Override
    protected Actor createContent() {
        Image helpImage=new Image(game.assets2.getFishRegion());
        float helpSize=0.9f* getHeight();
        helpImage.setSize(helpSize*.99f,helpSize);
        helpImage.setPosition(5,getHeight()*.5f,Align.left);
        return helpImage;
    }
}
