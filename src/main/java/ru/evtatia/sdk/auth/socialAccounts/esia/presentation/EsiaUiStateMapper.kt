/*
 * Converts each Esia.State case into its matching EsiaUiState case: Empty to Empty, Waiting to
 * Waiting.
 */
package ru.evtatia.sdk.auth.socialAccounts.esia.presentation

import ru.evtatia.sdk.auth.socialAccounts.esia.Esia

internal fun Esia.State.mapToUiState(): EsiaUiState {
    return when (this) {
        Esia.State.Empty -> EsiaUiState.Empty
        Esia.State.Waiting -> EsiaUiState.Waiting
    }
}
