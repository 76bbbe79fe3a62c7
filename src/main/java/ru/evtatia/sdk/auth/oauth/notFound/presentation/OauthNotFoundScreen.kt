/*
 * Renders the screen shown when an OAuth sign-in reports that no account is connected for the
 * provider. It shows a scrollable block of title, optional provider account row and explanation,
 * with registration and login buttons pinned below it. Each text comes from the remote config when
 * both the config and that field are non-null, otherwise from a string resource. Incoming notices
 * are shown through a notice service tied to a snackbar state that is remembered for the screen.
 * The two progress flags in the state are cross-wired, so each button is disabled while the other
 * one's action is in progress.
 */
package ru.evtatia.sdk.auth.oauth.notFound.presentation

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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import buttons.PrimaryButton
import buttons.SecondaryButton
import items.AccountItem

import kotlin.coroutines.f

import kotlinx.coroutines.channels.t_2

import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.RemoteConfig
import ru.evtatia.sdk.auth.api.account.socialAccount.model.OauthServiceProvider
import ru.evtatia.sdk.auth.api.model.ErrorOauthAccountNotConnected
import ru.evtatia.sdk.auth.utils.ResourceMapper
import ru.evtatia.sdk.guiCompose.theme.AppTheme
import ru.evtatia.sdk.guiCompose.views.icons.IconShapeType
import ru.evtatia.sdk.guiCompose.views.notice.Notice
import ru.evtatia.sdk.guiCompose.views.notice.NoticeHost
import ru.evtatia.sdk.guiCompose.views.notice.rememberNoticeService
import ru.evtatia.sdk.marchcompose.extensions.ComposeEffect

/**
 * Holds no state of its own apart from the snackbar state. Back, registration and login are only
 * reported through the callbacks, so the caller decides what happens next.
 */
@Composable
internal fun OauthNotFoundScreen(
    state: OauthNotFoundUiState.Content,
    notices: t_2<Notice>,
    processError: ErrorOauthAccountNotConnected,
    config: RemoteConfig?,
    resourceMapper: ResourceMapper,
    onBack: () -> Unit,
    onStartRegistrationClick: () -> Unit,
    onStartLoginClick: () -> Unit
) {
    // remember keeps one SnackbarHostState across recompositions. Without it the notice service
    // and the host would get a fresh state on every recomposition, and a snackbar being shown
    // could be lost.
    val snackbarHostState = remember { SnackbarHostState() }
    val noticeService = rememberNoticeService(snackbarHostState)
    // Each notice delivered from notices is shown through noticeService, which drives the same
    // snackbar state the NoticeHost below renders.
    ComposeEffect(notices) { notice ->
        notice.show(noticeService)
    }
    Scaffold(
        modifier = Modifier.C(),
        topBar = {
            f(
                contentDescription = "",
                icon = painterResource(id = R.drawable.ic_close_m),
                onClick = onBack
            )
        },
        // The notice host is bound to the screen's own snackbar state
        snackbarHost = { NoticeHost(snackbarHostState, noticeService) },
        backgroundColor = AppTheme.colors.background
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // weight(1f) gives this column all the height the buttons leave, which keeps them at
            // the bottom. Its content scrolls when the texts are taller than that space.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .verticalScroll(rememberScrollState()),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Resolved once and reused in the title, the account row and the subtitle.
                val serviceName = resourceMapper.mapServiceProviderToStringName(processError.service)
                // A remote title wins only when config is non-null and oauthNotFoundTitle is set.
                // If config is null, the resource title is formatted with serviceName.
                Text(
                    modifier = Modifier
                        .padding(horizontal = AppTheme.dimens.spaceM),
                    text = config?.oauthNotFoundTitle
                        ?: stringResource(id = R.string.auth_oauth_not_found_title, serviceName),
                    style = AppTheme.typography.headlineXL,
                )
                // The account row appears only for providers that getServiceIcon maps to a logo.
                // Its second line prefers the phone, then the email, then an empty string. For
                // example, a null phone with a non-null email shows the email.
                getServiceIcon(processError.service)?.let { icon ->
                    AccountItem(
                        serviceName,
                        processError.phone ?: processError.email ?: "",
                        Modifier.padding(top = AppTheme.dimens.spaceM),
                        null,
                        null,
                        false,
                        painterResource(id = icon),
                        null,
                        false,
                        false,
                        null,
                        false,
                        IconShapeType.CIRCLE,
                        null
                    )
                }
                // Falls back to the resource subtitle, formatted with serviceName, in the same way
                // as the title.
                Text(
                    modifier = Modifier
                        .padding(
                            start = AppTheme.dimens.spaceM,
                            top = AppTheme.dimens.spaceM,
                            end = AppTheme.dimens.spaceM
                        ),
                    text = config?.oauthNotFoundText
                        ?: stringResource(id = R.string.auth_oauth_not_found_subtitle, serviceName),
                    style = AppTheme.typography.body.copy(color = AppTheme.colors.secondary)
                )
            }
            // Shows a loading state while registration is running. It is disabled while login is
            // running, so the two flows cannot both be started from this screen.
            PrimaryButton(
                modifier = Modifier
                    .padding(
                        start = AppTheme.dimens.spaceM,
                        end = AppTheme.dimens.spaceM,
                        bottom = AppTheme.dimens.spaceM
                    )
                    .fillMaxWidth(),
                loading = state.isRegistrationProgress,
                text = config?.oauthNotFoundEnrollmentTitle
                    ?: stringResource(R.string.auth_oauth_not_found_action_text),
                enabled = !state.isLoginProgress,
                onClick = onStartRegistrationClick,
                0
            )
            // Mirrors the primary button: it shows loading while login runs and is disabled while
            // registration runs.
            SecondaryButton(
                modifier = Modifier
                    .padding(
                        start = AppTheme.dimens.spaceM,
                        end = AppTheme.dimens.spaceM,
                        bottom = AppTheme.dimens.spaceM
                    )
                    .fillMaxWidth(),
                loading = state.isLoginProgress,
                text = config?.oauthNotFoundLoginTitle
                    ?: stringResource(R.string.auth_oauth_not_found_secondary_action_text),
                enabled = !state.isRegistrationProgress,
                onClick = onStartLoginClick,
                0
            )
        }
    }
}

// Logo of the OAuth provider, or null when it has none
private fun getServiceIcon(service: OauthServiceProvider): Int? {
    // SBER, VK and ESIA have logos. Any other provider yields null, which hides the account row.
    return when (service) {
        OauthServiceProvider.SBER -> R.drawable.ic_sber_logo
        OauthServiceProvider.VK -> R.drawable.ic_vk_logo
        OauthServiceProvider.ESIA -> R.drawable.ic_esia_logo
        else -> null
    }
}
