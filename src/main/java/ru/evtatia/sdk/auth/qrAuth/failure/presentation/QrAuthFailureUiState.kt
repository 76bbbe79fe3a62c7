/*
 * Screen state for the QR failure screen, where the failure may be null.
 */
package ru.evtatia.sdk.auth.qrAuth.failure.presentation

import ru.evtatia.sdk.auth.api.model.Failure

sealed interface QrAuthFailureUiState {
    data class Content(
        val failure: Failure?
    ) : QrAuthFailureUiState
}
