/*
 * Offers a rewarded video. It shows the lines of the localized list watchVideoForFishkas, with the
 * remaining reward count added to the third line. On desktop, the Watch button runs doAfter and
 * closes the popup. Elsewhere it shows a rewarded ad if one is loaded, or a toast if not.
 */
package app.ui.dialog;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.raldavik.mkenin.cardgames.CardGame;
import app.ui.button.IconTextButton;

import java.util.List;

public class WatchVideoPopup extends MessageDialog {
   public WatchVideoPopup(final CardGame game, final Runnable doAfter) {
      super(game);
      this.addCloseButton();
      int i = 0;

      for(String s : (List<String>)game.getStrings("watchVideoForFishkas")) {
         // Only the third string (i == 2) gets the count and the larger 0.85 scale.
         this.addLabel(s + (i == 2 ? " " + game.getRewardRemaining() : ""), 0.8F, i == 2 ? 0.85F : 0.8F);
         ++i;
      }

      IconTextButton watchBtn = this.addCenterButtonDefault(game.localize("watchStr"), () -> {
         if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
            doAfter.run();
            // Only the desktop path removes the popup here; on the ad path the popup stays open.
            this.remove();
         } else if (game.isAdLoaded()) {
            game.showRewardAd(doAfter);
         } else {
            game.showToast(game.localize("noVideoStr"));
         }

      });
      watchBtn.setIconByName("videoIcon");
      watchBtn.getIconImage().setScale(0.9F);
      // The icon is scaled to 0.9 and nudged up by 3.5% of the button height, and the button is
      // widened by 10% to fit it.
      watchBtn.getIconImage().moveBy(0.0F, watchBtn.getHeight() * 0.035F);
      watchBtn.setWidth(watchBtn.getWidth() * 1.1F);
   }
}
