/*
 * Carries a theme choice through an Android Parcel: a dark flag, an optional palette and an
 * optional font list. writeToParcel emits the fields in a fixed order, and the private creator
 * reads them back in that same order, so the two must change together.
 */
package ru.evtatia.sdk.guiCompose.theme.style

import android.os.Parcel
import android.os.Parcelable

internal data class ComposeStyle(
    val darkTheme: Boolean = false,
    val palette: PaletteParcelable? = null,
    val fontResources: List<FontResource>? = null
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (darkTheme) 1 else 0)

        // Each nullable field gets a leading int, 0 for null and 1 for present, so an empty font
        // list (1, then size 0) reads back as empty rather than null.
        if (palette == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // No type tag is written, so the reader calls PaletteParcelable.CREATOR directly at
            // this position.
            palette.writeToParcel(dest, flags)
        }

        if (fontResources == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)

            // the number of fonts precedes the fonts themselves
            dest.writeInt(fontResources.size)
            fontResources.forEach {
                it.writeToParcel(dest, flags)
            }
        }
    }

    private class ComposeStyleCreator : Parcelable.Creator<ComposeStyle> {
        override fun createFromParcel(parcel: Parcel): ComposeStyle {
            val darkTheme = parcel.readInt() != 0

            val palette = if (parcel.readInt() == 0) {
                null
            } else {
                PaletteParcelable.CREATOR.createFromParcel(parcel)
            }
            val fontResources = if (parcel.readInt() != 0) {
                // Two fonts are read as the ints 1, 2, resId, weight, resId, weight.
                val size = parcel.readInt()
                val list = ArrayList<FontResource>(size)
                for (i in 0 until size) {
                    list.add(FontResource.CREATOR.createFromParcel(parcel))
                }
                list
            } else {
                null
            }

            return ComposeStyle(darkTheme, palette, fontResources)
        }

        override fun newArray(size: Int): Array<ComposeStyle?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ComposeStyle> = ComposeStyleCreator()
    }
}
