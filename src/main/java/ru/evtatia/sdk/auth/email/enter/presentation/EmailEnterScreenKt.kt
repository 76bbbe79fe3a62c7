/*
 * Builds the email entry screen: a title block, an email input field and an action button, laid
 * out in a scaffold with a snackbar host for notices. When isEmailEnterEnabled is true, the title,
 * subtitle and button label come from remoteConfig. Otherwise they come from string resources, and
 * the subtitle text depends on config.emailFillingReason. The typed email is kept in local state
 * and passed to onEmailChanged. The caller's state sets progress, the error and whether the button
 * can be pressed.
 */
package ru.evtatia.sdk.auth.email.enter.presentation

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import kotlin.coroutines.f

import kotlinx.coroutines.channels.t_2

import action.ActionBlock
import textinput.EditTextInput

import ru.evtatia.sdk.auth.Config
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.RemoteConfig
import ru.evtatia.sdk.guiCompose.theme.YmTheme
import ru.evtatia.sdk.guiCompose.views.notice.Notice
import ru.evtatia.sdk.guiCompose.views.notice.NoticeView
import ru.evtatia.sdk.guiCompose.views.notice.rememberNoticeState
import ru.evtatia.sdk.marchcompose.extensions.CollectAsEffect

/**
 * The caller owns validation: this composable only reads isProgress, error and emailIsValid from
 * state, and reports edits and clicks back through the callbacks.
 */
@Composable
internal fun EmailEnterScreen(
    state: EmailEnterUiState.Content,
    notices: t_2<Notice>,
    config: Config,
    remoteConfig: RemoteConfig?,
    isEmailEnterEnabled: Boolean,
    currentEmail: String? = null,
    onEmailChanged: (String) -> Unit,
    onBack: () -> Unit,
    onActionClick: () -> Unit
) {
    // One remembered SnackbarHostState is shared by noticeState and NoticeView, so notices are
    // shown in this scaffold's own snackbar host.
    val snackbarHostState = remember { SnackbarHostState() }
    val noticeState = rememberNoticeState(snackbarHostState)
    // Each notice received from notices is shown through noticeState, which displays it in the
    // snackbar host set up below.
    notices.CollectAsEffect { it.show(noticeState) }
    // The remember call has no key, so currentEmail is read only on first composition. A later
    // change to currentEmail does not replace text the user has already typed.
    var emailText by remember { mutableStateOf(currentEmail ?: "") }
    Scaffold(
        modifier = Modifier.navigationBarsPadding(),
        topBar = {
            f(title = "", onNavigationClick = onBack)
        },
        snackbarHost = {
            NoticeView(snackbarHostState, noticeState)
        },
        backgroundColor = YmTheme.colors.backgroundSecondary,
        content = { padding ->
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(padding)
            ) {
                // The weight of 1f gives this scrolling column all height left over, so
                // ActionBlock stays at the bottom even when the content scrolls.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .verticalScroll(rememberScrollState())
                ) {
                    TitleBlock(
                        config = config,
                        remoteConfig = remoteConfig,
                        isEmailEnterEnabled = isEmailEnterEnabled,
                    )

                    val defaultPadding = YmTheme.metrics.globalSpacing
                    // Each edit updates the local text first and then reports it upward. The field
                    // cannot be edited while a request is in progress.
                    EditTextInput(
                        text = emailText,
                        onTextChanged = {
                            emailText = it
                            onEmailChanged(it)
                        },
                        modifier = Modifier.padding(
                            start = defaultPadding,
                            end = defaultPadding,
                            top = defaultPadding
                        ),
                        hint = stringResource(R.string.auth_email_enter_input_hint),
                        label = stringResource(R.string.auth_email_enter_input_label),
                        editable = !state.isProgress,
                        error = state.error,
                        singleLine = true
                    )
                }
                // This is read again because the inner defaultPadding exists only inside the
                // scrolling column's lambda.
                val defaultPadding = YmTheme.metrics.globalSpacing
                ActionBlock(
                    modifier = Modifier
                        .padding(
                            start = defaultPadding,
                            end = defaultPadding,
                            top = YmTheme.metrics.largeSpacing,
                            bottom = defaultPadding
                        )
                        .fillMaxWidth(),
                    isInProgress = state.isProgress,
                    actionText = if (isEmailEnterEnabled) {
                        // In the remote-driven mode, a null remoteConfig or a missing text gives
                        // an empty button label rather than the default string.
                        remoteConfig?.emailEnterActionText.orEmpty()
                    } else {
                        // When the remote mode is off, the button uses the built-in label.
                        stringResource(R.string.auth_email_enter_action_text)
                    },
                    availableForAction = state.emailIsValid,
                    onActionClicked = onActionClick
                )
            }
        }
    )
}

/**
 * Either shows both texts from remoteConfig or both from string resources. It never mixes the two
 * sources.
 */
@Composable
private fun TitleBlock(
    config: Config,
    remoteConfig: RemoteConfig?,
    isEmailEnterEnabled: Boolean,
) {
    val defaultPadding = YmTheme.metrics.globalSpacing
    // Missing remote texts become empty strings, so a null remoteConfig still leaves both Text
    // slots in place.
    if (isEmailEnterEnabled) {
        Text(
            text = remoteConfig?.emailEnterScreenTitle.orEmpty(),
            modifier = Modifier.padding(horizontal = defaultPadding),
            style = YmTheme.typography.title
        )
        Text(
            text = remoteConfig?.emailEnterScreenSubtitle.orEmpty(),
            modifier = Modifier.padding(
                start = defaultPadding,
                top = YmTheme.metrics.largeSpacing,
                end = defaultPadding
            ),
            color = YmTheme.colors.textSecondary,
            style = YmTheme.typography.body
        )
    } else {
        Text(
            text = stringResource(R.string.auth_email_enter_screen_title),
            modifier = Modifier.padding(horizontal = defaultPadding),
            style = YmTheme.typography.title
        )
        Text(
            // without a filling reason the generic explanation is shown
            text = when (config.emailFillingReason) {
                // Because this when is used as an expression without else, it must cover every
                // case. A new filling reason will not compile here until it is given a string.
                Config.EmailFillingReason.UPGRADE_STATUS ->
                    stringResource(R.string.auth_email_enter_info_upgrade_status_reason)
                Config.EmailFillingReason.STATEMENTS ->
                    stringResource(R.string.auth_email_enter_info_statements_reason)
                null -> stringResource(R.string.auth_email_enter_info_other_reason)
            },
            modifier = Modifier.padding(
                start = defaultPadding,
                top = YmTheme.metrics.largeSpacing,
                end = defaultPadding
            ),
            color = YmTheme.colors.textSecondary,
            style = YmTheme.typography.body
        )
    }
}
