/*
 * Carries a list of CountryCallingCode objects as one navigation argument in JSON form. put and
 * get store the JSON in a Bundle, and serializeAsValue and parseValue carry it in a route. Both
 * pairs rely on the Json given at construction.
 */
package ru.evtatia.sdk.auth.router.account

import android.net.Uri
import android.os.Bundle
import androidx.navigation.NavType
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json
import ru.evtatia.sdk.auth.api.model.CountryCallingCode
import ru.evtatia.sdk.auth.qrAuth.navigation.BundleArgs
import ru.evtatia.sdk.auth.qrAuth.navigation.JsonNavArguments

class CountryCallingCodeListNavType2(
    isNullableAllowed: Boolean,
    private val json: Json
) : NavType<List<CountryCallingCode>>(isNullableAllowed) {
    override fun get(bundle: Bundle, key: String): List<CountryCallingCode>? {
        // Reads with the nullable list serializer, so a null lookup or a stored literal null gives
        // null.
        return BundleArgs.getString(bundle, "bundle", key, "key", key)
            ?.let { json.decodeFromString(ListSerializer(CountryCallingCode.serializer()).nullable, it) }
    }

    override fun parseValue(value: String): List<CountryCallingCode> {
        // Decodes with the non-null list serializer, so a decoded JSON literal null makes this
        // throw instead of returning null.
        return json.decodeFromString(
            ListSerializer(CountryCallingCode.serializer()),
            JsonNavArguments.decode(value, "decode(...)", json)
        )
    }

    override fun put(bundle: Bundle, key: String, value: List<CountryCallingCode>) {
        bundle.putString(key, json.encodeToString(ListSerializer(CountryCallingCode.serializer()), value))
    }

    override fun serializeAsValue(value: List<CountryCallingCode>): String {
        val str = json.encodeToString(ListSerializer(CountryCallingCode.serializer()), value)
        return Uri.encode(str)
    }
}
