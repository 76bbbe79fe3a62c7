/*
 * Lays out one ThemeStyle as size strings, then element strings, then color strings (10, 16 and
 * 22, so 48 in all), and reads the three blocks back in the same order.
 */
package ru.evtatia.sdk.guiCompose.theme.style

import android.os.Parcel
import ru.evtatia.sdk.guiCompose.theme.ThemeStyle

internal object StyleSerializer {
    fun read(parcel: Parcel): ThemeStyle {
        return ThemeStyle(
            size = ThemeSizeSerializer.read(parcel),
            element = ElementStyleSerializer.read(parcel),
            color = ThemeColorsSerializer.read(parcel)
        )
    }

    fun write(style: ThemeStyle, parcel: Parcel, flags: Int) {
        ThemeSizeSerializer.write(style.size, parcel, flags)
        ElementStyleSerializer.write(style.element, parcel, flags)
        ThemeColorsSerializer.write(style.color, parcel, flags)
    }
}
