/*
 * Carries one optional Account as a navigation argument, encoded as JSON text with the Json given
 * at construction. Every method uses the nullable serializer, so null travels as the JSON literal
 * null.
 */
package ru.evtatia.sdk.auth.router.account

import android.net.Uri
import android.os.Bundle
import androidx.navigation.NavType
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json
import ru.evtatia.sdk.auth.api.model.Account
import ru.evtatia.sdk.auth.qrAuth.navigation.BundleArgs
import ru.evtatia.sdk.auth.qrAuth.navigation.JsonNavArguments

class AccountNullableNavType8(
    isNullableAllowed: Boolean,
    private val json: Json
) : NavType<Account?>(isNullableAllowed) {
    override fun get(bundle: Bundle, key: String): Account? {
        // A null lookup result returns null without decoding.
        return BundleArgs.getString(bundle, "bundle", key, "key", key)
            ?.let { json.decodeFromString(Account.serializer().nullable, it) }
    }

    override fun parseValue(value: String): Account? {
        return json.decodeFromString(
            Account.serializer().nullable,
            JsonNavArguments.decode(value, "decode(...)", json)
        )
    }

    override fun put(bundle: Bundle, key: String, value: Account?) {
        bundle.putString(key, json.encodeToString(Account.serializer().nullable, value))
    }

    override fun serializeAsValue(value: Account?): String {
        val str = json.encodeToString(Account.serializer().nullable, value)
        // Uri.encode leaves letters unchanged, so a null value goes into the route as null, while
        // the quotes and braces of an object are percent-encoded.
        return Uri.encode(str)
    }
}
