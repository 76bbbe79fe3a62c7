/*
 * Carries a ProcessError as a navigation argument encoded as JSON with the Json given at
 * construction. The type is declared non-null, so put, serializeAsValue and parseValue use the
 * plain serializer, while get reads with the nullable one.
 */
package ru.evtatia.sdk.auth.router.account

import android.net.Uri
import android.os.Bundle
import androidx.navigation.NavType
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json
import ru.evtatia.sdk.auth.api.model.ProcessError
import ru.evtatia.sdk.auth.qrAuth.navigation.BundleArgs
import ru.evtatia.sdk.auth.qrAuth.navigation.JsonNavArguments

class ProcessErrorNavType14(
    isNullableAllowed: Boolean,
    private val json: Json
) : NavType<ProcessError>(isNullableAllowed) {
    override fun get(bundle: Bundle, key: String): ProcessError? {
        // A null lookup or a stored literal null gives null here, despite the non-null type.
        return BundleArgs.getString(bundle, "bundle", key, "key", key)
            ?.let { json.decodeFromString(ProcessError.serializer().nullable, it) }
    }

    override fun parseValue(value: String): ProcessError {
        // A decoded literal null makes this throw rather than return null.
        return json.decodeFromString(
            ProcessError.serializer(),
            JsonNavArguments.decode(value, "decode(...)", json)
        )
    }

    override fun put(bundle: Bundle, key: String, value: ProcessError) {
        bundle.putString(key, json.encodeToString(ProcessError.serializer(), value))
    }

    override fun serializeAsValue(value: ProcessError): String {
        val str = json.encodeToString(ProcessError.serializer(), value)
        return Uri.encode(str)
    }
}
