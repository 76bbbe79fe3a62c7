/*
 * Shows a medium product card with a photo or placeholder, a title, a value, advertising text,
 * three stickers and a bookmark. The init block inflates the layout, styles the card and then
 * applies the title, value and image from the ym_ShoppingCard attributes through their setters. A
 * single placeholder view serves both the no-photo camera icon and the link-mode icon, so both the
 * image setter and setLink rewrite it. The bookmark state is the bookmark image's enabled flag,
 * and setEnabled is overridden to hide the bookmark and dim the card.
 */
package ru.evtatia.sdk.gui.widgetV2.shopping.card

import android.content.Context
import android.graphics.drawable.Drawable
import android.content.res.TypedArray
import android.util.AttributeSet
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import ru.evtatia.sdk.gui.gui.R
import ru.evtatia.sdk.gui.utils.extensions.getDrawableFromTypedArray
import ru.evtatia.sdk.gui.utils.extensions.hideView
import ru.evtatia.sdk.gui.utils.extensions.resolveColorAttr
import ru.evtatia.sdk.gui.utils.extensions.setRippleColor
import ru.evtatia.sdk.gui.utils.extensions.showView
import ru.evtatia.sdk.gui.widget.text.TextCaption1View
import ru.evtatia.sdk.gui.widget.text.TextCaption2View
import ru.evtatia.sdk.gui.widgetV2.sticker.StickerView

