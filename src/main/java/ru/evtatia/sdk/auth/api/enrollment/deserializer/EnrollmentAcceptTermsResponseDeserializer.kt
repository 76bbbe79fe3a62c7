/*
 * Picks the concrete accept-terms response type by checking for an "error" key at the top level of
 * the JSON object, then hands the whole element back to Gson to bind into that subclass.
 */
package ru.evtatia.sdk.auth.api.enrollment.deserializer

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type
import ru.evtatia.sdk.auth.api.enrollment.method.EnrollmentAcceptTermsErrorResponse
import ru.evtatia.sdk.auth.api.enrollment.method.EnrollmentAcceptTermsResponse
import ru.evtatia.sdk.auth.api.enrollment.method.EnrollmentAcceptTermsSuccessResponse

internal class EnrollmentAcceptTermsResponseDeserializer : JsonDeserializer<EnrollmentAcceptTermsResponse> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): EnrollmentAcceptTermsResponse {
        // Only the key's presence counts, so "error": null still selects the error type; a
        // non-object element makes asJsonObject throw.
        return if (json.asJsonObject.has("error")) {
            context.deserialize(json, EnrollmentAcceptTermsErrorResponse::class.java)
        } else {
            context.deserialize(json, EnrollmentAcceptTermsSuccessResponse::class.java)
        }
    }
}
