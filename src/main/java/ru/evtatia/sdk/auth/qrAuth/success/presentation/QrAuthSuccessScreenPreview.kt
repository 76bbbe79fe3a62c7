/*
 * Previews the success screen with a channel nothing sends to, a no-op back callback and null
 * config, so the subtitle falls back to the string resource.
 */
package ru.evtatia.sdk.auth.qrAuth.success.presentation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.tooling.preview.Preview

import kotlinx.coroutines.channels.Channel

import ru.evtatia.sdk.guiCompose.views.notice.Notice

@Preview
@Composable
private fun QrAuthSuccessScreenPreview() {
    QrAuthSuccessScreen(
        notices = remember { Channel<Notice>() },
        onBack = {},
        config = null
    )
}
