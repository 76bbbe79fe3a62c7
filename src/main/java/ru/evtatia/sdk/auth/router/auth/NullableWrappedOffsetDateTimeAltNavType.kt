/*
 * Passes an optional WrappedOffsetDateTime through navigation as JSON text. Reading, whether from
 * a Bundle or from a route, goes through JsonArgs.decode with the companion object and the shared
 * Json. Writing uses the nullable serializer directly, so the two sides must keep producing and
 * accepting the same JSON for values to round-trip.
 */
package ru.evtatia.sdk.auth.router.auth

import android.net.Uri
import android.os.Bundle
import androidx.navigation.NavType
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json
import ru.evtatia.sdk.auth.api.deserializer.WrappedOffsetDateTime
import ru.evtatia.sdk.auth.qrAuth.navigation.JsonNavArguments
import ru.evtatia.sdk.auth.router.account.JsonArgs

class NullableWrappedOffsetDateTimeAltNavType(
    isNullableAllowed: Boolean,
    private val json: Json
) : NavType<WrappedOffsetDateTime?>(isNullableAllowed) {

    /**
     * A missing key returns null without calling JsonArgs.decode.
     */
    override fun get(bundle: Bundle, key: String): WrappedOffsetDateTime? {
        return bundle.getString(key)?.let {
            JsonArgs.decode(WrappedOffsetDateTime.Companion, json, it)
        }
    }

    /**
     * Route text is first handed to JsonNavArguments.decode, and its result goes to
     * JsonArgs.decode, the same decoder that get uses.
     */
    override fun parseValue(value: String): WrappedOffsetDateTime? {
        val decodedJson = JsonNavArguments.decode(value, "decode(...)", json)
        return JsonArgs.decode(WrappedOffsetDateTime.Companion, json, decodedJson)
    }

    /**
     * A null value is stored as the text null rather than leaving the key out.
     */
    override fun put(bundle: Bundle, key: String, value: WrappedOffsetDateTime?) {
        bundle.putString(
            key,
            json.encodeToString(WrappedOffsetDateTime.serializer().nullable, value)
        )
    }

    /**
     * Percent-encodes the JSON so it can be placed inside a route string.
     */
    override fun serializeAsValue(value: WrappedOffsetDateTime?): String {
        return Uri.encode(json.encodeToString(WrappedOffsetDateTime.serializer().nullable, value))
    }
}
