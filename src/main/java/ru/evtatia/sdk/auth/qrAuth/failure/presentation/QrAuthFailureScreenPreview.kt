/*
 * Shows the failure screen in the IDE preview with a null failure and no-op callbacks.
 */
package ru.evtatia.sdk.auth.qrAuth.failure.presentation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.tooling.preview.Preview

import kotlinx.coroutines.channels.Channel

import ru.evtatia.sdk.guiCompose.views.notice.Notice

@Preview
@Composable
private fun QrAuthFailureScreenPreview() {
    // Remembered so every recomposition reuses one channel, and nothing ever sends to it.
    val effectChannel = remember { Channel<Notice>() }
    val uiState = QrAuthFailureUiState.Content(
        failure = null
    )
    QrAuthFailureScreen(
        uiState,
        effectChannel,
        {},
        {}
    )
}
