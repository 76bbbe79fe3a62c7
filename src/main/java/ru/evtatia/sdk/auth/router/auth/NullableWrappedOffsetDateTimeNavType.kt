package ru.evtatia.sdk.auth.router.auth

import android.net.Uri
import android.os.Bundle
import androidx.navigation.NavType
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json
import ru.evtatia.sdk.auth.api.deserializer.WrappedOffsetDateTime
import ru.evtatia.sdk.auth.qrAuth.navigation.JsonNavArguments
import ru.evtatia.sdk.auth.router.account.JsonArgs

/**
 * Same layout as WrappedOffsetDateTimeNavType: encoding uses the nullable serializer, and decoding
 * goes through JsonArgs.decode on the bundle string or the route text.
 */
class NullableWrappedOffsetDateTimeNavType(
    isNullableAllowed: Boolean,
    private val json: Json
) : NavType<WrappedOffsetDateTime?>(isNullableAllowed) {

    override fun get(bundle: Bundle, key: String): WrappedOffsetDateTime? {
        return bundle.getString(key)?.let {
            JsonArgs.decode(WrappedOffsetDateTime.Companion, json, it)
        }
    }

    override fun parseValue(value: String): WrappedOffsetDateTime? {
        val decodedJson = JsonNavArguments.decode(value, "decode(...)", json)
        return JsonArgs.decode(WrappedOffsetDateTime.Companion, json, decodedJson)
    }

    /**
     * Stores plain JSON. A null value becomes the string "null", not a missing key, so get still
     * passes it to JsonArgs.decode.
     */
    override fun put(bundle: Bundle, key: String, value: WrappedOffsetDateTime?) {
        bundle.putString(
            key,
            json.encodeToString(WrappedOffsetDateTime.serializer().nullable, value)
        )
    }

    override fun serializeAsValue(value: WrappedOffsetDateTime?): String {
        return Uri.encode(json.encodeToString(WrappedOffsetDateTime.serializer().nullable, value))
    }
}
