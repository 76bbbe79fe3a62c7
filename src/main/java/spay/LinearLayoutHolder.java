/*
 * View binding whose root is a single LinearLayoutCompat, returned directly from getRoot; it holds
 * no child views.
 */
package spay;

import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

public final class LinearLayoutHolder implements ViewBinding {
    public final LinearLayoutCompat layoutRoot;

    public LinearLayoutHolder(LinearLayoutCompat layoutRoot) {
        this.layoutRoot = layoutRoot;
    }

    @Override
    public View getRoot() {
        return this.layoutRoot;
    }
}
