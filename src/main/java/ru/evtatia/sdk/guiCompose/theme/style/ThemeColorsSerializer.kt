/*
 * Converts ThemeColors, including its nested AccentColors and NeutralColors, to and from 22
 * consecutive Parcel strings. The nested objects are flattened with no boundary marker: 7
 * top-level fields, then 7 accent fields, then 8 neutral fields. read rebuilds each field with
 * x0_2.h from the string at the same position that write filled with that field's value text.
 */
package ru.evtatia.sdk.guiCompose.theme.style

import android.os.Parcel
import i0.x0_2
import ru.evtatia.sdk.guiCompose.theme.ThemeColors
import ru.evtatia.sdk.guiCompose.theme.colors.AccentColors
import ru.evtatia.sdk.guiCompose.theme.colors.NeutralColors

internal object ThemeColorsSerializer {
    /**
     * Arguments are evaluated in the order written, including inside the nested AccentColors and
     * NeutralColors calls. read therefore consumes strings 1 to 7 for the top level, 8 to 14 for
     * textAccent and 15 to 22 for textHint.
     */
    fun read(parcel: Parcel): ThemeColors {
        return ThemeColors(
            palette = x0_2.h(ParcelStringReader.read(parcel)),
            backgroundAccent = x0_2.h(ParcelStringReader.read(parcel)),
            backgroundAccentState = x0_2.h(ParcelStringReader.read(parcel)),
            backgroundHint = x0_2.h(ParcelStringReader.read(parcel)),
            backgroundHintState = x0_2.h(ParcelStringReader.read(parcel)),
            backgroundPositive = x0_2.h(ParcelStringReader.read(parcel)),
            backgroundNegative = x0_2.h(ParcelStringReader.read(parcel)),
            textAccent = AccentColors(
                palette = x0_2.h(ParcelStringReader.read(parcel)),
                default = x0_2.h(ParcelStringReader.read(parcel)),
                link = x0_2.h(ParcelStringReader.read(parcel)),
                hint = x0_2.h(ParcelStringReader.read(parcel)),
                negative = x0_2.h(ParcelStringReader.read(parcel)),
                positive = x0_2.h(ParcelStringReader.read(parcel)),
                disabled = x0_2.h(ParcelStringReader.read(parcel))
            ),
            textHint = NeutralColors(
                palette = x0_2.h(ParcelStringReader.read(parcel)),
                color50 = x0_2.h(ParcelStringReader.read(parcel)),
                color100 = x0_2.h(ParcelStringReader.read(parcel)),
                color200 = x0_2.h(ParcelStringReader.read(parcel)),
                color400 = x0_2.h(ParcelStringReader.read(parcel)),
                color600 = x0_2.h(ParcelStringReader.read(parcel)),
                color800 = x0_2.h(ParcelStringReader.read(parcel)),
                color900 = x0_2.h(ParcelStringReader.read(parcel))
            )
        )
    }

    /**
     * A new field must go in at the same position in both read and write. Otherwise every later
     * string shifts by one, including the following ThemeStyle of a palette and ComposeStyle's
     * font data.
     */
    fun write(colors: ThemeColors, parcel: Parcel, flags: Int) {
        parcel.writeString(colors.palette.value.toString())
        parcel.writeString(colors.backgroundAccent.value.toString())
        parcel.writeString(colors.backgroundAccentState.value.toString())
        parcel.writeString(colors.backgroundHint.value.toString())
        parcel.writeString(colors.backgroundHintState.value.toString())
        parcel.writeString(colors.backgroundPositive.value.toString())
        parcel.writeString(colors.backgroundNegative.value.toString())
        // textAccent starts at string 8, and its palette entry comes first, matching the first
        // named argument of AccentColors in read.
        parcel.writeString(colors.textAccent.palette.value.toString())
        parcel.writeString(colors.textAccent.default.value.toString())
        parcel.writeString(colors.textAccent.link.value.toString())
        parcel.writeString(colors.textAccent.hint.value.toString())
        parcel.writeString(colors.textAccent.negative.value.toString())
        parcel.writeString(colors.textAccent.positive.value.toString())
        parcel.writeString(colors.textAccent.disabled.value.toString())
        // textHint's shade entries run 50, 100, 200, 400, 600, 800 and 900, with no 300, 500 or
        // 700, and read lists the same seven after palette.
        parcel.writeString(colors.textHint.palette.value.toString())
        parcel.writeString(colors.textHint.color50.value.toString())
        parcel.writeString(colors.textHint.color100.value.toString())
        parcel.writeString(colors.textHint.color200.value.toString())
        parcel.writeString(colors.textHint.color400.value.toString())
        parcel.writeString(colors.textHint.color600.value.toString())
        parcel.writeString(colors.textHint.color800.value.toString())
        parcel.writeString(colors.textHint.color900.value.toString())
    }
}
