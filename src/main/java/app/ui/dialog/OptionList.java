/*
 * A vertical stack of tab buttons, each tied to a content group and placed against a screen edge.
 * In two-column mode on a narrow screen, buttons alternate between the left and right edges, two
 * per row. Otherwise they all sit on one side, chosen by rightHand. Each layout recomputes the
 * sizes from the scale factor and stage width. Rows step down by 0.88 of an item height, so
 * neighbouring buttons overlap.
 */
package app.ui.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.raldavik.mkenin.cardgames.CardGame;

import java.util.Iterator;

public abstract class OptionList extends Group {
   private final CardGame game;
   private Array items = new Array<>();
   private int selectedIndex;
   private float itemWidth;
   private float itemHeight;
   private float top;
   private boolean twoColumns;

   public OptionList(CardGame game, float top, boolean twoColumns) {
      this.game = game;
      this.top = top;
      this.twoColumns = twoColumns;
      this.updateSize();
   }

   private void updateSize() {
      float scale = this.game.getScaleFactor();
      // Example: scale 1.5 on a 1000-wide stage gives a width of 525, which is above 450, so the
      // width becomes 450 and the height 148.5 (0.33 of the width) instead of 165.
      this.itemWidth = Math.max(350.0F, scale * 350.0F);
      this.itemHeight = Math.max(110.0F, scale * 110.0F);
      if (this.itemWidth > this.game.getCurrentStage().getWidth() * 0.45F) {
         this.itemWidth = this.game.getCurrentStage().getWidth() * 0.45F;
         this.itemHeight = this.itemWidth * 0.33F;
      }

   }

   // In two-column mode on narrow screens even indices go to the left column.
   private boolean isLeftSlot(int index) {
      if (!this.twoColumns || this.game.isWideScreen()) {
         return !this.game.rightHand;
      } else {
         return index % 2 == 0;
      }
   }

   private void playClickSound() {
      this.game.playSound(this.game.assets2.clickSound);
   }

   private void layoutItem(TabButton item, int index) {
      this.updateSize();
      item.setLabelScale(this.game.getScaleFactor());
      item.setSize(this.itemWidth, this.itemHeight);
      // In single-column mode, buttons are mirrored when they sit on the left edge; in two-column
      // mode, the even-indexed left buttons are mirrored.
      if (!this.twoColumns || this.game.isWideScreen()) {
         item.setMirrored(!this.game.rightHand);
         if (this.game.rightHand) {
            // Example: with an item height of 110, each button sits 96.8 below the previous one,
            // overlapping it by 13.2.
            item.setPosition(this.game.getViewWidth(), this.top - (float)index * this.itemHeight * 0.88F, Align.topRight);
         } else {
            item.setPosition(0.0F, this.top - (float)index * this.itemHeight * 0.88F, Align.topLeft);
         }

      } else {
         // Example: index 5 gives row 2 and is odd, so it is anchored top-right at top minus 2 ×
         // 0.88 × itemHeight.
         int row = index / 2;
         if (index % 2 == 0) {
            item.setMirrored(true);
            item.setPosition(0.0F, this.top - (float)row * this.itemHeight * 0.88F, Align.topLeft);
         } else {
            item.setMirrored(false);
            item.setPosition(this.game.getViewWidth(), this.top - (float)row * this.itemHeight * 0.88F, Align.topRight);
         }

      }
   }

   public void addItem(String label, final Group content) {
      // The index is the list size at creation; the tab's callback keeps it to report its
      // position.
      final int index = this.items.size;

      // The side flag given to the constructor comes from the same rule that layoutItem uses for
      // placement.
      TabButton btn = new TabButton(this.game, label, this.isLeftSlot(index)) {
         @Override
         public void onTabSelected() {
            OptionList.this.game.hideKeyboard();
            Iterator iterator = OptionList.this.items.iterator();

            while(iterator.hasNext()) {
               TabButton b = (TabButton)iterator.next();
               b.setSelected(false);
            }

            // A tap deselects every tab, stores its index, plays the click sound and notifies
            // game.tapListener if one is set.
            OptionList.this.setSelectedIndex(index);
            if (OptionList.this.game.tapListener != null) {
               OptionList.this.game.tapListener.onTap((byte)0);
            }

         }
      };
      btn.setContent(content);
      this.layoutItem(btn, this.items.size);
      // Only the first item added starts highlighted, which matches selectedIndex starting at 0.
      btn.setSelected(this.items.size == 0);
      this.addActor(btn);
      this.items.add(btn);
   }

   @Override
   public void clear() {
      // super.clear detaches the children; the item list is then emptied and the selection goes
      // back to 0.
      super.clear();
      Iterator iterator = this.items.iterator();

      while(iterator.hasNext()) {
         TabButton btn = (TabButton)iterator.next();
         btn.remove();
      }

      this.items.clear();
      this.selectedIndex = 0;
   }

   public int getSelectedIndex() {
      return this.selectedIndex;
   }

   public float getItemWidth() {
      return this.itemWidth;
   }

   public float getBottomY() {
      // Returns the lower edge of the last added button, or 0 when the list is empty.
      return this.items.size == 0 ? 0.0F : ((TabButton)this.items.get(this.items.size - 1)).getY();
   }

   public void setSelectedIndex(int selectedIndex) {
      this.selectedIndex = selectedIndex;
      // Every call plays the click sound, including those made from a tap.
      this.playClickSound();
   }

   public void setTop(float newTop) {
      // newTop is measured down from the stage top. Example: stage height 720 and newTop 100 give
      // top 620, and every item is laid out again.
      this.top = this.game.getCurrentStage().getHeight() - newTop;

      int i = 0;
      for(Iterator iterator = this.items.iterator(); iterator.hasNext(); ++i) {
         TabButton item = (TabButton)iterator.next();
         this.layoutItem(item, i);
      }

   }

   public void select(int newIndex) {
      // Only the highlight changes here; selectedIndex and tapListener are left alone, unlike a
      // tap. An index at or past the end is ignored.
      if (newIndex < this.items.size) {
         Iterator iterator = this.items.iterator();

         while(iterator.hasNext()) {
            TabButton btn = (TabButton)iterator.next();
            btn.setSelected(false);
         }

         ((TabButton)this.items.get(newIndex)).setSelected(true);
         this.playClickSound();
      }
   }

   public void setItemColor(int idx, Color color) {
      if (idx >= 0 && idx < this.items.size) {
         TabButton b = (TabButton)this.items.get(idx);
         b.setLabelColor(color);
      }
   }

   public void refresh() {
      Iterator iterator = this.items.iterator();

      while(iterator.hasNext()) {
         TabButton v = (TabButton)iterator.next();
         v.refreshText();
      }

   }
}
