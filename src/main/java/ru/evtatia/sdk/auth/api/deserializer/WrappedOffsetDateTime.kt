/*
 * Wraps one OffsetDateTime so kotlinx serialization encodes it through OffsetDateTimeSerializer.
 */
package ru.evtatia.sdk.auth.api.deserializer

import kotlinx.serialization.Serializable
import org.threeten.bp.OffsetDateTime

@Serializable
internal data class WrappedOffsetDateTime(
        @Serializable(with = OffsetDateTimeSerializer::class) val value: OffsetDateTime
)
