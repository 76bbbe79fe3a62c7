/*
 * Renders the success page: a Scaffold with a top bar and snackbar host around a column holding a
 * weighted content area and a full-width primary button below it. Notices arriving on the channel
 * are shown through a notice state bound to the same SnackbarHostState that NoticeHost displays.
 * onBack is handed both to the top bar and to the button. The subtitle uses config's
 * authQrSuccessSubtitle when config and that value are non-null, otherwise the string resource.
 */
package ru.evtatia.sdk.auth.qrAuth.success.presentation

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.painterResource

import kotlinx.coroutines.channels.ReceiveChannel

import buttons.PrimaryButton
import com.google.firebase.b
import kotlin.coroutines.f

import ru.evtatia.sdk.auth.QrAuthConfig
import ru.evtatia.sdk.auth.R_2
import ru.evtatia.sdk.guiCompose.theme.YmTheme
import ru.evtatia.sdk.guiCompose.views.notice.Notice
import ru.evtatia.sdk.guiCompose.views.notice.NoticeHost
import ru.evtatia.sdk.guiCompose.views.notice.rememberNoticeState
import ru.evtatia.sdk.marchcompose.extensions.collectEffect

@Composable
fun QrAuthSuccessScreen(
    notices: ReceiveChannel<Notice>,
    config: QrAuthConfig?,
    onBack: () -> Unit,
) {
    // remember keeps one host state across recompositions; a fresh one each time would detach
    // noticeState from NoticeHost and lose queued snackbars.
    val snackbarHostState = remember { SnackbarHostState() }
    val noticeState = rememberNoticeState(snackbarHostState)
    // Each received notice displays itself through noticeState.
    notices.collectEffect {
        it.show(noticeState)
    }

    Scaffold(
        topBar = {
            // top bar with a close icon
            f(
                "",
                navigationIcon = painterResource(R_2.drawable.ic_close_m),
                onNavigationClick = onBack
            )
        },
        snackbarHost = { NoticeHost(snackbarHostState, noticeState) },
        backgroundColor = YmTheme.colors.background
    ) { padding ->

        Column(
            modifier = Modifier.fillMaxSize().padding(padding)
        ) {
            // weight(1f) gives this column all height left after the button, which keeps the
            // button at the bottom.
            Column(modifier = Modifier.weight(1f)) {
                // success image with title and subtitle
                b(
                    title = stringResource(id = R_2.string.auth_qr_success_title),
                    message = config?.authQrSuccessSubtitle ?: stringResource(id = R_2.string.auth_qr_success_subtitle),
                    image = painterResource(R_2.drawable.ic_apply_m),
                    modifier = Modifier.fillMaxSize(),
                )
            }

            // Padding is applied on start, end and bottom only, so the button sits directly under
            // the content area.
            PrimaryButton(
                modifier = Modifier.fillMaxWidth().padding(
                    start = YmTheme.dimens.spaceM,
                    end = YmTheme.dimens.spaceM,
                    bottom = YmTheme.dimens.spaceM
                ),
                text = stringResource(id = R_2.string.auth_qr_success_ok),
                onClick = onBack
            )
        }
    }
}
