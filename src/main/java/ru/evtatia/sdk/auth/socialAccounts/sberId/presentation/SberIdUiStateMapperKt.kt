/*
 * Converts each domain Sber ID state to its UI state, one to one; the when has no else branch, so
 * every new domain state needs a case here.
 */
package ru.evtatia.sdk.auth.socialAccounts.sberId.presentation

import ru.evtatia.sdk.auth.socialAccounts.sberId.SberId

fun SberId.State.mapToUiState(): SberIdUiState {
    return when (this) {
        SberId.State.Empty -> SberIdUiState.Empty
        SberId.State.Waiting -> SberIdUiState.Waiting
    }
}
