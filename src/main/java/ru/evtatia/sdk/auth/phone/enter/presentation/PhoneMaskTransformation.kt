package ru.evtatia.sdk.auth.phone.enter.presentation

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation

/**
 * Transforms long number by mask
 *
 * @property prefix prefix to the phone number before mask
 * @property mask template in which each [maskChar] is replaced by a digit
 * @property maskChar represents one digit in [mask]
 */
internal class PhoneMaskTransformation(
    private val prefix: String,
    private val mask: String,
    private val maskChar: Char
) : VisualTransformation {

    /**
     * Number of digits the mask can hold; longer input overflows past it.
     */
    private val maxLength: Int = mask.count { it == maskChar }

    override fun filter(text: AnnotatedString): TransformedText {
        // unformatted string. Example: 1234567890
        val trimmedAnnotatedString =
            if (text.text.length > maxLength) text.take(maxLength) as AnnotatedString else text
        val trimmed = trimmedAnnotatedString.text

        // Characters beyond maxLength, appended unformatted after the masked part.
        val prefixText = if (text.text.length > maxLength) text.takeLast(text.text.length - maxLength) else ""

        val annotatedString = buildAnnotatedString {
            // format with mask
            append(prefix)
            // Empty input, or a mask with no maskChar, yields just the prefix.
            if (trimmed.isNotEmpty()) {
                var maskIndex = 0
                var trimmedIndex = 0
                val trimmedLength = trimmed.length

                // Example: mask "(###) ###-##-##", prefix "+7 ", input "12345" gives "+7 (123)
                // 45". Literals after the last typed digit are not added.
                while (trimmedIndex < trimmedLength && maskIndex < mask.length) {
                    if (mask[maskIndex] != maskChar) {
                        // Never -1: fewer digits than maskChars have been placed so far, so a
                        // maskChar lies ahead.
                        val nextDigitIndex = mask.indexOf(maskChar, startIndex = maskIndex)
                        append(mask.substring(startIndex = maskIndex, endIndex = nextDigitIndex))
                        maskIndex = nextDigitIndex
                    }
                    append(trimmed[trimmedIndex++])
                    maskIndex++
                }

                // append the characters beyond the mask length
                append(prefixText)
            }
        }

        return TransformedText(annotatedString, PhoneOffsetMapping(prefix.length, mask, maskChar))
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PhoneMaskTransformation) return false

        if (mask != other.mask) return false
        if (maskChar != other.maskChar) return false
        if (prefix != other.prefix) return false

        return true
    }

    /**
     * Uses only mask; equal instances share a mask, so this agrees with equals.
     */
    override fun hashCode(): Int {
        return mask.hashCode()
    }

}
