/*
 * View binding that pairs a root FrameLayout with the AppCompatImageView it contains.
 */
package spay;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

public final class FrameImageHolder implements ViewBinding {

    public final AppCompatImageView imageView;

    public final FrameLayout root;

    public FrameImageHolder(FrameLayout frameLayout0, AppCompatImageView appCompatImageView0) {
        this.root = frameLayout0;
        this.imageView = appCompatImageView0;
    }

    /**
     * The frame is the layout's outer view, so getRoot returns it rather than the image view.
     */
    @Override
    public final View getRoot() {
        return this.root;
    }
}
