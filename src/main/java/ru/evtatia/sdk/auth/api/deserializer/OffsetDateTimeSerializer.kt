/*
 * Converts threetenbp OffsetDateTime values to and from ISO-8601 strings that carry an explicit
 * offset, so kotlinx serialization stores them as plain string fields and reads back what it
 * wrote.
 */
package ru.evtatia.sdk.auth.api.deserializer

import descriptors.SerialDescriptorFactory
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import org.threeten.bp.OffsetDateTime
import org.threeten.bp.format.DateTimeFormatter

class OffsetDateTimeSerializer : KSerializer<OffsetDateTime> {
    override val descriptor: SerialDescriptor = SerialDescriptorFactory.create("OffsetDateTime")

    override fun deserialize(decoder: Decoder): OffsetDateTime {
        // Parsing throws if the text has no offset part, such as a bare local date-time.
        return OffsetDateTime.parse(decoder.decodeString(), DateTimeFormatter.ISO_OFFSET_DATE_TIME)
    }

    override fun serialize(encoder: Encoder, value: OffsetDateTime) {
        encoder.encodeString(value.format(DateTimeFormatter.ISO_OFFSET_DATE_TIME))
    }
}
