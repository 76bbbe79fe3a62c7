/*
 * Shows a small shopping card placeholder by inflating the shimmer layout into the shared small
 * card base and tinting its background from the theme's card tint attribute. Height is measured
 * with the width spec, so the card comes out square.
 */
package ru.evtatia.sdk.gui.widgetV2.shopping.card

import android.content.Context
import android.util.AttributeSet
import android.view.View
import ru.evtatia.sdk.gui.gui.R
import ru.evtatia.sdk.gui.utils.extensions.resolveColor

class ShoppingCardShimmerSmall @JvmOverloads
constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : ShoppingCardBaseSmall(context, attrs, defStyleAttr) {
    init {
        View.inflate(context, R.layout.view_shopping_card_shimmer_small, this)
        setCardBackgroundColor(context.resolveColor(R.attr.colorCardTint))
    }
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The width spec is passed for both dimensions, so an exact 120px width also yields a
        // 120px height.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }
}
