/*
 * Lays CardButtons out side by side; each card gets its own left-aligned cell of the row's fixed
 * width and height, shifted right by a per-card indent.
 */
package app.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.raldavik.mkenin.cardgames.CardGame;

public class CardRow extends Table {
   protected final CardGame game;
   protected float height;
   private final float width;
   private final float minWidth;

   public CardRow(CardGame game, float minWidth, float width, float height) {
      this.game = game;
      this.minWidth = minWidth;
      this.width = width;
      this.height = height;
   }

   public void addCard(CardButton card, float indent) {
      this.add(card).left().width(this.width).height(this.height).growX().expandX().expandY().padLeft(indent);
   }
}
