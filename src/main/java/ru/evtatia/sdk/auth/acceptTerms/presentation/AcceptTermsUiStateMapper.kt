/*
 * Maps the acceptance state to the screen's UI state: Content becomes not in progress and Progress
 * becomes in progress. The when has no else branch, so it compiles only while these two cases
 * cover every State.
 */
package ru.evtatia.sdk.auth.acceptTerms.presentation

import ru.evtatia.sdk.auth.acceptTerms.AcceptTerms

fun AcceptTerms.State.mapToUiState(): AcceptTermsUiState.Content {
    return when (this) {
        is AcceptTerms.State.Content -> AcceptTermsUiState.Content(
            isProgress = false
        )
        is AcceptTerms.State.Progress -> AcceptTermsUiState.Content(
            isProgress = true
        )
    }
}
