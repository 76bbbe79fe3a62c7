/*
 * Renders the authentication loading screen from an AuthLoadingUiState: a centered progress
 * indicator while loading, or error content whose action depends on the failure kind. Notices
 * arriving on a channel are collected and shown through a notice state that shares its
 * SnackbarHostState with the scaffold's snackbar host. User actions go back up as callbacks:
 * onBack from the top bar's navigation icon, and onFinish or onReload from the error action.
 */
package ru.evtatia.sdk.auth.loading.presentation

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.google.firebase.b_2
import kotlin.coroutines.g_2
import kotlinx.coroutines.channels.ReceiveChannel
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.guiCompose.theme.YmTheme
import ru.evtatia.sdk.guiCompose.views.notice.NoticeFactory
import ru.evtatia.sdk.guiCompose.views.notice.NoticeView
import ru.evtatia.sdk.guiCompose.views.notice.rememberNoticeState
import ru.evtatia.sdk.marchcompose.extensions.CollectAsEffect

@Composable
internal fun AuthLoadingScreen(
    state: AuthLoadingUiState,
    notices: ReceiveChannel<NoticeFactory>,
    onFinish: () -> Unit,
    onReload: () -> Unit,
    onBack: () -> Unit
) {
    // The remembered instance survives recomposition, and the same instance goes to both
    // rememberNoticeState and NoticeView, which links shown notices to the scaffold's snackbar
    // host.
    val snackbarHostState = remember { SnackbarHostState() }
    val noticeState = rememberNoticeState(snackbarHostState)
    // Every notice received from the channel is shown through the notice state
    CollectAsEffect(notices) { notice ->
        notice.show(noticeState)
    }
    Scaffold(
        modifier = androidx.compose.foundation.layout.b_2.C(Modifier),
        topBar = {
            g_2.f(
                title = "",
                navigationIcon = painterResource(R.drawable.ic_close_m),
                onNavigationClick = onBack
            )
        },
        snackbarHost = {
            NoticeView(snackbarHostState, noticeState)
        },
        backgroundColor = YmTheme.colors.background,
    ) { paddingValues ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
        ) {
            // The when is exhaustive over the sealed interface, so adding a state to
            // AuthLoadingUiState forces a new branch here.
            when (state) {
                is AuthLoadingUiState.Progress -> {
                    ProgressState()
                }

                is AuthLoadingUiState.Error -> {
                    ErrorState(state, onFinish, onReload)
                }
            }
        }
    }
}

@Composable
private fun ErrorState(error: AuthLoadingUiState.Error, onFinish: () -> Unit, onReload: () -> Unit) {
    // Social-account failures get a title and an action that calls onFinish; any other failure
    // offers a try-again action that calls onReload. For example, Error("x", true) ends the flow,
    // while Error("x", false) retries.
    if (error.isSocialAccountFailure) {
        b_2.b(
            modifier = Modifier.fillMaxSize(),
            icon = painterResource(R.drawable.ic_close_m),
            title = stringResource(R.string.auth_oauth_failure_title),
            message = error.failure,
            action = stringResource(R.string.auth_oauth_failure_action),
            onAction = onFinish,
        )
    } else {
        b_2.b(
            modifier = Modifier.fillMaxSize(),
            icon = painterResource(R.drawable.ic_close_m),
            message = error.failure,
            action = stringResource(R.string.auth_action_try_again),
            onAction = onReload,
        )
    }
}

/**
 * The BoxScope receiver is what allows align(Alignment.Center), so this can only be called inside
 * a Box.
 */
@Composable
private fun BoxScope.ProgressState() {
    // Size, stroke width, padding and colour all come from YmTheme, so the indicator follows the
    // theme.
    CircularProgressIndicator(
        modifier = Modifier
            .padding(horizontal = YmTheme.dimens.spacing)
            .size(YmTheme.dimens.progressSize)
            .align(Alignment.Center),
        color = YmTheme.colors.accent.primary,
        strokeWidth = YmTheme.dimens.progressStrokeWidth,
    )
}
