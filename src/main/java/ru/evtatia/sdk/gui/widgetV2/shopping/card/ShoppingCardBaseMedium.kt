/*
 * Provides the shared base for medium shopping cards. It removes elevation, applies the medium
 * corner radius and exposes the bookmark layout that subclasses inflate. It also measures the
 * height as the width times RATIO.
 */
package ru.evtatia.sdk.gui.widgetV2.shopping.card

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import ru.evtatia.sdk.gui.gui.R
import ru.evtatia.sdk.gui.utils.extensions.setViewVisible
import ru.evtatia.sdk.gui.widget.BaseCardView

open class ShoppingCardBaseMedium(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : BaseCardView(context, attrs, defStyleAttr) {

    /**
     * This is looked up on every access, so it resolves only once a subclass has inflated a layout
     * containing this id.
     */
    protected val bookmarkLayout: FrameLayout get() = findViewById(R.id.bookmarkLayout)

    init {
        cardElevation = 0f
        radius = context.resources.getDimension(R.dimen.shopping_card_medium_corner_radius)
    }

    fun setBookmarkVisible(value: Boolean) = bookmarkLayout.setViewVisible(value)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The height size is the width size times 1.72, truncated, and it takes the width's mode.
        // For example, a width of EXACTLY 200 gives a height of EXACTLY 344.
        super.onMeasure(
            widthMeasureSpec,
            View.MeasureSpec.makeMeasureSpec(
                (View.MeasureSpec.getSize(widthMeasureSpec) * RATIO).toInt(),
                View.MeasureSpec.getMode(widthMeasureSpec)
            )
        )
    }

    companion object {
        // Height to width ratio of the card
        private const val RATIO = 1.72
    }
}
