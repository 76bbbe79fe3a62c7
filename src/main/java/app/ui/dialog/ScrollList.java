/*
 * A vertical list of actors inside a clipped ScrollPane that scrolls only on Y. Each item sits in
 * a row table with its spacing as bottom padding. After any change to the items or size,
 * updateScroll repacks the content, allows vertical scrolling only when the content is taller than
 * the group, and clamps the position. The bound up and down buttons page by the measured height of
 * rowsPerPage rows, and act keeps the position clamped every frame.
 */
package app.ui.dialog;

import app.ui.button.PressFeedbackImageButton;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

import com.badlogic.gdx.utils.Align;
import java.util.Iterator;

public class ScrollList extends Group {
   private final ScrollPane scrollPane;
   private final Table content = new Table();
   private final Container container;
   private float spacing;
   private boolean needsScroll;

   public ScrollList(float padding) {
      this.content.align(Align.topLeft).pad(padding);
      this.scrollPane = new ScrollPane(this.content);
      // Horizontal scrolling stays off for good; whether vertical scrolling is on is decided later
      // in updateScroll.
      this.scrollPane.setScrollingDisabled(true, false);
      this.scrollPane.setForceScroll(false, false);
      this.scrollPane.setFadeScrollBars(true);
      this.scrollPane.setSmoothScrolling(true);
      this.scrollPane.setOverscroll(false, false);
      this.container = new Container(this.scrollPane);
      this.container.setClip(true);
      this.container.fill();
      this.addActor(this.container);
   }

   // Height of the first rows, each including its bottom spacing; the direction flag does not change the result.
   private float measureHeight(int rowCount, boolean upward) {
      float total = 0.0F;
      int counted = 0;

      Actor child;
      for(Iterator iterator = this.content.getChildren().iterator(); iterator.hasNext(); ++counted) {
         child = (Actor)iterator.next();
         // counted ends as the smaller of rowCount and the child count. Example: three rows of
         // height 100 with spacing 10 are 110 high each and measure 330.
         if (counted >= rowCount) {
            break;
         }

         total += child.getHeight();
      }

      return total;
   }

   private void updateScroll() {
      this.content.pack();
      this.scrollPane.invalidate();
      // Example: content 600 high in a group 400 high turns scrolling on with a maxY of 200, so a
      // position of 250 is clamped to 200.
      boolean haveScroller = this.content.getHeight() > this.getHeight();
      this.needsScroll = haveScroller;
      this.scrollPane.setScrollingDisabled(true, !haveScroller);
      if (!this.needsScroll) {
         // When everything fits, the view goes back to the top.
         this.scrollPane.setScrollY(0.0F);
      } else {
         float maxY = Math.max(0.0F, this.content.getHeight() - this.getHeight());
         this.scrollPane.setScrollY(MathUtils.clamp(this.scrollPane.getScrollY(), 0.0F, maxY));
      }

   }

   @Override
   public void act(float delta) {
      super.act(delta);
      // The container sits at the group's origin in local coordinates.
      this.container.setPosition(0.0F, 0.0F);
      if (this.needsScroll) {
         // Clamping every frame keeps the view inside the content after the content shrinks or the
         // group grows.
         float maxY = Math.max(0.0F, this.content.getHeight() - this.getHeight());
         this.scrollPane.setScrollY(MathUtils.clamp(this.scrollPane.getScrollY(), 0.0F, maxY));
      }

   }

   public void addItem(Actor item, float spacing) {
      // The spacing becomes bottom padding in the row's wrapper, so it counts in the row height.
      this.spacing = spacing;
      Table wrapper = new Table();
      wrapper.add(item).growX().padBottom(spacing).align(Align.left);
      // row() puts each item on its own line, aligned left.
      this.content.add(wrapper).growX().align(Align.left).row();
      this.updateScroll();
   }

   public void bindButtons(PressFeedbackImageButton upBtn, PressFeedbackImageButton downBtn, final int rowsPerPage) {
      upBtn.addListener(new ChangeListener() {
         @Override
         public void changed(ChangeEvent event, Actor actor) {
            ScrollList.this.scrollUp(rowsPerPage);
         }
      });
      downBtn.addListener(new ChangeListener() {
         @Override
         public void changed(ChangeEvent event, Actor actor) {
            ScrollList.this.scrollDown(rowsPerPage);
         }
      });
   }

   public void clearItems() {
      this.content.clear();
      this.updateScroll();
   }

   public void scrollDown(int rows) {
      // The step is measured from the first rows of the list, whatever the current scroll
      // position. Example: content 1000, group 400, scroll 550 and step 110 give min(600, 660),
      // which is 600.
      float scrollStep = this.measureHeight(rows, false);
      this.scrollPane.setScrollY(Math.min(this.content.getHeight() - this.getHeight(), this.scrollPane.getScrollY() + scrollStep));
   }

   public void scrollUp(int rows) {
      float scrollStep = this.measureHeight(rows, true);
      // Scrolling up stops at 0, the top.
      this.scrollPane.setScrollY(Math.max(0.0F, this.scrollPane.getScrollY() - scrollStep));
   }

   @Override
   public void setHeight(float height) {
      super.setHeight(height);
      this.container.setHeight(height);
      this.scrollPane.setHeight(height);
      this.updateScroll();
   }

   @Override
   public void setSize(float width, float height) {
      super.setSize(width, height);
      this.container.setSize(width, height);
      this.scrollPane.setSize(width, height);
      // Only setSize fixes the content width, so rows fill the new width; setHeight leaves the
      // width unchanged.
      this.content.setWidth(width);
      this.updateScroll();
   }
}
