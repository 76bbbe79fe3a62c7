/*
 * Shows a loading placeholder version of the small shopping card: it inflates the shimmer layout
 * and applies the tinted card background. It reuses the width spec as the height spec, so the
 * placeholder is measured with the same size and mode in both directions.
 */
package ru.evtatia.sdk.gui.widgetV2.shopping.card

import android.content.Context
import android.util.AttributeSet
import ru.evtatia.sdk.gui.gui.R
import ru.evtatia.sdk.gui.utils.extensions.resolveColorAttr

class ShopCardShimmer(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : ShoppingCardBaseSmall(context, attrs, defStyleAttr) {

    init {
        inflate(context, R.layout.view_shop_card_shimmer, this)
        setCardBackgroundColor(resolveColorAttr(context, R.attr.colorCardTint))
    }

    // Measures the height from the width to keep the card square
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }
}
