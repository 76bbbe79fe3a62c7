/*
 * Draws the email code confirmation screen in Compose. EmailConfirmScreen wraps the content in a
 * Scaffold with a top bar and a notice host, and shows nothing while the state is Init and the
 * ContentState form once it is Content. ContentState stacks the title, an optional email block,
 * the code input, a resend timer, an optional forgot button and an optional offers checkbox, with
 * the confirm button after them. The product type and process type pair decides which optional
 * parts appear. Every user action goes to the caller's lambdas; the screen keeps only local UI
 * state for the code text and the offers checkbox.
 */
package ru.evtatia.sdk.auth.email.confirm.presentation

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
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
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import ru.evtatia.sdk.auth.Config
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.RemoteConfig
import ru.evtatia.sdk.auth.api.ProcessType
import ru.evtatia.sdk.auth.ui.compose.ProgressIndicator
import ru.evtatia.sdk.auth.ui.compose.ResendTimerButton
import ru.evtatia.sdk.auth.ui.compose.TopBarHelpItem
import ru.evtatia.sdk.guiCompose.theme.GuiTheme
import ru.evtatia.sdk.guiCompose.views.buttons.FlatButton
import ru.evtatia.sdk.guiCompose.views.buttons.PrimaryButton
import ru.evtatia.sdk.guiCompose.views.form.OutlineInput
import ru.evtatia.sdk.guiCompose.views.listItems.detail.DetailItem
import ru.evtatia.sdk.guiCompose.views.listItems.other.CheckboxItem
import ru.evtatia.sdk.guiCompose.views.notice.Notice
import ru.evtatia.sdk.guiCompose.views.notice.NoticeHost
import ru.evtatia.sdk.guiCompose.views.notice.rememberNoticeState
import ru.evtatia.sdk.guiCompose.views.topbar.TopBarDefault
import ru.evtatia.sdk.marchcompose.extensions.CollectAsEffect
import y.b
import zb.w_2

@Composable
fun EmailConfirmScreen(
    state: EmailConfirmUiState,
    notices: w_2<Notice>,
    enabled: Boolean,
    config: RemoteConfig?,
    processType: ProcessType,
    productType: Config.ProductType,
    onAnotherEmail: () -> Unit,
    onCodeChanged: (String) -> Unit,
    onOffersChecked: (Boolean) -> Unit,
    onReload: () -> Unit,
    onConfirm: () -> Unit,
    onHelp: () -> Unit,
    onForgot: () -> Unit,
    onBack: () -> Unit
) {
    // The snackbar host state is remembered so it survives recomposition; the same instance feeds
    // both the notice state and NoticeHost, so shown notices appear in this screen's snackbar
    // slot.
    val snackbarHostState = remember { SnackbarHostState() }
    val notificationsState = rememberNoticeState(snackbarHostState)
    // Each Notice that CollectAsEffect delivers from notices is shown through notificationsState,
    // so it surfaces in the NoticeHost below.
    CollectAsEffect(notices) { it.show(notificationsState) }

    Scaffold(
        modifier = Modifier.b(),
        topBar = { TopBar(state, productType, onBack, onHelp) },
        snackbarHost = {
            NoticeHost(snackbarHostState, notificationsState)
        },
        backgroundColor = GuiTheme.colors.background.main,
        content = {
            Box(Modifier.fillMaxSize().padding(it)) {
                // Init renders an empty box, so only the top bar is visible until the state
                // becomes Content.
                when (state) {
                    is EmailConfirmUiState.Init -> {}
                    is EmailConfirmUiState.Content -> ContentState(state, enabled, config, processType, productType, onAnotherEmail, onOffersChecked, onCodeChanged, onReload, onConfirm, onForgot)
                }
            }
        }
    )
}

@Composable
private
fun ContentState(
    content: EmailConfirmUiState.Content,
    enabled: Boolean,
    config: RemoteConfig?,
    processType: ProcessType,
    productType: Config.ProductType,
    onAnotherEmail: () -> Unit,
    onOffersChecked: (Boolean) -> Unit,
    onCodeChanged: (String) -> Unit,
    onReload: () -> Unit,
    onConfirm: () -> Unit,
    onForgot: () -> Unit
) {
    // The outer column scrolls vertically, and ConfirmButton is placed after the inner form column
    // within it.
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
        Column {
            TitleText(config)
            // Example: WEBBANKIR with CHANGE_EMAIL shows the email block; WEBBANKIR with
            // PASSWORD_RECOVERY does not, and no other product type shows it at all.
            if (productType == Config.ProductType.WEBBANKIR && processType != ProcessType.PASSWORD_RECOVERY) {
                EmailInfo(content, config, content.email, onAnotherEmail)
            }
            // The input is enabled from the content's isProgress flag, not from the screen-level
            // enabled parameter, so it locks only while isProgress is true.
            InputView(
                code = content.confirmCode,
                processType = processType,
                config = config,
                email = content.email,
                failure = content.failure,
                enabled = !content.isProgress,
                onCodeChanged = onCodeChanged
            )
            // The resend button takes the action and timer string resources, nextAvailableFrom and
            // the negated progress flag as positional arguments, and passes onReload through.
            ResendTimerButton(
                Modifier.padding(
                    start = GuiTheme.dimens.spaceL, top = GuiTheme.dimens.spaceM, end = GuiTheme.dimens.spaceL
                ),
                R.string.auth_email_confirm_retry_action_text,
                R.string.auth_email_confirm_retry_timer_text,
                content.nextAvailableFrom,
                !content.isProgress,
                onReload
            )
            // This is the mirror case of the WEBBANKIR blocks: only other products, only during
            // CHANGE_EMAIL, and only while the screen-level enabled flag is true, which is the one
            // place ContentState reads that flag.
            if (productType != Config.ProductType.WEBBANKIR && processType == ProcessType.CHANGE_EMAIL && enabled) {
                FlatButton(
                    text = stringResource(R.string.auth_email_confirm_forgot),
                    modifier = Modifier.padding(start = GuiTheme.dimens.spaceL, top = GuiTheme.dimens.spaceM, end = GuiTheme.dimens.spaceL),
                    onClick = onForgot)
            }

            if (productType == Config.ProductType.WEBBANKIR && processType != ProcessType.PASSWORD_RECOVERY) {
                // Starts from the state's offers flag, and again whenever that flag changes
                var offersChecked by remember(content.offersIsChecked) { mutableStateOf(content.offersIsChecked) }
                // A click flips the local flag and then reports the new value; for example,
                // unchecked becomes checked and onOffersChecked(true) is called.
                CheckboxItem(
                    text = config?.emailConfirmOffersTitle.orEmpty(),
                    modifier = Modifier.padding(top = GuiTheme.dimens.spaceL),
                    checked = offersChecked,
                    enabled = !content.isProgress,
                    style = GuiTheme.typography.caption,
                    onChecked = {
                        offersChecked = !offersChecked
                        onOffersChecked(offersChecked)
                    }
                )
            }
        }
        // Confirm is governed by isConfirmEnabled and receives isProgress; the screen-level
        // enabled flag plays no part here.
        ConfirmButton(content.isConfirmEnabled, content.isProgress, onConfirm)
    }
    // Placed after the scrolling column inside the Scaffold content box, receiving isProgress.
    ProgressIndicator(content.isProgress)
}

