/*
 * Renders EsiaScreen in its Waiting state with no-op callbacks and an empty notice channel, so
 * only the waiting content shows.
 */
package ru.evtatia.sdk.auth.socialAccounts.esia.presentation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import kotlinx.coroutines.channels.Channel

import ru.evtatia.sdk.guiCompose.views.notice.Notice

@Composable
private fun EsiaScreenPreview() {
    val notices = remember { Channel<Notice>() }
    EsiaScreen(
        state = EsiaUiState.Waiting,
        notices = notices,
        onBack = {},
        onRetry = {}
    )
}
