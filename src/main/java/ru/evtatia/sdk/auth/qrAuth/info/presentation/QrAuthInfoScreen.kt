/*
 * Renders the QR-auth confirmation screen as a Scaffold whose body is picked from the given
 * QrAuthInfoUiState: a progress indicator, the device info with accept and deny buttons, or one of
 * two failure layouts with a retry action. The composable keeps no screen state of its own. The
 * caller supplies the state, the notice source and all click handlers, and gets user actions back
 * only through those handlers. Notices arriving from the caller are shown as snackbars through a
 * remembered notice state. An optional QrAuthConfig can replace the default logo and title in the
 * content layout.
 */
package ru.evtatia.sdk.auth.qrAuth.info.presentation

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.C
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import buttons.FlatButton
import buttons.PrimaryButton
import com.google.firebase.b
import kotlin.coroutines.f
import kotlinx.coroutines.channels.t_2
import ru.evtatia.sdk.auth.QrAuthConfig
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.ui.compose.ProgressIndicator
import ru.evtatia.sdk.guiCompose.theme.YmTheme
import ru.evtatia.sdk.guiCompose.views.notice.Notice
import ru.evtatia.sdk.guiCompose.views.notice.NoticeHost
import ru.evtatia.sdk.guiCompose.views.notice.rememberNoticeState
import ru.evtatia.sdk.marchcompose.extensions.collectAsEffect

/**
 * Shown while the state is Progress, and it reads nothing from that state.
 */
@Composable
private fun ProgressState() {
    ProgressIndicator(true)
}

/**
 * Shown when accepting failed. Retry is wired to onAcceptClick, so pressing it repeats the accept
 * action instead of reloading the info. The failure text comes from accept.failure.
 */
@Composable
private fun ErrorAcceptState(
    accept: QrAuthInfoUiState.ErrorAccept,
    onAcceptClick: () -> Unit
) {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        // Failure screen: icon, title, failure text and a retry action
        b(
            image = painterResource(R.drawable.ic_close_m),
            title = stringResource(R.string.auth_qr_failure_title_fail),
            actionText = stringResource(R.string.auth_action_try_again),
            subtitle = accept.failure,
            onActionClick = onAcceptClick
        )
    }
}

/**
 * Uses the same layout as ErrorAcceptState. It differs in two ways: the text comes from
 * info.failure, and retry calls onLoadInfoClick to fetch the info again.
 */
@Composable
private fun ErrorInfoState(
    info: QrAuthInfoUiState.ErrorInfo,
    onLoadInfoClick: () -> Unit
) {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        // Failure screen: icon, title, failure text and a retry action
        b(
            image = painterResource(R.drawable.ic_close_m),
            title = stringResource(R.string.auth_qr_failure_title_fail),
            subtitle = info.failure,
            actionText = stringResource(R.string.auth_action_try_again),
            onActionClick = onLoadInfoClick
        )
    }
}

/**
 * Declared on ColumnScope so it can use weight. The weight(1f) box takes all the height the two
 * buttons leave free, which pins the buttons to the bottom and centres the logo and texts in the
 * remaining space.
 */
@Composable
private fun ColumnScope.ContentState(
    content: QrAuthInfoUiState.Content,
    config: QrAuthConfig?,
    onAcceptClick: () -> Unit,
    onDenyClick: () -> Unit
) {
    Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.Center) {
        Column {
            // Falls back to the bundled round logo when config is null or yields no logo.
            Image(
                painter = painterResource(config?.authQrInfoLogo ?: R.drawable.ic_yoo_logo_round),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(top = YmTheme.dimens.spaceXL)
                    .size(YmTheme.dimens.iconSizeXXL)
            )
            // Same fallback rule as the logo: the bundled title string is used when config is null
            // or gives no title.
            Text(
                text = config?.authQrInfoTitle ?: stringResource(R.string.auth_qr_info_title),
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(
                        start = YmTheme.dimens.spaceXXL,
                        top = YmTheme.dimens.spaceM,
                        end = YmTheme.dimens.spaceXXL
                    ),
                textAlign = TextAlign.Center,
                style = YmTheme.typography.title2
            )
            // content.info is passed as the format argument of the subtitle string resource. The
            // test tag lets UI tests find this text by that exact string.
            Text(
                text = stringResource(R.string.auth_qr_info_subtitle, content.info),
                modifier = Modifier
                    .testTag("QrAuthInfoScreenTestTags.deviceInfo")
                    .align(Alignment.CenterHorizontally)
                    .padding(
                        start = YmTheme.dimens.spaceL,
                        top = YmTheme.dimens.spaceM,
                        end = YmTheme.dimens.spaceL
                    ),
                textAlign = TextAlign.Center,
                style = YmTheme.typography.body.copy(color = YmTheme.colors.textSecondary)
            )
        }
    }
    // Accept sits above deny, and both fill the width with medium padding on the sides and bottom,
    // so the last button keeps a bottom gap.
    PrimaryButton(
        modifier = Modifier
            .padding(
                start = YmTheme.dimens.spaceM,
                end = YmTheme.dimens.spaceM,
                bottom = YmTheme.dimens.spaceM
            )
            .fillMaxWidth(),
        text = stringResource(R.string.auth_qr_info_accept),
        onClick = onAcceptClick
    )
    FlatButton(
        modifier = Modifier
            .padding(
                start = YmTheme.dimens.spaceM,
                end = YmTheme.dimens.spaceM,
                bottom = YmTheme.dimens.spaceM
            )
            .fillMaxWidth(),
        text = stringResource(R.string.auth_qr_info_deny),
        onClick = onDenyClick
    )
}

/**
 * Stateless entry point: every transition happens through the callbacks, and onBack is reached
 * only through the top bar's close icon.
 */
@Composable
fun QrAuthInfoScreen(
    state: QrAuthInfoUiState,
    notices: t_2<Notice>,
    config: QrAuthConfig?,
    onBack: () -> Unit,
    onAcceptClick: () -> Unit,
    onDenyClick: () -> Unit,
    onLoadInfoClick: () -> Unit
) {
    // remember keeps one SnackbarHostState across recompositions. A fresh host on each pass would
    // lose a snackbar that is being shown. The same host backs both the notice state and
    // NoticeHost, so the notices that are shown appear in that host.
    val snackbarHostState = remember { SnackbarHostState() }
    val noticeState = rememberNoticeState(snackbarHostState)
    // Every incoming notice is shown through the snackbar-backed notice state
    notices.collectAsEffect { notice -> notice.show(noticeState) }

    // The padding the Scaffold hands to its content is applied to the Column below, so that
    // content is not drawn under the top bar.
    Scaffold(
        modifier = Modifier.C(),
        topBar = {
            f(
                title = "",
                navigationIcon = painterResource(R.drawable.ic_close_m),
                onNavigationClick = onBack
            )
        },
        snackbarHost = { NoticeHost(snackbarHostState, noticeState) },
        backgroundColor = YmTheme.colors.background
    ) { padding ->
        Column(modifier = Modifier.fillMaxSize().padding(padding)) {
            // Each of the four state types maps to exactly one layout. Only Content receives the
            // config and both button callbacks, and the enclosing Column supplies the ColumnScope
            // that ContentState needs.
            when (state) {
                is QrAuthInfoUiState.Progress -> ProgressState()
                is QrAuthInfoUiState.Content -> ContentState(state, config, onAcceptClick, onDenyClick)
                is QrAuthInfoUiState.ErrorInfo -> ErrorInfoState(state, onLoadInfoClick)
                is QrAuthInfoUiState.ErrorAccept -> ErrorAcceptState(state, onAcceptClick)
            }
        }
    }
}
