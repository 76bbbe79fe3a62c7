/*
 * Previews the Sber ID screen in its Waiting state with no-op callbacks and a remembered channel
 * that nothing sends to, so no notice appears.
 */
package ru.evtatia.sdk.auth.socialAccounts.sberId.presentation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import kotlinx.coroutines.channels.Channel

import ru.evtatia.sdk.guiCompose.views.notice.Notice

@Composable
private fun SberIdScreenPreview() {
    val notices = remember { Channel<Notice>() }
    SberIdScreen(
        state = SberIdUiState.Waiting,
        notices = notices,
        onBack = {},
        onRetry = {}
    )
}
