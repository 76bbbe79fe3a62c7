/*
 * Subclass of HeadlinePrimaryLinkView that only changes the default style attribute to
 * ym_headlinePrimaryLinkLarge.
 */
package ru.evtatia.sdk.gui.widget.headline

import android.content.Context
import android.util.AttributeSet
import ru.evtatia.sdk.gui.gui.R

open class HeadlinePrimaryLinkLargeView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int = R.attr.ym_headlinePrimaryLinkLarge
) : HeadlinePrimaryLinkView(context, attrs, defStyleAttr)
