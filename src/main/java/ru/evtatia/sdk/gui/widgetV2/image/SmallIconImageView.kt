package ru.evtatia.sdk.gui.widgetV2.image

import android.content.Context
import android.util.AttributeSet
import ru.evtatia.sdk.gui.gui.R

/**
 * Simple and small view for icon images.
 */
class SmallIconImageView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.ym_ListIconImageView_Style
) : IconImageView(context, attrs, defStyleAttr)
