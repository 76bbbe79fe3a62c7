/*
 * Masks a card number as the bullet prefix, a space and its last four trimmed characters;
 * formatLastFour returns those characters alone.
 */
package ru.evtatia.sdk.gui.widgetV2.card

internal object CardNumberFormatter {
    fun formatMasked(cardNumber: String): String {
        val firstFourDigits = "••"
        val lastFourDigits = cardNumber.trim().takeLast(4)

        return "$firstFourDigits $lastFourDigits"
    }

    fun formatLastFour(cardNumber: String): String {
        return cardNumber.trim().takeLast(4)
    }
}
