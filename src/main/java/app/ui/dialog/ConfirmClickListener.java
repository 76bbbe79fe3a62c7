/*
 * Confirm button handler for ChoicePopup. It plays the click sound on every press. Only when an
 * index is selected does it fade the popup out, remove it and report the selected index to the
 * listener.
 */
package app.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.raldavik.mkenin.cardgames.CardGame;

class ConfirmClickListener extends ClickListener {
   final ChoicePopup owner;
   final ChoicePopup.SelectionListener listener;

   ConfirmClickListener(ChoicePopup popup, ChoicePopup.SelectionListener selectionListener) {
      this.owner = popup;
      this.listener = selectionListener;
   }

   @Override
   public void clicked(InputEvent event, float x, float y) {
      CardGame game = this.owner.game;
      game.playSound(game.assets2.clickSound);
      if (this.owner.selectedIndex >= 0) {
         this.owner.fadeOutThen(() -> {
            this.owner.remove();
            // The index is read when the fade ends, not when the button is pressed.
            this.listener.onSelected(this.owner.selectedIndex);
         });
      }

   }
}
