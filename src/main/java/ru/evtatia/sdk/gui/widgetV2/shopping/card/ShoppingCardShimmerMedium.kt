/*
 * Shows a loading placeholder version of the medium shopping card: it inflates its shimmer layout
 * and tints the card background. It gets the flat style, the corner radius and the
 * width-times-ratio height from the medium base.
 */
package ru.evtatia.sdk.gui.widgetV2.shopping.card

import android.content.Context
import android.util.AttributeSet
import ru.evtatia.sdk.gui.gui.R
import ru.evtatia.sdk.gui.utils.extensions.resolveColorAttr

class ShoppingCardShimmerMedium(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : ShoppingCardBaseMedium(context, attrs, defStyleAttr) {

    init {
        inflate(context, R.layout.view_shopping_card_shimmer_medium, this)
        setCardBackgroundColor(resolveColorAttr(context, R.attr.colorCardTint))
    }
}
