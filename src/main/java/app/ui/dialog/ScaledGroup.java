/*
 * A transform-enabled group that rescales itself when the viewport changes. It registers a resize
 * listener in its constructor and again whenever it gets a parent, and it unregisters the listener
 * in remove. Each change runs beforeLayout, then fitScale, then the subclass's layout.
 */
package app.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.raldavik.mkenin.cardgames.CardGame;

public abstract class ScaledGroup extends Group {
   protected final CardGame game;
   private final Runnable resizeListener;

   protected ScaledGroup(CardGame game) {
      this.game = game;
      this.setTransform(true);
      this.resizeListener = () -> {
         this.onViewportChanged();
      };
      game.addResizeListener(this.resizeListener);
   }

   private void onViewportChanged() {
      this.beforeLayout();
      this.fitScale();
      this.layout();
   }

   // Scale to the game's scale factor, but never wider than the view.
   private void fitScale() {
      // Example: view width 800, group width 1000 and scale factor 1.2 give a ratio of 0.8, so the
      // scale is 0.8.
      float ratio = this.game.getViewWidth() / this.getWidth();
      this.setScale(Math.min(this.game.getScaleFactor(), ratio));
   }

   protected void beforeLayout() {
   }

   protected abstract void layout();

   @Override
   public boolean remove() {
      this.game.removeResizeListener(this.resizeListener);
      return super.remove();
   }

   @Override
   protected void setParent(Group parent) {
      super.setParent(parent);
      if (parent != null) {
         // The listener is registered again here, restoring the one that remove dropped, and
         // layout runs at once for the new parent.
         this.game.addResizeListener(this.resizeListener);
         this.onViewportChanged();
      }

   }
}
