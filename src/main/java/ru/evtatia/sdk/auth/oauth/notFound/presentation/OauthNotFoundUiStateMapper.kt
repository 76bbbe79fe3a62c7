/*
 * Converts the domain OauthNotFound.State into the screen's UiState.Content, so that each progress
 * state sets at most one flag to true.
 */
package ru.evtatia.sdk.auth.oauth.notFound.presentation

import ru.evtatia.sdk.auth.oauth.notFound.OauthNotFound

internal fun OauthNotFound.State.mapToUiState(): OauthNotFoundUiState.Content {
    // This when has no else branch, so a new State subtype will not compile until it is mapped
    // here.
    return when (this) {
        is OauthNotFound.State.Content -> OauthNotFoundUiState.Content(
            isRegistrationInProgress = false,
            isLoginInProgress = false,
        )
        is OauthNotFound.State.ProgressLogin -> OauthNotFoundUiState.Content(
            isRegistrationInProgress = false,
            isLoginInProgress = true,
        )
        is OauthNotFound.State.ProgressRegistration -> OauthNotFoundUiState.Content(
            isRegistrationInProgress = true,
            isLoginInProgress = false,
        )
    }
}
