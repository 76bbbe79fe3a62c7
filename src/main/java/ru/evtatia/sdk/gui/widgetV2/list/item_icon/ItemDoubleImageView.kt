/*
 * Builds a list row from an inflated layout with a title, a subtitle and two frame containers,
 * each filled with an icon view from an overridable factory method. Construction runs in
 * declaration order: the first init inflates the layout and fills the containers, then the
 * property initializers run, then the second init reads styled attributes and passes them through
 * the property setters. The setters for images, badges and tint forward to the two icon views, so
 * those views must exist before any setter is used. The image setters also show or hide the
 * container around each icon.
 */
package ru.evtatia.sdk.gui.widgetV2.list.item_icon

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import ru.evtatia.sdk.gui.gui.R
import ru.evtatia.sdk.gui.utils.extensions.applyText
import ru.evtatia.sdk.gui.utils.extensions.getDrawable
import ru.evtatia.sdk.gui.utils.extensions.setVisible
import ru.evtatia.sdk.gui.utils.properties.AppearanceDelegate
import ru.evtatia.sdk.gui.widget.text.TextBodyView
import ru.evtatia.sdk.gui.widget.text.TextCaption1View
import ru.evtatia.sdk.gui.widgetV2.image.AbstractIconImageView
import ru.evtatia.sdk.gui.widgetV2.image.IconImageRoundView
import ru.evtatia.sdk.gui.widgetV2.image.SmallIconImageView

/**
 * Simple list item with a title, subtitle and two images.
 */
