/*
 * Yes/no dialog: a left-aligned message, a No button on the left and a Yes button on the right.
 * Each button removes the popup before running its action: onNo for No, which is empty unless
 * overridden, and the given Runnable for Yes.
 */
package app.ui.dialog;

import com.raldavik.mkenin.cardgames.CardGame;

public class ConfirmPopup extends MessageDialog {
   public ConfirmPopup(CardGame game) {
      super(game);
      this.cursorY = this.getHeight() - 100.0F;
      this.rowWidth = 250.0F;
   }

   @Override
   protected void setDefaultSize() {
      this.setSize(800.0F, 345.0F);
   }

   public void showConfirm(String message, float fontScale, Runnable onYes) {
      this.addLeftLabel(message, fontScale);
      this.addLeftButton(this.game.localize("noStr"), 0.7F, () -> {
         this.remove();
         this.onNo();
      });
      this.addRightButton(this.game.localize("yesStr"), 0.7F, () -> {
         this.remove();
         onYes.run();
      });
   }

   protected void onNo() {
   }
}
