/*
 * Carries an optional WrappedOffsetDateTime as a navigation argument, written as JSON with the
 * Json given at construction. Encoding uses the nullable serializer for both the Bundle and the
 * route. Decoding from either goes through JsonArgs.decodeWrappedOffsetDateTime.
 */
package ru.evtatia.sdk.auth.router.account

import android.net.Uri
import android.os.Bundle
import androidx.navigation.NavType
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json
import ru.evtatia.sdk.auth.api.deserializer.WrappedOffsetDateTime
import ru.evtatia.sdk.auth.qrAuth.navigation.BundleArgs
import ru.evtatia.sdk.auth.qrAuth.navigation.JsonNavArguments

class WrappedOffsetDateTimeNavType7(
    isNullableAllowed: Boolean,
    private val json: Json
) : NavType<WrappedOffsetDateTime?>(isNullableAllowed) {
    override fun get(bundle: Bundle, key: String): WrappedOffsetDateTime? {
        // When the lookup gives null, the helper is skipped and null is returned.
        return BundleArgs.getString(bundle, "bundle", key, "key", key)
            ?.let { JsonArgs.decodeWrappedOffsetDateTime(WrappedOffsetDateTime.Companion, json, it) }
    }

    override fun parseValue(value: String): WrappedOffsetDateTime? {
        val decoded = JsonNavArguments.decode(value, "decode(...)", json)
        // JsonNavArguments.decode runs on the route text before the helper receives it.
        return JsonArgs.decodeWrappedOffsetDateTime(WrappedOffsetDateTime.Companion, json, decoded)
    }

    override fun put(bundle: Bundle, key: String, value: WrappedOffsetDateTime?) {
        // Null is stored as the JSON literal null.
        bundle.putString(key, json.encodeToString(WrappedOffsetDateTime.serializer().nullable, value))
    }

    override fun serializeAsValue(value: WrappedOffsetDateTime?): String {
        val str = json.encodeToString(WrappedOffsetDateTime.serializer().nullable, value)
        return Uri.encode(str)
    }
}
