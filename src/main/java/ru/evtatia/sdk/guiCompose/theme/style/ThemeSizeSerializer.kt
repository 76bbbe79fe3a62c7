/*
 * Converts a ThemeSize to and from ten consecutive Parcel strings, written from each field's value
 * text and rebuilt with x0_2.h in the same positional order. Because StyleSerializer writes this
 * block first, these ten strings open each ThemeStyle's 48.
 */
package ru.evtatia.sdk.guiCompose.theme.style

import android.os.Parcel
import i0.x0_2
import ru.evtatia.sdk.guiCompose.theme.ThemeSize

internal object ThemeSizeSerializer {
    /**
     * The read order here, from spacingSize through btnNegativeSize, must stay identical to write,
     * since no field names are stored and a reorder would silently mismatch fields.
     */
    fun read(parcel: Parcel): ThemeSize {
        return ThemeSize(
            spacingSize = x0_2.h(ParcelStringReader.read(parcel)),
            radiiSize = x0_2.h(ParcelStringReader.read(parcel)),
            fontSize = x0_2.h(ParcelStringReader.read(parcel)),
            fontLineHeight = x0_2.h(ParcelStringReader.read(parcel)),
            sizeSize = x0_2.h(ParcelStringReader.read(parcel)),
            defaultBorderWidthSize = x0_2.h(ParcelStringReader.read(parcel)),
            borderWidthSize = x0_2.h(ParcelStringReader.read(parcel)),
            actionBarButtonsSize = x0_2.h(ParcelStringReader.read(parcel)),
            btnPositiveSize = x0_2.h(ParcelStringReader.read(parcel)),
            btnNegativeSize = x0_2.h(ParcelStringReader.read(parcel))
        )
    }

    fun write(size: ThemeSize, parcel: Parcel, flags: Int) {
        parcel.writeString(size.spacingSize.value.toString())
        parcel.writeString(size.radiiSize.value.toString())
        parcel.writeString(size.fontSize.value.toString())
        parcel.writeString(size.fontLineHeight.value.toString())
        parcel.writeString(size.sizeSize.value.toString())
        parcel.writeString(size.defaultBorderWidthSize.value.toString())
        parcel.writeString(size.borderWidthSize.value.toString())
        parcel.writeString(size.actionBarButtonsSize.value.toString())
        parcel.writeString(size.btnPositiveSize.value.toString())
        parcel.writeString(size.btnNegativeSize.value.toString())
    }
}
