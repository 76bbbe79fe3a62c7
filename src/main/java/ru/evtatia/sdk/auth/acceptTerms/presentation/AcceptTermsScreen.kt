/*
 * Renders a terms-acceptance screen whose texts come from the optional remote config and whose
 * only state input is a progress flag. A remembered snackbar host state is shared by the notice
 * service and the NoticeView in the Scaffold's snackbar slot, so notices collected from the
 * channel appear in that slot. The body splits into a weighted scrolling column, holding the
 * title, the description and an optional version label, and an action button kept below it. Back
 * and action clicks go straight to the caller's callbacks, so the screen holds no logic of its
 * own.
 */
package ru.evtatia.sdk.auth.acceptTerms.presentation

import androidx.compose.foundation.layout.C
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.credentials.P

import button.ProgressButton

import com.google.firebase.I

import kotlin.coroutines.f

import kotlinx.coroutines.channels.ReceiveChannel

import ru.evtatia.sdk.auth.Config
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.guiCompose.theme.YmTheme
import ru.evtatia.sdk.guiCompose.views.notice.NoticeFactory
import ru.evtatia.sdk.guiCompose.views.notice.NoticeView
import ru.evtatia.sdk.guiCompose.views.notice.rememberNoticeService
import ru.evtatia.sdk.guiCompose.views.text.StyledText
import ru.evtatia.sdk.marchcompose.extensions.collectEffect

@Composable
fun AcceptTermsScreen(
    content: AcceptTermsUiState.Content,
    notices: ReceiveChannel<NoticeFactory>,
    config: Config,
    onBack: () -> Unit,
    onActionClick: () -> Unit
) {
    // The remote config may be null, and each text then falls back to an empty string through
    // orEmpty, so the screen still renders with blank title, description and button label.
    val remoteConfig = config.remoteConfig
    // remember keeps one SnackbarHostState across recompositions; the notice service and
    // NoticeView must share this instance, or a notice would be sent to a host that is not
    // displayed.
    val snackbarHostState = remember { SnackbarHostState() }
    val noticeService = rememberNoticeService(snackbarHostState)

    // Every notice sent through the channel is shown via the notice service
    notices.collectEffect { noticeFactory ->
        noticeFactory.show(noticeService)
    }

    Scaffold(
        modifier = Modifier.C(),
        topBar = {
            f(
                title = "",
                leadingImage = P(R.drawable.ic_close_m),
                onBackClick = onBack
            )
        },
        snackbarHost = {
            NoticeView(snackbarHostState, noticeService)
        },
        backgroundColor = YmTheme.colors.background
    ) { innerPaddingModifier ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPaddingModifier)
        ) {
            // weight(1f) gives this scrolling column all the height left after the button, so the
            // button stays at the bottom and a long description scrolls instead of pushing the
            // button off screen.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .verticalScroll(rememberScrollState())
            ) {
                Text(
                    text = remoteConfig?.acceptTermsScreenTitle.orEmpty(),
                    modifier = Modifier
                        .padding(
                            horizontal = YmTheme.dimens.s
                        ),
                    style = YmTheme.typography.h2
                )
                // The description uses the subhead style copied with the secondary text colour, so
                // only the colour differs from the theme's subhead.
                StyledText(
                    modifier = Modifier
                        .padding(
                            top = YmTheme.dimens.s,
                            start = YmTheme.dimens.s,
                            end = YmTheme.dimens.s
                        ),
                    text = remoteConfig?.acceptTermsScreenDescription.orEmpty(),
                    style = YmTheme.typography.subhead.copy(
                        color = YmTheme.colors.text.secondary
                    )
                )
                (config.partnerCardsSdkVersion)?.let {
                    // Shown only when partnerCardsSdkVersion is non-null; the version is passed
                    // together with the auth_sdk_version string resource id, and the hint colour
                    // with the xl top gap sets it apart from the description.
                    Text(
                        text = I(R.string.auth_sdk_version, it),
                        modifier = Modifier
                            .padding(
                                top = YmTheme.dimens.xl,
                                start = YmTheme.dimens.s,
                                end = YmTheme.dimens.s
                            ),
                        color = YmTheme.colors.text.hint,
                        style = YmTheme.typography.smallLabel
                    )
                }
            }
            // Outside the scrolling column, so the button stays visible; inProgress mirrors
            // content.isProgress, and clicks go to onActionClick unchanged.
            ProgressButton(
                modifier = Modifier
                    .padding(
                        top = YmTheme.dimens.m,
                        bottom = YmTheme.dimens.s,
                        start = YmTheme.dimens.s,
                        end = YmTheme.dimens.s
                    )
                    .fillMaxWidth(),
                inProgress = content.isProgress,
                text = remoteConfig?.acceptTermsScreenActionText.orEmpty(),
                onClick = onActionClick
            )
        }
    }
}
