/*
 * Shows a fixed sticker drawable chosen once at construction from the ym_sticker_type attribute
 * and the device's primary locale. The cashback and offer stickers have English and Russian
 * variants, while the credit and percent stickers have a single drawable.
 */
package ru.evtatia.sdk.gui.widgetV2.sticker

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.os.ConfigurationCompat
import ru.evtatia.sdk.gui.gui.R

class StickerInverseView @JvmOverloads
constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    AppCompatImageView(context, attrs, defStyleAttr) {

    init {
        val array = context.theme.obtainStyledAttributes(attrs, R.styleable.ym_StickerView, defStyleAttr, 0)
        val stickerType = array.getInt(R.styleable.ym_StickerView_ym_sticker_type, 0)
        array.recycle()

        setImageResource(getStickerResource(stickerType))
    }

    private fun getStickerResource(stickerType: Int): Int {
        // Only the language of the first configured locale is used, so a device whose first locale
        // is "fr" falls back to the English variants.
        val language = ConfigurationCompat.getLocales(resources.configuration)[0].language
        return when (stickerType) {
            // Both localized types map "ru" to the Russian drawable and any other language to the
            // English one.
            StickerType.CASHBACK.ordinal -> when (language) {
                "en" -> R.drawable.ic_sticker_cashback_inverse_en
                "ru" -> R.drawable.ic_sticker_cashback_inverse_ru
                else -> R.drawable.ic_sticker_cashback_inverse_en
            }
            StickerType.OFFER.ordinal -> when (language) {
                "en" -> R.drawable.ic_sticker_offer_inverse_en
                "ru" -> R.drawable.ic_sticker_offer_inverse_ru
                else -> R.drawable.ic_sticker_offer_inverse_en
            }
            StickerType.CREDIT.ordinal -> R.drawable.ic_sticker_credit_inverse
            StickerType.PERCENT.ordinal -> R.drawable.ic_sticker_percent_inverse
            else -> R.drawable.ic_sticker_cashback_inverse_en
        }
    }
}
