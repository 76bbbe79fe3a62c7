/*
 * Material Chip that only sets ym_icon_chip_style as its default style attribute, so theming
 * decides its look.
 */
package ru.evtatia.sdk.gui.widget.chip

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.chip.Chip
import ru.evtatia.sdk.gui.gui.R

internal class ChipIconView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = R.attr.ym_icon_chip_style
) : Chip(context, attrs, defStyleAttr)
