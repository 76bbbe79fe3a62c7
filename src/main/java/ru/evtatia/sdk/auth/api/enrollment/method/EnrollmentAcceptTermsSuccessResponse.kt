/*
 * Success variant of the accept-terms response, bound from the "process" JSON field.
 */
package ru.evtatia.sdk.auth.api.enrollment.method

import com.google.gson.annotations.SerializedName
import ru.evtatia.sdk.auth.api.enrollment.model.EnrollmentProcess

internal data class EnrollmentAcceptTermsSuccessResponse(
        @SerializedName("process")
        val process: EnrollmentProcess
) : EnrollmentAcceptTermsResponse()
