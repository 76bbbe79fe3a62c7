/*
 * Shows a menu of images that slide out below an anchor point over a transparent backdrop, and
 * slide back when the backdrop or an image is touched. Child 0 is the backdrop, added in the
 * constructor, and every later child is a menu image, so the movement loops skip index 0. The
 * group starts hidden and untouchable. show routes input to the host stage and enables touches;
 * hide disables touches and returns focus to the host.
 */
package app.cards;

import app.game2.TableScreen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

/** Modal backdrop with images that slide out from an anchor point and back. */
public class OverlayMenu extends com.badlogic.gdx.scenes.scene2d.Group {

  public float spacing;
  public float x;
  public float y;
  TableScreen host;
  InputProcessor previousInput;

  public OverlayMenu(final TableScreen game, float startX, float startY, float spacing) {
    this.host = game;
    this.spacing = spacing;
    x = startX;
    y = startY;
    addBackdrop();
    setVisible(false);
    setTouchable(Touchable.disabled);
  }

  void addBackdrop() {
    Actor backdrop =
        host.createImageFromRegion(host.game.globalSkin.getRegion("fadeBack"));
    backdrop.setSize(host.getMaxHeight(), host.getMaxWidth());
    backdrop.setPosition(0, 0);
    // Alpha 0 makes the backdrop invisible while it still catches clicks outside the images, and
    // those clicks dismiss the menu.
    backdrop.setColor(1, 1, 1, 0);
    backdrop.addListener(
        new ClickListener() {
          @Override
          public void clicked(InputEvent event, float x, float y) {
            hide();
          }
        });

    addActor(backdrop);
  }

  public void setAnchor(float x, float y) {
    this.x = x;
    this.y = y;
    int count = getChildren().size;
    Array<Actor> children = getChildren();
    for (int i = 1; i < count; i++) {
      // Every child except the backdrop moves to the anchor.
      children.get(i).setPosition(x, y, Align.center);
    }
  }

  public void addDismissibleImage(Image menuImage) {
    menuImage.setVisible(true);
    menuImage.setColor(Color.WHITE);
    addActor(menuImage);
    menuImage.addListener(
        new ClickListener() {
          @Override
          public void touchUp(
              InputEvent event, float x, float y, int pointer, int button) {
            // When the image is clicked, hide the menu.
            hide();
            super.touchUp(event, x, y, pointer, button);
          }
        });
  }

  void hide() {
    int index = 0;
    for (com.badlogic.gdx.scenes.scene2d.Actor actor : getChildren()) {
      // The backdrop at index 0 stays put while the images glide back to the anchor over 0.3
      // seconds. The group itself stays visible.
      if (index > 0) actor.addAction(Actions.moveToAligned(x, y, Align.center, .3f));
      actor.setTouchable(Touchable.disabled);
      index++;
    }
    setTouchable(Touchable.disabled);
    host.focusInput();
  }

  public void show() {
    previousInput = Gdx.input.getInputProcessor();
    int count = getChildren().size;
    Array<Actor> children = getChildren();
    // idx grows as i falls, so child count-2 lands 105 units below the anchor, the next lower
    // child 210 below, and so on. Each child is first set on the anchor so it slides out from
    // there.
    for (int i = count - 2, idx = 1; i > 0; --i, ++idx) // Slide the items out below the anchor.
      {
        children.get(i).setPosition(x, y, Align.center);
        children.get(i).addAction(Actions.moveToAligned(x, y - (idx * 105), Align.center, .3f));
        children.get(i).setTouchable(Touchable.enabled);
      }
    children.get(0).setTouchable(Touchable.enabled);
    Gdx.input.setInputProcessor(host.stage);
    setVisible(true);
    setTouchable(Touchable.enabled);
  }
}
