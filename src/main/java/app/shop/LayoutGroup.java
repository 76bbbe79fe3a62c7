/*
 * Base group whose layout hook subclasses override to fit the width left beside an info box and a
 * maximum height.
 */
package app.shop;

import com.badlogic.gdx.scenes.scene2d.Group;

public abstract class LayoutGroup extends Group {
    public void layout(float widthLessInfoBox, float maxHeight) { };
}
