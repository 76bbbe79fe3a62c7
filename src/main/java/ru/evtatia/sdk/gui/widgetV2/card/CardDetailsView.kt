/*
 * Fixed-size card preview that builds its children lazily. The card number text, expiry date text
 * and progress spinner are each created on first use and found again through a string tag; the two
 * texts are removed when set to null. onMeasure ignores the parent's constraints and forces
 * cards_card_width by cards_card_height. Text appearance is chosen from cardStyle only when a text
 * view is created, and textColor recolours only the text views that exist at that moment, so the
 * order of assignments decides how the card looks.
 */
package ru.evtatia.sdk.gui.widgetV2.card

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.cardview.widget.CardView
import androidx.core.widget.TextViewCompat
import ru.evtatia.sdk.gui.gui.R
import ru.evtatia.sdk.gui.utils.extensions.dimenPx
import ru.evtatia.sdk.gui.utils.extensions.setVisible
import ru.evtatia.sdk.gui.widget.text.TextBodyView

internal class CardDetailsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CardView(context, attrs, defStyleAttr) {

    /**
     * Tags let each setter find the child it created earlier with findViewWithTag instead of
     * adding another one per call.
     */
    companion object {
        private const val CARD_NUMBER_TEXT_TAG = "TAG.CARD_NUMBER_TEXT"
        private const val CARD_EXPIRY_DATE_TAG = "TAG.CARD_EXPIRY_DATE"
        private const val BANK_LOGO_ICON_TAG = "TAG.BANK_LOGO_ICON"
        private const val PROGRESS_TAG = "TAG.PROGRESS"
    }

    /**
     * Read once at construction; onMeasure applies them as exact sizes.
     */
    private val cardWidth = resources.getDimensionPixelSize(R.dimen.cards_card_width)
    private val cardHeight = resources.getDimensionPixelSize(R.dimen.cards_card_height)
    private val bankLogoHeight = resources.getDimensionPixelSize(R.dimen.cards_card_bank_logo_height)

    var cardNumber: CharSequence? = null
        set(value) {
            field = value
            if (value != null) {
                // On later assignments the tagged view is reused and only its text and description
                // change, so the styling and margins below apply once.
                val view: TextBodyView = findViewWithTag(CARD_NUMBER_TEXT_TAG)
                    ?: TextBodyView(context).also { countView ->
                        countView.tag = CARD_NUMBER_TEXT_TAG
                        if (cardStyle == CardStyle.LIGHT) {
                            TextViewCompat.setTextAppearance(countView, R.style.Cards_Text_Body_Medium_CardDetails)
                        } else {
                            TextViewCompat.setTextAppearance(countView, R.style.Cards_Text_Body_Medium_CardDetails_Inverse)
                        }
                        // CardView is a FrameLayout, so these are frame params: end edge,
                        // vertically centered, with ym_spaceS as the right margin.
                        val params = LayoutParams(
                            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                            Gravity.END or Gravity.CENTER_VERTICAL
                        ).apply {
                            setMargins(0, 0, countView.dimenPx(R.dimen.ym_spaceS), 0)
                        }
                        addView(countView, params)
                    }
                // Only the last four trimmed characters survive, e.g. "1234 5678 9012 3456" shows
                // as the bullet prefix plus "3456".
                view.text = CardNumberFormatter.formatMasked(value.toString())
                // The last four characters are spaced out, so "3456" is passed as "3 4 5 6".
                view.contentDescription = view.context.getString(
                    R.string.info_card_image_number,
                    CardNumberFormatter.formatLastFour(value.toString()).toList().joinToString(" ")
                )
            } else {
                // Dropping the view means a later non-null value rebuilds and restyles it.
                removeView(findViewWithTag(CARD_NUMBER_TEXT_TAG))
            }
        }

