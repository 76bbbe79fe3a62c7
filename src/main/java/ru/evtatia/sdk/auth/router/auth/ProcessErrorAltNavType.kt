/*
 * Carries a ProcessError as a navigation argument, as JSON in a Bundle and as percent-encoded JSON
 * in a route. The argument type is non-null, so put, parseValue and serializeAsValue use the plain
 * serializer, and only get accepts null.
 */
package ru.evtatia.sdk.auth.router.auth

import android.net.Uri
import android.os.Bundle
import androidx.navigation.NavType
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json
import ru.evtatia.sdk.auth.api.model.ProcessError
import ru.evtatia.sdk.auth.qrAuth.navigation.JsonNavArguments

internal class ProcessErrorAltNavType(isNullableAllowed: Boolean, private val json: Json) :
    NavType<ProcessError>(isNullableAllowed = isNullableAllowed) {

    /**
     * Returns null for a missing key, and the nullable serializer also turns a stored literal null
     * into null.
     */
    override fun get(bundle: Bundle, key: String): ProcessError? {
        return bundle.getString(key)?.let {
            json.decodeFromString(ProcessError.serializer().nullable, it)
        }
    }

    override fun put(bundle: Bundle, key: String, value: ProcessError) {
        bundle.putString(key, json.encodeToString(ProcessError.serializer(), value))
    }

    /**
     * Route text is passed through JsonNavArguments.decode and then parsed as a ProcessError, and
     * malformed JSON throws.
     */
    override fun parseValue(value: String): ProcessError {
        return json.decodeFromString(ProcessError.serializer(), JsonNavArguments.decode(value, "decode(...)", json))
    }

    override fun serializeAsValue(value: ProcessError): String {
        // Uri.encode escapes the JSON object, e.g. a brace becomes %7B.
        return Uri.encode(json.encodeToString(ProcessError.serializer(), value))
    }
}
