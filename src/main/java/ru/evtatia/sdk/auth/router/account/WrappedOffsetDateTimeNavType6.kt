/*
 * Carries a required WrappedOffsetDateTime as a navigation argument in JSON form, via the Json
 * given at construction. get decodes Bundle text with JsonArgs.decodeWrappedOffsetDateTime and can
 * return null. parseValue, put and serializeAsValue use the plain non-null serializer.
 */
package ru.evtatia.sdk.auth.router.account

import android.net.Uri
import android.os.Bundle
import androidx.navigation.NavType
import kotlinx.serialization.json.Json
import ru.evtatia.sdk.auth.api.deserializer.WrappedOffsetDateTime
import ru.evtatia.sdk.auth.qrAuth.navigation.BundleArgs
import ru.evtatia.sdk.auth.qrAuth.navigation.JsonNavArguments

class WrappedOffsetDateTimeNavType6(
    isNullableAllowed: Boolean,
    private val json: Json
) : NavType<WrappedOffsetDateTime>(isNullableAllowed) {
    override fun get(bundle: Bundle, key: String): WrappedOffsetDateTime? {
        // A null lookup returns null without calling the helper.
        return BundleArgs.getString(bundle, "bundle", key, "key", key)
            ?.let { JsonArgs.decodeWrappedOffsetDateTime(WrappedOffsetDateTime.Companion, json, it) }
    }

    override fun parseValue(value: String): WrappedOffsetDateTime {
        val decoded = JsonNavArguments.decode(value, "decode(...)", json)
        // A decoded literal null makes this plain serializer throw.
        return json.decodeFromString(WrappedOffsetDateTime.serializer(), decoded)
    }

    override fun put(bundle: Bundle, key: String, value: WrappedOffsetDateTime) {
        bundle.putString(key, json.encodeToString(WrappedOffsetDateTime.serializer(), value))
    }

    override fun serializeAsValue(value: WrappedOffsetDateTime): String {
        val str = json.encodeToString(WrappedOffsetDateTime.serializer(), value)
        // Uri.encode percent-encodes the quotes and braces of the JSON so it fits in a route.
        return Uri.encode(str)
    }
}
