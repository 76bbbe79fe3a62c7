/*
 * Passes an optional WrappedOffsetDateTime between screens as JSON text, using the Json given at
 * construction. put and serializeAsValue encode with the nullable serializer. get and parseValue
 * hand the text to JsonArgs.decodeWrappedOffsetDateTime, so text written by either encoder is read
 * by that helper.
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

class WrappedOffsetDateTimeNavType5(
    isNullableAllowed: Boolean,
    private val json: Json
) : NavType<WrappedOffsetDateTime?>(isNullableAllowed) {
    override fun get(bundle: Bundle, key: String): WrappedOffsetDateTime? {
        // A null lookup short-circuits to null.
        return BundleArgs.getString(bundle, "bundle", key, "key", key)
            ?.let { JsonArgs.decodeWrappedOffsetDateTime(WrappedOffsetDateTime.Companion, json, it) }
    }

    override fun parseValue(value: String): WrappedOffsetDateTime? {
        val decoded = JsonNavArguments.decode(value, "decode(...)", json)
        return JsonArgs.decodeWrappedOffsetDateTime(WrappedOffsetDateTime.Companion, json, decoded)
    }

    override fun put(bundle: Bundle, key: String, value: WrappedOffsetDateTime?) {
        bundle.putString(key, json.encodeToString(WrappedOffsetDateTime.serializer().nullable, value))
    }

    override fun serializeAsValue(value: WrappedOffsetDateTime?): String {
        val str = json.encodeToString(WrappedOffsetDateTime.serializer().nullable, value)
        // Percent-encodes the JSON for the route; a null value stays as the text null.
        return Uri.encode(str)
    }
}
