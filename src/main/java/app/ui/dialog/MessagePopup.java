package app.ui.dialog;

import com.raldavik.mkenin.cardgames.CardGame;

public class MessagePopup extends MessageDialog {
   public MessagePopup(CardGame game) {
      super(game);
      // Rows start 100 below the dialog's top.
      this.cursorY = this.getHeight() - 100.0F;
      this.rowWidth = 250.0F;
   }

   @Override
   protected void setDefaultSize() {
      this.setSize(750.0F, 375.0F);
   }

   public void showMessage(String message, float fontScale) {
      this.addScaledLine(message, fontScale);
      // OK only closes the popup.
      this.addCenterButton("OK", 0.7F, this::remove);
   }
}
