/*
 * Shows a bonus count in a text view beside an icon, with both children taken from the layout
 * inflated in init. Values pass through formatBonusValue, which maps blank input or "0" to
 * emptyValue and groups longer strings by three characters. The icon view hides whenever the shown
 * text equals emptyValue.
 */
package ru.evtatia.sdk.gui.widget.chip

import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import java.math.BigDecimal
import k.a_2
import ru.evtatia.sdk.gui.gui.R
import ru.evtatia.sdk.gui.utils.extensions.getDrawable
import ru.evtatia.sdk.gui.utils.extensions.hide
import ru.evtatia.sdk.gui.utils.extensions.show

/**
 * View showing a bonuses value next to an icon.
 */

internal class BonusesView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = R.attr.ym_bonusesViewChip
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * A null drawable calls hide() on this whole view, not on the icon view.
     */
    var icon: Drawable? = a_2.b(context, R.drawable.ic_bonuses)
        set(value) {
            field = value
            if (value != null) {
                bonusesIconView.setImageDrawable(value)
            } else {
                hide()
            }
        }

    var emptyValue: String? = null
    var value: String? = null
        set(value) {
            field = value
            // A value equal to emptyValue shows verbatim; other values are formatted, e.g. "12345"
            // becomes "123 45".
            val valueToSet = if (value == emptyValue) {
                value
            } else {
                value.formatBonusValue()
            }

            if (valueToSet == emptyValue) {
                bonusesIconView.hide()
            } else {
                bonusesIconView.show()
            }

            // A null result, as for null input with no emptyValue, keeps the previous text.
            valueToSet?.let {
                bonusesCountText.text = valueToSet
            }
        }

    init {
        inflate(context, R.layout.ym_bonuses, this)

        context.theme.obtainStyledAttributes(attrs, R.styleable.ym_Bonuses, defStyleAttr, 0).apply {
            applyAttributes(this)
            recycle()
        }
    }

    private fun String?.formatBonusValue(): String? {
        return when {
            this.isNullOrBlank() -> emptyValue
            // Only the exact string "0" matches; "0.00" is grouped like any other value.
            this == BigDecimal.ZERO.toString() -> emptyValue
            // Groups run from the left, so "1000" becomes "100 0"; the length test counts
            // untrimmed characters, so " 12 " comes back as "12".
            this != null && this.length > 3 -> this.trim().chunked(3).joinToString(" ").trim()
            else -> this
        }
    }

    private fun applyAttributes(a: TypedArray) {
        // Read before the value attribute so its comparisons use the styled emptyValue.
        a.getString(R.styleable.ym_Bonuses_ym_bonuses_empty_value)?.let {
            emptyValue = it
        }

        a.getDrawable(context, R.styleable.ym_Bonuses_ym_bonuses_icon)?.let {
            icon = it
        }

        a.getString(R.styleable.ym_Bonuses_ym_bonuses_value)?.let {
            value = it.formatBonusValue()

            if (value == emptyValue) {
                bonusesIconView.hide()
            } else {
                bonusesIconView.show()
            }
        }
    }

    /**
     * Found by id on each access, so only usable after init inflates the layout.
     */
    private val bonusesCountText
        get() =
            findViewById<AppCompatTextView>(R.id.ym_bonuses_value)

    private val bonusesIconView
        get() =
            findViewById<ImageView>(R.id.ym_bonuses_icon)
}
