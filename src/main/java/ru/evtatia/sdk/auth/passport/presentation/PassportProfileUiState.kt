/*
 * The three screen states are exclusive: progress, an error with a display-ready message, or the
 * loaded account.
 */
package ru.evtatia.sdk.auth.passport.presentation

import ru.evtatia.sdk.auth.api.account.model.UserAccount

internal sealed interface PassportProfileUiState {
    data object Progress : PassportProfileUiState

    data class Error(
        val failure: String,
    ) : PassportProfileUiState

    data class Content(
        val account: UserAccount,
    ) : PassportProfileUiState
}
