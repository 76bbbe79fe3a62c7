/*
 * Renders the phone confirmation step as a Compose screen. Everything shown comes from a
 * PhoneConfirmUiState and caller-supplied callbacks. PhoneConfirmScreen owns the snackbar host,
 * the notice service and one scroll state. That scroll state drives both the top bar's isScrolled
 * flag and the scrolling of ContentState. ContentState lays out the code input, error,
 * description, optional forgot button and resend button, and while isProgress is true it disables
 * the input and resend button and shows a progress indicator.
 */
package ru.evtatia.sdk.auth.phone.confirm.presentation

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow

import kotlinx.coroutines.channels.t_2

import ru.evtatia.sdk.auth.Config
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.api.ProcessType
import ru.evtatia.sdk.auth.ui.compose.ProgressIndicator
import ru.evtatia.sdk.auth.ui.compose.ResendTimerButton
import ru.evtatia.sdk.guiCompose.theme.AppTheme
import ru.evtatia.sdk.guiCompose.views.buttons.FlatButton
import ru.evtatia.sdk.guiCompose.views.form.CodeView
import ru.evtatia.sdk.guiCompose.views.notice.Notice
import ru.evtatia.sdk.guiCompose.views.notice.NoticeSnackbarHost
import ru.evtatia.sdk.guiCompose.views.notice.rememberNoticeService
import ru.evtatia.sdk.guiCompose.views.topbar.TopBar
import ru.evtatia.sdk.marchcompose.extensions.CollectAsEffect

/**
 * Holds no confirmation logic of its own: every user action goes out through the lambda
 * parameters, and what is drawn depends only on state, processType and productType.
 */
@Composable
internal fun PhoneConfirmScreen(
    state: PhoneConfirmUiState,
    notices: t_2<Notice>,
    processType: ProcessType,
    productType: Config.ProductType,
    onBack: () -> Unit,
    onReload: () -> Unit,
    onValueChange: (String) -> Unit,
    onHelpClick: () -> Unit,
    onForgot: () -> Unit
) {
    // remember keeps one SnackbarHostState across recompositions. The notice service is built on
    // it and the same instance goes to NoticeSnackbarHost, so notices shown through the service
    // land in this Scaffold's snackbar host.
    val snackbarHostState = remember { SnackbarHostState() }
    val noticeService = rememberNoticeService(snackbarHostState)
    // A single scroll state is shared: ContentState scrolls with it and isScrolled reads it, so
    // the top bar follows the form's scroll position.
    val scrollState = rememberScrollState()
    // The top bar reacts once the content has been scrolled away from the top
    val isScrolled by remember { derivedStateOf { scrollState.value > 0 } }

    // Each notice handed to the callback is shown through noticeService, which ties it to the
    // snackbar host below.
    CollectAsEffect(notices) { notice -> notice.show(noticeService) }

    // imePadding shrinks the Scaffold by the soft keyboard's height, keeping the form and its
    // bottom resend button above the keyboard.
    Scaffold(
        modifier = Modifier.imePadding(),
        topBar = {
            TopBar(
                onNavigationClick = onBack,
                actions = { PhoneConfirmHelpAction(productType, state, onHelpClick) },
                isScrolled = isScrolled
            )
        },
        snackbarHost = { NoticeSnackbarHost(snackbarHostState, noticeService) },
        backgroundColor = AppTheme.colors.background.default,
    ) { paddingValues ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues),
            contentAlignment = Alignment.Center
        ) {
            // In Init only the top bar and background are drawn; the form appears only once state
            // is Content.
            when (state) {
                is PhoneConfirmUiState.Init -> {
                    // nothing to do
                }

                is PhoneConfirmUiState.Content -> {
                    // processType is passed on as type because it decides whether the forgot
                    // button is shown.
                    ContentState(
                        scrollState = scrollState,
                        content = state,
                        type = processType,
                        onValueChange = onValueChange,
                        onReload = onReload,
                        onForgot = onForgot
                    )
                }
            }
        }
    }
}

