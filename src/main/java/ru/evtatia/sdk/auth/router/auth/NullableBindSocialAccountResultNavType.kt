/*
 * Lets an optional BindSocialAccountResult travel between navigation destinations as JSON. Bundle
 * storage and route text both use the shared Json instance with a nullable serializer, so null and
 * non-null results share one format. parseValue differs from get only in first passing the route
 * text through JsonNavArguments.decode.
 */
package ru.evtatia.sdk.auth.router.auth

import android.net.Uri
import android.os.Bundle
import androidx.navigation.NavType
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json
import ru.evtatia.sdk.auth.api.account.socialAccount.model.BindSocialAccountResult
import ru.evtatia.sdk.auth.qrAuth.navigation.JsonNavArguments

class NullableBindSocialAccountResultNavType(isNullableAllowed: Boolean, private val json: Json) :
    NavType<BindSocialAccountResult?>(isNullableAllowed = isNullableAllowed) {

    /**
     * An absent key and a stored null literal both give null, while malformed JSON throws.
     */
    override fun get(bundle: Bundle, key: String): BindSocialAccountResult? {
        return bundle.getString(key)?.let {
            json.decodeFromString(BindSocialAccountResult.serializer().nullable, it)
        }
    }

    /**
     * Stores JSON even for null, as the text null, so the key is present after every put.
     */
    override fun put(bundle: Bundle, key: String, value: BindSocialAccountResult?) {
        bundle.putString(key, json.encodeToString(BindSocialAccountResult.serializer().nullable, value))
    }

    override fun parseValue(value: String): BindSocialAccountResult? {
        return json.decodeFromString(
            BindSocialAccountResult.serializer().nullable,
            JsonNavArguments.decode(value, "decode(...)", json)
        )
    }

    /**
     * Percent-encodes the JSON, so a double quote becomes %22 and an opening brace becomes %7B.
     */
    override fun serializeAsValue(value: BindSocialAccountResult?): String {
        return Uri.encode(json.encodeToString(BindSocialAccountResult.serializer().nullable, value))
    }
}
