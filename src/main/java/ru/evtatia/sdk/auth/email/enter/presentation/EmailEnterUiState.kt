/*
 * Display state for the email entry screen: progress flag, email, validity, offers checkbox and
 * optional error text.
 */
package ru.evtatia.sdk.auth.email.enter.presentation

internal sealed interface EmailEnterUiState {
    data class Content(
        val isProgress: Boolean,
        val email: String = "",
        val emailIsValid: Boolean = false,
        val offersIsChecked: Boolean = false,
        val error: String? = null
    ) : EmailEnterUiState
}
