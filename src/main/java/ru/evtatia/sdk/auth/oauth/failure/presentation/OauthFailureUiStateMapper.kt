/*
 * Maps OAuth failure domain state to UI state; its Content case becomes the Content UI object.
 */
package ru.evtatia.sdk.auth.oauth.failure.presentation

import ru.evtatia.sdk.auth.oauth.failure.OauthFailure

internal fun OauthFailure.State.mapToUiState(): OauthFailureUiState.Content {
    return when (this) {
        is OauthFailure.State.Content ->
            OauthFailureUiState.Content
    }
}
