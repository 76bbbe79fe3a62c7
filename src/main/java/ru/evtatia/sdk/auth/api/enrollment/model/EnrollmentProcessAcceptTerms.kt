/*
 * Accept-terms step of an enrollment process, filled by Gson from the named JSON fields and passed
 * between Android components as a Parcelable.
 */
package ru.evtatia.sdk.auth.api.enrollment.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import org.threeten.bp.OffsetDateTime

internal data class EnrollmentProcessAcceptTerms(
        @SerializedName("id")
        override val id: String,
        @SerializedName("expireAt")
        override val expireAt: OffsetDateTime,
        @SerializedName("addToBackStack")
        override val addToBackStack: Boolean
) : EnrollmentProcess() {
    override fun describeContents() = 0
    /**
     * Writes id, expireAt, addToBackStack in that order; createFromParcel reads them in the same
     * order, so both must change together.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeSerializable(expireAt)
        // Stores the Boolean as an int: true writes 1 and false writes 0.
        dest.writeInt(if (addToBackStack) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EnrollmentProcessAcceptTerms> = object : Parcelable.Creator<EnrollmentProcessAcceptTerms> {
            // Any nonzero int reads back as true; a null id in the parcel throws here.
            override fun createFromParcel(p: Parcel) = EnrollmentProcessAcceptTerms(
                                                    p.readString()!!,
                (p.readSerializable() as OffsetDateTime),
                                                    p.readInt() != 0)

            override fun newArray(size: Int): Array<EnrollmentProcessAcceptTerms?> = arrayOfNulls(size)
        }
    }
}
