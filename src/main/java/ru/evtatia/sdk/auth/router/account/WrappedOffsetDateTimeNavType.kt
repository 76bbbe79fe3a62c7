/*
 * Lets navigation routes carry a WrappedOffsetDateTime argument by storing it as JSON text through
 * the given Json instance. In a Bundle the JSON is kept as a plain string, while in route strings
 * it is also URI-encoded. serializeAsValue and parseValue must therefore stay paired.
 */
package ru.evtatia.sdk.auth.router.account

import android.net.Uri
import android.os.Bundle
import androidx.navigation.NavType
import kotlinx.serialization.json.Json
import ru.evtatia.sdk.auth.api.deserializer.WrappedOffsetDateTime

/**
 * Nav type implementation for [WrappedOffsetDateTime].
 */
internal class WrappedOffsetDateTimeNavType(
    isNullableAllowed: Boolean,
    private val json: Json
) : NavType<WrappedOffsetDateTime>(isNullableAllowed) {

    /**
     * A missing key gives null rather than failing. Malformed JSON makes decodeFromString throw.
     */
    override fun get(bundle: Bundle, key: String): WrappedOffsetDateTime? {
        return bundle.getString(key)?.let { json.decodeFromString(WrappedOffsetDateTime.serializer(), it) }
    }

    override fun parseValue(value: String): WrappedOffsetDateTime {
        return json.decodeFromString(WrappedOffsetDateTime.serializer(), Uri.decode(value))
    }

    override fun put(bundle: Bundle, key: String, value: WrappedOffsetDateTime) {
        bundle.putString(key, json.encodeToString(WrappedOffsetDateTime.serializer(), value))
    }

    override fun serializeAsValue(value: WrappedOffsetDateTime): String {
        return Uri.encode(json.encodeToString(WrappedOffsetDateTime.serializer(), value))
    }
}
