/*
 * Wraps a ThemePalette so it can be written as a Parcelable, passing both directions to
 * PaletteSerializer. The wrapper adds no marker or header, so its parcel content is exactly the
 * serializer's output, two ThemeStyle blocks.
 */
package ru.evtatia.sdk.guiCompose.theme.style

import android.os.Parcel
import android.os.Parcelable
import ru.evtatia.sdk.guiCompose.theme.ThemePalette

internal class PaletteParcelable(
    internal val value: ThemePalette
): Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        PaletteSerializer.write(value, dest, flags)
    }

    private class PaletteParcelableCreator : Parcelable.Creator<PaletteParcelable> {
        override fun createFromParcel(parcel: Parcel): PaletteParcelable {
            return PaletteParcelable(PaletteSerializer.read(parcel))
        }

        override fun newArray(size: Int): Array<PaletteParcelable?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PaletteParcelable> = PaletteParcelableCreator()
    }
}
