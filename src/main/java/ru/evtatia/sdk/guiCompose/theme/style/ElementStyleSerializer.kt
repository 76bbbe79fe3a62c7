/*
 * Converts an ElementStyle to and from sixteen consecutive Parcel strings, grouped as component,
 * danger and primary fields. write emits each field's value as text, and read takes the strings
 * back in the same positional order, handing each one to x0_2.h. No field names or count are
 * stored, so position alone decides which field a string fills.
 */
package ru.evtatia.sdk.guiCompose.theme.style

import android.os.Parcel
import i0.x0_2
import ru.evtatia.sdk.guiCompose.theme.ElementStyle

internal object ElementStyleSerializer {
    /**
     * Kotlin evaluates named arguments in the order written here, not in the constructor's
     * parameter order, so this listing must mirror write line for line. A swap would quietly give
     * one field's string to another.
     */
    fun read(parcel: Parcel): ElementStyle {
        return ElementStyle(
            componentBackground = x0_2.h(ParcelStringReader.read(parcel)),
            componentBorder = x0_2.h(ParcelStringReader.read(parcel)),
            componentDisabled = x0_2.h(ParcelStringReader.read(parcel)),
            componentEnabled = x0_2.h(ParcelStringReader.read(parcel)),
            componentSelected = x0_2.h(ParcelStringReader.read(parcel)),
            componentTitle = x0_2.h(ParcelStringReader.read(parcel)),
            dangerBackground = x0_2.h(ParcelStringReader.read(parcel)),
            dangerBorder = x0_2.h(ParcelStringReader.read(parcel)),
            dangerDisabled = x0_2.h(ParcelStringReader.read(parcel)),
            dangerEnabled = x0_2.h(ParcelStringReader.read(parcel)),
            dangerSelected = x0_2.h(ParcelStringReader.read(parcel)),
            dangerTitle = x0_2.h(ParcelStringReader.read(parcel)),
            primaryBackground = x0_2.h(ParcelStringReader.read(parcel)),
            primaryBorder = x0_2.h(ParcelStringReader.read(parcel)),
            primaryDisabled = x0_2.h(ParcelStringReader.read(parcel)),
            primaryEnabled = x0_2.h(ParcelStringReader.read(parcel))
        )
    }

    fun write(style: ElementStyle, parcel: Parcel, flags: Int) {
        // Each writeString call stores one length-prefixed string, and read consumes one string
        // per field in this same order.
        parcel.writeString(style.componentBackground.value.toString())
        parcel.writeString(style.componentBorder.value.toString())
        parcel.writeString(style.componentDisabled.value.toString())
        parcel.writeString(style.componentEnabled.value.toString())
        parcel.writeString(style.componentSelected.value.toString())
        parcel.writeString(style.componentTitle.value.toString())
        parcel.writeString(style.dangerBackground.value.toString())
        parcel.writeString(style.dangerBorder.value.toString())
        parcel.writeString(style.dangerDisabled.value.toString())
        parcel.writeString(style.dangerEnabled.value.toString())
        parcel.writeString(style.dangerSelected.value.toString())
        parcel.writeString(style.dangerTitle.value.toString())
        // The primary group writes four fields and has no selected or title entry, so read expects
        // exactly those four as the last strings.
        parcel.writeString(style.primaryBackground.value.toString())
        parcel.writeString(style.primaryBorder.value.toString())
        parcel.writeString(style.primaryDisabled.value.toString())
        parcel.writeString(style.primaryEnabled.value.toString())
    }
}
