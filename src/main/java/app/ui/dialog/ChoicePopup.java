/*
 * Dialog that asks the player to pick one of four images, by default the skin regions suitBig0 to
 * suitBig3. Tapping an image calls setItemsAlpha(0.4), raises that image to full alpha, records
 * its index and calls setButtonsAlpha(1). The confirm button's ConfirmClickListener passes the
 * index on only when it is not negative. reset sets the index to -1 and the buttons back to 0.4
 * alpha.
 */
package app.ui.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.raldavik.mkenin.cardgames.CardGame;
import game.ui.BaseDialog;

public class ChoicePopup extends BaseDialog {
   private final Color dimColor = new Color(1.0F, 1.0F, 1.0F, 0.4F);
   int selectedIndex;
   private final Array images = new Array();

   public ChoicePopup(CardGame game, String title, float fadeInTime) {
      super(game, title, fadeInTime);
   }

   public void showSimple(String confirmText, final SelectionListener onSelected) {
      this.showImages(confirmText, (TextureRegion)null, onSelected);
   }

   public void showImages(String confirmText, TextureRegion icon, final SelectionListener onSelected) {
      for(int i = 0; i < 4; ++i) {
         final Image image = new Image(icon == null ? this.game.skin.getRegion("suitBig" + i) : icon);
         image.setSize(130.0F, 130.0F);
         // Example: in a 1000 by 500 popup, image 0 is centred at (270, 265) and image 3 at (750,
         // 250). The images are 160 apart, and each one sits 5 lower than the one before it.
         image.setPosition(this.getWidth() * 0.5F - 230.0F + (float)i * 160.0F, this.getHeight() * 0.5F + 15.0F - (float)i * 5.0F, Align.center);
         image.setColor(this.dimColor);
         final int index = i;
         image.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
               ChoicePopup.this.setItemsAlpha(0.4F);
               // The full alpha is set after the group-wide alpha call, so only the tapped image
               // stands out.
               image.getColor().a = 1.0F;
               ChoicePopup.this.selectedIndex = index;
               ChoicePopup.this.setButtonsAlpha(1.0F);
            }
         });
         this.addItem(image);
         this.images.add(image);
      }

      this.setItemsAlpha(0.4F);
      this.addCenterButton(confirmText, 0.9F, 0.4F, new ConfirmClickListener(this, onSelected));
   }

   public void setImageColors(Color[] colors) {
      // This only runs after showImages has filled the list, and colors needs at least four
      // entries. setItemsAlpha is called again afterwards because setColor replaces each image's
      // alpha.
      if (this.images.size != 0) {
         for(int i = 0; i < 4; ++i) {
            ((Image)this.images.get(i)).setColor(colors[i]);
         }

         this.setItemsAlpha(0.4F);
      }
   }

   public void reset() {
      this.selectedIndex = -1;
      this.setItemsAlpha(0.4F);
      this.setButtonsAlpha(0.4F);
   }

   public interface SelectionListener {
      void onSelected(int index);
   }

   // Member used by CardGameTable: the four suit choices with their confirm button.
   public void setup(String confirmText, SelectionListener onSelected) {
      this.showSimple(confirmText, onSelected);
   }
}
