/*
 * Carries a list of Account objects as one navigation argument by encoding it as JSON text. put
 * and get keep that text in a Bundle, and serializeAsValue and parseValue carry it in a route. All
 * four go through the Json given at construction.
 */
package ru.evtatia.sdk.auth.router.account

import android.net.Uri
import android.os.Bundle
import androidx.navigation.NavType
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json
import ru.evtatia.sdk.auth.api.model.Account
import ru.evtatia.sdk.auth.qrAuth.navigation.BundleArgs
import ru.evtatia.sdk.auth.qrAuth.navigation.JsonNavArguments

class AccountListNavType12(
    isNullableAllowed: Boolean,
    private val json: Json
) : NavType<List<Account>>(isNullableAllowed) {
    override fun get(bundle: Bundle, key: String): List<Account>? {
        // A null lookup returns null without decoding, and a stored literal null also decodes to
        // null.
        return BundleArgs.getString(bundle, "bundle", key, "key", key)
            ?.let { json.decodeFromString(ListSerializer(Account.serializer()).nullable, it) }
    }

    override fun parseValue(value: String): List<Account> {
        return json.decodeFromString(
            ListSerializer(Account.serializer()),
            JsonNavArguments.decode(value, "decode(...)", json)
        )
    }

    override fun put(bundle: Bundle, key: String, value: List<Account>) {
        bundle.putString(key, json.encodeToString(ListSerializer(Account.serializer()), value))
    }

    override fun serializeAsValue(value: List<Account>): String {
        val str = json.encodeToString(ListSerializer(Account.serializer()), value)
        // Percent-encodes the JSON so it fits in a route; an empty list becomes [] and then
        // %5B%5D.
        return Uri.encode(str)
    }
}
