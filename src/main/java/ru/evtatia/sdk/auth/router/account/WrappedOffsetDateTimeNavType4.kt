/*
 * Carries an optional WrappedOffsetDateTime as one navigation argument encoded as JSON with the
 * Json given at construction. Reads from the Bundle and from the route both end in
 * JsonArgs.decodeWrappedOffsetDateTime. Writes to either use the nullable serializer, so null
 * becomes the JSON literal null.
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

class WrappedOffsetDateTimeNavType4(
    isNullableAllowed: Boolean,
    private val json: Json
) : NavType<WrappedOffsetDateTime?>(isNullableAllowed) {
    override fun get(bundle: Bundle, key: String): WrappedOffsetDateTime? {
        // If the lookup gives null, null is returned and the helper is not called.
        return BundleArgs.getString(bundle, "bundle", key, "key", key)
            ?.let { JsonArgs.decodeWrappedOffsetDateTime(WrappedOffsetDateTime.Companion, json, it) }
    }

    override fun parseValue(value: String): WrappedOffsetDateTime? {
        val decoded = JsonNavArguments.decode(value, "decode(...)", json)
        // The route value is first passed through JsonNavArguments.decode.
        return JsonArgs.decodeWrappedOffsetDateTime(WrappedOffsetDateTime.Companion, json, decoded)
    }

    override fun put(bundle: Bundle, key: String, value: WrappedOffsetDateTime?) {
        bundle.putString(key, json.encodeToString(WrappedOffsetDateTime.serializer().nullable, value))
    }

    override fun serializeAsValue(value: WrappedOffsetDateTime?): String {
        val str = json.encodeToString(WrappedOffsetDateTime.serializer().nullable, value)
        return Uri.encode(str)
    }
}
