/*
 * Draws one of two tabs. An inactive image takes the clicks, and while the tab is selected an
 * active image, a rotated hint and a bold label are shown over it. A click on an unselected tab
 * calls the subclass's onActivate and then marks this tab selected. Unselecting the other tab is
 * left to the owner's onActivate, as RoomListScreen does in showWaiting and showPlaying.
 */
package app.room;

import app.cards.ShadowLabel;

import app.ui.theme.ThemeManager;

import com.raldavik.mkenin.cardgames.CardGame;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

/**
 * Class for choosing between active/pending games.
 */
public abstract class TabButton extends Group {

  private ShadowLabel activeLabel;
  private ShadowLabel inactiveLabel;
  private Image activeTabImage;
  private Image inactiveTabImage;
  private Image hintImage;
  private Group extraGroup;
  private boolean selected = false;
  private final CardGame context;

  public abstract void onActivate();

  public TabButton(CardGame context, String label) {
    this.context = context;
    addImages();
    addHint();
    addLabels(context.localize(label));
    this.setTransform(true);
  }

  private void addHint() {
    hintImage = new Image(context.skin.getRegion("ActiveTabHint"));
    hintImage.setVisible(false);
    hintImage.setTouchable(Touchable.disabled);
    addActor(hintImage);
  }

  private void addImages() {
    inactiveTabImage = new Image(context.skin.getRegion("inactiveTabV"));
    activeTabImage = new Image(context.skin.getRegion("activeTabV"));
    inactiveTabImage.addListener(new ClickListener() {
      @Override
      public void clicked(InputEvent event, float x, float y) {
        // The active image ignores touches, so clicks on a selected tab still land on the inactive
        // image beneath it. This check stops them from firing onActivate again.
        if (selected)
          return;
        onActivate();
        setSelected(true);
      }
    });
    activeTabImage.setVisible(false);
    activeTabImage.setTouchable(Touchable.disabled);
    addActor(inactiveTabImage);
    addActor(activeTabImage);
  }

  private void addLabels(String labelText) {
    // Narrower screens, with an aspect ratio below 1.6, get smaller label text: 0.55 instead of
    // 0.7.
    final float scale = CardGame.aspectRatio<1.6F ? 0.55F : 0.7F;
    inactiveLabel = new ShadowLabel(context.smallFont, labelText);
    inactiveLabel.setFontScale(scale);
    inactiveLabel.setTouchable(Touchable.disabled);
    addActor(inactiveLabel);
    activeLabel = new ShadowLabel(context.boldFont, labelText);
    activeLabel.setFontScale(scale);
    activeLabel.setColor(ThemeManager.backgroundColor);
    activeLabel.setVisible(false);
    activeLabel.setTouchable(Touchable.disabled);
    addActor(activeLabel);
  }

  public void setSelected(boolean selected) {
    this.selected = selected;
    if (extraGroup != null) {
      // Any extra group shows and hides with the selection and is raised above the other children.
      extraGroup.setVisible(selected);
      extraGroup.toFront();
    }
    hintImage.setVisible(this.selected);
    activeLabel.setVisible(this.selected);
    inactiveLabel.setVisible(!this.selected);
    activeTabImage.setVisible(this.selected);
  }

  @Override
  public void setSize(float width, float height) {
    super.setSize(width, height);
    if (inactiveTabImage != null)
      inactiveTabImage.setSize(width, height);
    if (activeTabImage != null)
      activeTabImage.setSize(width, height);
    if (hintImage != null) {
      // For a tab 60 high, the hint is 36 by 30, rotated a quarter turn about its centre and set
      // 15 in from the left at mid-height.
      float sz = height * 0.5F;
      hintImage.setSize(sz * 1.2F, sz);
      hintImage.setOrigin(Align.center);
      hintImage.setRotation(90.0F);
    }
    if (hintImage != null)
      hintImage.setPosition(15.0F, getHeight() * 0.5F, Align.left);
    // Both labels sit at the centre, raised by 3% of the tab image height: for height 60, y is 30
    // + 1.8 = 31.8.
    inactiveLabel.setPosition(getWidth() * 0.5F, getHeight() * 0.5F + activeTabImage.getHeight() * 0.03F, Align.center);
    activeLabel.setPosition(getWidth() * 0.5F, getHeight() * 0.5F + activeTabImage.getHeight() * 0.03F, Align.center);
  }
}
