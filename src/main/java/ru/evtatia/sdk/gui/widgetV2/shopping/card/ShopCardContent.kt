/*
 * Shows a small shopping card that displays either a picture or an icon, filled from the
 * ym_ShoppingCard styled attributes. The init block inflates the layout, styles the card and then
 * reads the attributes. The icon type picks which icon view class is built and added to the root,
 * and only then are the icon and image drawables applied. The icon and image setters each show
 * their own view and hide the other, so the non-null one set last is the one visible. Measurement
 * reuses the width spec for the height.
 */
package ru.evtatia.sdk.gui.widgetV2.shopping.card

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import ru.evtatia.sdk.gui.gui.R
import ru.evtatia.sdk.gui.utils.extensions.getDrawableFromTypedArray
import ru.evtatia.sdk.gui.utils.extensions.hideView
import ru.evtatia.sdk.gui.utils.extensions.resolveColorAttr
import ru.evtatia.sdk.gui.utils.extensions.setRippleColor
import ru.evtatia.sdk.gui.utils.extensions.showView
import ru.evtatia.sdk.gui.widgetV2.image.AbstractIconImageView
import ru.evtatia.sdk.gui.widgetV2.image.IconVectorPrimaryView
import ru.evtatia.sdk.gui.widgetV2.image.IconVectorView

class ShopCardContent(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : ShoppingCardBaseSmall(context, attrs, defStyleAttr) {

    private val imageImageView: ImageView get() = findViewById(R.id.shopping_card_image)
    /**
     * Assigned only in createIconView, which runs from init before the icon setter first touches
     * it.
     */
    private lateinit var iconImageView: AbstractIconImageView
    private val root: ConstraintLayout get() = findViewById(R.id.root)

    var icon: Drawable? = null
        set(value) {
            field = value
            // A non-null icon is drawn and shown and the picture is hidden. Null hides only the
            // icon and leaves the picture view as it was. For example, icon = d followed by image
            // = null ends with the icon shown and the picture hidden.
            when {
                value != null -> {
                    iconImageView.setImage(value)
                    imageImageView.hideView()
                    iconImageView.showView()
                }
                else -> iconImageView.hideView()
            }
        }

    var image: Drawable? = null
        set(value) {
            field = value
            // This mirrors the icon setter. Because applyAttributes sets the icon first and the
            // image second, a card given both attributes ends up showing the image.
            when {
                value != null -> {
                    imageImageView.setImageDrawable(value)
                    iconImageView.hideView()
                    imageImageView.showView()
                }
                else -> imageImageView.hideView()
            }
        }

    var backroundColor: Int? = null
        set(value) {
            field = value
            root.run {
                // Null leaves the root's current background in place rather than clearing it.
                if (value != null) setBackgroundColor(value)
            }
        }


    init {
        inflate(context, R.layout.view_shop_card_content, this)
        setCardBackgroundColor(resolveColorAttr(context, R.attr.colorCardTint))
        setRippleColor(this, ContextCompat.getColor(context, R.color.color_ripple))

        val typedArray = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.ym_ShoppingCard,
            defStyleAttr,
            0
        )
        // The TypedArray is recycled in finally, even if reading the attributes throws.
        try {
            applyAttributes(typedArray)
        } finally {
            typedArray.recycle()
        }
    }

    private fun createIconView(iconType: Int) {
        // The styled int is compared with IconType ordinals. PRIMARY gets a view tinted with the
        // inverse type color, and VECTOR gets a plain vector view.
        when (iconType) {
            IconType.PRIMARY.ordinal -> {
                iconImageView = IconVectorPrimaryView(context).apply {
                    setImageTintColor(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.color_type_inverse)))
                }
            }

            IconType.VECTOR.ordinal -> {
                iconImageView = IconVectorView(context)
            }
        }
        root.addView(iconImageView)
        // The icon fills the root with side margins of space2XS and top and bottom margins of
        // spaceM, in the order left, top, right, bottom.
        iconImageView.layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.MATCH_PARENT
        ).apply {
            setMargins(
                resources.getDimensionPixelSize(R.dimen.ym_space2XS),
                resources.getDimensionPixelSize(R.dimen.ym_spaceM),
                resources.getDimensionPixelSize(R.dimen.ym_space2XS),
                resources.getDimensionPixelSize(R.dimen.ym_spaceM)
            )
        }
        iconImageView.requestLayout()
    }

    private fun applyAttributes(typedArray: TypedArray) {
        // The icon view has to exist before the icon setter runs, because that setter uses the
        // lateinit field.
        createIconView(typedArray.getInt(R.styleable.ym_ShoppingCard_ym_shopping_card_icon_type, 0))
        icon = typedArray.getDrawableFromTypedArray(context, R.styleable.ym_ShoppingCard_ym_shopping_card_icon)
        image = typedArray.getDrawableFromTypedArray(context, R.styleable.ym_ShoppingCard_ym_shopping_card_image)
    }

    // Measures the height from the width to keep the card square
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Both specs are the same, so an EXACTLY 300px width yields a 300 by 300 card, and an
        // AT_MOST width caps the height at the same bound.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }
}