@Composable
private
/**
 * Shows the remote description, the email in a detail row with a contact icon, and a clickable
 * remote link text that calls onClick. The link ignores clicks while isProgress is true, and any
 * missing config text renders as an empty string.
 */
fun EmailInfo(
    content: EmailConfirmUiState.Content,
    config: RemoteConfig?,
    email: String,
    onClick: () -> Unit
) {
    Text(
        text = config?.emailConfirmScreenDescription.orEmpty(),
        modifier = Modifier.fillMaxWidth().padding(top = GuiTheme.dimens.spaceS).padding(horizontal = GuiTheme.dimens.spaceM),
        color = GuiTheme.colors.type.secondary,
        style = GuiTheme.typography.body
    )

    DetailItem(
        value = email,
        leadingIcon = painterResource(R.drawable.ic_contact_l),
    )

    Text(
        modifier = Modifier.padding(start = GuiTheme.dimens.spaceM, top = GuiTheme.dimens.spaceL, end = GuiTheme.dimens.spaceM).clickable(
            enabled = !content.isProgress,
            role = Role.Button,
            onClick = onClick
        ),
        text = config?.emailConfirmScreenOtherEmailTitle.orEmpty(),
        color = GuiTheme.colors.theme.tints.primary,
        style = GuiTheme.typography.action,
    )
}

@Composable
private
/**
 * Keeps its own copy of the code text so typing updates the field immediately while each change is
 * also reported upward. The remember has no key, so a later change to the code argument does not
 * replace what the field shows.
 */
fun InputView(
    code: String,
    processType: ProcessType,
    config: RemoteConfig?,
    email: String,
    failure: String?,
    enabled: Boolean,
    onCodeChanged: (String) -> Unit
) {
    var confirmCode by remember { mutableStateOf(code) }
    OutlineInput(
        value = confirmCode,
        onValueChange = {
            confirmCode = it
            onCodeChanged(it)
        },
        modifier = Modifier.padding(top = GuiTheme.dimens.spaceS).padding(horizontal = GuiTheme.dimens.spaceM),
        label = when (processType) {
            // Password recovery always uses the local label formatted with the email. Other
            // processes prefer the remote label and fall back to that same local label when config
            // or its label is null.
            ProcessType.PASSWORD_RECOVERY -> stringResource(R.string.auth_email_confirm_label, email)
            else -> config?.emailConfirmLabel ?: stringResource(R.string.auth_email_confirm_label, email)
        },
        error = failure,
        enabled = enabled,
        singleLine = true
    )
}

@Composable
private
/**
 * Must be called from a Column scope; the weight-1 spacer takes the remaining weighted space above
 * the full-width button. PrimaryButton receives progress before enabled, as positional arguments.
 */
fun ColumnScope.ConfirmButton(
    enabled: Boolean,
    progress: Boolean,
    onClick: () -> Unit
) {
    Spacer(Modifier.weight(1f))
    val modifier = Modifier.fillMaxWidth().padding(GuiTheme.dimens.spaceM)
    PrimaryButton(stringResource(R.string.auth_email_confirm_action_text), modifier, progress, enabled, onClick)
}

@Composable
private
/**
 * Uses the remote title when both config and its title are non-null, otherwise the local string
 * resource.
 */
fun TitleText(config: RemoteConfig?) {
    Text(
        modifier = Modifier.fillMaxWidth().padding(horizontal = GuiTheme.dimens.spaceM),
        text = config?.emailConfirmScreenTitle ?: stringResource(R.string.auth_email_confirm_screen_title),
        style = GuiTheme.typography.title,
    )
}

@Composable
private
/**
 * The title is always empty. The help action appears only once the state is Content and only for
 * non-WEBBANKIR products, and receives the negated progress flag.
 */
fun TopBar(
    state: EmailConfirmUiState,
    productType: Config.ProductType,
    onBack: () -> Unit,
    onHelp: () -> Unit
) {
    TopBarDefault(
        title = "",
        onBack = onBack,
        actions = {
            if (state is EmailConfirmUiState.Content && productType != Config.ProductType.WEBBANKIR) {
                TopBarHelpItem(onHelp, !state.isProgress)
            }
        })
}
