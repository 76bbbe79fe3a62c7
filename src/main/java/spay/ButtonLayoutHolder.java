/*
 * View binding that holds a constraint layout root and one material button; getRoot returns the
 * layout so callers can attach the whole tree.
 */
package spay;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

public final class ButtonLayoutHolder implements ViewBinding {
    public final ConstraintLayout rootLayout;
    public final MaterialButton actionButton;

    public ButtonLayoutHolder(ConstraintLayout rootLayout, MaterialButton actionButton) {
        this.rootLayout = rootLayout;
        this.actionButton = actionButton;
    }

    /**
     * Returns the layout, not the button.
     */
    @Override
    public View getRoot() {
        return this.rootLayout;
    }
}
