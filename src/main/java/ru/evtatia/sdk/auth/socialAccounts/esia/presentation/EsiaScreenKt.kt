/*
 * Draws the ESIA binding screen in a scaffold whose top bar takes the back callback and whose
 * snackbar host shows notices. Notices read from the channel are shown through a notice state tied
 * to the same SnackbarHostState that NoticeView displays, so both must share that host. Only the
 * Waiting state draws content; every other state leaves the column empty.
 */
package ru.evtatia.sdk.auth.socialAccounts.esia.presentation

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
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
import ru.evtatia.sdk.guiCompose.theme.YmTheme
import ru.evtatia.sdk.guiCompose.views.notice.Notice
import ru.evtatia.sdk.guiCompose.views.notice.NoticeView
import ru.evtatia.sdk.guiCompose.views.notice.rememberNoticeState
import ru.evtatia.sdk.marchcompose.extensions.collectComposeEffect

@Composable
internal fun EsiaScreen(
    state: EsiaUiState,
    notices: ReceiveChannel<Notice>,
    onBack: () -> Unit,
    onRetry: () -> Unit,
) {
    // Kept across recompositions so the notice state and the snackbar host stay bound to one
    // instance.
    val snackbarHostState = remember { SnackbarHostState() }
    val noticeState = rememberNoticeState(snackbarHostState)
    // Each notice received from the channel is shown through noticeState, and the handler is
    // rebuilt only when that state changes.
    notices.collectComposeEffect(
        remember(noticeState) {
            { notice ->
                notice.show(noticeState)
            }
        }
    )
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            kotlin.coroutines.f("", onNavigationClick = onBack)
        },
        snackbarHost = {
            NoticeView(snackbarHostState, noticeState)
        },
        backgroundColor = YmTheme.colors.backgroundColor
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .padding(paddingValues)
                .fillMaxWidth()
        ) {
            // Empty and any other state draw nothing below the top bar.
            if (state is EsiaUiState.Waiting) {
                WaitingState(
                    onRetry = onRetry
                )
            }
        }
    }
}

/**
 * Only the retry callback comes from the caller; the icon, title, subtitle and action label are
 * fixed resources.
 */
@Composable
private fun WaitingState(onRetry: () -> Unit) {
    com.google.firebase.b(
        Modifier.fillMaxWidth(),
        painterResource(R.drawable.ic_pending_m),
        stringResource(R.string.auth_bindind_esia_waiting_title),
        stringResource(R.string.auth_bindind_social_account_waiting_subtitle),
        stringResource(R.string.auth_bindind_social_account_waiting_action),
        onActionClick = onRetry
    )
}
