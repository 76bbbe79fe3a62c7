/*
 * Renders AuthLoadingScreen in its progress and error states with no-op callbacks and an empty
 * remembered channel, so no notices ever arrive.
 */
package ru.evtatia.sdk.auth.loading.presentation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import kotlinx.coroutines.channels.Channel

@Composable
private fun AuthLoadingScreenProgressPreview() {
    AuthLoadingScreen(
        state = AuthLoadingUiState.Progress,
        notices = remember { Channel() },
        onFinish = {},
        onReload = {},
        onBack = {}
    )
}

@Composable
private fun AuthLoadingScreenErrorPreview() {
    // Passing true takes the social-account branch of ErrorState, with its title and finish
    // action.
    AuthLoadingScreen(
        state = AuthLoadingUiState.Error("dsds", true),
        notices = remember { Channel() },
        onFinish = {},
        onReload = {},
        onBack = {}
    )
}
