/*
 * Subclass of HeadlinePrimaryView that only supplies ym_headlinePrimaryLink as its default style
 * attribute.
 */
package ru.evtatia.sdk.gui.widget.headline

import android.content.Context
import android.util.AttributeSet
import ru.evtatia.sdk.gui.gui.R

open class HeadlinePrimaryLinkView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int = R.attr.ym_headlinePrimaryLink
) : HeadlinePrimaryView(context, attrs, defStyleAttr)
