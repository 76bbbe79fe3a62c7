/*
 * Closed set of screen states: loading, or an error with display text and a failure-kind flag.
 */
package ru.evtatia.sdk.auth.loading.presentation

internal sealed interface AuthLoadingUiState {

    data object Progress : AuthLoadingUiState

    data class Error(
        val failure: String,
        val isSocialAccountFailure: Boolean,
    ) : AuthLoadingUiState
}
