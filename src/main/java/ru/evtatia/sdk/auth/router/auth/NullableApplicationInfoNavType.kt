/*
 * Carries an optional ApplicationInfo as a navigation argument, stored as JSON text in a Bundle
 * and as percent-encoded JSON in a route. Each method uses the nullable serializer, so null
 * survives the round trip as the JSON literal null.
 */
package ru.evtatia.sdk.auth.router.auth

import android.net.Uri
import android.os.Bundle
import androidx.navigation.NavType
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json
import ru.evtatia.sdk.auth.api.model.ApplicationInfo
import ru.evtatia.sdk.auth.qrAuth.navigation.JsonNavArguments

internal class NullableApplicationInfoNavType(isNullableAllowed: Boolean, private val json: Json) :
    NavType<ApplicationInfo?>(isNullableAllowed = isNullableAllowed) {

    override fun get(bundle: Bundle, key: String): ApplicationInfo? {
        return bundle.getString(key)?.let {
            json.decodeFromString(ApplicationInfo.serializer().nullable, it)
        }
    }

    /**
     * A null value is written as the string null, which get decodes back to null, and a missing
     * key also yields null.
     */
    override fun put(bundle: Bundle, key: String, value: ApplicationInfo?) {
        bundle.putString(key, json.encodeToString(ApplicationInfo.serializer().nullable, value))
    }

    /**
     * Route text that is not valid JSON after JsonNavArguments.decode makes decodeFromString throw
     * rather than return null.
     */
    override fun parseValue(value: String): ApplicationInfo? {
        return json.decodeFromString(
            ApplicationInfo.serializer().nullable,
            JsonNavArguments.decode(value, "decode(...)", json)
        )
    }

    /**
     * For null the result is the plain word null, since Uri.encode leaves letters unchanged.
     */
    override fun serializeAsValue(value: ApplicationInfo?): String {
        return Uri.encode(json.encodeToString(ApplicationInfo.serializer().nullable, value))
    }
}
