/*
 * Renders the VK ID flow inside a scaffold with a top bar, a notice area and a centred body.
 * Notices arriving on the channel are shown through a notice service tied to the scaffold's
 * snackbar host. The body switches on the UI state and currently draws a progress spinner.
 */
package ru.evtatia.sdk.auth.socialAccounts.vkId.presentation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import kotlin.coroutines.f
import kotlinx.coroutines.channels.ReceiveChannel
import ru.evtatia.sdk.guiCompose.theme.YmTheme
import ru.evtatia.sdk.guiCompose.views.notice.Notice
import ru.evtatia.sdk.guiCompose.views.notice.NoticesContainer
import ru.evtatia.sdk.guiCompose.views.notice.rememberNoticeService
import ru.evtatia.sdk.marchcompose.extensions.collectAsEffect

@Composable
fun VkIdScreen(
    state: VkIdUiState,
    notices: ReceiveChannel<Notice>,
    onBack: () -> Unit,
) {
    // The host state and the notice service are remembered together, so notices share one snackbar
    // host across recompositions.
    val snackbarHostState = remember { SnackbarHostState() }
    val noticeService = rememberNoticeService(snackbarHostState)

    // Each received notice is shown by the service and appears in the NoticesContainer in the
    // snackbar slot.
    notices.collectAsEffect { notice -> notice.show(noticeService) }

    Scaffold(
        modifier = Modifier.systemBarsPadding(),
        topBar = {
            f("", onBack = onBack)
        },
        snackbarHost = {
            NoticesContainer(snackbarHostState, noticeService)
        },
        backgroundColor = YmTheme.colors.background.default,
    ) { padding ->
        Column(
            modifier = Modifier
                .padding(padding)
                .fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Only Progress gets content here.
            when (state) {
                is VkIdUiState.Progress -> ProgressState()
            }
        }
    }
}

@Composable
private fun ProgressState() {
    // Fills the padded column and centres the spinner, which is tinted with the theme colour.
    Box(
        modifier = Modifier
            .fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) {
        CircularProgressIndicator(
            modifier = Modifier,
            color = YmTheme.colors.theme.tint,
        )
    }
}
