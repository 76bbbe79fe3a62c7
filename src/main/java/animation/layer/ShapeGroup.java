/*
 * Builds a shape group from its parsed data by copying the name, hidden flag and type and turning
 * the size, position and rotation data into animations. Each animation is registered with the host
 * and reports its changes back to this group. The group passes every change on to its own
 * listeners, so code added through addListener hears about any of the three values.
 */
package animation.layer;

import java.util.ArrayList;
import java.util.List;

public class ShapeGroup implements ShapeContent, roundOpen.AnimatableValue.Listener {
    private final model.ShapeGroupData.ShapeType type;
    private final String name;
    private final boolean hidden;
    private final roundOpen.AnimatableValue sizeAnimation;
    private final roundOpen.AnimatableValue positionAnimation;
    private final roundOpen.AnimatableValue rotationAnimation;
    /**
     * Raw list of listeners; duplicates are kept, so a listener added twice is notified twice for
     * each change.
     */
    private final List listeners = new ArrayList();

    public ShapeGroup(waitChangeToTrump.AnimationHost host, model.ShapeGroupData shapeGroupData) {
        name = shapeGroupData.getName();
        hidden = shapeGroupData.isHidden();
        type = shapeGroupData.getType();
        sizeAnimation = shapeGroupData.getSize().createAnimation();
        positionAnimation = shapeGroupData.getPosition().createAnimation();
        rotationAnimation = shapeGroupData.getRotation().createAnimation();
        host.addAnimation(sizeAnimation);
        host.addAnimation(positionAnimation);
        host.addAnimation(rotationAnimation);
        // Listening to all three animations is what lets onValueChanged fan a single change out to
        // the group's listeners.
        sizeAnimation.addUpdateListener(this);
        positionAnimation.addUpdateListener(this);
        rotationAnimation.addUpdateListener(this);
    }

    void addListener(roundOpen.AnimatableValue.Listener listener) {
        listeners.add(listener);
    }

    @Override
    public void onValueChanged() {
        // Notifies in insertion order. The size is read again on each pass, so a listener added
        // during notification is also called in that same pass.
        for(int i = 0; i < listeners.size(); ++i) {
            ((roundOpen.AnimatableValue.Listener)listeners.get(i)).onValueChanged();
        }

    }

    public roundOpen.AnimatableValue getPositionAnimation() {
        return positionAnimation;
    }

    public roundOpen.AnimatableValue getRotationAnimation() {
        return rotationAnimation;
    }

    public roundOpen.AnimatableValue getSizeAnimation() {
        return sizeAnimation;
    }

    model.ShapeGroupData.ShapeType getType() {
        return type;
    }

    public boolean isHidden() {
        return hidden;
    }

    @Override
    public void setContents(List contentsBefore, List contentsAfter) {

    }
}
