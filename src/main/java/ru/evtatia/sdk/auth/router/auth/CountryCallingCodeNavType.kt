/*
 * Moves a list of CountryCallingCode values through navigation as JSON. put and get use the Bundle
 * string under the argument key, while serializeAsValue and parseValue handle the escaped text
 * carried in a route. The injected Json instance is used on every path, so a value written by one
 * method is read back under the same settings.
 */
package ru.evtatia.sdk.auth.router.auth

import android.net.Uri
import android.os.Bundle
import androidx.navigation.NavType
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json
import ru.evtatia.sdk.auth.api.model.CountryCallingCode
import ru.evtatia.sdk.auth.qrAuth.navigation.JsonNavArguments

internal class CountryCallingCodeNavType(isNullableAllowed: Boolean, private val json: Json) :
    NavType<List<CountryCallingCode>>(isNullableAllowed = isNullableAllowed) {

    /**
     * Returns null when the key holds no string, and the nullable serializer also maps a stored
     * null literal to null.
     */
    override fun get(bundle: Bundle, key: String): List<CountryCallingCode>? {
        return bundle.getString(key)?.let {
            json.decodeFromString(ListSerializer(CountryCallingCode.serializer()).nullable, it)
        }
    }

    /**
     * put takes a non-null list, so the stored text is always a JSON array, with an empty list
     * written as [].
     */
    override fun put(bundle: Bundle, key: String, value: List<CountryCallingCode>) {
        bundle.putString(key, json.encodeToString(ListSerializer(CountryCallingCode.serializer()), value))
    }

    override fun parseValue(value: String): List<CountryCallingCode> {
        return json.decodeFromString(
            ListSerializer(CountryCallingCode.serializer()),
            JsonNavArguments.decode(value, "decode(...)", json)
        )
    }

    /**
     * Escapes the JSON so it can sit in a route, and parseValue reads it back after passing it
     * through JsonNavArguments.decode.
     */
    override fun serializeAsValue(value: List<CountryCallingCode>): String {
        return Uri.encode(json.encodeToString(ListSerializer(CountryCallingCode.serializer()), value))
    }
}
