package ru.evtatia.sdk.gui.widgetV2.tip

import android.content.Context
import android.util.AttributeSet
import ru.evtatia.sdk.gui.widgetV2.image.AbstractIconImageView
import ru.evtatia.sdk.gui.widgetV2.image.IconVectorFadeInverseView
import ru.evtatia.sdk.gui.widgetV2.image.IconVectorFadeView

/**
 * Marketing tip that keeps the double-icon layout but uses the fade-inverse vector view on the
 * left and the fade vector view on the right, chosen through the parent's factory methods during
 * construction.
 */
class TipMarketingDoubleImageView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    TipDoubleImageView(context, attrs, defStyleAttr) {
    override fun createLeftImageView(): AbstractIconImageView = IconVectorFadeInverseView(context)
    override fun createRightImageView(): AbstractIconImageView = IconVectorFadeView(context)
}
