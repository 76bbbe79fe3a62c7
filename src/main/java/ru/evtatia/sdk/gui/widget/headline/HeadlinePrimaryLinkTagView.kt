/*
 * Headline row pairing a link text with an optional tag button, both found by id in the layout
 * that inflateContent inflates. The init block inflates first, then applies ym_HeadLine attributes
 * for minimum height, text appearance, link text, tag text and max lines. setTag keeps tagText and
 * the button's visibility together, and clicks on the row and on the tag go to separate
 * ClickListener2 methods.
 */
package ru.evtatia.sdk.gui.widget.headline

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.TextViewCompat
import ru.evtatia.sdk.gui.gui.R
import ru.evtatia.sdk.gui.utils.extensions.hide
import ru.evtatia.sdk.gui.utils.extensions.show
import ru.evtatia.sdk.gui.widget.button.TagButtonView

open class HeadlinePrimaryLinkTagView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int = R.attr.ym_headlinePrimaryLinkTag
) : ConstraintLayout(context, attrs, defStyleAttr) {

    var link: CharSequence
        get() = linkView.text
        set(value) {
            linkView.text = value
        }

    private var tagText: CharSequence? = null

    val tag: CharSequence?
        get() { return tagText }

    init {
        // Must run before the attributes below, which write into the inflated children; an
        // override runs before the subclass's own properties are initialized.
        inflateContent()

        context.theme.obtainStyledAttributes(attrs, R.styleable.ym_HeadLine, defStyleAttr, 0).apply {
            getDimensionPixelSize(R.styleable.ym_HeadLine_ym_HeadlineHeight, 0).let {
                if (it > 0) {
                    minHeight = it
                }
            }

            getResourceId(R.styleable.ym_HeadLine_ym_HeadlineAppearance, 0).let {
                if (it != 0) {
                    TextViewCompat.setTextAppearance(linkView, it)
                }
            }

            getString(R.styleable.ym_HeadLine_ym_headline)?.let {
                link = it
            }

            // Called even when the attribute is absent, so a missing tag hides the button.
            setTag(getString(R.styleable.ym_HeadLine_ym_action))

            // Defaults to no line limit.
            getInteger(R.styleable.ym_HeadLine_ym_HeadlineTitleMaxLines, Int.MAX_VALUE).let {
                linkView.maxLines = it
            }

            recycle()
        }
    }

    /**
     * Overrides must inflate children with ids link and tag, or the lookups return null.
     */
    protected open fun inflateContent() {
        inflate(context, R.layout.ym_gui_headline_primary_link_tag, this)
    }

    fun setOnClickListener(listener: ClickListener2) {
        setOnClickListener { listener.onLinkClick() }
        tagView.setOnClickListener { listener.onTagClick() }
    }

    private val linkView
        get() = findViewById<AppCompatTextView>(R.id.link)

    private val tagView
        get() = findViewById<TagButtonView>(R.id.tag)

    fun setTag(value: CharSequence?) {
        tagText = value
        tagView.also {
            if (value != null) {
                it.show()
                it.text = value
            } else {
                it.hide()
            }
        }
    }

    interface ClickListener2 {
        fun onLinkClick()
        fun onTagClick()
    }
}
