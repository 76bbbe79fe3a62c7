/*
 * Renders a small shopping card with a title and either an icon or an image in the same slot.
 * Construction inflates the layout, applies the theme colours, then reads the ym_ShoppingCard
 * attributes: first the icon type, which creates and places the icon view, and then the title,
 * icon and image. The icon and image setters switch between the two views, so whichever was set
 * last with a non-null drawable is the one shown. Height is measured with the width spec, as in
 * the shimmer card.
 */
package ru.evtatia.sdk.gui.widgetV2.shopping.card

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import ru.evtatia.sdk.gui.gui.R
import ru.evtatia.sdk.gui.utils.extensions.dimenPixelSize
import ru.evtatia.sdk.gui.utils.extensions.getTypedDrawable
import ru.evtatia.sdk.gui.utils.extensions.hide
import ru.evtatia.sdk.gui.utils.extensions.resolveColor
import ru.evtatia.sdk.gui.utils.extensions.setRippleColor
import ru.evtatia.sdk.gui.utils.extensions.show
import ru.evtatia.sdk.gui.utils.properties.ViewPropertyDelegate
import ru.evtatia.sdk.gui.widgetV2.image.AbstractIconImageView
import ru.evtatia.sdk.gui.widgetV2.image.IconVectorPrimaryView
import ru.evtatia.sdk.gui.widgetV2.image.IconVectorView

class ShoppingCardSmall
constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : ShoppingCardBaseSmall(context, attrs, defStyleAttr) {

    // These getters call findViewById on every access and keep nothing, so they only work after
    // the layout has been inflated.
    private val root: ConstraintLayout
        get() = findViewById(R.id.root)
    private val titleTextView: TextView
        get() = findViewById(R.id.shopping_card_title)
    private val imageImageView: ImageView
        get() = findViewById(R.id.shopping_card_image)
    // Assigned only by createIconView, which has to run before the icon or image setter reads it.
    private lateinit var iconImageView: AbstractIconImageView

    var title by ViewPropertyDelegate { titleTextView }
    // A non-null drawable shows the icon view and hides the image view, while null hides only the
    // icon view and leaves the image view as it was.
    var icon: Drawable? = null
        set(value) {
            field = value
            iconImageView.apply {
                value?.let {
                    setImage(it)
                    hide(imageImageView)
                    show(this)
                } ?: hide(this)
            }
        }
    // Mirrors the icon setter, so setting an image after an icon hides the icon.
    var image: Drawable? = null
        set(value) {
            field = value
            imageImageView.apply {
                value?.let {
                    setImageDrawable(it)
                    hide(iconImageView)
                    show(this)
                } ?: hide(this)
            }
        }

    init {
        View.inflate(context, R.layout.view_shopping_card_small, this)

        setCardBackgroundColor(context.resolveColor(R.attr.colorCardTint))
        setRippleColor(this@ShoppingCardSmall, ContextCompat.getColor(context, R.color.color_ripple))

        // defStyleAttr supplies theme defaults, and the array is recycled in finally even if
        // applying an attribute throws.
        val array = context.theme.obtainStyledAttributes(attrs, R.styleable.ym_ShoppingCard, defStyleAttr, 0)
        try {
            applyAttributes(array)
        } finally {
            array.recycle()
        }
    }

    private fun createIconView(iconType: Int) {
        when (iconType) {
            // The integer read from the attribute is matched against the enum ordinal, so 0
            // selects whichever IconType constant is declared first.
            IconType.PRIMARY.ordinal -> {
                iconImageView = IconVectorPrimaryView(context)
                iconImageView.setImageTintColor(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.color_type_inverse)))
            }
            IconType.VECTOR.ordinal -> iconImageView = IconVectorView(context)
        }
        // The view is added to the inflated root before the params are set so that the constraints
        // below can refer to that root.
        root.addView(iconImageView)
        iconImageView.layoutParams = ConstraintLayout.LayoutParams(
            dimenPixelSize(R.dimen.image_size),
            dimenPixelSize(R.dimen.image_size)
        ).apply {
            val padding = dimenPixelSize(R.dimen.shopping_card_small_padding)
            setMargins(padding, padding, padding, padding)

            // These constraints pin the icon to the bottom-end corner of the root, inset on every
            // side by the small card padding.
            bottomToBottom = root.id
            endToEnd = root.id
        }
        iconImageView.requestLayout()
    }


    private fun applyAttributes(array: TypedArray) {
        // The icon view has to exist before the icon and image setters run, because both setters
        // touch iconImageView.
        createIconView(array.getInt(R.styleable.ym_ShoppingCard_ym_shopping_card_icon_type, 0))
        title = array.getString(R.styleable.ym_ShoppingCard_ym_shopping_card_title)
        icon = array.getTypedDrawable(context, R.styleable.ym_ShoppingCard_ym_shopping_card_icon)
        image = array.getTypedDrawable(context, R.styleable.ym_ShoppingCard_ym_shopping_card_image)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }
}
