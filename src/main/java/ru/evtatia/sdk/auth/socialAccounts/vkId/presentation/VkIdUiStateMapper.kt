/*
 * Maps the single domain Progress state to the Progress UI state.
 */
package ru.evtatia.sdk.auth.socialAccounts.vkId.presentation

import ru.evtatia.sdk.auth.socialAccounts.vkId.VkId

fun VkId.State.mapToUiState(): VkIdUiState.Progress = when (this) {
    VkId.State.Progress -> VkIdUiState.Progress
}
