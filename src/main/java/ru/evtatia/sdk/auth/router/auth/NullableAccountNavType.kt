/*
 * Lets navigation arguments carry a nullable Account as a JSON string. Both the Bundle form and
 * the route-string form use the nullable serializer. So a null account is written as the JSON
 * literal null and read back as null.
 */
package ru.evtatia.sdk.auth.router.auth

import android.net.Uri
import android.os.Bundle

import androidx.navigation.NavType

import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json

import ru.evtatia.sdk.auth.api.model.Account
import ru.evtatia.sdk.auth.qrAuth.navigation.BundleArgs
import ru.evtatia.sdk.auth.qrAuth.navigation.JsonNavArguments

class NullableAccountNavType(
    isNullableAllowed: Boolean,
    private val json: Json
) : NavType<Account?>(isNullableAllowed) {
    /**
     * If the bundle has no string under the key, this returns null without decoding.
     */
    override fun get(bundle: Bundle, key: String): Account? =
        BundleArgs.getString(bundle, "bundle", key, "key", key)?.let { json.decodeFromString(Account.serializer().nullable, it) }

    /**
     * The raw route value goes through JsonNavArguments.decode before it is parsed, so it must be
     * in the form produced by serializeAsValue.
     */
    override fun parseValue(value: String): Account? =
        json.decodeFromString(
            Account.serializer().nullable,
            JsonNavArguments.decode(
                value,
                "decode(...)",
                json
            )
        )

    /**
     * A null value is still stored as a string holding null, not left out of the bundle.
     */
    override fun put(bundle: Bundle, key: String, value: Account?) {
        bundle.putString(
            key,
            json.encodeToString(
                Account.serializer().nullable,
                value
            )
        )
    }

    override fun serializeAsValue(value: Account?): String {
        // URI-encoding keeps the JSON quotes and braces from breaking the route string.
        return Uri.encode(json.encodeToString(Account.serializer().nullable, value))
    }
}
