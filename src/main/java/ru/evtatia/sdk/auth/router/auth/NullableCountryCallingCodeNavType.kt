/*
 * Handles a single, possibly null CountryCallingCode as a navigation argument, writing it as JSON
 * into a Bundle or, percent-encoded, into a route. The nullable serializer is used in every
 * direction, so a null value is stored as the JSON literal null and read back as null.
 */
package ru.evtatia.sdk.auth.router.auth

import android.net.Uri
import android.os.Bundle
import androidx.navigation.NavType
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json
import ru.evtatia.sdk.auth.api.model.CountryCallingCode
import ru.evtatia.sdk.auth.qrAuth.navigation.JsonNavArguments

internal class NullableCountryCallingCodeNavType(isNullableAllowed: Boolean, private val json: Json) :
    NavType<CountryCallingCode?>(isNullableAllowed = isNullableAllowed) {

    /**
     * Returns null both when the key is missing and when it holds the literal null, and malformed
     * JSON throws.
     */
    override fun get(bundle: Bundle, key: String): CountryCallingCode? {
        return bundle.getString(key)?.let {
            json.decodeFromString(CountryCallingCode.serializer().nullable, it)
        }
    }

    override fun put(bundle: Bundle, key: String, value: CountryCallingCode?) {
        bundle.putString(key, json.encodeToString(CountryCallingCode.serializer().nullable, value))
    }

    /**
     * Route text is passed through JsonNavArguments.decode first and then parsed with the same
     * nullable serializer that get uses.
     */
    override fun parseValue(value: String): CountryCallingCode? {
        return json.decodeFromString(
            CountryCallingCode.serializer().nullable,
            JsonNavArguments.decode(value, "decode(...)", json)
        )
    }

    /**
     * Uri.encode makes the JSON fit in a route, and a null value comes out as the plain text null.
     */
    override fun serializeAsValue(value: CountryCallingCode?): String {
        return Uri.encode(json.encodeToString(CountryCallingCode.serializer().nullable, value))
    }
}
