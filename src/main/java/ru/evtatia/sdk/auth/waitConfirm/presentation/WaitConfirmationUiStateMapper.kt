/*
 * Maps the domain confirmation-wait state to the screen's content UI state, passing the estimation
 * value through unchanged.
 */
package ru.evtatia.sdk.auth.waitConfirm.presentation

import ru.evtatia.sdk.auth.waitConfirm.WaitConfirmation

internal fun WaitConfirmation.State.mapToUiState(): WaitConfirmationUiState.Content {
    return when (this) {
        is WaitConfirmation.State.Content -> {
            WaitConfirmationUiState.Content(estimation = this.estimation)
        }
    }
}
