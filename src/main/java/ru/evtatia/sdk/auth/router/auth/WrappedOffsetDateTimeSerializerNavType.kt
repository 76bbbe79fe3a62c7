/*
 * Carries a non-null WrappedOffsetDateTime as navigation argument text. Writing, to a Bundle or to
 * a route, uses the type's plain serializer with the shared Json. Reading differs by source: get
 * goes through JsonArgs.decode, while parseValue parses the route text directly with the
 * serializer after JsonNavArguments.decode.
 */
package ru.evtatia.sdk.auth.router.auth

import android.net.Uri
import android.os.Bundle
import androidx.navigation.NavType
import kotlinx.serialization.json.Json
import ru.evtatia.sdk.auth.api.deserializer.WrappedOffsetDateTime
import ru.evtatia.sdk.auth.qrAuth.navigation.JsonNavArguments
import ru.evtatia.sdk.auth.router.account.JsonArgs

class WrappedOffsetDateTimeSerializerNavType(
    isNullableAllowed: Boolean,
    private val json: Json
) : NavType<WrappedOffsetDateTime>(isNullableAllowed) {

    /**
     * An absent key returns null even though the argument type is non-null.
     */
    override fun get(bundle: Bundle, key: String): WrappedOffsetDateTime? {
        return bundle.getString(key)?.let {
            JsonArgs.decode(WrappedOffsetDateTime.Companion, json, it)
        }
    }

    /**
     * Unlike get, this does not use JsonArgs.decode, and text that is not valid JSON for the
     * serializer makes decodeFromString throw.
     */
    override fun parseValue(value: String): WrappedOffsetDateTime {
        return json.decodeFromString(
            WrappedOffsetDateTime.serializer(),
            JsonNavArguments.decode(value, "decode(...)", json)
        )
    }

    /**
     * The value is non-null, so the stored text is always a serialized WrappedOffsetDateTime and
     * never the null literal.
     */
    override fun put(bundle: Bundle, key: String, value: WrappedOffsetDateTime) {
        bundle.putString(
            key,
            json.encodeToString(WrappedOffsetDateTime.serializer(), value)
        )
    }

    override fun serializeAsValue(value: WrappedOffsetDateTime): String {
        // Escapes the JSON so it can be embedded in the route.
        return Uri.encode(json.encodeToString(WrappedOffsetDateTime.serializer(), value))
    }
}