    var cardExpiryDate: String? = null
        set(value) {
            field = value
            if (value != null) {
                val view: TextBodyView = findViewWithTag(CARD_EXPIRY_DATE_TAG)
                    ?: TextBodyView(context).also { expiryDateView ->
                        expiryDateView.tag = CARD_EXPIRY_DATE_TAG
                        if (cardStyle == CardStyle.LIGHT) {
                            TextViewCompat.setTextAppearance(expiryDateView, R.style.Cards_Text_Body_Medium_CardDetails)
                        } else {
                            TextViewCompat.setTextAppearance(expiryDateView, R.style.Cards_Text_Body_Medium_CardDetails_Inverse)
                        }
                        // Follows setTextAppearance so the caption size, in pixels, wins over any
                        // size the appearance style sets.
                        expiryDateView.setTextSize(
                            TypedValue.COMPLEX_UNIT_PX,
                            expiryDateView.resources.getDimensionPixelSize(R.dimen.ym_text_caption1).toFloat()
                        )
                        val margin = expiryDateView.dimenPx(R.dimen.ym_spaceS)
                        // No horizontal gravity is given, so the frame places it at the left edge,
                        // bottom-aligned, inset by ym_spaceS on the left and bottom.
                        val params = LayoutParams(
                            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                            Gravity.BOTTOM
                        ).apply {
                            setMargins(margin, 0, 0, margin)
                        }
                        addView(expiryDateView, params)
                    }
                view.text = value
                view.contentDescription = view.context.getString(
                    R.string.info_card_image_expiry_date,
                    cardExpiryLabel
                )
            } else {
                removeView(findViewWithTag(CARD_EXPIRY_DATE_TAG))
            }
        }

    /**
     * The spinner is created on the first assignment even when it is false, then only shown or
     * hidden; it is never removed.
     */
    var progress = false
        set(value) {
            field = value
            val progressView = findViewWithTag<ProgressBar>(PROGRESS_TAG) ?: ProgressBar(context).also {
                it.tag = PROGRESS_TAG
                it.isIndeterminate = true

                addView(
                    it,
                    LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER)
                )
            }
            progressView.setVisible(value)
        }

    private var cardStyle: CardStyle = CardStyle.DARK

    private var cardExpiryLabel: String? = null

    /**
     * Null leaves current colors as they are; text views created after this keep their appearance
     * color until textColor is assigned again.
     */
    var textColor: Int? = null
        set(value) {
            field = value
            if (value == null) {
                return
            }
            val textColor = value

            // The safe cast skips any non-TextBodyView that happens to carry the same tag.
            findViewWithTag<View>(CARD_NUMBER_TEXT_TAG)?.let { textBodyView ->
                (textBodyView as? TextBodyView)?.setTextColor(textColor)
            }

            findViewWithTag<View>(CARD_EXPIRY_DATE_TAG)?.let { textBodyView ->
                (textBodyView as? TextBodyView)?.setTextColor(textColor)
            }
        }

    /**
     * No shadow and a transparent fill, so only the children and the ym_radiusS corners show.
     */
    init {
        cardElevation = 0f
        background = ColorDrawable(Color.TRANSPARENT)

        context.resources.getDimension(R.dimen.ym_radiusS).also {
            radius = it
        }
    }

    /**
     * Both incoming specs are discarded, so match_parent or wrap_content from the parent has no
     * effect on the size.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(cardWidth, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(cardHeight, MeasureSpec.EXACTLY)
        )
    }

    fun setCardViewModel(model: CardViewModel) {
        throw NullPointerException()
    }

    private fun setBankLogoImage(value: Drawable?) {
        if (value != null) {
            val imageView = findViewWithTag<ImageView>(BANK_LOGO_ICON_TAG) ?: ImageView(context).also {
                it.tag = BANK_LOGO_ICON_TAG
                it.scaleType = ImageView.ScaleType.FIT_START

                val params = LayoutParams(LayoutParams.WRAP_CONTENT, bankLogoHeight, Gravity.START or Gravity.TOP)
                val margin = it.resources.getDimensionPixelOffset(R.dimen.ym_spaceXS)
                params.setMargins(margin, margin, 0, 0)

                addView(
                    it,
                    params
                )
            }

            imageView.setImageDrawable(value)
        } else {
            removeView(findViewWithTag(BANK_LOGO_ICON_TAG))
        }
    }
}
