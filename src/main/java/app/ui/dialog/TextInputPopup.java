/*
 * Dialog with one input row, optionally limited to digits, that opens the on-screen keyboard and
 * hands the typed text to a TextInputCallback when OK is pressed. show sizes the dialog, taller
 * when there is a message, and pins it near the top of the view. It then adds the title, message
 * and input row and gives the field keyboard focus on stage2. The keyboard is hidden through the
 * close listener and on OK, before the callback runs.
 */
package app.ui.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;
import input.TextInputCallback;
import app.shop.NumberField;

public class TextInputPopup extends MessageDialog {
   private final TextInputCallback onConfirm;
   private NumberField textField;
   private float width;

   public TextInputPopup(CardGame game, TextInputCallback onConfirm) {
      this(game, 750.0F, onConfirm);
   }

   public TextInputPopup(CardGame game, float width, TextInputCallback onConfirm) {
      super(game);
      this.setCloseListener(this::onClose);
      this.onConfirm = onConfirm;
      this.rowWidth = 250.0F;
      this.width = width;
   }

   protected void onClose() {
      this.game.hideKeyboard();
   }

   public void show(String title, String message, int maxLength, boolean numericOnly) {
      // Example: width 750 gives 750 by 500 with a message, or 750 by 400 without one.
      this.setSize(this.width, message == null ? 400.0F : 500.0F);
      // The size is set first because top-aligned positioning uses the new height.
      this.layout();
      // Rows start 130 below the new top edge.
      this.cursorY = this.getHeight() - 130.0F;
      if (title != null) {
         this.setTitle(title);
      }

      if (message != null) {
         this.addLine(message);
      }

      this.textField = this.addCounterRow("", maxLength);
      if (numericOnly) {
         this.textField.setDigitsOnly();
      }

      Gdx.input.setOnscreenKeyboardVisible(true);
      // setText and resetText depend on this call, since textField is only created here.
      this.game.stage2.setKeyboardFocus(this.textField.getField());
      this.addCenterButtonDefault("OK", () -> {
         this.remove();
         this.onClose();
         this.onConfirm.onInput(this.textField.getText());
      });
   }

   public void setText(String text) {
      this.textField.setText(text);
   }

   public void resetText(String text) {
      this.textField.setText(text);
   }

   @Override
   protected void layout() {
      // Example: a 1280 by 720 view at scale 1 puts the dialog's top centre at (640, 585).
      this.setPosition(this.game.getHalfViewWidth(), this.game.getViewHeight() - this.game.getScaleFactor() * 135.0F, Align.top);
   }

   @Override
   protected void setStage(Stage stage) {
      super.setStage(stage);
   }
}
