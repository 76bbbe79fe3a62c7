/*
 * Parcels a font as two ints, resId then weight, and the private creator reads them in that order
 * because named arguments are evaluated left to right.
 */
package ru.evtatia.sdk.guiCompose.theme.style

import android.os.Parcel
import android.os.Parcelable

internal data class FontResource(val resId: Int, val weight: Int) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(resId)
        dest.writeInt(weight)
    }

    private class FontResourceCreator : Parcelable.Creator<FontResource> {
        override fun createFromParcel(parcel: Parcel): FontResource {
            return FontResource(
                resId = parcel.readInt(),
                weight = parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<FontResource?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FontResource> = FontResourceCreator()
    }
}
