package ru.evtatia.sdk.auth.utils

import androidx.navigation.NavType

import android.net.Uri
import android.os.Bundle

import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * Creates a [NavType] that serializes values of [T] with [json].
 *
 * @param isNullableAllowed Specifies if nullable values are allowed.
 * @param json [Json] Specifies how values are serialized to Json.
 */
internal inline fun <reified T> navTypeOf(isNullableAllowed: Boolean, json: Json = Json.Default): NavType<T?> =
    object : NavType<T?>(isNullableAllowed) {

        override fun put(bundle: Bundle, key: String, value: T?) {

            // The value is encoded as type T?, so a null value is stored as JSON null rather than
            // leaving the key absent.
            bundle.putString(key, json.encodeToString(value))

        }

        override fun get(bundle: Bundle, key: String): T? {

            return bundle.getString(key)?.let { json.decodeFromString<T>(it) }

        }

        override fun parseValue(value: String): T {

            // Route arguments arrive URL-encoded, so this must undo the Uri.encode in
            // serializeAsValue. Without that, JSON containing '/', '?' or '&' would break the
            // route.
            return json.decodeFromString(Uri.decode(value))

        }

        override fun serializeAsValue(value: T?): String {

            return Uri.encode(json.encodeToString(value))

        }

    }
