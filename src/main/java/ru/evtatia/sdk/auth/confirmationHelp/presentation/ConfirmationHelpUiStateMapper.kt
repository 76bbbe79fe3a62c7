/*
 * Turns a domain ConfirmationHelp.State into a ConfirmationHelpUiState; the title, description and
 * action visibility come from the caller, not from the state.
 */
package ru.evtatia.sdk.auth.confirmationHelp.presentation

import ru.evtatia.sdk.auth.confirmationHelp.ConfirmationHelp

internal fun ConfirmationHelp.State.mapToUiState(
    title: String,
    description: String,
    isActionVisible: Boolean
): ConfirmationHelpUiState {
    // Content is the only branch, so this mapping never returns Init.
    return when (this) {
        is ConfirmationHelp.State.Content -> ConfirmationHelpUiState.Content(
            title = title,
            description = description,
            isActionVisible = isActionVisible
        )
    }
}
