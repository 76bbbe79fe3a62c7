/*
 * Fills the two icon containers of the base tip with image views made by overridable factory
 * methods, and exposes the left and right drawables as properties. Because the base constructor
 * calls initViews and applyTypedArray, the image views are created and configured while the
 * superclass is still being constructed. A null drawable hides its container.
 */
package ru.evtatia.sdk.gui.widgetV2.tip

import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import ru.evtatia.sdk.gui.gui.R
import ru.evtatia.sdk.gui.utils.extensions.setVisible
import ru.evtatia.sdk.gui.widgetV2.image.AbstractIconImageView
import ru.evtatia.sdk.gui.widgetV2.image.IconImageView

/**
 * Tip with image icons on the left and right sides.
 */
open class TipDoubleImageView @JvmOverloads
constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    AbstractTipDoubleImageView(context, attrs, defStyleAttr) {

    // These are assigned in initViews during superclass construction, and because they have no
    // initializer they are not reset when this class's own initialization runs afterwards.
    private lateinit var leftImageView: AbstractIconImageView
    private lateinit var rightImageView: AbstractIconImageView

    var leftIcon: Drawable?
        get() = leftImageView.getImage()
        set(value) {
            // Visibility is driven by whether the value is null, so assigning null both hides the
            // container and clears the image.
            leftIconContainer.setVisible(value != null)
            leftImageView.setImage(value)
        }

    var rightIcon: Drawable?
        get() = rightImageView.getImage()
        set(value) {
            rightIconContainer.setVisible(value != null)
            rightImageView.setImage(value)
        }

    override fun applyTypedArray(array: TypedArray) {
        leftIcon = array.getDrawable(R.styleable.ym_TipView_ym_tip_left_icon)
        rightIcon = array.getDrawable(R.styleable.ym_TipView_ym_tip_right_icon)

        // The icons are set first, and the super call then sets isEnabled, which reaches
        // setEnabled here and needs both image views already created.
        super.applyTypedArray(array)
    }

    override fun initViews() {
        super.initViews()

        // Subclasses choose the concrete icon view classes through these two factory methods.
        leftImageView = createLeftImageView()
        rightImageView = createRightImageView()

        leftIconContainer.addView(leftImageView)
        rightIconContainer.addView(rightImageView)
    }

    protected open fun createLeftImageView(): AbstractIconImageView {
        return IconImageView(context)
    }

    protected open fun createRightImageView(): AbstractIconImageView {
        return IconImageView(context)
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // The enabled state is passed on to both icons alongside the message.
        leftImageView.isEnabled = enabled
        rightImageView.isEnabled = enabled
    }
}
