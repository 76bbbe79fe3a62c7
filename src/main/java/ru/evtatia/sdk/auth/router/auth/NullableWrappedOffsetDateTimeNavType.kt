/*
 * Converts a nullable WrappedOffsetDateTime to and from navigation argument text. Encoding in put
 * and serializeAsValue uses the nullable serializer of the shared Json instance. Decoding in get
 * and parseValue hands the text to JsonArgs.decode with the WrappedOffsetDateTime companion, so
 * any change to the encoded form must stay readable by that decoder.
 */
package ru.evtatia.sdk.auth.router.auth

import android.net.Uri
import android.os.Bundle
import androidx.navigation.NavType
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json
import ru.evtatia.sdk.auth.api.deserializer.WrappedOffsetDateTime
import ru.evtatia.sdk.auth.qrAuth.navigation.BundleArgs
import ru.evtatia.sdk.auth.qrAuth.navigation.JsonNavArguments
import ru.evtatia.sdk.auth.router.account.JsonArgs

class NullableWrappedOffsetDateTimeNavType(
    isNullableAllowed: Boolean,
    private val json: Json
) : NavType<WrappedOffsetDateTime?>(isNullableAllowed) {

    /**
     * Only a string that is present reaches JsonArgs.decode, and an absent key gives null.
     */
    override fun get(bundle: Bundle, key: String): WrappedOffsetDateTime? {
        return bundle.getString(key)?.let {
            JsonArgs.decode(WrappedOffsetDateTime.Companion, json, it)
        }
    }

    /**
     * The raw route value is first passed through JsonNavArguments.decode and then decoded the
     * same way as a Bundle value.
     */
    override fun parseValue(value: String): WrappedOffsetDateTime? {
        val decodedJson = JsonNavArguments.decode(value, "decode(...)", json)
        return JsonArgs.decode(WrappedOffsetDateTime.Companion, json, decodedJson)
    }

    /**
     * Null is written as the JSON literal null instead of removing the key.
     */
    override fun put(bundle: Bundle, key: String, value: WrappedOffsetDateTime?) {
        bundle.putString(
            key,
            json.encodeToString(WrappedOffsetDateTime.serializer().nullable, value)
        )
    }

    /**
     * This escaped form is what goes into the route string, and parseValue reads it back.
     */
    override fun serializeAsValue(value: WrappedOffsetDateTime?): String {
        return Uri.encode(json.encodeToString(WrappedOffsetDateTime.serializer().nullable, value))
    }
}
