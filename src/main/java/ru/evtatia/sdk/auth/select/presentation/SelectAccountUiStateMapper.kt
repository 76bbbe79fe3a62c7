/*
 * Maps the domain state to its UI state; the single shown Content state becomes UI Content.
 */
package ru.evtatia.sdk.auth.select.presentation

import ru.evtatia.sdk.auth.select.SelectAccount

internal fun SelectAccount.State.mapToUiState(): SelectAccountUiState.Content = when (this) {
    SelectAccount.State.Content -> SelectAccountUiState.Content
}