open class ItemDoubleImageView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * The view is looked up on first access. The first init makes sure that access comes only
     * after the layout is inflated.
     */
    protected val leftIconContainer: FrameLayout by lazy { findViewById<FrameLayout>(R.id.left_image_container) }

    protected val rightIconContainer: FrameLayout by lazy { findViewById<FrameLayout>(R.id.right_image_container) }

    private val titleView by lazy { findViewById<TextBodyView>(R.id.title) }

    private val subTitleView by lazy { findViewById<TextCaption1View>(R.id.sub_title) }

    open var titleAppearance: Int by AppearanceDelegate { titleView }

    open var subtitleAppearance: Int by AppearanceDelegate { subTitleView }

    private lateinit var leftImageView: AbstractIconImageView

    private lateinit var rightImageView: AbstractIconImageView

    /**
     * Zero or a negative value removes the limit. For example, 0 sets Int.MAX_VALUE on the text
     * view, while this property still reports 0.
     */
    var titleMaxLines: Int = 2
        set(value) {
            titleView.maxLines = if (value > 0) value else Int.MAX_VALUE
            field = value
        }

    /**
     * This must run before the attribute init below, because the setters called from
     * applyAttributes use the lateinit icon views.
     */
    init {
        inflateLayout()
        setupImageViews()
    }

    protected open fun inflateLayout() {
        inflate(context, R.layout.ym_gui_item_double_image, this)
    }

    open fun createLeftImageView(): AbstractIconImageView {
        return IconImageRoundView(context)
    }

    open fun createRightImageView(): AbstractIconImageView {
        return SmallIconImageView(context)
    }

    fun setLeftIconClickListener(listener: () -> Unit) {
        leftImageView.setOnClickListener { listener.invoke() }
    }

    fun setRightIconClickListener(listener: () -> Unit) {
        rightImageView.setOnClickListener { listener.invoke() }
    }

    open var leftImage: Drawable?
        get() = leftImageView.getImage()
        set(value) {
            // A null image hides the whole container, so the row lays out without that slot. Any
            // drawable shows the container again.
            leftIconContainer.setVisible(value != null)
            leftImageView.setImage(value)
        }

    open var title: CharSequence?
        get() = titleView.text
        set(value) {
            titleView.text = value
        }

    open var subTitle: CharSequence?
        get() = subTitleView.text
        set(value) {
            subTitleView.applyText(value)
        }

    open var badge: Drawable? = null
        set(value) {
            field = value
            // Badges go only to the left icon view. The stored field exists so the getter can
            // return the last value set.
            leftImageView.setBadge(value)
        }

    open var leftNotifyBadge: Drawable? = null
        set(value) {
            field = value
            leftImageView.setNotifyBadge(value)
        }

    open var rightImage: Drawable?
        get() = rightImageView.getImage()
        set(value) {
            rightIconContainer.setVisible(value != null)
            rightImageView.setImage(value)
        }

    open var rightBadge: Drawable? = null
        set(value) {
            field = value
            rightImageView.setBadge(value)
        }
    open var rightIconTint: ColorStateList? = null
        set(value) {
            field = value
            // The tint is applied only to the right icon. The left icon view never receives it.
            rightImageView.setImageTintColor(rightIconTint)
        }

    open var rightNotifyBadge: Drawable? = null
        set(value) {
            field = value
            rightImageView.setNotifyBadge(value)
        }

    /**
     * Runs after the property initializers above, so the values read from attributes are kept.
     */
    init {
        applyAttributes(attrs, defStyleAttr)
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // Only the two text views are dimmed, to 30% opacity. The icon views keep their alpha.
        val alpha = if (enabled) 1f else 0.3f
        titleView.alpha = alpha
        subTitleView.alpha = alpha
    }

    protected open fun applyAttributes(attrs: AttributeSet?, defStyleAttr: Int) {
        // This replaces any existing layout params, so the row fills its parent's width and wraps
        // its height until a parent assigns its own params.
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        minHeight = resources.getDimensionPixelSize(R.dimen.item_min_height_normal)
        //read xml attributes
        context.theme.obtainStyledAttributes(attrs, R.styleable.ym_ListItem, defStyleAttr, 0).apply {
            applyTypedArray(this)
            recycle()
        }
    }

    protected open fun applyTypedArray(array: TypedArray) {
       array.run {
            // getResourceId returns -1 when the appearance attribute is absent.
            titleAppearance = getResourceId(R.styleable.ym_ListItem_ym_TitleTextAppearance, -1)

            subtitleAppearance = getResourceId(R.styleable.ym_ListItem_ym_SubtitleTextAppearance, -1)
            titleMaxLines = getInt(R.styleable.ym_ListItem_ym_title_maxLines, 2)

            title = getText(R.styleable.ym_ListItem_ym_title)
            subTitle = getText(R.styleable.ym_ListItem_ym_subtitle)

            // A missing attribute yields null here, and the setter then hides the left container.
            // The image is set before its badges.
            leftImage = getDrawable(context, R.styleable.ym_ListItem_ym_leftIcon)
            badge = getDrawable(context, R.styleable.ym_ListItem_ym_badge)
            leftNotifyBadge = getDrawable(context, R.styleable.ym_ListItem_ym_notifyBadge)

            rightImage = getDrawable(context, R.styleable.ym_ListItem_ym_rightIcon)
            rightIconTint = getColorStateList(R.styleable.ym_ListItem_ym_rightIconTintColor)
            rightBadge = getDrawable(context, R.styleable.ym_ListItem_ym_right_badge)
            rightNotifyBadge = getDrawable(context, R.styleable.ym_ListItem_ym_notifyRightBadge)

            //send enabled as property for enabled help
            val enabled = getBoolean(R.styleable.ym_ListItem_ym_item_enabled, true)
            // This goes through the setEnabled override, so a false value dims the title and
            // subtitle during construction.
            isEnabled = enabled
        }
    }

    /**
     * This must follow inflateLayout, because both containers are found in the inflated layout.
     */
    protected open fun setupImageViews() {
        leftImageView = createLeftImageView()
        leftIconContainer.addView(leftImageView)

        rightImageView = createRightImageView().apply {
            // rightIconTint is still null at this point, because this runs in the first init
            // before any attribute is read. The tint from attributes arrives later through the
            // rightIconTint setter.
            setImageTintColor(rightIconTint)
        }
        rightIconContainer.addView(rightImageView)
    }
}
