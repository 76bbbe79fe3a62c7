/*
 * Writes a ThemePalette as its dark style followed by its light style and reads them back in that
 * order; swapping either side would exchange the two styles without any error.
 */
package ru.evtatia.sdk.guiCompose.theme.style

import android.os.Parcel
import ru.evtatia.sdk.guiCompose.theme.ThemePalette

internal object PaletteSerializer {
    fun read(parcel: Parcel): ThemePalette {
        return ThemePalette(
            darkStyle = StyleSerializer.read(parcel),
            lightStyle = StyleSerializer.read(parcel)
        )
    }

    fun write(palette: ThemePalette, parcel: Parcel, flags: Int) {
        StyleSerializer.write(palette.darkStyle, parcel, flags)
        StyleSerializer.write(palette.lightStyle, parcel, flags)
    }
}