/**
 * The form sits in a column scrolled by the shared scrollState. ProgressIndicator is emitted after
 * that column inside the parent Box, so when visible it is drawn over the form.
 */
@Composable
private fun ContentState(
    scrollState: ScrollState,
    content: PhoneConfirmUiState.Content,
    type: ProcessType,
    onValueChange: (String) -> Unit,
    onReload: () -> Unit,
    onForgot: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(scrollState)
            .padding(horizontal = AppTheme.dimens.default),
        verticalArrangement = Arrangement.SpaceBetween
    ) {

        // Groups the title, code input, error, description and forgot button so they stay together
        // above the resend button.
        Column {

            TitleText(stringResource(R.string.auth_phone_confirm_title))

            // The view shows content.confirmCode, reports edits through onValueChange, and is
            // disabled while isProgress is true; codeLength also comes from state.
            CodeView(
                modifier = Modifier
                    .padding(top = AppTheme.dimens.large)
                    .testTag("PhoneConfirmTestTags.smsCodeInput"),
                value = content.confirmCode,
                onValueChange = onValueChange,
                codeLength = content.codeLength,
                enabled = !content.isProgress,
            )

            // Passing failure straight through is enough, because CodeErrorText emits nothing for
            // null.
            CodeErrorText(
                errorMessage = content.failure,
            )

            // The description appears only when a phone is known; the phone string fills the
            // resource's format argument.
            content.phone?.let {
                DescriptionText(
                    text = stringResource(R.string.auth_phone_confirm_description, it)
                )
            }

            // The forgot button exists only for CHANGE_EMAIL; every other process type leaves it
            // out.
            if (type == ProcessType.CHANGE_EMAIL) {
                FlatButton(
                    text = stringResource(R.string.auth_phone_confirm_forgot),
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .padding(
                            start = AppTheme.dimens.default,
                            top = AppTheme.dimens.default,
                            end = AppTheme.dimens.default
                        )
                        .testTag("PhoneConfirmTestTags.forgotButton"),
                    onClick = onForgot
                )
            }
        }
        // Gets nextAvailableFrom as than along with the retry and timer string resources. Like the
        // code input, it is disabled during progress, and its action calls onReload.
        ResendTimerButton(
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(bottom = AppTheme.dimens.default)
                .testTag("PhoneConfirmTestTags.resendSmsButton"),
            text = R.string.auth_phone_confirm_retry_action_text,
            timerText = R.string.auth_phone_confirm_retry_timer_text,
            than = content.nextAvailableFrom,
            enabled = !content.isProgress,
            action = onReload
        )
    }

    ProgressIndicator(isVisible = content.isProgress)
}

/**
 * Full-width, centred title using the theme's title style and primary text colour.
 */
@Composable
private fun TitleText(text: String) {
    Text(
        text = text,
        modifier = Modifier
            .fillMaxWidth()
            .testTag("PhoneConfirmTestTags.titleText"),
        color = AppTheme.colors.text.primary,
        textAlign = TextAlign.Center,
        style = AppTheme.typography.title
    )
}

/**
 * Secondary-coloured, centred text capped at two lines, with overflow cut off by an ellipsis.
 */
@Composable
private fun DescriptionText(text: String) {
    Text(
        text = text,
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                top = AppTheme.dimens.medium,
            )
            .testTag("PhoneConfirmTestTags.descriptionText"),
        color = AppTheme.colors.text.secondary,
        textAlign = TextAlign.Center,
        overflow = TextOverflow.Ellipsis,
        maxLines = 2,
        style = AppTheme.typography.body
    )
}

/**
 * Emits nothing when errorMessage is null. Otherwise it shows the message in the error colour,
 * capped at two lines with an ellipsis.
 */
@Composable
private fun CodeErrorText(errorMessage: String?) {
    errorMessage?.let {
        Text(
            text = it,
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    top = AppTheme.dimens.small,
                )
                .testTag("PhoneConfirmTestTags.codeErrorText"),
            color = AppTheme.colors.text.error,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            style = AppTheme.typography.caption
        )
    }
}
