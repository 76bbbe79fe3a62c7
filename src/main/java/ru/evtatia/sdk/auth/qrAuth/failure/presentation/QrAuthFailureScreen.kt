/*
 * Draws the failure screen: a scaffold with a close-icon top bar, a notice host, and centered
 * content whose title and description depend on the kind of failure. Notices arrive from the
 * caller on a channel. They are shown through a notice state bound to one snackbar host state, and
 * both are remembered so they persist across recompositions. Close and retry taps go straight to
 * the caller's callbacks.
 */
package ru.evtatia.sdk.auth.qrAuth.failure.presentation

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import kotlinx.coroutines.channels.ReceiveChannel
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.api.model.Failure
import ru.evtatia.sdk.auth.api.model.RulesViolationFailure
import ru.evtatia.sdk.guiCompose.theme.YmTheme
import ru.evtatia.sdk.guiCompose.views.notice.Notice
import ru.evtatia.sdk.guiCompose.views.notice.NoticeView
import ru.evtatia.sdk.guiCompose.views.notice.rememberNoticeState
import ru.evtatia.sdk.marchcompose.extensions.handle

@Composable
fun QrAuthFailureScreen(
    state: QrAuthFailureUiState.Content,
    notices: ReceiveChannel<Notice>,
    onBack: () -> Unit,
    onRetryScan: () -> Unit
) {
    val snackbarHostState = remember { SnackbarHostState() }
    val noticeState = rememberNoticeState(snackbarHostState)
    // Each notice taken from the channel is displayed through noticeState, which the NoticeView in
    // the snackbar slot renders.
    notices.handle { notice ->
        notice.show(noticeState)
    }

    Scaffold(
        modifier = Modifier.systemBarsPadding(),
        topBar = {
            TopBar(
                title = "",
                navigationIcon = painterResource(R.drawable.ic_close_m),
                onNavigationClick = onBack,
            )
        },
        snackbarHost = {
            NoticeView(snackbarHostState, noticeState)
        },
        backgroundColor = YmTheme.colors.background,
        content = { padding ->
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(padding),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center,
                ) {
                    // The title and the description are chosen separately from state.failure, so
                    // the two mappers below must stay consistent for each kind of failure.
                    QrAuthFailureContent(
                        headerIcon = painterResource(R.drawable.ic_close_m),
                        title = mapFailureTitle(state.failure),
                        description = mapFailureSubtitle(state.failure),
                        retryButtonText = stringResource(R.string.auth_qr_failure_rescan),
                        onRetry = onRetryScan
                    )
                }
            }
        }
    )
}

@Composable
private fun mapFailureTitle(failure: Failure?): String {
    // A null failure gives the canceled title, a RulesViolationFailure gives the time-out title,
    // and any other failure gives the generic fail title.
    return when (failure) {
        null -> stringResource(R.string.auth_qr_failure_title_canceled)
        is RulesViolationFailure -> stringResource(R.string.auth_qr_failure_title_time_out)
        else -> stringResource(R.string.auth_qr_failure_title_fail)
    }
}

@Composable
private fun mapFailureSubtitle(failure: Failure?): String {
    // Unlike the title, null and RulesViolationFailure share the refresh subtitle. For example, a
    // RulesViolationFailure shows the time-out title over the refresh subtitle, while any other
    // failure gets the fail subtitle.
    return when (failure) {
        null -> stringResource(R.string.auth_qr_failure_subtitle_refresh)
        is RulesViolationFailure -> stringResource(R.string.auth_qr_failure_subtitle_refresh)
        else -> stringResource(R.string.auth_qr_failure_subtitle_fail)
    }
}
