/*
 * Converts lists of Account to and from the two forms a navigation argument takes. One is a JSON
 * string kept in a Bundle under the argument key, and the other is percent-encoded JSON inside a
 * route. All four overrides share the one injected Json instance, so encoding and decoding agree
 * on its settings.
 */
package ru.evtatia.sdk.auth.router.auth

import android.net.Uri
import android.os.Bundle
import androidx.navigation.NavType
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json
import ru.evtatia.sdk.auth.api.model.Account
import ru.evtatia.sdk.auth.qrAuth.navigation.JsonNavArguments

class AccountNavType(isNullableAllowed: Boolean, private val json: Json) :
    NavType<List<Account>>(isNullableAllowed = isNullableAllowed) {

    /**
     * A missing key gives null, and the nullable list serializer also turns a stored literal null
     * into null instead of throwing.
     */
    override fun get(bundle: Bundle, key: String): List<Account>? {
        return bundle.getString(key)?.let {
            json.decodeFromString(ListSerializer(Account.serializer()).nullable, it)
        }
    }

    override fun put(bundle: Bundle, key: String, value: List<Account>) {
        bundle.putString(key, json.encodeToString(ListSerializer(Account.serializer()), value))
    }

    /**
     * The route text goes through JsonNavArguments.decode before parsing, and text that is not a
     * JSON array of accounts makes decodeFromString throw.
     */
    override fun parseValue(value: String): List<Account> {
        return json.decodeFromString(
            ListSerializer(Account.serializer()),
            JsonNavArguments.decode(value, "decode(...)", json)
        )
    }

    override fun serializeAsValue(value: List<Account>): String {
        // Uri.encode escapes the JSON for the route, e.g. an empty list [] becomes %5B%5D.
        return Uri.encode(json.encodeToString(ListSerializer(Account.serializer()), value))
    }
}
