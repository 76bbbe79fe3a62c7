/*
 * A table row button of given width and height whose cells are text labels placed by left padding;
 * the row colour is applied to the background only.
 */
package app.ui.stats;

import app.cards.ShadowLabel;

import app.ui.dialog.CardButton;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;

public class RatingRow extends CardButton {

  public RatingRow(CardGame game, float width, float rowHeight) {
    super(game, width, width, rowHeight);
  }

  public void addCell(String text, float x, int align, Color color) {
    ShadowLabel label = new ShadowLabel(text, game.boldFont);
    label.setColor(color);
    label.setFontScale(0.55f);
    float dx = 0f;
    // For a centred cell, x is the label's centre: a label 40 wide at x 600 gets a left padding of
    // 580. For other alignments x is the left edge.
    if ((align & Align.center) != 0) {
      dx = -label.getWidth() * 0.5f;
    }
    Padding padding = new Padding(0f, 0f, x + dx, 0f);
    addPadded(wrapActor(label, 8), padding);
  }

  @Override
  public void setColor(Color color) {
    background.setColor(color);
  }

}
