/*
 * Turns the failure contract's state into the screen's content state, with the failure supplied by
 * the caller rather than read from the state.
 */
package ru.evtatia.sdk.auth.qrAuth.failure.presentation

import ru.evtatia.sdk.auth.api.model.Failure
import ru.evtatia.sdk.auth.qrAuth.failure.QrAuthFailureContract

fun QrAuthFailureContract.State.mapToUiState(failure: Failure?): QrAuthFailureUiState.Content =
    when (this) {
        is QrAuthFailureContract.State.Content -> QrAuthFailureUiState.Content(
            failure = failure
        )
    }
