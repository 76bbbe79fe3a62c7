/*
 * An Image that also draws a separate list of actors on top of itself. These actors are kept in a
 * plain array, not as scene2d children. They are drawn after the image in the order they were
 * added, and this actor passes them no act calls or input.
 */
package app.ui.dialog;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import java.util.Iterator;

public class ImageWithChildren extends Image {
   private Array children = new Array();
   private Rectangle bounds;

   public ImageWithChildren(NinePatch patch) {
      super(patch);
   }

   public ImageWithChildren(TextureRegion textureRegion) {
      super(textureRegion);
   }

   public void addActor(Actor actor) {
      this.children.add(actor);
   }

   public void drawWithChildren(Batch batch) {
      this.draw(batch, 1.0F);
   }

   public Rectangle getBounds() {
      if (this.bounds == null) {
         // The rectangle is built on the first call and then cached, so later moves or resizes do
         // not change what is returned.
         this.bounds = new Rectangle(this.getX(), this.getY(), this.getWidth(), this.getHeight());
      }

      return this.bounds;
   }

   public void setCenterPosition(float x, float y) {
      this.setPosition(x, y, Align.center);
   }

   @Override
   public void draw(Batch batch, float parentAlpha) {
      // parentAlpha is replaced by 1 for the image and for every extra actor, so a fading parent
      // does not fade them.
      super.draw(batch, 1.0F);

      Actor child;
      for(Iterator iterator = this.children.iterator(); iterator.hasNext(); child.draw(batch, 1.0F)) {
         child = (Actor)iterator.next();
      }

   }

   public void centerOrigin() {
      this.setOrigin(Align.center);
   }
}
