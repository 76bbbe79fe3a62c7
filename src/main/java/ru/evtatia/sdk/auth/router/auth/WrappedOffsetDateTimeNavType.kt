/*
 * Turns a nullable WrappedOffsetDateTime into navigation argument text and back. Writing to a
 * Bundle or a route uses the nullable serializer with the shared Json, so null becomes the literal
 * null. Reading from either source ends in JsonArgs.decode with the companion object, so the
 * written JSON must stay in a form that decoder accepts.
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

class WrappedOffsetDateTimeNavType(
    isNullableAllowed: Boolean,
    private val json: Json
) : NavType<WrappedOffsetDateTime?>(isNullableAllowed) {

    /**
     * A missing key short-circuits to null, and any stored string goes to JsonArgs.decode.
     */
    override fun get(bundle: Bundle, key: String): WrappedOffsetDateTime? {
        return bundle.getString(key)?.let { JsonArgs.decode(WrappedOffsetDateTime.Companion, json, it) }
    }

    /**
     * The route value is passed through JsonNavArguments.decode first, giving the text that
     * JsonArgs.decode then reads, as in get.
     */
    override fun parseValue(value: String): WrappedOffsetDateTime? {
        val decodedJson = JsonNavArguments.decode(value, "decode(...)", json)

        return JsonArgs.decode(WrappedOffsetDateTime.Companion, json, decodedJson)
    }

    /**
     * Even a null value is written, as the text null, so the key is always set.
     */
    override fun put(bundle: Bundle, key: String, value: WrappedOffsetDateTime?) {
        bundle.putString(
            key,
            json.encodeToString(WrappedOffsetDateTime.serializer().nullable, value)
        )
    }

    /**
     * Percent-encodes the JSON for the route, e.g. a colon becomes %3A.
     */
    override fun serializeAsValue(value: WrappedOffsetDateTime?): String {
        return Uri.encode(json.encodeToString(WrappedOffsetDateTime.serializer().nullable, value))
    }
}
