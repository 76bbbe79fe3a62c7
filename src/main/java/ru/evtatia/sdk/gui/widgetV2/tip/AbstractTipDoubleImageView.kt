/*
 * Base card for tips that show a message between left and right icon containers. The constructor's
 * init block calls inflateLayout, initViews and readAttributes in that order, and subclasses hook
 * into each of the three. The views are looked up lazily, so inflateLayout must add ids message,
 * left_icon_container and right_icon_container before anything reads them. Background, ripple,
 * text appearance, message, max lines and enabled state come from the ym_TipView and TextInputView
 * attribute sets.
 */
package ru.evtatia.sdk.gui.widgetV2.tip

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import ru.evtatia.sdk.gui.gui.R
import ru.evtatia.sdk.gui.utils.extensions.applyRippleColor
import ru.evtatia.sdk.gui.utils.extensions.resolveColor
import ru.evtatia.sdk.gui.widget.BaseCardView
import ru.evtatia.sdk.gui.widget.text.TextBodyView

/**
 * Tip card with a message and icon containers on the left and right sides.
 */
abstract class AbstractTipDoubleImageView @JvmOverloads
constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    BaseCardView(context, attrs, defStyleAttr) {

    // Each lazy lookup runs on its first access, and that access is safe only once inflateLayout
    // has run.
    private val messageView: TextBodyView by lazy { findViewById(R.id.message) }
    protected val leftIconContainer: FrameLayout by lazy { findViewById(R.id.left_icon_container) }
    protected val rightIconContainer: FrameLayout by lazy { findViewById(R.id.right_icon_container) }

    /**
     * Background color of tip.
     */
    var background: Int = context.resolveColor(R.attr.colorCardTint)
        set(value) {
            field = value
            // Setting background reapplies the default ripple colour, which replaces any ripple
            // colour read from attributes.
            applyColors(field, ContextCompat.getColor(context, R.color.color_ripple))
        }

    /**
     * Message appearance of tip.
     */
    var messageAppearance: Int = R.style.Text_Body_Medium
        set(value) {
            // The initializer does not go through this setter, so Text_Body_Medium is only
            // recorded and not applied to messageView until a non-zero value is set.
            if (value != 0) {
                field = value
                TextViewCompat.setTextAppearance(messageView, value)
            }
        }

    /**
     * Message text of tip or null.
     */
    var message: CharSequence?
        get() = messageView.text
        set(value) {
            messageView.setText(value)
        }

    private fun applyColors(backgroundColor: Int, rippleColor: Int) {
        setCardBackgroundColor(backgroundColor)
        applyRippleColor(this@AbstractTipDoubleImageView, rippleColor)
    }

    /**
     * Method that inflate layout.
     */
    protected open fun inflateLayout() {
        View.inflate(context, R.layout.ym_tip_double_icon, this)
    }

    init {
        // Property initializers declared above this block have already run, so subclass overrides
        // called from here see the base fields but not the subclass's own initializers.
        inflateLayout()
        initViews()
        readAttributes(attrs, defStyleAttr)
    }

    /**
     * Method that read all attributes of tip.
     */
    protected open fun readAttributes(attrs: AttributeSet?, defStyleAttr: Int) {
        val array = context.theme.obtainStyledAttributes(attrs, R.styleable.ym_TipView, defStyleAttr, 0)
        applyTypedArray(array)
        array.recycle()

        val textInputArray = context.theme.obtainStyledAttributes(attrs, R.styleable.TextInputView, defStyleAttr, 0)
        // An absent android:maxLines defaults to Integer.MAX_VALUE, which leaves the number of
        // lines unlimited.
        messageView.setMaxLines(textInputArray.getInt(R.styleable.TextInputView_android_maxLines, Integer.MAX_VALUE))
        textInputArray.recycle()
    }

    protected open fun applyTypedArray(array: TypedArray) {
        applyColors(
            array.getColor(R.styleable.ym_TipView_ym_tip_background_color, context.resolveColor(R.attr.colorCardTint)),
            array.getColor(
                R.styleable.ym_TipView_ym_tip_background_ripple_color,
                ContextCompat.getColor(
                    context,
                    R.color.color_ripple
                )
            )
        )
        // A missing attribute yields 0, which the setter ignores.
        messageAppearance = array.getResourceId(R.styleable.ym_TipView_ym_tip_message_text_appearance, 0)
        message = array.getString(R.styleable.ym_TipView_ym_tip_message)
        // Assigning isEnabled calls the setEnabled override here and in any subclass, so subclass
        // views must already exist when this runs.
        isEnabled = array.getBoolean(R.styleable.ym_TipView_ym_tip_enabled, true)
    }

    /**
     * Method that init self views.
     */
    protected open fun initViews() = Unit

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // The message view follows the card's enabled state.
        messageView.isEnabled = enabled
    }

    /**
     * Function just to set action to left icon.
     */
    fun setLeftIconClickListener(listener: () -> Unit) {
        // Each call replaces the previous listener on the container.
        leftIconContainer.setOnClickListener {
            listener()
        }
    }

    /**
     * Function just to set action to right icon.
     */
    fun setRightIconClickListener(listener: () -> Unit) {
        rightIconContainer.setOnClickListener {
            listener()
        }
    }
}
