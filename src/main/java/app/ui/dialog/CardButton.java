/*
 * A clickable card built on a Table: one Stack holds a nine-patch background, and subclasses add
 * padded or wrapped label tables on top of it. The whole stack sits in a single cell of the given
 * width and height. Each click reaches onClick through a ClickListener unless suppressClick is
 * set. Subclasses choose the background region name and the click action.
 */
package app.ui.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;
import app.cards.ShadowLabel;

public abstract class CardButton extends Table {
   protected final CardGame game;
   protected final float width;
   protected final float baseWidth;
   protected Stack content = new Stack();
   protected float height;
   protected Image background;
   protected boolean suppressClick;

   public CardButton(CardGame game, float baseWidth, float width, float height) {
      this.game = game;
      // init runs before the size fields are assigned and calls getBackgroundRegion, so an
      // override of that method runs before the subclass's own fields are initialized.
      this.init();
      this.baseWidth = baseWidth;
      this.width = width;
      this.height = height;
      // The content stack gets a zero left indent and fills exactly the width and height passed
      // in.
      this.layoutContent(0, width, height);
   }

   private void init() {
      this.background = new Image(this.game.skin.getPatch(this.getBackgroundRegion()));
      this.addListener(new ClickListener() {
         @Override
         public void clicked(InputEvent event, float x, float y) {
            if (!CardButton.this.suppressClick) {
               CardButton.this.onClick();
            }

            // The flag is cleared after every click, whether or not that click was suppressed, so
            // setting it skips only the next click.
            CardButton.this.suppressClick = false;
         }
      });
      this.setFillParent(true);
      this.content.add(this.background);
   }

   private void layoutContent(int indent, float cardWidth, float cardHeight) {
      this.add(this.content).padLeft((float)indent).left().growX().expandX().expandY().width(cardWidth).height(cardHeight);
   }

   protected void addPadded(Table table, Padding padding) {
      table.padLeft(padding.left);
      table.padRight(padding.right);
      table.padTop(padding.top);
      table.padBottom(padding.bottom);
      this.content.add(table);
   }

   protected Table wrapActor(Actor actor, int alignment) {
      Table wrapper = new Table();
      wrapper.setFillParent(true);
      // The cell takes the actor's current size, so the actor must be sized before it is wrapped.
      wrapper.add(actor).width(actor.getWidth()).height(actor.getHeight()).growX().growY().align(alignment);
      return wrapper;
   }

   protected Table createLabel(String text, float scale, int alignment) {
      return this.createColoredLabel(text, scale, Color.WHITE, alignment);
   }

   protected Table createColoredLabel(String text, float scale, Color color, int alignment) {
      ShadowLabel label = new ShadowLabel(this.game.boldFont, text);
      label.setFontScale(scale);
      label.setColor(color);
      label.setTouchable(Touchable.disabled);
      // Bit 16 is Align.right and bit 1 is Align.center; center is tested last, so it wins when
      // both bits are set.
      if ((alignment & 16) != 0) {
         label.setAlignment(Align.right);
      }

      if ((alignment & 1) != 0) {
         label.setAlignment(Align.center);
      }

      Table wrapper = new Table();
      wrapper.setFillParent(true);
      wrapper.add(label).growX().align(alignment).expandY();
      // Neither the label nor its wrapper can be hit, so taps on the text fall through to the
      // card's click listener.
      wrapper.setTouchable(Touchable.disabled);
      return wrapper;
   }

   public float getBaseWidth() {
      return this.baseWidth;
   }

   protected String getBackgroundRegion() {
      return "rectLightBlue9";
   }

   protected void onClick() {
   }

   /**
    * The constructor order is top, bottom, left, right, which is not the clockwise order.
    */
   public static class Padding {
      public float top;
      public float bottom;
      public float left;
      public float right;

      public Padding(float top, float bottom, float left, float right) {
         this.top = top;
         this.bottom = bottom;
         this.left = left;
         this.right = right;
      }
   }
}
