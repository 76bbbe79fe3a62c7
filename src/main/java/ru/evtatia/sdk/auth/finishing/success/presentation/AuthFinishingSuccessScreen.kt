/*
 * Shows the last step of an auth flow, in which the user lets an application have the scopes it
 * asks for. The top-level composable picks one of three layouts from the sealed UI state: a list
 * of requested permissions with accept and reject buttons, a centred spinner, or an error view
 * with a retry action. Notices come through a channel and go to a snackbar host that is remembered
 * across recompositions. All user actions are passed up unchanged as callbacks, so the screen
 * keeps no state beyond that host.
 */
package ru.evtatia.sdk.auth.finishing.success.presentation

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.C
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import buttons.PrimaryButton
import buttons.SecondaryButton

import com.google.firebase.b

import kotlin.coroutines.f

import kotlinx.coroutines.channels.t_2

import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.acceptTerms.presentation.screenBackgroundColor
import ru.evtatia.sdk.auth.acceptTerms.presentation.secondaryTextColor
import ru.evtatia.sdk.guiCompose.theme.AppTheme
import ru.evtatia.sdk.guiCompose.views.notice.Notice
import ru.evtatia.sdk.guiCompose.views.notice.NoticeHost
import ru.evtatia.sdk.guiCompose.views.notice.rememberNoticeService
import ru.evtatia.sdk.marchcompose.extensions.CollectChannel

@Composable
fun AuthFinishingSuccessScreen(
    state: AuthFinishingSuccessUiState,
    notices: t_2<Notice>,
    onReject: () -> Unit,
    onAccess: () -> Unit,
    onReloadAccount: () -> Unit,
    onReloadAcquire: () -> Unit,
    onBack: () -> Unit,
) {
    // remember keeps one SnackbarHostState for the life of this composition. A fresh host on each
    // recomposition would lose any snackbar on screen and would not match the host that
    // noticeService is built on.
    val snackbarHostState = remember { SnackbarHostState() }
    val noticeService = rememberNoticeService(snackbarHostState)
    // Each notice taken from the channel is shown through the remembered service, so it lands in
    // the NoticeHost placed in the Scaffold's snackbar slot.
    CollectChannel(notices) { notice -> notice.show(noticeService) }
    Scaffold(
        modifier = Modifier
            .C(),
        topBar = {
            f(
                title = "",
                // The close icon is shown only while there is nothing to confirm
                painter = if (state !is AuthFinishingSuccessUiState.Content) {
                    painterResource(R.drawable.ic_close_m)
                } else {
                    null
                },
                onClick = onBack,
            )
        },
        snackbarHost = {
            NoticeHost(snackbarHostState, noticeService)
        },
        backgroundColor = screenBackgroundColor(AppTheme),
        content = { padding ->
            Box(
                modifier = Modifier
                    .padding(padding)
                    .fillMaxSize(),
            ) {
                // The Box supplies the BoxScope that ProgressState needs for its centre alignment.
                when (state) {
                    is AuthFinishingSuccessUiState.Content -> {
                        ContentState(
                            content = state,
                            onReject = onReject,
                            onAccess = onAccess,
                        )
                    }
                    is AuthFinishingSuccessUiState.Progress -> {
                        // ProgressState is an extension on BoxScope, so it can only be called
                        // inside a Box like this one.
                        ProgressState()
                    }
                    is AuthFinishingSuccessUiState.Error -> {
                        // Both error subtypes come here, and ErrorState picks which retry callback
                        // to use.
                        ErrorState(
                            e = state,
                            onReloadAccount = onReloadAccount,
                            onReloadAcquire = onReloadAcquire,
                        )
                    }
                }
            }
        }
    )
}

/**
 * Lays out the permission request: a header column above, with the two action buttons at the
 * bottom.
 */
@Composable
private fun ContentState(
    content: AuthFinishingSuccessUiState.Content,
    onReject: () -> Unit,
    onAccess: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize(),
    ) {
        // weight(1f) gives this column all the height the buttons leave free, which pushes the
        // buttons to the bottom edge.
        Column(
            modifier = Modifier
                .weight(1f),
        ) {
            Text(
                text = stringResource(R.string.auth_allow_access_title),
                modifier = Modifier
                    .padding(horizontal = AppTheme.dimens.spaceM),
                style = AppTheme.typography.title,
            )
            // The application's title fills the placeholder in the subtitle string.
            val subtitle = stringResource(R.string.auth_allow_access_subtitle, content.applicationInfo.title)
            // All titles of all requested scopes, one per line
            val titles = content.applicationInfo
                .scopes
                .flatMap { it.titles }
            // The separator is empty because each formatted title already ends in a newline. For
            // example, a subtitle "S" with titles ["Profile", "Email"] gives "S— Profile\n—
            // Email\n". With no scopes, only the subtitle is shown.
            Text(
                text = subtitle + titles.joinToString(separator = "") { ContentState_Title(it) },
                modifier = Modifier
                    .padding(
                        start = AppTheme.dimens.spaceM,
                        top = AppTheme.dimens.spaceM,
                        end = AppTheme.dimens.spaceM,
                    ),
                style = AppTheme.typography.body.copy(color = secondaryTextColor(AppTheme)),
            )
        }
        // The primary button accepts and calls onAccess, while the secondary button below it
        // rejects through onReject.
        PrimaryButton(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = AppTheme.dimens.spaceM,
                    end = AppTheme.dimens.spaceM,
                    bottom = AppTheme.dimens.spaceM,
                ),
            text = stringResource(R.string.auth_allow_access_positive_action),
            onClick = onAccess,
        )
        SecondaryButton(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = AppTheme.dimens.spaceM,
                    end = AppTheme.dimens.spaceM,
                    bottom = AppTheme.dimens.spaceM,
                ),
            text = stringResource(R.string.auth_allow_access_negative_action),
            onClick = onReject,
        )
    }
}

/**
 * This is a plain function, not a composable, so the joinToString lambda can call it. It adds a
 * dash prefix and a trailing newline, so the last line also ends with a line break.
 */
private fun ContentState_Title(
    title: String,
): CharSequence {
    return "— " + title + "\n"
}

@Composable
private fun ErrorState(
    e: AuthFinishingSuccessUiState.Error,
    onReloadAccount: () -> Unit,
    onReloadAcquire: () -> Unit,
) {
    // The when is used as a value, so it must cover every Error subtype. Retry goes to
    // onReloadAccount for ErrorAccount and to onReloadAcquire for ErrorAcquire.
    b(
        modifier = Modifier
            .fillMaxSize(),
        painter = painterResource(R.drawable.ic_close_m),
        title = e.failure,
        textAction = stringResource(R.string.auth_action_try_again),
        listener = when (e) {
            is AuthFinishingSuccessUiState.Error.ErrorAccount -> onReloadAccount
            is AuthFinishingSuccessUiState.Error.ErrorAcquire -> onReloadAcquire
        }
    )
}

/**
 * Centres a themed spinner in the enclosing Box. Its size and stroke width come from the theme's
 * dimens.
 */
@Composable
private fun BoxScope.ProgressState() {
    CircularProgressIndicator(
        modifier = Modifier
            .padding(horizontal = AppTheme.dimens.spaceS)
            .size(AppTheme.dimens.progressSize)
            .align(Alignment.Center),
        color = AppTheme.colors.accent.main,
        strokeWidth = AppTheme.dimens.progressStrokeWidth,
    )
}
