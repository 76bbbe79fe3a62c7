/*
 * Carries one optional CountryCallingCode as a navigation argument, written as JSON with the Json
 * given at construction. Every method uses the nullable serializer, so null is kept as the JSON
 * literal null in both the Bundle and the route.
 */
package ru.evtatia.sdk.auth.router.account

import android.net.Uri
import android.os.Bundle
import androidx.navigation.NavType
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json
import ru.evtatia.sdk.auth.api.model.CountryCallingCode
import ru.evtatia.sdk.auth.qrAuth.navigation.BundleArgs
import ru.evtatia.sdk.auth.qrAuth.navigation.JsonNavArguments

class CountryCallingCodeNullableNavType3(
    isNullableAllowed: Boolean,
    private val json: Json
) : NavType<CountryCallingCode?>(isNullableAllowed) {
    override fun get(bundle: Bundle, key: String): CountryCallingCode? {
        return BundleArgs.getString(bundle, "bundle", key, "key", key)
            ?.let { json.decodeFromString(CountryCallingCode.serializer().nullable, it) }
    }

    override fun parseValue(value: String): CountryCallingCode? {
        // The route text goes through JsonNavArguments.decode first, and the result is parsed as
        // JSON.
        return json.decodeFromString(
            CountryCallingCode.serializer().nullable,
            JsonNavArguments.decode(value, "decode(...)", json)
        )
    }

    override fun put(bundle: Bundle, key: String, value: CountryCallingCode?) {
        bundle.putString(key, json.encodeToString(CountryCallingCode.serializer().nullable, value))
    }

    override fun serializeAsValue(value: CountryCallingCode?): String {
        val str = json.encodeToString(CountryCallingCode.serializer().nullable, value)
        // A null value encodes to null, which Uri.encode leaves unchanged.
        return Uri.encode(str)
    }
}
