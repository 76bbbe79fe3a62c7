/*
 * Shows the login screen in the IDE preview with a filled-in, idle form and no-op callbacks.
 */
package ru.evtatia.sdk.auth.login.presentation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.tooling.preview.Preview
import kotlinx.coroutines.flow.MutableSharedFlow
import ru.evtatia.sdk.guiCompose.views.notice.Notice

@Composable
@Preview
private fun LoginEnterScreenPreview() {

    // This flow receives no emits here, so no notice appears. remember keeps a single instance
    // across recompositions.
    val notices = remember { MutableSharedFlow<Notice>() }

    LoginEnterScreen(
        content = LoginEnterUiState.Content(
            isProgress = false,
            login = "79114443322",
        ),
        notices = notices,
        onBack = {},
        onLoginChanged = {},
        onActionClick = {},
    )
}
