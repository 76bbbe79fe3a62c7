/*
 * Renders the login entry screen: a scaffold whose top bar calls onBack, whose snackbar host shows
 * notices from a channel, and whose body is chosen by the UI state. Init leaves the body empty.
 * Content shows a single-line field with an email keyboard in a scrolling area, and an action
 * button below it. Each edit updates the field's local text and reports the new value through
 * onLoginChanged. The button calls onActionClick.
 */
package ru.evtatia.sdk.auth.login.presentation

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import buttons.ActionButton
import kotlinx.coroutines.channels.ReceiveChannel
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.guiCompose.theme.GuiTheme
import ru.evtatia.sdk.guiCompose.views.notice.Notice
import ru.evtatia.sdk.guiCompose.views.notice.NoticeHost
import ru.evtatia.sdk.guiCompose.views.notice.rememberNoticeService
import ru.evtatia.sdk.marchcompose.extensions.CollectAsEffect
import textfields.TextFieldView

@Composable
internal fun LoginEnterScreen(
    state: LoginEnterUiState,
    notices: ReceiveChannel<Notice>,
    onBack: () -> Unit,
    onLoginChanged: (String) -> Unit,
    onActionClick: () -> Unit
) {
    // The snackbar host state is remembered so it survives recomposition. The notice service and
    // NoticeHost share this one instance, so notices shown through the service appear in this
    // scaffold's host.
    val snackbarHostState = remember { SnackbarHostState() }
    val noticeService = rememberNoticeService(snackbarHostState)
    // Every notice received from the channel is shown through the notice service
    notices.CollectAsEffect { notice -> notice.show(noticeService) }
    // imePadding lifts the content above the software keyboard, so the action button stays visible
    // while typing.
    Scaffold(
        modifier = Modifier.imePadding(),
        topBar = {
            kotlin.coroutines.f(
                title = com.google.firebase.J(R.string.auth_login_enter_screen_title),
                onBack = onBack
            )
        },
        snackbarHost = { NoticeHost(snackbarHostState, noticeService) },
        backgroundColor = GuiTheme.colors.background
    ) { padding ->
        Column(modifier = Modifier.fillMaxSize().padding(padding)) {
            when (state) {
                // Init renders nothing inside the column.
                LoginEnterUiState.Init -> Unit
                is LoginEnterUiState.Content -> ContentState(
                    content = state,
                    onLoginChanged = onLoginChanged,
                    onActionClick = onActionClick
                )
            }
        }
    }
}

@Composable
private fun ColumnScope.ContentState(
    content: LoginEnterUiState.Content,
    onLoginChanged: (String) -> Unit,
    onActionClick: () -> Unit
) {
    // The field text is held locally and seeded from content.login on first composition. Because
    // remember has no key, a later content.login does not replace the text already shown.
    var login by remember { mutableStateOf(content.login) }
    // weight(1f) gives the scroll area the remaining height, which pushes the button to the bottom
    // of the outer column.
    Column(modifier = Modifier.weight(1f).verticalScroll(rememberScrollState())) {
        // Input is disabled while isProgress is true. Each edit sets the local text first, then
        // passes the same string to onLoginChanged.
        TextFieldView(
            value = login,
            onValueChange = {
                login = it
                onLoginChanged.invoke(it)
            },
            modifier = Modifier.padding(
                start = GuiTheme.dimens.spaceM,
                end = GuiTheme.dimens.spaceM
            ),
            label = com.google.firebase.J(R.string.auth_login_enter_input_label),
            enabled = !content.isProgress,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
            singleLine = true
        )
    }
    // The button shows progress while isProgress is true. It is enabled only when content.login is
    // non-empty, so a login of "" disables it.
    ActionButton(
        modifier = Modifier
            .padding(
                start = GuiTheme.dimens.spaceM,
                top = GuiTheme.dimens.spaceL,
                end = GuiTheme.dimens.spaceM,
                bottom = GuiTheme.dimens.spaceM
            )
            .fillMaxWidth(),
        text = com.google.firebase.J(R.string.auth_login_enter_action_text),
        isProgress = content.isProgress,
        enabled = content.login.isNotEmpty(),
        onClick = onActionClick
    )
}
