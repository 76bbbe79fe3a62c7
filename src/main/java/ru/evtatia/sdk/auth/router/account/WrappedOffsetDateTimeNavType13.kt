/*
 * Carries an optional WrappedOffsetDateTime as a navigation argument in JSON form, using the Json
 * given at construction. Both reading paths decode through JsonArgs.decodeWrappedOffsetDateTime.
 * Both writing paths encode with the nullable serializer, so null is written as the JSON literal
 * null.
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

class WrappedOffsetDateTimeNavType13(
    isNullableAllowed: Boolean,
    private val json: Json
) : NavType<WrappedOffsetDateTime?>(isNullableAllowed) {
    override fun get(bundle: Bundle, key: String): WrappedOffsetDateTime? {
        // A null lookup returns null without calling the decoder.
        return BundleArgs.getString(bundle, "bundle", key, "key", key)
            ?.let { JsonArgs.decodeWrappedOffsetDateTime(WrappedOffsetDateTime.Companion, json, it) }
    }

    override fun parseValue(value: String): WrappedOffsetDateTime? {
        val decoded = JsonNavArguments.decode(value, "decode(...)", json)
        // Route text is passed through JsonNavArguments.decode before the shared helper receives
        // it.
        return JsonArgs.decodeWrappedOffsetDateTime(WrappedOffsetDateTime.Companion, json, decoded)
    }

    override fun put(bundle: Bundle, key: String, value: WrappedOffsetDateTime?) {
        bundle.putString(key, json.encodeToString(WrappedOffsetDateTime.serializer().nullable, value))
    }

    override fun serializeAsValue(value: WrappedOffsetDateTime?): String {
        val str = json.encodeToString(WrappedOffsetDateTime.serializer().nullable, value)
        // Null encodes to null, which Uri.encode leaves unchanged.
        return Uri.encode(str)
    }
}
