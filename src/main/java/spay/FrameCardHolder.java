/*
 * View binding that pairs a root FrameLayout with the CardView it contains.
 */
package spay;

import android.view.View;
import android.widget.FrameLayout;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

public final class FrameCardHolder implements ViewBinding {

    public final CardView cardView;

    public final FrameLayout root;

    public FrameCardHolder(FrameLayout frameLayout0, CardView cardView0) {
        this.root = frameLayout0;
        this.cardView = cardView0;
    }

    /**
     * The frame is the layout's outer view, so getRoot returns it rather than the card.
     */
    @Override
    public final View getRoot() {
        return this.root;
    }
}
