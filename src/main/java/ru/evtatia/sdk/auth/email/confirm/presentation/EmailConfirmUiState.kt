/*
 * Screen states for email confirmation: Init before data, and Content holding the entered code,
 * email, next-available time, flags and an optional failure text.
 */
package ru.evtatia.sdk.auth.email.confirm.presentation

import org.threeten.bp.OffsetDateTime

sealed interface EmailConfirmUiState {

    data object Init : EmailConfirmUiState

    /**
     * A null failure means no error text is shown.
     */
    data class Content(
        val confirmCode: String,
        val email: String,
        val nextAvailableFrom: OffsetDateTime,
        val isConfirmEnabled: Boolean,
        val isProgress: Boolean,
        val offersIsChecked: Boolean,
        val failure: String?,
    ) : EmailConfirmUiState
}