class ShoppingCardMedium(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : ShoppingCardBaseMedium(context, attrs, defStyleAttr) {

    /**
     * Each getter does a findViewById lookup on every access, so all of them depend on the inflate
     * call in init.
     */
    private val advertisingTextView: TextCaption2View get() = findViewById(R.id.advertisingTextView)
    private val photoImageView: AppCompatImageView get() = findViewById(R.id.photoImageView)
    private val photoPlaceholderImageView: AppCompatImageView get() = findViewById(R.id.photoPlaceholderImageView)
    private val bookmarkImageView: AppCompatImageView get() = findViewById(R.id.bookmarkImageView)
    private val titleTextView: TextCaption1View get() = findViewById(R.id.titleTextView)
    private val valueTextView: TextCaption1View get() = findViewById(R.id.valueTextView)
    private val offerStickerView: StickerView get() = findViewById(R.id.offerStickerView)
    private val creditStickerView: StickerView get() = findViewById(R.id.creditStickerView)
    private val percentStickerView: StickerView get() = findViewById(R.id.percentStickerView)

    var image: Drawable? = null
        set(value) {
            field = value
            // Null shows the placeholder with the camera icon. A non-null image shows the photo
            // and hides the placeholder even when link mode is on, because linkMode is not checked
            // here.
            photoImageView.setImageDrawable(value)
            if (value != null) {
                photoImageView.showView()
                photoPlaceholderImageView.hideView()
            } else {
                photoImageView.hideView()
                photoPlaceholderImageView.apply {
                    setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.ic_camera_l))
                }.showView()
            }
        }

    var title: String? = null
        set(value) {
            field = value
            titleTextView.text = value
        }

    var value: String? = null
        set(value) {
            field = value
            valueTextView.text = value
        }

    var bookmarkListener: ((Boolean) -> Unit)? = null
        set(value) {
            field = value
            // Each assignment replaces the click listener. The captured value gates the call, the
            // current field is invoked, and the bookmark state is read at click time.
            bookmarkLayout.setOnClickListener {
                if (value != null) {
                    bookmarkListener?.invoke(isBookmarkEnabled)
                }
            }
        }

    var advertisingText: String? = null
        set(value) {
            field = value
            advertisingTextView.text = value
        }

    var advertisingListener: (() -> Unit)? = null
        set(value) {
            field = value
            // The text is made clickable even when null is assigned, in which case a click does
            // nothing.
            advertisingTextView.isClickable = true
            advertisingTextView.setOnClickListener {
                if (value != null) {
                    advertisingListener?.invoke()
                }
            }
        }

    /**
     * The bookmark state is stored only as the image's enabled flag, and the content description
     * is swapped to match: true reads as remove from wishlist, false as add.
     */
    var isBookmarkEnabled: Boolean
        get() {
            return bookmarkImageView.isEnabled
        }
        set(value) {
            if (value) {
                bookmarkImageView.contentDescription = context.getString(R.string.shopping_card_medium_remove_from_wishlist)
            } else {
                bookmarkImageView.contentDescription = context.getString(R.string.shopping_card_medium_add_to_wishlist)
            }
            bookmarkImageView.isEnabled = value
        }

    /**
     * Each sticker setter records its flag and then shows or hides its sticker view.
     */
    fun setCreditVisible(value: Boolean) {
        creditVisible = value
        if (value) creditStickerView.showView() else creditStickerView.hideView()
    }

    fun setOfferVisible(value: Boolean) {
        offerVisible = value
        if (value) offerStickerView.showView() else offerStickerView.hideView()
    }

    fun setPercentVisible(value: Boolean) {
        percentVisible = value
        if (value) percentStickerView.showView() else percentStickerView.hideView()
    }

    /**
     * Link mode hides the photo, colors the value with the accent and shows the placeholder with a
     * tinted link icon.
     */
    fun setLink(value: Boolean) {
        linkMode = value

        if (value) {
            photoImageView.hideView()
            valueTextView.setTextColor(resolveColorAttr(context, R.attr.colorAccent))
            photoPlaceholderImageView.apply {
                setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.ic_link))
                setColorFilter(resolveColorAttr(context, R.attr.colorAccent))
            }.showView()
        } else {
            // When leaving link mode, the photo view is shown again and the filter is cleared.
            // With an image present the placeholder is hidden. With no image, the placeholder
            // stays visible and only its drawable goes back to the camera icon.
            photoImageView.showView()
            valueTextView.setTextColor(ContextCompat.getColor(context, R.color.color_type_primary))
            photoPlaceholderImageView.apply {
                clearColorFilter()
                if (image != null) {
                    hideView()
                } else {
                    setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.ic_camera_l))
                }
            }
        }
    }

    // Only toggles the bookmark and dims the card, the view itself stays enabled
    override fun setEnabled(enabled: Boolean) {
        setBookmarkVisible(enabled)
        // For example, false hides the bookmark layout and sets alpha to 0.3, while true shows it
        // again at 1.0.
        alpha = if (enabled) ENABLED_ALPHA else DISABLED_ALPHA
    }

    private var offerVisible: Boolean = false
    private var creditVisible: Boolean = false
    private var percentVisible: Boolean = false
    private var linkMode: Boolean = false


    init {
        inflate(context, R.layout.view_shopping_card_medium, this)
        setCardBackgroundColor(resolveColorAttr(context, R.attr.colorCardTint))
        setRippleColor(this, ContextCompat.getColor(context, R.color.color_ripple))

        val typedArray = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.ym_ShoppingCard,
            defStyleAttr,
            0
        )
        // The TypedArray is recycled in finally, even if applying the attributes throws.
        try {
            applyAttributes(typedArray)
        } finally {
            typedArray.recycle()
        }
    }

    private fun applyAttributes(typedArray: TypedArray) {
        title = typedArray.getString(R.styleable.ym_ShoppingCard_ym_shopping_card_title)
        value = typedArray.getString(R.styleable.ym_ShoppingCard_ym_shopping_card_value)
        // The image goes through its setter, so a missing attribute gives null and the camera
        // placeholder.
        image = typedArray.getDrawableFromTypedArray(context, R.styleable.ym_ShoppingCard_ym_shopping_card_image)
    }

    companion object {
        private const val ENABLED_ALPHA = 1f
        private const val DISABLED_ALPHA = 0.3f
    }
}
