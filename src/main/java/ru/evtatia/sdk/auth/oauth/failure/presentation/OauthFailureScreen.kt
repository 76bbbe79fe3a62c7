/*
 * Draws the OAuth failure screen inside a full-size Scaffold. The Scaffold holds a top bar with a
 * back action, a snackbar host for notices, and content chosen by the UI state. Notices come from
 * a channel, and each one is shown through a notice state built on the same SnackbarHostState that
 * NoticeView draws. The Content state renders a close icon, title, subtitle and one action button
 * from string resources.
 */
package ru.evtatia.sdk.auth.oauth.failure.presentation

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import kotlinx.coroutines.channels.ReceiveChannel
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.guiCompose.theme.AppTheme
import ru.evtatia.sdk.guiCompose.theme.LocalThemeColors
import ru.evtatia.sdk.guiCompose.views.notice.NoticeFactory
import ru.evtatia.sdk.guiCompose.views.notice.NoticeView
import ru.evtatia.sdk.guiCompose.views.notice.rememberNoticeState
import ru.evtatia.sdk.marchcompose.extensions.handleEffects

@Composable
internal fun OauthFailureScreen(
    state: OauthFailureUiState,
    notices: ReceiveChannel<NoticeFactory>,
    onActionClick: () -> Unit,
    onBack: () -> Unit
) {
    // Both states are remembered so that pending snackbars survive recomposition. The notice state
    // wraps this host, so notices shown through it appear in NoticeView below.
    val snackbarHostState = remember { SnackbarHostState() }
    val noticeState = rememberNoticeState(snackbarHostState)
    // Each NoticeFactory read from the channel shows itself through the shared notice state.
    notices.handleEffects { it.show(noticeState) }
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            // Top bar with an empty title and back navigation
            kotlin.coroutines.g_2.f(
                "", null, null, null, onBack, null, 0L, 0L, false, currentComposer, 6, 494
            )
        },
        snackbarHost = {
            NoticeView(snackbarHostState, noticeState)
        },
        backgroundColor = AppTheme.colors.background,
        content = { paddings ->
            Box(
                modifier = Modifier.padding(paddings)
            ) {
                when (state) {
                    is OauthFailureUiState.Content -> ContentState(onActionClick)
                }
            }
        }
    )
}

@Composable
private fun ContentState(onActionClick: () -> Unit) {
    // Padding comes before fillMaxSize, so the view fills the space that is left after the theme's
    // horizontal inset.
    val modifier = Modifier
        .padding(horizontal = LocalThemeColors.current.horizontalPadding)
        .fillMaxSize()
    // The texts are read from resources during composition.
    val title = com.google.firebase.b_2.J(currentComposer, R.string.auth_oauth_failure_title)
    val subtitle = com.google.firebase.b_2.J(currentComposer, R.string.auth_oauth_failure_subtitle)
    val action = com.google.firebase.b_2.J(currentComposer, R.string.auth_oauth_failure_action)
    // Failure view: close icon, title, subtitle and action button
    com.google.firebase.b_2.b(
        modifier,
        androidx.credentials.f_2.P(R.drawable.ic_close_m, currentComposer, 0),
        title,
        subtitle,
        action,
        false,
        onActionClick,
        currentComposer,
        0,
        32
    )
}
