/*
 * Screen states for confirmation help: Init before any data, and Content with the texts and
 * whether the action shows.
 */
package ru.evtatia.sdk.auth.confirmationHelp.presentation

internal sealed interface ConfirmationHelpUiState {

    data object Init : ConfirmationHelpUiState

    data class Content(
        val title: String,
        val description: String,
        val isActionVisible: Boolean
    ) : ConfirmationHelpUiState
}
