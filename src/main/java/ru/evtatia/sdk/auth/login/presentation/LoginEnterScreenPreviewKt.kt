/*
 * Shows an IDE preview of the login screen in the Content state, with a filled login, no progress
 * and no-op callbacks.
 */
package ru.evtatia.sdk.auth.login.presentation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.tooling.preview.Preview
import kotlinx.coroutines.channels.Channel
import ru.evtatia.sdk.guiCompose.views.notice.Notice

@Preview
@Composable
private fun LoginEnterScreenPreview() {
    // Nothing is sent to this remembered channel, so no snackbar appears in the preview.
    val notices = remember { Channel<Notice>() }
    LoginEnterScreen(
        state = LoginEnterUiState.Content(
            isProgress = false,
            login = "70000000000"
        ),
        notices = notices,
        onBack = {},
        onLoginChanged = {},
        onActionClick = {}
    )
}
