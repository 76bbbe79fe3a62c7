/*
 * Shows a swipeable set of images inside a flat rounded card, with a circle page indicator and a
 * bookmark icon on top. The init block styles the card, inflates the layout and then configures
 * the pager; every view getter does a findViewById lookup, so none of them work before that
 * inflation. Setting an adapter passes it to the pager and binds the indicator to that pager. The
 * bookmark state is kept only in the icon's enabled flag, and the click listener reports that
 * flag.
 */
package ru.evtatia.sdk.gui.widgetV2.pager.image

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import ru.evtatia.sdk.gui.gui.R
import ru.evtatia.sdk.gui.utils.extensions.resolveColorAttr
import ru.evtatia.sdk.gui.utils.extensions.setViewVisible
import ru.evtatia.sdk.gui.widget.BaseCardView
import ru.evtatia.sdk.gui.widget.pager.CirclePageIndicator
import ru.evtatia.sdk.gui.widgetV2.image.IconVectorSmallView

class ImageViewPager(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : BaseCardView(context, attrs, defStyleAttr) {

    private val pageIndicator: CirclePageIndicator get() = findViewById(R.id.page_indicator)
    private val viewPager: ViewPager2 get() = findViewById(R.id.image_view_pager)
    private val bookmarkIconLayout: View get() = findViewById(R.id.bookmark_icon_layout)
    private val bookmarkIconView: IconVectorSmallView get() = findViewById(R.id.bookmark_icon_view)

    // The adapter is handed to the pager and not kept here
    var adapter: ImagePagerAdapter?
        get() = null
        set(value) {
            // The pager receives the adapter before the indicator is bound, so the indicator is
            // bound to a pager that already holds this adapter; reading the property back always
            // gives null.
            viewPager.adapter = value
            pageIndicator.setViewPager(viewPager)
        }

    /**
     * The state lives in the icon's enabled flag, and the accessibility text is switched to match:
     * true reads as remove from wishlist, false as add to wishlist.
     */
    var isBookmarkEnabled: Boolean
        get() {
            return bookmarkIconView.isEnabled
        }
        set(value) {
            if (value) {
                bookmarkIconView.contentDescription = context.getString(R.string.shopping_card_medium_remove_from_wishlist)
            } else {
                bookmarkIconView.contentDescription = context.getString(R.string.shopping_card_medium_add_to_wishlist)
            }
            bookmarkIconView.isEnabled = value
        }

    var bookmarkListener: ((Boolean) -> Unit)? = null
        set(value) {
            field = value
            // Each assignment replaces the click listener on the icon layout. The null check uses
            // the value captured here, while the call uses the current field and passes the
            // bookmark state read at click time. Assigning null leaves a listener that does
            // nothing.
            bookmarkIconLayout.setOnClickListener {
                if (value != null) {
                    bookmarkListener?.invoke(isBookmarkEnabled)
                }
            }
        }


    fun setPagerIndicatorVisible(isVisible: Boolean) {
        pageIndicator.setViewVisible(isVisible)
    }

    private fun initCard() {
        setCardBackgroundColor(resolveColorAttr(context, R.attr.colorCardTint))
        cardElevation = 0f
        radius = context.resources.getDimension(R.dimen.ym_spaceL)
    }

    init {
        initCard()
        View.inflate(context, R.layout.view_image_view_pager, this)

        viewPager.apply {
            // ViewPager2 keeps this many pages, here 2, built on each side of the visible page.
            offscreenPageLimit = PAGER_PREVIEWS_LIMIT
        }
    }

    companion object {
        private const val PAGER_PREVIEWS_LIMIT = 2
    }
}
