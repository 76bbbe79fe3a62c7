/*
 * Provides the base for small shopping cards: a flat card using the small corner radius. Layout
 * inflation and measuring are left to the subclasses.
 */
package ru.evtatia.sdk.gui.widgetV2.shopping.card

import android.content.Context
import android.util.AttributeSet
import ru.evtatia.sdk.gui.gui.R
import ru.evtatia.sdk.gui.widget.BaseCardView

abstract class ShoppingCardBaseSmall(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : BaseCardView(context, attrs, defStyleAttr) {

    init {
        cardElevation = 0f
        radius = context.resources.getDimension(R.dimen.shopping_card_small_corner_radius)
    }
}
