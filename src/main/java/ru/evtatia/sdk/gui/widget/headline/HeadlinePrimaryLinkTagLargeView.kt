/*
 * Subclass of HeadlinePrimaryLinkTagView that only swaps the default style attribute for
 * ym_headlinePrimaryLinkTagLarge; inflation, attributes and clicks are inherited.
 */
package ru.evtatia.sdk.gui.widget.headline

import android.content.Context
import android.util.AttributeSet
import ru.evtatia.sdk.gui.gui.R

open class HeadlinePrimaryLinkTagLargeView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int = R.attr.ym_headlinePrimaryLinkTagLarge
) : HeadlinePrimaryLinkTagView(context, attrs, defStyleAttr)
