/*
 * Renders the Sber ID binding screen from a SberIdUiState and a channel of notices. Each notice
 * taken from the channel is shown through a notice state in the scaffold's snackbar host. The body
 * shows waiting content with a retry action only in the Waiting state. The caller owns the state
 * and reacts to back and retry presses through onBack and onRetry.
 */
package ru.evtatia.sdk.auth.socialAccounts.sberId.presentation

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import kotlinx.coroutines.channels.ReceiveChannel

import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.guiCompose.theme.AppTheme
import ru.evtatia.sdk.guiCompose.views.notice.Notice
import ru.evtatia.sdk.guiCompose.views.notice.NoticeHost
import ru.evtatia.sdk.guiCompose.views.notice.rememberNoticeState
import ru.evtatia.sdk.marchcompose.extensions.CollectEffects

@Composable
fun SberIdScreen(
    state: SberIdUiState,
    notices: ReceiveChannel<Notice>,
    onBack: () -> Unit,
    onRetry: () -> Unit
) {
    // Remembered so the same snackbar host state survives recomposition; the notice state is built
    // on it, and both go to NoticeHost, so they must stay the same instance.
    val snackbarHostState = remember { SnackbarHostState() }
    val noticeState = rememberNoticeState(snackbarHostState)

    // Every notice received from the channel is shown through the notice state
    CollectEffects(notices) { notice ->
        notice.show(noticeState)
    }

    Scaffold(
        modifier = androidx.compose.foundation.layout.b_2.C(Modifier),
        topBar = {
            kotlin.coroutines.g_2.f(title = "", onNavigationClick = onBack)
        },
        snackbarHost = {
            NoticeHost(snackbarHostState, noticeState)
        },
        backgroundColor = AppTheme.colors.background
    ) { padding ->
        Column(modifier = Modifier.padding(padding).fillMaxSize()) {
            // Any other state, such as Empty, leaves the column blank.
            if (state is SberIdUiState.Waiting) {
                WaitingState(onRetry)
            }
        }
    }
}

/**
 * Fills the screen with the pending icon and the waiting title, subtitle and action text; pressing
 * the action calls onRetry.
 */
@Composable
private fun WaitingState(onRetry: () -> Unit) {
    com.google.firebase.b_2.b(
        Modifier.fillMaxSize(),
        painterResource(R.drawable.ic_pending_m),
        stringResource(R.string.auth_bindind_sber_id_waiting_title),
        stringResource(R.string.auth_bindind_social_account_waiting_subtitle),
        stringResource(R.string.auth_bindind_social_account_waiting_action),
        onAction = onRetry
    )
}
