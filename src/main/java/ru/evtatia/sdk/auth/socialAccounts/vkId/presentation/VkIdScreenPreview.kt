/*
 * Previews the screen in its loading state with the Russian locale at 390 dp width. It passes a
 * fresh remembered channel that never sends notices and a back action that does nothing.
 */
package ru.evtatia.sdk.auth.socialAccounts.vkId.presentation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.tooling.preview.Preview
import kotlinx.coroutines.channels.Channel
import ru.evtatia.sdk.guiCompose.views.notice.Notice

@Preview(
    name = "Loading",
    locale = "ru",
    showBackground = true,
    widthDp = 390,
)
@Composable
private fun VkIdScreenPreview() {
    VkIdScreen(
        state = VkIdUiState.Progress,
        notices = remember { Channel<Notice>() },
        onBack = { },
    )
}
